/*
 * Holds one session's state: the connection to the RAID kernel and the page-side managers built on
 * it. init reads the server name and port from mcc.properties, opens a new MAINRAIDKernel, and
 * rebuilds ServerSelect and the operations manager. scanForAdapter then builds an AdapterCreator
 * for one adapter ID and clears the managers. createRootObject turns the creator's root object
 * into either an HTMLAdapter or an IDE manager with matching operations and configuration
 * managers, then drops the creator. Several queries check the creator first and the root object
 * manager second, so they answer from whichever stage the session has reached.
 */
package unnamed;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;

import BelveRex.ConfigurationManager;
import BelveRex.IDEBelveRex.IDEConfigurationManager;

import DalneFen.Adapter;
import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IRootObject;
import DalneFen.MAINRAIDKernel;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.Random;

import pages.AdapterCreator;
import pages.HTMLAdapter;
import pages.IDERAIDPages.IDEAdapterSystemManager;
import pages.IDERAIDPages.IDERAIDOpManager;
import pages.IFireOperations;
import pages.IRootObjectManager;
import pages.OperationsInterface;
import pages.OperationsManager;
import pages.PageSequenceEnforcer;
import pages.ServerSelect;

/*===========================================================================
   JavaRAID class holds the RAID kernel connection and the page managers
   of one session

   THREAD SAFETY:
   JavaRAID is threadsafe for scanForAdapter() method
/*===========================================================================*/

public class JavaRAID implements CommonConstants,CommonStrings 
{
	private MAINRAIDKernel           m_kernel = null;
	private ServerSelect             m_ServerSelect = null;
	/**
	 * Set by scanForAdapter and cleared by createRootObject; when non-null, a scan is ready that
	 * has not yet been turned into a root object manager.
	 */
	private volatile AdapterCreator       m_AdapterCreator = null; 
	/**
	 * Holds either an HTMLAdapter or an IDEAdapterSystemManager; the two typed getters below
	 * return null when it holds the other kind.
	 */
	private    IRootObjectManager  m_RootObjectManager = null;
	private  PageSequenceEnforcer  m_PageSequenceEnforcer = null;
	private  boolean  m_bObjectError = false;
	private   ConfigurationManager m_ConfigurationManager = null;
	private   IDEConfigurationManager m_IDEConfigurationManager = null;
	private OperationsInterface m_OpManager = null;
	/**
	 * Static and shared by all sessions; each constructor replaces it with a new generator seeded
	 * from the clock.
	 */
	private static Random m_Rand;

	/**
	 * Static, so every session sees the value read by the most recent constructor.
	 */
	private static int m_nOEMID = 0;

/*-------------------------------------------------------------------------*/

		public JavaRAID()
		{
			m_PageSequenceEnforcer  = new PageSequenceEnforcer(this);
			m_Rand = new Random(System.currentTimeMillis());
			setOEM_ID();
		} // JavaRAID()

/*-------------------------------------------------------------------------*/

		public boolean getObjectError()
		{
			return m_bObjectError;
		}

/*-------------------------------------------------------------------------*/

		public void setAdapterKilled()
		{
			// Drops every stage manager but keeps m_kernel and the page enforcer, and raises the
			// object error flag.
			m_ServerSelect = null;
			m_AdapterCreator = null;          
			m_RootObjectManager = null;
			m_ConfigurationManager = null;
			m_IDEConfigurationManager = null;
			m_bObjectError = true;
			m_OpManager = null;
		} // setAdapterKilled()

/*-------------------------------------------------------------------------*/

		public boolean setObjectError(boolean bObjectError)
		{
			return m_bObjectError = bObjectError;
		}

/*-------------------------------------------------------------------------
	
	The following method resets complete object by:
	-resetting m_bObjectError to false
	-reestablishing new AMISocket connection to the RAID server
	
   -------------------------------------------------------------------------*/

		public boolean init()
		{
			// Clears all stage managers; only ServerSelect and the operations manager are rebuilt
			// below, while the rest wait for scanForAdapter and createRootObject.
			m_ServerSelect = null;
			m_AdapterCreator = null;          
			m_RootObjectManager = null;
			m_ConfigurationManager = null;
			m_IDEConfigurationManager = null;
			m_OpManager = null;
			m_bObjectError = false;

			if(m_kernel != null)
			{
				try
				{
					// Failures while closing the old kernel are ignored.
					m_kernel.closeServer();				
				}catch(Exception e)
				{

				}	
			}

			System.gc();

			// bRetval becomes false only if building the kernel throws; the managers below are
			// still rebuilt with whatever m_kernel then holds.
			boolean bRetval = true;
			try
			{
				 //we want to establish a new socket connection to the RAID server
				 
				if(m_kernel!=null)
				{

					m_kernel.closeSocketConnection();
				}

				//server name and port come from the property file
				String confDir = System.getProperty("MCC_HOME");
				String serverName = "localhost";
				int nraidServerPort = 3571;
				String strRaidServerPort = "";
				
				Properties prop = new Properties();
				File confFile = new File( confDir, "mcc.properties");
				
				try{
					prop.load(new FileInputStream(confFile));
				
					serverName =  prop.getProperty( "RAID_SERVER_NAME" );
					strRaidServerPort = prop.getProperty( "RAID_SERVER_PORT" );

					// A missing RAID_SERVER_PORT keeps 3571, while a non-numeric one throws into
					// the catch, which resets the target to localhost and 3571.
					if(strRaidServerPort != null)
					{
						nraidServerPort = Integer.parseInt(strRaidServerPort);
					}
				
				}catch(Exception e)
				{
		
					serverName = "localhost";
					nraidServerPort = 3571;
				}
				
				// getProperty returns null for a missing RAID_SERVER_NAME, so the name falls back
				// to localhost here.
				if(serverName == null)
				{
					serverName = "localhost";
				}
				
				if(strRaidServerPort == null)
				{
					nraidServerPort = 3571;
				}
				m_kernel = new MAINRAIDKernel(serverName,nraidServerPort,"abc");			

			}catch(Exception e)
			{
				bRetval = false;
			}
			

			//reinitialize all the other member objects
			
			m_ServerSelect = new ServerSelect(m_kernel);
			// Rebuilt here; createRootObject later replaces it with the kind that matches the
			// adapter.
			m_OpManager = new OperationsManager(this);		
			
			return bRetval; 

		} // init()

/*-------------------------------------------------------------------------*/

		public PageSequenceEnforcer getPageEnforcer()
		{
			return m_PageSequenceEnforcer;
		}

/*-------------------------------------------------------------------------*/

		public ServerSelect getServerSelect()
		{
			return m_ServerSelect;
		}

/*-------------------------------------------------------------------------*/

		public AdapterCreator getAdapterCreator()
		{
			return m_AdapterCreator;
		}

/*-------------------------------------------------------------------------*/

		public HTMLAdapter getHTMLAdapter()
		{
			return m_RootObjectManager instanceof HTMLAdapter ? (
				(HTMLAdapter)m_RootObjectManager):null; 
		}
		
/*-------------------------------------------------------------------------*/

		public IDEAdapterSystemManager getRootObjectMgr()
		{
			return m_RootObjectManager instanceof IDEAdapterSystemManager ? ((IDEAdapterSystemManager)m_RootObjectManager)
				: null;
		}

/*-------------------------------------------------------------------------*/

		public IRootObjectManager getRootObjectManager()
		{
			return m_RootObjectManager; 
		}

/*-------------------------------------------------------------------------*/

		public MAINRAIDKernel getDalneFen()
		{
			return m_kernel;
		}

/*-------------------------------------------------------------------------*/

		public OperationsInterface getOperationsManager()
		{
			return m_OpManager;
		}

/*-------------------------------------------------------------------------*/
    
		public ConfigurationManager getConfigurationManager()
		{
			return m_ConfigurationManager;
		}

/*-------------------------------------------------------------------------*/
    
		public IDEConfigurationManager getIDEConfigurationManager()
		{
			return m_IDEConfigurationManager;
		}
    
/*-------------------------------------------------------------------------*/

		public  IFireOperations getInterfaceFireOperation(int type)
		{

			// Types 1 to 3, 5 to 10, 15 and 16 all go to the operations manager, type 4 goes to
			// the configuration manager for the adapter kind, and any other type yields null.
			switch (type)
			{
		
			// intentional roll through 
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 15:
			case 16:
				return (IFireOperations)m_OpManager;
			case 4:
				// Both configuration managers are null after scanForAdapter until createRootObject
				// runs, so this can return null.
				if(isIDERaidAdapter() == true)
				{
					return m_IDEConfigurationManager;
				}
				else
				{
					return m_ConfigurationManager;
				}
			default:
				return null;
			}

		} // getInterfaceFireOperation()

/*-------------------------------------------------------------------------*/

		public synchronized void createRootObject()
		{
			// We check for Objectmanager to be null or not.
			// During config OBJECTMANAGER object comes to be null
			if(m_RootObjectManager == null)
			{
				// Needs a prior successful scanForAdapter; if m_AdapterCreator is null here, this
				// call throws a NullPointerException.
				IRootObject rootObject = m_AdapterCreator.getRootObject();

				// An Adapter root gets the HTML manager set; any other root is cast to
				// IDEAdapterSystem and gets the IDE set.
				if(rootObject instanceof Adapter)
				{
					m_RootObjectManager = new HTMLAdapter((Adapter)rootObject,this);

					m_OpManager = new OperationsManager(this);

					if(m_ConfigurationManager == null)
					{
						m_ConfigurationManager = new ConfigurationManager(this);
					}
				}
				else
				{
					m_RootObjectManager = new IDEAdapterSystemManager((IDEAdapterSystem)rootObject,this);

					m_OpManager = new IDERAIDOpManager(this);

					if(m_ConfigurationManager == null)
					{
						m_IDEConfigurationManager = new IDEConfigurationManager(this);
					}
				}

				// after createRootObject () is called, m_AdapterCreator is set to null
				m_AdapterCreator = null;
			
			} // if ( m_RootObjectManager == null )

		} // createRootObject()

/*-------------------------------------------------------------------------*/

		public void setServerIndex(int i)
		{
			// Ignored while m_ServerSelect is null, which is the case before init and after
			// setAdapterKilled.
			if(m_ServerSelect != null)
			{
				m_ServerSelect.setServerIndex(i);
			}

		} // setServerIndex

/*-------------------------------------------------------------------------
		gets the topology of the server and sets it in original order
	
	-------------------------------------------------------------------------*/

		public synchronized boolean scanForAdapter(int id) 
		{
			// A pending scan that createRootObject has not yet consumed is reused: the call
			// returns true without rescanning, whatever id is passed.
			if(m_AdapterCreator != null)return true;
			
			//now scan for the new Adapter ID
			m_AdapterCreator = new AdapterCreator();

			boolean retVal;

			// If the adapter with this id is already loaded, it is rescanned in place through its
			// existing root object; otherwise a new one is built. For example, with ID 0 loaded,
			// id 0 rescans and id 1 creates.
			if(m_RootObjectManager != null && m_RootObjectManager.getRootObject().getID() == id)
			{
				retVal = m_AdapterCreator.scanAdapter(m_kernel,m_RootObjectManager.getRootObject());
			}
			else
			{
				retVal = m_AdapterCreator.createAdapter(m_kernel,id);
			}

			// Dropping the creator on failure lets the next call scan again instead of taking the
			// early return.
			if(!retVal)
			{
				m_AdapterCreator = null;
			}

			// The managers are cleared in either case; on success createRootObject rebuilds them
			// from the new creator.
			m_RootObjectManager = null;
			m_ConfigurationManager = null;
			m_IDEConfigurationManager = null;

			return retVal;

		} // scanForAdapter

/*-------------------------------------------------------------------------*/

		public static long getNextRandom()
		{
			// Needs at least one JavaRAID to have been constructed, because m_Rand is set only in
			// the constructor.
			return m_Rand.nextLong();
		}

/*------------------------------------------------------------------------*/     

		public boolean isIDERaidAdapter()
		{
			// The pending creator is checked first and the loaded manager second, so the answer
			// follows the most recent scan; with neither, the result is false and the kernel is
			// not queried.
			if(m_AdapterCreator != null)
			{
				return m_kernel.isIDERaidAdapter(m_AdapterCreator.getRootObject().getID());

			}
			else if(m_RootObjectManager != null)
			{
				return m_kernel.isIDERaidAdapter(m_RootObjectManager.getRootObject().getID());

			}
			else
			{
				return false;
			}

		} // isIDERaidAdapter

/*------------------------------------------------------------------------*/    
	
	public boolean isIDERaidAdapter(int adpNo)
	{
		// Queries the kernel directly, so m_kernel must already have been created by init.
		return m_kernel.isIDERaidAdapter(adpNo);
	}

/*------------------------------------------------------------------------*/

		public void finalize()
		{
			// Called by the garbage collector before the object is reclaimed; closes the server
			// and then the socket, ignoring failures.
			try
			{
				if(m_kernel!=null)
				{
					m_kernel.closeServer();
					m_kernel.closeSocketConnection();
				}
			}catch(Exception e)
			{
			
			}
		} // finalize()

	/*------------------------------------------------------------------------*/

		public static String encode(String strToEncode)
		{
			String strEncodedString = "";

			try
			{
				// UTF-8 is always supported by the platform, so the empty-string fallback is not
				// reached in practice. For example, "a b&c" encodes to "a+b%26c".
				strEncodedString = URLEncoder.encode(strToEncode, "UTF-8");  
			} 
			catch (UnsupportedEncodingException uee)
			{
			//Do Nothing
			}

			return strEncodedString;
		}

	/*------------------------------------------------------------------------*/

		public static String decode(String strToDecode)
		{
			String strDecodedString = "";

			try
			{
				// Reverses encode, so "a+b%26c" decodes to "a b&c"; a malformed escape such as
				// "%zz" throws IllegalArgumentException, which this catch does not handle.
				strDecodedString = URLDecoder.decode(strToDecode, "UTF-8");  
			} 
			catch (UnsupportedEncodingException uee)
			{
			//Do Nothing
			}

			return strDecodedString;
		}

	/*------------------------------------------------------------------------*/

		public boolean getIfIDEOverSCSI(int adpNo)
		{

			// The branches only check whether an adapter has been scanned or loaded; both ask the
			// kernel about adpNo, not about the current adapter's ID.
			if(m_AdapterCreator != null)
			{
				return m_kernel.getIfIDEOverSCSI(adpNo);

			}
			else if(m_RootObjectManager != null)
			{
				return m_kernel.getIfIDEOverSCSI(adpNo);

			}
			else
			{
				return false;
			}

		}

		public boolean isSoftRAIDAdapter(int adpNo)
		{
			return m_kernel.getIfSoftRAIDAdapter(adpNo);
		}


		public boolean isSoftRAIDAdapter()
		{
			// Same order as isIDERaidAdapter(): the pending creator's ID is used first, then the
			// loaded manager's ID.
			if(m_AdapterCreator != null)
			{
				return m_kernel.getIfSoftRAIDAdapter(m_AdapterCreator.getRootObject().getID() );

			}
			else if(m_RootObjectManager != null)
			{
				return m_kernel.getIfSoftRAIDAdapter(m_RootObjectManager.getRootObject().getID());

			}
			else
			{
				return false;
			}
		}

	/*------------------------------------------------------------------------*/
		// Method returns if the RAID3 support is enabled
		public boolean raid3SupportEnabled()
		{

			// As in getIfIDEOverSCSI, the branches only check the session's stage; the kernel
			// answer does not depend on which adapter is current.
			if(m_AdapterCreator != null)
			{
				return m_kernel.raid3SupportEnabled();

			}
			else if(m_RootObjectManager != null)
			{
				return m_kernel.raid3SupportEnabled();

			}
			else
			{
				return false;
			}

		} // raid3SupportEnabled

/**
 * A missing or unreadable file, or a missing or non-numeric DUMMY_CODE, leaves the ID at 0, since
 * parseInt of null also throws.
 */
private void setOEM_ID()
{
	Properties prop = new Properties();

	String confDir = System.getProperty("MCC_HOME");
	File confFile = new File( confDir, "mcc.properties");
	
	try
	{
		prop.load(new FileInputStream(confFile));
		try
		{
			m_nOEMID = Integer.parseInt(prop.getProperty("DUMMY_CODE") );
		}catch(Exception e)
		{
			m_nOEMID = 0;
		}
	}catch(Exception e)
	{
		m_nOEMID = 0;
	}

}

public static int getOEM_ID()
{
	return m_nOEMID;
}

	 

} // class JavaRAID
