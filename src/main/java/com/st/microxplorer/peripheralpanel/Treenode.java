/*
 * Tree node whose user object is a mode, a label or a table panel, tagged with a string type that
 * decides collapsing, enabling and how modes are collected. The string constructors create a
 * JLabel with a tooltip, and only the "peripher" type is collapsable. The SwPackMode constructors
 * can also attach a contextual tooltip, which cleanUp clears. getListOfModes walks the children
 * and recurses through "peripher" and "swPack" nodes to gather the modes below.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.ctxdoc.CtxDoc;
import com.st.microxplorer.ctxdoc.PanelToolTipUI;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class Treenode extends DefaultMutableTreeNode {

	public static final String PERIPH_MODE = "PeriphMode";
	public static final String SW_PACK_MODE = "SwPackMode";
	public static final String PERIPH = "periph";
	public static final String PERIPHER = "peripher";
	public static final String SW_PACK = "swPack";

	public static final String LABEL = "label";


	private static final long serialVersionUID = -6078369208190747671L;
	String element;
	String type;
	boolean selected;
	boolean collapsable = false;
	protected int selectionMode;
	int selectedEmementIndex;
	boolean editable = false;
	private boolean isHighlighted = false;
	private String toolTip = "";
	private JLabel label = null;
	private boolean isCheckNode = false;
	private JComponent contextComp = null;
	
	public boolean isHighlighted() {
		return isHighlighted;
	}

	public void setIsHighlighted(boolean isHighlighted) {
		this.isHighlighted = isHighlighted;
	}

	/**
	 * Marks the node as a check node when the mode is a CheckPeriphMode. No label is created here.
	 */
	public Treenode(PeriphMode mode) {
			super();
			this.setUserObject(mode);
			this.type = PERIPH_MODE;
			this.allowsChildren = true;
			this.isCheckNode = (mode instanceof CheckPeriphMode);
		}

	/**
	 * With a contextual tooltip, the mode itself gets its label name as tooltip text and a CtxDoc.
	 * The mode is also remembered so that cleanUp can clear the tooltip.
	 */
	public Treenode(SwPackMode mode, boolean hasContextualTooltip) {
		super();
		this.setUserObject(mode);
		this.type = SW_PACK_MODE;
		this.allowsChildren = true;
		this.collapsable = false;
		
		if(hasContextualTooltip) {
			mode.setToolTipText(mode.getLabelName());
			PanelToolTipUI.setToolTip(mode, new CtxDoc(mode));
			this.contextComp = mode;
		}
			}
	
	/**
	 * Uses the mode's label name as both text and tooltip. With a contextual tooltip, the CtxDoc
	 * goes on the new label, and the mode is passed to setCtxDocContext on the IP that getIP
	 * returns for the label text.
	 */
	public Treenode(String type, SwPackMode mode, boolean hasContextualTooltip) {
		this(type, mode.getLabelName(), mode.getLabelName());
		if (hasContextualTooltip) {
			PanelToolTipUI.setToolTip(label, new CtxDoc(mode));
			MxSystem.getMxMcu().getIP(label.getText()).setCtxDocContext(mode);
			this.contextComp = label;
		}
	}
	
	/**
	 * Clears the contextual tooltip only when one of the SwPackMode constructors attached it.
	 */
	public void cleanUp() {
		if (this.contextComp != null) {
			PanelToolTipUI.clearToolTip(this.contextComp);
		}
	}
	
	public Treenode(String type, String element, String tooltip, IP ip) {
		this(type,element,tooltip);
	}
	
	public Treenode(String type, String element, String tooltip) {
		this.type=type;
		this.element=element;
		this.label = new JLabel(element);
		toolTip=tooltip;
		this.label.setToolTipText(tooltip);
		this.setUserObject(label);
		this.allowsChildren=true;
		this.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		isCheckNode = false;
		
		// Only "peripher" nodes become collapsable; every other type, listed or not, stays
		// non-collapsable.
		switch(type) {
		case PERIPHER:
			this.collapsable = true;
			break;
		case PERIPH:
		case SW_PACK:
		case LABEL:
			this.collapsable = false;
			break;
		default:
			this.collapsable = false;
			break;			
		}
	}
	
	public Treenode(String type, String element) {
		// The default tooltip is the element in bold HTML, so element "X" gives "<b>X</b>".
		this(type, element, "<b>" + element + "</b>");
	}
	
	public Treenode(TablePanel tablePanel) {
		super();
		this.type="Table";
		this.setUserObject(tablePanel);
		this.editable=true;
		this.isCheckNode = false;
	}

	public boolean isEditable() {
		return editable;
	}
	
	public boolean isCollapsable() {
		return collapsable;
	}

	/**
	 * For a node typed "checkbox", the user object must be a JCheckBox, and its enabled state
	 * follows the flag.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if(type.compareTo("checkbox")==0)
			((JCheckBox)this.getUserObject()).setEnabled(editable);
	}
	
	public boolean isCheckBoxNode() {
		return isCheckNode;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Acts only when the type contains "swPack", and the check is case-sensitive, so "SwPackMode"
	 * nodes are unaffected. Matching nodes rely on the label created by the string constructors.
	 */
	public void setEnabled(boolean enable) {
		if (type.contains(SW_PACK)) {
			label.setEnabled(enable);
		}
	}

	/**
	 * @return the selectedEmementIndex
	 */
	public int getSelectedEmementIndex() {
		return selectedEmementIndex;
	}

	/**
	 * @param selectedEmementIndex the selectedEmementIndex to set
	 */
	public void setSelectedEmementIndex(int selectedEmementIndex) {
		this.selectedEmementIndex = selectedEmementIndex;
	}

	/**
	 * @return the selectionMode
	 */
	public int getSelectionMode() {
		return selectionMode;
	}

	/**
	 * @param selectionMode the selectionMode to set
	 */
	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the element
	 */
	public String getElement() {
		return element;
	}

	public String getToolTip() {
		return toolTip;
	}
	
	/**
	 * Every child must be a Treenode. PeriphMode and SwPackMode children are added directly,
	 * "peripher" and "swPack" children are searched recursively, and other types such as labels or
	 * tables are skipped.
	 */
	public ArrayList<PeriphMode> getListOfModes() {
		ArrayList<PeriphMode> listModes = new ArrayList<PeriphMode>();
	
		for(int i = 0;i < this.getChildCount();i++) {
			Treenode node = ((Treenode) this.getChildAt(i));
			if(node.type.compareTo(PERIPH_MODE)==0)
				listModes.add((PeriphMode) node.getUserObject());
			else if(node.type.equals(PERIPHER) || node.type.equals(SW_PACK))
				listModes.addAll(node.getListOfModes());
			else if(node.type.compareTo(SW_PACK_MODE)==0) {
				listModes.add((SwPackMode) node.getUserObject());	 
			}
		}
		return listModes;
	}
}
