/*
 * Keeps a version pair and an ordered set of HAL-to-LL mapping items, both filled from
 * dash-separated text lines. The main getLLDefine resolves a HAL parameter name and value to an LL
 * item. First it skips parameters the IP marks as unchecked. Then it picks one of three strategies
 * from the shape of the value: a group of alternatives such as "(A|B)", a comma list holding
 * "null", or a plain value. The smaller getLLDefine overloads look up single tokens for the group
 * case.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.util.FieldFilter;
import com.st.microxplorer.util.LogicalParser;

import java.util.LinkedHashSet;
import java.util.Set;

public class HALvsLL {

	private String version;

	private String dbVersion;

	/**
	 * LinkedHashSet keeps insertion order, so every lookup below returns the earliest added
	 * matching item.
	 */
	private Set<HALvsLLItem> itemList = new LinkedHashSet<>();

	private static final String DATA_SEPARATOR = "-";// split character

	public HALvsLL() {
		super();
	}

	public HALvsLL(String version, String dbVersion,
			Set<HALvsLLItem> itemList) {
		super();
		setVersion(version);
		setDbVersion(dbVersion);
		setItemList(itemList);
	}

	public void addItem(String item){

		// split drops trailing empty strings, so "a-b-c-d-e-f-g-" gives seven fields. A value that
		// itself contains a dash gives nine fields; in both cases the line is silently dropped.
		String[] tab = item.split(DATA_SEPARATOR);
		//Check the size!!! and use a factory
		if(tab.length!= 8) return;

		itemList.add(new HALvsLLItem(tab[0], tab[1], tab[2], tab[3], tab[4], tab[5], tab[6], tab[7]));

	}

	public void addInfo(String dbInfo) {
		String[] tab = dbInfo.split(DATA_SEPARATOR);
		// Only an exact "version-dbVersion" pair is accepted; any other shape leaves the current
		// values unchanged.
		if(tab.length!= 2) return;
		setVersion(tab[0]);
		setDbVersion(tab[1]);

	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = FieldFilter.clean(version);
	}

	/**
	 * @return the dbVersion
	 */
	public String getDbVersion() {
		return dbVersion;
	}

	/**
	 * @param dbVersion the dbVersion to set
	 */
	public void setDbVersion(String dbVersion) {
		this.dbVersion = FieldFilter.clean(dbVersion);
	}

	/**
	 * @return the itemList
	 */
	public Set<HALvsLLItem> getItemList() {
		return itemList;
	}

	/**
	 * @param itemList the itemList to set
	 */
	public void setItemList(Set<HALvsLLItem> itemList) {
		this.itemList = itemList;
	}

	@Override
	public String toString() {
		String tmp = "HALvsLL [version=" + version + ", dbVersion="
				+ dbVersion + "]\n";

		// Appends each item's own toString after the header, in insertion order.
		for (HALvsLLItem item : itemList) {
			tmp+=item.toString();
		}

		return tmp;
	}

	/**
	 * Returns the first mapping item whose names and value fit and whose condition holds for this
	 * IP and id. For a group value it builds a new item instead. It returns null when the
	 * parameter is unchecked, the value is null, or nothing matches.
	 */
	public HALvsLLItem getLLDefine(String halName, String llName, String halValue, IP ip, String id) {

		ip.getParameter(halName, id);
		String uniqueID = id;
		// The id is kept only for a duplicated reference parameter or the "SYS" name; otherwise
		// isAParameterWithoutCheck is asked with null.
		if(!ip.isRefParamDuplicated(halName, null) && !"SYS".equals(halName))
			uniqueID = null;
		if(ip.isAParameterWithoutCheck(halName,uniqueID))
			return null;
		String paternVlaue = "";
		String otherMappingName = "";
		String otherMappingVlaue = "";
		String tmp = "";

		LogicalParser parser=null;
		if(ip != null){
			parser=ip.parser;
		}

		if (halValue == null)
			return null;

		// tmp has whitespace and the "#n"/"#t" markers removed and is used only for the
		// alphanumeric test, so "#n#tFOO" still counts as plain.
		if(halValue != null) tmp = halValue.replaceAll("\\p{Space}+", "").replaceAll("#n|#t","");
		// Taken for values with a character other than a letter, digit, underscore or dollar and
		// no comma, such as "(A|B)". A hex value like "0x10" is alphanumeric and falls through to
		// the last loop.
		if((halValue!=null) && (!isAlphaNumeric(tmp)) && (!halValue.matches(".*,.*")))
		{
			// ie ( Z_A_XXX|Z_B_XXX|.... )

			// In this case, it is possible that several LL config will be generated.
			// Example 1:
			//    ListOfGenerationList:
			//      GenerateMContact                              3723-NVIC-NVIC_Z_A_GPIO1-(Z_A_EXTI_LINE4|Z_A_EXTI_LINE5|...)-1-null-0064-null
			//	     - GenerateLLContact
			//			- llContact:
			//			   name: NVIC_Z_A_EXTI_LINE4-NVIC_Z_A_EXTI_LINE5-....
			// Example 2:
			//    ListOfGenerationList:
			//    GenerateMContact                                         182-NVIC-NVIC_Z_A_DMA1_Channel4IRQn-#n#t#t#t#t#t#t#t#t#t#t(Z_B_DMA1_CH5IT|Z_B_DMA1_CH6IT|Z_A_DMA1_CH7IT_ADC1)#n#t#t#t#t#t#t#t#t#t#t-1-null-0x00000000U-null
			//      - GenerateLLContact
			//  		llContact:
			//  			name: NVIC_Z_A_DMA1_CH5IT|Z_A_DMA1_CH6IT|__NULL-NVIC_Z_A_DMA1_CH7IT_ADC1-NVIC_PRIORITYGROUP_1-...
			//	        value: #n#t#t#t#t#t#t#t#t#t#t(NVIC_DMA1_CH5IT|NVIC_DMA1_CH6IT|__NULL)#n#t#t#t#t#t#t#t#t#t#t-NVIC_DMA1_CH7IT_ADC1-#n#t#t#t#t#t#t#t#t#t#t(NVIC_PRIORITY_GROUP_1|NVIC_PRIORITY_GROUP_1|__NULL)#n#t#t#t#t#t#t#t#t#t#t-...
			// Example 3:
			//    ListOfGenerationList:
			//    GenerateMContact                                         182-NVIC-NVIC_Z_B_SAI1_BIT-Z_B_SAI1_BIT|Z_B_SAI1_FIFO_REQUEST_BIT|__NULL-1-1-0-0-1-null-null-null-null
			//      - GenerateLLContact
			//  		llContact:
			//  			name: NVIC_SAI1_AISA_EV_IRQN|__NULL|__NULL-NVIC_SAI1_BIT-NVIC_SAI1_BIT|NVIC_SAI1_FIFO_REQUEST_BIT|__NULL-NVIC_SAI1_BIT...
			//	        value: NVIC_SAI1_AISA_EV_IRQN|__NULL|__NULL-NVIC_SAI1_BIT-NVIC_SAI1_BIT|NVIC_SAI1_FIFO_REQUEST_BIT|__NULL-1-1-0-0-1-null-null-null-null

			String tmpHalValue = halValue;
			String newValue = halValue;
			// Every non-word character becomes a separator, so "(A|B)" yields "", "A", "B"; an
			// empty first token is counted as unmapped and skipped.
			tmpHalValue = halValue.replaceAll("\\p{Space}+","").replaceAll("#n|#t","").replaceAll("\\W","#");
			String[] hallist = tmpHalValue.split("#");
			int i=0;
			int nbrOfNull = 0;
			for (String halVal : hallist) {
				if(halVal.isEmpty()) {
					nbrOfNull++;
					continue;
				}
				// Each token is first matched with the HAL and LL names and then, failing that, by
				// value alone.
				HALvsLLItem llItem = getLLDefine(halVal, halName, llName);
				if(llItem==null){
					llItem = getLLDefine(halVal);
				}

				
				
				if((llItem!=null) && (llItem.getNewValue()!=null))
					newValue = newValue.replaceAll(halVal + "(?!\\w)", llItem.getNewValue());
				else
				{
					// i counts the non-empty tokens handled so far. The first unmapped one is
					// removed together with its following bar; later ones become __NULL
					// placeholders. Example: "(A|B)" with only B mapped to X gives tokens "", "A",
					// "B". A is cut to give "(B)", then B becomes "(X)", and nbrOfNull is 2 of 3.
					nbrOfNull++;
					if(i>0)
					{
						newValue = newValue.replaceAll(halVal + "(?!\\w)", "__NULL");
					}
					else
					{
						newValue = newValue.replaceAll(halVal+"\\|", "");
					}
				}
				i++;
			}

			// Some clean is required
			// this happens only if no element in hallist has a mapped new value
			if(nbrOfNull==hallist.length)
				newValue=null;	// so no LL Contact will be generated.
			else
			{
				// Strips the placeholders left by unmapped tokens, so "(X|__NULL)" becomes "(X)".
				// The trailing line-break markers are removed only when exactly one bar remains.
				newValue=newValue.replaceAll("\\|__NULL","").replaceAll("\\|__NULL","").replaceAll("__NULL","").replace("\\|\\|", "\\|");
				// remove last end line and tab
				if(newValue.split("\\|").length==2)
					newValue = newValue.replaceAll("#n#t#t#t#t#t#t#t#t#t#t","").replaceAll("#t","");
			}

			// The returned item is newly built, not taken from the set. It carries the original
			// halValue and the rewritten value, which is null when nothing mapped.
			HALvsLLItem newItem = new HALvsLLItem();
			newItem.setName(halName);
			newItem.setNewName(llName);
			newItem.setValue(halValue);
			newItem.setNewValue(newValue);
			return newItem;
		}
		else if((halValue!=null)&&(halValue.contains("null")))
		{
			// Names and values are parallel comma lists. Each "null" value becomes a ".*" wildcard
			// in the pattern, and every other position goes into the pattern and into the reduced
			// name/value pair. Example: names "A,B,C" with values "1,null,3" give pattern
			// "1,.*,3", otherMappingName "A,C" and otherMappingVlaue "1,3".
			String [] name= halName.split(",");
			String[] value = halValue.split(",");
			for(int i=0; i< value.length;i++)
			{
				if(value[i].equals("null")){
					if(paternVlaue.isEmpty())
						paternVlaue=".*";
					else
						paternVlaue+=",.*";

				}
				else
				{
					if(paternVlaue.isEmpty())
					{
						paternVlaue= value[i];
						otherMappingVlaue=value[i];
					}
					else
					{
						paternVlaue+=","+value[i];
						otherMappingVlaue+=","+value[i];
					}

					if(otherMappingName.isEmpty())
						otherMappingName=name[i];
					else
						otherMappingName+=","+name[i];
				}
			}
			boolean exist = false;
			// Three passes run in order: exact value, then the wildcard pattern, then the reduced
			// name/value pair. Each pass also needs checkCondition to hold. An exception from one
			// item is swallowed and that item is skipped.
			for (HALvsLLItem item : itemList) {
				try{
					// A hex value is turned into decimal before comparing, for example "0x1F"
					// becomes "31". Items are therefore stored with decimal values for such
					// parameters.
					if(isHexNumber(halValue)){
						Long tempLongVar = Long.parseLong(halValue.replace("0x", "").replace("0X", ""), 16);
						halValue = tempLongVar.toString();
					}

					if( (item.getValue().equalsIgnoreCase(halValue)) &&
							(((item.getName().equals(halName))&&(item.getNewName().equals(llName)))) &&
							ip!=null && item.checkCondition(parser,ip,id)) {
						exist = true;
						return item;
					}
				}catch (Exception e) {

				}
			}

			if(!exist){
				for (HALvsLLItem item : itemList) {
					try{
						// The item value must match the whole pattern, so "1,.*,3" accepts "1,7,3"
						// but not "1,7,3,4".
						if( (((item.getName().equals(halName))&&(item.getNewName().equals(llName)))) && (item.getValue().matches(paternVlaue)) &&
								ip!=null && item.checkCondition(parser,ip,id)) {
							exist = true;
							return item;
						}
					}catch (Exception e) {
					}
				}
			}
			if(!exist){
				for (HALvsLLItem item : itemList) {
					try{
						if( (((item.getName().equals(otherMappingName))&&(item.getNewName().equals(llName)))) && (item.getValue().equals(otherMappingVlaue)) &&
								ip!=null && item.checkCondition(parser,ip,id)) {

							return item;
						}
					}catch (Exception e) {

					}
				}
			}
			return null;
		}

		boolean exist = false;

		// Plain values match case-insensitively with the exact name pair, or with an item named
		// "IGNORE_NAME" on both sides, which applies to any parameter with that value.
		for (HALvsLLItem item : itemList) {
			try{
				if(isHexNumber(halValue)){
					Long tempLongVar = Long.parseLong(halValue.replace("0x", "").replace("0X", ""), 16);
					halValue = tempLongVar.toString();
				}
				if( (item.getValue().equalsIgnoreCase(halValue)) &&
						(((item.getName().equals(halName))&&(item.getNewName().equals(llName)))||((item.getName().equals("IGNORE_NAME"))&&(item.getNewName().equals("IGNORE_NAME")))) &&
						ip!=null && item.checkCondition(parser,ip,id)) {
					exist = true;
					return item;
				}
			}catch (Exception e) {

			}
		}

		return null;

	}

	/**
	 * Value-only lookup: case-sensitive, ignores names and conditions, and returns the first item
	 * in insertion order.
	 */
	public HALvsLLItem getLLDefine(String halName)
	{
		for (HALvsLLItem item : itemList) {
			try{
				if(item.getValue().equals(halName)) {
					return item;
				}
			}
			catch(Exception e){}
		}

		return null;
	}

	/**
	 * Looks up one group token case-insensitively, with either the exact name pair or an
	 * "IGNORE_NAME" item. No IP condition is checked here.
	 */
	public HALvsLLItem getLLDefine(String halVal, String halName, String llName)
	{
		for (HALvsLLItem item : itemList) {
			try{
				if(((item.getName().equals(halName))&&(item.getNewName().equals(llName)))&&(item.getValue().equalsIgnoreCase(halVal))) {
					return item;
				}
				if(((item.getName().equals("IGNORE_NAME"))&&(item.getNewName().equals("IGNORE_NAME")))	&&(item.getValue().equalsIgnoreCase(halVal))){
					return item;
				}
			}
			catch(Exception e){}
		}

		return null;
	}

	public boolean isAlphaNumeric(String s){
	    // The pattern uses *, so the empty string also counts as alphanumeric.
	    String pattern= "^[a-zA-Z0-9_$]*$";
	    if(s.matches(pattern)){
	        return true;
	    }
	    return false;
	}


	private static boolean isHexNumber(String chaine)
	{
	      // The whole string must be a 0x or 0X prefix followed by at least one hex digit; "1F"
	      // without the prefix is not hex.
	      boolean isHex = chaine.matches("0[xX][0-9a-fA-F]+");
	    return isHex;
	}

}
