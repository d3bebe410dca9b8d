/*
 * Builds an HTML form that posts a migration request to FireOperations.jsp. The form carries the
 * three device fields from the incoming request, success and error page links, a RANDOM value and
 * one numeric text field. AMIService gets the JavaRAID object from the response and calls
 * getRAIDMigrationOptions on its operations manager before appending the form. escapeHtml handles
 * the echoed request parameters before they go into attribute values.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class IDERAIDMigrationPage implements AMIServletInterface{

	private String text=null;
	private JavaRAID javaraid;
	/**
	  * Writes the form that starts a RAID migration operation.
	  *@ param request HTTP request
	  *@ param response HTTP response holding the JavaRAID object
	  *@ param outBuffer buffer receiving the generated HTML
	  */
	
	 public void AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer outBuffer){
	 	
	 	javaraid = response.getJavaRAIDObject();
	 	
outBuffer . append ( "<html>" ) ; 
outBuffer . append ( "<head>" ) ; 
outBuffer . append ( "<SCRIPT language=\"Javascript\"></SCRIPT>" ) ; 
outBuffer . append ( "</head>" ) ; 
outBuffer . append ( "<body >" ) ; 
		javaraid.getOperationsManager ().getRAIDMigrationOptions(1);
		
		// Fills the param1 field, so the form always opens showing 0 with the 0-100 hint beside
		// it.
		int currRebuildRate = 0;
				
outBuffer . append ( "<form name=\"getRAIDMigrationData\" action=" +response.encodeURL("FireOperations.jsp")+ " method=\"post\" >" ) ; 
outBuffer . append ( "<font color=\"black\" size =3>" ) ; 
outBuffer . append ( "<b>" ) ; 
outBuffer . append ( "Select :" ) ; 
outBuffer . append ( "</b>" ) ; 
outBuffer . append ( "</font>" ) ; 
outBuffer . append ( "<br>" ) ; 

outBuffer . append ( "<input type=hidden name=\""+ "successPage" + "\" value="+JavaRAID.encode(response.encodeURL("InitOp.jsp"))+" >" ) ; 
outBuffer . append ( "</input>" ) ; 

// The error link is a relative URL with forward and msg query parameters. It is passed through
// response.encodeURL and then JavaRAID.encode, the same pair applied to the success link.
String errorLink = "error.jsp?forward=InitOp.jsp&msg=Start RAID Migration operation failed";
errorLink = response.encodeURL(errorLink);
errorLink = JavaRAID.encode(errorLink);
outBuffer . append ( "<input type=hidden name=\""+ "errorPage" + "\" value=\"" + errorLink + "\" >" ) ; 
outBuffer . append ( "</input>" ) ; 

// Each request value is escaped before it enters a quoted value attribute; a missing parameter is
// passed on as the text null.
outBuffer . append ( "<input type=hidden name=\""+ "deviceType" + "\" value=\""+ escapeHtml(request.getParameter("deviceType")) + "\" >" ) ; 
outBuffer . append ( "</input>" ) ; 
outBuffer . append ( "<input type=hidden name=\"" + "deviceId" + "\" value=\"" + escapeHtml(request.getParameter("deviceId")) + "\" >" ) ; 
outBuffer . append ( "</input>" ) ; 
outBuffer . append ( "<input type=hidden name=\"" + "deviceOper" + "\" value=\"" + escapeHtml(request.getParameter("deviceOper")) + "\" >" ) ; 
outBuffer . append ( "</input>" ) ; 

outBuffer . append ( "<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=" +  JavaRAID.getNextRandom() + ">" ) ; 

outBuffer . append ( "<input type=text name=\"param1\" size=5 value=\"" + currRebuildRate + "\">" ) ; 
outBuffer . append ( "</input>" ) ; 
outBuffer . append ( "(0-100)" ) ; 
outBuffer . append ( "</center>" ) ; 

outBuffer . append ( "<br>" ) ; 
outBuffer . append ( "<br>" ) ; 
outBuffer . append ( "<input type=submit name=Submit value=Start>" ) ; 
outBuffer . append ( "</input>" ) ; 
outBuffer . append ( "<input type=reset name=Reset>" ) ; 
outBuffer . append ( "</input>" ) ; 
outBuffer . append ( "</form>" ) ; 
				
outBuffer . append ( "</body>" ) ; 
outBuffer . append ( "</html>" ) ; 


	}
	
	/** Escapes a request value for use inside a quoted HTML attribute; null becomes "null". */
	private static String escapeHtml(String value){
		// String.valueOf maps null to the text null. The ampersand is replaced first so that
		// entities made by the later steps survive: a"b becomes a&quot;b, whereas replacing & last
		// would turn it into a&amp;quot;b.
		String s = String.valueOf(value);
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
	}

}
