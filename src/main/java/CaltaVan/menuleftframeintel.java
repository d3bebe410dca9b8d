/*
 * Renders the configuration wizard's left-hand menu frame as HTML into the supplied buffer. It
 * first asks the page enforcer whether objects are ready for page 30. If they are not, it resets
 * the enforcer to page 1 and writes only a script that sends the top window to index.jsp with an
 * error flag. Otherwise it writes a head with rollover, confirm and help-window helpers, then
 * reads menuType and menuId from the request. It fetches the menu list for those values from the
 * operations manager and writes a heading row, then one row per item as either a text link or a
 * rollover image.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import java.util.ArrayList;

import unnamed.JavaRAID;

public   class  menuleftframeintel implements  AMIServletInterface 
 {private  String  text = null;
 private  unnamed.JavaRAID javaraid;
 
 /**
  * The JavaRAID object is fetched from the response and stored in the field on every call, so the
  * field always holds the object of the request being served.
  */
 public  void AMIService(  RALMEFENRequest  request,  RALMEFENResponse  response,  StringBuffer  outBuffer) {javaraid = response.getJavaRAIDObject();
 
 // The readiness check uses page number 30; when it fails, the method returns after the redirect
 // script, so no menu markup is written.
 int CurrentPage = 30;
 if( !javaraid.getPageEnforcer().areObjectsReadyForPage(CurrentPage))
 {
      // If the objects are not ready for this page,
      // inform the Page enforcer about the change of page.
      // The page that the enforcer must take is the index page
      // ( Start page of the whole application ).
      javaraid.getPageEnforcer().setCurrentPage( 1 ); // This is the root page.
      {
     outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");

          // The query error=yes is part of the URL before encodeURL, so whatever session encoding
          // the response applies is added on top of it.
          outBuffer.append("   top.location.href = \""); text =new String(""+response.encodeURL("index.jsp?error=yes"));outBuffer.append(text);outBuffer.append("\";");

     outBuffer.append("</SCRIPT>");

 	   // Only the closing HTML tag is written on this path, so the page holds nothing but the
 	   // redirect script.
 	   outBuffer.append("</HTML>");
     return;
     }
 }

  outBuffer.append("<html>");
 outBuffer.append("<head>");
 outBuffer.append("<TITLE>");
        outBuffer.append(" Configuration Wizard ");
      outBuffer.append("</TITLE>"); 
     
// An Expires value of 0 marks the page as already expired, so the browser fetches the menu again
// instead of reusing a cached copy.
outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
   
   outBuffer.append("<STYLE TYPE='text/css'>");
   outBuffer.append("A:hover {color:#FF0000;}");
   
   outBuffer.append("</STYLE>");
   
outBuffer.append("<script language=\"javascript\">");
// mouseOn and mouseOff have the same body; each swaps the src of the named image, and the rollover
// links below pass the _on or _off file for their item.
outBuffer.append("function mouseOn(imageName,src)");
outBuffer.append("{");
outBuffer.append("\tdocument.images[imageName].src = src;");
outBuffer.append("}");
outBuffer.append("function mouseOff(imageName,src)");
outBuffer.append("{");
outBuffer.append("\tdocument.images[imageName].src = src;");
outBuffer.append("}");
// confirmOperation returns the user's answer to confirm(), so an onClick that returns it cancels
// the link when the user chooses Cancel.
outBuffer.append("function confirmOperation(messageStr)");
outBuffer.append("{");
outBuffer.append("    if(confirm(messageStr))");
   outBuffer.append("      return true;");
   outBuffer.append("    else");
   outBuffer.append("      return false;");
outBuffer.append("}");
outBuffer.append("function openHelp()");
outBuffer.append("{");
// The help URL carries a value from JavaRAID.getNextRandom(), so each rendering of this frame
// opens help.jsp with a different query string; the window is named help, so repeated clicks reuse
// one window.
outBuffer.append( "window.open('"); text = new String(""+response.encodeURL("help.jsp?"+"random="+JavaRAID.getNextRandom())); outBuffer.append(text);  outBuffer.append("',\"help\",\"location=no,menubar=no,scrollbars=yes,status=no,titlebar=no,toolbar=yes,height=300,width=500,resizable=1\");");
outBuffer.append("}");

outBuffer.append("</script>");
   
   // These styles are not supported by Netscape,
   // so they are wrapped in an HTML comment.
   
   outBuffer.append("<!-- from here These styles does not work in Netscape.So, has been commented . ");
   
outBuffer.append("<style type=\"text/css\">");
outBuffer.append("body ");
outBuffer.append("{");
outBuffer.append("\tcolor:black;");
outBuffer.append("}");

outBuffer.append("#root ");
outBuffer.append("{");
outBuffer.append("\tcolor:black;");
outBuffer.append("\tbackground:transparent;");
outBuffer.append("\tfont-family:Arial, Helvetica, sans-serif;");
outBuffer.append("\tfont-size:84%;");
outBuffer.append("}");
outBuffer.append("a ");
outBuffer.append("{");
outBuffer.append("\tfont-family:Arial, Helvetica, sans-serif;");
outBuffer.append("\tfont-size:14;");
outBuffer.append("\tfont-weight:800; ");
outBuffer.append("\ttext-decoration:none;");
outBuffer.append("\tcolor:#990033;");
outBuffer.append("\tbackground:transparent;");
outBuffer.append("}");

outBuffer.append("a:hover ");
outBuffer.append("{");
outBuffer.append("\tcolor:#0033FF;");
outBuffer.append("\tbackground:transparent;");
outBuffer.append("}");

outBuffer.append("a.tracked ");
outBuffer.append("{");
outBuffer.append("\tcolor:black;");
outBuffer.append("\tbackground:transparent;");
outBuffer.append("}");

outBuffer.append("</style>");
  outBuffer.append("-->");
   
   outBuffer.append("</HEAD>");

 outBuffer.append("<body " );
 
 outBuffer.append("   alink=#0033FF link=#990033 vlink=#990033 >" );

       // Main Table Tag.
         
       outBuffer.append("<table  valign=top align=left border=0 cellspacing=\"0\" cellpadding=\"0\">" ); 
      
     outBuffer.append("<tr>");
	 
	  // Left Filled Cell
     
	 outBuffer.append("<td bgcolor=\"#ffffff\" >" );
	 outBuffer.append("&nbsp;&nbsp;&nbsp;");
     outBuffer.append("</td>");
   
   outBuffer.append("<td>");
   
  	 // Internal Table Tag
       
      outBuffer.append("<table  bgcolor=\"#3366ff\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"left\" valign=\"top\">" );
  
   // Both values start at -1, and that is what reaches getMenuList when a parameter is absent or
   // not a number.
   int menuType,menuId;
menuType = menuId = -1;

javaraid.createRootObject();

try {
 // menuType is parsed first; if it fails, menuId is never parsed and both stay -1, while
 // menuType=2&menuId=x leaves menuType 2 and menuId -1; parseInt also throws NumberFormatException
 // for a null parameter.
 menuType = Integer.parseInt(request.getParameter( "menuType" ));
 menuId = Integer.parseInt(request.getParameter( "menuId" ));
}
catch ( NumberFormatException nfe ) {
 // Missing or invalid parameters keep the default of -1.
 }

    // The list holds a heading list at index 0 and one item list at each later index; an item has
    // its label at 0, its URL at 1, its frame target at 2 and, when it has four entries, a
    // confirmation message at 3.
    ArrayList menuList = javaraid.getOperationsManager().getMenuList(menuType,menuId,"InitOp.jsp");

// A null or empty list writes no rows; the spacer cell below is still written.
if( menuList != null && menuList.size() != 0 )
{
ArrayList headList = (ArrayList)menuList.get(0);

   // A non-empty heading must hold at least two entries, printed as two bold lines separated by a
   // break; a one-entry heading would throw IndexOutOfBoundsException at get(1).
   if( headList.size() != 0) {
   
   outBuffer.append("    " );
   outBuffer.append("<tr>" );
   outBuffer.append("    " );
   outBuffer.append("<td align=left>" );
   outBuffer.append("<font color=blue size=4>");
   outBuffer.append("<b>" );
   outBuffer.append("    " );
   text  = new String(""+headList.get(0)); outBuffer.append(text);
   outBuffer.append(" " );
   outBuffer.append("<br>" );
   outBuffer.append(" " );
   text  = new String(""+headList.get(1)); outBuffer.append(text);
   outBuffer.append("    " );
   outBuffer.append("</b>" );
   outBuffer.append("</font>");
   outBuffer.append("    " );
   outBuffer.append("<hr>" );
   outBuffer.append("    " );
   outBuffer.append("<br>" );
   outBuffer.append("    " );
   outBuffer.append("</td>" );
   outBuffer.append("    " );
   outBuffer.append("</tr>" );
   outBuffer.append(" " );
  }
  
 // Starts at 1 because index 0 is the heading handled above.
 for ( int i = 1 ; i < menuList.size() ; i++  )
 {
 ArrayList menuItem = (ArrayList)menuList.get(i);
 
 // The item URL must be a String; it is encoded once here and reused both for the link and for the
 // help test further down.
 String hrefstr =(String)response.encodeURL(((String)menuItem.get(1)));
 outBuffer.append("\t\t" );
  // Only menu types 1, 2 and 3 take this branch; any other value, including the default -1, gets
  // the image-button rows of the else branch.
  if ( ( menuType == 2 ) || ( menuType  == 3 ) || (menuType == 1) || ( menuType == 1 ) || ( menuType == 2 ) || ( menuType == 3 ))
  	{  
   // These menu types are shown as text links with a ticker image.
   
   outBuffer.append("\t\t\t" );
   outBuffer.append("<tr>" );
   outBuffer.append("\t\t\t\t\t\t\t\t" );
   outBuffer.append("<td nowrap>" );
   outBuffer.append("\t\t\t\t" );
   outBuffer.append("<img src=images/ticker.gif align=absmiddle>" );
   outBuffer.append("\t\t\t\t\t\t\t\t\t" );
   outBuffer.append("<a href=\"" );
   text  = new String(""+hrefstr); outBuffer.append(text);
   outBuffer.append("\" TARGET=\"" );
   text  = new String(""+menuItem.get(2)); outBuffer.append(text);
   outBuffer.append("\"");
   outBuffer.append("\t\t\t\t\t\t\t\t" );
   
   // A four-entry item such as [label, url, target, msg] gets an onClick returning
   // confirmOperation('msg'); a three-entry item gets onClick returning true, so its link is
   // always followed.
   if ( menuItem.size() == 4 ) 
   {
   outBuffer.append(" onClick=\"return confirmOperation('" );
   text  = new String(""+menuItem.get(3)); outBuffer.append(text);
   outBuffer.append("')\">" );
   outBuffer.append(" " );
   }
   else
   {
   outBuffer.append("\t\t\t\t\t\t\tonClick=\"return true\">" );
   outBuffer.append("\t\t\t\t\t" );
   }
   outBuffer.append("\t\t\t\t\t " );
   outBuffer.append("<font>" );
   outBuffer.append("<b>" );
   text  = new String(""+menuItem.get(0)); outBuffer.append(text);
   outBuffer.append("</font>" );
   outBuffer.append("</b>" );
   outBuffer.append("\t\t\t\t" );
   outBuffer.append("</a>" );
   outBuffer.append("\t\t\t\t\t\t\t\t\t" );
   outBuffer.append("</td>" );
   outBuffer.append("\t\t\t  " );
   outBuffer.append("</tr>" );
   outBuffer.append("\t\t" );
   
   }  
  else 
  {
  
      // Help is recognised by the substring =help& in the encoded URL: ...?op=help&x=1 matches,
      // while a URL ending in ?op=help does not. A help item uses neither its URL nor its target
      // and calls openHelp() instead.
      if ( hrefstr.indexOf("=help&") != -1 ) // if it is help operation
      {
	 outBuffer.append("\t " );
   outBuffer.append("<tr>" );
   outBuffer.append("    " );
   outBuffer.append("<td align=\"left\">" );
   outBuffer.append("      " );
   outBuffer.append("<div align=\"left\">" );
   outBuffer.append("<a href=\"javascript:openHelp()\" "  );
   outBuffer.append("\tonMouseOver=" );
   // Rollover image files are named from the label: label Tools uses images/Tools_on.gif on hover
   // and images/Tools_off.gif otherwise.
   outBuffer.append("\"mouseOn('"); text = new String(""+menuItem.get(0)); outBuffer.append(text);  outBuffer.append("','images/"); text = new String(""+menuItem.get(0)); outBuffer.append(text);  outBuffer.append("_on.gif');\"" );
   outBuffer.append(" OnMouseOut=\""); text  = new String("mouseOff('"+menuItem.get(0)+"','images/"); outBuffer.append(text); text  = new String(""+menuItem.get(0)); outBuffer.append(text); text  = new String("_off.gif');"); outBuffer.append(text);
   outBuffer.append("\"");
      if ( menuItem.size() == 4 ) 
   {
   outBuffer.append(" onClick=" );
   outBuffer.append("\"return confirmOperation('" );
   text  = new String(""+menuItem.get(3)); outBuffer.append(text);
   outBuffer.append("')\" ");
   }
   
   // The optional confirm handler is written inside the anchor tag, so the tag is closed only
   // after it.
   outBuffer.append(" >" );
   outBuffer.append("        " );
   outBuffer.append("<img name=\""); text = new String(""+menuItem.get(0)); outBuffer.append(text);  outBuffer.append("\" src=\"images/"); text = new String(""+menuItem.get(0)); outBuffer.append(text);  outBuffer.append("_off.gif\" border=\"0\">" );
   outBuffer.append("</a>" );
   outBuffer.append("</div>" );
   outBuffer.append("    " );
   outBuffer.append("</td>" );
   outBuffer.append("  " );
   outBuffer.append("</tr>" );
      } // if it is help operation
      else  // if it is not help operation
   { 
   outBuffer.append("  " );
   outBuffer.append("<tr>" );
   outBuffer.append("    " );
   outBuffer.append("<td align=\"left\">" );
   outBuffer.append("      " );
   outBuffer.append("<div align=\"left\">" );
   // Unlike the help branch, this anchor uses the item's encoded URL and opens it in the frame
   // named by entry 2.
   outBuffer.append("<a href=\"");   text = new String(""+hrefstr); outBuffer.append(text);outBuffer.append("\" TARGET=\"");   text = new String(""+menuItem.get(2)); outBuffer.append(text);
   outBuffer.append("\" onMouseOver=" );
   outBuffer.append("\"mouseOn('"); text = new String(""+menuItem.get(0)); outBuffer.append(text);  outBuffer.append("','images/"); text = new String(""+menuItem.get(0)); outBuffer.append(text);  outBuffer.append("_on.gif');\"" );
   outBuffer.append(" OnMouseOut=" );
   outBuffer.append("\"mouseOff('"); text = new String(""+menuItem.get(0)); outBuffer.append(text);  outBuffer.append("','images/"); text = new String(""+menuItem.get(0)); outBuffer.append(text);  outBuffer.append("_off.gif');\"" );
   outBuffer.append("                            " );
      if ( menuItem.size() == 4 ) 
   {
   outBuffer.append(" onClick=\"" );
   outBuffer.append("return confirmOperation('" );
   text  = new String(""+menuItem.get(3)); outBuffer.append(text);
   outBuffer.append("')" );
   outBuffer.append("\" ");
   }
   
   outBuffer.append(" >" );
   outBuffer.append("        " );
   // The img name must equal the label passed to mouseOn and mouseOff, because those functions
   // look the image up as document.images[label].
   outBuffer.append("<img name=\""); text = new String(""+menuItem.get(0)); outBuffer.append(text);  outBuffer.append("\" src=\"images/"); text = new String(""+menuItem.get(0)); outBuffer.append(text);  outBuffer.append("_off.gif\" border=\"0\">" );
   outBuffer.append("</a>" );
   outBuffer.append("</div>" );
   outBuffer.append("    " );
   outBuffer.append("</td>" );
   outBuffer.append("  " );
   outBuffer.append("</tr>" );  } // if it is not help operation
   } // if menu type is others
   }// for
}
  
   // This spacer cell is written after the loop whether or not any menu rows were produced.
   outBuffer.append("    " );
   outBuffer.append("<td align=\"left\">" );
   outBuffer.append("      " );
   outBuffer.append("<div align=\"left\">" );
   outBuffer.append("        " );
   outBuffer.append("<img src =\"images/imagespacer.gif\" border=\"0\"/>" );
   outBuffer.append("\t\t" );
   outBuffer.append("</div>" );
   outBuffer.append("    " );
   outBuffer.append("</td>" );
  
  // Closes the inner menu table, then the cell, row and table of the outer layout opened before
  // the menu was built.
  outBuffer.append("</table>" );  
  
 outBuffer.append("</td>");
 outBuffer.append("</tr>");
 outBuffer.append("</table>");
 
 outBuffer.append("</body>");
 outBuffer.append("</html>");
 
 }
}
