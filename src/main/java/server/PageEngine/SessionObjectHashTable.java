/*
 * Keeps one static map, shared by the whole process, from session key to JavaRAIDFactory, and when
 * run on a thread it expires idle entries. Every access locks the map itself, so lookups, inserts
 * and the cleaner's sweep never interleave. getJavaRAIDObject creates an entry on demand for an
 * unknown key, and resetCallInProgress marks that session's call finished. The cleaner wakes once
 * a minute and drops entries idle for over five minutes, or for over ten if a call is still
 * flagged.
 */
package server.PageEngine;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.JavaRAID;

public class SessionObjectHashTable implements Runnable
{
	private static Hashtable m_SessionList = new Hashtable();
	private static long CALL_IN_PROPGRESS_SESSION_TIMEOUT = 10 * 60 * 1000 ;
	private static long SESSION_TIMEOUT = 5 * 60 * 1000;
	private static long SLEEP_TIME =  1 * 60 * 1000;

	private volatile boolean continueClean = true;
	

	public SessionObjectHashTable()
	{
	} // SessionObjectHashTable()



	public void stopCleaningService()
	{
		continueClean = false;	
	}

	
public static boolean isDuplicateKey(String key)
{
	boolean bReturn = false;	
	synchronized(m_SessionList)
	{

		if(m_SessionList.containsKey(key))
		{
			bReturn = true;

		}
		else 
		{
			bReturn = false;
		}

	}
	return bReturn;
	
}	
	public static JavaRAID getJavaRAIDObject(String key)
	{
		synchronized(m_SessionList)
		{
			JavaRAID  javaraid = null;
			try
			{
				// For an unknown key, get returns null and calling getJavaRAID on it throws, so
				// the catch below creates and stores a fresh entry.
				javaraid = ((JavaRAIDFactory)m_SessionList.get(key)).getJavaRAID();
					
			}catch(Exception e)
			{
				m_SessionList.put(key,new JavaRAIDFactory());
				javaraid = ((JavaRAIDFactory)m_SessionList.get(key)).getJavaRAID();				
			}
			return javaraid;
		}
	} // getJavaRAIDObject()

public static void resetCallInProgress(String key)
{
	synchronized(m_SessionList)
	{
		try
		{
			((JavaRAIDFactory)m_SessionList.get(key)).resetCallInProgress();
		}
		catch(Exception jre)
		{

		}
		
	}
}
	
public boolean AddInHashTable(String key)
{
		synchronized(m_SessionList)
		{
			try
			{
			
			m_SessionList.put(key,new JavaRAIDFactory());
			}catch(Exception e)
			{	
				return false;
			}
			
			return true;				
		}


}
		
	public void run()
	{
		while(continueClean)
		{
			try
			{
				Thread.sleep(SLEEP_TIME);
				synchronized(m_SessionList)
				{
					Enumeration e = m_SessionList.keys();					

					while(e.hasMoreElements())
					{
						String key = (String)e.nextElement();
						// diff is the milliseconds since the last getJavaRAID or
						// resetCallInProgress. For example, an entry idle for 6 minutes is removed
						// if its call was reset, but kept while the call is still flagged.
						long diff =  System.currentTimeMillis() - ((JavaRAIDFactory)m_SessionList.get(key)).getTimeStamp();

						if(((JavaRAIDFactory)m_SessionList.get(key)).getCallInPRogress())
						{
							if(diff > CALL_IN_PROPGRESS_SESSION_TIMEOUT)
							{
								m_SessionList.remove(key);
							}
						}
						else if(diff > SESSION_TIMEOUT)
						{
							m_SessionList.remove(key);
						}

					}
				}
			}catch(Exception e)
			{
				//silently ignore
			}
		}
		
	} // run()

	
		

} // SessionObjectHashTable
