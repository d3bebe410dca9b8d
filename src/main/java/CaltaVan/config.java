/*
 * Writes the configuration window as a frameset with no body and no page-enforcer check. A left
 * column splits into PhysicalConfig.jsp above LogicalConfig.jsp, and a fixed 160-pixel right
 * column loads InitOp.jsp. Each frame URL goes through response.encodeURL.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class config implements AMIServletInterface
{
	private String value = null;
	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
{
		javaraid = response.getJavaRAIDObject();

		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" ");
// Product Info String
		outBuffer.append("JavaRAID Version 1.01 - Configuration");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("</HEAD>");
		// The outer COLS value "*,160" gives the right frame 160 pixels and the rest to the left
		// column.
		outBuffer.append("<FRAMESET COLS=\"*,160\" border=\"1\" framespacing=\"0\" frameborder=\"yes\" cols=\"*\" SCROLLING=auto>");
		outBuffer.append("\t");
		outBuffer.append("<FRAMESET ROWS=\"50%,50%\">");
		outBuffer.append("\t\t");
			value = String.valueOf(	response.encodeURL("PhysicalConfig.jsp"));
		outBuffer.append("<FRAME SRC=");
			outBuffer.append(value);
outBuffer.append(" >");
outBuffer.append("\t\t");
			value = String.valueOf(	response.encodeURL("LogicalConfig.jsp"));
		outBuffer.append("<FRAME SRC=");
			outBuffer.append(value);
outBuffer.append(" >");
outBuffer.append("\t");
outBuffer.append("</FRAMESET>");
outBuffer.append("\t");
			value = String.valueOf(	response.encodeURL("InitOp.jsp"));
		outBuffer.append("<FRAME SRC=");
			outBuffer.append(value);
		// The name Operations_Frame lets other pages load into this frame as a link or form
		// target.
		outBuffer.append("   name=\"Operations_Frame\" SCROLLING=auto >");
		outBuffer.append("</FRAMESET>");
		outBuffer.append("</html>");
		return;	}
}
