/*
 * Drives an editable MCU part-number combo that filters both its own list and the MCU database as
 * the user types. update cleans the typed text, refills the model with sorted matches from the
 * searchable, and pushes the text to DbMcus as a part-number filter under the combo's name.
 * propertyChange receives DbMcus change events, whose old value names the sender, and reloads the
 * searchable and model from the filtered MCUs. Around each programmatic text change the document
 * listener is detached and then reattached, so that change does not re-enter update.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.components.swing.AutocompleteComboBox;
import com.st.components.util.CaseUnsensitiveSearchable;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.DbUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * ComboBox with search functionality.
 */
public class McuAutoCompleteCombo extends AutocompleteComboBox implements PropertyChangeListener{

    static final Logger log = Logger.getLogger(McuAutoCompleteCombo.class.getName());

    public McuAutoCompleteCombo(CaseUnsensitiveSearchable s, McuResultTable mcur, McuMultiScanPanel mcuMulti) {
        super(s);
        setModel(new DefaultComboBoxModel<String>());
        // arbitrary value, just want to have a cb not too big nor too small
        setPrototypeDisplayValue("+STM32L162VC-A+");
        setName("PN_search");
        /*
         * set to show the valid combo choices(already match chars that are typing).
	 */
        setPopupVisible(showPopupAtUpdateTime);
    }

    public DbMcus getDB()
    {
        return DbMcus.getDbManager();
    }

    /**
     * This function is called when the input text is changed. The combo model is refilled with the matching strings.
     */
    @Override
    public void update() {

        // Runs later on the event dispatch thread; Swing forbids changing a document while it is
        // notifying its listeners.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // A disabled combo neither filters nor changes its text.
                if (!isEnabled()) {
                    return;
                }
                /*
                 * sometime arrow key is released after enter key, ignore the
		 * arrow key release if the popup window is hidden when the
		 * inputText has been selected
                 */
                if(arrowKey) {
                    return;
                }
                isEditing = true;
                if (textComponent != null) {
                    // Detached so the setText below does not trigger another update; it is
                    // reattached at the end of this block.
                    textComponent.getDocument().removeDocumentListener(doclistener);
                    inputText = textComponent.getText();
                    // Keeps only ASCII letters, digits and hyphens, so "stm32 f4_x" becomes
                    // "stm32f4x"; this cleaned text is what is searched, sent to the database and
                    // written back.
                    inputText =inputText.replaceAll("[^a-zA-Z0-9-]+","");
                    int caret = textComponent.getCaretPosition();
                    // set the mathcing StringList
                    List<String> founds = new ArrayList<String>(searchable.search(inputText));
                    Collections.sort(founds);

                    // Editing is turned off while the model is swapped and the database filters,
                    // then turned back on.
                    setEditable(false);
                    DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();

                    if (model != null) {
                        model.removeAllElements();
                    } else {
                        model = new DefaultComboBoxModel();
                    }
                    for (String rpn : founds) {
                        model.addElement(rpn);
                    }
                    setModel(model);
                    repaint();

                    // this name will be the sender to propChange event
                    String key = getName();
                    if(log.isDebugEnabled()) {
                        log.debug("AutoCompleteCB filtering on "+ getSelectedItem() + " key");
                    }
                    getDB().startFiltering(key);
                    getDB().setPNSearchFilter(key, inputText);

                    getDB().stopFiltering(key);

                    setEditable(true);
                    if(!founds.isEmpty()) {
                        // show the popup if there is matching content
                        setPopupVisible(showPopupAtUpdateTime);
                    }

                    textComponent.setText(inputText);
                    textComponent.setSelectionStart(inputText.length());
                    textComponent.setSelectionEnd(inputText.length());
                    // The cleaned text can be shorter than the typed one, so the saved caret is
                    // clamped: caret 10 on "stm32f4x" becomes 8.
                    if (caret > textComponent.getText().length()) {
                        caret = textComponent.getText().length();
                    }
                    textComponent.setCaretPosition(caret);
                    textComponent.getDocument().addDocumentListener(doclistener);
                }
            }
        });}
    /*
     * PropertyChange listener
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {


        // The old value carries the name of the component that started the filtering.
        String name = (String)evt.getOldValue();
        if(evt.getSource() instanceof DbMcus) {
            // The change came from another filter or a reset. The list is rebuilt and the text box
            // rewritten, so the listener stays detached meanwhile.
            if(!name.equals(this.getName())) {
                textComponent.getDocument().removeDocumentListener(doclistener);

                List<String> matchRPNs = DbUtils.getMcuRPNs(getDB().getFilteredMcus());

                if(!matchRPNs.isEmpty()) setPopupVisible(showPopupAtUpdateTime);
                searchable.clearAll();
                searchable.addItemList(matchRPNs);

                // The list is sorted only for the display order of the model.
                Collections.sort(matchRPNs);

                DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();

                if(model != null) {
                    model.removeAllElements();
                } else
                    model = new DefaultComboBoxModel();
                for(String rpn : matchRPNs)
                    model.addElement(rpn);
                setModel(model);
                repaint();

                // Restores the last cleaned input; a "Reset" sender clears it instead.
                textComponent.setText(inputText);
                if(name.equals("Reset")) {
                    textComponent.setText("");
                    inputText= "";
                }

                if(log.isDebugEnabled()) log.debug("--> PropertyChange: " +getName()+" evt: "+ evt.getOldValue() );

                textComponent.getDocument().addDocumentListener(doclistener);
            } else {
                // Own change: the searchable and the list are refreshed, but the text the user
                // typed is left alone.
                List<String> matchRPNs = DbUtils.getMcuRPNs(getDB().getFilteredMcus());
                if(!matchRPNs.isEmpty()) setPopupVisible(showPopupAtUpdateTime);
                searchable.clearAll();
                searchable.addItemList(matchRPNs);

                Collections.sort(matchRPNs);

                DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();

                if(model != null) {
                    model.removeAllElements();
                    for(String rpn : matchRPNs)
                        model.addElement(rpn);
                }
            }
            repaint();
        }
    }

    @Override
    public void init() {
        // Clears arrowKey so the update called below is not skipped, and resets the selection
        // without firing the document listener.
        arrowKey = false;
        textComponent.getDocument().removeDocumentListener(doclistener);
        setSelectedItem(null);
        textComponent.getDocument().addDocumentListener(doclistener);
        update();
    }

}
