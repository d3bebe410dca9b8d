/*
 * Starts WebServer.startServer on a thread and waits for its port, then sends the stop command
 * with AMIStopServer.connect. The test requires the thread to end within ten seconds, startServer
 * to return true and the port to refuse connections afterwards.
 */
package server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

import testutil.MccHome;
import unnamed.AMIStopServer;

/** N2: the stop command ends the running web server. */
public class StopServerTest {

	@Test
	public void stopCommandEndsTheServer() throws Exception {
		MccHome home = new MccHome(new Properties());
		boolean[] result = new boolean[1];
		// The one-element array lets the lambda store the return value, because a lambda can only
		// use effectively final locals.
		Thread t = new Thread(() -> result[0] = WebServer.startServer(System.out));
		t.start();
		MccHome.awaitPort(home.port);

		AMIStopServer.connect();
		t.join(10000);
		assertFalse(t.isAlive());
		assertTrue(result[0]);
		try {
			new java.net.Socket("localhost", home.port).close();
			throw new AssertionError("the port still accepts connections");
		} catch (java.io.IOException expected) {
		}
	}
}
