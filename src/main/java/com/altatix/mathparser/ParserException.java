package com.altatix.mathparser;

/** This is the exception type that is thrown by the parser */
public class ParserException extends Exception
{

	/**
	 * Initializes a new instance of the ParserException class.
	 * @param msg message describing the error.
	 * @param errPart characters that caused the error.
	 * @param expression expression being parsed.
	 */
	ParserException(String msg, String errPart, String expression)
	{
		// Both parts may be null when the caller passes none.
		super(msg);
		this.m_err = errPart;
		this.m_exp = expression;
	}
	
	/**
	 * Accesses the string value that contains the portion of characters that 
	 * caused the exception, if available.
	 */
	public String getInvalidPortionOfExpression()
	{
		// May be null when no offending text was supplied.
		return this.m_err;
	}
	
	/**
	 * Accesses the string that represents the subexpression being parsed when 
	 * the exception occured.
	 */
	public String getSubExpression()
	{
		// May be null when no expression was supplied.
		return this.m_exp;
	}
	
	String m_err;
	String m_exp;
	private static final long serialVersionUID = 1;
}
