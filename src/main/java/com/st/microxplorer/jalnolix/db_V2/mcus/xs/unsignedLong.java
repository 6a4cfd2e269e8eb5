/*
 * Wraps a DOM node as a TypeBase value typed by entry 56 of the mcus_TypeInfo binder's type table.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus.xs;

import com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo;

import org.w3c.dom.Node;

public class unsignedLong extends com.jalnolix.xml.TypeBase {

		
    /**
     * Each call builds a new SimpleType around that same table entry; nothing is cached.
     */
    public static com.jalnolix.xml.meta.SimpleType getStaticInfo () {
        return new com.jalnolix.xml.meta.SimpleType (mcus_TypeInfo.binder.getTypes()[56]);    
    }
	
    public unsignedLong(Node init) {
        super(init);
        instantiateMembers();
    }

    private void instantiateMembers() {  
		
    }	
}
