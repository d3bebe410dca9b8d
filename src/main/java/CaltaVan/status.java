/*
 * Renders an empty status frame that reloads itself every 2000 ms and, on each load, may refresh
 * the sibling frame Devices_Frame. When both the root object manager and the operations manager
 * are null, it resets the page enforcer to page 1 and writes a script sending the top window to
 * index.jsp; the rest of the page is still written. When the root object manager exists and poll()
 * returns true, getPageToRefresh() picks the action. SAME reloads Devices_Frame in place; any
 * other value is URL-encoded and loaded into it.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import pages.IRootObjectManager;

import unnamed.JavaRAID;

public  class  status implements  AMIServletInterface 
 {private  String  text = null;
 private  unnamed.JavaRAID javaraid;
 
 public  void AMIService(  RALMEFENRequest  request,  RALMEFENResponse  response,  StringBuffer  outBuffer) {javaraid = response.getJavaRAIDObject();

 outBuffer.append("<html>");
 outBuffer.append("<head>");
 
 outBuffer.append("<TITLE>");
        outBuffer.append(" Javaserv");
      outBuffer.append("</TITLE>");outBuffer.append("<SCRIPT language=\"Javascript\">");
 
  // refresh() sets canEnter to false before navigating, so timer ticks that fire while status.jsp
  // is still loading return at once instead of starting another navigation.
  outBuffer.append("setInterval( \"refresh()\" , 2000 );var canEnter=true;function refresh(){  if (canEnter == false)    return;  canEnter = false;  location.href = '"); this.text = new String(""+response.encodeURL("status.jsp"));outBuffer.append(this.text);outBuffer.append("';}");outBuffer.append("</SCRIPT>");
  
 IRootObjectManager adp = javaraid.getRootObjectManager();
 if ( (adp == null) && (javaraid.getOperationsManager() == null))
   { javaraid.getPageEnforcer().setCurrentPage( 1 ); // This is the root page.
      outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
        outBuffer.append("   if (top)   top.location.href = '");this.text = new String(""+response.encodeURL("index.jsp"));outBuffer.append(this.text);outBuffer.append("';");outBuffer.append("</SCRIPT>");outBuffer.append(" ");
   }
  
 String scriptLine="";
 
 if ((adp != null) && (adp.poll() == true))
 {
  String newPage = adp.getPageToRefresh();  
  // getPageToRefresh() must not return null here, since equals is called on its result.
  if ( !newPage.equals("SAME"))
   {
   newPage = response.encodeURL(newPage);
   outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
   outBuffer.append("  if (parent && parent.Devices_Frame)\tparent.Devices_Frame.location=\"");
   scriptLine = new String(""+newPage);outBuffer.append(scriptLine);
   outBuffer.append("\";");
   outBuffer.append("</script>");
   }
  else
   {
  outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
  
  // The location should be changed in a way so that
  // it always changes ( EVEN if the new value is the same as
  // the old.
  
  outBuffer.append("  if (parent && parent.Devices_Frame)  parent.Devices_Frame.location = parent.Devices_Frame.location;");

  outBuffer.append("</script>");
   }
 
}  // if ( adp != null ) --- ends here.

  outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
  outBuffer.append("<!-- This variable intialization to true is not essential.May be removed, if reqd later. -->" );
  outBuffer.append(" canEnter = true;");
  outBuffer.append("</SCRIPT>");

outBuffer.append("</HEAD>");

outBuffer.append("<body >");
outBuffer.append("\t\t\t");
outBuffer.append("\t\t\t");
outBuffer.append("</body>");
outBuffer.append("</html>");
}
}
