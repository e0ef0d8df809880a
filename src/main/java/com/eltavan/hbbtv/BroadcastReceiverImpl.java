/*
 * Receives system and app broadcasts and turns each into a call on the HbbTvManager singleton. A
 * connectivity change reloads the application when an available network exists, or terminates it
 * when there is no active network. A custom load-URL action either replaces a running application
 * with the given URL or reloads. A configuration change pushes the system's current language code
 * to the manager. The singleton is looked up on each broadcast.
 */
package com.eltavan.hbbtv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class BroadcastReceiverImpl extends BroadcastReceiver {

    private static final String TAG = "BroadcastReceiverImpl";

    /**
     * Custom action; the target URL travels in the "url" string extra.
     */
    public static final String ACTION_LOAD_URL_APP = "com.eltavan.hbbtv.LOAD_URL_APP";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {

            String the_action = intent.getAction();

            HbbTvManager mHbbTvManager = HbbTvManager.getInstance();

            Log.d(TAG,"the action = " + the_action);

            switch (the_action) {

                case ConnectivityManager.CONNECTIVITY_ACTION:
                          {
                            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            // A null active network is treated as disconnected; the platform
                            // returns null when no default network is up.
                            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                            if (networkInfo != null) {

                                // A network that exists but reports unavailable falls through both
                                // branches, so nothing is reloaded or terminated.
                                if (networkInfo.isAvailable()) {

                                    Log.d(TAG,"network connected");
                                    mHbbTvManager.reloadApplication();
                                }

                            } else {

                                Log.d(TAG,"network disconnected");
                                mHbbTvManager.terminateHbbTvApplicationWithoutNetwork();
                            }

                        }
                        break;

                case ACTION_LOAD_URL_APP:
                        {
                            String load_url = intent.getStringExtra("url");
                            Log.d(TAG,"the load url = " + load_url);

                            // Only this branch guards against a null manager; the other two
                            // branches call it directly.
                            if (mHbbTvManager != null) {
                                boolean hbbtvrunningst = mHbbTvManager.isHbbTvApplicationRunning();
                                Log.d(TAG,"the hbbtvrunningst = " + hbbtvrunningst);
                                // With a running application, terminate must come before the load
                                // so the new URL replaces the old application. Otherwise the URL
                                // is not used at all and the current application is just reloaded.
                                if (hbbtvrunningst) {
                                    // reload the application with new url
                                    mHbbTvManager.terminateApplication();
                                    mHbbTvManager.loadUrlApplication(load_url,false);
                                } else {
                                    //reload the application
                                    mHbbTvManager.reloadApplication();
                                }
                            }
                        }
                        break;

                case Intent.ACTION_CONFIGURATION_CHANGED:
                        {
                            // Takes the first locale of the system configuration and converts it
                            // to its ISO 639-2 code, for example English gives "eng".
                            String mLanguageCode = Resources.getSystem().getConfiguration().getLocales().get(0).getISO3Language();
                            Log.i(TAG, "preferred_ui_language:" + mLanguageCode);
                            mHbbTvManager.setPreferredUILanguage(mLanguageCode);
                        }
                        break;
                // Any other action is ignored.
                default:
                        break;
            }
        }
    }
}
