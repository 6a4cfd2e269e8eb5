/*
 * Gives double-typed access to two attributes of one DOM node, Min and Max. Descriptors 70 and 71
 * come from the Mcu_TypeInfo binder. Get, set, exists and remove all go straight to the owner's
 * node, so every wrapper over that node sees the same values.
 */
package com.st.microxplorer.jalnolix.db.Mcu;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class VoltageType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(Mcu_TypeInfo.binder.getTypes()[10]);
	}

	public VoltageType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		// The member indices here differ from TemperatureType's even though the accessor classes
		// match; swapping them would read another type's attributes.
		Min = new MemberAttribute_Min(this, Mcu_TypeInfo.binder.getMembers()[70]);
		Max = new MemberAttribute_Max(this, Mcu_TypeInfo.binder.getMembers()[71]);
	}

	public static class MemberAttribute_Min {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Min(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public double getValue() {
			// Converts on every call, with no cached copy; presence is checked separately through
			// exists(), which asks the owner for the attribute.
			return XmlTreeOperations.castToDouble(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(double newValue) {
			// The new double goes to the node found through the owner at call time, so a
			// re-pointed owner would receive it.
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Min Min;

	public static class MemberAttribute_Max {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Max(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public double getValue() {
			return XmlTreeOperations.castToDouble(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(double newValue) {
			XmlTreeOperations.setValue(owner.getNode(), info, newValue);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public Attribute getInfo() {
			return new Attribute(info);
		}
	}

	public MemberAttribute_Max Max;
}
