/*
 * Checks the IDE adapter's views and jobs through Browser sessions on a RAID server stub set up
 * with one IDE system. Each test first calls ide, which logs in on adapter 0, switches to adapter
 * 1 with select and reopens the left menu, so that later link lookups see the IDE menu. Device
 * items go through deviceOp, which opens a device menu and follows the FireOperations redirect.
 * The progress and progressUntilEnd helpers call the status and IDEGetProgress pages in the order
 * the frames call them. Every helper session is added to the sessions list its caller passes in.
 */
package CaltaVan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.Browser;
import testutil.StandInCase;

/** J1-J4, J2 and J23-J29 on an IDE RAID adapter system (stand-in: one MegaRAID adapter, then one IDE system). */
public class IdeViewJobsTest extends StandInCase {

	/**
	 * The general menu (type 0, id 99) that holds the SelectAdapter, config, rescan and other
	 * general items; every helper opens menuleftframe with these parameters.
	 */
	static final String MENU = "menuType=0&menuId=99";

	/**
	 * Runs once for the class: the stub gets one IDE system and a progress.seconds value of 3, and
	 * all tests make their sessions from this one browser.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Properties stub = new Properties();
		stub.setProperty("ide.systems", "1");
		stub.setProperty("progress.seconds", "3");
		browser = new Browser(stub, new Properties());
	}

	/** a new session logged in on adapter 0 (SCSI), kept in sessions to be closed */
	static Browser login(Browser base, List<Browser> sessions, boolean full) throws Exception {
		// The copy constructor shares the stub and web server but starts without a session key, so
		// each login gets a separate session.
		Browser b = new Browser(base);
		// Recorded before the login, so the session is kept even when the assertion below fails.
		sessions.add(b);
		// Full access logs in with the password "secret" and view only with an empty password;
		// scanToMain walks the scan pages to Main, whose frameset must name Devices_Frame.
		assertTrue(b.scanToMain(b.follow(b.login(full, full ? "secret" : ""))).contains("Devices_Frame"));
		return b;
	}

	/** SelectAdapter from the menu, submitted with deviceId: the page after the submit */
	static String select(Browser b, String deviceId) throws Exception {
		String select = b.get(b.link(b.open("menuleftframe", MENU), "SelectAdapter"));
		// The assertion message is the page text, which shows which device ids were offered when
		// the one asked for is missing.
		assertTrue(Browser.text(select), select.contains("Name=\"deviceId\" value=\"" + deviceId + "\""));
		// The deviceId value replaces the form's own value, and follow takes the script redirect,
		// so callers can check where it leads (for the IDE system, axbtmh=Main with no
		// adapterScan).
		return b.follow(b.submit(select, 0, Collections.singletonMap("deviceId", deviceId)));
	}

	/** a new session switched to the IDE adapter system deviceId, at its menu as the browser shows it */
	static Browser ide(Browser base, List<Browser> sessions, boolean full, String deviceId) throws Exception {
		Browser b = login(base, sessions, full);
		// scanToMain returns at once when the page already leads to Main, as it does after
		// selecting the IDE system.
		b.scanToMain(select(b, deviceId));
		// Reloads the left menu after the switch, in this session, so the menu links that follow
		// come from the new adapter.
		b.open("menuleftframe", MENU);
		return b;
	}

	/**
	 * Device id 1 is the IDE system in the select list; id 0 is the SCSI adapter that login starts
	 * on.
	 */
	private Browser ide(boolean full) throws Exception {
		return ide(browser, sessions, full, "1");
	}

	/** the page of a general menu item */
	static String menuItem(Browser b, String page) throws Exception {
		return b.get(b.link(b.open("menuleftframe", MENU), page));
	}

	/** an item of a device menu (menu.jsp): FireOperations with deviceOper, then its redirect */
	static String deviceOp(Browser b, int menuType, int id, int oper) throws Exception {
		String menu = b.open("menu", "menuType=" + menuType + "&menuId=" + id);
		// The pattern skips the other parameters up to deviceOper, and the lookahead needs a
		// further parameter after the number, so oper 1 does not match a link with deviceOper=11.
		return b.follow(b.get(b.link(menu, "FireOperations[^\"' >]*deviceOper=" + oper + "(?=&)")));
	}

	/** the progress list as IDEDeviceProgress shows it once the status frame polled the system
	 * (IDEGetProgress puts the arrays under watch after a change of the array set) */
	static String progress(Browser b) throws Exception {
		// Calls the pages in the order the frames load them: status, then IDEGetProgress, status
		// again, and last the IDEShowProgress list that is returned.
		b.open("status", "");
		b.open("IDEGetProgress", "");
		b.open("status", "");
		return Browser.text(b.open("IDEShowProgress", ""));
	}

	/** polls as the status and progress frames do until the progress list empties: the percentages seen */
	static List<Integer> progressUntilEnd(Browser b) throws Exception {
		List<Integer> seen = new ArrayList<Integer>();
		// At most 50 rounds with 200 ms between them, about ten seconds, before the AssertionError
		// below.
		for (int i = 0; i < 50; i++, Thread.sleep(200)) {
			b.open("status", "");
			// prog1 carries the percentage of the first running operation in the IDEGetProgress
			// page.
			Matcher m = Pattern.compile("name=\"prog1\" value=\"(\\d+)\"").matcher(b.open("IDEGetProgress", ""));
			// No match before any percentage was seen means the job has not shown up yet, so
			// polling goes on; the first miss after that ends the loop, for example 33, 66, then a
			// miss returns [33, 66].
			if (m.find()) seen.add(Integer.parseInt(m.group(1)));
			else if (!seen.isEmpty()) return seen;
		}
		throw new AssertionError("progress did not end: " + seen);
	}

	@Test
	public void selectTheIdeAdapterGoesStraightToMainAndBack() throws Exception {
		Browser b = login(browser, sessions, false);
		assertTrue(b.open("Title", "").contains("SCSI"));
		String progress = select(b, "1");
		// Unlike a SCSI adapter, the IDE system leads straight to Main without the adapterScan
		// pages.
		assertTrue(progress, progress.contains("axbtmh=Main") && !progress.contains("adapterScan"));
		b.open("Main", "");
		String title = Browser.text(b.open("Title", ""));
		assertTrue(title, title.contains("IDE RAID Controller") && title.contains("View only"));
		b.scanToMain(select(b, "0"));
		assertTrue(b.open("Title", "").contains("SCSI"));
	}

	@Test
	public void configurationViewShowsControllersDrivesAndArrays() throws Exception {
		Browser b = ide(false);
		String config = menuItem(b, "config");
		String physical = b.get(b.link(config, "PhysicalConfig"));
		String text = Browser.text(physical);
		for (String s : new String[] { "IDE Raid System", "Controller 0", "PhysicalDrive 1 (Controller0 / Primary Slave)",
				"Controller 1", "PhysicalDrive 5 (Controller1 / Port 1)" }) {
			assertTrue(s, text.contains(s));
		}
		assertTrue(physical.contains("images/pdonline.gif") && physical.contains("images/pdhotspare.gif"));
		String logical = Browser.text(b.get(b.link(config, "LogicalConfig")));
		// The order in the pattern matters: array 0 must list drives 0 and 1 before the spare pool
		// with drives 2 and 3.
		assertTrue(logical, logical.matches(".*Array 0 online .*PhysicalDrive 0 .*PhysicalDrive 1 .*Spare Drive Pool .*PhysicalDrive 2 .*PhysicalDrive 3 .*"));
		assertFalse(logical.contains("PhysicalDrive 4"));
	}

	@Test
	public void rescanComesBackToMainOnTheIdeAdapter() throws Exception {
		Browser b = ide(false);
		// The rescan item is found by deviceType=15, and it must carry deviceId=1 so that the
		// rescan stays on the IDE system.
		String rescan = b.link(b.open("menuleftframe", MENU), "FireOperations[^\"' >]*deviceType=15");
		assertTrue(rescan, rescan.contains("deviceId=1"));
		String progress = b.follow(b.get(rescan));
		assertTrue(progress, progress.contains("axbtmh=Main") && !progress.contains("adapterScan"));
		assertTrue(b.open("Main", "").contains("Devices_Frame"));
		assertTrue(b.open("Title", "").contains("IDE RAID Controller"));
		String physical = Browser.text(b.get(b.link(menuItem(b, "config"), "PhysicalConfig")));
		assertTrue(physical, physical.contains("PhysicalDrive 5 (Controller1 / Port 1)"));
	}

	@Test
	public void controllerPropertiesFromTheControllerMenu() throws Exception {
		Browser b = ide(false);
		// Menu type 1 with id 1 and operation 99 gives the property page of the second controller.
		String props = Browser.text(deviceOp(b, 1, 1, 99));
		for (String s : new String[] { "Controller No : 1", "SiI 3112 SATALink Controller", "4.2.50", "0xE000", "0xF002" }) {
			assertTrue(s + " in " + props, props.contains(s));
		}
	}

	@Test
	public void drivePropertiesAndErrorLog() throws Exception {
		Browser b = ide(false);
		String props = Browser.text(deviceOp(b, 2, 1, 99));
		for (String s : new String[] { "Status : online", "Errors : 2", "Part Of Array : Array 0", "Connection : Primary Slave(Controller 0)",
				"Model : Maxtor 6Y080L0", "Serial Number : Y2A4B7KE", "Capacity : 76319 MB", "Transfer Mode : UDMA 5" }) {
			assertTrue(s + " in " + props, props.contains(s));
		}
		// Operation 11 on drive 1 returns a frameset; its title and error list frames are loaded
		// from the frameset's links.
		String frames = deviceOp(b, 2, 1, 11);
		assertTrue(Browser.text(b.get(b.link(frames, "IDEErrorTitle"))).contains("Error Log of Primary Slave(Controller 0)"));
		String errors = Browser.text(b.get(b.link(frames, "IDEPhysicalDriveError")));
		assertTrue(errors, errors.contains("UDMA CRC error, LBA 10485760") && errors.contains("UDMA CRC error, LBA 20971520"));
	}

	@Test
	public void arrayPropertiesFromTheArrayMenu() throws Exception {
		Browser b = ide(false);
		String props = Browser.text(deviceOp(b, 3, 0, 99));
		for (String s : new String[] { "Mode : RAID 1", "Status : online", "Logical Drive : LogicalDrive0", "Stripe Size : N/A",
				"Capacity : 76319 MB", "PhysicalDrive:0:Primary Master PhysicalDrive:1:Primary Slave" }) {
			assertTrue(s + " in " + props, props.contains(s));
		}
	}

	@Test
	public void progressShowsAnInitializationUntilItEnds() throws Exception {
		Browser b = ide(true);
		String frames = menuItem(b, "IDEDeviceProgress");
		assertTrue(b.get(b.link(frames, "IDEShowProgress")).contains("No ongoing operation"));
		// Needs full access: operation 103 on array 0 returns a confirmation form, which is posted
		// with Submit=Go before the progress list is read.
		b.follow(b.submit(deviceOp(b, 3, 0, 103), 0, Collections.singletonMap("Submit", "Go")));
		String show = progress(b);
		assertTrue(show, show.contains("Array 0 Initialize"));
		List<Integer> seen = progressUntilEnd(b);
		// Needs at least two readings, with the last one higher than the first, so a job that was
		// seen only once fails.
		assertTrue(seen.toString(), seen.size() > 1 && seen.get(seen.size() - 1) > seen.get(0));
		assertTrue(Browser.text(b.get(b.link(frames, "IDEShowProgress"))).contains("No ongoing operation"));
	}

	@Test
	public void activityLogShowsEventsAndIsDeleted() throws Exception {
		Browser b = ide(true);
		String log = menuItem(b, "IDEGetLogData");
		assertTrue(log, log.contains("IDE RAID system 0 started"));
		// The delete result page names DeleteActivityLog and must no longer list the start event.
		String after = b.follow(b.submit(log, 0, Collections.singletonMap("Submit", "DeleteActivityLog")));
		assertTrue(after, after.contains("DeleteActivityLog") && !after.contains("IDE RAID system 0 started"));
	}

	@Test
	public void optionsAreSetAndReadBack() throws Exception {
		Browser b = ide(true);
		String options = menuItem(b, "IDEOptions");
		assertTrue(options, checked(options, "param1") && !checked(options, "param4"));
		assertTrue(options.contains("<option value=\"2\"  selected >") && options.contains("<option value=\"5\"  selected >"));
		Map<String, String> v = new LinkedHashMap<String, String>();
		// An empty value still replaces the checked param1 field, so the form is posted with
		// param1 empty and the box ends up cleared.
		v.put("param1", "");
		v.put("param4", "1");
		v.put("param7", "8");
		v.put("param9", "30");
		v.put("Submit", "Set");
		String set = b.follow(b.submit(options, 0, v));
		assertTrue(set, !checked(set, "param1") && checked(set, "param4"));
		assertTrue(set.contains("<option value=\"8\"  selected >") && set.contains("<option value=\"30\"  selected >"));
	}

	private static boolean checked(String html, String checkbox) {
		// The (?s) flag lets .* span line breaks; the match needs name, value="1" and checked in
		// exactly this order and spacing.
		return html.matches("(?s).*name=\"" + checkbox + "\" value=\"1\" checked.*");
	}

	@Test
	public void backplaneDataAndLogAlarmOffAndClearLog() throws Exception {
		Browser b = ide(true);
		String frames = menuItem(b, "IDEBackPlane");
		String data = b.get(b.link(frames, "IDEBackPlaneData"));
		assertTrue(Browser.text(data), Browser.text(data).matches(".*Available .*Fan Speed 4200 RPM .*Temperature 100 .*"));
		assertTrue(Browser.text(b.get(b.link(frames, "IDEBackPlaneLog"))).contains("Alarm: door opened"));
		// Alarm off is posted with form 1 of the data page; the resulting frameset is followed to
		// a fresh data page, whose form 0 is later used for ClearLog.
		data = b.get(b.link(b.follow(b.submit(data, 1, Collections.singletonMap("Submit", "SetAlarmOff"))), "IDEBackPlaneData"));
		assertTrue(Browser.text(data), Browser.text(data).contains("Alarm option Off"));
		assertTrue(Browser.text(b.open("IDEBackPlaneLog", "")).contains("Alarm silenced"));
		b.follow(b.submit(data, 0, Collections.singletonMap("Submit", "ClearLog")));
		assertFalse(Browser.text(b.open("IDEBackPlaneLog", "")).contains("Alarm"));
	}
}
