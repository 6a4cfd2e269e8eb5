/*
 * Builds the pinout part of the generated code from per-pin ConfigModel objects, and can shrink
 * its list of library calls by merging calls that share a name. The constructor gathers clock
 * enable macros, library methods and configuration arguments from every pin, then turns the
 * arguments into variables. factorizeLibMethod() with no arguments is the entry point for merging.
 * It groups methods by name, lets Util_2.canMergeLibMethod choose which ones join, and merges each
 * group with the list overload, which joins argument values through mergeArgumentValue. It then
 * rebuilds the methods field with the write-pin calls first. The getters hand out the live field
 * lists, not copies.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class PinoutConfigModel {

	static final Logger log = Logger.getLogger(PinoutConfigModel.class.getName()); //$NON-NLS-1$
	
	private String targetName = "Pinout"; 
	private String targetCategory;
	private String comments;
	private List<Variable> variables = new ArrayList<Variable>();
	/**
	 * Library calls taken from all pins; factorizeLibMethod() replaces its content with merged
	 * copies.
	 */
	private List<LibMethod> methods = new ArrayList<LibMethod>();
	private String ipName;
	private String direction="";
	/**
	 * Distinct clock enable macro strings, kept in first-seen order and filled by the constructor.
	 */
	private List clockEnableMacro=new ArrayList<String>();
	
	public PinoutConfigModel(String _targetCategory, List<ConfigModel> pinsConfigModels) {
		
		targetCategory = "PINOUT";
		targetName = "Pinout"; 
		comments = "Pinout Configuration";
		List<Argument> allArguments = new ArrayList<Argument>();
		
		Iterator<ConfigModel> configIT = pinsConfigModels.iterator();
		while (configIT.hasNext()){
			
			ConfigModel tmpConfig = configIT.next();
			// Macros for each pin are looked up under GPIO with the pin's instance name and
			// driver; the contains check means a macro returned for several pins is stored once.
			List<String> portClkMacros=IPConfigManager.getClkEnaleFucnt("GPIO", tmpConfig.getInstanceName(),   "Pin", "", tmpConfig.getUsedDriver());
		 for(String clk : portClkMacros){	
		        if(!clockEnableMacro.contains(clk)){
		        	clockEnableMacro.add(clk);
		        }
		    }
		 // Methods are appended here without any merging, so repeated calls across pins stay until
		 // factorizeLibMethod() is called.
		 methods.addAll(tmpConfig.getMethods());
		 allArguments.addAll(tmpConfig.getConfigArguments());
								
		}
		
		// The cast holds because allArguments was created as an ArrayList. Duplicates are judged
		// by Argument's equals and hashCode through a HashSet, so afterwards the list follows the
		// set's order, not the pin order.
		removeDuplicate((ArrayList<Argument>)allArguments);	
		
		Iterator<Argument> argsIt = allArguments.iterator();
		while (argsIt.hasNext()){
			Argument tmpArg = argsIt.next();
			
			// A variable is made only for an argument whose getArgument() list is non-empty.
			// equalVars, not equals, decides whether it is already present, so two arguments the
			// HashSet kept apart can still give one variable.
			Variable newVar = new Variable(tmpArg.getName(),tmpArg.getTypeName());
			
			//check if the variable to be added is to be generated into the code
			if(!(tmpArg.getArgument().isEmpty())) 			
			{
				if (!varExist(newVar)) //allow not to repeat the same variable twice
					this.variables.add(newVar);
			}
			
		}
				
	}
	
	/**
	 * Linear scan with equalVars that stops at the first match; it returns false for an empty
	 * list.
	 */
	private boolean varExist(Variable var){
		boolean result = false;
		Iterator<Variable> iterator = variables.iterator();
		while (iterator.hasNext()){
			
			Variable refVar = iterator.next();
			if (var.equalVars(refVar)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	
	/**
	 * Builds a list holding method first, then copies of every other entry for which
	 * method.isEqualTo is false. The caller's arlList is emptied, and the reassignment of the
	 * parameter does not reach the caller, so the kept methods come back only inside the returned
	 * ListMethod, which copies them again.
	 */
	public ListMethod removeMethodFromList(ArrayList<LibMethod> arlList,LibMethod method)
	{

		List<LibMethod> result = new ArrayList<LibMethod>();
		result.add(method);

		Iterator <LibMethod> it= arlList.iterator();
		while (it.hasNext())
		{
			LibMethod tmp =it.next();
			if(!method.isEqualTo(tmp))
				result.add(tmp.newLibMethod());
		}

		arlList.clear();
		arlList = (ArrayList<LibMethod>)result;

		return new ListMethod(arlList);
	}

	/**
	 * Keeps one of each element by equals and hashCode. The order after the call is the HashSet's
	 * iteration order, not the input order.
	 */
	public void removeDuplicate(ArrayList  arlList)
	{  
		HashSet  h = new HashSet(arlList);  
		arlList.clear();  
		arlList.addAll(h);  
	}

	/**
	 * Holds newLibMethod copies of the methods it is built from. methodList stays null for the
	 * no-argument constructor and for an empty input list, so callers must check for null.
	 */
	class ListMethod {
		List<LibMethod> methodList;

		public List<LibMethod> getMethodList() {
			return methodList;
		}

		public void setMethodList(List<LibMethod> methodList) {
			this.methodList = methodList;
		}

		public ListMethod (List<LibMethod> methods){
			Iterator<LibMethod> iterator = methods.iterator();
			while (iterator.hasNext()){
				LibMethod m = iterator.next();
				if (methodList == null) //precaution for empty lists
					methodList = new ArrayList<LibMethod>();
				methodList.add(m.newLibMethod());
			}			
		}
		
		public ListMethod (){}
	}
	
		
	/**
	 * Try to unify method that only different in argument value by merging argument (|). Currently don't support struct.
	 */
	public List<LibMethod>	factorizeLibMethod (LibMethod method1, LibMethod method2){

		List <LibMethod>  result= new ArrayList <LibMethod> ();

		// With equal names, one merged method is returned; its comment joins both comments with a
		// space, and its return and hard-code values come from method2. With different names,
		// copies of both are returned in order. Each non-struct argument of method1 whose values
		// differ, such as A and B, becomes A|B, while equal values stay single.
		// getSelectedArgument must find every method1 argument name in both methods.
		if (method1.getName().equals(method2.getName())){
			LibMethod mergedMethod = new LibMethod(method1.getType(), method1.getName(), 
					method1.getComment()+ " "+ method2.getComment(), method2.getReturnHAL(), method2.getHardCode());
		
			List <Argument> argumentsList = method1.getArguments();
			Iterator <Argument> argsIt = argumentsList.iterator();
			while (argsIt.hasNext()){
				Argument tmp = argsIt.next();
				// argRef is the same object as tmp, so the merged value is written into method1's
				// own argument; the merged method receives a copy of it.
				Argument argRef = tmp;
				//merge all the value of the first method
				if (!tmp.getGenericType().equals("struct")){					
					if (!method1.getSelectedArgument(tmp.getName()).getValue().equals(method2.getSelectedArgument(tmp.getName()).getValue())){
						argRef.setValue(method1.getSelectedArgument(tmp.getName()).getValue() + "|" + method2.getSelectedArgument(tmp.getName()).getValue());
					}
					else{
						argRef.setValue(method1.getSelectedArgument(tmp.getName()).getValue());
					}
			}
				if (mergedMethod.argumentExists(tmp.getName())){
					mergedMethod.setArgument(new Argument(argRef));
				}else{
					mergedMethod.addArgument(new Argument(argRef));	
				}
			}
			// The merged method is built, copied and added to result, so for equal names the
			// returned list holds one method.
			mergedMethod.setStatus("GPIO");
			LibMethod methodToAdd = mergedMethod.newLibMethod();
			result.add(methodToAdd);
			if (log.isDebugEnabled()){
				log.debug("Merged method status: " +methodToAdd.getStatus());
			}
		}else{
			result.add(method1.newLibMethod());
			if (log.isDebugEnabled()){
				log.debug("Merged method status with no merge: " +method1.getStatus()+ " " + method2.getStatus());
			}
			result.add(method2.newLibMethod());
		}

		return (result);
	}
	/**
	 * Writes into result the merged value of all arguments in argumentList. For non-struct
	 * arguments, each value is swapped for its label from CodeGenerator.getLabeldefines() when the
	 * merge condition is Equal, kept once in input order and joined with |. For struct arguments
	 * it recurses once per sub-argument of result, collecting the sub-argument of the same name
	 * from every input. An empty list sets the value to null.
	 */
	public void mergeArgumentValue(List<Argument> argumentList, Argument result){
			List<String> valueList = new ArrayList<String>();
			String  argValue = null;
			String mergeCond = result.getMergeCondition();
			String mergeOp = "|";
		if (!result.getGenericType().equals("struct"))
		{		
			// i counts joins on the current stretch. The first value starts the text, the next
			// three are joined with | alone, and the fifth is joined after the long separator
			// string, which resets i. Values A, B, C, D, E give A|B|C|D, then the separator, then
			// |E.
			int i=0;
		Iterator <Argument> iterator = argumentList.iterator();
		while (iterator.hasNext())
		{
			Argument tmp = iterator.next();
			String newValue = tmp.getValue();
			String newLabel= null;

			if ( CodeGenerator.getLabeldefines().get(newValue)!=null) //exists in label list 					
			    newLabel =  CodeGenerator.getLabeldefines().get(newValue);
			if (newLabel!=null && "Equal".equalsIgnoreCase(mergeCond))
				    newValue=newLabel;

			// valueList compares values after label substitution, so two inputs that map to the
			// same label appear once.
			if (!valueList.contains(newValue)){
				valueList.add(newValue);
				String tmpString = "";
  				if (argValue != null){ 
  					if ("BitwiseOr".equalsIgnoreCase(mergeCond))
  					mergeOp="|";
  					
  					if (i < 3)
  					{
  						tmpString = argValue.concat(mergeOp + newValue);
  					    i++;}
  					else
  					{
  						tmpString = argValue.concat(" #n#t#t#t#t#t#t#t#t#t#t#t#t#t"+mergeOp + newValue);		
  						i=0;
  					}
  					argValue = tmpString;
				}
  				else 
  					argValue = newValue;
			}				
		}
			result.setValue(argValue);
	}
		else{			
			List<Argument> subArgList=result.getArgument();
			Iterator<Argument> subIterator = subArgList.iterator();
			while (subIterator.hasNext()){
				Argument newTmp = subIterator.next();
				List<Argument> SelectedSubArgList = new ArrayList<Argument>();		
				Iterator <Argument> it = argumentList.iterator();
				while (it.hasNext()){
					Argument argtmp = it.next();
					SelectedSubArgList.add(argtmp.getSubArgument(newTmp.getName()));}
				mergeArgumentValue(SelectedSubArgList,newTmp);
			}
		}	
		// The GPIO status is set on result in both branches, and on each struct sub-argument
		// through the recursive calls.
		result.argStatus("GPIO");
	}
	
	/**
	 * Try to unify method that only different in argument value by merging argument (|).
	 */
	public List<LibMethod>	factorizeLibMethod (List<LibMethod> methodList){

		List <LibMethod>  result= new ArrayList <LibMethod> ();

			// methodList must not be empty, since get(0) runs before any size check. A single,
			// non-optimizable or argument-less first method yields only a copy of that first
			// method. Otherwise one method named after the first is built, and each of its
			// arguments takes the values merged from the argument of the same name in every method
			// of the list.
			LibMethod method1 = methodList.get(0);
			if (!method1.isOptimizale() || methodList.size() <=1 || method1.getArguments() == null) { //not Optimizable method
				result.add(method1.newLibMethod());
			}			
			else{
		
			LibMethod mergedMethod = new LibMethod(method1.getType(), method1.getName(), 
					method1.getComment(), method1.getReturnHAL(), method1.getHardCode());
			
			
			List <Argument> argumentsList = method1.getArguments();
			Iterator <Argument> argsIt = argumentsList.iterator();
			Argument argRef = new Argument();
			//For each argument merge the values of all the methods and add it to the merged method
			while (argsIt.hasNext()){
				// argRef and the gathered arguments are made with the Argument copy constructor,
				// and only argRef is written by mergeArgumentValue.
				Argument tmp = new Argument(argsIt.next());
				List <Argument> argumentToMerge = new ArrayList <Argument>();
				
			
				Iterator<LibMethod> iterator = methodList.iterator();
				while (iterator.hasNext()){
					LibMethod tmpMethod = iterator.next();
					Argument argToAdd = new Argument(tmpMethod.getSelectedArgument(tmp.getName()));					
					argumentToMerge.add(argToAdd);
				}
			    argRef = new Argument(argumentToMerge.get(0));

			    mergeArgumentValue(argumentToMerge, argRef);
				
				mergedMethod.addArgument(argRef);
			}	
			mergedMethod.setStatus("GPIO");
				// The merged method itself is added, not a newLibMethod copy.
				result.add(mergedMethod);
			}
		
		return (result);
	}
	
	
	/**
	 * Try to unify method that only different in argument value by merging argument (|).
	 * If more than one method is present with the same name, verifies if is possible to merge arguments.
	 * To do so create a list of method for each method name available.
	 */
	public void factorizeLibMethod (){
		
		List<LibMethod> result = new ArrayList<LibMethod>();
		List<String> methodList = new ArrayList<String>();
		// Distinct names in first-seen order. A null name is listed, but no method is gathered for
		// it, because the check below skips null names.
		Iterator<LibMethod> iterator = methods.iterator();
		while (iterator.hasNext()){
			LibMethod tmp = iterator.next();
			String name = tmp.getName();
			if (!methodList.contains(name) ){
				methodList.add(name);				
			}				
		}
		
		Iterator<String> iterator1 = methodList.iterator();
		while (iterator1.hasNext()){
			List<LibMethod> factorizedMethod = new ArrayList<LibMethod>();
			List<LibMethod> listToFactorize = new ArrayList<LibMethod>();
			String sTmp = iterator1.next();
			Iterator<LibMethod> it = methods.iterator();
			while (it.hasNext()){
				LibMethod kTmp = it.next();
				if ((kTmp.getName()!=null) && sTmp!=null)
				{
		        if (kTmp.getName().equals(sTmp)){
					listToFactorize.add(kTmp);
					
				}
			}}
			
			List <LibMethod> intoResult= new ArrayList<LibMethod>();
			// k is the index of methodForTest in listToFactorize, so subList(k+1, size) covers
			// only the later methods; the guard skips the last one, whose sublist would be empty.
			int k=0;//keep track to the method when reach end of list.
			Iterator<LibMethod> it1 = listToFactorize.iterator();
			while (it1.hasNext()){
				List <LibMethod>  toMerge = new ArrayList<LibMethod>();
				LibMethod methodForTest = it1.next();
				// A method already taken into intoResult by an earlier partner is skipped, so each
				// method lands in one group. For A1, A2, A3 where only A1 and A3 can merge, the
				// groups are [A1, A3] and [A2].
				if ( !methodForTest.existIntoList(intoResult)){
					List <LibMethod>  asResult = new ArrayList<LibMethod>();
					
					toMerge.add(methodForTest);
					
					if (k!=listToFactorize.size()-1){							
						Iterator<LibMethod> it11 = listToFactorize.subList(k+1, listToFactorize.size()).iterator();
						while (it11.hasNext()){
							LibMethod kMeth = it11.next();							
							// Each candidate is checked only against methodForTest, not against
							// the others already gathered in toMerge.
							if (Util_2.canMergeLibMethod(methodForTest, kMeth, "GPIO")){	
								toMerge.add(kMeth); 
								intoResult.add(kMeth);
								}			
							else
								if (log.isDebugEnabled()){
									log.debug("Can't merge Method "+ methodForTest.getName());
								}
						}//End iteration on list		
					}
					asResult=factorizeLibMethod(toMerge);	
						factorizedMethod.addAll(asResult);

					
				}
				k++;
			}
			if (log.isDebugEnabled()){
				log.debug("Libmethod number " + factorizedMethod.size());
			}
			
			Iterator<LibMethod> factMethodIt = factorizedMethod.iterator();
			while (factMethodIt.hasNext()){
				LibMethod methTmp = factMethodIt.next();
				result.add(methTmp);
			}
	     
			}
		
		// methods is rebuilt from result in two passes, each keeping result's order and storing
		// newLibMethod copies. The first pass takes HAL_GPIO_WritePin, LL_GPIO_SetOutputPin and
		// LL_GPIO_ResetOutputPin calls, and the second takes all the others.
		methods.clear();
		
		for (LibMethod m: result)
			if (m.getName().equals("HAL_GPIO_WritePin") || m.getName().equals("LL_GPIO_SetOutputPin") || m.getName().equals("LL_GPIO_ResetOutputPin"))
				methods.add(m.newLibMethod());
		Iterator<LibMethod> iterator2 = result.iterator();
		while (iterator2.hasNext()){
			LibMethod m = iterator2.next();
			if (!m.getName().equals("HAL_GPIO_WritePin") && !m.getName().equals("LL_GPIO_SetOutputPin") && !m.getName().equals("LL_GPIO_ResetOutputPin"))
				methods.add(m.newLibMethod());
		}
		
	}
	
	
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		
		this.targetName = targetName;
	}
	public String getTargetCategory() {
		return targetCategory;
	}
	public void setTargetCategory(String targetCategory) {
		this.targetCategory = targetCategory;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public List<Variable> getVariables() {
		return variables;
	}
	public void setVariables(List<Variable> variables) {
		this.variables = variables;
	}
	public List<LibMethod> getMethods() {
		return methods;
	}
	public void setMethods(List<LibMethod> methods) {
		this.methods = methods;
	}
	public String getIpName() {
		return ipName;
	}

	public void setIpName(String ipName) {
		this.ipName = ipName;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public List<String> getClockEnableMacro() {
		return clockEnableMacro;
	}

	public void setClockEnableMacro(List<String> clockEnableMacro) {
		this.clockEnableMacro = clockEnableMacro;
	}

	
}
