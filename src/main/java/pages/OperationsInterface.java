/*
 * Declares what a page layer calls on one operations object. It covers listing allowed operations
 * and menus, running an operation and choosing the next page. It also covers reading property,
 * migration, configuration, G-list and firmware-download data. OperationsManager implements it and
 * returns null for several of these queries.
 */
package pages;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public interface OperationsInterface
{
	public Vector getAllowedOpList(int deviceType,int deviceID,String requestURLStr);
	public String getNextPage (int opType,int deviceType,byte devOper, String requestURLStr, ArrayList requestParams );
	public int fireOperations ( int deviceID,int deviceType,byte deviceOper , ArrayList requestParams,String requestURLStr);
	public Hashtable getPropertyHash ( int pagetype );
	public ArrayList getMenuList ( int menuType,int menuId,String requestURLStr );
	public Hashtable getMigrationHash ( int LDID );
	public Properties getConfigHash();
	public FirmwareDownload getFirmwareDownload( );
	public String getErrorsString( );
	public void removeProgArrayList( Hashtable userHash);
	public boolean isChangePolicyAllowed(int nLogicalDriveID);
	public String getConnectionString();
	public Vector getLDList(byte Oper);
	public Hashtable getGListHash();
	public Hashtable getRAIDMigrationOptions( int nControllerID );
}
