/*
 * Contract for a top-level object that has an ID and supports creation and cleanup.
 */
package DalneFen;

public interface IRootObject 
{
	public void cleanUp();
	public short getID();
	public void Create() throws OperationFailedException;
}
