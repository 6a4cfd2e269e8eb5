package com.st.components.swing;

import com.st.components.util.Searchable;

import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Editable combo box whose list is refilled, by {@link #update()}, with the items of a {@link Searchable}
 * that match the typed text. The raw type lets subclasses set String or Object models.
 */
@SuppressWarnings({ "rawtypes", "serial" })
public abstract class AutocompleteComboBox extends JComboBox {

	/** true while an arrow key moves in the list, so that the list is not refilled meanwhile */
	protected boolean arrowKey = false;
	/** set by subclasses while they rewrite the text */
	protected boolean isEditing = false;
	// Set through showPopupOnUpdate; nothing in this class reads it, so each update()
	// implementation decides what it means.
	protected boolean showPopupAtUpdateTime = false;
	protected JTextComponent textComponent;
	protected String inputText = "";
	protected Searchable searchable;
	/** true while the editor, which had the keyboard focus, is away during a non-editable spell */
	private boolean editorFocused = false;
	protected DocumentListener doclistener = new DocumentListener() {
		@Override
		public void insertUpdate(DocumentEvent e) {
			update();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			update();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			// attribute changes do not change the text
		}
	};

	public AutocompleteComboBox(Searchable searchable) {
		this.searchable = searchable;
		setEditable(true);
		// The constructor calls the overridden setEditable before textComponent is assigned, which
		// is why that override tests it for null.
		textComponent = (JTextComponent) getEditor().getEditorComponent();
		textComponent.getDocument().addDocumentListener(doclistener);
		textComponent.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Set on key press, before the document changes, so update() can tell moving in
				// the list apart from typing.
				arrowKey = (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN);
			}
		});
	}

	/**
	 * Subclasses turn the box non-editable while they refill the list: Swing then removes the editor,
	 * which passes the keyboard focus on, so the editor takes it back when the box is editable again.
	 */
	@Override
	public void setEditable(boolean editable) {
		// |= keeps the flag across calls: once the box is non-editable the editor no longer owns
		// the focus, so testing again would lose it.
		editorFocused |= textComponent != null && textComponent.isFocusOwner();
		super.setEditable(editable);
		if (editable && editorFocused) {
			editorFocused = false;
			textComponent.requestFocusInWindow();
		}
	}

	/**
	 * Refills the list with the items matching the text typed so far.
	 */
	public abstract void update();

	/**
	 * Clears the text and fills the list with all the items.
	 */
	public void init() {
		arrowKey = false;
		// The listener is detached while the text is cleared, so clearing does not trigger
		// update(); update() then runs once on the empty text.
		textComponent.getDocument().removeDocumentListener(doclistener);
		setSelectedItem(null);
		textComponent.setText("");
		textComponent.getDocument().addDocumentListener(doclistener);
		update();
	}

	public Searchable getSearchable() {
		return searchable;
	}

	public void showPopupOnUpdate(boolean show) {
		showPopupAtUpdateTime = show;
	}

	/**
	 * Removes and returns the action listeners, to refill the list without firing selections.
	 */
	public ActionListener[] removeActionListeners() {
		// The returned array is what addActionListeners takes to put the same listeners back once
		// the list is refilled.
		ActionListener[] listeners = getActionListeners();
		for (ActionListener l : listeners) {
			removeActionListener(l);
		}
		return listeners;
	}

	public void addActionListeners(ActionListener[] listeners) {
		for (ActionListener l : listeners) {
			addActionListener(l);
		}
	}
}
