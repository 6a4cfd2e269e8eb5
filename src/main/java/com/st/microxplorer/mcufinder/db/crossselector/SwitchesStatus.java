/*
 * Holds per-criterion switch state keyed by name: whether a criterion is active and what its
 * importance is. Each Status fixes at creation whether it may ever be toggled. The map can be
 * deep-copied from another instance, pruned to a list of valid names, or scanned for inactive
 * entries and for changes from the default of active with WEIGHT1.
 */
package com.st.microxplorer.mcufinder.db.crossselector;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SwitchesStatus implements Serializable {

  private static final long serialVersionUID = -5403900781080821860L;
  
  public enum Importance {
    WEIGHT1(1),
    WEIGHT5(5),
    /**
     * MANDATORY has the same weight as WEIGHT5; Query tells them apart by identity to make it a
     * gate.
     */
    MANDATORY(5);
    
    private static final Importance[]   vals = values();
    
    private final int weight;
    
    private Importance(int weight) {
      this.weight = weight;
    }
    
    public int getWeight() { return weight;}
    
    public Importance next() {
      // Cycles WEIGHT1 to WEIGHT5 to MANDATORY and back to WEIGHT1.
      return vals[(this.ordinal()+1) % vals.length];
    }
    
    /**
     * Wraps with modulo, so 4 gives WEIGHT5; a negative ordinal gives a negative index and throws.
     */
    public static Importance getImportance(int ordinal) {
      return vals[ordinal % vals.length];
    }
  }
  
  /**
   * Inner, non-static class whose constructors are private, so every Status is created by its
   * enclosing SwitchesStatus.
   */
  public class Status implements Serializable{
    static final long serialVersionUID = 9119971861996365472L;
    private final boolean activatable;
    private boolean active;
    private Importance importance;

    
    private Status(boolean active, Importance importance) {
      // The initial active flag also fixes activatable for good, so a switch created inactive can
      // never be turned on.
      this.activatable = active;
      this.active = active;
      this.importance = importance;
    }
    
    private Status(Status src) {
      this.activatable = src.activatable;
      this.active = src.active;
      this.importance = src.importance;
    }
    
    public boolean isActivatable() { return activatable;}
    
    public boolean isActive() {return active;}
    
    public Importance getImportance() { return importance; }
    
    public void switchActivation() {
      if (activatable) {
        this.active = !this.active;
        }
    }
    
    public void setNextImportance() {
      this.importance = this.importance.next();
    }
    
    public void setImportance(int ordinal) {
      this.importance = Importance.getImportance(ordinal);
    }
  }
  
  private final Map<String, Status>  criteriaToSwitchStatus = new HashMap<String, Status>();
  
  /**
   * Copies each Status, so later changes in src do not reach this map; names already present are
   * overwritten.
   */
  public void putAll(SwitchesStatus src) {
    for (Map.Entry<String, SwitchesStatus.Status> e: src.criteriaToSwitchStatus.entrySet()) {
      criteriaToSwitchStatus.put(e.getKey(), new Status(e.getValue())); 
    }
  }
  
  public Status get(String switchName)  {  return criteriaToSwitchStatus.get(switchName); }
  
  public void purgeSwitchesStatus(List<String> validNames) {
    // Removing through the iterator avoids ConcurrentModificationException.
    Iterator<Map.Entry<String, Status>> it = criteriaToSwitchStatus.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<String, Status> entry = it.next();
      if (!validNames.contains(entry.getKey())) {
        it.remove();
      }
    }
  }
  
  public void cleanUp() {
    criteriaToSwitchStatus.clear();
  }

  public Boolean isActive(String switchName) { 
    final Status s = this.get(switchName);
    // Unknown names count as inactive.
    if (s == null) {
      return false;
    }
    return s.isActive();
  }

  /**
   * Unlike isActive, the name must exist, or this throws NullPointerException.
   */
  public Importance getImportance(final String switchName)  { return this.get(switchName).getImportance(); }

  public void put(String switchName, boolean active, Importance importance) {
    criteriaToSwitchStatus.put(switchName, new Status(active, importance));
  }

  public void setActive(String switchName, Boolean active) {
    final Status status = criteriaToSwitchStatus.get(switchName);
    // Unknown or non-activatable switches are left unchanged.
    if ((status != null) && status.isActivatable()) {
      status.active = active;
    }
  }

  public void setImportance(String switchName, Importance importance) {
    final Status status = criteriaToSwitchStatus.get(switchName);
    if (status != null) {
      status.importance = importance;
    }
  }

  public boolean containsKey(String switchName) { return criteriaToSwitchStatus.containsKey(switchName); }



  public Set<String> getInactiveCriteria() {
    final Set<String> inactiveCriteria = new HashSet<String>();

    for (Map.Entry<String, Status> e: criteriaToSwitchStatus.entrySet()) {
      final Status status = e.getValue();
      // Non-activatable switches, always inactive, are included.
      if (!status.active) {
        inactiveCriteria.add(e.getKey());
      }
    }
    return inactiveCriteria;
  }



  public boolean hasChanged() {
    for (Status status: criteriaToSwitchStatus.values()) {
      // Only activatable switches count; any that is off or not at WEIGHT1 marks a change.
      if (status.activatable && ((status.active != true) || (status.importance != Importance.WEIGHT1))) {
        return true;
      }
    }

    return false;
  }

}
