/*
 * Builds the event-log page as HTML text in the supplied buffer. The page enforcer is asked
 * whether page 7 may be shown and its objects are ready. If it may, the request's filter
 * checkboxes go to the HTML adapter, whose log list drives a form for clearing the log, a form for
 * refreshing with new filters, and a table of entries. If it may not, the enforcer is set back to
 * page 1 and a script sends the top window to the index page. The fields text and javaraid are
 * reassigned on every call, so no value carries over between requests.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
 * Each request is handled by one AMIService call that writes the whole response into outBuffer.
 */
public class LogData implements AMIServletInterface {
    
    /**
     * Scratch holder for each piece of text before it is appended; overwritten many times within
     * one call.
     */
    private String text = null;

    /**
     * Taken from the response at the start of each call; every adapter, enforcer and access lookup
     * goes through it.
     */
    private JavaRAID javaraid;
    
	/**
	 * Writes a full HTML document into outBuffer and returns nothing. The request is only read for
	 * the five filter parameters.
	 */
	public void AMIService(RALMEFENRequest request,
			RALMEFENResponse response, StringBuffer outBuffer) {
		
		// Must run first, because the log directory lookup and the page checks below both
		// dereference javaraid.
		javaraid= response.getJavaRAIDObject();
		
		outBuffer.append("<html>");
		
		outBuffer.append("<head>");
		
		outBuffer.append("<TITLE>");
		
		outBuffer.append(" Adapter Property ");
		
		outBuffer.append("</TITLE>");
		
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		
		outBuffer.append("<STYLE TYPE='text/css'>");
		
		outBuffer.append("A:hover {color:#FF0000;}");
		
		outBuffer.append("</STYLE>");
		
		outBuffer.append("<SCRIPT language=\"Javascript\">");
		
		outBuffer.append("function getSaveOption(){");
    	
    	// The directory is embedded in a JavaScript string literal, so it is copied into a mutable
    	// buffer for escaping.
    	String logDir=javaraid.getHTMLAdapter().getLogFileDirectory();
    	StringBuffer logFilePath= new StringBuffer(logDir);
    	
		// escape every backslash so the path survives inside the JavaScript string literal
		int nPosition = logDir.indexOf('\\', 0);
		String strTemp;
		// Each pass doubles one backslash. For example, C:\a\b becomes C:\\a\b, and the search
		// then finds the second backslash at index 5.
		while (nPosition != -1) 
		{
			logFilePath.replace(nPosition, nPosition+1,"\\\\");
		    strTemp = new String (logFilePath);
			// Searching from nPosition+2 skips both characters of the pair just inserted, so a
			// doubled backslash is never matched again.
			nPosition= strTemp.indexOf('\\',nPosition+2);
		}
		outBuffer.append("    message = \"Click OK to to save the event Log before clearing it.\"+"
		+"\"\\n(Log will be saved in ");
		
		text = String.valueOf(
				           (logFilePath));
		
		outBuffer.append(text);
		
		// The Java literal "\\\\" becomes \\ in the script, which displays as a single backslash
		// before log.txt in the confirm message.
		outBuffer.append("\\\\log.txt.)\""+
		"+\"\\n\\n\\nClick Cancel to clear Log without saving.\""
		+";"+
		"    if(confirm(message))" +
		"      document.form2.param1.value = \"true\";}");
		outBuffer.append("</SCRIPT>");

		outBuffer.append("</HEAD>");
		
		int currentPage;
		javaraid.getPageEnforcer();
		currentPage = 7;
		
		// Both checks must pass before the page records itself as current; otherwise control drops
		// to the redirect at the end.
		if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
		&& javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)){
			
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
			
			outBuffer.append("<body bgcolor=");
			
			text = String.valueOf(
			(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]));
			
			outBuffer.append(text);
			
			outBuffer.append(">");
			
			// A flag is true whenever the parameter is present, whatever its value. Browsers omit
			// unchecked checkboxes, so an unchecked box reads as false.
			boolean infoFlag = request.getParameter("info") != null;

			boolean errorFlag = request.getParameter("error") != null;

			boolean warnFlag = request.getParameter("warning") != null;

			boolean connectFlag = request.getParameter("connect") != null;
			
			boolean disconnectFlag = request.getParameter("disconnect") != null;

			// The same five flags are passed here and later to checkBoxList, so the list and the
			// redrawn checkboxes agree.
			ArrayList logArrList = javaraid.getHTMLAdapter().getLogData(
					infoFlag, errorFlag, warnFlag, connectFlag, disconnectFlag);

			// A null or empty list skips both forms and the table and shows only the "No Log Data
			// found" message.
			if (logArrList != null && logArrList.size() != 0) {
				// element 0 is the "log full" flag, the rest are log entries
				boolean isFull = ((Boolean) (logArrList.get(0))).booleanValue();
				// A full log only adds an alert; the forms and the table are still rendered below
				// it.
				if(isFull) {
				    outBuffer.append("<SCRIPT language=\"JavaScript\">");
				    outBuffer.append("alert(\"Log File is Full. Please clear the Log File.\");");
				    outBuffer.append("</SCRIPT>");
				}
				outBuffer.append("<table border=0 width=\"100%\">");
				
				outBuffer.append("<tr>");
				
				outBuffer.append("<td align=\"right\">");

				// The name form2 must match document.form2 in getSaveOption, or the confirm answer
				// cannot reach param1.
				outBuffer.append("<form name=\"form2\" action=");
				
				text = String.valueOf(
				(response.encodeURL("FireOperations.jsp"))); 
				
				outBuffer.append(text);
				
				outBuffer.append(" method=\"post\" onSubmit=getSaveOption()>");
				
				// The error page link is URL-encoded by the response, then passed through
				// JavaRAID.encode before it becomes a hidden field value.
				String errorLink = "error.jsp?forward=LogData.jsp&msg=LogSavingFailed.";

				errorLink = response.encodeURL(errorLink);
				
				String errorURL = JavaRAID.encode(errorLink);	
				
				outBuffer.append("<INPUT type=\"hidden\" name=\"");
				
				text = new String("errorPage");
				
				outBuffer.append(text);
				
				outBuffer.append("\" value=\"");
				
				text = String.valueOf(errorURL);
				
				outBuffer.append(text);
				
				outBuffer.append("\" >");
				
				outBuffer.append("</input>");
				
				outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"param1\" value=\"false\">");
				
				outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
				
				text = new String("deviceType");
				
				outBuffer.append(text);
				
				outBuffer.append("\" VALUE=\"");
				
				text = new String("8");
				
				outBuffer.append(text);
				
				outBuffer.append("\" >");
				
				outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
				
				// The random value is fetched here separately from the one in form1, so the two
				// forms can carry different values.
				text = String.valueOf(
				JavaRAID.getNextRandom());
				
				outBuffer.append(text);
				
				outBuffer.append("\" >");
				
				// Without all-access the Clear button is not emitted, and form2 has only hidden
				// fields and no way to submit.
				if(javaraid.getDalneFen().isAllAccess()){
					outBuffer
						.append("<INPUT TYPE=\"Submit\" NAME=\"");
					
					text = new String("Submit");
					
					outBuffer.append(text);
					
					outBuffer.append("\" VALUE=\"");
					
					text = new String("Clear");
					
					outBuffer.append(text);
					
					outBuffer.append("\" >");
				}
				
				outBuffer.append("</form>");
				
				outBuffer.append("</td>");
				
				outBuffer.append("</tr>");
				
				outBuffer.append("</table>");
				
				outBuffer.append("<table border=0 width=\"100%\">");

				outBuffer.append("<tr>");
				
				outBuffer.append("<td align=\"center\">");
				
				// form1 posts back to this page, so Refresh re-renders it with whichever
				// checkboxes are ticked.
				outBuffer.append("<form name=\"form1\" action=");
				
				text = String.valueOf(response
								.encodeURL("LogData.jsp"));
				
				outBuffer.append(text);
				
				outBuffer.append(" method=\"post\">");
				
				outBuffer.append("<font color=\"blue\" size=2>");
				
				outBuffer.append("<b>");

				// If this returns null, no checkboxes are drawn, but the hidden fields and the
				// Refresh button are still emitted.
				Hashtable checkHash = javaraid.getHTMLAdapter().checkBoxList(
						infoFlag, errorFlag, warnFlag, connectFlag, disconnectFlag);

				if (checkHash != null) {
					outBuffer
							.append("<INPUT TYPE=\"checkbox\" NAME=\"info\" value=\"i\" ");
					
					// The looked-up value is written straight into the input tag as attribute
					// text. A missing key is written as the word null.
					text = String.valueOf(String
								.valueOf(checkHash.get("INFO_FLAG")));
					
					outBuffer.append(text);
					
					outBuffer.append(" >");
					
					outBuffer.append("Information ");

					outBuffer.append("</input>");

					outBuffer
							.append("<INPUT TYPE=\"checkbox\" NAME=\"error\" value=\"e\" ");
					
					text = String.valueOf(String
								.valueOf(checkHash.get("ERROR_FLAG")));
					
					outBuffer.append(text);
					
					outBuffer.append(" >");
					
					outBuffer.append("Error ");

					outBuffer.append("</input>");

					outBuffer
							.append("<INPUT TYPE=\"checkbox\" NAME=\"warning\" value=\"w\" ");

					text = String.valueOf(String
								.valueOf(checkHash.get("WARN_FLAG")));
					
					outBuffer.append(text);
					
					outBuffer.append(" >");
					
					outBuffer.append("Warning  ");

					outBuffer.append("</input>");

					outBuffer
							.append("<INPUT TYPE=\"checkbox\" NAME=\"connect\" value=\"c\" ");
					
					text = String.valueOf(String
								.valueOf(checkHash.get("CONNECT_FLAG")));
					
					outBuffer.append(text);
					
					outBuffer.append(" >");
					
					outBuffer.append("Connect Info ");

					outBuffer.append("</input>");

					outBuffer
							.append("<INPUT TYPE=\"checkbox\" NAME=\"disconnect\" value=\"d\" ");

					text = String.valueOf(String
								.valueOf(checkHash
										.get("DISCONNECT_FLAG")));
					
					outBuffer.append(text);
					
					outBuffer.append(" >");
					
					outBuffer.append("Disconnect Info ");

					outBuffer.append("</input>");
				}

				outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
				
				text = new String("deviceType");
				
				outBuffer.append(text);
				
				outBuffer.append("\" VALUE=\"");
				
				text = new String("8");
				
				outBuffer.append(text);
				
				outBuffer.append("\" >");

				outBuffer
						.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
				
				text = String.valueOf(String
								.valueOf(JavaRAID
										.getNextRandom()));
				
				outBuffer.append(text);
				
				outBuffer.append("\" >");

				outBuffer
						.append("<INPUT TYPE=\"Submit\" NAME=\"");
				
				text = new String("Submit");
				
				outBuffer.append(text);
				
				outBuffer.append("\" VALUE=\"");
				
				text = new String("Refresh");
				
				outBuffer.append(text);
				
				outBuffer.append("\" >");
				
				outBuffer.append("</b>");
				
				outBuffer.append("</font>");

				outBuffer.append("</form>");

				outBuffer.append("</td>");
				
				outBuffer.append("</tr>");
				
				outBuffer.append("</table>");

				// Two header cells follow, Time and Event, matching entry fields 0 and 3.
				outBuffer
						.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");

				outBuffer.append("<tr>");
				
				outBuffer
						.append("<td align=center bgColor=#28628E colspan=2>");
				
				outBuffer.append("\t");
				
				outBuffer.append("<font color=\"#FFFFFF\" size=4>");
				
				outBuffer.append("\t");
				
				outBuffer.append("<b>");
				
				outBuffer.append("<i>");
				
				outBuffer.append("Log Data");  
				
				outBuffer.append("</i>");
				
				outBuffer.append("</b>");
				
				outBuffer.append("\t");
				
				outBuffer.append("</font>");

				outBuffer.append("</td>");
				
				outBuffer.append("</tr>");
				
				outBuffer.append("<tr>");
				
				outBuffer.append("\t");
				
				outBuffer
						.append("<td align=center >");
				
				outBuffer.append("   \t");

				outBuffer.append("<font size=4 color=\"#28628E\">");
				
				outBuffer.append("   \t");
				
				outBuffer.append("<b>");
				
				outBuffer.append("Time");    

				outBuffer.append("</b>");

				outBuffer.append("   \t");
				
				outBuffer.append("</font>");
				
				outBuffer.append("\t");

				outBuffer.append("</td>");
				
				outBuffer.append("\t");
				
				outBuffer
						.append("<td align=center >");
				
				outBuffer.append("\t   \t");

				outBuffer.append("<font size=4 color=\"#28628E\">");
				
				outBuffer.append("\t   \t");
				
				outBuffer.append("<b>");
				
				outBuffer.append("Event");    

				outBuffer.append("</b>");

				outBuffer.append("\t   \t");
				
				outBuffer.append("</font>");

				outBuffer.append("\t");
				
				outBuffer.append("</td>");
				
				outBuffer.append("</tr>");
				
				// The loop runs from the last index down to 1, so index 0, the full flag, is never
				// treated as an entry. For example, with size 4 the rows for indices 3, 2 and 1
				// are drawn in that order.
				for (int i=logArrList.size()-1; i>0 ; i--) {
					// Each entry is an ArrayList read by position: 0 is the time, 1 the image
					// source, 2 the font color, and 3 the event text.
					ArrayList particularLog = (ArrayList) logArrList.get(i);

					outBuffer.append("<tr>");
					
					outBuffer.append("      \t");
					
					outBuffer.append("<td align=center >");

					outBuffer.append("\t   \t");
					
					outBuffer.append("<font size=2 color=\"black\">");

					outBuffer.append("\t   \t");
					
					outBuffer.append("<b>");
					
					text = String.valueOf(particularLog
									.get(0));
					outBuffer.append(text);    

					outBuffer.append("</b>");

					outBuffer.append("\t   \t");
					
					outBuffer.append("</font>");

					outBuffer.append("\t");
					
					outBuffer.append("</td>");
					
					outBuffer.append("\t");
					
					outBuffer.append("<td>");

					outBuffer.append("                ");
					
					outBuffer.append("<img src=\"");
					
					// The image source is inserted unescaped inside the quoted src attribute.
					text = String.valueOf(
								(particularLog.get(1)));
					outBuffer.append(text);
					outBuffer.append("\">");

					outBuffer.append("\t   \t");
					
					outBuffer
							.append("<font size=2 color=\"");
					
					text = String.valueOf(String
								.valueOf((particularLog.get(2))));
					outBuffer.append(text);
					outBuffer.append("\">");		

					outBuffer.append("\t   \t");
					
					text = String.valueOf(
								(particularLog.get(3)));
					outBuffer.append(text);
					outBuffer.append("\t   \t");
					
					outBuffer.append("</font>");
					
					outBuffer.append("\t");
					
					outBuffer.append("</td>");
					
					outBuffer.append("</tr>");
				}

				outBuffer.append("</table>");

			} else {
				
				// Reached when the adapter returns null or an empty list.
				outBuffer
						.append("<font color = red size =5>");
				
				outBuffer.append("No Log Data found ");

				outBuffer.append("</font>");

			}
			outBuffer.append("</body>");		    
		    outBuffer.append("</html>");
		    return;
		}
		// Fallback when the page may not be shown yet: the enforcer is reset to page 1 before the
		// redirect script is written.
		PageSequenceEnforcer enforcer = javaraid.getPageEnforcer();
		//fall back to the login page
		javaraid.getPageEnforcer();
		enforcer.setCurrentPage(1);
		
		outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
		
		// The script sets top.location, so the whole frameset is replaced by the index page, not
		// just this frame.
		text = response.encodeURL("index.jsp?error=yes");
		outBuffer.append("top.location.href = \"");
		
		outBuffer.append(text);
		
		outBuffer.append("\";");

		outBuffer.append("</SCRIPT>");

		outBuffer.append("</HTML>");
	}

}
