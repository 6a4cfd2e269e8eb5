/*
 * Turns a binding tree read from a binding file into DTS elements for one device, or for a HW
 * section without a device. bind() makes a scratch BINDING root and sends either this element or
 * its children through bindElmt, which dispatches on element type and recurses through
 * bindChildren. It then detaches the root's children into the returned list. Each element first
 * tests its condition through the parser against the device, and a false condition drops it with
 * its whole subtree. Names and values containing "$" are evaluated by the same parser, while
 * DTBindInfoDM supplies the HW name, pinctrl node names, bind controls and node definitions.
 */
package com.st.microxplorer.devicetreegenerator;

import com.st.microxplorer.dtdatamodels.DTDtsElmtDM;
import com.st.microxplorer.dtdatamodels.DTElmtTypeEnumDM;
import com.st.microxplorer.dtdatamodels.DTNodeDef;
import com.st.microxplorer.mcu.Device;
import com.st.microxplorer.util.IXParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DTBindingElmt - element of a binding tree as read from a binding file (Binding, Node, NodeDef,
 * PinCtrl, Property, ValueItem, ArrayItem, PossibleValue, Include, Bind), each with an optional
 * condition. bind() instantiates the tree for one device into DTS elements.
 */
public class DTBindingElmt extends DTDtsElmtDM {

	private static final Logger log = Logger.getLogger(DTBindingElmt.class.getName());

	/**
	 * Bind controls checked with DTBindInfoDM.hasBindControl: the first suppresses PinCtrl output,
	 * the second the automatic status property.
	 */
	public static final String BINDCONTROL_NOPINCTRL = "noPinctrlInElmt";
	public static final String BINDCONTROL_NOSTATUS = "noStatusInElmt";

	/**
	 * Used both to test conditions and to evaluate "$" placeholders, so it must be set whenever an
	 * element has a condition or a "$" in a name or value.
	 */
	private IXParser parser = null;
	private String condition = "";
	private String bindingPath = "";

	public DTBindingElmt(DTElmtTypeEnumDM pType, IXParser pParser) {
		super(pType);
		parser = pParser;
	}

	public void setCondition(String pCondition) {
		condition = (pCondition == null) ? "" : pCondition;
	}

	public String getCondition() {
		return condition;
	}

	public void setBindingPath(String pBindingPath) {
		bindingPath = pBindingPath;
	}

	public String getBindingPath() {
		return bindingPath;
	}

	/**
	 * Instantiates this binding for the device of pInfo (null for a HW section without device):
	 * elements whose condition does not hold are left out, with their children; "$" placeholders of
	 * names and values are replaced for the device.
	 *
	 * @return the top-level DTS elements (nodes, includes) of the binding
	 */
	public List<DTBindedDtsElmtDM> bind(Device pDevice, DTBindInfoDM pInfo) {
		List<DTBindedDtsElmtDM> result = new ArrayList<DTBindedDtsElmtDM>();
		// Scratch parent; it also lets the NODE case recognise top-level nodes, since their parent
		// has type BINDING.
		DTBindedDtsElmtDM root = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.BINDING, pInfo.getBindedHwName());
		if (getType() == DTElmtTypeEnumDM.BINDING) {
			bindChildren(pDevice, pInfo, root);
		} else {
			bindElmt(pDevice, pInfo, root);
		}
		// Iterates over a copy because remove changes the root's child list; the cast holds since
		// bindElmt only adds DTBindedDtsElmtDM objects.
		for (DTDtsElmtDM elmt : new ArrayList<DTDtsElmtDM>(root.getDtsElmtsList())) {
			root.remove(elmt);
			result.add((DTBindedDtsElmtDM) elmt);
		}
		return result;
	}

	private void bindChildren(Device pDevice, DTBindInfoDM pInfo, DTBindedDtsElmtDM pOut) {
		// Every child of a binding element is cast to DTBindingElmt, so the tree must contain only
		// that type.
		for (DTDtsElmtDM child : getDtsElmtsList()) {
			((DTBindingElmt) child).bindElmt(pDevice, pInfo, pOut);
		}
	}

	private boolean isConditionTrue(Device pDevice) {
		// An empty condition holds even without a device.
		if (condition.isEmpty()) {
			return true;
		}
		// A condition cannot be tested for a HW section with no device, so the element and its
		// children are dropped with a warning.
		if (pDevice == null) {
			log.warn("condition without device - condition=" + condition);
			return false;
		}
		return parser.checkCondition(condition, pDevice);
	}

	private String evaluate(String pStr, Device pDevice) {
		// Text without "$" skips the parser; a null result from the parser keeps the original
		// text.
		if (pStr == null || !pStr.contains("$")) {
			return pStr;
		}
		String str = parser.evaluate(pStr, pDevice);
		return (str == null) ? pStr : str;
	}

	private void bindElmt(Device pDevice, DTBindInfoDM pInfo, DTBindedDtsElmtDM pParent) {
		if (!isConditionTrue(pDevice)) {
			return;
		}
		String hwName = pInfo.getBindedHwName();
		DTBindedDtsElmtDM out = null;
		switch (getType()) {
		// A nested Binding adds its children straight into the current parent, without a node of
		// its own.
		case BINDING:
			bindChildren(pDevice, pInfo, pParent);
			break;
		case NODE:
			out = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.NODE, hwName);
			copyNames(out, pDevice);
			out.setIsNodeOverloading(getIsNodeOverloading());
			out.setAreUserSectionsAllowed(getAreUserSectionsAllowed());
			out.setPath(getPath());
			pParent.add(out);
			bindChildren(pDevice, pInfo, out);
			// Only a top-level node of a real device gets an automatic status, and only when no
			// bind control forbids it and the binding did not set status itself. The value is
			// "okay" for an enabled device and "disabled" otherwise.
			if (pParent.getType() == DTElmtTypeEnumDM.BINDING && pDevice != null
					&& !pInfo.hasBindControl(BINDCONTROL_NOSTATUS) && !hasProperty(out, "status")) {
				DTBindedDtsElmtDM status = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.PROPERTY, hwName);
				status.setName("status");
				DTBindedDtsElmtDM item = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.PROP_VALUEITEM, hwName);
				item.setValueType("string");
				item.setValue(pDevice.isEnable() ? "okay" : "disabled");
				status.add(item);
				out.add(status);
			}
			break;
		case NODEDEF:
			// names the enclosing node, then the NodeDefs of the binding config may rename it
			copyNames(pParent, pDevice);
			// The loop stops at the first NodeDef for which wrapper returns a list. In that list
			// index 0 is the label, 1 the node name and 2 the unit address, and an empty entry
			// keeps what copyNames set.
			for (DTNodeDef nodeDef : pInfo.getBindingConfig().getNodeDefsList()) {
				List<String> names = DTGenerator.wrapper(nodeDef.getMatcherNode(), hwName, Arrays.asList(
						nodeDef.getMatchToLabel(), nodeDef.getMatchToNodeName(), nodeDef.getMatchToUnitAddress()));
				if (names != null) {
					if (!names.get(0).isEmpty()) pParent.setNodeLabel(names.get(0));
					if (!names.get(1).isEmpty()) pParent.setName(names.get(1));
					if (!names.get(2).isEmpty()) pParent.setNodeUnitAddress(names.get(2));
					break;
				}
			}
			break;
		case PINCTRL:
			if (!pInfo.hasBindControl(BINDCONTROL_NOPINCTRL)) {
				out = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.PINCTRL, hwName);
				for (String pinCtrlNode : pInfo.getPinCtrlNodeNames()) {
					// With no name, every pinctrl node of the device is referenced. With a name,
					// only nodes starting with the evaluated name, read as a regular expression,
					// are kept. For example, name "i2c1" keeps "i2c1_pins_a".
					if (getName() == null || getName().isEmpty() || pinCtrlNode.matches(evaluate(getName(), pDevice) + ".*")) {
						DTBindedDtsElmtDM item = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.PROP_VALUEITEM, hwName);
						item.setValue(pinCtrlNode);
						out.add(item);
					}
				}
				// A PinCtrl that found no node is left out.
				if (!out.getElmtsList().isEmpty()) {
					pParent.add(out);
				}
			}
			break;
		case PROPERTY:
			out = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.PROPERTY, hwName);
			// The property name may hold "$" placeholders; its children are bound into it before
			// deciding whether to keep it.
			out.setName(evaluate(getName(), pDevice));
			bindChildren(pDevice, pInfo, out);
			// a property whose values all fell out is dropped; one that never had values is boolean
			if (getElmtsList().isEmpty() || !out.getElmtsList().isEmpty()) {
				pParent.add(out);
			}
			break;
		case PROP_VALUEITEM:
			out = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.PROP_VALUEITEM, hwName);
			out.setValueFormat(getValueFormat());
			// The first PossibleValue whose condition holds gives the type and value, and the rest
			// are skipped. If none holds, the value is never set and the item is left out while it
			// is still null.
			for (DTDtsElmtDM child : getDtsElmtsList()) {
				DTBindingElmt possibleValue = (DTBindingElmt) child;
				if (possibleValue.getType() == DTElmtTypeEnumDM.PROP_POSSIBLEVALUE
						&& possibleValue.isConditionTrue(pDevice)) {
					out.setValueType(possibleValue.getValueType());
					out.setValue(evaluate(possibleValue.getValue(), pDevice));
					break;
				}
			}
			if (out.getValue() != null) {
				pParent.add(out);
			}
			break;
		case PROP_POSSIBLEVALUE:
			// A PossibleValue reached directly becomes its own value item. Inside a ValueItem it
			// is read by the case above instead, because that case never binds its children.
			out = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.PROP_VALUEITEM, hwName);
			out.setValueType(getValueType());
			out.setValue(evaluate(getValue(), pDevice));
			pParent.add(out);
			break;
		case PROP_ARRAYITEM:
			// An array item whose values all fell out is left out.
			out = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.PROP_ARRAYITEM, hwName);
			bindChildren(pDevice, pInfo, out);
			if (!out.getElmtsList().isEmpty()) {
				pParent.add(out);
			}
			break;
		case INCLUDE:
			// Include copies name and path as written, with no "$" evaluation.
			out = new DTBindedDtsElmtDM(DTElmtTypeEnumDM.INCLUDE, hwName);
			out.setName(getName());
			out.setPath(getPath());
			pParent.add(out);
			break;
		default:
			// Bind and the other kinds produce no DTS element
			break;
		}
	}

	/**
	 * Copies only non-empty fields, each evaluated, so an empty name, label or unit address keeps
	 * what the target already had.
	 */
	private void copyNames(DTDtsElmtDM pOut, Device pDevice) {
		if (getName() != null && !getName().isEmpty()) pOut.setName(evaluate(getName(), pDevice));
		if (getNodeLabel() != null && !getNodeLabel().isEmpty()) pOut.setNodeLabel(evaluate(getNodeLabel(), pDevice));
		if (getNodeUnitAddress() != null && !getNodeUnitAddress().isEmpty()) pOut.setNodeUnitAddress(evaluate(getNodeUnitAddress(), pDevice));
	}

	/**
	 * Looks only at direct children of the node.
	 */
	private static boolean hasProperty(DTDtsElmtDM pNode, String pName) {
		for (DTDtsElmtDM child : pNode.getDtsElmtsList()) {
			if (child.getType() == DTElmtTypeEnumDM.PROPERTY && pName.equals(child.getName())) {
				return true;
			}
		}
		return false;
	}
}
