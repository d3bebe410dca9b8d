package DalneFen.IDERAIDKernel;

import DalneFen.ObjectNotPresentException;

/**
 * IDENewRAIDArray is the configuration wizard's view of an array under
 * construction in the working copy of an IDE RAID adapter system
 * (IDEAdapterSystem.getNewArray): the drives added to it so far.
 */
public class IDENewRAIDArray
{
	private IDELogicalDrive array;

	IDENewRAIDArray(IDELogicalDrive newArray)
	{
		array = newArray;
	}

	/** Returns the number of drives added to the array.
	 * @return Number of drives.*/
	public short getPdriveCount()
	{
		return array.getPdriveCount();
	}

	/** Returns the ID of a drive of the array.
	 * @param index Position in the array.
	 * @return Drive ID.
	 * @throws ObjectNotPresentException No drive at that position.*/
	public short getPdrive(short index)
		throws ObjectNotPresentException {

		if(index < 0 || index >= array.getPdriveCount())
			throw new ObjectNotPresentException(ObjectNotPresentException.PDRV_OBJECT, index);
		return array.getPdriveID(index);
	}
}
