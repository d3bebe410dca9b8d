/*
 * Builds the HTML for the logical drive definition step of the configuration wizard into the
 * caller's buffer, using data from the JavaRAID object taken from the response. The page sequence
 * enforcer is checked for page 22 first: if it refuses, the current page is reset to 1, a script
 * redirecting the whole window to index.jsp with an error flag is written, and the method returns.
 * Otherwise the method reads the logical drive hash from the configuration manager and writes
 * form1, which posts to FireOperations.jsp. The form carries selects param1 to param6, a size box
 * param7, a table of allowed RAID levels with hidden default sizes, and hidden device fields.
 * Three inline scripts copy those hidden sizes into param7 and block a zero size on submit. The
 * fields text and javaraid are instance fields that every call reassigns, so two calls on one
 * instance share them.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
 * <code> CaltaVan.ConfLDDef</code> is the servicer for the logical drive
 * definition page of the configuration wizard, by which new logical drives can be created.
 * <p>
 */
public class ConfLDDef implements AMIServletInterface
{
	/**
	 * Scratch holder for each dynamic fragment; every use assigns it and appends it straight away,
	 * so no value carries from one step to the next.
	 */
	private String text = null;
	//Declaring a variable for JavaRAID object.
	private JavaRAID javaraid;
	//buffer is used to buffer the dynamically generated output
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer buffer)
	{
		//calls getJavaRAIDObject() and assign to javaraid javaraid is used for getting devices objects.
		javaraid = response.getJavaRAIDObject();
		// Append all the headers first
		buffer.append("<html>");
		buffer.append("<head>");
		buffer.append("<TITLE>");
		buffer.append(" Configuration Wizard ");
		buffer.append("</TITLE>");
		buffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		buffer.append("<STYLE TYPE='text/css'>");
		buffer.append("A:hover {color:#FF0000;}");
		buffer.append("</STYLE>");
		buffer.append("<script language=\"javascript\">");

		// checkSize is the form's onSubmit handler and returns false to stop the post when param7
		// compares equal to 0. In JavaScript an empty box also loosely equals 0, so a blank size
		// is refused as well.
		buffer.append("function checkSize()");
		buffer.append("{");
		buffer.append("    if(document.form1.");
		text = new String("param7");
		buffer.append(text);
		buffer.append(".value == 0)");
		buffer.append("\t{");
		buffer.append("\t\talert('");
		text = new String("Cannot create Logical Drive with size 0.");
		buffer.append(text);
		buffer.append("');");
		buffer.append("\t\treturn false;");
		buffer.append("\t}");
		buffer.append("\treturn true;");
		buffer.append("}");
		// loadFrame runs from the body's onLoad and points the sibling frame lddisp_frame at
		// NewLDConfig.jsp, after the URL has passed through response.encodeURL.
		buffer.append("function loadFrame()");
		buffer.append("{");
		buffer.append("    parent.lddisp_frame.location = '");
		text = String.valueOf(String
				.valueOf(response
						.encodeURL("NewLDConfig.jsp")));
		buffer.append(text);
		buffer.append("';");
		buffer.append("}");

		// setSize runs when the RAID level changes and copies the hidden defaultNoSpan field for
		// the chosen option into param7. For example, picking the third option (index 2) reads
		// defaultNoSpan2. It works only because the options and the hidden fields come from the
		// same list in the same order.
		buffer.append("function setSize()");
		buffer.append("{");
		buffer.append("    var index = document.form1.param1.selectedIndex;");
		buffer.append("    input = eval(\"document.form1.defaultNoSpan\" + index + \".value\");");
		buffer.append("    document.form1.param7.value = input;");
		buffer.append("}");
		// setSizeSpan runs when the span choice changes. Index 1 is the Enable option, which
		// exists only when spanning is possible, and picking it loads defaultSpan for the current
		// RAID level. Any other choice loads defaultNoSpan.
		buffer.append("function setSizeSpan()");
		buffer.append("{");
		buffer.append("  var index = document.form1.param1.selectedIndex;");
		buffer.append("  if(");
		buffer.append(" document.form1.param6.selectedIndex == 1){");
		buffer.append("      input = eval(\"document.form1.defaultSpan\" + index + \".value\");");
		buffer.append("  }");
		buffer.append("  else{");
		buffer.append("      input = eval(\"document.form1.defaultNoSpan\" + index + \".value\");");
		buffer.append("  }");
		buffer.append("  document.form1.param7.value = input;");
		buffer.append("}");
		buffer.append("</script>");
		buffer.append("</HEAD>");
		javaraid.getPageEnforcer();
		// Page id of the logical drive definition page
		int currentPage = 22;

		// Verifies whether the page can be displayed and also whether all the
		// devices have returned success
		if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				&& javaraid.getPageEnforcer().areObjectsReadyForPage(
						currentPage))
		{
			// Setting the current page in the PageEnforcer class
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
		}
		else
		{
			// An attempt is made to go to a page which is not
			// immediately after the current page in the sequence of pages
			PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
			pageEnforcer = javaraid.getPageEnforcer();
			// Setting the current page back to the index page
			pageEnforcer.setCurrentPage(1);
			// The error flag in the query string marks this redirect as a refused page visit.
			text = response.encodeURL("index.jsp?error=yes");
			buffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");

			// Setting top.location replaces the whole frameset, not just this frame, so the user
			// starts again from the index page.
			buffer.append("top.location.href = \"");
			buffer.append(text);
			buffer.append("\";");

			buffer.append("</SCRIPT>");
			// The page is closed here without a body or form, and the return below skips
			// everything else.
			buffer.append("</HTML>");

			return;
		}
		buffer.append("<body bgcolor=");
		text = String.valueOf(String
				.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]));
		buffer.append(text);
		buffer.append(" onLoad=\"loadFrame()\">");
		buffer.append(" ");
		buffer.append("<CENTER>");
		// Submitting posts every form1 field, including the hidden ones written further down, to
		// FireOperations.jsp, but only after checkSize returns true.
		buffer.append("<form method=post action=");
		text = String.valueOf(String
				.valueOf(response
						.encodeURL("FireOperations.jsp")));
		buffer.append(text);
		buffer.append(" name=form1 onSubmit=\"return checkSize()\">");
		buffer.append("<TABLE WIDTH=100%>");
		buffer.append(" ");
		buffer.append("<TR>");
		buffer.append("<TD ALIGN=\"LEFT\" WIDTH=35%>");
		buffer.append("<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">");
		buffer.append("<FONT COLOR=\"black\" size=4>");
		buffer.append("<B>");

		buffer.append("Logical drive definition");
		buffer.append("</FONT>");
		buffer.append("</TD>");
		buffer.append("</TR>");
		buffer.append("<tr>");
		buffer.append("<td>");
		buffer.append("<FONT COLOR=black>");
		buffer.append("<B>");
		buffer.append("Please See below for Possible Raid Levels");
		buffer.append("</B>");
		buffer.append("</FONT>");
		buffer.append("</td>");
		buffer.append("</tr>");

		buffer.append(" ");
		buffer.append("</TABLE>");
		// The hash is keyed by CommonConstants values, and each value is cast to the type this
		// page expects: an ArrayList for RAID levels, String arrays for the policy choices, plain
		// Strings for defaults and a Boolean for span.
		Hashtable ldHash = javaraid.getConfigurationManager().getLDHash();
		// Each entry is itself a list: index 0 is an Integer RAID level and index 1 a Long size
		// without spanning. An optional index 2 holds the size with spanning.
		ArrayList raidLevelList = (ArrayList) ldHash
				.get(CommonConstants.KEY_RAID_LEVEL);
		// Stays 0 when the list is empty; the size box that would show it is then not written.
		long defaultSize = (long)0;
		// The whole definition table is written only when at least one RAID level is possible.
		// Otherwise the page shows only the message below and the hidden fields.
		if (raidLevelList.size() != 0)
		{

			buffer.append("<TABLE WIDTH=100% BORDER=\"1\" cellpadding=0 cellspacing=0>");
			buffer.append("<TR>");
			buffer.append("<TD COLSPAN=\"2\" BGCOLOR=\"#28628E\" ALIGN=\"LEFT\">");
			buffer.append(" ");
			buffer.append("<B>");
			buffer.append("<FONT COLOR=white>");
			buffer.append("Logical Drive");
			buffer.append("</FONT>");
			buffer.append("</B>");
			buffer.append("</TD>");
			buffer.append("</TR>");
			buffer.append("<TR>");
			buffer.append(" ");
			buffer.append("<TD WIDTH=17%  ALIGN=\"LEFT\">");
			buffer.append("<FONT color=\"black\">");
			buffer.append("<B>");
			buffer.append("RAID Level");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("<TD WIDTH=25%  ALIGN=\"LEFT\">");
			buffer.append("<SELECT  NAME=\"");
			text = new String("param1");
			buffer.append(text);
			buffer.append("\" id=param1 onChange=\"setSize()\" >");
			// Each option's value is the RAID level number sent to the server. Its position in the
			// list is the index the scripts use to find the hidden size fields.
			for (int i = 0; i < raidLevelList.size(); i++)
			{
				ArrayList particularList = (ArrayList) raidLevelList.get(i);
				int raidLevel = ((Integer) particularList.get(0)).intValue();
				// Only the first entry sets the prefilled size, because the first option is the
				// one the browser selects by default, with no selected attribute.
				if ( i == 0 )
				{
					// Index 1 must be a Long or the cast throws; this is the size without
					// spanning, in MB.
					Long defSize = ((Long)particularList.get(1)).longValue();
					defaultSize = defSize.longValue();
                                }
				buffer.append("<OPTION VALUE=");
				text = String.valueOf(String
						.valueOf(raidLevel));
				buffer.append(text);
				buffer.append(" >");
				buffer.append(" ");
				// The label comes from the RAID level text table indexed by the level, so every
				// level in the list must be a valid index into that table.
				text = new String(""
						.concat(String
								.valueOf(String
										.valueOf(DisplayStrings.RAID_LEVEL_TEXT[raidLevel]))));
				buffer.append(text);
			}
			buffer.append("</SELECT>");
			buffer.append(" ");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("</TR>");
			buffer.append("<TR>");
			buffer.append(" ");
			buffer.append("<TD ALIGN=\"LEFT\">");
			buffer.append("<FONT COLOR=\"black\">");
			buffer.append("<B>");
			buffer.append("Stripe Size");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("<TD ALIGN=\"LEFT\">");
			buffer.append("<SELECT  NAME=");
			text = new String("param2");
			buffer.append(text);
			buffer.append(" >");
			String[] stripeSize = (String[]) ldHash
					.get(CommonConstants.KEY_STRIPE_SIZE);
			// The option value is the array index, not the text. For example, the array
			// {"a","b","c"} with default "c" gives option values 0, 1, 2 with 2 marked selected.
			// If no entry equals the default, none is marked and the browser shows the first one.
			for (int i = 0; i < stripeSize.length; i++)
			{
				if (stripeSize[i]
						.equals((String) ldHash
								.get(CommonConstants.KEY_DEFAULT_STRIPE_SIZE)))
				{
					buffer.append("  ");
					buffer.append("<OPTION VALUE=");
					text = String.valueOf(String
							.valueOf(i));
					buffer.append(text);
					buffer.append(" selected >");
					buffer.append(" ");
					text = String.valueOf(String
							.valueOf(stripeSize[i]));
					buffer.append(text);
					buffer.append("  ");
				} else
				{
					buffer.append("  ");
					buffer.append("<OPTION VALUE=");
					text = String.valueOf(String
							.valueOf(i));
					buffer.append(text);
					buffer.append(" >");
					buffer.append(" ");
					text = String.valueOf(String
							.valueOf(stripeSize[i]));
					buffer.append(text);
				}
			}
			buffer.append("</SELECT>");
			buffer.append(" ");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("</TR>");
			buffer.append("<TR>");
			buffer.append(" ");
			buffer.append("<TD ALIGN=\"LEFT\">");
			buffer.append("<FONT COLOR=\"black\">");
			buffer.append("<B>");
			buffer.append("Read Policy");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("<TD ALIGN=\"LEFT\">");
			buffer.append("<SELECT  NAME=");
			text = new String("param3");
			buffer.append(text);
			buffer.append(" >");
			String[] readPolicy = (String[]) ldHash
					.get(CommonConstants.KEY_READ_POLICY);
			// Read policy follows the same rule as stripe size: the index is sent and the entry
			// equal to the default is selected.
			for (int i = 0; i < readPolicy.length; i++)
			{
				if (readPolicy[i]
						.equals((String) ldHash
								.get(CommonConstants.KEY_DEFAULT_READ_POLICY)))
				{
					buffer.append(" ");
					buffer.append("<OPTION VALUE=");
					text = String.valueOf(String
							.valueOf(i));
					buffer.append(text);
					buffer.append(" selected >");
					buffer.append(" ");
					text = String.valueOf(String
							.valueOf(readPolicy[i]));
					buffer.append(text);
					buffer.append(" ");
				} else
				{
					buffer.append("   ");
					buffer.append("<OPTION VALUE=");
					text = String.valueOf(String
							.valueOf(i));
					buffer.append(text);
					buffer.append(" >");
					buffer.append(" ");
					text = String.valueOf(String
							.valueOf(readPolicy[i]));
					buffer.append(text);
				}
			}
			buffer.append("</SELECT>");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("</TR>");
			buffer.append("<TR>");
			buffer.append(" ");
			buffer.append("<TD ALIGN=\"LEFT\">");
			buffer.append("<FONT COLOR=\"black\">");
			buffer.append("<B>");
			buffer.append("Write Policy");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("<TD ALIGN=\"LEFT\">");
			buffer.append("<SELECT  NAME=");
			text = new String("param4");
			buffer.append(text);
			buffer.append(" >");
			String[] writePolicy = (String[]) ldHash
					.get(CommonConstants.KEY_WRITE_POLICY);
			// Write policy follows the same index-and-default rule.
			for (int i = 0; i < writePolicy.length; i++)
			{
				if (writePolicy[i]
						.equals((String) ldHash
								.get(CommonConstants.KEY_DEFAULT_WRITE_POLICY)))
				{
					buffer.append(" ");
					buffer.append("<OPTION VALUE=");
					text = String.valueOf(String
							.valueOf(i));
					buffer.append(text);
					buffer.append(" selected >");
					buffer.append(" ");
					text = String.valueOf(String
							.valueOf(writePolicy[i]));
					buffer.append(text);
					buffer.append("  ");
				} else
				{
					buffer.append("   ");
					buffer.append("<OPTION VALUE=");
					text = String.valueOf(String
							.valueOf(i));
					buffer.append(text);
					buffer.append(" >");
					buffer.append(" ");
					text = String.valueOf(String
							.valueOf(writePolicy[i]));
					buffer.append(text);
				}
			}
			buffer.append("</SELECT>");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("</TR>");
			buffer.append("<TR>");
			buffer.append(" ");
			buffer.append("<TD ALIGN=\"LEFT\">");
			buffer.append("<FONT COLOR=\"black\">");
			buffer.append("<B>");
			buffer.append("Cache Policy");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("<TD ALIGN=\"LEFT\">");
			buffer.append("<SELECT  NAME=");
			text = new String("param5");
			buffer.append(text);
			buffer.append(" >");
			String[] cachePolicy = (String[]) ldHash
			.get(CommonConstants.KEY_CACHE_POLICY);
			// Cache policy follows the same index-and-default rule, compared against its own
			// default key.
			for (int i = 0; i < cachePolicy.length; i++)
			{
			  if (cachePolicy[i].equals((String) ldHash.get(CommonConstants.KEY_DEFAULT_CACHE_POLICY)))
			  {
			    buffer.append(" ");
			    buffer.append("<OPTION VALUE=");
			    text = String.valueOf(i);
			    buffer.append(text);
			    buffer.append(" selected >");
			    buffer.append(" ");
			    text = String.valueOf(cachePolicy[i]);
			    buffer.append(text);
			    buffer.append("  ");
			  }
			  else
			  {
			    buffer.append("   ");
			    buffer.append("<OPTION VALUE=");
			    text = String.valueOf(i);
			    buffer.append(text);
			    buffer.append(" >");
			    buffer.append(" ");
			    text = String.valueOf(cachePolicy[i]);
			    buffer.append(text);
			  }
			}
			buffer.append("</SELECT>");
			buffer.append("</TD>");
			buffer.append("</TR>");
			buffer.append("<TR>");
			buffer.append(" ");
			buffer.append("<TD ALIGN=\"LEFT\">");
			buffer.append("<FONT COLOR=\"black\">");
			buffer.append("<B>");
			buffer.append("Span");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("<TD ALIGN=\"LEFT\">");
			buffer.append("<SELECT  NAME=\"");
			text = new String("param6");
			buffer.append(text);
			buffer.append("\" onChange=\"setSizeSpan()\">");
			// The Boolean must be present in the hash, or unboxing it below throws. Disable (value
			// 0) is always written, and Enable (value 1) only when this is true, so selectedIndex
			// 1 always means Enable.
			Boolean spanPossible = (Boolean) ldHash.get(CommonConstants.KEY_SPAN);
			buffer.append("<OPTION VALUE=");
			text = String.valueOf(String
					.valueOf(0));
			buffer.append(text);
			buffer.append(" >");
			buffer.append("Disable");
			if(spanPossible.booleanValue() == true)
			{
			  buffer.append("<OPTION VALUE=");
			  text = String.valueOf(String
					.valueOf(1));
			  buffer.append(text);
			  buffer.append(" >");
			  buffer.append("Enable");
			}
			buffer.append("</SELECT>");
			buffer.append("</TD>");
			buffer.append("</TR>");
			buffer.append(" ");
			buffer.append("<TR>");
			buffer.append(" ");
			buffer.append("<TD ALIGN=\"LEFT\">");
			buffer.append("<FONT COLOR=\"black\">");
			buffer.append("<B>");
			buffer.append("Select Size ");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("<TD>");
			// The size box is prefilled with the first RAID level's size without spanning, in MB.
			// The scripts overwrite it when the RAID level or span changes.
			buffer.append("<INPUT TYPE=\"text\" NAME=");
			text = new String("param7");
			buffer.append(text);
			buffer.append(" VALUE=");
			text = String.valueOf(String
					.valueOf(defaultSize));
			buffer.append(text);
			buffer.append(" NUMERIC SIZE=\"5\" MAXLENGTH=\"15\">");
			buffer.append("<FONT COLOR=\"black\">");
			buffer.append("<B>");
			buffer.append(" MB ");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("</TR>");
			buffer.append("<TR>");
			buffer.append(" ");
			buffer
					.append("<TD COLSPAN=\"2\" BGCOLOR=\"#28628E\" ALIGN=\"CENTER\">");
			// Pressing Accept triggers the form's onSubmit, so the zero-size check runs before the
			// post.
			buffer.append("<INPUT TYPE=\"Submit\" NAME=");
			text = new String("Submit");
			buffer.append(text);
			buffer.append(" VALUE=");
			text = new String("Accept");
			buffer.append(text);
			buffer.append(" >");

			// Reset restores the values written into the HTML, so param7 goes back to the first
			// level's size even if a script has changed it.
			buffer
					.append("<INPUT TYPE=\"Reset\" NAME=\"\" VALUE=\"Reset\">");
			buffer.append("</TD>");
			buffer.append(" ");
			buffer.append("</TR>");
			buffer.append(" ");
			buffer.append("</TABLE>");

		}
		// The summary below is written whether or not the definition table above was written.
		buffer.append("<hr>");
		// This count picks between the "no more configuration" message and the header of the
		// allowed levels table.
		int numPossibleRaid = raidLevelList.size();
		if (numPossibleRaid == 0)
		{
			buffer.append("<h3>");
			buffer.append("<font color=\"black\">");
			buffer.append("No more RAID Config is possible");
			buffer.append("</font>");
			buffer.append("</h3>");
		}
		else
		{
			buffer.append("<h3>");
			buffer.append("<font color=\"black\">");
			buffer.append(" Allowed RAID Levels ");
			buffer.append("</font>");
			buffer.append("</h3>");
			buffer
					.append("<table border=1 cellpadding=0 cellspacing=0>");
			buffer.append("<tr bgcolor=\"#28628E\">");
			buffer.append("<td align=center>");
			buffer.append("<FONT COLOR=white>");
			buffer.append("<B>");
			buffer.append(" RAID Level ");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("</td>");
			buffer.append("<td align=center>");
			buffer.append("<FONT COLOR=white>");
			buffer.append("<B>");
			buffer.append("Size Without Spanning ");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("</td>");
			buffer.append("<td align=center>");
			buffer.append("<FONT COLOR=white>");
			buffer.append("<B>");
			buffer.append("Size With Spanning ");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("</td>");
			buffer.append("</tr>");

		}

		// The loop index i names the hidden fields, so it must follow the same order as the RAID
		// level options for setSize and setSizeSpan to read the right value.
		for (int i = 0; i < raidLevelList.size(); i++)
		{

			ArrayList particularList = (ArrayList) raidLevelList.get(i);
			int ind = ((Integer) particularList.get(0)).intValue();
			String raidLevelText = DisplayStrings.RAID_LEVEL_TEXT[ind];
			buffer.append("<tr>");
			buffer.append("<td align=center>");
			buffer.append("<FONT COLOR=blue size=2>");
			buffer.append("<B>");
			text = String.valueOf(raidLevelText);
			buffer.append(text);
			buffer.append(" ");
			buffer.append("</B>");
			buffer.append("</FONT>");
			buffer.append("</td>");
			buffer.append("<td align=center>");
			buffer.append("<FONT COLOR=blue size=2>");
			buffer.append("<B>");
			buffer.append(" ");
			text = String.valueOf(String
					.valueOf(particularList.get(1)));
			buffer.append(text);
			buffer.append("&nbsp;MB ");
			buffer.append("</B>");
			buffer.append("</FONT>");
			// The hidden copy of the size without spanning is what setSize and setSizeSpan read by
			// name.
			buffer.append("<input type=hidden name=\"defaultNoSpan");
			text = String.valueOf(String
					.valueOf(i));
			buffer.append(text);
			buffer.append("\" value=\"");
			text = String.valueOf(String
					.valueOf(particularList.get(1)));
			buffer.append(text);
			buffer.append("\" >");
			buffer.append("</td>");
			buffer.append("<td align=center>");
			// A two-element entry has no size with spanning, so no defaultSpan field is written
			// for this index.
			if (particularList.size() == 2)
			{
				buffer.append("<FONT COLOR=blue size=2>");
				buffer.append("<B>");
				buffer.append("Spanning Not Possible");
				buffer.append("</B>");
				buffer.append("</FONT>");
			}
			else
			{

				buffer.append("<FONT COLOR=blue size=2>");
				buffer.append("<B>");
				text = String.valueOf(String
						.valueOf(particularList.get(2)));
				buffer.append(text);
				buffer.append("&nbsp;MB ");
				buffer.append("</B>");
				buffer.append("</FONT>");
				// This is the only place a defaultSpan field is written, so it exists just for
				// levels that carry a third element.
				buffer.append("<input type=hidden name=\"defaultSpan");
				text = String.valueOf(i);
				buffer.append(text);
				buffer.append("\" value=\"");
				text = String.valueOf(String
						.valueOf(particularList.get(2)));
				buffer.append(text);
				buffer.append("\" >");
			}
			buffer.append("</td>");
			buffer.append("</tr>");

		}
		buffer.append("</table>");
		buffer.append("<TABLE WIDTH=100% BORDER=\"0\">");
		buffer.append("<TR>");
		buffer.append(" ");
		buffer.append("<TD ALIGN=\"RIGHT\">");
		// The fixed deviceType and deviceId values are sent with every submit of this form.
		buffer.append("<INPUT TYPE=\"hidden\" NAME=");
		text = new String("deviceType");
		buffer.append(text);
		buffer.append(" VALUE=");
		text = new String("4");
		buffer.append(text);
		buffer.append(" >");
		buffer.append("<INPUT TYPE=\"hidden\" NAME=");
		text = new String("deviceId");
		buffer.append(text);
		buffer.append(" VALUE=");
		text = new String("2");
		buffer.append(text);
		buffer.append(">");
		// A fresh value from JavaRAID.getNextRandom is written on every render and sent with the
		// form.
		buffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
		text = String.valueOf(String
				.valueOf(JavaRAID.getNextRandom()));
		buffer.append(text);
		buffer.append("\" >");
		buffer.append("</TD>");
		buffer.append(" ");
		buffer.append("</TR>");
		buffer.append("</TABLE>");
		buffer.append(" ");
		buffer.append("<BR>");
		// The form closes only after the summary table, so the hidden size fields sit inside
		// form1. That is why document.form1.defaultNoSpanN resolves in the scripts.
		buffer.append("</form>");
		buffer.append("</CENTER>");
		buffer.append("</body>");
		buffer.append("</html>");
	}// End of AMIService

}// EOF- ConfLDDef.java
