/*
 * Exception for a RAID object that did not respond; the code names the kind of object (physical
 * drive, logical drive, processor, adapter or other) and an optional short ID identifies it.
 */
package DalneFen;

public class NotRespondingException extends RAIDException
{

	public static final int PDRV_OBJECT = 0;
	public static final int LDRV_OBJECT = 1;
	public static final int PROC_OBJECT = 2;
      public static final int NOTRESPONDING_ADAPTER_OBJECT = 3;
	public static final int NOTRESPONDING_DIFFERENT_OBJECT = 4;

	public static final int NOTRESPONDING_ERR_COUNT	= 5;


	// Type Specific Error Info
	public NotRespondingException( int Code)
	{
		super( Code);
	}

	// Type Specific Error Info
	public NotRespondingException( int Code, short Id1)
	{ 
		super( Code, Id1);
	}


	/**
	 * Reports that there are five object-kind codes.
	 */
	protected int GetErrorCount()
	{
		return NOTRESPONDING_ERR_COUNT;
	}
}
