package DalneFen;

import CommonClasses.DisplayStrings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

import unnamed.MCCUtility;

/**Adapter class presents an adapter in the system.*/

public final class Adapter extends Observable implements IRootObject, IRAIDObject, Cloneable, DisplayStrings {

	/**Opcodes for operation
	 * @see #operation(byte, short)*/

	/**To scan the adapter and read its configuration.*/
	public static final byte OP_SCANCONFIG			= 0;
	/**To perform the commit operation i.e. to write the configuration on the adapter base.*/
	public static final byte OP_WRITECONFIG			= 1;
	/**To reset the configuration at the adapter base.*/
	public static final byte OP_RESETCONFIG			= 2;
	/**To get the rebuild rate.*/
	public static final byte OP_GETRBLDRATE			= 3;
	/**To set the rebuild rate (0 to 100).*/
	public static final byte OP_SETRBLDRATE			= 4;
	/**To flush the adapter base.*/
	public static final byte OP_FLUSH				= 5;
	/**To get the power fail info.
	 * The return value will give the power fail info. */
	public static final byte OP_GETDGRPOWERFAIL		= 6;
	/**To set the power fail option on adapter.
	 * Operand is the new power fail option.*/
	public static final byte OP_SETDGRPOWERFAIL		= 7;
	/**To quiet the channel given as operand.*/
	public static final byte OP_QUIETCHAN			= 8;
	/**To unquiet the channel given as operand.*/
	public static final byte OP_ACTIVATECHAN		= 9;
	/**To poll the adapter.*/
	public static final byte OP_POLL				= 10;
	/**To save the configuration at adapter base.*/
	public static final byte OP_SAVECONFIG			= 11;
	/**Get beep enabled/disabled*/
	public static final byte OP_GETBEEP				= 12;
	/**Enable beep*/
	public static final byte OP_SETBEEPON			= 13;
	/**Disable Beep*/
	public static final byte OP_SETBEEPOFF			= 14;
	/**Quiet Beep*/
	public static final byte OP_QUIETBEEP			= 15;
	/**Total number of opcodes. New opcodes should be added before adding ADAPTER_OP_COUNT.
	 * It is being used in range checking operand range in "isOperationAllowed" method*/
	private static final byte ADAPTER_OP_COUNT		= 22;
	/**Configuration related operation*/
	public static final byte OP_CONFIG					= 25;
	/**General Channel related operation*/
	public static final byte OP_CHANNEL				= 18;
	/**monDebugCommand*/
	public static final byte OP_MONDEBUG			= 19;
	/**Initialize the selected Logical Drives*/
	public static final byte OP_INITIALIZE_SELECTED_DRIVES		= 20;
	/**Check Consistency of Selected Drives*/
	public static final byte OP_CHECK_CONSISTENCY_SELECTED_DRIVES 		= 21;

	/**Channel is activated.
	 * This value is returned by "getChannelState"*/
	public static final byte CHANNEL_ACTIVATED			= 0x10;
	/**Channel is having no termination.
	 * This value is returned by "getChannelState"*/
	public static final byte CHANNEL_NOTERMINATION	= (byte)0x1;
	/**Channel is having narrow termination.
	 * This value is returned by "getChannelState"*/
	public static final byte CHANNEL_NARROWTERMINATION	= (byte)0x2;
	/**Channel is having wide termination.
	 * This value is returned by "getChannelState"*/
	public static final byte CHANNEL_WIDETERMINATION		= (byte)0x3;
	/**To find out the termination from the value returned by
	 * "getChannelState"
	 * @see #CHANNEL_ACTIVATED
	 * @see #CHANNEL_NOTERMINATION
	 * @see #CHANNEL_NARROWTERMINATION
	 * @see #CHANNEL_WIDETERMINATION
	 * @see #getChannelState*/
	public static final byte CHANNEL_TERMINATIONMASK 	= (byte)0xF;

	/**
	 * Values of batteryStatus set by updateProperties. Firmware codes other than 0, 0x02 and 0x04
	 * map to BATTERY_ABSENT.
	 */
	public static final byte BATTERY_GOOD				= 0;
	public static final byte BATTERY_ABSENT				= (byte)-1;
	public static final byte BATTERY_LOW_VOLTAGE		= 1;
	public static final byte BATTERY_HIGH_TEMP			= 2;

	/** Undefined Adapter type.*/
	public static final byte ADPTYPE_UNKNOWN 	= 0;
	/** 438 Adapter.*/
	public static final byte ADPTYPE_438 		= 1;
	/** 466 Adapter.*/
	public static final byte ADPTYPE_466 		= 2;
	/** T5 Adapter.*/
	public static final byte ADPTYPE_T5 		= 3;
	/** 467 Adapter.*/
	public static final byte ADPTYPE_467 		= 4;
	/** 471 Adapter.*/
	public static final byte ADPTYPE_471 		= 5;
	/** 493 Adapter.*/
	public static final byte ADPTYPE_493 		= 6;

	/** AMI Adapter. */
	public static final short ADPVENDOR_AMI 	= 0;
	/** HP Adapter. */
	public static final short ADPVENDOR_HP 		= 0;
	/** DELL Adapter. */
	public static final short ADPVENDOR_DELL 	= 0;

	/*Adapter capabilities*/
	public static final short FIBRE_CHANNEL 				= 0;
	/**
	 * Returned by getChannelType for channels below scsiChannelCnt.
	 */
	public static final short SCSI_CHANNEL 					= (short)1;

	/**Size of the enquiry buffer*/
	static final short ENQ_BUFFER_SIZE					= 1024;
	private static final short IDE_INFO_SIZE				= 16;
	private static final short CHECK_PHY_DRV				= 1;
	private static final short CHECK_LOGICAL_DRV			= 2;
	private static final short ONGOING_OPERATION_ON_PD	= 1;
	private static final short ONGOING_OPERATION_ON_LD	= 2;

	/**
	 * Limits that size the drive, array and logical drive tables. They hold defaults until
	 * getAdapterCapabilities overwrites them.
	 */
	public AdapterCapability adpCapability;

	/**Max number of channels*/
	private static final short DEFAULT_MAX_FW_CHANNEL					= 5;
	/**Default adapter id*/
	private static final short DEFAULT_ADAPTER_ID
		= 7;
	/**Max number of targets on scsi channel*/
	private static final short DEFAULT_MAX_TARG_IN_SCSI_CHANNEL			= 16;
	/**Max number of targets on fibre channel*/
	private static final short DEFAULT_MAX_TARG_IN_FIBRE_CHANNEL		= 256;
	/**Max number of logical drives connected*/
	private static final short DEFAULT_MAX_LOGICAL_DRIVE				= 8;
	/**Max number of arrays to which logical drive can span*/
	private static final short DEFAULT_MAX_ARRAY_IN_LDRIVE				= 8;
	/**Max number of arrays*/
	private static final short DEFAULT_MAX_ARRAY						= 8;
	/**Max number of logical drives in array*/
	private static final short DEFAULT_MAX_LDRIVE_IN_ARRAY				= 8;
	/**Max number of physical drives in array*/
	private static final short DEFAULT_MAX_PDRIVE_IN_ARRAY				= 8;

	private static final short DEFAULT_MAX_SENSEDATA_LENGTH				= 14;
	private static final short DEFAULT_MAX_SENSEDATA_COUNT				= 5;

	/**
	 * Bytes per drive in a span of the firmware buffer: a channel byte and a target byte.
	 */
	private static final short DEFAULT_SZ_DEV_IN_DISKARRAY				= 2;

	/**
	 * Sense byte checked in Poll event 5; a match with PREDICTIVE_FAILURE_TAG raises the drive's
	 * error counter slot 2.
	 */
	private static final byte PREDICTIVE_FAILURE_SENSE_BYTE 		= 12;
	private static final byte PREDICTIVE_FAILURE_TAG				= 0x5D;

	private static final int MAX_PROCESSOR							= 8;

	/*Channel speeds reported by the adapter*/
	private static final int GET_ADAPTER_SPEED_NOT_SUPPORTED		= 0;
	/**
	 * Codes 1 to 7 are the speeds fireMaxSpeed accepts; anything else becomes
	 * GET_ADAPTER_SPEED_NOT_SUPPORTED.
	 */
	private static final int ADAPTER_SPEED_5MB						= 1;
	private static final int ADAPTER_SPEED_10MB						= 2;
	private static final int ADAPTER_SPEED_20MB						= 3;
	private static final int ADAPTER_SPEED_40MB						= 4;
	private static final int ADAPTER_SPEED_80MB						= 5;
	private static final int ADAPTER_SPEED_160MB					= 6;
	private static final int ADAPTER_SPEED_320MB					= 7;

	/** Adapter Identifier*/
	private short adapterNumber;

	/**Adapter type (one of the ADPTYPE_ values). This variable is set in
	 * getAdapterCapabilities and used in interface "getType"*/
	private byte type;
	/**Target ID of the adapter itself on its channels.*/
	private short adapterID;
	/**SCSI channel count*/
	private short scsiChannelCnt;
	/**Fibre channel count*/
	private short fibreChannelCnt;
	/**Board memory*/
	private short boardMemory;
	/**Firmware version*/
	private String fwVersion;
	private String BIOSVersion;
	/**
	 * Set only when the adapter answers the opcode 161 enquiry.
	 */
	private String ProductName;
	/**Firmware vendor*/
	private short fwVendor;
	/**Multi initiator enabled or not*/
	private boolean isMultiInitiator;
	/**Status of power fail option*/
	private byte dgrPowerFail;

	private boolean isIDEOverSCSI;
	/**
	 * Set during discovery when the background status command returns 0; enables the per-drive
	 * status check in Poll.
	 */
	private boolean isBKInitSupported						= false;
	/**
	 * Changes the level 4 size math: two drives' worth of space are reserved instead of one.
	 */
	private boolean m_bSoftRAIDAdapter						= false;
	/** Size of the device in disk array.*/
	private short sizeOfDeviceInDiskArray;
	/**Number of LDs connected to adapter*/
	private short logicalDriveCnt;
	/**Number of arrays in adapter*/
	private short arrayCnt;
	/**Array containing all the physical drives connected*/
	private PhysicalDrive[] physicalDrives;
	/**Array containing all the logical drives connected*/
	private LogicalDrive[] logicalDrives;
	/**Array containing all the arrays on adapter*/
	private RAIDArray[] array;
	/**Table of predictive failure for all the drives*/
	private byte[] predictFailureMap;
	/**Sense data structure*/
	private SenseData senseData;
	/**Battery status*/
	private byte batteryStatus;
	/**Vector containing the location for target id's for each channel on which
	 * the processors resides*/
	private Vector[] processorID;
	/**Modified configuration*/
	private Adapter savedAdapter;
	/**Has a new array been created in configuration*/
	private boolean bNewArrayCreated;
	/**Which drive are we expecting to be removed or inserted
	 * @see #setPollExpected*/
	private short pollExpectedOnDrive;
	/**What state are we expecting on the drive
	 * @see #setPollExpected*/
	private byte pollExpectedState;
	/**Have to check if enquiry or enq2 is to be called*/
	private short enquiryOpcode;
	/**Buffer for enquiry*/
	private byte[] enqBuffer;

    /**Asynchronous Commands in progress*/
	private Hashtable asyncCmds = new Hashtable();
	/**IDs of the logical drives added in the current configuration*/
	private	ArrayList  m_arrNewLDList;
	/**
	 * this flag denotes if Logical Drives have to be initalized after new array creation.
	 */
	private	boolean		m_ToInitializeNewLDs;
	/**
	 * MCC Common Utility
	 */
	MCCUtility m_Utility	= new MCCUtility();
	/**
	 * One of the ADAPTER_SPEED_ codes, or 0.
	 */
	private		short		m_Max_Speed;			/** The Max speed detected */
	private		String		m_strMessage;

	/**
	 * Runs every firmware command through remote_exec and supplies the access mode.
	 */
	MAINRAIDKernel kernel;

	/**
	 * Defaults must be set before getAdapterCapabilities, because its old-firmware path sizes a
	 * buffer from them. The drive tables are allocated after it, so they match the discovered
	 * limits.
	 */
	Adapter(short AdapterNo, MAINRAIDKernel rKernel)
		throws OperationFailedException {

		adapterNumber = AdapterNo;
		kernel = rKernel;
		// Allocated before capability discovery, which writes the enquiry replies into it.
		enqBuffer = new byte[ENQ_BUFFER_SIZE];
		adpCapability = new AdapterCapability();

		adpCapability.maxFwChannel			= DEFAULT_MAX_FW_CHANNEL;
		type			= ADPTYPE_UNKNOWN;
		adapterID					= DEFAULT_ADAPTER_ID;

		scsiChannelCnt				= adpCapability.maxFwChannel;
		fibreChannelCnt				= 0;
		boardMemory					= 0;
		fwVersion					= null;
		BIOSVersion					= null;
		ProductName					= null;
		fwVendor					= ADPVENDOR_AMI;
		isMultiInitiator			= false;
		dgrPowerFail				= 0;
		enquiryOpcode				= 0;

		adpCapability.maxTargInSCSIChannel			= DEFAULT_MAX_TARG_IN_SCSI_CHANNEL;
		adpCapability.maxTargInFibreChannel			= DEFAULT_MAX_TARG_IN_FIBRE_CHANNEL;
		adpCapability.maxLogicalDrive				= DEFAULT_MAX_LOGICAL_DRIVE;
		adpCapability.maxArrayInLDrive				= DEFAULT_MAX_ARRAY_IN_LDRIVE;
		adpCapability.maxArray						= DEFAULT_MAX_ARRAY;
		adpCapability.maxLDriveInArray				= DEFAULT_MAX_LDRIVE_IN_ARRAY;
		adpCapability.maxPDriveInArray				= DEFAULT_MAX_PDRIVE_IN_ARRAY;
		adpCapability.maxSenseDataLength			= DEFAULT_MAX_SENSEDATA_LENGTH;
		adpCapability.maxSenseDataCount				= DEFAULT_MAX_SENSEDATA_COUNT;
		sizeOfDeviceInDiskArray						= DEFAULT_SZ_DEV_IN_DISKARRAY;

		getAdapterCapabilities();

		int i = 0;

		logicalDriveCnt		= 0;
		arrayCnt			= 0;
		physicalDrives		= new PhysicalDrive[adpCapability.getMaxPhysicalDrive()];
		for(i = 0; i < adpCapability.getMaxPhysicalDrive(); i++)
			physicalDrives[i] = null;
		logicalDrives		= new LogicalDrive[adpCapability.getMaxLogicalDrive()];
		for(i = 0; i < adpCapability.getMaxLogicalDrive(); i++)
			logicalDrives[i] = null;
		array				= new RAIDArray[adpCapability.getMaxArray()];
		for(i = 0; i < adpCapability.getMaxArray(); i++)
			array[i] = null;
		// 16 bytes of 2-bit counters cover 64 physical IDs; getPredictiveFailureCount returns 0
		// above that.
		predictFailureMap = new byte[16];
		senseData = new SenseData(this);
		// One target list per channel, sized after discovery because getChannelCount depends on
		// it.
		processorID = new Vector[getChannelCount()];
		for(i = 0; i < getChannelCount(); i++)
			processorID[i] = new Vector();
		// (-1, 0) is the no-expectation value, so the next change event rereads the configuration.
		setPollExpected((short)-1,(byte)0);
		savedAdapter = null;
		bNewArrayCreated = false;

		m_arrNewLDList	= new ArrayList();
		m_ToInitializeNewLDs	= false;
	}

	/** Create method for the adapter.
	 * This method must be called immediately after creating the instance of the adapter
	 * @throws OperationFailedException Exception thrown.
	 * @see #getAdapterCapabilities()*/
	public void Create()
		throws OperationFailedException {

		// Old enquiry opcodes already left their reply in enqBuffer, so it is parsed as is. With
		// opcode 161 the probe used sub-op 14, so the buffer is refetched.
		updateProperties((enquiryOpcode != 161));
		// Full scan: also probes every free target for new drives and processors.
		readConfiguration(true);
	}

	protected void finalize()
		throws Throwable {
		cleanUp();
	}

	/** Just does cleaning up activity.
	 */
	public void cleanUp(){

		int i=0;
		// Each child gets the delete notice (1) before its observers are dropped, so views can
		// remove it first.
		for(i=0; i < physicalDrives.length; i++){
		    if(physicalDrives[i] != null) {
		        physicalDrives[i].notifyMethod(new NotifyObject((byte)1));
				physicalDrives[i].deleteObservers();
				physicalDrives[i] = null;
		    }
		}

		for(i=0; i < logicalDrives.length; i++){
		    if(logicalDrives[i] != null){
		        logicalDrives[i].notifyMethod(new NotifyObject((byte)1));
		        logicalDrives[i].deleteObservers();
				logicalDrives[i] = null;
		    }
		}

		for(i=0; i < array.length; i++){
		    if(array[i] != null){
		        array[i].notifyMethod(new NotifyObject((byte)1));
		        array[i].deleteObservers();
				array[i] = null;
		    }
		}

		// Counts are reset so the getters no longer index the emptied tables; any edit copy link
		// is dropped too.
		logicalDriveCnt		= 0;
		arrayCnt			= 0;
		savedAdapter		= null;
	}

	/** Returns the ID of the Adapter object.
	 * @return The ID of the Adapter object.*/
	public short getID(){
		return adapterNumber;
	}

	/** An adapter has no next sibling.
	 * @return Null object.*/
	public IRAIDObject next(){
		return null;
	}

	/** An adapter has no previous sibling.
	 * @return Null object.*/
	public IRAIDObject previous(){
		return null;
	}

	/** returns the parent for the Adapter object.
	 * @return An object of MAINRAIDKernel which is parent of Adapter.*/
	public IRAIDObject parent(){
		return (kernel);
	}

	/** Refreshes the adapter object with the data from the adapter base.
	 * This method refreshes all the objects created on this Adapter object. i.e. all physical drives,
	 * logical drives and arrays.
	 * @return true if the configuration was read
	 * @throws NotRespondingException Exception thrown.*/
	public boolean refresh()
		throws NotRespondingException {

		try{
			updateProperties(false);
			// Rereads only; new targets are found by OP_SCANCONFIG.
			return(readConfiguration(false));
		} catch (OperationFailedException oex){
			// Any firmware failure is reported as not responding, code 3.
			throw new NotRespondingException(3, getID());
		}
	}

	/** Get the size of the Adapter object.
	 * @return Always returns 0.*/
	public long getSize(){
		return(0L);
	}

	/** Gets the type of Adapter.
	 * @return type of Adapter, one of the ADPTYPE_ values.*/
	public byte getType(){
		return(this.type);
	}

	/** Returns the state of the Adapter object.
	 * @return always returns 0*/
	public byte getState(){
		return(0);
	}

	/**This method will return whether given operation is allowed on this adapter objecct.
	 * @param	oper Operation code for the Adapter.
	 * @return Whether an operation is allowed or not.
     * @throws IllegalArgumentException Argument Error.*/
	public boolean isOperationAllowed(byte oper)
		throws IllegalArgumentException{

		// Opcodes at or above ADAPTER_OP_COUNT are rejected before any state is read.
		if(oper >= ADAPTER_OP_COUNT)
			throw new IllegalArgumentException();

		// With full access and no edit copy everything is allowed unless a check below says no.
		// Read-only access or an edit copy falls to the restricted list.
		if (kernel.isAllAccess() && savedAdapter == null) {
			try {
				switch (oper) {
					case OP_SETBEEPON:
						//beep can be turned on only when it is off
						if (1 == operation(OP_GETBEEP, (short) 0))
							return (false);
						break;
					case OP_SETBEEPOFF:
					case OP_QUIETBEEP:
						// Turning beep off or quieting it requires beep to be on; OP_GETBEEP
						// returns 0 when it is off.
						if (0 == operation(OP_GETBEEP, (short) 0))
							return (false);
						break;
					// The selected-drive operations are allowed if at least one logical drive
					// accepts drive operation 0 or 1.
					case 20:
						return this.CheckIfRequestedOperationIsPossible((byte)0);
					case 21:
						return this.CheckIfRequestedOperationIsPossible((byte)1);
				}
			} catch (RAIDException ex) {
				// A failed beep query disallows the operation instead of propagating.
				return (false);
			}
			// A commit needs an edit copy. On this branch savedAdapter is null, so OP_WRITECONFIG
			// is refused.
			if (savedAdapter == null && oper == OP_WRITECONFIG)
				return (false);
			return (true);
		} else {
			// Read-only access or an edit copy: only queries and poll, plus the commit on an edit
			// copy.
			switch (oper) {
				case OP_SCANCONFIG:
				case OP_GETRBLDRATE:
				case OP_GETDGRPOWERFAIL:
				case OP_POLL:
				case OP_GETBEEP:
					return (true);
				case OP_WRITECONFIG:
					if (savedAdapter != null) return true;
			}
		}

		return(false);

	}

	/**
	 * False when there are no logical drives; only the first logicalDriveCnt slots are checked.
	 */
	private boolean CheckIfRequestedOperationIsPossible(byte oper){

			if(logicalDriveCnt > 0) {
				for(int nCount=0; nCount < logicalDriveCnt; nCount++){
					if(logicalDrives[nCount].isOperationAllowed(oper))
						return true;
				}
				return false;
			}
			else
				return false;
	}

	/** This method behaves appropriately depending upon the parent's notifyMethod.
	 * @param obj the Notify object of the Adapter.*/
	public void notifyMethod(Object obj){

		// Observable notifies only after setChanged, so both calls are needed.
		setChanged();
		notifyObservers(obj);
		return;
	}

	/** Returns the total number of channels on the Adapter object.
	 * @return Total number of channels on the Adapter.*/
	public short getChannelCount(){

		// Channels are numbered SCSI first; fibre channels start at scsiChannelCnt.
		return (short)(scsiChannelCnt + fibreChannelCnt);
	}

	/** Returns the total number of SCSI channels.
	 * @return Total number of SCSI channels.*/
	public short getSCSIChannelCount(){

		return scsiChannelCnt;
	}

	/** Returns the total number of Fibre channels.
	 * @return Total number of Fibre channels.*/
	public short getFibreChannelCount(){

		return fibreChannelCnt;
	}

	/** Get Board Memory on the Adapter object.
	 * @return Board memory on the Adapter.*/
	public short getBoardMemory(){

		return boardMemory;
	}

	/** Get the Firmware Version on the Adapter object.
	 * @return Firmware version of the Adapter.*/
	public String getFWVersion(){

		return(fwVersion);
	}
	/**
	 * Returns the BIOS version on the Adapter.
	 * @return	BIOS Version of Adapter.
	 */
	public String getBIOSVersion(){
		return BIOSVersion;
	}
	/** Get the Product Name of the Adapter object.
	 * @return Product Name of the Adapter.*/
	public String getProductName(){

		return(ProductName);
	}

	/** Gets the Vendor ID for the Adapter object.
	 * @return Vendor ID for the Adapter. Returns one of:
	 * <ul>
	 * 	<li>ADPVENDOR_AMI : returns AMI Adapter</li>
	 * 	<li>ADPVENDOR_HP : returns HP Adapter</li>
	 * 	<li>ADPVENDOR_DELL : returns DELL Adapter</li>
	 * </ul>
	 * @see #ADPVENDOR_AMI
	 * @see #ADPVENDOR_HP
	 * @see #ADPVENDOR_DELL*/
	public short getVendorID(){

		return(fwVendor);
	}
	/**
	 * Gets the Max Speed of Controller object.
	 * @return	Channel Max Speed for all the Controllers.
	 */
	public int getMaxSpeed(){
		return(m_Max_Speed);
	}
	/**Returns the state of the channel. Will return OperationFailedException
	 * if the operation was not successful.
	 * @param channel Channel ID.
	 * @return Channel state. Returned value can be logical or of following:
	 * <ul>
	 * 	<li>CHANNEL_ACTIVATED</li>
	 * 	<li>CHANNEL_NOTERMINATION</li>
	 * 	<li>CHANNEL_NARROWTERMINATION</li>
	 * 	<li>CHANNEL_WIDETERMINATION</li>
	 * </ul>
	 * @throws OperationFailedException Error while getting the channel state.
	 * @throws IllegalArgumentException Argument passed as channel does not exist.
	 * @see #CHANNEL_ACTIVATED
	 * @see #CHANNEL_NOTERMINATION
	 * @see #CHANNEL_NARROWTERMINATION
	 * @see #CHANNEL_WIDETERMINATION
	 * @see #setChannelState
	 * @see #getChannelCount*/
	public byte getChannelState(short channel)
		throws OperationFailedException, IllegalArgumentException {

		if(channel >= getChannelCount())
			throw new IllegalArgumentException();

		try{
			byte[] ChanBuf = new byte[8];
			int[] xfersz = new int[1];

			xfersz[0] = 0;
			// Opcode 113 fills 8 bytes. Bytes 0 and 1 carry one termination bit per channel, and
			// from byte 2 on there is one activation byte per channel.
			kernel.remote_exec(113,(short)channel,0,0,8,xfersz,ChanBuf);

	        byte retVal = 0;

	        if (ChanBuf[2+channel]!=0){
	            retVal=CHANNEL_ACTIVATED;
	        }

	        // Two bits per channel: the bit from byte 0 is the low bit and the bit from byte 1 the
	        // high bit. E.g. channel 2 with both bytes 0x04 gives 1 | 1*2 = 3, wide termination. A
	        // value of 1 is treated as an internal error.
	        switch (((ChanBuf[0]>>channel)&1) | ((ChanBuf[1]>>channel)&1)*2){
	             case 0:
					retVal|=CHANNEL_NOTERMINATION;
					break;
				case 2:
					retVal|=CHANNEL_NARROWTERMINATION;
					break;
				case 3:
					retVal|=CHANNEL_WIDETERMINATION;
					break;
				default:
				{
					throw new RAIDInternalException(1,getID());
				}
			}
			return retVal;
		} catch(OperationFailedException oex){
			// Kernel error 21 is rewrapped as code 7 for OP_CHANNEL, keeping the firmware data.
			if(oex.GetErrorCode() == 21)
				throw new OperationFailedException(7, OP_CHANNEL, getID(),
					oex.GetData());
			else
				throw oex;
		}
	}

	/** Sets the channel state to the argument. Will throw
	 * OperationFailedException if the operation was not successful.
	 * Will throw IllegalArgumentException if the argument "channelState" is
	 * invalid.
	 * @param channel Channel ID.
	 * @param channelState Channel state. Argument should be one of:
	 * <ul>
	 * 	<li>CHANNEL_ACTIVATED</li>
	 * 	<li>CHANNEL_NOTERMINATION</li>
	 * 	<li>CHANNEL_NARROWTERMINATION</li>
	 * 	<li>CHANNEL_WIDETERMINATION</li>
	 * </ul>
	 * @return true always
	 * @throws OperationFailedException Error while setting the channel state.
	 * @throws IllegalArgumentException Argument passed is invalid.
	 * @throws InvalidOperationException  The configuration is already running for the Adapter.
	 * @see #CHANNEL_ACTIVATED
	 * @see #CHANNEL_NOTERMINATION
	 * @see #CHANNEL_NARROWTERMINATION
	 * @see #CHANNEL_WIDETERMINATION
	 * @see #getChannelState*/
	public boolean setChannelState(short channel, byte channelState)
		throws InvalidOperationException, OperationFailedException, IllegalArgumentException {

		if(savedAdapter != null)
			throw new InvalidOperationException(14, OP_CHANNEL, channel);
		if(channel >= getChannelCount())
			throw new IllegalArgumentException();

		byte termination0=0;
		byte termination1=0;

		// Only the low nibble picks termination; CHANNEL_ACTIVATED lives in the high nibble. The
		// encoding is the inverse of getChannelState: none is 0/0, narrow 0/1 and wide 1/1 in
		// bytes 0/1.
		switch(channelState & CHANNEL_TERMINATIONMASK){
			case CHANNEL_NOTERMINATION:
				termination0=0;
				termination1=0;
				break;
			case CHANNEL_NARROWTERMINATION:
				termination0=0;
				termination1=1;
				break;
			case CHANNEL_WIDETERMINATION:
				termination0=1;
				termination1=1;
				break;
			default:
				throw new IllegalArgumentException();
		}

		// Shift into this channel's bit. E.g. channel 3 wide gives 0x08 in both bytes.
		termination0 <<= channel;
		termination1 <<= channel;

		try{
			byte[] ChanBuf = new byte[8];
			int[] xfersz = new int[1];

			xfersz[0] = 0;
			// Read-modify-write: the current state is fetched so the bits of other channels stay
			// unchanged.
			kernel.remote_exec(113,(short)channel,0,0,8,xfersz,ChanBuf);
	        // Any bit outside the termination mask counts as activation and is stored as 0x10.
	        ChanBuf[2+channel]=(channelState & ~CHANNEL_TERMINATIONMASK)==0?(byte)0:(byte)0x10;
			ChanBuf[0] = (byte)((ChanBuf[0] & ~(1<<channel)) | termination0);
			ChanBuf[1] = (byte)((ChanBuf[1] & ~(1<<channel)) | termination1);

			// Opcode 114 writes the full 8 bytes back, so the transfer size must be 8.
			xfersz[0] = 8;
			kernel.remote_exec(114,(short)channel,0,0,8,xfersz,ChanBuf);
			return true;
		} catch(OperationFailedException oex){
			if(oex.GetErrorCode() == 21)
				throw new OperationFailedException(7, (short)113, getID(),
					oex.GetData());
			else
				throw oex;
		}
	}


	/** Get the number of Logical drives configured on the Adapter.
	 * Number of logical drives attached to the Adapter is got from reading the Adapter configuration.
	 * @return Number of logical drives attached to the Adapter.
	 * @see #readConfiguration*/
	public short getLogicalDriveCount(){

		return logicalDriveCnt;
	}

	/** Get the number of Arrays configured on the Adapter.
	 * Number of arrays attached to the Adapter is got from reading the Adapter configuration.
	 * @return Number of arrays attached to the Adapter.
	 * @see #readConfiguration*/
	public short getArrayCount(){

		return arrayCnt;
	}

	/** Returns the object containing the sense data.
	 * @return Sense data.*/
	public SenseData getSenseStructure(){

		return senseData;
	}

	/**Returns the SIZE_OF_DEVICE_IN_DISKARRAY parameter.
	 * @return SIZE_OF_DEVICE_IN_DISKARRAY parameter*/
	public short SIZE_OF_DEVICE_IN_DISKARRAY(){

		return sizeOfDeviceInDiskArray;
	}

	/** Returns the MAX_FW_CHANNEL parameter.
	 * @return MAX_FW_CHANNEL parameter*/
	public short MAX_FW_CHANNEL(){

		return adpCapability.maxFwChannel;
	}

	public short getChannelType(short chNo){

		// Channels from scsiChannelCnt upward are fibre.
		return (short)(chNo < scsiChannelCnt ? SCSI_CHANNEL : FIBRE_CHANNEL);
	}
	/**Returns the predictive failure details on physical drive.The counts are saturated at three.
	 * @param physID Absolute device ID.*/
	short getPredictiveFailureCount(short physID){
		// Four drives per byte, two bits each; IDs beyond the 16-byte map report 0.
		if(physID / 4 >= predictFailureMap.length)
			return 0;
		// E.g. physID 6 reads byte 1, bits 4-5: (map[1] >> 4) & 3.
		return (short)((predictFailureMap[physID/4] >> (2 * (physID % 4))) & 0x3);
	}

	public short getAdapterID(){

		return adapterID;
	}

	public boolean isMultiInitiatorEnabled(){

		return isMultiInitiator;
	}

	/** Perform an operation on the Adapter. Will throw OperationFailedException if the operation
	 * was not successful. Will throw IllegalArgumentException if the operand is invalid.
	 * @param oper Opcode for the operation to be performed, one of the OP_ values.
	 * @param operand Operand for the operation. For OP_WRITECONFIG a value of 1 initializes the
	 * new logical drives after the commit; for OP_SETRBLDRATE it is the rate (0 to 100); for
	 * OP_SETDGRPOWERFAIL it is the power fail option; for OP_QUIETCHAN and OP_ACTIVATECHAN it is
	 * the channel; for OP_POLL it selects what is polled.
	 * @return The rebuild rate for OP_GETRBLDRATE, the power fail info for OP_GETDGRPOWERFAIL,
	 * the beep state for OP_GETBEEP, otherwise 0.
	 * @throws OperationFailedException The operation was not successful.
	 * @throws IllegalArgumentException The operand is invalid.
	 * @throws InvalidOperationException The operation is not allowed.
	 * @see #isOperationAllowed
	 * @see #Poll */
	public short operation(byte oper, short operand)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException {

		// OP_GETBEEP is always allowed and skips the check.
		if(oper != OP_GETBEEP && !isOperationAllowed(oper))
			throw new InvalidOperationException(14, oper, getID());

		short retVal = 0;

		int[] xfersz = new int[1];
		xfersz[0] = 0;

		switch(oper){
			case OP_SCANCONFIG:
				readConfiguration(true);
				break;
			//remember the new logical drives for logging and initialization after the commit
			case OP_WRITECONFIG:
			// The flag is consumed in writeConfiguration after the commit.
			if(operand == 1){
				m_ToInitializeNewLDs = true;
			}
			if(m_arrNewLDList == null)
				m_arrNewLDList = new ArrayList();
			// Logical drives from the saved count up to this copy's count are new; their numbers
			// are stored as strings. isOperationAllowed only lets OP_WRITECONFIG through on an
			// edit copy, so savedAdapter is set here.
			for(int nLDNumber = savedAdapter.getLogicalDriveCount(); nLDNumber < this.getLogicalDriveCount() ; nLDNumber++ ){
						m_arrNewLDList.add(new String(""+nLDNumber));
			}
			// OP_WRITECONFIG falls through to here to write the configuration.
			case OP_RESETCONFIG:
			case OP_SAVECONFIG:
					writeConfiguration(oper);
					// Only a reset is logged here; a commit logs each new logical drive inside
					// writeConfiguration.
					if(oper == OP_RESETCONFIG) {
						String strMessage = "";
						strMessage += ("<b>" + "  Adapter " + getID() + " Configuration Reset" + "</b>");
				    MCCUtility.WriteLog(
									1073741966,
						(String)strMessage , kernel );
					}
					break;
			case OP_GETRBLDRATE:
				byte[] rbldRate = new byte[4];
				// Opcode 35 returns the rate as a 4-byte integer.
				kernel.remote_exec(35,0,0,0,4,xfersz,rbldRate);
				retVal = (short)FW.byteArrayToInt(rbldRate);
				break;
			case OP_SETRBLDRATE:
				rbldRate = new byte[4];
				// The rate is a percentage, 0 to 100 inclusive.
				if(operand < 0 || operand > 100)
					throw new IllegalArgumentException();
				FW.intToByteArray(operand,rbldRate);
				xfersz[0] = 4;
				kernel.remote_exec(36,0,0,0,4,xfersz,rbldRate);
				break;
			case OP_FLUSH:
				kernel.remote_exec(10,0,0,0,0,xfersz,null);
				break;
			case OP_GETDGRPOWERFAIL:
				// Cached value, refreshed by every readConfiguration.
				retVal = (short)dgrPowerFail;
				break;
			case OP_SETDGRPOWERFAIL:
				byte[] dgrpf = new byte[1];
				dgrpf[0] = (byte)operand;
				xfersz[0] = 1;
				// Writes one byte; the cached dgrPowerFail changes only at the next
				// readConfiguration.
				kernel.remote_exec(85,2,0,0,1,xfersz,dgrpf);
				break;
			case OP_QUIETCHAN:
				if(operand >= getChannelCount())
					throw new IllegalArgumentException();
				kernel.remote_exec(115,operand,0,0,0,xfersz,null);
				break;
			case OP_ACTIVATECHAN:
				if(operand >= getChannelCount())
					throw new IllegalArgumentException();
				kernel.remote_exec(116,operand,0,0,0,xfersz,null);
				break;
			case OP_POLL:
				Poll(operand);
				break;
			case OP_GETBEEP:
				dgrpf = new byte[1];
				// Opcode 81 control byte: 3 queries, 1 turns beep on, 0 off, 2 quiets. A query
				// returns the reply in the same byte.
				dgrpf[0] = 3;

				xfersz[0] = 1;
				kernel.remote_exec(81,0,0,0,1,xfersz,dgrpf);
				retVal = (short)dgrpf[0];
				break;
			case OP_SETBEEPON:
				dgrpf = new byte[1];
				dgrpf[0] = 1;

				xfersz[0] = 1;
				kernel.remote_exec(81,0,0,0,1,xfersz,dgrpf);
				break;
			case OP_SETBEEPOFF:
				dgrpf = new byte[1];
				dgrpf[0] = 0;

				xfersz[0] = 1;
				kernel.remote_exec(81,0,0,0,1,xfersz,dgrpf);
				break;
			case OP_QUIETBEEP:
				dgrpf = new byte[1];
				dgrpf[0] = 2;

				xfersz[0] = 1;
				kernel.remote_exec(81,0,0,0,1,xfersz,dgrpf);
				break;
		}

		return(retVal);
	}

	/**
	 * List form for operations 20 and 21; other opcodes do nothing. No permission check is made
	 * here, and it always returns 0.
	 */
	public short operation(byte oper,ArrayList operandList)
	throws OperationFailedException, IllegalArgumentException , InvalidOperationException{

		switch(oper){
			case 20:	FireRequestedOperation((byte)0,operandList); break;
			case 21:	FireRequestedOperation((byte)1,operandList); break;

		}

	return 0;
	}
	private void FireRequestedOperation(byte oper,ArrayList operandList)
	throws OperationFailedException, IllegalArgumentException , InvalidOperationException {

		// Entries are logical drive IDs as strings, as built by getLDList. Entries that do not
		// parse are skipped.
		int nNoOfOperands = operandList.size();
		short nId = 0;
		for(int nCountOfOperand = 0; nCountOfOperand < nNoOfOperands; nCountOfOperand++){
			try{
				nId = (short)Integer.parseInt((String)operandList.get(nCountOfOperand));
			}catch (Exception ex){
				continue;
			}
			logicalDrives[nId].operation(oper, (byte) 0, (byte) 0, null);
		}
	}

	public short passThruCDBCommand(
		short channel, short target, byte[] CDB, byte[] dataPtr, byte[] senseBuffer, short[] senseLen){

		short retVal = 0;
		short SRBLen = (short)60;
		short dataLen = (short)dataPtr.length;

		int i_Count = 0;
		byte[] srbAndDataPtr = new byte [SRBLen + dataLen];


		return(retVal);
	}
	/**Execute debug command through Adapter.
	* @param debugCmd Contains debug command.
	* @param adapterBuffer Contains response data.
	* @param buffLen Contains the length of buffer.
	* @return Contains error code
	* @throws IllegalArgumentException Argument passed is invalid.
	* @throws InvalidOperationException  No all access or the configuration is already running for the Adapter.*/
	public short monDebugCommand(byte[]	debugCmd,byte[] adapterBuffer,int[] buffLen)
				throws InvalidOperationException, IllegalArgumentException{

		int 	i_Count	=	0;
		byte[] buff		=	new byte[2048];
		short	retVal	=	-1;
		try{
			// The command must leave room in the 2048-byte buffer, and the caller's length must
			// not be negative.
			if(debugCmd.length == 0 || debugCmd.length >= buff.length || buffLen[0] < 0){
				throw new IllegalArgumentException();
			 }
			for(i_Count	=	0;i_Count < buff.length; i_Count ++){
				buff[i_Count]	=	' ';
			}
			// Needs full access and no edit copy.
			if(!kernel.isAllAccess() || savedAdapter != null){
				throw new 	InvalidOperationException(14, OP_MONDEBUG, getID());
			}
			for(i_Count	=	0;i_Count < debugCmd.length; i_Count ++){
				buff[i_Count]	=	debugCmd[i_Count];
			}
			buff[debugCmd.length + 1]	=	0;
			int[] xfersz = new int[1];
			xfersz[0] = buff.length;
		    // Opcode 162 sends 2048 bytes; its status is returned.
		    retVal	=	(short)kernel.remote_exec(162,0,0,0,2048,xfersz,buff);
			// At most buffLen-1 bytes are copied, leaving room for the 0 terminator. E.g. buffLen
			// 100 and a 300-byte reply copy 99 bytes and report 100.
			xfersz[0] = Math.min( buffLen[0]-1, xfersz[0]);
			xfersz[0] = Math.min( xfersz[0], buff.length);
		    for(i_Count	=	0;i_Count <	xfersz[0]; i_Count ++){
				adapterBuffer[i_Count]	=	buff[i_Count];
			}
			adapterBuffer[xfersz[0]]	=	0;
			buffLen[0]	=	xfersz[0]	+	1;
		}
		catch(OperationFailedException oex){
			// On failure the error code is returned and buffLen is set to 0.
			retVal	 =	(short)oex.GetErrorCode();
			buffLen[0]	=	0;
		}
		return	retVal;
	}

	/** Gets the PhysicalDrive at a given area.
	 * @param channel Channel location to get PhysicalDrive.
	 * @param ID Target ID to get PhysicalDrive.
	 * @return PhysicalDrive found at the location specified.
	 * @throws ObjectNotPresentException Exception thrown.
	 * @see ObjectNotPresentException*/
	public PhysicalDrive getPhysicalDrive(short channel, short ID)
		throws ObjectNotPresentException {

		int errCode = 255;
		PhysicalDrive retval = null;
		short physID = getPhysIdFromChannelTarget(channel, ID);

		// Error codes: 0 for nothing there or out of range, 4 for the adapter's own target, 7 for
		// a processor where a drive was asked for.
		if(channel < 0 || ID < 0)
			errCode = 0;
		else if(physID >= adpCapability.getMaxPhysicalDrive())
			errCode = 0;
		else if(isAdapterTarget(physID)){
			errCode = 4;
		} else if((retval = physicalDrives[physID]) == null)
			errCode = 0;
		else if(retval instanceof Processor)
			errCode = 7;
		else
			return(retval);

		throw new ObjectNotPresentException(errCode, physID);
	}


	/** Gets the Processor at a given area.
	 * @param channel Channel of Processor
	 * @param ID Target of Processor
	 * @return Processor found at the location specified.
	 * @throws ObjectNotPresentException Exception thrown.
	 * @see ObjectNotPresentException*/
	public PhysicalDrive getProcessor(short channel, short ID)
		throws ObjectNotPresentException {

		int errCode = 255;
		PhysicalDrive retval = null;
		short physID = getPhysIdFromChannelTarget(channel, ID);

		// A plain drive falls through with errCode 255.
		if(channel < 0 || ID < 0)
			errCode = 0;
		else if(physID >= adpCapability.getMaxPhysicalDrive())
			errCode = 0;
		else if(isAdapterTarget(physID)){
			errCode = 4;
		} else if((retval = physicalDrives[physID]) == null)
			errCode = 0;
		else if(retval instanceof Processor)
			return(retval);

		throw new ObjectNotPresentException(errCode, physID);
	}

	/**Returns physical drive of the first hard disk found in a channel(scsi/fibre)*/
	public PhysicalDrive getFirstHardDiskInChannel(short nChannel) throws ObjectNotPresentException {

		//checking for array boundary
		short ID = 0;
		if( nChannel >= 0 && nChannel < getChannelCount())
		{
			// The offset uses the SCSI target count for every channel, as
			// getPhysIdFromChannelTarget does.
			short channelOffset = (short)(nChannel*adpCapability.getMaxTargInSCSIChannel());
			//check if in scsi or fibre channel
			short maxTg = nChannel < getSCSIChannelCount() ? adpCapability.getMaxTargInSCSIChannel() : adpCapability.getMaxTargInFibreChannel();
			//get the first device that has the hard disk type

			for(ID = 0; ID < maxTg; ID++){
				// Type 0 is a hard disk.
				if(physicalDrives[channelOffset + ID] != null &&
					physicalDrives[channelOffset + ID].getType() == 0)
					return(physicalDrives[channelOffset + ID]);
			}
			throw new ObjectNotPresentException(0,nChannel);
		}
		throw new ObjectNotPresentException(0,nChannel);
	}
	/** Get the LogicalDrive at a given index.
	 * @param index Index of the LogicalDrive to get.
	 * @return LogicalDrive found at the index specified.
	 * @throws ObjectNotPresentException Exception thrown.
	 * @see ObjectNotPresentException*/
	public LogicalDrive getLogicalDrive(short index)
		throws ObjectNotPresentException {

		if(index >= getLogicalDriveCount() || index < 0)
			throw new ObjectNotPresentException(1, index);
		else
			return(logicalDrives[index]);
	}

	/**
	 * Returns the IDs, as strings, of the drives that allow oper; FireRequestedOperation parses
	 * this format.
	 */
	public Vector getLDList(byte oper) {
		int nTotalLD = getLogicalDriveCount();
		Vector vecListLogicalDriveID = new Vector(nTotalLD,1);
		for(int nLDCount = 0;nLDCount < nTotalLD ; nLDCount++) {
			if(logicalDrives[nLDCount].isOperationAllowed(oper)){
				String str1 = new String(""+logicalDrives[nLDCount].getID());
				vecListLogicalDriveID.add(str1);
			}
		}

		return vecListLogicalDriveID;

	}

	/** Get the RAIDArray at a given index.
	 * @param index Index of the RAIDArray to get.
	 * @return Array found at the index specified.
	 * @throws ObjectNotPresentException Exception thrown.
	 * @see ObjectNotPresentException*/
	public RAIDArray getArray(short index)
		throws ObjectNotPresentException {

		if(index >= getArrayCount() || index < 0)
			throw new ObjectNotPresentException(3, index);
		else
			return(array[index]);
	}
	/**
	 * Get the Processor on the specified Channel.
	 * @param channelNo	The Channel Number.
	 * @return			The Processor object at the first index of the specified channel.
	 * @throws ObjectNotPresentException Exception Thrown.
	 */
	public Processor getProcessorOnChannel(short channelNo)
	throws ObjectNotPresentException{
		// Code 6 when the channel has no processor recorded.
		if(channelNo >= getChannelCount() || channelNo < 0 || processorID[channelNo].isEmpty()){
			throw new ObjectNotPresentException(6, channelNo);
		}
		else{
			// processorID holds targets as Short, in the order scans found them.
			return (Processor)physicalDrives[getPhysIdFromChannelTarget(
																									channelNo,
																									((Short)processorID[channelNo].firstElement()).shortValue())];
		}
	}
	/**
	 * Get the Processor on the specified Channel.
	 * @param channelNo 	The Channel Number.
	 * @param iter				The Array Index.
	 * @return						The Processor object at the specified index of the specified channel.
	 * @throws ObjectNotPresentException Exception Thrown.
	 */
	public Processor getProcessorOnChannel(short channelNo, short iter)
	throws ObjectNotPresentException{
		if(channelNo >= getChannelCount() || channelNo < 0 || processorID[channelNo].isEmpty() || iter >= processorID[channelNo].size()){
			throw new ObjectNotPresentException(6, channelNo);
		}
		else{
			// The target is the first recorded target plus iter. E.g. first target 5 and iter 2
			// give target 7.
			return (Processor)physicalDrives[getPhysIdFromChannelTarget(
																									channelNo,
																									(short)(((Short)processorID[channelNo].firstElement()).shortValue() + iter))];
		}
	}

	public short getNoOfProcessorOnChannel(short chanNo){
		return (short)processorID[chanNo].size();
	}

	/**
	 * Rereads the configuration from firmware and reconciles the object tree with it. It drops
	 * logical drives that no longer match, creates missing arrays and drives, moves drives between
	 * arrays and updates states. With bScan it also probes every free target for new drives and
	 * processors. Firmware errors are rethrown as code 7, and object lookup failures become
	 * RAIDInternalException.
	 */
	private boolean readConfiguration(boolean bScan)
		throws OperationFailedException {

		try{
			int i = 0;
			short currArrayIndex = -1;
			short physIter = 0;
			long LDriveSize = 0;
			short startArray = 0;

			// Layout of the firmware configuration buffer. It starts with a 4-byte header whose
			// byte 0 is the logical drive count. Then comes one block per possible logical drive,
			// then one 8-byte entry per firmware drive slot. A logical drive block has 8 header
			// bytes followed by one span per array. A span has 8 bytes (start block, block count)
			// plus sizeOfDeviceInDiskArray bytes per drive. E.g. with 8 drives per array, 2 bytes
			// per device and 8 spans, a span is 24 bytes and a logical drive block is 200. With 8
			// logical drives the drive entries then start at 4 + 1600 = 1604.
			int spanSize = 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray;
			int logDrvSize = 8 + adpCapability.getMaxArrayInLDrive() * spanSize;
			int physDrvSize = 8;
			int diskArraySize =	4 + logDrvSize * adpCapability.getMaxLogicalDrive() +
									physDrvSize * getPhysDrvCountInFwArray();

			byte[] diskArray = new byte[diskArraySize];
			int[] xfersz = new int[1];
			xfersz[0] = 0;
			boolean[] driveInConfig = new boolean[adpCapability.getMaxPhysicalDrive()];

			for(physIter = 0; physIter < adpCapability.getMaxPhysicalDrive(); physIter++)
				driveInConfig[physIter] = false;

			// Opcode 85 sub-op 1 returns the power fail setting in byte 0 of the same buffer. It
			// is read first because the configuration read below overwrites the buffer.
			kernel.remote_exec(85,1,0,0,1,xfersz,diskArray);
			dgrPowerFail = diskArray[0];

			xfersz[0] = 0;
			kernel.remote_exec(getReadWriteOpcode(0),getSubOpCode(0),0,0,diskArraySize,xfersz,diskArray);

			// The predictive failure map is optional: if opcode 221 fails, all counts are cleared
			// instead of failing the read.
			try {
				xfersz[0] = 0;
				kernel.remote_exec(
					221, 0, 0, 0, 16, xfersz, predictFailureMap);
			}
			catch(OperationFailedException oex){
				for(i = 0; i < 16; i++)
					predictFailureMap[i] = 0;
			}

			//Compare logical drives
			System.gc();
			boolean isLogicalDeleted = false;
			// Logical drives above the new firmware count are notified, detached from their arrays
			// and dropped. A single adapter notice (5) follows if any went away.
			for(i = logicalDriveCnt - 1; i >= diskArray[0]; i--){
				if(logicalDrives[i] != null){
					logicalDrives[i].notifyMethod(new NotifyObject((byte)1));
		  		internalDelLogicalDrive((short)i);
		  		isLogicalDeleted = true;
				}
			}
			if(isLogicalDeleted)
				notifyMethod(new NotifyObject((byte)5));
			logicalDriveCnt = (short)diskArray[0];

			// currArrayIndex holds the array the previous logical drive started in. A logical
			// drive stays in that array only if the array exists, has the same drive count and
			// contains every drive listed in its first span. Otherwise the check or getPdriveIndex
			// throws, and the next array index is used.
			for( i = 0; i < logicalDriveCnt; i++){
				LDriveSize = 0;
				//find the array to which the logical drive corresponds
				try {
					if (currArrayIndex < 0 || array[currArrayIndex] == null ||
						array[currArrayIndex].getPdriveCount() !=
						diskArray[4 + i * logDrvSize + 7])
						throw new ObjectNotPresentException(
							3, currArrayIndex);

				for (physIter = 0; physIter <
					diskArray[4 + i * logDrvSize + 7]; physIter++) {
					int ch =
						diskArray[4 + i * logDrvSize + 8 + 0 * spanSize + 8 +
										physIter * 2 + 0];
					int tg =
						diskArray[4 + i * logDrvSize + 8 + 0 * spanSize + 8 +
										physIter * 2 + 1];

					array[currArrayIndex].getPdriveIndex(getPhysIdFromChannelTarget((short) ch, (short) tg));
				}
			} catch (ObjectNotPresentException onpe) {
				currArrayIndex++;
			}

			startArray = currArrayIndex;

			// An existing object whose parent or span no longer matches is dropped together with
			// every later logical drive, so they are all rebuilt below.
			if(logicalDrives[i] != null){
				if(
					logicalDrives[i].parent().getID() != startArray ||
					array[startArray	+ diskArray[4 + i * logDrvSize] - 1] == null ||
					(
						diskArray[4 + i * logDrvSize] > 1 &&
						array[startArray	+ diskArray[4 + i * logDrvSize] - 1].
							getLdrive((short)0) != i
					)
				) {
					for(int j = adpCapability.getMaxLogicalDrive() - 1; j >= i; j--){
						if(logicalDrives[j] != null){
							logicalDrives[j].notifyMethod(new NotifyObject((byte)1));
		  					internalDelLogicalDrive((short)j);
						}
					}
					System.gc();
				}
			}

			// Byte 0 of a logical drive block is its span depth; byte 7 is the drive count per
			// span.
			short sSpandepth = (short)diskArray[4 + (i) * logDrvSize + 0];
			long[] offsetInArray = new long[sSpandepth];
			long[] blocksInArray = new long[sSpandepth];
			short arrIter = 0;

			for(arrIter = 0, LDriveSize = 0; arrIter < diskArray[4 + i * logDrvSize + 0]; arrIter++){
				currArrayIndex = (short)(startArray + arrIter);
				// arrayCnt only grows inside this loop; it is set exactly after the logical drive
				// pass.
				arrayCnt = (short)Math.max(arrayCnt, currArrayIndex+1);
				if(array[currArrayIndex] == null) {
					array[currArrayIndex] = new RAIDArray(this, currArrayIndex);
					notifyMethod(new NotifyObject((byte)0));
				}

				//Get details about the physical drives in this array
				short[] wrongDriveInArray = new short[adpCapability.getMaxPDriveInArray()];
				for(physIter = 0; physIter < adpCapability.getMaxPDriveInArray(); physIter++){
					if(physIter < array[currArrayIndex].getPdriveCount())
						wrongDriveInArray[physIter] = array[currArrayIndex].getPdrive(physIter);
					else
						wrongDriveInArray[physIter] = -1;
				}

				for(physIter = 0; physIter < diskArray[4 + i * logDrvSize + 7]; physIter++){
					int ch = diskArray[4 + i * logDrvSize + 8 + arrIter * spanSize + 8 + physIter * 2 + 0];
					int tg = diskArray[4 + i * logDrvSize + 8 + arrIter * spanSize + 8 + physIter * 2 + 1];
					// In the new layout the channel byte is 0 and the target byte is the full
					// physical ID. Going through the physical ID gives the real channel and target
					// for both layouts.
					short chTg = getPhysIdFromChannelTarget((short)ch, (short)tg);
					ch = getChannelFromPhysId((short)chTg);
					tg = getTargetFromPhysId((short)chTg);

					if (physicalDrives[chTg] == null){
						try{
							// If the three-argument constructor reports the drive not present, it
							// is still created with the extra argument 2, so the array keeps its
							// member.
							physicalDrives[chTg] = new PhysicalDrive(this, (short)ch, (short)tg);
						}
						catch(ObjectNotPresentException onpe){
							physicalDrives[chTg] = new PhysicalDrive(this, (short)ch, (short)tg,  (byte)2);
						}
						notifyMethod(new NotifyObject((byte)0));
					}

					//Unassign from Earlier Array
					switch(physicalDrives[chTg].getState()){
						case 1:
						case 2:
						case 3:
							if(physicalDrives[chTg].getArrayId() != currArrayIndex &&
								physicalDrives[chTg].getArrayId() != -1 &&
								array[physicalDrives[chTg].getArrayId ()] != null){
								array[physicalDrives[chTg].getArrayId ()].operation((byte)1, chTg, 0L);
							}
							break;
						case 4:
							physicalDrives[chTg].setState((byte)0);
							break;
					}

					// Array operation codes used in this class: 0 adds a drive, 1 removes it, 2
					// attaches a logical drive with its end offset, 3 detaches it, 4 sets and 5
					// clears the dedicated hot spare.
					array[currArrayIndex].operation((byte)0,(short)chTg,0L);
					for(int j=0; j < adpCapability.getMaxPDriveInArray(); j++)
						if(wrongDriveInArray[j] == chTg){
							wrongDriveInArray[j] = -1;
							break;
						}
					driveInConfig[chTg] = true;
				}

				for(physIter = 0; physIter < adpCapability.getMaxPDriveInArray(); physIter++){
					if(wrongDriveInArray[physIter] != -1)
						array[currArrayIndex].operation((byte)1, wrongDriveInArray[physIter], 0L);
				}

				// Each span begins with a 4-byte start block and a 4-byte block count, both
				// counted per drive. The array is told the end offset, start plus count.
				offsetInArray[arrIter] = FW.byteArrayToInt(diskArray, 4 + i * logDrvSize + 8 + arrIter * spanSize);
				blocksInArray[arrIter] = FW.byteArrayToInt(diskArray, 4 + i * logDrvSize + 8 + arrIter * spanSize + 4);
				array[currArrayIndex].operation(
							(byte)2, (short)i, offsetInArray[arrIter] + blocksInArray[arrIter]);
				LDriveSize += blocksInArray[arrIter];
			}

			//Get Total drive size which depends upon type of logical drive
			int nmbrPDinArray =  array[startArray].getPdriveCount();
			if(FW.LD_FwToKernel((byte)0, (byte)diskArray[4 + i * logDrvSize + 1]) == 0){
				LDriveSize *= nmbrPDinArray;
			}else if(m_bSoftRAIDAdapter && FW.LD_FwToKernel((byte)0, (byte)diskArray[4 + i * logDrvSize + 1]) == 4){ //level 4 on a soft RAID adapter uses two drives for redundancy
				LDriveSize *= ( nmbrPDinArray - 2);
			}else{
				LDriveSize *= ( nmbrPDinArray - 1);
			}

			// The level comes from byte 1, the policy from bytes 2, 5 and 6 combined, the stripe
			// size from byte 3 and the state from byte 4.
			if(logicalDrives[i] == null){
				logicalDrives[i] = new LogicalDrive(this, (short)i,
					FW.LD_FwToKernel((byte)0, (byte)diskArray[4 + i * logDrvSize + 1]), LDriveSize,
					startArray, (byte)diskArray[4 + i * logDrvSize + 0],
					(byte) (
						FW.LD_FwToKernel((byte)3, (byte)diskArray[4 + i * logDrvSize + 2]) |
						FW.LD_FwToKernel((byte)4, (byte)diskArray[4 + i * logDrvSize + 5]) |
						FW.LD_FwToKernel((byte)5, (byte)diskArray[4 + i * logDrvSize + 6])
					),
					FW.LD_FwToKernel((byte)2, (byte)diskArray[4 + i * logDrvSize + 3]),
					FW.LD_FwToKernel((byte)1, (byte)diskArray[4 + i * logDrvSize + 4])
				);
						logicalDrives[i].setPositionInArray(offsetInArray, blocksInArray);
						notifyMethod(new NotifyObject((byte)0));
			} else if (
							logicalDrives[i].getType() !=
									FW.LD_FwToKernel((byte)0, (byte)diskArray[4 + i * logDrvSize + 1]) ||
							logicalDrives[i].getStripeSize() !=
								FW.LD_FwToKernel((byte)2, (byte)diskArray[4 + i * logDrvSize + 3]) ||
							logicalDrives[i].getState() !=
								FW.LD_FwToKernel((byte)1, (byte)diskArray[4 + i * logDrvSize + 4]) ||
							logicalDrives[i].getPolicy() !=
								(	FW.LD_FwToKernel((byte)3, (byte)diskArray[4 + i * logDrvSize + 2]) |
									FW.LD_FwToKernel((byte)4, (byte)diskArray[4 + i * logDrvSize + 5]) |
									FW.LD_FwToKernel((byte)5, (byte)diskArray[4 + i * logDrvSize + 6])
								)
						)
			{
			//Something has changed for this LD
			//so update the details

						logicalDrives[i].setAllParams(
									FW.LD_FwToKernel((byte)0, (byte)diskArray[4 + i * logDrvSize + 1]),
									FW.LD_FwToKernel((byte)2, (byte)diskArray[4 + i * logDrvSize + 3]),
									FW.LD_FwToKernel((byte)1, (byte)diskArray[4 + i * logDrvSize + 4]),
									(byte)(
											FW.LD_FwToKernel((byte)3, (byte)diskArray[4 + i * logDrvSize + 2]) |
											FW.LD_FwToKernel((byte)4, (byte)diskArray[4 + i * logDrvSize + 5]) |
											FW.LD_FwToKernel((byte)5, (byte)diskArray[4 + i * logDrvSize + 6])
									),
									LDriveSize
								);
						logicalDrives[i].setPositionInArray(offsetInArray, blocksInArray);
			}
			}

			// Second pass over the firmware drive entries. Byte 0 holds the first logical drive
			// number plus 1, or 0; byte 1 holds the state.
			short[] errCount = new short[5];
			for(physIter = 0; physIter < getPhysDrvCountInFwArray(); physIter++){
			   short ch = getChannelFromFwChTg(physIter);
			   short tg = getTargetFromFwChTg(physIter);
			   i = getPhysIdFromChannelTarget((short)ch, (short)tg);
			   // State 4 is a hot spare, as set in addDedicatedHSPToArray. A nonzero byte 0
			   // dedicates it to the array of logical drive byte0 - 1 and removes it as spare from
			   // any other array. Zero makes it a spare of no array.
			   if( FW.PD_FwToKernel((byte)1, (byte)diskArray[4 + logDrvSize * adpCapability.getMaxLogicalDrive() + physDrvSize * physIter + 1]) == 4){
			   	driveInConfig[i] = true;
			   			if(physicalDrives [i] == null){
											try{
						  	physicalDrives[i] = new PhysicalDrive(this, (short)ch, (short)tg);
											}
											catch(ObjectNotPresentException onpe){
						  	physicalDrives[i] = new PhysicalDrive(this, (short)ch, (short)tg,  (byte)2);
											}
			   			}

			   			RAIDArray arr = null;
			   			if( physicalDrives[i].parent() instanceof RAIDArray )
			   				arr = (RAIDArray)physicalDrives[i].parent();
			   		short firstLDplus1 = (short)diskArray[ 4 + logDrvSize * adpCapability.getMaxLogicalDrive() + physDrvSize * physIter];
			   		if(firstLDplus1 != 0){
			   				if(arr != null && arr.getID() != getLogicalDrive((short)(firstLDplus1-1)).parent().getID())
			   					arr.operation((byte)5,(short)i,0L);
			   				((RAIDArray)getLogicalDrive((short)(firstLDplus1-1)).parent()).operation((byte)4,(short)i,0L);
			   		}
			   		else if(arr != null){
			   			arr.operation((byte)5,(short)i,0L);
			   		}
			   		physicalDrives[i].setState((byte)4);
			   } else {
			   	if(physicalDrives[i] != null){
								// Drives not named in any span go to state 0; drives in a span
								// take the firmware state. For state 3 the drive is set to 2
								// first, then to 3.
								if(driveInConfig[i]){
										byte newState =	FW.PD_FwToKernel((byte)1, (byte)diskArray[4 + logDrvSize *
																	adpCapability.getMaxLogicalDrive() + physDrvSize *
																	physIter + 1]);
										if(newState == 3){
											physicalDrives[i].setState((byte)2);
										}
											physicalDrives[i].setState(newState);
								} else {
					    	physicalDrives[i].setState((byte)0);
								}
			   	}
			   }

			   // Slot 2 of the five error counters carries the predictive failure count from the
			   // map.
			   if(physicalDrives[i] != null){
						physicalDrives[i].getErrorCount( errCount, (short)5);
						errCount[2] = getPredictiveFailureCount((short)i);
						physicalDrives[i].setErrorCount( errCount, (short)5);
			   }
			}

			// Arrays past the last one used by a logical drive are dropped, so arrays holding
			// drives but no logical drive do not survive a reread.
			arrayCnt = (short)(currArrayIndex+1);
			for(i = (adpCapability.getMaxArray() - 1); i >= arrayCnt; i--){
				if(array[i] != null){
					array[i].notifyMethod(new NotifyObject((byte)1));
					array[i] = null;
				}
			}

			boolean newDriveFound = false;
			if(bScan){

			// Probes only IDs on existing channels. The kernel gets a progress notice (4) per ID.
			for(i = 0; i < adpCapability.getMaxPhysicalDrive() && getChannelFromPhysId((short)i) < getChannelCount(); i++){
				kernel.notifyMethod(new NotifyObject((byte)4));
				if(driveInConfig[i]){
					try{
							physicalDrives[i].refresh();
						}catch(NotRespondingException nre){}
				} else if(!isAdapterTarget((short)i)){
					PhysicalDrive oldObject = physicalDrives[i];
					try{
						if(physicalDrives[i] == null){
							physicalDrives[i] = new PhysicalDrive(this,
								getChannelFromPhysId((short)i),
								getTargetFromPhysId((short)i));
							newDriveFound = true;
						}else
							physicalDrives[i].refresh();
					} catch(RAIDException re){
						// These two errors mean the target holds the other kind of device, so
						// drive and processor objects are swapped. Any other error empties the
						// slot.
						if((re instanceof ObjectNotPresentException && re.GetErrorCode() == 7) ||
							(re instanceof NotRespondingException && re.GetErrorCode() == 4)){
							try{
								if(oldObject != null){
									oldObject.notifyMethod(new NotifyObject((byte)1));
									if(oldObject instanceof Processor)
										physicalDrives[i] = new PhysicalDrive(this,
												getChannelFromPhysId((short)i),
												getTargetFromPhysId((short)i));
									else {
										physicalDrives[i] = new Processor(this,
												getChannelFromPhysId((short)i),
												getTargetFromPhysId((short)i));
										// A channel's processor list only grows during scans.
										processorID[getChannelFromPhysId((short)i)].addElement(new Short(getTargetFromPhysId((short)i)));
										newDriveFound = true;
									}
								} else {
									physicalDrives[i] = new Processor(this,
											getChannelFromPhysId((short)i),
											getTargetFromPhysId((short)i));
									processorID[getChannelFromPhysId((short)i)].addElement(new Short(getTargetFromPhysId((short)i)));
									newDriveFound = true;
								}
							}catch(ObjectNotPresentException	 onpex){
							}catch(IllegalArgumentException iex){
							}
						} else {
							if(oldObject != null)
								oldObject.notifyMethod(new NotifyObject((byte)1));
							physicalDrives[i] = null;
						}
					}
					oldObject = null;
				}
			}

		System.gc();
		if(newDriveFound)
			notifyMethod(new NotifyObject((byte)0));
		}
		// Reconstruction details are refreshed and the poll expectation is cleared after every
		// reread.
		checkReconstruction();
		setPollExpected((short)-1, (byte)0);
		return(true);
	}
	catch(ObjectNotPresentException onx){
		// A lookup failure here means firmware data and object tree disagree.
		throw new RAIDInternalException(0, getID());
	}
	catch(IllegalArgumentException illEx){
		throw new RAIDInternalException(0, getID());
	}catch(OperationFailedException oex){
		throw new OperationFailedException(7, (short)0, getID(),
			oex.GetData());
	}
	}

	/**
	 * Writes this object's configuration to firmware. OP_RESETCONFIG writes an all-zero buffer and
	 * rereads. OP_WRITECONFIG first trims unused arrays. On an edit copy it then copies new
	 * logical drives, arrays and drive states back into savedAdapter, logs each new logical drive
	 * and optionally initializes them. Returns false after that copy-back and true otherwise.
	 */
	private boolean writeConfiguration(byte oper)
		throws OperationFailedException {

		boolean isFromClone = (oper == OP_WRITECONFIG);

		try{
			int nIndex = 0;
			int arrIter = 0;

			int spanSize = 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray;
			int logDrvSize = 8 + adpCapability.getMaxArrayInLDrive() * spanSize;
			int physDrvSize = 8;
			int diskArraySize =	4 + logDrvSize * adpCapability.getMaxLogicalDrive() +
									physDrvSize * getPhysDrvCountInFwArray();
			byte[] diskArray = new byte[diskArraySize];
			int[] xfersz = new int[1];
			xfersz[0] = diskArraySize;

			//clear the disk array.
			for(nIndex = 0; nIndex < diskArraySize; nIndex++)
				diskArray[nIndex] = 0;

			// The zeroed buffer means zero logical drives, which clears the configuration.
			if(oper == OP_RESETCONFIG){
				kernel.remote_exec(
						getReadWriteOpcode(1),getSubOpCode(1),0,0,diskArraySize,xfersz,diskArray);
				readConfiguration(false);
				return(true);
			} else
				if(isFromClone)
					purgeUnusedArrays();

			getWriteBuffer(diskArray);

			kernel.remote_exec(
							getReadWriteOpcode(1),getSubOpCode(1),0,0,diskArraySize,xfersz,diskArray);

			diskArray = null;

			if(isFromClone){
				if(savedAdapter == null){
					return(true);
				} else {
					boolean newChild = false;
					//Copy all new logical drives
					int nLDNumber = 0;
					for(nLDNumber = savedAdapter.getLogicalDriveCount();
									nLDNumber < this.getLogicalDriveCount(); nLDNumber++){
						// New logical drives are duplicated under savedAdapter, the live tree.
						savedAdapter.logicalDrives[nLDNumber] = logicalDrives[nLDNumber].duplicate(savedAdapter);
						newChild = true;
					}

					//Copy the new logical drives of the last existing array

					if(savedAdapter.getArrayCount() > 0){
						// The last array that existed before may have gained logical drives. They
						// are attached there, using the new array's free offset as end.
						int nArrayNumber = (int)(savedAdapter.getArrayCount()-1);
						RAIDArray arr = savedAdapter.getArray((short)nArrayNumber);
						RAIDArray newArr = this.getArray((short)nArrayNumber);
						short firstLd = arr.getLdrive((short)0);
						for(nLDNumber=(int)arr.getLdriveCount();
							nLDNumber < newArr.getLdriveCount(); nLDNumber++){

							this.getLogicalDrive((short)(firstLd + nLDNumber));
							arr.operation((byte)2, (short)(firstLd + nLDNumber), newArr.getFreeOffset());
						}
					}

					//Copy all new arrays and their physical drives
					for(int nArrayNumber = savedAdapter.getArrayCount();
									nArrayNumber < this.getArrayCount(); nArrayNumber++){

						savedAdapter.array[nArrayNumber] = array[nArrayNumber].duplicate(savedAdapter);
						savedAdapter.arrayCnt++;
						newChild = true;
					}

					//Modify PD array map
					for(int nPDNumber = 0; nPDNumber < adpCapability.getMaxPhysicalDrive(); nPDNumber++){
						if(physicalDrives[nPDNumber] != null){
							if(savedAdapter.physicalDrives[nPDNumber] == null){
									savedAdapter.physicalDrives[nPDNumber] =
																	physicalDrives[nPDNumber].duplicate(savedAdapter);
									newChild = true;
							} else {
									savedAdapter.physicalDrives[nPDNumber].setState(physicalDrives[nPDNumber].getState());
									savedAdapter.physicalDrives[nPDNumber].setArrayID(physicalDrives[nPDNumber].getArrayId());
									}
						}
					}
					// The count is updated only after the new slots are filled.
					savedAdapter.logicalDriveCnt = this.getLogicalDriveCount();
					if(newChild)
						savedAdapter.notifyMethod(new NotifyObject((byte)0));

				}

				//Log each logical drive created in this configuration

                int nNoOfLD = 0;
                short nLDId = -1;
				nNoOfLD = m_arrNewLDList.size();

	    		for(int nCountOfOperand=0 ; nCountOfOperand < nNoOfLD ; nCountOfOperand++) {
					try {
						nLDId = (short)Integer.parseInt((String) m_arrNewLDList.get(nCountOfOperand));
					} catch (Exception rex) {
						nLDId = -1;
					}
					if(nLDId != -1){
					String strMesg = constructLogMessage(nLDId);
						MCCUtility.WriteLog(
									1073741966,
									(String)strMesg, kernel );
					}
                }

			    // The IDs are copied because the list is released before initialization. They are
			    // applied to savedAdapter's objects, which are the live ones.
			    if(m_ToInitializeNewLDs){
					ArrayList arrList = new ArrayList();
			    	short nId = -1;
    				int nNoOfLDForInitialize = m_arrNewLDList.size();
	    			for(int nCountOfOperand=0 ; nCountOfOperand < nNoOfLDForInitialize ; nCountOfOperand++){
	     				arrList.add((String)m_arrNewLDList.get(nCountOfOperand));
	    			}
	    			m_arrNewLDList.clear();
	    			m_arrNewLDList	=	null;
					for(int nCountOfOperand=0 ; nCountOfOperand < nNoOfLDForInitialize ; nCountOfOperand++) {
		      			try {
		    				nId = (short)Integer.parseInt((String)arrList.get(nCountOfOperand));
		    			} catch (Exception ex) { }
		    			if(nId != -1){
			    			try{
									savedAdapter.logicalDrives[nId].operation(
																											(byte)0,
																												(byte)0, (byte)0, null);
			    			}catch(InvalidOperationException invEx){}
			    			catch(OperationFailedException oex){
			    					if(oex.GetErrorCode() == 21) {
								throw new OperationFailedException(8,
										(short)0, getID(),
										oex.GetData());
								}
								else throw oex;
							}
		    			}
		    			nId = -1;
						}
			    }
				if(m_arrNewLDList != null) {
		       		m_arrNewLDList.clear();
		    		m_arrNewLDList	=	null;
		    	}
				return(false);
			}
			return(true);
		}
		catch(CloneNotSupportedException cnx){
			throw new RAIDInternalException(0, getID());
		}
		catch(ObjectNotPresentException onpex){
			throw new RAIDInternalException(0, getID());
		}
		catch(IllegalArgumentException iex){
			throw new RAIDInternalException(0, getID());
		} catch(OperationFailedException oex){
			throw new OperationFailedException(7, OP_WRITECONFIG,
				getID(), oex.GetData());
		}
	}

	/**
	 * operand is a bit mask: 0x20 refreshes the progress of running operations, 0x10 reads one
	 * asynchronous event, and 0 means all (0xFF). Returns false when the kernel reports error 255
	 * with data 156.
	 */
	private boolean Poll(short operand)
		throws OperationFailedException {

		try{
			int i = 0;

			if(operand == 0)
			 operand	=	(short)(0xFF);

		if((operand&0x20) == 0x20) {
		for(i = 0; i < adpCapability.getMaxPhysicalDrive(); i++){

			// Physical state 3 or any nonzero operation state counts as running.
			if(physicalDrives[i] != null && (physicalDrives[i].getState() == 3 || physicalDrives[i].getOperationState() != 0))
			physicalDrives[i].updateProgress();
		}
		for(i = 0; i < getLogicalDriveCount(); i++){
			if(logicalDrives[i] != null && logicalDrives[i].getOperationState() != 0)
			logicalDrives[i].updateProgress();
		}
		}

		long lResult	=	-1;
		// One status byte per logical drive. 1 clears operation bit 0x20 if set; 2 calls
		// setState(0x20) when that bit is clear.
		if(isBKInitSupported){
			short		sMaxLogDrive	=	adpCapability.getMaxLogicalDrive();
			byte[]		byteArray		=	new byte[sMaxLogDrive];
			try{
				lResult	=	checkCC_BIStatus(byteArray);
			}

			catch(Exception exce){
					lResult	=	-1;
			}
			//only when the status command succeeded are the logical drive states updated
			if(lResult	==	0){
								for(int nLogDrv	=	0; nLogDrv < getLogicalDriveCount();nLogDrv++){
							if(logicalDrives[nLogDrv]!=null){
									switch(byteArray[nLogDrv]){
									case 1: {
									if((logicalDrives[nLogDrv].getOperationState() & 0x20)!=0) {
									logicalDrives[nLogDrv].resetOperationState((byte)0x20);

										}
									}
									break;

									case 2:{

											if((logicalDrives[nLogDrv].getOperationState() & 0x20)==0){
												logicalDrives[nLogDrv].setState((byte)0x20);
											}
										}
										break;
									}
							}
						}
		}
		}

		//checking for all async event
		if((operand&0x10) != (short)0x10)
			return(true);

		int[] xfersz = new int[1];

		byte[] NotifyInfo = new byte[20];
		xfersz[0] = 0;

		// Opcode 208 returns 20 bytes: the event code at 0, then four 4-byte parameters at 4, 8,
		// 12 and 16, each cut to short.
		long status = kernel.remote_exec(208, 0, 0, 0, 20, xfersz, NotifyInfo);

		short param1 = (short)FW.byteArrayToInt(NotifyInfo,4);
		short param2 = (short)FW.byteArrayToInt(NotifyInfo,8);
		short param3 = (short)FW.byteArrayToInt(NotifyInfo,12);
		short param4 = (short)FW.byteArrayToInt(NotifyInfo,16);

		switch(FW.byteArrayToInt(NotifyInfo)){
		case 1:
			// Event 1: the reread is skipped only when the event matches the drive and state given
			// to setPollExpected. An all-zero event always rereads, and the expectation is cleared
			// either way.
			if((param1 == 0 &&
				param2 == 0 &&
				param3 == 0 &&
				param4 == 0) ||
				( pollExpectedOnDrive != getPhysIdFromChannelTarget(param1, param2) ||
				pollExpectedState != FW.PD_FwToKernel((byte)1, (byte)param4))){
					readConfiguration(false);
			}
			setPollExpected((short)-1, (byte)0);
			break;
		// Event 3 refreshes each channel's first processor and then reports through code 17 with
		// the event parameters.
		case 3:
			for(i = 0; i < getChannelCount(); i++){
				try{
					Processor proc = getProcessorOnChannel((short)i);
					proc.refresh();
				}catch(RAIDException rex){}
			}
			throw new OperationFailedException(17,param1,param2,param3);
		// Event 4 rereads the predictive failure map and updates every drive's counter.
		case 4:
			xfersz[0] = 0;
			kernel.remote_exec(
					221, 0, 0, 0, 16, xfersz, predictFailureMap);
			short[] errCount = new short[5];
			for(i = 0; i < adpCapability.getMaxPhysicalDrive(); i++)
				if(physicalDrives[i] != null){
					physicalDrives[i].getErrorCount( errCount, (short)5);
					errCount[2] = getPredictiveFailureCount((short)i);
					physicalDrives[i].setErrorCount( errCount, (short)5);
				}
			break;
		// Event 5 counts sense records tagged as predictive failure. It is reported as code 18
		// unless there was no sense data.
		case 5:
			//Refresh the sense data structure and get the Predictive failure
			byte[] PredictData = new byte[ adpCapability.getMaxSenseDataLength()];
			errCount = new short[5];
			short Cnt = 0;

			try{
				senseData.refresh();

			Cnt = (short)senseData.getSenseDataCount();
				if( Cnt == 0 ) //No sense data
					break;

				for( i = 0; i < Cnt; i++ ){
					short nPD = senseData.getSenseData( i, PredictData );
					if( PredictData[PREDICTIVE_FAILURE_SENSE_BYTE] == PREDICTIVE_FAILURE_TAG && physicalDrives[nPD] != null ){
						physicalDrives[nPD].getErrorCount( errCount, (short)5);
						errCount[2]++;
						physicalDrives[nPD].setErrorCount( errCount, (short)5);
					}
				}
			}
			catch(ObjectNotPresentException onpex){}
			throw new OperationFailedException(18,param1,param2,param3);
		// Event 6 reports a battery status change as code 20; with no change, control continues
		// into event 7.
		case 6:
			if(updateProperties(false))
				throw new OperationFailedException(20,param1,param2,param3);
		case 7:
			checkReconstruction();
			break;
		// Event 9 rereads the configuration, with a full scan when param2 is positive.
		case 9:
			if(param2 > 0){
				readConfiguration(true);
			} else
				readConfiguration(false);
        setPollExpected((short)-1, (byte)0);
			break;

		default:
			break;
		}
		return(true);
		}catch(OperationFailedException oex){
			// Error 255 is rethrown as code 7 for OP_POLL, except data 156, which makes Poll
			// return false.
			if(oex.GetErrorCode() == 255){
					if(oex.GetData() != 156){
					OperationFailedException retException	=	new OperationFailedException(7,
							OP_POLL, getID(), oex.GetData());
					throw retException;
					}
					else{
						return false;
					}
				}
				else
					throw oex;
		}
	}
  /**Reads the background initialization / consistency check status of each Logical Drive.
  * Called from poll when background initialization is supported.
  *@throws OperationFailedException If the status command failed.
  */
	long checkCC_BIStatus(byte[]	byteArray)
		throws OperationFailedException{

		long lResult	=	-1;
		int[] xfersz;
		xfersz  = new int[1];
		xfersz[0] = byteArray.length;
		// Opcode 164 sub-op 2 returns one status byte per possible logical drive, so byteArray
		// must hold getMaxLogicalDrive bytes.
		lResult = kernel.remote_exec(164,2,0,0,adpCapability.getMaxLogicalDrive(),xfersz,byteArray);
		return lResult;
	}

	/**
	 * Records the drive and state the next change event is expected to report, so Poll can skip
	 * that reread. (-1, 0) expects nothing.
	 */
	void setPollExpected(short phID, byte state){

		pollExpectedOnDrive = phID;
		pollExpectedState = state;
	}

	/** Start a new Array to which a new LD can be added. Will throw InvalidOperationException
	 * if the number of Arrays has reached the Max arrays or if configuration is not running.
	 * @return true if new array could be configured.
	 * @throws InvalidOperationException Exception thrown.
	 * @see InvalidOperationException*/
	public boolean startNewArray()
		throws InvalidOperationException {

		// Only on an edit copy. Returns false if an array is already open or the last array has no
		// drives.
		if(savedAdapter == null)
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
		else if ( getArrayCount() >= adpCapability.getMaxArray() )
			throw new InvalidOperationException(19, OP_CONFIG,
				getID());
		else if(bNewArrayCreated)
			return(false);
		else if(getArrayCount() != 0 && array[getArrayCount() - 1].getPdriveCount() <= 0)
			return(false);
		else{
			array[getArrayCount()] = new RAIDArray(this, getArrayCount());
			bNewArrayCreated = true;
			arrayCnt++;
			return(true);
		}
	}

	/** Stop a configuring a new array. The new array thus can be never used if this call
	 * is not made after "startNewArray" call and channels are added. This method returns false
	 * if no new array is being created.
	 * @return	True if a new array is created.
	 * @throws InvalidOperationException Exception thrown.
	 * @see InvalidOperationException
	 * @see #startNewArray*/
	public boolean endNewArray()
		throws InvalidOperationException {

		if(savedAdapter == null)
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
		else if(!bNewArrayCreated)
			return(false);
		else {
			bNewArrayCreated	=	false;
			int nArrayIndex = getArrayCount() - 1;
			// An open array that received no drives is removed, its hot spare cleared first.
			if(array[nArrayIndex].getPdriveCount() < 1){
				array[nArrayIndex].operation((byte)5, (short)-1, 0L);
				array[nArrayIndex].notifyMethod(new NotifyObject((byte)1));
				arrayCnt--;
				array[nArrayIndex] = null;
			}
			return(true);
		}
	}

	/** Deletes all the empty arrays from the adapter.
	 * All the newly created arrays (arrays not present in the original configuration at adapter) which are
	 * not having even a single physical drive will be deleted when this operation is performed.
	 * Will throw InvalidOperationException if configuration is not running.
	 * @param bMaintainNewArrayStatus If it is set to true then the last array which is pending will
	 * not be deleted.
	 * @return	true
	 * @throws InvalidOperationException Exception thrown.
	 * @see InvalidOperationException*/
	public boolean purgeEmptyArrays(boolean bMaintainNewArrayStatus)
		throws InvalidOperationException {

		if(savedAdapter == null)
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
		else if(savedAdapter.getArrayCount() == getArrayCount())
			return(true);

		boolean createArray = false;

		if(!bMaintainNewArrayStatus)
			endNewArray();

		// Only arrays added in this edit, from the saved count up, are considered.
		for(int nArrayIndex = savedAdapter.getArrayCount();
			nArrayIndex < getArrayCount(); nArrayIndex++){
			if(array[nArrayIndex].getPdriveCount () < 1 &&
				(!bMaintainNewArrayStatus || nArrayIndex != getArrayCount() - 1 || !isNewArrayOpen())){
				array[nArrayIndex].operation((byte)5, (short)-1, 0L);
				array[nArrayIndex].notifyMethod(new NotifyObject((byte)1));
				array[nArrayIndex] = null;

				int i;
				short pdID;
				// Later arrays shift down one index, and their drives and hot spare get the new
				// array ID. Code 5, no hot spare, is ignored.
				for(i = nArrayIndex+1; i < getArrayCount(); i++){
					try{
						array[i-1] = array[i];
						array[i].setID((short)(i-1));
						for( short pdIter = 0; pdIter < array[i].getPdriveCount(); pdIter++ ){
							pdID = array[i].getPdrive( pdIter );
							getPhysicalDrive(	getChannelFromPhysId(pdID), getTargetFromPhysId(pdID)).
								setArrayID((short)(i - 1));
						}
						pdID = array[i].getDedicatedHSP();
						getPhysicalDrive(
							getChannelFromPhysId(pdID), getTargetFromPhysId(pdID)).setArrayID((short)(i - 1));
					}catch(ObjectNotPresentException onpe){
						if(onpe.GetErrorCode() == 5)
						{}
						else
							throw new RAIDInternalException(0, (short)OP_CONFIG);
					}
					array[i] = null;
				}
				arrayCnt--;
			}
		}
		for( int nArrayIndex = getArrayCount(); nArrayIndex < adpCapability.getMaxArray(); nArrayIndex++ )
			array[nArrayIndex] = null;
		return(true);
	}

	/**Indicates if new array is created.
	* @return true if new array is created*/
	public boolean isNewArrayOpen(){
		return(bNewArrayCreated);
	}

	/**Deletes a range of arrays and logical drives which comes after the last array having logical drive associated.
	* @return true if there is any change in configuration*/
	public boolean purgeUnusedArrays()
		throws ObjectNotPresentException {

		short newArrayCnt = 0;
		short newLogicalDriveCnt = 0;
		int arrIter = 0;

		// Counts the leading arrays that carry logical drives; the first one without ends the kept
		// range.
		for(arrIter = 0; arrIter < getArrayCount(); arrIter++){
			RAIDArray tempArray = getArray((short)arrIter);
			if(tempArray.getLdriveCount() == 0)
				break;
			else
				newArrayCnt++;
		}

		if(newArrayCnt > 0){
			RAIDArray tempArray = getArray((short)(newArrayCnt - 1));
		// The kept count is the last kept array's first logical drive plus its drive count. E.g.
		// first drive 3 with 2 drives keeps 5.
		newLogicalDriveCnt = (short)
				(tempArray.getLdrive((short)0)+ tempArray.getLdriveCount());
		}else
			newLogicalDriveCnt = 0;

		int nIndex = 0;
		for(nIndex = newLogicalDriveCnt; nIndex <
				getLogicalDriveCount(); nIndex++) {
				logicalDrives[nIndex].notifyMethod(new NotifyObject((byte)1));
					logicalDrives[nIndex] = null;
										}
		logicalDriveCnt = newLogicalDriveCnt;

		// Drives and hot spares of removed arrays go back to state 0.
		for(; arrIter < getArrayCount(); arrIter++){
			for(nIndex = 0; nIndex < array[arrIter].getPdriveCount(); nIndex++){
				getPhysicalDrive(getChannelFromPhysId(array[arrIter].getPdrive((short)nIndex)),
									getTargetFromPhysId(array[arrIter].getPdrive((short)nIndex))).setState((byte)0);
			}
			try{
			getPhysicalDrive(
				getChannelFromPhysId(array[arrIter].getDedicatedHSP()),
				getTargetFromPhysId(array[arrIter].getDedicatedHSP())).setState( (byte)0 );
			}catch(ObjectNotPresentException onpex){
				if(onpex.GetErrorCode() == 5)
				{}
				else
					throw onpex;
			}
			array[arrIter].notifyMethod(new NotifyObject((byte)1));
		}

		int oldArrCnt = arrayCnt;
		arrayCnt = newArrayCnt;
		for(arrIter = newArrayCnt; arrIter < oldArrCnt; arrIter++){
			array[arrIter] = null;
		}
	 return (oldArrCnt != newArrayCnt);
	}

	/** Add physical drives to a new array. one can avail the "startNewArray" and "endNewArray" calls if a configuration
	 * is being used for creating new set of arrays.
	 * @param arrayID One of the array
	 * @param pdrive Contains Physical drive IDs which have to be added to the array.
	 * @return true if the drives have been added.
	 * @throws OperationFailedException Exception thrown.
	 * @throws IllegalArgumentException  Argument Passed was illegal.
	 * @throws InvalidOperationException  Operation is not currently valid.
	 * @see #addDedicatedHSPToArray
	 * @see #startNewArray
	 * @see #endNewArray*/
	public boolean addPhysicalDrivesToArray(short arrayID, short[] pdrive)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException {

		if(savedAdapter == null)
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
		// Only arrays created in this edit that have no logical drive may change.
		if(arrayID >= savedAdapter.getArrayCount() && arrayID < getArrayCount()){
			try{
				int i = 0;
				RAIDArray arr = getArray(arrayID);

				if(arr.getLdriveCount() > 0){
					throw new InvalidOperationException(20, OP_CONFIG, arrayID);
				} else {

					// pdrive may end early with -1. All drives are looked up first, so an unknown
					// ID fails before the array changes.
					for(i = 0; i < pdrive.length && pdrive[i] != -1; i++){
						getPhysicalDrive(
							getChannelFromPhysId(pdrive[i]), getTargetFromPhysId(pdrive[i]));
					}
					//Check for maximum number of PDs in array
					if(arr.getPdriveCount () + i > adpCapability.getMaxPDriveInArray ()){
						throw new InvalidOperationException(15, OP_CONFIG, arrayID);
					}

					for(i = 0; i < pdrive.length && pdrive[i] != -1; i++){

						if(arr.operation((byte)0, (short)pdrive[i], 0L) == 0){
							throw new OperationFailedException(7, OP_CONFIG, arrayID);
						}
						arr.notifyMethod(new NotifyObject((byte)3));
					}
				}
			}catch(ObjectNotPresentException onpex){
				throw new IllegalArgumentException();
			}
			return(true);
		}
		else
			throw new IllegalArgumentException();
	}

	/** Delete physical drives from a new array which has no logical drive.
	 * @param arrayID One of the new arrays
	 * @param pdrive Contains Physical drive IDs which have to be deleted from the array.
	 * @return true if the drives have been deleted.
	 * @throws OperationFailedException Exception thrown.
	 * @throws IllegalArgumentException  Argument Passed was illegal.
	 * @throws InvalidOperationException  Operation is not currently valid.
	 * @see #addPhysicalDrivesToArray*/
	public boolean delPhysicalDrivesFromArray(short arrayID, short[] pdrive)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException {

		if(savedAdapter == null)
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
		if(arrayID >= savedAdapter.getArrayCount() && arrayID < getArrayCount()){
			try{
				int i = 0;
				RAIDArray arr = getArray(arrayID);

				if(arr.getLdriveCount() > 0){
					throw new InvalidOperationException(20, OP_CONFIG, arrayID);
				}

				//Check that all the drives are in the array
				for(i = 0; i < pdrive.length && pdrive[i] != -1; i++){
					arr.getPdriveIndex(pdrive[i]);
				}

				for(i = 0; i < pdrive.length && pdrive[i] != -1; i++){
					if(arr.operation((byte)1, (short)pdrive[i], 0L) == 0){
						throw new OperationFailedException(7, OP_CONFIG, arrayID);
					}
					arr.notifyMethod(new NotifyObject((byte)3));
				}
				// An emptied array is purged, keeping an open new array.
				if(arr.getPdriveCount() < 1)
					purgeEmptyArrays(true);
				return(true);
			}catch(ObjectNotPresentException onpex){
				throw new IllegalArgumentException();
			}
		}
		else
			throw new IllegalArgumentException();
	}

	/** Adds a dedicated HSP to an array.
	 * @param arrayID ID of the Array for which dedicated HSP is added.
	 * @param ch Channel of the Physical drive which is to be dedicated to the array.
	 * @param ID Target of the Physical Drive to be dedicated to the array.
	 * @return true if the HSP has been added.
	 * @see OperationFailedException
	 * @see IllegalArgumentException
	 * @see InvalidOperationException
	 * @see #addPhysicalDrivesToArray*/
	public boolean addDedicatedHSPToArray(short arrayID, short ch, short ID)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException {

		if(savedAdapter == null)
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
		PhysicalDrive pd;
		try{
			pd = getPhysicalDrive(ch, ID);
			// arrayID -1 makes the drive a spare of no array (state 4).
			if(arrayID != -1){
				RAIDArray arr = getArray(arrayID);
				// getDedicatedHSP throws when the array has no spare, and only then is this drive
				// added. Returns false if this drive already is the spare, and throws code 10 if
				// another drive is.
				try{
					if(arr.getDedicatedHSP() != pd.getID()){
						throw new InvalidOperationException(10, OP_CONFIG, arrayID);
					}
					return(false);
				} catch(ObjectNotPresentException onpex){
					// The drive must be in state 0.
					if(pd.getState() != 0 || arr.operation((byte)4, pd.getID(), 0L) == 0){
						throw new OperationFailedException(7, OP_CONFIG, arrayID);
					}
					arr.notifyMethod(new NotifyObject((byte)3));
				}
			} else
				pd.setState((byte)4);

			return(true);
		}catch(ObjectNotPresentException onpex){
			throw new IllegalArgumentException();
		}
	}

	/** Delete a Dedicated HSP from an array.
	 * @param arrayID ID of the Array from which dedicated HSP is deleted.
	 * @param ch Channel of the Physical drive which dedicated to the array.
	 * @param ID Target of the Physical Drive dedicated to the array.
	 * @return true if the HSP has been deleted.
	 * @see OperationFailedException
	 * @see IllegalArgumentException
	 * @see InvalidOperationException
	 * @see #addDedicatedHSPToArray*/
	public boolean delDedicatedHSPFromArray(short arrayID, short ch, short ID)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException {

		if(savedAdapter == null)
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
		PhysicalDrive pd;
		try{
			pd = getPhysicalDrive(ch, ID);
			// arrayID -1 clears a spare of no array by setting state 0.
			if(arrayID == -1) {
				pd.setState((byte)0);
			} else if(arrayID >= getArrayCount()){
				throw new IllegalArgumentException();
			} else {
				RAIDArray arr = getArray(arrayID);
				try{
					if(arr.getDedicatedHSP() != pd.getID()){
						throw new InvalidOperationException(11, OP_CONFIG, arrayID);
					}
				} catch(ObjectNotPresentException onpex){
					throw new InvalidOperationException(11, OP_CONFIG, arrayID);
				}
				if(arr.operation((byte)5, pd.getID(), 0L) == 0){
					throw new OperationFailedException(7, OP_CONFIG, arrayID);
				}
				arr.notifyMethod(new NotifyObject((byte)3));
			}
			return(true);
		}catch(ObjectNotPresentException onpex){
			throw new IllegalArgumentException();
		}
	}

	/** Gives the position and size of different logical drives which could be created.
	 * If a new array is not needed to be created, one can get the position of the
	 * logical drive to be used and also the size by the information given by this call.
	 * @param LDno Logical drive number for the new drive.
	 * @param startArray Starting array for the new logical drive.
	 * @param endArray End of the array for the new logical drive.
	 * @param RAIDLevel RAID Level to be used for the new logical drive.
	 * @param size Size of the new logical drive.
	 * @param isToSpan True if spanning is required.
	 * @throws IllegalArgumentException If argument is invalid of corrupt.
	 * @throws InvalidOperationException  The configuration is not running for the Adapter.
	 * @return The number of logical drives which could be created*/
	public int getNewLogicalDriveParams(short[] LDno, short[] startArray,
		short[] endArray, byte[] RAIDLevel, long[] size, boolean isToSpan)
		throws IllegalArgumentException, InvalidOperationException {

		int newLDCount	=	0;
		if(savedAdapter == null)
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
		newLDCount = LDno.length;
		if(newLDCount == 0 || startArray.length != newLDCount ||
			endArray.length != newLDCount || RAIDLevel.length != newLDCount ||
			size.length != newLDCount){
			throw new IllegalArgumentException();
		}

		//Check if RAIDLevel values are valid
		int i	=	0;
		// Level -1 means the level is chosen from the drive count below. All outputs are cleared
		// before the search.
		for(i = 0; i < newLDCount; i++){
			switch(RAIDLevel[i]){
				case -1:
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					break;
				default:
					throw new IllegalArgumentException();
			}
			LDno[i] = 0;
			startArray[i] = (short)-1;
			endArray[i] = (short)-1;
			size[i] = 0;
		}

		//Start allocation from the last array.
		for(i = 0; i < getArrayCount() && array[i].getLdriveCount() != 0; i++);
		if(i > 0)
			i--;

		// Skip that array if it already holds the maximum of logical drives or has no free space.
		if(array[i].getLdriveCount () >= adpCapability.getMaxLDriveInArray () ||
			array[i].getFreeSpace() <= 0)
			i++;

		if(i >= getArrayCount())
			return(0);

		newLDCount
			= 0;
		long freeSpace = 0;
		int noPDinArray	=	0;

		for(; i < getArrayCount() && array[i].getPdriveCount() > 0 &&
			newLDCount < LDno.length && newLDCount + getLogicalDriveCount() <
				adpCapability.getMaxLogicalDrive(); i++){

			// A zero size marks the start of a new candidate. It keeps spanning while isToSpan is
			// set, the next array has the same drive count and the span limit is not reached.
			if(size[newLDCount]	==	0) {
				LDno[newLDCount] = (short)(newLDCount + getLogicalDriveCount ());
					startArray[newLDCount] = (short)i;
					noPDinArray = array[i].getPdriveCount();
			}
			endArray[newLDCount]	= (short)i;
			size[newLDCount]		+= array[i].getFreeSpace ();
			if(!isToSpan || i+1 >= getArrayCount() || array[i+1].getPdriveCount () != noPDinArray || endArray[newLDCount] - startArray[newLDCount] + 1 >= adpCapability.getMaxArrayInLDrive ()){
				newLDCount++;
			}
		}
		int j;
		for(j = 0; j < LDno.length && size[j] != 0; j++){
			// Automatic level: 1 drive gives 0, 2 drives give 1, more give 3, or 4 on a soft RAID
			// adapter.
			if(RAIDLevel[j] == -1){
				switch(array[startArray[j]].getPdriveCount ()){
					case 1:
						RAIDLevel[j] = (byte)0;
						break;
					case 2:
						RAIDLevel[j] = (byte)1;
						break;
					default:
						RAIDLevel[j] = (byte)3;
						if(isSoftRAIDAdapter()){
							RAIDLevel[j]	= (byte)4;
						}
						break;
				}
			}
			// Usable size by level: level 1 halves it, 2 and 3 lose one drive's share, 4 loses
			// two. E.g. 4000 blocks on 4 drives give 3000 at level 3 and 2000 at level 4.
			switch(RAIDLevel[j]){
				case 1:
					size[j] /= 2;
					break;
				case 2:
				case 3:
					size[j] -= size[j] / array[startArray[j]].getPdriveCount ();
					break;
				case 4:
					size[j] -= size[j] * 2 / array[startArray[j]].getPdriveCount ();
					break;
			}
		}
		// Returns the number of candidates filled; counting stops at the first zero size.
		return j;
	}

	/** Adds a logical drive to the configuration.
	 * This method will configure the a new logical drive. If the information was got from "getNewLogicalDriveParams"
	 * call, the actual sizes which will get allocated will be much lesser due to alignment.
	 * Will throw InvalidOperationException if the number of logical drives is more than the Max Logical drives,
	 * the arrays are empty or if a logical drive is already configured for an array.
	 * @param startArray Starting array of the new logical drive.
	 * @param endArray End of the array of the new logical drive.
	 * @param RAIDLevel RAID level to be used for the LD.
	 * @param StripeSz Stripe size to be used.
	 * @param size Size to be used.
	 * @param policies Policy as specified by Logical Drive
	 * @return The Logical Drive number which is added to the in-memory configuration.
	 * @throws IllegalArgumentException If any of the argument is invalid.
	 * @throws InvalidOperationException  If a new logical drive cannot be configured.
	 * @see #getNewLogicalDriveParams*/
	public short addLogicalDrive(short startArray, short endArray,
		byte RAIDLevel, byte StripeSz, long size, byte policies)
		throws IllegalArgumentException, InvalidOperationException {

		if(savedAdapter == null)
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
		short newLdID = getLogicalDriveCount();
		if (newLdID == adpCapability.getMaxLogicalDrive()){
			throw new InvalidOperationException(18, OP_CONFIG, newLdID);
		}
		if(startArray > endArray || endArray >= getArrayCount() || size < 0 ||
			startArray < 0){
			throw new IllegalArgumentException();
		}

		// The span count must stay below the limit. E.g. a limit of 8 allows at most 7 arrays
		// here.
		if(endArray - startArray + 1 >= adpCapability.getMaxArrayInLDrive ()){
			throw new InvalidOperationException(17, OP_CONFIG, newLdID);
		}

		try {
			int	i		=	0;
			long allocatedSize = 0;
			short pDrvCnt = 0;
			RAIDArray arr = null;
			// startArray must be at least the last array with logical drives (i - 1). Earlier
			// arrays cannot take a new logical drive.
			for(i = 0; i < getArrayCount() && getArray((short)i).getLdriveCount() != 0; i++);
			if(i - startArray > 1)
		{
			throw new InvalidOperationException(20,OP_CONFIG,newLdID);
		}
			if(getArray(startArray).getLdriveCount ()	== adpCapability.getMaxLDriveInArray ()){
				throw new InvalidOperationException(16,OP_CONFIG,startArray);
		}

		long[] offset = new long[endArray - startArray + 1];
		long[] noBlocks = new long[endArray - startArray + 1];

		// The requested size is usable space; parity space is added to get raw blocks. E.g. size
		// 3000 on 4 drives needs 3000 + 1000 = 4000 at most levels, and 3000 + 3000/2*2 = 6000 at
		// level 4.
		long UNRAIDedSize = size;
		pDrvCnt = getArray(startArray).getPdriveCount ();
		if(RAIDLevel != 0){
			if(RAIDLevel == 4)//level 4 reserves two drives' worth of space
				UNRAIDedSize += size / (pDrvCnt-2) *2;
			else
				UNRAIDedSize += size / (pDrvCnt-1);
		}

		for(i= startArray; i <= endArray; i++){
			arr = getArray((short)i);
			// All spanned arrays must have the same drive count as the first.
			if(arr.getPdriveCount() != pDrvCnt){
								if(offset != null)
										offset	=	null;
								if(noBlocks != null)
										noBlocks	=	null;
				throw new InvalidOperationException(20,OP_CONFIG,newLdID);
			}

			// New space starts where the used part of the array ends, counted in per-drive blocks.
			offset[i - startArray] = arr.getSize() - arr.getFreeSpace() / pDrvCnt;

			// Whole arrays are taken until the rest fits, and the array where it fits becomes the
			// real end. E.g. 4000 raw blocks over arrays with 2400 free each on 4 drives take 600
			// per drive from the first array and 400 from the second.
			if(UNRAIDedSize > allocatedSize + arr.getFreeSpace() ){
				noBlocks[i - startArray] = arr.getFreeSpace() / pDrvCnt;
				allocatedSize += arr.getFreeSpace();
			} else {
				noBlocks[i - startArray] = (UNRAIDedSize - allocatedSize) / pDrvCnt;
				allocatedSize = UNRAIDedSize;
				endArray = (short)i;
			}
		}

		if( UNRAIDedSize > allocatedSize ){
					if(offset != null)
							offset	=	null;
					if(noBlocks != null)
							noBlocks	=	null;

			// Code 5: the spanned arrays do not have enough free space.
			throw new InvalidOperationException(5,OP_CONFIG,newLdID);
			}

			logicalDrives[newLdID] = new LogicalDrive(this, newLdID,
				RAIDLevel, size,
				startArray, (byte)(endArray - startArray + 1),
				(byte)(policies
				), 	StripeSz, (byte)0);

				logicalDriveCnt++;

		// The span depth comes from the possibly shortened endArray, so only that many spans are
		// stored.
		long[] correctOffset = new long[logicalDrives[newLdID].getSpanDepth()];
		long[] correctNoBlocks = new long[logicalDrives[newLdID].getSpanDepth()];
		for(i = 0; i < correctOffset.length; i++){
			correctOffset[i] = offset[i];
			correctNoBlocks[i] = noBlocks[i];
		}

			logicalDrives[newLdID].setPositionInArray(correctOffset, correctNoBlocks);
		for(i = startArray; i <= endArray; i++){
			arr = getArray((short)i);
			arr.operation((byte)2, newLdID, offset[i - startArray] +	noBlocks[i - startArray]);
		}
				if(offset != null)
						offset	=	null;
				if(noBlocks != null)
						noBlocks	=	null;
				if(correctOffset != null)
						correctOffset	=	null;
							if(correctNoBlocks != null)
						correctNoBlocks	=	null;
			return(newLdID);
		} catch(ObjectNotPresentException onpex){
			throw new RAIDInternalException(0, onpex.GetOperand());
		}
	}

	/** Deletes a Logical drive from the internal configuration of the adapter.
	 * Only the last logical drive added in this configuration can be deleted.
	 * Will throw IllegalArgumentException if the logical drive ID passed is
	 * argument is invalid.
	 * @param ID ID of the logical drive.
	 * @return true if delete was successful.
	 * @throws OperationFailedException If the LD could not be deleted.
	 * @throws IllegalArgumentException If the ID is invalid.
	 * @throws InvalidOperationException  The configuration is not running for the Adapter.*/
	public boolean delLogicalDrive(short ID)
		throws OperationFailedException, IllegalArgumentException, InvalidOperationException {

		if(savedAdapter == null)
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
		// Only the last logical drive, and only one added in this edit, can be removed.
		if(ID != getLogicalDriveCount()-1 || ID < savedAdapter.getLogicalDriveCount()){
			throw new IllegalArgumentException();
		}
			logicalDrives[ID].notifyMethod(new NotifyObject((byte)1));
		if( false == internalDelLogicalDrive( ID ) )
			throw new OperationFailedException(7, OP_CONFIG, ID);
			logicalDriveCnt--;
			return(true);
	}

	private boolean internalDelLogicalDrive(short ID){

		LogicalDrive ld = logicalDrives[ID];
		RAIDArray arr = null;
		int	i	=	0;

		// Walks the spans from the parent array through next(). It does not change
		// logicalDriveCnt; callers do.
		for(i = 0, arr = (RAIDArray)ld.parent(); i < ld.getSpanDepth(); i++, arr = (RAIDArray)arr.next()){
			if(arr.operation((byte)3, ID, 0L) == 0){
				return(false);
				}
		}
			logicalDrives[ID] = null;
		return(true);
	}

	private	boolean checkReconstruction(){

		try{
			byte[] reconstData = new byte[adpCapability.getMaxPDriveInArray () + 8];
			int[]  xfersz	= new int[1];
			// Opcode 96: byte 0 is 3 on input. In the reply, byte 0 selects the operation (0 gives
			// 5, 1 gives 7, else 6), byte 1 is the logical drive and byte 2 the drive count. One
			// byte per drive follows, and two level bytes sit at maxPDriveInArray+3 and +4.
			reconstData[0] = 3;
			xfersz[0] = reconstData.length;
			kernel.remote_exec(96,
							0,0,0,reconstData.length,xfersz,reconstData);

			byte oper = (byte)(reconstData[0] == 0 ? 5 : reconstData[0] == 1 ? 7 : 6);
			byte ld	=	reconstData[1];

			byte param1	= FW.LD_FwToKernel( (byte)0,
							reconstData[adpCapability.getMaxPDriveInArray () + 4]);
			byte	param2	= 	FW.LD_FwToKernel( (byte)0,
							reconstData[adpCapability.getMaxPDriveInArray () + 3]);

		short [] drives	=	null;

			if(oper == 7 || oper == 6){
			drives = new short[reconstData[2]];
		int i = 0;
		for(i = 0; i < drives.length; i++){

			// Channel is the high nibble, target the low one. E.g. 0x23 is channel 2, target 3.
			drives[i] = getPhysIdFromChannelTarget(
				(short)((reconstData[3 + i] >> 4) & 0xf),
				(short)(reconstData[3 + i] & 0xf));
		}
			}

			if(logicalDrives[ld] != null)
				logicalDrives[ld].setReconstructionDetails( (short) oper, param1, param2, drives);
		return (true);
		}
		catch(OperationFailedException oex){
		}
		// Failures are swallowed and reported as false.
		return(false);
	}

	private boolean updateProperties(boolean enqBufferValid)
		throws OperationFailedException {

		byte oldBatteryStatus = batteryStatus;
		int[] xfersz;
		// With enqBufferValid the current buffer is parsed without a firmware call.
		if(!enqBufferValid){
			xfersz  = new int[1];
			xfersz[0] = 0;
			if( isNewConfiguration() ){
				kernel.remote_exec(enquiryOpcode, 15, 2, 0, ENQ_BUFFER_SIZE, xfersz, enqBuffer);
			} else {
				kernel.remote_exec(enquiryOpcode, 0, 0, 0, ENQ_BUFFER_SIZE, xfersz, enqBuffer);
			}
		}

		//Battery status
		int adpInfoSize, batteryPos;
		byte tempBatteryStatus;
		// The battery byte is at 136 in the new layout and 22 in the old.
		if(isNewConfiguration() ){
			adpInfoSize	      = 13;
			batteryPos  	  = 136;
			tempBatteryStatus				=	enqBuffer[batteryPos];
		} else {
			adpInfoSize	= 24;
			tempBatteryStatus	=	enqBuffer[22];
		}
		switch(tempBatteryStatus){
		case 0:             batteryStatus = BATTERY_GOOD;
							break;
		case (byte)0x02:    batteryStatus = BATTERY_LOW_VOLTAGE;
							break;
		case (byte)0x04:    batteryStatus = BATTERY_HIGH_TEMP;
							break;
		default:            batteryStatus = BATTERY_ABSENT;
		}
		// True only if the battery status changed; Poll event 6 depends on this.
		return(oldBatteryStatus != batteryStatus);
	}

	/** Start the configuration for the Adapter. Will throw OperationFailedException
	 * if any of the objects in the current configuration cannot be cloned.
	 * @return The adapter object which can be modified for the purpose of configuring the Adapter.
	 * @throws InvalidOperationException Exception thrown.
	 * @throws OperationFailedException 	Operation Failed error
	 * @see InvalidOperationException
	 * @see #readConfiguration*/
	public Adapter startConfiguration()
	throws InvalidOperationException, OperationFailedException{

		// Returns an edit copy whose savedAdapter is this object. Object.clone copies fields
		// shallowly, so every child table is rebuilt with duplicates bound to the copy; otherwise
		// edits would reach the live tree.
		if(!kernel.isAllAccess() )
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
		else {
			try{
				int	i	=	0;
				Adapter newAdapter = (Adapter)clone();
				newAdapter.savedAdapter = this;
				newAdapter.physicalDrives = new PhysicalDrive[adpCapability.getMaxPhysicalDrive()];
				for(i = 0; i < adpCapability.getMaxPhysicalDrive(); i++){
					if(physicalDrives[i] != null)
						newAdapter.physicalDrives[i] = physicalDrives[i].duplicate(newAdapter);
					else
						newAdapter.physicalDrives[i] = null;
				}

				newAdapter.logicalDrives = new LogicalDrive[adpCapability.getMaxLogicalDrive()];
				for(i = 0; i < getLogicalDriveCount(); i++){
					newAdapter.logicalDrives[i] = logicalDrives[i].duplicate(newAdapter);
				}
				for(i = getLogicalDriveCount(); i < adpCapability.getMaxLogicalDrive(); i++){
					newAdapter.logicalDrives[i] = null;
				}

				newAdapter.array = new RAIDArray[adpCapability.getMaxArray()];
				for(i = 0; i < getArrayCount(); i++){
					newAdapter.array[i] = array[i].duplicate(newAdapter);
				}
				for(i = getArrayCount(); i < adpCapability.getMaxArray(); i++){
					newAdapter.array[i] = null;
				}
				return(newAdapter);
			} catch(CloneNotSupportedException cnx){
				throw new OperationFailedException(7, OP_CONFIG, getID());
			}
		}
	}

	boolean addAsyncCommand(int param1, int param2, int param3, int param4){

		// Maps the async parameter to the drive's physical ID; an existing entry for the same
		// param1 is replaced.
		asyncCmds.put(new Integer(param1),
				new Integer(getPhysIdFromChannelTarget((short)param2, (short)param3)));
		return(true);
	}

	/**Creates the unique parameter to be used for asynch operation
	* @param opcode Opcode for the command
	* @return value computed with opcode*/
	int createAsyncParam1(int opcode){
	// Puts 2 in the top byte. E.g. opcode 0x40 gives 0x02000040.
	return((int)((0x2 << 24) | opcode));
	}

	/**
	 * Get the adapter's battery status.
	 * This call will update the battery status for adapter
	 * @return	the adapters battery status
	 * @throws OperationFailedException 	Operation Failed error
	 */
	public byte getBatteryStatus()
	throws OperationFailedException{
		updateProperties(false);
		return batteryStatus;
	}


	/**
	 * Get the performance details of the adapter.
	 * This call will fill the input array with any performance statistics that can be found on the adapter
	 * like the reads/writes over a given period of time, etc.
	 * @param	perfData an integer array with predefined values in order
	 * 								read percent
	 * 								write percent
	 * 								read through put
	 * 								write through put
	 * 								read/writes
	 * 								cache hit percent
	 * @return	true on success, false if the command failed
	 */
	 public boolean getPerformance(int[] perfData){
		 try{
			int[] xfersz = new int[1];

			// Four bytes per value; perfData.length decides how many are read.
			byte[]	dataArray = new byte[perfData.length*4];

			xfersz[0] = 0;
			((MAINRAIDKernel)(this.parent())).remote_exec ( 195, 0,0, 0, dataArray.length, xfersz, dataArray);
			for(int i = 0; i < perfData.length; i++){
				perfData[i] = FW.byteArrayToInt(dataArray,i*4);
			}
			return true;
		 }catch(OperationFailedException ofex){
		 	return false;
		 }
	}

	/**
	 * Gets information about adapter capabilities
	 *
	 * @see #DEFAULT_MAX_FW_CHANNEL
	 * @see #getAdapterID
	 * @see #isMultiInitiatorEnabled
	 * @see #DEFAULT_MAX_TARG_IN_SCSI_CHANNEL
	 * @see #DEFAULT_MAX_TARG_IN_FIBRE_CHANNEL
	 * @see #DEFAULT_MAX_LOGICAL_DRIVE
	 * @see #DEFAULT_MAX_ARRAY_IN_LDRIVE
	 * @see #DEFAULT_MAX_ARRAY
	 * @see #DEFAULT_MAX_LDRIVE_IN_ARRAY
	 * @see #DEFAULT_MAX_PDRIVE_IN_ARRAY
	 * @see #DEFAULT_MAX_SENSEDATA_LENGTH
	 * @see #DEFAULT_MAX_SENSEDATA_COUNT
	 * @see #DEFAULT_SZ_DEV_IN_DISKARRAY*/
	public void getAdapterCapabilities()
		throws OperationFailedException {

		int[] xfersz	= new int[1];
		xfersz[0] = 0;
		try{
			// Opcode 125 reports the adapter's own target ID; an adapter answering it is treated
			// as multi-initiator.
			kernel.remote_exec(125,0,0,0,1,xfersz,enqBuffer);
			adapterID = (short)enqBuffer[0];
			isMultiInitiator = true;
		}catch(OperationFailedException oex){
			adapterID = DEFAULT_ADAPTER_ID;
			isMultiInitiator = false;
		}

		try {
			xfersz[0] = 0;
			// Opcode 161 sub-op 14 probes the new configuration layout. Success sets enquiryOpcode
			// to 161, which switches every layout helper to the new format.
			kernel.remote_exec(161,14,
					       0,0,ENQ_BUFFER_SIZE,xfersz,enqBuffer);
			enquiryOpcode = 161;

			//Check the adapter configuration block size
			if(FW.byteArrayToInt(enqBuffer,0) < 134)
				throw new RAIDInternalException(1, getID());

			// Fixed fields: firmware version 16 bytes at 8, BIOS 16 at 24, product name 80 at 40.
			// They are decoded with the platform charset.
			fwVersion	= new String(enqBuffer, 8, 16);
			BIOSVersion = new String(enqBuffer, 24, 16);
			ProductName = new String(enqBuffer, 40, 80);

			// The signature at offset 124 selects the ADPTYPE_ value; unknown signatures give
			// ADPTYPE_UNKNOWN.
			switch(FW.byteArrayToInt(enqBuffer,124)){

					case -720886:
										type = ADPTYPE_471;
										break;
					case -458746:
										type = ADPTYPE_467;
										break;
					case -393211:
										type = ADPTYPE_T5;
										break;
					case -327676:
										type = ADPTYPE_466;
			        			break;
					case -196606:
										type = ADPTYPE_438;
			        			break;
					default:
			       			type = ADPTYPE_UNKNOWN;
			}

					long configSignature = FW.byteArrayToInt(enqBuffer,4);
					// Offset 4 packs three limits: bits 16-23 max logical drives, bits 8-15 drives
					// per array, bits 0-7 arrays per logical drive. E.g. 0x00281008 gives 40, 16
					// and 8.
					adpCapability.maxLogicalDrive = (short)((configSignature & 0xFF0000) >> 16);

					adpCapability.maxPDriveInArray = (short)((configSignature & 0xFF00) >> 8);
					adpCapability.maxArrayInLDrive = (short)(configSignature & 0xFF);

			// Arrays and logical drives per array are taken as equal to the logical drive limit.
			adpCapability.maxArray = adpCapability.maxLogicalDrive;
			adpCapability.maxLDriveInArray = adpCapability.maxLogicalDrive;
			sizeOfDeviceInDiskArray = 2;

					short maxPhysicalDevs = 256;

			adpCapability.maxTargInSCSIChannel		= 16;
					// 256 physical IDs at 16 targets each give 16 firmware channels, so the new
					// layout has 256 drive slots.
					adpCapability.maxFwChannel				= (short)(maxPhysicalDevs / adpCapability.getMaxTargInSCSIChannel());

					// Byte 121 is the SCSI channel count. A nonzero byte 122 adds one fibre
					// channel holding every ID after the SCSI ones. E.g. 2 SCSI channels leave 256
					// - 32 = 224 fibre targets.
					scsiChannelCnt = (short)enqBuffer[121];

					if(enqBuffer[122] != 0){
						adpCapability.maxTargInFibreChannel = (short)(maxPhysicalDevs - (getSCSIChannelCount()) * adpCapability.getMaxTargInSCSIChannel());
						fibreChannelCnt	= 1;
					} else {
						adpCapability.maxTargInFibreChannel = 0;
			fibreChannelCnt = 0;
					}

					boardMemory		= FW.getUnsignedVal(enqBuffer[128]);

					// The vendor is little-endian in bytes 131 and 132.
					fwVendor		= (short)(FW.getUnsignedVal(enqBuffer[131]) |
					      (FW.getUnsignedVal(enqBuffer[132]) << 8));

			 		m_bSoftRAIDAdapter = kernel.getIfSoftRAIDAdapter(adapterNumber);
			 		isIDEOverSCSI = kernel.getIfIDEOverSCSI(adapterNumber);
			 		m_Max_Speed			=	fireMaxSpeed();

			 	//Query the background status to find out if the adapter supports background initialization
			 		try{
			 							// Background initialization counts as supported only if
			 							// the status command returns 0.
			 							short		sMaxLogDrive	=	adpCapability.getMaxLogicalDrive();
			 							byte[]	 	byteArray		=	new byte[sMaxLogDrive];
							    		long lResult	=	checkCC_BIStatus(byteArray);
							    		if(lResult != 0)
			 										isBKInitSupported	=	false;
			 							else
			 									isBKInitSupported	=	true;
			 				}catch(OperationFailedException ofex){
			 						isBKInitSupported			=	false;
			 				}

		} catch(OperationFailedException oex){
			// Only codes 21 and 22 mean the new command is unsupported; any other failure aborts
			// discovery.
			if((oex.GetErrorCode() != 22) && (oex.GetErrorCode() != 21))
				throw oex;

			//assume old adapter configuration
			adpCapability.maxLogicalDrive = 8;
			adpCapability.maxPDriveInArray = 8;
			adpCapability.maxArray = adpCapability.maxLogicalDrive;
			adpCapability.maxLDriveInArray = adpCapability.maxLogicalDrive;

			int spanSize = 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray;
			int logDrvSize = 8 + adpCapability.getMaxArrayInLDrive() * spanSize;
			int physDrvSize = 8;
			int diskArraySize =	4 + logDrvSize * adpCapability.getMaxLogicalDrive() +
									physDrvSize * getPhysDrvCountInFwArray();
			byte[] diskArray = new byte[diskArraySize];

			xfersz	= new int[1];
			xfersz[0] = 0;

			//Firmware Call : Read configuration
			xfersz[0] = 0;
			boolean smallRaid = true;
			try{
				kernel.remote_exec(103,0,0,0,diskArraySize,xfersz,diskArray);
				smallRaid = false;
			} catch(RAIDException ex){
				smallRaid = true;
			}
			if(smallRaid)
				adpCapability.maxArrayInLDrive = 4;

			sizeOfDeviceInDiskArray = 2;
			fibreChannelCnt = 0;
			adpCapability.maxTargInFibreChannel = 0;

			try{
				xfersz[0] = 0;
				// Enquiry opcodes are tried in the order 12, 4, 5, falling back only on codes 21
				// or 22. The one that answers stays in enquiryOpcode for later reads.
				kernel.remote_exec(12,0,0,0,ENQ_BUFFER_SIZE,xfersz,enqBuffer);
				enquiryOpcode = 12;
			}catch(OperationFailedException exp){
				if(exp.GetErrorCode() != 22 &&
						exp.GetErrorCode() != 21)
					throw exp;

				try{
					xfersz[0] = 0;
					kernel.remote_exec(4,0,0,0,ENQ_BUFFER_SIZE,xfersz,enqBuffer);
					enquiryOpcode = 4;
				} catch(OperationFailedException oex2){
					if(oex2.GetErrorCode() != 22 &&
							oex2.GetErrorCode() != 21)
						throw oex2;
					xfersz[0] = 0;
					kernel.remote_exec(5,0,0,0,ENQ_BUFFER_SIZE,xfersz,enqBuffer);
					enquiryOpcode = 5;
				}
			}
			// Old enquiry: byte 2 is targets per channel, byte 3 the channel count, the firmware
			// version 4 bytes at 4, the BIOS 4 bytes at 13 and memory at 11.
			adpCapability.maxTargInSCSIChannel	= (short)enqBuffer[2];
			scsiChannelCnt = (short)enqBuffer[3];
	  		fwVersion	= new String(enqBuffer,4,4);
			BIOSVersion		= new String(enqBuffer,13,4);
			boardMemory = FW.getUnsignedVal(enqBuffer[11]);

			int	AdpInfoSize = 24;
			int LdrvInfoSize = 4 + 4 * adpCapability.maxLogicalDrive;
			int PdrvInfoSize = getPhysDrvCountInFwArray() + 1;
			// Offset of the extended data after the adapter, logical drive and physical drive
			// blocks. A value of at least 8 there means the type signature at 116 is present. E.g.
			// 8 logical drives, 5 channels and 16 targets give 24 + 36 + 76 + 10 + 6 = 152.
			int ExtEnquirySize = AdpInfoSize + LdrvInfoSize + PdrvInfoSize + 2 * MAX_FW_CHANNEL()+ 6;

			if(enquiryOpcode == 12 && FW.byteArrayToInt(enqBuffer,ExtEnquirySize) >= 8) {
				switch(FW.byteArrayToInt(enqBuffer,116)){
					case -720886:
				    	type = ADPTYPE_471;
				    	break;
					case -458746:
				    	type = ADPTYPE_467;
				    	break;
					case -393211:
				    	type = ADPTYPE_T5;
				    	break;
					case -327676:
				    	type = ADPTYPE_466;
						break;
					case -196606:
				    	type = ADPTYPE_438;
						break;
					default:
						type = ADPTYPE_UNKNOWN;
				}
	  		}
		}
	}

	/**Tells whether it is new configuration*/
	public boolean isNewConfiguration(){
		return(enquiryOpcode == 161);
	}

	/**Returns the FW opcode for read/write*/
	public int getReadWriteOpcode(int isWrite){
		int OperCode = 0;

		switch(isWrite)
		{
			case 0:  //Reading
				// Old layout: adapters with 4 spans read with 7 and write with 0x20; others use
				// 103 and 104.
				OperCode = (isNewConfiguration() ? 161 :
											(adpCapability.getMaxArrayInLDrive() == 4 ? 7 : 103));
				break;
			case 1:  //Writing
				OperCode = (isNewConfiguration() ? 161 :
											(adpCapability.getMaxArrayInLDrive() == 4 ? 0x20 : 104));
				break;
		}
		return(OperCode);
	}

	/**Returns the physical drive count in the firmware array*/
	public int getPhysDrvCountInFwArray(){
		// The old layout has one slot fewer per channel, because the adapter's own target has
		// none. E.g. 5 channels of 16 give 75 slots; the new layout gives 16 * 16 = 256.
		return(isNewConfiguration() ? (MAX_FW_CHANNEL() * adpCapability.getMaxTargInSCSIChannel()) :
			(MAX_FW_CHANNEL() * (adpCapability.getMaxTargInSCSIChannel() - 1)));
	}

	/**Get the array position for a physical drive.*/
	public short getFwChTgFromChannelTarget(short channel,short ID){
		if(isNewConfiguration())
			return(getPhysIdFromChannelTarget(channel, ID));
		else
	  	return((short)(channel * (adpCapability.getMaxTargInSCSIChannel() - 1) + ID));
	}

	public short getChannelFromFwChTg(short chTg){

		if(isNewConfiguration())
			return(getChannelFromPhysId(chTg));
		else
			return((short)(chTg / (adpCapability.getMaxTargInSCSIChannel() - 1)));
	}

	public short getTargetFromFwChTg(short chTg){

		if(isNewConfiguration())
			return(getTargetFromPhysId(chTg));
		else {
			// A slot index equal to the adapter ID stands for the channel's last target. E.g. with
			// 15 slots per channel and adapter ID 7, slot 22 is channel 1, target 15.
			short tg = (short)(chTg % (adpCapability.getMaxTargInSCSIChannel() - 1));
			return(tg == getAdapterID() ? (short)(adpCapability.getMaxTargInSCSIChannel() - 1) : tg);
		}
	}

	/**Get the physical drive ID.*/
	public short getPhysIdFromChannelTarget(short channel, short ID){

		// E.g. channel 2, target 5 with 16 targets is ID 37.
		return((short)(channel * adpCapability.getMaxTargInSCSIChannel() + ID));
	}

	/**Get the channel for a physical drive.*/
	public short getChannelFromPhysId(short chTg){

		// The channel is capped at the SCSI count, so every ID past the SCSI channels is on the
		// one fibre channel.
		return((short)Math.min((int)chTg / adpCapability.getMaxTargInSCSIChannel(), (int)getSCSIChannelCount()));
	}

	/**Get the target for a physical drive.*/
	public short getTargetFromPhysId(short chTg){

		// Fibre targets count from the first ID after the SCSI range. E.g. with 2 SCSI channels of
		// 16, ID 40 is fibre target 8.
		return(chTg < getSCSIChannelCount() * adpCapability.getMaxTargInSCSIChannel() ?
			(short)(chTg % adpCapability.getMaxTargInSCSIChannel()) :
			(short)(chTg - getSCSIChannelCount() * adpCapability.getMaxTargInSCSIChannel()));
	}

	public boolean isAdapterTarget(short chTg){
		// The adapter occupies target adapterID on each SCSI channel only.
		return(getChannelFromPhysId(chTg) < getSCSIChannelCount() && getTargetFromPhysId(chTg) == getAdapterID());
	}

	/**Executes Get physical drive performance command. Fills a temporary array
	* passed as argument.
	* @param perfData Contains data for drive performance
	* @return 0 on success, error code otherwise*/
	public int getPhysicalPerformance(byte[] perfData){
		try{
			passThruDCMD((byte)-90, perfData, (byte)0,
				(byte)0,(byte)0,(byte)0,(byte)0,(byte)0);
			return(0);
		}	catch(OperationFailedException oex){
			// On failure the error data is returned instead of 0.
			return(oex.GetData());
		}
	}


	/**Executes passThroruDCMD command. Fills a temporary array passed as argument.
	* @param command					Contains command opcode
	* @param dataPtr					Contains data
	* @param mbox2						Mailbox byte 2
	* @param mbox3						Mailbox byte 3
	* @param mbox4						Mailbox byte 4
	* @param mbox5						Mailbox byte 5
	* @param mbox6						Mailbox byte 6
	* @param mbox7						Mailbox byte 7
	* @throws	OperationFailedException 	Operation Failed error*/
	public void passThruDCMD(byte command, byte[] dataPtr, byte mbox2, byte mbox3, byte mbox4,
		byte mbox5, byte mbox6, byte mbox7) throws OperationFailedException{

		short retVal = 0;
		// At least 1024 payload bytes follow an 8-byte header: command, signature 0xAA, then
		// mailbox bytes 2 to 7.
		int length = dataPtr.length < 1024 ? 1024 : dataPtr.length;
		int bufLen = 8 + length;
		int[] xfersz = new int[1];
		int i_Count = 0;
		byte[] dcmdDataPtr = new byte[bufLen];

		if(dataPtr.length > 0){
			for(i_Count = 0; i_Count < dataPtr.length; i_Count ++){
				dcmdDataPtr[i_Count + 8]	=	dataPtr[i_Count];
			}
		}

		dcmdDataPtr[0] 	=	command;
		dcmdDataPtr[1]	=	(byte)0xaa;	//Signature
		dcmdDataPtr[2]	=	mbox2;
		dcmdDataPtr[3]	=	mbox3;
		dcmdDataPtr[4]	=	mbox4;
		dcmdDataPtr[5]	=	mbox5;
		dcmdDataPtr[6]	=	mbox6;
		dcmdDataPtr[7]	=	mbox7;

		xfersz[0]	=	bufLen;
		// Any nonzero status throws code 7 with the status as data, and dataPtr is left unchanged.
		retVal = (short)kernel.remote_exec(250, 0, 0, 0, bufLen, xfersz, dcmdDataPtr);

		if (retVal != 0){
			throw new OperationFailedException(7,
				(short)250, (short)0, retVal);
		}

		//copy the data
		for(i_Count = 0; i_Count < dataPtr.length; i_Count ++){
			dataPtr[i_Count]	=	dcmdDataPtr[i_Count + 8];
		}
	}
	/**To get write buffer from data stored in kernel
	 * @param diskArray  Empty buffer which should filled
	 * @return true
	 * @throws ObjectNotPresentException Exception thrown.
	 */
	public boolean getWriteBuffer(byte[]	diskArray) throws ObjectNotPresentException {
	// Header byte 0 is the logical drive count and the rest is zero; the layout matches
	// readConfiguration.
	diskArray[0] = (byte)getLogicalDriveCount();
	diskArray[3] = 0;
	diskArray[2] = 0;
	diskArray[1] = 0;

	int spanSize = 8 + adpCapability.getMaxPDriveInArray() * sizeOfDeviceInDiskArray;
	int logDrvSize = 8 + adpCapability.getMaxArrayInLDrive() * spanSize;
	int physDrvSize = 8;
	int diskArraySize =	4 + logDrvSize * adpCapability.getMaxLogicalDrive() +
							physDrvSize * getPhysDrvCountInFwArray();

	for(int nLDNumber = 0; nLDNumber < getLogicalDriveCount(); nLDNumber++){
					LogicalDrive pLD = getLogicalDrive((short)nLDNumber);

					// Per logical drive: byte 0 span depth, 1 level, 2, 5 and 6 policy parts, 3
					// stripe, 4 state, 7 drives per span.
					diskArray[4 + nLDNumber * logDrvSize + 0] = (byte)pLD.getSpanDepth();
					diskArray[4 + nLDNumber * logDrvSize + 1] = FW.LD_KernelToFw((byte)0, (byte)pLD.getType());
					diskArray[4 + nLDNumber * logDrvSize + 2] = FW.LD_KernelToFw((byte)3,
		(byte)pLD.getPolicy());
					diskArray[4 + nLDNumber * logDrvSize + 3] = FW.LD_KernelToFw((byte)2, (byte)pLD.getStripeSize());
					diskArray[4 + nLDNumber * logDrvSize + 4] = FW.LD_KernelToFw((byte)1, (byte)pLD.getState());
					diskArray[4 + nLDNumber * logDrvSize + 5] = FW.LD_KernelToFw((byte)4,
		(byte)pLD.getPolicy());
					diskArray[4 + nLDNumber * logDrvSize + 6] = FW.LD_KernelToFw((byte)5, (byte)pLD.getPolicy());
					diskArray[4 + nLDNumber * logDrvSize + 7] =
				(byte)(((RAIDArray)pLD.parent()).getPdriveCount());

					long[] startBlock = new long[pLD.getSpanDepth()];
					long[] cntBlocks = new long[pLD.getSpanDepth()];
					RAIDArray arr = null;
					pLD.getPositionInArray(startBlock, cntBlocks);
					for(int arrIter = 0; arrIter < pLD.getSpanDepth(); arrIter++) {
						arr = (arr == null) ? (RAIDArray)pLD.parent() : (RAIDArray)arr.next();

						FW.intToByteArray((int)startBlock[arrIter], diskArray,
															4 + nLDNumber * logDrvSize + 8 + arrIter * spanSize + 0);
						FW.intToByteArray((int)cntBlocks[arrIter],diskArray,
															4 + nLDNumber * logDrvSize + 8 + arrIter * spanSize + 4);

						// The new layout stores channel 0 and the full physical ID as target; the
						// old one stores channel and target.
						for(int physIter = 0; physIter < arr.getPdriveCount(); physIter++){
							diskArray[4 + nLDNumber * logDrvSize + 8 +
																				arrIter * spanSize	+ 8 + physIter * 2 + 0] =
								(byte)(isNewConfiguration() ? 0 : getChannelFromPhysId(arr.getPdrive((short)physIter)));
							diskArray[4 + nLDNumber * logDrvSize + 8 +
																				arrIter * spanSize	+ 8 + physIter * 2 + 1] =
								(byte)(isNewConfiguration() ? arr.getPdrive((short)physIter) :
									getTargetFromPhysId(arr.getPdrive((short)physIter)) );
						}
					}
	}

	int offsetToPhysDrv = 4 + adpCapability.getMaxLogicalDrive() * logDrvSize;
	for(int nPDNumber = 0; nPDNumber < adpCapability.getMaxPhysicalDrive(); nPDNumber++){
		// Only type 0 devices get a drive entry, at their firmware slot.
		if(physicalDrives[nPDNumber] != null && physicalDrives[nPDNumber].getType() == 0){
					int fwCount = getFwChTgFromChannelTarget(getChannelFromPhysId((short)nPDNumber),
							getTargetFromPhysId((short)nPDNumber) );
					// For a dedicated spare, byte 0 is its array's first logical drive plus 1;
					// otherwise it is the type code.
					if(physicalDrives[nPDNumber].getState() == 4 && physicalDrives[nPDNumber].parent()
							instanceof RAIDArray) {
						diskArray[ offsetToPhysDrv + physDrvSize * fwCount + 0] =
								(byte)(((RAIDArray)physicalDrives[nPDNumber].parent()).getLdrive((short)0) + 1);
					} else
						diskArray[ offsetToPhysDrv + physDrvSize * fwCount + 0] =
											FW.PD_KernelToFw((byte)0, (byte)physicalDrives[nPDNumber].getType());
						diskArray[offsetToPhysDrv + physDrvSize * fwCount + 1] =
							FW.PD_KernelToFw((byte)1, (byte)physicalDrives[nPDNumber].getState());
					diskArray[offsetToPhysDrv + physDrvSize * fwCount + 2] = 0;
					diskArray[ offsetToPhysDrv + physDrvSize * fwCount + 3] = 0;

					FW.intToByteArray((int)physicalDrives[nPDNumber].getSize(),
						diskArray, offsetToPhysDrv + physDrvSize * fwCount + 4);
		}
	}
	return true;
	}
	/**Sends a ping command to keep the connection to the adapter alive.
	* @throws OperationFailedException If the ping failed.
	* @return 0 on success*/
	public short KeepConnectiveAlive() throws OperationFailedException{

		int[] xfersz	= new int[1];
		xfersz[0] = 0;
		// Opcode 212 carries no data.
		kernel.remote_exec(212, 0, 0, 0, 0, xfersz, null);
			return 0;
	}
	/**Delete last logical drive
	 * @throws OperationFailedException Exception thrown.
	 * @throws IllegalArgumentException Exception thrown.
	 * @throws InvalidOperationException  The configuration is already running for the Adapter.*/
	public void delLastLogicalDrive()
	throws OperationFailedException, IllegalArgumentException, InvalidOperationException {
		// Works on the live adapter only, commits at once and rereads.
		if(savedAdapter != null)
			throw new InvalidOperationException(14, OP_CONFIG,
				getID());
			if(getLogicalDriveCount() == 0)
			throw new IllegalArgumentException();

			short ID = (short)(getLogicalDriveCount()-1);
			logicalDrives[ID].notifyMethod(new NotifyObject((byte)1));
			if( false == internalDelLogicalDrive( ID ) )
		throw new OperationFailedException(7, OP_CONFIG, ID);
			logicalDriveCnt--;
			// On the live object the commit writes and returns before any copy-back.
			writeConfiguration(OP_WRITECONFIG);
			readConfiguration(false);
	}

	/**Tells whether an operation is running on a Physical Drive or
	* Logical Drive
	* @param DeviceArea 1 for physical drives only, 2 for logical drives only, otherwise both
	* @return 1 if an operation is running on a physical drive, 2 if on a logical drive, otherwise 0*/
	public short isOperationRunning(short DeviceArea){
		if(DeviceArea != 2){
			for(short i = 0; i < adpCapability.getMaxPhysicalDrive(); i++){
				if(physicalDrives[i] != null &&
					(physicalDrives[i].getState() == 3 || physicalDrives[i].getOperationState()
						!= 0)) {
					return 1;
				}
			}
			if(DeviceArea == 1) return 0;
		}
	for(short i = 0; i < getLogicalDriveCount(); i++){
			if(logicalDrives[i] != null && logicalDrives[i].getOperationState() != 0) {
				return 2;
			}
	}
		return 0;
	}
	/**Returns the FW sub-opcode for reading or writing the configuration
	* @param OpCodeContext 0 for reading, 1 for writing*/
	public short getSubOpCode(int OpCodeContext){
	short OperCode=0;
	switch(OpCodeContext)
	{
		case 0:  //Reading
			// The new layout reads with sub-op 4 and writes with 13; the old one uses 0.
			OperCode=(short)((isNewConfiguration() ? 4 : 0));
			break;
		case 1:  //Writing
			OperCode=(short)((isNewConfiguration() ? 13 : 0));
			break;
	}
	return(OperCode);
		}

		public short get_REMOTE_EXEC_ChFromPId(short chTg){

			// The new layout addresses drives by physical ID with channel 0, as getWriteBuffer
			// does.
			if(isNewConfiguration())
			return 0;
			else
				return((short)Math.min((int)chTg / adpCapability.getMaxTargInSCSIChannel(),
					(int)getSCSIChannelCount()));
		}

	public short get_REMOTE_EXEC_TgFromPId(short chTg){
		if(isNewConfiguration())
			return chTg;
		else
			return(chTg < getSCSIChannelCount() * adpCapability.getMaxTargInSCSIChannel() ?
			(short)(chTg % adpCapability.getMaxTargInSCSIChannel()) :
			(short)(chTg - getSCSIChannelCount() * adpCapability.getMaxTargInSCSIChannel()));
	}
	
	public boolean isIDEControllerOverSCSI(){
		return isIDEOverSCSI;
	}
	
	public boolean isSoftRAIDAdapter(){
		return m_bSoftRAIDAdapter;
	}
	private short fireMaxSpeed(){
		short	maxSpeedret	=	0;
		try{
			
							byte[] maxSpeed	=	new byte[1];
								maxSpeed[0]			=	0x00;
								int[] xfersize	=	new int[1];
								xfersize[0]			= 1;
								// Opcode 164 sub-op 47 returns one speed byte; a failure or a code
								// outside 1 to 7 gives 0.
								kernel.remote_exec(
									164,47,
									0, 0,
									1,
									xfersize, maxSpeed);
												switch(maxSpeed[0]){
															case	1:
															case	2:
															case	3:
															case	4:
															case	5:
															case	6:
															case	7:
							     									maxSpeedret	=	(short)maxSpeed[0];
							     								break;
							    							default:
																maxSpeedret	=	0x00;
}
					}
			catch(Exception ex){
							maxSpeedret	=	0x00;
					}
			return maxSpeedret;
				}

		String constructLogMessage(short nId){
		String  	strLogMessage   = new String("<b>");
		strLogMessage	+= ("Logical Drive Created.  " + "</b>");
				// The text comes from savedAdapter's object, which holds the committed drive;
				// errors leave only the heading.
				if(nId != -1){
		ArrayList arrPDList = new ArrayList();
		try{
		strLogMessage	+= (String)savedAdapter.logicalDrives[nId].constructLogMessage();
			arrPDList = listofPDForLd(savedAdapter.logicalDrives[nId]);
		}
				catch(Exception ex){}
							}
				return strLogMessage;
		}
	public ArrayList listofPDForLd(LogicalDrive ld){

		ArrayList PDList = new ArrayList();
		PhysicalDrive pd = null;
		RAIDArray pArray = (RAIDArray)ld.parent();
		pArray.getID();
		short  	iSpandepth = 0;
		iSpandepth = ld.getSpanDepth();
		for(int i = 0; i < iSpandepth; i++){
		try{
		// Each span walks its array's drives from the first through nextInArray; a failing span is
		// skipped.
		pd = getPhysicalDrive(getChannelFromPhysId((short)pArray.getPdrive((short)0)), getTargetFromPhysId((short)pArray.getPdrive((short)0)));
		while(pd != null){
		PDList.add((String)(new String (""+pd.getID())));
		pd = pd.nextInArray();
																}
									}
			catch(Exception ex){}
			pArray = (RAIDArray)pArray.next();
			if(pArray == null)
			break;
								}
			return PDList;
		}
		public PhysicalDrive  getPDObj(int pdID){
		  return physicalDrives[pdID] ;
		}
		public LogicalDrive getLDObj(int ldID){
				return logicalDrives[ldID] ;
		}
}
