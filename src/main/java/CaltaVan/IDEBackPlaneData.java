/*
 * Builds the backplane status page into the caller's buffer. It fetches a positional list from the
 * root object manager and shows the alarm option, fan speed and temperature as a table, or a red
 * notice when the list is null or empty. Two forms then post to FireOperations.jsp, one to clear
 * the log and one to switch the alarm off. Each form carries hidden successPage, errorPage,
 * deviceType and random fields. Each submit button is written only when the access object reports
 * all access, and the alarm button also needs the alarm option to read "Available".
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import unnamed.JavaRAID;

/**
 * Called through AMIService; the instance holds no state that a call reads before writing it.
 */
public class IDEBackPlaneData implements AMIServletInterface
{
	/**
	 * Scratch holder reused for nearly every appended value; it keeps the last value between
	 * calls, but each use assigns it first.
	 */
	private String fragment = null;
	private JavaRAID javaraid;

	public void AMIService( RALMEFENRequest req, RALMEFENResponse res, StringBuffer sb ) 
	{
				
		// Reassigned on every call so the root object manager and access checks below always use
		// this response's object.
		javaraid = res.getJavaRAIDObject();
		sb.append("  ");
		sb.append ("<html>");
		sb.append ("<head>");
		
		sb.append("<SCRIPT language=\"Javascript\">");
		{
			// Both functions return the user's choice from a confirm dialog; the forms use
			// onSubmit="return ..." so choosing Cancel stops the post.
			sb.append ("function isClear()"
                        	+"{"
                            	+"    message = \"Do you really want to clear event?\";"
                            	+"    if(confirm(message))"
                              	+"      return true;"
                            	+"    else"
                              	+"      return false;"
                        	+"}"
				+"function setBuzzerOff()"
				+"{"
				 +"    message = \"Set Alarm Off ?\";"
				 +"\tif( confirm(message))"
				 +"\t\treturn true;"
				 +"\t\telse"
				 +"\t     return false;"
				 +"\t\t\t  }"
                        	+"");
		}
		sb.append("</SCRIPT>");

		sb.append("</head>");

		sb.append("<body bgcolor=");
		// The OEM id is used as an array index, so it must be a valid position in
		// ALL_PAGES_BG_COLOR or this throws ArrayIndexOutOfBoundsException.
		fragment = new String (""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		sb.append(fragment);
		sb.append(">");

		// Raw positional list read by index: 2 alarm option, 3 fan flag or text, 4 temperature
		// flag or text, 6 fan RPM, 7 temperature; a non-empty list must therefore hold at least
		// eight entries.
		ArrayList backPlaneList = javaraid.getRootObjectManager().getBackPlaneData();
	
	   	// A null or empty list only swaps the table for the red notice; the log and alarm forms
	   	// below are written in both cases.
	   	if( backPlaneList != null && backPlaneList.size() > 0  ) 
	   	{
			sb.append("<img src=\"images/backInfo.gif\">");
			sb.append("<table width=100% border=1 cellspacing=0 cellpadding=0>");	
			
			sb.append("<tr>");
			sb.append("<td align=left>");
			sb.append("<font color=black size=3>");
			sb.append("<b>");
			sb.append("Alarm option ");
			sb.append("</b>");
			sb.append("</font>");
			sb.append("</td>");
	
			sb.append("<td align=left>");
			sb.append("<font color=blue size=2>");
			sb.append("<b>");
			// Concatenating with "" turns a null entry into the text "null" instead of throwing.
			fragment = new String (""+backPlaneList.get(2));
			sb.append(fragment);
			sb.append("</b>");
			sb.append("</font>");
			sb.append("</td>");

			sb.append("</tr>");
			sb.append("<tr>");
			sb.append("<td align=left>");
			sb.append("<font color=black size=3>");
			sb.append("<b>");
			sb.append("Fan Speed ");
			sb.append("</b>");
			sb.append("</font>");
			sb.append("</td>");
			
			// Entry 3 must be a String or the cast throws. Example: entries 3 = "Yes" and 6 =
			// "3200" give the cell " 3200 RPM", while any value other than "Yes" is shown as it
			// is.
			if(((String)backPlaneList.get(3)).equals("Yes"))
			{
				sb.append("<td align=left>");
				sb.append("<font color=blue size=2>");
				sb.append("<b>");
				sb.append(" ");
				fragment = new String (""+backPlaneList.get(6));
				sb.append(fragment);
				sb.append(" RPM");
				sb.append("</b>");
				sb.append("</font>");
				sb.append("</td>");
			}			
			else
			{
				sb.append("<td align=left>");
				sb.append("<font color=blue size=2>");
				sb.append("<b>");
				fragment = new String (""+backPlaneList.get(3));
				sb.append(fragment);
				sb.append("</b>");
				sb.append("</font>");
				sb.append("</td>");
			}
			sb.append("</tr>");
			sb.append("<tr>");
			sb.append("<td align=left>");
			sb.append("<font color=black size=3>");
			sb.append("<b>");
			sb.append("Temperature ");
			sb.append("</b>");
			sb.append("</font>");
			sb.append("</td>");
			
			// Same rule for temperature: entries 4 = "Yes" and 7 = "98" give " 98 °F", written as
			// the HTML entity &#176;, and otherwise entry 4's own text is shown.
			if(((String)backPlaneList.get(4)).equals("Yes"))
			{
				sb.append("<td align=left>");
				sb.append("<font color=blue size=2>");
				sb.append("<b>");
				sb.append(" ");
				fragment = new String (""+backPlaneList.get(7));
				sb.append(fragment);
				sb.append(" &#176;F");
				sb.append("</b>");
				sb.append("</font>");
				sb.append("</td>");
			}
			else
			{
				sb.append("<td align=left>");
				sb.append("<font color=blue size=2>");
				sb.append("<b>");
				fragment = new String (""+backPlaneList.get(4));
				sb.append(fragment);
				sb.append("</b>");
				sb.append("</font>");
				sb.append("</td>");
			}	 
			sb.append("</tr>"); 
			
			sb.append("</table>");
		}
		else
		{
			sb.append("<font color=red size =4>");
			sb.append("No BackPlane Data found ");
			sb.append("</font>");
		}
		
           	// From here on the output does not depend on the backplane list, except for the alarm
           	// button check.
           	sb.append("<br>");
           	sb.append("<table border=0 width=\"100%\">");
        	sb.append("<tr>");
           	sb.append("<td>");
	    		sb.append("<img src=\"images/backLog.gif\">");
	    	sb.append("</td>");
			String successLink;
			String errorLink;
			
			String errorURL;
			sb.append("<td align=\"right\">");
	    		sb.append("<form name=\"form2\" action=");
			// The action goes through encodeURL, and the same target is used for the alarm form.
			fragment = new String (""+res.encodeURL("FireOperations.jsp"));
			sb.append(fragment);
	    		sb.append(" method=\"post\" target=\"_parent\" onSubmit=\"return isClear()\">");
			
			// A fresh random value makes the return URL differ on each render; the link is passed
			// through JavaRAID.encode before it goes into the hidden field.
			successLink = "IDEBackPlane.jsp?random=" + JavaRAID.getNextRandom();
			successLink = JavaRAID.encode(successLink);
			
			// Names the page to show when clearing fails; it is encoded the same way as the
			// success link.
			errorLink = "error.jsp?forward=IDEBackPlane.jsp&msg=ClearLogFailed";
			errorURL =JavaRAID.encode(errorLink);
			
			sb.append("<INPUT type=\"hidden\" name=\"");
			fragment = new String ("successPage");
			sb.append(fragment);
			sb.append("\" value=\"");
			fragment = new String (""+successLink);
			sb.append(fragment);
			sb.append("\" >");
			sb.append("</input>");
			
			sb.append("<INPUT type=\"hidden\" name=\"");
			fragment = new String ("errorPage");
			sb.append(fragment);
			sb.append("\" value=\"");
			fragment = new String (""+errorURL);
			sb.append(fragment);
			sb.append("\" >");
			sb.append("</input>");
			
			sb.append("<INPUT TYPE=\"hidden\" NAME=\"");
			fragment = new String ("deviceType");
			sb.append(fragment);
			sb.append("\" VALUE=\"");
			// The same constant deviceType is sent by both forms.
			fragment = new String ("8");
			sb.append(fragment);
			sb.append("\" >");
			sb.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
			fragment = new String (""+JavaRAID.getNextRandom());
			sb.append(fragment);
			sb.append("\" >");

			  
			// Without all access no ClearLog button is written, so the form shows only hidden
			// fields and cannot be submitted from the page.
			if(javaraid.getDalneFen().isAllAccess())
			{
				sb.append("<INPUT TYPE=\"Submit\" NAME=\"");
				fragment = new String ("Submit");
				sb.append(fragment);
				sb.append("\" VALUE=\"");
				fragment = new String ("ClearLog");
				sb.append(fragment);
				sb.append("\" >");
			}
	     	sb.append("</form>");
		sb.append("</td>");

		sb.append(" ");
		sb.append("<td>");
		String successLinkBuzz ;
		String errorLinkBuzz;
		
		String errorURLBuzz;

		sb.append("<form name=\"form3\" action=");
		fragment = new String (""+res.encodeURL("FireOperations.jsp"));
		sb.append(fragment);
		sb.append(" method=\"post\" target=\"_parent\" onSubmit=\"return setBuzzerOff()\">");

		successLinkBuzz = "IDEBackPlane.jsp?random=" + JavaRAID.getNextRandom();
		successLinkBuzz = JavaRAID.encode(successLinkBuzz);
			
		// The message text includes spaces and a period and is passed through JavaRAID.encode like
		// the other links.
		errorLinkBuzz = "error.jsp?forward=IDEBackPlane.jsp&msg=SetAlarm Operation Failed.";
		errorURLBuzz =JavaRAID.encode(errorLinkBuzz);

		sb.append("<INPUT type=\"hidden\" name=\"");
		fragment = new String ("successPage");
		sb.append(fragment);
		sb.append("\" value=\"");
		fragment = new String (""+successLinkBuzz);
		sb.append(fragment);
		sb.append("\" >");
		sb.append("</input>");

		sb.append("<INPUT type=\"hidden\" name=\"");
		fragment = new String ("errorPage");
		sb.append(fragment);
		sb.append("\" value=\"");
		fragment = new String (""+errorURLBuzz);
		sb.append(fragment);
		sb.append("\" >");
		sb.append("</input>");
		
		sb.append("<INPUT TYPE=\"hidden\" NAME=\"");
		fragment = new String ("deviceType");
		sb.append(fragment);
		sb.append("\" VALUE=\"");
		fragment = new String ("8");
		sb.append(fragment);
		sb.append("\" >");
		sb.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
		fragment = new String (""+JavaRAID.getNextRandom());
		sb.append(fragment);
		sb.append("\" >");

		// The alarm can only be switched off when the alarm option reports "Available"
		if(backPlaneList!= null && backPlaneList.size() > 0 && ((String)backPlaneList.get(2)).equals("Available")&&javaraid.getDalneFen().isAllAccess())
		{
			// The null and size checks come before get(2) in the condition, so index 2 is never
			// read from a null or empty list.
			sb.append("<INPUT TYPE=\"Submit\" NAME=\"");
			fragment = new String ("Submit");
			sb.append(fragment);
			sb.append("\" VALUE=\"");
			fragment = new String ("SetAlarmOff");
			sb.append(fragment);
			sb.append("\" >");
		}
		
		// Closes the alarm form and the two-cell table that holds both forms.
		sb.append("</form>");
		sb.append("</td>");
		sb.append("</tr>");
	  	sb.append("</table>");
		
		sb.append ("</body>");
		sb.append ("</html>");
	}
}
