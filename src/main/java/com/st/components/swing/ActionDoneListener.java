package com.st.components.swing;

/**
 * Listener told when a user action started from a shared component is done.
 * It is only handed around through CommonComponentProvider.
 */
public interface ActionDoneListener {
}
