/*
 * Renders the first step of the configuration wizard as HTML into outBuffer. The step is a form
 * that lets the user pick one of three configuration types and posts the choice to
 * FireOperations.jsp. Before the body is written, the page-sequence enforcer must accept page 20.
 * If it does not, the output becomes a script that resets the sequence to page 1 and sends the
 * whole browser window to the index page with an error flag. Once the page is accepted, two more
 * checks decide between the form and one of two refusal messages.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
 * Both fields are overwritten during every call, so nothing carries over between requests. text
 * only holds the piece that is about to be appended.
 */
public class configFirstIDE implements AMIServletInterface
	{
	private String text = null;
	private JavaRAID javaraid = null;
	public void AMIService(RALMEFENRequest request ,RALMEFENResponse response, StringBuffer outBuffer)
		{
		javaraid = response.getJavaRAIDObject();

		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" JavaRAID - Configuration Wizard");
		outBuffer.append("</TITLE>");
		outBuffer.append("</HEAD>");

		PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();

		// page number of this wizard step in the page sequence
		int currentPage = 20;
		// Both checks must pass: the enforcer has to allow page 20 now and also report that its
		// objects are ready. Because && stops at the first false, areObjectsReadyForPage is not
		// asked when display is refused.
		if (pageEnforcer.CanDisplayPageNow(currentPage) && pageEnforcer.areObjectsReadyForPage(currentPage))
			{
			// The current page is recorded before access is checked, so the two refusal messages
			// also count as page 20 having been shown.
			pageEnforcer.setCurrentPage(currentPage);
			// When isAllAccess is false, the form is replaced by the refusal in the outer else
			// branch, which names view-only mode.
			if (javaraid.getDalneFen().isAllAccess())
				{
				// This is a second gate: even with full access, the configuration manager can
				// block the wizard and produce the "not allowed at this time" message instead.
				if (javaraid.getConfigurationManager().isConfigurationPossible())
					{
					outBuffer.append("<body >");
					outBuffer.append("<CENTER>");
					outBuffer.append("<form method=post action=");
					// The post target goes through response.encodeURL like every other link here.
					// It is written without quotes, so the attribute value ends at the first
					// space.
					text = new String(response.encodeURL("FireOperations.jsp"));
					outBuffer.append(text);
					outBuffer.append(" >");
					outBuffer.append("<TABLE WIDTH=100%  bgcolor=");
					// The table colour is taken from ALL_PAGES_BG_COLOR at index getOEM_ID(). That
					// ID must be a valid index, or an ArrayIndexOutOfBoundsException ends the call
					// with the page only half written.
					text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
					outBuffer.append(text);
					outBuffer.append(" CELLPADDING=0 CELLSPACING=0>");
					outBuffer.append("<TR>");
					outBuffer.append(" ");
					outBuffer.append("<TD COLSPAN=\"3\">");
					outBuffer.append("<FONT COLOR=\"black\" size=3>");
					outBuffer.append("<B>");
					outBuffer.append("Configuration Wizard guides you through the steps for configuring\tthe MegaRAID system easily and efficiently.\t&nbsp;The steps are as follows:");
					outBuffer.append("</FONT>");
					outBuffer.append("</TD>");
					outBuffer.append(" ");
					outBuffer.append("</TR>");
					outBuffer.append("<TR>");
					outBuffer.append(" ");
					outBuffer.append("<TD WIDTH=20%  ROWSPAN=\"7\">");
					outBuffer.append("<IMG SRC=\"images/config.gif\" BORDER=\"1\">");
					outBuffer.append("</TD>");
					outBuffer.append("</TR>");
					outBuffer.append("<TR>");
					outBuffer.append(" ");
					outBuffer.append("<TD COLSPAN=\"2\" ALIGN=\"LEFT\">");
					outBuffer.append("<FONT COLOR=\"black\" size=4>");
					outBuffer.append("<b>");
					outBuffer.append("Please choose appropriate configuration type :");
					outBuffer.append("</b>");
					outBuffer.append("</FONT>");
					outBuffer.append("</TD>");
					outBuffer.append(" ");
					outBuffer.append("</TR>");
					outBuffer.append("<TR>");
					outBuffer.append(" ");
					outBuffer.append("<TD ALIGN=\"LEFT\">");
					// All three radio buttons share the name deviceOper, and one of them is
					// checked, so the browser posts exactly one of the values 5, 7 or 6. On this
					// page, only the labels beside each button tie a number to its mode.
					outBuffer.append("<INPUT TYPE=\"radio\" NAME=");
					text = new String("deviceOper");
					outBuffer.append(text);
					outBuffer.append(" VALUE=");
					text = new String("5");
					outBuffer.append(text);
					outBuffer.append(">");
					outBuffer.append("<FONT COLOR=black>");
					outBuffer.append("<b>");
					outBuffer.append(" Custom Configuration");
					outBuffer.append("</b>");
					outBuffer.append(" ");
					outBuffer.append("</FONT>");
					outBuffer.append("</TD>");
					outBuffer.append(" ");
					outBuffer.append("<TD ALIGN=\"LEFT\">");
					outBuffer.append("<FONT COLOR=black>");
					outBuffer.append("Allows you to Customize your Configuration (For Advanced users only).");
					outBuffer.append("</FONT>");
					outBuffer.append("</TD>");
					outBuffer.append(" ");
					outBuffer.append("</TR>");
					outBuffer.append("<TR HEIGHT=70>");
					outBuffer.append(" ");
					outBuffer.append("<TD ALIGN=\"LEFT\">");
					outBuffer.append("<INPUT TYPE=\"radio\" NAME=");
					text = new String("deviceOper");
					outBuffer.append(text);
					outBuffer.append(" VALUE=");
					text = new String("7");
					outBuffer.append(text);
					outBuffer.append(">");
					outBuffer.append("<FONT COLOR=black>");
					outBuffer.append("<b>");
					outBuffer.append("Auto Configuration ");
					outBuffer.append("</b>");
					outBuffer.append("(Without Redundancy).");
					outBuffer.append("</FONT>");
					outBuffer.append("</TD>");
					outBuffer.append(" ");
					outBuffer.append("<TD ALIGN=\"LEFT\">");
					outBuffer.append("<FONT COLOR=black>");
					outBuffer.append(" Allows you to configure automatically without Redundancy. ");
					outBuffer.append("</FONT>");
					outBuffer.append("</TD>");
					outBuffer.append(" ");
					outBuffer.append("</TR>");
					outBuffer.append("<TR>");
					outBuffer.append(" ");
					outBuffer.append("<TD ALIGN=\"LEFT\">");
					outBuffer.append("<INPUT TYPE=\"radio\" NAME=");
					text = new String("deviceOper");
					outBuffer.append(text);
					outBuffer.append(" VALUE=");
					text = new String("6");
					outBuffer.append(text);
					// CHECKED makes 6, auto configuration with redundancy, the default, so
					// pressing Next without touching the radios still sends a choice.
					outBuffer.append(" CHECKED>");
					outBuffer.append("<FONT COLOR=black>");
					outBuffer.append("<b>");
					outBuffer.append("Auto Configuration");
					outBuffer.append("</b>");
					outBuffer.append("<br>");
					outBuffer.append("(With Redundancy).");
					outBuffer.append("</FONT>");
					outBuffer.append("</TD>");
					outBuffer.append(" ");
					outBuffer.append("<TD ALIGN=\"LEFT\">");
					outBuffer.append("<FONT COLOR=black>");
					outBuffer.append(" Allows you to configure automatically with Redundancy. ");
					outBuffer.append("</B>");
					outBuffer.append("</FONT>");
					outBuffer.append("</TD>");
					outBuffer.append(" ");
					outBuffer.append("</TR>");
					outBuffer.append(" ");
					outBuffer.append("</TABLE>");
					outBuffer.append("<TABLE WIDTH=100% BORDER=\"0\">");
					outBuffer.append("<TR>");
					outBuffer.append(" ");
					outBuffer.append("<TD ALIGN=\"RIGHT\">");
					// These hidden fields are sent together with deviceOper. deviceType 4 and
					// deviceId 0 are fixed for this step, while RANDOM takes a new getNextRandom
					// value each time the page is rendered.
					outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
					text = new String("deviceType");
					outBuffer.append(text);
					outBuffer.append(" VALUE=");
					text = new String("4");
					outBuffer.append(text);
					outBuffer.append(" >");
					outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
					text = new String("deviceId");
					outBuffer.append(text);
					outBuffer.append(" VALUE=");
					text = new String("0");
					outBuffer.append(text);
					outBuffer.append(">");
					outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
					text = String.valueOf(JavaRAID.getNextRandom());
					outBuffer.append(text);
					outBuffer.append(">");
					outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"Submit\" VALUE=\"Next\">");
					// The Cancel button sits inside an HTML comment, so the browser shows only
					// Next.
					outBuffer.append("<!--INPUT TYPE=\"Submit\" NAME=");
					text = new String("Submit");
					outBuffer.append(text);
					outBuffer.append(" VALUE=");
					text = new String("Cancel");
					outBuffer.append(text);
					outBuffer.append(" -->");
					outBuffer.append("</TD>");
					outBuffer.append(" ");
					outBuffer.append("</TR>");
					outBuffer.append("</TABLE>");
					outBuffer.append(" ");
					// This is the status bar: the left cell names the current task and the right
					// cell gives the position within the wizard.
					outBuffer.append("<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">");
					outBuffer.append("<TR>");
					outBuffer.append("<TD ALIGN=\"LEFT\" WIDTH=70% >");
					outBuffer.append("<FONT COLOR=white>");
					outBuffer.append("Select Configuration Type.");
					outBuffer.append("</FONT>");
					outBuffer.append("</TD>");
					outBuffer.append("<TD ALIGN=\"RIGHT\">");
					outBuffer.append("<FONT COLOR=white>");
					outBuffer.append("Step 1 of 4");
					outBuffer.append("</font>");
					outBuffer.append("</TD>");
					outBuffer.append(" ");
					outBuffer.append("</TR>");
					outBuffer.append(" ");
					outBuffer.append("</TABLE>");
					outBuffer.append("</form>");
					outBuffer.append("</CENTER>");
					}
				else
					{
					outBuffer.append("<body >");
					outBuffer.append("<center>");
					outBuffer.append("<h3>");
					outBuffer.append("<font color=red>");
					outBuffer.append("Configuration is not allowed at this time.");
					outBuffer.append("</font>");
					outBuffer.append(" ");
					outBuffer.append("</h3>");
					outBuffer.append("</center>");
					outBuffer.append(" ");
					}
				}
			else
				{
				outBuffer.append("<body >");
				outBuffer.append("<center>");
				outBuffer.append("<h3>");
				outBuffer.append("<font color=red>");
				outBuffer.append(" Cofiguration Not allowed in View Only Mode  ");
				outBuffer.append("</font>");
				outBuffer.append(" ");
				outBuffer.append("</h3>");
				outBuffer.append("</center>");
				}

			// The form and both refusal branches all end with this closing; the redirect branch
			// below writes only a closing html tag.
			outBuffer.append("</body>");
			outBuffer.append("</html>");
			}
		else
			{
			// page may not be shown now: go back to the start page
			PageSequenceEnforcer pageEnforcer1 = javaraid
					.getPageEnforcer();
			// The sequence is reset to page 1 before the redirect, so the enforcer's state matches
			// the index page the browser is sent to.
			pageEnforcer1.setCurrentPage(1);
			outBuffer
					.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			// top.location replaces the whole window instead of only the frame this page may be
			// loaded into; the target carries the query error=yes.
			outBuffer
					.append("top.location.href = \"");
			text = new String(
					response.encodeURL("index.jsp?error=yes"));
			outBuffer.append(text);
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
			}
		}
	}
