/*
 * Provides gzip compression, recursive deletion, lookup by extension, whole-file text reading and
 * zip extraction. unzip opens the archive and passes each entry name to unzipEntry. unzipEntry
 * checks that the target stays inside the destination, creates parent folders, buffers the entry
 * in memory and writes it out. The first failing entry stops the whole run. Every method except
 * gzipCompress is static synchronized, so they share the class lock and run one at a time across
 * threads.
 */
package app.util;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    private static final String logTag = "d";

    // Compress a string text into gzip compressed binary format.
    public static byte[] gzipCompress(final String text) throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();

        final GZIPOutputStream gos = new GZIPOutputStream(
                new BufferedOutputStream(os));

        gos.write(text.getBytes(StandardCharsets.UTF_8));
        // finish writes the gzip trailer into the buffered stream, and close flushes it into os.
        // Reading os before that would give a truncated stream. An empty string still produces a
        // complete gzip header and trailer.
        gos.finish();
        gos.close();

        return os.toByteArray();
    }


    /**
     * Works depth-first, so children are removed before their directory. A failure on one entry is
     * recorded, but the loop keeps deleting the rest. A path that does not exist counts as
     * success; a null path fails.
     */
    public synchronized static boolean deleteRecursive(String filePath) {
        if (filePath == null) {
            return false;
        }

        File file = new File(filePath);

        if (!file.exists()) {
            return true;
        }

        boolean result = true;

        // listFiles returns null for a plain file, so a file path skips the loop and is deleted
        // directly below.
        File[] files = file.listFiles();

        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {

                    if (!deleteRecursive(f.getAbsolutePath())) {
                        result = false;
                    }

                } else {
                    if (!f.delete()) {
                        result = false;
                    }
                }
            }
        }

        if (!file.delete()) {
            result = false;
        }

        return result;
    }

    /**
     * Tries the extensions in array order and returns the first path that exists. For example,
     * basePath "/a", base "b" and {"png","jpg"} give "/a/b.png" when both files exist.
     */
    public static synchronized String findFileWithExtension(String basePath, String baseNoExt, String[] extensions) {
        for (String extension : extensions) {
            File file = new File(basePath + "/" + baseNoExt + "." + extension);
            if (file.exists()) {
                return basePath + "/" + baseNoExt + "." + extension;
            }
        }

        return null;
    }


    private static synchronized String readFileContent(File file) throws IOException {
        FileInputStream fi = new FileInputStream(file);
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        try {
            br = new BufferedReader(new InputStreamReader(fi, StandardCharsets.UTF_8));
            String t = null;

            // readLine strips line terminators, and the lines are joined with nothing between
            // them, so a file containing "a\nb" reads as "ab".
            while ((t = br.readLine()) != null) {
                sb.append(t);
            }

        } finally {
            fi.close();
            if (br != null) {
                br.close();
            }
        }

        return sb.toString();
    }

    public static synchronized String readFileText(String path) throws IOException {
        File file = null;

        if (path != null) {
            file = new File(path);
        }

        return readFileContent(file);
    }

    private static synchronized boolean unzipEntry(ZipFile zipFile, String srcFileName,
                                                   String dstDirPath) {
        InputStream in = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;

        try {
            // reject entries that would land outside the destination directory
            String dstCanonical = new File(dstDirPath).getCanonicalPath();
            String outCanonical = new File(dstDirPath + "/" + srcFileName).getCanonicalPath();
            if (!outCanonical.startsWith(dstCanonical + File.separator)) {
                Logger2.error(logTag, "unzip fail. invalid entry:" + srcFileName);
                return false;
            }

            // make folder
            final int i= srcFileName.lastIndexOf('/');
            if(i != -1) {
                String dir = srcFileName.substring(0,i);
                File file = new File(dstDirPath + "/"+dir);
                if ((!file.exists()) && (!file.mkdirs())) {
                    Logger2.warn(logTag, "unzip fail. cannot make directory:" + dstDirPath + "/" + dir);
                    return false;
                }
            }

            // A name ending in a slash is a directory entry, and the mkdirs above has already
            // handled it.
            if( (i+1)==srcFileName.length()) {
                return true;
            }

            // open input stream
            ZipEntry ze = zipFile.getEntry(srcFileName);
            if (ze == null) {
                return true;
            }

            in = zipFile.getInputStream(ze);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at end of stream, which ends the loop. The whole entry is held in
            // memory before the output file is opened.
            while (!(((count = in.read(buffer)) <= 0))) {
                baos.write(buffer, 0, count);
            }

            byte[] data = baos.toByteArray();

            // write file
            fos = new FileOutputStream(dstDirPath + "/" + srcFileName);
            fos.write(data);

        } catch (Exception e) {
            Logger2.error(logTag, "unzip fail. " + e.toString());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

   /**
    * The archive path is srcDirPath + "/" + zipFileName. Entries are extracted in enumeration
    * order, and files written before a failing entry stay in place.
    */
   public synchronized static boolean unzip(String srcDirPath, String zipFileName, String dstDirPath) {
        if(TextUtils.isEmpty(srcDirPath) || TextUtils.isEmpty(zipFileName) || TextUtils.isEmpty(dstDirPath)) {
            Logger2.error(logTag, "unzip fail. invalid params");
            return false;
        }

        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(new File(srcDirPath + "/" + zipFileName));

            Enumeration<?> ze = zipFile.entries();

            while (ze.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) ze.nextElement();
                String srcFileName = zipEntry.getName();

                boolean bret = unzipEntry(zipFile, srcFileName, dstDirPath);

                if (!bret) {
                    return false;
                }
            }

            Logger2.info(logTag, "unzip success (" + srcDirPath + "/" + zipFileName + ")");

            return true;

        } catch (Exception e) {
            Logger2.error(logTag, "unzip fail. " + e.toString());
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                } // Ignore
            }
        }
    }
}
