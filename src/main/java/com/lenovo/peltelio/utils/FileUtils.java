/*
 * File system helpers for the note store: creating folders, reading and writing whole files,
 * copying, deleting recursively, downloading over HTTP, and reporting suffix, free space and
 * formatted sizes. Writes go through writeByteArrayToFile or copyStream, and the parent folder is
 * created first with mkdir. Every stream is closed in a finally block, even when a read or write
 * throws. Reads load the whole file into memory through readStream.
 */
package com.lenovo.peltelio.utils;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.cache.AbstractCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {
    /**
     * Chunk size used by copyStream, and so by every read, copy and download here.
     */
    private static final int BUFFER_SIZE = 8192;

    private FileUtils() {
    }

    /**
     * Creates the directory and its parents; an existing directory is fine.
     */
    public static void mkdir(String path) throws IOException {
        File dir = new File(path);
        // isDirectory is checked first, so an existing folder is not an error. A plain file at the
        // path makes both checks fail, and the method throws.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("failed to create directory " + path);
        }
    }

    public static byte[] readContentBytesFromFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            return readStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Reads the whole file as UTF-8, the charset the write methods here use.
     */
    public static String readStrFromFile(String path) throws IOException {
        return new String(readContentBytesFromFile(path), "UTF-8");
    }

    /**
     * Writes the bytes to the file, replacing it; missing parent folders are created.
     */
    public static void saveToFile(String path, byte[] data) throws IOException {
        writeByteArrayToFile(new File(path), data);
    }

    public static void writeByteArrayToFile(File file, byte[] data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            // A bare relative name has no parent, and no folder is created for it.
            mkdir(parent.getPath());
        }
        // FileOutputStream truncates an existing file before the new bytes are written.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void writeStringToFile(File file, String data, String charsetName)
            throws IOException {
        // The string is encoded before the file is opened, so an unknown charset throws without
        // touching the file.
        writeByteArrayToFile(file, data.getBytes(charsetName));
    }

    /**
     * Deletes the directory with everything in it.
     * 
     * @return true when nothing is left at the path
     */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file counts as deleted, so deleting the same path twice still returns true.
        return !file.exists() || file.delete();
    }

    public static boolean exist(String path) {
        return new File(path).exists();
    }

    /**
     * Copies a file, creating the target's folders. A missing source copies nothing.
     * 
     * @param deleteSource true to remove the source after the copy (a move)
     */
    public static void copyFile(String fromPath, String toPath, boolean deleteSource)
            throws IOException {
        File from = new File(fromPath);
        // isFile is false both for a missing path and for a folder; both cases return without
        // copying.
        if (!from.isFile()) {
            return;
        }
        File to = new File(toPath);
        File parent = to.getParentFile();
        if (parent != null) {
            mkdir(parent.getPath());
        }
        InputStream in = new FileInputStream(from);
        try {
            // The nested try blocks close the output before the input, and still close the input
            // when opening the output throws.
            OutputStream out = new FileOutputStream(to);
            try {
                copyStream(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (deleteSource) {
            // Reached only when both streams closed without an exception, so a failed copy always
            // keeps the source.
            from.delete();
        }
    }

    /**
     * Deletes the account's folder under the storage root (notes, resources and thumbnails).
     */
    public static boolean deleteUserDirectory(String accountId) {
        File dir = new File(LeApp.getInstance().getStoreDir(), AbstractCache.STORAGE_ROOT
                + File.separator + accountId);
        return deleteRecursively(dir);
    }

    /**
     * Downloads the url into dir/fileName, replacing the file.
     */
    public static void downloadFileFromNetwork(String url, String dir, String fileName)
            throws IOException {
        mkdir(dir);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 throws before the target file is opened, so an existing
            // file of that name is left unchanged.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download failed with " + conn.getResponseCode() + ": "
                        + url);
            }
            InputStream in = conn.getInputStream();
            try {
                OutputStream out = new FileOutputStream(new File(dir, fileName));
                try {
                    copyStream(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } finally {
            // Runs after both streams are closed, on success and on failure.
            conn.disconnect();
        }
    }

    /**
     * @return the text after the last dot of the name, in lower case; "" when there is none
     */
    public static String getSuffix(String fileName) {
        int index = fileName.lastIndexOf('.');
        // A dot before the last separator belongs to a folder name: "a.b/c" gives "", "c.TXT"
        // gives "txt" and "name." gives "".
        if (index < 0 || index < fileName.lastIndexOf(File.separatorChar)) {
            return "";
        }
        return fileName.substring(index + 1).toLowerCase();
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return true when the storage holds at least the given number of free bytes
     */
    public static boolean isAvaiableSpace(long bytes) {
        // getUsableSpace returns 0 when the path names no partition, so the check is then false
        // for any positive size.
        return LeApp.getInstance().getStoreDir().getUsableSpace() >= bytes;
    }

    /**
     * Formats a size in bytes as B, KB, MB or GB for display.
     */
    public static String byteToKMG(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static String byteToKMG(Context context, double bytes) {
        // The cast drops the fraction, so 1023.9 is formatted as 1023 bytes.
        return byteToKMG(context, (long) bytes);
    }

    private static boolean deleteRecursively(File file) {
        // Children are deleted before their folder because File.delete fails on a non-empty
        // folder. A child that cannot be removed leaves its folder in place, so the result is
        // false. listFiles returns null on an I/O error, and the folder's own delete then decides
        // the result.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return !file.exists() || file.delete();
    }

    private static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        return out.toByteArray();
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        // Only -1 marks the end of the stream; a read of 0 bytes just loops again.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
