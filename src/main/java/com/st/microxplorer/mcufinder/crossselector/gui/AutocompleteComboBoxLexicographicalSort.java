/*
 * Rebuilds the combo box's suggestion list each time the text is updated, sorting search results
 * in natural String order before showing them. The work is posted to the Swing event thread, and
 * the document and action listeners are detached while items are replaced. This keeps the edit
 * from re-triggering itself or firing selection actions. The typed text, caret and popup are
 * restored afterwards.
 */
package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.components.swing.AutocompleteComboBox;
import com.st.components.util.Searchable;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Suggestion AutocompleteComboBox with lexicographical sort of the search result.
 */
public class AutocompleteComboBoxLexicographicalSort extends AutocompleteComboBox {

	public AutocompleteComboBoxLexicographicalSort(Searchable searchable) {
		super(searchable);
	}
	
	@Override
	public void update() {
		// Deferred with invokeLater, so the enabled and arrow-key checks see the state at run
		// time, not at call time.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (isEnabled() == false)
					return;
				if (arrowKey)
					return;
				isEditing = true;
				if (textComponent != null) {
					// Detached so the setText below does not reach doclistener while the items are
					// being rebuilt.
					textComponent.getDocument().removeDocumentListener(doclistener);
					inputText = textComponent.getText();
					int caret = textComponent.getCaretPosition();
					List<String> founds = new ArrayList<String>();
					try {
						// If search throws ConcurrentModificationException, addAll never runs and
						// founds stays empty, so the combo is cleared and no popup opens.
						founds.addAll(searchable.search(inputText));
					} catch (ConcurrentModificationException e) {

					}

					Collections.sort(founds);
					setEditable(false);
					// JComboBox fires action events when its selected item changes, so listeners
					// are removed around removeAllItems/addItem and restored unchanged.
					ActionListener[] saveaction = removeActionListeners();
					removeAllItems();
					for (String s : founds) {
						addItem(s);
					}
					addActionListeners(saveaction);
					setEditable(true);
					if (!(founds.isEmpty()) && showPopupAtUpdateTime) {
						setPopupVisible(true);
					}
					textComponent.setText(inputText);
					textComponent.setSelectionStart(inputText.length());
					textComponent.setSelectionEnd(inputText.length());
					// Clamps the saved caret to the restored text, e.g. caret 7 with text "abc"
					// becomes 3.
					if(caret > textComponent.getText().length()){
						caret = textComponent.getText().length();
					}
					textComponent.setCaretPosition(caret);
					textComponent.getDocument().addDocumentListener(doclistener);
				}
			}
		});
	}

}
