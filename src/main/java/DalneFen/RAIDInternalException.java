package DalneFen;

/**
 * This excepton is thrown for internal errors. This includes wrong parameter
 * passed to a function, operation on array failed etc.
 */
public class RAIDInternalException extends RuntimeException 
{
	/**
	 * GIGO (Garbage In Garbage Out)
	 */
	public final static int DATA_INCONSISTENCY = 0;
	public final static int UNEXPECTED_FWDATA = 1;
	public final static int ILLEGAL_OPERAND = 2;

	/**
	 * code is stored as given; unlike RAIDException, it is not checked against the constants
	 * above.
	 */
	private int code;
	private short id;

	/**
	 * Construct a RAIDInternalException based on the Code.
	 * 
	 * @param Code
	 *            An integer identifying the Error.
	 */
	public RAIDInternalException(int Code) 
	{
		// Without an ID, id is -1.
		code = Code;
		id = -1;
	}

	/**
	 * Construct a RAIDInternalException based on the Code and ID
	 * 
	 * @param Code
	 *            An integer identifying the Error.
	 * @param ID
	 *            The ID on which error occured. e.g. Array Id on which Data
	 *            Inconsistency was discovered during operation.
	 */
	public RAIDInternalException(int Code, short ID) 
	{
		code = Code;
		id = ID;
	}

	/**
	 * Returns the Error Code of the Exception.
	 * 
	 * @return The Error Code of the Exception.
	 */
	public int GetCode() 
	{
		return code;
	}

	/**
	 * Returns the ID associated with the Exception.
	 * 
	 * @return The ID associated with the Exception.
	 */
	public int GetID() 
	{
		// Widened from the stored short.
		return id;
	}
}
