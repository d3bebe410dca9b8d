/*
 * Builds the options page as HTML in the caller's buffer, using the RAID object that the response
 * supplies. It first asks the page enforcer whether the adapter-properties page may be shown; if
 * not, it writes only a redirect to the login page and stops. Otherwise it writes two separate
 * forms. The first is prefilled with the log and firmware directories from the operations
 * manager's config properties and submits to FireOperations.jsp. The second posts a firmware image
 * file to FileUpload.jsp.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import java.util.Properties;

import unnamed.JavaRAID;

/**
 * Renders the options page with the log and firmware file directories
 * and the firmware image upload form.
 *
*/
public class Options implements AMIServletInterface
{

	/**
	 * Scratch holder for the last string appended. It is reused throughout AMIService, and because
	 * it is an instance field its value also outlives each call.
	 */
	private String text = null;
	/**
	 * Replaced at the start of every AMIService call, so it always refers to the object from the
	 * current response.
	 */
	private JavaRAID javaraid;

	/**
 	* This function is to Render the page
 	*
        * @param request -  request parameters for the page
 	* @param javaraidResponse -  response parameters for the page
 	* @param outBuffer - buffer the page is written to
	*
	*/
	public void AMIService(RALMEFENRequest request,
			RALMEFENResponse javaraidResponse,
			StringBuffer outBuffer)
	{
	
	// Must run before anything else, since every later step goes through this object's page
	// enforcer and operations manager.
	javaraid = javaraidResponse.getJavaRAIDObject();

outBuffer.append("<html>");

outBuffer.append("<head>");

outBuffer.append("<TITLE>");
outBuffer.append(" Adapter Property ");
outBuffer.append("</TITLE>");

outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

outBuffer.append("<STYLE TYPE='text/css'>");

outBuffer.append("A:hover {color:#FF0000;}");

outBuffer.append("</STYLE>");

outBuffer.append("<SCRIPT language=\"Javascript\">");

outBuffer.append("");

outBuffer.append("</SCRIPT>");

outBuffer.append("</HEAD>");

// These JSP directives are written inside HTML comments, so the browser ignores them; the check
// they describe is done in Java just below.
outBuffer.append("<!-- % int currentPage = javaraid.getPageEnforcer().ADAPTER_PROP; % -->");

outBuffer.append("<!-- %@ include file=\"security.jsp\" % -->");
int currentPage = javaraid.getPageEnforcer().ADAPTER_PROP;
//security.jsp: a page called without its context goes back to the login page
if(!(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)))
{
    // Both conditions must hold for the page to show. On failure the current page is reset to 1,
    // and the script sends the whole frameset to index.jsp with error=yes; the return skips the
    // body entirely.
    javaraid.getPageEnforcer().setCurrentPage(1);
    outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
    outBuffer.append("top.location.href = \"" + javaraidResponse.encodeURL("index.jsp?error=yes") + "\";");
    outBuffer.append("</SCRIPT>");
    outBuffer.append("</HTML>");
    return;
}
// The page is recorded as current only after it passes the check.
javaraid.getPageEnforcer().setCurrentPage(currentPage);

outBuffer.append("<body background=\"images/jraid.gif\">");
outBuffer.append("<br>");

	// When this returns null, both directory fields are rendered empty and without a size
	// attribute.
	Properties confHash =  javaraid.getOperationsManager().getConfigHash();
	
outBuffer.append("<table width=100% border=1 cellpadding=0 cellspacing=0 bgcolor=\"#e7c6c6\">");
outBuffer.append("<tr>");
outBuffer.append("<td align=\"center\">");
outBuffer.append("<br>");

outBuffer.append("<form action=\"FireOperations.jsp\">");
outBuffer.append("<table border=0>");
outBuffer.append("<tr>");
outBuffer.append("<td align=right>");
outBuffer.append("<font color=\"#800000\">");
outBuffer.append("<b>");
outBuffer.append("Log File Directory :");
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append("</td>");
outBuffer.append("<td align=left>");
		if(confHash != null)
		{
			String logFileDir =  confHash.getProperty("LOGFILE_DIRECTORY");
outBuffer.append("<input type=text size=40 name=\"param1\" value=\"");
	// Concatenating with an empty string turns a missing property into the text null in the field,
	// rather than an empty value.
	text = new String("" + logFileDir);
	outBuffer.append(text);
outBuffer.append("\" >");

		}
		else
		{
			outBuffer.append("<input type=text name=\"param1\" value=\"\" >");
		}
outBuffer.append("</td>");
outBuffer.append("</tr>");
outBuffer.append("<tr>");
outBuffer.append("<td align=right>");
outBuffer.append("<font color=\"#800000\">");
outBuffer.append("<b>");
outBuffer.append("Firmware File Directory :");
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append("</td>");

outBuffer.append("<td align=left>");
		if(confHash != null)
		{
			// Same handling as the log directory, read from FRMFILE_DIRECTORY.
			String firmwareFileDir =  confHash.getProperty("FRMFILE_DIRECTORY");
outBuffer.append("<input type=text size=40 name=\"param2\" value=\"");
	text = new String("" + firmwareFileDir);
	outBuffer.append(text);
outBuffer.append("\" >");

		}
		else
		{
			outBuffer.append("<input type=text name=\"param2\" value=\"\" >");
		}
outBuffer.append("</td>");
outBuffer.append("</tr>");

outBuffer.append("<tr>");
outBuffer.append("<td colspan=2 align=right>");
		// Hidden fields go to FireOperations.jsp along with param1 and param2: the fixed
		// deviceType value 9, a random value, and the error page to use.
		outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
		text = new String("deviceType");
		outBuffer.append(text);
		outBuffer.append("\" VALUE=\"");
		text = new String("9");
		outBuffer.append(text);
		outBuffer.append("\" >");
		outBuffer.append("</input>");
		outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
	   		// Each form calls getNextRandom separately, so the two forms get their own values.
	   		text = new String("" + JavaRAID.getNextRandom());
				outBuffer.append(text);
			outBuffer.append("\" >");
		outBuffer.append("</input>");

		// The error link is passed through JavaRAID.encode before it becomes a hidden field's
		// value.
		String errorLink =  "error.jsp?forward=config.jsp&msg=SetOptions-Failed" ;
		String errorURL = JavaRAID.encode(errorLink);
	       outBuffer.append("<INPUT type=\"hidden\" name=\"");
			text = new String("errorPage");
			outBuffer.append(text);
		outBuffer.append("\" value=\"");
			text = new String("" + errorURL);
			outBuffer.append(text);
		outBuffer.append("\" >");
			outBuffer.append("</input>");
			outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
				text = new String("Submit");
				outBuffer.append(text);
	
			outBuffer.append("\" VALUE=\"");
				text = new String("Change");
				outBuffer.append(text);

			outBuffer.append("\">");
		outBuffer.append("</input>");
outBuffer.append("</td>");
outBuffer.append("</tr>");
outBuffer.append("</table>");
outBuffer.append("</form>");
outBuffer.append("</td>");
outBuffer.append("</tr>");
outBuffer.append("</table>");

outBuffer.append("<br>");
outBuffer.append("<table width=100% border=1 cellpadding=0 cellspacing=0 bgcolor=\"#e7c6c6\">");

outBuffer.append("<tr>");
outBuffer.append("<td align=\"center\">");
outBuffer.append("<br>");
outBuffer.append("<table border=0 align=center>");
outBuffer.append("<tr>");
outBuffer.append("<td align=right>");
outBuffer.append("<font color=\"#800000\">");
outBuffer.append("<b>");
outBuffer.append("Firmware Image File ");
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append(" ");
outBuffer.append("</td>");
outBuffer.append("<td align=left>");

// This upload form is separate from the first, so its file field can also be named param1 without
// mixing with the directory field. Multipart encoding is needed to send file contents.
outBuffer.append("<form METHOD=\"post\" ENCTYPE=\"multipart/form-data\" ACTION=\"FileUpload.jsp\">");
outBuffer.append("<input type=file name=\"param1\" size=30 value=\"\" >");
outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
			text = new String("" + JavaRAID.getNextRandom());
			outBuffer.append(text);
		outBuffer.append("\" >");
outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
		text = new String("Submit");
		outBuffer.append(text);
	outBuffer.append("\" VALUE=\"");
		text = new String("Update");
		outBuffer.append(text);
	outBuffer.append("\" >");
outBuffer.append("</form>");
outBuffer.append("</td>");
outBuffer.append("</tr>");
outBuffer.append("</table>");

outBuffer.append("</td>");

outBuffer.append("</tr>");
outBuffer.append("</table>");
outBuffer.append("</body>");
outBuffer.append("</html>");


}
}
