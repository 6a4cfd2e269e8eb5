/*
 * Paints checkbox and radio-button glyphs for a chosen CheckIconType, as a square icon whose side
 * is either fixed or scaled by STGuiConst. The constructors fix the size and the dot inset, then
 * initAll derives the box geometry that every paint reuses. paintIcon draws layered shapes from
 * the outside in: an optional contrast background, the outer line shape, the inner background,
 * then a tick or dot. Some types read the button model's selection at paint time, while others
 * draw a fixed state whatever the model says.
 */
package com.st.microxplorer.stobjects;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

public class STCheckIcon implements Icon {

	/**
	 * Selects the branch taken in paintIcon and never changes after construction.
	 */
	private final STGuiConst.CheckIconType iconType;
	/**
	 * Side length in pixels, returned as both width and height: 14 when fixed, otherwise the
	 * scaled value of 14.
	 */
	private final int iconSize;
	/**
	 * Inset in pixels of the radio dot and of the partial-selection square inside the inner
	 * background: 1 when the size coefficient is below 1, else 2.
	 */
	private final int insideForm;

	// default value for drawing icons
	private final int defaultIconSize = 14;
	private final int thickness = 1;
	private final int x_min = 0;
	private final int y_min = 0;
	/**
	 * The outer line shape starts one pixel in, leaving a one-pixel margin where the contrast
	 * frame can show through.
	 */
	private final int x_ext = 1;
	private final int y_ext = 1;
	/**
	 * The inner background starts one pixel further in than the outer shape, so the line shows as
	 * a one-pixel border.
	 */
	private final int x_int = 2;
	private final int y_int = 2;

	/**
	 * Filled by initAll from iconSize; paintIcon and drawTick rely on both constructors calling it
	 * before any paint.
	 */
	private int x_max;
	private int y_max;
	private int width_ext;
	private int height_ext;
	private int width_int;
	private int height_int;

	// color
	private static final Color CONTRAST_COLOR = STGraphicChart.WhiteBG
			.getColor();

	// CheckBox Enable selected
	private static final Color CB_TICK_PARTIALLY_SELECTED_COLOR = STGraphicChart.LightBlue
			.getColor();
	private static final Color CB_LINE_SELECTED_COLOR = STGraphicChart.LightBlue
			.getColor();
	/**
	 * Selected checkbox line and background share one color, so the box reads as a solid square
	 * under the tick.
	 */
	private static final Color CB_BGND_SELECTED_COLOR = CB_LINE_SELECTED_COLOR;
	private static final Color CB_TICK_SELECTED_COLOR = STGraphicChart.WhiteFG
			.getColor();
	// CheckBox Enable unselected
	private static final Color CB_LINE_UNSELECTED_COLOR = STGraphicChart.BlackTypo
			.getColor();
	private static final Color CB_BGND_UNSELECTED_COLOR = STGraphicChart.WhiteBG
			.getColor();
	// CheckBox Disable selected
	private static final Color CB_LINE_DISABLE_SELECTED_COLOR = STGraphicChart.LightGray
			.getColor();
	private static final Color CB_BGND_DISABLE_SELECTED_COLOR = CB_LINE_DISABLE_SELECTED_COLOR;
	private static final Color CB_TICK_DISABLE_SELECTED_COLOR = STGraphicChart.VeryLightGray95percent
			.getColor();
	// CheckBox Disable unselected
	private static final Color CB_LINE_DISABLE_UNSELECTED_COLOR = STGraphicChart.LightGray
			.getColor();
	private static final Color CB_BGND_DISABLE_UNSELECTED_COLOR = STGraphicChart.VeryLightGray95percent
			.getColor();
	// CheckBox Over selected
	private static final Color CB_LINE_OVER_SELECTED_COLOR = STGraphicChart.LightBlue70percent
			.getColor();
	private static final Color CB_BGND_OVER_SELECTED_COLOR = CB_LINE_OVER_SELECTED_COLOR;
	private static final Color CB_TICK_OVER_SELECTED_COLOR = CB_TICK_SELECTED_COLOR;
	// CheckBox Over unselected
	private static final Color CB_LINE_OVER_UNSELECTED_COLOR = STGraphicChart.LightGray
			.getColor();
	private static final Color CB_BGND_OVER_UNSELECTED_COLOR = STGraphicChart.WhiteBG
			.getColor();

	// RadioButton Enable selected
	private static final Color RB_LINE_SELECTED_COLOR = CB_LINE_SELECTED_COLOR;
	private static final Color RB_BGND_SELECTED_COLOR = CB_TICK_SELECTED_COLOR;
	private static final Color RB_TICK_SELECTED_COLOR = CB_BGND_SELECTED_COLOR;
	// RadioButton Enable unselected
	private static final Color RB_LINE_UNSELECTED_COLOR = CB_LINE_UNSELECTED_COLOR;
	private static final Color RB_BGND_UNSELECTED_COLOR = CB_BGND_UNSELECTED_COLOR;
	// RadioButton Disable selected
	private static final Color RB_LINE_DISABLE_SELECTED_COLOR = CB_LINE_DISABLE_SELECTED_COLOR;

	private static final Color RB_BGND_DISABLE_SELECTED_COLOR = CB_TICK_DISABLE_SELECTED_COLOR;
	private static final Color RB_TICK_DISABLE_SELECTED_COLOR = CB_BGND_DISABLE_SELECTED_COLOR;
	// RadioButton Disable unselected
	private static final Color RB_LINE_DISABLE_UNSELECTED_COLOR = CB_LINE_DISABLE_UNSELECTED_COLOR;
	private static final Color RB_BGND_DISABLE_UNSELECTED_COLOR = CB_BGND_DISABLE_UNSELECTED_COLOR;
	// RadioButton Over selected
	private static final Color RB_LINE_OVER_SELECTED_COLOR = CB_LINE_OVER_SELECTED_COLOR;
	private static final Color RB_BGND_OVER_SELECTED_COLOR = CB_TICK_OVER_SELECTED_COLOR;
	private static final Color RB_TICK_OVER_SELECTED_COLOR = CB_BGND_OVER_SELECTED_COLOR;
	// RadioButton Over unselected
	private static final Color RB_LINE_OVER_UNSELECTED_COLOR = CB_LINE_OVER_UNSELECTED_COLOR;
	private static final Color RB_BGND_OVER_UNSELECTED_COLOR = CB_BGND_OVER_UNSELECTED_COLOR;

	/**
	 * Create an Icon for the CheckBox or RadioButton with size resized if it is
	 * necessary
	 * 
	 * @param iconType
	 *            An Icon type
	 */
	public STCheckIcon(STGuiConst.CheckIconType iconType) {
		this.iconType = iconType;
		this.iconSize = STGuiConst.resizeInt(defaultIconSize);
		this.insideForm = ((STGuiConst.getSizeCoeff() < 1) ? 1 : 2);
		// Must run after iconSize is set, because every shape size is derived from it.
		initAll();
	}

	/**
	 * Create an Icon for the CheckBox or Radiobutton with fix size if it is
	 * necessary
	 * 
	 * @param iconType
	 *            An Icon type
	 * @param fixedSize
	 *            true -> fixed size. False -> size resized
	 */
	public STCheckIcon(STGuiConst.CheckIconType iconType, Boolean fixedSize) {
		this.iconType = iconType;
		// fixedSize is unboxed here, so null throws NullPointerException; true ignores scaling and
		// uses size 14 with inset 2.
		if (fixedSize) {
			this.iconSize = defaultIconSize;
			this.insideForm = 2;
		} else {
			this.iconSize = STGuiConst.resizeInt(defaultIconSize);
			this.insideForm = ((STGuiConst.getSizeCoeff() < 1) ? 1 : 2);
		}
		initAll();
	}

	@Override
	public int getIconHeight() {
		return iconSize;
	}

	@Override
	public int getIconWidth() {
		return iconSize;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Draws on a copy of the graphics context so the antialiasing hint and the translation do
		// not leak to the caller; the copy is disposed at the end.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// After the translation, every shape below uses icon-local coordinates starting at 0.
		g2d.translate(x, y);
		// The cast requires c to be an AbstractButton, else ClassCastException; the model is only
		// consulted by the RADIOBUTTON, CHECKBOX-family and CHECKBOX_PRESSED branches.
		ButtonModel m = ((AbstractButton) c).getModel();

		switch (iconType) {
		// Radio layers: an outer oval in the line color, an inner oval in the background color,
		// then for selected states a dot inset by insideForm. With size 14 and inset 2 the outer
		// oval is 12 by 12 at (1,1), the inner one 10 by 10 at (2,2), and the dot 6 by 6 at (4,4).
		case RADIOBUTTON_SELECTED:

			g2d.setPaint(RB_LINE_SELECTED_COLOR);
			g2d.fillOval(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(RB_BGND_SELECTED_COLOR);
			g2d.fillOval(x_int, y_int, width_int, height_int);
			g2d.setPaint(RB_TICK_SELECTED_COLOR);
			g2d.fillOval(x_int + insideForm, y_int + insideForm, width_int
					- (insideForm * 2), height_int - (insideForm * 2));
			break;

		case RADIOBUTTON_UNSELECTED:

			g2d.setPaint(RB_LINE_UNSELECTED_COLOR);
			g2d.fillOval(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(RB_BGND_UNSELECTED_COLOR);
			g2d.fillOval(x_int, y_int, width_int, height_int);

			break;

		case RADIOBUTTON_DISABLE_SELECTED:

			g2d.setPaint(RB_LINE_DISABLE_SELECTED_COLOR); // line
			g2d.fillOval(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(RB_BGND_DISABLE_SELECTED_COLOR); // bgnd
			g2d.fillOval(x_int, y_int, width_int, height_int);
			g2d.setPaint(RB_TICK_DISABLE_SELECTED_COLOR); // tick
			g2d.fillOval(x_int + insideForm, y_int + insideForm, width_int
					- (insideForm * 2), height_int - (insideForm * 2));
			break;

		case RADIOBUTTON_DISABLE_UNSELECTED:

			g2d.setPaint(RB_LINE_DISABLE_UNSELECTED_COLOR); // line
			g2d.fillOval(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(RB_BGND_DISABLE_UNSELECTED_COLOR); // bgnd
			g2d.fillOval(x_int, y_int, width_int, height_int);

			break;

		case RADIOBUTTON_OVER_SELECTED:

			g2d.setPaint(RB_LINE_OVER_SELECTED_COLOR); // line
			g2d.fillOval(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(RB_BGND_OVER_SELECTED_COLOR); // bgnd
			g2d.fillOval(x_int, y_int, width_int, height_int);
			g2d.setPaint(RB_TICK_OVER_SELECTED_COLOR); // tick
			g2d.fillOval(x_int + insideForm, y_int + insideForm, width_int
					- (insideForm * 2), height_int - (insideForm * 2));
			break;

		case RADIOBUTTON_OVER_UNSELECTED:

			g2d.setPaint(RB_LINE_OVER_UNSELECTED_COLOR); // line
			g2d.fillOval(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(RB_BGND_OVER_UNSELECTED_COLOR); // bgnd
			g2d.fillOval(x_int, y_int, width_int, height_int);

			break;

		// Draws the selected ring and interior whatever the model says, with the dot in the
		// over-selected background color.
		case RADIOBUTTON_PRESSED:

			g2d.setPaint(RB_LINE_SELECTED_COLOR); // line
			g2d.fillOval(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(RB_BGND_SELECTED_COLOR); // bgnd
			g2d.fillOval(x_int, y_int, width_int, height_int);
			g2d.setPaint(RB_BGND_OVER_SELECTED_COLOR); // pressed
			g2d.fillOval(x_int + insideForm, y_int + insideForm, width_int
					- (insideForm * 2), height_int - (insideForm * 2));
			break;

		/*******************************************************************************************/
		/******************* Radio button derived from Check Box ***********************************/
		/*******************************************************************************************/

		case RADIOBUTTON:

			if (m.isSelected()) {
				g2d.setPaint(RB_LINE_SELECTED_COLOR);
				g2d.fillOval(x_ext, y_ext, width_ext, height_ext);
				g2d.setPaint(RB_BGND_SELECTED_COLOR);
				g2d.fillOval(x_int, y_int, width_int, height_int);
				g2d.setPaint(RB_TICK_SELECTED_COLOR);
				g2d.fillOval(x_int + insideForm, y_int + insideForm, width_int
						- (insideForm * 2), height_int - (insideForm * 2));

			} else {
				g2d.setPaint(RB_LINE_UNSELECTED_COLOR);
				g2d.fillOval(x_ext, y_ext, width_ext, height_ext);
				g2d.setPaint(RB_BGND_UNSELECTED_COLOR);
				g2d.fillOval(x_int, y_int, width_int, height_int);
			}
			break;

		// the normal icons of STCheckBoxUI: drawn as the button's state is
		case CHECKBOX_SELECTED:
		case CHECKBOX_UNSELECTED:
		case CHECKBOX:

			// Every checkbox branch reads the background of c's parent, so the button must have a
			// parent when it is painted.
			if (m.isSelected()) {
				// parent background matches the box line: draw a contrast frame
				if (c.getParent().getBackground().equals(CB_LINE_SELECTED_COLOR)) {
					g2d.setPaint(CONTRAST_COLOR);
					// Fills the whole icon area from (0,0) with the contrast color; the box drawn
					// next starts one pixel in, leaving a one-pixel contrast margin around it.
					g2d.fillRect(x_min, y_min, x_max, y_max);
				}
				// in other cases
				g2d.setPaint(CB_LINE_SELECTED_COLOR);
				g2d.fillRect(x_ext, y_ext, width_ext, height_ext);
				g2d.setPaint(CB_BGND_SELECTED_COLOR);
				g2d.fillRect(x_int, y_int, width_int, height_int);
				// drawTick strokes with the current paint, so the tick color has to be set just
				// before the call.
				g2d.setPaint(CB_TICK_SELECTED_COLOR);

				drawTick(g2d);

			} else {
				if (c.getParent().getBackground()
						.equals(CB_LINE_UNSELECTED_COLOR)) {
					g2d.setPaint(CONTRAST_COLOR);
					g2d.fillRect(x_min, y_min, x_max, y_max);
				}
				// in other cases
				g2d.setPaint(CB_LINE_UNSELECTED_COLOR);
				g2d.fillRect(x_ext, y_ext, width_ext, height_ext);
				g2d.setPaint(CB_BGND_UNSELECTED_COLOR);
				g2d.fillRect(x_int, y_int, width_int, height_int);
			}
			break;

		/*** disabled CBs ***/
		case CHECKBOX_DISABLE_SELECTED:

			if (c.getParent().getBackground()
					.equals(CB_LINE_DISABLE_SELECTED_COLOR)) {
				g2d.setPaint(CONTRAST_COLOR);
				g2d.fillRect(x_min, y_min, x_max, y_max);

			}

			g2d.setPaint(CB_LINE_DISABLE_SELECTED_COLOR); // line
			g2d.fillRect(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(CB_BGND_DISABLE_SELECTED_COLOR); // bgnd
			g2d.fillRect(x_int, y_int, width_int, height_int);

			g2d.setPaint(CB_TICK_DISABLE_SELECTED_COLOR);

			drawTick(g2d);

			break;

		case CHECKBOX_DISABLE_UNSELECTED:

			if (c.getParent().getBackground()
					.equals(CB_LINE_DISABLE_UNSELECTED_COLOR)) {
				g2d.setPaint(CONTRAST_COLOR);
				g2d.fillRect(x_min, y_min, x_max, y_max);
			}
			// in other case

			g2d.setPaint(CB_LINE_DISABLE_UNSELECTED_COLOR); // line
			g2d.fillRect(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(CB_BGND_DISABLE_UNSELECTED_COLOR); // bgnd
			g2d.fillRect(x_int, y_int, width_int, height_int);
				
			break;

		/*** CB over ***/
		case CHECKBOX_OVER_SELECTED:

			if (c.getParent().getBackground()
					.equals(CB_LINE_OVER_SELECTED_COLOR)) {
				g2d.setPaint(CONTRAST_COLOR);
				g2d.fillRect(x_min, y_min, x_max, y_max);
			}

			g2d.setPaint(CB_LINE_OVER_SELECTED_COLOR); // line
			g2d.fillRect(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(CB_BGND_OVER_SELECTED_COLOR); // bgnd
			g2d.fillRect(x_int, y_int, width_int, height_int);

			g2d.setPaint(CB_TICK_OVER_SELECTED_COLOR);

			drawTick(g2d);

			break;

		case CHECKBOX_OVER_UNSELECTED:

			if (c.getParent().getBackground()
					.equals(CB_LINE_OVER_UNSELECTED_COLOR)) {
				g2d.setPaint(CONTRAST_COLOR);
				g2d.fillRect(x_min, y_min, x_max, y_max);
			}
			// in other cases
			g2d.setPaint(CB_LINE_OVER_UNSELECTED_COLOR); // line
			g2d.fillRect(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(CB_BGND_OVER_UNSELECTED_COLOR); // bgnd
			g2d.fillRect(x_int, y_int, width_int, height_int);

			break;

		/*** CB pressed ***/
		case CHECKBOX_PRESSED:

			// The contrast test uses the selected line color because the pressed box always draws
			// that line, whatever the selection.
			if (c.getParent().getBackground().equals(CB_LINE_SELECTED_COLOR)) {
				g2d.setPaint(CONTRAST_COLOR);
				g2d.fillRect(x_min, y_min, x_max, y_max);
			}

			g2d.setPaint(CB_LINE_SELECTED_COLOR); // line
			g2d.fillRect(x_ext, y_ext, width_ext, height_ext);

			if (m.isSelected()) { // for checked
				// The pressed interior uses the over colors: the over-selected background plus a
				// tick when checked, the over-unselected background when not.
				g2d.setPaint(CB_BGND_OVER_SELECTED_COLOR); // bgnd
				g2d.fillRect(x_int, y_int, width_int, height_int);

				g2d.setPaint(CB_TICK_SELECTED_COLOR);

				drawTick(g2d);

			} else { // for unchecked
				g2d.setPaint(CB_BGND_OVER_UNSELECTED_COLOR); // bgnd
				g2d.fillRect(x_int, y_int, width_int, height_int);
			}

			break;

		// Draws the unselected box, then fills a square inset by insideForm in the partial color;
		// with size 14 and inset 2 that square is 6 by 6 at (4,4).
		case CHECKBOX_PARTIALLY_SELECTED:

			if (c.getParent().getBackground()
					.equals(CB_LINE_UNSELECTED_COLOR)) {
				g2d.setPaint(CONTRAST_COLOR);
				g2d.fillRect(x_min, y_min, x_max, y_max);
			}
			// in other cases
			g2d.setPaint(CB_LINE_UNSELECTED_COLOR);
			g2d.fillRect(x_ext, y_ext, width_ext, height_ext);
			g2d.setPaint(CB_BGND_UNSELECTED_COLOR);
			g2d.fillRect(x_int, y_int, width_int, height_int);

			g2d.setPaint(CB_TICK_PARTIALLY_SELECTED_COLOR);
			g2d.fillRect(x_int + insideForm, y_int + insideForm, width_int
					- (insideForm * 2), height_int - (insideForm * 2));

			break;

		// Any other type draws nothing.
		default:
			break;
		}

		g2d.dispose();
	}

	/**
	 * The outer shape is two pixels smaller than the icon and the interior two pixels smaller
	 * again; size 14 gives 12 and 10.
	 */
	private void initAll() {
		x_max = iconSize;
		y_max = iconSize;
		width_ext = x_max - 2;
		height_ext = y_max - 2;
		width_int = width_ext - 2;
		height_int = height_ext - 2;
	}

	/**
	 * Draws a two-segment check mark in the paint set by the caller. For x_max = y_max = 14 the
	 * vertex is at (6,10), the left stroke starts at (3,7) and the right stroke ends at (10,4).
	 * The loop repeats both strokes resizeInt(2) times, raising the vertex one pixel on each pass
	 * so the tick thickens with scaling.
	 */
	private void drawTick(Graphics2D g2d) {

		int xtick = (x_max / 2) - 1;
		int ytick = (y_max - 1) - 3;

		for (int i = 0; i < STGuiConst.resizeInt(2); i++) {
			g2d.drawLine(x_min + 3, ((y_max / 2)), xtick, (ytick - i));
			g2d.drawLine((xtick), (ytick - i), x_max - 1 - 3, x_min + 3 + 1);
		}
	};

};
