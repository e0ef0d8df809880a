/*
 * Parcel round trips for the parameter and event types that cross the binder. roundTrip writes a
 * value with writeTypedObject, rewinds the parcel and reads it back with the type's CREATOR, the
 * same way the interfaces do. Each test sets some fields, leaves others at their defaults, and
 * checks both kinds after the trip, including nulls and empty arrays. MediaObjectInfo is also sent
 * inside a Bundle and compared by value, and HbbTvApplication goes through the typed array calls.
 */
package com.norsavex.core.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Parcel round trips of the data that crosses the binder, written and read the way the binder
 * interfaces do (writeTypedObject / readTypedObject).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionDataParcelTest {

    /**
     * The position is reset to 0 before reading so the read starts at the written object. The
     * parcel is recycled in finally, so it is returned even if reading throws.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeTypedObject(value, 0);
            parcel.setDataPosition(0);
            return parcel.readTypedObject(creator);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void webSessionParams_keepValuesAndNulls() {
        WebSessionParams params = new WebSessionParams();
        params.contentWidth = 1280;
        params.contentHeight = 720;
        params.faviconsEnabled = true;
        params.addDeviceModelSuffixToUaString = true;
        params.browserContext = "ctx";
        // privateBrowsing is left unset, so the test also checks that a false default survives.
        params.webContext = new WebContext(42L);

        WebSessionParams read = roundTrip(params, WebSessionParams.CREATOR);
        assertEquals(1280, read.contentWidth);
        assertEquals(720, read.contentHeight);
        assertTrue(read.faviconsEnabled);
        assertFalse(read.privateBrowsing);
        assertTrue(read.addDeviceModelSuffixToUaString);
        assertEquals("ctx", read.browserContext);
        assertEquals(42L, read.webContext.getId());
        // Client binders that were never set come back as null.
        assertNull(read.viewBaseHostClient);
        assertNull(read.webViewHostClient);

        // A freshly made params object checks that null strings, contexts and proxies survive the
        // trip.
        read = roundTrip(new WebSessionParams(), WebSessionParams.CREATOR);
        assertNull(read.browserContext);
        assertNull(read.webContext);
        assertNull(read.inputMethodManagerProxy);
    }

    @Test
    public void hbbTvSessionParams_keepArraysAndNulls() {
        HbbTvSessionParams params = new HbbTvSessionParams();
        params.platformProfiles = new int[] {1, 4};
        // Compared only as a plain int that must come back unchanged.
        params.supportedKeyset = 0x1f;
        params.keyDescriptions =
                new KeyDescription[] {new KeyDescription(KeyEvent.KEYCODE_PROG_RED, "Red")};
        params.userAgentSuffix = "suffix";
        params.isHbbtvOnlyReceiver = true;

        HbbTvSessionParams read = roundTrip(params, HbbTvSessionParams.CREATOR);
        assertArrayEquals(new int[] {1, 4}, read.platformProfiles);
        assertEquals(0x1f, read.supportedKeyset);
        assertEquals(KeyEvent.KEYCODE_PROG_RED, read.keyDescriptions[0].getKeyCode());
        assertEquals("Red", read.keyDescriptions[0].getDescription());
        assertEquals("suffix", read.userAgentSuffix);
        assertFalse(read.aitBound);
        assertTrue(read.isHbbtvOnlyReceiver);
        assertNull(read.tunerDelegateClient);

        read = roundTrip(new HbbTvSessionParams(), HbbTvSessionParams.CREATOR);
        assertNull(read.platformProfiles);
        assertNull(read.keyDescriptions);
        assertNull(read.userAgentSuffix);
    }

    @Test
    public void sessionParams_clientBinderComesBackAsTheClient() {
        // This stub does not hide itself from queryLocalInterface, so in the same process the
        // binder read back resolves to the same client object.
        IBrowserUiViewHostClient client = new IBrowserUiViewHostClient.Stub() {
            @Override
            public void onExit() {
            }

            @Override
            public void onVoiceSearch() {
            }

            @Override
            public void onUiReady() {
            }
        };
        BrowserUiSessionParams params = new BrowserUiSessionParams();
        params.browserUiViewHostClient = client;
        params.startUrl = "https://example.test/";

        BrowserUiSessionParams read = roundTrip(params, BrowserUiSessionParams.CREATOR);
        assertSame(client, read.browserUiViewHostClient);
        assertNull(read.viewBaseHostClient);
        assertEquals("https://example.test/", read.startUrl);
    }

    @Test
    public void mediaObjectInfo_fromBundleArray_equalsByValue() {
        MediaObjectTrack audio = new MediaObjectTrack("a1", MediaObjectTrack.TrackType.AUDIO,
                "eng", "aac", true, false, MediaObjectTrack.AudioServiceType.STANDARD, "English");
        MediaObjectInfo info = new MediaObjectInfo(7, new MediaObjectTrack[] {audio});
        Bundle result = new Bundle();
        result.putParcelableArray("result", new Parcelable[] {info});

        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(result);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle();
        parcel.recycle();
        // The class loader must be set before getParcelableArray, because the Bundle unparcels its
        // contents lazily and needs it to find MediaObjectInfo.
        read.setClassLoader(MediaObjectInfo.class.getClassLoader());
        MediaObjectInfo readInfo = (MediaObjectInfo) read.getParcelableArray("result")[0];

        assertEquals(7, readInfo.getId());
        assertEquals("a1", readInfo.getTracks()[0].getId());
        // Equality and hash code go by value across the parcel, not by identity.
        assertEquals(info, readInfo);
        assertEquals(info.hashCode(), readInfo.hashCode());
        // This track differs only in its fourth flag, and that alone makes the infos unequal.
        MediaObjectTrack inactive = new MediaObjectTrack("a1", MediaObjectTrack.TrackType.AUDIO,
                "eng", "aac", false, false, MediaObjectTrack.AudioServiceType.STANDARD, "English");
        assertNotEquals(info, new MediaObjectInfo(7, new MediaObjectTrack[] {inactive}));
        // An info with null tracks survives a direct round trip and still compares equal.
        assertEquals(new MediaObjectInfo(3, null),
                roundTrip(new MediaObjectInfo(3, null), MediaObjectInfo.CREATOR));
    }

    @Test
    public void hbbTvAndWebEventData_keepEveryFieldAndNulls() {
        String[] names = {"A", "B"};
        String[] values = {"1", "2"};
        Parcelable[] data = {new DvbLocator(1, 2, 3, 4),
                new WebResourceRequest("GET", "https://a.test/", true, false, names, values),
                new WebResourceResponse(null, "utf-8", 404, "Not Found", names, values)};
        Parcelable.Creator<?>[] creators = {DvbLocator.CREATOR, WebResourceRequest.CREATOR,
                WebResourceResponse.CREATOR};
        for (int i = 0; i < data.length; i++) {
            // These types are compared by their string forms, one type after another, each with
            // its own CREATOR.
            assertEquals(data[i].toString(), roundTrip(data[i], creators[i]).toString());
        }

        HbbTvApplication[] apps = {new HbbTvApplication("app", 7, 9, new String[] {"https://a.test/", "dvb://1.2.3"},
                HbbTvApplication.CONTROL_CODE_PRESENT, HbbTvApplication.USAGE_DIGITAL_TELETEXT_APP),
                new HbbTvApplication(null, 1, 2, null, 0, 0)};
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedArray(apps, 0);
        parcel.setDataPosition(0);
        HbbTvApplication[] read = parcel.createTypedArray(HbbTvApplication.CREATOR);
        parcel.recycle();
        assertEquals(Arrays.toString(apps), Arrays.toString(read));
    }

    @Test
    public void parcelableArrayOfByteArrays_keepsNullPayloadAndElements() {
        // A null element and an empty element sit next to real data, and each must come back as it
        // was.
        byte[][] chain = {{1, 2, 3}, null, {}};
        byte[][] read = roundTrip(new ParcelableArrayOfByteArrays(chain),
                ParcelableArrayOfByteArrays.CREATOR).getPayload();
        assertEquals(3, read.length);
        assertArrayEquals(new byte[] {1, 2, 3}, read[0]);
        assertNull(read[1]);
        assertEquals(0, read[2].length);

        // A null payload comes back as null rather than as an empty array.
        assertNull(roundTrip(new ParcelableArrayOfByteArrays((byte[][]) null),
                ParcelableArrayOfByteArrays.CREATOR).getPayload());
    }
}
