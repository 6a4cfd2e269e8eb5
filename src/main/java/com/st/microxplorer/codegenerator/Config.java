/*
 * Holds one configuration entry: a name, an IP name, unconditional library method calls, and
 * conditional blocks (IFCondition with an optional Else) whose methods count only when their
 * expression holds. Both filling constructors store what newLibMethod returns for each method and
 * rebuild each condition from its parts. The selectors getLibMethod(ip, id, dmaReq) and
 * getgpioLibMethod resolve the condition tree through the parser given to setParser, so setParser
 * must come first. The updateArguments variants walk every called method, including methods
 * referenced from nested arguments, replacing "$Index" with the IP instance number and pushing
 * values into each Argument.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.UserDMARequest;
import com.st.microxplorer.util.LogicalParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

///////////////////////////////////////////////////////////////////////
// convert in java class a configMethods xml element 
///////////////////////////////////////////////////////////////////////
public class Config {

    private String name;

    private String ipName;

    private String comments;

    /**
     * Unconditional method calls; stays null when a constructor receives an empty list, until
     * getLibMethod() creates it lazily.
     */
    private List<LibMethod> libMethod;

    private String respectOrder;

    /**
     * Conditional blocks in evaluation order; may be null, and the selectors then return only the
     * unconditional methods.
     */
    private List<IFCondition> conditionList;

    // IP Instance modeId
    public String modeId;

    private boolean valid;

    private List<String> componentList;

    private List<String> configFileList;

    private List<String> bspComponentList;

    private List<String> mspCallBackList;

    /**
     * The only list field that starts out empty instead of null.
     */
    private List<Variable> defineList = new ArrayList<>();

    /**
     * Passed unchanged to every checkExpression and checkGPIOExpression call; null until setParser
     * is called.
     */
    private LogicalParser parser;

    public LogicalParser getParser() {
	return parser;
    }

    public void setParser(LogicalParser parser) {
	this.parser = parser;
    }

    /**
     * Neither list may be null, since both are iterated directly; with empty lists the matching
     * fields stay null.
     */
    public Config(String _name, String _ipName, List<LibMethod> _libMethod,
	    List<IFCondition> conditions, String _comments) {
	name = _name;
	ipName = _ipName;
	comments = _comments;

	for (Iterator<LibMethod> methodIt = _libMethod.iterator(); methodIt
		.hasNext();) {
	    LibMethod tmpMethod = methodIt.next();
	    if (libMethod == null)
		libMethod = new ArrayList<LibMethod>();
	    // Stores the result of newLibMethod rather than the caller's object.
	    libMethod.add(tmpMethod.newLibMethod());
	}

	for (IFCondition condition : conditions) {
	    if (conditionList == null)
		conditionList = new ArrayList<IFCondition>();
	    // The methods are taken through getCopyOfLibMethods, while sub-conditions and the else
	    // block are passed as their getters return them.
	    conditionList.add(new IFCondition(condition.getExpression(),
		    condition.getDiagnostic(), condition.getCopyOfLibMethods(),
		    condition.getConditions(), condition.getElse()));
	}
    }

    public Config() {

    }

    // a new config object is created with a reference to another config
    public Config(Config refConfig) {
	// A null reference leaves every field at its default (null lists, except defineList).
	if (refConfig != null) {
	    name = refConfig.getName();
	    ipName = refConfig.getIpName();
	    comments = refConfig.getComments();
	    // These four lists are assigned by reference, so a change made through one Config is seen
	    // by the other.
	    configFileList = refConfig.getConfigFileList();
	    libMethod = new ArrayList<LibMethod>();
	    bspComponentList = refConfig.getBspComponentList();

	    mspCallBackList = refConfig.getMspCallBackList();

	    componentList = refConfig.getComponentList();

	    // getLibMethod() on the source never returns null, so this loop needs no null check.
	    for (Iterator<LibMethod> methodIt = refConfig.getLibMethod()
		    .iterator(); methodIt.hasNext();) {
		LibMethod tmpMethod = methodIt.next();
		libMethod.add(tmpMethod.newLibMethod());
	    }

	    // Conditions are rebuilt only when the source has them; otherwise conditionList stays
	    // null.
	    if (refConfig.getConditions() != null) {
		conditionList = new ArrayList<IFCondition>();
		for (IFCondition condition : refConfig.getConditions()) {
		    conditionList
			    .add(new IFCondition(condition.getExpression(),
				    condition.getDiagnostic(),
				    condition.getCopyOfLibMethods(),
				    condition.getConditions(),
				    condition.getElse()));
		}
	    }

	}
    }

    /**
     * Creates the list on first use, so callers never receive null.
     */
    public List<LibMethod> getLibMethod() {
	if (libMethod == null)
	    libMethod = new ArrayList<LibMethod>();
	return libMethod;
    }

    /**
     * get all method call by the config
     * 
     * @return
     */
    public List<LibMethod> getALLCalledLibMethod() {
	if (libMethod == null)
	    libMethod = new ArrayList<LibMethod>();

	// Result is the top-level methods in order, then, per argument, the methods its leaf arguments
	// refer to; e.g. method A whose argument x has a leaf y referring to B gives [A, B].
	// Conditional methods are not included, and a referenced method's own arguments are not walked
	// further.
	List<LibMethod> result = new ArrayList<LibMethod>();

	result.addAll(libMethod);

	List<LibMethod> tmp = getLibMethod();
	for (LibMethod lib : tmp) {
	    if (lib.getArguments() != null) {
		List<Argument> argumentsIt = lib.getArguments();

		for (Argument arg : argumentsIt) {
		    result.addAll(returnListOfSubMethod(arg));
		}
	    }
	}
	return result;
    }

    /**
     * select method that matches filter condition
     * 
     * @param ip
     * @param id
     * @param dmaReq
     * @return
     */
    public List<LibMethod> getLibMethod(IP ip, String id, UserDMARequest dmaReq) {
	// Unconditional methods come first, then each condition in list order contributes either its
	// true branch or its else branch.
	List<LibMethod> result = new ArrayList<LibMethod>();

	if (libMethod != null)
	    result.addAll(libMethod);

	if (conditionList != null) {
	    for (IFCondition condition : conditionList) {
		if (condition.checkExpression(parser, ip, id, dmaReq)) {
		    // The overload evaluates the expression again before collecting this condition's
		    // methods and sub-conditions.
		    result.addAll(getLibMethod(condition, ip, id, dmaReq));
		} else {
		    Else elseCondition = condition.getElse();
		    if (elseCondition != null) {

			// A false condition contributes its else methods, then each nested condition under the
			// else, resolved recursively.
			List<LibMethod> copyMethods = elseCondition
				.getCopyOfLibMethods();
			if (copyMethods != null)
			    result.addAll(copyMethods);

			if (elseCondition.getConditions() != null) {
			    for (IFCondition tmpCondition : elseCondition
				    .getConditions()) {
				result.addAll(getLibMethod(tmpCondition, ip, id,
					dmaReq));
			    }
			}
		    }
		}

	    }
	}

	return result;
    }

    /**
     * Same walk as getLibMethod(ip, id, dmaReq) but tested with checkGPIOExpression against a pin;
     * the top-level else methods are added only when getLibMethods() is non-null and non-empty.
     */
    public List<LibMethod> getgpioLibMethod(IP ip, String id, Pin pin) {
	List<LibMethod> result = new ArrayList<LibMethod>();

	if (libMethod != null)
	    result.addAll(libMethod);

	if (conditionList != null) {
	    for (IFCondition condition : conditionList) {
		if (condition.checkGPIOExpression(parser, ip, id, pin)) {
		    result.addAll(getgpioLibMethod(condition, ip, id, pin));
		} else {
		    Else elseCondition = condition.getElse();
		    if (elseCondition != null) {
			if (elseCondition.getLibMethods() != null
				&& !elseCondition.getLibMethods().isEmpty())
			    result.addAll(elseCondition.getCopyOfLibMethods());

			if (elseCondition.getConditions() != null) {
			    for (IFCondition tmpCondition : elseCondition
				    .getConditions()) {
				result.addAll(getgpioLibMethod(tmpCondition, ip,
					id, pin));
			    }
			}
		    }
		}

	    }
	}
	return result;
    }

    /**
     * Resolves one condition recursively: true adds its methods then its sub-conditions, false
     * does the same with its else block, and a null condition or a false one without else yields
     * an empty list. E.g. a true condition with methods [M] and one false sub-condition whose else
     * holds [N] gives [M, N].
     */
    public List<LibMethod> getgpioLibMethod(IFCondition condition, IP ip,
	    String id, Pin pin) {
	List<LibMethod> result = new ArrayList<LibMethod>();

	if (condition != null) {
	    if (condition.checkGPIOExpression(parser, ip, id, pin)) {

		List<LibMethod> copyMethods = condition.getCopyOfLibMethods();
		if (copyMethods != null)
		    result.addAll(copyMethods);

		List<IFCondition> subCondition = condition.getConditions();
		if (subCondition != null) {
		    for (IFCondition tmpCondition : subCondition) {
			result.addAll(getgpioLibMethod(tmpCondition, ip, id,
				pin));
		    }
		}

	    } else {
		Else elseCondition = condition.getElse();
		if (elseCondition != null) {

		    List<LibMethod> copyMethods = elseCondition
			    .getCopyOfLibMethods();
		    if (copyMethods != null)
			result.addAll(copyMethods);

		    List<IFCondition> subCondition = elseCondition
			    .getConditions();
		    if (subCondition != null) {
			for (IFCondition tmpCondition : subCondition) {
			    result.addAll(getgpioLibMethod(tmpCondition, ip,
				    id, pin));
			}
		    }
		}
	    }
	}
	return result;

    }

    /**
     * Recursive twin of getgpioLibMethod(condition, ...) using checkExpression with the DMA
     * request.
     */
    public List<LibMethod> getLibMethod(IFCondition condition, IP ip,
	    String id, UserDMARequest dmaReq) {
	List<LibMethod> result = new ArrayList<LibMethod>();

	if (condition != null) {
	    if (condition.checkExpression(parser, ip, id, dmaReq)) {

		List<LibMethod> copyMethods = condition.getCopyOfLibMethods();
		if (copyMethods != null)
		    result.addAll(copyMethods);

		List<IFCondition> subCondition = condition.getConditions();
		if (subCondition != null) {
		    for (IFCondition tmpCondition : subCondition) {
			result.addAll(getLibMethod(tmpCondition, ip, id,
				dmaReq));
		    }
		}

	    } else {
		Else elseCondition = condition.getElse();
		if (elseCondition != null) {

		    List<LibMethod> copyMethods = elseCondition
			    .getCopyOfLibMethods();
		    if (copyMethods != null)
			result.addAll(copyMethods);

		    List<IFCondition> subCondition = elseCondition
			    .getConditions();
		    if (subCondition != null) {
			for (IFCondition tmpCondition : subCondition) {
			    result.addAll(getLibMethod(tmpCondition, ip, id,
				    dmaReq));
			}
		    }
		}
	    }
	}
	return result;

    }

    /**
     * Counts only unconditional methods; conditional ones do not make this true.
     */
    public boolean hasLibMethod() {
	boolean res = false;
	if (libMethod != null)
	    if (libMethod.size() > 0)
		res = true;

	return res;
    }

    public String getName() {
	return name;
    }

    public void setName(String value) {
	name = value;
    }

    public String getRespectOrder() {
	return respectOrder;
    }

    public void setRespectOrder(String value) {
	respectOrder = value;
    }

    public List<Argument> getArguments() {

	// Collects distinct arguments of the top-level methods in first-seen order, using contains, so
	// equality is decided by Argument.equals.
	List<Argument> result = new ArrayList<Argument>();
	Iterator<LibMethod> methodIt = getLibMethod().iterator();

	while (methodIt.hasNext()) {
	    LibMethod tmpMethod = methodIt.next();
	    if (tmpMethod.getArguments() != null) {
		Iterator<Argument> argumentIt = tmpMethod.getArguments()
			.iterator();
		while (argumentIt.hasNext()) {
		    Argument tmpArgument = argumentIt.next();
		    if (!result.contains(tmpArgument))
			result.add(tmpArgument);
		}
	    }
	}
	return result;
    }

    // update config Pin arguments values
    public void updateArguments(Pin pin) {
	Iterator<LibMethod> libMethodIt = getLibMethod().iterator();
	while (libMethodIt.hasNext()) {
	    LibMethod tmpMethod = libMethodIt.next();
	    if (tmpMethod.getArguments() != null) {
		Iterator<Argument> argumentsIt = tmpMethod.getArguments()
			.iterator();
		while (argumentsIt.hasNext()) {
		    Argument tmpArgument = argumentsIt.next();
		    tmpArgument.setArgumentValue(pin, null);
		}
	    }
	}
    }

    public void updateArguments(Pin pin, String driver) {
	Iterator<LibMethod> libMethodIt = getLibMethod().iterator();
	while (libMethodIt.hasNext()) {
	    LibMethod tmpMethod = libMethodIt.next();
	    if (tmpMethod.getArguments() != null) {
		Iterator<Argument> argumentsIt = tmpMethod.getArguments()
			.iterator();
		while (argumentsIt.hasNext()) {
		    Argument tmpArgument = argumentsIt.next();
		    tmpArgument.setArgumentValue(pin, driver);
		}
	    }
	}
    }

    /**
     * Only leaf arguments contribute: an argument with non-empty sub-arguments adds nothing of its
     * own, even if it has a refMethod. E.g. x with sub-arguments y (refMethod B) and z (no
     * refMethod) yields [B].
     */
    private List<LibMethod> returnListOfSubMethod(Argument argument) {
	List<LibMethod> result = new ArrayList<LibMethod>();

	List<Argument> subArguments = argument.getArgument();

	if (subArguments != null && !subArguments.isEmpty()) {
	    for (Argument arg : subArguments)
		result.addAll(returnListOfSubMethod(arg));
	} else {
	    if (argument.getRefMethod() != null) {
		result.add(argument.getRefMethod());
	    }
	}
	return result;
    }

    // update config IP arguments values
    public void updateArguments(IP ip, UserDMARequest userDMARequest,
	    String modeId) {
	// A null IP leaves everything unchanged; otherwise both top-level and argument-referenced
	// methods are updated.
	if (ip != null) {
	    Iterator<LibMethod> libMethodIt = getALLCalledLibMethod()
		    .iterator();
	    while (libMethodIt.hasNext()) {
		LibMethod tmpMethod = libMethodIt.next();
		if (tmpMethod.getArguments() != null) {
		    Iterator<Argument> argumentsIt = tmpMethod.getArguments()
			    .iterator();
		    while (argumentsIt.hasNext()) {
			Argument tmpArgument = argumentsIt.next();

			// getName() must be non-null. Every "$Index" becomes the instance number, e.g.
			// "h$Index" with instance 2 becomes "h2"; once replaced, later calls with another IP
			// no longer change the name.
			String newName = tmpArgument.getName().replace(
				"$Index",
				String.valueOf(ip.getInstanceNumber()));
			tmpArgument.setName(newName);

			if (tmpArgument.getValue() != null) {
			    String newVal = tmpArgument.getValue().replace(
				    "$Index",
				    String.valueOf(ip.getInstanceNumber()));
			    tmpArgument.setValue(newVal);
			}

			// The DMA request is forwarded only for an IP named exactly "DMA" or "MDMA", or whose
			// name starts with "BDMA"; all others receive null.
			if (ip.getName().equals("DMA")
				|| ip.getName().startsWith("BDMA")
				|| ip.getName().equals("MDMA")) {
			    tmpArgument.setArgumentValue(ip, null,
				    userDMARequest, modeId, null);
			} else {
			    tmpArgument.setArgumentValue(ip, null, null, modeId,
				    null);
			}
		    }
		}
	    }
	}
    }

    /**
     * Returns true as soon as any argument of any called method reports isNotNull for this IP;
     * false for a null IP or when no argument does.
     */
    public boolean isNotNull(IP ip) {
	if (ip != null) {
	    Iterator<LibMethod> libMethodIt = getALLCalledLibMethod()
		    .iterator();
	    while (libMethodIt.hasNext()) {
		LibMethod tmpMethod = libMethodIt.next();
		if (tmpMethod.getArguments() != null) {
		    Iterator<Argument> argumentsIt = tmpMethod.getArguments()
			    .iterator();
		    while (argumentsIt.hasNext()) {
			Argument tmpArgument = argumentsIt.next();
			if (tmpArgument.isNotNull(ip))
			    return true;
		    }
		}
	    }
	}
	return false;
    }

    // update config IP arguments values
    public void updateArgumentsByIPInstance(IP ip, String ipInstanceName) {
	if (ip != null) {
	    Iterator<LibMethod> libMethodIt = getALLCalledLibMethod()
		    .iterator();
	    while (libMethodIt.hasNext()) {
		LibMethod tmpMethod = libMethodIt.next();
		if (tmpMethod.getArguments() != null) {
		    Iterator<Argument> argumentsIt = tmpMethod.getArguments()
			    .iterator();
		    while (argumentsIt.hasNext()) {
			Argument tmpArgument = argumentsIt.next();

			String newName = tmpArgument.getName().replace(
				"$Index",
				String.valueOf(ip.getInstanceNumber()));
			tmpArgument.setName(newName);

			if (tmpArgument.getValue() != null) {
			    String newVal = tmpArgument.getValue().replace(
				    "$Index",
				    String.valueOf(ip.getInstanceNumber()));
			    tmpArgument.setValue(newVal);
			}

			tmpArgument.setArgumentValueByIPInstance(ip,
				ipInstanceName, null);
		    }
		}
	    }
	}
    }

    // update config IP arguments values
    public void updateArguments(IP ip, UserDMARequest userDMARequest,
	    String modeId, String driver) {
	if (ip != null) {
	    Iterator<LibMethod> libMethodIt = getALLCalledLibMethod()
		    .iterator();
	    while (libMethodIt.hasNext()) {
		LibMethod tmpMethod = libMethodIt.next();
		if (tmpMethod.getArguments() != null) {
		    Iterator<Argument> argumentsIt = tmpMethod.getArguments()
			    .iterator();
		    while (argumentsIt.hasNext()) {
			Argument tmpArgument = argumentsIt.next();

			String newName = tmpArgument.getName().replace(
				"$Index",
				String.valueOf(ip.getInstanceNumber()));
			tmpArgument.setName(newName);

			if (tmpArgument.getValue() != null) {
			    String newVal = tmpArgument.getValue().replace(
				    "$Index",
				    String.valueOf(ip.getInstanceNumber()));
			    tmpArgument.setValue(newVal);
			}

			if (ip.getName().equals("DMA")
				|| ip.getName().startsWith("BDMA")
				|| ip.getName().equals("MDMA")) {
			    tmpArgument.setArgumentValue(ip, null,
				    userDMARequest, modeId, driver);
			} else {
			    tmpArgument.setArgumentValue(ip, null, null, modeId,
				    driver);
			}
		    }
		}
	    }
	}
    }

    /**
     * Gathers names of called methods, argument-referenced ones included, whose type equals
     * "Template" ignoring case; getType() must not return null.
     */
    public List<String> getListOfTmpCode() {
	List<String> result = new ArrayList<String>();

	Iterator<LibMethod> methodIt = getALLCalledLibMethod().iterator();
	while (methodIt.hasNext()) {
	    LibMethod tmpMethod = methodIt.next();
	    if (tmpMethod.getType().equalsIgnoreCase("Template"))
		result.add(tmpMethod.getName());
	}

	return result;
    }

    public String getIpName() {
	return ipName;
    }

    public void setIpName(String ipName) {
	this.ipName = ipName;
    }

    public void setLibMethod(List<LibMethod> libMethod) {
	this.libMethod = libMethod;
    }

    /**
     * libMethod must already exist; unlike getLibMethod(), this does not create it.
     */
    public void addLibMethod(List<LibMethod> libMethodList) {
	for (LibMethod lm : libMethodList) {
	    libMethod.add(lm);
	}

    }

    public void removeLibMethod(List<LibMethod> libMethodList) {
	for (LibMethod lm : libMethodList) {
	    // List.remove(Object) drops only the first equal entry, and entries not present are
	    // ignored.
	    libMethod.remove(lm);

	}

    }

    public void setValid(boolean _valid) {
	valid = _valid;
    }

    public boolean isValid() {
	return valid;
    }

    public boolean containsInitMethod() {
	for (LibMethod m : this.getLibMethod()) {
	    // matches needs the whole name to end with "Init"; only top-level methods are checked.
	    if (m.getName().matches(".*Init") && m.isIpInitMethod()) {
		return true;
	    }
	}
	return false;
    }

    public List<String> getConfigFileList() {
	return configFileList;
    }

    public void setConfigFileList(List<String> configFileList) {
	this.configFileList = configFileList;
    }

    public boolean hasRefConfigFile() {
	boolean res = false;
	// True only when the list exists and has at least one entry.
	if (configFileList != null) {
	    res = !configFileList.isEmpty();
	}
	return res;
    }

    public String getComments() {
	return comments;
    }

    public void setComments(String value) {
	comments = value;
    }

    public List<String> getComponentList() {
	return componentList;
    }

    public void setComponentList(List<String> componentList) {
	this.componentList = componentList;
    }

    public List<String> getBspComponentList() {
	return bspComponentList;
    }

    public void setBspComponentList(List<String> bspComponentList) {
	this.bspComponentList = bspComponentList;
    }

    public List<String> getMspCallBackList() {
	return mspCallBackList;
    }

    public void setMspCallBackList(List<String> mspCallBack) {
	this.mspCallBackList = mspCallBack;
    }

    public List<IFCondition> getConditions() {
	return conditionList;
    }

    public void setConditions(List<IFCondition> conditionList) {
	this.conditionList = conditionList;
    }

    public List<Variable> getDefineList() {
	return defineList;
    }

    public void setDefineList(List<Variable> defineList) {
	this.defineList = defineList;
    }

}
