/*
 * Carries one web service reply about an MCU: a version, a status string compared against the
 * ok/ko constants, a message and the MCU's flat parametrics. Jackson fills it through the
 * no-argument constructor and setters, and buildCrossMcu turns the MCU part into a CrossMcu for a
 * given vendor.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class McuDetailsAnswer {
	private static final Logger LOG = Logger.getLogger(McuDetailsAnswer.class.getName());

	public static final String STATUS_OK = "ok";
	public static final String STATUS_KO = "ko";

	private String version;

	private String status;

	private String message;

	private FlatMcu mcu;

	public McuDetailsAnswer() {
	}

	public McuDetailsAnswer(String version, String status, String message, FlatMcu mcu) {
		this.version = version;
		this.status = status;
		this.message = message;
		this.mcu = mcu;
	}

	/**
	 * Any IOException from Jackson, including malformed or mismatched JSON, is logged and replaced
	 * by WebServiceInvalidJsonException without the cause.
	 */
	public static McuDetailsAnswer createFromJsonString(String jsonString) throws WebServiceInvalidJsonException {
		ObjectMapper m = new ObjectMapper();
		try {
			return m.readValue(jsonString, McuDetailsAnswer.class);
		} catch (IOException ex) {
			LOG.error("Unable to parse web service result", ex);
			throw new WebServiceInvalidJsonException();
		}
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public FlatMcu getMcu() {
		return mcu;
	}

	public void setMcu(FlatMcu mcu) {
		this.mcu = mcu;
	}

	public CrossMcu buildCrossMcu(McuVendor vendor) throws SQLException {
		// Requires mcu to be set; FlatMcu builds its result set view once and reuses it
		// afterwards.
		CrossMcu crossMcu = new CrossMcu(vendor, mcu.getParametricsAsResultSet());
		return crossMcu;
	}

}
