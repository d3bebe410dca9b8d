/*
 * Exception for a requested RAID object that does not exist; the code names the object kind and a
 * short ID gives its index, for example the adapter index that getAdapter rejected.
 */
package DalneFen;

public class ObjectNotPresentException extends RAIDException
{

	public static final int	PDRV_OBJECT = 0; 
	public static final int	LDRV_OBJECT = 1;
	public static final int	PROC_OBJECT	= 2;
	public static final int	ARRAY_OBJECT = 3;
	public static final int OBJECTNOTPRESENT_ADAPTER_OBJECT = 4;
	public static final int HSP_ONARRAY =5;
        public static final int PROC_ONCHANNEL = 6;
	public static final int OBJECTNOTPRESENT_DIFFERENT_OBJECT = 7;

	public static final int OBJECTNOTPRESENT_ERR_COUNT = 8;


	// Type Specific Error Info
	public ObjectNotPresentException( int Code)
	{
		super( Code);
	}

	// Type Specific Error Info
	public ObjectNotPresentException( int Code, short Id1)
	{ 
		// The single ID goes into the second ID slot, after a leading 0.
		super( Code, (short)0, Id1);
	}

	/**
	 * Reports eight object-kind codes.
	 */
	protected int GetErrorCount()
	{
		return OBJECTNOTPRESENT_ERR_COUNT;
	}
	
	
}
