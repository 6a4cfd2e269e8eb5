/*
 * Stands for a variable known only by name: each evaluation asks the parser's variable resolver
 * for its value, and it reports itself non-linear, so enclosing function nodes are not treated as
 * linear.
 */
package com.altatix.mathparser;

class UnknownVarNode extends Node
{
	public UnknownVarNode(MathParserImpl p, String varName)
	{
		m_VarName = varName;
		m_MathParser = p;
		bIsLinear = false;
		linearCoefA = 0.0;
		linearCoefB = 0;
	}
	
	public double getValue()
	{
		return m_MathParser.m_VariableResolver.getValue(m_MathParser, m_VarName);
	}

	
	public boolean IsUsed(Object Addr)
	{
		// Only a String address can match, compared with the stored name; Variable objects never
		// match here.
		if(Addr instanceof String)
			return this.m_VarName.equals(Addr);
		else
			return false;
	}
	
	public void Optimize()
	{
		return;
	}

	
	public boolean IsLinear()
	{
		return bIsLinear;
	}
	
	public double GetLinearCoefA()
	{
		return linearCoefA;
	}
	
	public double GetLinearCoefB()
	{
		return linearCoefB;
	}
	
	public Object GetObject()
	{
		return null;
	}
	
	private String m_VarName;
	private MathParserImpl m_MathParser;
}
