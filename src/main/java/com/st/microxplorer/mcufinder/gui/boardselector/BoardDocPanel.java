package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.db.DbBoardsDocs;
import com.st.microxplorer.mcufinder.gui.selector.DocPanel;

import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

/**
 * Document panel for boards: the superclass receives the board extension map, and this class
 * supplies its document list from DbBoardsDocs.
 */
public class BoardDocPanel extends DocPanel  {

      static final Logger log = Logger.getLogger(BoardDocPanel.class.getName());

    public BoardDocPanel(TreeMap<String, String> boardsExtensionList) throws BadLocationException {
        super(boardsExtensionList);
        
    }

    @Override
    protected ArrayList<TechDoc> getDocsList() {
        // DocPanel calls this hook to get the documents it shows; this version returns the boards
        // document list kept by DbBoardsDocs.
        return DbBoardsDocs.getBoardsDocsList() ;
    }
    
  
  
  
  

}
