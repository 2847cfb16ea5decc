/*
 * Writes one string to a named file, replacing its earlier contents, after making sure the shared
 * storage folder from Constants exists.
 */
package com.veltavan.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class CrashUtil {
    /**
     * Both branches end by writing touchedtag. If createNewFile throws an IOException, the write
     * is skipped.
     */
    public static void createFile(File path, String touchedtag, String filename) {
        if (!Constants.DD_NEWS_PATH.exists()) {
            Constants.DD_NEWS_PATH.mkdirs();
        }
        File myfile = new File(path + "/" + filename);
        if (myfile.exists()) {
            writeToFile(myfile, touchedtag);
            Log.d("TextNewsFrag", "fileexists");
        } else {
            try {
                myfile.createNewFile();
                writeToFile(myfile, touchedtag);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void writeToFile(File myfile, String value) {
        try {
            // The stream opens without append, so the file keeps only the latest value. Exceptions
            // here are caught and dropped.
            FileOutputStream fOut = new FileOutputStream(myfile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(value);
            myOutWriter.close();
            fOut.close();
        } catch (Exception e) {
        }
    }
}
