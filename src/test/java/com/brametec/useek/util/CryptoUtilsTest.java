package com.brametec.useek.util;

import static org.junit.Assert.assertEquals;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;

/** The login data field: what the app encrypts, the server decrypts with the same key. */
public class CryptoUtilsTest {

	@Test
	public void serverDecryptsWhatTheAppEncrypts() throws Exception {
		String json = "{\"mobile\":\"13800000000\",\"password\":\"0123456789abcdef0123456789abcdef\"}";
		// Callers drop the spaces Base64Util puts into long output.
		String data = CryptoUtils.encrypt(json, "YOUR_KEY").replace(" ", "");

		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_KEY".getBytes("UTF-8"))));
		assertEquals(json, new String(cipher.doFinal(Base64.getDecoder().decode(data)), "UTF-8"));
	}
}
