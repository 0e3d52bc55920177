/*
 * Creates and cleans up the folder that holds downloaded install packages, under the storage root
 * that FileUtil reports. getInstancefor stores the given context in a static field before
 * returning the shared instance, so every later call uses the most recently passed context.
 * getApkDirectory creates the folder and then returns its path, so callers always get a directory
 * that exists. deleteApkFile clears an old package before a new download.
 */
package com.dorvafen.sj.util;

import android.content.Context;

import com.dorvafen.sj.AppConfig;
import com.velnoza.mylibrary.util.FileUtil;

import java.io.File;

/**
 * 应用文件夹（更新安装包的下载目录）
 */
public class FilesUtil {

    private static volatile FilesUtil filesUtil;
    private static Context context;

    private FilesUtil() {
    }

    public static FilesUtil getInstancefor(Context context) {
        // Replaced on every call, including when the instance already exists.
        FilesUtil.context = context;
        if (filesUtil == null) {
            synchronized (FilesUtil.class) {
                if (filesUtil == null) {
                    filesUtil = new FilesUtil();
                }
            }
        }
        return filesUtil;
    }

    /**
     * 在存储根目录下建立文件夹（包括上级）
     */
    public void creatFolder(String path) {
        File folder = new File(FileUtil.getInstanceFor(context).getSDRootPath(), path);
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders along the way.
            folder.mkdirs();
        }
    }

    /**
     * 删除旧的安装包；文件不存在或删除成功时返回 true
     */
    public boolean deleteApkFile(String path) {
        File file = new File(path);
        // Short-circuit: a missing file counts as deleted and delete is never attempted on it.
        return !file.exists() || file.delete();
    }

    /**
     * 安装包目录：存储根目录/MF_Merchant/Apk
     */
    public String getApkDirectory() {
        creatFolder(AppConfig.APPSDPATH + AppConfig.APPAPKPATH);
        return new File(FileUtil.getInstanceFor(context).getSDRootPath(), AppConfig.APPSDPATH + AppConfig.APPAPKPATH).getPath();
    }
}
