package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SharedStack extends SharedAnalog {

	static final Logger log = Logger.getLogger(SharedStack.class.getName());

	private Signal mActiveSignal;
	
	public SharedStack(String signalName) {
		super(signalName);
		log.debug("Creating SharedStack " + signalName);
		this.setExclusive();
	}

    public SharedStack(String signalName, Pin pin) {
        super(signalName);
        log.debug("Creating SharedStack " + signalName);
        this.mappedPin = pin;
        this.setExclusive();
    } 

	/**
	 * Adds the first GPIO or EXTI friend signal, other than sig, that is not configured yet.
	 * @param sig the signal to skip
	 */
	private void addOneGPIOEXTI(Signal sig) {
		for (Signal curSig : friendSignals) {
			if (sig != curSig) {
				if (curSig.isIOSignal() || curSig.isEXTISignal()) {					
					// Only a friend with no configuration entry is added, at most one per call.
					if (findSuitableConfiguration(curSig, null) == null) {
						addConfig(curSig, null);
						break;
					}					
				}
			}
		}
	}
	
	public boolean isActivated(Signal pSignal){
		return findSuitableConfiguration(pSignal, null) != null;
	}
	
	@Override
	public List<Signal> getGreenSignals() {
		List<Signal> signals = new ArrayList<>();
		List<Signal> lMappedSignals = getMappedSignals();

		for (Signal curSig : lMappedSignals) {

			if (!curSig.getMappedModes().isEmpty() ){
				signals.add(curSig);
			}
		}

		if (signals.isEmpty()){
			// Fallback when no friend has a mapped mode: only the first signal of the reordered
			// list is checked, and only a GPIO/EXTI one is returned. This throws when there are no
			// friend signals.
			Signal lSignal = lMappedSignals.get(0);
            if(lSignal.isIOSignal() || lSignal.isEXTISignal()) {                    
                signals.add(lSignal);
            }
        }
		return signals;
	}
	
	
	@Override
	public List<Signal> getMappedSignals(){
		List<Signal> stackedSignals = new ArrayList<>(super.getFriendSignals());
		// We need to reorder the signal list
		Signal lFirstSignal = null;
		// put current config signal first
		for (Signal curSig : stackedSignals) {
			for (SignalAndMode curSignalAndMode : currentConfig) {
				if (curSignalAndMode.getSignal() == curSig) {					
					// first configured signal having a mode or being a GPIO/EXTI
					if (curSignalAndMode.getMode() != null) {
						lFirstSignal = curSig;						
					} else if (curSig.isIOSignal() || curSig.isEXTISignal()) {
						lFirstSignal = curSig;						
					}
					break;
				}
			}
			if (lFirstSignal != null) {
				break;
			}
		}
		// Nothing in currentConfig has a mode or is a GPIO/EXTI, so the friend list is returned in
		// its original order.
		if (lFirstSignal == null) { // no signal mapped
			return new ArrayList<>(super.getFriendSignals());
		}		

		List<Signal> mappedSignals = new ArrayList<>();
		mappedSignals.add(lFirstSignal);
		for (Signal curSig : stackedSignals) {
			if (curSig != lFirstSignal) {
				mappedSignals.add(curSig);
			}
		}		
		return mappedSignals;
	}
	
	@Override
	public List<Pin> getAlternatePins(){
		ArrayList<Pin> list = new ArrayList<>();
		if(mappedPin != null){
			list.add(mappedPin);
		}
		return list;
	}
	
	@Override
	public String getIOMode(Mode mode) {
		List<Signal> stackedSignals = getMappedSignals();
		if (!stackedSignals.isEmpty()) {
			Signal firstSignal = stackedSignals.get(0);
			// Iterates over a copy so the loop does not walk currentConfig directly.
			for (SignalAndMode curSignalAndMode : new ArrayList<>(currentConfig)) {
				if (curSignalAndMode.getSignal() == firstSignal) {
					if (curSignalAndMode.getMode() != null) {
						return firstSignal.getIOMode(curSignalAndMode.getMode());
					}
					return firstSignal.getIOMode(null);
				}
			}
		}
		// Returns an empty string when no configuration entry matches the first mapped signal.
		return "";
	}
	
	public Signal getAnalogSharableSignal(Signal sigChecked){
		
		for (Signal stackedSig : getFriendSignals()) {
			if (stackedSig instanceof Signal) {
				if (stackedSig.isAnalogCompatible(sigChecked)) {
					return stackedSig;
				}
			}
		}
		return null;
	}


	@Override
	public void saveConfig(Properties confSettings){
		int cpt=0;
		String value;

		for(Signal curSignal:friendSignals){
			SignalAndMode curSignalAndMode = findSuitableConfiguration(curSignal, null);
			if(curSignalAndMode != null){
				if(curSignalAndMode.getMode() == null){
					value = curSignalAndMode.getSignal().getName();
				}
				else{
					value = curSignalAndMode.getSignal().getName() + ","+curSignalAndMode.getMode().getInternalName();
				}

			}
			else{
				// The "+0" suffix marks a friend that has no configuration entry.
				value = curSignal.getName() + "+0";
			}

			// Keys are numbered by friend order, 0 to ConfNb-1. For example, three friends write
			// SH.<name>.0 to SH.<name>.2 and ConfNb=3.
			confSettings.setProperty("SH."+getName() +"."+cpt,value);
			cpt++;
		}

		confSettings.setProperty("SH."+name+".ConfNb",cpt + "");
	}
	

	@Override
	protected void deleteSharedAnalog(){
		log.debug("Deleting the SharedStack "+getName());
		super.deleteSharedAnalog();
	}


	@Override
	public void resetSignalAndMode(Signal sig, Mode mode) {
		
		// Resetting the only configured signal would otherwise leave the stack with an empty
		// configuration. Another unconfigured GPIO/EXTI friend is added first, so one entry is
		// still there after the reset.
		if (currentConfig.size() == 1 && findSuitableConfiguration(sig, null) != null) {
			// We need to add a GPIO or EXTI to make sure is not close
			addOneGPIOEXTI(sig);
		}
		super.resetSignalAndMode(sig, mode);
	}
	
	@Override
	public void setSignalAndMode(Signal pSignal, Mode pMode){

		//if already set -> do nothing
		if(findConfiguration(pSignal, pMode) != null){
			log.debug("Signal configuration already done for "+pSignal.getName());
			return;
		}

		// Throws when no pin was given at construction or taken over in addShared.
		mappedPin.mappedSignal = this;
		
		// If the signal is a shared one we associate it to the correct master
		if (mapofInitialMasterSignals.get(pSignal) instanceof SharedAnalog) {
			SharedAnalog lSharedAnalog = (SharedAnalog) mapofInitialMasterSignals.get(pSignal);
			Signal lSignal = lSharedAnalog.mapofInitialMasterSignals.get(pSignal);
			// We replace the shared signal by its own master
			mapofInitialMasterSignals.put(pSignal, (SharedSignal) lSignal);
		}
		
		if(currentConfig.isEmpty()){
			//nothing is mapped -> we can add the signal to the mapped ones
			currentConfig.add(new SignalAndMode(pSignal,pMode));
			return;
		}
		Signal curSig = null;
		Mode curMode = null;
		// Look for the signal holding a mode, else the last GPIO/EXTI one
		for(SignalAndMode curSignalAndMode:currentConfig){
			
			if (curSignalAndMode.getMode() != null) {
				curMode = curSignalAndMode.getMode();
				curSig = curSignalAndMode.getSignal();

				// one IP is already there => check if it is compatible
				break;
			} else if (curSignalAndMode.getSignal().isIOSignal() || curSignalAndMode.getSignal().isEXTISignal()) {
				// If there is no IP yet and I add one GPIO, I need to be able to overwrite it later
				curSig = curSignalAndMode.getSignal();				
			}
		}
		
		// add config directly for a non GPIO/EXTI signal without mode, or when compatible with the current signal
		if (pMode == null && !pSignal.isIOSignal() && !pSignal.isEXTISignal()
				|| curSig != null && (pSignal.isAnalogCompatible(curSig) || haveSameOriginalMaster(pSignal, curSig))) { 
			this.addConfig(pSignal, pMode);
		} else {
			// we need to unlock the mode
			// we unmap all the signal
			// Iterate over a copy since entries are removed from the current config
			List<SignalAndMode> lCurrentConfig = new ArrayList<>(currentConfig);
			for(SignalAndMode curSignalAndMode:lCurrentConfig){
				curMode = curSignalAndMode.getMode();
				curSig = curSignalAndMode.getSignal();
				
				// Modes of the removed entries are unlocked without firing events, so the new mode
				// can take the pin.
				if (null != curMode) {
					curMode.disableUnLockNoFire();	
				}					
				currentConfig.remove(curSignalAndMode);
				// Only non-GPIO/EXTI signals are put back, without their mode. GPIO/EXTI entries
				// are dropped, so the new signal replaces them.
				if (!curSig.isIOSignal() && !curSig.isEXTISignal()) {
					this.addConfig(curSig, null);
				}	
			}
			this.addConfig(pSignal, pMode);	
		}
		if (pMode != null) {
			pSignal.setIpName(pMode.getIPInstance());
		}
		
	}
	
	@Override
	protected void checkAndRemove(final Signal signal){
		friendSignals.remove(signal);
		// Gives the signal back its initial master before the mapping entry is dropped. The lookup
		// must therefore come before the remove.
		signal.setMaster(mapofInitialMasterSignals.get(signal));
		mapofInitialMasterSignals.remove(signal);
	}

	@Override
	public void addShared(Signal signal){
		// Case of add shared stack -> add all signals
		if (signal instanceof SharedSignal) {
			// Takes over every configured signal of the added stack, then clears that stack's
			// configuration.
			for (SignalAndMode sigmode : ((SharedSignal) signal).currentConfig) {
				addNewFriend(sigmode.getSignal(), true);
			}
			((SharedSignal) signal).clearConfig();
		} else if (!friendSignals.contains(signal)) {
			// remove the signal from the shared analog it currently belongs to
			if(signal.getMaster() instanceof SharedAnalog){
				((SharedAnalog)signal.getMaster()).removeFromSharedAnalog(signal);
			}
			addNewFriend(signal,true);
		}
		// The pin is taken only from the first signal added while no pin is known. Later signals
		// never change it.
		if (mappedPin == null) {
			mappedPin = signal.getMappedPin();
		}
	}
	
	/**
	 * Return true if both signal have the same original master
	 * @param pSignal1 the first signal
	 * @param pSignal2 the second signal
	 * @return true if both original masters are known and equal
	 */
	private boolean haveSameOriginalMaster(Signal pSignal1, Signal pSignal2) {
		Signal pMaster1 = mapofInitialMasterSignals.get(pSignal1);
		Signal pMaster2 = mapofInitialMasterSignals.get(pSignal2);

		// False when either signal has no recorded original master.
		if (pMaster1 != null && pMaster2 != null && pMaster1.equals(pMaster2)) {
			return true;
		}
		return false;
	}
	
	

}
