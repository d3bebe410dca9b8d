/*
 * Writes a page that shows an alert with the msg parameter and then moves the browser to the
 * forward parameter. A forward that is missing, or that isRelativeURL rejects, is replaced by
 * index.jsp. A missing message becomes "unknown error". Both values pass through
 * escapeScriptString before they go inside single-quoted strings in the script.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class error implements AMIServletInterface
	{
	private String text = null;
	private JavaRAID javaraid = null;
	public void AMIService(RALMEFENRequest request ,RALMEFENResponse response, StringBuffer outBuffer)
		{
		String message, forwardPage;
		javaraid = response.getJavaRAIDObject();

		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append("Error Page");
		outBuffer.append("</TITLE>");
		outBuffer
				.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}");
		outBuffer.append("</STYLE>");
		// The null test comes first and || stops there, so isRelativeURL never receives null.
		if ((forwardPage = request.getParameter("forward")) == null
				|| !isRelativeURL(forwardPage))
			forwardPage = response.encodeURL("index.jsp");
		if ((message = request.getParameter("msg")) == null)
			message = "unknown error";
		forwardPage = response.encodeURL(forwardPage);
		outBuffer.append("</HEAD>");
		outBuffer.append("<body background=\"images/jarid.gif\">");
		outBuffer.append("<SCRIPT language=\"JavaScript\">");
		outBuffer.append(" alert('");
		text = new String(escapeScriptString(message));
		outBuffer.append(text);
		outBuffer.append("'); location ='");
		text = new String(escapeScriptString(forwardPage));
		outBuffer.append(text);
		outBuffer.append("';");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
		}

	// accepts only a page reference relative to this server (no scheme, no host)
	private static boolean isRelativeURL(String url)
		{
		// Only this trimmed copy is checked; the caller goes on using its untrimmed value.
		String trimmed = url.trim();
		if (trimmed.length() > 1)
			{
			char first = trimmed.charAt(0);
			char second = trimmed.charAt(1);
			// A leading pair of slashes or backslashes, as in //host/page, names another host and
			// is refused.
			if ((first == '/' || first == '\\') && (second == '/' || second == '\\'))
				return false;
			}
		for (int i = 0; i < trimmed.length(); i++)
			{
			char c = trimmed.charAt(i);
			if (c == '/' || c == '\\' || c == '?' || c == '#')
				break;
			if (c == ':')
				return false;
			}
		return true;
		}

	// makes a request value safe inside a quoted JavaScript string in a SCRIPT block
	private static String escapeScriptString(String value)
		{
		// String.valueOf turns a null value into the four-letter text null.
		if (value == null)
			return String.valueOf(value);
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
			{
			char c = value.charAt(i);
			switch (c)
				{
				case '\\': escaped.append("\\\\"); break;
				case '\'': escaped.append("\\'"); break;
				case '"': escaped.append("\\\""); break;
				// Angle brackets become \x3C and \x3E so that a value containing </SCRIPT> cannot
				// close the script block. For example, O'Neil <b> comes out as O\'Neil \x3Cb\x3E.
				case '<': escaped.append("\\x3C"); break;
				case '>': escaped.append("\\x3E"); break;
				case '\n': escaped.append("\\n"); break;
				case '\r': escaped.append("\\r"); break;
				default: escaped.append(c);
				}
			}
		return escaped.toString();
		}
	}
