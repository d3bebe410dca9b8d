package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;

import server.PageEngine.PageEngineManager;

import unnamed.JavaRAID;

/**
 * Worker thread of the web server: serves one connection at a time, then
 * goes back to the pool of idle workers. Requests for /mnrptc go to the
 * page engine, other paths are files under the server root.
 */

class Worker extends WebServer implements Runnable {

	/** the only path of the pages */
	private static final String PAGE_PATH = "/mnrptc";

	/** the socket to serve, set by the web server */
	private Socket m_Socket = null;

	/** set when the web server stops */
	private boolean m_bStop = false;

	Worker() {
	}

	/** hands the next connection to this worker */
	synchronized void setSocket(Socket s) {
		m_Socket = s;
		notify();
	}

	/** ends an idle worker */
	synchronized void stopRun() {
		m_bStop = true;
		notify();
	}

	public void run() {
		while (true) {
			Socket s;
			synchronized (this) {
				// The loop re-checks after every wakeup. A socket handed over before this thread
				// waits is served at once, so no notify is lost.
				while (m_Socket == null && !m_bStop) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// A stop with no pending socket ends the thread. A socket set together with the
				// stop is still served.
				if (m_Socket == null) {
					return;
				}
				s = m_Socket;
				// Cleared under the lock so the next setSocket can hand over another connection.
				m_Socket = null;
			}
			// True only for the stop signature; the thread then ends without rejoining the pool.
			if (handleClient(s)) {
				return;
			}
			// back to the pool, unless the server stops or the pool is full
			synchronized (threads) {
				if (!continueListen || threads.size() >= workers) {
					return;
				}
				threads.addElement(this);
			}
		}
	}

	/** serves one request; returns true for the stop signature */
	private boolean handleClient(Socket s) {
		try {
			// A client that stops sending makes a read throw; the catch below ends the request and
			// the socket is closed.
			s.setSoTimeout(timeout);
			InputStream is = new BufferedInputStream(s.getInputStream());
			OutputStream os = s.getOutputStream();
			String line = readLine(is);
			if (line == null) {
				return false;
			}
			// Checked on the raw first line, before any HTTP parsing, so the signature needs no
			// request syntax.
			if (line.trim().equals(STOP_SERVER)) {
				stopListen();
				return true;
			}
			StringTokenizer st = new StringTokenizer(line);
			// A blank request line gives method "" and is refused below; a missing target defaults
			// to "/", the redirect.
			String method = st.hasMoreTokens() ? st.nextToken() : "";
			String target = st.hasMoreTokens() ? st.nextToken() : "/";
			int contentLength = 0;
			String contentType = "";
			String header;
			while ((header = readLine(is)) != null && header.length() > 0) {
				int colon = header.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String name = header.substring(0, colon).trim();
				String value = header.substring(colon + 1).trim();
				if (name.equalsIgnoreCase("Content-Length")) {
					// The last Content-Length wins. A non-numeric value throws, and the connection
					// closes without an answer.
					contentLength = Integer.parseInt(value);
				} else if (name.equalsIgnoreCase("Content-Type")) {
					contentType = value;
				}
			}
			String hostIP = s.getInetAddress().getHostAddress();
			if (logConnections) {
				log("From " + hostIP + ": " + method + " " + target);
			}
			if (!method.equals("GET") && !method.equals("POST")) {
				send(os, HTTP_BAD_METHOD, "text/html", "<html><body>Method not allowed</body></html>".getBytes(), null);
				return false;
			}
			ByteArrayOutputStream bodyBuf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			// Only POST reads a body. Each read is capped at what is left, so no bytes past
			// Content-Length are taken: 10000 is read as 4096, 4096, 1808. A body cut short by the
			// end of stream is kept as far as it came.
			for (int left = method.equals("POST") ? contentLength : 0; left > 0; ) {
				int r = is.read(chunk, 0, Math.min(chunk.length, left));
				if (r < 0) {
					break;
				}
				bodyBuf.write(chunk, 0, r);
				left -= r;
			}
			byte[] body = bodyBuf.toByteArray();
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			// Split at the first '?'; later ones stay in the query.
			String query = q < 0 ? "" : target.substring(q + 1);

			if (path.equals(PAGE_PATH)) {
				String inputStr = JavaRAID.decode(query);
				// The decoded query comes first, then the decoded form after '&'. With an empty
				// query the form stands alone.
				if (contentType.startsWith("application/x-www-form-urlencoded") && body.length > 0) {
					// ISO-8859-1 maps each byte to one char and back, so no byte is altered on the
					// way.
					String form = JavaRAID.decode(new String(body, "ISO-8859-1"));
					inputStr = inputStr.length() == 0 ? form : inputStr + "&" + form;
				}
				String page = PageEngineManager.getOutputPage(inputStr, hostIP);
				send(os, HTTP_OK, "text/html", page.getBytes("ISO-8859-1"), null);
			} else if (path.equals("/")) {
				send(os, HTTP_MOVED_TEMP, "text/html", new byte[0], PAGE_PATH + "?axbtmh=index");
			} else {
				sendFile(os, path);
			}
		} catch (Exception e) {
			// the client went away or sent garbage: nothing to answer
		} finally {
			try {
				// Runs on every path, the stop signature included: one request per connection, as
				// the "Connection: close" header says.
				s.close();
			} catch (IOException e) {
			}
		}
		return false;
	}

	/** sends a file under the server root, never a directory nor a path with .. */
	private void sendFile(OutputStream os, String path) throws IOException {
		// Drops the leading '/' and uses the platform separator, so "/img/a.gif" becomes img\a.gif
		// on Windows.
		File f = new File(root, path.substring(1).replace('/', File.separatorChar));
		// Any "..", even inside a name like "a..b", and any directory or missing file get 404.
		if (path.indexOf("..") >= 0 || !f.isFile()) {
			send(os, HTTP_NOT_FOUND, "text/html", "<html><body>Not Found</body></html>".getBytes(), null);
			return;
		}
		String name = f.getName().toLowerCase();
		String type = name.endsWith(".gif") ? "image/gif"
			: (name.endsWith(".htm") || name.endsWith(".html")) ? "text/html" : "application/octet-stream";
		InputStream in = new FileInputStream(f);
		try {
			// The whole file is read first so Content-Length is known before the header is
			// written.
			send(os, HTTP_OK, type, in.readAllBytes(), null);
		} finally {
			in.close();
		}
	}

	/** writes a whole HTTP/1.0 response */
	private void send(OutputStream os, int code, String type, byte[] data, String location) throws IOException {
		// Every code other than these three gets "Method Not Allowed"; only HTTP_BAD_METHOD
		// reaches that here.
		String reason = code == HTTP_OK ? "OK" : code == HTTP_MOVED_TEMP ? "Found"
			: code == HTTP_NOT_FOUND ? "Not Found" : "Method Not Allowed";
		StringBuffer head = new StringBuffer("HTTP/1.0 " + code + " " + reason + "\r\n");
		head.append("Content-Type: " + type + "\r\n");
		head.append("Content-Length: " + data.length + "\r\n");
		if (location != null) {
			head.append("Location: " + location + "\r\n");
		}
		head.append("Connection: close\r\n\r\n");
		os.write(head.toString().getBytes("ISO-8859-1"));
		os.write(data);
		os.flush();
	}

	/** reads one line without its end, or null at the end of the stream */
	private static String readLine(InputStream is) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		// LF ends a line. CR is dropped wherever it appears, so bare LF lines are accepted too.
		while ((c = is.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		// Null only when nothing was read before the end. A last line without LF is returned, and
		// an empty line returns "", which ends the headers.
		if (c == -1 && line.size() == 0) {
			return null;
		}
		return line.toString("ISO-8859-1");
	}
}
