/*
 * Holds the application's shared palette as a map from string IDs to Color values and notifies
 * listeners when a registered color is replaced. The constructor seeds the map from the default
 * fields below. getColor reads the map, registerColor writes to it silently, and setColor writes
 * to it and then fires one property change through boundSupport. That event carries no color ID,
 * so listeners added with addPropertyChangeListener re-read the IDs they use with getColor after
 * each event.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.plugin.IPluginColorsManager;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/* PUBLIC class ColorsManager */
public class ColorsManager implements IPluginColorsManager{

    /**
     * Keys are the IDs used by getColor and setColor; looking up an ID that was never registered
     * returns null.
     */
    protected Map<String, Color> listOfColors = new HashMap<String, Color>();
    //pin selection color:
    private Color colorInUse = STGraphicChart.DarkGreen40percent.getColor();
    /**
     * The default fields are read only by the constructor. setColor changes the map entry, never
     * the field, so these fields keep their initial values.
     */
    private Color colorInUseTree = STGraphicChart.LightGreen.getColor();
    private Color colorNotInUse = STGraphicChart.VeryLightGray.getColor();
    private Color colorPopupInUse = STGraphicChart.DarkGreen40percent.getColor();
    private Color colorPopupNotInUse = STGraphicChart.VeryLightGray90percent.getColor();
    private Color colorPinInUseFont = STGraphicChart.WhiteFG.getColor();
    private Color colorPinNotInUseFont = STGraphicChart.BlackFG.getColor();
    //Alimentation Pin Colors:
    private Color colorPinAlim = STGraphicChart.Yellow90percent.getColor();
    private Color colorPinAlimFont = STGraphicChart.BlackFG.getColor();
    //Alternate PinColors:
    private Color colorPinAlternate = STGraphicChart.DarkBlue85percent.getColor();;
    private Color colorPinAlternateFont = STGraphicChart.BlackFG.getColor();
    //Block PinColors:
    private Color colorPinBlock = STGraphicChart.DarkBlue45percent.getColor();
    private Color colorPinBlockFont = STGraphicChart.BlackFG.getColor();
    //Reserved and mono IO PinColors:
    private Color colorPinReserved = STGraphicChart.LightGreen.getColor();
    private Color colorPinMonoIO = STGraphicChart.DarkGreen80percent.getColor();
    private Color colorPinReservedFont = STGraphicChart.BlackFG.getColor();
    //moved Pin Colors:
    private Color colorPinMoved = STGraphicChart.White.getColor();
    private Color colorPinMovedFont = STGraphicChart.BlackFG.getColor();
    //Detailed Pin Colors:
    private Color colorPinDetailFont = STGraphicChart.BlackFG.getColor();
    //Chip Colors:
    private Color colorChipBorder = STGraphicChart.BlackFG.getColor();
    private Color colorChip3DBorder1 = STGraphicChart.WhiteFG.getColor();
    private Color colorChip3DBorder2 = STGraphicChart.BlackFG.getColor();
    private Color colorChipGradient1 = STGraphicChart.DarkGray.getColor();
    private Color colorChipGradient2 = STGraphicChart.LightGray.getColor();
    private Color colorChipPoint = STGraphicChart.VeryLightGray.getColor();
    private Color colorChipPointCircle = STGraphicChart.DarkGray20percent.getColor();
    private Color colorChipFont = STGraphicChart.VeryLightGray95percent.getColor();

    //Peripherals colors
    private Color colorPeriphUnavailable=STGraphicChart.Fuchsia.getColor();
    private Color colorPeriphPartlyUnavailable=STGraphicChart.Yellow.getColor();

    /**
     * bounded support to communicate color change
    */
    protected PropertyChangeSupport boundSupport;

   /**
     * constructor of class ColorsManager
    */
    public ColorsManager() {
        super();
        boundSupport = new PropertyChangeSupport(this);

        // Replaces the map built by the field initializer, so the entries put below are the only
        // ones at the end of construction.
        listOfColors = new HashMap<String, Color>();
        // These three entries go straight into the map; the rest pass through registerColor, so a
        // subclass that overrides it sees only those calls.
        listOfColors.put("InUseColor", colorInUse);
        listOfColors.put("InUseColorTree", colorInUseTree);
        listOfColors.put("NotInUseColor", colorNotInUse);
        registerColor("PopupInUseColor", colorPopupInUse);
        registerColor("PopupNotInUseColor", colorPopupNotInUse);
        registerColor("PinInUseTxtColor", colorPinInUseFont);
        registerColor("PinNotInUseTxtColor", colorPinNotInUseFont);
        // colorForSingleMappedPin is declared at the end of the class, but all field initializers
        // run before this constructor body, so it already holds its Yellow value here.
        registerColor("PinSingleMappedColor", colorForSingleMappedPin);
        registerColor("PinAlimBkgColor", colorPinAlim);
        registerColor("PinAlimTextColor", colorPinAlimFont);
        registerColor("AlternatePinBkgColor", colorPinAlternate);
        registerColor("AlternatePinTxtColor", colorPinAlternateFont);
        registerColor("BlockPinBkgColor", colorPinBlock);
        registerColor("BlockPinTxtColor", colorPinBlockFont);
        registerColor("ReservedPinBkgColor", colorPinReserved);
        registerColor("MonoIOPinBkgColor", colorPinMonoIO);
        registerColor("ReservedPinTxtColor", colorPinReservedFont);
        registerColor("PinMovedBkgColor", colorPinMoved);
        registerColor("PinMovedTxtColor",colorPinMovedFont);
        registerColor("PinDetailTxtColor", colorPinDetailFont);
        registerColor("ChipTextColor", colorChipFont);
        registerColor("ChipBorderColor", colorChipBorder);
        registerColor("Chip3DBorder1Color", colorChip3DBorder1);
        registerColor("Chip3DBorder2Color", colorChip3DBorder2);
        registerColor("ChipGradient1Color", colorChipGradient1);
        registerColor("ChipGradient2Color", colorChipGradient2);
        registerColor("ZeroPinCircleBkgColor", colorChipPoint);
        registerColor("ZeroPinCircleFgdColor", colorChipPointCircle);
        registerColor("PeriphUnvailableColor", colorPeriphUnavailable);
        registerColor("PeriphPartlyUnvailableColor", colorPeriphPartlyUnavailable);
    }
    
    @Override
    public Color getColor(String colorID) {
        // Returns null for an unknown colorID, so callers that draw with the result need a
        // registered ID.
        return listOfColors.get(colorID);
    }

    @Override
    public void setColor(String colorID, Color newColor) {
        // Unknown IDs are ignored and fire no event; a new ID must first be added through
        // registerColor.
        if (listOfColors.containsKey(colorID)) {
            registerColor(colorID, newColor);
            // The two literal values differ, so PropertyChangeSupport always delivers the event,
            // even when newColor equals the previous color.
            boundSupport.firePropertyChange("SharedColors", "Don't care", "Never Mind"); //fire the event
        }
    }

    @Override
    public void registerColor(String colorID, Color colorDefault) {
        // Overwrites any existing entry for the ID and fires nothing, so callers can add an ID or
        // reset a default without notifying listeners.
        listOfColors.put(colorID, colorDefault);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        boundSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        boundSupport.removePropertyChangeListener(l);
    }

    /**
     * Default for "PinSingleMappedColor"; being final, it cannot be reassigned after construction.
     */
    private final Color colorForSingleMappedPin  = STGraphicChart.Yellow.getColor();

}
