package generators;

import Util.AllNodes;
import Util.Functions;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xerces.internal.dom.NodeIteratorImpl;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import convertor.Convertor;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import parsers.TrueStudioParser;

import selneRen.Families;

public class TrueStudioGenerator extends Generator {

    private String configName = "";

    @Override
    public void setFPU(Map<String, String> deviceByConfig, Map<String, String> cpuCoreByConfig, String filePath, double version) {
        // In update mode the project file is left untouched.
        if (isUpdate()) {
            return;
        }

        OutputStream os = null;
        InputStream xmlInput = null;
        Reader xmlReader = null;
        String fpu_option = "";
        String cpucore = "";
        String fpu_opt = "";
        try {
            DOMParser domParser = new DOMParser();
            xmlInput = new FileInputStream(filePath);
            xmlReader = new InputStreamReader(xmlInput, "UTF-8");
            InputSource is = new InputSource(xmlReader);
            is.setEncoding("UTF-8");
            try {
                domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                domParser.parse(is);
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            DocumentImpl doc = (DocumentImpl) domParser.getDocument();
            Node root = doc.getDocumentElement();

            // Every configuration's values are applied to every configuration element in the file.
            // The last device entry processed therefore decides what is finally written.
            for (Map.Entry<String, String> deviceByConfigEntry : deviceByConfig.entrySet()) {
                String trueStudioFamily = Families.getTrueSTUDIOFamily(deviceByConfigEntry.getValue(), devicedb);
                if (trueStudioFamily != null) {
                        cpucore = Families.getCPUFamiy(deviceByConfigEntry.getValue(), devicedb);

                        // A core chosen by the user for this configuration overrides the family core
                        if (cpuCoreByConfig != null && cpuCoreByConfig.containsKey(deviceByConfigEntry.getKey())) {
                            String cpuCore = cpuCoreByConfig.get(deviceByConfigEntry.getKey());
                            if (cpuCore.contains("M4")) {
                                cpucore = "Cortex-M4";
                                fpu_option = "SP";
                            } else if (cpuCore.equals("M0+")) {
                                cpucore = "Cortex-M0+";
                                fpu_option = "none";
                            }
                        }

                        // This assignment replaces any fpu_option set from the user's core above,
                        // so only cpucore keeps the override. The switch below maps the family's
                        // FPU value to the option name that is written into the project file.
                        fpu_option = Families.getFPU(deviceByConfigEntry.getValue(), devicedb);
                        switch (fpu_option) {
                            case "DP":
                                fpu_option = "fpv5-d16";
                                fpu_opt = "hard";
                                break;

                            case "SP":
                                fpu_option = "fpv4-sp-d16";
                                // A single-precision FPU on Cortex-M7 or Cortex-M33 uses the fpv5
                                // variant; any other core keeps fpv4-sp-d16.
                                if (cpucore.equals("Cortex-M7") || cpucore.equals("Cortex-M33")) {
                                    fpu_option = "fpv5-sp-d16";
                                }
                                fpu_opt = "hard";
                                break;

                            // Any FPU value other than "DP" or "SP" selects no FPU and the soft
                            // float ABI.
                            default:
                                fpu_option = "None";
                                fpu_opt = "soft";
                                break;
                        }
                    }
                // These are built outside the family check, so a device with no TrueSTUDIO family
                // reuses the values from the previous entry, or ends in an empty suffix on the
                // first one. Example: "SP" on Cortex-M4 yields "...target.fpucore.fpv4-sp-d16" and
                // "...target.fpu.hard".
                String fpucore = "com.atollic.truestudio.common_options.target.fpucore." + fpu_option;
                String fpu = "com.atollic.truestudio.common_options.target.fpu." + fpu_opt;

                AllNodes filter = new AllNodes();
                NodeIteratorImpl nodeIterator = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, filter, true);
                for (Node pom = nodeIterator.nextNode(); pom != null; pom = nodeIterator.nextNode()) {
                    String t = pom.getNodeName();
                    if (t.equals("configuration")) {
                        Node c = null;
                        c = pom.getFirstChild();
                        if (c != null) {
                            // Each loop below stops while its cursor still has a next sibling, so
                            // the last child at every level is never examined.
                            while (c.getNextSibling() != null) {
                                t = c.getNodeName();
                                if (t.equals("folderInfo")) {
                                    Node tmp = c.getFirstChild();
                                    while (tmp.getNextSibling() != null) {
                                        t = tmp.getNodeName();
                                        if (t.equals("toolChain")) {
                                            Node tool = tmp.getFirstChild();
                                            while (tool.getNextSibling() != null) {
                                                Element elem1 = null;
                                                if (tool.getNodeType() == Node.ELEMENT_NODE) {
                                                    elem1 = (Element) tool;
                                                }
                                                String nm = "name";
                                                if (elem1 != null) {
                                                    String toolName = elem1.getAttribute(nm);
                                                    // Only these five tool entries get their "Floating
                                                    // point" and "FPU" options rewritten; every other
                                                    // tool is left unchanged.
                                                    if (toolName.equals("Assembler") || toolName.equals("C++ Compiler") || toolName.equals("C Compiler") || toolName.equals("C Linker") || toolName.equals("C++ Linker")) {
                                                        Node tsgc = tool.getFirstChild();
                                                        while (tsgc.getNextSibling() != null) {
                                                            if (tsgc.getNodeType() == Node.ELEMENT_NODE) {
                                                                elem1 = (Element) tsgc;
                                                                String str = elem1.getAttribute("name");
                                                                switch (str) {
                                                                    case "Floating point":
                                                                        elem1.setAttribute("value", fpu);
                                                                        break;
                                                                    case "FPU":
                                                                        elem1.setAttribute("value", fpucore);
                                                                        break;
                                                                }
                                                            }
                                                            tsgc = tsgc.getNextSibling();
                                                        }
                                                    }
                                                }
                                                tool = tool.getNextSibling();
                                            }
                                        }
                                        tmp = tmp.getNextSibling();
                                    }
                                }
                                c = c.getNextSibling();

                            }
                        }
                    }
                }
            }

            XMLOutputter xmlOutputter = new XMLOutputter();
            // The source file is overwritten in place. The parse above only prints its errors, so
            // parsing must have succeeded before this point for the document to hold content.
            os = new FileOutputStream(filePath);
            DOMBuilder domBuilder = new DOMBuilder();
            org.jdom.Document jdomXmlDoc = domBuilder.build(doc);
            xmlOutputter.output(jdomXmlDoc, os);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (XPathExpressionException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Replaces "$(PROJECT_NAME)" in the id of every project element with the first entry of vect.
     * vect must hold at least one element, or elementAt throws.
     */
    public void setProjectUID(Vector<String> vect, String cprojectfile) throws IOException {
        if (isUpdate()) {
            return;
        }

        OutputStream os = null;
        InputStream xmlInput = new FileInputStream(cprojectfile);
        Reader xmlReader = new InputStreamReader(xmlInput, "UTF-8");
        InputSource is = new InputSource(xmlReader);
        is.setEncoding("UTF-8");
        try {
            DOMParser domParser = new DOMParser();
            try {
                domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                domParser.parse(is);
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            DocumentImpl doc = (DocumentImpl) domParser.getDocument();
            Node root = doc.getDocumentElement();
            AllNodes filter = new AllNodes();
            NodeIteratorImpl iter = (NodeIteratorImpl) doc.createNodeIterator(root, NodeFilter.SHOW_ELEMENT, filter, true);
            for (Node n = iter.nextNode(); n != null; n = iter.nextNode()) {
                String value = vect.elementAt(0); // config name
                String t = n.getNodeName();
                // The iterator shows only element nodes, so this cast always holds.
                Element elem = (Element) n;
                if (t.equals("project")) {
                    String test = "$(PROJECT_NAME)";
                    String att = elem.getAttribute("id");
                    att = att.replace(test, value);
                    elem.setAttribute("id", att);
                }
            }
            XMLOutputter xmlOutputter = new XMLOutputter();
            os = new FileOutputStream(cprojectfile);
            DOMBuilder domBuilder = new DOMBuilder();
            org.jdom.Document jdomXmlDoc = domBuilder.build(doc);
            xmlOutputter.output(jdomXmlDoc, os);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(TrueStudioGenerator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void setUseCmsis(String file, Map<String, String> cmsismapvals) {
        //Dummy method
    }

    @Override
    public void updateStartupPath(String projFile)
     throws IOException, ParserConfigurationException, SAXException {
        Convertor.generateDebugInfoFile("TrueStudioGenerator::updateStartupPath: In\r\n");
        String ext = Util.Functions.getExtension(projFile);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        // Only Keil .uvproj files are rewritten; any other extension passes through without
        // change.
        if (ext.contains(".uvproj"))
        {
            org.w3c.dom.Document doc = db.parse(new FileInputStream(new File(projFile)));
            doc.getDocumentElement().normalize();
            NodeList totalGroupNodes = doc.getElementsByTagName("Group");
            for(int i = 0; i < totalGroupNodes.getLength(); i++) {
                Node grpNode = totalGroupNodes.item(i);
                Node grpName = ((Element) grpNode).getElementsByTagName("GroupName").item(0);
                // Only the first group named "Application/MDK-ARM" is handled; the outer break
                // stops the search after it, whether or not a startup file was found.
                if(grpName != null && grpName.getTextContent().equals("Application/MDK-ARM")) {
                    Node allFiles = ((Element)grpNode).getElementsByTagName("Files").item(0);
                    if( allFiles != null ) {
                        NodeList allFilesList = ((Element)allFiles).getElementsByTagName("File");
                        for(int j = 0; j < allFilesList.getLength(); j++) {
                            Node fl = allFilesList.item(j);
                            Node fname = ((Element)fl).getElementsByTagName("FileName").item(0);
                            // The first file whose name contains "startup_" gets its path replaced
                            // by the bare file name. Each File element is expected to have both
                            // FileName and FilePath children.
                            if(fname.getTextContent().contains("startup_")) {
                                Node fpath = ((Element)fl).getElementsByTagName("FilePath").item(0);
                                fpath.setTextContent(fname.getTextContent());                                
                                break;
                            }
                        }
                    }
                    break;
                }                
            }
            XMLOutputter xmlOutputter = new XMLOutputter();
            OutputStream os = new FileOutputStream(projFile);
            DOMBuilder domBuilder = new DOMBuilder();
            org.jdom.Document jdomXmlDoc = domBuilder.build(doc);
            xmlOutputter.output(jdomXmlDoc, os);
            os.close();
        }
        Convertor.generateDebugInfoFile("TrueStudioGenerator::updateStartupPath: Out\r\n");
    }

    @Override
    public void setMemoryRegions(LinkedHashMap<String, LinkedHashMap<String, Vector<String>>> memRegions, String projFile) throws IOException {
        Convertor.openDebugLogFile();
        Convertor.generateDebugInfoFile("TrueStudioGenerator::setMemoryRegions: In\r\n");
        TrueStudioParser tsParser = new TrueStudioParser(projFile, result);
        // Maps each configuration name to the path of its linker script inside the new project.
        Map<String, String> linkFilePathMap = (Map) tsParser.getLinkerFromProjectFile().get(projectName);
        if(linkFilePathMap != null && !linkFilePathMap.isEmpty()) {
            // This loop variable hides the configName field.
            for(String configName : linkFilePathMap.keySet()) {
                if(memRegions.containsKey(configName)) {
                    LinkedHashMap<String, Vector<String>> mem = memRegions.get(configName);

                    // RAM1
                    String RAMorigin = "";
                    String RAMPlengthStr = "";
                    int RAMlength = 0;
                    String RAMlengthStr = "";
                    // The four regions are read by position in the map's key order: index 0 is
                    // RAM, 1 is the second RAM, 2 is FLASH and 3 is the second FLASH. A map with
                    // fewer than four keys throws ArrayIndexOutOfBoundsException, so the caller
                    // must keep this order and count.
                    if(!mem.get(mem.keySet().toArray()[0]).isEmpty()) {
                        RAMorigin = mem.get(mem.keySet().toArray()[0]).elementAt(0);
                        RAMPlengthStr = mem.get(mem.keySet().toArray()[0]).elementAt(1);
                        RAMPlengthStr = RAMPlengthStr.replace("0x", "");
                        // Each length is stored as a hex end-offset, so one is added before
                        // dividing by 1024 and the result is truncated to whole kilobytes.
                        // Example: "0x1FFFF" gives 0x20000 = 131072 bytes, which becomes "128K". A
                        // value with no hex digits throws NumberFormatException, which is not
                        // caught here.
                        RAMlength = (Integer.parseInt(RAMPlengthStr.trim(),16)+1)/1024;
                        RAMlengthStr = RAMlength + "K";
                    }
                    else {
                        if(result != null)
                            result.AddWarning("No RAM memory defined in reference project");
                    }

                    // RAM2
                    String RAMorigin2 = "";
                    String RAMlength2Str = "";
                    int RAMlength2 = 0;
                    String RAMlength2StrM = "";
                    // The second RAM region is optional; when it is empty, CCMRAM lines get an
                    // empty origin and length and no warning is raised.
                    if(!mem.get(mem.keySet().toArray()[1]).isEmpty()) {
                        RAMorigin2 = mem.get(mem.keySet().toArray()[1]).elementAt(0);
                        RAMlength2Str = mem.get(mem.keySet().toArray()[1]).elementAt(1);
                        RAMlength2Str = RAMlength2Str.replace("0x", "");
                        RAMlength2 = (Integer.parseInt(RAMlength2Str.trim(),16)+1);
                        RAMlength2 = RAMlength2/1024;
                        RAMlength2StrM = RAMlength2 + "K";
                    }

                    // FLASH1
                    String FLASHorigin = "";
                    String FLASHlengthStr = "";
                    int FLASHlength = 0;
                    String FLASHlengthStrM = "";
                    if(!mem.get(mem.keySet().toArray()[2]).isEmpty()) {
                        FLASHorigin = mem.get(mem.keySet().toArray()[2]).elementAt(0);
                        FLASHlengthStr = mem.get(mem.keySet().toArray()[2]).elementAt(1);
                        FLASHlengthStr = FLASHlengthStr.replace("0x", "");
                        FLASHlength = (Integer.parseInt(FLASHlengthStr.trim(),16)+1);
                        FLASHlength = FLASHlength/1024;
                        FLASHlengthStrM = FLASHlength + "K";
                    }
                    else {
                        if(result != null)
                            result.AddWarning("No FLASH memory defined in reference project");
                    }

                    // FLASH2
                    String FL2origin = "";
                    String FL2lengthStr = "";
                    int FL2length = 0;
                    String FL2lengthStrM = "";
                    if(!mem.get(mem.keySet().toArray()[3]).isEmpty()) {
                        FL2origin = mem.get(mem.keySet().toArray()[3]).elementAt(0);
                        FL2lengthStr = mem.get(mem.keySet().toArray()[3]).elementAt(1);
                        FL2lengthStr = FL2lengthStr.replace("0x", "");
                        FL2length = (Integer.parseInt(FL2lengthStr.trim(),16)+1);
                        FL2length = FL2length/1024;
                        FL2lengthStrM = FL2length + "K";
                    }

                    // get linker path in new project
                    String ltPath = linkFilePathMap.get(configName);

                    // Change path delimiter from windows to the platform separator
                    ltPath = Util.Functions.changeFileStructure(ltPath,'\\',Functions.separator.charAt(0));
                    // Every "../" is removed, so the linker path is resolved under the project
                    // file's own folder.
                    ltPath = ltPath.replace("../","");

                    String target = Util.Functions.getParent(projFile);

                    target = target + Util.Functions.separator + ltPath;

                    File tmpFile = new File(target);
                    // A configuration whose linker script does not exist on disk is skipped
                    // silently.
                    if( tmpFile.isFile()==false ) {
                        continue;
                    }
                    File oldFile = new File(target);
                    // The output is written to a sibling "_tmp" file, which then replaces the
                    // original through delete and rename.
                    target = target + "_tmp";
                    FileWriter fw = null;
                    Scanner sc = null;
                    String line = null;
                    try {
                        File ltfile = new File(tmpFile.getAbsolutePath());
                        sc = new Scanner(ltfile);
                    } catch (FileNotFoundException e2) {
                        e2.printStackTrace();
                    }
                    try {
                        fw = new FileWriter(target);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    BufferedWriter out = new BufferedWriter(fw);
                    while (sc.hasNextLine()) {
                        try {
                            line = sc.nextLine();
                            // Every line is written with CRLF endings, whatever line endings the
                            // input file used.
                            line = line + "\r\n";
                            String memAccess = "";
                            // The access flags between the parentheses, such as "rx", are taken
                            // only from lines with exactly one colon. The rewritten region line
                            // keeps those flags.
                            if( line.split(":").length == 2 ) {
                                memAccess = line.split(":")[0];
                                memAccess = memAccess.replaceAll(".*\\(", "");
                                memAccess = memAccess.replaceAll("\\).*", "");
                            }
                            // Only region lines that start at column zero and contain both ORIGIN
                            // and LENGTH are replaced; every other line is copied through as it
                            // stands.
                            if (line.startsWith("RAM (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                line = "RAM (" + memAccess + ")      : ORIGIN = " + RAMorigin + ", LENGTH = " + RAMlengthStr + "\r\n";
                            }
                            else if (line.startsWith("RAM1 (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                line = "RAM1 (" + memAccess + ")      : ORIGIN = " + RAMorigin + ", LENGTH = " + RAMlengthStr + "\r\n";
                            }
                            else if (line.startsWith("CCMRAM (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                line = "CCMRAM (" + memAccess + ")      : ORIGIN = " + RAMorigin2 + ", LENGTH = " + RAMlength2StrM + "\r\n";
                            }
                            else if(line.startsWith("FLASH (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                line = "FLASH (" + memAccess + ")      : ORIGIN = " + FLASHorigin + ", LENGTH = " + FLASHlengthStrM + "\r\n";
                            }
                            else if(line.startsWith("FLASH1 (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                line = "FLASH1 (" + memAccess + ")      : ORIGIN = " + FLASHorigin + ", LENGTH = " + FLASHlengthStrM + "\r\n";
                            }
                            else if(line.startsWith("FLASH2 (") && line.contains("ORIGIN =")
                                    && line.contains("LENGTH =")) {
                                line = "FLASH2 (" + memAccess + ")      : ORIGIN = " + FL2origin + ", LENGTH = " + FL2lengthStrM + "\r\n";
                            }
                            out.write(line);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    sc.close();
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    oldFile.delete();
                    File newFile = new File(target);
                    newFile.renameTo(oldFile);
                }
            }
        }

        Convertor.generateDebugInfoFile("TrueStudioGenerator::setMemoryRegions: Out\r\n");
        Convertor.closeDebugLogFile();

    }

    @Override
    public void setInifile(String s) throws IOException {
        //Dummy
    }
}
