/*
 * Presents IDE and Serial ATA physical drives to the web pages by looking each drive up by ID in
 * the IDEAdapterSystem held by the JavaRAID root object manager. It turns drive data into property
 * tables, display labels and status icon paths, and sends operation codes with small parameter
 * buffers to the drive. getMenuList ties these together: it sends opcode 34 through doOperations,
 * filters op_Map through the drive's isOperationAllowed, and builds FireOperations.jsp links whose
 * query strings carry the device type, ID and opcode. The workBuffer field is state shared between
 * calls, and getMenuList clears it before building each string.
 */
package pages.IDERAIDPages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.FW;
import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IDERAIDKernel.IDEController;
import DalneFen.IDERAIDKernel.IDELogicalDrive;
import DalneFen.IDERAIDKernel.IDEPhysicalDrive;
import DalneFen.IDERAIDKernel.IDERAIDCommonConstants;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

public class IDEPhysicalDriveManager implements CommonStrings,CommonConstants,IDERAIDCommonConstants, DisplayStrings {
	//JavaRAID related Constants
	public final static Integer KEY_CONNECTION = new Integer(1);
	public final static Integer KEY_MODEL = new Integer(2);
	public final static Integer KEY_SERIAL_NUMBER = new Integer(3);
	public final static Integer KEY_FIRMWARE = new Integer(4);
	public final static Integer KEY_STATUS = new Integer(5);
	public final static Integer KEY_ERRORS = new Integer(6);
	public final static Integer KEY_SMART_STATUS = new Integer(7);
	public final static Integer KEY_LOGICAL_DRIVE = new Integer(8);
	public final static Integer KEY_CAPACITY = new Integer(9);
	public final static Integer KEY_TRANSFER_MODE = new Integer(10);
	public final static Integer KEY_PART_OF_ARRAY = new Integer(11);
  public final static Integer KEY_IMAGE_NAME = new Integer(12);
  /**
   * ID value that getPropertyHash, getMenuList and getErrorsString reject by returning null before
   * any lookup.
   */
  public final static int INVALID_DATA = -1;
  /**
   * getMenuList skips any op_Map slot that holds this value.
   */
  private final byte OP_NONE = -1;
  /**
   * Size of the buffer getErrorsString hands to opcode 11, 61440 bytes.
   */
  private final int MAX_ERROR_DATA_LENGTH = (60 * 1024);
  //Operation codes offered in the menu, matched by index with the menu texts
  private final byte[] op_Map = { 11, 24, 25, 32, 33, 35, 37, 1, 2, 3, 4 };

	//Member variables
	private JavaRAID m_JavaRAID = null;
  /**
   * Reused by getMenuList for both the query string and the full link, so it is emptied before
   * each build; the previous result has already been copied out by toString.
   */
  private StringBuffer workBuffer = new StringBuffer(250);

	/**
	 * Every later lookup goes through this object's root object manager, so it must be set up
	 * before these methods run.
	 */
	public IDEPhysicalDriveManager(JavaRAID jRaid) {
		m_JavaRAID = jRaid;
	}

	/**
	 * Returns null for INVALID_DATA or when getPdrive throws; otherwise fills every KEY_ entry.
	 * Smart status and transfer mode are used directly as indexes into their text tables, so they
	 * must fall inside those tables.
	 */
	public Hashtable getPropertyHash(int pId) {
		//Check for Id
		Hashtable retHash = new Hashtable();
		
		if(pId == INVALID_DATA) return null;			//Invalid Data

		IDEAdapterSystem adp = (IDEAdapterSystem)m_JavaRAID.getRootObjectManager().getRootObject();

		IDEPhysicalDrive pd = null; 
		try {
			pd = adp.getPdrive(pId);
		}
		catch(Exception e) {
			return null;
		}

		String pdStr;
		// SATA drives are labelled by port, taken from the channel ID. IDE drives are labelled by
		// drive ID, which getIDEPdString reduces mod 4. The controller number is appended in both
		// cases.
		if(pd.getIfBelongToSerialATAController()){
			pdStr = getSATAPdString(pd.getPortFromChannelID())+"("+"Controller"+" "+pd.getControllerID()+")";
		}else{
			pdStr = getIDEPdString(pd.getID())+"("+"Controller"+" "+pd.getControllerID()+")";
		}
		retHash.put(KEY_CONNECTION,pdStr);
		retHash.put(KEY_MODEL,pd.getModelInfo());
		retHash.put(KEY_FIRMWARE,pd.getFirmwareVersion());
		retHash.put(KEY_ERRORS,new Integer(pd.getErrors()));
		retHash.put(KEY_SMART_STATUS,IDE_PHYSICAL_SMART_STATUS_TEXT[pd.getSmartStatus()]);
		retHash.put(KEY_LOGICAL_DRIVE,pd.getLogicalDriveName());
		retHash.put(KEY_PART_OF_ARRAY,pd.getPartOfArray());
		retHash.put(KEY_SERIAL_NUMBER,pd.getSerialNumber().trim());
		retHash.put(KEY_TRANSFER_MODE,IDE_PD_TRANSFERMODE_TEXT[pd.getTransferMode()]);
		// Integer division truncates: a size of 1536 is stored as 1.
		retHash.put(KEY_CAPACITY,new Long(pd.getSize() / 1024));
		retHash.put(KEY_STATUS,getPDStatusString(pd.getStatus()));
		return retHash;
	}
   /**
    * Maps raw status codes onto IDE_PDSTATUS_TEXT positions: 0 to 2 keep their value, 13, 14 and
    * 15 become 3, 4 and 5, and any other code falls back to position 0. For example, 14 gives
    * IDE_PDSTATUS_TEXT[4]. The same text is used in icon file names.
    */
   public String getPDStatusString(int index){
      int nPos = 0;
      switch(index){
         case 0:
         case 1:
         case 2:
            nPos = index;
         break;
         case 13:
            nPos = 3;
         break;
         case 14:
            nPos = 4;
         break;
         case 15:
            nPos = 5;
         break;
         default:
         break;
      }
     return IDE_PDSTATUS_TEXT[nPos]; 
   }

	/**
	 * Builds the whole property table only to read the connection entry, and returns an empty
	 * string when the table is null.
	 */
	public String getConnectionString(int pId) {
		Hashtable propHash = getPropertyHash(pId);
		if(propHash != null) {
			return (String)propHash.get(KEY_CONNECTION);
		}
		else return "";
		
	}

	/**
	 * The index is used as given, so the caller must keep it within IDE_PDSTATE_TEXT.
	 */
	public String getPDStateString(int index) {
		return IDE_PDSTATE_TEXT[index];
	}

	/**
	 * Each element is itself a list. The first holds the header ("PhysicalDrive" plus an ID
	 * label). Operation entries hold image text, link, target frame and an optional confirm
	 * message. A Properties entry comes last. Returns null for INVALID_DATA, a failed drive
	 * lookup, or a missing root manager or root object.
	 */
	public ArrayList getMenuList(int menuId,String defaultPage) {
		//get the IDEPhysicalDrive Object
		ArrayList retArrList = null;

		if(menuId == INVALID_DATA) return null;	//Invalid Data
		retArrList = new ArrayList();

		IDEAdapterSystem adp = null;
		IDEPhysicalDrive pd = null;
		

    if((m_JavaRAID.getRootObjectManager() != null) && 
       ((adp = (IDEAdapterSystem)m_JavaRAID.getRootObjectManager().getRootObject())!= null)){
			try {
				pd = adp.getPdrive(menuId);
			}
			catch(Exception e) {
				return null;
			}

			//Form the main menu(first menu)
			ArrayList tempVec = new ArrayList();
			tempVec.add("PhysicalDrive");
			boolean bFlag=false;
			try{
				// If the controller lookup throws, the exception is swallowed and bFlag stays
				// false, so the drive gets the IDE label. For example, ID 6 gives
				// IDE_PDRIVE_TEXT[2].
				if(adp.getController(pd.getControllerID()).IsSerialATAController()){
					tempVec.add("ID " + pd.getID() + " (" +getSATAPdString((pd.getPortFromChannelID())) +")");
					bFlag =true;
				}
			}catch(Exception e){}
			if(!bFlag){
				tempVec.add("ID " + pd.getID() + " (" +getIDEPdString(pd.getID() % 4) +")");
			}
			retArrList.add(tempVec);
			int i=0;
			

     //if user has access to all operations
			if( m_JavaRAID.getDalneFen().isAllAccess()) {
				// Opcode 34 is sent before any menu item is built, and its return value is
				// ignored; doOperations handles it in the one-byte-buffer case.
				doOperations((short)pd.getID(),(byte)34,null);
				// Index i also selects IDEPHY_MENU_IMAGE_TEXT and IDE_PD_op_String, so both arrays
				// must be at least as long as op_Map and in the same order.
				for(i=0;i<op_Map.length;i++) {
					if(op_Map[i] == OP_NONE) continue;
					if(pd.isOperationAllowed(op_Map[i])) {
						String successPage;
						// Only opcode 11 sends success to IDEGetError.jsp; every other opcode
						// returns to defaultPage.
						if(op_Map[i] == 11)
							successPage =  JavaRAID.encode(JavaRAID.encode("IDEGetError.jsp"+"?random="+JavaRAID.getNextRandom()));
						else
							successPage =  JavaRAID.encode(JavaRAID.encode(defaultPage+"?random="+JavaRAID.getNextRandom()));
						// Trimming leaves "Failed", which is appended to the operation text with
						// no separator.
						String strFail = " Failed".trim();
    				String errorPage = JavaRAID.encode(JavaRAID.encode("error.jsp?forward="+ defaultPage+"&msg="+DisplayStrings.IDE_PD_op_String[i] + strFail));
						this.workBuffer.delete(0,this.workBuffer.length());
						// Query carries successPage, errorPage, deviceType 2, deviceId and
						// deviceOper set to the opcode.
						String str = this.workBuffer.append("successPage").append("=").append(successPage).append("&").append("errorPage").append("=").append(errorPage).append("&").append("deviceType").append("=").append(2).append("&").append("deviceId").append("=").append(menuId).append("&").append("deviceOper").append("=").append(op_Map[i]).toString();
						tempVec = new ArrayList();
						tempVec.add(this.IDEPHY_MENU_IMAGE_TEXT[i]);
						this.workBuffer.delete(0,this.workBuffer.length());
            tempVec.add(workBuffer.append("FireOperations.jsp").append("?random=").append(JavaRAID.getNextRandom()).append("&").append(str).toString());
						// getTargetFrame returns "Devices_Frame" only for opcode 11 and an empty
						// string otherwise, so every entry has at least three elements.
						tempVec.add(getTargetFrame(op_Map[i]));
				String strConfirmMessage;
				// A fourth element is added only for opcodes 32, 33 and 37.
				if ((strConfirmMessage = getConfirmMessage(op_Map[i]))!= null) {
 				  tempVec.add(strConfirmMessage);
				}
						retArrList.add(tempVec);
					}
				}
   		}
			//Menu Items for the case when all Op's are not allowed
			else{
    			String successPage =" Failed".trim();
    			String errStatPage = JavaRAID.encode(JavaRAID.encode("IDEGetError.jsp"+"?random="+JavaRAID.getNextRandom()));
    			String errorPage = JavaRAID.encode(JavaRAID.encode("error.jsp?forward="+ defaultPage+"&msg="+DisplayStrings.IDE_PD_op_String[0] + successPage));

				this.workBuffer.delete(0,this.workBuffer.length());
				// Without full access, only op_Map[0] (opcode 11) is offered, and its success and
				// error parameters both point at IDEGetError.jsp.
				String str = this.workBuffer.append("successPage").append("=").append(errStatPage).append("&").append("errorPage").append("=").append(errStatPage).append("&").append("deviceType").append("=").append(2).append("&").append("deviceId").append("=").append(menuId).append("&").append("deviceOper").append("=").append(op_Map[0]).toString();

				tempVec=new ArrayList();
				tempVec.add(this.IDEPHY_MENU_IMAGE_TEXT[0]);

				this.workBuffer.delete(0,this.workBuffer.length());
        tempVec.add(workBuffer.append("FireOperations.jsp").append("?random=").append(JavaRAID.getNextRandom()).append("&").append(str).toString());
				tempVec.add("Devices_Frame");
				retArrList.add(tempVec);

			}
		



			// The Properties entry is added in both branches, with deviceOper 99 and both pages
			// set to IDEPhysicalProperty.jsp.
			String propPage = JavaRAID.encode(JavaRAID.encode("IDEPhysicalProperty.jsp"+"?random="+JavaRAID.getNextRandom()));
			this.workBuffer.delete(0,this.workBuffer.length());
			String str = this.workBuffer.append("successPage").append("=").append(propPage).append("&").append("errorPage").append("=").append(propPage).append("&").append("deviceType").append("=").append(2).append("&").append("deviceId").append("=").append(menuId).append("&").append("deviceOper").append("=").append(99).toString();

			tempVec = new ArrayList();
			tempVec.add("Properties");
			this.workBuffer.delete(0,this.workBuffer.length());
			tempVec.add(workBuffer.append("FireOperations.jsp").append("?random=").append(JavaRAID.getNextRandom()).append("&").append(str).toString());
			tempVec.add("Devices_Frame");
			retArrList.add(tempVec);
		}
		else retArrList = null;

		return retArrList;
	}

	//Get the IDEPd String from pDrive Code
	public String getIDEPdString(int pCode) {
		// Mod 4 picks one of four texts, so 5 gives index 1. A negative code gives a negative
		// remainder and an out-of-range index.
		return DisplayStrings.IDE_PDRIVE_TEXT[pCode % 4];
	}

	public String getSATAPdString(int pCode) {
		// Codes outside 0 to 7 fall back to entry 0; for example, 9 gives
		// SERIAL_ATA_PDRIVE_TEXT[0].
		if((pCode < 0)||(pCode > 7))
			return DisplayStrings.SERIAL_ATA_PDRIVE_TEXT[0];
		return DisplayStrings.SERIAL_ATA_PDRIVE_TEXT[pCode];
	}

	public String getPDString(IDEPhysicalDrive pd) {
		return "PhysicalDrive:" + pd.getID() + ":" + getIDEPdString(pd.getID() % 4);//4 is MaxPhysicalDrivesPerIDEChannel
	}

	public String getSATAPDString(IDEPhysicalDrive pd) {
		// Same format as getPDString, but the label comes from the SATA port instead of the drive
		// ID.
		return "PhysicalDrive:" + pd.getID() + ":" + getSATAPdString(pd.getPortFromChannelID());
	}

	//Method to return the Icon path URL for the pDrive status
	public String getPDIconString(IDEPhysicalDrive pDrive,int controllerID,int pId,boolean pView) {
		// Path is "images/pd" plus the status text plus a suffix: "lastchlast" for the last drive
		// in the last group, "lastch" for the last group only, "last" for the last drive only, and
		// none otherwise. pView true treats controllerID as a controller index; false treats it as
		// an array index.
		IDEAdapterSystem adpSys = (IDEAdapterSystem)(m_JavaRAID.getRootObjectManager().getRootObject());
		String statusString = getPDStatusString(pDrive.getStatus());
		if(pView) {
			IDEController curController = null;
			int noController = adpSys.getNumberOfControllers();
			try {
				curController = adpSys.getController(controllerID);
			}
			catch(Exception e) {;}
			if(controllerID == (noController-1)) {	//Last Controller
				// If the controller lookup failed, curController is null; the call on it inside
				// isLastPhysicalDrive throws and is caught, so the drive counts as last.
				if(isLastPhysicalDrive(curController,pId))
					return new String("images/pd"+statusString+"lastchlast.gif");
				else
					return new String("images/pd"+statusString+"lastch.gif");
	  		}
			else {	//Other than last Controller
				if(isLastPhysicalDrive(curController,pId))
					return new String("images/pd"+statusString+"last.gif");
				else
					return new String("images/pd"+statusString+".gif");
			}
		}
		else {
			// In array view, the controllerID parameter carries the array ID.
			int arrayId = controllerID;
			IDELogicalDrive ideArray = null;
			int noArrays = adpSys.getNumberOfArrays();
			try {
				ideArray = adpSys.getArray(arrayId);
			}
			catch(Exception e) {;}
			if(arrayId == (noArrays-1)) {	//Last Array
				if(isLastPhysicalDrive(ideArray,pId))
					return new String("images/pd"+statusString+"lastchlast.gif");
				else
					return new String("images/pd"+statusString+"lastch.gif");
	  		}
			else {	//Other than last Array
				if(isLastPhysicalDrive(ideArray,pId))
					return new String("images/pd"+statusString+"last.gif");
				else
					return new String("images/pd"+statusString+".gif");
			}
		}
	}

	//Check if phyDrive at pIndex is the last Physical Drive or not
	private boolean isLastPhysicalDrive(IDELogicalDrive ideArray,int pId) {
		// pId is a position in the array's drive list: with 3 drives, pId 2 is last.
		int noPhysicalDrives = ideArray.getPdriveCount();

		if(pId == (noPhysicalDrives-1)) return true;	//Last Physical Drive
  		else return false;
	}

	//If physicaldrive connected to curController at pId is the last one : return true else false
	private boolean isLastPhysicalDrive(IDEController curController,int pId) {
		IDEPhysicalDrive pd = null;
		// Scans the later slots up to 3 (four per controller) and returns false at the first drive
		// found. A lookup that throws counts as an empty slot. For example, pId 1 with slot 2
		// empty and slot 3 filled gives false.
		for(int i=pId+1; i < 4; i++) {
			try {
				pd = curController.getPhysicalDrive(i);
			}
			catch(Exception e) {;}
			if(pd != null)	//Found next Physical Drive hence return false
				return false;
		}

		return true;
	}

	public String GetOperationsLinkForMenu(IDEPhysicalDrive physicalDrive) {
		// A local buffer that shadows the field, so the shared workBuffer is left untouched; the
		// result looks like "menuType=2&menuId=5".
		StringBuffer workBuffer = new StringBuffer(50);
		workBuffer.delete(0,workBuffer.length());
		String str = workBuffer.append("menuType").append("=").append(2).append("&").append("menuId").append("=").append(physicalDrive.getID()).toString();

		return str;
	}

	//Method to perform the pDrive Operations
	public int doOperations(int deviceID,byte opCode,ArrayList param) {
		switch(opCode) {
		case 1: {
			// Opcodes 1 to 4 send two ints written at offsets 0 and 4: opcode 1 sends (1,1), 2
			// sends (1,0), 3 sends (2,1) and 4 sends (2,0).
			byte dataptr[] = new byte[8];
			FW.intToByteArray(1,dataptr,0);					//1st Param			
			FW.intToByteArray(1,dataptr,4);					//2nd Param			

			IDEAdapterSystem adp = (IDEAdapterSystem)(m_JavaRAID.getRootObjectManager().getRootObject());
			try {
  				IDEPhysicalDrive pd = adp.getPdrive(deviceID);
				pd.operation(opCode,(short)deviceID,dataptr);
				return 0;
			}
 			catch(Exception ee)	{
				return -1;
			}
		}

		case 2: {
			byte dataptr[] = new byte[8];
			FW.intToByteArray(1,dataptr,0);					//1st Param			
			FW.intToByteArray(0,dataptr,4);					//2nd Param			
			IDEAdapterSystem adp = (IDEAdapterSystem)(m_JavaRAID.getRootObjectManager().getRootObject());
			try {
  				IDEPhysicalDrive pd = adp.getPdrive(deviceID);
				pd.operation(opCode,(short)deviceID,dataptr);
				return 0;
			}
 			catch(Exception ee)	{
				return -1;
			}
		}

		case 3: {
			byte dataptr[] = new byte[8];
			FW.intToByteArray(2,dataptr,0);					//1st Param			
			FW.intToByteArray(1,dataptr,4);					//2nd Param			
			IDEAdapterSystem adp = (IDEAdapterSystem)(m_JavaRAID.getRootObjectManager().getRootObject());
			try {
  				IDEPhysicalDrive pd = adp.getPdrive(deviceID);
				pd.operation(opCode,(short)deviceID,dataptr);
				return 0;
			}
 			catch(Exception ee)	{
				return -1;
			}
		}
		
		case 4: {
			byte dataptr[] = new byte[8];
			FW.intToByteArray(2,dataptr,0);					//1st Param			
			FW.intToByteArray(0,dataptr,4);					//2nd Param			
			IDEAdapterSystem adp = (IDEAdapterSystem)(m_JavaRAID.getRootObjectManager().getRootObject());
			try {
  				IDEPhysicalDrive pd = adp.getPdrive(deviceID);
				pd.operation(opCode,(short)deviceID,dataptr);
				return 0;
			}
 			catch(Exception ee)	{
				return -1;
			}
		}

		case 24: {
			byte[] dataptr 	= new byte[1];	//2nd Param
			IDEAdapterSystem adp = (IDEAdapterSystem)(m_JavaRAID.getRootObjectManager().getRootObject());
			try {
  				IDEPhysicalDrive pd = adp.getPdrive(deviceID);
				pd.getArrayID();
				pd.operation(opCode,(short)deviceID,dataptr);
				return 0;
			}
 			catch(Exception ee)	{
				return -1;
			}
		}

		// These opcodes, including 34 sent by getMenuList, pass one zero byte as their parameter.
		case 25:
		case 32:
		case 33:
		case 34:
		case 35:
		case 37: {
			byte[] dataptr 	= new byte[1];	//2nd Param
			IDEAdapterSystem adp = (IDEAdapterSystem)(m_JavaRAID.getRootObjectManager().getRootObject());
			try {
  				IDEPhysicalDrive pd = adp.getPdrive(deviceID);
				pd.operation(opCode,(short)deviceID,dataptr);
				return 0;
			}
 			catch(Exception ee)	{
				return -1;
			}
		}

		default:
			; //unknown operation
			break;
		}
		return 0;
	}

	//Method to return the Errors String
	public String getErrorsString(int pId) {
		String retStr; 
		if(pId == INVALID_DATA) return null;
		retStr = null;
		
		// Opcode 11 writes into this buffer. The string is built from all 61440 bytes with the
		// default charset, so any zero bytes past the written data end up in it.
		byte[] dataptr = new byte[MAX_ERROR_DATA_LENGTH];

		IDEAdapterSystem adp = (IDEAdapterSystem)(m_JavaRAID.getRootObjectManager().getRootObject());

		
		try {
			IDEPhysicalDrive pd = adp.getPdrive(pId);
			pd.operation((byte)11,(short)pId,dataptr);
			retStr = new String(dataptr);
		}
		catch(Exception e) {
			return null;
		}

		return retStr;
	}

	//Method to add a CONFIRM_MESSAGE key
	private void addConfirmMessage(ArrayList arrList,byte operation) {
		// Appends text only for opcodes 32 and 33; other codes leave the list unchanged.
		switch(operation) {
		case 32:
			arrList.add("Do you really want to "+"Fail"+" the Drive?");
			break;

		case 33:
			arrList.add("Do you really want to "+"Make"+" the Drive "+"Online"+"?");
			break;

		default:
			break;
		}
	}

        /**
         * A null result tells getMenuList to add no confirmation element to the entry.
         */
        private String getConfirmMessage(byte operation){
                switch(operation) {
                case 32:
                        return  ("Do you really want to "+"Fail"+" the Drive?");
                case 33:
                        return ("Do you really want to "+"Make"+" the Drive "+"Online"+"?");
                case 37:
                        return ("Do you really want to "+"Clear"+" Error Log ?");
                default:
                        return null;
                }
        }



	private String getTargetFrame(byte oper) {
		switch(oper){
		case 11:
      return "Devices_Frame";
		default:
			return "";
		}
	}
}
