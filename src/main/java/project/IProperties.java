/*
 * Contract for a holder of C defines and C include paths, each kept as a Vector of strings.
 */
package project;

import java.util.Vector;

public interface IProperties {
    public void setcDefines(Vector<String> cDefines);
    public void setcIncludes(Vector<String> cIncludes);
    public Vector<String> getcDefines();
    public Vector<String> getcIncludes();
}
