/*
 * Keeps the project name and location in two text fields, which other plugins read through
 * getSpecificTask. The fields are filled when a .ioc project is loaded and stored when it is
 * saved. Only the name goes into the system properties; the location is worked out again from the
 * file path on each load. Two console commands set the fields without the dialog. Code generation
 * first asks the File Manager to save, then writes into location/name.
 */
package com.st.microxplorer.plugins.projectmanager;

import com.st.components.util.CommandLineManager;
import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.IPluginToolBar;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The Project Manager plugin: its tab holds the project settings (name, location) and the code
 * generation of the project into location/name. The settings are saved in the .ioc file.
 */
public class ProjectManagerView extends PluginView {
	static final Logger log = Logger.getLogger(ProjectManagerView.class.getName());

	private static final String PROPERTY_NAME = "ProjectManager.ProjectName";

	private final JPanel ui = new JPanel(new BorderLayout());
	private final JTextField nameField = new JTextField(30);
	private final JTextField locationField = new JTextField(40);
	private final JLabel mcuLabel = new JLabel();
	private final JButton generateButton = new JButton("GENERATE CODE");

	public ProjectManagerView() {
		tooltipText = "Project settings and code generation";
		JPanel settings = new JPanel(new GridBagLayout());
		settings.setBorder(BorderFactory.createTitledBorder("Project Settings"));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(6, 8, 6, 8);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		settings.add(new JLabel("Project Name"), c);
		settings.add(nameField, c);
		c.gridy = 1;
		settings.add(new JLabel("Project Location"), c);
		settings.add(locationField, c);
		JButton browse = new JButton("Browse");
		browse.addActionListener(e -> browseLocation());
		settings.add(browse, c);
		c.gridy = 2;
		settings.add(new JLabel("MCU"), c);
		settings.add(mcuLabel, c);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		generateButton.addActionListener(e -> generateCode());
		buttons.add(generateButton);
		ui.add(settings, BorderLayout.NORTH);
		ui.add(buttons, BorderLayout.SOUTH);

		// Each command takes exactly one argument, copies it into its field and always reports
		// success.
		CommandLineManager.addCommand("project name", "project name <name>: set the project name", 1,
				args -> {
					nameField.setText(args[0]);
					return true;
				});
		CommandLineManager.addCommand("project path", "project path <path>: set the project location", 1,
				args -> {
					locationField.setText(args[0]);
					return true;
				});
	}

	@Override
	public String getName() {
		return ProjectManager_PluginNameCte;
	}

	@Override
	public Component getUI() {
		return ui;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	private void browseLocation() {
		JFileChooser chooser = new JFileChooser(locationField.getText());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(ui) == JFileChooser.APPROVE_OPTION) {
			locationField.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	private void refresh() {
		String mcuName = MxSystem.getMxMcu().getName();
		// The MCU label is left empty when the MCU has no name.
		mcuLabel.setText(mcuName == null ? "" : mcuName);
	}

	@Override
	public void activatePlugin() {
		refresh();
	}

	@Override
	public Object getSpecificTask(int iTypeTask, Object clParamTask) {
		switch (iTypeTask) {
		case ProjectManager_getFWPath:
			// No firmware package chosen: the package of the MCU series in the repository is used
			return "";
		case ProjectManager_hidegeneratebutton:
			generateButton.setVisible(false);
			return null;
		case ProjectManager_showgeneratebutton:
			generateButton.setVisible(true);
			return null;
		case ProjectManager_getProjectName:
			// Values are trimmed, so an unset field gives "", which the File Manager's save treats
			// as missing.
			return nameField.getText().trim();
		case ProjectManager_getProjectLocation:
			return locationField.getText().trim();
		case ProjectManager_UpdateAdvancedSetting:
			refresh();
			return null;
		default:
			log.warn("Project Manager task " + iTypeTask + " not handled");
			return null;
		}
	}

	/**
	 * The project is in location/name/name.ioc: the name is read from the file (its base name by
	 * default) and the location is the folder above the project folder.
	 */
	@Override
	public void loadConfig(String strConfFilePath) {
		// Example: /work/demo/demo.ioc gives the base name "demo" and the location "/work". A
		// stored name property takes priority over the base name. For a file whose folder has no
		// parent, the folder itself becomes the location.
		File file = new File(strConfFilePath).getAbsoluteFile();
		String baseName = file.getName().replaceFirst("\\.ioc$", "");
		nameField.setText(MxSystem.getMxSystem().getProperty(PROPERTY_NAME, baseName));
		File projectFolder = file.getParentFile();
		locationField.setText(projectFolder.getParent() != null ? projectFolder.getParent() : projectFolder.getPath());
		refresh();
	}

	@Override
	public void saveConfig(String strConfFilePath) {
		// Empty fields are filled from the target path first, so an untitled project saved as
		// /work/demo/demo.ioc gets the name "demo" and the location "/work".
		File file = new File(strConfFilePath).getAbsoluteFile();
		if (nameField.getText().trim().isEmpty()) {
			nameField.setText(file.getName().replaceFirst("\\.ioc$", ""));
		}
		if (locationField.getText().trim().isEmpty() && file.getParentFile().getParent() != null) {
			locationField.setText(file.getParentFile().getParent());
		}
		// Runs during the File Manager's save, before it completes, so the property goes into the
		// same file.
		MxSystem.getMxSystem().setProperty(PROPERTY_NAME, nameField.getText().trim());
	}

	/**
	 * Saves the project, then generates its code into location/name.
	 */
	private void generateCode() {
		String name = nameField.getText().trim();
		String location = locationField.getText().trim();
		// Both fields are required, because they make up the output folder.
		if (name.isEmpty() || location.isEmpty()) {
			JOptionPane.showMessageDialog(ui, "Set the project name and location first", "Generate Code",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		PluginView fileManager = PluginManage.getPlugin(FileManager_PluginNameCte);
		// Generation stops when the save returns anything but TRUE, including a cancelled save
		// dialog. Without a File Manager plugin it goes ahead without saving.
		if (fileManager != null && !Boolean.TRUE.equals(fileManager.getSpecificTask(FileManager_SaveConfigurationCte, null))) {
			return;
		}
		String folder = location + File.separator + name;
		String status;
		try {
			// Resetting the status to "DONE" keeps an earlier run's status from carrying over; an
			// exception becomes the status text.
			CodeGenerator.setStatus("DONE", "");
			CodeGenerator.generateCode(folder, MicroXplorer.getDataBaseInstallationPath(),
					MicroXplorer.getDefaultDataBaseInstallationPath());
			status = CodeGenerator.getStatus();
		} catch (Exception e) {
			log.error("Code generation failed", e);
			status = e.toString();
		}
		// Only "DONE" and "WARNING" count as success.
		boolean ok = status.equals("DONE") || status.equals("WARNING");
		MxSystem.output().printMessage("Code generation in " + folder + ": " + status);
		JOptionPane.showMessageDialog(ui, ok ? "The code is generated in " + folder : "Code generation failed: " + status,
				"Generate Code", ok ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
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

	@Override
	public void resize() {
		ui.revalidate();
	}

	@Override
	public boolean generateTextReport(PrintWriter pw) {
		// Writes the two trimmed fields, one line each, and always reports that a report was
		// produced.
		pw.println("Project Name: " + nameField.getText().trim());
		pw.println("Project Location: " + locationField.getText().trim());
		return true;
	}

	@Override
	public void skipToError(String message) {
	}
}
