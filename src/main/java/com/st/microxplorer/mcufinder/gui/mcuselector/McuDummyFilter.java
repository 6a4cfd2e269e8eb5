package com.st.microxplorer.mcufinder.gui.mcuselector;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.ExtendedFilter;
import com.st.microxplorer.mcufinder.db.McuExtendedFiltersManager;
import com.st.microxplorer.mcufinder.db.McuInfo;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Filter tab offering two single-value criteria, pincount and minimum voltage, on top of a fixed
 * rule that only MCUs with marketing status "Active" match.
 */
public class McuDummyFilter extends ExtendedFilter implements PropertyChangeListener {

    /**
     * Class logger
     */
    static final Logger log = Logger.getLogger(McuDummyFilter.class.getName());

    // TODO review declaration for GUI components

    private JComboBox m_PincountComboBox;

    private JComboBox m_MinVoltageComboBox;

    /*
     * List of filters managed by this class
     */
    public static final String FILTER_PINCOUNT = "Pincount";
    public static final String FILTER_MINVOLTAGE = "MinVoltage";

    /**
     * First entry of every combo box; choosing it sends an empty set to the DB, which clears that
     * filter.
     */
    public static final String ANY_VALUE = "any";

    /* TODO add a new static string for each managed filter */

    String[] filtersArray = {FILTER_PINCOUNT, FILTER_MINVOLTAGE}; // TODO update
                                                                  // this array
                                                                  // - All filter
                                                                  // names must
                                                                  // be added
                                                                  // to this
                                                                  // array

    public McuDummyFilter() {
        // The meaning of the flag is set by ExtendedFilter and is not shown here.
        super(true);
    }

    public DbMcus getDB() {
        return DbMcus.getDbManager();
    }

    public String getName() {
        return "Dummy";
    }

    public JPanel getPanel() {

        /*
         * Create design panels with GridBagLayout springs
         */
        JPanel panel = createPanel();
        // One constraint object is reused for every cell, so gridx and gridy are set again before
        // each add.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.LINE_START;
        c.weightx = 0.5;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 5, 0, 0);

        /* TODO add here new filter (GUI elements and behavior) that will be
           displayed in the Dummy tab
           1st example - Pincount

         */

        // GUI for Pincount (left label + right drop-down list)

        final JLabel pincountLabel = new JLabel("Pincount");
        c.gridx = 0;
        c.gridy = 0;
        m_controlsPanel.add(pincountLabel, c);

        m_PincountComboBox = new JComboBox();
        m_PincountComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Set during updateControls, so refilling the combo box does not send a selection
                // back to the DB as a user choice.
                if (m_updateControlsInProgress)
                {
                    return;
                }
                Set<Object> filterValues = new LinkedHashSet<Object>();
                Object selection = m_PincountComboBox.getSelectedItem();
                // if "any" selected, remove filter (empty set)
                // => otherwise, set filter with selected value
                if( ! selection.equals(ANY_VALUE) ) {
                    filterValues.add(selection);
                }

                String key = getKeyFromFilter(FILTER_PINCOUNT);
                // TODO functional problem if release key + number of results (cursor waiting)
                getDB().startFiltering(key);
                // set filter
                getDB().setExtendedFilter(key, filterValues);
                getDB().stopFiltering(key);

                // No further option updating required:
                // enough if the message is only trigger for current selector (based on key)
            }

        });
        c.gridx = 1;
        c.gridy = 0;
        m_controlsPanel.add(m_PincountComboBox, c);

        /*
         * 2nd example - Minimum voltage (Vcc)
         */
        final JLabel minVoltageLabel = new JLabel("Min. Voltage (V)");
        c.gridx = 0;
        c.gridy = 1;
        m_controlsPanel.add(minVoltageLabel, c);

        m_MinVoltageComboBox = new JComboBox();
        m_MinVoltageComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Same guard as the pincount listener, against events fired while items are
                // refilled.
                if (m_updateControlsInProgress)
                {
                    return;
                }
                Set<Object> filterValues = new LinkedHashSet<Object>();
                Object selection = m_MinVoltageComboBox.getSelectedItem();
                // if "any" selected, remove filter (empty set)
                // => otherwise, set filter with selected value
                if( ! selection.equals(ANY_VALUE) ) {
                    filterValues.add(selection);
                }

                String key = getKeyFromFilter(FILTER_MINVOLTAGE);
                // TODO functional problem if release key + number of results (cursor waiting)
                getDB().startFiltering(key);
                // set filter
                getDB().setExtendedFilter(key, filterValues);
                getDB().stopFiltering(key);

                // No further option updating required:
                // enough if the message is only trigger for current selector (based on key)
            }

        });
        c.gridx = 1;
        c.gridy = 1;
        m_controlsPanel.add(m_MinVoltageComboBox, c);

        /* TODO add other new filter section here */

        // force controls updating (with empty DB at startup)
        updateControls();

        return panel;
    }

    @Override
    public boolean isAvailable() {

        // Overridden method (see ExtendedFilter class for default implementation)

        List<McuInfo> listAvailableMcus = new ArrayList<McuInfo>();

        // True when at least one MCU still in the DB's filtered list also passes isMatching with
        // the current filter map.
        List<McuInfo> listMcus = (getDB()).getFilteredMcus();
        // evaluate the map of all known filters currently applied
        Map<String, Set<Object>> filterMap = McuExtendedFiltersManager.getFilterMap(this);
        // filtering loop
        for (McuInfo mcu : listMcus) {
            if (isMatching(mcu, filterMap)) {
                listAvailableMcus.add(mcu);
            }
        }
        // return true iff some matching values exist for current selection
        return (!listAvailableMcus.isEmpty());
    }

    // Helpers for Pincount

    public static int getPincountFromPackage(String packageName) {

        // -1 means no pin number could be read; callers skip or compare against it.
        int pincount = -1;

        // extract number of pins and add it if not already in the list
        // regular expression: starts with [A-Z]+ (at least one capital letter)
        // and continues with ([0-9]+) => value is group(1) (capture number in the middle)
        final Pattern pattern = Pattern.compile("[A-Z]+([0-9]+).*");
        final Matcher matcher = pattern.matcher(packageName);
        if (matcher.matches()) {
            // A very long digit run throws NumberFormatException instead of returning -1.
            pincount = Integer.parseInt(matcher.group(1));
        }

        return pincount;
    }

    /**
     * Returns distinct pin counts in ascending order; for "LQFP64", "LQFP64", "BGA100" the result
     * is [64, 100]. Unreadable names are dropped.
     */
    public static List<Integer> getPincountListFromPackageList(List<String> packageList) {

        List<Integer> pincountList = new ArrayList<Integer>();

        // extract number of pins and add it if not already in the list
        for (final String packageName : packageList) {
            final int pincount = getPincountFromPackage(packageName);
            // contains() is linear, which is fine for short package lists.
            if (pincount != -1 && !pincountList.contains(pincount)) {
                pincountList.add(pincount);
            }
        }

        // sort numbers in ascending order
        Collections.sort(pincountList);

        return pincountList;
    }

    @Override
    public void updateControls() {
        /* whereas super.updateControls enable/disable the filter's panel,
         * this method update value to display when interrogating panel control
         */

        // baseclass will disable / enable the filter's panel and update actions list
        if (m_updateControlsInProgress)
        {
            return;
        }
        // The flag is set before super.updateControls and cleared only at the end; an exception in
        // between leaves it set and blocks later updates and user selections.
        m_updateControlsInProgress = true;
        super.updateControls();

        // evaluate the map of all known filters currently applied
        Map<String, Set<Object>> filterMap = McuExtendedFiltersManager.getFilterMap(this);

        // retrieve (by selector) the list of all filteredMcus
        ArrayList<McuInfo> mcusList = getDB().getFilteredMcus();

        // retrieve (by selector) the list of all filtered packageName (depends on selector but maybe more than 1 item)
        List<String> packageList = new ArrayList<String>();
        packageList.addAll(getDB().getFilteredPackage(mcusList));

        /*
         * Retrieve updated list for filter found
         */

        // 1st example - Pincount

        // fill item list with "any" + extracted values

        m_PincountComboBox.removeAllItems();
        m_PincountComboBox.addItem(ANY_VALUE);

        // Items are boxed Integer, so the selection saved in the filter set is an Integer, which
        // isMatching casts to int.
        for (final int pincount : getPincountListFromPackageList(packageList)) {
            m_PincountComboBox.addItem(pincount);
        }

        // restore the last previously selected value
        Set<Object> filterValues = filterMap.get(getKeyFromFilter(FILTER_PINCOUNT));
        if (filterValues != null && !filterValues.isEmpty()) {
            final Iterator it = filterValues.iterator();
            // => only retrieve first element of set
            m_PincountComboBox.setSelectedItem(it.next());
        }

        /*
         * 2nd example
         */

        List<Double> listMinVoltage = new ArrayList<Double>();

        // Extract values for current mcus list
        for (final McuInfo mcu : mcusList) {
            final double minVoltage = mcu.getVoltage_min();
            // Values are deduplicated with Double.equals, so 1.8 and 1.80 read from the DB count
            // once when they are the same double.
            if (!listMinVoltage.contains(minVoltage)) {
                listMinVoltage.add(minVoltage);
            }
        }

        Collections.sort(listMinVoltage);

        // fill item list with "any" + extracted values

        m_MinVoltageComboBox.removeAllItems();
        m_MinVoltageComboBox.addItem(ANY_VALUE);

        // Items are boxed Double, which matches the (double) cast in isMatching.
        for (final double minVoltage : listMinVoltage) {
            m_MinVoltageComboBox.addItem(minVoltage);
        }

        // restore the last previously selected value
        filterValues = filterMap.get(getKeyFromFilter(FILTER_MINVOLTAGE));
        if (filterValues != null && !filterValues.isEmpty()) {
            final Iterator it = filterValues.iterator();
            // => only retrieve first element of set
            m_MinVoltageComboBox.setSelectedItem(it.next());
        }

        m_updateControlsInProgress = false;
    }

    @Override
    public boolean isMatching(Object item, Map<String, Set<Object>> filterMap) {
        // checks if McuInfo object is matching all criteria from the given Map
        // return true if all conditions are met

        McuInfo mcu;
        if (item instanceof McuInfo) {
            mcu = (McuInfo) item;
        } else {
            // A null item throws NullPointerException here rather than being logged.
            McuDummyFilter.log.error("unexpected object type: " + item.toString());
            return false;
        }

        // add global common criterion for Dummy selector (marketing status: active only)
        String marketingStatus = mcu.getMarketingStatus();
        // This rule applies even with no filter set, so isAvailable can be false when the DB still
        // lists MCUs.
        if (!marketingStatus.equals("Active")) {
            return false;
        }

        /* browse filtering map
           => only valid filters are created (set non null and not empty)
           => but all key (filter) are included in the map (in any case)
         */
        for (final String key : filterMap.keySet()) {
            // retrieve set of values for current filter
            final Set<Object> filterValues = filterMap.get(key);

            // Keys are mapped back to filter names; a key for a filter this class does not handle
            // matches no case and is ignored.
            switch (getFilterFromKey(key)) {

                /*
                 * 1st example: Pincount
                 */

                case FILTER_PINCOUNT:
                    final int currentPincount = getPincountFromPackage(mcu.getPackName());

                    // if filter not created (null or empty set): no filtering
                    if (filterValues != null && !filterValues.isEmpty()) {
                        // unpack the only value for this filter
                        final Iterator it = filterValues.iterator();
                        // Assumes the value is an Integer, as placed by the pincount combo box;
                        // any other type throws ClassCastException.
                        final int requestedPincount = (int) it.next();

                        // An MCU whose package gives no pin number (-1) never matches a set
                        // pincount.
                        if (currentPincount != requestedPincount) {
                            return false;
                        }
                    }
                    break;

                /*
                 * 2nd example: Min.Voltage
                 */

                case FILTER_MINVOLTAGE:
                    final double currentMinVoltage = mcu.getVoltage_min();

                    // if filter not created (null or empty set): no filtering
                    if (filterValues != null && !filterValues.isEmpty()) {
                        // unpack the only value for this filter
                        final Iterator it = filterValues.iterator();
                        final double requestedMinVoltage = (double) it.next();

                        // Exact double comparison works because the requested value came from
                        // these same getVoltage_min values.
                        if (currentMinVoltage != requestedMinVoltage) {
                            return false;
                        }
                    }
                    break;

                /* TODO add here more contextual filtering here for new filter */

            }

        }

        return true;
    }

    @Override
    public void reset() {
        // clear filters map managed by McuExtendedFiltersManager class
        McuExtendedFiltersManager.resetFilterMap(this);

        // create empty set (filter purpose)
        Set<Object> filterValues = new LinkedHashSet<Object>();
        // for all filters managed by this class
        for (final String filter : filtersArray) {
            // prepare key for current filter
            final String key = getKeyFromFilter(filter);

            getDB().startFiltering(key);

            // set filter with empty list => clear filter
            getDB().setExtendedFilter(key, filterValues);

            getDB().stopFiltering(key);
        }

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() instanceof DbMcus) {
            if (log.isDebugEnabled()) {
                McuDummyFilter.log.debug("event from DbMcus: " + evt.getPropertyName() + ", old=" + evt.getOldValue()
                        + ", new=" + evt.getNewValue());
            }
            // getOldValue carries the name of the change source; "Reset" clears this tab before
            // the controls are rebuilt. A null old value throws here.
            if (evt.getOldValue().equals("Reset")) {
                setEnabled(false);
                reset();
            }
            updateControls();
        }
    }

}
