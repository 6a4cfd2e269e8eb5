/*
 * Argument models one argument of a generated library call. It is built from a jalnolix
 * ArgumentType record or copied from another Argument, and a "struct" argument holds a tree of
 * sub-arguments. The setArgumentValue overloads and setArgumentValueByIPInstance fill value and
 * mandatory from a pin's GPIO parameters or from an IP's parameters. When the LL driver is chosen,
 * they map HAL values through HALvsLL, and they can replace values with label define names; struct
 * arguments recurse into their children. argStatus, isValid, isNotNull, isEqualTo,
 * getRecursiveArgumentValue and getGlobalArguments then walk the same tree, reading the values
 * those passes wrote and, for argStatus, writing status.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.jalnolix.db.IP_Configs.ArgumentType;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.mxsystem.MxSystem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Argument
{

	/**
	 * logger
	 */
	static final Logger log = Logger.getLogger(Argument.class.getName());

	/**
	 * parameter name
	 */
	private String name = "";

	/**
	 * argument generic type
	 */
	private String genericType = "";

	/**
	 * argument type name if inline
	 */
	private String typeName = "";

	/**
	 * argument size (used for arrays)
	 */
	private Integer arraySize = 0;

	/**
	 * parameter comment
	 */
	private String comment = "";

	/**
	 * parameter value
	 */
	private String value = null;

	/**
	 * address of & attribute
	 */
	private boolean addressOf = false;

	/**
	 * list of subarguments
	 */
	private List<Argument> argument = null;

	/**
	 * for struct argument, condition to be used cheking for merge
	 */
	private String mergeCondition = "equal";

	/**
	 * Name of the source parameter; defaults to the argument name. It may hold several names
	 * separated by commas, or by "|" in getRefParamValue, whose values are then joined.
	 */
	private String parameterName = "";

	/**
	 * Written by the value-filling passes from isParamOfMode, so it reflects the last fill rather
	 * than the database record.
	 */
	private boolean mandatory;
	
	/**
	 * Kept as text; argStatus compares it with "true" (status NULL) and, for structs, "output"
	 * (status OK).
	 */
	private String optional = "false";
	/**
	 * A base of "10" on an Array argument turns on leading-zero stripping in getRefParamValue.
	 */
	private String base = "10";

	/**
	 * "RefParameter" means the value is read from an IP parameter; any other value builds the text
	 * from parameterName plus the names of refMethod's arguments.
	 */
	private String argumentReference = "RefParameter";

	private LibMethod refMethod ;
	
	/**
	 * when a parameter set by dependencies is optional, and not set to the wanted
	 * value, we forced this vallue using forcedValue variable
	 */

	private String forcedValue = null;
	private String variableName = "";

	/**
	 * Text flag set to "false" when the database context carries NOT_INIT.
	 */
	private String init = "true";
	private String returnValue = "false";
	/**
	 * Context keyword with any ";" suffix removed; "global" or "globalConst" makes
	 * getGlobalArguments collect this argument.
	 */
	private String context = "";
	private String arraySeparator = "";
	
	/**
	 * One of OK, KO, NULL, WARNING or clockIgnore once argStatus has run on this argument.
	 */
	private String status = "OK";


	/**
	 * Leaves every field at its default, including a null sub-argument list.
	 */
	public Argument()
	{
		super();
	}

	/**
	 * Overloads rather than overrides Object.equals, so hash-based collections and List.contains
	 * never call it. When the scalar fields match, this.value must be non-null and both
	 * sub-argument lists non-null, or a NullPointerException follows.
	 */
	public boolean equals(Argument refArgument) {
		if(this.name.equals( refArgument.getName())
				&& this.variableName.equals( refArgument.getVariableName())
				&& this.genericType.equals( refArgument.getGenericType())
				&& this.typeName.equals( refArgument.getTypeName())
				&& this.arraySize.equals( refArgument.getIntegerArraySize())
				&& this.comment.equals( refArgument.getComment() )
				&& this.parameterName.equals( refArgument.getParameterName() )
				&& this.value.equals( refArgument.getValue() )
				&& this.mandatory == refArgument.getMandatory()
				&& this.context.equals( refArgument.getContext())
				&& this.init.equals(refArgument.getInit() )
				&& this.returnValue.equals(refArgument.getReturnValue())
				&& this.context.equals(refArgument.getContext()) ) {
			
			// Sub-arguments are compared by position, so the same children in a different order do
			// not match.
			final List<Argument> subArguments = this.getArgument();
			final List<Argument> refSubArguments = refArgument.getArgument() ;
			
			if(subArguments.size()!=refSubArguments.size())
				return false;
			
			if(subArguments.size()>0) {
				for(int i=0; i < subArguments.size(); i++) {
					Argument subArg = subArguments.get(i); 
					if(!subArg.equals(refSubArguments.get(i)))
						return false;
				}
				return true;
			}
			return true;
		} 
		else
			return false;
	}
	
	/**
	 * Deep copy. Struct children are copied recursively, and refMethod is duplicated with
	 * newLibMethod when non-null and argumentReference differs from the tested literal; otherwise
	 * the same LibMethod instance is shared.
	 */
	public Argument( Argument refArgument )
	{
		this.name= refArgument.getName();
		this.variableName = refArgument.getVariableName();
		
		this.genericType = refArgument.getGenericType();
		this.typeName = refArgument.getTypeName();
		this.arraySize = refArgument.getIntegerArraySize();

		this.comment = refArgument.getComment();
		this.parameterName = refArgument.getParameterName() ;

		this.value = refArgument.getValue();
		this.mandatory = refArgument.getMandatory();
		
		this.context = refArgument.getContext();
		this.init = refArgument.getInit();
		this.returnValue = refArgument.getReturnValue();
		
		this.optional = refArgument.getOptional();
		
		this.arraySeparator = refArgument.getArraySeparator();

		this.base = refArgument.getBase(); 
		
		this.status = refArgument.getStatus();
		
		this.argumentReference =refArgument.getArgumentReference();
		this.forcedValue = refArgument.getForcedValue();
		LibMethod method = refArgument.getRefMethod();
		if(method != null && !refArgument.getArgumentReference().equalsIgnoreCase("RefParamter")) {
			this.refMethod =method.newLibMethod();
		} else {
			this.refMethod =method;
		}
		
		try {
			this.addressOf = refArgument.getAddressOf();
		} catch (Exception e) {
			this.addressOf = false;
		}

		// Unlike the database constructor, the copy always has a non-null, possibly empty,
		// sub-argument list, so recursive walks over getArgument() work on copied leaves.
		this.argument = new ArrayList<Argument>();
		this.mergeCondition = refArgument.getMergeCondition();

		// Only struct arguments carry their children into the copy.
		if( refArgument.getGenericType().equalsIgnoreCase("struct") && refArgument.getArgument()!=null){

			for (Argument tmpArgument : refArgument.getArgument()) {
				this.argument.add(new Argument(tmpArgument) ); 
			}

		}
	}
	
	public String getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}

	public void setInit(String init) {
		this.init = init;
	}

	public String getForcedValue() {
		return forcedValue;
	}

	public void setForcedValue(String forcedValue) {
		this.forcedValue = forcedValue;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	/**
	 * Name seeds name, variableName, parameterName and typeName. Optional attributes override
	 * those defaults, and each optional read inside a try block falls back to an empty or zero
	 * value when it fails.
	 */
	public Argument(ArgumentType refArgument)
	{
		name = refArgument.Name.getValue();
		this.variableName = refArgument.Name.getValue();
		
		genericType = refArgument.GenericType.getValue();
		parameterName = refArgument.Name.getValue();
		typeName = refArgument.Name.getValue();
		
		if(refArgument.Optional.exists()){
			optional = refArgument.Optional.getValue();
		}
		
		if(refArgument.ParamName.exists()){
			parameterName = refArgument.ParamName.getValue();
		}
		
		
		// A context such as "global;NOT_INIT" gives init "false" and context "global";
		// "x;RETURN_VALUE" gives returnValue "true" and context "x". Only the text before the
		// first ";" is kept.
		if(refArgument.Context.exists()) {
			context = refArgument.Context.getValue();
			if(context.contains("NOT_INIT")) {
				init = "false";
				String[] elements= context.split(";");
				context=elements[0];
			}
			if(context.contains("RETURN_VALUE")) {
				returnValue="true";
				String[] elements= context.split(";");
				context=elements[0];
			}
		}
	
		// A failing TypeName read leaves an empty type name, not the Name-based default set above.
		try {
			typeName = refArgument.TypeName.getValue();
		} catch (Exception e) {
			this.typeName = "";
		}

		try {
			// A missing or non-numeric size gives 0.
			arraySize = Integer.parseInt( refArgument.ArraySize.getValue() );
		} catch (Exception e) {
			arraySize=0;
		}
		
		try {
			// A failing read gives "", not the field's "equal" default.
			mergeCondition = refArgument.OptimizationCondition.getValue();
		} catch (Exception e1) {
			mergeCondition = "";
		}
		

		try {
			comment = refArgument.Comment.getValue();
		} catch (Exception e) {
			comment = "";
		}

		value = null;
		
		try {
			addressOf = refArgument.AddressOf.getValue();
		} catch (Exception e) {
			addressOf = false;
		}

		// The child list is created lazily, so a struct with no children keeps a null list, and
		// non-struct arguments always get null.
		if( refArgument.GenericType.getValue().equalsIgnoreCase("struct") ){

			final ArgumentType.MemberElement_Argument.MemberElement_Argument_Iterator iterator = (ArgumentType.MemberElement_Argument.MemberElement_Argument_Iterator) refArgument.Argument.iterator();
			while ( iterator.hasNext() )
			{
				if (argument == null)
				{
					argument = new ArrayList<Argument>();
				}

				ArgumentType tmp = (ArgumentType) iterator.next();
				argument.add(new Argument(tmp) ); 
			}

		} else {
			argument = null;
		}
	}

	/**
	 * Recurses into the children of a struct, which therefore needs a non-null list.
	 */
	public void printArgument(){
		log.info( "Argument : "+this.name+"value: " + this.value);
		if( this.genericType.equalsIgnoreCase("struct") ){
			log.info( "\t sub Args: ");
			for(Iterator<Argument> argumentIt= this.argument.iterator(); argumentIt.hasNext();){
				Argument tmp = argumentIt.next();
				tmp.printArgument();
			}
		} else {
			log.info( "Argument : "+this.name+"value: " + this.value);
		}
	}

	/**
	 * Flattens the tree into leaf name to value pairs. Null values are skipped, and a leaf name
	 * repeated across branches keeps the value found last.
	 */
	public Map<String, String> getRecursiveArgumentValue(){
		Map<String, String> result = new HashMap<String, String>();
		log.info( "Argument : "+this.name+"value: " + this.value);
		if( this.genericType.equalsIgnoreCase("struct") ){
			log.info( "\t sub Args: ");
			for(Iterator<Argument> argumentIt= this.argument.iterator(); argumentIt.hasNext();){
				Argument tmp = argumentIt.next();
				result.putAll( tmp.getRecursiveArgumentValue() );
			}
		} else {
			log.info( "Argument : "+this.name+"value: " + this.value);
			if(this.value!=null){
				result.put(this.name, this.value);
			}
		}
		return result;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInit() {
		return init;
	}

	public void setArgumentValue(String val)
	{
		this.value = val;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	/**
	 * Fills this argument, or each child of a struct, from the pin's GPIO parameters, then may
	 * replace the value with a matching label define name and map it to its LL form. An explicit
	 * driver of "LL" or any other text decides the LL choice; null defers to CodeGenerator's
	 * driver for GPIO.
	 */
	public void setArgumentValue(Pin pin,  String driver)
	{
		boolean useLL = false;
		IP gpio = MxSystem.getMxMcu().getIP("GPIO");
		HALvsLL mappignDefines = IPConfigManager.getMappingDefines(gpio);

		if(driver != null) {
			useLL = driver.equals("LL");
		} else {
			useLL = CodeGenerator.getDriverToBeUsed("GPIO").equals("LL");
		}	
		
		String MxVersion= MxSystem.getMxSystem().getMxVersionLoaded();
		if(MxVersion.isEmpty()) {
			MxVersion = "4.8.0";
		}
		String[] elems = MxVersion.split("\\.");
		Integer.parseInt(elems[1]);
		
		LinkedHashMap<String, String> labelDefines = CodeGenerator.getLabeldefines();
		
		// Pins owned by an IP used by a BSP bus IO or common driver are flagged so the scalar
		// branch below skips the label define lookup.
		IP ipOwner = pin.getIPOwner();
		boolean bspIO= false;
		if(ipOwner!= null && (CodeGenerator.getListOfIpsUsedByBspBusIODriver().contains(ipOwner.getInstanceName())
				|| CodeGenerator.getListOfIpsUsedByBspCommonDriver().contains(ipOwner.getInstanceName()))) {
			bspIO=true;
		}
		
		if(!this.genericType.equalsIgnoreCase("struct") ){
			
			// A forced value wins over anything read from the pin.
			if(this.getForcedValue()== null){
				String argName = this.getParameterName();
				pin.getMappedSignal();

				// With parameterName "GPIO_Pin,GPIO_Mode", the two pin values are joined as
				// "v1,v2".
				String[] argumentsName = argName.split(",");
				String newVal = null;
				for (int i = 0; i < argumentsName.length; i++) {
					if(newVal == null)
						newVal = pin.getGPIOParameterValue(argumentsName[i]);
					else {
						newVal = newVal+","+ pin.getGPIOParameterValue(argumentsName[i]);
					}
				}

				// take into account label if define is existing in jalnolix file
				String label = pin.getPinLabel();
				// Drops bracketed and parenthesised parts, trims, and turns runs of white space
				// and then every non-word character into "_"; "My Led[1]" becomes "My_Led".
				label = label.replaceAll( "\\[.*\\]", "" ).replaceAll( "\\(.*\\)", "" ).trim().replaceAll( "\\p{Space}+", "_" ).replaceAll( "\\W", "_" );
				String labelF="";

				// Pin and port values are converted to their LL form when LL is used, so they
				// compare against define values written in the same form.
				String pinLabelValue = pin.getGPIOParameterValue("GPIO_Pin");
				if(mappignDefines!= null && useLL) {
					HALvsLLItem item = mappignDefines.getLLDefine("GPIO_Pin", "Pin",  pinLabelValue , gpio, null);
					if(item!=null) {
						pinLabelValue=item.getNewValue();
					}
				}

				String portLabelValue = pin.getGPIOParameterValue("GPIOx");
				if(mappignDefines!= null && useLL) {
					HALvsLLItem item = mappignDefines.getLLDefine("GPIOx", "GPIOx",  portLabelValue , gpio, null);
					if(item!=null) {
						portLabelValue=item.getNewValue();
					}
				}

				// The lookup runs only for non-BSP pins with a label, on a database not older than
				// DB.4.0.100.
				if(!bspIO && !label.isEmpty() && !CodeGenerator.isLoadedDBversionOlderThan("DB.4.0.100")) {
					Pattern p = Pattern.compile("\\W"); 
					String[] items = p.split(label,10);
					if( !items[0].isEmpty() ) {
						labelF = items[0];
						CodeGenerator.getLabeldefines().keySet();
						// Looks for a KEY_Pin define whose value is the pin value and a
						// KEY_GPIO_Port define whose value is the port value. With
						// LED_Pin=GPIO_PIN_5 and LED_GPIO_Port=GPIOA, a pin argument valued
						// GPIO_PIN_5 becomes "LED_Pin", and a GPIOx argument valued GPIOA becomes
						// "LED_GPIO_Port".
						Iterator<String> itLabelDefines = labelDefines.keySet().iterator();
						while(itLabelDefines.hasNext()){
							// A missing KEY_GPIO_Port entry throws on the null lookup. The
							// exception is swallowed and the scan moves on to the next key.
							try {
								String key = itLabelDefines.next();
								String flag = "_Pin";
								if(key.endsWith(flag) && labelDefines.get(key).equals(pinLabelValue) ) {
									// Removes the four characters of "_Pin" to get the define's
									// prefix.
									String key_port = key.substring(0, key.length() - 4 ) + "_GPIO_Port";
									if(labelDefines.get(key_port).equals(portLabelValue)) {
										labelF = key.substring(0, key.length() - 4 );
										String llValue=newVal;
										if(mappignDefines!= null && useLL) {
											HALvsLLItem item = mappignDefines.getLLDefine(this.parameterName, this.name, llValue, gpio, null);
											if(item!=null) {
												newVal=item.getNewValue();
											}
										}
										if(labelDefines.get(key).equals(newVal) ){
											newVal=key;
											break;
										} else if( argName.equals("GPIOx") && this.name.equals("GPIOx")){
											// in case that is the other GPIOx
											newVal = key_port;
											break;
										}
									} 
								}
							}catch (Exception e) {
							}
						}
					}
				}
				
				// When LL is used, the value is mapped once more and stored mapped, or unchanged
				// when no mapping item exists.
				String llValue=newVal;
				if(mappignDefines!= null && useLL) {
					HALvsLLItem item = mappignDefines.getLLDefine(this.parameterName , this.name, llValue, gpio, null);
					if(item!=null) {
						llValue=item.getNewValue();
					}
					this.setArgumentValue(llValue);
				} else {
					this.setArgumentValue(newVal);
				}

				// Mandatory means the parameter, or a comma list of two or more names, belongs to
				// the pin's GPIO parameters.
				if(this.isParamOfMode(pin, argName) ) {
					this.setMandatory(true);
				} else {
					this.setMandatory(false);
				}
			} else {
				this.setArgumentValue(getForcedValue());
			}
		} else {

			// Each child is filled from the pin. Children's forced values are not consulted here,
			// and the BSP check is not applied in this branch.
			Iterator<Argument> argumentsIt = this.argument.iterator();
			while (argumentsIt.hasNext()) {
				Argument tmp = argumentsIt.next();
				String argName = tmp.getParameterName();
				String[] argumentsName = argName.split(",");
				String newVal = null;
				for (int i = 0; i < argumentsName.length; i++) {
					if(newVal == null)
						newVal = pin.getGPIOParameterValue(argumentsName[i]);
					else {
						newVal = newVal+","+pin.getGPIOParameterValue(argumentsName[i]);
					}
				}

				// A child whose parameter is absent from the pin but for which GPIO_PuPdOD is
				// present counts as mandatory. For GPIO_PuPd it takes the GPIO_PuPdOD value when
				// that value is non-null, and argName switches so the later GPIOx check uses the
				// new name.
				String argName1 = "GPIO_PuPdOD";
				if( tmp.isParamOfMode(pin, argName)){
					tmp.setMandatory(true);
				} else if( tmp.isParamOfMode(pin, argName1) ){
					if(argName.equals("GPIO_PuPd") && pin.getGPIOParameterValue("GPIO_PuPdOD")!=null) {
						newVal = pin.getGPIOParameterValue("GPIO_PuPdOD");
					}
					argName = argName1;
					tmp.setMandatory(true);
				} else {
					tmp.setMandatory(false);
				}

				// take into account label if define is existing in jalnolix file
				String label = pin.getPinLabel();
				label = label.replaceAll( "\\[.*\\]", "" ).replaceAll( "\\(.*\\)", "" ).trim().replaceAll( "\\p{Space}+", "_" ).replaceAll( "\\W", "_" );
				pin.getMappedSignal();
				String labelF ="";

				if(!label.isEmpty() && !CodeGenerator.isLoadedDBversionOlderThan("DB.4.0.100")) {
					Pattern p = Pattern.compile("\\W"); 
					String[] items = p.split(label,10);
					if( !items[0].isEmpty() ) {
						labelF = items[0];
						String pinLabelValue = pin.getGPIOParameterValue("GPIO_Pin");
						if(mappignDefines!= null && useLL) {
							HALvsLLItem item = mappignDefines.getLLDefine("GPIO_Pin", "Pin",  pinLabelValue , gpio, null);
							if(item!=null) {
								pinLabelValue=item.getNewValue();
							}
						}

						String portLabelValue = pin.getGPIOParameterValue("GPIOx");
						if(mappignDefines!= null && useLL) {
							HALvsLLItem item = mappignDefines.getLLDefine("GPIOx", "GPIOx",  portLabelValue , gpio, null);
							if(item!=null) {
								portLabelValue=item.getNewValue();
							}
						}

						Iterator<String> itLabelDefines = labelDefines.keySet().iterator();
						while(itLabelDefines.hasNext()){
							try {
								String key = itLabelDefines.next();
								String flag = "_Pin";
								if(key.endsWith(flag) && labelDefines.get(key).equals(pinLabelValue) ) {
									String key_port = key.substring(0, key.length() - 4 ) + "_GPIO_Port";
									if(labelDefines.get(key_port).equals(portLabelValue)) {
										labelF = key.substring(0, key.length() - 4 );
										String llValue=newVal;
										if(mappignDefines!= null && useLL) {
											HALvsLLItem item = mappignDefines.getLLDefine(tmp.parameterName, tmp.name, llValue, gpio, null);
											if(item!=null) {
												newVal=item.getNewValue();
											}
										}
										if(labelDefines.get(key).equals(newVal) ){
											newVal=key;
											break;
										} else if( argName.equals("GPIOx") ){
											// define should be in all case GPIO_XX_GPIO_Port
											newVal = key_port;
											break;
										}									
									} 
								}
							}catch (Exception e) {
							}
						}
					}
				}

				// Same final LL mapping as the scalar case, applied to the child.
				String llValue=newVal;
				if(mappignDefines!= null && useLL) {
					HALvsLLItem item = mappignDefines.getLLDefine(tmp.parameterName, tmp.name, llValue, gpio, null);
					if(item!=null) {
						llValue=item.getNewValue();
					}
					tmp.setArgumentValue(llValue);
				} else {
					tmp.setArgumentValue(newVal);
				}
			}
		}

	}

	/**
	 * A list of two or more comma-separated names counts as present without checking the pin. A
	 * single name must match one of the pin's GPIO parameters. GPIO_Speed and GPIO_OType are
	 * further filtered by the pin's mode.
	 */
	public boolean isParamOfMode(Pin pin, String paramName){
		boolean result = false;

		if( !(paramName.split(",").length<2)){
			result = true;
		} else {
			final Iterator<RefParameter> refParamsIt = pin.getGPIOParameters().iterator();
			while (refParamsIt.hasNext()) {
				RefParameter tmp = refParamsIt.next();
				if(tmp.getName().equals(paramName)) {
					if(paramName.equals("GPIO_Speed") || paramName.equals("GPIO_OType") ) {
						result = workAroundForInputAnalogMode( pin );
						return result;
					}
					result = true;
					return result;
				}
			}

		}
		return result;
	}



	/**
	 * Gathers the reference parameters of every mode in use and reports whether one has this name.
	 * DMA, BDMA and MDMA IPs take their modes from the user DMA requests, IPs whose name ends in
	 * ADC from IPConfigManager.adcUsedModes, and all others from getModesSet.
	 */
	public boolean isParamOfMode(IP ip, String paramName){
		boolean result = false;

		List<RefParameter> params = new ArrayList<RefParameter>();
		
		 if ( ip.getName().equals("DMA") 
				|| ip.getName().startsWith("BDMA") 
				|| ip.getName().startsWith("MDMA") ) {
			 	
			 List<UserDMARequest> modesUsed = new ArrayList<UserDMARequest>();
			 modesUsed = MxSystem.getMxMcu().getDmaService(ip.getInstanceName()).getUserRequests();
			 for(UserDMARequest mode: modesUsed) {
					params.addAll(ip.getRefParameters(mode.getMode().getInternalName() )) ;
			 }
			 
		 } else {
			 List<Mode> modesUsed = new ArrayList<Mode>();
			 if ( !ip.getName().endsWith("ADC") ) {
				 modesUsed = ip.getModesSet();
			 } else{
				 modesUsed = IPConfigManager.adcUsedModes(ip);
			 }
			 
			 for(Mode mode: modesUsed) {
				params.addAll( ip.getRefParameters(mode.getInternalName(), mode.getId()) ) ;
			 }
		 }
		
		
		final Iterator<RefParameter> refParamsIt = params.iterator();
		while (refParamsIt.hasNext()) {
			RefParameter tmp = refParamsIt.next();
			if(tmp.getName().equals(paramName)) {
				result = true;
				return result;
			}
		}

		return result;
	}

	/**
	 * For the listed input and analog GPIO modes, writes "N/A" into the pin parameter named by
	 * this argument's parameterName and returns false. Any other mode, or no mode, returns true.
	 * The pin is changed as a side effect.
	 */
	private boolean workAroundForInputAnalogMode(Pin pin)
	{
		boolean result = true;

		if(pin.getGPIOParameterValue("GPIO_Mode")!=null  && (pin.getGPIOParameterValue("GPIO_Mode").equals("GPIO_Mode_AIN")
				|| pin.getGPIOParameterValue("GPIO_Mode").equals("GPIO_Mode_IN_FLOATING")
				|| pin.getGPIOParameterValue("GPIO_Mode").equals("GPIO_Mode_IPD")
				|| pin.getGPIOParameterValue("GPIO_Mode").equals("GPIO_Mode_IPU")
				|| pin.getGPIOParameterValue("GPIO_Mode").equals("GPIO_Mode_IN")
				|| pin.getGPIOParameterValue("GPIO_Mode").equals("GPIO_Mode_AN")
				|| pin.getGPIOParameterValue("GPIO_Mode").equals("GPIO_MODE_INPUT")
				|| pin.getGPIOParameterValue("GPIO_Mode").equals("GPIO_MODE_ANALOG")) ){
			pin.setGPIOParameterValue(this.parameterName, "N/A");
			result = false;
		} 

		return result;
	}
	/**
	 * Copies the value, then updates each same-named sub-argument recursively from the source's
	 * children. The source needs a non-null list, and this argument needs a child for every source
	 * child name. Each source child is copied first, and that copy's non-null list lets the
	 * recursion reach leaves.
	 */
	public void updateArgumentValue(Argument argument)
	{
		this.value = argument.value;
		java.util.Iterator<Argument> argumentIt = argument.getArgument().iterator();
		Argument refArgument= new Argument();
		Argument targetArgument = new Argument();
		while (argumentIt.hasNext())
		{
			refArgument = new Argument(argumentIt.next() );
			String argName =refArgument.getName();
			targetArgument = this.getSubArgument(argName);
			targetArgument.updateArgumentValue(refArgument);
		}
	}

	public String getParameterName()
	{
		return parameterName;
	}

	public void setParameterName(String parameterName)
	{
		this.parameterName = parameterName;
	}

	/**
	 * Returns the last child with this name, or null when none matches; the list must be non-null.
	 */
	public Argument getSubArgument(String name){
		Argument result = null;
		Iterator<Argument> argumentIT = this.argument.iterator();
		while(argumentIT.hasNext()){
			Argument currentArg = argumentIT.next();
			if(currentArg.getName().equals(name))
				result = currentArg;
		}
		return result;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean getMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}


	public String getGenericType()
	{
		return genericType;
	}

	public void setGenericType(final String genericType)
	{
		this.genericType = genericType;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getMergeCondition() {
		return mergeCondition;
	}

	public String getOptional() {
		return optional;
	}

	public void setOptional(String optional) {
		this.optional = optional;
	}

	public void setMergeCondition(String mergeCondition) {
		this.mergeCondition = mergeCondition;
	}

	public Integer getIntegerArraySize() {
		return arraySize;
	}
	/**
	 * String form of arraySize, for example "0" when no size was read.
	 */
	public String getArraySize() {
		return arraySize.toString();
	}

	public void setArraySize(Integer arraySize) {
		this.arraySize = arraySize;
	}
	public String getComment()
	{
		return comment;
	}

	public void setComment(final String comment)
	{
		this.comment = comment;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(final String value)
	{
		this.value = value;
	}

	public boolean getAddressOf()
	{
		return addressOf;
	}

	public void setAddressOf(boolean addressOf)
	{
		this.addressOf = addressOf;
	}

	public List<Argument> getArgument()
	{
		return argument;
	}

	public void setArgument(List<Argument> argument)
	{
		this.argument = argument;
	}

	public String getArraySeparator() {
		return arraySeparator;
	}

	public void setArraySeparator(String arraySeparator) {
		this.arraySeparator = arraySeparator;
	}

	/**
	 * Matches on name and on value, where two null values count as equal. Struct children are
	 * looked up by name in the reference, so order does not matter and extra reference children
	 * are ignored. A null reference, including a missing child, gives false.
	 */
	public boolean isEqualTo(Argument refArgument) {
		boolean result = true;

		if( refArgument!=null &&
				this.name.equals(refArgument.getName()) &&
				((this.value!=null && refArgument.getValue()!=null
				&& this.value.equals(refArgument.getValue()) )
				|| (this.value==null && refArgument.getValue()==null)) ) {
			if(this.genericType.equals("struct") && this.argument!=null){
				Iterator<Argument> it = argument.iterator();
				while (it.hasNext()) {
					Argument tmpArg = it.next();
					if(!tmpArg.isEqualTo(refArgument.getSubArgument(tmpArg.getName() ) ) ){
						result = false;
						return result;
					}
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * A leaf, meaning an empty child list, is valid only when its non-null value is not "". A
	 * struct is valid only when every child is. The list must be non-null.
	 */
	public boolean isValid() {
		boolean result = true;
		if(this.getArgument().size()==0) {
			if(this.value.equals(""))
				if(!MxSystem.getMxMcu().getGpioService().getRefParameter(name).isVisible() ){
					return false;
				}
			result = this.value.equals("") ? false : true ;
		}
		else {
			Iterator<Argument> it = this.getArgument().iterator();
			while (it.hasNext()) {
				Argument tmp =it.next();
				if(!tmp.isValid()) {
					result = false;
					return result;
				}
			}	

		}
		return result;
	}

	/**
	 * "Clock" is looked up as the RCC IP. A leaf is OK for a real value, KO for " " or "". When
	 * the value is null, N/A, __NULL, or empty on RCC, it is NULL if optional, clockIgnore for an
	 * empty RCC value, and WARNING otherwise.
	 */
	public String argStatus(String ipName){
		IP ip = MxSystem.getMxMcu().getIP(ipName);

		if(ipName.equals("Clock")) {
			ip = MxSystem.getMxMcu().getIP("RCC");
		}

		if(this.getArgument().isEmpty()) {
			if(this.value != null && !this.value.equals("N/A") && !this.value.equals("__NULL") 
					&& (ip==null || !ip.getName().equals("RCC")||!this.value.equals(""))) {
				if(!this.value.equals(" ") && !this.value.equals("")){
					this.setStatus("OK");
				} else{
					this.setStatus("KO");
				} 
			}
			else if (this.optional.equals("true")) {
				this.setStatus("NULL");
			} else if((this.value != null && ip != null && (ip.getName().equals("Clock")||ip.getName().equals("RCC")) && (this.value==null||this.value.equals("")))) {
				this.setStatus("clockIgnore");
			} else {
				this.setStatus("WARNING");
			}

		} else {
			// Statuses of the children are set as a side effect. Their combination follows the
			// priority clockIgnore, KO, OK, then optional NULL or "output" OK, then WARNING.
			List<String> statusList = new ArrayList<String>();
			Iterator<Argument> it = this.getArgument().iterator();
			while (it.hasNext()) {
				Argument tmp = it.next();
				statusList.add( tmp.argStatus(ipName) );
			}


			if(statusList.contains("clockIgnore")) {
				this.setStatus("clockIgnore");
			}
			else if(statusList.contains("KO")) {
				this.setStatus("KO");
			} else if(statusList.contains("OK")) {
				this.setStatus("OK");
			} else if(this.optional.equals("true")) {
				this.setStatus("NULL");
			} else if(this.optional.equals("output")) {
				this.setStatus("OK");
			}
			else {
				this.setStatus("WARNING");
			}
		}

		return this.getStatus();
	}


	/**
	 * Only a ClockType argument with an empty value counts as left to its default; value must be
	 * non-null for that name.
	 */
	public boolean isdefaultValue(IP ip) {
		// custom code for parameter with default value by HAL init
		if( this.parameterName.equals("ClockType") && this.value.equals("") ){
			return true;
		}
		return false;
	}

	/**
	 * Sums powers of two of each X exponent: "X7+X2+X0" becomes "X7X2X0", splits into "", "7",
	 * "2", "0", and gives 128+4+1=133. Terms without a leading X are not recognised, and sums
	 * beyond the int range saturate on the cast.
	 */
	public int calculateIntegerPolynomialValue(String polynomial) {
		String stringTemp =polynomial.replace("+", "");
		stringTemp = stringTemp.trim();
		String[] tab=stringTemp.split("X");

		double value =0;
		for(int i=0; i < tab.length && tab[i]!=null; i++){
			if(!tab[i].equals("")) {
				value = value + Math.pow(2,Double.parseDouble(tab[i]));
			}
		}
		int integerValue = (int) value; 
		return integerValue;
	}

	@Override
	public String toString() {
		return "Argument [name = "+ this.name + ", value = " + this.value + "]";  
	}

	/**
	 * Fills the value from the parameter of one named IP instance; structs recurse with the same
	 * inputs. The LL mapping table is loaded only when LL is chosen.
	 */
	public void setArgumentValueByIPInstance(IP ip, String ipInstance, String driver)
	{
		
		HALvsLL mappignDefines=null;
		boolean useLL = false;
		
		if(driver != null) {
			useLL = driver.equals("LL");
		} else {
			useLL = CodeGenerator.getDriverToBeUsed(ip.getInstanceName()).equals("LL");
		}	
		if(useLL) {
			mappignDefines = 	IPConfigManager.getMappingDefines(ip);
		}
		
		if(!this.getGenericType().equalsIgnoreCase("struct") ){
			if(this.getForcedValue()== null){
				if(this.argumentReference.equals("RefParameter")) {
					String halargName= this.getParameterName();
					
					RefParameter refparam = ip.getParameterByIPInstance(halargName, ipInstance) ;
					// Parameters flagged as without check keep their HAL value unmapped.
					boolean isNoCheck = false;
					if(refparam!=null) {
						 isNoCheck = ip.isAParameterWithoutCheck(halargName, refparam.getId());
					}
					String halValue = ip.getParameterValue(refparam, ipInstance);
					String llValue = halValue;
					if(mappignDefines!= null && useLL && !isNoCheck) {
						HALvsLLItem item= mappignDefines.getLLDefine(this.getParameterName(), this.getName(), halValue, ip, null);
						if(item!=null) {
							llValue = item.getNewValue();
						}
					}
					
					if(llValue!=null) {
						// "$Index" becomes the instance number, or nothing for instance 0:
						// "USART$Index" gives "USART2" for instance 2 and "USART" for instance 0.
						String ipIndex=String.valueOf(ip.getInstanceNumber());
						if(ipIndex.equals("0")) {
							ipIndex ="";
						}
						llValue=llValue.replace("$Index", ipIndex);
					}
					this.setArgumentValue(llValue);
					
				} else {
					// A method reference produces parameterName followed by the names of
					// refMethod's arguments, so "f" with arguments a and b gives "fab".
					String argumentValue=this.getParameterName();
					LibMethod subMethod= this.getRefMethod();
					if(subMethod!=null) {
						List<Argument> args = subMethod.getArguments();
						if(args!= null) {
							for(Argument arg: args) {
								argumentValue=argumentValue+arg.getName();
							}
						}
					}
					
					
					if(argumentValue!=null) {
						String ipIndex=String.valueOf(ip.getInstanceNumber());
						if(ipIndex.equals("0")) {
							ipIndex ="";
						}
						argumentValue=argumentValue.replace("$Index", ipIndex);
					}
					this.setArgumentValue(argumentValue);
				}
			} else {
				this.setArgumentValue(getForcedValue());
			}
		} else {

			Iterator<Argument> argumentsIt = this.getArgument().iterator();
			while (argumentsIt.hasNext()) {
				Argument tmp = argumentsIt.next();
				
				tmp.setArgumentValueByIPInstance(ip, ipInstance, driver);
			}
		}

	}
	
	 /**
	  * Fills the value from the IP's parameters for the given mode, with DMA-type IPs reading from
	  * dmaRequest. ipMode is only passed on to children. The rest follows
	  * setArgumentValueByIPInstance.
	  */
	 public void setArgumentValue(IP ip,String ipMode, UserDMARequest dmaRequest ,String modeId, String driver)
	{
		 
		HALvsLL mappignDefines=null;
		boolean useLL = false;
		
		if(driver != null) {
			useLL = driver.equals("LL");
		} else {
			useLL = CodeGenerator.getDriverToBeUsed(ip.getInstanceName()).equals("LL");
		}	
		if(useLL) {
			mappignDefines= IPConfigManager.getMappingDefines(ip);
		}
		
		if(!this.getGenericType().equalsIgnoreCase("struct") ){
			if(this.getForcedValue()== null){
				if(this.argumentReference.equals("RefParameter")) {
					String halargName=  this.getParameterName();
																						
					RefParameter refparam = ip.getParameter(halargName, modeId) ;
					boolean isNoCheck = false;
					if(refparam!=null) {
						 isNoCheck = ip.isAParameterWithoutCheck(halargName, refparam.getId());
						 if(!isNoCheck ) {
							 		// A default of the form "=expr" that refers to unchecked
							 		// parameters also disables the LL mapping.
							 		if( refparam.getDefaultValueString()!=null && refparam.getDefaultValueString().startsWith("=") ) {
							 			String dependingParma = refparam.getDefaultValueString().replace("=", "");
								 		ip.getParameter(dependingParma, modeId);
								 		if(!refparam.valueContainsOnlyCheckedParameters(refparam.getDefaultValueString() )) {
								 			isNoCheck = true;
								 		}
							 		}
						 }
					}
					String halValue = getRefParamValue(this, halargName, modeId, ip, dmaRequest, mappignDefines, useLL );
					String llValue=halValue;
					if(mappignDefines!= null && useLL && !isNoCheck) {
						HALvsLLItem item = mappignDefines.getLLDefine(this.getParameterName(), this.getName(), halValue, ip, modeId);
						if(item!=null) {
							llValue =item.getNewValue();
						}
					}
					if(llValue!=null) {
						String ipIndex=String.valueOf(ip.getInstanceNumber());
						if(ipIndex.equals("0")) {
							ipIndex ="";
						}
						llValue=llValue.replace("$Index", ipIndex);
					}
					this.setArgumentValue(llValue);
				} else {
					String argumentValue=this.getParameterName();
					LibMethod subMethod= this.getRefMethod();
					if(subMethod!=null) {
						List<Argument> args = subMethod.getArguments();
						if(args!= null) {
							for(Argument arg: args) {
								argumentValue=argumentValue+arg.getName();
							}
						}
					}
					
					
					if(argumentValue!=null) {
						String ipIndex=String.valueOf(ip.getInstanceNumber());
						if(ipIndex.equals("0")) {
							ipIndex ="";
						}
						argumentValue=argumentValue.replace("$Index", ipIndex);
					}
					this.setArgumentValue(argumentValue);
				}
			} else {
				this.setArgumentValue(getForcedValue());
			}
		} else {

			Iterator<Argument> argumentsIt = this.getArgument().iterator();
			while (argumentsIt.hasNext()) {
				Argument tmp = argumentsIt.next();
				tmp.setArgumentValue(ip, ipMode, dmaRequest, modeId, driver);
			}
		}
	}

	 
	 /**
	  * A leaf is set when its value is non-empty; a struct is set when any child is.
	  */
	 public boolean isNotNull(IP ip) {
		 if(!this.getGenericType().equalsIgnoreCase("struct") ){
			 if(this.getValue() !=null && !this.getValue().isEmpty() ) {
				 return true;
			 }else {
				 return false;
			 }
		 }else {
			 Iterator<Argument> argumentsIt = this.getArgument().iterator();
			 while (argumentsIt.hasNext()) {
				 Argument tmp = argumentsIt.next();
				 if(tmp.isNotNull(ip) ) {
					 return true;
				 }
			}
		}
		return false;
	}

	public String getArgumentReference() {
		return argumentReference;
	}

	public void setArgumentReference(String argumentReference) {
		this.argumentReference = argumentReference;
	}

	public LibMethod getRefMethod() {
		return refMethod;
	}

	public void setRefMethod(LibMethod refMethod) {
		this.refMethod = refMethod;
	}

	/**
	 * Reads and formats the values of every parameter named in halargName. Names are split on "|"
	 * when one is present, otherwise on ",". The values are joined with the same separator. Array
	 * arguments take their layout from the parameter, and mandatory ends up decided by the last
	 * name found.
	 */
	private String getRefParamValue( Argument argument, String halargName, String modeId, IP ip, UserDMARequest dmaRequest, HALvsLL mappignDefines, boolean useLL ) {
		String halValue = null;
		String separator =","; 
		if(halargName.matches(".*[|].*")) {
			separator = "[|]";
		}
		String[] halargNameList = halargName.split(separator);
		
		for(int i = 0; i < halargNameList.length ; i++) {
			String argName =  halargNameList[i];
			String newVal = null;
			RefParameter tmpRefParam = ip.getRefParameterWithoutDependencyCheck(argName,modeId);
			if(tmpRefParam!=null ) {

				// Rewrites the type as "Array" in that exact case and copies size, separator,
				// element type and base from the parameter.
				if (argument.getGenericType().equalsIgnoreCase("Array")){
					argument.setGenericType("Array");
					argument.setArraySize(tmpRefParam.getArraySize());
					argument.setArraySeparator(tmpRefParam.getSeparator());
					argument.setTypeName( tmpRefParam.getArrayTypeElement());
					
					argument.setBase(tmpRefParam.getBase());
				}
				
				if ( ip.getName().equals("DMA") || ip.getName().startsWith("BDMA") || ip.getName().startsWith("MDMA") || ip.getName().equals("RCC")) {
					if (  ip.getName().equals("RCC") ) {
						
						// RCC values that parse as numbers are truncated toward zero to an integer
						// string, so "8000000.0" becomes "8000000"; text that does not parse is
						// kept.
						newVal = ip.getParameterValue(tmpRefParam);
						try {

							double currentVDoubleValue = Double.parseDouble(newVal);
							newVal = new Integer(BigDecimal.valueOf(currentVDoubleValue).intValue()).toString();

						} catch (Exception e) {
						}
					}else {
						DMAService ipDma = MxSystem.getMxMcu().getDmaService( ip.getInstanceName() );
						newVal = ipDma.getDMARequestParameterValue(dmaRequest, argName) ;
					}
				} else {
					if( tmpRefParam!=null ) {
						if(tmpRefParam.getType()!=null && (tmpRefParam.getType().equalsIgnoreCase("polynomial") ||tmpRefParam.getType().equalsIgnoreCase("polynomialOdd") )) {
							String val  = ip.getParameterValue(tmpRefParam, tmpRefParam.getId());
							if(val!=null) {
								newVal = new Integer(calculateIntegerPolynomialValue(val)).toString();
							}	
						} else {
							newVal = ip.getParameterValue(tmpRefParam, tmpRefParam.getId());
						}
					}
				}

				// pipe-separated values are laid out on separate lines
				if (newVal!=null && newVal.matches(".*[|].*")){
					// Values are taken in pairs. "A|1|B|2" becomes "A|1", then the fixed separator
					// literal, then "|B|2". Pairs whose first element is empty are skipped, and
					// values of two or fewer parts stay unchanged.
					String[] valueslist = newVal.split("[|]");
					String formattedValue = "";
					String tmpS = ""; 
					if(valueslist.length>2 ) {
						for(int k =0; k< valueslist.length; k=k+2) {
							String elemI = valueslist[k];
							String elemI1 = null;
							if(k+1< valueslist.length) {
								elemI1 = valueslist[k+1];
							}
							tmpS= formattedValue;
							if (!elemI.isEmpty() ) {
								if (tmpS.equals("")) {
									tmpS = elemI;
									formattedValue =tmpS;
									if( elemI1!=null && !elemI1.isEmpty()) {
										tmpS = formattedValue + "|" +valueslist[k+1];
										formattedValue = tmpS;
									}
								}else {
									formattedValue =tmpS + "#n#t#t#t#t#t#t#t#t#t#t#t#t#t#t#t|"+ elemI;
									if( elemI1!=null&& !elemI1.isEmpty()) {
										tmpS = formattedValue + "|" +valueslist[k+1];
										formattedValue = tmpS;
									}
								}
							}
						}
					} 
					
					if(!formattedValue.isEmpty()) {
						newVal = formattedValue;
					}
				}
				
				// if hex format
				if(newVal!=null && tmpRefParam !=null && tmpRefParam.getType()!=null && tmpRefParam.getType().equalsIgnoreCase("hex")) {
					String tmps = newVal;
					newVal = tmps;
				} 
				// Clean for MX IP supplying to many O
				if(argument.getGenericType().equalsIgnoreCase("Array") && argument.getBase().equalsIgnoreCase("10") && newVal!= null ){

					// The separator is a regex for split, so "." is escaped. With ".", "01.002.00"
					// becomes "1.2.0": leading zeros are stripped, an all-zero element keeps one
					// "0", and empty elements are dropped.
					String sep1 = tmpRefParam.getSeparator();
					String sep = sep1;
					if(sep1.equals(".") ) { 
						sep ="\\.";
					}
					String[] elems= newVal.split(sep);
					String formattedNewVal = "";
					for(String elem : elems ) {

						String tmpformattedNewVal = formattedNewVal;
						if(elem.startsWith("0")  ) {
							String tmpelem = elem.replaceFirst("0*", "");
							if(tmpelem.isEmpty()) {
								if( !tmpformattedNewVal.isEmpty()){
									formattedNewVal = tmpformattedNewVal.concat(sep1).concat( "0" );
								}
								else {
									formattedNewVal = "0";
								}
							} else {
								if( !tmpformattedNewVal.isEmpty()) {
									formattedNewVal = tmpformattedNewVal.concat(sep1).concat( tmpelem );
								} else {
									formattedNewVal = tmpelem;
								}
							}
						} else if(!elem.isEmpty())  {
							if( !tmpformattedNewVal.isEmpty()){
								formattedNewVal = tmpformattedNewVal.concat(sep1).concat( elem );
							}
							else {
								formattedNewVal = elem;
							}
						}
					}

					if(!formattedNewVal.isEmpty()){
						newVal = formattedNewVal;
					}
				}
				
				
				// The "|" separator is a regex, so values are rejoined with a literal "|": names
				// "a|b" give "va|vb".
				if(halValue == null) {
					halValue = newVal;
				}else {
					if(separator.equals("[|]")) {
						halValue = halValue + "|" +newVal;
					}else {
						halValue = halValue + separator +newVal;
					}
				}
				
				if(this.isParamOfMode(ip, argName) ) {
					this.setMandatory(true);
				} else {
					this.setMandatory(false);
				}
			} else {
				// An unknown parameter named Instance yields the IP instance name and replaces any
				// value collected so far.
				if (argName.equals("Instance")) {
					halValue = ip.getInstanceName();
				} 
			}
		}
		return halValue;
	}
	 
	 /**
	  * Matches the context case-insensitively against "global" and "globalConst".
	  */
	 private boolean isGlobal () {
		 if ("global".equalsIgnoreCase(this.context)||"globalConst".equalsIgnoreCase(this.context) )  {
			 return true;
		 }
		 return false;
	 }
	 /**
	  * Pre-order collection: this argument first when global, then the global arguments of each
	  * child in list order.
	  */
	 public List<Argument> getGlobalArguments() {
		List<Argument> result = new ArrayList<Argument>();
		if (this.isGlobal())
			result.add(this);
		 
		if(this.getArgument()!=null && !this.getArgument().isEmpty()) {
			for(Argument arg : this.getArgument()) {
				result.addAll(arg.getGlobalArguments());
			}
			return result;
		}else {
			return result;
		}
	}

}
