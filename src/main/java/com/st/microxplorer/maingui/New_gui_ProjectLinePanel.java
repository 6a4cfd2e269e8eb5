/*
 * Builds one row of the recent-projects list and handles clicks on its labels. A row is one of
 * four kinds: a bold title; a path ending in .ioc, shown as the file name with a tooltip, an
 * optional date line and a mouse listener; a plain bold label; or, when text is null, a tall blank
 * filler. An optional icon can sit on the right. Clicks are dispatched on the label's name. A name
 * ending in ".ioc" asks the plugin to open that file (task 2). If that task returns 0, the path is
 * removed from the shared list, the list is saved through task 16, and a refresh event is posted.
 * Any other name requests task 3.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.util.FileProperty;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class New_gui_ProjectLinePanel extends JPanel  implements MouseListener,MxSystemChangeEvents {

	private MainPanel m_mainPanel;
	
	/**
	 * This holds the caller's list object itself, not a copy, so any removal made here is visible
	 * to every holder of that list.
	 */
	private ArrayList  s_fileList;
	
	/**
	 * @param mainPanel
	 * @param width
	 * @param istitle         : the flag assigned to TRUE conducts to generate a title lines with only a "NULL" button
	 * @param text            : the text to display as a title or label, Using a NULL text means there is a specific
	 *                            panel inserted in the middle line
	 * @param button          : the icon file name of the button, Using it as NULL means there is no button
	 *                            inserted on the right side
	 * @param sep             : this flag assigned to true adds a separator line at the top
	 * @param fileList        : the list of recent project files
	 */
	New_gui_ProjectLinePanel( MainPanel mainPanel,
			                   int width,
			                   boolean istitle,
			                   String text,
			                   String button,
			                   boolean sep,
			                   ArrayList fileList) {
		
		int h_esp = (int) (0.07 * width);
		
		this.m_mainPanel = mainPanel;
		s_fileList = fileList;

		setLayout(new BorderLayout());
		setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
		
		if (sep==true) {
			JSeparator SepLine = new JSeparator(JSeparator.HORIZONTAL) ;
			SepLine.setForeground(STGraphicChart.WhiteFG.getColor());
			add(SepLine,BorderLayout.NORTH);

		}	
		if(text != null) {
		
			if (istitle == true) {
				JLabel   LabelLine = new JLabel(text);
				LabelLine.setFont(STFonts.getFONT_LARGE_BOLD());
				LabelLine.setForeground(STGraphicChart.DarkBlue.getColor());
				add(LabelLine,BorderLayout.NORTH);
				
			}
			else {
				// Only the last path element is shown; the full path stays in the tooltip and in
				// the label name.
				File f = new File (text);
				String      nameProject = f.getName();
				FileProperty fileProperty = new FileProperty(text);
				JLabel   LabelLine = new JLabel();
				LabelLine.setForeground(STGraphicChart.DarkBlue.getColor());
				
				// The extension check is done on the lowercased name, so "A.IOC" is also treated
				// as a project file.
				if( (nameProject.toLowerCase()).endsWith(".ioc")){
					String fileDate = fileProperty.getFormatedDate();
					LabelLine.setText(nameProject);
					LabelLine.setFont(STFonts.getFONT_LARGE_REGULAR());
					LabelLine.setToolTipText(text);
					// The label name stores the full path. mouseClicked and
					// jButtonLoadConfigurationActionPerformed read it back to choose the action
					// and the file to open.
					LabelLine.setName(text);
					LabelLine.addMouseListener(this);
					add(LabelLine,BorderLayout.CENTER);
					// The date label is added at SOUTH, below the project name in CENTER.
					if(fileDate !=""){
					JLabel LabelDateLine =new JLabel("Last modified date : " + fileDate);
					LabelDateLine.setFont(STFonts.getFONT_SMALL_ITALIC());
					LabelDateLine.setForeground(STGraphicChart.DarkBlue.getColor());
					add(LabelDateLine,BorderLayout.SOUTH);
					}

				}
				else {
					LabelLine.setText(text);
					LabelLine.setFont(STFonts.getFONT_MEDIUM_BOLD());
					add(LabelLine,BorderLayout.CENTER);	
				}
			}
		}
		else {
			    // center
				JLabel  panel = new JLabel("<html><br><br><br><br><br><br><br><br><br><br><br></html>");    
				panel.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
				add(panel,BorderLayout.CENTER);
		}
		if (button != null) {
			JLabel ImageOpen;
		    // Only "ChoiceAndLoadConfig.png" gets the directory icon; any other value falls back
		    // to the product icon.
		    if (button.equals("ChoiceAndLoadConfig.png")){
		        ImageOpen = new JLabel(IconsList.DirectoryBig.getIcon(STGuiConst.resizeIntMax(32.)));
		    }
		    else if (button.equals("LoadConfig.png")){
		        ImageOpen = new JLabel(IconsList.ProductIcon.getIcon(STGuiConst.resizeIntMax(32.)));
		    }
		    else {
		    	ImageOpen = new JLabel(IconsList.ProductIcon.getIcon(STGuiConst.resizeIntMax(32.)));	
		    }
		    ImageOpen.setBackground(STGraphicChart.LightBlueForGenericBoxes.getColor());
			
		    // The icon label takes the row text as its name, so a click on the icon is dispatched
		    // exactly like a click on the name label.
		    ImageOpen.setName(text);
		    ImageOpen.setBorder(BorderFactory.createEmptyBorder((STGuiConst.resizeInt(5.)),0, 0,(STGuiConst.resizeInt(10.))));
		    
		    ImageOpen.addMouseListener(this); 
		    
		    add(ImageOpen,BorderLayout.EAST);
		    
		}
	}
	
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// The cast to JLabel holds because this class registers itself as a mouse listener only on
		// JLabel instances.
		JLabel  lbl =(JLabel)e.getSource();                                        
		// The wait cursor stays in place during the synchronous plugin call and is reset when the
		// call returns.
		if(isnameProject(lbl.getName())){
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			jButtonLoadConfigurationActionPerformed(e);
			this.setCursor(Cursor.getDefaultCursor());
		}
		else{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			jButtonChoiceAndLoadConfigurationActionPerformed( e);
			this.setCursor(Cursor.getDefaultCursor());
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// The hand cursor shows that the label is clickable; mouseExited restores the default
		// cursor.
		if (e.getSource()instanceof JLabel) this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		else this.setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		this.setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

    /**
     * Compares the last four characters case-sensitively, so "a.ioc" returns true and "a.IOC"
     * returns false. A name shorter than four characters makes substring throw.
     */
    private boolean isnameProject (String s) {
		int     n = 4;
		int     length = s.length();
		String  ext = s.substring(length-n, length);
		boolean ret;
				
		if (ext.equals(".ioc")){
			ret = true;
		}
		else ret = false;
			
		return ret;
    }
	
	
	
	private void jButtonChoiceAndLoadConfigurationActionPerformed( MouseEvent e) {
		if (m_mainPanel.getFileManagerPlugin()!= null){
		m_mainPanel.getFileManagerPlugin().getSpecificTask(3,null);
		}
	}
	
	private void jButtonLoadConfigurationActionPerformed( MouseEvent e) {
		String sFilePathName= ((JLabel) e.getSource()).getName();
		if (m_mainPanel.getFileManagerPlugin()!= null){
		   // The path is removed from the list only when task 2 returns 0; any other result leaves
		   // the list and the registry unchanged.
		   if((int) m_mainPanel.getFileManagerPlugin().getSpecificTask(2,sFilePathName) == 0){
		    s_fileList.remove(sFilePathName);
		    updateListInRegistry(s_fileList);
			//event Notification to Refresh the List
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// invokeLater runs the refresh after the current event handler returns, so the
					// list is rebuilt outside this click handler.
					MxSystem.MxFirePropertyChange("EventGuiListProjectRefresh","ProjectLine", "null");
				}
			});
		   }
		}
	}
	
	
	/**
	 * Removes sFilePathName in place if it is found before the end marker; if it is absent, the
	 * array is left unchanged.
	 */
	public void removeRecentFiles ( String[] sFileList, String sFilePathName){
		int     iIndex;
		
		iIndex= rechercher(sFileList, sFilePathName);
		
		if( iIndex != -1){
			removeFile(sFileList, iIndex);
		}
		
	}
	
	
    public static int rechercher(String tableau[], String element){
    	  int i = 0;
    	 
    	  // The scan stops at the end of the array or at the first slot holding the "" marker that
    	  // removeFile writes into the last slot.
    	  while (i < tableau.length && tableau[i]!= "")
    	  {
    	    if (tableau[i].equals(element))
    	      return i; // l'élément est trouvé à l'indice i
    	    else
    	      i++; ;
    	   }
    	 return -1;
    	}


    //----------------------------------------------------------------------------------------
    // Procédure pour supprimer un élément du tableau à l'indice ind                          
    //----------------------------------------------------------------------------------------
    public static int removeFile(String tableau[], int ind){
		  int i = 0;
		  int n = tableau.length;
		  
		  for (i = ind; i <= n - 2; i++) {
		    tableau[i] = tableau[i + 1];
		   }
  
		  --n;
		  tableau[n] = "";
		  
		  return(n);
    }
    
    /**
     * Joins the list entries with ';' (["x.ioc","y.ioc"] gives "x.ioc;y.ioc", and an empty list
     * gives ""), then hands the result to plugin task 16. The plugin is not checked for null here;
     * the only caller checks it first.
     */
    private void updateListInRegistry(ArrayList sFL) {
		// Create string with current list for registry and call save registry method 
		// for list update
    	
    	// current list format matching with registry content
    	String sCurrentList="";
    	for (int i=0;i<sFL.size();i++){
    		if(sCurrentList.isEmpty()){
    			sCurrentList= (String) sFL.get(i);
    		}
    		else{
    		  sCurrentList= sCurrentList+";"+ (String) sFL.get(i);
    		}
    	}
    	
		m_mainPanel.getFileManagerPlugin().getSpecificTask(16,sCurrentList);	         
		
	}
 
}
