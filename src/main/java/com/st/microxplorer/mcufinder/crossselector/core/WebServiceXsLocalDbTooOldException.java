/*
 * Raised by the remote lookup when the service's data version is newer than the local one. Besides
 * the message, it carries both versions and the MCU already built from the answer, so a caller can
 * still use that MCU. The message and cause constructors leave all three fields null.
 */
package com.st.microxplorer.mcufinder.crossselector.core;

import com.st.microxplorer.mcufinder.db.crossselector.CrdbVersion;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcu;

public class WebServiceXsLocalDbTooOldException extends Exception {
	private CrdbVersion remote = null;
	private CrdbVersion local = null;
	private CrossMcu mcu = null;

	public WebServiceXsLocalDbTooOldException(CrdbVersion remote, CrdbVersion local, CrossMcu mcu) {
		super();
		this.remote = remote;
		this.local = local;
		this.mcu = mcu;
	}

	public CrdbVersion getRemote() {
		return remote;
	}

	public void setRemote(CrdbVersion remote) {
		this.remote = remote;
	}

	public CrdbVersion getLocal() {
		return local;
	}

	public void setLocal(CrdbVersion local) {
		this.local = local;
	}

	public CrossMcu getMcu() {
		return mcu;
	}

	public void setMcu(CrossMcu mcu) {
		this.mcu = mcu;
	}

	public WebServiceXsLocalDbTooOldException(String msg) {
		super(msg);
	}

	public WebServiceXsLocalDbTooOldException(String message, Throwable cause) {
		super(message, cause);
	}

	public WebServiceXsLocalDbTooOldException(Throwable cause) {
		super(cause);
	}
}
