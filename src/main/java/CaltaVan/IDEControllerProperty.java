/*
 * Builds a full HTML page that describes one IDE controller and appends it to the caller's buffer.
 * AMIService takes the JavaRAID object from the response and writes a head with a no-cache meta
 * tag, a hover style and two image-swap script functions. It then sets the body color from the
 * OEM-indexed color table and fetches a property Hashtable from the operations manager. When that
 * table exists, it writes a controller-number heading and two tables whose value cells are read by
 * IDEControllerManager key constants; otherwise it writes a red notice. The closing body and html
 * tags are written on both paths.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Hashtable;

import pages.IDERAIDPages.IDEControllerManager;

import unnamed.JavaRAID;

/**
 * Servlet-style page handler; each call appends one whole HTML document to outBuffer and returns
 * nothing.
 */
public class IDEControllerProperty implements AMIServletInterface
{
	/**
	 * Scratch text reused for each looked-up value just before it is appended; after a call it
	 * still holds the last text written.
	 */
	private String value = null;

	/**
	 * Reassigned at the start of every AMIService call from the response, so it always refers to
	 * the object of the current request.
	 */
	private JavaRAID javaraid;

	/**
	 * Writes the head, the body color, then either the two property tables or the red notice;
	 * request is not read.
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer)
	{
		// Must run before the property lookup below, which goes through this object's operations
		// manager.
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Adapter Property ");
		outBuffer.append("</TITLE>");
		// An Expires value of 0 makes the page count as already stale, so a reload fetches fresh
		// controller data instead of a cached copy.
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}");
		outBuffer.append("</STYLE>");
		// Image rollover functions for when the mouse pointer is over images
		outBuffer.append("<SCRIPT language=\"Javascript\">");
		// Both functions have the same body: each sets the named image's src to the given path, so
		// hover and un-hover differ only by the path passed in.
		outBuffer.append("function mouseOn(imageName,src){" +
						"\tdocument.images[imageName].src = src;" +
						"}" +	
						"function mouseOff(imageName,src){" +
						"\tdocument.images[imageName].src = src;" +
						"}");
		outBuffer.append("</SCRIPT>");
		outBuffer.append("</HEAD>");

		outBuffer.append("<body  bgcolor=");
		// The OEM id indexes the shared color array, so that array needs an entry for every id
		// JavaRAID.getOEM_ID can return, or an ArrayIndexOutOfBoundsException stops the page
		// part-way. The valueOf, concat and new String wrappers leave the text unchanged.
		value = new String("".concat(String
				.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID
						.getOEM_ID()]))));
		outBuffer.append(value);
		outBuffer.append(">");

		// The argument 1 is passed through as given; a null result selects the "No properties
		// found" branch, and no tables are written.
		Hashtable hash = javaraid.getOperationsManager()
				.getPropertyHash(1);

		// Controller properties
		if (hash != null)
		{

			outBuffer.append("<p>");
			outBuffer.append("<br>");
			outBuffer.append("<font color=\"black\" size=\"4\">");
			outBuffer.append("   ");
			outBuffer.append("<B>");
			outBuffer.append(" Controller No : ");
			// The stored value is cast to Integer, so a value of another type throws
			// ClassCastException; a missing key gives null, which String.valueOf turns into the
			// text "null".
			value = new String(
					"".concat(String
							.valueOf(String
									.valueOf((Integer) hash
											.get(IDEControllerManager.KEY_CONTROLLER_ID)))));
			outBuffer.append(value);
			outBuffer.append("</B>");
			outBuffer.append("</font>");
			outBuffer.append("<br>");
			outBuffer.append("</p>");

			// First table: one title row across all columns, then one row of labels and one row of
			// values.
			outBuffer
					.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
			outBuffer.append("      \t");
			outBuffer.append("<tr>");
			outBuffer.append("            ");
			// colspan 8 matches the eight label cells and the eight value cells below; adding or
			// removing a column means changing this number too.
			outBuffer.append("<td align=center "
					+ "colspan=\"8\" bgcolor=\"#28628E\">");
			outBuffer.append("\t    ");
			outBuffer.append("<font color=\"#ffffff\" size=4>");
			outBuffer.append("<b>");
			outBuffer.append("<I>");
			outBuffer.append("Properties");
			outBuffer.append("</i>");
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");
			outBuffer.append("        ");
			outBuffer.append("</tr>");
			outBuffer.append("\t\t");
			// Label order here (Model, Driver Version, Rom Version, Revision, Interrupt, Bus
			// Master Base Address, PCI BusID, Device ID) must match the order of the value cells
			// in the next row, because cells line up by position only.
			outBuffer.append("<tr>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\" size=3>");
			outBuffer.append("<b>");
			outBuffer.append("Model");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\">");
			outBuffer.append("<b>");
			outBuffer.append("Driver Version");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\">");
			outBuffer.append("<b>");
			outBuffer.append("Rom Version");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\">");
			outBuffer.append("<b>");
			outBuffer.append("Revision");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\">");
			outBuffer.append("<b>");
			outBuffer.append("Interrupt");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\">");
			outBuffer.append("<b>");
			outBuffer.append("Bus Master Base Address");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\">");
			outBuffer.append("<b>");
			outBuffer.append("PCI BusID");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\">");
			outBuffer.append("<b>");
			outBuffer.append("Device ID");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("</tr>");

			outBuffer.append("  \t\t");
			// Value row: each cell looks up one key in the same order as the labels above.
			outBuffer.append("<tr>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("\t\t\t");
			// Unlike the controller number, this value is not cast, so a value of any type prints
			// through its toString; for example, a missing key prints "null" rather than failing.
			value = new String("".concat(String
					.valueOf(String
							.valueOf(hash
									.get(IDEControllerManager.KEY_MODEL)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			// These runs of spaces and tabs only indent the generated source; browsers collapse
			// them, so they add at most one space before the value.
			outBuffer.append("                        ");
			value = new String(
					"".concat(String
							.valueOf(String
									.valueOf(hash
											.get(IDEControllerManager.KEY_DRIVER_VERSION)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("\t\t\t");
			value = new String("".concat(String
					.valueOf(String
							.valueOf(hash
									.get(IDEControllerManager.KEY_ROM_VERSION)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("\t\t\t");
			value = new String("".concat(String
					.valueOf(String
							.valueOf(hash
									.get(IDEControllerManager.KEY_REVISION)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("                        ");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("                        ");
			value = new String("".concat(String
					.valueOf(String
							.valueOf(hash
									.get(IDEControllerManager.KEY_INTERRUPT)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("\t\t\t");
			value = new String(
					"".concat(String
							.valueOf(String
									.valueOf(hash
											.get(IDEControllerManager.KEY_BUS_MASTER_BASE_ADDR)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("                        ");
			value = new String("".concat(String
					.valueOf(String
							.valueOf(hash
									.get(IDEControllerManager.KEY_PCI_BUS_ID)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("\t\t\t");
			value = new String("".concat(String
					.valueOf(String
							.valueOf(hash
									.get(IDEControllerManager.KEY_DEVICE_ID)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("</tr>");
			// Ends the eight-column table before the channel-address table starts.
			outBuffer.append("</table>");

			outBuffer.append("<br>");
			// Second table: four channel-address columns with a label row and a value row, and no
			// title row.
			outBuffer
					.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"100%\">");
			outBuffer.append("\t\t");
			outBuffer.append("<tr>");
			outBuffer.append("\t\t");
			// As in the first table, these four labels fix the column order that the value cells
			// below must follow.
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\" size=3>");
			outBuffer.append("<b>");
			outBuffer.append(" Primary Channel Base Address");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\">");
			outBuffer.append("<b>");
			outBuffer.append("Primary Channel Control Address");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\">");
			outBuffer.append("<b>");
			outBuffer.append("Secondary Channel Base Address");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"black\">");
			outBuffer.append("<b>");
			outBuffer.append("Secondary Channel Control Address");
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("                 ");
			outBuffer.append("</tr>");

			outBuffer.append("                 ");
			outBuffer.append("<tr>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("\t\t\t");
			// Same lookup-and-stringify pattern as the first table; each value is appended as raw
			// text inside the cell.
			value = new String(
					"".concat(String
							.valueOf(String
									.valueOf(hash
											.get(IDEControllerManager.KEY_PRIM_CHAN_BASE_ADDR)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("                        ");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("                        ");
			value = new String(
					"".concat(String
							.valueOf(String
									.valueOf(hash
											.get(IDEControllerManager.KEY_PRIM_CHAN_CONTL_ADDR)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<td align=center >");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("\t\t\t");
			value = new String(
					"".concat(String
							.valueOf(String
									.valueOf(hash
											.get(IDEControllerManager.KEY_SEC_CHAN_BASE_ADDR)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<td align=center>");
			outBuffer.append("\t\t\t");
			outBuffer.append("<font color=\"#0000FF\" size=2>");
			outBuffer.append("<b>");
			outBuffer.append("                        ");
			value = new String(
					"".concat(String
							.valueOf(String
									.valueOf(hash
											.get(IDEControllerManager.KEY_SEC_CHAN_CONTL_ADDR)))));
			outBuffer.append(value);
			outBuffer.append("</b>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</font>");
			outBuffer.append("\t\t\t");
			outBuffer.append("</td>");
			outBuffer.append("              ");
			outBuffer.append("</tr>");
			outBuffer.append("</table>");
		} else
		{
			// Neither the heading nor the tables are written on this path, only this notice.
			outBuffer.append("<font color = red size =5>");
			outBuffer.append("No properties found ");
			outBuffer.append("</font>");
		}

		// Reached on both branches, so the document is always closed.
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
