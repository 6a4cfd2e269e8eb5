package com.st.microxplorer.ctxdoc;

import com.st.microxplorer.db.TechDoc;

import java.util.SortedMap;

import javax.swing.JComponent;

/**
 * Context of a component showing contextual documentation: CtxDoc asks it, for the component
 * under the mouse, the key to look up and the MCU the help is about.
 */
public interface ICtxDocContext {

	/**
	 * @return the reference looked up in the contextual database (IP, peripheral, core...)
	 */
	String getCtxTitle(JComponent c);

	/**
	 * @return the abstract, or null to read it from the contextual database
	 */
	String getCtxShortDesc(JComponent c);

	/**
	 * @return the extended help, or null to read it from the contextual database
	 */
	String getCtxExtDesc(JComponent c);

	/**
	 * @return the name of the MCU the help is about, "" when none
	 */
	String getCtxMcuName(JComponent c);

	/**
	 * @return the family of that MCU, "" or null to derive it from the MCU name
	 */
	String getCtxMcuFamily(JComponent c);

	/**
	 * @return the status text shown in the pop-up
	 */
	String getCtxDiagnostic(JComponent c);

	/**
	 * Whether the MCU of the component has the IP named ip. Being a Boolean, it may be null.
	 */
	Boolean doesMcuHasIp(JComponent c, String ip);

	/**
	 * @return the documents of the MCU keyed by their display name
	 */
	SortedMap<String, TechDoc> getCtxDoc(JComponent c);
}
