/*
 * Renders the configuration menu page as an HTML table of links built from the operations
 * manager's menu list. If the page enforcer reports that the objects for this page are not ready,
 * it resets the current page to 1 and writes only a script that sends the top window to the index
 * page with an error flag. Otherwise it creates the root object, reads menuType and menuId from
 * the request, fetches the list and writes a heading row plus one row per entry, as either a text
 * link or an image button depending on menuType.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import unnamed.JavaRAID;

public class menu implements AMIServletInterface
{
	/**
	 * Scratch holder for each dynamic piece just before it is appended; every use overwrites it.
	 */
	private String	segment	= null; //Variable to hold file data
	private JavaRAID		javaraid;

	public void AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer outBuffer) 
		{ 

			javaraid=(JavaRAID)response.getJavaRAIDObject(); 

			int currentPage = 30;
			if(!javaraid.getPageEnforcer().areObjectsReadyForPage ( currentPage ) ){
				javaraid.getPageEnforcer().setCurrentPage ( 1 );
			// On this path only the redirect script and a closing HTML tag are written, and the
			// method returns before the root object is created or any menu markup is produced.
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("   top.location.href = \"");
			segment = new String(""+response.encodeURL("index.jsp?error=yes"));
			outBuffer.append(segment);
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
				return;
			}


			outBuffer.append("<html>");
			outBuffer.append("<head>");
			outBuffer.append("<TITLE>");
			outBuffer.append(" Configuration Wizard ");
			outBuffer.append("</TITLE>");
			outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
			outBuffer.append("<STYLE TYPE=\'text/css\'>");
			outBuffer.append("A:hover {color:#FF0000;}");
			outBuffer.append("</STYLE>");
			outBuffer.append("<script language=\"javascript\">");
			// Both helpers only replace the named image's src; the generated handlers pass
			// images/<label>_on.gif or _off.gif, so the image name and the file prefix come from
			// the same menu item field.
			outBuffer.append("function mouseOn(imageName,src){");
			outBuffer.append("	document.images[imageName].src = src;");
			outBuffer.append("}");
			outBuffer.append("function mouseOff(imageName,src){");
			outBuffer.append("	document.images[imageName].src = src;");
			outBuffer.append("}");
			outBuffer.append("function confirmOperation(messageStr){");
			outBuffer.append("    if(confirm(messageStr))");
			outBuffer.append("      return true;");
			outBuffer.append("    else");
			outBuffer.append("      return false;");
			outBuffer.append("}");
			outBuffer.append("function openHelp(){");
			outBuffer.append("window.open('");
			// The help URL carries a fresh random value, and openHelp opens it in a window named
			// help, so repeated clicks reuse that one window.
			segment = new String(""+response.encodeURL("help.jsp?random="+JavaRAID.getNextRandom()));
			outBuffer.append(segment);
			outBuffer.append("',\"help\",\"location=no,menubar=no,scrollbars=yes,status=no,titlebar=no,toolbar=yes,height=300,width=500,resizable=1\");}");
			outBuffer.append("</script>");
			// Everything from this comment opener to the closing --> below sits inside an HTML
			// comment, so this stylesheet is not applied and only the hover rule above takes
			// effect.
			outBuffer.append("<!-- from here These styles does not work in Netscape.");
			outBuffer.append("So, has been commented . ");
			outBuffer.append("<style type=\"text/css\">");
			outBuffer.append("body {");
			outBuffer.append("	color:black;");
			outBuffer.append("}");
			outBuffer.append("#root {");
			outBuffer.append("	color:black;");
			outBuffer.append("	background:transparent;");
			outBuffer.append("	font-family:Arial, Helvetica, sans-serif;");
			outBuffer.append("	font-size:84%;");
			outBuffer.append("}");
			outBuffer.append("a {");
			outBuffer.append("	font-family:Arial, Helvetica, sans-serif;");
			outBuffer.append("	font-size:14;");
			outBuffer.append("	font-weight:800; ");
			outBuffer.append("	text-decoration:none;");
			outBuffer.append("	color:#990033;");
			outBuffer.append("	background:transparent;");
			outBuffer.append("}");
			outBuffer.append("a:hover {");
			outBuffer.append("	color:#0033FF;");
			outBuffer.append("	background:transparent;");
			outBuffer.append("}");
			outBuffer.append("a.tracked {");
			outBuffer.append("	color:black;");
			outBuffer.append("	background:transparent;");
			outBuffer.append("}");
			outBuffer.append("</style>");
			outBuffer.append("-->");
			outBuffer.append("</HEAD>");
			segment = new String("<body bgcolor="+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
			outBuffer.append(segment);
			outBuffer.append(" alink=#0033FF link=#990033 vlink=#990033 >");
			outBuffer.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">");

					// A field stays -1 when its parameter is missing or not numeric, because
					// Integer.parseInt throws NumberFormatException in both cases and it is
					// swallowed; if menuType parses but menuId does not, menuType keeps its parsed
					// value.
					int	menuType	= -1;
					int	menuId		= -1;
					javaraid.createRootObject();
					try
					{
						menuType	= Integer.parseInt(request.getParameter("menuType"));
						menuId		= Integer.parseInt(request.getParameter("menuId"));
					}
					catch(NumberFormatException nfe)
					{}
					// The rendering below reads the list this way: entry 0 is the heading list,
					// and each later entry holds a label, a URL, a target frame and an optional
					// fourth confirmation message.
					ArrayList menuList = javaraid.getOperationsManager().getMenuList(menuType,menuId,"InitOp.jsp");
					if(menuList!=null && menuList.size()!=0)
					{
						ArrayList headList=(ArrayList)menuList.get(0);
						// A non-empty heading list must hold both a title at index 0 and a
						// subtitle at index 1; with a single item, get(1) throws
						// IndexOutOfBoundsException.
						if(headList.size()!=0)
						{
							outBuffer.append("    ");
							outBuffer.append("<tr>");
							outBuffer.append("    ");
							outBuffer.append("<td align=center>");
							outBuffer.append("<font color=blue size=4>");
							outBuffer.append("<b>");
							outBuffer.append("    ");
							segment = new String(""+headList.get(0));
							outBuffer.append(segment);
							outBuffer.append(" ");
							outBuffer.append("<br>");
							outBuffer.append(" ");
							segment = new String(""+headList.get(1));
							outBuffer.append(segment);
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
						// Starts at 1 because index 0 is the heading, which has already been
						// handled.
						for(int i=1;i<menuList.size();i++)
						{
							ArrayList menuItem = (ArrayList)menuList.get(i);
							// The URL is session-encoded once and used both for the href and, in
							// the image layout, for the help test.
							String hrefstr = response.encodeURL((String)menuItem.get(1)) ;
							outBuffer.append("		");
							// Types 1, 2 and 3 produce text rows with a ticker bullet; any other
							// value, including -1 from a missing parameter, falls through to the
							// image-button layout.
							if(menuType==2 ||menuType==3||menuType==1 || menuType==1 || menuType==2 ||menuType==3)
							{
								outBuffer.append("			");
								outBuffer.append("<tr>");
								outBuffer.append("								");
								outBuffer.append("<td nowrap>");
								outBuffer.append("				");
								outBuffer.append("<img src=images/ticker.gif align=absmiddle>");
								outBuffer.append("									");
								outBuffer.append("<a href=\"");
								segment = new String(""+hrefstr);
								outBuffer.append(segment);
								outBuffer.append("\" TARGET=\"");
								segment = new String(""+menuItem.get(2));
								outBuffer.append(segment);
								outBuffer.append("\"								");
								// A fourth element turns the click into a confirm dialog showing
								// that message, and a false return from onClick cancels
								// navigation; with three elements the link is always followed.
								if(menuItem.size()==4)
								{
									outBuffer.append(" onClick=\"return confirmOperation(\'");
									segment = new String(""+menuItem.get(3));
									outBuffer.append(segment);
									outBuffer.append("\')\">");
									outBuffer.append(" ");
								}
								else
								{
									outBuffer.append("							onClick=\"return true\">");
									outBuffer.append("					");
								}
								outBuffer.append("					 ");
								outBuffer.append("<font>");
								outBuffer.append("<b>");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("</font>");
								outBuffer.append("</b>");
								outBuffer.append("				");
								outBuffer.append("</a>");
								outBuffer.append("									");
								outBuffer.append("</td>");
								outBuffer.append("			  ");
								outBuffer.append("</tr>");
								outBuffer.append("		");
							}
							else 
							{
								// An encoded URL containing "=help&" is drawn as a link that calls
								// openHelp() instead of using its own href and target; for
								// example, ?page=help&x=1 matches, but a URL ending in =help does
								// not.
								if(hrefstr.indexOf("=help&")!=-1)
								{
								outBuffer.append("	 ");
								outBuffer.append("<tr>");
								outBuffer.append("    ");
								outBuffer.append("<td >");
								outBuffer.append("      ");
								outBuffer.append("<div align=\"center\">");
							outBuffer.append("<a href=\"javascript:openHelp()\" 	onMouseOver=\"mouseOn(\'");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("\',\'images/");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("_on.gif\');\" OnMouseOut=\"mouseOff(\'");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("\',\'images/");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("_off.gif\');\"");
									if(menuItem.size()==4)
									{
										outBuffer.append(" onClick=\"return confirmOperation(\'");
										segment = new String(""+menuItem.get(3));
										outBuffer.append(segment);
										outBuffer.append("\')\" ");
									}
								outBuffer.append(" >");
								outBuffer.append("        ");
								// The img name equals the label used in the mouse handlers, so
								// document.images[label] finds it; for example, label Create shows
								// images/Create_off.gif and swaps to images/Create_on.gif on
								// hover.
								outBuffer.append("<img name=\"");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("\" src=\"images/");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("_off.gif\" border=\"0\">");
								outBuffer.append("</a>");
								outBuffer.append("</div>");
								outBuffer.append("    ");
								outBuffer.append("</td>");
								outBuffer.append("  ");
								outBuffer.append("</tr>");
								}
								else
								{
								outBuffer.append("  ");
								outBuffer.append("<tr>");
								outBuffer.append("    ");
								outBuffer.append("<td >");
								outBuffer.append("      ");
								outBuffer.append("<div align=\"center\">");
							// Same layout as the help branch, except that the anchor points at the
							// item's encoded URL inside the item's target frame.
							outBuffer.append("<a href=\"");
								segment = new String(""+hrefstr);
								outBuffer.append(segment);
								outBuffer.append("\" TARGET=\"");
								segment = new String(""+menuItem.get(2));
								outBuffer.append(segment);
								outBuffer.append("\" onMouseOver=\"mouseOn(\'");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("\',\'images/");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("_on.gif\');\" OnMouseOut=\"mouseOff(\'");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("\',\'images/");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("_off.gif\');\"                            ");
									// The confirmation handler is appended before the tag is
									// closed with " >", so it stays inside the anchor's attribute
									// list.
									if(menuItem.size()==4)
									{
										outBuffer.append(" onClick=\"return confirmOperation(\'");
										segment = new String(""+menuItem.get(3));
										outBuffer.append(segment);
										outBuffer.append("\')\" ");
									}
								outBuffer.append(" >");
								outBuffer.append("        ");
								outBuffer.append("<img name=\"");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("\" src=\"images/");
								segment = new String(""+menuItem.get(0));
								outBuffer.append(segment);
								outBuffer.append("_off.gif\" border=\"0\">");
								outBuffer.append("</a>");
								outBuffer.append("</div>");
								outBuffer.append("    ");
								outBuffer.append("</td>");
								outBuffer.append("  ");
								outBuffer.append("</tr>");
								}
							}
						}
					}
			// Table, body and html are closed on every path that does not redirect, including when
			// the menu list is null or empty.
			outBuffer.append("</table>");
			outBuffer.append("</body>");
			outBuffer.append("</html>");
		}

}
