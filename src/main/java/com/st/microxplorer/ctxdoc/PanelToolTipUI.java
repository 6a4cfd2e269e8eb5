package com.st.microxplorer.ctxdoc;

import com.st.components.util.CommandLineListener;
import com.st.components.util.CommandLineManager;
import com.st.microxplorer.stobjects.STScrollPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * ToolTipUI to display regular ToolTip or JPanel tooltip
 * This tooltip UI is installed so that all tooltips get processed through here and either of 2 renderers
 * is selected :
 * -either a regular tooltip is displayed using the default Look and Feel tooltip implementation
 * -either a tooltip whose contents is provided through a JPanel
 * 
 * Supported components involved in popup display are :
 * JLabel,JEditorPane,JSeparator
 */
public class PanelToolTipUI extends BasicToolTipUI {
    /**
     * Logger
     */
    private static final Logger LOG = Logger.getLogger(PanelToolTipUI.class.getName());
    /**
     * Installed tooltip instance
     */
    private static final PanelToolTipUI SHARED_INSTANCE = new PanelToolTipUI();
    /**
     * Table associating components to a JPanel or to an object providing the JPanel
     */
    private static final HashMap<JComponent, Object> innerPanelMap = new HashMap<JComponent, Object>();
    /**
     * current popup
     */
    private Popup popup = null;
    /**
     * current panel used to display the tooltip
     */
    private JPanel panel;
    /**
     * popup system component listener
     */
    private ComponentAdapter listener;
    /**
     * popup system container listener
     */
    private ContainerAdapter containerAdapter;
    /**
     * Saved component, used by timer 
     */
    private JComponent savedComponent = null;
    /**
     * Saved x position for tooltip display
     */
    private int savedX;
    /**
     * Saved y position for tooltip display
     */
    private int savedY;
    /**
     * Saved mouse listener
     */
    private MouseAdapter mouseListener;
    /**
     * createUI method of the tooltip UI installed before PanelToolTipUI
     */
    private static Method createUIMethod = null;

    /**
     * True when the PanelToolTipUI is installed
     */
    private static boolean isInstalled = false;
    
    /**
     * current timer processing.
     * this timer watches the current popup over the saved component.
     * when the mouse leaves both the component and the popup, the popup is hidden and the timer stopped.
     */
    private final Timer currentTimer;
    
    /**
     * Current timer selection
     */
	private Object currentSelection;

    /**
     * enable logging of the tooltip content
     */
    private boolean contentDisplay = false;

    @Override
    public String toString() {
       return super.toString();
    }

    /**
     * Install PanelToolTipUI, keeping the createUI method of the default tooltipUI (through reflection).
     */
    public static void installToolTipUI(){
        // Reflection is needed because the Look and Feel registers its tooltip UI only as a class
        // name. If any step fails, createUIMethod stays null and every later delegation fails
        // inside its own catch block, where it is logged.
        try {
            // keep the tooltip UI of the current LookandFeel
            Class<?> clTooltipUI = Class.forName(UIManager.get("ToolTipUI").toString());
            if (clTooltipUI != null)
                createUIMethod = clTooltipUI.getMethod("createUI", JComponent.class );
            // Install PanelToolTipUI
            String sToolTipUI = PanelToolTipUI.class.getName();
            UIManager.put ("ToolTipUI", sToolTipUI);
            // UIDefaults resolves a UI class by looking up the class name as a key, so this entry
            // lets it find PanelToolTipUI without a class loader lookup.
            UIManager.put(sToolTipUI, PanelToolTipUI.class);
            isInstalled = true;
        } catch ( Exception e ) {
            LOG.fatal("installUI", e);
        }
    }
    
    /**
     * Return the shared PanelToolTipUI instance
     * @param c the tooltip component
     * @return the shared instance
     */
    public static ComponentUI createUI( JComponent c ) {
        // c is the xxToolTip component (not the target Component used for popup display)
        return SHARED_INSTANCE;
    }

    /**
     * private constructor
     */
    private PanelToolTipUI() {
        // Create the timer to track the tootip mouse position and contents update
    	currentTimer = new Timer(1000,new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String panelPos = (panel!=null)?(panel.getMousePosition()+""):"null";
                LOG.debug("CtxDoc : Curr Selection="+currentSelection);
                LOG.debug("new Selection="+getSelection(savedComponent));
                LOG.debug("Saved Pos:"+savedComponent.getMousePosition()+" Panel Pos="+panelPos);
				if (popup == null) {
                    // popup already gone: stop the timer
                    ((Timer) e.getSource()).stop();
                    LOG.debug("Timer stopped");
                } else if ((savedComponent.getMousePosition() != null) && (currentSelection != getSelection(savedComponent))) {
					LOG.debug("Move Popup");
					// hide popup at mouse selection change
					if (popup != null) {
						popup.hide();
						if (panel != null) {
							panel.removeComponentListener(listener);
							panel.removeContainerListener(containerAdapter);
							panel = null;
						}
						popup = null;
					}
					savedComponent.updateUI();
				} else if (((savedComponent.getMousePosition() != null) && (currentSelection == getSelection(savedComponent)))||
						((panel!=null)&&(panel.getMousePosition() != null) ) ) {
                    // mouse is in any case above the current Component or the current popup
					LOG.debug("Special state");
				} else {
					// The mouse left both areas. The listeners are detached so the shared panel no
					// longer drives this instance, and the timer stops until paint starts it
					// again.
					LOG.debug("---- In timer loop - popup.hide");
					popup.hide();
					if (panel != null) {
						panel.removeComponentListener(listener);
						panel.removeContainerListener(containerAdapter);
						panel = null;
					}
					popup = null;
					// remove the mouse listener from this component
					savedComponent.removeMouseListener(mouseListener);
					// stop the timer
					((Timer) e.getSource()).stop();
                    LOG.debug("Timer stopped");
				}
			}
		});
        // listener attached to popup panel to manage display or not of the parent panel
        listener = new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                LOG.info("TOOLTIP HIDDEN");
                if (popup != null) {
                    popup.hide();
                    popup = null;
                    if (panel != null) {
                        panel.removeComponentListener(listener);
                        panel.removeContainerListener(containerAdapter);
                        panel = null;
                    }

                }
            }
        };
        // when a component is added to the popup panel, the popup is recreated
        // and shown again with the new content
        containerAdapter = new ContainerAdapter() {
			@Override
			public void componentAdded(ContainerEvent e) {
				if (popup != null) {
				    // force inner panel creation accordingly to the new content
					popup.hide();
					popup = PopupFactory.getSharedInstance().getPopup(savedComponent, panel, savedX, savedY);
					panel.setVisible(true);
					// This assumes the panel layout is panel -> JPanel -> STScrollPane -> viewport
					// -> JPanel holding the text components. Any other layout throws a
					// ClassCastException here.
					STScrollPane scroll = (STScrollPane) ((JPanel) panel.getComponent(0)).getComponent(0);
					JViewport viewport = (JViewport) scroll.getComponent(0);
					JPanel containerpanel = (JPanel) viewport.getComponent(0);
					Component[] textlist = containerpanel.getComponents();
					StringBuilder text = new StringBuilder();
					for (Component t : textlist) {
						if (t instanceof JLabel) {
							text.append(((JLabel) t).getText());
							LOG.debug("tooltip JLabel " + ((JLabel) t).getText());
						} else if (t instanceof JEditorPane) {
							text.append(((JEditorPane) t).getText());
							LOG.debug("tooltip JEditorPane " + ((JEditorPane) t).getText());
						} else if (t instanceof JSeparator) {
							// A separator is rendered as an HTML break and a dashed line, so the
							// flattened text keeps the section boundary.
							text.append("<br/>-------------------------------<br/>");
							LOG.debug("tooltip JSeparator <br/>-------------------------------<br/>");
						}
					}
					// "ToolTipText" is the client property key read by JComponent.getToolTipText.
					// The flattened HTML therefore becomes the component's plain tooltip text.
					savedComponent.putClientProperty("ToolTipText", text.toString());
					if (contentDisplay) {
						LOG.info("tooltip content "+savedComponent.getToolTipText());
					}
					popup.show();
				}
			}
		};

        mouseListener = new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                // Leaving the component records it as the timer's target, so the timer watches the
                // component the mouse last left.
                savedComponent = (JComponent) e.getSource();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
			    LOG.debug("############### In mouse entered");
                // The mouse came back over the component, so a panel hidden earlier is shown
                // again.
                if (panel != null) {
    			    LOG.debug("############### set panel visible");
                    panel.setVisible(true);
                }
            }
        };
        // add enable/disable content display commands
        CommandLineManager.addCommand("tooltip log on", " tooltip log on: display the tooltip content in log",
            0, new CommandLineListener() {
                @Override
                public boolean onCommandEntered(String[] args) {
                    contentDisplay = true;
                    return true;
                }
        
            });
        // add enable/disable content display commands
        CommandLineManager.addCommand("tooltip log off", " tooltip log off: hide the tooltip content in log",
            0, new CommandLineListener() {
                @Override
                public boolean onCommandEntered(String[] args) {
                    contentDisplay = false;
                    return true;
                }
        
            });
    }

    /**
     * Associate a JPanel, or an object providing a JPanel, to a component.
     * The association is only kept when a JPanel can be obtained.
     * @param c the component displaying the tooltip
     * @param p a JPanel or an object providing a JPanel
     */
    public static void setToolTip(JComponent c, Object p ) {
        JPanel curpanel = null;
        // This install is done lazily, so registering a tooltip is enough to activate this UI.
        if (!isInstalled)                 
            installToolTipUI();
        // The provider p is stored, not the panel it returned. paint asks the provider again, so
        // the content matches the mouse position at display time. Probing here only decides
        // whether anything is stored at all.
        if( p instanceof JPanel )
            curpanel = (JPanel) p;
        else if( p instanceof IPopupToolTip ) {
            if (c instanceof JToolTip) {
                curpanel = ((IPopupToolTip) p).getPopup(((JToolTip) c).getComponent());
            } else if (c instanceof JList) {
                try {
                    // The pointer location is in screen coordinates. A failure, such as no pointer
                    // info being available, leaves curpanel null so nothing is stored.
                    Point pt = MouseInfo.getPointerInfo().getLocation();
                    curpanel = ((IPopupToolTip) p).getPopup((JComponent) ((JList) c).getComponentAt(pt));
                } catch (Exception e) {
					LOG.debug("Exception "+e);
                }
            } else if (c instanceof JTable) {
                // Tables are probed with null instead of a cell component.
                curpanel = ((IPopupToolTip) p).getPopup(null);
            } else {
                curpanel = ((IPopupToolTip) p).getPopup(c);
            }
        }
        if (curpanel != null)
            innerPanelMap.put(c, p);
    }
    
    /**
     * Clear the current JPanel associated to the JToolTip Component
     * @param c JToolTip component
     */
    public static void clearToolTip( JComponent c ) {
        innerPanelMap.remove(c);
    }

    /**
     * Erase the complete tooltip table
     */
    public static void eraseAllToolTip() {
        innerPanelMap.clear();
    }

    @Override
    public Dimension getMaximumSize( JComponent c ) {
        Dimension ret = null;
        // For panel tooltips the standard tooltip window is shrunk to 1x1, so only the separate
        // panel popup is visible. Other tooltips use the sizes of the Look and Feel UI.
        if(getObject(c)!=null)
            return new Dimension(1,1);
        try {
            ret = ((ComponentUI)createUIMethod.invoke(null,c)).getMaximumSize( c );
        } catch ( Exception e ) {
            LOG.fatal( "getMaximumSize", e ); 
        }
        return ret;
    }

    @Override
    public Dimension getMinimumSize( JComponent c ) {
        Dimension ret = null;
        if(getObject(c)!=null)
            return new Dimension(1,1);
        try {
            ret = ((ComponentUI)createUIMethod.invoke(null,c)).getMinimumSize( c );
        } catch ( Exception e ) {
            LOG.fatal( "getMinimumSize", e ); 
        }
        return ret;
    }

    @Override
    public Dimension getPreferredSize( JComponent c ) {
        Dimension ret = null;
        if(getObject(c)!=null)
            return new Dimension(1,1);
        try {
            ret = ((ComponentUI)createUIMethod.invoke(null,c)).getPreferredSize( c );
        } catch ( Exception e ) {
            LOG.fatal( "getPreferredSize", e ); 
        }
        return ret;
    }

    @Override
    public void installUI( JComponent c ) {
        // Panel tooltips skip the Look and Feel colors and installation, because their look comes
        // from the panel.
        if(getObject(c)==null) {
            LookAndFeel.installColorsAndFont
                (c,
                 "ToolTip.background",
                 "ToolTip.foreground",
                 "ToolTip.font");

            try {
                ((ComponentUI)createUIMethod.invoke(null,c)).installUI( c );
            } catch ( Exception e ) {
                LOG.fatal( "installUI", e ); 
            }
        }
    }

    private Object getObject(JComponent c) {
        // Lookup order: the tooltip itself, then its target component, then the tree node, list
        // item or table cell value under the mouse when that value is itself a JComponent. The
        // first registered entry wins.
        Object curpanel = innerPanelMap.get(c);
        if( curpanel == null  && (c instanceof JToolTip)) {         
            JComponent component = ((JToolTip) c).getComponent();
            curpanel = innerPanelMap.get(component);
            if (curpanel == null && component != null) {
                JComponent selection = getSelectedComponent(component);
                if( selection != component)
                    curpanel = innerPanelMap.get(selection);
            }
        }
            
        return curpanel;
    }

    private void addMouseListener(JComponent c) {
        // The listener is attached to the target component, not the tooltip, because the tooltip
        // window is replaced while the target stays. Without it, savedComponent would never follow
        // the component the mouse leaves.
        if( c instanceof JToolTip ) { // add mouse listener in order to keep the panel updated over the component requiring it
            JToolTip tooltip=(JToolTip) c;
            JComponent component=tooltip.getComponent();
            component.addMouseListener(mouseListener);
        }
        
    }

    @Override
    public void paint( Graphics g, JComponent c ) {
        Object o = getObject(c);
        LOG.debug("paint: "+c);
        LOG.debug("paint object: "+o);
        if( o == null ) {
            LOG.debug("paint: regular popup, no contextual help");
            // A regular tooltip replaces any panel popup still on screen before the Look and Feel
            // UI paints it.
            if (popup != null) {
                popup.hide();
                panel.removeComponentListener(listener);
                panel.removeContainerListener(containerAdapter);
                popup = null;
            }
            try {
                ((ComponentUI)createUIMethod.invoke(null, c)).update( g, c );
            } catch ( Exception e ) {
                LOG.fatal( "paint", e ); 
            }
        } else if (popup == null) { // unchanged if already created

            // retreive JPanel if not already given
            panel = null;
            // savedComponent is the component this popup is painted for: the target of a JToolTip,
            // else c. The mouse listener later updates it to the component the mouse leaves.
            savedComponent = (c instanceof JToolTip) ? ((JToolTip) c).getComponent() : c;
            
            LOG.debug("paint: panel based popup : o ="+o);
            // get the underlying panel to be displayed
            if( o instanceof JPanel )
                panel = (JPanel) o;
            else if( o instanceof IPopupToolTip ) {
                if (c instanceof JToolTip) { // Tooltips : 2 handling cases
                                             // - custom tooltip component which is in fact a JToolTip (using ToolTipText request)
                                             // - JComponent using TooltipText extension
                    panel = ((IPopupToolTip) o).getPopup(((JToolTip) c).getComponent());
                    savedComponent = ((JToolTip) c).getComponent();
                }
                else
                    panel = ((IPopupToolTip) o).getPopup(c);
                LOG.trace(" %%%%%%%%%%% Save Component initialized to "+savedComponent.getName());
            }
            if (panel != null) {
                LOG.debug("paint: panel based popup: panel = "+panel);
                // ability to catch component event for this tooltip
                panel.addComponentListener(listener);
                panel.addContainerListener(containerAdapter);
                // add mouse listener
                addMouseListener(c);
                // set the panel border to be the component border
                panel.setBorder(c.getBorder());
                panel.setBackground(c.getBackground());
                try {
                    // Get current location
                    Point pt = MouseInfo.getPointerInfo().getLocation();
                    // The popup is offset from the pointer, for example a pointer at (200,300)
                    // puts it at (205,295). If the pointer cannot be read, the previous saved
                    // position is reused.
                    savedX = pt.x + 5;
                    savedY = pt.y - 5;
                } catch (Exception e) {
					LOG.debug("Exception "+e);
                }
                // create new popup
                popup = PopupFactory.getSharedInstance().getPopup(c, panel, savedX, savedY);
                // This is the selection the timer compares against to detect that the mouse moved
                // to another item.
                currentSelection = getSelection(savedComponent);
                // Update tool tip text
                // Add JLabel, JSeparator and JEditorPane content to tooltip
				if (panel.getComponentCount() != 0) {
					// Only the first child's direct components are read here, unlike the deeper
					// scroll pane layout used when content is added.
					Component[] textlist = ((JPanel) panel.getComponent(0)).getComponents();
					StringBuilder text = new StringBuilder();
					for (Component t : textlist) {
						if (t instanceof JLabel) {
							text.append(((JLabel) t).getText());
						} else if (t instanceof JEditorPane) {
							text.append(((JEditorPane) t).getText());
						} else if (t instanceof JSeparator) {
							text.append("<br/>-------------------------------<br/>");
						}
					}
					// Activate tooltip
					if (c instanceof JToolTip) {
						JToolTip tooltip = (JToolTip) c;
						JComponent component = tooltip.getComponent();
						if (component != null) { // manage current selection
							JComponent selection = getSelectedComponent(component);
							// The text is stored on the item under the mouse when it differs from
							// the target, otherwise on the target. A tooltip without a target
							// keeps the text itself.
							if (selection != component) {
								selection.putClientProperty("ToolTipText", text.toString());
							} else {
								component.putClientProperty("ToolTipText", text.toString());
							}
						} else {
							tooltip.putClientProperty("ToolTipText", text.toString());
						}
					} else {
						c.putClientProperty("ToolTipText", text.toString());
					}
					if (contentDisplay) {
						LOG.info("tooltip content " + text.toString());
					}
					panel.setVisible(true);
					popup.show();
				}
                // The timer also runs for a panel still empty, whose popup componentAdded shows
                // later. It is the only mechanism that hides a panel popup when the mouse goes away.
                currentTimer.start();
            }
        }
    }

    /**
     * Returns the JComponent stored in the tree node, list item or table cell under the mouse. It
     * returns c itself when the item is not a JComponent, nothing is hit, or any exception occurs.
     */
    public static JComponent getSelectedComponent(JComponent c) {
        JComponent selectedComponent = c;
        try {
            // Get current location
            Point pt = MouseInfo.getPointerInfo().getLocation();
            // The cell and row hit tests need component coordinates, so the screen pointer is
            // converted first.
            SwingUtilities.convertPointFromScreen(pt,c);
            // if JTree then find the node
            if (c instanceof JTree) {
            	TreePath path = ((JTree)c).getPathForLocation(pt.x,pt.y);
    			if (path != null) {
    				DefaultMutableTreeNode tn =
    						(DefaultMutableTreeNode)path.getLastPathComponent();
    				if (tn != null) {
    					Object obj = tn.getUserObject();
    					if( obj instanceof JComponent )
    					    selectedComponent = (JComponent) obj;
    				}
    			}
    			// JList
            } else if (c instanceof JList) {//is a jlist
    			for(int i=0;i<((JList)c).getModel().getSize();i++){
        				Rectangle rec = ((JList)c).getCellBounds(i,i);
    				if (rec.contains(pt)) {
        				 Object obj = ((JList) c).getModel().getElementAt(i);
                        if (obj instanceof JComponent)
                            selectedComponent = (JComponent) obj;
    					break;
    				}
    			}
            } else if (c instanceof JTable) {
                boolean foundCell = false;
                // The loop runs over model counts but tests view rectangles. Indices are converted
                // to model indices only for the value lookup.
                for( int rowIndex=0;rowIndex < ((JTable) c).getModel().getRowCount()&&!foundCell; rowIndex++ ) {
                    for( int colIndex=0;colIndex < ((JTable) c).getModel().getColumnCount(); colIndex++ ) {
                        Rectangle rec = ((JTable)c).getCellRect(rowIndex, colIndex, true);
                        if (rec.contains(pt)) {
                            int colModel = ((JTable) c).convertColumnIndexToModel(colIndex);
                            int rowModel = ((JTable) c).convertRowIndexToModel(rowIndex);
                            Object obj = ((JTable) c).getModel().getValueAt(rowModel,colModel);
                            if (obj instanceof JComponent)
                                selectedComponent = (JComponent) obj;
                            foundCell = true;
                            break;
                        }
                    }
                }
    		}
        } catch (Exception e) {
			LOG.debug("Exception "+e);
        }
        return selectedComponent;
    }

    /**
     * Get tooltip selection
     * @param c component
     * @return the current selection or the component itself or an empty string
     */
    public static Object getSelection(JComponent c) {
        // Returns only the selected object. The coordinates are dropped.
        return getToolTipSelection(c).getSelection();
    }

    /**
     * Get tooltip selection
     * @param c component
     * @return the current selection and its coordinates
     */
    public static ToolTipSelection getToolTipSelection(JComponent c) {
        // The coordinates depend on the component. For a tree they are the mouse pixels, for a
        // list x is the item index, for a table x and y are the model row and column. Otherwise
        // they are 0,0 and the selection is c.
        Object cSelection = c;
        int x=0,y=0;
        try {
            // Get current location
            Point pt = MouseInfo.getPointerInfo().getLocation();
            SwingUtilities.convertPointFromScreen(pt,c);
            // if JTree then find the node
            if (c instanceof JTree) {
            	TreePath path = ((JTree)c).getPathForLocation(pt.x,pt.y);
    			if (path != null) {
                    x=pt.x; y=pt.y;
    				cSelection =  path.getLastPathComponent();
    			}
    			// JList
            } else if (c instanceof JList) {//is a jlist
    			for(int i=0;i<((JList)c).getModel().getSize();i++){
        				Rectangle rec = ((JList)c).getCellBounds(i,i);
    				if (rec.contains(pt)) {
                        x=i;
                        cSelection = ((JList) c).getModel().getElementAt(i);
    					break;
    				}
    			}
            } else if (c instanceof JTable) {
                boolean foundCell = false;
                for( int row=0;row < ((JTable) c).getModel().getRowCount()&&!foundCell; row++ ) {
                    for( int col=0;col < ((JTable) c).getModel().getColumnCount(); col++ ) {
                        Rectangle rec = ((JTable)c).getCellRect(row, col, true);
                        if (rec.contains(pt)) {
                            x=((JTable) c).convertRowIndexToModel(row);
                            y=((JTable) c).convertColumnIndexToModel(col);
                            cSelection = ((JTable) c).getModel().getValueAt(x,y);
                            foundCell = true;
                            break;
                        }
                    }
                }
                // With no table cell under the mouse the selection becomes "" rather than the
                // table, so the timer sees a change when the mouse leaves the cells.
                if (foundCell == false)
                    cSelection = "";
    		}
        } catch (Exception e) {
			LOG.debug("Exception "+e);
        }
        return new ToolTipSelection(x, y, cSelection);
    }

    @Override
    public void uninstallUI( JComponent c ) {
        // While a panel popup is active, only the popup is torn down and the Look and Feel UI is
        // not uninstalled. This mirrors installUI, which skips panel tooltips.
        if (popup != null) { // Panel popup
            LOG.trace(" +++++ uninstall UI - popup.hide");
            popup.hide();
            panel.removeComponentListener(listener);
            panel.removeContainerListener(containerAdapter);
            popup = null;
        } else if(getObject(c)==null ) {
            try {
                ((ComponentUI)createUIMethod.invoke(null,c)).uninstallUI( c );
            } catch ( Exception e ) {
                LOG.fatal( "uninstallUI", e ); 
            }
        }
    }
}
