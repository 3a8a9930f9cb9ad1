/*
 * Builds the twocode folder path under Constants.APP_DIR_PATH and returns it whether or not mkdirs
 * manages to create it.
 */
package com.pelvotia.menu.util;

import Static.Constants;

import java.io.File;

public class FileUtil {

	/** The folder the saved QR codes go to, ending in "/"; made when missing. */
	public static String getTwoCodeDir() {
		String dir = Constants.APP_DIR_PATH + "twocode/";
		new File(dir).mkdirs();
		return dir;
	}
}
