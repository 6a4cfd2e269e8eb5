package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.plugin.IPluginColorsManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Base panel for a peripheral mode.
 */
public abstract class PeriphMode extends JPanel {

  /**
   * the state of a mode: SET,AVAILABLE, PARTLY_DISABLED, FULLY_DISABLED,
   * NOT_ENABLED
   */
  public static enum modeStatus {
    SET, AVAILABLE, PARTLY_DISABLED, FULLY_DISABLED, NOT_ENABLED
  }

  protected IP ip = null;
  protected Mode mode = null;
  protected String periphName;
  protected boolean bActionEnabled = true;
  protected IPluginColorsManager colorsMgr;
  protected Color backGroundColor;

  /**
   * Constructs the PeriphMode.
   * 
   * @param colorsMngr manager of the colors
   */
  public PeriphMode(IPluginColorsManager colorsMngr) {
    periphName = "";

    colorsMgr = colorsMngr;

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }

  /**
   * Peripheral modes stack vertically; the Mode constructor below lays out horizontally instead.
   */
  public PeriphMode(IP ip, IPluginColorsManager colorsMngr) {
    this.ip = ip;
    periphName = ip.getName();
    colorsMgr = colorsMngr;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }

  public PeriphMode(Mode mode, IPluginColorsManager colorsMngr) {
    this.mode = mode;
    colorsMgr = colorsMngr;
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
  }

  public void disableMode() {
    // Needs the Mode constructor; with the other constructors mode is null and this throws.
    mode.disable();
  }

  public abstract boolean isSet();

  public void enableActionsMode(boolean bSet) {
    bActionEnabled = bSet;
  }

  /**
   * Update the mode
   * 
   * @return the current state of a mode
   */
  public abstract modeStatus updateMode();

  /**
   * Get diagnostic of the mode component
   * 
   * @return set of all diagnostic
   */
  public abstract Set<String> getDiagnostic();

  public abstract void changeWidth(int newWidth);

  /**
   * Put the label italic if condition is true, put in regular style otherwise.
   * 
   * @param c the component of the label
   * @param needItalic need to be italic
   */
  protected void setItalic(Component c, boolean needItalic) {
    // The posture is taken from this panel's font, not from the target component's font, so c
    // loses any font of its own.
    Font f = this.getFont();
    @SuppressWarnings("unchecked")
    Map<TextAttribute, Object> attributes = (Map<TextAttribute, Object>) f.getAttributes();

    if (needItalic) {
      attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
    } else {
      attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
    }
    c.setFont(f.deriveFont(attributes));
  }

  /**
   * Clean up all change attached to mode.
   */
  public abstract void cleanUp();
}
