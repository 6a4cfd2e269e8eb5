/*
 * Holds one copied compare cart in two ready-made forms, HTML and plain text, and returns
 * whichever form the clipboard asks for.
 */
package com.st.microxplorer.mcufinder.crossselector.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Clipboard content of a compare cart, as HTML and as plain text.
 */
public class compareCartTransferable implements Transferable {

	private static final DataFlavor[] FLAVORS = { DataFlavor.allHtmlFlavor, DataFlavor.stringFlavor };

	private final String html;
	private final String plain;

	public compareCartTransferable(String html, String plain) {
		this.html = html;
		this.plain = plain;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// A copy is returned so that callers cannot change the shared static array.
		return FLAVORS.clone();
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for (DataFlavor f : FLAVORS) {
			if (f.equals(flavor)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		// allHtmlFlavor gives the HTML and stringFlavor the plain text; any other flavor throws.
		if (DataFlavor.allHtmlFlavor.equals(flavor)) {
			return html;
		}
		if (DataFlavor.stringFlavor.equals(flavor)) {
			return plain;
		}
		throw new UnsupportedFlavorException(flavor);
	}
}
