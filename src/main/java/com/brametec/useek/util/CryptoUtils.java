package com.brametec.useek.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES for the encrypted data field of login, register, find-password and contact upload: the
 * server decrypts it with the same key.
 */
public class CryptoUtils {

	/** DES (ECB, PKCS5 padding) of the UTF-8 data with the first 8 bytes of the key, in Base64. */
	public static String encrypt(String data, String key) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return Base64Util.encode(cipher.doFinal(data.getBytes("UTF-8")));
	}
}
