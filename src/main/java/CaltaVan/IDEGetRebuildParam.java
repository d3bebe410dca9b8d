/*
 * Writes an HTML form that gathers rebuild options for one device and posts them to
 * FireOperations.jsp. The form carries hidden fields for the success page and the error page, both
 * built as session-encoded URLs passed through JavaRAID.encode. It also copies deviceType,
 * deviceId and deviceOper from the request after HTML-escaping them, and adds a random token and a
 * field count. Two checkboxes, param1 (partition) and param2 (stop), are ticked by default, and a
 * Go/Reset row sits below them. escapeHtml is the only helper, and it is used just for the three
 * request values.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class IDEGetRebuildParam implements AMIServletInterface
{

	/**
	 * Scratch string reused for each value written; it is shared by all calls on the same
	 * instance.
	 */
	private String segment = null;
	private JavaRAID javaraid;
	
	public void AMIService(RALMEFENRequest request,
		RALMEFENResponse response,StringBuffer outBuffer)
	{                 
		// Needed before the background colour lookup below, which indexes by this object's OEM id.
		javaraid = response.getJavaRAIDObject();
	

		outBuffer.append("<html>");
        	outBuffer.append("<head>");
       
    outBuffer.append("<SCRIPT language=\"Javascript\">");
		
	outBuffer.append("</SCRIPT>");
        outBuffer.append("</head>");
        outBuffer.append("<body bgcolor=");
	   // The colour comes from ALL_PAGES_BG_COLOR at the OEM id, so an id outside the array
	   // throws.
	   segment = new String(""+CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
	   outBuffer.append(segment);
	   outBuffer.append(">");
		
		//write the form, whose name is passed as the form name to the init op operations
		// name is set to Rebuild

	 	outBuffer.append("<form name=\"Rebuild\" action=");
		
	 	// encodeURL is applied to the action target; the result is written as an unquoted
	 	// attribute value.
	 	segment = new String(""+response.encodeURL("FireOperations.jsp"));
		outBuffer.append(segment);
	 	outBuffer.append(" method=\"post\">");
		   
		//write the success page and the error pages
		//to the form 
		outBuffer.append("<input type=hidden name=\"");
		segment = new String("successPage");
		outBuffer.append(segment);
		outBuffer.append("\" value=");
		
		// Order matters here: encodeURL adds any session data first, and JavaRAID.encode then
		// wraps the whole URL so it can travel as a field value.
		segment = new String(""+JavaRAID.encode(response.encodeURL("InitOp.jsp")));
		outBuffer.append(segment);
		
		outBuffer.append(" >");
		outBuffer.append("</input>");

		  
		// The error target carries both the page to forward to and the failure message in its
		// query string. It is then session-encoded and passed through JavaRAID.encode in the same
		// order as the success page.
		String errorLink = "error.jsp?forward=InitOp.jsp&msg=" + "Rebuild Failed";
                   errorLink = response.encodeURL(errorLink);
                   String errorURL = JavaRAID.encode(errorLink);

                 
		      outBuffer.append("<input type=hidden name=\"");
		      segment = new String("errorPage");
		      outBuffer.append(segment);
		      outBuffer.append("\" value=\"");		
		      segment = new String(""+errorURL);
		      outBuffer.append(segment);
		      outBuffer.append("\" >");
		      outBuffer.append("</input>");
			

		//now write device type and device id of the device on
		//which the operation is to be performed

		outBuffer.append("<input type=hidden name=\"");
		segment = new String("deviceType");
		outBuffer.append(segment);
		outBuffer.append("\" value=\"");
		// getParameter returns null for an absent parameter, and ""+null becomes the text "null",
		// so escapeHtml always receives a non-null string.
		segment = escapeHtml(""+request.getParameter("deviceType"));
		outBuffer.append(segment);
		outBuffer.append("\" >");
		outBuffer.append("</input>");
		
		//---------------------------------
		outBuffer.append("<input type=hidden name=\"");
		segment = new String("deviceId");
		outBuffer.append(segment);
		outBuffer.append("\" value=\"");
		// Escaped like deviceType because it lands inside a double-quoted attribute, where a raw
		// quote would end the value early.
		segment = escapeHtml(""+request.getParameter("deviceId"));
		outBuffer.append(segment);
		outBuffer.append("\" >");
		outBuffer.append("</input>");
		//----------------------------------
		outBuffer.append("<input type=hidden name=\"");
		segment = new String("deviceOper");
		outBuffer.append(segment);
		outBuffer.append("\" value=\"");
		segment = escapeHtml(""+request.getParameter("deviceOper"));
		outBuffer.append(segment);
		outBuffer.append("\" >");
		outBuffer.append("</input>");
		
		
		

	 
	  // A fresh value from JavaRAID.getNextRandom() is embedded each time the page is built.
	  outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
	  segment = new String(""+JavaRAID.getNextRandom());
	  outBuffer.append(segment);
	  outBuffer.append(">");

	//numFields specifies number of checkboxes or radio buttons
    	outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=\"");
	// Fixed at 2, matching the two checkboxes param1 and param2 written below.
	outBuffer.append("2");
	outBuffer.append("\">");

           
	   outBuffer.append("<table border=1 cellpadding=0 cellspacing=0>");
	   outBuffer.append("<tr bgcolor=\"#28628E\">");
	   outBuffer.append("<td colspan=2 align=center>");
	   outBuffer.append("<font color=white size =3>");
	   outBuffer.append("<b>");
	   outBuffer.append("Select Params ");
	   outBuffer.append("</b>");
	   outBuffer.append("</font>");
	   outBuffer.append("</td>");
	   outBuffer.append("</tr>");
	 	  
	   outBuffer.append("<tr>");
	   outBuffer.append("<td align=center>");
	   outBuffer.append("<font color=\"black\" size=2>");
	   outBuffer.append("<b>");
	    outBuffer.append("Rebuild All Partitions");
	   outBuffer.append("</b>");
	   outBuffer.append("</font>");
	   outBuffer.append("</td>");
	   outBuffer.append("<td>");
	   // Browsers submit a checkbox's value only when it is ticked, so an unticked param1 sends no
	   // param1 field at all.
	   outBuffer.append("<input type=\"checkbox\" name=\"param1\" value=\"partition\" checked>");
	   outBuffer.append("</td>");
	   outBuffer.append("</tr>");
	   		   
	   outBuffer.append("<td align=right>");
	   outBuffer.append("<font color=\"black\" size=2>");
	   outBuffer.append("<b>");
	   outBuffer.append("Stop on Error");
	   outBuffer.append("</b>");
	   outBuffer.append("</font>");
	   outBuffer.append("</td>");
	   outBuffer.append("<td>");
	   // Also ticked by default; unticking it omits param2 from the post in the same way.
	   outBuffer.append("<input type=\"checkbox\" name=\"param2\" value=\"stop\" checked>");
	   outBuffer.append("</td>");
	   outBuffer.append("</tr>");

	   
	   outBuffer.append("<tr>");
	   outBuffer.append("<td align=center colspan=2>");
	  // The submit button posts the form to the encoded FireOperations.jsp action; Reset restores
	  // both checkboxes to ticked.
	  outBuffer.append("<input type=submit name=Submit value=Go>");
	  outBuffer.append("</input>");
	  outBuffer.append("<input type=reset name=Reset>");
	  outBuffer.append("</input>");
	   outBuffer.append("</td>");
	   outBuffer.append("</tr>");
	   outBuffer.append("</table>");
	
	
	outBuffer.append("</form>");
	
		

	   outBuffer.append("</body>");
         outBuffer.append("</html>");
		
		

}

	// escapes request values written into quoted HTML attributes
	private static String escapeHtml(String value)
	{
		// Builds a new string, replacing the five characters that are significant in HTML markup
		// or quoted attributes with entities and copying the rest unchanged. For example, a"<b
		// becomes a&quot;&lt;b. The output is never rescanned, so an ampersand inside an inserted
		// entity is not escaped again. A null argument would throw NullPointerException at
		// value.length(), but every caller passes a concatenated string.
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
	
}
