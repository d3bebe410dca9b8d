/*
 * Builds a small fixed-size Swing window that runs a web server on a background thread and shows
 * its messages in a read-only text pane. The pane's Document is handed both to the server and to
 * the stop routine. The Start menu item and the Start toolbar button each create a "ServerThread"
 * that runs this frame's run(). The server also starts on its own when mcc.properties under
 * MCC_HOME sets STARTSERVERAUTO to true. Exit, the shutdown button and closing the window all go
 * through fileExit_actionPerformed, which stops the server, waits for the thread, then ends the
 * JVM.
 */
package welmetec;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

import server.WebServer;

import unnamed.AMIStopServer;
import unnamed.JavaRAID;

/**
 * Runnable lets the frame itself be the server thread's task; PRODUCT_NAME and SERVER_VERSION are
 * not declared in this class and are used as arrays indexed by the OEM id.
 */
public class MainFrame extends JFrame implements Runnable, CommonStrings, DisplayStrings
{
	JPanel contentPane;
	JMenuBar menuBar1 = new JMenuBar();
	JMenu menuFile = new JMenu();
	JMenuItem menuFileExit = new JMenuItem();
	JMenuItem menuFileStart = new JMenuItem();
	JMenu menuHelp = new JMenu();
	JMenuItem menuHelpAbout = new JMenuItem();
	JMenu jMenuSetting = new JMenu();
	JMenuItem jMenuChangeSetting = new JMenuItem();

	/**
	 * Stays null until a start, so the exit handler joins only a thread that was actually created.
	 */
	Thread m_ServerThread = null;
	JToolBar toolBar = new JToolBar();
	JButton jButton2 = new JButton();
	JButton jButton3 = new JButton();
	JButton jButtonStart = new JButton();

	ImageIcon image2;
	ImageIcon image3;
	ImageIcon imageStart;

	BorderLayout borderLayout1 = new BorderLayout();

	JTextPane jTextPane1 = new JTextPane();

	//Construct the frame
	public MainFrame()
	{
		// Enabling window events makes processWindowEvent receive them even though no
		// WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		try
		{
		  // Any exception from building the UI is printed and swallowed, so the frame can appear
		  // partly built.
		  jbInit();
		}
		catch(Exception e)
		{
		  e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		String strHomeDir = "MCC_HOME";
		// If MCC_HOME is unset, String.valueOf turns the null into "null", the path becomes
		// "null/images/closeFile.gif" and the icon does not load.
		this.image2 = new ImageIcon(String.valueOf(String.valueOf(System.getProperty(strHomeDir)) + File.separator
			+ "images" + File.separator + "closeFile.gif"));
		this.image3 = new ImageIcon(String.valueOf(String.valueOf(System.getProperty(strHomeDir)) + File.separator
			+ "images" + File.separator + "helpUI.gif"));
		this.imageStart = new ImageIcon(String.valueOf(String.valueOf(System.getProperty(strHomeDir)) + File.separator
			+ "images" + File.separator + "start.gif"));

		contentPane = (JPanel)this.getContentPane();
		contentPane.setLayout(this.borderLayout1);
		this.getContentPane().setBackground(Color.gray);
		this.setResizable(false);
		this.setSize(new Dimension(358, 200));
		// This title is temporary; the end of jbInit replaces it with name plus version.
		this.setTitle(this.PRODUCT_NAME[JavaRAID.getOEM_ID()]);
		menuFile.setText("File");
		menuFileStart.setText("Start");
		menuFileStart.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Start_actionPerformed(e);
			}
		});
		menuFileExit.setText("Exit");
		menuFileExit.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileExit_actionPerformed(e);
			}
		});

		jMenuSetting.setText("Setting");
		jMenuChangeSetting.setText("Change...");
		jMenuChangeSetting.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuSettingsChange_actionPerformed(e);
			}
		});

		menuHelp.setText("Help");
		menuHelpAbout.setText("About");
		menuHelpAbout.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpAbout_actionPerformed(e);
			}
		});
		jButton2.setIcon(this.image2);
		jButton2.setToolTipText("Shutdown " + this.PRODUCT_NAME[JavaRAID.getOEM_ID()]);
		jButton2.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileExit_actionPerformed(e);
			}
		});

		jButtonStart.setIcon(this.imageStart);
		jButtonStart.setToolTipText("Start " + this.PRODUCT_NAME[JavaRAID.getOEM_ID()]);
		jButtonStart.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Start_actionPerformed(e);
			}
		});

		jButton3.setIcon(this.image3);
		jButton3.setToolTipText("About");
		jButton3.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpAbout_actionPerformed(e);
			}
		});

		jTextPane1.setToolTipText("");
		jTextPane1.setMargin(new Insets(0, 0, 0, 0));
		jTextPane1.setAlignmentY((float) 0.0);
		jTextPane1.setBorder(null);
		jTextPane1.setAlignmentX((float) 0.0);
		jTextPane1.setEditable(false);
		jTextPane1.setFont(new Font("SansSerif", 0, 12));
		jMenuSetting.add(jMenuChangeSetting);
		menuFile.add(menuFileStart);
		menuFile.add(menuFileExit);
		menuHelp.add(menuHelpAbout);
		menuBar1.add(menuFile);
		menuBar1.add(jMenuSetting);
		menuBar1.add(menuHelp);
		this.setJMenuBar(menuBar1);
		contentPane.add(toolBar, "North");
		toolBar.add(jButtonStart);
		toolBar.add(jButton2);
		toolBar.add(jButton3);
		contentPane.add(jTextPane1, "Center");

		// Runs the same steps as Start_actionPerformed, so an auto-started server leaves the Start
		// button disabled.
		if ( checkIfAutoStartSet() ) {
			m_ServerThread = new Thread(this, "ServerThread");
			m_ServerThread.start();
			this.jButtonStart.setEnabled(false);
		}
	    // Name and version are joined with no separator.
	    this.setTitle(String.valueOf(this.PRODUCT_NAME[JavaRAID.getOEM_ID()]) + String.valueOf(this.SERVER_VERSION[JavaRAID.getOEM_ID()]));
	}

	//File | Exit action performed
	public void fileExit_actionPerformed(ActionEvent e)
	{
		try
		{
			// The document is set before connect, so messages from stopping the server appear in
			// this window's pane.
			AMIStopServer.setDocument(this.jTextPane1.getDocument());
			AMIStopServer.connect();
			// join blocks the calling thread, usually the event thread, until run() returns; any
			// exception here is ignored and the exit still goes ahead.
			if (m_ServerThread != null)
			m_ServerThread.join();
		}
		catch (Exception ex)
		{
		}
		dispose();
		hide();
		// Ends the whole JVM, including the server thread if join was skipped or failed.
		System.exit(0);
	}

	//Help | About action performed
	public void helpAbout_actionPerformed(ActionEvent e)
	{
		MainFrame_AboutBox dlg = new MainFrame_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		// Centres the dialog on the frame: a 358x200 frame at (100,100) with a 300x150 dialog
		// gives x = 29 + 100 = 129 and y = 25 + 100 = 125.
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		// Being modal, show() blocks until the About box is closed.
		dlg.setModal(true);
		dlg.show();

	}

	public void jMenuSettingsChange_actionPerformed(ActionEvent e)
	{
		// Each click opens a new settings window.
		SettingsFrame frame = new SettingsFrame();
		frame.validate();
		frame.setVisible(true);

	}

	public void Start_actionPerformed(ActionEvent e)
	{
	// A new thread is created on every call; only the toolbar button is disabled, and the Start
	// menu item stays enabled.
	m_ServerThread = new Thread(this, "ServerThread");
	m_ServerThread.start();
		this.jButtonStart.setEnabled(false);
	}

	protected void processWindowEvent(WindowEvent e)
	{
		// The superclass applies DISPOSE_ON_CLOSE first, then the exit handler stops the server
		// and exits.
		super.processWindowEvent(e);
		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
		  // The handler does not read its event argument, so passing null works.
		  fileExit_actionPerformed(null);
		}
	}

	public void run()
	{
	    // Runs on ServerThread, which ends when startServer returns.
	    WebServer mcc = new WebServer();
		mcc.startServer(this.jTextPane1.getDocument());
	}
	public boolean checkIfAutoStartSet()
	{
		Properties propSCSI = new Properties();
		// With MCC_HOME unset, the null parent makes File resolve mcc.properties against the
		// working directory.
		String confDir = System.getProperty("MCC_HOME");
		File confFile = new File(confDir, "mcc.properties");
		try
		{
	 		propSCSI.load(new FileInputStream(confFile));
			String strStartServereAuto = propSCSI.getProperty("STARTSERVERAUTO");
			// A missing key yields null, and the resulting exception is caught as false; the match
			// is case-sensitive, so "TRUE" also gives false.
			if (strStartServereAuto.equals("true"))
				return true;
			else
				return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}
}
