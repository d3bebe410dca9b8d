/*
 * Renders an advanced-options form that posts to FireOperations through an encoded URL. The user
 * picks one of two radio choices under the name deviceOper: value 1 for advanced settings or 2 for
 * a firmware update. The form also posts a fresh random value, deviceType 9 and the Submit button.
 * Background colours come from a per-OEM table indexed by JavaRAID.getOEM_ID().
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class AdvOptions implements AMIServletInterface {
	private String str= null ;
       public void AMIService(RALMEFENRequest request,RALMEFENResponse response, StringBuffer out) {
			
		javaraid = response.getJavaRAIDObject(); 
out.append	("<html>");
out.append	("<head>");
out.append	("<TITLE>");
out.append	(" JavaRAID Version 1.01 - Configuration");
out.append	("</TITLE>");
out.append	("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
out.append	("</HEAD>");
out.append	("<body  bgcolor=");

// The OEM ID picks the entry of ALL_PAGES_BG_COLOR, so it must be a valid index of that array; the
// inner table below repeats the same lookup.
str = new String( "" ).concat(String.valueOf( CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] ));
out.append	(str);
out.append	(">");
out.append	("<form action=");

// encodeURL turns FireOperations.jsp into mnrptc?axbtmh=FireOperations and appends the session key
// and a random value, so the post is dispatched to that page within this session.
str = new String( "" ).concat(  response.encodeURL( "FireOperations.jsp"   ) );
out.append	(str);
out.append	(" method=\"post\">");
out.append	("<table border=1 cellpadding=0 cellspacing=0>");
out.append	("<tr>");
out.append	("<td>");
out.append	("<TABLE WIDTH=100%  bgcolor=");

str = new String( "" ).concat( String.valueOf( CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] ));
out.append	(str);
out.append	(" CELLPADDING=0 CELLSPACING=0>");
out.append	("<TR>");
out.append	(" ");
out.append	("<TD COLSPAN=\"3\" bgcolor=\"#28628E\"  align=center>");
out.append	("<FONT COLOR=\"#ffffff\" size=4>");
out.append	("<B>");
out.append	(" ADVANCED OPTIONS ");
out.append	("</FONT>");
out.append	("</TD>");
out.append	(" ");
out.append	("</TR>");
out.append	("<TR>");
out.append	(" ");
out.append	("<TD WIDTH=20%  ROWSPAN=\"4\">");
out.append	("<IMG SRC=\"images/config.gif\" BORDER=\"1\">");
out.append	("</TD>");
out.append	("</TR>");
out.append	("<TR>");
out.append	(" ");
out.append	("<TD ALIGN=\"LEFT\" width=30%>");
// This button is marked checked, so a submit without a user choice still posts deviceOper=1.
out.append	("<INPUT TYPE=\"radio\" NAME=\"");

str = new String( "" ).concat( "deviceOper" );
out.append	(str);
out.append	("\" VALUE=\"");

str = new String( "" ).concat(  "1"  );
out.append	(str);
out.append	("\" checked>");
out.append	("<FONT COLOR=black>");
out.append	("<b>");
out.append	(" Advanced Settings ");
out.append	("</b>");
out.append	(" ");
out.append	("</FONT>");
out.append	("</TD>");
out.append	("<TD ALIGN=\"LEFT\">");
out.append	("<FONT COLOR=black>");
out.append	("Allows you to set RaidServer Name,Log file Directory and Firmware file Directory");
out.append	("</FONT>");
out.append	("</TD>");
out.append	("</TR>");
out.append	("<TR HEIGHT=70>");
out.append	(" ");
out.append	("<TD ALIGN=\"LEFT\">");
// It shares its name with the first radio button, so the browser posts only one of the two values.
out.append	("<INPUT TYPE=\"radio\" NAME=\"");

str = new String( "" ).concat(  "deviceOper"  );
out.append	(str);
out.append	("\" VALUE=\"");

str = new String( "" ).concat(  "2"  );
out.append	(str);
out.append	("\" >");
out.append	("<FONT COLOR=black>");
out.append	("<b>");
out.append	("Update Firmware ");
out.append	("</b>");
out.append	("</FONT>");
out.append	("</TD>");
out.append	(" ");
out.append	("<TD ALIGN=\"LEFT\">");
out.append	("<FONT COLOR=black>");
out.append	(" Allows you to Update new Firmware for RAID Controller ");
out.append	("</FONT>");
out.append	("</TD>");
out.append	(" ");
out.append	("</TR>");
out.append	("<tr>");
out.append	("<td colspan=3 align=\"right\">");
out.append	("<input type=\"hidden\" name=\"random\" value=\"");

 // Each render of the form writes a new value from JavaRAID.getNextRandom().
 str = new String( "" ).concat(  String.valueOf( JavaRAID.getNextRandom() ) );
out.append	(str);
out.append	("\" >");
out.append	("<input type=\"hidden\" name=\"");

// This field is posted with deviceOper, so the receiving page gets both fields in the same
// request.
str = new String( "" ).concat(  "deviceType" );
out.append	(str);
out.append	("\" value=\"");

 str = new String( "" ).concat(  "9" );
out.append	(str);
out.append	("\" >");
out.append	("<input type=\"submit\" name=\"");
// The submit button's own name and value, Submit=Next, are posted too.
str = new String( "" ).concat(  "Submit" );
out.append	(str);
out.append	("\" value=\"");

 str = new String( "" ).concat(  "Next" );
out.append	(str);
out.append	("\" >");
out.append	("</tr>");
out.append	(" ");
out.append	("</TABLE>");
out.append	("</td>");
out.append	("</tr>");
out.append	("</table>");
out.append	(" ");
out.append	("</form>");
out.append	("<BR>");
out.append	("</body>");
		}
	private JavaRAID javaraid;

}
