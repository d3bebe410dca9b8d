package testutil;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import raidstub.RaidServerStub;
import server.WebServer;

/**
 * What a browser does with the pages, for the tests: the RAID server stand-in
 * and the web server run in this JVM, requests go over HTTP, and the session
 * key of the pages is kept. Forms are read from the page and posted as a
 * browser posts them; script redirects are followed by hand.
 */
public class Browser {

	public final RaidServerStub stub;
	public final MccHome home;
	/**
	 * This is the key of the last page that carried one, and it is null until then. A copied
	 * Browser starts without a key, so it is a new session.
	 */
	private String m_Key = null;

	/** starts the stand-in with its default file plus stubProps, and the web server with mccProps */
	public Browser(Properties stubProps, Properties mccProps) throws Exception {
		Properties sp = new Properties();
		// The path is relative, so the tests must run from the directory that holds stubs/.
		sp.load(new java.io.FileInputStream("stubs/raidserver.properties"));
		sp.putAll(stubProps);
		// The port is set after putAll so no test can override it, and the port actually used is
		// read back through getPort.
		sp.setProperty("port", "0");
		stub = RaidServerStub.start(sp);
		Properties mp = new Properties();
		mp.setProperty("RAID_SERVER_PORT", "" + stub.getPort());
		// The mccProps come after RAID_SERVER_PORT, so a test may replace it.
		mp.putAll(mccProps);
		home = new MccHome(mp);
		Thread t = new Thread(() -> WebServer.startServer(System.out), "web server");
		t.setDaemon(true);
		t.start();
		MccHome.awaitPort(home.port);
	}

	public Browser() throws Exception {
		this(new Properties(), new Properties());
	}

	/** a second browser session on the same stand-in and web server */
	public Browser(Browser other) {
		stub = other.stub;
		home = other.home;
	}

	/** GET of a page with raw (already encoded) parameters, in this session */
	public String open(String page, String params) throws IOException {
		// params are sent as given, without encoding. The session key always goes last.
		return get("mnrptc?axbtmh=" + page + (params.length() > 0 ? "&" + params : "")
			+ (m_Key != null ? "&abcdqwr=" + m_Key : ""));
	}

	/** GET of a link as a page wrote it (relative, HTML-escaped, spaces encoded as a browser does) */
	public String get(String url) throws IOException {
		// Only &amp; is unescaped. Other entities stay as written.
		return keep(home.request("/" + url.replace("&amp;", "&").replace(" ", "%20"), null)[3]);
	}

	/** posts form number index of the page, with its own fields changed or added by values */
	public String submit(String html, int index, Map<String, String> values) throws IOException {
		// A form without </form> runs to the end of the page.
		Matcher fm = Pattern.compile("(?is)<form([^>]*)>(.*?)(</form>|$)").matcher(html);
		// index 0 is the first form. index + 1 forms must be found.
		for (int i = 0; i <= index; i++) {
			if (!fm.find()) throw new AssertionError("no form " + index + " in\n" + html);
		}
		String action = attr(fm.group(1), "action");
		Map<String, String> fields = new LinkedHashMap<String, String>();
		Matcher im = Pattern.compile("(?is)<input([^>]*)>").matcher(fm.group(2));
		while (im.find()) {
			String a = im.group(1);
			String type = attr(a, "type") == null ? "text" : attr(a, "type").toLowerCase();
			String name = attr(a, "name");
			if (name == null || type.equals("submit") || type.equals("button") || type.equals("reset")) continue;
			// Radio buttons and checkboxes are posted only when checked, and buttons never are, so
			// values must name the button.
			if ((type.equals("radio") || type.equals("checkbox")) && !a.toLowerCase().matches("(?s).*\\bchecked\\b.*")) continue;
			fields.put(name, attr(a, "value") == null ? "" : attr(a, "value"));
		}
		Matcher sm = Pattern.compile("(?is)<select([^>]*)>(.*?)</select>").matcher(fm.group(2));
		while (sm.find()) {
			Matcher om = Pattern.compile("(?is)<option([^>]*)>").matcher(sm.group(2));
			// A select posts its first option, whichever one is marked selected.
			if (om.find() && attr(sm.group(1), "name") != null) {
				fields.put(attr(sm.group(1), "name"), attr(om.group(1), "value"));
			}
		}
		// values replace page fields of the same name and are added after the others.
		fields.putAll(values);
		StringBuffer body = new StringBuffer();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			// A value with line breaks is posted as one pair per line, so "a\nb" for x gives
			// x=a&x=b. The limit -1 keeps trailing empty lines.
			for (String v : e.getValue().split("\n", -1)) {
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8"));
			}
		}
		return keep(home.request("/" + action.replace("&amp;", "&"), body.toString())[3]);
	}

	/** follows the script or meta redirect of a page, as the browser does */
	public String follow(String html) throws IOException {
		// Only the first redirect to an mnrptc page is followed.
		Matcher m = Pattern.compile("(?is)location(?:\\.href)?\\s*=\\s*[\"'](mnrptc\\?[^\"']*)").matcher(html);
		if (!m.find()) throw new AssertionError("no redirect in\n" + html);
		return get(m.group(1));
	}

	/** the first link (href, src or script string) of the page to the page name, with its parameters */
	public String link(String html, String page) {
		// page is a regular expression, so callers can pass patterns. The match stops at a quote,
		// a space or >.
		Matcher m = Pattern.compile("mnrptc\\?axbtmh=" + page + "(?:&[^\"' >]*)?").matcher(html);
		if (!m.find()) throw new AssertionError("no link to " + page + " in\n" + html);
		return m.group();
	}

	/** every link to the page name */
	public List<String> links(String html, String page) {
		List<String> all = new ArrayList<String>();
		Matcher m = Pattern.compile("mnrptc\\?axbtmh=" + page + "(?:&[^\"' >]*)?").matcher(html);
		while (m.find()) all.add(m.group());
		return all;
	}

	/** the text of a page without its tags, white space folded */
	public static String text(String html) {
		return html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ");
	}

	/** a parameter of a link, decoded once as the web server does */
	public static String param(String link, String name) throws IOException {
		Matcher m = Pattern.compile("[?&]" + name + "=([^&]*)").matcher(link.replace("&amp;", "&"));
		return m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : null;
	}

	/** the operations list of a device icon of the configuration view: menuType 1 adapter, 2 physical drive, 3 logical drive */
	public String deviceMenu(int type, int id) throws IOException {
		String view = open(type == 3 ? "LogicalConfig" : "PhysicalConfig", "");
		// The \b stops menuId=1 from matching menuId=10.
		return get(link(view, "menu&[^\"' >]*menuType=" + type + "&menuId=" + id + "\\b"));
	}

	/** follows an item of a device menu and the redirect of FireOperations */
	public String operation(String menu, int deviceOper) throws IOException {
		return follow(get(link(menu, "FireOperations&[^\"' >]*deviceOper=" + deviceOper + "\\b")));
	}

	/** the status frame polls until the progress monitor (PhyProgress) shows no operation; returns the rising percentages it showed */
	public List<Integer> progressToEnd() throws IOException {
		String monitor = open("PhyProgress", "");
		List<Integer> seen = new ArrayList<Integer>();
		for (int i = 0; i < 30; i++) {
			open("status", "");
			Matcher m = Pattern.compile("prog1\" value=\"(\\d+)").matcher(get(link(monitor, "GetProgress")));
			if (m.find()) {
				int p = Integer.parseInt(m.group(1));
				// Each percentage must be above the one before.
				if (!seen.isEmpty() && p <= seen.get(seen.size() - 1)) throw new AssertionError(seen + " then " + p);
				seen.add(p);
			} else if (!seen.isEmpty() && seen.get(seen.size() - 1) >= 80) {
				return seen;
			}
		}
		throw new AssertionError("still running: " + seen);
	}

	/** form values from name, value pairs */
	public static Map<String, String> values(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** index, OpenServer of server 0, the access form, and the scan pages up to the main frameset */
	public String login(boolean fullAccess, String password) throws IOException {
		open("index", "");
		String open = open("OpenServer", "serverIndex=0");
		Map<String, String> v = new LinkedHashMap<String, String>();
		// Access mode is posted as the text true or false.
		v.put("param1", "" + fullAccess);
		v.put("param2", password);
		v.put("Submit", "Submit");
		return submit(open, 0, v);
	}

	/** after a successful open: AdapterProgress and Scan until Scan sends the browser to Main */
	public String scanToMain(String progress) throws Exception {
		String page = progress;
		// Up to 100 pages, 100 ms apart, give about 10 s.
		for (int i = 0; i < 100; i++) {
			if (page.contains("axbtmh=Main")) return open("Main", "");
			// Scan is requested again as long as the page still shows the status frame.
			if (page.contains("axbtmh=Scan") || page.contains("name=status")) {
				page = open("Scan", "");
			} else {
				page = follow(page);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("scan did not end:\n" + page);
	}

	private String keep(String html) {
		// The key may be negative. The first one on the page wins, and a page without a key keeps
		// the old one.
		Matcher m = Pattern.compile("abcdqwr=(-?\\d+)").matcher(html);
		if (m.find()) m_Key = m.group(1);
		return html;
	}

	private static String attr(String tag, String name) {
		// A value may be in double quotes, in single quotes or bare. The \b stops a longer
		// attribute name that ends in name from matching.
		Matcher m = Pattern.compile("(?is)\\b" + name + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag);
		if (!m.find()) return null;
		return m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
	}

	public void close() {
		// This stops the RAID server stub that every session copied from this Browser uses.
		stub.stop();
	}
}
