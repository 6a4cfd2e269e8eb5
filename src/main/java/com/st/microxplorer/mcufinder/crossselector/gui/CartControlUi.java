/*
 * Builds a single row of six icon buttons (favorites filter, save, load, reset, undo, redo) that
 * turn clicks and Ctrl+Z/Ctrl+Y into CrossSelectorEvents sent to the presenter. It reacts to
 * presenter events that clear the favorites toggle, set the saved-comparison directory and enable
 * buttons from a CartControlStatus. Every button starts disabled. CART_CONTROL_INIT must arrive
 * before saving, loading or deleting works, since init creates savedCartsManager and loadMenu,
 * which those paths use.
 */
package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.crossselector.core.CartControlStatus;
import com.st.microxplorer.mcufinder.crossselector.core.CrossSelectorEvents;
import com.st.microxplorer.mcufinder.util.LoadOrDeletePopupMenu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CartControlUi extends PresenterInterlocutor {
	private static final Logger LOG = Logger.getLogger(CartControlUi.class.getName());
	private static final String FAVORITE_LABEL =  "Favorites";
	private static final String FAVORITE_TOOL_TIP = "Favorite-only/all candidates";
	private static final String SAVE_TOOL_TIP = "Save the current comparison";
	private static final String LOAD_TOOL_TIP = "Load/delete an existing comparison";
	private static final String UNDO_TOOL_TIP = "Undo previous comparison change (Ctrl+Z)";
	private static final String REDO_TOOL_TIP = "Redo next comparison change (Ctrl+Y)";
	private JButton favoritesFilterBtn = null;
	private JButton saveComparisonBtn = null;
	private JButton loadComparisonBtn = null;
	private JButton resetComparisonBtn = null;
	private JButton redoComparisonBtn = null;
	private JButton undoComparisonBtn = null;
	private LoadOrDeletePopupMenu loadMenu = null;
	/**
	 * Static, so each new instance's placeUiElements overwrites both; init passes whichever
	 * listener is current when it runs.
	 */
	private static ActionListener loadListener;
	private static ActionListener deleteListener;
	private File savedCartDir;
	/**
	 * Null until init runs; loadComparisonButtonEnable checks for that.
	 */
	private SavedCartsManager savedCartsManager = null;
	/**
	 * Favorite-only mode
	 */
	private boolean isFavoriteFilterOn = false;

	/**
	 * Constructor
	 */
	public CartControlUi( PropertyChangeListener presenter) {
		super(presenter);
		placeUiElements();
	}

	/**
	 * A value of the wrong class for its event is caught as ClassCastException and logged.
	 */
	@Override
	protected void receiveEvent(CrossSelectorEvents eventType, Object value) {
		try {
			switch (eventType) {
			case RESET_UI:
				reset();
				break;
			case CART_CONTROL_INIT:
				init((File)value);
				break;
			case CART_CONTROL_BUTTON_ENABLE:
				cartControlButtonEnable((CartControlStatus) value);
				break;
			default:
				LOG.error(String.format("Unexpected event received: %s", eventType.toString()));
				break;
			}
		} catch (ClassCastException e) {
			LOG.error(String.format("Bad class for event value received: class=%s, property name=%s",
					value.getClass().getName(), eventType.toString()));
		}
	}

	public JButton getSaveComparisonBtn() {
		return saveComparisonBtn;
	}

	public JButton getLoadComparisonBtn() {
		return loadComparisonBtn;
	}

	public JButton getResetComparisonBtn() {
		return resetComparisonBtn;
	}

	/**
	 * Place UI elements
	 */
	private void placeUiElements() {
		// Layout
		setLayout(new BorderLayout(0, 0));

		// By default, some buttons are disabled: they're enabled later
		favoritesFilterBtn = createButton(IconsList.ShowFavoritesUnselected.getIcon(STGuiConst.resizeIntMax(34)),FAVORITE_LABEL,FAVORITE_TOOL_TIP); 
		// createButton sets the selected icon equal to the normal one, so the favorites toggle
		// needs a distinct icon to show its on state.
		favoritesFilterBtn.setSelectedIcon(IconsList.ShowFavoritesSelected.getIcon(STGuiConst.resizeIntMax(34)));
		saveComparisonBtn = createButton(IconsList.saveListBlack.getIcon(STGuiConst.resizeIntMax(28)),"Save comparison",SAVE_TOOL_TIP);
		loadComparisonBtn = createButton(IconsList.listBlack.getIcon(STGuiConst.resizeIntMax(28)),"Load comparison",LOAD_TOOL_TIP);
		resetComparisonBtn = createButton(IconsList.Reset.getIcon(STGuiConst.resizeIntMax(26)),"Reset","Reset all filters");
		undoComparisonBtn = createButton(IconsList.Undo.getIcon(STGuiConst.resizeIntMax(32)),"Undo",UNDO_TOOL_TIP);
		redoComparisonBtn = createButton(IconsList.Redo.getIcon(STGuiConst.resizeIntMax(32)), "Redo",REDO_TOOL_TIP);

		// Panel for the 6 buttons
		JPanel btnPanel = new JPanel();
		// Set buttons size
		btnPanel.setMaximumSize(new Dimension(STGuiConst.resizeInt(250), STGuiConst.resizeInt(50)));
		btnPanel.setBorder(new EmptyBorder(0, 0, STGuiConst.resizeInt(5), 0));
		// One row of six equal cells, filled left to right by the indexes 0 to 5 below.
		btnPanel.setLayout(new GridLayout(1, 6));
		btnPanel.add(favoritesFilterBtn, 0);
		btnPanel.add(saveComparisonBtn, 1);
		btnPanel.add(loadComparisonBtn, 2);
		btnPanel.add(resetComparisonBtn, 3);
		btnPanel.add(undoComparisonBtn, 4);
		btnPanel.add(redoComparisonBtn, 5);
		add(btnPanel);
		
		// Execute a PropertyChangeEvent when a keyboard shortcut is pressed
		addBtnAction(undoComparisonBtn, KeyEvent.VK_Z, new AbstractAction(null, undoComparisonBtn.getSelectedIcon()) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Disabled before sending, so a second press cannot resend until a
				// CART_CONTROL_BUTTON_ENABLE status turns it back on.
				undoComparisonBtn.setEnabled(false);
				sendEvent(CrossSelectorEvents.UNDO_COMPARE_CART_CHANGE);
			}
		});
		addBtnAction(redoComparisonBtn, KeyEvent.VK_Y, new AbstractAction(null, redoComparisonBtn.getSelectedIcon()) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				redoComparisonBtn.setEnabled(false);
				sendEvent(CrossSelectorEvents.REDO_COMPARE_CART_CHANGE);
			}
		});
		
		favoritesFilterBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Flips the local flag and sends the new value, e.g. false becomes true and
				// FAVORITES_FILTER_CHANGE carries true.
				isFavoriteFilterOn = !isFavoriteFilterOn;
				favoritesFilterBtn.setSelected(isFavoriteFilterOn);
				sendEvent(CrossSelectorEvents.FAVORITES_FILTER_CHANGE, isFavoriteFilterOn);
			}
		});

		resetComparisonBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Same pattern as undo: stays disabled until the next status event.
				resetComparisonBtn.setEnabled(false);
				sendEvent(CrossSelectorEvents.NO_PRIOR_MCU);
			}
		});
		
		loadListener = new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				// The event's action command is used as the saved comparison name.
				loadSavedCart(event.getActionCommand());
	        }
		};
		
		deleteListener = new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				deleteSavedCart(event.getActionCommand());
	        }
		};

		//Build LoadPopupMenu and add the listener
		loadComparisonBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				openLoadMenu();
			}
		});

		//Add listener for save comparison button
		saveComparisonBtn.addActionListener(new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent evt) {
				setSavedCart();
			}
		});
		
	}
	
	/**
	 * Reloads the names from the manager on each opening, so saves and deletes show up; nothing is
	 * shown for a null or empty list. Needs init to have run.
	 */
	public void openLoadMenu() {
		loadMenu.setItems(savedCartsManager.getSortedCartNames());
		if (loadMenu.getItems() == null || loadMenu.getItems().isEmpty()) {
			return;
		}
		loadMenu.show(loadComparisonBtn, 0, 0);
	}

	/**
	 * Binds Ctrl+key, firing on key release, while the window has focus, using the button name as
	 * the map key. setAction also makes clicks run the action.
	 */
	private void addBtnAction(JButton btn, int keyEvent, AbstractAction action) {
		// Execute a PropertyChangeEvent when a keyboard shortcut is pressed
		btn.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(keyEvent, InputEvent.CTRL_DOWN_MASK, true), btn.getName());
		btn.getActionMap().put(btn.getName(), action);
		// setAction resets the tooltip and enabled state from the action, which has neither set,
		// so the tooltip is restored and the button is disabled again.
		String toolTipText = btn.getToolTipText();
		btn.setAction(action);
		btn.setToolTipText(toolTipText);
		btn.setEnabled(false);
	}
	
	/**
	 * Save a cart under a name chosen by the user
	 */
	private void setSavedCart() {
		// A null name is treated as the user cancelling, and nothing is sent.
		String choosenName = savedCartsManager.chooseSavedCartName();
		if (choosenName != null) {
			if(LOG.isTraceEnabled()) {
				LOG.trace("Saving cart to: " + choosenName);
			}
			// Save the cart to the choosen file
			sendEvent(CrossSelectorEvents.SAVE_COMPARE_CART,savedCartsManager.getSavedCartFile(choosenName, true));
			// Now we have something to load, the loadBtn is enabled
			loadComparisonButtonEnable();
		} else {
			if(LOG.isTraceEnabled()) {
				LOG.trace("Saving cart cancelled by user.");
			}
		}
	}

	/**
	 * Load the mcu list in the saved cart
	 */
	private void loadSavedCart(String savedCartName) {
		File savedCartFile = savedCartsManager.getSavedCartFile(savedCartName,false);
		if (savedCartFile != null) {
			if(LOG.isTraceEnabled()) {
				LOG.trace("Loading saved comparison: "+savedCartFile.getName());
			}
			sendEvent(CrossSelectorEvents.RESTORE_COMPARE_CART, savedCartFile);
		} else {
			if(LOG.isTraceEnabled()) {
				LOG.trace("Loading saved cart cancelled by user.");
			}
		}
	}
	
	/**
	 * Delete a saved cart in the menu, and delete its file in the savedCartDir
	 * @param savedCartName
	 */
	private void deleteSavedCart(String savedCartName) {
		// The file is deleted only when the menu actually held and removed that name.
		if (loadMenu.deleteItemFromMenu(savedCartName)) {
			if(LOG.isInfoEnabled()) {
				LOG.info("Delete comparison: "+savedCartName);
			}
			savedCartsManager.deleteSavedCart(savedCartName);
			// Re-checks afterwards, so deleting the last saved comparison disables the load
			// button.
			loadComparisonButtonEnable();
		}
	}

	
	/**
	 * Create the buttons
	 */
	private JButton createButton(Icon icon,String label,String toolTip) {
		// The same icon is used for normal, rollover and selected states, so hovering or selecting
		// shows no change unless it is replaced, as for favorites.
		JButton button = new JButton(icon);
		button.setRolloverIcon(icon);
		button.setSelectedIcon(icon);
		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setEnabled(false);
		button.setOpaque(false);
		button.setBorder(null);
		button.setBorderPainted(false);
		button.setMargin(new java.awt.Insets(0, 0, 0, 0));
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		// Not focusable, so clicks leave keyboard focus where it was.
		button.setFocusable(false);
		// The name also serves as the InputMap/ActionMap key in addBtnAction.
		button.setName(label);
		button.setToolTipText(toolTip);
		return button;
	}
	
	/**
	 * Creates the manager for the given directory, fills the popup from its sorted names and
	 * enables loading only if a saved comparison exists.
	 */
	private void init(File saveCartDir) {
		// Initialization of the panel
		savedCartDir = saveCartDir;
		savedCartsManager = new SavedCartsManager(saveComparisonBtn,savedCartDir);
		loadMenu = new LoadOrDeletePopupMenu(savedCartsManager.getSortedCartNames(), loadListener, deleteListener);		
		loadComparisonButtonEnable();
	}
	
	private void cartControlButtonEnable(CartControlStatus status) {
		favoritesFilterBtn.setEnabled(status.isCanFilterOnFavorites());
		favoritesFilterBtn.setSelected(status.isFavoritesFilterSet());
		undoComparisonBtn.setEnabled(status.isCanUndoCompareCartChange());
		redoComparisonBtn.setEnabled(status.isCanRedoCompareCartChange());
		// Reset and save both follow whether a compare cart is set.
		resetComparisonBtn.setEnabled(status.isCompareCartSet());
		saveComparisonBtn.setEnabled(status.isCompareCartSet());
	}

	private void loadComparisonButtonEnable() {
		// If a cart exist, enable LoadButton
		if (savedCartsManager != null) {
			// A no-op before init.
			loadComparisonBtn.setEnabled(savedCartsManager.saveCartExist());
		}
	}
	
	/**
	 * Clears only the favorites state; enabled states are left as they are.
	 */
	private void reset() {
		isFavoriteFilterOn = false;
		favoritesFilterBtn.setSelected(false);
	}

}
