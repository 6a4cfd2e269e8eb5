/*
 * Writes identifying attributes onto the inherited root element, but only when the inherited
 * document and root exist and the writeFile flag is set.
 */
package com.st.components.util;

import org.apache.log4j.Logger;

public class XmlFileManage extends AbstractXmlFileManage {

    static final Logger log = Logger.getLogger(XmlFileManage.class.getName());

    // -----------------------------------------------------------------------------------------
    /**
     * Sets the non-empty name, version and database version on the root
     * element, plus the schema location and namespace when a name is given.
     */
    public void setRootAttributes(String name, String version, String dbVersion) {
        if ((document != null) && writeFile && (root != null)) {
            // Each argument must be non-null because isEmpty is called on it, and an empty string
            // leaves that attribute untouched.
            if (!name.isEmpty()) {
                root.setAttribute("Name", name);
            }
            if (!version.isEmpty()) {
                root.setAttribute("Version", version);
            }
            if (!dbVersion.isEmpty()) {
                root.setAttribute("DBVersion", dbVersion);
            }
            if (!name.isEmpty()) {
                // The fixed schema location, with prefix ns0 bound to the XML Schema instance
                // namespace, and the default namespace are written only when a name is given.
                root.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "ns0:schemaLocation", "http://schemas.example/modules.php?name=mcu ../../../../../../../doc/V4/Development/Specifications/db/IP_Configs.xsd");
                root.setAttribute("xmlns", "http://schemas.example/modules.php?name=mcu");
            }
        }
    }
}
