package pages;

import DalneFen.Adapter;

public class ScanThread extends Thread{

	private Adapter m_Adapter = null;
	public ScanThread( Adapter adp )
	{
		super( "ScanThread" );
		m_Adapter = adp;	
	}
	
	/** true when the thread ran and the adapter could not be rescanned */
	public boolean isFailed()
	{
		// Also true before run() if built with null. Read it only after join() for a reliable
		// result.
		return m_Adapter == null;
	}

	public void run()
	{		
		try
		{		
			m_Adapter.operation( (byte)0, (short)0 );
		}	
		catch( Exception e )
		{
			m_Adapter = null;
		}
	}
}
