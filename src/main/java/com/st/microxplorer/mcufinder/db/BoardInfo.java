/*
 * Holds the catalogue record of one board: identity strings, descriptive text, URLs, a price in
 * hundredths, parameter and peripheral lists, document references, kit links and a mini image.
 * Besides plain accessors, it finds configuration .ioc files in a directory by a file-name pattern
 * built from the board type and CPN, looks up parameters by name and creates any that are missing,
 * and tests whether the board meets requested peripheral counts. Vendor, type and MCU series can
 * hold several values, each wrapped in separators. searchAllConfigFile depends on searchConfigFile
 * having stored the matched files in matchingFiles. check() logs every empty field and reports
 * whether the record is complete.
 */
package com.st.microxplorer.mcufinder.db;

import com.st.microxplorer.db.TechDoc;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class BoardInfo implements Serializable 
{
   private static final long serialVersionUID = 1L;
   
   static final Logger log = Logger.getLogger(BoardInfo.class.getName());

   /**
    * Wraps each value in the multi-valued fields built by addVendor, addType and addMcuSeries, so
    * a lookup for a whole value is a contains() of separator+value+separator.
    */
   public static final String separator = "__";
   /***************************************************/
   private boolean  mxSupported;
   private boolean  isFavorite;

   private String   vendor;
   private String   bigFamily;
   private String   RPN;
   private String   CPN;
   private String   mcuSeries;
   private String   type;
   private String   mountedDevice;
   private String   description;
   private String   longDescription;
   private String   featuresDescription;
   private String   productURL;
   private String   orderURL;
   private String   ARMmbedURL;
   private String   iconURL;
   private String   imageURL;
   private String   bigImageURL;
   private int      price;
   private String   marketingStatus;
   // the files (config .ioc) found for current board
   private File matchingFiles[] = null;


   /**
    * Created empty by the constructor and grown by getParam whenever a name is not found, so
    * reading a parameter can add an entry.
    */
   private List<ParamInfo>       paramsList;
   private List<PeriphInfo>      periphsList;
   // a doc can be identified with 'docId' (file) or 'contentId' (http)
   private List<String>          docsIdList;
   // a doc containing more than just docId : id (or name), type, version + more .. 
   private List<TechDoc>         docsList; 

   // mini image used by the tree (and table ?) model
   public static final int MINIIMAGE_MAX_HEIGHT = 80;
   public static final int MINIIMAGE_MAX_WIDTH = 60;
   /**
    * Stays null until setMiniImage is called; getMiniImageRatio returns 0 in that case.
    */
   private ImageIcon miniImageIcon;

   // the kit content: the board kits list and the boards list this board is packed up with
   private List<String> kitContentsList = new ArrayList<String>();
   /**
    * Unlike the other lists, the two kit lists are created at their declaration; both setters
    * store the caller's list object itself.
    */
   private List<String> fromKitList = new ArrayList<String>();
   
   /********************************************************/
   public List<ParamInfo> getParamsInfo()
   { return paramsList; 
   }
   public void setParamsInfo( List<ParamInfo> params )
   { paramsList = params;
   }

   public List<PeriphInfo> getPeriphsInfo() {
      return periphsList;
   }
   public void setPeriphsInfo(List<PeriphInfo> periphs) {
      this.periphsList = periphs;
   }

   // TODO: code review - rename to getDocs and setDocs
   public List<String> getFiles() { return docsIdList; }
   public void setFiles(List<String> files) {  this.docsIdList = files; }

   public List<TechDoc> getDocsList() {  return docsList;  }
   public void setDocsList(List<TechDoc> docsList) { this.docsList = docsList; }

   /**
    * @return the datasheet (or the databrief if not found), null if not found  
    */
   public TechDoc getDataSheetOrDataBrief() {
      // Scans twice so that a datasheet anywhere in the list wins over a databrief that comes
      // before it: for [databrief, datasheet] the datasheet is returned. An empty list, or one
      // with neither type, gives null.
      TechDoc ret = null;
      for (TechDoc doc : docsList) {
         if(doc.isDatasheetType()){
            ret = doc;
            break;
         }
      }
      if(ret== null){
         for (TechDoc doc : docsList) {
            if(doc.isDatabriefType()){
               ret = doc;
               break;
            }
         }
      }
      return ret;
   } 
   /********************************************************/
   public BoardInfo()
   { 
      // Every string starts as "" rather than null, so the isEmpty() tests in check() and the
      // contains() tests in the add methods can run on a new board. marketingStatus starts as
      // "NA", so check() does not flag it as empty.
      mxSupported          = false;
      isFavorite           = false;
      
      bigFamily            = "";
      
      vendor               = "";
      CPN                  = ""; 
      RPN                  = "";
      
      mcuSeries             = "";
      mountedDevice        = "";
      type                 = "";
      price                = 0;
      marketingStatus      = "NA";   
      
      description          = "";
      longDescription      = ""; 
      featuresDescription  = "";
      
      productURL           = "";
      orderURL             = ""; 
      ARMmbedURL           = ""; 
      iconURL              = ""; 
      imageURL             = ""; 
      bigImageURL          = "";

      paramsList           = new ArrayList<ParamInfo>();
      periphsList          = new ArrayList<PeriphInfo>();
      docsIdList           = new ArrayList<String>();
      docsList             = new ArrayList<TechDoc>();
      setVendor("");
      setRPN("");
      setCPN("");
   }

   /**
    * @param boardName
    */
   public BoardInfo(String boardName )
   { 
      // this() must run first so that the lists and default strings exist; the given name then
      // becomes both RPN and CPN.
      this();
      setRPN(boardName);
      setCPN(boardName);

   }

   /*****************************************************/
   public void setMxSupported( boolean  bval) { mxSupported = bval; }
   public boolean isMxSupported( ) { return mxSupported; }

   public boolean isFavorite( )            { return isFavorite; }
   public void    setFavorite( boolean bval )  { isFavorite = bval; }

   public void         setBigFamily( String val ) { bigFamily = val ; }
   public String       getBigFamily() { return bigFamily ; }
 
   
   /*****************************************************/ 
   /***********************************************************************
    * Scan the path for Alioth configuration file supporting the board.
    * @param sPath path
    * @param bAllIpInit if true look for the "_AllConfig" file
    ************************************************************************/
   public String searchConfigFile( String sPath, final boolean bAllIpInit ) 
   { 
      // The board type picks the literal that goes into the file-name pattern. A type matching
      // none of the table entries leaves the prefix empty, which still yields a pattern, with two
      // underscores in a row.
      String  sBoardTypeIocPrefix;

      // build a prefix based on the board type
      if ( getType().contains(DbBoards.BOARD_TYPES[0]))
      {
         sBoardTypeIocPrefix = DbBoards.BOARD_TYPES[0];
      }
      else if ( getType().equals(DbBoards.BOARD_TYPES[1]))
      {
         sBoardTypeIocPrefix = "Discovery";
      }
      else if ( getType().equals(DbBoards.BOARD_TYPES[2]))
      {
         sBoardTypeIocPrefix = "Evaluation_Board";
      }
      else
      {
         // default: empty prefix
         sBoardTypeIocPrefix = "";
      }

      // With bAllIpInit the file name must end in "_AllConfig.ioc"; without it, in "_Board.ioc".
      final String sOptionSuffix = bAllIpInit ? "_AllConfig" : "";
      final File f;

      f =  new File(sPath);
      // The result is kept in matchingFiles for searchAllConfigFile. File.listFiles returns null
      // when sPath is not a readable directory, which the check below treats the same as no match.
      matchingFiles = f.listFiles(new FilenameFilter()
      { 
         @Override
         public boolean accept(File dir, String name) 
         { 
            // find the ioc matching the board type and CPN
            return name.matches("..._" + sBoardTypeIocPrefix + "_" + getCPN() + "_.*_Board" + sOptionSuffix + ".ioc"); 
         }
      } );

      // An empty string signals no match. File.listFiles gives no order guarantee, so which file
      // counts as first depends on the directory listing.
      if ( matchingFiles == null || matchingFiles.length == 0 )
      {
         return "";
      }
      else
      {
         // take the first found
         return matchingFiles[0].toString();
      }
     
   }

   /***********************************************************************
    * Scan the path for all Alioth configuration file supporting the board.
    * @param sPath path
    * @param bAllIpInit if true look for the "_AllConfig" files
    * @return The list of files
    ************************************************************************/
   public List<String> searchAllConfigFile( String sPath, final boolean bAllIpInit ) 
   {
      List<String> lFiles = new ArrayList<String>();

      // Cleared before the search, which refills it; the loop below reads only what this call
      // found.
      matchingFiles = null;

      // A non-empty result from searchConfigFile means matchingFiles is non-null and has at least
      // one entry, so the loop needs no null check. Every matching file is returned, not just the
      // first.
      if ( searchConfigFile( sPath, bAllIpInit) .equals("") == false )
      {
         int i=0;

         for (File lFile : matchingFiles )
         {
            lFiles.add( lFile.toString() );
         }
      }
     
      return lFiles;
   }
   /*****************************************************/
   public void setVendor(String vendor )   { this.vendor = vendor; }
   public String getVendor()               { return vendor;        }

   public void setRPN(String RPN )         { this.RPN = RPN; }
   public String getRPN()                  { return RPN;     }

   public void setCPN(String CPN )         { this.CPN = CPN; }
   public String getCPN()                  { return CPN;     }

   public void setType(String type)         { this.type = type;  }
   public String getType()                  { return type;       }

   public void setPrice(int price)          { this.price= price; }
   public int getPrice()                    { return price;      }
   public String getUnitPriceStr() 
   {
      double priceDbl;

      // The price is stored in hundredths. 0 and the two int extremes all count as having no price
      // and give "NA". Otherwise 1999 gives "19.99", and 150 gives "1.5", since Double.toString
      // drops trailing zeros.
      if ( ( price != 0 ) && ( price != Integer.MIN_VALUE ) && ( price != Integer.MAX_VALUE ) )
      {
         priceDbl = (double)price / 100.0;
         return Double.toString(priceDbl);
      }
      else
      {
         return "NA";
      }
   } 

   public void setMcuSeries( String mcuSeries ){ this.mcuSeries = mcuSeries;  }
   public String getMcuSeries()                 { return mcuSeries;    }

   public void setARMmbedURL( String url )      { this.ARMmbedURL = url; }
   public String getARMmbedURL()                { return ARMmbedURL; }

   public void setIconURL( String url )         { this.iconURL = url; }
   public String getIconURL()                   { return iconURL; }

   public void setImageURL( String url )        { this.imageURL = url; }
   public String getImageURL()                  { return imageURL; }

   public void setBigImageURL( String url )     { this.bigImageURL = url; }
   public String getBigImageURL()               { return bigImageURL; }

   public void setMarketingStatus( String status ){ this.marketingStatus = status; }
   public String getMarketingStatus()           { return marketingStatus; }

   public void setDescription( String txt)      { this.description= txt; }
   public String getDescription()               { return description; }
   
   public void setFeaturesDescription( String txt)   { this.featuresDescription = txt; }
   public String getFeaturesDescription()            { return featuresDescription; }

   public void setLongDescription( String txt)      { this.longDescription= txt; }
   public String getLongDescription()               { return longDescription; }

   public void setMountedDevice( String device ){ this.mountedDevice= device; }
   public String getMountedDevice()             { return mountedDevice; }

   public void setProductURL( String url )      { this.productURL = url; }
   public String getProductURL()                { return productURL; }
   
   public void setOrderURL( String url)         { this.orderURL = url;}
   public String getOrderURL()                  { return  orderURL; }
  
   // set or get the list of BOARD names the board shall be packed with
   // in order to build a valid kit as a whole
   public void setKitContentsList( List<String> pack )      
   {
      // Holds the names of the boards this board is packed with to form a complete kit.
      this.kitContentsList = pack;
   }
   public List<String> getKitContentsList()     
   {  
      return  kitContentsList; 
   }
   // set or get the list of KITS names this board may be an element of (in order to get to the kit page ..)
   public void setFromKitList( List<String> pack )      
   {  
      // Holds the names of the kits this board can belong to.
      this.fromKitList = pack;
   }
   public List<String> getFromKitList()         {  
      return  fromKitList; 
   }

   // easier access to params; creates the param if not found
   public ParamInfo getParam(String pattern)
   {
      ParamInfo param;

      if (paramsList.isEmpty()==false)
      {
         for(Iterator<ParamInfo> it= paramsList.iterator(); it.hasNext();)
         {
            param = it.next();
            // A parameter matches on its exact name or when both names give the same
            // ParamInfo.toLongName form, so a short name and a long name can reach the same entry.
            if ( (param.getName().equals(pattern))  || (ParamInfo.toLongName(param.getName()).equals(ParamInfo.toLongName(pattern))) )
            {
               return param;
            }
         }
      }
      
      // not found: create it now 
      param = new ParamInfo(ParamInfo.toLongName(pattern), 0.0);
      paramsList.add(param);
      return param;
   }

   public void setOscFreq(int freqMhz) 
   {
      ParamInfo param = getParam("XTAL");
      param.setValue(freqMhz);
   }

   public int getOscFreq() 
   {
      ParamInfo param; 
      param = getParam("XTAL");
      // The cast drops any fractional part of the stored value.
      return (int) param.getValue();
   }
   
   /******************
   * mini image support
   */
   public void setMiniImage( ImageIcon img ) { miniImageIcon = img; }
   public ImageIcon getMiniImage() { return miniImageIcon; }
   public double getMiniImageRatio()
   {
      if (miniImageIcon==null)
         return 0;
      else
         return ( miniImageIcon.getIconHeight()!=0.0 ?(double)miniImageIcon.getIconWidth()/miniImageIcon.getIconHeight() : 0);  
   
   }
   // end of mini image piece

   // check if board supports each requested periph with the requested occurrences
   public boolean containsRequestedPeriphs(List<PeriphInfo> requPeriphs)
   {
      // A null or empty request list means no peripheral filter, so every board passes.
      if (requPeriphs == null || requPeriphs.isEmpty())
      {
         // no periph filter are set , so true
         return true;
      }
      // Each requested peripheral needs one board peripheral with the same name, ignoring case,
      // whose maxOccur is at least the requested count. A request for 3 UART against a board with
      // uart max 2 fails, and the first miss returns false.
      for(PeriphInfo requPeriph : requPeriphs)
      {
         Boolean found = false;
         for(PeriphInfo periph: getPeriphsInfo())
         {
            if(requPeriph.getName().equalsIgnoreCase(periph.getName()) && requPeriph.getRequestedOccur() <= periph.getMaxOccur())
            {
               found = true;
               break;
            }
         }
         if(!found) return false;
      }
      return true;
   }


   /**************************************************/
   public void initSlidersRange( int defaultRangeZero )
   {
      // Puts the same starting value into the XTAL parameter, which getParam creates if missing,
      // and into the price.
      setOscFreq(defaultRangeZero);
      setPrice(defaultRangeZero);
   }

   public void addBigFamily(String val)
   {
      // Unlike the add methods below, this replaces the value rather than adding another one.
      bigFamily = val;
   }

   // add the value in a non duplicated way, each value enclosed in separators
   public void addVendor(String val)
   { if(vendor.contains(separator+val+separator)) return;
      // Appending a wrapped value doubles the separator between entries, which the replace
      // collapses. Adding A then B: "__A__", then "__A____B__", which becomes "__A__B__".
      vendor += separator+val+separator;
      vendor = vendor.replace(separator+separator, separator);
   }

   public void addType(String val)
   { if(type.contains(separator+val+separator)) return;
      type += separator+val+separator;
      type = type.replace(separator+separator, separator);
   }

   public void addMcuSeries(String val)
   { if(mcuSeries.contains(separator+val+separator)) return;
   mcuSeries += separator+val+separator;
   mcuSeries = mcuSeries.replace(separator+separator, separator);
   }

   /**********************************************************/
   /* 
    * Check for empty fields
    * @param verbose          if true add more details about non-empty fields
    * @return true if the checked board is complete (no empty fields)
    */
   public boolean check(boolean verbose)
   {
      // Each empty field sets res to false but the checks go on, so a single call logs every gap.
      // verbose only adds the values of fields that are filled.
      boolean res = true;
      log.debug("Checking board @"+this+" RPN="+RPN+" CPN="+CPN);
      if(bigFamily.isEmpty())
      {
         log.debug("bigFamily is empty!");
         res = false;
      } else if(verbose)
      {
         log.debug("bigFamily = " + bigFamily);
      }
      if(vendor.isEmpty())
      {
         log.debug("vendor is empty!");
         res = false;
      } 
      if(RPN.isEmpty())
      {
         log.debug("RPN is empty!");
         res = false;
      } 
      if(CPN.isEmpty())
      {
         log.debug("CPN is empty!");
         res = false;
      } 
      // Whether RPN and CPN are equal is only logged; it never changes the result.
      if(RPN.equals(CPN))
      {
         log.debug("RPN and CPN are equal");
      }
      else
      {
         log.debug("RPN and CPN are different");
      }
      if(mcuSeries.isEmpty())
      {
         log.debug("mcuSeries is empty!");
         res = false;
      } else if(verbose)
      {
         log.debug("mcuSeries=" + mcuSeries);
      }
      if(mountedDevice.isEmpty())
      {
         log.debug("mountedDevice is empty!");
         res = false;
      } else if(verbose)
      {
         log.debug("mountedDevice=" + mountedDevice);
      }
      if(type.isEmpty()){
         log.debug("type is empty!");
         res=false;
      } else if(verbose)
      {
         log.debug("type=" + type);
      }
      // price is an int compared with 0.0; 0 is the constructor default, so a board whose price
      // was never set is reported incomplete.
      if(price==0.0){
         log.debug("price is zero!");
         res=false;
      } else if(verbose)
      {
         log.debug("price=" + price);
      }
      if(marketingStatus.isEmpty())
      {
         log.debug("marketingStatus is empty!");
         res = false;
      } else if(verbose)
      {
         log.debug("marketingStatus=" + marketingStatus);
      }
      // The three description fields are checked for emptiness only; their text is not logged even
      // when verbose.
      if(description.isEmpty()){
         log.debug("description is empty!");
         res=false;
      }
      if(longDescription.isEmpty()){
         log.debug("longDescription is empty!");
         res=false;
      }
      if(featuresDescription.isEmpty()){
         log.debug("featuresDescription is empty!");
         res=false;
      }
      if(productURL.isEmpty()){
         log.debug("productURL is empty!");
         res=false;
      } else if(verbose)
      {
         log.debug("productURL=" + productURL);
      }
      if(orderURL.isEmpty()){
         log.debug("orderURL is empty!");
         res=false;
      } else if(verbose)
      {
         log.debug("orderURL=" + orderURL);
      }
      if(ARMmbedURL.isEmpty()){
         log.debug("ARMmbedURL is empty!");
         res=false;
      } else if(verbose)
      {
         log.debug("ARMmbedURL=" + ARMmbedURL);
      }
      if(iconURL.isEmpty()){
         log.debug("iconURL is empty!");
         res=false;
      } else if(verbose)
      {
         log.debug("iconURL=" + iconURL);
      }
      if(imageURL.isEmpty()){
         log.debug("imageURL is empty!");
         res=false;
      } else if(verbose)
      {
         log.debug("imageURL=" + imageURL);
      }
      if(bigImageURL.isEmpty()){
         log.debug("bigImageURL is empty!");
         res=false;
      } else if(verbose)
      {
         log.debug("bigImageURL=" + bigImageURL);
      }
      if(paramsList.isEmpty()){
         log.debug("paramsList is empty!");
         res=false;
      } else if(verbose)
      {
         String paramsList_str="";
         for (Iterator<ParamInfo> it = paramsList.iterator(); it.hasNext(); ) {
            ParamInfo param = it.next();
            if(!paramsList_str.isEmpty()) paramsList_str+=", ";
            // The cast logs each value without its fractional part.
            paramsList_str+=param.getName()+"="+(int)param.getValue();
         }
         log.debug("paramsList=["+paramsList_str+"]");
      }
      if(periphsList.isEmpty()){
         log.debug("periphsList is empty!");
         res=false;
      } else if(verbose)
      {
         String periphsList_str="";
         for (Iterator<PeriphInfo> it = periphsList.iterator(); it.hasNext(); ) {
            PeriphInfo periph = it.next();
            if(!periphsList_str.isEmpty()) periphsList_str+=", ";
            periphsList_str+=periph.getName()+":"+periph.getMaxOccur();
         }
         log.debug("periphsList=["+periphsList_str+"]");
      }
      if(docsIdList.isEmpty()){
         log.debug("docsIdList is empty!");
         res=false;
      } else if(verbose)
      {
         log.debug("docsIdList="+docsIdList.toString());
      }
      if(docsList.isEmpty()){
         log.debug("docsList is empty!");
         res=false;
      } else if(verbose)
      {
         String sDocsList="";
         for (TechDoc doc : docsList) {
            // Per-document problems are only logged here; they do not change res, and they are
            // checked only when verbose.
            if(doc.getType().isEmpty() || doc.getName().isEmpty() || doc.getDisplayName().isEmpty() || doc.getVersionNumber().isEmpty()){
               log.debug("invalid document field!");
            }
            if(doc.getName().equals(doc.getDisplayName())){
               log.debug("name and display name are equal");
            }
            sDocsList += "{ type="+doc.getType()+", name="+doc.getName()+" ("+doc.getDisplayName()+"), version="+doc.getVersionNumber()+"}, ";
         }
         log.debug("docsList=["+sDocsList+"]");
      }
      return res;
   }
}
