package com.st.microxplorer.mcufinder.db.crossselector;

import java.util.ArrayList;
import java.util.List;

/**
 * Core parametric: the one or two cores of an MCU, each compared with the core replacement rules of
 * {@link CoreElement}.
 */
public class CoreParametric extends Parametric {

	private final List<CoreElement> cores = new ArrayList<>();

	/**
	 * Private, so an instance exists only through createParametric, with at least one core.
	 */
	private CoreParametric() {
		super.setName(ParametricsConstants.CORE_PARAM.getName());
	}

	/**
	 * @return the core parametric, null when no core is described
	 */
	public static CoreParametric createParametric(CoreElement core1, CoreElement core2) {
		CoreParametric parametric = new CoreParametric();
		if (core1 != null) {
			parametric.cores.add(core1);
		}
		if (core2 != null) {
			parametric.cores.add(core2);
		}
		// An MCU with no core gets no core parametric at all, and callers see null.
		return parametric.cores.isEmpty() ? null : parametric;
	}

	/**
	 * Share of the cores of this (prior) parametric that a core of the compared one may replace.
	 */
	@Override
	public float computeMatchingRatio(Parametric comparedParametric) {
		if (comparedParametric == null) {
			return 0.0f;
		}
		// The compared parametric must be of a matching type, or IllegalArgumentException is
		// thrown.
		if (!comparedParametric.getClass().isInstance(this)) {
			throw new IllegalArgumentException("Unable to compute the parametric matching ratio: parametric types do not match");
		}
		int replaced = 0;
		for (CoreElement core : cores) {
			for (CoreElement newCore : ((CoreParametric) comparedParametric).cores) {
				// A prior core counts as replaced only if the new core may replace it and brings
				// at least as many cores.
				if (core.mayBeReplacedBy(newCore) && newCore.getNbCore() >= core.getNbCore()) {
					replaced++;
					// Each prior core is counted at most once, even if several new cores fit.
					break;
				}
			}
		}
		// cores is never empty here, so there is no division by zero. Two prior cores with one
		// replaced give 0.5.
		return ((float) replaced) / cores.size();
	}

	@Override
	public String toStringWithDifferences(Parametric priorParametric) {
		CssClasses cssClass;
		if (priorParametric == null) {
			cssClass = CssClasses.CROSSMCU_CSS_UNCOMPARED;
		} else if (!priorParametric.getClass().isInstance(this)) {
			throw new IllegalArgumentException("Unable to compute the string with differences: parametric types do not match");
		} else if (toString().equals(priorParametric.toString())) {
			cssClass = CssClasses.CROSSMCU_CSS_MATCHED;
		} else if (priorParametric.isTotallySatisfied(this)) {
			cssClass = CssClasses.CROSSMCU_CSS_BETTER;
		} else {
			cssClass = CssClasses.CROSSMCU_CSS_DIFFERENT;
		}
		return cssClass.stylifyWithHtmlTags(toString());
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		for (CoreElement core : cores) {
			// Cores are joined as "a, b", in the order given to createParametric.
			s.append(s.length() == 0 ? "" : ", ").append(core);
		}
		return s.toString();
	}
}
