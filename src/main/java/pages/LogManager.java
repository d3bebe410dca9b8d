/*
 * Reads the kernel event log through the JavaRAID handle and turns it into rows for the log pages,
 * keeping only the entry types the user selected. Each row carries time, icon, colour, message and
 * type. The class can also build the checkbox state for the type filter, and can clear the log,
 * optionally writing it first to a text file. The output folder comes from mcc.properties under
 * the MCC_HOME system property. All behaviour is in static methods, so nothing is shared between
 * calls.
 */
package pages;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import unnamed.JavaRAID;

public class LogManager implements CommonStrings {
    
    
    /**
     * Ignores its arguments and keeps no state; callers use the static methods directly.
     */
    public LogManager(Adapter adp, JavaRAID jRaid) {
    }
    
    /**
     * Returns null if the kernel read throws. Otherwise element 0 is the Boolean log-full flag and
     * each later element is one kept row.
     */
    public static ArrayList getLogData(JavaRAID jRaid, boolean iFlag, boolean eFlag, boolean wFlag, boolean cFlag, boolean dFlag){
                
        ArrayList retArrList = new ArrayList();
        int logMsgCount = 0;
        
        // The kernel fills at most MAX_LOG_MSG_COUNT slots and returns how many it used, so only
        // indices below logMsgCount are read.
        StringBuffer timeArray[] = new StringBuffer[MAX_LOG_MSG_COUNT];
        StringBuffer typeArray[] = new StringBuffer[MAX_LOG_MSG_COUNT];
        StringBuffer msgArray[] = new StringBuffer[MAX_LOG_MSG_COUNT];
        // One-element array used as an out-parameter for the log-full flag.
        boolean isFull[] = new boolean[1];
        
        try {
            logMsgCount = jRaid.getDalneFen().getLogData(timeArray, typeArray, msgArray, isFull);
        } catch (Exception e) {
            return null;
        }
        
        
        Boolean logFileFull = new Boolean(isFull[0]);
        retArrList.add(logFileFull);
        
        int i = 0;
        
        for(i = 0; i < logMsgCount; i++) {
            ArrayList tempArrayList = new ArrayList();
            
            // A known type gives a row of [time, icon, colour, message, type], so the message is
            // at index 3. An unrecognised first letter gets no icon or colour, which leaves [time,
            // message, type].
            if(CanSendLog(typeArray[i].toString(),iFlag, eFlag, wFlag, cFlag, dFlag)) {
                tempArrayList.add(timeArray[i].toString());
                addColorAndImageForType(tempArrayList, typeArray[i].toString());
                tempArrayList.add(msgArray[i].toString());
                tempArrayList.add(typeArray[i].toString());
                
                retArrList.add(tempArrayList);
            }
            
        }
        
        return retArrList;
    }
    
    /**
     * If all five flags are set, or none are, every entry passes. Otherwise the type's first
     * letter picks its flag. Example: only iFlag set and type "error" gives 'e', eFlag is false,
     * so the result is false. Letters other than i, e, w, c, d are rejected, and an empty type
     * string throws from charAt.
     */
    private static boolean CanSendLog(String str,boolean iFlag, boolean eFlag, boolean wFlag, boolean cFlag, boolean dFlag) {
        
        if((iFlag && eFlag && wFlag && cFlag && dFlag) || (!iFlag && !eFlag && !wFlag && !cFlag && !dFlag))
            return true;
        else {
            switch (str.charAt(0)) {
                
                case 'i' :
                    if(iFlag)
                        return true;
                    break;
                case 'e' :
                    if(eFlag)
                        return true;
                    break;
                case 'w' : 
                    if(wFlag)
                        return true;
                    break;
                case 'c' :
                    if(cFlag)
                        return true;
                    break;
                case 'd' :
                    if(dFlag)
                        return true;
                    break;
                        
            }     
        }
        return false;
    }
    
    /**
     * Returns 0 for Refresh and the clear result for Clear. It returns -1 for any other submit
     * text, and also for Clear with a null or empty param list.
     */
    public static int doOperations(JavaRAID jRaid, ArrayList param, String submitStr)
    {
        if (submitStr != null && submitStr.equalsIgnoreCase("Refresh"))
        {
            // nothing to do just send back a redirection
            return 0;
        }
        else if ( (submitStr != null) && (submitStr.equalsIgnoreCase("Clear")) && param != null && param.size() > 0 )
        {
            // Only the text "true", in any case, saves first; any other string deletes without
            // saving. Element 0 must be a String or the cast throws.
            boolean saveOption = Boolean.valueOf((String)param.get(0)).booleanValue();
            
            if (saveOption == true) {
                return saveAndDeleteLogData(jRaid);
            }
            else
                return deleteLogData(jRaid);
        }
        return -1;
        
    }
    
    private static int saveAndDeleteLogData(JavaRAID jRaid) 
    {
        // All flags false means no filtering, so every entry is saved.
        ArrayList logData = LogManager.getLogData(jRaid,
                false,
                false,
                false,
                false,
                false);
        
        // Without MCC_HOME nothing is written and the log is not deleted.
        String confDir = System.getProperty("MCC_HOME");
        
        if ( confDir == null ) {
            return -1;
        }
        
        Date now = new Date();
        
        String dateTimeString = DateFormat.getDateTimeInstance().format(now);
        
        // The name uses the locale's default date-time format followed by "log.txt".
        String logFileName = dateTimeString + "log.txt";
        
        try {
            Properties prop = new Properties();
            File confFile   = new File(confDir, "mcc.properties");
            
            // If mcc.properties cannot be read, the catch returns -1 and the log is kept.
            prop.load(new FileInputStream(confFile));
            
            String logDir = LogManager.getLogFileDirectory(); 
            
            if ( logDir == null || logDir.trim().length() == 0)
                logDir = confDir;
            
            // Replaces each of \ / : * ? " < > | with '-'; for example a time part "3:04:05"
            // becomes "3-04-05".
            File logFile = new File(logDir, logFileName.replaceAll("[\\\\/:*?\"<>|]", "-"));
            
            FileWriter fOut = new FileWriter(logFile);
            
            // write it in the reverse order so that we have first entries first
            for (int i = logData.size() - 1; i > 0; i--) 
            {
                // Walks from the last index down to 1, so the Boolean at index 0 is skipped. Each
                // line writes row element 0 (time) and element 3 (message for a known type). A
                // null logData throws here and ends in the -1 path.
                ArrayList partLog = (ArrayList)logData.get(i);
                
                fOut.write( (String)partLog.get(0) );
                fOut.write( "===>" );
                fOut.write( (String)partLog.get(3) );
                fOut.write( "\r\n" );
            }
            // The log is deleted only after the file has been written and closed; any earlier
            // exception returns -1 with the log intact.
            fOut.close();
            return LogManager.deleteLogData(jRaid);
        }
        catch (Exception e)
        {
            return -1;
        }
    }
    
    /**
     * Returns 0 on success and -1 if the kernel call throws.
     */
    public static int deleteLogData(JavaRAID jRaid){
        try {
            jRaid.getDalneFen().deleteLogData();
        } catch (Exception e) {
            return -1;
        }
        
        return 0;
    }
    
    
    /**
     * Appends two entries, icon path then colour name, chosen by the first letter. An unknown
     * letter appends nothing.
     */
    public static void addColorAndImageForType(ArrayList tempList, String typeStr){
        
        switch (typeStr.charAt(0)) {
                       
            
            case 'i' : 
                tempList.add("images/cyan-ball.gif");
                tempList.add("green");
                break;
            case 'e' : 
                tempList.add("images/red-ball.gif");
                tempList.add("red");
                break;
                
            case 'w': 
                tempList.add("images/yellow-ball.gif");
                tempList.add("yellow");
                break;

            case 'c': 
                tempList.add("images/blue-ball.gif");
                tempList.add("blue");
                break;

            case 'd': 
                tempList.add("images/magenta-ball.gif");
                tempList.add("magenta");
                break;

                
                
        } 
    }
    
    /**
     * Maps each of the five form fields to "checked" or " ". Like CanSendLog, it treats none
     * selected the same as all selected, so every box shows checked.
     */
    public static Hashtable checkBoxList(boolean iFlag, boolean eFlag, boolean wFlag, boolean cFlag, boolean dFlag){
        
        Hashtable hash = new Hashtable();
        
        
        if((!iFlag && !eFlag && !wFlag && !cFlag && !dFlag) || (iFlag && eFlag && wFlag && cFlag && dFlag)) {
              
            hash.put("INFO_FLAG","checked");
            hash.put("ERROR_FLAG","checked");
            hash.put("WARN_FLAG","checked");
            hash.put("CONNECT_FLAG","checked");
            hash.put("DISCONNECT_FLAG","checked");            
            
        }
        else {
            if(iFlag)
                hash.put("INFO_FLAG","checked");
            else
                hash.put("INFO_FLAG"," ");
            if(eFlag)
                hash.put("ERROR_FLAG","checked");
            else
                hash.put("ERROR_FLAG"," ");
            if(wFlag)
                hash.put("WARN_FLAG","checked");
            else
                hash.put("WARN_FLAG"," ");
            if(cFlag)
                hash.put("CONNECT_FLAG","checked");
            else
                hash.put("CONNECT_FLAG"," ");
            if(dFlag)
                hash.put("DISCONNECT_FLAG","checked");            
            else
                hash.put("DISCONNECT_FLAG"," ");
        }
        
        return hash;
    }
    
    /**
     * Uses LOGFILE_DIRECTORY from mcc.properties when it is non-empty. Otherwise, and on any read
     * error, it falls back to MCC_HOME, or to user.dir when MCC_HOME is unset or ".". With
     * MCC_HOME unset, new File(null, ...) resolves mcc.properties against the working directory.
     */
    public static String getLogFileDirectory() {
        String logDir;
        String confDir = System.getProperty("MCC_HOME");
        
        try {
            Properties prop = new Properties();
            File confFile   = new File(confDir, "mcc.properties");
            
            prop.load(new FileInputStream(confFile));
            
            logDir = prop.getProperty("LOGFILE_DIRECTORY");
            
            if(logDir == null || logDir.length() == 0) {
                if(confDir == null || confDir.compareTo(".") == 0)
                    logDir = System.getProperty("user.dir");
                else
                    logDir = confDir;
            }
        } catch (Exception e) {
            if(confDir == null || confDir.compareTo(".") == 0)
                logDir = System.getProperty("user.dir");
            else
                logDir = confDir;
        }
        
        return logDir;
        
    }
    
    /**
     * Sizes the three buffers in getLogData, capping how many entries one read returns.
     */
    private static int MAX_LOG_MSG_COUNT = 1200;// used to limit the number of messages pulled in one call
    
}
