/*
 * Renders one step of the array-definition wizard as an HTML form: ready physical drives go in a
 * multi-select list on the left and drives already grouped into arrays in a table on the right,
 * with buttons posting back to FireOperations.jsp. AMIService first writes the page head. It then
 * asks the page enforcer held by the JavaRAID object whether page 21 may be shown now. If so, it
 * marks that page current, reads both drive lists from the ConfigurationManager and writes the
 * full form. If not, it resets the current page to 1 and writes a script that sends the whole
 * browser window to index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import BelveRex.ConfigurationManager;

import java.util.ArrayList;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
 *  Configuration wizard page that lists the physical drives available for
 *  configuration next to the drives already placed in arrays.
 */
public class ConfArrayintel implements AMIServletInterface
{
  /**
   * Scratch holder for each value before it is appended; it is overwritten on every use and
   * carries nothing between calls.
   */
  private       String      piece = null;

  /**
   * Replaced from the response at the start of every AMIService call, so it only reflects the
   * request being served.
   */
  private       JavaRAID    javaraid;

  public ConfArrayintel() { }

  /**
   * Writes all page markup into outBuffer and returns nothing; every path appends to the caller's
   * buffer and never clears it.
   */
  public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
  {
    int pageToVisit      = 0;
    // Every later lookup (page enforcer, configuration manager) goes through this object, so it
    // must be set before anything below runs.
    javaraid             = response.getJavaRAIDObject();

    // Start printing the output stream
    outBuffer.append("<html>");
    outBuffer.append("<head>");
    outBuffer.append("<TITLE>");
    outBuffer.append(" Configuration Wizard ");
    outBuffer.append("</TITLE>");
    // An Expires value of 0 marks the page as already stale, so the browser fetches it again
    // instead of showing a cached drive list.
    outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
    outBuffer.append("<STYLE TYPE='text/css'>");
    outBuffer.append("A:hover {color:#FF0000;}");
    outBuffer.append("</STYLE>");
    outBuffer.append("<script language=\"javascript\">");
    outBuffer.append("<!--//-->");
    outBuffer.append("</script>");
    outBuffer.append("</HEAD>");

    // Get global page sequence enforcer
    PageSequenceEnforcer objSequencer = javaraid.getPageEnforcer();
    pageToVisit = 21;

    // Both checks must pass for page 21; if either fails, control goes to the redirect branch and
    // none of the form is written.
    if(javaraid.getPageEnforcer().CanDisplayPageNow(pageToVisit) && javaraid.getPageEnforcer().areObjectsReadyForPage(pageToVisit))
    {
      // Record this page as the current one
      javaraid.getPageEnforcer().setCurrentPage(pageToVisit);

      outBuffer.append("<body bgcolor=");
      // The OEM id is used directly as an array index, so an id outside ALL_PAGES_BG_COLOR throws
      // instead of falling back to a default colour.
      piece = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
      outBuffer.append(piece);
      outBuffer.append(">");
      outBuffer.append(" ");
      outBuffer.append("<CENTER>");
      outBuffer.append("<form method=post action=");
      // Every button on the page submits this one form, and the target URL goes through the
      // response's encodeURL before it is written.
      piece = String.valueOf(response.encodeURL("FireOperations.jsp"));
      outBuffer.append(piece);
      outBuffer.append(" >");
      outBuffer.append("<TABLE WIDTH=100%>");
      outBuffer.append(" ");
      outBuffer.append("<TR>");
      outBuffer.append(" ");
      outBuffer.append("<TD WIDTH=30% ALIGN=\"LEFT\">");
      outBuffer.append("<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">");
      outBuffer.append("<FONT COLOR=\"black\">");
      outBuffer.append("<B>");
      outBuffer.append("Array Definition:");
      outBuffer.append("</FONT>");
      outBuffer.append("</TD>");
      outBuffer.append("<TD>");
      outBuffer.append("<FONT COLOR=black>");
      outBuffer.append("To add drives to an Array, hold Control key while selecting Ready drives and click on Accept Array. Drive addition can be undone, by clicking the Undo button. ");
      outBuffer.append("</B>");
      outBuffer.append("</FONT>");
      outBuffer.append("</TD>");
      outBuffer.append(" ");
      outBuffer.append("</TR>");
      outBuffer.append(" ");
      outBuffer.append("</TABLE>");
      outBuffer.append("<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"TOP\">");
      outBuffer.append("<TR bgcolor=#28628E>");
      outBuffer.append(" ");
      outBuffer.append("<TD  ALIGN=\"CENTER\">");
      outBuffer.append("<B>"); 
      outBuffer.append("<FONT COLOR=white>");
      outBuffer.append("Physical Drives");
      outBuffer.append("</FONT>");
      outBuffer.append("</B>");
      outBuffer.append("</TD>");
      outBuffer.append("<TD ALIGN=\"CENTER\">");
      outBuffer.append("<B>");
      outBuffer.append("<FONT COLOR=white>");
      outBuffer.append("Arrays");
      outBuffer.append("</FONT>");
      outBuffer.append("</B>");
      outBuffer.append("</TD>");
      outBuffer.append(" ");
      outBuffer.append("</TR>");
      outBuffer.append("<TR>");
      outBuffer.append(" ");
      outBuffer.append("<TD ALIGN=\"CENTER\" width=\"40%\">");

      ConfigurationManager confManager = javaraid.getConfigurationManager();
      // Each element is itself an ArrayList read by position: indices 0 and 1 are joined by a
      // colon, 2 is the state, 3 the type, 4 the model and 5 a Short used as the option value.
      ArrayList vectorPDListForConfig  = confManager.getPDListForConfig();
      int numPDs                       = vectorPDListForConfig.size();

      // With no drives left, plain text replaces the select list, and the Reset and AddToArray
      // buttons further down are skipped by the same test.
      if(numPDs != 0)
      {
        // A multiple select posts one param1 entry for each selected drive, each carrying that
        // drive's index-5 value.
        outBuffer.append("<SELECT MULTIPLE NAME=");
        piece = new String("param1");
        outBuffer.append(piece);
        outBuffer.append(" SIZE=\"8\" COL=\"30\">");

        for(int j=0;j<numPDs;j++)
        {
          ArrayList eachPDInfo = (ArrayList) vectorPDListForConfig.get(j);
                                                                      
          outBuffer.append("<OPTION value=");
          // Example: an entry of "0","2","Ready",1,"M",(short)7 gives "<OPTION value=7 >\t0:2\t
          // State:Ready  Type:1\t Model:M</OPTION>". A null element is written as "null", and a
          // wrong type throws ClassCastException.
          piece = String.valueOf((Short)eachPDInfo.get(5));
          outBuffer.append(piece);
          outBuffer.append(" >");
          outBuffer.append("\t");
          piece = String.valueOf((String)eachPDInfo.get(0));
          outBuffer.append(piece);
          outBuffer.append(":");
          piece = String.valueOf((String)eachPDInfo.get(1));
          outBuffer.append(piece);
          outBuffer.append("\t");
          piece = new String(" State:");
          outBuffer.append(piece);
          piece = String.valueOf((String)eachPDInfo.get(2));
          outBuffer.append(piece);
          outBuffer.append(" ");
          piece = new String(" Type:");
          outBuffer.append(piece);
          // This index has no cast, so any object type is accepted and written through its
          // toString.
          piece = String.valueOf(eachPDInfo.get(3));
          outBuffer.append(piece);
          outBuffer.append("\t");
          piece = new String(" Model:");
          outBuffer.append(piece);
          piece = String.valueOf((String)eachPDInfo.get(4));
          outBuffer.append(piece);
          outBuffer.append("</OPTION>");
        }
        outBuffer.append("</select>");
      }
      else
      {
        outBuffer.append("No More Physical Drives");
      }

      outBuffer.append("</TD>");
      outBuffer.append(" ");
      outBuffer.append("<TD ALIGN=\"CENTER\" width=\"60%\">");
      outBuffer.append("<table border=0 cellspacing=0 cellpadding=0>");

      // Each element is an ArrayList whose index 0 is written as an image URL and whose later
      // entries give the row text.
      ArrayList raidArrayList = javaraid.getConfigurationManager().getPDListInArrays();

      // A null list and a list of exactly one element both leave the inner table empty. Any other
      // size, zero included, reaches the loop, and zero writes no rows.
      if ((raidArrayList != null) && (raidArrayList.size() != 1))
      {
        int numElements = raidArrayList.size();

        for(int j=0;j<numElements;j++)
        {
          ArrayList tempList = (ArrayList)raidArrayList.get(j);

          outBuffer.append("<tr>");
          outBuffer.append("\t");
          outBuffer.append("<td>");
          outBuffer.append("<IMG SRC=\"");
          // The first entry goes unescaped into the IMG SRC attribute, so it must already be a
          // usable relative or absolute URL.
          piece = String.valueOf((String)tempList.get(0));
          outBuffer.append(piece);
          outBuffer.append("\" border=0>");
          outBuffer.append("</td>");
          outBuffer.append("\t");
          outBuffer.append("<td ALIGN=left>");
          outBuffer.append("\t");

          // Rows with six or more entries are shown as "1:2 State:3" from indices 1 to 3. Shorter
          // rows show only index 1, so a five-entry row and a two-entry row look alike.
          if(tempList.size() > 5)
          {
            outBuffer.append("\t");
            piece = String.valueOf((String)tempList.get(1));
            outBuffer.append(piece);
            outBuffer.append(":");
            piece = String.valueOf((String)tempList.get(2));
            outBuffer.append(piece);
            outBuffer.append("\t");
            piece = new String(" State:");
            outBuffer.append(piece);
            piece = String.valueOf((String)tempList.get(3));
            outBuffer.append(piece);
            outBuffer.append("\t\t");
          }
          else
          {
            outBuffer.append("\t\t");
            piece = String.valueOf((String)tempList.get(1));
            outBuffer.append(piece);
            outBuffer.append("\t\t\t");
          }

          outBuffer.append("\t");
          outBuffer.append("</td>");
          outBuffer.append("</tr>");
        }
      }

      outBuffer.append("</table>");
      outBuffer.append("</TD>");
      outBuffer.append(" ");
      outBuffer.append("</TR>");
      outBuffer.append("<TR bgcolor=#28628E>");
      outBuffer.append(" ");
      outBuffer.append("<TD ALIGN=\"CENTER\">");

      // Reset and AddToArray only make sense when the select list exists, so they share the
      // drive-count test from above.
      if(numPDs != 0)
      {
        outBuffer.append("<INPUT TYPE=\"Reset\" NAME=\"\" VALUE=\"Reset\">");
        outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
        piece = new String("Submit");
        outBuffer.append(piece);
        outBuffer.append(" VALUE=");
        piece = new String("AddToArray");
        outBuffer.append(piece);
        outBuffer.append(" >");
        // This Hotspare button sits inside an HTML comment, so browsers do not show it.
        outBuffer.append("<!--INPUT TYPE=\"Submit\" NAME=");
        piece = new String("Submit");
        outBuffer.append(piece);
        outBuffer.append(" VALUE=");
        piece = new String("Hotspare");
        outBuffer.append(piece);
        outBuffer.append(" -->");
      }
      else
      {
        outBuffer.append("&nbsp;");
      }

      outBuffer.append("</TD>");
      outBuffer.append(" ");
      outBuffer.append("<TD ALIGN=\"CENTER\">");
      // Accept and Undo are written whatever the two lists hold, and the receiver tells them apart
      // only by the VALUE of the shared Submit name.
      outBuffer.append("<INPUT TYPE=\"Submit\" NAME="); 
      piece = new String("Submit");
      outBuffer.append(piece);
      outBuffer.append(" VALUE=");
      piece = new String("Accept");
      outBuffer.append(piece);
      outBuffer.append(" >");
      outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
      piece = new String("Submit");
      outBuffer.append(piece);
      outBuffer.append(" VALUE=");
      piece = new String("Undo");
      outBuffer.append(piece);
      outBuffer.append(" >");
      outBuffer.append("</TD>");
      outBuffer.append(" ");
      outBuffer.append("</TR>");
      outBuffer.append("</TABLE>");
      outBuffer.append("<TABLE WIDTH=100% BORDER=\"0\">");
      outBuffer.append("<TR>");
      outBuffer.append(" ");
      outBuffer.append("<TD ALIGN=\"RIGHT\">");

      // Both hidden fields always post fixed values with the form, whichever button is pressed.
      outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
      piece = new String("deviceType");
      outBuffer.append(piece);
      outBuffer.append(" VALUE=");
      piece = new String("4");
      outBuffer.append(piece);
      outBuffer.append(" >");
      outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
      piece = new String("deviceId");
      outBuffer.append(piece);
      outBuffer.append(" VALUE=");
      piece = new String("1");
      outBuffer.append(piece);
      outBuffer.append(">");

      outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
      // A new value is taken from JavaRAID.getNextRandom on every render and posted back with the
      // form.
      piece = String.valueOf(JavaRAID.getNextRandom());
      outBuffer.append(piece);
      outBuffer.append(" >");

      outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
      piece = new String("Submit");
      outBuffer.append(piece);
      outBuffer.append(" VALUE=");
      piece = new String("Back");
      outBuffer.append(piece);
      outBuffer.append(" >");

      outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
      piece = new String("Submit");
      outBuffer.append(piece);
      outBuffer.append(" VALUE=");
      piece = new String("Next");
      outBuffer.append(piece);
      outBuffer.append(" >");

      outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
      piece = new String("Submit");
      outBuffer.append(piece);
      outBuffer.append(" VALUE=");
      piece = new String("Cancel");
      outBuffer.append(piece);
      outBuffer.append(">");

      outBuffer.append("</TD>");
      outBuffer.append(" ");
      outBuffer.append("</TR>");
      outBuffer.append("</TABLE>");
      outBuffer.append(" ");
      outBuffer.append("<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">");
      outBuffer.append("<TR>");
      outBuffer.append("<TD ALIGN=\"LEFT\" WIDTH=70% >");
      outBuffer.append("<FONT COLOR=white>");
      outBuffer.append("Select Ready drives and add to array.");
      outBuffer.append("</FONT>");
      outBuffer.append("</TD>");

      outBuffer.append("<TD ALIGN=\"RIGHT\">");
      outBuffer.append("<FONT COLOR=white>");
      outBuffer.append("Step 2 of 4");
      outBuffer.append("</font>");
      outBuffer.append(" ");
      outBuffer.append("</TD>");
      outBuffer.append(" ");
      outBuffer.append("</TR>");
      outBuffer.append(" ");
      outBuffer.append("</TABLE>");
      outBuffer.append("</form>");
      outBuffer.append("</CENTER>");
      outBuffer.append("</body>");
      outBuffer.append("</html>");
	  // The success path ends here, after the closing html tag, so nothing below is added to the
	  // buffer.
	  return; 
    }
    else
    {
      // This branch keeps the head already written but adds no body, so the page holds only the
      // redirect script.
      PageSequenceEnforcer refObj = javaraid.getPageEnforcer();
      javaraid.getPageEnforcer();

      // Send the browser back to the start page
      refObj.setCurrentPage(1);
      outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
      // The page is reset to 1 first, then top.location loads index.jsp?error=yes in the outermost
      // window rather than in a frame.
      piece = response.encodeURL("index.jsp?error=yes");
      outBuffer.append("top.location.href = \"");
      outBuffer.append(piece);
      outBuffer.append("\";");
      outBuffer.append("</SCRIPT>");
      outBuffer.append("</HTML>");
	  return; 
    }
  }
}
