package com.zhy.base.fileprovider;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Stand-in for hongyang's FileProvider7 (com.zhy.base.fileprovider): hands the file on to androidx
 * FileProvider under the authority "<package>.android7.fileprovider" declared in the manifest
 * (paths in res/xml/file_paths.xml).
 */
public class FileProvider7 {

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        // A content URI on every Android version; FileProvider7 gives a plain file URI below
        // Android 7.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writeAble) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
