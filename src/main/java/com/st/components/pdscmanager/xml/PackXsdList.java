/*
 * Maps each supported pack schema version to the XSD resource that validates it. MX_SUPPORTED and
 * LATEST copy the filename and version of V1_6_0 through the copying constructor.
 */
package com.st.components.pdscmanager.xml;

public enum PackXsdList {
	
    V1_4_0 ("PACK_V1_4_0.xsd","1.4.0"), 
    V1_4_2 ("PACK_V1_4_2.xsd","1.4.2"),
    V1_4_4 ("PACK_V1_4_4.xsd","1.4.4"),
    V1_4_7 ("PACK_V1_4_7.xsd","1.4.7"),
    V1_4_9 ("PACK_V1_4_9.xsd","1.4.9"),
    V1_5_0 ("PACK_V1_5_0.xsd","1.5.0"),
    V1_6_0 ("PACK_V1_6_0.xsd","1.6.0"),
    MX_SUPPORTED (V1_6_0),
	LATEST (V1_6_0);
	
	private String xsdFilename;
	private String schemaVersion;
	private PackXsdList(String sFilename, String sSchemaVer ) {
		xsdFilename = sFilename;
		schemaVersion = sSchemaVer;
	}

	private PackXsdList(PackXsdList pack2 ) {
		xsdFilename = pack2.xsdFilename;
		schemaVersion = pack2.schemaVersion;
	}
	/**
	 * Package-private, and used by the checker as a resource name.
	 */
	String getFilename() {return xsdFilename;}
	public String getSchemaVersion() {return schemaVersion;}
}
