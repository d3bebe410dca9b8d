/*
 * Builds the "Logical View" HTML page from the JavaRAID instance carried by the response, but only
 * when the page sequence enforcer allows page 6 and reports its objects ready. In that case it
 * marks page 6 current, builds the root object, and asks the root object manager for a list of row
 * Vectors. Each row becomes a table row with an image, an optional link and descriptive text, all
 * chosen by the row's size. Otherwise it sets the current page back to 1 and writes a script that
 * sends the whole browser window to the error entry page. The piece and javaraid fields are
 * per-instance scratch state that every call overwrites.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class LogicalConfigintel implements AMIServletInterface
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

    	int currentPage;
    	
    	// Every later step reads the page enforcer and the object managers from this instance, so
    	// it has to be fetched before anything else.
    	javaraid = ((RALMEFENResponse)response).getJavaRAIDObject();
    	
    	outBuffer.append( "<html>") ;
outBuffer.append( "<head>") ;
outBuffer.append( "<TITLE>") ;
outBuffer.append( " Logical Drives ") ;
outBuffer.append( "</TITLE>") ;
outBuffer.append( "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">") ;
outBuffer.append( "<STYLE TYPE='text/css'>") ;
outBuffer.append( "A:hover {color:#FF0000;}") ;
outBuffer.append( "</STYLE>") ;
outBuffer.append( "<script language=\"javascript\">") ;
outBuffer.append( "function mouseOn(imageName,src)"
+ "{"
+ "\tdocument.images[imageName].src = src;"
+ "}"
+ ""
+ "function mouseOff(imageName,src)"
+ "{"
+ "\tdocument.images[imageName].src = src;"
+ "}") ;
outBuffer.append( "</script>") ;
outBuffer.append( "</HEAD>") ;

        // Both enforcer checks must pass for page 6; if either fails, control skips the whole page
        // and falls through to the redirect at the end.
        currentPage = 6;
        PageSequenceEnforcer pageEnforcer=javaraid.getPageEnforcer();
                if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) == true
                   && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
                {
		javaraid.getPageEnforcer().setCurrentPage(currentPage);

outBuffer.append( "<body bgcolor=") ;
// The background colour comes from indexing ALL_PAGES_BG_COLOR with the OEM id, so that array
// needs an entry for every id getOEM_ID can return.
piece = String.valueOf((Object)CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
outBuffer.append( piece) ;
outBuffer.append( ">") ;
outBuffer.append( "<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 >") ;
outBuffer.append( "<th>") ;
outBuffer.append( "<font color=black size=3>") ;
outBuffer.append( "<b>") ;
outBuffer.append( "Logical View ") ;
outBuffer.append( "</b>") ;
outBuffer.append( "</font>") ;
outBuffer.append( "</th>") ;
            	
		Vector vec;
		Vector list;
		int j;
		int num;
		String hrefStr;
		String strLink;
		String strImage;
		
		// The root object is created before its manager is asked for the logical view list.
		javaraid.createRootObject();
		// Each element of list is itself a Vector describing one row. Index 0 is an image source
		// and index 1 is label text, so every row must hold at least those two; the meaning of
		// later indexes depends on the row size.
		list = javaraid.getRootObjectManager().buildListAsLogicalView();
		num = list.size();

        j = 0;
        while ( j < num )
        {
        	vec = ((Vector)(list.elementAt(j)));
	        
	        
outBuffer.append( "<tr>") ;
outBuffer.append( "        ") ;
        	// Rows of three or more elements get a clickable image. The link text comes from index
        	// 6 when the row has more than six elements, otherwise from index 2. For example, a
        	// 7-element row uses element 6, and a 3-element row uses element 2.
        	if(vec.size() > 2)
	        {
	        
	        	if  (vec.size() > 6)
				{
					strLink = (String)vec.elementAt(6);
				}
	        	else
				{
					strLink = (String)vec.elementAt(2);
				}	
			
				// The link text is appended after "&" as the rest of the menu.jsp query, following
				// the random parameter.
				hrefStr = "menu.jsp?random=" + JavaRAID.getNextRandom() + "&" + strLink;
				hrefStr = response.encodeURL(hrefStr);

	        
outBuffer.append( "       \t") ;
outBuffer.append( "<td valign=top>") ;
outBuffer.append( "<A href=") ;
piece = String.valueOf((Object)hrefStr);
outBuffer.append( piece) ;
// The link loads into the frame named Operations_Frame rather than into this page.
outBuffer.append( " target=\"Operations_Frame\" >") ;
outBuffer.append( "<IMG SRC= \"") ;
piece = String.valueOf((String)vec.elementAt(0));
outBuffer.append( piece) ;
outBuffer.append( "\" border=0>") ;
outBuffer.append( "</A>") ;
outBuffer.append( "</td>") ;
outBuffer.append( "\t") ;
	        }
	        else
	        {
outBuffer.append( "\t") ;
outBuffer.append( "<td valign=top>") ;
outBuffer.append( "<IMG SRC= \"") ;
piece = String.valueOf((String)vec.elementAt(0));
outBuffer.append( piece) ;
outBuffer.append( "\" border=0>") ;
outBuffer.append( "</td>") ;
outBuffer.append( "        ") ;
	        } 
outBuffer.append( "\t") ;
outBuffer.append( "<td ALIGN=left>") ;
outBuffer.append( "\t") ;
// Rows with more than six elements show "element1:element2" followed by State (element 3), Type
// (element 4) and Model (element 5). Shorter rows show only element 1.
if(vec.size() > 6)
			{
outBuffer.append( "\t\t\t\t\t\t") ;
outBuffer.append( "<font size=2>") ;
piece = String.valueOf((String)vec.elementAt(1));
outBuffer.append( piece) ;
outBuffer.append( ":") ;
piece = String.valueOf((String)vec.elementAt(2));
outBuffer.append( piece) ;
outBuffer.append( "\t\t\t\t\t\t\t ") ;
piece = new String(" State:");
outBuffer.append( piece) ;
piece = String.valueOf((String)vec.elementAt(3));
outBuffer.append( piece) ;
outBuffer.append( " ") ;
piece = new String(" Type:");
outBuffer.append( piece) ;
piece = String.valueOf((String)vec.elementAt(4));
outBuffer.append( piece) ;
outBuffer.append( "\t\t\t\t\t\t\t ") ;
piece = new String(" Model:");
outBuffer.append( piece) ;
piece = String.valueOf((String)vec.elementAt(5));
outBuffer.append( piece) ;
outBuffer.append( "\t\t\t\t") ;
outBuffer.append( "</font>") ;
outBuffer.append( "\t\t\t\t") ;
			}
			else
			{
outBuffer.append( "\t\t") ;
outBuffer.append( "<font size=2>") ;
piece = String.valueOf((String)vec.elementAt(1));
outBuffer.append( piece) ;
outBuffer.append( "\t\t") ;
			}
outBuffer.append( "\t") ;
if(vec.size() > 2)
	        {
	        
	        
	        	if  (vec.size() > 6)
				{
					strLink = (String)vec.elementAt(6);
				}
	        	else
				{
					strLink = (String)vec.elementAt(2);
				}
				
				hrefStr = "menu.jsp?random=" + JavaRAID.getNextRandom() + "&" + strLink;
				hrefStr = response.encodeURL(hrefStr);
				strImage = "";
								
				// A second image appears only for 4- or 5-element rows, using element 3 as its
				// source. A 3-element row leaves strImage empty and writes nothing. Rows of six or
				// more fail the size < 6 test, so they get no second image either.
				if(vec.size() > 3)
				{
				
		        
				if  (vec.size() > 6)
				{
					strImage = (String)vec.elementAt(6);
				}
	        	else
				{
					strImage = (String)vec.elementAt(3);
				}
								
				if ( vec.size() < 6 )
				{
outBuffer.append( "                ") ;
outBuffer.append( "<img src=") ;
piece = String.valueOf((Object)strImage);
outBuffer.append( piece) ;
outBuffer.append( " border=0 align=bottom>") ;
outBuffer.append( "         ") ;
				}
				
				}
outBuffer.append( "\t\t\t") ;
	        }
outBuffer.append( "\t") ;
outBuffer.append( "</td>") ;
outBuffer.append( "</tr>") ;
 		j++; 
        }
        
outBuffer.append( "</table>") ;
outBuffer.append( "</body>") ;
outBuffer.append( "</html>") ;
	// Returning here keeps the redirect script below from being appended after a complete page.
	return;	  	
    	} 
    	
    	
PageSequenceEnforcer pageenforcer=javaraid.getPageEnforcer();
	// The current page is reset to 1 before redirecting, so the enforcer's sequence restarts from
	// the entry page.
	javaraid.getPageEnforcer().setCurrentPage(1);



outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");

// The script replaces the top-level window location, not just this frame, with index.jsp carrying
// error=yes.
piece = response.encodeURL("index.jsp?error=yes");
outBuffer.append("top.location.href = ");
outBuffer.append("\"" + piece +"\";");

outBuffer.append("</SCRIPT>");
outBuffer.append("</HTML>");

return;     
    
    	
    	   }
}
