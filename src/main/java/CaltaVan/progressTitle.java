/*
 * Writes a fixed title page. The head holds an immediate-expiry meta tag and an empty script
 * block. The body centres images/title.gif in a bordered table nested in a full-width table, over
 * images/jraid.gif as background. Nothing from the request is read, so every call appends the same
 * markup.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public  class  progressTitle implements  AMIServletInterface 
 {private  String  text = null;
 private  unnamed.JavaRAID javaraid;
 public  void AMIService(  RALMEFENRequest  request,  RALMEFENResponse  response,  StringBuffer  outBuffer) {javaraid = response.getJavaRAIDObject();

  outBuffer.append("<html>");
   
outBuffer.append("<head>");
 outBuffer.append("<TITLE>");
outBuffer.append(" Configuration Wizard ");
outBuffer.append("</TITLE>");
 
outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
   
outBuffer.append("<STYLE TYPE='text/css'>");
outBuffer.append("A:hover {color:#FF0000;}");
outBuffer.append("</STYLE>");

outBuffer.append("<script language=\"javascript\">");
    
outBuffer.append("<!--" );
outBuffer.append("//-->" );
outBuffer.append("</script>");

outBuffer.append("</HEAD>");

 outBuffer.append("<body background=\"images/jraid.gif\">" );

 outBuffer.append("<CENTER>" );
 
 // Outer Table Tag.
 outBuffer.append("<table border=0 cellspacing=0 cellpadding=0 width=100%>" ); 
 outBuffer.append("<tr>");
 outBuffer.append("<td>");       
  
 // Internal Table Tag
 outBuffer.append("<table border=3 cellpadding=0 cellspacing=0 align=center>" );
 outBuffer.append("<TR>" );
 outBuffer.append("<TD>" );
 outBuffer.append(" " );
outBuffer.append("<img src=\"images/title.gif\">");
outBuffer.append("</TD>" );
outBuffer.append("</TR>" );
outBuffer.append(" " );
  
 // Closing of Internal Table Tag
outBuffer.append("</table>" );

// Closing of the outer cell and row
outBuffer.append("</td>" );
outBuffer.append("</tr>" );  

// Closing of Outer Table Tag.    
outBuffer.append("</table>" );

outBuffer.append("</center>");
outBuffer.append("</body>");
outBuffer.append("</html>");
   
}


}
