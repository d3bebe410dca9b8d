/*
 * Renders an HTML page showing one drive's grown defect list, built from a hashtable that the
 * operations manager supplies. The page enforcer must first allow the page; only then is the page
 * recorded as current and the body written. The body shows the channel and target, then one of
 * three things: a two-column table of block entries, a "not found" note when the list is null, or
 * an error when the format flag is not 1 or the hash is null. If the enforcer refuses, the current
 * page is reset to 1 and a script sends the top window to the error URL. Each call overwrites the
 * `fragment` and `javaraid` fields.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.PageSequenceEnforcer;
import pages.PhysicalDriveManager;

import unnamed.JavaRAID;

public class GList implements AMIServletInterface
{
	/**
	 * Holds the string form of whichever value is being appended next; it is reassigned before
	 * each use, so it carries nothing from one step to the next.
	 */
	private String fragment = null;
	private JavaRAID javaraid;

	public void
		AMIService (RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
	{
		// Taken from the response on every call, so every later call in this method goes through
		// the object tied to this response.
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" GList");
		outBuffer.append("</TITLE>");
		outBuffer.append("<SCRIPT language=\"Javascript\">");
		// The script defines image-swap helpers and a confirm wrapper that returns the user's
		// choice.
		outBuffer.append("function mouseOn(imageName,src){"+"\tdocument.images[imageName].src = src;"+"}"+"function mouseOff(imageName,src){"+"\tdocument.images[imageName].src = src;"+"}"+"function confirmOperation(messageStr){"+"    if(confirm(messageStr))"+"      return true;"+"    else"+"      return false;"+"}");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</HEAD>");

		javaraid.getPageEnforcer();
		// This id is passed both to the enforcer's two checks and to `setCurrentPage` when they
		// pass.
		int currentPage = 10;

		// Both checks must pass, and `&&` short-circuits, so readiness is not asked once
		// `CanDisplayPageNow` returns false.
		if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
		{
			javaraid.getPageEnforcer().setCurrentPage(currentPage);

			outBuffer.append("<body bgcolor=");
			// The OEM id indexes the colour table; an id outside the array's bounds throws before
			// the body tag is finished.
			fragment = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
			outBuffer.append(fragment);
			outBuffer.append(" alink=#0033FF link=#990033 vlink=#990033>");
			outBuffer.append(" ");

			Hashtable hash;
			// A null hash is treated as a failed fetch and leads to the red error message in the
			// outer else.
			hash = javaraid.getOperationsManager().getGListHash();
			if(hash != null)
			{
				outBuffer.append("\t");
				outBuffer.append("<center>");
				outBuffer.append("<FONT COLOR=BLUE>");
				outBuffer.append("<b>");
				outBuffer.append("Grown Defect List ");
				outBuffer.append("</b>");
				outBuffer.append("</font>");
				outBuffer.append("</center>");
				outBuffer.append("<BR>");

				outBuffer.append("<FONT COLOR=BLUE>");
				outBuffer.append("<B>");
				outBuffer.append("&nbsp;Channel &nbsp; : &nbsp;");
				outBuffer.append("</b>");
				outBuffer.append(" ");
				outBuffer.append("</font>");
				// String concatenation prints "null" for a missing key instead of throwing.
				fragment = new String("" + hash.get(PhysicalDriveManager.KEY_CHANNEL));
				outBuffer.append(fragment);

				outBuffer.append("<FONT COLOR=BLUE>");
				outBuffer.append("<B>");
				outBuffer.append("&nbsp;Target &nbsp; : &nbsp;");
				outBuffer.append("</b>");
				outBuffer.append(" ");
				outBuffer.append("</font>");
				fragment = new String("" + hash.get(PhysicalDriveManager.KEY_TARGET));
				outBuffer.append(fragment);

				outBuffer.append("\t");
				// The flag must be stored as an Integer. A missing key makes `intValue` throw a
				// NullPointerException. Only the value 1 takes the table path; any other value
				// shows the "not supported" message.
				Integer nSupported = (Integer) hash.get(PhysicalDriveManager.KEY_GLIST_DATA_FORMAT_SUPPORTED);
				if(nSupported.intValue() == 1)
				{
					outBuffer.append("\t");
					ArrayList arrList = (ArrayList)hash.get(PhysicalDriveManager.KEY_GLIST_DATA);
					outBuffer.append("\t");
					if(arrList != null)
					{
						outBuffer.append("\t\t\t");
						// The header has two cells because each data row carries two list entries.
						outBuffer.append("<table border=\"1\"  width=\"100%\">");
						outBuffer.append("\t\t\t");
						outBuffer.append("<tr>");
						outBuffer.append("\t\t\t\t");
						outBuffer.append("<td>");
						outBuffer.append("<center>");
						outBuffer.append("<FONT COLOR=BLUE>");
						outBuffer.append("<b>");
						outBuffer.append("Block");
						outBuffer.append("</b>");
						outBuffer.append("</font>");
						outBuffer.append("</center>");
						outBuffer.append("</td>");
						outBuffer.append("\t\t\t\t");
						outBuffer.append("<td>");
						outBuffer.append("<center>");
						outBuffer.append("<FONT COLOR=BLUE>");
						outBuffer.append("<b>");
						outBuffer.append("Block");
						outBuffer.append("</b>");
						outBuffer.append("</font>");
						outBuffer.append("</center>");
						outBuffer.append("</td>");
						outBuffer.append("\t\t\t\t\t\t");
						outBuffer.append("</tr>");
						outBuffer.append("\t\t");
						// The loop bound rounds the size down to even. For 5 entries, (5/2)*2 = 4,
						// so rows hold indices 0–1 and 2–3 and index 4 is left for the odd-size
						// step. For 0 entries no data rows are written.
						int nTotalData = 0;
						// two blocks per row; a trailing odd block is written below
						for(nTotalData = 0;nTotalData < (arrList.size()/2)*2;nTotalData += 2)
						{
							outBuffer.append("\t\t\t\t\t");
							outBuffer.append("<tr>");
							outBuffer.append("\t\t\t\t\t\t");
							outBuffer.append("<td>");
							outBuffer.append("&nbsp;&nbsp;&nbsp;");
							fragment = new String("" + arrList.get(nTotalData));
							outBuffer.append(fragment);
							outBuffer.append("</td>");
							outBuffer.append("\t\t\t\t\t\t");
							outBuffer.append("<td>");
							outBuffer.append("&nbsp;&nbsp;&nbsp;");
							fragment = new String("" + arrList.get(nTotalData + 1));
							outBuffer.append(fragment);
							outBuffer.append("</td>");
							outBuffer.append("\t\t\t\t\t");
							outBuffer.append("</tr>");
							outBuffer.append("\t");
						}
						outBuffer.append("\t\t\t");
						// True only for odd sizes. For size 5, 4 != 5, so `arrList.get(4)` is
						// written as a single cell.
						if((arrList.size()/2)*2 != arrList.size())
						{
							outBuffer.append("\t\t\t\t\t");
							outBuffer.append("<td>");
							outBuffer.append("&nbsp;&nbsp;&nbsp;");
							fragment = new String("" + arrList.get(arrList.size() - 1));
							outBuffer.append(fragment);
							outBuffer.append("</td>");
							outBuffer.append("\t\t\t\t");
						}
						outBuffer.append("\t\t\t");
						outBuffer.append("</table>");
						outBuffer.append("\t\t");
					}
					else 
					{
						// Reached only when the list is null; an empty list instead gives a table
						// with just the header row.
						outBuffer.append("\t\t\t");
						outBuffer.append("<br>");
						outBuffer.append("<br>");
						outBuffer.append("<font color = black size =3>");		
						outBuffer.append("Grown Defect List not found");
						outBuffer.append("</font>");		
						outBuffer.append("\t\t");
					}
					outBuffer.append("\t");
				}
				else
				{
					outBuffer.append("\t\t");
					outBuffer.append("<br>");
					outBuffer.append("<br>");
					outBuffer.append("<font color = red size =3>");		
					outBuffer.append("Target does not support 'Get Grown Defect List' in Block Format");
					outBuffer.append("</font>");		
					outBuffer.append("\t");
				}
			}
			else
			{
				outBuffer.append("\t\t");
				outBuffer.append("<br>");
				outBuffer.append("<br>");
				outBuffer.append("<font color = red size =4>");		
				outBuffer.append("Get Grown Defect List operation failed");
				outBuffer.append("</font>");		
				outBuffer.append("\t");
			}
			// Closes the page for every outcome of the hash and flag checks.
			outBuffer.append("</body>");
			outBuffer.append("</html>");
			return;
		}
		else
		{
			// The refusal path sets the current page to 1 before emitting the redirect.
			PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
			javaraid.getPageEnforcer();
			pageEnforcer.setCurrentPage(1);

			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			fragment = response.encodeURL("index.jsp?error=yes");
			// `top.location` makes the whole browser window navigate, not just the frame holding
			// this page.
			outBuffer.append("top.location.href = \"");
			outBuffer.append(fragment);
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
			return;
		}
	}
}
