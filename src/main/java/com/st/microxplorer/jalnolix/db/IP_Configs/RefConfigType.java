/*
 * Wraps one XML element node as a typed view whose fields expose three attributes and seven kinds
 * of child elements. The constructor hands the node to TypeBase and then builds one accessor per
 * member. Each accessor is bound to this object and to a MemberInfo taken from a fixed slot of the
 * shared IP_Configs_TypeInfo.binder table. Attribute accessors read and write through
 * XmlTreeOperations on the owner's node. Element accessors count, index, append and remove
 * children through the owner, and wrap each child node in its own typed class; they keep only the
 * owner and the MemberInfo, so every call passes through to the owner or XmlTreeOperations.
 */
package com.st.microxplorer.jalnolix.db.IP_Configs;

import com.jalnolix.typeinfo.MemberInfo;
import com.jalnolix.xml.TypeBase;
import com.jalnolix.xml.XmlTreeOperations;

import org.w3c.dom.Node;

public class RefConfigType extends com.jalnolix.xml.TypeBase {
	
	/**
	 * The superclass must receive the node before instantiateMembers runs, because each accessor
	 * keeps a reference to this object and reaches the node through owner.getNode() or the owner's
	 * element methods.
	 */
	public RefConfigType(Node init) {
		super(init);
		
		// Call member initialization method
		instantiateMembers();
	}	// ctor	
	
	/**
	 * Builds a new ComplexType description around entry 11 of the binder's type table on every
	 * call, so callers get separate objects describing the same type entry.
	 */
	public static com.jalnolix.xml.meta.ComplexType getStaticInfo() {
		return new com.jalnolix.xml.meta.ComplexType( com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getTypes()[ 11] );
	}	// end getStaticInfo()	

	

	

	/**
	 * Each accessor is bound to the MemberInfo in one fixed slot, 66 through 75, of the binder's
	 * member table. That MemberInfo is what every later lookup, match and write for the accessor
	 * uses, so the slot chosen decides which attribute or child element the field reaches.
	 */
	private void instantiateMembers() {
		Name = new MemberAttribute_Name(this,  com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 66] );
		RespectOrder = new MemberAttribute_RespectOrder(this,  com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 67] );
		Comment = new MemberAttribute_Comment(this,  com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 68] );
		CallLibMethod = new MemberElement_CallLibMethod(this, com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 69] );
		IFCondition = new MemberElement_IFCondition(this, com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 70] );
		ImplementCallBack = new MemberElement_ImplementCallBack(this, com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 71] );
		Component = new MemberElement_Component(this, com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 72] );
		ConfigFile = new MemberElement_ConfigFile(this, com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 73] );
		BspComponent = new MemberElement_BspComponent(this, com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 74] );
		Defines = new MemberElement_Defines(this, com.st.microxplorer.jalnolix.db.IP_Configs.IP_Configs_TypeInfo.binder.getMembers()[ 75] );
	}	// end instantiateMembers()

	/**
	 * Accessor for the Name attribute, bound to member slot 66; it has no initializer, so it stays
	 * null until instantiateMembers assigns it.
	 */
	public MemberAttribute_Name Name;

	/**
	 * Attribute accessor holding only the owning wrapper and the attribute's MemberInfo; the same
	 * pattern repeats for RespectOrder and Comment, so a change here usually needs mirroring
	 * there.
	 */
	public static class MemberAttribute_Name
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Name(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		/**
		 * Looks the attribute up on the owner's current node and converts the result to a String
		 * using the description in info; what comes back when the attribute is absent is decided
		 * by castToString, so call exists() first when absence matters.
		 */
		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		};

		/**
		 * Writes through XmlTreeOperations.setValue on the owner's node rather than on a copy held
		 * here, so later reads through any accessor on that node see the new value.
		 */
		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		/**
		 * Presence test that goes through the owner's getAttribute rather than findAttribute,
		 * treating any non-null result as present.
		 */
		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		/**
		 * Removal is delegated to the owner, keyed by the same MemberInfo used for reading and
		 * writing.
		 */
		public void remove() {
			owner.removeAttribute(info);
		}

		/**
		 * A new meta Attribute object is built around info on each call.
		 */
		public com.jalnolix.xml.meta.Attribute getInfo() {
			return new com.jalnolix.xml.meta.Attribute(info);
		}
	}	// end class MemberAttribute_Name

	/**
	 * Accessor for the RespectOrder attribute, built the same way as Name from member slot 67.
	 */
	public MemberAttribute_RespectOrder RespectOrder;

	public static class MemberAttribute_RespectOrder
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_RespectOrder(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		};

		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public com.jalnolix.xml.meta.Attribute getInfo() {
			return new com.jalnolix.xml.meta.Attribute(info);
		}
	}	// end class MemberAttribute_RespectOrder

	/**
	 * Accessor for the Comment attribute, bound to member slot 68; it reads and writes an XML
	 * attribute of the node, not Java source comments.
	 */
	public MemberAttribute_Comment Comment;

	public static class MemberAttribute_Comment
	{
		private TypeBase owner;
		private MemberInfo info;

		public MemberAttribute_Comment(TypeBase owner, MemberInfo info) {
			this.owner = owner;
			this.info = info;
		}

		public String getValue() {
			return XmlTreeOperations.castToString(XmlTreeOperations.findAttribute(owner.getNode(), info), info);
		};

		public void setValue(String value) {
			XmlTreeOperations.setValue(owner.getNode(), info, value);
		}

		public boolean exists() {
			return owner.getAttribute(info) != null;
		}

		public void remove() {
			owner.removeAttribute(info);
		}

		public com.jalnolix.xml.meta.Attribute getInfo() {
			return new com.jalnolix.xml.meta.Attribute(info);
		}
	}	// end class MemberAttribute_Comment

	/**
	 * Accessor for all CallLibMethod children of this node; one object serves the whole list, and
	 * individual children are wrapped on demand as CallLibMethodType.
	 */
	public MemberElement_CallLibMethod CallLibMethod;

	/**
	 * Element accessor for a repeatable child. The at, first, last and append methods hand back
	 * new CallLibMethodType wrappers, while count, exists, remove and removeAt act through the
	 * owner by MemberInfo. The same layout is repeated for each of the other six element kinds.
	 */
	public static class MemberElement_CallLibMethod
	{
		/**
		 * Raw java.util.Iterator, so next() returns Object and callers must cast each item to
		 * CallLibMethodType.
		 */
		public static class MemberElement_CallLibMethod_Iterator implements java.util.Iterator
		{
			public MemberElement_CallLibMethod_Iterator(MemberElement_CallLibMethod _member) {
				member = _member;
				// Starts from the owner's first child for this member; later positions are found
				// by walking raw DOM siblings, so the walk sees the tree as it is at each step,
				// not as it was at construction.
				nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Skips any sibling for which memberEqualsNode is false and stops on the first that
			 * matches; calling it again without next() stays on that same node.
			 */
			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			/**
			 * Wraps whatever node nextNode points at and steps one sibling on without testing it,
			 * so each call must follow a hasNext() that returned true; otherwise it can wrap a
			 * non-matching sibling or call getNextSibling on a null nextNode.
			 */
			public java.lang.Object next() {
				 com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType item =  new com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType(nextNode);
				nextNode = nextNode.getNextSibling();

				return item;
			}

			public void remove() {
			}
			
			private Node nextNode;
			private MemberElement_CallLibMethod member;
		}	// end class MemberElement_CallLibMethod_Iterator


			public MemberElement_CallLibMethod(TypeBase owner, MemberInfo info) {
				this.owner = owner;
				this.info = info;
			}

			/**
			 * The index is passed straight to owner.getElementAt; range checking and the result
			 * for an index past the end are left to the owner, and the node returned is wrapped as
			 * it is.
			 */
			public  com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType at (int index) {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType(owner.getElementAt(info, index));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType first() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType(owner.getElementFirst(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType last() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType(owner.getElementLast(info));
			}

			/**
			 * Creates a new child element through the owner and returns a wrapper over it; where
			 * the child lands among existing siblings is decided by createElement.
			 */
			public  com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType append() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.CallLibMethodType(owner.createElement(info));
			}

			/**
			 * True exactly when count() is positive; for example, a count of 0 gives false and a
			 * count of 3 gives true.
			 */
			public boolean exists() {
				return count() > 0;
			}

			public int count() {
				return owner.countElement(info);
			}

			/**
			 * Takes no index and leaves the choice of which matching children go to
			 * owner.removeElement; use removeAt to drop one child by position.
			 */
			public void remove() {
				owner.removeElement(info);
			}

			/**
			 * Removes by position through owner.removeElementAt with the same MemberInfo, so the
			 * index should come from the same ordering that at() and count() use.
			 */
			public void removeAt(int index) {
				owner.removeElementAt(info, index);
			}

			/**
			 * Each call returns a new iterator starting at the first child, so two iterators over
			 * this accessor walk independently.
			 */
			public java.util.Iterator iterator() {
				return new MemberElement_CallLibMethod_Iterator(this);
			}

			public com.jalnolix.xml.meta.Element getInfo() {
				return new com.jalnolix.xml.meta.Element(info);
			}

		/**
		 * Shared with the nested iterator, which reads member.owner and member.info to find its
		 * start node and to test siblings.
		 */
		protected TypeBase owner;
		protected MemberInfo info;
	}


	/**
	 * Accessor for IFCondition children, bound to member slot 70; items come back as
	 * IFConditionType.
	 */
	public MemberElement_IFCondition IFCondition;

	public static class MemberElement_IFCondition
	{
		public static class MemberElement_IFCondition_Iterator implements java.util.Iterator
		{
			public MemberElement_IFCondition_Iterator(MemberElement_IFCondition _member) {
				member = _member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			/**
			 * Same contract as the CallLibMethod iterator: valid only after hasNext() returned
			 * true.
			 */
			public java.lang.Object next() {
				 com.st.microxplorer.jalnolix.db.IP_Configs.IFConditionType item =  new com.st.microxplorer.jalnolix.db.IP_Configs.IFConditionType(nextNode);
				nextNode = nextNode.getNextSibling();

				return item;
			}

			public void remove() {
			}
			
			private Node nextNode;
			private MemberElement_IFCondition member;
		}	// end class MemberElement_IFCondition_Iterator


			public MemberElement_IFCondition(TypeBase owner, MemberInfo info) {
				this.owner = owner;
				this.info = info;
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.IFConditionType at (int index) {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.IFConditionType(owner.getElementAt(info, index));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.IFConditionType first() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.IFConditionType(owner.getElementFirst(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.IFConditionType last() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.IFConditionType(owner.getElementLast(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.IFConditionType append() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.IFConditionType(owner.createElement(info));
			}

			public boolean exists() {
				return count() > 0;
			}

			public int count() {
				return owner.countElement(info);
			}

			public void remove() {
				owner.removeElement(info);
			}

			public void removeAt(int index) {
				owner.removeElementAt(info, index);
			}

			public java.util.Iterator iterator() {
				return new MemberElement_IFCondition_Iterator(this);
			}

			public com.jalnolix.xml.meta.Element getInfo() {
				return new com.jalnolix.xml.meta.Element(info);
			}

		protected TypeBase owner;
		protected MemberInfo info;
	}


	/**
	 * Accessor for ImplementCallBack children, member slot 71, wrapping each as
	 * ImplementCallBackType.
	 */
	public MemberElement_ImplementCallBack ImplementCallBack;

	public static class MemberElement_ImplementCallBack
	{
		public static class MemberElement_ImplementCallBack_Iterator implements java.util.Iterator
		{
			public MemberElement_ImplementCallBack_Iterator(MemberElement_ImplementCallBack _member) {
				member = _member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			public java.lang.Object next() {
				 com.st.microxplorer.jalnolix.db.IP_Configs.ImplementCallBackType item =  new com.st.microxplorer.jalnolix.db.IP_Configs.ImplementCallBackType(nextNode);
				nextNode = nextNode.getNextSibling();

				return item;
			}

			public void remove() {
			}
			
			private Node nextNode;
			private MemberElement_ImplementCallBack member;
		}	// end class MemberElement_ImplementCallBack_Iterator


			public MemberElement_ImplementCallBack(TypeBase owner, MemberInfo info) {
				this.owner = owner;
				this.info = info;
			}

			/**
			 * As in the other element accessors, each at() call builds a separate
			 * ImplementCallBackType over the node at the given index, so repeated calls yield
			 * distinct wrapper objects.
			 */
			public  com.st.microxplorer.jalnolix.db.IP_Configs.ImplementCallBackType at (int index) {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ImplementCallBackType(owner.getElementAt(info, index));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.ImplementCallBackType first() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ImplementCallBackType(owner.getElementFirst(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.ImplementCallBackType last() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ImplementCallBackType(owner.getElementLast(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.ImplementCallBackType append() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ImplementCallBackType(owner.createElement(info));
			}

			public boolean exists() {
				return count() > 0;
			}

			public int count() {
				return owner.countElement(info);
			}

			public void remove() {
				owner.removeElement(info);
			}

			public void removeAt(int index) {
				owner.removeElementAt(info, index);
			}

			public java.util.Iterator iterator() {
				return new MemberElement_ImplementCallBack_Iterator(this);
			}

			public com.jalnolix.xml.meta.Element getInfo() {
				return new com.jalnolix.xml.meta.Element(info);
			}

		protected TypeBase owner;
		protected MemberInfo info;
	}


	/**
	 * Accessor for Component children, member slot 72, wrapping each as ComponentType.
	 */
	public MemberElement_Component Component;

	public static class MemberElement_Component
	{
		public static class MemberElement_Component_Iterator implements java.util.Iterator
		{
			public MemberElement_Component_Iterator(MemberElement_Component _member) {
				member = _member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			public java.lang.Object next() {
				 com.st.microxplorer.jalnolix.db.IP_Configs.ComponentType item =  new com.st.microxplorer.jalnolix.db.IP_Configs.ComponentType(nextNode);
				nextNode = nextNode.getNextSibling();

				return item;
			}

			public void remove() {
			}
			
			private Node nextNode;
			private MemberElement_Component member;
		}	// end class MemberElement_Component_Iterator


			public MemberElement_Component(TypeBase owner, MemberInfo info) {
				this.owner = owner;
				this.info = info;
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.ComponentType at (int index) {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ComponentType(owner.getElementAt(info, index));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.ComponentType first() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ComponentType(owner.getElementFirst(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.ComponentType last() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ComponentType(owner.getElementLast(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.ComponentType append() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ComponentType(owner.createElement(info));
			}

			public boolean exists() {
				return count() > 0;
			}

			public int count() {
				return owner.countElement(info);
			}

			public void remove() {
				owner.removeElement(info);
			}

			public void removeAt(int index) {
				owner.removeElementAt(info, index);
			}

			public java.util.Iterator iterator() {
				return new MemberElement_Component_Iterator(this);
			}

			public com.jalnolix.xml.meta.Element getInfo() {
				return new com.jalnolix.xml.meta.Element(info);
			}

		protected TypeBase owner;
		protected MemberInfo info;
	}


	/**
	 * Accessor for ConfigFile children, member slot 73, wrapping each as ConfigFileType.
	 */
	public MemberElement_ConfigFile ConfigFile;

	public static class MemberElement_ConfigFile
	{
		public static class MemberElement_ConfigFile_Iterator implements java.util.Iterator
		{
			public MemberElement_ConfigFile_Iterator(MemberElement_ConfigFile _member) {
				member = _member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			/**
			 * Sibling walk identical to the other iterators; only the MemberInfo tested differs.
			 */
			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			public java.lang.Object next() {
				 com.st.microxplorer.jalnolix.db.IP_Configs.ConfigFileType item =  new com.st.microxplorer.jalnolix.db.IP_Configs.ConfigFileType(nextNode);
				nextNode = nextNode.getNextSibling();

				return item;
			}

			public void remove() {
			}
			
			private Node nextNode;
			private MemberElement_ConfigFile member;
		}	// end class MemberElement_ConfigFile_Iterator


			public MemberElement_ConfigFile(TypeBase owner, MemberInfo info) {
				this.owner = owner;
				this.info = info;
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.ConfigFileType at (int index) {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ConfigFileType(owner.getElementAt(info, index));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.ConfigFileType first() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ConfigFileType(owner.getElementFirst(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.ConfigFileType last() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ConfigFileType(owner.getElementLast(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.ConfigFileType append() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.ConfigFileType(owner.createElement(info));
			}

			public boolean exists() {
				return count() > 0;
			}

			public int count() {
				return owner.countElement(info);
			}

			public void remove() {
				owner.removeElement(info);
			}

			public void removeAt(int index) {
				owner.removeElementAt(info, index);
			}

			public java.util.Iterator iterator() {
				return new MemberElement_ConfigFile_Iterator(this);
			}

			public com.jalnolix.xml.meta.Element getInfo() {
				return new com.jalnolix.xml.meta.Element(info);
			}

		protected TypeBase owner;
		protected MemberInfo info;
	}


	/**
	 * Accessor for BspComponent children, member slot 74, wrapping each as BspComponentType.
	 */
	public MemberElement_BspComponent BspComponent;

	public static class MemberElement_BspComponent
	{
		public static class MemberElement_BspComponent_Iterator implements java.util.Iterator
		{
			public MemberElement_BspComponent_Iterator(MemberElement_BspComponent _member) {
				member = _member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			public java.lang.Object next() {
				 com.st.microxplorer.jalnolix.db.IP_Configs.BspComponentType item =  new com.st.microxplorer.jalnolix.db.IP_Configs.BspComponentType(nextNode);
				nextNode = nextNode.getNextSibling();

				return item;
			}

			public void remove() {
			}
			
			private Node nextNode;
			private MemberElement_BspComponent member;
		}	// end class MemberElement_BspComponent_Iterator


			public MemberElement_BspComponent(TypeBase owner, MemberInfo info) {
				this.owner = owner;
				this.info = info;
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.BspComponentType at (int index) {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.BspComponentType(owner.getElementAt(info, index));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.BspComponentType first() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.BspComponentType(owner.getElementFirst(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.BspComponentType last() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.BspComponentType(owner.getElementLast(info));
			}

			/**
			 * Each call adds one more BspComponent child, and calling it twice adds two, so check
			 * exists() or count() first when at most one is wanted.
			 */
			public  com.st.microxplorer.jalnolix.db.IP_Configs.BspComponentType append() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.BspComponentType(owner.createElement(info));
			}

			public boolean exists() {
				return count() > 0;
			}

			public int count() {
				return owner.countElement(info);
			}

			public void remove() {
				owner.removeElement(info);
			}

			public void removeAt(int index) {
				owner.removeElementAt(info, index);
			}

			public java.util.Iterator iterator() {
				return new MemberElement_BspComponent_Iterator(this);
			}

			public com.jalnolix.xml.meta.Element getInfo() {
				return new com.jalnolix.xml.meta.Element(info);
			}

		protected TypeBase owner;
		protected MemberInfo info;
	}


	/**
	 * Accessor for Defines children, member slot 75, the last slot filled by instantiateMembers.
	 */
	public MemberElement_Defines Defines;

	public static class MemberElement_Defines
	{
		public static class MemberElement_Defines_Iterator implements java.util.Iterator
		{
			public MemberElement_Defines_Iterator(MemberElement_Defines _member) {
				member = _member;
				nextNode = member.owner.getElementFirst(member.info);
			}

			public boolean hasNext() {
				while (nextNode != null) {
					if (TypeBase.memberEqualsNode(member.info, nextNode))
						return true;
					nextNode = nextNode.getNextSibling();
				}

				return false;
			}

			public java.lang.Object next() {
				 com.st.microxplorer.jalnolix.db.IP_Configs.DefinesType item =  new com.st.microxplorer.jalnolix.db.IP_Configs.DefinesType(nextNode);
				nextNode = nextNode.getNextSibling();

				return item;
			}

			public void remove() {
			}
			
			private Node nextNode;
			private MemberElement_Defines member;
		}	// end class MemberElement_Defines_Iterator


			public MemberElement_Defines(TypeBase owner, MemberInfo info) {
				this.owner = owner;
				this.info = info;
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.DefinesType at (int index) {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.DefinesType(owner.getElementAt(info, index));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.DefinesType first() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.DefinesType(owner.getElementFirst(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.DefinesType last() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.DefinesType(owner.getElementLast(info));
			}

			public  com.st.microxplorer.jalnolix.db.IP_Configs.DefinesType append() {
				return new  com.st.microxplorer.jalnolix.db.IP_Configs.DefinesType(owner.createElement(info));
			}

			public boolean exists() {
				return count() > 0;
			}

			public int count() {
				return owner.countElement(info);
			}

			public void remove() {
				owner.removeElement(info);
			}

			public void removeAt(int index) {
				owner.removeElementAt(info, index);
			}

			public java.util.Iterator iterator() {
				// Returned items are DefinesType wrappers typed as Object.
				return new MemberElement_Defines_Iterator(this);
			}

			public com.jalnolix.xml.meta.Element getInfo() {
				return new com.jalnolix.xml.meta.Element(info);
			}

		protected TypeBase owner;
		protected MemberInfo info;
	}


}	// end class RefConfigType
