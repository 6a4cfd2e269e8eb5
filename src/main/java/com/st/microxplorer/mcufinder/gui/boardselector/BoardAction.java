package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.mcufinder.db.BoardInfo;
import com.st.microxplorer.mcufinder.gui.FinderAction;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/*
 * * This class is designed to handle all user actions performed by different elements 
 * * The event source could be ; 
 * * - a button
 * * - a JMenuItem
 * * - anything else extending AbstractButton or implementing Action
 *
 */
public abstract class BoardAction extends FinderAction {

      static final Logger   log = Logger.getLogger(BoardAction.class.getName());
      
      /**
       * Both fields start null and are filled by the owning panel; subclasses read them in
       * actionPerformed, so an action fired before a board is set sees null.
       */
      protected String      boardRefName      = null;
      protected BoardInfo   selectedBoardInfo = null;


      public BoardAction(String name) {
            super(name);
      }

      public BoardAction(String name, Icon icon) {
            super(name, icon);
      }

      
      /**
       * Stores the reference as given; no null or empty check is made here.
       */
      public void setBoardRefName(String ref){
          this.boardRefName = ref;
      }


      /**
       * Set the new selected BoardInfo
       */
      public void setBoardInfo(BoardInfo boardInfo) {
            // Only the reference is kept, so later changes to the same BoardInfo object are seen
            // by the action.
            this.selectedBoardInfo = boardInfo;
      }



}
