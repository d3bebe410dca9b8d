/*
 * Drives a step-by-step array-building page. fireOperations routes the submitted button text to
 * one of three actions on the adapter's newest array: add drives, accept the array, or undo the
 * last addition. getNextPage then picks the page shown next. Each addition is pushed as one batch
 * of drive IDs on an undo stack and counted in maxPhysDrivesInArray; accepting ends the array,
 * starts the next one and empties the stack. Two listing methods build display rows, one for free
 * drives and one for the drives of each existing array under a header row.
 */
package BelveRex;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;
import DalneFen.ObjectNotPresentException;
import DalneFen.PhysicalDrive;
import DalneFen.RAIDArray;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

import pages.PhysicalDriveManager;

import unnamed.JavaRAID;

public class ConfigArrayDefinition implements CommonStrings,
                                              DisplayStrings 
{
	private Adapter m_Adapter;
	private JavaRAID m_JavaRAID;
    /**
     * Drives added to the array under construction, raised by each successful add and lowered by
     * each undo; addToArray refuses further adds once this equals the adapter's per-array maximum.
     */
    private int maxPhysDrivesInArray = 0;
    /**
     * Each element is the short[] of drive IDs from one add, so an undo removes exactly that batch
     * and no more.
     */
    private Stack m_reclaimStack = new Stack();
    private byte status = 0;
   	
    /**
     * The constructor.
     */
    public ConfigArrayDefinition(Adapter adp, JavaRAID jRaid)
    {
			m_Adapter = adp;
			m_JavaRAID = jRaid;
    }
    
	public boolean fireOperations(byte opCode, ArrayList param, String submitStr)
	{
	  boolean retValue = false;
	  // Only the four button strings are recognised; Back succeeds without doing anything, and any
	  // other or null string yields false.
	  if(submitStr != null && submitStr.equals("AddToArray"))
	    retValue = addToArray(param);
	  else if(submitStr != null && submitStr.equals("Accept"))
	  	retValue = onAcceptArray();
	  else if(submitStr != null && submitStr.equals("Undo"))
	    retValue = onUndoLast();
	  else if(submitStr != null && submitStr.equals("Back"))
	  	retValue = true;
	  return retValue;
  	}
    
    private boolean addToArray(ArrayList param)
    {
		short numDrives = 0;
		short[] LastDrivesAdded = null;
		if(maxPhysDrivesInArray == m_Adapter.adpCapability.getMaxPDriveInArray())
		{
			return false;
		}
		if(param.size() == 0)
		{
			return true;
		}
		
		int numDrivesToAdd;

		// The first parameter is a String[] when several drives were chosen, or a single String
		// for one drive; each entry is parsed as a drive ID, and a non-numeric one throws
		// NumberFormatException out of the method because parsing happens before the try.
		if(!(param.get(0) instanceof String))
		{
			String[] list  = (String[])param.get(0);
			numDrivesToAdd = list.length;
			LastDrivesAdded = new short[numDrivesToAdd];
			for(int i =0; i<numDrivesToAdd; i++)
			{
				LastDrivesAdded[i] = (Short.parseShort(list[i]));
			}
		}
		else
		{
			numDrivesToAdd = 1;
			LastDrivesAdded = new short[1];
			LastDrivesAdded[0] = (Short.parseShort((String)param.get(0)));
		}
		   
		try
		{
			// The newest array, at index count minus one, is the one being built; the counter and
			// undo stack change only after the adapter accepts the drives.
			m_Adapter.addPhysicalDrivesToArray((short)(m_Adapter.getArrayCount() - 1),LastDrivesAdded);
			maxPhysDrivesInArray+=numDrivesToAdd;
			m_reclaimStack.push(LastDrivesAdded);			
			return true;
		}		    
		catch(Exception e)
		{
		}
			  
        return false;  
	}

	public boolean onAcceptArray()
	{
		try
		{
			if(!m_Adapter.endNewArray())
				return false;
			// Opening the next array right away keeps index count minus one pointing at an array
			// that add and undo can act on, and the cleared stack stops undo from reaching into
			// the accepted array.
			m_Adapter.startNewArray();
			m_reclaimStack.removeAllElements();
				return true;
		}
		catch(Exception e)
		{
		}    
		return false;
	}
			  
	public boolean onUndoLast()
	{
		try
		{	
		  if(m_reclaimStack.empty())
		    return false;
		  
		  short[] LastDrivesAdded = (short[]) m_reclaimStack.pop();
		  // Removes the popped batch from the array being built and subtracts its size, so adding
		  // three drives and then undoing lowers the counter by three.
		  m_Adapter.delPhysicalDrivesFromArray((short)(m_Adapter.getArrayCount() - 1), LastDrivesAdded);
		  maxPhysDrivesInArray -= LastDrivesAdded.length;
		  m_Adapter.startNewArray();
		  return true;
		}
		catch (Exception e)
		{
		}         
	  return false;
	}
			  
	public boolean canUndo()
	{
		return !m_reclaimStack.empty();
	}
			  
		/**
		 * This method is used for getting a list of physical drives on the channels which
		 * are not currently a part of arrays.
		 *
		 * @param adp The adapter for which the free drives is to be configured
		 * @return   ArrayList An arraylist of physical drive objects.
		 */
    public ArrayList getPDListForConfig(Adapter adp, JavaRAID javaRAID)
    {
	 	if(adp != null && javaRAID != null )
	 	{
            ArrayList arrList = new ArrayList(); 
            PhysicalDriveManager pdManager = getPDManager();
            
            int numChan = adp.getChannelCount();
            for(short i = 0; i < numChan; i++)
            {
                int nMaxDrive = 0;
                // Only channels of type 1 are scanned; any other channel keeps nMaxDrive at zero
                // and contributes no rows.
                if(adp.getChannelType(i) == 1)
                {
                    nMaxDrive = adp.adpCapability.getMaxTargInSCSIChannel();
                }
                
                for(short j = 0; j < nMaxDrive; j ++)
                {
                    try
                    {
                        PhysicalDrive pd = adp.getPhysicalDrive(i, j);
                        // State 0 with type 0 is the same free-hard-disk test AutoConfiguration
                        // uses, and an exception for an empty target just skips that slot.
                        if(pd.getState() == 0 &&
                           pd.getType() == 0)
                        {
                            ArrayList pdInfo = new ArrayList();
                            Vector vecPDInfo = pdManager.GetPDInformationVector(pd);
                            int nCount = 0;
                            for(nCount = 0; nCount < vecPDInfo.size(); nCount ++)
                            {
						    	pdInfo.add(vecPDInfo.get(nCount));
                            }
						    // Each row holds the manager's information values followed by the
						    // drive ID as a Short in the last position.
						    pdInfo.add(new Short(pd.getID())); 
                            arrList.add(pdInfo);
					  	}           
				    }
				    catch(Exception e)
				    {
				    }
				}
			}
			return arrList;
	    }
	        
		return null;
	}

   /**
     * This method is used for getting a list of physical drives configured as array.
     *
     * @return   ArrayList A list of physical drive objects.
     */
    public ArrayList getPDListInArrays()
    {
        ArrayList retArrayList = new ArrayList();
        PhysicalDriveManager pdManager = getPDManager();
        
        RAIDArray array = null;
        PhysicalDrive pd = null;
        
        short pdCount = -1; 
        short drvIndex = -1;
        short arrCount = m_Adapter.getArrayCount();
				
        for(short i = 0; i < arrCount; i ++)
        {
            try
            {	
                array = m_Adapter.getArray(i);      
            }
            catch (ObjectNotPresentException e)
            {
            }      
            ArrayList arrList = new ArrayList();
            // The last array gets a distinct icon, and the header row is added before the array's
            // drives are checked.
            if(i == (arrCount - 1)) arrList.add("images/array2last.gif");
            else arrList.add("images/array2.gif");
            arrList.add(new String("Array ".concat(String.valueOf(i))));
            retArrayList.add(arrList);
        
        	short sHSPid = -1 ;        
	        // sHSPid is always -1 here, so listing stops at the first array with no drives, after
	        // that array's header row has been added.
	        if(array.getPdriveCount() == 0 && sHSPid == -1 ) break;

	        pdCount = array.getPdriveCount();
    	    for(short j = 0; j < pdCount; j++) 
        	{
	            try 
    	        { 
        	        drvIndex = array.getPdrive(j); 
            	    // The array stores physical IDs; the adapter maps each one to a channel and
            	    // target to fetch the drive.
            	    pd = m_Adapter.getPhysicalDrive(m_Adapter.getChannelFromPhysId(drvIndex), m_Adapter.getTargetFromPhysId(drvIndex));
	            } 
    	        catch (ObjectNotPresentException e)     
        	    {}
            
	            ArrayList tempList = new ArrayList();
    	                        	
            	tempList.add(String.valueOf(new StringBuffer("images/").append(pdManager.getPDIconAsString(pd, j, pdCount, array))));
            	
	        	// Every OEM ID yields the same row: the icon path chosen from the drive's position
	        	// j among pdCount, followed by the information values.
	        	switch(JavaRAID.getOEM_ID())
    	        {
            		case 0:
            		default:
						Vector vecPDInfo = pdManager.GetPDInformationVector(pd);
					    int nCount = 0;
					    for(nCount = 0; nCount < vecPDInfo.size(); nCount ++)
					    {
							tempList.add(vecPDInfo.get(nCount));
					    }
                	    break;
                	    
            		case 1:
						vecPDInfo = pdManager.GetPDInformationVector(pd);

					    for(nCount = 0; nCount < vecPDInfo.size(); nCount ++)
					    {
							tempList.add(vecPDInfo.get(nCount));
					    }
                	    break;
	            }
    	        retArrayList.add(tempList);
        	}
        }
        return retArrayList;
    }

    public int getMaxPhysDrivesInArray() 
    {
        return maxPhysDrivesInArray;
    }
        
    public void setMaxPhysDrivesInArray(int numDrives) 
    {
        maxPhysDrivesInArray = numDrives;
    }
  
	protected String getNextPage(byte opCode, String submitStr)
	{
		// Add, accept and undo all return to the same array page; Back and any other string give
		// null.
		if((submitStr!=null && submitStr.equals("Accept"))||
		    (submitStr!=null && submitStr.equals("AddToArray"))||
		   (submitStr!=null && submitStr.equals("Undo")))
		   	return "ConfArray.jsp";

		return null;
	}
    
	PhysicalDriveManager getPDManager()
	{
		// A new manager is built on each call.
		return new PhysicalDriveManager(m_JavaRAID);
	}
}
