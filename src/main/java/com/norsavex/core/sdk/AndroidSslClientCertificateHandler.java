package com.norsavex.core.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.webkit.ValueCallback;

import java.lang.ref.WeakReference;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Handle SSL client certificate requests that originate from the server.
 */
public class AndroidSslClientCertificateHandler {
    private final ClientCertRequest request;

    public AndroidSslClientCertificateHandler(ClientCertRequest request) {
        this.request = request;
    }

    /**
     * Shows the platform certificate selection dialog for this request.
     */
    @SuppressLint("WrongConstant")
    private void chooseAlias(final Activity activity, final KeyChainAliasCallback fn, String alias) {
        // The request's key types, principals and URI filter the dialog's choices, and alias is
        // only preselected.
        KeyChain.choosePrivateKeyAlias(
                activity,
                fn,
                request.getKeyTypes(),
                request.getPrincipals(),
                request.getUri(),
                alias);
    }

    /**
     * Call this method to handle the SSL client certificate request.
     * This method shows the platform certificate selection dialog. User can choose a certificate alias
     * present in the platform keychain.
     * @param activity - The activity that queries the platform keychain.
     */
    public void handle(Activity activity) {
        handle(activity, null, null, false);
    }

    /**
     * Call this method to handle the SSL client certificate request.
     *
     * This method has two modes of operation controlled by 'alias' parameter.
     * If 'alias' is null, the method shows the platform certificate selection dialog. User can choose
     * a certificate alias present in the platform key store.
     *
     * If 'alias' is not null, the method looks for a certificate with that alias in the platform key store.
     *
     * @param activity - The activity that queries the platform key store.
     * @param alias - The certificate alias.
     * @param aliasCallback - Callback for the certificate alias. If the selection is cancelled the callback
     *                        will be completed with null.
     */
    public void handle(Activity activity, String alias, ValueCallback<String> aliasCallback) {
        handle(activity, alias, aliasCallback, false);
    }

    /**
     * Call this method to handle the SSL client certificate request.
     *
     * This method has two modes of operation controlled by 'alias' parameter.
     * If 'alias' is null, the method shows the platform certificate selection dialog. User can choose
     * a certificate alias present in the platform key store.
     *
     * If 'alias' is not null, the method looks for a certificate with that alias in the system key store.
     *
     * @param activity - The activity that queries the platform key store.
     * @param alias - The certificate alias.
     * @param aliasCallback - Callback for the alias that is used for certificate selection. If the selection is
     *                        cancelled the callback will be completed with null.
     * @param alwaysShowSelectionDialog - If true, ignore the 'alias' if not null and always show certificate selection
     *                                    dialog.
     */
    public void handle(
            final Activity activity,
            final String alias,
            final ValueCallback<String> aliasCallback,
            boolean alwaysShowSelectionDialog) {
        // The task gets the application context, held weakly, so the activity is not kept alive by
        // the background work.
        final Context appContext = activity.getApplicationContext();

        // This runnable is either run at once or passed to the task as its fallback when
        // extraction of the given alias fails.
        final Runnable showSelectionDialog = () ->
            chooseAlias(activity, new KeyChainAliasCallback() {
                @Override
                public void alias(final String alias) {
                    // A null alias means the user cancelled. The callback gets null and the
                    // request is cancelled on the UI thread.
                    if (alias == null) {
                        if (aliasCallback != null) {
                            aliasCallback.onReceiveValue(null);
                        }
                        ThreadUtils.runOnUiThread(() -> request.cancel());
                    } else {
                        // With onFailure null, a failed extraction after the dialog throws in
                        // onPostExecute instead of reopening the dialog.
                        new KeyExtractionTask(alias, null, aliasCallback, request, appContext).execute();
                    }
                }
            }, alias);

        // if alias is not null, assume user intended to use a specific client certificate
        if (alias != null && !alwaysShowSelectionDialog) {
            // falls back to the selection dialog if the certificate cannot be extracted
            new KeyExtractionTask(alias, showSelectionDialog, aliasCallback, request, appContext).execute();
        } else {
            showSelectionDialog.run();
        }
    }

    /**
     * KeyChain key and chain lookups block, so they run in doInBackground. The result is handled
     * in onPostExecute on the UI thread, where the request is proceeded.
     */
    static final class KeyExtractionTask extends AsyncTask<Void, Void, Exception> {
        private final WeakReference<Context> contextRef;
        private final String alias;
        private final ValueCallback<String> aliasCallback;
        private final ClientCertRequest request;
        private final Runnable onFailure;

        private PrivateKey privateKey;
        private X509Certificate[] certificateChain;

        public KeyExtractionTask(String alias, Runnable onFailure,
                                 ValueCallback<String> aliasCallback, ClientCertRequest request,
                                 Context context) {
            this.alias = alias;
            this.onFailure = onFailure;
            this.aliasCallback = aliasCallback;
            this.request = request;
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected Exception doInBackground(Void... voids) {
            Context context = contextRef.get();
            if (context == null) {
                // Context is gone, nothing to extract.
                return null;
            }

            try {
                privateKey = KeyChain.getPrivateKey(context, alias);
                certificateChain = KeyChain.getCertificateChain(context, alias);
                // An empty certificate chain is treated the same as a missing one.
                if (privateKey == null || certificateChain == null || certificateChain.length == 0) {
                    return new IllegalArgumentException("The '" + alias + "' certificate was not found or was not valid");
                }
            } catch (Exception e) {
                // Return exception to be processed on UI thread
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Exception exception) {
            // A null result means both the key and the chain were stored by doInBackground.
            if (exception == null) {
                // successful certificate extraction
                if (aliasCallback != null) {
                    aliasCallback.onReceiveValue(alias);
                }
                request.proceed(privateKey, certificateChain);
            } else {
                if (onFailure != null) {
                    // The onFailure lambda implements fallback to certificate selection dialog
                    onFailure.run();
                } else {
                    // Without a fallback, any extraction failure surfaces as an exception on the
                    // UI thread.
                    throw new RuntimeException("Exception when looking for '" + alias + "' certificate: " + exception, exception);
                }
            }
        }
    }
}
