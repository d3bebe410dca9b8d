/*
 * Stand-in for one IDE RAID adapter system behind the native RAID server: the IDE
 * RAID controllers are not available on this machine. It answers the IDE wire
 * format, which is written down once, as the comment table at the top of
 * src/main/java/DalneFen/IDERAIDKernel/IDEAdapterSystem.java (client-DLL calls
 * 0xFD with dllID = global adapter number, DLL opcodes 0x01..0x13), from state it
 * keeps: a PATA controller and a Serial ATA controller (PCI device 0x3112), six
 * drives, a RAID 1 array with a spare pool of two hot spares, options, backplane
 * data and log, an activity log and an error log per drive. Rebuild, check
 * consistency and initialisation advance with time and end on their own
 * (property progress.seconds, default 60).
 *
 * RaidServerStub creates one instance per IDE system (property ide.systems) and
 * routes every request for it to handle().
 */
package raidstub;

import static raidstub.MegaRaidAdapterSim.getInt;
import static raidstub.MegaRaidAdapterSim.putInt;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class IdeSystemSim
{
	/* DLL opcodes (see the table in IDEAdapterSystem.java) */
	static final int IDE_GET_SYSTEM = 0x01;
	static final int IDE_GET_CONTROLLER = 0x02;
	static final int IDE_GET_PDRIVE = 0x03;
	static final int IDE_GET_ARRAY = 0x04;
	static final int IDE_SYSTEM_OP = 0x10;
	static final int IDE_PDRIVE_OP = 0x11;
	static final int IDE_ARRAY_OP = 0x12;
	static final int IDE_COMMIT_CONFIG = 0x13;

	/* status values */
	static final int OK = 0;
	static final int NOT_ALLOWED = 1;
	static final int BAD_REQUEST = 2;

	/* array types, array status, running operation */
	static final int RAID_0 = 1;
	static final int RAID_1 = 2;
	static final int RAID_10 = 3;
	static final int SPARE_POOL = 8;
	static final int AR_ONLINE = 0;
	static final int AR_CRITICAL = 1;
	static final int AR_DEGRADED = 2;
	static final int AR_SPAREPOOL = 3;
	static final int OP_NONE = 0xFF;
	static final int OP_REBUILD = 0;
	static final int OP_CHECK = 1;
	static final int OP_INIT = 2;

	/* drive status */
	static final int PD_ONLINE = 0;
	static final int PD_FAILED = 2;
	static final int PD_HOTSPARE = 13;
	static final int PD_REBUILD = 14;
	static final int PD_OFFLINE = 15;

	static final int MAX_ARRAYS = 10;
	static final int MAX_LOG_LINES = 500;
	static final int LOG_PART = 1024;
	static final long KB_80GB = 78150744L;
	static final long KB_120GB = 117220824L;

	private static final String[] TYPE_TEXT = { "NONE", "RAID 0", "RAID 1", "RAID 10" };
	private static final String[] OP_TEXT = { "Rebuild", "Check consistency", "Initialisation" };

	/** One IDE controller. */
	private static final class Controller
	{
		int id, irq, bus, dev, devId, busMaster, priBase, priCtl, secBase, secCtl;
		String model, driver, rom, revision;
	}

	/** One drive; id = controller * 4 + position. */
	private static final class Drive
	{
		int id, ctrl, pos, status, array = -1, smart = 4, xfer = 13;
		boolean sata, readCache = true, writeCache = true;
		long sizeKB;
		String model, firmware, serial;
		final List<String> errors = new ArrayList<>();
	}

	/** One array with its logical drive. */
	private static final class Array
	{
		int number, type, stripe, threshold = 10, op = OP_NONE, rebuildDrive = -1;
		int[] members;
		long sizeKB, opStart;
		String name;
	}

	private final long m_opMillis;
	private final Controller[] m_ctrl = new Controller[2];
	private final Drive[] m_drives = new Drive[8];
	private final List<Array> m_arrays = new ArrayList<>();
	private int m_change = 1;
	private int m_options = 0x01 | 0x02 | 0x80;
	private int m_logSize = 2;
	private int m_pollMs = 5 * 3600000;
	private int m_backplane = 0x01 | 0x02 | 0x04 | 0x08 | 0x10 | 0x20 | 0x40;
	private int m_fanSpeed = 4200;
	private int m_temperature = 100;
	private final List<String> m_activity = new ArrayList<>();
	private final List<String> m_backplaneLog = new ArrayList<>();
	private final SimpleDateFormat m_date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

	/** Creates IDE system number ideIndex; reads progress.seconds from the server properties. */
	public IdeSystemSim(Properties p, int ideIndex)
	{
		int seconds = 60;
		try
		{
			seconds = Integer.parseInt(p.getProperty("progress.seconds", "60").trim());
		}
		catch (NumberFormatException e)
		{
		}
		m_opMillis = (seconds > 0 ? seconds : 60) * 1000L;

		m_ctrl[0] = controller(0, 10, 9, 0x0680, 0xD000, "SiI 0680 ATA/133 Controller", "3.2.14");
		m_ctrl[1] = controller(1, 11, 10, 0x3112, 0xE000, "SiI 3112 SATALink Controller", "4.2.50");

		drive(0, 0, false, KB_80GB, "Maxtor 6Y080L0", "YAR41BW0", "Y2A4B1CE");
		drive(0, 1, false, KB_80GB, "Maxtor 6Y080L0", "YAR41BW0", "Y2A4B7KE");
		drive(0, 2, false, KB_80GB, "WDC WD800JB-00JJC0", "05.01C05", "WD-WMAM9A123456");
		drive(0, 3, false, KB_80GB, "WDC WD800JB-00JJC0", "05.01C05", "WD-WMAM9A654321");
		drive(1, 0, true, KB_120GB, "ST3120026AS", "3.05", "3JT1AB2C");
		drive(1, 1, true, KB_120GB, "ST3120026AS", "3.05", "3JT1AB9F");

		Array a = new Array();
		a.number = 0;
		a.type = RAID_1;
		a.members = new int[] { 0, 1 };
		a.sizeKB = KB_80GB;
		a.name = "LogicalDrive0";
		m_arrays.add(a);
		m_drives[0].array = 0;
		m_drives[1].array = 0;
		m_drives[2].status = PD_HOTSPARE;
		m_drives[3].status = PD_HOTSPARE;
		m_drives[1].errors.add(entry(System.currentTimeMillis() - 7200000L, "UDMA CRC error, LBA 10485760, retried"));
		m_drives[1].errors.add(entry(System.currentTimeMillis() - 3600000L, "UDMA CRC error, LBA 20971520, retried"));

		long t = System.currentTimeMillis() - 40 * 3600000L;
		for (int i = 0; i < 40; i++, t += 3600000L)
			m_backplaneLog.add(entry(t, "Temperature " + (97 + i % 4) + " F, fan " + (4100 + 25 * (i % 5)) + " rpm"));
		m_backplaneLog.add(entry(System.currentTimeMillis() - 600000L, "Alarm: door opened"));
		activity("IDE RAID system " + ideIndex + " started");
		activity("Array 0 (RAID 1) online, spare pool of 2 drives");
	}

	/** Handles one request routed to this IDE system; status[0] receives the status. */
	public synchronized byte[] handle(int w0, int arg2, int arg3, int arg4, int maxdata, byte[] payload, int[] status)
	{
		status[0] = OK;
		if ((w0 & 0xFF) != 0xFD)
		{
			status[0] = BAD_REQUEST;
			return null;
		}
		advance();
		byte[] reply;
		switch ((w0 >>> 16) & 0xFFFF)
		{
			case IDE_GET_SYSTEM:
				reply = systemRecord();
				break;
			case IDE_GET_CONTROLLER:
				reply = (arg2 >= 0 && arg2 < m_ctrl.length) ? controllerRecord(m_ctrl[arg2]) : null;
				if (reply == null)
					status[0] = NOT_ALLOWED;
				break;
			case IDE_GET_PDRIVE:
				reply = (arg2 >= 0 && arg2 < m_drives.length && m_drives[arg2] != null) ? driveRecord(m_drives[arg2]) : null;
				if (reply == null)
					status[0] = NOT_ALLOWED;
				break;
			case IDE_GET_ARRAY:
			{
				List<Array> all = arrayList();
				reply = (arg2 >= 0 && arg2 < all.size()) ? arrayRecord(all.get(arg2)) : null;
				if (reply == null)
					status[0] = NOT_ALLOWED;
				break;
			}
			case IDE_SYSTEM_OP:
				reply = systemOp(arg2, arg3, maxdata, payload, status);
				break;
			case IDE_PDRIVE_OP:
				reply = driveOp(arg2, arg3, payload, status);
				break;
			case IDE_ARRAY_OP:
				reply = null;
				status[0] = arrayOp(arg2, findArray(arg3), arg4 & 0xFF, (arg4 >> 8) & 0xFF);
				break;
			case IDE_COMMIT_CONFIG:
				reply = null;
				status[0] = commit(payload);
				break;
			default:
				reply = null;
				status[0] = BAD_REQUEST;
				break;
		}
		if (reply != null && reply.length > Math.max(maxdata, 0))
		{
			byte[] r = new byte[Math.max(maxdata, 0)];
			System.arraycopy(reply, 0, r, 0, r.length);
			reply = r;
		}
		return reply;
	}

	/* ------------------------------------------------------------------ */
	/* records                                                             */
	/* ------------------------------------------------------------------ */

	private byte[] systemRecord()
	{
		byte[] r = new byte[16];
		r[0] = (byte)m_ctrl.length;
		r[1] = (byte)arrayList().size();
		putInt(r, 4, m_change);
		int map = 0;
		for (Drive d : m_drives)
			if (d != null)
				map |= 1 << d.id;
		putInt(r, 8, map);
		return r;
	}

	private static byte[] controllerRecord(Controller c)
	{
		byte[] r = new byte[128];
		r[0] = (byte)c.id;
		r[1] = (byte)c.irq;
		r[2] = (byte)c.bus;
		r[3] = (byte)c.dev;
		r[4] = (byte)c.devId;
		r[5] = (byte)(c.devId >> 8);
		putInt(r, 8, c.busMaster);
		putInt(r, 12, c.priBase);
		putInt(r, 16, c.priCtl);
		putInt(r, 20, c.secBase);
		putInt(r, 24, c.secCtl);
		putText(r, 32, 32, c.model);
		putText(r, 64, 16, c.driver);
		putText(r, 80, 16, c.rom);
		putText(r, 96, 16, c.revision);
		return r;
	}

	private byte[] driveRecord(Drive d)
	{
		byte[] r = new byte[128];
		r[0] = (byte)d.id;
		r[1] = (byte)d.ctrl;
		r[2] = (byte)d.pos;
		r[3] = (byte)((d.sata ? 1 : 0) | (d.readCache ? 2 : 0) | (d.writeCache ? 4 : 0));
		r[4] = (byte)d.status;
		r[5] = (byte)(d.array >= 0 ? 1 : (d.status == PD_HOTSPARE ? 2 : 0));
		r[6] = (byte)(d.array >= 0 ? d.array : 0xFF);
		r[7] = (byte)d.smart;
		r[8] = (byte)d.xfer;
		putInt(r, 12, d.errors.size());
		putInt(r, 16, (int)d.sizeKB);
		putText(r, 32, 40, d.model);
		putText(r, 72, 8, d.firmware);
		putText(r, 80, 20, d.serial);
		Array a = findArray(d.array);
		putText(r, 100, 16, a != null ? a.name : "");
		return r;
	}

	private byte[] arrayRecord(Array a)
	{
		byte[] r = new byte[64];
		r[0] = (byte)a.number;
		r[1] = (byte)a.type;
		r[2] = (byte)arrayStatus(a);
		r[3] = (byte)a.op;
		int n = Math.min(a.members.length, 8);
		r[5] = (byte)n;
		if (a.op != OP_NONE)
		{
			long elapsed = System.currentTimeMillis() - a.opStart;
			r[4] = (byte)Math.min(99, elapsed * 100 / m_opMillis);
			putInt(r, 8, (int)((m_opMillis - elapsed + 999) / 1000));
		}
		putInt(r, 12, a.stripe);
		putInt(r, 16, (int)a.sizeKB);
		putInt(r, 20, a.threshold);
		for (int i = 0; i < n; i++)
			r[24 + i] = (byte)a.members[i];
		putText(r, 32, 16, a.name);
		return r;
	}

	/** The arrays by number, then the spare pool pseudo-array if it holds a drive. */
	private List<Array> arrayList()
	{
		List<Array> all = new ArrayList<>(m_arrays);
		all.sort((x, y) -> x.number - y.number);
		List<Integer> spares = new ArrayList<>();
		for (Drive d : m_drives)
			if (d != null && d.status == PD_HOTSPARE)
				spares.add(d.id);
		if (!spares.isEmpty())
		{
			Array pool = new Array();
			pool.number = 0xFF;
			pool.type = SPARE_POOL;
			pool.threshold = 0;
			pool.name = "";
			pool.members = new int[spares.size()];
			for (int i = 0; i < pool.members.length; i++)
				pool.members[i] = spares.get(i);
			all.add(pool);
		}
		return all;
	}

	private int arrayStatus(Array a)
	{
		if (a.type == SPARE_POOL)
			return AR_SPAREPOOL;
		int bad = 0;
		for (int m : a.members)
			if (m_drives[m].status != PD_ONLINE)
				bad++;
		if (bad == 0)
			return AR_ONLINE;
		if (a.type == RAID_0 || bad >= a.members.length)
			return AR_DEGRADED;
		return AR_CRITICAL;
	}

	/* ------------------------------------------------------------------ */
	/* operations                                                          */
	/* ------------------------------------------------------------------ */

	/** 0x10: operations on the whole system. */
	private byte[] systemOp(int code, int part, int maxdata, byte[] payload, int[] status)
	{
		switch (code)
		{
			case 12:
			{
				// the newest lines that fit into the caller's buffer
				StringBuilder sb = new StringBuilder();
				for (int i = m_activity.size() - 1; i >= 0; i--)
				{
					String line = m_activity.get(i) + "\n";
					if (sb.length() + line.length() > maxdata)
						break;
					sb.insert(0, line);
				}
				return sb.length() == 0 ? null : sb.toString().getBytes(StandardCharsets.ISO_8859_1);
			}
			case 16:
			{
				byte[] r = new byte[12];
				putInt(r, 0, m_options);
				r[4] = (byte)m_logSize;
				r[5] = (byte)(m_logSize >> 8);
				putInt(r, 8, m_pollMs);
				return r;
			}
			case 17:
			{
				int size = payload.length >= 12 ? (payload[4] & 0xFF) | ((payload[5] & 0xFF) << 8) : 0;
				if (size != 1 && size != 2 && size != 4 && size != 8 && size != 16)
				{
					status[0] = BAD_REQUEST;
					return null;
				}
				m_options = getInt(payload, 0);
				m_logSize = size;
				m_pollMs = getInt(payload, 8);
				activity("Options changed");
				return null;
			}
			case 18:
			{
				byte[] r = new byte[12];
				putInt(r, 0, m_backplane);
				r[4] = (byte)m_fanSpeed;
				r[5] = (byte)(m_fanSpeed >> 8);
				putInt(r, 8, m_temperature);
				return r;
			}
			case 19:
				return backplaneText().getBytes(StandardCharsets.ISO_8859_1);
			case 20:
				m_backplaneLog.clear();
				activity("Backplane log cleared");
				return null;
			case 21:
				m_backplane &= ~0x40;
				m_backplaneLog.add(entry(System.currentTimeMillis(), "Alarm silenced"));
				activity("Backplane alarm silenced");
				return null;
			case 22:
			{
				byte[] text = backplaneText().getBytes(StandardCharsets.ISO_8859_1);
				long from = (long)part * LOG_PART;
				if (part < 0 || from >= text.length)
				{
					status[0] = NOT_ALLOWED;
					return null;
				}
				byte[] r = new byte[(int)Math.min(LOG_PART, text.length - from)];
				System.arraycopy(text, (int)from, r, 0, r.length);
				return r;
			}
			case 36:
				m_activity.clear();
				return null;
			default:
				status[0] = BAD_REQUEST;
				return null;
		}
	}

	/** 0x11: operations on drive id. */
	private byte[] driveOp(int code, int id, byte[] payload, int[] status)
	{
		Drive d = (id >= 0 && id < m_drives.length) ? m_drives[id] : null;
		if (d == null)
		{
			status[0] = NOT_ALLOWED;
			return null;
		}
		Array a = findArray(d.array);
		switch (code)
		{
			case 11:
			{
				if (d.errors.isEmpty())
				{
					status[0] = NOT_ALLOWED;
					return null;
				}
				StringBuilder sb = new StringBuilder("<b>Error log of Physical Drive " + d.id + "</b><br>");
				for (String e : d.errors)
					sb.append(e).append("<br>");
				return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
			}
			case 24:
				if (a == null || a.op != OP_NONE || (d.status != PD_FAILED && d.status != PD_OFFLINE))
					break;
				startRebuild(a, d);
				return null;
			case 25:
				if (a == null || a.op != OP_REBUILD || d.status != PD_REBUILD)
					break;
				stopOperation(a, "aborted");
				return null;
			case 32:
				if (a == null || d.status != PD_ONLINE)
					break;
				d.status = PD_FAILED;
				d.errors.add(entry(System.currentTimeMillis(), "Drive failed by the user"));
				if (a.op != OP_NONE)
					stopOperation(a, "aborted, drive " + d.id + " failed");
				changed("Physical Drive " + d.id + " failed, Array " + a.number + " " + statusText(a));
				return null;
			case 33:
				if (a == null || (d.status != PD_FAILED && d.status != PD_OFFLINE))
					break;
				d.status = PD_ONLINE;
				changed("Physical Drive " + d.id + " made online, Array " + a.number + " " + statusText(a));
				return null;
			case 34:
				return null;
			case 35:
				if (a != null || d.status != PD_ONLINE)
					break;
				d.status = PD_HOTSPARE;
				changed("Physical Drive " + d.id + " added to the spare pool");
				return null;
			case 37:
				d.errors.clear();
				changed("Error log of Physical Drive " + d.id + " cleared");
				return null;
			case 1:
			case 2:
			case 3:
			case 4:
			{
				if (payload.length < 8)
				{
					status[0] = BAD_REQUEST;
					return null;
				}
				int which = getInt(payload, 0);
				boolean on = getInt(payload, 4) != 0;
				if (which == 1)
					d.readCache = on;
				else if (which == 2)
					d.writeCache = on;
				else
				{
					status[0] = BAD_REQUEST;
					return null;
				}
				changed((which == 1 ? "Read" : "Write") + " cache of Physical Drive " + d.id + (on ? " enabled" : " disabled"));
				return null;
			}
			default:
				status[0] = BAD_REQUEST;
				return null;
		}
		status[0] = NOT_ALLOWED;
		return null;
	}

	/** 0x12: operations on array a; arg1/arg2 as in IDELogicalDrive.operation. */
	private int arrayOp(int code, Array a, int arg1, int arg2)
	{
		if (a == null)
			return NOT_ALLOWED;
		int st = arrayStatus(a);
		switch (code)
		{
			case 4:
				if (a.op != OP_NONE || st != AR_ONLINE || (a.type != RAID_1 && a.type != RAID_10))
					return NOT_ALLOWED;
				startOperation(a, OP_CHECK, (arg1 != 0 ? "partition check" : "full check")
					+ (arg2 != 0 ? ", stop on error" : ""));
				return OK;
			case 5:
				if (a.op != OP_NONE || st != AR_CRITICAL)
					return NOT_ALLOWED;
				for (int m : a.members)
					if (m_drives[m].status == PD_FAILED || m_drives[m].status == PD_OFFLINE)
					{
						startRebuild(a, m_drives[m]);
						return OK;
					}
				return NOT_ALLOWED;
			case 13:
			case 14:
			case 0:
				if (a.op != (code == 13 ? OP_CHECK : code == 14 ? OP_REBUILD : OP_INIT))
					return NOT_ALLOWED;
				stopOperation(a, "aborted");
				return OK;
			case 42:
				if (a.op != OP_NONE)
					return NOT_ALLOWED;
				for (int m : a.members)
				{
					m_drives[m].array = -1;
					m_drives[m].status = PD_ONLINE;
				}
				m_arrays.remove(a);
				changed("Array " + a.number + " deleted");
				return OK;
			case 43:
				if (a.op != OP_NONE || st != AR_ONLINE || (arg1 != 1 && arg1 != 2))
					return NOT_ALLOWED;
				startOperation(a, OP_INIT, arg1 == 1 ? "type 1" : "type 2");
				return OK;
			default:
				return BAD_REQUEST;
		}
	}

	/** 0x13: creates the arrays of the configuration wizard. */
	private int commit(byte[] payload)
	{
		if (payload.length < 1)
			return BAD_REQUEST;
		int n = payload[0] & 0xFF;
		if (n == 0 || payload.length < 1 + n * 32)
			return BAD_REQUEST;
		if (m_arrays.size() + n > MAX_ARRAYS)
			return NOT_ALLOWED;
		List<Array> created = new ArrayList<>();
		List<Integer> used = new ArrayList<>();
		for (int i = 0; i < n; i++)
		{
			int o = 1 + i * 32;
			Array a = new Array();
			a.type = payload[o] & 0xFF;
			int m = payload[o + 1] & 0xFF;
			if (m < 1 || m > 8)
				return BAD_REQUEST;
			a.members = new int[m];
			long min = Long.MAX_VALUE;
			for (int j = 0; j < m; j++)
			{
				int id = payload[o + 2 + j] & 0xFF;
				Drive d = id < m_drives.length ? m_drives[id] : null;
				if (d == null || d.array >= 0 || used.contains(id) || (d.status != PD_ONLINE && d.status != PD_HOTSPARE))
					return NOT_ALLOWED;
				used.add(id);
				a.members[j] = id;
				min = Math.min(min, d.sizeKB);
			}
			long max;
			if (a.type == RAID_0)
				max = min * m;
			else if (a.type == RAID_1 && m == 2)
				max = min;
			else if (a.type == RAID_10 && m >= 4 && m % 2 == 0)
				max = min * m / 2;
			else
				return NOT_ALLOWED;
			a.stripe = getInt(payload, o + 12);
			a.sizeKB = getInt(payload, o + 16) & 0xFFFFFFFFL;
			if (a.sizeKB <= 0 || a.sizeKB > max)
				return NOT_ALLOWED;
			created.add(a);
		}
		for (Array a : created)
		{
			int number = 0;
			while (findArray(number) != null)
				number++;
			a.number = number;
			a.name = "LogicalDrive" + number;
			for (int id : a.members)
			{
				m_drives[id].array = number;
				m_drives[id].status = PD_ONLINE;
			}
			m_arrays.add(a);
			changed("Array " + number + " (" + TYPE_TEXT[a.type] + ", " + a.sizeKB / 1024 + " MB) created");
		}
		return OK;
	}

	private void startRebuild(Array a, Drive d)
	{
		d.status = PD_REBUILD;
		a.rebuildDrive = d.id;
		startOperation(a, OP_REBUILD, "Physical Drive " + d.id);
	}

	private void startOperation(Array a, int op, String detail)
	{
		a.op = op;
		a.opStart = System.currentTimeMillis();
		changed(OP_TEXT[op] + " of Array " + a.number + " started (" + detail + ")");
	}

	/** Ends the operation on a before its time; a rebuilt drive is failed again. */
	private void stopOperation(Array a, String how)
	{
		changed(OP_TEXT[endOperation(a, PD_FAILED)] + " of Array " + a.number + " " + how);
	}

	/** Ends the operation on a, leaving its rebuilt drive in driveStatus; returns the operation. */
	private int endOperation(Array a, int driveStatus)
	{
		if (a.op == OP_REBUILD && a.rebuildDrive >= 0)
			m_drives[a.rebuildDrive].status = driveStatus;
		int op = a.op;
		a.op = OP_NONE;
		a.rebuildDrive = -1;
		return op;
	}

	/** Ends the operations whose time is up. */
	private void advance()
	{
		long now = System.currentTimeMillis();
		for (Array a : m_arrays)
		{
			if (a.op == OP_NONE || now - a.opStart < m_opMillis)
				continue;
			int op = endOperation(a, PD_ONLINE);
			changed(OP_TEXT[op] + " of Array " + a.number + " completed, array " + statusText(a));
		}
	}

	/* ------------------------------------------------------------------ */
	/* helpers                                                             */
	/* ------------------------------------------------------------------ */

	private Controller controller(int id, int irq, int dev, int devId, int io, String model, String rom)
	{
		Controller c = new Controller();
		c.id = id;
		c.irq = irq;
		c.bus = 0;
		c.dev = dev;
		c.devId = devId;
		c.busMaster = io;
		c.priBase = io + 0x400;
		c.priCtl = io + 0x802;
		c.secBase = io + 0xC00;
		c.secCtl = io + 0x1002;
		c.model = model;
		c.driver = "1.0.3";
		c.rom = rom;
		c.revision = "02";
		return c;
	}

	private void drive(int ctrl, int pos, boolean sata, long sizeKB, String model, String firmware, String serial)
	{
		Drive d = new Drive();
		d.id = ctrl * 4 + pos;
		d.ctrl = ctrl;
		d.pos = pos;
		d.sata = sata;
		d.sizeKB = sizeKB;
		d.model = model;
		d.firmware = firmware;
		d.serial = serial;
		d.status = PD_ONLINE;
		m_drives[d.id] = d;
	}

	private Array findArray(int number)
	{
		for (Array a : m_arrays)
			if (a.number == number)
				return a;
		return null;
	}

	private String statusText(Array a)
	{
		return new String[] { "online", "critical", "degraded", "spare pool" }[arrayStatus(a)];
	}

	/** A state change: bumps the change counter and writes the activity log. */
	private void changed(String message)
	{
		m_change++;
		activity(message);
	}

	private void activity(String message)
	{
		m_activity.add(entry(System.currentTimeMillis(), message));
		while (m_activity.size() > MAX_LOG_LINES)
			m_activity.remove(0);
	}

	private String entry(long time, String message)
	{
		return m_date.format(new Date(time)) + "  " + message;
	}

	private String backplaneText()
	{
		StringBuilder sb = new StringBuilder();
		for (String s : m_backplaneLog)
			sb.append(s).append("<br>");
		return sb.toString();
	}

	static void putText(byte[] b, int off, int len, String s)
	{
		byte[] t = s.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(t, 0, b, off, Math.min(t.length, len));
	}
}
