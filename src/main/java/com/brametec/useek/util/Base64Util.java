/*
 * Converts byte arrays to and from standard Base64 text. encode packs each three bytes into a
 * 24-bit int and emits four six-bit alphabet indices, padding one or two leftover bytes with "=".
 * decode skips characters at or below ' ', maps each four-character group back through charToValue
 * and writes up to three bytes per group. The spaces that encode inserts fall between groups, so
 * decode reads its output.
 */
package com.brametec.useek.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {
	/**
	 * Index n (0 to 63) holds the character for six-bit value n; charToValue is the inverse.
	 */
	private final static char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(final byte[] data) {
		final int len = data.length;
		final StringBuffer buffer = new StringBuffer(data.length*3/2);
		int i;
		int ch;
		int d;

		int lineCounter=0;
		// Runs while three or more bytes remain; for 5 bytes it runs once and leaves i=3 for the
		// tail checks.
		for (i = 0; i <= len - 3; i += 3) {
			// Masking with 0xFF stops sign extension, so byte -1 adds 255 instead of setting the
			// high bits.
			d = ((data[i] & 0xFF) << 16) | ((data[i + 1] & 0xFF) << 8)
					| (data[i + 2] & 0xFF);
			buffer.append(BASE64_ALPHABET[(d >> 18) & 63]);
			buffer.append(BASE64_ALPHABET[(d >> 12) & 63]);
			buffer.append(BASE64_ALPHABET[(d >> 6) & 63]);
			buffer.append(BASE64_ALPHABET[(d) & 63]);
			// a space follows every 15 encoded groups
			if(lineCounter++>=14){
				buffer.append(" ");
				lineCounter=0;
			}
		}

		// Two leftover bytes give three characters and one "="; e.g. for 5 bytes, i=3 equals 5-2.
		if (i == (0 + len - 2)) {
			ch = ((data[i] & 0xFF) << 16) | ((data[i + 1] & 0xFF) << 8);
			buffer.append(BASE64_ALPHABET[(ch >> 18) & 63]);
			buffer.append(BASE64_ALPHABET[(ch >> 12) & 63]);
			buffer.append(BASE64_ALPHABET[(ch >> 6) & 63]);
			buffer.append("=");
		} else if (i == (0 + len - 1)) {
			ch = ((data[i] & 0xFF) << 16);
			buffer.append(BASE64_ALPHABET[(ch >> 18) & 63]);
			buffer.append(BASE64_ALPHABET[(ch >> 12) & 63]);
			buffer.append("==");
		}

		return buffer.toString();
	}

	/**
	 * "=" counts as 0 so padded groups still compute; any other non-alphabet character throws
	 * RuntimeException.
	 */
	private static int charToValue(char ch) {
		if ((ch >= 'A') && (ch <= 'Z')) {
			return (ch - 'A');
		}
		if ((ch >= 'a') && (ch <= 'z')) {
			return (ch - 'a') + 26;
		}
		if ((ch >= '0') && (ch <= '9')) {
			return ((ch - '0') + 26) + 26;
		}
		switch (ch) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			return 0;
		default:
			throw new RuntimeException("unexpected code: " + ch);
		}
	}

	public static byte[] decode(final String data) {
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			decodeTo(data, byteArrayOutputStream);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		final byte[] decodedBytes = byteArrayOutputStream.toByteArray();
		try {
			byteArrayOutputStream.close();
		} catch (IOException e) {
			System.err
					.println("Error while decoding BASE64: " + e.toString());
		}
		return decodedBytes;
	}

	private static void decodeTo(final String base64Data,
			final OutputStream byteArrayOutputStream) throws IOException {
		int ch;
		int i = 0;
		int d;
		int len = base64Data.length();

		// Each pass consumes one group; if fewer than four characters remain, charAt throws
		// StringIndexOutOfBoundsException.
		while (true) {
			while ((i < len) && (base64Data.charAt(i) <= ' ')) {
				i++;
			}

			if (i == len) {
				break;
			}

			// Example: "TWE=" gives 19, 22, 4, 0, so d = 0x4D6100; bytes 0x4D and 0x61 are written
			// and the "=" at i+3 stops the loop.
			d = (charToValue(base64Data.charAt(i)) << 18)
					+ (charToValue(base64Data.charAt(i + 1)) << 12)
					+ (charToValue(base64Data.charAt(i + 2)) << 6)
					+ (charToValue(base64Data.charAt(i + 3)));

			ch = ((d >> 16) & 255);
			byteArrayOutputStream.write(ch);

			// An "=" in the third slot means one byte; the loop stops, so anything after padding
			// is ignored.
			if (base64Data.charAt(i + 2) == '=') {
				break;
			}
			ch = ((d >> 8) & 255);
			byteArrayOutputStream.write(ch);

			if (base64Data.charAt(i + 3) == '=') {
				break;
			}
			ch = ((d) & 255);
			byteArrayOutputStream.write(ch);

			i += 4;
		}
	}
}
