/*
 * Defines integer codes for HbbTV platform profiles as constants of a holder class that cannot be
 * instantiated.
 */
package com.norsavex.core.shared;

public class HbbTvPlatformProfile {
    public static final int PLATFORM_PROFILE_HBBTV_1_5 = 0;
    public static final int PLATFORM_PROFILE_HBBTV_TDT_HYBRIDA = 1;
    public static final int PLATFORM_PROFILE_HBBTV_2_0 = 2;
    public static final int PLATFORM_PROFILE_FREEVIEW_2017 = 3;
    public static final int PLATFORM_PROFILE_HBBTV_2_0_1 = 4;
    /**
     * Deprecated codes keep their numbers, so the values of the neighbouring profiles stay the
     * same.
     */
    @Deprecated
    public static final int PLATFORM_PROFILE_TIVUON = 5;
    public static final int PLATFORM_PROFILE_FREEVIEW_2018 = 6;
    public static final int PLATFORM_PROFILE_HBBTV_2_0_2 = 7;
    public static final int PLATFORM_PROFILE_FREEVIEW_2019 = 8;
    public static final int PLATFORM_PROFILE_FREEVIEW_2020 = 9;
    public static final int PLATFORM_PROFILE_FREEVIEW_2021 = 10;
    public static final int PLATFORM_PROFILE_HBBTV_2_0_3 = 11;
    @Deprecated
    public static final int PLATFORM_PROFILE_TIVUON_2020 = 12;
    public static final int PLATFORM_PROFILE_FREEVIEW_2022 = 13;
    public static final int PLATFORM_PROFILE_TIVUON_2022 = 14;
    public static final int PLATFORM_PROFILE_FREEVIEW_2023 = 15;
    public static final int PLATFORM_PROFILE_HBBTV_2_0_4 = 16;

    /**
     * Sits at 100, apart from the sequential codes 0 to 16, so it does not collide with the next
     * sequential values.
     */
    public static final int PLATFORM_PROFILE_UNKNOWN = 100;

    private HbbTvPlatformProfile() {
    }
}
