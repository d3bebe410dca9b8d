/*
 * Holds the capacity limits, code values and bit flags shared by every class that implements this
 * interface. The drive limits are built by multiplying the topology constants: 2 controllers × 2
 * channels × 2 drives gives 8 drives. Interface fields are implicitly public, static and final, so
 * the fields declared without "public" are just as visible as the others.
 */
package DalneFen.IDERAIDKernel;

/**
 * Interface containing data shared across IDE RAID Kernel
 */
public interface IDERAIDCommonConstants 
{
        static final short MAX_CONTROLLERS				 	    = 2;
        static final short MAX_CHANNELS_PER_CONTROLLER		 	    = 2;
        static final short MAX_DRIVES_PER_CHANNEL			 	    = 2;
        /**
         * The product 2 * 2 is an int constant expression that fits in a short, so Java allows it
         * without a cast; the same holds for the other derived limits.
         */
        static final short MAX_CHANNELS 			 		    = MAX_CONTROLLERS * MAX_CHANNELS_PER_CONTROLLER; //4
        
        public static final short MAX_DRIVES		            = (MAX_CHANNELS * MAX_DRIVES_PER_CHANNEL);  // 8
       	static final short MAX_DRIVES_PER_CONTROLLER		 	    = MAX_CHANNELS_PER_CONTROLLER * MAX_DRIVES_PER_CHANNEL;  // 4
       	/**
       	 * This is a literal 8, not derived from MAX_DRIVES, so changing the topology constants
       	 * does not change it.
       	 */
       	static final short MAX_DRIVES_IN_ARRAY 			 	    = 8;
       	static final short MAX_STRIPES_IN_LD			 	        = 2;
       	static final short MAX_LD_IN_ARRAY							= 2;

	static final short MAX_SATA_DRIVES_PER_CONTROLLER = 4; 
	static final short MAX_SATA_PHYSICAL_DRIVES_PER_CONTROLLER= MAX_SATA_DRIVES_PER_CONTROLLER; 

       	
       	static final short MAX_LD_ARRAY  			 	        = 10;
       	static final short MAX_ALL_ARRAY			 			= 10;

	public static final int RAID_NONE = 0;

	/**
	 * RAID level codes run from 1 to 5, so none of them collides with RAID_NONE (0).
	 */
	public static final int RAID_0 = 1;
	public static final int RAID_1 = 2;
	public static final int RAID_10 = 3;
	public static final int RAID_9 = 4;
	public static final int RAID_90 = 5;
	
	static final int SPARE_POOL = 0x8;

	/* constants for status */
	public static final int  INVALID_ARRAY_ID 			= 0xFF;
	/**
	 * As a byte, -1 has the bit pattern 0xFF, but it widens to int -1, so it equals
	 * INVALID_ARRAY_ID (255) only after masking with 0xFF.
	 */
	public static final byte INVALID_ID      			= -1;

	//Physical Drive State
	public static final int PD_STATE_READY  			= 0;
	public static final int PD_STATE_ONLINE 			= 1;
	public static final int PD_STATE_HSP    			= 2;

	/**
	 * Read as two bits, bit 1 means the status changed and bit 0 means an operation is pending;
	 * for example 3 sets both bits.
	 */
	public static final int IDERAID_STATUS_UNCHANGED										= 0;
	public static final int IDERAID_STATUS_UNCHANGED_PLUS_OPERATION							= 1;
	public static final int IDERAID_STATUS_CHANGE_PLUS_NOOPERATION							= 2;
	public static final int IDERAID_STATUS_CHANGE_PLUS_OPERATION							= 3;

	//specific for IDE RAID
	public static final int IDE_OPTION_FAIL_DRIVE			= 1;
	public static final int IDE_OPTION_START_REBUILD		= 2;
	public static final int IDE_OPTION_CHECK_ARRAYS			= 4;
	public static final int IDE_OPTION_STOP_REBUILD			= 8;
	public static final int IDE_OPTION_MAKE_IDENTICAL		= 16;
	public static final int IDE_OPTION_DELETE_LOG			= 32;
	public static final int IDE_OPTION_ENABLE_SMART			= 128;

	/**
	 * Backplane features are also single bits, from 1 to 64, and can be combined into one mask.
	 */
	public static final int IDE_BACKPLANE_NVRAM_LOG			= 1;
	public static final int IDE_BACKPLANE_LED				= 2;
	public static final int IDE_BACKPLANE_BUZZER			= 4;
	public static final int IDE_BACKPLANE_FAN				= 8;
	public static final int IDE_BACKPLANE_TEMPERATURE		= 16;
	public static final int IDE_BACKPLANE_SOFTWARE_EVENT	= 32;
	public static final int IDE_BACKPLANE_BUZZER_ON			= 64;

	public static final int SERIAL_ATA_CONTROLLER_DEV_ID	= 0x3112;

	public static final byte DIV_CONSTANT					= 16;

	public static final int MAX_IDE_LOGICAL_DRIVES = 40;

	public static final int DEVICE_NAME_SIZE = 32;
	
	/**
	 * 17 is the sum of the field widths 1 + 2 + 1 + 8 + 1 + 4.
	 */
	public static final int IDE_SIZE_OF_RAID_MIGRATION_RECORD = 17; //1 + 2 + 1 + 8 + 1 + 4

        /**
        *  Constants for structure ID's number in Raid Migration Record
        */
        public static final Integer MIGRATION_STRUCT_ID    = new Integer(1);
        public static final Integer LDID                   = new Integer(2);
        public static final Integer PD_COUNT               = new Integer(3);
        public static final Integer PHY_DRIVE_IDS          = new Integer(4);
        public static final Integer NEW_RAID_LEVEL         = new Integer(5);
}
