package BelveRex;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

/**
 * Turns user choices into a logical drive on free array space and prepares the RAID level and size
 * choices shown for it.
 */
public class ConfigLDDefinition implements CommonStrings,
      CommonConstants,
      DisplayStrings 
{
	private Adapter m_Adapter;
	private JavaRAID m_JavaRAID;
    
 	/**
     * The constructor.
     */
	public ConfigLDDefinition(JavaRAID jRaid, Adapter adp)
	{
    	m_Adapter = adp;
    	m_JavaRAID = jRaid;
    }
    
    /**
     * Converts the the text input by the user in the Logical Drive policy
     * options part, active in various combination into system constants.
     */
	private byte getPolicy(ArrayList param)
    {
      byte policy;
      // Parameters 2, 3 and 4 index the read, write and cache tables, and the entries are combined
      // with bitwise OR. An index outside a table throws.
      policy= (byte)(CommonStrings.READ_POLICY_VALUE[Integer.parseInt((String)param.get(2))] |    
      				 CommonStrings.WRITE_POLICY_VALUE[Integer.parseInt((String)param.get(3))] |          
                     CommonStrings.CACHE_POLICY_VALUE[Integer.parseInt((String)param.get(4))]);
      return policy; 
    }
 
    /**
     * This function uses the user inputted values to construct a 
     * configured Logical Drive on a paritcular Integer Stripe Size 
     * with a particular Read/Write/Cache policy and on particular RAID Level. 
     * It also decides weather the Logical Drive is to be Spanned across 
     * other free physical drives or not. 
     * It also tests the given parameters for plausible Logical Drive creations.	
	 */
	private boolean addLogicalDrive(ArrayList param)
	{
	  byte RAIDLevel, StripeSz,policies;
	  long LDsize;
	  boolean toSpan;
	  Argument arg;
	  // Parameter layout: 0 RAID level, 1 stripe size, 2 to 4 policy indexes, 5 span index, 6 size
	  // in MB. Parse errors here are not caught.
	  RAIDLevel = Byte.parseByte((String)param.get(0));
	  StripeSz = Byte.parseByte((String)param.get(1));
	  policies = getPolicy(param);
	  // MB is converted to 2048 units per MB, so 100 becomes 204800.
	  LDsize = Long.parseLong((String)param.get(6)) * 2048;
	  toSpan = CommonStrings.SPAN_VALUE[Integer.parseInt((String)param.get(5))];
	  // Count and index are set before the level so that LD 1 lands in slot 0, the slot that is
	  // then tested.
	  arg = new Argument(m_Adapter, 1);
	  arg.setCount((short)1);
	  arg.setCurrent((short)0);
	  arg.setRaidLevelForLD((byte)1, RAIDLevel);	  
	  // The test fills startArray and endArray for slot 0. The size passed on is the user's, not
	  // the size the test returned.
	  if(!testLDCreation(arg, toSpan))
	  {
	    return false;
	  }
	  else
	  {
	    try
        {
            m_Adapter.addLogicalDrive(arg.startArray[0],arg.endArray[0],RAIDLevel,StripeSz,LDsize,policies);
            return true;
        }	  
		catch (Exception e)
		{
			return false;
		}
	  }
	}
				
	public boolean fireOperations(byte opCode, ArrayList param, String submitStr)
	{
	  boolean retValue = false;
	  if(submitStr != null && submitStr.equals("Accept"))
	    retValue = addLogicalDrive(param);
	  else if(submitStr != null && submitStr.equals("Back"))
	  	retValue = true;
	  return retValue;
	}
		
	/**
     * @return Hashtable contains data needed to display the Objects in 
     * Logical Drive definition Page.
     */
	public Hashtable getLDHash()
	{
		Hashtable ldHash=new Hashtable();
	    fillSizeData(ldHash);
	    ldHash.put(KEY_STRIPE_SIZE, STRIPE_SIZE_TEXT);
	    ldHash.put(KEY_READ_POLICY, READ_POLICY_TEXT);
	    ldHash.put(KEY_WRITE_POLICY, WRITE_POLICY_TEXT);
	    ldHash.put(KEY_CACHE_POLICY, CACHE_POLICY_TEXT);
	    ldHash.put(KEY_DEFAULT_STRIPE_SIZE, STRIPE_SIZE_TEXT[5]);
		ldHash.put(KEY_DEFAULT_READ_POLICY, READ_POLICY_TEXT[1]);
	    ldHash.put(KEY_DEFAULT_WRITE_POLICY, WRITE_POLICY_TEXT[1]);
	    ldHash.put(KEY_DEFAULT_CACHE_POLICY, CACHE_POLICY_TEXT[1]);
		return ldHash;
    }
   	/**
     * Method fills in suitable values for the ArrayList   and Boolean spanPossible
     * that needs to be dispayed on the web screen so that the user can get 
     * to take actions for creating the logical drive based on the suitable
     * RAID Level and Size. ArrayList and Boolean spanPossible are filled by using
     * the plausible Logical Drive creation parameters obtained from testLDCreation method.
     *
     * @param hashData is a Hashtable to which the arraylist and the boolean from this
     *   function has to be filled in.
     */
	private void fillSizeData(Hashtable hashData)
    {
	  int[] possibleRAID = null;
	  int index;
	  long oldSize;
	  boolean spanPossible = false;
	  ArrayList arrySize = new ArrayList();
	  Argument arg = new Argument(m_Adapter,1);
        
	  // The unspanned test gives the default RAID level and size for slot 0.
	  if(testLDCreation(arg, false))
	  {
	    arg.setCount((short) 1);
	   

	    arg.setCurrent((short) 0);

	    // Chooses the fallback levels offered after the default. Level 0 has none, level 4 offers
	    // one only on a soft RAID adapter, and level 3 adds level 2 only with RAID 3 support on an
	    // adapter that is not soft RAID.
	    switch(arg.getCurrentRAIDLevel()) 
	    {
	      case 0:
	        possibleRAID = null;
			break;

	      case 1:
	        possibleRAID = new int[1];
	        possibleRAID[0] = 0;
			break;

	      case 2:
	        possibleRAID = new int[1];
	        possibleRAID[0] = 0;
			break;

	      case 4:
	        if(m_JavaRAID.isSoftRAIDAdapter())
	        {
	          possibleRAID = new int[1];
			  possibleRAID[0] = 0;
	        }
			break;

		case 3:
	      	if(m_JavaRAID.raid3SupportEnabled()&&(!m_JavaRAID.isSoftRAIDAdapter()))
			{
			  possibleRAID = new int[2];
			  possibleRAID[0] = 0;
			  possibleRAID[1] = 2;
			}
			else
			{
			  possibleRAID = new int[1];
			  possibleRAID[0] = 0;
			}
			break;

	      default: break;
	    }
            

	    index = 0;

	    do 
	    {
	      // This is the size in MB from the latest unspanned test. A size of 0 ends the list.
	      oldSize = arg.getCurrentSize();
             
	      if(oldSize == 0)
		break;
	     
	      // The spanned test overwrites arg, so the size read below is the spanned size. If this
	      // test fails, spanPossible keeps its earlier value.
	      if(testLDCreation(arg, true))
		spanPossible = arg.startArray[0] != arg.endArray[0];

	      if(spanPossible)
	      {
		arrySize.add(raidLevelAndSize(arg.getCurrentRAIDLevel(), oldSize, arg.getCurrentSize()));
               
	      }
	      else
	      {
		arrySize.add(raidLevelAndSize(arg.getCurrentRAIDLevel(), oldSize));
                
	      }

	      // The next fallback level goes into slot 0, and the loop condition retests it without
	      // spanning to refresh the size. The loop ends when the fallbacks run out or a test
	      // fails.
	      if((possibleRAID != null) && (index < possibleRAID.length))
		arg.setRaidLevelForLD((byte) 1, (byte)possibleRAID[index++]);
	      else
		break;
                    
	    }
	    while(testLDCreation(arg, false));
	  }

	  // Each entry is [RAID level, size in MB], plus the spanned size when spanning was possible.
	  hashData.put(KEY_RAID_LEVEL, arrySize);
	  hashData.put(KEY_SPAN, new Boolean(spanPossible));
	}

    /**
     * This function creates an ArrayList of necessary parameters needed for
     * construction of Logical Drive. 
     *
     * @param raidlevel is the Raidlevel to be set for thr logical Drive. 
     * @param oldSize is the size of the space where the logical Drive 
     * is to be constructed.
     * @param newSize is size of the Logical Drive that can be constructed.
     */
	private ArrayList raidLevelAndSize(byte raidlevel,long oldSize,long newSize)
    {
      ArrayList retArrayList = raidLevelAndSize(raidlevel,oldSize);
      retArrayList.add(new Long(newSize));
      return retArrayList;
    }
    
    /**
     * This function creates an ArrayList of necessary parameters needed for
     * construction of a Logical Drive. 
     *
     * @param raidlevel is the Raidlevel to be set for thr logical Drive. 
     * @param oldSize is the size of the space where the logical Drive is to be constructed.
     */
	private ArrayList raidLevelAndSize(byte raidlevel,long oldSize)
    {
      ArrayList retArrayList=new ArrayList();
      retArrayList.add(new Integer(raidlevel));
      retArrayList.add(new Long(oldSize));
      return retArrayList;
    }
    
    /**
     * This function tests if the Logical Drive paramters passed to 
     * it as a part of Argument arg will result in a creation of
     * valid Logical Drive or not. 
     * If toSpan is set and more free physical drives of similar size 
     * are available then the logical drive can be spanned.
     *
     * @param arg is an Argument class onject which is basically a collection of
     * variables that would help in the construction of 
     * the Logical Drive.
     * @param toSpan is a boolean that dictates if the logical defnition test
     * has to be run on spanned basis or not.
     */
	private boolean testLDCreation(Argument arg, boolean toSpan)
    {
      int numLogicalDrives = 0;
      try
      {
        // Any exception is ignored and leaves the count at 0, so the test reports false.
        numLogicalDrives = m_Adapter.getNewLogicalDriveParams(arg.LDno,
        										                                  arg.startArray,
                                                                                arg.endArray,
                                                                                arg.RAIDLevel,
                                                                                arg.LDsize,
                                                                                toSpan);
      }
      catch(Exception e)
      {
      }
      return numLogicalDrives != 0;
  	}

	protected String getNextPage(byte opCode, String submitStr)
	{
	  if(submitStr != null && submitStr.equals("Accept"))
	    return "ConfLDDef.jsp";
	  else
	    return null;
	}
}
