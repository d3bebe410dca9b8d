/*
 * Copies the mcchome folder of the working directory into a new temporary folder and rewrites that
 * copy's mcc.properties. The rewritten file holds a free port, the temporary folder as log and
 * form-file directory, and the caller's overrides. It then points the JVM-wide MCC_HOME system
 * property at the copy, so the last instance created wins. Tests read the file back with load,
 * wait for the server with awaitPort and talk to it with request.
 */
package testutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * A copy of the repository's MCC_HOME (mcchome/) in a temporary folder, with
 * free ports, set as the MCC_HOME of this JVM; and plain HTTP calls to the web server.
 */
public class MccHome {

	public final File dir;
	public final int port;

	public MccHome(Properties overrides) throws IOException {
		dir = Files.createTempDirectory("mcchome").toFile();
		Path from = new File("mcchome").toPath();
		// Files.walk yields each directory before its contents, so every folder exists in the copy
		// before its files are copied into it.
		Files.walk(from).forEach(p -> {
			try {
				Files.copy(p, dir.toPath().resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				// A copy failure is ignored only for a directory; a file that cannot be copied
				// aborts the constructor.
				if (!Files.isDirectory(p)) throw new RuntimeException(e);
			}
		});
		Properties p = load();
		port = freePort();
		p.setProperty("PORT", "" + port);
		p.setProperty("LOGFILE_DIRECTORY", dir.getPath());
		p.setProperty("FRMFILE_DIRECTORY", dir.getPath());
		// The overrides are applied last, so a test can replace even PORT or the two directories.
		p.putAll(overrides);
		OutputStream os = new FileOutputStream(new File(dir, "mcc.properties"));
		p.store(os, null);
		os.close();
		System.setProperty("MCC_HOME", dir.getPath());
	}

	public Properties load() throws IOException {
		Properties p = new Properties();
		InputStream is = new FileInputStream(new File(dir, "mcc.properties"));
		p.load(is);
		is.close();
		return p;
	}

	public static int freePort() throws IOException {
		// Port 0 makes the operating system choose an unused port; it is read and released before
		// the server binds it.
		ServerSocket ss = new ServerSocket(0);
		int p = ss.getLocalPort();
		ss.close();
		return p;
	}

	/** waits until something listens on the port */
	public static void awaitPort(int port) throws Exception {
		// 100 attempts with 100 ms pauses give the server roughly ten seconds to start listening.
		for (int i = 0; i < 100; i++) {
			try {
				new java.net.Socket("localhost", port).close();
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IOException("nothing listens on " + port);
	}

	/** one GET or POST (form body) without following redirects: [status, content type, Location, body] */
	public String[] request(String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		// Redirects are not followed, so tests see the 3xx status and its Location header
		// themselves.
		c.setInstanceFollowRedirects(false);
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		int code = c.getResponseCode();
		// For status 400 and above getInputStream throws, so the body is taken from the error
		// stream, which may be null.
		InputStream is = code < 400 ? c.getInputStream() : c.getErrorStream();
		// ISO-8859-1 maps every byte to one char, so any body decodes without loss.
		String body = is == null ? "" : new String(is.readAllBytes(), "ISO-8859-1");
		return new String[] { "" + code, c.getContentType(), c.getHeaderField("Location"), body };
	}
}
