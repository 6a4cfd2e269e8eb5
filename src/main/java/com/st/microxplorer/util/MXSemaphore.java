/*
 * Groups one or more IMXSemaphore sources, along with an IP owner and a stored number, and reports
 * a value of 0 or 1. The value is 1 when the sum of the sources' values is positive.
 */
package com.st.microxplorer.util;

import com.st.microxplorer.mcu.IP;

import java.util.ArrayList;
import java.util.List;

public class MXSemaphore {

	IP mIPOwner;

	public IP getIPOwner() {
		return mIPOwner;
	}

	public void setIPOwner(IP IPOwner) {
		mIPOwner = IPOwner;
	}

	private List<IMXSemaphore> listOfSemInterface = null;

	public MXSemaphore(IMXSemaphore isem) {
		listOfSemInterface = new ArrayList<IMXSemaphore>();
		listOfSemInterface.add(isem);
	}

	private double mVariable;

	public double getVariable() {
		return mVariable;
	}

	public void setVariable(double Variable) {
		mVariable = Variable;
	}

	public double getValue() {
		double result = 0;
		for (IMXSemaphore sem : listOfSemInterface) {
			result += sem.getValue();
		}
		if (result > 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * Sources are compared by identity, so adding the same object twice keeps a single entry,
	 * while equal but distinct objects are both kept.
	 */
	void add(IMXSemaphore isem) {
		boolean found = false;
		for (IMXSemaphore fake : listOfSemInterface) {
			if (fake == isem) {
				found = true;
				break;
			}
		}
		if (!found) {
			listOfSemInterface.add(isem);
		}
	}

	public int getListeners() {
		return listOfSemInterface.size();
	}

}
