package com.st.microxplorer.mcufinder.db.crossselector;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class CoreElement {
    private static final Logger LOG = Logger.getLogger(CoreElement.class.getName());

    /**
     * These rules are shared by all cores and are null until setReplacementRules is called.
     */
    private static Map<String, Set<String>> replacementRules = null;
    
    /**
     * Number of cores
     */
    private final int nbCore;

    
    /**
     * Type of core
     */
    private final String coreType;

    
    /**
     * Frequency of the core
     */
    private final int freqCore;
    
    
    /**
     * CoreElement constructor
     * @param nbCore Number of cores
     * @param coreType Type of core
     * @param freqCore Frequency of the core
     */
    private CoreElement(int nbCore, String coreType, int freqCore) {
        this.nbCore = nbCore;
        
        // Cortex-M core types are prefixed with "ARM "
        String cx = "Cortex-M"; 
        // This matches a prefix, so a type exactly equal to "Cortex-M" is also prefixed with "ARM
        // ".
        if (coreType.length() >= cx.length() && cx.equals(coreType.substring(0, cx.length()))) {
            this.coreType = "ARM " + coreType;            
        } else {
            this.coreType = coreType;
        }

        this.freqCore = freqCore;

        if (LOG.isTraceEnabled()) {
            LOG.trace("Instanciate core parametric with " + nbCore + " core number, type: " + coreType + " and frequency: " + freqCore);
        }
    }
    

    /**
     * Create core element if description is valid
     * @param nbCore Number of cores
     * @param coreType Type of core
     * @param freqCore Frequency of the core
     * @return Core parametric. Null if parameters are non valid
     */
    protected static CoreElement createCoreElement(int nbCore, String coreType, int freqCore) {
        CoreElement core = null;
        
        // Null, empty and "-" types mean there is no core, and nbCore must be positive.
        if (nbCore > 0 && coreType != null && !"".equals(coreType) && !"-".equals(coreType)) {
            core = new CoreElement(nbCore, coreType, freqCore);
        }
        
        return core;
    }
    
    
    /**
     * Get replacement rules for all cores (common to all xcore parametrics)
     * @return Replacement rules
     */
    public static Map<String, Set<String>> getReplacementRules() {
        return CoreElement.replacementRules;
    }
    
    
    /**
     * Set common replacement rules for all xcore parametrics
     * @param replacementRules New replacement rules
     */
    public static void setReplacementRules(Map<String, Set<String>> replacementRules) {
        if (CoreElement.replacementRules != null) {
            // Clearing empties the old map in place, so any caller that still holds a reference to
            // it sees it empty.
            CoreElement.replacementRules.clear();
        }
        
        CoreElement.replacementRules = replacementRules;
    }
    
    
    /**
     * Get number of cores
     * @return number of cores
     */
    protected int getNbCore() {
        return this.nbCore;
    }
    
    
    /**
     * Get core type
     * @return Core type
     */
    private String getCoreType() {
        return this.coreType;
    }
    
    
    /**
     * Get core frequencies
     * @return core frequencies
     */
    private int getFreqCore() {
        return this.freqCore;
    }


    /**
     * Get xcore element description
     * @return xcore element description
     */
    @Override
    public String toString() {
        String s = getCoreType();

        if (getNbCore() > 1) {
            s = getNbCore() + " x " + s;
        }
        
        // A frequency of zero or less is left out of the description.
        if (getFreqCore() > 0) {
            s += " at " + getFreqCore() + " MHz";
        }
        
        return s;
    }
    
    
    /**
     * Compute whether the current core may be replaced by the compared one.
     * @param newCore Compared core
     * @return True if the compared core may replace the actual one, false if not
     * (non valid core, different cores, non-higher speed or non-compliant rules).
     */
    protected Boolean mayBeReplacedBy(CoreElement newCore) {
        if (newCore != null) {
            // Types are compared after the "ARM " prefix is added, so the rule keys must use the
            // prefixed names.
            if (this.getCoreType().equals(newCore.getCoreType())) {
                // In this case, we only check the speeds
                return (getFreqCore() <= newCore.getFreqCore());
            } else if (getReplacementRules() != null) {
                // Replacement of cores requires to be compliant to rules. If no rule is saved for
                // a given core, replacement is considered as illegal.
                Set candidateCores = getReplacementRules().get(this.getCoreType());
                
                if (candidateCores != null) {
                    // The compared core must be a listed candidate and be at least as fast
                    return (candidateCores.contains(newCore.getCoreType())) && (getFreqCore() <= newCore.getFreqCore()); 
                }
            }
        }
        
        return false;
    }

}
