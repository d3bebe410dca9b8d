/*
 * Routes page requests by device type code to the adapter, physical-drive and logical-drive
 * managers. It handles server opening, adapter scans, log, advanced-option and firmware-download
 * requests itself. The constructor builds one manager of each kind and picks the logical-drive
 * manager by OEM ID. fireOperations and setOperationParams record a device type, ID and operation
 * code in shared fields. getPropertyHash and getGListHash read the stored ID, so one of those
 * calls must come first, and getPropertyHash clears all three fields afterwards. Settings live in
 * mcc.properties under the MCC_HOME system property; getConfigHash reads them and storeConfigInfo
 * rewrites them.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import unnamed.JavaRAID;

//Dispatches the page operations to the adapter, physical drive and
//logical drive managers
 public class OperationsManager
	implements DisplayStrings, CommonStrings, IFireOperations,CommonConstants,
		OperationsInterface
 {

	public static final int OP_ORIGIN_INIT_OPT = 1;
	public static final int OP_ORIGIN_PROP_PAGE_PHY = 2;

	/**
	 * Operation context set by setOperationParams; -1 means unset, and the can* checks below test
	 * each field against -1.
	 */
	private int m_DeviceId = -1;
	private int m_DeviceType = -1;
	private byte m_deviceOper = -1;
	/**
	 * Operation codes for device types 9 (advanced options) and 10 (firmware download) in
	 * getNextPage and fireOperations.
	 */
	public static final byte OPCODE_SETTINGS 				= 1;
	public static final byte OPCODE_GET_FIRMWARE_PAGE 		= 2;
	public static final byte OPCODE_GET_FTP 				= 3;
	public static final byte OPCODE_FLASH_FIRMWARE 			= 4;

	/**
	 * Number of entries scanned in the GENERAL_MENU_* arrays; the *_INDEX constants are positions
	 * in those arrays that canAddToMenu and getMenuLink treat specially.
	 */
	private final int TOTAL_GENERAL_MENU_ITEMS = 13;
	private final int CONFIG_WIZARD_INDEX = 1;
	private final int ADAPTER_SCAN_INDEX  = 2;
	private final int ADAPTER_SELECT_INDEX  = 5;

	private final int ENCLOSURE_INDEX = 7;
	private final int ADVANCED_OPTIONS_INDEX = 9;
	private final int BACK_PLANE_INDEX  = 10;

	//To have reference to the JavaRAID object for collecting all kinds of data.
	private JavaRAID m_JavaRAID	= null;
	private PhysicalDriveManager m_PhysicalDriveManager	= null;
	private LogicalDriveManager m_LogicalDriveManager = null;
	private AdapterManager m_AdapterManager	= null;
	private FirmwareDownload frmDownload = null;
	/**
	 * Read and reset to true by getLastOPStatus.
	 */
	private boolean lastOPPassed = true;
	/**
	 * Reused by getMenuLink to build the adapter scan link.
	 */
	private StringBuffer workBuffer = new StringBuffer(250);

	public OperationsManager(JavaRAID jRaid)
	{
		m_JavaRAID	= jRaid;
		m_PhysicalDriveManager = new PhysicalDriveManager(m_JavaRAID);

		//Creating the specific Logical Drive Operations object as per the OEM ID.
		switch (JavaRAID.getOEM_ID()) {
		// OEM ID 0 gets the base manager and 1 the subclass that picks icons by RAID type; any
		// other ID leaves m_LogicalDriveManager null, which isChangePolicyAllowed checks for.
		case 0:
			m_LogicalDriveManager = new LogicalDriveManager(m_JavaRAID);
			break;
		case 1:
			m_LogicalDriveManager = new LogicalDriveManagerIntel(m_JavaRAID);
			break;

		}
		m_AdapterManager = new AdapterManager(m_JavaRAID);
		frmDownload = new FirmwareDownload( m_JavaRAID );
	}

	//Method for setting up the operation params which can be changed by
	//other methods later perform the operation
	public void setOperationParams(int deviceType, int id, byte deviceOper)
	{
		m_DeviceId = id;
		m_DeviceType = deviceType;
		m_deviceOper = deviceOper;
	}

	//This method gets the list of all allowed operations on a device
	//which can be converted in to a menu.
	public synchronized Vector getAllowedOpList(int deviceType,int deviceID,String requestURLStr)
	{
		// An ID or type of -1 means no device was chosen, so no list is built.
		if(deviceID==-1)
			return null;
		if(deviceType==-1)
			return null;
		setOperationParams(deviceID,deviceType,(byte)-1);
		Vector retval = null;
		//Check for probable object Type
		switch(deviceType){
			// Type 0 and any unknown type return null; 1 is the adapter, 2 a physical drive, 3 a
			// logical drive.
			case 0:
				break;
			case 1:
				retval = m_AdapterManager.getAllowedOpList(requestURLStr);
				break;
			case 3:
				retval = m_LogicalDriveManager.getAllowedOpList(deviceID,requestURLStr);
				break;
			case 2:
				retval =
					m_PhysicalDriveManager.getAllowedOpList(deviceID,requestURLStr);
				break;
		}
		//Reset  the operation  perform params
		m_DeviceId = -1;
		m_DeviceType = -1;
		return retval;
	}

	public String getErrorPage(int deviceType,int deviceID,int errCode,
								String errorPageStr,ArrayList requestParams)
	{
		String retVal = null;
		switch(deviceType)
		{
		// Only type 5 (server open) has an error page, with the code appended as a query
		// parameter: errorPageStr "index.jsp?a=1" and errCode 3 give "index.jsp?a=1&error=3".
		// Other types return null.
		case 5:
			retVal = errorPageStr+"&error="+errCode;
			break;
		}
		return retVal;
	}

	//This method returns the page to be shown after an operation
	//on the given device type.
	public synchronized String getNextPage(int deviceType,int deviceID,
		byte devOper,String requestURLStr,ArrayList requestParams)
	{

		String retVal = null;
		switch(deviceType)
		{
		// Server open: "Submit" goes to AdapterProgress.jsp and "Back" to index.jsp; any other
		// request string leaves the result null.
		case 5:
			if(requestURLStr.equals("Submit"))
				retVal = "AdapterProgress.jsp";
			else if(requestURLStr.equals("Back"))
				retVal = "index.jsp";
			break;
		// Adapter, physical and logical drives all lead to the same property page.
		case 3:
		case 2:
		case 1:
				retVal = "LogicalProperty.jsp";
			break;
		case 8:
			// The log page URL carries the value of JavaRAID.getNextRandom as its random
			// parameter.
			retVal = "LogData.jsp?random="
			+JavaRAID.getNextRandom();
			break;

		case 9:				/* Advanced Options */
			// Code -1 means the advanced-options page itself; unknown codes give null.
			if(devOper==-1)
				retVal = "config.jsp";
			else	switch(devOper)
			{
			case OPCODE_SETTINGS: retVal = "AdvSettings.jsp";
									  break;
			case OPCODE_GET_FIRMWARE_PAGE: retVal = "FlashMain.jsp";
									  break;
			}
			break;
		case 10:			/* Firmware download */
				// Both firmware codes lead to FlashFirmware.jsp; other codes give null.
				switch(devOper)
				{
				case OPCODE_GET_FTP: retVal = "FlashFirmware.jsp";
								   break;
				case OPCODE_FLASH_FIRMWARE: retVal = "FlashFirmware.jsp";
								   break;
				}
				break;

		};
		return retVal;
	}

	//This method actually does the operations which are asked by the user
	//against various logical devices
	public synchronized int fireOperations(
							int deviceType,int deviceID,byte deviceOper,
							ArrayList requestParams,String requestURLStr)
	{
		// -1 is returned for type 0, unknown types and unknown firmware operation codes.
		int retval = -1;
		setOperationParams(deviceType,deviceID,deviceOper);
		switch(deviceType){
			case 0:
				break;
			case 1:
				retval = m_AdapterManager.doOperations(deviceOper,requestParams);
				break;
			case 2:
				retval =
					m_PhysicalDriveManager.doOperations(deviceID,deviceOper,requestParams);
				break;
			case 3:
				retval =
					m_LogicalDriveManager.doOperations(deviceID,deviceOper,requestParams,requestURLStr);
				break;
			case 5:
				// "Back" from the server-open page resets the page sequence to page 0; otherwise
				// the request parameters carry the access flag and password for openServer.
				if((requestURLStr.equals("Back")))
				{
					m_JavaRAID.getPageEnforcer().setCurrentPage(0);
					retval = 0;
				}
				else
					retval = openServer(deviceID,deviceOper,
							requestParams);
				break;
			case 6:
			// Types 6 and 7 scan for the adapter whose number is the device ID; the scan link
			// built by getMenuLink uses type 7.
			case 7:
				retval = createAdapter( deviceID );
				break;
			case 8:
				retval = LogManager.doOperations(m_JavaRAID,requestParams,requestURLStr);
				break;
                        case 9:				/*Advanced options*/
				// Only code -1 saves settings; other codes succeed without action and getNextPage
				// chooses their page.
				if(deviceOper == -1 )
                                retval=setOptions(requestParams, requestURLStr);
				else
                                retval=0;
                                break;
			case 10:				/*Firmware download*/
				switch(deviceOper)
				{
				// Getting the FTP page needs no work; flashing hands the parameters to
				// FirmwareDownload.
				case OPCODE_GET_FTP:
					retval = 0;
					break;
				case OPCODE_FLASH_FIRMWARE:
					retval = frmDownload.flashFirmware( requestParams );
					break;
				}
                                 break;
		}
		return retval;
	}


    private int setOptions(ArrayList requestParams, String requestURLStr)
    {
        // Only the button text "Change", in any letter case, stores the options; null or any other
        // text returns -1.
        if(requestURLStr == null)
        return -1;
        if(requestURLStr.equalsIgnoreCase("Change"))
			return  storeConfigInfo(requestParams);
        return -1;
    }

	private int storeConfigInfo(ArrayList params)
	{
		int retValue = 0;
		Properties prop = new Properties();

		try
		{
			// Without MCC_HOME there is no place for mcc.properties, so the save fails.
			String confDir = System.getProperty ("MCC_HOME");

			if (confDir == null)
				return -1;
		/* Keep the port settings already stored in the properties file */
			Properties propSCSI = new Properties();
			String confDirGet = System.getProperty("MCC_HOME");
			File confFileGet = new File(confDirGet, "mcc.properties");

			// Existing settings are loaded first so keys not set below keep their stored values; a
			// missing or unreadable file throws, and the save returns -1.
			propSCSI.load(new FileInputStream(confFileGet));
			prop.putAll(propSCSI);

		String strManagerPort = propSCSI.getProperty("RAID_SERVER_PORT");
			File confFile = new File(confDir,"mcc.properties");

			// Parameters in order are: log file directory, firmware file directory, server name,
			// server port. A list shorter than three throws inside the try and returns -1; a null
			// or empty list returns -1 without writing.
			if(params != null && params.size() > 0 )
			{

				String logFileDir = (String)params.get(0);
				prop.setProperty("LOGFILE_DIRECTORY", logFileDir);
				String frmFileDir = (String)params.get(1);
				prop.setProperty("FRMFILE_DIRECTORY", frmFileDir);
				String raidServName = (String)params.get(2);
				prop.setProperty("RAID_SERVER_NAME", raidServName);
				String raidServPort = "";
				// The port is read under its own guard; a null fourth element leaves the loaded
				// port unchanged.
				try {
				   raidServPort = (String)params.get(3);
				}catch(Exception e){;}
				if(raidServPort != null)
				prop.setProperty("RAID_SERVER_PORT", raidServPort);

				// The whole merged set is written back, replacing the file.
				FileOutputStream fOut = new FileOutputStream(confFile);
				prop.store(fOut, "config Prop");
			}
			else
			{
				retValue = -1;
			}
    	}
    	catch(Exception ex)
    	{
			retValue = -1;
		}

		return retValue;
	}

	private int openServer(int devId, byte OpCode,ArrayList param)
	{
		int retValue = -1;

		// Boolean.valueOf yields true only for "true" in any letter case; any other value gives
		// false.
		boolean access = Boolean.valueOf((String)param.get(0)).booleanValue();
		String password = (String)param.get(1);

		// Only a successful open (0) goes on to scan adapter 0, and the scan result becomes the
		// return value.
		retValue = m_JavaRAID.getServerSelect().openServer(access,password);
		if(retValue == 0)
		{
			//if the open server is successful
			retValue = createAdapter(0);
		}

		return retValue;
	}

	private int createAdapter(int adpNo) {
		// 0 when the scan finds the adapter, -1 otherwise.
		int retValue = -1;
		//Now we do the scan
		if(m_JavaRAID.scanForAdapter(adpNo))
			retValue = 0;
		return retValue;
	}


	public boolean getLastOPStatus()
	{
		// Returns the stored status and always leaves it true, so a false status is reported once.
		if(lastOPPassed){
			lastOPPassed = true;
			return true;
		}
		lastOPPassed = true;
		return false;
	}
	public boolean canFireOperations()
	{
		// All three context fields must be set, as fireOperations does; getAllowedOpList and
		// getPropertyHash reset them.
		if(m_DeviceId==-1)return false;
		if(m_DeviceType==-1)return false;
		if(m_deviceOper==-1)return false;
		return true;
	}
	public boolean canLookForValidOperations()
	{
		if(m_DeviceId==-1)return false;
		if(m_DeviceType==-1)return false;
		return true;
	}
	public boolean canFirePropertyPage(int pagetype)
	{
		if(m_DeviceId==-1)return false;
		if(m_DeviceType != pagetype)return false;
		// Code 99 marks a property-page request; the stored type must also equal the requested
		// page type.
		if(m_deviceOper == 99)return true;
		return false;
	}
	public boolean isPropertyOperation()
	{
		if( m_deviceOper == 99 )
			return true;
		return false;
	}

	public Vector getLDList(byte oper)
	{
		return m_AdapterManager.getLDList( oper );
	}

	public Hashtable getPropertyHash(int pagetype)
	{
		Hashtable retHash = null;
		switch(pagetype)
		{
		// Types 1-3 are as in getAllowedOpList. Drive lookups use the ID stored by the last
		// setOperationParams call, so the context must be set first.
		case 1:
			retHash = m_AdapterManager.getPropertyHash();
		break;
		case 3:
			retHash = m_LogicalDriveManager.getPropertyHash(m_DeviceId);
		break;
		case 2:
			retHash = m_PhysicalDriveManager.getPropertyHash(m_DeviceId);
		break;
		}
		//Reset the operation params
		m_DeviceId = -1;
		m_DeviceType = -1;
		m_deviceOper = -1;
		return retHash;
	}


	//This method returns the menulist based on the type
	public ArrayList getMenuList(int menuType,int menuId,String requestURLStr)
	{
		ArrayList retArrList = null;
		switch(menuType)
		{
		// Menu type 0 is the general menu built here; other types go to the device managers with
		// the menu ID.
		case 0:
			retArrList = getMenuList();
			break;
		case 1:
			retArrList = m_AdapterManager.getMenuList(menuId,requestURLStr);
			break;
		case 3:
			retArrList = m_LogicalDriveManager.getMenuList(menuId,requestURLStr);
			break;
		case 2:
			retArrList = m_PhysicalDriveManager.getMenuList(menuId,requestURLStr);
			break;
		};
		return retArrList;
	}

	//General menu item list
	private ArrayList getMenuList()
	{
		// Each entry after the empty one at index 0 is a list of image, link and target frame.
		ArrayList retArrList = new ArrayList();
		//Empty placeholder entry at index 0
		ArrayList tempArr = new ArrayList();
		retArrList.add(tempArr);

		// With one adapter, no all-access rights and no enclosure, indexes 1, 5, 7, 9 and 10 are
		// left out, so 8 of the 13 items follow the placeholder.
		for(int i = 0;i < TOTAL_GENERAL_MENU_ITEMS; i++)
		{
			if(canAddToMenu(i))
			{
				ArrayList menuItem = new ArrayList();
				menuItem.add(getMenuImage(i));
				menuItem.add(getMenuLink(i));
				menuItem.add(getTargetFrame(i));
				retArrList.add(menuItem);
			}
		}
		return retArrList;
	}

	private boolean canAddToMenu(int menuIndex)
	{
		boolean retValue = true;

		switch(menuIndex)
		{
		// Config wizard and advanced options need all-access rights. Adapter select is hidden when
		// only one adapter exists, the backplane item is always hidden, and the enclosure item
		// needs an available enclosure. Every other index is shown.
		case CONFIG_WIZARD_INDEX:
		case ADVANCED_OPTIONS_INDEX:
				 		  if( !(m_JavaRAID.getDalneFen().isAllAccess()) )
							  retValue = false;
						  break;
		case ADAPTER_SELECT_INDEX:
					  if( m_JavaRAID.getServerSelect().getNumberOfAdapters() == 1 )
						  retValue = false;
						  break;
		case BACK_PLANE_INDEX   : retValue = false;
						  break;

		case ENCLOSURE_INDEX :
					  if( !(m_JavaRAID.getHTMLAdapter().getEnclosureManager().isEnclosureAvailable()) )
						  retValue = false;
						  break;
		}
		return retValue;
	}
	private String getMenuImage(int index)
	{
		switch(JavaRAID.getOEM_ID())
		{
		case 1:
			// OEM 1 gets its own image names by appending OEM_NAME_STR[1].
			return GENERAL_MENU_IMAGE_TEXT[index] + OEM_NAME_STR[1];
		default:
			return GENERAL_MENU_IMAGE_TEXT[index];
		}
	}
	private String getMenuLink(int index)
	{
		String retString = null;

		// Only the adapter scan link gets parameters, giving
		// "<link>?successPage=AdapterProgress.jsp&errorPage=index.jsp&deviceType=7&deviceId=<current
		// adapter ID>". fireOperations sends that request to createAdapter.
		if(index == ADAPTER_SCAN_INDEX  )
		{
			// The shared buffer is emptied so the previous link does not prefix this one.
			workBuffer.delete(0,workBuffer.length());
			retString = workBuffer.append(GENERAL_MENU_LINK_TEXT[index]).
				append("?").append("successPage").append("=").append("AdapterProgress.jsp").
				append("&").append("errorPage").append("=").append("index.jsp").
				append("&").append("deviceType=").append(7).
				append("&deviceId=").append(m_JavaRAID.getHTMLAdapter().getAdapter().getID()).
				toString();
		}
		else
			retString = GENERAL_MENU_LINK_TEXT[index];
		return retString;
	}
	private String getTargetFrame(int index)
	{
		return GENERAL_MENU_TARGET_TEXT[index];
	}

	public Hashtable getMigrationHash(int LDID)
	{
		return m_LogicalDriveManager.getMigrationHash(LDID);
    }

    public Properties getConfigHash()
    {
        Properties       retHash  = new Properties();
        boolean bFlag = false;
		String confDir = System.getProperty("MCC_HOME");

        // Without MCC_HOME no file is read and null is returned.
        if(confDir != null)
        {
        File confFile = new File(confDir,"mcc.properties");
        try
        {
            FileInputStream fRead= new FileInputStream(confFile);
            retHash.load(fRead);
	    String dir = retHash.getProperty("LOGFILE_DIRECTORY");

            // A missing or empty directory defaults to the working directory when MCC_HOME is ".",
            // and otherwise to MCC_HOME itself.
            if(dir == null || dir.length() == 0)
            {
		if (confDir.compareTo (".") == 0)
		{
			retHash.setProperty("LOGFILE_DIRECTORY", System.getProperty("user.dir"));
	    	}
		else
		{
			retHash.setProperty("LOGFILE_DIRECTORY", confDir);
		}
                bFlag = true;
            }
            dir = retHash.getProperty("FRMFILE_DIRECTORY");
            if(dir == null || dir.length() == 0)
            {
		if (confDir.compareTo (".") == 0)
            	{
                	retHash.setProperty("FRMFILE_DIRECTORY", System.getProperty("user.dir") );
		}
	    	else
		{
			retHash.setProperty("FRMFILE_DIRECTORY", confDir);
		}
                bFlag = true;
            }
            // The file is rewritten only when a default was filled in.
            if(bFlag)
            {
                FileOutputStream fOutProperties = new FileOutputStream(confFile);
                retHash.store( fOutProperties, "Configuration Information" );
                fOutProperties.close();
            }
	    fRead.close();
			return retHash;
		}catch(Exception e)
		{
				// On any read or write error, defaults are returned over whatever was loaded: both
				// directories set to MCC_HOME and the server name to localhost.
				try
				{
			 	retHash.setProperty("LOGFILE_DIRECTORY", confDir);
				retHash.setProperty("FRMFILE_DIRECTORY", confDir);
				retHash.setProperty("RAID_SERVER_NAME","localhost");
				return retHash;
				}catch(Exception ex){}
        }
        }
        return null;
	}

    public FirmwareDownload getFirmwareDownload( )
	{
	return frmDownload ;
	}

	public boolean isChangePolicyAllowed(int nLogicalDriveID)
	{
		// Null when the OEM ID matched neither constructor case.
		if(m_LogicalDriveManager != null)
			return m_LogicalDriveManager.isChangePolicyAllowed(nLogicalDriveID);
		return false;
	}
	public String getErrorsString()
	{
		return null;
	}


	public ArrayList getProgArrayList(int arrayId, int opType, int progPercent, int timeLeft)
	{
		return null;
	}
	public void removeProgArrayList( Hashtable userHash) {}

	public String getConnectionString() { return null; }

	public Hashtable getGListHash()
	{
		Hashtable retHash = null;
        // Uses the device ID stored by setOperationParams and, unlike getPropertyHash, does not
        // reset it.
        retHash = m_PhysicalDriveManager.getGListHash(m_DeviceId				);
        return retHash ;
	}


	public Hashtable getRAIDMigrationOptions( int nControllerID )
	{ return null ; }
}
