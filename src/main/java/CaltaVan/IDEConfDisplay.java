/*
 * Renders the final preview step of the configuration wizard into the caller's StringBuffer.
 * AMIService writes a common head, then lets the page-sequence enforcer decide whether page 27 may
 * be shown and whether its objects are ready. When both hold, it marks page 27 as current and
 * builds a form that posts to FireOperations.jsp. The form shows a physical view beside a logical
 * view, each read from the IDE configuration manager as a Vector of rows, followed by Back, Accept
 * and Cancel buttons. When either check fails, it resets the enforcer to page 1 and redirects the
 * top window to index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import java.util.Vector;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
 * Both fields are overwritten during each call before being read, so no state carries from one
 * render to the next.
 */
public class IDEConfDisplay
    implements AMIServletInterface
{

    /**
     * Scratch holder for the next string to append; each use assigns it first.
     */
    private String text;
    /**
     * Refreshed from the response on every AMIService call.
     */
    private JavaRAID javaraid;

    public IDEConfDisplay()
    {
        text = null;
    }

    /**
     * Builds its output only by appending to outBuffer; request is not read.
     */
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
    {
        javaraid = response.getJavaRAIDObject();
        // The head is shared by both branches because it is written before the sequence check.
        outBuffer.append("<html>");
        outBuffer.append("<head>");
        outBuffer.append("<TITLE>");
        outBuffer.append(" Configuration Wizard ");
        outBuffer.append("</TITLE>");
        outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
        outBuffer.append("<STYLE TYPE='text/css'>");
        outBuffer.append("A:hover {color:#FF0000;}");
        outBuffer.append("</STYLE>");
        outBuffer.append("<script language=\"javascript\">");
        outBuffer.append("<!--//-->");
        outBuffer.append("</script>");
        outBuffer.append("</HEAD>");
        javaraid.getPageEnforcer();
        // Page number checked against the enforcer and then stored as current if the check passes.
        int currentPage = 27;
        // Short-circuit &&: readiness for page 27 is asked only when the enforcer first allows the
        // page to be displayed.
        if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
        {
            // Set before the body is produced, so the enforcer holds 27 as the current page from
            // here on.
            javaraid.getPageEnforcer().setCurrentPage(currentPage);
            outBuffer.append("<body >");
            outBuffer.append(" ");
            outBuffer.append("<CENTER>");
            outBuffer.append("<form method=post action=");
            // The form action goes through encodeURL and is written into the tag unquoted.
            text = String.valueOf(response.encodeURL("FireOperations.jsp"));
            outBuffer.append(text);
            outBuffer.append(" >");
            outBuffer.append("<TABLE WIDTH=100%>");
            outBuffer.append(" ");
            outBuffer.append("<TR>");
            outBuffer.append("<TD ALIGN=\"LEFT\" WIDTH=35%>");
            outBuffer.append("<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">");
            outBuffer.append("<FONT COLOR=\"black\" size=4>");
            outBuffer.append("<B>");
            outBuffer.append(" Configuration Preview:");
            outBuffer.append("</FONT>");
            outBuffer.append("</TD>");
            outBuffer.append("<TD>");
            outBuffer.append("<FONT COLOR=black>");
            outBuffer.append("This is the configuration defined. Click Accept to save this configuration.");
            outBuffer.append("</B>");
            outBuffer.append("</FONT>");
            outBuffer.append(" ");
            outBuffer.append("</TD>");
            outBuffer.append(" ");
            outBuffer.append("</TR>");
            outBuffer.append(" ");
            outBuffer.append("</TABLE>");
            outBuffer.append("<TABLE WIDTH=100% border=1 cellpadding=0 cellspacing=0>");
            outBuffer.append("<TR>");
            outBuffer.append("<TD BGCOLOR=\"#28628E\" ALIGN=\"CENTER\">");
            outBuffer.append("<B>");
            outBuffer.append("<FONT COLOR=white>");
            outBuffer.append("Physical View");
            outBuffer.append("</FONT>");
            outBuffer.append("</B>");
            outBuffer.append("</TD>");
            outBuffer.append("<TD BGCOLOR=\"#28628E\" WIDTH=50%  ALIGN=\"CENTER\">");
            outBuffer.append("<B>");
            outBuffer.append("<FONT COLOR=white>");
            outBuffer.append("Logical View");
            outBuffer.append("</FONT>");
            outBuffer.append("</B>");
            outBuffer.append("</TD>");
            outBuffer.append("</TR>");
            outBuffer.append(" ");
            outBuffer.append("<TR>");
            outBuffer.append("<TD >");
            outBuffer.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0>");
            // Each element of pdView is itself a Vector; a null result skips the rows but still
            // closes the inner table below.
            Vector pdView = javaraid.getIDEConfigurationManager().getPhysicalViewVector();
            if(pdView != null)
            {
                // Only null is tested: an empty Vector writes no rows, and a Vector of any other
                // size is rendered in full.
                int num = pdView.size();
                for(int index = 0; index < num; index++)
                {
                    // each entry holds an image path at 0 and a label at 1
                    Vector pdVec = (Vector)pdView.elementAt(index);
                    outBuffer.append("<tr>");
                    // Tab characters are only whitespace inside the markup and do not change how
                    // the table is displayed.
                    outBuffer.append("	");
                    outBuffer.append("<td>");
                    outBuffer.append("<IMG SRC= \"");
                    // A row with fewer than two elements makes elementAt throw
                    // ArrayIndexOutOfBoundsException; a null element is written as the text null.
                    text = String.valueOf((String)pdVec.elementAt(0));
                    outBuffer.append(text);
                    outBuffer.append("\" border=0>");
                    outBuffer.append("</td>");
                    outBuffer.append("	");
                    outBuffer.append("<td ALIGN=left>");
                    outBuffer.append("	");
                    text = String.valueOf((String)pdVec.elementAt(1));
                    outBuffer.append(text);
                    outBuffer.append("	");
                    outBuffer.append("</td>");
                    outBuffer.append("</tr>");
                }

            }
            outBuffer.append("</table>");
            outBuffer.append("</TD>");
            outBuffer.append("<TD  ALIGN=\"CENTER\">");
            outBuffer.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 >");
            // The logical view is fetched and rendered independently of the physical one, so
            // either side can be empty while the other shows rows.
            Vector ldView = javaraid.getIDEConfigurationManager().getLogicalViewVector();
            if(ldView != null)
            {
                int numOfElements = ldView.size();
                for(int index = 0; index < numOfElements; index++)
                {
                    // Logical rows use the same layout as physical ones, with an image path at
                    // index 0 and a label at index 1, each cast to String.
                    Vector ldVec = (Vector)ldView.elementAt(index);
                    outBuffer.append("<tr>");
                    outBuffer.append("	");
                    outBuffer.append("<td>");
                    outBuffer.append("<IMG SRC= \"");
                    // For example, a row holding path p.gif and label L produces an image cell
                    // with SRC "p.gif" and a left-aligned cell containing L.
                    text = String.valueOf((String)ldVec.elementAt(0));
                    outBuffer.append(text);
                    outBuffer.append("\" border=0>");
                    outBuffer.append("</td>");
                    outBuffer.append("	");
                    outBuffer.append("<td ALIGN=left>");
                    outBuffer.append("	");
                    text = String.valueOf((String)ldVec.elementAt(1));
                    outBuffer.append(text);
                    outBuffer.append("	");
                    outBuffer.append("</td>");
                    outBuffer.append("</tr>");
                }

            }
            outBuffer.append("</table>");
            outBuffer.append("</TD>");
            outBuffer.append(" ");
            outBuffer.append("</TR>");
            outBuffer.append(" ");
            outBuffer.append("</TABLE>");
            outBuffer.append("<TABLE WIDTH=100% BORDER=\"0\">");
            outBuffer.append("<TR>");
            outBuffer.append(" ");
            outBuffer.append("<TD ALIGN=\"RIGHT\">");
            // These hidden fields go with every button press on this form; deviceType is 4 and
            // deviceId is 3 here.
            outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
            text = new String("deviceType");
            outBuffer.append(text);
            outBuffer.append(" VALUE=");
            text = new String("4");
            outBuffer.append(text);
            outBuffer.append(" >");
            outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
            text = new String("deviceId");
            outBuffer.append(text);
            outBuffer.append(" VALUE=");
            text = new String("3");
            outBuffer.append(text);
            outBuffer.append(">");
            outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
            // A fresh value from JavaRAID.getNextRandom is written on each render and posted back
            // as RANDOM.
            text = String.valueOf(JavaRAID.getNextRandom());
            outBuffer.append(text);
            outBuffer.append(" >");
            // All three buttons share the name Submit, so FireOperations.jsp can distinguish them
            // only by the VALUE sent: Back, Accept or Cancel.
            outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
            text = new String("Submit");
            outBuffer.append(text);
            outBuffer.append(" VALUE=");
            text = new String("Back");
            outBuffer.append(text);
            outBuffer.append(" >");
            outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
            text = new String("Submit");
            outBuffer.append(text);
            outBuffer.append(" VALUE=");
            text = new String("Accept");
            outBuffer.append(text);
            outBuffer.append(" >");
            outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
            text = new String("Submit");
            outBuffer.append(text);
            outBuffer.append(" VALUE=");
            text = new String("Cancel");
            outBuffer.append(text);
            outBuffer.append(" >");
            outBuffer.append("</TD>");
            outBuffer.append(" ");
            outBuffer.append("</TR>");
            outBuffer.append("</TABLE>");
            outBuffer.append(" ");
            outBuffer.append("<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">");
            outBuffer.append("<TR>");
            outBuffer.append("<TD ALIGN=\"LEFT\" WIDTH=70% >");
            outBuffer.append("<FONT COLOR=white>");
            outBuffer.append("Click Accept to save configuration.");
            outBuffer.append("</FONT>");
            outBuffer.append("</TD>");
            outBuffer.append("<TD ALIGN=\"RIGHT\">");
            outBuffer.append("<FONT COLOR=white>");
            // Fixed footer text; it does not come from the enforcer's page number.
            outBuffer.append("Step 4 of 4");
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
            return;
        } else
        {
            // page requested out of sequence: reset and send the browser back to the start page
            PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
            javaraid.getPageEnforcer();
            // Resets the enforcer to page 1 before emitting the redirect; no body markup is
            // written in this branch.
            pageEnforcer.setCurrentPage(1);
            // Assigning top.location.href navigates the outermost window, so the redirect applies
            // to the whole window even when this page is shown inside a frame.
            outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            text = response.encodeURL("index.jsp?error=yes");
            outBuffer.append("top.location.href = \"");
            outBuffer.append(text);
            outBuffer.append("\";");
            outBuffer.append("</SCRIPT>");
            // The document ends right after the script, with the earlier head as its only other
            // content.
            outBuffer.append("</HTML>");
            return;
        }
    }
}
