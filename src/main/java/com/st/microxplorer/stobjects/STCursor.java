/*
 * Shows and clears a wait cursor over a window. For JFrame and JApplet it sets the cursor on the
 * glass pane and makes that pane visible, so the cursor shows above the whole content. Each stop
 * method restores the default cursor and hides the pane again, undoing its matching start.
 */
package com.st.microxplorer.stobjects;

import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 *  Methods for manipulation with cursor
 * 
 */
public class STCursor {

	private static final Cursor WCURSOR = Cursor
			.getPredefinedCursor(Cursor.WAIT_CURSOR);
	private static final Cursor DCURSOR = Cursor
			.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	/* JFrame */
	public static void startWaitCursor(JFrame frame) {
		frame.getGlassPane().setCursor(WCURSOR);
		frame.getGlassPane().setVisible(true);
	}

	public static void stopWaitCursor(JFrame frame) {
		frame.getGlassPane().setCursor(DCURSOR);
		frame.getGlassPane().setVisible(false);

	}

	/* Frame */
	public static void startWaitCursor(Frame frame) {
		// A Frame that is not a JFrame gets the cursor set directly on itself; a JFrame passed
		// with the static type Frame still takes the glass-pane path.
		try{
		((JFrame) frame).getGlassPane().setCursor(WCURSOR);
		((JFrame) frame).getGlassPane().setVisible(true);
		} catch(ClassCastException exc){
			frame.setCursor(WCURSOR);
		}
		
	}

	public static void stopWaitCursor(Frame frame) {
		try{
		((JFrame) frame).getGlassPane().setCursor(DCURSOR);
		((JFrame) frame).getGlassPane().setVisible(false);
		} catch(ClassCastException exc){
			frame.setCursor(DCURSOR);
		}

	}

	/* JApplet */
	public static void startWaitCursor(JApplet frame) {
		frame.getGlassPane().setCursor(WCURSOR);
		frame.getGlassPane().setVisible(true);
	}

	public static void stopWaitCursor(JApplet frame) {
		frame.getGlassPane().setCursor(DCURSOR);
		frame.getGlassPane().setVisible(false);

	}

}
