/*
 * Pairs one session's JavaRAID, built once in the constructor, with a last-activity time and a
 * call-in-progress flag. getJavaRAID and resetCallInProgress each refresh the time and set the
 * flag true or false, and SessionObjectHashTable reads both values to expire sessions.
 */
package server.PageEngine;

import unnamed.JavaRAID;

public class JavaRAIDFactory
{
	private JavaRAID m_javaraid;
	private long m_timestamp;
	private boolean m_bCallInPRogress;

	public JavaRAIDFactory()
	{
		m_javaraid = new JavaRAID();
		m_timestamp = System.currentTimeMillis();
		m_bCallInPRogress = true;
	} // JavaRAIDFactory()

	public JavaRAID getJavaRAID()
	{
		m_timestamp = System.currentTimeMillis();
		m_bCallInPRogress = true;
		return m_javaraid;
	} // getJavaRAID()

	public long getTimeStamp()
	{
		return m_timestamp;
	} // getTimeStamp()

	public void resetCallInProgress()
	{
		m_timestamp = System.currentTimeMillis();
		m_bCallInPRogress = false;
	} // resetCallInProgress()

	public boolean getCallInPRogress()
	{
		return m_bCallInPRogress;
	} // getCallInPRogress()

} // class JavaRAIDFactory
