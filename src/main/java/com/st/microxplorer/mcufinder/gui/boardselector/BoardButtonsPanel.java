/*
 * Refreshes the enabled state and tooltip of each button in m_buttons, matching on its action's
 * name. The two buttons named "Start Project" and "STM32CubeMX" follow McuFinderGlobals.getMode(),
 * whether STM32CubeMX is installed, and the mxVisible flag passed by the caller. Every other
 * button copies its action's enabled state and builds its tooltip from the action's short
 * description.
 */
package com.st.microxplorer.mcufinder.gui.boardselector;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcufinder.db.McuFinderGlobals;
import com.st.microxplorer.mcufinder.gui.ApiFinderProperties;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mcufinder.gui.selector.ButtonsPanel;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;

import org.apache.log4j.Logger;

public class BoardButtonsPanel extends ButtonsPanel {

  static final Logger log = Logger.getLogger(BoardButtonsPanel.class.getName());



  @Override
  public void update(boolean mxVisible) {

    // Update Board Selector ButtonsPanel buttons availability
    for (AbstractButton button : m_buttons) {
      // The action name is the switch key; a button whose action has no name would fail the String
      // switch with a NullPointerException.
      String value = (String) button.getAction().getValue(Action.NAME);

      switch (value) { // name of Board Selector button Actions
        case "Start Project":
        case "STM32CubeMX":
          // Mode 0 checks whether CubeMX is installed and then looks at mxVisible. Mode 1 uses
          // only mxVisible. Mode 2 leaves the button as it is. Any other mode is only logged.
          switch (McuFinderGlobals.getMode()) {
            case 0:

              // Start Project or STM32CubeMX cannot be Enabled if not installed or cannot "Load" or select on list
              if (!ApiFinderProperties.isMxInstalled()) {
                button.setEnabled(false);
                button.getAction().putValue(Action.SHORT_DESCRIPTION, "STM32CubeMX is not installed."
                                                                       + System.getProperty("line.separator")
                                                                       + "Please install STM32CubeMX.");

                // The HTML tooltip set here replaces the plain short description for display; the
                // action keeps the plain text.
                String htmlStr =
                      "<html><font face=\"Arial\" ><span style=\"color:" + STGraphicChart.BlackTypo.getHexaColor() + "; font-weight: ; "
                                   + "font-size: 9px;\">CubeMx is not installed<br> " + "Please install STM32CubeMX.</span></a>"
                                   + "</font></html>";
                button.setToolTipText(htmlStr);
              } else {
                button.setEnabled(mxVisible);
                String text;
                if (!mxVisible) {
                  text = "STM32CubeMX cannot load this Board";
                } else {
                  text = "Start Project in STM32CubeMX";
                }
                button.getAction().putValue(Action.SHORT_DESCRIPTION, text);
                button.setToolTipText(text);
              }
              break;

            case 1:
              button.setEnabled(mxVisible);

              String text;
              if (!mxVisible) {
                text = "STM32CubeMX cannot load this Board";
              } else {
                text = "Open in STM32CubeMX";
              }
              button.getAction().putValue(Action.SHORT_DESCRIPTION, text);
              button.setToolTipText(text);
              break;

            case 2:
              break;

            default:
              log.error("Unknown McuFinder mode: " + McuFinderGlobals.getMode());
              break;
          }
          break;

        // Here the tooltip is derived from the short description, for example "Datasheet document"
        // becomes "Datasheet document is not available" when the action is disabled. A null short
        // description would throw at toString().
        default: // Others buttons enabled() are set by FinderAction underlying
          button.setEnabled(button.getAction().isEnabled());
          String text = button.getAction().getValue(Action.SHORT_DESCRIPTION).toString();
          if (!button.isEnabled()) {
            text += " is not available";
          }
          button.setToolTipText(text);
          break;
      }
    }
  }

  public BoardButtonsPanel(List<FinderAction> actionList) {
    super(actionList);
  }



}
