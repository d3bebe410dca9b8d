/*
 * Wraps standard output so that each single-value print and each raw byte-array write is preceded
 * by the marker DBG:.
 */
package DalneFen;

import java.io.PrintStream;

public class DbgOutputStream extends PrintStream
{
	public DbgOutputStream()
	{
		super(System.out);
	}
	
	public void	print(boolean s)
	{
		super.print("DBG:".concat(String.valueOf(s)));
	}
	
	public void	print(char s)
	{
		super.print("DBG:".concat(String.valueOf(s)));
	}
	
	public void	print(char[] s)
	{
		super.print("DBG:".concat(String.valueOf(s)));
	}
	
	public void	print(Object s)
	{
		super.print("DBG:".concat(String.valueOf(s)));
	}
	
	public void	print(String s)
	{
		super.print("DBG:".concat(String.valueOf(s)));
	}
	
	public void	print(int s)
	{
		super.print("DBG:".concat(String.valueOf(s)));
	}
	
	public void	print(long s)
	{
		super.print("DBG:".concat(String.valueOf(s)));
	}
	
	public void	print(float s)
	{
		super.print("DBG:".concat(String.valueOf(s)));
	}
	
	public void	print(double s)
	{
		super.print("DBG:".concat(String.valueOf(s)));
	}
		
	/**
	 * Writes the marker bytes first, encoded with the platform default charset, and then the
	 * caller's slice, both through the parent write.
	 */
	public void	write(byte[] b, int off, int len)
	{
		byte[] p = "DBG:".getBytes();
		super.write(p,0,p.length);
		super.write(b,off,len);
	}
}
