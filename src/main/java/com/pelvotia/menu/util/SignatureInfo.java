/*
 * Computes app signing fingerprints. getSign reads this package's signatures from PackageManager,
 * hashes each with MD5, and concatenates the lowercase hex strings. getSha1 reads a "sha1"
 * property from a properties asset, so the two values can be compared with each other.
 */
package com.pelvotia.menu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * 获取签名信息的工具类
 *
 */
public class SignatureInfo {


    /**
     * 生成签名的Sign
     */
    public static String getSign(Context context) {
        String sign = "";
        Signature[] signs = getRawSignature(context, context.getPackageName());
        // Each signature adds 32 hex characters, so two signatures give a 64-character string.
        for (Signature signature : signs) {
            sign += getMessageDigest(signature.toByteArray());
        }
        return sign;
    }

    /**
     * 获取assets目录中保存的Sha1
     */
    public static String getSha1(Context context){
        String proName = "certification.properties";
        String SHA1_KEY = "sha1";
        Properties props = new Properties();
        String temp = "";
        try {
            InputStream in = context.getAssets().open(proName);
            props.load(in);
            // Returns "" when the asset cannot be read, and null when the file lacks the key.
            temp = props.getProperty(SHA1_KEY);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }


    /**
     * 获取一个包的签名信息
     */
    private static Signature[] getRawSignature(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, packageInfo stays null and this line throws a
        // NullPointerException.
        return packageInfo.signatures;
    }


    /**
     * 生成MD5的签名字符串
     */
    private final static String getMessageDigest(byte[] signature) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(signature);
            byte[] digest = mdTemp.digest();
            int j = digest.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = digest[i];
                // The byte is promoted to a signed int, and the mask keeps one nibble. 0xA3
                // becomes 'a' here and '3' on the next line, giving "a3".
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable; getSign would then append "null".
        return null;
    }

}
