/*
 * Keeps a two-thumb range in the slider's standard bounded range model: the lower bound is the
 * model value and the upper bound is value plus extent. setValue and setUpperValue clamp each
 * thumb so that the lower value never passes the upper one and the upper value never passes the
 * maximum. Both setters pass the current adjusting flag to the model. The nested UI computes a
 * second thumb rectangle next to the base thumb, fills the track between the two thumb centres,
 * and sends each mouse press to whichever thumb is nearer. It holds the adjusting flag on until
 * the mouse is released.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.microxplorer.customgui.IconsList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Horizontal slider with two thumbs: the lower value is the slider value, the upper value is value + extent.
 */
public class RangeSlider extends JSlider {

	private static final long serialVersionUID = -4393924928532476018L;

	public RangeSlider(int min, int max, int value) {
		super(min, max, value);
		// The super constructor leaves the extent at 0, so the extent is widened here to put the
		// upper thumb at the maximum. With min 0, max 100 and value 20, the extent is 80 and the
		// upper value is 100.
		getModel().setRangeProperties(value, max - value, min, max, false);
	}

	@Override
	public void updateUI() {
		setUI(new RangeSliderUI(this));
		updateLabelUIs();
	}

	/**
	 * Moves the lower thumb, keeping the upper one in place.
	 */
	@Override
	public void setValue(int value) {
		int oldValue = getModel().getValue();
		int oldExtent = getModel().getExtent();
		// Clamps the new lower value to [minimum, current upper]. With value 10 and extent 50
		// (upper 60), setValue(70) gives 60, and setValue(-5) with minimum 0 gives 0.
		int newValue = Math.min(Math.max(getMinimum(), value), oldValue + oldExtent);
		// The extent is recomputed so that value plus extent, the upper thumb, stays where it was.
		getModel().setRangeProperties(newValue, oldExtent + oldValue - newValue, getMinimum(), getMaximum(),
				getValueIsAdjusting());
	}

	public int getUpperValue() {
		return getModel().getValue() + getModel().getExtent();
	}

	/**
	 * Moves the upper thumb, kept between the lower value and the maximum.
	 */
	public void setUpperValue(int value) {
		int lower = getModel().getValue();
		// Clamps the extent to [0, maximum - lower]. With lower 20 and maximum 100,
		// setUpperValue(150) gives extent 80 (upper 100), and setUpperValue(10) gives extent 0
		// (upper 20).
		int newExtent = Math.min(Math.max(0, value - lower), getMaximum() - lower);
		getModel().setRangeProperties(lower, newExtent, getMinimum(), getMaximum(), getValueIsAdjusting());
	}

	/**
	 * Paints the selected range between the two thumbs and lets each thumb be dragged.
	 */
	private static class RangeSliderUI extends BasicSliderUI {

		/**
		 * Same size as thumbRect. It is recomputed each time the base UI recomputes the thumb size
		 * or location.
		 */
		private final Rectangle upperThumbRect = new Rectangle();
		/**
		 * Set in mousePressed, where exactly one of the two flags becomes true; both are cleared
		 * on release.
		 */
		private boolean upperDragging = false;
		private boolean lowerDragging = false;

		RangeSliderUI(JSlider slider) {
			super(slider);
		}

		private Icon thumbIcon() {
			return (slider.isEnabled() ? IconsList.SliderThumb : IconsList.SliderThumbDisabled).getIcon(14, 14);
		}

		@Override
		protected java.awt.Dimension getThumbSize() {
			return new java.awt.Dimension(14, 14);
		}

		@Override
		protected void calculateThumbLocation() {
			super.calculateThumbLocation();
			upperThumbRect.setSize(thumbRect.width, thumbRect.height);
			// Centres the upper thumb on the pixel of the upper value, on the same row as the
			// lower thumb.
			int x = xPositionForValue(((RangeSlider) slider).getUpperValue()) - thumbRect.width / 2;
			upperThumbRect.setLocation(x, thumbRect.y);
		}

		@Override
		protected void calculateThumbSize() {
			super.calculateThumbSize();
			upperThumbRect.setSize(thumbRect.width, thumbRect.height);
		}

		@Override
		protected TrackListener createTrackListener(JSlider slider) {
			return new RangeTrackListener();
		}

		@Override
		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			Rectangle clip = g.getClipBounds();
			// Drawn after the base paint, so the upper thumb sits over the track; skipped when the
			// clip does not reach it.
			if (clip == null || clip.intersects(upperThumbRect)) {
				thumbIcon().paintIcon(c, g, upperThumbRect.x, upperThumbRect.y);
			}
		}

		@Override
		public void paintTrack(Graphics g) {
			super.paintTrack(g);
			int cy = trackRect.y + trackRect.height / 2;
			int left = thumbRect.x + thumbRect.width / 2;
			int right = upperThumbRect.x + upperThumbRect.width / 2;
			g.setColor(slider.isEnabled() ? new Color(0x03234B) : Color.LIGHT_GRAY);
			// A 3-pixel bar joins the two thumb centres; Math.max keeps the width at 0 if the
			// centres ever cross.
			g.fillRect(left, cy - 1, Math.max(0, right - left), 3);
		}

		@Override
		public void paintThumb(Graphics g) {
			thumbIcon().paintIcon(slider, g, thumbRect.x, thumbRect.y);
		}

		@Override
		public void scrollByBlock(int direction) {
			// Block steps are reduced to single unit steps.
			scrollByUnit(direction);
		}

		private class RangeTrackListener extends TrackListener {

			@Override
			public void mousePressed(MouseEvent e) {
				if (!slider.isEnabled()) {
					return;
				}
				currentMouseX = e.getX();
				currentMouseY = e.getY();
				// The thumb nearer to the click is the one that moves
				upperDragging = upperThumbRect.contains(currentMouseX, currentMouseY)
						|| (!thumbRect.contains(currentMouseX, currentMouseY)
								&& Math.abs(currentMouseX - upperThumbRect.getCenterX()) < Math.abs(currentMouseX - thumbRect.getCenterX()));
				// Equal distances go to the lower thumb.
				lowerDragging = !upperDragging;
				slider.setValueIsAdjusting(true);
				// The press itself already moves the chosen thumb to the click.
				moveTo(currentMouseX);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				// Ignores drags that no enabled press started.
				if (!slider.isEnabled() || !(upperDragging || lowerDragging)) {
					return;
				}
				currentMouseX = e.getX();
				moveTo(currentMouseX);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				upperDragging = false;
				lowerDragging = false;
				slider.setValueIsAdjusting(false);
				slider.repaint();
			}

			private void moveTo(int x) {
				int value = valueForXPosition(x);
				RangeSlider range = (RangeSlider) slider;
				if (upperDragging) {
					range.setUpperValue(value);
				} else {
					range.setValue(value);
				}
				slider.repaint();
			}

			@Override
			public boolean shouldScroll(int direction) {
				// Turns off the base listener's track-click scrolling, since the press has already
				// moved a thumb.
				return false;
			}
		}
	}
}
