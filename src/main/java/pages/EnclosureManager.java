/*
 * Builds display data for one adapter's enclosures: a flattened menu tree of rows, a per-slot list
 * for one enclosure's box view, and a property map of its sensors and identity strings. Each row
 * is a Vector starting with an image path, then a label and usually a menu.jsp or enclStorage.jsp
 * link, with "Devices_Frame" added when the link targets that frame. An enclosure is addressed by
 * its channel and its processor index on that channel. That pair is carried in enclStorage.jsp
 * links and taken by buildListAsBoxView and getEnclosurePropertyHash. Hardware errors are
 * swallowed, giving partial results instead of exceptions.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;
import DalneFen.PhysicalDrive;
import DalneFen.Processor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;

public class EnclosureManager
	implements CommonStrings, CommonConstants, DisplayStrings
{

	private Adapter m_Adapter;
	private JavaRAID m_JavaRAID = null;
	/**
	 * Shared scratch buffer for link strings. Each use clears it and takes toString before the
	 * next use, and every use runs inside the synchronized buildListAsProcessorView.
	 */
	private StringBuffer workBuffer = new StringBuffer(250);

	public EnclosureManager(Adapter adp, JavaRAID jRaid)
	{
		m_Adapter = adp;
		m_JavaRAID = jRaid;
	}

	/**
	 * Rows come in tree order: the adapter, then, for each channel, each enclosure. An enclosure
	 * that has slots is followed by a Storage row, one row per drive and a Properties row.
	 * Enclosure numbers run across channels, so two processors on channel 0 and one on channel 1
	 * give Enclosure 0, 1 and 2.
	 */
	public synchronized Vector buildListAsProcessorView()
	{
		Vector procVector;
		int slotCount;
		PhysicalDrive phDrv;
		procVector = new Vector(10, 5);
		PhysicalDriveManager pdManager = new PhysicalDriveManager(m_JavaRAID);
		Vector tempVec = new Vector(3, 1);
		tempVec.add(new String("images/adp.gif"));
		String adpStr = new String("Adapter ");
		tempVec.add(adpStr + " " + m_Adapter.getID());
		workBuffer.delete(0, workBuffer.length());
		tempVec.add(
			workBuffer
				.append("menu.jsp?random=").append(JavaRAID.getNextRandom()).append("&")
				.append(AdapterManager.GetOperationsLinkForMenu(m_Adapter.getID()))
				.toString());
		procVector.add(tempVec);
		int numChan = m_Adapter.getChannelCount();
		int numEnclosure = 0;
		for (short i = 0; i < numChan; i++)
		{
			// An exception on a channel drops that channel's remaining processors but keeps the
			// rows already added, and the loop continues with the next channel.
			try
			{
				short num = m_Adapter.getNoOfProcessorOnChannel(i);
				for (short j = 0; j < num; j++)
				{
					Processor pSr = m_Adapter.getProcessorOnChannel(i, j);
					tempVec = new Vector(3, 1);
					// The last processor on a channel gets the "last" icon variants here and in
					// its storage, drive and properties rows.
					if (j == (num - 1))
						tempVec.add(new String("images/encllast.gif"));
					else
						tempVec.add(new String("images/encl.gif"));
					tempVec.add(new String("Enclosure " + numEnclosure));
					numEnclosure++;
					procVector.add(tempVec);
					slotCount = pSr.getNumDrives();
					if (slotCount > 0)
					{
						tempVec = new Vector(3, 1);
						if (j == (num - 1))
							tempVec.add(new String("images/storagelast.gif"));
						else
							tempVec.add(new String("images/storage.gif"));
						tempVec.add(new String("Storage "));
						tempVec.add(getOperationsLinkForEnclStorage(i, j));
						tempVec.add("Devices_Frame");
						procVector.add(tempVec);
						for (int k = 0; k < slotCount; k++)
						{
							try
							{
								// Slots map to SCSI target IDs on this channel; any failure skips
								// only this slot's row.
								int tgt = pSr.getSlotSCSIId(k);
								phDrv =
									m_Adapter.getPhysicalDrive(
										(short) i,
										(short) tgt);
								tempVec = new Vector(3, 1);
								boolean lastDrive =
									isLastDrive(pSr, i, slotCount, k);
								tempVec.add(
									new String(
										"images/"
											+ pdManager.getPDIconAsString(
												phDrv,
												(j == (num - 1)),
												lastDrive)));
								tempVec.add(pdManager.GetPDString(phDrv));
								workBuffer.delete(0, workBuffer.length());
								tempVec.add(
									workBuffer
										.append("menu.jsp?random=").append(JavaRAID.getNextRandom()).append("&")
										.append(pdManager.GetOperationsLinkForMenu(phDrv))
										.toString());
								procVector.add(tempVec);
							}
							catch (Exception e)
							{
							}
						}
						tempVec = new Vector(3, 1);
						if (j == (num - 1))
							tempVec.add(new String("images/proplast.gif"));
						else
							tempVec.add(new String("images/prop.gif"));
						tempVec.add(new String("Properties "));
						tempVec.add(getOperationsLinkForEnclProperty(i, j));
						tempVec.add("Devices_Frame");
						procVector.add(tempVec);
					}
				}
			} //END TRY
			catch (Exception e)
			{
			}
		}
		return procVector;
	}

	/**
	 * Returns false at the first later slot that resolves to a non-null drive, and treats slots
	 * whose lookup throws as empty. With drives in slots 0 and 2 of four, slot 0 gives false and
	 * slot 2 gives true.
	 */
	private boolean isLastDrive(
		Processor pSr,
		int chanNo,
		int noOfSlot,
		int curSlot)
	{
		boolean retValue = true;
		for (int j = (curSlot + 1); j < noOfSlot; j++)
		{
			try
			{
				int tgt = pSr.getSlotSCSIId((short) j);
				PhysicalDrive phDrv =
					m_Adapter.getPhysicalDrive((short) chanNo, (short) tgt);
				if (phDrv != null)
				{
					retValue = false;
					break;
				}
			}
			catch (Exception e)
			{
			}
		}
		return retValue;
	}
	/**
	 * Differs from the properties link only in property=false; both links get a fresh random value
	 * from JavaRAID.getNextRandom.
	 */
	private String getOperationsLinkForEnclStorage(short chanNum, short procNum)
	{
		workBuffer.delete(0, workBuffer.length());
		return workBuffer.append("enclStorage.jsp")
			.append("?random=").append(JavaRAID.getNextRandom())
			.append("&chanNum=").append(chanNum)
			.append("&procNum=").append(procNum)
			.append("&property=false").toString();
	}

	private String getOperationsLinkForEnclProperty(short chanNum, short procNum)
	{
		workBuffer.delete(0, workBuffer.length());
		return workBuffer.append("enclStorage.jsp")
			.append("?random=").append(JavaRAID.getNextRandom())
			.append("&chanNum=").append(chanNum)
			.append("&procNum=").append(procNum)
			.append("&property=true").toString();
	}

	/**
	 * Returns one Vector per slot, in slot order: images from addSlotImages plus a menu link, or
	 * the two no-drive images when the lookup throws. Returns null if the processor cannot be
	 * fetched, and an empty Vector when it reports no slots.
	 */
	public synchronized Vector buildListAsBoxView(short chanNum, short procNum)
	{
		Vector procVector;
		int slotCount;
		PhysicalDrive phDrv;
		procVector = new Vector(10, 5);
		PhysicalDriveManager pdManager = new PhysicalDriveManager(m_JavaRAID);
		Processor pSr;
		try
		{
			pSr = m_Adapter.getProcessorOnChannel(chanNum, procNum);
		}
		catch (Exception e)
		{
			return null;
		}
		slotCount = pSr.getNumDrives();
		if (slotCount > 0)
		{
			for (int k = 0; k < slotCount; k++)
			{
				Vector tempVec = new Vector(3, 1);
				try
				{
					int tgt = pSr.getSlotSCSIId(k);
					phDrv = m_Adapter.getPhysicalDrive(chanNum, (short) tgt);
					pdManager.addSlotImages(phDrv, tempVec);
					tempVec.add(pdManager.GetOperationsLinkForMenu(phDrv));
				}
				catch (Exception e)
				{
					tempVec.add("images/dotnohd.gif");
					tempVec.add("images/nohd.gif");
				}
				procVector.add(tempVec);
			}
		}
		return procVector;
	}

	/**
	 * True as soon as a channel reports at least one processor and fetching a processor there does
	 * not throw; channels whose calls throw are skipped.
	 */
	public boolean isEnclosureAvailable()
	{
		int numChan = m_Adapter.getChannelCount();
		for (short i = 0; i < numChan; i++)
		{
			try
			{
				short num = m_Adapter.getNoOfProcessorOnChannel(i);
				for (short j = 0; j < num; j++)
				{
					m_Adapter.getProcessorOnChannel(i);
					return true;
				}
			}
			catch (Exception e)
			{
			}
		}
		return false;
	}

	/**
	 * Returns null if the processor cannot be fetched; otherwise a Hashtable keyed by the
	 * KEY_ENCL_ constants. Temperatures are stored as Integers, and fans and power supplies as
	 * image paths. A sensor whose read throws is left out, so a list can be shorter than the
	 * reported count.
	 */
	public Hashtable getEnclosurePropertyHash(
		short chanNum,
		short procNum)
	{
		Hashtable propHash = new Hashtable();
		Processor pSr;
		try
		{
			pSr = m_Adapter.getProcessorOnChannel(chanNum, procNum);
		}
		catch (Exception e)
		{
			return null;
		}
		int nNum = pSr.getTempCount();
		ArrayList tempList = new ArrayList();
		for (int i = 0; i < nNum; i++)
		{
			try
			{
				short temp;
				// A set PROC_STATUS_TEMP flag is masked off before storing: a raw 32808 is stored
				// as 40, and a raw 40 without the flag is also stored as 40.
				if ((pSr.getTempStatus((short) i) & PROC_STATUS_TEMP) == 0)
				{
					temp = (short) pSr.getTempStatus((short) i);
				}
				else
				{
					temp =
						(short) (
							pSr.getTempStatus((short) i) & ~PROC_STATUS_TEMP);
				}
				tempList.add(new Integer(temp));
			}
			catch (Exception e)
			{
			}
		}
		propHash.put(KEY_ENCL_TEMPERATURE, tempList);
		nNum = pSr.getFanCount();
		tempList = new ArrayList();
		for (int i = 0; i < nNum; i++)
		{
			try
			{
				// Only status 1 shows fanOK.gif; malfunction, unknown and unmapped codes all show
				// fanBAD.gif, and the power loop below maps its statuses the same way.
				int fanStatus = interpretStatus(pSr.getFanStatus((short) i));
				switch (fanStatus)
				{
					case 1 :
						tempList.add(new String("images/fanOK.gif"));
						break;
					case 2 :
						tempList.add(new String("images/fanBAD.gif"));
						break;
					default :
						tempList.add(new String("images/fanBAD.gif"));
				}
			}
			catch (Exception e)
			{
			}
		}
		propHash.put(KEY_ENCL_FANS, tempList);
		nNum = pSr.getPowerCount();
		tempList = new ArrayList();
		for (int i = 0; i < nNum; i++)
		{
			try
			{
				int powerStatus =
					interpretStatus(pSr.getPowerStatus((short) i));
				switch (powerStatus)
				{
					case 1 :
						tempList.add(new String("images/powerOK.gif"));
						break;
					case 2 :
						tempList.add(new String("images/powerBAD.gif"));
						break;
					default :
						tempList.add(new String("images/powerBAD.gif"));
				}
			}
			catch (Exception e)
			{
			}
		}
		propHash.put(KEY_ENCL_POWERSUPPLY, tempList);
		propHash.put(KEY_ENCL_FIRMWARE, pSr.getFirmWareRevision());
		propHash.put(KEY_ENCL_POWERONMIN, new Integer(pSr.getPowerOnMin()));
		propHash.put(KEY_ENCL_POWERCYCLE, new Integer(pSr.getPowerCycle()));
		propHash.put(KEY_ENCL_PRODUCTID, pSr.getProductId());
		propHash.put(KEY_ENCL_VENDORID, pSr.getVendorId());
		return propHash;
	}

	/**
	 * Folds a raw status into 1 for present, operational and operational-on, 2 for malfunction,
	 * operational-off and both malfunction variants, and 0 otherwise. PROC_STATUS_NOTPRESENT has
	 * no case, so it yields 0.
	 */
	private int interpretStatus(int Status)
	{
		switch (Status)
		{
			case PROC_STATUS_PRESENT :
			case PROC_STATUS_OPERATIONAL :
			case PROC_STATUS_OPERATIONALON :
				return 1;
			case PROC_STATUS_MALFUNCTION :
			case PROC_STATUS_OPERATIONALOFF :
			case PROC_STATUS_MALFUNCTIONON :
			case PROC_STATUS_MALFUNCTIONOFF :
				return 2;
			case PROC_STATUS_UNKNOWN :
			default :
				return 0;
		}
	}

	/**
	 * Keys of the map from getEnclosurePropertyHash; lookups match by Integer equality, so any
	 * Integer of the same value works.
	 */
	public static final Integer KEY_ENCL_TEMPERATURE = new Integer(1);

	public static final Integer KEY_ENCL_FANS = new Integer(2);

	public static final Integer KEY_ENCL_POWERSUPPLY = new Integer(3);

	public static final Integer KEY_ENCL_FIRMWARE = new Integer(4);

	public static final Integer KEY_ENCL_POWERONMIN = new Integer(5);

	public static final Integer KEY_ENCL_POWERCYCLE = new Integer(6);

	public static final Integer KEY_ENCL_PRODUCTID = new Integer(7);

	public static final Integer KEY_ENCL_VENDORID = new Integer(8);

	public static final int PROC_STATUS_UNKNOWN = 0;

	public static final int PROC_STATUS_PRESENT = 1;

	public static final int PROC_STATUS_NOTPRESENT = 2;

	public static final int PROC_STATUS_OPERATIONAL = 3;

	public static final int PROC_STATUS_MALFUNCTION = 4;

	public static final int PROC_STATUS_OPERATIONALON = 5;

	public static final int PROC_STATUS_OPERATIONALOFF = 6;

	public static final int PROC_STATUS_MALFUNCTIONON = 7;

	public static final int PROC_STATUS_MALFUNCTIONOFF = 8;

	public static final int PROC_STATUS_TEMP = 32768;

}
