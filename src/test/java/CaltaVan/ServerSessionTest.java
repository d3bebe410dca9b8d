/*
 * Goes through a server session with Browser against a RAID server stub that has two adapters:
 * view-only and full access logins, password errors, the configuration view, switching adapters,
 * rescan, help, about and closing the server. Each test makes its own session from the shared
 * browser. The last test changes DUMMY_CODE in mcc.properties and puts it back in a finally block.
 */
package CaltaVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.Browser;
import testutil.StandInCase;

/** J1-J6 against the RAID server stand-in with two MegaRAID adapters: open, view, select, rescan, help, close. */
public class ServerSessionTest extends StandInCase {

	/**
	 * Sets up the class-wide browser once, with two adapters in the stub.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Properties stub = new Properties();
		stub.setProperty("adapters", "2");
		browser = new Browser(stub, new Properties());
	}

	@Test
	public void openServerViewOnlyAndFullAccess() throws Exception {
		Browser view = new Browser(browser);
		assertTrue(view.open("index", "").contains("OpenServer&serverIndex=0"));
		String progress = view.login(false, "");
		assertTrue(progress, progress.contains("axbtmh=AdapterProgress"));
		String main = view.scanToMain(view.follow(progress));
		assertTrue(main.contains("Devices_Frame"));
		assertTrue(view.open("Title", "").contains("View only"));

		Browser full = new Browser(browser);
		String fullMain = full.scanToMain(full.follow(full.login(true, "secret")));
		assertTrue(fullMain.contains("Devices_Frame"));
		assertTrue(full.open("Title", "").contains("Full Access"));

		// a second full access is refused while the first one is open; after close server it is not
		Browser other = new Browser(browser);
		// A second session asks for full access while the first still holds it and gets the
		// refusal message.
		assertTrue(other.follow(other.login(true, "secret")).contains("Full Access denied. Try View Only mode."));
		// Following the index link of the menu closes the server for the full session, after which
		// the same login of the other session is let through.
		full.get(full.link(full.open("menuleftframe", "menuType=0&menuId=99"), "index"));
		assertTrue(other.login(true, "secret").contains("axbtmh=AdapterProgress"));
	}

	@Test
	public void wrongAndEmptyPasswordsShowTheirMessages() throws Exception {
		Browser b = new Browser(browser);
		String wrong = b.follow(b.login(true, "nosecret"));
		assertTrue(wrong.contains("Incorrect Password entered"));
		String empty = b.follow(b.login(true, ""));
		assertTrue(empty.contains("Please enter Password to Login"));
	}

	@Test
	public void configurationViewShowsDrivesAndLogicalDrives() throws Exception {
		Browser b = new Browser(browser);
		b.scanToMain(b.follow(b.login(false, "")));
		String physical = Browser.text(b.open("PhysicalConfig", ""));
		for (String dev : new String[] { "Channel 0 Target 0", "Channel 0 Target 3", "Channel 1 Target 1" }) {
			assertTrue(dev, physical.contains(dev));
		}
		assertFalse(physical.contains("Target 7"));
		String logical = Browser.text(b.open("LogicalConfig", ""));
		assertTrue(logical, logical.contains("LogicalDrive0"));
		assertTrue(logical.contains("Optimal"));
	}

	@Test
	public void selectAnotherAdapterAndRescan() throws Exception {
		Browser b = new Browser(browser);
		String main = b.scanToMain(b.follow(b.login(false, "")));
		String menu = b.open("menuleftframe", "menuType=0&menuId=99");
		String select = b.get(b.link(menu, "SelectAdapter"));
		// Accepts the option value with or without quotes.
		assertTrue(select.contains("value=\"1\"") || select.contains("value=1"));
		String progress = b.submit(select, 0, Collections.singletonMap("deviceId", "1"));
		assertTrue(b.scanToMain(b.follow(progress)).contains("Devices_Frame"));
		assertTrue(Browser.text(b.open("PhysicalConfig", "")).contains("Adapter 1"));

		// The rescan item of this adapter is the FireOperations link with deviceType=7.
		String rescan = b.get(b.link(b.open("menuleftframe", "menuType=0&menuId=99"), "FireOperations&[^\"' >]*deviceType=7"));
		assertTrue(b.scanToMain(b.follow(rescan)).contains("Devices_Frame"));
		assertTrue(main.contains("Devices_Frame"));
	}

	@Test
	public void helpAboutAndCloseServer() throws Exception {
		Browser b = new Browser(browser);
		b.scanToMain(b.follow(b.login(false, "")));
		assertTrue(b.open("help", "").contains("IDE RAID Features"));
		assertTrue(b.open("about", "").contains(" version "));
		String index = b.get(b.link(b.open("menuleftframe", "menuType=0&menuId=99"), "index"));
		assertTrue(index.contains("OpenServer&serverIndex=0"));
		// after close server the main pages are refused
		assertTrue(b.open("PhysicalConfig", "").contains("index&error=yes") || !b.open("PhysicalConfig", "").contains("Channel 0"));
	}

	@Test
	public void oemVariantPagesRenderWithDummyCodeOne() throws Exception {
		Properties p = browser.home.load();
		p.setProperty("DUMMY_CODE", "1");
		// Writes DUMMY_CODE=1 into mcc.properties in the home directory before a new session opens
		// the pages.
		FileOutputStream os = new FileOutputStream(new java.io.File(browser.home.dir, "mcc.properties"));
		p.store(os, null);
		os.close();
		try {
			Browser b = new Browser(browser);
			b.open("index", "");
			String open = b.open("OpenServer", "serverIndex=0");
			assertTrue(open.contains("#FFFFFF"));
			b.scanToMain(b.follow(b.login(false, "")));
			assertTrue(b.open("menuleftframe", "menuType=0&menuId=99").contains("intel_off.gif"));
		} finally {
			// Runs even when an assertion fails: DUMMY_CODE is written back as 0 and index is
			// opened once more, so later tests run with the value 0.
			p.setProperty("DUMMY_CODE", "0");
			os = new FileOutputStream(new java.io.File(browser.home.dir, "mcc.properties"));
			p.store(os, null);
			os.close();
			new Browser(browser).open("index", "");
		}
		assertEquals("0", browser.home.load().getProperty("DUMMY_CODE"));
	}
}
