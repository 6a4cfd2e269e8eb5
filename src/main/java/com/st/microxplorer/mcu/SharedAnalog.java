/*
 * Groups several analog signals that share one pin into a single shared signal, remembering each
 * member's previous master so it can be handed back. Signals join through addShared and
 * addNewFriend, which record that master and add configs. Resets and mode releases call
 * checkAndRemove and then shouldDeleteSharedAnalog. deleteSharedAnalog returns every member to its
 * old master, and loadConfig rebuilds membership by replaying the loaded configs.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SharedAnalog extends SharedSignal {

	// Initial master of each friend signal, so that it can be restored
	// when the signal leaves the shared analog
	Map<Signal, SharedSignal> mapofInitialMasterSignals = new HashMap<Signal, SharedSignal> ();
	
	Pin mappedPin;
	static final Logger log = Logger.getLogger(SharedAnalog.class.getName());

	public SharedAnalog(String signalName) {
		super(signalName);
		
	}

	public SharedAnalog(String signalName, Pin pin) {
		super(signalName);
		mappedPin = pin;
	}

	@Override
	public void addShared (Signal signal) {
		// Merging another shared signal imports each of its friends not yet present and then
		// clears that signal's config.
		if (signal instanceof  SharedSignal) {
			for (Signal friendSig : ((SharedSignal)signal).friendSignals) {
				if(!friendSignals.contains(friendSig)){
					boolean setit = friendSig == signal;
					addNewFriend(friendSig, setit );
				}
			}
			((SharedSignal)signal).clearConfig();
		} else if ( !friendSignals.contains(signal)) {
			// A signal held by another shared analog is first taken out of it; a sharing signal
			// brings its whole friend group, but only the signal itself is marked to be set.
			if(signal.getMaster() instanceof SharedAnalog){
				((SharedAnalog)signal.getMaster()).removeFromSharedAnalog(signal);
			}
			 if (signal.isSharingSignal()) {
				for (Signal friendSig : signal.getMaster().friendSignals) {
					if (! friendSignals.contains(friendSig)) {
						boolean setit = friendSig == signal;
						addNewFriend(friendSig, setit );
					}
				}
			} else {
				 addNewFriend(signal, true );
			 }
		}
		if (mappedPin == null) mappedPin = signal.getMappedPin();
	}
	
	public void addNewFriend(Signal signal, boolean shouldBeSet){
		List<Mode> modes = signal.getMappedModes();
		// Modes, mapped state and master are read before super.addShared, so the recorded master
		// is the one the signal had before joining.
		boolean isMapped = signal.isMapped();
		mapofInitialMasterSignals.put(signal, signal.getMaster());
		super.addShared(signal);
		boolean anythingSet = false;
		// An unmapped signal with no modes that need not be set joins without a config; otherwise
		// one config per mapped mode is added, or a single null-mode config when there are no
		// modes.
		if ( modes.isEmpty() && !isMapped && !shouldBeSet ) {
			return;
		}
		for (Mode mode : modes) {
			setSignalAndMode(signal, mode);
			anythingSet = true;
		}
		if (! anythingSet) {
			setSignalAndMode(signal, null);
		}
	}

	/**
	 * A friend signal is being reset: remove it and delete the shared analog
	 * if it is no longer needed
	 */
	@Override 
	public void resetSignalAndMode(Signal sig, Mode mode) {
		super.resetSignalAndMode(sig, mode);
		checkAndRemove(sig);
		if(shouldDeleteSharedAnalog()){
			deleteSharedAnalog();	
		}
	}

	@Override
	protected void releaseMode(Signal sig, Mode mode) {
		int nbInitConf = getNbConf();
		super.releaseMode( sig, mode );
		// Removal checks run only when the parent release actually dropped a config.
		if( getNbConf() < nbInitConf ) {
			checkAndRemove(sig);
			if(shouldDeleteSharedAnalog()){
				deleteSharedAnalog();	
			}
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		deleteSharedAnalog();
	}

	@Override
	public List<Pin> getAlternatePins() {
		ArrayList<Pin> list= new ArrayList<Pin>();
		if (mappedPin != null) list.add(mappedPin);
		return list;
	}
	
	@Override
	public void setSignalAndMode(Signal sig, Mode mode) {
		addConfig(sig, mode);
	}
	
	public void removeFromSharedAnalog(Signal signal) {
		if (! friendSignals.contains(signal)) return;
		// Unmapped friends stay in the group; a mapped one is reset once per mapped mode, or once
		// with a null mode.
		if(signal.isMapped()){
			boolean smtgRemove = false;
			for (Mode mode : signal.getMappedModes()) {
				resetSignalAndMode(signal, mode);
				smtgRemove = true;
			}
			if (! smtgRemove){
				resetSignalAndMode(signal, null);
			}
		}	
	}


	private List<Signal> getAllSignalSharedSignal(Signal signal) {
		List<Signal> sharedSignals = new ArrayList<Signal>();
		Signal initialMaster = mapofInitialMasterSignals.get(signal);
		for(Signal friend: getFriendSignals()){
			if(mapofInitialMasterSignals.get(friend) == initialMaster){
				sharedSignals.add(friend);
			}
		}
		return sharedSignals;
	}

	protected void checkAndRemove(Signal signal) {
		List<Signal> removedSignals = new ArrayList<Signal>();
		// A signal from a master leaves with every friend from that same master, and only once
		// none of them is mapped. For example, with A and B from master M, resetting A while B is
		// mapped removes nothing. A signal with no recorded master leaves alone.
		if(mapofInitialMasterSignals.get(signal) != null){
			removedSignals = getAllSignalSharedSignal(signal);
			for (Signal sig : removedSignals) {
				if (sig.isMapped()) {
					return;
				}
			}
		} else {
			removedSignals.add(signal);
		}
			for (Signal sig : removedSignals) {
				friendSignals.remove(sig);
				// Each leaving signal gets back its recorded master, or null if it had none.
				sig.setMaster(mapofInitialMasterSignals.get(sig));
				mapofInitialMasterSignals.remove(sig);
			}
			

	}
	
	/**
	 * Returns the list of Semaphores corresponding to the friend signals
	 */
	@Override
	public List<String> getSemaphores() {
		@SuppressWarnings("unchecked")
		List<SignalAndMode> configs = (List<SignalAndMode>) getConfig();
		List<String> semaphores = new ArrayList<String>();
		String semaphore;
		for (SignalAndMode conf : configs) {
			// Friends from one master all report that master's name, so they yield one semaphore.
			if (mapofInitialMasterSignals.get(conf.getSignal()) == null){
				semaphore = conf.getSignal().getName();
			} else {
				semaphore = mapofInitialMasterSignals.get(conf.getSignal()).getName();
			}
			if(!semaphores.contains(semaphore)){
				semaphores.add(semaphore);
			}
		}
		return semaphores;
	}

	private boolean shouldDeleteSharedAnalog() {
		boolean remove = true; 
			// With zero or one friend the group is deleted. With more, it is kept on mixed
			// masters, on a mix of master and none, or when none had a master. For example, {A
			// from M, B from M} is deleted, but {A from M, C without} is kept.
			if (friendSignals.size() > 1) {
				Signal initialMaster = null;
				int initialNullMaster = 0;
				for (Signal signal : friendSignals) {
					if (initialMaster == null) {
						initialMaster = mapofInitialMasterSignals.get(signal);
					} 
					if (mapofInitialMasterSignals.get(signal) == null) {
						initialNullMaster ++;
					}
					if ( mapofInitialMasterSignals.get(signal) != initialMaster 
							|| (initialMaster != null && initialNullMaster > 0)) {
						remove = false;
						break;
					}
				}
				if (remove && initialNullMaster == friendSignals.size()) {
					remove = false;
				}
				return remove;
			}
		return remove;
	}

	protected void deleteSharedAnalog(){
		for (Signal signal : friendSignals) {
			signal.setMaster(mapofInitialMasterSignals.get(signal));
		}
		// The current config is passed on with the mapped pin before the group's own config,
		// friends and recorded masters are cleared.
		setConfig(mappedPin, getConfig());
		clearConfig();
		friendSignals.clear();
		mapofInitialMasterSignals.clear();
	}
	
	@Override
	public boolean loadConfig(Properties confSettings, Pin pin) {

		boolean loadOk = super.loadConfig(confSettings, pin);
		restoreConfig(getConfig());
		return loadOk;
	}
	
	 public void restoreConfig(Object conf){
		// Anything other than a non-empty ArrayList is ignored, and entries that are not
		// SignalAndMode are skipped.
		if (!(conf instanceof ArrayList) || ((ArrayList<?>) conf).isEmpty()) return;
		for (int i=0; i<((ArrayList<?>) conf).size(); i++ ) {
			if(((ArrayList<?>) conf).get(i) instanceof SignalAndMode ){
				Signal signal = ((SignalAndMode)((ArrayList<?>) conf).get(i)).getSignal();
				Mode mode = ((SignalAndMode)((ArrayList<?>) conf).get(i)).getMode();
				addShared(signal);
				setSignalAndMode(signal, mode);
			}
		}
		// mappedPin must be non-null here; the pin ends up pointing at this shared analog.
		mappedPin.mappedSignal = null;
		mappedPin.mappedSignal = this;
	 }
}
