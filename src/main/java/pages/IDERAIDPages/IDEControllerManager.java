/*
 * Builds the data that JSP pages use to show one IDE RAID controller: a property table keyed by
 * the KEY_ constants, and a menu list of link entries. Both find the controller by index through
 * the adapter system at the root of the JavaRAID instance's root object manager. Each menu entry
 * is a list holding text, a FireOperations.jsp URL that carries successPage, errorPage, deviceType
 * 1, deviceId and deviceOper, and a target frame name. doOperations handles those URLs: opCode 99,
 * the Properties entry, returns 0 at once, and other codes only check that the controller can be
 * found. One StringBuffer field is cleared and reused by the menu and link builders, so calls on
 * one instance share that state.
 */
package pages.IDERAIDPages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IDERAIDKernel.IDEController;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

public class IDEControllerManager
                implements CommonStrings, CommonConstants, DisplayStrings
{
    
    /**
     * Keys of the Hashtable returned by getPropertyHash, one per controller attribute; the values
     * 1 to 13 must stay distinct because callers read the table by these keys.
     */
    public static final Integer KEY_MODEL 			= new Integer(1);
    public static final Integer KEY_DRIVER_VERSION 	= new Integer(2);
    public static final Integer KEY_ROM_VERSION 	= new Integer(3);
    public static final Integer KEY_REVISION 		= new Integer(4);
    public static final Integer KEY_INTERRUPT 		= new Integer(5);
    public static final Integer KEY_BUS_MASTER_BASE_ADDR = new Integer(6);
    public static final Integer KEY_PCI_BUS_ID 		= new Integer(7);
    public static final Integer KEY_DEVICE_ID 		= new Integer(8);
    public static final Integer KEY_PRIM_CHAN_BASE_ADDR = new Integer(9);
    public static final Integer KEY_PRIM_CHAN_CONTL_ADDR= new Integer(10);
    public static final Integer KEY_SEC_CHAN_BASE_ADDR 	    = new Integer(11);
    public static final Integer KEY_SEC_CHAN_CONTL_ADDR	    = new Integer(12);
    public static final Integer KEY_CONTROLLER_ID   = new Integer(13);
    
    
    /**
     * Index that getPropertyHash and getMenuList treat as "no controller" and answer with null.
     */
    public static final int INVALID_DATA	= -1;
    
    /**
     * Marks op_Map slots that getMenuList skips.
     */
    private final byte OP_NONE = (byte) -1;
    /**
     * Operation codes offered in the menu; position i also selects text from
     * IDE_Controller_op_String and IDECONTROLLER_MENU_STRING_TEXT, so those arrays must be at
     * least this long.
     */
    private final byte[] op_Map = {};

    private JavaRAID m_JavaRAID = null;
    /**
     * Scratch buffer shared by getMenuList and the link helpers; each use clears it with delete(0,
     * length) first, so concurrent calls on one instance would mix their text.
     */
    private StringBuffer workBuffer = new StringBuffer(500);
    

    public IDEControllerManager(JavaRAID jRaid)
    {
        m_JavaRAID = jRaid;
    }
    
    /**
     * Returns null for INVALID_DATA or when the lookup throws; otherwise a table holding all
     * thirteen keys, with addresses as "0x" plus upper-case hex, e.g. 0x1f0 becomes "0x1F0".
     */
    public Hashtable getPropertyHash(int controllerIndex)
    {
        Hashtable retHash = new Hashtable();
        
        if(controllerIndex == INVALID_DATA)
        {
           return null;
        }
        IDEAdapterSystem adp = (IDEAdapterSystem)m_JavaRAID.getRootObjectManager().getRootObject();	
        
        IDEController ideController;
        try
        {
        // Any exception from the lookup, such as an index with no controller, becomes a null
        // result instead of propagating.
        ideController = adp.getController(controllerIndex);
        } catch(Exception e)
        {
    	return null;
        }
        
        retHash.put(KEY_CONTROLLER_ID,  new Integer(ideController.getID()));
        retHash.put(KEY_DRIVER_VERSION, ideController.getDriverVersion());
        retHash.put(KEY_MODEL, ideController.getModelInfo());
        retHash.put(KEY_ROM_VERSION, ideController.getROMVersion());
        retHash.put(KEY_REVISION, ideController.getRevision());
        // IRQ is stored as a Short, the PCI bus as a Byte and the device number cast to a Short,
        // so readers must cast to these wrapper types.
        retHash.put(KEY_INTERRUPT, new Short(ideController.getIrq()));
        retHash.put(KEY_PCI_BUS_ID, new Byte(ideController.getPciBus()));
        retHash.put(KEY_DEVICE_ID, new Short((short)ideController.getPciDevice()));
        retHash.put(KEY_BUS_MASTER_BASE_ADDR, new String("0x" + 
                            Long.toHexString(ideController.getBusMasterBaseAddress()).toUpperCase()));
        retHash.put(KEY_PRIM_CHAN_BASE_ADDR, new String("0x" + 
                            Long.toHexString(ideController.getPrimaryBaseAddress()).toUpperCase()));
        retHash.put(KEY_PRIM_CHAN_CONTL_ADDR, new String("0x" + 
                            Long.toHexString(ideController.getPrimaryControlAddress()).toUpperCase()));
        retHash.put(KEY_SEC_CHAN_BASE_ADDR, new String("0x" + 
                            Long.toHexString(ideController.getSecondaryBaseAddress()).toUpperCase()));
        retHash.put(KEY_SEC_CHAN_CONTL_ADDR, new String("0x" + 
                            Long.toHexString(ideController.getSecondaryControlAddress()).toUpperCase()));
        return retHash;
    }

    /**
     * menuId is the controller index; returns null for INVALID_DATA, a missing root manager or
     * root object, or a failed lookup. Otherwise the first entry is the header ["Controller", "ID
     * n"], operation entries follow only for all-access users, and a Properties entry always comes
     * last.
     */
    public ArrayList getMenuList(int menuId, String defaultPage)
    {

        if(menuId == INVALID_DATA)
        {
            return null;
        }
        
        ArrayList retArrList = new ArrayList();
        
        IDEAdapterSystem adp;        
        // The && short-circuits, so getRootObject is called only when the manager is non-null, and
        // adp is assigned inside the test.
        if((m_JavaRAID.getRootObjectManager() != null) &&
                        ((adp = (IDEAdapterSystem)m_JavaRAID.getRootObjectManager().getRootObject()) != null))
        {
        IDEController ideController;
        try
        {
        ideController = adp.getController(menuId);
        }catch(Exception e)
        {
    	return null;
        }
        ArrayList tempVec = new ArrayList();
            
            tempVec.add("Controller");
            tempVec.add("ID " + ideController.getID()); 
            retArrList.add(tempVec);


            int i=0;
        if( m_JavaRAID.getDalneFen().isAllAccess())
                {
            for(i=0; i < op_Map.length; i++) 
            {
                // A code gets an entry only if it is not OP_NONE and the controller itself reports
                // the operation as allowed.
                if((op_Map[i] != OP_NONE) && ideController.isOperationAllowed(op_Map[i]))
                {
                    // Get Success Page
                    String successPage = JavaRAID.encode(JavaRAID.encode(
                                                defaultPage + "?random=" + JavaRAID.getNextRandom()));
                    
                    // Get Error Page
                    String strFail = " Failed";
                    strFail = strFail.trim();
                    // The error page forwards back to defaultPage with a message built from the
                    // operation's text, and the whole URL is passed twice through JavaRAID.encode.
                    String errorPage = JavaRAID.encode(JavaRAID.encode(
                                                "error.jsp?forward=" + defaultPage + "&msg=" + 
                                                DisplayStrings.IDE_Controller_op_String[i] + strFail));
                    
                    // Create the Fire Operations String                                
        			workBuffer.delete(0, workBuffer.length());
                    String str;
                    // Codes 1 and 2 send the user to the migration or flash BIOS page, use the
                    // adapter's ID as deviceId and set bit 0x40 in deviceOper (1 becomes 65, 2
                    // becomes 66); every other code uses the controller index and the plain code.
                    switch(op_Map[i])
                    {
                        case 1:
                        {
                            workBuffer.delete(0, workBuffer.length());
                            String strMigrationLink = getRAIDMigrationLink(adp);
                            str = workBuffer.append( "&" ).append( "successPage").append( "=" ).append(
                            strMigrationLink ).append( "&" ).append( "errorPage").append( "=" ).append(
                            JavaRAID.encode( errorPage)).append( "&" ).append( "deviceType=" ).append( 1 ).append(
                            "&deviceId=" ).append( adp.getID()).append( "&deviceOper=" ).append(
                            op_Map[i] | 0x40 ).toString();
                        }
                        break;
                        case 2:
                        {
                            workBuffer.delete(0, workBuffer.length());
                            String strFlashDataLink = getFlashBIOSLink(adp);
                            str = workBuffer.append( "&" ).append( "successPage").append( "=" ).append(
                            strFlashDataLink ).append( "&" ).append( "errorPage").append( "=" ).append(
                            JavaRAID.encode( errorPage)).append( "&" ).append( "deviceType=" ).append( 1 ).append(
                           "&deviceId=" ).append( adp.getID()).append( "&deviceOper=" ).append(
                            op_Map[i] | 0x40 ).toString();
                        }
                        break ;
                        default:
                        {
                            str = workBuffer.append("successPage").append(
                            "=" ).append( successPage ).append( "&" ).append( "errorPage" ).append(
                            "=" ).append( errorPage ).append( "&" ).append( "deviceType=" ).append(
                            1 ).append( "&deviceId=" ).append(
                            menuId ).append( "&deviceOper=" ).append( op_Map[i]).toString();
                        }
                    }

                    // Entry layout: menu text, FireOperations URL, target frame, then an optional
                    // confirmation message.
                    tempVec = new ArrayList();
                    // Get Menu Text
                    tempVec.add(DisplayStrings.IDECONTROLLER_MENU_STRING_TEXT[i]);
                    
                    // Add Function Name & Arguments
        			workBuffer.delete(0, workBuffer.length());
                    // A fresh random value is put in front of the operation parameters in each
                    // URL.
                    tempVec.add(workBuffer.append("FireOperations.jsp?random=" ).append( JavaRAID.getNextRandom() ).append( "&" ).append(
                    str ).toString());

                    tempVec.add(getTargetFrame(op_Map[i]));
                    
                    // Add Message to appear, if command is to be followed after a confirmation prompt
                    String strConfirmMessage = getConfirmMessage(op_Map[i]);
                    // The entry gets a fourth element only when getConfirmMessage returns text.
                    if ( strConfirmMessage != null )
                    {
                        tempVec.add(strConfirmMessage);
                    }
                    retArrList.add(tempVec);
                }
            }
            }

            // Create Properties String                                
            String propPage = JavaRAID.encode(JavaRAID.encode("IDEControllerProperty.jsp?random=" +
                                                 JavaRAID.getNextRandom()));

			workBuffer.delete(0, workBuffer.length());
            // deviceOper 99 marks the Properties entry, which doOperations answers with 0, and
            // both success and error pages point at the property JSP.
            String str = workBuffer.append("successPage").append(
            "=" ).append( propPage ).append( "&" ).append( "errorPage" ).append(
            "=" ).append( propPage ).append( "&" ).append( "deviceType=" ).append(
            1 ).append( "&deviceId=" ).append(
            menuId ).append( "&deviceOper=" ).append( 99).toString();
            
            tempVec = new ArrayList();
            tempVec.add("Properties");
			workBuffer.delete(0, workBuffer.length());
            tempVec.add(workBuffer.append("FireOperations.jsp?random=").append( JavaRAID.getNextRandom() ).append( "&" ).append(
            str ).toString());
            // The Properties page always opens in Devices_Frame.
            tempVec.add("Devices_Frame");
            retArrList.add(tempVec);
            
            return retArrList;
        } 
        else
                {
            return null;
        }
    }
    
    // Returns the menu type and menu id of the controller as a link string.
    public String GetOperationsLinkForMenu(IDEController ideController)
    {	
        StringBuffer workBuffer= new StringBuffer(50);
        
		 workBuffer.delete(0, workBuffer.length());
        // Uses a local buffer that hides the field, so the shared workBuffer is not touched; a
        // controller with ID 3 gives "menuType=1&menuId=3".
        String str = workBuffer.append("menuType=").append(1).append("&menuId=").append(ideController.getID()).toString();
    
        return str;
    }

    /**
     * Returns 0 for opCode 99, -1 when the root manager or root object is missing or the
     * controller lookup throws, and nResult (0) otherwise.
     */
    public int doOperations(int deviceID, byte opCode, ArrayList param) 
    {
        int nResult = 0;
        if (opCode == 99)
        {
            return 0;
        } 
        
        IDEAdapterSystem adp;        
        if((m_JavaRAID.getRootObjectManager() != null) &&
              ((adp = (IDEAdapterSystem)m_JavaRAID.getRootObjectManager().getRootObject()) != null))
        {    
            try
            {
            	// The lookup's result is not kept; it serves only to turn an unknown deviceID into
            	// -1.
            	adp.getController(deviceID);
            }catch(Exception e)
            {
            	return -1;
            }
            byte[] dataptr = new byte[1];
        }else{
        	return -1;
        }
        
        return nResult;
    }
    
    
    /**
     * Has only a default branch, so it returns null for every code and controller menu entries
     * keep three elements.
     */
    private String getConfirmMessage(byte operation)
    {
        switch(operation)
        {
            default:
                return null;
        }
    }    

    /**
     * Codes 1 and 2 map to Devices_Frame; any other code gives an empty frame name.
     */
    private String getTargetFrame(byte oper)
    {
        String targetFrame = "";
        //Indicates the Target Frame in which page to be opened.
        switch(oper)
        {
            case 1:
                targetFrame = "Devices_Frame";
        		break;
            case 2:
                targetFrame = "Devices_Frame";
        		break;
        }
        return targetFrame;
    }    
    
    /**
     * Builds the migration page URL with deviceType 1, the adapter's ID, deviceOper 1 and a random
     * value, then encodes it twice; it clears and refills the shared workBuffer, so any text a
     * caller had in it is lost.
     */
    private String getRAIDMigrationLink(IDEAdapterSystem adp)
    {
        String returnStr;
		workBuffer.delete(0, workBuffer.length());
        returnStr = workBuffer.append("IDERAIDMigrationPage.jsp").append("?").append("deviceType=").append(
                                  1).append("&deviceId=").append(adp.getID())
                                  .append("&deviceOper=").append(1).
                                  append("&random=").append(JavaRAID.getNextRandom()).toString();
        return JavaRAID.encode(JavaRAID.encode(returnStr));
    }

    /**
     * Same shape as getRAIDMigrationLink but for the flash BIOS page, also with deviceOper 1, and
     * it likewise overwrites workBuffer.
     */
    private String getFlashBIOSLink(IDEAdapterSystem adp)
    {
        String returnStr;
		workBuffer.delete(0, workBuffer.length());
        returnStr = workBuffer.append("IDEGetFlashDataPage.jsp").append("?").append("deviceType=").append(
                                  1).append("&deviceId=").append(adp.getID())
                                  .append("&deviceOper=").append(1).
                                  append("&random=").append(JavaRAID.getNextRandom()).toString();
        return JavaRAID.encode(JavaRAID.encode(returnStr));
    }
}
