/*
 * Handles the final display step of the configuration. "Accept" sends operation -107 to the
 * adapter and leads to config.jsp. "Back" succeeds without acting, and anything else returns
 * false. Any exception from the adapter is caught by the outer handler and returned as false.
 */
package BelveRex.IDEBelveRex;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;

import java.util.ArrayList;

import unnamed.JavaRAID;

public class IDEConfigLDDisplay implements CommonStrings,DisplayStrings
{
 	private IDEAdapterSystem m_Adapter;
	private JavaRAID m_JavaRAID;
	public IDEConfigLDDisplay(JavaRAID jRaid, IDEAdapterSystem adp)
	{
		m_Adapter = adp;
		m_JavaRAID = jRaid;
	}
	protected String getNextPage(byte opCode, String submitStr)
	{
		if( (submitStr != null) && (submitStr.equals("Accept")))
		{
			return "config.jsp";
		}
		return null;
	}

	public boolean fireOperations(byte opCode, ArrayList param, String submitStr)
	{
		 boolean retValue = false;
		 try
		 {
			 // Normal behavior when user clicks on the Accept button
			 if((submitStr != null) && (submitStr.equals("Accept")))
			 {
 			 	short nId = 0 ;
		 		try
				{
					// If position 0 is missing or not a number, the inner catch ignores it, so the
					// adapter call still runs.
					nId = (short)Integer.parseInt((String)param.get(0));
				}
				catch (Exception e)
				{
				}
            m_Adapter.operation(-107 , null);
				retValue = true;
			 }
			 else if((submitStr != null) && (submitStr.equals("Back")))
				retValue = true;
			 else
				retValue = false;
			return retValue;
		}
		catch(Exception e)
		{
			return false;
		}
	}
}
