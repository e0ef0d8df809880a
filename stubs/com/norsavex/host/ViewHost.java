/*
 * Pushed view state lands in public fields, and getters answer from those fields or from ones a
 * test fills in. The virtual cursor fields take the service's values once, at construction, so
 * reassigning the service's fields later does not reach an existing host. Synchronous queries
 * reply through the SyncResultReceiver with code 0 and a Bundle holding "result" or "status". JS
 * interface results arrive in chunks and are stored by transaction id only once receive yields a
 * whole Bundle. callJavascriptMethod sends its params the other way, also in chunks. The
 * certificate response keeps only whether a key came and how many certificates the chain holds.
 */
package com.norsavex.host;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.norsavex.core.shared.ChunkedTransactionData;
import com.norsavex.core.shared.ChunkedTransactionHelper;
import com.norsavex.core.shared.IAccessibilityNodeProviderHost;
import com.norsavex.core.shared.IInputConnectionHost;
import com.norsavex.core.shared.IInputMethodManagerProxy;
import com.norsavex.core.shared.IViewBaseHost;
import com.norsavex.core.shared.IViewBaseHostClient;
import com.norsavex.core.shared.MediaObjectInfo;
import com.norsavex.core.shared.MediaObjectTrack;
import com.norsavex.core.shared.ParcelableArrayOfByteArrays;
import com.norsavex.core.shared.SyncResultReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the view part common to every
 * session. It draws nothing and runs no page: it keeps what the SDK sets (lifecycle, surfaces,
 * size, prefs, media preferences, JS interfaces, ...), answers from that state or from fields a
 * test sets, and records the SDK's answers to the service's requests and other one-shot calls in
 * {@link #calls}. Tests raise the view events through {@link #client}.
 */
public class ViewHost extends IViewBaseHost.Stub {
    public final IViewBaseHostClient client;
    public IInputMethodManagerProxy inputMethodManagerProxy;
    /** Answers and one-shot calls, as "name arg1 arg2...", in call order. */
    public final List<String> calls = new ArrayList<>();

    // Set by the SDK.
    public String userScript;
    public boolean active, paused, frozen, discarded;
    public Surface surface;
    public int surfaceFormat, surfaceWidth, surfaceHeight;
    public Rect size, clipRect;
    public final Map<String, String> prefs = new HashMap<>();
    public int rendererPriorityPolicy;
    public float volume, audioDescriptionsVolume;
    /** JS interface objects by "module.object", as the Bundle the SDK describes them with. */
    public final Map<String, Bundle> javascriptInterfaces = new HashMap<>();
    /** Results of the page's JS interface calls by transaction id. */
    public final Map<Integer, Bundle> javascriptResults = new HashMap<>();
    public final Map<Long, Surface> videoSurfaces = new HashMap<>();
    public final List<InputEvent> inputEvents = new ArrayList<>();

    // Set by a test: the page's answers.
    public boolean inputHandled;
    public boolean textEditorFocused;
    public int[] rendererPids;
    public String connectionInfo;
    /** Script -> the result its evaluation gives. */
    public final Map<String, String> scriptResults = new HashMap<>();
    public MediaObjectInfo[] mediaObjects;
    public IAccessibilityNodeProviderHost accessibilityNodeProviderHost;
    public IInputConnectionHost inputConnectionHost;
    public Bitmap virtualCursorBitmap;
    public Point virtualCursorHotspot;

    private final ChunkedTransactionHelper resultPieces = new ChunkedTransactionHelper();

    public ViewHost(BrowserHostService service, IViewBaseHostClient client,
                    IInputMethodManagerProxy inputMethodManagerProxy) {
        this.client = client;
        this.inputMethodManagerProxy = inputMethodManagerProxy;
        virtualCursorBitmap = service.virtualCursorBitmap;
        virtualCursorHotspot = service.virtualCursorHotspot;
    }

    private void record(String name, Object... args) {
        calls.add(BrowserHostService.describe(name, args));
    }

    /** Raises the page's call of a JS interface method; the params go in pieces. */
    public void callJavascriptMethod(String moduleName, String objectName, String methodName, Bundle params,
                                     int transactionId) throws RemoteException {
        ChunkedTransactionHelper.sendBundle(params, data ->
                client.javascriptInterfaceCallMethod(moduleName, objectName, methodName, transactionId, data));
    }

    @Override
    public IAccessibilityNodeProviderHost getAccessibilityNodeProviderHost(int windowId, int viewId) {
        record("getAccessibilityNodeProviderHost", windowId, viewId);
        return accessibilityNodeProviderHost;
    }

    @Override
    public void setInputMethodManagerProxy(IInputMethodManagerProxy proxy) {
        inputMethodManagerProxy = proxy;
    }

    @Override
    public void setUserScript(String script) {
        userScript = script;
    }

    @Override
    public void activate() {
        active = true;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    @Override
    public void setSurface(Surface surface, int format, int width, int height) {
        this.surface = surface;
        surfaceFormat = format;
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public Bitmap getVirtualCursorBitmap() {
        return virtualCursorBitmap;
    }

    @Override
    public Point getVirtualCursorHotspot() {
        return virtualCursorHotspot;
    }

    @Override
    public void updateSize(Rect rect) {
        size = rect;
    }

    @Override
    public void updateClipRect(Rect rect) {
        clipRect = rect;
    }

    @Override
    public int[] getRendererProcessesPIDs() {
        return rendererPids;
    }

    @Override
    public String getPref(String name) {
        return prefs.get(name);
    }

    @Override
    public void setPref(String name, String value) {
        prefs.put(name, value);
    }

    @Override
    public void setRendererPriorityPolicy(int policy) {
        rendererPriorityPolicy = policy;
    }

    @Override
    public String getConnectionInfoDisplayString() {
        return connectionInfo;
    }

    @Override
    public void setMediaComponentsPreferences(boolean enableNormalAudio, String[] preferredAudioLanguages,
                                              boolean enableAudioDescriptions, boolean enableSubtitles,
                                              String[] preferredSubtitlesLanguages, boolean timeShiftSynchronized,
                                              int associatedAudioServiceType, int associatedAudioMixLeveldB) {
        record("setMediaComponentsPreferences", enableNormalAudio, preferredAudioLanguages, enableAudioDescriptions,
                enableSubtitles, preferredSubtitlesLanguages, timeShiftSynchronized, associatedAudioServiceType,
                associatedAudioMixLeveldB);
    }

    @Override
    public void getMediaObjectInfo(SyncResultReceiver receiver) {
        Bundle result = new Bundle();
        result.putParcelableArray("result", mediaObjects);
        receiver.send(0, result);
    }

    /**
     * The status is whether the media object has that track.
     */
    @Override
    public void switchMediaObjectTrack(int mediaObjectId, String trackId, int trackType, boolean enabled,
                                       SyncResultReceiver receiver) {
        record("switchMediaObjectTrack", mediaObjectId, trackId, trackType, enabled);
        boolean found = false;
        if (mediaObjects != null) {
            for (MediaObjectInfo info : mediaObjects) {
                if (info.getId() == mediaObjectId && info.getTracks() != null) {
                    for (MediaObjectTrack track : info.getTracks()) {
                        found |= track.getId().equals(trackId);
                    }
                }
            }
        }
        Bundle result = new Bundle();
        result.putBoolean("status", found);
        receiver.send(0, result);
    }

    @Override
    public void setAudioDescriptionsVolume(float volume) {
        audioDescriptionsVolume = volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void setClientFocus(boolean focused) {
        record("setClientFocus", focused);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        inputEvents.add(event);
        return inputHandled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        inputEvents.add(event);
        return inputHandled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event, int unicodeChar) {
        inputEvents.add(event);
        return inputHandled;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return textEditorFocused;
    }

    @Override
    public void evaluateJavascript(String script, SyncResultReceiver receiver) {
        record("evaluateJavascript", script);
        Bundle result = new Bundle();
        result.putString("result", scriptResults.get(script));
        receiver.send(0, result);
    }

    @Override
    public void discard(boolean clear) {
        discarded = true;
        record("discard", clear);
    }

    @Override
    public void setVideoSurface(long videoId, Surface surface) {
        videoSurfaces.put(videoId, surface);
    }

    @Override
    public void filterUrlRequest(long requestId, String url, String result) {
        record("filterUrlRequest", requestId, url, result);
    }

    @Override
    public void allowParentalControlQuery(long requestId) {
        record("allowParentalControlQuery", requestId);
    }

    @Override
    public void denyParentalControlQuery(long requestId) {
        record("denyParentalControlQuery", requestId);
    }

    @Override
    public void handlePermissionRequestResponse(long requestId, boolean granted) {
        record("handlePermissionRequestResponse", requestId, granted);
    }

    @Override
    public void denyPersistentStorageQuotaRequest(long requestId) {
        record("denyPersistentStorageQuotaRequest", requestId);
    }

    @Override
    public void handleSslErrorResponse(long requestId, int status) {
        record("handleSslErrorResponse", requestId, status);
    }

    @Override
    public void handleJsDialogResponse(long requestId, boolean confirmed, String result) {
        record("handleJsDialogResponse", requestId, confirmed, result);
    }

    @Override
    public void handleHttpAuthResponse(long requestId, String username, String password) {
        record("handleHttpAuthResponse", requestId, username, password);
    }

    @Override
    public void handleClientCertificateResponse(long requestId, String keyAlgorithm, byte[] pkcs8Key,
                                                ParcelableArrayOfByteArrays certificateChain) {
        byte[][] chain = certificateChain == null ? null : certificateChain.getPayload();
        record("handleClientCertificateResponse", requestId, keyAlgorithm, pkcs8Key != null,
                chain == null ? 0 : chain.length);
    }

    @Override
    public void javascriptInterfaceMethodCallResult(int transactionId, ChunkedTransactionData data) {
        Bundle result = resultPieces.receive(data);
        if (result != null) {
            javascriptResults.put(transactionId, result);
        }
    }

    @Override
    public void addJavascriptInterface(Bundle objectInfo) {
        javascriptInterfaces.put(objectInfo.getString("moduleName") + "." + objectInfo.getString("objectName"),
                objectInfo);
    }

    @Override
    public void removeJavascriptInterface(String moduleName, String objectName) {
        javascriptInterfaces.remove(moduleName + "." + objectName);
    }

    @Override
    public void raiseJavascriptInterfaceEvent(String moduleName, String objectName, String eventName,
                                              Bundle eventData) {
        record("raiseJavascriptInterfaceEvent", moduleName, objectName, eventName, eventData);
    }

    @Override
    public void handleSelectPopupResponse(long requestId, int[] selection) {
        record("handleSelectPopupResponse", requestId, selection);
    }

    @Override
    public void cancelAutofill(long requestId) {
        record("cancelAutofill", requestId);
    }

    @Override
    public void deleteAutofillSuggestion(long requestId, int position) {
        record("deleteAutofillSuggestion", requestId, position);
    }

    @Override
    public void acceptAutofillSuggestion(long requestId, int suggestionId) {
        record("acceptAutofillSuggestion", requestId, suggestionId);
    }

    @Override
    public IInputConnectionHost getInputConnectionHost() {
        return inputConnectionHost;
    }
}
