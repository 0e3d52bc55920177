/*
 * File helpers rooted at external storage when it is mounted and writable, otherwise at the app's
 * internal files directory, plus copying text to the clipboard. The singleton keeps the last
 * context given to getInstanceFor in a static field and uses it for the internal fallback and the
 * clipboard service. createFile and deleteDirWihtFile take paths relative to that root, while
 * writeFile and readFile take full paths. Errors are printed or swallowed instead of thrown, so
 * callers learn the outcome only from return values or the file system.
 */
package com.velnoza.mylibrary.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {

    private FileUtil(){

    }

    private static volatile FileUtil fileUtil;
    private static Context context;

    public static FileUtil getInstanceFor(Context context) {
        FileUtil.context = context;
        if (fileUtil == null) {
            synchronized (FileUtil.class) {
                if (fileUtil == null) {
                    fileUtil = new FileUtil();
                }
            }
        }
        return fileUtil;
    }

    /**
     * The root is chosen again on each call, so it can switch between external and internal
     * storage if the storage state changes.
     */
    public File getSDRootPath() {
        File sdDir = null;
        if (isSDVailable()) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = context.getFilesDir();
        }
        return sdDir;
    }

    /**
     * 判断SD卡是否挂载
     */
    public boolean isSDVailable() {
        boolean issdcard = false;
        // Storage counts as usable only when it is both mounted and writable.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (sdFile.canWrite()) {
                issdcard = true;
            }
        }
        return issdcard;
    }

    /*
     * @描述: 复制一段文本到粘贴板上
     */
    public boolean copyTextToClipboard(String label, String msg) {
        // Returns false only when the clipboard service is unavailable.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData mClipData = ClipData.newPlainText(label, msg);
            cm.setPrimaryClip(mClipData);
            return true;
        }
        return false;
    }
    
    /*
     * @描述 创建文件或文件夹，不存在就创建，存在就跳过
     */
    public void createFile(String filePath) {
        File destDir = new File(getSDRootPath() + "/" + filePath);
        // Any dot marks a file: "logs/a.txt" creates a file, "logs" a folder, and "v1.0" is also
        // treated as a file. Both createNewFile and mkdir make only the last level, so parent
        // folders must already exist.
        if (filePath.indexOf(".") != -1) {
            if (!destDir.isFile()) {
                try {
                    destDir.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Logged whether the file was just created, already existed or failed to be created.
            LogUtil.getInstanceFor().e("创建了文件");
        } else {
            if (!destDir.exists()) {
                destDir.mkdir();
                LogUtil.getInstanceFor().e("创建了文件夹");
            }
        }
    }
    
    /*
     * @描述 删除文件夹
     */
    public void deleteDirWihtFile(String filePath) {
       File dir = new File(getSDRootPath() + "/" + filePath);
       if (!dir.exists() || !dir.isDirectory()) {
           return;
       }
       // Contents are removed depth first because File.delete fails on a folder that still has
       // entries; the recursion passes a relative path so the root prefix is added again.
       for (File file : dir.listFiles()) {
           if (file.isFile())
               file.delete();
           else if (file.isDirectory())
               deleteDirWihtFile(filePath + "/" + file.getName());
       }
       dir.delete();
   } 

    public void writeFile(String json, String filePath) {
        try {
            File file = new File(filePath);
            // Only an existing file is overwritten; a missing one is left alone without notice.
            if (!file.exists()) {
                return;
            }
            FileOutputStream fs = new FileOutputStream(file);
            // Encodes with the platform default charset, while readFile decodes as UTF-8.
            byte[] buffer = json.getBytes();
            fs.write(buffer);
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String readFile(String filePath) {
        StringBuffer json = new StringBuffer();
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return "";
            }
            FileInputStream fs = new FileInputStream(file);
            InputStreamReader sr = new InputStreamReader(fs, "utf-8");
            BufferedReader br = new BufferedReader(sr);
            String str = null;
            // readLine drops line breaks, so a file holding "a", newline, "b" comes back as "ab".
            while ((str = br.readLine()) != null) {
                json.append(str);
            }
            fs.close();
        } catch (Exception e) {
        }
        // If reading fails midway, the text read so far is returned.
        return json.toString();
    }

}
