/*
 * Declares what the cross-selector needs from one criterion: a name, weights, and how well a
 * compared MCU meets it.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus.Importance;

/**
 * One criterion of a cross-selector query.
 */
public interface Criteria {

	String getName();

	float computeMatchingRatio(CrossMcu comparedMcu, Importance importance);

	int getWeight();

	int getWeight(Importance importance);

	boolean isTotallySatisfied(CrossMcu comparedMcu);
}
