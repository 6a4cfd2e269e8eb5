package com.st.microxplorer.maingui;

import java.awt.Frame;

import javax.swing.JDialog;

/* Public interface IMainframe */
public interface IMainframe {

    /**
     * update MicroXplorer caption according to current MCU
    */
    public void UpdateCaption();

    /**
     * center a dialog
    @param dialog the dialog to center.
    */
    public void centerDialog(JDialog dialog);

    /**
     * return a pointer on current mainpanel
    @return the mainpanel.
    */
    public MainPanel getMainPanel();

    /**
     * ask mainframe to prepare to exit (i.e., exit the thread, remove the
     * singleton, etc.)
     */
    public void prepareForExit();

    /**
     * required if maFrame.pack() is called by an outside class
     */
    public void callpack();
    
    public Frame getRootFrame();
    
    /**
     * MenuBar is not imported from java.awt, so it resolves to the MenuBar class of this package.
     */
    public MenuBar getMxpMenuBar();
}
