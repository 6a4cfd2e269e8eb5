/*
 * Declares the progress reporter given to generateCode, holding text and value.
 */
package com.st.microxplorer.plugin;

public interface IProgressBarMonitor {
    void setText(final String text);
    void setValue(int value);
    int getValue();
}
