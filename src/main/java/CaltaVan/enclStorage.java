/*
 * Writes the enclosure frameset for the channel and processor named in the request. chanNum and
 * procNum pick the enclosure, and property chooses whether the lower-left frame shows
 * EnclosureProperty.jsp or EnclosureBox.jsp; both pages receive the two numbers in their query
 * string. If either number cannot be read, the only output is a script that sends the page to
 * Enclosure.jsp. Otherwise the left column holds the tree above the chosen page, and the 150-pixel
 * right column loads InitOp.jsp.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class enclStorage implements AMIServletInterface
	{
	private JavaRAID javaraid = null;
	private String text = null;
	public void AMIService(RALMEFENRequest request ,RALMEFENResponse response, StringBuffer outBuffer)
		{
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" JavaRAID Version 1.01 - Configuration");
		outBuffer.append("</TITLE>");
		outBuffer
				.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("</HEAD>");
		short chanNum = -1;
		short procNum = -1;
		boolean property = false;
		try
		{
			// A missing parameter reaches parseInt as null and throws NumberFormatException, which
			// leads to the catch. The cast to short keeps only the low 16 bits, so 70000 silently
			// becomes 4464.
			chanNum = (short) Integer.parseInt(request
					.getParameter("chanNum"));
			procNum = (short) Integer.parseInt(request
					.getParameter("procNum"));
			// new Boolean does not throw here. It gives true only for the text true in any letter
			// case, so a missing or different value gives false and the box page.
			property = new Boolean(request.getParameter("property")).
					booleanValue();
		}
		catch (Exception e)
		{
			// missing or invalid parameters: back to the enclosure page
			outBuffer.append("        ");
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			// location.href changes only the window or frame that holds this page, not the top
			// window.
			outBuffer.append("           location.href = '");
			text = new String(response.encodeURL("Enclosure.jsp"));
			outBuffer.append(text);
			outBuffer.append("';        ");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("   ");
			// The return ends the call before any frameset is written.
			return;
		}
		String hrefStr = null;

		if (property)
		{
			hrefStr =
					new StringBuffer("EnclosureProperty.jsp?random=").
					append(JavaRAID.getNextRandom()).append(
							"&chanNum=").append(chanNum).append(
							"&procNum=").
					append(procNum).toString();
		}
		else
		{
			hrefStr =
					new StringBuffer("EnclosureBox.jsp?random=").append(
							JavaRAID.getNextRandom()).
					append("&chanNum=").append(chanNum).append(
							"&procNum=").append(
							procNum).toString();
		}

		// The URL is encoded once, after its query string is complete.
		hrefStr = response.encodeURL(hrefStr);

		outBuffer
				.append("<FRAMESET COLS=\"*,150\" border=\"0\" framespacing=\"0\" frameborder=\"yes\" cols=\"*\" >");
		outBuffer.append("\t");
		outBuffer.append("<FRAMESET ROWS=\"50%,50%\">");
		outBuffer.append(" ");

		String href = response.encodeURL("EnclosureTree.jsp?random="
						+ JavaRAID.getNextRandom());
		outBuffer.append("\t\t");
		outBuffer.append("<FRAME SRC=\"");
		text = new String(href);
		outBuffer.append(text);
		outBuffer.append("\"  >");
		outBuffer.append("\t\t");
		outBuffer.append("<FRAME SRC=\"");
		text = new String(hrefStr);
		outBuffer.append(text);
		outBuffer.append("\"  >");
		outBuffer.append("\t");
		outBuffer.append("</FRAMESET>");
		outBuffer.append("\t");
		outBuffer.append("<FRAME SRC=");
		text = new String(response.encodeURL("InitOp.jsp"));
		outBuffer.append(text);
		outBuffer
				.append("   name=\"Enclosure_Operations_Frame\" noresize>");
		outBuffer.append("</FRAMESET>");
		outBuffer.append("</html>");
		}
	}
