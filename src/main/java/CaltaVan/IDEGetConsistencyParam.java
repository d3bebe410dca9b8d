/*
 * Builds the page that collects consistency-check options and posts them, together with device
 * fields taken from the incoming request, to FireOperations.jsp. AMIService takes the JavaRAID
 * object from the response before anything else, because the background colour lookup and the
 * encoding of the success and error URLs both need it. All markup is appended in document order to
 * the caller's outBuffer. Request values go through escapeHtml before they are placed in quoted
 * attribute values.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/**<code>IDEGetConsistencyParam</code> class gets param from the user for doing consistency check.
 *
 *@see JavaRAID
 *
 *@see RALMEFEN.AMIServletInterface
 *@see RALMEFEN.RALMEFENRequest
 *@see RALMEFEN.RALMEFENResponse
 *
 *@see CommonClasses.CommonStrings
 *
 */
public class IDEGetConsistencyParam implements AMIServletInterface
{
	/**
	 * Scratch holder that is reused for each appended piece; its value means nothing from one step
	 * to the next.
	 */
	private String fragment = null;
	/**
	 * Reassigned at the start of every AMIService call, so it holds only the object from the most
	 * recent request.
	 */
	private JavaRAID javaraid = null;


	/** If any requirement other than transaction is required for this servlet , then it can be handled in this function .
	 *
	 * @param request - The Request imlementation object.
	 * @param response - The Response imlementation object.
	 * @param outBuffer - Buffer object where all out put should go.
	 */
	public void AMIService(RALMEFENRequest request ,RALMEFENResponse response , StringBuffer outBuffer )
	{
		/*--------------------------- Setting JavaRAID Object --------------------------------*/
			// Getting JavaRAID object from response .
			javaraid = (JavaRAID)response.getJavaRAIDObject();
		/*--------------------------------------------------------------------------------------------------------*/


		/*---------------Display Consistency page --------------------------*/
			outBuffer.append("<html>");
			outBuffer.append("<head>");
			
			outBuffer.append("<SCRIPT language=\"Javascript\">");
		
			outBuffer.append("</SCRIPT>");
			
			outBuffer.append("</head>");
			outBuffer.append("<body bgcolor=");	
				// The OEM ID indexes the colour array directly, so an ID outside the array's
				// bounds throws ArrayIndexOutOfBoundsException before any of the form is written.
				fragment=new String("" + CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
			outBuffer.append(fragment);
			outBuffer.append(">");

			outBuffer.append("<form name=\"Consistency\" action=");
				fragment=new String("" + response.encodeURL("FireOperations.jsp"));
			outBuffer.append(fragment);
			outBuffer.append(" method=\"post\">");
			
			//--------------------- Success Page-------------------------//
			outBuffer.append("<input type=hidden name=\"");
						fragment = new String("successPage");
					outBuffer.append(fragment);
					outBuffer.append("\" value=");
					
					// The success URL is built in two steps: encodeURL is applied to InitOp.jsp,
					// then javaraid.encode is applied to that result.
					fragment=new String("" + javaraid.encode(response.encodeURL("InitOp.jsp")));
					outBuffer.append(fragment);
					outBuffer.append(" >");
				outBuffer.append("</input>");
			//--------------------- End  -------------------------------//


			//-------------------Error Page-----------------------------//
			String errorLink = "error.jsp?forward=InitOp.jsp&msg=Check Consistency Failed";
			// encodeURL runs on the whole link, query string included, and javaraid.encode then
			// wraps the result, so the forward target and failure message travel inside the one
			// encoded value.
			errorLink = response.encodeURL(errorLink);
			String errorURL = javaraid.encode(errorLink);
			
			outBuffer.append("<input type=hidden name=\"");
						fragment = new String("errorPage");
					outBuffer.append(fragment);
					outBuffer.append("\" value=\"");

					fragment=new String("" + errorURL);
					outBuffer.append(fragment);
					outBuffer.append("\" >");
				outBuffer.append("</input>");
			//--------------------- End -------------------------------//

			//-------------------Passing Device Type --------------------//
				outBuffer.append("<input type=hidden name=\"");
					fragment = new String("deviceType");
					outBuffer.append(fragment);
					outBuffer.append("\" value=\"");
					// Prefixing "" turns a missing parameter (null) into the text "null", so
					// escapeHtml always receives a string and the deviceType field is present in
					// every post.
					fragment=new String(escapeHtml("" + request.getParameter("deviceType")));
					outBuffer.append(fragment);
					outBuffer.append("\" >");
				outBuffer.append("</input>");
			//--------------------- End ------------------------------//
			
			//-------------------Passing DeviceId --------------------//
				outBuffer.append("<input type=hidden name=\"");
					fragment = new String("deviceId");
					outBuffer.append(fragment);
					outBuffer.append("\" value=\"");
					// Same handling as deviceType: an absent deviceId is posted as the string
					// "null".
					fragment=new String(escapeHtml("" + request.getParameter("deviceId")));
					outBuffer.append(fragment);
					outBuffer.append("\" >");
				outBuffer.append("</input>");
			//--------------------- End ------------------------------//
			
			//-------------------Passing DeviceOper--------------------//
				outBuffer.append("<input type=hidden name=\"");
					fragment = new String("deviceOper");
					outBuffer.append(fragment);
					outBuffer.append("\" value=\"");
					fragment=new String(escapeHtml("" + request.getParameter("deviceOper")));
					outBuffer.append(fragment);
					outBuffer.append("\" >");
				outBuffer.append("</input>");
			//--------------------- End------------------------------//

			//----------------------------- Random No. -----------------//
				outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
					// getNextRandom is called on the JavaRAID class, not on the per-request object
					// fetched above.
					fragment=new String("" + JavaRAID.getNextRandom());
				outBuffer.append(fragment);
				outBuffer.append(">");
			//---------------------------- Random No. End ---------------//


			outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=\"2\">");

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


				//---------------------- Check all Partitions -----------------------------
					outBuffer.append("<tr>");
				outBuffer.append("<td align=center>");
					outBuffer.append("<font color=\"black\" size=2>");
				outBuffer.append("<b>");
						outBuffer.append("Check All Partitions");
				outBuffer.append("</b>");
					outBuffer.append("</font>");
				outBuffer.append("</td>");
		
		
				outBuffer.append("<td>");

				// The box starts checked, so "partition" is posted as param1 unless the user
				// clears it; a browser sends nothing for an unchecked checkbox, so param1 is then
				// absent from the post.
				outBuffer.append("<input type=\"checkbox\" name=\"param1\" value=\"partition\" checked>");
				outBuffer.append("</td>");
				outBuffer.append("</tr>");
		
			//------------------------------------------------------------------------------	
	
			//------------------ Make drives Identical (hidden in an HTML comment) --------
				outBuffer.append("<!--");
				outBuffer.append("<td align=center>");
					outBuffer.append("<font color=\"black\" size=2>");
				outBuffer.append("<b>");
						outBuffer.append("Make drives identical");
				outBuffer.append("</b>");
					outBuffer.append("</font>");
				outBuffer.append("</td>");
				outBuffer.append("-->");
			
				// param2 is fixed at "stop" and is posted on every submit, whatever the user
				// chooses.
				outBuffer.append("<input type=hidden name=\"param2\" value=\"stop\">");
				outBuffer.append("</tr>");
			//-----------------------------------------------------------------------------

			outBuffer.append("<tr>");
				outBuffer.append("<td align=center colspan=2>");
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
		/*----------------------------------- End -----------------------------------*/
	}

	/** Escapes text for use inside a quoted HTML attribute. */
	private static String escapeHtml(String text)
	{
		// Gets its result in one pass, replacing each of the five listed characters with its
		// entity and copying every other character as it is; for example a"<b becomes
		// a&quot;&lt;b.
		StringBuffer escaped = new StringBuffer();
		for(int i=0;i<text.length();i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				// Each character of the original text is examined once, so an ampersand produced
				// by an earlier replacement is never escaped a second time.
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		// An empty input returns an empty string; a null input would fail at text.length(), which
		// the callers avoid by prefixing "".
		return escaped.toString();
	}
}
