/*
 * Writes a frameset page for logical drive configuration. The window is split into a top area of
 * 87% height and a bottom strip, and the top area is split again into a left pane of 55% width and
 * a right pane. The three frames, named lddef_frame, lddisp_frame and nextBackButton_frame, load
 * ConfLDDef.jsp, NewLDConfig.jsp and bottomld.jsp.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class configLD implements AMIServletInterface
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
		// An Expires value of 0 asks the browser to treat the page as already stale.
		outBuffer
				.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("</HEAD>");
		outBuffer
				.append("<FRAMESET ROWS=\"87%,*\" border=\"0\" framespacing=\"0\" frameborder=\"NO\">");
		outBuffer.append(" ");
		outBuffer
				.append("<FRAMESET COLS=\"55%,*\" border=\"0\" framespacing=\"0\" frameborder=\"NO\">");
		outBuffer.append(" ");

		// All three URLs are built before any frame is written, each with its own getNextRandom
		// call. In this order they fill the left, right and bottom frames.
		String hrefStr1 = response.encodeURL("ConfLDDef.jsp?random=" + JavaRAID.getNextRandom());
		String hrefStr2 = response.encodeURL("NewLDConfig.jsp?random=" + JavaRAID.getNextRandom());
		String hrefStr3 = response.encodeURL("bottomld.jsp?random=" + JavaRAID.getNextRandom());
		outBuffer.append("\t");
		outBuffer.append("<FRAME SRC=");
		text = new String(hrefStr1);
		outBuffer.append(text);
		outBuffer
				.append(" name=\"lddef_frame\" noresize scrolling=auto frameborder=1>");
		outBuffer.append("\t");
		outBuffer.append("<FRAME SRC=");
		text = new String(hrefStr2);
		outBuffer.append(text);
		outBuffer
				.append("   name=\"lddisp_frame\" noresize scrolling=auto frameborder=0>");
		outBuffer.append("</FRAMESET>");
		outBuffer.append("    ");
		outBuffer.append("<FRAME SRC=");
		text = new String(hrefStr3);
		outBuffer.append(text);
		outBuffer
				.append("   name=\"nextBackButton_frame\" noresize  frameborder=0>");
		outBuffer.append("</FRAMESET>");
		outBuffer.append("</html>");
		}
	}
