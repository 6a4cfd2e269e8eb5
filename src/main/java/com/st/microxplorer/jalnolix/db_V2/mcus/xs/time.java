/*
 * Wraps a DOM node as a TypeBase value typed by entry 52 of the mcus_TypeInfo binder's type table.
 */
package com.st.microxplorer.jalnolix.db_V2.mcus.xs;

import com.st.microxplorer.jalnolix.db_V2.mcus.mcus_TypeInfo;

import org.w3c.dom.Node;

public class time extends com.jalnolix.xml.TypeBase {

		
    /**
     * A new SimpleType is built per call over that entry, without caching.
     */
    public static com.jalnolix.xml.meta.SimpleType getStaticInfo () {
        return new com.jalnolix.xml.meta.SimpleType (mcus_TypeInfo.binder.getTypes()[52]);    
    }
	
    public time(Node init) {
        super(init);
        instantiateMembers();
    }

    private void instantiateMembers() {  
		
    }	
}
