/*
 * Routes web-page requests for an IDE RAID adapter to controller, physical-drive and logical-drive
 * managers that share one JavaRAID instance, and handles adapter scans, log actions and option
 * settings itself. fireOperations first records the device type, id and opcode, and the later
 * property, error and connection lookups reuse that stored id, so they follow the device of the
 * last operation. It also builds the general navigation menu as a list of image, link and
 * target-frame entries, filtered by adapter count and OEM id.
 */
package pages.IDERAIDPages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.FW;
import DalneFen.IDERAIDKernel.IDERAIDCommonConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import pages.FirmwareDownload;
import pages.IFireOperations;
import pages.OperationsInterface;

import unnamed.JavaRAID;

public class IDERAIDOpManager implements CommonStrings,IFireOperations,CommonConstants,
		OperationsInterface,IDERAIDCommonConstants ,DisplayStrings {

		/**
		 * Stays -1 until setOperationParams runs; getPropertyHash, getErrorsString and
		 * getConnectionString all read it.
		 */
		private int m_DeviceId=-1;
		private int m_DeviceType=-1;
		private byte m_deviceOper=-1;
		/**
		 * General menu indexes run from 0 to 12; the constants below mark the indexes that
		 * canAddToMenu and getMenuLink treat specially.
		 */
		private final int TOTAL_GENERAL_MENU_ITEMS=13;
		private final int CONFIG_WIZARD_INDEX=1;
		private final int ADAPTER_SCAN_INDEX=2;
		private final int CONFIG_VIEW_INDEX=4;
		private final int ADAPTER_SELECT_INDEX=5;
		private final int DEVICE_PROG_INDEX=6;
		private final int LOG_DATA_INDEX=8;
		private final int OPTIONS_INDEX=9;
		private final int BACK_PLANE_INDEX=10;
		private final int HELP_INDEX=11;
		private final int CLOSE_SERVER_INDEX=12;
		/**
		 * Shared scratch buffer, emptied before each adapter-scan link is built.
		 */
		private StringBuffer workBuffer=new StringBuffer(250);
		private JavaRAID m_JavaRAID=null;
		private IDEPhysicalDriveManager m_IDEPhysicalDriveManager=null;
		private IDELogicalDriveManager m_IDELogicalDriveManager=null;
		private IDEControllerManager m_IDEControllerManager=null;




		/**
		 * All three managers get the same JavaRAID, so they work on the same adapter state.
		 */
		public IDERAIDOpManager(JavaRAID jRaid) {
			m_JavaRAID=jRaid;
			m_IDEPhysicalDriveManager=new IDEPhysicalDriveManager(m_JavaRAID);
			m_IDELogicalDriveManager=new IDELogicalDriveManager(m_JavaRAID);
			m_IDEControllerManager=new IDEControllerManager(m_JavaRAID);
		}


		public String getErrorPage(int deviceType, int deviceID, int errCode, String errorPage, ArrayList param) {
				String retVal = null;
				return retVal;
		}


		public synchronized String getNextPage(int deviceType, int deviceID, byte opCode,  String submitStr,ArrayList param) {
				 String retVal = null;
				 return retVal;
		}

		/**
		 * Device types 1, 2 and 3 go to the controller, physical-drive and logical-drive managers;
		 * 6 and 15 scan for adapters, 8 runs a log action and 16 sets options. Any other type
		 * returns -1.
		 */
		public synchronized  int fireOperations(int deviceType, int deviceID, byte opCode,ArrayList param, String submitStr) {

				int retval=-1;
				// Stored before dispatch, so a following getPropertyHash call uses this deviceID.
				setOperationParams(deviceType,  deviceID,  opCode);

				switch(deviceType)
				{
						case 1:
							retval=m_IDEControllerManager.doOperations(deviceID, opCode,param);
							break;

						case 2:
							retval=m_IDEPhysicalDriveManager.doOperations(deviceID, opCode,param);
							break;

						case 3:
							retval=m_IDELogicalDriveManager.doOperations(deviceID, opCode,param);
							break;

						// adapter scan requests
						case 6:
						case 15:
							// A scan returns 0 only if scanForAdapter reports success; otherwise
							// retval stays -1.
							if(m_JavaRAID.scanForAdapter(deviceID))
								retval=0;
							break;

						case 8:
							retval=logOperation(opCode, submitStr);
							break;

						case 16:
							retval=setOptions(opCode,param);
							break;
				}

				return retval;
		}


		public void setOperationParams(int deviceType,int id,byte deviceOper)
		{
			m_DeviceId=id;
			m_DeviceType=deviceType;
			m_deviceOper=deviceOper;

		}

		/**
		 * Uses the id stored by the last fireOperations call, not one passed in; a page type
		 * outside 1 to 3 returns null.
		 */
		public Hashtable getPropertyHash(int pagetype) {

				Hashtable retHash=null;

				switch(pagetype)
				{
						case 1:
							retHash=m_IDEControllerManager.getPropertyHash(m_DeviceId);
							break;

						case 2:
							retHash=m_IDEPhysicalDriveManager.getPropertyHash(m_DeviceId);
							break;

						case 3:
							retHash=m_IDELogicalDriveManager.getPropertyHash(m_DeviceId);
							break;
				}

				return retHash;
		}

		public String getErrorsString() {
				return m_IDEPhysicalDriveManager.getErrorsString(m_DeviceId);
		}

		public String getConnectionString() {
				return m_IDEPhysicalDriveManager.getConnectionString(m_DeviceId);
		}



	/**
	 * Menu type 0 is the general menu; 1 to 3 delegate to the device managers; any other type
	 * returns null.
	 */
	public ArrayList getMenuList(int menuType, int menuId, String defaultPage) {
		ArrayList retArrList=null;
		switch(menuType)
		{
				// general menu
				case 0:
					retArrList=getMenuList();
					break;

				case 1:
						retArrList=m_IDEControllerManager.getMenuList(menuId, defaultPage);
						break;

				case 2:
						retArrList=m_IDEPhysicalDriveManager.getMenuList(menuId, defaultPage);
						break;

				case 3:
						retArrList=m_IDELogicalDriveManager.getMenuList(menuId, defaultPage);
						break;
		}

		return retArrList;
	}


	/**
	 * Each added entry is a three-element list of image text, link and target frame, in that
	 * order.
	 */
	private ArrayList getMenuList() {
		ArrayList retArrList=new ArrayList();

		ArrayList tempArr=new ArrayList();
		//Empty Header will be inserted which will not be printed
		retArrList.add(tempArr);
		for(int i=0;i<TOTAL_GENERAL_MENU_ITEMS;i++)
		{
				if(canAddToMenu(i))
				{
						ArrayList menuItem=new ArrayList();
						menuItem.add(getMenuImage(i));
						menuItem.add(getMenuLink(i));
						menuItem.add(getTargetFrame(i));
						retArrList.add(menuItem);
				}
		}
		return retArrList;
	}

	/**
	 * Indexes 2, 4, 6 and 8 to 12 are always shown, index 5 only with more than one adapter, and
	 * 0, 1, 3 and 7 never.
	 */
	private boolean canAddToMenu(int menuIndex) {
		boolean retValue=false;
		switch (menuIndex)
		{
				//Items which will always be displayed
				case ADAPTER_SCAN_INDEX:
				case CONFIG_VIEW_INDEX:
				case DEVICE_PROG_INDEX:
				case LOG_DATA_INDEX:
				case OPTIONS_INDEX:
				case BACK_PLANE_INDEX:
				case HELP_INDEX:
				case CLOSE_SERVER_INDEX:
						// No break here: these cases fall into the adapter-count check, which can
						// only set true again.
						retValue=true;
				//Items which will be displayed only if more than one adapter is present
				case ADAPTER_SELECT_INDEX:
						if(m_JavaRAID.getServerSelect().getNumberOfAdapters() > 1)
								retValue=true;
						break;

		}
		return retValue;
	}

	private String getMenuImage(int index) {
		// For OEM id 1 the image text gets OEM_NAME_STR[1] appended; every other id uses the plain
		// text.
		switch(JavaRAID.getOEM_ID())
		{
				case 1:
					return GENERAL_MENU_IMAGE_TEXT[index] + OEM_NAME_STR[1];
				default:
					return GENERAL_MENU_IMAGE_TEXT[index];
		}
	}

	private String getMenuLink(int index) {
		String retString=null;
		switch(index)
		{
				case CONFIG_WIZARD_INDEX:
					retString="IDEconfigFirst.jsp";
					break;

				case ADAPTER_SCAN_INDEX:
					// Clears what the previous call left in the shared buffer before appending.
					workBuffer.delete(0,workBuffer.length());
					// deviceType=15 in this query matches the adapter-scan case in fireOperations,
					// and deviceId is the root object's id.
					retString=workBuffer.append(GENERAL_MENU_LINK_TEXT[index]).
					append("?").append("successPage").
				append("=").append("AdapterProgress.jsp").append("&").
					append("errorPage").append("=").append("index.jsp").
					append("&").append("deviceType=").append(15).
					append("&deviceId=").append(this.m_JavaRAID.getRootObjectManager().getRootObject().getID()).
				toString();
					break;

				case DEVICE_PROG_INDEX:
					retString="IDEDeviceProgress.jsp";
					break;


				case LOG_DATA_INDEX:
					retString="IDEGetLogData.jsp";
					break;

				case OPTIONS_INDEX:
					retString="IDEOptions.jsp";
					break;

				default:
					retString=GENERAL_MENU_LINK_TEXT[index];
					break;
		}
		return retString;
	}


	private String getTargetFrame(int index) {
		return GENERAL_MENU_TARGET_TEXT[index];
	}

		public Vector getAllowedOpList(int deviceType, int deviceID, String defaultPage) {
				return null;
		}

		public Hashtable getMigrationHash(int ldId) {
				return null;
		}

		public Properties getConfigHash() {
				return null;
		}

		public FirmwareDownload getFirmwareDownload() {
				return null;
		}

		public Hashtable getGListHash() {
				return null;
		}

		public boolean isChangePolicyAllowed(int id) {
				return false;
		}



		public Vector getLDList(byte oper) {
			return null;
			}


	public Hashtable getRAIDMigrationOptions(int nControllerID) {
		return m_JavaRAID.getRootObjectMgr().getRAIDMigrationOptions(nControllerID);
	}

	
	
	
	public void removeProgArrayList(Hashtable hash) 
	{
		m_IDELogicalDriveManager.removeProgArrayList(hash);
	}

	/**
	 * Expects param to hold at least nine strings: flags at 0, 1, 3, 4 and 7, log file size at 6
	 * and poll interval at 8. Returns 0 when the root object manager accepts the options, else -1.
	 */
	private  int setOptions(byte opCode, ArrayList param)
	{
		boolean retval=false;
		int options=0;
		int logFileSize=0;
		int pollInterval=0;
			
		if( m_JavaRAID.getRootObjectManager() == null) {
			return-1;
		}	
			
		if( param == null || param.size() == 0) {
			return -1;
		}
		
						
		options = manipulateOptions(param);
		// Parsed as a float then truncated, so "2.5" becomes 2.
		logFileSize = (int) Float.valueOf((String) param.get( 6 )).floatValue();
		pollInterval = Integer.valueOf( (String) param.get( 8 )).intValue() ;
							
		// Twelve bytes: the flag word at offset 0, log file size at 4 and poll interval at 8.
		byte [] dataptr = new byte [12];
		FW.intToByteArray(options,dataptr);
		FW.intToByteArray(logFileSize,dataptr,4);
		FW.intToByteArray(pollInterval,dataptr,8);
			
		retval=m_JavaRAID.getRootObjectManager().setOptions(dataptr);

		if(retval) return 0;
			
		else return -1;
		
		}

		
	/**
	 * Each entry equal to "1" sets its bit; for example "1" at positions 0 and 3 and "0" elsewhere
	 * gives 0x01 | 0x08 = 0x09. Positions 2 and 5 are not read, so bits 0x04, 0x20 and 0x40 are
	 * never set.
	 */
	private int manipulateOptions(ArrayList param)
	{
		int options=0;
		
		if( ((String) param.get( 0 )).equals( "1" ) )
			options |= 0x01 ;
		if( ((String) param.get( 1 )).equals( "1" ) )
			options |= 0x02 ;
		if( ((String) param.get( 3 )).equals( "1" ) )
			options |= 0x08 ;
		if( ((String) param.get( 4 )).equals( "1" ) )
			options |= 0x10 ;
		if( ((String) param.get( 7 )).equals( "1" ) )
			options |= 0x80 ;
		
		return options;
		
	}

	/**
	 * submitStr must not be null; a value that matches none of the three actions leaves retval
	 * false and returns -1.
	 */
	private int logOperation(byte opcode, String submitStr)
	{
		boolean retval=false;


				if(m_JavaRAID.getRootObjectManager()==null)
					return-1;

				if(submitStr.equals("ClearLog"))
					retval=m_JavaRAID.getRootObjectManager().clearBackPlaneLog();

				if(submitStr.equals("SetAlarmOff"))
				{
						// A return value of 0 means the buzzer call succeeded.
						long returnval = m_JavaRAID.getRootObjectMgr().setBuzzer( 0L );
						if( returnval == 0 )
							retval=true;
				}

				if(submitStr.equals("DeleteActivityLog"))
				{
					long returnval = m_JavaRAID.getRootObjectMgr().deleteActivityLog();
					if( returnval == 0 )
						retval=true;
				}

			if(retval)return 0;
			else return -1;

	}
}
