package com.st.microxplorer.mcufinder.db;

import com.st.microxplorer.db.TechDoc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the feature description of one MCU. It is Serializable, so renaming or retyping a field
 * changes the serialized form while serialVersionUID stays at 1.
 */
public class McuFeatures implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The string fields start empty rather than null, so reading them before the setters run gives
	 * an empty string.
	 */
	private String bigFamily = "";
	private String refname = "";
	private String RPN = "";
	private String description = "";
	private String features = "";
	private String longDescription = "";

	private String productURL = "";
	private String functionalBlockDiagramURL = "";

	/**
	 * Stays null until setFiles is called, and getMcuDocs needs it to be non-null.
	 */
	private List<String> docFilesId = null;

	/** Feature section */

	private int adc12bit;
	private int adc16bit;

	private int sdadc;

	private int dac12bit;
	private int comp;
	private int opamp;
	private int timer16bit;
	private int timer32bit;
	private int can;
	private int ethernet;
	private int i2C;
	private int i2S;
	private int sPI;
	private int uART;
	private int uSART;
	private int sAI;

	private boolean sDIO;
	private boolean USB;
	private boolean cortex_event;

	private boolean dCMI;

	private boolean fATFS;
	private boolean fMC;
	private boolean fREERTOS;
	private boolean fSMC;
	private boolean hDMI;
	private boolean hRTIM;
	private boolean iRTIM;
	private boolean lCD;
	private boolean lTDC;
	private boolean lWIP;
	private boolean rTC;
	private boolean touchSensing;
	private boolean uSBotgfs;
	private boolean uSBotghs;

	private boolean fMPI2C;
	private int lPTIM;
	private boolean sPDIFRX;
	private boolean qUADSPI;
	private boolean dSIHOST;
	private boolean sDMMC;
	private boolean lPUART;

	private boolean dFSDM;

	private boolean sWPMI;

	private int timer8bit;

	private int adc10bit;

	private int LIN_UART;

	/** Security features part */
	private boolean AES;
	private boolean DES_TDES;
	private boolean SHA;
	private boolean MD5;
	private boolean HMAC;
	private boolean TRNG;




	/** Methodes setters and getters */
	public String getBigFamily() {
		return bigFamily;
	}

	public void setBigFamily( String bigFamily ) {
		this.bigFamily = bigFamily;
	}


	/** @return true if USB OTG FS is supported else false. */
	public boolean isuSBotgfs() {
		return uSBotgfs;
	}

	/** sets uSBotgfs information of the MCU to <code>uSBotgfs</code>. */
	public void setuSBotgfs(boolean uSBotgfs) {
		this.uSBotgfs = uSBotgfs;
	}

	/** @return true if USB OTG HS is supported else false. */
	public boolean isuSBotghs() {
		return uSBotghs;
	}

	/** sets uSBotghs information of the MCU to <code>uSBotghs</code>. */
	public void setuSBotghs(boolean uSBotghs) {
		this.uSBotghs = uSBotghs;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures( String features ) {
		this.features = features;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription( String longDescription ) {
		this.longDescription = longDescription;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription( String description ) {
		this.description = description;
	}

	public String getRefname() {
		return refname;
	}
	public void setRefname( String refname ) {
		this.refname = refname;
	}

	public String getRPN() {
		return RPN;
	}

	public void setRPN( String rpn ) {
		RPN = rpn;
	}

	public String getProductURL() {
		return productURL;
	}

	public void setProductURL( String url ) {
		productURL = url;
	}

	public String getFunctionalBlockDiagramURL() {
		return functionalBlockDiagramURL;
	}

	public void setFunctionalBlockDiagramURL( String url ) {
		functionalBlockDiagramURL = url;
	}



	/**
	 * @return the adc12bit
	 */
	public int getAdc12bit() {
		return adc12bit;
	}

	/**
	 * @param adc12bit the adc12bit to set
	 */
	public void setAdc12bit(int adc12bit) {
		this.adc12bit = adc12bit;
	}

	/**
	 * @return the adc16bit
	 */
	public int getAdc16bit() {
		return adc16bit;
	}

	/**
	 * @param adc16bit the adc16bit to set
	 */
	public void setAdc16bit(int adc16bit) {
		this.adc16bit = adc16bit;
	}

	/**
	 * @return the sdadc
	 */
	public int getSdadc() {
		return sdadc;
	}

	/**
	 * @param sdadc the sdadc to set
	 */
	public void setSdadc(int sdadc) {
		this.sdadc = sdadc;
	}

	/**
	 * @return the dac12bit
	 */
	public int getDac12bit() {
		return dac12bit;
	}

	/**
	 * @param dac12bit the dac12bit to set
	 */
	public void setDac12bit(int dac12bit) {
		this.dac12bit = dac12bit;
	}

	/**
	 * @return the comp
	 */
	public int getComp() {
		return comp;
	}

	/**
	 * @param comp the comp to set
	 */
	public void setComp(int comp) {
		this.comp = comp;
	}

	/**
	 * @return the opamp
	 */
	public int getOpamp() {
		return opamp;
	}

	/**
	 * @param opamp the opamp to set
	 */
	public void setOpamp(int opamp) {
		this.opamp = opamp;
	}

	/**
	 * @return the timer16bit
	 */
	public int getTimer16bit() {
		return timer16bit;
	}

	/**
	 * @param timer16bit the timer16bit to set
	 */
	public void setTimer16bit(int timer16bit) {
		this.timer16bit = timer16bit;
	}

	/**
	 * @return the timer32bit
	 */
	public int getTimer32bit() {
		return timer32bit;
	}

	/**
	 * @param timer32bit the timer32bit to set
	 */
	public void setTimer32bit(int timer32bit) {
		this.timer32bit = timer32bit;
	}

	/**
	 * @return the can
	 */
	public int getCan() {
		return can;
	}

	/**
	 * @param can the can to set
	 */
	public void setCan(int can) {
		this.can = can;
	}

	/**
	 * @return the ethernet
	 */
	public int getEthernet() {
		return ethernet;
	}

	/**
	 * @param ethernet the ethernet to set
	 */
	public void setEthernet(int ethernet) {
		this.ethernet = ethernet;
	}

	/**
	 * @return the i2C
	 */
	public int getI2C() {
		return i2C;
	}

	/**
	 * @param i2c the i2C to set
	 */
	public void setI2C(int i2c) {
		i2C = i2c;
	}

	/**
	 * @return the i2S
	 */
	public int getI2S() {
		return i2S;
	}

	/**
	 * @param i2s the i2S to set
	 */
	public void setI2S(int i2s) {
		i2S = i2s;
	}

	/**
	 * @return the sPI
	 */
	public int getsPI() {
		return sPI;
	}

	/**
	 * @param sPI the sPI to set
	 */
	public void setsPI(int sPI) {
		this.sPI = sPI;
	}

	/**
	 * @return the uART
	 */
	public int getuART() {
		return uART;
	}

	/**
	 * @param uART the uART to set
	 */
	public void setuART(int uART) {
		this.uART = uART;
	}

	/**
	 * @return the uSART
	 */
	public int getuSART() {
		return uSART;
	}

	/**
	 * @param uSART the uSART to set
	 */
	public void setuSART(int uSART) {
		this.uSART = uSART;
	}

	/**
	 * @return the sDIO
	 */
	public boolean issDIO() {
		return sDIO;
	}

	/**
	 * @param sDIO the sDIO to set
	 */
	public void setsDIO(boolean sDIO) {
		this.sDIO = sDIO;
	}

	/**
	 * @return the uSB
	 */
	public boolean isUSB() {
		return USB;
	}

	/**
	 * @param uSB the uSB to set
	 */
	public void setUSB(boolean uSB) {
		USB = uSB;
	}

	/**
	 * @return the cortex_event
	 */
	public boolean isCortex_event() {
		return cortex_event;
	}

	/**
	 * @param cortex_event the cortex_event to set
	 */
	public void setCortex_event(boolean cortex_event) {
		this.cortex_event = cortex_event;
	}

	/**
	 * @return the dCMI
	 */
	public boolean isdCMI() {
		return dCMI;
	}

	/**
	 * @param dCMI the dCMI to set
	 */
	public void setdCMI(boolean dCMI) {
		this.dCMI = dCMI;
	}

	/**
	 * @return the fATFS
	 */
	public boolean isfATFS() {
		return fATFS;
	}

	/**
	 * @param fATFS the fATFS to set
	 */
	public void setfATFS(boolean fATFS) {
		this.fATFS = fATFS;
	}

	/**
	 * @return the fMC
	 */
	public boolean isfMC() {
		return fMC;
	}

	/**
	 * @param fMC the fMC to set
	 */
	public void setfMC(boolean fMC) {
		this.fMC = fMC;
	}

	/**
	 * @return the fREERTOS
	 */
	public boolean isfREERTOS() {
		return fREERTOS;
	}

	/**
	 * @param fREERTOS the fREERTOS to set
	 */
	public void setfREERTOS(boolean fREERTOS) {
		this.fREERTOS = fREERTOS;
	}

	/**
	 * @return the fSMC
	 */
	public boolean isfSMC() {
		return fSMC;
	}

	/**
	 * @param fSMC the fSMC to set
	 */
	public void setfSMC(boolean fSMC) {
		this.fSMC = fSMC;
	}

	/**
	 * @return the hDMI
	 */
	public boolean ishDMI() {
		return hDMI;
	}

	/**
	 * @param hDMI the hDMI to set
	 */
	public void sethDMI(boolean hDMI) {
		this.hDMI = hDMI;
	}

	/**
	 * @return the iRTIM
	 */
	public boolean isiRTIM() {
		return iRTIM;
	}

	/**
	 * @param iRTIM the iRTIM to set
	 */
	public void setiRTIM(boolean iRTIM) {
		this.iRTIM = iRTIM;
	}

	/**
	 * @param hRTIM the hRTIM to set
	 */
	public void sethRTIM(boolean hRTIM) {
		this.hRTIM = hRTIM;
	}

	/**
	 * @return the hRTIM
	 */
	public boolean ishRTIM() {
		return hRTIM;
	}

	/**
	 * @param fMPI2C the fMPI2C to set
	 */
	public void setFMPI2C(boolean fMPI2C) {
		this.fMPI2C = fMPI2C;
	}

	/**
	 * @param lPTIM the lPTIM to set
	 */
	public void setLPTIM(int lPTIM) {
		this.lPTIM = lPTIM;
	}

	/**
	 * @param sPDIFRX the sPDIFRX to set
	 */
	public void setSPDIFRX(boolean sPDIFRX) {
		this.sPDIFRX = sPDIFRX;
	}

	/**
	 * @param qUADSPI the qUADSPI to set
	 */
	public void setQUADSPI(boolean qUADSPI) {
		this.qUADSPI = qUADSPI;
	}

	/**
	 * @param dSIHOST the dSIHOST to set
	 */
	public void setDSIHOST(boolean dSIHOST) {
		this.dSIHOST = dSIHOST;
	}

	/**
	 * @param sDMMC the sDMMC to set
	 */
	public void setSDMMC(boolean sDMMC) {
		this.sDMMC = sDMMC;
	}

	/**
	 * @param lPUART the lPUART to set
	 */
	public void setLPUART(boolean lPUART) {
		this.lPUART = lPUART;
	}

	/**
	 * @param dFSDM the dFSDM to set
	 */
	public void setDFSDM(boolean dFSDM) {
		this.dFSDM = dFSDM;
	}

	/**
	 * @param sWPMI the sWPMI to set
	 */
	public void setSWPMI(boolean sWPMI) {
		this.sWPMI = sWPMI;
	}

	/**
	 * @return the lCD
	 */
	public boolean islCD() {
		return lCD;
	}

	/**
	 * @param lCD the lCD to set
	 */
	public void setlCD(boolean lCD) {
		this.lCD = lCD;
	}

	/**
	 * @return the lTDC
	 */
	public boolean islTDC() {
		return lTDC;
	}

	/**
	 * @param lTDC the lTDC to set
	 */
	public void setlTDC(boolean lTDC) {
		this.lTDC = lTDC;
	}

	/**
	 * @return the lWIP
	 */
	public boolean islWIP() {
		return lWIP;
	}

	/**
	 * @param lWIP the lWIP to set
	 */
	public void setlWIP(boolean lWIP) {
		this.lWIP = lWIP;
	}

	/**
	 * @return the rTC
	 */
	public boolean isrTC() {
		return rTC;
	}

	/**
	 * @param rTC the rTC to set
	 */
	public void setrTC(boolean rTC) {
		this.rTC = rTC;
	}

	/**
	 * @return the sAI
	 */
	public int getsAI() {
		return sAI;
	}

	/**
	 * @param sAI the sAI to set
	 */
	public void setsAI(int sAI) {
		this.sAI = sAI;
	}

	/**
	 * @return the touchSensing
	 */
	public boolean isTouchSensing() {
		return touchSensing;
	}

	/**
	 * @param touchSensing the touchSensing to set
	 */
	public void setTouchSensing(boolean touchSensing) {
		this.touchSensing = touchSensing;
	}

	/**
	 * The setter and getter for docFilesId use different names, and both pass the list reference
	 * through as it is.
	 */
	public void setFiles( List<String> docFilesId ) {	this.docFilesId = docFilesId; }
	public List<String> getDocsId() { 					return this.docFilesId; }

	public boolean isFMPI2C() {
		return fMPI2C;
	}

	public boolean isSPDIFRX() {
		return sPDIFRX;
	}

	/**
	 * @return the qUADSPI
	 */
	public boolean isQUADSPI() {
		return qUADSPI;
	}

	public boolean isDSIHOST() {
		return dSIHOST;
	}

	/**
	 * @return the sDMMC
	 */
	public boolean isSDMMC() {
		return sDMMC;
	}

	public boolean isDFSDM() {
		return dFSDM;
	}

	public boolean isSWPMI() {
		return sWPMI;
	}

	/**
	 * The security flag setters only store the value they are given and check nothing.
	 */
	public void setAES( boolean booleanFromJson ) {
		this.AES = booleanFromJson;
	}

	public boolean isAES() {
		return AES;
	}

	public void setDES_TDES( boolean booleanFromJson ) {
		this.DES_TDES = booleanFromJson;
	}

	public boolean isDES_TDES() {
		return DES_TDES;
	}

	public void setSHA( boolean booleanFromJson ) {
		this.SHA = booleanFromJson;
	}

	public boolean isSHA() {
		return SHA;
	}

	public void setMD5( boolean booleanFromJson ) {
		this.MD5 = booleanFromJson;
	}

	public boolean isMD5() {
		return MD5;
	}

	public void setHMAC( boolean booleanFromJson ) {
		this.HMAC = booleanFromJson;
	}

	public boolean isHMAC() {
		return HMAC;
	}

	public void setTRNG( boolean booleanFromJson ) {
		this.TRNG = booleanFromJson;
	}

	public boolean isTRNG() {
		return TRNG;
	}

	public int getLPTIM() {
		return lPTIM;
	}

	/**
	 * Unlike the other boolean accessors, this one uses the get prefix rather than is.
	 */
	public boolean getLPUART() {
		return lPUART;
	}

	public void settimer8bit( int num ) {
		this.timer8bit = num;
	}

	public int gettimer8bit() {
		return timer8bit;
	}

	public void setadc10bit( int num ) {
		this.adc10bit = num;
	}

	public int getadc10bit() {
		return adc10bit;
	}

	public void setLIN_UART( int num ) {
		this.LIN_UART = num;
	}

	public int getLIN_UART() {
		return LIN_UART;
	}

	/**
	 * Collects every known document whose id is listed in docFilesId, then sorts the result by
	 * document type rank. The outer loop runs over the global document list, so the result follows
	 * that list's order before sorting, not the order of the ids.
	 */
	public List<TechDoc> getMcuDocs() {
		List<TechDoc> mcuDocs = new ArrayList<TechDoc>();
		List<String> selectedMcuDocsIds = getDocsId();
		for( TechDoc doc : DbMcusDocs.getMcusDocsList() ) {
			// If docFilesId was never set, it is still null and this loop throws a
			// NullPointerException. If an id appears twice in docFilesId, the same document is
			// added twice.
			for( String id : selectedMcuDocsIds ) {
				// Calling equals on the id means a null id in the list throws, while a document
				// with a null id simply never matches.
				if( id.equals( doc.getId() ) ) {
					mcuDocs.add( doc );
				}
			}
		}
		Collections.sort( mcuDocs, new McuDocComparator() );
		return mcuDocs;
	}

	public class McuDocComparator implements Comparator<TechDoc> {

		public int compare( TechDoc o1, TechDoc o2 ) {

	        // A null document, or one whose type has no entry in TechDoc.docTypesMap, compares as
	        // smaller, so unmapped types sort to the front. If both sides are unmapped the result
	        // is still -1, so the ordering is not symmetric for such pairs.
	        if (o1 == null || TechDoc.docTypesMap.get(o1.getType()) == null) return -1;
	        if (o2 == null || TechDoc.docTypesMap.get(o2.getType()) == null) return 1;

	        // Documents of the same type compare as equal, and Collections.sort keeps their order
	        // from DbMcusDocs.getMcusDocsList() because the sort is stable.
	        if (o1.getType().compareTo(o2.getType()) == 0) return 0;

	        // Both lookups are known to be non-null here because of the two checks above, so
	        // unboxing through compareTo cannot throw.
	        Integer idO1 = TechDoc.docTypesMap.get(o1.getType());
	        Integer idO2 = TechDoc.docTypesMap.get(o2.getType());
	        // Documents are ordered by the integer rank that docTypesMap gives their type, not by
	        // the type string. For example, ranks 1 and 3 put the rank 1 type first.
	        return idO1.compareTo(idO2);
		}
	}

	/**
	 * Returns a datasheet if one exists, and otherwise a data brief. Any datasheet wins over every
	 * data brief, whatever their positions in the sorted list.
	 */
	public TechDoc getDataSheetOrDataBrief() {
		List<TechDoc> docsList = getMcuDocs();
		for( TechDoc doc : docsList ) {
			if( doc.isDatasheetType() ) {
				return doc;
			}
		}

		// This second pass runs only when no datasheet was found.
		for( TechDoc doc : docsList ) {
			if( doc.isDatabriefType() ) {
				return doc;
			}
		}

		// Callers must handle null, which is returned when the MCU has neither a datasheet nor a
		// data brief, including when it has no documents at all.
		return null;
	}
}
