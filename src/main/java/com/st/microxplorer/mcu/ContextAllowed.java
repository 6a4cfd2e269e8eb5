/*
 * Records, for one IP, which Context objects it can belong to, grouped into named ContextSplit
 * sets, with at most one split marked active. Every split of one IP shares a single
 * reference-count table. Selection queries ask each Context whether the IP is selected, and such
 * queries also clear the IP's parser cache. The ContextSelected and device-tree semaphores are
 * created lazily and registered with a LogicalParser through addSemaphore. keepOnlyThisContext
 * collapses all splits into one active split that holds a single context.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.util.IMXSemaphore;
import com.st.microxplorer.util.LogicalParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ContextAllowed {
	final static Logger log = Logger.getLogger(ContextAllowed.class.getName());
	/**
	 * The IP described here; the inner semaphore and split classes read it through the enclosing
	 * instance.
	 */
	private IP mIP;

	private boolean mExplicitContextDefinition=false;
	
	/**
	 * Name is the instance name with every non-alphanumeric character stripped, plus the suffix,
	 * so "FATFS_M4" gives "FATFSM4_ContextSelected".
	 */
	public class SemaphoreContextSelected implements IMXSemaphore
	{
		public String getSemaphoreSuffix() { return "_ContextSelected";}
		public String getName () {
			String cleanedInstanceName = mIP.getInstanceName().replaceAll("[^A-Za-z0-9]", "");
			return cleanedInstanceName  + getSemaphoreSuffix();
		}
		/**
		 * isSelected may clear the parser cache, so reading this value has that side effect on
		 * multi-context MCUs.
		 */
		public double getValue() {return isSelected()?1:0;}
	}
	private SemaphoreContextSelected mSemaphoreContextSelected = null;
	/**
	 * Lazily created. Once it exists, hasSemaphore stays true even on a single-context MCU.
	 */
	public SemaphoreContextSelected getSemaphoreContextSelected() {
		if (mSemaphoreContextSelected == null)
			mSemaphoreContextSelected = new SemaphoreContextSelected();
		return mSemaphoreContextSelected;
	}
	
	/**
	 * Unlike ContextSelected, the name keeps the raw instance name, so "FATFS_M4" gives
	 * "FATFS_M4_DT".
	 */
	public class SemaphoreDeviceTree implements IMXSemaphore
	{
		public String getName () {
			return mIP.getInstanceName() + "_DT";
		}
		/**
		 * Yields 1 as soon as one context holding the IP has a generation type other than CUBE.
		 * With no contexts, or only CUBE ones, it yields 0.
		 */
		public double getValue() {
			List<Context> lContextsContainingIP = mIP.getContextAllowed().getContextsContainingIP();
			if(!lContextsContainingIP.isEmpty()) {
				for(Context lContext:lContextsContainingIP)	
				{
					if(!lContext.getGenType().equals(ContextKeyEnum.GenTypeCUBE.key()))
						return 1;
				}
			}
			return 0;
		}
	}
	private SemaphoreDeviceTree mSemaphoreDeviceTree = null;
	public SemaphoreDeviceTree getSemaphoreDeviceTree() {
		if (mSemaphoreDeviceTree == null)
			mSemaphoreDeviceTree = new SemaphoreDeviceTree();
		return mSemaphoreDeviceTree;
	}

	/**
	 * Skipped when hasSemaphore is false or no parser is given. Otherwise both semaphores are
	 * registered under their own names, creating them if needed.
	 */
	public void addSemaphore(LogicalParser lParser) {
		if (!hasSemaphore()) return;
		if (lParser == null) return;

		lParser.addSemaphore(getSemaphoreContextSelected().getName(),getSemaphoreContextSelected());
		lParser.addSemaphore(getSemaphoreDeviceTree().getName(),getSemaphoreDeviceTree());
	}

	
	
	

	// context bloc
	public class  ContextSplit
	{
		/**
		 * A named group of contexts for the IP, with forced and default subsets kept as separate
		 * lists that addContext and removeContext do not update.
		 */
		private String mName;
		private List<Context> mContexts = new ArrayList<Context>();
		private List<Context> mForcedContexts = new ArrayList<Context>();
		private List<Context> mDefaultContexts = new ArrayList<Context>();

		/**
		 * Set only through setInitForced, which also makes the same context the initializer.
		 */
		private Context mInitForced = null;
		
		private boolean mActiveSplit = false; 
		
		private Context mInitializerContext = null;
		
		private IP mIP;
		
		public Context getInitializerContext()
		{
			return mInitializerContext;
		}
		
		/**
		 * A non-null context that does not list the IP is refused: an error is logged, false is
		 * returned and the previous initializer is kept. Null clears the initializer.
		 */
		public boolean setInitializerContext(Context pInitializerContext)
		{
			if(pInitializerContext!=null)
			{
				if(!pInitializerContext.getIPs(false).contains(mIP))
				{
					ContextAllowed.log.error("Not able to set Initializer context for IP "+mIP.getName()+ " for context "+pInitializerContext.getName());
					return false;
				}
				ContextAllowed.log.debug("Set Initializer context "+pInitializerContext.getName()+" for IP "+mIP.getInstanceName());
			}
			else
			{
				ContextAllowed.log.debug("Reset Initializer context for IP "+mIP.getInstanceName());
			}
			mInitializerContext = pInitializerContext;
			return true;
		}		
		public boolean isActiveSplit() {return mActiveSplit;}
		/**
		 * Package-private; the outer setActiveSplit uses it to keep at most one split active.
		 */
		void setActiveSplit(boolean pActiveSplit) {mActiveSplit=pActiveSplit;}
		
		ContextSplit(String name,IP lIP)
		{
			mName		= name;
			mIP         = lIP;
		}
		
		// Return the ContextSplit Name
		public String 				getName() 			{ return mName;}
		
		// returns a list containing all the Context of this Split
		public List<Context> 		getContexts() 		{ return mContexts; }

		// returns a list containing all the Forced Context of this Split
		public List<Context> 		getForcedContexts() { return mForcedContexts; }
		
		// returns a list containing all the Default Context of this Split
		public List<Context> 		getDefaultContexts() { return mDefaultContexts; }
		
		/**
		 * Builds a new list on each call with the contexts of this split that report the IP as
		 * selected, in split order.
		 */
		public List<Context> 		getSelectedContexts() {
			List<Context> userContexts = new ArrayList<Context>();
			for(Context curContext : mContexts)
			{
				if(curContext.isIPSelected(mIP))
				{
					userContexts.add(curContext);
				}
			}
			return userContexts;
		}

		/**
		 * Counts live in the enclosing table, so a context shared by several splits has one shared
		 * count. An unknown context yields 0.
		 */
		public int getReference(Context context) {
			if (! ContextAllowed.this.mContextReference.containsKey(context)) return 0;
			int curVal = ContextAllowed.this.mContextReference.get(context);
			return curVal;
		}
		
		public void addReference(Context context) {
			if (! ContextAllowed.this.mContextReference.containsKey(context)) {
				ContextAllowed.this.mContextReference.put(context,1);
			} else {
				int curVal = ContextAllowed.this.mContextReference.get(context);
				ContextAllowed.this.mContextReference.put(context,++curVal);
			}
		}

		/**
		 * An unknown context is ignored. The count is decremented with no floor, and the entry
		 * stays in the table even at zero.
		 */
		public void removeReference(Context context) {
			if (! ContextAllowed.this.mContextReference.containsKey(context)) return;
			int curVal = ContextAllowed.this.mContextReference.get(context);
			ContextAllowed.this.mContextReference.put(context,--curVal);
		}

		// Add a Context in this Split
		public void 				addContext(Context context) {
			// Equality is checked with equals, so adding a context twice leaves one entry.
			for(Context lContext:mContexts)
			{
				if(lContext.equals(context)) return;
			}
			log.debug("Adding context " + context.getName() + " in Split " + mName);
			mContexts.add(context);
		}
		
		// Remove a Context in this Split
		public void 				removeContext(Context context) { 
			// Only the split list changes; the forced, default and reference records for the
			// context are left as they were.
			log.debug("Removing context " + context.getName() + " ref (" +getReference(context)+") from Split " + mName);
			mContexts.remove(context);
		}

		// Mark a Context as Forced
		public void 				setForcedContext(Context context) { 
			log.debug("Setting context " + context.getName() + " as forced ");
			// No duplicate check, so the same context can appear more than once here, and likewise
			// in the default list.
			mForcedContexts.add( context);
		}
		
		// Mark a Context as Default
		public void 				setDefaultContext(Context context) { 
			log.debug("Setting context " + context.getName() + " as default ");
			mDefaultContexts.add( context);
		}
		public boolean isForcedContext(Context context) {return mForcedContexts.contains(context);}
		public boolean isDefaultContext(Context context) {return mDefaultContexts.contains(context);}

		/**
		 * Equality is checked on the argument, so the context must be non-null; the result is
		 * false while nothing is forced.
		 */
		public boolean isInitForced(Context context) {return context.equals(mInitForced);}
		
		public boolean isInitializer(Context context) {return context.equals(mInitializerContext);}
				
		
		
		public void setInitForced(Context context)
		{
			log.debug("Setting context " + context.getName() + " as InitializerForced ");
			mInitForced = context;
			mInitializerContext = context;
		}
		
		/**
		 * Maps a selecting context to the contexts synchronized with it; entries are appended
		 * without duplicate checks.
		 */
		Map<Context, List<Context> > mContextSynchronized = new HashMap<Context, List<Context> >();

		public void addSynchronizedContext(Context contextSelect, Context contextToSynchronize) {
			List<Context> lContextToSynchronize = null;
			if (! mContextSynchronized.containsKey(contextSelect)) {
				lContextToSynchronize = new ArrayList<Context>(); 
				mContextSynchronized.put(contextSelect, lContextToSynchronize);
			} else {
				lContextToSynchronize = mContextSynchronized.get(contextSelect);
			}
			lContextToSynchronize.add(contextToSynchronize);
		}
		
		public List<Context> getSynchronizedContexts(Context contextSelect) {
			// A known key returns the stored list itself, so changes made by callers persist. An
			// unknown key returns a fresh empty list that is not stored.
			if (! mContextSynchronized.containsKey(contextSelect)) return new ArrayList<Context>();
			return mContextSynchronized.get(contextSelect);
		}
		
		Map<Context, List<Context> > mContextValidation = new HashMap<Context, List<Context> >();

		public void addContextToValidate(Context contextSelect, Context ContextValidated) {
			List<Context> lContextToValidate = null;
			if (! mContextValidation.containsKey(contextSelect)) {
				lContextToValidate = new ArrayList<Context>(); 
				mContextValidation.put(contextSelect, lContextToValidate);
			} else {
				lContextToValidate = mContextValidation.get(contextSelect);
			}
			lContextToValidate.add(ContextValidated);
		}
		public List<Context> getContextsValidatedOnSelect(Context contextSelect) {
			if (! mContextValidation.containsKey(contextSelect)) return new ArrayList<Context>();
			return mContextValidation.get(contextSelect);
		}
		/**
		 * Reverse lookup over all entries: if A validates {B, C} and D validates {B}, asking for B
		 * returns A and D in HashMap iteration order.
		 */
		public List<Context> getContextsValidatorOnSelect(Context contextSelect) {
			List<Context> lValidator = new ArrayList<Context>(); 
			for (Context lValidatorContext : mContextValidation.keySet()) {
				if (mContextValidation.get(lValidatorContext).contains(contextSelect))
					lValidator.add(lValidatorContext);
			}
			return lValidator;
		}
		
		
	}
	
	private List<ContextSplit> mSplitContexts = new ArrayList<ContextSplit>();
	/**
	 * Use count per context, shared by every split of this IP.
	 */
	private Hashtable<Context,Integer> mContextReference  = new Hashtable<Context, Integer>();
	
	private Boolean mNeedHideContexts	= false;
	
	public ContextAllowed(IP ip)
	{
		mIP                          = ip;
		mExplicitContextDefinition	 = false;
		mNeedHideContexts			 = false;
	}
	
	private String mCouplingGroupName="";
	public String getCouplingGroupName() {return mCouplingGroupName;}
	public void setCouplingGroupName(String CouplingGroupName) {mCouplingGroupName=CouplingGroupName;}
	
	/**
	 * DMAService IPs never get semaphores. Other IPs get none only on an MCU with at most one
	 * context, and only while ContextSelected has not been created.
	 */
	public boolean hasSemaphore() {
		if ((mIP instanceof DMAService)) return false; // DMA : no semaphore
		if ((mIP.getMcu().getContexts().size() <= 1) && (mSemaphoreContextSelected == null)) return false; // Do not need a ContextSelected semaphore if only 1 Context
		return true;
	}
	
	
	public void setNeedHideContext(Boolean needHideContexts)
	{
		mNeedHideContexts=needHideContexts;
	}
	public Boolean getNeedHideContext()
	{
		return mNeedHideContexts;
	}
	public boolean isExplicitContextDefinition() {return mExplicitContextDefinition;}
	public void setExplicitContextDefinition(boolean ExplicitContextDefinition) {mExplicitContextDefinition=ExplicitContextDefinition;}
	
	/**
	 * Returns the first split, in list order, that has a context listing the IP; null if none
	 * does.
	 */
	public ContextSplit getSplitContainingIP() {
		for(ContextSplit lContextSplit:mSplitContexts)
		{
			for( Context lContext:lContextSplit.getContexts())
			{
				if(lContext.getIPs(false).contains(mIP))
				{
					return lContextSplit;
				}
			}
		}
		return null;
	}
	
	public List<Context> getContextsContainingIP() {
		// The set removes contexts that appear in several splits, so the returned list has no
		// duplicates but no defined order.
		HashSet<Context> contextList= new HashSet<Context>();
		for(ContextSplit lContextSplit:mSplitContexts)
		{
			for( Context lContext:lContextSplit.getContexts())
			{
				if(lContext.getIPs(false).contains(mIP))
				{
					contextList.add(lContext);
				}
			}
		}
		return new ArrayList<Context>(contextList);
		
	}
	
   public ContextSplit getContextSplit(Context context, ContextSplit targetContextSplit) {
	  for(ContextSplit lContextSplit:mSplitContexts)
	  {
		   // A non-null target limits the search to that split (matched by equals); null searches
		   // every split.
		   if ((targetContextSplit != null) && (! targetContextSplit.equals(lContextSplit)))
			continue;
		   for( Context lContext:lContextSplit.getContexts())
		   {
			   if(lContext.equals(context))
				   return lContextSplit;
		   }
	   }
	   return null;
   }
   
   public void setActiveSplit(ContextSplit pContextSplit) {	   
	  for(ContextSplit curContextSplit:mSplitContexts)
	  {
		  // Compared by reference; passing null or an unknown split leaves every split inactive.
		  curContextSplit.setActiveSplit(curContextSplit==pContextSplit);
	  }
   }
   
   public ContextSplit getActiveSplit() {
	   for(ContextSplit curContextSplit:mSplitContexts)
		  {
		      if (curContextSplit.isActiveSplit())
		    	  return curContextSplit;
		  }
	   return null;
   }
   public List<ContextSplit> getSplits() { return mSplitContexts; }
   
   /// Create a Split with a given name
	public ContextSplit createSplit(String name) {
			log.debug("Creating Split " + name);
			ContextSplit lContextSplit = new ContextSplit(name,mIP);
			mSplitContexts.add(lContextSplit);
			return lContextSplit;
	}
   
   // Remove a Split (all Splits if null)
   public void removeContextSplit(ContextSplit ctxSplit) {
		if (ctxSplit == null)
		{
			log.debug("Removing all Split from " + mIP.getInstanceName());
			mSplitContexts.clear();
		}
		else
		{
			log.debug("Removing Split " + ctxSplit.getName()  + " from " + mIP.getInstanceName());	 
			mSplitContexts.remove(ctxSplit);
		}
   }
   // Return a boolean telling if we are allowed to move this IP between Contet or not 
   public boolean isMovable() {
	   // Not movable only with exactly one split holding exactly one context. Zero splits counts
	   // as movable.
	   List<ContextSplit> lContextSplits = getSplits(); 		
	   if ((lContextSplits.size() == 1) && (lContextSplits.get(0).getContexts().size() == 1)) {
		   return false;
	   } else {
		   return true;
	   }
   }
   
   public boolean isSelectedOnNonSecureTZContext()
   {
	   List<Context> lContexts = getContextsContainingIP();
	   // True only when exactly one context holds the IP and that context is non-secure TZ.
	   if ((lContexts.size() > 1) || (lContexts.size() == 0 )) return false;
	   if (lContexts.get(0).isNonSecureTZContext()) return true;
	   return false;
   }
   
   // Return true if the IP is selected on any Context  
   public boolean isSelected() {
		// optimize case where the MCU is not MultiContext
		if (mIP.getMcu().getContexts().size() <= 1) return true;
   
		// The first context that reports the IP selected ends the scan. The parser cache is
		// cleared on both the true and false paths, but not on the single-context shortcut above.
		List<ContextSplit> lContextSplits = getSplits(); 		
	    for(ContextSplit lContextSplit:lContextSplits)
        {
			List<Context> lContestList = lContextSplit.getContexts();
			for(Context lContext:lContestList)
			{				
				if(lContext.isIPSelected(mIP)) 
				{
					updateParser();
					return true;
				}
			}       				
	    }
	    updateParser();
		return false;
   }
   
   // Return a boolean true if the IP can be seleceted
   public boolean isSelectable() {
	   
	   // The IP is not selectable if any split forces it in every one of its contexts. Since the
	   // flag starts true, an empty split also counts as fully forced.
	   List<ContextSplit> lContextSplits = getSplits(); 
	    for(ContextSplit lContextSplit:lContextSplits)
	    {
			List<Context> lContestList = lContextSplit.getContexts();
			
			boolean lAllContextForcedInThisContextSplit=true;
			
			for(Context lContext:lContestList)
			{
				if(!lContext.isForcedContext(mIP)) 
				{
					lAllContextForcedInThisContextSplit=false;
					break;
				} 				
			}       	
			if(lAllContextForcedInThisContextSplit)
				return false;
	    }	    
		return true;
   }
   
   
   /**
    * True only when the IP sits in two or more contexts and all of them are CUBE. The first
    * non-CUBE context returns false at once, and one CUBE context gives false.
    */
   public boolean isInitializedChooseNeeded()
   {
	   int curHALContext=0;
	   for(Context lContext :getContextsContainingIP()) {
		   if(!lContext.getGenType().equals(ContextKeyEnum.GenTypeCUBE.key()))
			   return false;
		   curHALContext++;
	   }
	   if(curHALContext>1)
		   return true;
	   else
		   return false;
   }
   
   // Call the parser to refresh semaphore after an IP selection change
   protected void updateParser() {
		// the parser may not exist
		if (mIP.parser == null) return;
		// Cleared so that semaphore values cached by the parser are evaluated again after a
		// selection change.
		mIP.parser.clearCache();
   }
   	
   // Return true if the current IP is selected on the same context as the target iP	
   public boolean sameContext(IP ip) {
		
	   // A null target counts as the same context. The single-context shortcut checks the target's
	   // MCU.
	   if (ip == null) return true; 
	   
	   // optimize case where the MCU is not MultiContext
	   if (ip.getMcu().getContexts().size() <= 1) return true;
	   
	   for( Context lContext:getContextsContainingIP())
	   {
		   ContextAllowed targetContextAllowed =ip.getContextAllowed(); 
		   if(targetContextAllowed.getContextsContainingIP().contains(lContext))
				return true;	       	  
	   }
	   return false;
   }
   

	/**
	 * Gives "" on an MCU with exactly one context, and also whenever the IP is not in exactly one
	 * context.
	 */
	public String getUniqueContextShortName(){
		// optimize case where the MCU is not MultiContext
		if (mIP.getMcu().getContexts().size() == 1) return "";
		List<Context> lContexts = getContextsContainingIP();
		if (lContexts.size() != 1) return "";
		return lContexts.get(0).getShortName();
	}
   
	/**
	 * After loading, every forced context of every split is made to list the IP, adding it when
	 * missing.
	 */
	public void CompleteLoadConfig()
	{
		for(ContextSplit lContextSplit:getSplits())
		{
			for(Context lContext:lContextSplit.getForcedContexts())
			{
				if(!lContext.getIPs(false).contains(mIP))
				{
					lContext.addIP(mIP, false);
				}
			}
		}
	}
   
	/**
	 * Written by each replaceContextNaming call and read through
	 * isNoIPOwnerAfterReplaceContextNaming, so it must be read before the next call resets it.
	 */
	boolean noIPOwnerForReplaceContextNaming = false;
	/**
	 * For instance "FATFS_M4" on an MCU with a context whose short name is "M4", "X$context"
	 * becomes "X_M4". On a single-context MCU "$context" is simply removed. "$noContext" is
	 * removed and sets the no-owner flag.
	 */
	String replaceContextNaming(String semaphoreName)
	{
		
		Mcu mcu= mIP.getMcu();
		if(semaphoreName.contains("$context"))
		{
			String contextNameToSet="";
			boolean  isMultiContext = (mcu.getContexts().size()>1);
			//if multiContext
			if(isMultiContext)
			{
				// use the context short name the IP instance name ends with (eg FATFS_M4)
				for (Context lContext:mcu.getContexts())
				{
					// The first context, in MCU order, whose "_" + short name ends the instance
					// name wins.
					String uniqueContextShortName="_"+lContext.getShortName();
					if(mIP.getInstanceName().endsWith(uniqueContextShortName)) // IP instance name endwith context , return _ContextShortname
					{
						contextNameToSet=uniqueContextShortName;
						break;
					}
				
				}
				// if contextNameToSet is still empty, use unique short context
				if(contextNameToSet.isEmpty())
				{
					// Fallback for instance names without a context suffix: if the IP is in
					// exactly one context, that context's short name is used.
					contextNameToSet=getUniqueContextShortName();
					if(!contextNameToSet.isEmpty())
						contextNameToSet="_"+contextNameToSet;
				}
				if(contextNameToSet.isEmpty())
				{
					// "$context" is still replaced below, here with the empty string.
					log.error("RefParamter "+semaphoreName+ " defined for a non Contextualized IP instance ("+mIP.getInstanceName() +") instead of (eg FATFS_M4)");
				}

			}
			semaphoreName=semaphoreName.replace("$context", contextNameToSet);
		}
		noIPOwnerForReplaceContextNaming=false;
		
		if(semaphoreName.contains("$noContext"))
		{
			// $noContext means that no IP owns this define/declaration
			semaphoreName=semaphoreName.replace("$noContext", "");
			noIPOwnerForReplaceContextNaming=true; // set a attibute to remeber that this RefParam has no declaration owner
		}

		return semaphoreName;
	}

	boolean isNoIPOwnerAfterReplaceContextNaming()
	{
		return noIPOwnerForReplaceContextNaming;
	}
	
	/**
	 * Returns false, clearing all splits, when an NVIC or SYS IP has no split containing pContext.
	 * Otherwise the IP is force-added to pContext and left with one active split holding only
	 * pContext as its initializer.
	 */
	boolean keepOnlyThisContext(Context pContext)
	{
		if (mIP.getName().startsWith("NVIC")) {
			// This is to manage the difference of NVIC table name
			boolean foundContext = false;
			for(ContextSplit lContextSplit:getSplits())
			{
				for( Context lContext:lContextSplit.getContexts())
				{
					if(lContext.equals(pContext))
					{
						foundContext = true;
						break;
					}
				}
				if (foundContext) break;
			}
			if (! foundContext) { 
					log.debug("Removing " + mIP.getName()  + " as not allowed in this context " + pContext.getLongName());	 
					removeContextSplit(null); // remove
					return false;
			}
			// Renaming happens after the check; the new name "NVIC" also keeps the SYS test below
			// from matching.
			mIP.setInstanceName("NVIC");
			mIP.setName("NVIC");
		}
		
		// SYS IP is only kept if allowed in this context
		if (mIP.getName().startsWith("SYS")) {
			boolean foundContext = false;
			for(ContextSplit lContextSplit:getSplits())
			{
				for( Context lContext:lContextSplit.getContexts())
				{
					if(lContext.equals(pContext))
					{
						foundContext = true;
						break;
					}
				}
				if (foundContext) break;
			}
			if (! foundContext) { 
					log.debug("Removing " + mIP.getName()  + " as not allowed in this context " + pContext.getLongName());	 
					removeContextSplit(null); // remove
					return false;
			}
		}
		pContext.forceAddIp(mIP);

		// Drops every existing split along with its forced, default, synchronization and
		// validation records; the shared reference counts are not cleared.
		removeContextSplit(null);
		ContextSplit lContextSplit = new ContextSplit("SingleSPlit",mIP);
		getSplits().add(lContextSplit);
		lContextSplit.addContext(pContext);
		lContextSplit.setActiveSplit(true);
		lContextSplit.setInitializerContext(pContext);
		
		return true;
	}
	
	
}
