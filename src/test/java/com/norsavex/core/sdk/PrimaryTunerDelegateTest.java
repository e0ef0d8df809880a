package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsavex.host.BrowserHostService;
import com.norsavex.host.PrimaryTunerDelegateObserverSessionHost;
import com.norsavex.host.WindowlessTunerDelegateSessionHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrimaryTunerDelegateTest {

    @After
    public void tearDown() {
        StandInBrowser.disconnect();
    }

    @Test
    public void setsThePrimaryDelegateAndTellsObservers() throws Exception {
        BrowserHostService service = StandInBrowser.connect();
        PrimaryTunerDelegate primary = PrimaryTunerDelegate.getInstance();
        List<String> events = new ArrayList<>();
        PrimaryTunerDelegate.Observer observer = new PrimaryTunerDelegate.Observer() {
            @Override
            public void onPrimaryTunerDelegateSet() {
                events.add("set");
            }

            @Override
            public void onPrimaryTunerDelegateUnset() {
                events.add("unset");
            }
        };
        primary.addObserver(observer);
        // Adding the same observer twice still yields one set and one unset event below, and one
        // removeObserver ends observation.
        primary.addObserver(observer);
        PrimaryTunerDelegateObserverSessionHost observing =
                (PrimaryTunerDelegateObserverSessionHost) service.sessions.get(0);
        assertTrue(observing.host.observing);

        primary.setPrimaryTunerDelegate(new TunerDelegate() {
            @Override
            public void setChannel(String ccid) {
                events.add("tune " + ccid);
            }
        });
        WindowlessTunerDelegateSessionHost first = (WindowlessTunerDelegateSessionHost) service.sessions.get(1);
        // A delegate given to setPrimaryTunerDelegate is activated with features 3 and mode 1; the
        // IfMissing variant below gets mode 2.
        assertEquals(Arrays.asList(true, 3, 1), Arrays.asList(first.tunerDelegateHost.activated,
                first.tunerDelegateHost.enabledFeatures, first.tunerDelegateHost.tunerDelegateMode));
        // The observer hears of the delegate only through this report: setting it added no event
        // of its own.
        observing.client.onPrimaryTunerDelegateSet(true);
        // The service tunes through the delegate session, and only the ccid reaches the delegate's
        // setChannel.
        first.tunerDelegateHost.client.setChannel("ccid:1", 0);
        StandInBrowser.idle();

        // A new delegate replaces the session of the old one; unsetting disposes it.
        primary.setPrimaryTunerDelegateIfMissing(new TunerDelegate() {});
        WindowlessTunerDelegateSessionHost second = (WindowlessTunerDelegateSessionHost) service.sessions.get(2);
        assertTrue(first.disposed);
        assertEquals(2, second.tunerDelegateHost.tunerDelegateMode);
        primary.unsetPrimaryTunerDelegate();
        observing.client.onPrimaryTunerDelegateSet(false);
        StandInBrowser.idle();
        assertTrue(second.disposed);
        // The tune lands between set and unset, in the order the service sent them.
        assertEquals(Arrays.asList("set", "tune ccid:1", "unset"), events);

        primary.removeObserver(observer);
        assertFalse(observing.host.observing);
        assertTrue(observing.disposed);
    }
}
