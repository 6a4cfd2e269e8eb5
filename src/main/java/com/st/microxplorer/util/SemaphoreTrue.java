package com.st.microxplorer.util;

/**
 * A semaphore that is always set: added to the LogicalParser under its name, it makes conditions
 * naming it true for as long as it is registered.
 */
public class SemaphoreTrue implements IMXSemaphore
{
	private String name;

	public SemaphoreTrue(String name)
	{
		// The name cannot change after construction.
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public double getValue()
	{
		// Constant; the value does not depend on any other state.
		return 1.0;
	}
}
