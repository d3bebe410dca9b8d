/*
 * Writes the closing "Step 4 of 4" preview page of a configuration wizard as HTML into the
 * caller's StringBuffer. AMIService takes the JavaRAID object from the response and always writes
 * the head first. It then asks that object's PageSequenceEnforcer whether page 23 may be shown now
 * and whether its objects are ready. If both are true, it marks page 23 current and writes
 * side-by-side tables built from the configuration manager's physical and logical view vectors,
 * followed by a form that posts to FireOperations.jsp. Otherwise it sets the enforcer back to page
 * 1 and writes a script that loads index.jsp with an error flag in the top window.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
 * Implements AMIServletInterface through its one method, which returns nothing and produces the
 * whole page only by appending to the buffer it is given.
 */
public class ConfDisplayintel implements AMIServletInterface
{
  /**
   * Scratch holder for each dynamic piece of markup just before it is appended. Its value is
   * overwritten by the next piece, so nothing reads it later.
   */
  private String fragment = null;
  /**
   * Reassigned from the response at the start of every AMIService call. The page enforcer and both
   * view vectors are read through it.
   */
  private JavaRAID javaraid;

  /**
   * The head section is appended before the page check, so the table branch and the redirect
   * branch both follow the same head in the buffer.
   */
  public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
  {
    javaraid = response.getJavaRAIDObject();
    outBuffer.append("<html>");
    outBuffer.append("<head>");
    outBuffer.append("<TITLE>");
    outBuffer.append(" Configuration Wizard ");
    outBuffer.append("</TITLE>");
    // An Expires value of 0 tells the browser to treat the page as already expired, so the preview
    // is fetched again rather than taken from cache.
    outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
 	outBuffer.append("<STYLE TYPE='text/css'>");
	outBuffer.append("A:hover {color:#FF0000;}");
	outBuffer.append("</STYLE>");
    outBuffer.append("<script language=\"javascript\">");
    outBuffer.append("<!--//-->");
    outBuffer.append("</script>");
    outBuffer.append("</HEAD>");


    JavaRAID raidOperations = javaraid;
    PageSequenceEnforcer pageEnforcer = raidOperations.getPageEnforcer();
	
	// Both checks must pass for the preview to be drawn. setCurrentPage(23) runs only in that
	// case, and the else branch sets page 1 instead.
	int currentPage = 23;
    if((pageEnforcer.CanDisplayPageNow(currentPage))&&(pageEnforcer.areObjectsReadyForPage(currentPage)))
    {
			pageEnforcer.setCurrentPage(currentPage);

		outBuffer.append("<body bgcolor=");
		
		// The OEM ID is used directly as an index into ALL_PAGES_BG_COLOR, so it must lie within
		// that array's bounds or this line throws ArrayIndexOutOfBoundsException.
		fragment = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
		outBuffer.append(fragment);
		outBuffer.append(">");


		outBuffer.append(" ");
		outBuffer.append("<CENTER>");
		outBuffer.append("<form method=post action=");
		
		// The form target goes through response.encodeURL, the same way as the index.jsp address
		// in the redirect branch.
		fragment = String.valueOf(response.encodeURL("FireOperations.jsp"));
		outBuffer.append(fragment);
		outBuffer.append(" >");

		outBuffer.append("<TABLE WIDTH=100%>");
		outBuffer.append(" ");
		outBuffer.append("<TR>");

		outBuffer.append("<TD ALIGN=\"LEFT\" WIDTH=35%>");//row1
		
		outBuffer.append("<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">");
		outBuffer.append("<FONT COLOR=\"black\" size=4>");	
		outBuffer.append("<B>");
		outBuffer.append(" Configuration Preview:"); 
		outBuffer.append("</FONT>");

		outBuffer.append("</TD>");
		outBuffer.append("<TD>");
		outBuffer.append("<FONT COLOR=black>");

	 	outBuffer.append("This is the configuration defined. Click Accept to save this configuration.");
		outBuffer.append("</B>");
		outBuffer.append("</FONT>");
		outBuffer.append(" ");
		outBuffer.append("</TD>");
		outBuffer.append(" ");		
		outBuffer.append("</TR>");
		outBuffer.append(" ");
		outBuffer.append("</TABLE>");


		outBuffer.append("<TABLE WIDTH=100% border=1 cellpadding=0 cellspacing=0>");

		outBuffer.append("<TR>");
		outBuffer.append("<TD BGCOLOR=\"#28628E\" ALIGN=\"CENTER\">");	
		outBuffer.append("<B>");	
		outBuffer.append("<FONT COLOR=white>");
		outBuffer.append("Physical Drives");
		outBuffer.append("</FONT>");
		outBuffer.append("</B>");
		outBuffer.append("</TD>");

		outBuffer.append("<TD BGCOLOR=\"#28628E\" WIDTH=50%  ALIGN=\"CENTER\">");
		outBuffer.append("<B>");
		outBuffer.append("<FONT COLOR=white>");
		outBuffer.append("Logical Drives");
		outBuffer.append("</FONT>");
		outBuffer.append("</B>");
		outBuffer.append("</TD>");
		outBuffer.append("</TR>");
		outBuffer.append(" ");

		outBuffer.append("<TRvalign=top>");
		outBuffer.append("<TD valign=top>");

		outBuffer.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 valign=top>");

		// Each element of the physical view is itself a Vector, and its element 0 is written as an
		// image source. When the view is null, no rows are written, but the surrounding table tags
		// are still closed below.
		Vector pdView  = javaraid.getConfigurationManager().getPhysicalViewVector();
		if (pdView != null)
		{
			int num=pdView.size();
			for(int j=0;j<num;j++)
			{									
				Vector pdVec = (Vector) pdView.elementAt(j);    //calling pd image

				outBuffer.append("<tr valign=top>");
				outBuffer.append("\t");
				outBuffer.append("<td>");

				outBuffer.append("<IMG SRC= \"");

				// Each element is cast to String, so a non-String element throws
				// ClassCastException. A null element is printed as the text "null".
				fragment = String.valueOf((String)pdVec.elementAt(0));	
				outBuffer.append(fragment);

				outBuffer.append("\" border=0>");
				outBuffer.append("</td>");

				outBuffer.append("\t");
				outBuffer.append("<td ALIGN=left valign=top>");

				outBuffer.append("\t\t");
				outBuffer.append("<font size=2>");
						
				// A row with six or more entries is shown as "e1:e2 State:e3", and entries 4
				// onward are not printed. A shorter row shows only entry 1. For example, a row of
				// exactly five entries prints just its entry 1 text. Either branch needs at least
				// two entries, or elementAt throws.
				if(pdVec.size() > 5)
				{		
				

					fragment = String.valueOf((String)pdVec.elementAt(1));	
					outBuffer.append(fragment);
					outBuffer.append(":");

					fragment = String.valueOf((String)pdVec.elementAt(2));	
					outBuffer.append(fragment);
					
					fragment = new String(" State:");	
					outBuffer.append(fragment);

					fragment = String.valueOf((String)pdVec.elementAt(3));	
					outBuffer.append(fragment);

					outBuffer.append(" \t\t");  
			 	}		
			 	else		
			 	{
		 			outBuffer.append("\t\t\t\t");  

		 			fragment = String.valueOf((String)pdVec.elementAt(1));	
		 			outBuffer.append(fragment);

					outBuffer.append("\t\t"); 

				}//end innermost else
   		 		outBuffer.append("\t");

				outBuffer.append("</font>");	
				outBuffer.append("\t\t");
				outBuffer.append("</td>");
				outBuffer.append("\t");

				outBuffer.append("</tr>");

			}// TR for loop close
		}

		outBuffer.append("</table>");
		outBuffer.append("</TD>");
		outBuffer.append("<TD  ALIGN=\"CENTER\">");
		outBuffer.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 >");
		//code for logical drives

		Vector ldView  = javaraid.getConfigurationManager().getLogicalViewVector();				
		if(ldView !=null)
		{
			int numOfElements = ldView.size();
		
			for(int j=0;j<numOfElements;j++)
			{//element==row

				Vector vec = (Vector) ldView.elementAt(j);    //calling of images
				outBuffer.append("<tr>");
				outBuffer.append("\t");
				outBuffer.append("<td>");

				outBuffer.append("<IMG SRC= \"");

				fragment = String.valueOf((String)vec.elementAt(0));	
				outBuffer.append(fragment);

				outBuffer.append("\" border=0>");
				outBuffer.append("</td>");

				outBuffer.append("\t");
				outBuffer.append("<td ALIGN=left>");

				outBuffer.append("\t\t");
				outBuffer.append("<font size=2>");
						
				// The same six-entry threshold applies here. A logical row of six entries prints
				// entries 1 to 3, while a five-entry row prints entry 1 alone.
				if(vec.size() > 5)
				{		

					fragment = String.valueOf((String)vec.elementAt(1));	
					outBuffer.append(fragment);
					outBuffer.append(":");

					fragment = String.valueOf((String)vec.elementAt(2));	
					outBuffer.append(fragment);


					fragment = new String(" State:");	
					outBuffer.append(fragment);

					fragment = String.valueOf((String)vec.elementAt(3));	
					outBuffer.append(fragment);
	  				outBuffer.append(" \t\t");  
      			}//end if

		 		else		
		 		{
		 			outBuffer.append("\t\t\t\t");  

		 			fragment = String.valueOf((String)vec.elementAt(1));	
					outBuffer.append(fragment);

					outBuffer.append("\t\t");  
	 			 }//end innermost else
   		 		outBuffer.append("\t");

				outBuffer.append("</font>");	
				outBuffer.append("</td>");
				outBuffer.append("</tr>");
			}// for loop close
		} //ldView != null

		outBuffer.append("</table>");
		outBuffer.append("</TD>");
		outBuffer.append(" ");
		outBuffer.append("</TR>");
		outBuffer.append(" ");
		outBuffer.append("</TABLE>");

		outBuffer.append("<TABLE WIDTH=100% BORDER=\"0\">");
		outBuffer.append("<TR>");
		outBuffer.append(" ");
		outBuffer.append("<TD ALIGN=\"RIGHT\">");

		// The param1 checkbox starts checked. Browsers leave an unchecked box out of the posted
		// form, so FireOperations.jsp receives param1=1 only while the box stays ticked.
		outBuffer.append("<input type=\"hidden\" name=\"numFields\" value=\"1\">");
	 	outBuffer.append("</input>");
		outBuffer.append("<INPUT TYPE=\"checkbox\" NAME=\"param1\" value=\"1\" checked>");
		outBuffer.append("<FONT COLOR=blue>");
		outBuffer.append(" ");
		outBuffer.append("<b>");
		fragment = new String("Initialize New Drives");
		outBuffer.append(fragment);
		outBuffer.append("</b>");
		outBuffer.append("</FONT>");
		outBuffer.append("</input>");

		// deviceType and deviceId are fixed hidden values that are posted with every submit,
		// whichever button is pressed.
		outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");		fragment = new String("deviceType");	
		outBuffer.append(fragment);
		outBuffer.append(" VALUE=");

		fragment = new String("4");
		outBuffer.append(fragment);
		outBuffer.append(" >");

		outBuffer.append("<INPUT TYPE=\"hidden\" NAME=");
		fragment = new String("deviceId");
		outBuffer.append(fragment);
		outBuffer.append(" VALUE=");
		fragment = new String("3");
		outBuffer.append(fragment);
		outBuffer.append(">");

		// A new value from JavaRAID.getNextRandom is written on every render, so each form posts
		// its own RANDOM value.
		outBuffer.append("<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=");	      
		fragment = String.valueOf(JavaRAID.getNextRandom());
		outBuffer.append(fragment);
		outBuffer.append(" >");

		// All three buttons share the name Submit. The receiving page can tell them apart only by
		// the posted value: Back, Accept or Cancel.
		outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
		fragment = new String("Submit");
		outBuffer.append(fragment);
		outBuffer.append(" VALUE=");
		fragment = new String("Back");
		outBuffer.append(fragment);
		outBuffer.append(" >");

		outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
		fragment = new String("Submit");
		outBuffer.append(fragment);
		outBuffer.append(" VALUE=");
		fragment = new String("Accept");
		outBuffer.append(fragment);
		outBuffer.append(" >");

		outBuffer.append("<INPUT TYPE=\"Submit\" NAME=");
		fragment = new String("Submit");
		outBuffer.append(fragment);
		outBuffer.append(" VALUE=");
		fragment = new String("Cancel");
		outBuffer.append(fragment);
		outBuffer.append(" >");
		outBuffer.append("</TD>");
		outBuffer.append(" ");	
		outBuffer.append("</TR>");
		outBuffer.append("</TABLE>");
		outBuffer.append(" ");
		outBuffer.append("<TABLE WIDTH=100% BORDER=\"1\"VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">");
		outBuffer.append("<TR>");
		outBuffer.append("<TD ALIGN=\"LEFT\" WIDTH=70% >");
		outBuffer.append("<FONT COLOR=white>");
		outBuffer.append("Click Accept to save configuration.");
		outBuffer.append("</FONT>");
		outBuffer.append("</TD>");
		outBuffer.append("<TD ALIGN=\"RIGHT\">");
		outBuffer.append("<FONT COLOR=white>");
		outBuffer.append("Step 4 of 4");
		outBuffer.append("</font>");
		outBuffer.append(" ");
		outBuffer.append("</TD>");
		outBuffer.append(" ");
		outBuffer.append("</TR>");
		outBuffer.append(" ");
		outBuffer.append("</TABLE>");
		outBuffer.append("</form>");
		outBuffer.append("</CENTER>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
     }
     // the page may not be shown now: send the browser back to the start page
     else
     {
		    // The enforcer is reset to page 1 before the script is written. This branch writes no
		    // body, only the script and a closing html tag after the head written earlier.
		    pageEnforcer.setCurrentPage(1);
            outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            // Assigning top.location.href replaces the whole top-level window, not just the
            // current frame, with index.jsp?error=yes.
            fragment = response.encodeURL("index.jsp?error=yes");
 	        outBuffer.append("top.location.href = \"");
            outBuffer.append(fragment);
            outBuffer.append("\";");
            outBuffer.append("</SCRIPT>");
            outBuffer.append("</HTML>");
       }
    }
}
