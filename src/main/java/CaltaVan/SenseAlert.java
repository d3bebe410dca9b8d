/*
 * Writes a sense alert page for a pop-up status window. Its head script reloads the sibling frame
 * statusFrame2 every 2000 ms and closes the parent once the opener no longer has a statusWindow.
 * The body shows the product name and a red Sense Alert link. Clicking the link pops up the
 * request's senseStr text and then follows the link to statusMonitor.jsp.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

public class SenseAlert implements AMIServletInterface
  {
	private String text=null;
	private JavaRAID javaraid;

    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
      {
		javaraid = response.getJavaRAIDObject();
			outBuffer.append("<html>");
		outBuffer.append("<head>");
outBuffer.append("<TITLE>");
	outBuffer.append(" ");
text = String.valueOf(DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]);		
									outBuffer.append(text);;
text = String.valueOf(DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()]);		
										outBuffer.append(text);
	outBuffer.append(" ");
outBuffer.append("</TITLE>");
outBuffer.append("<SCRIPT language=\"javascript\">");
// Runs refresh every 2 seconds from the moment the head script runs; the handle is kept in the
// global timerID.
outBuffer.append("var timerID = setInterval( \"refresh()\" , 2000 );");
outBuffer.append("function refresh()");
outBuffer.append("{");
outBuffer.append("    if (!parent.opener.statusWindow) parent.close();");
outBuffer.append("    parent.statusFrame2.location.href = '");
						
									text = String.valueOf(response.encodeURL("statusMainFrame.jsp?random=".concat(String.valueOf(JavaRAID.getNextRandom()))));		
						outBuffer.append(text);
				outBuffer.append("';");
outBuffer.append("}");
outBuffer.append("function displayAlert(messageStr)");
outBuffer.append("{");
outBuffer.append("  alert(messageStr);");
outBuffer.append("}");
outBuffer.append("</SCRIPT>");
outBuffer.append("</HEAD>");
outBuffer.append("<body bgcolor=");
text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);		
										outBuffer.append(text);
										outBuffer.append(">");
outBuffer.append("<br>");
outBuffer.append("<center>");
outBuffer.append("<Font color=blue>");
outBuffer.append("<b>");
text = String.valueOf(DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]);		
		outBuffer.append(text);
																		outBuffer.append("-Monitor");
									outBuffer.append("</b>");
outBuffer.append("</font>");

String senseStr = request.getParameter("senseStr");
// A missing parameter still produces an alert, with the text "sense - Unknown".
if (senseStr == null) senseStr = "sense - Unknown";
String hrefStr = response.encodeURL("statusMonitor.jsp?random=" + JavaRAID.getNextRandom());
outBuffer.append("<br>");
outBuffer.append("<a href=");
// The onClick handler runs before the browser follows href, so the alert appears first.
outBuffer.append("" +  hrefStr + "" + " onClick=\"displayAlert('");
								
								// The text lands inside a single-quoted JavaScript string inside a
								// double-quoted HTML attribute, so it is escaped for both layers.
								text = String.valueOf(escapeForScriptAttribute(senseStr));		
								outBuffer.append(text);
								
								outBuffer.append("')\">");
								outBuffer.append("<img src=\"images/red-ball.gif\" border=0>");		
								outBuffer.append("<font color=red size=6>");
								outBuffer.append("<b>");
								outBuffer.append(" Sense Alert ");
								outBuffer.append("</b>");
								outBuffer.append("</font>");
outBuffer.append("</a>");
outBuffer.append("</center>");
outBuffer.append("</body>");
outBuffer.append("</html>");
	

      }

    // Makes a value safe inside a single-quoted JavaScript string within a double-quoted HTML attribute.
    private static String escapeForScriptAttribute(String value)
      {
		// Null passes through unchanged; the only caller has already replaced null with a default.
		if (value == null) return value;
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				// The backslash, single quote and line breaks get JavaScript escapes so that the
				// literal ends only at its own closing quote; for example, disk's becomes disk\'s.
				case '\\': escaped.append("\\\\"); break;
				case '\'': escaped.append("\\'"); break;
				case '\n': escaped.append("\\n"); break;
				case '\r': escaped.append("\\r"); break;
				// The characters &, ", < and > become HTML entities, which the browser decodes
				// back before running the handler; this way a double quote does not end the
				// onClick attribute.
				case '&': escaped.append("&amp;"); break;
				case '"': escaped.append("&quot;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
      }
  }
