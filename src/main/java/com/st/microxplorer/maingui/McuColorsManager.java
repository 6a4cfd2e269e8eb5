/*
 * Assigns a display color to each execution context of the currently loaded MCU, keyed by context
 * name, and then to a fixed list of names. Entries go into the inherited listOfColors through
 * registerColor. registerMcuColors clears that map first, so each call rebuilds the table from
 * MxSystem's current MCU.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mxsystem.MxSystem;

import java.awt.Color;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Contains color entries
 * 
 * <p>
 *
 */
public class McuColorsManager extends ColorsManager{
  /**
   * Four chart colors. The A7S color also covers A35S and M7 contexts, as well as the fixed names
   * D1 and CortexM7.
   */
  private final Color colorCortexA7S  = STGraphicChart.Fuchsia.getColor();
  private final Color colorCortexA7NS = STGraphicChart.DarkBlue.getColor();
  private final Color colorCortexM4   = STGraphicChart.LightBlue.getColor();
  private final Color colorDomain3    = STGraphicChart.LightGreen.getColor();


  /**************************************************************************************************************
   * Constructor*
   * *************************************************************************************************************/
  public McuColorsManager() {
    // Initialises the inherited change support and color map; no color is registered until
    // registerMcuColors runs.
    boundSupport = new PropertyChangeSupport(this);
    listOfColors=new HashMap<>();
    
  }


  /*****************************************************************************************************************
   *<p><b>
   *        Register the display color of each context of the current MCU,
   *        then the colors of some fixed context names
   * </b></p>
   ******************************************************************************************************************/
  @SuppressWarnings("unused")
  public void registerMcuColors(){
    listOfColors.clear();
    
    List<Context> mcuContexts=MxSystem.getMxMcu().getContexts();
    for (Context context : mcuContexts) {
      String contextName = context.getName();
      // Entries are keyed by the long name when it is non-empty, otherwise by the plain name.
      if(!context.getLongName().isEmpty()) contextName = context.getLongName();

      // Each tag is searched in the name, the short name and the long name. A context matching
      // A7S, A35S or M7 falls through to the A7S color below. Otherwise, A7NS or A35NS gives dark
      // blue, and M4 gives light blue; any other context gets no entry. "A7NS" does not contain
      // "A7S", so it reaches the second test. A context whose long name is "Cortex-M4" is keyed
      // "Cortex-M4" and gets colorCortexM4.
      if (
          !(context.getName().contains ("A7S")   ||  context.getShortName().contains("A7S")  || context.getLongName().contains("A7S") )   &&
          !(context.getName().contains ("A35S")  ||  context.getShortName().contains("A35S") || context.getLongName().contains("A35S") ) &&
          !(context.getName().contains ("M7")    ||  context.getShortName().contains("M7")   || context.getLongName().contains("M7") ) 
          ) {

        if (context.getName().contains ("A7NS")    ||  context.getShortName().contains("A7NS")  || context.getLongName().contains("A7NS") ||
            context.getName().contains ("A35NS")   ||  context.getShortName().contains("A35NS") || context.getLongName().contains("A35NS") ) {
          registerColor(contextName, colorCortexA7NS);
          continue;
        }        
        
        if (context.getName().contains ("M4")      ||  context.getShortName().contains("M4")   || context.getLongName().contains("M4") )
          registerColor(contextName, colorCortexM4);
        
        
        continue;
      }
      registerColor(contextName, colorCortexA7S);
    }

    //Register fixed context names
    registerColor("D1", colorCortexA7S);
    // The fixed names are registered after the per-context entries, whether or not the MCU defines
    // contexts with those names.
    registerColor("D2", colorCortexM4); 
    registerColor("D3", colorDomain3);
    
    registerColor("CortexM7"  , colorCortexA7S);
    registerColor("CortexM4"  , colorCortexM4);
    registerColor("CortexA7S" , colorCortexA7S);
    registerColor("CortexA7NS", colorCortexA7NS);
 
  }


  /*****************************************************************************************************************************************
   *<p><b>
   *isColoredContexts()
   * </b></p>
   * 
   * @return always true
   *****************************************************************************************************************************************/
  public boolean isColoredContexts() {
    return(true);
  }
  

}
