/*
 * Writes the configuration frameset: a wide left column and a right column fixed at 150 pixels.
 * The left column is split into two equal rows, physical above logical. Each row is a nested
 * frameset whose first row has zero height, so codePhysical and codeLogical load
 * PhysicalConfig.jsp and LogicalConfig.jsp without taking visible space. Meanwhile menuPhysical
 * and menuLogical show static HTML. The right column loads InitOp.jsp into Operations_Frame.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class configLinux implements AMIServletInterface
	{
	private String text = null;
	private JavaRAID javaraid = null;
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

		outBuffer
				.append("<FRAMESET COLS=\"*,150\" border=\"0\" framespacing=\"0\" frameborder=\"no\" cols=\"*\" >");
		outBuffer.append("\t");
		outBuffer.append("<FRAMESET ROWS=\"50%,50%\">");
		outBuffer.append("\t\t");
		// rows="0,*" gives the code frame zero height and the menu frame the rest. The second
		// nested frameset repeats this layout for the logical side.
		outBuffer
				.append("<frameset frameborder=\"1\" framespacing=\"0\" border=\"0\" cols=\"*\" rows=\"0,*\">");
		outBuffer.append("\t\t\t");
		outBuffer.append("<frame src=");
		text = new String(response.encodeURL("PhysicalConfig.jsp"));
		outBuffer.append(text);
		outBuffer.append("  name=\"codePhysical\">");
		outBuffer.append("\t\t\t");
		outBuffer
				.append("<frame marginwidth=\"0\" marginheight=\"0\" src=\"menu_empty.html\" name=\"menuPhysical\" >");
		outBuffer.append("\t\t");
		outBuffer.append("</frameset>");
		outBuffer.append("\t\t");
		outBuffer
				.append("<frameset frameborder=\"1\" framespacing=\"0\" border=\"0\" cols=\"*\" rows=\"0,*\">");
		outBuffer.append("\t\t\t");
		outBuffer.append("<frame src=");
		text = new String(response.encodeURL("LogicalConfig.jsp"));
		outBuffer.append(text);
		outBuffer.append("  name=\"codeLogical\">");
		outBuffer.append("\t\t\t");
		outBuffer
				.append("<frame marginwidth=\"0\" marginheight=\"0\" src=\"menu_emptylogical.html\" name=\"menuLogical\" >");
		outBuffer.append("\t\t");
		outBuffer.append("</frameset>");
		outBuffer.append("\t");
		outBuffer.append("</FRAMESET>");
		outBuffer.append("\t");
		// This frame is written after the left frameset closes, which makes it the second column,
		// the one that is 150 pixels wide.
		outBuffer.append("<FRAME SRC=");
		text = new String(response.encodeURL("InitOp.jsp"));
		outBuffer.append(text);
		outBuffer
				.append("   name=\"Operations_Frame\" noresize>");
		outBuffer.append("</FRAMESET>");
		outBuffer.append("</html>");
		}
	}
