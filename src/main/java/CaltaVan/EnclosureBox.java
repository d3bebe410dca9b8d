/*
 * Draws a drive enclosure as an HTML table of images for the channel and processor numbers given
 * in the request. The enclosure manager's buildListAsBoxView returns one inner Vector per row.
 * Each row adds a bay image and a slot image, and the slot image becomes a link into
 * Enclosure_Operations_Frame when the row has a third element; border stripes and a corner
 * complete the picture. The same page-sequence check as the frameset page gates the output, and a
 * refused request gets only the redirect script.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class EnclosureBox implements AMIServletInterface{
	private String outText = null;
	private JavaRAID javaraid;

public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer){
	
	String menuHref = "";
	javaraid = response.getJavaRAIDObject();
	
	//Lets see if Page needs to be displayed (session continuation)	
	int currentPage=12;

	if ( (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage))
		&& (javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))){
			
		javaraid.getPageEnforcer().setCurrentPage(currentPage); //Set it, so that calling page session is maintained


		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("</head>");	
		outBuffer.append("<body bgcolor=");
		this.outText = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
		outBuffer.append(this.outText);
		outBuffer.append(">");


		outBuffer.append("<center>");

			// -1 is what the manager receives for any number the request does not supply as an
			// integer.
			short chanNum = -1;
			short procNum = -1;
			
			try {
				// A missing or non-numeric parameter makes Integer.parseInt throw and the empty
				// catch keeps the default. chanNum is parsed first, so a valid chanNum with a bad
				// procNum keeps chanNum while procNum stays -1. The cast keeps the low 16 bits:
				// 70000 becomes 4464.
				chanNum = (short) Integer.parseInt(request.getParameter("chanNum"));
				procNum = (short) Integer.parseInt(request.getParameter("procNum"));
			} catch (Exception e){}
			
			// Each element is cast to Vector, and its first two elements to String, without
			// checks, so any other type throws ClassCastException.
			Vector pdView = javaraid.getHTMLAdapter().getEnclosureManager().buildListAsBoxView(chanNum, procNum);
			// Null means no enclosure; an empty Vector instead draws the fixed top and bottom rows
			// with no bay rows and no corner image.
			if (pdView!=null) {
				int num = pdView.size();
				outBuffer.append("<font color=\"black\" size=3>");
				outBuffer.append("<b>");
				outBuffer.append(" Enclosure Box ");
				outBuffer.append("</b>");
				outBuffer.append("</font>");
				outBuffer.append("<br>");
				outBuffer.append("<br>");
				outBuffer.append("<table border=0 cellpadding=0 cellspacing=0>");
				outBuffer.append("<tr>");
				outBuffer.append("<td colspan=\"5\">");
				outBuffer.append("<img src=\"images/top.gif\">");
				outBuffer.append("</td>");
				outBuffer.append("</tr>");
				outBuffer.append("<tr>");
				outBuffer.append("<td colspan=\"4\">");
				outBuffer.append("<img src=\"images/topstripe.gif\">");
				outBuffer.append("</td>");
				outBuffer.append("<td>");
				outBuffer.append("<img src=\"images/gap.gif\">");
				outBuffer.append("</td>");
				outBuffer.append("</tr>");
				outBuffer.append("<tr>");
				outBuffer.append("<td>");
				outBuffer.append("<img src=\"images/leftstripe.gif\">");
				outBuffer.append("</td>");
				outBuffer.append("<td colspan=2>");
				outBuffer.append("<img src=\"images/hdtop.gif\">");
				outBuffer.append("</td>");
				outBuffer.append("<td>");
				outBuffer.append("<img src=\"images/rightstripe.gif\">");
				outBuffer.append("</td>");
				outBuffer.append("<td>");
				outBuffer.append("<img src=\"images/side.gif\">");
				outBuffer.append("</td>");
				outBuffer.append("</tr>");
				for (int j = 0; j < num; j++){
					Vector pdVec = (Vector) pdView.elementAt(j);
					outBuffer.append("<tr>");
					outBuffer.append("<td>");
					outBuffer.append("<img src=\"images/leftstripe.gif\">");
					outBuffer.append("</td>");
					outBuffer.append("<td>");
					outBuffer.append("<img src=\"");
						this.outText = String.valueOf((String) pdVec.elementAt (0));
						outBuffer.append(this.outText);
						outBuffer.append("\">");
					
					outBuffer.append("</td>");
					// Element 2 is appended as is after an ampersand in the menu.jsp query string;
					// rows with only two elements get a plain, unlinked image.
					if (pdVec.size() > 2) {
						menuHref = String.valueOf(new StringBuffer("menu.jsp?random=")
								.append(JavaRAID.getNextRandom())
								.append("&")
								.append((String) pdVec.elementAt(2)));					
						menuHref = response.encodeURL(menuHref);
						outBuffer.append("<td>");
						outBuffer.append("<a href=\"");
						menuHref = String.valueOf(menuHref);
						outBuffer.append(menuHref);
						outBuffer.append("\" target=\"Enclosure_Operations_Frame\">");
						outBuffer.append("<img src=\"");
						menuHref = String.valueOf((String) pdVec.elementAt(1));
						outBuffer.append(menuHref);
						outBuffer.append("\" border=\"0\">");
						outBuffer.append("</a>");
						outBuffer.append("</td>");
					}
					else {
						outBuffer.append("<td>");
						outBuffer.append("<img src=\"");
						this.outText = String.valueOf((String) pdVec.elementAt(1));
						outBuffer.append(this.outText);
						outBuffer.append("\">");
						outBuffer.append("</td>");
					}
					outBuffer.append("<td>");
					outBuffer.append("<img src=\"images/rightstripe.gif\">");
					outBuffer.append("</td>");
					// Rows except the last end with a side image; the last uses a corner image
					// spanning two rows so it also fills the bottom-stripe row. With num = 3, rows
					// 0 and 1 get side.gif and row 2 gets corner.gif.
					if (j != (num - 1)) {
						outBuffer.append("<td>");
						outBuffer.append("<img src=\"images/side.gif\">");
						outBuffer.append("</td>");
					}
					else {
						outBuffer.append("<td rowspan=2>");
						outBuffer.append("<img src=\"images/corner.gif\">");
						outBuffer.append("</td>");
					}
					outBuffer.append("</tr>");
				}
				outBuffer.append("<tr>");
				outBuffer.append("<td colspan=4>");
				outBuffer.append("<img src=\"images/botstripe.gif\">");
				outBuffer.append("</td>");
				outBuffer.append("</tr>");
				outBuffer.append("</table>");
			}
			else {
			outBuffer.append("<font color=red size=4>");
			outBuffer.append(" No Enclosure Box found ");
			outBuffer.append("</font>");
			}
				
		outBuffer.append("</center>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");


	}
	else {

		// Nothing is written before this branch, so a refused request's output is only the script
		// and a closing tag.
		PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
		javaraid.getPageEnforcer();

		pageEnforcer.setCurrentPage(1); // Set it to the first page.
		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		this.outText = response.encodeURL("index.jsp?error=yes"); 
		outBuffer.append("top.location.href = \"");
		outBuffer.append(this.outText);
		outBuffer.append("\";");		
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</HTML>");
	}




	return;
}
}
