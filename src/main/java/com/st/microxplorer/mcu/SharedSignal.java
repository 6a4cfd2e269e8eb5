/*
 * Groups several friend signals that can sit on one pin and records which of them are bound, each
 * with an optional mode, as an ordered list of signal/mode pairs. Pairs are added through
 * setSignalAndMode or addConfig and removed through releaseMode, resetSignalAndMode, reset or
 * clearConfig; the pin is freed when removals leave the list empty. The pairs are stored in
 * Properties as "SH.<name>.<index>" entries holding "signal" or "signal,internalMode", plus a
 * "SH.<name>.ConfNb" count, written by saveConfig and read back by loadConfig and the import
 * helpers. Queries such as getBlocks and getAlternatePins defer to the first friend signal.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.db.ApiDbMcu;
import com.st.microxplorer.db.DbConfProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * SharedSignal are signals that map multiple Signals.
 */
public class SharedSignal extends Signal {
	/**
	 * When true, setSignalAndMode keeps pairs for a single signal only: a pair for a different
	 * signal wipes the list and frees the mapped pin. Only setExclusive sets it.
	 */
	boolean exclusive = false;
	/**
	 * list of signal on which a shared signal is
	 */
	public List<Signal> friendSignals = new ArrayList<Signal>();

	/**
	 * Counts friend signals, not active pairs; getNbConf gives the number of pairs.
	 */
	public int getSignalNumber(){
		return friendSignals.size();
	}
	
	/**
	 * friend signal in SharedSignal are treated as master/slave relation
	 * 
	 * 
	 * @return friendSignals
	 */
	protected List<Signal> getFriendSignals()
	{
		// Returns the live list, so addShared's append changes the same list that the public field
		// exposes.
		return friendSignals;
	}
	// contains all the association mode/signal available for the shared signal
	protected List<SignalAndMode> currentConfig= new ArrayList<SignalAndMode>();

	/**
	 * Reads the count entry, then takes the text after the first comma of each indexed entry as a
	 * mode name. Entries that are empty or have no comma add nothing. With ConfNb "2", entry 0
	 * "S1,M1" and entry 1 "S2", the result is ["M1"]. A non-numeric count makes parseInt throw.
	 */
	static List<String> getIOCSharedModes(Properties confSettings, String signalName){
		ArrayList<String> modes = new ArrayList<String>();
		String itemsNb = confSettings.getProperty("SH."+signalName + ".ConfNb", "0");
		int cpt = Integer.parseInt(itemsNb);
		for( int i=0;i<cpt;i++) {
			String value = confSettings.getProperty("SH."+signalName + "."+i,"");
			String modeName="";
			if(!value.isEmpty()) {
				int index = value.indexOf(',');
				String sigName;
				if(index==-1) {
					sigName = value;
				} else {
					sigName = value.substring(0, index); 
					modes.add( value.substring(index+1));
					modeName= value.substring(index+1);
				}
			}
		}
		return  modes;
	}
	
	/**
	 * Same parsing as getIOCSharedModes but keeps the part before the first comma, or the whole
	 * entry when there is no comma. With entries "S1,M1" and "S2", the result is ["S1","S2"].
	 */
	static List<String> getIOCSharedSignals(Properties confSettings, String signalName){
		ArrayList<String> signals = new ArrayList<String>();
		String itemsNb = confSettings.getProperty("SH."+signalName + ".ConfNb", "0");
		int cpt = Integer.parseInt(itemsNb);
		for( int i=0;i<cpt;i++) {
			String value = confSettings.getProperty("SH."+signalName + "."+i,"");
			if(!value.isEmpty()) {
				int index = value.indexOf(',');
				String sigName;
				if(index==-1) {
					sigName = value;
				} else {
					sigName = value.substring(0, index); 
				}
				signals.add( sigName);
			}
		}
		return  signals;
	}

	/**
	 * This method return null if there is not a moveable configuration.
	 * @return a SignalAndMode object that can be move to a different Pin  or null is none can be move to an other pin.
	 */
	// Retourne une configuration qui peut etre deplace. Si la config mappe le master pour le slave on la prend
	public SignalAndMode getMoveableConfiguration() {
		// Prefers the pair whose mode's IP instance equals its signal's current IP name, meaning
		// the pair that owns that name. Otherwise it falls back to the first pair, and returns
		// null only for an empty list.
		for(SignalAndMode config : this.currentConfig ){
			if(config.modeset!=null) {
				if(config.modeset.getIPInstance().equals(config.sigset.getIpName())) {
					return config;
				}
			}
		}
		if(this.currentConfig.size()>0) {
			return this.currentConfig.get(0);
		}
		return null;
	}

	/**
	 * Links one friend signal to the mode it is bound with. The mode may be null, meaning the
	 * signal is placed on the pin but no mode uses it. The enclosing class writes modeset directly
	 * to release a mode while keeping the signal in the list.
	 */
	protected class SignalAndMode implements Cloneable {
		private Signal sigset;
		private Mode modeset;

		/**
		 * The copy shares the same Signal and Mode objects, and only the pair object is new. A
		 * snapshot from getConfig therefore keeps its modes when the originals later have modeset
		 * cleared.
		 */
		protected SignalAndMode clone() {
			SignalAndMode res = new SignalAndMode(sigset, modeset);
			return res;
		}

		public SignalAndMode(Signal sig, Mode mode) {
			this.sigset = sig;
			this.modeset = mode;
		}

		protected Signal getSignal()
		{
			return sigset;
		}

		protected Mode getMode()
		{
			return modeset;
		}

		/**
		 * True when a mode is set and its IP instance matches the IP name currently stored on the
		 * signal. setSignalAndMode writes that name, so the pair set most recently for a signal
		 * normally owns it.
		 */
		protected boolean hasSignalIPOwnerShip()
		{
			if(modeset!=null) {
				return sigset.getIpName().equals(modeset.getIPInstance());
			} else {
				return false;
			}
		}

	}	
	/**
	 * default constructor
	 * 
	 * @param name name
	 */
	public SharedSignal(String name) {
		super(name);
	}
	
	public void setSignalAndMode(Signal sig, Mode mode) {
		// Non-exclusive: addConfig may replace a pair with a sibling mode. Exclusive: a pair for
		// the same signal object as the first pair goes through addConfig, and any other signal
		// discards all pairs and frees the pin first.
		if(!exclusive)
		{
			addConfig(sig, mode);
		}
		else
		{
			if(!currentConfig.isEmpty()) {
				if(currentConfig.get(0).sigset == sig) {
					this.addConfig(sig, mode);
				} else {
					this.currentConfig.clear();
					if( this.getMappedPin() != null) {
						this.getMappedPin().makeFree();
					}
					currentConfig.add(new SignalAndMode(sig, mode));
				}
			} else {
				currentConfig.add(new SignalAndMode(sig, mode));
			}
		}
		//update the ip name in the signal
		if(mode!=null) {
			// Runs after the list is updated so the signal's IP name follows the latest mode;
			// hasSignalIPOwnerShip and the ownership handoff in releaseMode depend on this.
			sig.setIpName( mode.getIPInstance());
		}			
	}

	public boolean isAnalogCompatible(Signal addedSignal) {
		// Every friend must accept the added signal; with no friends the answer is true.
		for(Signal signal:friendSignals) {
			if(! signal.isAnalogCompatible(addedSignal)) {
				return false;
			}
		}
		return true;
	}	

	/**
	 * Releases the mode of every configuration of the shared signal
	 */
	protected void releaseMode(Mode mode) {
		// Keeps every pair but clears its mode, so the signals still count as placed and
		// getBestCandidateModeForMapping can pick them up again later.
		for(SignalAndMode config : currentConfig) {
			config.modeset = null;
		}
	}
	
	/**
	 * Blocks of the first signal in shared signal
	 */
	@Override
	public List<Block> getBlocks() {
		List<Block> blocks = new ArrayList<Block>();
		if( !friendSignals.isEmpty()) {
			// Returns the first friend's list itself, not a copy; only an empty friend list yields
			// a fresh empty list.
			blocks = friendSignals.get(0).getBlocks();
		}
		return blocks;
	}

	protected void releaseMode(Signal sig, Mode mode) {
		SignalAndMode conf = findConfiguration( sig, mode);
		if( conf != null) {
			// With two or more pairs, the matching pair is removed unless the mapped pin failed to
			// load or is locked, in which case only its mode is cleared so the slot survives. A
			// single pair is never removed, only stripped of its mode, which keeps the pin tied to
			// its signal. This branch requires a mapped pin.
			if(currentConfig.size()>=2) {
				if( (this.getMappedPin().failToLoadConfig()) || (this.getMappedPin().isLocked()) )
				{
					conf.modeset = null;
				} else {
					currentConfig.remove( conf);
					// If the removed pair held its signal's IP name, each remaining pair with a
					// mode resets its signal's IP name from its own mode, so no name is left
					// pointing at the released mode.
					if (conf.hasSignalIPOwnerShip()) {
						for(SignalAndMode sigmode : currentConfig) {
							if (sigmode.modeset!=null) {
								sigmode.sigset.setIpName(sigmode.modeset.getIPInstance());
							}
						}
					}
				}
			}
			else {
				conf.modeset = null;
			}
		}
	}

	public void resetSignalAndMode(Signal sig, Mode mode) {
		
		// Unlike releaseMode, this removes the exact pair outright. The pin is freed whenever the
		// list ends up empty, including when nothing matched and the list was already empty.
		SignalAndMode conf = findConfiguration(sig, mode);
		if(conf!= null)
		{
			currentConfig.remove(conf);
		}
		
		if( currentConfig.isEmpty() ) {
			Pin sharedPin = getMappedPin();
			if( sharedPin != null ) {
				sharedPin.makeFree();
			}
		} else if (conf!=null) {
			if (conf.hasSignalIPOwnerShip()) {
				for(SignalAndMode sigmode : this.currentConfig) {
					if (sigmode.modeset!=null) {
						sigmode.sigset.setIpName(sigmode.modeset.getIPInstance());
					}
				}
			}			}
		
	}

	public Object getConfig()
	{
		// Returns copied pairs in an ArrayList typed as Object; setConfig accepts exactly that
		// shape back.
		ArrayList< SignalAndMode > list = new ArrayList<SignalAndMode>();
		for(SignalAndMode sigmode : this.currentConfig ) {
			list.add( sigmode.clone());
		}
		return list;
	}
	@Override
	public List<Pin> getAlternatePins()
	{
		
		if( !friendSignals.isEmpty() ){
			return friendSignals.get(0).getAlternatePins();
		}
		return new ArrayList<Pin>();
	}
	
	public void setConfig(Pin pin, Object conf)
	{
		List<SignalAndMode>newConfig = new ArrayList<SignalAndMode>();
		// Only ArrayList elements that are SignalAndMode are kept. Any other argument, or a list
		// with no such elements, leaves the current pairs untouched.
		if(conf instanceof ArrayList) {
			if( !((ArrayList)conf).isEmpty()) {
				for (int i=0;i<((ArrayList)conf).size();i++) {
					if(((ArrayList)conf).get(i) instanceof SignalAndMode) {
						newConfig.add( (SignalAndMode)((ArrayList)conf).get(i));
					}
				}
			}
		}

		if(!newConfig.isEmpty()) {
			// The current pairs are cleared before the saved ones are replayed one by one through
			// the given pin's setSignal, so the result is rebuilt rather than merged.
			currentConfig.clear();
			for(SignalAndMode config : newConfig) {
				pin.setSignal(config.modeset, config.sigset);
			}
		}
	}
	
	
	@Override
	public boolean isCompatible(Signal pSignal) {
	 
		// Friend membership is tested by name, not identity.
		if( !this.isASharedSignal(pSignal) )
		{
			return false;
		}
		// free signal are compatible
		if(pSignal.getNbModesUsingIt() == 0)
		{
			return true;
		}
		
		// Only the first pair that has a mode decides. The signal is compatible when its first
		// mode has the same IP owner object or when the two IPs share any allowed context. Pairs
		// without a mode are skipped, and if no pair has one the result is true.
		for(SignalAndMode conf : this.currentConfig ) {
			if(conf.modeset!=null) {
				// If a mode is bind compatible should manage a occurrence
				IP lmappedIP = conf.modeset.getIPOwner();
				IP lcheckIP = pSignal.getMode(0).getIPOwner();
				if(lmappedIP == lcheckIP) {
					return true;
				} else {
					// compatible when both IPs share a context
					for(Context lContextRef : lmappedIP.getContextAllowed().getContextsContainingIP()) {
						for(Context lContextAdd : lcheckIP.getContextAllowed().getContextsContainingIP()) {
							if(lContextRef == lContextAdd) {
								return true;
							}
						}
					}
					return false;
				}
			}
		}
		return true;
	}
	

	@Override
	public List<Mode> getMappedModes() {
		List<Mode> modes = new ArrayList<Mode>();
		for(SignalAndMode conf : currentConfig ) {
			if(conf.modeset!=null) {
				modes.add(conf.modeset);
			}
		}
		return modes;  
	}

	 

	/**
	 * Removes duplicates by identity and keeps first-seen order: pairs (A,m1), (A,m2), (B,null)
	 * give [A,B].
	 */
	public List<Signal> getMappedSignals() {
		List<Signal> signals = new ArrayList<Signal>();
		for(SignalAndMode conf : currentConfig ) {
			boolean found = false;
			for(Signal sig : signals ) {
				if(sig == conf.sigset) {
					found = true;
					break;
				}
			}
			if( found == false)  {
				signals.add( conf.sigset);
			}
		}
		return signals;

	}
	
	@Override
	public List<Signal> getGreenSignals(){
		// Keeps a placed signal if it has mapped modes of its own or is a GPIO signal.
		List<Signal> signals = new ArrayList<Signal>();
		List<Signal> lMappedSignals= this.getMappedSignals();
		for(Signal curSig : lMappedSignals ) {
			if(!curSig.getMappedModes().isEmpty()) {
				signals.add( curSig);
			} else if(curSig.isGPIOSignal()) {
				signals.add( curSig);
			}
		}
		return signals;		
	}

	/**
	 * reset the shared signal to a default state
	 */
	public void reset()
	{
		// Modes are collected before any is disabled, so the disabling calls never run while
		// currentConfig is being iterated; the list is cleared last.
		List<Mode> modesToClear = new ArrayList<Mode>();
		for(SignalAndMode conf : this.currentConfig ) {
			if( conf.modeset != null) {
				modesToClear.add(conf.modeset);
			}
		}
		for( Mode mode : modesToClear) {
			mode.disableUnLockNoFire();
		}
		this.currentConfig.clear();
	}

	@Override
	public boolean isSingleMapped() {
		// Returns true only when the signal is mapped and every pair has no mode and a signal that
		// is neither IO nor EXTI. A mapped signal with no pairs also gives true.
		if( this.isMapped())
		{
			for(SignalAndMode config : this.currentConfig ) {
				if((config.modeset != null)||(((config.modeset != null)||(config.sigset.isIOSignal())||(config.sigset.isEXTISignal())))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * add a signal on a shared one
	 * 
	 * @param signal signal shared
	 */
	public void addShared(Signal signal) {
		// The friend's IO modes are merged into this signal's list, and only non-GPIO friends get
		// this shared signal as their master.
		getFriendSignals().add(signal); 
		listOfIOModes.addAll(signal.listOfIOModes);
		if( !signal.isGPIOSignal() )
		{
			signal.setMaster(this);
		}
	}

	/**
	 * add a signal a a configuration for a shared signal
	 * 
	 * @param sig signal
	 * @param mode associated mode
	 */
	public void addConfig(Signal sig, Mode mode) { // celui la rajoute a currentconfig
		// A matching pair (same or sibling mode, or the same signal when either mode is null) is
		// replaced by a new pair at the end of the list. For example, an existing (A,IN0) plus
		// (A,IN1) with the same parent mode becomes (A,IN1). A null mode leaves an existing match
		// as it is.
		SignalAndMode config = findSuitableConfiguration(sig, mode);
		if(config == null)
		{
			currentConfig.add(new SignalAndMode(sig, mode));
		}
		else
		{
			if(mode==null) {
				return; // If the mode is null to prevent any errors configuration is not modified
			}  else {
				this.currentConfig.remove(config);
				this.currentConfig.add(new SignalAndMode(sig, mode));
			}
		}
	}

	public boolean isSetWithSignalAndMode(Signal sig, Mode mode) {
		// Both the signal and the mode must be the same objects; a null mode matches only a pair
		// with no mode.
		return findConfiguration(sig, mode)!= null;
	}

	boolean isSetWithSignal(Signal signal)
	{
		for(SignalAndMode config : currentConfig ) {
			if(config.sigset == signal) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Return true if the given signal is a shared signal
	 * 
	 * @param sig The signal we want to know if it is a shared signal
	 * 
	 * @return Boolean for the shared signal question
	 */
	public boolean isASharedSignal( Signal sig) {
		for(Signal local : this.getFriendSignals()) {
			// Compares names with compareTo, so friends with equal names are treated as the same
			// signal.
			if(local.name.compareTo(sig.name)==0) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String getIpName()
	{
		// Uses the first pair's signal. With no pairs it uses the first friend, and it returns ""
		// only when there are neither, or when the first pair has a null signal.
		if(!currentConfig.isEmpty()) {
			SignalAndMode conf = currentConfig.get(0);
			if( conf.sigset != null) {
				return conf.sigset.getIpName();
			}
		} else if(!friendSignals.isEmpty()) {
			return this.getFriendSignals().get(0).getIpName();
		}
		return "";
	}
	
	public boolean isEXTISignal()
	{
		// An empty pair list counts as EXTI.
		for(SignalAndMode config : currentConfig ) {
			if( !config.sigset.isEXTISignal() ) {
				return false;
			}
		}
		return true;
	}
	
	public String getIOMode(Mode mode)
	{
		// Uses the first pair when it has both a signal and a mode. Otherwise it asks the first
		// friend with a null mode, which needs at least one friend.
		if(!currentConfig.isEmpty()) {
			SignalAndMode conf = currentConfig.get(0);
			if( (conf.sigset != null)&&(conf.modeset!=null) ) {
				return conf.sigset.getIOMode(conf.modeset);
			}
		}
		return this.getFriendSignals().get(0).getIOMode(null);
	}
	
	public Set<String> getDiagnostic() {
		Set<String> diagnostics = new HashSet<String>();
		// Each pair with a mode yields "IP : Parent Mode", or "IP : Mode" (or the shrunk name)
		// when the parent mode is boolean. The grandparent's name is added in parentheses when it
		// is a forefather mode. Pairs without a mode yield "<pin> mapped with <signal>" and need a
		// mapped pin. The Set merges identical lines.
		for(SignalAndMode config : currentConfig ) {
			if(config.modeset!=null) {
				String ipname = config.modeset.getIPInstance();
				String parentName="";
				String modename = config.modeset.getName();

				if(config.modeset.getParentMode().getParentMode().isForeFatherMode()) {
					ipname = ipname+" ("+config.modeset.getParentMode().getParentMode().getName()+")";
				}

				if(!config.modeset.getParentMode().isBoolean()) {
					parentName = config.modeset.getParentMode().getName()+" ";
				} else {
					if(config.modeset.getParentMode().isShrunk()) {
						modename=config.modeset.getShrunkName();
					}  else {
						modename=config.modeset.getName();
					}
				}
				diagnostics.add(ipname+" : "+parentName+modename);
			} else {
				Pin pin = this.getMappedPin();
				diagnostics.add(pin.name +" mapped with "+config.sigset.getName());
			}
		}
		return diagnostics;
	}

	public void saveConfig(Properties confSettings) {
		int cpt=0;
		String value = "";
		// Writes entries in list order: pairs (S1 with internal mode name X) and (S2, no mode)
		// give index 0 "S1,X", index 1 "S2" and ConfNb "2", which is the format the loaders parse.
		for(SignalAndMode config : currentConfig ) {
			if(config.modeset==null) {
				value = config.sigset.getName();
			} else {
				value=config.sigset.getName()+","+config.modeset.getInternalName();
			}
			confSettings.setProperty("SH."+this.name+"."+cpt, value);
			cpt++;
		}
		confSettings.setProperty("SH."+this.name+".ConfNb", cpt+"");
	}

	@Override
	public List<Mode> getAllCandidateModesForMapping(boolean checkAlsoVirtualSig){
		List<Mode> candidates = new ArrayList<Mode>();
		// Concatenates the candidates of each distinct placed signal, so one mode can appear more
		// than once if two signals both offer it.
		for(Signal signal : this.getMappedSignals()) {
			candidates.addAll(signal.getAllCandidateModesForMapping(checkAlsoVirtualSig));
		}
		return candidates;
	}

	@Override
	public Mode getBestCandidateModeForMapping(boolean checkAlsoVirtualSig) {
		// Returns the first candidate found for a pair that has a signal but no mode; pairs that
		// already have a mode are ignored.
		for(SignalAndMode conf : currentConfig ) {
			if((conf.sigset != null) && (conf.modeset == null)) {
				Mode candidateMode = conf.sigset.getBestCandidateModeForMapping(checkAlsoVirtualSig);
				if(candidateMode != null)
				{
					return candidateMode;
				}
			}
		}
		return null;
	}
	/**
	 * Get all the candidate modes of the configurations that have a signal but no mode
	 * @param checkAlsoVirtualSig
	 * @return the candidate modes, possibly empty
	 */
	List<Mode> getCandidateModesForRecovery(boolean checkAlsoVirtualSig)
	{
		List<Mode> candidates = new ArrayList<Mode>();
		for(SignalAndMode conf : this.currentConfig ) {
			if((conf.sigset != null) && (conf.modeset == null))
			{
				candidates.addAll(conf.sigset.getCandidateModesForRecovery(checkAlsoVirtualSig));
			}
		}
		return candidates;
		
	}

	/**
	 * Resolves each stored signal name against the friends by name and drops names that match
	 * none. If nothing resolves, it falls back to the friend whose name equals this shared
	 * signal's name, and the result stays empty when there is no such friend.
	 */
	public List<Signal> importConfigSignals(DbConfProperties confProperties, String pinName){
		List<Signal> signals = new ArrayList<Signal>();
		String itemsNb = confProperties.getProperty("SH."+this.name + ".ConfNb", "0");
		int cpt = Integer.parseInt(itemsNb);
		for( int i=0;i<cpt;i++) {
			String value = confProperties.getProperty("SH."+this.name + "."+i,"");
			Mode newmode = null;
			Signal newsignal = null;
			String modeName="";
			if(!value.isEmpty()) {
				int index = value.indexOf(',');
				String sigName;
				if(index==-1) {
					sigName = value;
				} else {
					sigName = value.substring(0, index); 
					modeName= value.substring(index+1);
				}

				if(!sigName.isEmpty()) {
					for(Signal sig : this.getFriendSignals()) {
						if(sig.getName().compareTo(sigName) ==0) {
							newsignal=sig;
							break;								
						} 
					}


					if(newsignal!=null) {
						signals.add(newsignal);
					}
				}
			}
		}
		if(signals.isEmpty()) {
			for(Signal sig : friendSignals) {
				if(sig.name.equals(this.name)) {
					signals.add(sig);
					break;
				}
			}
		}
		return signals;
	}
	
	/**
	 * For each entry whose signal resolves to a friend and which has a mode part, merges that
	 * friend's compatible modes for the mode name into the map through ApiDbMcu.addToModesMap.
	 */
	public  Map<String,List<Mode>> getImportCompatibleModes(Properties confSettings, String pinName){
		Map<String,List<Mode>> localMapmodes = new HashMap<String,List<Mode>>();
		String itemsNb = confSettings.getProperty("SH."+this.name + ".ConfNb", "0");
		int cpt = Integer.parseInt(itemsNb);
		for( int i=0;i<cpt;i++) {
			String value = confSettings.getProperty("SH."+this.name + "."+i,"");
			Signal newsignal = null;
			String modeName="";
			if(!value.isEmpty()) {
				int index = value.indexOf(',');
				String sigName;
				if(index==-1) {
					sigName = value;
				} else {
					sigName = value.substring(0, index); 
					modeName= value.substring(index+1);
				}

				if(!sigName.isEmpty()) {
					for(Signal sig : this.getFriendSignals()) {
						if(sig.getName().compareTo(sigName) ==0) {
							newsignal=sig;
							break;								
						} 
					}

					if((newsignal!=null)&&(!modeName.isEmpty())) {
						ApiDbMcu.addToModesMap(localMapmodes, newsignal.getImportCompatibleModes(modeName));
					}
				}
			}
		}
		return localMapmodes;
	}
	
	
	public boolean loadConfig(Properties confSettings, Pin pin){
		String itemsNb = confSettings.getProperty("SH."+this.name + ".ConfNb", "0");
		boolean ok=false;
		int cpt = Integer.parseInt(itemsNb);
		for( int i=0;i<cpt;i++) {
			String value = confSettings.getProperty("SH."+this.name + "."+i,"");
			Mode newmode = null;
			Signal newsignal = null;
			String modeName="";
			if(!value.isEmpty()) {
				int index = value.indexOf(',');
				String sigName;
				if(index==-1) {
					sigName = value;
				} else {
					sigName = value.substring(0, index); 
					modeName= value.substring(index+1);
				}

				if(!sigName.isEmpty()) {
					// The name is cut at the first "*", or failing that the first "+", before
					// lookup: "ABC+1" becomes "ABC".
					if(sigName.contains("*")){
						sigName = sigName.split("\\*")[0];
					}
					else if(sigName.contains("+")){
						sigName= sigName.split("\\+")[0];
					}
					for(Signal sig : this.getFriendSignals()) {
						if(sig.getName().compareTo(sigName) ==0) {
							newsignal=sig;
							break;								
						} 
					}

					// An unknown mode name marks the pin as failed to load, but setSignal is still
					// called with a null mode. ok becomes true for any entry with a non-empty
					// signal name, whether or not it resolved.
					if((newsignal!=null)&&(!modeName.isEmpty()))
					{
						newmode = newsignal.getModeUsingInternalName(modeName);
						if( newmode == null) {
							pin.setLoadConfigFailed(true);
						}
					}
					pin.setSignal(newmode, newsignal);
					ok=true;
				}
			}
		}
		return ok;
	}

	protected SignalAndMode findConfiguration(Signal sig, Mode mode) {
		for(SignalAndMode config : currentConfig ) {
			if((config.sigset == sig) && (config.modeset == mode))
			{
				return config;
			}
		}
		return null;
	}

	public int getNbConf() {
		return this.currentConfig.size();
	}
	

	/**
	 * findSuitableConfiguration
	 * 
	 * @param sig signal
	 * @param mode mode
	 * @return find SignalAndMode object corresponding to signal
	 */
	protected SignalAndMode findSuitableConfiguration(Signal sig, Mode mode) { // Retourner le mode et le signal compatible avec ceux envoyes en param
		// The first matching pair wins. When both modes are set, a pair matches on the same mode
		// or the same parent mode, whatever its signal; otherwise it matches on the same signal
		// object.
		for(SignalAndMode config : currentConfig ) {
			if(config.modeset!=null&&mode!=null) {
				if((config.modeset == mode)||( (config.modeset.getParentMode()==mode.getParentMode()) ) )
				{
					return config;
				}
			} else if(config.sigset == sig)
			{
				return config;
			}
		}
		return null;
	}

	public void clearConfig()
	{
		this.currentConfig.clear();
	}
	/**
	 * There is no matching setter that turns exclusive back off.
	 */
	public void setExclusive() {
		this.exclusive = true;
		
	}
	public boolean isExclusive()
	{
		return false;
	}
}
