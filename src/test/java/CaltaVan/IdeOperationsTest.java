/*
 * Checks IDE drive and array operations and the IDE configuration pages, using the helpers ide,
 * deviceOp, progress, menuItem and progressUntilEnd from IdeViewJobsTest. A @BeforeClass method
 * replaces the inherited browser with one built from properties that set two IDE systems and a
 * progress time. Each test opens its own IDE session on system 1 or 2. Array deletion runs on
 * system 2 so the tests on system 1 still find their array. The test order is not fixed.
 */
package CaltaVan;

import static CaltaVan.IdeViewJobsTest.deviceOp;
import static CaltaVan.IdeViewJobsTest.progress;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.Browser;
import testutil.StandInCase;

/**
 * J24 drive operations, J25 array operations and J30 the IDE configuration pages, against the
 * stand-in with one MegaRAID adapter and two IDE systems (adapters 1 and 2: J25 deletes its array on 2).
 */
public class IdeOperationsTest extends StandInCase {

	@BeforeClass
	public static void start() throws Exception {
		Properties stub = new Properties();
		stub.setProperty("ide.systems", "2");
		stub.setProperty("progress.seconds", "3");
		// The first Properties holds these two settings and the second is empty. The browser is
		// stored in the inherited static field so every test uses it.
		browser = new Browser(stub, new Properties());
	}

	private static Map<String, String> submit(String value) {
		// The map is immutable, so callers that add entries copy it first, as the loop in the
		// configuration test does.
		return Collections.singletonMap("Submit", value);
	}

	/** the text of the device menu */
	private static String menu(Browser b, int menuType, int id) throws Exception {
		return Browser.text(b.open("menu", "menuType=" + menuType + "&menuId=" + id));
	}

	@Test
	public void driveOperationsChangeTheDriveStates() throws Exception {
		Browser b = IdeViewJobsTest.ide(browser, sessions, true, "1");
		// Operation 32 fails drive 0 and the array turns critical. Operation 24 starts a rebuild,
		// 25 aborts it, and 33 brings the array online and offers Fail Drive again.
		deviceOp(b, 2, 0, 32);
		assertTrue(b.open("PhysicalConfig", "").matches("(?s).*pdfailed.gif[^<]*</A></td>\\s*<td[^>]*>\\s*<font size=2>PhysicalDrive 0 .*"));
		assertTrue(Browser.text(b.open("LogicalConfig", "")).contains("Array 0 critical"));
		deviceOp(b, 2, 0, 24);
		assertTrue(Browser.text(deviceOp(b, 2, 0, 99)).contains("Status : rebuild"));
		assertTrue(menu(b, 2, 0).contains("Abort Rebuild"));
		deviceOp(b, 2, 0, 25);
		assertTrue(Browser.text(deviceOp(b, 2, 0, 99)).contains("Status : failed"));
		deviceOp(b, 2, 0, 33);
		assertTrue(Browser.text(b.open("LogicalConfig", "")).contains("Array 0 online"));
		assertTrue(menu(b, 2, 0).contains("Fail Drive"));

		// Operation 35 moves drive 4 into the spare pool.
		deviceOp(b, 2, 4, 35);
		assertTrue(Browser.text(b.open("LogicalConfig", "")).matches(".*Spare Drive Pool .*PhysicalDrive 4 .*"));
		// Operations 2 and 4 leave both caches offering Enable, and 1 and 3 leave both offering
		// Disable.
		deviceOp(b, 2, 5, 2);
		deviceOp(b, 2, 5, 4);
		assertTrue(menu(b, 2, 5).matches(".*Enable Read Cache .*Enable Write Cache .*"));
		deviceOp(b, 2, 5, 1);
		deviceOp(b, 2, 5, 3);
		assertTrue(menu(b, 2, 5).matches(".*Disable Read Cache .*Disable Write Cache .*"));

		assertTrue(Browser.text(deviceOp(b, 2, 1, 99)).contains("Errors : 2"));
		// Operation 37 clears the error count of drive 1 from 2 to 0.
		deviceOp(b, 2, 1, 37);
		assertTrue(Browser.text(deviceOp(b, 2, 1, 99)).contains("Errors : 0"));
	}

	@Test
	public void arrayOperationsShowTheirProgressAndEnd() throws Exception {
		Browser b = IdeViewJobsTest.ide(browser, sessions, true, "2");
		// The progress view is opened first so progress(b) can read it.
		b.get(b.link(IdeViewJobsTest.menuItem(b, "IDEDeviceProgress"), "IDEShowProgress"));
		// Operations 101, 103 and 102 each return a form whose Go post starts a check, an
		// initialise or a rebuild. Operations 13, 0 and 14 end them, after which no operation is
		// shown.
		b.follow(b.submit(deviceOp(b, 3, 0, 101), 0, submit("Go")));
		assertTrue(progress(b).contains("Array 0 Check Consistency"));
		deviceOp(b, 3, 0, 13);
		assertTrue(progress(b).contains("No ongoing operation"));

		b.follow(b.submit(deviceOp(b, 3, 0, 103), 0, submit("Go")));
		assertTrue(progress(b).contains("Array 0 Initialize"));
		deviceOp(b, 3, 0, 0);
		assertTrue(progress(b).contains("No ongoing operation"));

		// Drive 1 is failed first so the array needs a rebuild. The first rebuild is aborted and
		// leaves the array critical, and the second runs to its end and brings the array online.
		deviceOp(b, 2, 1, 32);
		b.follow(b.submit(deviceOp(b, 3, 0, 102), 0, submit("Go")));
		assertTrue(progress(b).contains("Array 0 Rebuild"));
		deviceOp(b, 3, 0, 14);
		assertTrue(progress(b).contains("No ongoing operation"));
		assertTrue(Browser.text(b.open("LogicalConfig", "")).contains("Array 0 critical"));
		b.follow(b.submit(deviceOp(b, 3, 0, 102), 0, submit("Go")));
		assertFalse(IdeViewJobsTest.progressUntilEnd(b).isEmpty());
		assertTrue(Browser.text(b.open("LogicalConfig", "")).contains("Array 0 online"));

		// Operation 42 deletes array 0, and its drive leaves the logical view too.
		deviceOp(b, 3, 0, 42);
		String logical = Browser.text(b.open("LogicalConfig", ""));
		assertTrue(logical, !logical.contains("Array 0") && !logical.contains("PhysicalDrive 0"));
	}

	@Test
	public void configurationPagesBuildAnArrayAndItsLogicalDrive() throws Exception {
		Browser b = IdeViewJobsTest.ide(browser, sessions, true, "1");
		String first = b.open("IDEconfigFirst", "");
		assertTrue(Browser.text(first).contains("Custom Configuration"));
		String array = b.follow(b.submit(first, 0, submit("Next")));
		assertTrue(Browser.text(array).contains("Secondary Slave(Controller 0)"));
		first = b.follow(b.submit(array, 0, submit("Back")));
		assertTrue(Browser.text(first).contains("Step 1 of 4"));
		array = b.follow(b.submit(first, 0, submit("Next")));
		// add drive 2, add drive 3, undo (drive 3 leaves the array), add drive 3 again
		for (String drive : new String[] { "2", "3", null, "3" }) {
			// A null entry means Undo and any other entry means AddToArray with that drive.
			Map<String, String> v = new HashMap<String, String>(submit(drive == null ? "Undo" : "AddToArray"));
			if (drive != null) v.put("param1", drive);
			array = b.follow(b.submit(array, 0, v));
			String text = Browser.text(array);
			// Drive 2 must stay in array 0 at every step. Drive 3 must be there exactly when this
			// step added it, so the == compares the two booleans.
			assertTrue(text, text.contains("Array 0 PhysicalDrive:2:Secondary Master")
				&& text.contains("PhysicalDrive:3:Secondary Slave") == "3".equals(drive));
		}
		// Accepting closes array 0 and opens array 1.
		array = b.follow(b.submit(array, 0, submit("Accept")));
		assertTrue(Browser.text(array).contains("Array 1"));
		String ld = b.follow(b.submit(array, 0, submit("Next")));
		// IDEConfigLDDefinition never fills its IDEArgument: the page offers no RAID level to accept,
		// so the logical drive (RAID 1, 1000 MB) is posted as its form would post it
		String define = b.get(b.link(ld, "IDEConfLDDef"));
		assertTrue(Browser.text(define).contains("No more RAID Config is possible"));
		define = b.follow(b.submit(define, 0, Browser.values("deviceType", "4", "deviceId", "2", "param1", "1", "param2", "3",
			"param3", "0", "param4", "0", "param5", "0", "param6", "0", "param7", "1000", "Submit", "Accept")));
		// After the post the page still offers no RAID level, so only the logical view confirms
		// the new drive.
		assertTrue(Browser.text(define).contains("No more RAID Config is possible"));
		String preview = b.follow(b.submit(b.get(b.link(ld, "IDEbottomld")), 0, submit("Next")));
		assertTrue(Browser.text(preview).contains("Configuration Preview"));
		b.follow(b.submit(preview, 0, submit("Accept")));
		String logical = Browser.text(b.open("LogicalConfig", ""));
		// After the preview is accepted, the new array 1 holds drive 2 and both arrays are online.
		assertTrue(logical, logical.contains("Array 0 online") && logical.contains("Array 1 online PhysicalDrive 2"));
	}
}
