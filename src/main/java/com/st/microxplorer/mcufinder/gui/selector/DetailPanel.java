/*
 * Builds an abstract detail view: a favorite button on the left, a scrollable row of buttons on
 * top and a bordered white info panel below that takes the remaining space. The constructor calls
 * the subclass hooks createActions and then init. Those hooks must leave m_buttonsPanel and
 * m_advertisingScrollPane set, because the buttons panel is sized right after init and a resize
 * listener is attached to the scroll pane at the end. That listener rescales the ad image into the
 * label created by createImageScrollPane. Static helpers build the info panel and turn technical
 * documents into HTML grouped by type in a fixed type order.
 */
package com.st.microxplorer.mcufinder.gui.selector;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.db.TechDoc;
import com.st.microxplorer.mcufinder.gui.FinderAction;
import com.st.microxplorer.mcufinder.gui.McuFinderGUIConstants;
import com.st.microxplorer.stobjects.STScrollPane;
import com.st.microxplorer.stobjects.STToggleButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * propertyChange is not defined here, so each concrete subclass has to supply it.
 */
public abstract class DetailPanel extends JPanel implements
    PropertyChangeListener {
  static final Logger log = Logger.getLogger(DetailPanel.class.getName());

  // ////////////// //
  // Data section //
  // ////////////// //
  protected MultiScanPanel m_multiScanPanel = null;
  protected JPanel m_infoPanel = null;
  protected ButtonsPanel m_buttonsPanel = null;
  /**
   * Preferred and minimum sizes are all passed through STGuiConst.resizeInt; the scroll pane's
   * minimum starts from a height of 60 against the panel's 50.
   */
  private static final Dimension m_dimPreferredButtonPanel = new Dimension(
      STGuiConst.resizeInt(800.0), STGuiConst.resizeInt(50.0));
  private static final Dimension m_dimMinButtonPanel = new Dimension(
      STGuiConst.resizeInt(400.0), STGuiConst.resizeInt(50.0));
  private static final Dimension m_dimMinButtonScrollPanel = new Dimension(
      STGuiConst.resizeInt(400.0), STGuiConst.resizeInt(60.0));
  protected List<FinderAction> m_actions = null;
  /**
   * Must be assigned before the constructor reaches createListeners, because both createListeners
   * and removeListeners use it without a null check.
   */
  protected STScrollPane m_advertisingScrollPane = null;
  /**
   * Read once when createListeners builds the resize listener; assigning another image afterwards
   * does not change what the listener scales.
   */
  protected ImageIcon m_adImg = null;
  /**
   * Replaced by each createImageScrollPane call; the resize listener sets its icon on whichever
   * label is current.
   */
  protected JLabel m_adLabel = null;
  protected ComponentListener m_AdComponentListener = null;
  protected JButton m_FavoriteButton = null;
  /**
   * The platform file separator, read from the system property.
   */
  protected static final String SEPARATOR = System.getProperty("file.separator");
  protected static final String NEWLINE = "\n";
  /**
   * CSS declaration fragments for insertion inside a style rule: the large variants use 13px and
   * the normal one 11px.
   */
  public static final String largeFontHtml =
      "    font-style: normal;\n" + "    font-weight: normal;\n"
          + "    font-size: 13px;";
  public static final String largeBoldFontHtml =
      "    font-style: normal;\n" + "    font-weight: bold;\n"
          + "    font-size: 13px;";
  public static final String normalFontHtml =
      "    font-style: normal;\n" + "    font-weight: normal;\n"
          + "    font-size: 11px;";

  public MultiScanPanel getMultiScanPanel() {
    return m_multiScanPanel;
  }

  public JPanel getInfoPanel() {
    return m_infoPanel;
  }

  public ButtonsPanel getButtonsPanel() {
    return m_buttonsPanel;
  }

  public List<FinderAction> getActions() {
    return m_actions;
  }

  public STScrollPane getAdScrollPane() {
    return m_advertisingScrollPane;
  }

  public ImageIcon getAdImage() {
    return m_adImg;
  }

  public JLabel getAdLabel() {
    return m_adLabel;
  }

  // ///////////////////// //
  // Constructors Section //
  // ///////////////////// //
  public DetailPanel(MultiScanPanel multiScanPanel) {
    m_multiScanPanel = multiScanPanel;

    // Two-column grid: column 0 holds the favorite button in row 1, and column 1 holds the buttons
    // row in row 0 and the info panel in row 1.
    this.setLayout(new GridBagLayout());
    this.setBorder(BorderFactory.createEmptyBorder(
        STGuiConst.resizeInt(5.0), STGuiConst.resizeInt(5.0),
        STGuiConst.resizeInt(5.0), STGuiConst.resizeInt(5.0)));

    // Add favorite button panel.
    JPanel leftPanel = new JPanel();
    leftPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_FavoriteButton = createFavoriteButton();
    leftPanel.add(m_FavoriteButton);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.FIRST_LINE_START;
    // The same resized top inset is used for the info panel, so the favorite button lines up with
    // the info panel's top edge.
    c.insets = new Insets(STGuiConst.resizeInt(10.0), 0, 0, 0);
    this.add(leftPanel, c);

    m_infoPanel = createInfoPanel();

    // Add dedicated buttons panel.
    createActions();
    // createActions runs before init, and init must assign m_buttonsPanel, since the next lines
    // size it and wrap it in a scroll pane.
    init();
    m_buttonsPanel.setPreferredSize(m_dimPreferredButtonPanel);
    m_buttonsPanel.setMinimumSize(m_dimMinButtonPanel);
    JScrollPane buttonsScrollpanel = new JScrollPane(m_buttonsPanel);
    buttonsScrollpanel.setMinimumSize(m_dimMinButtonScrollPanel);

    // The constraints object is reused, so values not reset here, such as the default weightx of 0
    // left from the favorite cell, carry over to the buttons row.
    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    c.gridheight = 1;
    c.anchor = GridBagConstraints.PAGE_START;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weighty = 0.0; // Prevent weighty to increase with resizing.
    c.insets = new Insets(0, 0, 0, STGuiConst.resizeInt(10.0)); // right
    this.add(buttonsScrollpanel, c);

    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = GridBagConstraints.REMAINDER; // end row
    // With both weights at 1 and fill BOTH, the info panel absorbs all extra width and height,
    // while row 0 keeps its preferred height.
    c.gridheight = GridBagConstraints.REMAINDER;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.PAGE_START;
    c.fill = GridBagConstraints.BOTH;
    c.insets =
        new Insets(STGuiConst.resizeInt(10.0), 0, 0,
            STGuiConst.resizeInt(10.0)); // top right
    this.add(m_infoPanel, c);
    // The favorite button starts disabled, with the not-favorite icon, until a subclass calls
    // updateFavoriteButton again.
    updateFavoriteButton(false, false);

    // Runs last, so that init has already set m_advertisingScrollPane and m_adImg.
    this.createListeners();
  }

  protected abstract void init();

  protected abstract void createActions();

  // ////////////////////// //
  // Cleaning Methods //
  // ////////////////////// //
  public void cleanUp() {
    // Only detaches the ad resize listener; nothing else is released here.
    removeListeners();
  }

  // ////////////////////// //
  // Special graphic widget //
  // ////////////////////// //
  public static JPanel createInfoPanel() {
    // Starts with an empty title; setInfoPanelContent replaces this border to show a real title.
    JPanel infoPanel = new JPanel();
    infoPanel.setLayout(new BorderLayout());
    infoPanel.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), "", TitledBorder.DEFAULT_JUSTIFICATION,
        TitledBorder.DEFAULT_POSITION, McuFinderGUIConstants.largeBoldFont,
        STGraphicChart.BlackFG.getColor()));
    infoPanel.setBackground(STGraphicChart.WhiteBG.getColor());
    return infoPanel;
  }

  // Method to create the favorite button
  private JButton createFavoriteButton() {
    // Drawn as a bare icon, with no border, fill, margin or focus painting, and it never takes
    // keyboard focus.
    JButton button = new JButton();
    button.setIcon(McuFinderGUIConstants.ISNOTFAVORITE_ICON);
    button.setPressedIcon(McuFinderGUIConstants.FAVORITECLICKED_ICON);
    button.setDisabledIcon(McuFinderGUIConstants.FAVORITEDISABLED_ICON);
    button.setOpaque(false);
    button.setName("Favorite");
    button.setToolTipText("Mark/Unmark as favorite");
    button.setBorderPainted(false);
    button.setBorder(null);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setContentAreaFilled(false);
    button.setFocusPainted(false);
    button.setFocusable(false);
    return button;
  }

  /**
   * Method to update favorite button state and icon
   */
  protected void updateFavoriteButton(boolean isEnabled, boolean isMarked) {
    // While disabled, Swing shows the disabled icon set in createFavoriteButton, so isMarked only
    // decides the icon seen while enabled.
    m_FavoriteButton.setEnabled(isEnabled);
    if (isMarked)
      m_FavoriteButton.setIcon(McuFinderGUIConstants.ISFAVORITE_ICON);
    else
      m_FavoriteButton.setIcon(McuFinderGUIConstants.ISNOTFAVORITE_ICON);
  }

  // ////////////////////// //
  // REAL Business Section //
  // ////////////////////// //

  public void setHighlight(Object buttonName) {
    // Works like a radio group over toggle buttons only: the one whose name equals buttonName is
    // selected and every other toggle is cleared, while plain buttons and clickable areas are left
    // alone. A non-String argument matches no name and clears all toggles.
    List<AbstractButton> buttons = m_buttonsPanel.getButtons();
    if (buttons != null) {
      for (AbstractButton button : buttons) {
        if (button instanceof STToggleButton) {
          if (button.getName().equals(buttonName)) {
            button.setSelected(true);
          } else {
            button.setSelected(false);
          }
        }
      }
    }
  }

  public void disableFocus(String buttonName) {
    List<AbstractButton> buttons = m_buttonsPanel.getButtons();
    if (buttons != null) {
      for (AbstractButton button : buttons) {
        // Stops at the first button with a matching name; later buttons with the same name keep
        // their focusability.
        if (button.getName().equals(buttonName)) {
          button.setFocusable(false);
          break;
        }
      }
    }
  }

  /**
   * Unlike the name-based variant, this changes every button in the given list, whichever panel it
   * came from.
   */
  public void disableFocus(List<AbstractButton> buttons) {
    if (buttons != null) {
      for (AbstractButton button : buttons) {
        button.setFocusable(false);
      }
    }
  }

  // ////////////////////////////////////// //
  // Method for display management //
  // ////////////////////////////////////// //
  protected void setInfoPanelContent(final String targetComponentName,
      final String borderName, final JComponent targetComponent,
      final JPanel infoPanel, Font borderFont) {

    // Clearing first leaves only the new component in the panel; a null borderFont then falls back
    // to the large bold font.
    infoPanel.removeAll();

    if (borderFont == null)
      borderFont = McuFinderGUIConstants.largeBoldFont;

    targetComponent.setName(targetComponentName);
    targetComponent.setBorder(BorderFactory.createEmptyBorder());
    targetComponent.setBackground(STGraphicChart.WhiteBG.getColor());

    infoPanel.add(targetComponent, BorderLayout.CENTER);
    infoPanel.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), borderName,
        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
        borderFont, STGraphicChart.BlackFG.getColor()));

    // revalidate makes the layout pick up the replaced child and the new border.
    infoPanel.revalidate();
  }

  protected STScrollPane createImageScrollPane(String name, ImageIcon ii,
      boolean horizontalScroll, boolean verticalScroll) {
    // Side effect: the new label becomes m_adLabel, the one whose icon the resize listener
    // replaces.
    m_adLabel = new JLabel(ii);
    STScrollPane scrollPane = new STScrollPane(m_adLabel);
    scrollPane.setName(name);

    // Each axis is set on its own: when allowed, a scroll bar appears only when needed; otherwise
    // it never appears.
    if (horizontalScroll) {
      scrollPane
          .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    } else {
      scrollPane
          .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }
    if (verticalScroll) {
      scrollPane
          .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    } else {
      scrollPane
          .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    }
    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    scrollPane.setBackground(STGraphicChart.WhiteBG.getColor());

    return scrollPane;
  }

  protected STScrollPane createTextScrollPane(String name, JTextPane textPane) {

    STScrollPane scrollPane = new STScrollPane(textPane);
    scrollPane.setName(name);

    // Only the horizontal bar is turned off; the vertical policy keeps the STScrollPane default.
    scrollPane
        .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    scrollPane.setBackground(STGraphicChart.WhiteBG.getColor());

    return scrollPane;
  }

  protected void createListeners() {
    m_AdComponentListener = new ComponentListener() {
      // Captured once as the listener is created; componentResized needs this image to be
      // non-null.
      private final Image img =
          ((m_adImg != null) ? m_adImg.getImage() : null);

      @Override
      public void componentResized(ComponentEvent e) {
        // Example: a 400x200 image in a 300x300 viewport gives scalex 0.75 and scaley 1.5, so the
        // scale is 0.75 and the result is 300x150.
        double scale =
            determineImageScale(img.getWidth(null), img.getHeight(null),
                m_advertisingScrollPane.getViewport().getWidth(),
                m_advertisingScrollPane.getViewport().getHeight());

        // Each resize scales from the captured original rather than from the previous result, so
        // repeated resizing does not compound quality loss.
        Image newimg =
            img.getScaledInstance((int) (img.getWidth(null) * scale),
                (int) (img.getHeight(null) * scale), java.awt.Image.SCALE_SMOOTH);

        ImageIcon icon = new ImageIcon(newimg);
        m_adLabel.setIcon(icon);
        m_adLabel.setBackground(STGraphicChart.WhiteBG.getColor());
        // The label's parent is also painted white, so the area around the scaled image matches
        // it.
        m_adLabel.getParent().setBackground(STGraphicChart.WhiteBG.getColor());
      }

      @Override
      public void componentMoved(ComponentEvent e) {
      }

      @Override
      public void componentShown(ComponentEvent e) {
      }

      @Override
      public void componentHidden(ComponentEvent e) {
      }

      private double determineImageScale(int sourceWidth, int sourceHeight,
          int targetWidth, int targetHeight) {
        double scalex = (double) targetWidth / sourceWidth;
        double scaley = (double) targetHeight / sourceHeight;
        // The smaller ratio keeps the aspect ratio and makes the image fit inside the viewport on
        // both axes.
        return Math.min(scalex, scaley);
      }
    };
    m_advertisingScrollPane.addComponentListener(m_AdComponentListener);
  }

  protected void removeListeners() {
    m_advertisingScrollPane.removeComponentListener(m_AdComponentListener);
  }

  // ////////////////////////////////////////
  // Selected item html construction methods.
  // ////////////////////////////////////////

  /**
   * Method to build and sort a map of Doc Types.
   * 
   * @param docs
   *          list of tech docs.
   * @return map of doc types.
   */
  public static TreeMap<String, String> getDocsMap(List<TechDoc> docs) {
    // Stays empty when the PDF icon URL is unavailable, so the links are then built without an
    // image.
    String imgHtml = "";
    URL iconURL = IconsList.Pdf.getUrl();
    if (iconURL != null) {
      String iconPath = iconURL.toString();
      imgHtml =
          " <img src=" + iconPath
              + " alt=\"pdf\" border=\"0\" align=\"bottom\" "
              + "\" width=\"24\" height=\"24\">";
    }
    /**
     * Orders doc types by their predefined index; types without a predefined
     * index come first.
     */
    class DocTypeComparator implements Comparator<String> {
      public DocTypeComparator() {
      }

      @Override
      public int compare(String type1, String type2) {
        int iResult = 0;

        // A type missing from docTypesMap sorts before every listed type; missing types are ordered
        // by name among themselves, so the same missing type compares equal.
        if (TechDoc.docTypesMap.get(type1) == null) {
          return (TechDoc.docTypesMap.get(type2) == null) ? type1.compareTo(type2) : -1;
        }
        if (TechDoc.docTypesMap.get(type2) == null) {
          return 1;
        }

        // Identical names compare equal here, before any index lookup.
        iResult = type1.compareTo(type2);

        if (iResult == 0) {
          return iResult;
        }

        Integer idO1 = -1;
        Integer idO2 = -1;

        try {
          idO1 = TechDoc.docTypesMap.get(type1);
          idO2 = TechDoc.docTypesMap.get(type2);
        } catch (Exception e) {
          log.warn("Exception caught", e);
        }
        // Listed types are ordered by their index in docTypesMap: with B at index 1, A at index 2
        // and C unlisted, the keys sort C, B, A.
        iResult = idO1.compareTo(idO2);

        return iResult;
      }
    }
    // end of comparator
    TreeMap<String, String> docsMap = new TreeMap<String, String>(
        new DocTypeComparator());
    // Each document's fragment is appended to what is already stored under its type, so two
    // documents of one type end up as two fragments, in list order, under one key. An empty list
    // yields an empty map.
    for (TechDoc doc : docs) {
      String mcuDocsHtml = "";
      String key = doc.getType();

      if (docsMap.containsKey(key)) {
        mcuDocsHtml = docsMap.get(key);
      }
      mcuDocsHtml = mcuDocsHtml + getDocHtml(doc, imgHtml);
      docsMap.put(key, mcuDocsHtml);
    }

    return docsMap;
  }

  /**
   * Method for doc html piece creation.
   * 
   * @param doc
   *          the doc.
   * @param imgHtml
   *          the html code of the logo image.
   * @return string html.
   */
  private static String getDocHtml(TechDoc doc, String imgHtml) {
    // One div per document: a link to the document URL wrapping the icon HTML, the display name in
    // bold black, the title in blue and the version number in bold black.
    String docHtml =
        "<div style=\"font-size: 10px;\"><font face=\"arial\" > "
            + "<a href=\"" + doc.getURL()
            + "\"style=\"text-decoration:none;\">" + imgHtml
            + "<span style=\"color:" + STGraphicChart.BlackTypo.getHexaColor()
            + "; font-weight: bold;\">&nbsp " + doc.getDisplayName()
            + "</span><span style=\"color:"
            + STGraphicChart.BlueTypo.getHexaColor() + ";\">&nbsp "
            + doc.getTitle() + "</span><span style=\"color:"
            + STGraphicChart.BlackTypo.getHexaColor()
            + "; font-weight: bold;\">&nbsp (version "
            + doc.getVersionNumber() + ")</span></a>" + "</font></div>";
    return docHtml;
  }
}
