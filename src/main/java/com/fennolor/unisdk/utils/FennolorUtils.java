package com.fennolor.unisdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Helpers for reading the game's string resources and parsing numbers with a fallback.
 */
public final class FennolorUtils {

    private FennolorUtils() {
    }

    /**
     * @return the string resource of that name in the context's package, else the default value
     */
    public static String getResStringByName(Context context, String name, String defaultValue) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        try {
            return id == 0 ? defaultValue : context.getString(id);
        } catch (Resources.NotFoundException e) {
            // The name is there only for other configurations of the device.
            return defaultValue;
        }
    }

    public static int strToInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long strToLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float strToFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }
}
