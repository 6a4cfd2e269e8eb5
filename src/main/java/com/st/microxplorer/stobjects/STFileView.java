package com.st.microxplorer.stobjects;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * A FileView to set the icon of a file.
 * 
 */
public class STFileView extends FileView{

	@Override
	public Icon getIcon(File f) {
		// Uses the platform's native icon for each file in a file chooser, rather than the
		// look-and-feel default.
		return FileSystemView.getFileSystemView().getSystemIcon(f);
	}
}
