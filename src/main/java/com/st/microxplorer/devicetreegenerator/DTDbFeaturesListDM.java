package com.st.microxplorer.devicetreegenerator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DTDbFeaturesListDM - list of enabled features
 * - add & isSupported algorithms
 * - list
 * 
 */
public class DTDbFeaturesListDM extends ArrayList<String> {

  /**
   * Needed because ArrayList is Serializable; changing it breaks reading lists serialized with the
   * old value.
   */
  private static final long serialVersionUID = 2110917364736026950L;

  private static final Logger log = Logger.getLogger (DTDbFeaturesListDM.class.getName());


  // known feature names
  public enum DTDbFeatureEnumDM {   	
  	EXTRANODE ("extraNode"),
  	EXTRANODE2 ("extraNode2");
  	
    private final String name;
    DTDbFeatureEnumDM (String pName) {
      this.name = pName;
    }
    
    public String getName() {
      return name;
    }

    @Override
    public String toString(){
       return name;
    }

    /**
     * Compares exactly, case included, against the enum's display names, e.g. "extraNode" is
     * accepted but "EXTRANODE" and "extranode" are not. A null name gives false.
     */
    public static boolean isPossible (String pName) {
    	if (pName != null) {
	    	for (DTDbFeatureEnumDM f : DTDbFeatureEnumDM.values()) {
	        if (pName.equals (f.toString())) {
	          return true;  // exists
	        }
	      }
    	}
    	return false;
    }

  }
 
	/**
	 * Package-private, so lists are created only inside this package.
	 */
	DTDbFeaturesListDM() {     
	  super();			
	}


	// check & add algorithm
	@Override
	public boolean add (String pFeatureName) {
    // Unknown names are logged and dropped with a false return instead of being stored. Duplicates
    // of a known name are still added.
    if (DTDbFeaturesListDM.DTDbFeatureEnumDM.isPossible (pFeatureName)) {
  		// feature name exists in local feature enumaration => addition to list of enabled features
      log.trace ("feature enabled: " + pFeatureName);
      super.add (pFeatureName);
      return true; // addition has worked
    } else {
    	log.error ("feature not recognized: " + pFeatureName);
    	return false;
    }	
	}

  
  // list
	public List <String> getFeaturesList () {
    // Returns this list itself, not a copy, so changes through the result also change the feature
    // set.
    return this;
	}

	// isSupported algorithm
	public boolean isSupported (DTDbFeatureEnumDM pFeature) {
  	// feature is supported when present in the list of enabled features
    if (this.contains (pFeature.toString())) {
      log.trace ("testing feature= " + pFeature + " => enabled");
      return true;  // enabled
    } else {
      log.trace ("testing feature= " + pFeature + " => disabled");
      return false; // disabled
    }
	}

}
