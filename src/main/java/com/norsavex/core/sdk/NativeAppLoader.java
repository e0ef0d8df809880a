/*
 * Turns a page's request to open a native app into an Android activity start. launchApplication
 * posts its work to the main looper, so the launched flag is only read and written on the UI
 * thread, where resume and dispose also run. The flag is set only after startActivity succeeds, so
 * a missing package or failed start leaves later requests free to try. dispose also clears queued
 * requests so none runs afterwards.
 */
package com.norsavex.core.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Starts a native application with a content URI on behalf of a page. Requests arrive on the
 * javascript binding's thread and are carried out on the UI thread. After one start, further
 * requests are ignored until resume (the user came back) or dispose.
 */
class NativeAppLoader {
    private static final String LOG_TAG = "tvsdk_NativeAppLoader";

    private final Context context;
    /**
     * Main-looper handler; its queue holds the pending launches that dispose removes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True after a successful start; touched only on the UI thread, so it needs no
     * synchronization.
     */
    private boolean launched;

    NativeAppLoader(Context context) {
        this.context = context;
    }

    void launchApplication(String packageName, String contentUri) {
        // Posting returns at once, so the binding's thread never waits for the launch.
        handler.post(() -> {
            // A second request while an app is still in front is dropped, not queued.
            if (launched) {
                Log.w(LOG_TAG, "Application already started, ignoring " + packageName);
                return;
            }
            // TV launchers list leanback activities; fall back to the ordinary launcher one.
            Intent intent = context.getPackageManager().getLeanbackLaunchIntentForPackage(packageName);
            // A package with neither launch activity cannot be started, and the flag stays false.
            if (intent == null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            }
            if (intent == null) {
                Log.e(LOG_TAG, "No application to launch in " + packageName);
                return;
            }
            // With a null URI the launch activity starts without data; otherwise the string is
            // parsed as given.
            if (contentUri != null) {
                intent.setData(Uri.parse(contentUri));
            }
            // The context may not be an activity, and starting an activity from such a context
            // needs this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                // Set only when startActivity returns, so a failed start leaves the next request
                // free to try.
                launched = true;
            } catch (ActivityNotFoundException e) {
                Log.e(LOG_TAG, "Failed to launch " + packageName, e);
            }
        });
    }

    void resume() {
        ThreadUtils.checkUiThread();
        launched = false;
    }

    /**
     * Drops requests not yet carried out.
     */
    void dispose() {
        ThreadUtils.checkUiThread();
        // A null token removes every pending launch, so a request posted before dispose never
        // runs.
        handler.removeCallbacksAndMessages(null);
        launched = false;
    }
}
