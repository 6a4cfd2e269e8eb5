package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.microxplorer.mcufinder.crossselector.core.CrossSelectorEvents;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Utility class for message passing between the presenter and all the UI items.
 *
 */
public abstract class PresenterInterlocutor extends JPanel implements PropertyChangeListener {

	private static final Logger LOG = Logger.getLogger(PresenterInterlocutor.class.getName());

	/** Serial ID for Serializable interface. */
	private static final long serialVersionUID = -6370302558367296706L;

	/** PropertyChangeSupport, to manage all property listeners involved. */
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/**
	 * Flag to avoid circular call to presenter.
	 * <br>
	 * It is set to {@code true} when a change event is being processed by this object.
	 * <br>
	 * Overriding subclass receiveEvent method should handle it in order to know when not to notify
	 * the presenter.
	 */
	private boolean presenterEventProcessing = false;

	/**
	 * Create a custom component, registering an interlocutor as listener.
	 * @param presenter The associated Presenter
	 */
	public PresenterInterlocutor(PropertyChangeListener presenter) {
		// The presenter is the only listener added here. Other listeners must register on this
		// object's pcs for sendEvent to reach them.
		pcs.addPropertyChangeListener(presenter);
	}

	/**
	 * In the event a {@link PresenterInterlocutor}'s subclass comes from a presenter notification,
	 * this method returns {@code true}.
	 * 
	 * @return {@code true} if {@link PresenterInterlocutor} is being changed due to Presenter event notification
	 */
	protected boolean isPresenterEventProcessing() {
		return presenterEventProcessing;
	}

	/**
	 * Send event to the Presenter, and all the {@link PresenterInterlocutor} which are listening.
	 * 
	 * @param eventType event ID
	 * @param value event value
	 */
	protected void sendEvent(CrossSelectorEvents eventType, Object value) {
		// The old value is null, so the event fires even when the value is unchanged, unless both
		// the old and new values are null.
		pcs.firePropertyChange(eventType.toString(), null, value);
	}

	/**
	 * Send event to the Presenter, and all the {@link PresenterInterlocutor} which are listening.
	 * 
	 * @param eventType event ID
	 */
	protected void sendEvent(CrossSelectorEvents eventType) {
		// Old and new values are both null, and PropertyChangeSupport drops events with equal
		// non-null or both-null values. So this call may never notify listeners.
		pcs.firePropertyChange(eventType.toString(), null, null);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if (LOG.isTraceEnabled())
			LOG.trace(String.format("Event received: property name=%s", evt.getPropertyName()));

		// handle received event
		CrossSelectorEvents eventType = null;
		try {
			// An unknown name leaves eventType null, and receiveEvent is still called with null.
			eventType = CrossSelectorEvents.valueOf(evt.getPropertyName());
		} catch (Exception e) {
			LOG.error(String.format("Unexpected event received: %s, error catched: %s", evt.getPropertyName(), e.getLocalizedMessage()));
		} // get proper event, and associated value
		Object value = evt.getNewValue();

		// actual event processing, overridden by subclasses
		presenterEventProcessing = true;
		// Any exception other than ClassCastException leaves presenterEventProcessing stuck at
		// true.
		try {
			receiveEvent(eventType, value);
		} catch (ClassCastException e) {
			// A null value here would throw NullPointerException inside this handler.
			LOG.error(String.format("Bad class for event value received: class=%s, property name=%s", value.getClass().getName(), evt.getPropertyName()));
		} // correct classes have to be received for event types
		presenterEventProcessing = false;
	}

	/** Unregister all listeners for this object. */
	private void unregisterAllListeners() {
		// Iterates over the array copy, so removing listeners during the loop is allowed.
		for (PropertyChangeListener listener: pcs.getPropertyChangeListeners())
			pcs.removePropertyChangeListener(listener);
	}

	/**
	 * Must be called before disposing the UI element.
	 * <br>
	 * By default method uses {@link #unregisterAllListeners()}.
	 */
	public void cleanUp() {
		unregisterAllListeners();
	}

	/**
	 * Handle event coming from the associated presenter.
	 * <br>
	 * The overriding method should handle only events of the correct type, and cast received object
	 * to a known class.
	 * 
	 * @param eventType the event received
	 * @param value event value
	 */
	protected abstract void receiveEvent(CrossSelectorEvents eventType, Object value) ;
}
