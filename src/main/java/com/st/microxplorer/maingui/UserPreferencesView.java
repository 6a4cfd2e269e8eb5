/*
 * Builds a modal preferences dialog whose tabs come from UserPreferencesMenuTab objects, and
 * passes the dialog's events on to those tabs. Each added tab supplies a panel and three
 * listeners: initialize, commit and cancel. These are kept in three lists in the order the tabs
 * were added. The buttons and window events fire composite listeners that walk the matching list
 * when the event happens. Opening the window runs the initialize listeners. Ok runs the commit
 * listeners and then hides the dialog. Cancel, or closing the window, runs the cancel listeners
 * and then hides it.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.userpreference.UserPreferences;
import com.st.microxplorer.userpreference.UserPreferencesMenuTab;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class UserPreferencesView implements UserPreferences {
    
    private final Frame parentFrame;
    
    private JDialog dialog;
    
    /**
     * Created when the fields are initialized, which is before the constructor calls
     * createSettingDialog, so it can be placed in the dialog's layout there.
     */
    private JTabbedPane tabbedPane = new JTabbedPane();
        
    /**
     * One entry per added tab. An entry can be null, and null entries are skipped when the list is
     * fired.
     */
    private List<ActionListener> initializeListenerList = new ArrayList<>();
    private List<ActionListener> applyListenerList = new ArrayList<>();
    private List<ActionListener> cancelListenerList = new ArrayList<>();
    
    /**
     * The parent frame is kept so that show() can center the dialog over it again each time.
     */
    UserPreferencesView(Frame parentFrame){
        this.parentFrame = parentFrame;
        this.dialog = createSettingDialog(parentFrame);
    }
    
    private JDialog createSettingDialog(Frame parentFrame) {
        final JDialog dialog = new JDialog(parentFrame);
        // Because the dialog is application modal, setVisible(true) in show() does not return
        // until the dialog is hidden.
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setTitle("User Preferences");
        dialog.setMinimumSize(new Dimension(800,300));
        // This first pack runs before any content exists; addToUserPreferencesView packs again
        // after each tab is added.
        dialog.pack();
        dialog.setLocationRelativeTo(parentFrame);

        JPanel eastPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        eastPanel.setLayout(new java.awt.BorderLayout());

        //Create dialog buttons
        JButton okButton = new JButton("Ok");
        // Listeners run in the order they were added, so all commit listeners finish before the
        // next listener hides the dialog.
        okButton.addActionListener(getApplyListener());
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }}
        );
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(getCancelListener());
        JButton applyButton = new JButton("Apply");
        // Apply fires the same commit listeners as Ok, but nothing on it hides the dialog.
        applyButton.addActionListener(getApplyListener());
        
        //Add buttons to panel
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        //Prepare panel design
        eastPanel.add(buttonPanel, java.awt.BorderLayout.EAST);
       
        //Insert tabbedJTab
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new java.awt.BorderLayout());
        containerPanel.add(tabbedPane, java.awt.BorderLayout.CENTER);
        containerPanel.add(eastPanel, java.awt.BorderLayout.PAGE_END);

        // In AWT, windowOpened fires only the first time a window becomes visible, so the
        // initialize listeners run on the first show and not on later ones.
        dialog.addWindowListener(new WindowAdapter(){
            @Override 
            public void windowOpened(WindowEvent e){
                getInitializeListener().actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, ""));
            }
            @Override
            public void windowClosing(WindowEvent e){
                // Closing from the title bar goes through the same path as the Cancel button.
                getCancelListener().actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
        
        dialog.add(containerPanel);
        return dialog;
    }
    
    /**
     * The dialog is centered again on each call, so it follows the parent frame if the frame has
     * moved.
     */
    public void show(){
        dialog.setLocationRelativeTo(this.parentFrame);
        dialog.setVisible(true);
    }
    
    public JDialog getDialog(){
        return dialog;
    }

    
    /**
     * Each call returns a new wrapper. The wrapper reads the list only when fired, so tabs added
     * after the buttons were wired are still included.
     */
    private ActionListener getInitializeListener(){
        return new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                activateAllListener(initializeListenerList, e);
            }
        };
    }
    
    private ActionListener getApplyListener(){
        return new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                activateAllListener(applyListenerList, e);
            }
        };
    }

    private ActionListener getCancelListener(){
        return new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                activateAllListener(cancelListenerList, e);
                // The dialog is hidden only after every cancel listener has run.
                dialog.setVisible(false);
            }
        };
    }
    
    /**
     * Null entries are skipped, so a tab that returned null for one of its listeners is not called
     * for that event.
     */
    private void activateAllListener(List<ActionListener> listeners, ActionEvent e){
        for(ActionListener actionListener : listeners){
            if(actionListener != null){
                actionListener.actionPerformed(e);
            }
        }
    }

    @Override
    public void addToUserPreferencesView(UserPreferencesMenuTab tab) {
        initializeListenerList.add(tab.initializeGui());
        applyListenerList.add(tab.commitChanges());
        cancelListenerList.add(tab.cancelChanges());
        
        // Example with 2 tabs present: index 5 is appended at position 2, index 2 is inserted at
        // the end, and index 1 is inserted before the current second tab. insertTab throws for a
        // negative index.
        if(tab.getTabIndex() > tabbedPane.getTabCount()){
            tabbedPane.addTab(tab.getTitle(), tab.getPanel());
        }else{
            tabbedPane.insertTab(tab.getTitle(), null, tab.getPanel(), null, tab.getTabIndex());
        }
        // Selection goes back to the first tab after every addition.
        tabbedPane.setSelectedIndex(0);
        dialog.pack();
    }
}
