/*
 * Builds the whole HTML of the server-open page into the caller's StringBuffer in one pass of
 * AMIService. It first writes the head with the about and help pop-up scripts. Then, if a
 * serverIndex parameter is present, it stores that index on the JavaRAID object taken from the
 * response. The page enforcer then picks one of two outputs. If page 2 may be shown and is ready,
 * it is marked current and the access-mode and password form is written, with an error banner
 * chosen from the open and error parameters. Otherwise page 1 is marked current and a script sends
 * the top window to index.jsp.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
 * Renders the Open Server page, where the user chooses view only or
 * full access and enters the password.
 *
*/
public class OpenServerintel implements AMIServletInterface
{

	/**
	 * Scratch holder for each dynamic string; every use assigns it just before appending, so a
	 * value left from an earlier call is never read.
	 */
	private String text = null;
	/**
	 * Replaced from the response at the start of each AMIService call; the server index, server
	 * selection and page enforcer are all reached through it.
	 */
	private JavaRAID javaraid;

	/**
 	* This function is to Render the page
 	*
        * @param request -  request parameters for the page
 	* @param javaraidResponse -  response parameters for the page
 	* @param outBuffer - buffer the page is written to
	*
	*/
	public void AMIService(RALMEFENRequest request,
			RALMEFENResponse javaraidResponse,
			StringBuffer outBuffer)
	{

	// Must run before any other use of javaraid, since the field still holds whatever object the
	// previous request left.
	javaraid = javaraidResponse.getJavaRAIDObject();

outBuffer.append("<html>");

outBuffer.append("<head>");

outBuffer.append("<title>");
// The title is the product name followed by the server version with no separator, both taken from
// arrays indexed by JavaRAID.getOEM_ID(); an index past either array's end throws
// ArrayIndexOutOfBoundsException.
text = new String("" + DisplayStrings.PRODUCT_NAME[JavaRAID.getOEM_ID()]);
outBuffer.append(text);
text = new String("" + DisplayStrings.SERVER_VERSION[JavaRAID.getOEM_ID()]);
outBuffer.append(text);
outBuffer.append("</title>");

// Expires 0 marks the page as already expired, so the browser should fetch it again rather than
// reuse an older copy with a stale banner.
outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");

outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");

// If the page is loaded inside a frame, the script moves the whole top window to it.
outBuffer.append("if (window != top) top.location.href = location.href;" );

outBuffer.append("function openAbout()" );

outBuffer.append("{");

outBuffer.append("window.open(" );
outBuffer.append("'");
// The about URL gets a random query parameter from JavaRAID.getNextRandom() and goes through
// encodeURL before being placed in single quotes inside window.open.
text = new String("" + javaraidResponse.encodeURL("about.jsp?random=" + JavaRAID.getNextRandom()));
outBuffer.append(text);
outBuffer.append("'" );

outBuffer.append(",\"about\",\"location=no,menubar=no,scrollbars=no,status=no,titlebar=no,height=125,width=300\");}" );

outBuffer.append("function openHelp()" );

outBuffer.append("{");

outBuffer.append("window.open(" );
outBuffer.append("'");
// Same pattern as the about link, with a larger, scrollable and resizable help window.
text = new String("" + javaraidResponse.encodeURL("help.jsp?random=" + JavaRAID.getNextRandom()));
outBuffer.append(text);
outBuffer.append("'" );

outBuffer.append(",\"help\",\"location=no,menubar=no,scrollbars=yes,status=no,titlebar=no,toolbar=yes,height=300,width=500,resizable=1\");}" );

outBuffer.append("");

outBuffer.append("</SCRIPT>");

outBuffer.append("</head>");

outBuffer.append("<BODY aLink=#800000 bgcolor=");
// The background colour comes from the same getOEM_ID()-indexed lookup that the form table reuses
// further down.
text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
outBuffer.append(text);
outBuffer.append(" link=#800000 vlink=#800000>");

outBuffer.append("<BR>");


    // When serverIndex is sent, it is parsed and stored before the page check. Non-numeric text
    // makes Integer.parseInt throw NumberFormatException out of AMIService after the head is
    // already in outBuffer.
    String indexStr = request.getParameter("serverIndex");
    if(indexStr != null)
      javaraid.setServerIndex(Integer.parseInt(indexStr));

	javaraid.getPageEnforcer();
	// 2 is this page's number for the enforcer. Both checks below must pass for the body to be
	// written; otherwise the else branch resets the enforcer to page 1.
	int currentPage = 2;
			
	if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
	 && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
	 {

			
		// Page 2 is recorded as current before any body markup is written.
		javaraid.getPageEnforcer().setCurrentPage(currentPage);
     outBuffer.append("              ");
     outBuffer.append("<TABLE width=80% border=0 cellPadding=0 cellSpacing=0 align=center>");
     outBuffer.append("                ");
     outBuffer.append("<TBODY>");
     outBuffer.append("                ");
     outBuffer.append("<TR>");

     outBuffer.append("\t\t\t\t\t\t\t\t\t");
     outBuffer.append("<TD>");

     outBuffer.append("<IMG src=");
text = new String("" + CommonStrings.OEM_LOGO_IMAGE[JavaRAID.getOEM_ID()]);
outBuffer.append(text);
outBuffer.append(">");

     outBuffer.append("</TD>");

     outBuffer.append(" \t\t\t\t\t");
     outBuffer.append("<TD>");

     outBuffer.append("<IMG src=");
text = new String("" + CommonStrings.OEM_TITLE_IMAGE[JavaRAID.getOEM_ID()]);
outBuffer.append(text);
outBuffer.append(">");

     outBuffer.append("</TD>");

     outBuffer.append("\t\t\t\t\t\t\t                ");
     outBuffer.append("</TR>");
     outBuffer.append("                ");
     outBuffer.append("<TR>");
     outBuffer.append("<TD colspan=2 align=right>");
     outBuffer.append("                ");
     outBuffer.append("<font color=#28628E size=4>");
     outBuffer.append("<b>");
     outBuffer.append("<I>");
     outBuffer.append("Configuration Utility for MegaRAID Controllers");
     outBuffer.append("</I>");
     outBuffer.append("</B>");
     outBuffer.append("                ");
     outBuffer.append("</font>");
     outBuffer.append("</TD>");
     outBuffer.append("</TR>");
     outBuffer.append("                ");
     outBuffer.append("</TBODY>");
     outBuffer.append("              ");
     outBuffer.append("</TABLE>");
     outBuffer.append("<br>");
     outBuffer.append("<br>");
     outBuffer.append("<TABLE align=center border=0 cellPadding=0 cellSpacing=0 width=\"90%\">");
     outBuffer.append("<TBODY>");
     outBuffer.append("<TR>");
     outBuffer.append("<td width=45% align=center >");
	outBuffer.append("<img src=\"images/serv2.gif\">");
	outBuffer.append("<br>");
     outBuffer.append("</td>");
     outBuffer.append("<TD width=55% align=right>");
     outBuffer.append("        ");
     outBuffer.append("<TABLE width=100% align=right>");
     outBuffer.append("        ");
     outBuffer.append("<TBODY>");
     outBuffer.append("        ");
     outBuffer.append("<TR>");
     outBuffer.append("        ");
     outBuffer.append("<TD>");
     outBuffer.append("              ");
     outBuffer.append("<TABLE border=1 cellPadding=0 cellSpacing=0 width=\"100%\">");
     outBuffer.append("              ");
     outBuffer.append("<TBODY>");
     outBuffer.append("              ");
     outBuffer.append("<TR>");
     outBuffer.append("              ");
     outBuffer.append("<TD align=middle bgColor=#28628E>");
     outBuffer.append("                    ");
     outBuffer.append("<FONT color=#ffffff size=3>");
     outBuffer.append("                    ");
     outBuffer.append("<B>");
     outBuffer.append("Server &nbsp; : &nbsp; ");
// The header text is the name returned by the server selection object, appended after the Server
// label.
text = new String("" + javaraid.getServerSelect().getSelectedSeverName());
outBuffer.append(text);
     outBuffer.append("                    ");
     outBuffer.append("</B>");
     outBuffer.append("</FONT>");
     outBuffer.append("              ");
     outBuffer.append("</TD>");
     outBuffer.append("              ");
     outBuffer.append("</TR>");
     outBuffer.append("              ");
     outBuffer.append("<TR>");
     outBuffer.append("              ");
     outBuffer.append("<TD align=middle bgColor=#7FA5C3>");
outBuffer.append("<br>");
outBuffer.append("      ");

// The red banner appears only when open equals fail, the value that the errorPage link built below
// carries; error then chooses which message to show.
String failParam = request.getParameter("open");
String strErrorCode = request.getParameter("error");
 	if(failParam!=null && failParam.equals("fail"))
 	{
 		if(strErrorCode != null)
 		{
 			// As with serverIndex, non-numeric error text throws NumberFormatException here.
 			int nErrCode = Integer.parseInt(strErrorCode);
 			// known error codes show their own message and skip the generic one
 			errorMessage:
 			{
 			// Codes -11, -10, 157 and 158 each write their own red message and then leave the
 			// labelled block with break errorMessage, which skips the generic text after the
 			// switch. Code 255 adds only whitespace and breaks out of the switch alone; other
 			// codes go to default. Both of those cases end with the generic message. Example:
 			// error=-10 shows only the incorrect-password line, while error=5 shows only Cannot
 			// Open Server.
 			switch(nErrCode)
 			{
 				case -11:
 					outBuffer.append("\t\t\t\t\t");
 					outBuffer.append("<font color=red>");
 					outBuffer.append("<B>");
 					outBuffer.append(" ");
 					text = new String("Please enter Password to Login. Make sure Password is set using SetPass.");
					outBuffer.append(text);
					 outBuffer.append(" ");
 					outBuffer.append("</B>");
 					outBuffer.append("</font>");
 					outBuffer.append("<br>");
 					outBuffer.append("<BR>");
 					outBuffer.append("\t\t\t\t");
 					break errorMessage;
 				case -10:
 					outBuffer.append("\t\t\t\t\t");
 					outBuffer.append("<font color=red>");
 					outBuffer.append("<B>");
 					outBuffer.append(" ");
 					text = new String("Cannot Open Server. Incorrect Password entered.");
					outBuffer.append(text);
					 outBuffer.append(" ");
 					outBuffer.append("</B>");
 					outBuffer.append("</font>");
 					outBuffer.append("<br>");
 					outBuffer.append("<BR>");
 					outBuffer.append("\t\t\t\t");
 					break errorMessage;
 				case 157:
 					outBuffer.append("\t\t\t\t\t");
 					outBuffer.append("<font color=red>");
 					outBuffer.append("<B>");
 					outBuffer.append(" \t\t\t\t\t\t\t");
 					text = new String("Full Access denied. Try View Only mode.");
					outBuffer.append(text);
					outBuffer.append("\t\t\t\t\t ");
 					outBuffer.append("</B>");
 					outBuffer.append("</font>");
 					outBuffer.append("<br>");
 					outBuffer.append("<BR>");
 					outBuffer.append("\t\t\t\t");
 					break errorMessage;
 					case 158:
 					outBuffer.append("\t\t\t\t\t");
 					outBuffer.append("<font color=red>");
 					outBuffer.append("<B>");
 					outBuffer.append(" \t");
 					text = new String("Cannot Open Server. Maximum connections reached. ");
					outBuffer.append(text);
					outBuffer.append("</B>");
 					outBuffer.append("</font>");
 					outBuffer.append("<br>");
 					outBuffer.append("<BR>");
 					outBuffer.append("\t\t\t\t");
 					break errorMessage;

 				// This plain break exits only the switch, not errorMessage, so the generic message
 				// below still follows.
 				case 0xFF: //255
 					outBuffer.append("\t\t\t\t");
 					break;
 				default:
 					break;
 			}
 			// Reached only for 255 and for codes with no case of their own.
 			outBuffer.append("\t\t\t\t\t");
 			outBuffer.append("<font color=red >");
 			outBuffer.append("<B>");
 			outBuffer.append(" \t");
			text = new String("Cannot Open Server.");
			outBuffer.append(text);
			outBuffer.append("</B>");
 			outBuffer.append("</font>");
 			outBuffer.append("<br>");
 			outBuffer.append("<BR>");

 			outBuffer.append("\t\t\t\t");
 			}
 		}
 		else
 		{
 			// open=fail without an error parameter gets the same generic message without going
 			// through the switch.
 			outBuffer.append("      ");
 			outBuffer.append("<font color=red>");
 			outBuffer.append("<B>");
 			outBuffer.append(" ");
			text = new String("Cannot Open Server.");
			outBuffer.append(text);
			 outBuffer.append(" ");
 			outBuffer.append("</B>");
 			outBuffer.append("</font>");
 			outBuffer.append("<br>");
 			outBuffer.append("<BR>");
 			outBuffer.append("    ");
 		}
 	}
	
 outBuffer.append("   ");
 outBuffer.append("<form action=");
// The form posts param1, param2, random, deviceType, errorPage and Submit to the
// FireOperations.jsp URL after encodeURL.
text = new String("" + javaraidResponse.encodeURL("FireOperations.jsp"));
outBuffer.append(text);
outBuffer.append(" method=post>");

outBuffer.append("\t");
outBuffer.append("<table border=\"1\" bgcolor=");
text = new String("" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
outBuffer.append(text);
outBuffer.append(">");

outBuffer.append("\t ");
outBuffer.append("<tr>");
outBuffer.append(" ");
outBuffer.append("<td>");
outBuffer.append("\t");
outBuffer.append("<font color=#28628E>");
outBuffer.append("<b>");
outBuffer.append("View Only ");
outBuffer.append("</b>");
outBuffer.append(" ");
outBuffer.append("</font>");
outBuffer.append("\t");
outBuffer.append("</td>");

outBuffer.append("\t");
outBuffer.append("<td>");
outBuffer.append(" ");
// Both radios share the name param1, so one value is sent: false for View Only, which starts
// checked, or true for Full Access.
outBuffer.append("<input type=radio name=\"param1\" value=\"false\" checked>");
outBuffer.append(" ");
outBuffer.append("</td>");
outBuffer.append("</tr>");

outBuffer.append("\t");
outBuffer.append("<tr>");

outBuffer.append("\t");
outBuffer.append("<td>");
outBuffer.append("<font color=#28628E>");
outBuffer.append("<b>");
outBuffer.append("Full Access ");
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append(" ");
outBuffer.append("</td>");
outBuffer.append("        ");
outBuffer.append("<td>");
outBuffer.append(" ");
outBuffer.append("<input type=radio name=\"param1\" value=\"true\">");
outBuffer.append(" ");
outBuffer.append("</td>");
outBuffer.append("</tr>");

outBuffer.append("\t");
outBuffer.append("<tr>");

outBuffer.append("\t");
outBuffer.append("<td>");
outBuffer.append("<font color=#28628E>");
outBuffer.append("<b>");
outBuffer.append("Password");
outBuffer.append("</b>");
outBuffer.append(" ");
outBuffer.append("</font>");
outBuffer.append(" ");
outBuffer.append("</td>");

outBuffer.append("\t");
outBuffer.append("<td>");
outBuffer.append("\t ");
// param2 carries the password as typed, in the same post as the access choice.
outBuffer.append("<input type=password name=\"param2\">");
outBuffer.append(" ");
outBuffer.append("</td>");
outBuffer.append("        ");
outBuffer.append("</tr>");
outBuffer.append("</table>");

outBuffer.append("  ");
outBuffer.append("<br>");

outBuffer.append("  ");
outBuffer.append("<input type=hidden name=\"random\" value =\"");
	text = new String("" + JavaRAID.getNextRandom());
	outBuffer.append(text);
outBuffer.append("\">");

	outBuffer.append("  ");
	outBuffer.append("<input type=hidden name=\"");
	text = new String("deviceType");
	outBuffer.append(text);
	outBuffer.append("\" value =\"");
	// This form always sends deviceType 5; the options page sends 9.
	text = new String("5");
	outBuffer.append(text);
	outBuffer.append("\">");

outBuffer.append("  ");
// The error page URL uses the index held by the server selection, plus open=fail, the value this
// page checks before showing a banner. For index 3 it reads
// OpenServer.jsp?open=fail&serverIndex=3&random= followed by the random value, and it passes
// through JavaRAID.encode rather than encodeURL.
int serverIndex = javaraid.getServerSelect().getServerIndex();
String temp = "OpenServer.jsp?open=fail&serverIndex=" + serverIndex +
		"&random=" + JavaRAID.getNextRandom();
String errorPage =
JavaRAID.encode(temp);
		

outBuffer.append("  ");
outBuffer.append("<input type=hidden name=\"");
	text = new String("errorPage");
	outBuffer.append(text);
outBuffer.append("\" value =\"");
	text = new String("" + errorPage);
	outBuffer.append(text);
outBuffer.append("\">");


outBuffer.append("    ");
// The two submit buttons share the name Submit, and the hidden field below repeats that name with
// the value Submit. Clicking Back therefore sends both Submit=Back and Submit=Submit.
outBuffer.append("<input type=Submit name=Submit value=Submit>");
outBuffer.append("  ");
outBuffer.append("<input type=Submit name=Submit value=Back>");
outBuffer.append("  ");
outBuffer.append("<input type=Reset name=Reset>");
outBuffer.append(" ");
outBuffer.append("</center>");

outBuffer.append("  ");
outBuffer.append("<input type=hidden name=\"");
	text = new String("Submit");
	outBuffer.append(text);
outBuffer.append("\" value =Submit>");

outBuffer.append(" ");
outBuffer.append("</form>");
     outBuffer.append("              ");
     outBuffer.append("</TD>");
     outBuffer.append("              ");
     outBuffer.append("</TR>");
     outBuffer.append("              ");
     outBuffer.append("</TBODY>");
     outBuffer.append("              ");
     outBuffer.append("</TABLE>");
     outBuffer.append("        ");
     outBuffer.append("</TD>");
     outBuffer.append("</TR>");
     outBuffer.append("</TBODY>");
     outBuffer.append("        ");
     outBuffer.append("</TABLE>");
     outBuffer.append("</TD>");
     outBuffer.append("</TR>");

     outBuffer.append("<tr>");
     outBuffer.append("<TD align=right colspan=2>");
     // The help and about links call the openHelp and openAbout functions defined in the head
     // script.
     outBuffer.append("<A href=\"javascript:openHelp()\">");
     outBuffer.append("<IMG border=0 src=\"images/help1.gif\">");

     outBuffer.append("</A>");
     outBuffer.append("<A href=\"javascript:openAbout()\">");
     outBuffer.append("<IMG border=0 src=\"images/about1.gif\">");

     outBuffer.append("</A>");
     outBuffer.append("</TD>");
     outBuffer.append("</tr>");
     outBuffer.append("</TBODY>");
     outBuffer.append("</TABLE>");
     outBuffer.append("</BODY>");
     outBuffer.append("</HTML>");
	}
	else	//..redirect to error page
	{
		// In the redirect branch the enforcer is reset to page 1 and only a script is added after
		// the head already in outBuffer. That script sends the top window to the encoded
		// index.jsp?error=yes.
		PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
		javaraid.getPageEnforcer();
		pageEnforcer.setCurrentPage(1);

		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		text = javaraidResponse.encodeURL("index.jsp?error=yes");
		outBuffer.append("top.location.href = \"");
		outBuffer.append(text);
		outBuffer.append("\";");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</HTML>");
	}
}
}
