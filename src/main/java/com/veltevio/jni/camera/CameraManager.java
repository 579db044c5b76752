/*
 * Bridges photo cropping to native code. initFromJava must store the activity first, because every
 * other method uses it. cropPicture starts the system crop with request code 999, writing crop.jpg
 * into the external cache, and capturedNotify passes that same file path to native code.
 */
package com.veltevio.jni.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class CameraManager {
    private static Activity sActivity;

    public static void initFromJava(Activity activity) {
        sActivity = activity;
    }

    private static native void nativeCapturedNotify(String path);

    /**
     * The capture and crop files both live in the external cache dir, so the path capturedNotify
     * sends matches the crop output.
     */
    private static File file(String name) {
        return new File(sActivity.getExternalCacheDir(), name);
    }

    /** Starts the system crop of uri (the camera capture file when null); the result comes back as 999. */
    public static void cropPicture(Uri uri, int w, int h) {
        if (uri == null) {
            uri = Uri.fromFile(file("camera.jpg"));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // An aspect of 1:1 forces a square crop, while outputX and outputY set its pixel size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        intent.putExtra("scale", true);
        // With return-data false the bitmap stays out of the result intent; the image is written
        // to EXTRA_OUTPUT instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file("crop.jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        sActivity.startActivityForResult(intent, 999);
    }

    public static void capturedNotify() {
        String path = file("crop.jpg").getAbsolutePath();
        Log.i("CameraManager", "nativeCapturedNotify " + path);
        nativeCapturedNotify(path);
    }
}
