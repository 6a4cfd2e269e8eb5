/*
 * Maps two attributes of one DOM node, Lowest and Run, to double values, using descriptors 25 and
 * 26 of the families_TypeInfo binder. Each accessor works on the owner's node at call time: it
 * converts on read, writes on set, and checks or drops the attribute on exists and remove.
 */
package com.st.microxplorer.jalnolix.db.families;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;
import com.jalnolix.xml.meta.Attribute;
import com.jalnolix.xml.meta.ComplexType;

import org.w3c.dom.Node;

public class CurrentType extends TypeBase {

	public static ComplexType getStaticInfo() {
		return new ComplexType(families_TypeInfo.binder.getTypes()[7]);
	}

	public CurrentType(Node init) {
		super(init);
		instantiateMembers();
	}

	private void instantiateMembers() {
		// These indices refer to the families binder, not the Mcu one; mixing the two tables would
		// bind to unrelated members.
		Lowest = new MemberAttribute_Lowest(this, families_TypeInfo.binder.getMembers()[25]);
		Run = new MemberAttribute_Run(this, families_TypeInfo.binder.getMembers()[26]);
	}

	public static class MemberAttribute_Lowest {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Lowest(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public double getValue() {
			// Reads and converts on each call; the attribute may be absent, and exists() is the
			// test for that.
			return XmlTreeOperations.castToDouble(
				XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		}

		public void setValue(double newValue) {
			// The write goes straight into the owner's node, so other wrappers over the same node
			// see it with no further step.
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

	public MemberAttribute_Lowest Lowest;

	public static class MemberAttribute_Run {
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Run(TypeBase owner, MemberInfo info) {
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

	public MemberAttribute_Run Run;
}
