package com.st.microxplorer.db;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Compatibility rule applied to a parsed configuration held as Properties; its settings live in an
 * index-addressed list keyed by RuleAttribute, and getType() selects which rewrite
 * applyCompatibilityRules performs.
 */
public class Rule {

	/** logger */
	static final Logger log = Logger.getLogger(Rule.class.getName());
	private final String TYPE_DEFAULT_RULE="RENAME";
	private final String TYPE_ADD_IP_MODE="AddIPMode";
	private final String TYPE_CHANGE_DEFAULT_VALUE="ChangeDefaultValue";
	private final String TYPE_CHANGE_IP_MODE_TO_PARAMETERS="ChangeIPModeToParameter";
	private final String TYPE_ADD_PARAMETER_VALUE_WITH_REFERENCED_VALUE="AddParameterValueWithReferencedValue";
	private final String TYPE_CHANGE_DEFAULT_GPIO_VALUE="ChangeDefaultGPIOValue";
	private final String IP_PARMETERS = "IPParameters";
	private final String PARAMMETERS_SEPARATOR=",";
	private final String KEY_SEPARATOR=".";
	
	private String ruleName;

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getRuleName() {
		return ruleName;
	}

	/**
	 * Each idx must be unique and lie in 0..values().length-1, because it is the slot position in
	 * ListOfConditionandPatterns; key is the name matched by setAttribute(String, String).
	 */
	public enum RuleAttribute{
		RULE_DBVERSION(0,"MXDBVersion"),
		RULE_MATCHER_ON_KEY(1,"MatcherOnKey"),
		RULE_MATCHER_PATTERN(2,"MatcherPattern"),
		RULE_MATCH_TO_PATTERN(3,"MatchToPattern"),
		RULE_SEPARATOR_ON_VALUE(4,"SeparatorOnValue"),
		RULE_PARSER_CONDITION(5, "ParserCondition"),
		RULE_TYPE(6,"RuleType"),
		RULE_MATCHER_CONDITION(7, "MatcherCondition");
		

		private int idx;
		private String key;
		RuleAttribute(int idx,String key){
			this.idx=idx;
			this.key=key;
		}
		}
	
	List<String> ListOfConditionandPatterns=new ArrayList<String>();

	/**is mandatory only to set an empty object before setting attributes
	 * 
	 */
	public Rule(){

		// Pre-fills one null slot per RuleAttribute so set() and get() by idx never go out of
		// range; a null slot means the attribute is undefined.
		for (int i=0;i<Rule.RuleAttribute.values().length;i++) ListOfConditionandPatterns.add(null);
	}



	/**has 6 entries, being displayed bellow
	 * @param MXDBVersion
	 * @param MatcherOnKey
	 * @param MatcherPattern
	 * @param MatchToPattern
	 * @param SeparatorOnValue
	 * @param MatchCondition
	 */
	public Rule(String MXDBVersion,String MatcherOnKey,String MatcherPattern,String MatchToPattern,String SeparatorOnValue,String MatchCondition){
		this();
		setAttribute(RuleAttribute.RULE_DBVERSION,MXDBVersion);
		setAttribute(RuleAttribute.RULE_MATCHER_ON_KEY,MatcherOnKey);
		setAttribute(RuleAttribute.RULE_MATCHER_PATTERN,MatcherPattern);
		setAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN,MatchToPattern);
		setAttribute(RuleAttribute.RULE_SEPARATOR_ON_VALUE,SeparatorOnValue);
		// RULE_PARSER_CONDITION and RULE_TYPE stay null here, so a rule built this way runs as
		// TYPE_DEFAULT_RULE.
		setAttribute(RuleAttribute.RULE_MATCHER_CONDITION, MatchCondition);
		
	}

	/**set the attribute value whose key matches the given key
	 * @param key is the key of one of the RuleAttribute values
	 * @param keyvalue is the value to be set
	 * @return return false if the key attribute is not found in the previous list 
	 */
	boolean setAttribute(String key,String keyvalue){

		/*find attribute defined matching key and use type safe 
		   setAttribute to store the information*/
		for (RuleAttribute value : RuleAttribute.values()){
			// Comparison is exact and case-sensitive; an unknown key leaves the rule unchanged and
			// returns false.
			if (value.key.equals(key)){
				setAttribute(value,keyvalue);
				return true;
			}
		}
		return false;
	}

	/**special setter to be used only in this case - so do not recopy 
	 * this method elsewhere 
	 * @param attribute given from a safe enum type
	 * @param value value to set
	 */
	public void setAttribute(RuleAttribute attribute,String value){
		ListOfConditionandPatterns.set(attribute.idx,value);
	}

	/**special getter to be used only in this case - so do not recopy 
	 * this method elsewhere - use keyword instead
	 * @param attribute given from a safe enum type
	 * @return value value that corresponds to the keyword value
	 */
	public String getAttribute(RuleAttribute attribute) {

		return ListOfConditionandPatterns.get(attribute.idx);
	}

	public boolean isAttributeDefined(RuleAttribute attribute) {
		return (ListOfConditionandPatterns.get(attribute.idx)!=null);
	}
	/**
	 * @param iocVersion is the value from the ioc version
	 * @param MxUsedDBVersion is the value of the actually used DB version
	 * @return true if the rule is applicable, false otherwise
	 */
	public Boolean ruleIsApplicable(String iocVersion,String MxUsedDBVersion){
		// Throws NullPointerException when the version attribute was never set; an empty string
		// means the rule applies to every version.
		String ruleVersion = this.getAttribute(RuleAttribute.RULE_DBVERSION).toString();
		if (ruleVersion.isEmpty()) return true;
		return ruleVersionInTheRangeIocMxDB(iocVersion,ruleVersion,MxUsedDBVersion);
	}

	public String getParserCondition(){
		return this.getAttribute(RuleAttribute.RULE_PARSER_CONDITION);
	}

	/**
	 * @param iocVersion is the value from the ioc version
	 * @param ruleVersion is the value from the rule version
	 * @param MxUsedDBVersion is the value of the actually used DB version
	 * @return Boolean true if fulfilled
	 */
	private Boolean ruleVersionInTheRangeIocMxDB(String iocVersion,String ruleVersion,String MxUsedDBVersion){
		Boolean bIoc=false;
		Boolean bDB =false;
		Boolean resultingb=false;
		
		String[] iocVersionSplit = iocVersion.split("[.]");
		String[] ruleVersionSplit = ruleVersion.split("[.]");
		String[] MxUsedDBVersionSplit = MxUsedDBVersion.split("[.]");

		/*Rule is applicable if between C Code version (so tied to HAL version) and DB version
		 * in any other cases, it is not applicable
		 *  - DbversionMIN < HAL <= DbversionMAX */
		/*check if ruleVersion is > iocVersion*/
		if (Integer.parseInt(ruleVersionSplit[1])>Integer.parseInt(iocVersionSplit[1])){ 
			// bIoc holds when the rule version is strictly newer than the ioc version, e.g. rule
			// x.5.1.0 against ioc x.5.0.9 compares 1 > 0 on part 2.
			bIoc = true;			
		}
		else if (Integer.parseInt(ruleVersionSplit[1])==Integer.parseInt(iocVersionSplit[1])){
			if (Integer.parseInt(ruleVersionSplit[2])>Integer.parseInt(iocVersionSplit[2])){
				bIoc = true;
			}
			else if (Integer.parseInt(ruleVersionSplit[2])==Integer.parseInt(iocVersionSplit[2])){
				if (Integer.parseInt(ruleVersionSplit[3])>Integer.parseInt(iocVersionSplit[3])){
					bIoc = true;
				}
			}
		}
		if (bIoc){
		/*check if MxDbUsedversion is >= (so <) ruleversion*/
			if (Integer.parseInt(ruleVersionSplit[1])<Integer.parseInt(MxUsedDBVersionSplit[1])){ 
				bDB = true;			
			}
			else if (Integer.parseInt(ruleVersionSplit[1])==Integer.parseInt(MxUsedDBVersionSplit[1])){
				if (Integer.parseInt(ruleVersionSplit[2])<Integer.parseInt(MxUsedDBVersionSplit[2])){
					bDB = true;
				}
				else if (Integer.parseInt(ruleVersionSplit[2])==Integer.parseInt(MxUsedDBVersionSplit[2])){
					// Equality counts here, so a rule is applicable with a DB version equal to its
					// own: ioc < rule <= DB.
					if (Integer.parseInt(ruleVersionSplit[3])<=Integer.parseInt(MxUsedDBVersionSplit[3])){
						bDB = true;
					}
				}
			}
		}

		resultingb = bIoc && bDB;
		if (resultingb) log.info("rule " + ruleName + " is applicable");
		return resultingb;		
	}


	/**
	 * @param properties properties of the parser 
	 */
	public void applyCompatibilityRules(Properties properties){
		String type=getType();
		// Switch on a String constant; a null RULE_TYPE never reaches here because getType() falls
		// back to TYPE_DEFAULT_RULE.
		switch(type){
			case TYPE_DEFAULT_RULE:
				Enumeration iocEnumeration = properties.propertyNames();
				String conditionOnKey = this.getAttribute(RuleAttribute.RULE_MATCHER_ON_KEY);
	
				/*get regular expression patterns and separator*/
				String regexpToReplace=getAttribute(RuleAttribute.RULE_MATCHER_PATTERN);
				String regexpReplacedWith=getAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN);
				String separatorOnValue=getAttribute(RuleAttribute.RULE_SEPARATOR_ON_VALUE);
				String macherCondition = getAttribute(RuleAttribute.RULE_MATCHER_CONDITION);
				
				while(iocEnumeration.hasMoreElements()){
					Object current_object = iocEnumeration.nextElement();
					String key = (String) current_object;
					String value = properties.getProperty(key);
					// The key must match MatcherOnKey as a whole, since String.matches anchors the
					// pattern at both ends.
					if (testConditionOnKey( conditionOnKey,key)){
						String[] keys = key.split("\\.");
						// The condition is checked against properties named after the first
						// dot-separated key segment, e.g. "USART1.Mode" gives id "USART1".
						boolean isValidCondition=checkPropertieRegularCondition(macherCondition, properties, keys[0]);

						if(!isValidCondition)
							continue;
						if (log.isDebugEnabled()) log.debug("rule  : "+ ruleName+" can be applied on key : "+key+", for key and value : "+value);
						// The value is rewritten before the key, because replacePatternOnKey reads
						// the already updated value back from properties to move it under the new
						// key.
						this.replacePatternOnValue(properties,regexpToReplace,regexpReplacedWith,key,value,separatorOnValue);
						this.replacePatternOnKey(properties,regexpToReplace,regexpReplacedWith,key);
					}
				}
				break;
			case TYPE_ADD_IP_MODE:
				iocEnumeration = properties.propertyNames();
				conditionOnKey = this.getAttribute(RuleAttribute.RULE_MATCHER_ON_KEY);

				/*get regular expression patterns and separator*/
				regexpToReplace=getAttribute(RuleAttribute.RULE_MATCHER_PATTERN);
				regexpReplacedWith=getAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN);
				while(iocEnumeration.hasMoreElements()){
					Object current_object = iocEnumeration.nextElement();
					String key = (String) current_object;
					String value = properties.getProperty(key);
					// Both the key and its value must fully match; regexpReplacedWith holds a
					// "Pin:<name>;AddedKeys:k=v,..." expression rather than a replacement.
					if (testConditionOnKey( conditionOnKey,key) && testConditionOnKey( regexpToReplace,value)){
						//Get "Pin" 
						String[][] keysValues= this.getAddedKeysValues(properties, regexpReplacedWith);
						if (keysValues != null) {
							for (String[] k:keysValues) {
								// Only missing or different values are written, so running the
								// rule again leaves the same result.
								if (properties.getProperty(k[0]) == null || !properties.getProperty(k[0]).equals(k[1])) {
									properties.setProperty(k[0],k[1]);
								}
							}
						}
					}
				}
				break;
			case TYPE_CHANGE_DEFAULT_VALUE:
				Map<String,List<String>> instancePropertyGroup = new HashMap<String,List<String>>();			
				iocEnumeration = properties.propertyNames();
				conditionOnKey = this.getAttribute(RuleAttribute.RULE_MATCHER_ON_KEY);
				macherCondition = getAttribute(RuleAttribute.RULE_MATCHER_CONDITION);
				regexpToReplace=getAttribute(RuleAttribute.RULE_MATCHER_PATTERN);
				regexpReplacedWith=getAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN);
				separatorOnValue = getAttribute(RuleAttribute.RULE_SEPARATOR_ON_VALUE);
				while(iocEnumeration.hasMoreElements()){
					Object current_object = iocEnumeration.nextElement();
					String key = (String) current_object;
					if (testConditionOnKey(conditionOnKey,key)){

						// The instance is the key prefix before the first separator; a matching
						// key without the separator makes indexOf return -1 and substring throw.
						String instance = key.substring(0, key.indexOf(separatorOnValue));
						// Keys are grouped per instance so the searched property is added at most
						// once per instance.
						if(!instancePropertyGroup.containsKey(instance)) {
							List<String> list = new ArrayList<String>();
							list.add(key);
							instancePropertyGroup.put(instance, list);
						}
						else {
							instancePropertyGroup.get(instance).add(key);

						}

					}
				}
				
				for(Map.Entry<String, List<String>> entry: instancePropertyGroup.entrySet()) {
					boolean alreadyExist =false;
					// Here MatcherPattern names the parameter to add and MatchToPattern holds its
					// default value; they are not used as regexps.
					String serchedProperty = entry.getKey()+separatorOnValue+regexpToReplace;	
					for(String propertyKey : entry.getValue()) {
						if(propertyKey.equals(serchedProperty)) {
							alreadyExist = true;
							break;
						}	
					}
					//if no properties of this intance is equal to the new property
					if(!alreadyExist) {
						String keyId  = entry.getKey();
						
						//check if we have a properties name ADC
						if(keyId.startsWith("ADC")) {
							// ADC instances use an exact-string condition, while USART/UART use a
							// regex condition; other instances are updated without any condition.
							boolean isValidCondition=checkPropertieCondition(macherCondition, properties, keyId);
							if(!isValidCondition)
								continue;
							properties.put(serchedProperty, regexpReplacedWith);
							String ipParametersKey = entry.getKey()+separatorOnValue+this.IP_PARMETERS;
							// If the IPParameters key is missing, getProperty returns null and the
							// stored list starts with the text "null".
							properties.put(ipParametersKey, properties.getProperty(ipParametersKey)+this.PARAMMETERS_SEPARATOR+regexpToReplace);
						}
						else if(keyId.startsWith("USART")||keyId.startsWith("UART")) {
							boolean isValidCondition = checkPropertieRegularCondition(macherCondition, properties, keyId);
							if(isValidCondition) {
								properties.put(serchedProperty, regexpReplacedWith);
								String ipParametersKey = entry.getKey()+separatorOnValue+this.IP_PARMETERS;
								properties.put(ipParametersKey, properties.getProperty(ipParametersKey)+this.PARAMMETERS_SEPARATOR+regexpToReplace);
							}
						}
						else {
							properties.put(serchedProperty, regexpReplacedWith);
							String ipParametersKey = entry.getKey()+separatorOnValue+this.IP_PARMETERS;
							properties.put(ipParametersKey, properties.getProperty(ipParametersKey)+this.PARAMMETERS_SEPARATOR+regexpToReplace);
						}
						
					}

					
				}
				

				break;
			case TYPE_CHANGE_DEFAULT_GPIO_VALUE:
				iocEnumeration = properties.propertyNames();
				conditionOnKey = this.getAttribute(RuleAttribute.RULE_MATCHER_ON_KEY);
				regexpToReplace=getAttribute(RuleAttribute.RULE_MATCHER_PATTERN);
				regexpReplacedWith=getAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN);
				String separatorOnValue2=getAttribute(RuleAttribute.RULE_SEPARATOR_ON_VALUE);
				macherCondition = getAttribute(RuleAttribute.RULE_MATCHER_CONDITION);
				while(iocEnumeration.hasMoreElements()){
					Object current_object = iocEnumeration.nextElement();
					String key = (String) current_object;
					String value = properties.getProperty(key);
					// The key pattern is matched against "key=value", so a GPIO rule can select on
					// both parts at once.
					if (testConditionOnKey( conditionOnKey,key+'='+value)){
						String[] keys = key.split("\\.");
						boolean isValidCondition=checkPropertieRegularCondition(macherCondition, properties, keys[0]);
						if(!isValidCondition)
							continue;
						else {
							// Here we add the new properties if not exists
							if(properties.getProperty(keys[0]+this.KEY_SEPARATOR+regexpToReplace)==null)
								properties.setProperty(keys[0]+this.KEY_SEPARATOR+regexpToReplace, regexpReplacedWith);
							
							// we change the global properties only if the isValidCondition is true 
							key= keys[0]+this.KEY_SEPARATOR+"GPIOParameters";
							value= properties.getProperty(key);

							if(value==null) 
								properties.setProperty(key, regexpToReplace);
							else 
								properties.setProperty(key, value+this.PARAMMETERS_SEPARATOR+regexpToReplace);
						}
					}
				}
				break;
			case TYPE_CHANGE_IP_MODE_TO_PARAMETERS:
				iocEnumeration = properties.propertyNames();
				conditionOnKey = this.getAttribute(RuleAttribute.RULE_MATCHER_ON_KEY);
				regexpToReplace=getAttribute(RuleAttribute.RULE_MATCHER_PATTERN);
				regexpReplacedWith=getAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN);
				while(iocEnumeration.hasMoreElements()){
					Object current_object = iocEnumeration.nextElement();
					String key = (String) current_object;
					String value = properties.getProperty(key);
					if (testConditionOnKey( conditionOnKey,key)){
						// The pattern is compiled for each matching key; find() looks for a match
						// anywhere in the value, not a whole-value match.
						Pattern pattern = Pattern.compile(regexpToReplace);
						Matcher matcher = pattern.matcher(value);
						String regexpReplaced = regexpReplacedWith;
						if (matcher.find()){
							for (int count=1;count<=matcher.groupCount();count++){
								// Replaces $1..$n in the template with the captured groups, e.g.
								// template "AddedKeys:TIM1.Mode=$1" with group 1 "PWM" gives
								// "TIM1.Mode=PWM". A null group (unmatched) throws.
								regexpReplaced = regexpReplaced.replaceAll("\\$"+count, matcher.group(count)); 
							}
							String[][] keysValues= this.getAddedKeysValues( regexpReplaced);
							if (keysValues!=null) {
								for (String[] k:keysValues) {
									if (properties.getProperty(k[0]) == null || !properties.getProperty(k[0]).equals(k[1])) {
										properties.setProperty(k[0],k[1]);
										String[] keys = k[0].split("\\.");
										// Only "Instance.Param" keys of exactly two segments are
										// added to that instance's IPParameters list.
										if(keys.length==2) {
											String ipParametersKey = keys[0]+"."+this.IP_PARMETERS;
											properties.put(ipParametersKey, properties.getProperty(ipParametersKey)+this.PARAMMETERS_SEPARATOR+keys[1]);
										}
										if (log.isDebugEnabled()) log.debug("rule  : "+ ruleName+" can be applied on key : "+key+", for key and value : "+value+", for param : "+k[0]+" and value : "+k[1]);
									}
								}
							}
						}
					}
				}
				break;
			case TYPE_ADD_PARAMETER_VALUE_WITH_REFERENCED_VALUE:
				iocEnumeration = properties.propertyNames();
				conditionOnKey = this.getAttribute(RuleAttribute.RULE_MATCHER_ON_KEY);
				regexpToReplace=getAttribute(RuleAttribute.RULE_MATCHER_PATTERN);
				regexpReplacedWith=getAttribute(RuleAttribute.RULE_MATCH_TO_PATTERN);
				while(iocEnumeration.hasMoreElements()){
					Object current_object = iocEnumeration.nextElement();
					String key = (String) current_object;
					String value = properties.getProperty(key);

					if (testConditionOnKey( conditionOnKey,key)){
						// Matching runs on "key=value" so the groups can capture parts of either
						// the key or the value.
						String keyValue = key + '=' + value;
						Pattern pattern = Pattern.compile(regexpToReplace);
						Matcher matcher = pattern.matcher(keyValue);
						String regexpReplaced = regexpReplacedWith;
						if (matcher.find()){
							for (int count=1;count<=matcher.groupCount();count++){
								regexpReplaced = regexpReplaced.replaceAll("\\$"+count, matcher.group(count)); 
							}
							String[][] keysValues= this.getAddedKeysValues( regexpReplaced);
							if (keysValues!=null) {
								for (String[] k:keysValues) {
									if (properties.getProperty(k[0]) == null || !properties.getProperty(k[0]).equals(k[1])) {
										// A leading "=" is stored before the value, so the
										// comparison above never sees the stored value as equal
										// and re-running the rule writes it again.
										properties.setProperty(k[0],"="+k[1]);
										String[] keys = k[0].split("\\.");
										if(keys.length==2) {
											String ipParametersKey = keys[0]+"."+this.IP_PARMETERS;
											properties.put(ipParametersKey, properties.getProperty(ipParametersKey)+this.PARAMMETERS_SEPARATOR+keys[1]);
										}
										if (log.isDebugEnabled()) log.debug("rule  : "+ ruleName+" can be applied on key : "+key+", for key and value : "+value+", for param : "+k[0]+" and value : "+k[1]);
									}
								}
							}
						}
					}
				}
				break;
			default:
				log.error("Compatibility error: Rule "+ruleName+" unknown type of rule ("+type+")");
		}
	}

	private boolean isNewPin(Properties properties, String PinName) {
		// A missing or unparsable count counts as "0" or throws NumberFormatException; pins are
		// looked up as Mcu.Pin0..Mcu.Pin(n-1).
		String itemsNb = properties.getProperty("Mcu.PinsNb","0");
		int cptItem=Integer.parseInt(itemsNb);
		for (int i=0;i<cptItem;i++) {
			String pinProp = properties.getProperty("Mcu.Pin" + i,"dummy");
			if (pinProp.equals(PinName)) return false;
		}
		return true;
	}

	private String[][] getAddedKeysValues(Properties properties, String parsedExpression){
		String[][] keysValues=null;
		String errorHeader = "Compatibility Rule "+ruleName+" error:";
		String[] values = parsedExpression.split(";");
		// Expected form is "Pin:<name>;AddedKeys:k1=v1,k2=v2"; any other shape logs an error and
		// returns null.
		if (values.length == 2) {
			String pinDatas[] = values[0].split(":");
			String keyDatas[] = values[1].split(":");
			if (!(pinDatas.length != 2 || keyDatas.length<=1 || !pinDatas[0].equals("Pin") || !keyDatas[0].equals("AddedKeys"))) {
				String pinName = pinDatas[1];
				// An empty pin name returns null with no error logged.
				if (!pinName.isEmpty()) {
					String itemsNb = properties.getProperty("Mcu.PinsNb","0");
					int cptItem=Integer.parseInt(itemsNb);					
					/*Get AddedKeys:param1=value1,param2=value2,...,paramN=valueN*/
					String [] addedKeys = keyDatas[1].split(",");
					if (isNewPin(properties,pinName)) { 
						//New pin to be added in the list
						keysValues = new String[2+addedKeys.length][2];
						keysValues[0][0]="Mcu.PinsNb";
						keysValues[0][1]=(cptItem+1)+"";
						keysValues[1][0]="Mcu.Pin"+cptItem;
						keysValues[1][1]=pinName;
					}
					else {
						keysValues = new String[addedKeys.length][2];
					}
					// Offset is 2 when the pin rows were added and 0 otherwise, so the added keys
					// follow them.
					int initKeyCnt = keysValues.length-addedKeys.length;
					for (int i=0;i<addedKeys.length;i++) {
						// A value that contains "=" splits into more than two parts and rejects
						// the whole expression.
						String [] addedKey = addedKeys[i].split("=");
						if (addedKey.length==2) {
							keysValues[i+initKeyCnt][0]=addedKey[0];
							keysValues[i+initKeyCnt][1]=addedKey[1];
						}
						else {
							keysValues=null;
							log.error(errorHeader+" syntax error on an added keys value "+addedKeys[i]);
							break;
						}
					}
				}
			}
			else {
				keysValues=null;
				log.error(errorHeader+" Pin or(and) AddedKeys keywords not found");
			}
		}
		else {
			keysValues=null;
			log.error(errorHeader+" Pin or AddedKeys keywords not found");
		}

		return keysValues;
	}
	/**
	 * @param parsedExpression
	 * @return keysValues
	 */
	private String[][] getAddedKeysValues(String parsedExpression){
		String[][] keysValues=null;
		String errorHeader = "Compatibility Rule "+ruleName+" error:";
		// A value that contains ":" yields more than two parts and is rejected as a missing
		// keyword.
		String keyDatas[] = parsedExpression.split(":");
		if (keyDatas.length == 2 ) {

			if (!keyDatas[0].equals("AddedKeys")) {
				keysValues=null;
				log.error(errorHeader+" AddedKeys keywords not found");
				return keysValues;
			}

			String [] addedKeys = keyDatas[1].split(",");
			keysValues = new String[addedKeys.length][2];
			for (int i=0;i<addedKeys.length;i++) {
				String [] addedKey = addedKeys[i].split("=");
				if (addedKey.length==2) {
					keysValues[i][0]=addedKey[0];
					keysValues[i][1]=addedKey[1];
				}
				else {
					keysValues=null;
					log.error(errorHeader+" syntax error on an added keys value "+addedKeys[i]);
					return keysValues;
				}
			}
		}
		else {
			keysValues=null;
			log.error(errorHeader+" AddedKeys keywords not found");
		}
		return keysValues;
	}
	/**Test is the ruleMatcher applies to a specific stringToTest
	 * @param conditionPattern rule expression to which the key must be tested for condition fulfillment
	 * @param stringToTest string to be tested against the regexp
	 * @return boolean
	 */
	private boolean testConditionOnKey(String conditionPattern,String stringToTest){
		Boolean b=false;
		// The whole string must match the pattern, and a null stringToTest throws.
		if (stringToTest.matches(conditionPattern)){
			b=true;
			if (log.isDebugEnabled()) log.debug("match on key for "+stringToTest);
		}
		return b;				
	}

	private String getType() {
		String type;
		if(this.isAttributeDefined(RuleAttribute.RULE_TYPE)) 
			type = this.getAttribute(RuleAttribute.RULE_TYPE);
		else 
			type = this.TYPE_DEFAULT_RULE;
		return type;
	}

	/**replace first occurrence of the regexp pattern given as a string
	 * @param properties to be used as replacement and adding value for the key
	 * @param regexpToReplace
	 * @param regexpReplacedWith
	 * @param currentkey
	 * @param valueToReplace
	 */
	private void replacePatternOnValue(Properties properties,String regexpToReplace, String regexpReplacedWith, String currentkey,	String valueToReplace,String separatorOnValue) {
		// separatorOnValue is a regex for split, e.g. "\\." to split on a literal dot.
		String[] values = valueToReplace.split(separatorOnValue);
		String[] valuesToStore = valueToReplace.split(separatorOnValue);
		Boolean Bvalue=false;
		for (int i=0;i<values.length;i++){
			valuesToStore[i] = values[i].replaceFirst(regexpToReplace,regexpReplacedWith);
			if (valuesToStore[i].equals(values[i])){
				if (log.isDebugEnabled()) log.debug("value "+values[i]+" doesn't match and is not replaced");
			}
			else{ 
				Bvalue=true;
				if (log.isDebugEnabled()) log.debug("value "+values[i]+ " matches and is replaced by " +valuesToStore[i]);
			}
		}

		// Backslashes are stripped so the regex separator can be re-joined as literal text; "\\."
		// becomes ".".
		if (separatorOnValue.contains("\\")) separatorOnValue=separatorOnValue.replace("\\", "");

		if (Bvalue){
			String finalvalueToStore = valuesToStore[0];
			// Joins back from the split pieces; trailing empty pieces removed by split are lost.
			for (int i=1;i<values.length;i++){
				finalvalueToStore += separatorOnValue + valuesToStore[i];
			}
			if (log.isDebugEnabled()) log.debug("new value : " +finalvalueToStore);
			properties.setProperty(currentkey, finalvalueToStore);
		}		
	}


	/**replace the first occurrence of the regexp pattern given as a string, modify the properties with the new key/value pair if need be
	 * @param properties is the properties corresponding to the key/value parser map
	 * @param regexpToReplace
	 * @param regexpReplacedWith
	 * @param keyToReplace
	 */
	private void replacePatternOnKey(Properties properties,String regexpToReplace, String regexpReplacedWith, String keyToReplace){
		String keyToStore=keyToReplace;		
		String value = properties.getProperty(keyToReplace);
		// Only the first match in the key is renamed.
		keyToStore = keyToReplace.replaceFirst(regexpToReplace,regexpReplacedWith);
		if (keyToStore.equals(keyToReplace)){
			if (log.isDebugEnabled()) log.debug("key "+keyToReplace+" doesn't match and is not replaced");
		}
		else{
			if (log.isDebugEnabled()) log.debug("key "+keyToReplace+ " matches and is replaced by " +keyToStore+ " with value : "+value);
			// If the new key already exists, its value is overwritten with the old key's value.
			properties.remove(keyToReplace);
			properties.setProperty(keyToStore, value);
		}		
	}	

	/**
	 * A null condition always passes; "name!=v" passes only when the property exists and differs;
	 * "name=v" passes only on exact equality; any other text fails.
	 */
	public boolean checkPropertieCondition(String condition, Properties properties, String id) {
		boolean isValidCondition = false;

		// if condition is not empty,
		if(condition!=null){
			// "!=" is checked first because a "!=" condition also contains "=".
			if(condition.contains("!=")){
				String[] cond = condition.split("!=");
				String conditionName = id+"."+cond[0];
				// without an id the condition name is used alone
				if(id.isEmpty())
					conditionName = cond[0];
				String conditionValue = cond[1];
				String propertyValue = properties.getProperty(conditionName);
				if(propertyValue!=null && !propertyValue.equals(conditionValue))
					isValidCondition= true;
			}else if(condition.contains("=")){
				String[] cond = condition.split("=");
				String conditionName = id+"."+cond[0];
				String conditionValue = cond[1];
				String propertyValue = properties.getProperty(conditionName);
				if(propertyValue!=null && propertyValue.equals(conditionValue))
					isValidCondition= true;
			}
		}
		// if condition is empty there is no condition
		else 
			isValidCondition=true;
		return isValidCondition;
	}
	
	/**
	 * Same rules as checkPropertieCondition, but conditionValue is a regex that must match the
	 * whole property value.
	 */
	public boolean checkPropertieRegularCondition(String condition, Properties properties, String id) {
		boolean isValidCondition = false;

		// if condition is not empty,
		if(condition!=null && !condition.isEmpty()){
			if(condition.contains("!=")){
				String[] cond = condition.split("!=");
				String conditionName = id+"."+cond[0];
				// without an id the condition name is used alone
				if(id.isEmpty())
					conditionName = cond[0];
				String conditionValue = cond[1];
				String propertyValue = properties.getProperty(conditionName);
				if(propertyValue!=null && !propertyValue.matches(conditionValue))
					isValidCondition= true;
			}else if(condition.contains("=")){
				String[] cond = condition.split("=");
				String conditionName = id+"."+cond[0];
				String conditionValue = cond[1];
				String propertyValue = properties.getProperty(conditionName);
				if(propertyValue!=null && propertyValue.matches(conditionValue))
					isValidCondition= true;
			}
		}
		// if condition is empty there is no condition
		else 
			isValidCondition=true;
		return isValidCondition;
	}

}
