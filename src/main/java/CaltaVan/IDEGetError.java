package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

/**<code>IDEGetError</code> class displays the device error page as two frames:
 *the error title and the physical drive errors.
 *
 *@see JavaRAID
 *
 *@see RALMEFEN.AMIServletInterface
 *@see RALMEFEN.RALMEFENRequest
 *@see RALMEFEN.RALMEFENResponse
 *
 */
public class IDEGetError implements AMIServletInterface
{
    
        /**
         * Both fields are reassigned on each call before they are read.
         */
        private String fragment = null;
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


            /*--------------------------- Display error Page ---------------------------------------------------------*/
            //Normal call will come here

                //---- Structure of the page will be like this -----------------
                //
                //#######################
                //# Error title         #
                //#######################
                //# Drive errors        #
                //#######################
                //


                //HTML head start here
                outBuffer.append("<html>");
                outBuffer.append("<head>");
                outBuffer.append("<TITLE> JavaRAID Version 1.01 - EnclosureBox</TITLE>");
                // Expires 0 tells the browser to re-request the page instead of showing a cached
                // copy.
                outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
                outBuffer.append("</HEAD>");


                // Page number of the device error page
                int currentPage = 12;
                // With &&, areObjectsReadyForPage runs only if CanDisplayPageNow passed.
                // setCurrentPage runs only after both pass, so a rejected request never marks page
                // 12 as current.
                if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
                {
                        // Caller was not present on some other page , now all clear show the page.
                        // Initialize the current page with device error
                        javaraid.getPageEnforcer().setCurrentPage(currentPage);

                        // Each frame URL gets its own getNextRandom value, so the browser fetches
                        // both frames fresh instead of reusing cached ones.
                        String hrefStr1 = "IDEErrorTitle.jsp?random=" + JavaRAID.getNextRandom();
                            hrefStr1 = response.encodeURL(hrefStr1);

                        String hrefStr2 = "IDEPhysicalDriveError.jsp?random=" + JavaRAID.getNextRandom();
                            hrefStr2 = response.encodeURL(hrefStr2);

                        // Page is ready to be displayed , frame the contents
                        outBuffer.append("<FRAMESET ROWS=\"60,*\" border=\"0\" framespacing=\"0\" frameborder=\"no\">");
                        outBuffer.append("\t");
                        outBuffer.append("<FRAME SRC=\""); 
                                                fragment=new String("" + hrefStr1);
                        outBuffer.append(fragment);
                        outBuffer.append("\" >");

                        outBuffer.append("\t");
                        outBuffer.append("<FRAME SRC=\""); 
                                                fragment=new String("" + hrefStr2);
                        outBuffer.append(fragment);
                        outBuffer.append("\" >");

                        outBuffer.append("</FRAMESET>");
                        outBuffer.append("</html>");
                    return;
                }
                else
                {
                    /*The page should never come here , this is exception handling*/
                        // Back to the index page
                        javaraid.getPageEnforcer().setCurrentPage(1);


                        outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
                        fragment=new String("index.jsp?error=yes");
                            fragment=response.encodeURL(fragment);
                        // top.location replaces the whole window, including any enclosing
                        // frameset, not just the frame holding this output.
                        outBuffer.append("top.location.href = \""+fragment+"\";");
                        outBuffer.append("</SCRIPT>");
                        outBuffer.append("</HTML>");
                    return;
                }
            /*----------------------------------- End -----------------------------------*/	
        }
}
