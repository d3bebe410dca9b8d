/*
 * Renders the HTML page that shows one logical drive's properties and offers operations on it.
 * AMIService first asks the page sequence enforcer whether this page may be shown now. If not, it
 * resets the sequence to page 1 and writes a script that sends the browser to the start page.
 * Otherwise it reads the drive's property and migration tables from the operations manager and
 * writes a table with three parts: a form for drive and RAID migration changes, a form for the
 * read, write and I/O policies, and a list of operation links. The forms and links all target
 * FireOperations.jsp with a fresh random number from JavaRAID.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import pages.LogicalDriveManager;
import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

/**
 * Generates the logical drive property page.
 */
public class LogicalProperty implements AMIServletInterface {
	/**
	 * Scratch holder that is reassigned at almost every step before being appended. After a call
	 * it only keeps the last value written, so nothing should read it as state.
	 */
	private String text = null;

	/**
	 * Set at the start of every AMIService call from the response, so it always refers to the
	 * object of the latest request handled by this instance.
	 */
	private JavaRAID javaraid;

	/**
	 * No setup is done here; the JavaRAID object is only available once a response is passed to
	 * AMIService.
	 */
	public LogicalProperty() {
	}

	/**
	 * Writes the property page of the selected logical drive into the buffer.
	 * 
	 * @param req
	 *            RALMEFENRequest
	 * @param res
	 *            RALMEFENResponse
	 * @param sb
	 *            output buffer
	 */
	public void AMIService(RALMEFENRequest req, RALMEFENResponse res,
			StringBuffer sb) {
		// Every later call goes through this object: the page enforcer, the operations manager and
		// the access check.
		javaraid = res.getJavaRAIDObject();

		sb.append("<html>");
		sb.append("<head>");
		sb.append("<TITLE>");
		sb.append(" MegaRAID JavaRAID");
		sb.append("</TITLE>");
		sb.append("</HEAD>");

		javaraid.getPageEnforcer();
		// This page's number in the sequence. The same number is used for both checks and is then
		// stored as the current page.
		int currentPage = 10;
		// Both conditions must hold. If the page is out of order or its objects are not ready, the
		// else branch redirects instead of rendering.
		if (javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)
				&& javaraid.getPageEnforcer().areObjectsReadyForPage(
						currentPage)) {
			javaraid.getPageEnforcer().setCurrentPage(currentPage);

			// The background color is picked from the shared array by the OEM id, so the id must
			// be a valid index into ALL_PAGES_BG_COLOR.
			text = String.valueOf(String
					.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID
							.getOEM_ID()]));
			sb.append("<body bgcolor=").append(text);
			sb.append(" alink=#0033FF link=#990033 vlink=#990033>");

			// fetches the logical drive properties
			Hashtable hash = javaraid.getOperationsManager()
					.getPropertyHash(3);

			// Form target for both forms and the base of every operation link. Its random number
			// is drawn once, so both forms post to the same URL.
			String fireOperation = "FireOperations.jsp?random="
					.concat(String.valueOf(JavaRAID
							.getNextRandom()));

			// This page with its own random number, passed through JavaRAID.encode. It is sent as
			// a hidden field and also handed to getAllowedOpList.
			String successPage = "LogicalProperty.jsp?random=".concat(String
					.valueOf(String.valueOf(JavaRAID.getNextRandom())));
			successPage = JavaRAID.encode(successPage);
			// Set only when at least one selectable operation is written: removing drives,
			// migrating RAID level, or adding drives. The Go button depends on it.
			boolean bFlagToDisplayGoButton = false;

			if (hash != null) {

				sb.append("      ")
						.append("<div align=\"center\" >")
						.append("<center>")
						.append("      ");

				// Unboxed directly, so a missing device id key throws a NullPointerException
				// before any table markup beyond the opening div is written.
				int deviceId = ((Integer) hash
						.get(LogicalDriveManager.KEY_DEVICE_ID)).intValue();

				Hashtable migrateHash = javaraid.getOperationsManager()
						.getMigrationHash(deviceId);

				// Opens the table and the left cell of the first row, which lists RAID level,
				// state, size and stripe size from the property table.
				sb
						.append("      ")
						.append(
								"<table border=\"1\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">")
						.append("        ").append("<tr>").append(
								"            ").append("<td>").append(
								"            ").append(
								"<img src=\"images/prop1.gif\" width=\"120\" height=\"36\">")
						.append("<br>").append(
								"            &nbsp; &nbsp; &nbsp; ").append(
								"<font color=\"blue\">").append("<b>").append(
								"RAID            Level : ").append("</b>")
						.append("</font>");
				// Property values are cast to String and appended as they are; a null value is
				// written as the text "null" by StringBuffer.
				text = (String) hash
						.get(LogicalDriveManager.KEY_TYPE_RAID_LEVEL);

				sb.append(text).append("            ").append(
						"<font color=\"blue\">").append("<b>").append(
						"State : ").append("</b>").append("</font>");
				text = (String) hash
						.get(LogicalDriveManager.KEY_TYPE_STATE);

				sb
						.append(text)
						.append("</font>")
						.append("<br>")
						.append("            &nbsp; &nbsp; &nbsp; ")
						.append("<font color=\"blue\">")
						.append("<b>")
						.append("Size : ")
						.append("</b>")
						.append("</font>");
				text = (String) hash
						.get(LogicalDriveManager.KEY_TYPE_SIZE);

				sb.append(text).append("            ").append(
						"<font color=\"blue\">").append("<b>").append(
						"Stripe Size : ").append("</b>").append("</font>");
				text = (String) hash
						.get(LogicalDriveManager.KEY_TYPE_STRIPE_SIZE);

				// The stripe size value is followed by a literal "B".
				sb.append(text).append("B ").append("</font>").append(" ")
						.append("<br>")
						.append("            &nbsp;").append(
								"</td>").append(
								"            ").append(
								"<td valign=\"top\" rowspan=3 bgcolor=");
				// The right cell spans three rows and holds the operations form, using the same
				// OEM background color as the body.
				text = (CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID
						.getOEM_ID()]);

				sb.append(text).append(">").append(
						"            ").append("<form action=");
				// res.encodeURL is applied to the form action here and again for the second form,
				// while successPage and errorLink go through JavaRAID.encode instead.
				text = res.encodeURL(fireOperation);

				sb.append(text).append(" method=\"post\">").append(
						"             ")
						.append("<INPUT TYPE=\"hidden\" NAME=");
				text = "deviceType";

				sb.append(text).append(" VALUE=");
				// Device type 3 matches the type passed to getPropertyHash and getAllowedOpList,
				// so the posted form refers to the same kind of device.
				text = String.valueOf(3);

				sb.append(text).append(" >").append("             ").append(
						"<INPUT TYPE=\"hidden\" NAME=");
				text = "deviceId";

				sb.append(text).append(" VALUE=");
				// Same device id that was unboxed above, written again as text from the table
				// value.
				text = String
						.valueOf(String
								.valueOf((Integer) hash
										.get(LogicalDriveManager.KEY_DEVICE_ID)));

				sb
						.append(text)
						.append(">")
						.append(
								"              ")
						.append(
								"<input type=\"hidden\" name=\"")
						.append(
								text = "successPage")
						.append("\" value=\"")
						.append(
								text = String.valueOf(String
										.valueOf(successPage)))
						.append("\" >").append("</input>").append(
								"              ");
				// Error target that forwards back to this page with a fixed message. It is encoded
				// like successPage before being placed in a hidden field.
				String errorLink = "error.jsp?forward=LogicalProperty.jsp&msg=Operation Failed";
				errorLink = JavaRAID.encode(errorLink);

				// numFields is 5 because this form always tries to send param1 to param5: param1
				// is the chosen operation radio, param2 the drives to remove, param3 the target
				// RAID level, param4 the drives to add and param5 the new RAID level.
				sb
						.append("              ")
						.append("<input type=\"hidden\" name=\"")
						.append(
								text = "errorPage")
						.append("\" value=\"").append(
								text = String.valueOf(String
										.valueOf(errorLink))).append("\" >")
						.append("</input>")
						.append("              ")
						.append(
								"<input type=\"hidden\" name=\"numFields\" value=\"5\">")
						.append("</input>").append(
								"            ");
				// displays the remove pds controls if they are available
				ArrayList pdList = (ArrayList) migrateHash
						.get(LogicalDriveManager.KEY_REMOVE_PDS);
				// Element 0 of this list is a status string, and the elements from index 1 on are
				// lists holding a display name at index 0 and an Integer id at index 1.
				if (pdList != null) {
					String allowed = (String) pdList.get(0);
					// The check ignores case. When the status matches, a "Remove Physical Drive"
					// radio with value 6 is written; otherwise the drives are only listed under a
					// plain heading.
					if (allowed
							.equalsIgnoreCase("allowed")) {
						bFlagToDisplayGoButton = true;

						sb
								.append("            ")
								.append(
										"<input type=radio name=\"param1\" value=\"")
								.append(
										text = "6")
								.append("\" checked>").append(
										"            ").append(
										"<font color=\"black\">").append(
										"<b>").append(
										" Remove Physical Drive").append(
										"<b>").append("</font>").append(
										"            ").append("</input>")
								.append(
										"                ");
					} else {
						sb
								.append("            ")
								.append("<font color=\"black\">").append("<b>")
								.append(" Constituent Physical Drives").append(
										"<b>").append("</font>").append(
										"                ");
					}

					sb
							.append("            ")
							.append("<br>")
							.append(
									"<select name=\"param2\" multiple size=\"5\" col=\"33\">")
							.append("            ");
					// Starts at 1 to skip the status string in element 0; each option's value is
					// the drive id and its text is the drive name.
					for (int i = 1; i < pdList.size(); ++i) {
						ArrayList pd = (ArrayList) pdList.get(i);
						sb
								.append("                ")
								.append("<option value=\"")
								.append(
										text = String.valueOf(String
												.valueOf((Integer) (pd
														.get(1)))))
								.append("\" ");

						if (i == 0) {
							sb.append(" selected ");
						}
						sb.append(" >").append(
								text = String.valueOf(String
										.valueOf((String) pd.get(0))))
								.append("</option>").append(
										"              ");
					}
				} else {
					// With no removal list a hidden param2 of 0 is written, so the posted form
					// still carries that field.
					sb.append("              ");
					sb
							.append("<input type=hidden name=\"param2\" value=\"0\">");

					sb.append("              ");
				}
				sb.append("            ").append("</select>").append("<br>")
						.append("<br>").append("            ");

				// displays the migrate RAID levels if available
				ArrayList raidList = (ArrayList) migrateHash
						.get(LogicalDriveManager.KEY_RAID_LEVELS);
				// Size must be above 1 because element 0 is skipped. For a list of 3 entries,
				// options come from entries 1 and 2, and entry 1 is preselected.
				if (raidList != null && raidList.size() > 1) {
					// Each of these radios is written with "checked", so if several are shown the
					// browser settles the preselection among them.
					bFlagToDisplayGoButton = true;

					sb
							.append("            ")
							.append(
									"<input type=radio name=\"param1\" value=\"")
							.append(
									text = "3")
							.append("\" checked>").append(
									"<font color=\"black\">").append("<b>")
							.append(" RAID Migration to ").append("<b>")
							.append("</font>").append(" ").append(
									"</input >").append("            ");

					sb
							.append("<select name=\"param3\">").append(
									"            ");
					for (int i = 1; i < raidList.size(); ++i) {
						ArrayList raidLevel = (ArrayList) raidList.get(i);
						sb.append("                ").append(
								"<option value=\"")
								.append(
										text = String.valueOf(String
												.valueOf((Integer) raidLevel
														.get(1))))
								.append("\" ");

						if (i == 1) {
							sb.append(" selected ");
						}

						sb
								.append(" >")
								.append(
										text = String.valueOf(String
												.valueOf((String) raidLevel
														.get(0))))
								.append("</option>").append(
										"              ");
					}
				} else {
					// Without at least one migration target, param3 is sent as a hidden 0.
					sb.append("              ");
					sb
							.append("<input type=hidden name=\"param3\" value=\"0\">");
					sb.append("              ");
				}
				sb.append("            ").append("</select>").append("<br>")
						.append("<br>").append("            ");

				// displays the add Physical device controls if they are
				// available
				ArrayList pdReadyList = (ArrayList) migrateHash
						.get(LogicalDriveManager.KEY_ADD_PDS);
				// Unlike the removal list, every element here is a drive entry, so the loop starts
				// at 0 and the first drive is preselected.
				if (pdReadyList != null) {
					bFlagToDisplayGoButton = true;

					sb
							.append("            ")
							.append(
									"<input type=radio name=\"param1\" value=\"")
							.append(
									text = "7")
							.append("\" checked>").append(
									"<font color=\"black\">").append("<b>")
							.append(" Add Physical Drives").append("<b>")
							.append("</font>").append(" ").append(
									"</input >").append("            ");

					// Multiple selection lets several ready drives be added in one submit; the
					// radio value 7 marks this operation in param1.
					sb
							.append("<br>")
							.append(
									"<select name=\"param4\" multiple size=\"5\" col=\"33\" >")
							.append("            ");
					for (int i = 0; i < pdReadyList.size(); ++i) {
						ArrayList pd = (ArrayList) pdReadyList.get(i);
						sb
								.append("                ")
								.append("<option value=\"")
								.append(
										text = String.valueOf(String
												.valueOf((Integer) (pd
														.get(1)))))
								.append("\" ");

						if (i == 0) {
							sb.append(" selected ");
						}

						sb.append(" >").append(
								text = String.valueOf(String
										.valueOf((String) pd.get(0))))
								.append("</option>").append(
										"              ");
					}
				} else {
					// With no ready drives, param4 is sent as a hidden 0.
					sb.append("              ");
					sb
							.append("<input type=hidden name=\"param4\" value=\"0\">");
					sb.append("              ");
				}
				sb.append("            ").append("</select>").append("<br>")
						.append("            ");

				// displays the new Possible RAID levels controls if available
				ArrayList newRAIDList = (ArrayList) migrateHash
						.get(LogicalDriveManager.KEY_RAID_LEVELS_POSSIBLE);
				// The new RAID level choice only appears when drives can also be added. If this
				// list qualifies but the ready list is null, neither the select nor a hidden
				// param5 is written.
				if (newRAIDList != null && newRAIDList.size() > 1) {

					if (pdReadyList != null) {
						sb
								.append("            ")
								.append("<font color=\"black\">").append("<b>")
								.append(
										" New RAID Level&nbsp;:&nbsp;&nbsp;&nbsp; ")
								.append("<b>").append("</font>").append(
										"            ");

						sb
								.append("<select name=\"param5\">").append(
										"            ");

						// Starts at 0 even though size must exceed 1 to get here, so every entry
						// becomes an option and entry 0 is preselected.
						for (int i = 0; i < newRAIDList.size(); ++i) {
							ArrayList raidLevel = (ArrayList) newRAIDList
									.get(i);
							sb.append("                ")
									.append("<option value=\"")
									.append(
											text = String
													.valueOf(String
															.valueOf((Integer) raidLevel
																	.get(1))))
									.append("\" ");

							if (i == 0) {
								sb.append(" selected ");
							}

							sb.append(" >").append(
									text = String.valueOf(String
											.valueOf((String) raidLevel.get(0))))
									.append("</option>").append(
											"              ");
						}
						sb.append("            ").append("</select>").append(
								"<br>").append("<br>").append("            ");

					}
				} else {
					// When the list is missing or has at most one entry, param5 is sent as a
					// hidden 0.
					sb.append("            ");
					sb
							.append("<input type=hidden name=\"param5\" value=\"0\">");
					sb.append("            ");
				}

				sb
						.append(
								"            &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
										+ "            &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
										+ "            &nbsp;            ");

				// Go and Reset appear only when the user has full access and at least one radio
				// was written. Example: a removal list with status "NotAllowed" and no migration
				// or ready lists makes the first group false, so no buttons appear.
				if ((pdList == null
						|| !((String) pdList.get(0))
								.equalsIgnoreCase("NotAllowed")
						|| raidList != null || pdReadyList != null)
						&& javaraid.getDalneFen().isAllAccess() && (bFlagToDisplayGoButton == true)) {

					sb
							.append("\t\t\t\t\t")
							.append(
									"<input type=\"submit\" name=\"Submit\" value=\"Go\">")
							.append("</input>")
							.append("\t\t\t\t\t")
							.append(
									"<input type=\"reset\" value=\"Reset\">")
							.append("</input>").append("<br>").append("<br>")
							.append("\t\t\t\t\t");
				}
				// Closes the first form and row, then opens the second row with a new form that
				// posts to the same FireOperations URL.
				sb.append("            ").append("</form>").append(
						"            ").append("</td>").append(
						"        ").append("</tr>").append(
						"        ").append("<tr>")

						.append("            ").append("<td>").append(
								"             ").append("<form action=");

				text = res.encodeURL(fireOperation);

				sb
						.append(text)
						.append(" method=\"post\">")

						.append("             ")
						.append("<INPUT TYPE=\"hidden\" NAME=");
				text = "deviceType";

				sb.append(text).append(" VALUE=");
				text = String.valueOf(3);

				sb.append(text).append(" >").append("             ").append(
						"<INPUT TYPE=\"hidden\" NAME=");
				text = "deviceId";

				sb.append(text).append(" VALUE=");
				text = String
						.valueOf(String
								.valueOf((Integer) hash.get(LogicalDriveManager.KEY_DEVICE_ID)));

				sb.append(text).append(">").append("             ").append(
						"<INPUT TYPE=\"hidden\" NAME=");
				// deviceOper 2 is set only in this second form, which lets the two posts be told
				// apart even though both reuse the param1 to param3 names.
				text = "deviceOper";

				sb
						.append(text)
						.append(" VALUE=")
						.append(
								text = "2")
						.append(">")
						.append(
								"           ")
						.append(
								"<img src=\"images/policy.gif\" width=\"98\" height=\"32\">")
						.append("<br>").append(
								"            &nbsp; ").append("<br>")
						.append("            ").append(
								"<font color=\"blue\">").append("<b>").append(
								"Read--->").append("&nbsp;").append("</b>")
						.append("</font>").append(
								"<font color=\"black\">").append(
								"            ").append(
								"<input type=\"radio\" name=").append(
								text = "param1").append(
								"            ");
				// Each radio is marked checked when the stored policy byte equals its value.
				// Example: a read policy byte of 1 checks only "Normal", so an unchanged submit
				// sends back the current setting.
				text = String
						.valueOf(String
								.valueOf(((Byte) (hash
										.get(LogicalDriveManager.KEY_TYPE_READ_POLICY))).byteValue() == 0 ? "checked"
										: ""));

				// Radio values are the same byte codes that are compared: read uses 0, 1 or 2,
				// write uses 0 or 4, and I/O cache uses 0 or 8. A stored byte outside these leaves
				// its group with nothing checked.
				sb
						.append(text)
						.append(" value=")
						.append(
								text = "0")
						.append(
								">")
						.append(
								" Read Ahead            ")
						.append(
								"<input type=\"radio\" name=")
						.append(
								text = "param1")
						.append(
								"            ")
						.append(
								text = String
										.valueOf(String
												.valueOf(((Byte) (hash
														.get(LogicalDriveManager.KEY_TYPE_READ_POLICY))).byteValue() == 1 ? "checked"
														: "")))
						.append(
								" value=")
						.append(
								text = "1")
						.append(
								" >")
						.append(
								" Normal            ")
						.append(
								"<input type=\"radio\" name=")
						.append(
								text = "param1")
						.append(
								"            ")
						.append(
								text = String
										.valueOf(String
												.valueOf(((Byte) (hash
														.get(LogicalDriveManager.KEY_TYPE_READ_POLICY))).byteValue() == 2 ? "checked"
														: "")))
						.append(
								" value=")
						.append(
								text = "2")
						.append(
								" >")
						.append(
								"Adaptive            ")
						.append(
								"</font>")
						.append(
								"<br>")
						.append(
								"            ")
						.append(
								"<font color=\"blue\">")
						.append(
								"<b>")
						.append(
								"Write--->")
						.append(
								" ")
						.append("</b>").append("</font>").append(
								"<font            color=\"black\">")

						.append(
								"<input type=\"radio\" name=").append(
								text = "param2").append(
								"            ").append(
								text = String
										.valueOf(String
												.valueOf(((Byte) (hash
														.get(LogicalDriveManager.KEY_TYPE_WRITE_POLICY)))

														.byteValue() == 0 ? "checked"
														: ""))).append("            value=")
						.append(
								text = "0").append(
								" >").append(
								" Back            ")
						.append(
								"<input type=\"radio\" name=").append(
								text = "param2").append(
								"            ").append(
								text = String
										.valueOf(String
												.valueOf(((Byte) (hash
														.get(LogicalDriveManager.KEY_TYPE_WRITE_POLICY)))

														.byteValue() == 4 ? "checked"
														: ""))).append("            value=")
						.append(
								text = "4").append(
								" >").append(" Thru ").append(
								"</font>").append("<br>")
						.append(
								"            ").append(
								"<font color=\"blue\">").append("<b>").append(
								"I/O--->").append(
								"                     &nbsp;&nbsp;&nbsp;               ")
						.append("</b>").append("</font>").append(
								"<font            color=\"black\">")

						.append(
								"<input type=\"radio\" name=").append(
								text = "param3").append(
								"            ").append(
								text = String
										.valueOf(String
												.valueOf(((Byte) (hash
														.get(LogicalDriveManager.KEY_TYPE_CACHE_POLICY)))

														.byteValue() == 0 ? "checked"
														: ""))).append("            value=")
						.append(
								text = "0").append(" >")
						.append(" Cached            ")
						.append("<input type=\"radio\" name=")
						.append(
								text = "param3").append(
								"            ")
						.append(
								text = String
										.valueOf(String
												.valueOf(((Byte) (hash
														.get(LogicalDriveManager.KEY_TYPE_CACHE_POLICY)))

														.byteValue() == 8 ? "checked"
														: ""))).append("            value=")
						.append(
								text = "8").append(" >").append(
								" Direct ").append("</font>")
						.append("<br>").append(
								"            &nbsp; &nbsp; &nbsp; &nbsp;" +
										"&nbsp; &nbsp; &nbsp;" +
										"            &nbsp;&nbsp;" +
										"            ");

				// Without this permission the form gets no submit button, so the policy radios are
				// shown but cannot be posted from this page.
				boolean isChangePolicyAllowed = javaraid.getOperationsManager()
						.isChangePolicyAllowed(deviceId);

				if (isChangePolicyAllowed) {
					sb.append("            ").append("<br>")
							.append("\t\t\t\t&nbsp; &nbsp; &nbsp; &nbsp;" +
									"&nbsp; &nbsp; &nbsp;" +
									"            &nbsp;&nbsp;" +
									"&nbsp; &nbsp; &nbsp; &nbsp;" +
									"&nbsp; &nbsp; &nbsp;" +
									"            &nbsp;&nbsp;" +
									"&nbsp; &nbsp;             " +
									"\t\t\t\t\t\t").append("<input type=\"submit\" name=")

					.append(
										text = "Submit")
							.append(
									"            value=")
							.append(
									text = "Change")
							.append(
									"  >").append("            ");
				}
				// Closes the policy form and opens the third row, whose cell holds the list of
				// operation links.
				sb.append("            ").append("</form>").append(
						"             ")
						.append("</td>").append(
								"        ").append("</tr>").append(
								"        ").append("<tr>").append(
								"        ").append("<td valign=\"top\">").append(
								"<img src=\"images/oper.gif\" width=\"121\"" +
										"            height=\"32\">")

						.append("<b>").append("    ");

				// Read again from the same table, so it holds the same id used for the migration
				// table and the policy check.
				deviceId = ((Integer) hash
								.get(LogicalDriveManager.KEY_DEVICE_ID)).intValue();

				// Each inner Vector holds a label at index 0 and a query string at index 1. The
				// list depends on device type 3, this id and the success page.
				Vector vec = javaraid.getOperationsManager()
						.getAllowedOpList(3, deviceId,
								successPage);

				String parameter = "";

				if (vec != null) {
					// the first and the last entries are not links
					for (int i = 1; i < vec.size() - 1; i++) {
						Vector elm = (Vector) vec.elementAt(i);

						// Example: if the random number is 42 and the query string is q, the link
						// becomes FireOperations.jsp?random=42&q, and then goes through encodeURL.
						parameter = "FireOperations.jsp?random=".concat(

								String.valueOf(JavaRAID
										.getNextRandom()))
								.concat("&")
								.concat(
										String.valueOf(String
												.valueOf((String) (elm

														.elementAt(1)))));

						parameter = res.encodeURL(parameter);
						sb.append("\t ").append("<br>")
								.append("          ")
								.append("<font color=\"#990033\">").append(
										"\t ").append("<A href=").append(
										text = String.valueOf(String
												.valueOf(parameter)))
								.append(">")
								.append(
										text = String
												.valueOf(String

														.valueOf((String) elm.elementAt(0))))
								.append(" ").append("</A>")
								.append("          ")
								.append("</font>")
								.append("\t ");

					}
				}
				// Closes the last cell, the table and the centering wrappers opened before the
				// first row.
				sb.append("       ").append("</td>").append(
						"       ").append("</tr>").append(
						"    ").append("</table>")
						.append("    ").append("</center>")
						.append("</div>");
			} else {
				// Shown when the operations manager returns no property table for the drive; the
				// body is still closed below.
				sb.append("<font color = red size =5>");
				sb.append("No properties found ");
				sb.append("</font>");
			}
			// Reached from both the table branch and the no-properties branch, so the document is
			// always closed the same way.
			sb.append("</body>");
			sb.append("</html>");
		} else {
			// resets the page counter and sends the browser back to the
			// start page
			PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();

			javaraid.getPageEnforcer();
			// Page 1 is stored as the current page so the sequence restarts from the start page.
			int page = 1;
			pageEnforcer.setCurrentPage(page);

			// The redirect is done in the browser by a script rather than by the response, and it
			// assigns top.location so the whole window leaves any frame set.
			sb.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			String errorPage = "index.jsp?error=yes";
			errorPage = res.encodeURL(errorPage);
			text = errorPage;
			sb.append("top.location.href = \"").append(errorPage)
					.append("\";");
			sb.append("</SCRIPT>");
			// Only a closing HTML tag is written here, because the head was already opened and
			// closed before the page check and no body is written in this branch.
			sb.append("</HTML>");
		}
	}
}
