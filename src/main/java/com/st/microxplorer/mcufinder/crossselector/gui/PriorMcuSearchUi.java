package com.st.microxplorer.mcufinder.crossselector.gui;

import com.st.components.util.CaseUnsensitiveSearchable;
import com.st.components.util.Searchable;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcufinder.crossselector.core.CrossSelectorEvents;
import com.st.microxplorer.mcufinder.db.crossselector.CrossMcuLabel;
import com.st.microxplorer.mcufinder.db.crossselector.McuVendor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Specific panel to manage MCU search.
 * This is a UI element of the Cross Selector.
 *
 */
public class PriorMcuSearchUi extends PresenterInterlocutor {

    private static final Logger LOG = Logger.getLogger(PriorMcuSearchUi.class.getName());
	private static final long serialVersionUID = -6110391148486751020L;
	
    private static final String PICKLIST_LABEL = "Part Number Search: ";
    /**
     * The id -1 marks a synthetic vendor entry; selecting it in the vendor picklist lists MCUs of
     * every vendor instead of one.
     */
    private static final McuVendor DEFAULT_VENDOR = new McuVendor(-1, "-- All vendors --");
    /**
     * Only used to size the picklists through prototype display values, so the widest expected
     * label fits without resizing; it is never shown as an item.
     */
    private static final String LARGEST_LABEL = "-AT32UC3C1512C-AUTOMOTIVE-TQFP100-QFP100-";
    private static final McuVendor LARGEST_VENDOR = new McuVendor(-1, LARGEST_LABEL);

    /** table of the labels of the MCU to compare grouped by MCU vendor */
    private Map<McuVendor, List<CrossMcuLabel>> vendorMcus = new TreeMap<McuVendor, List<CrossMcuLabel>>();  // SUPPRESS CHECKSTYLE VisibilityModifier (not accessible from outside the UI only)
    /** table allowing to deduce an instance of CrossMcuLabel from its label, which is a string */
    private final Map<String, CrossMcuLabel> strLabelToCrossMcuLabel = new TreeMap<>();

    /* UI Items */
    private JComboBox<McuVendor> vendorPicklist = null;
    private AutocompleteComboBoxLexicographicalSort mcuPickList = null;
    private boolean priorMcuSelected = false;
    /**
     * While true, the MCU picklist listener ignores its events so that selections made by code are
     * not echoed back to the presenter as user choices.
     */
    private boolean priorMcuSetProgrammatically = false;

    private static final Border PICKLIST_OUTSIDE_BORDER =
            BorderFactory.createEmptyBorder(STGuiConst.resizeInt(5), STGuiConst.resizeInt(5), 0, 0);

    /**
     * @param presenter receive the notification from this object
     */
    public PriorMcuSearchUi(PropertyChangeListener presenter) {
    	super(presenter); // builds the bridge
        placeUiElements();
    }

    /**
     * receive an notification from presenter
     * @param eventType type of the notification
     * @param value value of the notification
     */
    @Override
    protected void receiveEvent(CrossSelectorEvents eventType, Object value) {
    	// A ClassCastException from casting the event value is caught below and logged instead of
    	// propagating to the presenter.
    	try {
            switch (eventType) {

                case SEARCH_INIT:
                    priorMcuSelected = false;
                    // The unchecked cast is not verified element by element; a wrong map content
                    // fails later, outside this try block.
                    vendorMcus = (Map<McuVendor, List<CrossMcuLabel>>)value;
                    // Must run before initVendorPicklist, because selecting a vendor there fires
                    // the vendor listener, which fills the MCU picklist whose labels are resolved
                    // through this table.
                    initStrLabelToCrossMcuLabel();
                    initVendorPicklist();
                    break;

                case SET_PRIOR_MCU:
                    // Set before selecting so the listeners fired by the selections below do not
                    // send NEW_PRIOR_MCU; setSelectedVendorAndMcu clears it again.
                    priorMcuSetProgrammatically = true;
                    setSelectedVendorAndMcu((CrossMcuLabel)value);
                    break;
                    
                case  RESET_UI: {
                    // Nothing to reset when no prior MCU was chosen, which also avoids re-firing
                    // the picklist listeners needlessly.
                    if (priorMcuSelected){
                        // IMPORTANT: BE CAREFUL WHEN CHANGING THE CODE HERE:
                        // THE ENSUING CALLS WILL TRIGGER AN ActionListener,
                        // THAT's WHY THE FOLLOWING CALL MUST BE PERFORMED FIRST
                        // SO THAT THE LISTENER CAN DETERMINE IFS SOME ACTIONS SHOULD BE
                        // TAKEN OR NOT.
                        priorMcuSetProgrammatically = true;
                        priorMcuSelected = false;
                        // Selecting the default vendor fires the vendor listener, which reloads
                        // the MCU picklist with all vendors' MCUs.
                        vendorPicklist.setSelectedItem(DEFAULT_VENDOR);
                        mcuPickList.init();  // this init will trigger the ActionListener
                        priorMcuSetProgrammatically = false;
                    }
               	    break;
               }    

                default:
                    LOG.error(String.format("Unexpected event received: %s", 
                            eventType.toString()));
                    break;
            }
        }
        catch (java.lang.ClassCastException e) {
            // value cannot be null here, since a null value does not raise ClassCastException on a
            // cast.
            LOG.error(String.format("Bad class for event value received: class=%s, property name=%s",
                    value.getClass().getName(), eventType.toString()));
        }
    }

    /**
     * place all the elements of the UI
     */
    private void placeUiElements() {

    	// SUPPRESS CHECKSTYLE MagicNumber
        GridBagConstraints c = new GridBagConstraints();
        this.setLayout(new java.awt.BorderLayout(0, 0));

        this.setBorder(BorderFactory.createEmptyBorder(STGuiConst.resizeInt(10), STGuiConst.resizeInt(10), STGuiConst.resizeInt(20), STGuiConst.resizeInt(10)));
        JPanel plContainerPanel  = new JPanel(new GridBagLayout());

        // Row 0 holds the label spanning two columns, row 1 the vendor picklist from column 1, row
        // 2 the magnifier icon and the MCU picklist side by side.
        JLabel PicklistLabel = new JLabel(PICKLIST_LABEL);
        vendorPicklist = new JComboBox<McuVendor>(new McuVendor[0]);
        vendorPicklist.setEditable(false);
        vendorPicklist.setBorder(BorderFactory.createCompoundBorder(PICKLIST_OUTSIDE_BORDER, vendorPicklist.getBorder()));
        // this line is important to generate the proper preferred size of vendorPickList
        vendorPicklist.setPrototypeDisplayValue(LARGEST_VENDOR);

        JLabel magnifier = new JLabel();
        magnifier.setIcon(IconsList.Search.getIcon(STGuiConst.resizeIntMax(20)));
        CaseUnsensitiveSearchable searchable = new CaseUnsensitiveSearchable(new ArrayList<>());
        searchable.setIgnoreCase(true);
        mcuPickList = new AutocompleteComboBoxLexicographicalSort(searchable);
        // this line is important to generate the proper preferred size of mcuPickList
        mcuPickList.setPrototypeDisplayValue("-AT32UC3C1512C-AUTOMOTIVE-TQFP100-QFP100-");
        // Keeps the popup from opening each time the item list is refreshed programmatically.
        mcuPickList.showPopupOnUpdate(false);
        mcuPickList.setBorder(BorderFactory.createCompoundBorder(PICKLIST_OUTSIDE_BORDER, mcuPickList.getBorder()));
        // this line is important to generate the proper preferred size of mcuPickList
        mcuPickList.setPrototypeDisplayValue("-AT32UC3C1512C-AUTOMOTIVE-TQFP100-QFP100-");

        c.gridx = 0 ;
        c.gridy = 0 ;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        plContainerPanel.add(PicklistLabel, c);

        c.gridx = 1 ;
        c.gridy = 1 ;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(STGuiConst.resizeInt(10), 0, 0, 0) ;
        plContainerPanel.add(vendorPicklist, c);

        c.gridx = 0 ;
        c.gridy = 2 ;
        c.gridwidth = 1;
        c.insets = new Insets(STGuiConst.resizeInt(10), STGuiConst.resizeInt(10), 0, 0) ;
        plContainerPanel.add(magnifier, c);

        c.gridx = 1 ;
        c.gridy = 2 ;
        c.gridwidth = 1;
        c.insets = new Insets(STGuiConst.resizeInt(10), 0, 0, 0) ;
        plContainerPanel.add(mcuPickList, c);

        this.add(plContainerPanel, BorderLayout.CENTER) ;

        mcuPickList.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(final ActionEvent evt) {
            	// Events raised while code is setting or resetting the selection must not be
            	// reported as user choices.
            	if (priorMcuSetProgrammatically) {
            		// if the user selection of the prior MCU is triggered remotely, abort
            		return;
            	}
                @SuppressWarnings("unchecked")
				final
                JComboBox<String> cb = (JComboBox<String>) evt.getSource();
                int selectedIndex = cb.getSelectedIndex();
                // An index of -1 means the edited text matches no item, so there is no label to
                // resolve.
                if (selectedIndex != -1) {
                    final String strLabel = cb.getItemAt(selectedIndex);
                    final String actionCmd = evt.getActionCommand();
                    final int modifiers = evt.getModifiers();
                    if (LOG.isTraceEnabled()) {
                        LOG.trace(String.format("Cross Selector: user selected %s (action cmd: %s) (modifiers: %d)",
                            strLabel, actionCmd, modifiers));
                    }
                    // forward event if:
                    // - either this is a new selection from the needle box
                    // - or this is an edition of the needle box (presumably equivalent)
                    if ("comboBoxEdited".equals(actionCmd) && modifiers == 0 ||
                        "comboBoxChanged".equals(actionCmd) && modifiers > 0
                    ) {
                        final CrossMcuLabel selectedMcu =
                            strLabelToCrossMcuLabel.get(strLabel);

                        if (selectedMcu != null) {
	                        if (LOG.isTraceEnabled()) {
	                            LOG.trace(String.format(" ==> selected MCU: %s (%d)",
	                                selectedMcu.toString(), selectedMcu.getId()));
	                        }
                            // Recorded so that a later RESET_UI knows there is a selection to
                            // clear.
                            priorMcuSelected = true;
                            sendEvent(CrossSelectorEvents.NEW_PRIOR_MCU, selectedMcu);
                        }
                        else {
                            // the selected item does not match any known MCU label
                            LOG.error(String.format("Unexpected error: the user selected an unknown MCU: %s",
                                strLabel));
                        }
                    }
                }
            }
        });

        vendorPicklist.addActionListener(new ActionListener() {
            @Override
            @SuppressWarnings("unchecked")
			public void actionPerformed(final ActionEvent evt) {
                final JComboBox<McuVendor> cb =
                    (JComboBox<McuVendor>) evt.getSource();
                McuVendor selectedVendor = (McuVendor)cb.getSelectedItem();
                if (LOG.isDebugEnabled() && selectedVendor != null) {
	                LOG.debug(String.format("the user has selected this vendor: %s",
	                    selectedVendor.toString()));
                }
                // A null selection happens while the picklist is emptied and refilled; it is
                // treated like the all-vendors entry.
                if (selectedVendor == null) {
                	// no vendor is currently selected
                	selectedVendor = DEFAULT_VENDOR;
                	if (LOG.isInfoEnabled()) {
		                LOG.info(String.format("forcing selection of default vendor: %s",
		                    selectedVendor.toString()));
                	}
                }
                if (!DEFAULT_VENDOR.equals(selectedVendor)) {
                    initMcuPicklist(selectedVendor);
                }
                else {
                	initAllMcuPicklist();
                }
            }
        });

        plContainerPanel.setVisible(true);
        this.setVisible(true);
    }

    /**
     * initialized the vendor picklist.
     */
    private void initVendorPicklist() {
        vendorPicklist.removeAllItems();
        vendorPicklist.addItem(DEFAULT_VENDOR);
        McuVendor defaultVendorToSelect = DEFAULT_VENDOR;
        boolean showVendors = true;
        // With a single vendor the vendor picklist is hidden and that vendor is preselected, so
        // only its MCUs are listed.
        if (vendorMcus.size() == 1) {
            // the picklist must show only the items belonging to this vendor
            defaultVendorToSelect = vendorMcus.keySet().iterator().next();
            showVendors = false;
        }
        for (final McuVendor vendor: vendorMcus.keySet()) {
            vendorPicklist.addItem(vendor);
        }
        // Fires the vendor listener, which fills the MCU picklist for the selected entry.
        vendorPicklist.setSelectedItem(defaultVendorToSelect);
        vendorPicklist.setVisible(showVendors);
    }

    /**
     * initialized a MCU picklist the specified MCU vendor
     * @param selectedVendor vendor we want to use to initialize the MCU picklist
     */
    private void initMcuPicklist(final McuVendor selectedVendor) {
        final List<CrossMcuLabel> labels = vendorMcus.get(selectedVendor);
        // A missing or empty list leaves the previous MCU picklist content in place.
        if (labels != null && !labels.isEmpty()) {
            Searchable searchable = mcuPickList.getSearchable();
            searchable.clearAll();
            List<String> strLabels = new ArrayList<>();
            for (final CrossMcuLabel label: labels) {
                strLabels.add(label.toString());
            }
            searchable.addItemList(strLabels);
            mcuPickList.init();
        }
        else {
            LOG.error(String.format("The selected vendor (%s) has no known MCUs.",
                selectedVendor.getName()));
        }
    }

    /**
     * initialized a MCU picklist from all labels.
     */
    private void initAllMcuPicklist() {
        Searchable searchable = mcuPickList.getSearchable();
        searchable.clearAll();
        List<String> strLabels = new ArrayList<>();
        List<CrossMcuLabel> labels = new ArrayList<>();
        // Vendors come in TreeMap order, so the combined list is grouped by vendor in key order
        // before the picklist applies its own sorting.
        for (final McuVendor vendor: vendorMcus.keySet()) {
            final List<CrossMcuLabel> labelsFromVendor = vendorMcus.get(vendor);
            if (labelsFromVendor != null && !labelsFromVendor.isEmpty()) {
                labels.addAll(labelsFromVendor);
            }
            else {
	            LOG.error(String.format("The selected vendor (%s) has no known MCUs.",
                    vendor.getName()));
            }
        }
        for (final CrossMcuLabel label: labels) {
            strLabels.add(label.toString());
        }
        searchable.addItemList(strLabels);
        mcuPickList.init();
    }

    /**
     * set the prior MCU
     * @param selectedMcu the prior MCU to select
     */
    private void setSelectedVendorAndMcu(final CrossMcuLabel selectedMcu) {

        // selectedMcu must not be null; its vendor has to be one of the picklist items for the
        // vendor selection to take effect.
        final McuVendor selectedVendor = selectedMcu.getVendor();

        // Selecting the vendor first reloads the MCU picklist, so the MCU label below exists among
        // its items when selected.
        vendorPicklist.setSelectedItem(selectedVendor);
        mcuPickList.setSelectedItem(selectedMcu.toString());
        // Cleared only after both selections, so the listeners fired by them stay silenced.
        priorMcuSetProgrammatically = false;
        priorMcuSelected = true;
    }

    /**
     * initialize the local hash where the key is the name of the label.
     * This requires vendorMcus to be initialized.
     */
    private void initStrLabelToCrossMcuLabel() {
        strLabelToCrossMcuLabel.clear();
        for (final McuVendor vendor: vendorMcus.keySet()) {
            // Labels are keyed by their string form; if two MCUs render the same string, the later
            // one overwrites the earlier one.
            for (final CrossMcuLabel crossMcuLabel: vendorMcus.get(vendor)) {
                strLabelToCrossMcuLabel.put(crossMcuLabel.toString(), crossMcuLabel);
            }
        }
    }

    /**
     * clean up the Cross Selector
     * that is to say clear up all the MCUs.
     */
    @Override
    public void cleanUp() {
        super.cleanUp();
        vendorMcus.clear();
        strLabelToCrossMcuLabel.clear();
    }
}
