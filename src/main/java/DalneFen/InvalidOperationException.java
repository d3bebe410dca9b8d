/*
 * Signals a rejected RAID operation, identified by one of the integer codes below. One or two
 * short identifiers can be passed to the parent exception along with the code.
 */
package DalneFen;

public class InvalidOperationException extends RAIDException 
{
	/**
	 * The codes run from 0 to 21 with no gaps.
	 */
	public static final int PDRV_OPNOTALLOWED=0;
	public static final int PROC_OPNOTALLOWED=1;
	public static final int	LDRV_OPNOTALLOWED=2;
	public static final int	LDRV_WRONGRAID=3;
	public static final int	LDRV_WRONGSTRIPE=4;
	public static final int	LDRV_WRONGSIZE=5;
	public static final int	LDRV_RAID3NOT64K=6;
	public static final int	LDRV_NOTREDUNDANT=7;
	public static final int 	LDRV_SMALLPDRV=8;
	public static final int 	LDRV_NORECONST=9;
	public static final int	ARR_HSPPRESENT=10;
	public static final int	ARR_HSPNOTPRESENT=11;
	public static final int FORMAT_INPROGRESS=12;
	public static final int RECONST_INPROGRESS=13;
	public static final int	ACCESS_DENIED=14;
	public static final int	REACHED_MAX_PDINARR=15;
	public static final int	REACHED_MAX_LDINARR=16;
	public static final int	REACHED_MAX_ARRINLD=17;
	public static final int	REACHED_MAX_LD=18;
	public static final int	REACHED_MAX_ARR=19;
	public static final int ADP_OPNOTALLOWED=20;
	public static final int INVALID_ERR_COUNT=21;
	
	public InvalidOperationException(int Code)
	{
		super(Code);
	}

	/**
	 * Id1 and Id2 are forwarded unchanged together with the code.
	 */
	public InvalidOperationException(int Code,short Id1)
	{
		super(Code,Id1);
	}
	public InvalidOperationException(int Code,short Id1,short Id2)
	{
		super(Code,Id1,Id2);
	}
		
	/**
	 * Returns 21, which is the value of INVALID_ERR_COUNT, the highest code defined here.
	 */
	protected int GetErrorCount()
	{
		return 21;
	}	
}
