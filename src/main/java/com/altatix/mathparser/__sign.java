/*
 * Returns -1.0, 1.0 or 0.0 for a negative, positive or zero parameter.
 */
package com.altatix.mathparser;

class __sign extends OneParamFunc
{
	public double run(IParameter[] parameters)
	{
		double x__ = parameters[0].getValue();

		if (x__ < 0.0)
		{
			return -1.0;
		}

		if (x__ > 0.0)
		{
			return 1.0;
		}

		return 0.0;
	}
}
