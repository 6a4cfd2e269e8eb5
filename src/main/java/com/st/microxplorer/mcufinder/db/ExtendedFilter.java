package com.st.microxplorer.mcufinder.db;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Base class for an optional filter. Enabling or disabling it shows or hides the controls panel
 * and notifies listeners with EXTENDEDFILTER_CHANGESTATUS.
 */
public abstract class ExtendedFilter implements PropertyChangeListener {
	static final Logger log = Logger.getLogger(ExtendedFilter.class.getName());
	
	// State fields
	private JCheckBox   m_EnableCheckBox;
	protected JPanel    m_controlsPanel;
	/**
	 * Subclasses set this while they change the checkbox themselves, so that the listener fires no
	 * event and does no reset.
	 */
	protected boolean m_updateControlsInProgress = false;
	
	public static String EXTENDEDFILTER_CHANGESTATUS = "ExtendedFilterChangeStatus";
	protected PropertyChangeSupport m_boundSupport;

	public ExtendedFilter(boolean useEnableBox)
	{
		final ExtendedFilter thisFilter = this;
		if (useEnableBox)
		{
			// Enable Check Box
			m_EnableCheckBox = new JCheckBox("Enable");
			m_EnableCheckBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					if (m_updateControlsInProgress)
						return;

					// The value is read from the checkbox after the change, so it is already the
					// new state.
					boolean status = ExtendedFilter.this.isEnabled();
					// Log
					log.info(getName() + ": " + (status ? "enable" : "disable") + " filter");
					// Notify changes:
					m_boundSupport.firePropertyChange(EXTENDEDFILTER_CHANGESTATUS, thisFilter, status);
					
					// Filters controls status
					m_controlsPanel.setVisible(status);
					// Each toggle clears the filter's values, whether it was switched on or off.
					reset();
				}
			});
		}

		m_controlsPanel = new JPanel();
		// When there is no checkbox the filter counts as always enabled, so its controls start out
		// visible.
		m_controlsPanel.setVisible(!useEnableBox);
		
		m_boundSupport = new PropertyChangeSupport(this);
	}
	
	/**
	 * Create layout elements.
	 * @return your JPanel.
	 */
	public JPanel createPanel() {

		// Create panel for layout elements.
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		// Fill for layout elements.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.LINE_START;
		c.weightx = 0.5;

		c.gridwidth = 1;
		c.gridx = 0; c.gridy = 0; c.insets = new Insets(0,5,0,0);
		// Without a checkbox, row 0 stays empty and the controls sit in row 1.
		if (m_EnableCheckBox != null)
			panel.add(m_EnableCheckBox, c);
		
		m_controlsPanel.setLayout(new GridBagLayout());
		c.gridx = 0; c.gridy = 1;
		panel.add(m_controlsPanel, c);
		
		return panel;
	}

    /**
     * Get the name of the filter.
     * @return the name of the filter.
     */
	public abstract String getName();
    
    /**
     * Get graphical filter components panel.
     * @return filter panel.
     */
	public abstract JPanel getPanel();

	/**
	 * Enable status.
	 * @return <code>true</code> if this filter is enabled false otherwise.
	 */
	public boolean isEnabled() {
		if (m_EnableCheckBox != null)
			return m_EnableCheckBox.isSelected();
		return true;
	}

	/**
	 * Set Enable status.
	 * @param status the status of the filter to insert.
	 */
	public void setEnabled(boolean status) {
		if (m_EnableCheckBox != null)
		{
			// The checkbox is re-enabled here even if the filter is not available. Setting it
			// programmatically fires the item listener unless m_updateControlsInProgress is set.
			m_EnableCheckBox.setEnabled(true);
			m_EnableCheckBox.setSelected(status);
		}
		
		// Filters controls status
		m_controlsPanel.setVisible(status);

		// Log
		log.info(getName() + ": " + (status ? "enable" : "disable") + " filter");
	}
    
	/**
     * Update controls.
     */
	public void updateControls()
	{
		boolean status = isAvailable();
		if (m_EnableCheckBox != null)
			m_EnableCheckBox.setEnabled(status);
		// Filters controls status
		m_controlsPanel.setVisible(status && isEnabled());
	}

	/**
	 * Reset controls value.
	 */
	public abstract void reset();

	/**
	 * Availability of the filter.
	 * @return <code>true</code> if this filter is available false otherwise.
	 */
	public abstract boolean isAvailable();
	
	/**
	 * Set availability of the filter and updates Enable State too.
	 * @param status
	 */
	public void setAvailable(boolean status)
	{
		// The checkbox is enabled only when both the passed status and isAvailable() are true.
		// Controls visibility is left unchanged.
		if (m_EnableCheckBox != null)
			m_EnableCheckBox.setEnabled(status ? isAvailable():false);
	}
	
	/**
	 * Check if the item is valid for the filters associated with the filter
	 * @param item the item to use.
	 * @param filters the map of filters available.
	 * @return <code>true</code> if the item matches the filters false otherwise.
	 */
	public abstract boolean isMatching(Object item, Map<String, Set<Object>> filters);
	
	/**
	 * Get the key to use for the filter array.
	 * @param filterName the filter name (can be null).
	 * @return the filter ID.
	 */
	public String getKeyFromFilter(String filterName)
	{
		// Keys have the form "name.filterName". McuExtendedFiltersManager relies on this prefix to
		// find a filter's entries.
		return getName()+"."+filterName;
	}
	
	/**
	 * Get the filter from the key use in the array.
	 * @param key the key used in the array.
	 * @return the filter name.
	 */
	public String getFilterFromKey(String key) {
		// This removes every occurrence of "name.", not just the leading one.
		return key.replace(getName() + ".", "");
	}

	/**
	 * Add a property change listener to the extended filter.
	 * @param l the specified listener.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		// search if the listener is already added
		for(PropertyChangeListener cur : m_boundSupport.getPropertyChangeListeners())
		{
			// Prevents duplicate registration, which PropertyChangeSupport would otherwise allow,
			// so no event is delivered twice.
			if ( cur.equals(l) ) return;
		}
		
		m_boundSupport.addPropertyChangeListener(l);
		
	}

	/**
	 * Remove a property change listener to the extended filter.
	 * @param l the specified listener.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		m_boundSupport.removePropertyChangeListener(l);
	}

}
