package com.st.microxplorer.db;

import com.st.components.util.SpecialSymbols;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This holds one technical document. Its type string is ranked by docTypesMap.
 */
public class TechDoc {

	static final Logger log = Logger.getLogger(TechDoc.class.getName());
	
	/** techDocs - some IP may have the same doc
	 * these will have to be removed when building UI
	 * **/
	private String id;
	
	/** name: file name with out extension
	 * In case of accented documents:
	 * current: "RM0300 Reference manual PM0224 Programming manual"
	 * expected: "RM0300 - PM0224" to be displayed, then tooltip has to indicate: Ref man and prog man are grouped together
	 * **/
	private String name;
	
	/** 
	 * displayName to replace name: display the doc code (by parsing name), mouse over will show the doc title
	 * Ex: RM0360 for file name: RM0360 Reference manual PM0214 Programming manual
	 **/
	private String displayName;
	
	/** title of the doc within the doc
	 * Ex: STM32F0x0 advanced Arm ® -based  32-bit MCUs  for file name: RM0360 Reference manual PM0214 Programming manual
	 */
	private String title;
	
	/** full file path **/
	private String URL;
	
	/** one for multiple doc type
	 * 
	 * @see docTypesMap
	 */
	private String type;
	
	/** document revision **/
	private String versionNumber;

	/** for a doc there may be related doc in the MW related technical documents (ex: a datasheet linked to the R. manual and p. manual)
	 * for now after transformation there is no relation between id and relatedCount
	 * that means  a document may be linked to another one by using id of found doc
	 * if no found doc then doc this doc may be linked several other docs in the same IP technicalDocs
	 */
	private String relatedCount;

    public static final String APPLICATION_NOTE = "Application note";
    public static final String DATASHEET = "Datasheet";
    public static final String USER_MANUAL = "User manual";
    public static final String PROGRAMMING_MANUAL= "Programming manual";
    public static final String REFERENCE_MANUAL= "Reference manual";
    public static final String ERRATA_SHEET= "Errata sheet";
    public static final String DATA_BRIEF = "Data brief";
    
    /**type 
     * @see TechDoc#type**/
    public static final Map<String, Integer> docTypesMap = new HashMap<String, Integer>() {
		{
			// The lower number sorts first in DocTypeComparator, so a Datasheet (0) comes before
			// an Errata sheet (5).
			put(DATASHEET, 0);
			put(DATA_BRIEF, 1);
			put(REFERENCE_MANUAL, 2);
			put(USER_MANUAL, 3);
			put(PROGRAMMING_MANUAL, 4);
			put(ERRATA_SHEET, 5);
			put(APPLICATION_NOTE, 6);
		};
	};
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		// The title is stored after SpecialSymbols.replaceWrongSymbols, so getTitle returns the
		// replaced text, not the raw argument.
		title = SpecialSymbols.replaceWrongSymbols(title);
		this.title = title;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String URL) {
		this.URL = URL;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVersionNumber() {
		return versionNumber;
	}
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	
	public String getRelatedCount() {
		return relatedCount;
	}
	public void setRelatedCount(String relatedCount) {
		this.relatedCount = relatedCount;
	}
	
	public boolean isApplicationNoteType() {
		// The type must be set before any is...Type call; a null type throws NullPointerException.
		// The match ignores case.
		return type.equalsIgnoreCase(APPLICATION_NOTE);
	}
	
	public boolean isDatasheetType() {
		return type.equalsIgnoreCase(DATASHEET);
	}
	
	public boolean isProgrammingManualType() {
		return type.equalsIgnoreCase(PROGRAMMING_MANUAL);
	}
	
	public boolean isReferenceManualType() {
		return type.equalsIgnoreCase(REFERENCE_MANUAL);
	}
	
	public boolean isErrataSheetType() {
		return type.equalsIgnoreCase(ERRATA_SHEET);
	}
	
	public boolean isDatabriefType() {
		return type.equalsIgnoreCase(DATA_BRIEF);
	}
	
	class DocTypeComparator implements Comparator<String> {
		 
        public DocTypeComparator() {          
        }

        @Override
        public int compare(String type1, String type2) {
        	// Identical strings return 0 before the map lookup, so equal types are never looked
        	// up.
        	int iResult = type1.compareTo(type2);
        	if (iResult == 0) {
        		return iResult;
        	} 
        	// Lookup is exact and case-sensitive. Both types must be keys of docTypesMap, or
        	// unboxing the null rank throws NullPointerException.
        	Integer idO1 = TechDoc.docTypesMap.get(type1);
        	Integer idO2 = TechDoc.docTypesMap.get(type2);
        	
        	// Different types are ordered by rank, not alphabetically: "User manual" (3) sorts
        	// before "Application note" (6).
        	iResult = idO1.compareTo(idO2);
        	
        	return iResult;
        }
	}
}
