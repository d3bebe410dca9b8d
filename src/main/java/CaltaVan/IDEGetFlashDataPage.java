/*
 * Renders an upload form whose file field and hidden transaction fields are posted as multipart
 * data to FireOperations.jsp. AMIService takes the JavaRAID object from the response first, then
 * appends the head with its script, the file chooser and buttons, and then, inside the same form,
 * the success URL, the error URL, three device fields copied from the request, and a random value.
 * Request values pass through escapeHtml before they are placed in quoted attributes.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

/** This class shows a form where the user picks a firmware file, which is
 *posted as multipart form data to <code>FireOperations.jsp</code>.
 *
 *<P>On success control goes to <code>InitOp.jsp.</code>
 *
 *@see JavaRAID
 *
 *@see RALMEFEN.AMIServletInterface
 *@see RALMEFEN.RALMEFENRequest
 *@see RALMEFEN.RALMEFENResponse
 */
public class IDEGetFlashDataPage implements AMIServletInterface
{
    /**
     * Scratch holder reused for each appended piece; its value means nothing from one step to the
     * next.
     */
    private String fragment = null;
    /**
     * Set again on every call; it must be in place before the success and error URLs can be
     * encoded.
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


            /*--------------------------- Display flash Page ---------------------------------------------------------*/

                    //---- Structure of the page will be like this -----------------
                    // fileBrowse .
                    // Success Error page--------------
                    // device id--------------------
                    // operation ---------------
                    //


                    //HTML head start here
                outBuffer.append("<html>");
                outBuffer.append("<head>");


                //Use javascript for validations
                outBuffer.append("<SCRIPT language=\"Javascript\">");
                // checkValue reads param1 of a form named setRebuild and rejects any value below
                // 0, above 100 or equal to 0. For example, 50 passes, while 0 or 101 raise the
                // alert and make the function return false. A passing value falls through with no
                // return value.
                outBuffer.append("function checkValue(){");
                    outBuffer.append("  var rebuildRate = document.setRebuild.param1.value;");

                    outBuffer.append("  if ( rebuildRate < 0 || rebuildRate > 100 || rebuildRate == 0)  {");
                        outBuffer.append("    alert('Rebuild Rate Should be 0 < rate < 100');");
                        outBuffer.append("    return false;");
                    outBuffer.append("  }");
                outBuffer.append("}");
                outBuffer.append("</SCRIPT>");
                
                outBuffer.append("</head>");
                outBuffer.append("<body >");
                outBuffer.append("<FORM METHOD=\"post\" action="); 
                            fragment=new String("" + response.encodeURL("FireOperations.jsp"));
                         outBuffer.append(fragment);
                         // multipart/form-data makes the browser send the chosen file's contents
                         // and not just its name, so FireOperations.jsp receives every field in
                         // this form as a part of a multipart body.
                         outBuffer.append(" ENCTYPE=\"multipart/form-data\">");

                //Write form title
                outBuffer.append(" ");
                outBuffer.append("<font color=\"black\" size =3>");
                outBuffer.append("<b>");
                outBuffer.append("Attachment:");
                outBuffer.append("</b>");
                outBuffer.append("</font>");

                //Browsable Text box   
                outBuffer.append(" \t");
                // attachedfile is the part name the receiving page must look up to find the
                // uploaded file in the multipart body.
                outBuffer.append("<INPUT TYPE=\"file\" NAME=\"attachedfile\" MAXLENGTH=600000 accept=\"application/java\" >");
                outBuffer.append(" ");
                outBuffer.append("</center>");
                outBuffer.append("<br>");
                outBuffer.append("<br>");
                
                outBuffer.append("\t");
                outBuffer.append("<input type=submit name=Submit value=Submit>");
                outBuffer.append("</input>");
                outBuffer.append("<input type=reset name=Reset>");
                outBuffer.append("</input>");
                outBuffer.append("<br>");

                //------------------ Existing transaction section start here -----------------------------------//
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
                String errorLink = "error.jsp?forward=InitOp.jsp&msg=Start RAID Migration operation failed";
                // encodeURL is applied to the whole link, query string included, before
                // javaraid.encode wraps it, so the forward target and message are carried inside
                // the one encoded value.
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
                            // Prefixing "" turns an absent parameter into the text "null", so
                            // escapeHtml never receives null and the deviceType field is present
                            // in every post.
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
                            // Same handling as deviceType: a missing deviceId is posted as the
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

                //--------------------- Random Number -------------------//
                        outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
                            // getNextRandom is called on the JavaRAID class, not on the
                            // per-request object fetched at the start.
                            fragment=new String("" + JavaRAID.getNextRandom());
                        outBuffer.append(fragment);
                        outBuffer.append(">");
                //--------------------- End------------------------------//

                //------------------ Existing transaction end here --------------------------------------------------//
                outBuffer.append("</form>");




            //------------------- Html page end here ---------------------------//
                outBuffer.append("</body>");
                // Closes the page; the form was already closed above, so all hidden fields are
                // submitted along with the file.
                outBuffer.append("</html>");
                //----------------------------- End-------------------------------//
            /*----------------------------------- End -----------------------------------*/
    }

    /** Escapes text for use inside a quoted HTML attribute. */
    private static String escapeHtml(String text)
    {
        // Gets its result in one pass over the input; for example Tom's & "x" becomes Tom&#39;s
        // &amp; &quot;x&quot;.
        StringBuffer escaped = new StringBuffer();
        for(int i=0;i<text.length();i++)
        {
            char c = text.charAt(i);
            switch(c)
            {
                // Each original character is handled once, so the ampersand in an entity produced
                // earlier in the loop is never escaped again.
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        // An empty input returns an empty string; a null input would fail at text.length(), which
        // the callers prevent by prefixing "".
        return escaped.toString();
    }
}
