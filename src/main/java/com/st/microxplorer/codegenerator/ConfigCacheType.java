/*
 * Caches what one code-generation pass needs: the target MCU's internal name read at construction,
 * the IP names with an available configuration, their database configuration entries and each IP's
 * include list. isAvailableConfig checks membership in the IP list, and getDbConfigList(ipName)
 * finds an entry by IP name.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.db.ApiDbIPConfig;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigCacheType {

    private String targetMcu;
    private List<String> ipList;

    private List<ApiDbIPConfig> dbConfigList;

    /**
     * Starts at 0 and the constructor increments it, so a new cache reports 1.
     */
    private Integer codeGenCallNbr = 0;

    private Map<String, List<String>> ipIncludes;

    public ConfigCacheType() {
	inc_codeGenCallNbr();
	// MxSystem must already have a current MCU when the cache is built.
	targetMcu = MxSystem.getMxMcu().getInternalName();
	ipList = new ArrayList<String>();
	dbConfigList = new ArrayList<ApiDbIPConfig>();
    }

    public List<String> getIpList() {
	return ipList;
    }

    public void setIpList(List<String> ipList) {
	this.ipList = ipList;
    }

    public void addIpList(String ipName) {
	ipList.add(ipName);
    }

    public List<ApiDbIPConfig> getDbConfigList() {
	return dbConfigList;
    }

    /**
     * Linear scan with no early exit: with duplicate IP names the last match wins, and null means
     * no entry.
     */
    public ApiDbIPConfig getDbConfigList(String ipName) {
	ApiDbIPConfig result = null;
	Iterator<ApiDbIPConfig> it = dbConfigList.iterator();
	while (it.hasNext()) {
	    ApiDbIPConfig current = it.next();
	    if (current.getIpName().equals(ipName)) {
		result = current;
	    }
	}
	return result;
    }

    public String getTargetMcu() {
	return targetMcu;
    }

    public void setDbConfigList(List<ApiDbIPConfig> dbConfigList) {
	this.dbConfigList = dbConfigList;
    }

    public void addDbConfigList(ApiDbIPConfig dbConfigList) {
	this.dbConfigList.add(dbConfigList);
    }

    public void inc_codeGenCallNbr() {
	this.codeGenCallNbr++;
    }

    public Integer getCodeGenCallNbr() {
	return codeGenCallNbr;
    }

    public boolean isAvailableConfig(String ipName) {
	return ipList.contains(ipName);
    }

    public Map<String, List<String>> getIpIncludes() {
	return ipIncludes;
    }

    public void setIpIncludes(Map<String, List<String>> ipIncludes) {
	this.ipIncludes = ipIncludes;
    }

    public void addIpIncludes(String ipName, List<String> includes) {
	// Created on first add, so getIpIncludes() returns null until then; put replaces any earlier
	// list for the same IP.
	if (ipIncludes == null) {
	    ipIncludes = new HashMap<String, List<String>>();
	}
	ipIncludes.put(ipName, includes);
    }
}
