/*
 * Renders the bottom bar of the logical drive wizard, a form whose buttons post to
 * FireOperations.jsp in the Devices_Frame frame. The JavaRAID object's page enforcer is checked
 * for page 22 first. If the page may be shown and its objects are ready, page 22 is recorded and
 * the form is written with its hidden fields and three submit buttons. Otherwise page 1 is
 * recorded and a script redirects the top window to index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class bottomld implements AMIServletInterface
{
	private String value = null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
{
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
		outBuffer.append("function setSize()");
		outBuffer.append("{");
		outBuffer.append("}");
		outBuffer.append("</script>");
		outBuffer.append("</HEAD>");
			javaraid.getPageEnforcer();
		// page id of the logical drive wizard bottom page
		int currentPage = 22;
		
		// Both the display rule and the object readiness for page 22 must hold; otherwise the code
		// skips to the redirect below.
		if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
		{
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
		
		outBuffer.append("<body bgcolor=");
				value = String.valueOf(	CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		outBuffer.append(value);
outBuffer.append(">");
	 		// The form's target is the frame named Devices_Frame, so the posted result loads there
	 		// and not in this bottom frame.
	 		outBuffer.append("<form method=post action=");
				value = String.valueOf(	response.encodeURL("FireOperations.jsp"));
			outBuffer.append(value);
			outBuffer.append(" target=\"Devices_Frame\">");
		outBuffer.append("<table width=\"100%\" >");
			outBuffer.append("<tr>");
				outBuffer.append("\t");
				outBuffer.append("<TD ALIGN=\"LEFT\" WIDTH=61%  BORDER=\"1\" BGCOLOR=\"#28628E\">");
				outBuffer.append("\t\t\t");
				outBuffer.append("<FONT COLOR=white>");
				outBuffer.append("Click Accept to Add Logical Drive.\t\t\t");
				outBuffer.append("</FONT>");
				outBuffer.append("\t\t");
				outBuffer.append("</TD>");
				outBuffer.append("\t\t");
				outBuffer.append("<TD ALIGN=\"RIGHT\" BORDER=\"1\" BGCOLOR=\"#28628E\">");
				outBuffer.append("\t\t\t");
				outBuffer.append("<FONT COLOR=white>");
				outBuffer.append("Step 3 of 4");
				outBuffer.append("</font>");
				outBuffer.append("\t\t");
				outBuffer.append("</TD>");
				outBuffer.append("<td align=\"right\">");


		// Fixed hidden values deviceType 4 and deviceId 2 are posted with every button press from
		// this form.
		outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
			value = new String("deviceType");
			outBuffer.append(value);
		outBuffer.append(" VALUE=");
			value = new String("4"); 
			outBuffer.append(value);
		outBuffer.append(" >");
		
		outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
			value = new String("deviceId");
			outBuffer.append(value);
		outBuffer.append(" VALUE=");
			value = new String("2");
			outBuffer.append(value);
		outBuffer.append(">");

		// A value from JavaRAID.getNextRandom is fetched each time the page is rendered and posted
		// with the form.
		outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
			value = String.valueOf(JavaRAID.getNextRandom());	
			outBuffer.append(value);
		outBuffer.append("\" >");

		// All three buttons share the name Submit; in HTML only the clicked button's name and
		// value are posted, so the handler can tell Back, Next and Cancel apart only by VALUE.
		outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
			value = new String("Submit");
			outBuffer.append(value);
		outBuffer.append(" VALUE=");
			value = new String("Back");
			outBuffer.append(value);
		outBuffer.append(" >");
		
		outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
			value = new String("Submit");
			outBuffer.append(value);
		outBuffer.append(" VALUE=");
			value = new String("Next");
			outBuffer.append(value);
		outBuffer.append(" >");
				
		outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
			value = new String("Submit");
			outBuffer.append(value);
		outBuffer.append(" VALUE=");
			value = new String("Cancel");
			outBuffer.append(value);
		outBuffer.append(">");		
				
				outBuffer.append("</td>");
			outBuffer.append("</tr>");
		outBuffer.append("</table>");

		outBuffer.append("</form>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
		// Ends the call so the redirect below is not appended after an allowed page.
		return;
}
// Page Not allowed to go...
javaraid.getPageEnforcer().setCurrentPage(1);
	outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
	value = response.encodeURL("index.jsp?error=yes");
	outBuffer.append("top.location.href = \"");
	outBuffer.append(value);
	outBuffer.append("\";");
	outBuffer.append("</SCRIPT>");
	outBuffer.append("</HTML>");
}
}
