/*
 * Builds a vertical panel with a series combo and a package combo whose choices come from the
 * DbMcus database, plus a sub-family combo that is filled but never added to the panel. Selections
 * cascade through item listeners: choosing a series refills the sub-family combo, and that refill
 * reselects its first entry. The reselection fires the sub-family listener, which refills the
 * package list for the current series and sub-family. Each selection getter turns the "All" entry
 * or an empty selection into an empty string, and that string is what the list queries pass to the
 * database.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel filtering MCUs with combos:
 * --> Select family / serie (shown)
 * --> Select sub-family / line (not shown)
 * --> Select package (shown)
 */

public class CompatibleMcuFilter extends JPanel {
     static final Logger log = Logger.getLogger(CompatibleMcuFilter.class.getName());

    JComboBox cbFamily;
    JComboBox cbSubFamily;
    JComboBox cbPackage;

    /**
     * Last series the listener saw selected; updateFamilyCombo uses it to reselect that series
     * after refilling the series list.
     */
    String strCurrentFamily;

    /**
     * Placed first in every list; each selection getter maps it to an empty string.
     */
    private static final String anyItem = "All";

    public CompatibleMcuFilter(String packageName)
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JLabel label1 = new JLabel("Series :");
        cbFamily = new JComboBox();
        cbFamily.setName("Series");

        JLabel label2 = new JLabel("Packages :");
        cbPackage = new JComboBox();
        cbPackage.setName("Package");
        
        // Never added to the panel, so it is neither shown nor switched by setEnabled, but its
        // selection still feeds getSubFamilySelection for the package query.
        cbSubFamily= new JComboBox();

        label1.setAlignmentX(Component.LEFT_ALIGNMENT);
        label2.setAlignmentX(Component.LEFT_ALIGNMENT);
        cbFamily     .setAlignmentX(Component.LEFT_ALIGNMENT);
        cbPackage    .setAlignmentX(Component.LEFT_ALIGNMENT);

        add(label1);
        add(cbFamily);
        add(Box.createRigidArea(new Dimension(0, 5)));
        add(label2);
        add(cbPackage);

        // The series combo is filled first, so the package query reads its first entry, "All", as
        // the series. The sub-family combo is still empty here, so its selection is also an empty
        // string.
        updateFamilyCombo();
        updatePackageCombo();
        
        // Runs before createListeners, so neither this nor the fills above start the cascade; a
        // packageName that is not in the list leaves the current selection, "All", in place.
        cbPackage.setSelectedItem(packageName);

        createListeners();

        // Both combos are capped at the package combo's preferred width, measured after filling,
        // so the BoxLayout does not stretch them.
        Dimension d = cbPackage.getPreferredSize();
        cbFamily.setMaximumSize(d);
        cbPackage.setMaximumSize(d);
    }

    public DbMcus getDB()
    {
       return DbMcus.getDbManager();
    }

    @Override
    public void setEnabled(boolean en)
    {
        super.setEnabled(en);
        // Only direct children are switched: the two labels, the two visible combos and the
        // spacer.
        for (int i=0; i<getComponentCount(); ++i)
        {
            getComponent(i).setEnabled(en);
        }
    }

    public List<String> getFamiliesList()
    {
        // Series come from every MCU matching "STM32", whatever the current selections are.
        McuInfo requestedSet = new McuInfo("STM32");
        ArrayList<McuInfo> mcusList = getDB().getFilteredMcus(requestedSet, null,null );
        List<String>seriesList = getDB().getFilteredSeries(mcusList);
        return seriesList;
    }

    public List<String> getSubFamiliesList(String family)
    {
        McuInfo requestedSet = new McuInfo("STM32");
        requestedSet.setFamilyName(family);
        ArrayList<McuInfo> mcusList = getDB().getFilteredMcus(requestedSet, null,null );
        List<String> linesList = getDB().getFilteredLine(mcusList);
        return linesList;
    }

    public List<String> getPackagesList(String family, String subFamily)
    {
        McuInfo requestedSet = new McuInfo(family,subFamily);
        ArrayList<McuInfo> mcusList = getDB().getFilteredMcus(requestedSet, null,null );
        List<String> packages = getDB().getFilteredPackage(mcusList);
        return packages;
    }
    
    private void FillCombo(JComboBox cb, List<String> itemsList) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) cb.getModel();

        // Clearing the model drops the selection, and adding the first element selects it. After a
        // fill the combo therefore shows its first item, "All", and once listeners exist this
        // fires the combo's item listener.
        model.removeAllElements();

        for (String item:itemsList)
        {
            model.addElement(item);
        }
    }

    protected void updateFamilyCombo()
    {
        List<String> familiesList = getFamiliesList();

        // "All" is inserted into the returned list itself, so the database must return a list that
        // accepts insertion at index 0.
        familiesList.add(0,anyItem);
        FillCombo(cbFamily, familiesList);

        // Without this, every refill would reset the series to "All".
        if (strCurrentFamily!=null)
        {
            cbFamily.setSelectedItem(strCurrentFamily);
        }
    }

    protected void updateSubFamilyCombo()
    {
        String strFamily = getFamilySelection();

        List<String> subfamiliesList = getSubFamiliesList(strFamily);

        subfamiliesList.add(0,anyItem);
        FillCombo(cbSubFamily, subfamiliesList);
    }

    protected void updatePackageCombo()
    {
        String strFamily = getFamilySelection();
        String strSubFamily = getSubFamilySelection();

        List<String> packagesList = getPackagesList(strFamily,strSubFamily);

        packagesList.add(0,anyItem);
        // Read before FillCombo clears the model, because the clear drops the selection. A
        // previously chosen package stays selected when the new query still returns it; otherwise
        // the combo falls back to "All".
        String currentPack = getPackageSelection();
        FillCombo(cbPackage, packagesList);

        //Keep the previous package if it is still part of the packageList
        if (packagesList.contains(currentPack)) {
            cbPackage.setSelectedItem(currentPack);
        } else {
            cbPackage.setSelectedItem(anyItem);
        }
    }

    public String getFamilySelection()
    {
        String family = (String) cbFamily.getSelectedItem();
        // compareTo returning 0 means equal text, so only the exact string "All" becomes an empty
        // string.
        if (family == null)
            family = "";
        else
        if (family.compareTo(anyItem)==0)
            family = "";

        return family;
    }

    public String getSubFamilySelection()
    {
        String subFamily = (String) cbSubFamily.getSelectedItem();
        if (subFamily == null)
            subFamily = "";
        else
        if (subFamily.compareTo(anyItem)==0)
            subFamily = "";

        return subFamily;
    }

    public String getPackageSelection()
    {
        String pack = (String) cbPackage.getSelectedItem();
        if (pack == null)
            pack = "";
        else
        if (pack.compareTo(anyItem)==0)
            pack = "";

        return pack;
    }

    private void createListeners() {
        cbFamily.addItemListener(new ItemListener()
        {
             @Override
             public void itemStateChanged(ItemEvent e)
             {
                String strNewFamily = (String)e.getItem();

                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    // Only SELECTED events act; the DESELECTED event for the previous item is
                    // ignored, so each change refreshes once.
                    strCurrentFamily = strNewFamily;
                    updateSubFamilyCombo();
                }
             }
        });

        cbSubFamily.addItemListener(new ItemListener()
        {
             @Override
             public void itemStateChanged(ItemEvent e)
             {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    // Reached both from a direct selection and from the reselection that follows
                    // each sub-family refill.
                    updatePackageCombo();
                }
             }
        });

        cbPackage.addItemListener(new ItemListener()
        {
             @Override
             public void itemStateChanged(ItemEvent e)
             {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                }
             }
        });
    }
}
