/*
 * Loads an XML file at the given path into a HALvsLL object through XMLHandler. The root element's
 * Version and DBVersion attributes become its info, and each distinct Item attribute set is then
 * added as an item, in the order extraction returns them.
 */
package com.st.microxplorer.codegenerator;

import com.st.components.util.XMLHandler;

import java.util.List;

public class ApiDbHALvsLL {
	
	private static final String HALvsLL_XPath = "/HALvsLL";
	private static final String HALvsLL_Selection = HALvsLL_XPath+"@[Version,DBVersion]";
	private static final String Item_XPath = "/HALvsLL/Item";
	private static final String Item_Selection = Item_XPath+"@[Name,Value,NewName,NewValue,LLFunctions,Type,ResetValue,Condition]";
	
	public static HALvsLL loadHALvsLL(String filePath) {
		HALvsLL hallvsLL = new HALvsLL();
		
		XMLHandler xmlHandler = new XMLHandler(filePath);
		
		xmlHandler.open();
		
		/*
		 * Load main Info
		 */
		List<String> halvsLList = xmlHandler.extractDistinctPathData(HALvsLL_XPath, HALvsLL_Selection);
		// Info is added only when exactly one distinct root match comes back, so zero or several
		// matches leave it unset.
		if(halvsLList.size()==1) {
			hallvsLL.addInfo(halvsLList.get(0));
		}
		
		/*
		 * Load Item
		 */
		List<String> itemList = xmlHandler.extractDistinctPathData(Item_XPath, Item_Selection);
		for(String item:itemList) {
			hallvsLL.addItem(item);
		}
		return hallvsLL;
	}
	
	public static void main (String[] args) {
		String filePath="";
		HALvsLL ret = ApiDbHALvsLL.loadHALvsLL(filePath);
		
		System.out.println(ret);
	}
}
