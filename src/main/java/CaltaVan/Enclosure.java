/*
 * Writes a two-column frameset page once the page-sequence enforcer allows this page; otherwise it
 * resets the sequence to page 1 and redirects the top window to index.jsp with an error flag. The
 * left frame loads EnclosureTree.jsp. The right frame loads InitOp.jsp under the name
 * Enclosure_Operations_Frame, the target of the menu links EnclosureBox writes.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class Enclosure implements AMIServletInterface{
	private String outText = null;
	private JavaRAID javaraid;

public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer){
	javaraid = response.getJavaRAIDObject();
	outBuffer.append("<html>");
	outBuffer.append("<head>");
	outBuffer.append("<TITLE>");outBuffer.append(" JavaRAID Version 1.01 - EnclosureBox");outBuffer.append("</TITLE>");
	// An Expires value of 0 tells the browser to treat the frameset page as already expired.
	outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
	outBuffer.append("</HEAD>");




	//Lets see if Page needs to be displayed (session continuation)	
	int currentPage=12;

	if ( (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage))
		&& (javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))){

		javaraid.getPageEnforcer().setCurrentPage(currentPage); //Set it, so that calling page session is maintained


		// COLS="*,150" gives the right-hand operations frame a fixed 150 pixels and the tree frame
		// the rest.
		outBuffer.append("<FRAMESET COLS=\"*,150\" border=\"0\" framespacing=\"0\" frameborder=\"yes\" cols=\"*\" >");

		// The query value from getNextRandom makes each frameset load request a distinct
		// EnclosureTree URL.
		String hrefStr =response.encodeURL( "EnclosureTree.jsp?random=".concat(String.valueOf(
			JavaRAID.getNextRandom())));
		outBuffer.append("	");outBuffer.append("<FRAME SRC=\"");
		outText = String.valueOf(hrefStr);
		outBuffer.append(outText);
		outBuffer.append("\" >");
		outBuffer.append("	");outBuffer.append("<FRAME SRC=");
		outText = String.valueOf(response.encodeURL("InitOp.jsp"));
		outBuffer.append(outText);
		outBuffer.append("   name=\"Enclosure_Operations_Frame\" noresize>");outBuffer.append("</FRAMESET>");
		outBuffer.append("</html>");
	}
	else {
		PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
		javaraid.getPageEnforcer();

		pageEnforcer.setCurrentPage(1); // Set it to the first page.
		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		outText = response.encodeURL("index.jsp?error=yes"); 
		outBuffer.append("top.location.href = \"");
		outBuffer.append(outText);
		outBuffer.append("\";");			
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</HTML>");		
	}


	return;
}
}
