/*
 * Hashes text into a 32-character hex MD5 digest used for signing.
 */
package Static;

import java.security.MessageDigest;

/** MD5签名: upper-case hex digest of the UTF-8 bytes. */
public class MD5 {

	public static String getMD5(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask turns each signed byte into a value from 0 to 255. This makes -1 print
				// as FF instead of FFFFFFFF.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
