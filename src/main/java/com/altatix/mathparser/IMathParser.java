package com.altatix.mathparser;

import java.util.Locale;

public interface IMathParser
{
	/**
	 * Sets the string representation of the mathematical expression to be parsed.
	 */
	void setExpression(String expr);

	/**
	 * Returns the string expression.
	 */
	String getExpression();

	/**
	 * Returns the value of parsed expression.
	 */
	double getValue() throws Exception;

	/**
	 * Returns the value of specified variable.
	 */
	double getVariable(String varName) throws Exception;

	/**
	 * Sets the value of specified variable.
	 */
	void setVariable(String varName, double varValue) throws Exception;

	/**
	 * Gets and sets the value of the variable "x".
	 */
	double getX() throws Exception;

	void setX(double x__arg);

	/**
	 * Gets and sets the value of the variable "y".
	 */
	double getY() throws Exception;

	void setY(double y__arg);

	/**
	 * Gets and sets the flag that enables optimization of the parse tree.
	 */
	boolean getOptimizationOn();

	void setOptimizationOn(boolean optimizationOn);

	/**
	 * Gets the variable resolver
	 */
	IVariableResolver getVariableResolver();

	/**
	 * Sets the variable resolver
	 */
	void setVariableResolver(IVariableResolver resolver);

	/**
	 * Evaluates the current stored parsed expression.
	 */
	double evaluate() throws Exception;

	/**
	 * Compiles the string expression into a parsed tree.
	 */
	void parse() throws Exception;

	/**
	 * Creates a new variable and sets its initial value.
	 */
	void createVar(String varName, double initVarValue) throws Exception;

	/**
	 * Creates a new constant and sets its initial value. Constant cannot change its value.
	 */
	void createConstant(String constName, double initConstValue) throws Exception;

	/**
	 * Creates a new function and associates a function address to be
	 * called during the evaluation.
	 */
	void createFunc(String funcName, IFunction funcValue) throws Exception;

	/**
	 * Creates the default functions recognized by the parser.
	 */
	void createDefaultFuncs() throws Exception;

	/**
	 * Creates the default variables recognized by the parser.
	 */
	void createDefaultVars();

	/**
	 * Deletes the specified variable.
	 */
	void deleteVar(String varToDelete);

	/**
	 * Deletes the specified function.
	 */
	void deleteFunc(String funcToDelete);

	/**
	 * Deletes all variables.
	 */
	void deleteAllVars();

	/**
	 * Deletes all functions.
	 */
	void deleteAllFuncs();

	/**
	 * Retrieves an array of variables.
	 */
	String[] getVariables();

	/**
	 * Retrieves an array of functions.
	 */
	String[] getFunctions();

	/**
	 * Empties the internal representation of the parse tree.
	 */
	void freeParseTree();

	/**
	 * Inspects the parse tree and verifies whether or not a variable is used.
	 */
	boolean isVariableUsed(String varName) throws Exception;

	/**
	 * Inspects the parse tree and verifies whether or not a function is used.
	 */
	boolean isFuncUsed(String funcName) throws Exception;

	/**
	 * Checks whether or not a given string is defined as a variable.
	 */
	boolean isVariable(String varName);

	/**
	 * Determines whether or not a given string is defined as a constant.
	 */
	boolean isConstant(String constName);

	/**
	 * Determines whether or not the given string represents the name of a valid function.
	 */
	boolean isFunction(String funcName);

	/**
	 * Triggers the expression optimization, if allowed.
	 */
	void optimize();
	
	/**
	 * Set the locale to be used during parsing
	 */
	void setLocale(Locale locale);
	
	/**
	 * Get the current locale used during parsing.
	 */
	Locale getLocale();
};
