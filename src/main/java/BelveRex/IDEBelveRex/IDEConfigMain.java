/*
 * Holds one IDE configuration session: the adapter returned by startIDEConfiguration and the
 * object for the wizard step now in use. getNextPage moves between steps by clearing the object of
 * the step being left and creating the next one. That lets areObjectsReadyForPage judge page
 * readiness from which fields are non-null, and lets fireOperations forward by deviceID to the
 * current step. startConfiguration or autoConfiguration must succeed first, since every other
 * method uses m_NewAdapter.
 */
package BelveRex.IDEBelveRex;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.InvalidOperationException;
import DalneFen.OperationFailedException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.JavaRAID;

public class IDEConfigMain implements DisplayStrings,CommonConstants,CommonStrings
{
	private JavaRAID m_JavaRAID;
	/**
	 * Stays null until one of the two start methods succeeds. getNextPage compares it with the
	 * adapter system held by the root object manager.
	 */
	private IDEAdapterSystem m_NewAdapter = null;
	private IDEConfigArrayDefinition confArrayDefn = null;
	private IDEConfigLDDefinition configLDDefinition = null;
	private IDEConfigLDDisplay configLDDisplay = null;
	private IDEAutoConfiguration autoConfig = null;
	
	protected IDEConfigMain(JavaRAID jRaid)
	{
		m_JavaRAID = jRaid;
	}
	
	protected ArrayList getPDListForConfig()
	{
		// Needs confArrayDefn, which exists only from startConfiguration, or after going back from
		// the logical-drive step, until the array step is left.
		return confArrayDefn.getPDListForConfig( m_NewAdapter,m_JavaRAID);
	}
	protected ArrayList getPDListInArrays()
	{
		return confArrayDefn.getPDListInArrays();
	}
	protected Vector getLogicalViewVector()
	{
		return m_JavaRAID.getRootObjectMgr().buildListAsLogicalView(m_NewAdapter, null, true);
	}
	
	protected Vector getPhysicalViewVector()
	{
	    return m_JavaRAID.getRootObjectMgr().buildListAsPhysicalView(m_NewAdapter, null, true);
	}

	protected Hashtable getLDHash()
	{
		return configLDDefinition.getLDHash();
	}
	// deviceID: 1 = array, 2 = logical drive, 3 = configuration display
	protected boolean fireOperations(int deviceID,
												byte opCode, 
											   ArrayList param,
											   String submitStr)
	{
		// A known deviceID whose step object is null returns true so navigation can go on. An
		// unknown deviceID returns false.
		boolean retValue = false;
		switch(deviceID)
		{
		case 1:
			if( confArrayDefn != null )
				retValue = confArrayDefn.fireOperations( opCode,param,submitStr);
			else
				retValue = true;
			break;
		case 2:	
			if( configLDDefinition != null)
				retValue = configLDDefinition.fireOperations( opCode,param,submitStr);
			else
				retValue = true;
			break;
		case 3:
			if( configLDDisplay != null)
				retValue = configLDDisplay.fireOperations( opCode,param,submitStr);
			else
				retValue = true;
			break;
		default:
			break;
		}
		return retValue;
	}
	protected boolean startConfiguration()
	{
		 try
		 {
		    // If startIDEConfiguration throws, m_NewAdapter keeps its old value and no array
		    // definition is created. On success, a new array is started and the maximum drive
		    // count is reset to 0 before true is returned.
		    m_NewAdapter = m_JavaRAID.getRootObjectMgr().getAdapterSystem().startIDEConfiguration();
			 confArrayDefn = new IDEConfigArrayDefinition(m_NewAdapter, m_JavaRAID);
			 m_NewAdapter.startNewArray();
			 confArrayDefn.setMaxPhysDrivesInArray(0);
			 return true;
		 }
		 catch( OperationFailedException e ) {return false;}
		 catch( InvalidOperationException e){ return false;}
	}
	protected boolean autoConfiguration(boolean redundancy)
	{
		try
		{
		    m_NewAdapter = m_JavaRAID.getRootObjectMgr().getAdapterSystem().startIDEConfiguration();
			autoConfig = new IDEAutoConfiguration(m_NewAdapter, m_JavaRAID);
			autoConfig.setRedundancyFlag(redundancy);
		}
		 catch( OperationFailedException e ) {return false;}
		 catch( InvalidOperationException e){ return false;}
		// The display step object is created before auto configuration runs, so page 27 reports
		// ready even when autoConfig.startConfiguration returns false.
		configLDDisplay = new IDEConfigLDDisplay(m_JavaRAID, m_NewAdapter);		
		return autoConfig.startConfiguration();
	}

	protected String getNextPage(int deviceID,byte opCode,	String submitStr)
	{
		if( submitStr.equals("Next"))
		{
			switch(deviceID)
			{
			case	1:
					try
					{
						// Looks at the last array: with 3 arrays it checks index 2. If that array
						// has drives, the array page is shown again to define another. If it is
						// empty, or the lookup throws (a count of 0 gives index -1), the step
						// moves on to logical drives.
						if( m_NewAdapter.getArray((short)(m_NewAdapter.getArrayCount() - 1)).getPdriveCount() > 0)
						{
		 					return "IDEConfArray.jsp";
						}
					}
					catch( Exception e ) { }
					confArrayDefn = null; 
					configLDDefinition = new IDEConfigLDDefinition(m_JavaRAID,m_NewAdapter);
					return "IDEconfigLD.jsp";
			case	2:
					IDEAdapterSystem savedAdapter = m_JavaRAID.getRootObjectMgr().getAdapterSystem();

					// The page stays on logical drives while the session's drive count differs
					// from the saved adapter's. Counts of 2 and 2 move on to the display page.
					if (m_NewAdapter.getLogicalDriveCount() != savedAdapter.getLogicalDriveCount())
					{
						return "IDEconfigLD.jsp";
					}
						 
					configLDDefinition = null;
					configLDDisplay = new IDEConfigLDDisplay(m_JavaRAID, m_NewAdapter);
					return "IDEConfDisplay.jsp";
			default:
				break;
			}
		}
		else if( submitStr.equals("Back"))
		{
			switch(deviceID)
			{
				case	1:
					confArrayDefn = null;
					return "IDEconfigFirst.jsp";
				case	2:
					configLDDefinition = null; 
					confArrayDefn = new IDEConfigArrayDefinition(m_NewAdapter, m_JavaRAID);
					return "IDEConfArray.jsp";
				case 3:
					configLDDisplay = null; 
					configLDDefinition = new IDEConfigLDDefinition(m_JavaRAID,m_NewAdapter);
					return "IDEconfigLD.jsp";
				default:
					break;
			}
		}
		else if( submitStr.equals("Cancel"))
		{
			confArrayDefn = null;
			configLDDefinition = null; 
			configLDDisplay = null;
			return "config.jsp";
		}
		// Submit values other than Next, Back and Cancel go to the current step. For example,
		// "Accept" on deviceID 2 returns IDEConfLDDef.jsp.
		switch(deviceID)
		{
		case	1:
				return confArrayDefn.getNextPage(opCode, submitStr);
		case	2:
				return configLDDefinition.getNextPage(opCode, submitStr);
		case 3:
				return configLDDisplay.getNextPage(opCode, submitStr);
		default:
		}
		return null;
	}
	/**
	 * Page 25 needs the array step, 26 the logical-drive step, and 27 the display step. Any other
	 * page number returns false.
	 */
	protected boolean areObjectsReadyForPage(int PageNo)
	{
		boolean retValue = false;
		switch(PageNo)
		{
		case 25 :
			return confArrayDefn != null;
		case 26 :
			return configLDDefinition != null;
		case 27 :
			return configLDDisplay != null;
		default:
			return retValue;
		}
	}

   public boolean canUndo()
   {
      if (confArrayDefn == null)
         return false;

      return confArrayDefn.canUndo();
   }
}
