/*
 * Models one DMA request added by the user: the candidate configurations it may use, each tied to
 * a flow, the flow it is currently mapped to, and its parameter values, which are stored in the
 * owning DMA service under a request-specific id. Parameter lookups and condition checks are
 * wrapped by registering this request's semaphores with the service's condition parser and
 * removing them afterwards, so parameter conditions can see which request and peripheral are
 * current. Moving to another flow works in one of three ways: swapping flows on mux services,
 * taking a free flow directly, or rerunning a flow allocation across requests when the service
 * allows reallocation. The class also saves and loads its parameters to and from Properties,
 * imports values from another request, and detects cycles among the requests that trigger it.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.util.IMXSemaphore;
import com.st.microxplorer.util.LogicalParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Implements IMXSemaphore so the condition parser can ask it for getName and getValue; getValue
 * reports 1 only while the request semaphore is registered.
 */
public class UserDMARequest implements IMXSemaphore {
	static final Logger log = Logger.getLogger(UserDMARequest.class.getName());
	private String requestName;
	/**
	 * Numeric key segment used by save and load, as in "Dma.<requestName>.<saveLoadId>.<param>",
	 * which keeps several requests of the same name apart in the Properties.
	 */
	protected int saveLoadId;
	protected DMAFlow flow;
	/**
	 * Candidate configurations for this request. getDMAFlows and setDMAFlow briefly replace this
	 * list with a single config while an allocation runs, then restore the saved list.
	 */
	protected List<DMARequestConfig> configs = null;
	public DMAService dma;
	/**
	 * Set only for memory-to-memory requests. getRequestNameId appends it to the name so several
	 * such requests store their parameters under distinct ids.
	 */
	private int memToMemId;
	/**
	 * Each semaphore name is non-null only while that semaphore is registered, so the set methods
	 * register at most once and the remove methods know exactly what to unregister.
	 */
	private String semaphoreName = null;
	private String semaphoreIpName = null;
	private String semaphoreCurrentIpSECURE = null;
	private String semaphoreDmamuxChannelEventName = null;
	private String semaphoreDmaFlowName = null;
	/**
	 * Created lazily by setWrongValue; it stays null until the first wrong value is recorded.
	 */
	private Map<String, String> wrongValues = null;
/**
 * Regular expression in which "." matches any one character, so for example DMA1_Remap_Macro_Arg
 * matches and is routed to the service's remap lookup.
 */
private final String DMA_Remap_Macro_Arg_Pattern= "DMA._Remap_Macro_Arg";
     /**
      * Requests whose events trigger this one, for generation and for synchronization;
      * createEventCycle follows these links.
      */
     private UserDMARequest genTriggeringRequest = null;
	private UserDMARequest syncTriggeringRequest = null;
	/**
	 * The request starts unmapped (flow is null) until allocateDMAFlow runs. A memory-to-memory
	 * request reserves a free id from the service here.
	 */
	protected UserDMARequest(String requestName, int i, DMAService dma) {
		this.dma = dma;
		saveLoadId=i;
		this.requestName = requestName;
		this.configs = dma.getDMARequestConfigs(requestName);
		this.flow = null;
		if (requestName.equals(DMAService.memToMem)) {
			this.memToMemId = dma.getMemToMemFreeId();
		}
	}
	
	/**
	 * Same as the first constructor, but the configurations come from the service filtered by the
	 * given panel id.
	 */
	protected UserDMARequest(String requestName, int i, DMAService dma, String dmaPanelId) {
		this.dma = dma;
		saveLoadId=i;
		this.requestName = requestName;
		this.configs = dma.getDMARequestConfigs(requestName, dmaPanelId);
		this.flow = null;
		if (requestName.equals(DMAService.memToMem)) {
			this.memToMemId = dma.getMemToMemFreeId();
		}
	}
	
	/**
	 * Takes its configurations from one controller only; the memory-to-memory id still comes from
	 * the service.
	 */
	protected UserDMARequest(String requestName, int i, DMAController controller, DMAService dma) {
		this.dma = dma;
		saveLoadId=i;
		this.requestName = requestName;
		this.configs = controller.getDMARequestConfigs(requestName);
		this.flow = null;
		if (requestName.equals(DMAService.memToMem)) {
			this.memToMemId = dma.getMemToMemFreeId();
		}
	}
	
	/* IMXSemaphore methods */
	@Override
	public String getName() {
		return requestName;
	}

	@Override
	public double getValue() {
		if (semaphoreName != null) {
			return 1;
		}
		return 0;
	}
	public void setSemaphore() {
		// Builds and registers the request semaphore, for example request SPI1_RX gives
		// TEMP_SPI1_RX_REQUEST_SEM, with any "/" removed first. It then registers the peripheral
		// semaphore, for example TEMP_SPI1_IP_SEM. For a peripheral other than DMA, it records
		// SPI1_SECURE and also registers CURRENTIP_SECURE when the parser finds that condition
		// true. Nothing happens without a parser.
		LogicalParser conditionParser = dma.parser;
		if (conditionParser != null) {
			if (semaphoreName == null) {
				String requestNameforSemaphore = requestName.toUpperCase();
				requestNameforSemaphore = requestNameforSemaphore.replace("/", "");
				semaphoreName = "TEMP_" + requestNameforSemaphore + "_REQUEST_SEM";
				conditionParser.addSemaphore(semaphoreName, this);
			}
			if (semaphoreIpName == null) {
				String peripheralName = getPeripheralName();
				// With an empty peripheral name, semaphoreIpName stays null, so a later call tries
				// again.
				if (!peripheralName.isEmpty()) {
					semaphoreIpName = "TEMP_" + peripheralName.toUpperCase() + "_IP_SEM";
					conditionParser.addSemaphore(semaphoreIpName, this);
					if (!peripheralName.equalsIgnoreCase("DMA") ) {
						semaphoreCurrentIpSECURE = peripheralName.toUpperCase() + "_SECURE";
						if (conditionParser.checkCondition(semaphoreCurrentIpSECURE))
							conditionParser.addSemaphore("CURRENTIP_SECURE", this);
					}
				}
			}
		}
	}

	public void removeSemaphore() {
		// Undoes setSemaphore and clears the names so the next setSemaphore registers afresh.
		// Callers use the two methods as a pair around each parser-dependent lookup.
		LogicalParser conditionParser = dma.parser;
		if (conditionParser != null) {
			if (semaphoreName != null) {
				conditionParser.removeSemaphore(semaphoreName);
				semaphoreName = null;
			}
			if (semaphoreIpName != null) {
				conditionParser.removeSemaphore(semaphoreIpName);
				semaphoreIpName = null;
			}
			if (semaphoreCurrentIpSECURE != null) {
				conditionParser.removeSemaphore("CURRENTIP_SECURE");
				semaphoreCurrentIpSECURE = null;
			}
		}
	}
	public void setDmamuxChannelEventSemaphore() {
		// On mux services only. The channel number is relative to the controller: global flow 9 on
		// a controller whose first flow is 8 gives <mux>_CHANNEL1_EVENT. The service itself, not
		// this request, is registered as the semaphore. The request must be mapped to a flow.
		LogicalParser conditionParser = dma.parser;
		if (dma.isDmamux() && conditionParser != null) {
			if (semaphoreDmamuxChannelEventName == null) {
				int dmamuxChannelNumber = getFlow().getGlobalFlowNumber(dma) - getFlow().getController().getFirstFlowNumber();
				semaphoreDmamuxChannelEventName = dma.getDmamuxName() + "_CHANNEL" + dmamuxChannelNumber + "_EVENT";
				conditionParser.addSemaphore(semaphoreDmamuxChannelEventName, dma);
			}
		}
	}
	public void removeDmamuxChannelEventSemaphore() {
		LogicalParser conditionParser = dma.parser;
		if (dma.isDmamux() && conditionParser != null) {
			if (semaphoreDmamuxChannelEventName != null) {
				conditionParser.removeSemaphore(semaphoreDmamuxChannelEventName);
				semaphoreDmamuxChannelEventName = null;
			}
		}
	}
	public void setDmaFlowSemaphore() {
		// Registers the uppercase flow name as a semaphore backed by the service, on mux services
		// only. Because the name comes from the current flow, it must be removed before the flow
		// changes and set again afterwards.
		LogicalParser conditionParser = dma.parser;
		if (dma.isDmamux() && conditionParser != null) {
			if (semaphoreDmaFlowName == null) {
				semaphoreDmaFlowName = getFlowName().toUpperCase();
				conditionParser.addSemaphore(semaphoreDmaFlowName, dma);
			}
		}
	}
	public void removeDmaFlowSemaphore() {
		LogicalParser conditionParser = dma.parser;
		if (dma.isDmamux() && conditionParser != null) {
			if (semaphoreDmaFlowName != null) {
				conditionParser.removeSemaphore(semaphoreDmaFlowName);
				semaphoreDmaFlowName = null;
			}
		}
	}
	
	protected void allocateDMAFlow(DMAFlow flow) {
		// Links the request and the flow in both directions and stores the flow name as the
		// Instance parameter. It then applies settings from the first config bound to this flow:
		// the channel name goes into the service's lock parameter, and Direction is set when
		// exactly one transfer direction exists. A SAI request with several directions takes
		// Direction from its AudioMode instead.
		this.flow = flow;
		flow.setMappedRequest(this);
		setRequestParameterValue("Instance", flow.getFlowName());
		// set appropriate lock command depending on Requests used
		int i = 0;
		while (i < configs.size()) {
			DMARequestConfig config = configs.get(i);
			// On mux services every config is rebound to the new flow, so the first config always
			// matches.
			if (dma instanceof DMAMuxService) {
				config.setFlow(flow);
			}
			if (config.getFlow().equals(flow)) {
				String channelName = config.getChannelName();
				if (!channelName.isEmpty()) {
					setRequestParameterValue(dma.getRequestLockType(), channelName);
				}
				if(config.getTransferDirections() != null){
					if(config.getTransferDirections().size() == 1){
						setRequestParameterValue("Direction", config.getTransferDirections().get(0));
					}
					else if(isSaiIp()){
						setSaiRequestDirection();
					}
				}
				break;
			}
			i++;
		}
	}

	private boolean isSaiIp() {
		// True when the request name starts with SAI and the emitter is SAI or SAI followed by a
		// number with no leading zero, such as SAI1 or SAI12, but not SAI0.
		return this.requestName.startsWith("SAI") && (this.getEmitterName().matches("SAI") || this.getEmitterName().matches("SAI[1-9][0-9]*"));
	}

	private String getSaiRequestDirection() {
		// Maps the AudioMode value by its suffix: "..._RX" gives DMA_PERIPH_TO_MEMORY and "..._TX"
		// gives DMA_MEMORY_TO_PERIPH. Any other suffix, or no AudioMode, gives null.
		String paramValue = getSaiParamValue("AudioMode");
		if(paramValue == null) return null;
		if (paramValue.endsWith("_RX"))
			return "DMA_PERIPH_TO_MEMORY";
		if (paramValue.endsWith("_TX"))
			return "DMA_MEMORY_TO_PERIPH";
		return null;
	}

	private void setSaiRequestDirection() {
		String paramValue = getSaiParamValue("AudioMode");
		if(paramValue != null){
			if (paramValue.endsWith("_RX"))
				setRequestParameterValue("Direction" , "DMA_PERIPH_TO_MEMORY");
			else if (paramValue.endsWith("_TX"))
				setRequestParameterValue("Direction", "DMA_MEMORY_TO_PERIPH");
		}
	}

	private String getSaiParamValue(String param) {
		// Finds the emitter IP's ref mode whose group, with spaces turned into underscores, equals
		// the request name with the instance name replaced by the IP name. For example, with
		// instance SAI1 and name SAI, request SAI1_A is compared as SAI_A, which matches a group
		// "SAI A". Returns the parameter's value from the first matching mode that lists it,
		// otherwise null.
		IP ip = getIP();
		for(Mode mode : ip.getModesSet()){
			RefMode refMode = ip.getRefMode(mode.getInternalName());
			if(refMode == null) continue;
			if(refMode.getGroup().replace(" ", "_").equals(this.requestName.replace(ip.getInstanceName(), ip.getName()))){
				for (String curParam : refMode.getAllParameters()) {
					if (curParam.equals(param)) {
						return ip.getParameterValue(param, refMode.getName());
					}
				}
			}
		}
		return null;
	}

	public Map<String, Boolean> getDMAFlows() {
		// An empty panel id means no particular controller is selected.
		String dmaPanelId="";
		return getDMAFlows(dmaPanelId);
	}
	public Map<String, Boolean> getDMAFlows(String dmaPanelId) {
		// Returns flow name mapped to availability, or null when configs is null. A flow counts as
		// available when this request holds it, or, on reallocatable services, when another
		// request of the same name holds it. A free flow counts as available unless the service is
		// remap constrained. If any flow stays unavailable and reallocation is allowed, each such
		// flow is tested by running an allocation with configs narrowed to that flow's config.
		if (configs == null) return null;
		Map<String, Boolean> availableFlowMap = new HashMap<String, Boolean>();
		boolean allFlowsAvailable = true;
		// update mode availability of each configuration
		DMAController specifiedController = dma.getDMAController(dmaPanelId);
		if (specifiedController != null) {
			// Compared by reference. An unmapped request has a null controller, so with a panel
			// selected it also gets an empty map.
			if (getDMAController() != specifiedController) {
				return availableFlowMap;
			}
		}
		int i = 0;
		while (i < configs.size()) {
			DMARequestConfig config = configs.get(i);
			// Mux services compute availability themselves; this hands off on the first config.
			// With no configs, the loop never runs and an empty map is returned.
			if (dma instanceof DMAMuxService) {
				return ((DMAMuxService)dma).getDMAFlows(this, dmaPanelId);
			}
			if (specifiedController != null) {
				if (!config.getController().equals(specifiedController)) {
					i++;
					continue;
				}
			}
			UserDMARequest mappedRequest = config.getFlow().getMappedRequest();
			// flow is available if it is not used
			boolean flowAvailable = (mappedRequest != null && 
					(mappedRequest.equals(this) || (dma.isReallocatable() && requestName.equals(mappedRequest.requestName))));
			if (mappedRequest == null && !dma.isRemapConstrained()) {
				// flow is always available if it is not used and not remap constrained
				flowAvailable = true;
			}
			// The non-short-circuit & keeps the running result false once any flow is unavailable.
			allFlowsAvailable = allFlowsAvailable & flowAvailable;
			availableFlowMap.put(config.getFlow().getFlowName(), flowAvailable);
			i++;
		}
		if (allFlowsAvailable || !dma.isReallocatable()) {
			return availableFlowMap;
		}
		// sometimes some previous requests take all the flows
		List<DMARequestConfig> savedConfigs = configs;
		i = 0;
		while (i < savedConfigs.size()) {
			DMARequestConfig config = (savedConfigs.get(i));
			if (specifiedController != null) {
				if (!config.getController().equals(specifiedController)) {
					i++;
					continue;
				}
			}
			// Flows already marked available need no allocation test.
			if (availableFlowMap.get(config.getFlow().getFlowName())) {
				i++;
				continue;
			}
			// Narrows this request's configs to the one config under test while the allocation
			// runs; savedConfigs restores the full list afterwards.
			configs = new ArrayList<DMARequestConfig> (Arrays.asList(new DMARequestConfig[] {config}));
			DMAController uniqueController;
			if (specifiedController == null) {
				// Uses the peripheral's independent controller when one exists; otherwise the
				// allocation spans the whole service.
				uniqueController = dma.getIndependentDMAController(getPeripheralName());
			}
			else {
				uniqueController = specifiedController;
			}
			DMAFlowAllocation allocation;
			if (uniqueController != null) {
				allocation = new DMAFlowAllocation(uniqueController, dma);
			}
			else {
				allocation = new DMAFlowAllocation(dma);
			}
			int[] requestFlowNumbers = allocation.getNextSolution();
			// The solution is only a feasibility test and is not applied; done() is called before
			// the result is checked.
			allocation.done();
			if (requestFlowNumbers != null) {
				availableFlowMap.put(config.getFlow().getFlowName(), true);
			}
			i++;
		}
		configs = savedConfigs;
		return availableFlowMap;
	}
	
	public List<UserDMARequest> getSameRemapRequests() {
		// Collects the other requests whose current config appears in the same-remap list of any
		// of this request's configs, with each request added once.
		List<UserDMARequest> sameRemapRequests = new ArrayList<UserDMARequest>();
		for (DMARequestConfig config : configs) {
			List<DMARequestConfig> sameRemapConfigs = config.getSameRemapConfigs();
			if (sameRemapConfigs != null) {
				for (UserDMARequest r : dma.getUserRequests()) {
					if (!r.equals(this) && sameRemapConfigs.contains(r.getRequestConfig())) {
						if (!sameRemapRequests.contains(r))
							sameRemapRequests.add(r);
					}
				}
			}
		}
		return sameRemapRequests;		
	}

	public boolean setDMAFlow(String flowName) {
		// Delegates with an empty panel id, meaning no controller restriction.
		String dmaPanelId="";
		return setDMAFlow(flowName, dmaPanelId);
	}
	public boolean setDMAFlow(String flowName, String dmaPanelId) {
		// find new flow
		if (flow != null && flow.getFlowName().equals(flowName)) {
			return true;
		}
		DMAFlow newFlow = dma.getFlow(flowName);
		if (newFlow == null) {
			return false;
		}
		DMAController specifiedController = dma.getDMAController(dmaPanelId);
		if (specifiedController != null) {
			if (getDMAController() != specifiedController) {
				return false;
			}
			if (newFlow.getController() != specifiedController) {
				return false;
			}
		}
		// Mux services swap flows. The request on the new flow, if any, moves to this request's
		// old flow; if there is none, the old flow is freed. Flow and event semaphores are removed
		// before the moves and set again afterwards, because their names come from the current
		// flow.
		if (dma instanceof DMAMuxService) {
			String previousFlowName = flow.getFlowName();
			flow.getController().removeUserRequest(flow.getMappedRequest());
			UserDMARequest otherRequest = newFlow.getMappedRequest();
			if (otherRequest == null) {
				flow.setMappedRequest(null);
			}
			else {
				otherRequest.removeDmaFlowSemaphore();
				otherRequest.removeDmamuxChannelEventSemaphore();
				otherRequest.allocateDMAFlow(flow);
			}
			removeDmaFlowSemaphore();
			removeDmamuxChannelEventSemaphore();
			allocateDMAFlow(newFlow);
			// Registers the moved request with the controller that owns the new flow, balancing
			// the removal from the old controller above.
			newFlow.getController().addUserRequest(newFlow.getMappedRequest());
			setDmaFlowSemaphore();
			if (isEventEnabled())
				setDmamuxChannelEventSemaphore();
			if (otherRequest != null) {
				otherRequest.setDmaFlowSemaphore();
				if (otherRequest.isEventEnabled())
					otherRequest.setDmamuxChannelEventSemaphore();
			}
			// When the old flow ends up empty, any MDMA requests tied to its name are deleted.
			if (otherRequest == null) {
				MDMAService mdma = dma.getMDMAService();
				if (mdma != null) {
					mdma.deleteAllDmaRequests(previousFlowName);
				}
			}
			dma.updateDmaInterrupts();
			return true;
		}		
		else {
			// check that request exists on new flow
			if (!newFlow.supportRequest(requestName)) {
				return false;
			}
			// check other requests
			if (newFlow.getMappedRequest() == null && getSameRemapRequests().isEmpty()) {
				// no dma request on this flow
				if (flow != null)
					flow.setMappedRequest(null);
				allocateDMAFlow(newFlow);
				dma.updateControllerRequests();
				dma.updateDmaInterrupts();
				return true;
			}
			else {
				if (dma.isReallocatable()) {
					// Reallocation: configs is narrowed to the config for newFlow, and an
					// allocation is solved over the requests of the unique controller, or of the
					// whole service. Solution index i gives the flow number for the i-th user
					// request in that list. Every listed flow mapping is cleared first, so no flow
					// stays mapped to a request that is moving away, and then each request is
					// allocated.
					boolean setDMAFlowOk = false;
					DMARequestConfig newConfig = getRequestConfig(newFlow);
					List<DMARequestConfig> savedConfigs = configs;
					configs = new ArrayList<DMARequestConfig>();
					configs.add(newConfig);
					DMAController uniqueController;
					if (specifiedController == null) {
						uniqueController = dma.getIndependentDMAController(getPeripheralName());
					}
					else {
						uniqueController = specifiedController;
					}
					DMAFlowAllocation allocation;
					if (uniqueController != null) {
						allocation = new DMAFlowAllocation(uniqueController, dma);
					}
					else {
						allocation = new DMAFlowAllocation(dma);
					}
					int[] requestFlowNumbers = allocation.getNextSolution();
					allocation.done();
					if (requestFlowNumbers != null) {
						if (uniqueController != null) {
							for (int i = 0; i < requestFlowNumbers.length; i++) {
								UserDMARequest r = uniqueController.getUserRequests().get(i);
								DMAFlow currentFlow = r.getFlow();
								if (currentFlow != null)
									currentFlow.setMappedRequest(null);
							}
							for (int i = 0; i < requestFlowNumbers.length; i++) {
								UserDMARequest r = uniqueController.getUserRequests().get(i);
								DMAFlow requestFlow = uniqueController.getFlow(requestFlowNumbers[i]);
								r.allocateDMAFlow(requestFlow);
							}
						}
						else {
							for (int i = 0; i < requestFlowNumbers.length; i++) {
								UserDMARequest r = dma.getUserRequests().get(i);
								DMAFlow currentFlow = r.getFlow();
								if (currentFlow != null)
									currentFlow.setMappedRequest(null);
							}
							for (int i = 0; i < requestFlowNumbers.length; i++) {
								UserDMARequest r = dma.getUserRequests().get(i);
								DMAFlow requestFlow = dma.getFlow(requestFlowNumbers[i]);
								r.allocateDMAFlow(requestFlow);
							}
						}
						setDMAFlowOk = true;
					}
					// configs is restored before the controller and interrupt updates, which run
					// only when a solution was applied.
					configs = savedConfigs;
					if (setDMAFlowOk) {
						dma.updateControllerRequests();
						dma.updateDmaInterrupts();
					}
					return setDMAFlowOk;
				}
				// The target flow is taken or remap constrained, and the service does not allow
				// reallocation.
				return false;
			}
		}
	}
	
	public RefParameter getRequestParameter(String paramName) {
		// The semaphores are registered only for the lookup, so conditions on the parameter can
		// refer to this request's semaphores. The parameter is looked up by the request's unique
		// id.
		setSemaphore();
		RefParameter refParam = dma.getParameter(paramName, getRequestNameId());
		removeSemaphore();
		return refParam;
	}

	public List<String> getParameterPossibleValues(String paramName) {
		setSemaphore();
		List<String> values;
		// SAI Direction choices come from AudioMode instead of the service's parameter definition.
		if(paramName.equals("Direction") && isSaiIp()){
			values = getSaiDirectionPossibleValues();
		}
		else
			values = dma.getParameterPossibleValues(getModeName(), paramName, getRequestNameId());
		removeSemaphore();
		return values;
	}

	public List<String> getSaiDirectionPossibleValues(){
		// Both directions are offered when no AudioMode is found, one direction when its suffix is
		// _RX or _TX, and none for any other suffix.
		List<String> possibleValues = new ArrayList<String>();
		String paramValue = getSaiParamValue("AudioMode");
		if(paramValue == null){
			possibleValues.add("DMA_PERIPH_TO_MEMORY");
			possibleValues.add("DMA_MEMORY_TO_PERIPH");
		}
		else{
			if (paramValue.endsWith("_RX"))
				possibleValues.add("DMA_PERIPH_TO_MEMORY");
			else if (paramValue.endsWith("_TX"))
				possibleValues.add("DMA_MEMORY_TO_PERIPH");
		}
		return possibleValues;
	}
	
	public void setRequestParameterValue(String paramName, String value) {
		// Does nothing when the parameter is unknown for this request. Setting Direction when a
		// stored value exists under key "Direction-"+name removes the source and destination
		// security values first. On mux services EventEnable toggles the channel event semaphore.
		// Finally, the emitting IP's parameter cache is cleared unless that IP is the DMA service
		// itself.
		String id = getRequestNameId();
		RefParameter refParam = getRequestParameter(paramName);
		if (refParam != null) {
			// Clean direction-related parameters
			if (paramName.equals("Direction") && dma.getCurrentParameterValues().containsKey("Direction-"+getName())) {
				dma.removeCurrentParamValue(this, "Dest_SEC_NSEC");
				dma.removeCurrentParamValue(this, "Src_SEC_NSEC");
			}
			dma.setParameterValue(refParam, value, id);
			if (dma.isDmamux() && paramName.equals("EventEnable")) {
				if (value.equals("ENABLE")) {
					setDmamuxChannelEventSemaphore();
				}
				else {
					removeDmamuxChannelEventSemaphore();
				}
			}
			// clear IP parameter cache for not DMA parameters
			String ipName = getPeripheralName();
			IP ip = dma.getMcu().getIP(ipName);
 			if (ip != null && !(ip instanceof DMAService)) {
 				ip.clearRefParameterCache();
			}			
		}
	}

	public void setRequestParameterComment(String paramName, String comment) {
		// The comment is mapped back to its value through getValue; if no possible value has that
		// comment, null is passed on.
		String id = getRequestNameId();
		RefParameter refParam = getRequestParameter(paramName);
		if (refParam != null) {
			String value=getValue(paramName, comment);
			dma.setParameterValue(refParam, value, id);
			// clear IP parameter cache for not DMA parameters
			String ipName = getPeripheralName();
			IP ip = dma.getMcu().getIP(ipName);
 			if (ip != null && !(ip instanceof DMAService)) {
 				ip.clearRefParameterCache();
			}					
		}
		
	}

	public String getComment (String param, String value) {
		// Returns the comment of the first possible value equal to value, or null if none matches.
		RefParameter refParam = dma.getLastRefParameter(param);
		for (RefParameter.ParamValue val : refParam.getPossibleValues()) {
			if (val.getValue().equals(value))
				return val.getComment();
		}
		return null;
	}

	public String getValue (String param, String comment) {
		// Reverse of getComment: returns the value of the first possible value whose comment
		// equals comment, or null.
		RefParameter refParam = dma.getLastRefParameter(param);
		for (RefParameter.ParamValue val : refParam.getPossibleValues()) {
			if (val.getComment().equals(comment))
				return val.getValue();
		}
		return null;
	}

	public void setRequestParameterDisplayValue(String paramName, String value) {
		// Writes the display value by parameter name and request id, with no parameter lookup and
		// no semaphores.
		String id = getRequestNameId();
		dma.setParameterDisplayValue(paramName, id, value);
		// clear IP parameter cache for not DMA parameters
		String ipName = getPeripheralName();
		IP ip = dma.getMcu().getIP(ipName);
			if (ip != null && !(ip instanceof DMAService)) {
				ip.clearRefParameterCache();
		}					
	}
	public String getRequestParameterValue(String paramName) {
		// For SAI, Direction is derived from AudioMode when possible. Names matching the remap
		// macro pattern go to the service's remap lookup; everything else is read under the
		// request id.
		if(paramName.equals("Direction") && isSaiIp()){
			String direction = getSaiRequestDirection();
			if(direction != null) return direction;
		}
		String id = getRequestNameId();
		if(paramName.matches(this.DMA_Remap_Macro_Arg_Pattern)){
	 		return dma.getDmaRemapParam(paramName, getModeName(), id);
	 	}
		RefParameter refParam = getRequestParameter(paramName);
			String paramValue = dma.getParameterValue(refParam, id);
			return paramValue;
	
	}
	public String getRequestParameterDefaultValue(String paramName) {
		// Looked up without registering semaphores; returns null when the parameter is unknown.
		String id = getRequestNameId();
		RefParameter param = dma.getParameter(paramName,id);
        if (param != null){
            return param.getDefaultValue(id);
        }
		return null;
	}


	public String getRequestParameterDisplayValue(String paramName) {
		String id = getRequestNameId();
		RefParameter refParam = getRequestParameter(paramName);
		String paramValue = dma.getParameterDisplayValue(refParam, id);
		return paramValue;
	}

	public String getRequestParameterComment(String paramName) {
		// Returns the comment attached to the current value, such as the data width text used by
		// importParameter.
		String id = getRequestNameId();
		RefParameter refParam = getRequestParameter(paramName);
		String paramValue = dma.getParameterValue(refParam, id);
		String paramComment = refParam.getComment(paramValue);
		return paramComment;

	}

	public boolean checkErrorCondition(String condition) {
		// A null condition counts as no error. Otherwise the condition is evaluated under this
		// request's id with its semaphores registered.
		if (condition == null) 
			return false;
		setSemaphore();
		boolean ret = dma.parser.checkCondition(condition, dma, getRequestNameId());
		removeSemaphore();
		return ret;
	}

	public boolean isMemoryToMemoryTransfer() {
		// Requires both the memory-to-memory request name and a DMA_MEMORY_TO_MEMORY direction.
		return  requestName.equals(DMAService.memToMem) && getRequestParameterValue("Direction").equals("DMA_MEMORY_TO_MEMORY");
	}

	public boolean isDirectionEqualToMemoryToMemory() {
		return  getRequestParameterValue("Direction").equals("DMA_MEMORY_TO_MEMORY");
	}

	public boolean isGeneratedRequest() {
		return requestName.contains(DMAService.generatedRequest);
	}

	public boolean isMemoryToPeripheralTransfer() {
		return getRequestParameterValue("Direction").equals("DMA_MEMORY_TO_PERIPH");
	}
	/**
	 * Only stored and returned here.
	 */
	boolean mIsMandatory = false;
	public boolean isMandatoryRequest() {
		return mIsMandatory;
	}
	public void setMandatoryRequest( boolean mandatory ) {
		mIsMandatory = mandatory;
	}

	public boolean isMapped() {
		return getFlow() != null;
	}
	public String getRequestName() {
		return requestName;
	}
	public DMAFlow getFlow() {
		return flow;
	}
	protected void setFlow(DMAFlow newFlow) {
		// Sets only this side of the link and refreshes Instance; unlike allocateDMAFlow, it does
		// not record this request on the flow. newFlow must not be null.
		flow = newFlow;
		setRequestParameterValue("Instance", flow.getFlowName());		
	}
	public List<DMARequestConfig> getConfigs() {
		return configs;
	}

	public List<DMARequestConfig> getConfigs(DMAController controller) {
		// Keeps the configs whose controller equals the given one, in their original order.
		List<DMARequestConfig> controllerConfigs = new ArrayList<DMARequestConfig>();
		for (DMARequestConfig config : configs) {
			if (config.getController().equals(controller)) {
				controllerConfigs.add(config);
			}
		}
		return controllerConfigs;
	}

	public String getFlowName() {
		if (flow != null) {
			return flow.getFlowName();
		}
		return "";		
	}
	public int[] getFlowNumbers() {
		// One controller-relative flow number per config, in config order. The overload below
		// filters by controller and reports each flow's getFlowNumber instead.
		int[] numbers = new int[configs.size()];
		for (int i = 0; i < configs.size(); i++) {
			DMARequestConfig config = configs.get(i);
			numbers[i] = config.getFlow().getControllerFlowNumber();
		}
		return numbers;		
	}
	public int[] getFlowNumbers(DMAController controller) {
		List<DMARequestConfig> configs = getConfigs(controller);
		int[] numbers = new int[configs.size()];
		for (int i = 0; i < configs.size(); i++) {
			DMARequestConfig config = configs.get(i);
			numbers[i] = config.getFlow().getFlowNumber();
		}
		return numbers;		
	}
	public DMARequestConfig getRequestConfig() {
		// On mux services the first config is returned regardless of flow. Otherwise the config
		// whose flow equals the mapped flow is returned, so an unmapped request gets null.
		for (DMARequestConfig config : configs) {
			if (dma instanceof DMAMuxService || config.getFlow().equals(getFlow())) {
				return config;
			}
		}
		return null;
	}
	public DMARequestConfig getRequestConfig(DMAFlow flow) {
		// Same rule as getRequestConfig, but matched against the given flow rather than the mapped
		// one.
		for (int i = 0; i < configs.size(); i++) {
			DMARequestConfig config = configs.get(i);
			if (dma instanceof DMAMuxService || config.getFlow().equals(flow)) {
				return config;
			}
		}
		return null;
	}

	public DMAController getDMAController() {
		DMAFlow flow = getFlow();
		if (flow == null) return null;
		return flow.getController();
	}
	public String getDMAControllerName() {
		// Without a mux, the controller's instance name is used. With a mux, it is the text before
		// the first underscore of the flow name, so "DMA1_Channel0" gives "DMA1". Returns "" when
		// unmapped.
		if (flow != null) {
			DMAController controller = flow.getController();
			if (controller != null) {
				if (!(dma instanceof DMAMuxService)) {
					return controller.getInstanceName();
				}
				else {
					String flowName = flow.getFlowName();
					return flowName.split("_")[0];
				}
			}
		}
		return "";
	}
	
	public List<DMAController> getDMAControllers() {
		// Distinct controllers of all candidate flows, in the order they are first seen.
		List<DMAController> controllers = new ArrayList<DMAController>();
		if (configs != null) {
			for (DMARequestConfig config : configs) {
				DMAController controller = config.getFlow().getController();
				if (!controllers.contains(controller))
					controllers.add(controller);
			}
		}
		return controllers;
	}
	
	public String getPeripheralName() {
		// Takes the emitter of the first config, or "" when there are no configs or the emitter is
		// null. For peripherals the service reports as dual, it substitutes the instance name of
		// the IP actually in use, if there is one.
		String peripheralName = "";
		if (configs != null && configs.size() > 0) {
			peripheralName = configs.get(0).getEmitterName();
		}
		if (peripheralName == null) peripheralName = "";
		if (!peripheralName.isEmpty()) {
			if (dma.dualPeripheral(peripheralName)) {
				IP ip = dma.getUsedIP(peripheralName);
				if (ip != null) {
					peripheralName = ip.getInstanceName();
				}
 			}
		}
		return peripheralName;
	}

	public void saveConfigV3( Properties confSettings){
		// The key prefix is the service instance name with every character after the first
		// lowercased, so DMA gives "Dma". Each visible parameter with a non-empty value is
		// written, and the comma-joined list goes under "RequestParameters" only when at least one
		// parameter was written.
		final Set<String> paramSet = getRefParameters();
		String listParameters="";
		int counter =0;
		String dmaName = dma.getInstanceName();
		String dmaKeyword = dmaName.substring(0, 1)+ dmaName.substring(1).toLowerCase();

		for (String param : paramSet) {
			RefParameter refParam = getRequestParameter(param);
			if (refParam.isVisible()==false) {
				continue;
			}
			String value = getRequestParameterValue(param);
			if ((value == null) || (value.isEmpty()) )
				continue;
			if (counter>0)
				listParameters=listParameters+",";
			listParameters=listParameters+param;
			confSettings.setProperty(dmaKeyword+ "." + getRequestName() + "."+ getSaveLoadId() + "." + param, value);
			counter++;
		}

		if (counter>0)
			confSettings.setProperty(dmaKeyword+ "." + getRequestName() + "."+ getSaveLoadId() + "." + "RequestParameters", listParameters);
	}

	 public void retryImportConfig( Properties confSettings) {
		// Reads with a fixed "Dma." prefix. Instance is replaced by the current flow name so the
		// existing mapping is kept, and parameters unknown to this request are skipped. The ""
		// default keeps value non-null.
		String dmaParameters=confSettings.getProperty("Dma."+ getRequestName() + "."+ getSaveLoadId() + "." + "RequestParameters", "");
	
		if (dmaParameters.isEmpty()==false) {
			StringTokenizer paramsListTok = new StringTokenizer( dmaParameters, "," );
			while (paramsListTok.hasMoreTokens() ){
				String param =paramsListTok.nextToken();
				String value=confSettings.getProperty("Dma." + getRequestName() + "."+ getSaveLoadId() + "." + param, "");
				if (param.equals("Instance"))
					value=getFlowName();
				if (value != null  && (value.isEmpty()==false))
					if ( getRequestParameter(param) != null)
						setRequestParameterValue(param, value);
	
			}
		}
	}
	

	public  Set<String> importParameter( UserDMARequest initialRequest){
 
		Set<String> errors = new LinkedHashSet<String>();
 
		for (String paramName : initialRequest.getRefParameters() ) {
		    RefParameter refParam =getRequestParameter(paramName);
		    if (refParam == null) {
				refParam =initialRequest.getRequestParameter(paramName);
				if (refParam.isVisible())
				     errors.add("Can't import nonexistent "+ initialRequest.getRequestName() + " parameter " + paramName);
		    	continue;
		    }
		    if ( (!paramName.equals("Instance"))  && refParam.isVisible() )  {
		    	String value=initialRequest.getRequestParameterValue(paramName); 
				if (value != null  && (value.isEmpty()==false))
					if ( getRequestParameter(paramName) != null)
					    this.setRequestParameterValue(paramName, value);
		    }
		}
 
		// Stops after both widths are found. If neither exists, both stay "" and compare equal, so
		// FIFO mode is left unchanged.
		if ((!initialRequest.dma.hasFifo()) && dma.hasFifo()) {
			//ensure that peripheral and memory data width are equal if initial request did not support FIFO
 	        String memDataWidth="";// Source (or Destination) of request
			String periphDataWidth="";// on peripheral side
			int counter=0;
 
			for (String paramName : initialRequest.getRefParameters() ) {
				if (paramName.equals("MemDataAlignment"))  {
					memDataWidth=initialRequest.getRequestParameterComment(paramName); 
					counter++;
				}
			    else if (paramName.equals("PeriphDataAlignment")) {
			   	    periphDataWidth=initialRequest.getRequestParameterComment(paramName); 
			    	counter++;
			    }
				if (counter==2)
					break;
			}
			
 		    if (periphDataWidth.equals(memDataWidth)==false) {
 		    	errors.add(initialRequest.getRequestName() + " peripheral and memory data widths are different; FIFO has to be used") ;
 		  		setRequestParameterValue("FIFOMode", "DMA_FIFOMODE_ENABLE");
 		    }
		}
		return errors;
	}

	public void loadConfigV3(Properties confSettings) {
			// Mirrors saveConfigV3's key scheme. Unlike retryImportConfig, it restores every
			// listed parameter, including Instance, and does not check that the parameter exists.
			String dmaName = dma.getInstanceName();
			String dmaKeyword = dmaName.substring(0, 1)+ dmaName.substring(1).toLowerCase();
			String dmaParameters=confSettings.getProperty(dmaKeyword + "." + getRequestName() + "."+ getSaveLoadId() + "." + "RequestParameters", "");
	
			if (dmaParameters.isEmpty()==false) {
				StringTokenizer paramsListTok = new StringTokenizer( dmaParameters, "," );
				while (paramsListTok.hasMoreTokens() ){
					String param =paramsListTok.nextToken();
					String value=confSettings.getProperty( dmaKeyword + "." + getRequestName() + "."+ getSaveLoadId() + "." + param, "");
					if (value != null  && (value.isEmpty()==false))
					        setRequestParameterValue(param, value);
				}
			}
		}

	protected int getSaveLoadId() {
		return saveLoadId;
	}

	protected void setSaveLoadId(int saveLoadId) {
		this.saveLoadId = saveLoadId;
	}

	public DMARequestConfig getMode() {
		// Same selection as getRequestConfig. Any exception yields null, after an assertion
		// failure when assertions are enabled. The result is used as a Mode, so DMARequestConfig
		// is a Mode.
		try {
			for (int i = 0; i < getConfigs().size(); i++) {
				DMARequestConfig config = getConfigs().get(i);
				if (dma instanceof DMAMuxService || config.getFlow().equals(getFlow())) {
					return config;
				}
			}
			return null;
		}
		catch (Exception e) {
			assert(false) : "No mode found in GetMode";
			return null;
		}
	}
	public String getModeName() {
		Mode mode = getMode();
		if (mode != null) {
			return mode.getInternalName();
		}
		return "";
	}
	
	public boolean isEnabled() {
		// Needs both a selected config and a mapped flow; the config is asked about the mapped
		// flow's controller.
		DMARequestConfig mode = getMode();
		if (mode == null) return false;
		if (flow == null) return false;
		return mode.isEnabled(flow.getController());
	}

	public boolean isEnabled(DMAController controller) {
		DMARequestConfig mode = getMode();
		if (mode == null) return false;
		return mode.isEnabled(controller);
	}

	public String getRequestNameId() {
		// Only memory-to-memory requests get extra text. With id 2 the name gains the suffix "2",
		// and on mux services the service name is also prefixed. All other requests use their
		// plain name.
		String uniqueRequestName = requestName;
		if (requestName.equals(DMAService.memToMem)) {
			uniqueRequestName += memToMemId;
			if (dma instanceof DMAMuxService) {
				uniqueRequestName = dma.getName() + uniqueRequestName;
			}
		}
		return uniqueRequestName;
	}

	public Set<String> getRefParameters() {
		// Parameters of the current mode, or null when no mode is selected.
		Mode mode = getMode();
		if (mode == null) {
			assert(false) : "null mode in getRefParameters";
		return null;
		}
        return dma.getRefModeParameters(mode.getInternalName());
	}
	
	protected Map<String, String> getCurrentParameterValues() { 
		// Snapshot of the non-empty current values, which setCurrentParameterValues can write
		// back.
		Map<String, String> currentParameterValues = new HashMap<String, String>();
		Set<String> paramSet = getRefParameters();
		for (Iterator<String> paramIter = paramSet.iterator(); paramIter.hasNext();) {
			String param = paramIter.next();
			String value = getRequestParameterValue(param);
			if (value != null && !value.isEmpty()) {
				currentParameterValues.put(param, value);
			}
		}
		return currentParameterValues;
	}

	protected void setCurrentParameterValues(
			Map<String, String> currentParameterValues) {
		Set<String> keys = currentParameterValues.keySet();
		for (Iterator<String> iter = keys.iterator(); iter.hasNext();) {
			String param = iter.next();
			String value = currentParameterValues.get(param);
			if (value != null && !value.isEmpty()) {
				setRequestParameterValue(param, value);
			}
		}
	}

	public String displayName() {
		// Gives "name:flow", with nothing after the colon when the request is unmapped.
		String requestName = getRequestName();
		requestName += ":" + getFlowName();
		return requestName;
	}

	protected void display() {
		// Skips empty values, but a null value is still logged as "param=null".
		log.info(displayName());
		Set<String> paramSet = getRefParameters();
		
		for (Iterator<String> paramIter = paramSet.iterator(); paramIter.hasNext();) {
			String param = paramIter.next();
			String value = getRequestParameterValue(param);
			if (value != null && value.isEmpty()) {
				continue;
			}
			log.info("\t" + param + "=" + value);
		}
	}
	protected int getMemToMemId() {
		return memToMemId;
	}

	protected boolean sameRemapRequestsExist() {
		// True if any config has a same-remap list, even an empty one.
		for (DMARequestConfig config : configs) {
			if (config.getSameRemapConfigs() != null) {
				return true;
			}
		}
		return false;
	}

	public Map<String, String> getWrongValues() {
		return wrongValues;
	}

	public String getWrongValue(String param) {
		if (wrongValues == null) return null;
		return wrongValues.get(param);
	}
	public void removeWrongValue(String param) {
		if (wrongValues != null) {
			wrongValues.remove(param);
		}
	}
	public void setWrongValue(String param, String val) {
		if (wrongValues == null) {
			wrongValues = new HashMap<String, String>();
		}
		wrongValues.put(param, val);
	}
	public boolean isFifoEnabled() {
		// FIFO counts as enabled when the comment of the current FIFOMode value contains "Enable".
		// Without a FIFOMode parameter, the result is false.
		RefParameter parameter = getRequestParameter("FIFOMode");
		if (parameter == null) return false;
		String fifoModeValue = dma.getParameterValue(parameter, getRequestNameId());
		String fifoModeComment = parameter.getComment(fifoModeValue);
		boolean fifoEnabled = fifoModeComment.contains("Enable");
		return fifoEnabled;
	}
	public boolean configurationError() {
		// MDMA requests never report an error. Otherwise an error is reported when a current value
		// is no longer among its possible values: FIFO threshold and peripheral burst with FIFO
		// on, the signal id for generated mux requests, and the sync signal id when
		// synchronization is enabled.
		if (dma instanceof MDMAService) {
			return false;
		}
		if (dma.hasFifo() && isFifoEnabled()) {
			RefParameter parameter = getRequestParameter("FIFOThreshold");
			String fifoThresholdValue = dma.getParameterValue(parameter, getRequestNameId());
			if (!parameter.isPossibleValue(fifoThresholdValue, getRequestNameId())) {
				return true;
			}
			parameter = getRequestParameter("PeriphBurst");
			String periphBurstValue = dma.getParameterValue(parameter, getRequestNameId());
			if (!parameter.isPossibleValue(periphBurstValue, getRequestNameId())) {
				return true;
			}
		}
		if (dma instanceof DMAMuxService) {
			if (isGeneratedRequest()) {
				RefParameter parameter = getRequestParameter("SignalID");
				if (parameter != null) {
					String signalIdValue = dma.getParameterValue(parameter, getRequestNameId());
					if (!parameter.isPossibleValue(signalIdValue, getRequestNameId())) {
						return true;
					}
				}
			}
			if (isSynchronizationEnabled()) {
				RefParameter parameter = getRequestParameter("SyncSignalID");
				String syncSignalIdValue = dma.getParameterValue(parameter, getRequestNameId());
				if (!parameter.isPossibleValue(syncSignalIdValue, getRequestNameId())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isDmaEmitter() {
		return getPeripheralName().equals("DMA") || getPeripheralName().startsWith("BDMA");
	}
	protected void clearData() {
		// Empties the lists in place, so other holders of the same list objects also see them
		// empty.
		if (configs != null)
			configs.clear();
		if (wrongValues != null)
			wrongValues.clear();
	}
	
	@Override
	public String toString() {
		return requestName;
	}

	public String getEmitterName() {
		return getPeripheralName();
	}
	
	public IP getIP() {
		IP ip = dma.getUsedIP(getEmitterName());
		return ip;
	}

	public boolean isSynchronizationEnabled() {
		String syncEnable = getRequestParameterValue("SyncEnable");
		if (syncEnable == null) return false;
		return syncEnable.equals("ENABLE");
	}
	public boolean isEventEnabled() {
		String eventEnable = getRequestParameterValue("EventEnable");
		if (eventEnable == null) return false;
		return eventEnable.equals("ENABLE");
	}

	public boolean usesDMAMux() {
		// Only mux services can use the DMAMux, and only for generated requests or when
		// synchronization or events are enabled.
		if (dma instanceof MDMAService) {
			return false;
		}
		if (!(dma instanceof DMAMuxService)) {
			return false;
		}
		return (isGeneratedRequest() || isSynchronizationEnabled() || isEventEnabled());
	}
	public boolean isPossibleValue(String param, String value) {
		// Only double and integer parameters can accept a value. A "0x" or "0X" prefix is parsed
		// as hex, so "0x1F" becomes 31 and is checked against min and max inclusive. Any parse
		// failure gives false.
		RefParameter refParam = getRequestParameter(param);
		if (!refParam.getType().equals("double") && !refParam.getType().equals("integer")) {
			return false;
		}
		try {
			if (value.startsWith("0x") || value.startsWith("0X")) {
				long longNumber = Long.parseLong(value.substring(2), 16);
				value = Long.toString(longNumber);
			}
			double intval = Double.valueOf(value);
			return intval <= refParam.getMax() && intval >= refParam.getMin();
		}
		catch (Exception e) {
			return false;
		}
	}
	
	public UserDMARequest getGenTriggeringRequest() {
		return genTriggeringRequest;
	}

	public void setGenTriggeringRequest(UserDMARequest triggeringRequest) {
		this.genTriggeringRequest = triggeringRequest;
	}

	public UserDMARequest getSyncTriggeringRequest() {
		return syncTriggeringRequest;
	}

	public void setSyncTriggeringRequest(UserDMARequest triggeringRequest) {
		this.syncTriggeringRequest = triggeringRequest;
	}
	private List<UserDMARequest> getTriggeringRequests() {
		// Lists the generation trigger first, then the synchronization trigger, leaving out nulls.
		List<UserDMARequest> triggeringRequests = new ArrayList<UserDMARequest>();
		if (getGenTriggeringRequest() != null) {
			triggeringRequests.add(getGenTriggeringRequest());
		}
		if (getSyncTriggeringRequest() != null) {
			triggeringRequests.add(getSyncTriggeringRequest());
		}
		
		return triggeringRequests;
		
	}
	public boolean createEventCycle() {
		// True when following triggering links from this request leads back to it.
		return createEventCycle(this);
	}
	public String getEventCycleMessage() {
		// For A triggered by B, and B triggered by A, this builds "A --> B" and then appends " -->
		// A", giving "A --> B --> A".
		return getRequestName() + getEventCycleMessage(this) + " --> " + getRequestName();
	}
	private String getEventCycleMessage(UserDMARequest request) {
		// Follows the first triggering request that leads to request, stopping with "" once
		// request itself is reached.
		List<UserDMARequest> triggeringRequests = getTriggeringRequests();
		if (!triggeringRequests.isEmpty()) {
			for (UserDMARequest triggeringRequest : triggeringRequests) {
				if (triggeringRequest.equals(request)) {
					return "";
				}
				else {
					if (triggeringRequest.createEventCycle(request)) {
						return " --> " + triggeringRequest.getRequestName() + triggeringRequest.getEventCycleMessage(request);
					}
				}
			}
		}
		return "";
	}

	private boolean createEventCycle(UserDMARequest request) {
		// Breadth-first search over triggering links: each round checks the frontier for request,
		// then builds the next frontier from triggers not yet visited. Seeding visitedRequests
		// with the direct triggers lets a cycle that does not include request end the search
		// rather than loop forever.
		List<UserDMARequest> triggeringRequests = getTriggeringRequests();
		Set<UserDMARequest> visitedRequests = new LinkedHashSet<UserDMARequest>(triggeringRequests);
		while (!triggeringRequests.isEmpty()) {
			for (UserDMARequest triggeringRequest : triggeringRequests) {
				if (triggeringRequest.equals(request)) {
					return true;
				}
			}
			List<UserDMARequest> newTriggeringRequests = new ArrayList<UserDMARequest>();
			for (UserDMARequest triggeringRequest : triggeringRequests) {
				for (UserDMARequest nextRequest : triggeringRequest.getTriggeringRequests()) {
					if (visitedRequests.add(nextRequest)) {
						newTriggeringRequests.add(nextRequest);
					}
				}
			}
			if (!newTriggeringRequests.equals(triggeringRequests)) {
				triggeringRequests = newTriggeringRequests;
			}
			else {
				assert(false) : "while loop detected in createEventCycle";
				break;
			}
		}
		return false;
	}
}
