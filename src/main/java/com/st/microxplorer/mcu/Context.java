package com.st.microxplorer.mcu;

import com.st.microxplorer.util.LogicalParser;
import com.st.microxplorer.util.SemaphoreTrue;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * A Context allows to configure the IPs.
 * Within a given context, a particular IP can only be configured in a unique way.
 * This mean that the GPIO must be configured such that all required alternate function pins can be accumulated.
 * Some IPs may be used from any context while others are context specific.
 * All the GPIO must belong to one of the contexts.
 * <br><br>
 * Note that if a  given IP can be used in multiple contexts, it can only be configured in one context at a time.
 * In other words, context within which the IP is used instances.
 * While creating an IP instance, context mutual exclusion is enforced by displaying context selectors.
 * @see Mcu
 */
public class Context
{
	final static Logger log = Logger.getLogger(Context.class.getName());
	
	/**
	 * Empty unless set, meaning the context belongs to no group.
	 */
	String mGroupName = "";	// In case of context are purely physically set (For example Virtual parallel contexts)
	String mGroupShortName = "";
	String mSemaphoreSuffix = ""; // Name of Semaphore Suffix added to IP instance name
	String mName = ""; 
	String mLongName = ""; 
	String mShortName = ""; 
	String mCore = "";
	String mComment = "";
    boolean mSecure = false;
    boolean mIsTZAvailable = false; // This TZ Secure context is available on this core
    Mcu mMcu; // reference to parent MCU class

    List<IP> mIPsActuallySet = new ArrayList<>(); // IPs set within this context
    /**
     * Filled by loadConfig, retried by CompleteLoadConfig and cleared by reset.
     */
    List<IP> mDelayedIPAdd = new ArrayList<>(); // IPs that could not be added while loading, retried later
    /**
     * The key is the IP and the value is this context's validity for it. Missing entries read as
     * valid.
     */
    Hashtable<IP, Boolean> mValidate = new Hashtable<>();  // Context validation

    /**
     * Create a new context
     * @param mcu parent MCU
     * @param name context name
     */
    public Context(Mcu mcu, String name) {
		mName = name;
        mMcu = mcu;
    }
	/**
	 * Create a new context
     * @param mcu parent MCU
     * @param name context name
     * @param longName context long name
	 * @param shortName context short name
     * @param core context processor core
     * @param secure context trust zone
	 * @param genType map the original context position in pdc (for sorting)
	 * @param groupName Context group
	 * @param groupShortName Context group short name
     * @param semaphoreSuffix Name of Semaphore Suffix added to IP instance name
     * @param comment Context Comment
     */
        public Context(Mcu mcu, String name, String longName, String shortName, String core, boolean secure, String genType, String groupName, String groupShortName, String semaphoreSuffix, String comment) {
		mName = name;
		mLongName = longName;
		mShortName = shortName;
		mCore = core;
        mSecure = secure;
        mMcu = mcu;
        mGenType = genType;
        mGroupName = groupName;
        // The group is registered with the MCU at construction, so the MCU must be non-null here.
        // setGroupName registers again on change.
        mMcu.addContextGroup(groupName);
        mGroupShortName = groupShortName;
        mSemaphoreSuffix = semaphoreSuffix;
		// mValidate already starts empty at its declaration, so this second assignment changes
		// nothing.
		mValidate = new Hashtable<>();
        mComment = comment;
	}

    public void reset(LogicalParser conditionParser){
        // Clear load templates remainders
        mDelayedIPAdd.clear();
        // Selected IPs are cleared only while a project load is running. Otherwise only the
        // pending retry list is dropped.
        if ( conditionParser.checkCondition("EventMcuSemaphoreProjectLoadOnGoing")) {
            mIPsActuallySet.clear();
        }
    }
		
	// Adds the IP without any context split checks
	void forceAddIp(IP pIP) {
		mIPsActuallySet.add(pIP);
	}

	String mGenType = "";

	/**
	 * Return Context Gen Position
     * @return context generic type
     */
	public String getGenType() {
		return mGenType;
	}

	/**
	 * Set Context Generic Position
     * @param typeGen Context original position in pdc
     */
    public void setGenType(String typeGen){
		mGenType = typeGen;
	}

    /**
     * Returns name of this context
     * @return Context name
     */
    public String getName() {
        return mName;
    }

    /**
     * Returns short name of this context
     * @return Context short name
     */
    public String getShortName() {
        return mShortName;
    }

    /**
     * return if context is a secure context
     * @return secure context
     */
    public boolean getSecure(){
        return mSecure;
    }

    /**
     * Context Short Name
     * @param shortName is the short name of the context
     */
    public void setShortName(String shortName) {
        mShortName = shortName;
    }

    /**
     * Context Long Name
     * @return Context long name
     */
    public String getLongName() {
        return mLongName;
    }

    /**
     * Context Long Name
     * @param longName is the long name of the context
     */
    public void setLongName(String longName) {
        mLongName = longName;
    }

    /**
     * Return Context Comment
     * @return Context Comment
     */
    public String getComment() {
        return mComment;
    }

    /**
     * Set Context Comment
     * @param comment Context Comment to set
     */
    public void setComment(String comment) {
        mComment = comment;
    }

    /**
     * Update if an ip has valid context choice
     * @param ip IP to update the context validation for
     * @param validate validation value to set
     */
    public void setValid(IP ip, Boolean validate) {
        mValidate.put(ip, validate);
    }

    /**
     * Return if context is valid for the required IP
     * @param ip IP to update the context validation for
     * @return Return if context is valid for the required IP
     */
    public Boolean isValid(IP ip) {
        // An IP never recorded in mValidate counts as valid, so contexts are open by default until
        // something sets them to false.
        if (mValidate.get(ip) == null) {
            return true;
        }else{
            return mValidate.get(ip);
        }
    }

    /**
     * Set Semaphore Suffix added to IP instance name
     * @param semaphoreSuffix Name of Semaphore Suffix added to IP instance name
     */
    public void setSemaphoreSuffix(String semaphoreSuffix) {
        mSemaphoreSuffix = semaphoreSuffix;
    }

    /**
     * Return Semaphore Suffix added to IP instance name
     * @return Name of Semaphore Suffix added to IP instance name
     */
    public String getSemaphoreSuffix() {
        return mSemaphoreSuffix;
    }

    /**
     * Set Context Group
     * @param groupName Context group
     */
    public void setGroupName(String groupName) {
        mGroupName = groupName;
        mMcu.addContextGroup(groupName);
    }

    /**
     * Set Context Group short name
     * @param groupShortName is the group short name of the context
     */
    public void setGroupShortName(String groupShortName) {
        mGroupShortName = groupShortName;
    }

    /**
     * Return Context Group
     * @return Context group
     */
    public String getGroupName() {
        return mGroupName;
    }

    /**
     * Return Context Group short name
     * @return Group short name of the context
     */
    public String getGroupShortName() { return mGroupShortName; }

    /**
     * Returns the list of IPs set within this context
     * @param inUseOnly return only the used IP in current
     * @return list of ips set within this context 
     */
    public List<IP> getIPs( boolean inUseOnly) {
        if (!inUseOnly) {
            // This returns the live list, not a copy; changing it changes the context.
            return mIPsActuallySet;
        }else{
            List<IP> inUseIPs = new ArrayList<>();
            for (IP curIP : mIPsActuallySet) {
                // Used IPs, the RCC service and the two named Cortex cores always count as in use.
                // getIPsInstances applies the same rule.
                if (curIP.isUsed() || (curIP instanceof RCCService) || curIP.getName().equals("CORTEX_M7") || curIP.getName().equals("CORTEX_M4")  ) {
                    inUseIPs.add(curIP);
                }
            }
            return inUseIPs;
        }
    }

    /**
     * Returns the list of IPsInstance set within this context
     * @param inUseOnly return only the used IP in current
     * @return list of ips set within this context
     */
    public List<String> getIPsInstances(boolean inUseOnly) {
        List<String> inUseIPs = new ArrayList<>();
        if (!inUseOnly) {
            for (IP curIP : mIPsActuallySet) {
                inUseIPs.add(curIP.getInstanceName());
            }
            return inUseIPs;
        }else {
            for (IP curIP : mIPsActuallySet) {
                if (curIP.isUsed() || (curIP instanceof RCCService) || curIP.getName().equals("CORTEX_M7") || curIP.getName().equals("CORTEX_M4")) {
                    inUseIPs.add(curIP.getInstanceName());
                }
            }
            return inUseIPs;
        }
    }


    /**
     * Is Context Trust Zone
     * @return if this TZ Secure context is available on this context
     */
    public boolean isTZAvailable() {
        return mIsTZAvailable;
    }

	/**
	 * get CPU core which run in this context
     * @return Name of the core of this context
     */
    public String getCoreName() {
        return mCore;
    }

    public void setCore(String core) {
        mCore = core;
        mIsTZAvailable = false;
        // Only this exact core name enables TrustZone. Any other core, including a later change of
        // core, clears the flag.
        if (mCore.equals("ARM Cortex-M33")) {
            mIsTZAvailable = true;
        }
    }
    /**
     * // Set/Get Functions
     * @return if this TZ Secure context is TZ context
     */
    public boolean isSecure() {
        return mSecure;
    }

    /**
     * @return if this context is a non secure context on a TZ capable core
     */
    public boolean isNonSecureTZContext(){
        // True only for a non-secure context on a TrustZone-capable core.
        if (isTZAvailable() == false){return false;}
        if (isSecure() == false){return true;}
        return false;
    }

    /**
     * // Set/Get Functions
     * @param mSecure set secure context
     */
    public void setSecure(boolean mSecure) {
        this.mSecure = mSecure;
    }

    /**
     * Return true if this context is on the given ip context selectable List
     * @param ip IP to check selection for
     * @return is context selected for this ip
     */
	public boolean isIPSelected( IP ip) {
        // Uses context equality. The list comes from the IP's current selection across all
        // contexts.
        List<Context> lContextList = ip.getContextAllowed().getContextsContainingIP();
        for (Context lContext:  lContextList) {
            if (this.equals(lContext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tells if the IP object is allowed to run in this context, and becomes so if there exists an allowed context 
     * @param ip IP to check allowance for
     * @return if the IP ip is allowed to be selected for this Context
     */
    public boolean isIPAllowed(IP ip){
        if (isValid(ip) == false) { return false;}

        ContextAllowed lContextAllowed = ip.getContextAllowed();
        if (lContextAllowed == null) {
            log.debug("No Allowed context defined for ip " + ip.getName());
            return false;
        }
        // Check if current active context split is defined
        ContextAllowed.ContextSplit lActiveContextSplit = lContextAllowed.getActiveSplit();
        // With no active split every context may be offered. Past this point the forced and split
        // checks apply.
        if (lActiveContextSplit == null) return true; // Can get any context

        // Forced contexts cannot be toggled
        if ( ( isForcedContext(ip)) || (isInitializerForced(ip) )) return false;

        // Check if current context is available for the active split
        ContextAllowed.ContextSplit lCurContextSplit = lContextAllowed.getContextSplit( this, null);
        if (lCurContextSplit == null) return false;

        // Splits are compared by identity, not equals.
        if ( lCurContextSplit != lActiveContextSplit) return false;
        return true;
    }

    /**
     * Get Displayed Context
     * @param pContext Context to display
     * @return context displayed as long name <i>(pContext.getShortName())<i/>
     */
    private String getDisplayedContext( Context pContext) {
        return  "\"" + pContext.getLongName() + " (" + pContext.getShortName() + ")\"";
    }

    /**
	 * This function tells if and why an IP been (or not) added in this context. 
     * @param ip IP to check diagnostic for
     * @return Human readable diagnostic of context condition for ip
     */
    public String getDiagnostic(IP ip){
        String diagnostic = "";
        ContextAllowed lContextAllowed = ip.getContextAllowed();

        // Check if current context is available for the active split
        ContextAllowed.ContextSplit lCurContextSplit = lContextAllowed.getContextSplit( this, null);
        if (lCurContextSplit == null)  {
            // A context outside every split of the IP gets this message first, before validity is
            // considered.
            diagnostic =  "Context "+getDisplayedContext(this)+" could not be selected for IP " + ip.getInstanceName();
            return diagnostic;
        }

        // Is Context valid and no validate on selection pending
        if (isValid(ip) == false) {

            List<Context> lValidators = lCurContextSplit.getContextsValidatorOnSelect(this);
            // If no validators are listed, an invalid context returns an empty diagnostic.
            if ( ! lValidators.isEmpty() ) {
                String sep = "";
                diagnostic =  "Context ";

                for ( Context lContext : lValidators ) {
                    diagnostic += sep + getDisplayedContext(lContext);
                    sep = " or ";
                }
                diagnostic += " must be first selected to enable " + getDisplayedContext(this);
            }
            return diagnostic;
        }

        // Check if current active context split is defined
        ContextAllowed.ContextSplit lActiveContextSplit = lContextAllowed.getActiveSplit();

        if ( lActiveContextSplit != null ) {
            if  ( lCurContextSplit != lActiveContextSplit ) {
                diagnostic = "Uncheck ";
                String sep = "";
                for (Context lContext :lContextAllowed.getContextsContainingIP()) {
                    diagnostic += sep + getDisplayedContext(lContext);
                    sep = " and ";
                }
                diagnostic += " context to make the other contexts selectable for " + ip.getInstanceName();
                return diagnostic;
            }
        }

        if ( (isForcedContext(ip)) ||  (isInitializerForced(ip)) ) {
            diagnostic =  "IP " + ip.getInstanceName() + " could not be removed from context " +
                    getDisplayedContext(this) + " as it's forced for this IP";
            return diagnostic;
        }

        // Unlike isIPAllowed, this does not guard against a null ContextAllowed. The IP must have
        // one here.
        String lCouplingGroupName = ip.getContextAllowed().getCouplingGroupName();
        if ( ! lCouplingGroupName.isEmpty() ) {
            diagnostic =  "IPs " + ip.getInstanceName() + " is coupled on same context with IP " ;
            String sep = "";
            for ( IP ipOther: mMcu.getIpCouplingGroup(lCouplingGroupName) ) {
                if ( ip.equals( ipOther )  ) continue;
                diagnostic += sep + ipOther.getInstanceName() ;
                sep = " and ";
            }
            return diagnostic;
        }

        if ( ! lCurContextSplit.mContextSynchronized.isEmpty() ){
            diagnostic =  "Context " + getDisplayedContext(this) + " synchronizes context " ;
            String sep = "";
            for (Context lContext : lCurContextSplit.getSynchronizedContexts(this) ) {
                if ( lContext == this )  continue; // Do not list itself
                diagnostic += sep  + getDisplayedContext(lContext);
                sep = " and ";
            }
            return diagnostic ;
        }

        // An empty string means no reason applies.
        return diagnostic; // No meaningful information
	}

    /**
     * In addition case all the validated contexts are referenced and validate flag set to true
     * @param pContextSplit Context Split to check for
     * @param ip IP to check validation for
     */
    private void checkValidate(ContextAllowed.ContextSplit pContextSplit, IP ip) {
        for (Context lContextToValidate : pContextSplit.getContextsValidatedOnSelect(this)) {
            log.debug("Validation of context " + lContextToValidate.getName() + " when selecting " + this.getName() );
            // Each selection adds one reference. Repeated selections stack, and checkDevalidate
            // must undo each of them.
            pContextSplit.addReference(lContextToValidate);
            lContextToValidate.setValid( ip, true );
        }
    }

    /**
     * In removal case all the context associated referenced are decrease and validate flag set to false depending on reference
     * @param curContextSplit Context Split to check for
     * @param ip IP to check validation for
     */
    private void checkDevalidate( ContextAllowed.ContextSplit curContextSplit, IP ip) {
        for (Context lContextToDevalidate : curContextSplit.getContextsValidatedOnSelect(this)) {
            log.debug("Devalidation of context " + lContextToDevalidate.getName() + " when deselecting " + this.getName() );
            curContextSplit.removeReference(lContextToDevalidate);

            // References count how many selecting contexts validate a target. For example, two
            // selectors give a count of 2; the target is devalidated only when the second selector
            // goes and the count reaches 0.
            if ( curContextSplit.getReference(lContextToDevalidate) == 0 ) {
                // The IP is removed from the target before it is marked invalid. Once invalid,
                // removeIP on it would return false at its first check.
                if ( lContextToDevalidate.isIPSelected(ip) == true ) {
                    log.debug("Removing IP " + ip.getName() + " from devalidate context " + lContextToDevalidate.getName() );
                    lContextToDevalidate.removeIP( ip, false );
                }
                // An explicit false overrides the default of "valid" that isValid returns for
                // unknown IPs.
                lContextToDevalidate.setValid( ip,  false );
            }
        }

    }

    /**
     * Add context semaphore for ip if needed
     * @param ip if needed
     */
    protected void CheckAddContextIpSemaphore(IP ip){
        // An empty suffix means this context publishes no per-IP semaphore.
        if ( ! getSemaphoreSuffix().isEmpty() ) {
            String sempahoreContextIp = ip.getInstanceName() +  getSemaphoreSuffix();

            // Without an MCU or parser, neither the counter nor the semaphore changes, so the add
            // and remove calls must see the same MCU state to stay balanced.
            Mcu curMcu = ip.getMcu();
            if ( curMcu != null ) {
                if (curMcu.getParser() != null) {
                    Hashtable<String, Integer> lContextSemaphoreReference = curMcu.getContextSemaphoreReference();

                    // Semaphores are reference counted per "instance name + suffix". For example,
                    // two contexts sharing a suffix give a count of 2, and the semaphore is
                    // registered with the parser only on the first add.
                    if ( lContextSemaphoreReference.containsKey(sempahoreContextIp) ) {

                        Integer count = lContextSemaphoreReference.get(sempahoreContextIp) + 1;
                        lContextSemaphoreReference.put(sempahoreContextIp, count);

                    } else {
                        SemaphoreTrue semaphoreTrue = new SemaphoreTrue( sempahoreContextIp );
                        lContextSemaphoreReference.put(sempahoreContextIp, 1);
                        ip.getMcu().getParser().addSemaphoreWithOwner( sempahoreContextIp, semaphoreTrue, null );
                    }
                }
            }
        }
    }

    /**
     * Remove context semaphore for ip if needed
     * @param ip if needed
     */
    protected void CheckRemoveContextIpSemaphore(IP ip){
        if ( ! getSemaphoreSuffix().isEmpty() ) {
            String sempahoreContextIp = ip.getInstanceName() + getSemaphoreSuffix();

            Mcu curMcu = ip.getMcu();
            if ( curMcu != null ) {
                if (curMcu.getParser() != null) {
                    Hashtable<String, Integer> lContextSemaphoreReference = curMcu.getContextSemaphoreReference();

                    if (lContextSemaphoreReference.containsKey(sempahoreContextIp)) {
                        Integer count = lContextSemaphoreReference.get(sempahoreContextIp) - 1;
                        // The semaphore is unregistered only when the last reference goes. An
                        // unknown key is logged and the counter is left unchanged.
                        if (count==0){
                            ip.getMcu().getParser().removeSemaphore(sempahoreContextIp);
                            lContextSemaphoreReference.remove(sempahoreContextIp);
                        } else {
                            lContextSemaphoreReference.put(sempahoreContextIp, count);
                        }
                    } else {
                        log.error("Context semaphore " + sempahoreContextIp + " cannot be removed ");
                    }
                }
            }
        }
    }

    /**
     * This function selects the Context for this IP
     * The context may not be allowed because the IP has been set on a conflicting Context.
     * The ip is added only if no other ip in different context split has already been selected.
     * @param ip IP to check added list for
     * @param signalEvent flag to notify change
     * @return if the IP has been added to selected list
     */
    public boolean addIP(IP ip, boolean signalEvent){

        if (isValid(ip) == false) {
            log.debug("Trying to add IP" + ip.getName() + " in context "+ this.getName() + " But context is not valide");
            return false;
        }

        // The parser is refreshed before the active split is read, because the split and context
        // lookups below depend on its current conditions.
        ip.getContextAllowed().updateParser();
        ContextAllowed.ContextSplit lActiveContextSplit = ip.getContextAllowed().getSplitContainingIP();

        // Check if current context is available for for the active split
        ContextAllowed.ContextSplit curContextSplit = ip.getContextAllowed().getContextSplit( this, lActiveContextSplit );
        if (curContextSplit == null)  {
            log.warn("Trying to add IP " + ip.getName() + " in context " + this.getName() + " not assigned to a contextSplit" );
            // A split is chosen but this context is not yet registered as its initializer;
            // returning false here leaves the IP in mIPsActuallySet with the active split already
            // set.
            return false;
        }

        // An IP with no active split takes the split of the first context that accepts it. Later
        // contexts must belong to that same split.
        if ( lActiveContextSplit  ==  null ) {
            // Activate context split for IP
            mIPsActuallySet.add(ip);
            ip.getContextAllowed().setActiveSplit( curContextSplit );

            // GPIO services never claim the initializer role on a split. Every other IP makes its
            // first context the initializer.
            if ( ( ip instanceof GPIOService ) ){
            } else {
                if ( ! curContextSplit.setInitializerContext( this ) ) return false;
            }

            // validate associated context (write reference)
            checkValidate( curContextSplit, ip);

            CheckAddContextIpSemaphore(ip);
            checkIPContextCoupling( ip, true);
            // Add Synchronized Context
            checkSynchronizedContext( curContextSplit, ip, true);

            if ( signalEvent ) {
                if  (  ip.mcuChangeSupport != null )
                    ip.mcuChangeSupport.firePropertyChange("EventMcuContextChange", ip.getInstanceName(), "Never Mind");
            }

            return true;
        }

        // Holds because the null case returned above.
        assert curContextSplit != null;
        // An IP can live in several contexts only when they all share one split. A context from
        // another split is refused until every context of the active split has released the IP.
        if ( ! lActiveContextSplit.equals(curContextSplit) ){
            log.warn("Cannot add " + ip.getName() + " in Split " + curContextSplit.getName() + " already set in " + lActiveContextSplit.getName()  );
            return false;
        }

        // The same IP is never listed twice in one context. A repeated add on this context is
        // rejected rather than counted.
        if ( mIPsActuallySet.contains(ip) ){
            log.warn("Trying to set " + ip.getName() + " twice on same context " + this.getName() );
            return false;
        }

        // Add IP in context on same split
        ip.getContextAllowed().setActiveSplit(curContextSplit);
        log.debug("Adding " + ip.getName() + " in another context " + this.getName() + " on same Split " + lActiveContextSplit.getName()  );
        mIPsActuallySet.add(ip);

        checkValidate( curContextSplit, ip );
        CheckAddContextIpSemaphore(ip);
        checkIPContextCoupling( ip, true);

        // Add Synchronized Context
        checkSynchronizedContext( curContextSplit, ip, true);
        if ( signalEvent ) {
            if  (  ip.mcuChangeSupport != null )
                ip.mcuChangeSupport.firePropertyChange("EventMcuContextChange", ip.getInstanceName(), "Never Mind");
        }
        return true;
    }

    /**
     * This function deselects the context for this IP
     * The ip is removed only if no other ip in different context has already been selected.
     * @param ip IP to check removal for
     * @param signalEvent flag to notify change
     * @return true if the ip has been removed form the current context
     */
    public boolean removeIP(IP ip, boolean signalEvent) {

        if (isValid(ip) == false) {
            log.debug("Trying to remove IP" + ip.getName() + " in context " + this.getName() + " But context is not valide");
            return false;
        }

		ip.getContextAllowed().updateParser();
		
		if (isIPSelected( ip) == false) {
            log.error("The IP " + ip.getName() + " is not set in context " + this.getName());
            return false;
        }

		// Forced and initializer-forced contexts can never release the IP. Only the else branch
		// reports that case.
		if ((!isInitializerForced(ip)) && (!isForcedContext(ip)))
		{
			// A coupled IP can only leave while it is enabled; otherwise the whole coupling group
			// stays in place.
			if ( isCouplingRemovable(ip) == false ){ 
	            log.error("The IP " + ip.getName() + " could not be removed from " + this.getName() + " as it's loock by coupling with" +
               " other IPs");
	            return false;
	        }
			
			// The IP leaves the list before the initializer and validation updates. Those calls
			// can then see the reduced set of contexts holding the IP.
			mIPsActuallySet.remove(ip);
	        // Get the Split that allow that context to be selected
	        ContextAllowed.ContextSplit lActiveContextSplit = ip.getContextAllowed().getContextSplit( this, null);
	        // Losing the initializer context clears the split's initializer. If exactly one
	        // context still holds the IP, that context is promoted, so a single remaining context
	        // always becomes initializer.
	        if ( equals( lActiveContextSplit.getInitializerContext())  ) {
	            lActiveContextSplit.setInitializerContext( null );
	            // if only one context remains set it as new initializer context
	            List<Context> lContextsContainingIP = ip.getContextAllowed().getContextsContainingIP();
	            if  (lContextsContainingIP.size() == 1 ) {
	                lContextsContainingIP.get(0).setInitializer(ip, false);
	            }
	        }
	        //unValidate associated context (delete reference)
	        checkDevalidate( lActiveContextSplit, ip );
	        CheckRemoveContextIpSemaphore(ip);
	        checkIPContextCoupling( ip, false);
	        // Remove Synchronized Context
	        checkSynchronizedContext( lActiveContextSplit, ip, false);
	        
	        if ( signalEvent ) {
	            if  (  ip.mcuChangeSupport != null )
	                ip.mcuChangeSupport.firePropertyChange("EventMcuContextChange", ip.getInstanceName(), "Never Mind");
	        }
	        return true;
		}
		else
		{
			log.error("The IP " + ip.getName() + " could not be removed from "
	               + this.getName() + " as it's the forced for this IP");
			return false;
		}
    }

    /**
     * Return true is this context is the initializer context of the split containing the IP instanceName
     * @param ip instanceName
     * @return true is this context is the initializer context
     */
    public boolean isInitializerContext(IP ip)
    {
        ContextAllowed lContextAllowed = ip.getContextAllowed();
        if (lContextAllowed == null) {
            log.error("No Allowed context defined for ip " + ip.getName());
            return false;
        }

        // Check if current active context split is defined
        ContextAllowed.ContextSplit lContextSplit = lContextAllowed.getActiveSplit();
        if ( lContextSplit == null) {
            log.debug("Current context not in active ContextSplit for IP " + ip.getName());
            return false;
        }

        // Only the active split is checked. With no active split this returns false even if a
        // split lists this context as initializer.
        if (equals( lContextSplit.getInitializerContext()) )    return true;
        return false;
    }


    /**
     * Return true if this context is the forced initializer on one of the splits of the IP ip
     * @param ip instance to check context being initializer forced for
     * @return if forced initializer ip context
     */
	public boolean isInitializerForced(IP ip)
	{
		ContextAllowed lContextAllowed = ip.getContextAllowed();
        if (lContextAllowed == null) {
            log.error("No Allowed context defined for ip " + ip.getName());
            return false;
        }
        
        for (ContextAllowed.ContextSplit lContextSplit : lContextAllowed.getSplits() ){
            // Initializer-forced splits also count as forced in isForcedContext.
            if ( lContextSplit.isInitForced( this) == true ) {  return  true;  }
        }
        
        return false;
    }

    /**
     * Return true if this context is forced on one of the splits of the IP ip
     * @param ip instance to check context being forced for
     * @return if forced ip context
     */
    public boolean isForcedContext(IP ip)
    {
        ContextAllowed lContextAllowed = ip.getContextAllowed();
        if (lContextAllowed == null) {
            log.error("No Allowed context defined for ip " + ip.getName());
            return false;
        }
        
        for (ContextAllowed.ContextSplit lContextSplit : lContextAllowed.getSplits() ){
            if ( lContextSplit.getForcedContexts().contains(this)  == true ) {  return  true;  }
            if ( lContextSplit.isInitForced( this) == true ) {  return  true;  }
        }
        return false;
    }


    /**
     * Return true if this context is one of the default contexts on one of the splits of the IP ip
     * @param ip instance to check context being default for
     * @return if default ip context
     */
	public boolean isDefaultContext(IP ip)
	{
		// Get all the possible context for ip
		ContextAllowed lContextAllowed = ip.getContextAllowed();
        if (lContextAllowed == null) {
            log.error("No Allowed context defined for ip " + ip.getName());
            return false;
        }
        
        for (ContextAllowed.ContextSplit lContextSplit : lContextAllowed.getSplits() ){
            if ( lContextSplit.getDefaultContexts().contains(this)  == true ) {  return  true;  }
        }
        return false;
    }

    /** 
     * Write the reference to the IPs currently selected in the context
    */
    public void saveConfigV3(Properties confSettings) {
        String contexts = "";
        String separator = "";

        for(IP curIP : getIPs(false)) {
            // Format is "NAME[:I],NAME[:I]". The ":I" suffix marks this context as initializer;
            // loadConfig parses the same form.
            contexts += separator + curIP.getInstanceName() + ( isInitializerContext(curIP) ? ":I" :"" );
            separator = ",";
        }
        // Empty contexts write no key, and loadConfig treats a missing key as nothing to load.
        if (contexts.isEmpty() == false) {
            confSettings.setProperty(this.getName() + ".IPs", contexts);
        }
        String thisContextPin = "";
        String sep = "";
        for ( Pin lPin : mMcu.getPins()) {
            if ( lPin.getAssignedContext() ==this) {
                thisContextPin += sep + lPin.getName();
                sep = ",";
            }
        }
        if ( ! thisContextPin.isEmpty()) {
            confSettings.setProperty(this.getName() + ".Pins", thisContextPin);
        }
    }
    public void loadConfig(Properties confSettings, String contextName) {

        // Add the IPs currently selected in the context
        if (  contextName.equals("dummy") == false ) {
            String IPs = confSettings.getProperty(contextName+".IPs", "dummy");
            if (IPs.equals("dummy") == false) {
                String[] ipNameList = IPs.split(",");

                for (String ipNameWithAttribute : ipNameList) {
                    String[] temp = ipNameWithAttribute.split(":");
                    String ipName = temp[0];
                    boolean isInitializer = ( (temp.length > 1 ) && (temp[1].equals("I")) );

                    IP lIP = mMcu.getIP(ipName);
                    if ( lIP == null) {
                        log.error("Invalid saved IP name " + ipName + " for context " + contextName);
                    } else {
                        log.debug("Adding " + lIP.getInstanceName() + " to Context " + contextName);
                        // An add can fail because another context in the same split has not loaded
                        // yet. Such IPs are queued for CompleteLoadConfig unless they are already
                        // present.
                        if  (!addIP(lIP, false)) {
                            if ( mIPsActuallySet.contains(lIP) == false ) {
                                mDelayedIPAdd.add(lIP);
                            }
                        } else {
                            if (isInitializer) {
                                // The initializer mark is set after a successful add, overriding
                                // the split's initializer choice made during addIP.
                                if (lIP.getContextAllowed().getContextSplit(this, null).setInitializerContext(this) == false) {
                                    log.error("Fails to set Context " + this.getName() + " as initializer of " + lIP.getInstanceName());
                                }
                            }
                        }
                    }

                }
            }
            String pins = confSettings.getProperty(contextName+".Pins", "dummy");
            if ( pins.equals("dummy") == false) {
                String[] pinNameList = pins.split(",");
                for ( String pin :pinNameList ) {
                    Pin lPin = mMcu.getPin( pin );
                    if ( lPin != null ) {
                        // Unknown pin names are skipped without a log message.
                        lPin.setAssignedContext( this );
                    }
                }
            }
        }
    }
    public void CompleteLoadConfig() {
        // retry
        for ( IP lDelayedIP: mDelayedIPAdd ) {
            if (addIP( lDelayedIP,false) == false) {
                log.error("Fails to add IP name " + lDelayedIP.getInstanceName() + " in context " + this.getName());
            }
        }
    }
	
    /**
     * Set Context as Initializer Context
     * @param ip IP to check context for
     * @param signalEvent allow to notify event
     * @return if context has been set on ip as initializer context
     */
    public boolean setInitializer( IP ip, boolean signalEvent) {


        ContextAllowed lContextAllowed = ip.getContextAllowed();
        if (lContextAllowed == null) {
            log.error("No Allowed context defined for ip " + ip.getName());
            return false;
        }

        ContextAllowed.ContextSplit lContextSplit = lContextAllowed.getContextSplit( this, null);
        if ( lContextSplit == null ) {
            log.debug("Current context not in active ContextSplit for IP " + ip.getName() );
            // The IP may still have no active split; only membership of this context in a split is
            // needed.
            return false;
        }

        if ( lContextSplit.setInitializerContext(this) == false) return false;

        if ( signalEvent ) {
            if  (  ip.mcuChangeSupport != null )
                ip.mcuChangeSupport.firePropertyChange("EventMcuContextChange", ip.getInstanceName(), "Never Mind");
        }
        return true;
    }

    /**
     * Unset Context as Initializer Context
     * @param ip IP to check context for
     * @param signalEvent allow to notify event
     * @return if context has been remove on ip as initializer context
     */
    public boolean unsetInitializer( IP ip, boolean signalEvent) {

        ContextAllowed lContextAllowed = ip.getContextAllowed();
        if (lContextAllowed == null) {
            log.error("No Allowed context defined for ip " + ip.getName());
            return false;
        }

        ContextAllowed.ContextSplit lContextSplit = lContextAllowed.getContextSplit( this, null);
        if (lContextSplit  == null) {
            log.info("Context " + this.getName() + " is not available for IP " + ip.getName() );
            return false;
        }

        // This clears the split's initializer whichever context currently holds it, not only when
        // this context does.
        if ( lContextSplit.setInitializerContext(null) == false) return false;

        if ( signalEvent ) {
            if  (  ip.mcuChangeSupport != null )
                ip.mcuChangeSupport.firePropertyChange("EventMcuContextChange", ip.getInstanceName(), "Never Mind");
        }
        return true;
    }

    /**
     * Add or remove ip on the synchronized contexts depending on adding
     * @param lContextSplit split context
     * @param ip IP to check context for
     * @param adding allow flag to check context for ip
     */
    private void checkSynchronizedContext(ContextAllowed.ContextSplit lContextSplit, IP ip, Boolean adding) {
        if ( lContextSplit.mContextSynchronized.isEmpty() ) return;

        // One shared MCU flag guards reentrance. While a synchronized or coupled update runs,
        // nested addIP/removeIP calls skip both propagation steps, so changes never cascade more
        // than one level.
        if (mMcu.isInContextReentrance()) return;
        // If addIP or removeIP throws, the flag stays true and later synchronization and coupling
        // are skipped.
        mMcu.setInContextReentrance( true);
        for (Context lContext: lContextSplit.getSynchronizedContexts(this) ) {
            if ( adding ) {
                // Only contexts not yet selected are added, and only selected ones are removed, so
                // the split's current state is not disturbed twice.
                if (lContextSplit.getSelectedContexts().contains(lContext) == false) {
                    lContext.addIP(ip, false);
                }
            } else {
                if (lContextSplit.getSelectedContexts().contains(lContext)) {
                    lContext.removeIP(ip, false);
                }
            }
        }
        mMcu.setInContextReentrance( false);
    }

    /**
     * If Coupling Group is not empty, allow IP to be removed only if IP is enabled
     * @param ip IP to check context coupling for
     * @return if related coupling context could be removed for ip
     */
    private boolean isCouplingRemovable(IP ip) {
        String lCouplingGroupName = ip.getContextAllowed().getCouplingGroupName();
        if ( lCouplingGroupName.isEmpty() )  return true;

        return ip.isEnable();
    }

    /**
     * if an IP is added or removed for a context then set other coupled IP in same context
     * @param ip IP to check context coupling for
     * @param adding allow flag to check context for ip
     */
    private void checkIPContextCoupling(IP ip, Boolean adding) {
		// This is checked before the coupling group is read, so a nested call made during
		// propagation does nothing.
		if (mMcu.isInContextReentrance()) return;

        String lCouplingGroupName = ip.getContextAllowed().getCouplingGroupName();
        if ( lCouplingGroupName.isEmpty() )  return;

        mMcu.setInContextReentrance( true);
        for ( IP ipOther: mMcu.getIpCouplingGroup(lCouplingGroupName) ) {
            if ( ipOther.equals(ip)) continue;

            List<Context> lContextOthers = ipOther.getContextAllowed().getContextsContainingIP();
            // A coupled IP with no context has nothing to remove.
            if ( (lContextOthers.isEmpty()) && ( !adding) ) { continue;}

            if ( adding ) {
                // Coupled IPs are put in this same context with events on. Failures are logged,
                // not propagated, so the caller still sees success.
                boolean isSuccessfull = addIP( ipOther, true);
                if ( !isSuccessfull ) {
                    log.error("Fails to add coupled IP " + ipOther.getInstanceName() + " in context " + this.getName() + " for coupling "
                            + lCouplingGroupName );
                }
            } else {
                for ( Context lContextOther: lContextOthers ) {
                    if (lContextOther.equals(this)) {
                        boolean isSuccessfull2 = lContextOther.removeIP(ipOther, true);
                        if (isSuccessfull2 == false) {
                            log.error("Fails to removed coupled IP " + ipOther.getInstanceName() + " in context " + this.getName() + " for coupling "
                                    + lCouplingGroupName);
                        }
                        // A context appears once in the list, so the scan stops after this context
                        // is handled.
                        break;
                    }
                }
            }
        }
        mMcu.setInContextReentrance( false);
    }
}
