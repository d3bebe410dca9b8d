/*
 * Turns the sense data of the session's adapter into alert lines, each naming a drive by channel
 * and target and giving a condition text. GetSenseDataString reads the records one by one into a
 * single shared buffer and passes bytes 12 and 13 of each to getConditionText. getConditionText
 * matches those two bytes against a fixed table and falls back to hex for unlisted pairs.
 */
package pages;

import CommonClasses.DisplayStrings;

import DalneFen.Adapter;
import DalneFen.SenseData;

import unnamed.JavaRAID;

/*===========================================================================
   SenseDataManager turns the sense data that the adapter's last poll read
   into alert texts: "Physical Drive Ch c Tgt t: <condition>"
/*===========================================================================*/

class SenseDataManager implements DisplayStrings
{
	/** standard SCSI additional sense code and qualifier of each condition text */
	private static final Object[][] SENSE_CODES = {
		{ new Integer(0x0000), SENSE_TEXT_NO_SENSEDATA },
		{ new Integer(0x0200), SENSE_TEXT_NO_SEEK_COMPLETE },
		{ new Integer(0x0401), SENSE_TEXT_GETTING_READY },
		{ new Integer(0x0402), SENSE_TEXT_INIT_REQD },
		{ new Integer(0x0404), SENSE_TEXT_FORMAT_GOING_ON },
		{ new Integer(0x0C01), SENSE_TEXT_WRITE_ERROR },
		{ new Integer(0x0C02), SENSE_TEXT_MEDIUM_WRITE_ERROR },
		{ new Integer(0x1100), SENSE_TEXT_UNRECOVERED_READ_ERROR },
		{ new Integer(0x110B), SENSE_TEXT_READ_ERROR_REASSIGN },
		{ new Integer(0x1502), SENSE_TEXT_POSITION_ERROR },
		{ new Integer(0x1600), SENSE_TEXT_DATA_SYNC_ERROR },
		{ new Integer(0x1700), SENSE_TEXT_RECOVERED_DATA },
		{ new Integer(0x1800), SENSE_TEXT_ECC_ERROR },
		{ new Integer(0x1802), SENSE_TEXT_RECOVERED_DATA_REALLOCATED },
		{ new Integer(0x1805), SENSE_TEXT_RECOVERED_DATA_REASSIGNED },
		{ new Integer(0x1900), SENSE_TEXT_DEFECT_LIST },
		{ new Integer(0x1903), SENSE_TEXT_DEFECT_LIST_ERROR },
		{ new Integer(0x1A00), SENSE_TEXT_PARAM_ERROR },
		{ new Integer(0x2000), SENSE_TEXT_INVALID_OP_CODE },
		{ new Integer(0x2100), SENSE_TEXT_LOGICAL_ADDRESS_OUT_OF_RANGE },
		{ new Integer(0x2400), SENSE_TEXT_LOGICAL_FIELD_CDB },
		{ new Integer(0x2500), SENSE_TEXT_LOGICAL_UNIT_NOT_SUPPORTED },
		{ new Integer(0x2602), SENSE_TEXT_INVALID_PARAM },
		{ new Integer(0x2700), SENSE_TEXT_WRITE_PROTECT },
		{ new Integer(0x2900), SENSE_TEXT_POWER_ON },
		{ new Integer(0x2901), SENSE_TEXT_PW_ON },
		{ new Integer(0x2902), SENSE_TEXT_SCSI_BUS },
		{ new Integer(0x2903), SENSE_TEXT_TARGET_RESET },
		{ new Integer(0x2A01), SENSE_TEXT_MODE_PARAMS },
		{ new Integer(0x2C00), SENSE_TEXT_COMMAND_SEQ },
		{ new Integer(0x2F00), SENSE_TEXT_COMMANDS_CLEARED },
		{ new Integer(0x3001), SENSE_TEXT_UNKNOWN_FORMAT },
		{ new Integer(0x3100), SENSE_TEXT_MEDIUM_CORRUPT },
		{ new Integer(0x3101), SENSE_TEXT_FORMAT_FAILED },
		{ new Integer(0x3200), SENSE_TEXT_NO_DEFECT_SPARE },
		{ new Integer(0x3201), SENSE_TEXT_DEFECT_LIST_UPDT },
		{ new Integer(0x3D00), SENSE_TEXT_INVALID_BITS },
		{ new Integer(0x4000), SENSE_TEXT_DIAG_FAIL_RAM },
		{ new Integer(0x4400), SENSE_TEXT_DATA_PATH },
		{ new Integer(0x4500), SENSE_TEXT_SELECT_FAIL },
		{ new Integer(0x4700), SENSE_TEXT_PARITY_ERROR },
		{ new Integer(0x4800), SENSE_TEXT_ERROR_RCVD },
		{ new Integer(0x4900), SENSE_TEXT_INVALID_MSG },
		{ new Integer(0x4B00), SENSE_TEXT_DMA_FAIL },
		{ new Integer(0x4E00), SENSE_TEXT_OVERLAPPED_COMMANDS },
		{ new Integer(0x5C00), SENSE_TEXT_RPL_STATUS },
		{ new Integer(0x5E00), SENSE_TEXT_POWER_ENABLED },
		{ new Integer(0x5E01), SENSE_TEXT_DRIVE_IDLE },
		{ new Integer(0x5E02), SENSE_TEXT_DRIVE_STANDBY }
	};

	/**
	 * The adapter is fetched through this session on every call, not cached, so each call reads
	 * the adapter the session holds at that moment.
	 */
	private JavaRAID m_JavaRAID;

/*-------------------------------------------------------------------------*/

	SenseDataManager(JavaRAID jr)
	{
		m_JavaRAID = jr;
	}

/*-------------------------------------------------------------------------
	Fills out with up to max alert texts, newest sense data first.
	Returns true if there was at least one
  -------------------------------------------------------------------------*/

	boolean GetSenseDataString(String[] out, byte max)
	{
		Adapter adapter = m_JavaRAID.getHTMLAdapter().getAdapter();
		SenseData senseData = adapter.getSenseStructure();
		// One buffer, sized to the adapter's maximum sense length, is reused for every record, so
		// each text must be built before the next read. If that length is below 14, reading index
		// 13 throws and the catch below ends the loop.
		byte[] sense = new byte[adapter.adpCapability.getMaxSenseDataLength()];
		// The count is capped at max, so out needs at least max slots. For example, 5 records with
		// max 3 fill out[0..2]; 0 records skip the loop and return false.
		int count = Math.min(senseData.getSenseDataCount(), max);
		for(int i = 0; i < count; i++)
		{
			try
			{
				// The return value is the physical drive ID that the adapter splits into channel
				// and target. Bytes 12 and 13 are the ASC and ASCQ of fixed-format SCSI sense
				// data.
				short pd = senseData.getSenseData(i, sense);
				out[i] = PHYSICAL_DRIVE + " " + CH_STRING + adapter.getChannelFromPhysId(pd)
					+ TGT_STRING + adapter.getTargetFromPhysId(pd) + ": " + getConditionText(sense[12], sense[13]);
			}
			catch(Exception e)
			{
				// Texts already written stay in out, and slots from i on are left untouched. The
				// result is true only if at least one text was built before the failure.
				return i > 0;
			}
		}
		return count > 0;
	} // GetSenseDataString()

/*-------------------------------------------------------------------------*/

	private static String getConditionText(byte asc, byte ascq)
	{
		// The mask stops sign extension of bytes above 0x7F. For example, ASC 0x04 and ASCQ 0x01
		// give 0x0401, the getting-ready row.
		int code = ((asc & 0xFF) << 8) | (ascq & 0xFF);
		for(int i = 0; i < SENSE_CODES.length; i++)
		{
			// A linear scan where the first equal code wins.
			if(((Integer)SENSE_CODES[i][0]).intValue() == code)
			{
				return (String)SENSE_CODES[i][1];
			}
		}
		// toHexString gives lowercase without leading zeros, so ASC 0x5D with ASCQ 0x00 yields
		// "ASC 5d ASCQ 0".
		return "ASC " + Integer.toHexString(asc & 0xFF) + " ASCQ " + Integer.toHexString(ascq & 0xFF);
	}
}
