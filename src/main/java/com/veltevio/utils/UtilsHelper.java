/*
 * Utilities for native code that share one static activity. The constructor sets that activity, so
 * it must run before any static method. initNative sends the package name, internal files path and
 * version name to native code, and makeToast posts a toast to the UI thread. getNeedMoveData and
 * moveGameData together move the game's files out of the old shared-storage folder into the app's
 * external files dir.
 */
package com.veltevio.utils;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UtilsHelper {
    private static Activity sActivity;

    public UtilsHelper(Activity activity) {
        sActivity = activity;
    }

    private static native void nativeInit(String packageName, String writablePath, String versionName);

    public void initNative() {
        String packageName = sActivity.getPackageName();
        // Ends in a slash, such as .../files/, so a file name can be appended directly.
        String path = sActivity.getFilesDir().getAbsolutePath() + "/";
        String version = "";
        try {
            // On failure the version stays empty and native init still runs.
            version = sActivity.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("UtilsHelper", "nativeInit " + packageName + " " + path + " " + version);
        nativeInit(packageName, path, version);
    }

    public static void makeToast(final String text, final int duration) {
        // Toasts must be shown on the UI thread; posting here lets callers on any thread use this
        // method.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sActivity, text, duration).show();
            }
        });
    }

    /** The game's data folder in the old shared storage. */
    private static File oldDataDir() {
        return new File(Environment.getExternalStorageDirectory(), sActivity.getPackageName());
    }

    public static boolean getNeedMoveData() {
        // list returns null when the folder is missing or unreadable; both that and an empty
        // folder mean there is nothing to move.
        String[] names = oldDataDir().list();
        return names != null && names.length > 0;
    }

    public static void moveGameData() throws IOException {
        File old = oldDataDir();
        move(old, sActivity.getExternalFilesDir(null));
        // delete only removes an empty directory, so the old folder remains if anything inside it
        // was left behind.
        old.delete();
    }

    private static void move(File from, File toDir) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        toDir.mkdirs();
        for (File f : files) {
            File to = new File(toDir, f.getName());
            // A rename moves a whole file or subtree in one step; it fails across storage volumes,
            // which falls through to the copy below.
            if (f.renameTo(to)) {
                continue;
            }
            if (f.isDirectory()) {
                // A directory recurses into a folder of the same name under the target, and is
                // deleted once its contents are gone.
                move(f, to);
            } else {
                // A file already in the target is overwritten.
                Files.copy(f.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            f.delete();
        }
    }
}
