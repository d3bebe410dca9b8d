/*
 * Renders the enclosure tree page once the page enforcer confirms that page 12 may be shown now
 * and that its objects are ready. Otherwise it resets the current page to 1 and emits only a
 * script that sends the top window to the error index. On success it records page 12 as current
 * and writes one table row per entry of the enclosure manager's processor view. Each row has an
 * icon and a label, and longer entries also get an options link whose image swaps on hover.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class EnclosureTree implements AMIServletInterface
{
	private String text = null;
	private JavaRAID javaraid;
	
	public void AMIService(RALMEFENRequest request,
						   RALMEFENResponse response,
						   StringBuffer outBuffer)
	{
		javaraid = (JavaRAID)response.getJavaRAIDObject();
		// The page enforcer knows this page as 12. The checks and the setCurrentPage call below
		// both use this value, so they must stay in step.
		int currentPage = 12;
		
		if(!javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) ||
		   !javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
		{
			// Page 1 is set as current before the redirect, and top.location replaces the whole
			// window rather than only this frame.
			javaraid.getPageEnforcer().setCurrentPage(1);
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			text = response.encodeURL("index.jsp?error=yes");
			outBuffer.append("top.location.href = \"");
			outBuffer.append(text);
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
			return;
		}
		javaraid.getPageEnforcer().setCurrentPage(currentPage);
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
		// Both helpers only set the src of the named image, so the hover effect depends on each
		// options image having a unique name.
		outBuffer.append("function mouseOn(imageName,src)" + 
                         "{\tdocument.images[imageName].src = src;}" +
			"function mouseOff(imageName,src)" + 
			"{\tdocument.images[imageName].src = src;}");

		outBuffer.append("</script>");
		outBuffer.append("</HEAD>");
		outBuffer.append("<body bgcolor=");
		text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		outBuffer.append(text);
		outBuffer.append(">");
		outBuffer.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 >");
		outBuffer.append("<th>");
		outBuffer.append("<font color=\"black\" size=3>");
		outBuffer.append("<b>");
		outBuffer.append("Enclosure View ");
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append("</th>");
		/* add enclosure entries to tree structure */
		Vector pdView = javaraid.getHTMLAdapter().getEnclosureManager().buildListAsProcessorView();
		// A null view produces an empty table rather than an error.
		if (pdView != null)
		{	
			int num = pdView.size();
			for (int j=0; j < num; j++)
			{
				// Each entry is itself a Vector of strings: element 0 is the icon path, 1 the
				// label, and optionally 2 the link URL and 3 the target frame name.
				Vector pdVec = (Vector)pdView.elementAt(j);
				outBuffer.append("<tr>");
				outBuffer.append("	");
				outBuffer.append("<td valign=top>");
				outBuffer.append("<IMG SRC= \"");
				text = String.valueOf((String)pdVec.elementAt(0));
				outBuffer.append(text);
				outBuffer.append("\" border=0 >");
				outBuffer.append("</td>");
				outBuffer.append("	");
				outBuffer.append("<td ALIGN=left>");
				outBuffer.append("        ");
				text = String.valueOf((String)pdVec.elementAt(1));
				outBuffer.append(text);
				outBuffer.append("	");
				if(pdVec.size()>2)
				{
				   String menuUrl = "menu.jsp?random=" + JavaRAID.getNextRandom() + "&" + (String)pdVec.elementAt(2);
				   String hrefStr = response.encodeURL((String)pdVec.elementAt(2));
				   String onName = "opts_on.gif";
				   String offName = "opts_off.gif";
				   outBuffer.append("		");
				   outBuffer.append("<A href=\"");
				   menuUrl = String.valueOf(hrefStr);
				   outBuffer.append(menuUrl);
				   outBuffer.append("\" ");				    
				   // Only an entry of exactly four elements supplies its own target. Three
				   // elements, or five or more, fall back to Enclosure_Operations_Frame.
				   if (pdVec.size()!=4)
				   {
					outBuffer.append("                                  target=\"Enclosure_Operations_Frame\"                                  ");
				   }
				   else
				   {
					outBuffer.append("                                  target=\"");
					menuUrl = String.valueOf((String)pdVec.elementAt(3));
					outBuffer.append(menuUrl);
					outBuffer.append("\"                                  ");	
				   }
				   // The row index j names the images opt0, opt1 and so on. For row 2 the handlers
				   // swap image opt2 between images/opts_on.gif and images/opts_off.gif.
				   outBuffer.append("                                  onMouseOver=\"mouseOn(\'opt");
				   menuUrl = String.valueOf(j);
				   outBuffer.append(menuUrl);
				   outBuffer.append("\',\'images/");
   				   outBuffer.append(onName);
				   outBuffer.append("\')\" onMouseOut=\"mouseOff(\'opt");
				   menuUrl = String.valueOf(j);
				   outBuffer.append(menuUrl);
				   outBuffer.append("\',\'images/");
				   outBuffer.append(offName);
				   outBuffer.append("\')\">");
				   outBuffer.append("<IMG name=\"opt");
				   menuUrl = String.valueOf(j);
				   outBuffer.append(menuUrl);
				   outBuffer.append("\" src=\"images/");
   				   outBuffer.append(offName);
				   outBuffer.append("\" alt=\"");
				   outBuffer.append("Click to view operations");
				   outBuffer.append("\" border=0>");
				   outBuffer.append("</A>");
				   outBuffer.append("          	");
				}
				outBuffer.append("	");
				outBuffer.append("</td>");
				outBuffer.append("</tr>");
				
			}
		}
		outBuffer.append("</table>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}	
}
