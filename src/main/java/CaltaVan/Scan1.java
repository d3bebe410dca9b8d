/*
 * Builds the HTML for a small progress page that reports adapter creation to the window that
 * opened this page's parent. AMIService asks the JavaRAID object whether creation has finished.
 * While creation is still running, the body carries a hidden form1 holding the current channel and
 * target, and the onLoad script scanprogress copies them into digit images on the opener. Once
 * creation has finished, an inline script either sends this window to the index page with an error
 * flag or stops the opener's timer and loads Main.jsp there. Either way, the page enforcer's
 * current page is first set to match.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

public class Scan1 implements AMIServletInterface
  {
  	/**
  	 * Scratch string that holds each value before it is appended; it and javaraid are reassigned
  	 * on every AMIService call.
  	 */
  	private String text=null;
	private JavaRAID javaraid;

    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
      {
		javaraid  =  response.getJavaRAIDObject();
		 
		outBuffer.append("<HTML>");
		outBuffer.append("<HEAD>");

			outBuffer.append("<title>");
					outBuffer.append(" ");
// The OEM ID indexes the per-OEM string tables, both here and for the background color below.
text = String.valueOf(DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]);		
												outBuffer.append(text);
text = String.valueOf(DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()]);		
											outBuffer.append(text);
			outBuffer.append("</title>");
				outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
			outBuffer.append("<script language=\"javascript\">");
// Each guard returns quietly when the opener is closed or the form or images are missing, as on
// the finished pages, which emit no form1.
outBuffer.append("function scanprogress(){");
outBuffer.append("    if (parent.opener.closed) return;");
outBuffer.append("    if (!document.form1) return;");
outBuffer.append("    if (!document.form1.target) return;");
outBuffer.append("    if (!document.form1.channel) return;");
outBuffer.append("    var curChannel = document.form1.channel.value;");
outBuffer.append("    var curTarget  = document.form1.target.value;");
outBuffer.append("    if ( !parent.opener.document ) return;");
outBuffer.append("    if ( !parent.opener.document.channelImage ) return;");
outBuffer.append("    if ( !parent.opener.document.target1 ) return;");
outBuffer.append("    if ( !parent.opener.document.target2 ) return;");
// The channel image is picked by the whole channel number, so channel 3 shows images/image3.gif.
outBuffer.append("    var channelSrc = \"images/image\" + document.form1.channel.value + \".gif\";");
outBuffer.append("    parent.opener.document.images[\"channelImage\"].src =channelSrc; ");
outBuffer.append("     ");
outBuffer.append("var imgName;");
// Targets 0 to 9 fill target1 and blank target2 with space.gif. Targets 10 to 99 are split into
// digits: 47 gives digit2 4 and digit1 7, so target1 shows image7.gif (ones) and target2
// image4.gif (tens). Targets of 100 and above leave both images as they were.
outBuffer.append("      if ( curTarget ");
outBuffer.append("< 10 ){");
outBuffer.append("        imgName = \"images/image\" + curTarget + \".gif\";");
outBuffer.append("        parent.opener.document.images[\"target1\"].src = imgName;");
outBuffer.append("        parent.opener.document.images[\"target2\"].src = \"images/space.gif\";");
outBuffer.append("      }");
outBuffer.append("      else if ( curTarget ");
outBuffer.append("< 100 ){");
outBuffer.append("        var digit2 = Math.floor( curTarget / 10 );");
outBuffer.append("        var digit1 = curTarget - ( Math.floor(curTarget / 10) * 10 );");
outBuffer.append("        imgName = \"images/image\" + digit1 + \".gif\";");
outBuffer.append("        parent.opener.document.images[\"target1\"].src = imgName;");
outBuffer.append("        imgName = \"images/image\" + digit2 + \".gif\";");
outBuffer.append("        parent.opener.document.images[\"target2\"].src = imgName;");
outBuffer.append("      }");
outBuffer.append("}");
			outBuffer.append("</script>");
		outBuffer.append("</HEAD>");

		outBuffer.append("<body bgcolor=");
text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);		
									outBuffer.append(text);
									outBuffer.append(" onLoad=\"scanprogress()\" >");
			
			// Creation counts as done when an HTML adapter already exists or the creator reports
			// completion; the creator is asked only when there is no HTML adapter.
			boolean creationDone = ( (javaraid.getHTMLAdapter()  != null) || (javaraid.getAdapterCreator().isCreationDone()));

		
          if (  creationDone )
          {
		  	int chtgt[] = new int[2];		  
            // Creation failed when there is still no HTML adapter and the creator either built
            // none or reports progress -1; because of the ||, getProgress runs only when the
            // creator has an adapter.
            if ( (javaraid.getHTMLAdapter()  ==  null) 
				&& ((javaraid.getAdapterCreator().getAdapter() == null) || (javaraid.getAdapterCreator().getProgress(chtgt) == -1) ))
            {

              javaraid.getPageEnforcer();
				// back to the index page
				javaraid.getPageEnforcer().setCurrentPage(1);
              // The random number makes each redirect URL differ; this script moves this window,
              // not the opener.
              String indexPageUrl =
				new String("index.jsp?error=yes&random=" + JavaRAID.getNextRandom());		
				outBuffer.append("                        ");
				outBuffer.append("<script>location='" + response.encodeURL(indexPageUrl) + "';</script>");		
					outBuffer.append("                        ");
            }
            else
            {
				javaraid.getPageEnforcer();
				// on to the main monitor page
				javaraid.getPageEnforcer().setCurrentPage(6);			 
				outBuffer.append("                            ");
				outBuffer.append("<script>");
					// Stops the interval stored in the opener's timerID, then navigates the opener
					// itself to the main monitor page.
					outBuffer.append("                                clearInterval(parent.opener.timerID);                            \tparent.opener.location='");

text = String.valueOf(response.encodeURL("Main.jsp"));		
																		outBuffer.append(text);
																		outBuffer.append("';                            ");
				outBuffer.append("</script>");		
					outBuffer.append("                      ");
            }
          }
          else
          {						
		  	int chtgt[] = new int[2];		  
            // getProgress fills chtgt[0] with the channel and chtgt[1] with the target, as the
            // hidden fields below show; a result of -1 sends the all-zero form instead.
            int progress = javaraid.getAdapterCreator().getProgress(chtgt);
            if ( progress != -1 )
            {  
				outBuffer.append("                      ");
				outBuffer.append("<form name=\"form1\">");
						outBuffer.append("                      ");
						outBuffer.append("<input type=hidden name=status value=\"true\">");
						outBuffer.append("</input>");
							outBuffer.append("                      ");
						outBuffer.append("<input type=hidden name=channel value=\"");
											
text = String.valueOf(chtgt[0]);		
			outBuffer.append(text);
					outBuffer.append("\">");
				outBuffer.append("</input>");
						outBuffer.append("                      ");
						outBuffer.append("<input type=hidden name=target value=\"");
												
text = String.valueOf(chtgt[1]);		
			outBuffer.append(text);
					outBuffer.append("\">");
				outBuffer.append("</input>");
						outBuffer.append("                      ");
					outBuffer.append("</form>");
				outBuffer.append("                    ");
            }
            else
            {
				// With status false both fields are 0, so scanprogress shows image0.gif for the
				// channel and for target1, and space.gif for target2.
				outBuffer.append("                            ");
				outBuffer.append("<form name=\"form1\">");
					outBuffer.append("                            ");
					outBuffer.append("<input type=hidden name=status value=\"false\">");
					outBuffer.append("</input>");
						outBuffer.append("                            ");
					outBuffer.append("<input type=hidden name=channel value=0>");
					outBuffer.append("</input>");
						outBuffer.append("                            ");
					outBuffer.append("<input type=hidden name=target value=0>");
					outBuffer.append("</input>");
						outBuffer.append("                            ");
				outBuffer.append("</form>");
					outBuffer.append("                ");
            }
          }

	outBuffer.append("</BODY>");
					

		outBuffer.append("</HTML>");	

      }

	
  }
