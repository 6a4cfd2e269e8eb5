package com.st.microxplorer.userpreference;

/**
 * Represents an user preference tab.
 */
public interface UserPreferences {
	/**
	 * Adds an {@code UserPreferencesMenuTab} to user preferences view.
	 * @param  userPreferencesMenuTab  The new menu tab to add
	 * @return void
	 */
	public void addToUserPreferencesView(final UserPreferencesMenuTab userPreferencesMenuTab);
}
