/*
 * Returns a stable per-install string: the first call writes a random UUID as UTF-8, and every
 * call reads the whole file back.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Installation {

    /** An id made once per install, kept in the file INSTALLATION in the app's files. */
    public static synchronized String reportDeviceId(Context context) {
        File file = new File(context.getFilesDir(), "INSTALLATION");
        try {
            // Only a missing file triggers the write; the class lock from static synchronized
            // stops two first calls from writing different UUIDs.
            if (!file.exists()) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                // The buffer matches the file's full length, so whatever the file holds, normally
                // the 36-character UUID, comes back unchanged.
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // I/O failures become unchecked; PoolReport.send catches them on its worker thread.
            throw new RuntimeException(e);
        }
    }
}
