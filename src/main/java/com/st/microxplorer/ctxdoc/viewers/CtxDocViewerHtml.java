package com.st.microxplorer.ctxdoc.viewers;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.ctxdoc.db.CtxDocAppliHandler;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * HTML viewer. It is used to open html file or link in your web browser.
 */
public class CtxDocViewerHtml extends CtxDocViewer {
    
    private static final Logger LOG = Logger.getLogger( CtxDocViewerHtml.class.getName() );
	
	private static final String VIEWER_NAME = "HTML Viewer";
	
    @Override
    public void display(String pHtmlPath) {
        if ( !Desktop.isDesktopSupported() ) {
            LOG.error("Desktop not supported on this plateform!");
            return;
        }
        Desktop desktop = Desktop.getDesktop();
        // Local html files; a file URI, which can carry an anchor, is browsed like a link below
        if ( ! pHtmlPath.startsWith("http") && ! pHtmlPath.startsWith("file:") ) {
	        // A "#" here is taken as part of the file name.
	        File file = new File( pHtmlPath );
	        try {
	            desktop.open( file );
	        } catch (IOException ex) {
	            // Display Can't open file dialog
	            GuiUtils.showOptionDialog( null,
	            	"Can't open: " + pHtmlPath +"!",
	                VIEWER_NAME,
	                JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE, 
                    CtxDocAppliHandler.getHandler().getAppliInfo().getApplicationIcon() );
	            LOG.error( null, ex );
	        }
        // Link to external website or local file URI
        } else {
        	try {
        	    URI htmlURI = new URI( pHtmlPath );
        		desktop.browse( htmlURI );
        	} catch (IOException | URISyntaxException ex) {
        		//Display Can't open URI dialog
        		GuiUtils.showOptionDialog( null, 
        			"Can't open: " + pHtmlPath +"!",
        			VIEWER_NAME, 
        			JOptionPane.DEFAULT_OPTION, 
                    JOptionPane.ERROR_MESSAGE, 
                    CtxDocAppliHandler.getHandler().getAppliInfo().getApplicationIcon() );
        		LOG.error(null, ex);
        	}
        }    
    }

    @Override
    public Process displayAtChapter(String pHtmlPath, String pAnchor) {
        // The anchor is appended as a URL fragment, a local file being turned into its file URI
        // first, e.g. "/doc/doc.html" and "intro" give "file:/doc/doc.html#intro"; no process is
        // tracked, so null is returned.
        display( ( pHtmlPath.startsWith("http") ? pHtmlPath : new File( pHtmlPath ).toURI().toString() )
                + "#" + pAnchor );
        return null;
    }

	@Override
	public Process displayAtPage(String filePathName, int page) {
		return null;
	}
	
}
