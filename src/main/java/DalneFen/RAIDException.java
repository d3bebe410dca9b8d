package DalneFen;

/**
 * This is a Base class for all exceptions that can either occur because of any
 * dependency in a particular operation, or because of incompatible calls.
 */
public abstract class RAIDException extends Exception 
{
	/**
	 * The Error Code used when the given code is out of range.
	 */
	public final static int DEFAULT_CODE = (int) -1;

	/**
	 * The Error Code identifying the Exception. List of Error Codes is
	 * each defined in one of the child classes.
	 */
	private int Code;
	/**
	 * The operation that was being performed when the Exception occured. List
	 * of Operations is defined in one of the child classes.
	 */
	private short Operation;
	/**
	 * The Operand on which the operation was being performed.
	 */
	private short Operand;
	/**
	 * Any further data, or result from operation.
	 */
	private short Data;

	/**
	 * Construct an exception with the given code.
	 * 
	 * @param code
	 *            An unsigned integer identifying the Exception. If the value is
	 *            beyond range, it is assigned to a DEFAULT_CODE constant. This
	 *            behaviour can be overidden by the child classes by defining
	 *            another constructor, calling the appropriate super level
	 *            constructor, and setting the operation, operand and data.
	 */
	RAIDException(int Code) 
	{
		// Fields not given to a constructor are filled with 255.
		Operation = (short) 255;
		Operand = (short) 255;
		Data = (short) 255;
		// GetErrorCount is called from the constructor, before the subclass's own field
		// initialisers run, so it must not depend on instance fields. Codes at or above the count
		// become DEFAULT_CODE; negative codes pass the check unchanged.
		this.Code = (Code < this.GetErrorCount()) ? Code
				: RAIDException.DEFAULT_CODE;
	}

	/**
	 * Construct an exception with the given code.
	 * 
	 * @param code
	 *            An unsigned integer identifying the Exception. If the value is
	 *            beyond range, it is assigned to a DEFAULT_CODE constant. This
	 *            behaviour can be overidden by the child classes by defining
	 *            another constructor, calling the appropriate super level
	 *            constructor, and setting the operation, operand and data.
	 * @param Id1
	 *            One of the operations that was was being executed. This is most
	 *            likely a constant which can get its name from the child class,
	 *            using the code.
	 */
	RAIDException(int Code, short Id1) 
	{
		Operation = Id1;
		Operand = (short) 255;
		Data = (short) 255;
		this.Code = (Code < this.GetErrorCount()) ? Code
				: RAIDException.DEFAULT_CODE;
	}

	/**
	 * Construct an exception with the given code.
	 * 
	 * @param code
	 *            An unsigned integer identifying the Exception. If the value is
	 *            beyond range, it is assigned to a DEFAULT_CODE constant. This
	 *            behaviour can be overidden by the child classes by defining
	 *            another constructor, calling the appropriate super level
	 *            constructor, and setting the operation, operand and data.
	 * @param Id1
	 *            One of the operations that was was being executed. This is most
	 *            likely a constant which can get its name from the child class,
	 *            using the code.
	 * @param Id2
	 *            The operand on which the operation was being executed.
	 */
	RAIDException(int Code, short Id1, short Id2) 
	{
		Operation = Id1;
		Operand = Id2;
		Data = (short) 255;
		this.Code = (Code < this.GetErrorCount()) ? Code
				: RAIDException.DEFAULT_CODE;
	}

	/**
	 * Construct an exception with the given code.
	 * 
	 * @param code
	 *            An unsigned integer identifying the Exception. If the value is
	 *            beyond range, it is assigned to a DEFAULT_CODE constant. This
	 *            behaviour can be overidden by the child classes by defining
	 *            another constructor, calling the appropriate super level
	 *            constructor, and setting the operation, operand and data.
	 * @param Id1
	 *            One of the operations that was was being executed. This is most
	 *            likely a constant which can get its name from the child class,
	 *            using the code.
	 * @param Id2
	 *            The operand on which the operation was being executed.
	 * @param Id3
	 *            Any data that may help debugging the operation so far or the
	 *            reason for the error.
	 */
	RAIDException(int Code, short Id1, short Id2, short Id3) 
	{
		Operation = Id1;
		Operand = Id2;
		Data = Id3;
		this.Code = (Code < this.GetErrorCount()) ? Code
				: RAIDException.DEFAULT_CODE;
	}

	/**
	 * Return the Error Code of this Exception object.
	 * 
	 * @return An unsigned integer containing the Error code of the Exception.
	 */
	public int GetErrorCode() 
	{
		return (Code);
	}

	/**
	 * Get the Operation in which the exception occured.
	 * 
	 * @return An unsigned short containing the Operation in which the Exception
	 *         occured.
	 */
	public short GetOperation() 
	{
		return (Operation);
	}

	/**
	 * Get the Operand on which the operation was being performed, when the
	 * Exception occured.
	 * 
	 * @return An unsigned short containing the Operand.
	 */
	public short GetOperand() 
	{
		return (Operand);
	}

	/**
	 * Get the Data associated with occurence of the Exception. In operation
	 * failures, this stores the result of operation, which is used for
	 * compensation.
	 * 
	 * @return An unsigned short containing the Data associated with the
	 *         exception.
	 */
	public short GetData() 
	{
		return (Data);
	}

	/**
	 * Returns an unsigned integer containing the number of Error Codes for the
	 * Exception. This method is used to check bounds of the Error Codes while
	 * constructing subclass Exceptions.
	 * 
	 * @return An unsigned integer containing the number of subclass Error
	 *         Codes.
	 */
	protected abstract int GetErrorCount();
}
