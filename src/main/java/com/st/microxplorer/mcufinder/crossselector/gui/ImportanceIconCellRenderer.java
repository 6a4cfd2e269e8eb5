package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.db.crossselector.SwitchesStatus;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Cell renderer for the importance switch of the cross selector side box in mcls mode.
 *
 */
public class ImportanceIconCellRenderer extends PaddingCellRenderer {

	/** Default icon for the importance switch, in three-state import status. */
	private static final Icon THREE_STATE_IMAGE_1 = IconsList.ThreeState1.getIcon();
	/** Default icon for the importance switch, in three-state import status. */
	private static final Icon THREE_STATE_IMAGE_2 = IconsList.ThreeState2.getIcon();
	/** Default icon for the importance switch, in three-state import status. */
	private static final Icon THREE_STATE_IMAGE_3 = IconsList.ThreeState3.getIcon();

	/** Icon for the importance switch, when being hovered with the mouse, in three-state import status. */
	private static final Icon THREE_STATE_HOVER_IMAGE_1 = IconsList.ThreeState1Hover.getIcon();
	/** Icon for the importance switch, when being hovered with the mouse, in three-state import status. */
	private static final Icon THREE_STATE_HOVER_IMAGE_2 = IconsList.ThreeState2Hover.getIcon();
	/** Icon for the importance switch, when being hovered with the mouse, in three-state import status. */
	private static final Icon THREE_STATE_HOVER_IMAGE_3 = IconsList.ThreeState3Hover.getIcon();

	/** The associated MouseAdapter whom hovered cell will be painted differently. */
	private final HoverJTableMouseAdapter mouseAdapter;

	/** Simply returns the HTML representation of the specified importance state. */
	public static String htmlRendering(SwitchesStatus.Status status) {
		// An active status whose importance is none of the three listed cases returns null.
		String htmlString = null;
		if (status.isActive()) {
			switch (status.getImportance()) {
				case WEIGHT1:
					// The entities lack a terminating semicolon and rely on lenient HTML parsing.
					htmlString = "&#9603"; // 1 block
					break;
				case WEIGHT5:
					htmlString = "&#9603&#9605"; // 2 blocks
					break;
				case MANDATORY:
					htmlString = "&#9603&#9605&#9607"; // 3 blocks
					break;
				default:
					break;
			}
		} else htmlString = "&#32";

		return htmlString;
	}

	/**
	 * Constructor of the {@link PaddingCellRenderer} item for the importance selector.
	 * 
	 * @param mouseAdapter the associated MouseAdapter, whom hovered object will be rendered differently
	 */
	public ImportanceIconCellRenderer(HoverJTableMouseAdapter mouseAdapter) {
		super();

		this.mouseAdapter = mouseAdapter;
	}

	/**
	 * Renders the importance switch of the specified cell.
	 * <br>
	 * It sets the icon matching the importance of the {@link SwitchesStatus.Status}, using the hover
	 * variant for the hovered cell, and no icon if the status is not active.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Runs first so the padding and colours from the base class are set, then the border set
		// here replaces its padding.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		this.setBorder(BorderFactory.createEmptyBorder(STGuiConst.resizeInt(10.0), STGuiConst.resizeInt(12.0), STGuiConst.resizeInt(10.0), 0));
		SwitchesStatus.Status status = (SwitchesStatus.Status) value;
		// Text is non-empty only to drive the label layout. Inactive cells rely on it too, because
		// they show no icon.
		setText(" \n "); // needed for correct vertical alignment
		setHorizontalAlignment(SwingConstants.CENTER);
		if (status.isActive()) {
			// A null adapter means the plain icons are always used.
			if (mouseAdapter == null || ! mouseAdapter.isCellHovered(row, column)) {
				switch (status.getImportance()) {
					case WEIGHT1:
						setIcon(THREE_STATE_IMAGE_1);
						break;
					case WEIGHT5:
						setIcon(THREE_STATE_IMAGE_2);
						break;
					case MANDATORY:
						setIcon(THREE_STATE_IMAGE_3);
						break;
					// An unmatched importance keeps the icon from the previous render, because the
					// renderer component is reused.
					default:
						break;
				}
			} else {
				switch (status.getImportance()) {
					case WEIGHT1:
						setIcon(THREE_STATE_HOVER_IMAGE_1);
						break;
					case WEIGHT5:
						setIcon(THREE_STATE_HOVER_IMAGE_2);
						break;
					case MANDATORY:
						setIcon(THREE_STATE_HOVER_IMAGE_3);
						break;
					default:
						break;
				}
			}
		} else
			setIcon(null);

		return this;
	}
}
