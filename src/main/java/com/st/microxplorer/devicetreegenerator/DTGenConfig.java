package com.st.microxplorer.devicetreegenerator;

import com.st.microxplorer.mcu.Device;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DTGenConfig - DT generation configuration: HW matching and binding configs
 *
 */
public class DTGenConfig {
	
  /**
   * Logger of this class; the trace output below follows each matching decision.
   */
  private static final Logger log = Logger.getLogger (DTGenConfig.class.getName()); 

  
  // private attributes

  private String matcherDevice = null;
  /**
   * Both matcher fields stay null until their setters run; getHWsToBind calls isEmpty on them, so
   * a null there throws.
   */
  private String matchToName = null;

  private List <DTBindingConfig> bindingCfgsList;
	private List <DTBindConfig> bindCfgsList;



	/**
	 * Package-private; both config lists start empty and are only appended to.
	 */
	DTGenConfig() {
    bindingCfgsList = new ArrayList <DTBindingConfig> ();
		bindCfgsList = new ArrayList <DTBindConfig>();
	}


  // setters & getters
  public void setMatcherDevice (String pMatcherDevice) {
  	// Null becomes "", which getHWsToBind reads as "not defined".
  	if (pMatcherDevice == null) {
  		pMatcherDevice = "";
    }
    // Lowercased, so the pattern is compared against device names as given, e.g. "USART[0-9]"
    // becomes "usart[0-9]" and no longer matches "USART1".
    this.matcherDevice = pMatcherDevice.toLowerCase();
  }
  public String getMatcherDevice() {
    return matcherDevice;
  }

  public void setMatchToName (String pMatchToName) {
  	if (pMatchToName == null) {
  		pMatchToName = "";
    }
    // Lowercased like the device matcher; the result is used directly as the bound HW name.
    this.matchToName = pMatchToName.toLowerCase();
  }
  public String getMatchToName() {
    return matchToName;
  }

	public void addBindingCfg (DTBindingConfig pBindingCfg) {
    bindingCfgsList.add (pBindingCfg);
	}
  public List <DTBindingConfig> getBindingCfgsList() {
    return bindingCfgsList;
  }
  
	public void addBindCfg (DTBindConfig pBindCfg) {
		bindCfgsList.add (pBindCfg);	    
	}
  public List <DTBindConfig> getBindCfgsList () {
    return bindCfgsList;
  }
  
	// add content of pConfig to the current addressed data
	public void addConfig (DTGenConfig pConfig) {
		// Appends after the current entries, so configs already here come first and win in
		// getBindingConfig's first-match search.
		bindingCfgsList.addAll (pConfig.bindingCfgsList);
		bindCfgsList.addAll (pConfig.bindCfgsList);
	}





  /**
   * matcherDevice takes precedence: it is a regular expression over device names, and each
   * matching device needing a binding gives one entry. Otherwise matchToName gives at most one
   * entry with no device. Matching enabled devices are also added to pElligibleDevicesList, which
   * must therefore be non-null.
   */
  public List<DTBindInfoDM> getHWsToBind (DTGenerator pDTGenerator,
                                   String pFwName, String pFwTargetedCtxt, String pNotallowedCtxt,
                                   List<Device> pDevicesList,
                                   List<Device> pElligibleDevicesList) {

    log.trace ("Inspecting DTGenCfg - MatcherDevice=" + getMatcherDevice() + " - MatchToName=" + getMatchToName());
    
    // init. return
    List<DTBindInfoDM> bindInfosList = new ArrayList<DTBindInfoDM> ();

    // analyse alternatively "matcherDevice" then "matchToName"
    if (!this.matcherDevice.isEmpty()) {

      // MatcherDevice defined
      String bindedHwName = null;
      
      if (pDevicesList != null) {
        for (Device justDetectedDevice: pDevicesList){
          String justDetectedDeviceName = justDetectedDevice.getName();
          if (justDetectedDeviceName.matches (matcherDevice)) {
        	  
            // part of elligible due to regular expression
        	  // check device is expected for the targeted firmware
        	  // ( targeted context is assigned to the device ; not allowed one is not assigned to it )
        	  boolean isExpectedAssignment = false;
        	  // The device fits when it is assigned to the targeted context and, if one is given,
        	  // not to the forbidden context.
        	  if (justDetectedDevice.getCtxtAssignmentsList().contains (pFwTargetedCtxt) &&
        			  (pNotallowedCtxt == null || 
      				   (pNotallowedCtxt != null && !justDetectedDevice.getCtxtAssignmentsList().contains (pNotallowedCtxt)))) {
              isExpectedAssignment = true;
            }
        	  
        	  // Stays false for devices that are disabled or wrongly assigned, which lets a
        	  // "deviceDisable" binding config select them.
        	  boolean isDeviceEnableForCtxts = false;
        	  if (isExpectedAssignment) {        		  
        		  // expected assignment => check device is enabled
        		  if (justDetectedDevice.isEnable()) {
        			  // expected assignment and device enabled => elligible for "enable" config
        			  isDeviceEnableForCtxts = true;
        			  
        			  // elligible device detected
        			  pElligibleDevicesList.add (justDetectedDevice);
        		  } // else: keep "isDeviceEnableForCtxts = false;"
        	  } // else: keep "isDeviceEnableForCtxts = false;"

        	  // Asked for every matching device, so both enabled and non-enabled devices can
        	  // produce an entry.
        	  DTBindingConfig bindingCfg = getBindingConfig (pFwName, isDeviceEnableForCtxts);

        	  if (bindingCfg != null) {
        		  // device part of elligible detected list AND asked binding exists for it
        		  // update associated name
        		  bindedHwName = justDetectedDeviceName;
        		  log.trace ("Device elligible to bind process - bindedHwName=" + bindedHwName);
        		  
        		  // matchToName is ignored whenever matcherDevice is set; it is only reported
        		  // here.
        		  if (!matchToName.isEmpty()) {
        			  // matchToName should not exists as only used when not "device" is defined
        			  log.warn ("device name exists: 'matchToName' should not be defined as not used - matchToName=" +
        					  	matchToName + " - deviceName="+ bindedHwName);  
        		  }
        		  
        		  DTBindInfoDM bindInfo = new DTBindInfoDM (pDTGenerator, pFwName, bindedHwName, justDetectedDevice, bindingCfg);
        		  bindInfosList.add (bindInfo);
        	  } else {
        		  // no matching binding config for the device
        	  }
            
          } else {
            // ignore device as name does not match regural expression of matcher
          }
        } // end for
      } // else: nothing to do - no HW implied
        
    } else if (!matchToName.isEmpty()){
    	
      // no Matcher, just matchToName which should exists
    	// - hardcoded content
      DTBindingConfig bindingCfg = getBindingConfig (pFwName, true); 
    				
      // If no binding config fits, no entry is made for this name.
      if (bindingCfg != null) {
        String bindedHwName = matchToName;
        // Passes a null device, since this entry is not tied to a detected device.
        DTBindInfoDM bindInfo = new DTBindInfoDM (pDTGenerator, pFwName, bindedHwName, null, bindingCfg);
        log.trace ("HW section elligible to bind process - bindedHwName=" + bindedHwName);
        bindInfosList.add (bindInfo);
      } else {
        // no matching config found - ignored HW section
      }
      
    } else {
      // Both names empty: the section is skipped and an empty list is returned.
      log.error ("no HW name defined: skipping HW - MatcherDevice=" + getMatcherDevice() + 
                                                 " - MatchToName=" + getMatchToName());
    }
      

    if (bindInfosList.isEmpty()) {
      log.trace ("... no HW elligible\n");
    }

    return bindInfosList;
  }


  // getBindingConfig
  private DTBindingConfig getBindingConfig (String pFwName, boolean pIsDeviceEnableForCtxts) {
    DTBindingConfig retBindingCfg = null;
    boolean isBindingCfgFound = false;
    
    // select the expected/matching bindConfig
    for (DTBindConfig iterBindCfg: bindCfgsList){
      // Only the first DTBindConfig whose firmware pattern matches matters. It acts as a gate; the
      // binding search below does not use its contents.
      if (pFwName.matches (iterBindCfg.getMatcherFw())) {
        // iterBindConfig expected/selected
        isBindingCfgFound = true;
        // get associated bindingCfg
        for (DTBindingConfig iterBindingCfg: bindingCfgsList){
          if (pFwName.matches (iterBindingCfg.getMatcherFw())) {
          	// - when "" condition the device must be enabled for the contexts
          	// - when "deviceDisable" condition the device must not be enabled for the contexts
            if ((iterBindingCfg.getCondition().isEmpty() && pIsDeviceEnableForCtxts) ||
                (!iterBindingCfg.getCondition().isEmpty() && 
            	 iterBindingCfg.getCondition().equals ("deviceDisable") && !pIsDeviceEnableForCtxts)) {
              retBindingCfg = iterBindingCfg;
              break;
            } // else: we continue to check all bindingCfg
         }
        }
        if (isBindingCfgFound) {
          // Stops even when no binding config fit, so later DTBindConfig entries are never tried.
          break; // first matching bindCfg is enough: bindingCfg search does not depend on it
        } // else: next iterBindCfg
      } // else // nothing to do --- we continue to check all iterBindCfg
    } 

    // Null when no bind config matches the firmware or no binding config fits the condition.
    return retBindingCfg;
  }
}
