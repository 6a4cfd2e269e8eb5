/*
 * Base for finder actions that work on one MCU. Callers set the part reference, McuInfo and
 * McuFeatures through the setters before the action fires, and subclasses read the protected
 * fields in actionPerformed, as McuBuyAction does with selectedMcuFeatures.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.McuFeatures;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.FinderAction;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * Action who work with a MCU
 *
 */
abstract public class McuAction extends FinderAction
{
    static final Logger log = Logger.getLogger( McuAction.class.getName() );

    protected String                    mcuRefName          = null;
    /**
     * All three fields stay null until their setter is called.
     */
    protected McuInfo         selectedMcuInfo         = null;
    protected McuFeatures     selectedMcuFeatures     = null;
    
    public McuAction(String th) {
        super(th);
    }
    public McuAction(String th, Icon icon) {
        super(th, icon);
    }
    
    public void setMcuRefName(String ref) {
        mcuRefName = ref;
    }
    
    public void setMcuInfo(McuInfo info) {
        selectedMcuInfo = info;
    }
    
    public void setMcuFeatures(McuFeatures features) {
        selectedMcuFeatures = features;
    }
    
}
