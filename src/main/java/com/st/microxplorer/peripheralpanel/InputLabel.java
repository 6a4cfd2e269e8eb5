/*
 * Rename panel for one IP, shown inside a popup menu: a label and a text field prefilled with the
 * user name of the IP that owns the node's first mode. Typed letters become upper case and
 * whitespace is dropped. Enter reports an empty, non-alphanumeric, reserved or taken name in a
 * dialog and then hides the panel, and Escape empties the field. focusLost rechecks the text
 * through the same format rule and isTaken and also hides the menu.
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.util.MXGuiUtils;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class InputLabel extends JPanel {
	private JLabel displayLabel;
	private JTextField inputField;
	IP curIp;
	Treenode curnode;
	JPopupMenu curmenu;
	// Names that can't be used as a new name
	private ArrayList<String> reserved = new ArrayList<>(Arrays.asList("LWIP", "FATFS", "FREERTOS"));
	public InputLabel(Treenode node, JPopupMenu menu) {
		curnode = node;
		curmenu = menu;
		// The node must have at least one mode; the IP is taken from the first one.
		curIp = curnode.getListOfModes().get(0)
                .mode
                .getIPOwner();

		setBorder(BorderFactory.createLineBorder(STGraphicChart.DarkGray.getColor(), 2));
		displayLabel = new JLabel("New name:");
		inputField = new JTextField(curIp.getUserName());
		inputField.setName("RenameInputField");
		// Selecting the prefilled name means the first keystroke replaces it.
		inputField.selectAll();
		inputField.setPreferredSize(new Dimension(100, inputField.getPreferredSize().height));
		inputField.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
				// Lower-case letters are turned to upper case, so typing "uart" gives "UART".
				char keyChar = e.getKeyChar();
				if (Character.isLowerCase(keyChar)) {
					e.setKeyChar(Character.toUpperCase(keyChar));
				}
				// Whitespace is rejected, except Enter
				if (e.getKeyCode() != KeyEvent.VK_ENTER && Character.isWhitespace(keyChar)) {
					e.consume();
				}
			}

			@Override
			public void keyPressed(KeyEvent e) {
				Object[] options= {"OK"};
				// On Enter, validate the new name
	            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	            	String newName = inputField.getText();
	            	
	            	// An empty name keeps the panel open and the field unchanged.
	            	if (newName.isEmpty()) {
	      
	        			MXGuiUtils.showOptionDialog("Please enter a non empty name",
	            				"Error",
	            				JOptionPane.YES_NO_OPTION,
	            				JOptionPane.PLAIN_MESSAGE,
	            				options,
	            				options[0]);
	            		
	            		return;
	            	}
	            	// Only ASCII letters and digits pass; a rejected name is cleared, which also
	            	// stops it from being stored when focus is lost.
	            	if (!newName.matches("[a-zA-Z0-9]+")) {
	            		inputField.setText("");
	        			MXGuiUtils.showOptionDialog("Please enter a name with only alphanumerical letters",
	            				"Error",
	            				JOptionPane.YES_NO_OPTION,
	            				JOptionPane.PLAIN_MESSAGE,
	            				options,
	            				options[0]);
	            		
	            		return;
	            		
	            	}
	            	// Conditions ok, now check if name is taken/not available
					for (IP ip : MxSystem.getMxMcu().getListOfIP()) {
						// Every other IP contributes its instance name, base name and user name to
						// the reserved list.
						if (!ip.getInstanceName().equals(curIp.getInstanceName())) {
						reserved.add(ip.getInstanceName());
						reserved.add(ip.getName());
						reserved.add(ip.getUserName());
					}
						}
					for (String str : reserved) {
						// The current IP's own instance name is never reported as taken.
						if (!str.equals(curIp.getInstanceName()) && str.equals(newName)) {
							inputField.setText("");
		            		MXGuiUtils.showOptionDialog(newName + " is reserved or already taken\n"
		            				+ "Please choose another name" ,
		            				"Error",
		            				JOptionPane.YES_NO_OPTION,
		            				JOptionPane.PLAIN_MESSAGE,
		            				options,
		            				options[0]);
		            		
		            		break;
						}
					}
	            	// The panel hides whether or not a taken name was found; a rejected name has
	            	// already been cleared, so focusLost stores nothing.
	            	setVisible(false);
	            }

			    // Escape clears the field
	            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					inputField.setText("");
	            }
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}
		});
		inputField.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				String newName = inputField.getText();
				// The name is saved on focus loss, not on Enter. An empty, non alphanumerical,
				// reserved or already taken name keeps the current user name.
				if (!newName.isEmpty() && newName.matches("[a-zA-Z0-9]+") && !isTaken(newName)) {					
					curIp.setUserName(newName);	
				}
				// Hides the whole popup menu, not only this panel.
				curmenu.setVisible(false);
			}
		});
		add(displayLabel);
		add(inputField);
	}
	/**
	 * The field must gain focus here for focusLost, the only place a name is stored, to run later.
	 */
	public void setFocus() {
		inputField.requestFocusInWindow();
	}
	/**
	 * Returns false for the IP's own instance name. Otherwise it returns true for a reserved name,
	 * or for any other IP's instance, base or user name. For example, renaming an IP to its own
	 * instance name is allowed.
	 */
	private boolean isTaken(String name) {
		if (name.equals(curIp.getInstanceName())) {
			return false;
		}
		if (reserved.contains(name)) {
			return true;
		}
		for (IP ip : MxSystem.getMxMcu().getListOfIP()) {
			if (!ip.getInstanceName().equals(curIp.getInstanceName())
					&& (name.equals(ip.getInstanceName()) || name.equals(ip.getName()) || name.equals(ip.getUserName()))) {
				return true;
			}
		}
		return false;
	}

}
