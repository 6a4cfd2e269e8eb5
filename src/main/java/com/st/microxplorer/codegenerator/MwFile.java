/*
 * Describes one middleware file used in code generation: its slash-separated name, its category
 * (such as header or template), and optional version, condition, component, attr, select, src,
 * path and IP name. One constructor takes only name and category. The other reads a FileType
 * record and copies each optional attribute only when it exists. getName trims the name to its
 * last path segment when CodeGenerator reports a basic folder structure, and getTemplateName
 * returns the part before the first ";" for template files.
 */
package com.st.microxplorer.codegenerator;

import com.st.microxplorer.jalnolix.db.IP_Configs.FileType;

public final class MwFile implements Cloneable
{
	private String name;
	private String category;
	private String version = "";
	private String condition = "";
	private String componentName = "";
	private String attr = "";
	private String select = "";
	private String src = "";
	private String ipName =  "";
	private String path = "";

	public MwFile(String name, String category)
	{
		this.name = name;
		this.category = category;
	}

	/**
	 * Any optional attribute missing from the FileType, including Version and Condition, leaves
	 * its field at the initial value declared above.
	 */
	public MwFile(FileType currentFileType)
	{
		String name = currentFileType.Name.getValue();
		String category = currentFileType.Category.getValue();
		String attr = "";
		String select = "";
		String src = "";
		String path = "";
		String componentName = "";
		String version;
		String condition;
		this.name = name;
		this.category = category;
		this.select = select;
		this.src = src;
		this.path = path;
		version = "empty";
		if (currentFileType.Version.exists()) {
			version = currentFileType.Version.getValue();
			this.version = version;
		}
		condition = "empty";
		if (currentFileType.Condition.exists()) {
			condition = currentFileType.Condition.getValue();
			this.condition = condition;
		}
		if (currentFileType.attr.exists()) {
			attr = currentFileType.attr.getValue();
			this.attr = attr;
		}
		if (currentFileType.select.exists()) {
			select = currentFileType.select.getValue();
			this.select = select;
		}
		if (currentFileType.src.exists()) {
			src = currentFileType.src.getValue();
			this.src = src;
		}
		if (currentFileType.path.exists()) {
			path = currentFileType.path.getValue();
			this.path = path;
		}
		if (currentFileType.ComponentName.exists()) {
			componentName = currentFileType.ComponentName.getValue();
			this.componentName = componentName;

		}

	}

	/**
	 * True only when attr is "config" (ignoring case) and the category is "header" or "template"
	 * (also ignoring case).
	 */
	public boolean isBoardIncludeFile()
	{
		if (attr.equalsIgnoreCase("config") && category.equalsIgnoreCase("header")) {
			return true;
		}
		else if (attr.equalsIgnoreCase("config") && category.equalsIgnoreCase("template")) {
			return true;
		}
		else {
			return false;
		}
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getComponentName()
	{
		return this.componentName;
	}

	public void setComponentName(String componentName)
	{
		this.componentName = componentName;
	}

	public String getAttr()
	{
		return this.attr;
	}

	public String getSelect()
	{
		return this.select;
	}

	public String getPath()
	{
		return this.path;
	}

	public String getSrc()
	{
		return this.src;
	}

	/**
	 * With a basic folder structure, "Src/app/main.c" gives "main.c". split drops trailing empty
	 * parts, so "a/b/" gives "b". Otherwise the full stored name is returned; getFullName always
	 * returns it.
	 */
	public String getName()
	{

		int index = 0;
		String fileName = "";
		if (CodeGenerator.isBasicFolderStructure() && name.contains("/")) {
			String elements[] = name.split("/");
			index = elements.length;
			fileName = elements[index - 1];

		}
		else {
			fileName = name;
		}

		return fileName;
	}

	public String getFullName()
	{
		return this.name;
	}

	/**
	 * The category check is exact and case-sensitive, and any other category gives "". For a
	 * template named "a.ftl;b.h" the result is "a.ftl".
	 */
	public String getTemplateName()
	{
		String templateName = "";
		if (category.contentEquals("template")) {
			if (name.contains(";")) {
				String separator = ";";
				String elements[] = name.split(separator);

				templateName = elements[0];
			}
			else {
				templateName = name;
			}
		}

		return templateName;
	}

	public String getCategory()
	{
		return this.category;
	}

	public String getVersion()
	{
		return this.version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getCondition()
	{
		return this.condition;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	@Override
	public String toString()
	{
		return "MwFile [name = " + this.name + ", category = " + this.category + ", version = " + this.version + ", condition = " + this.condition + "]";
	}

	/**
	 * Makes a shallow field-by-field copy. The class implements Cloneable, so the catch branch,
	 * which would return null, is not reached.
	 */
	@Override
	public Object clone()
	{
		MwFile mwFile = null;
		try {
			mwFile = (MwFile) super.clone();
		}
		catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace(System.err);
		}
		return mwFile;
	}

	/**
	 * @return the ipName
	 */
	public String getIpName()
	{
		return this.ipName;
	}

	/**
	 * @param ipName the ipName to set
	 */
	public void setIpName(String ipName)
	{
		this.ipName = ipName;
	}
}
