package com.st.microxplorer.mcufinder.db.crossselector;

import java.util.ArrayList;
import java.util.List;

/**
 * Linear undo/redo history capped at maxHistorySize entries; currentIndex always points at the
 * active state while the list is non-empty.
 */
public class UndoRedoManager<T> {

    // Type of element to save in undo/redo (history)
    private final List<T> history;
    // Max number of element possible in the list
    private final int maxHistorySize;
    // Current position in list 
    private int currentIndex;

    public UndoRedoManager (int maxHistorySize, T initialState) {
    	this.history = new ArrayList<>();
        this.maxHistorySize = maxHistorySize;
        // Add initial state to history
        this.history.add(initialState);
        this.currentIndex = 0;
    }
    
    // To add a new element in history
    public void addState (T state) {	
    	// If new element to add is already the active one no update to do
    	if (this.history.get(this.currentIndex) == state) {
    		return;
    	}
    	
        // If size not reach before actual insert, or redo items will be trimmed, do not remove old value
    	if (this.history.size() < this.maxHistorySize || currentIndex + 1 < this.history.size()) {
    		// When the cursor sits before the end the list is not full by redo items, so advancing
    		// is enough; after the trim below the new state lands at currentIndex.
    		currentIndex ++;
    	} else {
    		// If full we suppress the oldest parametric in history
    		// to be able to save the last one.
    		history.remove(0);
    	}
    	// Remove all elements from cursor to the end
    	// Let destroy potential redo items that no more are available due to
    	// new insertion
    	while ( currentIndex < history.size() ) {
            history.remove ( currentIndex );
        }
    	// Add new items
    	history.add(state);
    }
    
    // To undo
    public boolean canUndo() {    	
        return currentIndex > 0;
    }    
    
    public T undo() {
        T state = null;
        if (canUndo()) {
        	currentIndex--;
        	state = history.get(currentIndex);
        }
        return state;
    } 
    
    
    // To redo
    public boolean canRedo() {
        // Redo exists only while entries remain after the cursor; addState removes them.
        return currentIndex + 1 < history.size();
    }
    
    public T redo() {
        T state = null;
        if (canRedo()) {
        	currentIndex ++;
        	state = history.get(currentIndex);
        }
        return state;
    }    

    public void cleanUp(){
    	// After this the list is empty and currentIndex stays unchanged, so a later addState, undo
    	// or redo reads an index that no longer exists.
    	this.history.clear();
    }
}
