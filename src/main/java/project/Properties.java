/*
 * Mutable IProperties implementation holding C defines and C includes. Both stay null until set,
 * and each setter keeps the passed Vector itself, so later changes the caller makes remain
 * visible.
 */
package project;

import java.util.Vector;

public class Properties implements IProperties{
    
    private Vector<String> cDefines;
    private Vector<String> cIncludes;

    public Properties() {
    }
    @Override
    public void setcDefines( Vector<String> cDefines) {
        this.cDefines = cDefines;
    }
    @Override
    public void setcIncludes( Vector<String> cIncludes) {
        this.cIncludes = cIncludes;
    }
    @Override
    public Vector<String> getcDefines() {
        return cDefines;
    }
    @Override
    public Vector<String> getcIncludes() {
        return cIncludes;
    }  
}
