package com.st.microxplorer.mcu;

import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.util.IMXSemaphore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A signal is a pin abstraction : it is something linking Hardware IPs to package pins
 * A signal might be shared, that is to say several pins values are linked to the same internal IP lane.
 *
 */
public class Signal implements Comparable<Object>, IMXSemaphore
{
	/**
	 * A signal with no modes at all counts as visible; otherwise it is visible as soon as one of
	 * its modes is.
	 */
	boolean isVisible(){
		List<Mode> lModes = getModes();
		if(lModes.isEmpty()) return true;
		for(Mode lMode : lModes) {
			if(lMode.isVisible()) return true;
		}
		return false;
	}

	/**
	 * An IO Signal has a mode. IO modes are like :
	 *  Input, Analog, High, Low, etc...
	 * Several modes might share the same signal while sharing the same
	 * IO Modes : this class is here to handle these links share IO Modes are reported
	 * into the different listOfModes in this Class
	 */
	public class IOMode
	{
		public Mode mode;
		public String ioMode = "";
		public String ioDirection ="";

		/**
		 * Constructor for IOMode
		 */
		private IOMode(Mode mode, String modeio, String _direction)
		{ 
			this.mode = mode;
			this.ioMode = modeio;
			this.ioDirection = _direction;
		}
	}

	/** The signal name like SPI1_IN or GPIO_IN*/
	protected String name = "";
	/** The IP name */
	private String ipName = "";
	public String tmpInitIOMode = "";
	public String tmpInitIODirection = "";

	public String getDirection(Mode mode){
		// GPIO and EXTI signals ignore per-mode overrides and always return the signal default
		// direction.
		if (isIOSignal() || isEXTISignal()) return ioDirection;

		if(mode != null){
			for (IOMode iomode : listOfIOModes){
				if (iomode.mode == mode){
					// An empty per-mode direction falls back to the signal default below.
					if (!iomode.ioDirection.isEmpty()) return iomode.ioDirection;
				}
			}
		}

		return ioDirection;
	}

	/** List of all the pins that might receive the signal, ie that might be used to carry the signal */
	private List<Pin> listOfAlternatePins = new ArrayList<Pin>();

	/** List of all the IO modes the signal is accessible from */
	public List<IOMode> listOfIOModes = new ArrayList<IOMode>();

	/** Default IO mode and direction of the signal */
	public String ioMode = "";
	public String ioDirection ="";

	/** Define a virtual signal, ie belonging to a virtual pin */
	private boolean virtualSignal = false;

	/** If signal is shared, this field points to the master */
	private SharedSignal masterSignal = null;

	/* ............................................................................ */
	/** Allocate a new Signal */
	public Signal(String signalName)
	{
		name = signalName;
		ioMode = "";
		ipName = "";
	}
	
	public Signal(String signalName, String ioMode)
	{
		name = signalName;
		this.ioMode = ioMode;
	}

	public Signal(String periphName, String signalName, String ioMode)
	{
		name = signalName;
		ipName = periphName;
		this.ioMode = ioMode;
	}

	/** Set the state of the virtual signal property */
	public void setVirtual(boolean state) { virtualSignal = state; }

	/** @return true if the signal is virtual, ie belonging to a virtual pin */
	public boolean isVirtual() { return virtualSignal; }

	/** Make this signal a shared one (referencing the master signal) */
	public void setMaster(SharedSignal master) {masterSignal = master; }

	/** Check if this signal is compatible with signal given in parameter
	 *  taking into account if this signal is a shared signal or not */
	public boolean isCompatible(Signal signal) {
		// A shared signal delegates to its master; a plain signal is compatible only with itself
		// (identity, not name).
		return (isSharingSignal()) ? masterSignal.isCompatible(signal) : (signal == this);
	}

	/** Check if this signal is analog compatible with signal given in parameter */
	public boolean isAnalogCompatible(Signal addedSignal) {
		// Both signals must carry "Analog" in their IO mode; a shared master is not consulted
		// here.
		return addedSignal.ioMode.contains("Analog") && this.ioMode.contains("Analog");
	}

	/** Return true if this signal is a shared signal */
	public boolean isSharingSignal() { return masterSignal != null; }

	/** If signal is shared, this function returns the master signal */
	public SharedSignal getMaster() { return masterSignal; }

	public void setIpName(String ipname) { ipName = ipname; }
	/** @return The name of the IP this signal belongs to */
	public String getIpName() { return ipName; }

	/* ............................................................................ */
	/** Add an alternate pin to list */
	public void addAlternatePin(Pin pin) {
		listOfAlternatePins.add(pin);
	}
	/** Return a list of alternate pins */
	public List<Pin> getAlternatePins() {
		// Returns the live list, so callers that modify it change this signal's candidates.
		return listOfAlternatePins;
	}
	/** @param alternatePins A list of alternate pins to set */
	public void setAlternatePins(List<Pin> alternatePins) {
		// Clear before copying so the list is replaced, not appended; passing this signal's own
		// list would empty it.
		listOfAlternatePins.clear();
		listOfAlternatePins.addAll(alternatePins);  
	}
	/** Remove alternate pin from list */
	public boolean deleteThisPinFromAlternateList(Pin alternatePin){
		return listOfAlternatePins.remove(alternatePin);
	}

	/* ............................................................................ */
	/** Add a new IO mode to this signal */
	public void addMode(Mode mode, String modeio, String direction)
	{
		listOfIOModes.add(new IOMode(mode, modeio, direction));
	}

	/** @return all block collected from modes linked to this signal */
	public List<Block> getBlocks() {
		// The mapped mode wins over declared modes; only the first of each is used.
		if (!this.getMappedModes().isEmpty()) {
			return this.getMappedModes().get(0).listOfBlocks;
		}
		else if (!this.listOfIOModes.isEmpty()){
			return this.listOfIOModes.get(0).mode.listOfBlocks;
		}
		return new ArrayList<Block>();
	}

	/** Remove the IO mode linked to the given mode from the signal */
	public void removeMode(Mode mode)
	{
		IOMode toRemove = null;
		for (IOMode iomode : listOfIOModes)
		{
			// Modes are matched by identity and only the first matching entry is removed.
			if (iomode.mode == mode) {
				toRemove = iomode;
				break;
			}
		}

		if (toRemove != null) {
			listOfIOModes.remove(toRemove);
		}
	}


	/** @return The connected modes to this signal */
	public List<Mode> getModes() {
		List<Mode> modes = new ArrayList<Mode>();
		for (Iterator<IOMode> iter = listOfIOModes.iterator(); iter.hasNext();)
			modes.add(iter.next().mode);
		return modes;
	}

	/** @return The name of the signals */
	@Override
	public String getName() { return name; }
	/** Change the name of this signal */
	public void setName(String newName) {
		name = newName;
	}
	/** @return This signal value for KO method */
	@Override
	public double getValue() { return 1; }
	/** @return true if the pin this signal is mapped on is locked */
	public boolean isLocked() {
		Pin pin = getMappedPin();
		if (pin!= null)
			return pin.isLocked();
		else
			return false;
	}

	/** @return Return the pin on which there is this signal mapped or null */
	public Pin getMappedPin() {
		if(isSharingSignal()) {
			// A shared signal has no pin of its own; the master's mapped pin is used.
			return masterSignal.getMappedPin();
		} else {
			for(Pin pin : getAlternatePins()) {
				if((pin).isMappedWith(this)) {
					return pin;
				}
			}
		}
		return null;
	}

	/** @return The list of signals that might be mapped to the master pin (ie the mapped ones or not) */
	public List<Signal> getGreenSignals(){
		List<Signal>  signals = new ArrayList<Signal>();
		if(isSharingSignal()) {
			return masterSignal.getGreenSignals();
		} else {
			if(getMappedModes().size() > 0){
				signals.add(this);
			} else {
				if (isIOSignal() || isEXTISignal())
					signals.add(this);
			}
		}
		
		return signals;
	}

	/* ............................................................................ */
	/** @return The number of IO modes of the signal */
	public int getNbModesUsingIt() { return listOfIOModes.size(); }
	/** @return The IO mode of the signal at given index */
	public Mode getMode(int idx) { return listOfIOModes.get(idx).mode; }
	
	/** @return The mode by given name */
	public Mode getModeUsingInternalName(String modeName)
	{
		//try the direct solution: one of the modes of this signal has the given name.
		for (IOMode iomode : listOfIOModes){
			if (iomode.mode.getInternalName().compareTo(modeName) == 0)
				return iomode.mode;
		}
			
		//try longer solution with iterative search throughout same memory modes.
		for (IOMode iomode : listOfIOModes)
		{
			Mode parent = iomode.mode.getParentMode();
			// Only parents whose submodes form a "LIST" are searched; assumes every IO mode has a
			// parent.
			if (parent.getSubModeLogicOperator().compareTo("LIST") == 0){
				Mode child = parent.getSubModeUsingInternalName(modeName);
				if (child != null) return child;				
			}
		}
		
		return null;
	}
	
	/**
	 * Maps an import key to modes matching modeName. With no exact match, names of equal length
	 * differing only in the last character match, e.g. "X2" matches "X1"; keys are then the old
	 * last character plus ":" and the forefather name, or the owner IP name.
	 */
	public Map<String, List<Mode>> getImportCompatibleModes(String modeName){
		List<Mode> compatibleModes = new ArrayList<Mode>();
		Map<String, List<Mode>> mapmodes = new HashMap<String, List<Mode>>();
		
		//try the direct solution: one of the modes of this signal has the given name.
		Mode mode = getModeUsingInternalName(modeName);
		if (mode != null){
			compatibleModes.add(mode);
			mapmodes.put(mode.buildImportKey(),compatibleModes);
		}else{
			//match modes whose name only differs by the last character (memory number)
			String shortModeName = modeName.substring(0,modeName.length()-1);
			String oldMemoryNb = modeName.substring(modeName.length()-1);
			for (IOMode iomode : listOfIOModes)
			{
				if ( (iomode.mode.getInternalName().startsWith(shortModeName)) && (iomode.mode.getInternalName().length() == modeName.length()) ) {
					compatibleModes.add(iomode.mode);
				}
			}
			
			//try iterative search throughout same memory modes.
			if(compatibleModes.isEmpty()){
				for (IOMode iomode : listOfIOModes)
				{
					Mode parent = iomode.mode.getParentMode();
					if (parent.getSubModeLogicOperator().compareTo("LIST") == 0){
						for (Mode child : parent.getSubmodes()){
							// The length test uses the signal's own mode, not the child, and the
							// mode itself is added, possibly several times.
							if ( (child.getInternalName().startsWith(shortModeName)) && (iomode.mode.getInternalName().length() == modeName.length()) ) {
								compatibleModes.add(iomode.mode);
							}
						}
					}
				}
			}
			
			for(Mode cmode :  compatibleModes){
				Map<String, List<Mode>> mapmode = new HashMap<String, List<Mode>>();
				String memoryKey = null;
				Mode foreFather = cmode.getForeFatherMode(); 
				if (foreFather != null){
					memoryKey = oldMemoryNb + ":" + foreFather.getName();
				}else{
					memoryKey = cmode.getIPOwner().getName();
				}
				// Every key maps to the same shared list of all compatible modes.
				mapmode.put(memoryKey, compatibleModes);
				ApiDbMcu.addToModesMap(mapmodes, mapmode);
			}
			
		}
		
		return mapmodes;
	}

	/** Disable the mode of this signal (resetting signal and mode on the master if it is a shared one,
	 * freeing the mapped pin otherwise) */
	public void disableMode(Mode mode)
	{
		if(isSharingSignal())
			masterSignal.resetSignalAndMode(this, mode);
		else if(isMapped())
		{
			Pin pin = getMappedPin();
			// The pin is freed only if it is mapped with this exact mode, so another mode's
			// mapping is kept.
			if(pin.getMappedMode() == mode)
				pin.makeFree();
		}
	}

	/** Release the mode (ie mappedMode = null) of this signal
	 * (calling the same one in master signal if this is a shared one) */
	protected void releaseMode(Mode mode)
	{
		if(isSharingSignal()) 
			masterSignal.releaseMode(this, mode);
		else if(isMapped())
		{
			Pin pin = getMappedPin();
			if(pin.getMappedMode() == mode)
				pin.mappedMode = null;
		}
	}

	/** @return true if the pin found by getMappedPin is mapped with this signal */
	public boolean isMapped(){
		Pin mappedpin = getMappedPin(); //Note: getMappedPin handles a shared signal
		if(mappedpin == null){return false;}
		return mappedpin.isMappedWith(this);
	}

	/** @return true if this signal is the only one signal mapped on this pin */
	public boolean isSingleMapped()
	{
		if(isSharingSignal())
			return masterSignal.isSingleMapped();
		else {
			Pin mappedpin = getMappedPin();
			if(mappedpin == null){return false;}
			// True when the pin carries no mode and no IO mapping, i.e. the signal alone occupies
			// it.
			return ((mappedpin.getMappedMode() == null)&&(!mappedpin.isMappedWithIO()));
		}
	}

	/** @return if this signal or its master is mapped with the mode in parameters */
	public boolean isMappedWithMode(Mode mode)
	{
		if(isSharingSignal())
			return masterSignal.isSetWithSignalAndMode(this, mode);
		else {
			if(isMapped())
				return getMappedPin().getMappedMode() == mode;
			else
				return false;
		}
	}

	/** Clean up this signal : clear list of associated pins and modes*/
	public void clear() {
		listOfAlternatePins.clear();
		listOfIOModes.clear();
	}

	/** @return the first candidate pin that will be checked 
	 * (which might not be the more recent preferred one) */
	public Pin getMasterPin() {
		// The first alternate pin is the master pin, so insertion order matters.
		if (!listOfAlternatePins.isEmpty())
			return listOfAlternatePins.get(0);
		return null;
	}

	/** @return The first free pin found that might receive the signal
	 * First try with master pin, then with alternates pins*/
	public Pin getFreePin() {
		Pin pin = getMasterPin();
		if(pin == null) return null;
		// When the master pin is busy the scan restarts at index 0 and rechecks it.
		if(!pin.isFree()){
			Iterator<Pin> iterpin = listOfAlternatePins.iterator();
			while(iterpin.hasNext()) {
				pin = iterpin.next();
				if(pin.isFree()) return pin;
			}
			return null;
		}
		return pin;
	}

	/** @return The first free pin found in the list of alternate pins that might receive the signal */
	public Pin getFreePin(ArrayList<Pin> pins)
	{
		for(Pin pin : listOfAlternatePins){
			if(pin.isFree()) { 
				// Pins are matched by name, so instances from another pin list still match.
				for(int i = 0; i<pins.size();i++){
					Pin cur = pins.get(i);
					if(pin.getName().equals(cur.getName())) return pin;
				}
			}
		}
		return null; //no free pin to map that signal
	}


	/** @return true if it is the signal of an EXTI block */
	public boolean isEXTISignal() { return getName().startsWith("GPIO_EXTI"); }
	/** @return true if it is a GPIO signal */
	public boolean isIOSignal() { return getName().equals("GPIO_Input") || getName().equals("GPIO_Output") || getName().equals("GPIO_Analog") || getName().toUpperCase().startsWith("EVENT");}

	/** @return true if it is a GPIO signal */
	public boolean isGPIOSignal() { return getName().equals("GPIO_Input") || getName().equals("GPIO_Output") || getName().equals("GPIO_Analog"); }


	/**
	 * The signal name is its only semaphore.
	 */
	public List<String> getSemaphores(){
		List<String> semaphores = new ArrayList<String>();
		semaphores.add(name);
		return semaphores;
	}

	/** @return The first candidate mode to map with the signal, or null
	 * */
	public Mode getBestCandidateModeForMapping(boolean checkAlsoVirtualSig)
	{
		List<Mode> candidates = getAllCandidateModesForMapping(checkAlsoVirtualSig);
		if (candidates.isEmpty()) return null;
		else return candidates.get(0);
	}

	/** get all the candidates modes to map this signal*/
	public List<Mode> getAllCandidateModesForMapping(boolean checkAlsoVirtualSig)
	{
		// Keeps only enabled, fully set modes with the most signals; ties are all kept in list
		// order, e.g. sizes 2,3,3 give both size-3 modes.
		List<Mode> candidates = new ArrayList<Mode>();
		int signalCnt = 0;

		for(IOMode iomode : listOfIOModes)
		{
			if(iomode.mode.isEnabled() && iomode.mode.isSignalsSet(checkAlsoVirtualSig)) {
				if (iomode.mode.getSignals().size() > signalCnt) {
					candidates.clear();
					candidates.add(iomode.mode);
					signalCnt = iomode.mode.getSignals().size();
				}else if(iomode.mode.getSignals().size() == signalCnt){
					candidates.add(iomode.mode);
				}
			}
		}
		return candidates;
	}

	/**
	 * Returns a mode only if it is the unique best candidate, all its signals are mapped on it (or
	 * alone on their pin), and no other mode of this signal holds all those signals.
	 */
	public Mode getCandidateForChipViewSelection(boolean checkAlsoVirtualSig)
	{
		Mode candidate = null;
		//retrieve all the candidates mode
		List<Mode> modes = getAllCandidateModesForMapping(checkAlsoVirtualSig);

		//check application condition to use this mode
		if(modes.size() == 1){
			// get the first mode and then compare to other candidate if they don't hold the candidates signals
			int cnt = 0;
			Mode mode = modes.get(0);
			List<Signal> signals = mode.getSignals();

			//check if each signal of this mode is mapped on pin
			for(Signal signal: signals){
				if(signal.isMappedWithMode(mode) || (signal.isSingleMapped()))
					cnt++;
				else
					break;
			}
			//set the candidate to this mode if all the signal are mapped
			if(cnt == signals.size()) candidate = mode;

			//check if all other candidates that are not this one don't hold all the signals
			if(candidate != null){	
				boolean flag = true;
				for(IOMode iomode : listOfIOModes){
					int cptInside = 0;
					if (signals.size() <= iomode.mode.getSignals().size() && iomode.mode != candidate){
						for (Signal signal: signals){
							if (iomode.mode.getSignals().contains(signal)){
								cptInside++;
							}
						}
						if(cptInside == signals.size()){
							flag = false; 
							break;
						}
					}
				}

				if (flag == false) candidate = null;
			}
		}
		return candidate;
	}

	List<Mode> getCandidateModesForRecovery(boolean checkAlsoVirtualSig)
	{
		List<Mode> candidates = new ArrayList<Mode>();
		int length = 0;

		for(IOMode iomode : listOfIOModes)
		{
			boolean ok = true;
			Mode candidate = iomode.mode;
			for(Signal signal : candidate.getSignals())
			{
				// Reject the mode when a mapped signal was loaded, or the mode is not set or not enabled
				if (signal.isMapped() && (!signal.getMappedPin().failToLoadConfig()
						|| !candidate.isSignalsSet(checkAlsoVirtualSig) || !iomode.mode.isEnabled())){
					ok = false; break;
				}
			}

			if(ok) {
				if(candidate.listOfSignals.size() > length) {
					candidates.clear();
					length = candidate.listOfSignals.size();
					candidates.add(candidate);
				} else if (candidate.listOfSignals.size() == length) {
					candidates.add(candidate);
				}
			}
		}

		return candidates;
	}

	/** @return the number of alternate pins of the signal */
	public int getAlternatePinsCount() {
		return listOfAlternatePins.size();
	}

	/* ............................................................................ */
	@Override
	public int compareTo(Object o)
	{
		// Names ending in digits compare by prefix then by number, so "ADC2" sorts before "ADC10".
		final String match = ".*[0-9][0-9]*$";

		if(o == null && name == null) return 0;
		if(o == null) return -1;
		if(name == null && o.toString() == null) return 0;
		if(name == null) return 1;

		String oname = o.toString();
		if(name.matches(match) && oname.matches(match))
		{
			String str1 = name.trim().replaceFirst("[0-9][0-9]*$", "");
			String str2 = oname.trim().replaceFirst("[0-9][0-9]*$", "");

			int res = str1.compareTo(str2);

			if(res == 0) {
				try {
					// replace removes every occurrence of the prefix; if parsing fails the method
					// falls to -1.
					int number1 = Integer.parseInt(name.replace(str1, ""));
					int number2 = Integer.parseInt(oname.replace(str2, ""));
					return new Integer(number1).compareTo(number2);
				}
				catch(Exception e){}
			}
			else return res;
		}
		else return name.compareTo(o.toString());

		return -1;	
	}

	@Override
	public String toString() { return name; }
	public Set<String> getDiagnostic() {
		Set<String> diagnostics = new HashSet<String>();
		Pin pin = this.getMappedPin();
		// Requires the signal to be mapped; an unmapped signal makes pin null here.
		Mode mode = pin.getMappedMode();
		if (mode != null) {
			String ipname = this.getIpName();
			String parentName = "";
			String modeName = mode.getName();

			// Assumes the mode has a grandparent.
			if (mode.getParentMode().getParentMode().isForeFatherMode()) {
				ipname += " (" + mode.getParentMode().getParentMode().getName() + ")";
			}
			if (!mode.getParentMode().isBoolean()) {
				parentName = mode.getParentMode().getName() + " ";
			} else if (mode.getParentMode().isShrunk()) {
				modeName = mode.getShrunkName();
			} else {
				modeName = mode.getParentMode().getName();
			}

			diagnostics.add(ipname + " : " + parentName + modeName);
		} else {
			diagnostics.add(pin.name + " mapped with " + this.getName());
		}

		return diagnostics;
	}

	/*............................................................................ */
	public String getIOMode(Mode mode)
	{
		// Same lookup rule as getDirection: GPIO and EXTI use the default, other signals prefer a
		// non-empty per-mode value.
		if (isIOSignal() || isEXTISignal()) return ioMode;

		if(mode != null){
			for (IOMode iomode : listOfIOModes){
				if (iomode.mode == mode){
					if (!iomode.ioMode.isEmpty()) return iomode.ioMode;
				}
			}
		}

		return ioMode;
	} 

	/*............................................................................ */
	public String getIODirection(Mode mode)
	{
		if (isIOSignal() || isEXTISignal()) return ioDirection;

		if(mode != null){
			for (IOMode iomode : listOfIOModes){
				if (iomode.mode == mode){
					if (!iomode.ioDirection.isEmpty()) return iomode.ioDirection;
				}
			}
		}

		return ioDirection;
	} 

	public List<Mode> getMappedModes()
	{
		List<Mode> modes = new ArrayList<Mode>();

		// If signal is master (not a shared signal) just test the
		// mapped mode on the pin the signal might be mapped on
		if (this.isSharingSignal()){
			// Master modes are kept only if they involve this shared signal.
			List<Mode> sharedModes = this.masterSignal.getMappedModes();
			for (Mode mode : sharedModes){
				if (mode.isSignalInMode(this)){
					modes.add(mode);
				}
			}
		}
		else {
			Pin pin = getMappedPin();
			if (pin!=null){
				Mode mode = pin.getMappedMode();
				if (mode != null) modes.add(mode);
			}
		}
		return modes;
	}
}
