/*
 * Opens a TCP connection and runs blocking request/reply exchanges over it. remote_exec writes six
 * 4-byte integers and an optional payload, flushes, then reads an 8-byte reply header (return
 * value, reply length) and that many payload bytes into the caller's buffer.
 */
package DalneFen;

import CommonClasses.CommonStrings;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class RAIDSocket implements CommonStrings 
{

	int RAIDSocketport;
	BufferedOutputStream os = null;
	DataInputStream is = null;
	Socket socket;

	public RAIDSocket(String host, int port) throws IOException,
		UnknownHostException 
	{
		RAIDSocketport = port;
		// A null or empty host falls back to localhost.
		if (host != null && host.length() >= 1) 
		{
			socket = new Socket(InetAddress.getByName(host), RAIDSocketport);
		} 
		else 
		{
			socket = new Socket("localhost", RAIDSocketport);
		}
		os = new BufferedOutputStream(socket.getOutputStream(), 2048);
		is = new DataInputStream(socket.getInputStream());
	}

	/**
	 * Synchronized so concurrent callers cannot interleave requests and replies on the shared
	 * streams; datasz[0] carries the request payload length in and the reply length out.
	 */
	public synchronized int remote_exec(int opcode, int arg1, int arg2,
		int arg3, int maxdata, int[] datasz, byte[] dataptr)
		throws IOException 
	{
		int retVal = 255;
		byte IntBuff[] = new byte[8];
		FW.intToByteArray(opcode, IntBuff);
		os.write(IntBuff, 0, 4);
		FW.intToByteArray(arg1, IntBuff);
		os.write(IntBuff, 0, 4);
		FW.intToByteArray(arg2, IntBuff);
		os.write(IntBuff, 0, 4);
		FW.intToByteArray(arg3, IntBuff);
		os.write(IntBuff, 0, 4);
		FW.intToByteArray(maxdata, IntBuff);
		os.write(IntBuff, 0, 4);
		FW.intToByteArray(datasz[0], IntBuff);
		os.write(IntBuff, 0, 4);
		if (datasz[0] != 0) 
		{
			os.write(dataptr, 0, datasz[0]);
		}
		os.flush();
		is.readFully(IntBuff);
		retVal = FW.byteArrayToInt(IntBuff, 0);
		datasz[0] = FW.byteArrayToInt(IntBuff, 4);
		// Rejects a negative or oversized reply length before reading, e.g. a 600-byte reply into
		// a 512-byte dataptr throws.
		if (datasz[0] < 0
				|| (datasz[0] > 0 && (dataptr == null || datasz[0] > dataptr.length))) 
		{
			throw new IOException();
		}
		int len = 0, i = 0;
		while (len < datasz[0]) 
		{
			// read may return fewer bytes than asked, so the loop accumulates; a result of 0 or
			// less means the stream ended early.
			if ((i = is.read(dataptr, len, datasz[0] - len)) <= 0) 
			{
				throw new IOException();
			}
			len += i;
		}
		return retVal;
	}

	public void close() 
	{
		try 
		{
			if (os != null) 
			{
				os.close();
			}
			if (is != null) 
			{
				is.close();
			}
			socket.close();
		} 
		catch (IOException e) 
		{
		}
	}
}
