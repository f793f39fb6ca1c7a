/*
 * Computes a SHA-1 digest in plain Java. digest resets the running state and pads the input with
 * padMessage. It then loads each 64-byte block into the first 16 schedule words with readWord, and
 * processBlock folds the block into digestState. The five state words are written big-endian into
 * 20 bytes, which digestHex renders as 40 lowercase hex digits. digestState and schedule belong to
 * the instance and are overwritten by every call, so calls on one instance must not overlap.
 */
package com.brametec.useek.util;

public class Sha1Digest {
	private final int[] initialState = new int[] { 0x67452301, 0xEFCDAB89,
			0x98BADCFE, 0x10325476, 0xC3D2E1F0 };

	/**
	 * Running five-word hash state, reset from initialState at the start of every message.
	 */
	private int[] digestState = new int[5];

	/**
	 * Message schedule: words 0-15 come from the current block, and words 16-79 are expanded in
	 * processBlock.
	 */
	private int[] schedule = new int[80];

	private int processMessage(byte[] source) {
		System.arraycopy(initialState, 0, digestState, 0, initialState.length);

		byte[] msg = padMessage(source);

		// padMessage always returns a multiple of 64 bytes, so this division leaves no remainder.
		int blocks = msg.length / 64;
		for (int i = 0; i < blocks; ++i) {
			for (int j = 0; j < 16; ++j) {
				schedule[j] = readWord(msg, (i * 64) + (j * 4));
			}
			processBlock();
		}

		return 20;
	}

	// appends 0x80, zero padding and the 64-bit big-endian bit length
	private byte[] padMessage(byte[] source) {
		// Example: 3 bytes gives m=3, n=52 zero bytes and p=64 (3+1+52+8); 60 bytes gives m=60,
		// n=59 and p=128, since the 0x80 and the 8-byte length no longer fit in the first block.
		int l = source.length;
		int m = l % 64;
		int n = 0;
		int p = 0;
		if (m < 56) {
			n = 55 - m;
			p = l - m + 64;
		} else if (m == 56) {
			// At exactly 56 bytes into a block, the 0x80 marker takes the slot where the length
			// would start, so 63 zeros run on through the next block before the length.
			n = 63;
			p = l + 8 + 64;
		} else {
			n = 63 - m + 56;
			p = l + 64 - m + 64;
		}

		byte[] padded = new byte[p];
		int index = 0;
		System.arraycopy(source, 0, padded, 0, l);
		index = l;
		padded[index++] = (byte) 0x80;

		for (int i = 0; i < n; i++) {
			padded[index++] = 0;
		}

		// The length is in bits and is multiplied as a long, so byte counts of 2^28 or more do not
		// overflow int.
		long longL = l * 8L;

		long longLtemp = 0l;
		longLtemp = longL & 0xFF;
		byte l1 = (byte) longLtemp;
		longLtemp = (longL >> 8) & 0xFF;
		byte l2 = (byte) longLtemp;
		// The bit length is written most significant byte first; l2 and l1 hold its two lowest
		// bytes.
		padded[index++] = (byte) (longL >> 56);
		padded[index++] = (byte) ((longL >> 48) & 0xFF);
		padded[index++] = (byte) ((longL >> 40) & 0xFF);
		padded[index++] = (byte) ((longL >> 32) & 0xFF);
		padded[index++] = (byte) ((longL >> 24) & 0xFF);
		padded[index++] = (byte) ((longL >> 16) & 0xFF);
		padded[index++] = l2;
		padded[index++] = l1;
		return padded;
	}

	private int choose(int x, int y, int z) {
		return (x & y) | ((~x) & z);
	}

	private int parity(int x, int y, int z) {
		return x ^ y ^ z;
	}

	private int majority(int x, int y, int z) {
		return (x & y) | (x & z) | (y & z);
	}

	private int rotateLeft(int x, int n) {
		return (x << n) | (x >>> (32 - n));
	}

	private void processBlock() {
		// Each word is the XOR of four earlier words rotated left by one, so schedule[0..15] must
		// already hold the block.
		for (int i = 16; i <= 79; ++i) {
			schedule[i] = rotateLeft(schedule[i - 3] ^ schedule[i - 8]
					^ schedule[i - 14] ^ schedule[i - 16], 1);
		}

		int[] tempState = new int[5];
		for (int i = 0; i < tempState.length; ++i) {
			tempState[i] = digestState[i];
		}

		// Four stages of 20 rounds each use a different mixing function and constant; each round
		// shifts the five working words down by one and rotates the second by 30.
		for (int i = 0; i <= 19; ++i) {
			int temp = rotateLeft(tempState[0], 5)
					+ choose(tempState[1], tempState[2], tempState[3])
					+ tempState[4] + schedule[i] + 0x5A827999;
			tempState[4] = tempState[3];
			tempState[3] = tempState[2];
			tempState[2] = rotateLeft(tempState[1], 30);
			tempState[1] = tempState[0];
			tempState[0] = temp;
		}

		for (int i = 20; i <= 39; ++i) {
			int temp = rotateLeft(tempState[0], 5)
					+ parity(tempState[1], tempState[2], tempState[3])
					+ tempState[4] + schedule[i] + 0x6ED9EBA1;
			tempState[4] = tempState[3];
			tempState[3] = tempState[2];
			tempState[2] = rotateLeft(tempState[1], 30);
			tempState[1] = tempState[0];
			tempState[0] = temp;
		}

		for (int i = 40; i <= 59; ++i) {
			int temp = rotateLeft(tempState[0], 5)
					+ majority(tempState[1], tempState[2], tempState[3])
					+ tempState[4] + schedule[i] + 0x8F1BBCDC;
			tempState[4] = tempState[3];
			tempState[3] = tempState[2];
			tempState[2] = rotateLeft(tempState[1], 30);
			tempState[1] = tempState[0];
			tempState[0] = temp;
		}

		for (int i = 60; i <= 79; ++i) {
			int temp = rotateLeft(tempState[0], 5)
					+ parity(tempState[1], tempState[2], tempState[3])
					+ tempState[4] + schedule[i] + 0xCA62C1D6;
			tempState[4] = tempState[3];
			tempState[3] = tempState[2];
			tempState[2] = rotateLeft(tempState[1], 30);
			tempState[1] = tempState[0];
			tempState[0] = temp;
		}

		// Adding the working values to the saved state, with int overflow wrapping mod 2^32,
		// chains this block's result into the next.
		for (int i = 0; i < tempState.length; ++i) {
			digestState[i] += tempState[i];
		}

		int length = schedule.length;
		// Clearing the schedule leaves no block data behind between calls; processMessage refills
		// words 0-15 before the next block.
		for (int i = 0; i < length; ++i) {
			schedule[i] = 0;
		}
	}

	private int readWord(byte[] bytes, int pos) {

		int n = ((bytes[pos++] & 0xff) << 24) | ((bytes[pos++] & 0xff) << 16)
				| ((bytes[pos++] & 0xff) << 8) | (bytes[pos++] & 0xff);
		return n;
	}

	private void writeWord(int word, byte[] dest, int pos) {
		dest[pos++] = (byte) (word >>> 24);
		dest[pos++] = (byte) (word >>> 16);
		dest[pos++] = (byte) (word >>> 8);
		dest[pos++] = (byte) word;
	}

	private static String byteToHex(byte data) {
		final char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		char[] temp = new char[2];
		// The high nibble is masked after the unsigned shift because data is first sign-extended
		// to int; for example, byte -16 (0xF0) gives 'f' then '0'.
		temp[0] = hexChars[(data >>> 4) & 0x0F];
		temp[1] = hexChars[data & 0x0F];
		return new String(temp);
	}

	private static String bytesToHex(byte[] data) {
		String s = "";
		for (int i = 0; i < data.length; i++) {
			s = s + byteToHex(data[i]);
		}
		return s;
	}

	public byte[] digest(byte[] source) {
		processMessage(source);

		byte[] digest = new byte[20];
		for (int i = 0; i < digestState.length; ++i) {
			writeWord(digestState[i], digest, i * 4);
		}

		return digest;
	}

	public String digestHex(byte[] source) {
		byte[] digest = digest(source);
		return bytesToHex(digest);
	}

}
