/*
 * Keeps a combo box of board part numbers in step with the board database in two directions.
 * Typing triggers update(), which runs later on the Swing event thread. It strips the text,
 * searches it, refills the list and pushes the text to DbBoards as the part-number filter under
 * this component's name. DbBoards property events reach propertyChange(), which rebuilds the
 * searchable entries and the list from the currently filtered boards. Each programmatic text or
 * model change happens with doclistener detached from the document, so those edits don't start
 * another update.
 */
package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.components.swing.AutocompleteComboBox;
import com.st.components.util.CaseUnsensitiveSearchable;
import com.st.microxplorer.mcufinder.db.DbBoards;
import com.st.microxplorer.mcufinder.db.DbUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class BoardAutoCompleteCombo extends AutocompleteComboBox implements PropertyChangeListener {

      static final Logger log = Logger.getLogger(BoardAutoCompleteCombo.class.getName());


      public BoardAutoCompleteCombo(CaseUnsensitiveSearchable s, BoardResultTable boardResultTable,
                  BoardMultiScanPanel mcbMultiScanPanel) {
            super(s);
            // Starts with an empty DefaultComboBoxModel because update() and propertyChange() cast
            // getModel() to that type before refilling it.
            setModel(new DefaultComboBoxModel<>());
            // The prototype string sets the display width, so Swing does not have to measure every
            // item to size the box.
            setPrototypeDisplayValue("P-NUCLEO-WB55-USBDongle");
            // This name is the filter key passed to DbBoards in update(). propertyChange() also
            // compares it with the event's old value to tell this combo's own filter changes from
            // those of other filters.
            setName("PN_search");
            setPopupVisible(showPopupAtUpdateTime);
      }




      /**
       * All filtering goes through the single manager returned by DbBoards.getDbManager(), so this
       * combo and the other filters share one filtered board set.
       */
      public DbBoards getDB() {
            return DbBoards.getDbManager();
      }




      @Override
      public void update() {
            // The work is queued with invokeLater, so it runs after the current document change
            // has finished and on the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                        if (!isEnabled()) {
                              return;
                        }
                        // While arrowKey is set the user is moving through the list, so the list
                        // is not rebuilt under them.
                        if (arrowKey) {
                              return;
                        }



                        isEditing = true; // to prevent side effect

                        // handle the change of text and sources
                        if (textComponent != null) {
                              // disable message back to listener duing changes
                              textComponent.getDocument().removeDocumentListener(doclistener);

                              inputText = textComponent.getText();
                              // Spaces and punctuation are dropped before searching, for example
                              // "NUCLEO F401 RE" becomes "NUCLEOF401RE"; the cleaned text is also
                              // what gets written back to the editor.
                              inputText = inputText.replaceAll("[^a-zA-Z0-9-.]+", ""); // remove any non alphanumeric
                                                                                       // character
                              int caret = textComponent.getCaretPosition();


                              // The search result is copied into a new list so it can be sorted
                              // without changing what searchable returned.
                              List<String> founds = new ArrayList<>(searchable.search(inputText));
                              Collections.sort(founds);

                              setEditable(false);

                              // clean and refill the combo box model
                              DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();


                              // If there is no model, a new one is created; in both cases setModel
                              // below installs the refilled model.
                              if (model != null) {
                                    model.removeAllElements();
                              } else {
                                    model = new DefaultComboBoxModel<>();
                              }

                              for (String rpn : founds) {
                                    model.addElement(rpn);
                              }
                              setModel(model);
                              repaint();
                              String key = getName();
                              if (log.isDebugEnabled()) {
                                    log.debug("AutoCompleteCB filtering on " + getSelectedItem() + " key");
                              }
                              // startFiltering and stopFiltering bracket the part-number filter
                              // change under the key "PN_search". DbBoards events that carry this
                              // key as their old value take the else branch in propertyChange,
                              // which leaves the typed text alone.
                              getDB().startFiltering(key);
                              getDB().setPNSearchFilter(key, inputText);
                              getDB().stopFiltering(key);

                              setEditable(true);

                              // The popup opens only when at least one part number matched and
                              // showPopupAtUpdateTime allows it.
                              if (!founds.isEmpty()) {
                                    setPopupVisible(showPopupAtUpdateTime);
                              }

                              // set the text here so that no replacement happens
                              textComponent.setText(inputText);

                              // put the selection at the end of the typed text
                              textComponent.setSelectionStart(inputText.length());
                              // Start and end are set to the same point, so the text is not
                              // selected and the caret sits after the last character.
                              textComponent.setSelectionEnd(inputText.length());

                              // restore the position
                              if (caret > textComponent.getText().length()) {
                                    // Stripping characters can shorten the text, so the caret is
                                    // clamped to the new length. For example, caret 12 in "NUCLEO
                                    // F401 " becomes 10 for "NUCLEOF401". Without the clamp,
                                    // setCaretPosition would throw.
                                    caret = textComponent.getText().length();
                              }
                              textComponent.setCaretPosition(caret);

                              // enable message back to listener duing changes
                              textComponent.getDocument().addDocumentListener(doclistener);

                        }
                  }
            });
      }

      @Override
      public void propertyChange(PropertyChangeEvent evt) {

            // The old value must be a non-null String that names the filter behind the change,
            // because it is dereferenced at the next check.
            String name = (String) evt.getOldValue();
            if (evt.getSource() instanceof DbBoards) {

                  // A change made by another filter rebuilds the list and rewrites the editor. A
                  // change made by this combo only refreshes the list, so the text the user is
                  // typing stays as it is.
                  if (!name.equals(getName())) {

                        // disable message back to listener duing changes
                        textComponent.getDocument().removeDocumentListener(doclistener);

                        List<String> matchRPNs = DbUtils.getBoardRPNs(getDB().getFilteredBoards()); // Get new boards
                                                                                                    // selection to show
                                                                                                    // all matching RPNs
                        if (!matchRPNs.isEmpty()) {
                              setPopupVisible(showPopupAtUpdateTime);
                        }
                        // searchable is reloaded with the boards that pass the current filters, so
                        // later typing only searches within them.
                        searchable.clearAll(); // remove any entries
                        searchable.addItemList(matchRPNs);

                        // Sorting happens after the list is handed to searchable, so only the
                        // order in the combo model is sorted.
                        Collections.sort(matchRPNs);

                        // clean and refill the combo box model
                        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();


                        if (model != null) {
                              model.removeAllElements();
                        } else {
                              model = new DefaultComboBoxModel<>();
                        }
                        for (String rpn : matchRPNs) {
                              model.addElement(rpn);
                        }

                        setModel(model);
                        repaint();

                        // The editor gets back the last cleaned input. A "Reset" event clears both
                        // the editor and inputText, so the next update() starts from empty text.
                        textComponent.setText(inputText);
                        if (name.equals("Reset")) {
                              textComponent.setText("");
                              inputText = "";
                        }

                        if (log.isDebugEnabled()) {
                              log.debug("--> PropertyChange: " + this.getName() + " evt: " + evt.getOldValue());
                        }


                        // enable message back to listener duing changes
                        textComponent.getDocument().addDocumentListener(doclistener);

                  } else { // Update potential matching RPNs but not the typed text

                        // Same rebuild as above, but the editor text is left alone and no document
                        // listener juggling is needed.
                        List<String> matchRPNs = DbUtils.getBoardRPNs(getDB().getFilteredBoards()); // Get new boards
                                                                                                    // selection to show
                                                                                                    // all matching RPNs
                        if (!matchRPNs.isEmpty()) {
                              setPopupVisible(showPopupAtUpdateTime);
                        }
                        searchable.clearAll(); // remove any entries
                        searchable.addItemList(matchRPNs);

                        Collections.sort(matchRPNs);

                        // clean and refill the existing combo box model
                        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();

                        // Unlike the other branch, this one creates no model when none exists, so
                        // the list simply stays unchanged.
                        if (model != null) {
                              model.removeAllElements();
                              for (String rpn : matchRPNs) {
                                    model.addElement(rpn);
                              }
                        }
                  }

                  repaint();



            } // END if getSource instanceof DbBoards
      }




      /**
       * Clears the selection and refreshes the list
       */
      @Override
      public void init() {
            // arrowKey is cleared first so the update() at the end is not skipped. The selection
            // is cleared with doclistener detached, then update() refilters from the editor's
            // current text.
            arrowKey = false;
            textComponent.getDocument().removeDocumentListener(doclistener);
            setSelectedItem(null);
            textComponent.getDocument().addDocumentListener(doclistener);
            update();
      }


}
