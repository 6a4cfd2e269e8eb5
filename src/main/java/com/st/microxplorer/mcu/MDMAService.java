package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The MDMA service: its flows carry sets of chained requests (MDMARequestSet) rather than single
 * requests, and a request may be triggered by a flow of another DMA.
 */
public class MDMAService extends DMAMuxService {

	private List<MDMARequestSet> mdmaRequestSets = new ArrayList<MDMARequestSet>();

	public MDMAService(String name, String instance, String version) {
		super(name, instance, version);
	}

	public List<MDMARequestSet> getMdmaRequestSets() {
		return mdmaRequestSets;
	}

	/** The set holding the request, null if none */
	public MDMARequestSet getMDMARequestSet(UserDMARequest request) {
		for (MDMARequestSet requestSet : mdmaRequestSets) {
			if (requestSet.getRequests().contains(request)) {
				return requestSet;
			}
		}
		return null;
	}

	public MDMARequestSet getMDMARequestSet(MDMARequest request) {
		// The cast selects the UserDMARequest overload; without it this method would call itself.
		return getMDMARequestSet((UserDMARequest) request);
	}

	/** The peripheral emitting the request, null for a software or DMA triggered request */
	public IP getAssociatedIP(MDMARequest request) {
		DMARequestConfig config = request.getRequestConfig();
		// A request with no config, or an emitter name without a ':' separator, has no peripheral.
		// For example, "A:B" splits into 2 parts and passes this check.
		if (config == null || config.getEmitterName().split(":").length < 2) {
			return null;
		}
		return getMcu().getIP(config.getMdmaPeripheralName());
	}

	/** The request sets triggered by the flow of another DMA are deleted with it */
	public void deleteAllDmaRequests(String flowName) {
		// Both loops run over copies, because deleteRequest and remove change the lists while they
		// are being walked.
		for (MDMARequestSet requestSet : new ArrayList<MDMARequestSet>(mdmaRequestSets)) {
			for (MDMARequest request : new ArrayList<MDMARequest>(requestSet.getRequests())) {
				DMARequestConfig config = request.getRequestConfig();
				if (config != null && config.isDmaEmitter() && config.getMdmaDmaFlow().equals(flowName)) {
					requestSet.deleteRequest(request);
				}
			}
			// A set left empty releases its flow's mapping before it is dropped, so the flow does
			// not keep pointing at the removed set.
			if (requestSet.getRequests().isEmpty()) {
				if (requestSet.getFlow() != null) {
					requestSet.getFlow().setMappedMdmaRequest(null);
				}
				mdmaRequestSets.remove(requestSet);
			}
		}
	}

	/** Copies the parameters of a request to another, except the listed ones */
	public void copyParams(MDMARequest from, MDMARequest to, List<String> notCopied) {
		for (String param : from.getRefParameters()) {
			if (!notCopied.contains(param)) {
				String value = from.getRequestParameterValue(param);
				// Null or empty source values are skipped, so the target keeps its own value for
				// those parameters.
				if (value != null && !value.isEmpty()) {
					to.setRequestParameterValue(param, value);
				}
			}
		}
	}

	/** The value of a parameter shown with this comment */
	public String getValue(String param, String comment) {
		RefParameter refParam = getLastRefParameter(param);
		if (refParam != null) {
			for (RefParameter.ParamValue value : refParam.getPossibleValues()) {
				if (value.getComment().equals(comment)) {
					return value.getValue();
				}
			}
		}
		// When no possible value carries this comment, or the parameter is unknown, the comment
		// itself is returned as the value.
		return comment;
	}

	/**
	 * Moves a request of the set on the flow: its parameters, stored under a name that includes the
	 * flow, follow it.
	 */
	public void updateChannelName(MDMAFlow flow, MDMARequest request, MDMARequestSet requestSet) {
		// The values are read before the flow changes, because they are stored under a name that
		// includes the flow. A request with no flow yet has nothing to carry over.
		Map<String, String> values = (request.getFlow() != null) ? request.getCurrentParameterValues() : null;
		request.flow = flow;
		requestSet.setFlow(flow);
		if (values != null) {
			request.setCurrentParameterValues(values);
		}
	}
}
