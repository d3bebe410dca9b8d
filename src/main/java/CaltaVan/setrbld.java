/*
 * Renders a form for setting a rebuild rate. The current rate is read from the property hash that
 * the operations manager returns for argument 1 and is pre-filled in the text field param1. The
 * form posts to FireOperations.jsp with hidden success and error page URLs and a random value. It
 * also carries the deviceType, deviceId and deviceOper request parameters, each passed through
 * escapeHtml. checkValue() runs on submit and can cancel it.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Hashtable;

import pages.AdapterManager;

import unnamed.JavaRAID;

public   class  setrbld implements  AMIServletInterface 
 {private  String  text = null;
 private  unnamed.JavaRAID javaraid;
  
 public  void AMIService(  RALMEFENRequest  request,  RALMEFENResponse  response,  StringBuffer  outBuffer) {javaraid = response.getJavaRAIDObject();

 outBuffer.append("<html>");
 outBuffer.append("<head>");
 outBuffer.append("<SCRIPT language=\"Javascript\">");
 
 // checkValue() blocks values below 0, above 100 or equal to 0, so 0 and 101 raise the alert while
 // 50 and 100 pass; it reads document.setRebuild.param1, which ties it to the form and field names
 // written below.
 outBuffer.append("function checkValue(){  var rebuildRate = document.setRebuild.param1.value;  if ( rebuildRate ");
 outBuffer.append("< 0 || rebuildRate >");
 outBuffer.append(" 100 || rebuildRate == 0)  {    alert('Rebuild Rate Should be 0 ");
 outBuffer.append("< rate ");
 outBuffer.append("< 100');    return false;  }}");
 
 outBuffer.append("</SCRIPT>");
  
 outBuffer.append("</head>");

 // OEM specific background color
 outBuffer.append("<body bgcolor=");
   // The OEM id indexes CommonStrings.ALL_PAGES_BG_COLOR, so it must lie within that array's
   // bounds.
   text = new String(""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]); outBuffer.append(text);
  
  outBuffer.append(">");
 
 Hashtable hash = javaraid.getOperationsManager().getPropertyHash( 1 );
 // The field shows 0 when no hash is returned; when a hash lacks KEY_REBUILD_RATE, get returns
 // null and the field shows the text null.
 Integer curRebuildRate = new Integer(0);
 if(hash!=null)
 {
 curRebuildRate = (Integer) hash.get(AdapterManager.KEY_REBUILD_RATE);
 
 }
 
  outBuffer.append("<form name=\"setRebuild\" action=");
 
 text = new String(""+response.encodeURL("FireOperations.jsp")); outBuffer.append(text);
 
  outBuffer.append(" method=\"post\" onSubmit=\"return checkValue()\">");
  
 outBuffer.append("<font color=\"black\" size =3>");
 
 outBuffer.append("<b>");
  
 outBuffer.append("Enter Rebuild Rate:");

 outBuffer.append("</b>");
  
 outBuffer.append("</font>");
  
 outBuffer.append("<br>");
    
 //Success Page
  outBuffer.append("<input type=hidden name=\"");text = new String("successPage");outBuffer.append(text);outBuffer.append("\" value=");text = new String(""+JavaRAID.encode(response.encodeURL("InitOp.jsp")));outBuffer.append(text);outBuffer.append(" >");
  outBuffer.append("</input>");
  
 // Error Page
 String errorLink = "error.jsp?forward=InitOp.jsp&msg=Set Rebuild Rate Failed";
 // The error URL is session-encoded first and then passed through JavaRAID.encode, and that result
 // fills the quoted errorPage value.
 errorLink = response.encodeURL(errorLink);
 String errorURL  = JavaRAID.encode(errorLink);
 outBuffer.append("<input type=hidden name=\"");text = new String("errorPage");outBuffer.append(text);outBuffer.append("\" value=\"");text = new String(""+errorURL);outBuffer.append(text);outBuffer.append("\" >");
  outBuffer.append("</input>");
 
 // Each device parameter is passed through escapeHtml before going into the quoted value, so an
 // absent parameter is written as the text null.
 outBuffer.append("<input type=hidden name=\"");text = new String("deviceType");outBuffer.append(text);outBuffer.append("\" value=\"");text = new String(""+escapeHtml(request.getParameter( "deviceType" )));outBuffer.append(text);outBuffer.append("\" >");
  outBuffer.append("</input>");
  
 outBuffer.append("<input type=hidden name=\"");text = new String("deviceId");outBuffer.append(text);outBuffer.append("\" value=\"");text = new String(""+escapeHtml(request.getParameter( "deviceId" )));outBuffer.append(text);outBuffer.append("\" >");
  outBuffer.append("</input>");
  
 outBuffer.append("<input type=hidden name=\"");text = new String("deviceOper");outBuffer.append(text);outBuffer.append("\" value=\"");text = new String(""+escapeHtml(request.getParameter( "deviceOper" )));outBuffer.append(text);outBuffer.append("\" >");
  outBuffer.append("</input>");
  
  outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
  text = new String(""+JavaRAID.getNextRandom()); outBuffer.append(text);outBuffer.append(">");
  
 outBuffer.append("<input type=text name=\"param1\" size=5 value=\""); text = new String(""+curRebuildRate); 
 outBuffer.append(text);outBuffer.append("\">");
  outBuffer.append("</input>");
     
  outBuffer.append("(0-100)");   
        
  outBuffer.append("</center>");
  
 outBuffer.append("<br>");
  
 outBuffer.append("<br>");
  
 outBuffer.append("<input type=submit name=Submit value=Submit>");

 outBuffer.append("</input>");
 
 outBuffer.append("<input type=reset name=Reset>");

outBuffer.append("</input>");

 outBuffer.append("</form>");

 outBuffer.append("</body>");
 outBuffer.append("</html>");
}

 // Escapes a request value so it can be placed inside a quoted HTML attribute.
 private static String escapeHtml( String value )
 {
 // A null value yields the text null, the same result that ""+value would give.
 if ( value == null ) return "null";
 StringBuffer escaped = new StringBuffer();
 for ( int i = 0 ; i < value.length() ; i++ )
 {
  char c = value.charAt(i);
  // Each of the five characters becomes its entity and all others are copied as they are, so a"b<c
  // becomes a&quot;b&lt;c and an existing &amp; becomes &amp;amp;.
  switch ( c )
  {
   case '&': escaped.append("&amp;"); break;
   case '<': escaped.append("&lt;"); break;
   case '>': escaped.append("&gt;"); break;
   case '"': escaped.append("&quot;"); break;
   case '\'': escaped.append("&#39;"); break;
   default: escaped.append(c);
  }
 }
 return escaped.toString();
 }
}
