/*
 * Connects the Browser singleton to an in-process BrowserHostService under Robolectric, so tests
 * can run without a real browser service. start builds the service and registers its binder, so
 * the bindService call made inside Browser.initialize gets that binder directly. connect then runs
 * initialize and idles the main looper, so the asynchronous connection has finished before it
 * returns. Because Browser is one shared instance, every test that connects must call disconnect
 * in teardown, or the next test starts already initialized. The expected order is start, optional
 * changes to the service's fields, connect, and later disconnect.
 */
package com.norsavex.core.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.util.Base64;

import com.norsavex.host.BrowserHostService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts the stand-in browser service and connects Browser to it, as the Android
 * system would (the manifest meta-data names the service; Robolectric's bindService hands over
 * its binder).
 */
public final class StandInBrowser {

    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private StandInBrowser() {
    }

    /** Runs everything posted to the UI thread so far. */
    public static void idle() {
        // Work posted to the main looper stays queued until this runs, as ThreadUtilsTest shows,
        // so tests call it after every step whose effect is posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates the service and registers its binder for bindService; Browser is not yet bound, so
     * a test may set the service's state first.
     */
    public static BrowserHostService start() {
        Application application = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate before the binder is taken from
        // it.
        BrowserHostService service = Robolectric.setupService(BrowserHostService.class);
        ComponentName component = new ComponentName(application, BrowserHostService.class);
        // onBind is called once here, so every later bind to this component gets this same binder
        // and reaches this same service object.
        shadowOf(application).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent().setComponent(component)));
        // The service gets a cursor image before any view connects, so views that ask for the
        // virtual cursor always receive one.
        service.virtualCursorBitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // Views subtract this hotspot from the cursor position when placing the image: position
        // (50, 60) gives margins (49, 60 - 1 = 59), as ViewBaseHostClientTest checks.
        service.virtualCursorHotspot = new Point(1, 1);
        return service;
    }

    /** Browser.initialize against the started service; the callback has run on return. */
    public static void initialize(Browser.InitializationCallback callback) {
        Browser.getInstance().initialize(RuntimeEnvironment.getApplication(), callback);
        // The service connection and the initialization callback are delivered through the main
        // looper, so without this idle neither would have run on return.
        idle();
    }

    /** Connects Browser to a started service; fails unless it connects. */
    public static BrowserHostService connect(BrowserHostService service) {
        // onError throws while the looper is being idled inside initialize, so a failed connection
        // fails the calling test at once.
        initialize(new Browser.InitializationCallback() {
            @Override
            public void onInitialized() {
            }

            @Override
            public void onError(Exception exception) {
                throw new AssertionError(exception);
            }
        });
        // This also fails when neither callback ran, which onError alone would not catch.
        assertTrue(Browser.getInstance().isInitialized());
        return service;
    }

    /** Starts the service and connects Browser to it. */
    public static BrowserHostService connect() {
        return connect(start());
    }

    /** Disposes Browser if it is connected and lets the unbinding finish. */
    public static void disconnect() {
        // dispose is called only while Browser is initialized, so teardown still works after a
        // test that never connected or that disposed its own view.
        if (Browser.getInstance().isInitialized()) {
            Browser.getInstance().dispose();
        }
        idle();
    }

    /** A self-signed certificate for CN=a.test, DER-encoded. */
    public static byte[] certificate() {
        // Tests parse these bytes as an X.509 certificate and also pass them raw as the
        // certificate of an SSL error, so both uses see the same subject.
        return Base64.decode("MIIBeDCCAR+gAwIBAgIUBLLBzFQYLbo7boAuOzm43ohgiOIwCgYIKoZIzj0EAwIwETEPMA0GA1UEAwwGYS50ZXN0"
                + "MCAXDTI2MTIxNjA1NDEwMVoYDzIxMjYxMTIyMDU0MTAxWjARMQ8wDQYDVQQDDAZhLnRlc3QwWTATBgcqhkjOPQIBBggqhkjO"
                + "PQMBBwNCAASsr7jo1kWyyNBwKXjcFcdGxDtKNV3qgn7UJfq+A3zgeLKJtKmnM0/W4kwucxC0O4QW30tGEwN+K5gQ6QEo71rJ"
                + "o1MwUTAdBgNVHQ4EFgQUg19qjxamJKFefbewGkfqL5xAEO0wHwYDVR0jBBgwFoAUg19qjxamJKFefbewGkfqL5xAEO0wDwYD"
                + "VR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNHADBEAiA8hL2gpCGnMf4sBvdn9Xw/HMaRbNH27b9kDnrmguFiDwIgfXeIWYJ+"
                + "PC40nZuWCKoGyedi3ti+bylmpYK1MhsSdc4=", Base64.DEFAULT);
    }

    /** A started activity to host the views (dialogs need its window). */
    public static Activity activity() {
        // setup runs create, start and resume, so the activity has a window before views or
        // dialogs are attached.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
