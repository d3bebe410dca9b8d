package BelveRex;

import DalneFen.Adapter;
import DalneFen.PhysicalDrive;

import unnamed.JavaRAID;

/**
 * Builds arrays from free physical drives of equal size, then lets the adapter propose logical
 * drives on them and creates those.
 */
public class AutoConfiguration
{
	private Adapter m_Adapter;
	private JavaRAID m_JavaRAID;
	private boolean redundancy = false;
	private int savedLogicalCount = -1;
	
	/**
	 * This is public constructor.
	 */
	public AutoConfiguration(Adapter adp, JavaRAID jRaid)
	{
		m_Adapter = adp;
		m_JavaRAID = jRaid;
	}
	
	public void setRedundancyFlag(boolean flag)
	{
		redundancy = flag;
	}
	
	/**
	 * Funtion constructs arrays with all the free physical drives in
	 * the adapter. All the free physical drives with the same size
	 * are fused into one array. Logical drives are then created on them.
	 *
	 * @return boolean return value is true if the arrays and logical drives
	 *								 are created successfully, false otherwise
	 */
	public boolean startConfiguration()
	{
		boolean retValue = false;		
		initializeAdapter();
		//clear all empty arrays
		try
		{
		  // Any exception here ends the run with false before any array is started.
		  m_Adapter.purgeEmptyArrays(false);
		}
		catch (Exception e)
		{
			return false;	
		}
			  
		// Logical drives are attempted only if array creation reported success.
		if(true == (retValue = AutoArrayCreation()))
		{
			retValue = AutoLDCreation();		
		}
		return retValue;
	}
	
			 
	/**
	 * Helper routine for constructing arrays with free physical drive on
	 * adapter.
	 */
	private boolean AutoArrayCreation()
	{
		// New arrays are numbered from the current array count up to the adapter's maximum.
		short savedArrayCount = m_Adapter.getArrayCount();
		boolean retValue = false;
		
		int nMAXPDInArray = m_Adapter.adpCapability.getMaxPDriveInArray();
		int nPDInArray = 0;
		short []pTempID = new short[nMAXPDInArray];
		short []pID ;
		
		for(int nArrayCount = savedArrayCount; nArrayCount < m_Adapter.adpCapability.getMaxArray(); 
										nArrayCount++)
		{
			// The loop ends as soon as no matching free drive is found.
			nPDInArray =  getPDrivesOfSameSize(pTempID, nMAXPDInArray);
			if(nPDInArray == 0)
			  break;
			pID = new short[nPDInArray];
			for(int nIndex = 0; nIndex < nPDInArray; nIndex ++)
			  pID[nIndex]  = pTempID[nIndex];
		   	try
		   	{
		   		if(false == m_Adapter.startNewArray())
		   		{
		   			retValue = false;
		   			return false;
		   		}
			  	// The result reflects the last pass. A failed pass sets it to false, but a later
			  	// successful pass sets it back to true.
			  	retValue = true;
				m_Adapter.addPhysicalDrivesToArray((short)nArrayCount ,pID);
			  	if( false == m_Adapter.endNewArray())
		   		{
		   			retValue = false;
		   			return false;
		   		}
			}
	   		catch(Exception e)
	   		{
	   			// An exception does not stop the loop, so the next array is still attempted.
	   			retValue = false;
	   		}
		  }
		return retValue; 
	}
				 
	/**
	 * Function constructs logical drives for arrays storesd in adapter
	 *
	 * @return boolean return value is true if logical drives are created
									 and commited successsfuly
	 */
	private boolean AutoLDCreation()
	{
		int nNewLDCreated = 0;
		boolean retValue = false;
		//Create argument objects and fill it with default values
		Argument argParam = new Argument(m_Adapter);
		// Without redundancy, every slot is preset to RAID 0 before the adapter fills in the
		// parameters. Otherwise the slots keep the -1 set by flush.
		if(!redundancy)
		{
			argParam.setRaidLevelForAllLD((byte)0);
		}
		try
		{//fill in the parameter for automatic construction of logicaldrives
			nNewLDCreated = m_Adapter.getNewLogicalDriveParams(argParam.LDno
															   ,argParam.startArray
															   ,argParam.endArray
															   ,argParam.RAIDLevel
															   ,argParam.LDsize
															   ,argParam.isToSpan);
			if(nNewLDCreated != 0)
			{
				// If setCount rejects the returned number, the current index stays at 0.
				retValue = true;
				 //if success set the count and the current
				if(argParam.setCount((short)nNewLDCreated))	   
		 			argParam.setCurrent((short) 0);
			}
		}
		catch (Exception e)
		{
			return false;
		}
		//Construct the logical drives as described by the arguments
		for(int nIndex = 0; nIndex < nNewLDCreated; nIndex ++)
		{
				// The size goes through getCurrentSize and back, so it is cut to whole MB. For
				// example, 4097000 becomes 2000 MB, which becomes 4096000.
				try
		  		{
		   			//Construct the logical drive described in the Arguments
		    		m_Adapter.addLogicalDrive(argParam.getCurrentStartArray()
											  ,argParam.getCurrentEndArray()
											  ,argParam.getCurrentRAIDLevel()
											  ,(byte)5
											  ,argParam.getCurrentSize() * 2048
											  ,(byte)4);
				}
		   		catch(Exception e)
		   		{
		   			// The first failure returns at once, and the remaining logical drives are not
		   			// attempted.
		   			retValue = false;
		   			return retValue;
		   		}
		   		if(false ==  argParam.getNext())
		   		break;
		}  
		return retValue;
	}

	/*
	* This function fills out the pID array with all the physical drives that
	* are of same size, so that array can be created with pID drives.
	* returns number of freedrives of same size in the adapter.
	*/
	private int  getPDrivesOfSameSize(short []pID, int nMaxPD)
	{
		 long lSize = 0;
		 short nChannel;
		 PhysicalDrive PhDrive;
		 int nPDCount = 0;
		 for(nChannel = 0; nChannel < m_Adapter.getSCSIChannelCount(); nChannel ++)
		 {
			// An exception skips the rest of this channel but keeps the IDs already collected.
			try
		 		{	
		  			PhDrive = m_Adapter.getFirstHardDiskInChannel(nChannel);
		  			// Collection stops once nMaxPD IDs have been gathered, even partway through a
		  			// channel.
		  			while(PhDrive != null && nPDCount < nMaxPD)
					{
						if(PhDrive.getState() == 0 && PhDrive.getType() == 0)
				    {
					    	// The first matching free drive fixes the size. Later free drives of a
					    	// different size are skipped.
					    	if(0 == lSize)
								lSize = PhDrive.getSize();
							else if(lSize != PhDrive.getSize())
						   {
								PhDrive = (PhysicalDrive) PhDrive.next();
								continue;
						   }
				    	pID[nPDCount] = PhDrive.getID();
						nPDCount++;
				   }
					PhDrive = (PhysicalDrive) PhDrive.next();
		   		}
		   		if(nPDCount >= nMaxPD)
		   		return nPDCount;
		 	   }
		 	   catch(Exception e)
		 	   {
		 	   	/** just catch if not found */
		 	   }
		 }
		 return nPDCount;
	}
	
    /**
     * Records the current logical drive count of the adapter.
     */
    public void initializeAdapter()
    {
        savedLogicalCount = m_Adapter.getLogicalDriveCount();
    }
			
}
