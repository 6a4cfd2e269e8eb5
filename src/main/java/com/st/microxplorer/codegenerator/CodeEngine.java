package com.st.microxplorer.codegenerator;

import com.st.components.util.FilesUtils;
import com.st.components.util.UtilVersion;
import com.st.microxplorer.mxsystem.MxSystem;

import freemarker.cache.FileTemplateLoader;
import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.TemplateLoader;
import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.dom.NodeModel;
import freemarker.template.Configuration;
import freemarker.template.ObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Generates one output file from a FreeMarker template and a data model, keeping user code blocks
 * found in a previously generated version of that file.
 */
public class CodeEngine {

	static final Logger log = Logger.getLogger(CodeEngine.class.getName());
	private static final String DBMIN_FOR_MWCOMMON = "DB.4.0.240";
	private static final long dbVersionInUse = UtilVersion
			.extractNumber(MxSystem.getMxSystem().getMxDataBaseVersion());
	private static final long dbVersionMinForMwCommon = UtilVersion
			.extractNumber(DBMIN_FOR_MWCOMMON);
	
	private TemplateFile template;
	private File resultCode;
	private List<File> xmlFiles;
	private HashMap configDatas;

	/**
	 * The common templates are copied into the workspace because the workspace is one of the
	 * template loader roots, so the auto-imports resolve there.
	 */
	private String commonTemplate = CodeGenerator.getCodeGendbPath()+"templates/common.ftl";
	private String commonTemplateCopy = CodeGenerator.getProjectSettings().getWorkSpace()+ "/common.ftl";
	private String commonMWTemplate = CodeGenerator.getCodeGendbPath()+"templates/mw_common.ftl";
	private String commonMWTemplateCopy = CodeGenerator.getProjectSettings().getWorkSpace()+ "/mw_common.ftl";
	private String defaultTemplate = CodeGenerator.getCodeGendbPath()+"templates/default.ftl";
	private List<Variable> sharedVariables = new ArrayList<Variable>();

	public CodeEngine() {
		//All Variables Globals will be added here and sent to FreeMarkerTemplate
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Date date = new Date();
		DateFormat yearFormat = new SimpleDateFormat("yyyy");
		Date yearDate = new Date();
		
		if (log.isDebugEnabled()) {
			log.debug(dateFormat.format(date));
		}
		
		sharedVariables.add(new Variable("date", dateFormat.format(date)));
		sharedVariables.add(new Variable("year", yearFormat.format(yearDate)));
		sharedVariables.add(new Variable("FamilyName",
				MxSystem.getMxMcu().getFamily()));
		sharedVariables.add(new Variable("Line",
				MxSystem.getMxMcu().getMcuSubFamily()));
		sharedVariables.add(new Variable("McuName", MxSystem.getMxMcu()
				.getName()));
		sharedVariables
				.add(new Variable("DIE", MxSystem.getMxMcu().getDie()));

		// sourceDir is rewritten before templates see it: "Core/Src" becomes "Core/", then any
		// remaining "Src" is dropped, so "Core/Src" ends up as "Core/".
		String sourceDir = CodeGenerator.getProjectSettings().getSourceCodeDir();
		String mxTmpFolder = CodeGenerator.getProjectSettings().getTmpFolder();
		// SourceCodeDir for generated code.
		sharedVariables.add(new Variable("sourceDir", sourceDir.replace(
				"Core/Src", "Core/").replace("Src", "")));

		sharedVariables.add(new Variable("mxTmpFolder", mxTmpFolder));

		// BootMode for generated code.
		sharedVariables.add(new Variable("bootMode", CodeGenerator
				.getBootMode()));

		// Per-core naming applies in a multi-context project or on a part with more than one core;
		// otherwise both variables are empty strings so templates can concatenate them
		// unconditionally.
		if (CodeGenerator.isMCUMultiContext()
				|| MxSystem.getMxMcu().getCores().size() > 1) {
			// Example: a core name "Cortex-M4" becomes "CORTEX_M4".
			sharedVariables.add(new Variable("cpucore", CodeGenerator.getCpucore().toUpperCase().replace(" ", "_").replace("-", "_")));
			sharedVariables.add(new Variable("contextFolder",
					CodeGenerator.getContextFolder() + "/"));
		} else {
			sharedVariables.add(new Variable("cpucore", ""));
			sharedVariables.add(new Variable("contextFolder", ""));
		}

		sharedVariables.add(new Variable("main_h", "main.h"));
	}

	/**
	 * 
	 * @param _xmlFiles
	 *            could be IP xml or DMA xml
	 * @param templatePath
	 *            : (ftl template)
	 * @param _resultCode
	 *            : result of generated code
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */

	public CodeEngine(List<File> _xmlFiles, TemplateFile templatePath,
			File _resultCode) throws SAXException, IOException,
			ParserConfigurationException {
		// The no-argument constructor runs first so the global shared variables exist before the
		// template and data are set.
		this();
		template = templatePath;
		resultCode = _resultCode;
		xmlFiles = _xmlFiles;
		configDatas = new HashMap();

		Iterator<File> itFiles = xmlFiles.iterator();
		// Each XML file is keyed by its file name, so two files with the same name keep only the
		// last parsed model.
		configDatas.put("mcu", MxSystem.getMxMcu().getInternalName());

		while (itFiles.hasNext()) {
			File xmlFile = itFiles.next();
			configDatas.put(xmlFile.getName(),
					NodeModel.parse(xmlFile));
		}
	}

	/**
	 * 
	 * @param _ipConfigObjectList
	 *            could be IPs datas for all IPs or DMA datas for all channels
	 * @param templatePath
	 *            : (ftl template)
	 * @param _resultCode
	 *            : result of generated code
	 * @param variables
	 *            all specifics variables used in ftl
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */

	public CodeEngine(List _ipConfigObjectList, String templatePath,
			String _resultCode, List<Variable> variables) throws SAXException,
			IOException, ParserConfigurationException {
		this();
		resultCode = new File(_resultCode);

		if (variables != null) {
			Iterator<Variable> varIt = variables.iterator();
			while (varIt.hasNext()) {
				sharedVariables.add(varIt.next());
			}
		}

		// The template is rendered from a workspace copy; the original is never written. If the
		// copy fails, the IOException is only logged, template stays null, and a later genCode
		// fails.
		File origTemplateFile = new File(templatePath);
		File templateFile = new File(CodeGenerator.getProjectSettings().getWorkSpace()+"/"+ origTemplateFile.getName());

		try {
			saveCopy(origTemplateFile, templateFile);
			template = new TemplateFile(templateFile, sharedVariables);
			configDatas = new HashMap();

			configDatas.put("mcu", MxSystem.getMxMcu()
					.getInternalName());

			List datas = _ipConfigObjectList;
			configDatas.put("datas", datas);

		} catch (IOException e) {
			if (log.isDebugEnabled()) {
				log.debug("catch error: " + e.getMessage());
			}
		}

	}

	/**
	 * 
	 * @param _ipConfigObjectList
	 *            could be IPs datas for all IPs or DMA datas for all channels
	 * @param templatePath
	 *            : (ftl template)
	 * @param _resultCode
	 *            : result of generated code
	 * @param variables
	 *            all specifics variables used in ftl
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */

	public CodeEngine(Map _ipConfigObjectList, String templatePath,
			String _resultCode, List<Variable> variables) throws SAXException,
			IOException, ParserConfigurationException {
		this();
		resultCode = new File(_resultCode);

		if (variables != null) {
			Iterator<Variable> varIt = variables.iterator();
			while (varIt.hasNext()) {
				sharedVariables.add(varIt.next());
			}
		}
		File testTemplateFile = new File(templatePath);

		// A missing template is looked up by file name under the installation's templates/common
		// folder, falling back to default.ftl.
		if (!testTemplateFile.isFile()) {

			String[] pathElems = templatePath.split("/");
			String templateName = pathElems[pathElems.length - 1];

			File installedTemplateFile = new File(
					CodeGenerator.getInstallationDbConfigPath()
					+"/templates/common"
					+ "/" + templateName);

			if (installedTemplateFile.isFile()) {
				templatePath = CodeGenerator.getInstallationDbConfigPath()
						+"/templates/common"
						+ "/" + templateName;
			} else {
				templatePath = defaultTemplate;
			}
		}

		File origTemplateFile = new File(templatePath);
		File templateFile = new File(CodeGenerator.getProjectSettings().getWorkSpace()+"/"+ origTemplateFile.getName());
		
		try {
			saveCopy(origTemplateFile, templateFile);
			template = new TemplateFile(templateFile, sharedVariables);
			// The map is used as the data model directly and must be a HashMap, or the cast throws
			// ClassCastException. freemarkerDo later adds a converter entry to this same map.
			configDatas = (HashMap) _ipConfigObjectList;
		} catch (IOException e) {
			log.error("catch error: " + e.getMessage());
		}
	}

	/**
	 * If TEMPLATE & RESULT file Exist, it will save a copy with _save extension
	 * 
	 * @throws Exception
	 */

	public void genCode() throws Exception {//NOSONAR

		// The _save files keep the pristine template and the previous output, so a regeneration
		// after an interrupted run starts from the same inputs.
		File SavedTemp = new File(template.getPath() + "_save");
		File sourceFtlFile = new File(template.getPath());
		File oldGeneratedFile = new File(resultCode.getPath() + "_save");

		// if RESULT file exists, save TEMPLATE or restore it from TEMPLATE_save
		if (resultCode.isFile()) {
			if (!SavedTemp.isFile()) {
				saveCopy(sourceFtlFile, SavedTemp);
			} else {// if TEMPLATE_Save already exist then use TEMPLATE_Save as
				// SOURCE
				saveCopy(SavedTemp, new File(template.getPath()));
			}
		}
		
		File commonTpl = new File(commonTemplateCopy);
		saveCopy(new File(commonTemplate), commonTpl);
		
		File commonMWTpl = new File(commonMWTemplateCopy);
		// The mw_common template is copied, imported and deleted only when the database version is
		// not older than DBMIN_FOR_MWCOMMON; these three checks must stay in step.
		if (!CodeGenerator.isDBversionOlderThan(DBMIN_FOR_MWCOMMON))
			saveCopy(new File(commonMWTemplate), commonMWTpl);

		log.info("oldGeneratedFile, " + oldGeneratedFile);
		// if RESULT file exist and RESULT_Save doensn't exist
		if (resultCode.isFile() && !oldGeneratedFile.isFile())
			saveCopy(resultCode, oldGeneratedFile);
		else {
			// Restore Existing RESULT
			if (resultCode.isFile())
				saveCopy(oldGeneratedFile, new File(resultCode.getPath()));
		}

		// Generate code with freemarker
		try {
			freemarkerDo(configDatas, template, resultCode);
		} catch (TemplateException e) {
			// The previous output is put back and both backups are dropped, so the next run
			// starts from the mended template and still finds the user code.
			if (oldGeneratedFile.isFile()) {
				saveCopy(oldGeneratedFile, resultCode);
				FilesUtils.delete(oldGeneratedFile);
			}
			if (SavedTemp.isFile()) {
				FilesUtils.delete(SavedTemp);
			}
			throw e;
		}

		// User Code support
		if ((CodeGenerator.isKeepUserCode() && resultCode.isFile() && oldGeneratedFile
				.isFile())
				&& (CodeGenerator.isKeepUserCode())) {
			// User code between USER CODE BEGIN/END markers in the previous output is merged into
			// the new output.
			updateTemplate(resultCode, oldGeneratedFile);
		}

		File mxconstants = new File(resultCode.getParent() + "/mxconstants.h");

		// When there is no previous output but an mxconstants.h exists next to main.h or main.hpp,
		// user code blocks are taken from mxconstants.h, and that file is then deleted.
		if ((CodeGenerator.isKeepUserCode() && resultCode.isFile())
				&& (resultCode.getName().endsWith("main.h") || resultCode
						.getName().endsWith("main.hpp"))
						&& mxconstants.isFile()
						&& !oldGeneratedFile.isFile()
						&& (CodeGenerator.isKeepUserCode())) {
			updateTemplate(resultCode, mxconstants);
			FilesUtils.delete(mxconstants);
		}

		log.info("Generated code: " + resultCode.getAbsolutePath());

		if (SavedTemp.isFile()) {
			FilesUtils.delete(SavedTemp);
		}
		if (oldGeneratedFile.isFile()) {
			FilesUtils.delete(oldGeneratedFile);
		}
		if (commonTpl.isFile()) {
			FilesUtils.delete(commonTpl);
		}
		if (!CodeGenerator.isDBversionOlderThan(DBMIN_FOR_MWCOMMON)) {
			if (commonMWTpl.isFile()) {
				FilesUtils.delete(commonMWTpl);
			}
		}

		// The workspace copy of the template is deleted, so each genCode call needs a fresh copy
		// from the constructor.
		if (sourceFtlFile.isFile()) {
			FilesUtils.delete(sourceFtlFile);
		}

	}

	/**
	 * Generate code thanks to freemarker
	 * 
	 * @param datas
	 * @param template
	 * @param outputFile
	 * @throws Exception
	 * @throws IOException
	 * @throws TemplateException
	 */

	private void freemarkerDo(HashMap datas, TemplateFile template,
			File outputFile) throws Exception, IOException, TemplateException {
			Configuration cfg = new Configuration();
			cfg.setObjectWrapper(ObjectWrapper.BEANS_WRAPPER);

			/*
			 * If you copy ".ftl" in sub dir, you need to add here the same
			 * loader You can have a loader with one directory
			 */

			FileTemplateLoader templateParentLoader = new FileTemplateLoader(
					template.tplFile.getParentFile());

			FileTemplateLoader workspaceLoader = new FileTemplateLoader(new File(
					CodeGenerator.getProjectSettings().getWorkSpace()));

			FileTemplateLoader templateDirLoader = new FileTemplateLoader(new File(
					CodeGenerator.getProjectSettings().getTemplateDirectory()));
			
			// Templates resolve in this order: the template's own folder, the workspace, then the
			// project template directory; the first match wins.
			TemplateLoader[] loaders = new TemplateLoader[] {
					templateParentLoader, workspaceLoader, templateDirLoader };
			MultiTemplateLoader mtl = new MultiTemplateLoader(loaders);
			cfg.setTemplateLoader(mtl);
			cfg.addAutoImport("common", "common.ftl");
			if (!CodeGenerator.isDBversionOlderThan(DBMIN_FOR_MWCOMMON)){
				cfg.addAutoImport("mw_common", "mw_common.ftl");
			}

			String workspacePath = CodeGenerator.getProjectSettings().getWorkSpace();
			cfg.setSharedVariable("workspace", workspacePath);

			// The following sections allow access to several java and freemarker
			// modules
			cfg.setSharedVariable("Integer", BeansWrapper.getDefaultInstance()
					.getStaticModels().get("java.lang.Integer"));

			cfg.setSharedVariable("Math", BeansWrapper.getDefaultInstance()
					.getStaticModels().get("java.lang.Math"));

			cfg.setSharedVariable("String", BeansWrapper.getDefaultInstance()
					.getStaticModels().get("java.lang.String"));

			// The following sections allow access to some converters
			datas.put(FTLUtilDecNberToHexaString.class.getSimpleName(),
					new FTLUtilDecNberToHexaString());
			
			// A pattern with no grouping separator keeps numbers like 1000 printed as "1000", not
			// "1,000", which C code needs.
			cfg.setNumberFormat("###############");
			
			// Setup of all global variable inside configuration
			List<Variable> sharedVar = template.getEnvVariables();
			if (sharedVar != null)
				for (Variable tmpVar : sharedVar) {
					cfg.setSharedVariable(tmpVar.getName(), tmpVar.getValue());
				}
			// Generate template if it doesn't exist
			File tmpFile = template.tplFile;
			// If the template file is missing, default.ftl from the template directory is used in
			// its place.
			if (!tmpFile.isFile()){
				saveCopy(new File(CodeGenerator.getProjectSettings().getTemplateDirectory().concat("/default.ftl")), tmpFile);
			}
			
			if (log.isDebugEnabled()) {
				log.debug("test template existe:" + template.tplFile.isFile());
			}

			try {
				// Processing errors are logged and rethrown; other errors are only printed, so
				// genCode returns normally even when no output was written.
				Template tpl = cfg.getTemplate(template.tplFile.getName());
				// create only if there is a dir to write
				File outputDir = new File(outputFile.getParent());

				if (outputDir != null && !outputDir.exists()) {
					outputDir.mkdirs();
				}

				FileWriter writer = new FileWriter(outputFile);

				// Generate Code freemarker call
				try {
					tpl.process(datas, writer);
					writer.close();
					// cleanCode is skipped for .tmp outputs; deleteEmptyLine still runs on them.
					if (!outputFile.getName().endsWith(".tmp")) {
						cleanCode(outputFile);
					}
					if (outputFile.isFile()) {
						deleteEmptyLine(outputFile);
					}
				} catch (TemplateException e) {
					writer.close();
					log.error("Template processing failed: " + e.getMessage(), e);
					throw e;
				} //NOSONAR
			} catch (TemplateException e) {
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
			}; //NOSONAR
	}

	/**
	 * Rewrites origFtl (the new output), replacing the body of each user code block with the body
	 * of the block with the same index in codeSource. Lines are rewritten with CRLF endings.
	 */
	private void updateTemplate(File origFtl, File codeSource)
			throws IOException {// NOSONAR
		// The scratch file is always named "tmp" in the source's folder; cleanCode and
		// deleteEmptyLine use the same name there.
		File tmpFile = new File(codeSource.getParent() + "/" + "tmp");
		if (log.isDebugEnabled()) {
			log.debug("tmp file : " + tmpFile.getAbsolutePath());
		}
		BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFile));
		FileInputStream fisFtl = new FileInputStream(origFtl);
		BufferedReader inFtl = new BufferedReader(new InputStreamReader(fisFtl));
		String line = null;
		String index = null;

		while ((line = inFtl.readLine()) != null) {
			writer.write(line + "\r\n");
			// here test the Line == beginning user code
			Pattern regexp = Pattern
					.compile("(USER CODE BEGIN(\\s)+(.+)((\\s)*\\*/))");
			Matcher matcher = regexp.matcher("");
			matcher.reset(line);
			boolean found = matcher.find();

			if (found) {
				// Pick up the tab or user code index
				String lineText = line;
				String[] temp = lineText.split(" ");
				index = temp[4];
				index = matcher.group(3);
				// in USER CODE BEGIN 0 --> 0 is the index to find in reserved
				// field.
				StringBuffer userCode = findUserCode(codeSource, index);
				// With no previous block, the new block's first following line is written
				// unchanged.
				if (userCode != null) {
					// writes user code saved from previous generation
					writer.write(userCode.toString());
					Pattern endRegexp = Pattern
							.compile("((.*)USER CODE END(\\s)+(.+)((\\s)*\\*/))");
					Matcher endMatcher = endRegexp.matcher("");
					endMatcher.reset(line);
					boolean matchEndUserCode = endMatcher.find();

					// ignore lines until you find "USER CODE END xx*/"
					while ((line != null) && !matchEndUserCode) {
						line = inFtl.readLine();
						endMatcher.reset(line);
						matchEndUserCode = endMatcher.find();
					}
				} else {
					line = inFtl.readLine();
				}
				// writes the "USER CODE END xx */" line
				writer.write(line + "\r\n");
			}
		}

		inFtl.close();
		writer.close();
		FilesUtils.delete(origFtl);
		FilesUtils.renameTo(tmpFile, origFtl);
	}


	private void cleanCode(File code) throws IOException {
		File tmpFile = new File(code.getParent() + "/" + "tmp");
		BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFile));
		FileInputStream fisFtl = new FileInputStream(code);
		BufferedReader inFtl = new BufferedReader(new InputStreamReader(fisFtl));
		Object line = null;
		Object index = null;
		String result;
		while ((line = inFtl.readLine()) != null) {
			// "##n" is protected by a placeholder, so only a single "#n" becomes a line break;
			// "#t" becomes four spaces.
			result = line.toString().replaceAll("##n", "spcifMacroNN")
			.replace("#n", "\r\n").replace("spcifMacroNN", "##n").replace("#t", "    ");
			writer.write(result + "\r\n");
		}
		inFtl.close();
		writer.close();
		FilesUtils.delete(code);
		FilesUtils.renameTo(tmpFile, code);
	}

	/**
	 * Collapses each run of blank lines into one blank line. Lines holding only spaces or tabs are
	 * dropped only when they follow an empty line.
	 */
	private void deleteEmptyLine(File code) throws IOException {
		File tmpFile = new File(code.getParent() + "/" + "tmp");
		BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFile));
		FileInputStream fisFtl = new FileInputStream(code);
		BufferedReader inFtl = new BufferedReader(new InputStreamReader(fisFtl));
		String line = null;
		String index = null;

		while ((line = inFtl.readLine()) != null) {
			if (line.length() > 0) { 
				writer.write(line + "\r\n");
			} else { 
				writer.write("\r\n");
				String nextLine;
				while (((nextLine = inFtl.readLine()) != null)){
					if (nextLine.trim().replaceAll("\t" ,"").length() == 0) {
						continue; 
					}
					writer.write(nextLine + "\r\n");
					break;
				}
			}
		}
		inFtl.close();
		writer.close();
		fisFtl.close();
		FilesUtils.delete(code);
		FilesUtils.renameTo(tmpFile, code);
	}

	/**
	 * Copies line by line, so the result always ends with a line break using the platform
	 * separator. The destination folder must already exist.
	 */
	private void saveCopy(File fromFile, File toFile) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(fromFile));
		BufferedWriter writer = null;
		if (!toFile.getParentFile().exists()){
			throw new IOException("Encountred problem with "+toFile.getParent());
		}
		writer = new BufferedWriter(new FileWriter(toFile));

		String line = null;
		while ((line = reader.readLine()) != null) {
			writer.write(line);
			writer.newLine();
		}

		reader.close();
		writer.close();
	}

	/**
	 * Returns the body between the BEGIN and END markers for index in codeSource, or null when
	 * there is no marker, or there is no END marker before end of file.
	 */
	private StringBuffer findUserCode(File codeSource, String index)
			throws IOException {
		FileInputStream fisCode = new FileInputStream(codeSource);
		BufferedReader inCode = new BufferedReader(new InputStreamReader(
				fisCode));
		// The file is read once beforehand to count its lines, so reaching the last line can be
		// told apart from finding a marker.
		FileInputStream fisLines = new FileInputStream(codeSource);
		BufferedReader linesReader = new BufferedReader(new InputStreamReader(
				fisLines));
		int lines = 0;
		while (linesReader.readLine() != null) {
			lines++;
		}
		linesReader.close();
		int lineNbr = 0;
		String line = null;
		boolean stopWA = false;
		StringBuffer buffer = new StringBuffer();
		while ((line = inCode.readLine()) != null) {
			lineNbr++;
			Pattern regexp = Pattern.compile("(USER CODE BEGIN(\\s)*"
					+ index.trim() + "((\\s)*\\*/))");
			Matcher matcher = regexp.matcher("");
			matcher.reset(line);
			boolean found = matcher.find();

			if (found) {
				while (((line = inCode.readLine()) != null)) {
					lineNbr++;
					Pattern endRegexp = Pattern.compile("(USER CODE END(\\s)*"
							+ index.trim() + "((\\s)*\\*/))");

					Matcher endMatcher = endRegexp.matcher("");
					endMatcher.reset(line);
					boolean matchEndUserCode = endMatcher.find();

					if (matchEndUserCode) {
						inCode.close();
						return buffer;
					} else {
						// If no end marker is found before the last line, null is returned
						if (!stopWA && CodeGenerator.isIsMXOldVersion() && ((codeSource.getName().startsWith("main.c")) || (codeSource.getName().startsWith("main.cpp"))) && index.contains("3")) {
							if (line.contains("/* Infinite loop */")){
								//Copy all lines until the beginning of While(1)
								while ((line = inCode.readLine()) != null && !line.contains("while (1)")) {
									buffer.append(line + "\r\n");
								}
								//if we fount While (1), we will need to copy {, else stop workaround.
								if (line != null && line.contains("while (1)")) {
									while ((line = inCode.readLine()) != null && !line.contains("{")) {
										buffer.append(line + "\r\n");
									}
									if (line != null && line.contains("{")) {
										stopWA = true;
									}
								}
							}
							if (log.isDebugEnabled()) log.debug("Debug: Dont copy " + line);
						} else if (CodeGenerator.isIsMXOldVersion() && ((codeSource.getName().startsWith("main.c")) || (codeSource.getName().startsWith("main.cpp"))) && index.contains("3") && line.contains("MX_USB_HOST_Process();")) {
							if (log.isDebugEnabled()) log.debug("Debug: Dont copy " + line);
						} else {
							buffer.append(line + "\r\n");
						}
					}
				}
				// if you reach the end of file
				if (lineNbr == lines) {
					buffer = null;
				}
				break;
			} else {
				if (lineNbr == lines) {
					buffer = null;
				}
			}
		}
		inCode.close();
		return buffer;
	}




}
