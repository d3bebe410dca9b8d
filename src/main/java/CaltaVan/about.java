/*
 * Builds a small page that shows the product name and server version, once in the window title and
 * again in the centred body. Both strings are looked up in DisplayStrings arrays by OEM id. An OK
 * button runs script that closes the window.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

/**
 * about
 * 
 * A simple page showing the product name and version. 
 */

public class about implements AMIServletInterface
{
	/**
	 * Reused holder for each looked-up string before it is appended.
	 */
	private String fragment = null; 
	private JavaRAID javaraid;
	
    public about()
    {
    }

    public void AMIService( RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer )
    {
    	javaraid = response.getJavaRAIDObject();
    	
    	outBuffer.append("<html>");
    	outBuffer.append("<head>");
    	outBuffer.append("<title>");
    	// The name and version come from parallel arrays indexed by the same OEM id, so both
    	// arrays need an entry for every id in use.
    	fragment = new String( "" + DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()] );
    	outBuffer.append(fragment);
    	outBuffer.append(" ");
    	fragment = new String( "" + DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()] );
    	outBuffer.append(fragment);
    	outBuffer.append("</title>");
    	outBuffer.append("<script>");
    	// closeWindow calls self.close() on the window showing this page.
    	outBuffer.append("function closeWindow(){  self.close();}");
    	outBuffer.append("</script>");
    	outBuffer.append("</head>");
    	    	
    	outBuffer.append("<body bgcolor=");
    	fragment = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] );
    	outBuffer.append(fragment);    	
    	outBuffer.append(">");
    	outBuffer.append("<center>");
    	outBuffer.append("<form>");
        outBuffer.append("<font color=\"black\" size=4>");
        fragment = new String( "" + DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()] );
      	outBuffer.append(fragment);
    	// Body text reads as "<name> version <version> ", e.g. a name A and version 2 give "A
    	// version 2 ".
    	outBuffer.append(" version ");	    	
    	fragment = new String( "" + DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()] );
    	outBuffer.append(fragment);
        outBuffer.append(" ");    	    	
        outBuffer.append("</font>");
        outBuffer.append("<br>");
        outBuffer.append("<br>");
        // The button's onClick runs closeWindow; the form has no action attribute.
        outBuffer.append("<input type=submit value=\"OK\" onClick=\"closeWindow()\">");
        outBuffer.append("</form>");
        outBuffer.append("</center>");
        outBuffer.append("</body>");
        outBuffer.append("</html>");    	    	    	    	
    }
}
