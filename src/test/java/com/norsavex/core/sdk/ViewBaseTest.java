/*
 * Robolectric tests that lay out a WebView in an activity and check what its ViewBase side hands
 * to the ViewHost of the session it opens. Each test first gets a BrowserHostService from
 * StandInBrowser and stores it in service, then calls showView, which reads the first session of
 * that service. After that a test either calls view methods and reads the host's recorded fields,
 * or fires callbacks through host.client and checks the view's state. tearDown disposes the view
 * only if it is still initialized, because the lifecycle test disposes it itself.
 */
package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.norsavex.core.shared.BrowserInfo;
import com.norsavex.core.shared.IAccessibilityNodeProviderHost;
import com.norsavex.core.shared.IInputConnectionHost;
import com.norsavex.core.shared.MediaComponentsPreferences;
import com.norsavex.core.shared.MediaObjectInfo;
import com.norsavex.core.shared.MediaObjectTrack;
import com.norsavex.host.BrowserHostService;
import com.norsavex.host.ViewHost;
import com.norsavex.host.WebSessionHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewBaseTest {
    /**
     * Must be set by each test before showView, which takes the view host from its first session.
     */
    private BrowserHostService service;
    private WebView view;
    /**
     * The ViewHost of session 0, which records every value and call the view forwards; tests read
     * it and also set its fields to shape the answers.
     */
    private ViewHost host;

    @After
    public void tearDown() {
        // The lifecycle test ends with its own dispose, so this guard keeps dispose from running a
        // second time.
        if (view.isInitialized()) {
            view.dispose();
        }
        StandInBrowser.disconnect();
    }

    /** Lays out an initialized WebView 200 wide in an activity. */
    private void showView(int height) {
        Activity activity = StandInBrowser.activity();
        view = new WebView(activity);
        // The width is fixed at 200 and only the height varies, which fixes the rectangles the
        // tests compare against.
        activity.setContentView(view, new ViewGroup.LayoutParams(200, height));
        // init runs after setContentView, so the view is already attached with its layout params
        // when the session is created.
        view.init();
        StandInBrowser.idle();
        // StandInBrowser.idle is called before the host is read, and the host is taken from index
        // 0, so the view's session must be the first one this service has.
        host = ((WebSessionHost) service.sessions.get(0)).viewHost;
    }

    @Test
    public void lifecycleLayoutAndRenderingTargets() throws Exception {
        service = StandInBrowser.start();
        // These browserInfo settings are put in before connect, so they are in place when the view
        // connects and initializes.
        service.browserInfo.putBoolean(BrowserInfo.KEY_USE_TEXTURE_VIEW, true);
        service.browserInfo.putBoolean(BrowserInfo.KEY_USE_TEXTURE_VIEW_FOR_VIDEO, true);
        // The 100 ms delay is the same span the test later advances the main looper by, which is
        // just enough to release a cached target.
        service.browserInfo.putInt(BrowserInfo.KEY_RENDERING_TARGET_DISPOSE_DELAY, 100);
        StandInBrowser.connect(service);
        showView(1000);
        assertTrue(host.active);
        // The view is 1000 high in a 470 high window, 56 from its top: the host gets the size and
        // the visible part.
        assertEquals(new Rect(0, 56, 200, 1056), host.size);
        // The clip is in view coordinates: 470 − 56 = 414 rows of the 1000-row view are visible,
        // so it runs from 0 to 414, while size is in window coordinates, from 56 to 56 + 1000 =
        // 1056.
        assertEquals(new Rect(0, 0, 200, 414), host.clipRect);

        // The page renders into the view's TextureView, or into a surface the app gives.
        TextureView page = null;
        // Takes the last TextureView child. The other children are not checked.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextureView) {
                page = (TextureView) view.getChildAt(i);
            }
        }
        // Firing the listener by hand stands for the system making the texture ready, and its 200
        // × 1000 size reaches the host as the surface height.
        page.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 200, 1000);
        assertEquals(1000, host.surfaceHeight);
        Surface external = new Surface(new SurfaceTexture(false));
        // An app-given surface replaces the page's texture, and its format and its 320 × 180 size
        // are passed on to the host unchanged.
        view.setExternalSurface(external, PixelFormat.RGBA_8888, 320, 180);
        assertSame(external, host.surface);
        assertEquals(Arrays.asList(PixelFormat.RGBA_8888, 320, 180),
                Arrays.asList(host.surfaceFormat, host.surfaceWidth, host.surfaceHeight));
        // A null surface with zero format and size clears the host's surface again.
        view.setExternalSurface(null, 0, 0, 0);
        assertNull(host.surface);

        // A released video target is reused within the dispose delay, then released.
        host.client.createVideoSurface(7, false);
        RenderingTarget video = view.renderingTargetsById.get(7L);
        ((TextureView) video.getView()).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);
        assertTrue(host.videoSurfaces.containsKey(7L));
        host.client.releaseVideoSurface(7);
        // Id 8 is requested right after 7 is released and within the 100 ms delay, so the cached
        // target for 7 is handed out again under the new id.
        host.client.createVideoSurface(8, false);
        StandInBrowser.idle();
        assertSame(video, view.renderingTargetsById.get(8L));
        host.client.releaseVideoSurface(8);
        // Advancing the clock by the full dispose delay lets the cached target be released, which
        // empties both the cache and the id map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(view.cachedRenderingTargets.isEmpty() && view.renderingTargetsById.isEmpty());
        // A secure video gets a SurfaceView.
        host.client.createVideoSurface(9, true);
        SurfaceView secure = (SurfaceView) view.renderingTargetsById.get(9L).getView();
        // This holder reports a 320 × 180 frame so that it agrees with the size given to
        // surfaceChanged below.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Rect getSurfaceFrame() {
                return new Rect(0, 0, 320, 180);
            }
        };
        // The callbacks the SurfaceView registered on the shadow's fake holder are called with the
        // custom holder, which stands for the secure surface being created.
        shadowOf(secure).getFakeSurfaceHolder().getCallbacks()
                .forEach(c -> c.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 180));
        assertTrue(host.videoSurfaces.containsKey(9L));

        view.pause();
        assertTrue(host.paused);
        view.resume();
        view.setFrozen(true);
        // After resume the host is no longer paused, while the frozen and discarded flags stay set
        // at the same time.
        view.discard();
        assertFalse(host.paused);
        assertTrue(host.frozen && host.discarded);
        view.dispose();
        // dispose pauses the host before the session is disposed, so both flags are true
        // afterwards.
        assertTrue(host.paused && ((WebSessionHost) service.sessions.get(0)).disposed);
    }

    @Test
    public void mediaObjectsPreferencesAndVolume() {
        // connect() with no argument is used here, so the defaults from StandInBrowser apply and
        // no browserInfo keys are set.
        service = StandInBrowser.connect();
        showView(100);
        MediaObjectTrack english = new MediaObjectTrack("a1", MediaObjectTrack.TrackType.AUDIO, "eng", "aac", true,
                false, MediaObjectTrack.AudioServiceType.STANDARD, "English");
        // getMediaObjectInfo answers with this array. It holds object 3 only.
        host.mediaObjects = new MediaObjectInfo[] {new MediaObjectInfo(3, new MediaObjectTrack[] {english})};
        List<Object> results = new ArrayList<>();

        view.getMediaObjectInfo(infos -> results.addAll(Arrays.asList(infos)));
        // Object 3 exists, so this switch reports true. Object 4 below does not exist, and that
        // switch reports false.
        view.switchMediaObjectTrack(3, english, true, results::add);
        view.switchMediaObjectTrack(4, english, true, results::add);
        // The callback results are checked only after this idle, in the order the requests were
        // made.
        StandInBrowser.idle();
        // The array form of the call has no associated audio type or mix level, so the host
        // records them as 0 0.
        view.setMediaComponentsPreferences(true, new String[] {"eng"}, false, true, new String[] {"deu"}, false);
        MediaComponentsPreferences preferences = new MediaComponentsPreferences();
        // NORMAL_AUDIO_AND_AUDIO_DESCRIPTIONS turns on both the first and the third flag in the
        // recorded call, COMMENTARY is recorded as 3, and the mix level is passed as −6.
        preferences.audioSelection = MediaComponentsPreferences.AudioSelection.NORMAL_AUDIO_AND_AUDIO_DESCRIPTIONS;
        preferences.preferredAudioLanguages = new ArrayList<>(Arrays.asList("fra"));
        preferences.preferredSubtitlesLanguages = new ArrayList<>();
        preferences.associatedAudioServiceType = MediaComponentsPreferences.AssociatedAudioServiceType.COMMENTARY;
        preferences.associatedAudioMixLeveldB = -6;
        view.setMediaComponentsPreferences(preferences);
        // The same object is changed and sent again. Only the audio selection differs, so only the
        // first recorded flag turns false.
        preferences.audioSelection = MediaComponentsPreferences.AudioSelection.AUDIO_DESCRIPTIONS;
        view.setMediaComponentsPreferences(preferences);
        view.setVolume(0.5f);
        view.setAudioDescriptionsVolume(0.25f);

        assertEquals(Arrays.asList(host.mediaObjects[0], true, false), results);
        // Only the last three recorded calls are compared, because host.calls also holds calls
        // made earlier in the test.
        assertEquals(Arrays.asList("setMediaComponentsPreferences true [eng] false true [deu] false 0 0",
                "setMediaComponentsPreferences true [fra] true false [] false 3 -6",
                "setMediaComponentsPreferences false [fra] true false [] false 3 -6"),
                host.calls.subList(host.calls.size() - 3, host.calls.size()));
        assertEquals(0.5f, host.volume, 0);
        assertEquals(0.25f, host.audioDescriptionsVolume, 0);
    }

    @Test
    public void inputReachesThePage() throws Exception {
        service = StandInBrowser.connect();
        showView(100);
        // With inputHandled set, the host reports every event as handled, so each dispatch below
        // returns true.
        host.inputHandled = true;
        host.textEditorFocused = true;
        List<String> typed = new ArrayList<>();
        // The input connection forwards commitText to this host object, which records the text and
        // cursor position.
        host.inputConnectionHost = new IInputConnectionHost.Default() {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                typed.add(text + " " + newCursorPosition);
                return true;
            }
        };

        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertTrue(view.dispatchKeyEvent(key));
        assertTrue(view.dispatchTouchEvent(touch));
        // The same touch event goes through both dispatch paths, and the host records all three
        // events in the order they came.
        assertTrue(view.dispatchGenericMotionEvent(touch));
        assertEquals(Arrays.asList(key, touch, touch), host.inputEvents);
        assertTrue(view.onCheckIsTextEditor());
        // The connection returned by the view sends commitText on to the host's
        // inputConnectionHost and returns its result.
        assertTrue(view.onCreateInputConnection(new EditorInfo()).commitText("hi", 1));
        assertEquals(Arrays.asList("hi 1"), typed);

        // The page asks for the keyboard through the view's input method proxy.
        host.inputMethodManagerProxy.showSoftInput(0, null);
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void accessibilityNodesComeFromTheHost() throws Exception {
        service = StandInBrowser.connect();
        showView(100);
        List<String> actions = new ArrayList<>();
        host.accessibilityNodeProviderHost = new IAccessibilityNodeProviderHost.Default() {
            @Override
            public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
                info.setText("node " + virtualViewId);
                // The host reports bounds relative to the view. The provider shifts them down by
                // the view's 56-row offset in the window, so 20 → 76 and 40 → 96 in the assertion
                // below.
                info.setBoundsInScreen(new Rect(10, 20, 30, 40));
                return info;
            }

            @Override
            public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                actions.add(virtualViewId + " " + action);
                return true;
            }
        };

        AccessibilityNodeInfo node = view.getAccessibilityNodeProvider().createAccessibilityNodeInfo(4);
        Rect bounds = new Rect();
        node.getBoundsInScreen(bounds);
        assertEquals("node 4", node.getText().toString());
        assertEquals(new Rect(10, 76, 30, 96), bounds);
        // performAction passes the id and action to the host unchanged and returns what the host
        // returns.
        assertTrue(view.getAccessibilityNodeProvider().performAction(4, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertEquals(Arrays.asList("4 " + AccessibilityNodeInfo.ACTION_CLICK), actions);
    }

    @Test
    public void prefsRendererPidsPriorityAndConnectionInfo() {
        service = StandInBrowser.connect();
        showView(100);
        // The host answers with these values, and the view returns them as they are, with the PID
        // array turned into a list.
        host.rendererPids = new int[] {301, 302};
        host.connectionInfo = "TLS 1.3";

        view.setPref("dnt", "1");
        view.setRendererPriorityPolicy(2);

        assertEquals("1", view.getPref("dnt"));
        // A pref that was never set reads back as null.
        assertNull(view.getPref("other"));
        assertEquals(Arrays.asList(301, 302), view.getRendererProcessesPIDs());
        assertEquals(2, host.rendererPriorityPolicy);
        assertEquals("TLS 1.3", view.getConnectionInfoDisplayString());
    }
}
