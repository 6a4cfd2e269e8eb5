/*
 * Opens PDF documents at a given page in an external reader, and for a TechDoc finds the page of a
 * named chapter in the table of contents. displayAtChapter(TechDoc, ...) resolves the local file
 * and extracts text page by page until a "Contents" page yields the chapter's page number, then
 * calls displayAtPage. displayAtPage uses Acrobat Reader found in the Windows registry, the first
 * installed reader from a fixed Linux list, or Preview plus a page script on Mac. On Windows two
 * static maps pair each file with its reader process, cleared by an exit-detector thread.
 * openDefaultViewer is the desktop-handler fallback.
 */
package com.st.microxplorer.ctxdoc.viewers;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.st.components.swing.GuiUtils;
import com.st.components.util.WinRegistry;
import com.st.microxplorer.ctxdoc.db.CtxDocAppliHandler;
import com.st.microxplorer.db.TechDoc;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 *
 * Pdf viewer to open pdf files.
 *
 */
public class CtxDocViewerPdf extends CtxDocViewer{

	private static final Logger LOG = Logger.getLogger( CtxDocViewerPdf.class.getName() );

	private static final String VIEWER_NAME = "PDF Viewer";
	private static final String FILE_OPENING_ERROR = "Can't open file: ";

	/**
	 * Each row holds a reader's executable, an option placed before the file and followed by the
	 * page, and an option placed after the file and followed by the page. Rows are tried in this
	 * order.
	 */
	private static final String[][] LINUX_PDF_VIEWERS = {
			{ "/usr/bin/evince", " -p ", "" },
			{ "/usr/bin/gpdf", " --page-label=", "" },
			{ "/usr/bin/okular", " -p ", "" },
			{ "/usr/bin/kpdf", " --page-label=", "" },
			{ "/usr/bin/xpdf", "", " :" },
			{ "/usr/bin/gv", " --page=", "" }
		};

	/**
	 * These two maps mirror each other, file to process and process to file, and are filled only
	 * by the Windows branch of displayAtPage. Being weak maps, an entry may also disappear once
	 * its key is no longer strongly referenced elsewhere.
	 */
	private static Map<String,Process> openedFilesProcess = new WeakHashMap<>();
	private static Map<Process,String> openedProcessFiles = new WeakHashMap<>();

	public CtxDocViewerPdf() {
		setViewerName( VIEWER_NAME );
	}

	@Override
	public void display(String filePathName) {
		// Opens at page 1 through the desktop handler; the process it would return is always null,
		// so nothing is tracked.
		openDefaultViewer( filePathName , 1 );
	}

	/**
	 * For a local file the chapter must be a decimal page number, because it goes straight to
	 * Integer.parseInt, which throws on anything else.
	 */
	@Override
    public Process displayAtChapter(String filePathName, String chapter) {
	    Process proc = null;
	    if (filePathName.startsWith("http")) {
            proc = openDefaultViewer(filePathName, 1 );
        } else {
            PdfReader reader = null;
            try {
                // The reader serves only as a check that the file parses as a PDF; an unreadable
                // file falls back to the default viewer at page 1.
                reader = new PdfReader(filePathName);
            } catch (IOException e) {
                LOG.debug("exception " + e.getMessage());
                proc = openDefaultViewer(filePathName, 1);
            }

            if (reader != null) {
                proc = displayAtPage(filePathName, Integer.parseInt(chapter));
            }
        }
	    return proc;
    }

	public Process displayAtChapter(TechDoc pMcuDocJson, String pChapter) {
        Process proc = null;

        String localFilePath = CtxDocAppliHandler.getHandler().getAppliInfo().getUrl(pMcuDocJson);

        // Without a local path nothing is opened and null is returned.
        if ( localFilePath == null ) {
            return null;
        }

        // The hyphen replacement affects only this log text; the pattern below uses pChapter
        // unchanged.
        LOG.info("Open pdf file: " + localFilePath + " in chapter: " + pChapter.replaceAll("-", " "));

        PdfReader reader = null;
        try {
            reader = new PdfReader(localFilePath);
        } catch (IOException e) {
            LOG.debug( "exception " + e.getMessage() );
        }


        // An unreadable PDF leaves reader null, and the method then returns null without opening
        // anything.
        if ( reader != null ) {
            int nbpages = reader.getNumberOfPages();
            PdfTextExtractor extractor = new PdfTextExtractor( reader );
            boolean isEnteredInContent = false;

            // If no table-of-contents entry matches, the document still opens, at page 1.
            String pageNb = "1";

            // Matches a section number such as "8" or "3.2", the chapter text, then dots or spaces
            // and the captured page digits. For example, chapter "GPIO" against "8 General-purpose
            // I/Os (GPIO) . . . . 229" gives group 1 = "229". Because "." does not cross line
            // breaks, the entry must sit on one extracted line.
            Pattern regex = Pattern.compile("[0-9]+(?:\\.*[0-9]*).*?" +
                    prepareForPattern(pChapter) + ".*?" +
                    "[ .]+([0-9]+)", Pattern.CASE_INSENSITIVE);
            // Scans from page 1 and stops at the first match, or at the first non-"Contents" page
            // after a "Contents" page, so only the leading table-of-contents pages are searched.
            for (int i = 1; i <= nbpages; i++) {
                try {
                    // read the content of page number i
                    LOG.debug("reading page =" + i);
                    String textfrompage = extractor.getTextFromPage(i);
                    LOG.debug("Page: " + i + " content: " + textfrompage);
                    // In case content of textfrompage contains "Contents" keyword, the page is in index
                    if (textfrompage.contains("Contents")) {
                        isEnteredInContent = true;

                        // Search for the chapter entry and its page number
                        Matcher numberMatcher = regex.matcher(textfrompage);
                        if (numberMatcher.find()) {
                        	LOG.debug("group " + numberMatcher.group());
                            pageNb = numberMatcher.group(1);
                            LOG.info("item " + pChapter + " is on page " + pageNb);
                            LOG.debug("Content found in page " + i);
                            // stop the loop after one index found
                            break;
                        }
                    } else {
                        // stop the loop after full reading of Content index
                        if (isEnteredInContent) {
                            LOG.debug("exit from Content without found " + pChapter );
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A page whose text cannot be extracted is logged and skipped, and the scan
                    // goes on with the next page.
                    LOG.debug("exception " + e.getMessage());
                }// catch
            }// for page numbers i
            // pageNb holds digits only, either the captured group or "1", so this parse cannot
            // fail. A null result means no platform reader was launched.
            proc = displayAtPage(localFilePath, Integer.parseInt(pageNb));
            if (proc == null) {
                // open pdf with default viewer
                proc = openDefaultViewer(localFilePath, Integer.parseInt(pageNb));
            }
            return proc;
        }

		return proc;
	}

	/**
	 * Returns the launched process, or null on an unknown system, when Acrobat is not registered,
	 * when no listed Linux reader runs, or when launching fails on Windows.
	 */
	@Override
	public Process displayAtPage(String filePathName, int page) {
		Process proc = null;

		LOG.info("Opening file: " + filePathName + " at page: " + page);

		// Windows OS
		if ( isWindows() ) {
			// Opening pdf file with Window Adobe Reader
			String acrobatViewerPath = null;
			try {
				String registryKey = "HKEY_CLASSES_ROOT\\Software\\Adobe\\Acrobat\\Exe";
				// The key's default value is used as the Acrobat executable path; a missing key
				// leaves it null and leads to the error dialog.
				acrobatViewerPath = WinRegistry.readValue(registryKey,"");
			} catch ( WinRegistry.RegError ex ) {
				LOG.debug("com.st.components.util.WinRegistry$RegError: Key not found" + ex);
			}

			if (acrobatViewerPath != null) {
				// if process already exist, destroy it
				if (openedFilesProcess.containsKey(filePathName)) {
					Process oldProc = openedFilesProcess.get(filePathName);
					LOG.debug("destroy process" + oldProc.toString());

					oldProc.destroy();
					try{ oldProc.waitFor(); }
					catch(InterruptedException e){ e.printStackTrace(); };
				}

				try {
					// Instantiates Process() to create a new child process
					String command = acrobatViewerPath + " /n /A \"page=" + page + "\" \"" + filePathName + "\"";
					LOG.debug("command " + command );

					proc = Runtime.getRuntime().exec(acrobatViewerPath + " /n /A \"page=" + page + "\" \"" + filePathName + "\"");
					LOG.debug("new process" + proc.toString());

					// The listener is registered before start(), so the detector thread already
					// holds it when the process ends.
					PdfProcessExitDetector pdfExitDetector = new PdfProcessExitDetector(proc);
					pdfExitDetector.addProcessListener( new PdfProcessListener() {
						@Override
						public void processFinished(Process process) {
							LOG.debug( "The subprocess has finished." );
							LOG.debug( "destroyed process"+ process.toString());

							// The process is destroyed
							String filename = openedProcessFiles.get(process);
							if (openedFilesProcess.containsKey(filename)
									&& process.equals(openedFilesProcess.get(filename))) {
								openedFilesProcess.remove(filename);
							}
							if (openedProcessFiles.containsKey(process)) {
								openedProcessFiles.remove(process);
							}
						}
					});
					pdfExitDetector.start();

					// Map alive processes on filename/process pair
					openedFilesProcess.put( filePathName, proc );
					openedProcessFiles.put( proc, filePathName );

					return proc;
				} catch ( IOException ex ) {
					// A launch failure is only logged; control falls through to return null, so
					// callers can fall back.
					LOG.error(FILE_OPENING_ERROR + filePathName, ex);
				}
			} else {
				// Display error dialog
				GuiUtils.showOptionDialog( null, 
					FILE_OPENING_ERROR + filePathName + "; the application Adobe Acrobat Reader not found",
					VIEWER_NAME, 
					JOptionPane.DEFAULT_OPTION, 
					JOptionPane.ERROR_MESSAGE, 
					CtxDocAppliHandler.getHandler().getAppliInfo().getApplicationIcon() );
				LOG.error( FILE_OPENING_ERROR + filePathName);
			}
		// Linux OS
		} else if ( isUnix() ) {
			// Try each known Linux PDF reader in turn
			for ( String[] pdf_viewer : LINUX_PDF_VIEWERS){

				File pdfViewer = new File( pdf_viewer[0] );
				String application = pdf_viewer[0];

				// For the evince row and page 5, preOption is " -p 5 ", giving ["/usr/bin/evince",
				// "-p", "5", file]. For xpdf, postOption is "  :5", giving [xpdf, file, ":5"]. An
				// empty option becomes " ", which adds no tokens.
				String preOption = ! "".equals( pdf_viewer[1] ) ? pdf_viewer[1] + page + " " : " " ;
				String postOption =  !"".equals( pdf_viewer[2] ) ? " " + pdf_viewer[2] + page : " " ;

				// Look for application in /usr/bin
				if ( pdfViewer.exists() && !pdfViewer.isDirectory() ) {
					try {
						// Instantiates Process() to create a new child process
						List<String> command = new ArrayList<>();
						command.add(application);
						addTokens(command, preOption);
						command.add(filePathName);
						addTokens(command, postOption);
						proc = Runtime.getRuntime().exec(command.toArray(new String[0]));

						// Runtime.exec either returns a process or throws, so in practice the
						// first listed reader present in /usr/bin is used.
						if ( proc != null ) {
							LOG.debug("file: " + filePathName + " opened by PDF reader application : " + pdf_viewer[0]);
							// Application PDF opened successfully
							return proc;
						}
					} catch ( IOException ex ) {
						LOG.error( FILE_OPENING_ERROR + filePathName, ex );
					}
				} else {
					// Each missing reader is logged; if none launches, proc stays null.
					LOG.error( FILE_OPENING_ERROR + filePathName
							+ "; PDF reader application " + pdf_viewer[0] + " not found");
				}
			}
		// Mac OS
		} else if ( isMac() ) {
			// Try with Preview : built-in PDF reader
			try {
				// This string is only logged; exec receives the arguments separately.
				String cmdRunPreview = "open -a Preview " + filePathName;
				LOG.debug( "MAC PDF application cmd : " + cmdRunPreview );
				// Preview opens the file first. The process kept afterwards is the bash one below,
				// so the returned process is the script's, not Preview's.
				proc = Runtime.getRuntime().exec(new String[] { "open", "-a", "Preview", filePathName });

				// Run bash script to go to specific page; the script is given to bash on its input,
				// as a resource inside the packaged jar has no file path bash could open.
				URL opentopage_script_path = getClass().getClassLoader().getResource("macscript/opentopage");
				String cmdOpenToPage = "bash -s " + page + " < " + opentopage_script_path;
				LOG.debug( "MAC PDF application cmd : " + cmdOpenToPage );
				// "bash -s 5" reads its script from standard input with "5" as $1, so the bundled
				// script receives the page number.
				proc = Runtime.getRuntime().exec(new String[] { "bash", "-s", String.valueOf(page) });
				try ( InputStream script = opentopage_script_path.openStream();
						OutputStream scriptInput = proc.getOutputStream() ) {
					// Closing the process output stream after the copy gives bash end of input, so
					// the script can finish.
					script.transferTo(scriptInput);
				}

				// Debug script contents
				String line = null;
				// The script is read a second time only to log its text.
				StringBuilder scriptBuilder = new StringBuilder();
				try ( BufferedReader bufferReader = new BufferedReader(
						new InputStreamReader((InputStream) opentopage_script_path.getContent())) ) {

					while ((line = bufferReader.readLine()) != null) {
						scriptBuilder.append(line + "\n");
					}
				}
				LOG.debug("opentopage script content : " + scriptBuilder.toString());
			} catch ( IOException ex ) {
				// Raised by either launch or by reading the bundled script; both are reported as
				// the PDF application not being found.
				GuiUtils.showOptionDialog( null, 
					FILE_OPENING_ERROR + filePathName + "; the application PDF not found",
					VIEWER_NAME, 
					JOptionPane.DEFAULT_OPTION, 
                    JOptionPane.ERROR_MESSAGE, 
                    CtxDocAppliHandler.getHandler().getAppliInfo().getApplicationIcon() );
				LOG.error( FILE_OPENING_ERROR + filePathName, ex );
			}
		}
		return proc;
	}

	/**
	 * Splits an option string on whitespace and drops empty tokens, e.g. " -p 5 " adds "-p" and
	 * "5", and " " adds nothing.
	 */
	private static void addTokens(List<String> command, String options) {
		for (String token : options.trim().split("\\s+")) {
			if (!token.isEmpty()) {
				command.add(token);
			}
		}
	}

	/**
	 * Always returns null, since neither desktop call yields a process. The page is used only for
	 * an http address, as a "#page=N" fragment in the browser. A URL is not an existing file, so
	 * open throws IllegalArgumentException and the browser branch takes over. Nothing happens when
	 * the desktop API is unsupported.
	 */
	private Process openDefaultViewer(String filePathName, int page) {
		Process proc = null;

		if ( Desktop.isDesktopSupported() ) {
			LOG.debug( "Opening file: "+ filePathName + "at page: " + page);
			try {
				// Try with default PDF viewer
				Desktop.getDesktop().open( new File(filePathName));
			} catch (
					UnsupportedOperationException
					| IOException
					| IllegalArgumentException e )
			{
				// Try with Web browser
				try {
					if (filePathName.startsWith("http")) {
						Desktop.getDesktop().browse( new URL( filePathName + "#page=" + page ).toURI() );
					} else {
						Desktop.getDesktop().browse( new File( filePathName ).toURI() );
					}
				} catch ( URISyntaxException | IOException | IllegalArgumentException ex ) {
					LOG.debug(FILE_OPENING_ERROR + filePathName, ex);
				}
			}
		}

		return proc;
	}

	/**
	 * Turns a chapter title into a regular expression. Word runs are kept as they are, each single
	 * whitespace character becomes \s*, and every other character is backslash-escaped to match
	 * literally. "I2C" and "I2S" are spread letter by letter, so "I2C interface" becomes
	 * \s*I\s*2\s*C\s*\s*interface and also matches "I 2 C".
	 */
	private String prepareForPattern(String input) {
        StringBuilder preOutput = new StringBuilder();
        Pattern regex = Pattern.compile("(\\w+)|(\\s)|(\\W)" );
        Matcher stringMatcher = regex.matcher( input );
        while (stringMatcher.find()) {
            LOG.debug("group '" + stringMatcher.group() + "'" );
            if( stringMatcher.group(1) != null ) {
                List<String> splitList = Arrays.asList("I2C", "I2S");
                if (splitList.contains(stringMatcher.group(1))) {
                    Pattern regexSplit = Pattern.compile("\\w" );
                    LOG.debug("split group '" + stringMatcher.group(1) + "'" );
                    Matcher splitMatcher = regexSplit.matcher( stringMatcher.group(1) );
                    preOutput.append("\\s*");
                    while (splitMatcher.find()) {
                        LOG.debug("append split : " + splitMatcher.group() );
                        preOutput.append(splitMatcher.group());
                        preOutput.append("\\s*");
                    }
                } else {
                    LOG.debug("append group 1 : " + stringMatcher.group(1) );
                    preOutput.append(stringMatcher.group(1));
                }
            }
            if( stringMatcher.group(2) != null ) {
                LOG.debug("append group 2 : \\s*" );
                preOutput.append("\\s*");
            }
            if( stringMatcher.group(3) != null ) {
                LOG.debug("append group 3 : \\" + stringMatcher.group(3) );
                preOutput.append("\\").append(stringMatcher.group(3));
            }
        }
        return preOutput.toString();
    }

}
