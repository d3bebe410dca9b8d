/*
 * Checks drive jobs on the first adapter: logical drive properties and cache policy, physical
 * drive state changes and error counters, drive properties and grown defect lists, the progress
 * monitor, and the enclosure pages. Each test logs in its own full-access session and undoes its
 * changes by the end, such as restoring the policy, making drive 0 online, and migrating back to
 * RAID 5. The helpers policies and count read facts straight from the HTML, and text strips the
 * markup for the rest.
 */
package CaltaVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import testutil.Browser;
import testutil.StandInCase;

/**
 * J12, J14, J15, J18 and J19 on the stand-in's first MegaRAID adapter: logical drive 0 is RAID 5 on
 * channel 0 targets 0-2, 0:3 a hot spare, 1:0 and 1:1 ready. Each test leaves that layout as it found it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DriveJobsTest extends StandInCase {


	@Test
	public void j12LogicalDrivePropertiesAndPolicy() throws Exception {
		login();
		String props = user.operation(user.deviceMenu(3, 0), 99);
		assertTrue(text(props).contains("RAID Level : RAID 5 State : Optimal Size : 4096 MB Stripe Size : 64KB"));
		assertEquals("Read Back Cached", policies(props));
		// Form 1 of the properties page is the policy Change form. Values 2, 4 and 8 give
		// Adaptive, Thru and Direct.
		props = user.follow(user.submit(props, 1, Browser.values("param1", "2", "param2", "4", "param3", "8", "Submit", "Change")));
		assertEquals("Adaptive Thru Direct", policies(props));
		// The server is closed and a new session logs in, so the next assertion shows the policy
		// was stored, not only shown.
		closeServer();
		login();
		props = user.operation(user.deviceMenu(3, 0), 99);
		assertEquals("Adaptive Thru Direct", policies(props));
		// Posting zeros brings back the policy this test found.
		props = user.follow(user.submit(props, 1, Browser.values("param1", "0", "param2", "0", "param3", "0", "Submit", "Change")));
		assertEquals("Read Back Cached", policies(props));
	}

	@Test
	public void j14PhysicalDriveOperations() throws Exception {
		String general = login();
		// Operation 0 on drive 0 takes it out of logical drive 0, which becomes Degraded.
		// Operation 3 starts a rebuild, 12 aborts it, and 1 makes the drive online so the drive is
		// Optimal again.
		user.operation(user.deviceMenu(2, 0), 0);
		assertTrue(text(user.deviceMenu(2, 0)).contains("Make Online Rebuild Remove"));
		assertTrue(text(user.open("LogicalConfig", "")).contains("LogicalDrive0 Degraded"));
		user.operation(user.deviceMenu(2, 0), 3);
		assertTrue(text(user.deviceMenu(2, 0)).contains("Abort Rebuild"));
		user.operation(user.deviceMenu(2, 0), 12);
		assertTrue(text(user.deviceMenu(2, 0)).contains("Make Online Rebuild"));
		user.operation(user.deviceMenu(2, 0), 1);
		assertTrue(text(user.open("LogicalConfig", "")).contains("LogicalDrive0 Optimal"));

		// Operation 4 on drive 2 starts a reconstruction that leaves logical drive 0 as RAID 0.
		// The migration posted next returns it to RAID 5.
		user.operation(user.deviceMenu(2, 2), 4);
		assertTrue(user.progressToEnd().size() >= 3);
		String props = user.operation(user.deviceMenu(3, 0), 99);
		assertTrue(text(props).contains("RAID Level : RAID 0 State : Optimal Size : 4096 MB"));
		props = user.follow(user.submit(props, 0, Browser.values("param1", "7", "param4", "2", "param5", "3", "Submit", "Go")));
		user.progressToEnd();
		assertTrue(text(user.operation(user.deviceMenu(3, 0), 99)).contains("RAID Level : RAID 5 State : Optimal Size : 4096 MB"));

		assertTrue(text(user.operation(user.deviceMenu(2, 16), 99)).contains("Media Error : 2 Non-Media Error : 1"));
		// Operation 6, then a rescan through the FireOperations link with deviceType=7, leaves
		// drive 16 Ready with both error counters at 0.
		user.operation(user.deviceMenu(2, 16), 6);
		user.scanToMain(user.follow(user.get(user.link(general, "FireOperations&[^\"' >]*deviceType=7"))));
		assertTrue(text(user.operation(user.deviceMenu(2, 16), 99)).contains("State : Ready Speed : 160MB Termination : Wide Media Error : 0 Non-Media Error : 0"));
		// Operation 2 makes the drive a hot spare and 0 makes it Ready again.
		user.operation(user.deviceMenu(2, 16), 2);
		assertTrue(text(user.operation(user.deviceMenu(2, 16), 99)).contains("State : HSP"));
		user.operation(user.deviceMenu(2, 16), 0);
		assertTrue(text(user.operation(user.deviceMenu(2, 16), 99)).contains("State : Ready"));

		// These operations do not apply to the drives' current state and fall back to device
		// selection.
		assertTrue(text(user.operation(user.deviceMenu(2, 17), 8)).contains("Select Device to View Operations"));
		assertTrue(text(user.operation(user.deviceMenu(2, 17), 7)).contains("Select Device to View Operations"));
		assertTrue(text(user.operation(user.deviceMenu(2, 0), 18)).contains("Select Device to View Operations"));
		// Drive 17 first has a defect list. After operation 5 its menu changes and the list is
		// reported as not found.
		assertFalse(text(user.operation(user.deviceMenu(2, 17), 21)).contains("not found"));
		user.operation(user.deviceMenu(2, 17), 5);
		assertTrue(text(user.deviceMenu(2, 17)).contains("Tgt 1 Reset Error Defect List Properties"));
		assertTrue(text(user.operation(user.deviceMenu(2, 17), 21)).contains("Grown Defect List not found"));
	}

	@Test
	public void j15PhysicalDrivePropertiesAndDefectList() throws Exception {
		login();
		String props = text(user.operation(user.deviceMenu(2, 2), 99));
		assertTrue(props, props.contains("Size : 4096 MB State : Online Speed : 160MB Termination : Wide "
			+ "Media Error : 0 Non-Media Error : 0 Predictive Failure : 0"));
		assertTrue(props.contains("Channel 0 ID 2 Type:Disk Vendor : SIMDISK Product : VDISK 4096MB"));
		// endsWith checks that the two defect blocks of drive 0:2 are the last text on the page.
		assertTrue(text(user.operation(user.deviceMenu(2, 2), 21)).endsWith("Grown Defect List Channel : 0 Target : 2 Block Block 143838 248567 "));
		assertTrue(text(user.operation(user.deviceMenu(2, 0), 21)).contains("Grown Defect List Channel : 0 Target : 0 Grown Defect List not found"));
	}

	@Test
	public void j18ProgressMonitor() throws Exception {
		login();
		user.operation(user.deviceMenu(3, 0), 0);
		// The status frame is opened before ShowProgress is read.
		user.open("status", "");
		assertTrue(text(user.open("ShowProgress", "")).contains("Logical Drive LD ID:0 Initialize"));
		assertTrue(user.progressToEnd().size() >= 3);
		user.operation(user.deviceMenu(3, 0), 1);
		user.open("status", "");
		assertTrue(text(user.open("ShowProgress", "")).contains("Logical Drive LD ID:0 Check Consistency"));
		assertTrue(user.progressToEnd().size() >= 3);
		user.operation(user.deviceMenu(2, 1), 0);
		user.operation(user.deviceMenu(2, 1), 3);
		// The rebuild of drive 1 started by operation 3 must report at least twice before the
		// logical drive is Optimal again.
		assertTrue(user.progressToEnd().size() >= 2);
		assertTrue(text(user.open("LogicalConfig", "")).contains("LogicalDrive0 Optimal"));
	}

	@Test
	public void j19Enclosure() throws Exception {
		String general = login();
		String tree = user.get(user.link(user.get(user.link(general, "Enclosure")), "EnclosureTree"));
		assertTrue(text(tree).contains("Enclosure 0 Storage Channel 0 Target 0 Online Channel 0 Target 1 Online "
			+ "Channel 0 Target 2 Online Channel 0 Target 3 HSP Properties"));
		// The storage link with property=false leads to the slot view, and property=true leads to
		// the enclosure properties.
		String box = user.get(user.link(user.get(user.link(tree, "enclStorage&[^\"' >]*property=false")), "EnclosureBox"));
		assertEquals(3, count(box, "slotpdonline.gif"));
		assertEquals(1, count(box, "slotpdhotspare.gif"));
		assertEquals(2, count(box, "images/nohd.gif"));
		// The three online slots plus the hot spare give four links to physical-drive menus.
		assertEquals(4, user.links(box, "menu&[^\"' >]*menuType=2").size());
		// an online drive in the enclosure may be removed from its slot
		assertTrue(text(user.deviceMenu(2, 0)).contains("Slot Remove"));
		String props = user.get(user.link(user.get(user.link(tree, "enclStorage&[^\"' >]*property=true")), "EnclosureProperty"));
		assertTrue(text(props).contains("Enclosure Temperature 35 "));
		assertEquals(2, count(props, "fanOK.gif"));
		assertEquals(2, count(props, "powerOK.gif"));
		// The digits between the vendor ID and 42 may be any number.
		assertTrue(text(props).matches(".*Vendor ID 0107 \\d+ 42 SAF-TE BACKPLANE SIMENCL .*"));
	}

	/** a new session with full access, through the scan pages to Main and its configuration view; returns its general menu */
	private String login() throws Exception {
		user = new Browser(browser);
		user.scanToMain(user.follow(user.login(true, "secret")));
		user.open("PhysicalConfig", "");
		return user.open("menuleftframe", "menuType=0&menuId=99");
	}




	/** the checked read, write and I/O policy of the Change form */
	private static String policies(String html) {
		// Captures the word after each checked radio in page order and joins the words with single
		// spaces, for example "Read Back Cached". It returns an empty string when nothing is
		// checked.
		Matcher m = Pattern.compile("checked\\s+value=\\d\\s*>\\s*(\\w+)").matcher(html);
		String s = "";
		while (m.find()) s += (s.isEmpty() ? "" : " ") + m.group(1);
		return s;
	}

	private static int count(String html, String s) {
		// The limit of -1 keeps trailing empty pieces, so a match at the end still counts. For
		// example, "abab" split on "b" gives three pieces, one less of which is 2. Pattern.quote
		// makes dots in file names literal.
		return html.split(Pattern.quote(s), -1).length - 1;
	}

	private static String text(String html) {
		return Browser.text(html);
	}

}
