/*
 * Runs a small HTTP server: it reads settings from mcc.properties in the directory named by the
 * MCC_HOME system property, starts a pool of Worker threads and a session-table cleaning thread,
 * then hands each accepted socket to an idle worker. Status text goes to the PrintStream or Swing
 * Document given to startServer, and hit logging goes to the LOG file when one is configured. All
 * state is static, and continueListen is only checked after accept returns, so stopListen takes
 * effect once the next connection arrives.
 */
package server;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.Vector;

import javax.swing.text.Document;

import server.PageEngine.SessionObjectHashTable;

import unnamed.JavaRAID;

/**
 * Web server that accepts connections and hands them to worker threads.
 */

public class WebServer extends Object implements HttpConstants, CommonStrings,DisplayStrings  {
	
	/** cleared to stop accepting connections */
	static volatile boolean continueListen = true;
	/**
	 * Used unless mcc.properties supplies a PORT value.
	 */
	static  private final int DEFAULT_PORT = 3570;
    private static int port_to_listen = DEFAULT_PORT;
    
    protected static void stopListen() 
    {
    	continueListen = false;
    }
	/** Where worker threads stand idle */
	static Vector threads = new Vector();

	/** the web server's virtual root */
	static File root;

	/** timeout on client connections */
	static int timeout = 0;

	/** max # worker threads */
	static int workers = 10;

	/** log for web server hit logging */
	static PrintStream log = null;

	/** whether connections are logged */
	static boolean logConnections = false;

	/**
	 * When set, print writes here and never touches m_Document.
	 */
	private static PrintStream m_logStream = null;
	
	private static Document m_Document = null;
   
	static boolean proxy = true;
    
	/**
	    * Prints the string to the output stream, or appends it to the document
	    * @param s String
	    */       

	private static void print(String s){
	   if (m_logStream!=null) {
		   m_logStream.println(s);
		   return;
	    }

		if (m_Document!=null) {
		   try {
		      // Appends at the end of the document with the root element's attributes; any failure
		      // while inserting is ignored.
		      m_Document.insertString(m_Document.getLength(),s+"\n",
			                                    m_Document.getRootElements()[0].getAttributes());
		   } catch(Exception e) {}
		}
	}
	 
	/** print to the log file */
	protected static void log(String s){
      // Writes are synchronized on the stream because several worker threads can log at once; with
      // no log stream the text goes to print instead.
      if (log != null) {
	      synchronized (log) {
	 		     log.println(s);
			     log.flush();
		     }
	    } else {
		     print(s);
	   }
	}

	/** load up the initial properties */
	protected static Properties props = new Properties();
	static void loadProps() throws IOException {
        
        print("");
        print("   "+PRODUCT_NAME[JavaRAID.getOEM_ID()]+"version "+SERVER_VERSION[JavaRAID.getOEM_ID()]
                            +" release");
		String strHomeDir = "MCC_HOME";
      // Without this file every setting keeps its default and root falls back to the MCC_HOME
      // directory.
      File f = new File(System.getProperty(strHomeDir) + File.separator + "mcc.properties");
      if (f.exists()) {
        InputStream is = new BufferedInputStream(new FileInputStream(f));
        props.load(is);
        is.close();
        String r;
        
        r = (String) props.getProperty("ROOT");
        if (r != null) {
          root = new File(r);
          if (!root.exists()) {
            // This is an Error, not an Exception, so the catch blocks in runServer do not stop it
            // and it leaves runServer.
            throw new Error(root + " doesn't exist as server root");
          }
        }

        
        r = (String) props.getProperty("TIMEOUT");
        if (r != null) {
          timeout = Integer.parseInt(r);
        }

        
        r = (String) props.getProperty("WORKERS");
        if (r != null) {
          workers = Integer.parseInt(r);
        }
        
        r = (String) props.getProperty("LOG");
        if (r != null) {
            print("opening log file: " + r);
            // The file is opened with FileOutputStream's default mode, which replaces any existing
            // content.
            log = new PrintStream(new BufferedOutputStream(new FileOutputStream(r)));
        }
        
        
        r = (String) props.getProperty("LOGCONNECTIONS");
        if (r != null) {
          logConnections = (r.equals("true"));
        }
        
        r = (String) props.getProperty("PORT");
        if (r != null) {
	        port_to_listen = Integer.parseInt(r);
        }
        
        r = (String) props.getProperty("PROXY");
        if (r != null) {
          proxy = (r.equals("true"));
        }
	   }
     
	 
      print("   Listening on port: "+port_to_listen);                
      
      if (root == null) {
        root = new File(System.getProperty(strHomeDir));
      }
      // Any timeout of 1000 or less, including the default 0, becomes 5000; for example
      // TIMEOUT=500 ends up as 5000.
      if (timeout <= 1000) {
        timeout = 5000;
      }
      // Without a LOG entry, hit logging shares the status stream, which is null when started with
      // a Document, so log then falls back to print.
      if (log == null) {
		  log = m_logStream;
      }
	}
	
	static void printProps() {
		print("   root="+root);
	}
	
	
	/**
	 * Returns false if the properties, socket or cleaning thread fail; in the inner case the
	 * session cleaning thread is still stopped first.
	 */
	public static boolean runServer()
	{
		boolean retVal=true;

		try
		{
		     SessionObjectHashTable hashTable = new SessionObjectHashTable();
             Thread hashMaintain = new Thread(hashTable,"HashTableThread");
             hashMaintain.start();
		try {
		      loadProps();
			  printProps();
		     ServerSocket ss = new ServerSocket(port_to_listen);
		     // Each worker is started on its own thread and then added to the idle list.
		     for (int i = 0; i < workers; ++i) {
		        Worker w = new Worker();
		        (new Thread(w, "worker #"+i)).start();
		        threads.addElement(w);
		     }
		     while (continueListen) {
		         Socket s = ss.accept();
		         Worker w = null;
		         // Holding the lock on threads keeps taking an idle worker consistent with other
		         // threads that use the same list.
		         synchronized (threads) {
		             if (threads.isEmpty()) {
			             // With no idle worker, an extra one is created for this socket and is not
			             // added to the idle list here.
			             Worker ws = new Worker();
			             ws.setSocket(s);
			             (new Thread(ws, "additional worker")).start();
		             } else {
			           w = (Worker) threads.elementAt(0);
			           threads.removeElementAt(0);
			           w.setSocket(s);
		            }

                    // Reached only after a connection was accepted, so shutdown waits for one more
                    // client.
                    if(! continueListen)
                    {
                        ss.close();
                        for (int i = 0; i < threads.size (); ++i) {
                            w = (Worker) threads.elementAt(i);
                            try {
                                w.stopRun();
                            } catch (Exception e){
                            }
                        }
			        }                 
	             }
		     }
	
		} catch (Exception e) {
            print("Error in listening to socket ..try some other port");
			retVal=false;
		}
		hashTable.stopCleaningService();
		hashMaintain.interrupt();
		
		} catch(Exception e) {
			retVal=false;
		}
	return retVal;
	}
	
	
    public static boolean  startServer(PrintStream outStream)
	{	
        m_logStream = outStream;
		return (runServer());
	}

    public static boolean  startServer(Document doc)
	{	
        m_Document = doc;
		return (runServer());
	}

    /**
     * Starts the server with status text on standard output.
     */
    public static void main(String args[])
    {
		WebServer w = new WebServer();
		startServer(System.out);
    }
}
