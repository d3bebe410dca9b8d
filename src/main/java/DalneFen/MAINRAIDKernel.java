/*
 * Client side of a RAID management server connection over a RAIDSocket: it lists servers, opens
 * and closes a server session, counts and selects adapters, forwards firmware commands, and reads
 * or clears the server log. openServer must succeed before getNoAdapters, getAdapter and
 * remote_exec, because they check connectionID. remote_exec also needs an adapter chosen by
 * getAdapter, whose index it packs into each command. openServer, closeServer and getAdapter set
 * and reset the adapter counts, connection ID, current adapter index and the one cached root
 * object together. queryServerList, the log methods and the capability probes call the socket
 * directly.
 */
package DalneFen;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;

import java.io.IOException;
import java.util.Observable;

public class MAINRAIDKernel extends Observable implements IRAIDObject 
{
   /**
    * Socket for every request; queryServerList and closeSocketConnection set it to null, and
    * establishSocketConnection replaces it.
    */
   private RAIDSocket clientConnection;

   /**
    * Adapter indexes below this count are SCSI/SAS adapters and the indexes from it up to
    * maxSCSIAdapter+maxIDEAdapter-1 are IDE adapters.
    */
   private short maxSCSIAdapter;      // Max SCSI/SAS Adapters
   private short maxIDEAdapter;       // Max IDE Adapters
   /**
    * -1 means no server session is open; getNoAdapters, getAdapter, closeServer and remote_exec
    * refuse to run while it is -1.
    */
   private int   connectionID;        // Unique Connection ID
   /**
    * -1 means no adapter is selected, which makes remote_exec reject adapter-level commands.
    */
   private int   currAdapter;         // Current Adapter
   /**
    * The only adapter object kept alive; it is cleaned up whenever another adapter is selected or
    * the server is closed.
    */
   private IRootObject  currRootObject;
   private boolean      bAllAccess;
   private boolean  bSocketConnEstablished;
   private static final short IDE_INFO_SIZE = 16;
   /**
    * Size of the buffer getLogData passes for the log transfer, 60 KB.
    */
   private int MAX_LOG_DATA_BUFFER = 60 * 1024;

   
	/**
	 * Opens the socket at once but leaves the session closed, so openServer must still be called.
	 */
	public MAINRAIDKernel(String gatewayName, int portNo, String passwd)
		throws OperationFailedException, IOException, java.net.UnknownHostException
	{
		clientConnection = new RAIDSocket(gatewayName, portNo);
		maxSCSIAdapter   = 0;
		maxIDEAdapter    = 0;
		currAdapter      = -1;
		currRootObject   = null;
		connectionID     = -1;
		bAllAccess       = false;
		bSocketConnEstablished = false;
	}

	/**
	 * Navigation, ID, size, state and type from IRAIDObject return null or 0 for this
	 * connection-level object.
	 */
	public IRAIDObject next() 
	{
		return null;
	}
   
	public IRAIDObject previous() 
	{
		return null;
	}
              
	public IRAIDObject parent() 
	{
		return null;
	}
	public short getID() 
	{
		return 0;
	}
	/**
	 * Always throws, reporting a different-object failure for ID 0.
	 */
	public boolean refresh() throws NotRespondingException
	{
		throw new NotRespondingException(NotRespondingException.NOTRESPONDING_DIFFERENT_OBJECT, getID());
	}
    
	public long getSize()
	{
		return 0;
	}

	public byte getState() 
	{
		return 0;
	}
	public byte getType() 
	{
		return 0;
	}
	/**
	 * Throws for every operation code.
	 */
	public boolean isOperationAllowed(byte oper) throws IllegalArgumentException 
	{
		throw new IllegalArgumentException();
	}
    
	public void notifyMethod( Object obj)
	{
		// Observable.notifyObservers does nothing unless the changed flag is set, so setChanged
		// must come first.
		setChanged();
		notifyObservers( obj);
	}

	//-------------------------------------------------------
	// Implementation Specific Methods (Connection Level)
    //-------------------------------------------------------
	public short queryServerList( StringBuffer[] serverNameList) 
		throws OperationFailedException, IOException
	{		
		// Asks for server names in up to 7 batches; each reply holds 3 NUL-terminated names in
		// 256-byte slots. The serverNameList entries must already exist, because they are cleared
		// and refilled in place. For example, with 3 names in batch 0, 1 name in batch 1 and an
		// empty batch 2, the loop stops at count 2 with i left at 1. The decrement makes count 1,
		// so the return value is 1 + 1*3 = 4. The socket is closed afterwards.
		int[] xfersz = new int[1];
		xfersz[0] = 0;
		int retVal = 0;
		int i = 0;
		int count;
		for( count = 0; count < 7; count++)
		{
			byte[] serverData = new byte[ 256 * 3];
			if ( (retVal = clientConnection.remote_exec( 0xFF,
							1,
							count,
							0,
							serverData.length,
							xfersz,
							serverData)) !=0)
			{
				throw new OperationFailedException( OperationFailedException.SRVR_QUERYSERVER,
						(short)0, (short)0, (short)retVal);
			}
			// An empty first slot ends the listing; an empty later slot ends only the current
			// batch.
			if ( serverData[0] == 0)
				break;
			for ( i = 0; i < 3; i++)
			{
				if ( serverData[ i * 256] == 0)
					break;
				int j=0;
				for ( j=0; j < 256; j++)
				{
					if ( serverData[ i * 256 + j] == 0)
						break;
				}
				String tempStr = new String( serverData, i * 256, j);
				serverNameList[i + count * 3].setLength(0);
				serverNameList[i + count * 3].append( tempStr);
				tempStr = null;
			}
		}
		count--;
		closeSocketConnection();
		return (short)( i + count * 3);
	}

    public boolean openServer( String serverName, String password, boolean allAccess) 
		throws OperationFailedException, IOException 
    {                                               
		// Any session that is already open is closed first; UnknownHostException is ignored here.
		if ( connectionID != -1)
		{
			try
			{
				closeServer();
			}
			catch( java.net.UnknownHostException ex) { }
		}
		byte[] data;
		int[] xfersz = new int[1];
		String strTemp;
		byte[] strTemp1;
		strTemp = serverName;
		strTemp1 = strTemp.getBytes();
		xfersz[0] = strTemp1.length + 1;
		// The buffer is at least 4 bytes because, on success, the reply's connection ID is read
		// from it as an int.
		int dataLen  = Math.max(4,xfersz[0]); 
		int i = 0;
		data = new byte[dataLen];
		for( i=0; i < strTemp1.length; i++)
			data[i] = strTemp1[i];
		data[i] = '\0';

		int Status = 0;
		try
		{
			Status = clientConnection.remote_exec( 0xD2,
					allAccess ? 0 : 1,
							0,
							0,
							data.length,
							xfersz,
							data);
		}
		catch( Exception ex)
		{
			throw new OperationFailedException( OperationFailedException.SRVR_OPENSERVER,
					(short)0,(short)0,(short)0xFF);
		}
		switch( Status)
		{
		case 0:
			// Full-access sessions use connection ID 0; otherwise the ID comes from the server's
			// reply.
			connectionID = allAccess ? 0 : FW.byteArrayToInt( data);
			bAllAccess   = allAccess;
			try
			{
				// get the minimum required version for this GUI
				xfersz[0] = 0;
				Status = clientConnection.remote_exec( (int)0xDE, 0, 0, 0, 4,
								xfersz, data);
				int reqVersion = FW.byteArrayToInt( data);
				// The session is refused when the version query fails or the server's reported
				// value is below 0x6f.
				if ( Status !=0 || reqVersion < 0x6f)
				{
					throw new OperationFailedException( OperationFailedException.SRVR_MINVERSION,
						(short)0, (short)0, (short)Status);
				}
				if ( allAccess)
				{
					strTemp1 = password.getBytes();
					// Builds a zeroed 128-byte block and copies the encrypted password into its
					// second half at offset 64, cut to at most 64 bytes.
					data = new byte[ 128];
					int nameLength = 64;
					for(i=0; i<128; i++)
						data[i] = 0;
					DalneFen.Password.Encrypt( strTemp1);
					for( i = 0; i < Math.min( strTemp1.length, 64); i++)
						data[nameLength +i] = strTemp1[i];
					xfersz[0] = 128;
					Status = clientConnection.remote_exec( 0xd1,
						0,  0, 0, 128, xfersz, data);
    				switch( Status)
    				{
        				case 0:
						    break;
					    case (int)0x9f:
                            throw new OperationFailedException( OperationFailedException.SRVR_ZERO_LEN_PWD,
							    (short)0,(short)0,(short)Status);                            
        				default:
					        throw new OperationFailedException( OperationFailedException.SRVR_AUTHORIZATION,
							    (short)0,(short)0,(short)Status);
					}
				}
				// The adapter count query also appears in getNoAdapters: 0xf7 returns the SCSI
				// count in byte 0 and the IDE count in byte 1. If it fails, 0xc0 returns only the
				// SCSI count and the IDE count is set to 0.
				xfersz[0] = 0;
				Status = clientConnection.remote_exec( 0xf7, 0, 0, 0,
					1, xfersz, data);
				if ( Status !=0)
				{
					xfersz[0] = 0;
					Status = clientConnection.remote_exec( 0xc0, 0, 0, 0,
						1, xfersz, data);
					if ( Status !=0)
					{
						throw new OperationFailedException( OperationFailedException.SRVR_OPENSERVER,
							(short)0,(short)0, (short)Status);
					}

					maxSCSIAdapter = (short)data[0];
					maxIDEAdapter = 0;
					currAdapter      = -1;
					currRootObject   = null;
					
				}
				else
				{
					maxSCSIAdapter = (short)data[0];
					maxIDEAdapter = (short)data[1];
					currAdapter      = -1;
					currRootObject   = null;
				}
			}
			catch(OperationFailedException ex)
			{
				// Any failure after the session opened closes it in the finally block before the
				// exception is rethrown, so a half-open session is never left behind.
				try
				{
					OperationFailedException myex = ex;					
					throw myex;
				}
				finally
				{					
					try
					{
						closeServer();
					}
					catch( java.net.UnknownHostException ex2) 
					{ 
					}				
				}
			}
			return true;
		// Status 0x9d means full access was denied and 0x9e means the connection limit was
		// reached; any other nonzero status is a general open failure.
		case 0x9d:
			throw new OperationFailedException( OperationFailedException.SRVR_FULLACCESSDENIED,
				(short)0,(short)0,(short)Status);
		case 0x9e:
			throw new OperationFailedException( OperationFailedException.SRVR_MAXCONNECTION,
				(short)0,(short)0,(short)Status);
		default:
			throw new OperationFailedException( OperationFailedException.SRVR_OPENSERVER,
				(short)0,(short)0,(short)Status);
		}
		
	}

	public boolean closeServer() 
		throws OperationFailedException, IOException, java.net.UnknownHostException
	{
		// Closing without an open session throws UnknownHostException, which openServer catches.
		if ( connectionID == -1)
			throw new java.net.UnknownHostException();
		// Local state is reset before the server is told, so it is cleared even when the close
		// request fails.
		maxIDEAdapter = 0; 
		maxSCSIAdapter = 0;
		currAdapter      = -1;
		if ( currRootObject != null)
		{
			currRootObject.cleanUp();
			currRootObject = null;
		}
		int[] xfersz = new int[1];
		bAllAccess     = false;
		try
		{
			xfersz[0] = 0;
			int Status = 0;
			Status = clientConnection.remote_exec( 0xd3, connectionID,
				0,
				0,
				0,
				xfersz, null);
			// The connection ID is dropped whatever the status, so a failed close still leaves
			// this object closed.
			connectionID = -1;
			if ( Status != 0)
			{
				throw new OperationFailedException( OperationFailedException.SRVR_CLOSESERVER,
					(short)0,(short)0,(short)Status);
			}
			return true;
		}
		catch ( java.io.IOException ex)
		{
			connectionID = -1;
			closeSocketConnection();
			throw new OperationFailedException( OperationFailedException.NO_CONNECTION,
				(short)0,(short)0,(short)0xFF);
		}
	}

	public short getNoAdapters() 
		throws OperationFailedException, IOException, java.net.UnknownHostException
	{
		// Re-reads the adapter counts in the same way as openServer, updates the stored counts and
		// returns their sum.
		if ( connectionID == -1)
			throw new java.net.UnknownHostException();
		int[] xfersz = new int[1];
		byte[] data = new byte[2];
		int Status;
        xfersz[0] = 0;
		Status = clientConnection.remote_exec(0xf7, 0, 0, 0,
			1, xfersz, data);
		if ( Status !=0)
		{
			xfersz[0] = 0;
			Status = clientConnection.remote_exec( 0xc0, 0, 0, 0,
				1, xfersz, data);
			if ( Status !=0)
			{
				throw new OperationFailedException( OperationFailedException.ADAPTER_OPFAILED,
					(short)0,(short)0, (short)Status);
			}

			maxSCSIAdapter = (short)data[0];
			maxIDEAdapter = 0;
		}
		else
		{
			maxSCSIAdapter = (short)data[0];
			maxIDEAdapter = (short)data[1];
		}
		return (short)(maxSCSIAdapter + maxIDEAdapter);
	}

	public IRootObject getAdapter( short index) 
			throws java.net.UnknownHostException, ObjectNotPresentException, OperationFailedException
	{
		if ( connectionID == -1)
			throw new java.net.UnknownHostException();
		// Valid indexes run from 0 to maxSCSIAdapter+maxIDEAdapter-1. For example, with 2 SCSI and
		// 1 IDE adapter, indexes 0 and 1 give Adapter, 2 gives IDEAdapterSystem, and 3 throws
		// ObjectNotPresentException.
		if((( index >= (maxSCSIAdapter+maxIDEAdapter)) || ( index < 0)))
			throw new ObjectNotPresentException(ObjectNotPresentException.OBJECTNOTPRESENT_ADAPTER_OBJECT, index);
		// Asking again for the current index returns the cached object without building a new one.
		if ( currAdapter != index)
		{
			currAdapter = index;
			if ( currRootObject != null)
			{
				currRootObject.cleanUp();
				currRootObject = null;
			}
			try
			{
				if ( index < maxSCSIAdapter)
				{
					currRootObject = new Adapter( index, this);
				}
				else
				{
					currRootObject = new IDEAdapterSystem( index, this);
				}
			}
			catch( OperationFailedException ex)
			{
				// On a failed build the selection is cleared, so the next call for the same index
				// tries again.
				currAdapter      = -1;
				currRootObject   = null;
				throw ex;
			}            
		}
		return currRootObject;
	}

	public boolean raid3SupportEnabled()
	{
		return false;
	}

	/**
	 * Sends enquiry 0x0E with the adapter number in bits 8 and up, then tests bit 12 of the int at
	 * offset 135 of the reply. A nonzero status or any exception gives false.
	 */
	public boolean getIfSoftRAIDAdapter( int adpNo)
	{
		boolean bSoftRAIDAdapter = false;
		try
		{
			int[] xfersz = new int[1];
			xfersz[0] = 0;

			//Pass the length of the buffer and the buffer.
			byte[] enqBuffer = new byte[1024];
			int nStatus = clientConnection.remote_exec( (int)0xA1 | (adpNo << 8),
										0x0E,
										0, 
										0,
										1024,
										xfersz,
										enqBuffer);
			if ( nStatus != 0)
				return false;
			// offset of the capability word in the enquiry data
			int nCapability = FW.byteArrayToInt( enqBuffer, 135);
			 // Bit 12 is a Software Raid adapter...
			bSoftRAIDAdapter = (((nCapability >> 12) & 0x1) == 1);
			
		}
		catch( Exception e )
		{
		}
		
		return bSoftRAIDAdapter;
	}

	public boolean isAllAccess()
	{
		return bAllAccess;
	}

	public int clientDllCall( int dllID,
					   int opcode,
					   int arg2,
					   int arg3,
					   int arg4,
					   int maxdata,
					   int[] datasz,
					   byte[] dataptr) throws OperationFailedException
	{		
		// Packs the call into one command word: opcode in bits 16 and up, dllID in bits 8-15 and
		// 0xFD in the low byte. For example, dllID 2 and opcode 5 give 0x502FD, which remote_exec
		// passes through without adding an adapter number.
		return remote_exec(  (( opcode << 16) + (dllID << 8) + 0xFD),
			arg2,
			arg3,
			arg4,
			maxdata,
			datasz,
			dataptr);
	}


    /**
     * Synchronized so that callers sharing this connection send requests and read replies one at a
     * time on the socket.
     */
    public synchronized int remote_exec ( int command, 
                  int			arg2,
				  int			arg3,
		          int			arg4,
			      int			maxdata,
				  int[]             datasz,
				  byte[]            dataptr) throws OperationFailedException
	{
		if ( clientConnection == null || connectionID == -1)
		{
			throw new OperationFailedException( OperationFailedException.NO_CONNECTION, (short)command, (short)arg2, (short)0);
		}
		try
		{
			int Status = 0;
			if ( (command & 0xFF) == 0xFD)
			{
				Status = clientConnection.remote_exec( command, arg2, arg3, arg4, maxdata, datasz, dataptr);
				return Status;
			}


            // Commands other than 0xFD ones need an adapter chosen through getAdapter.
            if ( currAdapter == -1)
		        throw new OperationFailedException(OperationFailedException.NO_CONNECTION, (short)command, (short)arg2, (short)0);
		    int adpNo = currAdapter;
			// Some commands carry the session's connection ID in an argument slot, and subcommand
			// 0x26 of 0xA4 addresses the adapter given in arg3 instead of the current one.
			switch( command)
			{
			case 0x06:
				if ( maxSCSIAdapter != 0 && currAdapter >= maxSCSIAdapter)
				{
					arg2 = connectionID;
				}
				break;
			case 0xA4:
				switch ( arg2)
				{
				case 0x26:
					adpNo = arg3;
					break;
				}
				break;
			case 0xCF:
				arg4 = connectionID;
				break;
			case 0xD0:
			case 0xD4:
				arg2 = connectionID;
				break;
			}
			// The adapter number goes into bits 8 and up of the command word; for example, 0xA4 on
			// adapter 1 is sent as 0x1A4.
			Status = clientConnection.remote_exec(
						command | (adpNo << 8),
						arg2,
						arg3,
						arg4,
						maxdata,
						datasz,
						dataptr);

			
			// Status 1 is accepted only for 0x75 and then falls into the status 2 handling. Under
			// status 2, 0x76 always succeeds, and 0x75 succeeds only when arg4 is 2. Other
			// commands throw FW_ASC_AVAILABLE with the first three reply bytes when the buffer is
			// longer than 3 bytes, and FW_FAILED otherwise. 0x61 and 0x19 skip that check and
			// throw FW_FAILED.
			switch( Status)
			{
				case 1:
					switch(command & 0xFF)
					{
					case (byte)0x75:
						Status = 0;
						break;
					default:
						throw new OperationFailedException( OperationFailedException.FW_FAILED,
							(short)command,(short)arg2,(short)Status);
					}
				case 2:
					switch( command & 0xFF)
					{
					case 0x61:
						break;
					case (byte)0x19:
						break;
					case (byte)0x75:
						if ( arg4 != 0x02)
						{
							break;
						}
					case 0x76:
						Status = 0;
						break;
					default:
						if ( dataptr != null && dataptr.length > 3)
						{
							throw new OperationFailedException( OperationFailedException.FW_ASC_AVAILABLE,
								(short)dataptr[0],(short)dataptr[1],(short)dataptr[2]);
						}
						break;
					}
					if ( Status == 0)
					{
						return Status;
					}
					else
					{
						throw new OperationFailedException( OperationFailedException.FW_FAILED,
							(short)command,(short)arg2,(short)Status);
					}
			case 0:
				return Status;
			default:
				throw new OperationFailedException( OperationFailedException.FW_FAILED,
					(short)command,(short)arg2,(short)Status);
			}			
		}
		catch (IOException e)
		{
			throw new OperationFailedException( OperationFailedException.NO_CONNECTION,
				(short)command, (short)arg2, (short)0);			
		}
	}

	/**
	 * Only a status of 0xFF counts as failure, and 0x9e also marks the log as full.
	 */
	public int getLogData( StringBuffer[] timeArray, 
		                   StringBuffer[] typeArray,
						   StringBuffer[] msgArray,
						   boolean[] pIsFull)
		throws IOException, OperationFailedException
	{
		pIsFull[0] = false;
		byte[] logData = new byte[MAX_LOG_DATA_BUFFER]; // 60 kb
		int[] xfersz = new int[1];
		xfersz[0] = 0;
		int m, p, t, i, j;
		boolean bstart;
		// The parse stops when any output array is full; typeArray and msgArray must be at least
		// as long as timeArray.
		int nSizeofArray = timeArray.length;
		int retVal;
		if ( (retVal = clientConnection.remote_exec( 0xFC, 0, 0, 0,
			MAX_LOG_DATA_BUFFER, xfersz, logData)) != 0xFF)
		{
			m=0;
			p=0;
			t=0;
			j=0;
			bstart = false;
			// '*' starts a record, and '@', '$' and '&' end its time, type and message fields;
			// markers before the first '*' are ignored. For "*T1xx@ERR$disk&", the '@' at offset 5
			// gives a time of 5-1-2 = 2 bytes ("T1", dropping the two bytes before '@'), then type
			// "ERR" and message "disk".
			for( i=0; i<xfersz[0]; i++)
			{
				if ( m>=nSizeofArray || ( t>=nSizeofArray && logData[i] == (byte)'@') || ( p>=nSizeofArray && logData[i] == (byte)'$'))
				{
					p = nSizeofArray;
					m = nSizeofArray;
					t = nSizeofArray;
					break;
				}
				if ( logData[i] == (byte)'*')		//start of a record
				{
					j = i+1;
					bstart = true;
				}
				if ( logData[i] == (byte)'@')		//get the time
				{
					if ( bstart == false)
						continue;
					else
					{
						String tempStr = new String( logData, j, i-j-2);
						timeArray[t] = new StringBuffer();
						timeArray[t].setLength(0);
						timeArray[t].append( tempStr);
						tempStr = null;
						j=i+1;
						t++;
					}
				}
				
				if ( logData[i] == (byte)'$')		//get the type
				{
					if ( bstart == false)
						continue;
					else
					{
						String tempStr =  new String( logData, j, i-j);
						typeArray[p] = new StringBuffer();
						typeArray[p].setLength(0);
						typeArray[p].append( tempStr);
						tempStr = null;
						j=i+1;
						p++;
					}
				}
				
				if ( logData[i] == (byte)'&')		//get the message
				{
					if ( bstart == false)
						continue;
					else
					{
						String tempStr =  new String( logData, j, i-j);
						msgArray[m] = new StringBuffer();
						msgArray[m].setLength(0);
						msgArray[m].append( tempStr);						
						tempStr = null;
						j=i+1;
						m++;
					}					
				}
			}
			if ( retVal == 0x9e)
			{
				pIsFull[0] = true;
			}
			// Returns the number of complete records, the smallest of the three field counts.
			return Math.min( Math.min(t, p), m);
		}
		throw new OperationFailedException( OperationFailedException.SRVR_GET_LOG_DATA,
			(short)0,(short)0, (short)retVal);
	}

	/**
	 * Clears the server log with command 0xFB; this needs an open socket but not an open session.
	 */
	public int deleteLogData() throws IOException, OperationFailedException
	{
		int retVal = 0;
		if ( clientConnection != null)
		{
			int[] xfersz = new int[1];
			xfersz[0] = 0;
			if ( (retVal = clientConnection.remote_exec( 0xFB, 0, 0, 0,
				0, xfersz, null)) != 0)
			{
				throw new OperationFailedException( OperationFailedException.SRVR_DEL_LOG_DATA,
					(short)0,(short)0, (short)retVal);
			}
		}
		else
			throw new OperationFailedException( OperationFailedException.NO_CONNECTION,
				(short)0,(short)0,(short)0);
		return retVal;
	}

	/**
	 * Always drops the old socket first; on any failure the socket stays null and false is
	 * returned.
	 */
	public boolean establishSocketConnection( String serverName, int portNo)
	{
		if ( clientConnection != null)
		{
			clientConnection.close();
			clientConnection = null;
		}
		try
		{
			clientConnection = new RAIDSocket( serverName, portNo);
			bSocketConnEstablished = true;
		} 
		catch ( Exception e)
		{
			bSocketConnEstablished = false;
			clientConnection = null;
		}
		return bSocketConnEstablished;
	}

	public boolean isIDERaidAdapter( int adpNo)
	{
		// Before any adapter count is read, maxSCSIAdapter is 0, so every index is treated as IDE
		// here.
		return ( adpNo >= maxSCSIAdapter );
	}

	public void closeSocketConnection()
	{
		if ( clientConnection != null)
		{
			clientConnection.close();
			clientConnection = null;
		}
	}

	protected void finalize() throws Throwable
	{
		// Closes the session first, because closeServer sends its request over the socket that is
		// closed next.
		if ( connectionID != -1)
			closeServer();
		if ( clientConnection != null)
			clientConnection.close();
		clientConnection = null;
	}

	/**
	 * Sends 0xA4 subcommand 0x26 for adpNo straight over the socket, without the adapter number
	 * that remote_exec would add. It returns true only on status 0 and false on any other status
	 * or exception.
	 */
	public boolean getIfIDEOverSCSI( int adpNo)
	{
		try
		{
			int[] xfersz = new int[1];
			xfersz[0] = 0;
			int nRetval = 0;
			byte[] strBuffer = new byte[IDE_INFO_SIZE];
			int retval = clientConnection.remote_exec( (int)0xA4, 
								0x26, 
								adpNo, 
								0,
								IDE_INFO_SIZE,
								xfersz, 
							    strBuffer);
			if ( retval == 0)
				return true;
			else
				return false;
		}
		catch( Exception e)
		{
			
		}
		return false;
	}

	public void WriteToFile( String strMessage)
	{
	}
}
