package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcu.SwPackDescription;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.IPluginColorsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Implements SwPackMode for PackNode
 */
class PackNode extends SwPackMode {
  private static final Logger LOGGER = Logger.getLogger(PackNode.class);
  private final String tooltip;
  private final SwPackDescription packDescription;

  /**
   * Creates a {@code PackNode}.
   * 
   * @param name Name
   * @param colorsMgr Color manager
   * @param sw ThirdPartySw
   */
  public PackNode(String name, IPluginColorsManager colorsMgr, ThirdPartySw sw) {
    super(sw, colorsMgr);
    labelName = name;
    // The tooltip is built once from the pack description; a later change to migrability is not
    // reflected.
    StringBuilder newTooltip = new StringBuilder(sw.getDescription());
    if (sw.isMigrable()) {
      // The text is appended as HTML, so whatever shows the tooltip must render it as HTML.
      newTooltip.append(".<br/>This CMSIS Pack can be migrate to new version");
    }
    tooltip = newTooltip.toString();
    tp = sw;
    packDescription = sw.getSwPackDescription();
  }

  /**
   * Get Contextual title.
   * 
   * @param jSwPackPanel JSwPackPanel
   * @return String
   */
  public String getCtxTitle(JComponent jSwPackPanel) {
    return labelName;
  }

  /**
   * Get Contextual short description.
   * 
   * @param jSwPackPanel JSwPackPanel
   * @return String
   */
  public String getCtxShortDesc(JComponent jSwPackPanel) {
    return tooltip;
  }

  /**
   * Get Contextual extended description.
   * 
   * @param jSwPackPanel JSwPackPanel
   * @return String
   */
  public String getCtxExtDesc(JComponent jSwPackPanel) {
    return null;
  }

  /**
   * Get Contextual MCU name.
   * 
   * @param jSwPackPanel JSwPackPanel
   * @return String
   */
  public String getCtxMcuName(JComponent jSwPackPanel) {
    return MxSystem.getMxMcu().getName();
  }

  /**
   * Get Contextual MCU family.
   * 
   * @param jSwPackPanel JSwPackPanel
   * @return String
   */
  public String getCtxMcuFamily(JComponent jSwPackPanel) {
    return MxSystem.getMxMcu().getFamily();
  }

  /**
   * Test if MCU has IP.
   * 
   * @param jSwPackPanel JSwPackPanel
   * @param string String
   * @return always {@code true}
   */
  public Boolean doesMcuHasIp(JComponent jSwPackPanel, String string) {
    return true;
  }

  /**
   * Get Contextual diagnostic.
   * 
   * @param jSwPackPanel JSwPackPanel
   * @return String
   */
  public String getCtxDiagnostic(JComponent jSwPackPanel) {
    return "";
  }

  /**
   * Update mode.
   * 
   * @return {@code null}
   */
  public PeriphMode.modeStatus updateMode() {
    return null;
  }

  /**
   * Get diagnostics.
   * 
   * @return Empty set
   */
  public Set<String> getDiagnostic() {
    return Collections.emptySet();
  }

  /**
   * Checks if is set.
   * 
   * @return {@code false}
   */
  @Override
  public boolean isSet() {
    return false;
  }

  /**
   * Change width.
   * 
   * @param newWidth New width
   */
  public void changeWidth(int newWidth) {
  }

  /**
   * Get the license link of the pack, if any.
   * 
   * @return list of links
   */
  @Override
  protected List<Map<String, String>> getDocExtract() {
    List<Map<String, String>> linkList = new ArrayList<>();
    // Without a pack description the repository prefix stays empty and the license reference is
    // passed on as it is.
    String repository = "";
    if (packDescription != null) {
      repository = packDescription.getRepository() + "/";
    }

    String license = tp.getLicense();
    // A null license throws here; only a non-empty license produces a link.
    if (!license.isEmpty()) {
      addToLinkList(license, repository, "License", linkList);
    }

    return linkList;
  }

  /**
   * Get contextual documentation.
   * 
   * @param jSwPackPanel JSwPackPanel
   * @return SortedMap (String, TechDoc)
   */
  @Override
  public SortedMap<String, TechDoc> getCtxDoc(JComponent jSwPackPanel) {
    TreeMap<String, TechDoc> localdocsMap;

    localdocsMap = new TreeMap<>();
    // The resulting map is keyed and sorted by display name, so two entries with the same display
    // name keep only the last one.
    List<Map<String, String>> linkList = getDocExtract();

    if (linkList.isEmpty()) {
      LOGGER.debug("No docs");
    } else {
      for (Map<String, String> map : linkList) {
        TechDoc doc = new TechDoc();


        LOGGER.debug(map.get("display"));
        LOGGER.debug(map.get("index"));
        LOGGER.debug(map.get("reference"));
        LOGGER.debug(map.get("type"));

        doc.setType(map.get("type"));
        doc.setDisplayName(map.get("display"));
        doc.setURL(map.get("reference"));
        doc.setTitle(map.get("display"));
        localdocsMap.put(map.get("display"), doc);
      }
    }

    return localdocsMap;
  }

  /**
   * Clean up all change attached to mode.
   */
  public void cleanUp() {
  }
}
