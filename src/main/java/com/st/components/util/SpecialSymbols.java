package com.st.components.util;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Repairs text whose UTF-8 bytes were read as ISO-8859-1 (a properties file for example), which
 * shows symbols such as "Â®" instead of "®" or "â€“" instead of "–".
 */
public class SpecialSymbols {

	private SpecialSymbols() {
	}

	/**
	 * @return the text decoded again as UTF-8 when it is such a mis-decoded text, else the text
	 *         unchanged
	 */
	public static String replaceWrongSymbols(String text) {
		if (text == null) {
			return null;
		}
		boolean hasHighChars = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c > 0xFF) {
				// Not a text read as ISO-8859-1
				return text;
			}
			if (c >= 0x80) {
				hasHighChars = true;
			}
		}
		if (!hasHighChars) {
			return text;
		}
		try {
			return StandardCharsets.UTF_8.newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(text.getBytes(StandardCharsets.ISO_8859_1)))
					.toString();
		} catch (CharacterCodingException e) {
			// Genuine Latin-1 text, e.g. "é" alone
			return text;
		}
	}
}
