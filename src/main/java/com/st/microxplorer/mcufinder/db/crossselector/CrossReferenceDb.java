/*
 * Declares the queries over the cross-reference data: its version, vendors by id or name,
 * pick-list labels per vendor, full MCU descriptions by refname, label, id or vendor, the STM32
 * and STM8 sets and the parametric names; each query may fail with CrdbException.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import java.util.List;

/**
 * Access to the cross-reference database: vendors, MCU labels (pick-list entries) and full MCU descriptions.
 */
public interface CrossReferenceDb {

	CrdbVersion getVersion() throws CrdbException;

	CrossMcuLabel findCrossMcuLabelById(int mcuId) throws CrdbException;

	List<CrossMcuLabel> listCrossMcuLabels(McuVendor vendor) throws CrdbException;

	List<McuVendor> listVendors() throws CrdbException;

	/**
	 * Only the three single-MCU lookups also declare PleaseUseOtherDataSourceException, which
	 * callers must handle besides CrdbException.
	 */
	CrossMcu findCrossMcuByRefname(String refname) throws CrdbException, PleaseUseOtherDataSourceException;

	McuVendor findVendorById(int id) throws CrdbException;

	McuVendor findVendorByName(String name) throws CrdbException;

	CrossMcu findCrossMcuByLabel(CrossMcuLabel label) throws CrdbException, PleaseUseOtherDataSourceException;

	CrossMcu findCrossMcuById(int id) throws CrdbException, PleaseUseOtherDataSourceException;

	List<CrossMcu> findCrossMcus(McuVendor vendor) throws CrdbException;

	List<CrossMcu> getAllStm32() throws CrdbException;

	List<CrossMcu> getAllStm8() throws CrdbException;

	List listParametricNames() throws CrdbException;

	void cleanUp();
}
