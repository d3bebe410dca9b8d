/*
 * Shows a fixed-size settings window that loads mcc.properties from the directory named by the
 * MCC_HOME system property, shows its values in text fields and a checkbox, and writes edited
 * values back when OK is pressed. jbInit places every component by absolute bounds and loads the
 * file. It fills in missing firmware and log directories, saving the file at once if it filled
 * either. actionPerformed handles the two directory browse buttons, Cancel and OK. OK merges the
 * edited keys into the file's current contents before storing. Closing the window from its title
 * bar ends the whole JVM.
 */
package welmetec;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The frame is its own listener for the browse, OK and Cancel buttons, so actionPerformed tells
 * them apart by event source.
 */
public class SettingsFrame extends JFrame implements ActionListener, CommonStrings, DisplayStrings {
	JPanel contentPane;
	JTabbedPane				jTabbedPane1 = new JTabbedPane();
	JPanel					jPanel1 = new JPanel();
	JPanel					jPanel2 = new JPanel();
	FlowLayout				flowLayout1_panel1 = new FlowLayout();
	FlowLayout				flowLayout1_panel2 = new FlowLayout();
	JLabel					jLabelIDEFRMPath = new JLabel();
	JLabel					jLabelIDELOGPath = new JLabel();
	/**
	 * Mirrors STARTSERVERAUTO: jbInit selects it only when that property is exactly "true", and OK
	 * writes back "true" or "false".
	 */
	JCheckBox				jCBox = new JCheckBox("Start server Automatic", false);

	JLabel					jLabel1 = new JLabel();
	JLabel					jLabel2 = new JLabel();
	JButton					jButton1 = new JButton();
	JButton					jButton2 = new JButton();
	/**
	 * These two fields hold FRMFILE_DIRECTORY and LOGFILE_DIRECTORY and sit on the SCSI RAID tab;
	 * the browse buttons overwrite them with a chosen directory.
	 */
	JTextField				textfieldSCSIFRMFile = new JTextField();
	JTextField				textfieldSCSILOGFile = new JTextField();
	JTextField				textfieldIDEFRMFile = new JTextField();
	JTextField				textfieldIDELOGFile = new JTextField();
	JButton					jButtonBrowse1SCSI = new JButton();
	JButton					jButtonBrowse2SCSI = new JButton();
	JLabel					jLabelPort = new JLabel();
	JLabel					jLabelHost = new JLabel();
	JLabel					jLabelRaidServerPort = new JLabel();
	JButton					JButtonOK = new JButton();
	JButton					JButtonCancel = new JButton();
	/**
	 * These three fields hold PORT, RAID_SERVER_NAME and RAID_SERVER_PORT and sit on the content
	 * pane below the tabs.
	 */
	JTextField				textfieldPort = new JTextField();
	JTextField				textfieldServername = new JTextField();
	JTextField				textfieldRaidServerPort = new JTextField();
		

	String strLine;
	StringBuffer strBlankLine;
	StringBuffer strTemp;
	/**
	 * Hold property values: jbInit fills them from the file, and OK refills them from the text
	 * fields just before saving.
	 */
	String strPort;
	String strServerName;
	String strSCSIFRMPath;
	String strSCSILOGPath;
	String strLogConnections;
	String strRaidServerPort;
	String strStartServereAuto;
	int nLengOfLine;
	RandomAccessFile fileRaidProperties;

	/**
	 * Window events are enabled so processWindowEvent sees WINDOW_CLOSING; any exception from
	 * jbInit, including a missing or unreadable mcc.properties, is only printed, leaving the frame
	 * partly built.
	 */
	public SettingsFrame(){
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try  {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every container here uses a null layout, so each component appears only where setBounds puts
	 * it; the steps run as layout, load properties, fill defaults, fill fields, then add
	 * components.
	 */
	private void jbInit() throws Exception	{
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(null);
		this.setSize(new Dimension(400, 290));
		this.setTitle("Change Settings");
		this.setResizable(false);
		jTabbedPane1.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		// The tab strip spans y 19 to 149; the port and server controls below start at y 159, and
		// the OK and Cancel buttons sit at y 230 of the 290-pixel frame.
		jTabbedPane1.setBounds(new Rectangle(20, 19, 352, 130));
		// These two panels become the tab pages; the FlowLayouts passed in are replaced by null
		// layouts a few lines later.
		JPanel jPanel3 = new JPanel(flowLayout1_panel1);
		JPanel jPanel4 = new JPanel(flowLayout1_panel2);
		jLabel1.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jLabel1.setToolTipText("");
		jLabel2.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jPanel1.setLayout(null);
		jPanel1.setBounds(new Rectangle(17, 17, 276, 105));
		jPanel3.setLayout(null);
		textfieldIDEFRMFile.setBounds(new Rectangle(110, 7, 180, 24));
		textfieldIDELOGFile.setBounds(new Rectangle(110, 46, 180, 24));
		jLabelIDEFRMPath.setText("FW file path");
		jLabelIDEFRMPath.setBounds(new Rectangle(10, 7, 200, 34));
		jLabelIDELOGPath.setText("Log file path");
		jLabelIDELOGPath.setBounds(new Rectangle(10, 46, 200, 34));
		jPanel4.setLayout(null);
		jPanel2.setBounds(new Rectangle(17, 17, 400, 105));
		jPanel2.setLayout(null);
		jLabel1.setText("FW file path");
		jLabel1.setBounds(new Rectangle(2, 6, 93, 34));
		jLabel2.setText("Log file path");
		jLabel2.setBounds(new Rectangle(3, 41, 102, 34));
		jButton1.setText("jButton1");
		jButton1.setBounds(new Rectangle(138, 7, 88, 34));
		jButton2.setText("jButton2");
		jButton2.setBounds(new Rectangle(138, 46, 88, 34));
		textfieldSCSIFRMFile.setBounds(new Rectangle(109, 8, 179, 24));
		textfieldSCSIFRMFile.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		textfieldSCSILOGFile.setBounds(new Rectangle(110, 46, 178, 24));
		textfieldSCSILOGFile.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jButtonBrowse1SCSI.setText("...");
		jButtonBrowse1SCSI.setBounds(new Rectangle(295, 7, 20, 24));
		jButtonBrowse1SCSI.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jButtonBrowse2SCSI.setBounds(new Rectangle(295, 46, 20, 24));
		jButtonBrowse2SCSI.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jButtonBrowse2SCSI.setText("...");
		jButtonBrowse2SCSI.addActionListener(this);
		jButtonBrowse1SCSI.addActionListener(this);
		jPanel2.setLayout(null);

		jLabelPort.setText("Port No ");
		jLabelPort.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jLabelPort.setBounds(new Rectangle(12, 165, 61, 13));
		jLabelRaidServerPort.setText("RAID Server Port");
		jLabelRaidServerPort.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jLabelRaidServerPort.setBounds(new Rectangle(123, 193, 138, 13));
		jLabelHost.setText("RAID Server Name");	
		jLabelHost.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jLabelHost.setBounds(new Rectangle(124, 166, 149, 13));
		jLabelPort.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));

		 // Fresh text field instances replace the ones from the field initializers before any
		 // bounds, text or listener is set, so everything below configures these new objects.
		 textfieldPort = new JTextField();
		 textfieldServername = new JTextField();
		 textfieldPort.setBounds(new Rectangle(73, 159, 50, 22));
		 textfieldServername.setBounds(new Rectangle(249, 159, 122, 24));
		 
		 jCBox.setFont(new Font("SansSerif", Font.BOLD, 10));
		 textfieldRaidServerPort.setBounds(new Rectangle(249, 190, 122, 24));

		 
		 
		 Properties propSCSI = new Properties();
		 // The file is read from the MCC_HOME directory; if it is absent, load throws and the
		 // exception reaches the constructor.
		 String confDir = System.getProperty("MCC_HOME"); 
		 File confFile = new File(confDir, "mcc.properties");//propertiesfile

    	// Set when either directory had to be defaulted, so the file is rewritten only in that
    	// case.
    	boolean bFlag = false;

		 propSCSI.load(new FileInputStream(confFile));
			strServerName 		= 	propSCSI.getProperty( "RAID_SERVER_NAME" );
			strSCSIFRMPath 			= 	propSCSI.getProperty( "FRMFILE_DIRECTORY" );
			// missing directories default to the configuration directory and are written back
			if (strSCSIFRMPath == null || strSCSIFRMPath.length() == 0){
				bFlag = true;
				// Example: with MCC_HOME set to "." the default becomes the absolute working
				// directory from user.dir; with MCC_HOME set to any other value, that value itself
				// is stored.
				if (confDir.compareTo(".") == 0)
					strSCSIFRMPath = System.getProperty("user.dir");
				else 
					strSCSIFRMPath = confDir;
				propSCSI.setProperty("FRMFILE_DIRECTORY",strSCSIFRMPath);

			}


			strSCSILOGPath 			= 	propSCSI.getProperty( "LOGFILE_DIRECTORY" );
			// Same defaulting rule as for FRMFILE_DIRECTORY, applied to the log directory.
			if (strSCSILOGPath == null || strSCSILOGPath.length() == 0) {
				bFlag = true;
				if (confDir.compareTo(".") == 0)
					strSCSILOGPath = System.getProperty("user.dir");
				else 
					strSCSILOGPath = confDir;
				propSCSI.setProperty("LOGFILE_DIRECTORY",strSCSILOGPath);
				
			}

			strLogConnections 		= 	propSCSI.getProperty( "LOGCONNECTIONS" );
			strPort					= 	propSCSI.getProperty( "PORT" );
			strStartServereAuto		=  	propSCSI.getProperty( "STARTSERVERAUTO" );

			try {
				// The two-argument getProperty returns "3571" only when the key is absent; a key
				// present with an empty value stays empty.
				strRaidServerPort	= 	propSCSI.getProperty( "RAID_SERVER_PORT", "3571" );
			}
			catch (Exception e){
				strRaidServerPort	= 	"3571";

			}
			
			// Comparison is case-sensitive and null-tolerant: "TRUE", an absent key or any other
			// text leaves the box cleared.
			if( "true".equals(strStartServereAuto) ){
				jCBox.setSelected( true );
			}
			else{
				jCBox.setSelected( false );
			}
			
			if (bFlag ){
				// store rewrites the whole file from the loaded set, so every existing key is kept
				// and only the filled-in directories are added.
				FileOutputStream fOutProperties = new FileOutputStream( confFile );
				propSCSI.store( fOutProperties, "Configuration Information" );
				fOutProperties.close();
			}


		 	// A null property shows as an empty field, since setText with null just clears the
		 	// text.
		 	textfieldSCSIFRMFile.setText(strSCSIFRMPath);
			textfieldSCSILOGFile.setText(strSCSILOGPath);
			textfieldServername.setText(strServerName);
			textfieldServername.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
			textfieldPort.setText(strPort);
			textfieldPort.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
			textfieldRaidServerPort.setText(strRaidServerPort);
			textfieldRaidServerPort.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
			
			// Labels, port and server fields, checkbox and buttons go on the content pane
			// directly, outside the tabs, at their absolute positions.
			contentPane.add( jLabelPort, null );
			contentPane.add( jLabelHost, null );
			contentPane.add( jLabelRaidServerPort, null );
		 
		 JButtonOK.setText("OK");
		 JButtonOK.addActionListener(this);
		 JButtonOK.setBounds(new Rectangle(100, 230, 97, 22));
		 JButtonCancel.setText("Cancel");
		 JButtonCancel.addActionListener(this);
		 JButtonCancel.setBounds(new Rectangle(200, 230, 97, 22));
		 contentPane.add(JButtonOK, null);
		 contentPane.add(JButtonCancel, null);
		 jCBox.setBounds(new Rectangle(13, 208, 200, 21));
		 contentPane.add(jCBox, null);
		 contentPane.add(textfieldServername, null);
		 contentPane.add(textfieldRaidServerPort, null);
		 contentPane.add(jTabbedPane1, null);
		 // The SCSI RAID page holds jPanel2, which carries the path labels, path fields and both
		 // browse buttons.
		 jTabbedPane1.addTab("SCSI RAID", jPanel4);
		 jPanel4.add(jPanel2, null);
		 jPanel2.add(jLabel1, null);
		 jPanel2.add(jLabel2, null);
		 jPanel2.add(textfieldSCSIFRMFile, null);
		 jPanel2.add(textfieldSCSILOGFile, null);
		 jPanel2.add(jButtonBrowse2SCSI, null);
		 jPanel2.add(jButtonBrowse1SCSI, null);
		 jTabbedPane1.addTab("IDE RAID", jPanel3);
		 jPanel3.add(jPanel1, null);
		 contentPane.add(textfieldPort, null);
		 	 
	}
	/**
	 * Each block compares the event source with one button; a source matches at most one of them,
	 * so at most one block runs per event.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource()==jButtonBrowse1SCSI)
		{
		    // The chooser allows only directories, and the text field changes only on approval, so
		    // cancelling the chooser keeps the previous path.
		    JFileChooser jFileChooser1 = new JFileChooser();
		    jFileChooser1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			jFileChooser1.setDialogType(JFileChooser.OPEN_DIALOG);
			 jFileChooser1.addActionListener(this);
			 if(JFileChooser.APPROVE_OPTION == jFileChooser1.showOpenDialog(this))
			     textfieldSCSIFRMFile.setText(jFileChooser1.getSelectedFile().getPath());

		}
		if(e.getSource()==jButtonBrowse2SCSI)
		{
		    // Same directory-only chooser as above, writing its result to the log directory field.
		    JFileChooser jFileChooser1 = new JFileChooser();
		    jFileChooser1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			jFileChooser1.setDialogType(JFileChooser.OPEN_DIALOG);
			jFileChooser1.addActionListener(this);
			if(JFileChooser.APPROVE_OPTION == jFileChooser1.showOpenDialog(this))
			    textfieldSCSILOGFile.setText(jFileChooser1.getSelectedFile().getPath());
		}
		// Cancel discards edits without touching the file; dispose does not raise WINDOW_CLOSING,
		// so the JVM keeps running.
		if(e.getSource()==JButtonCancel){
			this.dispose();
		}
		if(e.getSource()==JButtonOK){
			// Field text is taken exactly as typed, including empty strings, and becomes the saved
			// property value.
			strPort					= 	textfieldPort.getText();
			strServerName 			= 	textfieldServername.getText();
			strSCSIFRMPath 			= 	textfieldSCSIFRMFile.getText();
			strSCSILOGPath 			= 	textfieldSCSILOGFile.getText();
			strRaidServerPort		= 	textfieldRaidServerPort.getText();
			
		
			try{
				// Collects just the six keys this window edits, ready to be laid over the file's
				// existing contents.
				Properties propSCSI = new Properties();
		    	propSCSI.setProperty( "RAID_SERVER_NAME" , strServerName );
		    	propSCSI.setProperty( "FRMFILE_DIRECTORY" , strSCSIFRMPath );
		    	propSCSI.setProperty( "LOGFILE_DIRECTORY" , strSCSILOGPath );
		    	propSCSI.setProperty( "PORT" , strPort );
		    	propSCSI.setProperty( "RAID_SERVER_PORT",strRaidServerPort);

		    	if( jCBox.isSelected() ){
		    		propSCSI.setProperty( "STARTSERVERAUTO" , "true" );
		    	}
		    	else{
		    		propSCSI.setProperty( "STARTSERVERAUTO" , "false" );
		    	}
		    	String confDir = System.getProperty("MCC_HOME"); 
		    	// Reloading the file first keeps keys this window does not edit, such as
		    	// LOGCONNECTIONS; putAll then overwrites only the six edited keys. Example: a file
		    	// with LOGCONNECTIONS=x and PORT=1, saved with port 2, ends with both keys and
		    	// PORT=2.
		    	if( confDir != null ){
					File confFile = new File(confDir, "mcc.properties");
					Properties propAll = new Properties();
					// If the file does not exist yet, it is created holding only the six edited
					// keys.
					if( confFile.exists() ){
						FileInputStream fInProperties = new FileInputStream( confFile );
						propAll.load( fInProperties );
						fInProperties.close();
					}
					propAll.putAll( propSCSI );
					FileOutputStream fOutProperties = new FileOutputStream( confFile );
		    		propAll.store( fOutProperties, "Configuration Information" );
		    		fOutProperties.close();
		    	}
		    	else{
	    			// Without MCC_HOME nothing is written; after this notice the window still
	    			// closes through the dispose below.
	    			JOptionPane.showConfirmDialog(this, "Could not openmcc.properties", "Information", JOptionPane.YES_NO_OPTION);
		    	}
			}
			catch( Exception ex){
				// Returning before dispose keeps the window open with the user's edits, so saving
				// can be retried or cancelled.
				JOptionPane.showMessageDialog(this, "Could not save mcc.properties: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			this.dispose();
		}
	}
	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		// Unlike OK and Cancel, which only dispose this window, closing it from the title bar
		// stops the whole application after normal window handling.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
	}
}
