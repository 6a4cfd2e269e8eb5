/*
 * Shows a text file in a new read-only Swing window. An editor pane loads the file from its file
 * URL, sits in a scroll pane and gets a 500 by 500 preferred size, after which the frame is packed
 * and shown. A load failure produces an error dialog and a log entry, but the window still opens.
 * Neither chapter nor page navigation is offered.
 */
package com.st.microxplorer.ctxdoc.viewers;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.ctxdoc.db.CtxDocAppliHandler;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Text viewer. It opens a text file with JFrame containing a JEditorPane.
 */
public class CtxDocViewerText extends CtxDocViewer {

	private static final Logger LOG = Logger.getLogger( CtxDocViewerText.class.getName() );

	private static final String VIEWER_NAME = "Text viewer";

	// Default editor height for displaying the text file
	private static final int DEFAULT_HEIGHT = 500;
	// Default editor width for displaying the text file
	private static final int DEFAULT_WIDTH = 500;
	
	@Override
	public void display(String pFilenamePath) {

		// Each call builds a separate window; nothing here keeps or closes earlier ones.
		JFrame frame = new JFrame();

		JEditorPane viewerEditorPane = new JEditorPane();

		STScrollPane scrollPane = new STScrollPane(viewerEditorPane);

		viewerEditorPane.setEditable(false);
		viewerEditorPane.setContentType("text");

        try {
        	// Read the text file
        	viewerEditorPane.setPage( new File( pFilenamePath ).toURI().toURL() );
        } catch ( IOException ex ) {
            String cantOpenFile = "Can't open: " + pFilenamePath;
            GuiUtils.showOptionDialog( null, 
            	cantOpenFile,
            	VIEWER_NAME,
            	JOptionPane.DEFAULT_OPTION, 
            	JOptionPane.ERROR_MESSAGE, 
            	CtxDocAppliHandler.getHandler().getAppliInfo().getApplicationIcon() );
            LOG.error( cantOpenFile, ex );
        }

        // The size is set on the editor pane itself, so pack fits the frame around that view.
        viewerEditorPane.setPreferredSize( new Dimension ( DEFAULT_WIDTH, DEFAULT_HEIGHT ) );
        
        frame.getContentPane().add(scrollPane,BorderLayout.CENTER);
        frame.pack();
        frame.setVisible(true);
	}

	/**
	 * Not implemented
	 */
	@Override
	public Process displayAtChapter(String pPath, String pChapter) {
		// Unlike displayAtPage, which returns null, this throws, so callers must not ask this
		// viewer for a chapter.
		throw new UnsupportedOperationException("Not supported.");
	}
	
	@Override
	public Process displayAtPage(String filePathName, int page) {
		// not supported
		return null;
	}
	
}
