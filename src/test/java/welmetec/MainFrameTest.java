/*
 * Tests the launcher window in two ways. The first test drives MainFrame in this JVM: Start, the
 * listening line in the log, the about box shown and closed on the event thread, and the server
 * thread ending after AMIStopServer.connect. The second runs ExitAfterStart in a child JVM with
 * STARTSERVERAUTO set, so that Exit can end a whole process without ending the test JVM. The child
 * prints "served" once the port answers and then chooses Exit. It ends with code 3 if it is still
 * running 30 seconds later, which fails the exit-code check.
 */
package welmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import testutil.MccHome;
import unnamed.AMIStopServer;

/** N3: the launcher window starts the server, shows its log and the about box, and Exit ends it all. */
public class MainFrameTest {

	@Test
	public void startShowsLogAndAboutBoxCloses() throws Exception {
		// The home is created before the frame, so MCC_HOME already names the copy with the free
		// port.
		MccHome home = new MccHome(new Properties());
		MainFrame frame = new MainFrame();
		frame.setVisible(true);
		frame.jButtonStart.doClick();
		// Waiting for the port first means the server has started before the button state and the
		// log are checked.
		MccHome.awaitPort(home.port);
		assertFalse(frame.jButtonStart.isEnabled());
		String log = frame.jTextPane1.getDocument().getText(0, frame.jTextPane1.getDocument().getLength());
		assertTrue(log, log.contains("Listening on port: " + home.port));

		// invokeLater returns at once, so this thread is free to poll for the box for up to 50 ×
		// 100 ms.
		SwingUtilities.invokeLater(() -> frame.helpAbout_actionPerformed(null));
		MainFrame_AboutBox about = null;
		for (int i = 0; i < 50 && about == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof MainFrame_AboutBox && w.isShowing()) about = (MainFrame_AboutBox) w;
			}
		}
		assertTrue("about box shown", about != null);
		// The lambda below needs an effectively final variable, which about is not.
		final MainFrame_AboutBox box = about;
		SwingUtilities.invokeAndWait(() -> box.buttonOK.doClick());
		assertFalse(about.isShowing());

		AMIStopServer.connect();
		// The server thread gets ten seconds to end after the stop request.
		frame.m_ServerThread.join(10000);
		assertFalse(frame.m_ServerThread.isAlive());
		frame.dispose();
	}

	@Test
	public void autoStartAndExitEndTheProgram() throws Exception {
		Properties p = new Properties();
		p.setProperty("STARTSERVERAUTO", "true");
		MccHome home = new MccHome(p);
		// The child uses the same java binary and class path as this JVM, and receives the copied
		// home through -DMCC_HOME.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-DMCC_HOME=" + home.dir, "-cp", System.getProperty("java.class.path"), ExitAfterStart.class.getName());
		// Output and errors go to a file so the test can check for "served" after the child ends.
		pb.redirectErrorStream(true).redirectOutput(new File(home.dir, "out.txt"));
		Process child = pb.start();
		// waitFor returns false if the child is still running after 60 seconds.
		assertTrue(child.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
		String out = new String(java.nio.file.Files.readAllBytes(new File(home.dir, "out.txt").toPath()));
		assertTrue(out, out.contains("served"));
	}

	/** run in a child JVM: the window opens with STARTSERVERAUTO=true, then Exit is chosen */
	public static class ExitAfterStart {
		public static void main(String[] args) throws Exception {
			MCCApplication.main(args);
			Properties p = new Properties();
			p.load(new java.io.FileInputStream(new File(System.getProperty("MCC_HOME"), "mcc.properties")));
			int port = Integer.parseInt(p.getProperty("PORT"));
			MccHome.awaitPort(port);
			System.out.println("served");
			System.out.flush();
			for (Window w : Window.getWindows()) {
				if (w instanceof MainFrame) {
					SwingUtilities.invokeAndWait(() -> ((MainFrame) w).menuFileExit.doClick());
				}
			}
			// Reached only if Exit did not end the process; the exit code 3 makes the parent's
			// check fail.
			Thread.sleep(30000);
			System.exit(3);
		}
	}
}
