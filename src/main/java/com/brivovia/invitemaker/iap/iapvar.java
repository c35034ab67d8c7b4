/*
 * Holds in-app product ID strings as constants alongside a mutable static flag named after each
 * one. The flags are shared process-wide and start false until other code sets them.
 */
package com.brivovia.invitemaker.iap;

public class iapvar {
    public static final String ALLPRODUCT_SKU = "com.brivovia.invitemaker.allproduct_v1";
    public static final String BACKGROUND_SKU = "com.brivovia.invitemaker.background_v1";
    public static final String FILTER_SKU = "com.brivovia.invitemaker.filter_v1";
    public static final String FONT_SKU = "com.brivovia.invitemaker.font_v1";
    public static final String OVERLAY_SKU = "com.brivovia.invitemaker.overlay_v1";
    public static final String STICKER_SKU = "com.brivovia.invitemaker.sticker_v1";
    public static final String WATERMARK_SKU = "com.brivovia.invitemaker.watermark_v1";
    /**
     * Being static, these reset to false whenever the process restarts, so they must be set again
     * after each launch.
     */
    public static boolean allproduct_v1 = false;
    public static boolean bacground_v1 = false;
    public static boolean filter_v1 = false;
    public static boolean font_v1 = false;
    public static boolean overlay_v1 = false;
    public static boolean sticker_v1 = false;
    public static boolean watermark_v1 = false;
}
