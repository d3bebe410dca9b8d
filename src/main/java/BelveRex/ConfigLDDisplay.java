/*
 * Handles the confirm step of the logical drive screen. On Accept it runs adapter operation 1 on
 * the drive ID taken from the first parameter, and getNextPage then moves on to config.jsp. Back
 * only reports success.
 */
package BelveRex;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;

import java.util.ArrayList;

import unnamed.JavaRAID;

/**
 * This class is used for configuring and displaying some features in a Logical 
 * drive option screen.
 * 
 */
public class ConfigLDDisplay implements CommonStrings,
                                         DisplayStrings
{
	private Adapter m_Adapter;
	private JavaRAID m_JavaRAID;
    /**
     * The constructor.
     */
	public ConfigLDDisplay(JavaRAID jRaid, Adapter adp)
	{
      m_Adapter = adp;
      m_JavaRAID = jRaid;
    }
	protected String getNextPage(byte opCode, String submitStr)
	{
		if(submitStr != null && submitStr.equals("Accept"))
	      return "config.jsp";
	    else
	      return null;
    }
    
	public boolean fireOperations(byte opCode, ArrayList param, String submitStr)
	{
        boolean retValue = false;
        // Any exception raised by the adapter operation makes the method return false.
        try
        {
        	if(submitStr != null && submitStr.equals("Accept"))
	      	{
	      		short nId = 0 ;
	      		
	      		try
	      		{
	      		 	// If the ID fails to parse, nId stays 0 and the operation still runs on ID 0.
	      		 	nId = (short)Integer.parseInt((String)param.get(0));
	      		}
	      		catch(Exception e)
	      		{
	      		}
	      		m_Adapter.operation((byte)1,nId);
			retValue = true;
	      	}
	      	else if(submitStr != null && submitStr.equals("Back"))
	      		retValue = true;
	      	else
	      		retValue = false;
	      	return retValue;
		}
		catch(Exception e)
		{
		}
		return false;
    }
}
