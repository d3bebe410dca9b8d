package pages;

import DalneFen.MAINRAIDKernel;
import DalneFen.OperationFailedException;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/*===========================================================================
   ServerSelect holds the list of RAID servers of one session and opens
   the server the user selects
/*===========================================================================*/

public class ServerSelect
{
	/** as many names as MAINRAIDKernel.queryServerList can return */
	private static final int MAX_SERVER_COUNT = 21;

	private MAINRAIDKernel m_kernel = null;
	private StringBuffer[] m_ServerList = new StringBuffer[MAX_SERVER_COUNT];
	private int m_nServerCount = 0;
	private int m_nServerIndex = -1;
	private String m_strCurrentServerName = "";
	private int m_nAdapters = 0;

/*-------------------------------------------------------------------------*/

	public ServerSelect(MAINRAIDKernel kernel)
	{
		m_kernel = kernel;
		for(int i = 0; i < MAX_SERVER_COUNT; i++)
		{
			m_ServerList[i] = new StringBuffer();
		}
		try
		{
			m_nServerCount = Math.max(0, m_kernel.queryServerList(m_ServerList));
		}
		catch(Exception e)
		{
			// no kernel or no RAID server: the list stays empty
			m_nServerCount = 0;
		}
	} // ServerSelect()

/*-------------------------------------------------------------------------*/

	public int getServerCnt()
	{
		return m_nServerCount;
	}

/*-------------------------------------------------------------------------*/

	public String getServer(int i)
	{
		return m_ServerList[i].toString();
	}

/*-------------------------------------------------------------------------
	The server list carries no operating system: every server shows as Windows
  -------------------------------------------------------------------------*/

	public String getServerOS(int i)
	{
		return "";
	}

/*-------------------------------------------------------------------------*/

	public void setServerIndex(int i)
	{
		if(i >= 0 && i < m_nServerCount)
		{
			m_nServerIndex = i;
		}
	}

/*-------------------------------------------------------------------------*/

	public int getServerIndex()
	{
		return m_nServerIndex;
	}

/*-------------------------------------------------------------------------*/

	public String getSelectedSeverName()
	{
		return m_nServerIndex == -1 ? "" : getServer(m_nServerIndex);
	}

/*-------------------------------------------------------------------------*/

	public String getCurrentServerName()
	{
		return m_strCurrentServerName;
	}

/*-------------------------------------------------------------------------*/

	public int getNumberOfAdapters()
	{
		return m_nAdapters;
	}

/*-------------------------------------------------------------------------
	Opens the selected server. Returns 0 on success, -10 for a wrong
	password, -11 for an empty one, else the code of the RAID server
  -------------------------------------------------------------------------*/

	public int openServer(boolean allAccess, String pwd)
	{
		try
		{
			// queryServerList closed the socket: connect again as JavaRAID.init does
			String serverName = "localhost";
			int nraidServerPort = 3571;
			try
			{
				Properties prop = new Properties();
				prop.load(new FileInputStream(new File(System.getProperty("MCC_HOME"), "mcc.properties")));
				serverName = prop.getProperty("RAID_SERVER_NAME", serverName);
				nraidServerPort = Integer.parseInt(prop.getProperty("RAID_SERVER_PORT", "3571"));
			}
			catch(Exception e)
			{
			}
			if(!m_kernel.establishSocketConnection(serverName, nraidServerPort))
			{
				return 255;
			}
			m_kernel.openServer(getSelectedSeverName(), pwd, allAccess);
			m_nAdapters = m_kernel.getNoAdapters();
			m_strCurrentServerName = getSelectedSeverName();
			return 0;
		}
		catch(OperationFailedException e)
		{
			switch(e.GetErrorCode())
			{
			case OperationFailedException.SRVR_AUTHORIZATION:
				return -10;
			case OperationFailedException.SRVR_ZERO_LEN_PWD:
				return -11;
			default:
				return e.GetData() != 0 ? e.GetData() : 255;
			}
		}
		catch(Exception e)
		{
			return 255;
		}
	} // openServer()
}
