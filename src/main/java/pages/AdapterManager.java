/*
 * Builds operation menus, link query strings and a property table for the adapter selected through
 * m_JavaRAID.getHTMLAdapter(), and passes chosen operation codes to that adapter. Menu positions
 * map to operation codes through op_Map, and the same position indexes the label and image arrays,
 * so all of them must stay aligned. Every link builder clears the shared workBuffer and then
 * writes into it, so each result is turned into a String before the next builder runs.
 * doOperations accepts code 99 (Properties) and any code with bit 0x40 set without calling the
 * adapter.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;
import DalneFen.LogicalDrive;
import DalneFen.OperationFailedException;
import DalneFen.PhysicalDrive;
import DalneFen.RAIDArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;

public class  AdapterManager implements CommonStrings,DisplayStrings,CommonConstants
{
    /**
     * Keys for the Hashtable built by getPropertyHash; the values are Integers or display Strings.
     */
    public final static  Integer KEY_DEVICE_ID                    = new Integer(1);
    public final static  Integer KEY_FIRMWARE_VERSION             = new Integer(2);
    public final static  Integer KEY_BIOS_VERSION                 = new Integer(3);
    public final static  Integer KEY_RAM_SIZE                     = new Integer(4);
    public final static  Integer KEY_INITIATOR_ID                 = new Integer(5);
    public final static  Integer KEY_NO_OF_CHANNELS               = new Integer(6);
    public final static  Integer KEY_NO_OF_LD                     = new Integer(7);
    public final static  Integer KEY_REBUILD_RATE                 = new Integer(8);
    public final static  Integer KEY_BATTERY_STATUS               = new Integer(9);
    public final static  Integer ADAPTER_SPEED               = new Integer(10);

    /**
     * Base key for per-channel termination text. Channel i is stored under 100 + i, so channel 2
     * uses key 102, clear of keys 1 to 10.
     */
    public final static  Integer KEY_CHANNEL_TERMINATION          = new Integer(100);
    public static final int   SET_REBUILD_RATE_INDEX          = 2;

    /**
     * Gives access to the selected adapter and to the access-rights check. It is set once by the
     * constructor.
     */
    private JavaRAID m_JavaRAID = null;
    /**
     * Shared scratch buffer for all link building. Each use starts with delete(0, length()) so no
     * earlier text leaks into the next link.
     */
    private StringBuffer workBuffer = new StringBuffer(250);

    /**
     * Marks menu positions that have no adapter operation. getAllowedOpList and getMenuList skip
     * them.
     */
    private final byte OP_NONE = -1;
    // Maps each menu position to its adapter operation code
    private final byte [] op_Map =
    {
        OP_NONE,
        OP_NONE,
        2,
        OP_NONE,
        4,
        5,
        OP_NONE,
        OP_NONE,
        OP_NONE,
        OP_NONE,
        OP_NONE,
        OP_NONE,
        OP_NONE,
        13,
        14,
        15,
        OP_NONE,
        OP_NONE,
        OP_NONE,
        OP_NONE,
        OP_NONE,
        20,
        21

    };

    /**
     * Keeps only the JavaRAID reference. Every method looks the adapter up again through it on
     * each call.
     */
    public AdapterManager(JavaRAID jRaid)
    {
        m_JavaRAID = jRaid;
    }

    /**
     * Returns the encoded setrbld.jsp link with deviceType=1 and deviceOper=4. For adapter 0 it is
     * setrbld.jsp?deviceType=1&deviceId=0&deviceOper=4&random=<n> before encoding. It clears
     * workBuffer, so callers must already hold any earlier buffer text as a String.
     */
    private String getRebuildRateLink(Adapter adp)
    {
        workBuffer.delete(0,workBuffer.length());
        String returnStr = workBuffer.append("setrbld.jsp").append("?").
                append("deviceType=").append(1).append("&").
                append("deviceId=").append(adp.getID()).append("&").
                append("deviceOper=").append(4).append("&").
                append("random=").append(JavaRAID.getNextRandom()).toString();

        return JavaRAID.encode(returnStr);
    }
    /**
     * Same pattern as getRebuildRateLink, pointing at initializeld.jsp with deviceOper=20. It is
     * reached through getMenuLink.
     */
    private String getMultilpeDrivesInitializeLink(Adapter adp)
    {
        workBuffer.delete(0,workBuffer.length());
        String returnStr = workBuffer.append("initializeld.jsp").append("?").
                append("deviceType=").append(1).append("&").
                append("deviceId=").append(adp.getID()).append("&").
                append("deviceOper=").append(20).append("&").
                append("random=").append(JavaRAID.getNextRandom()).toString();

        return JavaRAID.encode(returnStr);
    }
    /**
     * Same pattern, pointing at CheckConsistencyMultipleld.jsp with deviceOper=21. It is reached
     * through getMenuLink.
     */
    private String getMultilpeDrivesCheckConsistencyLink(Adapter adp)
    {
        workBuffer.delete(0,workBuffer.length());
        String returnStr = workBuffer.append("CheckConsistencyMultipleld.jsp").append("?").
                append("deviceType=").append(1).append("&").
                append("deviceId=").append(adp.getID()).append("&").
                append("deviceOper=").append(21).append("&").
                append("random=").append(JavaRAID.getNextRandom()).toString();

        return JavaRAID.encode(returnStr);
    }


    /**
     * Returns an unencoded query string with no leading '?': adapter 3 gives
     * deviceType=1&deviceId=3&origin=1. It uses its own buffer rather than the instance
     * workBuffer, which a static method cannot reach.
     */
    public static String GetOperationsLink(short AdapterNumber)
    {
        String str;

        StringBuffer sb = new StringBuffer();

        sb.append("deviceType=").append(1);
        sb.append("&deviceId=").append(AdapterNumber);
        sb.append("&origin=").append(1);

        str = sb.toString();
        return str;
    }

    /**
     * Returns the unencoded menu query; adpNum 2 gives menuType=1&menuId=2.
     */
    public static String GetOperationsLinkForMenu(short adpNum)
    {
        String str;

        StringBuffer sb = new StringBuffer();

        sb.append("menuType=").append(1).append("&menuId=").append(adpNum);

        str = sb.toString();
        return str;
    }

    /**
     * Returns the adapter's result, or 0 for codes handled without the adapter, or -1 when the
     * parameter is not a number or the adapter call throws.
     */
    public int doOperations(byte opCode,ArrayList param)
    {
        // 99 is the code carried by the Properties entry, so nothing is done on the adapter.
        if(opCode == 99)
            return 0;
        // Codes with 0x40 set come from the menu links for operations 4, 20 and 21 (4 | 0x40 =
        // 68). They return 0 without touching the adapter; those same links carry the setrbld.jsp,
        // initializeld.jsp or CheckConsistencyMultipleld.jsp page as their success page.
        if((opCode & 0x40) != 0)
            return 0;
        // Multi-drive initialize and check consistency hand the whole parameter list to the list
        // overload of operation instead of a single operand.
        if( opCode == 20 || opCode == 21)
        {
            try
            {
                Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
                return adp.operation(opCode,param);
            }
            catch (Exception e)
            {
                return -1;
            }
        }


        // A single parameter, if given, is parsed as the operand
        short operand=0;
        // Only a list of exactly one element is parsed; null, empty or longer lists leave operand
        // at 0. The int is narrowed to short, so "70000" becomes 4464, and a non-numeric value
        // returns -1 before the adapter is called.
        if(param != null)
        {
            switch(param.size())
            {
                case 1:try
                    {
                        operand = (short)Integer.parseInt((String)param.get(0)); break;
                    }catch(NumberFormatException e){return -1;}
                default: break;
            }
        }

        // Any exception from the lookup or the operation, including a missing HTML adapter, is
        // reported as -1.
        try
        {
            Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
            return adp.operation(opCode,operand);
        }
        catch (Exception e)
        {
            return -1;
        }

    }

    /**
     * Returns a Vector of two-element Vectors, each a label and an unprefixed query string. The
     * list opens with a header "Adapter <id>" that has an empty link, then holds each allowed
     * operation (with full access only), and always ends with Properties at deviceOper=99. Returns
     * null when no HTML adapter or adapter is available.
     */
    public Vector getAllowedOpList(String defaultPage)
    {
        Adapter adp;
        if(m_JavaRAID.getHTMLAdapter() == null || (adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null )
            return null;

        Vector opVec = new Vector();
        Vector tempVec = new Vector();
        tempVec.add("Adapter ".concat(String.valueOf(adp.getID())));
        tempVec.add("");
        opVec.add(tempVec);

        String str=null;

        // Without full access the list holds only the header and Properties.
        if(m_JavaRAID.getDalneFen().isAllAccess())
        {
            for(int i = 0; i < op_Map.length ; i++)
            {
                try
                {
                    // An exception for one position is swallowed below, so that operation is
                    // simply left out of the list.
                    if(op_Map[i] != OP_NONE)
                        if((adp.isOperationAllowed(op_Map[i])))
                        {
                            str=null;
                            workBuffer.delete(0,workBuffer.length());
                            // Converted to a String at once because getRebuildRateLink and
                            // getMenuLink clear workBuffer. The result looks like
                            // error.jsp?forward=<defaultPage>&msg=<label> Failed and is encoded
                            // once when appended.
                            String errorLink = workBuffer.append("error.jsp").append("?").
                                    append("forward=").append(defaultPage).append("&").
                                    append("msg=").append(Adapter_op_String[i]).append(" Failed").toString();
                            // Rebuild rate forwards to the setrbld.jsp link and sends 68, which
                            // doOperations accepts without calling the adapter.
                            if(op_Map[i] == 4)
                            {
                                String rebuildLink = getRebuildRateLink(adp);
                                workBuffer.delete(0,workBuffer.length());
                                str = workBuffer.append("successPage").append("=").
                                        append(rebuildLink).append("&").
                                        append("errorPage").append("=").
                                        append(JavaRAID.encode(errorLink)).append("&").
                                        append("deviceType=").append(1).append("&").
                                        append("deviceId=").append(adp.getID()).append("&").
                                        append("deviceOper=").append(op_Map[i] | 0x40).toString();
                            }
                            else if(op_Map[i] == 20 || op_Map[i] == 21)
                            {
                                // Multi-drive operations forward to their own page and send 20 |
                                // 0x40 = 84 or 21 | 0x40 = 85.
                                String strLink = getMenuLink(op_Map[i],adp);
                                workBuffer.delete(0,workBuffer.length());
                                str = workBuffer.append("successPage").append("=").append(strLink).append("&").
                                        append("errorPage").append("=").append(JavaRAID.encode(errorLink)).append("&").
                                        append("deviceType=").append(1).append("&").
                                        append("deviceId=").append(adp.getID()).append("&").
                                        append("deviceOper=").append(op_Map[i] | 0x40).toString();
                            }
                            else
                            {
                                // Every other operation returns to defaultPage and sends the plain
                                // code, which doOperations passes to the adapter.
                                workBuffer.delete(0,workBuffer.length());
                                str = workBuffer.append("successPage").append("=").append(defaultPage).append("&").
                                        append("errorPage").append("=").append(JavaRAID.encode(errorLink)).append("&").
                                        append("deviceType=").append(1).append("&").
                                        append("deviceId=").append(adp.getID()).append("&").
                                        append("deviceOper=").append(op_Map[i]).toString();
                            }


                            tempVec = new Vector();
                            tempVec.add(Adapter_op_String[i]);
                            tempVec.add(str);
                            opVec.add(tempVec);
                        }
                }
                catch(Exception e)
                {}
            }
        }

        // Properties is added whether or not the access check passed, with AdapterProperty.jsp as
        // both success and error page.
        workBuffer.delete(0,workBuffer.length());
        str = workBuffer.append("successPage").append("=").append("AdapterProperty.jsp").append("&").
                append("errorPage").append("=").append("AdapterProperty.jsp").append("&").
                append("deviceType=").append(1).append("&").
                append("deviceId=").append(adp.getID()).append("&").
                append("deviceOper=").append(99).toString();
        tempVec = new Vector();
        tempVec.add("Properties");
        tempVec.add(str);
        opVec.add(tempVec);


        return opVec;
    }
    /**
     * Returns a Hashtable keyed by the KEY_ constants plus one key per channel. It returns null
     * instead when the adapter lookup, the rebuild-rate read or any channel-state read fails, so a
     * partly filled table is not handed out on those failures.
     */
    public Hashtable getPropertyHash()
    {
        Adapter adp ;
        try
        {
            adp = m_JavaRAID.getHTMLAdapter().getAdapter();
        }
        catch(Exception e)
        {
            return null;
        }
        Hashtable hash = new Hashtable();
        hash.put(KEY_DEVICE_ID ,                       new Integer(adp.getID()));
        hash.put(KEY_FIRMWARE_VERSION ,                adp.getFWVersion());
        hash.put(KEY_BIOS_VERSION ,                    adp.getBIOSVersion());
        hash.put(KEY_RAM_SIZE ,                        new Integer(adp.getBoardMemory()));
        hash.put(KEY_INITIATOR_ID ,                    new Integer(adp.getAdapterID()));
        int chanCount = adp.getChannelCount();
        hash.put(KEY_NO_OF_CHANNELS ,                  new Integer(chanCount));
        hash.put(KEY_NO_OF_LD ,                        new Integer(adp.getLogicalDriveCount()));
        try
        {
            // Operation 3 with operand 0 is used as a read here, and its return value is stored as
            // the rebuild rate.
            hash.put(KEY_REBUILD_RATE ,                    new Integer(adp.operation((byte)3,(short)0)));
        }
        catch (Exception e)
        {
            return null;
        }

        String [] chanTermination = new String[chanCount];
        byte chanState=0;
        byte batteryStatus=0;
        for(short i = 0; i < chanCount; i++)
        {
            try
            {
                // Only the low four bits are used: 0x12 & 0xf = 2 selects TERMINATION_TEXT[2],
                // while 0 and 4 to 15 give "Termination not Activated".
                chanState = (byte)(adp.getChannelState(i) & 0xf );
                // Battery status is read on every pass and the last value is kept. With zero
                // channels the loop never runs and the status stays 0.
                batteryStatus = adp.getBatteryStatus();
            }
            catch (OperationFailedException e)
            {
                return null;
            }
            if ( chanState == 1)
                chanTermination[ i ] = TERMINATION_TEXT[1];
            else if ( chanState == 2 )
                chanTermination[ i ] = TERMINATION_TEXT[2];
            else if ( chanState == 3 )
                chanTermination[ i ] = TERMINATION_TEXT[3];
            else
                chanTermination[ i ] = "Termination not Activated";

            int terminationKey = KEY_CHANNEL_TERMINATION.intValue() + i;
            hash.put(new Integer(terminationKey),chanTermination[i]);

        }
        // String for battery status
        String batStatusString = null;
        // Values 0 to 2 index BATTERY_TEXT, -1 means no battery, and any other byte is shown as
        // Unknown.
        if(batteryStatus == 0)
            batStatusString = BATTERY_TEXT[0];
        else if( batteryStatus == 1 )
            batStatusString = BATTERY_TEXT[1];
        else if(  batteryStatus == 2 )
            batStatusString = BATTERY_TEXT[2];
        else if(  batteryStatus == -1 )
            batStatusString = "Battery Absent";
        else
            batStatusString = "Unknown";
        hash.put(KEY_BATTERY_STATUS,batStatusString);

        // getMaxSpeed() must be a valid index into ADAPTER_SPEED_TEXT; an out-of-range value
        // throws instead of returning the table.
        hash.put(ADAPTER_SPEED,ADAPTER_SPEED_TEXT[adp.getMaxSpeed()]);
        return hash;
    }

    /**
     * Returns the split-menu items as ArrayLists of image, FireOperations.jsp link and target
     * frame, with a confirmation text added for operation 2. Returns null for menuId -1 or when no
     * adapter is available. The header shows menuId, not the adapter's own ID.
     */
    public ArrayList getMenuList(int menuId,String defaultPage)
    {
        if(menuId == -1)
            return null;

        ArrayList retArrList = new ArrayList();
        Adapter adp;
        if(m_JavaRAID.getHTMLAdapter() == null || (adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null)
            return null;
        //
        // These are constant items only in split menu
        //
        ArrayList tempArr = new ArrayList();
        tempArr.add("Adapter ".concat(String.valueOf(menuId)));
        tempArr.add("");
        retArrList.add(tempArr);
        int i=0;
        if(m_JavaRAID.getDalneFen().isAllAccess())
        {
            for( i = 0; i < op_Map.length ; i++)
            {
                try
                {
                    if(op_Map[i] != OP_NONE)
                        if((adp.isOperationAllowed(op_Map[i])))
                        {
                            String str=null;
                            // Operation 2 is left out while isLDOperation() finds a logical drive
                            // with state bit 0x40 or 0x20 set.
                            if((op_Map[i] == 2) && (isLDOperation()))
                                continue;
                            workBuffer.delete(0,workBuffer.length());
                            // Unlike getAllowedOpList, the message is encoded twice here. The
                            // whole error link is then encoded twice more when appended below.
                            String errorLink = workBuffer.append("error.jsp").append("?").
                                    append("forward=").append(defaultPage).append("&").
                                    append("msg=").append(JavaRAID.encode(JavaRAID.encode(String.valueOf(Adapter_op_String[i]).concat(" Failed")))).toString();

                            // Default success page is defaultPage?random=<n>, encoded twice.
                            String successLink = JavaRAID.encode(JavaRAID.encode(String.valueOf(new StringBuffer(String.valueOf(defaultPage)).append("?random=").append(JavaRAID.getNextRandom()))));
                            // Rebuild rate and the multi-drive operations send the code with 0x40
                            // set, so doOperations skips the adapter call.
                            if(op_Map[i] == 4)
                            {
                                String rebuildLink = getRebuildRateLink(adp);
                                workBuffer.delete(0,workBuffer.length());
                                str = workBuffer.append("successPage").append("=").
                                        append(JavaRAID.encode(rebuildLink)).append("&").
                                        append("errorPage").append("=").
                                        append(JavaRAID.encode(JavaRAID.encode(errorLink))).append("&").
                                        append("deviceType=").append(1).append("&").
                                        append("deviceId=").append(adp.getID()).append("&").
                                        append("deviceOper=").append(op_Map[i] | 0x40).toString();
                            }
                            else if(op_Map[i] == 20 || op_Map[i] == 21)
                            {
                                String strLink = getMenuLink(op_Map[i],adp);
                                if( strLink.length() != 0)
                                {
                                    workBuffer.delete(0,workBuffer.length());
                                    str = workBuffer.append("successPage").append("=").
                                            append(JavaRAID.encode(strLink)).append("&").
                                            append("errorPage").append("=").
                                            append(JavaRAID.encode(JavaRAID.encode(errorLink))).append("&").
                                            append("deviceType=").append(1).append("&").
                                            append("deviceId=").append(adp.getID()).append("&").
                                            append("deviceOper=").append(op_Map[i] | 0x40).toString();
                                }
                            }
                            else
                            {
                                // Plain operations use menuId as deviceId, where the branches
                                // above use adp.getID().
                                workBuffer.delete(0,workBuffer.length());
                                str = workBuffer.append("successPage").append("=").append(successLink).append("&").
                                        append("errorPage").append("=").append(JavaRAID.encode(JavaRAID.encode(errorLink))).append("&").
                                        append("deviceType=").append(1).append("&").
                                        append("deviceId=").append( menuId).append("&").
                                        append("deviceOper=").append(op_Map[i]).toString();

                            }

                            tempArr = new ArrayList();

                            // Menu position i, not the operation code, selects the image and the
                            // frame.
                            tempArr.add(getMenuImage(i));
                            workBuffer.delete(0,workBuffer.length());

                            // Each link is FireOperations.jsp with a fresh random value, followed
                            // by the query built above.
                            tempArr.add(workBuffer.append("FireOperations.jsp?random=").
                                    append(JavaRAID.getNextRandom()).append("&").append(str).toString());

                            // getTargetFrame gives an empty string for every position, so only the
                            // Properties item names a frame.
                            tempArr.add(getTargetFrame(i));
                            if(op_Map[i] == 2)
                                tempArr.add("Do you really want to Clear Configuration?");
                            retArrList.add(tempArr);
                        }
                }
                catch(Exception e)
                {}
            }
        }
        //
        // Add last items of the menu.
        //
        String propPage = JavaRAID.encode(JavaRAID.encode(String.valueOf(new StringBuffer("AdapterProperty.jsp?random=").append(JavaRAID.getNextRandom()))));
        // Properties is added last even without full access, with the property page as both
        // targets and code 99.
        workBuffer.delete(0,workBuffer.length());
        String str = workBuffer.append("successPage").append("=").
                append(propPage).append("&").
                append("errorPage").append("=").
                append(propPage).append("&").
                append("deviceType=").append(1).append("&").
                append("deviceId=").append(menuId).append("&").
                append("deviceOper=").append(99).toString();

        tempArr = new ArrayList();
        tempArr.add("Properties");
        workBuffer.delete(0,workBuffer.length());
        tempArr.add(workBuffer.append("FireOperations.jsp?random=").
                append(JavaRAID.getNextRandom()).append("&").append(str).toString());
        tempArr.add("Devices_Frame");
        retArrList.add(tempArr);

        return retArrList;
    }

    /**
     * Maps 20 to the initialize link and 21 to the check-consistency link; any other code gives an
     * empty string.
     */
    private String getMenuLink(byte oper,Adapter adp)
    {

        switch(oper)
        {
            case 20 :
                return getMultilpeDrivesInitializeLink(adp);
            case 21 :
                return getMultilpeDrivesCheckConsistencyLink(adp);
        }
        return "";
    }

    /**
     * index is a menu position, so ADAPTER_MENU_IMAGE_TEXT needs at least op_Map.length entries.
     */
    private String getMenuImage(int index)
    {
        return ADAPTER_MENU_IMAGE_TEXT[index];
    }
    private String getTargetFrame(int index)
    {
        return "";
    }

    /**
     * Returns true when any logical drive's operation state has bit 0x40 or 0x20 set. Drives are
     * scanned from the last index down, and an exception ends the scan with false.
     */
    public boolean isLDOperation()
    {
        Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
        try
        {
            for(int i = adp.getLogicalDriveCount(); i > 0; i--)
                if(    (adp.getLogicalDrive((short)(i-1)).getOperationState() & 0x40) != 0 ||
                (adp.getLogicalDrive((short)(i-1)).getOperationState() & 0x20) != 0 )
                    return true;
        }
        catch(Exception e)
        {}
        return false;
    }

    /**
     * Returns true when any physical drive under any logical drive has state 3. For each logical
     * drive it walks at most getSpanDepth() arrays from ld.parent() via next(). Within each array
     * it starts at the drive found from the first pdrive's channel and target and follows
     * nextInArray(). An exception skips only the rest of that logical drive.
     */
    public boolean isPDOperation()
    {
        Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
        int numLd = adp.getLogicalDriveCount();
        for(short j=0 ; j < numLd ; j++)
        {
            try
            {
                LogicalDrive ld = adp.getLogicalDrive(j);
                RAIDArray raidArray = (RAIDArray)ld.parent();
                int arrayCount=0;
                while(raidArray != null && arrayCount < ld.getSpanDepth())
                {
                    PhysicalDrive pD = adp.getPhysicalDrive(
                            adp.getChannelFromPhysId( raidArray.getPdrive((short)0)),
                            adp.getTargetFromPhysId( raidArray.getPdrive((short) 0) ) );

                    while(pD != null )
                    {
                        if(pD.getState() == 3)
                            return true;
                        pD = pD.nextInArray();
                    }

                    raidArray = (RAIDArray)raidArray.next();
                    arrayCount++;
                }

            }
            catch(Exception e)
            {}
        }

        return false;
    }

    /**
     * Delegates to the adapter's own getLDList, returning null only when the adapter lookup
     * throws.
     */
    public Vector getLDList(byte oper)
    {
        Adapter adp;
        try
        {
            adp = m_JavaRAID.getHTMLAdapter().getAdapter();
        }
        catch(Exception e)
        {
            return null;
        }
        return adp.getLDList(oper);
    }


}
