/*
 * Models one api element of a pack description as plain fields plus a list of LibraryFile entries,
 * and converts it to and from the W3C DOM. The Node constructor reads the attributes and the
 * description and files children. It marks the object non-compliant when the element is not named
 * api or lacks Cclass or Cgroup, and callers check isCompliant before keeping it. addNode and
 * createNode each rebuild an equivalent api element in a given Document, delegating each file to
 * LibraryFile.addNode or LibraryFile.createNode respectively. The getFilesPathList overloads
 * return the getName values of the files, optionally only when class, group and version match
 * exactly.
 */
package com.st.components.pdscmanager.xml.apis;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.common.LibraryFile;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Api implements PdscXmlConstants {

	private String m_sClass = "";
	private String m_sGroup = "";
	/**
	 * Defaults to "1", so addNode and createNode write exclusive="1" unless the XML supplied
	 * another value or setExclusive emptied it.
	 */
	private String m_sExclusive = "1";
	private String m_sApiVersion = "";
	private String m_sCondition = "";
	private String m_sDescription = "";

	/**
	 * Holds only files that passed LibraryFile.isCompliant when parsed; getFilesList and
	 * setFilesList share this list by reference, so edits made through either are seen here.
	 */
	private List<LibraryFile> apiFilesList = new ArrayList<>();
	/**
	 * Cleared by the Node constructor when the element is not named api or when Cclass or Cgroup
	 * is empty; apart from that, only the copy constructor sets it.
	 */
	private boolean m_bCompliant = true;


    /**
     * Builds an api from class and group only; exclusive stays "1", the other text fields stay
     * empty and the file list starts empty.
     */
    public Api(String sCClass, String sCGroup){
        m_sGroup = sCGroup;
        m_sClass = sCClass;
    }



	/**
	 * Copies all scalar fields and duplicates each LibraryFile through its copy constructor, so
	 * the two file lists hold distinct LibraryFile objects.
	 */
	public Api(Api clApi) {
		this.m_sClass = clApi.m_sClass;
		this.m_sGroup = clApi.m_sGroup;
		this.m_sExclusive = clApi.m_sExclusive;
		this.m_sApiVersion = clApi.m_sApiVersion;
		this.m_sCondition = clApi.m_sCondition;
		this.m_sDescription = clApi.m_sDescription;

		this.m_bCompliant = clApi.m_bCompliant;

		for (LibraryFile clFile : clApi.apiFilesList) {
			this.apiFilesList.add(new LibraryFile(clFile));
		}

	}

	/**
	 * Cclass and Cgroup are read first because a missing or empty value of either stops parsing,
	 * leaving the other attributes at their defaults and the file list empty.
	 */
	public Api(Node clNode) {
		String sNodeName = clNode.getNodeName();
		if (sNodeName.equals("api")) {
			NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem("Cclass") != null) {
				m_sClass = clNodeMap.getNamedItem("Cclass").getNodeValue();
			}
			if (clNodeMap.getNamedItem("Cgroup") != null) {
				m_sGroup = clNodeMap.getNamedItem("Cgroup").getNodeValue();
			}
			if (m_sClass.isEmpty() || m_sGroup.isEmpty()) {
				m_bCompliant = false;
			}

			if (m_bCompliant) {
				if (clNodeMap.getNamedItem("exclusive") != null) {
					m_sExclusive = clNodeMap.getNamedItem("exclusive").getNodeValue();
				}
				if (clNodeMap.getNamedItem("Capiversion") != null) {
					m_sApiVersion = clNodeMap.getNamedItem("Capiversion").getNodeValue();
				}
				if (clNodeMap.getNamedItem("condition") != null) {
					m_sCondition = clNodeMap.getNamedItem("condition").getNodeValue();
				}

				// Only direct children are scanned; DOM text and comment nodes fall through the
				// switch. When several description children exist the last one wins, while every
				// files child adds to the same list.
				NodeList clSubNodeList = clNode.getChildNodes();
				for (int iCount=0; iCount<clSubNodeList.getLength(); iCount++) {
					Node clSubNode = clSubNodeList.item(iCount);
					switch (clSubNode.getNodeName()) {
						case "description":
							m_sDescription = clSubNode.getTextContent();
							break;
						case "files":
							getAllFiles(clSubNode);
							break;
					}
				}
			}
		}
		else {
			m_bCompliant = false;
		}

	}

    public boolean isCompliant() {
    	return m_bCompliant;
	}

	/**
	 * Serializes files through LibraryFile.addNode. Cclass and Cgroup are always set, even when
	 * empty, while exclusive, Capiversion, condition and description appear only when non-empty;
	 * the returned element is not attached, so the caller must append it.
	 */
	public Node addNode(Document document) {
        Element nodeElement = document.createElement("api");

        nodeElement.setAttribute("Cclass", m_sClass);
        nodeElement.setAttribute("Cgroup", m_sGroup);

		if (!m_sExclusive.isEmpty()) {
			nodeElement.setAttribute("exclusive", m_sExclusive);
		}

		if (!m_sApiVersion.isEmpty()) {
			nodeElement.setAttribute("Capiversion", m_sApiVersion);
		}

		if (!m_sCondition.isEmpty()) {
			nodeElement.setAttribute("condition", m_sCondition);
		}

		if (!m_sDescription.isEmpty()) {
			Node subNode = document.createElement("description");
			subNode.setTextContent(m_sDescription);
			nodeElement.appendChild(subNode);
		}

        addComponentFilesNode(document, nodeElement);

		return nodeElement;
	}

	/**
	 * Produces the same api element layout as addNode but builds the file children through
	 * LibraryFile.createNode via addFilesToNode; the files element is omitted when the list is
	 * empty.
	 */
	public Node createNode(Document clDocument) {


		Element clNodeElement = clDocument.createElement("api");

		clNodeElement.setAttribute("Cclass", m_sClass);
		clNodeElement.setAttribute("Cgroup", m_sGroup);

		if (!m_sExclusive.isEmpty()) {
			clNodeElement.setAttribute("exclusive", m_sExclusive);
		}

		if (!m_sApiVersion.isEmpty()) {
			clNodeElement.setAttribute("Capiversion", m_sApiVersion);
		}

		if (!m_sCondition.isEmpty()) {
			clNodeElement.setAttribute("condition", m_sCondition);
		}

		if (!m_sDescription.isEmpty()) {
			Node clSubNode = clDocument.createElement("description");
			clSubNode.setTextContent(m_sDescription);
			clNodeElement.appendChild(clSubNode);
		}

		if (!apiFilesList.isEmpty()) {
			clNodeElement.appendChild(addFilesToNode(clDocument));
		}


		return clNodeElement;
	}

	/**
	 * Maps an XML attribute name to its field, for example "Capiversion" returns the version; any
	 * other name, including "description", yields an empty string.
	 */
	public String getAttribute(String sAttributeName) {
		String sValue = "";
		switch (sAttributeName) {
			case "Cclass":
				sValue = m_sClass;
				break;
			case "Cgroup":
				sValue = m_sGroup;
				break;
			case "exclusive":
				sValue = m_sExclusive;
				break;
			case "Capiversion":
				sValue = m_sApiVersion;
				break;
			case "condition":
				sValue = m_sCondition;
				break;
		}

		return sValue;
	}

	/* ----------------------------------------------------------------------------------
		                            Class : Public - Accessors/Mutators
	----------------------------------------------------------------------------------- */
	public String getCClass() {
		return m_sClass;
	}

	public void setCClass(String sCClass) {
		m_sClass = sCClass;
	}

	public String getGroup() {
		return m_sGroup;
	}

	public void setName(String sGroup) {
		m_sGroup = sGroup;
	}

	public String getExclusive() {
		return m_sExclusive;
	}

	public void setExclusive(String sExclusive) {
		m_sExclusive = sExclusive;
	}

	public String getCApiVersion() {
		return m_sApiVersion;
	}

	public void setCApiVersion(String sCApiVersion) {
		m_sApiVersion = sCApiVersion;
	}

	public String getCondition() {
		return m_sCondition;
	}

	public void setCondition(String sCondition) {
		m_sCondition = sCondition;
	}

	public List<LibraryFile> getFilesList() {
		return apiFilesList;
	}

	public void setFilesList(List<LibraryFile> clFileList) {
		apiFilesList = clFileList;
	}

	/**
	 * Collects getName of each file in list order, giving an empty list when there are no files.
	 */
	public List<String> getFilesPathList() {
		List<String> filePathList = new ArrayList<>();
		for (LibraryFile file : apiFilesList) {
			filePathList.add(file.getName());
		}
		return filePathList;
	}

    /**
     * Returns the file names only when both class and group match exactly and case-sensitively;
     * for an api with class "CMSIS" and group "CORE", asking for group "Core" gives an empty list.
     */
    public List<String> getFilesPathList(String cClass, String cGroup) {
        List<String> filePathList = new ArrayList<>();
        if(m_sClass.contentEquals(cClass))
            if(m_sGroup.contentEquals(cGroup)){
                for (LibraryFile file : apiFilesList) {
                    filePathList.add(file.getName());
                }
            }
        return filePathList;
    }

    /**
     * Adds a version check to the class and group check; an api parsed without Capiversion has an
     * empty version, so it matches only when the version argument is empty too.
     */
    public List<String> getFilesPathList(String cClass, String cGroup, String version) {
        List<String> filePathList = new ArrayList<>();
        if(m_sClass.contentEquals(cClass))
            if(m_sGroup.contentEquals(cGroup))
                if(m_sApiVersion.contentEquals(version)){
                    for (LibraryFile file : apiFilesList) {
                        filePathList.add(file.getName());
                    }
                }
        return filePathList;
    }

	/* ----------------------------------------------------------------------------------
		                              Class : Private - Methods
	----------------------------------------------------------------------------------- */
	/**
     * Add Component Files description
	 * @param document
     * @param parentApiNode Api Node
	 */
    private void addComponentFilesNode(Document document, Node parentApiNode) {
        // The files wrapper is skipped entirely when there are no files, so no empty files element
        // is written.
        if (!apiFilesList.isEmpty()) {
            Element elementNode = document.createElement("files");
            for (LibraryFile libraryFile : apiFilesList) {
                elementNode.appendChild(libraryFile.addNode(document));
            }
            parentApiNode.appendChild(elementNode);
        }
    }

	/**
	 * Always creates a files element, even for an empty list; createNode performs the emptiness
	 * check before calling.
	 */
	private Node addFilesToNode(Document clDocument) {
		Element clNodeElement = null;

		clNodeElement = clDocument.createElement("files");

		for (LibraryFile clComponentFile : apiFilesList) {
			Node clNode = clComponentFile.createNode(clDocument);
			clNodeElement.appendChild(clNode);
		}

		return clNodeElement;
	}

	/**
	 * Keeps only children named file whose LibraryFile reports compliant and ignores the rest; the
	 * Node constructor calls this once per files child, each time appending to the existing list.
	 */
	private void getAllFiles(Node clNode) {
		NodeList clSubNodeList = clNode.getChildNodes();
		for (int iCount=0; iCount<clSubNodeList.getLength(); iCount++) {
			Node clSubNode = clSubNodeList.item(iCount);
			if (clSubNode.getNodeName().equals("file")) {
				// get Component files library
				LibraryFile clComponentFile = new LibraryFile(clSubNode);
				if (clComponentFile.isCompliant()) {
					apiFilesList.add(clComponentFile);
				}
			}
		}
	}

}
