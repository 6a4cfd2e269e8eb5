/*
 * Holds the ordered MDMA requests that share one flow and a peripheral tag. List order defines
 * each request's rank. Adding, removing or moving requests re-runs updateRequestRanks, which sets
 * each rank and writes First, Intermediate or Last into the "Rank" parameter. Removal also resets
 * a lone looping-on-second list to linear. Other methods keep the CircularMode list type and the
 * TransferTriggerMode values consistent. For code generation the set returns either itself or a
 * clone with an extra copy of the first request appended.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class MDMARequestSet {
	private MDMAFlow flow = null;
	private List<MDMARequest> requests = new ArrayList<MDMARequest>();
	private String peripheral = "";

	public MDMAService mdma;
	
	public MDMARequestSet(MDMAService aMdma){
		mdma = aMdma;
	}
	
	/**
	 * Shallow copy: the flow and the request objects are shared, but the list is new, so adding to
	 * the clone leaves this list unchanged.
	 */
	@Override
	public MDMARequestSet clone() {
		MDMARequestSet clonedObject = new MDMARequestSet(mdma);
		clonedObject.flow = this.flow;
		clonedObject.peripheral = this.peripheral;
		for (MDMARequest request : this.requests){
			clonedObject.requests.add(request);
		}
		return clonedObject;
	}
	
	/**********************************************************************
	 * Setter/getter
	 **********************************************************************/

	public List<MDMARequest> getRequests() {
		// Returns the live list, so callers that change it bypass rank updates.
		return requests;
	}
	public void setRequests(List<MDMARequest> requests) {
		this.requests = requests;
	}
	
	public UserDMARequest getRequest(int i) {
		// An index past the end yields null instead of an exception.
		if (i < requests.size()){
			return requests.get(i);
		}
		return null;
	}

	public UserDMARequest getFirstRequest() {
		if (requests.size() >= 1){
			return requests.get(0);
		}
		return null;
	}
	
	public MDMARequest getFirstMdmaRequest() {
		if (requests.size() >= 1){
			return requests.get(0);
		}
		return null;
	}

	public String getPeripheral() {
		return peripheral;
	}
	
	public void setPeripheral(String peripheral) {
		this.peripheral = peripheral;
	}
	
	public MDMAFlow getFlow() {
		return flow;
	}
	public void setFlow(MDMAFlow flow) {
		this.flow = flow;
	}
	
	public String getFlowName() {
		if (flow == null){
			return null;
		}
		return flow.getFlowName();
	}
	
	public String getRequestName() {
		if ( (requests == null) || (requests.isEmpty() ) ){
			return null;
		}
		return requests.get(0).getRequestName();
	}
	
	public void updateFlow(MDMAFlow flow) {
		this.flow = flow;
		// Loops over a copy so the loop still works if updateChannelName changes this set's list.
		List<MDMARequest> requestsCopy = new ArrayList<MDMARequest>(requests);
		for (MDMARequest request : requestsCopy){
			this.mdma.updateChannelName(flow, request, this);
		}
	}
	
	public boolean deleteRequest(MDMARequest mdmaRequest) {
		boolean result = true;

		// The &= operator always evaluates both calls; the result is false if either call fails.
		// When requests remain, the flow must be non-null to be remapped.
		result &= this.mdma.deleteRequest(mdmaRequest);
		result &= requests.remove(mdmaRequest);
		if (!requests.isEmpty()){
			this.flow.setMappedMdmaRequest(this);	
		}
		
		updateRequestRanks();
		updateLinkedListParameter();

		return result;
	}


	/*
	 * Find the next free MDMA request id
	 */
	protected int nextId() {
		// Find maximum used ID and increment it
		int idMax = -1;
		for (MDMARequest request : requests){
			if (request.getId() > idMax) {
				idMax = request.getId();
			}
		}
		return idMax+1;
	}

	protected int nextSaveLoadId() {
		int idMax = -1;
		for (MDMARequest request : requests){
			if (request.getSaveLoadId() > idMax) {
				idMax = request.getSaveLoadId();
			}
		}
		return idMax+1;
	}
	
	/**
	 * Matches with equals and returns the zero-based index, or -1 when the request is absent.
	 */
	protected int getPosition(MDMARequest mdmaRequest){
		int position = -1;
		for (MDMARequest request : requests){
			position += 1;
			if (request.equals(mdmaRequest))
				return position;
		}
		return -1;
	}
	
	public boolean isMdmaRequest() {
		return peripheral.equals("MDMA");
	}
	
	public boolean isPeripheralRequest() {
		return !peripheral.equals("MDMA");
	}

	protected void addRequest(MDMARequest request){
		this.requests.add(request);
		updateRequestRanks();
	}
	
	protected void addRequest(int position, MDMARequest request){
		this.requests.add(position, request);
		updateRequestRanks();
	}

	protected void removeRequest(UserDMARequest request){
		this.requests.remove(request);
		updateRequestRanks();
		updateLinkedListParameter();
	}
	
	protected void updateRequestRanks(){
		// Ranks start at 0. The "Rank" parameter is written only for requests that already have a
		// flow.
		int rank = -1;
		
		for (MDMARequest request : requests){
			rank += 1;
			request.setRank(rank);
			if (request.getRequestNameIdSafe() != null){
				request.setRequestParameterValue("Rank", getRequestRank(rank));
			}
		}
	}
	
	/* Move back to linear list type if the only transfer of a set is looping on the second element */
	protected void updateLinkedListParameter(){
		// Looping on the second element needs a second element, so a set of one falls back to a
		// linear list.
		if (requests.size() == 1){
			String linkedListParam = "CircularMode";
			for (MDMARequest request : requests){
				if (request.getRequestParameterValue(linkedListParam).equals("MDMA_CIRCULAR_LIST_LOOPING_ON_SECOND_ELEMENT")){
					request.setRequestParameterValue(linkedListParam, "MDMA_LINEAR_LIST");
				}
			}
		}
	}
	
	protected void updateMissingArgumentValues(){
		for (MDMARequest request : requests){
			request.setMissingArgumentValues();
		}
	}
	
	protected String getRequestRank(int rank){
		// Rank 0 is tested first, so a single request is "First", not "Last"; in a set of three,
		// ranks 0, 1 and 2 give First, Intermediate and Last.
		if (rank == 0){
			return "First";
		} else if (rank == requests.size()-1){
			return "Last";
		} else {
			return "Intermediate";
		}
	}
	
	protected String getRequestRank(MDMARequest request){
		int rank = getPosition(request);
		
		if (rank != -1){
			return  getRequestRank(rank);		
		}
		
		// The assert fires only when assertions are enabled; otherwise an absent request yields
		// "".
		assert(false) : "Request " + request.getRequestName() + " not found";
		return "";
	}

	public void moveDown(MDMARequest request){
		// Create a new temporary request list with the request to move placed after the following one
		List<MDMARequest> newRequestList = new ArrayList<MDMARequest>();

		boolean insertAfter = false;
		// For [A, B, C], moving A gives [B, A, C]. An absent request leaves the order unchanged.
		for (MDMARequest currentRequest : requests){
			if (currentRequest.equals(request)){
				insertAfter = true;
			} else {
				newRequestList.add(currentRequest);
				if (insertAfter == true){
					newRequestList.add(request);
					insertAfter = false;
				}
			}
		}
		// Last request has no following one: keep it at the end
		if (insertAfter == true){
			newRequestList.add(request);
		}
		
		// Replace original list by the new ordering
		requests = newRequestList;
		updateRequestRanks();
	}

	public void moveUp(MDMARequest request){
		// Create a new temporary request list with the request to move placed before the previous one
		List<MDMARequest> newRequestList = new ArrayList<MDMARequest>();
		
		int requestRank = getPosition(request);
		int rank = -1;
		
		for (MDMARequest currentRequest : requests){
			rank += 1;
			// For [A, B, C], moving C (position 2) inserts C just before B, giving [A, C, B]. The
			// rank == 0 test keeps the first request, so moving it, or an absent request, leaves
			// the order unchanged.
			if ( (rank == 0) || !currentRequest.equals(request)) {
				if (rank == requestRank - 1){
					newRequestList.add(request);
				}
				
				newRequestList.add(currentRequest);
			}
		}
		
		// Replace original list by the new ordering
		requests = newRequestList;
		updateRequestRanks();
	}
	
	// Update a parameter value for all requests of request set except first one of the set
	public void updateCommonParameter(String parameterName, String parameterValue){
		// Rank 0 is skipped because the first request is where these shared values come from.
		int rank = -1;
		
		for (MDMARequest request : requests){
			rank += 1;
			if (rank > 0){
				request.setRequestParameterValue(parameterName, parameterValue);
			}
		}
	}
	
	// Update a parameter comment and value for all requests of request set
	public String updateParameterComment(String parameterName, String parameterComment){
		// The service turns the comment into a value, which is written into every request
		// including the first; the comment is returned unchanged.
		String parameterValue = mdma.getValue(parameterName, parameterComment);
		
		for (MDMARequest request : requests){
			request.setRequestParameterValue(parameterName, parameterValue);
		}
		
		return parameterComment;
	}
	
	
	// Update node argument to make code generator work well
	public MDMARequestSet updateRequestSetForCodeGenerator(){		
		boolean loopOnFirstTransfer = false;
		
		MDMARequestSet requestSet = this;
		// Expects a non-empty set.
		MDMARequest firstRequest = (MDMARequest) this.getFirstRequest();

		if (firstRequest.getRequestParameterValue("CircularMode").equals("MDMA_CIRCULAR_LIST_LOOPING_ON_FIRST_ELEMENT")){
			loopOnFirstTransfer = true;
		}
		
		// Create an additional temporary request in the set when looping on first transfer 
	   	if (loopOnFirstTransfer){
	   		MDMARequestSet newRequestSet = this.clone();

			MDMARequest newRequest = new MDMARequest(firstRequest.getRequestName(), nextSaveLoadId(), mdma);
			newRequest.setId(nextId());
			newRequest.setFlow(this.flow);
			
			// Copy parameters from first request to additional request 
			List<String> notCopyParams = new ArrayList<String>();
			mdma.copyParams(firstRequest, newRequest, notCopyParams);
			
			// Add the temporary request to the set
			newRequestSet.addRequest(newRequest);
			
			requestSet = newRequestSet;
		}
			
		requestSet.updateRequestRanks();
	   	requestSet.updateMissingArgumentValues();
	   	
	   	return requestSet;
	}
	
	
	/*** Request Set management ***/
	

	public boolean requestsHaveSameSwHwType() {
		boolean softwareRequestFound = false;
		boolean hardwareRequestFound = false;
		
		// An empty set returns true; this method and allRequestsHaveSameSwHwType follow the same
		// rule.
		for (MDMARequest request : this.getRequests()){		
			if (request.getRequestName().equals("SW"))
				softwareRequestFound = true;
			else
				hardwareRequestFound = true;
			
			if (softwareRequestFound && hardwareRequestFound) { 
				return false;
			}
		}
		
		return true;
	}
	
	
	
	
	
	public boolean anyRequestHasFullTransferMode() {		
		for (MDMARequest request : this.getRequests()){
			if (request.hasFullTransferMode() == true) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean allRequestsHaveFullTransferMode() {		
		for (MDMARequest request : this.getRequests()){
			if (request.hasFullTransferMode() == false) {
				return false;
			}
		}
		
		return true;
	}

	public boolean requestsHaveFullTransferModeStartingFrom(int start) {		
		// Positions are counted from 1, so start 2 skips the first request; [normal, full, full]
		// with start 2 gives true.
		int counter = 1;
		
		for (MDMARequest request : this.getRequests()){
			if ( (counter >= start) && (request.hasFullTransferMode() == false) ) {
				return false;
			}
			
			counter += 1;
		}
		
		return true;
	}
	
	
	public boolean allRequestsHaveSameSwHwType() {
		boolean softwareRequestFound = false;
		boolean hardwareRequestFound = false;
		
		for (MDMARequest request : this.getRequests()){		
			if (request.getRequestName().equals("SW"))
				softwareRequestFound = true;
			else
				hardwareRequestFound = true;
			
			if (softwareRequestFound && hardwareRequestFound) { 
				return false;
			}
		}
		
		return true;
	}

	
	public boolean requestsHaveSameSwHwTypeStartingFrom(int start) {
		// Uses the same 1-based positions, so only requests at start or later are classified as SW
		// or hardware.
		int counter = 1;
		boolean softwareRequestFound = false;
		boolean hardwareRequestFound = false;
		
		for (MDMARequest request : this.getRequests()){		
			if (counter >= start) {
				if (request.getRequestName().equals("SW"))
					softwareRequestFound = true;
				else
					hardwareRequestFound = true;
				
				if (softwareRequestFound && hardwareRequestFound) { 
					return false;
				}
			}
			
			counter += 1;
		}
		
		return true;
	}
	
	
	public String getListType() {
		MDMARequest firstMdmaRequest = this.getFirstMdmaRequest();
		// Uses the display comment of CircularMode, not its value, which is why callers compare
		// against texts such as "Linear list".
		String listType =  firstMdmaRequest.getRequestParameterComment("CircularMode");
		return listType;
	}

	
	public void updateTransferModes() {
		String listType = getListType();
		
		// For a circular list with at least one full-transfer request, every request is switched
		// to full transfer. The first request is left out when the list loops on the second
		// transfer.
		if ( !listType.equals("Linear list") && anyRequestHasFullTransferMode() ) {	
			boolean firstRequest = true;

			for (MDMARequest request : this.getRequests()){
				if (firstRequest){
					firstRequest = false;
					if (listType.equals("Circular list looping on second transfer")){
						continue;
					}
				}
								
				if (!request.getRequestParameterValue("TransferTriggerMode").equals("MDMA_FULL_TRANSFER")) {
					request.setRequestParameterValue("TransferTriggerMode", "MDMA_FULL_TRANSFER");
				}
			}
		}
	}
	
	
	public String updateTransferListType() {
		String listType = getListType();
		
		if ( !listType.equals("Linear list") && anyRequestHasFullTransferMode() ) {	
			// If any request from the second on is not full transfer, the list becomes linear.
			// Otherwise only the first can differ, so the list loops on the second transfer. The
			// new comment is returned, or "" when nothing changed.
			if (!this.requestsHaveFullTransferModeStartingFrom(2)) {
				return updateParameterComment("CircularMode", "Linear list");
			} else if (!this.allRequestsHaveFullTransferMode()) {
				return updateParameterComment("CircularMode", "Circular list looping on second transfer");
			} 
		}

		return "";
	}
}
