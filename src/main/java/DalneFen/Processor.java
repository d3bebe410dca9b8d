/*
 * Models a processor device on an adapter's SCSI channel, caching its fan, power-supply,
 * temperature, drive-insertion and slot-mapping state decoded from remote commands sent through
 * the adapter's parent kernel. refresh fills the cache: an inquiry picks the processor type, a
 * second query gives counters and identity strings, and for SAFTE and SMART types two more queries
 * give item counts and per-item statuses. The constructor runs refresh once, and the getters only
 * read the cached values, so they are as current as the last successful refresh. operation sends
 * beep, diagnostic and slot commands once isOperationAllowed approves them, and duplicate copies
 * the cache into a clone bound to another adapter.
 */
package DalneFen;

public final class Processor extends PhysicalDrive
{

	/**
	 * Upper bound on tracked drives: refresh clamps the reported drive count to this, and it sizes
	 * the first drvInsertCnt array.
	 */
	public static final short PROC_MAX_NO_DRIVEINSERTCOUNT = 16;
	public static final short PROC_MAX_STATUS_ITEM_COUNT   = 16;

	public static final byte  PROC_TYPE_PROCCR6 = 0x10;
	public static final byte  PROC_TYPE_PROCSAFTE = 0x20;
	public static final byte  PROC_TYPE_PROCSMART = 0x30;
	public static final byte  PROC_TYPE_PROCMEGARAID = 0x40;

	public static final byte PROC_OP_BEEPTEST = 0x00;
	public static final byte PROC_OP_BEEPSILENCE = 0x01;
	public static final byte PROC_OP_DIAG = 0x02;
	public static final byte PROC_OP_READREMOTECONFIG = 0x03;
	public static final byte PROC_OP_SLOTREMOVE = 0x04;
	public static final byte PROC_OP_SLOTIDENTIFY = 0x05;
	public static final byte PROC_OP_SLOTIDENTIFY_BLINK_STOP = 0x06;

	public static final short PROC_STATUS_UNKNOWN = 0;
	public static final short PROC_STATUS_PRESENT = 1;
	public static final short PROC_STATUS_NOTPRESENT = 2;
	public static final short PROC_STATUS_OPERATIONAL = 3;
	public static final short PROC_STATUS_MALFUNCTION = 4;
	public static final short PROC_STATUS_OPERATIONALON = 5;
	public static final short PROC_STATUS_OPERATIONALOFF = 6;
	public static final short PROC_STATUS_MALFUNCTIONON = 7;
	public static final short PROC_STATUS_MALFUNCTIONOFF = 8;
	/**
	 * Only the high bit is set, and refresh ORs it onto every temperature reading so tempStatus
	 * entries are negative shorts; the reading itself sits in the low bits.
	 */
	public static final short PROC_STATUS_TEMP = (short)0x8000;

	private short fanCnt;
	private short powerCnt;
	private short tempCnt;

	/**
	 * Each array holds PROC_STATUS codes (tempStatus holds flagged readings), and refresh
	 * reallocates it whenever its length differs from the matching count.
	 */
	private short fanStatus[];
	private short powerStatus[];
	private short tempStatus[];

	private int powerOnMin = 0;
	private int powerCycle;

	private String firmWareRev;

	/**
	 * Stays -1 until a refresh succeeds; afterwards it is 0 when the reported channel byte equals
	 * 2 and 1 otherwise.
	 */
	private byte channelState;

	private byte drvCnt;
	/**
	 * Starts at 16 entries; refresh replaces both arrays with drvCnt-length arrays whenever the
	 * drive count changes.
	 */
	private short drvInsertCnt[] = new short[PROC_MAX_NO_DRIVEINSERTCOUNT];
	private byte slotMapping[] = new byte[PROC_MAX_STATUS_ITEM_COUNT];

	/**
	 * A NotRespondingException from the first refresh is dropped, so the object is still built,
	 * with zero counts and channelState -1; other exceptions from refresh still propagate.
	 */
	Processor(Adapter adp, short channel, short ID)throws IllegalArgumentException,ObjectNotPresentException
	{
		super(adp, channel, ID, (byte)0);
		fanStatus = new short[PROC_MAX_STATUS_ITEM_COUNT];
		powerStatus = new short[PROC_MAX_STATUS_ITEM_COUNT];
		tempStatus = new short[PROC_MAX_STATUS_ITEM_COUNT];
		fanCnt = 0;
		powerCnt = 0;
		tempCnt = 0;
		drvCnt = 0;
		powerOnMin = 0;
		powerCycle = 0;
		firmWareRev = null;
		channelState = -1;
		try{
			refresh();
		}catch( NotRespondingException e){}
	}

	public IRAIDObject next(){	return null; }
	public IRAIDObject previous(){ return null;	}
	/**
	 * Copies each cached array cut to its current count, e.g. fanCnt 2 gives the clone a two-entry
	 * fanStatus, so copying fails if a count exceeds its array's length.
	 */
	PhysicalDrive duplicate(Adapter newAdapter)throws CloneNotSupportedException
	{
		Processor newProc = (Processor) super.duplicate(newAdapter);
		short i_Count = 0;
		if ( drvInsertCnt != null ) {
			newProc.drvInsertCnt = new short[drvCnt] ;
			for ( i_Count = 0 ; i_Count < newProc.drvInsertCnt.length ; i_Count++ )
				newProc.drvInsertCnt[i_Count] = drvInsertCnt[i_Count] ;
		}

		if ( slotMapping != null ) {
			newProc.slotMapping = new byte[drvCnt] ;
			for ( i_Count = 0 ; i_Count < newProc.slotMapping.length; i_Count++ )
				newProc.slotMapping[i_Count] = slotMapping[i_Count] ;
		}

		if ( fanStatus != null ) {
			newProc.fanStatus = new short[fanCnt] ;
			for ( i_Count = 0 ; i_Count < newProc.fanStatus.length; i_Count++ )
				newProc.fanStatus[i_Count] = fanStatus[i_Count] ;
		}

		if ( powerStatus != null ) {
			newProc.powerStatus = new short[ powerCnt] ;
			for ( i_Count = 0 ; i_Count < newProc.powerStatus.length; i_Count++ )
				newProc.powerStatus[i_Count] = powerStatus[i_Count] ;
		}

		if ( tempStatus != null ) {
			newProc.tempStatus = new short[ tempCnt] ;
			for ( i_Count = 0 ; i_Count < newProc.tempStatus.length; i_Count++ )
				newProc.tempStatus[i_Count] = tempStatus[i_Count] ;
		}

		if ( firmWareRev != null )
			newProc.firmWareRev = new String( firmWareRev );
		return newProc;
	}
	/**
	 * Returns false without any I/O when the drive was not created, otherwise sends up to four
	 * queries that all reuse one buffer, so each step must read its fields before the next query
	 * overwrites them.
	 */
	public boolean refresh() throws NotRespondingException
	{
		if( !physicalDriveCreated ) return false;

		short i;
		boolean isChanged=false;
		try{
			// Evaluates to 255, the largest of the three transfer lengths used below, so one
			// buffer serves every query.
			byte[] enq_buf = new byte[ Math.max( Math.max( 255, 64 )  , Math.max( 100, 100 ) ) ];
			int[] xfersz = new int[1];
			xfersz[0] = 0;
			((MAINRAIDKernel)((Adapter)adapter).parent()).remote_exec( 207,
				adapter.getChannelFromPhysId( getID() ) ,
				adapter.getTargetFromPhysId( getID() ),
				0 , 255 , xfersz, enq_buf );
			int tempVal;
			short fwType = enq_buf[38];
		
			// The first inquiry byte decides whether the device can be decoded: 0, 1 and 5 mean
			// not responding, 3 continues, anything else is an internal error.
			switch(enq_buf[0])
			{
				case 0:
				case 1:
				case 5:
					throw new NotRespondingException(4, getID());
				case 3:
					// Byte 38 of the same reply maps 1 to 4 onto the four PROC_TYPE codes; the
					// chosen type is also passed as the operand of the later queries.
					switch(enq_buf[38])
					{
					  case 1:
							type = PROC_TYPE_PROCCR6;
							break;
					  case 2:
						type = PROC_TYPE_PROCSAFTE;
						break;
					  case 3:
						type = PROC_TYPE_PROCSMART;
						break;
					  case 4:
						type = PROC_TYPE_PROCMEGARAID;
						break;
					  default:
						throw new RAIDInternalException(1 , getID());
					}
					// This reply replaces the inquiry data; power-on minutes and the cycle count
					// are read from it as ints at offsets 0 and 4.
					xfersz[0] = 0;
					((MAINRAIDKernel)((Adapter)adapter).parent()).remote_exec( 216,
						adapter.getChannelFromPhysId( getID() ) ,
						adapter.getTargetFromPhysId( getID() ),
						type , 64 , xfersz, enq_buf );

					/* Power On Minutes */
					if( ( tempVal =  FW.byteArrayToInt( enq_buf ) ) != powerOnMin ) {
						isChanged = true;
						powerOnMin = tempVal;
					}

					/* Power On Cycle Count */
					if( ( tempVal =  FW.byteArrayToInt( enq_buf , 4 ) ) != powerCycle ) {
						isChanged = true;
						powerCycle = tempVal;
					}

					/* SCSI Channel State */
					tempVal = ( enq_buf[14] == (byte)2 ) ? 0 : 1 ;
					if( (byte)tempVal != channelState ) {
						isChanged = true;
						channelState = (byte) tempVal;
					}

					//The values below are never changed.So they have not been compared with older values.

					/* Product ID */
					productID =  new String( enq_buf , 20 , 16 );

					/* Vendor ID */
					vendorID =  new String( enq_buf , 36 , 8 );

					/* Firmware Revision */
					firmWareRev =  new String( enq_buf , 44 , 4 );

					/* Driver Insertion Count SCSI Id Mapping */
					if( ( tempVal = Math.min( PROC_MAX_NO_DRIVEINSERTCOUNT , enq_buf[48] ) ) != drvCnt ) {
						drvCnt = (byte)tempVal;
						isChanged = true;
						drvInsertCnt = null;
						drvInsertCnt = new short[drvCnt];
						slotMapping = null;
						slotMapping = new byte[drvCnt];
					}

					for( i = 0; i < drvCnt; i++ ) {
						// Counts are little-endian pairs from offset 52, so drive 1 takes its low
						// byte from offset 54 and its high byte from offset 55.
						tempVal = (short) ( ( enq_buf[52 + 2 * i + 1 ] << 8 ) + enq_buf[ 52 + 2 * i ] );
						if( (short)tempVal != drvInsertCnt[ i ] ) {
							drvInsertCnt[ i ] = (short)tempVal;
							isChanged = true;
						}
					}

					// CR6 has fixed counts, SAFTE and SMART report counts in another query, and
					// any other type, including MegaRAID, gets no items at all.
					switch(type)
					{
						case PROC_TYPE_PROCCR6:
							fanCnt = 2;
							powerCnt = 3;
							tempCnt = 0;
							break;
						case PROC_TYPE_PROCSAFTE:
						case PROC_TYPE_PROCSMART:
							xfersz[0] = 0;
							((MAINRAIDKernel)((Adapter)adapter).parent()).remote_exec( 217,
								adapter.getChannelFromPhysId( getID() ) ,
								adapter.getTargetFromPhysId( getID() ),
								type , 100 , xfersz, enq_buf );

							// Counts come from bytes 0, 1 and 4 of this reply, converted from
							// signed bytes.
							fanCnt = (short)enq_buf[0];
							powerCnt = (short)enq_buf[1];
							tempCnt = (short)enq_buf[4];
							break;
						default:
							fanCnt = 0;
							powerCnt = 0;
							tempCnt = 0;
							// Zeroing drvCnt here leaves the per-drive arrays at their old size,
							// but the drive getters check the index against drvCnt so they return
							// defaults.
							drvCnt = 0;
							break;
					}
					// A reallocated array starts at zero, so on the next comparison every nonzero
					// status counts as a change.
					if( fanStatus == null || fanStatus.length != fanCnt ) fanStatus = new short[fanCnt];
					if( powerStatus == null || powerStatus.length != powerCnt ) powerStatus = new short[powerCnt];
					if( tempStatus == null || tempStatus.length != tempCnt ) tempStatus = new short[tempCnt];
	
					switch(type)
					{
						case PROC_TYPE_PROCCR6:
							/* Fan Status */
							for( i = 0; i < fanCnt; i++ ) {
								// Bit i of byte 15 gives fan i's state, and byte 16 likewise gives
								// power units; e.g. byte 15 = 0x02 makes fan 0 operational and fan
								// 1 malfunctioning.
								tempVal = ( ( enq_buf[15] >> i )&0x01 )==0x00 ? PROC_STATUS_OPERATIONAL : PROC_STATUS_MALFUNCTION;
								if( (short)tempVal != fanStatus[ i ] ) {
									fanStatus[ i ] = (short)(byte)tempVal;
									isChanged = true;
								}
							} 

							/* Power Status */
							for( i = 0; i < powerCnt; i++ ) {
								tempVal = ( ( enq_buf[16] >> i )&0x01 )==0x00 ? PROC_STATUS_OPERATIONAL : PROC_STATUS_MALFUNCTION;
								if( (short)tempVal != powerStatus[ i ] ) {
									powerStatus[ i ] = (short)(byte)tempVal;
									isChanged = true;
								}
							}

							/* Temp status doenst exist for this proc type , the tempCnt is 0 */
							break;
				   
						case PROC_TYPE_PROCSAFTE:
						case PROC_TYPE_PROCSMART:
					
	
							// The status reply is decoded inside a try that drops any exception,
							// so decoding stops at the failing item, later entries keep their old
							// values, and refresh still returns true.
							xfersz[0] = 0;
							((MAINRAIDKernel)((Adapter)adapter).parent()).remote_exec( 218,
								adapter.getChannelFromPhysId( getID() ) ,
								adapter.getTargetFromPhysId( getID() ),
								type , 100 , xfersz, enq_buf );
							// Handling the resposne
	
							try {

									/* Fan Status */
									for( i = 0; i < fanCnt; i++ )
										{
											// Fan status bytes come first, one per fan; values
											// other than 0, 1 and 2 are stored as
											// PROC_STATUS_UNKNOWN.
											switch( (short)enq_buf[ i ] )
											{
												case 0:
													tempVal = PROC_STATUS_OPERATIONAL ;
													break;
												case 1:
													tempVal = PROC_STATUS_MALFUNCTION ;
													break;
												case 2:
													tempVal = PROC_STATUS_NOTPRESENT ;
													break;
												default:
													tempVal = 0;
													break;
											}
											if( (short)tempVal != fanStatus[ i ] )
											{
												fanStatus[ i ] = (short)(byte)tempVal;
												isChanged = true;
											}
										}
						 
									/* Power Status */
									for( i = 0; i < powerCnt; i++ )
										{
											// Power bytes follow the fan bytes; the low nibble
											// gives on or off and the high nibble gives
											// operational (0), malfunction (16) or presence (32).
											switch( (short)enq_buf[ fanCnt+i ] )
											{
												case 0:
													tempVal = PROC_STATUS_OPERATIONALON ;
													break;
												case 1:
													tempVal = PROC_STATUS_OPERATIONALOFF ;
													break;
												case 16:
													tempVal = PROC_STATUS_MALFUNCTIONON ;
													break;
												case 17:
													tempVal = PROC_STATUS_MALFUNCTIONOFF ;
													break;
												case 32:
													tempVal = PROC_STATUS_NOTPRESENT ;
													break;
												case 33:
													tempVal = PROC_STATUS_PRESENT ;
													break;
												default:
													tempVal = 0;
													break;
											}
											if( (short)tempVal != powerStatus[ i ] ) {
												powerStatus[ i ] = (short)(byte)tempVal;
												isChanged = true;
											}
										}
							 
									/* Slot Mapping */
									for( i = 0; i < drvCnt; i++ ) {
										// SAFTE lists one SCSI ID per drive after the power bytes;
										// SMART lists one presence byte per drive and then the
										// IDs, using 0xFF for a slot whose presence byte is not 1.
										if ( type == PROC_TYPE_PROCSAFTE ) 
											tempVal = enq_buf[ fanCnt + powerCnt + i ]; 
										else 
											tempVal =  enq_buf[ fanCnt + powerCnt + i ] != 1 ?  0xFF : enq_buf[ fanCnt + powerCnt + drvCnt +i ] ;
									
										if( tempVal != slotMapping[ i ] ) {
											slotMapping[ i ] = (byte)tempVal;
											isChanged = true;
										}	
									}

									tempVal = 0;   

									/* Temp Status */
									for( i = 0; i < tempCnt; i++ )
										{						
											// Example for SAFTE with 2 fans, 3 power units and 4
											// drives: temperatures start at offset 11, and a raw
											// byte of 40 becomes 30 with the flag bit set, 0x801E.
											if ( type == PROC_TYPE_PROCSAFTE )  
												tempVal = (short)( 0xffff8000 | (enq_buf[ fanCnt+powerCnt+drvCnt+2+i] - 10) ) ; 
											else 
												tempVal = (short)( 0xffff8000 | enq_buf[fanCnt+powerCnt+2*drvCnt+1+i] );
			
											if( (short)tempVal != tempStatus[ i ] )
												{
													tempStatus[ i ] = (short)tempVal;
													isChanged = true;
												}
										}

                                } catch(Exception e) {}

							break;
						default:
							break;
					}
					// A single notification goes out per refresh, only when at least one compared
					// value changed.
					if( isChanged ) notifyMethod(new NotifyObject( (byte)3 ) );   
					return true;
				default:
					throw new RAIDInternalException(1 , getID());
			}
		}catch(OperationFailedException e)
		{
			// Any kernel failure becomes a NotRespondingException; error code 22 first stores the
			// operation, operand and data of the failure as the additional sense key.
			switch(e.GetErrorCode()) {
				case 22:
					byte[] aSenseKey = new byte[3];
					aSenseKey[0] = (byte)e.GetOperation();
					aSenseKey[1] = (byte)e.GetOperand();
					aSenseKey[2] = (byte)e.GetData();
					setAdditionalSenseKey(aSenseKey);
			}
			throw new NotRespondingException(2 , getID() );
		}
	}

	public long getSize(){return 0;}
	public byte getState(){return 0;}
	/**
	 * Returns false for every operation unless the kernel has all-access and the adapter refuses
	 * its operation 1; only in that case does an unknown code throw instead of returning false.
	 */
	public boolean isOperationAllowed(byte oper)throws IllegalArgumentException
	{
		if(  ((MAINRAIDKernel)((Adapter)adapter).parent()).isAllAccess() &&
			adapter.isOperationAllowed( (byte)1 ) == false )
		{
			switch(oper){
				case PROC_OP_BEEPTEST :
				case PROC_OP_BEEPSILENCE :
				case PROC_OP_DIAG :
				case PROC_OP_SLOTIDENTIFY_BLINK_STOP:
					return true;
				case PROC_OP_READREMOTECONFIG:	//only for MegaRAID processors
					if( getType() == PROC_TYPE_PROCMEGARAID )
						return true;
					break;
				case PROC_OP_SLOTREMOVE :
				case PROC_OP_SLOTIDENTIFY :
					if( getType() == PROC_TYPE_PROCSAFTE )
						return true;
					break;
				default:
					throw new IllegalArgumentException();
			}
		}
		return false;
	}

	public byte getSCSIType(){return 0;}
	/**
	 * Runs a permitted operation and always returns 0; param is used only by the slot operations,
	 * as the physical ID of the target drive.
	 */
	public short operation(byte oper, short param)throws OperationFailedException,
		IllegalArgumentException,InvalidOperationException	{
		if( isOperationAllowed( oper) == false)     throw new InvalidOperationException(1,(short)oper , getID() );
		try{
			int[] xfersz = new int[1];
			xfersz[0] = 0;

			short retVal = 0;

			switch( oper ) {
				case PROC_OP_BEEPTEST :
					((MAINRAIDKernel)((Adapter)adapter).parent()).remote_exec( 213,
						adapter.getChannelFromPhysId( getID() ) ,
						adapter.getTargetFromPhysId( getID() ),
						type , 0 , xfersz, null );
       	      				break;
				case PROC_OP_BEEPSILENCE :
					((MAINRAIDKernel)((Adapter)adapter).parent()).remote_exec( 214,
						adapter.getChannelFromPhysId( getID() ) ,
						adapter.getTargetFromPhysId( getID() ),
						type , 0 , xfersz, null );
          					break;
				case PROC_OP_DIAG :
				{
					// Diagnostics need a 4-byte reply buffer, but its contents are not read here.
					byte[] data = new byte[4];
					((MAINRAIDKernel)((Adapter)adapter).parent()).remote_exec( 215,
						adapter.getChannelFromPhysId( getID() ) ,
						adapter.getTargetFromPhysId( getID() ),
						type , 4 , xfersz, data  );
						break;
				}
                // The slot operations share command 224 and encode the action in the operand as a
                // multiple of the channel's target limit plus the target; e.g. with 16 targets,
                // identifying target 5 sends 4 * 16 + 5 = 69.
                case PROC_OP_SLOTREMOVE :
                    ((MAINRAIDKernel)((Adapter)adapter).parent()).remote_exec( 224,
	                    adapter.getChannelFromPhysId( getID() ) ,
                        adapter.getTargetFromPhysId( getID() ), 2 * adapter.adpCapability.getMaxTargInSCSIChannel() + adapter.getTargetFromPhysId( param ),
                        0 , xfersz, null );
                    break;
				case PROC_OP_SLOTIDENTIFY :
                    ((MAINRAIDKernel)((Adapter)adapter).parent()).remote_exec( 224,
	                    adapter.getChannelFromPhysId( getID() ) ,
                        adapter.getTargetFromPhysId( getID() ), 4 * adapter.adpCapability.getMaxTargInSCSIChannel() + adapter.getTargetFromPhysId( param ),
                        0 , xfersz, null );
                    break;
				case PROC_OP_SLOTIDENTIFY_BLINK_STOP:
                    ((MAINRAIDKernel)((Adapter)adapter).parent()).remote_exec( 224,
	                    adapter.getChannelFromPhysId( getID() ) ,
                        adapter.getTargetFromPhysId( getID() ), 1 * adapter.adpCapability.getMaxTargInSCSIChannel() + adapter.getTargetFromPhysId( param ),
                        0 , xfersz, null );
                    break;
			}
			return retVal;
		}catch(OperationFailedException e)
		{
			// Codes 21 and 22 are wrapped in a new exception with code 11 that carries the
			// operation and this ID, with 22 also saving its sense key; other codes rethrow the
			// original.
			switch(e.GetErrorCode()) {
				case 21:
					break;
				case 22:
					byte[] aSenseKey = new byte[3];
					aSenseKey[0] = (byte)e.GetOperation();
					aSenseKey[1] = (byte)e.GetOperand();
					aSenseKey[2] = (byte)e.GetData();
					setAdditionalSenseKey(aSenseKey);
					break;
				default:
					throw e;
			}
			throw new OperationFailedException (11,(short)oper , getID() ,e.GetData());
		}
	}

	public short getFanCount(){ return  fanCnt; }
	public short getPowerCount(){ return  powerCnt; }
	public short getTempCount(){ return  tempCnt; }
	/**
	 * Only the upper bound is checked, so an index at or past the count throws
	 * ObjectNotPresentException while a negative index reaches the array directly.
	 */
	public short getFanStatus( short index )throws ObjectNotPresentException
	{	if( index >= getFanCount() )
			throw new ObjectNotPresentException(2 , getID() );
		return fanStatus[index];
	}
	public short getPowerStatus( short index )throws ObjectNotPresentException
	{	if( index >= getPowerCount() ) 
			throw new ObjectNotPresentException(2 , getID() );
		return powerStatus[index];
	}
	public short getTempStatus( short index )throws ObjectNotPresentException
	{	if( index >= getTempCount() )
			throw new ObjectNotPresentException(2 , getID() );
		return tempStatus[index];
	}
	public byte getChannelState(){ return  channelState; }
	public int getPowerOnMin(){ return  powerOnMin; }
	public int getPowerCycle(){return powerCycle; }
	public String getFirmWareRevision(){ return  firmWareRev; }
	public byte getNumDrives(){ return  drvCnt; }
	/**
	 * Indexes at or past the drive count return defaults instead of throwing: 0 for the insertion
	 * count and -1 for the slot ID.
	 */
	public short getDriveInsertionCount(int index){ return ( index < getNumDrives() ) ?  drvInsertCnt[index] : 0; }
	public byte getSlotSCSIId(int index){ return ( index < getNumDrives() ) ?  slotMapping[index] : -1 ; }
}
