/*
 * Checks that data crosses the generated IBrowserHost and IBroadcastResourceHostClient interfaces
 * through parceling in both directions. Each Stub returns null from queryLocalInterface, so
 * asInterface gives a Proxy and every call is written to a Parcel and read back in onTransact.
 * TestBrowserHost keeps what it receives and builds its answers from it, and the test compares
 * those values with what it sent. ResultReceivers can't be compared as objects after the trip, so
 * binderOf pulls out the binder each one wraps and the tests compare those.
 */
package com.norsavex.core.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Calls go through the Proxy and the Stub's onTransact: every Stub here hides itself from
 * queryLocalInterface, so asInterface wraps it as if it lived in another process.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderProxyTest {

    /**
     * The binder a receiver sends its answer through. (Robolectric's ResultReceiver.send calls the
     * unparcelled copy's own onReceiveResult, so the answer itself cannot be followed here.)
     */
    private static IBinder binderOf(ResultReceiver receiver) {
        // A ResultReceiver writes the binder it answers through into the parcel. The data position
        // is reset to 0 so that binder is read back from the start, and the parcel is recycled
        // even if a read fails.
        Parcel parcel = Parcel.obtain();
        try {
            receiver.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return parcel.readStrongBinder();
        } finally {
            parcel.recycle();
        }
    }

    /** Browser host that answers from what it was handed. */
    private static class TestBrowserHost extends IBrowserHost.Stub {
        /**
         * Fixed binder objects, so the test can check that the exact same Binder comes back after
         * the trip.
         */
        final IBinder factoryBinder = new Binder();
        final IBinder cookieBinder = new Binder();
        String lastContext;
        String vendor;
        int[] protocolVersions;
        ResultReceiver receiver;

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Returning null makes asInterface wrap this stub in a Proxy, so calls are parcelled
            // even within one process.
            return null;
        }

        @Override
        public void initialize(int clientPid, String version, String buildHash, IBrowserHostClient client)
                throws RemoteException {
            Bundle info = new Bundle();
            info.putInt("clientPid", clientPid);
            // Answering with clientPid + 1 and putting the original into a Bundle shows the int in
            // both directions: 42 goes in, 43 comes back, and the Bundle still holds 42.
            client.onInitialized(clientPid + 1, version, buildHash,
                    IClientSessionFactory.Stub.asInterface(factoryBinder), info);
        }

        @Override
        public void requestMdsUserAgent(String oemVendorName, int[] mdsRegProtoVers, ResultReceiver receiver) {
            vendor = oemVendorName;
            protocolVersions = mdsRegProtoVers;
            this.receiver = receiver;
        }

        @Override
        public ICookieManagerHost getCookieManagerHost(String browserContextName) {
            lastContext = browserContextName;
            // A null context gives a null interface, which checks that a null binder crosses back
            // as null.
            return browserContextName == null ? null : ICookieManagerHost.Stub.asInterface(cookieBinder);
        }

        @Override
        public String getDefaultUserAgent() {
            // Built from the context of the previous getCookieManagerHost call, so it shows what
            // that call delivered, null included.
            return "agent/" + lastContext;
        }

        @Override public void disconnect(int pid) {}
        @Override public void requestSdid(ResultReceiver receiver) {}
        @Override public void requestDaid(ResultReceiver receiver) {}
        @Override public String getJsonWebTokenUrl() { return null; }
        @Override public void stopAllGlobalMedia() {}
        @Override public void clearBrowserContext(String browserContextName) {}
    }

    @Test
    public void browserHost_bindersAndParcelablesCrossBothWays() throws Exception {
        TestBrowserHost service = new TestBrowserHost();
        IBrowserHost host = IBrowserHost.Stub.asInterface(service);
        // asInterface returned a Proxy rather than the stub, because the stub hides itself from
        // queryLocalInterface.
        assertFalse(host instanceof IBrowserHost.Stub);

        // Holds the five arguments onInitialized received, in order, so they can be checked after
        // the call returns.
        final Object[] initialized = new Object[5];
        IBrowserHostClient.Stub client = new IBrowserHostClient.Stub() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            public void onInitialized(int masterPid, String version, String hash,
                                      IClientSessionFactory factory, Bundle browserInfo) {
                initialized[0] = masterPid;
                initialized[1] = version;
                initialized[2] = hash;
                initialized[3] = factory;
                initialized[4] = browserInfo;
            }

            @Override
            public void onError(String message) {
            }
        };

        // The host gets the client as a binder and calls it back through its own Proxy.
        host.initialize(42, "1.2", "abc", client);
        assertEquals(43, initialized[0]);
        assertEquals("1.2", initialized[1]);
        assertEquals("abc", initialized[2]);
        // In one process the factory's binder unparcels as the same Binder object the host sent.
        assertSame(service.factoryBinder, ((IClientSessionFactory) initialized[3]).asBinder());
        assertEquals(42, ((Bundle) initialized[4]).getInt("clientPid"));

        ResultReceiver receiver = new ResultReceiver(null);
        host.requestMdsUserAgent("oem", new int[] {1, 3}, receiver);
        assertEquals("oem", service.vendor);
        assertArrayEquals(new int[] {1, 3}, service.protocolVersions);
        // The receiver arrives as a new object, but it wraps the same binder, so answers would
        // reach the sender.
        assertNotSame(receiver, service.receiver);
        assertSame(binderOf(receiver), binderOf(service.receiver));

        assertSame(service.cookieBinder, host.getCookieManagerHost("ctx").asBinder());
        assertEquals("agent/ctx", host.getDefaultUserAgent());
        // After the null call, the default user agent shows that null arrived as the context.
        assertNull(host.getCookieManagerHost(null));
        assertEquals("agent/null", host.getDefaultUserAgent());
    }

    @Test
    public void syncResultReceiver_arrivesBoundToTheSender() throws Exception {
        final int[] granted = new int[1];
        final SyncResultReceiver[] received = new SyncResultReceiver[1];
        // The stub is wrapped straight away, so both calls below go through the Proxy and
        // onTransact.
        IBroadcastResourceHostClient client = IBroadcastResourceHostClient.Stub.asInterface(
                new IBroadcastResourceHostClient.Stub() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return null;
                    }

                    @Override
                    public void onResourceGranted(int resourceId) {
                        granted[0] = resourceId;
                    }

                    @Override
                    public void onResourceReleaseRequested(SyncResultReceiver receiver) {
                        received[0] = receiver;
                    }
                });

        client.onResourceGranted(5);
        assertEquals(5, granted[0]);

        SyncResultReceiver receiver = new SyncResultReceiver(null);
        client.onResourceReleaseRequested(receiver);
        // A SyncResultReceiver is also rebuilt on the far side, still bound to the sender's
        // binder.
        assertNotSame(receiver, received[0]);
        assertSame(binderOf(receiver), binderOf(received[0]));
    }
}
