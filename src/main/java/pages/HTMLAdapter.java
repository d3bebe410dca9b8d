package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import DalneFen.Adapter;
import DalneFen.IRootObject;
import DalneFen.LogicalDrive;
import DalneFen.NotifyObject;
import DalneFen.ObjectNotPresentException;
import DalneFen.OperationFailedException;
import DalneFen.PhysicalDrive;
import DalneFen.RAIDArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import unnamed.JavaRAID;

/**
 * This class functions as a facade to provide interface and structures required by Front-end
 * pages(JSP's) to display information get and set informations to/from back-end 
 * ( i.e. Kernel)
 * Implements following interfaces which makes it suitable for holding references to kernel objects
 * Observer, DisplayStrings, CommonStrings, CommonConstants, IRootObjectManager
 * 
 */
public class HTMLAdapter implements Observer, DisplayStrings, CommonStrings, CommonConstants, IRootObjectManager {
    
    /**
     * Bit flags: ALL_PROGRESS is PHY_PROGRESS | LD_PROGRESS (0x01 | 0x02 = 0x03).
     */
    public static final int PHY_PROGRESS = 0x01;
    public static final int LD_PROGRESS = 0x02;
    public static final int ALL_PROGRESS = 0x03;
    
    /**
     * Holds the list returned by the previous getArrayListFromHash call. It is null until the
     * first call, so the first call always reports a change.
     */
    private ArrayList savedProgList = null;
    
    /* max number of retries for polling on an adapter */
    final private int MAX_POLL_FAILURE_ALLOWED = 5;
    
    /**
     * Constructor for the HTMLAdapter class
     * @param adapter An adapter which is wrapped by this object
     * @param jRaid   Pointer to JavaRaid class which maintains the global structures
     */
    public HTMLAdapter(Adapter adapter, JavaRAID jRaid) {
        m_JavaRAID = jRaid;
        
        m_Adapter = adapter;
        // The adapter keeps this reference, so kernel change notifications arrive in update().
        m_Adapter.addObserver(this);
        // now create enclosure manager also
        this.enclManager = new EnclosureManager(adapter, jRaid);
    }
    
    /**
     * Function which gives a handle of the kernel object.
     * @return The wrapped adapter as root object
     */
    public IRootObject getRootObject() {
        return m_Adapter;
    }
    
    /** 
     * Called when notification of change is received from the Raid Kernel
     * @param obd   The object in Kernel which send change notification (and implements observable)
     * @param arg   Additional information required for the change in the form of enumerated object
     * 			    The enumeration is used by handleLDNotification or handlePDNotification function
     */
    public void update(Observable obd, Object arg) {
        
        final long KEY = 0;
        // arg must be a NotifyObject. Any other type makes this cast throw before either manager
        // is called.
        NotifyObject nObj = (NotifyObject)arg;
        
        // following checks are made to determine if the change is to a 
        // LD or PD this help to call appropriate function form
        // the corresponding Managers (LogicalDriveManager or PhysicalDriveManager)
        if (obd instanceof PhysicalDrive)
            this.getPDManager().handlePDNotification((PhysicalDrive)obd, nObj, this.progHash);
        else if (obd instanceof LogicalDrive) {
            LogicalDriveManager ldManager = new LogicalDriveManager(m_JavaRAID);
            // Both branches hand over progHash, so progress entries end up in the table read by
            // getArrayListFromHash.
            LogicalDriveManager.handleLDNotification((LogicalDrive)obd, nObj,this.progHash);
        }
        
        // Notify code 32 still reaches the managers above but does not mark the adapter changed.
        // On its own it never makes poll() return true.
        if (nObj.getNotifyCode() != 32) {
            m_bChanged = true;
        }
        
    }
    
    /** 
     * This function is called to get an adapter from the Adapter object
     * @return The instance of the adapter 
     */
    public Adapter getAdapter() {
        return m_Adapter;
    }
    
    /** 
     * Function used to poll on the adapter for any change.
     * Consecutive failures are counted; after too many the adapter is reported as killed.
     * @return true means something has changed
     */
    public synchronized boolean poll() {
        boolean stateChanged = false;
        // call the kernel function
        try {
            // Reaching the next line means the poll succeeded, so the consecutive-failure count
            // starts over.
            m_Adapter.operation((byte)10, (short)0);
            // reset retry count
            m_RetryCount = 0;
        } catch(OperationFailedException e) {
            // Only codes 7 and 23 count as poll failures. Codes 17, 18 and 20 set the alert
            // returned by getSenseAlertString and leave the failure count unchanged. Every other
            // code is ignored.
            switch (e.GetErrorCode()) {
                case 7: // fall through
                case 23: {
                    // increment retry count
                    m_RetryCount++;
                    // if number of retries allowed is reached then notify
                    // to the kernel that this particular adapter has been
                    // killed
                    if (m_RetryCount > MAX_POLL_FAILURE_ALLOWED) {
                        // The test is strictly greater, so with a limit of 5 the adapter is
                        // reported killed on the sixth consecutive failure (count 6 > 5). It is
                        // reported again on every further failure until a successful poll resets
                        // the count.
                        m_JavaRAID.setAdapterKilled();
                    }
                }
                break;


                case 17:
                    this.m_SenseAlertStr = "Enclosure Condition Changed. Go to Enclosure View for details.";        
                    break;



                case 18:
                    SenseDataManager senseManager = new SenseDataManager(m_JavaRAID);
                    // Only the first string filled in becomes the alert. If GetSenseDataString
                    // returns false, the previous alert stays.
                    byte numAry = (byte)m_Adapter.adpCapability.getMaxSenseDataCount();
                    String[] aryResourceID = new String[numAry];
                    
                    if (senseManager.GetSenseDataString(aryResourceID, numAry) == true)
                        this.m_SenseAlertStr = (aryResourceID[0]);
                    break;

                case 20:
                    this.m_SenseAlertStr = ("Battery Status Changed. See Log file for details.");
                    break;

                default:
                    break;


            }
        } catch (Exception e) {
            // any other exception is not handled
        }
        // m_bChanged is set by update(). Reading and clearing it here means a batch of
        // notifications makes exactly one poll return true; this also runs when the kernel call
        // threw.
        if (m_bChanged) {
            m_bChanged = false;
            stateChanged = true;
        }
        return stateChanged;
    }
    
    /**
     * This is the big function which creates a list of objects as per the Physical view
     * This function make use of the functionality provided by PhysicalDriveManager
     * If the fromConfig is true, then it indicates that this function has been called 
     * for displayView in Configuration wizard, then operationLink is not 
     * displayed.
     * @param adp                Adapter whose physical view should be constructed
     * @param adpHtmlAdapter	 HTML Adapter 
     * @param fromConfig        This boolean if set to true indicates that the call is made
     * 								from within the configuration wizard.
     * @return The compleated Array of device data as Physical view
     */
    public synchronized Vector buildListAsPhysicalView(Adapter adp, HTMLAdapter adpHtmlAdapter, boolean fromConfig) {
        // Each call builds a new list. The adapter row comes first, then each channel row followed
        // by one row per present drive. A row is a Vector of icon path, label or drive
        // information, and the operations link unless fromConfig is set.
        m_CurrentPdViewList = new Vector(10, 5);
        PhysicalDriveManager pdManager = this.getPDManager();
        
        switch(JavaRAID.getOEM_ID()) {
            case 1:
            	new LogicalDriveManagerIntel(m_JavaRAID);
            	break;
            default:
            	new LogicalDriveManager(m_JavaRAID);
        }
        
        Vector tempVec = new Vector(3, 1);
        tempVec.add(new String("images/adp.gif"));
        
        String adpStr = new String("Adapter ");
        tempVec.add(adpStr +  " " + this.getAdapter().getID());
        
        // The configuration wizard shows the tree without operation links.
        if ( !fromConfig )
            tempVec.add(AdapterManager.GetOperationsLinkForMenu(this.getAdapter().getID()));

        m_CurrentPdViewList.add(tempVec);
        int numChan = adp.getChannelCount();
        for (short i = 0; i < numChan; i++) {
            tempVec = new Vector(2, 1);
            // Only the last channel gets channel2last.gif. With no channels, no channel rows are
            // added at all.
            if (i == (numChan - 1))
                tempVec.add(new String("images/channel2last.gif"));
            else
                tempVec.add(new String("images/channel2.gif"));
            tempVec.add(new String("Channel " + String.valueOf(i)));
            
            m_CurrentPdViewList.add(tempVec);
            int nMaxDrive = 0;
            // Only channels of type 1 are scanned for targets. Any other channel still gets its
            // row, but nMaxDrive stays 0, so no drive rows follow it.
            if (adp.getChannelType(i) == 1)
                nMaxDrive = adp.adpCapability.getMaxTargInSCSIChannel();
            for (short j = 0; j < nMaxDrive; j++) {
                try {
                    PhysicalDrive pd = adp.getPhysicalDrive(i, j);
                    // deleteObservers clears every observer of the drive, so repeated rebuilds
                    // leave exactly one. Nothing is re-registered when adpHtmlAdapter is null; the
                    // observer added is this object, not adpHtmlAdapter.
                    if (adpHtmlAdapter != null) {
                        pd.deleteObservers();
                        pd.addObserver(this);
                    }
                    tempVec = new Vector(3, 1);
                    
                    tempVec.add(new String("images/" + pdManager.getPDIconAsString(pd, i, j)));
                    
                    // All three branches append the same GetPDInformationVector entries, so the
                    // OEM check does not change the row.
                    if(fromConfig == true)
                    { 
                        if (JavaRAID.getOEM_ID() == 1) {
                            Vector vecPDInfo = pdManager.GetPDInformationVector(pd);
                            
                            for(int nCount=0; nCount < vecPDInfo.size(); nCount++)
                                tempVec.add(vecPDInfo.get(nCount));
                        }
                        else {
                            Vector vecPDInfo = pdManager.GetPDInformationVector(pd);
                            
                            for(int nCount=0; nCount < vecPDInfo.size(); nCount++)
                                tempVec.add(vecPDInfo.get(nCount));
                        }
                    }
                    else {
                        Vector vecPDInfo = pdManager.GetPDInformationVector(pd);
                        
                        for(int nCount=0; nCount < vecPDInfo.size(); nCount++)
                            tempVec.add(vecPDInfo.get(nCount));
                    }
                    
                    if ( !fromConfig )
                        tempVec.add(pdManager.GetOperationsLinkForMenu(pd));
                    
                    // The row is added last, so a drive that throws part-way leaves no partial row
                    // in the list.
                    m_CurrentPdViewList.add(tempVec);
                }
                catch (ObjectNotPresentException eObj) {
                    // no drive at this target; it may be a processor instead
                    if( eObj.GetErrorCode() == 7) {
                        try {
                            // A processor found at this target is only registered for
                            // notifications; it gets no row in the view.
                            PhysicalDrive procObj = adp.getProcessor(i, j);
                            if (null != adpHtmlAdapter) {
                                procObj.deleteObservers();
                                procObj.addObserver(this);
                            }
                        }
                        catch (Exception e) { // any other exception is not handled
                        } // Exception as e
                    } // if()
                    
                } // catch (ObjectNotPresentException)
                catch (Exception e) {
                }
            } // for (short j = 0; j < nMaxDrive; j++)
        } // for(short i = 0; i < numChan; i++)
        
        /*
         * Register as observer of the processors on every channel
         */
        int nNoOfProcessor = 0; 
        // This pass registers processors by index 0 to count-1 on every channel, whatever the
        // channel type. Processors on channels the target scan skipped therefore also report
        // changes.
        for (short nChannel = 0; nChannel < numChan; nChannel++) {
            nNoOfProcessor = adp.getNoOfProcessorOnChannel(nChannel);
            for(short nCount = 0; nCount < nNoOfProcessor; nCount++) {
                try {
                    PhysicalDrive procObj = adp.getProcessor(nChannel, nCount);
                    if (null != adpHtmlAdapter) {
                        procObj.deleteObservers();
                        procObj.addObserver(this);
                    }
                }
                catch (Exception e) {
                } // Exception
                
            } // for(short nCount = 0; nCount < nNoOfProcessor; nCount++)
            
        } // for(short nChannel = 0; nChannel < numChan; nChannel++)
        
        return m_CurrentPdViewList;
    }
    
    /**
     * This is the big function which creates a list of objects as per the Physical view
     * This function make use of the functionality provided by PhysicalDriveManager
     * @return The completed Array of device data as Physical view
     */
    public synchronized Vector buildListAsPhysicalView() {
        // Observers are re-registered only when JavaRAID returns a non-null HTMLAdapter.
        Vector vecPhysicalView = buildListAsPhysicalView(m_Adapter, m_JavaRAID.getHTMLAdapter(), false);
        return vecPhysicalView;
    }
    
    /*
     * This is the big function which creates a list of objects as per the Logical View
     * This function make use of the functionality provided by  LogicalDriveManager and
     * PhysicalDriveManager to get information about Logical and Physical Devices.
     * If the fromConfig is true, then it indicates that this function has been called 
     * for displayView in Configuration wizard, then operationLink is not 
     * displayed.
     * @param adp				: 	Adapter
     * @param adpHtmlAdapter	: 	HTML Adapter
     * @param fromConfig		:	fromConfig if set to true indicates that the call is made
     *								from within the configuration wizard.
     */
    public synchronized Vector buildListAsLogicalView(Adapter adp, HTMLAdapter adpHtmlAdapter, boolean fromConfig) {
        m_CurrentLdViewList = new Vector(10, 5);
        PhysicalDriveManager pdManager = null;
        LogicalDriveManager ldManager = null;
        
        pdManager = this.getPDManager();
        switch(JavaRAID.getOEM_ID()) {
            case 0:
            	ldManager = new LogicalDriveManager(m_JavaRAID);
            	break;
            case 1:
            	ldManager = new LogicalDriveManagerIntel(m_JavaRAID);
            	break;
            default:
        }
        
        /* the logical view */
        Vector tempVec = new Vector(3, 1);
        tempVec.add(new String("images/adp.gif"));
        
        String adpStr = new String("Adapter ");
        tempVec.add(adpStr +  " " + this.getAdapter().getID());
        
        if ( !fromConfig )
            tempVec.add(AdapterManager.GetOperationsLinkForMenu(this.getAdapter().getID()));

        m_CurrentLdViewList.add(tempVec);
        int numLd = adp.getLogicalDriveCount(); 
        // Each logical drive row is followed by rows for its member physical drives. An exception
        // anywhere is swallowed: rows already added for that drive stay, the rest are dropped, and
        // the loop moves on to the next drive.
        for (short j = 0; j < numLd; j++) {
            try {
                LogicalDrive ld = adp.getLogicalDrive(j);
                if (null != adpHtmlAdapter) {
                    ld.deleteObservers();
                    ld.addObserver(this);
                }
                tempVec = new Vector(2,1);
                
                tempVec.add("images/" + ldManager.getLDIconAsString(ld, numLd));
                tempVec.add(ldManager.GetLDString(ld, fromConfig));
                
                if ( !fromConfig )  
                    tempVec.add(LogicalDriveManager.GetOperationsLinkForMenu(ld));
                
                // The state image is appended only when non-empty, so rows of the same kind can
                // differ in length.
                String strImageForState = new String(ld.getOperationStateImage());
                if (strImageForState.length() != 0) {
                    tempVec.add(strImageForState);
                }
                
                m_CurrentLdViewList.add(tempVec);

                // ld.parent() gives the first RAIDArray of the span, and next() walks the
                // following ones, at most getSpanDepth() of them. With span depth 2, only the
                // first two arrays are listed even if next() would return more.
                RAIDArray raidArray = (RAIDArray)ld.parent();

                int arrayCount = 0;
                PhysicalDrive pD;
                while (null != raidArray) {
                    if (arrayCount >= ld.getSpanDepth()){
                        break;
                    }
                    // Each array is entered at its drive 0, whose physical ID is split into
                    // channel and target. nextInArray then yields the remaining members until it
                    // returns null.
                    pD = adp.getPhysicalDrive(adp.getChannelFromPhysId(raidArray.getPdrive((short)0)),adp.getTargetFromPhysId(raidArray.getPdrive((short)0)));

                    while (null != pD) {
                        tempVec = new Vector(3,1);

                        // The icon depends on the logical drive and the span index, so the same
                        // drive may show differently under different logical drives.
                        tempVec.add(new String("images/" + pdManager.getPDIconAsString(pD, ld, arrayCount, adp)));

                        if(fromConfig == true) {
                            if (JavaRAID.getOEM_ID() == 1) {
                                Vector vecPDInfo = pdManager.GetPDInformationVector(pD);

                                for(int nCount=0; nCount < vecPDInfo.size(); nCount++)
                                    tempVec.add(vecPDInfo.get(nCount));
                            }
                            else {
                                Vector vecPDInfo = pdManager.GetPDInformationVector(pD);

                                for(int nCount=0; nCount < vecPDInfo.size(); nCount++)
                                    tempVec.add(vecPDInfo.get(nCount));
                            }
                        }
                        else {
                            Vector vecPDInfo = pdManager.GetPDInformationVector(pD);

                            for(int nCount=0; nCount < vecPDInfo.size(); nCount++)
                                tempVec.add(vecPDInfo.get(nCount));
                        }

                        if ( !fromConfig ) 
                            tempVec.add(pdManager.GetOperationsLinkForMenu(pD));

                        strImageForState = pD.getOperationStateImage();
                        if (strImageForState.length() != 0) {
                            tempVec.add(strImageForState);
                        }
                        m_CurrentLdViewList.add(tempVec);

                        pD = pD.nextInArray();
                    }
                    raidArray = (RAIDArray)raidArray.next();
                    arrayCount++;
                }

            } catch(Exception e) {
            } // Catch
        }
        
        return m_CurrentLdViewList;
    }
    
    /*
     * This is the big function which creates a list of objects as per the Logical View
     * This function make use of the functionality provided by  LogicalDriveManager and
     * PhysicalDriveManager to get information about Logical and Physical Devices.
     */
    public synchronized Vector buildListAsLogicalView() {
        
        Vector vecLogicalView = buildListAsLogicalView(m_Adapter, m_JavaRAID.getHTMLAdapter(), false);
        return vecLogicalView;
    }
    
    /**
     * The returned list starts with a Boolean that is true on the first call or when the entry
     * count differs from the previous call, followed by the entries in Hashtable key order. Only
     * the count is compared: 2 entries last time (saved size 3) and 2 different entries now gives
     * false.
     */
    public final ArrayList getArrayListFromHash() {

        ArrayList list = new ArrayList();
        try {
            Object[] objArr;
            // check for the status of the tasks  
            Set s = progHash.keySet();
            objArr = s.toArray();

            // the first entry tells whether the set of tasks has changed since the last call
            if (savedProgList == null) {
                list.add(new Boolean("true"));
                addObjectsToList(list, objArr);
                savedProgList = list;
            }
            else {
                if (savedProgList.size() != objArr.length + 1)
                    list.add(new Boolean("true"));
                else
                    list.add(new Boolean("false"));
                addObjectsToList(list, objArr);
                savedProgList = list;

            }
        } catch(Exception e) {}
        // If reading the table throws, whatever was added so far is returned and savedProgList
        // keeps the previous list.
        return list;
    }
    
    private void addObjectsToList(ArrayList list, Object[] objArr) {
        for(int i=0; i < objArr.length; i++)
        {
            list.add(progHash.get(objArr[i]));
        }
    }
    
    /**
     * A new manager is created on every call, so it carries no state between calls.
     */
    public PhysicalDriveManager getPDManager() {
        return new PhysicalDriveManager(this.m_JavaRAID);
    }
    
    public EnclosureManager getEnclosureManager() {
        if(this.enclManager == null)
            return null;
        else
            return this.enclManager;
    }

    public String getPageToRefresh() {
        // Current page 12 answers "SAME" and keeps the page; every other page redirects to
        // config.jsp.
        switch (m_JavaRAID.getPageEnforcer().getCurrentPage()) {
            case 12 : 
            	return "SAME";
            default :
            	return "config.jsp";
        }
    }
    
    public ArrayList getLogData(boolean iFlag, boolean eFlag, boolean wFlag, boolean cFlag, boolean dFlag){
        return LogManager.getLogData(m_JavaRAID, iFlag, eFlag, wFlag, cFlag, dFlag);
    }
    
    /**
     * The alert is not cleared when read, so the same string comes back until poll() sets another.
     * Null means no alert has been set since construction.
     */
    public String getSenseAlertString() {
        String str;
        if (this.m_SenseAlertStr != null) {
            str = this.m_SenseAlertStr;
        }
        else {
            str = null;
            this.m_SenseAlertStr = null;
        }
            
        return str;
    }
    
    /**
     * The no-argument form always returns null. Log entries come from the flag-taking getLogData.
     */
    public String getLogData() {
        return null;
    }
    
    public int deleteLogData() {
        return LogManager.deleteLogData(m_JavaRAID);
    }
    
    public Hashtable checkBoxList(boolean iFlag, boolean eFlag, boolean wFlag, boolean cFlag, boolean dFlag){
        return LogManager.checkBoxList(iFlag, eFlag, wFlag, cFlag, dFlag);
    }
    
    public String getLogFileDirectory(){
        return LogManager.getLogFileDirectory();
    }
    
    public ArrayList getOptionsList(){
        return null;
    }
    
    public boolean setOptions(byte[] dataptr){
        return false;
    }
    
    // backplane stuff
    public boolean isBackPlaneSupported(){
        // Backplane is reported unsupported. The backplane getters below return null and
        // clearBackPlaneLog returns false.
        return false;
    }
    
    public String getBackPlaneLog(){
        return null;
    }
    
    public String getBackPlaneLogEx(){
        return null;
    }   
    
    public ArrayList getBackPlaneData(){
        return null;
    }
    
    public boolean clearBackPlaneLog(){
        return false;
    }

    /**
     * Always false; changes are reported through poll().
     */
    public boolean getStateChanged() {
        return false;
    }

    public void addArrObserver() {
        return;
    }
    
    // reference to JavaRAID
    private JavaRAID m_JavaRAID = null;
    
    // Adptater that is being wrapped
    private Adapter m_Adapter;

    /** 
     * The list returned by array buildPDViewList or buildLDViewList for the current time
     */
    private Vector m_CurrentPdViewList;
    /**
     * Replaced, not cleared, on each rebuild, so a Vector a caller got earlier is not altered by
     * later builds.
     */
    private Vector m_CurrentLdViewList;
    /*  Used to keep track of the number of failed attempts to get information from
     *  the adapter
     */
    private int m_RetryCount = 0;
    // keep a flag when something has changed in terms of physical objects
    private boolean m_bChanged = false;
    
    // Progress object related
    private Hashtable progHash = new Hashtable();

    private static final int LD_SHIFT = 0;
    // This keeps reference of the enclosure manager
    private EnclosureManager enclManager;
    private LogManager logManager;// this keeps a reference to the log manager


    // define a private variable to carry the sense string out
    private String m_SenseAlertStr = null;


}
