/*
 * Declares a color registry keyed by string id, where each color gets a registered default, can be
 * read and replaced, and property change listeners can be attached.
 */
package com.st.microxplorer.plugin;

import java.awt.Color;
import java.beans.PropertyChangeListener;

/**
 * Interface for notification of modified colors
 *
 */
public interface IPluginColorsManager {
    public void registerColor(String uid, final Color defaultColor);
    public Color getColor(String uid);
    public void setColor(String uid, Color color);
    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);
}
