/*
 * Holds a batch of logical-drive definitions in parallel arrays (number, start and end array, RAID
 * level, size) sized at construction. m_nCount marks the used slots, and m_nCurrentIndex is a
 * cursor that the getCurrent methods read.
 */
package BelveRex.IDEBelveRex;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;

/* An argument class to define A new Logical drive. */
public class IDEArgument 
{
	public short []	LDno;
	public short [] startArray;
	public short [] endArray;
	public byte  [] RAIDLevel;
	public long [] LDsize;
	public short m_nCount;
	public short m_nCurrentIndex;
	public boolean isToSpan;

	private int m_nNumLogDriv;
	private IDEAdapterSystem m_Adapter;

	public IDEArgument( IDEAdapterSystem adp )
	{
		// Defaults to room for 40 logical drives.
		this( adp, 40 );
	}
	
	public IDEArgument( IDEAdapterSystem adp, int noLogicalDrives )
	{
		m_Adapter = adp;
		
		m_nNumLogDriv = noLogicalDrives;
		this.m_nCount = 0;
		this.m_nCurrentIndex = 0;
		isToSpan = false;
		// All five arrays share one length, so one index reads one logical drive's fields.
		LDno 	= new short [noLogicalDrives];
		startArray	= new short [noLogicalDrives];
		endArray 	= new short [noLogicalDrives];
		RAIDLevel 	= new byte [noLogicalDrives];
		LDsize 	= new long [noLogicalDrives];

		/*
			Initialize everything to their
			proper values.
		 */
		flush();
	}

	public boolean setCurrent( short nIndex )
	{
		boolean bReturn = false;
		
		// Accepts only 0 to m_nCount - 1; an out-of-range index leaves the cursor unchanged and
		// returns false.
		if( ( nIndex >= (short)0 ) && ( nIndex < ( this.m_nCount ) ) )
		{
			bReturn = true;
			this.m_nCurrentIndex = nIndex;
		}
		else
		{
			bReturn = false;
		}
		return bReturn;
	}
	
	public boolean setCount( short nCount )
	{
		boolean bReturn = false;
		
		// Count may range from 0 up to the capacity given to the constructor.
		if( ( nCount >= ( short)0 ) && ( nCount <= this.m_nNumLogDriv ) )
		{
			bReturn = true;
			this.m_nCount = nCount;
		}
		else
		{
			bReturn = false;
		}
		return bReturn;
	}
		
	public boolean getNext()
	{
		boolean bReturn = false;
		
		// Advances while the cursor is below m_nCount, so it can end at m_nCount: for count 2 the
		// cursor goes 0, 1, 2, after which this returns false.
		if ( true == isNextLDAvailable() )
		{
			m_nCurrentIndex++;
			bReturn = true;
		}
		else
		{
			bReturn = false;
		}
		return bReturn;			
	}

	public boolean isNextLDAvailable()
	{
		boolean bReturnValue = false;
		
		if( ( m_nCurrentIndex < m_nCount ) && ( m_nCurrentIndex >= 0 ) )
		{
			bReturnValue = true;
		}
		else
		{
			bReturnValue = false;
		}	
		
		return bReturnValue;
	}

	public void flush()
	{
		int nIndex=0;
		this.m_nCount = 0;
		this.m_nCurrentIndex = 0;
		
		for( nIndex = 0; nIndex < m_nNumLogDriv; nIndex++ ) 
		{
			LDno[nIndex] = 0;
			startArray[nIndex] = 0;
			endArray[nIndex] = 0;
			LDsize[nIndex] = 0;
			// Every slot's RAID level is reset to 0xFF, not 0.
			RAIDLevel[nIndex] = (byte)0xFF;
		}
	}
	
	public void setRaidLevelForAllLD( byte raidLevel )
	{
		for( int nIndex = 0; nIndex < this.m_nNumLogDriv; nIndex++ ) 
		{
			RAIDLevel[nIndex] = raidLevel;
		}
	}	
	
	public void setRaidLevelForLD( byte LD, byte raidLevel )
	{
		// LD is one-based: LD 3 writes slot 2, and values outside 1 to the capacity are ignored.
		if( ( LD > (byte)0 ) && ( LD <= this.m_nNumLogDriv ) ) 
		{
			int nArrayIndex = LD - 1;
			this.RAIDLevel[nArrayIndex] = raidLevel;
		}
	}	
	
	public void setIsToSpan( boolean flag )
	{
		this.isToSpan = flag;
	}
	
	public long getCurrentSize() 
	{ 
		// Stored size divided by 2048 with integer division; 4096000 gives 2000.
		return LDsize[m_nCurrentIndex]/2048;
	}
	
	public byte getCurrentRAIDLevel() 
	{ 
		return RAIDLevel[m_nCurrentIndex]; 
	}
	
	public short getCurrentEndArray() 
	{ 
		return endArray[m_nCurrentIndex]; 
	}
	
	public short getCurrentStartArray() 
	{
		return startArray[m_nCurrentIndex]; 
	}
	
	public short getCurrentLDno() 
	{ 
		return LDno[m_nCurrentIndex]; 
	}

	public short getCurrentIndex() 
	{
		return m_nCurrentIndex;
	}
}
