/*
 * Builds a Swing tree that lists a microcontroller's IPs (hardware peripherals, middleware and
 * add-on software packs) with their configurable modes as child rows. It colours and tags each IP
 * row from the combined status of its modes, and offers popup menus for checking modes in bulk and
 * for renaming IPs. Each of the three main constructors builds the model first and then calls
 * stuffInConstructor, because that setup walks the model's current root to collapse or expand it.
 * Property events from the colours manager and from MxSystem then call updateModes or renameIP.
 * cleanUp undoes the listener registrations made during construction. Node kinds are told apart by
 * their type strings ("label", "peripher", "swPack", "Table", "PeriphMode", "SwPackMode").
 */
package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Peripheral;
import com.st.microxplorer.mcu.Service;
import com.st.microxplorer.mcu.SwPackDescription;
import com.st.microxplorer.mcu.SwPackModeDescription;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.util.GuiChangeEvents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Listens to property changes from the colours manager and the system, and to mouse motion on
 * itself for tooltips and highlight clearing.
 */
public class PeripheralTree extends javax.swing.JTree implements PropertyChangeListener,
MouseMotionListener, GuiChangeEvents,MxSystemChangeEvents {


	/**
	 * Besides logging scroll decisions in setFocus, this static logger also serves as the lock
	 * object while updateIPs fills its group nodes.
	 */
	static final Logger log = Logger.getLogger(PeripheralTree.class.getName());

	private static final long serialVersionUID = 5373336088293862762L;

	/**
	 * Supplies the named colours used for row text, and is handed to every mode widget. Each main
	 * constructor registers this tree with it, and cleanUp unregisters it.
	 */
	private IPluginColorsManager colorsMgr = null; 
	private TreePopupMenu clTreePopupMenu;
	private Icon disable;
	private Icon empty;
	private Icon warning;
	private Icon partner;
	private Icon migrationIcon;
	private Icon inUse;
	/**
	 * Installed by adjustTreeSize, which runs after every expansion, so that row sizes are
	 * computed again.
	 */
	private NodeResizingTreeUI resizingUI = new NodeResizingTreeUI();
	private TreeviewNodeExpend treeExpansionListener = new TreeviewNodeExpend();

	/**
	 * When true, unused hardware peripherals are dropped, disabled modes are hidden, plain
	 * peripherals get one status row instead of editable modes, and the tree opens fully expanded.
	 */
	private boolean readonly = false;
	/**
	 * Cleared at the start of updateModes and set whenever a mode of any IP row reports that it is
	 * set; read through isAnIPUsed.
	 */
	private boolean isAnIPinUse = false;
	private String categoryName = "";
	/**
	 * These four lists run in parallel: index i in each one describes the same IP row. They are
	 * refilled only by getIPsColorsAndIcons.
	 */
	private List<Color> ipColors = new ArrayList<Color> ();
	private List<String> ipNames = new ArrayList<String> ();
	private List<Icon> ipIcons = new ArrayList<Icon> ();
	private List<String> ipDiagnostics = new ArrayList<String> ();
	/**
	 * IPs that must be shown in the Tree
	 */
	private List<IP> ips;
	/**
	 * List of successfully created IPs into the tree.
	 * IPs that can't be added are discarded
	 */
	private List<IP> ipsInTree;
	/**
	 * For the list and category constructors this is a label node above the IPs; for the single-IP
	 * constructor it is the IP's own node.
	 */
	private Treenode rootNode;
	/**
	 * True when the MCU has more than one context. In that case IPs may get a contexts table row,
	 * and IPs with no modes may still be kept.
	 */
	private boolean isMultiCoreMCU;
	/**
	 * Set only by the single-IP constructor, and only after its tree is built. When true,
	 * updateModes leaves status icons off the IP row.
	 */
	private boolean treeContainsSingleIP=false;

	/**
	 * Builds only a plain JTree around the given root; it skips stuffInConstructor, so no
	 * renderer, editor, icons or listeners are installed.
	 */
	public PeripheralTree(TreeNode root) {
		super(root);
	}


	/**
	 * Shared setup that must run after rootNode and the model exist, because collapseAll and
	 * expandAll start from getModel().getRoot().
	 */
	private void stuffInConstructor(){
		disable = IconsList.PeriphDisable.getIcon(STGuiConst.resizeInt(16.0),STGuiConst.resizeInt(16.0),"disable");
		inUse = IconsList.InUseIP.getIcon(STGuiConst.resizeInt(16.0),STGuiConst.resizeInt(16.0),"inUse");
		empty = STGuiConst.EMPTYSQUAREICON16_AVAILABLE;
		warning = IconsList.PeriphWarning.getIcon(STGuiConst.resizeInt(16.0),STGuiConst.resizeInt(16.0),"warning");

		// Vetoing the collapse of the root keeps the top level always open, even though the root
		// itself is hidden.
		this.addTreeWillExpandListener(new TreeWillExpandListener() {
			@Override
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
				TreePath path = event.getPath();
				Treenode node = (Treenode)path.getLastPathComponent();
				if (node.isRoot()){
					throw new ExpandVetoException(event);
				}
			}
		});

		clTreePopupMenu = new TreePopupMenu();

		// The renderer has to be set before the editor is built, because PeripherNodeEditor reads
		// tree.getCellRenderer() in its constructor and casts it to PeripheralTreeRender.
		this.setCellRenderer(new PeripheralTreeRender());
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.setCellEditor(new PeripherNodeEditor(this));
		this.setEditable(true);
		this.putClientProperty("JTree.lineStyle", "None");

		this.addMouseListener(new NodeSelectionListener(this));
		this.addMouseMotionListener(this);
		this.setScrollsOnExpand(true);
		// A row height of zero or less tells JTree to ask the renderer for each row's height, so
		// table rows and mode rows can differ in size.
		this.setRowHeight(0);
		if (!readonly){
			collapseAll();
		} else {
			expandAll();
		}
		// The expansion listener is attached only after the initial collapse or expand, so that
		// this first pass does not queue adjustTreeSize calls.
		setExpandListener(true);
		this.setRootVisible(false);
		this.setShowsRootHandles(true);

		// Needed for the "EventMxSystemIpRenamed" events handled in propertyChange; removed again
		// in cleanUp.
		MxSystem.getMxSystem().addPropertyChangeListener(this);
	}


	/**
	 * Builds a grouped tree (software packs, middleware, peripherals) from the given IP list
	 * through updateIPs.
	 */
	public PeripheralTree(List<IP> ips,boolean readonly,IPluginColorsManager colors) {
		this.ips = ips;
		this.readonly = readonly;
		colorsMgr = colors;
		colorsMgr.addPropertyChangeListener(this);
		isMultiCoreMCU = (MxSystem.getMxMcu().getContexts().size()>1);
		// Must exist before updateIPs, which appends every IP that gets a node.
		ipsInTree = new ArrayList<IP>(); 
		updateIPs(ips);
		stuffInConstructor();
	}

	/**
	 * Builds a flat tree of the MCU's IPs in the given group, under a root labelled with the
	 * category name; that name is also the component name.
	 */
	public PeripheralTree(String category,boolean readonly,IPluginColorsManager colors){
		this.categoryName = category;
		this.readonly = readonly;
		this.colorsMgr = colors;
		colorsMgr.addPropertyChangeListener(this);
		isMultiCoreMCU = (MxSystem.getMxMcu().getContexts().size()>1);
		ipsInTree = new ArrayList<IP>(); 
		this.ips = MxSystem.getMxMcu().getGroupIPs(category);
		constructTree();
		stuffInConstructor();
		setName(category);
	}
	/**
	 * Builds a tree whose root is the node of this single IP. ipsInTree is not created here, and
	 * the category stays empty, which makes renameIP re-sort nodes.
	 */
	public PeripheralTree (IP ip,boolean readonly,IPluginColorsManager colors) {
		this.ips = new ArrayList<IP>();
		this.ips.add(ip);
		this.readonly = readonly;
		this.colorsMgr = colors;
		colorsMgr.addPropertyChangeListener(this);
		isMultiCoreMCU = (MxSystem.getMxMcu().getContexts().size()>1);
		construct1NodeTree();
		stuffInConstructor();
		setName(ip.getInstanceName());
		this.treeContainsSingleIP=true;
	}
	/**
	 * Repaints only when the visibility actually changes.
	 */
	public void showRoot(boolean value){
		if (isRootVisible() != value){
			this.setRootVisible(value);
			this.repaint();
		}
	}
	
	public String getCategory (){
		return this.categoryName;
	}

	/**
	 * Walks depth first: grouping nodes are descended, and every "peripher" or "swPack" node adds
	 * one entry to each of the four lists without descending further. A row with no icon gets the
	 * empty placeholder, so the lists keep the same length.
	 */
	private void getIPsColorsAndIcons (Treenode startNode) {
		Treenode node;
		int nbOfIPs = startNode.getChildCount();
		for (int i = 0; i<nbOfIPs; i++) {
			node = (Treenode)startNode.getChildAt(i);
			if (((node.getType().compareTo("peripher") != 0) && (node.getType().compareTo("swPack") != 0)))
				getIPsColorsAndIcons (node);
			else {
				ipNames.add(node.getElement());
				ipColors.add(((JLabel)node.getUserObject()).getForeground());
				Icon icon = ((JLabel)node.getUserObject()).getIcon();
				if (icon == null)
					ipIcons.add(empty);
				else
					ipIcons.add(icon);
				// getDiagnostic calls updateMode on every mode of the node, so collecting
				// diagnostics also refreshes mode states.
				ipDiagnostics.add(getDiagnostic(node));
			}
		}
	}

	/**
	 * Returns {names, colours, icons, diagnostics} as one array. The lists are this tree's own
	 * fields, so the next call clears and refills the same objects a caller may still hold.
	 */
	public List[] getIPsColorsAndIcons (){
		ipNames.clear();
		ipColors.clear();
		ipIcons.clear();
		ipDiagnostics.clear();

		getIPsColorsAndIcons (rootNode);
		return new List[]{ipNames,ipColors,ipIcons,ipDiagnostics};
	}
	/**
	 * Reads the cache left by the last getIPsColorsAndIcons call; returns null if that call never
	 * ran or the name is absent.
	 */
	public Icon getIPIcon (String IPName) {

		for (int i = 0; i<ipNames.size(); i++) {
			if (ipNames.get(i).equals(IPName))
				return ipIcons.get(i);
		}
		return null;
	}

	/**
	 * Replaces the model with a new "Configuration" root. Each IP that createNode accepts goes
	 * under "Additional Software" if it is a ThirdPartySw, under "MiddleWares" if it is a
	 * Middleware, and otherwise under "Peripherals". Accepted IPs are appended to ipsInTree.
	 */
	public void updateIPs(List<IP> ips){
		Treenode node;
		rootNode = new Treenode("label","Configuration");

		Treenode middlewareNode = new Treenode("label","MiddleWares");
		Treenode ipsNode = new Treenode("label","Peripherals");
		Treenode additionalSoftwareNode = createAdditionalSoftwareNode();

		((JLabel)rootNode.getUserObject()).setMinimumSize(new Dimension(100,20));
		synchronized(log){
			for (IP ip : ips)
			{
				// A null result means the IP has nothing to show in this mode (see createNode), so
				// it is neither placed nor recorded.
				node = createNode(ip,isMultiCoreMCU);
				if (node != null) {
					ipsInTree.add(ip);
					if (ip instanceof ThirdPartySw) {
						additionalSoftwareNode.add(node);
					} else if (ip instanceof Middleware) {
						middlewareNode.add(node);
					} else {
						ipsNode.add(node);
					}
				}
			}
		}
		// Empty groups are left out; the groups that remain always appear in this order: software,
		// middleware, peripherals.
		if (additionalSoftwareNode.getChildCount()>0) rootNode.add(additionalSoftwareNode);
		if (middlewareNode.getChildCount()>0) rootNode.add(middlewareNode);
		if (ipsNode.getChildCount()>0) rootNode.add(ipsNode);

		// Installing a new model drops any previous expansion and selection state.
		setModel(new DefaultTreeModel(rootNode));
	}

	/**
	 * Pushes a colours manager into the context table of every IP node in the tree.
	 */
	public void setMcuColorManager(IPluginColorsManager mcuColorManager){
		setMcuColorManager(rootNode,mcuColorManager);
	}

	/**
	 * Descends through grouping nodes only. At an IP node it updates the first "Table" child and
	 * stops there; an IP node without a table is left unchanged.
	 */
	private void setMcuColorManager(Treenode node,IPluginColorsManager mcuColorManager){
		int nbOfNodes=node.getChildCount();
		if (node.getType().compareTo("peripher")== 0 || node.getType().compareTo("swPack") == 0 )
		{
			for (int i= 0;i<nbOfNodes;i++){
				Treenode childNode =(Treenode)node.getChildAt(i);
				if (childNode.getType().compareTo("Table") == 0)
				{
					IPContextTable table = (IPContextTable)((TablePanel)childNode.getUserObject()).getTable();
					table.setMcuColorsManager(mcuColorManager);
					return;
				}
			}
		} else {
			for (int i= 0;i<nbOfNodes;i++)
				setMcuColorManager((Treenode)node.getChildAt(i),mcuColorManager);
		}

	}

	/**
	 * Builds the node for one IP, or returns null when the IP must be left out. It is left out
	 * when it is an unused Peripheral in read-only mode, when it has no modes on a single-core
	 * MCU, when it has no modes and its context is hidden on a multi-core MCU, or when parsing
	 * produced no child rows.
	 */
	private Treenode createNode(IP ip,boolean multiCore) {
		if (!ip.isUsed()) {
			if (readonly)
				if (ip instanceof Peripheral) return null;
		}
		this.setBackground(STGraphicChart.WhiteBG.getColor());

		Treenode node = null;
		JLabel label = null;
		ThirdPartySw sw = null ;

		List<Mode> modes = new ArrayList<Mode>();

		// Software packs become "swPack" nodes around a PackNode panel; migratable packs show the
		// migration icon on their label.
		if (ip instanceof ThirdPartySw ) {
			sw = (ThirdPartySw)ip;
			sw.getDescription();
			PackNode panel = new PackNode(ip.getInstanceName(), colorsMgr,sw);
			node = new Treenode("swPack",panel,true);
			// Also stores the icon in the partner field.
			partner = getPartnerIcon (sw.getVendor());
			if (sw.isMigrable()) {
				((JLabel)node.getUserObject()).setIcon(getMigrationIcon());
			} else {
				if (partner != null) {
					if (!treeContainsSingleIP) {
					}
				}
			}
		} else {
			// Every other IP becomes a "peripher" label node, which carries the instance name, the
			// short description and the IP itself.
			node = new Treenode("peripher",  ip.getInstanceName(),ip.getShortDescription(),ip);
		}

		label = (JLabel)node.getUserObject();
		// Adds 20 px of width and fixes the height at 20 px; for example, a label measuring 80 px
		// becomes 100x20.
		label.setPreferredSize(new Dimension(label.getPreferredSize().width + 20,20));

		// Read-only hardware peripherals get one StatusPeriphMode row and skip the mode and
		// context rows below; services, middleware and packs still list their modes.
		if (readonly && !(ip instanceof Service) &&  !(ip instanceof ThirdPartySw) && !(ip instanceof Middleware)){
			PeriphMode periphMode;
			periphMode=new StatusPeriphMode(ip,colorsMgr);
			node.add(new Treenode(periphMode));

		} else {

			if (ip instanceof ThirdPartySw) {
				modes = sw.getModes();
			}
			else{
				modes = ip.getModes();
			}

			// For example, an IP with no modes is dropped on a single-core MCU, but on a
			// multi-core MCU it is kept with only its context table, unless its context is hidden.
			if (modes.isEmpty() && !multiCore) return null;
			if (modes.isEmpty() && multiCore && ip.getContextAllowed().getNeedHideContext() ) return null;
			// The contexts table is added before any mode row, so it is the first child that the
			// "Table" lookups find. Its popup is added to this tree, and the tree is registered as
			// the popup container.
			if (!readonly && multiCore && !ip.getContextAllowed().getNeedHideContext()) {
				IPContextTable contextTable = new IPContextTable(ip,false,false,true);
				TablePanel tablePanel = new TablePanel("Contexts:",contextTable);
				node.add(new Treenode(tablePanel));
				this.add(contextTable.getPopup());
				contextTable.setPopupContainer (this);
			}

			parseModes(modes,node);

			// Covers IPs whose modes were all filtered out and which got no table.
			if (node.getChildCount()==0) return null;

		}

		return node;
	}

	/**
	 * Builds a flat tree: each accepted IP is a direct child of a root labelled with the category.
	 * Iteration holds the ips list's monitor.
	 */
	private void constructTree() {
		Treenode node;
		rootNode = new Treenode("label",categoryName);
		((JLabel)rootNode.getUserObject()).setMinimumSize(new Dimension(100,20));
		synchronized (ips) {
			for (IP ip : ips) {
				node = createNode(ip,isMultiCoreMCU);
				if (node != null) {
					ipsInTree.add(ip);
					rootNode.add(node);
				}
			}
		}
		setModel(new DefaultTreeModel(rootNode));
	}
	/**
	 * Makes the single IP's node the root. If createNode rejects the IP, a bare "peripher" label
	 * with the same sizing stands in, so the title still shows.
	 */
	private void construct1NodeTree() {
		IP ip = ips.get(0);
		rootNode = createNode(ip, isMultiCoreMCU);
		if (rootNode == null){ // create a placeholder to show the peripheral title
			rootNode = new Treenode("peripher",  ip.getInstanceName(),ip.getShortDescription());
			JLabel label = (JLabel)rootNode.getUserObject();
			label.setPreferredSize(new Dimension(label.getPreferredSize().width + 20,20));
		}
		setModel(new DefaultTreeModel(rootNode));
	}


	/**
	 * Returns the live list, not a copy.
	 */
	public List<IP> getIPsInTree() {
		return ipsInTree;
	}

	/**
	 * Adds the given modes to the node
	 * @param modes
	 * @param node
	 */


	private Treenode parseModes(List<Mode> modes, Treenode node){

		// Software-pack nodes get checkbox rows built from pack descriptions; every other node
		// type goes through parsePeriphModes. The node is returned so that a nested call can be
		// added to its parent directly.
		switch (node.getType()){
		case "periph":
			parsePeriphModes(modes,node);
			break;
		case "swPack":
			parseThirdPartyModes(modes,node);
			break;
		default:
			parsePeriphModes(modes,node);
		} 
		return node;
	}

	/**
	 * Turns each mode into one widget row, in mode order. A forefather mode becomes a nested
	 * "peripher" subnode filled recursively. A boolean mode becomes a radio (for "XORRADIO") or a
	 * checkbox. A non-boolean "XOR" mode becomes a combo, and anything else a spinner.
	 */
	private Treenode parsePeriphModes(List<Mode> modes, Treenode node){

		ArrayList<PeriphMode> checkstrs = new ArrayList<PeriphMode>();
		ArrayList<PeriphMode> combostrs = new ArrayList<PeriphMode>();
		PeriphMode periphMode;
		// Created per call, so only radios among the modes of one node share groups, keyed inside
		// RadioPeriphMode.
		Map<String, List<RadioPeriphMode>> radiogroups = new HashMap<String, List<RadioPeriphMode>>();

		for (Mode mode : modes){
			// In read-only mode, modes that are not enabled are skipped entirely.
			if (readonly && !mode.isEnabled()) continue;
			if (mode.isForeFatherMode())
			{
				List<Mode> submodes = mode.listOfSubmodes;
				Treenode subnode = new Treenode("peripher",mode.getName());
				// The submodes are parsed into a "peripher" subnode, which updateModes then
				// colours like an IP row of its own.
				node.add(parseModes(submodes,subnode));
			}
			else if (mode.isBoolean()){
				if(mode.getSubModeLogicOperator().equals("XORRADIO")){
					periphMode = new RadioPeriphMode(mode, colorsMgr,radiogroups);
					checkstrs.add(periphMode);
				} else {
					periphMode = new CheckPeriphMode(mode,colorsMgr);
					checkstrs.add(periphMode);
				}
			} else if (mode.getSubModeLogicOperator().compareTo("XOR")==0){
				periphMode= new ComboPeriphMode(mode,colorsMgr);
				checkstrs.add(periphMode);
			} else {
				periphMode = new SpinnerPeriphMode(mode,colorsMgr);
				checkstrs.add(periphMode);
			}
		}

		if (!combostrs.isEmpty()){
			for (int i=0;i<combostrs.size();i++){
				node.add(new Treenode(combostrs.get(i)));
			}
		}

		// Each widget is wrapped in its own Treenode and appended after any rows already on the
		// node, such as the contexts table.
		for (int i=0; i<checkstrs.size();i++){
			node.add(new Treenode(checkstrs.get(i)));
		}
		return node;
	}


	/**
	 * Adds one CheckSwPackMode row per mode of a software pack. In read-only mode, modes that are
	 * not visible are skipped, and a mode is also skipped when the pack has no description or the
	 * description has no entry for the mode's name.
	 */
	private Treenode parseThirdPartyModes(List<Mode> modes, Treenode node){
		for (Mode mode: modes) {
			if (readonly && !mode.isModeVisible()) continue;
			// The cast relies on every mode reached here belonging to a ThirdPartySw.
			ThirdPartySw ip =(ThirdPartySw)mode.getIPOwner();
			SwPackDescription cmpDescription = ip.getSwPackDescription();
			if (cmpDescription ==  null)
				continue;
			String modeName = mode.getName(); 
			SwPackModeDescription modeDescription=cmpDescription.getModeDescription(modeName);
			if (modeDescription == null)
				continue; 
			CheckSwPackMode swPackhMode = new CheckSwPackMode(mode,colorsMgr,ip,modeDescription);
			node.add(new Treenode(swPackhMode,true));
		}

		return node;
	}
	/**
	 * The software group node wraps a MainSwPackMode widget rather than a plain label, with an
	 * HTML tooltip holding the same text.
	 */
	private Treenode createAdditionalSoftwareNode(){
		String label = "Additional Software";
		MainSwPackMode mainMode = new MainSwPackMode(label,colorsMgr);
		mainMode.setToolTipText("<html>"+label+"</html>");
		return new Treenode(mainMode,false);
	}

	/**
	 * Releases the widgets held in the tree, then detaches this tree from the colours manager,
	 * from every registered mouse listener (including NodeSelectionListener), from its own motion
	 * listener, from MxSystem and from expansion events.
	 */
	public void cleanUp(){
		cleanUp((Treenode)getModel().getRoot());
		colorsMgr.removePropertyChangeListener(this);
		for (MouseListener l : this.getMouseListeners())
			this.removeMouseListener(l);
		this.removeMouseMotionListener(this);
		MxSystem.getMxSystem().removePropertyChangeListener(this);
		setExpandListener(false);
	}

	/**
	 * Each node is cleaned first, then each child is cleaned recursively. After that the child's
	 * table panel, or each of its mode widgets, is cleaned and emptied. The child's mode list is
	 * then cleared, so a second pass finds nothing to dispose.
	 */
	private void cleanUp (Treenode node) {

		node.cleanUp();
		if (node.getChildCount() > 0) {
			Treenode n = null;
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				n = (Treenode)e.nextElement();
				cleanUp(n);
				if (n.getUserObject() instanceof TablePanel)
					((TablePanel)n.getUserObject()).cleanUp();
				else {

					ArrayList<PeriphMode> modesList = n.getListOfModes();
					for (PeriphMode periphMode : modesList){
						periphMode.cleanUp();
						periphMode.removeAll();
						periphMode = null;
					}
					modesList.clear();
					modesList = null;
				}
			}
		}
	}

	/**
	 * Clears the in-use flag before recomputing it across the whole tree, then repaints once.
	 */
	public void updateModes() {
		isAnIPinUse = false;
		updateModes((Treenode)getModel().getRoot());
		this.repaint();
	}

	/**
	 * Post-order walk: children are refreshed before their parent. Each "peripher" or "swPack"
	 * node is then coloured from its own mode list.
	 */
	private void updateModes(Treenode node) {

		ArrayList<PeriphMode> listOfModes;

		if (node.getChildCount()>= 0) {
			Treenode n;
			Enumeration enumeration = node.children();
			while(enumeration.hasMoreElements()) {
				n = (Treenode)enumeration.nextElement();
				updateModes(n);
			}
		}
		PeriphMode.modeStatus status;
		if (node.getType().compareTo("peripher")== 0) {
			Set<String> globalDiag;
			if (node.getChildCount() > 0) {
				listOfModes = node.getListOfModes();
				// A "peripher" node with children but no mode rows (for example only a table or
				// subnodes) is coloured from its IP's state. Disabled gives the not-in-use colour;
				// an enabled service in use gives the in-use colour; anything else gives black.
				if (listOfModes.isEmpty()) {
					Iterator<IP> iterator = ips.iterator();
					while (iterator.hasNext())  {
						IP ip = iterator.next();
						if (ip.getInstanceName().compareTo(node.getElement()) == 0) {
							if (ip.isEnable()) {
								if ((ip instanceof Service) && ip.isUsed()) {
									((JLabel)node.getUserObject()).setForeground(colorsMgr.getColor("InUseColorTree"));
								} else  {
									((JLabel)node.getUserObject()).setForeground(STGraphicChart.getBlackFontColor());
								}
							} else {
								((JLabel)node.getUserObject()).setForeground(colorsMgr.getColor("NotInUseColor"));
							}
						}
					} 
				} else {
					// Counts the statuses of the modes. FULLY_DISABLED, NOT_ENABLED and
					// PARTLY_DISABLED modes also add their diagnostics to one set, so that
					// repeated texts appear once.
					int nbFails = 0;
					globalDiag = new HashSet<>();
					int nbWarnings = 0;
					int nbdisabled = 0;
					boolean set = false;

					Iterator<PeriphMode> it = listOfModes.iterator();
					while (it.hasNext())
					{
						PeriphMode periphMode = it.next();
						status = periphMode.updateMode();
						if (status == PeriphMode.modeStatus.FULLY_DISABLED)
						{
							globalDiag.addAll(periphMode.getDiagnostic());
							nbFails++;
						} else if (status == PeriphMode.modeStatus.NOT_ENABLED) {
							nbdisabled++;
							globalDiag.addAll(periphMode.getDiagnostic());
						} else if (status == PeriphMode.modeStatus.PARTLY_DISABLED)
						{
							globalDiag.addAll(periphMode.getDiagnostic());
							nbWarnings++;
						}
						if (periphMode.isSet()) set = true;
					}
					// For example, three modes with two FULLY_DISABLED and one NOT_ENABLED give
					// 2+1 == 3, so the row is unavailable. Since nbdisabled (1) is not 3, it gets
					// the unavailable colour and the disable icon. If all three had been
					// NOT_ENABLED, it would just turn grey with no icon.
					if (nbFails+nbdisabled == listOfModes.size())
					{
						if (!readonly) {
							((JLabel)node.getUserObject()).setToolTipText("<html>"+node.getToolTip() + " Not available:" + "<br>" + buildDiagnostic(globalDiag) + "</html>");
						} else {
							((JLabel)node.getUserObject()).setToolTipText("<html>"+buildDiagnostic(globalDiag) + "</html>");
						}
						if (nbdisabled!=listOfModes.size()){
							((JLabel)node.getUserObject()).setForeground(colorsMgr.getColor("PeriphUnvailableColor"));
							if (!treeContainsSingleIP) {
								((JLabel) node.getUserObject()).setIcon(disable);
							}
						} else {
							((JLabel)node.getUserObject()).setForeground(colorsMgr.getColor("NotInUseColor"));
							((JLabel)node.getUserObject()).setIcon(null);
						}
					} else {
						// Clean case: no failures or warnings. The row is black if no mode is set,
						// otherwise it gets the in-use colour, the in-use icon and marks the tree
						// as having an IP in use.
						if ((nbFails == 0) && (nbWarnings== 0)) {
							((JLabel)node.getUserObject()).setToolTipText("<html>"+node.getToolTip() + "</html>");
							((JLabel)node.getUserObject()).setIcon(null);
							if (!set) {
								((JLabel)node.getUserObject()).setForeground(STGraphicChart.getBlackFontColor());
							} else {
								((JLabel)node.getUserObject()).setForeground(colorsMgr.getColor("InUseColorTree"));
								isAnIPinUse = true;
								if (!treeContainsSingleIP)
									((JLabel)node.getUserObject()).setIcon(inUse);
							}
						}
						else
						{
							// Partial conflict: the tooltip lists the conflicting diagnostics, the
							// text colour still reflects whether any mode is set, and a warning
							// icon is shown.
							if (!readonly){
								((JLabel)node.getUserObject()).setToolTipText("<html>"+node.getToolTip() + " Partly disabled conflict with:" + "<br>" + buildDiagnostic(globalDiag) + "</html>");
							} else {
								((JLabel)node.getUserObject()).setToolTipText("<html>"+buildDiagnostic(globalDiag) + "</html>");
							}
							if (set) {
								((JLabel)node.getUserObject()).setForeground(colorsMgr.getColor("InUseColorTree"));
								isAnIPinUse = true;
							} else {
								((JLabel)node.getUserObject()).setForeground(STGraphicChart.getBlackFontColor());
							}
							if (!treeContainsSingleIP)
								((JLabel)node.getUserObject()).setIcon(warning);
						}
					}
				}
			}
		}
		else if (node.getType().compareTo("swPack")== 0) {
			// Software-pack branch. Each mode's own text is dimmed when it is fully or partly
			// disabled. AVAILABLE and SET modes are counted in nbSet, and modes whose condition
			// holds are counted in nbCondition.
			int nbFails = 0;
			int nbSet = 0;
			int nbCondition = 0;
			int nbWarnings = 0;
			int nbdisabled = 0;
			boolean set = false;
			listOfModes = node.getListOfModes();
			for (int i = 0; i < listOfModes.size(); i++)  {
				SwPackMode mode = (SwPackMode)listOfModes.get(i);
				status = mode.updateMode();
				if (status == PeriphMode.modeStatus.FULLY_DISABLED)
				{
					mode.setForeground(STGraphicChart.VeryLightGray.getColor());
					nbFails++;
				} else if (status == PeriphMode.modeStatus.NOT_ENABLED) {
					nbdisabled++;
				} else if (status == PeriphMode.modeStatus.PARTLY_DISABLED)
				{
					mode.setForeground(STGraphicChart.VeryLightGray.getColor());
					nbWarnings++;
				} else if (status != PeriphMode.modeStatus.AVAILABLE &&
						status != PeriphMode.modeStatus.SET) {
					mode.setForeground(STGraphicChart.getBlackFontColor());
				} else {
					mode.setForeground(STGraphicChart.getBlackFontColor());
					nbSet ++;
				}
				if (mode.isSet()) {
					set = true;
					isAnIPinUse = true;
				}
				if (mode.getConditionStatus()) nbCondition ++;
			}
			// nbSet can reach the number of modes only when every mode is AVAILABLE or SET. Then
			// the label gets the in-use colour if every condition also holds, or yellow otherwise.
			// For example, 2 SET modes with 1 condition true give yellow. Any other mix, and an
			// empty mode list, give black.
			if ((nbFails+nbdisabled != listOfModes.size()) && (nbSet >= listOfModes.size()))
			{
				if ((nbSet == listOfModes.size()) && (nbCondition == listOfModes.size()))
					((JLabel)node.getUserObject()).setForeground(colorsMgr.getColor("InUseColorTree"));
				else if ((nbSet > 0) && (nbCondition < listOfModes.size()) )
					((JLabel)node.getUserObject()).setForeground(STGraphicChart.Yellow.getColor());
			} else {
				((JLabel)node.getUserObject()).setForeground(STGraphicChart.getBlackFontColor());
			}
		}
	}

	/**
	 * In a single-IP tree the contexts table is a direct child of the root, so the first "Table"
	 * child is refreshed. Otherwise the IP's node is looked up by instance name and its table
	 * refreshed.
	 */
	public void updateIPContext(IP ip){
		if (this.treeContainsSingleIP){
			int nbOfNodes=rootNode.getChildCount();
			for (int i= 0;i<nbOfNodes;i++){
				Treenode childNode =(Treenode)rootNode.getChildAt(i);
				if (childNode.getType().compareTo("Table") == 0)
				{
					((IPContextTable)((TablePanel)childNode.getUserObject()).getTable()).updateRow(ip);
					return;
				}
			}
		} else {
			Treenode node = getIPNode(rootNode,ip.getInstanceName());
			if (node != null){
				updateIPsContexts(node);
			}
		}
	}

	/**
	 * Checks only the root's direct children, which is where a single-IP tree keeps its contexts
	 * table.
	 */
	public boolean hasIPContextTableNode (){
		int nbOfNodes=rootNode.getChildCount();
		for (int i= 0;i<nbOfNodes;i++){
			Treenode childNode =(Treenode)rootNode.getChildAt(i);
			if (childNode.getType().compareTo("Table") == 0 && ((TablePanel)childNode.getUserObject()).getTable() instanceof IPContextTable)
			{
				return true;
			}
		}
		return false;
	}
	public void updateAllIPsContexts(){
		updateIPsContexts(rootNode);
	}

	public void updateAllContextTablesSettings(boolean dynaInitCol) {
		updateAllContextTablesSettings(rootNode,dynaInitCol);
	}

	/**
	 * Descends through grouping nodes. At an IP node it re-reads the IP from the MCU by the node's
	 * element name and refreshes that IP's row in the first "Table" child.
	 */
	private void updateIPsContexts(Treenode node){
		int nbOfNodes=node.getChildCount();
		if (node.getType().compareTo("peripher")== 0 || node.getType().compareTo("swPack") == 0 )
		{
			IP ip = MxSystem.getMxMcu().getIP(node.getElement());
			for (int i= 0;i<nbOfNodes;i++){
				Treenode childNode =(Treenode)node.getChildAt(i);
				if (childNode.getType().compareTo("Table") == 0)
				{
					((IPContextTable)((TablePanel)childNode.getUserObject()).getTable()).updateRow(ip);
					return;
				}
			}
		} else {
			for (int i= 0;i<nbOfNodes;i++)
				updateIPsContexts((Treenode)node.getChildAt(i));
		}
	}
	/**
	 * Same walk as updateIPsContexts, but it toggles the dynamic-initializer column of each IP's
	 * context table.
	 */
	private void updateAllContextTablesSettings(Treenode node, boolean dynaInitCol){
		int nbOfNodes=node.getChildCount();
		if (node.getType().compareTo("peripher")== 0 || node.getType().compareTo("swPack") == 0 )
		{
			for (int i= 0;i<nbOfNodes;i++){
				Treenode childNode =(Treenode)node.getChildAt(i);
				if (childNode.getType().compareTo("Table") == 0)
				{
					((IPContextTable)((TablePanel)childNode.getUserObject()).getTable()).setDynaInitializerCol(dynaInitCol);
					return;
				}
			}
		} else {
			for (int i= 0;i<nbOfNodes;i++)
				updateAllContextTablesSettings((Treenode)node.getChildAt(i),dynaInitCol);
		}
	}
	/**
	 * Non-null only when the selected row is itself a table row.
	 */
	public IPContextTable getCurrentSelectedContextTable(){
		Treenode node = (Treenode)this.getLastSelectedPathComponent();

		if (node != null)
			if (node.getType().compareTo("Table") == 0)
			{
				return (IPContextTable) ((TablePanel)node.getUserObject()).getTable();
			}
		return null;
	}


	public boolean containIP(String ipName){
		return getIP(ipName)!=null;
	}

	/**
	 * Matches either the instance name or the user-given name, and returns the first IP in list
	 * order that does.
	 */
	public IP getIP(String ipName){
		Iterator<IP> it = ips.iterator();
		while (it.hasNext()){
			IP ip = it.next();
			if (ip.getInstanceName().compareTo(ipName) == 0 || ip.getUserName().compareTo(ipName) == 0){
				return ip;
			}
		}
		return null;
	}

	public void enableActions(boolean bSet){
		enableActions((Treenode)getModel().getRoot(), bSet);
	}

	/**
	 * Visits every node below the given one (not the node itself) and enables or disables the
	 * actions of each mode widget it holds.
	 */
	private void enableActions(Treenode node, boolean bset) {
		if (node.getChildCount() > 0) {
			Treenode n = null;
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				n = (Treenode)e.nextElement();
				enableActions(n,bset);
				ArrayList<PeriphMode> listOfModes = n.getListOfModes();
				Iterator<PeriphMode> iterator = listOfModes.iterator();
				while (iterator.hasNext())  {
					PeriphMode periphMode = iterator.next();
					periphMode.enableActionsMode(bset);

				}
			}
		}
	}


	/**
	 * Reinstalling the UI makes the tree throw away its cached row sizes and lay the rows out
	 * again after an expansion.
	 */
	public void adjustTreeSize () {
		this.setUI( resizingUI );
		this.updateUI();
	}

	/**
	 * A "SharedColors" change from the colours manager recolours every row; other properties from
	 * it are ignored. From any other source, an IP rename event relabels the matching node.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof IPluginColorsManager) {
			if (evt.getPropertyName().equals("SharedColors")){
				this.updateModes();
			}
		}
		
		else if (evt.getPropertyName().equals("EventMxSystemIpRenamed")){
			renameIP((String) evt.getOldValue(), (String) evt.getNewValue());
		}
	}


	/**
	 * Joins the diagnostics with an italic "or/and" line break between them; for example {"A","B"}
	 * gives "A<i> or/and<br></i>B", and an empty set gives "". The order follows the set's
	 * iteration order.
	 */
	protected String buildDiagnostic(Set<String> conflictSet) {
		String diagnostic = "";
		Iterator<String> itConflict = conflictSet.iterator();
		while (itConflict.hasNext()) {
			diagnostic += itConflict.next();
			if (itConflict.hasNext()) diagnostic+="<i> or/and<br></i>";
		}
		return diagnostic;
	}

	/**
	 * Adding while already added registers the listener twice, since Swing listener lists keep
	 * duplicates.
	 */
	public void setExpandListener(boolean status){
		if (status == false){
			this.removeTreeExpansionListener(treeExpansionListener);
		} else {
			this.addTreeExpansionListener(treeExpansionListener);
		}
	}


	/**
	 * Returns the row nearest to the viewport's top-left corner, or -1 when the tree is not inside
	 * a viewport.
	 */
	private int getFirstRowAtDisplay(){
		JViewport vp = getParentViewport();
		if (vp != null){
			Point coord = vp.getViewPosition();
			return getClosestRowForLocation(coord.x,coord.y);
		}
		return -1;
	}

	/**
	 * Returns how many rows of the given height fit in the visible height; for example, 300 px /
	 * 20 px gives 15. nodeHeight must not be zero, and -1 is returned without a viewport.
	 */
	private int getRowsOnScreen(int nodeHeight){

		JViewport vp = getParentViewport();
		if (vp!=null){
			Rectangle rect = vp.getVisibleRect();
			getModel().getRoot();
			return rect.height/nodeHeight;
		}
		return -1;
	}
	public boolean isAnIPUsed (){
		return isAnIPinUse;
	}

	public void expandAll() {
		TreeNode root = (TreeNode) getModel().getRoot();
		expandAll(new TreePath(root),true);
	}

	public void collapseAll() {
		TreeNode root = (TreeNode) getModel().getRoot();
		expandAll(new TreePath(root),false);
	}

	/**
	 * Handles children before the node itself. Expanding opens every path; collapsing skips
	 * "SwPackMode" and "label" nodes, so the root and group rows stay open.
	 */
	private void expandAll(TreePath path,boolean expand)
	{
		Treenode node = (Treenode)path.getLastPathComponent();

		if (node.getChildCount() >= 0) {
			Enumeration enumeration = node.children();
			while(enumeration.hasMoreElements()) {
				TreeNode n = (TreeNode)enumeration.nextElement();
				TreePath p = path.pathByAddingChild(n);
				expandAll(p, expand);
			}
		}

		if (expand){
			this.expandPath(path);
		} else {
			if (node.getType().compareTo("SwPackMode") == 0)
				return;
			if (node.getType().compareTo("label")!= 0)
				this.collapsePath(path);
		}
	}

	/**
	 * Opens the whole subtree of the given path and marks its last node as selected.
	 */
	public void expandIPNode (TreePath path) {
		expandAll(path,true);
		((Treenode)path.getLastPathComponent()).setSelected(true);
	}

	/**
	 * The path is built as root → node, so this works only for a direct child of the root.
	 */
	public void collapseIPNode (Treenode node) {
		TreePath path = new TreePath(rootNode);
		path = path.pathByAddingChild (node);
		expandAll(path,false);
		node.setSelected(false);
	}

	public Treenode getIPNode (String ipInstanceName) {
		return getIPNode (rootNode,ipInstanceName);
	}
	/**
	 * Depth-first search that descends through grouping nodes but not into IP nodes, and returns
	 * the first "peripher" or "swPack" node whose element equals the name.
	 */
	public Treenode getIPNode (Treenode startNode, String ipInstanceName) {
		Treenode node;
		int nbOfChilds = startNode.getChildCount();
		for (int i = 0; i<nbOfChilds; i++) {
			node = (Treenode)startNode.getChildAt(i);
			if (((node.getType().compareTo("peripher") != 0) && (node.getType().compareTo("swPack") != 0))) {
				Treenode ret = getIPNode (node,ipInstanceName);
				if (ret != null)
					return ret;
			} else {
				if ((node.getElement().compareTo(ipInstanceName) == 0))
					return node;
			}
		}
		return null;
	}

	/**
	 * Only the root's direct children are checked.
	 */
	public boolean isAnyNodeExpanded () {
		int nbOfIPs = rootNode.getChildCount();
		Treenode node;
		for (int i = 0; i<nbOfIPs; i++) {
			node = (Treenode)rootNode.getChildAt(i);
			TreePath path = new TreePath(node.getPath());
			if (isExpanded(path))
				return true;
		}
		return false;
	}
	/**
	 * Climbs the parent chain to the nearest JViewport; returns null when none is found. Every
	 * ancestor is cast to JComponent on the way.
	 */
	public JViewport getParentViewport(){
		JViewport viewport = null;
		JComponent parent = (JComponent)this.getParent();
		while ((parent != null) && (!(parent instanceof JViewport))){
			parent = (JComponent)parent.getParent();
		}
		if (parent != null) viewport = (JViewport)parent;
		return viewport;
	}

	/**
	 * Collapses everything, finds the direct child of the root whose label text equals the name,
	 * scrolls so that it sits roughly mid-screen, and expands it. Rows nested under group nodes
	 * are not searched.
	 */
	public void setFocus(String periphName) {

		this.collapseAll();
		// Row counts are taken after the collapse, so they count only top-level rows.
		int totalRows = getRowCount();
		int firstDisplayedRow = this.getFirstRowAtDisplay();

		Treenode tn = null;
		Enumeration e = ((Treenode)this.getModel().getRoot()).children();
		while (e.hasMoreElements()) {
			tn = (Treenode)e.nextElement();
			if ((tn.getType().compareTo("peripher") == 0)	|| (tn.getType().compareTo("swPack") == 0)){
				JLabel label = (JLabel)tn.getUserObject();
				if (label.getText().compareTo(periphName) == 0){
					TreePath path = new TreePath(((DefaultTreeModel)this.getModel()).getPathToRoot(tn));
					int displayedRows = getRowsOnScreen(this.getPathBounds(path).height);
					int expandRow = getRowForPath(path);
					// For example, with 40 rows, 10 fitting on screen and the target at row 38:
					// 38-5 = 33 > 30, so the view scrolls to the end. At row 20 with the first
					// visible row 25, row 15 is made visible; at row 3 the view goes to the top.
					if ((expandRow-(displayedRows/2))>(totalRows-displayedRows)){ //scroll towards the last row
						if (expandRow == totalRows-1){
							this.expandRow(expandRow);
							DefaultMutableTreeNode root = (DefaultMutableTreeNode)(((DefaultTreeModel)this.getModel()).getRoot());
							this.scrollPathToVisible(new TreePath(root.getLastLeaf().getPath()));
						} else  {
							this.scrollPathToVisible(this.getPathForRow(totalRows-1));
							log.info("ScrollToEnd:"+(totalRows-1));
						}

					} else if ((expandRow - (displayedRows/2)) >0) { //scroll towards the first row( need to add half of the nb of rows on screen
						if (expandRow<firstDisplayedRow)
							this.scrollPathToVisible(this.getPathForRow(expandRow -( displayedRows/2)));
						else
							this.scrollPathToVisible(this.getPathForRow(expandRow + (displayedRows/2)));
						log.info("ScrollCenter:"+(expandRow+(displayedRows/2)));
					} else {
						this.scrollRowToVisible(0);
						log.info("ScrollToBegin:"+0);
					}
					this.expandRow(expandRow);
					this.revalidate();

					break;
				}
			}
		}
	}

	/**
	 * Maps the lower-cased vendor to a 12 px icon, or null when the vendor is not one of the
	 * listed ones. The result is also left in the partner field.
	 */
	private Icon getPartnerIcon (String vendor) {

		partner = null;
		vendor = vendor.toLowerCase();
		switch (vendor) {
		case "keil":
			partner = IconsList.Keil.getIcon(12,12);
			break;
		case "ARM":
		case "arm":
			partner = IconsList.Arm.getIcon(12,12);
			break;
		case "wolfssl":
			partner = IconsList.WolfSsl.getIcon(12,12);
			break;
		case "lwip":
			partner = IconsList.Lwip.getIcon(12,12);
			break;
		case "st":
		case "stmicroelectronics":
			partner = IconsList.St.getIcon(12,12);
			break;

		}

		return partner;
	}

	/**
	 * Created on first use and reused afterwards.
	 */
	private Icon getMigrationIcon () {
		if (migrationIcon == null) {
			migrationIcon = IconsList.PackMigration.getIcon(12,12);
		}
		return migrationIcon;
	}

	/**
	 * Recomputes the same diagnostic text that updateModes puts into tooltips, without the HTML
	 * wrapper or the node's own tooltip, and refreshes each mode's status along the way. An empty
	 * mode list counts as all failed, so it gives " Not available:<br>" when not read-only.
	 */
	public final String getDiagnostic(Treenode node){
		int nbFails;
		int nbWarnings;
		int nbdisabled;

		String diagnostic = "";
		ArrayList<PeriphMode> listOfModes;
		listOfModes = node.getListOfModes();
		Set<String> globalDiag;

		nbFails = 0;
		globalDiag = new HashSet<> ();
		nbWarnings = 0;
		nbdisabled = 0;

		Iterator<PeriphMode> it = listOfModes.iterator();
		while (it.hasNext())
		{
			PeriphMode periphMode = it.next();
			PeriphMode.modeStatus status = periphMode.updateMode();
			Set<String> diags = periphMode.getDiagnostic();
			if (status == PeriphMode.modeStatus.FULLY_DISABLED)
			{
				globalDiag.addAll(diags);
				nbFails++;
			} else if (status == PeriphMode.modeStatus.NOT_ENABLED){
				globalDiag.addAll(diags);
				nbdisabled++;
			} else 
				if (status == PeriphMode.modeStatus.PARTLY_DISABLED)
				{
					globalDiag.addAll(diags);

					nbWarnings++;
				}
		}
		if (nbFails+nbdisabled == listOfModes.size()){
			if (!readonly) {
				diagnostic = " Not available:" + "<br>" + buildDiagnostic(globalDiag);
			} else {
				diagnostic = buildDiagnostic(globalDiag);
			}
		} else {
			if ((nbFails == 0) && (nbWarnings== 0)) {
				diagnostic = "";
			}
			else
			{
				if (!readonly){
					diagnostic = " Partly disabled conflict with:" + "<br>" + buildDiagnostic(globalDiag);
				} else {
					diagnostic = buildDiagnostic(globalDiag);
				}
			}
		}

		return diagnostic;
	}

	/**
	 * Right-click menu with two sets of items: range and all check/uncheck actions for checkbox
	 * rows, and rename/reset actions for IP rows. The visible items are chosen per click from
	 * needCheckPopupMenu's bit flags.
	 */
	private class TreePopupMenu extends JPopupMenu {

		private static final long serialVersionUID = 3117599665183822213L;
		private static final String CHECK_STRING = "Check ";
		private static final String UNCHECK_STRING = "Uncheck ";
		/**
		 * Result bits: 1 shows the "from … to …" items, 2 shows the menu with the All items, 4
		 * marks an IP row. At least PopupMenu_NbMinCheckBox checkboxes are needed for bit 2.
		 */
		private static final int PopupMenu_BeforeCte  = 1;
		private static final int PopupMenu_DisplayCte = 2;
		private static final int PopupMenu_IpCte      = 4;
		private static final int PopupMenu_NbMinCheckBox = 4;
		private JMenuItem checkBefore;
		private JMenuItem uncheckBefore;
		private JMenuItem checkAll;
		private JMenuItem uncheckAll;
		
		private JMenuItem enterUserName;
		private JMenuItem resetUserName;

		private JPopupMenu.Separator checkSeparator;
		/**
		 * Start and end names of the range, set by needCheckPopupMenu and read by
		 * setPreviousCheckBoxes.
		 */
		private String clFirstSameNodeName;
		private String clSelectedNodeName;
		/**
		 * Clicked node, source component and mouse position, kept for the rename popup that opens
		 * after the menu item is chosen.
		 */
		private Treenode selectedNode = null;
		private JComponent  selectedComponent;
		private int mouseX;
		private int mouseY;
		
		private TreePopupMenu() {
			super();
			createPopupMenu();
		}

		/**
		 * openPopupMenu: remember for which node the popup menu is called.
		 * @param node -- node for which the popup menu is called
		 */
		private void openPopupMenu (MouseEvent mouseEvent,PeripheralTree tree,Treenode node) {
			// The row under the mouse is selected only when the menu is shown for a checkbox row,
			// because the check actions work on the tree's selection path.
			int x=mouseEvent.getX();
			int y=mouseEvent.getY();
			mouseX = x;
			mouseY = y;
			int row = tree.getRowForLocation(x, y);
			TreePath treePath = tree.getPathForRow(row);
			int iRet;
			selectedNode = node;
			iRet=needCheckPopupMenu(node,null);
			if((iRet&PopupMenu_DisplayCte)==PopupMenu_DisplayCte)
			{
				// Popup Menu is to be shown.
				// now set menu strings.
				enterUserName.setVisible(false);
				resetUserName.setVisible(false);
				// Adds the range items, labelled for example "Check PA0 to PA2", only when a
				// same-prefix start was found before the clicked checkbox.
				if((iRet&PopupMenu_BeforeCte)==PopupMenu_BeforeCte)
				{
					String  sExtend=clFirstSameNodeName+" to "+clSelectedNodeName;
					checkBefore.setVisible(true);
					checkBefore.setText(CHECK_STRING + sExtend);
					uncheckBefore.setVisible(true);
					uncheckBefore.setText(UNCHECK_STRING + sExtend);
					checkSeparator.setVisible(true);
					checkAll.setVisible(true);
					uncheckAll.setVisible(true);
				} else {
					checkBefore.setVisible(false);
					uncheckBefore.setVisible(false);
					checkSeparator.setVisible(false);
					checkAll.setVisible(true);
					uncheckAll.setVisible(true);
				}
				tree.setSelectionPath(treePath);
				this.show((JComponent) mouseEvent.getSource(), x, y);
			} 
			else if((iRet&PopupMenu_IpCte)==PopupMenu_IpCte){
				checkBefore.setVisible(false);
				uncheckBefore.setVisible(false);
				checkSeparator.setVisible(false);
				checkAll.setVisible(false);
				uncheckAll.setVisible(false);
				if((System.getenv("MXIPRENAME")!=null) || (System.getProperty("MXIPRENAME")!=null))
				{
					// The IP is reached through the mode of the first mode row. Without that mode
					// the menu is not shown.
					if((selectedNode.getListOfModes()==null) || (selectedNode.getListOfModes().get(0).mode==null))
					{
						enterUserName.setVisible(false);
						resetUserName.setVisible(false);
					} else {
						enterUserName.setVisible(true);
						IP ip = selectedNode.getListOfModes().get(0).mode.getIPOwner();
						// Reset is offered only when the user name differs from the instance name,
						// and its label names the instance name it restores.
						if(!ip.getUserName().equals(ip.getInstanceName()))
						{
							resetUserName.setVisible(true);
							resetUserName.setText("Reset name to " + ip.getInstanceName());
						} else
							resetUserName.setVisible(false);
						
						selectedComponent = (JComponent) mouseEvent.getSource();
						this.show(selectedComponent, x, y);
					}
				}
				else
				{
					enterUserName.setVisible(false);
					resetUserName.setVisible(false);
				}
			}
		}

		/**
		 * Builds every item once, in a fixed order. The check actions read the tree's current
		 * selection, and the rename actions read the node and position saved by openPopupMenu.
		 */
		private void createPopupMenu() {
			checkBefore = new JMenuItem(CHECK_STRING);
			checkBefore.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Treenode node;
					TreePath path = PeripheralTree.this.getSelectionPath();

					if (path != null) {
						node = (Treenode)path.getLastPathComponent();
						// Range actions apply only when the selected row is a mode row.
						if (node.type.compareTo("PeriphMode")==0) {
							setPreviousCheckBoxes(node, true);
							PeripheralTree.this.scrollPathToVisible(path);
							revalidate();
						}
					}
				}
			});
			this.add(checkBefore);

			uncheckBefore = new JMenuItem(UNCHECK_STRING);
	
			uncheckBefore.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					Treenode node;
					TreePath path = PeripheralTree.this.getSelectionPath();
					if (path != null) {
						node = (Treenode)path.getLastPathComponent();
						if (node.type.compareTo("PeriphMode")==0){
							setPreviousCheckBoxes(node, false);
							PeripheralTree.this.scrollPathToVisible(path);
							revalidate();
						}
					}
				}
			});

			this.add(uncheckBefore);
			checkSeparator = new JPopupMenu.Separator();
			this.add(checkSeparator);

			checkAll = new JMenuItem("Check All");

			checkAll.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					TreePath path = PeripheralTree.this.getSelectionPath();
					if (path != null) {
						Treenode node = (Treenode)path.getLastPathComponent();
						setAllCheckBoxes(node,true);
						PeripheralTree.this.expandPath(path);
						PeripheralTree.this.scrollPathToVisible(path);
						revalidate();
					}
				}
			});

			this.add(checkAll);

			uncheckAll = new JMenuItem("Uncheck All");

			uncheckAll.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Treenode node;
					TreePath path = PeripheralTree.this.getSelectionPath();
					if (path != null) {
						node = (Treenode)path.getLastPathComponent();
						setAllCheckBoxes(node,false);
						PeripheralTree.this.expandPath(path);
					}
				}
			});

			this.add(uncheckAll);
			
			enterUserName = new JMenuItem("Rename");
			
			enterUserName.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Opens a separate one-item popup holding an InputLabel for the new name, at
					// the mouse position of the right-click, and focuses it.
					JPopupMenu menu = new JPopupMenu();
					//we create the component responsible for the input
					InputLabel input = new InputLabel(selectedNode,menu);
					menu.add(input);
					
					menu.show(selectedComponent, mouseX, mouseY);
					//we put the focus on the menu component
					input.setFocus();
					
				}
			});
			
			resetUserName = new JMenuItem("Reset to XXX");
			
			resetUserName.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Passes a null user name to the IP; any exception thrown is caught and
					// ignored.
					try {
						selectedNode.getListOfModes().get(0).mode.getIPOwner().setUserName(null);
					} catch (Exception e1) {}
					
				}
				
			});
			
			this.add(enterUserName);
			this.add(resetUserName);
			
			this.setOpaque(true);
			this.setLightWeightPopupEnabled(true);
		}

		/**
		 * For an IP row (a non-leaf node with no child given), returns 4. For a checkbox leaf, it
		 * re-runs on the parent with that leaf and scans the checkbox siblings in order. The first
		 * other sibling whose name contains the clicked name's text before its first digit becomes
		 * the range start. Reaching the clicked row after that start adds 1, and reaching the
		 * fourth checkbox adds 2.
		 */
		private int needCheckPopupMenu(Treenode node,Treenode childNode) {
			int nbCheck=0;
			int index=0;
			Treenode tempNode;
			String nodeName;
			int result =0;
			String childName;
			if(node!=null)
			{
				if(node.isLeaf()==false)
				{
					if(childNode!=null)
					{
						clFirstSameNodeName="";
						clSelectedNodeName=((CheckPeriphMode)childNode.getUserObject()).enableValue;
						childName=clSelectedNodeName.split("[0-9]")[0];
						// For example, with checkboxes PA0..PA3 and PA2 clicked: the prefix is
						// "PA" and PA0 becomes the start; PA2 adds 1, and PA3 is the fourth,
						// adding 2. The result 3 ends the loop, so the menu shows the "PA0 to PA2"
						// items. With fewer than 4 checkboxes, bit 2 never gets set and no menu
						// appears.
						while((index< node.getChildCount()) && (result <=2))
						{
							tempNode=(Treenode) node.getChildAt(index++);
							if((tempNode.type.compareTo("PeriphMode") == 0  ) && (tempNode.isCheckBoxNode()))
							{
								if((tempNode != childNode) && (clFirstSameNodeName.isEmpty()))
								{
									nodeName=((CheckPeriphMode)tempNode.getUserObject()).enableValue;
									if(nodeName.contains(childName))
									{
										clFirstSameNodeName=nodeName;
									}
								}
								if((tempNode == childNode ) && (nbCheck != 0) && (clFirstSameNodeName.isEmpty()== false))
								{
									result++; // display 'before' fields(they need a name)
								}
								if((++nbCheck)==PopupMenu_NbMinCheckBox)
								{
									result+=2; // display 'All' fields
								}
							}
						}
					} else
						result=4;
				} else if((node.type.compareTo("PeriphMode") == 0 ) && (node.isCheckBoxNode()))
				{
					Treenode father=(Treenode) node.getParent();
					result=needCheckPopupMenu( father, node);
				}
			}
			return result;
		}

		/**
		 * Works on the node's own mode list, or its parent's when a leaf row was selected. Only
		 * checkboxes whose state differs from the target are collected, and they go to the MCU in
		 * one batch call; nothing is sent when all already match.
		 */
		private void setAllCheckBoxes(Treenode treeNode, boolean checked) {
			ArrayList<PeriphMode> periphModeList;
			if (treeNode.isLeaf()==false) {
				periphModeList = treeNode.getListOfModes();
			} else {
				periphModeList = ((Treenode)treeNode.getParent()).getListOfModes();
			}
			// check checkbox if not already done
			List<Mode> modeList = new ArrayList<>();
			List<String> valuesTraingList = new ArrayList<>();
			for (PeriphMode periphMode : periphModeList) {
				if (periphMode instanceof CheckPeriphMode) {
					CheckPeriphMode checkPeriphMode = (CheckPeriphMode)periphMode;
					if (checkPeriphMode.isChecked() != checked ){
						modeList.add( checkPeriphMode.mode);
						valuesTraingList.add(checkPeriphMode.enableValue);
					}
				}
			}
			if ( modeList.size() > 0 ) {
				if ( checked) {
					MxSystem.getMxMcu().setMultipleModes(modeList, valuesTraingList);
				} else {
					MxSystem.getMxMcu().unsetMultipleModes(modeList);
				}
			}
		}

		/**
		 * Collects, in list order, the checkboxes from the recorded start name through the
		 * selected name whose state differs from the target, then sends them as one batch. For
		 * example, with PA0..PA3 and the range PA0 to PA2, only PA0, PA1 and PA2 can change.
		 */
		private void setPreviousCheckBoxes(Treenode treeNode, boolean checked) {
			ArrayList<PeriphMode> periphModeList;
			boolean found = false;
			boolean change = false;
			String actualCheckBoxName;
			if (treeNode.isLeaf() == false) {
				periphModeList = treeNode.getListOfModes();
			} else {
				periphModeList = ((Treenode)treeNode.getParent()).getListOfModes();
			}
			// check checkbox if not already done
			List<Mode> modeList = new ArrayList<>();
			List<String> valuesStringList = new ArrayList<>();
			for (PeriphMode periphMode : periphModeList) {
				if ((!found) && (periphMode instanceof CheckPeriphMode)) {
					CheckPeriphMode checkPeriphMode = (CheckPeriphMode)periphMode;
					actualCheckBoxName = checkPeriphMode.enableValue;
					// Reads the range names through the tree's menu field, which is this same menu
					// instance.
					if (actualCheckBoxName.compareTo(clTreePopupMenu.clFirstSameNodeName) == 0) {
						change = true;
					}
					if ((change) && (checkPeriphMode.isChecked() != checked) ) {
						modeList.add(checkPeriphMode.mode);
						valuesStringList.add(checkPeriphMode.enableValue);
					}
					if (actualCheckBoxName.compareTo(clTreePopupMenu.clSelectedNodeName) == 0) {
						found = true;
					}
				}
			}
			if ( modeList.size()> 0) {
				if ( checked) {	
					MxSystem.getMxMcu().setMultipleModes(modeList, valuesStringList);
				} else {
					MxSystem.getMxMcu().unsetMultipleModes(modeList);
				}
			}
		}
	}

	/** NodeSelectionListener
	 *  Listens to the mouse and selects/deselects the nodes and subnodes   */

	class NodeSelectionListener extends MouseAdapter{

		PeripheralTree tree;

		NodeSelectionListener(PeripheralTree tree) {
			this.tree = tree;
		}

		/**
		 * Popup triggers fire on press on some platforms and on release on others, so both
		 * handlers check isPopupTrigger.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			int x = e.getX();
			int y = e.getY();
			int row = tree.getRowForLocation(x, y);
			TreePath path = tree.getPathForRow(row);
			if (path != null){
				Treenode node = (Treenode)path.getLastPathComponent();
				if (e.isPopupTrigger()) clTreePopupMenu.openPopupMenu(e, tree, node);
			}
		}

		/**
		 * MouseReleased: open clTreePopupMenu if needed, else select node(subtree)
		 */
		public void mouseReleased(MouseEvent e) {
			// A plain click toggles the row's selected flag, except on "SwPackMode" rows. Rows
			// whose selection mode is 4 also expand or collapse with that flag. The change is then
			// pushed up to the ancestors and down to the children before the model is told to
			// redraw the row.
			boolean isSelected;
			int x = e.getX();
			int y = e.getY();
			int row = tree.getRowForLocation(x, y);
			TreePath path = tree.getPathForRow(row);
			if (path != null) {
				Treenode node = (Treenode)path.getLastPathComponent();
				if (e.isPopupTrigger()) {
					clTreePopupMenu.openPopupMenu(e, tree, node);
				} else {
					isSelected = !node.isSelected();
					if (!node.getType().contentEquals("SwPackMode")){
						node.setSelected(isSelected);
						tree.setSelectionPath(path);
						if (node.getSelectionMode() == 4) {
							//If we are able to expend and collapse
							if (isSelected) {
								tree.expandPath(path);
							} else {
								tree.collapsePath(path);
							}
						}
						setParentChecked(node);
						setChildrenChecked(node);
						((DefaultTreeModel)tree.getModel()).nodeChanged(node);

						tree.revalidate();
						tree.repaint();
						if (row == 0) {
							tree.revalidate();
							tree.repaint();
						}
					}
				}
			}
		}

		/**
		 * Selecting a child marks every unselected ancestor as selected. Deselecting a child
		 * clears its parent only when none of the parent's children is still selected, and then
		 * repeats the check one level up. For example, clearing the last selected child of A
		 * clears A, then possibly A's parent.
		 */
		private void setParentChecked(Treenode childNode) {
			int checknumber = 0;
			Enumeration enu;
			Treenode parentNode = (Treenode)childNode.getParent();     
			if (parentNode != null && !parentNode.selected && childNode.selected) {
				parentNode.setSelected(true);
				if (parentNode.getParent() != null) setParentChecked(parentNode);        
			} else {
				if (parentNode != null && parentNode.selected && !childNode.selected) {
					enu = parentNode.children();
					while (enu.hasMoreElements()) {
						Treenode node = (Treenode)enu.nextElement();
						if (node.selected == false) {
							checknumber ++;
						}
					}
					if (checknumber == parentNode.getChildCount()) {
						parentNode.setSelected(false);
						if (parentNode.getParent() != null)setParentChecked(parentNode);  
					}
				}
			}
		}

		/**
		 * Applies only to "checkbox" nodes. When such a node is selected and none of its children
		 * is, all its children get selected. When it is unselected, all its children get
		 * unselected.
		 */
		private void setChildrenChecked(Treenode parentNode) {
			Enumeration enu;
			if (parentNode.children() != null && parentNode.selected && (parentNode.getType().compareTo("checkbox")==0)) {
				int checknumber = 0;
				enu = parentNode.children();
				while (enu.hasMoreElements()) {
					Treenode node = (Treenode)enu.nextElement();
					if (node.selected == false) {
						checknumber ++;
					}
				}
				if (checknumber == parentNode.getChildCount()) {
					enu = parentNode.children();
					while (enu.hasMoreElements()) {
						Treenode node = (Treenode)enu.nextElement();
						node.setSelected(true);
					}
				}
			}
			else if (parentNode.children() != null && parentNode.selected == false && (parentNode.getType().compareTo("checkbox")==0)) {
				enu = parentNode.children();
				while (enu.hasMoreElements()) {
					Treenode node = (Treenode)enu.nextElement();
					node.setSelected(false);
				}
			}
		}
	}


	/**
	 * Resizes the tree after each expansion. The call is queued with invokeLater so that it runs
	 * after the current expansion event has finished.
	 */
	class TreeviewNodeExpend implements TreeExpansionListener {

		@Override
		public void treeCollapsed( TreeExpansionEvent event ) {
		}

		@Override
		public void treeExpanded( TreeExpansionEvent event ) {
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					adjustTreeSize();
				}
			});
		}
	}

	/**
	 * Uses the renderer's own component as the editor, so clicks act directly on the rendered
	 * widget. getCellEditorValue returns the widget matching the type of the node the renderer
	 * last drew, or the editor itself for any other type.
	 */
	class PeripherNodeEditor extends AbstractCellEditor implements TreeCellEditor  {
		private static final long serialVersionUID = -6900861219389477971L;
		PeripheralTreeRender renderer;
		JTree tree;

		public PeripherNodeEditor(JTree tree) {
			this.tree = tree;
			this.renderer = (PeripheralTreeRender)tree.getCellRenderer();
		}

		public Object getCellEditorValue() {
			if (renderer.getNode().getType().compareTo("PeriphMode")==0) {
				PeriphMode mode =renderer.getMode(); 
				return mode;
			} else {
				if (renderer.getNode().getType().compareTo("SwPackMode")==0) {
					return renderer.getThirdPartyMode();
				} else {
					if (renderer.getNode().getType().compareTo("label")==0)
					{
						JLabel label = renderer.getLabel();
						return label;
					} else {
						if (renderer.getNode().getType().compareTo("Table")==0)
						{
							TablePanel tpanel = renderer.getTablePanel();
							return tpanel;
						}
					}
				}
			}
			return this;
		}
		public boolean isCellEditable(EventObject event) {
			boolean returnValue = false;
			// Only mouse events can start editing, and only over nodes whose user object is an
			// interactive widget (check box, combo, mode, table panel or pack mode); keyboard and
			// other events never do.
			if (event instanceof MouseEvent) {
				MouseEvent mouseEvent = (MouseEvent) event;
				TreePath path = tree.getPathForLocation(mouseEvent
						.getX(), mouseEvent.getY());
				if (path != null) {
					Object node = path.getLastPathComponent();
					if ((node != null)&& (node instanceof DefaultMutableTreeNode)) {
						DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
						Object userObject = treeNode.getUserObject();
						returnValue = ((userObject instanceof javax.swing.JCheckBox) ||
								(userObject instanceof javax.swing.JComboBox) ||
								(userObject instanceof com.st.microxplorer.peripheralpanel.PeriphMode ) ||
								(userObject instanceof com.st.microxplorer.peripheralpanel.TablePanel)||
								(userObject instanceof com.st.microxplorer.peripheralpanel.SwPackMode));
					}
				}
			}
			return returnValue;
		}

		@Override
		public Component getTreeCellEditorComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row) {
			// The editor component is always rendered as selected and focused, whatever the
			// arguments say.
			Component editor = renderer.getTreeCellRendererComponent(tree, value, true,expanded, leaf, row, true);
			// editor always selected / focused

			return editor;
		}
	}
	

	@Override
	public void mouseDragged(MouseEvent event) {

	}

	/**
	 * Shows the tooltip of the row under the mouse, or clears it between rows. It then clears the
	 * highlight of the nearest "peripher" row at or above the hovered row, repainting only when a
	 * highlight was actually removed.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {

		int x = e.getX();
		int y = e.getY();
		int row = this.getRowForLocation(x, y);
		if (row != -1) {
			TreePath path =	getPathForRow(row);
			Treenode node = (Treenode)path.getLastPathComponent();
			if (node.getType().compareTo("peripher")== 0) {
				JLabel peripher = (JLabel)node.getUserObject();
				String txt = peripher.getToolTipText();
				this.setToolTipText ( txt );
			} else if (node.getType().compareTo("PeriphMode")==0) {
				String txt = ((PeriphMode)node.getUserObject()).getToolTipText();
				this.setToolTipText ( txt);
			} else if (node.getType().compareTo("SwPackMode")==0) {
				String txt = ((SwPackMode)node.getUserObject()).getToolTipText();
				this.setToolTipText ( txt);
			} else if (node.getType().compareTo("swPack")==0) {
				String txt = ((JLabel)node.getUserObject()).getToolTipText();
				this.setToolTipText ( txt);

			}
			
			Treenode highlightedNode = node;
			
			// The climb stops at the root, so mode rows under a software pack reach the root and
			// clear nothing.
			while ((highlightedNode.getType().compareTo("peripher")!= 0) 
					&& !highlightedNode.isRoot())
				highlightedNode = (Treenode)highlightedNode.getParent();
			
			if (!highlightedNode.isRoot() && highlightedNode.isHighlighted()) {
				highlightedNode.setIsHighlighted(false);
				((JComponent)highlightedNode.getUserObject()).setBackground(STGraphicChart.WhiteBG.getColor());
				this.repaint();
			}
		} else {
			this.setToolTipText ( null);
		}
	}
	private void renameIP(String oldName,String newName) {
		renameIP(rootNode,oldName,newName);
	} 
	
	/**
	 * Finds the first "peripher" node whose label matches the old name and descends into nodes of
	 * every other type. The tooltip is taken from the IP of the first mode row, and the width is
	 * scaled per character. For example, 120 px for 6 characters gives 20 px each, so an
	 * 8-character name gets 180 px.
	 */
	private void renameIP(Treenode startNode,String oldName,String newName) { 
	    DefaultTreeModel model = (DefaultTreeModel) getModel(); 
	    Treenode node; 
	    int nbOfChilds = startNode.getChildCount(); 
	    for (int i = 0; i<nbOfChilds; i++) { 
	        node = (Treenode)startNode.getChildAt(i); 
	        if (node.getType().equals("peripher")) { 
	            if(IP.compareIPNames(((JLabel) node.getUserObject()).getText(),oldName) ==0) { 
	            	
	            	JLabel label = ((JLabel)node.getUserObject());
	            	label.setToolTipText("<html>"+
	            node.getListOfModes().get(0).mode.getIPOwner().getShortDescription()+
	            	"</html>");
	                
	            	int ratio = (int)label.getPreferredSize().getWidth()/label.getText().length();
	                label.setText(newName); 
	                label.setPreferredSize(new Dimension(ratio*label.getText().length()+ 20,20)); 
	                // Only trees without a category re-sort the row: it is removed and reinserted
	                // before the first sibling whose name sorts after the new name, and its
	                // expansion state is restored.
	                if (getCategory().isEmpty()) {
	                	boolean isexpanded= this.isExpanded(new TreePath(node.getPath())); 
	                	model.removeNodeFromParent(node); 
	                	boolean done = false; 
	                	Treenode cur; 
	                	for (int k = 0; k<startNode.getChildCount();k++) { 
	                		cur = (Treenode)startNode.getChildAt(k); 
	                		if (IP.compareIPNames(newName,((JLabel)cur.getUserObject()).getText())<0) { 
	                			model.insertNodeInto(node, startNode, k);; 
	                			done = true; 
	                			break; } 
	                	} 
	                	if (!done) { 
	                		// nbOfChilds was counted before the removal, so nbOfChilds-1 is the
	                		// sibling count now and the node is appended at the end.
	                		model.insertNodeInto(node, startNode, nbOfChilds-1); 
	                	} 
	                	if (isexpanded) expandPath(new TreePath(node.getPath())); 
	                }
	                // Relayouts for the new label width and stops after the first match.
	                this.adjustTreeSize(); 
	                return; 
	            } 
	        } else { 
	            renameIP(node,oldName,newName); 
	        } 
	    } 
	}

}
