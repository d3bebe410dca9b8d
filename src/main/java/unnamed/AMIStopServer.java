/*
 * Command-line tool that asks a server running on this machine to shut down by connecting to its
 * port and sending a fixed signature line. The port defaults to 3570, and the PORT entry in
 * mcc.properties, in the directory named by the MCC_HOME system property, overrides it. A root
 * entry that names a path which does not exist aborts with an Error. The signature is sent again
 * every 200 ms until opening a connection fails, which is taken as the server having stopped.
 * Progress text goes to standard output when run through main, or into a Swing Document given to
 * setDocument.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.swing.text.Document;

public class AMIStopServer
{
	private static final int   DEFAULT_PORT = 3570;
	private static final String SHUTDOWN_SIGNATURE = "##AMI_STOP_OBJECT_SERVER##";
	
	private static PrintStream	m_logStream = null;
	private static Document m_Document = null;
		
	public static void main(String argv[]) throws Exception
	{
		m_logStream = System.out;		
		connect();	
		
	} // main()


	public static void setDocument(Document document)
	{
		m_Document = document;
	}
	
	private static void print(String s)
	{
		// The stream takes precedence over the document, and only main sets the stream, so a
		// caller that uses setDocument and then connect sees output in the document.
		if (m_logStream != null)
			m_logStream.println(s);
		else if ( m_Document != null )
		{
			try
			{
				m_Document.insertString(m_Document.getLength(),String.valueOf(s).concat("\n"),
								m_Document.getRootElements()[0].getAttributes());
			}catch(Exception e)
			{

			}
		}
			
	} // print()


	public static void connect() throws Exception{


		Properties props = new Properties();
		Socket shutdownSocket = null;
		PrintWriter out = null;
			
		int port = DEFAULT_PORT;
			
		print("   Stopping MCC server...");
			
		String strHomeDir = "MCC_HOME";

		//now get the entries from the file
		File f = new File(String.valueOf(new StringBuffer(String.valueOf(System.getProperty(strHomeDir))).append(File.separator).append("mcc.properties")));
			if (f.exists()){
				InputStream is = new BufferedInputStream(new FileInputStream(f));
				props.load(is);
				is.close();


				String r = props.getProperty("root");
				if (r != null) {
					File root = new File(r);
					if (!root.exists())
						throw new Error(String.valueOf(root).concat(" doesn't exist as server root"));
				}
					
				r = props.getProperty("PORT");
				if (r != null)
					port = Integer.parseInt(r);	
					
			}

			// Each pass sends the signature once; the loop ends only when opening the socket
			// throws.
			while (true){
			//send the shutDown Signature
				try{
					shutdownSocket = new Socket("localhost", port);
					out = new PrintWriter(shutdownSocket.getOutputStream(), true);
				}catch (UnknownHostException e){
					System.out.println("ObjectServer already Closed");
					break;
				}catch (IOException e){
					break;
				}


				out.println(SHUTDOWN_SIGNATURE);
				out.close();	
				shutdownSocket.close();
			
				Thread.currentThread().yield();
				Thread.currentThread().sleep(200);
			}
		
	} // connect()



} // class AMIStopServer
