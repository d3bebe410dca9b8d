/*
 * Builds the "Configured Logical Drives" page of the configuration wizard, but only while the page
 * sequence enforcer allows page 22 and reports its objects ready. In that case it marks page 22
 * current and renders one table row per entry of the configuration manager's logical view Vector.
 * A null view yields an empty table rather than an error. If the enforcer refuses, the current
 * page is reset to 1 and a script redirects the whole window to the error entry page. The piece
 * and javaraid fields are scratch state overwritten on each call.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class NewLDConfig implements AMIServletInterface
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
    	
    	
    	javaraid = ((RALMEFENResponse)response).getJavaRAIDObject();
    	outBuffer.append( "<html>") ;
outBuffer.append( "<head>") ;
outBuffer.append( "<TITLE>") ;
outBuffer.append( " Configuration Wizard ") ;
outBuffer.append( "</TITLE>") ;
outBuffer.append( "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">") ;
outBuffer.append( "<STYLE TYPE='text/css'>") ;
outBuffer.append( "A:hover {color:#FF0000;}") ;
outBuffer.append( "</STYLE>") ;
outBuffer.append( "<script language=\"javascript\">") ;
outBuffer.append( "</script>") ;
outBuffer.append( "</HEAD>") ;
   	
    	// Page number 22 identifies this wizard page to the enforcer. Both the display check and
    	// the objects-ready check must succeed, or control skips to the redirect.
    	currentPage = 22;
    	  	
    	PageSequenceEnforcer pageenforcer=javaraid.getPageEnforcer();
                 if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) == true
                   && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
                 {
	    			javaraid.getPageEnforcer().setCurrentPage(currentPage);
    	
outBuffer.append( "<body bgcolor=") ;
// The background colour is picked from ALL_PAGES_BG_COLOR by OEM id, so that array needs an entry
// for each id.
piece = String.valueOf((Object)CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
outBuffer.append( piece) ;
outBuffer.append( ">") ;
outBuffer.append( "<h3>") ;
outBuffer.append( "<FONt color=\"black\" >") ;
outBuffer.append( "Configured Logical Drives ") ;
outBuffer.append( "</font>") ;
outBuffer.append( "</h3>") ;
outBuffer.append( "<TABLE align=left BORDER=0 CELLPADDING=0 CELLSPACING=0>") ;
          	Vector vec;
		Vector ldView;
		int j;
		int num;
        
		// Each element of ldView is a row Vector whose index 0 is an image source. A null result
		// skips the loop, but the closing table, body and html tags are still written.
		ldView = javaraid.getConfigurationManager().getLogicalViewVector();
		
		    if (ldView != null)
		    {
		    	
		num = ldView.size();

        j = 0;
        while ( j < num )
        {
        	 
        	vec = ((Vector)(ldView.elementAt(j)));
outBuffer.append( "<tr>") ;
outBuffer.append( "\t") ;
outBuffer.append( "<td>") ;
outBuffer.append( "<IMG SRC= \"") ;
piece = String.valueOf((String)vec.elementAt(0));
outBuffer.append( piece) ;
outBuffer.append( "\" border=0>") ;
outBuffer.append( "</td>") ;
outBuffer.append( "\t") ;
outBuffer.append( "<td ALIGN=left>") ;
outBuffer.append( "\t\t") ;
// Rows with more than five elements read "Channel <1> Target <2>" followed by element 3. Shorter
// rows show only element 1, so every row needs at least two elements. For example, a 6-element row
// uses elements 1 to 3, and a 2-element row uses element 1 alone.
if(vec.size() > 5)
			{
outBuffer.append( "\t") ;
piece = new String("Channel ");
outBuffer.append( piece) ;
piece = String.valueOf((String)vec.elementAt(1));
outBuffer.append( piece) ;
piece = new String(" Target ");
outBuffer.append( piece) ;
piece = String.valueOf((String)vec.elementAt(2));
outBuffer.append( piece) ;
outBuffer.append( " \t ") ;
piece = String.valueOf((String)vec.elementAt(3));
outBuffer.append( piece) ;
outBuffer.append( " \t\t") ;
			}
			else
			{
outBuffer.append( "\t\t") ;
piece = String.valueOf((String)vec.elementAt(1));
outBuffer.append( piece) ;
outBuffer.append( "\t\t\t") ;
			}
outBuffer.append( "\t") ;
outBuffer.append( "</td>") ;
outBuffer.append( "</tr>") ;
 		j++; 
        }   
        
		    }	
			
outBuffer.append( "</table>") ;
outBuffer.append( "</body>") ;
outBuffer.append( "</html>") ;
	// Returning here keeps the redirect script from following the finished page.
	return;	  	
    	} 
    	
    	
    	
	pageenforcer=javaraid.getPageEnforcer();
	// When the enforcer refuses page 22, the sequence is reset to page 1 before the browser is
	// sent away.
	javaraid.getPageEnforcer().setCurrentPage(1);



outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");

// top.location replaces the entire window, not only this frame, with index.jsp marked error=yes.
// No body is written on this path.
piece = response.encodeURL("index.jsp?error=yes");
outBuffer.append("top.location.href = ");
outBuffer.append("\"" + piece +"\";");

outBuffer.append("</SCRIPT>");
outBuffer.append("</HTML>");

return;
 

}
}
