package DalneFen;

public class FW 
{
	static final int	SYNC_CMD				=1;
	static final int	ASYNC_CMD				=2;
	static final int	REXEC_CMD_START			=0xc0;
	
	//sync cmd
	static final int	M_READ					=1;	    //opCode;
	static final int	M_WRITE 				=2;
	static final int	M_MEGASRB 				=3;
	static final int	M_EXT_ENQUIRY			=4;
	static final int	M_ENQUIRY 				=5;
	static final int	M_STARTDEV 				=6;
	
	//Physical drive States
	static final int	M_PDRV_ONLINE			=3;
	static final int	M_PDRV_FAILED			=4;
	static final int	M_PDRV_RBLD				=5;
	static final int	M_PDRV_HOTSPARE			=6;
	
	static final int	M_READ_CONFIG_4			=7;     //commands
	static final int	M_READ_CONFIG_8			=103;
	static final int	M_RBLD					=8;
	static final int	M_CHKCON				=9;
	static final int	M_FLUSH					=10;
	static final int	M_INIT					=11;
	static final int	M_EXT_ENQUIRY_2			=12;

	//Progress
	static final int	M_RBLD_PROG				=24;    //getProgress calls
	static final int	M_CHKCON_PROG			=25;
	
	static final int	M_INIT_PROG				=27;

	static final int	M_WRITE_CONFIG_4		=32;
	static final int	M_WRITE_CONFIG_8		=104;
	
	//Rebuild Rate
	static final int	M_GET_RBLDRATE			=35;
	
	static final int	M_SET_RBLDRATE			=36;
	static final int	RBLDRATE_DATASZ			=4;
	
	//Write policy, IO policy, ReadAhead    
	static final int	M_UPDATE_LDRV_PROP		=38;
	
	/**
	 * Sub-operations of M_UPDATE_LDRV_PROP; values such as 1 and 2 recur in other groups like
	 * GET_QTAG, so compare them only within their command.
	 */
	static final int	UPDATE_WP				=1;
	static final int	UPDATE_DIO				=2;
	static final int	UPDATE_RDAHEAD			=3;
		
	static final int	M_ABORT_RBLD			=40;	
	static final int	M_ABORT_CHKCON			=41;
	static final int	M_ABORT_INIT			=43;

	//Qtag
	static final int	M_GETPROG_QTAG			=49;
	
	static final int	GET_QTAG				=1;
	static final int	SET_QTAG				=2;
	
	//Spin up params
	static final int	M_GET_SPINUP_PARAMS		=50;
	
	static final int	M_PROG_SPINUP_PARAMS    =51;
	
	//SMU-related commands
	static final int	M_SMU_CMDS				=55;
	
	static final int	SMU_GET_VERSION			=1;
	
	static final int	SMU_SET_RESET_ALARM		=3;
	
	static final int	SMU_GET_STATUS			=2;
	
	//Flash related
	static final int	FLASH_WRITE_BLOCK		=44;
	static final int	FLASH_PROGRAM			=45;

	//get_prog_speaker(get speaker switch state)
	static final int	M_GET_PROG_SPEAKER		=81;
	
	static final int	M_GET_SCSI_SENSE_DATA	=83;
	
	//Drive group power failure(get set)
	static final int	M_GET_PROG_DGRPOWERFAIL	=85;
	static final int	GETDGRPF					=1;
	static final int	SETDGRPF					=2;
	
	//drive group volume size(get set)
	static final  int	M_GET_PROG_DGRVSIZE =86;
	static final  int	GETDGRVSIZE			=1;
	static final  int	SETDGRVSIZE			=2;
	
	//reconstruction commands
	static final int	M_RECONSTRUCT_LOGDRV	=96;
	static final int	R_NONE					=0;
	static final int	R_ADD					=1;
	static final int	R_DELETE				=2;
	static final int	R_CHECK					=3;
	
	static final int	M_RECONSTRUCT_PROG		=97;
	

	//get battery charge cycles
	static final int 	M_ADAPTER_SUBCMDS		=100;
	static final int 	GET_BATTERY_CHARGE_CYCLES=5;
	
	//Reset error counters
	static final int	M_RESET_ERRCOUNTERS		=106;
	
	//CHANNEL related
	static final int	M_GET_CHAN_PROP			=113; //get /set channel properties
	static final int	M_SET_CHAN_TERM			=114;	//set channel termination
	static final int	CHAN_PROP_DATASZ		=8;
	
	static final int	M_QUIET_CHAN			=115; //put specified channel into quiet mode
	static final int	M_ACTIVATE_CHAN			=116;
	
	static final int	M_STARTUNIT				=117;
	static final int	SYNC_STARTUNIT			=1;
	static final int	ASYNC_STARTUNIT			=2;
	
	static final int	M_STOPUNIT				=0x76;
	
	static final int	M_GET_ERRCOUNTERS		=119;
	
	static final int	M_GET_TARGET_ID			=0x7D;
	
	static final int	M_NEW_READ_CONFIG		=0x83;
	
	static final int	M_NEW_WRITE_CONFIG			=0x84;
	
	//new config commands
	static final int	M_NEW_CONFIG			=0xA1;	
	static final int	SUB_NEW_CONFIG_ENQUIRY	=0x0F;
	static final int	SUB_NEW_CONFIG_PRODUCT_INFO	=0x0E;
	static final int	SUB_NEW_CONFIG_ENQUIRY_GET_SOLICITED_FULL	=0x02;
	static final int	SUB_NEW_READ_CONFIG		=0x04;
	static final int	SUB_NEW_WRITE_CONFIG	=0x0D;

	static final int	M_MONDEBUG				=0xA2;
	static final int	MONDEBUG_DATASZ			=2048;

	//E COMMANDS
	static final int	S_GET_NUM_ADPS			=0xc0;
	static final int	S_RESUMEIO				=0xc1;
	static final int	S_SUSPENDIO				=0xc2;
	static final int	S_GETSTAT				=0xc3;
	static final int	S_GET_DRV_INQ				=0xc4;
	static final int	S_GET_DRV_SZ			=0xc5;
	static final int	S_FORMAT 				=0xc6;
	static final int	S_MAKEHSP 				=0xc7;
	static final int	S_DIAG 					=0xc8;
		//Diag Sub Commands
		static final int	DIAG_RANDOM				=1;
		static final int	DIAG_SEQ 				=2;
	static final int	S_DIAGPROG 				=0xc9;
	static final int	S_DIAGABORT				=0xCA;
	//tape Commands
	static final int	S_ERASE 				=0xcb;
	static final int	S_REWIND				=0xcc;
	static final int	S_EJECT 				=0xcd;
	static final int	S_GET_PART_INFO			=0xce;
	
	//Get Processor DRV Inquiry
	static final int	S_GET_PROC_DRV_INQ		=0xcf;
	
	//misc code
	static final int 	M_MISC_CODE				=0xa4;
	static final int	BK_INITIALIZE_STATUS	=2;
	static final int	NOT_INITIALIZE			=0;
	static final int	INITIALIZED				=1;
	static final int	INIT_IN_PROGRESS		=2;
	
	static final int	GET_LD_STATUS			=3;
	
	static final int	PRED_FAIL_INFO			=15;
	
	static final int	GET_BACKGROUND_INIT_DRIVES	=19;
	
	static final int	GET_IDE_INFO				=38;
	
	//Domain Validation Flash
	static final int	M_DOMAIN_VALIDATE		=0xA5;
	static final int	M_PHYS_DRIVE_PERF		=0xA6;
	
	//GetInquiry data
	static final int	PROC_DRV_INQ_DATASZ		=255;
	static final int	RAIDOS_HARDDISK			=0;
	static final int	RAIDOS_TAPE				=1;
	static final int	RAIDOS_CDROM			=5;
	static final int	RAIDOS_PROC				=3;
	
	//SMU
	static final int	DRV_DOMAIN_DATASZ		=20;
	static final int	PROC_CR6				=1;
	static final int	PROC_SAFTE				=2;
	static final int	PROC_SMART				=3;
	static final int 	PROC_MEGARAID			=4;

	//poll
	static final int	S_POLL					=0xD0;
	static final int	POLL_DATASZ				=20;
	
	//async events
	static final int	STATE_CHANGED			=1;
	static final int	ASYNC_CMD_COMPLETED		=2;
	static final int	NOTIFY_ENCLOSURE_ALERT	=3;
	static final int	PREDICTIVE_FAILURE		=4;
	static final int	SCSI_SENSE_ALERT		=5;
	
	static final int	BATTERY_ALERT			=6;
	
	static final int	RECONSTRUCT_STARTED		=7;
	
	
	//Fibre Channel changes
	static final int	FC_LOOPID_CHANGED		=8;
	static final int 	PDRV_NEW_STATE_CHANGED	=9;
	
	
	static final int	S_AUTHENTICATE_USER		=0xD1;
	static final int	AUTHENTICATE_DATASZ		=128;

	static final int	S_OPEN_SERVER			=0xD2;
	static final int	ALL_ACCESS				=0;
	static final int	VIEWONLY_ACCESS			=1;
	
	static final int	S_CLOSE_SERVER			=0xD3;
	static final int	S_POLL_RESET			=0xD4;
	
	static final int	S_CR6_SMART_SAFTE_BEEPTEST		=0xD5;
	static final int	S_CR6_SMART_SAFTE_BEEPSILENCE	=0xD6;
	static final int	S_CR6_SMART_SAFTE_DIAGNOSTICS	=0xD7;
	static final int	S_CR6_SMART_SAFTE_PROPERTIES	=0xD8;

	static final int	S_SMART_SAFTE_READ_ENCL_CONFIG	=0xD9;
	static final int	S_SMART_SAFTE_READ_ENCL_STATUS	=0xDA;

	static final int	GET_GLIST_LENGTH				=0xe6;
	static final int	GET_GLIST_DATA					=0xe7;
	
	static final int	SAFTE_ENCL_CONFIG_SZ			=100;
	static final int	SAFTE_ENCL_STATUS_SZ			=100;
	static final int	CR6_SMART_SAFTE_PROPERTIES_DATASZ		=64;
	static final int	SAFTE_READ_BUFFER				=60;

	static final int	S_SEGMENTED_READ_CONFIG			=0xDB;
	static final int	S_SEGMENTED_WRITE_CONFIG			=0xDC;
	
	static final int	S_GET_PREDICTIVE_FAILURES		=0xDD;
	static final int	GET_PREDICTIVE_FAILURES_DATASZ	=16;
	
	static final int	S_GET_SERVER_VERSION			=0xDE;

	static final int	GET_SERVER_VERSION_DATASZ		=4;
	static final int	MIN_SERVER_VERSION				=111;
	static final int	S_READ_EXT_CONFIG			   =0xDF;
	
	static final int	S_SAFTE_DRV_OPERATION			=0xE0;	

	static final int	DRV_RM							=2;
	static final int	DRV_ID							=4;
	static final int	DRV_OP							=1;
	
	static final int	SAFTE_SLOT_OPERATION			=18;
	static final int	S_MAKEHSP_DEDICATED				=0xe1;


	//NEW RAIDSERV CMDS
	
	static final int	S_RAIDSERV_CLIENT_DLL			=0xfd;
	static final int	S_REMOTE_AUTHENTICATE			=0xfe;
	static final int	QUERY_SERVER_LIST				=0xff;
	static final int	GET_LOG_DATA					=0xfc;	
	static final int	DEL_LOG_DATA					=0xfb;
	
	public static final int	WRITE_LOG_DATA					=0xf6;
	
	//Passthru Commands

	static final int	M_PASSTHRU_DCMD				=0xFA;

	static final int	GET_ADAPTER_NUMBER_EXTENDED=247;
	static final int	MAX_LENGTH_SERVER_NAME=256;
	static final int	MAX_SERVER_COUNT=21;
	static final int	SERVER_SENT_PER_CALL=3;


	//battery status
    static final byte BATTERY_MISSING     =1;
    static final byte BATTERY_VOLTAGE_LOW =2;
    static final byte BATTERY_TEMP_HIGH   =4;

    static final int    FW_ADP_438            = 0xfffd0002 ;
    static final int    FW_ADP_466            = 0xfffb0004 ;
    static final int    FW_ADP_T5             = 0xfffa0005 ;
	static final int 	FW_ADP_467			  = 0xfff90006;
	static final int 	FW_ADP_471			  = 0xfff5000a;
	static final int 	FW_ADP_493			  = 0xfff5000a;
 	static final int 	FW_ADP_UNKNOWN		  = 0xffffffff;

	//return codes
	static final int	RS_SUCCESS				=0;
	static final int	RS_RECONSTSRC			=1;
	static final int	RS_RECONSTDEST			=2;
	static final int	RS_RBLD_FAILED_THIS		=4;
	static final int	RS_RBLD_FAILED_OTHER	=8;
	
	/**
	 * These reuse the values of the rebuild codes above; which set applies depends on the command
	 * that produced the status.
	 */
	static final int	RS_CHKCON_CORRECTED		=1;
	static final int	RS_CHKCON_NOTCORRECTED	=3;
	static final int	RS_CHKCON_FAILED		=2;
	
	static final int	RS_ASC_FAILURE	=2;
	
	static final int	RS_FWFAIL_START			=0x10;
	static final int	RS_ASYNC_CC				=0x99;

	static final int	RS_INVALID_ADP			=0x9A;
	static final int	RS_INUSE				=0x9B;
	static final int	RS_NO_POLL_INFO			=0x9C;
	
	public static final int RS_ALREADYCONNECTED	= 0x9D;
	public static final int RS_MAX_CONN_REACHED = 0x9E;
	public static final int RS_ZERO_LEN_PWD		= 0x9F;

	public static final int RS_FAILED			=0xFF;


	static final int	RS_SPINUP_SUCCESS		=1;
	static final int	RS_SPINDN_SUCCESS		=2;
	
	static final int	GET_TARGET_TRANSFER_RATE=45;
	

	static final int	GET_MAX_SPEED=47;

	
	/** Writes an Integer into the start of a byte array, low byte first.
	  * @param i The Integer to be represented by the byte array
	  * @param b the byte array to fill
	  */
	public static void	intToByteArray(int i, byte[] b)
	{
		intToByteArray(i,b,0);
	}

	/** Writes an Integer into a byte array at the given offset, low byte first.
	  * @param i The Integer to be represented by the byte array
	  * @param b the byte array to fill
	  * @param offset the index of the first byte
	  */
	public static void	intToByteArray(int i, byte[] b, int offset)
	{
			b[offset+0] = (byte)(i        & 0xFF) ;
			b[offset+1] = (byte)((i >> 8) & 0xFF) ;
			b[offset+2] = (byte)((i >> 16) & 0xFF) ;
			b[offset+3] = (byte)((i >> 24) & 0xFF) ;
	}

	/** Writes a short into a byte array at the given offset, low byte first.
	  * @param i The short to be represented by the byte array
	  * @param b the byte array to fill
	  * @param offset the index of the first byte
	  */
	public static void shortTobyteArray(short i, byte[] b, int offset)
	{
		b[offset+0] = (byte)(i        & 0xFF) ;
		b[offset+1] = (byte)((i >> 8) & 0xFF) ;
	}


	/** Converts a byteArray to a int using normal mapping.
	  * @param b the byteArray to be converted
	  * @returns The int representation of the byteArray
	  */
	public static int   byteArrayToInt(byte[] b)
	{
		   return byteArrayToInt(b,0);
	}

	/** Converts a byte to its unsigned value.
	  * @param b the byte to be converted
	  * @returns The unsigned value of the byte as a short
	  */
	public static short	getUnsignedVal(byte b)
	{
		return (b >= 0 ? (short)b : (short)(256 + (short)b));
	}

	/** Converts a byteArray to a short using normal mapping.
	  * @param b the byteArray to be converted
	  * @returns The short representation of the byteArray
	  */
	public static short	byteArrayToShort(byte[] b, int offset)
	{	
		short a0 = (short)(b[offset]>=0?(int)b[offset]:(256+b[offset]));
		short a1 = (short)(b[offset+1]>=0?(int)b[offset+1]:(256+b[offset+1]));
		// The sum can reach 65535 and wraps on the short cast, so 0xFF, 0xFF gives -1.
		short retVal = (short)(a0+(a1<<8));
		
		return retVal;
	}

	/** Converts a byteArray to a int using normal mapping.
	  * @param b the byteArray to be converted
	  * @returns The int representation of the byteArray
	  */
	public static int   byteArrayToInt(byte[] b, int offset)
	{
		int a0 = (int)(b[offset]>=0?b[offset]:(256+b[offset]));
		int a1 = (int)(b[offset+1]>=0?b[offset+1]:(256+b[offset+1]));
		int a2 = (int)(b[offset+2]>=0?b[offset+2]:(256+b[offset+2]));
		int a3 = (int)(b[offset+3]>=0?b[offset+3]:(256+b[offset+3]));
		// The top byte shifted by 24 lands in the sign bit, so 0x00, 0x00, 0x00, 0x80 gives
		// Integer.MIN_VALUE; this is the inverse of intToByteArray.
		int retVal = (int)(a0+(a1<<8)+(a2<<16)+(a3<<24));
		return retVal;
	}



	//Returns FW defined values for a kernel defined logical drive property.
	static	byte	LD_KernelToFw(	byte type,byte value)
	{
		switch(type)
		{
			case		0:
			             // Kernel 0..4 maps to 0, 1, 3, 5, 16.
			             switch(value)
			             {
			             	case	0:
			             		return 0;
			             	case	1:
			             		return 1;
			             	case	2:
			             		return 3;
			             	case	3:
			             		return 5;
			             	case	4:
			             		return 16;
			             }
			             break;
						 
			case		1:
						// The order is reversed: kernel 0, 1, 2 maps to 2, 1, 0.
						switch(value)
						{	
							case	0:
			             		return 2;
							case	1:
			             		return 1;
							case	2:
			             		return 0;
						}
						break;
			
			case		2:
						// Kernel 0..6 maps to the powers of two 4..128, then to 0 for 6.
						switch(value)
						{
							case	0:
							 	return 4;
							case	1:
								return 8;
							case	2:
								return 16;
							case	3:
								return 32;
							case	4:
								return 64;
							case	5:
								// As a byte, -128 is the bit pattern 0x80, i.e. 128.
								return -128;
							case	6:
								return 0;
						}
						break;
			
			case		3:
						// Types 3, 4 and 5 read the bit fields 0-1, 2 and 3 of one packed value,
						// so a single kernel byte can carry all three. A field value of 3 matches
						// no case and gives 0.
						switch(value & 3)
						{
							case 0:
								return 1;
							case 1:
							 	return 0;
							case 2:
							 	return 2;
						}
						break;
			
			case		4:
						// The meaning is inverted: bit 2 clear gives 1, bit 2 set gives 0.
						switch(value & 4)
						{
							case 0:
								return 1;
							case 4:
							 	return 0; 
						}
						break;
			case		5:
						switch(value & 8)
						{
							case 0:
								return 0;
							case 8:
							 	return 1;
						}
						break;
		}		//end of switch(type)

		return 0x0;
	}

	//Kernel defined LDProperty values(by UI)
	//mapped from FW defined Prop values.
	static	byte	LD_FwToKernel(	byte type,byte value)
	{
		switch(type)
		{
			case		0:
			             switch(value)
			             {
			             	case	0:
			             		return 0;
			             	case	1:
			             		return 1;
			             	case	3:
			             		return 2;
			             	case	5:
			             		return 3;
			             	case	16:
			             		return 4;
			             }
			             break;
			case		1:
			             switch(value)
			             {
			             	case	0:
			             		return 2;
							case 	1:
								return 1;
							case	2:
								return 0;
			             }
			             break;
			
			case		2:
						switch(value)
						{
							case	-128:
							 	return 5;
							case	0:
							 	return 6;
							case	4:
							 	return 0;
							case	8:
							 	return 1;
							case	16:
							 	return 2;
							case	32:
							 	return 3;
							case	64:
							 	return 4;
						}
						break;
			
			case		3:	
						switch(value)
						{
							case    0:
								return 1;
							case 	1:
							 	return 0;
							case	2:
							 	return 2;
						}
						break;
			case		4:	
						switch(value)
						{
							case	0:
								return	4;
							case 	1:
								return	0;
						}
						break;
			case		5:	
						switch(value)
						{
							case	0:
								return	0;
							case 	1:
								return	8;
						}
						break;
		}

		return 0x0;	
	}


	//Kernel defined PDRVStates to FW defined PDrive states mapping
	static	byte	PD_KernelToFw(	byte type,byte value)
	{
		switch(type)
		{
			case		0:
						return ((byte)0x0);
						
			case		1:
						switch(value)
						{
							case	0:
								return	0;
							
							case	1:
								return	FW.M_PDRV_ONLINE;
								
							case	2:
								return	FW.M_PDRV_FAILED;
							
							case	3:
								return	FW.M_PDRV_RBLD;
								
							case	4:
								return	FW.M_PDRV_HOTSPARE;

							default:
								return	0;
						}
			
		}

		return 0x0;	
	}
	//Kernel defined PDrive states mapped from FW PDrive states.

	static  byte    PD_FwToKernel(  byte type,byte value)
	{
		switch(type)
		{
			case    0:
						return ((byte)0x0);

			case    1:
						switch(value)
						{
							case	FW.M_PDRV_ONLINE: 
								return    1;
							case	FW.M_PDRV_FAILED :
								return    2;
							case	FW.M_PDRV_RBLD :
								return    3;
							case	FW.M_PDRV_HOTSPARE :
								return    4;
							default:
								return    0;
						}

			default:
						return 0x0;
		}//type

	}
	
}
