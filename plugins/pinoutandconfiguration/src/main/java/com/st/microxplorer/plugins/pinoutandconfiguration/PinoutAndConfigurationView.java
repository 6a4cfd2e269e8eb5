/*
 * Shows the loaded MCU's peripherals: a stack of peripheral trees on the left, and the peripherals
 * table above a parameter editor on the right. It listens to system property changes: a project
 * change rebuilds everything, a project close empties it, and MCU events or the end of a
 * configuration load schedule a refresh. Building and clearing run on the event thread, and
 * refresh events are merged into at most one queued refresh. Selection works both ways: a row
 * chosen in a tree selects the peripheral in the table and fills the parameter table, and a click
 * on a name in the table selects that peripheral in its tree.
 */
package com.st.microxplorer.plugins.pinoutandconfiguration;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.peripheralpanel.IPContextTable;
import com.st.microxplorer.peripheralpanel.PeripheralTree;
import com.st.microxplorer.peripheralpanel.Treenode;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.IPluginToolBar;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.util.GuiChangeEvents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * The "Pinout & Configuration" plugin: one peripheral tree per IP category of the loaded MCU
 * (each peripheral with its modes), the table of the peripherals shown with their state (and
 * their contexts on a multi-context MCU), and the parameter settings of the peripheral selected
 * in a tree. It follows the MCU events to refresh them.
 */
public class PinoutAndConfigurationView extends PluginView implements PropertyChangeListener {
	static final Logger log = Logger.getLogger(PinoutAndConfigurationView.class.getName());

	private final JPanel ui = new JPanel(new BorderLayout());
	private final JPanel treesPanel = new JPanel();
	private final JScrollPane tableScroll = new JScrollPane();
	private final List<PeripheralTree> trees = new ArrayList<PeripheralTree>();
	private IPContextTable ipTable = null;

	private final ParameterTableModel parameters = new ParameterTableModel();
	/**
	 * View rows index the model's list directly, since the table is not sorted.
	 */
	private final JTable parameterTable = new JTable(parameters) {
		private static final long serialVersionUID = 1L;

		@Override
		public TableCellEditor getCellEditor(int row, int column) {
			RefParameter param = parameters.rows.get(row);
			// List parameters get a combo box of their possible values, built fresh each time
			// editing starts; other types use the default editor.
			if (param.getType().equalsIgnoreCase("list")) {
				JComboBox<String> values = new JComboBox<String>();
				for (RefParameter.ParamValue value : param.getPossibleValues()) {
					values.addItem(value.getValue());
				}
				return new DefaultCellEditor(values);
			}
			return super.getCellEditor(row, column);
		}
	};
	private final JLabel parameterTitle = new JLabel(" ");
	private final JLabel parameterStatus = new JLabel(" ");

	/** The peripheral selected in a tree, whose parameters are shown */
	private IP selectedIp = null;
	/**
	 * True while a refresh is queued. The queued job clears it before refreshing, so events
	 * arriving before it runs add nothing, while events arriving after it starts queue another.
	 */
	private final AtomicBoolean refreshPending = new AtomicBoolean(false);

	public PinoutAndConfigurationView() {
		tooltipText = "Peripheral modes and parameters";
		treesPanel.setLayout(new GridBagLayout());
		treesPanel.setBackground(STGraphicChart.WhiteBG.getColor());
		JPanel treesTop = new JPanel(new BorderLayout());
		treesTop.setBackground(STGraphicChart.WhiteBG.getColor());
		treesTop.add(treesPanel, BorderLayout.NORTH);
		JScrollPane treesScroll = new JScrollPane(treesTop);
		treesScroll.setBorder(BorderFactory.createTitledBorder("Categories"));
		tableScroll.setBorder(BorderFactory.createTitledBorder("Peripherals"));

		parameterStatus.setForeground(STGraphicChart.Fuchsia.getColor());
		parameterTable.setRowHeight(STGuiConst.resizeInt(20));
		JPanel parameterPanel = new JPanel(new BorderLayout());
		parameterPanel.setBorder(BorderFactory.createTitledBorder("Parameter Settings"));
		parameterPanel.add(parameterTitle, BorderLayout.NORTH);
		parameterPanel.add(new JScrollPane(parameterTable), BorderLayout.CENTER);
		parameterPanel.add(parameterStatus, BorderLayout.SOUTH);

		JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tableScroll, parameterPanel);
		right.setResizeWeight(0.4);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treesScroll, right);
		split.setDividerLocation(STGuiConst.resizeInt(380));
		ui.add(split, BorderLayout.CENTER);

		// Registered at construction, so events are received from creation on.
		MxSystem.getMxSystem().addPropertyChangeListener(this);
	}

	@Override
	public String getName() {
		return PINOUTANDCONFIGURATION_PLUGINNAME;
	}

	@Override
	public Component getUI() {
		return ui;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	// ---------------------------------------------------------------- MCU events

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if (MxSystemChangeEvents.EVENT_MXSYSTEM_CHANGE_PROJECT.equals(name)) {
			// Build and clear run directly on the event thread and are queued from any other
			// thread.
			onEdt(this::build);
		} else if (MxSystemChangeEvents.EVENT_MXSYSTEM_CLOSE_PROJECT.equals(name)) {
			onEdt(this::clear);
		} else if (name.startsWith("EventMcu") || GuiChangeEvents.EVENT_GUI_END_LOADCONFIG.equals(name)) {
			// one refresh for the events of one change
			if (refreshPending.compareAndSet(false, true)) {
				SwingUtilities.invokeLater(() -> {
					refreshPending.set(false);
					refresh();
				});
			}
		}
	}

	private static void onEdt(Runnable job) {
		if (SwingUtilities.isEventDispatchThread()) {
			job.run();
		} else {
			SwingUtilities.invokeLater(job);
		}
	}

	/**
	 * Builds one tree per IP category of the loaded MCU, in the order of its IPs, and the table of
	 * the peripherals these trees show.
	 */
	private void build() {
		// Clearing first makes a project change replace the old trees instead of adding to them.
		clear();
		IPluginColorsManager colors = parentPanel.getColorsManager();
		IPluginColorsManager mcuColors = parentPanel.getMcuColorsManager();
		// The colour managers are set statically on the table class before any tree or table is
		// created.
		IPContextTable.setColorsManager(colors);
		IPContextTable.setMcuColorsManager(mcuColors);

		// The linked set keeps each group once, in the order of its first IP. For example, IP
		// groups A, B, A give the trees A then B.
		Set<String> groups = new LinkedHashSet<String>();
		for (IP ip : MxSystem.getMxMcu().getListOfIP()) {
			groups.add(ip.getIPGroup());
		}
		List<IP> shown = new ArrayList<IP>();
		for (String group : groups) {
			final PeripheralTree tree = new PeripheralTree(group, false, colors);
			// A group whose tree holds no peripheral gets no tree, and the tree object is cleaned
			// up.
			if (tree.getIPsInTree().isEmpty()) {
				tree.cleanUp();
				continue;
			}
			tree.showRoot(true);
			tree.setMcuColorManager(mcuColors);
			tree.addTreeSelectionListener(e -> {
				// Events with no new lead path come from cleared selections, including the
				// clearing done in selectionChanged itself, so ignoring them avoids a loop between
				// trees.
				if (e.getNewLeadSelectionPath() != null) {
					selectionChanged(tree, e.getNewLeadSelectionPath());
				}
			});
			trees.add(tree);
			// one below the other, as wide as the view
			treesPanel.add(tree, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			shown.addAll(tree.getIPsInTree());
		}
		// The table is created only when some tree shows a peripheral; otherwise the viewport
		// stays empty from clear.
		if (!shown.isEmpty()) {
			ipTable = new IPContextTable(STGuiConst.resizeInt(120), STGuiConst.resizeInt(55), STGuiConst.resizeInt(100));
			ipTable.clearAndFillTable(shown, true);
			ipTable.add(ipTable.getPopup());
			ipTable.setPopupContainer(ipTable);
			ipTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					int row = ipTable.rowAtPoint(e.getPoint());
					// Only clicks on a real row in the name column move the focus.
					if (row >= 0 && ipTable.columnAtPoint(e.getPoint()) == 0) {
						focus(ipTable.getIPInstanceName(row));
					}
				}
			});
			tableScroll.setViewportView(ipTable);
		}
		// Fills the table with the tree states and shows the parameters before the layout is
		// redone.
		refresh();
		ui.revalidate();
		ui.repaint();
	}

	/**
	 * Releases every tree and resets the table, the selection and the parameter table to empty.
	 */
	private void clear() {
		for (PeripheralTree tree : trees) {
			tree.cleanUp();
		}
		trees.clear();
		treesPanel.removeAll();
		ipTable = null;
		tableScroll.setViewportView(null);
		selectedIp = null;
		parameters.show(null);
		ui.revalidate();
		ui.repaint();
	}

	/**
	 * Brings the trees, the peripherals table and the parameters up to date with the MCU.
	 */
	private void refresh() {
		for (PeripheralTree tree : trees) {
			tree.updateModes();
			tree.updateAllIPsContexts();
			if (ipTable != null) {
				// the table shows each peripheral as its tree does
				List[] states = tree.getIPsColorsAndIcons();
				for (int i = 0; i < states[0].size(); i++) {
					String ipName = (String) states[0].get(i);
					ipTable.setIPColor(ipName, (Color) states[1].get(i));
					ipTable.setIPIcon(ipName, (Icon) states[2].get(i));
					ipTable.setIPDiagnostic(ipName, (String) states[3].get(i));
				}
			}
			tree.revalidate();
		}
		if (ipTable != null) {
			// Context columns are recomputed only on tables that have them.
			if (ipTable.hasContextColumns()) {
				ipTable.updateAllRows();
			}
			ipTable.repaint();
		}
		// Re-reads the selected peripheral's parameters, so the shown values follow MCU changes;
		// this also cancels an edit in progress.
		parameters.show(selectedIp);
	}

	// ---------------------------------------------------------------- selection

	/**
	 * A row of a tree is selected: the peripheral it belongs to is the selected one, in the
	 * table and for the parameters; the other trees lose their selection.
	 */
	private void selectionChanged(PeripheralTree source, TreePath path) {
		for (PeripheralTree tree : trees) {
			if (tree != source) {
				tree.clearSelection();
			}
		}
		IP ip = null;
		// Path component 1 is the root's child, the peripheral, whichever mode row was clicked.
		// Selecting the root gives null and empties the parameters.
		if (path.getPathCount() > 1) {
			Treenode node = (Treenode) path.getPathComponent(1);
			ip = MxSystem.getMxMcu().getIP(node.getElement());
		}
		// Moving between rows of the same peripheral changes nothing, so the status message and
		// the parameter table stay.
		if (ip != selectedIp) {
			selectedIp = ip;
			parameterStatus.setText(" ");
			if (ipTable != null) {
				ipTable.deselectAllIPs();
				if (ip != null) {
					ipTable.IPIsSelected(ip.getInstanceName());
				}
				ipTable.repaint();
			}
			parameters.show(ip);
			if (ip != null) {
				// The selection event is fired only for an actual peripheral.
				MxSystem.MxFirePropertyChange(GuiChangeEvents.EVENT_GUI_IP_SELECTED, null, ip.getInstanceName());
			}
		}
	}

	/** The peripheral clicked in the table is shown and selected in its tree */
	private void focus(String ipName) {
		// Setting the selection path triggers that tree's selection listener, which runs
		// selectionChanged. Every tree is searched, so if several trees hold the name, the last
		// one keeps the selection.
		for (PeripheralTree tree : trees) {
			Treenode node = tree.getIPNode(ipName);
			if (node != null) {
				tree.setFocus(node.getElement());
				tree.setSelectionPath(new TreePath(node.getPath()));
			}
		}
	}

	// ---------------------------------------------------------------- parameters

	/**
	 * The visible parameters of the modes set for the selected peripheral. A value is kept when
	 * the parameter accepts it, else it is refused and the reason is shown.
	 */
	private class ParameterTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private IP ip = null;
		private final List<RefParameter> rows = new ArrayList<RefParameter>();

		void show(IP shownIp) {
			// A pending edit is dropped first so it is not applied to a row of the new list.
			if (parameterTable.isEditing()) {
				parameterTable.getCellEditor().cancelCellEditing();
			}
			ip = shownIp;
			rows.clear();
			if (ip != null) {
				// one row per parameter value (the same parameter may come with several modes)
				Set<String> keys = new HashSet<String>();
				// The first parameter with a given key is kept and later duplicates are skipped;
				// hidden parameters are never shown.
				for (RefParameter param : ip.getAllRequiredRefParameters()) {
					if (param.isVisible() && keys.add(param.getKey())) {
						rows.add(param);
					}
				}
				parameterTitle.setText(ip.getInstanceName()
						+ (rows.isEmpty() ? ": no parameter, choose a mode" : " parameters"));
			} else {
				parameterTitle.setText(" ");
			}
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "Parameter" : "Value";
		}

		@Override
		public Object getValueAt(int row, int column) {
			RefParameter param = rows.get(row);
			if (column == 0) {
				// Shows the comment as the label when it has one, and the bare name otherwise.
				return (param.getComment() == null || param.getComment().isEmpty()) ? param.getName() : param.getComment();
			}
			// ip is set whenever there are rows, since rows are filled only for a non-null
			// peripheral.
			return ip.getParameterDisplayValue(param, param.getId());
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 1 && !rows.get(row).isReadOnly();
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			RefParameter param = rows.get(row);
			String text = String.valueOf(value).trim();
			// The entered text is trimmed before comparison, so " 8 " over a shown "8" changes
			// nothing.
			if (text.equals(getValueAt(row, column))) {
				return;
			}
			// an integer is checked against its range, any other type against its possible values
			boolean possible = param.getType().equalsIgnoreCase("integer") ? param.isPossibleIntegerValue(text)
					: param.isPossibleDisplayValue(text);
			if (!possible) {
				// The parameter's own diagnostic, when present, replaces the generic reason.
				// Example: an integer with range 0 to 255 and no diagnostic, entered as 300, shows
				// "300 refused for <label>: allowed from 0 to 255".
				String reason = param.getType().equalsIgnoreCase("list") ? "not one of its values"
						: "allowed from " + param.getStringValue(param.getMin()) + " to " + param.getStringValue(param.getMax());
				if (param.getValueDiagnostic() != null) {
					reason = param.getValueDiagnostic();
				}
				parameterStatus.setText(text + " refused for " + getValueAt(row, 0) + ": " + reason);
				log.warn(parameterStatus.getText());
				// A refused value leaves the parameter unchanged, and the message stays until a
				// valid edit or another selection.
				return;
			}
			parameterStatus.setText(" ");
			ip.setParameterDisplayValue(param.getName(), param.getId(), text);
		}
	}

	// ---------------------------------------------------------------- the rest of the view

	@Override
	public void resize() {
		ui.revalidate();
	}

	@Override
	public boolean generateTextReport(PrintWriter pw) {
		return false;
	}

	@Override
	public void skipToError(String message) {
	}

	@Override
	public void addToMenuBar(IPluginMenuBar menuBar) {
	}

	@Override
	public void addToToolBar(IPluginToolBar toolbar) {
	}

	@Override
	public void addToOutputTab(JTabbedPane jTabpane) {
	}
}
