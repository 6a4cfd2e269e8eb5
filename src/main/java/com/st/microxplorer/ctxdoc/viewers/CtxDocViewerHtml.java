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
        // Local html files
        if ( ! pHtmlPath.startsWith("http") ) {
	        // A path carrying a "#anchor" suffix reaches this branch as part of the file name, so
	        // the anchor is treated as part of the path.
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
        // Link to external website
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
        // The anchor is appended as a URL fragment, e.g. "doc.html" and "intro" give
        // "doc.html#intro"; no process is tracked, so null is returned.
        display( pHtmlPath + "#" + pAnchor );
        return null;
    }

	@Override
	public Process displayAtPage(String filePathName, int page) {
		return null;
	}
	
}
