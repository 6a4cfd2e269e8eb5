/*
 * Models one node of a mode tree that belongs to an IP: leaf nodes hold signals that must sit on
 * pins, and other nodes group submodes. Availability is worked out from the bottom up (a leaf
 * checks DMA and runs PinoutRecombination; a parent needs every submode), and enable state comes
 * from expressions checked by a LogicalParser. Setting a mode goes through setModeNoFire, which
 * runs the solver with semaphores raised by setSem/resetSem and then releases the sibling that was
 * set before. The public setMode, setSubmode and disable calls then fire events through the root's
 * PropertyChangeSupport. Conditions, semaphores and setSem do nothing until setConditionParser has
 * supplied a parser.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.util.IMXSemaphore;
import com.st.microxplorer.util.LogicalParser;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Mode integrates all syntactic sugar to be able to manipulate the Mode in a
 * Mode tree. It isolates user from the underlying tree management. All
 * Availability information is going up in the tree via boolean aggregation
 * Setting information is going down in the booleans <p> The User Name is used
 * for the Path of the Mode <p> The Internal Name is used for the C macro and
 * for the import of ip configuration <p>
 */
public class Mode implements  Comparable<Object> , McuChangeEvents, IMXSemaphore
{

    /**
     * Shared by every mode; the debug messages in checkEnable are only built after isDebugEnabled
     * is checked.
     */
    static final Logger log = Logger.getLogger(Mode.class.getName());

    /**
     * Only the root's instance is used: firePropertyChange looks it up through getRootMode, so
     * submodes never need their own. setBoundSupport sets it and clear drops it.
     */
    protected PropertyChangeSupport mcuChangeSupport;
    /**
     * A null value marks the root of the tree; getRootMode, getIPOwner and isEnabled all walk up
     * this chain.
     */
    public  Mode parentMode = null;

    /**
     * Maps each enable expression to the diagnostic shown when that expression fails. The
     * insertion order lets addIPCondition put IP-level expressions ahead of the mode's own when
     * the key set is handed to the parser.
     */
    private LinkedHashMap <String,String> enableCond = new LinkedHashMap<>();
    /**
     * Holds the diagnostic of the last enable expression that failed, and is empty while the mode
     * is enabled. getDiagnostic collects it from each disabled node and also reports it alone when
     * it starts with "DMA:".
     */
    private String enableDiag = "";
    /**
     * A single expression that the parent node checks in getUnusedModes to decide whether this
     * submode should be removed.
     */
    private String removeCond = "";
    /**
     * Semaphore names that setSem and resetSem push to the parser; setConditionParser registers
     * them after their $context marker has been replaced.
     */
    private ArrayList<String> semaphore = new ArrayList<>();
    private LogicalParser conditionParser;
    /**
     * Depth of nested setSem calls: the semaphores are updated only when it goes from 0 to 1 and
     * when it falls back to 0, and getValue reports 1 while it is above zero.
     */
    private int setInProgress=0;

    private String id = null;

    /**
     * Read through getIPOwner from the root only, although several methods also use this field
     * directly, which is why the child constructor copies the root's owner into it.
     */
    private IP ownerIP = null;

    /**
     * When set on a parent with an XOR or XORRADIO operator, unsetting a leaf sets the first
     * submode instead of leaving the group empty, and checkEnable forces the first available
     * submode.
     */
    private boolean removeDisable=false;

    private boolean modeVisible=false;

    /**
     * Refreshed by checkOnlyAvailibility on leaf modes whenever a DMA service set exists; if none
     * exists it keeps its last value, true from the start.
     */
    private boolean mDmaMappable=true;

    /**
     * Reports the result of the last DMA check made in checkOnlyAvailibility, so it is only
     * current after an availability check has run.
     */
    public boolean isDmaMappable() {
        return mDmaMappable;
    }

    
    
    /**
     * Cached availability of a leaf, written by setAvailability and by checkEnable; isAvailable
     * returns it directly for leaves.
     */
    private boolean available = true;
    /**
     * Local enable flag only; isEnabled also requires every ancestor's flag, while
     * checkAvailability looks at this flag alone.
     */
    private boolean enable = true;	
    /**
     * Last result of PinoutRecombination.isAvailable on this leaf; isAvailableWithoutRecombination
     * returns it.
     */
    private boolean selfRemaping;

    private String internalName = "";
    private String userName = "";
    public String periphVersion = "";

    public String subModeName = "";
    /**
     * Also used as the lock for most tree walks, which synchronize on this list before iterating
     * it.
     */
    public List<Mode> listOfSubmodes = new ArrayList<>();
    public List<Signal> listOfSignals = new ArrayList<>();
    public List<Block> listOfBlocks = new ArrayList<>();
    /**
     * Compared against "XOR", "XORRADIO" and "LIST", and by a startsWith("XOR") test, to decide
     * which sibling modes may share pins.
     */
    public String submodeLogicOperator = "";
    private String mContextExpression ="";
    private String mControlCondition= null;

    public Mode(IP ip, String mode) {
        ownerIP = ip;
        this.internalName = mode;
    }

    /**
     * Copies the owner from the parent's root so that code reading ownerIP directly agrees with
     * getIPOwner. With a null parent the owner stays null and this mode is its own root.
     */
    public Mode(Mode parent, String mode) {
        parentMode = parent;
        this.internalName = mode;
        if (parent != null) {
            ownerIP = parent.getIPOwner();
        }

    }

    public Mode(IP ip, String mode, String _id) {
        ownerIP = ip;
        this.internalName = mode;
        this.id = _id;
    }

    public boolean isModeVisible() {
        return modeVisible;
    }

    public void setModeVisible(boolean modeVisible) {
        this.modeVisible = modeVisible;
    }

    public boolean removeDisable() {
        return removeDisable;
    }

    public void setRemoveDisable(boolean disable) {
        removeDisable = disable;
    }

    /**
     * Always answers with the root's owner, so a mode built with its own IP but later placed under
     * a parent reports the root's IP.
     */
    public IP getIPOwner() {
        Mode root = getRootMode();
        return root.ownerIP;
    }


    public String getExactId() {
        return id;
    }

    /**
     * Falls back to the internal name, so a mode built as Mode(ip, "SPI") with no id reports
     * "SPI".
     */
    public String getId() {
        if (id == null) {
            return internalName;
        } else {
            return id;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Clears the enable flag on the whole subtree without firing an event or touching any pin
     * mapping.
     */
    public void disableMode() {
        this.enable = false;
        synchronized (listOfSubmodes) {
            for (Mode mode: listOfSubmodes) {
                mode.disableMode();
            }
        }
    }

    @Override
    public String toString() {
        return internalName + ":" + available;
    }

    public void setSubModeLogicOperator(String property) {
        submodeLogicOperator = property;
    }

    public String getSubModeLogicOperator() {
        return submodeLogicOperator;
    }

    public void setSubModeName(String property) {
        subModeName = property;
    }

    public void setPeriphVersion(String property) {
        this.periphVersion = property;
    }

    public void setBoundSupport(PropertyChangeSupport bs) {
        this.mcuChangeSupport = bs;
    }

    public void setUserName(String name) {

        userName = name;
    }

    /**
     * The user name wins only when it is non-empty; getName below applies the same rule.
     */
    public String getUserName() {
        	if (userName.isEmpty())
        		return internalName;
        	
        return userName;
    }

    @Override
    public String getName() {
        if (!userName.isEmpty())
        return userName;
    return internalName;
}
    public String getInternalName() {
        return internalName;
    }

    /**
     * Builds a display path and needs both a parent and a grandparent. For example, a grandparent
     * "Config" that is a forefather with a parent "Clock" of one submode gives "Config:Clock:Set";
     * if "Clock" had several submodes and this mode were "Fast", the result would be
     * "Config:Clock:Fast".
     */
    public String getFullName() {
        String modeName = "";
        if (getParentMode().getParentMode().isForeFatherMode()) {
            modeName = getParentMode().getParentMode().getName() + ":";
        }

        if (getParentMode().isBoolean()) {
            if (getParentMode().isShrunk()) {
                modeName += getParentMode().getShrunkName();
            } else {
                modeName += getParentMode().getName();
            }
            modeName += ":Set";
        } else {
            modeName += getParentMode().getName() + ":" + getName();
        }
        return modeName;
    }

    public Mode getParentMode() {
        return parentMode;
    }

    /**
     * A node with exactly one submode is treated as an on/off choice, which getFullName and
     * getDiagnostic render with the parent's name.
     */
    public boolean isBoolean() {
        if (listOfSubmodes != null) {
            return (listOfSubmodes.size() == 1);
        } else {
            return false;
        }
    }

    public List<Mode> getSubmodes() {
        return listOfSubmodes;
    }

    /**
     * Indices past the end give null instead of throwing.
     */
    public Mode getSubMode(int idx) {
        if (idx < listOfSubmodes.size()) {
            return listOfSubmodes.get(idx);
        } else {
            return null;
        }
    }

    /**
     * Matches on getName, so a user name hides the internal name here; getSubModeUsingInternalName
     * matches on the internal name. The first match wins.
     */
    public Mode getSubMode(String subMode) {
        synchronized (listOfSubmodes) {
            for (Mode smode: listOfSubmodes) {
                if (smode.getName().compareTo(subMode) == 0) {
                    return smode;
                }
            }
        }
        return null;
    }

    public Mode getSubModeUsingInternalName(String subMode) {
        synchronized (listOfSubmodes) {
            for (Mode smode : listOfSubmodes) {
                if (smode.getInternalName().compareTo(subMode) == 0) {
                    return smode;
                }
            }
        }
        return null;
    }

    /**
     * Checks if all submode Modes are available:this is done by
     * checking if the Mode is availible. It doesn't require that
     * the parent Mode is available to do its job.
     *
     * @return true if all mode is/are available
     * @see #checkAvailability()
     */
    protected boolean checkOnlyAvailibility() {
        // A leaf runs its own DMA and pin checks; any other node defers to all of its submodes.
        if (isLeafMode()) {
            IP ipOwner = this.getIPOwner();
            if (ipOwner != null) {
                Mcu mMcu = ipOwner.getMcu();
                if (mMcu != null) {
                    DMAServiceSet lDmaSet = mMcu.getDmaSet();
                    if (lDmaSet != null) {
                        // The DMA check comes first: if the mode cannot be mapped to DMA it
                        // returns false at once, without running the solver and without changing
                        // selfRemaping.
                        mDmaMappable = true;
                        if (lDmaSet.isDMAMappable(this) == false) {
                            mDmaMappable = false;
                            return false;
                        }
                    }
                }
            }
            // Semaphores are raised so that conditions checked during the solver see this mode as
            // being set; resetSem below balances this call.
            setSem();
            // A mode that is already set but has a signal either without a pin or failing its
            // pin's signal condition has its signals unmapped at once, without an event.
            if (isSet()) {
                for (Signal lSignal : getSignals()) {
                    if ((lSignal.getMappedPin() == null) || (!lSignal.getMappedPin().checkSignalCondition(lSignal))) {
                        disableNoFire();
                        break;
                    }
                }
            }
            // The recombination solver decides whether the signals can be placed, possibly by
            // moving other signals; its answer is cached in selfRemaping.
            PinoutRecombination solver = new PinoutRecombination(this);
            boolean ret = solver.isAvailable();
            resetSem();
            selfRemaping=ret;
            return ret;
        } else {
            // Every submode is checked without short-circuit, so each one refreshes its own state.
            // The node passes only if every submode passes, and a node with no submodes passes
            // since 0 equals 0.
            boolean ret = false;
            int cptOK = 0;
            synchronized (listOfSubmodes) {
                for (Mode smode: listOfSubmodes) {
                    if (smode.checkAvailability()) {
                        ++cptOK;
                    }
                }
                ret = (cptOK == listOfSubmodes.size());
            }
            return ret;
        }
    }

	/**
	 * Checks the Mode Availablility
	 * 
	 * @return true if all mode is availible
	 */
	public boolean checkAvailability() {
		// Only this node's flag is checked here, not the ancestors' flags that isEnabled would
		// include.
		if (enable == false) {
			return false;
		}
		return checkOnlyAvailibility();
	}

	
    public boolean checkEnable() {
        // Children are evaluated first; the first child returning false stops the walk, and this
        // node's own conditions are then left unchecked.
        synchronized (listOfSubmodes) {
            for (Mode mode: listOfSubmodes) {
                if (mode.checkEnable() == false)
                    return false;
            }
        }
        // Without a parser or without conditions the mode is simply enabled (see the else branch
        // at the end).
        if (conditionParser!= null && enableCond.isEmpty() == false)
        {
        boolean wasEnabled = enable;
        // The parser gives back the failing expression, or null when all hold; the failing
        // expression is the key used to look up its diagnostic.
        String failedExpr=conditionParser.checkCondition(enableCond.keySet(),getIPOwner(),getId());
        if (failedExpr==null)
        {
        	enable=true;
        	enableDiag="";
        }
        else
        {
        	enable=false;
        	enableDiag = enableCond.get(failedExpr);
        }

        // A mode that just became or stays disabled is dealt with in one of three ways: pins are
        // marked during project load, set modes are unmapped, and PINREMAP modes are left alone.
        if (enable==false)
        {
        	
        	
            // While the parser reports this load semaphore as true, pins already mapped with this
            // mode are marked as failed loads instead of being unmapped, and true is returned.
            if (conditionParser.checkCondition("EventMcuSemaphoreProjectLoadOnGoing"))
            {
                for (Signal sig:listOfSignals)
                {
                    if (sig.isMappedWithMode(this))
                    {
                        releaseAtLoad();
                        break;
                    }
                }
                return true;
            }
            // A disabled mode that is still set is unmapped without an event, and false tells the
            // caller that the mapping changed. Modes whose internal name starts with PINREMAP keep
            // their pins.
            if (isSet() && (!getInternalName().startsWith("PINREMAP")))
            {
            	disableUnLockNoFire();
            	if(log.isDebugEnabled()) log.debug(ownerIP.instanceName+" mode "+getName()+" is not enabled");
            	return false;
            }
        }
        else
            if (isSet()==false && !wasEnabled)
            {
            	if(log.isDebugEnabled()) log.debug(getName()+" becomes enabled");
                
                // A mode that has just become enabled first looks for a descendant whose signals
                // already sit on usable pins; if one exists, false is returned and nothing else
                // changes.
                Mode candidate = isCandidateToBeSet();
                if (candidate!=null)
                {
                	if(log.isDebugEnabled()) log.debug(candidate.getName()+" is candidate to be set");
                    return false;
                }
                
                // With removeDisable, the first available submode is set at once so the group does
                // not stay empty, and false reports the change.
                if (removeDisable())
                {
                    Mode fallback = null;
                    for (Mode subMode:listOfSubmodes)
                    {
                        if (subMode.isAvailable())
                        {
                            fallback = subMode;
                            break;
                        }
                    }
                    
                    if (fallback != null)
                    {
                    	
                        fallback.setModeNoFire();
                    	if(log.isDebugEnabled()) log.debug("Remove Disable:"+
                        		ownerIP.instanceName+" mode "+
                        		getName()+" was forced with "+fallback);

                        return false;
                    }
                }
               
                // Otherwise the cached availability is recomputed for the newly enabled mode.
                available=checkAvailability();
            	}
        }
        else
        	enable=true;
        
        // True means no mapping change was made; false is returned after a child returned false,
        // after a set mode was unmapped, when a candidate exists, or after a fallback submode was
        // set.
        return true;
    }
    
    
    /**
     * Evaluates the same enable expressions as checkEnable but changes no state; it is true when
     * there is no parser or no condition.
     */
    public boolean checkCondition() {
    	String expr=null;
        if (conditionParser!= null && enableCond.isEmpty() == false) {
            expr	 = conditionParser.checkCondition(enableCond.keySet(),getIPOwner(),getId());
        }
		return (expr==null);
    }

    public void addRemoveCondition(String removewhen) {
        removeCond=removewhen;
    }

    /**
     * Gets the submodes whose remove condition is met.
     *
     * @return list of modes to remove
     */
    public List<Mode> getUnusedModes() {
        // The remove conditions are checked with this node's parser, owner and id. A non-leaf
        // submode whose condition holds is added whole; otherwise it is searched recursively.
        List<Mode> removeModes = new ArrayList<>();
        synchronized (listOfSubmodes) {
            for (Mode mode: listOfSubmodes) {
                if (mode.isLeafMode()) {
                    if (!mode.removeCond.isEmpty() && conditionParser != null && conditionParser.checkCondition(mode.removeCond, getIPOwner(), getId())) {
                        removeModes.add(mode);
                    }
                } else {
                    if ((conditionParser != null && !mode.removeCond.isEmpty() && conditionParser.checkCondition(mode.removeCond, getIPOwner(), getId()))) {
                        removeModes.add(mode);
                    } else {
                        removeModes.addAll(mode.getUnusedModes());
                    }
                }
            }
        }
        return removeModes;
    }

    /**
     * Tells whether a leaf's signals already sit on pins it may use, without moving anything;
     * isCandidateToBeSet relies on it.
     */
    private boolean areSignalsAvailable()
    {
    	List<Signal> signals;
    	boolean signalComplete;
        boolean blockComplete;
        boolean belongToABlock;
        blockComplete=false;
    	
    	
        if (isLeafMode()) {
            
            // Without blocks, each signal must be mapped, single-mapped and accepted by okToUsePin
            // on its pin, with semaphores raised just for that check; the first failure gives
            // false.
            if (listOfBlocks.isEmpty()) {
                signals = buildSignalList();
                for (Signal signal : signals) {
                	setSem();
                    if (signal.isMapped() && (!signal.isMapped() || signal
                            .isSingleMapped()) && signal.getMappedPin().okToUsePin(signal) == true)
                    {
                    	resetSem();
                    	continue;
                    }
                    else
                    {
                        resetSem();
                        return false;
                    }
                }
                return true;
            } else {
                
                // With blocks, blocks are tried in order until one is complete. A block fails when
                // one of a non-virtual signal's alternate pins inside it carries another signal; a
                // signal with no pin in the block counts as complete only if it is mapped.
                for (Iterator<Block> iterblock = listOfBlocks.iterator();
                    iterblock.hasNext() && blockComplete == false;) {
                    Block block = iterblock.next();
                    blockComplete=true;
                    for (Iterator<Signal> itersignal = listOfSignals.iterator();
                        itersignal.hasNext() && blockComplete == true;) {
                        Signal signal = itersignal.next();
                        if (signal.isVirtual())
                            continue;
                        
                        signalComplete = false;
                        belongToABlock=false;
                        for (Pin pin : signal.getAlternatePins()) {
                            if (block.contains(pin)) {
                            	belongToABlock=true;
                                if (pin.GetCurrentSignal() == signal) {
                                    
                                    
                                    
                                    signalComplete=true;
                                } else {
                                    blockComplete=false;
                                    break;
                                }
                            }
                        }
                        if (belongToABlock==false && signal.isMapped())
                        	signalComplete=true;
                        
                        if (signalComplete==false)
                        	if (signal.getAlternatePins().get(0).isMappedWith(signal))
                                blockComplete=false;
                                
                    }
                }
            }
        } else {
            
            // A node that is not a leaf never counts as available in this sense.
            blockComplete = false;
        }
        return blockComplete;
    }

    /**
     * A leaf proposes itself when its signals already sit on usable pins. A non-leaf proposes the
     * proposed descendant with the most signals, and the strict comparison keeps the first on a
     * tie; for example, candidates with 2 and 3 signals give the 3-signal one.
     */
    private Mode isCandidateToBeSet() {
        Mode candidate = null;
        if (isLeafMode()) {
            if (areSignalsAvailable())
            {
                return this;
            }
        } else {
            int sigcnt=0;
            synchronized (listOfSubmodes) {
                for (Mode smode: listOfSubmodes) {
                    Mode dummy = smode.isCandidateToBeSet();
                    if (dummy != null) {
                        if (dummy.listOfSignals.size()>sigcnt)
                        {
                        	candidate = dummy;
                            sigcnt=candidate.listOfSignals.size();
                        }
                    }
                }
            }
        }
        return candidate;
    }

    /**
     * Prefers the first block flagged as default remap, otherwise the first block; an empty block
     * list makes get(0) throw.
     */
    private Block getDefaultBlock() {
        for (Block block: listOfBlocks) {
            if (block.getDefaultRemap()) {
                return block;
            }
        }
        return listOfBlocks.get(0);
    }

    /**
     * Decides whether signal may use pin given whatever currently occupies it. Another mode on the
     * pin is accepted only if it is a sibling under a parent whose operator starts with XOR or is
     * LIST.
     */
    private boolean isSignalAvailable(Signal signal, Pin pin) {
        List<Mode> modes;
        if (!pin.isFree()) {
            if (pin.GetCurrentSignal() != signal) {
                
                Mode curmode = pin.getMappedMode();
                // A pin occupied without a mode: an IO signal blocks it, and a compatible shared
                // signal allows it. Otherwise every mode of the occupying signal must share this
                // mode's parent; a shared signal with no mapped modes blocks.
                if (curmode == null) {
                    Signal currentSig = pin.GetCurrentSignal();
                    if (currentSig.isIOSignal())
                        return false;
                    if (currentSig instanceof SharedSignal) {
                        if (((SharedSignal) currentSig).isCompatible(signal)) {
                            return true;
                        } else {
                            modes = ((SharedSignal) currentSig).getMappedModes();
                            if (modes.isEmpty()) {
                                return false;
                            }
                        }
                    }else
                        modes = currentSig.getModes();

                    for (Mode mode: modes) {
                        if (mode.parentMode != parentMode)
                            return false;
                    }
                    return true;
                }
                if (!(curmode.parentMode == parentMode &&
                      (curmode.parentMode.submodeLogicOperator.startsWith("XOR") ||
                       curmode.parentMode.submodeLogicOperator.equals("LIST")))) {
                    return false;
                }
            } else {
                // The pin already carries this signal: it must still pass okToUsePin, and any
                // other mode owning it must be an XOR or LIST sibling.
                if (pin.okToUsePin(signal)) {
                    Mode curmode = pin.getMappedMode();
                    if (curmode != null && curmode != this)
                    {
                        if (!(curmode.parentMode == parentMode &&
                            (curmode.parentMode.submodeLogicOperator.startsWith("XOR") ||
                             curmode.parentMode.submodeLogicOperator.equals("LIST"))))
                        {
                            return false;
                        }
                    }

                } else {
                    
                    return false;
                }
            }
        } else {
            // A free pin is usable unless the signal is mapped elsewhere on a pin held by a mode
            // that is not an XOR or LIST sibling.
            if (signal.isMapped()) {
                Mode curmode = signal.getMappedPin().getMappedMode();
                if (curmode != null && curmode != this) {
                    if (!(curmode.parentMode == parentMode &&
                          (curmode.parentMode.submodeLogicOperator.startsWith("XOR") ||
                           curmode.parentMode.submodeLogicOperator.equals("LIST"))))
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean isLeafMode() {
        // A node with neither signals nor submodes is neither a leaf nor a father, so tree walks
        // that follow non-leaves recurse into it and find nothing.
        return (!listOfSignals.isEmpty()&& listOfSubmodes.isEmpty());
    }

    /**
     * A mode is a father only if all its submodes are leaf modes.
     *
     * @see #isLeafMode()
     */
    public boolean isFatherMode() {
        // A node with no submodes is never a father.
        if (! listOfSubmodes.isEmpty()) {
            for (Mode submode: listOfSubmodes) {
                if (!submode.isLeafMode()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * A mode is a fore father mode only if it has a father son.
     *
     * @see #isLeafMode()
     */
    public boolean isForeFatherMode() {
        // The root never qualifies. Any other node does when it has at least one submode that is
        // not a leaf.
        if (getParentMode() == null)
            return false;
        synchronized (listOfSubmodes) {
            for (Mode submode: listOfSubmodes) {
                if (!submode.isLeafMode()) {
                    return true;
                }
            }
        return false;
        }
    }

    /**
     * Visibility is true without a parser. With a context expression, $IpInstance is replaced by
     * the owner's instance name and the result is combined with isAvailable; without one, the
     * parent's visibility is inherited, and a root without an expression is visible.
     */
    public boolean isVisible() {
        boolean visible = true;
        if (conditionParser == null) {
            return visible;
        }
        if (!mContextExpression.isEmpty()) {
            String newContextExpression=mContextExpression.replace("$IpInstance", getIPOwner().getInstanceName());
            visible = conditionParser.checkCondition(newContextExpression,getIPOwner(),getId()) & isAvailable();
        } else {
            Mode parentMode = getParentMode();
            if (parentMode != null) {
                visible = parentMode.isVisible();
            }
        }
        return visible;
    }

    /**
     * Checks if all Modes are available.
     *
     * @return true if all mode is/are available
     */
    public boolean isAvailable() {
        // Leaves answer from the cache without recomputing; other nodes need every submode
        // available, so a node with no submodes counts as available.
        if (isLeafMode()) {
            return available;
        } else {
            boolean ret = false;
            int cptOK = 0;
            synchronized (listOfSubmodes) {
                for (Mode smode: listOfSubmodes) {
                    if (smode.isAvailable()) {
                        ++cptOK;
                    }
                }
            }
            ret = (cptOK == listOfSubmodes.size());
            return ret;
        }
    }

    /**
     * Reflects the last solver run in checkOnlyAvailibility; nodes that are not leaves always give
     * false.
     */
    public boolean isAvailableWithoutRecombination()
    {
    	if (isLeafMode())
    	{
    		return selfRemaping;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    
    /**
     * Asks whether the leaf could be placed once pinBeingFreed is released. Block-based modes give
     * false unless already available. Each unmapped signal needs an alternate pin that is free or
     * is the pin being freed; for example, alternates PA1 and PA2, both taken, pass when PA2 is
     * the pin being freed.
     */
    public boolean isAvailableWithoutRecombination(Pin pinBeingFreed)
    {
    	if (isLeafMode())
    	{
    		if (isAvailableWithoutRecombination())
    			return true;
    		
    		if (listOfBlocks.isEmpty()==false)
    			return false;
    		
    		for (Signal signal:listOfSignals)
    		{
    			if (signal.isMapped()==false)
    			{
    				boolean noPinFree=true;
    				for (Pin pin:signal.getAlternatePins())
    				{
    					if (pin==pinBeingFreed || pin.isFree())
    					{
    						noPinFree=false;
    						break;
    					}
    				}
    				if (noPinFree)
    					return false;
    			}
    		}
    		return true;
    	}
    	else {
    		return false;
    	}
    }
    
    /**
     * Checks if the Mode, or at least one of its submodes, is editable
     *
     * @return true if the mode is editable
     */
    public boolean isEditable() {
        // A leaf is editable when it and all its ancestors are enabled and it is available; a
        // non-leaf is editable when any submode is.
        if (isLeafMode()) {
            if (isEnabled() == false) {
                return false;
            } else {
                return available;
            }
        } else {
            synchronized (listOfSubmodes) {
                for (Mode smode: listOfSubmodes) {
                    if (smode.isEditable()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks up the parent chain; it is true only if this node and every ancestor have their enable
     * flag set.
     */
    private boolean isEnabled(boolean status) {
        if (parentMode == null) {
            return enable;
        } else {
            if (enable) {
                if (status) {
                    return parentMode.isEnabled(enable);
                } else {
                    return status;
                }
            } else {
                    return false;
                }
            }
        }

    public boolean isEnabled() {
        if (parentMode == null) {
            return enable;
        } else {
            if (enable) {
                return parentMode.isEnabled(enable);
            } else {
                return false;
            }

        }
    }

    /**
     * Returns the live signal list, not a copy, so changes made by a caller change the mode.
     */
    public List<Signal> getSignals() {
        return buildSignalList();
    }

    public void setShrunk() {
        this.shrunk = true;
    }

    public boolean isShrunk() {
        return shrunk;
    }

    public void setShrunkName(String shrunk) {
        this.shrunkName = shrunk;
    }

    /**
     * An empty shrunk name falls back to getName.
     */
    public String getShrunkName() {
    	if (!shrunkName.isEmpty())
    		return shrunkName;
    
    	
    	return getName();
    }

    public boolean isSet() {
        // A leaf is set when every one of its signals is mapped with this mode; any other node is
        // set when at least one submode is set, so a node without submodes is never set.
        if (isLeafMode()) {
            List<Signal> signals = buildSignalList();
            for (Signal signal : signals) {
                if (!signal.isMappedWithMode(this)) {
                    return false;
                }
            }
        } else {
            synchronized (listOfSubmodes) {
                for (Mode submode: listOfSubmodes) {
                    if (submode.isSet()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Like areSignalsAvailable, but it checks pinAvailable and isMappedWith, and skips virtual
     * signals unless checkAlsoVirtualSig is true. Nodes that are not leaves give false.
     */
    public boolean isSignalsSet(boolean checkAlsoVirtualSig) {
        List<Signal> signals;
        boolean blockComplete;
    	if (isLeafMode()) {
            if (listOfBlocks.isEmpty()) {
                signals = buildSignalList();
                for (Signal signal: signals) {
                    if (signal.isVirtual() && !checkAlsoVirtualSig)
                        continue;
                    setSem();
                    if (signal.isMapped() && signal.getMappedPin().pinAvailable(signal))
                    {
                    	resetSem();
                    	continue;
                    }
                    else
                    {
                        resetSem();
                        return false;
                    }
                }
                return true;
            } else {
                blockComplete = false;
                // Blocks are tried in order until one is complete: each signal's alternate pins
                // inside the block must be mapped with it, and a signal with no pin in the block
                // counts only if it is mapped.
                for (Iterator<Block> iterblock = listOfBlocks.iterator();
                     iterblock.hasNext() && blockComplete == false; ) {
                    Block block = iterblock.next();
                    blockComplete=true;
                    for (Iterator<Signal> itersignal = listOfSignals.iterator();
                         itersignal.hasNext() && blockComplete == true; ) {
                        Signal signal = itersignal.next();
                        if (signal.isVirtual() && !checkAlsoVirtualSig)
                            continue;
                        boolean signalComplete = false;
                        boolean belongToABlock=false;
                        for (Pin pin : signal.getAlternatePins()) {

                            if (block.contains(pin)) {
                            	belongToABlock=true;
                                if (pin.isMappedWith(signal)) {
                                                                        
                                	signalComplete=true;
                                } else {
                                    blockComplete=false;
                                    break;
                                }
                            }
                        }
                        if (belongToABlock==false && signal.isMapped())
                        	signalComplete=true;
                        
                        if (signalComplete==false)
                        	if (!signal.getAlternatePins().get(0).isMappedWith(signal))
                                blockComplete=false;
                                
                    }
                }
            }
        } else {
            
            blockComplete = false;
        }
        return blockComplete;
    }

    public Mode getCurrentSubmode() {
        // Only father modes answer; the first set submode is returned, else null.
        if (isFatherMode()) {
            synchronized (listOfSubmodes) {

                for (Mode submode: listOfSubmodes) {
                    if (submode.isSet()) {
                        return submode;
                    }
                }
            }
        }
        return null;
    }
    
    public Set<String> getDiagnostic() {
        Set<String> diagnostics = new LinkedHashSet<>();

        // A disabled mode reports the enable diagnostic of each disabled node from itself up to
        // the root, with IP name and instance placeholders filled in; the LinkedHashSet drops
        // repeats but keeps their order.
        if (!isEnabled()) {
            Mode mode = this;
            while (mode!=null) {
                if (mode.enable==false)
                    diagnostics.add(IP.replaceInstance(mode.enableDiag,getIPName(),getIPInstance()));
                if(mode.parentMode==null)
                    break;
                mode=mode.parentMode;
            }
        } else {
            // An enabled non-leaf merges its submodes' diagnostics and returns at once, so the DMA
            // note at the end is skipped for it.
            if (!isLeafMode())
            {
                synchronized (listOfSubmodes) {
                    for (Mode submode: listOfSubmodes) {
                        diagnostics.addAll(submode.getDiagnostic());
                    }
                }
                return diagnostics;
            }
            
            if (!isAvailable()) {
                

                List<Signal> signals = buildSignalList();
                // Semaphores stay raised for the whole conflict analysis; resetSem after the
                // analysis lowers them.
                setSem();
                if (listOfBlocks.isEmpty()==false)
                {

                	for (Signal signal: listOfSignals)
                	{
                		if (!signal.isVirtual()){
                		
                			// With blocks, a signal with several alternates is checked on each
                			// alternate pin that lies in any block. A single-alternate signal is
                			// checked on its only pin, which reports either the IO mapping or the
                			// occupying signal's diagnostic.
                			if (signal.getAlternatePins().size()>1)
                			{
                    
            						
                				for (Block block : listOfBlocks)
                    			{
                    				for (Pin pin : signal.getAlternatePins())
                    				{
                        	            if (block.contains(pin))
                        	            {
                        	                if (!isSignalAvailable(signal,pin))
                        	                {
                        						if (!pin.isFree())
                        						{
                        	                        if (pin.isMappedWithIO())
                        	                            diagnostics.add(pin.name+" mapped with "+pin.getMappedSignal());
                        	                        else
                        	                            diagnostics.addAll(pin.GetCurrentSignal().getDiagnostic());
                        	                    }
                        	                    else
                        	                        diagnostics.addAll(signal.getDiagnostic());
                        	                }
                        	            }
                    				}
                    			}
                			}
                            else
                			{
	                			Pin pin =signal.getAlternatePins().get(0);
	                			if (!isSignalAvailable(signal,pin))
	                			{
	                				if (pin.isMappedWithIO())
	                					diagnostics.add(pin.name+" mapped with "+pin.getMappedSignal());
	                				else
	                					diagnostics.addAll(pin.GetCurrentSignal().getDiagnostic());
	                			}
                			}
                		}
                		else
                		{
                			// For a virtual signal, the mode that holds its mapped pin is named,
                			// as "ip : mode".
                			if (signal.isMapped() && signal.getMappedPin().getMappedMode()!=null)
                    			diagnostics.add(signal.getIpName()+" : "+signal.getMappedPin().getMappedMode().getName());
                			
                		}
                		
                	}
                	
                }
                else // no block
                {
	                for (Signal signal: signals) {
	                    if (!signal.isVirtual())
	                    {
                            // Without blocks, a signal's pin conflicts are gathered in signalDiag
                            // and kept only if every alternate pin failed; for example, with 3
                            // alternates of which 2 conflict, nbFails is 2 and they are dropped.
                            // Compound-pin messages go straight into diagnostics.
                            int nbFails=0;
                            Set<String> signalDiag = new LinkedHashSet<>();
                        	for (Pin pin : signal.getAlternatePins())
	        				{
	        					if (pin.hasCompound())
	        					{
	                                if (!pin.getCompound().isFree())
	                                {	                                    
	                                    diagnostics.add(pin.getCompound().getName()+" is already used");
                                        nbFails++;
	                                }
	        					}
	        					else
	        					{
                                    if (!isSignalAvailable(signal,pin)) {
	                                    if (!pin.isFree())
	                                    {
	                                        if (pin.isMappedWithIO())
	                                        {
	                                            String diag = pin.name+" mapped with "+pin.getMappedSignal();
	                                            
	                                            // A one-signal mode whose conflicting pin can be
	                                            // shared as analog gets an HTML hint naming the
	                                            // signal, the pin and the mode; the mode named is
	                                            // the parent when the parent is boolean.
	                                            if (signals.size()==1 && pin.isAnalogSharableAndContextCompatible(signal))
	                                            {
	                                                String modeName = (getParentMode().isBoolean())?getParentMode().getName():getName();
	                                                diag += "<b> (map "+signal.getName()+" on pin "+pin.getName()+" to fix conflict on "+modeName+"</b>)";
	                                            }
	                                            diagnostics.add(diag);
	                                        }
	                                        else
	                                        {
	                                        	Set<String> diags = pin.GetCurrentSignal().getDiagnostic();
	                                            if (signals.size()==1 && pin.isAnalogSharableAndContextCompatible(signal))
	                                            {
	                                                String modeName = (getParentMode().isBoolean())?getParentMode().getName():getName();
	                                            	for (String diag: diags)
	                                            	{
	                                            		diag += "<b> (map "+signal.getName()+" on pin "+pin.getName()+" to fix conflict on "+modeName+"</b>)";
	                                            		signalDiag.add(diag);
	                                            	}
	                                            }
	                                            else
	                                            	signalDiag.addAll(diags);
	                                        }
	                                    }
	                                    else
	                                    {
	                                        signalDiag.addAll(signal.getDiagnostic());
	                                    }
                                        
                                        nbFails++;
                                    }
	        					}
	                        }
                        if (nbFails==signal.getAlternatePins().size())
                        {
                        	diagnostics.addAll(signalDiag);
                        }
                        continue;
	                     
	                    }
	                    else
	                    {
	                        if (signal.isMapped() && signal.getMappedPin().getMappedMode()!=null)
	                            diagnostics.add(signal.getIpName()+" : "+signal.getMappedPin().getMappedMode().getName());
                        }
	                    
	                }
	                
	                // When the first pass found nothing, a second pass reports the occupying
	                // signals' diagnostics, the pin's own diagnostic, or, for a locked pin, each
	                // occupying-signal message with "(pin is pinned)" appended.
	                if (diagnostics.isEmpty())
	                {	                	
	                    for (Signal signal: signals) {
	                        for (Pin pin : signal.getAlternatePins())
	        				{
	                            if (!isSignalAvailable(signal, pin))
	                            {
	                            	diagnostics.addAll(pin.GetCurrentSignal().getDiagnostic());
	                            }
	                            else if (!pin.pinAvailable(signal)) {
	                                
	                                List<String> diag = new ArrayList<>();
	                                String diagnostic = pin.getDiagnostic();
	                                if (diagnostic!=null && !diagnostic.isEmpty())
	                                    diag.add(diagnostic);
	                                else if (pin.isLocked())
	                                {
	                                	for (String str:pin.GetCurrentSignal().getDiagnostic())
	                                		diag.add(str + " ("+pin.getName()+" is pinned)");
	                                }
	                                diagnostics.addAll(diag);
	                            } 
	        				}
	                    }
	                }
                }
            }
            // Runs on every enabled leaf, even when setSem was skipped because the leaf is
            // available; the counter is clamped at zero, and the semaphores are still updated.
            resetSem();
        }
        // A DMA-related enable diagnostic is reported only when nothing else was found.
        if (diagnostics.isEmpty() && enableDiag.startsWith("DMA:") )
        	diagnostics.add(enableDiag);
        
        return diagnostics;
    }


    /**
     * Unmaps without events first, then fires one success event from the root.
     */
    public void disable() {
        disableUnLockNoFire();
        firePropertyChange(true,null);
    }

    protected void disableUnLockNoFire() {
        // A non-leaf recurses only into its set submodes; a leaf needs a parent.
        if (isLeafMode() == false) {
            synchronized (listOfSubmodes) {
                for (Mode submode: listOfSubmodes) {
                    if (submode.isSet()) {
                        submode.disableUnLockNoFire();
                    }
                }
            }
        } else {
            Mode parent = getParentMode();
            // Under an XOR or XORRADIO parent with removeDisable that is still editable, nothing
            // is unmapped: the first submode is set instead, so unsetting the first submode itself
            // does nothing.
            if ((parent.getSubModeLogicOperator().equals("XOR") ||
                 parent.getSubModeLogicOperator().equals("XORRADIO")) &&
                parent.removeDisable() && parent.isEditable()) {
                if (this != parent.listOfSubmodes.get(0))
                {
                	parent.listOfSubmodes.get(0).setModeNoFire();
                }
            } else {
                // Otherwise locked signals are only released from this mode, other signals are
                // unmapped, and the owning IP is marked as used.
                List<Signal> signals = buildSignalList();
                for (Signal signal : signals) {
                    if (signal.isLocked())
                        signal.releaseMode(this);
                    else
                        signal.disableMode(this);
                }
                ownerIP.setUsed();
            }
        }

    }
    
    /**
     * Used during project load: a set leaf keeps its mapping, and each of its mapped pins is
     * flagged as having failed to load.
     */
    protected void releaseAtLoad()
    {
        if (isLeafMode() == false) {
            synchronized (listOfSubmodes) {
                for (Mode submode: listOfSubmodes) {
                    if (submode.isSet()) {
                        submode.releaseAtLoad();
                    }
                }
            }
        }
        else
        {
            List<Signal> signals = buildSignalList();
            for (Signal signal : signals) {
                if (signal.isMappedWithMode(this))
                {
                    signal.getMappedPin().setLoadConfigFailed(true);
                }
            }
        }
    }

    /**
     * Unlike disableUnLockNoFire, it unmaps every signal whatever its lock or parent operator, and
     * it does not mark the IP as used.
     */
    protected void disableNoFire() {
        if (isLeafMode() == false) {
            synchronized (listOfSubmodes) {
                for (Mode submode: listOfSubmodes) {
                    if (submode.isSet()) {
                        submode.disableNoFire();
                    }
                }
            }
        } else {
            List<Signal> signals = buildSignalList();
            for (Signal signal: signals) {
                signal.disableMode(this);
            }
        }
    }

    /**
     * Moves a whole block when possible. The target is the last block containing all the
     * toPinNames, and the source is the first block holding fromPin whose pins for this mode are
     * all occupied. Each signal on the source block is moved to its alternate pin in the target,
     * along with the IO setup, and locked there.
     */
    protected void moveSignal(Signal signal, Pin fromPin,ArrayList<String> toPinNames) {
        Block toBlk = null;
        Block fromBlk = null;
        Signal sig;
        for (Block block : listOfBlocks) {
            if (block.containsPinsList(toPinNames))
                toBlk = block;
            if (fromBlk==null && block.contains(fromPin)) {
                List<Pin> pinsBlockMode = block.toList(this);
                boolean ok=true;
                for (Pin pin:pinsBlockMode)
                {
                    if (pin.isFree()) {
                        ok=false;
                        break;
                    }
                }
                if (ok)
                {
                    fromBlk = block;
                }
            }
        }
        if (fromBlk != null && toBlk != null) {
            ArrayList<Signal> sigs = new ArrayList<>();
            int i;
            for (i = 0; i < listOfSignals.size(); i++)
                if (fromBlk.contains(listOfSignals.get(i).getMappedPin()))
                    sigs.add(listOfSignals.get(i));
            for (i = 0; i < sigs.size(); i++) {
                boolean found = false;
                sig = sigs.get(i);
                for (int j = 0; !found && j < sig.getAlternatePins().size(); j++) {
                    Pin pin = sig.getAlternatePins().get(j);
                    if (toBlk.contains(pin)) {
                        Pin mappedPin = sig.getMappedPin();
                        if (mappedPin != pin) {
                        	pin.unsetSignalNoFire();
                            mappedPin.moveIOConfiguration(pin);
                            mappedPin.makeFree();
                        }
                        pin.setSignal( this,sig);
                        pin.setLockedNoFire(true);
                        found = true;
                    }
                }
            }
        } else if (toPinNames.size() == 1) {
            String toPinName = toPinNames.get(0);
            for (Pin toPin : signal.getAlternatePins()) {
                if (toPin.getName().compareTo(toPinName) == 0) {
                	toPin.unsetSignalNoFire();
                    fromPin.moveIOConfiguration(toPin);
                    fromPin.makeFree();
                    toPin.setSignal( this,signal);
                    toPin.setLockedNoFire(true);
                }
            }
        }
    }

    /**
     * Unmapped signals are skipped, so the list can be shorter than the signal list.
     */
    public List<Pin> getMappedPins() {
        List<Pin> pins;
        List<Signal> signals = buildSignalList();
        pins = new ArrayList<>();
        for (Signal signal: signals) {
            Pin pin = signal.getMappedPin();
            if (pin != null) {
                pins.add(pin);
            }
        }
        return pins;

    }

    /**
     * Returns the pin names of the first block whose pins for this mode are all occupied, or an
     * empty list when no block qualifies.
     */
    public List<String> getBlockOfPins(Pin pin) {
        List<Pin> list;
        List<String> pins;

        Block curr = null;

        
        for (Iterator<Block> iter = listOfBlocks.iterator(); iter.hasNext() && curr == null; ) {
            Block block = iter.next();
            List<Pin> pinsBlockMode = block.toList(this);
            boolean ok=true;
            for (Pin pn:pinsBlockMode)
            {
                if (pn.isFree()) {
                    ok=false;
                    break;
                }
            }
            if (ok)
            {
                curr = block;
            }

        }

        pins = new ArrayList<>();
        if (curr != null) {
            list = curr.toList(this);
            for (Pin pn: list) {
                pins.add(pn.getName());
            }
        }

        return pins;
    }

    /**
     * Returns the first block holding both the signal and the pin, or null.
     */
    public Block getBlock(Signal signal, Pin pin) {

        Block cur;
        for (int i = 0; i < listOfBlocks.size(); i++) {
        	cur = listOfBlocks.get(i);
            if (cur.contains(signal) && cur.contains(pin)) {
                return cur;
            }
        }
        return null;
    }

    /**
     * Locks the pin the caller chose; forceNoLock maps the same way without locking, and the Block
     * overload gives no pin or signal so only the block decides placement.
     */
    protected void force(Pin pinToSet, Signal signalToSet) {
        force(pinToSet,signalToSet,null,true);
    }

    protected void forceNoLock(Pin pin, Signal GetCurrentSignal) {
        force(pin, GetCurrentSignal, null, false);
    }

    protected void force(Block block) {
        force(null, null, block, true);
    }
    
    /**
     * Identity comparison, so only this exact Signal instance counts as one of the mode's signals.
     */
    private boolean isASignalMode(Signal sig)
	{
		for (Signal modeSig: listOfSignals)
		{
			if (sig==modeSig)
				return true;
		}
		return false;
	}

    private void force(Pin pinToSet, Signal signalToSet, Block toBlk,boolean locked) {
        Mode mappedMode = null;
        Mode parent = getParentMode();

        // Under an XOR parent that is already set to a different submode, that submode is
        // remembered so its remaining signals can be unmapped at the end.
        if (parent.getSubModeLogicOperator().compareTo("XOR") == 0) {
            if (parent.isSet()) {
                Mode current = parent.getCurrentSubmode();
                if (current!=this)
                    mappedMode=current;
            }
        }

        Pin pin;

        List<Signal> signals = this.buildSignalList();
        // Without blocks, the requested signal goes on pinToSet, and its IO setup and pin are
        // moved if it sat elsewhere. A mapped signal keeps its pin and an unmapped one is placed
        // as follows.
        if (listOfBlocks.isEmpty())
        {

            for (Signal sig: signals) {
                if (sig==signalToSet)
                {
                    if (signalToSet.getMappedPin()==null ||pinToSet==signalToSet.getMappedPin() )
                    {
                        pinToSet.setSignal( this,signalToSet);
                    }
                    else
                    {
                        signalToSet.getMappedPin().moveIOConfiguration(pinToSet);
                        signalToSet.getMappedPin().makeFree();
                        pinToSet.setSignal( this,signalToSet);
                    }

                }
                else
                {
                    pin=null;
                    if (sig.isMapped()==false)
                    {
                        // An unmapped signal first takes the first alternate pin that is available
                        // and passes okToUsePin.
                        for (Pin freepin: sig.getAlternatePins()) {
                            if (isSignalAvailable(sig, freepin) && (freepin.okToUsePin(sig) == true))
                            {
                                pin = freepin;
                                break;
                            }
                        }
                        if (pin==null)
                        {
                            // Failing that, any unlocked alternate pin carrying a signal of
                            // another mode is taken. The outer loop keeps scanning, so the last
                            // such pin found is the one used.
                            for (Pin forcedPin: sig.getAlternatePins())
                            {
                            	List<Signal> mapsignals = forcedPin.getMappedSignals();
                            	for (Signal s : mapsignals)
                            	{
                            		if (isASignalMode(s)==false)
                            		{
                           				if (!forcedPin.isLocked())
                           				{
                           					pin = forcedPin;
                           					break;
                           				}
                            		}
                            	}
                            }
                        }

                        // As a last resort the master pin is cleared and used.
                        if (pin==null)
                        {
                            pin=sig.getMasterPin();
                            pin.unsetSignalNoFire();
                        }
                    } else
                        pin = sig.getMappedPin();
                    pin.setSignal( this,sig);
                    // Only the pin the caller chose is locked; other signals placed along the way
                    // stay unlocked.
                    if (locked && pin==pinToSet)
                    	pin.setLockedNoFire(true);
                }
            }
        }
        else
        {
            boolean isSignalSet;

            // The target block is the one holding the requested signal and pin. Failing that, it
            // is the block of any other mapped signal, and then the first block whose signal and
            // pin pairs are all available, with getSignals and getPins read side by side by index.
            if (toBlk==null )
            {

                toBlk = getBlock(signalToSet,pinToSet);
                if (toBlk==null)
                {
                    for (Signal sig: signals) {
                        if (sig==signalToSet)
                            continue;
                        pin = sig.getMappedPin();
                        if (pin==null)
                            continue;
                        toBlk = getBlock(sig, pin);
                        if (toBlk != null)
                            break;
                    }
                    if (toBlk == null) {
                        
                        Block cur;
                        for (int i = 0; i < listOfBlocks.size(); i++) {
                        	cur = listOfBlocks.get(i);
                        	boolean failToFindBlock=false;
                            for (int j = 0; j < cur.getPins().size(); j++)
                                if (!isSignalAvailable(cur.getSignals().get(j),
                                                       cur.getPins().get(j))) {
                                    failToFindBlock=true;
                                }
                            if (!failToFindBlock)
                            {
                                toBlk = cur;
                                break;
                            }
                        }
                    }
                }
            }

            // Each signal is moved to its alternate pin inside the target block, along with its IO
            // setup. Signals with no pin there: an unmapped single-alternate signal takes its only
            // pin, an unmapped requested signal takes pinToSet, and a mapped one is re-set on its
            // current pin.
            for (Signal sig: signals) {
                isSignalSet=false;

                for (int j = 0; !isSignalSet && j < sig.getAlternatePins().size(); j++) {
                    pin = sig.getAlternatePins().get(j);
                    if (toBlk != null && toBlk.contains(pin)) {
                        Pin mappedPin = sig.getMappedPin();
                        if (mappedPin!=null)
                        {
                            if (mappedPin != pin) {
                                pin.unsetSignalNoFire();
                                mappedPin.moveIOConfiguration(pin);
                                mappedPin.makeFree();
                            }
                        }
                        else
                            pin.unsetSignalNoFire();
                        
                        pin.setSignal( this,sig);
                        isSignalSet = true;
                        if (locked)
                        	pin.setLockedNoFire(true);
                    }
                }
                if (!isSignalSet) {


                    if (!sig.isMapped()) {
                        if (sig.getAlternatePins().size() == 1) {
                            Pin destPin = sig.getAlternatePins().get(0);
                            if (sig.getMappedPin() != destPin) {
                                destPin.unsetSignalNoFire();
                            }
                            destPin.setSignal( this,sig);
                            if (locked)
                                destPin.setLockedNoFire(true);
                        } else {
                            if (sig == signalToSet) {
                                pinToSet.unsetSignalNoFire();
                                pinToSet.setSignal( this,signalToSet);
                            }
                        }
                    } else {

                        
                        sig.getMappedPin().setSignal( this,sig);

                    }
                }
            }

        }

        // The previously set XOR sibling loses its mapped signals, except those now mapped with
        // this mode.
        if (mappedMode != null) {
            for (Signal signal: mappedMode.listOfSignals) {
                if (signal.isMapped()) {
                    if (!signal.isMappedWithMode(this)) {
                        signal.disableMode(mappedMode);
                    }
                }
            }
        }
    }

    /**
     * Sets the NoFireMode of the hierarchy tree involving this node.
     * This ia a public access.
     *
     * @see #setSubModeNoFire(String)
     */
    public boolean setMode() {

        // On failure a fail event names this mode, yet true is still returned if the mode ends up
        // set.
        if (setModeNoFire()) {
            firePropertyChange(true,null);
            return true;
        } else {
            firePropertyChange(false,this);
            if (isSet()) {
                return true;
            }
            return false;
        }
    }

    protected boolean setSubModeNoFire(String submodeName) {
        boolean ret = false;
        // Only a father mode can switch submodes. The first submode with a matching name is set;
        // false when there is no match or this is not a father.
        if (isFatherMode()) {
            synchronized (listOfSubmodes) {
                for (Mode mode: listOfSubmodes) {
                    if (mode.getName().compareTo(submodeName) == 0) {
                        ret = mode.setModeNoFire();
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public boolean setModeNoFire() {
        Mode currentMappedMode = null;
        // A mode that is already set or is disabled is left as it is and reports true. An
        // unavailable mode reports false, and the caller must have a parent.
        if (!isSet() && isEnabled()) {
                if (!checkAvailability()) {
                    return false;
                }

                boolean ret = false;
                Mode parent = getParentMode();

                // The sibling currently set under a father parent is noted before the solver runs,
                // because afterwards isSet would no longer single it out.
                if (parent.isFatherMode()) {
                    if (parent.isSet()) {
                        currentMappedMode = parent.getCurrentSubmode();
                    }
                }


                // The solver places the signals, possibly moving others, while this mode's
                // semaphores are raised.
                setSem();
                PinoutRecombination solver = new PinoutRecombination(this);
                solver.setMode();
                resetSem();
                // The previously set sibling's signals still mapped with it are released if
                // locked, or else unmapped.
                if (currentMappedMode!=null)
                {
                    for (Signal signal: currentMappedMode.listOfSignals) {
                        if (signal.isMappedWithMode(currentMappedMode))
                        {
                            if (!signal.isLocked())
                                signal.disableMode(currentMappedMode);
                            else
                                signal.releaseMode(currentMappedMode);
                        }

                    }
                }
                ownerIP.setUsed();
                ret = true;

                return ret;
            }
        return true;
    }

    /**
     * Only father modes react. The fail event names the submode found by getName, which is null
     * when the name matches nothing.
     */
    public void setSubmode(String submodeName) {
        if (isFatherMode()) {
            if (setSubModeNoFire(submodeName)) {
                firePropertyChange(true,null);
            }
            else
            {
                firePropertyChange(false,getSubMode(submodeName));
            }
        }
    }

    public String getIPName() {
    	return getIPOwner().getName();
    }

    /**
     * Detaches this mode from each signal and clears the subtree recursively; afterwards the node
     * is neither leaf nor father and fires no events.
     */
    public void clear() {
        for (Signal signal : listOfSignals) {
            signal.removeMode(this);
        }
        listOfSignals.clear();
        synchronized (listOfSubmodes) {
            for (Mode mode: listOfSubmodes) {
                mode.clear();
            }
        }
        listOfSubmodes.clear();

        mcuChangeSupport=null;
    }

    /**
     * Gets the leaf modes of this hierarchy that are set.
     *
     * @return list of set leaf modes
     */
    public List<Mode> getModesSet() {
        // Collects the set leaves of the whole subtree. Nodes that are not leaves are walked
        // recursively, and this walk does not lock the submode list.
        List<Mode> setmodes = new ArrayList<>();
        for (Mode mode: listOfSubmodes) {
            if (mode.isLeafMode()) {
                if (mode.isSet()) {
                    setmodes.add(mode);
                }
            } else {
                setmodes.addAll(mode.getModesSet());
            }
        }
        return setmodes;
    }

    public List<Mode> getModesSetV2() {
    	List<Mode> setmodes = new ArrayList<>();
    	for (Mode mode: listOfSubmodes) {
    		if (mode.isLeafMode()) {
    			if (mode.isSet()) {
    				setmodes.add(mode);
    			}
    		} else {
    			setmodes.addAll(mode.getModesSetV2());
    		}
    	}
    	return setmodes;
    }

    public void disableAll() {
    	// Unsets each set leaf in the subtree without events; under a removeDisable XOR parent
    	// this may set the first submode instead.
    	synchronized (listOfSubmodes) {
    		for (Mode mode: listOfSubmodes) {
    			if (mode.isLeafMode()) {
    				if (mode.isSet()) {
    					mode.disableUnLockNoFire();
    				}
    			} else {
    				mode.disableAll();
    			}
    		}
    	}        
    }

    public List<ArrayList<String>> getAlternateBlocks(String destinationPin, String sigBeingMoved) {
        
        
        // For each block containing the destination pin name, the names of that block's pins for
        // this mode are listed; for example, if no block contains "PB3", the result is [["PB3"]].
        List<ArrayList<String>> blocks = new ArrayList<>();
        Block blk;
        ArrayList<String> block;
        for (int i = 0; i < listOfBlocks.size(); i++) {
        	blk = listOfBlocks.get(i);
            if (blk.containsPin(destinationPin)) {
                
                block = new ArrayList<>();
                for (Pin pin : blk.toList(this))
                    block.add(pin.getName());
                if (block.size() > 0)
                    blocks.add(block);
            }
        }
        if (blocks.isEmpty()) {
            
            block=new ArrayList<>();
            block.add(destinationPin);
            blocks.add(block);
        }

        return blocks;
    }


    /**
     * Gets the leaf modes of this hierarchy.
     *
     * @return list of leaf modes
     */
    public List<Mode> getLeafModes() {
        List<Mode> leafModes = new ArrayList<>();
        synchronized (listOfSubmodes) {
            for (Mode mode: listOfSubmodes) {
                if (mode.isLeafMode()) {
                    leafModes.add(mode);
                } else {
                    leafModes.addAll(mode.getLeafModes());
                }
            }
        }
        return leafModes;
    }

    public void setAvailability(boolean available) {
        this.available = available;
    }

    
    /**
     * Gives the live field, not a copy.
     */
    private List<Signal> buildSignalList() {
        return listOfSignals;
    }


    public String getIPInstance() {
        return getIPOwner().getInstanceName();
    }

    /**
     * Walks parentMode links to the node whose parent is null; starting from this, the loop always
     * returns from within.
     */
    private Mode getRootMode() {
        Mode mode = this;
        while (mode!=null) {
            if(mode.parentMode==null)
                return mode;
            mode = mode.parentMode;
        }
        return null;
    }

    /**
     * Events go through the root's support and only when it is set. A fail event carries the
     * failing mode as old value and null as new value. A success event carries this mode and a
     * fixed string, which never equals it, so PropertyChangeSupport always delivers it.
     */
    private void firePropertyChange(boolean succeed,Mode failingMode) {
        Mode mode = getRootMode();
        if (mode.mcuChangeSupport != null) {
            
            if (succeed==false)
            {
            	mode.mcuChangeSupport.firePropertyChange("EventMcuChangeModeFail", failingMode, null);
            }
            else
            {
            	mode.mcuChangeSupport.firePropertyChange("EventMcuChangeMode", this, "Never Mind");
            }
        }
    }

    public void initBlocks(List<Block> blocks) {
        // Leaves keep every given block that holds at least one of their signals, added once each
        // because of the break. Default-remap blocks go to the front, so getRemapBlock and the
        // block loops try them first.
        if (isLeafMode() == false) {
            synchronized (listOfSubmodes) {
                for (int i = 0; i < listOfSubmodes.size(); i++) {

                    listOfSubmodes.get(i).initBlocks(blocks);
                }
            }
        } else {

            for (int i = 0; i < blocks.size(); i++) {
            	Block cur = blocks.get(i);
                for (int j = 0; j < listOfSignals.size(); j++) {

                    if (cur.contains(listOfSignals.get(j))) {
                        if (cur.getDefaultRemap())
                            listOfBlocks.add(0, cur);
                        else
                            listOfBlocks.add(cur);
                        break;
                    }

                }
            }
        }
    }

    @Override
    public int compareTo(Object o) {
        // Names ending in digits compare by prefix and then numerically, so "USART2" sorts before
        // "USART10". A null argument sorts after this mode, and a parse failure gives -1.
        final String match = ".*[0-9][0-9]*$";
        if (o == null && internalName == null) {
            return 0;
        } else if (o == null) {
            return -1;
        } else if (internalName == null && ((Mode)o).internalName == null) {
            return 0;
        } else if (internalName == null) {
            return 1;
        }

        String oname = ((Mode)o).internalName;
        if (internalName.matches(match) && oname.matches(match)) {
            String str1 = internalName.trim().replaceFirst("[0-9][0-9]*$", "");
            String str2 = oname.trim().replaceFirst("[0-9][0-9]*$", "");
            int res = str1.compareTo(str2);
            if (res == 0) {
                try {
                    int number1 = Integer.parseInt(internalName.replace(str1, ""));
                    int number2 = Integer.parseInt(oname.replace(str2, ""));
                    return new Integer(number1).compareTo(Integer.valueOf(number2));
                } catch (Exception e) {
                    return -1;
                }
            } else {
                return res;
            }
        } else {
            // Names without a trailing number compare with the other object's toString text.
            return internalName.compareTo(o.toString());
        }
    }


    /**
     * A single block is returned directly. Otherwise the first block is chosen that holds the
     * mapped pin of every mapped multi-alternate signal, with at least one such signal present;
     * single-alternate signals are ignored, and null is returned when nothing qualifies.
     */
    public Block getRemapBlock() {
        Block ret = null;
        if (this.listOfBlocks.size()==1)
            ret = this.listOfBlocks.get(0);
        else
        {
            for (int i = 0; ret==null && i < listOfBlocks.size(); i++) {
            	Block blk = listOfBlocks.get(i);
                boolean good = true;
                Signal sig;
                boolean found=false;
                for (int j = 0; good && j < listOfSignals.size(); j++) {
                    sig = listOfSignals.get(j);
                    if (sig.getAlternatePins().size()!=1)
                    {
                        if (sig.isMapped()) {
                            if (!blk.contains(sig.getMappedPin())) {
                                good = false;
                            }
                            else
                                found=true;
                        }

                    }

                }
                if (good && found)
                    ret = blk;
            }
        }
        return ret;
    }

    /**
     * Gets the father modes of this hierarchy.
     *
     * @return list of father modes
     */
    public List<Mode> getFatherModes() {
        // Father submodes are collected, and only forefather submodes are searched deeper.
        List<Mode> fatherModes = new ArrayList<>();
        synchronized (listOfSubmodes) {
            for (Mode mode: listOfSubmodes) {
                if (mode.isFatherMode()) {
                    fatherModes.add(mode);
                } else if (mode.isForeFatherMode()) {
                    fatherModes.addAll(mode.getFatherModes());
                }
            }
        }
        return fatherModes;
    }

    public Mode getForeFatherMode() {
        // The loop climbs all the way up and keeps overwriting, so it returns the highest
        // forefather ancestor; the root itself never qualifies.
        Mode forefatherMode = null;
        for (Mode parent = getParentMode(); parent != null; parent = parent.getParentMode()) {
            if (parent.isForeFatherMode()) {
                forefatherMode = parent;
            }
        }
        return forefatherMode;
    }

    public String buildImportKey() {
        // Example: instance "I2C1" gives "I2C1", or "I2C1 Config" when a forefather ancestor is
        // named Config.
        String key = getIPInstance();
        Mode foreFather = getForeFatherMode();
        if (foreFather != null) {
            key += " " + foreFather.getName();
        }
        return key;
    }

    public List<Mode> getAvailableModes() {
        List<Mode> availableModes = new ArrayList<>();
        synchronized (listOfSubmodes) {
            for (Mode mode: listOfSubmodes) {
                // An unavailable leaf falls into the recursive branch but has no submodes, so it
                // adds nothing.
                if (mode.isLeafMode() && mode.isAvailable()) {
                    availableModes.add(mode);
                } else {
                    availableModes.addAll(mode.getAvailableModes());
                }
            }
        }
        return availableModes;
    }

    public List<Mode> getAllModes() {
        List<Mode> allModes = new ArrayList<>();
        synchronized (listOfSubmodes) {
            for (Mode mode: listOfSubmodes) {
                if (mode.isLeafMode()) {
                    allModes.add(mode);
                } else {
                    allModes.addAll(mode.getAllModes());
                }
            }
        }
        return allModes;
    }
    
    public void addContextCondition(String expr)
    {
        mContextExpression=expr;
        
    }

    public void addCondition(String expr,String diagnostic)
    {
        enableCond.put(expr,diagnostic);
    }
    public void addIPCondition(LinkedHashMap<String,String> pEnableCond)
    {
        // IP conditions come first and the mode's own follow. On a duplicate expression the key
        // keeps its first position, but the mode's own diagnostic overwrites the IP one.
        LinkedHashMap<String,String> enableCondTempo = new LinkedHashMap<>();
        enableCondTempo.putAll(pEnableCond);
        enableCondTempo.putAll(enableCond);

        enableCond = enableCondTempo;
    }
    public void addPinControlCondition(String expr)
    {
        mControlCondition = expr;
    }


    public void addSemaphore(String sem) {
        // Instance placeholders are filled in now and need an owner IP; addSemaphoreName stores
        // the text as given. Both keep $context for setConditionParser.
        this.semaphore.add(IP.replaceInstance(sem, getIPName(),getIPInstance()));
    }

    public void addSemaphoreName(String sem) {
        this.semaphore.add(sem);
    }

    boolean isPinControlled()
    {
        // False without a parser or without a control expression.
        if (conditionParser==null)
            return false;
        if (mControlCondition==null|| mControlCondition.isEmpty()==true)
            return false;
        return conditionParser.checkCondition(mControlCondition);
    }

    
	@Override
	public double getValue() {
		// Semaphore value seen through IMXSemaphore: 1 while any setSem is pending or the mode is
		// set, otherwise 0.
		return (setInProgress>0||isSet())?1:0;
	}

	public void setConditionParser(LogicalParser parser) {
        // Submodes get the parser first. This node then needs an owner IP with an Mcu, because the
        // context count decides how $context is rewritten.
        synchronized (listOfSubmodes) {
            for (Mode mode: listOfSubmodes) {
                mode.setConditionParser(parser);
            }
        }


        boolean isMonoContext = ownerIP.getMcu().getContexts().size()==1;
        conditionParser = parser;
        String uniqueContextShortName = ownerIP.getContextAllowed().getUniqueContextShortName();
        // With one context $context is removed; otherwise it becomes "_" plus the unique context
        // short name, so "X$context" becomes "X" or "X_A". A $noContext marker is removed and the
        // semaphore is registered without an owner.
        for (String sem : this.semaphore) {
            if (isMonoContext)
                sem = sem.replace("$context","");
            else
                sem = sem.replace("$context","_"+uniqueContextShortName);
            
            
            if (sem.contains("$noContext"))
            {
                parser.addSemaphore(sem.replace("$noContext", ""),this);
            }
            else
            parser.addSemaphoreWithOwner(sem,this,ownerIP);
        }

        HashSet<String> dependencies = new HashSet<>();
        if ((!enableCond.isEmpty()) && parser!=null)
        {
        	// Enable and remove conditions are rewritten once, here, using the owner's referenced
        	// parameters and instance name.
        	enableCond = parser.rewriteCondition(enableCond,getIPOwner().refParameters,dependencies,getIPOwner().getInstanceName());
        }
        if ((!removeCond.isEmpty()) && parser!=null)
        	removeCond  = parser.rewriteCondition(removeCond,getIPOwner().refParameters,dependencies,getIPOwner().getInstanceName());
    }


    /**
     * Nested calls only count: for example, two setSem calls followed by one resetSem leave the
     * counter at 1 with no update, and the second resetSem updates the semaphores again. Without a
     * parser both calls do nothing.
     */
    public void setSem() {
        if (conditionParser==null)
            return;
    	setInProgress++;
    	if (setInProgress==1)
    	{
	        for (String sem: semaphore) {
	            conditionParser.update(sem);
	        }
    	}
    }

    public void resetSem() {
    	if (conditionParser==null)
            return;
    	setInProgress--;
    	if (setInProgress<=0)
    	{
    		setInProgress=0;
    		for (String sem: semaphore) {
    			conditionParser.update(sem);
    		}
    	}
    }

    /**
     * Identity comparison, like isASignalMode.
     */
    public boolean isSignalInMode(Signal sig)
    {
        for (Signal signal: listOfSignals) {
            if (signal == sig) {
            	return true;
            }
        }   
        return false;
    }
    public LinkedHashMap<String,String> getConditions() {
        
        // Returns the live map, so changes made by a caller alter the enable conditions.
        return enableCond;
    }
    
    /**
     * Also overwrites enableDiag; an expression missing from the map leaves it empty and logs an
     * error.
     */
    public String getEnableDiagnostic(String expression)
    {
    	enableDiag = enableCond.get(expression);
    	if (enableDiag==null)
    	{
    		enableDiag = "";
            log.error("Known enable expression "+expression);
    	}
    	return enableDiag;
    }
    
    public void setEnableDiagnostic(String pEnableDiag)
    {
    	enableDiag = pEnableDiag;
    }

    /**
     * Used by getFullName when the parent is shrunk; setShrunk and setShrunkName set them.
     */
    private boolean shrunk = false;
    private String shrunkName="";
    public ArrayList<String> getSemaphore() {
        return this.semaphore;
    }
    
    public boolean checkPinoutVariant()
    {
    	/* compare the variant of all signals, if there is any occurrence of strictly included variant id, return false*/
    	if (listOfSignals.isEmpty())
    		return true;
    	// The last non-null variant carries over across signals. A pair where one variant strictly
    	// contains the other, such as "A" then "AB", gives false, and equal or unrelated variants
    	// pass. A null variant stops the scan of that signal's pins.
    	String variant=null;
    	for (Signal sig:listOfSignals)
    	{
    		
    		for (Pin pin:sig.getAlternatePins())
    		{
    			String v1=pin.getVariant();
    			if (v1 == null)
    				break;
    			if (variant!=null)
    			{
    				if (v1.equals(variant)==false)
    				{
    					if (v1.contains(variant) || variant.contains(v1))
    						return false;
    				}
    			}
    			variant=v1;
    		}
    	}
    	return true;
    }

	/**
	 * Gives the parser set by setConditionParser, or null before that call.
	 */
	protected LogicalParser getConditionParser() {
		
		return conditionParser;
	}

    
}
