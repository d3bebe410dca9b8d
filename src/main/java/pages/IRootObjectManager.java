package pages;

import DalneFen.IRootObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * @brief    	: Can get physical device list
 * 				Can get logical device list
 * 				Can get a reference to an IRootObject
 * 				Can poll the Root Object for any changes
 */
public interface IRootObjectManager {
	/**
	 * Both view builders return a Vector of row Vectors, beginning with the adapter row.
	 */
	public Vector buildListAsPhysicalView();
	public Vector buildListAsLogicalView();
	public IRootObject getRootObject();
	/**
	 * True when something changed since the previous poll.
	 */
	public boolean poll();
	/**
	 * The first element is a Boolean change flag; the progress entries follow it.
	 */
	public ArrayList getArrayListFromHash();
	public ArrayList getLogData(boolean iFlag, boolean eFlag, boolean wFlag, boolean cFlag, boolean dFlag);
	public String getLogData();
	public int deleteLogData();
	public String getPageToRefresh();
	public Hashtable checkBoxList(boolean iFlag, boolean eFlag, boolean wFlag, boolean cFlag, boolean dFlag);
	public String getLogFileDirectory();
	public ArrayList getOptionsList();
	public boolean setOptions(byte[] dataptr);
	public boolean isBackPlaneSupported();
	public String getBackPlaneLog();
	public ArrayList getBackPlaneData();
	public boolean clearBackPlaneLog();
	public String getSenseAlertString();
	public String getBackPlaneLogEx();
	public boolean getStateChanged();
	public void addArrObserver();	
}
