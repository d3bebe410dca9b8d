/*
 * Builds the HTML page that lists configured logical drives, but only when the shared
 * page-sequence enforcer allows it. The handler takes the JavaRAID object from the response and
 * writes the head. It then checks page 26. If that page is allowed, it marks the page current and
 * writes one table row per entry of the IDE configuration manager's logical view vector. If not,
 * it resets the current page to 1 and writes a script that sends the top frame to the index with
 * an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import java.util.Vector;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class IDENewLDConfig implements AMIServletInterface {
    /**
     * Scratch holder for each value before it is appended; it is overwritten every time, so it
     * carries nothing from one row to the next.
     */
    private String text = null;
    private JavaRAID javaraid;
    public IDENewLDConfig() {
    }

    @Override
	    public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
	                           StringBuffer outBuffer) {
	      // Fetched first because the enforcer, the configuration manager and every later step
	      // read through this object.
	      javaraid = response.getJavaRAIDObject();
	        outBuffer.append ("<html>");
	        outBuffer.append ("<head>");
	        outBuffer.append ("<TITLE>");
	              outBuffer.append ( " Configuration Wizard " );
	        outBuffer.append ("</TITLE>");
	        // An Expires of 0 marks the page stale at once, so coming back to it asks the server
	        // again and reruns the sequence check.
	        outBuffer.append ("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

	        outBuffer.append ("<STYLE TYPE='text/css'>");
	              outBuffer.append ( "A:hover {color:#FF0000;}" );
	        outBuffer.append ("</STYLE>");
	        outBuffer.append ("<script language=\"javascript\">");

	        outBuffer.append ("</script>");
	        outBuffer.append ("</HEAD>");



	        PageSequenceEnforcer   pageEnforcer  = javaraid.getPageEnforcer();
	        int requiredPage = 26;

	        // Both tests must pass; failing either one takes the redirect branch, and none of the
	        // drive list is written.
	        if ((javaraid.getPageEnforcer().CanDisplayPageNow (requiredPage))
	            && (javaraid.getPageEnforcer().areObjectsReadyForPage(requiredPage)))
	        {
	            javaraid.getPageEnforcer().setCurrentPage(requiredPage);

	            outBuffer.append ("<body >");

	            outBuffer.append ("<h3>");
	            outBuffer.append ("<FONt color=\"black\" >");
	                    outBuffer.append ( "Configured Logical Drives " );
	            outBuffer.append ("</font>");
	            outBuffer.append ("</h3>");

	            //print a formatted table listing the configured logical drives
	            outBuffer.append ("<TABLE align=left BORDER=0 CELLPADDING=0 CELLSPACING=0>");

	            // Each entry must be a Vector holding an image path at index 0 and a label at
	            // index 1; a null vector leaves the table empty, and two entries give two rows.
	            Vector ldView = javaraid.getIDEConfigurationManager().getLogicalViewVector();
	            if (ldView != null) {
	                int num = ldView.size();
	                Vector vec = null;
	                for (int j =0; j < num; j++) {
	                      vec = (Vector)ldView.elementAt(j);
	                      outBuffer.append ("<tr>");
	                              outBuffer.append ( "\t" );
		                      outBuffer.append ("<td>");
	                              outBuffer.append ( "<IMG SRC= \"" );
	                              // Concatenating with an empty string turns a null element into
	                              // the text null rather than throwing.
	                              text = new String("" + ((String) vec.elementAt(0)));
	                      outBuffer.append (text);
	                              outBuffer.append ( "\" border=0>" );
	                      outBuffer.append ("</td>");
	                              outBuffer.append ( "\t" );
	                      outBuffer.append ("<td ALIGN=left>");
		                      outBuffer.append ( "\t" );
	                              text = new String("" + ((String) vec.elementAt(1)));
	                      outBuffer.append (text);
		              outBuffer.append ( "\t" );
	                      outBuffer.append ("</td>");
	                      outBuffer.append ("</tr>");
	                }
		    }
	            outBuffer.append ("</table>");

	            outBuffer.append ("</body>");
	            outBuffer.append ("</html>");

	        }
	        else { //page requested out of sequence: send the user back to the index page
	                pageEnforcer = javaraid.getPageEnforcer();
	                requiredPage = 1;
	               // Resetting to page 1 makes the sequence start again from the index page that
	               // the script loads.
	               pageEnforcer.setCurrentPage (requiredPage);
	               outBuffer.append ( "<SCRIPT LANGUAGE=\"JavaScript\">" );
	               String indexURL = response.encodeURL ("index.jsp?error=yes");
	               outBuffer.append ( "top.location.href = \"" );
	               outBuffer.append (indexURL);
	               outBuffer.append ( "\";" );
	               outBuffer.append ( "</SCRIPT>" );
	               outBuffer.append ("</HTML>");
	        }

	        return;
	 }

}
