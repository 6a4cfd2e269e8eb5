package com.st.microxplorer.util;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.maingui.MicroXplorer;

import java.awt.Frame;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class MXGuiUtils {

  // ---------------------- showOptionDialog ----------------------------
  /**
   * Alternate CallBack to show a popup message, in case there is no main frame in MX
   *
   * @param alternateCallBackClass
   */
  public static void setAlternalePopupMessage(IAlternatePopupMessage alternateCallBackClass) {
    mAlternateCallack = alternateCallBackClass;
  }

  /**
   * AlternateCallback to show a Popup Method to show a popup message.
   */
  static IAlternatePopupMessage mAlternateCallack = null;

  /**
   * Shows an option dialog through JOptionPane, or through the alternate callback when one is set.
   *
   * @param dialogType : type of dialog passed to the alternate callback
   * @param mainFrame
   * @param sWarningMessage
   * @param DialogBoxTitleCte
   * @param YES_NO_CANCEL_OPTION : option type
   * @param WARNING_MESSAGE : message type
   * @param icon
   * @param clProxyOptions
   * @param clProxyOption
   */
  public static int showOptionDialog(int dialogType, Frame mainFrame, String sWarningMessage,
      String DialogBoxTitleCte, int YES_NO_CANCEL_OPTION, int WARNING_MESSAGE, Object icon,
      Object[] clProxyOptions, Object clProxyOption) {
    // The callback receives only the dialog type and message; title, icon and options are then
    // ignored.
    if (mAlternateCallack == null) {
      return JOptionPane.showOptionDialog(mainFrame,
                                                     sWarningMessage,
                                                     DialogBoxTitleCte,
                                                     YES_NO_CANCEL_OPTION,
                                                     WARNING_MESSAGE,
                                                     (Icon) icon,
                                                     clProxyOptions,
                                                     clProxyOption);
    } else {
      return mAlternateCallack.doAlternatePopupMsg(dialogType, sWarningMessage);

    }

  }

  static final Logger log = Logger.getLogger(MXGuiUtils.class.getName());

  /**
   * Mirror of GuiUtils.showOptionDialogWithCustomOptions() using the application icon.
   */
  public static int showOptionDialog(Object message, String title, int optionType, int messageType,
      Object[] options, Object option) {

    return GuiUtils.showOptionDialogWithCustomOptions(MicroXplorer.getMainFrame(),
                                                                 message, title, optionType,
                                                                 messageType, MXGuiUtils.getApplicationIcon(),
                                                                 options, option);
  }

  /**
   * Returns the Image corresponding to the application Icon, in size 32.
   *
   * @return Image of the application Logo
   */
  public static Image getApplicationIcon() {
    return IconsList.ProductIcon.getImage(32);
  }

  /**
   * Returns the Icon corresponding to a png/icons filename. The filename must be embedded into
   * images/icons/..."
   *
   * @param name : filename searched in the urls
   * @return :null if filename was not found/the searched icon, in size 12x12
   */
  public static Icon getIcon(Object name) {
    Icon matchedIcon = null;
    if ((name == null) || (!(name instanceof String))) {
      return matchedIcon;
    } else {
      for (IconsList iconElem : IconsList.values()) {
        if ((iconElem.getFullPath().contains((String) name))) {
          /**
           * We managed to match with the list, let's return the first match
           */
          matchedIcon = iconElem.getIcon(12, 12);
          break;
        }
      }
    }
    return matchedIcon;

  }

  /**
   * Returns the Image corresponding to a png/icons filename. The filename must be embedded into
   * "images/icons/..."
   *
   * @param name : filename searched in the urls
   * @param sizeX : requested width
   * @param sizeY : requested height
   * @return :null if filename was not found/the searched icon
   */
  public static Image getImage(Object name, int sizeX, int sizeY) {

    Image matchedIcon = null;
    if ((name == null) || (!(name instanceof String))) {
      return matchedIcon;
    } else {
      for (IconsList iconElem : IconsList.values()) {
        if ((iconElem.getFullPath().contains((String) name))) {
          /**
           * We managed to match with the list, let's return the first match
           */
          matchedIcon = iconElem.getImage(sizeX, sizeY);
          break;
        }
      }
    }
    return matchedIcon;
  }
}
