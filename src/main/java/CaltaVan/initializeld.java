/*
 * Builds an HTML form that lists the logical drives reported by the operations manager as numbered
 * checkboxes and posts the chosen ones to FireOperations.jsp. Hidden fields carry the success and
 * error pages, the HTML-escaped deviceType, deviceId and deviceOper request values, a random value
 * and the checkbox count. Embedded JavaScript uses that count to require at least one checked box
 * before asking for confirmation, and a select-all box toggles every checkbox. If the drive list
 * is null, only the page head and an empty body are written.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class initializeld implements AMIServletInterface
{
	/**
	 * Scratch holder for each dynamic piece just before it is appended; every use overwrites it.
	 */
	private String	segment	= null; //Variable to hold file data
	private JavaRAID		javaraid;

	public void AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer outBuffer) 
		{ 

			javaraid=(JavaRAID)response.getJavaRAIDObject(); 

			outBuffer.append("<html>");
			outBuffer.append("<head>");
			outBuffer.append("<TITLE>");
			outBuffer.append(" MegaRAID JavaRAID");
			outBuffer.append("</TITLE>");
			outBuffer.append("<SCRIPT language=\"Javascript\">");
			outBuffer.append("function confirmOperation()");
			outBuffer.append("{");
			// numFields is written later from the drive count and bounds this loop, which reads
			// param1 through paramN, so these names must match the checkbox names generated below.
			outBuffer.append("	var num = document.InitializeLD.numFields.value;");
			outBuffer.append("	var str ;");
			outBuffer.append("	var selected=0;");
			outBuffer.append("	for ( var i = 1 ; i <= num ; i ++)");
			outBuffer.append("{");
			outBuffer.append("		str = \"document.InitializeLD.param\"+i+\".checked\";");
			outBuffer.append("		if(eval(str) == true)");
			outBuffer.append("		{");
			outBuffer.append("			selected = 1;");
			outBuffer.append("			break;");
			outBuffer.append("		}");
			outBuffer.append("	}");
			// Example: with three drives and only param2 checked, the loop stops at i=2 with
			// selected=1, and the confirm dialog decides whether the form submits; with nothing
			// checked an alert is shown and submission is cancelled.
			outBuffer.append("	if(selected == 1)");
			outBuffer.append("	{");
			outBuffer.append("		if(confirm('Are you sure to Initialize selected Drive(s) ?'))");
			outBuffer.append("			return true;");
			outBuffer.append("		else");
			outBuffer.append("			return false;");
			outBuffer.append("	}");
			outBuffer.append("	else");
			outBuffer.append("	{");
			outBuffer.append("		alert(\"Please select Logical Drives and then Click Submit.\");");
			outBuffer.append("		return false;");
			outBuffer.append("	}");
			outBuffer.append("}");
			// Copies the checked state of the chkAll box onto every checkbox in the given form,
			// including the per-drive ones.
			outBuffer.append("function checkAll(aform){	");
			outBuffer.append("	var num = document.InitializeLD.numFields.value;");
			outBuffer.append("	var str ;");
			outBuffer.append("	var selected=0;");
			outBuffer.append("		for(var i=0;i");
			outBuffer.append("<aform.elements.length;i++) {		");
			outBuffer.append("		if(aform.elements[i].type==\"checkbox\") {");
			outBuffer.append("			aform.elements[i].checked = aform.chkAll.checked;");
			outBuffer.append("		}");
			outBuffer.append("	}");
			outBuffer.append("}");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HEAD>");
			// The background colour comes from a per-OEM table indexed by JavaRAID.getOEM_ID(), so
			// the id must lie within that table's range.
			segment = new String("<body bgcolor="+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
			outBuffer.append(segment);
			outBuffer.append(">");
			outBuffer.append("	");

				// Elements of the list are only used through their string form, both as the
				// checkbox value and as the visible label.
				Vector vecLDList=(Vector)javaraid.getOperationsManager().getLDList((byte)0);
				if(vecLDList!=null)
				{
					int nTotalLD=vecLDList.size();
					outBuffer.append("					");
					outBuffer.append("<form name=\"InitializeLD\" action=");
					segment = new String(""+response.encodeURL("FireOperations.jsp"));
					outBuffer.append(segment);
					outBuffer.append(" method=\"post\" onSubmit=\"return confirmOperation()\">");
					outBuffer.append("				");
					outBuffer.append("<font color=\"black\" size =2>");
					outBuffer.append("<b>");
					outBuffer.append("					Select Drives to Initialize : ");
					outBuffer.append("</b>");
					outBuffer.append("</font>");
					outBuffer.append("<br>");
					outBuffer.append("				");
					outBuffer.append("<input type=hidden name=\"");
					segment = new String("successPage");
					outBuffer.append(segment);
					outBuffer.append("\" value=");
					// The success page URL is session-encoded by encodeURL and then passed through
					// JavaRAID.encode before it goes into the value attribute.
					segment = new String(""+JavaRAID.encode(response.encodeURL("config.jsp")));
					outBuffer.append(segment);
					outBuffer.append(" >");
					outBuffer.append("</input>");
					outBuffer.append("				");
					// The error link carries a forward target and a message in its query string
					// and goes through the same two encodings as the success page.
					String errorLink = "error.jsp?forward=config.jsp&msg=Initialization Failed" ;
					errorLink = response.encodeURL(errorLink) ;
					String errorURL = JavaRAID.encode(errorLink);							
					outBuffer.append("				");
					outBuffer.append("<input type=hidden name=\"");
					segment = new String("errorPage");
					outBuffer.append(segment);
					outBuffer.append("\" value=\"");
					segment = new String(""+errorURL);
					outBuffer.append(segment);
					outBuffer.append("\" >");
					outBuffer.append("</input>");
					outBuffer.append("				");
					outBuffer.append("<input type=hidden name=\"");
					segment = new String("deviceType");
					outBuffer.append(segment);
					outBuffer.append("\" value=\"");
					// escapeHtml keeps request values from breaking out of the quoted attribute; a
					// missing parameter arrives as null and is written as the text "null".
					segment = new String(escapeHtml(request.getParameter("deviceType")));
					outBuffer.append(segment);
					outBuffer.append("\" >");
					outBuffer.append("</input>");
					outBuffer.append("				");
					outBuffer.append("<input type=hidden name=\"");
					segment = new String("deviceId");
					outBuffer.append(segment);
					outBuffer.append("\" value=\"");
					segment = new String(escapeHtml(request.getParameter("deviceId")));
					outBuffer.append(segment);
					outBuffer.append("\" >");
					outBuffer.append("</input>");
					outBuffer.append("				");
					outBuffer.append("<input type=hidden name=\"");
					segment = new String("deviceOper");
					outBuffer.append(segment);
					outBuffer.append("\" value=\"");
					segment = new String(escapeHtml(request.getParameter("deviceOper")));
					outBuffer.append(segment);
					outBuffer.append("\" >");
					outBuffer.append("</input>");
					outBuffer.append("				");
					outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
					segment = new String(""+JavaRAID.getNextRandom());
					outBuffer.append(segment);
					outBuffer.append(">");
					// confirmOperation reads this count to know how many paramN boxes to inspect,
					// so it must equal the number of checkboxes the loop below emits.
					outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=");
					segment = new String(""+nTotalLD);
					outBuffer.append(segment);
					outBuffer.append(">");
					outBuffer.append("</input>");
					outBuffer.append("	");
					int nCount=0;
					int nParam=1;
					// nParam runs one ahead of nCount, so the drive at list index 0 becomes
					// checkbox param1; for example, a list of two drives yields param1 and param2
					// with numFields 2.
					while(nCount<nTotalLD)
					{
						outBuffer.append("					");
						outBuffer.append("<input type=\"checkbox\" NAME=param");
						segment = new String(""+nParam);
						outBuffer.append(segment);
						outBuffer.append(" value=");
						segment = new String(""+vecLDList.get(nCount));
						outBuffer.append(segment);
						outBuffer.append("  >");
						outBuffer.append("LogicalDrive ");
						segment = new String(""+vecLDList.get(nCount));
						outBuffer.append(segment);
						outBuffer.append("			");
						outBuffer.append("</input>");
						outBuffer.append("<br>");
						outBuffer.append("	");
						nCount++;
						nParam++;
					}
					outBuffer.append("					");
					outBuffer.append("<br>");
					outBuffer.append("<br>");
					outBuffer.append("				");
					// checkAll is handed document.forms[0], so this form has to be the first form
					// on the page.
					outBuffer.append("<INPUT Name=\"chkAll\" Value=CheckAll Type=checkbox OnClick=\"checkAll(document.forms[0])\">");
					outBuffer.append("<font color=blue>");
					outBuffer.append("Select All");
					outBuffer.append("</font>");
					outBuffer.append("</input>");
					outBuffer.append("				");
					outBuffer.append("<input type=submit name=Submit value=Submit>");
					outBuffer.append("</input>");
					outBuffer.append("				");
					outBuffer.append("<input type=reset name=Reset>");
					outBuffer.append("</input>");
					outBuffer.append("			");
					outBuffer.append("</form>");
					outBuffer.append("					");
				}

			outBuffer.append("</body>");
			outBuffer.append("</html>");
		}

	// Escapes a request value for use inside a quoted HTML attribute
	private static String escapeHtml(String value)
	{
		// The ampersand is replaced first so that entities produced by the later replacements are
		// not escaped again; for example, <a"b> becomes &lt;a&quot;b&gt;.
		return String.valueOf(value).replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
	}

}
