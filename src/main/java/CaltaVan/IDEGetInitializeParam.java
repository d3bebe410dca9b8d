/*
 * Renders a form that asks the user for an initialization type and posts it, together with the
 * device fields from the incoming request, to FireOperations.jsp. AMIService takes the JavaRAID
 * object from the response first, because the success and error URLs are encoded through it. It
 * then appends the hidden transaction fields, a random value, a one-row table of two radio buttons
 * sharing the name param1, and the buttons, all in one form. Request values pass through
 * escapeHtml before they reach quoted attributes.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

/**<code>IDEGetInitializeParam</code> get parameters for initialization from user .
 *The chosen initialization type (fast or full) is posted to <code>FireOperations.jsp</code>.
 *
 *@see JavaRAID
 *
 *@see RALMEFEN.AMIServletInterface
 *@see RALMEFEN.RALMEFENRequest
 *@see RALMEFEN.RALMEFENResponse
 *
 */
public class IDEGetInitializeParam implements AMIServletInterface
{
    /**
     * Scratch holder reused for each appended piece; its value means nothing from one step to the
     * next.
     */
    private String fragment = null;
    /**
     * Reassigned on every call, so it always refers to the object from the current request's
     * response.
     */
    private JavaRAID javaraid = null;


    /** If any requirement other than transaction is required for this servlet , then it can be handled in this function .
     *
     * @param request - The Request imlementation object.
     * @param response - The Response imlementation object.
     * @param outBuffer - Buffer object where all out put should go.
     */
    public void AMIService(RALMEFENRequest request ,RALMEFENResponse response , StringBuffer outBuffer )
    {
            /*--------------------------- Setting JavaRAID Object --------------------------------*/
                    // Getting JavaRAID object from response .
                    javaraid = (JavaRAID)response.getJavaRAIDObject();
            /*--------------------------------------------------------------------------------------------------------*/


            /*--------------------------- Display initialize Page ----------------------------------------------------*/
            //Normal call will come here

                    //---- Structure of the page will be like this -----------------
                    // Success Error page--------------
                    // device id--------------------
                    // operation ---------------
                    // Initialization type --------------
                    //

                    //HTML head start here
                    outBuffer.append("<html>");
                outBuffer.append("<head>");

                // This script block holds no code, so nothing on this page is checked in the
                // browser before the form is posted.
                outBuffer.append("<SCRIPT language=\"Javascript\">");
                 outBuffer.append("</SCRIPT>");

                outBuffer.append("</head>");
                outBuffer.append("<body >");

                // Every field appended before the closing form tag below is posted to this action
                // with the POST method.
                outBuffer.append("<form name=\"Initialize\" action=");
                            fragment=new String("" + response.encodeURL("FireOperations.jsp"));
                        outBuffer.append(fragment);
                        outBuffer.append(" method=\"post\">");



                //--------------------- Success Page-------------------------//
                outBuffer.append("<input type=hidden name=\"");
                            fragment = new String("successPage");
                        outBuffer.append(fragment);
                        outBuffer.append("\" value=");

                        // The success URL is built in two steps: encodeURL is applied to
                        // InitOp.jsp, then javaraid.encode is applied to that result.
                        fragment=new String("" + javaraid.encode(response.encodeURL("InitOp.jsp")));
                        outBuffer.append(fragment);
                        outBuffer.append(" >");
                    outBuffer.append("</input>");
                //--------------------- End  -------------------------------//


                      //-------------------Error Page-----------------------------//
                String errorLink = "error.jsp?forward=InitOp.jsp&msg=Initialize Failed";
                // encodeURL runs on the full link, query string included, and javaraid.encode then
                // wraps the result, so the forward target and the message are both carried inside
                // the encoded value.
                errorLink = response.encodeURL(errorLink);
                String errorURL = javaraid.encode(errorLink);
                outBuffer.append("<input type=hidden name=\"");
                            fragment = new String("errorPage");
                        outBuffer.append(fragment);
                        outBuffer.append("\" value=\"");

                            fragment=new String("" + errorURL);
                            outBuffer.append(fragment);
                            outBuffer.append("\" >");
                    outBuffer.append("</input>");
                    //--------------------- End -------------------------------//

                    //-------------------deviceType --------------------------//
                        outBuffer.append("<input type=hidden name=\"");
                            fragment = new String("deviceType");
                            outBuffer.append(fragment);
                            outBuffer.append("\" value=\"");
                            // Prefixing "" turns a missing parameter into the text "null", so
                            // escapeHtml never receives null and deviceType is always part of the
                            // post.
                            fragment=new String(escapeHtml("" + request.getParameter("deviceType")));
                            outBuffer.append(fragment);
                            outBuffer.append("\" >");
                        outBuffer.append("</input>");
                    //--------------------- End ----------------------------//

                    //-------------------deviceId --------------------------//
                        outBuffer.append("<input type=hidden name=\"");
                            fragment = new String("deviceId");
                            outBuffer.append(fragment);
                            outBuffer.append("\" value=\"");
                            // Same handling as deviceType: an absent deviceId is posted as the
                            // string "null".
                            fragment=new String(escapeHtml("" + request.getParameter("deviceId")));
                            outBuffer.append(fragment);
                            outBuffer.append("\" >");
                        outBuffer.append("</input>");
                    //--------------------- End ----------------------------//

                    //-------------------deviceOper --------------------------//
                        outBuffer.append("<input type=hidden name=\"");
                            fragment = new String("deviceOper");
                            outBuffer.append(fragment);
                            outBuffer.append("\" value=\"");
                            // The deviceOper value from the request that opened this page is
                            // posted back with only HTML escaping applied.
                            fragment=new String(escapeHtml("" + request.getParameter("deviceOper")));
                            outBuffer.append(fragment);
                            outBuffer.append("\" >");
                        outBuffer.append("</input>");
                    //--------------------- End ----------------------------//


                    outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
                        // getNextRandom is called on the JavaRAID class, not on the per-request
                        // object fetched at the start.
                        fragment=new String("" + JavaRAID.getNextRandom());
                    outBuffer.append(fragment);
                    outBuffer.append(">");

                //------------------ Existing transaction end here --------------------------------------------------//


                    outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=\"2\">");

                //---------------------------- Init section start here ---------------------------------//
                    outBuffer.append("<table border=1 cellpadding=0 cellspacing=0>");
                    // The header cell spans two columns so that it sits above both option cells in
                    // the row below.
                    outBuffer.append("<tr bgcolor=\"#28628E\">");
                    // Put head here
                        outBuffer.append("\t\t");
                        outBuffer.append("<td colspan=2 align=left>");
                            outBuffer.append("<font color=white size =3>");
                            outBuffer.append("<b>");
                            outBuffer.append("Select Initialization Type ");
                            outBuffer.append("</b>");
                            outBuffer.append("</font>");
                        outBuffer.append("\t\t");
                        outBuffer.append("</td>");
                    outBuffer.append("\t");
                    outBuffer.append("</tr>");

                    outBuffer.append("\t");
                    outBuffer.append("<tr>");

                        //--------- Write Option list Here (1 = fast, 2 = full) ----------------//
                        outBuffer.append("\t\t\t\t");
                        outBuffer.append("<td>");

                            // Both radio buttons share the name param1, so the browser submits
                            // only the selected one; Fast is preselected, so an untouched form
                            // posts param1=1.
                            outBuffer.append("<input type=\"radio\" name=\"param1\" value=");
                            fragment = new String("1");
                            outBuffer.append(fragment);
                             outBuffer.append(" checked>");
                            outBuffer.append(" Fast");
                        outBuffer.append("</td>");

                        outBuffer.append("\t\t");
                        outBuffer.append("<td>");
                            // Choosing Full clears Fast, because both buttons are in the same
                            // group, and the post then carries param1=2.
                            outBuffer.append("<input type=\"radio\" name=\"param1\" value=");
                            fragment = new String("2");
                            outBuffer.append(fragment);
                             outBuffer.append(" >");
                            outBuffer.append(" Full");
                        outBuffer.append("</td>");

                    outBuffer.append("\t");
                    outBuffer.append("</tr>");
                        //--------- End here-----------------------------------//


                        //------------------- Start Button here -----------------//
                    outBuffer.append("<tr>");
                        outBuffer.append("\t");
                        outBuffer.append("<td align=center colspan=2>");
                        outBuffer.append("\t\t");
                        // Submit sends the selected param1 together with every hidden field above;
                        // Reset puts the selection back to Fast.
                        outBuffer.append("<input type=submit name=Submit value=Go>");
                        outBuffer.append("</input>");
                        outBuffer.append("\t\t");
                        outBuffer.append("<input type=reset name=Reset>");
                        outBuffer.append("</input>");
                        outBuffer.append("\t");
                        outBuffer.append("</td>");
                    outBuffer.append("</tr>");

                    //--------------------- End --------------------------------//

                outBuffer.append("</table>");
                //------ Init Section end here-------------------------------------//

                outBuffer.append("</form>");

                // Closes the body and page; the form and table were already closed above.
                outBuffer.append("</body>");
                outBuffer.append("</html>");

            /*----------------------------------- End -----------------------------------*/
    }

    /** Escapes text for use inside a quoted HTML attribute. */
    private static String escapeHtml(String text)
    {
        // Gets its result in one pass, replacing each of the five listed characters with its
        // entity and copying all others; for example <a href="x"> becomes &lt;a
        // href=&quot;x&quot;&gt;.
        StringBuffer escaped = new StringBuffer();
        for(int i=0;i<text.length();i++)
        {
            char c = text.charAt(i);
            switch(c)
            {
                // Each character of the original text is examined once, so an ampersand introduced
                // by an earlier replacement is never turned into &amp;amp;.
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        // An empty input returns an empty string; a null input would fail at text.length(), which
        // every caller here prevents by prefixing "".
        return escaped.toString();
    }

}
