package Static;

import java.io.File;

public class Static_2 {

	public static String getLocalIpAddressV4ForVesion4() {
		return Static.getLocalIpAddressV4ForVesion4();
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void RecursionDeleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				RecursionDeleteFile(child);
			}
		}
		file.delete();
	}
}
