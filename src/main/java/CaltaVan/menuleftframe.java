/*
 * Writes the HTML for the wizard's left menu frame into the supplied buffer on each request. It
 * first asks the page enforcer whether the objects for page 30 are ready. If they are not, it
 * resets the sequence to page 1 and writes only a script that sends the browser away. Otherwise it
 * writes a head with rollover, confirmation and help-window scripts, then reads the menuType and
 * menuId request parameters and fetches a menu list from the operations manager. That list becomes
 * table rows: a two-line heading from the first entry, then one row per later entry, drawn as a
 * text link or an image link depending on the menu type.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import unnamed.JavaRAID;

/**
 * Implements AMIService so the framework can call it with a request, a response and an output
 * buffer; all output goes into that buffer and the method returns nothing.
 */
public class menuleftframe implements AMIServletInterface
{

    /**
     * Holds each dynamic value just before it is appended; being an instance field, it keeps its
     * last content between calls and is overwritten before every use.
     */
    private String htmlPart = null;
    /**
     * Taken from the response at the start of each call; the page check, the root object and the
     * menu lookup all go through this object.
     */
    private JavaRAID javaraid;
    
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
    {
        javaraid = response.getJavaRAIDObject();
        // Fixed position of this frame in the page enforcer's sequence, used by the readiness
        // check below.
        int currentPage = 30;
        if(!javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)){
            // Objects not ready: reset the page sequence and send the browser back to the start page
            javaraid.getPageEnforcer().setCurrentPage(1);
            // The redirect sets top.location rather than this frame's location, so the whole
            // window is replaced; index.jsp?error=yes is passed through encodeURL before being
            // written into the script.
            outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            outBuffer.append("   top.location.href = \"");
            htmlPart=String.valueOf(response.encodeURL("index.jsp?error=yes"));
            outBuffer.append(htmlPart);
            outBuffer.append("\";");
            outBuffer.append("</SCRIPT>");
            outBuffer.append("</HTML>");
            // Returning here skips all menu output, so nothing below runs unless the objects for
            // page 30 are ready.
            return;
        }
        
        outBuffer.append("<html>");
        outBuffer.append("<head>");
        outBuffer.append("<TITLE>");
        outBuffer.append(" Configuration Wizard ");
        outBuffer.append("</TITLE>");
        outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
        // This hover rule is the only style the browser applies; the larger style block further
        // down is written inside an HTML comment.
        outBuffer.append("<STYLE TYPE='text/css'>");
        outBuffer.append("A:hover {color:#FF0000;}");
        outBuffer.append("</STYLE>");
        outBuffer.append("<script language=\"javascript\">");
        // mouseOn and mouseOff have the same body, each setting the src of the named image; the
        // image rows below pass the _on and _off file names to them.
        outBuffer.append("function mouseOn(imageName,src)");
        outBuffer.append("{");
        outBuffer.append("\tdocument.images[imageName].src = src;");
        outBuffer.append("}");
        outBuffer.append("function mouseOff(imageName,src)");
        outBuffer.append("{");
        outBuffer.append("\tdocument.images[imageName].src = src;");
        outBuffer.append("}");
        // Returns the user's answer to a confirm dialog; an onClick handler that returns false
        // stops the link from being followed, so items carrying a message only navigate when the
        // user accepts.
        outBuffer.append("function confirmOperation(messageStr)");
        outBuffer.append("{");
        outBuffer.append("    if(confirm(messageStr))");
        outBuffer.append("      return true;");
        outBuffer.append("    else");
        outBuffer.append("      return false;");
        outBuffer.append("}");
        outBuffer.append("function openHelp()");
        outBuffer.append("{");
        outBuffer.append("window.open('");
        // The help URL gets a value from JavaRAID.getNextRandom() after random=, so the query
        // differs between renders; the value is fixed when the page is built, not when the link is
        // clicked.
        htmlPart = String.valueOf(response.encodeURL("help.jsp?random=".concat(String.valueOf(JavaRAID.getNextRandom()))));
        outBuffer.append(htmlPart);
        outBuffer.append("',\"help\",\"location=no,menubar=no,scrollbars=yes,status=no,titlebar=no,");
        outBuffer.append("toolbar=yes,height=300,width=500,");
        outBuffer.append("resizable=1\");");
        outBuffer.append("}");
        outBuffer.append("</script>");
        // Everything from here to the closing --> is one HTML comment, so the style rules inside
        // it are sent but not applied.
        outBuffer.append("<!-- from here ");
        outBuffer.append("These styles does not work in Netscape.");
        outBuffer.append("So, has been commented . ");
        outBuffer.append("<style type=\"text/css\">");
        outBuffer.append("body {");
        outBuffer.append("\tcolor:black;");
        outBuffer.append("}");
        outBuffer.append("#root {");
        outBuffer.append("\tcolor:black;");
        outBuffer.append("\tbackground:transparent;");
        outBuffer.append("\tfont-family:Arial, Helvetica, sans-serif;");
        outBuffer.append("\tfont-size:84%;");
        outBuffer.append("}");
        outBuffer.append("a {");
        outBuffer.append("\tfont-family:Arial, Helvetica, sans-serif;");
        outBuffer.append("\tfont-size:14;");
        outBuffer.append("\tfont-weight:800; ");
        outBuffer.append("\ttext-decoration:none;");
        outBuffer.append("\tcolor:#990033;");
        outBuffer.append("\tbackground:transparent;");
        outBuffer.append("}");
        outBuffer.append("a:hover {");
        outBuffer.append("\tcolor:#0033FF;");
        outBuffer.append("\tbackground:transparent;");
        outBuffer.append("}");
        outBuffer.append("a.tracked {");
        outBuffer.append("\tcolor:black;");
        outBuffer.append("\tbackground:transparent;");
        outBuffer.append("}");
        outBuffer.append("</style>");
        outBuffer.append("-->");
        outBuffer.append("</HEAD>");
        outBuffer.append("<body bgcolor=");
        // The body colour is looked up in CommonStrings.ALL_PAGES_BG_COLOR with
        // JavaRAID.getOEM_ID() as the index, so that ID must lie within the array's bounds.
        htmlPart = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
        outBuffer.append(htmlPart);
        outBuffer.append(" alink=#0033FF link=#990033 vlink=#990033 >");
        outBuffer.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">");
        // Both start at -1 and keep that value when the matching parameter is missing or not a
        // number; Integer.parseInt throws NumberFormatException for null, which the catch below
        // absorbs.
        int menuType=-1;
        int menuId=-1;
        javaraid.createRootObject();
        try{            
            // Both parses share one try block, so a failure on menuId leaves menuType with its
            // parsed value; for example, menuType=2 with menuId=abc gives 2 and -1.
            menuType= Integer.parseInt(request.getParameter("menuType"));
            menuId = Integer.parseInt(request.getParameter("menuId"));
        } catch(NumberFormatException nfe){
        }
        // Entry 0 of the returned list is a heading list, and entries 1 onward are menu items.
        // Each item holds a label or image name at 0, a link at 1 and a target frame at 2, plus a
        // confirmation message at 3 only when it has exactly four elements.
        ArrayList menuList =  javaraid.getOperationsManager().getMenuList(menuType,menuId,"InitOp.jsp");
        // A null or empty list skips every row, leaving an empty table in the page.
        if(menuList != null && menuList.size() != 0)
        {
        ArrayList headList =((ArrayList)menuList.get(0));
        // An empty heading list only drops the heading row, and the items are still written; a
        // non-empty one needs at least two entries, since both get(0) and get(1) are read.
        if(headList.size() != 0)
        {
            outBuffer.append("    ");
            outBuffer.append("<tr>");
            outBuffer.append("    ");
            outBuffer.append("<td align=center>");
            outBuffer.append("<font color=blue size=4>");
            outBuffer.append("<b>");
            outBuffer.append("    ");
            htmlPart = String.valueOf(headList.get(0));
            outBuffer.append(htmlPart);
            outBuffer.append(" ");
            outBuffer.append("<br>");
            outBuffer.append(" ");
            htmlPart = String.valueOf(headList.get(1));
            outBuffer.append(htmlPart);
            outBuffer.append("    ");
            outBuffer.append("</b>");
            outBuffer.append("</font>");
            outBuffer.append("    ");
            outBuffer.append("<hr>");
            outBuffer.append("    ");
            outBuffer.append("<br>");
            outBuffer.append("    ");
            outBuffer.append("</td>");
            outBuffer.append("    ");
            outBuffer.append("</tr>");
            outBuffer.append(" ");
        }
        // Starts at 1 because entry 0 was the heading.
        for(int i = 1; i < menuList.size(); ++i)
        {
            ArrayList menuItem = (ArrayList)menuList.get(i);
            // Encoded once per item and reused for the href and for the help test below.
            String hrefstr = response.encodeURL((String) menuItem.get(1));
            outBuffer.append("\t\t");
            // Menu types 1 to 3 are shown as text links, the others as images
            if(menuType == 2 || menuType == 3 || menuType == 1 || menuType == 1 || menuType == 2 || menuType == 3)
            {
                // Each text row shows images/ticker.gif as a bullet before the bold label from
                // element 0, linking to the encoded URL in the frame named by element 2.
                outBuffer.append("\t\t\t");
                outBuffer.append("<tr>");
                outBuffer.append("\t\t\t\t\t\t\t\t");
                outBuffer.append("<td nowrap>");
                outBuffer.append("\t\t\t\t");
                outBuffer.append("<img src=images/ticker.gif align=absmiddle>");
                outBuffer.append("\t\t\t\t\t\t\t\t\t");
                outBuffer.append("<a href=\"");
                htmlPart = String.valueOf(hrefstr);
                outBuffer.append(htmlPart);
                outBuffer.append("\" TARGET=\"");
                htmlPart = String.valueOf(menuItem.get(2));
                outBuffer.append(htmlPart);
                outBuffer.append("\"\t\t\t\t\t\t\t\t");
                // The size test is exact: a four-element item gets a confirmation prompt, while
                // any other size gets an onClick that returns true, so the link is followed
                // without asking.
                if(menuItem.size() == 4)
                {
                    outBuffer.append(" onClick=\"return confirmOperation('");
                    htmlPart = String.valueOf(menuItem.get(3));
                    outBuffer.append(htmlPart);
                    outBuffer.append("')\">");
                    outBuffer.append(" ");
                } else
                {
                    outBuffer.append("\t\t\t\t\t\t\tonClick=\"return true\">");
                    outBuffer.append("\t\t\t\t\t");
                }
                outBuffer.append("\t\t\t\t\t ");
                outBuffer.append("<font>");
                outBuffer.append("<b>");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("</font>");
                outBuffer.append("</b>");
                outBuffer.append("\t\t\t\t");
                outBuffer.append("</a>");
                outBuffer.append("\t\t\t\t\t\t\t\t\t");
                outBuffer.append("</td>");
                outBuffer.append("\t\t\t  ");
                outBuffer.append("</tr>");
                outBuffer.append("\t\t");
            } else
            if(hrefstr.indexOf("=help&") != -1)
            {
                outBuffer.append("\t ");
                outBuffer.append("<tr>");
                outBuffer.append("    ");
                outBuffer.append("<td >");
                outBuffer.append("      ");
                outBuffer.append("<div align=\"center\">");
                outBuffer.append("<a href=\"");
                outBuffer.append("javascript:openHelp()\" ");
                outBuffer.append("\tonMouseOver=");
                outBuffer.append("\"mouseOn('");
                // Element 0 is both the image name and the base of the file names; for example, an
                // item named create shows images/create_off.gif and switches to
                // images/create_on.gif on hover, so both files must exist under images/.
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("','images/");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("_on.gif');\" ");
                outBuffer.append("OnMouseOut=\"mouseOff('");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("','images/");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("_off.gif');\"");
                // No onClick is written when there is no message, so clicking runs openHelp()
                // directly.
                if(menuItem.size() == 4)
                {
                    outBuffer.append(" onClick=");
                    outBuffer.append("\"return confirmOperation('");
                    htmlPart = String.valueOf(menuItem.get(3));
                    outBuffer.append(htmlPart);
                    outBuffer.append("')\" ");
                }
                outBuffer.append(" >");
                outBuffer.append("        ");
                // The img name must equal the string passed to mouseOn and mouseOff, since those
                // functions look the image up by that name in document.images.
                outBuffer.append("<img name=");
                outBuffer.append("\"");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("\" ");
                outBuffer.append("src=");
                outBuffer.append("\"images/");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("_off.gif\" ");
                outBuffer.append("border=\"0\">");
                outBuffer.append("</a>");
                outBuffer.append("</div>");
                outBuffer.append("    ");
                outBuffer.append("</td>");
                outBuffer.append("  ");
                outBuffer.append("</tr>");
            } else
            {
                // Any other image item becomes a centred image link to its encoded URL in the
                // frame named by element 2, with the same rollover as the help item.
                outBuffer.append("  ");
                outBuffer.append("<tr>");
                outBuffer.append("    ");
                outBuffer.append("<td >");
                outBuffer.append("      ");
                outBuffer.append("<div align=\"center\">");
                outBuffer.append("<a href=");
                outBuffer.append("\"");
                htmlPart = String.valueOf(hrefstr);
                outBuffer.append(htmlPart);
                outBuffer.append("\" TARGET=\"");
                htmlPart = String.valueOf(menuItem.get(2));
                outBuffer.append(htmlPart);
                outBuffer.append("\" ");
                outBuffer.append("onMouseOver=\"mouseOn('");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("','images/");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("_on.gif');\" ");
                outBuffer.append("OnMouseOut=\"mouseOff('");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("','images/");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("_off.gif');\"                            ");
                // As in the help branch, only four-element items get the confirmation; every other
                // item follows its link on click without a prompt.
                if(menuItem.size() == 4)
                {
                    outBuffer.append(" onClick=");
                    outBuffer.append("\"return confirmOperation('");
                    htmlPart = String.valueOf(menuItem.get(3));
                    outBuffer.append(htmlPart);
                    outBuffer.append("')\" ");
                }
                outBuffer.append(" >");
                outBuffer.append("        ");
                outBuffer.append("<img name=");
                outBuffer.append("\"");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("\" ");
                outBuffer.append("src=");
                outBuffer.append("\"images/");
                htmlPart = String.valueOf(menuItem.get(0));
                outBuffer.append(htmlPart);
                outBuffer.append("_off.gif\" ");
                outBuffer.append("border=\"0\">");
                outBuffer.append("</a>");
                outBuffer.append("</div>");
                outBuffer.append("    ");
                outBuffer.append("</td>");
                outBuffer.append("  ");
                outBuffer.append("</tr>");
            }
        }
        }

        // The table, body and html are closed after the rows, also when the list was null or
        // empty, so this path always ends the page.
        outBuffer.append("</table>");
        outBuffer.append("</body>");

        outBuffer.append("</html>");
    }
}
