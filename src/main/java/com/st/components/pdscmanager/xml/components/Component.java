/*
 * Component holds one component element of a pack description: its attributes and child texts sit
 * in string fields where an empty string means "absent", plus a list of LibraryFile entries. The
 * node constructors seed some fields and then call readNode, which overwrites them from the DOM
 * node's attributes and direct children. addNode turns the fields back into a new element and
 * leaves out the empty ones. isMatching treats this object's empty fields as wildcards. The
 * RTE_Components_h text keeps an optional XML comment as a literal "<!-- ...-->" prefix, which
 * readNode builds and addNode turns back into a comment node.
 */
package com.st.components.pdscmanager.xml.components;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.common.LibraryFile;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Component implements PdscXmlConstants {

    /**
     * Holds the pack vendor or Cvendor; addNode writes it only when it is non-empty and differs
     * from the pack vendor it is given.
     */
    private String m_sVendor = "";
    private String m_sClass = "";
    private String m_sGroup = "";
    private String m_sSub = "";
    private String m_sVariant = "";
    private String m_sVersion = "";
    private String m_sApiVersion = "";
    private String m_sCondition = "";

    //additional attributes

    private String m_sMaxInstances = "";
    /**
     * Kept as text so that "unset" differs from any number; getMaxInstances maps empty to 1.
     */
    private String m_sGenerator = "";
    private String m_sIsDefaultVariant = "";

    private String m_sDeprecated = "";
    private String m_sDescription = "";
    /**
     * May begin with "<!-- text-->", followed by the element's plain text, as built by readNode
     * and read back by addNode.
     */
    private String m_sRteComponent = "";
    private String m_sPreIncludeGlobal = "";
    private String m_sPreIncludeLocal = "";

    //files of the components
    private List<LibraryFile> componentFilesList = new ArrayList<>();
    /**
     * Starts true and is cleared only by readNode, when the node is not a component element or
     * Cclass, Cgroup or Cversion ends up empty.
     */
    private boolean m_bCompliant = true;
    /**
     * Set only by the five-argument constructor and copied by the copy constructor; addNode never
     * writes it.
     */
    private String m_sBundle = "";

    /**
     * Neither read by readNode, copied by the copy constructor nor written by addNode; it changes
     * only through its setter.
     */
    private String m_sBundleDescritpion = "";
    private String m_sBundleDoc = "";

    public Component(String sCclass, String sCgroup, String sCversion) {
        m_sGroup = sCgroup;
        m_sClass = sCclass;
        m_sVersion = sCversion;
    }

    /**
     * Copies every field except the bundle description and bundle doc, which stay empty in the
     * copy.
     */
    public Component(Component clComponent) {
        m_sClass = clComponent.m_sClass;
        m_sGroup = clComponent.m_sGroup;
        m_sSub = clComponent.m_sSub;
        m_sVersion = clComponent.m_sVersion;
        m_sVendor = clComponent.m_sVendor;
        m_sBundle = clComponent.m_sBundle;

        m_sVariant = clComponent.m_sVariant;
        m_sApiVersion = clComponent.m_sApiVersion;
        m_sCondition = clComponent.m_sCondition;

        m_sMaxInstances = clComponent.m_sMaxInstances;
        m_sDeprecated = clComponent.m_sDeprecated;
        m_sDescription = clComponent.m_sDescription;
        m_sRteComponent = clComponent.m_sRteComponent;
        m_sPreIncludeGlobal = clComponent.m_sPreIncludeGlobal;
        m_sPreIncludeLocal = clComponent.m_sPreIncludeLocal;
        m_bCompliant = clComponent.m_bCompliant;
        m_sGenerator = clComponent.m_sGenerator;
        m_sIsDefaultVariant = clComponent.m_sIsDefaultVariant;

        // Each file is rebuilt through the LibraryFile copy constructor, so the two components
        // never share a file list.
        for (LibraryFile clFile: clComponent.componentFilesList)
            componentFilesList.add(new LibraryFile(clFile));
    }

    /**
     * The vendor is set before readNode, so a Cvendor attribute on the node replaces the pack
     * vendor.
     */
    public Component( Node clNode, String sPackVendor ) {
        m_sVendor = sPackVendor;
        readNode(clNode);
    }

    /**
     * Class and version are set before readNode, so a node without Cclass or Cversion keeps these
     * values and can still pass the compliance check; attributes that are present overwrite them.
     */
    public Component( Node clNode, String sCclass, String sCversion, String sCvendor, String sBundleName ) {
        m_sClass = sCclass;
        m_sVersion = sCversion;
        m_sVendor = sCvendor;
        m_sBundle = sBundleName;

        readNode(clNode);
    }

    public String geBundleDescritpion() {
        return m_sBundleDescritpion;
    }
    public void setBundleDescritpion(String m_sBundleDescritpion) {
        this.m_sBundleDescritpion = m_sBundleDescritpion;
    }

    public String getBundleDoc() {
        return m_sBundleDoc;
    }
    public void setBundleDoc(String m_sBundleDoc) {
        this.m_sBundleDoc = m_sBundleDoc;
    }

    /* is the Component compliant the standard */
    public boolean isCompliant() {
        return m_bCompliant;
    }

    /**
     * Check if the parameter Component match this component
     * @param clComponent component to check
     * @return true the parameter component match this component
     */
    public boolean isMatching( Component clComponent ) {
        // Only the eight identity fields are compared, and only this object's empty fields act as
        // wildcards. For example, if this has Cclass "Device" and all else empty, it matches any
        // component whose Cclass is "Device". If this has Cgroup "X" and the argument's Cgroup is
        // empty, there is no match. When every field here is empty, the argument is never read and
        // the result is true.
        boolean retVal = false;

        if ( ( m_sClass.isEmpty() || m_sClass.equals(clComponent.m_sClass) ) &&
                ( m_sGroup.isEmpty() || m_sGroup.equals(clComponent.m_sGroup) ) &&
                ( m_sSub.isEmpty() || m_sSub.equals(clComponent.m_sSub) ) &&
                ( m_sVersion.isEmpty() || m_sVersion.equals(clComponent.m_sVersion) ) &&
                ( m_sVendor.isEmpty() || m_sVendor.equals(clComponent.m_sVendor) ) &&
                ( m_sVariant.isEmpty() || m_sVariant.equals(clComponent.m_sVariant) ) &&
                ( m_sApiVersion.isEmpty() || m_sApiVersion.equals(clComponent.m_sApiVersion) ) &&
                ( m_sCondition.isEmpty() || m_sCondition.equals(clComponent.m_sCondition) ) )
            retVal = true;
        return retVal;
    }

    /**
     * Add component node to document
     * @param document document the node apply to
     * @param isBundle if yes, no version, Cclass
     * @param packVendor vendor of the pack; Cvendor is written only when it differs
     * @return the component node
     */
    public Node addNode( Document document, boolean isBundle, String packVendor ) {
        //component node
        Element elementNode = document.createElement("component");

        //standard attributes
        if (!isBundle)
            elementNode.setAttribute( "Cclass", m_sClass );

        // Cgroup is written for bundle members too, while Cclass and Cversion are left out for
        // them.
        elementNode.setAttribute("Cgroup", m_sGroup );

        if (!isBundle)
            elementNode.setAttribute( "Cversion", m_sVersion );

        // Cvendor is left out when it is empty, when it equals packVendor, or when isBundle is
        // true.
        if ((!isBundle) && (!m_sVendor.isEmpty()) && (!m_sVendor.equals(packVendor)))
            elementNode.setAttribute( "Cvendor", m_sVendor );

        if (!m_sSub.isEmpty())
            elementNode.setAttribute( "Csub", m_sSub );

        if (!m_sVariant.isEmpty())
            elementNode.setAttribute( "Cvariant", m_sVariant );

        if (!m_sApiVersion.isEmpty())
            elementNode.setAttribute( "Capiversion", m_sApiVersion );

        if (!m_sCondition.isEmpty())
            elementNode.setAttribute( "condition", m_sCondition );

        //additional attributes

        if (!m_sMaxInstances.isEmpty())
            elementNode.setAttribute( "maxInstances", m_sMaxInstances );

        if (!m_sGenerator.isEmpty())
            elementNode.setAttribute( "generator", m_sGenerator );

        if (!m_sIsDefaultVariant.isEmpty())
            elementNode.setAttribute( "isDefaultVariant", m_sIsDefaultVariant );

        //component subnodes
        if (!m_sDescription.isEmpty()) {
            Node subNode = document.createElement("description");
            subNode.setTextContent( m_sDescription );
            elementNode.appendChild(subNode);
        }

        if (!m_sDeprecated.isEmpty()) {
            Node subNode = document.createElement("deprecated");
            subNode.setTextContent( m_sDeprecated );
            elementNode.appendChild(subNode);
        }

        // Turns a leading "<!-- ...-->" back into a DOM comment. For "<!-- cfg -->#define X" the
        // marker "-->" is found at index 9, the comment data becomes "cfg " and the text node gets
        // "#define X".
        if (!m_sRteComponent.isEmpty()) {
            Node subNode = document.createElement("RTE_Components_h");
            String rteText = m_sRteComponent;
            // Searching from index 5 starts after the five-character "<!-- " prefix, so only a
            // closing marker after that prefix counts.
            int commentEnd = rteText.indexOf("-->", 5);
            if (rteText.startsWith("<!-- ") && commentEnd >= 0) {
                Comment comment = document.createComment(rteText.substring(5, commentEnd));
                subNode.appendChild(comment);
                rteText = rteText.substring(commentEnd + 3);
            }
            // No text node is added when nothing follows the comment.
            if (!rteText.isEmpty())
                subNode.appendChild(document.createTextNode(rteText));
            elementNode.appendChild(subNode);
        }

        if (!m_sPreIncludeGlobal.isEmpty()) {
            Node subNode = document.createElement("Pre_Include_Global_h");
            subNode.setTextContent( m_sPreIncludeGlobal );
            elementNode.appendChild(subNode);
        }

        if (!m_sPreIncludeLocal.isEmpty()) {
            Node subNode = document.createElement("Pre_Include_Local_h");
            subNode.setTextContent( m_sPreIncludeLocal );
            elementNode.appendChild(subNode);
        }

        //files

        addAllFilesNode( document, elementNode);

        return elementNode;
    }

    /* get a attribute string */
    public String getAttribute(String sAttributeName) {
        String sValue = "";
        switch (sAttributeName) {
            case "Cclass":
                sValue = m_sClass;
                break;
            case "Csub":
                sValue = m_sSub;
                break;
            case "Cgroup":
                sValue = m_sGroup;
                break;
            case "Cvariant":
                sValue = m_sVariant;
                break;
            case "Cversion":
                sValue = m_sVersion;
                break;
            case "Capiversion":
                sValue = m_sApiVersion;
                break;
            case "condition":
                sValue = m_sCondition;
                break;
            case "Cvendor":
                sValue = m_sVendor;
                break;
        }
        return sValue;
    }

    public String getCClass() {
        return m_sClass;
    }

    public void setCClass(String sCClass) {
        m_sClass = sCClass;
    }

    public String getCGroup() {
        return m_sGroup;
    }

    public void setCGroup(String sCGroup) {
        m_sGroup = sCGroup;
    }

    public String getCSub() {
        return m_sSub;
    }

    public void setCSub(String sCSub) {
        m_sSub = sCSub;
    }

    public String getCVariant() {
        return m_sVariant;
    }

    public void setCVariant(String sCVariant) {
        m_sVariant = sCVariant;
    }

    public String getCVersion() {
        return m_sVersion;
    }

    public void setCVersion(String sCVersion) {
        m_sVersion = sCVersion;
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

    /**
     * An unset value counts as 1; otherwise the stored text is parsed, and text that is not a
     * decimal integer throws NumberFormatException.
     */
    public int getMaxInstances() {
        if (m_sMaxInstances.isEmpty()) {
            return 1;
        } else {
            return Integer.valueOf(m_sMaxInstances);
        }
    }

    /**
     * Stored as decimal text, so addNode writes it as the maxInstances attribute.
     */
    public void setMaxInstances(int sMaxInstances) {
        m_sMaxInstances = Integer.toString(sMaxInstances);
    }

    public String getCVendor() {
        return m_sVendor;
    }

    public void setCVendor(String sCVendor) {
        m_sVendor = sCVendor;
    }

    /**
     * Returns the bundle name given to the five-argument constructor, or "" for other constructors
     * unless a copy took it over.
     */
    public String getParentBundleName() {
        return m_sBundle;
    }

    public String getDescription() {
        return m_sDescription;
    }

    public void setDescription(String sDescription) {
        m_sDescription = sDescription;
    }

    public String getDeprecated() {
        return m_sDeprecated;
    }

    public void setDeprecated(String sDeprecated) {
        m_sDeprecated = sDeprecated;
    }

    public String getDefaultVaraint() {
        return m_sIsDefaultVariant;
    }

    public String getGeneratorFile() {
        return m_sGenerator;
    }

    public String getRteComponents() {
        return m_sRteComponent;
    }

    public void setRteComponents(String sRteComponents) {
        m_sRteComponent = sRteComponents;
    }

    public String getPreIncludeGlobal() {
        return m_sPreIncludeGlobal;
    }

    public void setPreIncludeGlobal(String sPreIncludeGlobal) {
        m_sPreIncludeGlobal = sPreIncludeGlobal;
    }

    public String getPreIncludeLocal() {
        return m_sPreIncludeLocal;
    }

    public void setPreIncludeLocal(String sPreIncludeLocal) {
        m_sPreIncludeLocal = sPreIncludeLocal;
    }

    /**
     * Returns the live list, so callers that add or remove files change what addNode writes.
     */
    public List<LibraryFile> getFilesList() {
        return componentFilesList;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setFilesList(List<LibraryFile> clFileList) {
        componentFilesList = clFileList;
    }

    /* Read the component fields from the component node */
    private void readNode( Node clNode ) {
        // Any node not named "component" is skipped entirely and only marks the object
        // non-compliant.
        String sNodeName = clNode.getNodeName();

        if (sNodeName.equals("component")) {

        NamedNodeMap clNodeMap = clNode.getAttributes();

        if ( clNodeMap.getNamedItem( "Cclass" ) != null )
            m_sClass = clNodeMap.getNamedItem( "Cclass" ).getNodeValue();

        if ( clNodeMap.getNamedItem( "Cgroup" ) != null )
            m_sGroup = clNodeMap.getNamedItem( "Cgroup" ).getNodeValue();

        if ( clNodeMap.getNamedItem( "Cversion") != null )
            m_sVersion = clNodeMap.getNamedItem( "Cversion" ).getNodeValue();

        // Checks the values after seeding, so a constructor-supplied class or version can stand in
        // for a missing attribute.
        if ( m_sClass.isEmpty() || m_sGroup.isEmpty() || m_sVersion.isEmpty() )
            m_bCompliant = false;

        // A non-compliant component keeps only class, group, version and vendor; optional
        // attributes, child texts and files are not read.
        if ( m_bCompliant ) {

            if (clNodeMap.getNamedItem("Csub") != null)
                m_sSub = clNodeMap.getNamedItem("Csub").getNodeValue();

            if (clNodeMap.getNamedItem("Cvendor") != null)
                m_sVendor = clNodeMap.getNamedItem("Cvendor").getNodeValue();

            if (clNodeMap.getNamedItem("Cvariant") != null)
                m_sVariant = clNodeMap.getNamedItem("Cvariant").getNodeValue();

            if (clNodeMap.getNamedItem("Capiversion") != null)
                m_sApiVersion = clNodeMap.getNamedItem("Capiversion").getNodeValue();

            if (clNodeMap.getNamedItem("condition") != null)
                m_sCondition = clNodeMap.getNamedItem("condition").getNodeValue();

            //additional attibutes

            if (clNodeMap.getNamedItem("maxInstances") != null)
                m_sMaxInstances = clNodeMap.getNamedItem("maxInstances").getNodeValue();

            if (clNodeMap.getNamedItem("isDefaultVariant") != null)
                m_sIsDefaultVariant = clNodeMap.getNamedItem("isDefaultVariant").getNodeValue();

            if (clNodeMap.getNamedItem( "generator" ) != null)
                m_sGenerator = clNodeMap.getNamedItem( "generator" ).getNodeValue();


            // Only direct children are scanned; a repeated description or deprecated child
            // overwrites the earlier one, while each files child adds to the list.
            NodeList clSubNodeList = clNode.getChildNodes();

            for ( int iCount = 0; iCount < clSubNodeList.getLength(); iCount++ ) {
                Node clSubNode = clSubNodeList.item(iCount);
                switch (clSubNode.getNodeName()) {
                    case "description":
                        m_sDescription = clSubNode.getTextContent();
                        break;
                    case "deprecated":
                        m_sDeprecated = clSubNode.getTextContent();
                        break;
                    case "RTE_Components_h":
                        //retrieve the comment if any
                        String rteComment = "";
                        // When there are several comment children, only the last one is kept in
                        // the prefix.
                        NodeList commentList = clSubNode.getChildNodes();
                        for ( int commentIndex = 0; commentIndex < commentList.getLength(); commentIndex++) {
                            Node childNode = commentList.item(commentIndex);
                            int nodeType = childNode.getNodeType();
                            if ( Node.COMMENT_NODE == nodeType ) {
                                Comment comment = (Comment)childNode;
                                rteComment = "<!-- ";
                                rteComment += comment.getData();
                                rteComment += "-->";
                            }
                        }
                        // getTextContent leaves out comment nodes, so the comment is not
                        // duplicated here; on writing, addNode always puts it before the text,
                        // wherever it stood.
                        String rteText = clSubNode.getTextContent();
                        m_sRteComponent = rteComment + rteText;
                        break;
                    case "files":
                        getAllFiles(clSubNode);
                        break;
                }
            }
        }
        } else
            m_bCompliant = false;
    }

    /* Add the files of the component */
    private void addAllFilesNode(Document document, Node parentNode) {
        // An empty file list writes no files element at all.
        if (!componentFilesList.isEmpty()) {
            //files
            Node clNode = document.createElement("files");

            for (LibraryFile clComponentFile: componentFilesList) {
                Node subNode = clComponentFile.addNode(document);
                clNode.appendChild(subNode);
            }

            parentNode.appendChild(clNode);
        }
    }

    /**
     * Appends every direct "file" child whose LibraryFile reports compliance; others are dropped,
     * and existing list entries are kept.
     */
    private void getAllFiles(Node clNode) {

        NodeList clSubNodeList = clNode.getChildNodes();

        for ( int iCount = 0; iCount < clSubNodeList.getLength(); iCount++ ) {
            Node clSubNode = clSubNodeList.item(iCount);
            if (clSubNode.getNodeName().equals("file")) {
                LibraryFile clComponentFile = new LibraryFile(clSubNode);

                if (clComponentFile.isCompliant())
                    componentFilesList.add(clComponentFile);
            }
        }
    }

}
