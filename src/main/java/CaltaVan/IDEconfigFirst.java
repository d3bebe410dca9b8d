/*
 * Builds the first page of a configuration wizard as HTML, appended to op_data, after checking
 * with the page enforcer that this page may be shown now. If the enforcer allows page 24 and its
 * objects are ready, the page is marked current and the body depends on two further checks:
 * all-access mode, then whether configuration is possible. The result is either a form or one of
 * two refusal messages. If the enforcer refuses, the current page is reset to 1 and the output is
 * only a script that sends the whole browser window to index.jsp?error=yes. The form posts the
 * radio choice deviceOper to FireOperations.jsp, together with the hidden fields deviceType,
 * deviceId and RANDOM.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
*	IDE configuration interface
*/
public class IDEconfigFirst implements AMIServletInterface
{    
    /**
     * Scratch holder for each dynamic piece of markup; it is overwritten before every use, so its
     * value means something only right after it is assigned, and as an instance field it is shared
     * by every call on this object.
     */
    private String fragment = null;/* Fragment of the String*/
    
    /**
     * Reassigned from the response at the start of every AMIService call, so it always refers to
     * the object of the current request.
     */
    private JavaRAID javaraid;
    
	public IDEconfigFirst(){}
    
	/**
	 * The whole result is what gets appended to op_data; the method returns nothing and ami_req is
	 * not read.
	 */
	public void AMIService(RALMEFENRequest ami_req, RALMEFENResponse ami_resp, StringBuffer op_data)
	{
		// Must come before any other step, because every branch below dereferences javaraid.
		javaraid = ami_resp.getJavaRAIDObject();
		op_data.append("<html>");
		op_data.append("<head>");
		op_data.append("<TITLE>");
		op_data.append(" JavaRAID" + " - Configuration Wizard" );
		op_data.append("</TITLE>");
		op_data.append("</HEAD>");
		
		javaraid.getPageEnforcer();
		// The number that identifies this page to the enforcer; the same value is used for both
		// checks and as the current page when they pass.
		int curr_page = 24;
		// Because of &&, areObjectsReadyForPage is called only when CanDisplayPageNow has already
		// returned true.
		if(javaraid.getPageEnforcer().CanDisplayPageNow(curr_page) && javaraid.getPageEnforcer().areObjectsReadyForPage(curr_page))
		{
			// The page is marked current before the access checks, so it stays marked even when a
			// refusal message is rendered.
			javaraid.getPageEnforcer().setCurrentPage(curr_page);
			// When isAllAccess is false, the user gets the view-only refusal at the else below
			// instead of the form.
			if (javaraid.getDalneFen().isAllAccess())
			{
				// Even with full access, the configuration manager can veto the wizard, which
				// leads to the "not allowed at this time" message.
				if (javaraid.getIDEConfigurationManager().isConfigurationPossible())
				{
					op_data.append("<body >");
					op_data.append("<CENTER>");
					op_data.append("<form method=post action=");
					// The action URL goes through encodeURL, so whatever the response adds to URLs
					// is kept on the post; "" + turns a null result into the text "null".
					fragment = new String( "" + ami_resp.encodeURL("FireOperations.jsp") );
					op_data.append(fragment);
					op_data.append(" >");
					op_data.append("<TABLE WIDTH=100%  bgcolor=");
					// The background colour is taken from ALL_PAGES_BG_COLOR at the OEM id; an id
					// outside the array's bounds throws ArrayIndexOutOfBoundsException.
					fragment = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
					op_data.append(fragment);
					op_data.append(" CELLPADDING=0 CELLSPACING=0>");
					op_data.append("<TR>");
					op_data.append(" ");
					op_data.append("<TD COLSPAN=\"3\">");
					op_data.append("<FONT COLOR=\"black\" size=3>");
					op_data.append("<B>");
					op_data.append("Configuration Wizard guides you through the steps for configuring\tthe MegaRAID system easily and efficiently.\t&nbsp;The steps are as follows:");
					op_data.append("</FONT>");
					op_data.append("</TD>");
					op_data.append(" ");
					op_data.append("</TR>");
					op_data.append("<TR>");
					op_data.append(" ");
					op_data.append("<TD WIDTH=20%  ROWSPAN=\"7\">");
					op_data.append("<IMG SRC=\"images/config.gif\" BORDER=\"1\">");
					op_data.append("</TD>");
					op_data.append("</TR>");
					op_data.append("<TR>");
					op_data.append(" ");
					op_data.append("<TD COLSPAN=\"2\" ALIGN=\"LEFT\">");
					op_data.append("<FONT COLOR=\"black\" size=4>");
					op_data.append("<b>");
					op_data.append("Please choose appropriate configuration type :");
					op_data.append("</b>");
					op_data.append("</FONT>");
					op_data.append("</TD>");
					op_data.append(" ");
					op_data.append("</TR>");
					op_data.append("<TR>");
					op_data.append(" ");
					op_data.append("<TD ALIGN=\"LEFT\">");
					// Both radios share the name deviceOper, so the browser posts only one value;
					// this one (5) is CHECKED, so submitting without a change sends deviceOper=5.
					op_data.append("<INPUT TYPE=\"radio\" NAME=");
					fragment = new String( "deviceOper" );
					op_data.append(fragment);
					op_data.append(" VALUE=");
					fragment = new String( "5" );
					op_data.append(fragment);
					op_data.append(" CHECKED>");
					op_data.append("<FONT COLOR=black>");
					op_data.append("<b>");
					op_data.append(" Custom Configuration");
					op_data.append("</b>");
					op_data.append(" ");
					op_data.append("</FONT>");
					op_data.append("</TD>");
					op_data.append(" ");
					op_data.append("<TD ALIGN=\"LEFT\">");
					op_data.append("<FONT COLOR=black>");
					op_data.append("Allows you to Customize your Configuration (For Advanced users only).");
					op_data.append("</FONT>");
					op_data.append("</TD>");
					op_data.append(" ");
					op_data.append("</TR>");
					op_data.append("<TR HEIGHT=70>");
					op_data.append(" ");
					op_data.append("<TD ALIGN=\"LEFT\">");
					// Selecting this radio sends deviceOper=6 instead.
					op_data.append("<INPUT TYPE=\"radio\" NAME=");
					fragment = new String( "deviceOper" );
					op_data.append(fragment);
					op_data.append(" VALUE=");
					fragment = new String( "6" );
					op_data.append(fragment);
					op_data.append(">");
					op_data.append("<FONT COLOR=black>");
					op_data.append("<b>");
					op_data.append("Auto Configuration ");
					op_data.append("</b>");
					op_data.append("</FONT>");
					op_data.append("</TD>");
					op_data.append(" ");
					op_data.append("<TD ALIGN=\"LEFT\">");
					op_data.append("<FONT COLOR=black>");
					op_data.append(" Allows you to configure automatically. ");
					op_data.append("</FONT>");
					op_data.append("</TD>");
					op_data.append(" ");
					op_data.append("</TR>");
					op_data.append("</TABLE>");
					op_data.append("<TABLE WIDTH=100% BORDER=\"0\">");
					op_data.append("<TR>");
					op_data.append(" ");
					op_data.append("<TD ALIGN=\"RIGHT\">");
					// These hidden fields always post the fixed values deviceType=4 and deviceId=0
					// with the chosen option.
					op_data.append("<INPUT TYPE=\"hidden\" NAME=");
					fragment = new String( "deviceType" );
					op_data.append(fragment);
					op_data.append(" VALUE=");
					fragment = new String( "4" );
					op_data.append(fragment);
					op_data.append(" >");
					op_data.append("<INPUT TYPE=\"hidden\" NAME=");
					fragment = new String( "deviceId" );
					op_data.append(fragment);
					op_data.append(" VALUE=");
					fragment = new String( "0" );
					op_data.append(fragment);
					op_data.append(">");
					op_data.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
					// RANDOM gets a new value from getNextRandom each time the form is rendered.
					fragment = new String( "" + JavaRAID.getNextRandom() );
					op_data.append(fragment);
					op_data.append(">");
					op_data.append("<INPUT TYPE=\"Submit\" NAME=\"Submit\" VALUE=\"Next\">");
					op_data.append("<!--INPUT TYPE=\"Submit\" NAME=");
					fragment = new String( "Submit" );
					op_data.append(fragment);
					op_data.append(" VALUE=");
					fragment = new String( "Cancel" );
					op_data.append(fragment);
					op_data.append(" -->");
					op_data.append("</TD>");
					op_data.append(" ");
					op_data.append("</TR>");
					op_data.append("</TABLE>");
					op_data.append(" ");
					// The footer bar labels this as the first of four wizard steps.
					op_data.append("<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">");
					op_data.append("<TR>");
					op_data.append("<TD ALIGN=\"LEFT\" WIDTH=70% >");
					op_data.append("<FONT COLOR=white>");
					op_data.append("Select Configuration Type.");
					op_data.append("</FONT>");
					op_data.append("</TD>");
					op_data.append("<TD ALIGN=\"RIGHT\">");
					op_data.append("<FONT COLOR=white>");
					op_data.append("Step 1 of 4");
					op_data.append("</font>");
					op_data.append("</TD>");
					op_data.append(" ");
					op_data.append("</TR>");
					op_data.append(" ");
					op_data.append("</TABLE>");
					op_data.append("</form>");
					op_data.append("</CENTER>");
				}
				else
				{
					// Reached when full access is granted but isConfigurationPossible returns
					// false.
					op_data.append("<body >");
					op_data.append("<center>");
					op_data.append("<h3>");
					op_data.append("<font color=red>");
					op_data.append("Configuration is not allowed at this time.");
					op_data.append("</font>");
					op_data.append(" ");
					op_data.append("</h3>");
					op_data.append("</center>");
					op_data.append(" ");
				} //end else
			}
			else
			{
				// View-only mode: no form is rendered, only a message.
				op_data.append("<body >");
				op_data.append("<center>");
				op_data.append("<h3>");
				op_data.append("<font color=red>");
				op_data.append(" Cofiguration Not allowed in View Only Mode  ");
				op_data.append("</font>");
				op_data.append(" ");
				op_data.append("</h3>");
				op_data.append("</center>");
			} //end else			
			// These closing tags are appended after each of the three outcomes of the allowed
			// branch, but not in the redirect branch.
			op_data.append("</body>");
			op_data.append("</html>");
		}
		else
		{
			// Page may not be shown now: send the browser back to the start page
			PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
			javaraid.getPageEnforcer();
			// Resetting the current page to 1 restarts the enforced page sequence from the
			// beginning.
			pageEnforcer.setCurrentPage(1);
			
			op_data.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			fragment = ami_resp.encodeURL("index.jsp?error=yes");
			// Assigning top.location replaces the whole window, not only the frame this page
			// loaded in.
			op_data.append("top.location.href = \"");op_data.append(fragment);op_data.append("\";");
			op_data.append("</SCRIPT>");
			// The redirect output has no head or body, only the script and a closing tag.
			op_data.append("</HTML>");
		}//else
	}
}
