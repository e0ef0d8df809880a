/*
 * Translates Android key codes into the numeric key codes handed to the TV browser, using one
 * static table filled once when the class loads. Several Android keys share a target: ENTER and
 * DPAD_CENTER both give 13, DEL and BACK both give 461, and each letter shortcut repeats the value
 * of a colour or media key. Looking up a key that is not in the table returns 0.
 */
package com.eltavan.hbbtv.orb;

import android.util.SparseArray;
import android.view.KeyEvent;

public class KeyMap {
    /**
     * Keyed by Android key code. Only the static initializer below writes it; later code only
     * reads it.
     */
    static SparseArray<Integer> mKeyMap;
    static {
        mKeyMap = new SparseArray<Integer>();
        mKeyMap.put(KeyEvent.KEYCODE_PROG_RED, 403);
        mKeyMap.put(KeyEvent.KEYCODE_PROG_GREEN, 404);
        mKeyMap.put(KeyEvent.KEYCODE_PROG_YELLOW, 405);
        mKeyMap.put(KeyEvent.KEYCODE_PROG_BLUE, 406);
        mKeyMap.put(KeyEvent.KEYCODE_DPAD_UP, 38);
        mKeyMap.put(KeyEvent.KEYCODE_DPAD_DOWN, 40);
        mKeyMap.put(KeyEvent.KEYCODE_DPAD_LEFT, 37);
        mKeyMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, 39);
        mKeyMap.put(KeyEvent.KEYCODE_ENTER, 13);
        mKeyMap.put(KeyEvent.KEYCODE_DPAD_CENTER, 13);
        mKeyMap.put(KeyEvent.KEYCODE_DEL, 461);
        mKeyMap.put(KeyEvent.KEYCODE_BACK, 461);
        mKeyMap.put(KeyEvent.KEYCODE_0, 48);
        mKeyMap.put(KeyEvent.KEYCODE_1, 49);
        mKeyMap.put(KeyEvent.KEYCODE_2, 50);
        mKeyMap.put(KeyEvent.KEYCODE_3, 51);
        mKeyMap.put(KeyEvent.KEYCODE_4, 52);
        mKeyMap.put(KeyEvent.KEYCODE_5, 53);
        mKeyMap.put(KeyEvent.KEYCODE_6, 54);
        mKeyMap.put(KeyEvent.KEYCODE_7, 55);
        mKeyMap.put(KeyEvent.KEYCODE_8, 56);
        mKeyMap.put(KeyEvent.KEYCODE_9, 57);
        mKeyMap.put(KeyEvent.KEYCODE_MEDIA_STOP, 413);//STOP
        mKeyMap.put(KeyEvent.KEYCODE_MEDIA_PLAY, 415);  //PLAY
        mKeyMap.put(KeyEvent.KEYCODE_MEDIA_PAUSE, 19);//PAUSE
        mKeyMap.put(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, 417);//FFORWARD
        mKeyMap.put(KeyEvent.KEYCODE_MEDIA_REWIND, 412);//FBACKWARD
        mKeyMap.put(KeyEvent.KEYCODE_TV_TELETEXT, 459);//TELETEXT
        mKeyMap.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 402);//PLAY_PAUSE
        mKeyMap.put(KeyEvent.KEYCODE_ESCAPE, 27); //EXIT

        // keyboard letter shortcuts
        mKeyMap.put(KeyEvent.KEYCODE_R, 403);//RED
        mKeyMap.put(KeyEvent.KEYCODE_G, 404);//GREEN
        mKeyMap.put(KeyEvent.KEYCODE_Y, 405);//YELLOW
        mKeyMap.put(KeyEvent.KEYCODE_B, 406);//BLUE
        mKeyMap.put(KeyEvent.KEYCODE_S, 413);//STOP
        mKeyMap.put(KeyEvent.KEYCODE_P, 415);  //PLAY
        mKeyMap.put(KeyEvent.KEYCODE_Z, 19);//PAUSE
        mKeyMap.put(KeyEvent.KEYCODE_F, 417);//FFORWARD
        mKeyMap.put(KeyEvent.KEYCODE_X, 412);//FBACKWARD
        mKeyMap.put(KeyEvent.KEYCODE_T, 459);//TELETEXT
    }

    /**
     * SparseArray.get with a default returns 0 for unmapped keys. For example, KEYCODE_DPAD_CENTER
     * gives 13 while KEYCODE_A gives 0. The stored Integer is unboxed to int.
     */
    static int getTvBrowserKeyCode(int androidKeyCode) {
        return mKeyMap.get(androidKeyCode, 0);
    }

}
