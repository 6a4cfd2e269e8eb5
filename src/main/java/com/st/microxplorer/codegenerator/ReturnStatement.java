package com.st.microxplorer.codegenerator;

/**
 * What a generated call does with the value it returns: statement is the test (e.g. "!= HAL_OK")
 * and text the code run when it holds (e.g. "Error_Handler();").
 */
public class ReturnStatement {

	private String statement;
	private String text;

	public ReturnStatement(String statement, String text) {
		this.statement = statement;
		this.text = text;
	}

	/**
	 * Copy constructor. Both fields are immutable Strings, so sharing them leaves the copy
	 * independent of the source.
	 */
	public ReturnStatement(ReturnStatement returnStatement) {
		this.statement = returnStatement.statement;
		this.text = returnStatement.text;
	}

	public String getStatement() {
		return statement;
	}

	public String getText() {
		return text;
	}
}
