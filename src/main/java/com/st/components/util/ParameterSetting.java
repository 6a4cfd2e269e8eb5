/*
 * Holds an INI-style configuration in memory as named sections of key=value pairs and writes it
 * back to disk. load resets the state and, if the file exists, reload parses it line by line into
 * the persisted section map. Getters read from that map with defaults, setters update it and mark
 * it modified, and save rewrites the whole file only when something changed. A second, session map
 * uses the same section and key calls but is never read from or written to the file. Encrypted
 * values are stored as hex text produced by the inner FieldCrypt class.
 */
package com.st.components.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.Key;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * The Class ParameterSetting to load the configuration file informations.
 */
public class ParameterSetting
{
    /**
     * Shared log4j logger for write failures, crypto errors and unknown section types.
     */
    static final Logger log = Logger.getLogger ( ParameterSetting.class.getName() );
        
    /**
     * Selector passed to addSection, getSection and setProperty: this value picks the sections
     * that reload fills and save writes.
     */
    private static final int filledSectionsCte = 0;
    /**
     * Selector for the session sections, which live only in memory and never mark the data
     * modified.
     */
    private static final int sessionSectionsCte = 1;


    /**
     * Maps a section name to a LinkedHashMap of key to value, both Strings; insertion order is
     * kept, so save writes sections and keys in the order they were read or first added.
     */
    private LinkedHashMap m_filledSections = new LinkedHashMap();
    private LinkedHashMap m_sessionSections = new LinkedHashMap();
    /**
     * Points briefly at the parent directory during load, then at the configuration file that
     * reload reads.
     */
    private File m_clFile = null;
    private String m_sFileName = null;
    /**
     * Set by setProperty on persisted sections; save skips writing while it is false and clears it
     * only after a fully successful write.
     */
    private boolean m_bModification = false;
    /**
     * True once load found the file or save wrote it; reload refuses to run while it is false.
     */
    private boolean m_bFileExist = false;

    
    /**
     * Clearing both maps first means a second load replaces the previous content rather than
     * merging with it.
     */
    public void load ( String sFileName)
                               throws Exception
    {

        m_sFileName = null;
        m_bModification = false;
        m_bFileExist = false;

        m_filledSections.clear();
        m_sessionSections.clear();

        // A null name leaves an empty configuration with no file, so later saves of changed data
        // return false.
        if ( sFileName == null )
        {
            return;
        }

        // Create the dir in case it is not present. However this does not
        //mean the file exist
        int iLastSlash = sFileName.lastIndexOf("/");
        // Only '/' is treated as a separator here: "conf/app.ini" creates "conf" if it is missing,
        // while a backslash-only path creates no directory.
        if ( iLastSlash != -1 )
        {
            String sPathName = sFileName.substring(0, iLastSlash );
            m_clFile = new File ( sPathName );
            if ( !m_clFile.exists ( ) )
            {
                m_clFile.mkdirs();
            }
        }

        m_sFileName = sFileName;

        m_clFile = new File ( sFileName );
        
        // A missing file is not an error: the name is kept so save can create the file later, and
        // isFileExist reports false.
        if ( !m_clFile.exists ( ) )
        {
            return;
        }
        m_bFileExist = true;

        reload ( );


        return;
    }


    /**
     * reload does not clear the maps, so calling it directly merges the file into the current
     * content: existing sections are reused and keys read again overwrite their values.
     */
    public void reload ( )
                           throws Exception
    {
        LinkedHashMap clSection = null;
        BufferedReader clFileData;
        String sLine;
        String sSectionName = null;


        // Both the flag and the disk are checked, so a file removed after load also raises here.
        if ( !m_bFileExist || !m_clFile.exists ( ) )
        {
            throw new Exception ( "File do not exist" );
        }

        /* open the file */
        clFileData = new BufferedReader(new InputStreamReader(new FileInputStream(m_clFile)));

        /* Start reading the file */
        while ((sLine = clFileData.readLine ()) != null)
        {
            // Lines are trimmed, so indented headers and keys are accepted.
            sLine = sLine.trim ( );

            /* See if we are still in the previous section or we have started
             * a new one */
            if ( sSectionName == null )
            {// Currently no section been defined
                // Before the first header only blank lines and ';' comments are allowed; any other
                // line that is not a [name] header aborts the whole read.
                if ( sLine.length ( ) == 0 || sLine.startsWith ( ";" ) )
                {
                    continue;
                }
                if ( !sLine.startsWith ( "[" ) ||
                        !sLine.endsWith ( "]" ) )
                {
                    clFileData.close();
                    throw new Exception ( "Invalid format: data found outside section" );
                }
                // For "[ net ]" the name is "net". addSection does nothing for a name already
                // present, so a header repeated later in the file adds to the same section.
                sSectionName = sLine.substring ( 1, sLine.length() - 1 ).trim();
                addSection ( sSectionName, filledSectionsCte );
                clSection = getSection ( sSectionName, filledSectionsCte );
            }
            else if ( sLine.startsWith ( "[" ) )
            {// We are starting a new section
                // Inside a section, any line starting with '[' is a header and must end with ']';
                // a line such as "[net" throws.
                if ( !sLine.endsWith ( "]" ) )
                {
                    clFileData.close();
                    throw new Exception ( "Invalid format: no ending ] for section name" );
                }
                sSectionName = sLine.substring ( 1, sLine.length() - 1 ).trim();
                addSection ( sSectionName, filledSectionsCte );
                clSection = getSection ( sSectionName, filledSectionsCte );
            }
            else
            {// Simmply a line of data for current section
                // Comments and blank lines inside a section are filtered out by addLineToSection.
                addLineToSection ( sLine, clSection );
            }
        }

        /* close the file */
        clFileData.close();


        return;
    }

    public boolean isFileExist()
    {
        return m_bFileExist;
    }


    /**
     * Returns true without touching the disk when nothing changed, including when only session
     * values were set.
     */
    public boolean save (  )
    {
        boolean bRet = true;
        File clFile;

        /* See if a modification has been done to the data since last save */
        if ( !m_bModification )
        {
            return true;
        }

        if ( m_sFileName == null )
        {
            return false;
        }

        clFile = new File ( m_sFileName );

        // The old file is deleted first; if it can't be deleted, nothing is written and false is
        // returned.
        if ( clFile.exists () )
        {
            try
            {
                bRet = FilesUtils.delete(clFile);
            }
            catch ( IOException clEvent )
            {
                bRet = false;
            }
        }
        if ( bRet )
        {
            BufferedWriter clFileData;

            /* open the file */
            try
            {
                clFileData = new BufferedWriter(new FileWriter(m_sFileName));
            }
            catch ( IOException clEvent )
            {
                log.info(clEvent.getMessage());
                return false;
            }

            // The file is regenerated from the map, so comments and blank lines from the original
            // are not kept, since reload never stored them.
            Iterator clSectionList = m_filledSections.keySet().iterator();

            boolean bEndList = false;
            do
            {
                try
                {
                    if ( clSectionList.hasNext() )
                    {
                        String sLine;
                        String sSectionName = (String)clSectionList.next();

                        // Each section is written as a header line, then its key=value lines, then
                        // a blank line, all with CRLF endings; section "net" holding port 8080
                        // gives "[net]", "port=8080" and an empty line.
                        sLine = "["+sSectionName+"]"+"\r\n";
                        clFileData.write ( sLine );
                        LinkedHashMap clSection = getSection( sSectionName, filledSectionsCte );

                        Iterator cKeyList = clSection.keySet().iterator();
                        boolean bEndSubList = false;

                        // Writes one key per iteration; a write failure ends this section's keys
                        // and marks the save as failed.
                        do
                        {
                            try
                            {
                                if( cKeyList.hasNext() )
                                {
                                    String sKeyName = (String)cKeyList.next();
                                    sLine = sKeyName+"="+ (String)clSection.get(sKeyName)+"\r\n";
                                    clFileData.write ( sLine );
                                }
                                else
                                {
                                    bEndSubList = true;
                                }
                            }
                            catch(Exception e)
                            {
                                bEndSubList = true;
                                bRet = false;
                            }
                        }while(bEndSubList==false);

                        clFileData.write("\r\n");

                    }
                    else
                    {
                        bEndList = true;
                    }
                }
                catch(Exception e)
                {
                    // A failure outside the key loop stops writing any further sections.
                    bEndList = true;
                    bRet = false;
                }
            }while (bEndList==false);

            try
            {
                clFileData.close();
                // After a partial write the modified flag stays set, so the next save tries again;
                // m_bFileExist becomes true so reload can read the new file.
                m_bModification = !bRet;
                m_bFileExist = true;
            }
            catch ( IOException clEvent )
            {
                log.info(clEvent.getMessage());
                return false;
            }
        }
        return bRet;
    }

    /**
     * Returns "" when the section or key is missing.
     */
    public String getProperty ( String sSectionName, String sKey )
    {
        LinkedHashMap clSection;
        String sValue = "";

        clSection = getSection ( sSectionName, filledSectionsCte );

        if ( (clSection != null) &&
             clSection.containsKey ( sKey ) )
        {
            sValue = (String)clSection.get ( sKey );
        }

        return sValue;
    }

    /**
     * Reads only the in-memory session sections filled by setSessionProperty; returns "" when the
     * value is absent.
     */
    public String getSessionProperty ( String sSectionName, String key )
    {
        LinkedHashMap clSection;
        String retValue = "";

        clSection = getSection ( sSectionName, sessionSectionsCte );

        if (clSection != null )
        {
            if (clSection.containsKey ( key ))
              retValue = (String)clSection.get ( key );
        }

        return retValue;
    }
    
    /**
     * Parses the session value as a decimal Integer; a missing key or a value such as "abc" yields
     * defaultValue.
     */
    public Integer getSessionProperty(String sSectionName, String key, Integer defaultValue)
    {
        LinkedHashMap clSection;
        Integer retValue = defaultValue;

        clSection = getSection ( sSectionName, sessionSectionsCte );

        if (clSection != null )
        {
            if (clSection.containsKey ( key ))
            {
                String tmpValue = (String)clSection.get ( key );
                try {
                   retValue = new Integer(tmpValue);
                }
                catch (Exception ex)
                {
                   retValue = defaultValue;
                }
            }
        }

        return retValue;
    }


    /**
     * An empty stored value is returned as it is; otherwise the text is decrypted with the key
     * embedded in it, and a value that fails to decode gives "".
     */
    public String getCryptedProperty ( String sSectionName, String sKey )
    {
        LinkedHashMap clSection;
        String sValue = "";


        clSection = getSection ( sSectionName, filledSectionsCte );
        if ( (clSection != null) &&
             clSection.containsKey ( sKey ) )
        {
            sValue = (String)clSection.get ( sKey );
            if (!sValue.isEmpty())
            {
                FieldCrypt clFieldCrypt = new FieldCrypt( );
                sValue = clFieldCrypt.decrypt ( (String)clSection.
                                            get ( sKey ) );
            }
        }

        return sValue;
    }


    public String getProperty ( String sSectionName, String sKey,
                                String sDefaultValue )
    {
        LinkedHashMap clSection;
        String sValue = sDefaultValue;

        clSection = getSection ( sSectionName, filledSectionsCte );
        if ( (clSection != null) &&
             clSection.containsKey ( sKey ) )
        {
            sValue = (String)clSection.get ( sKey );
        }

        return sValue;
    }


    /**
     * Returns the key names of the section in their stored order, not values; the list holds only
     * sDefaultValue when the section does not exist, and an existing empty section gives an empty
     * list.
     */
    public List<String> getProperty ( String sSectionName, String sDefaultValue, boolean b )
    {

        List<String> sValue = new ArrayList<String>();

        sValue.add(sDefaultValue);

        LinkedHashMap clSection = getSection ( sSectionName, filledSectionsCte );
        if ( clSection != null )
        {
            sValue.clear();
            String sKey;
            Iterator it = clSection.keySet().iterator();
            while(it.hasNext())
            {
                sKey = (String)it.next();
                sValue.add(sKey);
            }
        }

        return sValue;
    }


    public String getCryptedProperty ( String sSectionName, String sKey,
                                String sDefaultValue )
    {
        LinkedHashMap clSection;
        String sValue = sDefaultValue;

        clSection = getSection ( sSectionName, filledSectionsCte );
        if ( (clSection != null) &&
             clSection.containsKey ( sKey ) )
        {
            sValue = (String)clSection.get ( sKey );
            if (!sValue.isEmpty())
            {
                FieldCrypt clFieldCrypt = new FieldCrypt( );
                sValue = clFieldCrypt.decrypt ( (String)clSection.
                                            get ( sKey ) );
            }
        }

        return sValue;
    }


    /**
     * new Integer parses decimal only, so "42" gives 42, while "0x2A", "4.2" or an out-of-range
     * number falls back to iDefaultValue.
     */
    public Integer getProperty ( String sSectionName, String sKey, Integer iDefaultValue )
    {
        LinkedHashMap clSection;
        Integer iValue = iDefaultValue;

        clSection = getSection ( sSectionName, filledSectionsCte );
        if ( (clSection != null)
        && clSection.containsKey ( sKey ) )
        {
            String sValue = (String)clSection.get ( sKey );
            try
            {
                iValue = new Integer(sValue);
            }
            catch ( Exception clException )
            {
                iValue = iDefaultValue;
            }
        }

        return iValue;
    }


    /**
     * Works like the Integer variant but with Long's range, so "3000000000" parses here but would
     * fall back to the default there.
     */
    public Long getProperty ( String sSectionName, String sKey, Long lDefaultValue )
    {
        LinkedHashMap clSection;
        Long lValue = lDefaultValue;

        clSection = getSection ( sSectionName, filledSectionsCte );
        if ( (clSection != null)
        && clSection.containsKey ( sKey ) )
        {
            String sValue = (String)clSection.get ( sKey );
            try
            {
                lValue = new Long(sValue);
            }
            catch ( Exception clException )
            {
                lValue = lDefaultValue;
            }
        }

        return lValue;
    }
    
    /**
     * sectionType must be filledSectionsCte or sessionSectionsCte. A null section, key or value
     * makes the call do nothing. An empty value deletes the key instead of storing "", so reading
     * it back gives the getter's default. Only changes to persisted sections set the flag that
     * save checks.
     */
    public void setProperty(String sSectionName, String sKey, String sValue, int sectionType) {
        
        LinkedHashMap clSection;

        if (sSectionName != null && sKey != null && sValue != null) {
            
            clSection = getSection ( sSectionName, sectionType );
            // Sections are created on first use, so setting a key in a new section places that
            // section last in the save order.
            if ( clSection == null )
            {
                addSection ( sSectionName, sectionType );
                clSection = getSection ( sSectionName, sectionType );
            }

            if (sValue.isEmpty()) {
                if (clSection.containsKey(sKey)) clSection.remove(sKey);
            }
            else
            {
                clSection.put ( sKey, sValue );
            }

            if (sectionType == filledSectionsCte)
                m_bModification = true;
        }
    }

    public void setProperty ( String sectionName, String key, String value )
    {
       this.setProperty(sectionName, key, value, filledSectionsCte);
    }

    public void setSessionProperty ( String sectionName, String key, String value )
    {
       this.setProperty(sectionName, key, value, sessionSectionsCte);
    }


    /**
     * Removes a whole persisted section with all its keys; returns false when no such section
     * exists.
     */
    public boolean cleanProperty ( String sSectionName)
    {

        boolean bRet = false;
        if ( (m_filledSections.containsKey(sSectionName))
                )
        {
            m_filledSections.remove(sSectionName);
            bRet = true;
        }

        return bRet;
    }

    /**
     * Each call encrypts with a newly generated key, so storing the same text twice gives
     * different stored strings. If encryption fails, crypt returns "" and setProperty then removes
     * the key.
     */
    public void setCryptedProperty ( String sSectionName, String sKey,
                                     String sValue )
    {
        FieldCrypt clFieldCrypt = new FieldCrypt( );
        
        setProperty ( sSectionName, sKey, clFieldCrypt.crypt ( sValue ),
                     filledSectionsCte );
    }


    /**
     * Parses one "key=value" line into clSection. The key is the text before the first '=' and
     * must hold no whitespace; the value is everything after that '=', trimmed, so "url=a=b"
     * stores key "url" with value "a=b". Throws when no section is open yet.
     */
    private void addLineToSection ( String sLine, LinkedHashMap clSection )
                              throws Exception
    {
        StringTokenizer clStringToken;
        String sKey;
        String sValue;
        int iIndex;

        if ( sLine == null )
        {
            return;
        }

        if ( clSection == null )
        {
            throw new Exception ( "No section found to add data" );
        }

        sLine = sLine.trim ();
        /* skip comment lines */
        if ( sLine.startsWith ( ";" ) )
        {
            return;
        }

        if ( sLine.length ( ) == 0 )
        {
            return;
        }

        /* get the key and the value */
        clStringToken = new StringTokenizer ( sLine, "=" );
        // StringTokenizer drops empty tokens: "key=" or "=value" gives one token and is skipped
        // silently, while a line of only '=' characters gives none and throws.
        if ( clStringToken.countTokens() < 2 )
        {
            if( clStringToken.countTokens() == 1 )
            {
                return;
            }
            throw new Exception ( "Invalid format of data: " + sLine );
        }

        /* extract key */
        sKey = clStringToken.nextToken ( );
        // For "port = 8080" the first token "port " trims to "port"; "my key=1" keeps an inner
        // space and is rejected below.
        sKey = sKey.trim ( );

        /* Key should be one single string */
        for ( iIndex = 0; iIndex < sKey.length ( ); iIndex ++ )
        {
            if ( Character.isWhitespace ( sKey.charAt ( iIndex ) ) )
            {
                throw new Exception ( "Invalid format of data: " + sLine );
            }
        }

        /* Get the value */
        sValue = sLine.substring ( sLine.indexOf ( '=' ) + 1 );
        sValue = sValue.trim ( );
        // A key repeated in one section keeps the last value read.
        clSection.put ( sKey, sValue );

        return;
    }




    /**
     * Does nothing for a null name or an existing section, so existing keys are never discarded;
     * an unknown sectionType only logs an error.
     */
    private void addSection ( String sSectionName, int sectionType )
    {
        LinkedHashMap clSection;

        if ( sSectionName == null )
        {
            return;
        }

        clSection = getSection ( sSectionName, sectionType );
        if ( clSection == null )
        {
            clSection = new LinkedHashMap();

            switch (sectionType)
           {
              case filledSectionsCte:

                m_filledSections.put ( sSectionName, clSection );
                break;

                case sessionSectionsCte:

                m_sessionSections.put ( sSectionName, clSection );
                break;

               default:
                   log.error("Unknown section type: " + sectionType );
                   break;
           }

        }

        return;
    }


    /**
     * Returns null both for a missing section and for an unknown sectionType.
     */
    private LinkedHashMap getSection ( String aSectionName, int sectionType )
    {

        switch (sectionType)
        {
            case filledSectionsCte:

                return (LinkedHashMap)m_filledSections.get( aSectionName );

            case sessionSectionsCte:

                return (LinkedHashMap)m_sessionSections.get( aSectionName );

            default:
                log.error("Unknown section type: " + sectionType );
                break;
        }

        return null;

    }
    
    /**
     * The Class FieldCrypt to crypt the string.
     */
    private class FieldCrypt
    {
        
        /** The KEY_SIZE.
         * */
        private static final int KEY_SIZE = 64;
        
        /** The m_cl secret key. */
        private Key m_clSecretKey;
        
        /** Instantiates a new field crypt. */
        public FieldCrypt( )
        {
            // The key is set by generateKey in crypt or rebuilt from the stored text in decrypt;
            // each call site creates a new instance.
            m_clSecretKey = null;
        }

        /**
         * generateKey
         * generate a secret key for Blowfish
         *
         * @param iKeySize the inbound the key size
         */
        private void generateKey ( int iKeySize )
        {
            KeyGenerator clKeyGen;

            try
            {
                // KEY_SIZE is in bits, so 64 gives an 8-byte Blowfish key; if generation fails the
                // key stays null, and crypt catches the resulting failure and returns "".
                clKeyGen = KeyGenerator.getInstance ( "Blowfish" );
                clKeyGen.init ( iKeySize );
                m_clSecretKey = clKeyGen.generateKey ( );
            }
            catch ( Exception e )
            {
                log.info( e );
            }

            return;
        }

        /**
         * crypt
         *
         * This methods encrypts a clear text using Blowfish algorithm.
         *
         * @param sTextToCrypt the inbound text to be crypted
         * @return String string of crypted
         */
        private String crypt ( String sTextToCrypt )
        {
            Cipher clCipher;
            byte [] bPlainText;
            String sResult = "";

            /* get the textToCrypt, that one that its chars will be crypted */
            bPlainText = sTextToCrypt.getBytes ( );
            // A fresh key is generated on every call.
            generateKey ( KEY_SIZE );

            try
            {
                clCipher = Cipher.getInstance ( "Blowfish" );
                clCipher.init ( Cipher.ENCRYPT_MODE, m_clSecretKey );

                /* first we give the used key in the ciphered text */
                sResult = byteToString ( m_clSecretKey.getEncoded ( ) );
                /*then we give the crypted text */
                sResult = sResult + byteToString ( clCipher.doFinal ( bPlainText ) );
            }
            catch ( Exception clEvent )
            {
                log.error( clEvent );


            }

            // Returns "" when any step fails.
            return sResult;

        }

        /**
        * decrypt method
        *
        * This methods decrypts a ciphered text using Blowfish algorithm.
        *
        * @param sCiphertext - ciphered text
        * @return String of decrypted or a empty value string
        */
        private String decrypt ( String sCiphertext )
        {
            Cipher clCipher;
            byte [] clKey;
            byte [] clCipherText;
            String sResult = "";

            if(sCiphertext.isEmpty())
            {
                return sResult;
            }

            /* get the secret key */
            clKey = stringToBytes ( sCiphertext );
            // stringToBytes reads only the first length-prefixed block, the key; null means that
            // prefix is missing, zero, or too long for the text.
            if(clKey == null)
            {
                return sResult;
            }

            /* get secret key */
            m_clSecretKey = new SecretKeySpec ( clKey, "Blowfish" );

            /* get the ciphered text section */
            clCipherText = stringToBytes ( sCiphertext.
                                  substring ( (clKey.length + 1) * 2 ) );

            // The ciphertext block starts after the key's prefix and digits, (length + 1) * 2
            // characters in, which is 18 for an 8-byte key; any decode or padding failure is
            // logged and leaves the result "".
            try
            {
                clCipher = Cipher.getInstance ( "Blowfish" );
                clCipher.init ( Cipher.DECRYPT_MODE, m_clSecretKey );
                // new String here and getBytes in crypt both use the platform default charset, so
                // text round-trips only when both run with the same default.
                sResult = new String ( clCipher.doFinal ( clCipherText ) );
            }
            catch ( Exception clEvent )
            {
                log.info( clEvent );
            }

            return sResult;

        }

        /**
         * byteToString
         * This method make a byte array to ascii hexa value string
         * @param bByteTab the inbound byte array
         * @return String of converted byte array in ascii hexa value
         */
        private String byteToString ( byte [] bByteTab )
        {
            int iIndex;
            String sHexa;
            String sResult = "";

            if ( bByteTab.length == 0 )
            {
                return sResult;
            }

            // The prefix is the array length as two hex digits, so 8 gives "08"; only the last two
            // digits are kept, which covers lengths up to 255.
            sHexa = Integer.toHexString ( bByteTab.length );
            if ( sHexa.length ( ) == 1 )
            {
                sResult = sResult + "0" + sHexa;
            }
            else
            {
                sResult = sResult + sHexa.substring ( sHexa.length ( ) - 2 );
            }

            for ( iIndex = 0; iIndex < bByteTab.length; iIndex ++ )
            {
                // Integer.toHexString sign-extends negative bytes, so (byte)0xAB gives "ffffffab";
                // keeping the last two characters restores "ab", and a single digit such as "7" is
                // padded to "07".
                sHexa = Integer.toHexString ( bByteTab[iIndex] );
                if ( sHexa.length ( ) == 1 )
                {
                    sResult = sResult + "0" + sHexa;
                }
                else
                {
                    sResult = sResult + sHexa.substring ( sHexa.length () - 2);
                }
            }

            return sResult;
        }


        /**
         * stringToBytes
         *
         * This method make a string of ascii character to an array of byte.
         *
         * String : number of byte in hexa code + byte tab in hexa code
         *
         * @param sString the inbound string
         * @return byte [] of string to bytes
         */
        private byte [] stringToBytes ( String sString )
        {
            // Reverses byteToString for one block: the first two hex digits give the byte count,
            // and that many two-digit pairs follow; any text after the block is ignored.
            byte [] sByteTab = null ;
            Integer iLength;
            int iIndex = 0;
            int iCount = 0;
            String sByte;

            if ( !sString.isEmpty() )
            {

                /* get the length of key data */
                sByte = "0x" + sString.substring ( iIndex, iIndex + 2 );
                iLength = decodeString ( sByte );

                // Returns null for a zero count or a count whose digits cannot fit, so a count of
                // 8 needs more than 16 characters.
                if ( iLength == 0 || (iLength * 2) >= sString.length ( ) )
                {
                  return sByteTab;
                }

                /* get the byte tab */
                sByteTab = new byte [iLength];
                while ( iCount < iLength )
                {
                    iIndex ++;
                    iIndex ++;
                    sByte = "0x" + sString.substring ( iIndex, iIndex + 2 );
                    // decodeString yields 0 to 255 for a pair, and byteValue wraps values above
                    // 127, so "ff" becomes -1, the same byte that byteToString started from.
                    sByteTab [iCount ++] = decodeString ( sByte ).byteValue ();
                }
            }


            return sByteTab;
        }


        /**
         * decodeString
         *
         * decode method
         *
         * decode inbound string to integer
         *
         * @param sString the inbound string
         * @return Integer
         */
        private Integer decodeString ( String sString )
        {
            // Integer.decode accepts the "0x" prefix the caller adds; a pair that is not hex, such
            // as "zz", yields 0 instead of throwing, and stringToBytes treats a zero length as an
            // empty block.
            Integer iRet = 0; /* Integer.decode(string) makes this type*/

            try
            {
                iRet = Integer.decode ( sString );
            }
            catch ( NumberFormatException clExcept )
            {
                iRet = 0;
            }

            return iRet;
        }

    }
}
