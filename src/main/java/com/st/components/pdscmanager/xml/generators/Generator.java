/*
 * Models a generator element: a required id, optional Gvendor, Gtool and Gversion attributes,
 * text-valued children, optional nested Select, Exe, Eclipse and Web parts, and two lists of
 * LibraryFile entries. The node constructor checks the element name and id, then walks the
 * children once. It stores text children directly and hands nested elements to their own node
 * constructors, keeping only compliant results. addNode rebuilds the element from these fields in
 * a fixed order, leaving out empty strings, null parts and empty lists, so the output order need
 * not match the input.
 */
package com.st.components.pdscmanager.xml.generators;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.common.LibraryFile;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of the {@code <generator>} tag.
 */
public class Generator implements PdscXmlConstants
{
    /**
     * Only its presence is checked when reading: a generator with id="" is compliant, and addNode
     * always writes the id attribute, even when empty.
     */
    private String m_sId;
    /**
     * The Gvendor, Gtool and Gversion attribute values, empty when absent; they are read only
     * after the id check passes and written back only when non-empty.
     */
    private String m_sVendor;
    private String m_sTool;
    private String m_sVersion;
    /**
     * Text children such as description, working directory, gpdsc and extensions are held as plain
     * strings: empty means absent, and addNode writes a child element only for a non-empty value.
     */
    private String m_sDescription;
    /**
     * Stays null unless a compliant select child was read or setSelect was called; addNode writes
     * nothing for null. The same holds for the exe, eclipse and web parts below.
     */
    private Select m_clSelect;
    private String m_sWorkingDir = "";
    /**
     * @deprecated
     * generator command
     */
    private String m_sCommand = ""; 
    /**
     * @deprecated
     * generator arguments
     */
    private String m_sArguments = ""; 
    private String m_sGpdsc;    
    private Exe m_clExe; 
    private Eclipse m_clEclipse;
    private Web m_clWeb;
    private String m_sExtensions;
    /**
     * Children of every files element, in document order; filled by getAllFiles and written back
     * by addAllFilesNode as a single files element.
     */
    private List<LibraryFile> generatorFilesList;
    /**
     * Children of every project_files element, handled the same way by getAllProjectFiles and
     * addAllProjectFilesNode.
     */
    private List<LibraryFile> projectFilesList;
    /**
     * Set false by the node constructor when it meets a node not named generator or one without an
     * id attribute.
     */
    private boolean m_bCompliant;

    /**
     * Sets only the id; every other string starts empty, every nested part null and both file
     * lists empty, and the object counts as compliant.
     */
    public Generator(final String C_sIdentifier)
    {
        this.m_sId = "";
        this.m_sVendor = "";
        this.m_sTool = "";
        this.m_sVersion = "";
        this.m_sDescription = "";
        this.m_clSelect = null;
        this.m_sWorkingDir = "";
        this.m_sCommand = "";
        this.m_sArguments = "";
        this.m_sGpdsc = "";
        this.m_clExe = null;
        this.m_clEclipse = null;
        this.m_clWeb = null;
        this.m_sExtensions = "";
        this.generatorFilesList = new ArrayList<>();
        this.projectFilesList = new ArrayList<>();
        this.m_bCompliant = true;
        m_sId = C_sIdentifier;
    }

    /**
     * Copies the string fields and compliance flag and rebuilds each file entry through
     * LibraryFile's copy constructor, so the file lists share no LibraryFile objects with the
     * source.
     */
    public Generator(final Generator C_clGenerator)
    {
        this.m_sId = "";
        this.m_sVendor = "";
        this.m_sTool = "";
        this.m_sVersion = "";
        this.m_sDescription = "";
        this.m_clSelect = null;
        this.m_sWorkingDir = "";
        this.m_sCommand = "";
        this.m_sArguments = "";
        this.m_sGpdsc = "";
        this.m_clExe = null;
        this.m_clEclipse = null;
        this.m_clWeb = null;
        this.m_sExtensions = "";
        this.generatorFilesList = new ArrayList<>();
        this.projectFilesList = new ArrayList<>();
        this.m_bCompliant = true;
        this.m_sId = C_clGenerator.m_sId;
        this.m_sVendor = C_clGenerator.m_sVendor;
        this.m_sTool = C_clGenerator.m_sTool;
        this.m_sVersion = C_clGenerator.m_sVersion;
        this.m_sDescription = C_clGenerator.m_sDescription;
        this.m_sWorkingDir = C_clGenerator.m_sWorkingDir;
        this.m_sCommand = C_clGenerator.m_sCommand;
        this.m_sArguments = C_clGenerator.m_sArguments;
        this.m_sGpdsc = C_clGenerator.m_sGpdsc;
        this.m_sExtensions = C_clGenerator.m_sExtensions;
        this.m_bCompliant = C_clGenerator.m_bCompliant;
        for (final LibraryFile clFile : C_clGenerator.generatorFilesList) {
            this.generatorFilesList.add(new LibraryFile(clFile));
        }
        for (final LibraryFile clFile : C_clGenerator.projectFilesList) {
            this.projectFilesList.add(new LibraryFile(clFile));
        }
    }

    /**
     * Every field is reset first, so a node that fails a check still leaves empty strings, null
     * parts and empty lists behind.
     */
    public Generator(final Node C_clNode)
    {
        this.m_sId = "";
        this.m_sVendor = "";
        this.m_sTool = "";
        this.m_sVersion = "";
        this.m_sDescription = "";
        this.m_clSelect = null;
        this.m_sWorkingDir = "";
        this.m_sCommand = "";
        this.m_sArguments = "";
        this.m_sGpdsc = "";
        this.m_clExe = null;
        this.m_clEclipse = null;
        this.m_clWeb = null;
        this.m_sExtensions = "";
        this.generatorFilesList = new ArrayList<>();
        this.projectFilesList = new ArrayList<>();
        this.m_bCompliant = true;
        final String sNodeName = C_clNode.getNodeName();
        if (sNodeName.equals("generator")) {
            final NamedNodeMap clNodeMap = C_clNode.getAttributes();
            // A present id is taken as is, even empty; an absent one makes the object
            // non-compliant and skips all remaining attributes and children.
            if (clNodeMap.getNamedItem("id") != null) {
                this.m_sId = clNodeMap.getNamedItem("id").getNodeValue();
            }
            else {
                this.m_bCompliant = false;
            }
            if (this.m_bCompliant) {
                if (clNodeMap.getNamedItem("Gvendor") != null) {
                    this.m_sVendor = clNodeMap.getNamedItem("Gvendor").getNodeValue();
                }
                if (clNodeMap.getNamedItem("Gtool") != null) {
                    this.m_sTool = clNodeMap.getNamedItem("Gtool").getNodeValue();
                }
                if (clNodeMap.getNamedItem("Gversion") != null) {
                    this.m_sVersion = clNodeMap.getNamedItem("Gversion").getNodeValue();
                }
                final NodeList clSubNodeList = C_clNode.getChildNodes();
                // Child names are matched exactly; text and comment nodes, and any unlisted
                // element, fall through the switch.
                for (int iCount = 0; iCount < clSubNodeList.getLength(); ++iCount) {
                    final Node clSubNode = clSubNodeList.item(iCount);
                    switch (clSubNode.getNodeName()) {
                        // Text children are stored verbatim, surrounding whitespace included, and
                        // a repeated child overwrites the earlier value, so the last one wins.
                        case "description": {
                            this.m_sDescription = clSubNode.getTextContent();
                            break;
                        }
                        case "gpdsc": {
                            this.m_sGpdsc = clSubNode.getTextContent();
                            break;
                        }
                        case "extensions": {
                            this.m_sExtensions = clSubNode.getTextContent();
                            break;
                        }
                        // A non-compliant select is dropped and leaves any earlier value in place;
                        // with two compliant select children the second replaces the first. Exe,
                        // web and eclipse below are stored the same way.
                        case "select": {
                            final Select clSelect = new Select(clSubNode);
                            if (clSelect.isCompliant()) {
                                this.m_clSelect = clSelect;
                                break;
                            }
                            break;
                        }
                        case "workingDir": {
                            this.m_sWorkingDir = clSubNode.getTextContent();
                            break;
                        }
                        // Deprecated string forms, read independently of any exe child, so both
                        // may be present and both are written back.
                        case "command": {
                            this.m_sCommand = clSubNode.getTextContent();
                            break;
                        }
                        case "arguments": {
                            this.m_sArguments = clSubNode.getTextContent();
                            break;
                        }
                        // Exe's node constructor fails only on a name mismatch, which cannot
                        // happen here, so every exe child is kept, with its non-compliant
                        // arguments and commands dropped inside it.
                        case "exe": {
                            final Exe clExe = new Exe(clSubNode);
                            if (clExe.isCompliant()) {
                                this.m_clExe = clExe;
                                break;
                            }
                            break;
                        }
                        case "web": {
                            final Web clWeb = new Web(clSubNode);
                            if (clWeb.isCompliant()) {
                                this.m_clWeb = clWeb;
                                break;
                            }
                            break;
                        }
                        // getAllFiles appends rather than replaces, so two files elements with two
                        // compliant file children each give a list of four, later written as one
                        // files element.
                        case "files": {
                            this.getAllFiles(clSubNode);
                            break;
                        }
                        case "eclipse":
                        {
                            // An eclipse child missing plugin, class or method is non-compliant
                            // and not stored.
                            final Eclipse clEclipse = new Eclipse(clSubNode);
                            if (clEclipse.isCompliant()) {
                                this.m_clEclipse = clEclipse;
                                break;
                            }
                            break;
                        }
                        // Same accumulating behaviour as files, but into the project file list.
                        case "project_files":
                        {
                            this.getAllProjectFiles(clSubNode);
                            break;
                        }
                    }
                }
            }
        }
        else {
            this.m_bCompliant = false;
        }
    }

    public boolean isCompliant()
    {
        return this.m_bCompliant;
    }

    /**
     * Writes the id first, then only the non-empty optional attributes, then children in the order
     * description, workingDir, command, arguments, gpdsc, extensions, select, exe, eclipse, web,
     * project_files, files. The element is returned unattached; the caller appends it.
     */
    public Node addNode(final Document document)
    {
        final Element elementNode = document.createElement("generator");
        elementNode.setAttribute("id", this.m_sId);
        if (!this.m_sVendor.isEmpty()) {
            elementNode.setAttribute("Gvendor", this.m_sVendor);
        }
        if (!this.m_sTool.isEmpty()) {
            elementNode.setAttribute("Gtool", this.m_sTool);
        }
        if (!this.m_sVersion.isEmpty()) {
            elementNode.setAttribute("Gversion", this.m_sVersion);
        }
        if (!this.m_sDescription.isEmpty()) {
            final Node subNode = document.createElement("description");
            subNode.setTextContent(this.m_sDescription);
            elementNode.appendChild(subNode);
        }
        if (!this.m_sWorkingDir.isEmpty()) {
            final Node subNode = document.createElement("workingDir");
            subNode.setTextContent(this.m_sWorkingDir);
            elementNode.appendChild(subNode);
        }
        if (!this.m_sCommand.isEmpty()) {
            final Node subNode = document.createElement("command");
            subNode.setTextContent(this.m_sCommand);
            elementNode.appendChild(subNode);
        }
        if (!this.m_sArguments.isEmpty()) {
            final Node subNode = document.createElement("arguments");
            subNode.setTextContent(this.m_sArguments);
            elementNode.appendChild(subNode);
        }
        if (!this.m_sGpdsc.isEmpty()) {
            final Node subNode = document.createElement("gpdsc");
            subNode.setTextContent(this.m_sGpdsc);
            elementNode.appendChild(subNode);
        }
        if (!this.m_sExtensions.isEmpty()) {
            final Node subNode = document.createElement("extensions");
            subNode.setTextContent(this.m_sExtensions);
            elementNode.appendChild(subNode);
        }
        if (this.m_clSelect!=null)
        {
            // Nested parts build their own subtree; for Exe and Eclipse this already contains
            // their argument and command children.
            elementNode.appendChild(this.m_clSelect.addNode(document));
        }
        if (this.m_clExe != null) {
            elementNode.appendChild(this.m_clExe.addNode(document));
        }
        if (this.m_clEclipse != null) {
            elementNode.appendChild(this.m_clEclipse.addNode(document));
        }
        if (this.m_clWeb != null) {
            elementNode.appendChild(this.m_clWeb.addNode(document));
        }
        // Project files are written before generator files, whatever order they had in the input.
        this.addAllProjectFilesNode(document, elementNode);
        this.addAllFilesNode(document, elementNode);
        return elementNode;
    }

    /**
     * Maps id, Gvendor, Gtool and Gversion to their fields; any other name, such as description,
     * returns an empty string, as does a name whose field is empty.
     */
    public String getAttribute(final String C_sAttributeName)
    {
        String sValue = "";
        switch (C_sAttributeName) {
            case "id": {
                sValue = this.m_sId;
                break;
            }
            case "Gvendor": {
                sValue = this.m_sVendor;
                break;
            }
            case "Gtool": {
                sValue = this.m_sTool;
                break;
            }
            case "Gversion": {
                sValue = this.m_sVersion;
                break;
            }
        }
        return sValue;
    }

    public String getId()
    {
        return this.m_sId;
    }

    public void setId(final String C_sId)
    {
        this.m_sId = C_sId;
    }

    public String getGVendor()
    {
        return this.m_sVendor;
    }

    public void setGVendor(final String C_sGVendor)
    {
        this.m_sVendor = C_sGVendor;
    }

    public String getGTool()
    {
        return this.m_sTool;
    }

    public void setGTool(final String C_sGTool)
    {
        this.m_sTool = C_sGTool;
    }

    public String getGVersion()
    {
        return this.m_sVersion;
    }

    public void setGVersion(final String C_sGVersion)
    {
        this.m_sVersion = C_sGVersion;
    }

    /**
     * Returns the held Select itself, or null when none was read or set.
     */
    public Select getSelect()
    {
        return this.m_clSelect;
    }

    public void setSelect(final Select clSelect)
    {
        this.m_clSelect = clSelect;
    }

    public Web getWeb()
    {
        return this.m_clWeb;
    }

    public void setWeb(final Web C_clWeb)
    {
        this.m_clWeb = C_clWeb;
    }

    /**
     * Null unless a compliant exe child was read or setExe was given an object.
     */
    public Exe getExe()
    {
        return this.m_clExe;
    }

    public void setExe(final Exe C_clExe)
    {
        this.m_clExe = C_clExe;
    }

    public Eclipse getEclipse()
    {
        return this.m_clEclipse;
    }

    public void setEclipse(final Eclipse C_clEclipse)
    {
        this.m_clEclipse = C_clEclipse;
    }

    public String getDescription()
    {
        return this.m_sDescription;
    }

    public void setDescription(final String C_sDescription)
    {
        this.m_sDescription = C_sDescription;
    }

    public String getWorkingDir()
    {
        return this.m_sWorkingDir;
    }

    public void setWorkingDir(final String C_sWorkingDir)
    {
        this.m_sWorkingDir = C_sWorkingDir;
    }

    @Deprecated
    public String getCommand()
    {
        return this.m_sCommand;
    }

    /**
     * Sets the deprecated command string written as a plain command child; it has no link to the
     * command entries of an Exe part.
     */
    @Deprecated
    public void setCommand(final String C_sCommand)
    {
        this.m_sCommand = C_sCommand;
    }

    @Deprecated
    public String getArguments()
    {
        return this.m_sArguments;
    }

    @Deprecated
    public void setArguments(final String C_sArguments)
    {
        this.m_sArguments = C_sArguments;
    }

    public String getExtensions()
    {
        return this.m_sExtensions;
    }

    public void setExtensions(final String C_sExtensions)
    {
        this.m_sExtensions = C_sExtensions;
    }

    public String getGpdsc()
    {
        return this.m_sGpdsc;
    }

    public void setGpdsc(final String gpdsc)
    {
        this.m_sGpdsc = gpdsc;
    }

    /**
     * Returns the live list; entries added here are written by addNode.
     */
    public List<LibraryFile> getFilesList()
    {
        return this.generatorFilesList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show up in this
     * generator.
     */
    public void setFilesList(final List<LibraryFile> clFileList)
    {
        this.generatorFilesList = clFileList;
    }

    public List<LibraryFile> getProjectFilesList()
    {
        return this.projectFilesList;
    }

    public void setProjectFilesList(final List<LibraryFile> clFileList)
    {
        this.projectFilesList = clFileList;
    }

    /**
     * An empty list writes no files element at all, so a files element with no compliant file
     * children is not written back.
     */
    private void addAllFilesNode(final Document document, final Node parentGeneratorNode)
    {
        if (!this.generatorFilesList.isEmpty())
        {
            final Element nodeElement = document.createElement("files");

            for (final LibraryFile libraryFile : this.generatorFilesList) {
                nodeElement.appendChild(libraryFile.addNode(document));
            }

            parentGeneratorNode.appendChild(nodeElement);
        }
    }

    /**
     * Same as addAllFilesNode for the project list, using a project_files element.
     */
    private void addAllProjectFilesNode(final Document document, final Node parentGeneratorNode)
    {
        if (!this.projectFilesList.isEmpty())
        {
            final Element projectNode = document.createElement("project_files");
            for (final LibraryFile libraryFile : this.projectFilesList) {
                projectNode.appendChild(libraryFile.addNode(document));
            }

            parentGeneratorNode.appendChild(projectNode);
        }
    }

    /**
     * Collects direct children named file only; each goes through LibraryFile's node constructor,
     * and non-compliant ones are dropped. Entries are appended to any already in the list.
     */
    private void getAllFiles(final Node clNode)
    {
        final NodeList clSubNodeList = clNode.getChildNodes();
        for (int iCount = 0; iCount < clSubNodeList.getLength(); ++iCount) {
            final Node clSubNode = clSubNodeList.item(iCount);

            if (clSubNode.getNodeName().equals("file")) {
              final LibraryFile clFile = new LibraryFile(clSubNode);
                if (clFile.isCompliant()) {
                    this.generatorFilesList.add(clFile);
                }
            }
        }
    }

    /**
     * Same as getAllFiles but fills the project file list.
     */
    private void getAllProjectFiles(final Node clNode)
    {
        final NodeList clSubNodeList = clNode.getChildNodes();
        for (int iCount = 0; iCount < clSubNodeList.getLength(); ++iCount) {
            final Node clSubNode = clSubNodeList.item(iCount);

            if (clSubNode.getNodeName().equals("file")) {
              final LibraryFile clFile = new LibraryFile(clSubNode);
                if (clFile.isCompliant()) {
                    this.projectFilesList.add(clFile);
                }
            }
        }
    }
}
