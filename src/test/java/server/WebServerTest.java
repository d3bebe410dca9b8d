/*
 * Runs WebServer.main on a daemon thread with RAID_SERVER_PORT set to a free port, so no RAID
 * server answers there and index reports none. It then checks the root redirect, a served image,
 * several requests that must give 404, and the error page for an unknown page name. Each request
 * result is read as status, content type, location and body, by index.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

import testutil.MccHome;

/** N1: the console web server serves the pages, files and errors (no RAID server runs). */
public class WebServerTest {

	@Test
	public void servesPagesFilesAndErrors() throws Exception {
		Properties p = new Properties();
		p.setProperty("RAID_SERVER_PORT", "" + MccHome.freePort());
		MccHome home = new MccHome(p);
		Thread t = new Thread(() -> WebServer.main(new String[0]));
		// A daemon thread, so the running server does not keep the JVM alive after the test.
		t.setDaemon(true);
		t.start();
		MccHome.awaitPort(home.port);

		String[] root = home.request("/", null);
		assertEquals("302", root[0]);
		assertEquals("/mnrptc?axbtmh=index", root[2]);

		String[] index = home.request("/mnrptc?axbtmh=index", null);
		assertEquals("200", index[0]);
		assertTrue(index[3].contains("No Raid Servers available"));

		String[] gif = home.request("/images/about1.gif", null);
		assertEquals("200", gif[0]);
		assertEquals("image/gif", gif[1]);

		assertEquals("404", home.request("/images/none.gif", null)[0]);
		// A path that climbs out of the served tree to the properties file must give 404, the same
		// as a missing file or a directory.
		assertEquals("404", home.request("/../mcchome/mcc.properties", null)[0]);
		assertEquals("404", home.request("/images", null)[0]);

		String[] unknown = home.request("/mnrptc?axbtmh=NoSuchPage", null);
		assertEquals("200", unknown[0]);
		assertTrue(unknown[3].contains("Error in Object server"));
		assertFalse(unknown[3].contains("No Raid Servers"));
	}
}
