/*
 * Translates Android TV channel type strings into integer codes through a fixed table filled once
 * when the class loads.
 */
package com.eltavan.hbbtv.orb;

import android.media.tv.TvContract;

import java.util.HashMap;

public class ChanTypeMap {
    /**
     * Several types share a code: NTSC and PAL both give 0, ISDB-T and ISDB-Tb give 22, and ISDB-S
     * and ISDB-S3 give 21.
     */
    static HashMap<String, Integer> mChanMap = new HashMap<String, Integer>();
    static {
        mChanMap.put(TvContract.Channels.TYPE_OTHER, 41);
        mChanMap.put(TvContract.Channels.TYPE_NTSC, 0);
        mChanMap.put(TvContract.Channels.TYPE_PAL, 0);
        mChanMap.put(TvContract.Channels.TYPE_DVB_T, 12);
        mChanMap.put(TvContract.Channels.TYPE_DVB_T2, 16);
        mChanMap.put(TvContract.Channels.TYPE_DVB_S, 11);
        mChanMap.put(TvContract.Channels.TYPE_DVB_S2, 15);
        mChanMap.put(TvContract.Channels.TYPE_DVB_C, 10);
        mChanMap.put(TvContract.Channels.TYPE_DVB_C2, 14);
        mChanMap.put(TvContract.Channels.TYPE_ATSC_T, 30);
        mChanMap.put(TvContract.Channels.TYPE_ISDB_T, 22);
        mChanMap.put(TvContract.Channels.TYPE_ISDB_TB, 22);
        mChanMap.put(TvContract.Channels.TYPE_ISDB_S, 21);
        mChanMap.put(TvContract.Channels.TYPE_ISDB_S3, 21);
        mChanMap.put(TvContract.Channels.TYPE_ISDB_C, 20);
    }

    /**
     * Null, or any type absent from the table such as TYPE_SECAM, yields -1.
     */
    static int getHbbtvChanType(String tvChanType) {
        if(tvChanType == null)
            return -1;
        return mChanMap.getOrDefault(tvChanType, -1);
    }
}
