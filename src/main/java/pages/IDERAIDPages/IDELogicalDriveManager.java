/*
 * Builds the property table and menu list for one IDE RAID array (logical drive) and runs the
 * operations its menu links request. Arrays are found by ID through the adapter system at the root
 * of the JavaRAID root object manager. Consistency check (4), rebuild (5) and initialize (43) menu
 * links pass a dummy code (101 to 103) that doOperations answers with 0, while their success page
 * is a parameter page whose own URL carries the real code. Other codes go straight through
 * doOperations to the array's operation method. getProgArrayList formats an array's running
 * operation for a progress display, and one StringBuffer field is shared by the menu and link
 * builders.
 */
package pages.IDERAIDPages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IDERAIDKernel.IDELogicalDrive;
import DalneFen.IDERAIDKernel.IDEPhysicalDrive;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

public class IDELogicalDriveManager
                implements CommonStrings, CommonConstants, DisplayStrings
{
    /**
     * Keys of the Hashtable returned by getPropertyHash; callers read values by these numbers.
     */
    public static final Integer KEY_MODE            = new Integer(1);
    public static final Integer KEY_STATUS          = new Integer(2);
    public static final Integer KEY_LOGICAL_DRIVE   = new Integer(3);
    public static final Integer KEY_PHYSICAL_DRIVES = new Integer(4);
    public static final Integer KEY_STRIPE_SIZE     = new Integer(5);
    public static final Integer KEY_CAPACITY        = new Integer(6);
    public static final Integer KEY_ERROR_THRESOLD  = new Integer(7);
    public static final Integer KEY_ARRAY_ID        = new Integer(8);
    public static final int INVALID_DATA	        = -1;
    
    
    private final byte OP_NONE  = (byte) -1;
    /**
     * Codes sent as deviceOper for the consistency check, rebuild and initialize entries;
     * doOperations returns 0 for them without calling the array, so only the success page, a
     * parameter page, takes effect.
     */
    public static final int OP_ID_DUMMY_CHECK_CONSISTENCY   = 101;
    public static final int OP_ID_DUMMY_REBUILD             = 102;
    public static final int OP_ID_DUMMY_INITIALIZE          = 103;
    
    /**
     * Operation codes in menu order; index i also selects text from IDEArray_op_String and
     * IDEARRAY_MENU_IMAGE_TEXT, so those arrays need at least seven entries. No slot holds
     * OP_NONE, so each code is checked with isOperationAllowed.
     */
    private final byte[] op_Map = { 4, 5, 13, 14, 42, 43, 0 };

    private JavaRAID m_JavaRAID = null;
    /**
     * Scratch buffer shared by getMenuList and the link helpers, cleared before each use;
     * concurrent calls on one instance would mix their text.
     */
    private StringBuffer workBuffer = new StringBuffer(250);

    public IDELogicalDriveManager(JavaRAID jRaid)
    {
        m_JavaRAID = jRaid;
    }

    /**
     * Returns null for INVALID_DATA or a failed lookup; otherwise fills every key, with physical
     * drives as a list of label strings.
     */
    public Hashtable getPropertyHash(int arrayId)
    {
        Hashtable retHash = new Hashtable();
        
        if(arrayId == INVALID_DATA)
        {
           return null;
        }
        IDEAdapterSystem adp = (IDEAdapterSystem)m_JavaRAID.getRootObjectManager().getRootObject();	
        
        IDELogicalDrive ideArray;
        try{
		ideArray = adp.getArray(arrayId);
	    }catch(Exception e)
	    {
		return null;
	    }
        // The array's type and status index the text tables directly; a value outside a table
        // throws, and that is not caught here.
        retHash.put(KEY_MODE, IDE_RAID_TYPE_TEXT[ideArray.getType()]);
        retHash.put(KEY_STATUS, IDE_RAID_STATUS_TEXT[(int) ideArray.getStatus()]);
        
        String stripeSize = null;
        // A stripe size of 0 shows as "N/A"; otherwise it is halved and given " KB", so 128
        // becomes "64 KB".
        if (ideArray.getStripeSize() != 0)
        {
            stripeSize = String.valueOf(ideArray.getStripeSize()/2) + " KB";
        }
        else
        {
            stripeSize = "N/A";
        }
        
        retHash.put(KEY_STRIPE_SIZE, stripeSize);
        retHash.put(KEY_ARRAY_ID, new Integer(ideArray.getID()));
        // Integer division truncates, so a size of 1500 gives a capacity of 1.
        retHash.put(KEY_CAPACITY, new Long( ideArray.getSize()/1024));
        retHash.put(KEY_LOGICAL_DRIVE, ideArray.getLogicalDriveName());
        retHash.put(KEY_ERROR_THRESOLD, new Integer(ideArray.getErrorThreshold()));
        
        int pdCount = ideArray.getPdriveCount();
        ArrayList pdList = new ArrayList();
        
         
        IDEPhysicalDriveManager pdManager = new IDEPhysicalDriveManager(this.m_JavaRAID);
			    

        // Each member drive's label comes from getSATAPDString or getPDString depending on whether
        // it belongs to a Serial ATA controller, so pdList can be shorter than pdCount.
        for (int i = 0; i < pdCount; i++)
        {
            try
            {
                IDEPhysicalDrive idePDrive = ideArray.getPdrive((short)i);
		    
               	String strLabel = "";
		    if(idePDrive.getIfBelongToSerialATAController())
		    {
 			strLabel = pdManager.getSATAPDString(idePDrive);
		    }
		    else
		    {
			strLabel = pdManager.getPDString(idePDrive);
		    }
                pdList.add(strLabel);
            }
            catch (Exception e)
            {
                // Drives that cannot be read are left out of the list.
            }
        }
        retHash.put(KEY_PHYSICAL_DRIVES, pdList);
        return retHash;        
    }

    /**
     * menuId is the array ID; returns null for INVALID_DATA, a missing root manager or root
     * object, or a failed lookup. Otherwise the header ["Array ", "ID n"] comes first, operation
     * entries follow for all-access users, and a Properties entry always comes last.
     */
    public ArrayList getMenuList(int menuId, String defaultPage)
    {
        if(menuId == INVALID_DATA)
        {
            return null;
        }
        
        ArrayList retArrList = new ArrayList();
        
        IDEAdapterSystem adp;        
        if((m_JavaRAID.getRootObjectManager() != null) &&
                        ((adp = (IDEAdapterSystem)m_JavaRAID.getRootObjectManager().getRootObject()) != null))
        {
        IDELogicalDrive ideArray;
	try{
		ideArray = adp.getArray(menuId);
	    }catch(Exception e)
	    {
		return null;
	    }
            ArrayList tempVec = new ArrayList();
            
            tempVec.add("Array ");
            tempVec.add("ID " + ideArray.getArrayID()); 
            retArrList.add(tempVec);

            int i=0;
            if(m_JavaRAID.getDalneFen().isAllAccess())
            {
                for(i=0; i < op_Map.length; i++) 
                {
		    //Error Link
                    workBuffer.delete(0, workBuffer.length());
		    // Built for every op_Map slot before the allowed check; the message is encoded twice
		    // here and the whole link is encoded twice more when placed in errorPage.
		    String errorLink = workBuffer.append("error.jsp").append("?forward=").append(
                    defaultPage ).append( "&msg=" ).append(
                    JavaRAID.encode( JavaRAID.encode( IDEArray_op_String[i]+ " Failed" ))).toString();
                    //Sucess Link
                    String successLink = JavaRAID.encode(JavaRAID.encode
                                      (defaultPage + "?random=" + JavaRAID.getNextRandom()));
                    
                    
                    if((op_Map[i] != OP_NONE) && ideArray.isOperationAllowed(op_Map[i]))
                    {
                        String str = null;
                        switch(op_Map[i])
                        {
                        case 4:
			    // The helper leaves its URL in workBuffer, so the buffer is cleared again before
			    // str is built.
			    String consisCheckLink = getConsistencyCheckLink(ideArray);
			    workBuffer.delete(0, workBuffer.length());
		            str = workBuffer.append("successPage").append(
			    "=" ).append( JavaRAID.encode( consisCheckLink)).append( "&" ).append(
			    "errorPage" ).append( "=" ).append( JavaRAID.encode( JavaRAID.encode(
			    errorLink ))).append( "&" ).append( "deviceType=" ).append(
			    3 ).append( "&deviceId=" ).append(
			    menuId ).append( "&deviceOper=" ).append( 
			    OP_ID_DUMMY_CHECK_CONSISTENCY).toString();
			    break;
                        case 5:
			    String rebuildLink = getRebuildLink(ideArray);
			    workBuffer.delete(0, workBuffer.length());
		            str = workBuffer.append("successPage").append(
			    "=" ).append( JavaRAID.encode( rebuildLink)).append( "&" ).append(
			    "errorPage" ).append( "=" ).append( JavaRAID.encode( JavaRAID.encode(
			    errorLink ))).append( "&" ).append( "deviceType=" ).append(
			    3 ).append( "&deviceId=" ).append(
			    menuId ).append( "&deviceOper=" ).append(
			    OP_ID_DUMMY_REBUILD ).toString();
			    break;
                        case 43:
			    String initializeLink = getInitializeLink(ideArray);
			    workBuffer.delete(0, workBuffer.length());
		            str = workBuffer.append("successPage").append(
			    "=" ).append( JavaRAID.encode( initializeLink)).append( "&" ).append(
			    "errorPage" ).append( "=" ).append( JavaRAID.encode( JavaRAID.encode(
			    errorLink ))).append( "&" ).append( "deviceType=" ).append(
			    3 ).append( "&deviceId=" ).append(
			    menuId ).append( "&deviceOper=" ).append(
			    OP_ID_DUMMY_INITIALIZE ).toString();
			    break;
                        // Codes 13, 14, 42 and 0 take this branch and send their real code as
                        // deviceOper, so doOperations runs them directly.
                        default:
			    workBuffer.delete(0, workBuffer.length());
			    str = workBuffer.append("successPage").append(
			    "=" ).append( successLink ).append( "&" ).append( "errorPage" ).append(
			    "=" ).append( JavaRAID.encode( JavaRAID.encode(errorLink ))).append( "&" ).append(
			    "deviceType=" ).append( 3 ).append(
			    "&deviceId=" ).append(menuId ).append( "&deviceOper=" ).append(
			    op_Map[i]).toString();
			    break;
                        }

                        // Entry layout: image text, FireOperations URL, target frame, then an
                        // optional confirmation message.
                        tempVec = new ArrayList();
                        // Get Menu Image Text
                        tempVec.add(DisplayStrings.IDEARRAY_MENU_IMAGE_TEXT[i]);
                        
                        // Add Function Name & Arguments
			workBuffer.delete(0, workBuffer.length());
		        tempVec.add(workBuffer.append("FireOperations.jsp?random=").append( 
			JavaRAID.getNextRandom() ).append( "&" ).append(str ).toString());
                        tempVec.add(getTargetFrame(op_Map[i]));
                        
                        // Add Message to appear, if command is to be followed after a confirmation prompt
                        String strConfirmMessage = getConfirmMessage(op_Map[i]);
                        // Only code 42 has a confirmation prompt, so only its entry has four
                        // elements.
                        if ( strConfirmMessage != null )
                        {
                            tempVec.add(strConfirmMessage);      
                        }
                        retArrList.add(tempVec);
                    }
                }
            }

            String propPage = JavaRAID.encode(JavaRAID.encode
                                  ("IDELogicalDriveProperty.jsp?random=" + JavaRAID.getNextRandom()));
            // Create Properties String                                
	    workBuffer.delete(0, workBuffer.length());
            // deviceOper 99 marks the Properties entry, which doOperations answers with 0.
            String str = workBuffer.append("successPage").append("=" ).append( propPage ).append( "&" ).append(
            "errorPage" ).append( "=" ).append( propPage ).append( "&" ).append(
            "deviceType=" ).append( 3 ).append(
            "&deviceId=" ).append(menuId ).append( "&deviceOper=" ).append(
            99).toString();
                                      
            tempVec = new ArrayList();
            tempVec.add("Properties");
	    workBuffer.delete(0, workBuffer.length());
            tempVec.add(workBuffer.append("FireOperations.jsp?random=" ).append(JavaRAID.getNextRandom() ).append( "&" ).append(
            str ).toString());
            tempVec.add("Devices_Frame");
            retArrList.add(tempVec);
            
            return retArrList;
        }
        else
        {
            return null;
        }
    }

    /**
     * URL of the consistency check parameter page with deviceType 3, the array's ID and deviceOper
     * 4, encoded once here; the caller encodes it once more when placing it in successPage.
     */
    private String getConsistencyCheckLink(IDELogicalDrive ideArray)
    {
        String returnStr;
	workBuffer.delete(0, workBuffer.length());
        returnStr = workBuffer.append("IDEGetConsistencyParam.jsp").append("?").append("deviceType=").append(
                      3).append("&deviceId=").append(ideArray.getID()).append(
                      "&deviceOper=").append(4).toString();
                                                  
        return JavaRAID.encode(returnStr);
    }

    /**
     * Same shape as the consistency check link, for the rebuild parameter page with deviceOper 5.
     */
    private String getRebuildLink(IDELogicalDrive ideArray)
    {
        String returnStr;
	workBuffer.delete(0, workBuffer.length());
        returnStr = workBuffer.append("IDEGetRebuildParam.jsp").append("?").append("deviceType=").append(
		      3).append("&deviceId=").append(ideArray.getID()).append(
		      "&deviceOper=").append(5).toString();
                                      
        return JavaRAID.encode(returnStr);
    }    

    /**
     * Same shape again, for the initialize parameter page with deviceOper 43.
     */
    private String getInitializeLink(IDELogicalDrive ideArray)
    {
        String returnStr;
	workBuffer.delete(0, workBuffer.length());
        returnStr = workBuffer.append("IDEGetInitializeParam.jsp").append("?").append("deviceType=").append(
                                  3).append("&deviceId=").append(ideArray.getID()).append(
                                  "&deviceOper=").append(43).toString();
                                      
        return JavaRAID.encode(returnStr);
    }
    
    // Returns the menu type and menu id of the logical drive as a link string.
    public String GetOperationsLinkForMenu(IDELogicalDrive ideArray)
    {	
        // Uses a local buffer that hides the field; array ID 2 gives "menuType=3&menuId=2".
        StringBuffer workBuffer= new StringBuffer(50);
        String str = null;
        
	workBuffer.delete(0, workBuffer.length());
        str = workBuffer.append("menuType=").append(3).append(
              "&menuId=").append(ideArray.getID()).toString();
    
        return str;
    }       
    
    /**
     * Returns 0 for 99 and the three dummy codes, -1 when the root or array cannot be reached or
     * operation throws, and otherwise the value operation returns. partitionCheck and stopOnError
     * stay 0 unless param sets them.
     */
    public int doOperations(int deviceID, byte opCode, ArrayList param) 
    {
        int nResult = 0;
        int partitionCheck = 0;
        int stopOnError = 0;
        
        if (opCode == 99
            || opCode == OP_ID_DUMMY_CHECK_CONSISTENCY
            ||opCode == OP_ID_DUMMY_REBUILD
            ||opCode == OP_ID_DUMMY_INITIALIZE )
        {
            return nResult;
        } 

        // Parameters are read only from a non-empty list; other codes ignore them.
        if( param != null && param.size() > 0 )
        {
            switch(opCode)
            {
                // Needs at least two elements: "partition" in the first sets partitionCheck to 1
                // and "stop" in the second sets stopOnError to 1; a one-element list throws here,
                // outside the try below.
                case 4: // Perform Consistency Check
                    if ( ((String)param.get(0)).equals("partition") )
                    {
                        partitionCheck = 1;
                    }
        		
                    if ( ((String)param.get(1)).equals("stop") )
                    {
                        stopOnError = 1;
                    }
                      
                    break;
                case 43: // Perform Initialize
                    // The first element is parsed as an integer: "1" gives partitionCheck 1 and
                    // any other number, e.g. "0", gives 2; non-numeric text throws
                    // NumberFormatException, outside the try below.
                    String str = (String)param.get(0);
                    Integer nInitializeType = new Integer(str );
                    if (nInitializeType.shortValue() == 1)
                    {
                        partitionCheck = 1;
                    }	
                    else
                    {
                        partitionCheck = 2;		
                    }

                    break;
            }
        }

        IDEAdapterSystem adp;        
        if((m_JavaRAID.getRootObjectManager() != null) &&
              ((adp = (IDEAdapterSystem)m_JavaRAID.getRootObjectManager().getRootObject()) != null))
        {
            try
            {
                IDELogicalDrive ideArray = adp.getArray(deviceID);
	    
                // deviceID is both the lookup key and, cast to short, an argument of operation.
                nResult = ideArray.operation(opCode,(short)deviceID,partitionCheck,stopOnError);
            }
            catch(Exception e)
            {
                return -1;
            }
        }
        else
        {
            return -1;
        }

        return nResult;
    }
    
    /**
     * Returns four strings: "Array  " (two spaces) plus the ID, the operation text indexed by
     * operation status, the progress percent and the time left; array 2 at 40 percent gives "Array
     * 2", its text, "40" and the time.
     */
    public static ArrayList getProgArrayList(IDELogicalDrive array )
    {
        ArrayList aryList = new ArrayList(4);
        
        aryList.add(String.valueOf(new StringBuffer("Array  ").append(
        array.getID()).toString()));
        aryList.add(IDERAID_OPERATION_TEXT[array.getOperationStatus()]);
        aryList.add((new Integer(array.getProgressPercent())).toString());
        aryList.add((new Integer(array.getTimeLeft())).toString());
        
        
        return aryList;
    }
    
    /**
     * Removes keys Long 0 to 9; Long.equals matches only Long keys, so entries keyed by Integer or
     * other types stay.
     */
    public void removeProgArrayList(Hashtable hash)
    {
        for(int i = 0; i < 10; i++)
        {
            hash.remove(new Long(i));
        }
    }

    /**
     * Only code 42, the delete operation, asks for confirmation; every other code returns null.
     */
    private String getConfirmMessage(byte operation)
    {
        switch(operation)
        {
            case 42:
                return "Do you want to Delete the Logical Drive?";
            default:
                return null;
        }
    }

    /**
     * Returns an empty frame name for every code.
     */
    private String getTargetFrame(byte oper)
    {
        String targetFrame = "";
        //Indicates the Target Frame in which page to be opened.
        
        return targetFrame;
    }

}
