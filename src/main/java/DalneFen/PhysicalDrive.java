package DalneFen;

import CommonClasses.DisplayStrings;

import java.util.ArrayList;
import java.util.Observable;

import unnamed.MCCUtility;

/** This class exposes an interface for performing operations on a physical drive that can be used as the basis for
 * logical drives. It implements the IRAIDObject interface for iteration. It throws
 * <UL>IllegalArgumentException if an incorrect ID is passed in during an operation or
 * <LI>ObjectNotPresentException if a non-existent Physical Drive is requested from the Adapter class or
 * <LI>IllegalArgumentException if the physical Id or the operation number is out of range or
  * <LI>RAIDInternalException on internal consistency failures
 * </UL>.
      * <UL>An operation can fail to run if it is not supported, or if the underlying object is not 
      * in a state that the operation is supported on
* <UL>The following operations are presently supported<br>
* <LI> operation 0 Fail() <br>
* <LI> operation 1 Make On-Line() <br>
* <LI> operation 2 HotSpare(int array_Id) pass -1 for Global Hot Spare and specific array Id for Dedicated Spare <br>
* <LI> operation 3 Rebuild() <br>
* <LI> operation 4 Remove() <br>
* <LI> operation 5 Format() <br>
* <LI> operation 6 Reset Error count <br>
* <LI> operation 7 Spin-up Drive <br>
* <LI> operation 8 Spin-down Drive <br>
* <LI> operation 9 Eject <br>
* <LI> operation 10 Erase (Low Level) <br>
* <LI> operation 11 Rewind (Tape) <br>
* <LI> operation 12 Abort Rebuild <br>
* <LI> operation 13 Get Rebuild Progress, returns the rebuild progress. <br>
* <LI> operation 14 Start Hard Drive diagnostic <br>
* <LI> operation 15 Abort Hard drive Diagnostics <br>
* <LI> operation 16 Get Hard drive Diag Progress, returns the diagnostics progress. <br>
* <LI> operation 17 Remove slot on Physical Drive <br>
* <LI> operation 18 Locate slot on Physical Drive <br>
* <LI> operation 21 Read the defect list <br>
* </UL>
* In general the state update model is such that once a command is issued that changes the state of the object, 
* the state is changed in the cache to the expected state and is overwritten in the next refresh of Physical Drives. 
* The operation Fail sets a drive that was on-line to the failed state and refreshes the adapter to determine 
* the array and the right state.
 *
 */
public class PhysicalDrive extends Observable implements IRAIDObject, Cloneable, DisplayStrings {
	/** Ready state physical drive */    
    public static final byte STATE_READY   = 0x00;
    
    /** Drive is actively participating in a RAID Array */
    public static final byte STATE_ONLINE  = 0x01;
  
	/** Failed or offline drive state */
    public static final byte STATE_FAILED  = 0x02;
 
	/** rebuild pending or in progress state */
    public static final byte STATE_REBUILD = 0x03;
   
	/** Hot spare state */
    public static final byte STATE_HOTSPARE = 0x04;
  
	/** CDROM drive state */
    public static final byte STATE_CDROM = 0x08;
   
	/** Physical drive is being reconstructed state */
    public static final byte PD_OPSTATE_RECONSTRUCTION = (byte) 0x10;
    
	/** Phsical drive is being diagnosed state */
    public static final byte OPSTATE_DIAG  = 0x20;
    
	/** Initial drive  format in progress state */
    public static final byte OPSTATE_FORMAT = 0x40;
    
	/** Mask for the basic Physical Drive State from the Getstate operation */
    public static final byte STATE_MASK = 0x0F;
    
	/** Mask for the Operational State of a Physical Drive */
    public static final byte OPSTATE_MASK = (byte) 0xF0;
    
    /**
     * Equals STATE_HOTSPARE, the highest of the consecutive basic states 0 to 4; STATE_CDROM (8)
     * lies above it.
     */
    static final byte LAST_BASE_STATE = 4;
    
	/** Fail a medium/Physical Drive */
    public static final byte OP_FAIL = 0;
    
	/** Place physical drive OnLine */
    public static final byte OP_ONLINE = 1;
    
	/** Make drive a Global or Dedicated HotSpare drive */
    public static final byte OP_HOTSPARE = 2;
    
	/** Rebuild drive Operation */
    public static final byte OP_REBUILD = 3;
    
	/** Remove physical drive from its RAID array */
    public static final byte OP_REMOVE = 4;
    
	/** Format drive operation */
    public static final byte OP_FORMAT = 5;
    
	/** Reset Error Counter Operation */
    public static final byte OP_RESETERROR = 6; 
    
	/** Spin-up Drive Operation */
    public static final byte OP_SPINUP = 7;
    
	/** Spin-down Drive Operation */
    public static final byte OP_SPINDOWN = 8;	

    /** Eject drive operation */
    public static final byte  OP_EJECT = 9;
    
	/** Erase (Low Level) drive Operation */
    public static final byte OP_ERASE = 10;
    
    /** Rewind a tape */
    public static final byte OP_REWIND = 11;
    
	/** Abort rebuild drive Operation */
    public static final byte OP_ABORTRBLD = 12;
    
	/** Get Rebuild progress drive Operation */
    public static final byte OP_GETRBLDPROG = 13;
        
	/** Run physical drive diagnostics */
    public static final byte OP_DIAG = 14;
    
	/** Abort drive diagnostics Operation */
    public static final byte OP_ABORTDIAG = 15;
    
	/** Get drive diagnostic progress Operation */
    public static final byte OP_GETDIAGPROG = 16;
       
	/** Slot Free (identification LED off) operation  */
    public static final byte OP_SLOTREMOVE = 17;
    
	/** Slot Locate (identification LED ON) operation */
    public static final byte OP_SLOTIDENTIFY = 18;

    /** Drive performance operation. */
	public static final byte OP_DRIVE_PERF = 19;
    
    /** Perform Domain validation operation. */
	public static final byte OP_DOMAIN_VALIDATE = 20;
    
	/**
	 * One past the highest operation code, OP_DEFECT_LIST (21).
	 */
	static private final byte PD_OP_COUNT = 22;
	public static final byte OP_DEFECT_LIST = 21;
    /**
     * Compared with the low 3 bits of byte 1 of the defect list header.
     */
    public static final int GLIST_FORMAT = 0x00;


	/**
	 * Buffer size for the first defect list read. Longer lists are read a second time.
	 */
	public static final int DEFAULT_DEFECT_LIST_LENGTH = 512;
    
    // Target termination values
    private static final byte TARGET_WIDE		= 0;
    private static final byte TARGET_NARROW		= 1;
    private static final byte GET_TARGET_TERMINATION_NOT_SUPPORTED = 2;

    // Target speed values
    private static final byte TARGET_FASTEST_POSSIBLE       = 0;
    private static final byte TARGET_ASYNCHRONOUS_NEG       = 1;
    private static final byte TARGET_SPEED_5MB		        = 2;
    private static final byte TARGET_SPEED_10MB      		= 3;
    private static final byte TARGET_SPEED_20MB				= 4;
    private static final byte TARGET_SPEED_40MB				= 5;
    private static final byte TARGET_SPEED_80MB				= 6;
    private static final byte TARGET_SPEED_160MB			= 7;
    private static final byte TARGET_SPEED_320MB			= 8;
    private static final byte GET_TARGET_SPEED_NOT_SUPPORTED =9;
    private static final byte NARROW_NEGOTIATION_MASK		=(byte) 0x80;
    
	/** HardDisk Physical drive */
    public static final byte TYPE_HARDDISK = 0;

    /** CD-ROM drive type */
    public static final byte TYPE_CDROM = 1;
    
	/** Tape Device */
    public static final byte TYPE_TAPE = 2;
    
	/** No Array */
    public static final short ARRAY_NONE = -1;
    
	/** Number of errors in getErrorCount array */
    public static final short CNT_ERRORCOUNT = 5;

	/**
	 * Index 0 is the image for the REBUILD state, and other states have no image.
	 */
	public static final String[] PD_OPERATION_IMAGE_TEXT = {
        "images/rebuilding.gif"}; // rebuild
    private short id;
    private short array;
    /**
     * The low nibble holds the basic state (STATE_*) and the high nibble holds independent
     * operational bits (PD_OPSTATE_ / OPSTATE_*).
     */
    protected byte state;
    protected byte type;
    private byte SCSItype;
    private byte rbldProgress;
    private byte diagProgress;
    /**
     * The size is in 512-byte blocks and is 0 for anything other than a hard disk.
     */
    private long size;
    private short errCntMedia;
    private short errCntNonMedia;
    private short errCntPredictive;
    private short errCntTimeout;
    private short errCntSelectionTimeout;
    private byte senseKey;
    private byte ASC;
    private byte ASCQ;
    protected String vendorID ;
    protected String productID ;
    protected boolean physicalDriveCreated = false;
    private short m_Speed;
    private short m_termination;
  
    protected String m_versionInfo;
    /**
     * Filled by OP_DEFECT_LIST, including the 4-byte header. It is null when the format is not
     * G-list or the length is 0.
     */
    byte [] m_defectList;
    short   m_lengthDefectListData;
    boolean m_bFormatSupported;
    MCCUtility m_Utility;
	Adapter adapter;

    /** constructs a physical drive class.
* @param adp the Adapter object that looks after this physical drive.
* @param channel the channel ID of the physical  drive.
* @param ID the ID of the physical drive.
     * @throws IllegalArgumentException if an incorrect ID is passed in during an operation.
     * @throws ObjectNotPresentException if the Physical Drive is not present on the Adapter.
     */
	PhysicalDrive(Adapter adp, short channel, short ID) throws IllegalArgumentException,ObjectNotPresentException {
        adapter = adp;
        // SCSI channels come first, from 0 to the SCSI count, followed by fibre channels up to the
        // channel count, and each kind has its own target limit.
        if (channel < adapter.getSCSIChannelCount()) {
            if (ID >= adapter.adpCapability.getMaxTargInSCSIChannel())
                throw new IllegalArgumentException();
        } else if (channel < adapter.getChannelCount()) {
            if (ID >= adapter.adpCapability.getMaxTargInFibreChannel())
                throw new IllegalArgumentException();
        } else
            throw new IllegalArgumentException();

        // CHANNEL REMAPPING
        id = adapter.getPhysIdFromChannelTarget(channel, ID);
        // The adapter's own target is not a physical drive.
        if (adapter.isAdapterTarget(id))
            throw new IllegalArgumentException();

        state = STATE_READY;
        array = ARRAY_NONE;
        type = TYPE_HARDDISK;
        rbldProgress = 0;
        diagProgress = 0;
        senseKey = 0;
        ASC = 0;
        ASCQ = 0;
        
        try {
            refresh();
        } catch (NotRespondingException e) {
            // Code 4 from refresh, an inquiry type of 3, becomes code 7. Everything else becomes
            // code 0.
            if (e.GetErrorCode() == 4)
                throw new ObjectNotPresentException(7,id);
            else
                throw new ObjectNotPresentException(0,id);
        }
        // This is only set once refresh has succeeded. The other constructor sets it even when
        // refresh fails.
        physicalDriveCreated = true;
        m_Utility = new MCCUtility();
    }
	
	/** constructs a physical drive class, ignoring NotResponding Exceptions.
	* @param adp the Adapter object that looks after this physical drive.
	* @param channel the channel ID of the physical  drive.
	* @param ID the ID of the physical drive.
	* @param forceState the initial state of the physical drive.
     * @throws IllegalArgumentException if an incorrect ID is passed in during an operation.
     */
    PhysicalDrive(Adapter adp, short channel, short ID, byte forceState) throws IllegalArgumentException {
        adapter = adp;
        if (channel < adapter.getSCSIChannelCount()) {
            if (ID >= adapter.adpCapability.getMaxTargInSCSIChannel())
                throw new IllegalArgumentException();
        } else if (channel < adapter.getChannelCount()) {
            if (ID >= adapter.adpCapability.getMaxTargInFibreChannel())
                throw new IllegalArgumentException();
        } else
            throw new IllegalArgumentException();

        // CHANNEL REMAPPING
        id = adapter.getPhysIdFromChannelTarget(channel, ID);
        if (adapter.isAdapterTarget(id))
            throw new IllegalArgumentException();

        // The forced state survives because refresh never writes state. With a drive that does not
        // respond, inquiry fields may stay null and counts zero.
        state = forceState;
        array = ARRAY_NONE;
        type = TYPE_HARDDISK;
        rbldProgress = 0;
        diagProgress = 0;
        senseKey = 0;
        ASC = 0;
        ASCQ = 0;
        
        try {
            refresh();
        } catch (NotRespondingException e) {
        }
        physicalDriveCreated = true;
        m_Utility = new MCCUtility();
    }

  
	/** gets the unique iRAID ID of this Physical Drive object. */
    public short getID() {return id;};
        
	/** gets whether the Glist format of the drive is supported.	*/
    public boolean isGListFormatSupoorted(){
        return (m_bFormatSupported);
    }
	/**
     * returns the next physical drive on this channel the adapter to which this object belongs.
     * @return next physical drive class of same type (Physical) or null if no more PhysicalDrives exist.
     */
	public IRAIDObject next() {
        short ch = adapter.getChannelFromPhysId(getID());
        short tg = adapter.getTargetFromPhysId(getID());
        short maxTg = (ch < adapter.getSCSIChannelCount())?adapter.adpCapability.getMaxTargInSCSIChannel():adapter.adpCapability.getMaxTargInFibreChannel();
        tg++;
        // Iteration stays on this channel, skips absent targets, and returns null at the channel
        // end.
        while (tg < maxTg) {
            try {
                return (adapter.getPhysicalDrive(ch, tg));
            }
            catch(ObjectNotPresentException e) {}
            tg++;
        }
        return null;
    }
	
	/**
     * returns the previous iRAIDObject or null if no more such objects exist. begins iteration at this physical drive.
     * @return previous iRAIDObject or null if no more such objects exist.
     */
	public IRAIDObject previous() {
        short ch = adapter.getChannelFromPhysId(getID());
        short tg = adapter.getTargetFromPhysId(getID());
        tg--;
        while (tg >= 0) {
            try {
                return (adapter.getPhysicalDrive(ch, tg));
            }
            catch(ObjectNotPresentException e) {}
            tg--;
        }
        return null;
    }

	/** returns the parent Adapter or RAID Array of this physical drive. */
    public IRAIDObject parent() {
        // A READY drive or one without an array belongs to the adapter. An array id that cannot be
        // found is an internal error.
        if ((getState() == PhysicalDrive.STATE_READY) || (array == PhysicalDrive.ARRAY_NONE))
            return adapter;
        
        try {
            return adapter.getArray(array);
        }
        catch(ObjectNotPresentException e) {
            throw new RAIDInternalException(0);
        }
        
    }
	
	/**
	 * refreshes the corresponding physical drive class cache properties for
	 * derived classes.
	 * 
	 * @throws NotRespondingException
	 *             if the physical is not responding.
	 */
	public boolean refresh() throws NotRespondingException {
        // Counters, IDs and size are cleared first so that a failed refresh leaves zeros and
        // nulls, not stale values. Type and state are not reset.
        try {
            SCSItype = 0;
            errCntMedia = 0;
            errCntNonMedia = 0;
            errCntPredictive = 0;
            errCntTimeout = 0;
            errCntSelectionTimeout = 0;
            vendorID = null;
            productID = null;
            size = 0;
            byte[] enq_buf = new byte[255];
            
            int xfersz[] = new int[1];
            short errCnts[] = new short[CNT_ERRORCOUNT];
	        
            // inquiry data
            xfersz[0] = 0;
            ((MAINRAIDKernel) (adapter.parent())).remote_exec(207,
            											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
            											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
            											0, 255, xfersz, enq_buf);

            // Inquiry byte 0 selects the device type. Value 3 is reported as not responding with
            // code 4, which the first constructor turns into ObjectNotPresentException code 7, and
            // unknown values are internal errors.
            switch (enq_buf[0]) {
            	case 0:
            		type = TYPE_HARDDISK;
            		break;
            	case 1:
            		type = TYPE_TAPE;
            		break;
                case 5:
                	type = TYPE_CDROM;
                	break;
                case 3:
                    throw new NotRespondingException(4, getID());
                default:
                    throw new RAIDInternalException (1, getID());
            }

            // Only the low 3 bits of inquiry byte 2 are kept.
            SCSItype = (byte)(enq_buf[2] & 7);

            errCnts[0] = (short)enq_buf[36];
            errCnts[1] = (short)enq_buf[37];
            // The vendor, product and revision strings are taken from inquiry offsets 8-15, 16-31
            // and 32-35 using the platform default charset.
            vendorID = new String(enq_buf, 0x08, 8);
            productID = new String(enq_buf, 0x10, 16);
            m_versionInfo = new String(enq_buf, 0x20, 4);
            
            if (getType() != TYPE_HARDDISK) {
            	//  not a hard disk, size should be 0
            	size = 0;
            	errCnts[2] = 0;
            	errCnts[3] = 0;
            	errCnts[4] = 0;
            }
            else {
        	    boolean dgrpf = false;
        	    
        	    dgrpf = ((adapter.operation((byte) 6, (short) 0))!=0);
        	    
            	xfersz[0] = 0;
                ((MAINRAIDKernel) (adapter.parent())).remote_exec(117,
                													adapter.get_REMOTE_EXEC_ChFromPId(getID()),
                													adapter.get_REMOTE_EXEC_TgFromPId(getID()),
                													1, 0, xfersz, null);
            	
                // read capacity
                xfersz[0] = 0;
                ((MAINRAIDKernel) (adapter.parent())).remote_exec(197,
                    												adapter.get_REMOTE_EXEC_ChFromPId(getID()),
                    												adapter.get_REMOTE_EXEC_TgFromPId(getID()),
                    												0, 8, xfersz, enq_buf);
                long size0 = (long)enq_buf[0];
                long size1 = (long)enq_buf[1];
                long size2 = (long)enq_buf[2];
                long size3 = (long)enq_buf[3];
                // Java bytes are signed, so adding 256 to a negative byte recovers 0..255 before
                // the shift. The four bytes are read most significant first, so 00 10 00 00 gives
                // 1048576 blocks of 512 bytes.
                size = ((size0>=0)?size0:(256l+size0))<<24;
                size += ((size1>=0)?size1:(256l+size1))<<16;
                size += ((size2>=0)?size2:(256l+size2))<<8;
                size += (size3>=0)?size3:(256l+size3);
                // The int literal 0xFFFFF800 is -2048, so widening it to long keeps the high bits
                // set and only the low 11 bits are cleared. After 32 blocks are taken off, the
                // size rounds down to a multiple of 2048 blocks. For example, 1048576 becomes
                // 1048544 and then 1046528.
                size = (size-32)&0xFFFFF800;
                // When adapter operation 6 returns nonzero, another 2048 blocks are subtracted
                // after the rounding.
                if (dgrpf)
                	size -= 2048;
           	
                errCnts[2] = adapter.getPredictiveFailureCount(getID());
                errCnts[3] = 0;
                errCnts[4] = 0;
            }
            
            setErrorCount(errCnts, CNT_ERRORCOUNT);
            // Get the Target speed and Termination
            setTargetSpeedAndTermination();
            
            return true;
        } catch (OperationFailedException e) {
            // Code 22 keeps the sense bytes, but every firmware failure is reported as not
            // responding, code 0.
            switch (e.GetErrorCode()) {
                case 22:
                    byte aSenseKey[] = new byte[3];
                    aSenseKey[0] = (byte) e.GetOperation();
                    aSenseKey[1] = (byte) e.GetOperand();
                    aSenseKey[2] = (byte) e.GetData();
                    setAdditionalSenseKey(aSenseKey);
                    break;
                default:
                    break;
            }
            throw new NotRespondingException(0, getID());
        } catch (InvalidOperationException e) {
            throw new RAIDInternalException(0, getID());
        } catch(IllegalArgumentException e) {
            throw new RAIDInternalException(0, getID());
        }
    }
	
	/** gets size in 512 byte blocks */
    public long getSize() { return size;};
    
    /** gets the basic state of the physical drive. */
    public byte getState() { return (byte)(state & (byte)STATE_MASK);}
    
	/** gets the Physical Device type, one of the TYPE_ values. */
    public byte getType() { return type;};
    public void notifyMethod(Object obj) {
        setChanged();
        notifyObservers(obj);
    }

	/** gets the Operational State of a Physical Drive */
    public byte getOperationState() { return (byte)(state & (byte)OPSTATE_MASK); }
    
	/** gets the SCSI type currently on the device */
    public byte getSCSIType() { return SCSItype; };
    
	/** Get Version Information of the Physical Device */
    public String getVersionInfo() { return m_versionInfo; };
    
	/** gets the Array ID of the last array this drive was in.
	 * @return ID of last array this drive was is or ARRAY_NONE
*/
    public short getArrayId() { return array; };
    
	/** gets a bool indicating if the operation is allowed on this physical drive /
* @param oper is the number of the operation to check.
* @exception IllegalArgumentException if the operation number is out of range.
*/
    public boolean isOperationAllowed(byte oper) throws IllegalArgumentException {
        int i;
        LogicalDrive LD;
        
        // Valid codes are 0 to PD_OP_COUNT - 1, which is 0 to 21.
        if ((oper < 0) || (oper >= PD_OP_COUNT))
            throw new IllegalArgumentException();
        // only progress and defect list queries pass this check
        if (!((MAINRAIDKernel)adapter.parent()).isAllAccess() || adapter.isOperationAllowed((byte) 1))
        	switch (oper) {
        		case OP_GETRBLDPROG:
    	        case OP_GETDIAGPROG:
    	        case OP_DEFECT_LIST:
    	        	break;
    	        
    	        default:
    	        	return false;
        	}

        // CD-ROMs allow nothing, tapes allow only erase, eject and rewind, and any other type is
        // treated as an internal error. The default label sits before TAPE, but case order does
        // not change which label matches.
        switch (type) {
        case TYPE_CDROM:
        	return false;
        	
        case TYPE_HARDDISK:
            switch (oper) {
            case OP_FAIL:
                // Failing an online drive or spare is refused while any logical drive in its array
                // has operation state 64.
                if ((getState() == STATE_ONLINE) || (getState() == STATE_HOTSPARE)) {
                    if (parent() instanceof RAIDArray) {
                        RAIDArray parentArray = ((RAIDArray) parent());
                        LogicalDrive LDinArray;
                        for (i = (parentArray.getLdriveCount() - 1); i >= 0; i--) {
                            try {
                                LDinArray = adapter.getLogicalDrive(parentArray.getLdrive((short) i));
                                if (LDinArray.getOperationState() == 64)
                                    return false;
                            } catch (ObjectNotPresentException e) {
                                throw new RAIDInternalException(0, parentArray.getID());
                            }
                        }
                    }
                    return true;
                }
                break;
            case OP_ONLINE:
                if (getState() == STATE_FAILED)
                    return true;
                break;
            case OP_FORMAT:
            case OP_HOTSPARE:
                if ((getState() == STATE_READY) && (getOperationState() != OPSTATE_FORMAT))
                    return true;
                break;
            // A rebuild needs a failed drive whose every logical drive has state 1 and no
            // operation state 64. A failed drive with no array makes parent() return the adapter,
            // so this throws instead of returning false.
            case OP_REBUILD:
                if (getState() != STATE_FAILED)
                    return false;
                if (parent() instanceof RAIDArray) {
                    RAIDArray parentArray = ((RAIDArray) parent());
                    for (i = (parentArray.getLdriveCount() - 1); i >= 0; i--) {
                        try {
                            LD = adapter.getLogicalDrive(parentArray.getLdrive((short) i));
                            if (LD.getState() != 1 || (LD.getOperationState() == 64))
                                return false;
                        } catch (ObjectNotPresentException e) {
                            throw new RAIDInternalException(0, parentArray.getID());
                        }
                    }
                    return true;
                } else
                    throw new RAIDInternalException(0, getID());
            // Removal needs every logical drive in the array to allow its operation 6 and to have
            // a span depth of 1.
            case OP_REMOVE:
                if ((getState() == STATE_ONLINE) || (getState() == STATE_FAILED)) {
                    LogicalDrive ld;
                    if (parent() instanceof RAIDArray) {
                        RAIDArray parentArray = ((RAIDArray) parent());
                        try {
                            for (i = 0; i < parentArray.getLdriveCount(); i++) {
                                ld = adapter.getLogicalDrive(parentArray.getLdrive((short) i));
                                if ((ld.isOperationAllowed((byte) 6) == false) || (ld.getSpanDepth() != 1))
                                    return false;
                            }
                            return true;
                        } catch (ObjectNotPresentException e) {
                            throw new RAIDInternalException(0, getID());
                        }
                    } else
                        throw new RAIDInternalException(0, getID());
                }
                break;
            case OP_ABORTRBLD:
            case OP_GETRBLDPROG:
                if (getState() == STATE_REBUILD)
                    return true;
                break;
            case OP_ABORTDIAG:
            case OP_GETDIAGPROG:
                if ((getOperationState() & OPSTATE_DIAG) != 0)
                    return true;
                break;
            case OP_DIAG:
                // Diagnostics cannot start while reconstruction or diagnostics is already flagged.
                if ((getOperationState() & PD_OPSTATE_RECONSTRUCTION) == 0 && ((getOperationState() & OPSTATE_DIAG) == 0))
                    return true;
                break;
            case OP_SPINUP: 	
            case OP_SPINDOWN: 
            	if (((getState() == PhysicalDrive.STATE_READY) && (getOperationState() != OPSTATE_FORMAT)) ||
            			(getState() == STATE_FAILED) || (getState() == STATE_HOTSPARE))
            		return true;
            	break;
            case OP_RESETERROR:
            	return true;
            case OP_SLOTREMOVE:
            case OP_SLOTIDENTIFY:
            	try {
            	    // Slot removal on a drive that is not READY also requires OP_REMOVE to be
            	    // allowed; otherwise the processor decides. Processor operation 4 maps to
            	    // remove and 5 to identify.
            	    if ((oper == OP_SLOTREMOVE) && ((getState() != PhysicalDrive.STATE_READY) 
            	    			&& !isOperationAllowed(PhysicalDrive.OP_REMOVE))) break;
                	Processor p = adapter.getProcessorOnChannel(adapter.getChannelFromPhysId(getID()));
                	byte procOper = (oper == OP_SLOTREMOVE)?(byte)4:(byte)5;
                	
                	return p.isOperationAllowed(procOper);
            	}
	            catch (ObjectNotPresentException e) {
	            	// A channel without a processor means the slot operation is not allowed.
	            	break;
	            } catch (IllegalArgumentException e) {
					throw new RAIDInternalException(2);
				}
            
            case OP_DEFECT_LIST:
            	return true;
            default:
                // Codes 19 and 20 pass the range check but land here for hard disks.
                throw new IllegalArgumentException();
            }
            return false;
        default:
            throw new RAIDInternalException(0, getID());
        case TYPE_TAPE:
        	switch (oper) {
	        	case OP_ERASE :
	        	case OP_EJECT :
				case OP_REWIND :
					return true;
			}
        }
        return false;
    }
    
	/** return the next disk in the RAID array.
* @return the next physical drive in the RAID array or null if no more disks exist or the drive is not in a RAID array
*/
    public PhysicalDrive nextInArray() {
        if (array == ARRAY_NONE)
            return null;
        try {
            RAIDArray parentArray = adapter.getArray(array);
            int cnt = parentArray.getPdriveCount();
            // The last member has no successor, so the loop stops one short. null is returned when
            // this drive is last or not listed.
            for (int i = 0; i < (cnt) - 1; i++) {
                short iterId = parentArray.getPdrive((short) i);
                if (iterId == getID()) {
                    iterId = parentArray.getPdrive((short) (i + 1));
                    return adapter.getPhysicalDrive(adapter.getChannelFromPhysId(iterId), adapter.getTargetFromPhysId(iterId));
                }
            }
            return null;
        }
        catch(ObjectNotPresentException e) {
            throw new RAIDInternalException(0, getID());
        }
    }
	
	/** gets the vendor ID of the device. It is derived from the enquiry string and may not be available.
* @return vendor ID or null if not available
*/
	public String getVendorId() { return vendorID;};
    
	/**
	 * retrieve Target Speed
	 * 
	 * @return Short indicate speed.
	 */
	public short getTargetSpeed() {
        return m_Speed;
    }
    
	/**
	 * retrieve Target Termination.
	 * 
     * @return Short indicate termination.
	 */
	public short getTargetTermination(){
        return m_termination;
    }

	/** gets the Product ID of the device */
	public String getProductId() { return productID;};
    
	/** gets the Error Count on a physical drive
* @param errCnt upto CNT_ERRORCOUNT elements is required to return the error count
* @param numErrors number of error counts, to make sure the correct number is passed in in case we extend this.
* @return true on success, false if numErrors is less than CNT_ERRORCOUNT.
*/
    public boolean getErrorCount(short[] errCnt, short numErrors) {
        // Only numErrors is checked; errCnt must still have at least CNT_ERRORCOUNT elements.
        if (numErrors < CNT_ERRORCOUNT)
            return false;
        errCnt[0] = errCntMedia;
        errCnt[1] = errCntNonMedia;
        errCnt[2] = errCntPredictive;
        errCnt[3] = errCntTimeout;
        errCnt[4] = errCntSelectionTimeout;
        return true;
    }
	
	/** gets the additional Sense Key information from the last error on this physical drive
	 * @param SenseKeys the array to return upto 3 bytes of sense key information
	 * @return true on success, false if the array is too small.
	 */
    public boolean getAdditionalSenseKey(byte SenseKeys[]) {
        if (SenseKeys.length < 3)
            return false;
        SenseKeys[0] = senseKey;
        SenseKeys[1] = ASC;
        SenseKeys[2] = ASCQ;
        return true;

    }
	
	/** runs a generic operation on this physical drive.
* @param oper is the number of the operation to run.
* @param param is an operation specific parameter that provides extra information to the operation. 
* @exception IllegalArgumentException if an incorrect ID is passed in during an
*                           operation.
* @exception InvalidOperationException if a used operation is incorrect
* @exception OperationFailedException on FW operation complete failure.
* @return op dependant return value, generally 0 except for getting rebuild/diagnostics
 * progress.
 */
	public short operation(byte oper, short param) throws OperationFailedException, IllegalArgumentException, InvalidOperationException {
        if (isOperationAllowed(oper) == false) {
            throw new InvalidOperationException(0, (short) oper, getID());
        }
        
        int  xfersz[] = new int[1];
        xfersz[0] = 0;
        
        short retVal = 0;
        
        try {
        switch (oper) {
        case OP_FAIL:
            ((MAINRAIDKernel) (adapter.parent())).remote_exec(6, 
            											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
            											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
            											4, 0, xfersz, null);
            // An online drive is marked failed and the whole adapter is refreshed, because its
            // array and final state come from that refresh. A refresh that does not respond is
            // ignored.
            if (getState() == STATE_ONLINE) {
                setState(STATE_FAILED);
                // Refresh to determine the array and get the right state
                try {
                	adapter.refresh();
            	}
	            catch (NotRespondingException e) { 
	            }
            } else {
                // A hot spare being failed is released from its array and returned to READY.
                IRAIDObject arr = parent();
                if (arr instanceof RAIDArray)
                    ((RAIDArray) arr).operation((byte) 5, getID(), 0);
                setState(STATE_READY);
            }            
            break;
        case OP_ONLINE:
            ((MAINRAIDKernel) (adapter.parent())).remote_exec(6,
            											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
            											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
            											3, 0, xfersz, null);
            setState(STATE_ONLINE);
            try {
            	adapter.refresh();
            }
            catch (NotRespondingException e) { 
            }
            break;
        case OP_HOTSPARE:
            RAIDArray arr = null;
            // -1 means a global spare and is sent as 0. A dedicated spare is sent as the array's
            // first logical drive id plus 1, so it can never be 0.
            if (param == -1)
                param = 0;
            else {
                try {
                    arr = adapter.getArray(param);
                    try {
                        // getDedicatedHSP returning normally means the array already has a
                        // dedicated spare, which is rejected with code 10. Only its absence leads
                        // on to the request.
                        arr.getDedicatedHSP();
                        throw new InvalidOperationException(10, getID());
                    } catch (ObjectNotPresentException e) {
                        param = (short) (arr.getLdrive((short) 0) + 1);
                    }
                } catch (ObjectNotPresentException e) {
                    throw new IllegalArgumentException(); 
                }
            }	            
            ((MAINRAIDKernel) (adapter.parent())).remote_exec(225, getID(), (int) getSize(), param, 0, xfersz, null);
            setState(STATE_HOTSPARE);
            // Only dedicated spares are registered with their array and given its id. The state is
            // set first, while array is still ARRAY_NONE.
            if (param != 0) {
                arr.operation((byte) 4, getID(), 0);
                setArrayID(arr.getID());
            }
            break;
        case OP_REBUILD:
        	((MAINRAIDKernel) (adapter.parent())).remote_exec(8, 
        											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
        											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
        											0, 0, xfersz, null);
            rbldProgress = 0;
            setState(STATE_REBUILD);
            break;
        case OP_REMOVE:
            if (parent() instanceof RAIDArray) {
                try {
	                RAIDArray arr1 = (RAIDArray)parent();
	                LogicalDrive ld = null;
	                short driveField[] = new short[1];
	                driveField[0] = getID();
	                int i = 0;
	                // The removal is issued to every logical drive in the array, and only the last
	                // one's result is returned.
	                for(i = 0; i < arr1.getLdriveCount(); i++) {
		                ld = adapter.getLogicalDrive(arr1.getLdrive((short) i));
		                retVal = ld.operation((byte) 6, (byte)0, ld.getStripeSize(), driveField);
	                }
                }
                catch (ObjectNotPresentException e) {
                	throw new RAIDInternalException(0, getID());
                }
            } else {
                throw new RAIDInternalException(0, getID());
			}            
            break;
        case OP_FORMAT   :
        	((MAINRAIDKernel) (adapter.parent())).remote_exec(adapter.createAsyncParam1(198),
    											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
    											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
    											0, 0, xfersz, null);
            // This relies on the drive being READY, which isOperationAllowed enforces. The low
            // nibble of OPSTATE_FORMAT is 0, so setState only sets the format bit.
            setState(OPSTATE_FORMAT);
            break;
        case OP_RESETERROR   :
        	((MAINRAIDKernel) (adapter.parent())).remote_exec(106,
    											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
    											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
    											0, 0, xfersz, null);
            break;
        case OP_SPINUP   :
        	((MAINRAIDKernel) (adapter.parent())).remote_exec(117,
    											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
    											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
    											2, 0, xfersz, null);
            break;
        case OP_SPINDOWN   :
            ((MAINRAIDKernel) (adapter.parent())).remote_exec(118,
            										adapter.get_REMOTE_EXEC_ChFromPId(getID()),
            										adapter.get_REMOTE_EXEC_TgFromPId(getID()),
            										0, 0, xfersz, null);
            break;
        case OP_EJECT    :
            ((MAINRAIDKernel) (adapter.parent())).remote_exec(adapter.createAsyncParam1(205), 
            											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
            											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
            											0, 0, xfersz, null);
            break;
        case OP_ERASE    :
        	((MAINRAIDKernel) (adapter.parent())).remote_exec(adapter.createAsyncParam1(203),
        											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
        											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
        											0, 0, xfersz, null);
            break;
        case OP_REWIND   :
        	((MAINRAIDKernel) (adapter.parent())).remote_exec(adapter.createAsyncParam1(204),
        											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
        											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
        											0, 0, xfersz, null);
            break;
        case OP_ABORTRBLD:
        	((MAINRAIDKernel) (adapter.parent())).remote_exec(40,
        											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
        											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
        											0, 0, xfersz, null);
            rbldProgress = 0;
            setState(STATE_FAILED);
            break;
        // This returns only the cached value; updateProgress is what reads the current progress.
        case OP_GETRBLDPROG:
            retVal = (short) rbldProgress;
            break;
        case OP_DIAG:
        	((MAINRAIDKernel) (adapter.parent())).remote_exec(200,
        											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
        											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
        											2, 0, xfersz, null);
            diagProgress = 0;
            setState(OPSTATE_DIAG);
            break;
        case OP_ABORTDIAG:
            ((MAINRAIDKernel) (adapter.parent())).remote_exec(202,
    		            									adapter.get_REMOTE_EXEC_ChFromPId(getID()),
    		            									adapter.get_REMOTE_EXEC_TgFromPId(getID()),
    		            									0, 0, xfersz, null);
            diagProgress = 0;
            
            resetOperationState(OPSTATE_DIAG);
            break;
        case OP_GETDIAGPROG:
            retVal = (short) diagProgress;
            break;
        case OP_SLOTIDENTIFY:
        // Every path sends notification 6 before the processor call and 7 after it. Lookup and
        // operation failures become RAIDInternalException, so InvalidOperationException never
        // leaves this case.
        case OP_SLOTREMOVE :
				//Identify operation is async.
				notifyMethod(new NotifyObject((byte) 6));
				try {
					Processor p = adapter
							.getProcessorOnChannel(adapter
									.getChannelFromPhysId(getID()));
					byte procOper = (oper == OP_SLOTREMOVE) ? (byte) 4
							: (byte) 5;

					retVal = p.operation(procOper, (short) getID());

					// Only identify starts a slotThread on the processor for this drive. Remove
					// does not.
					if (oper == OP_SLOTIDENTIFY) {
						slotThread th = new slotThread(p, getID());
						th.start();
					}
					notifyMethod(new NotifyObject((byte) 7));
					break;
				} catch (ObjectNotPresentException e) {
					notifyMethod(new NotifyObject((byte) 7));
					throw new RAIDInternalException(0, getID());
				} catch (IllegalArgumentException e) {
					notifyMethod(new NotifyObject((byte) 7));
					throw new RAIDInternalException(0, getID());
				} catch (InvalidOperationException e) {
					notifyMethod(new NotifyObject((byte) 7));
					throw new RAIDInternalException(0, getID());
				}
        case OP_DEFECT_LIST:
        	m_defectList =new byte[DEFAULT_DEFECT_LIST_LENGTH];
        	xfersz[0] = DEFAULT_DEFECT_LIST_LENGTH;
        	m_lengthDefectListData = 0;
        	m_bFormatSupported = false;

        	((MAINRAIDKernel) (adapter.parent())).remote_exec(230, 
        										adapter.get_REMOTE_EXEC_ChFromPId(getID()),
        										adapter.get_REMOTE_EXEC_TgFromPId(getID()),
        										0, xfersz[0], xfersz, m_defectList);
            
            int Format;
            // The list format is the low 3 bits of header byte 1, and the data length is read from
            // bytes 2 and 3. Only the G-list format sets m_bFormatSupported, and any other format
            // or a zero length leaves m_defectList null.
            Format = m_defectList[1] & 0x07;
            m_lengthDefectListData = FW.byteArrayToShort(m_defectList, 2);
            if (Format == GLIST_FORMAT){
            	m_bFormatSupported = true;
            }
            else {
                m_defectList = null;
            }

            if (m_lengthDefectListData == 0) {
                m_defectList = null;
            }

            // list larger than the default buffer, read it again with the full length
        	if (m_lengthDefectListData > DEFAULT_DEFECT_LIST_LENGTH && m_bFormatSupported) {
            	// The 4 header bytes come before the list data, so a length of 1000 needs a
            	// 1004-byte buffer. This second read uses code 231 instead of 230.
            	xfersz[0] = (m_lengthDefectListData + 4); 
            	m_defectList =null;
            	m_defectList = new byte[m_lengthDefectListData + 4];

               ((MAINRAIDKernel) (adapter.parent())).remote_exec(231, 
                											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
                											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
                											0, xfersz[0], xfersz, m_defectList);
            }
        	
        	break;    
        	
        default          :
            throw new RAIDInternalException(2);
        }
        return retVal;
    } catch (OperationFailedException e) {
        switch (e.GetErrorCode()) {
        case 22:
            byte aSenseKey[] = new byte[3];
            aSenseKey[0] = (byte) e.GetOperation();
            aSenseKey[1] = (byte) e.GetOperand();
            aSenseKey[2] = (byte) e.GetData();
            setAdditionalSenseKey(aSenseKey);
        // Code 22 stores the sense bytes and then falls through, so both 22 and 21 are rethrown as
        // code 8 with the operation number. All other codes propagate unchanged.
        case 21:
        	throw new OperationFailedException(8, (short) oper, getID(), e.GetData());
        default:
        	throw e;
        }
    }
    }
    
    	/** updates the rebuild or diagnostics state of a physical drive.
    	 * see operation for details
    	 * @throws OperationFailedException on operation failure.
    	 * @return true while a rebuild or diagnostics is still in progress
    	 */
    	public boolean updateProgress() throws OperationFailedException {
            boolean retVal = false;
            byte prog[] = new byte[4];
            int  xfersz[] = new int[1];
            // Rebuild and diagnostic progress are both checked in the same call, and true is
            // returned while either is below 100.
            if (getState() == STATE_REBUILD) {
        		try {
                    xfersz[0] = 0;
                	((MAINRAIDKernel)adapter.parent()).remote_exec(24, 
                										adapter.get_REMOTE_EXEC_ChFromPId(getID()),
                										adapter.get_REMOTE_EXEC_TgFromPId(getID()),
                										0, 4, xfersz, prog);
        			// The four-byte progress is truncated to a byte. Notification 32 is sent only
        			// when it changes, and 100 or more returns the drive to ONLINE.
        			if (rbldProgress != (byte)FW.byteArrayToInt(prog)) {
                    	rbldProgress = (byte) FW.byteArrayToInt(prog);
                        notifyMethod(new NotifyObject((byte) 32));
        			}
        			if (rbldProgress >= 100) {
        				rbldProgress = 0;
        				setState(STATE_ONLINE);
                    } else
                    	retVal = true;
        		}
        		catch(OperationFailedException e) {
	                // Any polling failure marks the drive failed. Code 21 is rethrown as failure
	                // type 10 for data 4, 9 for data 8, and 8 otherwise.
	                setState(STATE_FAILED);
    				if (e.GetErrorCode() == 21) {
    					int failType = 8;
    					if (e.GetData() == 4)
    						failType = 10;
						else if (e.GetData() == 8)
							failType = 9;
    					throw new OperationFailedException(failType, (short)OP_REBUILD, getID(), e.GetData());
    				}
    				throw e;
        		}
            }
            if ((getOperationState() & OPSTATE_DIAG) != 0) {
        		try {
                    xfersz[0] = 0;
                    ((MAINRAIDKernel)adapter.parent()).remote_exec(201, 
                    										adapter.get_REMOTE_EXEC_ChFromPId(getID()),
                    										adapter.get_REMOTE_EXEC_TgFromPId(getID()),
                    										0, 1, xfersz, prog);
               		
        			if (diagProgress != prog[0]) {
        				diagProgress = prog[0];
                        notifyMethod(new NotifyObject((byte) 32));
                    } 
        			if (diagProgress >= 100)
        				resetOperationState(OPSTATE_DIAG);
        			else
        				retVal = true;
        		} catch(OperationFailedException e) {
        			// A diagnostics polling failure always clears the diagnostics bit. Code 22
        			// also records the sense bytes before being rethrown as code 8.
        			resetOperationState(OPSTATE_DIAG);
        			if (e.GetErrorCode() == 21)
        				throw new OperationFailedException(8, (short)OP_DIAG, getID());
        			else if (e.GetErrorCode() == 22) {
        	            byte aSenseKey[] = new byte[3];
        	            aSenseKey[0] = (byte) e.GetOperation();
        	            aSenseKey[1] = (byte) e.GetOperand();
        	            aSenseKey[2] = (byte) e.GetData();
        	            setAdditionalSenseKey(aSenseKey);
    					throw new OperationFailedException(8, (short)OP_DIAG, getID());
        			} else
        				throw e;
                }
            }
            return retVal;
        }

        /***********************************************************************/
        /* F A C I L I T I E S   F O R   A R R A Y / L O G D R V   T O   U S E   */
        /***********************************************************************/

        boolean setErrorCount(short ErrCnt[], short numErrors) {
            if (numErrors < CNT_ERRORCOUNT)
                return false;
            errCntMedia = ErrCnt[0];
            errCntNonMedia = ErrCnt[1];
            // Notification 8 is sent only when the predictive failure count changes.
            if (errCntPredictive != ErrCnt[2]) {
                errCntPredictive = ErrCnt[2];
                notifyMethod(new NotifyObject((byte) 8));
            }
            errCntTimeout = ErrCnt[3];
            errCntSelectionTimeout = ErrCnt[4];
            return true;
        }

        boolean setAdditionalSenseKey(byte[] SenseKeys) {
            if (SenseKeys.length < 3)
                return false;
            senseKey = SenseKeys[0];
            ASC = SenseKeys[1];
            ASCQ = SenseKeys[2];
            notifyMethod(new NotifyObject((byte) 3));
            return true;
        }

        boolean setArrayID(short Array) {
            if (array != Array) {
                array = Array;
                notifyMethod(new NotifyObject((byte) 2));
            }
            return true;
        }

        /**
         * The low nibble of State replaces the basic state and the high operational bits are kept.
         * If the basic state is unchanged, only the operational bits of State are ORed in. State
         * 0x40 on a READY drive therefore only adds the format bit.
         */
        boolean setState(byte State) {
            if (getState() != (State & STATE_MASK)) {
                // The array is captured before the state changes because parent() returns the
                // adapter once the state is READY. Without this, a dedicated spare could not be
                // released from its array.
                RAIDArray parentToHSP = null;
                if ((getState() == STATE_HOTSPARE) && (parent() instanceof RAIDArray))
                    parentToHSP = ((RAIDArray) parent());

                byte prevState = getState();
                state = (byte) ((State & STATE_MASK) | getOperationState());
                // The adapter is told which basic state to expect at its next poll, so the
                // optimistic cached state is not reported as a change.
                adapter.setPollExpected(getID(), getState());

                if (parentToHSP != null)
                    parentToHSP.operation((byte) 5, getID(), 0);
                
                // READY clears the array id and sends 64 when coming from hot spare, or 16
                // otherwise. ONLINE, FAILED and REBUILD recheck each logical drive in the array.
                // Other states send 64.
                switch (getState()) {
                case STATE_READY:
                    setArrayID((short) ARRAY_NONE);
                    if (prevState == STATE_HOTSPARE)
                        notifyMethod(new NotifyObject((byte) 64));
                    else
                        notifyMethod(new NotifyObject((byte) 16));
                    break;
                case STATE_ONLINE:			
                case STATE_FAILED:			
                case STATE_REBUILD:
                    try {
                        LogicalDrive LD;
                        //If drives inside a array where online and now failed, fail the LD if needed
                        if (parent() instanceof RAIDArray) {
                            RAIDArray parentArray = ((RAIDArray) parent());
                            for (short i = (short) parentArray.getLdriveCount(); i > 0; i--) {
                                LD = adapter.getLogicalDrive(parentArray.getLdrive((short) (i - 1)));
                                LD.checkState();
                            }
                        }
                        //If a drive just came up or is failed when a rebuild is finished, it is generally a status change
                        if ((getState() == STATE_FAILED) || (prevState == STATE_FAILED && getState() == STATE_ONLINE)) {
                            notifyMethod(new NotifyObject((byte) 64));
                        }
                        else
                            notifyMethod(new NotifyObject((byte) 16));
                    } catch (RAIDException e) {
                        throw new RAIDInternalException(0, getID());
                    }
                    break;
                default:
                    notifyMethod(new NotifyObject((byte) 64));
                }
            } else if ((State & OPSTATE_MASK) != 0) {
                // The call returns early if any requested operational bit is already set, so no
                // second notification is sent.
                if ((getOperationState() & State) != 0)
                    return true;// already in this state
                state |= (byte) (State & OPSTATE_MASK);
                notifyMethod(new NotifyObject((byte) 16));
            }
            return true;
        }

        boolean resetOperationState(byte State) {
            if ((getOperationState() & State) == 0)
                return false;// not in this state
            // This clears only the given operational bits. For example, state 0x21 (online plus
            // diagnostics) reset with 0x20 leaves 0x01.
            state = (byte) (getState() | (getOperationState() & ~State));
            notifyMethod(new NotifyObject((byte) 16));
            return true;
        }

        PhysicalDrive duplicate(Adapter newAdapter) throws CloneNotSupportedException {
            // Object.clone is shallow, so the copy shares m_defectList and m_Utility with this
            // drive. The adapter is replaced only when one is given.
            PhysicalDrive newPD = (PhysicalDrive) clone();
            newPD.deleteObservers();
            if (newAdapter != null)
                newPD.adapter = newAdapter;
            return newPD;
        }
        
        public short getDomainValidationData(byte [] data){
        	try{
	        	adapter.passThruDCMD((byte)0xA5,data,(byte)adapter.get_REMOTE_EXEC_ChFromPId(getID()),(byte)adapter.get_REMOTE_EXEC_TgFromPId(getID()),(byte)0,(byte)0,(byte)0,(byte)0);
	        	return 0;   
        	}
        	catch(OperationFailedException e){
        		// Returns 0 on success or the failure data carried by the exception.
        		return  e.GetData();
        	}
        
        }
        /**
         * Sends the same inquiry as refresh, but both the data and any RAID error are discarded.
         */
        public void dummyEnq() {
            byte[] enq_buf = new byte[255];
            int xfersz[] = new int[1];
            xfersz[0] = 0;
            try {
                ((MAINRAIDKernel) (adapter.parent())).remote_exec(207,
                											adapter.get_REMOTE_EXEC_ChFromPId(getID()),
                											adapter.get_REMOTE_EXEC_TgFromPId(getID()),
                											0, 255, xfersz, enq_buf);
            } catch (RAIDException e) {
            }
        }
	  
	  public String getOperationStateImage(){
		String strImageName = "";
		
		switch(getState()){
			case PhysicalDrive.STATE_REBUILD:	
				// Every state except REBUILD gives an empty name.
				strImageName = PD_OPERATION_IMAGE_TEXT[0];
				break;
		}
		
		return strImageName;
	  }
	  	  
      /** sets the Targer speed and Termination. */      
      void setTargetSpeedAndTermination(){
        short speedRet=0;
		byte termination=0;

		try{
			byte maxSpeed[] = new byte[1];
			maxSpeed[0] = 0;
			int xfersize[] = new int[1];
			xfersize[0] = 0x01;
	
			//First need to get max speed from PD.
			((MAINRAIDKernel)(adapter.parent())).remote_exec(164,0x2D,this.id,0,1,xfersize,maxSpeed);
			
			// Masking with 0x80 leaves either 0, which means wide, or a nonzero value, which is
			// stored as not supported.
			switch(maxSpeed[0] & (byte)NARROW_NEGOTIATION_MASK)
				{
				case TARGET_WIDE:
					termination = TARGET_WIDE;
					break;
				case TARGET_NARROW:
    				termination  = TARGET_NARROW;
					break;
                default:
                    termination = GET_TARGET_TERMINATION_NOT_SUPPORTED;
				   	
				}
		
			byte targSpeed = (byte)(maxSpeed[0] & 0xF);
			// For wide targets, each speed code from 2 to 7 moves up one step; for example, 4
			// (TARGET_SPEED_20MB) becomes 5 (TARGET_SPEED_40MB). 0 and 1 are kept, and 8 or above
			// becomes GET_TARGET_SPEED_NOT_SUPPORTED.
			if( termination ==0 ){
				// Getting Speed.
				switch(targSpeed){		
					case TARGET_FASTEST_POSSIBLE	:
					case TARGET_ASYNCHRONOUS_NEG:
						break;					
					case TARGET_SPEED_5MB:
						targSpeed = TARGET_SPEED_10MB;
						break;
					case TARGET_SPEED_10MB:
						targSpeed = TARGET_SPEED_20MB;
						break;
					case TARGET_SPEED_20MB:
						targSpeed =TARGET_SPEED_40MB;
						break;
					case TARGET_SPEED_40MB:
						targSpeed =TARGET_SPEED_80MB;
						break;
					case TARGET_SPEED_80MB:
						targSpeed =TARGET_SPEED_160MB;
						break;					
					case TARGET_SPEED_160MB	:
						targSpeed = TARGET_SPEED_320MB;
						break;
					default:
                        targSpeed = GET_TARGET_SPEED_NOT_SUPPORTED;
					}			
				}
			m_Speed = targSpeed;
        	m_termination=termination;    
		}
		catch(Exception e){
            m_termination=GET_TARGET_TERMINATION_NOT_SUPPORTED;
            m_Speed = GET_TARGET_SPEED_NOT_SUPPORTED;
		}
	}
	  /** maps an operation state to its index in the state text table.
	 *
	 * @param st the state to map
	 *
	 * @return the mapped state, or st itself if it is not an operation state
	 */
	public byte getMappedState(byte st) {
		byte stReturn = st;

		// The operational bits 0x10, 0x20 and 0x40 map to indices 5, 6 and 7, and any other value
		// is returned unchanged.
		switch (st) {
        case PD_OPSTATE_RECONSTRUCTION: //  physical drive rebuild 
        	stReturn = 5;
        	break;
		case OPSTATE_DIAG: //  physical drive diagnostic 
			stReturn = 6;

			break;
				
		case OPSTATE_FORMAT: //  physical drive format 

			stReturn = 7;

			break;
		}
		return stReturn;
	}
    /** Constructs the log for PD
	* 	
	**/
	public String constructPDLogMessage(){
		String strLogMessage      = "<b><BR>";
		String strProdID	      = "";
		
		short   ch    		      = adapter.getChannelFromPhysId(getID());
		short   tg    		      = adapter.getTargetFromPhysId(getID());
		strLogMessage    = strLogMessage.concat("Channel : "+ch+" Target "+ ": "+tg );
		strLogMessage    = strLogMessage.concat (" </b>"+"<font color='#0000FF'>State : </font>"+ DisplayStrings.PD_STATE_TEXT[getMappedState(getState())]);
		strProdID =getProductId();
		if ( strProdID !=null){
			strLogMessage    = strLogMessage.concat (" <font color='#0000FF'>Product ID : </font>"+strProdID);
		}
		// Size is in 512-byte blocks, so 2048 blocks make 1 MB; for example, 1046528 blocks shows
		// as 511 MB.
		strLogMessage    = strLogMessage.concat (" <font color='#0000FF'>Size : </font>"+((getSize())/2048)+" MB");
		strLogMessage    = strLogMessage.concat (" <font color='#0000FF'>Revision : </font>"+getVersionInfo());
		return strLogMessage;
	}
	/** Constructs the log for PD
	* Puts in the log file
*	 
	**/
	public void updateLog(int nType, String strMessage){
		MCCUtility.WriteLog(1073741966,strMessage ,((MAINRAIDKernel)adapter.parent()));
	}
		    	
    /**************************************************************************
* public String constructPDLDLogMessage(int nType,String strMessage,
*								  MAINRAIDKernel mKernel)
*\par Short description
*	Constructs log message for PD/LD
*\param  nType - Type (PD/LD)
*\param  strMessage - string object for the PD/LD message 
*\param  mKernel - kernel object
*\return  the constructed message 
*\sa
**/
	public String constructPDLDLogMessage(int nType,String strMessage,
									MAINRAIDKernel mKernel){
		if (parent() instanceof RAIDArray) {
			RAIDArray parentArray = ((RAIDArray) parent());
			LogicalDrive LDinArray;
			for (int i = (parentArray.getLdriveCount() - 1); i >= 0; i--) {
				try {
					LDinArray = adapter.getLogicalDrive(parentArray.getLdrive((short) i));
				    strMessage = "<b><font color= red>State Changed</font></b>";
					strMessage = strMessage.concat("  Adapter "+String.valueOf(adapter.getID()));
					strMessage = strMessage.concat(LDinArray.constructLogMessage());
										
					ArrayList arrPDList = adapter.listofPDForLd(LDinArray);
					
					int nCountPD  = arrPDList.size();
					int nPDId 	  = -1;
					strMessage = strMessage.concat("<BR><b>Component Physical Drive(s) : </b><BR>"); 
					for ( int nPD = 0; nPD < nCountPD; nPD++) {
						try {
							// Entries that cannot be parsed as ids become -1 and are skipped.
							nPDId = (short) Integer.parseInt( (String)arrPDList.get(nPD) );
						}
						catch(Exception e) {									
							nPDId = -1;
						}
							
						if( nPDId != -1) {
							if (nPDId == getID()) {
							}
							strMessage = strMessage.concat((adapter.getPDObj(nPDId)).constructPDLogMessage());
						}
					}// for loop
			    } catch (Exception e) {

				}
			}
		}else{					
			strMessage = strMessage.concat((adapter.getPDObj(getID()).constructPDLogMessage()));
		}
		return strMessage;
	}
    
    public byte[] getGList() throws Exception {
    	try {
			// This runs OP_DEFECT_LIST, so it fails if that operation is not allowed. The result
			// is null for a non-G-list format or an empty list.
			operation(PhysicalDrive.OP_DEFECT_LIST, (short)0 );
		} catch (Exception e) {
			throw e;
		}
        return (m_defectList);
    }
}
