/*
 * Builds the data that web pages show for the logical drives on the adapter reached through
 * m_JavaRAID: display strings, icon names, menu entries made of link query strings, property and
 * migration tables keyed by the public Integer constants, and submitted operations passed on to
 * LogicalDrive.operation. Nearly every public method first looks up the drive by id through
 * m_JavaRAID.getHTMLAdapter().getAdapter(), and returns null, false or INVALID_DATA when that
 * lookup throws. The menu loops walk op_Map by index, and the same index also picks the label from
 * LD_op_String and LD_MENU_IMAGE_TEXT, so those arrays must stay parallel to op_Map.
 * getAllowedOpList and getMenuList both use the shared m_WorkBuffer and clear it before each use,
 * so concurrent calls on one instance would interleave their text in it.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;
import DalneFen.LogicalDrive;
import DalneFen.MAINRAIDKernel;
import DalneFen.NotifyObject;
import DalneFen.ObjectNotPresentException;
import DalneFen.PhysicalDrive;
import DalneFen.RAIDArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;
import unnamed.MCCUtility;

public class LogicalDriveManager implements CommonStrings, CommonConstants, DisplayStrings {

  /**
   * Keys of the tables built by getPropertyHash and getMigrationHash; pages must read the values
   * back with these same Integer keys.
   */
  public static final Integer	KEY_DEVICE_ID			= new Integer( 1 );
  public static final Integer	KEY_TYPE_IMAGE			= new Integer( 2 );
  public static final Integer	KEY_TYPE_SIZE			= new Integer( 3 );
  public static final Integer	KEY_TYPE_STATE			= new Integer( 4 );
  public static final Integer	KEY_TYPE_READ_POLICY	= new Integer( 5 );    // For Updating
  public static final Integer	KEY_TYPE_WRITE_POLICY	= new Integer( 6 );
  public static final Integer	KEY_TYPE_CACHE_POLICY	= new Integer( 7 );

  public static final Integer	KEY_TYPE_RAID_LEVEL		= new Integer( 8 );
  public static final Integer	KEY_TYPE_STRIPE_SIZE	= new Integer( 9 );
  public static final Integer	KEY_TYPE_PD_STRING_VECTOR= new Integer(10 );
  public static final Integer	KEY_REMOVE_PDS		= new Integer(11);
  public static final Integer	KEY_RAID_LEVELS		= new Integer(12);
  public static final Integer	KEY_ADD_PDS		= new Integer(13);

  public static final Integer	KEY_RAID_LEVELS_POSSIBLE	= new Integer(14);

  MCCUtility m_Utility =	null;

  /**
   * Returned by doOperations when the drive lookup fails, the form data is unusable, or the
   * operation call throws.
   */
  public static final int	INVALID_DATA		= -1;

  /**
   * Marks op_Map slots that carry no operation; the menu loops skip them, but every later index
   * still lines up with the label arrays.
   */
  private final byte			OP_NONE			= (byte)-1;
  /**
   * Scratch buffer shared by the link builders; each user empties it first, because stale text
   * would be prefixed to the next link.
   */
  private StringBuffer m_WorkBuffer = new StringBuffer(250);
  // operation codes offered for a logical drive, OP_NONE entries are skipped
  private final byte op_Map[] =		{	(byte)0,
  					(byte)1,
				        	(byte)OP_NONE,
					        (byte)8,
						(byte)9,
						(byte)13,
						};					
  /**
   * Picks the icon file name from the drive state via LD_ICON_TEXT; a drive whose id equals
   * totalCount - 1 gets the "last" variant, e.g. totalCount 3 and id 2 give the state text
   * followed by "last.gif".
   */
  public String getLDIconAsString( LogicalDrive ld, int totalCount)   {
  	StringBuffer sTemp = new StringBuffer();
	if((int)ld.getID() == (totalCount -1))	{
		sTemp.append(LD_ICON_TEXT[(int)ld.getState()]).append("last").append(".gif");
	}
	else	{
		sTemp.append(LD_ICON_TEXT[(int)ld.getState()]).append(".gif");
	}
	return sTemp.toString();
  }

// Constructor
  public LogicalDriveManager( JavaRAID jRaid )    {
   m_JavaRAID = jRaid;
   }

  /**
   * A shift of 0 makes the notification key in handleLDNotification equal to the drive id itself.
   */
  public static final int LD_SHIFT		= ( 0 );

  protected		JavaRAID	m_JavaRAID	= null;

// information strings support.
  public String GetLDString( LogicalDrive ld, boolean fromconfig)
  {
    // This placeholder is always replaced, since both branches assign a string.
    String description =	" ";
    // With fromconfig the text is "LD<id>:<raid level> :<state>"; otherwise it is
    // "LogicalDrive<id> <state>", e.g. "LogicalDrive2 " followed by the state text.
    if(fromconfig == true)	{

      description  = new StringBuffer("LD").append(ld.getID()).append(":" ).
      append(RAID_LEVEL_TEXT[ld.getType()]).append(" :").
      append(LD_STATE_TEXT[ld.getState()]).toString();
       
    }
    else	{
      description = new StringBuffer("LogicalDrive").append(ld.getID()).append(" ").append(LD_STATE_TEXT[ld.getState()]).toString();;
    }
    return ( description );
  }

  // support to link operation of this device.
  public String GetOperationsLink( LogicalDrive ld )
  {
    StringBuffer opLink = new StringBuffer( "deviceType=" );
    
    // Device type 3 is written into every link this class builds; for id 5 the result is
    // "deviceType=3&deviceId=5".
    opLink.append(3).append("&deviceId=").append(ld.getID() );

    return ( opLink.toString() );
  }


  // support to link operation of this device.
  public static String GetOperationsLinkForMenu( LogicalDrive ld)
  {
    StringBuffer opLink = new StringBuffer( "menuType=" );
    
    // Same shape as GetOperationsLink but with menu keys, e.g. "menuType=3&menuId=5".
    opLink.append(3).append("&menuId=").append(ld.getID() );

    return ( opLink.toString() );
  }	  


  /**
   * Returns a Vector of two-element Vectors: a header pair, one label and link pair per operation
   * the drive allows, and a final Properties pair whose link uses deviceOper 99; it returns null
   * when there is no adapter or the drive lookup throws.
   */
  public Vector getAllowedOpList(	int		devId, String defaultPage
  	)	{	
    Adapter adp			= null;
    LogicalDrive ld 			= null;    
    String errorLink			= "";
    String operationLink		= "";
    String propertiesLink		= "";
	Vector opVec			= null;
    	Vector tempVec			= null;
	if(m_JavaRAID.getHTMLAdapter() == null ||
	(adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null)	{
		return null;
	}
	try	{		
		ld		= adp.getLogicalDrive((short)devId);
	}catch(Exception e) {	
		return null;
	}	
	opVec	= new Vector();

	tempVec	= new Vector();
	tempVec.add("LogicalDrive:");						
	m_WorkBuffer.delete(0,m_WorkBuffer.length());
	tempVec.add(m_WorkBuffer.append(" ").append("ID").append(":").append(devId).toString());
	opVec.add(tempVec);
	// A failure while handling one index is caught inside the loop, so only that operation is left
	// out of the list.
	for(int i = 0 ; i < op_Map.length ; i++)	{
		try{
			m_WorkBuffer.delete(0,m_WorkBuffer.length()); 
			// The error link is built for every index, including skipped ones; the message is the
			// operation label plus " Failed", passed twice through JavaRAID.encode.
			errorLink	= m_WorkBuffer.append("error.jsp").append("?forward=").append(defaultPage).append("&msg=").
		  	append(JavaRAID.encode(JavaRAID.encode(new StringBuffer(String.valueOf(getOpString(ld,i))).append(" Failed").toString()))).toString();

			// This uses the two-argument isOperationAllowed with true, whereas getMenuList uses
			// the one-argument form, so the two lists may differ.
			if((op_Map[i] != OP_NONE)			&& 
				(ld.isOperationAllowed(op_Map[i],true) 		== true)	)
		
			{
				// create a menuLink for this operations
				m_WorkBuffer.delete(0,m_WorkBuffer.length());
				// The success page is encoded once, and the whole error link is encoded twice
				// more, because it is nested as a parameter value inside this query string.
				operationLink	= m_WorkBuffer.append("successPage").append("=").
																		 append(JavaRAID.encode(defaultPage)).
																		 append("&").
									 append("errorPage").append("=").append(JavaRAID.encode(JavaRAID.encode(errorLink))).
									 append("&").
									  append("deviceType=").append(3).
									  append("&deviceId=").append(devId).
									  append("&deviceOper=").append(op_Map[i]).toString();
				
				tempVec	= new Vector();
				tempVec.add(getOpString(ld,i));
				tempVec.add(operationLink);
				opVec.add(tempVec);
			}
		}
		catch (Exception e) {}
	}
	m_WorkBuffer.delete(0,m_WorkBuffer.length());
        // deviceOper 99 is the properties entry; doOperations returns 0 for it without touching
        // the drive.
        propertiesLink	= m_WorkBuffer.append("successPage").
	append("=").
	append("LogicalProperty.jsp").
	append("&").
	append("errorPage").
	append("=").
	append("LogicalProperty.jsp").
	append("&").
	append("deviceType=").
	append(3).
	append("&deviceId=").
	append(devId).
	append("&deviceOper=").
	append(99).toString();

	tempVec	= new Vector();
	tempVec.add("Properties");
	tempVec.add(propertiesLink);
	opVec.add(tempVec);

	return opVec;
		
  }

  /**
   * Runs operation OpCode on drive devId. For code 2 the operand is a policy byte built from the
   * form. When submitStr is "Go", the first parameter picks a migration variant that replaces
   * OpCode and fills the operand, the drive list and the stripe. Returns the short result of
   * LogicalDrive.operation, or INVALID_DATA.
   */
  public int	doOperations(	int devId, byte OpCode, ArrayList param, String submitStr
	){
    byte operand		= (byte)0;
    short pDrives[]		= null;		// used for migration
    byte policy		= (byte)0;		// used for change policies
    byte raidlevel		= (byte)0;		// used for Migration
    byte migOpCode		= (byte)0;		// used for Migration
    byte curStripe		= (byte)0;		// used for migration

    LogicalDrive ld			= null;
    // The properties pseudo-operation needs no drive work, so it succeeds at once.
    if(OpCode == 99)	{	
		return 0;
	}
	try{
		ld = m_JavaRAID.getHTMLAdapter().getAdapter().getLogicalDrive((short)devId);
	}catch(Exception e) {	
		return INVALID_DATA;
	}
    // With no parameters the drive operation still runs, with operand 0, stripe 0 and no drive
    // list.
    if(param != null)	{

	switch(OpCode)	{

	    case	2:	try{
							if(param.size() == 0){
								return INVALID_DATA;
							}
							// The three form values are ORed into one policy byte, e.g. "1", "4"
							// and "8" give 13; a NumberFormatException leaves the operand at 0 and
							// the call still proceeds.
							policy = (byte) (
										Byte.parseByte(((String)param.get(0))) 
										|
										Byte.parseByte(((String)param.get(1)))
										|	
										Byte.parseByte(((String)param.get(2)))
										);
							operand = policy;
						}catch (NumberFormatException nfe) {}
						break;
	    default:		break;

	}
	// if action is from migration pannel, basically "Go"...
	if(submitStr != null && submitStr.equalsIgnoreCase("Go"))	{
		if(param.size() == 0)	{
			return INVALID_DATA;
		}
		// get the op code got from form....

		try{
			migOpCode = Byte.parseByte((String)param.get(0));
		}catch(Exception e)	{	return INVALID_DATA;}
		switch(migOpCode)	{
			default				:		break;
			case 3	:	operand = Byte.parseByte((String)param.get(2));
								OpCode = 3;
								break;

			
			case 6:		pDrives = new short[1];	// minimum one drive should be there
								pDrives[0] = (short) Byte.parseByte((String)param.get(1));
								curStripe = ld.getStripeSize();
								OpCode = 6;
								break;

			case 7:{

								// Param 3 holds a String[] when several drives were chosen and a
								// plain String when only one was.
								if(!(param.get(3) instanceof String)) {	
									String list[] = (String[])param.get(3);

									pDrives = new short[list.length];
									for(int i = 0 ; i< list.length ; i++)	{
										pDrives[i] = (short)Byte.parseByte(list[i]);
									}
								}
								else	{	// only single value
									pDrives = new short[1];
									pDrives[0] = (short) Byte.parseByte((String)param.get(3));
								}
								operand = Byte.parseByte((String)param.get(4));
								OpCode = 7;
								curStripe = ld.getStripeSize();
								break;
							}
		}
	}
    }		// null checking over....	
    try{
    	// Any exception from the drive call, including a rejected operation, becomes INVALID_DATA.
    	short sResult = ld.operation(OpCode, operand, curStripe, pDrives);
	return sResult;
    }catch(Exception e) {
	return INVALID_DATA;
    }
  }

  /**
   * Returns null for id -1 or when the lookup throws; otherwise every key except the migration
   * ones is filled.
   */
  public Hashtable getPropertyHash(	int ldId
	)	{	
    LogicalDrive ld 			= null;
    if( ldId		== (-1)				)
    {	
      return null;
    }	
	
    try	{		
	ld		= m_JavaRAID.getHTMLAdapter().getAdapter().getLogicalDrive((short)ldId);
    }catch(Exception e) {	
	return null;
    }	

    Hashtable hash = new Hashtable( );
    hash.put(KEY_DEVICE_ID , new Integer(ldId) );

    // The masks split the policy byte built in doOperations: the read part is bits 0 and 1 (0 to
    // 3), write is 0 or 4, and cache is 0 or 8. Policy 13 gives read 1, write 4 and cache 8.
    hash.put(KEY_TYPE_READ_POLICY, new Byte((byte)(ld.getPolicy() & 3)));
    hash.put(KEY_TYPE_WRITE_POLICY, new Byte((byte)(ld.getPolicy() & 4)));
    hash.put(KEY_TYPE_CACHE_POLICY, new Byte((byte)(ld.getPolicy() & 8)));

    hash.put(KEY_TYPE_IMAGE ,	(String)LD_ICON_TEXT[ld.getState()]);
    // The size is divided by 2048 to give whole MB, truncating, e.g. 4194304 becomes "2048 MB".
    hash.put(KEY_TYPE_SIZE  ,	(String)(new String(new StringBuffer(String.valueOf((ld.getSize( )/ 2048))).append(" MB").toString())));
    hash.put(KEY_TYPE_STATE ,	(String)LD_STATE_TEXT[ld.getState()]);
    hash.put(KEY_TYPE_RAID_LEVEL,	(String)RAID_LEVEL_TEXT[ld.getType()]);
    hash.put(KEY_TYPE_STRIPE_SIZE,(String)STRIPE_SIZE_TEXT[ld.getStripeSize()]);
    hash.put(KEY_TYPE_PD_STRING_VECTOR,	(ArrayList)getPDList(ld)); 	// strings of the PDs in the spanned arrays
    return	hash;
  }

  // return the strings of the PhysicalDrives in all spanned arrays of the LD
  public ArrayList  getPDList(LogicalDrive ld)	{

    // Starts at the drive's parent array and follows next() up to span depth arrays. In each array
    // it begins at the physical drive at the channel and target of that array's drive 0, then
    // follows nextInArray. An exception ends only the current array's walk.
    ArrayList PDList		= new ArrayList();
    RAIDArray raidArray		= (RAIDArray)ld.parent();
    
    int arrayCount			= 0;
     while(raidArray != null && arrayCount < ld.getSpanDepth()) {
	
      try	{
        PhysicalDrive pD			= null;
        Adapter adapter	= m_JavaRAID.getHTMLAdapter().getAdapter();
        for( pD = adapter.getPhysicalDrive(adapter.getChannelFromPhysId(raidArray.getPdrive((short)0)),
										   adapter.getTargetFromPhysId(raidArray.getPdrive((short)0)));
	      pD!=null; 
	      pD=pD.nextInArray() ) {
          PDList.add(getPDManager( pD ) );
        } // End of for pd
      }catch(Exception e)	{
        
      }
      raidArray = (RAIDArray)raidArray.next();
      arrayCount++;
     }
     return (PDList); 
   }
	    
   //In the case of the handling of the notification....
   public static final void handleLDNotification(LogicalDrive ld, NotifyObject nObj, Hashtable hashTable)
   {
      try	{
	long key		= (long)ld.getID() << LD_SHIFT;
	byte nOpID		= (byte)-1;
	String strOPState	= "";
        ArrayList aryList;
	if( nObj.getNotifyCode( )!= 32 )
	{
	  hashTable.remove(new Long(key));
	  if( nObj.getNotifyCode( ) == 64 )
	  {			
	    String strMessage	= "<b><font color= red>State Changed</font></b>";
	    strMessage +=  ld.constructLogMessage();
	    ld.updateLog( 1073741966, strMessage);
	  }
	}
	else	{
	    // An unlisted state leaves nOpID at -1 and the name empty, and isOperationAllowed(-1) then
	    // decides whether an entry is stored.
	    switch((int)ld.getOperationState()) {
	      case 16:	nOpID = (byte)10;
				strOPState = "Initialize";
				break;

	      case 32:
	                        nOpID = (byte)11;
				// occured both due to CC and BI to disnquish check for BI flag.
				if(ld.checkIfCC_BIRunning() == 1)	{
					strOPState = "Background Initialize";
				}
				else	{
					strOPState = "Check Consistency";
				}
				break;			

	      case 64:
				nOpID = (byte)12;
				strOPState = "Reconstruct";
				break;

		default:			break;
	            
	    }
	    if(ld.isOperationAllowed(nOpID)){
		aryList	=   new ArrayList( 5 );
		aryList.add("Logical Drive");
		aryList.add(new StringBuffer("LD ID:").append(ld.getID()).toString());
		aryList.add(strOPState);
		// The fourth element is the value ld.operation returns for this operation id, converted to
		// text.
		aryList.add(new Integer((int)ld.operation(nOpID,(byte)0,(byte)0,null)).toString());
		hashTable.put(new Long(key) ,aryList);
	    }
	}
      } 
      catch (Exception e)		{
      }
  }

   

    /**
     * Like getAllowedOpList, but it returns an ArrayList. Each operation item holds a label, a
     * FireOperations.jsp link with a random value, an empty target frame, and a confirmation text
     * for ops 0 and 13 only. Items therefore have three or four elements. The final Properties
     * item targets "Devices_Frame".
     */
    public ArrayList getMenuList(int menuId, String defaultPage)	{
    Adapter adp			= null;
    LogicalDrive ld 			= null;    
    String errorLink			= "";
    String operationLink		= "";
    String propertiesLink		= "";
    ArrayList retArrList		= null;
    ArrayList tempVec = null;
    
    if(menuId		== (-1)				)	{	
      return null;
    }
    retArrList		= new ArrayList();
    if(m_JavaRAID.getHTMLAdapter() == null ||
      (adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null)	{
	return null;
    }
    try	{		
	ld		= adp.getLogicalDrive((short)menuId);
    }catch(Exception e) {	
	return null;
    }	
    //add name of the device
    tempVec	= new ArrayList();
    tempVec.add("LogicalDrive");						
    tempVec.add(new StringBuffer(" ID:").append(menuId).toString());
    retArrList.add(tempVec);

    for(int i = 0 ; i < op_Map.length ; i++)	{
	    try{
	      m_WorkBuffer.delete(0,m_WorkBuffer.length()); 
	      String error = m_WorkBuffer.append("error.jsp").append("?forward=").append(defaultPage).append("&msg=").
		  	append(JavaRAID.encode(JavaRAID.encode(new StringBuffer(String.valueOf(getOpString(ld,i))).append(" Failed").toString()))).toString();
	      // Two encode passes are applied to the whole error link here, matching what
	      // getAllowedOpList does inline.
	      errorLink	= JavaRAID.encode( JavaRAID.encode(error)) ;

	      // A random query value is appended to the success page, then the page is encoded twice
	      // like the error link.
	      String successPage = new StringBuffer(String.valueOf(defaultPage)).append("?random=").
		  	append(JavaRAID.getNextRandom()).toString(); 
	      successPage = JavaRAID.encode(JavaRAID.encode(successPage));
	      
	      if((op_Map[i] != OP_NONE)			&& 
		  (ld.isOperationAllowed(op_Map[i]) 		== true)	)
	      {
		  // create a menuLink for this operations
		  m_WorkBuffer.delete(0,m_WorkBuffer.length());
		  operationLink	= m_WorkBuffer.append("successPage").append("=").
																	 append(successPage).
																	 append("&").
									       append("errorPage").append("=").append(errorLink).
									       append("&").
										append("deviceType=").append(3).
										append("&deviceId=").append(menuId).
										append("&deviceOper=").append(op_Map[i]).toString();
				
				tempVec	= new ArrayList();
									//add the icon for the menu item
				tempVec.add(getMenuImage(ld,i));
				// add the link for this menu item
				m_WorkBuffer.delete(0,m_WorkBuffer.length());
				tempVec.add(m_WorkBuffer.append("FireOperations.jsp").
											 append("?random=").append(JavaRAID.getNextRandom()).
											 append("&").
											 append(operationLink).toString());
				// getTargetFrame returns an empty string, so operation items carry no frame name,
				// unlike the Properties item.
				tempVec.add(getTargetFrame(i));
				//add the confirmation Message if any
				addConfirmMessage(tempVec, op_Map[i]);
				retArrList.add(tempVec);
			}
		}
		catch (Exception e) {
		}
	}
	String propPage = new StringBuffer("LogicalProperty.jsp").
				append("?random=").
				append(JavaRAID.getNextRandom()).toString();
	// The properties page is used as both success and error page, each carrying the same random
	// value.
	propPage = JavaRAID.encode(JavaRAID.encode(propPage));
	m_WorkBuffer.delete(0,m_WorkBuffer.length());
        propertiesLink	= m_WorkBuffer.append("successPage").
					append("=").
					append(propPage).
					append("&").
					append("errorPage").
					append("=").
					append(propPage).
					append("&").
									   append("deviceType=").
									   append(3).
									   append("&deviceId=").
									   append(menuId).
									   append("&deviceOper=").
									   append(99).toString();
	tempVec	= new ArrayList();
	//add the name of the menu item
	tempVec.add("Properties");
	//add link of the menuItem
	m_WorkBuffer.delete(0,m_WorkBuffer.length());
	tempVec.add(m_WorkBuffer.append("FireOperations.jsp").
		    append("?random=").append(JavaRAID.getNextRandom()).
		    append("&").append(propertiesLink).toString());
	tempVec.add("Devices_Frame");

	retArrList.add(tempVec);

	return retArrList;
    }


/**
 * Appends a fourth element only for operation codes 0 and 13; callers must expect items without
 * it.
 */
private void addConfirmMessage(ArrayList arrList, byte operation) {
    switch (operation) {
    case 0:
	arrList.add("Do you want to Initialize the Logical Drive?");
	break;
    case 13:				
	arrList.add("Do you want to Delete the Logical Drive?");
	break;
    }
} //addConfirmMessage
/**
 * Code 1 takes its text from LD_op_String instead of the image table. Code 9 returns the
 * abort-background-initialize text while checkIfCC_BIRunning reports 1. Every other index,
 * including OP_NONE, falls through to LD_MENU_IMAGE_TEXT at the same index.
 */
private String getMenuImage(LogicalDrive ld, int index)	{

	switch(op_Map[index])	{
		case 1:
			return LD_op_String[index];
		case 9:
			if(ld.checkIfCC_BIRunning() == 1)	{
				return "Abort Background Initialize";
			}
			else	{
				return LD_MENU_IMAGE_TEXT[index];
			}
		case OP_NONE:		break;
	}
	return LD_MENU_IMAGE_TEXT[index];
}

private String getTargetFrame(int index){
    return "";
} //getTargetFrame
   
// method to get the migration option Hash.. to include addremove deive option..
  public Hashtable getMigrationHash(int	ldId
	)	{

    PhysicalDrive pd		= null;
    Adapter adp			= null;
    LogicalDrive ld 			= null;
    int readyPDCount		= 0;
    Hashtable retHash		= new Hashtable();
    ArrayList removePDList	= new ArrayList();
    ArrayList addPDList		= new ArrayList();
    // Unlike the other lookups, a null getHTMLAdapter() is not checked here and would throw.
    if((adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null
	)	{	
	return null;
    }	
	
    try	{		
	ld		= adp.getLogicalDrive((short)ldId);
    }catch(Exception e) {	
	return null;
    }	


    RAIDArray pArray		= (RAIDArray)ld.parent( );
    pArray.getID( );
    short iSpandepth 		= (short)ld.getSpanDepth( );

    if(ld.isOperationAllowed((byte)6))	{
	removePDList.add("Allowed");
    }
    else	{
	removePDList.add("NotAllowed");
    }
	
    for (int i = 0; i < iSpandepth; i++)
    {
	try{
	    for(pd = adp.getPhysicalDrive(adp.getChannelFromPhysId(pArray.getPdrive((short)0)), adp.getTargetFromPhysId(pArray.getPdrive((short)0))); pd != null; pd=pd.nextInArray() ) 
	    {
		removePDList.add(getPDArrayList(pd));
	    } 
	}
	catch( Exception exp )
	{
	}

	    // Access next spanned array
	pArray = ( RAIDArray ) pArray.next( );
	if( pArray == null )
	    break;
    }
    retHash.put(KEY_REMOVE_PDS,removePDList);

    // get All READY_STATE PDS
    for (int i = 0; i < adp.getChannelCount() ; i++)	{
	try{
	    pd = adp.getFirstHardDiskInChannel((short)i);
	}
	catch( ObjectNotPresentException ope ){}
	// The inner loop ends only when pd is null, so a channel whose first-disk lookup throws adds
	// nothing more.
	while( pd!=null ) {
  	   if(pd.getState( )	== 0) {
	     addPDList.add(getPDArrayList(pd));
	     readyPDCount++;
	     }
	   pd=(PhysicalDrive)pd.next();
	}
    }
    // add it in retHash only if ADD_PDS is allowed..including PDs.
    try{
	if(ld.isOperationAllowed((byte)7)	&&
	   addPDList.size()		> 0 )	{
		retHash.put(KEY_ADD_PDS,addPDList);
	}
    }catch( Exception ecp ){}	
    // Sized to the number of ready drives found above and passed as the drive set for the second
    // level check.
    short [] readyDrives	= new short[readyPDCount];
		    
    ArrayList raidList		= getMigrationRAIDLevels(ld);
    ArrayList possibleRAIDToMigrate = getMigrationRAIDLevels(ld, readyDrives);	
    try{
	if(raidList != null 		&&
	    raidList.size()> 0 )	{
	    retHash.put(KEY_RAID_LEVELS,raidList);
	}
	if(possibleRAIDToMigrate 	!= null 		&&
	   possibleRAIDToMigrate.size()> 0 )	{
	    retHash.put(KEY_RAID_LEVELS_POSSIBLE,possibleRAIDToMigrate);
	}
    }
    catch(Exception ce)	{
    }

    return (retHash);
}
  /**
   * Returns a two-element list of the drive's display string and its id, the pair format used in
   * both drive lists.
   */
  private ArrayList getPDArrayList(PhysicalDrive pd)	{
    ArrayList retArrList	= new ArrayList();
    PhysicalDriveManager pdManager = new PhysicalDriveManager(m_JavaRAID);

    retArrList.add(pdManager.GetPDString(pd));
    retArrList.add(new Integer(pd.getID( )));
    return retArrList;
  }
  
  // current RAID level first, then the levels the LD may migrate to, each as name and id
  private ArrayList getMigrationRAIDLevels(LogicalDrive ld, short []drives)	{
    final ArrayList retArrList	= new ArrayList();
    final byte[] raidLevel	= new byte[]{(byte)0,(byte)1,(byte)2,(byte)3,(byte)4};

    final byte currentRaid	= ld.getType();
    boolean bSoftRaidAdp		= false;
    ArrayList raidList =	new ArrayList();
    Adapter adp			= null;
    if(m_JavaRAID.getHTMLAdapter() != null)	{
	adp = m_JavaRAID.getHTMLAdapter().getAdapter();
    }
    if(adp != null)	{
	bSoftRaidAdp = adp.isSoftRAIDAdapter();
    }

    bSoftRaidAdp	&= (currentRaid == 4); 		// on a soft RAID adapter level 4 is listed as level 1
    if(bSoftRaidAdp)

    {
        raidList.add(RAID_LEVEL_TEXT[1]);
        raidList.add(new Integer(1));
        retArrList.add( raidList );
    }
    else
    {
       raidList.add(RAID_LEVEL_TEXT[currentRaid]);
       raidList.add(new Integer(currentRaid));
       retArrList.add( raidList );
    }
	
    // raidLevel[i] equals i, so RAID_LEVEL_TEXT[i] names the level being tested. The current level
    // can appear twice: first as the current level, and again if migrating to it is allowed.
    for(byte i = 0 ; i < raidLevel.length ; i++)	{
	try{
	    if(ld.isOperationAllowed((byte)3,	raidLevel[i],(byte)0,drives) )	{
		raidList  = new ArrayList();
		raidList.add( RAID_LEVEL_TEXT[i]);
		raidList.add(new Integer(raidLevel[i]));
		retArrList.add( raidList );
	    }
	}catch(Exception e)	{
	}
    }
	
    if(retArrList.size() > 0)
	return retArrList;
    else
	return null;

}


  /**
   * Same as the two-argument form, but it passes no drive set and does not remap level 4 on soft
   * RAID adapters.
   */
  private ArrayList getMigrationRAIDLevels(LogicalDrive ld)	{
    final ArrayList retArrList	= new ArrayList();
    short []drives		= null;

    final byte[] raidLevel	= new byte[]{(byte)0,(byte)1,(byte)2,(byte)3,(byte)4};


    final byte currentRaid	= ld.getType();
    ArrayList raidList =	new ArrayList();
    raidList.add(RAID_LEVEL_TEXT[currentRaid]);
    raidList.add(new Integer(currentRaid));
    retArrList.add( raidList );	
	
    for(byte i = 0 ; i < raidLevel.length ; i++)	{
	try{
	    if(ld.isOperationAllowed((byte)3,	raidLevel[i],(byte)0,drives) )	{
		raidList  = new ArrayList();
		raidList.add( RAID_LEVEL_TEXT[i]);
		raidList.add(new Integer(raidLevel[i]));
		retArrList.add( raidList );
	    }
	}catch(Exception e)	{
	}
    }
	
    if(retArrList.size() > 0)
	return retArrList;
    else
	return null;

}

  /**
   * Returns false without all-access rights, when the lookup fails, when operation state bit 0x40
   * is set (the 64 that handleLDNotification names Reconstruct), or when any drive in the spanned
   * arrays is in state 3.
   */
  public boolean isChangePolicyAllowed(int ldId) {
    if( m_JavaRAID.getDalneFen( ).isAllAccess( ) == false) {
	return false;
    }
    
    Adapter adp		= null;
    LogicalDrive ld 	= null;
    PhysicalDrive pd	= null;
    
    try {
      adp		= m_JavaRAID.getHTMLAdapter().getAdapter();
      ld		= adp.getLogicalDrive((short)ldId);
    } catch(Exception e)  {
      return false;
    }	
    if((ld.getOperationState( ) & 0x40) != 0)
	return false;

    RAIDArray pArray		= (RAIDArray)ld.parent( );
    short iSpandepth		= (short)ld.getSpanDepth( );
	
    // Arrays are walked exactly as in getPDList; an exception skips only the rest of the current
    // array.
    for (int i = 0; i < iSpandepth; i++ )
    {
	try {
	  for(pd = adp.getPhysicalDrive(	adp.getChannelFromPhysId(pArray.getPdrive((short)0)), 
											adp.getTargetFromPhysId(pArray.getPdrive((short)0)));
	      pd!= null; 
	      pd=pd.nextInArray() ) 
	  {
	    if(pd.getState( ) == 3 )
	      return false;
	  } 
	}
	catch( Exception exp )
	{
	}
		
		// Access next spanned array
	pArray = ( RAIDArray ) pArray.next( );
	if( pArray == null )
	    break;
    }
	return true;
  }
  
  /**
   * Same selection as getMenuImage, but every fallback comes from LD_op_String, so the op 1 and op
   * 9 texts match the menu items.
   */
  String getOpString(	LogicalDrive ld, int i	)
  {
    switch(op_Map[i])
    {
	case 1:return LD_op_String[i];			
	case 9:	if(ld.checkIfCC_BIRunning() == 1)
							return "Abort Background Initialize";
						else	
							return LD_op_String[i];						
    }
    return LD_op_String[i];	
  }
  
  public String getPDManager(PhysicalDrive pD)  {	    
    // Creates a new PhysicalDriveManager on each call and returns its GetPDString text for the
    // drive.
    return new PhysicalDriveManager(m_JavaRAID).GetPDString(pD);
  }
  
  /**
   * Does nothing when no adapter is reachable; otherwise it writes through MCCUtility.WriteLog
   * with the adapter's parent cast to MAINRAIDKernel.
   */
  public void updateLog(int nType, String strMessage)  {
    Adapter adp		= null;
    
    if(m_JavaRAID.getHTMLAdapter() == null   || 
       (adp = m_JavaRAID.getHTMLAdapter().getAdapter()) == null)   {  
      return;
    }
    MCCUtility.WriteLog(nType ,strMessage ,(MAINRAIDKernel)adp.parent());
  }      
}
