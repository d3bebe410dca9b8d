/*
 * Drives a manual or automatic configuration wizard on the adapter returned by the live adapter's
 * startConfiguration. It keeps one step object for each wizard page: array definition,
 * logical-drive definition and final display. startConfiguration or autoConfiguration must run
 * first, because the getters and page moves read the adapter or the step objects those calls
 * create. getNextPage moves between pages by nulling the step being left and building the one
 * being entered, so a non-null field marks a page whose state is ready. Other requests are handed
 * to that step's own methods.
 */
package BelveRex;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;
import DalneFen.InvalidOperationException;
import DalneFen.OperationFailedException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;

/*	This is like the manager in front of other wizard
		such as ConfigArrayDefinition and ConfigLDDefinition. This will hold some
	common items like startConfiguration and getPDListForConfig, etc.
*/
public class ConfigMain implements CommonStrings, CommonConstants, DisplayStrings 
{
	private JavaRAID			m_JavaRAID;

	/**
	 * Adapter on which all step objects are built; null until startConfiguration or
	 * autoConfiguration gets it from the live adapter.
	 */
	private Adapter m_NewAdapter	= null;
	/**
	 * Step objects for the array, logical-drive and display pages; getNextPage swaps them as the
	 * user moves.
	 */
	private ConfigArrayDefinition 	confArrayDefn 	= null;
	private ConfigLDDefinition		configLDDefinition = null;
	private ConfigLDDisplay 		configLDDisplay	= null;

	private AutoConfiguration autoConfig = null;

	protected ConfigMain(JavaRAID jRaid)
	{
		m_JavaRAID = jRaid;
	}

	protected ArrayList getPDListForConfig()
	{
		return confArrayDefn.getPDListForConfig( m_NewAdapter, m_JavaRAID );
	}

	protected ArrayList getPDListInArrays()
	{
		return confArrayDefn.getPDListInArrays();
	}

	protected Vector getLogicalViewVector()
	{
		return m_JavaRAID.getHTMLAdapter().buildListAsLogicalView( m_NewAdapter, null, true );
	}

	protected Vector getPhysicalViewVector()
	{
		return m_JavaRAID.getHTMLAdapter().buildListAsPhysicalView( m_NewAdapter, null, true );
	}

	protected Hashtable getLDHash()
	{
		return configLDDefinition.getLDHash();
	}

	/**
	 * Routes the operation to the step object named by deviceID. A missing step object counts as
	 * success (true), while an unknown deviceID leaves the result false.
	 */
	protected boolean fireOperations( int deviceID, byte opCode, ArrayList param, String submitStr )
	{
		boolean retValue = false;

		switch( deviceID ) {
		case ConfigurationManager.DEVICE_ID_ARRAY: {
			if( confArrayDefn != null ) {
				retValue = confArrayDefn.fireOperations( opCode, param, submitStr );
			}
			else {
				retValue = true;
				break;
			}
			break;
		}
		case ConfigurationManager.DEVICE_ID_CONFIG_LD: {
			if( configLDDefinition != null ) {
				retValue = configLDDefinition.fireOperations( opCode, param, submitStr );
			}
			else {
				retValue = true;
				break;
			}
			break;
		}
		case ConfigurationManager.DEVICE_ID_CONFIG_DISPLAY: {
			if( configLDDisplay != null ) {
				retValue = configLDDisplay.fireOperations( opCode, param, submitStr );
			}
			else {
				retValue = true;
				break;
			}
			break;
		}
		}
		return retValue;
	}

	protected boolean startConfiguration()
	{
		try {
			// The adapter must exist before the array step is built on it and before startNewArray
			// opens the first array to fill.
			m_NewAdapter = m_JavaRAID.getHTMLAdapter().getAdapter().startConfiguration();
			confArrayDefn = new ConfigArrayDefinition( m_NewAdapter, m_JavaRAID );
			m_NewAdapter.startNewArray();
			// Resets the per-array drive counter for the array just opened.
			confArrayDefn.setMaxPhysDrivesInArray( 0 );
		}
		catch ( OperationFailedException oEx )
		{
			return false;
		}
		catch ( InvalidOperationException oEx )
		{
			return false;
		}
		return true;
	}

	protected boolean autoConfiguration( boolean redundancy )
	{
		try 
		{
			m_NewAdapter = m_JavaRAID.getHTMLAdapter().getAdapter().startConfiguration();
			autoConfig = new AutoConfiguration( m_NewAdapter, m_JavaRAID );
			autoConfig.setRedundancyFlag( redundancy );
		}
		catch ( OperationFailedException oEx )
		{
			return false;
		}
		catch ( InvalidOperationException oEx )
		{
			return false;
		}
		// Reached only when starting succeeded, so the display page has its step object before the
		// automatic run in autoConfig.startConfiguration decides the result.
		configLDDisplay = new ConfigLDDisplay( m_JavaRAID, m_NewAdapter );

		return autoConfig.startConfiguration();
	}

	/**
	 * Next, Back and Cancel are handled here. Any other submit string, and Next from the display
	 * page, goes to the live step's own getNextPage; a deviceID not listed there gives null.
	 */
	protected String getNextPage( int deviceID, byte opCode, String submitStr )
	{
		if( submitStr.equals( "Next" ) ) {
			switch( deviceID ) {
			case ConfigurationManager.DEVICE_ID_ARRAY: {
				try 
				{
					// The last array is the one being filled. If it holds any drives the user
					// stays on the array page; if it is empty or the lookup throws, the wizard
					// moves to logical-drive definition. Example: getArrayCount() 2 with array 1
					// holding 3 drives returns ConfArray.jsp.
					if( m_NewAdapter.getArray( (short)(m_NewAdapter.getArrayCount() - 1) ).getPdriveCount() > 0 ) {
						return "ConfArray.jsp";
					}
				}
				catch( Exception ex )	{}

				confArrayDefn = null;
				configLDDefinition = new ConfigLDDefinition( m_JavaRAID, m_NewAdapter );
				return "configLD.jsp";
			}
			case ConfigurationManager.DEVICE_ID_CONFIG_LD: {
				Adapter savedAdapter = m_JavaRAID.getHTMLAdapter().getAdapter();
				// Equal logical-drive counts on this adapter and the saved one mean none has been
				// added yet, so the user stays on configLD.jsp. For example, 1 against 1 stays,
				// while 2 against 1 moves to ConfDisplay.jsp.
				if( m_NewAdapter.getLogicalDriveCount() == savedAdapter.getLogicalDriveCount() ) {
					return "configLD.jsp";
				}
				configLDDefinition = null;
				configLDDisplay = new ConfigLDDisplay( m_JavaRAID, m_NewAdapter );
				return "ConfDisplay.jsp";
			}
			}
		}
		else if( submitStr.equals( "Back" ) ) {
			switch( deviceID ) {
			case ConfigurationManager.DEVICE_ID_ARRAY: {
				confArrayDefn = null;
				return "ConfigFirst.jsp";
			}
			// Going back drops the current step and rebuilds the previous page's step on the same
			// adapter.
			case ConfigurationManager.DEVICE_ID_CONFIG_LD: {
				configLDDefinition = null;
				confArrayDefn = new ConfigArrayDefinition( m_NewAdapter, m_JavaRAID );
				return "ConfArray.jsp";
			}
			case ConfigurationManager.DEVICE_ID_CONFIG_DISPLAY: {
				configLDDisplay = null;
				configLDDefinition = new ConfigLDDefinition( m_JavaRAID, m_NewAdapter );
				return "configLD.jsp";
			}
			}
		}
		else if( submitStr.equals( "Cancel" ) ) {
			// Cancel drops every step object but leaves m_NewAdapter as it is.
			confArrayDefn = null;
			configLDDefinition = null;
			configLDDisplay = null;
			return "config.jsp";
		}

		switch( deviceID ) {
		case ConfigurationManager.DEVICE_ID_ARRAY: 
			return confArrayDefn.getNextPage( opCode, submitStr );
		case ConfigurationManager.DEVICE_ID_CONFIG_LD: 
			return configLDDefinition.getNextPage( opCode, submitStr );
		case ConfigurationManager.DEVICE_ID_CONFIG_DISPLAY: 
			return configLDDisplay.getNextPage( opCode, submitStr );
		default: return null;
		}
	}

	protected boolean areObjectsReadyForPage( int PageNo )
	{
		// Pages 21, 22 and 23 map to the array, logical-drive and display steps; any other page
		// gives false.
		switch( PageNo ) {
		case 21: 
			return (confArrayDefn != null);
		case 22: 
			return (configLDDefinition != null);
		case 23: 
			return (configLDDisplay != null);
		default:
			return false;
		}
	}

	public boolean canUndo()
	{
		// False when no array step is live, for instance after leaving the array page.
		if( confArrayDefn == null ) {
			return false;
		}
		return confArrayDefn.canUndo();
	}
}
