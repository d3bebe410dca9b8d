/*
 * Drives a browser session through the web pages of one adapter and checks what the pages show
 * after each job: properties, adapter commands, rebuild rate, channels, the event log, advanced
 * settings, and a firmware download and flash. Every test opens a full-access session through
 * login() and follows links from the general menu it returns. The tests share the adapter's state
 * and the home directory of browser, and JUnit runs them in name order, so each test sees what
 * earlier ones changed. poll() retries a link until a page shows a given text, and uncheck() edits
 * page HTML before it is submitted.
 */
package CaltaVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

import testutil.Browser;
import testutil.StandInCase;

/**
 * J7-J9, J16, J20-J22 against one MegaRAID adapter of the stand-in, with full access.
 * The jobs change the adapter (J8 resets its configuration, J9 its rebuild rate), so J7 runs first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdapterJobsTest extends StandInCase {


	@Test
	public void j07AdapterProperties() throws Exception {
		String menu = login();
		String props = Browser.text(user.get(user.link(menu, "AdapterProperty")));
		// firmware, BIOS, RAM, initiator id, channels, logical drives, rebuild rate
		assertTrue(props, props.contains("1.61 G119 64 MB 7 2 1 30 &#037;"));
		assertTrue(props.contains("Operations Reset Config Set Rebuild Rate : (0%-100%) Flush Cache Disable Alarm Silence Alarm"));
		// The same properties reached through the device menu must match the property page from
		// "Adapter No" onward; cutting at that text drops whatever header each page puts before
		// it.
		String viaMenu = Browser.text(user.operation(user.deviceMenu(1, 0), 99));
		assertEquals(props.substring(props.indexOf("Adapter No")), viaMenu.substring(viaMenu.indexOf("Adapter No")));
	}

	@Test
	public void j08AdapterCommands() throws Exception {
		login();
		assertTrue(Browser.text(user.operation(user.deviceMenu(1, 0), 5)).contains("Select Device to View Operations"));
		assertTrue(Browser.text(user.operation(user.deviceMenu(1, 0), 15)).contains("Select Device to View Operations"));
		// The next two operations each change which alarm commands the menu offers, and the menu
		// text is checked after each one, so the second undoes the first.
		user.operation(user.deviceMenu(1, 0), 14);
		String menu = Browser.text(user.deviceMenu(1, 0));
		assertTrue(menu.contains("Flush Cache Enable Alarm Initialize"));
		user.operation(user.deviceMenu(1, 0), 13);
		assertTrue(Browser.text(user.deviceMenu(1, 0)).contains("Flush Cache Disable Alarm Silence Alarm Initialize"));

		assertTrue(Browser.text(user.open("LogicalConfig", "")).contains("LogicalDrive0"));
		// After this operation LogicalDrive0 is gone from the logical configuration and the
		// property page reports no logical drives. Later tests run against this emptied adapter.
		user.operation(user.deviceMenu(1, 0), 2);
		assertFalse(Browser.text(user.open("LogicalConfig", "")).contains("LogicalDrive0"));
		assertTrue(Browser.text(user.open("AdapterProperty", "")).contains("No Logical Drives Found"));
	}

	@Test
	public void j09RebuildRate() throws Exception {
		String menu = login();
		String setrbld = user.operation(user.deviceMenu(1, 0), 68);
		// A valid rate is accepted and the response leads back to device selection. The property
		// page below must then show 55.
		assertTrue(Browser.text(user.follow(user.submit(setrbld, 0, Browser.values("param1", "55")))).contains("Select Device"));
		String props = user.get(user.link(menu, "AdapterProperty"));
		assertTrue(Browser.text(props).contains(" 55 &#037;"));
		// An empty value is rejected with an alert.
		String error = user.follow(user.submit(user.operation(user.deviceMenu(1, 0), 68), 0, Browser.values("param1", "")));
		assertTrue(error.contains("alert('Set Rebuild Rate Failed')"));
		// Form 0 of the property page carries the rate field, so 101, outside the 0%-100% range
		// the page offers, can be sent from there and must fail as well.
		error = user.follow(user.submit(props, 0, Browser.values("param1", "101")));
		assertTrue(error.contains("alert('Set Rebuild Rate Failed')"));
		// Following the error page returns to properties, and the rate is still 55, so neither
		// failed submit changed it.
		props = user.follow(error);
		assertTrue(Browser.text(props).contains(" 55 &#037;"));
		assertTrue(Browser.text(user.follow(user.submit(props, 0, Browser.values("param1", "80")))).contains(" 80 &#037;"));
	}

	@Test
	public void j16ChannelProperties() throws Exception {
		String menu = login();
		String channels = Browser.text(user.get(user.link(menu, "ChannelProperty")));
		assertTrue(channels, channels.contains("0 CHANNEL ACTIVATED WIDE TERMINATION 4 1 CHANNEL ACTIVATED WIDE TERMINATION 2"));
	}

	@Test
	public void j20EventLog() throws Exception {
		String menu = login();
		String log = user.get(user.link(menu, "LogData"));
		// Form 1 filters the log by its tick boxes. With info, connect and disconnect unticked,
		// only error and warning entries remain.
		String shown = Browser.text(user.submit(uncheck(log, "info", "connect", "disconnect"), 1, Browser.values()));
		assertTrue(shown.contains("Medium error") && shown.contains("SCSI bus reset"));
		assertFalse(shown.contains("RAID server started") || shown.contains("192.168.10.20"));
		// Here disconnect is the only box left ticked, so only the disconnect entry shows.
		shown = Browser.text(user.submit(uncheck(log, "info", "error", "warning", "connect"), 1, Browser.values()));
		assertTrue(shown.contains("Client 192.168.10.20 disconnected"));
		assertFalse(shown.contains("Medium error") || shown.contains("RAID server started"));

		// Clear with param1 true empties the shown log and saves the old entries to a file in the
		// home directory whose name ends in log.txt.
		shown = Browser.text(user.follow(user.submit(log, 0, Browser.values("param1", "true", "Submit", "Clear"))));
		assertFalse(shown.contains("Medium error"));
		File[] saved = browser.home.dir.listFiles((dir, name) -> name.endsWith("log.txt"));
		assertEquals(1, saved.length);
		assertTrue(new String(Files.readAllBytes(saved[0].toPath())).contains("Medium error"));

		// The saved file is deleted so that the count of zero checked below reflects only the next
		// Clear.
		saved[0].delete();
		// Another session logs in without full access. This session's log page is then marked View
		// Only, and a Clear without param1 must leave no saved file.
		new Browser(browser).login(false, "");
		log = user.get(user.link(menu, "LogData"));
		assertTrue(log.contains("(View Only)"));
		assertFalse(user.follow(user.submit(log, 0, Browser.values("Submit", "Clear"))).contains("(View Only)"));
		assertEquals(0, browser.home.dir.listFiles((dir, name) -> name.endsWith("log.txt")).length);
	}

	@Test
	public void j21AdvancedSettings() throws Exception {
		// The settings file as it was before the test. The finally block writes it back even if an
		// assertion fails, so later tests and runs start from the same settings.
		Properties before = browser.home.load();
		// without an open server the settings pages send the browser back to the login page
		for (String page : new String[] { "AdvSettings", "Options" }) {
			String out = new Browser(browser).open(page, "");
			assertTrue(out, out.contains("axbtmh=index") && !out.contains("param1"));
		}
		String logs = new File(browser.home.dir, "logs").getPath(), fw = new File(browser.home.dir, "fw").getPath();
		try {
			String menu = login();
			// deviceOper 1 with Next opens the settings form, whose four fields param1 to param4
			// are filled below.
			String settings = user.follow(user.submit(user.get(user.link(menu, "AdvOptions")), 0, Browser.values("deviceOper", "1", "Submit", "Next")));
			String config = user.follow(user.submit(settings, 0,
				Browser.values("param1", logs, "param2", fw, "param3", "127.0.0.1", "param4", "3999", "Submit", "Change")));
			assertTrue(config.contains("PhysicalConfig"));
			// The form is opened again to confirm that each changed value now appears as an input
			// value.
			settings = user.follow(user.submit(user.get(user.link(menu, "AdvOptions")), 0, Browser.values("deviceOper", "1", "Submit", "Next")));
			for (String v : new String[] { logs, fw, "127.0.0.1", "3999" }) {
				assertTrue(v, settings.contains("value=\"" + v + "\""));
			}
			Properties p = browser.home.load();
			// Concatenating the four saved properties checks all of them in one assertion.
			assertEquals(logs + fw + "127.0.0.1" + "3999", p.getProperty("LOGFILE_DIRECTORY") + p.getProperty("FRMFILE_DIRECTORY")
				+ p.getProperty("RAID_SERVER_NAME") + p.getProperty("RAID_SERVER_PORT"));
			// settings the page does not show stay in the file
			assertEquals(before.getProperty("WORKERS"), p.getProperty("WORKERS"));
		} finally {
			OutputStream os = new FileOutputStream(new File(browser.home.dir, "mcc.properties"));
			before.store(os, null);
			os.close();
		}
	}

	@Test
	public void j22FirmwareUpdate() throws Exception {
		// A 20000-byte image. The log entry checked later reports it as 20 KB.
		byte[] image = new byte[20000];
		CountDownLatch seen = new CountDownLatch(1);
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Sends the first 8000 bytes, then blocks on the latch for up to 20 seconds. The test can
		// therefore observe download progress while the transfer is held partway, then release the
		// rest with countDown.
		http.createContext("/fw.img", ex -> {
			ex.sendResponseHeaders(200, image.length);
			ex.getResponseBody().write(image, 0, 8000);
			ex.getResponseBody().flush();
			try {
				seen.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			ex.getResponseBody().write(image, 8000, image.length - 8000);
			ex.close();
		});
		// Answers with 3000 bytes only when the Basic Authorization header carries the user ID and
		// password the test submits. Otherwise it returns 401, and the -1 length sends no body.
		http.createContext("/secure.img", ex -> {
			boolean known = ("Basic " + Base64.getEncoder().encodeToString("fw user:pw".getBytes()))
				.equals(ex.getRequestHeaders().getFirst("Authorization"));
			ex.sendResponseHeaders(known ? 200 : 401, known ? 3000 : -1);
			if (known) ex.getResponseBody().write(new byte[3000]);
			ex.close();
		});
		http.start();
		try {
			String menu = login();
			String main = user.follow(user.submit(user.get(user.link(menu, "AdvOptions")), 0, Browser.values("deviceOper", "2", "Submit", "Next")));
			String page = user.submit(user.get(user.link(main, "FlashFirmware")), 0,
				Browser.values("URL", "http://localhost:" + http.getAddress().getPort() + "/fw.img", "fileName", "fw.img", "Submit", "Upload"));
			assertTrue(Browser.text(page).contains("File is being downloaded from FTP..."));
			poll(page, "UploadProgress&mode=ftp", "name=\"downProg\" value=\"8\"");
			seen.countDown();
			poll(page, "UploadProgress&mode=ftp", "name=\"finish\" value=\"true\"");
			page = user.get(user.link(page, "FlashFirmware&checkStatus=true"));
			assertTrue(page.contains("Successfully Downloaded from FTP"));
			// The download is stored as host name, underscore and file name. A length of 20000
			// shows that both parts of the held response arrived.
			assertEquals(image.length, new File(browser.home.dir, "localhost_fw.img").length());

			// Removing every option element leaves the update form with no image to choose, and
			// submitting it must raise the flash failure alert.
			String none = page.replaceAll("(?is)<option[^>]*>[^<]*</option>", "");
			assertTrue(user.follow(user.submit(none, 1, Browser.values("Submit", "Update"))).contains("alert('FirmwareFlash-Failed')"));
			page = user.get(user.link(main, "FlashFirmware"));
			assertTrue(page.contains("<option value=\"fw.img\">"));
			page = user.follow(user.submit(page, 1, Browser.values("param1", "fw.img", "Submit", "Update")));
			poll(page, "UploadProgress&mode=flash", "name=\"flashFinish\" value=\"true\"");
			assertTrue(user.get(user.link(page, "FlashFirmware&findFlashStatus=true")).contains("Flash Firmware Success"));
			assertTrue(Browser.text(user.get(user.link(menu, "LogData"))).contains("Firmware image of 20 KB programmed"));

			// a server that asks for the user ID and password gets them
			page = user.submit(user.get(user.link(main, "FlashFirmware")), 0, Browser.values("URL", "http://localhost:"
				+ http.getAddress().getPort() + "/secure.img", "fileName", "secure.img", "UserId", "fw user", "Password", "pw", "Submit", "Upload"));
			poll(page, "UploadProgress&mode=ftp", "name=\"finish\" value=\"true\"");
			assertEquals(3000, new File(browser.home.dir, "localhost_secure.img").length());
		} finally {
			// Stops the server with no delay, whether the test passed or not.
			http.stop(0);
		}
	}

	/** a new session with full access, through the scan pages to Main; returns its general menu */
	private String login() throws Exception {
		user = new Browser(browser);
		// Follows the login response and walks the scan pages until Main is reached.
		user.scanToMain(user.follow(user.login(true, "secret")));
		return user.open("menuleftframe", "menuType=0&menuId=99");
	}



	/** reloads the page's link until its answer contains the text */
	private String poll(String page, String link, String text) throws Exception {
		// Tries up to 100 times. The loop's update step sleeps 100 ms after each failed try, so
		// the wait lasts roughly ten seconds plus request time.
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			String p = user.get(user.link(page, link));
			if (p.contains(text)) return p;
		}
		// Fails the test, naming the awaited text and the link.
		throw new AssertionError("no " + text + " from " + link);
	}

	/** the user unticks check boxes of the page */
	private static String uncheck(String html, String... names) {
		// Matches a NAME attribute from the list, followed by a one-character word value and "
		// checked", and keeps only the part before " checked". For example, NAME="info" value="1"
		// checked becomes NAME="info" value="1". The pattern needs an upper-case NAME and a
		// one-character value; other markup is left unchanged.
		return html.replaceAll("(NAME=\"(" + String.join("|", names) + ")\" value=\"\\w\") checked", "$1");
	}

}
