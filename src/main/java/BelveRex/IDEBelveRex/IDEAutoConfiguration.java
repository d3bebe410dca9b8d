/*
 * Holds an IDE adapter and a redundancy flag for automatic configuration. startConfiguration
 * records the adapter's current logical-drive count through initializeAdapter and always returns
 * true.
 */
package BelveRex.IDEBelveRex;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IDERAIDKernel.IDERAIDCommonConstants;

import unnamed.JavaRAID;

public class IDEAutoConfiguration implements IDERAIDCommonConstants
{
	private IDEAdapterSystem m_Adapter;
	private JavaRAID  m_JavaRAID;
	/**
	 * False unless setRedundancyFlag sets it.
	 */
	private boolean redundancy = false;
	/**
	 * Minus one until initializeAdapter stores the adapter's logical-drive count.
	 */
	private int savedLogicalCount = -1;
	
	public IDEAutoConfiguration( IDEAdapterSystem adp, JavaRAID jRaid )
	{
		m_Adapter = adp;
		m_JavaRAID = jRaid;
	}

	public void setRedundancyFlag( boolean flag )
	{
		redundancy = flag;
	}

	public boolean startConfiguration()
	{
		boolean retValue = false;
		initializeAdapter();
		return true;
	}

	private boolean AutoArrayCreation()
	{
		return true;
	}

	private boolean AutoLDCreation()
	{
		int n = 0;
		
		if( n != 0 ) 
		{
			int nNewLDCreated = 0;	
			boolean retValue = false;
				
			IDEArgument argParam = new IDEArgument( m_Adapter );
			if( redundancy == false ) {
				argParam.setRaidLevelForAllLD( (byte)0 );
			}

			try 
			{
				if( nNewLDCreated != 0 )
				{
					retValue = true;
					if( argParam.setCount( (short)nNewLDCreated ) ) {
						argParam.setCurrent( (short)0 );
					}
				}
			}
			catch( Exception ex ) 
			{ 
				return false;
			}
		}
		return true;
	}

	private int getPDrivesOfSameSize( short [] pID, int nMaxPD )
	{
		return 0;
	}

	public void initializeAdapter()
	{
			this.savedLogicalCount = m_Adapter.getLogicalDriveCount();
	}
}
