/*
 * Plain mutable implementation of IGroup: a named group with an ID, its files, nested subgroups
 * that form a tree, a list of excluded configuration names, and a string-keyed map of IProperties.
 * Every field stays null until its setter runs.
 */
package project;

import java.util.HashMap;
import java.util.Vector;

public class Group implements IGroup{
    
    private String name;
    private String groupID;
    private Vector<IFile> files;
    private Vector<IGroup> subGroups;
    private Vector<String> excludedConfigs;
    private HashMap<String,IProperties> includedConfigs;

    public Group() {
    }
    @Override
    public void setName(String name) {
        this.name = name;
    }
    @Override
    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
    /**
     * Stores the caller's Vector itself, so later changes the caller makes to it show through
     * getFiles; the other setters behave the same way.
     */
    @Override
    public void setFiles(Vector<IFile> files) {
        this.files = files;
    }
    @Override
    public void setSubGroups(Vector<IGroup> subGroups) {
        // Subgroups are IGroup references, so one tree may mix Group with other IGroup
        // implementations.
        this.subGroups = subGroups;
    }
    @Override
    public void setExcludedConfigs(Vector<String> excludedConfigs) {
        this.excludedConfigs = excludedConfigs;
    }
    @Override
    public void setIncludedConfigs(HashMap<String,IProperties> includedConfigs) {
        this.includedConfigs = includedConfigs;
    }

    @Override
    public String getName() {
        return name;
    }
    @Override
    public String getGroupID() {
        return groupID;
    }
    @Override
    public Vector<IFile> getFiles() {
        return files;
    }
    @Override
    public Vector<IGroup> getSubGroups() {
        return subGroups;
    }
    @Override
    public Vector<String> getExcludedConfigs() {
        return excludedConfigs;
    }
    @Override
    public HashMap<String,IProperties> getIncludedConfigs() {
        return includedConfigs;
    }
}
