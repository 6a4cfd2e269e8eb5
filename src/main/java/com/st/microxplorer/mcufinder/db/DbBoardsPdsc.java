package com.st.microxplorer.mcufinder.db;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.boards.Board;
import com.st.components.pdscmanager.xml.boards.BoardBook;
import com.st.components.pdscmanager.xml.boards.BoardDevice;
import com.st.components.pdscmanager.xml.boards.BoardFeature;
import com.st.components.util.ApplicationProperties;
import com.st.microxplorer.db.TechDoc;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class implements boards database management using PDSC files
 * 
 */
public class DbBoardsPdsc extends DbBoards
  implements McuFinderConstants
{
  /** Log system */
  final static Logger log = Logger.getLogger(DbBoardsPdsc.class.getName());

  /** Name of the board database path (containing pdsc files) */
  private static String boardPluginDbPath = "";

  /** File extension of PDSC files */
  private static final String FileExtension_PdscCte = ".pdsc";

  private PdscPackages pdscPackages = null;

  /**
   * Constructor of default instance
   */
  protected  DbBoardsPdsc()
  {
    if (log.isDebugEnabled())
      log.debug("create instance "+this);

    // Both lists must exist before the PDSC load, because fillBoardInfosFromPdsc appends every
    // parsed board to each of them.
    allBoards = new ArrayList<BoardInfo>();
    filteredBoards = new ArrayList<BoardInfo>();

    // Read PDSC files and store extracted infos into pdscPackages array of objects
    readPdscFiles();

    // Create and fill allBoards based on Boards infos found within PDSC files
    fillBoardInfosFromPdsc();
  }

  /**
   * Set path directories for DB folder
   */
  public static void setBoardPluginDbPath(String dbPath)
  {
    if ((boardPluginDbPath != null) && !boardPluginDbPath.equals("") && !boardPluginDbPath.equals(dbPath))
      log.warn("Overriding database path with different value: "+boardPluginDbPath+" => "+dbPath);
    else
      log.info("Set plugin database path to: "+dbPath);

    boardPluginDbPath = dbPath;
  }

  /**
   * Get board DB root dir
   */
  public static String getBoardPluginDbPath()
  {
    return boardPluginDbPath;
  }

  /**
   * Return database URL from which it will be retrieved
   * @return database URL (always empty)
   */
  public String getDbUrl()
  {
    return "";
  }

  //===================================================================
  // PDSC management
  //===================================================================
  /**
   * Read all PDSC files located into the boardPluginDbPath directories
   */
  private void readPdscFiles()
  {
    List<File> clPdscFilesList = new ArrayList<>();

    pdscPackages = new PdscPackages();

    // An empty or unset boardPluginDbPath is passed through as it stands, so setBoardPluginDbPath
    // must be called before the first instance is built.
    List<String> folderList = ApplicationProperties.getDirectories(boardPluginDbPath, "");
    for (String dir : folderList)
    {
      File[] list = new File (dir).listFiles(clPdscFileFilter);
      // Note: File.listFiles() returns null if the directory cannot be listed
      if (list != null)
        Collections.addAll(clPdscFilesList, list);
    }

    // Read each PDSC file found
    if (!clPdscFilesList.isEmpty())
    {
      for (File clFile : clPdscFilesList)
      {
        if (log.isDebugEnabled())
          log.debug("Read PDSC file : " + clFile.getPath());

        // Each file is parsed into its own PdscPackages, so a file that fails to read adds no
        // boards; only the board lists of files that parse are merged into pdscPackages.
        PdscPackages subPdscPackage = new PdscPackages();
        boolean bRet = subPdscPackage.readFile(clFile.getPath(),0);
        if (bRet)
        {
          log.info("Found "+subPdscPackage.getBoardList().size()+" items");
          pdscPackages.addToBoardList(subPdscPackage.getBoardList());
        }
        else
          log.error("Error while reading PDSC file");
      }
    }
    else
      log.info("No PDSC file found");
  }

  /**
   * Utility class for Filtering PDSC Files
   */
  private final FileFilter clPdscFileFilter = new FileFilter()
  {
    @Override
    public boolean accept(File clFile)
    {
      return clFile.isFile() && clFile.getName().endsWith(FileExtension_PdscCte);
    }
  };

  /**
   * Fill allBoards[] with infos extracted from PDSC
   */
  private void fillBoardInfosFromPdsc()
  {
    if (pdscPackages == null)
      return;

    if (log.isDebugEnabled())
      log.debug("Fill Boards features from PDSC ("+ pdscPackages.getBoardList().size()+" items)");

    List<String> allKitContentsList = new ArrayList<>();

    // Every board gets the same treatment: it is mapped to one BoardInfo and appended to both
    // allBoards and filteredBoards, so the two lists start out identical.
    for (Board board:pdscPackages.getBoardList()) //List<Board>
    {
      BoardInfo boardInfo = new BoardInfo();
      List<ParamInfo> paramList = new ArrayList<>();
      List<PeriphInfo> periphList = new ArrayList<>();
      List<String> kitContentsList = new ArrayList<>();

      boardInfo.setMxSupported(true);

      boardInfo.setVendor(board.getVendor());
      boardInfo.setCPN(board.getName());

      // Only the first mounted device is used. A board with no device is still classed as STM32,
      // and a device whose name starts with neither prefix leaves the big family unset.
      if (!board.getMountedDeviceList().isEmpty())
      {
        BoardDevice boardDevice = board.getMountedDeviceList().get(0); // Note: only one device is managed here
        boardInfo.setMcuSeries(boardDevice.getDfamily());

        String mcuName = boardDevice.getDname();
        boardInfo.setMountedDevice(mcuName);

        if (mcuName.startsWith("STM32"))
          boardInfo.setBigFamily("STM32");
        else if (mcuName.startsWith("STM8"))
          boardInfo.setBigFamily("STM8");
      }
      else
        boardInfo.setBigFamily("STM32");

      boardInfo.setType(board.getType());
      if (boardInfo.getType().equals("Unknown"))
        log.warn("Board " + boardInfo.getCPN() + ": unknown type");

      // Kits are kept in the list but marked as not supported by MX. Their
      // "Board"/"ExpansionBoard" features list the boards they contain.
      if (board.getType().contains("Kit"))
        boardInfo.setMxSupported(false);

      boardInfo.setDescription(board.getDescription());
      boardInfo.setLongDescription("");

      String featuresDesc = "<ul>";

      for (BoardFeature feature:board.getFeatureList())
      {
        // A feature with an empty name adds no list item but can still count as a peripheral or
        // parameter below.
        if (!feature.getName().isEmpty())
          featuresDesc += "<li>" + feature.getName() + "<br/></li>"; // add new line to features description

        String periphName = "";

        boolean isFound = true;
        switch (feature.getFeatureType())
        {
          case "PWR":
          case "ETH":
          case "Camera":
          case "Button":
          case "Memory":
          case "RS232":
          case "LCD":
          case "MIC":
          case "Other":
          case "USB":
          case "LED":
          case "DIO":
          case "AIO":
          case "CAN":
          case "LineIn":
          case "LineOut":
          case "IrDA":
          case "MemoryOther":
          case "MemCard":
          case "Batt":
          case "CoreOther":
          case "PWRSock":
          case "Accelerometer":
          case "SensOther":
          case "RAM":
          case "Gyro":
          case "Gyroscope":
          case "Magnetometer":
          case "LightSens":
          case "RS485":
          case "RS422":
          case "Edge":
          case "ODbg":
          case "GLCD":
          case "Poti":
          case "Proto":
          case "TempSens":
          case "PressSens":
          case "Speaker":
          case "I2C":
          case "SPI":
          case "Compass":
          case "ConnOther":
          case "ROM":
          case "SRAM":
          case "SDRAM":
          case "Touch":
          case "CustomFF":
          case "ArduinoFF":
          case "FreedomFF":
          case "TowerFF":
          case "ContOther":
          case "Joystick":
          case "Curr":

            // Form factor features share these type names but are left out of the peripheral list.
            if (!feature.getName().contains("Board Formfactor"))
            {
              periphName = feature.getFeatureType();
              PeriphInfo periphInfo = new PeriphInfo(PeriphInfo.toLongName(periphName), feature.getNValue());
              addPeripheral(periphList, periphInfo);
            }
            break;

          case "XTAL":
            String paramName = feature.getFeatureType();
            // Integer division in MHz: a 25000000 Hz crystal gives 25, while 8192000 Hz is cut
            // down to 8.
            ParamInfo paramInfo = new ParamInfo(ParamInfo.toLongName(paramName), feature.getNValue()/1000000); //feature.getNValue() in Hz -> convert to MHz

            paramList.add(paramInfo);
            break;

          case "Board": // no break because both are managed in the same way
          case "ExpansionBoard":
            if (board.getType().contains("Kit"))
            {
              if (log.isDebugEnabled())
                log.debug("Feature "+feature.getFeatureType()+" (name="+feature.getName()+") of Kit " +board.getType());
              // Board items contained within a kit definition are known through the feature name
              kitContentsList.add(feature.getName());
              // allKitContentsList holds each contained board name once, even when several kits
              // list it, so the reverse lookup below runs once per name.
              if (!allKitContentsList.contains(feature.getName()))
                allKitContentsList.add(feature.getName());
            }
            else
            {
              log.error("Feature "+feature.getFeatureType()+" (name="+feature.getName()+") is expected only within a Kit definition");
            }
            break;

          default:
            isFound = false;
        }

        // Unknown feature types are logged only. Their names still appear in the features
        // description built above.
        if (!isFound)
          log.warn("Board "+ boardInfo.getCPN()+ ": unknown feature type=" + feature.getFeatureType() + ", name=" + feature.getFeatureName() + ", username=" + feature.getName() + ", n=" + feature.getNValue());
      }

      featuresDesc += "</ul>";
      boardInfo.setFeaturesDescription(featuresDesc);

      boardInfo.setOrderURL(board.getOrderForm()); // can be empty!
      boardInfo.setARMmbedURL(board.getArmMbedLink()); // can be empty!
      boardInfo.setIconURL(""); // will be set from JSON file

      if (board.getImage() != null)
      {
        boardInfo.setImageURL(board.getImage().getSmallPath());
        boardInfo.setBigImageURL(board.getImage().getLargePath());
      }

      boardInfo.setParamsInfo(paramList);

      boardInfo.setPeriphsInfo(periphList);

      // List of boards contained within a kit
      boardInfo.setKitContentsList(kitContentsList);

      List<TechDoc> docsList = new ArrayList<>();

      for (BoardBook book:board.getBookList())
      {
        switch (book.getCategory())
        {
          case "manual":
          {
            TechDoc doc = new TechDoc();

            doc.setId("");
            doc.setType("User manual");
            doc.setTitle(book.getTitle());
            doc.setURL(book.getName());
            // Document name is derived from the file name of the URL
            String [] urlParts = book.getName().split("/");
            // The name comes from the last URL segment. For "a/b/um1234.pdf" it is "UM1234". With
            // three or more dot parts the second one is used: "x/en.DM001.pdf" gives "DM001". A
            // URL with no "/" gets an empty name.
            if (urlParts.length > 1)
            {
              String [] fileParts = urlParts[urlParts.length - 1].split("\\.");
              if (fileParts.length <= 2)
                doc.setName(fileParts[0].toUpperCase());
              else
                doc.setName(fileParts[1].toUpperCase());
            }
            else
              doc.setName("");
          
            doc.setDisplayName(doc.getName());
            doc.setVersionNumber("");
            doc.setRelatedCount("");
            docsList.add(doc);
            break;
          }

          case "overview":
            // If a board has several overview books, the last one wins.
            boardInfo.setProductURL(book.getName());
            break;

          case "schematic":
          case "other":
          case "setup":
          default:
            if (log.isDebugEnabled())
              log.debug("board "+ board.getName()+ " / unknown document type: " + book.getCategory());
        }
      }

      // Set the list of documents related to the board
      boardInfo.setDocsList(docsList);

      allBoards.add(boardInfo);
      filteredBoards.add(boardInfo);
    }

    if (log.isDebugEnabled())
      log.debug("allKitContentsList="+allKitContentsList.toString());

    // set the list of Kits containing each board
    for (String kitItemName:allKitContentsList)
    {
      List<String> fromKitList = new ArrayList<>();
      BoardInfo kitItem = null;

      for (BoardInfo kit:allBoards)
      {
        if (kit.getKitContentsList().contains(kitItemName)) // check all items contained within each board
          fromKitList.add(kit.getCPN()); // add the kit name
        if (kit.getCPN().equals(kitItemName))
          kitItem = kit;
      }

      if (kitItem != null)
      {
        if (log.isDebugEnabled())
          log.debug("set fromKitList="+fromKitList.toString()+" for kit item "+kitItem.getCPN());
        kitItem.setFromKitList(fromKitList);
      }
      else
        log.error("Unknown board "+kitItemName+" from Kit definition");
    }
  }

  /**
   * Peripherals of the same long name are merged into one entry, and their counts are summed. Two
   * "LED" features with n=2 and n=1 give one entry with maxOccur 3.
   */
  private void addPeripheral(List<PeriphInfo> periphList, PeriphInfo newPeriph)
  {
    boolean found=false;

    for (PeriphInfo periph: periphList)
    {
      if (periph.getName().equals(newPeriph.getName()))
      {
        periph.setMaxOccur(periph.getMaxOccur() + newPeriph.getMaxOccur());
        found = true;
        break;
      }
    }

    if (!found)
      periphList.add(newPeriph);
  }

  //===================================================================
  // Synchronization between PDSC and JSON database
  //===================================================================
  /**
   * Complete allBoards (which has been initialized from XML PDSC file) with infos retrieved from JSON DB
   * (note that infos from PDSC files have the priority, only some infos will be completed)
   * @param allBoards
   * @param allBoardsJson
   */
  void boardsCompletion(ArrayList<BoardInfo> allBoards, ArrayList<BoardInfo> allBoardsJson)
  {
    for (BoardInfo board:allBoards)
    {
      boolean found=false;

      for (BoardInfo boardJson:allBoardsJson)
      {
        if (board.getCPN().equals(boardJson.getCPN()))
        {
          // Marketing status, price and RPN always come from JSON, even when the PDSC data has
          // them.
          board.setMarketingStatus(boardJson.getMarketingStatus());

          board.setPrice(boardJson.getPrice());
          board.setRPN(boardJson.getRPN());

          // use image URL from JSON if the XML one is empty, or if it is not an HTTP Url and the JSON one is set
          if ((board.getImageURL().isEmpty()) ||
              (!board.getImageURL().startsWith("http") && !boardJson.getImageURL().isEmpty()))
            board.setImageURL(boardJson.getImageURL());

          // use image URL from JSON if the XML one is empty, or if it is not an HTTP Url and the JSON one is set
          if ((board.getBigImageURL().isEmpty()) ||
              (!board.getBigImageURL().startsWith("http") && !boardJson.getBigImageURL().isEmpty()))
            board.setBigImageURL(boardJson.getBigImageURL());

          // use description from JSON if empty in XML
          if (board.getLongDescription().isEmpty())
            board.setLongDescription(boardJson.getLongDescription());

          if (board.getFeaturesDescription().isEmpty())
            board.setFeaturesDescription(boardJson.getFeaturesDescription());

          if (board.getFiles().isEmpty())
            board.setFiles(boardJson.getFiles());

          // Use infos from xml on priority except if empty or not an HTTP Url
          if (board.getProductURL().isEmpty() || !board.getProductURL().startsWith("http"))
            board.setProductURL(boardJson.getProductURL());

          // Use infos from xml on priority except if empty or not an HTTP Url
          if (board.getOrderURL().isEmpty() || !board.getOrderURL().startsWith("http"))
            board.setOrderURL(boardJson.getOrderURL());

          // Use infos from xml on priority except if empty or not an HTTP Url
          if (board.getARMmbedURL().isEmpty() || !board.getARMmbedURL().startsWith("http"))
            board.setARMmbedURL(boardJson.getARMmbedURL());

          // Use infos from xml on priority except if empty or not an HTTP Url
          if (board.getIconURL().isEmpty() || !board.getIconURL().startsWith("http"))
            board.setIconURL(boardJson.getIconURL());

          found=true;
          break;
        }
      }

      if (!found)
      {
        if (log.isDebugEnabled())
          log.debug("Board from PDSC not found in JSON: "+board.getCPN());

        // use the CPN as RPN
        board.setRPN(board.getCPN());
      }
    }

    // check for item available from JSON which are not available from Xml
    for (BoardInfo boardJson:allBoardsJson)
    {
      boolean found=false;

      for (BoardInfo boardXml:allBoards)
      {
        if (boardJson.getCPN().equals(boardXml.getCPN()))
        {
          found=true;
          break;
        }
      }

      if (!found)
      {
        if (log.isDebugEnabled())
          log.debug("Board from JSON not found in PDSC: " + boardJson.getCPN());

        // The JSON object is added by reference, not copied. Later changes through allBoards also
        // change the JSON list entry.
        allBoards.add(boardJson);
      }
    }
  }



}
