/*
 * Builds the adapter-scan progress page as HTML and JavaScript appended to the caller's buffer.
 * The head always carries a script that polls every two seconds. The script reads the channel and
 * target numbers from a form in the frame named ScanFrame, swaps digit images to show them, then
 * reloads that frame with Scan.jsp. The page enforcer held by the JavaRAID object decides between
 * two bodies. If page 5 is allowed and its objects are ready, the progress body is written and the
 * page is recorded as current. Otherwise page 1 is recorded and a script sends the top window to
 * index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class adapterScanintel implements AMIServletInterface
{
	/**
	 * Scratch holder for each computed string just before it is appended; it is reassigned many
	 * times in one call and carries no meaning between calls.
	 */
	private String value = null;
	/**
	 * Set from the response at the start of every AMIService call, so it always reflects the
	 * latest request handled by this instance.
	 */
	private JavaRAID javaraid;

	/**
	 * Writes the whole page into outBuffer in one pass and returns nothing; the head and script
	 * are emitted before the permission check, so both branches start with the same head.
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
{
		javaraid = response.getJavaRAIDObject();

outBuffer.append("<html>");
		outBuffer.append("<head>");

outBuffer.append("<title>");
		outBuffer.append("Adapter Progress ");
		outBuffer.append("</title>");
outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
outBuffer.append("<SCRIPT language=\"JavaScript\">");
// The browser calls scanprogress every 2000 ms for as long as this page stays loaded, so the
// display is refreshed at that rate.
outBuffer.append("setInterval( \"scanprogress()\" , 2000 );");

// Page-level flag that stops a tick from doing work while an earlier tick has not yet reached its
// end.
outBuffer.append("var canEnter ="); 
		outBuffer.append("true;");
		outBuffer.append("function scanprogress()");
		outBuffer.append("{");
		outBuffer.append("\t");
		// Each guard returns quietly until the ScanFrame frame, its document, form1 and both the
		// target and channel fields exist, so ticks that fire while that frame is still loading do
		// nothing.
		outBuffer.append("if (!top) return;");
		outBuffer.append("\t");
		outBuffer.append("if (!top.ScanFrame) return;");
		outBuffer.append("\t");
		outBuffer.append("if (!top.ScanFrame.document) return;");
		outBuffer.append("    ");
		outBuffer.append("if (!top.ScanFrame.document.form1) return;");
		outBuffer.append("    ");
		outBuffer.append("if (!top.ScanFrame.document.form1.target) return;");
		outBuffer.append("\t");
		outBuffer.append("if (!top.ScanFrame.document.form1.channel) return;");


		outBuffer.append("\t");
		outBuffer.append("if (!canEnter) return;");
		outBuffer.append("\t");
		// The flag is cleared before any image or navigation work and set back only as the last
		// statement of the function.
		outBuffer.append("canEnter = false;");




		outBuffer.append("    ");
		outBuffer.append("var curChannel =");
		outBuffer.append(" top.ScanFrame.document.form1.channel.value;");
		outBuffer.append("");
		outBuffer.append("    ");
		outBuffer.append("var curTarget  =");
		outBuffer.append(" top.ScanFrame.document.form1.target.value;");
		outBuffer.append("");
		outBuffer.append("    ");
		// Only one image is used for the channel, so a channel value of 3 selects
		// images/image3.gif and a value of 12 selects images/image12.gif.
		outBuffer.append("var channelSrc =");
		outBuffer.append(" ");
		outBuffer.append("\"images/image\"");
		outBuffer.append(" + top.ScanFrame.document.form1.channel.value + ");
		outBuffer.append("\".gif\";");
		outBuffer.append("    ");
		outBuffer.append("document.images[\"channelImage\"].src =" );
		outBuffer.append("channelSrc;");

		outBuffer.append("      ");

		outBuffer.append("var imgName;");
		outBuffer.append("      ");

		// curTarget is the form field's string; the comparison with a number makes JavaScript
		// convert it to a number. Values of 100 or more match neither branch and leave both target
		// images as they were.
		outBuffer.append("if ( curTarget ");
		outBuffer.append("< 10 )");
		outBuffer.append("{");
		outBuffer.append("        ");
		outBuffer.append("imgName =");
		outBuffer.append(" ");
		outBuffer.append("\"images/image\"");
		outBuffer.append(" + curTarget + ");
		outBuffer.append("\".gif\";");
		outBuffer.append("        ");
		outBuffer.append("");
		outBuffer.append("document.images[\"target1\"].src =");
		outBuffer.append(" ");
		outBuffer.append("imgName;");
		outBuffer.append("");
		outBuffer.append("        ");
		// With a single digit the tens slot, which sits left of target1 in the body, is blanked
		// with the space image.
		outBuffer.append("document.images[\"target2\"].src =");
		outBuffer.append(" ");
		outBuffer.append("\"images/space.gif\";");
		outBuffer.append("      ");

		outBuffer.append("}");
		outBuffer.append("      ");
		outBuffer.append("else if ( curTarget ");
		outBuffer.append("< 100 )");
		outBuffer.append("{");
		outBuffer.append("");
		outBuffer.append("        ");
		// Splits a two-digit target into tens and units. For curTarget 37, digit2 = floor(3.7) = 3
		// and digit1 = 37 - 30 = 7, so target1 gets image7.gif and target2 gets image3.gif.
		outBuffer.append("var digit2 =");
		outBuffer.append(" ");
		outBuffer.append("Math.floor( curTarget / 10 );");
		outBuffer.append("        ");
		outBuffer.append("var digit1 =");
		outBuffer.append(" ");
		outBuffer.append("curTarget - ( Math.floor(curTarget / 10) * 10 );");
		outBuffer.append("");
		outBuffer.append("        ");
		outBuffer.append("imgName =");
		outBuffer.append(" ");
		outBuffer.append("\"images/image\"");
		outBuffer.append(" + digit1 + ");
		outBuffer.append("\".gif\";");
		outBuffer.append("        ");
		outBuffer.append("document.images[\"target1\"].src =");
		outBuffer.append(" ");
		outBuffer.append("imgName;");
		outBuffer.append("");
		outBuffer.append("        ");
		outBuffer.append("imgName =");
		outBuffer.append(" ");
		outBuffer.append("\"images/image\"");
		outBuffer.append(" + digit2 + ");
		outBuffer.append("\".gif\";");
		outBuffer.append("        ");
		outBuffer.append("document.images[\"target2\"].src = " );
		outBuffer.append("imgName;");
		outBuffer.append("      ");
		outBuffer.append("}");
		outBuffer.append("    ");

		// Reloading ScanFrame with Scan.jsp gives the next tick fresh channel and target values.
		// The URL comes from response.encodeURL and is written inside single quotes in the script.
		outBuffer.append("top.ScanFrame.location.href ='");
		value = String.valueOf(	response.encodeURL("Scan.jsp"));
		outBuffer.append(value);
		outBuffer.append("';");
		outBuffer.append("");
		outBuffer.append("\t");
		// Re-enables the next tick; it runs after the navigation is assigned, in the same call.
		outBuffer.append("canEnter=true;");
	outBuffer.append("}");
outBuffer.append("</SCRIPT>");
outBuffer.append("</head>");

		javaraid.getPageEnforcer();
		// page id of the adapter scan page
		int currentPage = 5;
		// Both checks must pass for page 5; if either fails, control falls through to the redirect
		// below.
		if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
		{
			// Records page 5 as current in the enforcer before any body markup is written.
			javaraid.getPageEnforcer().setCurrentPage(currentPage);

			outBuffer.append("<BODY aLink=#800000 ");
		
				// JavaRAID.getOEM_ID() is used as an index into the CommonStrings arrays here and
				// for the logo and title images below.
				value = String.valueOf(	CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		outBuffer.append("bgcolor=");
			outBuffer.append(value);
outBuffer.append(" link=#800000 vlink=#800000>");
outBuffer.append("<BR>");

			outBuffer.append("              ");

			outBuffer.append("<TABLE width=80% border=0 cellPadding=0 cellSpacing=0 align=center ");
			outBuffer.append("scrolling=no>");
			outBuffer.append("                ");
			outBuffer.append("<TR>");
			outBuffer.append("\t\t\t\t\t\t\t\t\t\t");
			outBuffer.append("<TD>");
				value = String.valueOf(	CommonStrings.OEM_LOGO_IMAGE[JavaRAID.getOEM_ID()]);
			outBuffer.append("<IMG src=");
				outBuffer.append(value);
				outBuffer.append(">");
			outBuffer.append("</TD>");
			outBuffer.append(" \t\t\t\t\t\t");
			outBuffer.append("<TD>");
				value = String.valueOf(	CommonStrings.OEM_TITLE_IMAGE[JavaRAID.getOEM_ID()]);
			outBuffer.append("<IMG src=");
				outBuffer.append(value);
outBuffer.append(">");
outBuffer.append("</TD>");
outBuffer.append("\t\t\t\t\t\t\t\t\t\t");
outBuffer.append("                ");
outBuffer.append("</TR>");
outBuffer.append("                ");
outBuffer.append("<TR>");
outBuffer.append("<TD colspan=2 align=right>");
outBuffer.append("                ");
outBuffer.append("<font color=#28628E size=4>");
outBuffer.append("<b>");
outBuffer.append("<I>");
outBuffer.append("Web Based Configuration Utility for MegaRAID Controller Cards");
outBuffer.append("</I>");
outBuffer.append("</B>");
outBuffer.append("                ");
outBuffer.append("</font>");
outBuffer.append("</TD>");
outBuffer.append("</TR>");
outBuffer.append("              ");
outBuffer.append("</TABLE>");
outBuffer.append("<br>");
outBuffer.append("<br>");
outBuffer.append("<TABLE align=center border=0 cellPadding=0 cellSpacing=0 width=\"90%\">");
outBuffer.append("<TR>");
outBuffer.append("<td width=45% align=center >");
outBuffer.append("<font color=#28628E size=4>");
outBuffer.append("<b>");
outBuffer.append("<I>");
// Static text and image on the left; only the channel and target images on the right are changed
// by the script.
outBuffer.append("Scanning Adapter...");
outBuffer.append("</I>");
outBuffer.append("</B>");
outBuffer.append("</font>");
outBuffer.append("<br>");
outBuffer.append("<img src=\"images/adpScan.gif\">");
outBuffer.append("<br>");
outBuffer.append("<font color=#28628E size=4>");
outBuffer.append("<b>");
outBuffer.append("<I>");
outBuffer.append("Please Wait...");
outBuffer.append("</I>");
outBuffer.append("</B>");
outBuffer.append("</font>");
outBuffer.append("</td>");
outBuffer.append("<TD width=55% align=right>");
outBuffer.append("        ");
outBuffer.append("<TABLE width=100% align=right>");
outBuffer.append("        ");
outBuffer.append("<TR>");
outBuffer.append("        ");
outBuffer.append("<TD>");
outBuffer.append("              ");
outBuffer.append("<TABLE border=1 cellPadding=0 cellSpacing=0 width=\"100%\">");
outBuffer.append("              ");
outBuffer.append("<TR>");
outBuffer.append("              ");
outBuffer.append("<TD align=middle bgColor=#28628E>");
outBuffer.append("                    ");
outBuffer.append("<FONT color=#ffffff size=3>");
outBuffer.append("<B>");
outBuffer.append("<I>");
outBuffer.append("Scanning Progress");
outBuffer.append("</I>");
outBuffer.append(" ");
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
outBuffer.append("<br>");
outBuffer.append("<br>");
outBuffer.append("                          ");
			outBuffer.append("<table border=\"1\" width=\"60%\" bgcolor=");
				value = String.valueOf(	CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
			outBuffer.append(value);
outBuffer.append(" align=center>");
outBuffer.append("\t\t\t\t ");
outBuffer.append("<tr>");
outBuffer.append("\t\t\t\t ");
outBuffer.append("<td  width=\"60%\" align=center>");
outBuffer.append(" ");
outBuffer.append("<font color=#28628E size=4>");
outBuffer.append("<b>");
outBuffer.append("\t\t\t\t\tChannel");
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append("\t\t\t\t");
outBuffer.append("</td>");
outBuffer.append("\t\t\t     ");
outBuffer.append("<td  width=\"40%\" align=center>");
outBuffer.append("                                   ");
// channelDummy is a fixed spacer, while channelImage is the image the script rewrites on every
// tick.
outBuffer.append("<img name=\"channelDummy\" src=\"images/space.gif\" width=10 height=10>");
outBuffer.append("<img name=\"channelImage\" src=\"images/image0.gif\" width=10 height=10>");
			outBuffer.append("\t\t\t\t");
outBuffer.append("</td>");
			outBuffer.append("\t\t\t\t");
outBuffer.append("</tr>");
			outBuffer.append("\t\t\t\t ");
outBuffer.append("<tr>");
outBuffer.append("\t\t\t\t  ");
outBuffer.append("<td width=\"60%\" align=center>");
outBuffer.append("<font color=#28628E size=4>");
outBuffer.append("<b>");
outBuffer.append("\t\t\t\t\t\tTarget");
outBuffer.append("</b>");
outBuffer.append("</font>");
outBuffer.append("\t\t\t\t  ");
outBuffer.append("</td>");
outBuffer.append("\t\t\t      ");
outBuffer.append("<td width=\"40%\" align=center>");
outBuffer.append("                             ");
// target2 is placed left of target1, so the tens digit shows before the units digit, for example 3
// then 7 for target 37.
outBuffer.append("<img name=\"target2\" src=\"images/space.gif\" width=10 height=10>");
outBuffer.append("<img name=\"target1\" src=\"images/image0.gif\" width=10 height=10>");
			outBuffer.append("                    \t  ");
outBuffer.append("</td>");
			outBuffer.append("\t\t\t\t  ");
outBuffer.append("</tr>");
			outBuffer.append("\t\t\t ");
outBuffer.append("</table>");
outBuffer.append("<br>");
outBuffer.append("<br>");
outBuffer.append("<br>");
outBuffer.append("              ");
outBuffer.append("</TD>");
outBuffer.append("              ");
outBuffer.append("</TR>");
outBuffer.append("              ");
outBuffer.append("</TABLE>");
outBuffer.append("        ");
outBuffer.append("</TD>");
outBuffer.append("</TR>");
outBuffer.append("        ");
outBuffer.append("</TABLE>");
outBuffer.append("</TD>");
outBuffer.append("</TR>");
		outBuffer.append("</TABLE>");
outBuffer.append("</BODY>");
outBuffer.append("</HTML>");


			// Returning here keeps the redirect script below out of a page that was allowed.
			return;
		}
		// Page Not allowed to go...
		javaraid.getPageEnforcer().setCurrentPage(1);
		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		value = response.encodeURL("index.jsp?error=yes");
		outBuffer.append("top.location.href = \"");
		outBuffer.append(value);
		outBuffer.append("\";");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</HTML>");
}
}
