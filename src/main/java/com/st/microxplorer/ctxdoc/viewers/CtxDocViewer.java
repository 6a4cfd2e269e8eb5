package com.st.microxplorer.ctxdoc.viewers;

/**
 * Base of the document viewers: each one opens a document, or a chapter or page of it, with an
 * outside program.
 */
public abstract class CtxDocViewer {

	private static String viewerName = "";

	/**
	 * The name is shared by all viewers: it is the one of the viewer created last.
	 */
	protected void setViewerName(String name) {
		viewerName = name;
	}

	public static String getViewerName() {
		return viewerName;
	}

	protected boolean isWindows() {
		return getOsName().contains("win");
	}

	/**
	 * Substring tests on the lower-cased name: "nix", "nux" or "aix".
	 */
	protected boolean isUnix() {
		String os = getOsName();
		return os.contains("nix") || os.contains("nux") || os.contains("aix");
	}

	protected boolean isMac() {
		return getOsName().contains("mac");
	}

	private static String getOsName() {
		// When os.name is unset this gives "", so isWindows, isUnix and isMac are all false.
		return System.getProperty("os.name", "").toLowerCase();
	}

	public abstract void display(String filePathName);

	public abstract Process displayAtChapter(String filePathName, String chapter);

	public abstract Process displayAtPage(String filePathName, int page);
}
