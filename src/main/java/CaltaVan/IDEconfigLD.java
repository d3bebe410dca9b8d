/*
 * Builds a frameset page into op_data that puts the configuration screens together. The top 87% is
 * split into a 55% column loading IDEConfLDDef.jsp and a second column loading IDENewLDConfig.jsp,
 * and the bottom row loads IDEbottomld.jsp. Each URL gets a random query parameter from
 * getNextRandom and then goes through encodeURL.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

/**
*	Disp IDE configuration details page.
*/
public class IDEconfigLD implements AMIServletInterface
{	
    private String fragment = null; /* Fragment of the String.*/
    private JavaRAID javaraid;
    
	public IDEconfigLD(){}

	public void AMIService(RALMEFENRequest ami_req, RALMEFENResponse ami_resp, StringBuffer op_data)
	{
		javaraid = ami_resp.getJavaRAIDObject();
		op_data.append("<html>");
		op_data.append("<head>");

		op_data.append("<TITLE>");
		op_data.append(" JavaRAID Version 1.01 - Configuration");
		op_data.append("</TITLE>");

		// An Expires value of 0 marks the page as already expired, so the browser fetches it again
		// rather than reusing a stored copy.
		op_data.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		op_data.append("</HEAD>");
		op_data.append("<FRAMESET ROWS=\"87%,*\" border=\"0\" framespacing=\"0\" frameborder=\"NO\">");
		op_data.append(" ");
		op_data.append("<FRAMESET COLS=\"55%,*\" border=\"0\" framespacing=\"0\" frameborder=\"NO\">");
		op_data.append(" ");
		// The random parameter is added before encoding, so the frame URLs change between renders.
		String lddef_url = ami_resp.encodeURL("IDEConfLDDef.jsp?random="+JavaRAID.getNextRandom());
		String lddisp_url = ami_resp.encodeURL("IDENewLDConfig.jsp?random="+JavaRAID.getNextRandom());
		String nextbackButton_url = ami_resp.encodeURL("IDEbottomld.jsp?random="+JavaRAID.getNextRandom());

		op_data.append("\t");
		op_data.append("<FRAME SRC=");
		fragment = new String( "" + lddef_url );
		op_data.append(fragment);
		// The frame names let links and forms in other frames load pages into this frame through
		// their target attribute.
		op_data.append(" name=\"lddef_frame\" noresize scrolling=auto frameborder=1>");
		op_data.append("\t");
		op_data.append("<FRAME SRC=");
		fragment = new String( "" + lddisp_url );
		op_data.append(fragment);
		op_data.append("   name=\"lddisp_frame\" noresize scrolling=auto frameborder=0>");
		op_data.append("</FRAMESET>");
		op_data.append("    ");
		op_data.append("<FRAME SRC=");
		fragment = new String( "" + nextbackButton_url );
		op_data.append(fragment);
		op_data.append("   name=\"nextBackButton_frame\" noresize  frameborder=0>");
		op_data.append("</FRAMESET>");

		op_data.append("</html>");
	}
}
