package BelveRex;

import DalneFen.Adapter;

/**
 * Class containing arrays that are used by the getNewLogicalDriveParams routine in Adapter for 
 * getting the parameters for the Logical Drive other than the size of the logical drive
 */
public class Argument 
{
	private Adapter m_Adapter;
	public short[] LDno;
	public short[] startArray;
	public short[] endArray ;
	public byte[]  RAIDLevel;
	public long[] LDsize;	
	private int m_nNumLogDriv;
	public short m_nCount;
	public short m_nCurrentIndex;
	public boolean isToSpan;
	public Argument(Adapter adp)
	{
		this(adp,adp.adpCapability.getMaxLogicalDrive());			
	}
	
	public Argument(Adapter adp, int noLogicalDrives)
	{
		
		m_Adapter = adp;
		m_nNumLogDriv = noLogicalDrives;
		m_nCount = 0;
		m_nCurrentIndex = 0;
		isToSpan = false;			
		// The five arrays are parallel. Slot i of each one describes the same logical drive, and
		// all of them have noLogicalDrives slots.
		LDno = new short[noLogicalDrives];
		startArray =  new short[noLogicalDrives];
		endArray = new short[noLogicalDrives];
		RAIDLevel =  new byte [noLogicalDrives];		
		LDsize = new long[noLogicalDrives];
		// flush sets every RAIDLevel slot to -1, so an unset slot can be told apart from RAID 0.
		flush();
	}
	
	//This function sets the index to the nIndex passed as the paramter.
	public boolean setCurrent(short nIndex)
	{
		boolean bReturn;
		bReturn = false;
		// The index must be below m_nCount, so setCount has to be called first. With a count of 0,
		// every call fails and the index is left unchanged.
		if((nIndex >= 0) && (nIndex < m_nCount))
		{
			bReturn=true;
			m_nCurrentIndex = nIndex;	
		}
		else	   
		{
			bReturn=false;
		}					
		return bReturn;
	}	
	//nCount is the No. of logicaldrives.
	public boolean setCount(short nCount)
	{
		boolean bReturn;	
		bReturn = false;
		// A count equal to the capacity is accepted, and so is 0.
		if((nCount >= 0) && (nCount <= m_nNumLogDriv))
		{
			bReturn = true;
			m_nCount = nCount;							
		}
		else	   
		{
			bReturn=false;
		}
		return bReturn;
	}

	//Checks if the next logical drive is available and 
	//if true increment  m_nCurrentIndex;
	public boolean getNext()
	{
		boolean bReturn;
		bReturn = false;			    
		// This advances while the index is below the count. With a count of 2 it returns true
		// twice (0 to 1, then 1 to 2) and false after that.
		if(true == isNextLDAvailable())
		{
			m_nCurrentIndex++;						
			bReturn	 = true;		
		}	
		else
		{
			bReturn = false;			
		}			    				   
		 return bReturn;	 
	}

	//Checks if the next logical drive is available or not
	public boolean isNextLDAvailable()
	{
		boolean bReturnValue;
		if((m_nCurrentIndex < m_nCount ) && (m_nCurrentIndex >= 0))
		{
		   bReturnValue = true;										
		}    
		else
		{
			bReturnValue = false;
		}  	    		     
		return bReturnValue;
	} 	
	
	//this function initializes all the member variables except the m_numLogDriv which is used for initialization
	public void flush()
	{
		int nIndex = 0;
		m_nCount = 0;
		m_nCurrentIndex = 0;
		for(nIndex = 0; nIndex < m_nNumLogDriv; nIndex ++)
		{
			LDno[nIndex] = 0;
			startArray[nIndex] = 0;
			endArray[nIndex] = 0;
			LDsize[nIndex] = 0;
			RAIDLevel[nIndex] = -1;
		}
	}
	
	//Sets the Raid Level for all the logical drives with the raidLevel
	public void setRaidLevelForAllLD(byte raidLevel)
	{
		int nIndex = 0;		
		for(nIndex = 0; nIndex < m_nNumLogDriv; nIndex ++ ) 
		{
			RAIDLevel[nIndex] = raidLevel;
		}
	}
	
	//Sets the ReidLevel for specified Logical drive
	public void setRaidLevelForLD(byte LD, byte raidLevel)
	{
	  if(LD > 0 && LD <= m_nNumLogDriv)
	  {
	  	// LD is 1-based, so LD 1 writes slot 0. Values outside 1..capacity are ignored without any
	  	// signal.
	  	int nArrayIndex = LD-1;
			RAIDLevel[nArrayIndex] = raidLevel;
	  }
	}
		
	
	public void setIsToSpan(boolean flag)
	{
		isToSpan = flag;
	}
	/**
	 *divides the size by 2048, to bring back the size in MB.
	 */
	public long getCurrentSize()
	{
	  	// LDsize holds 2048 units per MB. For example, 4096000 gives 2000, and any remainder is
	  	// dropped.
	  	return(LDsize[m_nCurrentIndex]/2048);
	}
	
	//returnd the RaidLevel for the Current LogicalDrive
	public byte getCurrentRAIDLevel()
	{
	  return RAIDLevel[m_nCurrentIndex];
	}
	
	//returns the End Array of the span.
	public short getCurrentEndArray()
	{
	  return endArray[m_nCurrentIndex];	
	}
	//returns the Start Array of the span.
	public short getCurrentStartArray()
	{
	  return startArray[m_nCurrentIndex] ;	
	}
	//returns the LogicalDrive No.
	public short getCurrentLDno()
	{
	  return LDno[m_nCurrentIndex];	
	}
	
	public short getCurrentIndex()
	{
		return m_nCurrentIndex;
	}
}
