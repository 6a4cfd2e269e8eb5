package com.st.microxplorer.util;

import java.util.Arrays;

import jp.ac.kobe_u.cs.cream.DefaultSolver;
import jp.ac.kobe_u.cs.cream.IntDomain;
import jp.ac.kobe_u.cs.cream.IntVariable;
import jp.ac.kobe_u.cs.cream.Network;
import jp.ac.kobe_u.cs.cream.NotEquals;
import jp.ac.kobe_u.cs.cream.Solution;
import jp.ac.kobe_u.cs.cream.Solver;

import org.apache.log4j.Logger;

/**
 * Picks one value per row of the input with every chosen value different, using the Cream solver.
 */
public class ConstraintSolver {
	static final Logger log =  Logger.getLogger(ConstraintSolver.class.getName());

	private Solution solution = null;
    private Solver solver = null;
    private SortableDomain[] sortedvars;
    private Network net;
    private IntVariable[] intvars;
    private boolean timeout = false;
    private boolean first = true;
    
    public ConstraintSolver(int[][] values) {
    	this(values, false);
    }
    
    public ConstraintSolver(int[][] values, boolean keepFirstPlace) {
        int nbclauses = values.length;

        intvars = new IntVariable[nbclauses];
        sortedvars = new SortableDomain[nbclauses];

        net = new Network();
        int i;
        for (i = 0 ; i < nbclauses ; i++) {
        	SortableDomain cur = new SortableDomain(i);
        	int[] realvals = new int[values[i].length];
        	int j;
        	// we want to force the var to be there, and thus to have a "real" value to chose.
        	// so we'll offset them
        	for (j = 0; j < values[i].length ; j++) {
        		// Every value is shifted up by one so stored values start at 1, and findNext
        		// subtracts 1 again; for example inputs {0,2} become {1,3}.
        		realvals[j] = values[i][j] + 1;
        	}
        	if (realvals.length > 1) {
        		if (keepFirstPlace) { 	// don't sort the first element
        			Arrays.sort(realvals, 1, realvals.length);        			
        		} else {
        			Arrays.sort(realvals);	// sort all elements
        		}
        	}
        	// An empty row keeps min at Integer.MAX_VALUE and max at 0, and the domain built from
        	// that is empty.
        	int min = Integer.MAX_VALUE;
        	int max = 0;
        	for (j = 0; j < realvals.length; j++) {
        		min = Math.min(min, realvals[j]);
        		max = Math.max(max, realvals[j]);
        	}
        	cur.vals = realvals;
        	cur.size = max + 1;
        	cur.d = new IntDomain(min, max);
        	// We'll do a sort of "inverse complement"
        	int[] sortedvals = realvals.clone();
        	Arrays.sort(sortedvals);
        	int pos = 0;
        	for (j=min; j <= max; j++) {
        		// Walking from min to max against the sorted values removes the gaps; for example
        		// {1,3,4} removes 2 from [1,4]. The walk uses a fully sorted copy, so the first
        		// value kept in place with keepFirstPlace does not affect it.
        		if (j == sortedvals[pos]) {
        			while (pos < sortedvals.length && sortedvals[pos] == j) {
        				pos++;
        			}
        		} else {
        			cur.d.remove(j);
        		}
        	}
        	sortedvars[i] = cur;
        }
        // Sorting changes variable positions; SortableDomain.index maps each result back to its
        // original row.
        Arrays.sort(sortedvars);
        
        // Declare our variables; the solver will try to value them in the given order,
        // so by ordering them, we help it test all the possible combinations faster.
        for (i = 0; i < nbclauses; i++) {
        	intvars[i] = new IntVariable(net, sortedvars[i].d, "x"+i);
        }
        
        // And finally, all variables must take different values.
        new NotEquals(net, intvars); 
        
    }
    public Network getNetwork() {
    	return net;
    }
    public IntVariable[] getIntVariables() {
    	return intvars;
    }
    public SortableDomain[] getSortableDomains() {
    	return sortedvars;
    }
    
    public int[] findNext() {
    	long start = System.currentTimeMillis();

    	int[] ret = null;
    	
		if (!timeout) {
			if (first) {
				solver = new DefaultSolver(net);
				solver.start();
			} else {
				solver.resume();
			}
			// The first attempt allows about half a second; going over that switches to the other
			// solver on this call and all later calls.
			if (!solver.waitNext(500+1) && first) {
		      solver.stop();
		    }
		}
    	if (timeout || System.currentTimeMillis() - start > 500) {
    		if (timeout) {
    			log.info("timeout");
    		}
    		timeout = true;
    		if (first) {
	        	// The timeout solver is created only when no solution has been found yet; after
	        	// that, resume continues the solver already running.
	        	solver = new DefaultSolver(net, 3);
				solver.clearBest();			// clear the best solution before starting
				solver.start();
    		} else {
    			solver.resume();
    		}
    		if (!solver.waitNext()) {
	  	      solver.stop();
	  	      // Returning null here means no further solution, whichever solver was in use.
	  	      return ret;
	  	    }
    	}
    	if (first) first = false;
    	solution = solver.getSolution();
    	if (solution != null) {
    		ret = new int[sortedvars.length];
    		for (int i = 0 ; i < sortedvars.length ; i++) {
        		try {
        			// Assigning by index puts the result back in input row order, and subtracting
        			// 1 undoes the earlier shift; a value that cannot be read leaves 0 in that
        			// slot.
        			ret[sortedvars[i].index] = solution.getIntValue(intvars[i]) - 1;
        		} catch (Exception e) {
				}
        	}
    	}
        return ret;
    }
    public void done() {
    	if (solver != null) {
    		solver.stop();
    	}
    }
    @Override
    protected void finalize() throws Throwable {
    	done();

    	super.finalize();
    }
}
