/*
 * Holds the name of the selected board and a flag saying whether it was loaded from a
 * configuration file. It sorts the name into a BSP board type by case-insensitive substring match.
 * Board component changes go to registered listeners through one shared PropertyChangeSupport,
 * which the MxSystem-taking constructor subscribes to.
 */
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.db.DbConfProperties;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class Board 
{
	static final String Default_BoardName_Cte = "custom";
	static final String NUCLEO_TYPE_BOARD = "nucleo";
	static final String DISCOVERY_TYPE_BOARD = "disco";
	static final String EVAL_TYPE_BOARD = "eval";
		
	/** BSP board types. */
	public static final String	BSP_NUCLEO_TYPE = "nucleo";
	public static final String	BSP_DISCOVERY_TYPE = "discovery";
	public static final String	BSP_EVAL_TYPE = "eval";
	
	private PropertyChangeSupport mExternalBoundSupport;
	private String				mBoardName = "";
	private boolean  			mBoardIOC = false;	
	
 	/**
 	 * Key read by loadConfProperties; a missing key counts as "false".
 	 */
 	public static String boardIocPropertyName = "boardIOC";
 	
	public PropertyChangeSupport getExternalBoundSupport() { return mExternalBoundSupport; }
	
	public void setExternalBoundSupport(PropertyChangeSupport sup) { mExternalBoundSupport = sup; }
	
	
	public boolean isBoardLoaded() { return mBoardIOC; }
	
	public String getBspType()
	{
		String type = Default_BoardName_Cte;
		// Checks run in order nucleo, disco, eval, so "Eval-Disco" yields "discovery"; a name
		// matching none returns "custom".
		if( mBoardName.toLowerCase().contains(NUCLEO_TYPE_BOARD)) 
		{
			type = BSP_NUCLEO_TYPE;
		}
		else if( mBoardName.toLowerCase().contains(DISCOVERY_TYPE_BOARD)) 
				type = BSP_DISCOVERY_TYPE;
			else if( mBoardName.toLowerCase().contains(EVAL_TYPE_BOARD)) 
					type = BSP_EVAL_TYPE;
		
		return type;		
	}
	
	public boolean isNucleo()
	{
		boolean result = false;		
		if(mBoardName.toLowerCase().contains(NUCLEO_TYPE_BOARD)) result = true;
		return result;
	}	
	
	public boolean isCustom()
	{
		boolean result = false;		
		// An empty name, as after construction, also counts as custom.
		if(mBoardName.isEmpty() || mBoardName.toLowerCase().contains(Default_BoardName_Cte)) result = true;
		return result;
	}
	
	public boolean isCustomOrNucleoBoard() {
		boolean result = false;		
		if(isCustom() || isNucleo()) result = true;
		return result;
	}

		
	public void setBoardLoaded(boolean boardIOC){ this.mBoardIOC = boardIOC;  }

	 
	public String getBoardName() { return mBoardName;}
	
	public String getBspBoardFolderName()
	{
		String folder = "CUSTOM";
		// Switches on the global MxSystem board, not this instance; with family "stm32f4" a nucleo
		// board gives "STM32F4xx_Nucleo".
		switch( MxSystem.getMxBoard().getBspType())
		{
		  case BSP_NUCLEO_TYPE :
			folder = MxSystem.getMxMcu().getFamily().toUpperCase() + "xx_Nucleo"; 
			break;
		  default :
			break;
		}
		return folder;
	}
	
	public void setBoardName(String mBoardName) { this.mBoardName = mBoardName; }
	
	public Board() 
	{
		mExternalBoundSupport = new java.beans.PropertyChangeSupport(this);		
	}
	
	public Board(MxSystem m) 
	{
		this();
		addPropertyChangeListener( m);
	}	
	
	public void addPropertyChangeListener(PropertyChangeListener l) 
	{
		 // Removing equal listeners first keeps repeated registration from delivering each event
		 // twice.
		 for (PropertyChangeListener cur : mExternalBoundSupport.getPropertyChangeListeners())
		 {
		     if (cur.equals(l))     		     
		    	 mExternalBoundSupport.removePropertyChangeListener(cur);
		 }
		 mExternalBoundSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) 
	{
		mExternalBoundSupport.removePropertyChangeListener(l);
	}
	
	public void setBoardComponent(String component)
	{
		// Old value is the current board name; PropertyChangeSupport sends nothing when it equals
		// the non-null component.
		mExternalBoundSupport.firePropertyChange("setBoardComponent",getBoardName(),component);
	}
	
	
	/**
	 * Loads the board configuration properties.
	 * 
	 * @param mConfProperties configuration properties to read from
	 */

	public void loadConfProperties(DbConfProperties mConfProperties )
	{
	  	String strValue=mConfProperties.getProperty(boardIocPropertyName, "false");	
	  	// Boolean.valueOf is true only for "true" in any letter case, so any other text marks the
	  	// board as not loaded.
	  	setBoardLoaded(Boolean.valueOf(strValue));
		
	}

}
