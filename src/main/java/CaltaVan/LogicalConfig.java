/*
 * Builds the logical-view page as HTML in the supplied buffer, after checking with the page
 * enforcer that page 6 may be shown. If it may, a root object is created and the root object
 * manager returns a list of rows. Each row is a Vector whose size decides what is drawn: an icon,
 * an optional link to menu.jsp in the Operations_Frame, a label, and an options image that swaps
 * on mouse-over. If it may not, the enforcer is set to page 1 and a script sends the top window to
 * the index page.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class LogicalConfig implements AMIServletInterface {
    
    /**
     * Scratch holder for each piece of text before it is appended; reassigned throughout every
     * call.
     */
    private String text = null;

    /**
     * Fetched from the response at the start of each call.
     */
    private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request,
			RALMEFENResponse response, StringBuffer outBuffer) {

		javaraid= response.getJavaRAIDObject();
		
		outBuffer.append("<html>");
		
		outBuffer.append("<head>");
		
		outBuffer.append("<TITLE>");
		
		outBuffer.append(" Logical Drives ");
		
		outBuffer.append("</TITLE>");

		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

		outBuffer.append("<STYLE TYPE='text/css'>");

		outBuffer.append("A:hover {color:#FF0000;}");

		outBuffer.append("</STYLE>");

		outBuffer.append("<script language=\"javascript\">");
		
		// Both functions only set the named image's src. The caller's arguments decide which image
		// is shown on hover and on leave.
		outBuffer.append(
		"function mouseOn(imageName,src)" +
		"{" +		
		"\tdocument.images[imageName].src = src;"+

		"}"+
		"function mouseOff(imageName,src)"+
		"{" +		
		"\tdocument.images[imageName].src = src;"+

		"}");

		outBuffer.append("</script>");

		outBuffer.append("</HEAD>");
		
		int currentPage;
		javaraid.getPageEnforcer();
		currentPage = 6;
		//if the currentPage can be loaded then load the page as requested
		if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
		&& javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)) {
			// Recorded only after both enforcer checks have passed.
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
			outBuffer.append("<body bgcolor=");
			
			text = String.valueOf(
			CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
			
			outBuffer.append(text);
			
			outBuffer.append(">");

			outBuffer
					.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 >");
			
			outBuffer.append("<th>");

			outBuffer.append("<font color=black size=3>");
			
			outBuffer.append("<b>");

			outBuffer.append("Logical View ");

			outBuffer.append("</b>");

			outBuffer.append("</font>");

			outBuffer.append("</th>");

			// Created before the manager is asked for the logical view list.
			javaraid.createRootObject();
			
			Vector list = javaraid.getRootObjectManager()
					.buildListAsLogicalView();
			
			int num = list.size();

			// j doubles as a row counter and as the suffix for the options image name.
			for (int j = 0; j < num; j++) {
				Vector vec = (Vector) list.elementAt(j);

				outBuffer.append("<tr>");
				
				outBuffer.append("        ");
				
				// Rows of size 2 or less draw a plain icon from element 0 with no link.
				if (vec.size() > 2) {
					String strLink;
					if (vec.size() > 6) {	// element 6 overrides the link at element 2
						strLink = (String) vec.elementAt(6);
					} else {
						strLink = (String) vec.elementAt(2);
					}

					// For example, with random value 42 and link text id=3 this yields
					// menu.jsp?random=42&id=3, which is then URL-encoded by the response.
					String hrefStr = String.valueOf((new StringBuffer(
							"menu.jsp?random=").append(JavaRAID
							.getNextRandom()).append("&").append(strLink)));

					hrefStr = response.encodeURL(hrefStr);

					outBuffer.append("       \t");
					
					outBuffer.append("<td valign=top>");

					outBuffer.append("<A href=");
					
					text = String.valueOf(
								   (hrefStr));
					
					outBuffer.append(text);
					
					outBuffer
							.append(" target=\"Operations_Frame\" >");
					
					outBuffer.append("<IMG SRC= \"");
					
					text = String.valueOf(
								(String) vec.elementAt(0));
					
					outBuffer.append(text);
					
					outBuffer.append("\" border=0>");

					outBuffer.append("</A>");

					outBuffer.append("</td>");
					
					outBuffer.append("\t");
				}

				else {

					// Plain icon with no anchor, for rows of size 2 or less.
					outBuffer.append("\t");
					
					outBuffer.append("<td valign=top>");

					outBuffer.append("<IMG SRC= \"");
					
					text = String.valueOf(
								(String) vec.elementAt(0));
					
					outBuffer.append(text);
					
					outBuffer.append("\" border=0>");

					outBuffer.append("</td>");
					
					outBuffer.append("        ");
				}

				outBuffer.append("\t");
				
				outBuffer.append("<td ALIGN=left>");
				
				outBuffer.append("\t");
				if (vec.size() > 6) { // If it is a physical drive
					
					outBuffer.append("\t\t");
					
					outBuffer.append("<font size=2>");
					
					text = new String("Channel ");
					
					outBuffer.append(text);
					
					outBuffer.append(" ");

					// Elements 1 and 2 fill the channel and target numbers here, while element 2
					// is not used as the link for these rows.
					text = String.valueOf(String.valueOf
								  ((String) vec.elementAt(1)));
					outBuffer.append(text);
					
					outBuffer.append(" ");

					text = new String(" Target ");
					
					outBuffer.append(text);

					outBuffer.append(" ");

					text = String.valueOf(String.valueOf
								 ((String) vec.elementAt(2)));
					outBuffer.append(text);
					
					outBuffer.append("\t");

				} else {
					
					outBuffer.append("\t\t");

					outBuffer.append("<font size=2>");
					
					// Rows of size 6 or less show element 1 as their label.
					text = String.valueOf(
								(String) vec.elementAt(1));
					outBuffer.append(text);
					
					outBuffer.append("\t\t");

				}

				outBuffer.append("\t");
				
				// The menu link is rebuilt with a new getNextRandom call, so the icon link and
				// this link may carry different random values.
				if (vec.size() > 2) {
					String strLink;
					if (vec.size() > 6) {
						strLink = (String) vec.elementAt(6);
					} else {
						strLink = (String) vec.elementAt(2);
					}

					String str1 = String.valueOf((new StringBuffer(
							"menu.jsp?random=").append(JavaRAID
							.getNextRandom()).append("&").append(strLink)));
					str1 = response.encodeURL(str1);
					String strImage = "";

					// The extra image is drawn only for rows of size 4 or 5. At size 6, element 3
					// is read but not shown, and above 6, element 6 is read but not shown.
					if (vec.size() > 3) {

						if (vec.size() > 6) {
							strImage = (String) vec.elementAt(6);	
						} else {
							strImage = (String) vec.elementAt(3);
						}

						if (vec.size() < 6) { // show the item's image
							outBuffer.append("                ");
							
							outBuffer.append("<img src=");
							
							text = String.valueOf(String
										.valueOf(strImage));
							
							outBuffer.append(text);							
							
							outBuffer.append(" border=0 acb>");
							
							outBuffer.append("         ");
						}
					}

					outBuffer.append("\t\t                ");
					
					outBuffer.append("<A href=");
					
					text = String.valueOf(String.valueOf
								(str1));
					outBuffer.append(text);
					
					outBuffer
							.append(" target=\"Operations_Frame\" onMouseOver=\"mouseOn('opt");
					
					// Appending j makes names like opt0 and opt1 unique per row, so mouseOn and
					// mouseOff change only this row's image.
					text = String.valueOf(j);
					
					outBuffer.append(text);
					
					outBuffer
							.append("','images/opts_on.gif')\" onMouseOut=\"mouseOff('opt");
					
					text = String.valueOf(j);
					
					outBuffer.append(text);
					
					outBuffer.append("','images/opts_off.gif')\">");
					
					outBuffer.append(" ");
					
					outBuffer.append("<IMG name=\"opt");
					
					text = String.valueOf(j);
					
					outBuffer.append(text);
					
					outBuffer
							.append("\" src=\"images/opts_off.gif\" alt=\"Click to view operations\" border=0>");
					outBuffer.append("</A>");
					
					outBuffer.append("\t\t\t\t");
				}

				outBuffer.append("\t");
				
				outBuffer.append("</td>");
				
				outBuffer.append("</tr>");
			}

			outBuffer.append("</table>");

			outBuffer.append("</body>");

			outBuffer.append("</html>");

			return;
		}
		
		//if the current page cannot be loaded, then load the login page
		PageSequenceEnforcer enforcer = javaraid.getPageEnforcer();
		javaraid.getPageEnforcer();
		// The enforcer is moved back to page 1 before the script redirects the whole window to the
		// index page with error=yes.
		enforcer.setCurrentPage(1);

		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		
		text = response.encodeURL("index.jsp?error=yes");
		outBuffer.append("top.location.href = \"");
		
		outBuffer.append(text);
		
		outBuffer.append("\";");

		outBuffer.append("</SCRIPT>");

		outBuffer.append("</HTML>");
	}
}
