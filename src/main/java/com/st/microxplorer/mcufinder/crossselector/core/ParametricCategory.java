/*
 * Pairs one classification category with its attribute items. When the compare cart builds it, the
 * list holds only that category's attributes, lowest ranking first. The list is kept by reference
 * and not copied.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

import com.st.microxplorer.db.McuAttributeClassification.McuAttributeItem;
import com.st.microxplorer.db.McuAttributeClassification.McuCategoryItem;

import java.util.List;

public class ParametricCategory {

	private final McuCategoryItem categoryItem;
	private final List<McuAttributeItem> attributeItems;

	public ParametricCategory(McuCategoryItem categoryItem, List<McuAttributeItem> attributeItems) {
		super();
		this.categoryItem = categoryItem;
		this.attributeItems = attributeItems;
	}

	public McuCategoryItem getCategoryItem() {
		return categoryItem;
	}

	public List<McuAttributeItem> getAttributeItems() {
		return attributeItems;
	}
}
