/*
 * Renders a read-only HTML property page for one drive. It takes the JavaRAID object carried on
 * the response, asks its operations manager for a property Hashtable, and writes each value into a
 * two-column table inside a fixed page shell. AMIService is the only entry point; it appends the
 * head, script helpers and a body whose background color depends on the OEM id before it looks up
 * any property. When the manager returns no table, a red message replaces the property layout, but
 * the opening and closing HTML are written either way.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Hashtable;

import pages.IDERAIDPages.IDEPhysicalDriveManager;

import unnamed.JavaRAID;

/**
 * Both fields are rewritten on each AMIService call, and nothing read during a call depends on a
 * value left over from a previous call.
 */
public class IDEPhysicalProperty implements AMIServletInterface{
	
	/**
	 * Scratch holder for each value just before it is appended; it is reassigned for every field
	 * rendered.
	 */
	private String text=null;
	/**
	 * Taken from the response at the start of AMIService; it supplies the operations manager that
	 * yields the property table.
	 */
	private JavaRAID javaraid;
	
	/**
	 * Does no setup; AMIService fills in all state.
	 */
	public IDEPhysicalProperty(){
	}
	/**
	  * Writes the properties page of an IDE physical drive.
	  *@ param request HTTP request
	  *@ param response HTTP response holding the JavaRAID object
	  *@ param outBuffer buffer receiving the generated HTML
	  */
	public void AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer outBuffer) {
		
		// This must come before the property lookup below, which dereferences this field. If the
		// response held no JavaRAID object, that lookup would throw a NullPointerException after
		// the head and body tag were already in outBuffer.
		javaraid  = response.getJavaRAIDObject();
		
outBuffer .append("<html>");
outBuffer .append("<head>");
outBuffer .append("<TITLE>");
	/* title */
outBuffer .append("JavaRAID");
outBuffer .append("</TITLE>");
outBuffer .append("<SCRIPT language=\"Javascript\">");
// mouseOn and mouseOff have identical bodies, each swapping the src of the named image;
// confirmOperation returns the user's answer to a confirm dialog.
outBuffer .append("function mouseOn(imageName,src){"+
	"\tdocument.images[imageName].src = src;"+
"}"+
"function mouseOff(imageName,src){"+
	"\tdocument.images[imageName].src = src;"+
"}"+
"function confirmOperation(messageStr){"+
	"    if(confirm(messageStr))"+
	"      return true;"+
	"    else"+
	"      return false;"+
"}");
outBuffer .append("</SCRIPT>");
outBuffer .append("</HEAD>");
outBuffer .append("<body  bgcolor=");
// The background color is read from an array indexed by the OEM id, so the id must lie between 0
// and the array length minus one or the lookup throws ArrayIndexOutOfBoundsException. The
// empty-string prefix turns the element into text, so a null element prints as null.
text = new String(""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
outBuffer .append(text);
outBuffer .append(">");

		// This one call fetches every value shown below; the table is keyed by constants from
		// IDEPhysicalDriveManager.
		Hashtable hash=javaraid.getOperationsManager ().getPropertyHash(2);

		// A null table is the only case that skips the property layout. An empty but non-null
		// table still renders every row, each showing null, and Capacity shows null MB.
		if(hash!=null){

// The outer table has one 270-pixel-high row. Its left cell holds an inner label/value table of
// eight properties, and its right cell holds the connection, a disk image, the model and the
// serial number.
outBuffer .append("<TABLE WIDTH=100%  BORDER=\"1\" CELLPADDING=0 CELLSPACING=1>");
outBuffer .append("<TR   HEIGHT=\"270\">");
outBuffer .append("<TD WIDTH=50%  VALIGN=\"TOP\" ALIGN=\"LEFT\">");
outBuffer .append("<table width=\"100%\" cellpadding=0 cellspacing=0>");
outBuffer .append("<tr>");
// The header image spans both inner columns, so this colspan must match the two cells used by
// every property row below.
outBuffer .append("<td colspan=2 align=center>");
outBuffer .append("<IMG SRC=\"images/prop1.gif\" BORDER=\"0\">");
outBuffer .append("</td>");
outBuffer .append("</tr>");
outBuffer .append("  ");
// Each property row follows the same pattern: a right-aligned black label cell and a blue value
// cell, each half the inner table width. Adding a property means copying one such block and
// changing the label and the key.
outBuffer .append("<tr>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\" align=right>");
outBuffer .append("    ");
outBuffer .append("<font color=\"black\" size=3>");
outBuffer .append("<b>");
outBuffer .append("Firmware :");
outBuffer .append("</b>");
outBuffer .append("    ");
outBuffer .append("</font>");
outBuffer .append("  ");
outBuffer .append("</td>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\">");
outBuffer .append("  ");
outBuffer .append("<font color=\"#0000FF\" size=2>");
outBuffer .append("<b>");
outBuffer .append("  ");
// Concatenating with an empty string converts whatever object the table holds through its
// toString. A missing key makes get return null, which appears on the page as the text null rather
// than throwing.
text = new String(""+hash.get(IDEPhysicalDriveManager.KEY_FIRMWARE));
outBuffer .append(text);
outBuffer .append("</b>");
outBuffer .append("  ");
outBuffer .append("</font>");
outBuffer .append("</td>");
outBuffer .append("</tr>");
outBuffer .append("  ");
outBuffer .append("<tr>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\" align=right>");
outBuffer .append("    ");
outBuffer .append("<font color=\"black\" size=3>");
outBuffer .append("<b>");
outBuffer .append("Status :");
outBuffer .append("</b>");
outBuffer .append("    ");
outBuffer .append("</font>");
outBuffer .append("  ");
outBuffer .append("</td>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\">");
outBuffer .append("  ");
outBuffer .append("<font color=\"#0000FF\" size=2>");
outBuffer .append("<b>");
outBuffer .append("  ");
text = new String(""+hash.get(IDEPhysicalDriveManager.KEY_STATUS));
outBuffer .append(text);
outBuffer .append("</b>");
outBuffer .append("  ");
outBuffer .append("</font>");
outBuffer .append("</td>");
outBuffer .append("</tr>");
outBuffer .append("  ");
outBuffer .append("<tr>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\" align=right>");
outBuffer .append("    ");
outBuffer .append("<font color=\"black\" size=3>");
outBuffer .append("<b>");
outBuffer .append("Errors :");
outBuffer .append("</b>");
outBuffer .append("    ");
outBuffer .append("</font>");
outBuffer .append("  ");
outBuffer .append("</td>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\">");
outBuffer .append("  ");
outBuffer .append("<font color=\"#0000FF\" size=2>");
outBuffer .append("<b>");
outBuffer .append("  ");
text = new String(""+hash.get(IDEPhysicalDriveManager.KEY_ERRORS));
outBuffer .append(text);
outBuffer .append("</b>");
outBuffer .append("  ");
outBuffer .append("</font>");
outBuffer .append("</td>");
outBuffer .append("</tr>");
outBuffer .append("  ");
outBuffer .append("<tr>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\" align=right>");
outBuffer .append("    ");
outBuffer .append("<font color=\"black\" size=3>");
outBuffer .append("<b>");
outBuffer .append("Smart Status :");
outBuffer .append("</b>");
outBuffer .append("    ");
outBuffer .append("</font>");
outBuffer .append("  ");
outBuffer .append("</td>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\">");
outBuffer .append("  ");
outBuffer .append("<font color=\"#0000FF\" size=2>");
outBuffer .append("<b>");
outBuffer .append("  ");
text = new String(""+hash.get(IDEPhysicalDriveManager.KEY_SMART_STATUS));
outBuffer .append(text);
outBuffer .append("</b>");
outBuffer .append("  ");
outBuffer .append("</font>");
outBuffer .append("</td>");
outBuffer .append("</tr>");
outBuffer .append("  ");
outBuffer .append("<tr>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\" align=right>");
outBuffer .append("    ");
outBuffer .append("<font color=\"black\" size=3>");
outBuffer .append("<b>");
outBuffer .append("Logical Drive :");
outBuffer .append("</b>");
outBuffer .append("    ");
outBuffer .append("</font>");
outBuffer .append("  ");
outBuffer .append("</td>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\">");
outBuffer .append("  ");
outBuffer .append("<font color=\"#0000FF\" size=2>");
outBuffer .append("<b>");
outBuffer .append("  ");
text = new String(""+hash.get(IDEPhysicalDriveManager.KEY_LOGICAL_DRIVE));
outBuffer .append(text);
outBuffer .append("</b>");
outBuffer .append("  ");
outBuffer .append("</font>");
outBuffer .append("</td>");
outBuffer .append("</tr>");
outBuffer .append("  ");
outBuffer .append("<tr>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\" align=right>");
outBuffer .append("    ");
outBuffer .append("<font color=\"black\" size=3>");
outBuffer .append("<b>");
outBuffer .append("Capacity :");
outBuffer .append("</b>");
outBuffer .append("    ");
outBuffer .append("</font>");
outBuffer .append("  ");
outBuffer .append("</td>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\">");
outBuffer .append("  ");
outBuffer .append("<font color=\"#0000FF\" size=2>");
outBuffer .append("<b>");
outBuffer .append("  ");
text = new String(""+hash.get(IDEPhysicalDriveManager.KEY_CAPACITY));
outBuffer .append(text);
// The stored capacity gets a fixed MB suffix with no conversion, so a stored 40960 renders as
// 40960 MB; the value must already be in megabytes.
outBuffer .append(" MB");
outBuffer .append("</b>");
outBuffer .append("  ");
outBuffer .append("</font>");
outBuffer .append("</td>");
outBuffer .append("</tr>");
outBuffer .append("  ");
outBuffer .append("<tr>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\" align=right>");
outBuffer .append("    ");
outBuffer .append("<font color=\"black\" size=3>");
outBuffer .append("<b>");
outBuffer .append("Transfer Mode :");
outBuffer .append("</b>");
outBuffer .append("    ");
outBuffer .append("</font>");
outBuffer .append("  ");
outBuffer .append("</td>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\">");
outBuffer .append("  ");
outBuffer .append("<font color=\"#0000FF\" size=2>");
outBuffer .append("<b>");
outBuffer .append("  ");
text = new String(""+hash.get(IDEPhysicalDriveManager.KEY_TRANSFER_MODE));
outBuffer .append(text);
outBuffer .append("</b>");
outBuffer .append("  ");
outBuffer .append("</font>");
outBuffer .append("</td>");
outBuffer .append("</tr>");
outBuffer .append("  ");
outBuffer .append("<tr>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\" align=right>");
outBuffer .append("    ");
outBuffer .append("<font color=\"black\" size=3>");
outBuffer .append("<b>");
outBuffer .append("Part Of Array :");
outBuffer .append("</b>");
outBuffer .append("    ");
outBuffer .append("</font>");
outBuffer .append("  ");
outBuffer .append("</td>");
outBuffer .append("  ");
outBuffer .append("<td width=\"50%\">");
outBuffer .append("  ");
outBuffer .append("<font color=\"#0000FF\" size=2>");
outBuffer .append("<b>");
outBuffer .append("  ");
text = new String(""+hash.get(IDEPhysicalDriveManager.KEY_PART_OF_ARRAY));
outBuffer .append(text);
outBuffer .append("</b>");
outBuffer .append("  ");
outBuffer .append("</font>");
outBuffer .append("</td>");
outBuffer .append("</tr>");
outBuffer .append("</table>");
outBuffer .append("</TD>");
// This is the right cell of the outer table: the connection label in brown with its value in blue,
// then the disk image, then the model and serial number under one blue font tag.
outBuffer .append("<TD  ALIGN=\"CENTER\">");
outBuffer .append("<FONT COLOR=brown>");
outBuffer .append("<B>");
outBuffer .append(" Connection : ");
outBuffer .append("</B>");
outBuffer .append("</Font>");
outBuffer .append("<font color=\"blue\">");
outBuffer .append(" ");
// The same null-to-text conversion as in the property rows applies here and to the model and
// serial values.
text = new String(""+hash.get(IDEPhysicalDriveManager.KEY_CONNECTION));
outBuffer .append(text);
outBuffer .append(" ");
outBuffer .append("</FONT>");
outBuffer .append("</B>");
outBuffer .append("<BR>");
outBuffer .append("&nbsp;");
outBuffer .append("<BR>");
outBuffer .append("<IMG SRC=\"images/Disk.gif\" BORDER=\"0\">");
outBuffer .append("<BR>");
outBuffer .append(" &nbsp;");
outBuffer .append("<BR>");
outBuffer .append(" &nbsp;");
outBuffer .append("<BR>");
outBuffer .append(" &nbsp;");
outBuffer .append("<FONT COLOR=BLUE>");
outBuffer .append("<B>");
outBuffer .append("Model :");
outBuffer .append("</B>");
outBuffer .append(" ");
text = new String(""+hash.get(IDEPhysicalDriveManager.KEY_MODEL));
outBuffer .append(text);
outBuffer .append("<BR>");
outBuffer .append(" &nbsp;");
outBuffer .append("<B>");
outBuffer .append("Serial Number :");
outBuffer .append("</B>");
outBuffer .append(" ");
text = new String(""+hash.get(IDEPhysicalDriveManager.KEY_SERIAL_NUMBER));
outBuffer .append(text);
outBuffer .append("<BR>");
outBuffer .append(" &nbsp; ");
outBuffer .append("</FONT>");
outBuffer .append(" ");
outBuffer .append("</TD>");
outBuffer .append(" ");
outBuffer .append("</TR>");
outBuffer .append("<BR>");
outBuffer .append("</TABLE>");
		
		}
		
else{
// This is reached only when getPropertyHash returned null; the body and html closing tags are
// still appended below.
outBuffer .append("<font color = red size =5>");
outBuffer .append("No properties found ");
outBuffer .append("</font>");
}
// Runs after both branches and closes the body and html elements opened before the property
// lookup.
outBuffer .append("</body>");

outBuffer .append("</html>");
}

}
