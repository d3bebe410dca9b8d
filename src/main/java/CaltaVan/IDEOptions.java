/*
 * Builds the IDE RAID options form and lets a user with full access post changes. After checking
 * page 12 with the shared page-sequence enforcer, the handler writes a head whose confirmMesg
 * script warns about log truncation only for full-access users. It then sets the body color from
 * the OEM id and reads the root object manager's options list. A non-empty list yields a form
 * posting to FireOperations.jsp, with hidden success, error, device and field-count values
 * followed by one row per option; an empty or null list yields a notice instead. An
 * out-of-sequence request resets the current page to 1 and redirects the top frame to the index.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class IDEOptions implements AMIServletInterface {
    /**
     * Scratch holder for each value before it is appended; it is reused for every field, so it
     * holds only the last one written.
     */
    private String         text        = null;
    /**
     * Set again at the start of every call from the response, so no request relies on an earlier
     * value.
     */
    private JavaRAID     javaraid    = null;

    @Override
	    public void AMIService ( RALMEFENRequest request, RALMEFENResponse response,
                             StringBuffer outBuffer )
    {

        javaraid = response.getJavaRAIDObject();
        PageSequenceEnforcer   pageEnforcer  = javaraid.getPageEnforcer();

        // Page number checked against and stored in the enforcer; the redirect branch replaces it
        // with 1.
        int requiredPage =  12;

        // Both checks must pass; otherwise the else branch redirects and none of the form is
        // written.
        if ((javaraid.getPageEnforcer().CanDisplayPageNow(requiredPage))
            && (javaraid.getPageEnforcer().areObjectsReadyForPage (requiredPage))) {
                // Marked current before any output, so the enforcer sees this page as the last one
                // shown.
                javaraid.getPageEnforcer().setCurrentPage(requiredPage);

                outBuffer.append ("<html>");
                outBuffer.append ("<head>");

                outBuffer.append ("<SCRIPT language=\"Javascript\">");
                // The function is always written because the log size select calls it on change;
                // without full access its body is empty and no warning appears.
                outBuffer.append ("function confirmMesg() {\t");
                             
                if (javaraid.getDalneFen().isAllAccess()){
                outBuffer.append ( "\t\talert(\"Change of Activity Log Size may truncate the Log File.\");\t" );
}
            outBuffer.append ("   }");
                outBuffer.append ("</SCRIPT>");
                outBuffer.append ("</head>");

                outBuffer.append ("<body bgcolor=");
                // The OEM id indexes the color table directly, so an id outside the array's range
                // throws ArrayIndexOutOfBoundsException before the body tag is finished.
                text = new String(""  + CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
                outBuffer.append (text);
                outBuffer.append (">");

                // Indexes 0, 1, 3, 4, 5 and 7 are appended as raw text inside input tags, while
                // indexes 6 and 8 are lists of option triples; index 2 is never read. Only
                // emptiness is checked, so a list shorter than nine entries throws
                // IndexOutOfBoundsException partway through the form.
                ArrayList optionList = javaraid.getRootObjectManager().getOptionsList();

                if (optionList != null && optionList.size() > 0) {
                    // A fresh value from getNextRandom is added to the return address, so the
                    // address is IDEOptions.jsp?random= followed by that value.
                    String source = "IDEOptions.jsp?random=" +  JavaRAID.getNextRandom();
                    // The address is passed through JavaRAID.encode before it goes into the hidden
                    // successPage field.
                    String encodedURL = JavaRAID.encode (source);

                    //print details of OptionsPage
                    outBuffer.append ("<form name=\"Options\" action=");
                    // The form posts to FireOperations.jsp, with that address run through the
                    // response's encodeURL.
                    text = new String("" + response.encodeURL ("FireOperations.jsp"));
                    outBuffer.append (text);
                    outBuffer.append (" method=\"post\">");

                    //pass on the encoded url in a hidden field for the
                    //successPage. The OperationsServelt would use this
                    //URL to redirect any status feedback to
                    outBuffer.append ("<input type=hidden name=\"");
                    text = new String("successPage");
                    outBuffer.append (text);
                    outBuffer.append ("\" value=");
                    text = new String("" + encodedURL);
                    outBuffer.append (text);
                    outBuffer.append (">");
                    outBuffer.append ("</input>");

                    // The error address carries the page to return to and a fixed message, and it
                    // is encoded the same way as the success address.
                    source = "error.jsp?forward=IDEOptions.jsp&msg=SetOptions Failed";

                    encodedURL = JavaRAID.encode (source);
                    //pass on the encoded url in a hidden field for the
                    //errorPage. The OperationsServelt would use this
                    //URL to redirect any status feedback to
                    outBuffer.append ("<input type=hidden name=\"");
                    text = new String("errorPage");
                    outBuffer.append (text);
                    outBuffer.append ("\" value=\"");
                    text = new String("" +encodedURL);
                    outBuffer.append (text);
                    outBuffer.append ("\" >");
                    outBuffer.append ("</input>");

                    outBuffer.append ("<input type=hidden name=\"");
                    text = new String("deviceType");
                    outBuffer.append (text);
                    outBuffer.append ("\" value=");
                    // Fixed codes posted as deviceType and deviceOper; they are written as given
                    // and are not derived from the options list.
                    text = new String("16");
                    outBuffer.append (text);
                    outBuffer.append (" >");
                    outBuffer.append ("</input>");

                    outBuffer.append ("<input type=hidden name=\"");
                    text = new String("deviceOper");
                    outBuffer.append (text);
                    outBuffer.append ("\" value=");
                    text = new String("17");
                    outBuffer.append (text);
                    outBuffer.append (" >");
                    outBuffer.append ("</input>");

                // numFields is 9, the highest param number used; no param3 field is written, so
                // the controls run param1, param2 and param4 through param9.
                outBuffer.append ("<input type=\"hidden\" name=\"numFields\" value=\"9\">");
                outBuffer.append ("<table border=1 cellpadding=0 cellspacing=0>");
                outBuffer.append ("<tr bgcolor=\"#28628E\">");
                outBuffer.append ("<td colspan=2 align=center>");
                outBuffer.append ("<font color=white size =3>");
                outBuffer.append ("<b>");
                        outBuffer.append ( "IDERAID Options " );
                        outBuffer.append ( "</b>" );
                        outBuffer.append ( "</font>" );
                        outBuffer.append ( "</td>" );
                outBuffer.append ("</tr>");


                outBuffer.append ("<tr>");
                outBuffer.append ("<td width=70%>");
                outBuffer.append ("<font color=\"black\" size=3>");
                outBuffer.append ("<b>");
                        outBuffer.append ( "Fail PhysicalDrive if Error Threshold Reached" );
                outBuffer.append ("</b>");
                outBuffer.append ("</font>");
                outBuffer.append ("</td>");
                outBuffer.append ("<td width=30%>");
                // Each checkbox posts 1 only when checked; the text from the options list is
                // placed inside the tag before it closes, so it becomes part of the box's
                // attributes.
                outBuffer.append ("<input type=\"checkbox\" name=\"param1\" value=\"1\" ");
                // Concatenating with an empty string turns a null entry into the text null inside
                // the tag rather than throwing.
                text = new String("" + optionList.get(0));
                outBuffer.append (text);
                        outBuffer.append ( " >" );
                        outBuffer.append ("</td>");
                outBuffer.append ("</tr>");

                        outBuffer.append ( "<!--Renamed the option Start Rebuilding if Error Threshold Reached to : -->" );

                        outBuffer.append ( "<td >" );
                        outBuffer.append ( "<font color=\"black\" size=3>" );
                        outBuffer.append ( "<b>" );
                        outBuffer.append ( "Auto Rebuild on Degraded Drive" );
                        outBuffer.append ( "</b>" );
                        outBuffer.append ( "</font>" );
                        outBuffer.append ( "</td>" );
                        outBuffer.append ( "<td>" );
                        outBuffer.append ( "<input type=\"checkbox\" name=\"param2\" value=\"1\" " );
                        text = new String("" + optionList.get(1));
                        outBuffer.append (text);
                        outBuffer.append ( ">" );
                        outBuffer.append ( "</td>" );
                outBuffer.append ("</tr>");

                        outBuffer.append ( "<td >" );
                        outBuffer.append ( "<font color=\"black\" size=3>" );
                        outBuffer.append ( "<b>" );
                        outBuffer.append ( "Stop Rebuilding if Rebuilding Error Threshold Reached" );
                        outBuffer.append ( "</b>" );
                        outBuffer.append ( "</font>" );
                        outBuffer.append ( "</td>" );
                        outBuffer.append ( "<td>" );
                        outBuffer.append ( "<input type=\"checkbox\" name=\"param4\" value=\"1\" " );
                        // param4 reads index 3; index 2 is skipped and nothing is written for it.
                        text = new String("" + optionList.get(3));
                        outBuffer.append (text);
                        outBuffer.append ( ">" );
                        outBuffer.append ( "</td>" );
                outBuffer.append ("</tr>");

                        outBuffer.append ( "<td >" );
                outBuffer.append ("<font color=\"black\" size=3>");
                outBuffer.append ("<b>");
                        outBuffer.append ( "Make Contents of Array drives identical after Consistency error found" );
                outBuffer.append ("</b>");
                outBuffer.append ("</font>");
                outBuffer.append ("</td>");
                outBuffer.append ("<td>");
                outBuffer.append ("<input type=\"checkbox\" name=\"param5\" value=\"1\" ");
                text = new String("" + optionList.get(4));
                outBuffer.append (text);
                        outBuffer.append ( ">" );
                        outBuffer.append ("</td>");
                outBuffer.append ("</tr>");


                        // The label cells for param6 sit inside HTML comments, so the browser
                        // shows no row content, yet the hidden input between the comments is still
                        // posted with value 0.
                        outBuffer.append ( "<!--" );
                outBuffer.append ("<td >");
                outBuffer.append ("<font color=\"black\" size=3>");
                outBuffer.append ("<b>");
                        outBuffer.append ( "Delete Activity Log file when it reaches maximum Allowed Size" );
                        outBuffer.append ("</b>");
                        outBuffer.append ("</font>");
                        outBuffer.append ("</td>");
                        outBuffer.append ("<td>");
                        outBuffer.append ( "-->" );
                        outBuffer.append ( "<input type=\"hidden\" name=\"param6\" value=\"0\" " );
                        // The entry at index 5 is still appended inside the hidden tag, as with
                        // the checkboxes.
                        text = new String("" + optionList.get(5));
                        outBuffer.append (text);
                        outBuffer.append ( ">" );
                        outBuffer.append ( "<!--" );
                outBuffer.append ("</td>");
                        outBuffer.append ( "-->" );
                outBuffer.append ("</tr>");


                outBuffer.append ("<td >");
                outBuffer.append ("<font color=\"black\" size=3>");
                outBuffer.append ("<b>");
                       outBuffer.append ( "Activity Log file Size" );
                outBuffer.append ("</b>");
                outBuffer.append ("</font>");
                outBuffer.append ("</td>");
                outBuffer.append ("<td>");
                   // Changing the size calls confirmMesg, which shows the truncation warning only
                   // to full-access users.
                   outBuffer.append ("<select name=\"param7\" onChange=\"return confirmMesg()\">");

                    // Each element must be an ArrayList of at least three items: item 0 becomes
                    // the option value, item 1 is raw text inside the option tag and item 2 is the
                    // visible label. A triple of a, b and c is written as value a, then b inside
                    // the tag, then the label c. A null or empty list leaves the select empty.
                    ArrayList logSizeList = (ArrayList) optionList.get(6);
                    ArrayList option = null;

                    if (logSizeList != null && logSizeList.size() > 0) {
                       for (int i=0; i < logSizeList.size(); i++) {
                            option = (ArrayList)logSizeList.get(i);

                            outBuffer.append ("<option value=\"");
                            text = new String("" + option.get(0));
                            outBuffer.append (text);
                            outBuffer.append ("\"  ");
                            text = new String("" + option.get(1));
                            outBuffer.append (text);
                            outBuffer.append (" >");
                            outBuffer.append (" ");
                            text = new String("" + option.get(2));
                            outBuffer.append (text);
                       }
                    }
                outBuffer.append ("</select>");
                outBuffer.append ("</td>");
                outBuffer.append ("</tr>");

                outBuffer.append ("<td >");
                outBuffer.append ("<font color=\"black\" size=3>");
                outBuffer.append ("<b>");
                        outBuffer.append ( "Enable SMART on Physical Drive" );
                outBuffer.append ("</b>");
                outBuffer.append ("</font>");
                outBuffer.append ("</td>");
                outBuffer.append ("<td>");
                outBuffer.append ("<input type=\"checkbox\" name=\"param8\" value=\"1\" ");
                text = new String("" + optionList.get(7));
                outBuffer.append (text);
                        outBuffer.append ( " >" );
                outBuffer.append ("</td>");
                outBuffer.append ("</tr>");

                outBuffer.append ("<td >");
                outBuffer.append ("<font color=\"black\" size=3>");
                outBuffer.append ("<b>");
                        outBuffer.append ( "SMART Poll interval" );
                outBuffer.append ("</b>");
                outBuffer.append ("</font>");
                outBuffer.append ("</td>");
                outBuffer.append ("<td>");
                outBuffer.append ("<select name=\"param9\">");

                    // Same triple layout as the log size list (value, raw tag text, then label); a
                    // null or empty list gives an empty select.
                    ArrayList pollList = (ArrayList) optionList.get(8);
                    ArrayList pollOption = null;

                    if (pollList != null && pollList.size() > 0) {
                       for (int i=0; i < pollList.size(); i++) {
                            pollOption = (ArrayList)pollList.get(i);

                            outBuffer.append ("<option value=\"");
                            text = new String("" + pollOption.get(0));
                            outBuffer.append (text);
                            outBuffer.append ("\"  ");
                            text = new String("" + pollOption.get(1));
                            outBuffer.append (text);
                            outBuffer.append (" >");
                            outBuffer.append (" ");
                            text = new String("" + pollOption.get(2));
                            outBuffer.append (text);
                       }
                    }
                outBuffer.append ("</select>");
                outBuffer.append ("</td>");
                outBuffer.append ("</tr>");


                   // Submit and reset appear only with full access, so other users see the current
                   // settings with no way to post them.
                   if (javaraid.getDalneFen().isAllAccess()){
                        outBuffer.append ("<tr>");
                        outBuffer.append ("<td align=center colspan=2>");
                        outBuffer.append ("<input type=submit name=Submit value=Set>");
                        outBuffer.append ("</input>");
                        outBuffer.append ("<input type=reset name=Reset>");
                        outBuffer.append ("</input>");
                        outBuffer.append ("</td>");
                        outBuffer.append ("</tr>");
}
                        // The table and form are closed only in this branch, which is the only one
                        // that opened them.
                        outBuffer.append ("</table>");
                    outBuffer.append ("</form>");

                } //else branch means no options
                else {
                    // Reached when the options list is null or empty; the page then holds only
                    // this notice.
                    outBuffer.append ("<font color=red size=4>");
                    outBuffer.append ("No Options found ");
                    outBuffer.append ("</font>");
                }


                // Closed for both the form and the notice, since both follow the body tag written
                // above.
                outBuffer.append ("</body>");
        }
        //some variation in expected page sequence user tried to jump this page
        else {
            pageEnforcer = javaraid.getPageEnforcer();
            requiredPage = 1;

           // Resetting to page 1 makes the sequence start again from the index page that the
           // script loads.
           pageEnforcer.setCurrentPage (requiredPage);
           outBuffer.append ("<SCRIPT LANGUAGE=\"JavaScript\">");
           String indexURL = response.encodeURL ("index.jsp?error=yes");
           outBuffer.append ("top.location.href = \"");
           outBuffer.append (indexURL);
           outBuffer.append ("\";");
           outBuffer.append ("</SCRIPT>");
           outBuffer.append ("</HTML>");

            // Returning here skips the closing html tag below, since this branch has already
            // written its own closing tag.
            return;
        }

        outBuffer.append ("</html>");

    }

}
