/*
 * Renders the adapter selection page, a form that posts the chosen adapter to FireOperations.jsp
 * in the top window. AMIService first asks the page enforcer whether page 3 may be shown now and
 * whether its objects are ready. If so, it records page 3 as current and writes one radio button
 * for each adapter other than the one now in use, labelled by adapter kind. Hidden fields carry a
 * random value, the device type and the pages for success and error. If the enforcer refuses, page
 * 1 becomes current and a script sends the top window to the index page with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class SelectAdapter implements AMIServletInterface
  {
  
  	/**
  	 * Scratch string that holds each value before it is appended; it is reassigned many times per
  	 * call.
  	 */
  	private String text=null;
	private JavaRAID javaraid;

    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
      {
		
		  javaraid = response.getJavaRAIDObject();
		  outBuffer.append("<html>");
			outBuffer.append("<head>");
				outBuffer.append("<title>");
					outBuffer.append("JavaRAID");		
					outBuffer.append("</title>");
				outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");			
			outBuffer.append("</SCRIPT>");
		outBuffer.append("</head>");
            javaraid.getPageEnforcer();
            // page number of the adapter selection page
            int currentPage = 3;
// Both checks must pass, and page 3 is set as current only after they do; a refused request
// instead leaves the enforcer on page 1.
if ( (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage))
       && (javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)))
{

            javaraid.getPageEnforcer().setCurrentPage(currentPage);
		 	outBuffer.append("<body  bgcolor=");
text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);		
			outBuffer.append(text);
					outBuffer.append(" link=\"#800000\" vlink=\"#800000\" alink=\"#800000\">");

		outBuffer.append("<table width=\"70%\" border=0 cellpadding=0 cellspacing=0 align=center>");
			outBuffer.append("<tr>");
				outBuffer.append("<td align=\"left\" valign=\"bottom\">");
					outBuffer.append("<BR>");
			outBuffer.append("<br>");
		outBuffer.append("</td>");
			outBuffer.append("<td align=\"center\">");
outBuffer.append(" ");
	outBuffer.append("<TABLE width=\"100%\">");
		outBuffer.append("<TR>");
			outBuffer.append("<TD>");
outBuffer.append(" ");
					outBuffer.append("<img src=\"images/space.gif\">");
				outBuffer.append("</TD>");
			outBuffer.append("</TR>");
outBuffer.append(" ");
		outBuffer.append("<TR>");
			outBuffer.append("<TD>");
outBuffer.append(" ");
				// The form sits in nested tables: an outer 70%-wide table, then a 3-pixel-bordered
				// box, then the 50%-wide form table below.
				outBuffer.append("<table cellpadding=0 cellspacing=0 border=3 WIDTH=100% bgcolor=");
text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);		
			outBuffer.append(text);
			outBuffer.append(">");
outBuffer.append(" ");
							outBuffer.append("<TR>");
								outBuffer.append("<TD align=center>");
outBuffer.append(" ");
								outBuffer.append("</TD>");
							outBuffer.append("</TR>");
outBuffer.append(" ");
							outBuffer.append("<tr>");
outBuffer.append("<td align=center>");
outBuffer.append("  ");
					outBuffer.append(		"<br>"
				+ 		"<br>"
				+ 		"<br>");
outBuffer.append("  ");
					outBuffer.append(		"<form method=post action=");
text = String.valueOf(response.encodeURL("FireOperations.jsp"));		
			outBuffer.append(text);
			// Target _top makes the post replace the whole window rather than only this frame.
			outBuffer.append(" target=\"_top\">");
outBuffer.append("  ");
					outBuffer.append("<table width=\"50%\" border=\"1\"  bgcolor=");
text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);		
			outBuffer.append(text);
					outBuffer.append(">");
						outBuffer.append("\t\t");
										outBuffer.append("<tr>");
										outBuffer.append("\t\t");
											outBuffer.append("<td align=center bgcolor=\"#28628E\" >");
											outBuffer.append("\t\t");
											outBuffer.append("<B>");
											outBuffer.append("<font color=\"#ffffff\" size=4>");
											outBuffer.append("Select Adapter");
											outBuffer.append("</font>");
											outBuffer.append("</B>");
										outBuffer.append("\t\t");
										outBuffer.append("</td>");
	
										outBuffer.append("\t\t");
										outBuffer.append("</tr>");
// The root object's ID is compared with the loop index, so it is treated as an adapter index; with
// 3 adapters and current ID 1, the list shows adapters 0 and 2.
int adapterCnt = javaraid.getServerSelect().getNumberOfAdapters();
int currentAdpNo = javaraid.getRootObjectManager().getRootObject().getID();
// Counts the buttons already written; only the first one written is checked, and that is not
// always adapter 0: with current ID 0, adapter 1 is preselected.
int incValue = 0;
// one radio button per adapter other than the current one; the first is preselected
for ( int i = 0; i < adapterCnt; i++ )
{
  if ( i != currentAdpNo )
  {
                  outBuffer.append("         \t");
                  outBuffer.append("<tr>");
							outBuffer.append("\t\t ");
							outBuffer.append("<td align=center>");
									outBuffer.append("\t\t ");
							outBuffer.append("<font color=\"#0000ff\" size=2>");
								outBuffer.append("<b>");
					outBuffer.append("              ");
    // Labels are chosen in this order: an IDE RAID adapter is always shown as IDE RAID System;
    // otherwise SoftRAID comes first, then an adapter without IDE over SCSI is a SCSI RAID
    // Controller, and one with IDE over SCSI is also shown as IDE RAID System.
    if ( !javaraid.isIDERaidAdapter(i) )
    {
      if ( javaraid.isSoftRAIDAdapter(i) )
      {
	  				outBuffer.append("\t\t");
	  				outBuffer.append("\t  ");
					outBuffer.append("<input type=radio Name=\"");
// Every branch uses the same field name, deviceId, so the radio buttons form one group and the
// browser submits only the selected adapter's index.
text = new String("deviceId");		
			outBuffer.append(text);
		outBuffer.append("\" value=\"");
text = String.valueOf(i);		
			outBuffer.append(text);
		outBuffer.append("\" ");
					if ( incValue == 0 )
					{
		  				outBuffer.append(" checked ");
					}
					outBuffer.append(" >");
					// The SoftRAID and SCSI labels carry the adapter index; the two IDE labels do
					// not.
					outBuffer.append("\t\t\t  SoftRAID Controller ");
						
text = String.valueOf(i);				
				outBuffer.append(text);
				outBuffer.append("\t\t\t ");
      }
		else if ( !javaraid.getIfIDEOverSCSI(i) )
      {
        outBuffer.append("\t\t ");
        outBuffer.append("<input type=radio Name=\"");
text = new String("deviceId");		
						outBuffer.append(text);
					outBuffer.append("\" value=\"");
						
text = String.valueOf(i);				
				outBuffer.append(text);
		outBuffer.append("\" ");
										if ( incValue == 0 )
										{
					  outBuffer.append(" checked ");
										}
				  outBuffer.append(" >");
				  outBuffer.append("\t\t SCSI RAID Controller ");
text = String.valueOf(i);
			outBuffer.append(text);
											outBuffer.append("              ");

      }
      else
      {
				outBuffer.append("\t\t\t\t\t");
				outBuffer.append("<input type=radio Name=\"");
				text = new String("deviceId");		
					outBuffer.append(text);
					outBuffer.append("\" value=\"");
							
text = String.valueOf(i);		
				outBuffer.append(text);
outBuffer.append("\" ");
			if ( incValue == 0 )
			{
				outBuffer.append(" checked ");
			}
outBuffer.append(" >");
outBuffer.append("\t\t\t\t\t IDE RAID System\t\t\t\t\t\t\t");
      }
    }
    else
    {
outBuffer.append(" \t\t ");
outBuffer.append("<input type=radio Name=\"");
text = new String("deviceId");		
		outBuffer.append(text);
		outBuffer.append("\" value=\"");                                                        
				
text = String.valueOf(i);		
		outBuffer.append(text);
		outBuffer.append("\" ");
						   if ( incValue == 0 )
						   {
outBuffer.append(" checked ");
						   }
outBuffer.append(" >");
outBuffer.append("\t\t IDE RAID System              ");
		
    }
		outBuffer.append("\t\t ");
		outBuffer.append("</b>");
					outBuffer.append("</font>");
					outBuffer.append("\t\t ");
				outBuffer.append("</td>");
				outBuffer.append("\t\t ");
				outBuffer.append("</tr>");
    // Incremented only for adapters that produced a button, and only after the checked test.
    incValue++;
  }
}

		outBuffer.append("              ");
		outBuffer.append("<tr>");
outBuffer.append("<td align=center>");
outBuffer.append("              ");
outBuffer.append("<input type=hidden name=\"random\" value =\"");
	
// A fresh random value for each rendering makes each submitted form differ.
text = String.valueOf(JavaRAID.getNextRandom());		
									outBuffer.append(text);
									outBuffer.append("\">");
outBuffer.append("              ");
outBuffer.append("<input type=hidden name=\"");		

text = new String("deviceType");		
									outBuffer.append(text);
								outBuffer.append("\" value =\"");
								
text = new String("6");		
outBuffer.append(text);
outBuffer.append("\">");
outBuffer.append("              ");
outBuffer.append("<input type=hidden name=\"");
								text = new String("successPage");		
											outBuffer.append(text);
								outBuffer.append("\" value =\"");
								
// The success and error page names go through JavaRAID.encode rather than response.encodeURL and
// are sent as plain form values, not as links.
text = String.valueOf(JavaRAID.encode("AdapterProgress.jsp"));		
			outBuffer.append(text);
		outBuffer.append("\">");
outBuffer.append("              ");
outBuffer.append("<input type=hidden name=\"");
										text = new String("errorPage");		
									outBuffer.append(text);
									outBuffer.append("\" value =");
					text = String.valueOf(JavaRAID.encode("index.jsp"));		
										outBuffer.append(text);
			
				outBuffer.append(" >");
outBuffer.append("              ");
outBuffer.append("<input type=\"submit\" name=\"Submit\" value=\"Submit\">");
outBuffer.append("              ");
outBuffer.append("<input type=\"reset\" value=\"Reset\">");
outBuffer.append(" ");
										outBuffer.append("</td>");
outBuffer.append("              ");
outBuffer.append("</tr>");
outBuffer.append(" ");
									outBuffer.append("</table>");
outBuffer.append(" ");
						outBuffer.append("</form>");
					outBuffer.append("<br>");
outBuffer.append(" ");
outBuffer.append("<br>");
outBuffer.append(" ");
outBuffer.append("<br>");
outBuffer.append("  ");
							outBuffer.append("</TD>");
				outBuffer.append("</TR>");
outBuffer.append("  ");
	   outBuffer.append("</TABLE>");
outBuffer.append(" ");
	outBuffer.append("</td>");
outBuffer.append("</tr>");
outBuffer.append(" ");

	outBuffer.append("</table>");
	outBuffer.append("</td>");
outBuffer.append("</tr>");
outBuffer.append("</table>");

outBuffer.append("</body>");
	outBuffer.append("</html>");
  

} 
else 
{

				 // On refusal, page 1 is made current before redirecting, and the script sets
				 // top.location so that the whole window, not just this frame, returns to the
				 // index page.
				 javaraid.getPageEnforcer();
// back to the index page
javaraid.getPageEnforcer().setCurrentPage(1);
outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");

text = response.encodeURL("index.jsp?error=yes");			
	
					outBuffer.append("top.location.href = \"");
						outBuffer.append(text);
							outBuffer.append("\";");

       outBuffer.append("</SCRIPT>");
	   			// Only the head and this script are written on this path; no body is produced.
	   			outBuffer.append("</HTML>");
  }
      
  }
  }
