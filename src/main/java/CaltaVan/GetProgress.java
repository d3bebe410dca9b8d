/*
 * Emits a page whose form holds only hidden inputs describing drive progress, taken from the HTML
 * adapter's row list. Element 0 of that list is a Boolean refresh flag. Each later element is an
 * ArrayList whose last entry is a String percentage. As with the other pages, the page enforcer
 * must allow the page; otherwise the current page is reset to 1 and the top window is redirected
 * to the error URL.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class GetProgress implements AMIServletInterface
{
	private String fragment = null;
	private JavaRAID javaraid;
	public void
		AMIService (RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
	{
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Physical Drive Progress ");
		outBuffer.append("</TITLE>");
		// Expires 0 tells the browser not to reuse a cached copy.
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}");
		outBuffer.append("</STYLE >");
		outBuffer.append("</HEAD>");
		javaraid.getPageEnforcer();
		int currentPage = 10;

		if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
		{
			javaraid.getPageEnforcer().setCurrentPage(currentPage);

			outBuffer.append("<body bgcolor=");
			fragment = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
			outBuffer.append(fragment);
			outBuffer.append(">");
			outBuffer.append("<form name=\"form1\">");
			ArrayList rowList = javaraid.getHTMLAdapter().getArrayListFromHash();
			// `num` includes the flag element, so the number of data rows is `num - 1`.
			int num = rowList.size();

			if(num > 0)
			{
				// Element 0 must be a Boolean, or the cast throws.
				boolean refresh  = ((Boolean)rowList.get(0)).booleanValue();
				if(refresh)
				{
					outBuffer.append("        ");
					outBuffer.append("<input type=\"hidden\" name=\"refresh\" value=\"true\">");
					outBuffer.append("      ");
				}
				else
				{
					outBuffer.append("        ");
					outBuffer.append("<input type=\"hidden\" name=\"refresh\" value=\"false\">");
					outBuffer.append("       ");
					// The count excludes the flag; a list of 5 gives the value 4.
					outBuffer.append("<input type=\"hidden\" name=\"number\" value=\"");
					fragment = new String("" + (num-1));
					outBuffer.append(fragment);
					outBuffer.append("\" >");
					outBuffer.append("     ");
				}
				if(num > 1)
				{
					outBuffer.append("      ");
					outBuffer.append("<input type=\"hidden\" name=\"number\" value=\"");
					fragment = new String("" + (num-1));
					outBuffer.append(fragment);
					outBuffer.append("\" >");
					outBuffer.append("      ");
					// Starting at 1 skips the flag, so field names match list positions: with num
					// = 3 the fields are prog1 and prog2.
					for(int i = 1; i < num; i++)
					{
						ArrayList colList = (ArrayList)rowList.get(i);
						int sz = colList.size();
						// Takes the last column as the percentage; a row with no columns makes
						// `get(-1)` throw an IndexOutOfBoundsException.
						String progPercent = (String)colList.get(sz - 1);
						outBuffer.append("        ");
						outBuffer.append("<input type=\"hidden\" name=\"prog");
						fragment = new String("" + i);
						outBuffer.append(fragment);
						outBuffer.append("\" value=\"");
						fragment = new String("" + progPercent);
						outBuffer.append(fragment);
						outBuffer.append("\" >");
					}
				} 
			}
			// With an empty row list the form is closed with no fields inside it.
			outBuffer.append("</form>");
			outBuffer.append("</body>");
			outBuffer.append("</html>");
			return;
		}
		else
		{
			PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
			javaraid.getPageEnforcer();
			pageEnforcer.setCurrentPage(1);//for invalid access

			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			fragment = response.encodeURL("index.jsp?error=yes");
			outBuffer.append("top.location.href = \"");
			outBuffer.append(fragment); 
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
			return;
		}
	}
}
