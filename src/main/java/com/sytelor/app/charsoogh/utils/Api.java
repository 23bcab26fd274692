// Asks the backend for path off the main thread and hands the JSON answer to the callback on the
// main thread; when either fails, the user is told
package com.sytelor.app.charsoogh.utils;

import android.app.Activity;
import android.widget.Toast;

import com.sytelor.app.charsoogh.R;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class Api {

    public interface Callback {
        void done(JSONObject result) throws Exception;
    }

    public static void get(Activity activity, String path, Callback callback) {
        String url = new AppPreferences(activity).getServer() + path;
        new Thread(() -> {
            String body = null;
            try (InputStream in = new URL(url).openStream()) {
                body = new String(in.readAllBytes(), "UTF-8");
            } catch (Exception e) {}
            String result = body;
            activity.runOnUiThread(() -> {
                // A failed request leaves result null, which JSONObject rejects
                try {
                    callback.done(new JSONObject(result));
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.failed, Toast.LENGTH_LONG).show();
                }
            });
        }).start();
    }
}
