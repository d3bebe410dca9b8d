/*
 * Flashes a stored firmware image to the adapter on a background thread. doFlash validates the
 * request and opens the file, then run sends the file in 4096-byte blocks and issues the program
 * command. Callers poll isTransferDone, getTransferProgress, isFlashDone and checkFlashStatus
 * while the thread runs.
 */
package pages;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

import unnamed.JavaRAID;

public class FlashFirmware implements Runnable, CommonStrings
{

	private Thread m_Thread = null;
	private boolean m_flashOver = false;
	private long m_KbsTransfered = 0;
	private boolean m_transferOver = false;
	private String m_FirmwareFile;
	private FileInputStream m_fileInput;
	private JavaRAID m_JavaRAID;
	private int operationStatus = -1;
	private int FLASH_WRITE_BLOCK_CMD = 0x2c;
	private int FLASH_PROGRAM_CMD = 0x2d;
	private int FLASH_FIRMWARE_DOWNLOAD = 0x03;
public	FlashFirmware(JavaRAID jRaid)
	{
		m_JavaRAID = jRaid;
	}

	/**
	 * Returns false if this instance has already started, if param is empty or its first element
	 * is null, if MCC_HOME is unset, or if the file "<server>_<name>" cannot be opened in the
	 * firmware directory.
	 */
	public synchronized boolean doFlash(ArrayList param)
	{
		String frmFile = null;
		if (m_Thread != null)
		{
			return false;
		}
		if ((param == null) || (param.size() <= 0))
			return false;
		frmFile = (String) param.get(0);
		String curServerName = m_JavaRAID.getServerSelect().getCurrentServerName();
		if (frmFile == null)
			return false;
		m_FirmwareFile = curServerName + "_" + frmFile;
		m_flashOver = false;
		m_KbsTransfered = 0;
		m_transferOver = false;
		Properties prop = new Properties();
		String confDir = System.getProperty("MCC_HOME");
		String frmDir = null;
		if (confDir != null)
		{
			File confFile = new File(confDir, "mcc.properties");
			try
			{
				FileInputStream fRead = new FileInputStream(confFile);
				prop.load(fRead);
				frmDir = prop.getProperty("FRMFILE_DIRECTORY", confDir);
			}
			catch (Exception e)
			{
				frmDir = confDir;
			}
		}
		if (frmDir == null)
			return false;
		try
		{
			File inFile = new File(frmDir, m_FirmwareFile);
			FileInputStream file = new FileInputStream(inFile);
			m_fileInput = file;
		}
		catch (Exception e)
		{
			return false;
		}
		try
		{
			m_Thread = new Thread(this, "flashFirmware");
			m_Thread.start();
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	public void run()
	{
		short retVal = 0;
		
		int bytesRead = 0;
		int currentBlock = 0;
		byte[] dataPtr = new byte[4096];
		Adapter adp = m_JavaRAID.getHTMLAdapter().getAdapter();
		try
		{
			while ((bytesRead = m_fileInput.read(dataPtr)) != -1)
			{
				if (bytesRead > 0)
				{
					// Block indexes must fit the single byte passed to passThruDCMD, so an image
					// is limited to 256 blocks, 1048576 bytes; the 257th block throws before it is
					// sent.
					if (currentBlock > 0xFF)
						throw new Exception("Firmware image exceeds block index range");
					adp.passThruDCMD(
						(byte) FLASH_WRITE_BLOCK_CMD,
						dataPtr,
						(byte) currentBlock,
						(byte) 0,
						(byte) 0,
						(byte) 0,
						(byte) 0,
						(byte) 0);
					currentBlock++;
					// Progress rises by 4 per block sent, so after 3 blocks getTransferProgress
					// returns 12.
					m_KbsTransfered = currentBlock * 4;
				}
				else
				{
					operationStatus = -1;
				}
			}
			// The transfer is marked over before the program command, so isTransferDone can be
			// true while flashing continues.
			m_transferOver = true;
			adp.passThruDCMD(
				(byte) FLASH_PROGRAM_CMD,
				dataPtr,
				(byte) FLASH_FIRMWARE_DOWNLOAD,
				(byte) 0,
				(byte) 0,
				(byte) 0,
				(byte) 0,
				(byte) 0);
			operationStatus = 0;
		}
		catch (Exception e)
		{
			operationStatus = -1;
		}
		m_flashOver = true;

	}

	/**
	 * Precondition: doFlash must already have started the thread.
	 */
	public synchronized boolean isFlashDone()
	{
		if (!m_Thread.isAlive())
		{
			return true;
		}
		return false;
	}

	public boolean isTransferDone()
	{
		return m_transferOver;
	}

	public long getTransferProgress()
	{
		return m_KbsTransfered;
	}

	/**
	 * Returns -1 until run completes successfully, so check isFlashDone before treating -1 as a
	 * failure.
	 */
	public int checkFlashStatus()
	{
		return operationStatus;
	}



}
