/*
 * Checks the configuration wizard on the first adapter: automatic configuration with and without
 * redundancy, the custom array and logical-drive pages, and jobs on the drives the wizard adds
 * (initialise, consistency check, delete and RAID migration). Each test logs in a full-access
 * session, adds logical drives 1 and 2 through autoConfig or the custom pages, and removes them
 * again, mostly through deleteNew. The helpers wizard and map post a page's first form with
 * default Submit values, which values given by the caller override. The tests run in name order.
 */
package CaltaVan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import testutil.Browser;
import testutil.StandInCase;

/**
 * J17 and the jobs on the logical drives the wizard adds (J10, J11, J13) on the stand-in's first adapter:
 * logical drive 0 is RAID 5 on half of channel 0 targets 0-2, 0:3 a hot spare, 1:0 and 1:1 ready.
 * Each test deletes the logical drives it added.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigWizardTest extends StandInCase {

	/**
	 * General menu of the current session, set by login() and read by autoConfig and
	 * j17CustomConfiguration. It belongs to an older session until login() runs.
	 */
	String general;

	@Test
	public void j10InitializeAndCheckSeveralDrives() throws Exception {
		login();
		autoConfig(6);
		// Operation 84 lists all three logical drives. Posting param2 1 and param3 2 starts
		// initialising drives 1 and 2 only, so drive 0 still offers Initialize.
		String init = user.operation(user.deviceMenu(1, 0), 84);
		assertTrue(text(init).contains("LogicalDrive 0 LogicalDrive 1 LogicalDrive 2"));
		assertTrue(user.follow(user.submit(init, 0, Browser.values("param2", "1", "param3", "2", "Submit", "Submit"))).contains("PhysicalConfig"));
		assertTrue(text(user.deviceMenu(3, 0)).contains("Initialize Check Consistency"));
		assertTrue(text(user.deviceMenu(3, 1)).contains("Abort Initialize") && text(user.deviceMenu(3, 2)).contains("Abort Initialize"));
		user.progressToEnd();
		String check = user.operation(user.deviceMenu(1, 0), 85);
		// The consistency check is started on all three drives at once.
		user.follow(user.submit(check, 0, Browser.values("param1", "0", "param2", "1", "param3", "2", "Submit", "Submit")));
		for (int ld = 0; ld < 3; ld++) {
			assertTrue(text(user.deviceMenu(3, ld)).contains("Abort Check Consistency"));
		}
		user.progressToEnd();
		deleteNew();
	}

	@Test
	public void j11LogicalDriveOperations() throws Exception {
		login();
		autoConfig(6);
		// On drive 2, operation 0 starts an initialise and 8 ends it, and 1 starts a check and 9
		// ends it. Delete is offered only while nothing runs.
		user.operation(user.deviceMenu(3, 2), 0);
		assertTrue(text(user.deviceMenu(3, 2)).contains("ID:2 Abort Initialize Properties"));
		user.operation(user.deviceMenu(3, 2), 8);
		assertTrue(text(user.deviceMenu(3, 2)).contains("ID:2 Initialize Check Consistency Delete Properties"));
		user.operation(user.deviceMenu(3, 2), 1);
		assertTrue(text(user.deviceMenu(3, 2)).contains("ID:2 Abort Check Consistency Properties"));
		user.operation(user.deviceMenu(3, 2), 9);
		assertTrue(text(user.deviceMenu(3, 2)).contains("ID:2 Initialize Check Consistency Delete Properties"));
		user.operation(user.deviceMenu(3, 2), 13);
		assertFalse(text(user.open("LogicalConfig", "")).contains("LogicalDrive2"));
		// Both added drives are deleted here, so the test ends without deleteNew and only drive 0
		// is left in the view.
		user.operation(user.deviceMenu(3, 1), 13);
		assertTrue(text(user.open("LogicalConfig", "")).endsWith("LogicalDrive0 Optimal Channel 0 Target 0 Channel 0 Target 1 Channel 0 Target 2 "));
	}

	@Test
	public void j13RaidMigration() throws Exception {
		login();
		autoConfig(6);
		String props = user.operation(user.deviceMenu(3, 2), 99);
		assertTrue(text(props).contains("RAID Level : RAID 1 State : Optimal Size : 4096 MB"));
		// Each migrate posts the properties "Go" form. The next assertion shows the resulting
		// level, members and size, from RAID 1 to RAID 0 on one drive, back to RAID 1, then RAID 0
		// at 8192 MB.
		props = migrate(props, "param1", "6", "param2", "17");
		assertTrue(text(props).contains("RAID 0 State : Optimal Size : 4096 MB Stripe Size : 64KB Constituent Physical Drives "
			+ "Channel 1 Target 0 Online Add Physical Drives Channel 1 Target 1 Ready"));
		props = migrate(props, "param1", "7", "param4", "17", "param5", "1");
		assertTrue(text(props).contains("RAID 1 State : Optimal Size : 4096 MB Stripe Size : 64KB Remove Physical Drive "
			+ "Channel 1 Target 0 Online Channel 1 Target 1 Online"));
		props = migrate(props, "param1", "3", "param3", "0");
		assertTrue(text(props).contains("RAID 0 State : Optimal Size : 8192 MB"));
		deleteNew();
	}

	@Test
	public void j17AutoConfiguration() throws Exception {
		login();
		String preview = autoConfig(6);
		assertTrue(preview.contains("LD1:RAID 5 :Optimal Channel 0 Target 0 Online Channel 0 Target 1 Online Channel 0 Target 2 Online "
			+ "LD2:RAID 1 :Optimal Channel 1 Target 0 Online Channel 1 Target 1 Online"));
		assertTrue(text(user.open("LogicalConfig", "")).contains("LogicalDrive2 Optimal Channel 1 Target 0 Channel 1 Target 1"));
		deleteNew();
		// After deleteNew, deviceOper 7 builds RAID 0 on both groups, so drive 2 doubles from the
		// 4096 MB it has as RAID 1 to 8192 MB.
		preview = autoConfig(7);
		assertTrue(preview.contains("LD1:RAID 0 :Optimal Channel 0 Target 0 Online Channel 0 Target 1 Online Channel 0 Target 2 Online "
			+ "LD2:RAID 0 :Optimal Channel 1 Target 0 Online Channel 1 Target 1 Online"));
		assertTrue(text(user.operation(user.deviceMenu(3, 2), 99)).contains("RAID Level : RAID 0 State : Optimal Size : 8192 MB"));
		deleteNew();
	}

	@Test
	public void j17CustomConfiguration() throws Exception {
		login();
		// deviceOper 5 leads to the custom array page.
		String arrays = user.follow(user.submit(user.get(user.link(general, "ConfigFirst")), 0, Browser.values("deviceOper", "5", "Submit", "Next")));
		arrays = wizard(arrays, "param1", "16", "Submit", "AddToArray");
		assertTrue(text(arrays).contains("Channel 1 Target 1 Ready Array 0 Channel 0 Target 0 Online Channel 0 Target 1 Online "
			+ "Channel 0 Target 2 Online Array 1 Channel 1 Target 0 Online"));
		// Undo returns channel 1 target 0 to Ready, so the array that was open is empty again.
		arrays = wizard(arrays, "param1", "16", "Submit", "Undo");
		assertTrue(text(arrays).contains("Channel 1 Target 0 Ready Channel 1 Target 1 Ready Array 0"));
		for (String pd : new String[] { "16", "17" }) {
			// Adding and accepting each drive separately gives arrays 1 and 2 with one drive each.
			arrays = wizard(wizard(arrays, "param1", pd, "Submit", "AddToArray"), "Submit", "Accept");
		}
		assertTrue(text(arrays).contains("Array 1 Channel 1 Target 0 Online Array 2 Channel 1 Target 1 Online Array 3"));
		String configLD = wizard(arrays, "Submit", "Next");
		String ld = user.get(user.link(configLD, "ConfLDDef"));
		assertTrue(text(ld).contains("RAID 5 4096 MB Spanning Not Possible RAID 0 6144 MB Spanning Not Possible"));
		// A size of 99999 leaves the page unchanged and adds no logical drive to the preview.
		ld = wizard(ld, "param1", "0", "param2", "2", "param3", "0", "param4", "0", "param5", "0", "param6", "0", "param7", "99999");
		assertTrue(text(ld).contains("RAID 5 4096 MB Spanning Not Possible RAID 0 6144 MB Spanning Not Possible"));
		assertFalse(text(user.get(user.link(configLD, "NewLDConfig"))).contains("LD1"));
		// 6144 MB is accepted. The page then offers RAID 0 at 4096 and 8192 MB for the next drive.
		ld = wizard(ld, "param1", "0", "param2", "2", "param3", "0", "param4", "0", "param5", "0", "param6", "0", "param7", "6144");
		assertTrue(text(ld).contains("RAID 0 4096 MB 8192 MB"));
		wizard(ld, "param1", "0", "param2", "3", "param3", "2", "param4", "1", "param5", "1", "param6", "1", "param7", "8192");
		assertTrue(text(user.get(user.link(configLD, "NewLDConfig"))).contains(
			"LD1:RAID 0 :Optimal Channel 0 Target 0 Online Channel 0 Target 1 Online Channel 0 Target 2 Online "
			+ "LD2:RAID 0 :Optimal Channel 1 Target 0 Online Channel 1 Target 1 Online"));
		String preview = wizard(user.get(user.link(configLD, "bottomld")), "Submit", "Next");
		assertTrue(text(preview).contains("LD2:RAID 0 :Optimal") && text(preview).contains("Initialize New Drives"));
		assertTrue(wizard(preview, "Submit", "Accept").contains("LogicalConfig"));
		// The custom preview is accepted as it comes, so both new drives start initialising,
		// unlike autoConfig.
		assertTrue(text(user.deviceMenu(3, 1)).contains("Abort Initialize") && text(user.deviceMenu(3, 2)).contains("Abort Initialize"));

		// what the stand-in stored, as a second session reads it
		Browser other = user;
		// A second, view-only session reads what the server stored, while the first session is
		// kept in other and restored afterwards.
		user = new Browser(browser);
		user.scanToMain(user.follow(user.login(false, "")));
		String props = user.operation(user.deviceMenu(3, 2), 99);
		assertTrue(text(props).contains("RAID Level : RAID 0 State : Optimal Size : 8192 MB Stripe Size : 16KB"));
		// The checked radio buttons must carry values 2, 4 and 8, labelled Adaptive, Thru and
		// Direct.
		assertTrue(Pattern.compile("checked value=2 >Adaptive.*checked\\s+value=4 > Thru.*checked\\s+value=8 > Direct", Pattern.DOTALL)
			.matcher(props).find());
		assertTrue(text(user.operation(user.deviceMenu(3, 1), 99)).contains("RAID Level : RAID 0 State : Optimal Size : 6144 MB Stripe Size : 8KB"));
		user.open("index", "");
		user = other;
		// Operation 8 ends the running initialise, as j11 shows, which brings back Delete for
		// deleteNew.
		user.operation(user.deviceMenu(3, 1), 8);
		user.operation(user.deviceMenu(3, 2), 8);
		deleteNew();
	}

	/** a new session with full access, through the scan pages to Main and its configuration view */
	private void login() throws Exception {
		user = new Browser(browser);
		user.scanToMain(user.follow(user.login(true, "secret")));
		// The physical configuration view is opened before the menu, as the Javadoc describes.
		user.open("PhysicalConfig", "");
		general = user.open("menuleftframe", "menuType=0&menuId=99");
	}

	/** automatic configuration (deviceOper 6 with, 7 without redundancy), accepted without initialising; returns the preview */
	private String autoConfig(int deviceOper) throws IOException {
		String first = user.get(user.link(general, "ConfigFirst"));
		String preview = user.follow(user.submit(first, 0, Browser.values("deviceOper", "" + deviceOper, "Submit", "Next")));
		// Removes the tick from the box with value 1 in the preview before accepting it, so the
		// accepted drives are not initialised, as the Javadoc says.
		assertTrue(wizard(preview.replace("value=\"1\" checked", "value=\"1\""), "Submit", "Accept").contains("LogicalConfig"));
		// Returns the preview as text, which is what j17AutoConfiguration asserts on.
		return text(preview);
	}

	/** deletes the logical drives 2 and 1 the test added */
	private void deleteNew() throws IOException {
		// Drive 2 is deleted before drive 1, in the same order as j11. Only LogicalDrive1 is
		// checked afterwards.
		user.operation(user.deviceMenu(3, 2), 13);
		user.operation(user.deviceMenu(3, 1), 13);
		assertFalse(text(user.open("LogicalConfig", "")).contains("LogicalDrive1"));
	}

	/** the "Go" form of the logical drive properties, then the status frame polls until the reconstruction has ended */
	private String migrate(String props, String... values) throws IOException {
		// The response to Go is not followed. progressToEnd then reads the status until the
		// reconstruction ends, and at least three reports are expected.
		user.submit(props, 0, map(values, "Submit", "Go"));
		assertTrue(user.progressToEnd().size() >= 3);
		return user.operation(user.deviceMenu(3, 2), 99);
	}

	/** submits the wizard page's form and follows FireOperations to the next page */
	private String wizard(String page, String... values) throws IOException {
		// Submit defaults to Accept, so a call such as wizard(page, "Submit", "Next") posts Next.
		return user.follow(user.submit(page, 0, map(values, "Submit", "Accept")));
	}




	private static String text(String html) {
		return Browser.text(html);
	}

	/** the values, then the defaults (name, value) where the values have no such name */
	private static Map<String, String> map(String[] kv, String... defaults) {
		// Defaults go in first and the values overwrite them. For example, values {Submit, Next}
		// with defaults {Submit, Accept} give Submit=Next.
		Map<String, String> m = Browser.values(defaults);
		m.putAll(Browser.values(kv));
		return m;
	}

}
