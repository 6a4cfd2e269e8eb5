/*
 * Specializes DMAFlow for MDMA, mapping the flow to a whole MDMARequestSet instead of a single
 * request. getMappedRequest returns the set's first request, and setMappedRequest looks the set up
 * through the MDMAService. Both setters link the set back to this flow.
 */
package com.st.microxplorer.mcu;

public class MDMAFlow extends DMAFlow {
    private String mParamValueIdName = "";

    /**
     * Returns null until savePreviousParamValueIdName has run once.
     */
    public String getPreviousParamValueIdName() {
		return mPreviousParamValueIdName;
	}

	/**
	 * Saves the current id name, or "" when none has been assigned yet.
	 */
	public void savePreviousParamValueIdName() {
		mPreviousParamValueIdName = "";
		if(!mParamValueIdName.isEmpty())
			mPreviousParamValueIdName = mParamValueIdName;
	}

	private MDMARequestSet mappedMdmaRequestSet = null;
	
	private String mPreviousParamValueIdName;

    private MDMAService mdma;
    
    public MDMAFlow(MDMAService mdma, String name, DMAController controller) {
	super(name, controller);
	this.mdma = mdma;
	mParamValueIdName = "";
    }
    
    
    /**
     * The first call takes a new logical flow number from the controller, for example 3 gives
     * "MDMA_Channel3", and later calls reuse that name. Setting "" through setParamValueFlowName
     * makes the next call allocate a new one.
     */
    public String getParamValueIdName() {
    	if( mParamValueIdName.isEmpty() ) {
    		int newLogicalFlow = this.getController().getNewLogicalFlowNumber();
    		mParamValueIdName = "MDMA_Channel"+newLogicalFlow;
    	}
    	return mParamValueIdName;
    }
    
    public void setParamValueFlowName(String logicalIdName) {
    	mParamValueIdName = logicalIdName;
    }

    public MDMARequestSet getMappedMdmaRequest() {
	return mappedMdmaRequestSet;
    }

    public void setMappedMdmaRequest(MDMARequestSet mdmaRequestSet) {
	mappedMdmaRequestSet = mdmaRequestSet;
	if( mdmaRequestSet != null ) {
	    mdmaRequestSet.setFlow(this);
	}
    }
    
    @Override
    public UserDMARequest getMappedRequest() {
    	
    	if( (mappedMdmaRequestSet!=null) && (!mappedMdmaRequestSet.getRequests().isEmpty()) ) {
    		return mappedMdmaRequestSet.getRequest(0);
    	}
    	return null;
    }
    
    @Override
    public boolean isMappedRequest() {
    	return mappedMdmaRequestSet!=null;
    }
    
    @Override
    public void setMappedRequest(UserDMARequest mappedRequest) {
    	MDMARequestSet mdmaRequestSet = mdma.getMDMARequestSet(mappedRequest);
    	mappedMdmaRequestSet = mdmaRequestSet;
    	if( mdmaRequestSet != null ) {
    		mdmaRequestSet.setFlow(this);
    	}
    }
    
    @Override
    public String toString() {
    	return getFlowName();
    }
}
