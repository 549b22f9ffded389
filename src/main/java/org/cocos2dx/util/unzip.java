/*
 * Extracts every entry of a zip file under a destination folder, creating parent folders as
 * needed; the ZipFile is closed even if an entry fails.
 */
package org.cocos2dx.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class unzip {
    //把zipFile里的每个文件和目录解压到destDir下
    public static void unZipFile_new(File zipFile, String destDir) throws ZipException, IOException {
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Needed because a zip may list a file without a separate entry for its folder.
                target.getParentFile().mkdirs();
                // Util.copy closes both the entry stream and the output file after each entry.
                Util.copy(zf.getInputStream(entry), new FileOutputStream(target));
            }
        } finally {
            zf.close();
        }
    }
}
