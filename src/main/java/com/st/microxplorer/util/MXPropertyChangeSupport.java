/*
 * Extends the standard property change support so that events fired during a refresh are held back
 * and fired later. refreshing(true) opens a refresh level and refreshing(false) closes one. Levels
 * nest through a counter, and the held events are fired in insertion order only when the outermost
 * level closes. resetEventPostponement discards the held events and leaves refresh mode.
 */
package com.st.microxplorer.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class MXPropertyChangeSupport extends PropertyChangeSupport {

	private boolean refreshing = false;
	private final Map<String, PropertyChangeEvent> delayed;
	private Object source;
	private int counter = 0;

	/** Logger */
	private static final Logger log = LogManager.getLogger(MXPropertyChangeSupport.class);

	public MXPropertyChangeSupport(Object sourceBean) {
		super(sourceBean);
		this.source = sourceBean;
		delayed = Collections.synchronizedMap(new LinkedHashMap<String, PropertyChangeEvent>());
	}

	@Override
	public void firePropertyChange(final String propertyName,
			final Object oldValue,
			final Object newValue) {

		if (refreshing == true) {
			final PropertyChangeEvent evt = new PropertyChangeEvent(source, propertyName, oldValue, newValue);
			synchronized (delayed) {
				// The key combines the property name and the old value. A later event with the
				// same name and old value replaces the held one but keeps its original position in
				// the LinkedHashMap.
				delayed.put(propertyName + ":" + oldValue, evt);
			}
		} else {
			log.debug("Start MXSystem firePropertyChange: " + propertyName + " " + oldValue);
			super.firePropertyChange(propertyName, oldValue, newValue);
			log.debug("End MXSystem firePropertyChange: " + propertyName + " " + oldValue);
		}
	}

	public void refreshing(final boolean b) {
		if (b == true) {
			counter++;
			refreshing = true;
		} else {
			// Held events are flushed only when the outermost level closes. For example, after two
			// true calls the first false call only lowers the counter from 2 to 1.
			if (counter == 1) {
				while (delayed.isEmpty() == false) {
					synchronized (delayed) {
						final Map.Entry<String, PropertyChangeEvent> e = delayed.entrySet().iterator().next();
						final PropertyChangeEvent evt = e.getValue();
						log.debug("Start MXSystem Refreshing firePropertyChange: " + evt.getPropertyName() + " "
								+ evt.getOldValue());
						// The event overload is not overridden here, so the held event goes
						// straight to the listeners instead of being queued again.
						firePropertyChange(evt);
						delayed.remove(e.getKey());
						log.debug("End MXSystem Refreshing firePropertyChange: " + evt.getPropertyName() + " "
								+ evt.getOldValue());
					}
				}
			}
			counter--;
			if (counter <= 0) {
				counter = 0;
				refreshing = false;
			}
		}
	}

	public boolean getRefreshingState() {
		return refreshing;
	}

	public void resetEventPostponement() {
		synchronized (delayed) {
			delayed.clear();
			counter = 0;
			refreshing = false;
		}
	}
}
