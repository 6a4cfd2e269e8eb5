/*
 * Draws a SwitchesStatus.Status table cell as a centered switch icon: the inactive icon when the
 * status is not activatable, otherwise the on or off icon, with a larger variant while the given
 * mouse adapter reports the cell as hovered. A static helper gives an HTML check-box entity for
 * the same status, and an empty string when it is not activatable.
 */
package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * renders a switch icon in a JTable cell, depending on the switch status.
 *
 */
public class SwitchIconCellRenderer extends PaddingCellRenderer {
	
	private static final long serialVersionUID = 3668305217246244326L;
	private static final Icon ON_IMAGE = IconsList.SwitchOn.getIcon(STGuiConst.resizeIntMax(34), STGuiConst.resizeIntMax(19));
	/**
	 * Hover icons are 40x22 against 34x19, so a hovered switch shows enlarged.
	 */
	private static final Icon ON_HOVER_IMAGE = IconsList.SwitchOnHover.getIcon(STGuiConst.resizeIntMax(40), STGuiConst.resizeIntMax(22));
	private static final Icon OFF_IMAGE = IconsList.SwitchOff.getIcon(STGuiConst.resizeIntMax(34), STGuiConst.resizeIntMax(19));
	private static final Icon OFF_HOVER_IMAGE = IconsList.SwitchOffHover.getIcon(STGuiConst.resizeIntMax(40), STGuiConst.resizeIntMax(22));
	private static final Icon INACTIVE_SWITCH_IMAGE = IconsList.SwitchInactive.getIcon(STGuiConst.resizeIntMax(34), STGuiConst.resizeIntMax(21));

	private final HoverJTableMouseAdapter mouseAdapter;
	
	public static String htmlRendering(SwitchesStatus.Status status) {
		String htmlString;
		if (status.isActivatable()) {
			if (status.isActive()) {
				htmlString = "&#9745";
			}
			else {
				htmlString = "&#9744";
			}
		}
		else {
			htmlString = "";
		}
		return htmlString;
	}
	
	/**
	 * The adapter may be null; then hover icons are never chosen.
	 */
	public SwitchIconCellRenderer(HoverJTableMouseAdapter mouseAdapter) {
		this.mouseAdapter = mouseAdapter;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

        // The base renderer runs first so the text and icon set below are applied last.
        super.getTableCellRendererComponent(table, value, isSelected,
        		hasFocus, row, column);
		
		// The value must be a SwitchesStatus.Status; another type throws ClassCastException and
		// null fails at isActivatable.
		SwitchesStatus.Status status = (SwitchesStatus.Status)value;
		
		// this is just a trick to add space before the image
		setText(" \n ");
		setHorizontalAlignment(SwingConstants.CENTER);
		
		if (status.isActivatable()) {
			// The hover test comes before the on/off test, so a hovered cell gets the hover
			// variant of either state.
			if (mouseAdapter != null && mouseAdapter.isCellHovered(row, column)) {
				if (status.isActive()) {					
					setIcon(ON_HOVER_IMAGE);
				} else {
					setIcon(OFF_HOVER_IMAGE);
				}
			}
			else if (status.isActive()) {
				setIcon(ON_IMAGE);
			} else {
				setIcon(OFF_IMAGE);
			}
		}
		else {
			setIcon(INACTIVE_SWITCH_IMAGE);
		}

		return this;
	}
	
}
