/*
 * Contract for a named group with an ID that holds IFile entries and nests further IGroups through
 * its subgroups, forming a tree. It also carries excluded configuration names and a string-keyed
 * map of IProperties, and Group implements it.
 */
package project;

import java.util.HashMap;
import java.util.Vector;

public interface IGroup {
    public void setName( String name);
    public void setGroupID( String groupID);
    public void setFiles( Vector<IFile> files);
    public void setSubGroups( Vector<IGroup> subgroup);
    public void setExcludedConfigs( Vector<String> excludedConfigs);
    public void setIncludedConfigs( HashMap<String,IProperties> includedConfigs);
    public String getName();
    public String getGroupID();
    public Vector<IFile> getFiles();
    public Vector<IGroup> getSubGroups();
    public Vector<String> getExcludedConfigs();
    public HashMap<String,IProperties> getIncludedConfigs();
}
