/*
 * Collects a project's build settings through a series of setter calls and writes them into a GNU
 * Makefile. It can fill the placeholders of a template already stored at the output path, or
 * rewrite the sections of an existing Makefile. The setters store values in fields that later
 * calls read. setConfigs fixes target, setProjectName fixes projectName, and setDeviceType fixes
 * deviceName and PN, so these must run before setOptimization, setStartupFile, setLinkerPath,
 * setCPU and setFPU. Lists of items to add and lists of items to remove are kept apart and are
 * only combined while the Makefile is written.
 */
package generators;

import Util.Functions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import optimizations.Optimizations;

import org.apache.commons.io.IOUtils;
import org.xml.sax.SAXException;

import project.IFile;
import project.IGroup;

import result.Result;

import devices.Families;

/**
 * Per-configuration maps are read either through their first entry or through the target key, so
 * only one configuration's settings reach the Makefile.
 */
public class MakefileGenerator extends Generator{
    private String target = "";                   // TARGET =
    private String deviceName = "";               //part number STM32F767ZITx
    private String PN = "";                       //acronym STM32F4
    private String opt_level = "";                // -Og
    /**
     * Group IDs gathered by setSourceDirsAndFiles, one per group and subgroup in visit order; they
     * are written to SOURCES_DIR_VALUE after a separator change.
     */
    private Vector<String> sources_dir = new Vector<>();
    private String periflib_path = "";  // PERIFLIB_PATH =  /path/STM32F7xx_HAL_Driver
    /**
     * Paths of .c files from the groups, kept as given; the separator change and the IAR-to-GCC
     * swap are applied only while building the generated text.
     */
    private Vector<String> c_sources = new Vector<>();
    /**
     * Filled by removeFiles with '/' separators, so every check against it first normalises the
     * compared path the same way.
     */
    private Vector<String> c_sources_to_remove = new Vector<>();
    /**
     * Assembly sources: .s files from the groups plus the startup file added by setStartupFile, in
     * the order those calls run.
     */
    private Vector<String> asm_sources = new Vector<>();
    private String periflib_sources = ""; // PERIFLIB_SOURCES =
    private String cpu = "";
    private String fpu = "";
    private String float_abi = "";
    /**
     * Each define and include list has a paired removal list; entries are held without a -D or -I
     * prefix, which is added when the Makefile text is built.
     */
    private Vector<String> as_defs = new Vector<>();
    private Vector<String> as_defs_to_remove = new Vector<>();
    private Vector<String> c_defs = new Vector<>();
    private Vector<String> c_defs_to_remove = new Vector<>();
    private Vector<String> as_includes = new Vector<>();
    private Vector<String> as_includes_to_remove = new Vector<>();
    private Vector<String> c_includes = new Vector<>();
    private Vector<String> c_includes_to_remove = new Vector<>();
    private String linker_file = "";
    /**
     * Library file names, and in libs_dirs at the same position their parent folders, both filled
     * from .a and .lib entries; a folder repeats when several libraries share it.
     */
    private Vector<String> libs = new Vector<>();
    private Vector<String> libs_to_remove = new Vector<>();
    private Vector<String> libs_dirs = new Vector<>();
    private Vector<String> libs_dirs_to_remove = new Vector<>();

    public MakefileGenerator(Result res) {
        super(res);
    }

    @Override
    public void setConfigs(Vector<String> configs, String projectFile) throws IOException {
      
        // Only the first configuration is used, and an empty vector makes elementAt throw
        // ArrayIndexOutOfBoundsException; target then keys the lookups in setOptimization,
        // setStartupFile, setLinkerPath and setFPU.
        target = configs.elementAt(0);
    }

  @Override
    public void setCIncludes(Map<String, Vector<String>> cIncludesByConfig, String projectFile) throws IOException {
        // Takes the first map entry's vector by reference, so an empty map throws
        // NoSuchElementException, and the CMSIS entry added below also lands in the caller's
        // vector.
        c_includes = cIncludesByConfig.entrySet().iterator().next().getValue();
        // if no CMSIS Include folder is listed, add the one next to the first CMSIS folder found
         for (String inc : c_includes) {
            // Only the loop variable is rewritten, so the stored include keeps its original
            // separators; turning backslashes into the platform separator lets the checks below
            // match Windows-style paths.
            inc = Functions.changeFileStructure(inc, '\\', Functions.separator.charAt(0));
            // The search stops at the first include that holds a CMSIS segment. If that include is
            // CMSIS/Include, nothing is added; otherwise a sibling Include folder is appended,
            // even when a later entry already names it.
            if (inc.contains(Functions.getSeparator()+"CMSIS"+Functions.getSeparator()+"Include")) {
                break;
            }
            if (inc.contains(Functions.getSeparator()+"CMSIS"+Functions.getSeparator())) {
               int index = inc.indexOf(Functions.getSeparator()+"CMSIS"+Functions.getSeparator());
               // The offset 6 spans a one-character separator plus CMSIS, keeping the path up to
               // the CMSIS folder: for Drivers/CMSIS/Device/ST the index is 7, the prefix is
               // Drivers/CMSIS and the result is Drivers/CMSIS/Include.
               String cmsisInc =inc.substring(0, index+6) + Functions.getSeparator()+"Include";
               c_includes.add(cmsisInc);
               // Leaving at once is required: the element was just added to the vector being
               // iterated, and another step would make the for-each iterator throw
               // ConcurrentModificationException.
               break;
            } 
            
        }
    }

  @Override
    public void setCDefines(Map<String, Vector<String>> cDefinesByConfig, String projectFile) throws IOException {
        // Replaces the defines with the first configuration's list instead of merging them; the
        // removal list is applied later in generateMakefile.
        c_defs = cDefinesByConfig.entrySet().iterator().next().getValue();
    }

  @Override
    public void setAIncludes(Map<String, Vector<String>> aIncludesByConfig, String projectFile) throws IOException {
        // In an update the AS_INCLUDES block of an existing Makefile is copied unchanged, so this
        // list only reaches a freshly generated Makefile.
        as_includes = aIncludesByConfig.entrySet().iterator().next().getValue();
    }

  @Override
    public void setADefines(Map<String, Vector<String>> aDefinesByConfig, String projectFile) throws IOException {
        // In an update these defines are merged into the AS_DEFS block; in a fresh generation they
        // fill AS_DEFS_VALUE after filtering.
        as_defs = aDefinesByConfig.entrySet().iterator().next().getValue();
    }

  @Override
    public void setOptimization(Map<String, String> optimizationByConfig, String projectFile) throws IOException {
        // Looked up by target, so setConfigs must have run and the map must hold an entry for
        // target. If opt_level stays empty, generateMakefile uses -Og for a new file and keeps the
        // old OPT line in an update.
        String opt = optimizationByConfig.get(target);    
            if (!opt.equals(""))  // an empty string means no optimization is set
                opt_level = Optimizations.setMakefileOptimization(opt);
         
    }

  @Override
    public void setWorkSpaceFile(String workSpaceFile, String projectFile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

  @Override
    public boolean setStartupFile(String projectFile) throws IOException {
        // Each level of the nested settings map is checked before the next get, so a missing
        // project or target returns false and adds nothing.
        if (!settings.getStartupFiles().isEmpty()
                && settings.getStartupFiles().containsKey(this.projectName) 
                && settings.getStartupFiles().get(this.projectName).containsKey(target)
                && settings.getStartupFiles().get(this.projectName).get(target)!=null) {
            // first startup file configured for this project and target
           asm_sources.add(settings.getStartupFiles().get(this.projectName).get(target).elementAt(0));
            // The path is added as given; generateMakefile later cuts it to its file name when it
            // contains startup_stm32.
            return true;
        }
        return false;
    }

    @Override
    public void setCPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile) throws IOException {
       // PN is the seven-character family prefix set by setDeviceType, so this must run after it;
       // the parameters are not read. A family absent from the cases leaves cpu as it was, an
       // empty string unless set earlier, and CPU_VALUE is then replaced with that.
       switch(PN){
           case "STM32F0": 
               // Each value holds the variable name as well as the flag, so the CPU_VALUE
               // placeholder becomes a whole assignment such as CPU = -mcpu=cortex-m0.
               cpu = "CPU = -mcpu=cortex-m0";
               break;
           case "STM32G0":
           case "STM32L0": 
                cpu = "CPU = -mcpu=cortex-m0plus";
                break;
           case "STM32F1":               
           case "STM32L1": 
           case "STM32F2": 
                cpu = "CPU = -mcpu=cortex-m3";
                break;
           case "STM32L4": 
           case "STM32G4": 
           case "STM32F3": 
           case "STM32F4": 
           case "STM32WB":
           case "STM32WL": 
           case "STM32MP": 
                cpu = "CPU = -mcpu=cortex-m4";
                break;
           case "STM32L5": 
                cpu = "CPU = -mcpu=cortex-m33";
                break; 
           case "STM32F7": 
           case "STM32H7": 
                cpu = "CPU = -mcpu=cortex-m7";
                break;
           default:
               break;
       }
    }

  @Override
    public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String projectFile, double version) throws IOException {
        try {
            
            // The core comes from the device database for deviceName, which setDeviceType sets. A
            // per-target CM7 or CM4 choice overrides it, and any other value keeps the database
            // result.
            String cpucore = Families.getCPUFamiy(deviceName, devicedb);
            if (cpuCoreByConfig != null && cpuCoreByConfig.containsKey(target)) {
                String cpuCoreUser = cpuCoreByConfig.get(target);
                if (cpuCoreUser.equals("CM7"))
                    cpucore = "Cortex-M7";
                else if (cpuCoreUser.equals("CM4"))
                    cpucore = "Cortex-M4";
            }
            String fpu_option =Families.getFPU(deviceName, devicedb);
            // SP and DP choose the flag, and both set the hard float ABI. SP on a Cortex-M7 gives
            // fpv5-sp-d16, SP on any other core gives fpv4-sp-d16, and DP gives fpv5-d16. Any
            // other answer writes a Makefile comment line as FPU and leaves float_abi as it was.
            switch(fpu_option){
                case "SP" : 
                    fpu = "FPU = -mfpu=fpv4-sp-d16";
                    if  (cpucore.equals("Cortex-M7")){
                        fpu = "FPU = -mfpu=fpv5-sp-d16";
                    }
                    float_abi = "FLOAT-ABI = -mfloat-abi=hard";
                    break;
                case "DP" :
                    fpu = "FPU = -mfpu=fpv5-d16";
                    float_abi = "FLOAT-ABI = -mfloat-abi=hard";
                    break;
                default:
                    fpu = "# NONE for Cortex-M0/M0+/M3";
                    break;
            }
        } catch (XPathExpressionException ex) {
            // A database query error is only logged, leaving fpu and float_abi at their previous
            // values.
            Logger.getLogger(MakefileGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    

  @Override
    public void setDebugOptions(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Map<String, String> debugByConfig, String file, double version, String config) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCpuClock(Map<String, String> clockByConfig, Map<String, String> clockSourceByConfig, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setDeviceType(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, Vector<String> configs, String projectFile) throws IOException {
        // Only the first configuration's device is used; it is also stored in the static
        // Families.mcu, which other users of Families share.
        deviceName = deviceByConfig.entrySet().iterator().next().getValue();
        Families.mcu = deviceName;
        // The first seven characters form the family key for setCPU, so STM32F767ZITx gives
        // STM32F7; a null or shorter name keeps the previous PN.
        if (deviceName != null && deviceName.length() >= 7) {
            PN = deviceName.substring(0, 7);
        }
    }

    @Override
    public void setProjectName(String projName, String file) throws IOException {
        this.projectName = projName;
    }

    @Override
    public void cleanGroupTargets(String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOutputName(Map<String, String> confOutNameMap, String projectFile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setOutputDirectory(Map<String, Map<String, String>> confOutDirMap, String projectFile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLinkerPath(String file) throws IOException {
        // Nothing changes unless a linker file is configured for this project and target, so
        // setProjectName and setConfigs must run first.
        if (!settings.getLinkerFiles().isEmpty() && settings.getLinkerFiles().containsKey(projectName)
                && settings.getLinkerFiles().get(projectName).containsKey(target)) {

            this.linker_file = settings.getLinkerFiles().get(this.projectName).get(target).elementAt(0);
            // An absolute path is cut to its bare file name only when it sits in the Makefile's
            // folder: /work/app/flash.ld with the Makefile /work/app/Makefile becomes flash.ld,
            // while an absolute path elsewhere stays whole.
            if (new File(this.linker_file).isAbsolute()) {
                if (Functions.getParent(file).equals(Functions.getParent(this.linker_file))) { //check if the linker file is placed in the same folder with the Makefile
                    this.linker_file = Functions.getFileName(this.linker_file);
                }
            } else {
                // A relative path without .. is cut to its file name, so cfg/flash.ld becomes
                // flash.ld; one that climbs with .. is kept as written.
                if (!this.linker_file.contains("..")) {
                    this.linker_file = Functions.getFileName(this.linker_file);  //get only the file name not relative path
                }
            }
        }
    }

  @Override
    public void removeFiles(Vector<String> filesToRemove, String file) throws IOException {
        // Entries are sorted by extension into removal lists: .c files go to the sources list, and
        // .a and .lib files go to the library lists; any other extension is ignored.
        for (String file2rm : filesToRemove){
            // Backslashes become '/' so that the later comparisons, which also use '/', match
            // paths written with either separator.
            file2rm = file2rm.replace("\\", "/");
            if (file2rm.endsWith(".c"))
                c_sources_to_remove.add(file2rm);
            else if (file2rm.endsWith(".a") || file2rm.endsWith(".lib")) {
                // A library is split into folder and name, so Lib/libm.a gives Lib and libm.a, the
                // same split setSourceDirsAndFiles makes for added libraries.
                libs_dirs_to_remove.add(Functions.getParent(file2rm));
                libs_to_remove.add(Functions.getFileName(file2rm));
            }
        }
    }

  @Override
    public void removeCincludes(Map<String, Vector<String>> cIncToRemove, String file) throws IOException {
        // A null or empty map keeps the current removal list; otherwise the first entry replaces
        // it instead of adding to it. The other remove methods below follow the same rule.
        if (cIncToRemove != null && !cIncToRemove.isEmpty())
            c_includes_to_remove = cIncToRemove.entrySet().iterator().next().getValue();
    }

   @Override
    public void removeCDefines(Map<String, Vector<String>> cDefToRemove, String file) throws IOException {
        if (cDefToRemove != null && !cDefToRemove.isEmpty())
            c_defs_to_remove= cDefToRemove.entrySet().iterator().next().getValue();
   }

    @Override
    public void removeAincludes(Map<String, Vector<String>> aIncToRemove, String file) throws IOException {
        if (aIncToRemove != null && !aIncToRemove.isEmpty())
            as_includes_to_remove= aIncToRemove.entrySet().iterator().next().getValue();
    }

   @Override
    public void removeADefines(Map<String, Vector<String>> aDefToRemove, String file) throws IOException {
       if (aDefToRemove != null && !aDefToRemove.isEmpty())
           as_defs_to_remove = aDefToRemove.entrySet().iterator().next().getValue();
    }

    @Override
    public void setTchainTemplate(URL file) throws IOException {
        
    }

    @Override
    public void setUseCmsis(String file, Map<String, String> cmsismap) throws IOException {
       
    }

    @Override
    public void updateStartupPath(String projFile) throws IOException, ParserConfigurationException, SAXException {
       
    }

     @Override
    public void updateHeapAndStack(String linkerfile) throws IOException {
            // A missing linker file is left alone without error. Otherwise it is copied line by
            // line to a _tmp sibling with the heap and stack lines replaced, then the original is
            // deleted and the copy renamed to its name.
            if (new File(linkerfile).exists()) {
                String tmpLinker = linkerfile + "_tmp";
                OutputStreamWriter fw = null;
                Scanner sc = null;
                String line = null;

                try {
                    File ltfile = new File(linkerfile);
                    sc = new Scanner(ltfile, "UTF-8");
                    fw = new OutputStreamWriter(new FileOutputStream(tmpLinker),StandardCharsets.UTF_8);
                    BufferedWriter out = new BufferedWriter(fw);
                    while (sc.hasNextLine()) {
                        try {
                            line = sc.nextLine();
                            // The pattern must match the whole line: _Min_Heap_Size, optional
                            // spaces and '=' with any text around them, so indented lines match;
                            // the replacement drops that indentation.
                            if (line.matches(".*_Min_Heap_Size\\s*=.*")) {
                                if (this.getHeap() != null && !this.getHeap().isEmpty()) {
                                    // The first heap value is used, so 0x400 gives _Min_Heap_Size
                                    // = 0x400; followed by its comment. With no map or a null
                                    // value, the line is kept as read.
                                    String heaps = this.getHeap().entrySet().iterator().next().getValue();
                                    if (heaps != null) {
                                        line = "_Min_Heap_Size = " + heaps+ ";      /* required amount of heap  */"; 
                                    }
                                }

                            } else if (line.matches(".*_Min_Stack_Size\\s*=.*")) {
                                if (this.getStack() != null && !this.getStack().isEmpty()) {
                                    // The stack line follows the same first-entry rule as the heap
                                    // line.
                                    String stacks = this.getStack().entrySet().iterator().next().getValue();
                                    if (stacks != null) {
                                        line = "_Min_Stack_Size = " + stacks+"; /* required amount of stack */";
                                    }
                                }
                            }
                            // Every line, replaced or kept, is written with a CRLF ending.
                            out.write(line + "\r\n");
                        } catch (IOException e1) {
                            // A write failure on one line is printed, and the loop moves on to the
                            // next line.
                            e1.printStackTrace();
                        }
                    }
                    sc.close();
                    // The writer must be closed, which flushes its buffer, before the file is
                    // renamed; closing the BufferedWriter also closes the stream beneath it.
                    out.close();

                    File oldFile = new File(linkerfile);
                    // The original is removed first so that the copy can take over its name.
                    oldFile.delete();
                    File newFile = new File(tmpLinker);
                    newFile.renameTo(oldFile);
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                }

            }
    }
    
    @Override
    public boolean setRTOSFiles(Map<String, String> deviceByConfig, String file) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * With update set and an existing file, the Makefile is rewritten in place, keeping its layout
     * and merging the stored lists into known sections. Otherwise the file at makefilePath is read
     * as a template, its placeholders are replaced, and the result is written back to the same
     * path, so a template must already be there.
     */
    public void generateMakefile(String makefilePath, boolean update) throws IOException {
        String projegen_vrs = getProjectgeneratorVersion();
        Date gen_date_time = new Date(); 
        // Date.toString gives the local-time text that goes into the header in both modes.
        String gen_date = gen_date_time.toString();
        if (update && new File(makefilePath).exists()) {
            // Output goes to an _update sibling, which replaces the original only after the whole
            // scan.
            String tmpMakefile = makefilePath + "_update";
            FileWriter fw = null;
            Scanner sc = null;
            String line = null;
            BufferedWriter out = null;
            try {
                  File ltfile = new File(makefilePath);
                  sc = new Scanner(ltfile);
                  fw = new FileWriter(tmpMakefile);
                  out = new BufferedWriter(fw);
                    while (sc.hasNextLine()) {
                        try {
                            // CRLF is added to every line read here, and the check at the end
                            // writes line only if it still ends that way. A section loop that
                            // reads further lines leaves line holding a raw scanner line without
                            // CRLF, so the header it already wrote is not written again.
                            line = sc.nextLine() + "\r\n";
                            if (line.contains("File automatically-generated by tool")){
                                // The header line is regenerated with the current tool version and
                                // date.
                                line = "# File automatically-generated by tool: [projectgenerator] version: ["+ projegen_vrs +"] date: ["+gen_date+"] \r\n";
                            } else if (line.contains("TARGET =")) {
                                line = "TARGET = " + target +"\r\n";
                            } else if (line.contains("OPT =")) {
                                // Without an optimization from setOptimization, the existing OPT
                                // line is kept.
                                if (!opt_level.equals(""))
                                line = "OPT = " + opt_level +"\r\n";
                            } else if (line.contains("SOURCES_DIR")) {
                                Vector<String> current_src_dir = new Vector<String>();
                                // The SOURCES_DIR block is copied unchanged, up to and including
                                // the blank or # line that ends it.
                                out.write(line); // for this line
                                while(sc.hasNext()){                                    
                                    line=sc.nextLine();                                   
                                    out.write(line+"\r\n");
                                    if (line.equals("") || line.startsWith("#"))
                                        break;
                                    line=line.replace(" \\","");
                                    current_src_dir.add(line);
                                }

                            } else if (line.contains("C_SOURCES =")){
                                 // Existing entries are collected without their backslash
                                 // continuation and trailing whitespace. At the blank or # line
                                 // that ends the block, new c_sources not yet present are
                                 // appended, entries listed for removal are dropped, and the list
                                 // is written back.
                                 Vector<String> current_c_src = new Vector<String>();
                                 out.write(line);
                                 while(sc.hasNext()){
                                    line=sc.nextLine();
                                    if (line.equals("") || line.startsWith("#")){
                                        for (String newSrc : c_sources){
                                            if (!current_c_src.contains(newSrc))
                                                current_c_src.add(newSrc);
                                        } 
                                        Vector<String> files2rm = new Vector<String>();
                                        for (String f2rm : current_c_src){ 
                                            // Spaces are removed before the comparison, so an
                                            // indented entry in the Makefile still matches a
                                            // removal path.
                                            if (c_sources_to_remove.contains(f2rm.replaceAll(" ", "")))
                                                files2rm.add(f2rm);   
                                        }
                                        for (String src2rm : files2rm)
                                            current_c_src.remove(src2rm);
                                        
                                        
                                        // The last entry gets no continuation: Src/main.c and
                                        // Src/a.c plus a new Src/b.c come out as Src/main.c with a
                                        // backslash, Src/a.c with a backslash, and Src/b.c.
                                        for (String src : current_c_src){
                                            if (!src.equals(current_c_src.lastElement())){
                                                src += " \\"; 
                                            }
                                            out.write(src+"\r\n");
                                        }
                                        // The terminator is written after the list; the merged
                                        // list is only written when such a terminator line is
                                        // reached.
                                        out.write(line+"\r\n");
                                        break;
                                    }
                                    line=line.replace(" \\","");
                                    line = line.replaceAll("\\s+$", "");//removes all \n\r or spaces from the end of the string
                                    
                                    current_c_src.add(line);
                                }
                                    
                            }else if (line.contains("ASM_SOURCES =")) {
                                // ASM_SOURCES is copied as it stands, so the startup and .s files
                                // held in asm_sources leave an existing Makefile unchanged.
                                Vector<String> current_asm_src = new Vector<String>();
                                out.write(line);
                                while(sc.hasNext()){
                                    line=sc.nextLine();
                                    out.write(line+"\r\n");
                                    if (line.equals("") || line.startsWith("#"))
                                        break;
                                    line=line.replace(" \\","");
                                    current_asm_src.add(line);
                                }
                            }else if (line.contains("AS_DEFS =")){
                                 // AS_DEFS entries are read with -D and continuations stripped,
                                 // merged with as_defs, filtered by as_defs_to_remove, and written
                                 // back with -D restored.
                                 Vector<String> current_as_defs = new Vector<String>();
                                 out.write(line);
                                 while(sc.hasNext()){
                                    line=sc.nextLine();
                                    if (line.equals("") || line.startsWith("#")){
                                        for (String newASDef : as_defs){
                                            if (!current_as_defs.contains(newASDef))
                                            current_as_defs.add(newASDef);
                                        }
                                        // Vector.remove(Object) drops only the first equal entry,
                                        // so a define that appears twice in the block keeps one
                                        // copy.
                                        for (String asdef2rm : as_defs_to_remove)
                                            current_as_defs.remove(asdef2rm);
                                        for (String asdef : current_as_defs){
                                            // With existing -DUSE_HAL_DRIVER and -DDEBUG plus
                                            // NEW_DEF from as_defs, the output is -DUSE_HAL_DRIVER
                                            // and -DDEBUG, each with a continuation, then
                                            // -DNEW_DEF.
                                            if (asdef.equals(current_as_defs.lastElement())){
                                                asdef = "-D" + asdef;
                                            } else {
                                                asdef = "-D" + asdef + " \\";
                                            }
                                            out.write(asdef+"\r\n");
                                        }
                                        out.write(line+"\r\n");
                                        break;
                                    } else {
                                        // removing if there are some -D and then all \
                                        line=line.replace("-D","");
                                        line=line.replace(" \\","");                                   
                                        current_as_defs.add(line);
                                    }
                                }
                            }else if (line.contains("C_DEFS =")){
                                 // C_DEFS is merged the same way as AS_DEFS, using c_defs and
                                 // c_defs_to_remove.
                                 Vector<String> current_c_defs = new Vector<String>();
                                 out.write(line);
                                 while(sc.hasNext()){
                                    line=sc.nextLine();
                                    if (line.equals("") || line.startsWith("#")){
                                        for (String newCDef : c_defs){
                                            if (!current_c_defs.contains(newCDef))
                                                current_c_defs.add(newCDef);
                                        }
                                        for (String cdef2rm : c_defs_to_remove)
                                            current_c_defs.remove(cdef2rm);
                                        for (String cdef : current_c_defs){
                                            if (cdef.equals(current_c_defs.lastElement())){
                                                cdef = "-D" + cdef;
                                            } else{
                                                cdef = "-D" + cdef + " \\";
                                            }
                                            out.write(cdef+"\r\n");
                                        }
                                        out.write(line+"\r\n");
                                        break;
                                    } else {
                                        // removing if there are some -D and then all \
                                        line=line.replace("-D","");
                                        line=line.replace(" \\",""); 
                                        current_c_defs.add(line);
                                    }
                                }
                            }else if (line.contains("C_INCLUDES =")){
                                 // C_INCLUDES is merged the same way with -I, so the CMSIS include
                                 // appended by setCIncludes also arrives here. For example, -IInc
                                 // and -IDrivers plus a new Core/Inc give -IInc and -IDrivers with
                                 // continuations, then -ICore/Inc.
                                 Vector<String> current_c_inc = new Vector<String>();
                                 out.write(line);
                                 while(sc.hasNext()){
                                    line=sc.nextLine();
                                    if (line.equals("") || line.startsWith("#")){
                                        for (String newInc : c_includes){
                                           if (!current_c_inc.contains(newInc)) 
                                            current_c_inc.add(newInc);
                                        }
                                        for (String inc2rm : c_includes_to_remove)
                                            current_c_inc.remove(inc2rm);
                                        for (String inc : current_c_inc){
                                            if (inc.equals(current_c_inc.lastElement())){
                                                inc = "-I" + inc;
                                            } else{
                                                inc = "-I" + inc + " \\";
                                            }
                                            out.write(inc+"\r\n");
                                        }
                                        out.write(line+"\r\n");
                                        break;
                                        
                                    } else {
                                        // removing if there are some -I and then all \
                                        line=line.replace("-I","");
                                        line=line.replace(" \\",""); 
                                        current_c_inc.add(line);
                                    }
                                }
                                    

                            }else if (line.contains("AS_INCLUDES =")) {
                                // AS_INCLUDES is copied unchanged, up to and including its
                                // terminator line.
                                Vector<String> current_as_inc = new Vector<String>();
                                out.write(line);
                                while(sc.hasNext()){
                                    line=sc.nextLine();
                                        out.write(line+"\r\n");
                                    if (line.equals("") || line.startsWith("#"))
                                        break;
                                    line=line.replace("-I","");
                                    line=line.replace(" \\","");
                                    current_as_inc.add(line);
                                }
                            } else if (line.contains("LDSCRIPT =") || line.contains("LDSCRIPT=")) {
                                    // Both spellings are matched, and the whole line becomes
                                    // LDSCRIPT = followed by linker_file, which stays empty unless
                                    // setLinkerPath found one.
                                    line = "LDSCRIPT = " + this.linker_file + "\r\n" ;
                            }

                            if (line.endsWith("\r\n"))
                                out.write(line);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();

                }
                finally{
                    sc.close();
                    out.close();
                }

                File oldFile = new File(makefilePath); 
                // The rewritten copy replaces the original only if the delete succeeded; otherwise
                // the _update file stays beside the unchanged Makefile.
                boolean deleted = oldFile.delete();
                if (deleted){
                    File newFile = new File(tmpMakefile);
                    newFile.renameTo(oldFile);
                }
        } else { //generate the makefile
            // -Og is the default when no optimization was set.
            if (this.opt_level.equals(""))
                    this.opt_level = "-Og";
            String sources_dir_str = "";
                for (String srcDir : sources_dir){
                    srcDir= Functions.changeFileStructure(srcDir, '\\', Functions.getSeparator().charAt(0));
                    // Each entry is prefixed with a space, a backslash and a newline. So for Src
                    // and Lib the text is a continuation, Src on the next line, another
                    // continuation, then Lib, with no backslash after the last item.
                    sources_dir_str+=" \\\n"+ srcDir;
                }
            String c_includes_str = "";
                for (String c_include : c_includes){
                    // A path holding a PORTABLE/IAR segment, checked in upper case, gets its /IAR/
                    // segment swapped for /GCC/, so rtos/portable/IAR/ARM_CM4F becomes
                    // rtos/portable/GCC/ARM_CM4F.
                    if(c_include.toUpperCase().contains(Functions.getSeparator()+"PORTABLE"+Functions.getSeparator()+"IAR"+Functions.getSeparator())){
                            c_include = c_include.replace(Functions.getSeparator()+"IAR"+Functions.getSeparator(), Functions.getSeparator()+"GCC"+Functions.getSeparator());
                        }
                    // A null removal list, possible when a remove method received a map whose
                    // first value is null, keeps every include.
                    if (c_includes_to_remove !=null){
                        
                        if (!c_includes_to_remove.contains(c_include))
                            c_includes_str +=" \\\n-I"+ c_include;
                    } else {
                       c_includes_str +=" \\\n-I"+ c_include; 
                    }
                }
                
            String c_defs_str = "";
                for (String cdef : c_defs){
                       if (c_defs_to_remove !=null){
                        
                        if (!c_defs_to_remove.contains(cdef))
                            c_defs_str +=" \\\n-D" + cdef;
                    } else {
                        c_defs_str +=" \\\n-D" + cdef;
                    }
                }
            String c_sources_str = "";
                 for (String source : c_sources){
                       // The separator is changed before the removal check, so the check compares
                       // with "/" separators, as removal paths always use "/".
                       source = Functions.changeFileStructure(source, '\\', Functions.separator.charAt(0));
                       // Sources get the same IAR-to-GCC swap as includes.
                       if(source.toUpperCase().contains(Functions.getSeparator()+"PORTABLE"+Functions.getSeparator()+"IAR"+Functions.getSeparator())){
                         source = source.replace(Functions.getSeparator()+"IAR"+Functions.getSeparator(), Functions.getSeparator()+"GCC"+Functions.getSeparator());
                       }
                        if (c_sources_to_remove !=null){
                            if (!c_sources_to_remove.contains(source.replace("\\", "/")))
                                c_sources_str +=" \\\n"+ source;
                        } else{
                            c_sources_str +=" \\\n"+ source;
                        }
                        
                  }
            String as_includes_str = "";
                for (String as_include : as_includes){
                    if (as_includes_to_remove !=null){
                        
                        if (!as_includes_to_remove.contains(as_include))
                            as_includes_str +=" \\\n-I"+ as_include;
                    } else {
                       as_includes_str +=" \\\n-I"+ as_include;
                    }

                }
             String as_defs_str = "";
                for (String asdef : as_defs){
                    if (as_defs_to_remove !=null){
                        
                        if (!as_defs_to_remove.contains(asdef))
                            as_defs_str +=" \\\n-D" + asdef;
                    } else {
                        as_defs_str +=" \\\n-D" + asdef;
                    }
                    
                }
            String asm_sources_str="";
                 for (String source : asm_sources){
                     // Startup files are cut to their file name, so
                     // Core/Startup/startup_stm32f767xx.s becomes startup_stm32f767xx.s; other
                     // assembly paths stay whole.
                     if (source.contains("startup_stm32"))
                        source=Functions.getFileName(source);
                    asm_sources_str +=" \\\n"+ source;
                }
            String libs_str="";
                  // Library names follow -l exactly as stored, extension included.
                  for (String lib: libs){
                      if (libs_to_remove !=null){
                           if (!libs_to_remove.contains(lib))
                                libs_str +=" \\\n-l"+ lib;
                      } else {
                          libs_str +=" \\\n-l"+ lib;
                      }
                }
            String libs_dir_str="";
                  for (String libDir: libs_dirs){
                      // Library folders get the same separator change as source directories.
                      libDir= Functions.changeFileStructure(libDir, '\\', Functions.getSeparator().charAt(0));
                      if (libs_to_remove !=null){
                            if (!libs_to_remove.contains(libDir))
                                libs_dir_str +=" \\\n-L"+ libDir;
                      } else {
                            libs_dir_str +=" \\\n-L"+ libDir;
                      }
                    
                }
            Path outPath = Paths.get(makefilePath);
            Charset charset = StandardCharsets.UTF_8;
            InputStream template_inputStream;
            // The template is the file at makefilePath itself. It is read whole as UTF-8, and
            // String.replace swaps every occurrence of each placeholder; a placeholder missing
            // from the template simply has no effect.
            template_inputStream = new FileInputStream(makefilePath);
            String content = new String(IOUtils.toByteArray(template_inputStream), charset);
            content = content.replace("PROJECTGEN_VERSION",projegen_vrs);
            content = content.replace("GEN_DATE",gen_date);
            content = content.replace("TARGET_VALUE",target);
            content = content.replace("OPT_LEVEL",opt_level);
            content = content.replace("SOURCES_DIR_VALUE",sources_dir_str);
            content = content.replace("PERIFLIB_PATH_VALUE",periflib_path);
            content = content.replace("C_SOURCES_VALUE",c_sources_str);
            content = content.replace("ASM_SOURCES_VALUE",asm_sources_str);
            content = content.replace("PERIFLIB_SOURCES_VALUE",periflib_sources);
            content = content.replace("CPU_VALUE",cpu);
            content = content.replace("FPU_VALUE",fpu);
            content = content.replace("FLOAT-ABI_VALUE", float_abi);
            content = content.replace("AS_DEFS_VALUE", as_defs_str);
            content = content.replace("C_DEFS_VALUE", c_defs_str);
            content = content.replace("AS_INCLUDES_VALUE",as_includes_str);
            content = content.replace("C_INCLUDES_VALUE",c_includes_str);
            content = content.replace("LINKER_FILE_VALUE",this.linker_file);
            content = content.replace("LIBS_VALUE", libs_str);
            content = content.replace("LIBDIR_VALUE", libs_dir_str);

            // Files.write with no options creates or truncates the file, so the filled text
            // overwrites the template at the same path.
            Files.write(outPath, content.getBytes(charset));
        }
    }


    /**
     * Reads the version key from project.properties on the class path; an absent key gives null.
     */
    private String getProjectgeneratorVersion() throws IOException {
        Properties properties = new Properties();	
        properties.load(this.getClass().getResourceAsStream("/project.properties"));
        String version = properties.getProperty("version");
        return version;
    } 

   

    @Override
    public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegions, String projFile) throws IOException {
      throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setInifile(String inifile) throws IOException {
       
    }

    @Override
    public void setOutPutType(Map<String, String> outputtype, String projectfile) throws IOException {
        
    }

    @Override
    public void setLanguage(Map<String, String> lang, String projectFile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCompiler(Map<String, String> compiler, String projectFile) throws IOException {
        
    }

    @Override
    public void setGroups(Vector<IGroup> groups, Vector<String> configs, String projectFile) throws IOException {
        setSourceDirsAndFiles(groups);
    }

    /**
     * Walks the groups depth first: each group's ID goes to sources_dir before its files, then its
     * subgroups are visited recursively, so the output order follows the group tree.
     */
    private void setSourceDirsAndFiles(Vector<IGroup> groups) throws IOException {
        for (IGroup group : groups){
            this.sources_dir.add(group.getGroupID());
            if (group.getFiles() !=null) {
                for (IFile file : group.getFiles()) {
                  // Extension checks are case-sensitive: .c, .s, .a and .lib files are taken, and
                  // anything else, including .S or header files, is skipped.
                  if (file.getPath().endsWith(".c")){
                      this.c_sources.add(file.getPath());
                  } else if (file.getPath().endsWith(".s")){
                      this.asm_sources.add(file.getPath());
                  } else if (file.getPath().endsWith(".a") || file.getPath().endsWith(".lib")){
                      // Lib/libfoo.a adds the folder Lib and the name libfoo.a at the same
                      // position in libs_dirs and libs.
                      this.libs_dirs.add(Functions.getParent(file.getPath()));
                      this.libs.add(Functions.getFileName(file.getPath()));
                  }
                }
            } 
            if (group.getSubGroups() != null) {
                    setSourceDirsAndFiles(group.getSubGroups());

                }
            
        }
    }

    @Override
    public void setOutputConvertor(Map<String, Vector<String>> outputConvertor, String projectfile) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPreBuildCommands(Map<String, String> preBuildCmdMap, String projectfile) throws IOException {
        
    }
    
    @Override
    public void setPostBuildCommands(Map<String, String> postBuildCmdMap, String projectfile) throws IOException {
        
    }
    
    @Override
    public void setLDefines(Map<String, Vector<String>> lDefByConfig, String projectFile) throws IOException {
        
    }

    @Override
    public void removeLDefines(Map<String, Vector<String>> lDefToRemove, String file) throws IOException {
       
    }
    @Override
    public void generateDataInitFile(String projectFile) throws IOException {
       
    }
    
    @Override
    public void setLinkOptions(Map<String, Map<String, String>> linkOptByConfig, String projectfile) throws IOException {
        
    }
    
    @Override
    public void setLinkAdditionalLibs(Map<String, Vector<String>> linkLibsByConfig, String projectFile) throws IOException {

    }
    
    @Override
    public void setTrustZone(String isCPUTrustzone, String projectFile) throws IOException {
    }

    @Override
    public void setSecure(String isSecure, String projectFile) throws IOException {
    }

    @Override
    public void setTrustzoneLibName(Map<String, String> tzoneLibName, String projectFile) throws IOException{
    }

    @Override
    public void removeSourceEntries(Vector<String> sourceEntriesToRemove, String file) throws IOException {
    }
}
