/*
 * Renders an HTML page of one enclosure's properties into the supplied buffer. It reads the
 * channel and processor numbers from the request and asks the enclosure manager of the response's
 * JavaRAID object for a hashtable of properties. Three list entries (temperatures, fans, power
 * supplies) become optional tables, followed by a fixed five-column table of general values. A
 * null hashtable gives a single red message instead. Both fields are overwritten on every call
 * before they are read, so nothing carries over between calls.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.EnclosureManager;

import unnamed.JavaRAID;

public class EnclosureProperty implements AMIServletInterface
{
	/**
	 * Holds the last value converted to text before it is appended; it is reassigned throughout
	 * AMIService.
	 */
	private String text = null;
	private JavaRAID javaraid;
	
	public void AMIService(RALMEFENRequest request,
						   RALMEFENResponse response,
						   StringBuffer outBuffer)
	{
		// The JavaRAID object is taken from the response and dereferenced at the property lookup,
		// so the response must carry it.
		javaraid = (JavaRAID)response.getJavaRAIDObject();
		// -1 stays as the value of either number when its parameter is absent or not an integer,
		// because the parse failures below are swallowed.
		short chanNum = -1;
		short procNum = -1;
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("</head>");
		outBuffer.append("<body bgcolor=");
		// The page background colour is looked up by OEM id in a shared table, and String.valueOf
		// turns the entry into attribute text whatever its type.
		text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		outBuffer.append(text);
		outBuffer.append(">");
			
		outBuffer.append("<font color=\"black\" size=4>");
                outBuffer.append("<b>");
                outBuffer.append(" Enclosure Properties ");
                outBuffer.append("</b>");
                outBuffer.append("</font>");
                outBuffer.append("<br>");
                outBuffer.append("<br>");

         	try 
		{
			// The int is narrowed to short, so out-of-range values wrap: 70000 becomes 4464 (70000
			// − 65536). Integer.parseInt also throws on a missing parameter, and the empty catch
			// then keeps -1.
			chanNum = (short)Integer.parseInt(request.getParameter("chanNum"));
		}
		catch(Exception e){};
		
		try 
		{
			procNum = (short)Integer.parseInt(request.getParameter("procNum"));
		}
		catch(Exception e){};
		
		
		// Both numbers, possibly -1, are passed as they are. A null result sends the page to the
		// "No Properties Found" branch.
		Hashtable propHash = javaraid.getHTMLAdapter().getEnclosureManager().
				     	getEnclosurePropertyHash(chanNum, procNum);
		if(propHash != null)
		{
			// Each of the three list entries is cast to ArrayList and dereferenced, so the
			// hashtable is expected to hold all three keys; an empty list only skips its table.
			ArrayList tempList  = (ArrayList)propHash.
						get(EnclosureManager.KEY_ENCL_TEMPERATURE);
			if(tempList.size() != 0)
			{	
				outBuffer.append("<table>");
		       		outBuffer.append("<tr>");  
	               		// The heading cell spans as many columns as there are readings. With three
	               		// temperatures, colspan is "3" and the title sits above the three
	               		// right-aligned cells of the next row.
	               		outBuffer.append("<td colspan=\""); 
	               		text = String.valueOf(tempList.size());
	               		outBuffer.append(text); 		
               			outBuffer.append("\">");
               			outBuffer.append("<font color=\"black\" size=3>");
                		outBuffer.append("<b>");
                		outBuffer.append(" Enclosure Temperature ");
                		outBuffer.append("</b>");
                		outBuffer.append("</font>");
                		outBuffer.append("</td>");
                		outBuffer.append("</tr>");	
                		outBuffer.append("<tr align = right>");
                		for(int i = 0; i < tempList.size(); i++)
				{
					outBuffer.append("		");
					outBuffer.append("<td nowrap>"); 
					outBuffer.append("	"); 
				// Each temperature entry is shown through String.valueOf, so the cell holds the
				// toString text of whatever object the list contains.
				text = String.valueOf(tempList.get(i));
					outBuffer.append(text); 
					outBuffer.append("	"); 
			outBuffer.append("</td>"); 
					outBuffer.append("		"); 
				}
				outBuffer.append("</tr>"); 
				outBuffer.append("</table>");
				outBuffer.append("<br>");
				outBuffer.append("<br>");
 			}
			
			ArrayList fanList  = (ArrayList)propHash.
						get(EnclosureManager.KEY_ENCL_FANS);
			if(fanList.size() != 0)
			{		
				outBuffer.append("<table>");		
		       		outBuffer.append("<tr>");  
	               		outBuffer.append("<td colspan=\""); 
				text = String.valueOf(fanList.size());
	               		outBuffer.append(text); 		
               			outBuffer.append("\">");
               			outBuffer.append("<font color=\"black\" size=3>");
                		outBuffer.append("<b>");
                		outBuffer.append(" Fans Status ");
                		outBuffer.append("</b>");
                		outBuffer.append("</font>");
                		outBuffer.append("</td>");
                		outBuffer.append("</tr>");
				outBuffer.append("<tr>");
				for(int i = 0; i < fanList.size(); i++)
				{
                		// Fan entries are used as image paths: each becomes the src of a 40 by 40
                		// image, with one cell per fan in a single row.
                		outBuffer.append("<td>");
				outBuffer.append("<img src=\"");	
				text = String.valueOf(fanList.get(i));
				outBuffer.append(text);
				outBuffer.append("\" width=40 height=40>");
				outBuffer.append("</td>");
				}
				outBuffer.append("</tr>");
				outBuffer.append("</table>");
				outBuffer.append("<br>");
				outBuffer.append("<br>");
			}
			ArrayList powerList = (ArrayList)propHash.
						get(EnclosureManager.KEY_ENCL_POWERSUPPLY);
			if(powerList.size() != 0)
			{
				outBuffer.append("<table>");	
		       		outBuffer.append("<tr>");  
	               		outBuffer.append("<td colspan=\""); 
	               		text = String.valueOf(powerList.size());
	               		outBuffer.append(text); 		
               			outBuffer.append("\">");
               			outBuffer.append("<font color=\"black\" size=3>");
                		outBuffer.append("<b>");
                		outBuffer.append(" PowerSupply Status ");
                		outBuffer.append("</b>");
                		outBuffer.append("</font>");
                		outBuffer.append("</td>");
                		outBuffer.append("</tr>");
				outBuffer.append("<tr>");
				for(int i = 0; i < powerList.size(); i++)
				{
					// Power supply entries are also image paths, but they are drawn at natural
					// size because no width or height is given.
					outBuffer.append("<td>");
					outBuffer.append("<img src=\"");
					text = String.valueOf(powerList.get(i));	
					outBuffer.append(text);
					outBuffer.append("\">");
					outBuffer.append("</td>");
				}
				outBuffer.append("</tr>");
				outBuffer.append("</table>");
				outBuffer.append("<br>");
				outBuffer.append("<br>");
			}
			
			// The general section is always written when the hashtable exists. It has a header row
			// of five labels and a value row in the same order, so a new column needs a matching
			// cell in both rows.
			outBuffer.append("<font color=\"black\" size=3>");
                	outBuffer.append("<b>");
                	outBuffer.append(" General Properties ");
                	outBuffer.append("</b>");
                	outBuffer.append("</font>");
        		outBuffer.append("<table border=1 cellpadding=0 cellspacing=0>");
			outBuffer.append("<tr bgcolor=#28628E>");
			outBuffer.append("<td align=\"center\">");
			outBuffer.append("<font color=white>");
			outBuffer.append("<b>");
			outBuffer.append("Firmware Revision");
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");

			outBuffer.append("<td align=\"center\">");
			outBuffer.append("<font color=white>");
			outBuffer.append("<b>");
			outBuffer.append("Power on Min");
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");

			outBuffer.append("<td align=\"center\">");
			outBuffer.append("<font color=white>");
			outBuffer.append("<b>");
			outBuffer.append("Power Cycles");
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");

			outBuffer.append("<td align=\"center\">");
			outBuffer.append("<font color=white>");
			outBuffer.append("<b>");
			outBuffer.append("Product ID");
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");

			outBuffer.append("<td align=\"center\">");
			outBuffer.append("<font color=white>");
			outBuffer.append("<b>");
			outBuffer.append("Vendor ID");
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");
			outBuffer.append("</tr>");
			outBuffer.append("<tr>");
			outBuffer.append("<td align=\"center\">");
			outBuffer.append("<font color=\"blue\">");
			outBuffer.append("<b>");
			// A missing key makes get return null, which String.valueOf renders as the text "null"
			// in the cell instead of failing.
			text = String.valueOf(propHash.
				get(EnclosureManager.KEY_ENCL_FIRMWARE));
			outBuffer.append(text);
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");

			outBuffer.append("<td align=\"center\">");
			outBuffer.append("<font color=\"blue\">");
			outBuffer.append("<b>");
			text =  String.valueOf(propHash.
				get(EnclosureManager.KEY_ENCL_POWERONMIN));
			outBuffer.append(text);
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");

			outBuffer.append("<td align=\"center\">");
			outBuffer.append("<font color=\"blue\">");
			outBuffer.append("<b>");
			text = String.valueOf(propHash.
				get(EnclosureManager.KEY_ENCL_POWERCYCLE));
			outBuffer.append(text);
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");
	
			outBuffer.append("<td align=\"center\">");
			outBuffer.append("<font color=\"blue\">");
			outBuffer.append("<b>");
			text = String.valueOf(propHash.
				get(EnclosureManager.KEY_ENCL_PRODUCTID));
			outBuffer.append(text);
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");
			
			outBuffer.append("<td align=\"center\">");
			outBuffer.append("<font color=\"blue\">");
			outBuffer.append("<b>");
			text = String.valueOf(propHash.
				get(EnclosureManager.KEY_ENCL_VENDORID));
			outBuffer.append(text);
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");
			outBuffer.append("</tr>");					
			outBuffer.append("</table>");

		}
		else
                {
                        outBuffer.append("<Font color=\"red\" size=\"4\">");
                        outBuffer.append(" No Properties Found ");
                        outBuffer.append("</font>");
                }
                // The closing tags follow both branches, so the page is closed whether or not
                // properties were found.
                outBuffer.append("</body>");
                outBuffer.append("</html>");
	}	
}
