/*
 * Builds arrays on an IDE adapter by adding batches of physical drive ids to the adapter's last
 * array and keeping each batch on a stack for undo. fireOperations dispatches the AddToArray,
 * Accept, Undo and Back buttons. Accept closes the array, opens a new one and empties the stack,
 * so undo never reaches an accepted array. getPDListForConfig and getPDListInArrays build the rows
 * the array page shows, and getNextPage keeps those buttons on that page.
 */
package BelveRex.IDEBelveRex;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.IDERAIDKernel.IDEAdapterSystem;
import DalneFen.IDERAIDKernel.IDENewRAIDArray;
import DalneFen.IDERAIDKernel.IDEPhysicalDrive;
import DalneFen.ObjectNotPresentException;

import java.util.ArrayList;
import java.util.Stack;

import pages.IDERAIDPages.IDEPhysicalDriveManager;

import unnamed.JavaRAID;

/*	This is just a class to make a Redundant array
		of Disks. This class will 
		take care of adding disks to array, playing with
		the undo stack etc.
*/
public class IDEConfigArrayDefinition implements CommonStrings, DisplayStrings
{
	private IDEAdapterSystem m_Adapter;
	private JavaRAID m_JavaRAID;

	/**
	 * Drives added to the array now being built; each batch raises it and each undo lowers it.
	 */
	private int maxPhysDrivesInArray = 0;

	/**
	 * Stack of short[] batches, one per successful add, newest on top.
	 */
	private Stack m_reclaimStack = new Stack();

	private byte status = 0;


	public IDEConfigArrayDefinition( IDEAdapterSystem adp, JavaRAID jRaid )
	{
		m_Adapter = adp;
		m_JavaRAID = jRaid;
	}

	public boolean fireOperations( byte opCode, ArrayList param, String submitStr )
	{
		boolean retValue = false;

		// A null or unlisted submit string returns false; Back does nothing and succeeds.
		if( submitStr != null && submitStr.equals("AddToArray") ) {
			retValue = addToArray( param );
		}
		else if( submitStr != null && submitStr.equals("Accept") ) {
			retValue = onAcceptArray();
		}
		else if( submitStr != null && submitStr.equals("Undo") ) {
			retValue = onUndoLast();
		}
		else if( submitStr != null && submitStr.equals("Back") ) {
			retValue = true;
		}
		return retValue;
	}

	private boolean addToArray( ArrayList param )
	{
		short   numDrives = 0;
		short[] LastDrivesAdded = null;

		/*	A check weather max PD in an array has reached
		*/
		if (maxPhysDrivesInArray == 8) {
			// Adding is refused once exactly eight drives are counted.
			return false;
		}

		// An empty selection succeeds without touching the adapter or the stack.
		if( param.size() == 0 ) {
			return true;
		}

		int numDrivesToAdd;
		// The first parameter is either a String[] of ids from a multiple selection or a single
		// String id; both become a short[] batch, e.g. {"2","3"} gives {2,3}.
		if( !(param.get( 0 ) instanceof String) ) {
			String[] list = (String[])param.get( 0 );
			numDrivesToAdd = list.length;
			LastDrivesAdded = new short[ numDrivesToAdd ];
			for( int i = 0; i < numDrivesToAdd; ++i ) {
				LastDrivesAdded[ i ] = Short.parseShort( list[ i ] );
			}
		}
		else {
			numDrivesToAdd = 1;
			LastDrivesAdded = new short[ 1 ];
			LastDrivesAdded[ 0 ] = Short.parseShort( (String)param.get( 0 ) ); 
		}
		try {
			// Drives always go into the last array, index getArrayCount() - 1. The counter and
			// stack change only after this call succeeds, so the stack matches what was added.
			m_Adapter.addPhysicalDrivesToArray(
			(short)(m_Adapter.getArrayCount() - 1 ),
			LastDrivesAdded );
			maxPhysDrivesInArray += numDrivesToAdd;

			m_reclaimStack.push( LastDrivesAdded );
			return true;
		}
		catch( Exception ex ) {
			return false;
		}
	}

	public boolean onAcceptArray()
	{
		try {
			// A false endNewArray leaves the array open and the stack intact.
			if( !m_Adapter.endNewArray() ) {
				return false;
			}
			m_Adapter.startNewArray();
			m_reclaimStack.removeAllElements();
			return true;
		}
		catch( Exception ex ) {
			return false;
		}
	}

	public boolean onUndoLast()
	{
		try {
			// Nothing to undo returns false.
			if( m_reclaimStack.empty() ) {
					return false;
			}
			// The popped batch is removed from the same last array it was added to, and the
			// counter drops by its length.
			short[] LastDrivesAdded = (short[])m_reclaimStack.pop();

			m_Adapter.delPhysicalDrivesFromArray(
			(short)(m_Adapter.getArrayCount() - 1 ),
			LastDrivesAdded );
			maxPhysDrivesInArray -= LastDrivesAdded.length;
			m_Adapter.startNewArray();
			return true;
		}
		catch( Exception ex ) {
			return false;
		}
	}

	public boolean canUndo()
	{
		return !m_reclaimStack.empty(); // can undo if stack is not empty
	}


	public ArrayList getPDListForConfig( IDEAdapterSystem adp, JavaRAID javaRAID )
	{
		// Returns null when either argument is null.
		if( adp == null || javaRAID == null ) {
			return null;
		}

		ArrayList arrList = new ArrayList();

		IDEPhysicalDriveManager pdManager = new IDEPhysicalDriveManager( javaRAID );

		int numChan 		= 2;
		int nMaxDrive 		= 0;
		nMaxDrive = 2;
		IDEPhysicalDrive pd = null;
		// cycle through all the drives
		for( short j = 0; j < (numChan * nMaxDrive); j++ )	{
			try {
				pd = adp.getPdrive( j );

				// drives whose state is not 0 are listed
				if( pd.getState() != 0 ) {
					// add physical drive
					ArrayList pdInfo = new ArrayList();

					String pdStr;
					// SATA drives are labelled by port and others by id, each followed by its
					// controller number in parentheses.
					if(pd.getIfBelongToSerialATAController())
					{
						pdStr = pdManager.getSATAPdString( pd.getPortFromChannelID() )+
						"("+"Controller"+" "+pd.getControllerID()+")";
					}
					else					
					{
						pdStr = pdManager.getIDEPdString( pd.getID() )+
								"("+"Controller"+" "+pd.getControllerID()+")";
					}
					pdInfo.add( pdStr );
	
					pdInfo.add( new Short( (short)pd.getID() ) );
					arrList.add( pdInfo );
				}
			}
			catch (Exception ex) {}
		}
		return arrList;
	}

	public ArrayList getPDListInArrays()
	{
		// Rows alternate between an array header of [icon, "Array i"] and one [icon, label] row
		// per member drive; the last array gets the array2last icon.
		ArrayList retArrayList = new ArrayList();
		
		IDEPhysicalDriveManager pdManager = new IDEPhysicalDriveManager( m_JavaRAID );
		IDENewRAIDArray array = null;
		IDEPhysicalDrive pd = null;

		short pdCount = (short)-1;			// physical drives in array
		short drvIndex = (short)-1;
		short arrCount = m_Adapter.getArrayCount();

		// list physical drives residing in arrays
		for( short i = 0; i < arrCount; ++i ) {
			try {
				array = m_Adapter.getNewArray( i );
			}
			catch( ObjectNotPresentException ex ) {}

			// add array header
			ArrayList arrList = new ArrayList();

			if( i == (arrCount - 1) ) {
				arrList.add( "images/array2last.gif" );
			}
			else {
				arrList.add( "images/array2.gif" );
			}
			arrList.add( new String( "Array " + i ) );
			retArrayList.add( arrList );

			short sHSPid = (short)-1;
			// sHSPid is fixed at -1, so the list stops right after the header of the first array
			// with no drives.
			if( array.getPdriveCount() == 0 && sHSPid == -1 ) {
				break;
			}

			// add physical drive entries
			pdCount = array.getPdriveCount();
			for( short j = 0; j < pdCount; ++j ) {
				try {
					drvIndex = array.getPdrive( j );
					pd = m_Adapter.getPdrive( drvIndex );
				}
				catch( ObjectNotPresentException e ) {}

				ArrayList tempList = new ArrayList();
				// The icon depends on the drive's position j among pdCount drives.
				tempList.add( new String( pdManager.getPDIconString(
						pd, j, pdCount, true ) ) );

				
				String strLabel;
				if(pd.getIfBelongToSerialATAController())
				{
					strLabel = pdManager.getSATAPDString( pd );
				}
				else
				{
					strLabel = pdManager.getPDString( pd );
				}
				tempList.add( strLabel );

				retArrayList.add( tempList );
			}
		}
		return retArrayList;
	}

	public int getMaxPhysDrivesInArray()
	{
		return maxPhysDrivesInArray;
	}

	public void setMaxPhysDrivesInArray( int numDrives )
	{
		maxPhysDrivesInArray = numDrives;
	}

	protected String getNextPage( byte opCode, String submitStr )
	{
		// AddToArray, Accept and Undo keep the user on IDEConfArray.jsp; anything else returns
		// null.
		if( (submitStr != null && submitStr.equals("Accept")) ||
			(submitStr != null && submitStr.equals("AddToArray")) ||
			(submitStr != null && submitStr.equals("Undo")) ) {
			return "IDEConfArray.jsp";
		}
		return null;
	}

}
