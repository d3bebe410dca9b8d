package DalneFen;

/**
 * This object is used to work with the sense data read from the Firmware.
 */
public final class SenseData 
{
	private byte senseData[];
	Adapter adapter;
	private byte currSenseData, senseDataCount;

	SenseData(Adapter adpt) 
	{
		adapter = adpt;
		// Layout: byte 0 is the firmware's current entry position, followed by a ring of entries.
		// Each entry is 2 bytes of channel and target, then the sense bytes. E.g. length 18 and 10
		// entries give 1 + 20 * 10 = 201 bytes.
		senseData = new byte[1 + (adapter.adpCapability.getMaxSenseDataLength() + 2)
				* adapter.adpCapability.getMaxSenseDataCount()];
		currSenseData = senseDataCount = 0;
		refresh();
	}

	/**
	 * Updates the Kernel with the number of Sense Data that were added by
	 * Firmware.
	 * 
	 * @return true, if everything went fine.
	 */
	boolean refresh() 
	{
		try {
			int xfersz[] = new int[1];
			xfersz[0] = 0;
			// 83: firmware command reading the sense data log
			((MAINRAIDKernel) adapter.parent()).remote_exec(83,
					0, 0, 0, senseData.length, xfersz, senseData);
			// The position is clamped to the ring size before it is used in the modulo arithmetic.
			senseData[0] = (byte) Math.min(senseData[0], adapter.adpCapability
					.getMaxSenseDataCount());
			// Entries added since the last refresh, wrapping around the ring. E.g. ring 10,
			// previous 8 and now 3 give (3 + 10 - 8) % 10 = 5. A full wrap of exactly the ring
			// size reads as 0.
			senseDataCount = (byte) (((senseData[0] + adapter.adpCapability
					.getMaxSenseDataCount()) - currSenseData) % adapter.adpCapability
					.getMaxSenseDataCount());
			currSenseData = senseData[0];
			return true;
		} catch (OperationFailedException e) {
			// On failure the counts keep their previous values.
			return false;
		}
	}

	/**
	 * Copies the raw Sense Data for SenseData at index <i>index</i> in member
	 * <i>data</i>, and return the Unique Physical Drive ID of the Device
	 * for which the SenseData is applicable.
	 * 
	 * @param index
	 *            The index of the SenseData entry from which the sensedata is
	 *            needed, counted from 0 from the last syncronized sense data.
	 *            The application is supposed to reference this index only, and
	 *            not the internal index, which is used to traverse the offset
	 *            circularly.
	 * @param data
	 *            An array of at least the adapter's maximum sense data length
	 *            must be allocated by the application for this parameter. The
	 *            fetched sensedata is copied into this parameter.
	 * @return The Unique Physical Drive ID to which the SenseData is
	 *         applicable.
	 * @throws ObjectNotPresentException
	 *             If the SenseData asked from application does not exist.
	 */
	public short getSenseData(int index, byte data[])
			throws ObjectNotPresentException 
	{
		if (index >= senseDataCount)
			throw new ObjectNotPresentException(0, (short) index);
		int i = 0;
		// The slot is counted back from the current position. E.g. ring 10, position 3, count 5
		// and index 0 give slot 8, and with length 18 the offset is 1 + 8 * 20 = 161.
		int offset = 1
				+ (((currSenseData - senseDataCount + index + adapter.adpCapability
						.getMaxSenseDataCount()) % adapter.adpCapability
						.getMaxSenseDataCount()) * (adapter.adpCapability
						.getMaxSenseDataLength() + 2));
		for (i = 0; i < adapter.adpCapability.getMaxSenseDataLength(); i++)
			data[i] = senseData[offset + i + 2];
		// The channel and target bytes are passed as signed bytes, widened to short.
		return adapter.getPhysIdFromChannelTarget((short) senseData[offset],
				(short) senseData[offset + 1]);
	}

	/**
	 * return the number of unacknowledged SenseData entries.
	 * 
	 * @return The number of unacknowledged SenseData entries.
	 */
	public byte getSenseDataCount() 
	{
		return senseDataCount;
	}
}
