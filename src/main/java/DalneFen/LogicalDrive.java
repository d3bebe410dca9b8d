/*
 * Models one logical drive on a RAID adapter: its RAID level code, stripe code, policy bits, size,
 * and one state byte whose low nibble is health and whose high nibble flags running operations.
 * Callers ask isOperationAllowed first, then call operation, which forwards the request through
 * the adapter's parent kernel with remote_exec and sets the matching operation flag.
 * updateProgress is polled to read progress for each flagged operation and clears a flag at 100 or
 * on failure. Clearing the reconstruction flag runs setReconstructionDetails, which applies the
 * recorded target RAID level, stripe and size. Each change is pushed to Observable observers as a
 * NotifyObject code.
 */
package DalneFen;

import CommonClasses.CommonConstants;
import CommonClasses.DisplayStrings;

import java.util.ArrayList;
import java.util.Observable;

import unnamed.MCCUtility;

/**
 * Cloneable is needed because duplicate calls clone; Observable lets notifyMethod push
 * NotifyObject codes to registered observers.
 */
public final class LogicalDrive extends Observable implements IRAIDObject, Cloneable, DisplayStrings, CommonConstants
{
    public static final short MAX_LOGICAL_PROPERTY = 6;
    
    /**
     * Health codes live in the low nibble of state (STATE_MASK), so health and running operations
     * share one byte.
     */
    public static final byte STATE_OPTIMAL = 0x00;
    public static final byte  STATE_DEGRADED = 0x01;
    public static final byte  STATE_FAILED = 0x02;
    /**
     * Operation flags live in the high nibble (OPSTATE_MASK) and can be combined; for example a
     * state byte of 0x21 means degraded with a parity check running.
     */
    public static final byte  OPSTATE_INITIALIZE = 0x10;
    public static final byte  OPSTATE_CHECKPARITY = 0x20;
    public static final byte LD_OPSTATE_RECONSTRUCTION = (byte)0x40;
    /**
     * As a byte, 0xf0 is negative, but after promotion to int it becomes 0xfffffff0, so masking a
     * byte with it still keeps only that byte's top four bits.
     */
    private static final byte OPSTATE_MASK = (byte)0xf0;
    private static final byte STATE_MASK = 0x0f;
    /**
     * These codes are stored in raid and are not level numbers: RAID_3 is 0x02 and RAID_5 is 0x03.
     * isValidRAIDType accepts exactly these five codes, so RAID_UNKNOWN is rejected.
     */
    public static final byte  RAID_0 = 0x00;
    public static final byte  RAID_1 = 0x01;
    public static final byte  RAID_3 = 0x02;
    public static final byte  RAID_5 = 0x03;
    public static final byte  RAID_1_PLUS_HS = 0x04;
    public static final byte  RAID_UNKNOWN = (byte)0xff;

    /**
     * Stripe codes rise by one per doubling from 2K to 128K. isValidStripeSize accepts 0x00
     * through 0x06, and constructLogMessage uses the code as an index into STRIPE_SIZE_TEXT.
     */
    public static final byte  STRIPE_2K = 0x00;
    public static final byte  STRIPE_4K = 0x01;
    public static final byte  STRIPE_8K = 0x02;
    public static final byte  STRIPE_16K = 0x03;
    public static final byte  STRIPE_32K = 0x04;
    public static final byte  STRIPE_64K = 0x05;
    public static final byte  STRIPE_128K = 0x06;

    /**
     * Policy packs three fields: read policy in the low two bits, write in bit 2, cache in bit 3.
     * For example, 0x0D decodes as READ_NOAHEAD, WRITE_THRU and IO_DIRECT.
     */
    public static final byte  READ_AHEAD = 0x00;
    public static final byte  READ_NOAHEAD = 0x01;
    public static final byte  READ_ADAPTIVE = 0x02;
    public static final byte  WRITE_BACK = 0x00;
    public static final byte  WRITE_THRU = 0x04;
    public static final byte  IO_CACHED = 0x00;
    public static final byte  IO_DIRECT = 0x08;

    /**
     * Operation codes 0x00 through 0x0D are used by isOperationAllowed and operation; the
     * single-argument check rejects any code at or above LD_OP_COUNT.
     */
    public static final byte  OP_INITIALIZE = 0x00;
    public static final byte  OP_CHECKPARITY = 0x01;
    public static final byte  OP_CHANGEPOLICY = 0x02;
    public static final byte  OP_CHANGERAIDLEVEL = 0x03;
    public static final byte  OP_CHANGESTRIPE = 0x04;
    public static final byte  OP_CHANGECONFIG = 0x05;
    public static final byte OP_DELETEDRIVE = 0x06;
    public static final byte OP_ADDDRIVE = 0x07;
    public static final byte OP_ABORTINIT = 0x08;
    public static final byte OP_ABORTCHECK = 0x09;
    public static final byte OP_GETINITPROG = 0x0A;
    public static final byte OP_GETCHECKPROG = 0x0B;
    public static final byte OP_GETRECONSTPROG = 0x0C;
    public static final byte OP_STATE_RECONSTRUCT = 0x02;
    public static final byte OP_DELETE_LAST_LOGICAL_DRIVE = 0x0D;
    public static final byte  LD_OP_COUNT = 14;
    
    public static final byte READ_POLICY_MASK = 0x03;
    public static final byte WRITE_POLICY_MASK = 0x04;
    public static final byte CACHE_POLICY_MASK = 0x08;
    
    /**
     * These are the return values of checkIfCC_BIRunning. getOperationStateImage compares the
     * result with BI_RUNNING to pick an image while the check-parity flag is set.
     */
    public static final byte BI_RUNNING = 0x01;
    public static final byte CC_RUNNING = 0x02;
    
    /**
     * Indexed 0, 1 and 2 for initialize, check parity and reconstruction by
     * getOperationStateImage.
     */
    public static final String[] LD_OPERATION_IMAGE_TEXT = {"images/initializing.gif","images/checkingConsis.gif","images/reconstructing.gif"} ;//array for storing image text for LD
    public static final String LD_OPERATION_BI_IMAGE_TEXT = "images/bi.gif";
    
    public static final int NOT_INITIALIZE = 0;
    public static final int INITIALIZED = 1;
    public static final int INIT_IN_PROGRESS = 2;
    
    
    /**
     * next and previous find neighbours by asking the adapter for id plus or minus one.
     */
    private short id;
    private byte raid;
    private byte stripe;
    /**
     * Holds the read, write and cache bit groups described by the *_POLICY_MASK constants.
     */
    private byte policy;
    private byte state;
    /**
     * constructLogMessage reports size divided by 2048 as megabytes.
     */
    private long size;
    
    /**
     * The drive spans arrays firstArray through firstArray+spanDepth-1; checkState and
     * isInLogicalDrive walk exactly that range.
     */
    private short firstArray;
    private byte spanDepth;
    private long firstOffset;
    /**
     * One entry per spanned array, stored by setPositionInArray; both fields stay null until it is
     * called.
     */
    private long[] offsetInArray;
    private long[] blocksInArray;
    /**
     * Package-private so duplicate can rebind a clone to another adapter.
     */
    Adapter adapter;
    /**
     * Progress values are percentages read by updateProgress; a value of 100 or more clears the
     * matching operation flag.
     */
    private byte initProg;			//progress of initialization
    private byte checkProg;		//of check consistency
    private byte reconstProg;		//of reconstruction
    /**
     * The target of the pending reconstruction, recorded by setReconstructionDetails, returned by
     * getReconstructionDetails and applied when the reconstruction completes.
     */
    private byte reconstRAID;
    private byte reconstStripe;
    /**
     * The operation code that started the reconstruction; it is set to -1 once a reconstruction
     * ends.
     */
    private short reconstType;
    private short[] reconstDrives;				// array of pdIDs
    /**
     * Kept apart from reconstDrives so completion uses the drive list exactly as it was requested.
     */
    private short[] reconstOriginalDrives;		// array of pdIDs initially specified
    /**
     * Stays 0 until completion computes it; setAllParams ignores a size of 0 or less, which keeps
     * the current size.
     */
    private long reconstSize;
    
    MCCUtility m_Utility;
    
    
    /**
     * Checks that the id is below the adapter's logical-drive limit, that FirstArray+NoArrays fits
     * the array limit, and that NoArrays fits the per-drive span limit. For example, with 8 arrays
     * allowed, FirstArray 6 and NoArrays 3 gives 9 and is rejected. setAllParams is evaluated
     * last, so level, stripe, policy, state and size are assigned only after the bound checks
     * pass. Any failure throws IllegalArgumentException before id is set.
     */
    LogicalDrive(Adapter adp, short Id, byte RAIDType, long Size, short FirstArray, byte NoArrays, byte Policies, byte StripeSz, byte State)
    throws IllegalArgumentException
    {
        adapter = adp;
        if((Id >= adapter.adpCapability.getMaxLogicalDrive() || Id < 0)
        || (NoArrays + FirstArray > adapter.adpCapability.getMaxArray())
        || (NoArrays > adapter.adpCapability.getMaxArrayInLDrive())
        || !(setAllParams(RAIDType, StripeSz, State, Policies, Size)))
            throw new IllegalArgumentException();
        
        id = Id;
        firstArray = FirstArray;
        spanDepth = NoArrays;
        offsetInArray = null;
        blocksInArray = null;
        reconstRAID = 0;
        reconstStripe = 0;
        reconstType = 0;
        reconstDrives = null;
        reconstSize = 0;
        
        m_Utility=new MCCUtility();
    }
    
    public short getID()
    {
        return id;
    }
    
    /**
     * A missing neighbour makes the adapter throw ObjectNotPresentException, which becomes null,
     * so traversal ends after the last drive.
     */
    public IRAIDObject next()
    {
        try
        {
            return (adapter.getLogicalDrive((short)(getID() + 1)));
        }
        catch(ObjectNotPresentException e)
        {
            return null;
        }
    }
    /**
     * At id 0 this asks for id -1, and the resulting ObjectNotPresentException is returned as
     * null.
     */
    public IRAIDObject previous()
    {
        try
        {
            return (adapter.getLogicalDrive((short)(getID() - 1)));
        }
        catch(ObjectNotPresentException e)
        {
            return null;
        }
    }
    /**
     * The parent is the first spanned array. If it is missing, the code throws
     * RAIDInternalException, which is unchecked because it is not declared.
     */
    public IRAIDObject parent()
    {
        try
        {
            return (adapter.getArray(firstArray));
        }
        catch(ObjectNotPresentException e)
        {
            throw new RAIDInternalException(0, getID());
        }
    }
    /**
     * Always throws NotRespondingException with code 1 and never returns a value.
     */
    public boolean refresh()
    throws NotRespondingException
    {
        throw new NotRespondingException(1, getID());
    }
    
    public long getSize()
    {
        return size;
    }
    public byte getType()
    {
        return raid;
    }
    /**
     * Strips the operation flags; for example, a state of 0x41 returns 0x01 (degraded).
     */
    public byte getState()
    {
        return (byte)(state & STATE_MASK);
    }
    
    /**
     * Checks against the current state only and never contacts the adapter's firmware. A blocking
     * reason from isReconstructible ends as false instead of an exception.
     */
    public boolean isOperationAllowed(byte oper)
    throws IllegalArgumentException
    {
        // Negative byte codes pass this bound and reach the switches below, where they match no
        // case.
        if(oper >= LD_OP_COUNT) throw new IllegalArgumentException();
        else if((!((MAINRAIDKernel)(adapter.parent())).isAllAccess() || adapter.isOperationAllowed((byte)1)))
        {
            switch(oper)
            {
                case OP_GETINITPROG:
                case OP_GETCHECKPROG:
                case OP_GETRECONSTPROG: break;
                
                default:   return false;
            }
        }
        try
        {
            switch(oper)
            {
                // Initialization needs no operation flag set and an optimal state.
                case OP_INITIALIZE:if((getOperationState() == 0) && (getState() == STATE_OPTIMAL))return true;
                break;
                // A parity check needs a redundant level, so RAID_0 is excluded, plus an idle,
                // optimal drive.
                case OP_CHECKPARITY: if((getOperationState() == 0) && (getType() != RAID_0) && (getState() == STATE_OPTIMAL))
                    return true;
                    break;
                // Only a running reconstruction blocks a policy change; initialization or a parity
                // check does not.
                case OP_CHANGEPOLICY: if(((getOperationState() & LD_OPSTATE_RECONSTRUCTION) == 0)) return true;
                break;
                // In this form a RAID_0 drive is never allowed a level change. For other levels
                // the answer depends on isReconstructible.
                case OP_CHANGERAIDLEVEL: if(getType() == RAID_0)
                    break;
                    return isReconstructible();
                case OP_CHANGECONFIG: 	return ((isOperationAllowed(OP_CHANGERAIDLEVEL)) && (isOperationAllowed(OP_CHANGESTRIPE)));
                // Removing drives is considered only for redundant levels.
                case OP_DELETEDRIVE: if(getType() != RAID_0)
                    return isReconstructible();
                    break;
                // Adding drives needs the first spanned array to be below the adapter's per-array
                // drive limit.
                case OP_ADDDRIVE:
                    {
                        RAIDArray arr = (RAIDArray)parent();
                        if(arr.getPdriveCount() < adapter.adpCapability.getMaxPDriveInArray())
                            return isReconstructible();
                    }
                    break;
                // Each abort shares its test with the matching progress query: the operation's
                // flag must be set.
                case OP_ABORTINIT:
                case OP_GETINITPROG:if((getOperationState() & OPSTATE_INITIALIZE) != 0)
                    return true;
                    break;
                case OP_ABORTCHECK:
                case OP_GETCHECKPROG:if((getOperationState() & OPSTATE_CHECKPARITY) != 0)
                    return true;
                    break;
                case OP_GETRECONSTPROG: if((getOperationState() & LD_OPSTATE_RECONSTRUCTION) != 0)
                    return true;
                    break;
                // Only the highest-numbered drive (id+1 equals the count) can be deleted, and only
                // while it is idle.
                case OP_DELETE_LAST_LOGICAL_DRIVE:if((getID() + 1 == adapter.getLogicalDriveCount()) && (getOperationState() == 0))
                    return true;
                    else return false;
                default:
                    break;
            }
        }
        catch(InvalidOperationException e)
        {return false;}
        
        return false;
    }
    
    /**
     * Deleting the last drive is always refused when the request comes from the properties page.
     */
    public boolean isOperationAllowed(byte oper, boolean bFromPropertiesPage)
    throws IllegalArgumentException
    {
        if( bFromPropertiesPage && oper == OP_DELETE_LAST_LOGICAL_DRIVE )
            return false;
        
        return isOperationAllowed( oper);
    }
    
    /**
     * setChanged is required first, because Observable.notifyObservers does nothing unless the
     * object is marked changed.
     */
    public void notifyMethod(Object obj)
    {
        this.setChanged();
        this.notifyObservers(obj);
    }
    
    public byte getPolicy()
    {
        return policy;
    }
    public byte getStripeSize()
    {
        return stripe;
    }public byte getOperationState()
    {
        return (byte)(state & OPSTATE_MASK);
    }
    
    public short getSpanDepth()
    {
        return (short)spanDepth;
    }
    
    long getStartOffset()
    {
        return firstOffset;
    }
    
    
    /**
     * Validates a requested target configuration and reports refusals as InvalidOperationException
     * with a reason code, which the catch below rewraps with oper and id. For OP_CHANGESTRIPE the
     * raidType argument carries the new stripe code, matching how operation reads it. Operations
     * that only break out of the switch fall back to the single-argument check at the end.
     */
    public boolean isOperationAllowed(byte oper, byte raidType, byte stripeSize, short[] drives)
    throws InvalidOperationException, IllegalArgumentException
    {
        try
        {
            // Unlike the single-argument form, only the kernel's access mode is tested here, and a
            // refusal throws code 14 instead of returning false.
            if(!((MAINRAIDKernel)(adapter.parent())).isAllAccess())
            {
                switch(oper)
                {
                    case OP_GETINITPROG:
                    case OP_GETCHECKPROG:
                    case OP_GETRECONSTPROG: break;
                    
                    default:   throw new InvalidOperationException(14);
                }
            }
            
            // Looked up before the switch so that a missing array is turned into
            // RAIDInternalException by the catch below.
            RAIDArray arr = (RAIDArray)this.parent();
            
            switch(oper)
            {
                // RAID_0 has no parity to check, so it fails with code 7. Other levels break out
                // and fall back to the state-based check.
                case OP_CHECKPARITY:
                    if(getType() == RAID_0)
                        throw new InvalidOperationException(7);
                    break;
                case OP_CHANGERAIDLEVEL:
                    // Asking for the current level fails with code 3.
                    if(getType() == raidType)
                        throw new InvalidOperationException(3);
                    
                    switch(raidType)
                    {
                        case RAID_0: return (isReconstructible());
                        
                        // RAID_1 is accepted when the array already has exactly two drives.
                        // Otherwise new drives must be supplied, the array may hold at most two,
                        // and the total must reach two. For example, 1 existing drive plus 1 new
                        // one passes, while an array of 3 fails with code 3.
                        case RAID_1: if(arr.getPdriveCount() != 2 && (drives == null || arr.getPdriveCount() + drives.length < 2 || arr.getPdriveCount() > 2))
                            throw new InvalidOperationException(3);
                            
                            return (isReconstructible());
                        
                        // RAID_3 needs kernel support and a non-software adapter, else code 3. The
                        // current stripe must also be 128K, else code 6. It then continues into
                        // the RAID_5 checks.
                        case RAID_3: if(((MAINRAIDKernel)adapter.parent()).raid3SupportEnabled() && !(((MAINRAIDKernel)(adapter.parent())).getIfSoftRAIDAdapter(adapter.getAdapterID())))
                        	{
                            if(getStripeSize() != STRIPE_128K)
                                throw new InvalidOperationException(6);
                        	}
                        else
                            throw new InvalidOperationException(3);
                        // falls through to the RAID 5 checks
                        
                        case RAID_5: if(((MAINRAIDKernel)(adapter.parent())).getIfSoftRAIDAdapter(adapter.getAdapterID()))
                            throw new InvalidOperationException(3);
                        // RAID_5 is allowed when the drive is already RAID_3 or RAID_5, or when
                        // the new drives bring the total above two; for example, 2 existing plus 1
                        // new gives 3.
                        if(((getType() == RAID_3) || (getType() == RAID_5)) || ((drives != null) && (arr.getPdriveCount() + drives.length > 2)))
                            return (isReconstructible());
                        throw new InvalidOperationException(3);
                        
                        // Only a software RAID adapter accepts this target. From RAID_0 it needs a
                        // single-drive array and at least two new drives; from RAID_1 it needs at
                        // least one new drive.
                        case RAID_1_PLUS_HS:if(!((MAINRAIDKernel)(adapter.parent())).getIfSoftRAIDAdapter(adapter.getAdapterID()))
                            throw new InvalidOperationException(3);
                        
                        if(((getType() == RAID_1) || (getType() == RAID_0)) && (drives != null))
                        {
                            if((getType() == RAID_0) && (arr.getPdriveCount() == 1) && (drives.length >= 2) || ((getType() == RAID_1) && (drives.length >= 1)))
                                return (isReconstructible());
                        }
                        throw new InvalidOperationException(3);
                        
                        // An unknown target level throws IllegalArgumentException, which the
                        // catches below do not intercept.
                        default:	throw new IllegalArgumentException();
                    }
                // A valid stripe code throws code 4 and an invalid one throws
                // IllegalArgumentException, so this case never returns true. Callers that test a
                // differing stripe through here therefore end in an exception.
                case OP_CHANGESTRIPE: if(isValidStripeSize(raidType))
                {
                    throw new InvalidOperationException(4);
                }
                else
                    throw new IllegalArgumentException();
                // Level and stripe must each be either unchanged or individually allowed; the
                // nested stripe check throws, as described above. RAID_3 on either side requires
                // 128K for both the old and new stripe. True is returned only if something
                // actually changes.
                case OP_CHANGECONFIG: if(!((getType() == raidType) || (isOperationAllowed(OP_CHANGERAIDLEVEL, raidType, (byte)0, null))) ||
                (!((getStripeSize() == stripeSize) || (isOperationAllowed(OP_CHANGESTRIPE, stripeSize, (byte)0, null)))))
                    return false;
                else if(((getType() == RAID_3) || (raidType == RAID_3)) && ((getStripeSize() != STRIPE_128K) || (stripeSize != STRIPE_128K)))
                    throw new InvalidOperationException(6);
                else return ((getType() != raidType) || (getStripeSize() != stripeSize));
                case OP_DELETEDRIVE: if(!isOperationAllowed(oper))
                    {
                    return false;
                }
                // Exactly one drive per spanned array must be named; otherwise
                // IllegalArgumentException is thrown.
                if(drives.length != getSpanDepth()) throw new IllegalArgumentException();
                
                PhysicalDrive pdTobeDeleted = null;
                // Checks from the last drive to the first. Every drive must belong to this logical
                // drive. Physical type 1 requires an optimal state, type 2 requires a degraded
                // state, and type 3 is refused with code 9.
                for(int l = drives.length; l > 0; l--)
                {
                    pdTobeDeleted = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(drives[l-1]),
                    adapter.getTargetFromPhysId(drives[l-1]));
                    if(!isInLogicalDrive(drives[l-1])) return false;
                    if(pdTobeDeleted.getType() == 1 && getState() != STATE_OPTIMAL)
                        throw new InvalidOperationException(7);
                    if(pdTobeDeleted.getType() == 2 && getState() != STATE_DEGRADED)
                        throw new InvalidOperationException(7);
                    if(pdTobeDeleted.getType() == 3)
                        throw new InvalidOperationException(9);
                }
                // After removing drives, the only accepted target level is RAID_0.
                if(raidType != RAID_0)throw new InvalidOperationException(3);
                
                if(getStripeSize() != stripeSize)
                {
                    if(!isOperationAllowed(OP_CHANGESTRIPE, stripeSize, (byte)0, null))
                        throw new InvalidOperationException(4);
                }
                
                if((getType() == RAID_3) && (stripeSize != STRIPE_128K))
                    throw new InvalidOperationException(6);
                return true;
                    
                // New drives are shared evenly across the spanned arrays, so the count must be a
                // positive multiple of the span depth. For example, span 2 with 4 drives adds 2
                // per array; 3 drives throws IllegalArgumentException.
                case OP_ADDDRIVE:
                    if(!isOperationAllowed(oper)) return false;
                    if(drives.length < 1 || drives.length % getSpanDepth() != 0)
                        throw new IllegalArgumentException();
                    
                    // Each array gains drives.length/spanDepth drives; going over the per-array
                    // limit gives code 15.
                    if(arr.getPdriveCount() + drives.length/getSpanDepth() > adapter.adpCapability.getMaxPDriveInArray())
                        throw new InvalidOperationException(15);
                    
                    for(short pdIter = (short)drives.length; pdIter > 0; pdIter--)
                    {
                        PhysicalDrive pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(drives[pdIter-1]),
                        adapter.getTargetFromPhysId(drives[pdIter-1]));
                        // Every new drive must report state 0, and its size must be at least the
                        // array size minus free space per drive. For example, array size 1000,
                        // free 400 and 2 drives give 800, so a drive smaller than 800 gets code 8.
                        if(pd.getState() != 0)
                            throw new IllegalArgumentException();
                        RAIDArray target = (RAIDArray)this.parent();
                        if(pd.getSize() < (target.getSize() - target.getFreeSpace()/target.getPdriveCount())) throw new InvalidOperationException(8);
                    }
                    
                    // Minimum drive counts after the addition: RAID_1 needs exactly 2 and RAID_5
                    // at least 3. RAID_3 also needs kernel support and 128K as both old and new
                    // stripe, then shares the RAID_5 count.
                    switch(raidType)
                    {
                        case RAID_1: if(arr.getPdriveCount() + drives.length/getSpanDepth() != 2)
                            throw new InvalidOperationException(3);
                        break;
                        
                        case RAID_0:
                        case RAID_1_PLUS_HS:break;
                        
                        case RAID_3:if(!((MAINRAIDKernel)adapter.parent()).raid3SupportEnabled())
                            throw new InvalidOperationException(3);
                        if(!(getStripeSize() == STRIPE_128K && stripeSize == STRIPE_128K))
                            throw new InvalidOperationException(6);
                        // falls through to the RAID 5 checks
                        
                        case RAID_5:if(arr.getPdriveCount() + drives.length/getSpanDepth() < 3)
                            throw new InvalidOperationException(3);
                        break;
                        
                        default: throw new IllegalArgumentException();
                    }
                    
                    // A differing stripe goes through the OP_CHANGESTRIPE case, which throws; the
                    // resulting code 4 is rewrapped by the catch below, so false is not returned
                    // from here.
                    if(getStripeSize() != stripeSize)
                    {
                        if(!isOperationAllowed(OP_CHANGESTRIPE, stripeSize, (byte)0, null))
                            return false;
                    }
                    return true;
                default:
                    break;
            }
        }
        catch(ObjectNotPresentException e)
        {throw new RAIDInternalException(0, getID());}
        catch(InvalidOperationException e)
        {throw new InvalidOperationException(e.GetErrorCode(), (short)oper, getID());}
        
        // Check parity, policy change, initialize, aborts and progress queries are decided here by
        // the single-argument check.
        return isOperationAllowed(oper);
    }
    
    /**
     * Performs a permitted operation by sending it to the kernel, then records the new operation
     * flag. Progress queries return cached values and make no remote call. The reconstruction
     * buffer has 8 plus max-drives-per-array bytes: byte 0 is the kind (2 delete, 1 add, 0
     * otherwise), byte 1 the id, byte 2 the drive count, then the drive ids, with stripe and level
     * after the drive slots. For example, with 16 drives per array the buffer is 24 bytes, with
     * stripe at index 19 and level at 20.
     */
    public short operation(byte oper, byte raidType, byte stripeSize, short[] drives)
    throws OperationFailedException, IllegalArgumentException, InvalidOperationException
    {
        // A false answer becomes code 2; exceptions thrown by the check pass through unchanged.
        if(!isOperationAllowed(oper, raidType, stripeSize, drives))
            throw new InvalidOperationException(2, (short)oper, getID());
        
        String strMessage = "";
        int[] xfersz = new int[1];
        xfersz[0] = 0;
        short retVal = 0;
        byte[] reconstData = new byte[8 +adapter.adpCapability.getMaxPDriveInArray()];
        
        try
        {
            switch(oper)
            {
                case OP_INITIALIZE:
                    ((MAINRAIDKernel)adapter.parent()).remote_exec(11, getID(), 0, 0, 0, xfersz, null);
                    
                    // The flag is set only after remote_exec returns, so a failed request leaves
                    // the state unchanged.
                    setState(OPSTATE_INITIALIZE);
                    break;
                case OP_CHECKPARITY:
                    ((MAINRAIDKernel)adapter.parent()).remote_exec(9, getID(), 0, 0, 0, xfersz, null);
                    setState(OPSTATE_CHECKPARITY);
                    break;
                // raidType carries the new policy byte here, and only its low nibble is used.
                // Read, write and cache are each sent only if they differ, and the field is
                // updated after each call succeeds. A failure on a later group therefore leaves
                // earlier groups applied; for example, changing 0x00 to 0x0C sends write as 1 and
                // then cache as 1.
                case OP_CHANGEPOLICY:byte newPolicy = (byte)(raidType & 0x0F);
                
                if((newPolicy & READ_POLICY_MASK) != (policy & READ_POLICY_MASK))
                {
                    byte[] readPolicy = new byte[1];
                    readPolicy[0] = (byte)(newPolicy & READ_POLICY_MASK);
                    ((MAINRAIDKernel)adapter.parent()).remote_exec(38, getID(), 3, readPolicy[0], 0, xfersz, readPolicy);
                    policy = (byte)(policy & (~READ_POLICY_MASK));
                    policy |= newPolicy & READ_POLICY_MASK;
                }
                
                if((newPolicy & WRITE_POLICY_MASK) != (policy & WRITE_POLICY_MASK))
                {
                    byte[] writePolicy = new byte[1];
                    // Write and cache are sent as a 0 or 1 flag rather than as the raw mask bit.
                    writePolicy[0] = (byte)((newPolicy & WRITE_POLICY_MASK) != 0 ? 1 : 0);
                    ((MAINRAIDKernel)adapter.parent()).remote_exec(38, getID(), 1, writePolicy[0], 0, xfersz, writePolicy);
                    policy = (byte)(policy & (~WRITE_POLICY_MASK));
                    policy |= (newPolicy & WRITE_POLICY_MASK) ;
                }
                
                if((newPolicy & CACHE_POLICY_MASK) != (policy & CACHE_POLICY_MASK))
                {
                    byte[] cachePolicy = new byte[1];
                    cachePolicy[0] = (byte)((newPolicy & CACHE_POLICY_MASK) != 0 ? 1 : 0);
                    ((MAINRAIDKernel)adapter.parent()).remote_exec(38, getID(), 2, cachePolicy[0], 0, xfersz, cachePolicy);
                    policy = (byte)(policy & (~CACHE_POLICY_MASK));
                    policy |= (newPolicy & CACHE_POLICY_MASK);
                }
                break;
                
                // A level change keeps the current stripe, and a stripe change moves its stripe
                // code out of raidType and keeps the current level. Both then fall through into
                // the shared reconstruction request.
                case OP_CHANGERAIDLEVEL: stripeSize = getStripeSize();
                case OP_CHANGESTRIPE:if(oper == OP_CHANGESTRIPE)
                {
                    stripeSize = raidType;
                    raidType = getType();
                }
                
                case OP_CHANGECONFIG:case OP_DELETEDRIVE:case OP_ADDDRIVE:
                xfersz[0] =8 + adapter.adpCapability.getMaxPDriveInArray();
                reconstData[0] = (byte)((oper == OP_DELETEDRIVE) ? 2 : ((oper == OP_ADDDRIVE) ? 1 : 0));
		reconstData[1] = (byte)getID();
		reconstData[2] = 0;
		reconstData[3] = 0;
		// Stripe and level go just past the drive slots and are converted with FW.LD_KernelToFw
		// before being sent.
		reconstData[3 +adapter.adpCapability.getMaxPDriveInArray()] = FW.LD_KernelToFw((byte)2, stripeSize);
		reconstData[4 +adapter.adpCapability.getMaxPDriveInArray()] = FW.LD_KernelToFw((byte)0, raidType);
                if(oper == OP_ADDDRIVE || oper == OP_DELETEDRIVE)
                {
                    // The drive count and each drive id are truncated to a byte.
                    reconstData[2] = (byte)(drives.length);
                    
                    for(int i = 0; i < drives.length; i++)
                    {
                        reconstData[3+i] = (byte)drives[i];
                    }
                }
                ((MAINRAIDKernel)adapter.parent()).remote_exec(96, getID(), 0, 0, 8+adapter.adpCapability.getMaxPDriveInArray(), xfersz, reconstData);
                // Records the target and sets the reconstruction flag, then adjusts free space in
                // all arrays. updateProgress later polls this flag.
                setReconstructionDetails((short)oper, raidType, stripeSize, drives);
                setState(LD_OPSTATE_RECONSTRUCTION);
                break;
                
                // Both aborts clear their flag only after the kernel call succeeds.
                case OP_ABORTINIT:
		((MAINRAIDKernel)adapter.parent()).remote_exec(43, getID(), 0, 0, 0, xfersz, null);
                resetOperationState(OPSTATE_INITIALIZE);
                break;
                
		case OP_ABORTCHECK:
		((MAINRAIDKernel)adapter.parent()).remote_exec(41, getID(), 0, 0, 0, xfersz, null);
	        resetOperationState(OPSTATE_CHECKPARITY);
	        break;
                
                // These values are whatever updateProgress last stored.
                case OP_GETINITPROG: retVal=initProg;break;
                
                case OP_GETCHECKPROG: retVal=checkProg;break;
                
                case OP_GETRECONSTPROG: retVal=(short)reconstProg;break;
                
                // Removes the drive through the adapter and writes a log entry naming its id.
                case OP_DELETE_LAST_LOGICAL_DRIVE: adapter.delLastLogicalDrive();
                strMessage = String.valueOf((new StringBuffer("Logical Drive ").append(getID()).append(" deleted.")));
                updateLog(1073741966, strMessage); 
                    break;
                default:
                    break;
            }
        }
        catch(OperationFailedException e)
        {
            // Kernel error 21 is reported as code 8, keeping its data; any other failure is
            // rethrown as is.
            if(e.GetErrorCode() == 21)
                throw new OperationFailedException(8, (short)oper, getID(), e.GetData());
            
            throw e;
        }
        return retVal;
    }
    
    /**
     * Polls reconstruction, then initialization, then parity check, but only for operations whose
     * flag is set. It notifies code 32 when a value changes and returns true if any polled
     * operation is still below 100. Reaching 100 or failing clears the flag; for reconstruction,
     * clearing also applies or discards the target through setReconstructionDetails. The prog
     * buffer is shared: reconstruction reads 1 byte, the others 4 bytes combined by
     * FW.byteArrayToInt and truncated to a byte.
     */
    public boolean updateProgress()
    throws  OperationFailedException
    {
        boolean retVal = false;
        byte[] prog = new byte[4];
        int[] xfersz = new int[1];
        
        if((getOperationState() & LD_OPSTATE_RECONSTRUCTION) != 0)
        {
            try
            {
                xfersz[0] = 0;
                ((MAINRAIDKernel)adapter.parent()).remote_exec(97, getID(), 0, 0, 1, xfersz, prog);
                if(reconstProg != prog[0])
                {
                    reconstProg = (byte)prog[0];
                    notifyMethod(new NotifyObject((byte)32));
                }
                if(reconstProg >= 100)
                    resetOperationState(LD_OPSTATE_RECONSTRUCTION);
                else
                    retVal = true;
            }
            catch(OperationFailedException e)
            {
                // reconstType is read before the flag is cleared, because clearing resets it to
                // -1. If the flag is already gone, the empty catch leaves oper at 0.
                short oper = 0;
                
                try
                {
                    oper = getReconstructionDetails(null, null, null, null);
                }
                catch(InvalidOperationException ex)
                {}
                resetOperationState(LD_OPSTATE_RECONSTRUCTION);
                // Error 21 is mapped by its data: 1 gives 13, 2 gives 14, anything else gives 12.
                if(e.GetErrorCode() == 21)
                {
                    int failType;
                    
                    failType = 12;
                    if(e.GetData() ==1)       failType = 13;
                    else if(e.GetData() ==2)  failType = 14;
                    throw new OperationFailedException(failType, oper, getID(), e.GetData());
                }
                
                throw e;
            }
        }
        if((getOperationState() & OPSTATE_INITIALIZE) != 0)
        {
            try
            {
                xfersz[0] = 0;
                ((MAINRAIDKernel)adapter.parent()).remote_exec(27, getID(), 0, 0, 4, xfersz, prog);
                if(initProg != (byte)FW.byteArrayToInt(prog))
                {
                    initProg = (byte)FW.byteArrayToInt(prog);
                    notifyMethod(new NotifyObject((byte)32));
                }
                
                if(initProg >= 100)
                {
                    resetOperationState(OPSTATE_INITIALIZE);
                }
                else
                    retVal = true;
            }
            catch(OperationFailedException e)
            {
                // Any failure clears the initialize flag before the error is reported; error 21
                // becomes code 12.
                resetOperationState(OPSTATE_INITIALIZE);
                if(e.GetErrorCode() == 21)
                    throw new OperationFailedException(12, (short)OP_INITIALIZE, getID(), e.GetData());
                
                throw e;
            }
        }
        
        if((getOperationState() & OPSTATE_CHECKPARITY) != 0)
        {
            try
            {
                xfersz[0] = 0;
                ((MAINRAIDKernel)adapter.parent()).remote_exec(25, getID(), 0, 0, 4, xfersz, prog);
                if(checkProg != (byte)FW.byteArrayToInt(prog))
                {
                    checkProg = (byte)FW.byteArrayToInt(prog);
                    notifyMethod(new NotifyObject((byte)32));
                }
                
                if(checkProg >= 100)
                {
                    resetOperationState(OPSTATE_CHECKPARITY);
                }
                else
                    retVal = true;
            }
            catch(OperationFailedException e)
            {
                // Error 21 data 1 gives 15, data 3 gives 16, and anything else gives 12.
                resetOperationState(OPSTATE_CHECKPARITY);
                if(e.GetErrorCode() == 21)
                {
                    int failType;
                    failType = 12;
                    if(e.GetData() ==1)failType = 15;
                    else if(e.GetData() ==3) failType = 16;
                    throw new OperationFailedException(failType, (short)OP_CHECKPARITY, getID(), e.GetData());
                }
                throw e;
            }
        }
        return retVal;
    }
    
    
    /**
     * Has two modes. A value with no flag bits replaces the health nibble, keeps the current flags
     * and notifies code 64. A value with flag bits ORs them in and ignores its health bits. It
     * returns false only when the flag bits equal the current flag nibble; for example, state 0x20
     * with setState(0x40) becomes 0x60, and setState(0x20) on 0x20 returns false.
     */
    boolean setState(byte State)
    {
        if((State & OPSTATE_MASK) == 0)
        {
            state = (byte)((State & STATE_MASK) | getOperationState());
            notifyMethod(new NotifyObject((byte)64));
            return true;
        }
        else if(getOperationState() != (State & OPSTATE_MASK))
        {
            state |= (State & OPSTATE_MASK);
            notifyMethod(new NotifyObject((byte)16));
            return true;
        }
        return false;
    }
    
    /**
     * Clears only the given flag bits, and only if one of them is set. For reconstruction the bit
     * is cleared before setReconstructionDetails(-1, ...) runs. That method calls back into this
     * one, and the callback returns false instead of repeating.
     */
    boolean resetOperationState(byte State)
    {
        if((getOperationState() & State) != 0)
        {
            state &= ~(State & OPSTATE_MASK);
            notifyMethod(new NotifyObject((byte)16));
            if((State & LD_OPSTATE_RECONSTRUCTION) != 0)
                setReconstructionDetails((short)-1, (byte)0, (byte)0, null);
            return true;
        }
        return false;
    }
    
    /**
     * Counts drives not in state 1 within each spanned array and keeps the highest count. More
     * than one anywhere, or any at all on RAID_0, means failed; exactly one means degraded; none
     * means optimal. For example, spanned arrays with 0 and 1 such drives give 1, which is
     * degraded, or failed on RAID_0.
     */
    void checkState()
    {
        try
        {
            int maxFailedDrive = 0;
            for(int i = getSpanDepth(); i > 0; i--)
            {
                RAIDArray arr = adapter.getArray((short)(firstArray+i-1));
                
                int failedDrive = 0;
                // Each array's drives are walked from its first drive id through nextInArray until
                // null.
                for(PhysicalDrive pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(arr.getPdrive((short)0)),
                adapter.getTargetFromPhysId(arr.getPdrive((short)0)));
                pd != null; pd = pd.nextInArray())
                {
                    if(pd.getState() != 1)
                        failedDrive++;
                }
                maxFailedDrive = Math.max(maxFailedDrive, failedDrive);
            }
            if(maxFailedDrive > 1 || (getType() == RAID_0 && maxFailedDrive > 0))
                setState(STATE_FAILED);
            else if(maxFailedDrive == 1)
                setState(STATE_DEGRADED);
            else setState(STATE_OPTIMAL);
        }
        catch(ObjectNotPresentException e)
        {throw new RAIDInternalException(0, getID());}
    }
    
    /**
     * Returns true or throws the first blocking reason. Code 9 covers a running operation, a span
     * over one array, or an array shared with another logical drive. Code 7 means failed, code 6
     * means RAID_3 without a 128K stripe, and code 13 means another drive on the adapter is
     * already reconstructing.
     */
    private boolean isReconstructible()
    throws InvalidOperationException
    {
        try
        {
            if(!(getOperationState() == 0 && getSpanDepth() <= 1 && ((RAIDArray)this.parent()).getLdriveCount() <= 1))
            {
                
                throw new InvalidOperationException(9, getID());
            }
            else if(getState() == STATE_FAILED)
                throw new InvalidOperationException(7, getID());
            else if(getType() == RAID_3 && getStripeSize() != STRIPE_128K)
                throw new InvalidOperationException(6, getID());
            else
            {
                // no other logical drive on the adapter may be reconstructing
                for(int i = adapter.getLogicalDriveCount(); i > 0; i--)
                {
                    if(((adapter.getLogicalDrive((short)(i-1))).getOperationState() & LD_OPSTATE_RECONSTRUCTION) != 0)
                        throw new InvalidOperationException(13, getID());
                }
                return true;
            }
        }
        catch(ObjectNotPresentException e)
        {throw new RAIDInternalException(0, getID());}
    }
    static boolean isValidRAIDType(byte RAIDType)
    {
        if((RAIDType != RAID_0) && (RAIDType != RAID_1) && (RAIDType != RAID_3) &&
        (RAIDType != RAID_5) && (RAIDType != RAID_1_PLUS_HS))
            return false;
        else return true;
    }
    
    static boolean isValidStripeSize(byte stripeSz)
    {
        switch(stripeSz)
        {
            case STRIPE_2K:
            case STRIPE_4K:
            case STRIPE_8K:
            case STRIPE_16K:
            case STRIPE_32K:
            case STRIPE_64K:
            case STRIPE_128K: return true;
            
            default:return false;
        }
    }
    
    /**
     * Searches every drive chain of every spanned array for pid. Any RAIDException from a lookup
     * becomes RAIDInternalException.
     */
    public boolean isInLogicalDrive(short pid)
    {
        try
        {
            short arrIndex = 0;
            for(arrIndex = getSpanDepth(); arrIndex > 0; arrIndex--)
            {
                RAIDArray currArray = adapter.getArray((short)(firstArray+arrIndex-1));
                for(PhysicalDrive pd = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(currArray.getPdrive((short)0)),
                adapter.getTargetFromPhysId(currArray.getPdrive((short)0)));
                pd != null; pd = pd.nextInArray())
                {
                    if(pd.getID() == pid)
                        return true;
                }
            }
            return false;
        }
        catch(RAIDException e)
        {throw new RAIDInternalException(0, getID());}
    }
    
    /**
     * Each output is a one-element array that is skipped when null. The drive list is filled only
     * for add or delete, and leftover slots get -1; for example, recorded drives {3,5} into a
     * length-4 array give {3,5,-1,-1}. Returns the operation code that started the reconstruction,
     * or throws code 9 when none is running.
     */
    public short getReconstructionDetails(byte[] targetRAID, byte[] targetStripe, long[] targetSize, short[] drives)
    throws InvalidOperationException
    {
        if((getOperationState() & LD_OPSTATE_RECONSTRUCTION) == 0)
            throw new InvalidOperationException(9, (short)OP_GETRECONSTPROG, getID());
        
        if(targetRAID != null) targetRAID[0] = reconstRAID;
        if(targetStripe != null) targetStripe[0] = reconstStripe;
        if(targetSize != null) targetSize[0] = reconstSize;
        if(drives != null && ((reconstType == OP_ADDDRIVE) || (reconstType == OP_DELETEDRIVE)))
        {
            for(int i = 0; i < drives.length; i++)
            {
                if(i < reconstDrives.length) drives[i] = reconstDrives[i];
                else drives[i] = -1;
            }
        }
        return reconstType;
    }
    

    
    /**
     * With opcode -1 this ends the reconstruction; any other opcode records a new target and sets
     * the flag. Both paths finish by recomputing free space in all arrays. A
     * NotRespondingException from adapter.refresh is ignored.
     */
    void setReconstructionDetails(short opcode, byte targetRAID, byte targetStripe, short[] drives)
    {
        try
        {
            int i = 0;
            
            // opcode -1 ends the current reconstruction
            if(opcode == -1)
            {
                // Progress below 100 means the reconstruction did not complete. The target is
                // discarded and, unless the drive failed, the adapter is refreshed.
                if(reconstProg < 100 )
                {
                    if(getState() != STATE_FAILED)
                    {
                        adapter.refresh();
                    }
                }
                else
                {
                    drives = reconstOriginalDrives;
                    
                    switch(reconstType)
                    {
                        // Size changes only when the level changes: it is recomputed from the raw
                        // size, and a non-RAID_0 target loses one drive's share. For example,
                        // RAID_0 size 2000 on 3 drives becomes 2000 - 2000/3 = 1334 for RAID_5.
                        // With no level change reconstSize stays 0, and the current size is kept.
                        case OP_CHANGERAIDLEVEL: case OP_CHANGECONFIG:
                            reconstDrives = null;
                        if(getType() != reconstRAID)
                        {
                            reconstSize = LogicalDrive.UNRAIDED_SIZE(this, (RAIDArray)parent());
                            if (reconstRAID !=(byte) 0)
                                reconstSize -= (reconstSize / ((RAIDArray)parent()).getPdriveCount());
                        }
                        break;
                        
                        // Per-drive share is the raw size divided by the current drive count; for
                        // example, raw 3000 on 3 drives gives 1000. The removed drives are spread
                        // round-robin: index i goes to array firstArray + i % spanDepth, so with
                        // span 2 the drives at indexes 0 and 2 go to firstArray. The share is then
                        // multiplied by the drive count read after the array operations, minus one
                        // for redundant targets.
                        case OP_DELETEDRIVE: i = drives.length;
                        reconstDrives = new short[i];
                        for(; i > 0; i--)
                        {
                            reconstDrives[i-1] = drives [i-1];
                        }
                        reconstSize = LogicalDrive.UNRAIDED_SIZE(this, (RAIDArray)parent())/((RAIDArray)parent()).getPdriveCount();
                        for(i = reconstDrives.length; i > 0; i--)
                        {
                            adapter.getArray((short)(firstArray + (i-1)%getSpanDepth()))
                            	.operation((byte)1, reconstDrives[i-1], 0L);
                        }
                        if(reconstRAID == (byte)RAID_0)
                        {
                            reconstSize = reconstSize * ((RAIDArray)parent()).getPdriveCount();
                        }
                        else
                        {
                            reconstSize = reconstSize * (((RAIDArray)parent()).getPdriveCount() - 1);
                        }
                        
                        break;
                        
                        // Mirrors the delete case, but each array is passed operation code 0 for
                        // its share of the new drives before the size is rebuilt from the new
                        // count.
                        case OP_ADDDRIVE: i = drives.length;
                        reconstDrives = new short[i];
                        for(;i > 0; i--)
                        {
                            reconstDrives[i-1] = drives [i-1];
                        }
                        reconstSize = LogicalDrive.UNRAIDED_SIZE(this, (RAIDArray)parent())/((RAIDArray)parent()).getPdriveCount();
                        
                        for(i = reconstDrives.length; (i > 0); i--)
                        {
                            adapter.getArray((short)((i-1)%getSpanDepth()+firstArray))
                            	.operation((byte)0, reconstDrives[i-1], 0L);
                        }
                        
                        if(reconstRAID == RAID_0)
                        {
                            reconstSize = reconstSize * (((RAIDArray)parent()).getPdriveCount());
                        }
                        else
                        {
                            reconstSize = reconstSize * (((RAIDArray)parent()).getPdriveCount() - 1);
                        }
                        
                        break;
                        default:reconstDrives = null; reconstSize = getSize();
                        
                        break;
                        
                    }
                    // Applies the target level and stripe, sets the state byte to 0 (optimal with
                    // no flags) and keeps the policy. If the target fails validation, setAllParams
                    // returns false and nothing changes.
                    setAllParams(reconstRAID, reconstStripe, (byte)0, (byte)this.getPolicy(), reconstSize);
                    
                }
                reconstRAID = 0;
                reconstStripe = 0;
                reconstType = -1;
                reconstProg = 0;
                reconstSize = 0;
                // When reached through resetOperationState the flag is already clear, so this call
                // does nothing.
                resetOperationState(LD_OPSTATE_RECONSTRUCTION);
                
            }
            else
            {
                reconstRAID = targetRAID;
                reconstStripe = targetStripe;
                reconstType = opcode;
                reconstProg = 0;
                // Both fields refer to the caller's array rather than a copy.
                reconstOriginalDrives = drives;
                reconstDrives = drives;
                setState(LD_OPSTATE_RECONSTRUCTION);
            }
            RAIDArray.adjustAllArrayFreeSize(adapter);
        }
        catch(ObjectNotPresentException e)
        {throw new RAIDInternalException(0, getID());}
        catch(NotRespondingException e){}
    }
    
    /**
     * Accepts health values 0 to 2 in the low nibble and stores flag bits in State unchanged. A
     * Size of zero or less keeps the current size. Notifies code 3 on success and changes nothing
     * on failure.
     */
    boolean setAllParams(byte RAIDType, byte StripeSz, byte State, byte Policies, long Size)
    {
        if(isValidRAIDType(RAIDType) && isValidStripeSize(StripeSz) && (((State & STATE_MASK) == STATE_OPTIMAL) || ((State & STATE_MASK) == STATE_DEGRADED) || ((State & STATE_MASK) == STATE_FAILED)))
        {
            raid = RAIDType;
            stripe = StripeSz;
            policy = Policies;
            state = State;
            if(Size > 0) size = Size;
            notifyMethod(new NotifyObject((byte)3));
            return true;
        }
        else return false;
    }
    
    /**
     * Both arrays must have one entry per spanned array and are stored by reference.
     */
    boolean setPositionInArray(long[] startOffset, long[] cntBlock)
    {
        if(startOffset.length != getSpanDepth() || cntBlock.length != getSpanDepth()) return false;
        else
        {
            offsetInArray = startOffset;
            blocksInArray = cntBlock;
            return true;
        }
    }
    
    /**
     * Copies the stored positions into the caller's arrays, so setPositionInArray must have been
     * called first; until then both fields are null.
     */
    boolean getPositionInArray(long[] startOffset, long[] cntBlock)
    {
        if(startOffset.length != getSpanDepth() || cntBlock.length != getSpanDepth()) return false;
        else
        {
            for(int arrIndex = 0; arrIndex < startOffset.length; arrIndex++)
            {
                startOffset[arrIndex] = offsetInArray[arrIndex];
                cntBlock[arrIndex] = blocksInArray[arrIndex];
            }
            return true;
        }
    }
    
    /**
     * For any level other than RAID_0 the size is scaled by n/(n-1), where n is the array's drive
     * count; for example, 2000 on 3 drives gives 3000. RAID_0 returns the size unchanged.
     */
    static long UNRAIDED_SIZE(LogicalDrive ld, RAIDArray arr)
    {
        long unRAIDSize = ld.getSize();
        if(ld.getType() !=(byte)0)
        {
            unRAIDSize = (unRAIDSize * arr.getPdriveCount())/(arr.getPdriveCount() - 1);
        }
        return unRAIDSize;
    }
    
    LogicalDrive duplicate(Adapter newAdapter)
    throws CloneNotSupportedException
    {
        // Object.clone copies fields shallowly, so the offset, block and reconstruction arrays are
        // shared with this drive.
        LogicalDrive newLD = (LogicalDrive)(this.clone());
        newLD.deleteObservers();
        newLD.adapter = newAdapter;
        return newLD;
    }
    
    
    /**
     * The switch tests the whole flag nibble, so combined flags such as 0x60 match no case and
     * give an empty name. The check-parity case makes a kernel call through checkIfCC_BIRunning
     * every time.
     */
    public String getOperationStateImage()
    {
        String strImageName = "";
        switch(getOperationState())
        {
            case OPSTATE_INITIALIZE:
                strImageName = LD_OPERATION_IMAGE_TEXT[0];
                break;
            
            case OPSTATE_CHECKPARITY:
                if ( checkIfCC_BIRunning() == BI_RUNNING )
                    strImageName = LD_OPERATION_BI_IMAGE_TEXT;
                else
                    strImageName = LD_OPERATION_IMAGE_TEXT[1];
                break;
            
            case LD_OPSTATE_RECONSTRUCTION:
                strImageName = LD_OPERATION_IMAGE_TEXT[2];
                break;
            default:
                break;
        } //end switch
        
        return strImageName;
    }

    public String constructLogMessage()
    {
        // Builds an HTML fragment. The state, level and stripe codes index the display-text
        // arrays, and size/2048 is shown as MB; for example, 4096000 shows as 2000 MB.
        String strLogMessage = String.valueOf((new StringBuffer("<b>  Adapter ").append(this.adapter.getID()).append(" LD ID ")));
        int nPolicy = 0;
        String strPolicy = "";

        
        strLogMessage += " ";
        strLogMessage += this.getID();
        strLogMessage += String.valueOf((new StringBuffer(" </b><BR><font color=blue>State : </font>").append(LD_STATE_TEXT[this.getState()])));
        strLogMessage += String.valueOf((new StringBuffer("<font color=blue> Size : </font>").append(this.getSize() / 2048).append(" MB")));
        strLogMessage += "<font color=blue> RAID Level : </font>";
        strLogMessage += RAID_LEVEL_TEXT[this.getType()];
        strLogMessage += "<font color=blue> Stripe Size : </font>";
        strLogMessage += STRIPE_SIZE_TEXT[this.getStripeSize()];
        // Starts here for Cache policy 
        nPolicy= this.getPolicy();
        // The cache bit is either 0 or 8, matching the two cases.
        switch((nPolicy & CACHE_POLICY_MASK))
        {
            case IO_CACHED :
                strPolicy = "Cached I/O";
                break;
                
            case IO_DIRECT :
                strPolicy = "Direct I/O";
                break;
            default:
                break;
        }
        strLogMessage += String.valueOf((new StringBuffer(" <BR><font color=blue> Cache policy : </font>").append(strPolicy)));
        // Ends here for Cache policy
        strPolicy = "";
        // Starts here for Read policy
        switch((nPolicy & READ_POLICY_MASK))
        {
            case READ_AHEAD :
                strPolicy = "Read Ahead";
                break;
                
            case READ_NOAHEAD :
                strPolicy = "No Read Ahead";
                break;
                
            case READ_ADAPTIVE :
                strPolicy = "Read Adaptive";
                break;
            
            default:
                break;
        }
        strLogMessage += " <font color=blue> Read policy : </font>";
        strLogMessage += strPolicy;
        
        strPolicy = "";
        // Starts here for Write policy
        switch((nPolicy & WRITE_POLICY_MASK))
        {
            case WRITE_BACK :
                strPolicy = "Write Back";
                break;
                
            case WRITE_THRU :
                strPolicy = "Write Thru";
                break;
            
            
            default:
                break;
        }
        strLogMessage += " <font color=blue> Write policy : </font>";
        strLogMessage += strPolicy;

        // Ends here for Write policy
        strLogMessage += String.valueOf((new StringBuffer(" <br><font color=blue> Span Depth : </font>").append(this.getSpanDepth())));

        // The adapter returns the member drive ids as strings. An entry that fails to parse
        // becomes -1 and is left out of the message.
        ArrayList arrPDList = this.adapter.listofPDForLd(this.adapter.getLDObj(this.getID()));
        int nCountPD = arrPDList.size();
        int nPD = 0;
        short nPDId = -1;
        strLogMessage += "<BR><b>Component Physical Drive(s) : </b><BR>";
        for(nPD = 0; nPD < nCountPD; nPD++)
        {
            try
            {
                nPDId = (short)Integer.parseInt( (String) arrPDList.get(nPD) );
            }
            catch(Exception e)
            {
                nPDId = -1;
            }
            if(nPDId  != -1)
            {
                strLogMessage += this.adapter.getPDObj( nPDId ).constructPDLogMessage();
            }
        }

        return (strLogMessage);
    }
    
    public void updateLog(int nType, String strMessage)
    {
        // Writes through the static MCCUtility.WriteLog, passing the adapter's kernel.
        MCCUtility.WriteLog(nType,strMessage , (MAINRAIDKernel)this.adapter.parent());
        
    }   //end updateLog
    
    /**
     * Any failure, or a nonzero kernel result, gives CC_RUNNING. Otherwise the drive's bit is read
     * from a 5-byte bitmap: bit ldID%8 of byte ldID/8. For example, id 10 tests mask 0x04 in byte
     * 1. An id of 40 or more indexes past the bitmap, and the inner catch turns that into
     * CC_RUNNING.
     */
    public byte checkIfCC_BIRunning( )
    {
        byte[] byteArray = new byte[5];
        long lResult = -1;
        try{
            
            lResult = fireCC_BIRunning( byteArray );
        }catch(Exception e)
        {
            return ( CC_RUNNING );
        }
        
        short ldID = getID();
        
        try{
            // one bit per logical drive marks a running background initialization
            if (lResult == 0 )
            {
                if (( byteArray[ldID/8] & (1 <<( ldID % 8))) != 0)
                {
                    return  ( BI_RUNNING );
                }
                else
                {
                    return ( CC_RUNNING );
                }
            }
            else
            {
                return ( CC_RUNNING );
            }
        }catch(Exception ex){}
        
        return ( CC_RUNNING );
        
    }

    
    // queries which logical drives are running background initialization
    long fireCC_BIRunning(byte[] byteArray) throws OperationFailedException
    {
        // Asks the kernel for 5 bytes into byteArray and returns its result; the caller treats 0
        // as success.
        long lResult = -1;
        int[] xfersz = new int[1];
        xfersz[0] = 5;
        
        lResult =((MAINRAIDKernel)adapter.parent()).remote_exec(164, 19, getID(), 0, 5, xfersz, byteArray);
        return ( lResult );
    }

    /**
     * Returns the ID of the adapter owning this logical drive.
     *
     * @return short
     */
     public short getAdapterID(){
         // Reads the id from the adapter reference, which duplicate may have rebound.
         return this.adapter.getID();
     }


}
