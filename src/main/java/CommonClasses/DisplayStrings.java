/*
 * Holds the fixed text a RAID storage console shows or builds messages from: labels, menu
 * captions, operation names, confirmation prompts, SCSI sense descriptions, server and login
 * messages, and HTML fragments for log entries. There are no methods; every field is a constant.
 * Scalar strings are often fragments with deliberate leading or trailing spaces, meant to be
 * joined with numbers or names. The arrays are ordered tables. Any caller that picks an entry by
 * position depends on every slot, including empty placeholders, so reordering, inserting or
 * removing an entry shifts the meaning of all later indices.
 */
package CommonClasses;

/**
 * Fields in an interface are implicitly public, static and final, so the ones declared here
 * without modifiers are still constants. The scalar Strings are compile-time constants, so classes
 * compiled against them embed the literal values. After a value changes, dependent classes must be
 * recompiled to see it. The arrays are not inlined this way and are read at run time.
 */
public interface DisplayStrings {

  // strings for Enclosure settings etc.
    public String STRCHAN = "Channel ";
    /**
     * Padded on both sides so it can sit between two values, e.g. STRCHAN + 0 + STRTARGET + 3
     * gives "Channel 0 Target 3". STRSLAVE is padded the same way, while STRMASTER, STRADAP,
     * STRENCL and STRSTORAGE carry only a trailing space.
     */
    public String STRTARGET = " Target ";
    public String STRMASTER = "Master ";
    public String STRSLAVE = " Slave ";
    public String STRADAP = "Adapter ";
    /**
     * Relative path with no leading slash, so it resolves against whatever base location the
     * caller loads images from.
     */
    public final static String ADAPIMG = "images/adp.gif";
    public String STRENCL = "Enclosure ";
    public String STRSTORAGE = "Storage ";
    /**
     * Unlike STR_PROPERTY and the *_PROPERTY_IMAGE constants, this value ends with a space, so an
     * equals() comparison between them fails.
     */
    public String STRENCLPROP = "Properties ";
    /**
     * Kept apart from BATTERY_TEXT, whose three entries have no slot for an absent battery.
     */
    public String BATTERY_ABSENT = "Battery Absent";
    public String TERM_NOT_ACTIVATED = "Termination not Activated";
 
   /**
    * These policy captions are reused by reference in READ_POLICY_TEXT and WRITE_POLICY_TEXT
    * below, so editing one changes the matching table entry as well.
    */
   final static String WRITE_THRU_TEXT = "Write Thru";
   final static String WRITE_BACK_TEXT = "Write Back";
   final static String READ_AHEAD_TEXT = "Read Ahead";
   final static String READ_NOAHEAD_TEXT = "No Read Ahead";
   /**
    * READ_POLICY_TEXT does not use this constant; its third entry is the separate literal
    * "Adaptive ReadAhead", so the two texts can differ.
    */
   final static String READ_ADAPTIVE_TEXT = "Read Adaptive";
   /**
    * CACHE_POLICY_TEXT uses its own literals ("Cached IO", "Direct IO") rather than these "I/O"
    * spellings, so the two sets of texts are not interchangeable.
    */
   final static String IO_CACHED_TEXT = "Cached I/O";
   final static String IO_DIRECT_TEXT = "Direct I/O";
   final static String STR_PROPERTY = "Properties";
   /**
    * Like UPLOAD_STRING and GO_OPERATION_STRING, this is a single word with no padding, unlike the
    * spaced display captions around it.
    */
   final static String CLEAR_BACKPLANE_LOG_STRING = "ClearLog";
   final static String ARRAY_STRING = "Array ";
   final static String UPLOAD_STRING = "Upload";
   final static String GO_OPERATION_STRING = "go";
   
 /**
  * Index 0 is READ_AHEAD_TEXT and index 1 is READ_NOAHEAD_TEXT. Index 2 is a literal that is not
  * READ_ADAPTIVE_TEXT. Any index of 3 or more throws ArrayIndexOutOfBoundsException.
  */
 final static String[] READ_POLICY_TEXT = { READ_AHEAD_TEXT,
                                               READ_NOAHEAD_TEXT,
                                               "Adaptive ReadAhead"
                                              };
                                              
  /**
   * The order is the reverse of the constant declarations above: index 0 is Write Back and index 1
   * is Write Thru.
   */
  final static String[]  WRITE_POLICY_TEXT = {WRITE_BACK_TEXT,
                                              WRITE_THRU_TEXT
                                              };
  
  final static String[]   CACHE_POLICY_TEXT = { "Cached IO",
                                                "Direct IO"
                                              };
  
  /**
   * Positions do not match RAID level numbers. Index 2 yields "RAID 3" and index 3 yields "RAID
   * 5". Index 5 is the "Unknown" slot, and index 6 or more throws.
   */
  final static String[]   RAID_LEVEL_TEXT = { "RAID 0",
                                              "RAID 1",
                                              "RAID 3",
                                              "RAID 5",
                                              "RAID 1+HS",
                                              "Unknown"
                                             };
  
  /**
   * Each entry doubles the previous one, so index i yields 2^(i+1) K. For example, index 3 gives
   * 16K and index 6 gives 128K. The table holds 7 entries.
   */
  final static String[]  STRIPE_SIZE_TEXT = { "2K",
                                              "4K",
                                              "8K",
                                              "16K",
                                              "32K",
                                              "64K",
                                              "128K"
                                              };
  
  /**
   * Text sits only at indices 1, 2, 4 and 8, labelled OK, CANCEL, YES and NO by the inline
   * comments. Indices 0, 3, 5, 6 and 7 give an empty string. The table has 9 slots, so index 9 or
   * more throws.
   */
  final static String[] DIALOG_TYPE_TEXT =
                               { ""  ,             //NUll
                                 "OK",             // OK
                                 "CANCEL",         // CANCEL
                                 "",
                                 "YES",            // YES
                                 "",
                                 "",
                                 "",
                                 "NO"
                              };
  
 /**
  * Also 9 slots, with text only at indices 1, 2 and 4. Index 8 exists but is empty, unlike index 8
  * of DIALOG_TYPE_TEXT.
  */
 static final String[]DIALOG_INFO_TEXT =
                               {""  ,                      //NUll
                                "INFORMATION",             // INFORMATION
                                "ERROR",                   // ERROR
                                "",
                                "WARNING",                 // WARNING
                                "",
                                "",
                                "",
                                ""
                                };
  
/**
 * Index 0 is an empty placeholder, so real values start at 1 ("No Termination"). Index 3 is "Wide
 * Termination", and index 4 or more throws.
 */
static final String[]  TERMINATION_TEXT = {  "",
                                             "No Termination",
                                             "Narrow Termination",
                                             "Wide Termination",
                                             };
  
/**
 * Three entries, so only indices 0 to 2 are valid. Absence is covered by BATTERY_ABSENT, not by
 * this table.
 */
static final String[]  BATTERY_TEXT = {  "Battery Good",
                                             "Battery Low Voltage",
                                             "Battery High Temperature",
                                             };
                                             
/**
 * Index 0 is "Not Supported". From index 1 each rate doubles: index i yields 5·2^(i-1) MB/s, e.g.
 * index 4 gives 40 MB/s and index 7 gives 320 MB/s.
 */
static final String[] ADAPTER_SPEED_TEXT =  {"Not Supported",
                                             "5 MB/s",
                                             "10 MB/s",
                                             "20 MB/s",
                                             "40 MB/s",
                                             "80 MB/s",
                                             "160 MB/s",
                                             "320 MB/s"
                                             };
                                             
/**
 * Shifted by one against ADAPTER_SPEED_TEXT: 40MB is index 5 here but index 4 there. "Not
 * Supported" is the last entry (index 9), not the first, and index 0 is "Maximum".
 */
static final String[] TARGET_SPEED_TEXT = {"Maximum",
                                            "Asynchronous",
                                            "5MB",
                                            "10MB",
                                            "20MB",
                                            "40MB",
                                            "80MB",
                                            "160MB",
                                            "320MB",
                                            "Not Supported"
                                            };
                                            
/**
 * The order is reversed from TERMINATION_TEXT, where Narrow precedes Wide. Here index 0 is Wide, 1
 * is Narrow and 2 is "Not Supported".
 */
static final String[] TARGET_TERMINATION_TEXT = {"Wide",
                                                "Narrow",
                                                "Not Supported",
                                              };

static final String RESETCONFIG_CONFIRM_MESSAGE = "Do you really want to Clear Configuration?";

/**
 * Several *_PROPERTY_IMAGE constants hold the same text as separate fields, so each can be changed
 * without affecting the others.
 */
static final String ADAPTER_PROPERTY_IMAGE = "Properties";

//String objects for Menus

static final String[] ADAPTER_MENU_IMAGE_TEXT = {  "",
                                                   "",
                                                    "Reset Config",
                                                    "",
                                                    "Set Rebuild Rate",
                                                    "Flush Cache",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    "Enable Alarm",
                                                    "Disable Alarm",
                                                    "Silence Alarm",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    "Initialize Drives" ,
                                                    "Check Consistency Drives"
                                                    };


/**
 * Lines up index for index with ADAPTER_MENU_IMAGE_TEXT above (23 entries each). For example,
 * index 2 is "Reset Config" in the menu and "Reset Configuration" here. Operations with an empty
 * menu slot, such as index 0 "Scan Configuration", have no menu caption. Indices 16 to 20 are
 * empty in both.
 */
static final String[] Adapter_op_String = {      "Scan Configuration",
                                                 "Write Configuration",
                                                 "Reset Configuration",
                                                 "Get Rebuild Rate",
                                                 "Set Rebuild Rate",
                                                 "Flush Cache",
                                                 "Get Degraded Power Fail",
                                                 "Set Degraded Power Fail",
                                                 "Quiet Channel",
                                                 "Activate Channel",
                                                 "Poll",
                                                 "Save Configuration",
                                                 "Get Alarm",
                                                 "Enable Alarm",
                                                 "Disable Alarm",
                                                 "Silence Alarm",
                                                 "",
                                                 "",
                                                 "",
                                                 "",
                                                 "",
                                                 "Initialize Drives",
                                                 "Check Consistency Drives"
                                                 };

static final String LD_PROPERTY_IMAGE = "Properties";

/**
 * Three states only; index 3 or more throws.
 */
static final String[] LD_STATE_TEXT = {  "Optimal",
                                         "Degraded",
                                         "Failed"
                                         };

/**
 * Pairs index for index with LD_op_String below (6 entries each). Index 2, "Change Policy", is the
 * one operation whose menu caption is empty.
 */
static final String[] LD_MENU_IMAGE_TEXT = {   "Initialize",
                                              "Check Consistency",
                                              "",
                                              "Abort Initialize",
                                              "Abort Check Consistency",
                                              "Delete"
                                              };
static final String[] LD_op_String =  {"Initialize",
                                       "Check Consistency",
                                       "Change Policy",
                                       "Abort Initialize",
                                       "Abort Check Consistency",
                                       "Delete"
                                       };
/**
 * Not part of LD_op_String, so it cannot be reached by index through that table.
 */
static final String LD_op_BI_Abort_String = "Abort Background Initialize";
static final String LD_STRING = "LD";

/**
 * LOGICALDRIVE_STRING and PHYSICALDRIVE_STRING are single words, while LOGICAL_DRIVE and
 * PHYSICAL_DRIVE hold the spaced captions. The two forms are not equal strings.
 */
static final String LOGICALDRIVE_STRING = "LogicalDrive";

static final String LOGICAL_DRIVE = "Logical Drive" ;

static final String ID_STRING = "ID";

/**
 * FAILED_STRING and MB_STRING start with a space so they can follow a value directly, e.g. "2048"
 * + MB_STRING gives "2048 MB".
 */
static final String FAILED_STRING = " Failed";

static final String MB_STRING = " MB";
/**
 * Holds the same text as LD_op_String[1] and LD_MENU_IMAGE_TEXT[1], but as a separate constant.
 */
static final String CHECKPARITY_STRING = "Check Consistency";

static final String INITIALIZE_STRING = "Initialize";
  
static final String RECONSTRUCT_STRING = "Reconstruct";

static final String  BI_STRING = "Background Initialize";   
  
  //Physical Drive
  
static final String[] PD_STATE_TEXT = {"Ready",
                                       "Online",
                                       "Fail",
                                       "Rebuild",
                                       "HSP",
                                       "RECONST",
                                       "DIAG",
                                       "Format",
                                       "CDROM"
                                      };
                                     
/**
 * Each prompt is phrased as a yes/no question, matching the YES and NO slots in DIALOG_TYPE_TEXT.
 */
static final String FORMAT_CONFIRM_MESSAGE = "Do you really want to Format the Drive?";

static final String FAIL_CONFIRM_MESSAGE = "Do you really want to Fail the Drive?";

static final String REMOVE_CONFIRM_MESSAGE = "Do you really want to Remove the Drive?";

static final String ONLINE_CONFIRM_MESSAGE = "Do you really want to Make the Drive Online?";

static final String  INITIALIZE_CONFIRM_MESSAGE =      "Do you want to Initialize the Logical Drive?";             

static final String DELETE_LAST_LD_CONFIRM_MESSAGE = "Do you want to Delete the Logical Drive?";  

static final String PD_PROPERTY_IMAGE = "Properties";

/**
 * Has 20 entries, one more than PD_OP_String's 19, so index 19 exists only here. Indices 0 to 8
 * and 12 to 15 carry the same captions as PD_op_String, and indices 9 to 11 and 16 to 19 are
 * empty.
 */
static final String[]  PD_MENU_IMAGE_TEXT = {"Fail Drive",
                                            "Make Online",
                                            "Make Hotspare",
                                            "Rebuild",
                                            "Remove",
                                            "Format",
                                            "Reset Error",
                                            "Spin Up",
                                            "Spin Down",
                                            "",
                                            "",
                                            "",
                                            "Abort Rebuild",
                                            "Slot Remove",
                                            "Slot Identify",
                                            "Defect List",
                                            "",
                                            "",
                                            "",
                                            ""
                                            };
                                           
/**
 * Index 9 to 11 (Eject, Erase, Rewind) and 16 to 17 (Diagnose, Abort Diagnose) have no caption in
 * PD_MENU_IMAGE_TEXT. Index 18 is empty.
 */
static final String[] PD_op_String = { "Fail Drive",
                                      "Make Online",
                                      "Make Hotspare",
                                      "Rebuild",
                                      "Remove",
                                      "Format",
                                      "Reset Error",
                                      "Spin Up",
                                      "Spin Down",
                                      "Eject",
                                      "Erase",
                                      "Rewind",
                                      "Abort Rebuild",
                                      "Slot Remove",
                                      "Slot Identify",
                                      "Defect List",
                                      "Diagnose Drive",
                                      "Abort Diagnose",
                                      ""
                                     };
        
static final String PHYSICALDRIVE_STRING = "PhysicalDrive";

/**
 * CH_STRING and TGT_STRING join like STRCHAN and STRTARGET but shorter, e.g. CH_STRING + 1 +
 * TGT_STRING + 4 gives "Ch 1 Tgt 4".
 */
static final String CH_STRING = "Ch ";

static final String TGT_STRING = " Tgt ";

static final String PHYSICAL_DRIVE = "Physical Drive";

/**
 * Both alerts point the reader elsewhere for details rather than carrying the details themselves.
 */
static final String SENSE_ENCLOSURE_ALERT_TEXT = "Enclosure Condition Changed. Go to Enclosure View for details." ;

static final String SENSE_BATTERY_ALERT_TEXT = "Battery Status Changed. See Log file for details.";

/**
 * Several sense texts below end with a trailing space (position error, HDA diagnostics, medium
 * write error, power-on), which matters to any exact string comparison.
 */
static final String SENSE_TEXT_WRITE_PROTECT = "Write Protected";

static final String SENSE_TEXT_READ_OVERLAP = "Read Overlaps Deferred Write Error";

static final String SENSE_TEXT_NO_SENSEDATA = "No Additional Sense Information";

static final String SENSE_TEXT_POWER_ENABLED = "Power Management Enabled";

static final String SENSE_TEXT_DRIVE_IDLE = "Power Management Enabled, Drive is in IDLE sub-state";

static final String SENSE_TEXT_DRIVE_STANDBY = "Power Management Enabled, Drive is in STANDBY sub-state";

/**
 * SENSE_TEXT_NO_SEEK below differs from this only in letter case, so equals() treats them as
 * different strings.
 */
static final String SENSE_TEXT_NO_SEEK_COMPLETE = "No Seek Complete";

static final String SENSE_TEXT_WRITE_ERROR = "Write Error - Recovered with Auto reallocation";

static final String SENSE_TEXT_POSITION_ERROR = "Position Error Detected by read Medium ";

/**
 * SENSE_TEXT_SYNC_MARK_ERROR below carries nearly the same wording with a different spelling. They
 * are distinct values, not aliases.
 */
static final String SENSE_TEXT_DATA_SYNC_ERROR = "Data Syncronization Mark Error";

static final String SENSE_TEXT_RECOVERED_DATA = "Recovered Data with No Error Correction Applied";

static final String SENSE_TEXT_ECC_ERROR = "ECC Error";

static final String SENSE_TEXT_RECOVERED_DATA_REALLOCATED = "Recovered data -data auto reallocated";

static final String SENSE_TEXT_RECOVERED_DATA_REASSIGNED = "Recovered data - recommended reassignment";

static final String SENSE_TEXT_GETTING_READY = "Logical unit is in process of becoming ready";

static final String SENSE_TEXT_INIT_REQD = "Logical unit is not ready, initializing command required";

static final String SENSE_TEXT_FORMAT_GOING_ON = "Logical Unit not ready, format in progress";

static final String SENSE_TEXT_DEFECT_LIST = "Defect List in error";

static final String SENSE_TEXT_DEFECT_LIST_ERROR = "Defect List Error in Grown List";

static final String SENSE_TEXT_FORMAT_FAILED = "FORMAT UNIT Command failed";

static final String SENSE_TEXT_DIAG_FAIL = "Diagnostics Failure (Unknown Reason)";

static final String SENSE_TEXT_DIAG_FAIL_HDA = "Diagnostics Failure (HDADiag) ";

static final String SENSE_TEXT_DIAG_FAIL_PCB = "Diagnostics Failure (PCBDiag)";

static final String SENSE_TEXT_EDC_FAIL = "EDC Failure";

static final String SENSE_TEXT_DMA_FAIL = "DMA Overrun";

static final String SENSE_TEXT_NO_SEEK = "No seek complete";

static final String SENSE_TEXT_MEDIUM_WRITE_ERROR =   "Write Error - Auto Reallocation Failed ";

static final String SENSE_TEXT_UNRECOVERED_READ_ERROR = "Unrecovered Read Error";

static final String SENSE_TEXT_READ_ERROR_REASSIGN = "Unrecovered Read Error - recommended reassignment";

static final String SENSE_TEXT_UNKNOWN_FORMAT = "Cannot Read Medium - unknown Format";

static final String SENSE_TEXT_MEDIUM_CORRUPT = "Medium Format Corrupted";

static final String SENSE_TEXT_NO_DEFECT_SPARE = "No Defect Spare Location Available";

static final String SENSE_TEXT_DEFECT_LIST_UPDT = "Defect List Update Failure";

static final String SENSE_TEXT_FORCED_ERROR = "Forced Error";

static final String SENSE_TEXT_DIAG_FAIL_RAM = "Diagnostics Failure (RamFail)";

static final String SENSE_TEXT_DIAG_FAIL_ICON_DATA = "Diagnostics Failure (InconData)";

static final String SENSE_TEXT_FIFO_ERROR = "FIFO overflow or underflow";

static final String SENSE_TEXT_DATA_PATH = "Data Path Failure";

static final String SENSE_TEXT_PARAM_ERROR = "Parameter List Length Error";

static final String SENSE_TEXT_INVALID_OP_CODE = "Invalid Command Operation code";

static final String SENSE_TEXT_LOGICAL_ADDRESS_OUT_OF_RANGE = "Logical Block Address out-of-range";

static final String SENSE_TEXT_LOGICAL_FIELD_CDB  = "Logical Field CDB";

static final String SENSE_TEXT_LOGICAL_UNIT_NOT_SUPPORTED = "Logical Unit not supported";

static final String SENSE_TEXT_INVALID_PARAM = "Parameter Value Invalid";

static final String SENSE_TEXT_COMMAND_SEQ = "Command Sequence Error";

static final String SENSE_TEXT_INVALID_BITS = "Invalid bits in IDENTIFY message";

static final String SENSE_TEXT_INVALID_MSG = "Invalid Message Error";

/**
 * A combined message. The three conditions it lists also have separate constants in the next three
 * fields.
 */
static final String SENSE_TEXT_POWER_ON =  "Power On, SCSI Bus Reset, or TARGET RESET occurred ";

static final String SENSE_TEXT_PW_ON = "Power On occurred";

static final String SENSE_TEXT_SCSI_BUS = "SCSI Bus Reset occurred";

static final String SENSE_TEXT_TARGET_RESET = "TARGET RESET occurred";

static final String SENSE_TEXT_COMMANDS_CLEARED = "Commands Cleared by another Initiator";

static final String SENSE_TEXT_MODE_PARAMS = "Mode Parameters Changed";

static final String SENSE_TEXT_RPL_STATUS = "RPL Status Change - spindle not synchronized";

static final String SENSE_TEXT_SELECT_FAIL = "Select or Reselect Failure";

static final String SENSE_TEXT_PARITY_ERROR = "SCSI Parity Error";

static final String SENSE_TEXT_ERROR_RCVD = "Initiator Detected Error Message Received";

static final String SENSE_TEXT_OVERLAPPED_COMMANDS = "Overlapped Commands Attempted";

static final String SENSE_TEXT_SYNC_MARK_ERROR = "Data Synchroniztion Mark Error";


/**
 * Captions for the IDE RAID side of the console, kept apart from the SCSI strings above.
 */
final static String IDE_RAID_SYS_STR = "IDE Raid System";
final static String IDE_CONTROLLER_STR = "Controller";
final static String IDE_SPARE_DRIVE_POOL_STRING = "Spare Drive Pool";

/**
 * Four positions only; index 4 or more throws.
 */
final static String[] IDE_PDRIVE_TEXT = { "Primary Master",
                                         "Primary Slave",
                                         "Secondary Master",
                                         "Secondary Slave",
                                          };

final static String[] IDE_PDSTATE_TEXT =  { "ready",
                                          "online",
                                          "hotspare"
                                          };
/**
 * Six lower-case status words, a different table from IDE_PDSTATE_TEXT's three states, though
 * "online" and "hotspare" appear in both.
 */
final static String[] IDE_PDSTATUS_TEXT = { "online",
                                         "critical",
                                         "failed",
                                         "hotspare",
                                         "rebuild",
                                         "offline" };

/**
 * Index n yields "Port n" for n from 0 to 7; index 8 or more throws.
 */
final static String[] SERIAL_ATA_PDRIVE_TEXT = { "Port 0",
                                         "Port 1",
                                         "Port 2",
                                         "Port 3",
                                         "Port 4",
                                         "Port 5",
                                         "Port 6",
                                         "Port 7" };

final static String ARRAY_PROPERTY_IMAGE = "Properties";

//Menu strings
final static String CONTROLLER_PROP_IMAGE = "Properties";

final static String  IDEPD_PROPERTY_IMAGE = "Properties";

/**
 * Sixteen slots. Indices 0 to 3 carry text, 4 to 14 are empty placeholders, and "offline" sits at
 * index 15.
 */
final static String[] IDE_RAID_STATUS_TEXT =  { "online",
                                             "critical",
                                             "degraded",
                                             "SparePool",
                                             "",
                                             "",
                                             "",
                                             "",
                                             "",
                                             "",
                                             "",
                                             "",
                                             "",
                                             "",
                                             "",
                                             "offline"
                                            };

 /**
  * Non-empty entries start with a space so they can be appended to a label. Indices 0 and 3 are
  * empty, and 6 or more throws.
  */
 final static String[] IDE_PHYSICAL_SMART_STATUS_TEXT = {"",
                                                    " Not Supported",
                                                    " Disabled",
                                                    "",
                                                    " OK",
                                                    " Errors"
                                                        };                                           
                                            

                                            
final static String[] IDEARRAY_MENU_IMAGE_TEXT =  { "Check Consistency",
                                               "Rebuild",
                                               "Abort Check Consistency",
                                               "Abort Rebuild",
                                               "Delete",
                                               "Initialize",
                                               "Abort Initialize"
                                              }; 

/**
 * A single entry, the same text as IDE_PD_op_String[0].
 */
final static String[] IDEPHY_op_String =  { "GetErrors" };

/**
 * Pairs index for index with IDE_PD_op_String (11 entries each). For example, index 6 is "Clear
 * Error Log" here and "ClearErrorLog" there.
 */
final static String[] IDEPHY_MENU_IMAGE_TEXT = {"Error Log",
                                               "Rebuild",
                                               "Abort Rebuild",
                                               "Fail Drive",
                                               "Make Online",
                                               "Make Hotspare",
                                               "Clear Error Log",
                                               "Enable Read Cache", 
                                               "Disable Read Cache",
                                               "Enable Write Cache",
                                               "Disable Write Cache" 
                                               };
                                              
final static String[] IDE_PD_op_String =  { "GetErrors",
                                       "StartRebuild",
                                       "AbortRebuild",
                                       "FailDrive",
                                       "MakeOnline",
                                       "MakeHotSpare",                                               
                                       "ClearErrorLog",
                                       "EnableReadCache",
                                       "DisableReadCache",
                                       "EnableWriteCache",
                                       "DisableWriteCache" };
                                       
/**
 * Pairs with IDECONTROLLER_MENU_STRING_TEXT. Index 0 differs only by the space in "Flash BIOS",
 * and index 1 is identical in both.
 */
final static String[] IDE_Controller_op_String =  {  "FlashBIOS",
                                               "RAIDMigration" };

final static String[] IDECONTROLLER_MENU_STRING_TEXT =  {    "Flash BIOS",
                                                      "RAIDMigration" };
                                               
final static String[] IDERAID_OPERATION_TEXT =  {  "Rebuild",
                                                "Check Consistency",
                                                "Initialize" };

/**
 * Sizes double from 0.5 MB, so index i is 0.5·2^i MB, e.g. index 3 gives 4 MB.
 */
final static String[] IDERAID_LOGSIZE_TEXT =  {  "0.5 MB",
                                          "1 MB",
                                          "2 MB",
                                          "4 MB",
                                          "8 MB" };


/**
 * Index 0 uses the singular "minute" and the rest use "minutes". The two words are also stored
 * separately in the next fields.
 */
final static String[] IDERAID_POLLINTERVAL_TEXT = { "1 minute",
                                           "5 minutes",
                                           "10 minutes",
                                           "30 minutes",
                                           "60 minutes" };
                                           
final static String IDERAID_POLLINTERVAL_TEXT_MINUTES = "minutes";
                                           
final static String IDERAID_POLLINTERVAL_TEXT_MINUTE = "minute";

final static String OK_STRING = "OK";

final static String SCSI_FW_FILE_PATH_TEXT = "FW file path";

final static String SCSI_LOG_FILE_PATH_TEXT = "Log file path";

/**
 * Same texts as the SCSI path labels, but separate fields, so either side can change alone.
 */
final static String IDE_FW_FILE_PATH_TEXT = "FW file path";

final static String IDE_LOG_FILE_PATH_TEXT = "Log file path";

final static String PORT_TEXT = "Port No ";     

final static String RAID_SERVER_NAME_TEXT = "RAID Server Name";     

final static String START_SERVER_NAME_TEXT = "Start server Automatic";

final static String CHANGE_SETTINGS_TEXT = "Change Settings";

final static String SCSI_PAGE_TITLE_TEXT = "SCSI RAID";

final static String IDE_PAGE_TITLE_TEXT = "IDE RAID";

final static String RAID_SERVER_PORT_TEXT = "RAID Server Port";

/**
 * The message is split in two fields; PART2 starts lower case, as a continuation.
 */
final static String DISPLAY_ERROR_OBJECT_SERVER_PART1 = "Error in Object server.";
final static String DISPLAY_ERROR_OBJECT_SERVER_PART2 = "you have either requested an illegal page or there is an installation error";

/**
 * Meant to surround a version value, e.g. DISPLAY_VERSION + "1" + DISPLAY_RELEASE gives "version 1
 * release".
 */
final static String DISPLAY_VERSION = "version ";
final static String DISPLAY_RELEASE = " release";

final static String DISPLAY_OPENING_LOG = "opening log file: ";

final static String DISPLAY_ERROR_SOCKET_PORT = "Error in listening to socket ..try some other port";

/**
 * Starts with a space so it follows a path directly, e.g. "/srv" + this gives "/srv doesn't exist
 * as server root".
 */
final static String DISPLAY_ERROR_SERVER_ROOT = " doesn't exist as server root";

final static String DISPLAY_LISTENING = "   Listening on port: ";

final static String COULD_NOT_OPEN_TEXT = "Could not open";

/**
 * DISPLAY_STATE, DISPLAY_TYPE and DISPLAY_MODEL each start with a space and end with a colon,
 * ready to sit between other values.
 */
final static String DISPLAY_STATE = " State:";

final static String DISPLAY_TYPE = " Type:";

final static String DISPLAY_MODEL = " Model:";

final static String DISPLAY_COLON = ":";  

final static String DISPLAY_NA = "N/A";  

final static String DISPLAY_UNKNOWN = "Unknown";  

final static String DISPLAY_FILE = "File";

final static String DISPLAY_START = "Start";

final static String DISPLAY_EXIT = "Exit";

final static String DISPLAY_SETTING = "Setting";

final static String DISPLAY_CHANGE = "Change...";

final static String DISPLAY_HELP = "Help";

final static String DISPLAY_ABOUT = "About";

final static String DISPLAY_INFORMATION = "Information";

final static String DISPLAY_DOTS = "...";

final static String DISPLAY_SHUTDOWN = "Shutdown ";

/**
 * These failure messages each end with a full stop and name the failing operation.
 */
final static String SET_BUZZER_ERROR_TEXT = "SetAlarm Operation Failed.";

final static String IDE_MAKE_ONLINE_FAILED = "Make Online Operation Failed.";

final static String IDE_START_REBUILD_FAILED = "Start Rebuild Operation Failed.";

final static String IDE_ABORT_FAILED = "Abort Rebuild Operation Failed.";

final static String IDE_FAIL_DRIVE_FAILED = "Fail Drive Operation Failed.";

final static String IDE_MAKE_HOTSPARE_FAILED = "Make Hotspare Operation Failed.";

/**
 * One message per login outcome; OPEN_SRVR_DEFAULT_ERROR is the generic form of the other "Cannot
 * Open Server" texts.
 */
final static String OPEN_SRVR_FULL_ACCESS_DENIED = "Full Access denied. Try View Only mode.";
final static String OPEN_SRVR_AUTHORIZATION_FAILED = "Cannot Open Server. Incorrect Password entered.";
final static String OPEN_SRVR_MAX_CONNECTIONS_REACHED = "Cannot Open Server. Maximum connections reached. ";
final static String OPEN_SRVR_DEFAULT_ERROR = "Cannot Open Server.";
final static String OPEN_SRVR_ZERO_LEN_PWD = "Please enter Password to Login. Make sure Password is set using SetPass.";

/**
 * A single word with no spaces, unlike the failure and confirmation texts that follow it.
 */
final static String DELETE_ACTIVITY_LOG_TEXT = "DeleteActivityLog";

final static String DELETE_ACTIVITY_LOG_OPN_FAILED_MSG = "Delete Activity Log Operation Failed.";

final static String DELETE_ACTIVITY_LOG_CONFIRM_MSG = "Do you really want to  delete Activity Log ?";

final static String CLEAR_ERROR_LOG_CONFIRM_MESSAGE = "Do you really want to Clear Error Log ?";

final static String LD_CREATION_SIZE_ERROR_MESSAGE = "Cannot create Logical Drive with size 0.";

final static String LD_INITIALIZE_NEW_DRIVES = "Initialize New Drives";

/**
 * Contains HTML markup, so it renders as intended only where the text is shown as HTML.
 */
final static String STATE_CHANGE_TEXT = "<b><font color= red>State Changed</font></b>";

final static String ADAPTER_TEXT = "  Adapter ";

/**
 * The PD_* fragments below mix HTML labels with plain padded text and are joined to build a
 * physical drive log line.
 */
final static String PD_LOG_STATE_TEXT = "<font color='#0000FF'>State : </font>";

final static String PD_ID_TEXT = " PD ID : ";

final static String PD_PRODUCT_TEXT = " <font color='#0000FF'>Product ID : </font>";

final static String PD_SIZE_TEXT = " <font color='#0000FF'>Size : </font>";

final static String PD_REVISION_TEXT = " <font color='#0000FF'>Revision : </font>";


/**
 * Opens and closes with a line break, so drive details can follow it directly on their own line.
 */
final static String PD_LIST_TEXT = "<BR><b>Component Physical Drive(s) : </b><BR>";

final static String LD_CREATE_TEXT = "Logical Drive Created.  ";

final static String LD_LOG_STATE_TEXT = "<font color=blue>State : </font>";

final static String LD_SIZE_TEXT = "<font color=blue> Size : </font>";

final static String LD_RAID_LEVEL_TEXT = "<font color=blue> RAID Level : </font>";

final static String LD_RAID_STRIPE_SIZE_TEXT = "<font color=blue> Stripe Size : </font>";

/**
 * Unlike PD_ID_TEXT, this label has no colon.
 */
final static String LD_ID_TEXT = " LD ID ";

final static String LD_CACHE_POLICY_TEXT = "<font color=blue> Cache policy : </font>";

final static String LD_READ_POLICY_TEXT = " <font color=blue> Read policy : </font>";

final static String LD_WRITE_POLICY_TEXT = " <font color=blue> Write policy : </font>";

final static String LD_SPAN_DEPTH_TEXT = "<font color=blue> Span Depth : </font>";

/**
 * Joined around an identifier, e.g. LD_TEXT + 2 + LD_DEL_TEXT gives "Logical Drive 2 deleted."
 */
final static String LD_TEXT = "Logical Drive ";

final static String LD_DEL_TEXT = " deleted.";

final static String CONFIGURATION_RESET_TEXT = " Configuration Reset";

 final static String PROPERTIES_FILE_TITLE = "Configuration Information";

 /**
  * The text ends with "::", so appended details follow with no space.
  */
 final static String PARAMETER_PROBLEM_IN_REQUEST_TEXT = "error:: parameter problem in::";

final static String LSI_COPYRIGHT = "Copyright(c) Example Systems Corporation. ";

/**
 * PRODUCT_NAME and SERVER_VERSION have two entries each and pair by index, so entry 0 of one goes
 * with entry 0 of the other. Each name ends with a space for joining.
 */
final static String PRODUCT_NAME[] = {"MegaRAID Configuration Console ","Storage Console (Web) "};

final static String SERVER_VERSION[] = {"1.29","2.2 Demo"};

}
