package DalneFen.IDERAIDKernel;

import DalneFen.FW;
import DalneFen.ObjectNotPresentException;

/**
 * IDEController presents one IDE controller of an IDE RAID adapter system
 * and the drives attached to it. The record layout is in the wire format
 * table of IDEAdapterSystem. Controllers have no operation of their own.
 */
public class IDEController implements IDERAIDCommonConstants
{
	private IDEAdapterSystem adapterSystem;
	private short id;
	private short irq;
	private byte pciBus;
	private short pciDevice;
	private int deviceID;
	private long busMasterBaseAddress;
	private long primaryBaseAddress;
	private long primaryControlAddress;
	private long secondaryBaseAddress;
	private long secondaryControlAddress;
	private String modelInfo;
	private String driverVersion;
	private String romVersion;
	private String revision;

	/** Creates the controller from a controller record read from the server.
	 * @param adpSys Owning adapter system.
	 * @param record Controller record.*/
	IDEController(IDEAdapterSystem adpSys, byte[] record)
	{
		adapterSystem = adpSys;
		id = FW.getUnsignedVal(record[0]);
		irq = FW.getUnsignedVal(record[1]);
		pciBus = record[2];
		pciDevice = FW.getUnsignedVal(record[3]);
		deviceID = FW.byteArrayToShort(record, 4) & 0xFFFF;
		busMasterBaseAddress = FW.byteArrayToInt(record, 8) & 0xFFFFFFFFL;
		primaryBaseAddress = FW.byteArrayToInt(record, 12) & 0xFFFFFFFFL;
		primaryControlAddress = FW.byteArrayToInt(record, 16) & 0xFFFFFFFFL;
		secondaryBaseAddress = FW.byteArrayToInt(record, 20) & 0xFFFFFFFFL;
		secondaryControlAddress = FW.byteArrayToInt(record, 24) & 0xFFFFFFFFL;
		modelInfo = getText(record, 32, 32);
		driverVersion = getText(record, 64, 16);
		romVersion = getText(record, 80, 16);
		revision = getText(record, 96, 16);
	}

	/** Returns the controller number.
	 * @return Controller index.*/
	public short getID()
	{
		return id;
	}

	/** Tells whether this is the Serial ATA controller (PCI device ID 0x3112).
	 * @return true for the Serial ATA controller.*/
	public boolean IsSerialATAController()
	{
		return deviceID == SERIAL_ATA_CONTROLLER_DEV_ID;
	}

	/** Returns the drive at a position of this controller.
	 * @param index Position 0..3 (PATA: primary master, primary slave,
	 * secondary master, secondary slave; SATA: port).
	 * @return The drive, or null if none is attached there.*/
	public IDEPhysicalDrive getPhysicalDrive(int index)
	{
		if(index < 0 || index >= MAX_DRIVES_PER_CONTROLLER)
			return null;
		try{
			return adapterSystem.getPdrive(id * MAX_DRIVES_PER_CONTROLLER + index);
		}catch(ObjectNotPresentException e){
			return null;
		}
	}

	/** Controllers have no operation.
	 * @param oper Operation code.
	 * @return false*/
	public boolean isOperationAllowed(byte oper)
	{
		return false;
	}

	public String getDriverVersion()
	{
		return driverVersion;
	}

	public String getModelInfo()
	{
		return modelInfo;
	}

	public String getROMVersion()
	{
		return romVersion;
	}

	public String getRevision()
	{
		return revision;
	}

	public short getIrq()
	{
		return irq;
	}

	public byte getPciBus()
	{
		return pciBus;
	}

	public short getPciDevice()
	{
		return pciDevice;
	}

	public long getBusMasterBaseAddress()
	{
		return busMasterBaseAddress;
	}

	public long getPrimaryBaseAddress()
	{
		return primaryBaseAddress;
	}

	public long getPrimaryControlAddress()
	{
		return primaryControlAddress;
	}

	public long getSecondaryBaseAddress()
	{
		return secondaryBaseAddress;
	}

	public long getSecondaryControlAddress()
	{
		return secondaryControlAddress;
	}

	/** Returns a NUL padded ASCII field of a record as a String.*/
	static String getText(byte[] record, int offset, int length)
	{
		int end = offset;
		while(end < offset + length && record[end] != 0)
			end++;
		return new String(record, offset, end - offset).trim();
	}
}
