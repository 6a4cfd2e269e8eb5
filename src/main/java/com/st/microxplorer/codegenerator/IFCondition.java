/*
 * Models a conditional rule node: an expression with an optional diagnostic, the LibMethods to run
 * when it holds, nested conditions and an else branch. checkExpression fills in instance
 * placeholders and evaluates the expression with a LogicalParser, or with a DMA request when one
 * is given. checkGPIOExpression evaluates an OR-of-AND expression against a pin's name and GPIO
 * parameters, using the IsGPIOMode semaphore for parser-evaluated terms.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;

import java.util.ArrayList;
import java.util.List;

public class IFCondition {
	private String expression;
	private String diagnostic;
	private ArrayList<LibMethod> libMethods;
	private List<IFCondition> conditions;
	private Else else2;

	public IFCondition( String expression) {
		super();
		this.expression = expression;
	}

	public IFCondition( String expression, String diagnostic) {
		super();
		this.expression = expression;
		this.diagnostic = diagnostic;
	}

	public IFCondition( String expression, String diagnostic, ArrayList<LibMethod> libMethods,
			List<IFCondition> conditions,Else _else ) {
		this(expression,diagnostic);
		this.libMethods = libMethods;
		this.conditions = conditions;
		this.else2 = _else;
	}

	public boolean checkExpression(LogicalParser parser, IP ip, String id, UserDMARequest dmaReq){
		//we prepare the condition
		String ipIndex = ip.getInstanceName().replaceAll(".*[A-Za-z_]", "");
		if(ipIndex.isEmpty())
			ipIndex =  "1";

		String ret = expression.replace("$IpNumber", ipIndex);
		ret = ret.replace("$Index", ipIndex);
		ret = ret.replace("$IpInstance", ip.getInstanceName());

		parser.clearCache();

		// With a DMA request the expression goes to the request's own error check, and the parser,
		// IP and id are not used.
		if(dmaReq==null)
			return parser.checkCondition(ret,ip,id);
		else
			return dmaReq.checkErrorCondition(ret);
	}

	public boolean checkGPIOExpression(LogicalParser parser, IP ip, String id, Pin pin){

		// manage condition like (DISCRETE_EVENTOUT=PG2 & GPIO=PG2) | (DISCRETE_EVENTOUT=PF5 & GPIO=PF5)
		String[] conditionsList =null;
		conditionsList = expression.split("\\|");
		//if there is an analog for ADC configured we do not test the gpio mode

		if(!((pin.GetCurrentSignalIOMode().equals("AnalogForADC"))&&
			 (pin.getName().endsWith("_C"))) &&
		    !((pin.GetCurrentSignalIOMode().equals("AnalogForADC_NoPuPd"))&&
		     (pin.getName().startsWith("ANA"))) )
		{
			SemaphoreTrue sem = new SemaphoreTrue("IsGPIOMode");
			parser.addSemaphore(sem.getName(),sem);
		}

		boolean check=false;
		for (String orConditionsList : conditionsList) {
			String [] andConditionsList=  orConditionsList.split("\\&");

			boolean r=true;
			for(String conditionsList1:andConditionsList)
			{
				String val=null;

				// Example: " (DISCRETE_EVENTOUT=PG2 " trims and loses its parenthesis, giving
				// ["DISCRETE_EVENTOUT", "PG2"].
				String[] expressionNode =conditionsList1.trim().replaceAll("\\(", "").replaceAll("\\)", "").split("=");
				
				
				// Empty terms and terms with more than one "=" are skipped, so they do not make
				// the group false.
				if((conditionsList1.isEmpty())||
					(expressionNode==null)||
					!((expressionNode.length==2)||(expressionNode.length==1)))
					continue;
				if(expressionNode.length==2)
				{	
					// "$Pin" compares against the pin name; any other key reads that GPIO
					// parameter from the pin.
					if(expressionNode[0].equals("$Pin"))
						val= pin.getName();
					else
						val= pin.getGPIOParameterValue(expressionNode[0]);

					if(val!=null&&val.equals(expressionNode[1].trim()))
						check=true;
					else
					{
						// One failed comparison makes the whole AND group false, though the
						// remaining terms are still read.
						r = false;
						check = false;
						continue;
					}
					parser.removeSemaphore("IsGPIOMode");
					r = r && check;
					check = r;
					continue;
				}
				if(expressionNode.length==1)
				{
					check= parser.checkCondition(expressionNode[0]);
					parser.removeSemaphore("IsGPIOMode");
					r = r && check;
					check = r;
				}
			}
			// Returns true as soon as one OR group has all its terms hold.
			if(r) return true;
		}


		// Reached only when no group held; returns the last group's result.
		return check;
	}

	public String getExpression() {
		return expression;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}
	public String getDiagnostic() {
		return diagnostic;
	}
	public void setDiagnostic(String diagnostic) {
		this.diagnostic = diagnostic;
	}
	public ArrayList<LibMethod> getLibMethods() {
		return libMethods;
	}
	public ArrayList<LibMethod> getCopyOfLibMethods()
	{
		ArrayList<LibMethod> result = null;
		// Like the Else copy, each method is copied through newLibMethod, and null is returned
		// when the list is null or empty.
		if((libMethods!=null) && (!libMethods.isEmpty()))
		{
			result = new ArrayList<>();
			for (LibMethod method : libMethods) {
				result.add(method.newLibMethod());
			}

		}
		return result;
	}
	public void setLibMethods(ArrayList<LibMethod> libMethods) {
		// Passing null keeps the previous list instead of clearing it.
		if(libMethods != null)
			this.libMethods = libMethods;
	}

	public List<IFCondition> getConditions() {
		return conditions;
	}
	public void setConditions(List<IFCondition> conditions) {
		this.conditions = conditions;
	}

	public Else getElse() {
		return this.else2;
	}

	public void setElse(Else _else) {
		this.else2=_else;
	}

}
