/*
 * Serves the backplane page once the page enforcer allows page id 12. If the root object manager
 * reports backplane support, it writes a two-row frameset that loads the data page and the log
 * page. Otherwise it writes a body with a "not supported" message. On refusal it resets the
 * current page to 1 and redirects the top window to the error URL.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class IDEBackPlane implements AMIServletInterface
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
		outBuffer.append(" JavaRAID Version 1.01 - EnclosureBox");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("</HEAD>");

		int currentPage = 12;

		// Both checks must pass, and `&&` short-circuits, so readiness is not asked once
		// `CanDisplayPageNow` returns false.
		if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
		{
			javaraid.getPageEnforcer().setCurrentPage(currentPage);

			if(javaraid.getRootObjectManager().isBackPlaneSupported())
			{
				// Each frame URL gets its own value from `JavaRAID.getNextRandom`, appended as the
				// random query parameter before encoding.
				String hrefStr1 = response.encodeURL("IDEBackPlaneData.jsp?random=" + JavaRAID.getNextRandom());
				String hrefStr2 = response.encodeURL("IDEBackPlaneLog.jsp?random=" + JavaRAID.getNextRandom());

				// ROWS "50%,*" gives the top frame half the height and the bottom frame the rest.
				// This branch writes no body element, since the frameset takes its place.
				outBuffer.append("<FRAMESET ROWS=\"50%,*\" border=\"0\" framespacing=\"0\" frameborder=\"no\">");
				outBuffer.append("\t");
				outBuffer.append("<FRAME SRC=\"");
				fragment = new String("" + hrefStr1);
				outBuffer.append(fragment);
				outBuffer.append("\" >");
				outBuffer.append("\t");
				outBuffer.append("<FRAME SRC=\"");
				fragment = new String("" + hrefStr2);
				outBuffer.append(fragment);
				outBuffer.append("\" >");
				outBuffer.append("</FRAMESET>");
				outBuffer.append("</html>");
			}
			else
			{
				// The OEM-indexed background colour is needed only in this branch, because the
				// frameset page has no body.
				outBuffer.append("<body bgcolor=");
				fragment = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
				outBuffer.append(fragment);
				outBuffer.append(">");


				outBuffer.append("<font color=red size=4>"); 
				outBuffer.append("<b>");
				outBuffer.append("Backplane Not Supported ");
				outBuffer.append("</b>");
				outBuffer.append("</font>"); 
				outBuffer.append("</body>");
				outBuffer.append("</html>");
			}
			// One return serves both the frameset and the "not supported" outcomes.
			return;
		}
		else
		{
			// The refusal path sets the current page to 1 before writing the redirect script.
			PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
			javaraid.getPageEnforcer();
			pageEnforcer.setCurrentPage(1);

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
