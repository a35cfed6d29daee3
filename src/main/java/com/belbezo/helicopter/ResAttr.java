/*
 * Groups int ids for named attributes as public static final constants, thirty-seven in all,
 * listed in alphabetical order with values rising by one from 0x7f040000 to 0x7f040024.
 */
package com.belbezo.helicopter;

public final class ResAttr {
    public static final int activeButtonSelector = 0x7f040000;
    public static final int allowSplash = 0x7f040001;
    public static final int backButtonSelector = 0x7f040002;
    /**
     * backColor and backColour are separate constants with different values, 0x7f040003 and
     * 0x7f040004, so the two spellings select different ids and cannot stand in for each other.
     */
    public static final int backColor = 0x7f040003;
    public static final int backColour = 0x7f040004;
    public static final int balloonAssetCount = 0x7f040005;
    public static final int balloonAssetMillis = 0x7f040006;
    public static final int balloonAssets = 0x7f040007;
    public static final int balloonPadding = 0x7f040008;
    public static final int balloonShadowDurationMillis = 0x7f040009;
    public static final int balloonShadowPosition = 0x7f04000a;
    public static final int balloonShadowSize = 0x7f04000b;
    public static final int balloonShadowXVariance = 0x7f04000c;
    public static final int balloonShadowYVariance = 0x7f04000d;
    public static final int chopperAssetCount = 0x7f04000e;
    public static final int chopperAssetMillis = 0x7f04000f;
    public static final int chopperAssets = 0x7f040010;
    public static final int difficultyMap = 0x7f040011;
    public static final int forwardButtonSelector = 0x7f040012;
    public static final int frameRate = 0x7f040013;
    public static final int fuselageOffsetX = 0x7f040014;
    public static final int fuselageOffsetY = 0x7f040015;
    public static final int gameRef = 0x7f040016;
    public static final int hideSound = 0x7f040017;
    public static final int hitSelector = 0x7f040018;
    public static final int hoverButtonSelector = 0x7f040019;
    public static final int inputPrompt = 0x7f04001a;
    public static final int levelName = 0x7f04001b;
    public static final int pauseButtonSelector = 0x7f04001c;
    public static final int playButtonSelector = 0x7f04001d;
    public static final int scratchPad = 0x7f04001e;
    public static final int shortRun = 0x7f04001f;
    public static final int showTerrain = 0x7f040020;
    public static final int showTouches = 0x7f040021;
    public static final int snapToGridEnabled = 0x7f040022;
    public static final int sparkAssetCount = 0x7f040023;
    public static final int sparkAssetMillis = 0x7f040024;
}
