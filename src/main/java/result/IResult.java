/*
 * Read-only view of a run's outcome: its error and warning lists and its status.
 */
package result;

import java.util.Vector;

public interface IResult {
	public Vector<String> getErrors();
	public Vector<String> getWarnings();
	public String getStatus();
    }
