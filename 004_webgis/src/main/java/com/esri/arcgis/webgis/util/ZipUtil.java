/*
 * Provides static helpers that pack a directory tree into a zip archive, extract an archive into a
 * directory while refusing entries that resolve outside it, build a backup archive inside a backup
 * folder, and read one matching entry as a string. zip first gathers relative paths with
 * collectRelativePaths and then writes one entry per path; packageToZip only builds the target
 * path and delegates to zip. unzip checks each entry with checkInsideDirectory before it writes
 * anything for that entry. The only shared state is backupSuffix, which is computed once when the
 * class loads.
 */
package com.esri.arcgis.webgis.util;

import com.esri.arcgis.discovery.util.StreamUtil;
import com.esri.arcgis.webgis.WebGISException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * Computed once at class initialization through decode and appended by packageToZip to each
     * backup name.
     */
    private static final String backupSuffix = decode("");

    /**
     * Private so the class cannot be instantiated and is used only through its static methods.
     */
    private ZipUtil() {

    }

    // Reverses the XOR encoding of a stored string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo 7, so keys repeat every seven characters; for
            // example index 9 gives 9 % 7 = 2 and uses the case 2 key. XOR with the same key
            // restores the original, and the output keeps the input's length.
            switch (i % 7) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 106;
                    break;
                case 4:
                    key = 120;
                    break;
                case 5:
                    key = 24;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void zip(String dirPath, String zipFile) throws WebGISException, IOException {
        Args.checkForNull(dirPath,zipFile);
        File file = new File(dirPath);
        ZipOutputStream zipOutputStream = null;
        try{
            // When dirPath is not a directory, nothing is collected and no output file is opened
            // or created.
            if(file.isDirectory()) {
                List<String> list = new ArrayList<>();
                collectRelativePaths(dirPath, file, list);
                FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
                zipOutputStream = new ZipOutputStream(fileOutputStream);
                int len = 0;
                byte[] buffer = new byte[1024];
                for (String item : list) {
                    String itemPath = dirPath + "" + item;
                    FileInputStream fis;
                    if (new File(itemPath).isDirectory()) {
                        item += "";
                    }
                    // Entry names are the forward-slash relative paths, so the archive does not
                    // contain the source folder's own name; a directory reaches this point only
                    // when it was empty and gets an entry with no data.
                    zipOutputStream.putNextEntry(new ZipEntry(item));
                    if (!new File(itemPath).isDirectory()) {
                        fis = new FileInputStream(itemPath);
                        while ((len = fis.read(buffer)) > 0) {
                            zipOutputStream.write(buffer, 0, len);
                        }
                        fis.close();
                    }
                }
            }
        } finally {
            // Closing the zip stream finishes the archive and closes the file stream beneath it;
            // the null check covers the case where nothing was opened.
            if(zipOutputStream != null) {
                zipOutputStream.close();
            }
        }
    }

    /**
     * Walks the tree depth-first and adds files and empty subdirectories as paths relative to
     * parentPath. For example, with parentPath "/data/in", "/data/in/a/b.txt" becomes "a/b.txt",
     * because the +1 skips the separator. This works only when parentPath equals the absolute
     * prefix with no trailing separator.
     */
    private static void collectRelativePaths(String parentPath, File file, List<String> list) {
        if (file.isFile()) {
            list.add(file.getAbsolutePath().substring(parentPath.length() +1, file.getAbsolutePath().length()).replace('\\', '/'));
        }

        if (file.isDirectory()) {
            String[] files = file.list();
            // The root itself is excluded, so an empty source directory yields no entries.
            if(files.length == 0 && !file.getAbsoluteFile().equals(new File(parentPath).getAbsoluteFile())){
                list.add(file.getAbsolutePath().substring(parentPath.length() +1, file.getAbsolutePath().length()).replace('\\', '/'));
            }
            for (String name : files) {
                collectRelativePaths(parentPath, new File(file.getAbsoluteFile() + "" + name), list);
            }
        }
    }

    // Rejects entries whose path would resolve outside the destination directory
    private static void checkInsideDirectory(String destDirectory, String entryPath) throws IOException {
        // Canonical paths resolve ".." and links, so "/out/../etc/x" becomes "/etc/x" and fails
        // the check.
        String destCanonical = new File(destDirectory).getCanonicalPath();
        String entryCanonical = new File(entryPath).getCanonicalPath();
        // Appending the separator stops a sibling such as "/outside" from passing as inside
        // "/out".
        if (!entryCanonical.equals(destCanonical) && !entryCanonical.startsWith(destCanonical + File.separator)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryPath);
        }
    }

    /**
     * Entries are extracted in stream order, and the first failing entry stops extraction, leaving
     * the earlier files on disk.
     */
    public static void unzip(String sourceZipFilePath, String destDirectory) throws Exception {
        Args.checkForNull(sourceZipFilePath,destDirectory);
        FileInputStream fileInputStream = new FileInputStream(sourceZipFilePath);
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
        ZipEntry zipEntry = null;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            try {
                checkInsideDirectory(destDirectory, destDirectory + File.separator + zipEntry.getName());
                if (zipEntry.isDirectory()) {
                    new File(destDirectory + File.separator + zipEntry.getName()).mkdirs();
                } else {

                    // The parent folders are created here because an archive may hold file entries
                    // without separate directory entries.
                    File parentDir = new File(destDirectory + File.separator + zipEntry.getName()).getParentFile();
                    try {
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }
                    } catch (Exception e) {
                            throw e;
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(destDirectory + File.separator + zipEntry.getName());
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int bytesRead = 0;

                    // The ZipInputStream read returns -1 at the end of the current entry, not at
                    // the end of the archive.
                    while ((bytesRead = zipInputStream.read(buffer, 0, bufferSize)) != -1) {
                        bufferedOutputStream.write(buffer, 0, bytesRead);
                    }
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                    throw e;
            }
        }
        zipInputStream.close();
    }

    /**
     * Returns the full path of the written archive, which is the backup folder, the separator,
     * then backupName plus backupSuffix.
     */
    public static String packageToZip(String webGISBackUpFolder, String tmpZipDirPath, String backupName) throws Exception {
        String zipName = backupName + backupSuffix;
        String targetZipStr = webGISBackUpFolder + File.separator + zipName;
        zip(tmpZipDirPath, targetZipStr);
        return targetZipStr;
    }

    /**
     * zipFileEntryName is a regular expression that must match the whole entry name. For example,
     * ".*\\.json" matches "conf/a.json" but not "a.json.bak". The first matching file entry in
     * archive order is read, and null is returned when none matches or any IOException occurs.
     */
    public static String readZipFile(String zipFilePath, String zipFileEntryName) throws Exception {
        String returnStr = null;
        try (ZipFile zipFile = new ZipFile(zipFilePath);) {

            Predicate<ZipEntry> isFileEntry = entry -> {
                try {
                    return !entry.isDirectory();
                } catch (WebGISException e) {
                    throw e;
                }
            };
            Predicate<ZipEntry> filePathMatch = entry -> entry.getName().matches(zipFileEntryName);

            InputStream inputStream = zipFile.getInputStream(
                    zipFile.stream().filter(isFileEntry.and(filePathMatch)).findFirst().orElseThrow(IOException::new));

            returnStr =  StreamUtil.readStringFromStream(inputStream);
        } catch (IOException e) {
            returnStr = null;
        }
        return returnStr;
    }
}
