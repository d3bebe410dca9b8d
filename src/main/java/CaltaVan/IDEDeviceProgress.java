/*
 * Writes an HTML frameset page that divides the window into a progress view and a nearly hidden
 * second frame. AMIService writes a head with a no-cache meta tag and a script that sets a global
 * canEnter flag. It then writes two frames whose sources are the IDEShowProgress.jsp and
 * IDEGetProgress.jsp paths, each passed through response.encodeURL.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class IDEDeviceProgress implements AMIServletInterface
{

	private String value = null;

	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer)
	{
		javaraid = response.getJavaRAIDObject();

		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Physical Drive Progress ");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}");
		outBuffer.append("</STYLE>");
		outBuffer.append("</HEAD>");


		outBuffer.append("<Script language=\"javascript\">");
		// Global flag defined once when the frameset loads; nothing in this page reads or changes
		// it.
		outBuffer.append("var canEnter=true;");
		outBuffer.append("</script>");

		// Rows of 99% and 1% give nearly the whole window to the first frame; the second frame is
		// a thin strip with scrolling off.
		outBuffer.append("<FRAMESET ROWS=\"99%,1%\" border=\"0\" framespacing=\"0\" "
				+ "frameborder=\"NO\">");
		outBuffer.append("\t");
		outBuffer.append("<FRAME SRC=");
		// The encoded URL is written after SRC= without quotes, so it must contain no spaces or
		// the attribute is cut short.
		value = String.valueOf(String
				.valueOf(response
						.encodeURL("IDEShowProgress.jsp")));
		outBuffer.append(value);
		outBuffer.append("  name=\"ShowProg_Frame\" noresize scrolling=auto "
				+ "frameborder=0>");
		outBuffer.append("\t");
		outBuffer.append("<FRAME SRC=");
		value = String.valueOf(String
				.valueOf(response
						.encodeURL("IDEGetProgress.jsp")));
		outBuffer.append(value);
		outBuffer.append("   name=\"GetProg_Frame\" noresize scrolling=\"NO\" "
				+ "frameborder=0>");
		outBuffer.append("</FRAMESET>");
		outBuffer.append("</html>");
	}
}
