/*
 * Stand-in for Tencent's MMKV, whose store is a native library that can't load on the JVM. The app only calls
 * initialize(Context) at start (it keeps its own data in SharedPreferences): this keeps MMKV's folder under the
 * app's files and returns it, as the real call does.
 */
package com.tencent.mmkv;

import android.content.Context;
import java.io.File;

public final class MMKV {
    private MMKV() {}

    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
