/*
 * Renders the first step of a configuration wizard as HTML into the caller's buffer, once the
 * page-sequence enforcer held by the JavaRAID object says this page may be shown now. On success
 * it records this page as current and picks one of three bodies. With all access and configuration
 * possible, it writes a form of configuration-type radio buttons that posts to FireOperations.jsp.
 * With all access but configuration not possible, it writes a red "not allowed at this time"
 * notice, and without all access it writes a view-only notice. When the enforcer refuses, it
 * resets the sequence to page 1 and writes a script that sends the top window to index.jsp with an
 * error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
 * Each call to AMIService writes a complete response; both fields are refilled during the call and
 * are not read before being written.
 */
public class ConfigFirst implements AMIServletInterface{
	/**
	 * Scratch holder: each dynamic value is stored here and appended at once, so it carries no
	 * meaning from one append to the next.
	 */
	private String outText = null;
	private JavaRAID javaraid;

public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer){

	// Fetched first because every later step, including the enforcer checks and the background
	// colour lookup, goes through this object.
	javaraid = response.getJavaRAIDObject();
	// The head is written before the enforcer check, so the wizard page, the notices and the
	// redirect script all follow the same opening tags.
	outBuffer.append("<html>");
	outBuffer.append("<head>");
	outBuffer.append("<TITLE>");outBuffer.append(" JavaRAID - Configuration Wizard");outBuffer.append("</TITLE>");
	outBuffer.append("</HEAD>");


	//Lets see if Page needs to be displayed (session continuation)	
	javaraid.getPageEnforcer();
	// Page number passed to all three enforcer calls below; changing it changes which sequence
	// slot this handler checks and claims.
	int currentPage=20;

	// Both tests must pass; && skips the readiness test when the display test already fails, and
	// either failure leads to the redirect branch.
	if ( (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage))
		&& (javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))){
			
		// Recorded only after both tests pass, so a refused request never marks this page as
		// current.
		javaraid.getPageEnforcer().setCurrentPage(currentPage); //Set it, so that calling page session is maintained


		//Lets check if User and if so configuration allowed	
		if(javaraid. getDalneFen().isAllAccess()== true){

		    if(javaraid.getConfigurationManager().isConfigurationPossible() == true ){
						
		outBuffer.append("<body bgcolor=");
			// The OEM id indexes the shared colour table; an id outside its bounds throws
			// ArrayIndexOutOfBoundsException before the body tag is finished.
			outText = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
			outBuffer.append(outText);outBuffer.append(">");outBuffer.append("<CENTER>");outBuffer.append("<form method=post action=");
			outText = String.valueOf(response.encodeURL("FireOperations.jsp"));
			outBuffer.append(outText);
			outBuffer.append(" >");outBuffer.append("<TABLE WIDTH=100%  bgcolor=");
			outText = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
			outBuffer.append(outText);
			outBuffer.append(" CELLPADDING=0 CELLSPACING=0>");outBuffer.append("<TR>");
			outBuffer.append(" ");outBuffer.append("<TD COLSPAN=\"3\">");outBuffer.append("<FONT COLOR=\"black\" size=3>");
			outBuffer.append("<B>");outBuffer.append("Configuration Wizard guides you through the steps for configuring	the MegaRAID system easily and efficiently.	&nbsp;The steps are as follows:");outBuffer.append("</FONT>");
			outBuffer.append("</TD>");outBuffer.append(" ");outBuffer.append("</TR>");outBuffer.append("<TR>");outBuffer.append(" ");
			outBuffer.append("<TD WIDTH=20%  ROWSPAN=\"7\">");outBuffer.append("<IMG SRC=\"images/config.gif\" BORDER=\"1\">");outBuffer.append("</TD>");
			outBuffer.append("</TR>");outBuffer.append("<TR>");outBuffer.append(" ");outBuffer.append("<TD COLSPAN=\"2\" ALIGN=\"LEFT\">");
			outBuffer.append("<FONT COLOR=\"black\" size=4>");outBuffer.append("<b>");outBuffer.append("Please choose appropriate configuration type :");
			outBuffer.append("</b>");outBuffer.append("</FONT>");outBuffer.append("</TD>");outBuffer.append(" ");
			outBuffer.append("</TR>");
			// Three radios share the name deviceOper, so a submitted form carries one of the
			// values 5, 7 or 6; the third is CHECKED, which makes it the choice sent when the user
			// just presses Next.
			outBuffer.append("<TR>");outBuffer.append(" 	");outBuffer.append("<TD ALIGN=\"LEFT\">");outBuffer.append("		");outBuffer.append("<INPUT TYPE=\"radio\" NAME=");
			outText = new String("deviceOper");
			outBuffer.append(outText);
			outBuffer.append(" VALUE=");
			outText = new String("5");
			outBuffer.append(outText);outBuffer.append(">");
			outBuffer.append("		");outBuffer.append("<FONT COLOR=black>");outBuffer.append("<b>");outBuffer.append(" Custom Configuration");
			outBuffer.append("</b>");outBuffer.append(" ");outBuffer.append("</FONT>");
			outBuffer.append("	");outBuffer.append("</TD>");outBuffer.append("	");outBuffer.append("<TD ALIGN=\"left\">");
			outBuffer.append("		");outBuffer.append("<FONT COLOR=black>");outBuffer.append("Allows you to Customize your Configuration (For Advanced users only).");
			outBuffer.append("</FONT>");outBuffer.append("	");outBuffer.append("</TD>");outBuffer.append("</TR>");
			outBuffer.append("<TR HEIGHT=70>");outBuffer.append(" ");outBuffer.append("<TD ALIGN=\"LEFT\">");
			outBuffer.append("<INPUT TYPE=\"radio\" NAME=");
			outText = new String("deviceOper");
			outBuffer.append(outText);
			outBuffer.append(" VALUE=");
			outText = new String("7");
			outBuffer.append(outText);
			outBuffer.append(">");
			outBuffer.append("<FONT COLOR=black>");outBuffer.append("<b>");outBuffer.append("Auto Configuration ");
			outBuffer.append("</b>");
			outBuffer.append("<br>");outBuffer.append("(Without Redundancy).");
			outBuffer.append("</FONT>");
			outBuffer.append("</TD>");
			outBuffer.append("<TD ALIGN=\"LEFT\">");outBuffer.append("	");
			outBuffer.append("<FONT COLOR=black>");outBuffer.append(" Allows you to configure automatically without Redundancy. ");
			outBuffer.append("</FONT>");
			outBuffer.append("</TD>");outBuffer.append(" ");
			outBuffer.append("</TR>");
			outBuffer.append("	");outBuffer.append("<TR>");
			outBuffer.append(" 		");outBuffer.append("<TD ALIGN=\"LEFT\">");
			outBuffer.append("			");outBuffer.append("<INPUT TYPE=\"radio\" NAME=");
			outText = new String("deviceOper");
			outBuffer.append(outText);
			outBuffer.append(" VALUE=");
			outText = new String("6");
			outBuffer.append(outText);
			outBuffer.append(" CHECKED>");
			outBuffer.append("			");outBuffer.append("<FONT COLOR=black>");outBuffer.append("			");
			outBuffer.append("<b>");outBuffer.append("Auto Configuration");
			outBuffer.append("</b>");
			outBuffer.append("<br>");outBuffer.append("(With Redundancy).");
			outBuffer.append("</FONT>");
			outBuffer.append("		");outBuffer.append("</TD>");
			outBuffer.append("		");outBuffer.append("<TD ALIGN=\"LEFT\">");
			outBuffer.append("			");outBuffer.append("<FONT COLOR=black>");
			outBuffer.append(" Allows you to configure automatically with Redundancy. ");outBuffer.append("</B>");
			outBuffer.append("</FONT>");outBuffer.append("		");outBuffer.append("</TD>");
			outBuffer.append("	");outBuffer.append("</TR>");
			outBuffer.append("</TABLE>");
			outBuffer.append("<TABLE WIDTH=100% BORDER=\"0\">");outBuffer.append("<TR>");
			outBuffer.append(" ");outBuffer.append("<TD ALIGN=\"RIGHT\">");
			// Hidden fields send fixed deviceType and deviceId values with every submission,
			// whatever radio is chosen.
			outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
			outText = new String("deviceType");
			outBuffer.append(outText);
			outBuffer.append(" VALUE=");
			outText = new String("4");
			outBuffer.append(outText);
			outBuffer.append(" >");
			outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
			outText = new String("deviceId");
			outBuffer.append(outText);
			outBuffer.append(" VALUE=");
			outText = new String("0");
			outBuffer.append(outText);
			outBuffer.append(">");
			outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
			// Each rendering gets a fresh value from JavaRAID.getNextRandom, which the form sends
			// back as the RANDOM field.
			outText = String.valueOf(JavaRAID.getNextRandom());
			outBuffer.append(outText);
			outBuffer.append(">");
			outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"Submit\" VALUE=\"Next\">");
			// The Cancel button is written inside an HTML comment, so browsers show only the Next
			// button.
			outBuffer.append("<!--INPUT TYPE=\"Submit\" NAME=");
			outText = new String("Submit");
			outBuffer.append(outText);
			outBuffer.append(" VALUE=");
			outText = new String("Cancel");
			outBuffer.append(outText);
			outBuffer.append(" -->");
			outBuffer.append("</TD>");outBuffer.append(" ");outBuffer.append("</TR>");outBuffer.append("</TABLE>");outBuffer.append(" ");
			outBuffer.append("<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">");outBuffer.append("<TR>");
			outBuffer.append("<TD ALIGN=\"LEFT\" WIDTH=70% >");outBuffer.append("<FONT COLOR=white>");
			outBuffer.append("Select Configuration Type.");
			outBuffer.append("</FONT>");outBuffer.append("</TD>");outBuffer.append("<TD ALIGN=\"RIGHT\">");
			// Static footer text; the step count is not computed from anything.
			outBuffer.append("<FONT COLOR=white>");outBuffer.append("Step 1 of 4");outBuffer.append("</font>");
			outBuffer.append("</TD>");outBuffer.append(" ");outBuffer.append("</TR>");outBuffer.append(" ");
			outBuffer.append("</TABLE>");
			outBuffer.append("</form>");
			outBuffer.append("</CENTER>");
		    }
		    else {
			// Uses the same colour lookup as the form branch, so the notice page keeps the common
			// background.
			outBuffer.append("<body bgcolor=");
			outText = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
			outBuffer.append(outText);
			outBuffer.append(">");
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

		}//If User is unauthorized
		else {
	    //Unauthorized user
			outBuffer.append("<body bgcolor=");
			outText = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
			outBuffer.append(outText);
			outBuffer.append(">");
			outBuffer.append("<center>");
			outBuffer.append("<h3>");
			outBuffer.append("<font color=red>");
			outBuffer.append(" Cofiguration Not allowed in View Only Mode  ");
			outBuffer.append("</font>");
			outBuffer.append(" ");
			outBuffer.append("</h3>");
			outBuffer.append("</center>");
		}

		// Closes body and html for all three outcomes of the access checks; the redirect branch
		// writes its own closing tag instead.
		outBuffer.append("</body>");outBuffer.append("</html>");
	}
	else {

		// The enforcer is moved back to page 1 before the redirect script is written.
		PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
		javaraid.getPageEnforcer();

		pageEnforcer.setCurrentPage(1); // Set it to the first page.
		// Setting top.location rather than the current window means a page shown inside a frameset
		// sends the whole window to index.jsp?error=yes.
		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		outText = response.encodeURL("index.jsp?error=yes"); 
		outBuffer.append("top.location.href = \"");
		outBuffer.append(outText);
		outBuffer.append("\";");	
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</HTML>");
	}


	return;
}
}
