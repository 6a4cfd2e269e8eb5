package com.st.microxplorer.mcufinder.gui.selector;

import com.st.components.util.NaturalOrderComparatorNZ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.DefaultListModel;

// A filter check list model class is used to sort filter list
public class CheckListModel extends DefaultListModel {

  // Natural order comparator used when the default sort is not requested
  private static final Comparator NATURAL_COMPARATOR_NZ =
      new NaturalOrderComparatorNZ();

  /**
   * Sorts the items by label and drops later items whose label repeats, then rebuilds the model in
   * the new order.
   */
  public void sort(final boolean defaultSort) {
    ArrayList<FilterCheckList.CheckListItem> list = Collections.list(elements());
    // Sort items
    Collections.sort(list, new Comparator<FilterCheckList.CheckListItem>() {
      @Override
      public int compare(FilterCheckList.CheckListItem c1,
          FilterCheckList.CheckListItem c2) {
        // True sorts by plain String order, where "Item10" comes before "Item2"; false uses the
        // natural-order comparator.
        if (defaultSort)
          return c1.getLabel().compareTo(c2.getLabel());
        else {
          return NATURAL_COMPARATOR_NZ.compare(c1.getLabel(), c2.getLabel());
        }
      }
    });
    // Remove duplicate
    ArrayList<FilterCheckList.CheckListItem> distinctList =
        new ArrayList<FilterCheckList.CheckListItem>();
    // Quadratic scan; the first item with a given label in sorted order is kept and the rest are
    // dropped.
    for (FilterCheckList.CheckListItem item : list) {
      boolean found = false;
      for (FilterCheckList.CheckListItem distinctItem : distinctList) {
        if (item.getLabel().equals(distinctItem.getLabel())) {
          found = true;
          break;
        }
      }
      if (!found)
        distinctList.add(item);
    }
    // Now recreate model with new sorting
    clear();
    // Items are re-added one at a time, so each add fires its own list-model event.
    for (FilterCheckList.CheckListItem item : distinctList) {
      addElement(item);
    }
  }

}
