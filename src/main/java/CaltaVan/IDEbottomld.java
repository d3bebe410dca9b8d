/*
 * Writes the bottom button bar of a configuration wizard step, shown only when the page enforcer
 * allows page 26. The form posts fixed hidden fields, a fresh random value and the pressed button
 * to FireOperations.jsp, with the result shown in the Devices_Frame frame. Otherwise the enforcer
 * is reset to page 1 and the top window goes to the index page with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class IDEbottomld
    implements AMIServletInterface {

  private String text = null;

  private JavaRAID javaraid;

  /**
   * Builds the whole page in outBuffer; the head is written before the page check, so the redirect
   * branch follows it too.
   */
  public void
      AMIService(RALMEFENRequest request, RALMEFENResponse response,
                 StringBuffer outBuffer) {
    javaraid = response.getJavaRAIDObject();

    outBuffer.append("<html>");
    outBuffer.append("<head>");
    outBuffer.append("<TITLE>");
    outBuffer.append(" Configuration Wizard ");

    outBuffer.append("</TITLE>");
    outBuffer.append(
        "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
    
    
    outBuffer.append("<STYLE TYPE='text/css'>");
    outBuffer.append("A:hover {color:#FF0000;}");
    outBuffer.append("</STYLE>");

    outBuffer.append("<script language=\"javascript\">");
    // setSize is defined empty, so a call to it from another frame does nothing.
    outBuffer.append("function setSize(){}");

    outBuffer.append("</script>");

    outBuffer.append("</HEAD>");
    PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
    // The current page is recorded as 26 only when the enforcer allows it and its objects are
    // ready.
    int currentPage = 26;

    if ( javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) &&
        javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage) ) {
      javaraid.getPageEnforcer().setCurrentPage(currentPage);

      outBuffer.append( "<body >");

      // The action URL goes through encodeURL so a session id the response adds is kept on the
      // post.
      outBuffer.append("<form method=post action=" );
      text=response.encodeURL("FireOperations.jsp");
      outBuffer.append(text);
      outBuffer.append( " target=\"Devices_Frame\">");
      
      
      
      outBuffer.append("<table width=\"100%\" >");
      outBuffer.append("<tr>");
      outBuffer.append("\t");
      outBuffer.append(
          "<TD ALIGN=\"LEFT\" WIDTH=61%  BORDER=\"1\" BGCOLOR=\"#28628E\">");
      outBuffer.append("\t\t\t");
      outBuffer.append("<FONT COLOR=white>");
      outBuffer.append("Click Accept to Add Logical Drive.\t\t\t");
      outBuffer.append("</FONT>");

      outBuffer.append("\t\t");
      outBuffer.append("</TD>");
      outBuffer.append("\t\t");
      outBuffer.append(
          "<TD ALIGN=\"RIGHT\" BORDER=\"1\" BGCOLOR=\"#28628E\">");
      outBuffer.append("\t\t\t");
      outBuffer.append("<FONT COLOR=white>");
      outBuffer.append("Step 3 of 4");
      outBuffer.append("</font>");
      outBuffer.append("\t\t");
      outBuffer.append("</TD>");

      outBuffer.append("<td align=\"right\">");
      // Fixed values are posted as deviceType 4 and deviceId 2 with every press of the buttons.
      outBuffer.append( "<INPUT TYPE=\"hidden\" NAME=");
     text = new String("deviceType");
      outBuffer.append(text);
      outBuffer.append(" VALUE=");
 	text = new String("4");
      outBuffer.append(text);
     
      outBuffer.append( " >");
      

      outBuffer.append( "<INPUT TYPE=\"hidden\" NAME=");	
 	 text = new String("deviceId");
      outBuffer.append(text);
      outBuffer.append(" VALUE=");

 	text = new String("2");
      outBuffer.append(text);
      
      outBuffer.append( ">");
      
      // Each render posts a new value from JavaRAID.getNextRandom with the form.
      outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"" + JavaRAID.getNextRandom() + "\" >" );

      // All three submit buttons share the name Submit. A browser sends only the pressed button's
      // pair, so the posted value Back, Next or Cancel tells the receiver which one was chosen.
      outBuffer.append( "<INPUT TYPE=\"Submit\" NAME=");
      text = new String("Submit");
      outBuffer.append(text);
      outBuffer.append(" VALUE=");
      text = new String( "Back" );
      outBuffer.append(text);
      outBuffer.append( " >");
      

     outBuffer.append( "<INPUT TYPE=\"Submit\" NAME=");
    
      text = new String("Submit");
      outBuffer.append(text);
      outBuffer.append(" VALUE=");

      text = new String("Next");
      outBuffer.append(text);
      
      outBuffer.append( " >");
      
      outBuffer.append( "<INPUT TYPE=\"Submit\" NAME=");   
      text = new String("Submit");
      outBuffer.append(text);
      outBuffer.append(" VALUE=");
      
      text = new String("Cancel");
      outBuffer.append(text);
      outBuffer.append( ">");
      

      outBuffer.append( "</td>");

      outBuffer.append( "</tr>");
      outBuffer.append( "</table>");
      outBuffer.append( "</form>");
      outBuffer.append( "</body>");
      outBuffer.append( "</html>");
    }
    else 
    {  
     // If page 26 cannot be shown, the enforcer is reset to page 1 and the script sends the top
     // window to the index page with error=yes.
     pageEnforcer=javaraid.getPageEnforcer();
     pageEnforcer.setCurrentPage(1);
     outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
     text=response.encodeURL("index.jsp?error=yes");                 
     outBuffer.append("top.location.href = \"");
     outBuffer.append(text );
     outBuffer.append("\";");               

     outBuffer.append( "</SCRIPT>");  
     outBuffer.append("</HTML>");
    }
  }
}
