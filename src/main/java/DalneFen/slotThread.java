package DalneFen;

class slotThread extends Thread 
{
	Processor m_Proc;
	short m_Id;

	slotThread(Processor p, short id) 
	{
		m_Proc = p;
		m_Id = id;
	}

	/**
	 * An interrupt during the sleep skips the operation. Any exception ends the thread silently.
	 */
	public void run() 
	{
		try 
		{
			// wait 30 seconds, then run processor operation 6 on the slot
			Thread.sleep(30000L);
			m_Proc.operation((byte) 6, m_Id);
		} catch (Exception e) {
		}
	}
}
