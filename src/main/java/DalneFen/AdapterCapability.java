/*
 * Holds an adapter's capacity limits as short fields and exposes them through final getters; the
 * physical drive limit is derived rather than stored.
 */
package DalneFen;

public class AdapterCapability
{
	/**
	 * The fields are protected and have no setters here, so subclasses or other code in this
	 * package fill them.
	 */
	protected short	maxFwChannel;
	protected short maxTargInSCSIChannel;
	protected short maxTargInFibreChannel;
	protected short	maxLogicalDrive;
	protected short	maxArrayInLDrive;
	protected short	maxArray;
	protected short	maxPDriveInArray;
	protected short	maxLDriveInArray;
	protected short	maxSenseDataLength;
	protected short	maxSenseDataCount;
	/**
	 * Multiplies the channel count by the targets per SCSI channel and ignores the fibre limit: 4
	 * channels of 16 targets give 64. A product above 32767 wraps when cast to short.
	 */
	public final	short getMaxPhysicalDrive()
	{
		return((short)(maxFwChannel * maxTargInSCSIChannel));
	}
	public final short getMaxTargInSCSIChannel()
	{	
		return(maxTargInSCSIChannel);
	}
	public final short getMaxTargInFibreChannel()
	{	
		return(maxTargInFibreChannel);
	}	
	public final short getMaxLogicalDrive()
	{	
		return(maxLogicalDrive);
	}
	public final short getMaxArrayInLDrive()
	{
		return(maxArrayInLDrive);
	}
	public final short getMaxArray()
	{
		return(maxArray);
	}
	public final short getMaxPDriveInArray()
	{
		return(maxPDriveInArray);
	}
	public final short getMaxLDriveInArray()
	{
		return(maxLDriveInArray);
	}
	public final short getMaxSenseDataLength()
	{
		return(maxSenseDataLength);
	}
	public final short getMaxSenseDataCount()
	{
		return(maxSenseDataCount);
	}
}
