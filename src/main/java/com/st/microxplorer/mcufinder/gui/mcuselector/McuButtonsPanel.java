/*
 * Sets each MCU action button's enabled state and tooltip, choosing by the action's name. The two
 * project buttons depend on the McuFinderGlobals mode, on whether STM32CubeMX is installed and on
 * the mxVisible flag. Every other button follows its own action's enabled state. The buttons are
 * taken from m_buttons, held by ButtonsPanel.
 */
package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mcufinder.gui.selector.ButtonsPanel;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * Panel to show available actions for McuSelectionPanel
 * This are action for McuInfo, and dependent of the selected MCU
 *
 */
public class McuButtonsPanel extends ButtonsPanel {

    static final Logger log = Logger.getLogger(McuButtonsPanel.class .getName());

    /**
     * Constructor
     * 
     * @param actionList
     */
    public McuButtonsPanel(List<FinderAction> actionList) {
        super(actionList);
    }

    /**
     * 
     * @param mxVisible 
     *            true if STM32CubeMX can load the selected MCU.
     */
    
    @Override
    public void update(boolean mxVisible) {

        for (AbstractButton button : m_buttons) {

            // Every button's action must carry a String NAME; a null name makes the switch throw
            // NullPointerException.
            String value = (String) button.getAction().getValue(Action.NAME);
            switch (value) {
            case "STM32CubeMX":
            case "Start Project":
                switch (McuFinderGlobals.getMode()) {
                // Mode 0 checks installation first. Without STM32CubeMX the button is disabled
                // whatever mxVisible says, and it gets a plain short description and a styled HTML
                // tooltip.
                case 0:
                    if (!ApiFinderProperties.isMxInstalled()) {
                        button.setEnabled(false);
                        button.getAction().putValue(Action.SHORT_DESCRIPTION, 
                                "STM32CubeMX is not installed."
                                + System.getProperty("line.separator")
                                + "Please install STM32CubeMX.");

                        String htmlStr = "<html><font face=\"Arial\" >"
                                + "<span style=\"color:"
                                + STGraphicChart.BlackTypo.getHexaColor()
                                + "; font-weight: ; font-size: 9px;\">"
                                + "CubeMx is not installed<br> Please install STM32CubeMX."
                                + "</span></a></font></html>";
                        button.setToolTipText(htmlStr);
                    } else {
                        button.setEnabled(mxVisible);
                        String text;
                        if (!mxVisible) {
                            text = "STM32CubeMX cannot load this Mcu";
                        } else {
                            text = "Start Project in STM32CubeMX";
                        }
                        button.getAction().putValue(Action.SHORT_DESCRIPTION, text);
                        button.setToolTipText(text);
                    }
                    break;
                // Mode 1 skips the installation check and uses the "Open in" wording.
                case 1:
                    button.setEnabled(mxVisible);
                    String text;
                    if (!mxVisible) {
                        text = "STM32CubeMX cannot load this Mcu";
                    } else {
                        text = "Open in STM32CubeMX";
                    }
                    button.getAction().putValue(Action.SHORT_DESCRIPTION, text);
                    button.setToolTipText(text);
                    break;
                // Mode 2 leaves these buttons exactly as they are.
                case 2:
                    break;
                // Any other mode is only logged, and the button is not changed.
                default:
                    log.error("Unknown McuFinder mode: "+
                               McuFinderGlobals.getMode());
                }
                break;
            default:
                // Mirrors the action's state. A disabled button's tooltip gets a suffix, so
                // "Purchase information" becomes "Purchase information is not available". The
                // action must carry a SHORT_DESCRIPTION, or toString throws.
                button.setEnabled(button.getAction().isEnabled());
                String text = button.getAction().getValue(Action.SHORT_DESCRIPTION).toString();
                if (!button.isEnabled()) {
                        text = text + " is not available";
                }
                button.setToolTipText(text);
            }
        }
    }
}
