package project;

import java.util.HashMap;
import java.util.Vector;

/**
 * Plain holder for one source file of a group. Like Group, the setters store the given
 * collections by reference, and the getters return null until they are set.
 */
public class File implements IFile{

    private String name;
    private String path;
    /**
     * Keil file type code: "1" C/C++ source, "2" assembler, "4" library, "5" text.
     */
    private String type;
    private Vector<String> excludedConfigs;
    private HashMap<String,IProperties> includedConfigs;

    /**
     * Every field starts null and no setter checks its argument, so null or empty values are kept
     * as given.
     */
    public File() {
    }
    @Override
    public void setName(String name) {
        this.name = name;
    }
    @Override
    public void setPath(String path) {
        this.path = path;
    }
    @Override
    public void setType(String type) {
        this.type = type;
    }
    @Override
    public void setExcludedConfigs(Vector<String> excludedConfigs) {
        // The caller and this object share one Vector, so a later change made through either is
        // seen by both.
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
    public String getPath() {
        return path;
    }
    @Override
    public String getType() {
        return type;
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
