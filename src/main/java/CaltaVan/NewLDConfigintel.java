/*
 * Renders an HTML page that lists the configured logical drives, writing all markup into the
 * caller's buffer. AMIService first asks the page enforcer on the response's JavaRAID object
 * whether page 22 may be shown. If not, it writes only a redirect script to index.jsp and stops.
 * Otherwise it marks page 22 current and builds one table row per entry of the configuration
 * manager's logical view.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class NewLDConfigintel implements AMIServletInterface  
{

    /**
     * Holds each string just before it is appended; it is reassigned before every read, so no
     * value matters between appends.
     */
    private String fragment	= null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
	{
		// Kept in a field for the rest of the call; the page enforcer and the configuration
		// manager are both reached through it.
		javaraid = response.getJavaRAIDObject();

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
		outBuffer.append("</script>");
		outBuffer.append("</HEAD>");

		PageSequenceEnforcer ps = javaraid.getPageEnforcer();

        final int CURRENT_PAGE_ID	= 22;

    		// Both checks must pass. If either fails, page 1 becomes current and the head already
    		// written is followed only by the redirect script, so no body is produced.
    		if (!ps.CanDisplayPageNow(CURRENT_PAGE_ID) || !ps.areObjectsReadyForPage(CURRENT_PAGE_ID))
    		{
    			// Page may not be shown now: send the browser back to the start page
    			ps = javaraid.getPageEnforcer();
    			ps.setCurrentPage(1);

    			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
    			fragment = new String(""
    				+ response.encodeURL("index.jsp?error=yes")
    				+ "");
    			outBuffer.append("top.location.href = \"");
    			outBuffer.append(fragment);
    			outBuffer.append("\";");

    			outBuffer.append("</SCRIPT>");
    			outBuffer.append("</HTML>");
          return;
    		}
    		else
    			javaraid.getPageEnforcer().setCurrentPage(CURRENT_PAGE_ID);

		outBuffer.append("<body bgcolor=");
		// The background colour comes from a per-OEM table indexed by JavaRAID.getOEM_ID(), so
		// that id must be a valid index into ALL_PAGES_BG_COLOR.
		fragment = new String(""
			+ (CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()])
			+ "");
			outBuffer.append(fragment);
		outBuffer.append(">");

		outBuffer.append("<h3>");
		outBuffer.append("<FONt color=\"black\" >");
		outBuffer.append("Configured Logical Drives ");
		outBuffer.append("</font>");
		outBuffer.append("</h3>");
		outBuffer.append("<TABLE align=left BORDER=0 CELLPADDING=0 CELLSPACING=0>");
		//Put the logical info

    
			Vector ldView = javaraid.getConfigurationManager().getLogicalViewVector();
			// A null view skips the loop, which leaves an empty table between the heading and the
			// closing tags.
			if(ldView != null){
				int num = ldView.size();
			for(int j=0;j<num;++j){
			// Each element is itself a Vector whose entries are cast to String; element 0 becomes
			// the row's image source.
			Vector vec = (Vector) ldView.elementAt(j);

		  outBuffer.append("<tr>");
		  outBuffer.append("\t");
		  outBuffer.append("<td>");
		  outBuffer.append("<IMG SRC= \"");
		            fragment = new String(""
		            	+ ((String) vec.elementAt(0))
		            	+ "");
		            outBuffer.append(fragment);
		            outBuffer.append("\" border=0>");          
		  outBuffer.append("</td>");
		  outBuffer.append("\t");
		  outBuffer.append("<td ALIGN=left>");
		  outBuffer.append("\t\t");
		  // An entry with more than five elements prints as "e1:e2 State:e3". For example, slots 1
		  // to 3 holding A, 0 and Optimal give "A:0 State:Optimal". A shorter entry prints only
		  // element 1.
		  if(vec.size() > 5){
			  outBuffer.append("\t");
                fragment = new String(""
                	+ ((String)vec.elementAt(1))
                	+ "");
                	   outBuffer.append(fragment);
                	   outBuffer.append(":");
                fragment = new String(""
                    		+ ((String)vec.elementAt(2))
                    		+ "");
                	   outBuffer.append(fragment);
                	   outBuffer.append(" \t");
                	   fragment = new String(" State:");
                	      	     outBuffer.append(fragment);
                fragment = new String(""
	            + ((String)vec.elementAt(3))
	            + "");
                	   outBuffer.append(fragment);
                	   outBuffer.append(" \t\t");
				}
			   	else{
					outBuffer.append("\t\t");
					fragment = new String(""
						+ ((String)vec.elementAt(1))
						+ "");
						      outBuffer.append(fragment);
						      outBuffer.append("\t\t\t");
				}

			  outBuffer.append("\t");
			  outBuffer.append("</td>");
			  outBuffer.append("</tr>");
		}
		}
		outBuffer.append("</table>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
        return;
	} // end of AMIService()

} // end of class NewLDConfigintel
