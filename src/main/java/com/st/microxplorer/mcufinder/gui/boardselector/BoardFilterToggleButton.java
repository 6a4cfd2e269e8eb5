package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.stobjects.STToggleButton;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Specific ToggleButton Model for the Board tab.
 */
public class BoardFilterToggleButton extends STToggleButton implements PropertyChangeListener {
	
	/** logger */
	static final Logger log = Logger.getLogger(BoardFilterToggleButton.class.getName());

	/**
	 * Constructor: create the UI Component
	 */
	public BoardFilterToggleButton(String filterName, boolean hasOuterBorder) {
		super(filterName, hasOuterBorder);
	}
	
	/**
	 * Get the data processor
	 */
	public DbBoards getDB() {
		return DbBoards.getDbManager();
	}
	
	/**
	 * On a reset reported by the processor, the button is selected
	 * only if its text matches the new big family
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof DbBoards) {
			if (log.isDebugEnabled())
				log.debug("event " + evt.getPropertyName() + " old=" + evt.getOldValue() + ", new=" + evt.getNewValue());
			
			// Only reset events change selection; the button stays selected only if its text
			// equals the new big family.
			if (evt.getOldValue().equals("Reset")) {
				String newBigFamily = evt.getNewValue().toString();
				String oldBigFamily = getText();
				setSelected(newBigFamily.equals(oldBigFamily));
			}
		}

	}
}
