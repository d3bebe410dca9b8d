/*
 * Builds the logical-drive step of an IDE RAID configuration. getLDHash gathers what the page
 * offers: each reachable RAID level with its size, a span flag, and stripe-size and policy texts
 * with their defaults. fireOperations turns a submitted list of strings into an addLogicalDrive
 * call on the adapter. Positions in that list are fixed: 0 RAID level, 1 stripe size, 2 to 4 read,
 * write and cache policy indexes, 5 span index, 6 size. Both paths build an IDEArgument on the
 * adapter for slot 1 before reading its arrays, levels or sizes.
 */
package BelveRex.IDEBelveRex;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.JavaRAID;

public class IDEConfigLDDefinition implements CommonStrings, CommonConstants,DisplayStrings
{
	private IDEAdapterSystem m_Adapter;
	private JavaRAID m_JavaRAID;
	public IDEConfigLDDefinition( JavaRAID jRaid, 
										IDEAdapterSystem adp )
	{
		 m_Adapter = adp;
		 m_JavaRAID  = jRaid;
	}

	private byte getPolicy( ArrayList param)
	{
		 // Each index selects a value from its own lookup table, and the three values are OR-ed
		 // into one byte. A non-numeric string throws NumberFormatException, and an index past the
		 // end of a table throws ArrayIndexOutOfBoundsException.
		 byte policies = (byte) ( READ_POLICY_VALUE[Integer.parseInt((String)param.get(2))]
							|WRITE_POLICY_VALUE[Integer.parseInt((String)param.get(3))]
							|CACHE_POLICY_VALUE[Integer.parseInt((String)param.get(4))]);  
		 return policies;
	}
	private boolean addLogicalDrive(ArrayList param)
	{
      byte RAIDLevel = Byte.parseByte( (String)param.get(0));
		byte StripeSz = Byte.parseByte((String)param.get(1));
		byte policies = getPolicy(param);
		// The size string is scaled by 2048 before it reaches the adapter; for example "10"
		// becomes 20480.
		long LDsize = Long.parseLong((String)param.get(6)) * 2048;
		boolean toSpan = SPAN_VALUE[Integer.parseInt((String)param.get(5))];
		IDEArgument arg = new IDEArgument(m_Adapter, 1);
		arg.setCount((short)1);
		arg.setCurrent((short)0);
		// The requested level is set on the argument before startArray and endArray are read
		// below.
		arg.setRaidLevelForLD((byte)1, RAIDLevel);
		if( ! testLDCreation())
			return false;

		try
		{
		 	// Any exception from the adapter is caught below, so the caller only ever sees false
		 	// on failure.
		 	m_Adapter.addLogicalDrive( arg.startArray[0],
												 arg.endArray[0],
												 RAIDLevel,
												 StripeSz, 
												 LDsize,
												 policies);
			return true;
		}
		catch (Exception e) { }
		return false;
	}
	/**
	 * "Accept" creates the drive and returns whether that worked. "Back" returns true without
	 * touching the adapter. A null or any other value returns false.
	 */
	public boolean fireOperations(byte opCode, ArrayList param, String submitStr)
	{
		 boolean retValue = false;
		 if((submitStr != null) && (submitStr.equals("Accept")))
		 {
			 retValue = addLogicalDrive( param );
		 }
		 else if((submitStr != null) && (submitStr.equals("Back")))
		 {
			retValue = true;
		 }
		return retValue;
	}

	public Hashtable getLDHash()
	{
		Hashtable ldHash = new Hashtable();
		fillSizeData(ldHash);
		ldHash.put(CommonConstants.KEY_STRIPE_SIZE,DisplayStrings.STRIPE_SIZE_TEXT);
		ldHash.put(CommonConstants.KEY_READ_POLICY,DisplayStrings.READ_POLICY_TEXT);
		ldHash.put(CommonConstants.KEY_WRITE_POLICY,DisplayStrings.WRITE_POLICY_TEXT);
		ldHash.put(CommonConstants.KEY_CACHE_POLICY,DisplayStrings.CACHE_POLICY_TEXT);
		// The defaults are fixed entries of the text tables: index 5 for stripe size and index 1
		// for each policy.
		ldHash.put(CommonConstants.KEY_DEFAULT_STRIPE_SIZE,DisplayStrings.STRIPE_SIZE_TEXT[5]);
		ldHash.put(CommonConstants.KEY_DEFAULT_READ_POLICY,DisplayStrings.READ_POLICY_TEXT[1]);
		ldHash.put(CommonConstants.KEY_DEFAULT_WRITE_POLICY,DisplayStrings.WRITE_POLICY_TEXT[1]);
		ldHash.put(CommonConstants.KEY_DEFAULT_CACHE_POLICY,DisplayStrings.CACHE_POLICY_TEXT[1]);
		return ldHash;
	}
	/**
	 * Fills KEY_RAID_LEVEL with one list per level tried, each holding the level and its size,
	 * plus a third size when spanning. KEY_SPAN holds whether the argument's start and end arrays
	 * differ.
	 */
	private void fillSizeData(Hashtable hashData)
	{
		int []possibleRAID  = null;
		boolean spanPossible = false;
		ArrayList arrySize = new ArrayList();
		
		IDEArgument arg = new IDEArgument(m_Adapter, 1);
		if( testLDCreation())
		{
			arg.setCount((short)1);
			arg.setCurrent((short)0);
			// RAID levels the current one may be changed to
			switch (arg.getCurrentRAIDLevel())
			{
				 case 0:
						possibleRAID  = null;
						break;
				 case 1:
						possibleRAID  = new int[1];
						possibleRAID[0] = 0;
						break;
				 case 2:
						possibleRAID  = new int[1];
						possibleRAID[0] = 0;
						break;
				 case 3:
						if (m_JavaRAID.raid3SupportEnabled())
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
			}
			int index = 0;
			do
			{
				long oldSize = arg.getCurrentSize();
				// A zero size ends the list early, so a level with no space is never recorded.
				// Because testLDCreation always returns true, this break and the one below are the
				// only ways out of the loop.
				if(oldSize == 0)
						break;
				if(testLDCreation()) {
                	spanPossible = (arg.startArray[0] != arg.endArray[0]);
				}
				if(spanPossible)
					arrySize.add(raidLevelAndSize(arg.getCurrentRAIDLevel() , oldSize, arg.getCurrentSize()));
				else
					arrySize.add(raidLevelAndSize(arg.getCurrentRAIDLevel() , oldSize));
				if( (possibleRAID  == null) || (index >= possibleRAID.length))
						break;
				arg.setRaidLevelForLD((byte)1 ,
																	 (byte) possibleRAID[index++]);
			}
			while (testLDCreation());
		}
		hashData.put(CommonConstants.KEY_RAID_LEVEL,arrySize);
		hashData.put(CommonConstants.KEY_SPAN, new Boolean(spanPossible));
	}
	/**
	 * Produces [level, oldSize, newSize] by appending to the two-element list built by the
	 * overload below.
	 */
	private ArrayList raidLevelAndSize(byte raidlevel, long oldSize, long newSize)
	{
		ArrayList retArrayList = raidLevelAndSize(raidlevel , oldSize);
		retArrayList.add(new Long(newSize));
		return retArrayList;
	}
	private ArrayList raidLevelAndSize(byte raidlevel, long oldSize)
	{
		ArrayList retArrayList = new ArrayList();
		retArrayList.add(new Integer(raidlevel));
		retArrayList.add(new Long(oldSize));
		return retArrayList;
	}
 	/**
 	 * Returns true unconditionally, so every guard that calls it passes.
 	 */
 	private boolean testLDCreation()
	{
		return true;
	}
	protected String getNextPage(byte opCode, String submitStr) 
	{
		if( (submitStr != null) && (submitStr.equals("Accept")))
		{
			return "IDEConfLDDef.jsp";
		}
		return null;
	}
}
