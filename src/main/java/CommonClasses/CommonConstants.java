package CommonClasses;

/** This class has all the constants that can be shared in all pages. */

public interface CommonConstants {

	// index variables.
	/** Adapter index for the adapter table */
	static final int DEFAULT_ADAPTER = 0;

	/** adapter operation is selected. */
	static final int OPTYPE_ADAPTER = 1;

	/** physical device operation is selected. */
	static final int OPTYPE_PHYSICAL_DRIVE = 2;

	/** logical device operation is selected. */
	static final int OPTYPE_LOGICAL_DRIVE = 3;

	/** configuration wizard operation is selected. */
	static final int OPTYPE_CONFIG_WIZARD = 4;

	/** open server operation is selected. */
	static final int OPTYPE_OPEN_SERVER = 5;

	/** select adapter operator is selected. */
	static final int OPTYPE_ADAPTER_SELECT = 6;

	/** adapter scan operator is selected. */
	static final int OPTYPE_ADAPTER_SCAN = 7;

	/** get log operator is selected. */
	static final int OPTYPE_LOG = 8;

	/** advanced settings operator is selected. */
	static final int OPTYPE_OPTIONS = 9;

	/** firmware flash operation is selected. */
	static final int OPTYPE_FRMFLASH = 10;

	//IDE RAID
	static final int OPTYPE_IDE_CONTROLLER = 1;

	/** physical device operation is selected. */
	static final int OPTYPE_IDE_PHYSICAL_DRIVE = 2;

	/** logical device operation is selected. */
	static final int OPTYPE_IDE_LOGICALDRIVE = 3;

	/** IDE RAID system refresh operation is selected. */
	static final int OPTYPE_IDE_RAID_SYSTEM_REFRESH = 15;

	/** advanced settings operator is selected. */
	static final int OPTYPE_IDE_OPTIONS = 16;

	/** operation identifier for operation property. */
	static final int OP_ID_PROPERTY = 0x63;

	/** operation result is unsuccessful. */
	static final int FAILED_OPERATION = -1;

	/** operation result is successful. */
	static final int SUCCESS_OPERATION = 0;
	
	/** The input data is invalid. */
	static final int INVALID_DATA = -1;
	
    /**
     * These keys are boxed Integers so they can serve as collection keys. new Integer always
     * creates a distinct object, so a separately boxed value matches one of these only through
     * equals(), never through ==.
     */
    final static Integer 
          KEY_STRIPE_SIZE = new Integer (1),
	  KEY_READ_POLICY = new Integer (2),
	  KEY_WRITE_POLICY = new Integer (3),
	  KEY_CACHE_POLICY = new Integer (4),
	  KEY_DEFAULT_STRIPE_SIZE = new Integer (5),
	  KEY_DEFAULT_READ_POLICY = new Integer (6),
	  KEY_DEFAULT_WRITE_POLICY = new Integer (7),
	  KEY_DEFAULT_CACHE_POLICY = new Integer (8),
	  KEY_RAID_LEVEL = new Integer (9),
		KEY_SPAN = new Integer (10);		

	// status related information.
	/** No page is selected. */
	static final int NO_PAGE = 0;

	/** Server selection page is selected. */
	static final int SERVER_SELECT = 1;

	/** Server Opening page is selected. */
	static final int OPEN_SERVER = 2;

	/** Adapter selection page is selected. */
	static final int SELECT_ADAPTER = 3;

	/** Adapter creating page is selected. */
	static final int CREATE_ADAPTER = 4;

	/** Adapter initialization progress page is shown. */
	static final int ADAPTER_PROGRESS = 5;

	/** Adapter configuration page is shown. */
	static final int SHOW_CONFIG = 6;

	/** Adapter property page is shown. */
	static final int ADAPTER_PROP = 7;

	/** Adapter Device operations page is shown. */
	static final int DEVICE_OPERATIONS = 8;

	/** Adapter Fire operations page is shown. */
	static final int FIRE_OPERATIONS = 9;

	/** Physical drive property page is shown. */
	static final int PHY_PROPERTY = 10;

	/** Logical drive property page is shown. */
	static final int LOGICAL_PROPERTY = 11;

	/** Enclosure Management page is shown. */
	static final int ENCLOSURE_MANAGEMENT = 12;

	/** Configuration wizard first page is shown. */
	static final int CONFIG_FIRST = 20;

	/** Configuration wizard array definition page is shown. */
	static final int CONFIG_ARRAY_DEFINITION = 21;

	/** Configuration logical drive definition page is shown. */
	static final int CONFIG_LD_DEFINITION = 22;

	/** Configuration display page is shown. */
	static final int CONFIG_LD_DISPLAY = 23;

	//IDE Pages:
	/** IDE Configuration wizard first page is shown. */
	static final int IDE_CONFIG_FIRST = 24;

	/** IDE Configuration wizard array definition page is shown. */
	static final int IDE_CONFIG_ARRAY_DEFINITION = 25;

	/** IDE Configuration logical drive definition page is shown. */
	static final int IDE_CONFIG_LD_DEFINITION = 26;

	/** IDE Configuration display page is shown. */
	static final int IDE_CONFIG_LD_DISPLAY = 27;

	/** Menu page is shown. */
	static final int MENU_PAGE = 30;

	/** Diagnostic type name key. */
	static final int DIAG_TYPE = 255;

	// definitions for button flags in Diagnostic dialogs.
	/** Ok button is shown. */
	static final byte DIALOG_OK = 0x01;

	/** Cancel button is shown. */
	static final byte DIALOG_CANCEL = 0x02;

	/** Yes button is shown. */
	static final byte DIALOG_YES = 0x04;

	/** No button is shown. */
	static final byte DIALOG_NO = 0x08;

	/** Icon information is shown. */
	static final byte DIALOG_INFO = 0x10;

	/** Icon error is shown. */
	static final byte DIALOG_ERROR = 0x20;

	/** Icon warning is shown. */
	static final byte DIALOG_WARNING = 0x40;

	// menu id constants.
	static final int MENUID_GENERAL = 99;

	/**
	 * Menu type values run 0 to 3. The IDE menu types below reuse 1 to 3, so a menu type alone
	 * does not show whether it belongs to the IDE tree.
	 */
	static final int MENU_TYPE_GENERAL = 0;
	static final int MENU_TYPE_ADAPTER = 1;
	static final int MENU_TYPE_PHYSICAL_DRIVE = 2;
	static final int MENU_TYPE_LOGICAL_DRIVE = 3;

	//IDE
	static final int MENU_TYPE_IDE_CONTROLLER = 1;
	/**
	 * Same value as MENU_TYPE_PHYSICAL_DRIVE.
	 */
	static final int MENU_TYPE_IDE_PHYSICAL_DRIVE = 2;
	/**
	 * Same value as MENU_TYPE_LOGICAL_DRIVE.
	 */
	static final int MENU_TYPE_IDE_ARRAY = 3;

	//IDE DISK STATUS:
	static final int IDE_PD_STATUS_ONLINE = 0;
	/**
	 * IDE status codes are not contiguous: 3 to 12 are unassigned, so the largest code, 15, is far
	 * above the count of six statuses.
	 */
	static final int IDE_PD_STATUS_CRITICAL = 1;
	static final int IDE_PD_STATUS_FAILED = 2;
	static final int IDE_PD_STATUS_HOTSPARE = 13;
	static final int IDE_PD_STATUS_REBUILD = 14;
	static final int IDE_PD_STATUS_OFFLINE = 15;

	// failed result. 
	public static final int AUTHORIZATION_FAILED = 0xfffffff6;

	// empty password is sent.
	public static final int ZERO_LEN_PWD = 0xfffffff5;

	// dummy opcode.
	public static final byte FLAG_DUMMY_OPCODE = 0x40;

	// monitor messages.
	public static final int RAID_MONITOR_ERROR = 0xC000008C;
	/**
	 * Hex literals above 0x7FFFFFFF are legal for int and wrap to negative values: 0xC000008C is
	 * -1073741684 and 0x8000008D is -2147483507. A < or > comparison therefore orders these codes
	 * differently from their hex digits.
	 */
	public static final int RAID_MONITOR_WARNING = 0x8000008D;
	/**
	 * Only this monitor code is positive. The three codes share the low digits 8C, 8D and 8E and
	 * differ in their top two bits (11, 10, 01).
	 */
	public static final int RAID_MONITOR_INFORMATION = 0x4000008E;
}
