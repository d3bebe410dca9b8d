package testutil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * One RAID server stand-in and web server for a test class (the web server keeps
 * its state in statics); each test works in its own session, user, or in sessions,
 * closed after it so that the next test gets full access. A class whose stand-in
 * needs other settings declares its own start(), which JUnit runs instead of this one.
 */
public abstract class StandInCase {

	protected static Browser browser;
	protected Browser user;
	/**
	 * JUnit makes a new instance for each test, so this list starts empty every time.
	 */
	protected final List<Browser> sessions = new ArrayList<Browser>();

	@BeforeClass
	public static void start() throws Exception {
		browser = new Browser();
	}

	@AfterClass
	public static void stop() {
		browser.close();
	}

	/** Close Server */
	@After
	public void closeServer() throws IOException {
		// Opening index ends user's session first and then each extra session, so the next test
		// starts with full access.
		if (user != null) user.open("index", "");
		for (Browser b : sessions) b.open("index", "");
	}
}
