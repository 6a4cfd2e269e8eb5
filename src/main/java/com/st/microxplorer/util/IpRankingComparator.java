/*
 * Orders IP objects by the ranking order that McuAttributeClassification assigns to their names.
 * Each comparator instance loads its own classification once in its constructor, and compare looks
 * both names up on every call.
 */
package com.st.microxplorer.util;

import com.st.microxplorer.db.McuAttributeClassification;
import com.st.microxplorer.mcu.IP;

import java.io.IOException;
import java.util.Comparator;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Implementation of a comparator class for IP in order to display the IP according
 * to the pre-defined ranking order (IpList.xml)
 */
public class IpRankingComparator implements Comparator<IP> {


	final static Logger log = Logger.getLogger(IpRankingComparator.class.getName());

	McuAttributeClassification mMcuAttributeClassification=null;

	public IpRankingComparator(){
		setListCategory();
	}

	private void setListCategory(){
		try {
			mMcuAttributeClassification = new McuAttributeClassification();
		} catch (ParserConfigurationException | SAXException | IOException ex) {
			log.fatal("Exception caught");
			ex.printStackTrace();
		}

	}

	public int compare(IP ip1, IP ip2) {

		String s1= ip1.getName();
		String s2= ip2.getName();
		//Get IP ranking attributes
		McuAttributeClassification.McuAttributeItem lMcuAttributeClassificationItemS1 = mMcuAttributeClassification.classificationByName(s1);
		McuAttributeClassification.McuAttributeItem lMcuAttributeClassificationItemS2 = mMcuAttributeClassification.classificationByName(s2);

		int r1 = lMcuAttributeClassificationItemS1.getRankingOrder();
		int r2 = lMcuAttributeClassificationItemS2.getRankingOrder();
		// Explicit -1, 0 and 1 are returned instead of a difference of ranks.
		if (r1 > r2){
			return 1;
		}
		if (r1 == r2){
			return 0;
		}
		return -1;
	}
}
