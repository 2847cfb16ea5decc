/*
 * Keeps a per-submenu history of JSON responses in a text file under a folder on external storage,
 * stored as one JSON array. saveData creates the file holding "[obj]" on first use. On later calls
 * it reads the file, strips the trailing "]", deletes the file and writes it again as "…,obj]".
 * All members are static, and readFileFromSDCard and clearTheFile act on the file name and path
 * that the last saveData call set.
 */
package com.veltavan.models;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

public class BrowsedJsonData {

    static Context context;
    static String FolderName = "SamayNews Browsed";
    static String textFilePath;
    static String mBrowsedFileName = "";
    /**
     * Holds the last line read by readFileFromSDCard, which saveData then passes to
     * lastCharacterRemoving.
     */
    static String browseData;
    static JSONObject jsonObject;

    public static void saveData(Context mContext, JSONObject mJsonResponse, String subMenuName) {
        int check = 1;
        // Builds the name from "Browsed" plus the submenu name, so "Sports" gives "BrowsedSports"
        // and each submenu has its own file.
        mBrowsedFileName = "Browsed" + subMenuName;
        jsonObject = mJsonResponse;
        try {
            File root = new File(Environment.getExternalStorageDirectory(), FolderName);
            File SubMenufile = new File(root, mBrowsedFileName);
            // First save for this submenu: the folder is created and the response is wrapped in
            // brackets, so {"a":1} becomes [{"a":1}]. Setting check to 0 skips the rewrite branch.
            if (!SubMenufile.exists()) {
                root.mkdirs();
                File browsedFile = new File(root, mBrowsedFileName);
                FileWriter writer = new FileWriter(browsedFile, true);
                writer.append("[" + mJsonResponse + "]");
                writer.flush();
                writer.close();
                textFilePath = browsedFile.getAbsoluteFile().toString();
                check = 0;
                } if (check == 1) {
                // Opening and closing an append writer here only sets textFilePath, which
                // clearTheFile later deletes.
                File browsedFile = new File(root, mBrowsedFileName);
                FileWriter writer = new FileWriter(browsedFile, true);
                writer.close();
                textFilePath = browsedFile.getAbsoluteFile().toString();
                // Must run before clearTheFile, which deletes the file being read.
                readFileFromSDCard();
                // drop the closing bracket so the new entry can be appended to the JSON array
                String openArray = lastCharacterRemoving(browseData);
                clearTheFile();
                File rewrittenFile = new File(root, mBrowsedFileName);
                FileWriter writer1 = new FileWriter(rewrittenFile, true);
                // Example: the stored [{"a":1}] stripped to [{"a":1} plus the new {"b":2} gives
                // [{"a":1},{"b":2}].
                writer1.append(openArray + "," + mJsonResponse + "]");
                writer1.flush();
                writer1.close();
                textFilePath = rewrittenFile.getAbsoluteFile().toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one trailing "]" only. Null, empty and other strings come back unchanged, so "[x]"
     * gives "[x" and "[x" stays "[x".
     */
    public static String lastCharacterRemoving(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ']') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static void clearTheFile() {
        // textFilePath must already be set by saveData, because new File(null) throws
        // NullPointerException.
        File file = new File(textFilePath);
        file.delete();
    }

    /**
     * Reads the selected file line by line. A failure is printed and leaves browseData as it was.
     */
    public  static  void readFileFromSDCard() {
        File root = new File(Environment.getExternalStorageDirectory(), FolderName);
        File browsedFile = new File(root, mBrowsedFileName);
        Log.e("Testing", "Starting to read" + browsedFile.getAbsolutePath());
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(browsedFile));
            String line;
            StringBuilder text = new StringBuilder();
            while ((line = br.readLine()) != null) {
                text.append(line);
                // browseData ends up with the final line only, which holds the whole array when
                // saveData has written it as a single line.
                browseData = line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
