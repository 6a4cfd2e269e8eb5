/*
 * Opens CHM help files in an external viewer process: hh.exe on Windows, xchm on Unix-like or Mac
 * systems. display launches the process and keeps it in the proc field. displayAtChapter turns a
 * chapter name into a topic path inside the file, delegates to display and returns that field.
 * exitChmViewer destroys the process held in the field. Launch failures are reported with an error
 * dialog and a log entry rather than thrown.
 */
package com.st.microxplorer.ctxdoc.viewers;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.ctxdoc.db.CtxDocAppliHandler;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * CHM viewer. It is used to display CHM file (for instance by using the command:
 * "hh.exe" pChmFileName or "xchm" pChmFileName on windows, linux...)
 */
public class CtxDocViewerChm extends CtxDocViewer {

	private static final Logger LOG = Logger.getLogger( CtxDocViewerChm.class.getName() );
	/**
	 * Most recent viewer process started by display; displayAtChapter returns it and exitChmViewer
	 * destroys it. It stays null until a launch succeeds.
	 */
	private Process proc;
	
	private static final String VIEWER_NAME = "CHM Viewer";

    public CtxDocViewerChm() {
        setViewerName( VIEWER_NAME );
    }

    @Override
    public void display(String pFilePathName) {
        if ( isWindows() ) {
            try {
                // The path is passed as a single argument, so a path containing spaces reaches
                // hh.exe intact.
                String[] runtimeCmd = { "hh.exe", pFilePathName };
                proc = Runtime.getRuntime().exec( runtimeCmd );

            } catch (IOException ex) {
                GuiUtils.showOptionDialog( null,
                	"Can't open: " + pFilePathName,
                	CtxDocViewer.getViewerName(), 
                	JOptionPane.DEFAULT_OPTION, 
                	JOptionPane.ERROR_MESSAGE,
                	CtxDocAppliHandler.getHandler().getAppliInfo().getApplicationIcon() );
                LOG.error( "Can't open chm: " + pFilePathName, ex );
            }
        } else if ( isUnix() || isMac() ) { // Linux or Mac
            try {
                // Open the CHM file with xchm viewer on Unix or Mac OS
                String[] runtimeCmd = { "xchm", pFilePathName };
                proc = Runtime.getRuntime().exec( runtimeCmd );
            } catch (Exception ex) {
                // A failed launch while the file exists is taken to mean xchm is not installed;
                // otherwise the path itself is reported as unopenable.
                File inputFile = new File( pFilePathName );
                if (inputFile.exists()) {
                	GuiUtils.showOptionDialog( null,
                		"Please install xchm viewer!",
                		CtxDocViewer.getViewerName(),
                		JOptionPane.DEFAULT_OPTION,
                    	JOptionPane.ERROR_MESSAGE, 
                    	CtxDocAppliHandler.getHandler().getAppliInfo().getApplicationIcon() );
                } else {
                    GuiUtils.showOptionDialog( null, 
                    	"Can't open: " + pFilePathName + "!", 
                    	CtxDocViewer.getViewerName(),
                    	JOptionPane.DEFAULT_OPTION, 
                    	JOptionPane.ERROR_MESSAGE, 
                    	CtxDocAppliHandler.getHandler().getAppliInfo().getApplicationIcon() );
                }
                LOG.error("Can't open chm: " + pFilePathName, ex);
            }
        }
    }
    
    /**
     * Needs an earlier successful display, since proc is null until a process has been launched.
     */
    public void exitChmViewer() {
    	proc.destroy();
	}

	@Override
    public Process displayAtChapter(String filePathName, String chapter) {
	    String localPath;
	    if ( isWindows() ) {
            // Addresses a topic inside the CHM through the mk:@MSITStore form, e.g. file "f.chm"
            // and chapter "GPIO" give "mk:@MSITStore:f.chm::/group__GPIO.html".
            localPath = "mk:@MSITStore:" + filePathName + "::/group__" + chapter + ".html";
        } else if ( isUnix() || isMac() ) {
            // Linux and Mac ask xchm for the same "group__<chapter>.html" page;
            // e.g. chapter "GPIO" gives "f.chm:/group__GPIO.html".
            localPath = filePathName + ":/group__" + chapter + ".html";
        } else {
            // No chapter form exists for any other system, so after the error the bare file path
            // goes to display, whose branches also launch nothing on such a system.
            GuiUtils.showOptionDialog(null,
                    "Chapter \"" + chapter + "\"not found!",
                    "CHM Viewer",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE,
                    CtxDocAppliHandler.getHandler().getAppliInfo().getApplicationIcon());
            LOG.error( MessageFormat.format(
                    "Chapter: \"{0}\" not found in chm file \"{1}\"!", chapter, filePathName) );
            localPath = filePathName;
        }
        display( localPath );

        // Returns the field that display sets, which is null if no launch has succeeded yet.
        return proc;
    }

	/**
	 * CHM files have no page navigation here: nothing is launched and null is returned.
	 */
	@Override
	public Process displayAtPage(String filePathName, int page) {
		return null;
	}

}
