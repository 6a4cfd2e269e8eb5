/*
 * The panel starts with a File and a Help tool bar, and plugins append theirs after them or at a
 * chosen index. reset removes every tool bar, plugin ones included, and creates new File and Help
 * instances, so tool bars obtained earlier from getStandardToolBar are no longer the ones shown.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.plugin.IPluginToolBar;

import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Tool bar area of the main panel: the standard File and Help tool bars, then the tool bars the
 * plugins add.
 */
public class ToolBars extends JPanel implements IPluginToolBar {

	private static final long serialVersionUID = 1L;

	private JToolBar fileToolBar;
	private JToolBar helpToolBar;

	public ToolBars(IMainframe frame) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setStandardToolBars();
	}

	private void setStandardToolBars() {
		fileToolBar = new JToolBar("File");
		fileToolBar.setFloatable(false);
		helpToolBar = new JToolBar("Help");
		helpToolBar.setFloatable(false);
		add(fileToolBar);
		add(helpToolBar);
	}

	@Override
	public void reset() {
		removeAll();
		setStandardToolBars();
		revalidate();
		repaint();
	}

	@Override
	public void addCustomToolBar(JToolBar argToolbarToAdd) {
		add(argToolbarToAdd);
		revalidate();
	}

	@Override
	public void addCustomToolBar(JToolBar argToolbarToAdd, int argToolbarPosition) {
		// A position at or beyond the current component count appends at the end instead of
		// inserting.
		if (argToolbarPosition < getComponentCount()) {
			add(argToolbarToAdd, argToolbarPosition);
		} else {
			add(argToolbarToAdd);
		}
		revalidate();
	}

	@Override
	public JToolBar getStandardToolBar(standardTB argStandToolBar) {
		switch (argStandToolBar) {
		case FILE_TB:
			return fileToolBar;
		case HELP_TB:
			return helpToolBar;
		}
		return null;
	}
}
