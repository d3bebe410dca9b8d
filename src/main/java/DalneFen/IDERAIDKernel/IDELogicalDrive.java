package DalneFen.IDERAIDKernel;

import DalneFen.FW;
import DalneFen.InvalidOperationException;
import DalneFen.NotifyObject;
import DalneFen.ObjectNotPresentException;
import DalneFen.OperationFailedException;

import java.util.Observable;

/**
 * IDELogicalDrive presents one array of an IDE RAID adapter system with its
 * logical drive (an IDE array carries one logical drive), or the spare pool
 * pseudo-array. The record layout is in the wire format table of
 * IDEAdapterSystem.
 * <UL>The following operations are supported
 * <LI> operation 4 Check consistency (arg1 partition check 0/1, arg2 stop on error 0/1)
 * <LI> operation 5 Rebuild
 * <LI> operation 13 Abort check consistency
 * <LI> operation 14 Abort rebuild
 * <LI> operation 42 Delete the array
 * <LI> operation 43 Initialise (arg1 initialise type 1 or 2)
 * <LI> operation 0 Abort initialise
 * </UL>
 * Observers get NotifyObject(32) on every poll while an operation runs,
 * 16 when it ended and 1 when the array was deleted.
 */
public class IDELogicalDrive extends Observable implements IDERAIDCommonConstants
{
	public static final byte OP_ABORTINIT		= 0;
	public static final byte OP_CHECKCONSISTENCY	= 4;
	public static final byte OP_REBUILD			= 5;
	public static final byte OP_ABORTCHECK		= 13;
	public static final byte OP_ABORTREBUILD		= 14;
	public static final byte OP_DELETE			= 42;
	public static final byte OP_INITIALIZE		= 43;

	/** Array status */
	public static final byte STATUS_ONLINE		= 0;
	public static final byte STATUS_CRITICAL		= 1;
	public static final byte STATUS_DEGRADED		= 2;
	public static final byte STATUS_SPAREPOOL		= 3;

	/** Running operation (getOperationStatus) */
	public static final int OPERATION_REBUILD		= 0;
	public static final int OPERATION_CHECK		= 1;
	public static final int OPERATION_INITIALIZE	= 2;
	public static final int OPERATION_NONE		= 255;

	private IDEAdapterSystem adapterSystem;
	private short id;			// index in the adapter system
	private int arrayID;		// array number given by the server
	private int type;
	private byte status;
	private int operationStatus;
	private int prevOperationStatus;
	private int progressPercent;
	private int timeLeft;
	private int stripeSize;		// in 512-byte sectors
	private long size;			// in KB
	private int errorThreshold;
	private short pdriveCnt;
	private short[] pdrives;
	private String logicalDriveName;

	/** Creates an empty array (a new array of a working copy, or one whose
	 * record is read next).
	 * @param adpSys Owning adapter system.
	 * @param ID Index of the array.*/
	IDELogicalDrive(IDEAdapterSystem adpSys, short ID)
	{
		adapterSystem = adpSys;
		id = ID;
		arrayID = ID;
		type = RAID_NONE;
		status = STATUS_ONLINE;
		operationStatus = OPERATION_NONE;
		prevOperationStatus = OPERATION_NONE;
		progressPercent = 0;
		timeLeft = 0;
		stripeSize = 0;
		size = 0;
		errorThreshold = 0;
		pdriveCnt = 0;
		pdrives = new short[MAX_DRIVES_IN_ARRAY];
		logicalDriveName = "";
	}

	/** Returns the index of the array in the adapter system.
	 * @return Index, as passed to IDEAdapterSystem.getArray.*/
	public short getID()
	{
		return id;
	}

	/** Returns the array number given by the server.
	 * @return Array number.*/
	public int getArrayID()
	{
		return arrayID;
	}

	/** Returns the RAID type: 0 NONE, 1 RAID 0, 2 RAID 1, 3 RAID 10,
	 * 4 RAID 9, 5 RAID 90, 8 spare pool.
	 * @return RAID type.*/
	public int getType()
	{
		return type;
	}

	/** Returns the status: 0 online, 1 critical, 2 degraded, 3 spare pool.
	 * @return Status.*/
	public byte getStatus()
	{
		return status;
	}

	/** Returns the running operation: 0 rebuild, 1 check consistency,
	 * 2 initialise, 255 none.
	 * @return Operation.*/
	public int getOperationStatus()
	{
		return operationStatus;
	}

	/** Returns the progress of the running operation in percent.
	 * @return Progress.*/
	public int getProgressPercent()
	{
		return progressPercent;
	}

	/** Returns the time left for the running operation in seconds.
	 * @return Time left.*/
	public int getTimeLeft()
	{
		return timeLeft;
	}

	/** Returns the stripe size in 512-byte sectors, 0 if none.
	 * @return Stripe size.*/
	public int getStripeSize()
	{
		return stripeSize;
	}

	/** Returns the capacity of the logical drive in KB.
	 * @return Capacity.*/
	public long getSize()
	{
		return size;
	}

	/** Returns the name of the logical drive.
	 * @return Name.*/
	public String getLogicalDriveName()
	{
		return logicalDriveName;
	}

	/** Returns the error threshold of the array.
	 * @return Error threshold.*/
	public int getErrorThreshold()
	{
		return errorThreshold;
	}

	/** Returns the number of member drives.
	 * @return Number of drives.*/
	public short getPdriveCount()
	{
		return pdriveCnt;
	}

	/** Returns a member drive.
	 * @param index Position in the array.
	 * @return The physical drive.
	 * @throws ObjectNotPresentException No drive at that position.*/
	public IDEPhysicalDrive getPdrive(short index)
		throws ObjectNotPresentException {

		if(index < 0 || index >= pdriveCnt)
			throw new ObjectNotPresentException(ObjectNotPresentException.PDRV_OBJECT, index);
		return adapterSystem.getPdrive(pdrives[index]);
	}

	/** Tells whether an operation is allowed in the present state.
	 * @param oper Operation code.
	 * @return true if allowed.*/
	public boolean isOperationAllowed(byte oper)
	{
		if(type == SPARE_POOL || type == RAID_NONE)
			return false;
		boolean bIdle = (operationStatus == OPERATION_NONE);
		switch(oper){
		case OP_CHECKCONSISTENCY:
			return bIdle && status == STATUS_ONLINE && (type == RAID_1 || type == RAID_10);
		case OP_REBUILD:
			return bIdle && status == STATUS_CRITICAL && hasFailedMember();
		case OP_ABORTCHECK:
			return operationStatus == OPERATION_CHECK;
		case OP_ABORTREBUILD:
			return operationStatus == OPERATION_REBUILD;
		case OP_DELETE:
			return bIdle;
		case OP_INITIALIZE:
			return bIdle && status == STATUS_ONLINE;
		case OP_ABORTINIT:
			return operationStatus == OPERATION_INITIALIZE;
		default:
			return false;
		}
	}

	/** Performs an operation on the array.
	 * @param oper Operation code.
	 * @param arrayId Index of the array (its getID()).
	 * @param arg1 Partition check (4) or initialise type (43).
	 * @param arg2 Stop on error (4).
	 * @return 0 on success.
	 * @throws InvalidOperationException Operation not allowed now.
	 * @throws OperationFailedException The server failed the operation.*/
	public int operation(byte oper, short arrayId, int arg1, int arg2)
		throws InvalidOperationException, OperationFailedException {

		if(arrayId != id || !isOperationAllowed(oper))
			throw new InvalidOperationException(InvalidOperationException.LDRV_OPNOTALLOWED, (short)oper, id);
		int[] xfersz = new int[1];
		xfersz[0] = 0;
		adapterSystem.dllCall(IDEAdapterSystem.IDE_ARRAY_OP, oper, arrayID,
			(arg1 & 0xFF) | ((arg2 & 0xFF) << 8), xfersz, null);
		adapterSystem.refresh();
		return 0;
	}

	/** Calls observers with the given NotifyObject.*/
	public void notifyMethod(Object obj)
	{
		setChanged();
		notifyObservers(obj);
	}

	//-------------------------------------------------------
	// Implementation
	//-------------------------------------------------------

	/** Takes the state from an array record read from the server.*/
	void update(byte[] record, short index)
	{
		id = index;
		arrayID = FW.getUnsignedVal(record[0]);
		type = FW.getUnsignedVal(record[1]);
		status = record[2];
		operationStatus = FW.getUnsignedVal(record[3]);
		if(operationStatus > OPERATION_INITIALIZE)
			operationStatus = OPERATION_NONE;
		progressPercent = FW.getUnsignedVal(record[4]);
		pdriveCnt = (short)Math.min(FW.getUnsignedVal(record[5]), MAX_DRIVES_IN_ARRAY);
		timeLeft = FW.byteArrayToInt(record, 8);
		stripeSize = FW.byteArrayToInt(record, 12);
		size = FW.byteArrayToInt(record, 16) & 0xFFFFFFFFL;
		errorThreshold = FW.byteArrayToInt(record, 20);
		for(int i = 0; i < pdriveCnt; i++)
			pdrives[i] = FW.getUnsignedVal(record[24 + i]);
		logicalDriveName = IDEController.getText(record, 32, 16);
	}

	/** Tells observers about a running or an ended operation.*/
	void notifyProgress()
	{
		if(operationStatus != OPERATION_NONE)
			notifyMethod(new NotifyObject(NotifyObject.NOTIFYCODE_PROGRESS));
		else if(prevOperationStatus != OPERATION_NONE)
			notifyMethod(new NotifyObject(NotifyObject.NOTIFYCODE_STATECHANGED));
		prevOperationStatus = operationStatus;
	}

	/** Adds a drive to a new array of a working copy.*/
	void addPdrive(short pId)
	{
		pdrives[pdriveCnt++] = pId;
	}

	/** Removes a drive from a new array of a working copy.*/
	void delPdrive(short pId)
		throws ObjectNotPresentException {

		for(int i = 0; i < pdriveCnt; i++){
			if(pdrives[i] == pId){
				for(int j = i + 1; j < pdriveCnt; j++)
					pdrives[j - 1] = pdrives[j];
				pdriveCnt--;
				return;
			}
		}
		throw new ObjectNotPresentException(ObjectNotPresentException.PDRV_OBJECT, pId);
	}

	/** Returns the ID of the member drive at a position.*/
	short getPdriveID(int index)
	{
		return pdrives[index];
	}

	/** Defines the logical drive of a new array of a working copy.*/
	void define(byte raidType, int stripe, long sizeKB)
	{
		type = raidType;
		stripeSize = stripe;
		size = sizeKB;
	}

	/** A member drive is failed or offline.*/
	private boolean hasFailedMember()
	{
		for(short i = 0; i < pdriveCnt; i++){
			try{
				int pdStatus = getPdrive(i).getStatus();
				if(pdStatus == IDEPhysicalDrive.STATUS_FAILED || pdStatus == IDEPhysicalDrive.STATUS_OFFLINE)
					return true;
			}catch(ObjectNotPresentException e){
				return true;
			}
		}
		return false;
	}
}
