package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

/** This class displays the activity log to the user. Users with all access
 * also get a button to delete the log.
 *
 *@see JavaRAID
 *
 *@see RALMEFEN.AMIServletInterface
 *@see RALMEFEN.RALMEFENRequest
 *@see RALMEFEN.RALMEFENResponse
 *
 */
public class IDEGetLogData implements AMIServletInterface
{
	/**
	 * Both fields are reassigned on each call before they are read.
	 */
	private String fragment = null;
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
			/*------------------------------------------------------------------------------------*/

		/*--------------------------- Display log Page ---------------------------------------------------------*/
		//Normal call will come here

		// Page number of the log page
		int currentPage = 12;
		// Because of &&, the readiness check runs only when display is allowed. The page is marked
		// current only after both checks pass.
		if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage))
		{
			// Caller was not present on some other page , now all clear show the page.
			// Mark the log page as current
			javaraid.getPageEnforcer().setCurrentPage(currentPage);

			outBuffer.append("<html>");
			outBuffer.append("<SCRIPT language=\"Javascript\">");
				outBuffer.append("\tfunction DeleteActivityLog(){");
					// The confirm result is returned to onSubmit on the form below. A false result
					// cancels the post, so the log is deleted only after the user confirms.
					outBuffer.append("\t\tmessage = \""); 
					fragment=new String("Do you really want to  delete Activity Log ?");
					outBuffer.append(fragment);
					outBuffer.append("\" ;");
					outBuffer.append("\t\tif(confirm(message))");
					outBuffer.append("\t\t  return true;");
					outBuffer.append("\t\telse");
					outBuffer.append("\t\t  return false;");
				outBuffer.append("\t}");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("<body bgcolor=");
				// OEM_ID indexes ALL_PAGES_BG_COLOR. An out-of-range id throws
				// ArrayIndexOutOfBoundsException and no body is produced.
				fragment=new String("" + CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
			outBuffer.append(fragment);
			outBuffer.append(">");

				// The pre element keeps the log's own line breaks and spacing as they appear in
				// strLogData.
				outBuffer.append("<pre>");
				outBuffer.append("<font color=black>");

					String strLogData = javaraid.getRootObjectManager().getLogData();
					// Only null counts as "no log". An empty string still takes this branch and
					// renders the delete form with no log text.
					if(strLogData!=null)
					{
							outBuffer.append("<center>");
								outBuffer.append("<img src=\"images/backLog.gif\">");
								outBuffer.append(" ");
							outBuffer.append("</center>");

							outBuffer.append("<table border=\"0\" width=\"100%\">");
                                 outBuffer.append("<tr>");
                                         outBuffer.append("<td align=\"right\">");
                                                 outBuffer.append("<form name=\"form1\" action=");
                                                 fragment=new String("" + response.encodeURL("FireOperations.jsp"));
                                                 outBuffer.append(fragment);
                                                 outBuffer.append(" method=\"post\" onSubmit=\"return DeleteActivityLog()\">");
                            
							// On success, control returns to this same page with a new random
							// value, so the reloaded page shows the log after deletion.
							String successLink = javaraid.encode("IDEGetLogData.jsp?random=" + JavaRAID.getNextRandom());
                                 // A failed delete forwards back to this page after error.jsp
                                 // shows the message.
                                 String errorLink = "error.jsp?forward=IDEGetLogData.jsp&msg=Delete Activity Log Operation Failed.";
                                 String errorURL = javaraid.encode(errorLink);

                                                 outBuffer.append("<INPUT type=\"hidden\" name=\"");
                                                                         fragment = new String("successPage");
                                                 outBuffer.append(fragment);
                                                 outBuffer.append("\" value=\"");

                                                 fragment=new String("" + successLink);
                                                 outBuffer.append(fragment);
                                                 outBuffer.append("\" >");
                                         outBuffer.append("</input>");
                             
                                      outBuffer.append("<INPUT type=\"hidden\" name=\"");
                                                                 fragment = new String("errorPage");
                                                 outBuffer.append(fragment);
                                                 outBuffer.append("\" value=\"");

                                                 fragment=new String("" + errorURL);
                                                 outBuffer.append(fragment);
                                                 outBuffer.append("\" >");
                                         outBuffer.append("</input>");

								 // Device type of the activity log
								 outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
								 		fragment = new String("deviceType");
								 outBuffer.append(fragment);
								 outBuffer.append("\" VALUE=\"");
								 		fragment = new String("8");
								 outBuffer.append(fragment);
								 outBuffer.append("\" >");

								 outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
								 		fragment = new String("" + JavaRAID.getNextRandom());
								 outBuffer.append(fragment);
								 outBuffer.append("\" >");

								//----- Display only if user is having AllAccess Group -----
								if(javaraid.getDalneFen().isAllAccess())
								{
										outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
										fragment = new String("Submit");
										outBuffer.append(fragment);
										outBuffer.append("\" VALUE=\"");
										fragment = new String("DeleteActivityLog");
										outBuffer.append(fragment);
										outBuffer.append("\" >");
								}
                                         outBuffer.append("</form>");
                                 outBuffer.append("</td>");
                                 outBuffer.append("</tr>");
							outBuffer.append("</table>");
							// The log text is appended after the table, so the delete control
							// always sits above the log content.
							fragment = new String(strLogData);
							outBuffer.append(fragment);
					}
					else
					{
							outBuffer.append("<font color = red size =5>");
							outBuffer.append("No Log Data found ");
							outBuffer.append("</font>");
					}
				outBuffer.append("</font>");
				outBuffer.append("</pre>");
				outBuffer.append("</body>");
			outBuffer.append("</html>");	
			return;
		}
		else
		{
			/*The page should never come here , this is exception handling*/
				// Back to the index page
				javaraid.getPageEnforcer().setCurrentPage(1);

				outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
					fragment=new String("index.jsp?error=yes");
					fragment=response.encodeURL(fragment);
					// top.location replaces the whole window, not just the frame that loaded this
					// output.
					outBuffer.append("top.location.href = \""+fragment+"\";");
				outBuffer.append("</SCRIPT>");
				outBuffer.append("</HTML>");
			return;
		}
		/*----------------------------------- End -----------------------------------*/	}
}
