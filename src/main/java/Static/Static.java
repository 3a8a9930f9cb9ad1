/*
 * Supplies the time strings and the local IP address that the signed passport requests carry, plus
 * a recursive delete. The three time formats use the device's default time zone and differ only in
 * their pattern.
 */
package Static;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/** Time stamps and local IP addresses for the passport requests (RequestUrl); deleting a folder. */
public class Static {

	/** The time that apply_key signs. */
	public String DESTime(Date now) {
		// Fourteen digits, from year down to seconds, with no separators.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(now);
	}

	/** The time that apply_key signs in the quick (mobile) requests, to the minute. */
	public String quickDESTime(Date now) {
		// Twelve digits: the same pattern without seconds. Two calls within the same minute
		// therefore give the same text.
		return new SimpleDateFormat("yyyyMMddHHmm").format(now);
	}

	/** apply_timestamp */
	public String nowTime(Date now) {
		// Nineteen characters with dash and colon separators, a readable form of the same moment.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
	}

	public String getLocalIpAddress() {
		return localAddress(false);
	}

	public static String getLocalIpAddressV4ForVesion4() {
		return localAddress(true);
	}

	// The first address of an interface that is up and not loopback; "" when there is none.
	private static String localAddress(boolean v4Only) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Without v4Only, the first address of any kind is returned, which may be IPv6
					// text. With v4Only set, only 4-byte IPv4 addresses count.
					if (!v4Only || address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void RecursionDeleteFile(File file) {
		// listFiles gives null for a plain file or an unreadable folder. Children are deleted
		// first because a folder must be empty before it can be deleted. Failed deletes are not
		// reported.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				RecursionDeleteFile(child);
			}
		}
		file.delete();
	}
}
