package com.altatix.mathparser;

/**
 * Represents a n-parameter function.
 */
class NParamNode extends Node
{

	/**
	 * @param Nodes an array of nodes that contain the function parameters.
	 * @param FuncAddr an instance of the function to execute during the run()
	 * method.
	 */
	public NParamNode(Node []Nodes, IFunction FuncAddr)
	{
		// Linearity is decided once here from the children; later changes to child values do not
		// update A and B.
		nodes = Nodes;
		fPtr = FuncAddr;
		bIsLinear = true;
		// only functions of up to 2 parameters (or sums) are checked for linearity
		if (nodes.length > 2 && !(fPtr instanceof __sum)) 
			bIsLinear = false;
		else
		{
			for(int i = 0; i < nodes.length; i++)
			{
				if (!nodes[i].IsLinear())
				{
					bIsLinear = false;
					// Any non-linear child makes this node non-linear, and A and B stay unset.
					return;
				}
			}
			linearAcqVar = null;

			// For sums, A and B add up; for subtraction every child after the first is subtracted,
			// so (3x+1) - (x+4) gives A = 2, B = -3.
			if (fPtr instanceof __add || fPtr instanceof __sum || fPtr instanceof __subtract)
			{
				linearCoefA = 0.0;
				linearCoefB = 0.0;
				for(int i = 0; i < nodes.length; i++)
				{
					// if nodes[i] has no variable, but a number, assume it 
					// is a part of the constant
					if (nodes[i].GetLinearCoefA() != 0.0)
					{
						if (linearAcqVar == null)
						{
							// put the variable to our own keeping, but only if 
							// it's a variable, and only if it's a pure variable
							// (x, not tan(x)).
							if (nodes[i].GetObject() != null && nodes[i].GetObject() instanceof Variable)
								linearAcqVar = (Variable)nodes[i].GetObject();
						}
						else 
						{
							// Two different Variable objects in one sum make it non-linear, as in
							// x + y.
							if (nodes[i].GetObject() != null && nodes[i].GetObject() instanceof Variable &&
								!linearAcqVar.equals((Variable)nodes[i].GetObject()))
							{
								// everything else is non linear after this,
								// so take off.
								// e.g. x + y is non linear since it's used x and y together
								bIsLinear = false;
								return ;
							}
						}
					}

					if (bIsLinear)
					{
						if (fPtr instanceof __add || fPtr instanceof __sum || i == 0)
						{
							linearCoefA += nodes[i].GetLinearCoefA();
							linearCoefB += nodes[i].GetLinearCoefB();
						}
						else
						{
							linearCoefA -= nodes[i].GetLinearCoefA();
							linearCoefB -= nodes[i].GetLinearCoefB();
						}
					} // if (bIsLinear)
				} // for
			} 
			else if (fPtr instanceof __multiply)
			{
				// A product starts at A = B = 1 and constants scale both, so 2 * x gives A = 2, B
				// = 0.
				linearCoefA = 1.0;
				linearCoefB = 1.0;
				for(int i = 0; i < nodes.length; i++)
				{
					// if nodes[i] has no variable, but a number, assume it 
					// is a part of the constant
					if (nodes[i].GetLinearCoefA() == 0.0)
					{
						// a constant, multiply it but don't look for variable.
						linearCoefA *= nodes[i].GetLinearCoefB();
						linearCoefB *= nodes[i].GetLinearCoefB();
						continue;
					}

					// ok, it does have a variable into it.
					if (linearAcqVar == null)
					{
						// put the variable to our own keeping, but only if 
						// it's a variable, and only if it's a pure variable
						// (x, not tan(x)).
						if (nodes[i].GetObject() != null && 
							nodes[i].GetObject() instanceof Variable)
						{
							linearAcqVar = (Variable)nodes[i].GetObject();
							linearCoefA *= nodes[i].GetLinearCoefA();
							// Multiplying B by the variable term's B keeps B zero for a plain
							// variable.
							linearCoefB *= nodes[i].GetLinearCoefB();
						}
						else
							bIsLinear = false;
					}
					else 
					{
							// we are using two variables together.
							bIsLinear = false;
					 }
				} // for
			}
			else if (fPtr instanceof __divide)
			{
				if (nodes.length != 2)
					bIsLinear = false;
				// The divisor must be a nonzero constant, otherwise the quotient is not linear.
				if (nodes[1].GetLinearCoefA() != 0.0 || nodes[1].GetLinearCoefB() == 0.0)
					bIsLinear = false;
				if (bIsLinear)
				{
					// a/b = (cx+d) / e
					// a = c/e
					// b = d/e
					linearCoefA = nodes[0].GetLinearCoefA() / nodes[1].GetLinearCoefB();
					linearCoefB = nodes[0].GetLinearCoefB() / nodes[1].GetLinearCoefB();
					if (nodes[0].GetObject() instanceof Variable)
						linearAcqVar = (Variable)nodes[0].GetObject();
				}
			}
			else if (fPtr instanceof __negate)
			{
				// Negation flips both coefficients.
				linearCoefA = -nodes[0].GetLinearCoefA();
				linearCoefB = -nodes[0].GetLinearCoefB();
				if (nodes[0].GetObject() instanceof Variable)
					linearAcqVar = (Variable)nodes[0].GetObject();
			}
			else
			{
				// a function whose parameters are all constants is linear;
				// its value is evaluated right away

				boolean bWorkingOnConst = true;

				// Any other function is linear only when no argument depends on a variable.
				for(int i = 0; i < nodes.length; i++)
				{
					if (nodes[i].GetLinearCoefA() != 0.0)
					{
						bWorkingOnConst = false;
						break ;
					}
				}

				if (bWorkingOnConst)
				{
					linearCoefA = 0.0;
					// The function is run now, so its constant result becomes B.
					linearCoefB = fPtr.run(nodes);
				}
				else
					bIsLinear = false;
			}
		} // if !(fPtr instanceof _sum))
	}
	
	public double getValue()
	{
		// Evaluates the function over the child nodes each time, without using the linear
		// coefficients.
		return fPtr.run(nodes);
	}
	
	public boolean IsUsed(Object Addr)
	{
		// search in the parameters ...
		for(int i=0;i<nodes.length;i++)
		{
			// The children are searched before the function itself is compared.
			if(nodes[i].IsUsed(Addr))
				return true;
		}

		// search in the function
		if (Addr.equals(fPtr))
			return true;

		return false;
	}
	
	public void Optimize()
	{
		// Each child is replaced by its optimized form, so the array is changed in place.
		for(int i=0;i<nodes.length;i++)
			nodes[i] = MathParserImpl.OptimizeNode(nodes[i]);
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
		// Null unless a single plain variable was found while deciding linearity.
		return linearAcqVar;
	}

	public Node []nodes;			// Array of nodes that contain the function parameters
	public IFunction fPtr;			// Function to execute during the run() method
	protected Variable linearAcqVar; 
}
