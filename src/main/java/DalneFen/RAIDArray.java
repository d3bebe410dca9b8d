package DalneFen;

import java.util.Observable;

/**
 * This object represents all the physical drives grouped within a RAID Array.
 * One or more Logical Drives can be created within this object. Striping and
 * hot-spare management takes place within this object.
 */
public final class RAIDArray extends Observable implements IRAIDObject,
		Cloneable {
	/**
	 * Operation codes accepted by operation(); any other value makes it return 0.
	 * RAIDARRAY_OP_COUNT is the number of codes.
	 */
	final static byte OP_ADDPDRIVE = (byte) 0;
	final static byte OP_DELPDRIVE = (byte) 1;
	final static byte OP_ADDLDRIVE = (byte) 2;
	final static byte OP_DELLDRIVE = (byte) 3;
	final static byte OP_ADDDEDHSP = (byte) 4;
	final static byte OP_DELDEDHSP = (byte) 5;
	private final static byte RAIDARRAY_OP_COUNT = 6;

	/**
	 * Sentinel for "no drive". It is also passed as an operand meaning "the current one", and to
	 * setFreeOffset meaning "recompute from the last logical drive".
	 */
	public final static short DRIVE_NONE = (short) -1;

	Adapter adapter;
	private short id; // Array ID.
	private short pdriveCnt; // number of Physical Drives in this.
	private short ldriveCnt; // number of Logical Drives in this.
	private short dedicatedHSP; // ID of the Dedicated Hotspare if any,
								// default -1.
	private short pdrives[];
	private short firstLdrive; // First Logical Drive in this.
	private long freeOffset; // offset from which capacity is unused.

	/**
	 * Rejects IDs at or above the adapter's array limit. pdrives is sized once to the per-array
	 * drive limit, so pdriveCnt can never exceed it.
	 */
	RAIDArray(Adapter adp, short ID) throws IllegalArgumentException 
	{
		adapter = adp;
		if (ID >= adapter.adpCapability.getMaxArray()) 
		{
			throw new IllegalArgumentException();
		}
		id = ID;
		pdriveCnt = (short) 0;
		ldriveCnt = (short) 0;
		dedicatedHSP = RAIDArray.DRIVE_NONE;
		pdrives = new short[adapter.adpCapability.getMaxPDriveInArray()];
		firstLdrive = RAIDArray.DRIVE_NONE;
		freeOffset = 0;

	}

	/**
	 * Returns the Array ID of this.
	 * 
	 * @return The Array ID of this.
	 */
	public short getID() 
	{
		return id;
	}

	/**
	 * Returns the Array present in next Array slot.
	 * 
	 * @return The Array present in next Array slot.
	 */
	public IRAIDObject next() 
	{
		// Returns null when no array exists in the adjacent slot, which ends walks such as
		// adjustAllArrayFreeSize.
		try 
		{
			return adapter.getArray((short) (id + 1));
		} 
		catch (ObjectNotPresentException e) 
		{
			return null;
		}
	}

	/**
	 * Returns the Array present in previous Array slot.
	 * 
	 * @return The Array present in previous Array slot.
	 */
	public IRAIDObject previous() 
	{
		try 
		{
			return adapter.getArray((short) (id - 1));
		} 
		catch (ObjectNotPresentException e) 
		{
			return null;
		}
	}

	/**
	 * Returns the Adapter to which this belongs.
	 * 
	 * @return The Adapter to which this belongs.
	 */
	public IRAIDObject parent() 
	{
		return adapter;
	}

	/**
	 * Causes a refresh of the this from the controller FW.
	 * 
	 * @return true if refresh succeeded, false otherwise.
	 */
	public boolean refresh() throws NotRespondingException 
	{
		try {
			if (getPdriveCount() == 0) // No Underlying physical drive
				return false;
			// Only the first member is looked up by ID; the rest are reached through nextInArray
			// until it returns null.
			PhysicalDrive pd = adapter
					.getPhysicalDrive(adapter.getChannelFromPhysId(getPdrive((short) 0)),
							adapter.getTargetFromPhysId(getPdrive((short) 0)));
			while (pd != null) {
				pd.refresh(); // Triggers refresh of entire array
				pd = pd.nextInArray();
			}
			return true;
		} catch (ObjectNotPresentException e) {
			// A missing member means this array's list and the adapter disagree, so it surfaces as
			// an unchecked internal error.
			throw new RAIDInternalException(RAIDInternalException.DATA_INCONSISTENCY,
					getID());
		}
	}

	/**
	 * Returns the total size of this.
	 * 
	 * @return The total size of this.
	 */
	public long getSize() 
	{
		try {
			if (getPdriveCount() == 0) // No Underlying physical drive
				return 0;
			// Usable capacity per drive is the smallest member, e.g. members of 100, 80 and 120
			// give 80. A member reporting 0 does not fix the minimum, because the next size
			// replaces it.
			long minSize = 0;
			PhysicalDrive pd = adapter
					.getPhysicalDrive(adapter.getChannelFromPhysId(getPdrive((short) 0)),
							adapter.getTargetFromPhysId(getPdrive((short) 0)));
			while (pd != null) {
				if (minSize == 0)
					minSize = pd.getSize();
				else
					minSize = Math.min(minSize, pd.getSize());
				pd = pd.nextInArray();
			}
			return minSize;
		} catch (ObjectNotPresentException e) {
			throw new RAIDInternalException(RAIDInternalException.DATA_INCONSISTENCY,
					getID());
		}
	}

	/**
	 * Returns the Type of this.
	 * 
	 * @return The Type of this.
	 */
	public byte getType() 
	{
		return (byte) 0;
	}

	/**
	 * Returns the state of this.
	 * 
	 * @return The state of this.
	 */
	public byte getState() 
	{
		return (byte) 0;
	}

	/**
	 * Returns true if the operation specified by <i>oper</i> is allowed on this.
	 * 
	 * @param oper
	 *            An unsigned byte defining one of the Operations on this.
	 * @return true if the operation specified by <i>oper</i> is allowed on
	 *         this.
	 * @throws IllegalArgumentException
	 */
	public boolean isOperationAllowed(byte oper) throws IllegalArgumentException 
	{
		throw new IllegalArgumentException();
	}

	/**
	 * Notifies the observer about the <i>obj</i>.
	 * 
	 * @param obj
	 *            A NotifyObject type.
	 */
	public void notifyMethod(Object obj) 
	{
		setChanged();
		notifyObservers(obj);
	}

	/**
	 * Returns the number of Physical Drives configured in this.
	 * 
	 * @return The number of Physical Drives configured in this.
	 */
	public short getPdriveCount() 
	{
		return pdriveCnt;
	}

	/**
	 * Returns the Unique Physical Drive ID of Physical Drive at index <i>index</i> within this.
	 * 
	 * @param index
	 *            A number less than number of Physical Drives in this.
	 * @return The Unique Physical Drive ID of Physical Drive at index
	 *         <i>index</i> within this.
	 * @throws ObjectNotPresentException
	 *             If this doesn't have a Physical Drive at index <i>index</i>
	 *             is accessed.
	 */
	public short getPdrive(short index) throws ObjectNotPresentException 
	{
		if (index >= getPdriveCount())
			throw new ObjectNotPresentException(0, index);
		return pdrives[index];
	}

	/**
	 * Returns the index within this at which the Physical Drive specified by
	 * <i>pID</i> is present.
	 * 
	 * @param pID
	 *            A short to identify the Physical Drive in this.
	 * @return The index within this at which the Physical Drive specified by
	 *         <i>pID</i> is present.
	 * @throws ObjectNotPresentException
	 *             If this doesn't have a Physical Drive at identified by
	 *             <i>pID</i> is accessed.
	 */
	public byte getPdriveIndex(short pID) throws ObjectNotPresentException 
	{
		// Scans from the last index down; the first match found from the end is returned.
		for (short index = getPdriveCount(); index > 0; index--) 
		{
			if (getPdrive((short) (index - 1)) == pID)
				return (byte) (index - 1);
		}
		throw new ObjectNotPresentException(0, pID);
	}

	/**
	 * Returns the number of Logical Drives configured in this.
	 * 
	 * @return The number of Logical Drives configured in this.
	 */
	public short getLdriveCount() 
	{
		return ldriveCnt;
	}

	/**
	 * Returns the Unique Logical Drive ID of Logical Drive at index <i>index</i> within this.
	 * 
	 * @param index
	 *            A number less than number of Logical Drives in this.
	 * @return The Unique Logical Drive ID of Logical Drive at index
	 *         <i>index</i> within this.
	 * @throws ObjectNotPresentException
	 *             If this doesn't have a Logical Drive at index <i>index</i> is
	 *             accessed.
	 */
	public short getLdrive(short index) throws ObjectNotPresentException 
	{
		if (index >= getLdriveCount())
			throw new ObjectNotPresentException(1, index);
		// Logical drive IDs in an array are contiguous from firstLdrive, e.g. firstLdrive 4 and
		// index 2 give ID 6.
		return (short) (firstLdrive + index);
	}

	/**
	 * Returns the Unique Physical Drive ID of the Dedicated Hotspare.
	 * 
	 * @return The Unique Physical Drive ID of the Dedicated Hotspare.
	 * @throws ObjectNotPresentException
	 *             If at present there is no dedicated hotspare for this is
	 *             accessed.
	 */
	public short getDedicatedHSP() throws ObjectNotPresentException 
	{
		if (dedicatedHSP == RAIDArray.DRIVE_NONE)
			throw new ObjectNotPresentException(5, getID());
		return dedicatedHSP;
	}

	/**
	 * Returns the amount of space configured and still can be used for creating
	 * logical drives.
	 * 
	 * @return The amount of space still can be used for creating logical
	 *         drives.
	 */
	public long getFreeSpace() 
	{
		// Unused space on each member times the member count, e.g. size 1000, freeOffset 400 and 3
		// drives give 1800.
		return (getSize() - freeOffset) * getPdriveCount();
	}

	/**
	 * Perform the operation <i>oper</i> with parameter <i>operand</i> on this and return the
	 * result.
	 * 
	 * @param oper
	 *            The operation to be performed, one of the RAIDArray.OP_*.
	 * @param operand
	 *            The parameter(Unique ID usually) for the operation to be performed.
	 * @param newOffset
	 *            The new free offset, used when adding a Logical Drive.
	 * @return 1 if the operation succeeded, 0 otherwise.
	 */
	short operation(byte oper, short operand, long newOffset) 
	{
		try {
			PhysicalDrive pd = null;
			LogicalDrive ld = null;
			int i = 0;
			switch (oper) 
			{
			case RAIDArray.OP_ADDPDRIVE:
				// Adding a drive already in the array, or adding to a full array, fails with 0 and
				// changes nothing.
				for (i = getPdriveCount(); i > 0; i--) 
				{
					if (operand == getPdrive((short) (i - 1)))
						return 0;
				}
				if (getPdriveCount() >= adapter.adpCapability
						.getMaxPDriveInArray()) 
				{
					return 0;
				} 
				else 
				{// Scan for PDrive
					// The drive is looked up before any field changes, so a missing drive throws
					// with the array unchanged.
					pd = adapter.getPhysicalDrive(adapter
							.getChannelFromPhysId(operand), adapter
							.getTargetFromPhysId(operand));
					int storeLdCount = getLdriveCount(); // clear the ld count while
					ldriveCnt = 0; // adding the new pdrive.
					pdrives[getPdriveCount()] = operand;
					pdriveCnt++;
					pd.setState((byte) 1);
					pd.setArrayID(getID());
					ldriveCnt = (short) storeLdCount; // restore the ld count
				}
				break;
			case RAIDArray.OP_DELPDRIVE:
				// The loop leaves i one past the matching index; i is 0 when the drive is absent.
				for (i = getPdriveCount(); (i > 0)
						&& (operand != getPdrive((short) (i - 1))); i--)
					;
				if (i == 0)
					return 0;
				else 
				{ // Scan for PDrive
					i--;
					pd = adapter.getPhysicalDrive(adapter
							.getChannelFromPhysId(operand), adapter
							.getTargetFromPhysId(operand));
					// Shifts the later entries down one place to keep pdrives packed and in order.
					for (; i < getPdriveCount() - 1; i++)
						pdrives[i] = pdrives[i + 1]; // Shift Rest of the
										// Pdrives
					pdriveCnt--;
					pd.setState((byte) 0);
				}
				break;
			case RAIDArray.OP_ADDLDRIVE:
				if (getLdriveCount() >= adapter.adpCapability
						.getMaxLDriveInArray()) 
				{
					return 0;
				}
				// The new offset must move strictly forward and stay within the member size.
				if (newOffset <= freeOffset || newOffset > getSize()) 
				{
					return 0;
				}
				if (getLdriveCount() == 0) 
				{
					// The first logical drive fixes firstLdrive, so DRIVE_NONE is rejected here
					// and an explicit ID in range is needed.
					if (operand < 0
							|| operand >= adapter.adpCapability.getMaxLogicalDrive()) 
					{
						return 0;
					} 
					else 
					{
						firstLdrive = operand;
					}
				} 
				else 
				{
					// Later drives must take the next consecutive ID, or pass DRIVE_NONE, to keep
					// IDs contiguous.
					if ((operand != RAIDArray.DRIVE_NONE)
							&& (operand != getLdrive((short) (getLdriveCount() - 1)) + 1)) 
					{
						return 0;
					}
				}
				ldriveCnt++;
				setFreeOffset(newOffset);
				break;
			case RAIDArray.OP_DELLDRIVE:
				if (getLdriveCount() == 0) 
				{
					return 0;
				}
				// Only the last logical drive can be removed; DRIVE_NONE selects it.
				if ((operand != RAIDArray.DRIVE_NONE)
						&& (operand != getLdrive((short) (getLdriveCount() - 1)))) 
				{
					return 0;
				}
				ldriveCnt--;
				// The free offset moves back to the end of the new last drive, or to 0 when none
				// remain.
				if (1 <= getLdriveCount()) 
				{
					setFreeOffset(RAIDArray.DRIVE_NONE);
				} 
				else {
					setFreeOffset(0);
				}
				break;
			case RAIDArray.OP_ADDDEDHSP:
				// Only one dedicated hot spare is held; a second add fails.
				if (dedicatedHSP != RAIDArray.DRIVE_NONE) 
				{
					return 0;
				}
				pd = adapter.getPhysicalDrive(adapter
						.getChannelFromPhysId(operand), adapter
						.getTargetFromPhysId(operand));
				dedicatedHSP = operand;
				pd.setState((byte) 4);
				pd.setArrayID(getID());
				break;
			case RAIDArray.OP_DELDEDHSP:
				if (dedicatedHSP == RAIDArray.DRIVE_NONE) 
				{
					return 0;
				}
				// A mismatched operand throws instead of returning 0. DRIVE_NONE removes the
				// current spare.
				if ((operand != RAIDArray.DRIVE_NONE)
						&& (operand != dedicatedHSP)) 
				{
					throw new RAIDInternalException(
							RAIDInternalException.DATA_INCONSISTENCY,
							getID());
				}
				// Uses the stored ID because the operand may be DRIVE_NONE.
				operand = dedicatedHSP;
				dedicatedHSP = RAIDArray.DRIVE_NONE;
				pd = adapter.getPhysicalDrive(adapter
						.getChannelFromPhysId(operand), adapter
						.getTargetFromPhysId(operand));
				pd.setState((byte) 0);
				break;
			default:
				return 0;
			}
			return 1;
		} 
		catch (ObjectNotPresentException e) 
		{
			throw new RAIDInternalException(
					RAIDInternalException.DATA_INCONSISTENCY, getID());
		}
	}

	/**
	 * Sets the offset from which free capacity is available.
	 * 
	 * @param newFreeOffset
	 *            The offset of the first available byte of any Array
	 *            constituting the this.
	 * @return true if setting succeeds.
	 */
	private boolean setFreeOffset(long newFreeOffset) 
	{
		try {
			// A negative value means "derive from the end of the last logical drive's extent on
			// this array".
			if (newFreeOffset < 0) 
			{
				short nLDIndex = (short) (getLdriveCount() - 1);
				LogicalDrive ld = adapter.getLogicalDrive(getLdrive(nLDIndex));
				long startOffset[] = new long[ld.getSpanDepth()], noBlocks[] = new long[ld
						.getSpanDepth()];
				ld.getPositionInArray(startOffset, noBlocks);
				// The logical drive's extents are indexed from its parent array, e.g. parent array
				// 2 and this array 3 give extent 1.
				short arrInLD = (short) (getID() - ((RAIDArray) ld.parent())
						.getID());
				newFreeOffset = startOffset[arrInLD] + noBlocks[arrInLD];
			}
			// An offset past the member size is refused, and freeOffset keeps its old value.
			if (newFreeOffset > getSize()) 
			{
				return false;
			}
			freeOffset = newFreeOffset;
			return true;
		} 
		catch (ObjectNotPresentException e) 
		{
			throw new RAIDInternalException(
					RAIDInternalException.DATA_INCONSISTENCY, getID());
		}
	}

	/**
	 * Resets free segments information for all arrays of the given adapter
	 */
	static boolean adjustAllArrayFreeSize(Adapter adp) 
	{
		try {
			// Walks from array 0 until next() returns null. The method returns false only when
			// array 0 is absent.
			RAIDArray arr = adp.getArray((short) 0);
			while (arr != null) {
				arr.setFreeOffset(RAIDArray.DRIVE_NONE);
				arr = (RAIDArray) arr.next();
			}
			return true;
		} 
		catch (ObjectNotPresentException e) 
		{
			return false;
		}
	}

	/**
	 * Sets the id of this.
	 * 
	 * @param newID
	 *            the new id of this.
	 * @return The old id of this.
	 */
	short setID(short newID) 
	{
		short oldID = id;
		id = newID;
		// Observers are told of the ID change after it has been applied.
		notifyMethod(new NotifyObject((byte) 3));
		return oldID;
	}

	RAIDArray duplicate(Adapter newAdapter) throws CloneNotSupportedException 
	{
		RAIDArray newArray = (RAIDArray) clone();
		newArray.deleteObservers();
		newArray.adapter = newAdapter;
		// Object.clone copies fields shallowly, so pdrives is copied to keep the two arrays' drive
		// lists independent.
		newArray.pdrives = (short[]) pdrives.clone();
		return newArray;
	}

	long getFreeOffset() 
	{
		return freeOffset;
	}
}
