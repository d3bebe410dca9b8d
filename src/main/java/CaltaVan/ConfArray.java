/*
 * Renders step 2 of a four-step configuration wizard, where ready physical drives are picked from
 * a multi-select list and grouped into arrays, and every button posts to FireOperations.jsp.
 * AMIService first asks the page sequence enforcer whether page 21 may be shown and whether its
 * objects are ready. Only then does it mark 21 as current and build the page. Otherwise it resets
 * the current page to 1 and writes a script that sends the top window to index.jsp. Drive data
 * comes from the configuration manager as nested ArrayLists: one list of ready drives for the
 * selection box and one of drives already placed in arrays for the right-hand table.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import BelveRex.ConfigurationManager;

import java.util.ArrayList;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class ConfArray implements AMIServletInterface
{
        /**
         * Scratch holder for the fragment being appended; each use assigns it just before the
         * append.
         */
        private String part = null;
	/**
	 * Taken from the response on each call; both the page enforcer and the configuration manager
	 * are reached through it.
	 */
	private JavaRAID javaraid;
		
	public void AMIService(RALMEFENRequest amihttprequest, RALMEFENResponse amihttpresponse, StringBuffer contents)               
	{
		javaraid= amihttpresponse.getJavaRAIDObject();
		contents.append("<html>");
		contents.append("<head>");
		contents.append("<TITLE>");
		contents.append(" Configuration Wizard ");
		contents.append("</TITLE>");
		// An Expires value of 0 marks the page as already stale, so the browser fetches it again
		// instead of showing a cached copy of the drive lists.
		contents.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		contents.append("<STYLE TYPE='text/css'>");
                // Links turn red while the pointer is over them.
                contents.append("A:hover {color:#FF0000;}");
		contents.append("</STYLE>");
		contents.append("<script language=\"javascript\">");
		
		contents.append("<!--//-->");
		
		contents.append("</script>");
		contents.append("</HEAD>");
		PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
		//==========================================================
		// Get this page's ID
		//==========================================================
		int currentPage = Integer.parseInt("21");
		
		//==========================================================
		// Check if this page can be displayed.
		// If this page can be displayed, display. Otherwise
		// enforce to back to some other page!
		//==========================================================
		if( (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)) && 
			javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)
		  )
		{
			//=================================================================
			// Mark this page as the current one
			//=================================================================
			
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
			
			// The background colour comes from ALL_PAGES_BG_COLOR indexed by the OEM id, as in
			// CheckConsistencyMultipleld.
			contents.append("<body bgcolor=");
			part = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
			contents.append(part);
			contents.append(">");
			contents.append(" ");
			contents.append("<CENTER>");
			// Every button on the page is a submit input inside this one form, so the post carries
			// the pressed button's VALUE under the name Submit, together with the param1 selection
			// and the hidden fields.
			contents.append("<form method=post action=");
			part = String.valueOf(amihttpresponse.encodeURL("FireOperations.jsp"));
			contents.append(part);
			contents.append(" >");
			contents.append("<TABLE WIDTH=100%>");
			contents.append(" ");
			contents.append("<TR>");
			contents.append(" ");
			contents.append("<TD WIDTH=30% ALIGN=\"LEFT\">");
			contents.append("<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">");
			contents.append("<FONT COLOR=\"black\">");
			contents.append("<B>");
			contents.append("Array Definition:");
			contents.append("</FONT>");		
			contents.append("</TD>");
			contents.append("<TD>");
			contents.append("<FONT COLOR=black>");
			contents.append("To add drives to an Array, hold Control key while selecting Ready drives and click on Accept Array. Drive addition can be undone, by clicking the Undo button. ");
			contents.append("</B>");
			contents.append("</FONT>");		
			contents.append("</TD>");
			contents.append(" ");
			contents.append("</TR>");
			contents.append(" ");
			contents.append("</TABLE>");
			contents.append("<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"TOP\">");
			contents.append("<TR bgcolor=#28628E>");
			contents.append(" ");
			contents.append("<TD  ALIGN=\"CENTER\">");
			contents.append("<B>");
			contents.append("<FONT COLOR=white>");
			contents.append("Physical Drives");
			contents.append("</FONT>");
			contents.append("</B>");
			contents.append("</TD>");
			contents.append("<TD ALIGN=\"CENTER\">");
			contents.append("<B>");
			contents.append("<FONT COLOR=white>");
			contents.append("Arrays");
			contents.append("</FONT>");
			contents.append("</B>");
			contents.append("</TD>");
			contents.append(" ");
			contents.append("</TR>");
			contents.append("<TR>");
			contents.append(" ");
			contents.append("<TD ALIGN=\"CENTER\" width=\"40%\">");

			//=================================================================
			// Get the phys drives list from configuration manager 
			//=================================================================
			
			ConfigurationManager jConfigursManager = javaraid.getConfigurationManager();
			ArrayList physDrivesList = jConfigursManager.getPDListForConfig();
	
			// listSize is kept because the button row further down also depends on whether any
			// ready drive was listed.
			int listSize = physDrivesList.size();
			if( listSize != 0 )
			{
				// MULTIPLE lets the user pick several drives at once, and each selected option's
				// value is sent under the same name, param1.
				contents.append("<SELECT MULTIPLE NAME=");
				part = new String("param1");
				contents.append(part);
				contents.append(" SIZE=\"8\" COL=\"30\">");
			
				
				for(int i=0 ; i< listSize ; i++)
				{
					//===============================================================
					// Get the array, which holds single physical device information
					// Element 0 holds ch-no , element 1 holds tgt-id, element 2 holds
					// device-model.
					//===============================================================
				
					ArrayList pdSingleInfo = (ArrayList) physDrivesList.get(i);
					contents.append("<OPTION value=");
					// The option value is element 5, cast to Short, while the visible label uses
					// elements 0, 1 and 2 as Strings, so each inner list must hold at least six
					// entries of those types for the casts and get calls to succeed. For example,
					// an entry with 0 at index 0, 3 at index 1 and a model name at index 2 shows
					// as Channel 0 Target 3 followed by the model.
					part = String.valueOf((Short) pdSingleInfo.get(5));
					contents.append(part);
					contents.append(" >");
					contents.append("	");
					part = new String("Channel ");
					contents.append(part);
					part = String.valueOf((String) pdSingleInfo.get(0));
					contents.append(part);
					contents.append(" ");
					part = new String(" Target ");
					contents.append(part);
					part = String.valueOf((String) pdSingleInfo.get(1));
					contents.append(part);
					contents.append("	");
					part = String.valueOf((String) pdSingleInfo.get(2));
					contents.append(part);
					contents.append("</OPTION>");
				}
				contents.append("</select>");
			}
			else
			{
				// With no ready drives the left cell shows this message instead of the list, and
				// listSize 0 also leaves out the Reset and AddToArray buttons below.
				contents.append("No More Physical Drives");
			}
			contents.append("</TD>");
			contents.append(" ");
			contents.append("<TD ALIGN=\"CENTER\" width=\"60%\">");
			contents.append("<table border=0 cellspacing=0 cellpadding=0>");
			
			//================================================================
			// Display the devices belongs to single Arrays here!
			//================================================================
			
			ArrayList raidArrayList = javaraid.getConfigurationManager().getPDListInArrays();
		
			// A null list leaves the right-hand table with no rows.
			if( raidArrayList != null )
			{
				
				// Rows are written only when the size is not 1, so a list with exactly one entry
				// shows nothing, just like a null one.
				if( raidArrayList.size() != 1 )
				{
					//====================================================================
					// Array element has drives tray image and drive model name in it.
					//====================================================================
					int numElements = raidArrayList.size();
					for( int i = 0 ; i < numElements; i ++)
					{
						// Each entry is itself a list whose element 0 is the image path shown in
						// the row's first cell.
						ArrayList tempList = (ArrayList) raidArrayList.get(i);
						contents.append("<tr>");
						contents.append("	");
							
						//====================================================================
						// add this drive slot to a column in the table that will be displayed
						//====================================================================
					
						contents.append("<td>");
						contents.append("<IMG SRC=\"");
						part = String.valueOf((String) tempList.get(0));
						contents.append(part);
						contents.append("\" border=0>");
						contents.append("</td>");
						contents.append("	");
						contents.append("<td ALIGN=left>");
						contents.append("	");
						
						// More than five elements selects the drive form of the row, where
						// elements 1, 2 and 3 become the channel, target and model text; with five
						// or fewer, only element 1 is printed as a single label.
						if( tempList.size() > 5)
						{
							contents.append("	 ");
							part = new String("Channel ");
							contents.append(part);
							part = String.valueOf((String) tempList.get(1));
							contents.append(part);
							contents.append(" ");
							part = new String(" Target ");
							contents.append(part);
							part = String.valueOf((String) tempList.get(2));
							contents.append(part);
							contents.append("	 ");
							part = String.valueOf((String) tempList.get(3));
							contents.append(part);
							contents.append("	");
						}
						else
						{
							contents.append("		");
							part = String.valueOf((String) tempList.get(1));
							contents.append(part);
							contents.append("			");
						}
						contents.append("	");
						contents.append("</td>");
						contents.append("</tr>");
					}
				}
			}

			contents.append("</table>");
			contents.append("</TD>");
			contents.append(" ");
			contents.append("</TR>");
			contents.append("<TR bgcolor=#28628E>");
			contents.append(" ");
			contents.append("<TD ALIGN=\"CENTER\">");
			// Reset and AddToArray appear only when at least one ready drive was listed; otherwise
			// the cell holds a non-breaking space so the table keeps its shape.
			if (listSize != 0 )
			{
				contents.append("<INPUT TYPE=\"Reset\" NAME=\"\" VALUE=\"Reset\">");
				contents.append("<INPUT TYPE=\"Submit\" NAME=");
				part = new String("Submit");
				contents.append(part);
				contents.append(" VALUE=");
				part = new String("AddToArray");
				contents.append(part);
				contents.append(" >");
				contents.append("<!--INPUT TYPE=\"Submit\" NAME=");
				part = new String("Submit");
				contents.append(part);
				contents.append(" VALUE=");
				part = new String("Hotspare");
				contents.append(part);
				contents.append(" -->");
			}
			else
			{
				contents.append("&nbsp;");
			}
			contents.append("</TD>");
			contents.append(" ");
			contents.append("<TD ALIGN=\"CENTER\">");
			// Accept and Undo are written every time, whatever the two drive lists held.
			contents.append("<INPUT TYPE=\"Submit\" NAME=");
			part = new String("Submit");
			contents.append(part);
			contents.append(" VALUE=");
			part = new String("Accept");
			contents.append(part);
			contents.append(" >");
			contents.append("<INPUT TYPE=\"Submit\" NAME=");
			part = new String("Submit");
			contents.append(part);
			contents.append(" VALUE=");
			part = new String("Undo");
			contents.append(part);
			contents.append(" >");
			contents.append("</TD>");
			contents.append(" ");
			contents.append("</TR>");
			contents.append("</TABLE>");
			contents.append("<TABLE WIDTH=100% BORDER=\"0\">");
			contents.append("<TR>");
			contents.append(" ");
			contents.append("<TD ALIGN=\"RIGHT\">");
			// deviceType and deviceId are fixed at 4 and 1 here rather than copied from the
			// request, and RANDOM gets a new value from JavaRAID.getNextRandom on each render.
			contents.append("<INPUT TYPE=\"hidden\" NAME=");
			part = new String("deviceType");
			contents.append(part);
			contents.append(" VALUE=");
			part = new String("4");
			contents.append(part);
			contents.append(" >");
			contents.append("<INPUT TYPE=\"hidden\" NAME=");
			part = new String("deviceId");
			contents.append(part);
			contents.append(" VALUE=");
			part = new String("1");
			contents.append(part);
			contents.append(">");
			contents.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");
			part = String.valueOf(JavaRAID.getNextRandom());
			contents.append(part);
			contents.append(" >");
			// Back, Next and Cancel also share the name Submit, so only the value tells which
			// button was pressed in the posted data.
			contents.append("<INPUT TYPE=\"Submit\" NAME=");
			part = new String("Submit");
			contents.append(part);
			contents.append(" VALUE=");
			part = new String("Back");
			contents.append(part);
			contents.append(" >");
			contents.append("<INPUT TYPE=\"Submit\" NAME=");
			part = new String("Submit");
			contents.append(part);
			contents.append(" VALUE=");
			part = new String("Next");
			contents.append(part);
			contents.append(" >");
			contents.append("<INPUT TYPE=\"Submit\" NAME=");
			part = new String("Submit");
			contents.append(part);
			contents.append(" VALUE=");
			part = new String("Cancel");
			contents.append(part);
			contents.append(">");
			contents.append("</TD>");
			contents.append(" ");
			contents.append("</TR>");
			contents.append("</TABLE>");
			contents.append(" ");
			contents.append("<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">");
			contents.append("<TR>");
			contents.append("<TD ALIGN=\"LEFT\" WIDTH=70% >");
			contents.append("<FONT COLOR=white>");
			contents.append("Select Ready drives and add to array.");
			contents.append("</FONT>");
			contents.append("</TD>");
			contents.append("<TD ALIGN=\"RIGHT\">") ;
			contents.append("<FONT COLOR=white>"); 
			// The step text is fixed and does not come from the page id or the enforcer.
			contents.append("Step 2 of 4");
			contents.append("</font>");
			contents.append(" ");
			contents.append("</TD>");
			contents.append(" ");
			contents.append("</TR>");
			contents.append(" ");
			contents.append("</TABLE>");
			contents.append("</form>");
			contents.append("</CENTER>");
			contents.append("</body>");
			contents.append("</html>");
		}
		else
		{	
			//==========================================================
			// Reached this page directly!
			// set pageNo- 1
			//==========================================================
			pageEnforcer.setCurrentPage(1);
		
			// The script sets top.location, so the whole window, not just a frame holding this
			// page, goes to index.jsp with error=yes; no page body is written in this branch.
			contents.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			part = amihttpresponse.encodeURL("index.jsp?error=yes");
			contents.append("top.location.href = \"");
			contents.append(part);
			contents.append("\";");
			contents.append("</SCRIPT>");
			contents.append("</HTML>");
			
		}		
	}
}
