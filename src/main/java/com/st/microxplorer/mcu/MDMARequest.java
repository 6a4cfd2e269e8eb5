/*
 * Models one MDMA request that sits in an ordered request set, which the MDMA service returns for
 * it. The request tracks its own id and its rank, meaning its position in that set. It saves its
 * visible, non-empty parameters as properties under a key prefix built from the DMA instance, the
 * flow, the request name and the save/load id, and it reads them back the same way. Most other
 * methods fetch the set through the service and compare this request with its neighbours. They
 * copy CircularMode and Priority from the first request, force the full-transfer trigger mode, and
 * check whether SW and hardware requests are mixed.
 */
package com.st.microxplorer.mcu;

import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

public class MDMARequest extends UserDMARequest {

	/**
	 * Stays -1 until the set assigns a position through updateRequestRanks; rank 0 marks the first
	 * request of the set.
	 */
	private int rank = -1;
	private int id = -1;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	// Position of the request in its request set
	public int getRank() {
		return rank;
	}
	public void setRank(int aRank) {
		this.rank = aRank;
	}

	protected MDMARequest(String requestName, int id, DMAService dma) {
		super(requestName, id, dma);
	}
	protected MDMARequest(String requestName, int id, DMAController controller, DMAService dma) {
		super(requestName, id, controller, dma);
	}

	@Override
	public String getRequestNameId() {
		// Uses the id, which does not change when requests are reordered; getFullRequestName uses
		// the rank instead, so its result follows the current position.
		return ((MDMAFlow)getFlow()).getParamValueIdName() + "_" + getRequestName() + "_" + this.id;
	}
	
	public String getFullRequestName() {
		return ((MDMAFlow)getFlow()).getParamValueIdName() + "_" + getRequestName() + "_" + this.rank;
	}
	
	/**
	 * Null-safe variant that uses the flow name; updateRequestRanks relies on its null result to
	 * skip requests that have no flow yet.
	 */
	public String getRequestNameIdSafe() {
		if (getFlow() == null){
			return null;
		}
		return getFlow().getFlowName() + "_" + getRequestName() + "_" + this.id;
	}

	@Override
	public void saveConfigV3(Properties confSettings)
	{
		Set<String> paramSet = getRefParameters();
		String listParameters = "";
		int counter = 0;
		String dmaName = dma.getInstanceName();
		// Keeps the first character and lowercases the rest, so an instance named "MDMA" gives the
		// key prefix "Mdma".
		String dmaKeyword = dmaName.substring(0, 1) + dmaName.substring(1).toLowerCase();
		String flowName = getFlow().getFlowName();
		for (Iterator<String> paramIter = paramSet.iterator(); paramIter.hasNext();) {
			String param = paramIter.next();

			RefParameter refParam = getRequestParameter(param);
			// Hidden and empty parameters are not written; counter counts only the written ones,
			// so commas go only between saved names.
			if (!refParam.isVisible())
				continue;

			String value =getRequestParameterValue(param);
			if ( (value == null) || (value.isEmpty()) )
				continue;

			if (counter > 0)
				listParameters = listParameters + ",";
			listParameters = listParameters + param;

			confSettings.setProperty(
					 dmaKeyword +"."+flowName+"." + getRequestName() + "."+ getSaveLoadId() + "." + param,
					 value);
			counter++;
		}
		// The name list is written only when at least one value was saved; loadConfigV3 reads
		// nothing without it.
		if (counter> 0) {
			confSettings.setProperty(
					 dmaKeyword +"."+flowName+"." + getRequestName() + "."+ getSaveLoadId() + ".RequestParameters",listParameters);
		}
	}

	@Override
	public void loadConfigV3(Properties confSettings)
	{
		String dmaName = dma.getInstanceName();
		String dmaKeyword = dmaName.substring(0, 1) + dmaName.substring(1).toLowerCase();
		String flowName = getFlow().getFlowName();
		String dmaParameters = confSettings.getProperty(
				 dmaKeyword +"."+flowName+"." + getRequestName() + "." + getSaveLoadId() + ".RequestParameters", "");
		// A missing list defaults to "", which loads nothing; an empty stored value is skipped so
		// the current value is kept.
		if (!dmaParameters.isEmpty()) {
			StringTokenizer paramsListTok = new StringTokenizer(dmaParameters,",");
			while(paramsListTok.hasMoreTokens()) {
				String param = paramsListTok.nextToken();
				String value = confSettings.getProperty(
						 dmaKeyword +"."+flowName+"." + getRequestName() + "." + getSaveLoadId() + "." + param, "");
				if ( (value != null) && ( (!value.isEmpty()) ) ) {
					setRequestParameterValue(param,value);
				}
			}
		}
	}
	
	
	// Set the flow associated to the request
	@Override
	protected void allocateDMAFlow( DMAFlow flow )
	{
		// The flow is stored before the mapping step, since setMappedRequest receives this request
		// with its flow already set.
		this.flow = flow;
		
		// Map MDMA request instance to flow instance
		if ( ((MDMAService)dma).getMDMARequestSet(this) != null) {
			flow.setMappedRequest(this);			
		}
		
		setRequestParameterValue("Instance", flow.getFlowName());
	}
	
	// Update CircularMode and Priority of request set
	public void updateCommonParameters(){
		// Expects the service to know this request's set. The first request is the source of these
		// two shared values, so it is never overwritten from itself.
		MDMARequestSet requestSet = ((MDMAService)dma).getMDMARequestSet(this);
		
		MDMARequest firstRequest = (MDMARequest) requestSet.getFirstRequest();
		
		if (!this.equals(firstRequest)){
			setRequestParameterValue("CircularMode", firstRequest.getRequestParameterValue("CircularMode"));
			setRequestParameterValue("Priority", firstRequest.getRequestParameterValue("Priority"));
		}
	}
	
	// Update request parameter from the set parameters
	public void updateTransferModeParameter(){
		boolean fullTransfer = false;

		MDMARequestSet requestSet = ((MDMAService)dma).getMDMARequestSet(this);

		// The scan includes this request itself; once any member uses full transfer, this request
		// is switched to it, and the mode is never cleared here.
		for (MDMARequest request : requestSet.getRequests()){
			if (request.hasFullTransferMode() == true) {
				fullTransfer = true;
				break;
			}
		}
		
		if (fullTransfer == true){
			// Update current request
			setRequestParameterValue("TransferTriggerMode", "MDMA_FULL_TRANSFER");
		}
	}
	
	
	

	public void setMissingArgumentValues() {
		// The first request needs no node arguments; at rank 2 both parameters become "node_" plus
		// the lowercased full name ending in "_2".
		if(rank != 0) {
			setRequestParameterValue("node", "node_" +  getFullRequestName().toLowerCase());
			setRequestParameterValue("pNewNode", "node_" +  getFullRequestName().toLowerCase());
		}
	}

	@Override
	public String getPeripheralName() {
		String requestType = "";
		// Reads from the first config only; no config or a null type yields "".
		if ( (configs == null) || (configs.size() <= 0) ) {
			requestType = "";
		} else {
			requestType = configs.get(0).getMdmaRequestType();
		}
		if (requestType == null)
			requestType = "";
		return requestType;
	}

	@Override
	public String getEmitterName() {
		String emitterName = "";
		if ( (configs == null) || (configs.size() <= 0) ) {
			emitterName = "";
		} else {
			emitterName = configs.get(0).getMdmaPeripheralName();
		}
		if (emitterName == null)
			emitterName = "";
		return emitterName;
	}

	public String getDmaFlowName() {
		String flowName = "";
		if ( (configs == null) || (configs.size() <= 0) ) {
			flowName = "";
		} else {
			DMARequestConfig requestConfig = configs.get(0);
			// A flow name is returned only when the first config is a DMA emitter; otherwise the
			// result stays "".
			if (requestConfig.isDmaEmitter())
				flowName = requestConfig.getMdmaDmaFlow();
		}
		return flowName;
	}

	public boolean hasFullTransferMode() {		
		return getRequestParameterValue("TransferTriggerMode").equals("MDMA_FULL_TRANSFER");
	}

	public boolean hasPreviousRequestFullTransferMode() {		
		MDMARequestSet requestSet = ((MDMAService)dma).getMDMARequestSet(this);

		MDMARequest previousRequest = null;

		// Ends with the request just before this one; for the first request nothing is recorded,
		// so the result is false.
		for (MDMARequest request : requestSet.getRequests()){
			if (request.equals(this))
				break;
			else
				previousRequest = request;
		}
		
		return (previousRequest != null) && previousRequest.hasFullTransferMode();
	}
	
	public int numberOfFollowingRequests() {
		int numberOfFollowingRequests = 0;
		boolean requestFound = false;

		MDMARequestSet requestSet = ((MDMAService)dma).getMDMARequestSet(this);

		// Counts members after this one: in a set of four with this request at index 1 the result
		// is 2.
		for (MDMARequest request : requestSet.getRequests()){
			if (requestFound == true) {
				numberOfFollowingRequests += 1;
			}
			if (request.equals(this)) {
				requestFound = true;
			}
		}
		
		return numberOfFollowingRequests;
	}

	public boolean followingRequestsHaveSameSwHwType() {
		boolean requestFound = false;
		boolean softwareRequestFound = false;
		boolean hardwareRequestFound = false;
		
		MDMARequestSet requestSet = ((MDMAService)dma).getMDMARequestSet(this);

		// Checks from this request to the end, inclusive; a name of "SW" counts as software and
		// any other name as hardware, and the check returns false as soon as both kinds are seen.
		for (MDMARequest request : requestSet.getRequests()){
			if (request.equals(this)) {
				requestFound = true;
			}
			
			if (requestFound) {
				if (request.getRequestName().equals("SW"))
					softwareRequestFound = true;
				else
					hardwareRequestFound = true;
				
				if (softwareRequestFound && hardwareRequestFound) { 
					return false;
				}
			}
		}
		
		return true;
	}

	public String associatedDMARequest() {		
		String requestValue = getRequestParameterValue("Request");
		// Strips the prefix and the "_TC" suffix, so "MDMA_REQUEST_DMA1_X_TC" becomes "DMA1_X".
		// That name is then matched against the flow names of the "DMA" service's user requests,
		// and "" is returned when nothing matches.
		String requestStream = requestValue.replace("MDMA_REQUEST_", "").replace("_TC", "");
		
		if (requestStream.startsWith("DMA")) {
			DMAService dma2 = dma.getDMAService("DMA");
			for (UserDMARequest request : dma2.getUserRequests()) {
				String flowName = request.getFlowName();
				if (flowName.equals(requestStream)){
					return request.getRequestName();
				}
			}
		} 

		return "";
	}
	
	
	/*** Children RequestSet management ***/
	
	
	
	public boolean anyChannelRequestHasFullTransferMode() {
		// This and the next few methods forward to the set that the service holds for this
		// request.
		MDMARequestSet requestSet = ((MDMAService)dma).getMDMARequestSet(this);
			
		return requestSet.anyRequestHasFullTransferMode();
	}

	public boolean allChannelRequestsHaveSameSwHwType() {
		MDMARequestSet requestSet = ((MDMAService)dma).getMDMARequestSet(this);
		
		return requestSet.allRequestsHaveSameSwHwType();
	}
	
	public boolean channelRequestsHaveSameSwHwTypeStartingFrom(int start) {
		MDMARequestSet requestSet = ((MDMAService)dma).getMDMARequestSet(this);
		
		return requestSet.requestsHaveSameSwHwTypeStartingFrom(start);
	}

	public String updateChannelTransferListType() {
		MDMARequestSet requestSet = ((MDMAService)dma).getMDMARequestSet(this);

		return requestSet.updateTransferListType();
	}
	
	public void updateFollowingTransferModes() {
		MDMARequestSet requestSet = ((MDMAService)dma).getMDMARequestSet(this);

		boolean requestFound = false;
		
		// Only requests after this one are forced to full transfer; this request and those before
		// it keep their mode.
		for (MDMARequest request : requestSet.getRequests()){
			if (request.equals(this)) {
				requestFound = true;
			} else if (requestFound == true) {
				if (!request.getRequestParameterValue("TransferTriggerMode").equals("MDMA_FULL_TRANSFER")) {
					request.setRequestParameterValue("TransferTriggerMode", "MDMA_FULL_TRANSFER");
				}
			}
		}
		
	}
}
