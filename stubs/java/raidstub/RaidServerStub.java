/*
 * Stand-in for the native RAID server (default port 3571) and the MegaRAID / IDE
 * RAID controllers behind it, which are not available on this machine. It speaks
 * the wire protocol of /work/shared/raid-protocol.md so that the unchanged kernel
 * (DalneFen.MAINRAIDKernel and friends) can log in, read and change the simulated
 * adapters. Start: java -cp target/classes raidstub.RaidServerStub stubs/raidserver.properties
 */
package raidstub;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class RaidServerStub implements MegaRaidAdapterSim.Listener
{
	/** Server version reported by 0xDE (MIN_SERVER_VERSION of the client). */
	static final int SERVER_VERSION = 111;
	static final int MAX_PAYLOAD = 16 * 1024 * 1024;
	static final int MAX_OPEN = 32;
	static final int MAX_LOG = 1200;
	static final int MAX_EVENTS = 32;

	private final ServerSocket m_socket;
	private Thread m_acceptThread;
	private volatile boolean m_running = true;
	private final String m_serverName;
	private final String m_password;
	private final boolean m_trace;
	private final MegaRaidAdapterSim[] m_adapters;
	private final IdeSystemSim[] m_ide;
	private final List<Connection> m_connections = new ArrayList<>();
	private Connection m_fullOwner;
	private int m_nextViewId = 1;
	private int m_nextConnNo = 1;
	/** Event log records {time, type, message}, oldest first. */
	private final LinkedList<String[]> m_log = new LinkedList<>();

	/** Per-connection login state and poll event queue. */
	private final class Connection implements Runnable
	{
		final Socket m_sock;
		final int m_no;
		final String m_peer;
		boolean m_open;
		boolean m_full;
		boolean m_auth;
		int m_viewId = -1;
		final ArrayDeque<int[]> m_events = new ArrayDeque<>();

		Connection(Socket s, int no)
		{
			m_sock = s;
			m_no = no;
			m_peer = s.getInetAddress().getHostAddress();
		}

		/** Reads frames until the client goes away. */
		public void run()
		{
			try
			{
				DataInputStream in = new DataInputStream(new BufferedInputStream(m_sock.getInputStream()));
				OutputStream out = new BufferedOutputStream(m_sock.getOutputStream(), 8192);
				byte[] hdr = new byte[24];
				while (m_running)
				{
					try
					{
						in.readFully(hdr);
					}
					catch (EOFException e)
					{
						break;
					}
					int w0 = MegaRaidAdapterSim.getInt(hdr, 0);
					int arg2 = MegaRaidAdapterSim.getInt(hdr, 4);
					int arg3 = MegaRaidAdapterSim.getInt(hdr, 8);
					int arg4 = MegaRaidAdapterSim.getInt(hdr, 12);
					int maxdata = MegaRaidAdapterSim.getInt(hdr, 16);
					int datasz = MegaRaidAdapterSim.getInt(hdr, 20);
					if (datasz < 0 || datasz > MAX_PAYLOAD)
						break;
					byte[] payload = new byte[datasz];
					in.readFully(payload);
					int[] status = { 0 };
					byte[] reply;
					try
					{
						reply = dispatch(this, w0, arg2, arg3, arg4, maxdata, payload, status);
					}
					catch (RuntimeException e)
					{
						System.err.println("raidstub: request op 0x" + Integer.toHexString(w0 & 0xFF) + " failed:");
						e.printStackTrace();
						status[0] = 0xFF;
						reply = null;
					}
					int op = w0 & 0xFF;
					int n = reply == null ? 0 : reply.length;
					if (n > Math.max(maxdata, 0) && op != 0xF7 && op != 0xD8)
					{
						System.err.println("raidstub: reply of op 0x" + Integer.toHexString(op) + " cut from "
							+ n + " to W4=" + maxdata + " bytes");
						n = Math.max(maxdata, 0);
					}
					if (m_trace)
						System.out.printf("raidstub: #%d op %02X adp %d %d/%d/%d W4=%d W5=%d -> status %d N=%d%s%n",
							m_no, op, (w0 >> 8) & 0xFF, arg2, arg3, arg4, maxdata, datasz, status[0], n,
							n >= 4 ? " data " + MegaRaidAdapterSim.getInt(reply, 0) : "");
					byte[] head = new byte[8];
					MegaRaidAdapterSim.putInt(head, 0, status[0]);
					MegaRaidAdapterSim.putInt(head, 4, n);
					out.write(head);
					if (n > 0)
						out.write(reply, 0, n);
					out.flush();
				}
			}
			catch (IOException e)
			{
				// connection dropped
			}
			finally
			{
				closeSession(this);
				synchronized (m_connections)
				{
					m_connections.remove(this);
				}
				try
				{
					m_sock.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	/** Creates the server and the simulated adapters from the properties (not yet listening). */
	private RaidServerStub(Properties p) throws IOException
	{
		m_serverName = p.getProperty("servername", "localhost").trim();
		m_password = p.getProperty("password", "");
		m_trace = Boolean.parseBoolean(p.getProperty("trace", "false").trim());
		int n = Integer.parseInt(p.getProperty("adapters", "1").trim());
		m_adapters = new MegaRaidAdapterSim[n];
		for (int i = 0; i < n; i++)
			m_adapters[i] = new MegaRaidAdapterSim(p, i, this);
		int nIde = Integer.parseInt(p.getProperty("ide.systems", "0").trim());
		m_ide = new IdeSystemSim[nIde];
		for (int i = 0; i < nIde; i++)
			m_ide[i] = new IdeSystemSim(p, i);
		long now = System.currentTimeMillis();
		// The log is seeded here with five fixed records, dated 60 to 45 minutes before startup,
		// so 0xFC returns them even though no such client session, medium error or bus reset ever
		// took place. A server that logs only real events would not hold these records at startup.
		addLog(now - 3600000L, "information", "RAID server started, " + n + " MegaRAID adapter(s), " + nIde + " IDE RAID system(s)");
		addLog(now - 3000000L, "connect", "Client 192.168.10.20 connected (Full Access)");
		addLog(now - 2900000L, "error", "Adapter 0 Channel 1 Target 0: Medium error, sense key 3 ASC 11");
		addLog(now - 2800000L, "warning", "Adapter 0 Channel 1: SCSI bus reset");
		addLog(now - 2700000L, "disconnect", "Client 192.168.10.20 disconnected");
		int port = Integer.parseInt(p.getProperty("port", "3571").trim());
		m_socket = new ServerSocket();
		m_socket.setReuseAddress(true);
		m_socket.bind(new InetSocketAddress(port));
	}

	/**
	 * Starts a server for the properties (port 0 = pick a free port) and returns at once;
	 * connections are served by daemon threads until stop().
	 */
	public static RaidServerStub start(Properties p) throws IOException
	{
		RaidServerStub s = new RaidServerStub(p);
		s.m_acceptThread = new Thread(s::acceptLoop, "raidstub-accept");
		s.m_acceptThread.setDaemon(true);
		s.m_acceptThread.start();
		return s;
	}

	/** The TCP port the server listens on. */
	public int getPort()
	{
		return m_socket.getLocalPort();
	}

	/** Stops listening and closes every connection. */
	public void stop()
	{
		m_running = false;
		try
		{
			m_socket.close();
		}
		catch (IOException e)
		{
		}
		synchronized (m_connections)
		{
			for (Connection c : m_connections)
			{
				try
				{
					c.m_sock.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		try
		{
			if (m_acceptThread != null)
				m_acceptThread.join(2000);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Accepts connections, one thread each. */
	private void acceptLoop()
	{
		while (m_running)
		{
			try
			{
				Socket s = m_socket.accept();
				s.setTcpNoDelay(true);
				Connection c;
				synchronized (m_connections)
				{
					c = new Connection(s, m_nextConnNo++);
					m_connections.add(c);
				}
				Thread t = new Thread(c, "raidstub-conn-" + c.m_no);
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				if (m_running)
					System.err.println("raidstub: accept failed: " + e);
			}
		}
	}

	/** main: args[0] = properties file (default stubs/raidserver.properties). */
	public static void main(String[] args) throws Exception
	{
		String path = args.length > 0 ? args[0] : "stubs/raidserver.properties";
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(path))
		{
			p.load(in);
		}
		RaidServerStub s = start(p);
		System.out.println("RAID server stand-in listening on port " + s.getPort() + " (" + s.m_adapters.length
			+ " MegaRAID adapter(s), " + s.m_ide.length + " IDE system(s)), properties " + path);
		s.m_acceptThread.join();
	}

	/* ------------------------------------------------------------------ */
	/* dispatch                                                            */
	/* ------------------------------------------------------------------ */

	/** Handles one request of connection c; status[0] receives the status. */
	private byte[] dispatch(Connection c, int w0, int arg2, int arg3, int arg4, int maxdata, byte[] payload, int[] status)
	{
		int op = w0 & 0xFF;
		int adp = (w0 >> 8) & 0xFF;
		int nScsi = m_adapters.length;
		status[0] = 0;
		switch (op)
		{
			case 0xFF:
				if (arg3 != 0)
					return null;
				byte[] list = new byte[768];
				byte[] name = m_serverName.getBytes(StandardCharsets.ISO_8859_1);
				System.arraycopy(name, 0, list, 0, Math.min(name.length, 255));
				return list;
			case 0xD2:
				return openServer(c, arg2, status);
			case 0xDE:
			{
				byte[] r = new byte[4];
				MegaRaidAdapterSim.putInt(r, 0, SERVER_VERSION);
				return r;
			}
			case 0xD1:
				return authenticate(c, payload, status);
			case 0xF7:
				return new byte[] { (byte)nScsi, (byte)m_ide.length };
			case 0xC0:
				return new byte[] { (byte)nScsi };
			case 0xD3:
				closeSession(c);
				return null;
			case 0xFC:
				return logText(maxdata);
			case 0xFB:
				if (!(c.m_open && c.m_full && c.m_auth))
				{
					status[0] = 1;
					return null;
				}
				synchronized (m_log)
				{
					m_log.clear();
				}
				return null;
			case 0xF6:
				if (!c.m_open || payload.length < 4)
				{
					status[0] = 1;
					return null;
				}
				writeLog(payload);
				return null;
			default:
				break;
		}
		if (!c.m_open || !c.m_auth)
		{
			status[0] = 0xFF;
			return null;
		}
		if (op == 0xFD || adp >= nScsi)
		{
			int idx = adp - nScsi;
			if (idx < 0 || idx >= m_ide.length)
			{
				status[0] = 0x9A;
				return null;
			}
			return m_ide[idx].handle(w0, arg2, arg3, arg4, maxdata, payload, status);
		}
		if (op == 0xD0)
			return poll(c, adp);
		return m_adapters[adp].handle(w0, arg2, arg3, arg4, maxdata, payload, status, c.m_full);
	}

	/** 0xD2: open the server in full (arg2 0) or view-only (arg2 1) mode. */
	private byte[] openServer(Connection c, int mode, int[] status)
	{
		closeSession(c);
		synchronized (m_connections)
		{
			int open = 0;
			for (Connection o : m_connections)
				if (o.m_open)
					open++;
			if (open >= MAX_OPEN)
			{
				status[0] = 0x9E;
				return null;
			}
			if (mode == 0 && m_fullOwner != null && m_fullOwner != c)
			{
				status[0] = 0x9D;
				return null;
			}
			c.m_open = true;
			c.m_events.clear();
			byte[] r = new byte[4];
			if (mode == 0)
			{
				m_fullOwner = c;
				c.m_full = true;
				c.m_auth = false;
			}
			else
			{
				c.m_full = false;
				c.m_auth = true;
				c.m_viewId = m_nextViewId++;
				if (m_nextViewId == -1 || m_nextViewId == 0)
					m_nextViewId = 1;
				MegaRaidAdapterSim.putInt(r, 0, c.m_viewId);
				log("connect", "Client " + c.m_peer + " connected (View Only)");
			}
			return r;
		}
	}

	/** 0xD1: check the password (bytes 64..127, bit-pair transform of raid-protocol.md 2.4). */
	private byte[] authenticate(Connection c, byte[] payload, int[] status)
	{
		StringBuilder pw = new StringBuilder();
		for (int i = 64; i < Math.min(payload.length, 128); i++)
		{
			int b = payload[i] & 0xFF;
			if (b == 0)
				break;
			int d = (b & 3) << 6 | (b & 0x0C) << 2 | (b & 0x30) >> 2 | (b & 0xC0) >> 6;
			pw.append((char)d);
		}
		synchronized (m_connections)
		{
			if (!c.m_open || !c.m_full)
				status[0] = 1;
			else if (m_password.isEmpty() || pw.length() == 0)
				status[0] = 0x9F;
			else if (!m_password.equals(pw.toString()))
				status[0] = 1;
			if (status[0] != 0)
			{
				if (c.m_open && c.m_full)
					log("warning", "Client " + c.m_peer + ": full access login refused (password)");
				c.m_open = false;
				c.m_full = false;
				if (m_fullOwner == c)
					m_fullOwner = null;
				return null;
			}
			c.m_auth = true;
			log("connect", "Client " + c.m_peer + " connected (Full Access)");
			return null;
		}
	}

	/** Ends the login of a connection (0xD3 or disconnect) and frees full access. */
	private void closeSession(Connection c)
	{
		synchronized (m_connections)
		{
			if (c.m_open && c.m_auth)
				log("disconnect", "Client " + c.m_peer + " disconnected (" + (c.m_full ? "Full Access" : "View Only") + ")");
			if (m_fullOwner == c)
				m_fullOwner = null;
			c.m_open = false;
			c.m_full = false;
			c.m_auth = false;
			c.m_viewId = -1;
			c.m_events.clear();
		}
	}

	/** 0xD0: next queued event of this connection for the adapter, or "no event". */
	private byte[] poll(Connection c, int adp)
	{
		byte[] r = new byte[20];
		synchronized (m_connections)
		{
			for (Iterator<int[]> it = c.m_events.iterator(); it.hasNext();)
			{
				int[] e = it.next();
				if (e[0] == adp)
				{
					it.remove();
					for (int i = 0; i < 5; i++)
						MegaRaidAdapterSim.putInt(r, 4 * i, e[1 + i]);
					break;
				}
			}
		}
		return r;
	}

	/** Queues an event for every open connection (duplicates are merged). */
	public void event(int adapter, int type, int p1, int p2, int p3, int p4)
	{
		int[] e = { adapter, type, p1, p2, p3, p4 };
		synchronized (m_connections)
		{
			for (Connection c : m_connections)
			{
				if (!c.m_open)
					continue;
				boolean dup = false;
				for (int[] q : c.m_events)
					if (java.util.Arrays.equals(q, e))
						dup = true;
				if (!dup && c.m_events.size() < MAX_EVENTS)
					c.m_events.add(e);
			}
		}
	}

	/* ------------------------------------------------------------------ */
	/* event log                                                           */
	/* ------------------------------------------------------------------ */

	/** Appends a record of the given type ("information", "error", ...). */
	public void log(String type, String message)
	{
		addLog(System.currentTimeMillis(), type, message);
	}

	/** Appends a record with the given time; "* @ $ &" are stripped from the message. */
	private void addLog(long time, String type, String message)
	{
		String t = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).format(new Date(time));
		String msg = message.replaceAll("[*@$&]", "");
		synchronized (m_log)
		{
			m_log.add(new String[] { t, type, msg });
			while (m_log.size() > MAX_LOG)
				m_log.removeFirst();
		}
	}

	/** 0xF6: LE int type (NT severity in the top 2 bits), then the message up to NUL. */
	private void writeLog(byte[] payload)
	{
		int type = MegaRaidAdapterSim.getInt(payload, 0);
		int end = 4;
		while (end < payload.length && payload[end] != 0)
			end++;
		String msg = new String(payload, 4, end - 4, StandardCharsets.ISO_8859_1);
		String cat;
		switch ((type >>> 30) & 3)
		{
			case 3: cat = "error"; break;
			case 2: cat = "warning"; break;
			default: cat = "information"; break;
		}
		log(cat, msg);
	}

	/** 0xFC: records newest first as '*time  @type$msg&', at most maxdata bytes. */
	private byte[] logText(int maxdata)
	{
		StringBuilder sb = new StringBuilder();
		synchronized (m_log)
		{
			for (Iterator<String[]> it = m_log.descendingIterator(); it.hasNext();)
			{
				String[] r = it.next();
				String rec = "*" + r[0] + "  @" + r[1] + "$" + r[2] + "&";
				if (sb.length() + rec.length() > maxdata)
					break;
				sb.append(rec);
			}
		}
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
