/*
 * Serves the configuration pages by starting a wizard from an opcode and then forwarding page
 * moves and operations to the ConfigMain it created, keyed by a device id that names the wizard
 * page. With DEVICE_ID_NONE the opcode picks custom, redundant-auto or non-redundant-auto
 * configuration; with any other id confMain must already exist. isConfigurationPossible checks
 * drive limits, free drives or space, and running operations on the live adapter.
 */
package BelveRex;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;

import DalneFen.Adapter;
import DalneFen.PhysicalDrive;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import pages.AdapterManager;
import pages.IFireOperations;

import unnamed.JavaRAID;

public class ConfigurationManager implements	CommonStrings, 
											CommonConstants,
											IFireOperations
{
	/**
	 * Opcodes read when no device is selected; fireOperations and getNextPage act only on the
	 * custom and the two auto opcodes.
	 */
	public 	static 	final int OPCODE_NEW_CONFIG 		= 1;
	public 	static 	final int OPCODE_CLEAR_CONFIG 		= 2;
	public 	static 	final int OPCODE_ADD_CONFIG			= 3;
	public 	static 	final int OPCODE_ACCEPT_ARRAY		= 4;
	public 	static 	final int OPCODE_CUSTOM_CONFIG		= 5;
	public 	static	final int OPCODE_AUTO_CONFIG_REDUND	= 6;
	public 	static	final int OPCODE_AUTO_CONFIG_NOREDUND	= 7;

	/**
	 * Device ids naming the page a request comes from; ConfigMain switches on the last three.
	 */
	public static final int DEVICE_ID_NONE 				= 0;
	public static final int DEVICE_ID_ARRAY 			= 1;
	public static final int DEVICE_ID_CONFIG_LD 			= 2;
	public static final int DEVICE_ID_CONFIG_DISPLAY 	= 3;

	/**
	 * Replaced by a new ConfigMain on every wizard start, so each start discards the previous
	 * wizard's state.
	 */
	private ConfigMain confMain = null;
	private JavaRAID			m_JavaRAID;

	public ConfigurationManager( JavaRAID jRaid )
	{
		m_JavaRAID = jRaid;
	}

	private boolean clearConfig()
	{
		// Success is a zero result from the operations manager for this adapter's id.
		if( m_JavaRAID.getOperationsManager().fireOperations(	1, 
																m_JavaRAID.getHTMLAdapter().getAdapter().getID(),
																(byte)2,
																null,
																null ) == 0 )
		{
			return true;
		}
		return false;
	}

	private boolean startConfig()
	{
		confMain = new ConfigMain( m_JavaRAID );
		return confMain.startConfiguration();
	}

	private boolean autoConfig( boolean redundantFlag )
	{
		confMain = new ConfigMain( m_JavaRAID );
		return confMain.autoConfiguration( redundantFlag );
	}

	public ArrayList getPDListForConfig()
	{
		// Null until a wizard has been started.
		if( confMain == null ) {
			return null;
		}
		return confMain.getPDListForConfig();
	}

	public ArrayList getPDListInArrays()
	{
		if( confMain == null ) {
			return null;
		}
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
		if( confMain == null ) {
			return null;
		}
		return confMain.getLDHash();
	}

	public String getErrorPage(int deviceType, int deviceID, int errCode, String errorPage, ArrayList param )
	{
		String retVal = null;

		return retVal;
	}

	/**
	 * Synchronized on this manager, like fireOperations, so page moves and operations do not
	 * interleave on confMain.
	 */
	public synchronized String getNextPage(int deviceType, int deviceID, byte opCode, String submitStr, ArrayList param) 
	{
		String nextPage = null;
	
		// no device selected: the opcode alone decides the first wizard page
		if( deviceID == DEVICE_ID_NONE ) {
			switch( opCode ) {
			case OPCODE_CUSTOM_CONFIG: nextPage = "ConfArray.jsp"; break;
			case OPCODE_AUTO_CONFIG_REDUND: 
			case OPCODE_AUTO_CONFIG_NOREDUND: nextPage = "ConfDisplay.jsp"; break;
			}
		}
		else {
			nextPage = confMain.getNextPage( deviceID, opCode, submitStr );
		}

		if( nextPage == null ) {
			return null;
		}

		// Appends a random query value from JavaRAID.getNextRandom, e.g. ConfArray.jsp?random=
		// followed by that value.
		return nextPage+"?random="+JavaRAID.getNextRandom();
	}

	/**
	 * Returns 0 on success and -1 otherwise. A device id routes to ConfigMain and gives -1 if no
	 * wizard exists; DEVICE_ID_NONE starts a new wizard from the opcode, and an unlisted opcode
	 * returns -1.
	 */
	public synchronized int fireOperations(int deviceType, int deviceID, byte opCode, ArrayList param, String submitStr ) 
	{
		int retVal = -1;

		if( deviceID != DEVICE_ID_NONE ) {
			if( confMain == null ) {
				return retVal;
			}
			if( confMain.fireOperations( deviceID, opCode, param, submitStr ) ) {
				return 0;
			}
			return retVal;
		}

		switch( opCode ) {
		case OPCODE_CUSTOM_CONFIG: {
			if( startConfig() ) {
				retVal = 0;
			}
			break;
		}
		case OPCODE_AUTO_CONFIG_REDUND: {
			if( autoConfig( true ) ) {
				retVal = 0;
			}
			break;
		}
		case OPCODE_AUTO_CONFIG_NOREDUND: {
			if( autoConfig( false ) ) {
				retVal = 0;
			}
		}
		}
		return retVal;
	}

	public boolean areObjectsReadyForPage( int PageNo )
	{
		// Page 20 needs no wizard state and is always ready; the other pages need a started
		// wizard.
		if( PageNo == 20 ) {
			return true;
		}
		if( confMain == null ) {
			return false;
		}

		return confMain.areObjectsReadyForPage( PageNo );
	}

	public boolean isConfigurationPossible()
	{
		Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();

		// False once the logical-drive count reaches the adapter's maximum.
		if( adp.getLogicalDriveCount() >= adp.adpCapability.getMaxLogicalDrive() ) {
			return false;
		}
		boolean isReadyDriveFound = false;
		// Looks for any physical id, up to the adapter's maximum, whose drive has state 0 and type
		// 0; ids whose lookup throws are skipped.
		for( int i = 0; i < adp.adpCapability.getMaxPhysicalDrive(); ++i ) { 
			try {
				PhysicalDrive pd =
					adp.getPhysicalDrive( adp.getChannelFromPhysId( (short)i ), adp.getTargetFromPhysId( (short)i ) );
				if( pd.getState() == 0 &&
					pd.getType() == 0 )
				{
					isReadyDriveFound = true;
					break;
				}
			}
			catch (Exception ex) {}
		}
		if( isReadyDriveFound == false ) {
			// Without such a drive, the result depends on free space. The scan stops at the first
			// array with no logical drives, or at the array count, and checks the array before it:
			// arrays 0 and 1 with logical drives and array 2 without gives i=2 and checks array 1.
			// Free space of 1 or less, or any exception, gives false.
			try {
				int i = 0;
				while( i < adp.getArrayCount() ) {
					if( adp.getArray( (short)i ).getLdriveCount() == 0 ) {
						break;
					}
					++i;
				}
				long freeSpace = adp.getArray( (short)(i - 1) ).getFreeSpace();
				if( freeSpace <= 1 ) {
					return false;
				}
			}
			catch( Exception ex ) {
				return false;
			}
		}

		AdapterManager adpManager = new AdapterManager( m_JavaRAID );
		// Also false while AdapterManager reports isLDOperation or isPDOperation.
		if( adpManager.isLDOperation() || adpManager.isPDOperation() ) {
			return false;
		}
		return true;
	}

	public boolean canUndo()
	{
		if( confMain == null ) {
			return false;
		}
		return confMain.canUndo();
	}
}
