/*
 * Checks the DES and MD5 helpers against the JDK. Every DES signature must decrypt back with its
 * own key through DES/CBC/PKCS5Padding. The Robolectric runner is used because android.util.Base64
 * needs it.
 */
package Static;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

	private static String decrypt(String base64, String key) throws Exception {
		// The key is the first 8 UTF-8 bytes of the key string, padded with zero bytes when
		// shorter, and the same bytes also serve as the IV.
		byte[] k = Arrays.copyOf(key.getBytes("UTF-8"), 8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
		return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
	}

	@Test
	public void desSignaturesDecryptBackWithTheirKeyAndStayOnOneLine() throws Exception {
		// the device ssid, a long passport message, and the pay token keyed by stamp/100
		String ssid = "time=1700000000&key=YOUR_SIGN_KEY";
		assertEquals(ssid, decrypt(DES.encryptDES(ssid, "YOUR_DES_KEY"), "YOUR_DES_KEY"));
		// 200 three-byte characters make 600 bytes, 608 after padding and 812 Base64 characters,
		// long enough that any line wrapping would show.
		String longText = new String(new char[200]).replace('\0', '张');
		String signed = DES.encryptDES(longText, "YOUR_APPLY_KEY");
		assertFalse(signed.contains("\n") || signed.contains(" "));
		assertEquals(longText, decrypt(signed, "YOUR_APPLY_KEY"));
		// The result, 17000000, is exactly eight characters and fills a whole DES key, while "12"
		// tests the zero padding.
		String timeKey = String.valueOf(1700000000L / 100);
		assertEquals("13800138000", decrypt(DES.encryptDES("13800138000", timeKey), timeKey));
		assertEquals("x", decrypt(DES.encryptDES("x", "12"), "12"));
	}

	@Test
	public void md5IsTheHexDigestOfTheUtf8Text() {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5.getMD5("abc"));
		// Upper case is expected from getMD5 in the first check; the second lowercases before
		// comparing, so only the digits count there.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5("").toLowerCase());
	}
}
