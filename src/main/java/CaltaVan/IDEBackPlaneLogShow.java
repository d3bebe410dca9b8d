/*
 * Renders the tab strip for the log view. It mirrors the info strip: the log tab is shown open and
 * the closed info tab image links to IDEBackPlane.jsp with show=info in Devices_Frame.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class IDEBackPlaneLogShow implements AMIServletInterface
{
	private String fragment = null;
	private JavaRAID javaraid;

	public void AMIService( RALMEFENRequest req, RALMEFENResponse res, StringBuffer sb )
	{								
		javaraid = res.getJavaRAIDObject();

		sb.append("<html>");
		
		sb.append("<body bgcolor=");
		fragment = new String (""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		sb.append(fragment);
		sb.append(">");
									
		sb.append("<table border=0 cellpadding=0 cellspacing=0>");	
		sb.append("<tr>");			
		
			// Built like the info strip's link, with a fresh random value and encodeURL, but here
			// the href is quoted.
			String hrefStr = res.encodeURL("IDEBackPlane.jsp?show=info"+"&random="+JavaRAID.getNextRandom());
			
			sb.append("<td>");
				sb.append("<a href=\"");
						fragment = new String (""+hrefStr);
						sb.append(fragment);
						sb.append("\" target=\"Devices_Frame\" >");
					sb.append("<img src=\"images/BackInfoClosed.gif\" border=0>");
				sb.append("</a>");
				// The open log image follows the link, so the tab order matches the info strip.
				sb.append("<img src=\"images/BackLogOpen.gif\" border=0>");
				sb.append("<img src=\"images/BackLastStrip.gif\" border=0>");
			sb.append("</td>");
		
		sb.append("</tr>");
		sb.append("</table>");

		sb.append ("</body>");
		sb.append ("</html>");
	}

}
