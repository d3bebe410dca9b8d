/*
 * Downloads a URL's content on a background thread into a file named after the server and the file
 * name. The file goes in the firmware directory, which is read from mcc.properties under the
 * MCC_HOME system property. startDownload launches the thread. Callers then poll isdownLoadDone
 * and getDownloadProgress, which read state that the thread writes.
 */
package pages;

import CommonClasses.CommonStrings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.Properties;

public class FTPClient implements Runnable, CommonStrings
{

	private String m_url = null;
	private Thread m_Thread = null;
	private String m_FileName = null;
	/**
	 * Count of whole 1000-byte blocks written so far, or -1 after any failure in run. The download
	 * thread writes it, and getDownloadProgress reads it without synchronization.
	 */
	private long m_KBsDownloaded = 0;
	public FTPClient()
	{
	}
	public synchronized boolean startDownload(
		String url,
		String fileName,
		String curServerName)
	{

		// m_Thread is never cleared, so each instance runs at most one download, and later calls
		// return false.
		if (m_Thread != null)
		{
			return false;
		}
		m_url = url;
		m_FileName = curServerName + "_" + fileName;
		m_KBsDownloaded = 0;
		try
		{
			m_Thread = new Thread(this, "getFile");
			m_Thread.start();
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	public synchronized boolean isdownLoadDone()
	{
		// Precondition: startDownload has created the thread.
		if (!m_Thread.isAlive())
		{
			return true;
		}
		return false;
	}

	public long getDownloadProgress()
	{
		return m_KBsDownloaded;
	}

	public void run()
	{
		try
		{
			URL url = new URL(m_url);
			URLConnection connection = url.openConnection();
			// Credentials embedded in the URL are percent-decoded and sent as a Basic
			// Authorization header. For example, user info a%20b:pw is sent as the base64 of "a
			// b:pw".
			if (url.getUserInfo() != null)
				connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
					URLDecoder.decode(url.getUserInfo(), "UTF-8").getBytes("UTF-8")));
			InputStream stream = connection.getInputStream();
			BufferedInputStream in = new BufferedInputStream(stream);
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
			// If MCC_HOME is unset, frmDir stays null and the file is created relative to the
			// working directory.
			File outFile = new File(frmDir, m_FileName);
			FileOutputStream file = new FileOutputStream(outFile);
			BufferedOutputStream out = new BufferedOutputStream(file);

			m_KBsDownloaded = 0;
			long bytes = 0;
			int i;
			while ((i = in.read()) != -1)
			{
				out.write(i);
				bytes++;
				// For example, 2500 bytes yields 2, and the last 500 bytes are not counted.
				if (bytes >= 1000)
				{
					bytes = 0;
					m_KBsDownloaded++;
				}
			}
			out.flush();
		}
		catch (Exception e)
		{
			m_KBsDownloaded = -1; //Indicates error
		}
	}
}
