/*
 * Loads the native library named game, which Android resolves to libgame.so; the context argument
 * is not used for this.
 */
package com.veltevio.jni.loader;

import android.content.Context;

public class LoaderManager {

    public static void loadSoFiles(Context context) {
        System.loadLibrary("game");
    }
}
