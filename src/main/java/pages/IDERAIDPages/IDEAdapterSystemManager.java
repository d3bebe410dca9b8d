package pages.IDERAIDPages;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.FW;
import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IDERAIDKernel.IDEController;
import DalneFen.IDERAIDKernel.IDELogicalDrive;
import DalneFen.IDERAIDKernel.IDEPhysicalDrive;
import DalneFen.IDERAIDKernel.IDERAIDCommonConstants;
import DalneFen.IRootObject;
import DalneFen.NotifyObject;
import DalneFen.OperationFailedException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import pages.IRootObjectManager;

import unnamed.JavaRAID;

public class IDEAdapterSystemManager
    implements Observer, IRootObjectManager, CommonStrings, IDERAIDCommonConstants, DisplayStrings
{
	/* The owning JavaRAID instance */
	private JavaRAID m_JavaRAID;
	/* The adapter to be managed */
	private IDEAdapterSystem m_IDEAdpSystem;
	/* The maximum allowed poll failure */
	private final int MAX_POLL_FAILURE_ALLOWED = 10;
	/* Stores number of time the poll has failed */
	private int m_RetryCount = 0;
	/* Maximum length required to fetch log data */
	private final int MAX_LOG_DATA_LENGTH = 60 * 1024;
	/* Maximum length required to fetch backplane log data */
	private final int MAX_BACKPLANE_LOG_LENGTH = 255 * 1024;
	/* Maximum length to fetch backplane log data in parts*/
	private final int MAX_BACKPLANE_LOG_LENGTH_IN_PARTS = 1024;
	/* maximum number of times to call backplane log in parts*/
	private final int MAX_TIMES_BACKPLANE_LOG_IN_PARTS_CALL = 255;
	/* Keeps the refernce to each program hashtable */
	private Hashtable progHash = new Hashtable();
	/* Keeps the reference to array list*/
	private ArrayList savedProgList = null;
	/* Set when an observed object reports a change */
	private boolean m_bChanged= false;
	/* Log File sizes array */
	private int[] logFileSizes = { 1 , 2, 4, 8, 16 };
	/* Log Polling Intervals */
	private int[] pollIntervals = { 1 ,  5, 10,  30, 60 };

	/* Constructor */
	public IDEAdapterSystemManager( IDEAdapterSystem adpSys, JavaRAID jRaid )
	{
		m_IDEAdpSystem = adpSys;
		// From here on, notifications from the adapter system reach update().
		m_IDEAdpSystem.addObserver( this );
		m_IDEAdpSystem.setStopPoll( false );

        m_JavaRAID = jRaid;
	}

	/* Builds the list to be shown on the display
	Returns a vector whose each element is another vector
	1st element is image url, 2nd element is row text,
	3rd element is array of strings or operations for menu
	*/
	synchronized public Vector buildListAsPhysicalView( IDEAdapterSystem adp,
			IDEAdapterSystemManager AdpSysMgr, boolean fromConfig )
	{
		// The parameters are not used. This overload locks this manager and then the adapter
		// system, in that order.
		return buildListAsPhysicalView();
	}

	public Vector buildListAsPhysicalView()
	{
					/* Create a new vector to be returned */
		Vector retVec = new Vector(10);
		IDEPhysicalDriveManager pdManager = null;
		IDEControllerManager contlManager = null;
					/* Create a tempVec whole's contents will be added to retVector */
		Vector tempVec = null;
                    pdManager = new IDEPhysicalDriveManager(m_JavaRAID);
                    contlManager = new IDEControllerManager(m_JavaRAID);
                    tempVec = new Vector(3,1);
                    tempVec.add( new String("images/ideRoot.gif") );
                    tempVec.add("IDE Raid System");
                    retVec.add( tempVec );
				/* Acquire lock on the ide adapter system */
		synchronized( m_IDEAdpSystem )
		{
			int noOfController = m_IDEAdpSystem.getNumberOfControllers();
                    for( int i = 0; i < noOfController; i++ )
                    {
                        IDEController ideController = null;
                        try
                        {
                            ideController = m_IDEAdpSystem.getController( i );
                            tempVec = new Vector(3,1);
                            
                            if( i == (noOfController - 1))
                            	tempVec.add("images/lastadapter.gif");
                            else
                            	tempVec.add("images/adapter.gif");
                            tempVec.add( "Controller " + i );

                            tempVec.add(  contlManager.GetOperationsLinkForMenu(ideController));
                            retVec.add( tempVec );
                        }
                        catch( Exception e )
                        {
                        	// A controller whose row fails loses only that row. If it was fetched,
                        	// its drives are still listed.
                        	e.printStackTrace();
                        }
                        if(ideController!=null)
                        {
                        	int nMaxDrivesPerController = 0;
                        	// Both controller kinds give four drive slots, and empty slots return
                        	// null and are skipped.
                        	if (ideController.IsSerialATAController())
                        		{
                        		nMaxDrivesPerController = 4;
                        		}
                        	else
                        	{
                        		nMaxDrivesPerController = 4;
                        	}
                        	for( int j = 0; j < nMaxDrivesPerController; j++ )
                        	{
                        		try
                        		{
                        			IDEPhysicalDrive idePDrive = ideController.getPhysicalDrive(j);
                        			if( idePDrive != null )
                        			{
                        				{
                        					tempVec = new Vector(3,1);
                        					tempVec.add( pdManager.getPDIconString(idePDrive, i, j, true) );
                        					if(idePDrive.getIfBelongToSerialATAController())
                        					{
                        						int contlNumber = idePDrive.getID()/4;
                        						tempVec.add( "PhysicalDrive " + idePDrive.getID()+ " (" +"Controller"+contlNumber+" / "+pdManager.getSATAPdString((idePDrive.getPortFromChannelID()))+")" );
                        					}
                        					else
                        					{
                        						int contlNumber = idePDrive.getID()/4;
                        						// The IDE position here comes from the slot index j,
                        						// which stays below 4.
                        						tempVec.add( "PhysicalDrive " + idePDrive.getID()+ " (" +"Controller"+contlNumber+" / "+pdManager.getIDEPdString(j%4)+")" );
                        					}
                        					tempVec.add(  pdManager.GetOperationsLinkForMenu(idePDrive));
                        					retVec.add( tempVec );
                        				}
                        			}
                        		}
                        		catch( Exception e){}
                        	}
                        }
                    }
                }//synchronized
                return retVec;
    }

	/* Builds the list to be shown on the display
	Returns a vector whose each element is another vector
	1st element is image url, 2nd element is row text,
	3rd element is array of strings or operations for menu
	*/
	synchronized public Vector buildListAsLogicalView( IDEAdapterSystem adp,
			IDEAdapterSystemManager AdpSysMgr, boolean fromConfig )
	{
		// The parameters are not used. This overload locks this manager and then the adapter
		// system, in that order.
		return buildListAsLogicalView();
	}

    public Vector buildListAsLogicalView()
	{
			/* Create a new vector to be returned */
		Vector retVec = new Vector(10);
		IDEPhysicalDriveManager pdManager = null;
		IDELogicalDriveManager arrayManager = null;
			/* Create a tempVec whole's contents will be added to retVector */
		Vector tempVec = null;
		pdManager = new IDEPhysicalDriveManager(m_JavaRAID);
                    arrayManager = new IDELogicalDriveManager(m_JavaRAID);
                    tempVec = new Vector(3,1);
                    tempVec.add( new String("images/ideRoot.gif") );
                    tempVec.add("IDE Raid System");
                    retVec.add( tempVec );
			/* Acquire lock & Iterate through all the arrays */
		synchronized( m_IDEAdpSystem )
		{
			int noOfArrays = m_IDEAdpSystem.getNumberOfArrays();
			for( int i = 0; i < noOfArrays; i++ )
			{
				IDELogicalDrive ideArray = null;
				try
				{
					ideArray = m_IDEAdpSystem.getArray( i );
					// deleteObservers removes every observer of the array, not only earlier
					// registrations of this manager. This manager ends up as the only observer and
					// receives each notification once.
					ideArray.deleteObservers();
					ideArray.addObserver( this );
					tempVec = new Vector(3,1);
					if( i == (noOfArrays-1) )
					{
						// The icon name embeds the status text, and the last array gets the "last"
						// variant of it.
						tempVec.add( "images/arr" +
                            DisplayStrings.IDE_RAID_STATUS_TEXT[(int)ideArray.getStatus()] +
                                             "last.gif" );
					}
					else
					{
						tempVec.add( "images/arr" +
                            DisplayStrings.IDE_RAID_STATUS_TEXT[(int)ideArray.getStatus()] +
                                             ".gif" );
					}
					/* Status 3 marks the spare drive pool */
					if(ideArray.getStatus()!=3)
					{
					// A non-spare row holds text then menu. The spare pool row has no menu entry,
					// so rows vary in length and an operation image lands at index 2 there.
					tempVec.add( "Array " + ideArray.getArrayID() +
                                                " " + DisplayStrings.IDE_RAID_STATUS_TEXT[(int)ideArray.getStatus()]);
					tempVec.add(  arrayManager.GetOperationsLinkForMenu(ideArray));
					}
					else
					{
                        tempVec.add("Spare Drive Pool");
					}
					/* 255 means no operation is running */
					if( ideArray.getOperationStatus() != 255)
					{
						// Operation status 255 means none is running; any other value indexes
						// IDERAID_OPERATION_IMAGE_TEXT.
						tempVec.add(CommonStrings.IDERAID_OPERATION_IMAGE_TEXT[ideArray.getOperationStatus()]);
					}

					retVec.add( tempVec );
				}
				catch( Exception e){}
				if( ideArray != null )
				{
					for( int j = 0; j < ideArray.getPdriveCount(); j++ )
					{
						try
						{
							IDEPhysicalDrive idePDrive = ideArray.getPdrive((short)j);

							if( idePDrive != null )
							{
                                                        tempVec = new Vector(3,1);
                                                        tempVec.add( pdManager.getPDIconString(idePDrive, i, j, false) );
						if(idePDrive.getIfBelongToSerialATAController())
                    	{	int contlNumber = idePDrive.getID()/4;
							// Controller number is ID/4 and the IDE position is ID%4. For example,
							// ID 6 is shown as Controller1, position 2.
							tempVec.add( "PhysicalDrive " + idePDrive.getID()+ " (" +
                                         "Controller"+contlNumber+" / "+pdManager.getSATAPdString((idePDrive.getPortFromChannelID()))+")" );
                    	}
						else
                    	{	int contlNumber = idePDrive.getID()/4;
							tempVec.add( "PhysicalDrive " + idePDrive.getID()+ " (" +
                                         "Controller"+contlNumber+" / "+
                                         pdManager.getIDEPdString((idePDrive.getID()%4))+")" );
                    	}
                                                        tempVec.add(  pdManager.GetOperationsLinkForMenu(idePDrive));
                                                        retVec.add( tempVec );
							}
						}
						catch( Exception e){}
					}
				}
			}
        }
        return retVec;
	}


	private String getOpStateString( IDELogicalDrive ideArray )
	{
		String retStr = null;

		// 255 means no operation is running. Any other value indexes IDERAID_OPERATION_TEXT.
		if( ideArray.getOperationStatus() == 255 )
		{
			retStr = "";
		}
		else
		{
			retStr = " : " + DisplayStrings.IDERAID_OPERATION_TEXT[ideArray.getOperationStatus()];
		}

		return retStr;
	}

	/* Call IDEAdapterSystem to poll and update the internal status. */
	public boolean poll()
	{
		try
		{
			synchronized( m_IDEAdpSystem )
			{
				m_IDEAdpSystem.poll();
			}

			// Any poll that does not throw clears the run of failures, so only consecutive code-23
			// failures reach the limit.
			m_RetryCount = 0;
		}
		catch( OperationFailedException e )
		{
			// Only error code 23 counts toward the limit, and the adapter is marked killed once
			// more than MAX_POLL_FAILURE_ALLOWED occur in a row, that is, on the 11th consecutive
			// one. Other failures neither count nor reset the counter.
			if( e.GetErrorCode() == 23 )
			{
				m_RetryCount++;
				if( m_RetryCount > MAX_POLL_FAILURE_ALLOWED )
				{
					m_JavaRAID.setAdapterKilled();
				}
			}
		}
		catch( Exception e )
		{
			// Do Nothing
		}
		boolean z;
		// Returns true at most once per reported change, because the flag set by update() is
		// consumed here.
		if( m_bChanged == true )
		{
			m_bChanged = false;
			z = false;
			z = z | true;
		}
		else
		z = false;
		return z ;
	}

	/* Returnes the rootObject
	 * @param none
	 * @return m_IDEAdpSystem
	 */
	public IRootObject getRootObject()
	{
			return m_IDEAdpSystem;
	}

	public ArrayList getLogData( boolean iFlag,boolean eFlag,
			boolean wFlag, boolean cFlag,boolean dFlag )
	{
			return null;
	}

	public String getLogData()
	{
			String retStr = null;
	     byte dataptr[] = new byte[ MAX_LOG_DATA_LENGTH ];

			/* get the data */
			try
			{
                    m_IDEAdpSystem.operation( 12,
                                   dataptr );
				retStr = new String( dataptr );
			}
			catch( Exception e )
			{
				return null;
			}
			// String.trim removes every leading and trailing character up to ' ', which includes
			// the zero bytes left unfilled in the 61440-byte buffer.
			return retStr.trim();
	}

	public final ArrayList getArrayListFromHash()
	{
		ArrayList list = new ArrayList();

		try
		{
			// Entries follow Hashtable key order, not array ID order.
			Set s = progHash.keySet();
			Object objArr[] = s.toArray();
			// The leading Boolean is true on the first call and whenever the number of progress
			// entries differs from the last call. The saved list holds the flag too, hence the +1.
			// For example, 3 saved entries give size 4, and 3 keys now give false.
			if( savedProgList == null )
			{
				list.add( new Boolean( "true" ) );
				addObjectsToList( list,objArr );
				savedProgList = list;
			}
			else
			{
				// Only the count is compared, so a change of contents with the same count, such as
				// one array finishing while another starts, reports false.
				if( ( (savedProgList.size() ) != (objArr.length+1) ) )
				{
					list.add( new Boolean( "true" ) );
				}
				else
				{
					list.add( new Boolean( "false" ) );
				}
				addObjectsToList( list,objArr );
				savedProgList = list;
			}

		}
		catch( Exception e ){}

		return list;
	}

	private void addObjectsToList( ArrayList list, Object[] objArr )
	{
		for( int i = 0; i < objArr.length; i++ )
		{
			list.add( progHash.get( objArr[i] ) );
		}
	}

	public  int  deleteLogData( ){
			return 0;
	}

	public Hashtable checkBoxList(boolean iFlag,boolean eFlag,
			boolean wFlag, boolean cFlag,boolean dFlag )
	{
   		return null;
	}

	public String getLogFileDirectory( )
	{
			return null;
	}

	public String getPageToRefresh( )
	{
			return "SAME";
	}

	public void update( Observable obd, Object arg )
	{
		// arg must be a NotifyObject for every notification, or this cast throws.
		NotifyObject nObj = (NotifyObject)arg;


		if( obd instanceof IDELogicalDrive )
		{
			IDELogicalDrive array = (IDELogicalDrive)obd;
			// Codes 16 and 1 drop the array's progress entry and flag a change for poll(). Code 32
			// stores fresh progress under the same Integer ID key.
			if( nObj.getNotifyCode() == 16 ||
					nObj.getNotifyCode() == 1 )
			{
				progHash.remove( new Integer( array.getID(  ) ) );
				/*use this boolean to set the status changed back flag which */
				/*in turn is the flag for the request for the change in the status of the array*/
				/*to come from the client.*/
				m_bChanged = true;
			}

			if( nObj.getNotifyCode() == 32 )
			{
				progHash.put( new Integer( array.getID(  ) ),
						IDELogicalDriveManager.getProgArrayList( array ));

			}
		}

		/* A status change of the adapter system sets the changed flag */
		else if( obd instanceof IDEAdapterSystem )
		{
			if( nObj.getNotifyCode() == 16 )
			{
				m_bChanged =true;
			}
		}
	}

	/*******************************************
		 * Calls the appropriate operation to fetch the log options
		 * calls appropriate functions to get each item of the list
		 * Returns the ArrayList that Contains an ArrayList of selected, LogFileSize and pollInterval
		 * @param none
		 * @return ArrayList optionsList
		 ********************************************/
	public ArrayList getOptionsList()
	{
		ArrayList retList = new ArrayList();
		byte[] dataptr = new byte[12];

		/* Get the options List */
		try
		{
			m_IDEAdpSystem.operation( 16, dataptr );
		}
		catch( Exception ex )
		{
			return null;
		}

		// Reply layout is an int of option bits at offset 0, a short log file size at 4 and an int
		// poll interval in milliseconds at 8.
		int options = FW.byteArrayToInt( dataptr, 0 );
		int logFileSize = FW.byteArrayToShort( dataptr, 4 );
		int pollInterval = FW.byteArrayToInt( dataptr, 8 );
		/* milliseconds to hours */
		pollInterval /= 3600000;

		addToArrayList( retList,options, logFileSize, pollInterval );

		return retList;
	}

	/*******************************************
		 * Calls the appropriate function to set the logoptions
		 * @param byte[] dataptr
		 * @return true/false - result of the operation
		 ********************************************/
	public boolean setOptions( byte[] dataptr )
	{
		try
		{
			if( m_IDEAdpSystem != null )
				{
				// Returns the operation's own result. It returns false when there is no adapter
				// system or the call throws.
				return m_IDEAdpSystem.operation( 17,dataptr );
				}
			else
			return false;
		}
		catch( Exception e ) { return false;}
	}

	/*******************************************
		 * Calls the appropriate function to Clear the Backplane Log
		 * @param none
		 * @return true/false - shows error
		 ********************************************/
	public boolean clearBackPlaneLog()
	{
		try
		{
			if( m_IDEAdpSystem != null )
			{
				return m_IDEAdpSystem.operation( 20,null );
			}
			else
			{
				return false;
			}
		}
		catch( Exception e ) { return false; }
	}

	/**********************************************
		* add Each item of the list to the log Options ArrayList
		* @param ArrayList retList,options, logFileSize, pollinterval
		* @return None
		**********************************************/
	private void addToArrayList( ArrayList retList,int options,
			int logfilesize, int pollInterval )
	{
		// The list is positional: six checkbox states for bits 0x01 to 0x20, then the log size
		// list, then bit 0x80, then the poll interval list. Bit 0x40 is not read here. Inserting
		// an entry shifts every later index.
		if( ( options & 1 ) != 0 )
		retList.add( "checked" );
		else
		retList.add( "" );

		if( ( options & 2 ) != 0 )
		retList.add( "checked" );
		else
		retList.add( "" );

		if( ( options & 4 ) != 0 )
		retList.add( "checked" );
		else
		retList.add( "" );

		if( ( options & 8 ) != 0 )
		retList.add( "checked" );
		else
		retList.add( "" );

		if( ( options & 0x10 ) != 0 )
		retList.add( "checked" );
		else
		retList.add( "" );

		if( ( options & 0x20 ) != 0 )
		retList.add( "checked" );
		else
		retList.add( "" );

		retList.add( getLogfileSizeList( logfilesize ) );
		
		if( ( options & 0x80 ) != 0 )
			retList.add( "checked" );
			else
			retList.add( "" );
		retList.add( getPollIntervalList( pollInterval ) );
	}

	/**********************************************
		 * Returns an ArrayList,order is as of theLOGFILE SIZE values
		 * 1. value of the log File Size
		 * 2. if it was selected or not
		 * 3. The display Text
		 * @param int logSize
		 * @return ArrayList retList
		 **********************************************/
	private ArrayList getLogfileSizeList( int logSize )
	{
		ArrayList retList = new ArrayList();
		ArrayList tempList = null;
		for( int i = 0; i < logFileSizes.length; i++ )
		{
			tempList = null;
			// A size matching none of logFileSizes leaves every entry unselected.
			// IDERAID_LOGSIZE_TEXT is indexed in step with logFileSizes, so it needs at least five
			// entries.
			if( logFileSizes[i] == logSize )
			{
				tempList = new ArrayList();
				tempList.add( new Integer( logFileSizes[i] ) );
				tempList.add( "selected" );
				tempList.add( IDERAID_LOGSIZE_TEXT[i] );
			}
			else
			{
				tempList = new ArrayList();
				tempList.add( new Integer( logFileSizes[i] ) );
				tempList.add( "" );
				tempList.add( IDERAID_LOGSIZE_TEXT[i] );
			}
			retList.add( tempList );
		}

		return retList;
	}

	/**********************************************
		 * Returns an ArrayList,order is as of the POLL INTERVAL values
		 * 1. value of the POLL INTERVAL
		 * 2. if it was selected or not
		 * 3. The display Text
		 * @param int pollInterval
		 * @return ArrayList retList
		 **********************************************/
	private ArrayList getPollIntervalList( int pollInterval )
	{
		ArrayList retList = new ArrayList();
		ArrayList tempList = null;

		for( int i = 0; i < pollIntervals.length; i++ )
		{
			tempList = null;
			// A value matching none of pollIntervals leaves every entry unselected.
			// IDERAID_POLLINTERVAL_TEXT is indexed in step with pollIntervals, so it needs at
			// least five entries.
			if( pollIntervals[i] == pollInterval )
			{
				tempList = new ArrayList();
				tempList.add( new Integer( pollIntervals[i] ) );
				tempList.add( "selected" );
				tempList.add( IDERAID_POLLINTERVAL_TEXT[i] );
			}
			else
			{
				tempList = new ArrayList();
				tempList.add( new Integer( pollIntervals[i] ) );
				tempList.add( "" );
				tempList.add( IDERAID_POLLINTERVAL_TEXT[i] );
			}
			retList.add( tempList );
		}

		return retList;
	}

	/* Backplane is supported if its data can be read */
	public boolean isBackPlaneSupported()
	{
		// Each call issues operation 18 to the adapter.
		if( getBackPlaneData() != null )
			return true;

		return false;
	}

	public String getBackPlaneLog()
	{
		String retStr = null;
	    byte dataptr[] = new byte[ MAX_BACKPLANE_LOG_LENGTH ];

			/* get the data */
			try
			{
				m_IDEAdpSystem.operation(19,dataptr);
				retStr = new String(dataptr);

			}
			catch( Exception e )
			{
				return null;
			}
		// Unlike getLogData, the result is not trimmed and keeps any unfilled zero bytes of the
		// 261120-byte buffer.
		return retStr;
	}

	  public String getBackPlaneLogEx()
	  {
    		  String retStr = null;
    	    StringBuffer strLogData=new StringBuffer("");

		int nCount=0; //start from first 1K bytes.
		boolean bDataExists=true;
		int nMaxTimes=0;
		// At most 255 parts of 1024 bytes are read, so the result is capped at 261120 bytes, the
		// same as MAX_BACKPLANE_LOG_LENGTH.
		while(bDataExists && nMaxTimes<MAX_TIMES_BACKPLANE_LOG_IN_PARTS_CALL)
		  {
			byte dataptr[] = new byte[ MAX_BACKPLANE_LOG_LENGTH_IN_PARTS ];

			/* get the data */
			try
			{
				// nCount selects the 1 KB part to read, starting from part 0 and rising by one per
				// call.
				m_IDEAdpSystem.operation(22,dataptr,nCount,0,0);

				String strTemp=new String(dataptr);
				// Each part is cut at its first NUL, and a part that is empty after the cut ends
				// the loop.
				int nEnd=strTemp.indexOf('\0');
				if (nEnd>=0)
					strTemp=strTemp.substring(0,nEnd);
				if (strTemp.length()==0)
					bDataExists=false;
				else
					{
					 strLogData.append(strTemp);
					 }
			   nMaxTimes++;
			   nCount++;
			}
			catch( Exception e )
			{
				// A failing call ends the loop, and its buffer is appended without the NUL cut
				// used for successful parts.
				bDataExists=false;
				String strTemp=new String(dataptr);
				if (strTemp.length() !=0)
					strLogData.append(strTemp);
			}
		}//end while.

		retStr = new String(strLogData);
		return retStr.trim();
	}

	public long setBuzzer( long bStatus)
	{

		try
		{
			byte[] dataptr = new byte[1];
			m_IDEAdpSystem.operation(21, dataptr);
			// Returns 0 when operation 21 returns without throwing, and -1 when it throws.
			return 0;

		}
		catch( Exception e ){}
		return -1;
	}
	/*******************************************************
		 * Call the appropriate function to get the backplane data
		 * Adds Data to an ArrayList to be returned to the html
		 * @param None
		 * @return ArrayList of the backplane data or null if not supported
		 ********************************************************/
	public ArrayList getBackPlaneData()
	{
		ArrayList retList = new ArrayList();
		byte[] dataptr = new byte[12];

		/* Get the BackPlane Data */
		try
		{
			m_IDEAdpSystem.operation( 18, dataptr );
		}
		catch( Exception ex )
		{
			return null;
		}

		int backPlaneData = FW.byteArrayToInt( dataptr, 0 );
		int fanSpeed = FW.byteArrayToShort( dataptr, 4 );
		int temperature = FW.byteArrayToInt( dataptr, 8 );

		// A zero bitmask means no backplane. null is returned, which isBackPlaneSupported reads as
		// unsupported.
		if( backPlaneData == 0 )
			return null;

		processBackPlaneData( retList,backPlaneData, fanSpeed, temperature );
		return retList;
	}

	/************************************
		* Processes the backplane data bits
		* Processed Values are put into the passed ArrayList
		* in the order :
		* backplane present, audible, emergencylight , door state,
		* temperature sensor, fan sensor, fan speed , temperature
		* @param ArrayList,int values
		* @return None
		*************************************/
	private void processBackPlaneData( ArrayList retList,
									   int backPlaneData, int fanSpeed, int temperature )
	{
		/* See if BACKPLANE is Supported */
		if( ( backPlaneData & 1 ) != 0 )
			retList.add( "Yes" );
		else
			retList.add( "N/A" );

		/* See if buzzer is available */
		if ( ( backPlaneData & 2 ) != 0 )
			retList.add ( "Yes" );
		else
			retList.add ( "N/A" );

		/* see if Emergency Light is Supported */
		if( ( backPlaneData & 4 ) != 0 )
		{
			/* See if Emergency light is on or off */
			if( ( backPlaneData & 0x40 ) != 0 )
				retList.add( "Available" );
			else
				retList.add( "Off" );
		}
		else
			retList.add( "N/A" );

		/* See if Door State is Supported  */
		if( ( backPlaneData & 8 ) != 0 )
			retList.add( "Yes" );
		else
			retList.add( "N/A" );

		/* See if Temp Sensor is Supported */
		if( ( backPlaneData & 0x10 ) != 0 )
			retList.add( "Yes" );
		else
			retList.add( "N/A" );

		/* See if Fane Sensor is Supported */
		if( ( backPlaneData & 0x20 ) != 0 )
			retList.add( "Yes" );
		else
			retList.add( "N/A" );

		// Fan speed and temperature are added whatever the sensor bits say, so the list always has
		// eight entries.
		retList.add( new Integer( fanSpeed ) );
		retList.add( new Integer( temperature ) );
	}

	/*******************************************************
		 * Not supported here; always returns null.
		 ********************************************************/
	public String getSenseAlertString()
	{
		return null;
	}

	public long deleteActivityLog()
	{
		try
		{
			m_IDEAdpSystem.operation(36, null);
			// Returns 0 when operation 36 returns without throwing, and -1 when it throws.
			return 0;

		}
		catch( Exception e ){}
		return -1;
	}

	public boolean getStateChanged()
   	{
   		boolean bStateChanegd=true;
   		bStateChanegd = m_IDEAdpSystem.getStateChanged( );
		return bStateChanegd;
   	}

	public IDEAdapterSystem getAdapterSystem()
	{
		return m_IDEAdpSystem;
	}

	public void addArrObserver()
	{
		new IDEPhysicalDriveManager(m_JavaRAID);
        new IDELogicalDriveManager(m_JavaRAID);
			/* Acquire lock & Iterate through all the arrays */
		synchronized( m_IDEAdpSystem )
		{
			int noOfArrays = m_IDEAdpSystem.getNumberOfArrays();
			for( int i = 0; i < noOfArrays; i++ )
			{
				IDELogicalDrive ideArray = null;
				try
				{
					ideArray = m_IDEAdpSystem.getArray( i );
					// The same re-registration as in buildListAsLogicalView: any other observer of
					// the array is dropped.
					ideArray.deleteObservers();
					ideArray.addObserver( this );
				}
				catch( Exception e){}
			}
        }
	}

	public Hashtable getRAIDMigrationOptions( int nControllerID )
	{
		return m_IDEAdpSystem.getRAIDMigrationOptions( nControllerID );
	}

}
