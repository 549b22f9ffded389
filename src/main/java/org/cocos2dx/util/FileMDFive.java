/*
 * Computes a file's MD5 in 8 KB chunks and returns it as lowercase hex, or an empty string when
 * the file can't be opened or read.
 */
package org.cocos2dx.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileMDFive {
    //文件的MD5, 32位小写; 读不了时为""
    public static String getFileMD5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                digest.update(buffer, 0, n);
            }
            in.close();
            // BigInteger(1, ...) reads the digest as positive, and %032x pads leading zeros, so a
            // digest whose first byte is 0x0a still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        }
    }
}
