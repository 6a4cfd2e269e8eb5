/*
 * Contract for a project file entry: its name, path and type, plus excluded configuration names
 * and a string-keyed map of IProperties, matching the configuration members of IGroup.
 */
package project;

import java.util.HashMap;
import java.util.Vector;

public interface IFile {
    public void setName(String name);
    public void setPath(String path);
    public void setType(String type);
    public void setExcludedConfigs(Vector<String> excludedConfigs);
    public void setIncludedConfigs(HashMap<String,IProperties> includedConfigs);
    public String getName ();
    public String getPath ();
    public String getType ();
    public Vector<String> getExcludedConfigs();
    public HashMap<String,IProperties> getIncludedConfigs();   
}
