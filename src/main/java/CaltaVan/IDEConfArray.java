/*
 * Renders the array-definition step of an HTML configuration wizard into the caller's
 * StringBuffer, all through AMIService. Each call first writes a shared page head. It then asks
 * the page-sequence enforcer whether page 25 may be shown and whether its objects are ready. If
 * both hold, it records page 25 as current and builds a form that posts to FireOperations.jsp,
 * listing selectable physical drives and the drives already grouped into arrays, both read from
 * the IDE configuration manager. Otherwise it resets the enforcer to page 1 and writes a script
 * that sends the top window to index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import BelveRex.IDEBelveRex.IDEConfigurationManager;

import java.util.ArrayList;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
 * Both fields are reassigned during every call before they are read, so nothing from an earlier
 * call affects the page produced.
 */
public class IDEConfArray
    implements AMIServletInterface
{

    /**
     * Holds the last string built before an append; every use assigns it first, so its earlier
     * value never matters.
     */
    private String text;
    /**
     * Taken from the response at the start of each AMIService call, so it refers to the object
     * handed over with the current request.
     */
    private JavaRAID javaraid;

    public IDEConfArray()
    {
        text = null;
    }

    /**
     * Produces its result only by appending to outBuffer; the request argument is never read, and
     * the response is used only for the JavaRAID object and encodeURL.
     */
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
    {
        javaraid = response.getJavaRAIDObject();
        // The head is written before the sequence check, so both the wizard page and the redirect
        // branch begin with it.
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
        // The number this page goes by in the enforcer; the same value is checked below and then
        // stored as the current page.
        int currentPage = 25;
        // Both conditions must hold; because of &&, readiness is checked only after the enforcer
        // has allowed the page.
        if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
        {
            // Stored before any body markup is written, so the enforcer treats page 25 as current
            // from this point on.
            javaraid.getPageEnforcer().setCurrentPage(currentPage);
            outBuffer.append("<body >");
            outBuffer.append(" ");
            outBuffer.append("<CENTER>");
            outBuffer.append("<form method=post action=");
            // The action URL goes through response.encodeURL and is then written into the tag
            // without quotes.
            text = String.valueOf(response.encodeURL("FireOperations.jsp"));
            outBuffer.append(text);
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
            // Each element of pdList is itself an ArrayList; pdCount is kept because it also
            // decides which buttons appear further down.
            IDEConfigurationManager confManager = javaraid.getIDEConfigurationManager();
            ArrayList pdList = confManager.getPDListForConfig();
            int pdCount = pdList.size();
            // An empty drive list writes a text note in place of the select box, so param1 is then
            // not part of the form at all.
            if(pdCount != 0)
            {
                // MULTIPLE lets several drives be picked; on submit the browser sends one param1
                // value for each selected option, and each value is a drive id.
                outBuffer.append("<SELECT MULTIPLE NAME=");
                text = new String("param1");
                outBuffer.append(text);
                outBuffer.append(" SIZE=\"8\" COL=\"30\">");
                for(int index = 0; index < pdCount; index++)
                {
                    // each entry holds the drive label at 0 and its id at 1
                    ArrayList pdInfo = (ArrayList)pdList.get(index);
                    outBuffer.append("<OPTION value=");
                    // The id must be stored as a Short or this cast throws ClassCastException; for
                    // example, an entry with label X and id 3 yields <OPTION value=3 >X</OPTION>.
                    text = String.valueOf((Short)pdInfo.get(1));
                    outBuffer.append(text);
                    outBuffer.append(" >");
                    text = String.valueOf((String)pdInfo.get(0));
                    outBuffer.append(text);
                    outBuffer.append("</OPTION>");
                }

                outBuffer.append("</select>");
            } else
            {
                outBuffer.append("No More Physical Drives");
            }
            outBuffer.append("</TD>");
            outBuffer.append(" ");
            outBuffer.append("<TD ALIGN=\"CENTER\" width=\"60%\">");
            outBuffer.append("<table border=0 cellspacing=0 cellpadding=0>");
            // Read through a second getIDEConfigurationManager call rather than the confManager
            // local; each element is again an ArrayList.
            ArrayList raidArrayList = javaraid.getIDEConfigurationManager().getPDListInArrays();
            // Rows are written only when the list exists and its size is not exactly one. A null
            // list or a one-element list leaves the inner table empty, and an empty list passes
            // the test but the loop writes no rows.
            if(raidArrayList != null && raidArrayList.size() != 1)
            {
                int numElements = raidArrayList.size();
                for(int index = 0; index < numElements; index++)
                {
                    // each entry holds an image path at 0 and a label at 1
                    ArrayList entry = (ArrayList)raidArrayList.get(index);
                    outBuffer.append("<tr>");
                    outBuffer.append("<td>");
                    outBuffer.append("<IMG SRC=\"");
                    // A null path or label is written as the text null, because
                    // String.valueOf(Object) renders null that way; a non-String element makes the
                    // cast throw.
                    text = String.valueOf((String)entry.get(0));
                    outBuffer.append(text);
                    outBuffer.append("\" border=0>");
                    outBuffer.append("</td>");
                    outBuffer.append("<td ALIGN=left>");
                    text = String.valueOf((String)entry.get(1));
                    outBuffer.append(text);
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
            // Reuses pdCount from the drive list: when no drives remain, the Reset and AddToArray
            // buttons are replaced by a non-breaking space.
            if(pdCount != 0)
            {
                outBuffer.append("<INPUT TYPE=\"Reset\" NAME=\"\" VALUE=\"Reset\">");
                outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
                text = new String("Submit");
                outBuffer.append(text);
                outBuffer.append(" VALUE=");
                text = new String("AddToArray");
                outBuffer.append(text);
                outBuffer.append(" >");
                outBuffer.append("<!--INPUT TYPE=\"Submit\" NAME=");
                text = new String("Submit");
                outBuffer.append(text);
                outBuffer.append(" VALUE=");
                text = new String("Hotspare");
                outBuffer.append(text);
                outBuffer.append(" -->");
            } else
            {
                outBuffer.append("&nbsp;");
            }
            outBuffer.append("</TD>");
            outBuffer.append(" ");
            outBuffer.append("<TD ALIGN=\"CENTER\">");
            // Accept and Undo are written whatever pdCount is, so they appear even when the drive
            // list is empty.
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
            text = new String("Undo");
            outBuffer.append(text);
            outBuffer.append(" >");
            outBuffer.append("</TD>");
            outBuffer.append(" ");
            outBuffer.append("</TR>");
            outBuffer.append("</TABLE>");
            outBuffer.append("<TABLE WIDTH=100% BORDER=\"0\">");
            outBuffer.append("<TR>");
            outBuffer.append(" ");
            outBuffer.append("<TD ALIGN=\"RIGHT\">");
            // Every submit button is named Submit, so the receiving page can tell them apart only
            // by the VALUE sent; the hidden deviceType 4 and deviceId 1 fields go with every
            // submission of this form.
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
            text = new String("1");
            outBuffer.append(text);
            outBuffer.append(">");
            outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
            // A new value from JavaRAID.getNextRandom is embedded on each render and posted back
            // under the name RANDOM.
            text = String.valueOf(JavaRAID.getNextRandom());
            outBuffer.append(text);
            outBuffer.append(" >");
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
            text = new String("Next");
            outBuffer.append(text);
            outBuffer.append(" >");
            outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
            text = new String("Submit");
            outBuffer.append(text);
            outBuffer.append(" VALUE=");
            text = new String("Cancel");
            outBuffer.append(text);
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
            // Fixed footer text; it is not computed from the enforcer's page number.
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
            return;
        } else
        {
            // page requested out of sequence: reset and send the browser back to the start page
            PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
            javaraid.getPageEnforcer();
            // Only the enforcer's state is changed here: it is put back to page 1 before the
            // redirect markup is written.
            pageEnforcer.setCurrentPage(1);
            // No body is written in this branch; the script runs as the browser parses it, and
            // assigning top.location.href replaces the outermost window rather than a single
            // frame.
            outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            // The error flag travels in the query string, and the URL passes through encodeURL
            // like the form action does.
            text = response.encodeURL("index.jsp?error=yes");
            outBuffer.append("top.location.href = \"");
            outBuffer.append(text);
            outBuffer.append("\";");
            outBuffer.append("</SCRIPT>");
            // Closes the document right after the script, so the head written earlier is the only
            // other content.
            outBuffer.append("</HTML>");
            return;
        }
    }
}
