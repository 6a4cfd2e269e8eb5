/*
 * A read-only Swing text pane that collects progress, warning and error messages as styled lines,
 * with optional messages also sent to the log. Each public print method funnels into the private
 * printMessage(String,int), which flattens the text to one line, inserts a warning or error icon,
 * colours the text and appends it at the end. Import completion is signalled to listeners through
 * the EVT_IMPORT_COMPLETED property change. A right-click popup offers clearing and selecting the
 * content.
 */
package com.st.microxplorer.util;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mxsystem.MxSystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.Logger;

/**
 * This class provide a Text pane to redirect all console message
 * And used for all printing
 * @see IOutputUI
 *
 */
public class ImportTextPane extends JTextPane implements IOutputUI {

	 final static Logger log = Logger.getLogger(ImportTextPane.class.getName());
	/**
	 * To identify message type 
	 */
	public final static int MSG_ERROR = 0;   
	public final static int MSG_WARNING = 1;
	public final static int MSG_STANDARD = 2;
	public final static int MSG_DDR_HOST_TO_TARGET = 3;
	public static final String EVT_IMPORT_COMPLETED = "ImportCompleted";
	
	/**
	 * Point size applied to every appended message, whatever its type.
	 */
	private final static  int FONT_SIZE 	=13;
	/**
	 * When false, optionalMessage only logs and leaves the pane untouched.
	 */
	private boolean moptionalMessageFlag =false;
	/**
	 * Number of characters of left indent; read by each later printMessage call, not applied to
	 * text already shown.
	 */
	private int indent;
	/**
	 * Only its icon image is used, for dialogs opened by showDialog.
	 */
	private final Frame m_clMainFrame;
	/**
	 * When true, every printError also fires the MxSystem event EventGuiShowOutputTab.
	 */
	private boolean triggerMainUIEvent = false;

	public ImportTextPane( Frame mframe,boolean triggerEvent){
		this(mframe);
		triggerMainUIEvent =triggerEvent;
	}

	public ImportTextPane( Frame mframe){
		 m_clMainFrame=mframe; 
		this.setEditable(false);
		// Lets the pane's own font and colours apply to text that carries no explicit style.
		this.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		addMouseListener(new PopupListener());	 
	}
	/*
	 * (non-Javadoc)
	 * @see com.st.microxplorer.util.IOutputUI#showDialog(java.lang.Object, java.lang.String, int, int)
	 */
	public int showDialog(Object message,String dlgTitle,int optionType, int messageType) {
		// The dialog is parented on whichever window currently has focus, which is not necessarily
		// the main frame.
		final KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Window window = keyboardFocusManager.getActiveWindow();
        return GuiUtils.showOptionDialog(window,message,dlgTitle,optionType,messageType, m_clMainFrame.getIconImage());
	}
	
	/* (non-Javadoc)
	 * @see com.st.microxplorer.util.IOutputUI#printMessage(java.lang.String)
	 *should be used only for message indicating progression
	 *
	 * Display Message on text panel
	 */
	public void printMessage(String msg){
		printMessage(msg,MSG_STANDARD);
		// Completion is detected by substring, so any progress message containing this phrase also
		// notifies listeners.
		if (msg.contains("Importing project completed")) {
			// Old and new values differ, so the property change is actually delivered; their
			// content is not meaningful.
			firePropertyChange(EVT_IMPORT_COMPLETED, "Don't care", "never mind");
		}

	}
	/* 
	 *should be used only for message indicating completion
	 * @param successful : true if import is completed, false if it failed
	 *
	 * Display Message on text panel
	 */
	public void printImportCompletedMsg(String msg, boolean successful){
		if (successful)
			printMessage(msg,MSG_STANDARD);
		else
			printMessage(msg,MSG_WARNING);

		// Fired after printing, whether the import succeeded or failed.
		firePropertyChange(EVT_IMPORT_COMPLETED, "Don't care", "never mind");
	}
	/* (non-Javadoc)
	 * @see com.st.microxplorer.util.IOutputUI#printError(java.lang.String)
	 *Display Message on text panel
	 */
	public void printError(String msg){
		printMessage(msg,MSG_ERROR);
		if (triggerMainUIEvent){
			MxSystem.MxFirePropertyChange("EventGuiShowOutputTab", null, null);
		}		
	}

	/* (non-Javadoc)
	 * @see com.st.microxplorer.util.IOutputUI#printWarning(java.lang.String)
	 *Display Message on text panel
	 */
	public void printWarning(String msg){
		printMessage(msg,MSG_WARNING);
	}

	/* (non-Javadoc)
	 * @see com.st.microxplorer.util.IOutputUI#setIndent(int)
	 *Define/set number of indented character
	 */
	public void setIndent(int nbSpace){
		indent= nbSpace;
	}
	/*
	 * (non-Javadoc)
	 * @see com.st.microxplorer.util.IOutputUI#optionalMessage(int, java.lang.String)
	 */
	public void optionalMessage(int messageType, String message) {
		
		String OptionalInfoTag ="(OptionalMessage_INFO) ";
		String OptionalWarningTag ="(OptionalMessage_WARN) ";
		String OptionalErrorTag ="(OptionalMessage_ERROR) ";
		String optionalHeaderMsg = "";
		// Codes 0 to 4 are accepted; any other code returns without printing or logging anything.
		int mTypeofMsg =MSG_STANDARD;
		//Build Optional Message
		switch (messageType){
		case MSG_ERROR:
			optionalHeaderMsg =OptionalErrorTag;
			mTypeofMsg = MSG_STANDARD;
			break;
		case MSG_WARNING:
			optionalHeaderMsg =OptionalInfoTag;
			mTypeofMsg = MSG_STANDARD;
			break;

		case MSG_STANDARD:
			optionalHeaderMsg =OptionalWarningTag;
			mTypeofMsg = MSG_WARNING;
			break;

			
		case 3 ://MSG_DDR
			optionalHeaderMsg =OptionalInfoTag;
			mTypeofMsg = MSG_STANDARD;
			break;
		// Code 4 has no header tag and is printed in the blue MSG_DDR_HOST_TO_TARGET style.
		case 4 ://Display special message
			mTypeofMsg = MSG_DDR_HOST_TO_TARGET;
			break;
	
		default:
			return;
			
		}
		if (moptionalMessageFlag)
			printMessage(message, mTypeofMsg);
		// Logged with its header tag even when the flag keeps it off the pane.
		log.info(optionalHeaderMsg+message);
	}
	/*
	 * (non-Javadoc)
	 * @see com.st.microxplorer.util.IOutputUI#setOptionalMessageFlag(boolean)
	 */
	public void setOptionalMessageFlag(boolean optionalMessageFlag) {
		this.moptionalMessageFlag = optionalMessageFlag;		
	}
	/*
	 * (non-Javadoc)
	 * @see com.st.microxplorer.util.IOutputUI#getOptionalMessageFlag()
	 */
	public boolean getOptionalMessageFlag() {
		
		return moptionalMessageFlag;
	}


	/**
	 * Print message in text pane
	 * @param String msg		message to display
	 * @param int    typeofMsg		error type (Warning, error, standard ...); @see MSG_ERROR 
	 */

	private void printMessage(String msg,int typeofMsg) {
		try {	
			// Embedded newlines become spaces and one newline is appended, so "a\nb" is shown as
			// the single line "a b".
			msg=msg.replaceAll("\n", " ")+"\n";
			
			SimpleAttributeSet sas = new SimpleAttributeSet(); 
			
			sas.addAttribute(StyleConstants.CharacterConstants.FontSize, FONT_SIZE); 

			SimpleAttributeSet sasIndent= new SimpleAttributeSet();
			final FontMetrics fm = getFontMetrics(getFont());
			String indentSpace = " ";
			// With indent 0 the left indent is the width of one space; with indent 3 it is the
			// pixel width of "111" in the pane's font.
			if (indent > 0 ){  
				indentSpace = new String(new char[indent]).replace("\0", "1");
				fm.stringWidth(indentSpace);
			}
			sasIndent.addAttribute(StyleConstants.CharacterConstants.FontSize, FONT_SIZE);
			sasIndent.addAttribute(StyleConstants.FirstLineIndent, new Float(0.0f));
			sasIndent.addAttribute(StyleConstants.LeftIndent,  new Float(fm.stringWidth(indentSpace)));
			// Applied to the paragraph at the caret, which sits at the end of the document after
			// the previous message.
			setParagraphAttributes(sasIndent, true);
			if (typeofMsg ==MSG_WARNING  ) {
				sasIndent.addAttribute(StyleConstants.CharacterConstants.Foreground, STGraphicChart.Yellow.getColor()); 
				//Add tag to messages
				
				final JLabel label = new JLabel(IconsList.PeriphWarning.getIcon(13, 13));
				label.setAlignmentY(1.0f);
				// The icon goes in at the caret, i.e. just before this message's text.
				this.insertComponent(label);

			}
			if	(typeofMsg ==MSG_ERROR  ){
				sasIndent.addAttribute(StyleConstants.CharacterConstants.Foreground, STGraphicChart.Fuchsia.getColor()); 
				//Add tag to messages
				final JLabel label = new JLabel(IconsList.PeriphError.getIcon(13, 13));
				label.setAlignmentY(1.0f);
				this.insertComponent(label);	
	
			}
			if	(typeofMsg ==MSG_DDR_HOST_TO_TARGET ){ //DDR
				sasIndent.addAttribute(StyleConstants.CharacterConstants.Foreground, Color.blue); 
			
	
			}

				// The foreground colour was added to sasIndent after the paragraph attributes were
				// set, so it only colours this inserted text.
				this.getDocument().insertString( this.getDocument().getLength(),msg, sasIndent);
			// Moving the caret to the end keeps the newest message in view and places the next
			// icon correctly.
			setCaretPosition(this.getDocument().getLength());
		
		} catch (BadLocationException ex) { 
			log.fatal("Exception caught",ex);
		} 
	}


	/**
	 * Builds the popup once per pane; caller records which component the popup was opened on so
	 * the menu actions act on it.
	 */
	class PopupListener extends MouseAdapter{
		JPopupMenu popup;
		Component caller =null;
		PopupListener(){
			popup =new JPopupMenu();
			JMenuItem menu =new JMenuItem("Clear content");
			menu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clearing removes every message, including inserted icons.
					if (caller instanceof JEditorPane)
						((JEditorPane)caller).setText("");
				}
			});
			popup.add(menu);
			menu =new JMenuItem("Select All");
			menu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (caller instanceof JEditorPane){
						((JEditorPane)caller).selectAll();
						((JEditorPane)caller).requestFocusInWindow();

					}	
				}
			});
			popup.add(menu);

		}
		/**
		 * Both press and release are checked because the popup trigger comes from a different one
		 * depending on the platform.
		 */
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e){
			if (e.isPopupTrigger()){
				caller = e.getComponent();
				popup.show(e.getComponent(),e.getX(), e.getY());
			}
		}
	}
}
