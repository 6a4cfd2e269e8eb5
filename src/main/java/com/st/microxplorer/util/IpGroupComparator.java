/*
 * Orders IP group labels by the ranking order read from McuAttributeClassification categories. The
 * constructor loads every category's label and rank into a map once, and compare then only does
 * lookups.
 */
package com.st.microxplorer.util;

import com.st.microxplorer.db.McuAttributeClassification;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Implementation of a comparator class for IP groups in order to display the IP Groups according
 * to the pre-defined ranking order (IpList.xml)
 */
public class IpGroupComparator implements Comparator<String> {

	final static Logger log = Logger.getLogger(IpGroupComparator.class.getName());
	
	/**
	 * Category label to ranking order, filled once by the constructor.
	 */
	private  Map<String,Integer> mCategory;
	
	public IpGroupComparator(){
		setListCategory();
	}
	
	private void setListCategory(){
		McuAttributeClassification pMcuAttributeClassification=null;
	
		try {
			pMcuAttributeClassification = new McuAttributeClassification();
		} catch (ParserConfigurationException | SAXException | IOException ex) {
			log.fatal("Exception caught");
			ex.printStackTrace();
		}
		
		mCategory = new HashMap<String,Integer>();
		for (Object lcategory: pMcuAttributeClassification.listCategories()){
			mCategory.put(((McuAttributeClassification.McuCategoryItem)lcategory).getLabel(), (Integer)((McuAttributeClassification.McuCategoryItem)lcategory).getRankingOrder());
		}
	}
	
	@Override
	public int compare(String s1, String s2) {

		// Labels missing from the map get rank 9999, so they sort after ranked labels and tie with
		// each other.
		int i1 =9999;
		int i2 =9999;

		//check group order
		if (mCategory.get(s1) != null)
			i1 = mCategory.get(s1);
		if (mCategory.get(s2) != null) 
			i2 = mCategory.get(s2);
	
		// The difference of ranks is returned, e.g. ranks 2 and 5 give -3, so s1 sorts first.
		return i1-i2;
	}
}
