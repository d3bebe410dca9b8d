/*
 * Coordinates a firmware update for the currently selected server. getFileFromURL starts an
 * FTPClient download, and flashFirmware starts a FlashFirmware run; each is kept in a field that
 * the polling methods query. Polling before either has started reports done for the download and
 * the flash, not-done for the transfer, and -1 for progress. getFirmwareFiles lists the files that
 * the download step saved for the current server, with their server-name prefix removed.
 */
package pages;

import CommonClasses.CommonConstants;
import CommonClasses.CommonStrings;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;

import unnamed.JavaRAID;

public class FirmwareDownload implements CommonStrings, CommonConstants
{

	private JavaRAID m_JavaRAID;
	private FTPClient ftpClient;
	private FlashFirmware flashFirmware;

	public FirmwareDownload(JavaRAID jRaid)
	{
		m_JavaRAID = jRaid;
	}

	public boolean getFileFromURL(
		String urlStr,
		String userID,
		String password,
		String fileName)
	{
		ftpClient = new FTPClient();
		// Credentials are embedded only when a user ID is given, and the password must then be
		// non-null for URLEncoder. Spaces become %20 rather than '+', so user "a b" becomes a%20b,
		// which FTPClient decodes back.
		if (userID != null && userID.length() > 0)
		{
			//the user ID and password go in the URL, where the connection reads them
			urlStr = urlStr.replaceFirst("://", "://" + URLEncoder.encode(userID, StandardCharsets.UTF_8).replace("+", "%20")
				+ ":" + URLEncoder.encode(password, StandardCharsets.UTF_8).replace("+", "%20") + "@");
		}
		// The server name prefixes the saved file name, and getFirmwareFiles later removes that
		// prefix.
		String curServerName = m_JavaRAID.getServerSelect().getCurrentServerName();
		if (ftpClient
			.startDownload(urlStr, fileName, curServerName))
		{
			return true;
		}
		return false;
	}

	public boolean isdownLoadDone()
	{
		if (ftpClient == null)
			return true;
		if (ftpClient.isdownLoadDone())
			return true;
		else
			return false;
	}

	public long getDownloadProgress()
	{
		if (ftpClient != null)
		{
			return (ftpClient.getDownloadProgress());
		}
		else
		{
			// Here -1 means no download has started, the same value FTPClient uses for a failed
			// download.
			return -1;
		}
	}

	public boolean isFlashDone()
	{
		if (flashFirmware == null)
			return true;
		if (flashFirmware.isFlashDone())
			return true;
		else
			return false;

	}

	public boolean isTransferDone()
	{
		if (flashFirmware != null)
			return flashFirmware.isTransferDone();
		else
			return false;
	}

	public long getTransferProgress()
	{
		if (flashFirmware != null)
			return flashFirmware.getTransferProgress();
		else
			return -1;
	}

	public int checkFlashStatus()
	{
		// Precondition: flashFirmware has been called successfully; otherwise the field is null.
		return flashFirmware.checkFlashStatus();
	}

	public int flashFirmware(ArrayList param)
	{
		flashFirmware = new FlashFirmware(m_JavaRAID);
		if (flashFirmware.doFlash(param))
		{
			return 0;
		}
		else
		{
			// Dropping the failed instance makes isFlashDone report true and the transfer methods
			// report their not-started values.
			flashFirmware = null;
			return -1;
		}
	}

	public ArrayList getFirmwareFiles()
	{
		ArrayList retArrayList = new ArrayList();
		String confDir = System.getProperty("MCC_HOME");
		File confFile;
		String frmDir = null;
		// Without MCC_HOME no directory is known, so null is returned instead of an empty list.
		if (confDir == null)
			return null;
		Properties prop = new Properties();
		confFile = new File(confDir, "mcc.properties");
		try
		{
			prop.load(new FileInputStream(confFile));
		}
		catch (Exception e)
		{
			// These defaults apply when mcc.properties cannot be read, so the firmware directory
			// falls back to MCC_HOME.
			prop.setProperty("LOGFILE_DIRECTORY", confDir);
			prop.setProperty("FRMFILE_DIRECTORY", confDir);
			prop.setProperty("RAID_SERVER_NAME", "localhost");
		}
		frmDir = prop.getProperty("FRMFILE_DIRECTORY");
		if (frmDir == null)
			frmDir = confDir;

		File firmDirFile = new File(frmDir);
		String[] fileList = firmDirFile.list();
		String curServerName = m_JavaRAID.getServerSelect().getCurrentServerName();
		if (fileList != null)
		{
			for (int i = 0; i < fileList.length; i++)
			{
				// FTPClient saves files as server_file. For example, "srv1_fw.img" for server
				// "srv1" yields "fw.img", where the +1 skips the underscore.
				if (fileList[i].startsWith(curServerName))
				{
					String imgFileName =
						fileList[i].substring(curServerName.length() + 1);
					// Each entry is a one-element list holding the image name.
					ArrayList tempList = new ArrayList();
					tempList.add(imgFileName);
					retArrayList.add(tempList);
				}
			}
		}
		return retArrayList;
	}
}
