/*
 * Sends one log message to the RAID kernel: a 4-byte type, then the message bytes, then a trailing
 * zero byte, all passed with the total length through remote_exec. Any failure is silently
 * ignored.
 */
package unnamed;

import DalneFen.FW;
import DalneFen.MAINRAIDKernel;

public class MCCUtility
{

	public static void WriteLog(int nMesgType, String strMessageToLog, MAINRAIDKernel kernel)
	{
		byte[] logMessage = new byte[strMessageToLog.length() + 5];
		byte[] strTemp = strMessageToLog.getBytes();
	
		try
		{
			FW.intToByteArray(nMesgType, logMessage, 0);

			int i = 4;
			for( int j = 0; j < strMessageToLog.length() && j < strMessageToLog.length(); j++)
			{
				logMessage[i] = strTemp[j];
				i++;
			}

			logMessage[logMessage.length - 1] = (byte)'\0';

			int[] xfersz = new int[1];
			xfersz[0] = logMessage.length;

			kernel.remote_exec(246,0, 0, 0, 0, xfersz, logMessage);
		}
		catch (Exception e)
		{
		}

	} // WriteLog


}
