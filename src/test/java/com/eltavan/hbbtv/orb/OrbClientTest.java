/*
 * Sends the requests an app makes through the browser view and checks the answers built from TV
 * provider rows and DTVKit data. It then fires the network callbacks registered on the
 * connectivity service and checks the view's network state.
 */
package com.eltavan.hbbtv.orb;

import static com.eltavan.hbbtv.TestTvHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.eltavan.hbbtv.HbbTvManager;
import com.eltavan.hbbtv.TestTvHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.orbtv.orblibrary.BrowserView;
import org.robolectric.RobolectricTestRunner;

/** The platform data the app asks the orb engine for, and the network status. */
@RunWith(RobolectricTestRunner.class)
public class OrbClientTest {
    private TestTvHost host;
    private HbbTvManager manager;
    private BrowserView view;

    @Before
    public void setUp() {
        host = new TestTvHost();
        manager = host.newManager();
        manager.initHbbTvResource();
        manager.initBrowser();
        view = (BrowserView) manager.getHbbTvView();
    }

    // Channels (id types through ChanTypeMap), programmes and preferences reach the app
    @Test
    public void appRequests_answeredFromProviderAndDtvkit() throws Exception {
        JSONArray channels = view.appRequest("Broadcast.getChannelList", null).getJSONArray("channels");
        // Under the host's DVB source 2, only INPUT_ID's DVB-T and DVB-T2 channels are listed; the
        // cable row and the other input's row are left out.
        assertEquals(2, channels.length());
        assertEquals("One", channels.getJSONObject(0).getString("name"));
        // idType comes from ChanTypeMap: 12 for the DVB-T row, 16 for the DVB-T2 row.
        assertEquals(12, channels.getJSONObject(0).getInt("idType"));
        assertEquals(16, channels.getJSONObject(1).getInt("idType"));

        // Present and following are looked up on the tuned channel, so channel 0 is tuned first;
        // the past Weather programme is skipped.
        manager.setTuneChannelUri(host.channelUri(0));
        JSONObject programmes = view.appRequest("Programme.getPresentFollowing", null);
        assertEquals("News", programmes.getJSONObject("present").getString("name"));
        assertEquals("Film", programmes.getJSONObject("following").getString("name"));

        host.dtvkit.setData("Player.getDefaultAudioLanguage", new JSONObject().put("code", "deu"));
        host.dtvkit.setData("Player.getDefaultSubtitlesLanguage", new JSONObject().put("code", "eng"));
        host.dtvkit.setData("Player.getSubtitleGlobalOnOff", true);
        host.dtvkit.setData("Player.getAudioDescriptionOn", false);
        host.dtvkit.setData("Dvb.getParentalControlAge", 12);
        // Given in lower case; the answer carries it upper-cased as the ISO3 code, along with the
        // ISO2 code derived from it.
        host.dtvkit.setData("Hbbtv.HBBGetGetCurCountryCode", new JSONObject().put("countryCode", "isr"));
        JSONObject prefs = view.appRequest("Configuration.getPreferences", null);
        // Compared as one string, so the key order and the value types, the booleans and the
        // number 12, are part of what is checked.
        assertEquals("{\"audioLanguage\":\"deu\",\"subtitleLanguage\":\"eng\",\"subtitlesOn\":true,"
                + "\"audioDescriptionOn\":false,\"parentalAge\":12,\"countryIso3\":\"ISR\","
                + "\"countryIso2\":\"IL\"}", prefs.toString());
    }

    // NetworkUtil reports network changes to the app
    @Test
    public void networkStatus_reachesApp() {
        ConnectivityManager cm = (ConnectivityManager) host.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // Every callback registered with the shadow connectivity manager is told of the
            // change, so the test does not depend on which one the module registered.
            callback.onLost(cm.getActiveNetwork());
        }
        assertFalse(view.getNetworkAvailable());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        assertTrue(view.getNetworkAvailable());
    }
}
