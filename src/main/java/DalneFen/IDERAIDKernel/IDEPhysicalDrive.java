package DalneFen.IDERAIDKernel;

import DalneFen.FW;
import DalneFen.InvalidOperationException;
import DalneFen.OperationFailedException;

/**
 * IDEPhysicalDrive presents one drive of an IDE RAID adapter system. Its ID
 * is controller * 4 + position; the record layout is in the wire format
 * table of IDEAdapterSystem.
 * <UL>The following operations are supported
 * <LI> operation 11 Read the error log (text into the buffer)
 * <LI> operation 24 Start rebuild, 25 Abort rebuild
 * <LI> operation 32 Fail, 33 Make online
 * <LI> operation 34 Refresh the drive from the server
 * <LI> operation 35 Make hot spare (the drive joins the spare pool)
 * <LI> operation 37 Clear the error log
 * <LI> operation 1/2 Read cache on/off, 3/4 Write cache on/off
 * </UL>
 */
public class IDEPhysicalDrive implements IDERAIDCommonConstants, Cloneable
{
	public static final byte OP_READCACHE_ON		= 1;
	public static final byte OP_READCACHE_OFF		= 2;
	public static final byte OP_WRITECACHE_ON		= 3;
	public static final byte OP_WRITECACHE_OFF		= 4;
	public static final byte OP_GETERRORS			= 11;
	public static final byte OP_REBUILD			= 24;
	public static final byte OP_ABORTREBUILD		= 25;
	public static final byte OP_FAIL				= 32;
	public static final byte OP_ONLINE			= 33;
	public static final byte OP_REFRESH			= 34;
	public static final byte OP_HOTSPARE			= 35;
	public static final byte OP_CLEARERRORS		= 37;

	/** Drive status (getStatus) */
	public static final int STATUS_ONLINE			= 0;
	public static final int STATUS_CRITICAL		= 1;
	public static final int STATUS_FAILED			= 2;
	public static final int STATUS_HOTSPARE		= 13;
	public static final int STATUS_REBUILD		= 14;
	public static final int STATUS_OFFLINE		= 15;

	/** Flags of the drive record */
	static final int FLAG_SERIAL_ATA				= 1;
	static final int FLAG_READ_CACHE				= 2;
	static final int FLAG_WRITE_CACHE				= 4;

	private IDEAdapterSystem adapterSystem;
	private short id;
	private short controllerID;
	private short position;
	private int flags;
	private int status;
	private byte state;
	private short arrayID;
	private int smartStatus;
	private int transferMode;
	private int errors;
	private long size;			// in KB
	private String modelInfo;
	private String firmwareVersion;
	private String serialNumber;
	private String logicalDriveName;

	/** Creates the drive from a drive record read from the server.
	 * @param adpSys Owning adapter system.
	 * @param record Drive record.*/
	IDEPhysicalDrive(IDEAdapterSystem adpSys, byte[] record)
	{
		adapterSystem = adpSys;
		update(record);
	}

	/** Returns the ID of the drive: controller * 4 + position.
	 * @return Drive ID.*/
	public short getID()
	{
		return id;
	}

	/** Returns the controller the drive is attached to.
	 * @return Controller index.*/
	public short getControllerID()
	{
		return controllerID;
	}

	/** Tells whether the drive is on the Serial ATA controller.
	 * @return true for a Serial ATA drive.*/
	public boolean getIfBelongToSerialATAController()
	{
		return (flags & FLAG_SERIAL_ATA) != 0;
	}

	/** Returns the Serial ATA port of the drive.
	 * @return Port number.*/
	public short getPortFromChannelID()
	{
		return position;
	}

	/** Returns the status: 0 online, 1 critical, 2 failed, 13 hot spare,
	 * 14 rebuild, 15 offline.
	 * @return Status.*/
	public int getStatus()
	{
		return status;
	}

	/** Returns the state: PD_STATE_READY, PD_STATE_ONLINE or PD_STATE_HSP.
	 * @return State.*/
	public byte getState()
	{
		return state;
	}

	/** Returns the number of the array the drive belongs to, INVALID_ARRAY_ID if none.
	 * @return Array number.*/
	public short getArrayID()
	{
		return arrayID;
	}

	/** Returns the model of the drive.
	 * @return Model.*/
	public String getModelInfo()
	{
		return modelInfo;
	}

	/** Returns the firmware version of the drive.
	 * @return Firmware version.*/
	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	/** Returns the serial number of the drive.
	 * @return Serial number.*/
	public String getSerialNumber()
	{
		return serialNumber;
	}

	/** Returns the number of errors in the error log of the drive.
	 * @return Error count.*/
	public int getErrors()
	{
		return errors;
	}

	/** Returns the SMART status, an index 0..5 into IDE_PHYSICAL_SMART_STATUS_TEXT.
	 * @return SMART status.*/
	public int getSmartStatus()
	{
		return smartStatus;
	}

	/** Returns the transfer mode, an index 0..13 (PIO 0-4, DMA 0-2, UDMA 0-5).
	 * @return Transfer mode.*/
	public int getTransferMode()
	{
		return transferMode;
	}

	/** Returns the name of the logical drive the drive belongs to.
	 * @return Name, empty if none.*/
	public String getLogicalDriveName()
	{
		return logicalDriveName;
	}

	/** Returns the array or pool the drive is part of, as text.
	 * @return "Array n", "Spare Pool" or "None".*/
	public String getPartOfArray()
	{
		if(state == PD_STATE_ONLINE && arrayID != INVALID_ARRAY_ID)
			return "Array " + arrayID;
		if(state == PD_STATE_HSP)
			return "Spare Pool";
		return "None";
	}

	/** Returns the capacity of the drive in KB.
	 * @return Capacity.*/
	public long getSize()
	{
		return size;
	}

	/** Tells whether an operation is allowed in the present state.
	 * @param oper Operation code.
	 * @return true if allowed.*/
	public boolean isOperationAllowed(byte oper)
	{
		boolean bMember = (state == PD_STATE_ONLINE && arrayID != INVALID_ARRAY_ID);
		switch(oper){
		case OP_GETERRORS:
		case OP_CLEARERRORS:
			return true;
		case OP_REBUILD:
		case OP_ONLINE:
			return bMember && (status == STATUS_FAILED || status == STATUS_OFFLINE);
		case OP_ABORTREBUILD:
			return status == STATUS_REBUILD;
		case OP_FAIL:
			return bMember && status == STATUS_ONLINE;
		case OP_HOTSPARE:
			return state == PD_STATE_READY && status == STATUS_ONLINE;
		case OP_READCACHE_ON:
			return (flags & FLAG_READ_CACHE) == 0;
		case OP_READCACHE_OFF:
			return (flags & FLAG_READ_CACHE) != 0;
		case OP_WRITECACHE_ON:
			return (flags & FLAG_WRITE_CACHE) == 0;
		case OP_WRITECACHE_OFF:
			return (flags & FLAG_WRITE_CACHE) != 0;
		default:
			return false;
		}
	}

	/** Performs an operation on the drive. Failure is reported by an exception.
	 * @param oper Operation code.
	 * @param pId ID of the drive (its getID()).
	 * @param data Error log buffer (11), cache request (1..4: two ints,
	 * 1 read / 2 write, 1 on / 0 off), otherwise unused.
	 * @throws InvalidOperationException Operation not allowed now.
	 * @throws OperationFailedException The server failed the operation.*/
	public void operation(byte oper, short pId, byte[] data)
		throws InvalidOperationException, OperationFailedException {

		if(pId != id || oper != OP_REFRESH && !isOperationAllowed(oper))
			throw new InvalidOperationException(InvalidOperationException.PDRV_OPNOTALLOWED, (short)oper, pId);
		int[] xfersz = new int[1];
		switch(oper){
		case OP_GETERRORS:
			xfersz[0] = 0;
			adapterSystem.dllCall(IDEAdapterSystem.IDE_PDRIVE_OP, oper, id, 0, xfersz, data);
			return;
		case OP_READCACHE_ON:
		case OP_READCACHE_OFF:
		case OP_WRITECACHE_ON:
		case OP_WRITECACHE_OFF:
			xfersz[0] = 8;
			adapterSystem.dllCall(IDEAdapterSystem.IDE_PDRIVE_OP, oper, id, 0, xfersz, data);
			break;
		case OP_REFRESH:
			xfersz[0] = 0;
			adapterSystem.dllCall(IDEAdapterSystem.IDE_PDRIVE_OP, oper, id, 0, xfersz, null);
			adapterSystem.readPdrive(id);
			return;
		default:
			xfersz[0] = 0;
			adapterSystem.dllCall(IDEAdapterSystem.IDE_PDRIVE_OP, oper, id, 0, xfersz, null);
			break;
		}
		adapterSystem.refresh();
	}

	//-------------------------------------------------------
	// Implementation
	//-------------------------------------------------------

	/** Takes the state from a drive record read from the server.*/
	void update(byte[] record)
	{
		id = FW.getUnsignedVal(record[0]);
		controllerID = FW.getUnsignedVal(record[1]);
		position = FW.getUnsignedVal(record[2]);
		flags = FW.getUnsignedVal(record[3]);
		status = FW.getUnsignedVal(record[4]);
		state = record[5];
		arrayID = FW.getUnsignedVal(record[6]);
		smartStatus = Math.min(FW.getUnsignedVal(record[7]), 5);
		transferMode = Math.min(FW.getUnsignedVal(record[8]), 13);
		errors = FW.byteArrayToInt(record, 12);
		size = FW.byteArrayToInt(record, 16) & 0xFFFFFFFFL;
		modelInfo = IDEController.getText(record, 32, 40);
		firmwareVersion = IDEController.getText(record, 72, 8);
		serialNumber = IDEController.getText(record, 80, 20);
		logicalDriveName = IDEController.getText(record, 100, 16);
	}

	/** Returns a copy of the drive for the working copy of a configuration.*/
	IDEPhysicalDrive duplicate(IDEAdapterSystem newSystem)
	{
		try{
			IDEPhysicalDrive pd = (IDEPhysicalDrive)clone();
			pd.adapterSystem = newSystem;
			return pd;
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	/** Sets the state of a drive in the working copy of a configuration.*/
	void setState(byte newState, short newArrayID)
	{
		state = newState;
		arrayID = newArrayID;
	}
}
