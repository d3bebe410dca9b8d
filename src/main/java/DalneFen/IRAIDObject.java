/*
 * Common contract for RAID objects that link to siblings and a parent, refresh their state and
 * check each operation.
 */
package DalneFen;

public interface IRAIDObject 
{
	 short getID();
	 IRAIDObject next();
	 IRAIDObject previous();
	 IRAIDObject parent();
	 boolean refresh() throws NotRespondingException;
	 long getSize();
	 byte getState();
	 byte getType();
	 boolean isOperationAllowed(byte operation) throws IllegalArgumentException;
	 void notifyMethod(Object e);
}
