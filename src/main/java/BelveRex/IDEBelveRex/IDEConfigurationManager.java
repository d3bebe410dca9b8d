/*
 * Entry point for the IDE configuration pages, with fireOperations and getNextPage synchronized on
 * the instance. A deviceID of DEVICE_ID_NONE means a top-level op code: custom or auto
 * configuration starts a fresh IDEConfigMain session. Other device IDs are forwarded to the
 * current session. fireOperations returns 0 on success and -1 otherwise, and getNextPage adds a
 * random query parameter to any page it returns.
 */
package BelveRex.IDEBelveRex;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;

import DalneFen.IDERAIDKernel.IDERAIDCommonConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import pages.IFireOperations;

import unnamed.JavaRAID;

public class IDEConfigurationManager implements CommonStrings,CommonConstants,
													IFireOperations ,IDERAIDCommonConstants
{
	public final static int  OPCODE_NEW_CONFIG = 1;
	public final static int  OPCODE_CLEAR_CONFIG = 2;
	public final static int  OPCODE_ADD_CONFIG = 3;
	public final static int  OPCODE_ACCEPT_ARRAY = 4;
	public final static int  OPCODE_CUSTOM_CONFIG = 5;
	public final static int  OPCODE_AUTO_CONFIG = 6;

	public final static int DEVICE_ID_NONE = 0;
	
	public final static int DEVICE_ID_ARRAY = 1;
	public final static int DEVICE_ID_CONFIG_LD = 2;
	public final static int DEVICE_ID_CONFIG_DISPLAY = 3;
 
	/**
	 * Null until custom or auto configuration is fired; each such start replaces it with a new
	 * session.
	 */
	private IDEConfigMain confMain = null;
	private JavaRAID m_JavaRAID;


	public IDEConfigurationManager(JavaRAID jRaid)
	{
		m_JavaRAID = jRaid;
	}

	private boolean clearConfig()
	{
		// The call succeeds only when the operations manager returns 0 for the current HTML
		// adapter's ID.
		if( m_JavaRAID.getOperationsManager().fireOperations(
																	1
																,m_JavaRAID.getHTMLAdapter().getAdapter().getID()
																,(byte)2
																,null
																, null) == 0)
			return true;
		return false;
	}

	private boolean startConfig()
	{
		confMain  = new IDEConfigMain(m_JavaRAID);
	 	return confMain.startConfiguration();
	}
	private boolean autoConfig(boolean redundantFlag)
	{	
		confMain  = new IDEConfigMain(m_JavaRAID);
	 	return confMain.autoConfiguration(redundantFlag);
	}
	public ArrayList getPDListForConfig()
	{
		if( confMain == null)
			return null;
		return confMain.getPDListForConfig();
	}
	public ArrayList getPDListInArrays()
	{
		if( confMain == null)
			return null;
		return confMain.getPDListInArrays();
	}
	public Vector getLogicalViewVector()
	{
		return confMain.getLogicalViewVector();
	}
	public Vector getPhysicalViewVector()
	{
		return confMain.getPhysicalViewVector();
	}
	public Hashtable getLDHash()
	{
		if( confMain == null )
			return null;
		return confMain.getLDHash();
	}
	
	public String getErrorPage(int deviceType, int deviceID, int errCode, String errorPage, ArrayList param)
	{
		String retVal = null;
		return retVal;
	}
	/**
	* Returns the page to show after the operation with the given device id
	* and op code. deviceID is DEVICE_ID_NONE if the operation was not fired
	* on a device. A random parameter is appended to the returned page.
	*/
	 synchronized public String getNextPage(int deviceType, int deviceID, byte opCode, String submitStr, ArrayList param)
	{
	 	String nextPage = null;
		if( deviceID == DEVICE_ID_NONE )
		{
			// With no device, only custom and auto configuration lead to a page. Clear
			// configuration and any other op code return null.
			switch (opCode)
			{
			case OPCODE_CLEAR_CONFIG:
				break;
			case OPCODE_CUSTOM_CONFIG:
				nextPage = "IDEConfArray.jsp";
				break;
			case OPCODE_AUTO_CONFIG:
				nextPage = "IDEConfDisplay.jsp";
			default:
			}
		}
		else
		{
			nextPage = confMain.getNextPage(deviceID, opCode, submitStr);
		}
		// A null page is returned as is, without the random suffix.
		if( nextPage == null )
			return nextPage;
		return nextPage + new String("?random=" + JavaRAID.getNextRandom());
	}
	
	 synchronized public int fireOperations(int deviceType,int deviceID, byte opCode, ArrayList param,String submitStr) 
	{
		int retVal = -1;
		// For device operations, -1 comes back when there is no session or the step reports false.
		if( deviceID != DEVICE_ID_NONE)
		{
			if( confMain == null)
				return retVal;
			if( confMain.fireOperations(deviceID, opCode, param,submitStr))
				return 0;
			return retVal;
		}
		// Auto configuration always requests redundancy. Every other op code, including clear
		// configuration, returns -1.
		switch (opCode)
		{
		case OPCODE_CUSTOM_CONFIG:
			if( startConfig())
				retVal =  0;
			break;
		case OPCODE_AUTO_CONFIG:
			if( autoConfig(true))
				retVal =  0;
			break;
		default:
		}
		return retVal;
	}
	/* Checks whether the objects needed to display the given page
	*  have been prepared. */
	public boolean areObjectsReadyForPage(int PageNo)
	{
		// Page 24 is ready even without a session; every other page needs confMain first.
		if( PageNo == 24)
			return true;
		if(confMain == null)
			return false;
		return confMain.areObjectsReadyForPage(PageNo);
	}
	
	public boolean isConfigurationPossible()
	{
		// Returns true whatever the adapter system lookup gives.
		boolean isReadyDriveFound = false;
		m_JavaRAID.getRootObjectMgr().getAdapterSystem();
		return true;
	}

   public boolean canUndo()
   {
      // Without a session there is nothing to undo.
      if (confMain == null)
         return false;

      return confMain.canUndo();
   }
}
