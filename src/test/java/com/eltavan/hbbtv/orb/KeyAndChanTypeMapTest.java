/*
 * Checks the static maps from Android key codes to browser key codes and from TvContract channel
 * types to HbbTV channel type codes. It covers keys and types that share a code, and values that
 * have no entry.
 */
package com.eltavan.hbbtv.orb;

import static org.junit.Assert.assertEquals;

import android.media.tv.TvContract;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The key code and channel type maps. */
@RunWith(RobolectricTestRunner.class)
public class KeyAndChanTypeMapTest {

    @Test
    public void keyMap_sharedCodesDigitsAndUnmapped() {
        assertEquals(13, KeyMap.getTvBrowserKeyCode(KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(13, KeyMap.getTvBrowserKeyCode(KeyEvent.KEYCODE_ENTER));
        assertEquals(461, KeyMap.getTvBrowserKeyCode(KeyEvent.KEYCODE_BACK));
        assertEquals(57, KeyMap.getTvBrowserKeyCode(KeyEvent.KEYCODE_9));
        assertEquals(406, KeyMap.getTvBrowserKeyCode(KeyEvent.KEYCODE_B));
        // An unmapped key gives 0.
        assertEquals(0, KeyMap.getTvBrowserKeyCode(KeyEvent.KEYCODE_VOLUME_UP));
    }

    @Test
    public void chanTypeMap_sharedCodesAndUnknown() {
        // 0 is a real code here, for PAL, so a type with no entry is shown by -1, for ATSC-C and
        // for null alike.
        assertEquals(0, ChanTypeMap.getHbbtvChanType(TvContract.Channels.TYPE_PAL));
        assertEquals(10, ChanTypeMap.getHbbtvChanType(TvContract.Channels.TYPE_DVB_C));
        assertEquals(22, ChanTypeMap.getHbbtvChanType(TvContract.Channels.TYPE_ISDB_TB));
        assertEquals(-1, ChanTypeMap.getHbbtvChanType(TvContract.Channels.TYPE_ATSC_C));
        assertEquals(-1, ChanTypeMap.getHbbtvChanType(null));
    }
}
