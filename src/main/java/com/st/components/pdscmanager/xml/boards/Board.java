/*
 * Models a board or kit element of a pack description: vendor, name and other attributes, a
 * description, an optional image, and lists of books, mounted and compatible devices, features and
 * debug interfaces. The Node constructor dispatches each direct child to the matching class and
 * keeps only those reporting isCompliant. addNode writes everything back under a board element,
 * using typePdsc to decide whether the mxFile, ARMmbed and type attributes are emitted and passing
 * it on to each feature. Lookup helpers scan the lists in order and return the first match or
 * null, and getType fills in a type derived from the name when none is set.
 */
package com.st.components.pdscmanager.xml.boards;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Board implements PdscXmlConstants {

	private String m_sVendor = "";
	private String m_sName = "";
	private String m_sType = "";
	private String m_sRevision = "";
	private String m_sSaleContact = "";
	private String m_sOrderForm = "";
	private String m_sDescription = "";
	private String m_sMxFile = "";
	private String m_sArmMbed = "";
	/**
	 * Stays null unless a compliant image child is parsed or setImage is called; while null,
	 * addNode writes no image element.
	 */
	private Image m_clImage = null;
	private List<BoardBook> bookList = new ArrayList<>();
	/**
	 * The first entry is what getDefaultMountedDevice returns, so the order of mountedDevice
	 * elements in the XML matters.
	 */
	private List<BoardDevice> mountedDeviceList = new ArrayList<>();
	private List<BoardDevice> compatibleDeviceList = new ArrayList<>();
	private List<BoardFeature> boardFeatureList = new ArrayList<>();
	private List<DebugInterface> debugInterfaceList = new ArrayList<>();
	private boolean m_bCompliant = true;

    /**
     * Creates a board with only a description; all attributes stay empty and every list starts
     * empty.
     */
    public Board(String sDescription){
        m_sDescription = sDescription;
    }

	/**
	 * Copies the scalar fields and rebuilds the image and every list element through their own
	 * copy constructors, so the copy does not share these objects with the source.
	 */
	public Board(Board clBoard) {
		this.m_sVendor = clBoard.m_sVendor;
		this.m_sName = clBoard.m_sName;
		this.m_sType = clBoard.m_sType;
		this.m_sRevision = clBoard.m_sRevision;
		this.m_sSaleContact = clBoard.m_sSaleContact;
		this.m_sOrderForm = clBoard.m_sOrderForm;
		this.m_sDescription = clBoard.m_sDescription;
		this.m_sMxFile = clBoard.m_sMxFile;
		this.m_bCompliant = clBoard.m_bCompliant;
		this.m_sArmMbed = clBoard.m_sArmMbed;

		this.m_clImage = new Image(clBoard.m_clImage);

		for (BoardBook clBook : clBoard.bookList) {
			this.bookList.add(new BoardBook(clBook));
		}
		for (BoardDevice clMountedDevice : clBoard.mountedDeviceList) {
			this.mountedDeviceList.add(new BoardDevice(clMountedDevice));
		}
		for (BoardDevice clCompatibleDevice : clBoard.compatibleDeviceList) {
			this.compatibleDeviceList.add(new BoardDevice(clCompatibleDevice));
		}
		for (BoardFeature clFeature : clBoard.boardFeatureList) {
			this.boardFeatureList.add(new BoardFeature(clFeature));
		}
		for (DebugInterface clDebugInterface : clBoard.debugInterfaceList) {
			this.debugInterfaceList.add(new DebugInterface(clDebugInterface));
		}
	}

	/**
	 * Accepts elements named board or kit. No attribute is required, so compliance depends only on
	 * the element name, and absent attributes keep their empty defaults.
	 */
	public Board(Node clNode) {
		if (!clNode.getNodeName().equals("board") && !clNode.getNodeName().equals("kit")) {
			m_bCompliant = false;
		}
		else {
			NamedNodeMap clNodeMap = clNode.getAttributes();
			if (clNodeMap.getNamedItem("vendor") != null) {
				m_sVendor = clNodeMap.getNamedItem("vendor").getNodeValue();
			}
			if (clNodeMap.getNamedItem("name") != null) {
				m_sName = clNodeMap.getNamedItem("name").getNodeValue();
			}
			if (clNodeMap.getNamedItem("revision") != null) {
				m_sRevision = clNodeMap.getNamedItem("revision").getNodeValue();
			}
			if (clNodeMap.getNamedItem("salesContact") != null) {
				m_sSaleContact = clNodeMap.getNamedItem("salesContact").getNodeValue();
			}
			if (clNodeMap.getNamedItem("orderForm") != null) {
				m_sOrderForm = clNodeMap.getNamedItem("orderForm").getNodeValue();
			}
			if (clNodeMap.getNamedItem("mxFile") != null) {
				m_sMxFile = clNodeMap.getNamedItem("mxFile").getNodeValue();
			}
			if (clNodeMap.getNamedItem("ARMmbed") != null) {
				m_sArmMbed = clNodeMap.getNamedItem("ARMmbed").getNodeValue();
			}
			if (clNodeMap.getNamedItem("type") != null) {
				m_sType = clNodeMap.getNamedItem("type").getNodeValue();
			}

			// Only direct children are examined, and text nodes and unknown names fall through the
			// switch. A later description or compliant image replaces an earlier one, while list
			// entries accumulate in document order.
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount=0; iCount<clSubNodeList.getLength(); iCount++) {
				Node clSubNode = clSubNodeList.item(iCount);
				switch (clSubNode.getNodeName()) {
					case "description":
						m_sDescription = clSubNode.getTextContent();
						break;
					case "book":{
						BoardBook clBook = new BoardBook(clSubNode);
						if (clBook.isCompliant()) {
							bookList.add(clBook);
						}
						break;
					}case "mountedDevice": {
						BoardDevice clBoardDevice = new BoardDevice(clSubNode);
						if (clBoardDevice.isCompliant()) {
							mountedDeviceList.add(clBoardDevice);
						}
						break;
					}case "compatibleDevice": {
						BoardDevice clBoardDevice = new BoardDevice(clSubNode);
						if (clBoardDevice.isCompliant()) {
							compatibleDeviceList.add(clBoardDevice);
						}
						break;
					}case "image": {
						Image clImage = new Image(clSubNode);
						if (clImage.isCompliant()) {
							m_clImage = clImage;
						}
						break;
					}case "feature": {
						BoardFeature clFeature = new BoardFeature(clSubNode);
						if (clFeature.isCompliant()) {
							boardFeatureList.add(clFeature);
						}
						break;
					}case "debugInterface": {
						DebugInterface clDebugInterface = new DebugInterface(clSubNode);
						if (clDebugInterface.isCompliant()) {
							debugInterfaceList.add(clDebugInterface);
						}
						break;
					}
				}
			}
		}
	}

	public boolean isCompliant() {
		return m_bCompliant;
	}

	/**
	 * Always emits an element named board, even when the source was a kit, and returns it
	 * unattached. vendor, name, salesContact and orderForm are written even when empty, and a
	 * typePdsc of 0 suppresses mxFile, ARMmbed and type whatever their values.
	 */
	public Node addNode(Document document, int typePdsc) {
		Element elementNode = document.createElement("board");
		elementNode.setAttribute("vendor", m_sVendor);
		elementNode.setAttribute("name", m_sName);
		elementNode.setAttribute("salesContact", m_sSaleContact);
		elementNode.setAttribute("orderForm", m_sOrderForm);

		if((typePdsc != 0) && !m_sMxFile.isEmpty()) {
			elementNode.setAttribute("mxFile", m_sMxFile);
		}

		if ((typePdsc != 0) && !m_sArmMbed.isEmpty())
			elementNode.setAttribute("ARMmbed", m_sArmMbed);

		if ((typePdsc != 0) && !m_sType.isEmpty())
			elementNode.setAttribute("type", m_sType);

		if (!m_sRevision.isEmpty()) {
			elementNode.setAttribute("revision", m_sRevision);
		}

        // The description element is always written, with empty text when no description is set.
        Node subNode = document.createElement("description");
		subNode.setTextContent(m_sDescription);
        elementNode.appendChild(subNode);

		if (m_clImage != null) {
			subNode = m_clImage.addNode(document);
			elementNode.appendChild(subNode);
		}

		// Children follow a fixed order: description, image, books, mounted devices, compatible
		// devices, features, then debug interfaces. The same BoardDevice.addNode serves both
		// device lists, with the element name passed in.
		for (BoardBook book : bookList) {
			subNode = book.addNode(document);
			elementNode.appendChild(subNode);
		}

		for (BoardDevice boardDevice : mountedDeviceList) {
			subNode = boardDevice.addNode(document, "mountedDevice");
			elementNode.appendChild(subNode);
		}

		for (BoardDevice boardDevice : compatibleDeviceList) {
			subNode = boardDevice.addNode(document, "compatibleDevice");
			elementNode.appendChild(subNode);
		}

		for (BoardFeature boardFeature : boardFeatureList) {
			subNode = boardFeature.addNode(document, typePdsc);
			elementNode.appendChild(subNode);
		}

		for (DebugInterface debugInterface : debugInterfaceList) {
			subNode = debugInterface.addNode(document);
			elementNode.appendChild(subNode);
		}

		return elementNode;
	}


    public String getVendor() {
		return m_sVendor;
	}

	public void setVendor(String sVendor) {
		m_sVendor = sVendor;
	}

	public String getName() {
		return m_sName;
	}

	public void setName(String sName) {
		m_sName = sName;
	}

	/**
	 * When no type is stored, the derived value is saved into m_sType. Later calls therefore
	 * return it without rescanning, and addNode with a non-zero typePdsc then writes it as the
	 * type attribute.
	 */
	public String getType() {
		// When no type is set, derive it from the board name
		boolean bFound = false;
		int iIndex = 0;
		String m_sNameLowerCase;

		if (m_sType.isEmpty()) {
			m_sNameLowerCase = m_sName.toLowerCase();
			// Checks the lowercase name against DBoard_TypeListCte in array order and, on the
			// first substring match, takes the entry at the same index of DBoard_TypeNameListCte,
			// so earlier entries win when several match.
			while (!bFound && iIndex < DBoard_TypeListCte.length) {
				if (m_sNameLowerCase.contains(DBoard_TypeListCte[iIndex])) {
					m_sType = DBoard_TypeNameListCte[iIndex];
					bFound = true;
				}
				iIndex++;
			}
			// When no table entry matched, a lowercase name starting with b-, such as one from
			// "B-ABC", becomes Discovery; any other name becomes Unknown.
			if(!bFound) {
				if(m_sNameLowerCase.startsWith("b-")) {
					m_sType = "Discovery";
				}
				else {
					m_sType = "Unknown";
				}
			}
		}

		return m_sType;
	}

	public void setType(String sType) {
		m_sType = sType;
	}

	public String getRevision() {
		return m_sRevision;
	}

	public void setRevision(String sRevision) {
		m_sRevision = sRevision;
	}

	public String getSaleContact() {
		return m_sSaleContact;
	}

	public void setSaleContact(String sSaleContact) {
		m_sSaleContact = sSaleContact;
	}

	public String getOrderForm() {
		return m_sOrderForm;
	}

	public void setOrderForm(String sOrderForm) {
		m_sOrderForm = sOrderForm;
	}

	public String getMxFile() {
		return m_sMxFile;
	}

	public void setMxFile(String sMxFile) {
		m_sMxFile = sMxFile;
	}

	public String getArmMbedLink() {
		return m_sArmMbed;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public void setDescription(String sDescription) {
		m_sDescription = sDescription;
	}

	public Image getImage() {
		return m_clImage;
	}

	public void setImage(Image clImage) {
		m_clImage = clImage;
	}

	public List<BoardBook> getBookList() {
		return bookList;
	}

	/**
	 * Returns the first book whose category equals sCategory exactly, or null when none matches or
	 * the list is empty.
	 */
	public BoardBook getBook(String sCategory) {
		BoardBook clBook = null;
		int iIndex = 0;

		if (!bookList.isEmpty()) {
			while (iIndex < bookList.size() && clBook == null) {
				if (bookList.get(iIndex).getCategory().equals(sCategory)) {
					clBook = bookList.get(iIndex);
				}
				++iIndex;
			}
		}

		return clBook;
	}

	public void setBookList(List<BoardBook> clBookList) {
		bookList = clBookList;
	}

	public List<BoardDevice> getMountedDeviceList() {
		return mountedDeviceList;
	}

	/**
	 * Treats the first mounted device as the default and returns null when none was parsed or set.
	 */
	public BoardDevice getDefaultMountedDevice() {
		BoardDevice clBoardDevice = null;

		if (!mountedDeviceList.isEmpty()) {
			clBoardDevice = mountedDeviceList.get(0);
		}

		return clBoardDevice;
	}

	public void setMountedDeviceList(List<BoardDevice> clMountedDeviceList) {
		mountedDeviceList = clMountedDeviceList;
	}

	public List<BoardDevice> getCompatibleDeviceList() {
		return compatibleDeviceList;
	}

	public void setCompatibleDeviceList(List<BoardDevice> clCompatibleDeviceList) {
		compatibleDeviceList = clCompatibleDeviceList;
	}

	public List<BoardFeature> getFeatureList() {
		return boardFeatureList;
	}

	/**
	 * Returns the first feature whose getFeatureType equals sType, or null when none does.
	 */
	public BoardFeature searchFeatureWithType(String sType) {
		BoardFeature clFeature = null;
		int iIndex = 0;

		while (clFeature == null && iIndex < boardFeatureList.size()) {
			if (sType.equals(boardFeatureList.get(iIndex).getFeatureType())) {
				clFeature = boardFeatureList.get(iIndex);
			}
			++iIndex;
		}


		return clFeature;
	}

    /**
     * next is the zero-based index among matching features: with feature types A, B, A and sType
     * A, next 0 returns the first element and next 1 the third, while a negative or too large next
     * yields null.
     */
    public BoardFeature searchNextFeatureWithType(String sType, int next) {
        BoardFeature clFeature = null;
        int iFirst = 0;
        int iIndex = 0;

        while (clFeature == null && iIndex < boardFeatureList.size()) {
            if (sType.equals(boardFeatureList.get(iIndex).getFeatureType())) {
                if(iFirst == next) {
					clFeature = boardFeatureList.get(iIndex);
				}
                iFirst++;
            }
            ++iIndex;
        }


        return clFeature;
    }

	/**
	 * Matches on getFeatureName, whereas searchFeatureWithName below matches on getName; each
	 * returns the first match or null.
	 */
	public BoardFeature searchFeatureWithUserName(String sType) {
		BoardFeature clFeature = null;
		int iIndex = 0;

		while (clFeature == null && iIndex < boardFeatureList.size()) {
			if (sType.equals(boardFeatureList.get(iIndex).getFeatureName())) {
				clFeature = boardFeatureList.get(iIndex);
			}
			++iIndex;
		}

		return clFeature;
	}

	public BoardFeature searchFeatureWithName(String sType) {
		BoardFeature clFeature = null;
		int iIndex = 0;

		while (clFeature == null && iIndex < boardFeatureList.size()) {
			if (sType.equals(boardFeatureList.get(iIndex).getName())) {
				clFeature = boardFeatureList.get(iIndex);
			}
			++iIndex;
		}

		return clFeature;
	}

	public void addFeature(BoardFeature clFeature) {
		boardFeatureList.add(clFeature);
	}

	/**
	 * An index outside 0 to size minus one is ignored rather than throwing.
	 */
	public void removeFeature(int iIndex) {
		if ((iIndex >= 0) && (iIndex < boardFeatureList.size())) {
			boardFeatureList.remove(iIndex);
		}
	}

	/**
	 * Stores the given list itself, like the other list setters, so later changes the caller makes
	 * to that list show up in this board.
	 */
	public void setFeatureList(List<BoardFeature> clFeatureList) {
		boardFeatureList = clFeatureList;
	}

	public List<DebugInterface> getDebugInterfaceList() {
		return debugInterfaceList;
	}

	public void setDebugInterfaceList(List<DebugInterface> clDebugInterfaceList) {
		debugInterfaceList = clDebugInterfaceList;
	}

}
