/*
 * Builds a small dialog with two labels and three buttons, all driven by one shared
 * RefreshDataAndDocsAction and told apart by their action commands "OK", "REFRESH" and "DOWNLOAD".
 * The constructor first runs the form builder, then gives each button the shared action, and
 * finally restores the button's command, text and tooltip. The dialog listens to the shared
 * action's property changes. A static accessor caches the first instance, and later calls return
 * that same dialog.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcufinder.db.McuFinderConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class RefreshDataDialog extends JDialog
								implements 
									PropertyChangeListener,
									McuFinderConstants {

	/**
	 * Set on the first getUpdateDialogManager call and never cleared, so the parent and modal flag
	 * of later calls are ignored.
	 */
	private static RefreshDataDialog updateDialog = null;
	/**
	 * Holds listeners with this dialog as the event source, separate from the listeners that the
	 * inherited Component.addPropertyChangeListener manages.
	 */
	private final PropertyChangeSupport boundSupport = new PropertyChangeSupport(this);
	
	public void addMyPropertyChangeListener(PropertyChangeListener l) {
		boundSupport.addPropertyChangeListener(l);
	}
	
	public RefreshDataDialog(Frame parent, boolean modal) {

		super(parent, modal);
		// Sizes here and in the layout all pass through STGuiConst.resizeInt rather than being
		// used as raw pixels.
		setMinimumSize(new Dimension(STGuiConst.resizeInt(400.0),STGuiConst.resizeInt(240.0)));
		
		// getTitle runs before initComponents sets "Data Refresh", so the action gets the title
		// left by the superclass constructor.
		final RefreshDataAndDocsAction refreshAction= new RefreshDataAndDocsAction(getTitle());
		// Property changes from the shared action reach this dialog's propertyChange method.
		refreshAction.addPropertyChangeListener(this);
		//Initialize the GUI
		initComponents();
		customInitComponents();
	
		// setAction copies the action's own properties onto the button, replacing its command,
		// text and tooltip, so those are set after each setAction call or the action's values
		// would win. This also replaces the "Close" text set in initComponents with "OK".
		okButton.setAction(refreshAction);
		okButton.setActionCommand("OK");
		okButton.setText("OK");
		forceDataRefreshButton.setAction(refreshAction);
		forceDataRefreshButton.setActionCommand("REFRESH");
		forceDataRefreshButton.setText("REFRESH");
		forceDataRefreshButton.setToolTipText("Download new MCUs and Boards descriptions and tech. Docs list");
		forceDocsDownloadButton.setAction(refreshAction);
		forceDocsDownloadButton.setActionCommand("DOWNLOAD");
		forceDocsDownloadButton.setToolTipText("Download all the technical documents in one shot");
		forceDocsDownloadButton.setText("DOWNLOAD");
	}
	
	/**
	 * Lazily creates the single dialog; after the first call the arguments have no effect.
	 */
	public static RefreshDataDialog getUpdateDialogManager(Frame parent, boolean modal) throws DbException{				
		if (updateDialog==null){
			updateDialog=new RefreshDataDialog(parent,modal);
		}
		return updateDialog;
	}
	
	private void customInitComponents() {
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
      // Builds the form: it creates the components, wires their listeners, lays out the panel,
      // then sizes and centres the dialog.
      refreshPanel = new JPanel();
      okButton = new JButton();
      forceDataRefreshButton = new JButton();
      jLabel1 = new JLabel();
      forceDocsDownloadButton = new JButton();
      jLabel2 = new JLabel();

      // Closing disposes the window, but updateDialog still references it, so the accessor returns
      // the same disposed dialog afterwards.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Data Refresh");
      setName("refreshDialog");
      refreshPanel.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
      refreshPanel.setName("refreshPanel");
      refreshPanel.setPreferredSize(new Dimension(STGuiConst.resizeInt(360.0),STGuiConst.resizeInt(200.0)));
      refreshPanel.setRequestFocusEnabled(false);
      okButton.setText("Close");
      // Listeners added here are kept when setAction is called later, so pressing this button both
      // runs the shared action and disposes the dialog.
      okButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  okButtonActionPerformed(evt);
               }
            });

      forceDataRefreshButton.setText("REFRESH");
      forceDataRefreshButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  forceDataRefreshButtonActionPerformed(evt);
               }
            });

      jLabel1.setText("MCUs & Boards Data Refresh");

      forceDocsDownloadButton.setText("DOWNLOAD");
      forceDocsDownloadButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  forceDocsDownloadButtonActionPerformed(evt);
               }
            });

      jLabel2.setText("Download all Documents");

      GroupLayout refreshPanelLayout = new GroupLayout(refreshPanel);
      refreshPanel.setLayout(refreshPanelLayout);
      // Labels sit in a left column and the two action buttons in a right column. That column is a
      // non-resizable parallel group and both buttons have an unbounded maximum, so they stretch
      // to the same width, at least 118 scaled. The leading zero-minimum gap pushes okButton to
      // the right edge.
      refreshPanelLayout.setHorizontalGroup(
         refreshPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(GroupLayout.Alignment.TRAILING, refreshPanelLayout.createSequentialGroup()
            .addGroup(refreshPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(refreshPanelLayout.createSequentialGroup()
               .addGap(0, 0, Short.MAX_VALUE)
               .addComponent(okButton))
            .addGroup(refreshPanelLayout.createSequentialGroup()
               .addGroup(refreshPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(refreshPanelLayout.createSequentialGroup()
                  .addGap(STGuiConst.resizeInt(13.0), STGuiConst.resizeInt(13.0), STGuiConst.resizeInt(13.0))
                  .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, STGuiConst.resizeInt(195.0), Short.MAX_VALUE))
               .addGroup(refreshPanelLayout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
               .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
               .addGroup(refreshPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
               .addComponent(forceDocsDownloadButton, GroupLayout.DEFAULT_SIZE, STGuiConst.resizeInt(118.0), Short.MAX_VALUE)
               .addComponent(forceDataRefreshButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
            .addContainerGap())
      );
      // Each label is baseline-aligned with its button, with fixed gaps of 35 and 27 scaled units
      // above the rows. The stretchable gap before okButton takes up extra height, so okButton
      // stays at the bottom.
      refreshPanelLayout.setVerticalGroup(
         refreshPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(GroupLayout.Alignment.TRAILING, refreshPanelLayout.createSequentialGroup()
            .addGap(STGuiConst.resizeInt(35.0), STGuiConst.resizeInt(35.0), STGuiConst.resizeInt(35.0))
            .addGroup(refreshPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(forceDataRefreshButton)
            .addComponent(jLabel1))
            .addGap(STGuiConst.resizeInt(27.0), STGuiConst.resizeInt(27.0), STGuiConst.resizeInt(27.0))
            .addGroup(refreshPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(forceDocsDownloadButton)
            .addComponent(jLabel2))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, STGuiConst.resizeInt(26.0), Short.MAX_VALUE)
            .addComponent(okButton)
            .addContainerGap())
      );
      getContentPane().add(refreshPanel, BorderLayout.CENTER);

      pack();
      // A null argument centres the dialog on the screen rather than on the parent frame.
      setLocationRelativeTo(null);
   }//GEN-END:initComponents

	private void forceDataRefreshButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_forceDataRefreshButtonActionPerformed
	}//GEN-LAST:event_forceDataRefreshButtonActionPerformed

	private void forceDocsDownloadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_forceDocsDownloadButtonActionPerformed
	}//GEN-LAST:event_forceDocsDownloadButtonActionPerformed

	private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
		dispose();
	}  

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof RefreshDataAndDocsAction) {
		}
	}	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
   private JButton forceDataRefreshButton;
   private JButton forceDocsDownloadButton;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JButton okButton;
   private JPanel refreshPanel;
   // End of variables declaration//GEN-END:variables

}
