/*
 * Loads the "Pinout & Configuration" plugin once for the whole class, through a proxy that stands
 * for the main panel, and shares its view among the tests. Before each test, newProject opens a
 * fresh STM32F401RETx configuration, so earlier selections and modes are gone. The tests find the
 * plugin's trees and tables by walking its Swing component tree, and they change them on the event
 * thread with invokeAndWait. Each change is followed by flush, so deferred updates have run before
 * the asserts.
 */
package com.st.microxplorer.peripheralpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.st.components.util.CommandLineManager;
import com.st.microxplorer.ctxdoc.db.CtxDocAppliHandler;
import com.st.microxplorer.ctxdoc.db.ICtxDocAppliInfo;
import com.st.microxplorer.maingui.ColorsManager;
import com.st.microxplorer.maingui.McuColorsManager;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.IPluginMainPanel;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The peripheral panel as the "Pinout & Configuration" plugin (built into
 * plugins/pinoutandconfiguration/target) joins it: loaded the way the program loads it, then
 * driven through its trees, mode widgets and parameter table for the loaded MCU.
 */
public class PinoutAndConfigurationTest {

	/**
	 * An absolute path with a trailing slash, given both to MxSystem and, through the proxy, as
	 * the contextual help database root.
	 */
	private static final String DB = new File("src/main/resources/db").getAbsolutePath() + "/";
	/**
	 * Set once in loadPlugin and read by every helper and test; loadPlugin fails its assert if
	 * discovery did not find the plugin.
	 */
	private static PluginView view;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void loadPlugin() {
		MxSystem.setDataBasePath(DB, true);
		MxSystem.getMxSystem().setMxCubeVersion("");
		final ColorsManager colors = new ColorsManager();
		final McuColorsManager mcuColors = new McuColorsManager();
		// the main panel services the plugin and the contextual help use
		Object host = Proxy.newProxyInstance(PinoutAndConfigurationTest.class.getClassLoader(),
				new Class<?>[] { IPluginMainPanel.class, ICtxDocAppliInfo.class }, (proxy, method, args) -> {
					// The proxy dispatches on the method name alone, so an overloaded method with
					// one of these names gets the same answer.
					switch (method.getName()) {
					case "getColorsManager":
						return colors;
					case "getMcuColorsManager":
						return mcuColors;
					case "getCtxDocDatabaseRootPath":
						return DB;
					default:
						// Every other call answers false when the return type is primitive
						// boolean, so a null is never unboxed there, and null otherwise.
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
		// The same proxy is registered as the contextual help handler before plugin discovery
		// runs.
		CtxDocAppliHandler.setHandler((ICtxDocAppliInfo) host);
		PluginManage.PluginDiscovery(host, true, new File("").getAbsolutePath(), "filemanager,updater,projectmanager");
		view = PluginManage.getPlugin("Pinout & Configuration");
		assertNotNull("plugin not built or not found", view);
	}

	@AfterClass
	public static void unregister() {
		// Detaches the shared view from the system's change events once all tests are done.
		MxSystem.getMxSystem().removePropertyChangeListener((PropertyChangeListener) view);
	}

	@Before
	public void newProject() throws Exception {
		// createV3NewConfig reports success as a boolean, so a failure stops the test here rather
		// than in some later lookup.
		assertTrue(MxSystem.getMxSystem().createV3NewConfig("", "STM32F401RETx", "", "STM32F401RETx"));
		flush();
	}

	/** Runs the Swing work queued so far (the plugin and the mode widgets defer theirs) */
	private static void flush() throws Exception {
		// Each empty invokeAndWait returns once all earlier queued events have run, so three
		// rounds also cover work queued by that work, two levels deep.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> {
			});
		}
	}

	/**
	 * Depth-first walk that tests c itself as well as its children, adding matches to found in
	 * visit order and returning that same list.
	 */
	private static <T> List<T> find(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				find(child, type, found);
			}
		}
		return found;
	}

	private static List<PeripheralTree> trees() {
		return find(view.getUI(), PeripheralTree.class, new ArrayList<PeripheralTree>());
	}

	/** The parameter table is the table of the view that is not the peripherals table */
	private static JTable parameterTable() {
		// Gives the first match in walk order, or null when the view holds no other table.
		for (JTable table : find(view.getUI(), JTable.class, new ArrayList<JTable>())) {
			if (!(table instanceof IPContextTable)) {
				return table;
			}
		}
		return null;
	}

	/** Selects the peripheral in its tree, as a click on it does */
	private static PeripheralTree select(String ipName) throws Exception {
		for (PeripheralTree tree : trees()) {
			// A null node means the peripheral is not in this category's tree, so the next tree is
			// tried.
			Treenode node = tree.getIPNode(ipName);
			if (node != null) {
				SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(node.getPath())));
				return tree;
			}
		}
		throw new AssertionError(ipName + " is not in the trees");
	}

	@Test
	public void theMcuPeripheralsAreShownByCategory() throws Exception {
		List<String> categories = new ArrayList<String>();
		List<String> peripherals = new ArrayList<String>();
		for (PeripheralTree tree : trees()) {
			categories.add(tree.getCategory());
			for (IP ip : tree.getIPsInTree()) {
				// Every peripheral in a tree belongs to the group named by that tree's category.
				assertEquals(tree.getCategory(), ip.getIPGroup());
				peripherals.add(ip.getInstanceName());
			}
		}
		// Equal sizes mean no category appears in two trees.
		assertEquals(categories.size(), new HashSet<String>(categories).size());
		assertTrue(categories.toString(), categories.contains("System Core") && categories.contains("Connectivity"));
		assertTrue(peripherals.toString(), peripherals.contains("RCC") && peripherals.contains("USART2"));
		// the peripherals table lists the same peripherals
		IPContextTable table = find(view.getUI(), IPContextTable.class, new ArrayList<IPContextTable>()).get(0);
		// The table has one row per peripheral, summed over all the trees.
		assertEquals(peripherals.size(), table.getRowCount());
		select("USART2");
		assertTrue(table.isIPSelected("USART2"));
	}

	@Test
	public void choosingAModeMapsItsSignalsAndShowsItsParameters() throws Exception {
		PeripheralTree tree = select("TIM2");
		// With no mode chosen yet, the selected peripheral shows no parameters.
		assertEquals(0, parameterTable().getRowCount());
		// Index 0 is expected to be a check-box mode; the cast fails if the first mode of TIM2 is
		// of another kind.
		CheckPeriphMode channel1 = (CheckPeriphMode) tree.getIPNode("TIM2").getListOfModes().get(0);
		SwingUtilities.invokeAndWait(channel1.checkMode::doClick);
		flush();
		// Choosing the mode routes the channel signal to pin PA0.
		assertEquals("TIM2_CH1", MxSystem.getMxMcu().getPin("PA0").getMappedSignal());
		assertTrue(channel1.isSet());
		// the tree followed the change (TIM2 is shown in use) and the parameters of the mode appear
		assertTrue(tree.isAnIPUsed());
		assertEquals("Prescaler", parameterTable().getValueAt(0, 0));
		assertEquals("Counter Period", parameterTable().getValueAt(1, 0));
	}

	@Test
	public void aParameterOutOfRangeIsRefusedAndAValidOneKept() throws Exception {
		IP rcc = MxSystem.getMxMcu().getIP("RCC");
		// The command runner gives true on success; enabling HSE is what makes HSE_VALUE appear as
		// a parameter.
		assertTrue(CommandLineManager.runCommand("set mode RCC HSE-External-Oscillator"));
		select("RCC");
		JTable table = parameterTable();
		// Row 0, column 1 is taken as the HSE_VALUE cell, since the checks read that parameter
		// back.
		SwingUtilities.invokeAndWait(() -> table.setValueAt("30000000", 0, 1));
		flush();
		// 30000000 is refused, so the parameter keeps 25000000.
		assertEquals("25000000", rcc.getParameterValue("HSE_VALUE", null));
		JLabel status = find(view.getUI(), JLabel.class, new ArrayList<JLabel>()).stream()
				.filter(l -> l.getText().contains("refused")).findFirst().orElse(null);
		assertNotNull("the refusal is not shown", status);

		SwingUtilities.invokeAndWait(() -> table.setValueAt("8000000", 0, 1));
		flush();
		assertEquals("8000000", rcc.getParameterValue("HSE_VALUE", null));
		assertEquals("8000000", table.getValueAt(0, 1));
		// The same label is kept and re-read, so the refusal text is checked to be cleared after a
		// valid value.
		assertFalse(status.getText().contains("refused"));

		// the value is in the saved configuration
		File ioc = new File(tmp.getRoot(), "p.ioc");
		MxSystem sys = MxSystem.getMxSystem();
		// Saving takes two calls, start then complete; getError supplies the failure message for
		// either.
		assertTrue(sys.getError(), sys.startSaveConfig(ioc.getPath()));
		assertTrue(sys.getError(), sys.completeSaveConfig(MxSystem.getMxMcu()));
		// Read as ISO-8859-1, so any byte decodes and the substring check cannot fail on encoding.
		String saved = new String(Files.readAllBytes(ioc.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(saved, saved.contains("RCC.HSE_VALUE=8000000"));
	}

	/** A spinner mode whose set submode is followed by a disabled one is reported set */
	@Test
	public void aSpinnerModeWithALaterSubmodeDisabledIsSet() throws Exception {
		// The current submode is fixed to "1", while submode "2" is disabled with a diagnostic;
		// updateMode must still give SET.
		Mode mode = new Mode((IP) null, "Channels") {
			@Override
			public Mode getCurrentSubmode() {
				return listOfSubmodes.get(0);
			}
		};
		mode.listOfSubmodes.add(new Mode(mode, "1"));
		mode.listOfSubmodes.add(new Mode(mode, "2") {
			@Override
			public Set<String> getDiagnostic() {
				return Collections.singleton("Disabled by TIM1");
			}
		});
		mode.listOfSubmodes.get(1).setEnable(false);
		assertEquals(PeriphMode.modeStatus.SET, new SpinnerPeriphMode(mode, new ColorsManager()).updateMode());
	}
}
