/*
 * Table of integer network error codes, each a negative number whose constant name repeats its
 * magnitude; for example, NET_ERROR_MINUS_105 equals -105. The 237 constants fall into bands by
 * hundreds: -1 to -32, -100 to -184, -200 to -219, -300 to -384, -400 to -413, -501 to -507, -601
 * to -607, -701 to -714 and -800 to -811. Several bands have gaps. The class holds no state and no
 * lookup method, so callers compare a received int against these names directly.
 */
package com.norsavex.core.shared;

/**
 * Package-private, so only code in com.norsavex.core.shared can name these constants. Each is a
 * compile-time constant, which Java copies into the class that references it, so a changed value
 * takes effect there only after that class is recompiled.
 */
class NetError {
    /**
     * No constant has the value 0 or any positive value, so such codes match none of these names.
     */
    public static final int NET_ERROR_MINUS_1 = -1;
    public static final int NET_ERROR_MINUS_2 = -2;
    public static final int NET_ERROR_MINUS_3 = -3;
    public static final int NET_ERROR_MINUS_4 = -4;
    public static final int NET_ERROR_MINUS_5 = -5;
    public static final int NET_ERROR_MINUS_6 = -6;
    public static final int NET_ERROR_MINUS_7 = -7;
    public static final int NET_ERROR_MINUS_8 = -8;
    public static final int NET_ERROR_MINUS_9 = -9;
    public static final int NET_ERROR_MINUS_10 = -10;
    public static final int NET_ERROR_MINUS_11 = -11;
    public static final int NET_ERROR_MINUS_12 = -12;
    public static final int NET_ERROR_MINUS_13 = -13;
    public static final int NET_ERROR_MINUS_14 = -14;
    public static final int NET_ERROR_MINUS_15 = -15;
    public static final int NET_ERROR_MINUS_16 = -16;
    public static final int NET_ERROR_MINUS_17 = -17;
    public static final int NET_ERROR_MINUS_18 = -18;
    public static final int NET_ERROR_MINUS_19 = -19;
    public static final int NET_ERROR_MINUS_20 = -20;
    public static final int NET_ERROR_MINUS_21 = -21;
    public static final int NET_ERROR_MINUS_22 = -22;
    public static final int NET_ERROR_MINUS_23 = -23;
    /**
     * No constant exists for -24, and the next gap in this band is -28.
     */
    public static final int NET_ERROR_MINUS_25 = -25;
    public static final int NET_ERROR_MINUS_26 = -26;
    public static final int NET_ERROR_MINUS_27 = -27;
    public static final int NET_ERROR_MINUS_29 = -29;
    public static final int NET_ERROR_MINUS_30 = -30;
    public static final int NET_ERROR_MINUS_31 = -31;
    public static final int NET_ERROR_MINUS_32 = -32;
    /**
     * Second band, -100 to -184. The values with no constant here are -116, -128, -129, -132,
     * -143, -144, -146, -152, -155, -157, -158, -165 and -175.
     */
    public static final int NET_ERROR_MINUS_100 = -100;
    public static final int NET_ERROR_MINUS_101 = -101;
    public static final int NET_ERROR_MINUS_102 = -102;
    public static final int NET_ERROR_MINUS_103 = -103;
    public static final int NET_ERROR_MINUS_104 = -104;
    public static final int NET_ERROR_MINUS_105 = -105;
    public static final int NET_ERROR_MINUS_106 = -106;
    public static final int NET_ERROR_MINUS_107 = -107;
    public static final int NET_ERROR_MINUS_108 = -108;
    public static final int NET_ERROR_MINUS_109 = -109;
    public static final int NET_ERROR_MINUS_110 = -110;
    public static final int NET_ERROR_MINUS_111 = -111;
    public static final int NET_ERROR_MINUS_112 = -112;
    public static final int NET_ERROR_MINUS_113 = -113;
    public static final int NET_ERROR_MINUS_114 = -114;
    public static final int NET_ERROR_MINUS_115 = -115;
    public static final int NET_ERROR_MINUS_117 = -117;
    public static final int NET_ERROR_MINUS_118 = -118;
    public static final int NET_ERROR_MINUS_119 = -119;
    public static final int NET_ERROR_MINUS_120 = -120;
    public static final int NET_ERROR_MINUS_121 = -121;
    public static final int NET_ERROR_MINUS_122 = -122;
    public static final int NET_ERROR_MINUS_123 = -123;
    public static final int NET_ERROR_MINUS_124 = -124;
    public static final int NET_ERROR_MINUS_125 = -125;
    public static final int NET_ERROR_MINUS_126 = -126;
    public static final int NET_ERROR_MINUS_127 = -127;
    public static final int NET_ERROR_MINUS_130 = -130;
    public static final int NET_ERROR_MINUS_131 = -131;
    public static final int NET_ERROR_MINUS_133 = -133;
    public static final int NET_ERROR_MINUS_134 = -134;
    public static final int NET_ERROR_MINUS_135 = -135;
    public static final int NET_ERROR_MINUS_136 = -136;
    public static final int NET_ERROR_MINUS_137 = -137;
    public static final int NET_ERROR_MINUS_138 = -138;
    public static final int NET_ERROR_MINUS_139 = -139;
    public static final int NET_ERROR_MINUS_140 = -140;
    public static final int NET_ERROR_MINUS_141 = -141;
    public static final int NET_ERROR_MINUS_142 = -142;
    public static final int NET_ERROR_MINUS_145 = -145;
    public static final int NET_ERROR_MINUS_147 = -147;
    public static final int NET_ERROR_MINUS_148 = -148;
    public static final int NET_ERROR_MINUS_149 = -149;
    public static final int NET_ERROR_MINUS_150 = -150;
    public static final int NET_ERROR_MINUS_151 = -151;
    public static final int NET_ERROR_MINUS_153 = -153;
    public static final int NET_ERROR_MINUS_154 = -154;
    public static final int NET_ERROR_MINUS_156 = -156;
    public static final int NET_ERROR_MINUS_159 = -159;
    public static final int NET_ERROR_MINUS_160 = -160;
    public static final int NET_ERROR_MINUS_161 = -161;
    public static final int NET_ERROR_MINUS_162 = -162;
    public static final int NET_ERROR_MINUS_163 = -163;
    public static final int NET_ERROR_MINUS_164 = -164;
    public static final int NET_ERROR_MINUS_166 = -166;
    public static final int NET_ERROR_MINUS_167 = -167;
    public static final int NET_ERROR_MINUS_168 = -168;
    public static final int NET_ERROR_MINUS_169 = -169;
    public static final int NET_ERROR_MINUS_170 = -170;
    public static final int NET_ERROR_MINUS_171 = -171;
    public static final int NET_ERROR_MINUS_172 = -172;
    public static final int NET_ERROR_MINUS_173 = -173;
    public static final int NET_ERROR_MINUS_174 = -174;
    public static final int NET_ERROR_MINUS_176 = -176;
    public static final int NET_ERROR_MINUS_177 = -177;
    public static final int NET_ERROR_MINUS_178 = -178;
    public static final int NET_ERROR_MINUS_179 = -179;
    public static final int NET_ERROR_MINUS_180 = -180;
    public static final int NET_ERROR_MINUS_181 = -181;
    public static final int NET_ERROR_MINUS_182 = -182;
    public static final int NET_ERROR_MINUS_183 = -183;
    public static final int NET_ERROR_MINUS_184 = -184;
    /**
     * Third band, -200 to -219, without -209, -216 or -218.
     */
    public static final int NET_ERROR_MINUS_200 = -200;
    public static final int NET_ERROR_MINUS_201 = -201;
    public static final int NET_ERROR_MINUS_202 = -202;
    public static final int NET_ERROR_MINUS_203 = -203;
    public static final int NET_ERROR_MINUS_204 = -204;
    public static final int NET_ERROR_MINUS_205 = -205;
    public static final int NET_ERROR_MINUS_206 = -206;
    public static final int NET_ERROR_MINUS_207 = -207;
    public static final int NET_ERROR_MINUS_208 = -208;
    public static final int NET_ERROR_MINUS_210 = -210;
    public static final int NET_ERROR_MINUS_211 = -211;
    public static final int NET_ERROR_MINUS_212 = -212;
    public static final int NET_ERROR_MINUS_213 = -213;
    public static final int NET_ERROR_MINUS_214 = -214;
    public static final int NET_ERROR_MINUS_215 = -215;
    public static final int NET_ERROR_MINUS_217 = -217;
    public static final int NET_ERROR_MINUS_219 = -219;
    /**
     * Fourth band, -300 to -384. It skips -304 to -309, -313 to -319, -326, -335, -353, -359, -368
     * and -369.
     */
    public static final int NET_ERROR_MINUS_300 = -300;
    public static final int NET_ERROR_MINUS_301 = -301;
    public static final int NET_ERROR_MINUS_302 = -302;
    public static final int NET_ERROR_MINUS_303 = -303;
    public static final int NET_ERROR_MINUS_310 = -310;
    public static final int NET_ERROR_MINUS_311 = -311;
    public static final int NET_ERROR_MINUS_312 = -312;
    public static final int NET_ERROR_MINUS_320 = -320;
    public static final int NET_ERROR_MINUS_321 = -321;
    public static final int NET_ERROR_MINUS_322 = -322;
    public static final int NET_ERROR_MINUS_323 = -323;
    public static final int NET_ERROR_MINUS_324 = -324;
    public static final int NET_ERROR_MINUS_325 = -325;
    public static final int NET_ERROR_MINUS_327 = -327;
    public static final int NET_ERROR_MINUS_328 = -328;
    public static final int NET_ERROR_MINUS_329 = -329;
    public static final int NET_ERROR_MINUS_330 = -330;
    public static final int NET_ERROR_MINUS_331 = -331;
    public static final int NET_ERROR_MINUS_332 = -332;
    public static final int NET_ERROR_MINUS_333 = -333;
    public static final int NET_ERROR_MINUS_334 = -334;
    public static final int NET_ERROR_MINUS_336 = -336;
    public static final int NET_ERROR_MINUS_337 = -337;
    public static final int NET_ERROR_MINUS_338 = -338;
    public static final int NET_ERROR_MINUS_339 = -339;
    public static final int NET_ERROR_MINUS_340 = -340;
    public static final int NET_ERROR_MINUS_341 = -341;
    public static final int NET_ERROR_MINUS_342 = -342;
    public static final int NET_ERROR_MINUS_343 = -343;
    public static final int NET_ERROR_MINUS_344 = -344;
    public static final int NET_ERROR_MINUS_345 = -345;
    public static final int NET_ERROR_MINUS_346 = -346;
    public static final int NET_ERROR_MINUS_347 = -347;
    public static final int NET_ERROR_MINUS_348 = -348;
    public static final int NET_ERROR_MINUS_349 = -349;
    public static final int NET_ERROR_MINUS_350 = -350;
    public static final int NET_ERROR_MINUS_351 = -351;
    public static final int NET_ERROR_MINUS_352 = -352;
    public static final int NET_ERROR_MINUS_354 = -354;
    public static final int NET_ERROR_MINUS_355 = -355;
    public static final int NET_ERROR_MINUS_356 = -356;
    public static final int NET_ERROR_MINUS_357 = -357;
    public static final int NET_ERROR_MINUS_358 = -358;
    public static final int NET_ERROR_MINUS_360 = -360;
    public static final int NET_ERROR_MINUS_361 = -361;
    public static final int NET_ERROR_MINUS_362 = -362;
    public static final int NET_ERROR_MINUS_363 = -363;
    public static final int NET_ERROR_MINUS_364 = -364;
    public static final int NET_ERROR_MINUS_365 = -365;
    public static final int NET_ERROR_MINUS_366 = -366;
    public static final int NET_ERROR_MINUS_367 = -367;
    public static final int NET_ERROR_MINUS_370 = -370;
    public static final int NET_ERROR_MINUS_371 = -371;
    public static final int NET_ERROR_MINUS_372 = -372;
    public static final int NET_ERROR_MINUS_373 = -373;
    public static final int NET_ERROR_MINUS_374 = -374;
    public static final int NET_ERROR_MINUS_375 = -375;
    public static final int NET_ERROR_MINUS_376 = -376;
    public static final int NET_ERROR_MINUS_377 = -377;
    public static final int NET_ERROR_MINUS_378 = -378;
    public static final int NET_ERROR_MINUS_379 = -379;
    public static final int NET_ERROR_MINUS_380 = -380;
    public static final int NET_ERROR_MINUS_381 = -381;
    public static final int NET_ERROR_MINUS_382 = -382;
    public static final int NET_ERROR_MINUS_383 = -383;
    public static final int NET_ERROR_MINUS_384 = -384;
    /**
     * Fifth band, -400 to -413, with every value in between present.
     */
    public static final int NET_ERROR_MINUS_400 = -400;
    public static final int NET_ERROR_MINUS_401 = -401;
    public static final int NET_ERROR_MINUS_402 = -402;
    public static final int NET_ERROR_MINUS_403 = -403;
    public static final int NET_ERROR_MINUS_404 = -404;
    public static final int NET_ERROR_MINUS_405 = -405;
    public static final int NET_ERROR_MINUS_406 = -406;
    public static final int NET_ERROR_MINUS_407 = -407;
    public static final int NET_ERROR_MINUS_408 = -408;
    public static final int NET_ERROR_MINUS_409 = -409;
    public static final int NET_ERROR_MINUS_410 = -410;
    public static final int NET_ERROR_MINUS_411 = -411;
    public static final int NET_ERROR_MINUS_412 = -412;
    public static final int NET_ERROR_MINUS_413 = -413;
    /**
     * From here on, the bands start at -501, -601 and -701 rather than at the round hundred, so
     * there is no constant for -500, -600 or -700.
     */
    public static final int NET_ERROR_MINUS_501 = -501;
    public static final int NET_ERROR_MINUS_502 = -502;
    public static final int NET_ERROR_MINUS_503 = -503;
    public static final int NET_ERROR_MINUS_504 = -504;
    public static final int NET_ERROR_MINUS_505 = -505;
    public static final int NET_ERROR_MINUS_506 = -506;
    public static final int NET_ERROR_MINUS_507 = -507;
    /**
     * Seventh band, seven contiguous values from -601 to -607.
     */
    public static final int NET_ERROR_MINUS_601 = -601;
    public static final int NET_ERROR_MINUS_602 = -602;
    public static final int NET_ERROR_MINUS_603 = -603;
    public static final int NET_ERROR_MINUS_604 = -604;
    public static final int NET_ERROR_MINUS_605 = -605;
    public static final int NET_ERROR_MINUS_606 = -606;
    public static final int NET_ERROR_MINUS_607 = -607;
    /**
     * Eighth band, -701 to -714, lacking -711.
     */
    public static final int NET_ERROR_MINUS_701 = -701;
    public static final int NET_ERROR_MINUS_702 = -702;
    public static final int NET_ERROR_MINUS_703 = -703;
    public static final int NET_ERROR_MINUS_704 = -704;
    public static final int NET_ERROR_MINUS_705 = -705;
    public static final int NET_ERROR_MINUS_706 = -706;
    public static final int NET_ERROR_MINUS_707 = -707;
    public static final int NET_ERROR_MINUS_708 = -708;
    public static final int NET_ERROR_MINUS_709 = -709;
    public static final int NET_ERROR_MINUS_710 = -710;
    public static final int NET_ERROR_MINUS_712 = -712;
    public static final int NET_ERROR_MINUS_713 = -713;
    public static final int NET_ERROR_MINUS_714 = -714;
    /**
     * Last band, -800 to -811, lacking -807; -811 is the lowest value in the class.
     */
    public static final int NET_ERROR_MINUS_800 = -800;
    public static final int NET_ERROR_MINUS_801 = -801;
    public static final int NET_ERROR_MINUS_802 = -802;
    public static final int NET_ERROR_MINUS_803 = -803;
    public static final int NET_ERROR_MINUS_804 = -804;
    public static final int NET_ERROR_MINUS_805 = -805;
    public static final int NET_ERROR_MINUS_806 = -806;
    public static final int NET_ERROR_MINUS_808 = -808;
    public static final int NET_ERROR_MINUS_809 = -809;
    public static final int NET_ERROR_MINUS_810 = -810;
    public static final int NET_ERROR_MINUS_811 = -811;
}
