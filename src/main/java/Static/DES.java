/*
 * Encrypts text with DES for request signatures and returns it as printable Base64 text.
 */
package Static;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES签名: DES/CBC/PKCS5Padding, the key's first 8 UTF-8 bytes (zero-padded) as key and IV,
 * Base64 text without line breaks.
 */
public class DES {

	public static String encryptDES(String encryptString, String encryptKey) throws Exception {
		// Arrays.copyOf cuts the key's bytes to eight or pads them with zeros. So "abc" becomes a,
		// b, c and five zero bytes, and only the first eight bytes of a longer key count.
		byte[] key = Arrays.copyOf(encryptKey.getBytes("UTF-8"), 8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
				new IvParameterSpec(key));
		// PKCS5 padding rounds the input up to the next multiple of 8 bytes. A 5-byte text becomes
		// 8 bytes, which is 12 Base64 characters; an 8-byte text becomes 16 bytes, which is 24
		// characters.
		byte[] encrypted = cipher.doFinal(encryptString.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
