/*
 * Turns a JSON string into a plain-text ACTION_SEND share and shows it through the system chooser.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolSdkShare {

    /** Opens Android's share chooser with the JSON's "text" (or "content") and optional "title". */
    public static void openShareSDK(Activity activity, String json, int callbackFunction) {
        try {
            JSONObject o = new JSONObject(json);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // Falls back from text to content, and to an empty string when neither key is present.
            send.putExtra(Intent.EXTRA_TEXT, o.optString("text", o.optString("content")));
            activity.startActivity(Intent.createChooser(send, o.optString("title", null)));
        } catch (JSONException e) {
            // Malformed JSON is only logged: no chooser opens and the exception is not rethrown.
            PoolSdkLog.logError("openShareSDK bad json: " + json, e);
        }
    }
}
