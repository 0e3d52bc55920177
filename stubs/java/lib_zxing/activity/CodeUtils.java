package lib_zxing.activity;

import android.graphics.Bitmap;

/**
 * Stand-in for lib_zxing's CodeUtils: only the callback through which the scanner hands over what it
 * read.
 */
public class CodeUtils {

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
