/*
 * Builds one HTML page for firmware updates into outBuffer, and its sections depend on two flags
 * read from the firmware-download object: whether the download is done and whether the flash is
 * done. While work is running, the page emits 2-second JavaScript pollers. These reload the hidden
 * frame parent.GET_DOWNLOAD with UploadProgress.jsp and draw its KB count as digit images. When a
 * poller sees completion, it sends the browser back to this page with checkStatus or
 * findFlashStatus, and the reloaded page shows a result alert. When both flags are true, the page
 * offers an FTP fetch form that posts back here with fromURL=true, which is handled before the
 * flags are read, and a list of firmware files that posts to FireOperations.jsp.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import unnamed.JavaRAID;

/**
 * Upload the firmware file into the server
 */

public class FlashFirmware implements AMIServletInterface {

    /**
     * Per-instance scratch field, overwritten by most appends below. Only the appends right after
     * the assignments at 380 and 383 read it back; elsewhere the assigned value is used directly
     * as the append argument.
     */
    private String text = null;
    /**
     * Set again at the start of every AMIService call from the response. Every status query and
     * the FTP fetch go through its operations manager's firmware-download object.
     */
    private JavaRAID javaraid;

    /**
     * Writes the whole page into outBuffer and returns nothing. The order is fixed: script
     * functions in the head, then the title banner, then the optional FTP fetch, then the status
     * reads, then the download, form and flash sections chosen by those reads, and finally the
     * closing tags.
     */
    public void AMIService( RALMEFENRequest request,
                            RALMEFENResponse response,
                            StringBuffer outBuffer ) {

        // Must run before anything else touches javaraid, including the FTP fetch at 239 and the
        // flag reads at 252–253.
        javaraid = response.getJavaRAIDObject();

        outBuffer.append ( "<html>" );
        outBuffer.append ( "<head>" );
        outBuffer.append ( "<TITLE>" );
        outBuffer.append ( " JavaRAID Version 1.01 - Configuration" );
        outBuffer.append ( "</TITLE>" );
        // An Expires value of 0 asks the browser not to reuse a cached copy, so each redirect from
        // a poller shows freshly computed status.
        outBuffer.append ( "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">" );
        outBuffer.append ( "<SCRIPT language=\"Javascript\">" );

        // Preloads images/upload.gif so that showUploadStatus can swap it in by reusing Img.src.
        outBuffer.append ( "var Img = new Image();");
        outBuffer.append ( "Img.src = \"images/upload.gif\";");
        outBuffer.append ( "function buildURL()" +
        		"{" +
        		" var url = \"ftp://\" + document.form2.UserId.value + \":\" + document.form2.Password.value + " +
        		"           \"@\" + document.form2.URL.value + \"/\" + document.form2.fileName.value ;" +
        		"   if(confirm(\"Please Check the URL : \" + url)){" +
        		"      document.form2.URL.value = url;" +
        		"      return true;" +
        		"   }" +
        		"    else" +
        		"      return false;" +
        		"}");
        // Swaps the preloaded image into the element named uploadImg.
        outBuffer.append ( "function showUploadStatus(){"
                            + "  document.images[\"uploadImg\"].src = Img.src;"
                            + "}");

        // getTransferProgress, run every 2 s by the interval at 400, first points the hidden frame
        // at UploadProgress.jsp?mode=flash. It then reads form1 from whatever document the frame
        // holds at that moment, and returns quietly if form1 or its fields are absent. Both flags
        // true sends the browser to findFlashStatus=true, and transfer true with flash false sends
        // it to findFlashStatus=false. Only both false updates the digit images, and transfer
        // false with flash true does nothing. Each parenthesised Java expression yields the URL
        // from response.encodeURL and also stores it in text.
        outBuffer.append ( "function getTransferProgress(){"
                           + "  parent.GET_DOWNLOAD.location.href = '"
                           
                           + (text = new String("".concat(
															java.lang.String.valueOf(
																	java.lang.String.valueOf(response.encodeURL("UploadProgress.jsp?mode=flash"))
																)
															))
															)
                        	+ "';"
                           + "  if (!parent.GET_DOWNLOAD.document.form1) return;"
                           + "  if (!parent.GET_DOWNLOAD.document.form1.transferFinish) return;"
                           + "  if (!parent.GET_DOWNLOAD.document.form1.flashFinish) return;"
                           + "  var transferFinish = parent.GET_DOWNLOAD.document.form1.transferFinish.value;"
                           + "  var flashFinish = parent.GET_DOWNLOAD.document.form1.flashFinish.value;"
                           + "  if ( transferFinish == \"true\" "
                           + "&& flashFinish == \"true\"){"
                           + "      document.location = '"
                           + (text = new String(""
																				 .concat(
																					java.lang.String.valueOf(
																					java.lang.String.valueOf(response.encodeURL("FlashFirmware.jsp?findFlashStatus=true"))
																									 )
																							)
																	)
																	)
                        	+ "';"
                           + "  }"
                           + "  else if ( transferFinish == \"true\" && flashFinish == \"false\" ){"
                           + "      document.location = '"
                           + (text = new String(""
																				 .concat(
																						java.lang.String.valueOf(
																						java.lang.String.valueOf(response.encodeURL("FlashFirmware.jsp?findFlashStatus=false"))
																									 )
																							)
																	)
																	)
                        	+ "';"
                           + "  }"                           
                           + "  else if ( transferFinish == \"false\" && flashFinish == \"false\"){"
                           + "      if ( !parent.GET_DOWNLOAD.document.form1.downProg ) return;"
                           + "      var downLoadProg = parent.GET_DOWNLOAD.document.form1.downProg.value;"
                           + "      var imgName;"
                           + "      if ( downLoadProg "
                           + "< 10 ){"
                           + "        imgName = \"images/image\" + downLoadProg + \".gif\";"
                           + "        document.images[\"digit1\"].src = imgName;"
                           + "      }"
                           + "      else if (downLoadProg "
                           + "< 100 ){"
                           + "        var digit2 = Math.floor( downLoadProg / 10 );"
                           + "        var digit1 = downLoadProg - ( digit2 * 10 );"
                           + "        imgName = \"images/image\" + digit1 + \".gif\";"
                           + "        document.images[\"digit1\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit2 + \".gif\";"
                           + "        document.images[\"digit2\"].src = imgName;"
                           + "      }"
                           + "      else if ( downLoadProg "
                           + "< 1000 ) {"
                           + "        var digit3 = Math.floor( downLoadProg / 100 );"
                           + "        var digit2 = Math.floor((downLoadProg - (digit3 * 100))/10);"
                           + "        var digit1 = (downLoadProg - (digit3 * 100) - (digit2 * 10 ));"
                           + "        imgName = \"images/image\" + digit1 + \".gif\";"
                           + "        document.images[\"digit1\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit2 + \".gif\";"
                           + "        document.images[\"digit2\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit3 + \".gif\";"
                           + "        document.images[\"digit3\"].src = imgName;"
                           + "      }"
                           + "      else if ( downLoadProg "
                           + "< 10000 ) {"
                           + "        var digit4 = Math.floor( downLoadProg / 1000 );"
                           + "        var digit3 = Math.floor((downLoadProg - digit4 * 1000 )/100);"
                           + "        var digit2 = Math.floor((downLoadProg - digit4 * 1000 - digit3*100)/10);"
                           + "        var digit1 = (downLoadProg - ( digit4 * 1000 ) - ( digit3 * 100 ) - (digit2 * 10 ));"
                           + "        imgName = \"images/image\" + digit1 + \".gif\";"
                           + "        document.images[\"digit1\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit2 + \".gif\";"
                           + "        document.images[\"digit2\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit3 + \".gif\";"
                           + "        document.images[\"digit3\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit4 + \".gif\";"
                           + "        document.images[\"digit4\"].src = imgName;"
                           + "      }"
                           + "  }"
                           + "}");

        // getUploadProgress, run every 2 s by the interval at 258, is the FTP-stage twin of
        // getTransferProgress. It reloads the frame with mode=ftp and watches a single finish
        // field. When finish is "true", it sends the browser to checkStatus=true, which makes 278
        // show the download result. When finish is "false", it draws downProg with the same digit
        // split, for example 52 gives digit2=5 and digit1=2.
        outBuffer.append ( "function getUploadProgress(){"
                           + "  parent.GET_DOWNLOAD.location.href = '"
                           
                           + (text = new String("".concat(
															java.lang.String.valueOf(
                                								java.lang.String.valueOf(response.encodeURL("UploadProgress.jsp?mode=ftp"))
                                            					)
															)
                                			)
                                			)
                          	+ "';"
                           + "  if (!parent.GET_DOWNLOAD.document.form1) return;"
                           + "  if (!parent.GET_DOWNLOAD.document.form1.finish ) return;"
                           + "  var finish = parent.GET_DOWNLOAD.document.form1.finish.value;"
                           + "  if ( finish == \"true\" )"
                           + "      document.location = '"
                          
                           + (text = new String(""
                        	 					   .concat(
                        	 					   	java.lang.String.valueOf(
                        	 					   	java.lang.String.valueOf(response.encodeURL("FlashFirmware.jsp?checkStatus=true"))
                        	 					    )
                        	 					   )
                        	 					   )
                        	 )
                        	 + "';"
                           + "  else if ( finish == \"false\"){"
                           + "      if ( !parent.GET_DOWNLOAD.document.form1.downProg ) return;"
                           + "      var downLoadProg = parent.GET_DOWNLOAD.document.form1.downProg.value;"
                           + "      var imgName;"
                           + "      if ( downLoadProg "
                           + "< 10 ){"
                           + "        imgName = \"images/image\" + downLoadProg + \".gif\";"
                           + "        document.images[\"digit1\"].src = imgName;"
                           + "      }"
                           + "      else if (downLoadProg "
                           + "< 100 ){"
                           + "        var digit2 = Math.floor( downLoadProg / 10 );"
                           + "        var digit1 = downLoadProg - ( digit2 * 10 );"
                           + "        imgName = \"images/image\" + digit1 + \".gif\";"
                           + "        document.images[\"digit1\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit2 + \".gif\";"
                           + "        document.images[\"digit2\"].src = imgName;"
                           + "      }"
                           + "      else if ( downLoadProg "
                           + "< 1000 ) {"
                           + "        var digit3 = Math.floor( downLoadProg / 100 );"
                           + "        var digit2 = Math.floor((downLoadProg - (digit3 * 100))/10);"
                           + "        var digit1 = (downLoadProg - (digit3 * 100) - (digit2*10));"
                           + "        imgName = \"images/image\" + digit1 + \".gif\";"
                           + "        document.images[\"digit1\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit2 + \".gif\";"
                           + "        document.images[\"digit2\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit3 + \".gif\";"
                           + "        document.images[\"digit3\"].src = imgName;"
                           + "      }"
                           + "      else if ( downLoadProg "
                           + "< 10000 ) {"
                           + "        var digit4 = Math.floor( downLoadProg / 1000 );"
                           + "        var digit3 = Math.floor((downLoadProg - digit4 * 1000 )/100);"
                           + "        var digit2 = Math.floor((downLoadProg - (digit4 * 1000) - (digit3 * 100)) / 10);"
                           + "        var digit1 = (downLoadProg - (digit4 * 1000) - (digit3 * 100) - (digit2 * 10) );"
                           + "        imgName = \"images/image\" + digit1 + \".gif\";"
                           + "        document.images[\"digit1\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit2 + \".gif\";"
                           + "        document.images[\"digit2\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit3 + \".gif\";"
                           + "        document.images[\"digit3\"].src = imgName;"
                           + "        imgName = \"images/image\" + digit4 + \".gif\";"
                           + "        document.images[\"digit4\"].src = imgName;"
                           + "      }"
                           + "  }"
                           + "}");
        outBuffer.append ( "</SCRIPT>" );
        outBuffer.append ( "</HEAD>" );
        // Background colour comes from CommonStrings.ALL_PAGES_BG_COLOR indexed by
        // JavaRAID.getOEM_ID(). That id must be a valid index, or an
        // ArrayIndexOutOfBoundsException ends the page. The same lookup recurs for each status
        // table below.
        outBuffer.append ( "<body bgcolor=" ).append( CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] ).append( ">" );

        outBuffer.append ( "<table border=1 cellpadding=0 cellspacing=0 align=center>" );
        outBuffer.append ( "<tr>" );
        outBuffer.append ( "<td align=center bgcolor=\"#28628E\">" );
        outBuffer.append ( "<font color=\"white\" size=4>" );
        outBuffer.append ( "<b>" );
        outBuffer.append ( " FIRMWARE UPDATE " );
        outBuffer.append ( "</b>" );
        outBuffer.append ( " " );
        outBuffer.append ( "</font>" );
        outBuffer.append ( "</td>" );
        outBuffer.append ( "</tr>" );
        outBuffer.append ( "</table>" );
        outBuffer.append ( "<br>" );

        // fromURL is "true" only when form2 is submitted, through its hidden field at 375. The
        // fetch runs before the flags are read at 252–253, so those reads see whatever state
        // getFileFromURL leaves behind.
        String fromUrl = request.getParameter( "fromURL" );
        if ( fromUrl != null && fromUrl.equals( "true" ) ) {
            String urlStr = request.getParameter( "URL" );
            String fileName = request.getParameter( "fileName" );
            String userID = request.getParameter( "UserId" );
            String password = request.getParameter( "Password" );
            // Uses the URL already rewritten by buildURL, plus the separate user, password and
            // file-name fields. A false return is treated as a failed FTP download.
            boolean status = javaraid.getOperationsManager().getFirmwareDownload().getFileFromURL( urlStr, userID, password, fileName );
            // On failure only an alert is added, and the rest of the page is still rendered from
            // the current flags.
            if ( !status ) {
                outBuffer.append ( "        " );
                outBuffer.append ( "<SCRIPT language=\"Javascript\">" );
                outBuffer.append ( "            alert(\"Download From FTP Failed\");        " );
                outBuffer.append ( "</SCRIPT>" );
            }
        }


        // Both parameters come only from the pollers' redirects. checkStatus must equal "true",
        // but findFlashStatus is tested only for non-null at 456, so its "true" and "false" values
        // both trigger the flash result alert.
        String checkStatus = request.getParameter( "checkStatus" );
        String flashStatusStr = request.getParameter( "findFlashStatus" );

        // These two flags pick the sections, because the two if-chains below are independent.
        // Download not done and flash not done gives both progress sections and both pollers.
        // Download not done and flash done gives download progress only. Download done and flash
        // not done gives flash progress only. Both done gives the FTP form and the file list.
        boolean downLoadDone = javaraid.getOperationsManager().getFirmwareDownload().isdownLoadDone();
        boolean flashDone = javaraid.getOperationsManager().getFirmwareDownload().isFlashDone();

        outBuffer.append( "<br>" );
        if ( !downLoadDone ) {
            outBuffer.append ( "<SCRIPT language=\"javascript\">" );
            // Polls every 2000 ms. The interval is never cleared, so polling lasts until a poller
            // navigates the page away.
            outBuffer.append ( "setInterval( \"getUploadProgress()\" , 2000 );" );
            outBuffer.append ( "</SCRIPT>" );
            // The digit images below are the targets of getUploadProgress. digit1 starts as
            // image0.gif, so a fresh page shows 0 before the first update.
            outBuffer.append ( "<table width=100% border=1 cellpadding=0 cellspacing=0 bgcolor=" ).append ( text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()])
                                		).append ( ">" );        		
            outBuffer.append ( "<tr>" );
            outBuffer.append ( "<td align=\"center\">" );
            outBuffer.append ( "<Font color=\"blue\" size=4>" );
            outBuffer.append ( " File is being downloaded from FTP..." );
            outBuffer.append ( "</font>" );
            outBuffer.append ( "<img name=\"digit4\" src=\"images/space.gif\" width=10 height=10>" );
            outBuffer.append ( "<img name=\"digit3\" src=\"images/space.gif\" width=10 height=10>" );
            outBuffer.append ( "<img name=\"digit2\" src=\"images/space.gif\" width=10 height=10>" );
            outBuffer.append ( "<img name=\"digit1\" src=\"images/image0.gif\" width=10 height=10>" );
            outBuffer.append ( "<b>" );
            outBuffer.append ( " &nbsp; KBytes Downloaded." );
            outBuffer.append ( "</td>" );
            outBuffer.append ( "</tr>" );
            outBuffer.append ( "</table>" );                        
        }
        else if ( flashDone && downLoadDone ) {            
            // Reached after getUploadProgress redirected here with checkStatus=true. A
            // getDownloadProgress value of -1 is reported as a failed download, and any other
            // value as a successful one.
            if ( checkStatus != null && checkStatus.equals( "true" ) ) {
                long downLoadProgress = javaraid.getOperationsManager().getFirmwareDownload().getDownloadProgress();
                if ( downLoadProgress == -1 ) {                    
                    outBuffer.append ( "     " );
                    outBuffer.append ( "<SCRIPT language=\"Javascript\">" );
                    outBuffer.append ( "      alert(\"Download From FTP Failed\");    " );
                    outBuffer.append ( "</SCRIPT>" );
                    outBuffer.append ( " " );                    
                }
                else {   
                    outBuffer.append ( "     " );
                    outBuffer.append ( "<SCRIPT language=\"Javascript\">" );
                    outBuffer.append ( "      alert(\"Successfully Downloaded from FTP\");    " );
                    outBuffer.append ( "</SCRIPT>" );
                    outBuffer.append ( "  " );
                }    
            }
            // Shown only when both download and flash are done. It wraps the form2 FTP form that
            // starts a new fetch.
            outBuffer.append ( "<table width=100% border=1 cellpadding=0 cellspacing=0 bgcolor=" ).append ( text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()])
                                        		).append ( ">" );        
            outBuffer.append ( "<tr>" );
            outBuffer.append ( "<td align=\"center\">" );
            
            outBuffer.append ( "<br>" );
            // form2 posts back to this same page. Its onsubmit runs buildURL, whose false return
            // stops the post.
            outBuffer.append ( "<form name=\"form2\" METHOD=\"post\" action=" );              
            outBuffer.append ( text = String.valueOf(response.encodeURL("FlashFirmware.jsp"))
                                	) ;
            
            outBuffer.append ( " onsubmit=\"return buildURL()\">" );
            ///////////////////////////////////////////////////////////////////////
            ////////////////////// Upload From URL ///////////////////////////////
            ///////////////////////////////////////////////////////////////////////
            outBuffer.append ( "<table border=0 align=center>" );
            // URL Path
            outBuffer.append ( "<tr>" );
            outBuffer.append ( "<td align=right>" );
            outBuffer.append ( "<font color=\"black\">" );
            outBuffer.append ( "<b>" );
            outBuffer.append ( " URL of Firmware File : " );
            outBuffer.append ( "</b>" );
            outBuffer.append ( "</font>" );
            outBuffer.append ( " " );
            outBuffer.append ( "<font color=\"blue\">" );
            outBuffer.append ( "<b>" );
            outBuffer.append ( " ftp:// " );
            outBuffer.append ( "</b>" );
            outBuffer.append ( "</font>" );
            outBuffer.append ( " " );
            outBuffer.append ( "</td>" );
            outBuffer.append ( "<td align=left>" );
            outBuffer.append ( "<input type=text name=\"URL\" size=30 value=\"\" >" );
            outBuffer.append ( " " );
            outBuffer.append ( "</td>" );
            outBuffer.append ( " " );
            outBuffer.append ( "</tr>" );
            // File Name
            outBuffer.append ( "<tr>" );
            outBuffer.append ( "<td align=right>" );
            outBuffer.append ( "<font color=\"black\">" );
            outBuffer.append ( "<b>" );
            outBuffer.append ( " File Name " );
            outBuffer.append ( "</b>" );
            outBuffer.append ( "</font>" );
            outBuffer.append ( "</td>" );
            outBuffer.append ( "<td align=left>" );
            // Appended after a slash by buildURL, so it should be a bare file name relative to the
            // URL path.
            outBuffer.append ( "<input type=text name=\"fileName\" size=30 value=\"\" >" );
            outBuffer.append ( " " );
            outBuffer.append ( "</td>" );
            outBuffer.append ( " " );
            outBuffer.append ( "</tr>" );
            // User ID
            outBuffer.append ( "<tr>" );
            outBuffer.append ( "<td align=right>" );
            outBuffer.append ( "<font color=\"black\">" );
            outBuffer.append ( "<b>" );
            outBuffer.append ( " User ID : " );
            outBuffer.append ( "</b>" );
            outBuffer.append ( "</font>" );
            outBuffer.append ( " " );
            outBuffer.append ( "</td>" );
            outBuffer.append ( "<td align=left>" );
            outBuffer.append ( "<input type=text name=\"UserId\" size=30 value=\"\" >" );
            outBuffer.append ( " " );
            outBuffer.append ( "</td>" );
            outBuffer.append ( " " );
            outBuffer.append ( "</tr>" );
            // Password
            outBuffer.append ( "<tr>" );
            outBuffer.append ( "<td align=right>" );
            outBuffer.append ( "<font color=\"black\">" );
            outBuffer.append ( "<b>" );
            outBuffer.append ( " Password : " );
            outBuffer.append ( "</b>" );
            outBuffer.append ( "</font>" );
            outBuffer.append ( " " );
            outBuffer.append ( "</td>" );
            outBuffer.append ( "<td align=left>" );
            outBuffer.append ( "<input type=password name=\"Password\" size=30 value=\"\" >" );
            // This hidden field is what makes the check at 234 perform the fetch when the form is
            // posted back.
            outBuffer.append ( "<input type=\"hidden\" name=\"fromURL\" value=\"" ).append ( "true" ).append( "\">" );
            // Each rendering gets a fresh value from JavaRAID.getNextRandom(), which is posted
            // with the form.
            outBuffer.append ( "<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
            outBuffer.append ( text = String.valueOf( java.lang.String.valueOf( JavaRAID.getNextRandom() ) ) ) ;
            outBuffer.append ( "\" >" );
            outBuffer.append ( "<INPUT TYPE=\"Submit\" NAME=\"" );
            // text is set and then appended, giving the button the name Submit and the label
            // Upload.
            text = new String( "Submit" );
            outBuffer.append ( text );
            outBuffer.append ( "\" VALUE=\"" );
            text = new String( "Upload" );
            outBuffer.append ( text );
            outBuffer.append ( "\" >" );
            outBuffer.append( "</td>" );
            outBuffer.append ( " " );
            outBuffer.append ( "</tr>" );
            
            outBuffer.append ( "</table>" );
            outBuffer.append ( "</form>" );
            outBuffer.append ( "</td>" );
            outBuffer.append ( "</tr>" );
            outBuffer.append ( "</table>" );            
        }
        //Flash Progress
        if ( !flashDone ) {             
            outBuffer.append ( "      " );
            outBuffer.append ( "<SCRIPT language=\"javascript\">" );
            // Starts the flash-stage poller at the same 2000 ms rate. Like the download poller, it
            // is never cleared.
            outBuffer.append ( "        setInterval( \"getTransferProgress()\" , 2000 );      " );
            outBuffer.append ( "</SCRIPT>" );
            outBuffer.append ( "      " );            
            outBuffer.append ( "<table width=\"100%\" border=1 cellpadding=0 cellspacing=0 align=center bgcolor=" ).append ( text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()])
                                            		).append ( ">" );
            outBuffer.append ( "      " );
            outBuffer.append ( "<tr>" );
            outBuffer.append ( "      " );
            outBuffer.append ( "<td align=center>" );
            outBuffer.append ( "      " );
            // isTransferDone chooses the view. Before the transfer finishes, the digit images are
            // shown for getTransferProgress to count KBytes. After it finishes, the Done line and
            // a second row saying the firmware is updating are shown.
            if ( !javaraid.getOperationsManager().getFirmwareDownload().isTransferDone() ) {
                outBuffer.append ( "        " );
                outBuffer.append ( "<Font color=\"blue\" size=4>" );
                outBuffer.append ( " Tranfering Firmware into Adapter Memory..." );
                outBuffer.append ( "</font>" );
                outBuffer.append ( "        " );
                outBuffer.append ( "<img name=\"digit4\" src=\"images/space.gif\" width=10 height=10>" );
                outBuffer.append ( "<img name=\"digit3\" src=\"images/space.gif\" width=10 height=10>" );
                outBuffer.append ( "<img name=\"digit2\" src=\"images/space.gif\" width=10 height=10>" );
                outBuffer.append ( "<img name=\"digit1\" src=\"images/image0.gif\" width=10 height=10>" );
                outBuffer.append ( "<b>" );
                outBuffer.append ( " &nbsp; KBytes Transfered." );
                outBuffer.append ( "</b>" );
                outBuffer.append ( "      " );
            }
            else {
                outBuffer.append ( "        " );
                outBuffer.append ( "<Font color=\"blue\" size=4>" );
                outBuffer.append ( " Tranfering Firmware into Adapter Memory...." );
                outBuffer.append ( "<font color=\"#800000\">" );
                outBuffer.append ( " Done " );
                outBuffer.append ( "</font>" );
                outBuffer.append ( "</font>" );
                outBuffer.append ( "        " );
                // Closes the first cell and row early and opens a new row, so the closing tags at
                // 448–450 end this second row instead.
                outBuffer.append ( "</td>" );
                outBuffer.append ( "</tr>" );
                outBuffer.append ( "<tr>" );
                outBuffer.append ( "<td align=center>" );
                outBuffer.append ( "        " );
                outBuffer.append ( "<Font color=\"blue\" size=4>" );
                outBuffer.append ( " Updating Firmware............" );
                outBuffer.append ( "<font color=\"#800000\" >" );
                outBuffer.append ( "Please wait " );
                outBuffer.append ( "</font>" );
                outBuffer.append ( "</font>" );
                outBuffer.append ( "      " );
            }
            outBuffer.append ( "      " );            
            outBuffer.append ( "</td>" );
            outBuffer.append ( "      " );            
            outBuffer.append ( "</tr>" );
            outBuffer.append ( "      " );            
            outBuffer.append ( "</table>" );
            outBuffer.append ( " " );
        }        
        else if ( flashDone && downLoadDone ) {
            // Shown once a redirect from getTransferProgress adds findFlashStatus.
            // checkFlashStatus returning -1 is reported as a failed flash, and any other value as
            // a success.
            if ( flashStatusStr != null ) {
                int flashStatus = javaraid.getOperationsManager().getFirmwareDownload().checkFlashStatus();
                if ( flashStatus == -1 ) {
                    outBuffer.append ( "    " );
                    outBuffer.append ( "<SCRIPT language=\"Javascript\">" );
                    outBuffer.append ( "      alert(\"Flash Firmware Failed\");    " );
                    outBuffer.append ( "</SCRIPT>" );
                }
                else {
                    outBuffer.append ( "    " );
                    outBuffer.append ( "<SCRIPT language=\"Javascript\">" );
                    outBuffer.append ( "      alert(\"Flash Firmware Success\");    " );
                    outBuffer.append ( "</SCRIPT>" );
                }
            }
            
            // Each element is itself an ArrayList, and only element 0 of each is used, as both the
            // option value and its label. A null or empty list leads to the message at 545.
            ArrayList list = javaraid.getOperationsManager().getFirmwareDownload().getFirmwareFiles();
            
            // Always true here, since the enclosing else-if already requires downLoadDone.
            if ( downLoadDone ) {
                if ( list != null && list.size() > 0 ) {
                    outBuffer.append( "<br>" );
                    outBuffer.append ( "<table border=1 cellpadding=0 cellspacing=0 align=center bgcolor=" ).append ( text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()])
										).append ( ">" );
                    outBuffer.append ( "<tr>" );
                    outBuffer.append ( "<td>" );
                    // form3 posts the chosen files and the hidden fields below to
                    // FireOperations.jsp.
                    outBuffer.append ( "<form name=\"form3\" method=\"post\" action=" );
                    outBuffer.append ( text = String.valueOf( java.lang.String.valueOf( response.encodeURL("FireOperations.jsp") ) ) ) ;
                    outBuffer.append ( " >" );
                    outBuffer.append ( "<table border=0 cellpadding=0 cellspacing=0>" );
                    outBuffer.append ( "<th bgcolor=\"#28628E\" colspan=2>" );
                    outBuffer.append ( " " );
                    outBuffer.append ( "<font size=4 color=\"white\">" );
                    outBuffer.append ( "<b>" );
                    outBuffer.append ( " Choose A Firmware File To Update " );
                    outBuffer.append ( "</b>" );
                    outBuffer.append ( "</font>" );
                    outBuffer.append ( " " );
                    outBuffer.append ( "</th>" );
                    outBuffer.append ( "<tr>" );
                    
                    
                    outBuffer.append ( "<td width=\"50%\" align=center>" );
                    outBuffer.append( "<br>" );            
                    // A multi-select named param1 shows five rows, so several files can be chosen
                    // in one post.
                    outBuffer.append ( "<select name=\"param1\" multiple size=5>" );
                    for ( int i = 0 ; i < list.size() ; i ++ ) {
                        ArrayList file = (ArrayList) list.get(i);
                        outBuffer.append ( "<option value=\"" ).append ( text = String.valueOf( java.lang.String.valueOf( file.get(0) ) ) ).append( "\">" ).append ( " " ).append ( text = String.valueOf( java.lang.String.valueOf( file.get(0) ) ) ).append( " " ).append ( "</option>" );            
                    }
                    outBuffer.append ( "</select>" );
                    outBuffer.append ( "</td>" );
                    
                    
                    outBuffer.append ( "<td align=left>" );                    
                    // The hidden deviceType and deviceOper fields carry fixed literal values that
                    // FireOperations.jsp receives together with param1.
                    outBuffer.append ( "<INPUT TYPE=\"hidden\" NAME=\"" );
                    outBuffer.append ( text = new String("deviceType") );
                    outBuffer.append ( "\" VALUE=\"" );
                    outBuffer.append ( text = new String("10") );
                    outBuffer.append ( "\" >" );                    
                    outBuffer.append ( "<INPUT TYPE=\"hidden\" NAME=\"" );
                    outBuffer.append ( text = new String("deviceOper") );
                    outBuffer.append ( "\" VALUE=\"" );
                    outBuffer.append ( text = new String("4") );
                    outBuffer.append ( "\" >" );
                    outBuffer.append ( "<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
                    outBuffer.append ( text = String.valueOf( java.lang.String.valueOf( JavaRAID.getNextRandom() ) ) ) ;
                    outBuffer.append ( "\" >" );
                    outBuffer.append ( "</input>" );

                    // The error link is passed through JavaRAID.encode and posted as the errorPage
                    // field, so the target page receives it already encoded.
                    String errorLink = "error.jsp?forward=config.jsp&msg=FirmwareFlash-Failed";
                    String errorURL = JavaRAID.encode ( errorLink );
                    outBuffer.append ( "<INPUT type=\"hidden\" name=\"" ).append ( text = new String ( "errorPage" ) ).append ( "\" value=\"" ).append ( text = String.valueOf( java.lang.String.valueOf( errorURL ) ) ).append( "\" >" ).append ( "</input>" );
                    
                    outBuffer.append ( "<INPUT TYPE=\"Submit\" NAME=\"" );
                    outBuffer.append ( text = new String( "Submit" ) );
                    outBuffer.append ( "\" VALUE=\"" );
                    outBuffer.append ( text = new String( "Update" ) );
                    outBuffer.append ( "\" >" );
                    outBuffer.append ( "</td>" );
                    
                    outBuffer.append ( "</tr>" );                    
                    outBuffer.append ( "</table>" );
                    
                    outBuffer.append ( "</form>" );
                    outBuffer.append ( "</td>" );
                    outBuffer.append ( "</tr>" );
                    outBuffer.append ( "</table>" );
                }
                else {
                    // Shown when getFirmwareFiles returns null or an empty list, in place of the
                    // selection form.
                    outBuffer.append( "<br>" );
                    outBuffer.append ( "<font color=red size=4>" );                 
                    outBuffer.append ( " No Firmware Files available in the Server currently " );                                           
                    outBuffer.append ( "</form>" );
                }            
            }
        }        
        
        
        
        // Appended in every path, after whichever sections the flags selected.
        outBuffer.append ( "</body>" );
        outBuffer.append ( "</html>" );
    }
}
