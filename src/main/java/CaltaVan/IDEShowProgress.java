/*
 * Renders a page listing device operations in progress, plus a script that keeps the figures
 * current without a full reload. Each call first writes the head and script, then asks the page
 * enforcer whether page 10 may be shown now. If so, it builds one table row per entry from the
 * root object manager; if not, it sends the whole window to the index page with an error flag. The
 * served rows name their digit and bar images; every two seconds the script reads a sibling frame
 * loaded from IDEGetProgress.jsp and swaps the sources of those same images, so the names on both
 * sides must match.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class IDEShowProgress
    implements AMIServletInterface {

  /**
   * Scratch string, reassigned before each append that uses it; it carries nothing from one call
   * to the next.
   */
  private String text = null;

  /**
   * Set from the response at the start of every call and used for page enforcement, the object
   * manager and the OEM index.
   */
  private JavaRAID javaraid;

  /**
   * Writes a complete page into outBuffer. The head is appended before the page check, so the
   * redirect branch's output also follows it.
   */
  public void
      AMIService(RALMEFENRequest request, RALMEFENResponse response,
                 StringBuffer outBuffer) {
    javaraid = response.getJavaRAIDObject();

    outBuffer.append("<html>");

    outBuffer.append("<head>");
    outBuffer.append("<TITLE>");
    outBuffer.append(" Physical Drive Progress ");
    outBuffer.append("</TITLE>");

    outBuffer.append("<!--META http-equiv=\"REFRESH\" content=\"2\"-->");
    outBuffer.append(
        "<META HTTP-EQUIV=\"Expires\" CONTENT=\"Wed, 03 May 1995 18:15:00 GMT\">");
    outBuffer.append(
        "<meta http-equiv=\"pragma\" content=\"no-cache\">");

    outBuffer.append("<STYLE TYPE='text/css'>");
    outBuffer.append("A:hover {color:#FF0000;}");
    outBuffer.append("</STYLE>");

    outBuffer.append("<Script language=\"javascript\">");
    // Fires callGetProgress every 2000 ms for as long as the page stays open.
    outBuffer.append("setInterval( \"callGetProgress()\" , 2000 );");
    // updateDone stays false while the data frame or its form is missing, which stops
    // callGetProgress from reloading that frame again until getProgress has finished a full pass.
    outBuffer.append("var updateDone = true;" +
                     "function updateProgress()" +
                     "{" +
                     "   parent.GetProg_Frame.location.href = '");
// The data frame URL goes through encodeURL so any session id the response adds is kept on the
// frame's requests.
text = new String( "" + response.encodeURL("IDEGetProgress.jsp")  );
 outBuffer.append(text);
 
 // callGetProgress reloads the data frame only when the parent's canEnter flag and updateDone are
 // both true, and clears canEnter first; getProgress then runs on every tick whether or not a
 // reload was started.
 outBuffer.append("';" +
                     "}" +
                     "function callGetProgress()" +
                     "{" +
                     "\t\t\t\tif (parent.canEnter == true && updateDone == true){" +
                     "\t\tparent.canEnter = false;" +
                     "\t\tupdateProgress();" +
                     "\t}" +
                     "\tgetProgress();" +
                     "\t}" +
                     "function getProgress()" +
                     "{\t\t\t\t  if (!parent.GetProg_Frame || !parent.GetProg_Frame.document) " +
                     "\t{" +
                     "\t\t\t\tupdateDone =false;" +
                     "\t\treturn;" +
                     "\t}  if (!parent.GetProg_Frame.document.form1)   {" +
                     "\t\t\t\tupdateDone =false;" +
                     "\t\t\treturn;  }    var refresh = parent.GetProg_Frame.document.form1.refresh.value;  " +
                     "\t  if ( refresh == \"true\" ){    \tdocument.location = '");
// A refresh value of "true" makes this page reload itself through its own encoded URL, which
// rebuilds the row list on the server.
text = new String( "" + response.encodeURL("IDEShowProgress.jsp")  );
 outBuffer.append(text);
 		
		// For "false", num comes from the hidden number field this page writes, and i runs from 1
		// to num, matching the row suffixes used in the image names.
		outBuffer.append("';\t  }  else if ( refresh == \"false\"){   if (!document.form1)    {     " +
					"\t\t   updateDone =false;  " +
					"\t   return;   }   var num = document.form1.number.value;   for ( var i = 1 ; i ");
// The script is split into several appends just before each comparison; the pieces join into one
// unbroken script in the output.
outBuffer.append("<= num ; i ++){" +
					"      var curProgNum = \"prog\" + i;" +
					"      var curProgValue = eval(\"parent.GetProg_Frame.document.form1.\" + curProgNum + \".value\");" +
					"      var curTimeNum = \"time\" + i;" +
					"      var curTimeValue = eval(\"parent.GetProg_Frame.document.form1.\" + curTimeNum + \".value\");" +
					"      var numBlocks = Math.round(curProgValue / 5);" +
					"      var imgFile;" +
					"      var imgName;" +
					"      if ( curProgValue ");
outBuffer.append("< 10 ){" +
					"        imgFile = \"images/image\" + curProgValue + \".gif\";" +
					"        imgName = \"Pdigit1\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"      }" +
					"      else if ( curProgValue ");
// Two-digit values are split into images: 47 gives digit2 = 4 and digit1 = 47 - 40 = 7, so Pdigit2
// shows 4 and Pdigit1 shows 7.
outBuffer.append("< 100 ){" +
					"        var digit2 = Math.floor( curProgValue / 10 );" +
					"        var digit1 = curProgValue - ( Math.floor(curProgValue / 10) * 10 );" +
					"        imgFile = \"images/image\" + digit1 + \".gif\";" +
					"        imgName = \"Pdigit1\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"        imgFile= \"images/image\" + digit2 + \".gif\";" +
					"        imgName = \"Pdigit2\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"      }" +
					"      var hours = Math.floor(curTimeValue / ( 60 * 60 ));" +
					"      var mins = Math.floor((curTimeValue / 60 ) - ( hours * 60));" +
					"      var Secs = curTimeValue - (( hours * 60 * 60 ) + (mins * 60));" +
					"      var imgFile;" +
					"      var imgName;" +
					"      if ( hours ");
// The time value is read as seconds: 3725 gives hours 1, mins floor(62.08 - 60) = 2 and Secs 3725
// - 3720 = 5. Hours below 10 set Hdigit2 to 0 and Hdigit1 to the hours, so the display reads 01.
outBuffer.append("< 10 ){" +
					"        digit1 = 0;" +
					"        imgFile = \"images/image\" + digit1 + \".gif\";" +
					"        imgName = \"Hdigit2\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"        imgFile = \"images/image\" + hours + \".gif\";" +
					"        imgName = \"Hdigit1\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"      }" +
					"      else if ( hours ");
outBuffer.append("< 100 ){" +
					"        var digit2 = Math.floor( hours / 10 );" +
					"        var digit1 = hours - ( Math.floor(hours / 10) * 10 );" +
					"        imgFile = \"images/image\" + digit1 + \".gif\";" +
					"        imgName = \"Hdigit1\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"        imgFile= \"images/image\" + digit2 + \".gif\";" +
					"        imgName = \"Hdigit2\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"      }" +
					"      if ( mins ");
outBuffer.append("< 10 ){" +
					"        digit1 = 0;" +
					"        imgFile = \"images/image\" + digit1 + \".gif\";" +
					"        imgName = \"Mdigit2\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"        imgFile = \"images/image\" + mins + \".gif\";" +
					"        imgName = \"Mdigit1\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"      }" +
					"      else if ( mins ");
outBuffer.append("< 100 ){" +
					"        var digit2 = Math.floor( mins / 10 );" +
					"        var digit1 = mins - ( Math.floor(mins / 10) * 10 );" +
					"        imgFile = \"images/image\" + digit1 + \".gif\";" +
					"        imgName = \"Mdigit1\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"        imgFile= \"images/image\" + digit2 + \".gif\";" +
					"        imgName = \"Mdigit2\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"      }" +
					"      if ( Secs ");
outBuffer.append("< 10 ){" +
					"        digit1 = 0;" +
					"        imgFile = \"images/image\" + digit1 + \".gif\";" +
					"        imgName = \"Sdigit2\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"        imgFile = \"images/image\" + Secs + \".gif\";" +
					"        imgName = \"Sdigit1\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"      }" +
					"      else if ( Secs ");
outBuffer.append("< 100 ){" +
					"        var digit2 = Math.floor( Secs / 10 );" +
					"        var digit1 = Secs - ( Math.floor(Secs / 10) * 10 );" +
					"        imgFile = \"images/image\" + digit1 + \".gif\";" +
					"        imgName = \"Sdigit1\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"        imgFile= \"images/image\" + digit2 + \".gif\";" +
					"        imgName = \"Sdigit2\" + i;" +
					"        document.images[imgName].src = imgFile;" +
					"      }" +
					"      for( var j = 1 ; j ");
// Only blocks 1 to numBlocks are switched to the filled image, and none are switched back.
// numBlocks uses Math.round, so 48 percent gives 10 blocks here, while the server's integer
// division draws 9.
outBuffer.append("<= numBlocks ; j ++ ){" +
					"        var imageName = \"prog\" + i + j ;" +
					"        document.images[imageName].src = \"images/prog.gif\";" +
					"      }" +
					"    }" +
					"  }" +
					"    updateDone =true;" +
					"}");		
					outBuffer.append("</script>");     
		
outBuffer.append("</HEAD>");

    // Page 10 is shown only when the enforcer allows it now and its objects are ready; the current
    // page is recorded only on that path.
    PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
    int currentPage = 10;
    if ( javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) &&
        javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage) ) {
      javaraid.getPageEnforcer().setCurrentPage(currentPage);

      
          // The background colour is taken from a shared table indexed by the OEM id.
          outBuffer.append( "<body bgcolor=" );
      //control background     
      text = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] );
      outBuffer.append(text);
      outBuffer.append( ">");
   
      
      outBuffer.append("<center>");
      outBuffer.append("<font size=4 color=\"black\">");
      outBuffer.append("<b>");
      outBuffer.append(" The following Devices have some ongoing progress ");
      outBuffer.append("</b>");
      outBuffer.append("</font>");

      outBuffer.append("<BR>");
      outBuffer.append("<BR>");

      ArrayList rowList = javaraid.getRootObjectManager().
          getArrayListFromHash();

      // Entry 0 is skipped, so num below 2 means nothing to show. For example, 4 entries give 3
      // table rows and a hidden number of 3.
      int num = rowList.size();

      // the first entry of the list is not a progress row
      if ( num > 1 ) {

        // The hidden number field is what the script reads as its loop bound, so it must equal the
        // count of rows written below.
        outBuffer.append("<form name=\"form1\">");
        outBuffer.append("<input type=\"hidden\" name=\"number\" value=\"");
        text = new String( "" + (num-1) );
        outBuffer.append(text);
        outBuffer.append("\" >");
        outBuffer.append("</form>");

        outBuffer.append("<TABLE BORDER=1 cellspacing=0 cellpadding=0 >");
        outBuffer.append("<TR bgcolor =\"#28628E\">");
        outBuffer.append("<TH>");
        outBuffer.append("<font color=white>");
        outBuffer.append(" Array");
        outBuffer.append("</font>");
        outBuffer.append(" ");
        outBuffer.append("</TH>");
        outBuffer.append("<TH>");
        outBuffer.append("<font color=white>");
        outBuffer.append(" Operation");
        outBuffer.append("</font>");
        outBuffer.append("</TH>");
        outBuffer.append("<TH>");
        outBuffer.append("<font color=white>");
        outBuffer.append("Percentage");
        outBuffer.append("</font>");
        outBuffer.append("</TH>");
        outBuffer.append("<TH>");
        outBuffer.append("<font color=white>");
        outBuffer.append("TimeLeft");
        outBuffer.append("</font>");
        outBuffer.append("</TH>");
        outBuffer.append("<TH>");
        outBuffer.append("<font color=white>");
        outBuffer.append("Progress");
        outBuffer.append("</font>");
        outBuffer.append("</TH>");

        outBuffer.append("</TR>");
      } else {
        outBuffer.append("<font color =red>");
        outBuffer.append(" No ongoing operation for progress ");
        outBuffer.append("</font>");
      }

      // row starts at 1 and doubles as the suffix in every image name of that row, which lines it
      // up with the script's i.
      for (int row = 1; row < num; row++) {
        outBuffer.append("<TR>");

        ArrayList colList = (ArrayList) rowList.get(row);
        int sz = colList.size();
        // The last two entries of each row list are read as the percent and time strings; all
        // earlier entries become plain text cells.
        String progPercent = (String) colList.get(sz - 2);
        String timeLeft = (String) colList.get(sz - 1);
        for (int col = 0; col < sz - 2; col++) {
          outBuffer.append("            ");
          outBuffer.append("<TD align = center>");
          outBuffer.append("                ");
          outBuffer.append("<font size=3 >");
          outBuffer.append("<b>");
          text = new String( "" + colList.get(col) );
          outBuffer.append(text);
          outBuffer.append(" ");
          outBuffer.append("</b>");
          outBuffer.append("</font>");
          outBuffer.append("            ");
          outBuffer.append("</TD>");
          outBuffer.append("          ");
        }
        outBuffer.append("          ");
        outBuffer.append("<TD align = center>");

        // The percent starts as a blank, a blank and a 0 digit, so it reads 0 % until the script
        // fills it. The script only changes Pdigit1 and Pdigit2.
        outBuffer.append("<img name=\"Pdigit3");
        text = new String( "" + row );
        outBuffer.append(text);
        outBuffer.append("\" src=\"images/space.gif\" width=10 height=10>");

        outBuffer.append("<img name=\"Pdigit2");
        text = new String( "" + row );
        outBuffer.append(text);
        outBuffer.append("\" src=\"images/space.gif\" width=10 height=10>");

        outBuffer.append("<img name=\"Pdigit1");
        text = new String( "" + row );
        outBuffer.append(text);
        outBuffer.append("\" src=\"images/image0.gif\" width=10 height=10>");

        outBuffer.append(" % ");
        outBuffer.append("</td>");

        outBuffer.append("          ");
        outBuffer.append("<TD align = center>");
        outBuffer.append("<img name=\"Hdigit2");
        text = new String( "" + row );
        outBuffer.append(text);
        outBuffer.append("\" src=\"images/image0.gif\" width=10 height=10>");

        outBuffer.append("<img name=\"Hdigit1");
        text = new String( "" + row );
        outBuffer.append(text);
        outBuffer.append("\" src=\"images/image0.gif\" width=10 height=10>");

        outBuffer.append(":");

        outBuffer.append("          ");
        outBuffer.append("<img name=\"Mdigit2");
        text = new String( "" + row );
        outBuffer.append(text);
        outBuffer.append("\" src=\"images/image0.gif\" width=10 height=10>");

        outBuffer.append("<img name=\"Mdigit1");
        text = new String( "" + row );
        outBuffer.append(text);
        outBuffer.append("\" src=\"images/image0.gif\" width=10 height=10>");

        outBuffer.append(":");
        outBuffer.append("          ");
        outBuffer.append("<img name=\"Sdigit2");
        text = new String( "" + row );
        outBuffer.append(text);
        outBuffer.append("\" src=\"images/image0.gif\" width=10 height=10>");

        outBuffer.append("<img name=\"Sdigit1");
        text = new String( "" + row );
        outBuffer.append(text);
        outBuffer.append("\" src=\"images/image0.gif\" width=10 height=10>");

        outBuffer.append("</td>");
        outBuffer.append("<TD>");

        outBuffer.append(
            "<table width=\"100%\" border=\"1\" cellspacing=\"0\" cellpadding=\"0\" align=center>");
        outBuffer.append("  ");
        outBuffer.append("<tr bgcolor=white>");
        outBuffer.append(" ");

        // A percent string that does not parse as an integer draws an empty bar instead of failing
        // the page.
        int percent;
        try {
          percent = Integer.parseInt(progPercent);
        }
        catch (Exception e) {
          percent = 0;
        }
        // one block per 5 percent, 20 blocks in total
        int numOfBlocks = percent / 5;

        int i;
        // Twenty cells in all, one per 5 percent: 47 gives 47 / 5 = 9 filled cells named
        // prog<row>1 to prog<row>9, and the next loop adds 11 empty ones up to prog<row>20. Above
        // 100 percent, the filled loop runs past 20 and the empty loop adds none.
        for (i = 0; i < numOfBlocks; i++) {
          outBuffer.append("     ");
          outBuffer.append("<td>");
          outBuffer.append("<img name=\"prog");
          text = new String( "" + row );
          outBuffer.append(text);
          outBuffer.append(String.valueOf( new StringBuffer("" + (i+1) ) ));
          outBuffer.append("\" src=\"images/prog.gif\">");
          outBuffer.append("</td>");
          outBuffer.append(" ");
        }
        int j;
        for (j = numOfBlocks; j < 20; j++) {
          outBuffer.append("      ");
          outBuffer.append("<td>");
          outBuffer.append("<img name=\"prog");
          text = new String( "" + row );
          outBuffer.append(text);
          outBuffer.append(String.valueOf( new StringBuffer("" + (j+1) ) ));
          outBuffer.append("\" src=\"images/progw.gif\">");
          outBuffer.append("</td>");
          outBuffer.append(" ");
        }
        outBuffer.append("  ");
        outBuffer.append("</tr>");
        outBuffer.append("</table>");
        outBuffer.append("</TD>");
        outBuffer.append("</TR>");
      }
      outBuffer.append("</TABLE>");

      outBuffer.append("</center>");

      outBuffer.append("</body>");
      outBuffer.append("</html>");

    }
    else
    {
    // When the page cannot be shown, the enforcer is reset to page 1 and the top window is sent to
    // the index page with error=yes.
    pageEnforcer=javaraid.getPageEnforcer();
    pageEnforcer.setCurrentPage(1);
    outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
    text=response.encodeURL("index.jsp?error=yes");    
    outBuffer.append("top.location.href = \"");
    outBuffer.append(text );
    outBuffer.append("\";");
    
    outBuffer.append( "</SCRIPT>");        
    outBuffer.append("</HTML>");
    
    }
  }
}
