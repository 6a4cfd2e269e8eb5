/*
 * Shows a separate window with the technical documents of one MCU, looked up by its part number.
 * The constructor fetches the MCU's features from the database and turns their document list into
 * a McuDocPanel. It places that panel in a titled info panel and sizes the window from the parent
 * frame. Closing the window broadcasts an event through MxSystem. The static helpers fill a doc
 * panel into any info panel and bring an existing frame to the front.
 */
package com.st.microxplorer.maingui;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.db.DbUtils;
import com.st.microxplorer.mcufinder.db.McuFeatures;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mcufinder.gui.McuFinderGUIConstants;
import com.st.microxplorer.mcufinder.gui.mcuselector.McuDocPanel;
import com.st.microxplorer.mcufinder.gui.selector.DetailPanel;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

public class McuDocFrame extends JFrame {
  final static Logger log = Logger.getLogger(McuDocFrame.class.getName());
  
  /**
   * Its size sets this window's size in buildFrame.
   */
  private final JFrame m_parentFrame;
  private final JPanel m_mainPanel;
  private final McuInfo m_mcuInfo;
  
  // Property change support -> bound
  protected static  PropertyChangeSupport boundSupport;
  
  
  public McuDocFrame(JFrame parentFrame, JPanel mainPanel, String title, McuInfo mcuInfo) {
    // The title is the part number, a space, then the given title.
    super(mcuInfo.getRPN()+" "+title);
    m_mainPanel = mainPanel;
    m_parentFrame = parentFrame;
    m_mcuInfo=mcuInfo;
    this.setIconImage(IconsList.ProductIcon.getImage(32));

    // get MCU docs
    McuFeatures mcuFeatures = DbUtils.getRPNFeature(mcuInfo.getRPN());
    // When no features are found the constructor stops here, and the frame keeps its title and
    // icon but gets no content, size or close listener.
    if (mcuFeatures == null)
      return;

    McuDocPanel docsPanel = buildDocPanel(mcuFeatures);

    JPanel infoPanel = DetailPanel.createInfoPanel();
    // The border is titled with the part number and uses the default bold font, since null is
    // passed.
    setMcuDocPanelContent("Technical Docs",getRPNName(), docsPanel,infoPanel,null);
    buildFrame(m_parentFrame, infoPanel);

    // Registers event listeners
    addListeners();
  }
  
  private McuDocPanel buildDocPanel(McuFeatures mcuFeatures) {
    McuDocPanel docsPanel = null;
    List<TechDoc> docs = mcuFeatures.getMcuDocs();
    TreeMap<String, String> docsMap = DetailPanel.getDocsMap(docs);
    try {
      // On BadLocationException the error is logged and null is returned.
      docsPanel = new McuDocPanel(docsMap);
    } catch (BadLocationException ex) {
      log.fatal("Exception caught", ex);
    }
    return docsPanel;
  }
  
  private void buildFrame(JFrame parentFrame,JPanel infoPanel) {
    setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.LINE_START;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(20, 20, 0, 20);
    // One cell spans the row and fills both axes, takes all extra space, and is inset 20 on top
    // and on both sides.
    c.ipady = 20;
    add(infoPanel, c);

    // The window is 60% of the parent's width and 90% of its height, so a 1600x1000 parent gives
    // 960x900. The parent's size is read only once here.
    setPreferredSize(new Dimension((int) (parentFrame.getSize().width * 0.60), (int) (parentFrame.getSize().height * 0.9)));
    setSize(getPreferredSize());
  }
  public String getRPNName()
  {
    return(m_mcuInfo.getRPN());
  }
  
  public JFrame getParentFrame() {
    return m_parentFrame;
  }
  
  public JPanel getMainPanel() {
    return m_mainPanel;
  }
  
  public McuInfo getMcuInfo() {
   return m_mcuInfo;
  }
  
  private void addListeners() {
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent windowEvent) {
      	// Fires "EventGuiCloseDocFrame" with this frame's component name as the old value and null
      	// as the new one. Nothing is disposed here, so JFrame's default close operation still
      	// applies.
      	MxSystem.MxFirePropertyChange("EventGuiCloseDocFrame",getName(),null);
     }
    });
  }
  

  public static void setMcuDocPanelContent(String componentName, String borderName, McuDocPanel docpanel, JPanel infoPanel, Font borderFont) {
    // Clears the info panel first, so calling this again replaces the shown docs instead of
    // stacking them.
    infoPanel.removeAll();

    if (borderFont==null)
      borderFont = McuFinderGUIConstants.normalBoldFont;

    docpanel.setName(componentName);
    docpanel.setBorder(BorderFactory.createEmptyBorder());
    docpanel.setBackground(STGraphicChart.WhiteBG.getColor());
    // The CENTER constraint assumes the info panel uses a BorderLayout.
    infoPanel.add(docpanel, BorderLayout.CENTER);
    infoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), borderName, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
        borderFont,
        STGraphicChart.BlackFG.getColor()));

    final STScrollPane scroll = docpanel.getDocsScrollPane();
    // The scroll reset is queued on the event thread, so it runs after this method has returned.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        scroll.getVerticalScrollBar().setValue(0);
      }
    });
    infoPanel.revalidate();
  }

  public static void setMcuDocFrameToFront(final McuDocFrame docsFrame) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // Hiding and then showing the frame lets the platform pick a location. The frame is then
        // restored from minimized and raised, all on the event thread.
        docsFrame.setVisible(false);
        docsFrame.setLocationByPlatform(true);
        docsFrame.setVisible(true);
        docsFrame.setExtendedState(JFrame.NORMAL);
        docsFrame.toFront();
      }
    });
  }
}
