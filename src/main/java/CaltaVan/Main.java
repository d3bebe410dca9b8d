/*
 * Writes the top-level frameset page. The title is the product name followed by the server
 * version, both looked up by the OEM id. The page lays out a title frame, a middle row split into
 * a 150-pixel menu frame and a devices frame, and a status frame at the bottom. A resize handler
 * reloads the parent's frames whenever the frameset is resized. There is no page-sequence check,
 * so this page is written unconditionally.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

public class Main implements AMIServletInterface
{

	/**
	 * @exclude
	 */
	private String piece=null;
	/**
	 * @exclude
	 */
	private JavaRAID javaraid;
	
	/**
	*
	* Constructs the HTML that is sent as the response. The response
	* carries the JavaRAID instance used to build the page.
  	*
  	* @param request the HTTP request
  	* @param response the HTTP response to be sent back, containing an
  	*	instance of JavaRAID
  	* @param outBuffer the StringBuffer in which the page is
  	*	constructed
  	* @see unnamed.JavaRAID
  	* @see RALMEFEN.RALMEFENRequest
  	* @see RALMEFEN.RALMEFENResponse
  	* @see RALMEFEN.AMIServletInterface
  	*/

    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
    {

    	String hrefStr;  	   	
    	
    	javaraid = ((RALMEFENResponse)response).getJavaRAIDObject();

    	outBuffer.append( "<html>") ;
outBuffer.append( "<head>") ;
outBuffer.append( "<TITLE>") ;
outBuffer.append( " ") ;
// Both title strings index their arrays with the OEM id and are appended with no separator between
// them, so any spacing must come from the array entries themselves.
piece = String.valueOf((Object)DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]);
outBuffer.append( piece) ;
piece = String.valueOf((Object)DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()]);
outBuffer.append( piece) ;
outBuffer.append( " ") ;
outBuffer.append( "</TITLE>") ;
outBuffer.append( "<META HTTP-EQUIV=\"expired\" CONTENT=\"01-Mar-94 00:00:01 GMT\">") ;
outBuffer.append( "<SCRIPT language=\"Javascript\">") ;
// handleResize reloads each of parent.frames[0] through parent.frames[5] that exists, skipping
// missing indexes through the if tests.
outBuffer.append( "\tfunction handleResize()"
			+ "\t{"
			+ "\t\t\tif(parent.frames[0])" 
			+ "\t\t\tparent.frames[0].location.reload();" 
			+ "\t\tif(parent.frames[1])" 
			+ "\t\t\tparent.frames[1].location.reload();" 
			+ "\t\tif(parent.frames[2])" 
			+ "\t\t\tparent.frames[2].location.reload();" 
			+ "\t\tif(parent.frames[3])" 
			+ "\t\t\tparent.frames[3].location.reload();" 
			+ "\t\tif(parent.frames[4])" 
			+ "\t\t\tparent.frames[4].location.reload();" 
			+ "\t\tif(parent.frames[5])" 
			+ "\t\t\tparent.frames[5].location.reload();" 
			+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t}") ;
outBuffer.append( "</SCRIPT>") ;
outBuffer.append( "<STYLE TYPE='text/css'>") ;
outBuffer.append( "A:hover {color:#FF0000;}") ;
outBuffer.append( "</STYLE>") ;
outBuffer.append( "</HEAD>") ;
// The three rows get 22% and 80% of the height, with "*" taking whatever is left. onResize hooks
// the handler defined above.
outBuffer.append( "<FRAMESET ROWS=\"22%,80%,*\" border=\"0\" framespacing=\"0\" frameborder=\"NO\" cols=\"*\" size=\"NOSIZE\" onResize=\"handleResize()\">") ;
outBuffer.append( "\t") ;
outBuffer.append( "<FRAME SRC=") ;
piece = String.valueOf((Object)response.encodeURL("Title.jsp"));
outBuffer.append( piece) ;
outBuffer.append( " name=\"TitleFrame\" SCROLLING=\"NO\">") ;
outBuffer.append( "        ") ;
outBuffer.append( "<FRAMESET COLS=\"150,*\">") ;
outBuffer.append( "        ") ;
// The menu frame URL carries menuType=0 and menuId=99, followed by a value from
// JavaRAID.getNextRandom as the random parameter.
hrefStr = "menuleftframe.jsp?menuType=0&menuId=99&random=" + JavaRAID.getNextRandom();
hrefStr = response.encodeURL(hrefStr);
outBuffer.append( "\t") ;
// This SRC is quoted, unlike the other frames, because the URL contains "&" separators.
outBuffer.append( "<FRAME SRC=\"") ;
piece = String.valueOf((Object)hrefStr);
outBuffer.append( piece) ;
outBuffer.append( "\"  marginwidth=0 marginheight=-5 width=\"150\" name=\"Menu_Frame\" noresize SCROLLING=\"no\">") ;
outBuffer.append( "\t") ;
outBuffer.append( "<FRAME SRC=") ;
// config.jsp fills Devices_Frame, the wide right-hand column of the inner frameset.
piece = String.valueOf((Object)response.encodeURL("config.jsp"));
outBuffer.append( piece) ;
outBuffer.append( "  name=\"Devices_Frame\" noresize>") ;
outBuffer.append( "\t") ;
outBuffer.append( "</FRAMESET>") ;
outBuffer.append( "\t") ;
outBuffer.append( "<FRAME SRC=") ;
// The status frame is the third row of the outer frameset and cannot be scrolled or resized.
piece = String.valueOf((Object)response.encodeURL("status.jsp"));
outBuffer.append( piece) ;
outBuffer.append( " SCROLLING=\"NO\" name=\"StatusFrame\" noresize >") ;
outBuffer.append( "\t") ;
outBuffer.append( "</FRAMESET>") ;
outBuffer.append( "</html>") ;
}
}
