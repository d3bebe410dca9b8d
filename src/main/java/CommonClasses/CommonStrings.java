/*
 * Holds the string and numeric constants shared across the program: configuration-file property
 * keys and defaults, image paths, JSP page names, request parameter names and query-string
 * fragments, button labels, and lookup tables read by a numeric code. Fields of an interface are
 * implicitly public, static and final, so any class can read them through the interface name or by
 * implementing it. Several arrays are parallel and are read with one shared index, and the
 * two-entry OEM arrays are chosen by OEM_ID. Primitive and String constants set from constant
 * expressions are inlined into the classes that use them, so changing a value means recompiling
 * those classes.
 */
package CommonClasses;

/** This class contains all common strings between frame and servlet. */
public interface CommonStrings {

	/** This is the configuration directory name. */

	public static final String CONFIG_DIR = "MCC_HOME";

	/** Configuration file name for Java Server */
	public static final String JAVASERV_CONFIG_FILE_NAME = "mcc.properties";

	/**
	 * Property key naming the log file directory; RAID_SERVER_LOG_PROPERTY_NAME_TEXT holds the
	 * same text, so either constant looks up the same entry.
	 */
	public static final String JAVASERV_LOGFILE_DIR_NAME = "LOGFILE_DIRECTORY";

	/**
	 * Property key for the firmware file directory; RAID_SERVER_FRM_PROPERTY_NAME_TEXT carries
	 * identical text.
	 */
	public static final String JAVASERV_FRMFILE_DIR_NAME = "FRMFILE_DIRECTORY";

	/** Parameter Name for Raid Server entry in Configuration file. */
	public static final String JAVASERV_RAID_SERVER_NAME = "RAID_SERVER_NAME";

	/** if Server is not found in Properties File.*/
	public static final String DEFAULT_RAID_SERVER = "localhost";

	/** Default port number. */
	public static final int DEFAULT_RAID_SERVER_PORT = 3571;

	/** Port property name. */
	public static final String RAID_SERVER_PORT = "RAID_SERVER_PORT";

	/**
	 * Relative paths under the directory named by IMAGES_DIR_NAME; most tree images come as a
	 * plain and a "last" variant, such as CHANIMG and CHANIMGLAST.
	 */
	public static final String	TREE_ADAPIMG = "images/adp.gif",
								CHANIMG = "images/channel2.gif",
								CHANIMGLAST = "images/channel2last.gif",
								ARRAYIMGLAST = "images/array2last.gif",
								ARRAYIMG = "images/array2.gif",
								ENCLIMG = "images/encl.gif",
								ENCLIMGLAST = "images/encllast.gif",
								STORAGEIMG = "images/storage.gif",
								STORAGEIMGLAST = "images/storagelast.gif",						
								ENCLPROPIMG = "images/prop.gif",
								ENCLPROPIMGLAST = "images/proplast.gif",
								DOTNOHDIMG = "images/dotnohd.gif",
								SLOTEMPTYIMG = "images/nohd.gif",
								CYAN_BALL_IMAGE = "images/cyan-ball.gif",
								BLUE_BALL_IMAGE = "images/blue-ball.gif",
								RED_BALL_IMAGE = "images/red-ball.gif",
								YELLOW_BALL_IMAGE = "images/yellow-ball.gif",
								MAGENTA_BALL_IMAGE = "images/magenta-ball.gif";
								

	// operation constants.
	/** device type name. */
	public static final String OP_GET_TYPE = "deviceType";

	/** device id name. The number of device in each device type. */
	public static final String OP_GET_ID = "deviceId";

	/** operation id name. */
	public static final String OP_GET_OPID = "deviceOper";

	/** Receiver parameter name. */
	public static final String OP_GET_ORIGIN = "origin";

	// HTML tag.
	public static final String OP_TYPE = "deviceType=";
  	/**
  	 * The fragments after OP_TYPE begin with "&", so OP_TYPE must lead; for example OP_TYPE + 2 +
  	 * OP_ID + 0 + OP_OPID + 99 gives "deviceType=2&deviceId=0&deviceOper=99", whose keys match
  	 * OP_GET_TYPE, OP_GET_ID and OP_GET_OPID for reading the values back.
  	 */
  	public static final String OP_ID = "&deviceId=";
	public static final String OP_OPID = "&deviceOper=";
  	/**
  	 * Has the same key text as OP_GET_ORIGIN and, like the other "&" fragments, cannot start a
  	 * query string.
  	 */
  	public static final String OP_ORIGIN = "&origin=";

	// HTML parameter names.
	/** Successful jsp page name. */
	public static final String SUCCESS_PAGE = "successPage";

	/** Fail jsp page name. */
	public static final String ERROR_PAGE = "errorPage";

	/** Parameter name. */
	public static final String PARAM = "param";

	/** Error page name. */
	public static final String ERROR_JSP_PAGE = "error.jsp";

	/** Adapter property page name */
	public static final String ADAPTER_PROPERTY_PAGE = "AdapterProperty.jsp";

	/** Drive Property page name. */
	public static final String LOGICAL_PROPERTY_PAGE = "LogicalProperty.jsp";

	/** Physical Drive Property page name. */
	public static final String PHYSICAL_PROPERTY_PAGE = "PhysicalProperty.jsp";

	/** Open Server page. */
	public static final String OPEN_SERVER_PAGE = "OpenServer.jsp";

	/** Adapter Progress page name. */
	public static final String ADAPTER_PROGRESS_PAGE = "AdapterProgress.jsp";

	/** Set Rebuild page. */
	public static final String SET_REBUILD_PAGE = "setrbld.jsp";

	/** Enclosure view page. */
	public static final String ENCL_STORAGEPROP_PAGE = "enclStorage.jsp";

	/** config.jsp */
	public static final String SHOW_CONFIG_PAGE = "config.jsp";

	/** Enclosure Tree name. */
	public static final String ENCLOSURE_PAGE = "EnclosureTree.jsp";

	/** Stay on the same page. */
	public static final String SAME_PAGE = "SAME";

	/**
	 * Bare JSP file names with no path, in the same form as the page constants above.
	 */
	public static final String LOG_PAGE = "LogData.jsp";

	public static final String IDE_RAID_MIGRATION_PAGE = "IDERAIDMigrationPage.jsp";

	public static final String IDE_GET_FLASH_DATA_PAGE = "IDEGetFlashDataPage.jsp";

	public static final String GLIST_PAGE = "GList.jsp";
	public static final String INITIALIZE_OPTION_ALL_DRIVES_PAGE = "initializeld.jsp";
	public static final String CHECK_CONSISTENCY_OPTION_ALL_DRIVES_PAGE = "CheckConsistencyMultipleld.jsp";

	public static final String CONFIG_FIRST_PAGE = "ConfigFirst.jsp";
	public static final String CONFIG_ARRAY_DEF_PAGE = "ConfArray.jsp";
	public static final String CONFIG_LD_DEF_PAGE = "ConfLDDef.jsp";
	public static final String CONFIG_LD_DEF_ROOT_PAGE = "configLD.jsp";
	public static final String CONFIG_LD_DISPLAY_PAGE = "ConfDisplay.jsp";
	/**
	 * Same text as SHOW_CONFIG_PAGE, so both constants name one page.
	 */
	public static final String CONFIG_PAGE = "config.jsp";
	public static final String ADV_OPTIONS_PAGE = "AdvSettings.jsp";
	public static final String FLASH_FIRMWARE_PAGE = "FlashFirmware.jsp";
	public static final String FLASH_FRMMAIN_PAGE = "FlashMain.jsp";

	/**
	 * Defaults kept as plain integer codes rather than byte arrays; DEFAULT_READ_POLICY equals
	 * READ_POLICY_VALUE[1].
	 */
	public static final int DEFAULT_STRIPE_SIZE = 5;
	public static final int DEFAULT_READ_POLICY = 0x01;
	public static final int DEFAULT_WRITE_POLICY = 0x01;
	public static final int DEFAULT_CACHE_POLICY = 0x01;	
	
	/** raid options */
	// Raid0
	public static final String RAID_0 = "0";
	// Raid1
	public static final String RAID_1 = "1";
	//Raid3
	public static final String RAID_3 = "2";
	//Raid5
	public static final String RAID_5 = "3";	
	//Raid1+HS
	public static final String RAID_1_PLUS_HS = "4";

	/** RAID Read Policy constants. */
	public static final byte[] READ_POLICY_VALUE = {0x00,0x01,0x02};

	/** Write Policy constants */
	public static final byte[] WRITE_POLICY_VALUE = {0x00, 0x04};

	/** Cache Policy */
	public static final byte[] CACHE_POLICY_VALUE = {0,8};

	/** Span of various arrays(Raid levels) control. */
	public static final int ENABLE_SPAN = 1;
	/**
	 * ENABLE_SPAN and DISABLE_SPAN also work as indices into SPAN_VALUE: SPAN_VALUE[DISABLE_SPAN]
	 * is false and SPAN_VALUE[ENABLE_SPAN] is true.
	 */
	public static final int DISABLE_SPAN = 0;

	/** Span value enable or disable. */
	public static final boolean[] SPAN_VALUE = {false,true};

	/** Make the array positions of parameters fixed. */
	public static final int INDEX_RAID_LEVEL = 0;
	/**
	 * Slots run from 0 up to INDEX_LD_SIZE, so an array holding every parameter needs seven
	 * elements.
	 */
	public static final int INDEX_STRIPE_SIZE = 1;
	public static final int INDEX_READ_POLICY = 2;
	public static final int INDEX_WRITE_POLICY = 3;
	public static final int INDEX_CACHE_POLICY = 4;
	public static final int INDEX_SPAN = 5;
	public static final int INDEX_LD_SIZE = 6;

	/**
	 * Each request parameter name is "param" followed by its INDEX_ value plus one; for example
	 * INDEX_SPAN is 5 and PARAM_SPAN is "param6", and INDEX_RAID_LEVEL 0 pairs with "param1".
	 */
	public static final String PARAM_RAID_LEVEL = "param1";
	public static final String PARAM_STRIPE_SIZE = "param2";
	public static final String PARAM_READ_POLICY = "param3";
	public static final String PARAM_WRITE_POLICY = "param4";
	public static final String PARAM_CACHE_POLICY = "param5";
	public static final String PARAM_SPAN = "param6";
	public static final String PARAM_LD_SIZE = "param7";

	/**
	 * Joined like the operation fragments: MENU_TYPE + 1 + MENU_ID + 99 yields
	 * "menuType=1&menuId=99", using MENU_TYPE_ADAPTER and MENUID_GENERAL from CommonConstants.
	 */
	public static final String MENU_TYPE = "menuType=";
	public static final String MENU_ID = "&menuId=";

	/**
	 * Status images come in OK and BAD pairs, one pair for the power supply and one for the fan.
	 */
	public static final String POWERSUPPLY_OK_IMG = "images/powerOK.gif";
	public static final String POWERSUPPLY_BAD_IMG = "images/powerBAD.gif";
	public static final String FAN_OK_IMG = "images/fanOK.gif";
	public static final String FAN_BAD_IMG = "images/fanBAD.gif";

	/**
	 * Base names with no directory or extension, ordered online, degraded, failed, so indices 0 to
	 * 2 select a state; the three arrays below keep that same order for their RAID-level variants.
	 */
	public static final String[] LD_ICON_TEXT = {
					"ldonline",
					"lddegraded",
					"ldfailed"
	};

	public static final String[] LD_ICON_TEXT_R5 = {
					"ldonline5-intel",
					"lddegraded5-intel",
					"ldfailed5-intel"
	};
	public static final String[] LD_ICON_TEXT_R1 = {
					"ldonline1-intel",
					"lddegraded1-intel",
					"ldfailed1-intel"
	};

	public static final String[] LD_ICON_TEXT_R0 = {
					"ldonline0-intel",
					"lddegraded0-intel",
					"ldfailed0-intel"
	};

	public final static String KEY_INFO_FLAG = "INFO_FLAG", 
		KEY_ERROR_FLAG = "ERROR_FLAG",
		KEY_WARN_FLAG = "WARN_FLAG",
		KEY_CONNECT_FLAG = "CONNECT_FLAG",
		KEY_DISCONNECT_FLAG = "DISCONNECT_FLAG";
	public final static String LOGFILE_NAME = "log.txt";

	/**
	 * The HTML attribute word that marks a checkbox or radio input as preselected.
	 */
	public final static String CHECKED_STRING = "checked";

	/**
	 * GENERAL_MENU_IMAGE_TEXT, GENERAL_MENU_LINK_TEXT and GENERAL_MENU_TARGET_TEXT are parallel,
	 * thirteen entries each, and are read with one index; adding or removing a menu item means
	 * editing all three at the same position.
	 */
	public final static String[] GENERAL_MENU_IMAGE_TEXT    =    {
	    "Adapter",
	    "ConfigWizard",
	    "ScanDevices",
	    "ChannelProp",
	    "ConfigView",
	    "AdapterSelect",
	    "DeviceProg",
	    "Enclosure", 
	    "LogData",
	    "Options",
	    "BackPlane",
	    "help", 
	    "CloseServer"
		};


	/**
	 * Index 2 pairs "ScanDevices" with "FireOperations.jsp", and index 12 pairs "CloseServer" with
	 * "index.jsp", the same text as INDEX_PAGE.
	 */
	public final static String[] GENERAL_MENU_LINK_TEXT =    {
			"AdapterProperty.jsp", 
			"ConfigFirst.jsp", 
			"FireOperations.jsp",
			"ChannelProperty.jsp", 
			"config.jsp", 
			"SelectAdapter.jsp", 
			"PhyProgress.jsp", 
			"Enclosure.jsp", 
			"LogData.jsp", 
			"AdvOptions.jsp", 
			"IDEBackPlane.jsp",
			"help.jsp", 
			"index.jsp"
		};



	/**
	 * "_top" is the standard HTML target that replaces the whole window; only indices 2 and 12 use
	 * it, and every other entry opens in the frame named Devices_Frame.
	 */
	public final static String[] GENERAL_MENU_TARGET_TEXT =    {
			"Devices_Frame", 
			"Devices_Frame",
			"_top",
			"Devices_Frame",
			"Devices_Frame", 
			"Devices_Frame",
			"Devices_Frame",
			"Devices_Frame",
			"Devices_Frame",
			"Devices_Frame",
			"Devices_Frame",
			"Devices_Frame",
			"_top"
		};

	public final static String INDEX_PAGE = "index.jsp";

	/**
	 * Indices 0 to 2 map to Disk, CDROM and TAPE; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final static  String[] TYPE_TEXT = { "Disk", "CDROM", "TAPE"};

	/**
	 * Nine base names; indices 1, 5, 6 and 7 all give "pdonline", and index 8 gives "pdcdrom".
	 */
	public final static String[] PD_ICON_TEXT    =    {
	    "pdready",
	    "pdonline",
	    "pdfailed",
	    "pdrebuild",
	    "pdhotspare",
	    "pdonline",
	    "pdonline",
	    "pdonline",
	    "pdcdrom"
		};

	/**
	 * IDE view pages, held apart from the matching non-IDE page names but in the same bare
	 * file-name form.
	 */
	public static final String IDE_PHYSICAL_PROPERTY_PAGE = "IDEPhysicalProperty.jsp";
	public static final String IDE_CONTROLLER_PROPERTY_PAGE = "IDEControllerProperty.jsp";
	public static final String IDE_ARRAY_PROPERTY_PAGE = "IDELogicalDriveProperty.jsp";
	public static final String IDE_PHYSICAL_GET_ERROR_PAGE = "IDEGetError.jsp";
	public static final String IDE_LOG_DATA_PAGE = "IDEGetLogData.jsp";
	public static final String IDE_DEVICE_PROG_PAGE = "IDEDeviceProgress.jsp";
	public static final String IDE_GET_CONSISTENCY_PARAM_PAGE = "IDEGetConsistencyParam.jsp"
;
	public static final String IDE_GET_REBUILD_PARAM_PAGE = "IDEGetRebuildParam.jsp";
	public static final String IDE_GET_INITIALIZE_PARAM_PAGE ="IDEGetInitializeParam.jsp";

	public static final String IDE_OPTIONS_PAGE = "IDEOptions.jsp";
	public static final String IDE_CONFIG_ARRAY_DEF_PAGE = "IDEConfArray.jsp";
	public static final String IDE_CONFIG_WIZARD_PAGE = "IDEconfigFirst.jsp";
	public static final String IDE_CONFIG_LD_DISPLAY_PAGE = "IDEConfDisplay.jsp";
	public static final String IDE_CONFIG_LD_DEF_ROOT_PAGE = "IDEconfigLD.jsp";

	/**
	 * Nine labels indexed by code: 0 is "RAID NONE", 3 is "RAID 10" and 8 is "Spare Pool"; slots 6
	 * and 7 hold no label text.
	 */
	public final static String[] IDE_RAID_TYPE_TEXT = {
    	"RAID NONE", "RAID 0", "RAID 1", "RAID 10",
    	"RAID 9", "RAID 90",
    	"", "",
    	"Spare Pool"
          };

	/**
	 * Fourteen labels: indices 0 to 4 are PIO 0 to 4, 5 to 7 are DMA 0 to 2, and 8 to 13 are UDMA
	 * 0 to 5, so index 10 reads "UDMA 2".
	 */
	public final static String[] IDE_PD_TRANSFERMODE_TEXT = {
	    "PIO 0", "PIO 1", "PIO 2", "PIO 3", "PIO 4",
	    "DMA 0", "DMA 1", "DMA 2",
	    "UDMA 0", "UDMA 1", "UDMA 2", "UDMA 3", "UDMA 4", "UDMA 5"
          };


	/** Operation strings. */
	public  final static String[] IDEArray_op_String = {
	   	"CheckConsistency",
		 "Rebuild",
		 "AbortCheckConsistency",
		 "AbortRebuild",
		 "Delete",
		 "Initialize",
		 "AbortInitialize" };


	public static final String IDE_ROOT_IMG = "images/ideRoot.gif";
	public static final String IDE_ADP_IMG = "images/adapter.gif";
	public static final String IDE_LAST_ADP_IMG  = "images/lastadapter.gif";



	/**
	 * Three operation image paths, in the order rebuilding, checking consistency, initializing.
	 */
	public final static String[] IDERAID_OPERATION_IMAGE_TEXT    =    {
	    "images/rebuilding.gif",
	    "images/checkingConsis.gif",
	    "images/initializing.gif"
		};

	/**
	 * Same key text as JAVASERV_RAID_SERVER_NAME; the next two likewise repeat the firmware and
	 * log directory keys defined near the top.
	 */
	public static final String RAID_SERVER_PROPERTY_NAME_TEXT = "RAID_SERVER_NAME";
	public static final String RAID_SERVER_FRM_PROPERTY_NAME_TEXT = "FRMFILE_DIRECTORY";
	public static final String RAID_SERVER_LOG_PROPERTY_NAME_TEXT = "LOGFILE_DIRECTORY";
	public static final String RAID_SERVER_LOGCONNECTIONS_PROPERTY_NAME_TEXT = "LOGCONNECTIONS";
	public static final String PORT_PROPERTY_NAME_TEXT = "PORT";
	public static final String START_SERVER_PROPERTY_NAME_TEXT = "STARTSERVERAUTO";
	public static final String PROXY_PROPERTY_NAME_TEXT = "PROXY";
	public static final String LOG_PROPERTY_NAME_TEXT = "LOG";
	public static final String ROOT_PROPERTY_NAME_TEXT = "ROOT";
	public static final String TIMEOUT_PROPERTY_NAME_TEXT = "TIMEOUT";
	public static final String WORKERS_PROPERTY_NAME_TEXT = "WORKERS";

	public static final int DEFAULT_WORKER_THREADS = 10;
	public static final String STOP_SERVER = "##AMI_STOP_OBJECT_SERVER##";
	/**
	 * Same text as DEFAULT_RAID_SERVER.
	 */
	public static final String LOCALHOST = "localhost";
	public static final String PHYSICAL_CONFIG_PAGE_NAME = "PhysicalConfig.jsp";
	public static final String STR_NOTHING = "Nothing";
	public static final String REFRESH_STRING = "Refresh";
	public static final String CLEAR_STRING = "Clear";

	/**
	 * Matches the "images/" prefix carried by the image path constants in this interface.
	 */
	public static final String IMAGES_DIR_NAME = "images" ;

	/**
	 * Some fragments already end in ".gif", while NAME_PREFIX, NAME_PREFIX_PD, NAME_DOT and
	 * NAME_SLOT carry none; NAME_EXTENSION is the suffix that completes those.
	 */
	public static final String NAME_PREFIX = "en",
	       NAME_EXTENSION = ".gif",
	       NAME_LASTEN_LAST = "lastenlast.gif",
	       NAME_LASTEN = "lasten.gif",
	       NAME_LAST = "last.gif",
	       NAME_PREFIX_PD = "pd",
	       NAME_LAST_CHLAST = "lastchlast.gif",
	       NAME_LASTCH = "lastch.gif",
	       NAME_IMG_CLOSEFILE = "closeFile.gif",
	       NAME_IMG_HELP = "helpUI.gif",
	       NAME_IMG_START = "start.gif",
	       NAME_DOT = "dot",
	       NAME_SLOT = "slot";
	/**
	 * Same text as RAID_SERVER_PORT.
	 */
	public static final String RAID_SERVER_PROPERTY_PORT_TEXT = "RAID_SERVER_PORT";
	/**
	 * Standard Java system property keys for System.getProperty: "java.version" gives the running
	 * Java version and "user.dir" the working directory.
	 */
	public static final String SYSTEM_VARIABLE_JAVA_VERSION = "java.version";
	public static final String SYSTEM_VARIABLE_USER_DIR =		      "user.dir";
	/**
	 * Holds a charset name rather than a system property key, in the form the standard encode and
	 * decode APIs accept.
	 */
	public static final String SYSTEM_VARIABLE_ENCODING_FORMAT =      "UTF-8";
	public static final String CLASS_PAGE_NAME = "axbtmh";
	/**
	 * Ends with a dot, so a simple class name can be appended to form a qualified name.
	 */
	public static final String GENERATED_PAGE_PACKAGE = "CaltaVan.";

	public static final String OEM_NAME_STR[] = {"", "intel"};
	public static final String OEM_ID_TEXT = "DUMMY_CODE";
	/**
	 * These two values index the OEM_ arrays and ALL_PAGES_BG_COLOR below, each of which has
	 * exactly two entries.
	 */
	public static final int OEM_ID_LSI = 0;
	public static final int OEM_ID_INTEL = 1;
	
	/**
	 * A compile-time constant inlined into the classes that read it; with the value 0 each OEM
	 * lookup takes the first element, for example ALL_PAGES_BG_COLOR[OEM_ID] is "#D3E7F7", and
	 * changing it needs those classes recompiled.
	 */
	public static final int OEM_ID = OEM_ID_LSI ;

	public static final String ALL_PAGES_BG_COLOR[] = {"#D3E7F7", "#FFFFFF"};

	public static final String OEM_LOGO_IMAGE[] = { "images/lsi_logo.gif",
													"images/inteltitlelogo.gif"};
	public static final String OEM_TITLE_IMAGE[] = { "images/lsi_title1.gif",
													"images/intel_title1.gif"};
	/**
	 * Entry 0 is raw HTML, an image tag 52 by 16 pixels, so it shows as an image only when written
	 * to the page unescaped; entry 1 is plain text in parentheses.
	 */
	public static final String OEM_LINUX_NAME_OR_GIF[] = { "<IMG SRC='images/linux.gif' width=52 height=16>", 
														"(Linux)"};
	public static final String OEM_WINDOWS_NAME_OR_GIF[] = { "<IMG SRC='images/nt.gif' width=52 height=16>", 
														"(Windows)"};
	/**
	 * CHANGE_POLICY_STRING and CHANGE_STRING share "Change", and SUBMIT_STRING and
	 * DEFAULT_SUBMIT_STRING share "Submit", so comparing a submitted label by value cannot tell
	 * such pairs apart.
	 */
	public static final String CHANGE_POLICY_STRING = "Change";
	public static final String FLASH_STRING = "Update" ;
	public static final String CHANGE_STRING = "Change" ;
	public static final String SUBMIT_STRING = "Submit" ;
	public static final String DEFAULT_SUBMIT_STRING = "Submit" ;
	public static final String ACCEPT_STRING = "Accept";
	public static final String NEXT_STRING = "Next";
	public static final String BACK_STRING = "Back";
	public static final String CANCEL_STRING = "Cancel";
	public static final String ADD_STRING = "AddToArray";
	public static final String RECLAIM_STRING = "Undo";
	public static final String HOTSPARE_STRING = "Hotspare";
	public static final String SET_BUZZER_OFF_TEXT = "SetAlarmOff";	
}
