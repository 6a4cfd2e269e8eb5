/*
 * Fetches the full details of one MCU from a remote web service and turns them into a CrossMcu,
 * checking the answer's data version against the local database version. The parent container is
 * passed to the web call. localVersion must be set before a lookup, since each answer with an ok
 * status is compared with it. Failures are reported as distinct checked exceptions rather than as
 * a null result.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

import com.st.microxplorer.mcufinder.db.crossselector.CrdbException;
import com.st.microxplorer.mcufinder.db.crossselector.CrdbVersion;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcu;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcuLabel;
import com.st.microxplorer.mcufinder.db.crossselector.McuDetailsAnswer;
import com.st.microxplorer.mcufinder.db.crossselector.WebServiceInvalidJsonException;
import com.st.microxplorer.mcufinder.gui.WebUtils;

import java.awt.Container;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Manages communication with virtual DB driven by remote web services.
 * 
 * 
 */
public class CrossReferenceRemoteDb {

	private static final Logger LOG = Logger.getLogger(CrossReferenceRemoteDb.class.getName());
	
	private static final String WEB_SERVICE_URL_FORMAT_TEST = "http://test-server.example:8000/php-bin/mcus/getJsonMcuDetails.php?id=%d"; // for test
	private static final String WEB_SERVICE_URL_FORMAT = "https://mcu-service.example/api/mcus/%d?tool_id=3&tool_instance_id=5";
	/** Setting (system property) of the service URL format; the Updater fetches its path from the update server */
	public static final String WEB_SERVICE_URL_PROPERTY = "mcufinder.xsel.ws.url";
	private static final String WEB_SERVICE_MCU_NOT_FOUND_MSG = "no such mcu";

	/* Attributes */
	private Container parent = null;
	private CrdbVersion localVersion = null;

	
	public CrossReferenceRemoteDb(Container parent, CrdbVersion localVersion) {
		super();
		this.parent = parent;
		this.localVersion = localVersion;
	}

	public Container getParent() {
		return parent;
	}

	public void setParent(Container parent) {
		this.parent = parent;
	}

	public CrdbVersion getLocalVersion() {
		return localVersion;
	}

	public void setLocalVersion(CrdbVersion localVersion) {
		this.localVersion = localVersion;
	}

	/**
	 * Prepares full object for MCU label.
	 * Delegates to web services.
	 * @param mcuLabel
	 * @return CrossMcu
	 */
	public CrossMcu findCrossMcuByLabel(CrossMcuLabel mcuLabel) throws WebServiceServerUnreachableException, WebServiceHttpErrorException,
			  											   WebServiceInvalidJsonException, WebServiceXsLocalDbTooOldException,
			  											   WebServiceXsIssueException, WebServiceXsSuspectBehaviorException {
		CrossMcu mcu = null;
		// When the system property is set, it replaces the default URL format. Either format takes
		// the label id through its %d placeholder, so id 42 becomes 42 in the URL.
		String wsUrl = String.format(System.getProperty(WEB_SERVICE_URL_PROPERTY, WEB_SERVICE_URL_FORMAT), mcuLabel.getId());
		// A debug environment variable equal to use_test_ws overrides both with the test format.
		if ("use_test_ws".equals(System.getenv("ST_XSEL_DEBUG"))) {
			if (LOG.isInfoEnabled()) {
				LOG.info("DEBUG mode requested ($ST_XSEL_DEBUG=='use_test_ws') => using test web services...");
			}
			wsUrl = String.format(WEB_SERVICE_URL_FORMAT_TEST, mcuLabel.getId());
		}
		
		// Call web service
		if (LOG.isTraceEnabled()) {
			LOG.trace("Calling web service: " + wsUrl);
		}
		String jsonString = WebUtils.callJsonWebService(parent, wsUrl);

		// Parse web service JSON answer
		McuDetailsAnswer answer = McuDetailsAnswer.createFromJsonString(jsonString);
		// Any status other than ok skips parsing and goes to the error branch.
		if ("ok".equals(answer.getStatus())) {
			CrdbVersion remoteVersion = null;
			try {
				// An unreadable version string is reported as invalid JSON.
				remoteVersion = new CrdbVersion(answer.getVersion());
			} catch (CrdbException crex) {
				throw new WebServiceInvalidJsonException(crex.getMessage());
			}
			// A remote version older than the local one is refused before any MCU is built.
			if (remoteVersion.compareTo(localVersion) < 0) {
				throw new WebServiceXsIssueException("local database is newer than remote database");
			}
			try {
				mcu = answer.buildCrossMcu(mcuLabel.getVendor());
				// A newer remote version still builds the MCU and hands it to the caller inside
				// the exception, so only equal versions return normally.
				if (remoteVersion.compareTo(localVersion) > 0) {
					throw new WebServiceXsLocalDbTooOldException(remoteVersion, localVersion, mcu);
				}
			} catch (SQLException sqlEx) {
				LOG.error(sqlEx);
				throw new WebServiceInvalidJsonException(sqlEx.getMessage());
			}
		} else {
			// The message is lowercased so the not-found test ignores case. Any other message is
			// passed on as suspect behavior.
			String errorMessage = answer.getMessage().toLowerCase();
			if (WEB_SERVICE_MCU_NOT_FOUND_MSG.equals(errorMessage)) {
				throw new WebServiceXsIssueException("no such mcu");
			} else {
				throw new WebServiceXsSuspectBehaviorException(errorMessage);
			}
		}
		
		return mcu;
	}
}
