/*
 * Downloads a URL into a local file over a blocking HTTP connection and records the server's
 * reported length in static state. downloadFile opens the connection and both streams, stores
 * Content-Length in totalSize, then copies the body in 1 MiB chunks until the end of the stream.
 * getSize returns the length stored by the latest download, so overlapping downloads overwrite
 * each other's value.
 */
package com.ixrania.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    private static final int MEGABYTE = 1024 * 1024;
    public static long len1;
    public static float sizeOfFile;
    public static int totalSize;

    public static int getSize() {
        return totalSize;
    }

    /**
     * The directory argument is opened and written as the output file itself. Returns true only
     * after the whole body is copied, and false when any I/O error, including a missing file or a
     * malformed URL, is caught and printed. It blocks on the network, so it must run off the main
     * thread.
     */
    public static boolean downloadFile(String fileUrl, File directory) {

        //Returned URLConnection is actually an HttpURLConnection, we can just cast it as follows.
        try {

            HttpURLConnection conn = (HttpURLConnection) new URL(fileUrl).openConnection();
            conn.connect();

            // both streams are closed and the connection released on success and on error
            try (InputStream is = conn.getInputStream();
                 // output file
                 FileOutputStream fos = new FileOutputStream(directory)) {

                //to know the total size of the file from the server
                totalSize = conn.getContentLength();

                // buffer for read and write data to file
                byte[] buffer = new byte[MEGABYTE];
                int bytesRead;
                // getContentLength gives -1 when the server sends no length, and getSize then
                // returns -1. The loop ends when read returns -1 at the end of the stream.
                while ((bytesRead = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, bytesRead);
                }

                return true;
            } finally {
                conn.disconnect();
            }

        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return false;
    }
}
