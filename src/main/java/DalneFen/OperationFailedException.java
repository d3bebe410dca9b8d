/*
 * Exception for a failed RAID operation; the code names the failing step (server session, log
 * access, adapter, drive or processor operation, firmware command or notification) and up to three
 * short IDs add detail. MAINRAIDKernel passes the command, its first argument and the status for
 * firmware failures, or two zeros and the status for server-level failures.
 */
package DalneFen;

public class OperationFailedException extends RAIDException {
    public static final int SRVR_AUTHORIZATION = 0;
    public static final int SRVR_OPENSERVER = 1;
    public static final int SRVR_CLOSESERVER = 2;
    public static final int SRVR_QUERYSERVER = 3;
    public static final int SRVR_MINVERSION = 4;
    public static final int SRVR_FULLACCESSDENIED = 5;
    public static final int SRVR_MAXCONNECTION = 6;
    public static final int ADAPTER_OPFAILED = 7;
    public static final int PDRV_OPFAILED = 8;
    public static final int PDRV_RBLDSRCFAILED = 9;
    public static final int PDRV_RBLDDESTFAILED = 10;
    public static final int PROC_OPFAILED = 11;

    public static final int LDRV_OPFAILED = 12;
        public static final int LDRV_RECONSTSRCFAILED = 13;
        public static final int LDRV_RECONSTDESTFAILED = 14;
        public static final int LDRV_CHECKCURED = 15;
        public static final int LDRV_CHECKNOTCURED = 16;

   public static final int NOTIFY_ENCLOSURE = 17;
      public static final int NOTIFY_CHECKCONDITION = 18;
       public static final int NOTIFY_ASYNCCMDCOMPLETE =19 ;
       public static final int NOTIFY_BATTERYALERT = 20;
       public static final int FW_FAILED = 21;
       public static final int FW_ASC_AVAILABLE = 22;
       public static final int NO_CONNECTION = 23;
       /**
        * Reported by GetErrorCount as the number of operation-failure codes.
        */
       public static final int OPERATIONFAILED_ERR_COUNT = 24;
       public static final int SRVR_GET_LOG_DATA = 25;
    public static final int SRVR_DEL_LOG_DATA = 25;
    //the error code for zero length password
    public static final int SRVR_ZERO_LEN_PWD = 7;


    // No additional error Info needed
    public OperationFailedException(int Code) {
        super(Code);
    }

	// Type Specific Error Info
	public OperationFailedException( int Code, short Id1)
	{ 
		super( Code, Id1);
	}

	// Type Specific Error Info
	public OperationFailedException( int Code, short Id1, short Id2)
	{ 
		super( Code, Id1, Id2);
	}

	// Type Specific Error Info
    public OperationFailedException(int Code, short Id1, short Id2, short Id3) {
        // The three IDs are passed on to RAIDException unchanged and in order.
        super(Code, Id1, Id2, Id3);
    }

    public int GetErrorCount() {
        return OPERATIONFAILED_ERR_COUNT;
    }
}
