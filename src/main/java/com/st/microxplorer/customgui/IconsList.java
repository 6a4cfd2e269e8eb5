/*
 * Maps each named UI image to a file under a fixed classpath folder and loads it on demand. Each
 * constant keeps its own decoded BufferedImage, read on the first getImage() call and reused
 * afterwards, so later resized images and Icon wrappers all start from that one copy. A shared
 * static switch set through setAppletInterface chooses which loader getImage() reads through.
 * getUrl() and getFullPath() instead look the file up through this class's loader and then the
 * system loader. The sized getters hand back the cached image when the size already matches and a
 * scaled copy otherwise.
 */
package com.st.microxplorer.customgui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.graphics.GraphicsUtilities;

public enum IconsList {

	/**
	 * Each constant's argument is a file path relative to the image folder. Several constants name
	 * the same file, such as Reset, ResetGray and ResetIPOrder, and each of them still loads and
	 * caches its own copy.
	 */
	Splash("STM32CubeMX_splash_screen_647x421.png"), SystemView("snk/system@2x.png"), PinoutView("snk/blue@2x.png"), Info(
			"snk/Infomation.png"), Question("question.png"), PaneError("snk/error2.png"), PaneQuestion("snk/question-28px@2x.png"), PaneWarning("snk/warning2.png"), OctagonWarning("snk/octagonTrait.png"), EmptyPlace("snk/emptyPlace.png"), Made4STM32("snk/Made4STM32v2.png"), PaneInfo("snk/Information-28.png"), Home("snk/home@2x.png"),

	Up("up.png"), Down("down.png"), Left("left.png"), Right("right.png"), SliderThumb("bluecircle.png"), SliderThumbDisabled("graycircle.png"),

	AscSort("snk/Asc-sort.png"), DescSort("snk/Desc-sort.png"), Sort("snk/a-to-z@2x.png"), Category("snk/Category-view.png"), UpDir("snk/up-1-directory@2x.png"), NewDir("snk/new-directory@2x.png"), Details("snk/list-view@2x.png"), List("snk/detail-view@2x.png"), Directory(
					"snk/open-file.png"), DirectoryBig("snk/open-file@2x.png"), TreeExpand("snk/expand@2x.png"), TreeCollapse("snk/Collapse@2x.png"), Combo(
							"snk/combobox.png"), SpinDown("spin_down.png"), SpinUp("spin_up.png"),

	Menu("snk/Menu@2x.png"), MenuBlue("snk/MenuBlue@2x.png"), MenuWhite("snk/MenuWhite@2x.png"), MenuOpen("snk/MenuOpen@2x.png"),

	ScreenImage("stm32_newline.jpg"),

	ClockZoomIn("snk/Zoom-in-dark-blue@2x.png"), ClockNoZoom("snk/fullscreen-dark-blue@2x.png"), ClockZoomOut("snk/Zoom-out-dark-blue@2x.png"), ZoomIn("snk/Zoom-in@2x.png"), NoZoom("snk/fullscreen@2x.png"), ZoomOut("snk/Zoom-out@2x.png"), Reset("snk/Reset@2x.png"),

	ResetGray("snk/Reset@2x.png"), MoveUp("move_up48px.png"), MoveDown("move_down48px.png"), Next("next48px.png"), Previous("previous48px.png"), ResolveIssues("red_ok.png"), ToConfigureIcon("snk/Need-to-configure-dark-blue@"
					+ "2x.png"), PeriphWarning("snk/warning2.png"), PeriphWarning20("snk/warning.png"), PeriphError("snk/error@2x.png"), PeriphDisable("snk/"
							+ "unavailable@2x.png"),

	ErrorSmall("snk/error.png"),

	SelectedListItem("snk/checked@2x.png"), ModifiedListItem("checked@2xblue.png"), ListItem("empty.png"), Save("save.png"), SaveAs("save_as.png"), New("new.gif"), Open("open_config.png"), MultipleScan("multiplescan.png"), Collapse("collapse.png"), Expand("expand.png"),

	Undo("snk/undo@2x.png"), Redo("snk/redo@2x.png"), Lock("lock.png"),
	UnLock("unlock.png"),
	CodeGeneration("generatecode.gif"), About("about.gif"), Help("help.gif"), ProductIcon("MicroXplorer32x32.png"), MxGrey("MicroXplorerGreyLogo.png"), CursorCopy("copycursor.gif"), CursorMove("movecursor.gif"),

	DisableModes("snk/unavailable@2x.png"),
	ReportGeneration("report.png"), STLogo("STgrayMiddle.png"), STLifeAugmented("STLogo.png"), STLifeAugmentedNew("st.png"),
	CubeNew("STM32CubeMX_picto_title.png"), STLogoBlue("ST_Logo_Qi_96x50.png"), LedOn("snk/checked@2x.png"), LedOff("snk/unavailable@2x.png"), STCube(
			"cube.png"), BlackPin("black_pin_48.png"), Index("index.gif"), InstallPatch("installpatch.png"), DownArrow("downarrow.png"), StackedPin(
					"stack.png"), PadFreePin("padfree.png"), PadLockPin("padlock.png"),

	Docs("RS1216_document_white.png"), DocsGrey("RS1216_document_medium_grey.png"), Kits("board.png"), Settings("settings.png"),
	STM8("Module_STM8_43x33.png"), STM8Grey("Module_STM8_Grey_43x33.png"),
	STM32("Module_STM32_35x35.png"),
	STM32Grey("Module_STM32_grey_35x35.png"),
	Update("update2.png"),

	STMicro("ST_Logo_123x64.png"),
	STM32CubeLogo("STM32Cube_Logo.png"),
	Facebook("FB-f-Logo__blue_29.png"), Twitter("1415983223_square-twitter-32.png"), YouTube(
			"YouTube-icon-full_color-34x24.png"),

	MCUFinderAppSmall("MCUFinderIcon40x40.png"), MCUFinderAppLarge("MCUFinderAppIcon60x60.png"), MCUFinderTitleLarge(
			"Title_MCU_Finder_large.png"),
	MCUFinderTitleMedium("Title_MCU_Finder_medium.png"),

	E2e("multimedia_convergence_dark_blue.png"),

	Search("snk/Search@2x.png"),
	MCUFinderSplash("STMCUFinder_splash.png"), LongevityCommitment("RS4029_10years_longevity_light_blue.png"), DefaultAd("default_ad.jpg"),

	RotateCW("snk/RotateCW@2x.png"), RotateCCW("snk/RotateCCW@2x.png"), FlipHorizon("snk/Flip-H@2x.png"), FlipVertical("snk/Flip-V@2x.png"),
	CloseNavigation("close_navi.png"), OpenNavigation("open_navi.png"), CloseNavigationV("close_navi_v.png"), OpenNavigationV("open_navi_v.png"), ShowContext("showContext.png"), HideContext("hideContext.png"), ShowPowerDomain("showPowerDomain.png"), HidePowerDomain("hidePowerDomain.png"), ResetIPOrder("snk/Reset@2x.png"), Context(
					"context.png"), HorizontalSplit("horizontal_split.png"), VerticalSplit("vertical_split.png"), Empty("empty.png"),
	StepUp("snk/step-up@2x.png"), StepDown("snk/step-down@2x.png"), ResetAZ("snk/a-to-z@2x.png"),

	AddSw("bricks.png"), PackMigration("packmigration.png"),

	Keil("keil.png"),

	St("st.png"),

	WolfSsl("wolfssl.png"), WolfSsl_big("wolfssl_logo.png"), Lwip("lwip.png"), Lwip_big("lwip_big.png"), Arm("arm.png"),

	Driver("TP_CLASS_Driver.png"), Network("TP_CLASS_Network.png"), Graphic("TP_CLASS_Graphics.png"), Fs("TP_CLASS_Filesystem.png"), Usb("TP_CLASS_Usb.png"), Rtos("Rtos.png"),
	NbEditor("snk/settings.png"),
	TP_Rtos("TP_CLASS_RTOS.png"), Dsp("TP_CLASS_Dsp.png"),
	Leaf("leaf.png"), MissingProposal("TP_ko.png"),
	OpenFolder("open48px.png"), Butterfly("Butterfly.png"), SmallCube("smallcube.png"), MadeForSTM32("madeforstm32.png"),

	Cart("TP_cart_32x32.png"),
	ConfigOK("snk/checked@2x.png"), ConfigIssue("snk/error@2x.png"),
	ThirdPartiesDocs("TP_1413999951_emblem-documents.png"), ThirdPartiesFeatures("TP_1413998997_file_search.png"), ThirdPartiesSolve("TP_salmon-solutions-32.png"),
	ThirdPartiesDelete("snk/error.png"),
	ThirdPartyAddToCart("TP_add_to_shopping_cart.png"), ThirdPartiesInstall("TP_green arrow.png"), ThirdPartiesNotDownloaded("TP_NotDownloaded.png"), ThirdPartiesInternalSolution("TP_Internal-solution-icon.png"), ThirdPartiesExternalSolution("TP_External-solution-icon.png"), ThirdPartiesIncompatible("TP_sens_interdit-150x"
					+ "150.png"),
	ConfigCol("col_add.png"),
	OnGoing("ongoing.png"),
	ToggleRight("toggleRight.png"), ToggleLeft("toggleLeft.png"), Solution("TP_solution.png"), SolutionOk("TP_solution_ok.png"),
	SwitchOn("switchIconOnGreen.png"), SwitchOff("switchIconOffFushia.png"), SwitchInactive("switchIconInactive.png"), SwitchOnHover("switchIconOnGreen_Hover.png"), SwitchOffHover("switchIconOffFushia_Hover"
					+ ".png"), ThreeState1("three_state_1.png"), ThreeState2("three_state_2.png"), ThreeState3("three_state_3.png"), ThreeState1Hover("three_state_1_hover.png"), ThreeState2Hover("three_state_2_hover.png"), ThreeState3Hover("three_state_3_hover.png")
	, Link("snk/link.png"), LinkGrey("snk/linkgrey.png"), LinkInButton("snk/link-inButton.png"),
	NewWindow("snk/New-window@2x.png"), Download("snk/Download.png"),
	Downloaded("snk/Downloaded.png"),

	ExcelWhite("snk/export.png"), listBlack("snk/open-file@2x.png"), listGrey("snk/open-file@2x.png"), saveListBlack("snk/Save-search@2x.png"), saveListGrey("snk/Save-search@2x.png"), ShowFavoritesOpen("snk/Show-favourite@"
					+ "2x.png"), ShowFavoritesClosed("snk/Show-favourite@2x.png"), ShowFavoritesDisabled("snk/Show-favourite@2x.png"), ShowFavoritesSelected("snk/Show-favourite@2x.png"), ShowFavoritesUnselected(
							"snk/Show-favourite-unselected@2x.png"), FavoriteMarked("snk/favourite@2x.png"), FavoriteUnmarked("snk/Not-favourite@2x.png"), FavoriteClicked("snk/bookmark-cllicked@2x.png"), FavoriteDisabled("snk"
									+ "/bookmark-disabled@2x.png"),

	Pdf("pdf.png"), InUseIP("snk/justchecked.png"), garbageGrey("garbage.png");

	/**
	 * Shared by every constant and true until setAppletInterface changes it. It is only consulted
	 * while a constant's image is still uncached, so switching it later does not reload images
	 * already read.
	 */
	static boolean appletInterface = true;

	// true: load through this class with a leading "/", false: load through the system class loader
	public static void setAppletInterface(boolean applet) {
		appletInterface = applet;
	}

	/**
	 * One logger for the whole enum; getImage() traces each request through it and reports read
	 * failures through it.
	 */
	final static Logger log = Logger.getLogger(IconsList.class.getName());
	/**
	 * Classpath folder, without a leading slash, that every file name is appended to.
	 */
	private final String imagePath = "com/st/microxplorer/image/";
	/**
	 * Decoded image cache for this constant; stays null until a read succeeds.
	 */
	private BufferedImage image = null;

	/**
	 * Full resource name, for example com/st/microxplorer/image/question.png for Question.
	 */
	String imagefilename;
	/**
	 * Bare file name as given to the constructor, e.g. question.png, without the folder prefix.
	 */
	private String m_fileName = "";

	public String getFileName() {
		return m_fileName;
	}

	/**
	 * Field initializers run before this body, so imagePath is already set when the full name is
	 * built.
	 */
	IconsList(String name) {
		imagefilename = imagePath + name;
		m_fileName = name;
	}

	/**
	 * Returns the cached image, reading and decoding it through ImageIO on the first call. The
	 * trace message is logged on every call, whether the image is cached or not.
	 */
	public BufferedImage getImage() {
		log.trace("Get Image:" + imagefilename);

		if (image == null) {
			try {
				if (appletInterface) {
					// Class.getResourceAsStream resolves a name starting with "/" from the
					// classpath root; without it the name would be taken relative to this class's
					// package folder.
					String localName = "/" + imagefilename;
					image = ImageIO.read(getClass().getResourceAsStream(localName));
				} else {
					// ClassLoader resource names are absolute and carry no leading slash, so the
					// bare full name is used here.
					image = ImageIO.read(ClassLoader.getSystemResourceAsStream(imagefilename));
				}
			} catch (IOException ex) {
				// On a read error the failure is logged and null is returned. The cache stays
				// null, so the next call tries the read again.
				log.error("IO error while reading file " + imagefilename);
				return null;
			}
		}
		return image;
	}

	/**
	 * Looks the file up first through the loader of this class, then through the system loader,
	 * and returns null when neither finds it. Unlike getImage(), it ignores appletInterface.
	 */
	public URL getUrl() {
		URL url = this.getClass().getClassLoader().getResource(imagefilename);
		if (url == null) {
			url = ClassLoader.getSystemClassLoader().getResource(imagefilename);
		}
		return url;
	}

	public String getFullPath() {
		URL l_Url;
		l_Url = this.getClass().getClassLoader().getResource(imagefilename);
		if (l_Url == null) {
			l_Url = ClassLoader.getSystemClassLoader().getResource(imagefilename);
		}
		// URL.getFile() gives the path part of the URL. For a file on disk that is a filesystem
		// path; for an image inside a jar it is the jar form, with "!/" before the entry name.
		String path = l_Url.getFile();
		return path;
	}

	/**
	 * Wraps the cached image at its native size in a new ImageIcon on each call.
	 */
	public Icon getIcon() {
		return new ImageIcon(getImage());
	}

	/**
	 * Square shortcut: getImage(16) is the same as getImage(16, 16).
	 */
	public BufferedImage getImage(int size) {
		return getImage(size, size);
	}

	/**
	 * Only an exact match of both native dimensions returns the cached image itself. Any other
	 * size, e.g. 32x32 requested from a 64x64 file, gets a new image from SwingX createThumbnail
	 * on each call, and that image is never stored back in the cache.
	 */
	public BufferedImage getImage(int width, int height) {
		BufferedImage bImage = getImage();
		int nativeWidth = bImage.getWidth();
		int nativeHeight = bImage.getHeight();

		// When this branch returns, callers share the cached object, so drawing into it changes
		// what every later caller of this constant sees.
		if ((nativeWidth == width) && (nativeHeight == height)) {
			return bImage;
		}
		return GraphicsUtilities.createThumbnail(bImage, width, height);
	}

	public Icon getIcon(int size) {
		return new ImageIcon(getImage(size, size));
	}

	public Icon getIcon(int width, int height) {
		return new ImageIcon(getImage(width, height));
	}

	/**
	 * The description is handed to ImageIcon, which keeps it as the icon's description text.
	 */
	public Icon getIcon(int width, int height, String description) {
		return new ImageIcon(getImage(width, height), description);
	}
}
