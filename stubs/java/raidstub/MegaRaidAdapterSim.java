/*
 * Stand-in for one MegaRAID SCSI controller behind the native RAID server.
 * The real controllers and the native RAID server are not available on this
 * machine; this class simulates the adapter state (product info, disks, SAF-TE
 * enclosure, configuration buffer, background operations, flash blocks) and
 * answers the adapter opcodes of /work/shared/raid-protocol.md from that state.
 */
package raidstub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.IntConsumer;

public class MegaRaidAdapterSim
{
	/** Receiver of the adapter's asynchronous events and log records (the server). */
	public interface Listener
	{
		/** Queues a 0xD0 poll event for every open connection. */
		void event(int adapter, int type, int p1, int p2, int p3, int p4);
		/** Appends a record to the server event log (type "information", "warning", "error"). */
		void log(String type, String message);
	}

	/* FW codes of the configuration buffer (raid-protocol.md 5.3) */
	static final int PD_READY = 0, PD_ONLINE = 3, PD_FAILED = 4, PD_REBUILD = 5, PD_HOTSPARE = 6;
	static final int LD_FAILED = 0, LD_DEGRADED = 1, LD_OPTIMAL = 2;
	static final int TYPE_DISK = 0, TYPE_PROCESSOR = 3;
	/** Signature: 40 LDs, 32 drives per span, 8 spans */
	static final int SIGNATURE = 0x00282008;
	static final int MAX_DEVICE = 64;
	static final int TARGETS = 16;
	static final int ENCL_SAFTE = 0x20;
	static final int ENCL_SLOTS = 6;
	static final int FANS = 2, SUPPLIES = 2, TEMPS = 1;

	/** One device on a channel. */
	static final class Device
	{
		int m_type;
		String m_vendor;
		String m_product;
		String m_rev;
		long m_rawBlocks;
		int m_mediaErr;
		int m_otherErr;
		int[] m_glist = new int[0];
	}

	/** A running background operation. */
	static final class Progress
	{
		long m_startMs = System.currentTimeMillis();
		int m_requests;
	}

	private final int m_number;
	private final Listener m_listener;
	private final int m_channels;
	private final int m_adapterTarget = 7;
	private final int m_maxLD, m_maxPD, m_maxSpans, m_spanSize, m_ldRec, m_pdTable, m_configSize;
	private final Device[] m_devices = new Device[MAX_DEVICE];
	private final int m_enclosure;
	private final int[] m_slotTargets;
	private final int[] m_slotInsertions;
	private final byte[] m_config;
	private final boolean[] m_initialised;
	private final Map<Integer, Progress> m_init = new HashMap<>();
	private final Map<Integer, Progress> m_cc = new HashMap<>();
	private final Map<Integer, Progress> m_rebuild = new HashMap<>();
	private final Map<Integer, Progress> m_diag = new HashMap<>();
	private byte[] m_recon;
	private Progress m_reconProgress;
	private boolean m_reconDone;
	private final TreeMap<Integer, byte[]> m_flash = new TreeMap<>();
	private final byte[] m_chanProps = new byte[8];
	private final int m_step;
	private final int m_seconds;
	private final long m_startMs = System.currentTimeMillis();
	private String m_fwVersion = "1.61";
	private final String m_biosVersion = "G119";
	private final String m_productName;
	private int m_rebuildRate = 30;
	private boolean m_alarm = true;
	private int m_powerFail = 0;
	private final int m_battery = 0;
	private long m_requests;

	/**
	 * Builds adapter number <code>number</code> from the properties. Every per-adapter
	 * key may be given as "adapterN.key" to override "key" for that adapter only.
	 */
	public MegaRaidAdapterSim(Properties p, int number, Listener listener)
	{
		m_number = number;
		m_listener = listener;
		m_maxLD = (SIGNATURE >> 16) & 0xFF;
		m_maxPD = (SIGNATURE >> 8) & 0xFF;
		m_maxSpans = SIGNATURE & 0xFF;
		m_spanSize = 8 + m_maxPD * 2;
		m_ldRec = 8 + m_maxSpans * m_spanSize;
		m_pdTable = 4 + m_maxLD * m_ldRec;
		m_configSize = m_pdTable + 8 * 256;
		m_config = new byte[m_configSize];
		m_initialised = new boolean[m_maxLD];
		m_step = Integer.parseInt(prop(p, "progress.step", "20").trim());
		m_seconds = Integer.parseInt(prop(p, "progress.seconds", "60").trim());
		m_channels = Integer.parseInt(prop(p, "channels", "2").trim());
		if (m_channels < 1 || m_channels > 4)
			throw new IllegalArgumentException("channels must be 1..4 (physId < 64)");
		m_productName = "MegaRAID Elite 1600 (simulated adapter " + number + ")";
		for (int ch = 0; ch < m_channels; ch++)
		{
			m_chanProps[0] |= (byte)(1 << ch);
			m_chanProps[1] |= (byte)(1 << ch);
			m_chanProps[2 + ch] = 0x10;
		}

		long mb = Long.parseLong(prop(p, "disksize", "4096").trim());
		int k = 0;
		for (int id : parseIds(prop(p, "disks", "0:0,0:1,0:2,0:3,1:0,1:1"), "disks"))
		{
			Device d = new Device();
			d.m_type = TYPE_DISK;
			d.m_vendor = "SIMDISK";
			d.m_product = "VDISK " + mb + "MB";
			d.m_rev = "0" + (100 + id % 10);
			d.m_rawBlocks = mb * 2048 + 100;
			d.m_mediaErr = (k == 4) ? 2 : 0;
			d.m_otherErr = (k == 4) ? 1 : 0;
			d.m_glist = new int[k % 3];
			for (int g = 0; g < d.m_glist.length; g++)
				d.m_glist[g] = 0x1F400 + id * 7919 + g * 104729;
			m_devices[id] = d;
			k++;
		}
		List<Integer> encl = parseIds(prop(p, "enclosure", "0:6"), "enclosure");
		m_enclosure = encl.isEmpty() ? -1 : encl.get(0);
		m_slotTargets = new int[ENCL_SLOTS];
		m_slotInsertions = new int[ENCL_SLOTS];
		if (m_enclosure >= 0)
		{
			Device d = new Device();
			d.m_type = TYPE_PROCESSOR;
			d.m_vendor = "SIMENCL";
			d.m_product = "SAF-TE BACKPLANE";
			d.m_rev = "0107";
			m_devices[m_enclosure] = d;
			int tg = 0;
			for (int s = 0; s < ENCL_SLOTS; s++)
			{
				while (tg == m_adapterTarget || tg == m_enclosure % TARGETS)
					tg++;
				m_slotTargets[s] = tg;
				m_slotInsertions[s] = m_devices[(m_enclosure / TARGETS) * TARGETS + tg] != null ? 1 : 0;
				tg++;
			}
		}
		buildInitialConfig(p);
	}

	/** Looks up "adapterN.key", then "key". */
	private String prop(Properties p, String key, String def)
	{
		String v = p.getProperty("adapter" + m_number + "." + key);
		if (v == null)
			v = p.getProperty(key, def);
		return v;
	}

	/** Parses "ch:tg,ch:tg" into physIds, checking the limits of raid-protocol.md 14. */
	private List<Integer> parseIds(String list, String key)
	{
		List<Integer> ids = new ArrayList<>();
		for (String s : list.split(","))
		{
			s = s.trim();
			if (s.isEmpty())
				continue;
			String[] ct = s.split(":");
			int ch = Integer.parseInt(ct[0].trim());
			int tg = Integer.parseInt(ct[1].trim());
			if (ch < 0 || ch >= m_channels || tg < 0 || tg >= TARGETS || tg == m_adapterTarget)
				throw new IllegalArgumentException(key + ": bad address " + s + " (channel < "
					+ m_channels + ", target 0..15 but not " + m_adapterTarget + ")");
			int id = ch * TARGETS + tg;
			if (ids.contains(id) || ("enclosure".equals(key) && m_devices[id] != null))
				throw new IllegalArgumentException(key + ": address used twice: " + s);
			ids.add(id);
		}
		return ids;
	}

	/** Creates the configuration of the properties ld.raid / ld.disks / hotspare. */
	private void buildInitialConfig(Properties p)
	{
		String raid = prop(p, "ld.raid", "5").trim();
		List<Integer> disks = parseIds(prop(p, "ld.disks", "0:0,0:1,0:2"), "ld.disks");
		if (!raid.isEmpty() && !raid.equalsIgnoreCase("none") && !disks.isEmpty())
		{
			int level = Integer.parseInt(raid);
			int n = disks.size();
			if ((level != 0 && level != 1 && level != 5) || (level == 1 && n != 2) || (level == 5 && n < 3)
				|| n > m_maxPD)
				throw new IllegalArgumentException("ld.raid " + level + " does not fit " + n + " disks");
			long min = Long.MAX_VALUE;
			for (int id : disks)
			{
				if (!isDisk(id))
					throw new IllegalArgumentException("ld.disks: no disk at physId " + id);
				min = Math.min(min, usable(id));
			}
			int L = ldBase(0);
			m_config[0] = 1;
			m_config[L] = 1;
			m_config[L + 1] = (byte)level;
			m_config[L + 2] = 1;
			m_config[L + 3] = (byte)0x80;
			m_config[L + 5] = 1;
			m_config[L + 6] = 0;
			m_config[L + 7] = (byte)n;
			int S = spanBase(0, 0);
			putInt(m_config, S, 0);
			putInt(m_config, S + 4, (int)((min / 2) & ~0x7FFL));
			for (int j = 0; j < n; j++)
			{
				m_config[S + 8 + 2 * j] = 0;
				m_config[S + 9 + 2 * j] = (byte)(int)disks.get(j);
				m_config[pdBase(disks.get(j)) + 1] = PD_ONLINE;
			}
			m_initialised[0] = true;
		}
		for (int id : parseIds(prop(p, "hotspare", "0:3"), "hotspare"))
		{
			if (!isDisk(id) || inSpan(id))
				throw new IllegalArgumentException("hotspare: physId " + id + " is no free disk");
			m_config[pdBase(id) + 1] = PD_HOTSPARE;
		}
		normalise();
	}

	/* ------------------------------------------------------------------ */
	/* buffer helpers                                                      */
	/* ------------------------------------------------------------------ */

	/** Writes a little-endian int. */
	static void putInt(byte[] b, int off, int v)
	{
		b[off] = (byte)v;
		b[off + 1] = (byte)(v >> 8);
		b[off + 2] = (byte)(v >> 16);
		b[off + 3] = (byte)(v >> 24);
	}

	/** Reads a little-endian int. */
	static int getInt(byte[] b, int off)
	{
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	/** Copies an ASCII string into a field, padded with spaces. */
	static void putText(byte[] b, int off, int len, String s)
	{
		byte[] t = s.getBytes(StandardCharsets.US_ASCII);
		for (int i = 0; i < len; i++)
			b[off + i] = i < t.length ? t[i] : (byte)' ';
	}

	/** Offset of LD record ld in the configuration buffer. */
	private int ldBase(int ld)
	{
		return 4 + ld * m_ldRec;
	}

	/** Offset of span s of LD ld. */
	private int spanBase(int ld, int span)
	{
		return ldBase(ld) + 8 + span * m_spanSize;
	}

	/** Offset of the PD table entry of physId. */
	private int pdBase(int physId)
	{
		return m_pdTable + 8 * physId;
	}

	/** Number of configured LDs. */
	private int ldCount()
	{
		return m_config[0];
	}

	/** physId of device j of span s of LD ld, decoded like the client (signed bytes). */
	private int dev(int ld, int s, int j)
	{
		int S = spanBase(ld, s);
		return m_config[S + 8 + 2 * j] * TARGETS + m_config[S + 9 + 2 * j];
	}

	/** FW state of a drive in the PD table. */
	private int pdState(int physId)
	{
		return m_config[pdBase(physId) + 1];
	}

	/** Sets a drive state; the dedicated-spare link is kept only for hot spares. */
	private void setPdState(int physId, int state)
	{
		m_config[pdBase(physId) + 1] = (byte)state;
		if (state != PD_HOTSPARE)
			m_config[pdBase(physId)] = 0;
	}

	/** True if a hard disk is present at physId. */
	private boolean isDisk(int physId)
	{
		return physId >= 0 && physId < MAX_DEVICE && m_devices[physId] != null && m_devices[physId].m_type == TYPE_DISK;
	}

	/** Usable size as the client computes it (raid-protocol.md 7.3). */
	private long usable(int physId)
	{
		return ((m_devices[physId].m_rawBlocks - 32) & ~0x7FFL) - (m_powerFail != 0 ? 2048 : 0);
	}

	/** True if some LD span uses the drive. */
	private boolean inSpan(int physId)
	{
		for (int i = 0; i < ldCount(); i++)
			if (spanOf(i, physId) >= 0)
				return true;
		return false;
	}

	/** Span of LD ld that holds physId, or -1. */
	private int spanOf(int ld, int physId)
	{
		int L = ldBase(ld);
		for (int s = 0; s < m_config[L]; s++)
			for (int j = 0; j < m_config[L + 7]; j++)
				if (dev(ld, s, j) == physId)
					return s;
		return -1;
	}

	/** True when LD ld starts a new array in the client's reading (raid-protocol.md 5.4.1). */
	private boolean isFirstOfArray(int ld)
	{
		if (ld == 0)
			return true;
		int prev = ld - 1;
		int n = m_config[ldBase(ld) + 7];
		if (m_config[ldBase(prev) + 7] != n)
			return true;
		int last = m_config[ldBase(prev)] - 1;
		for (int j = 0; j < n; j++)
		{
			boolean found = false;
			for (int q = 0; q < n; q++)
				if (dev(prev, last, q) == dev(ld, 0, j))
					found = true;
			if (!found)
				return true;
		}
		return false;
	}

	/** Number of drives of span s of LD ld that are not online. */
	private int notOnlineInSpan(int ld, int s)
	{
		int cnt = 0;
		for (int j = 0; j < m_config[ldBase(ld) + 7]; j++)
		{
			int id = dev(ld, s, j);
			if (!isDisk(id) || pdState(id) != PD_ONLINE)
				cnt++;
		}
		return cnt;
	}

	/** Recomputes every LD state byte with the client's rule (LogicalDrive.checkState). */
	private void recomputeStates()
	{
		for (int i = 0; i < ldCount(); i++)
		{
			int L = ldBase(i);
			int max = 0;
			for (int s = 0; s < m_config[L]; s++)
				max = Math.max(max, notOnlineInSpan(i, s));
			int st = (max > 1 || (m_config[L + 1] == 0 && max > 0)) ? LD_FAILED : max == 1 ? LD_DEGRADED : LD_OPTIMAL;
			m_config[L + 4] = (byte)st;
		}
	}

	/** Normalises the PD table and LD states as raid-protocol.md 5.5 recommends. */
	private void normalise()
	{
		for (int id = 0; id < 256; id++)
		{
			int P = pdBase(id);
			if (!isDisk(id))
			{
				Arrays.fill(m_config, P, P + 8, (byte)0);
				continue;
			}
			int st = m_config[P + 1];
			if (inSpan(id))
			{
				if (st != PD_ONLINE && st != PD_FAILED && st != PD_REBUILD)
					st = PD_ONLINE;
			}
			else if (st != PD_HOTSPARE)
				st = PD_READY;
			m_config[P + 1] = (byte)st;
			if (st != PD_HOTSPARE)
				m_config[P] = 0;
			else if (m_config[P] != 0)
			{
				int ld = (m_config[P] & 0xFF) - 1;
				if (ld >= ldCount() || !isFirstOfArray(ld))
					m_config[P] = 0;
			}
			m_config[P + 2] = 0;
			m_config[P + 3] = 0;
			if (getInt(m_config, P + 4) == 0)
				putInt(m_config, P + 4, (int)usable(id));
		}
		recomputeStates();
	}

	/** Checks a configuration buffer written by the client (raid-protocol.md 5.6). */
	private String validate(byte[] b)
	{
		if (b.length < m_configSize)
			return "configuration buffer too short";
		int cnt = b[0];
		if (cnt < 0 || cnt > m_maxLD)
			return "bad LD count " + cnt;
		for (int i = 0; i < cnt; i++)
		{
			int L = ldBase(i);
			int d = b[L], n = b[L + 7], lvl = b[L + 1] & 0xFF;
			if (d < 1 || d > m_maxSpans || n < 1 || n > m_maxPD)
				return "LD " + i + ": bad span depth/drive count";
			if (lvl != 0 && lvl != 1 && lvl != 3 && lvl != 5 && lvl != 0x10)
				return "LD " + i + ": bad RAID level";
			for (int s = 0; s < d; s++)
			{
				int S = L + 8 + s * m_spanSize;
				long end = (getInt(b, S) & 0xFFFFFFFFL) + (getInt(b, S + 4) & 0xFFFFFFFFL);
				for (int j = 0; j < n; j++)
				{
					int id = b[S + 8 + 2 * j] * TARGETS + b[S + 9 + 2 * j];
					if (!isDisk(id))
						return "LD " + i + ": no disk at physId " + id;
					if (end > usable(id))
						return "LD " + i + ": span " + s + " does not fit physId " + id;
				}
			}
		}
		return null;
	}

	/* ------------------------------------------------------------------ */
	/* progress                                                            */
	/* ------------------------------------------------------------------ */

	/** Percent done: per-request steps plus elapsed time. */
	private int percent(Progress pr)
	{
		long t = m_seconds > 0 ? (System.currentTimeMillis() - pr.m_startMs) * 100 / (m_seconds * 1000L) : 0;
		return (int)Math.min(100, (long)pr.m_requests * m_step + t);
	}

	/** Finishes every operation whose time is up. */
	private void tick()
	{
		finishDue(m_rebuild, this::rebuildDone);
		finishDue(m_init, this::initDone);
		finishDue(m_cc, this::ccDone);
		m_diag.values().removeIf(pr -> percent(pr) >= 100);
		if (m_recon != null && !m_reconDone && percent(m_reconProgress) >= 100)
			reconDone();
	}

	/** Finished rebuild: the drive goes online. */
	private void rebuildDone(int id)
	{
		if (pdState(id) == PD_REBUILD)
		{
			setPdState(id, PD_ONLINE);
			recomputeStates();
			m_listener.log("information", "Adapter " + m_number + ": Rebuild completed on channel "
				+ id / TARGETS + " target " + id % TARGETS);
			changedPd(id);
		}
	}

	/** Removes the operations of ops whose time is up and calls done with each of their keys. */
	private void finishDue(Map<Integer, Progress> ops, IntConsumer done)
	{
		for (Iterator<Map.Entry<Integer, Progress>> it = ops.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry<Integer, Progress> e = it.next();
			if (percent(e.getValue()) >= 100)
			{
				it.remove();
				done.accept(e.getKey());
			}
		}
	}

	/** Finished check consistency. */
	private void ccDone(int ld)
	{
		m_listener.log("information", "Adapter " + m_number + ": Check consistency completed on logical drive " + ld);
	}

	/** Finished initialisation. */
	private void initDone(int ld)
	{
		m_initialised[ld] = true;
		m_listener.log("information", "Adapter " + m_number + ": Initialization completed on logical drive " + ld);
	}

	/** Applies the finished reconstruction to the stored configuration (raid-protocol.md 6.6). */
	private void reconDone()
	{
		m_reconDone = true;
		int N = m_maxPD;
		int type = m_recon[0], ld = m_recon[1] & 0xFF, cnt = m_recon[2] & 0xFF;
		int L = ldBase(ld);
		int S = spanBase(ld, 0);
		int n = m_config[L + 7];
		if (type == 1)
		{
			for (int i = 0; i < cnt; i++)
			{
				int id = m_recon[3 + i] & 0xFF;
				m_config[S + 8 + 2 * n] = 0;
				m_config[S + 9 + 2 * n] = (byte)id;
				n++;
				setPdState(id, PD_ONLINE);
				putInt(m_config, pdBase(id) + 4, (int)usable(id));
			}
		}
		else if (type == 2)
		{
			for (int i = 0; i < cnt; i++)
			{
				int id = m_recon[3 + i] & 0xFF;
				for (int j = 0; j < n; j++)
				{
					if (dev(ld, 0, j) == id)
					{
						System.arraycopy(m_config, S + 10 + 2 * j, m_config, S + 8 + 2 * j, 2 * (n - j - 1));
						n--;
						m_config[S + 8 + 2 * n] = 0;
						m_config[S + 9 + 2 * n] = 0;
						setPdState(id, PD_READY);
						break;
					}
				}
			}
		}
		m_config[L + 7] = (byte)n;
		m_config[L + 3] = m_recon[3 + N];
		m_config[L + 1] = m_recon[4 + N];
		normalise();
		m_listener.log("information", "Adapter " + m_number + ": Reconstruction completed on logical drive " + ld);
		changed();
	}

	/** Tells every connection to re-read the configuration. */
	private void changed()
	{
		m_listener.event(m_number, 1, 0, 0, 0, 0);
	}

	/** State-change event for one drive: the connection that made the change skips the re-read. */
	private void changedPd(int physId)
	{
		m_listener.event(m_number, 1, physId / TARGETS, physId % TARGETS, 0, pdState(physId));
	}

	/** Cancels operations that refer to LDs or drives the configuration no longer has. */
	private void dropStaleOperations()
	{
		m_init.keySet().removeIf(ld -> ld >= ldCount());
		m_cc.keySet().removeIf(ld -> ld >= ldCount());
		m_rebuild.keySet().removeIf(id -> pdState(id) != PD_REBUILD);
		if (m_recon != null && !m_reconDone && (m_recon[1] & 0xFF) >= ldCount())
			m_recon = null;
		for (int i = ldCount(); i < m_maxLD; i++)
			m_initialised[i] = false;
	}

	/* ------------------------------------------------------------------ */
	/* request dispatch                                                    */
	/* ------------------------------------------------------------------ */

	/** Returns whether a request changes the adapter (refused for view-only connections). */
	static boolean isModifying(int op, int arg2, int arg4, byte[] payload)
	{
		switch (op)
		{
			case 0x06: case 0x08: case 0x09: case 0x0A: case 0x0B: case 0x24: case 0x26: case 0x28:
			case 0x29: case 0x2B: case 0x6A: case 0x72: case 0x73: case 0x74: case 0x76: case 0xA2:
			case 0xC6: case 0xC8: case 0xCA: case 0xCB: case 0xCC: case 0xCD: case 0xD5: case 0xD6:
			case 0xD7: case 0xE0: case 0xE1: case 0xFA:
				return true;
			case 0x51:
				return payload.length < 1 || payload[0] != 3;
			case 0x55:
				return arg2 == 2;
			case 0x60:
				return payload.length < 1 || payload[0] != 3;
			case 0x75:
				return arg4 == 2;
			case 0xA1:
				return arg2 == 0x0D;
			default:
				return false;
		}
	}

	/**
	 * Handles one adapter request. status[0] receives the reply status; the returned
	 * array is the reply data (null = no data). fullAccess is false for view-only logins.
	 */
	public synchronized byte[] handle(int w0, int arg2, int arg3, int arg4, int maxdata, byte[] payload,
		int[] status, boolean fullAccess)
	{
		m_requests++;
		tick();
		int op = w0 & 0xFF;
		status[0] = 0;
		if (!fullAccess && isModifying(op, arg2, arg4, payload))
		{
			status[0] = 1;
			return null;
		}
		int pid = arg2 * TARGETS + arg3;
		switch (op)
		{
			case 0x7D:
				return new byte[] { (byte)m_adapterTarget };
			case 0xA1:
				return newConfig(arg2, arg3, payload, status);
			case 0xA4:
				return misc(arg2, arg3, status);
			case 0x53:
				return new byte[81];
			case 0x55:
				if (arg2 == 1)
					return new byte[] { (byte)m_powerFail };
				if (arg2 == 2 && payload.length >= 1)
				{
					m_powerFail = payload[0];
					normaliseSizes();
					changed();
					return null;
				}
				break;
			case 0xDD:
				return new byte[16];
			case 0x23:
			{
				byte[] r = new byte[4];
				putInt(r, 0, m_rebuildRate);
				return r;
			}
			case 0x24:
			{
				int rate = payload.length >= 4 ? getInt(payload, 0) : -1;
				if (rate >= 0 && rate <= 100)
				{
					m_rebuildRate = rate;
					return null;
				}
				break;
			}
			case 0x0A:
				return null;
			case 0x51:
				if (payload.length < 1)
					break;
				switch (payload[0])
				{
					case 0: m_alarm = false; return null;
					case 1: m_alarm = true; return null;
					case 2: return null;
					case 3: return new byte[] { (byte)(m_alarm ? 1 : 0) };
				}
				break;
			case 0x71:
				if (arg2 >= 0 && arg2 < m_channels)
					return m_chanProps.clone();
				break;
			case 0x72:
				if (arg2 >= 0 && arg2 < m_channels && payload.length >= 8)
				{
					for (int ch = 0; ch < m_channels; ch++)
						if (((payload[0] >> ch) & 1) == 1 && ((payload[1] >> ch) & 1) == 0)
						{
							status[0] = 1;
							return null;
						}
					m_chanProps[0] = payload[0];
					m_chanProps[1] = payload[1];
					m_chanProps[2 + arg2] = payload[2 + arg2] != 0 ? (byte)0x10 : 0;
					return null;
				}
				break;
			case 0x73:
			case 0x74:
				if (arg2 >= 0 && arg2 < m_channels)
				{
					m_chanProps[2 + arg2] = (byte)(op == 0x74 ? 0x10 : 0);
					return null;
				}
				break;
			case 0xC3:
			{
				byte[] r = new byte[Math.max(0, Math.min(maxdata, 64)) & ~3];
				int[] v = { 62, 38, 1200 + (int)(m_requests % 300), 700 + (int)(m_requests % 200), (int)m_requests, 87 };
				for (int i = 0; i * 4 < r.length; i++)
					putInt(r, i * 4, i < v.length ? v[i] : 0);
				return r;
			}
			case 0xA2:
			{
				String cmd = new String(payload, StandardCharsets.ISO_8859_1);
				int z = cmd.indexOf('\0');
				cmd = (z >= 0 ? cmd.substring(0, z) : cmd).trim();
				return ("MegaRAID monitor (simulated) adapter " + m_number + "\r\n> " + cmd + "\r\nOK\r\n")
					.getBytes(StandardCharsets.ISO_8859_1);
			}
			case 0xD4:
				return null;
			case 0xFA:
				return dcmd(payload, status);
			case 0x60:
				return reconstruct(payload, status);
			case 0x61:
				return reconProgress(arg2, status);
			case 0x0B:
			case 0x09:
				return startLdOp(op, arg2, status);
			case 0x1B:
			case 0x19:
				return ldProgress(op == 0x1B ? m_init : m_cc, op == 0x1B ? this::initDone : this::ccDone, arg2, status);
			case 0x2B:
			case 0x29:
				if (arg2 >= 0 && arg2 < ldCount())
				{
					(op == 0x2B ? m_init : m_cc).remove(arg2);
					return null;
				}
				break;
			case 0x26:
				return ldPolicy(arg2, arg3, arg4, status);
			case 0xCF:
				return inquiry(pid, status);
			case 0x75:
			case 0x76:
				if (isDisk(pid))
					return null;
				break;
			case 0xC5:
				if (isDisk(pid))
				{
					long raw = m_devices[pid].m_rawBlocks;
					return new byte[] { (byte)(raw >> 24), (byte)(raw >> 16), (byte)(raw >> 8), (byte)raw, 0, 0, 2, 0 };
				}
				break;
			case 0x06:
				return startDev(pid, arg4, status);
			case 0xE1:
				return makeHotSpare(arg2, arg4, status);
			case 0x08:
				return startRebuild(pid, status);
			case 0x18:
				return rebuildProgress(pid, status);
			case 0x28:
				if (isDisk(pid) && (pdState(pid) == PD_REBUILD || pdState(pid) == PD_FAILED))
				{
					m_rebuild.remove(pid);
					setPdState(pid, PD_FAILED);
					recomputeStates();
					changedPd(pid);
					return null;
				}
				break;
			case 0x6A:
				if (isDisk(pid))
				{
					m_devices[pid].m_mediaErr = 0;
					m_devices[pid].m_otherErr = 0;
					return null;
				}
				break;
			// Format only empties the grown defect list and logs the start. The drive state is
			// untouched and no format time passes. A real low-level format runs on the drive for a
			// long time.
			case 0xC6:
				if (isDisk(pid) && !inSpan(pid) && pdState(pid) == PD_READY)
				{
					m_devices[pid].m_glist = new int[0];
					m_listener.log("information", "Adapter " + m_number + ": Format started on channel "
						+ pid / TARGETS + " target " + pid % TARGETS);
					return null;
				}
				break;
			case 0xC8:
				if (isDisk(pid))
				{
					m_diag.put(pid, new Progress());
					return null;
				}
				break;
			case 0xC9:
				if (isDisk(pid))
				{
					Progress pr = m_diag.get(pid);
					if (pr == null)
						return new byte[] { 100 };
					pr.m_requests++;
					int pc = percent(pr);
					if (pc >= 100)
						m_diag.remove(pid);
					return new byte[] { (byte)pc };
				}
				break;
			case 0xCA:
				if (isDisk(pid))
				{
					m_diag.remove(pid);
					return null;
				}
				break;
			case 0xE6:
			case 0xE7:
				if (isDisk(pid))
				{
					int[] g = m_devices[pid].m_glist;
					byte[] r = new byte[op == 0xE6 ? 512 : Math.max(4 + 4 * g.length, 4)];
					r[1] = 0;
					r[2] = (byte)(4 * g.length);
					r[3] = (byte)((4 * g.length) >> 8);
					for (int i = 0; i < g.length && 8 + 4 * i <= r.length; i++)
						putInt(r, 4 + 4 * i, g[i]);
					return r;
				}
				break;
			case 0xD5:
			case 0xD6:
			case 0xD7:
			case 0xD8:
			case 0xD9:
			case 0xDA:
			case 0xE0:
				return enclosure(op, pid, arg4, status);
			default:
				break;
		}
		status[0] = 1;
		return null;
	}

	/** Keeps the stored configuration valid after the power-fail flag changed the drive sizes. */
	private void normaliseSizes()
	{
		for (int id = 0; id < MAX_DEVICE; id++)
			if (isDisk(id))
				putInt(m_config, pdBase(id) + 4, (int)usable(id));
	}

	/** 0xA1 sub-commands: product info, enquiry, configuration read and write. */
	private byte[] newConfig(int sub, int arg3, byte[] payload, int[] status)
	{
		switch (sub)
		{
			case 0x0E:
			{
				byte[] r = new byte[1024];
				putInt(r, 0, 1024);
				putInt(r, 4, SIGNATURE);
				putText(r, 8, 16, m_fwVersion);
				putText(r, 24, 16, m_biosVersion);
				putText(r, 40, 80, m_productName);
				r[121] = (byte)m_channels;
				r[122] = 0;
				putInt(r, 124, 0xFFF5000A);
				r[128] = 64;
				putInt(r, 135, 0);
				return r;
			}
			case 0x0F:
			{
				byte[] r = new byte[1024];
				r[0] = (byte)ldCount();
				r[136] = (byte)m_battery;
				return r;
			}
			case 0x04:
				return m_config.clone();
			case 0x0D:
			{
				String err = validate(payload);
				if (err != null)
				{
					System.err.println("raidstub: adapter " + m_number + ": configuration write refused: " + err);
					status[0] = 1;
					return null;
				}
				byte[] old = m_config.clone();
				System.arraycopy(payload, 0, m_config, 0, m_configSize);
				for (int i = 0; i < m_maxLD; i++)
				{
					int L = ldBase(i);
					if (!Arrays.equals(Arrays.copyOfRange(old, L, L + m_ldRec), Arrays.copyOfRange(m_config, L, L + m_ldRec)))
						m_initialised[i] = i < old[0] && sameLayout(old, i);
				}
				normalise();
				dropStaleOperations();
				changed();
				return null;
			}
			default:
				status[0] = 1;
				return null;
		}
	}

	/** True if LD i has the same spans and devices in the old buffer as in the current one. */
	private boolean sameLayout(byte[] old, int i)
	{
		int L = ldBase(i);
		if (old[L] != m_config[L] || old[L + 7] != m_config[L + 7])
			return false;
		return Arrays.equals(Arrays.copyOfRange(old, L + 8, L + m_ldRec), Arrays.copyOfRange(m_config, L + 8, L + m_ldRec));
	}

	/** 0xA4 sub-commands. */
	private byte[] misc(int sub, int arg3, int[] status)
	{
		switch (sub)
		{
			case 0x02:
			{
				byte[] r = new byte[m_maxLD];
				for (int i = 0; i < ldCount(); i++)
					r[i] = (byte)(m_cc.containsKey(i) ? 2 : m_initialised[i] ? 1 : 0);
				return r;
			}
			case 0x13:
				return new byte[5];
			case 0x2F:
				return new byte[] { 6 };
			case 0x2D:
				if (arg3 >= 0 && arg3 < MAX_DEVICE && m_devices[arg3] != null)
					return new byte[] { 6 };
				break;
			case 0x26:
			default:
				break;
		}
		status[0] = 1;
		return null;
	}

	/** 0xCF inquiry of a disk or the enclosure processor. */
	private byte[] inquiry(int pid, int[] status)
	{
		if (pid < 0 || pid >= MAX_DEVICE || m_devices[pid] == null || pid / TARGETS >= m_channels)
		{
			status[0] = 1;
			return null;
		}
		Device d = m_devices[pid];
		byte[] r = new byte[64];
		r[0] = (byte)d.m_type;
		r[2] = 3;
		r[3] = 2;
		r[4] = (byte)(r.length - 5);
		r[7] = 0x32;
		putText(r, 8, 8, d.m_vendor);
		putText(r, 16, 16, d.m_product);
		putText(r, 32, 4, d.m_rev);
		r[36] = (byte)Math.min(127, d.m_mediaErr);
		r[37] = (byte)Math.min(127, d.m_otherErr);
		if (d.m_type == TYPE_PROCESSOR)
			r[38] = 2;
		return r;
	}

	/** 0x06: fail (arg4 4) or make online (arg4 3) a drive. */
	private byte[] startDev(int pid, int newState, int[] status)
	{
		if (isDisk(pid))
		{
			int st = pdState(pid);
			boolean member = inSpan(pid);
			boolean ok = false;
			if (newState == PD_FAILED)
			{
				if (st == PD_HOTSPARE && !member)
				{
					setPdState(pid, PD_READY);
					ok = true;
				}
				else if (member && (st == PD_ONLINE || st == PD_REBUILD || st == PD_FAILED))
				{
					setPdState(pid, PD_FAILED);
					ok = true;
				}
			}
			else if (newState == PD_ONLINE && member && st != PD_HOTSPARE)
			{
				setPdState(pid, PD_ONLINE);
				ok = true;
			}
			if (ok)
			{
				m_rebuild.remove(pid);
				recomputeStates();
				changedPd(pid);
				return null;
			}
		}
		status[0] = 1;
		return null;
	}

	/** 0xE1: global (arg4 0) or dedicated (arg4 = first LD of the array + 1) hot spare. */
	private byte[] makeHotSpare(int pid, int firstLdPlus1, int[] status)
	{
		boolean ok = isDisk(pid) && !inSpan(pid) && pdState(pid) == PD_READY && !reservedByRecon(pid);
		if (ok && firstLdPlus1 != 0)
		{
			int ld = firstLdPlus1 - 1;
			ok = ld >= 0 && ld < ldCount() && isFirstOfArray(ld);
			for (int id = 0; ok && id < MAX_DEVICE; id++)
				if (isDisk(id) && pdState(id) == PD_HOTSPARE && (m_config[pdBase(id)] & 0xFF) == firstLdPlus1)
					ok = false;
		}
		if (!ok)
		{
			status[0] = 1;
			return null;
		}
		m_config[pdBase(pid)] = (byte)firstLdPlus1;
		m_config[pdBase(pid) + 1] = PD_HOTSPARE;
		putInt(m_config, pdBase(pid) + 4, (int)usable(pid));
		changedPd(pid);
		return null;
	}

	/** True if a running reconstruction is adding this drive. */
	private boolean reservedByRecon(int pid)
	{
		if (m_recon == null || m_reconDone || m_recon[0] != 1)
			return false;
		for (int i = 0; i < (m_recon[2] & 0xFF); i++)
			if ((m_recon[3 + i] & 0xFF) == pid)
				return true;
		return false;
	}

	/** 0x08: rebuild a failed member whose LDs are all degraded. */
	private byte[] startRebuild(int pid, int[] status)
	{
		boolean ok = isDisk(pid) && pdState(pid) == PD_FAILED && inSpan(pid);
		for (int i = 0; ok && i < ldCount(); i++)
		{
			int s = spanOf(i, pid);
			if (s >= 0 && (notOnlineInSpan(i, s) != 1 || (m_config[ldBase(i) + 1] == 0)))
				ok = false;
		}
		if (!ok)
		{
			status[0] = 1;
			return null;
		}
		setPdState(pid, PD_REBUILD);
		m_rebuild.put(pid, new Progress());
		recomputeStates();
		changedPd(pid);
		return null;
	}

	/** 0x18: rebuild progress, 4-byte percent. */
	private byte[] rebuildProgress(int pid, int[] status)
	{
		byte[] r = new byte[4];
		if (!isDisk(pid))
		{
			status[0] = 1;
			return null;
		}
		Progress pr = m_rebuild.get(pid);
		if (pr != null)
		{
			pr.m_requests++;
			int pc = percent(pr);
			if (pc >= 100)
			{
				m_rebuild.remove(pid);
				rebuildDone(pid);
			}
			putInt(r, 0, pc);
			return r;
		}
		switch (pdState(pid))
		{
			case PD_ONLINE:
				putInt(r, 0, 100);
				return r;
			case PD_FAILED:
				status[0] = 4;
				return null;
			default:
				status[0] = 1;
				return null;
		}
	}

	/** 0x0B initialise / 0x09 check consistency of an LD. */
	private byte[] startLdOp(int op, int ld, int[] status)
	{
		boolean ok = ld >= 0 && ld < ldCount() && m_config[ldBase(ld) + 4] != LD_FAILED
			&& !m_init.containsKey(ld) && !m_cc.containsKey(ld)
			&& !(m_recon != null && !m_reconDone && (m_recon[1] & 0xFF) == ld);
		if (ok && op == 0x09)
			ok = m_config[ldBase(ld) + 1] != 0 && m_config[ldBase(ld) + 4] == LD_OPTIMAL;
		if (!ok)
		{
			status[0] = 1;
			return null;
		}
		if (op == 0x0B)
		{
			m_initialised[ld] = false;
			m_init.put(ld, new Progress());
		}
		else
			m_cc.put(ld, new Progress());
		return null;
	}

	/** 0x1B / 0x19: 4-byte percent; an LD without the operation reports 100. */
	private byte[] ldProgress(Map<Integer, Progress> ops, IntConsumer done, int ld, int[] status)
	{
		if (ld < 0 || ld >= ldCount())
		{
			status[0] = 1;
			return null;
		}
		byte[] r = new byte[4];
		Progress pr = ops.get(ld);
		int pc = 100;
		if (pr != null)
		{
			pr.m_requests++;
			pc = percent(pr);
			if (pc >= 100)
			{
				ops.remove(ld);
				done.accept(ld);
			}
		}
		putInt(r, 0, pc);
		return r;
	}

	/** 0x26: change one cache policy field of an LD (raid-protocol.md 6.5). */
	private byte[] ldPolicy(int ld, int sub, int value, int[] status)
	{
		if (ld >= 0 && ld < ldCount())
		{
			int L = ldBase(ld);
			if (sub == 3 && value >= 0 && value <= 2)
				m_config[L + 2] = (byte)(value == 0 ? 1 : value == 1 ? 0 : 2);
			else if (sub == 1 && (value == 0 || value == 1))
				m_config[L + 5] = (byte)(value != 0 ? 0 : 1);
			else if (sub == 2 && (value == 0 || value == 1))
				m_config[L + 6] = (byte)value;
			else
			{
				status[0] = 1;
				return null;
			}
			changed();
			return null;
		}
		status[0] = 1;
		return null;
	}

	/** 0x60: start a reconstruction (type 0/1/2) or answer R_CHECK (type 3). */
	private byte[] reconstruct(byte[] payload, int[] status)
	{
		int N = m_maxPD;
		if (payload.length < N + 8)
		{
			status[0] = 1;
			return null;
		}
		if (payload[0] == 3)
		{
			if (m_recon != null && !m_reconDone)
				return m_recon.clone();
			status[0] = 1;
			return null;
		}
		int type = payload[0], ld = payload[1] & 0xFF, cnt = payload[2] & 0xFF;
		int lvl = payload[4 + N] & 0xFF, stripe = payload[3 + N] & 0xFF;
		boolean ok = type >= 0 && type <= 2 && ld < ldCount() && (m_recon == null || m_reconDone)
			&& !m_init.containsKey(ld) && !m_cc.containsKey(ld);
		int L = ldBase(ld);
		int n = ok ? m_config[L + 7] : 0;
		if (ok)
			ok = m_config[L] == 1 && m_config[L + 4] != LD_FAILED && isFirstOfArray(ld)
				&& (ld + 1 >= ldCount() || isFirstOfArray(ld + 1))
				&& (lvl == 0 || lvl == 1 || lvl == 3 || lvl == 5)
				&& (stripe == 0 || stripe == 4 || stripe == 8 || stripe == 16 || stripe == 32 || stripe == 64 || stripe == 0x80);
		if (ok && type == 1)
		{
			long need = (getInt(m_config, spanBase(ld, 0)) & 0xFFFFFFFFL) + (getInt(m_config, spanBase(ld, 0) + 4) & 0xFFFFFFFFL);
			ok = cnt >= 1 && n + cnt <= N;
			for (int i = 0; ok && i < cnt; i++)
			{
				int id = payload[3 + i] & 0xFF;
				ok = isDisk(id) && !inSpan(id) && pdState(id) == PD_READY && usable(id) >= need;
			}
			n += cnt;
		}
		else if (ok && type == 2)
		{
			ok = cnt >= 1 && cnt < n;
			for (int i = 0; ok && i < cnt; i++)
				ok = spanOf(ld, payload[3 + i] & 0xFF) == 0;
			n -= cnt;
		}
		if (ok)
			ok = (lvl != 1 || n == 2) && (lvl != 5 && lvl != 3 || n >= 3);
		if (!ok)
		{
			status[0] = 1;
			return null;
		}
		m_recon = Arrays.copyOf(payload, N + 8);
		m_reconProgress = new Progress();
		m_reconDone = false;
		m_listener.log("information", "Adapter " + m_number + ": Reconstruction started on logical drive " + ld);
		m_listener.event(m_number, 7, 0, 0, 0, 0);
		return null;
	}

	/** 0x61: 1-byte reconstruction percent. */
	private byte[] reconProgress(int ld, int[] status)
	{
		if (m_recon != null && (m_recon[1] & 0xFF) == ld)
		{
			if (m_reconDone)
				return new byte[] { 100 };
			m_reconProgress.m_requests++;
			int pc = percent(m_reconProgress);
			if (pc >= 100)
				reconDone();
			return new byte[] { (byte)pc };
		}
		status[0] = 1;
		return null;
	}

	/** 0xFA DCMD pass-through: flash blocks (0x2C) and program (0x2D). */
	private byte[] dcmd(byte[] payload, int[] status)
	{
		if (payload.length >= 8 && (payload[1] & 0xFF) == 0xAA)
		{
			int cmd = payload[0] & 0xFF, mbox2 = payload[2] & 0xFF;
			switch (cmd)
			{
				case 0x2C:
					m_flash.put(mbox2, Arrays.copyOfRange(payload, 8, Math.min(payload.length, 8 + 4096)));
					return null;
				case 0x2D:
					if (mbox2 != 3 || m_flash.isEmpty())
						break;
					int kb = m_flash.size() * 4;
					byte[] first = m_flash.firstEntry().getValue();
					int len = 0;
					while (len < Math.min(16, first.length) && first[len] >= 0x20 && first[len] < 0x7F)
						len++;
					if (len > 0 && (len == first.length || first[len] == 0 || first[len] == '\r' || first[len] == '\n'))
						m_fwVersion = new String(first, 0, len, StandardCharsets.US_ASCII).trim();
					m_flash.clear();
					m_listener.log("information", "Adapter " + m_number + ": Firmware image of " + kb
						+ " KB programmed, firmware version " + m_fwVersion);
					return null;
				case 0xA5:
				case 0xA6:
					return null;
				default:
					break;
			}
		}
		status[0] = 1;
		return null;
	}

	/** Enclosure processor commands 0xD5-0xDA and 0xE0 (SAF-TE). */
	private byte[] enclosure(int op, int pid, int arg4, int[] status)
	{
		if (pid != m_enclosure || m_enclosure < 0 || (op != 0xE0 && arg4 != ENCL_SAFTE))
		{
			status[0] = 1;
			return null;
		}
		switch (op)
		{
			case 0xD5:
			case 0xD6:
				return null;
			case 0xD7:
				return new byte[4];
			case 0xD8:
			{
				byte[] r = new byte[52 + 2 * ENCL_SLOTS];
				putInt(r, 0, 185000 + (int)((System.currentTimeMillis() - m_startMs) / 60000));
				putInt(r, 4, 42);
				r[14] = 2;
				putText(r, 20, 16, m_devices[pid].m_product);
				putText(r, 36, 8, m_devices[pid].m_vendor);
				putText(r, 44, 4, m_devices[pid].m_rev);
				r[48] = ENCL_SLOTS;
				for (int s = 0; s < ENCL_SLOTS; s++)
				{
					r[52 + 2 * s] = (byte)m_slotInsertions[s];
					r[53 + 2 * s] = (byte)(m_slotInsertions[s] >> 8);
				}
				return r;
			}
			case 0xD9:
			{
				byte[] r = new byte[64];
				r[0] = FANS;
				r[1] = SUPPLIES;
				r[2] = ENCL_SLOTS;
				r[3] = 1;
				r[4] = TEMPS;
				r[5] = 1;
				return r;
			}
			case 0xDA:
			{
				byte[] r = new byte[FANS + SUPPLIES + ENCL_SLOTS + 2 + TEMPS];
				for (int s = 0; s < ENCL_SLOTS; s++)
					r[FANS + SUPPLIES + s] = (byte)m_slotTargets[s];
				r[FANS + SUPPLIES + ENCL_SLOTS + 1] = (byte)(m_alarm ? 1 : 0);
				r[FANS + SUPPLIES + ENCL_SLOTS + 2] = 35 + 10;
				return r;
			}
			case 0xE0:
			{
				int action = arg4 / TARGETS, tg = arg4 % TARGETS;
				for (int s = 0; s < ENCL_SLOTS; s++)
					if (m_slotTargets[s] == tg && (action == 1 || action == 2 || action == 4))
						return null;
				break;
			}
			default:
				break;
		}
		status[0] = 1;
		return null;
	}
}
