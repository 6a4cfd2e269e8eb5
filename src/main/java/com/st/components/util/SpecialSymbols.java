package com.st.components.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Repairs text whose UTF-8 bytes were read as ISO-8859-1 (a properties file for example) or as
 * Windows-1252, which shows symbols such as "Â®" instead of "®" or "â€“" instead of "–".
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
		boolean onlyLatin1 = true;
		boolean hasHighChars = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= 0x80) {
				hasHighChars = true;
			}
			// A char above 0xFF can only come from a Windows-1252 reading, e.g. '€' standing for
			// byte 0x80.
			if (c > 0xFF) {
				onlyLatin1 = false;
			}
		}
		// Pure ASCII text reads the same in every charset used here.
		if (!hasHighChars) {
			return text;
		}
		try {
			Charset misread = onlyLatin1 ? StandardCharsets.ISO_8859_1 : Charset.forName("windows-1252");
			// Encoding back with the misread charset gives the original bytes; REPORT makes a char
			// it cannot hold fail instead of turning into '?'.
			ByteBuffer bytes = misread.newEncoder().onUnmappableCharacter(CodingErrorAction.REPORT)
					.encode(CharBuffer.wrap(text));
			// Strict decoding: bytes that are not valid UTF-8 mean the text was not mis-decoded.
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(bytes).toString();
		} catch (CharacterCodingException e) {
			// Genuine text, e.g. "é" alone
			return text;
		}
	}
}
