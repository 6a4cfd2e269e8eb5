/*
 * Describes one library call that the code generator can emit: a type, a name, a comment, an
 * argument list, optional hard-coded text and a return statement, plus flags such as whether the
 * result is checked and where the call sits relative to OS calls. Arguments are stored as new
 * Argument instances built from the ones passed in, whether they come through the constructor,
 * setArguments, setArgument or addArgument. Calls can nest: addSubLibMethod records the parent's
 * name on the child. setStatus derives an overall status from each argument, and isEqualTo and
 * existIntoList compare methods by name and arguments.
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LibMethod
{

	/**
	 * Each constant carries a label, which is the text form that convert matches against.
	 */
	public static enum OsCallType {
		NONE(""), PRE_OS("preOS"), POST_OS("postOS");
		final String label;

		private OsCallType(String value)
		{
			this.label = value;
		}

		/**
		 * Compares value with every label and returns the match, so "postOS" gives POST_OS and ""
		 * gives NONE. Any unmatched text falls back to PRE_OS, and so does null, because
		 * label.equals(null) is false.
		 */
		public static OsCallType convert(String value)
		{
			OsCallType result = PRE_OS;
			for (OsCallType type : OsCallType.values()) {
				if (type.label.equals(value)) {
					result = type;
					break;
				}
			}
			return result;
		}
	}

	private String type = "HAL";
	private String name = "";
	private String comment;
	private List<Argument> arguments = new ArrayList<Argument>();
	private HardCode hardCode;
	private ReturnStatement returnStatements;
	private boolean optimizale = false;
	/**
	 * Both this flag and returnHAL are kept as the strings "true" or "false", not as booleans.
	 */
	private String callBackMethod = "false";
	private String status = "OK";
	private String returnHAL = "true";
	private boolean ipInitMethod = true;
	/**
	 * Stays null until addSubLibMethod or setSubLibMethod runs, so readers must handle null.
	 */
	private List<LibMethod> subLibMethod;
	/**
	 * Holds the name of the enclosing method. addSubLibMethod sets it, and it stays empty for
	 * top-level methods.
	 */
	private String parentMethod = "";
	private OsCallType osCall = OsCallType.PRE_OS;

	/**
	 * Short form: arguments stay an empty list, status stays "OK", osCall stays PRE_OS, and the
	 * hardCode reference is kept as given rather than rebuilt.
	 */
	public LibMethod(String type, String name, String comment, String checkHALReturn, HardCode hardCode)
	{
		this.type = type;
		this.name = name;
		this.comment = comment;
		this.returnHAL = checkHALReturn;
		this.hardCode = hardCode;
	}


	/**
	 * Full form used by newLibMethod. Unlike setOsCall, osCall is stored exactly as passed, so it
	 * may be null.
	 */
	public LibMethod(String type, String name, String comment, boolean optimizale, String valid, List<Argument> arguments, HardCode hardCode, ReturnStatement returnStatement,
			String callBackMethod, String checkHALReturn, boolean ipInitMethod, OsCallType osCall)
	{
		this.name = name;
		this.comment = comment;
		this.optimizale = optimizale;
		this.status = valid;
		this.callBackMethod = callBackMethod;
		this.returnHAL = checkHALReturn;
		this.ipInitMethod = ipInitMethod;
		this.type = type;
		// A null or empty list leaves the default empty ArrayList in place.
		if ((arguments != null) && (!arguments.isEmpty())) {
			setArguments(arguments);
		}
		// Because the field has no initializer, this.hardCode is null during construction, so a
		// new HardCode is built from the one passed.
		if (hardCode != null) {
			if (this.hardCode == null) {
				this.hardCode = new HardCode(hardCode);
			}
			else {
				this.hardCode.setText(hardCode.getText());
			}
		}
		if ((returnStatement != null) && (this.returnStatements == null)) {
			this.returnStatements = new ReturnStatement(returnStatement);
		}
		this.osCall = osCall;
	}

	/**
	 * Copies the method through the full constructor, so arguments, hard code and return statement
	 * become new instances. subLibMethod and parentMethod are not passed along and reset to null
	 * and "".
	 */
	public LibMethod newLibMethod()
	{
		return new LibMethod(this.getType(), this.getName(), this.getComment(), this.isOptimizale(), this.getStatus(), this.getArguments(), this.getHardCode(), this.getReturnStatements(),
				this.getCallBackMethod(), this.getReturnHAL(), this.isIpInitMethod(), this.getOsCall());
	}

	public String getType()
	{
		return this.type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getComment()
	{
		return this.comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public boolean isOptimizale()
	{
		return this.optimizale;
	}

	public void setOptimizale(boolean optimizale)
	{
		this.optimizale = optimizale;
	}

	public void setCallBackMethod(String callBackMethod)
	{
		this.callBackMethod = callBackMethod;
	}

	public String getCallBackMethod()
	{
		return this.callBackMethod;
	}

	public String getReturnHAL()
	{
		return this.returnHAL;
	}

	public void setReturnHAL(String returnHAL)
	{
		this.returnHAL = returnHAL;
	}

	public boolean isIpInitMethod()
	{
		return this.ipInitMethod;
	}

	public void setIpInitMethod(boolean ipInitMethod)
	{
		this.ipInitMethod = ipInitMethod;
	}

	public OsCallType getOsCall()
	{
		return this.osCall;
	}

	/**
	 * Takes text rather than an enum value; convert maps unknown text to PRE_OS.
	 */
	public void setOsCall(String osCall)
	{
		this.osCall = OsCallType.convert(osCall);
	}

	/**
	 * @return the arguments
	 */
	public List<Argument> getArguments()
	{
		return this.arguments;
	}

	/**
	 * @param newArguments the arguments to set
	 */
	public void setArguments(List<Argument> newArguments)
	{
		// Replaces the whole list with fresh copies. newArguments must not be null, or the loop
		// throws.
		this.arguments = new ArrayList<Argument>();

		for (Argument arg : newArguments) {
			arguments.add(new Argument(arg));
		}
	}

	/**
	 * Every existing argument with the same name is replaced in place by a copy of newArgument. If
	 * no name matches, nothing is added.
	 */
	public void setArgument(Argument newArgument)
	{
		if (arguments != null) {
			int i = 0;
			for (Iterator<Argument> it = arguments.iterator(); it.hasNext();) {
				Argument tmp = it.next();
				if (tmp.getName().equals(newArgument.getName())) {
					arguments.set(i, new Argument(newArgument));
				}
				i++;
			}
		}
	}

	/**
	 * @return the status
	 */
	public String getStatus()
	{
		return this.status;
	}

	/**
	 * @param ipName the IP name used to compute the status
	 */
	public void setStatus(String ipName)
	{
		// The parameter is an IP name passed to each argument's argStatus; it is not the status
		// itself. WARNING (or clockIgnore) outranks KO, which outranks OK, so ["OK","KO"] gives KO
		// and ["KO","WARNING"] gives WARNING. An empty list, or results with none of these values,
		// leave the "OK" set here.
		this.status = "OK";
		List<String> statusList = new ArrayList<String>();
		if (arguments != null) {
			for (Iterator<Argument> it = arguments.iterator(); it.hasNext();) {
				Argument tmp = it.next();
				statusList.add(tmp.argStatus(ipName));
			}
			if (statusList.contains("clockIgnore")) {
				this.status = "WARNING";
			}
			else if (statusList.contains("WARNING")) {
				this.status = "WARNING";
			}
			else if (statusList.contains("KO")) {
				this.status = "KO";
			}
			else if (statusList.contains("OK")) {
				this.status = "OK";
			}
			else {
				if (!statusList.contains("NULL")) {
					this.status = "OK";
				}
			}

		}
	}

	/**
	 * Appends a copy without checking for an existing argument of the same name, so duplicates are
	 * possible.
	 */
	public void addArgument(Argument newArgument)
	{

		if (arguments == null) {
			arguments = new ArrayList<Argument>();
		}
		arguments.add(new Argument(newArgument));
	}

	public boolean argumentExists(String argName)
	{
		boolean result = false;
		if (arguments != null) {
			for (Iterator<Argument> argIt = arguments.iterator(); argIt.hasNext();) {
				if (argIt.next().getName().equals(argName)) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the last argument with this name, or null if there is none. Unlike argumentExists,
	 * it does not guard against a null list.
	 */
	public Argument getSelectedArgument(String argName)
	{
		Argument result = null;
		for (Iterator<Argument> argIt = arguments.iterator(); argIt.hasNext();) {
			Argument tmp = argIt.next();
			if (tmp.getName().equals(argName)) {
				result = tmp;
			}
		}
		return result;

	}

	/**
	 * Names must be non-null and equal. Then every argument of method must exist here and match by
	 * Argument.isEqualTo. Extra arguments on this side are ignored, so the test is one-sided: if
	 * this has a and b and method has only a, the result is true, but reversing the two gives
	 * false. If method has no arguments, the names alone decide.
	 */
	public boolean isEqualTo(LibMethod method)
	{
		boolean result = true;
		if ((method.getName() != null) && (name != null) && (name.equals(method.getName()))) {
			if ((method.getArguments() != null) && !(method.getArguments().isEmpty())) {
				for (Iterator<Argument> argIt = method.getArguments().iterator(); argIt.hasNext();) {
					Argument tmpArg = argIt.next();
					String argName = tmpArg.getName();
					if (!argumentExists(argName)) {
						result = false;
						break;
					}
					else if (!tmpArg.isEqualTo(getSelectedArgument(argName))) {
						result = false;
						break;
					}
				}
			}
		}
		else {
			result = false;
		}
		return result;
	}

	/**
	 * Each list element is the receiver of isEqualTo, so an element matches when it has this name
	 * and holds all of this method's arguments. A null list gives false.
	 */
	public boolean existIntoList(List<LibMethod> listMethods)
	{
		boolean result = false;
		if (listMethods != null) {
			for (LibMethod method : listMethods) {
				if (method.isEqualTo(this)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * @return the hardCode
	 */
	public HardCode getHardCode()
	{
		return this.hardCode;
	}

	/**
	 * @param hardCodes the hardCode to set
	 */
	public void setHardCode(HardCode hardCodes)
	{
		this.hardCode = hardCodes;
	}

	/**
	 * @return the returnStatements
	 */
	public ReturnStatement getReturnStatements()
	{
		return this.returnStatements;
	}

	/**
	 * @param returnStatements the returnStatements to set
	 */
	public void setReturnStatements(ReturnStatement returnStatements)
	{
		this.returnStatements = returnStatements;
	}

	/**
	 * @return the subLibMethod
	 */
	public List<LibMethod> getSubLibMethod()
	{
		return this.subLibMethod;
	}

	/**
	 * @param subLibMethod the subLibMethod to set
	 */
	public void setSubLibMethod(List<LibMethod> subLibMethod)
	{
		this.subLibMethod = subLibMethod;
	}

	/**
	 * @param subLibMethod the subLibMethod to add
	 */
	public void addSubLibMethod(LibMethod subLibMethod)
	{
		if (this.subLibMethod == null) {
			this.subLibMethod = new ArrayList<LibMethod>();
		}
		// The child's parentMethod is set to this method's name before it is appended; duplicates
		// are not checked.
		subLibMethod.setParentMethod(name);
		this.subLibMethod.add(subLibMethod);
	}

	/**
	 * @return the parentMethod
	 */
	public String getParentMethod()
	{
		return this.parentMethod;
	}

	/**
	 * @param parentMethod the parentMethod to set
	 */
	public void setParentMethod(String parentMethod)
	{
		this.parentMethod = parentMethod;
	}

	/**
	 * Returns the first sub-method whose name matches, or null when there are no sub-methods or no
	 * match.
	 */
	public LibMethod getSubMethod(String methodName)
	{
		if (subLibMethod != null) {
			for (LibMethod m : subLibMethod) {
				if (m.getName().equals(methodName)) {
					return m;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * The argument is not used; the call statement is just the method name.
	 */
	public String getLibMethodCallStatement(Argument argument)
	{

		return this.name;
	}

}
