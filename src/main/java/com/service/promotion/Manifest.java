/*
 * Groups permission name strings as compile-time constants in a nested class, so other code can
 * refer to them through fields instead of repeating the literal text.
 */
package com.service.promotion;

/**
 * Declared final so it cannot be subclassed, and it holds no members of its own apart from the
 * nested permission class.
 */
public final class Manifest {
    /**
     * Each field is a static final String set from a literal, so the compiler copies its value
     * into every place that uses it. Callers must be recompiled if a value here changes.
     */
    public static final class permission {

        /**
         * Constant Value: "com.velrelor.wallpapers.lite.wallpapers.STANDARD"
         */
        public static final String STANDARD = "com.velrelor.wallpapers.lite.wallpapers.STANDARD";
        /**
         * Constant Value: "velrelor.plugin.PLUG_IN_APPLICATION"
         */
        public static final String PLUG_IN_APPLICATION = "velrelor.plugin.PLUG_IN_APPLICATION";
        /**
         * Constant Value: "velrelor.plugin.PLUG_IN_EXTENSION"
         */
        public static final String PLUG_IN_EXTENSION = "velrelor.plugin.PLUG_IN_EXTENSION";
        /**
         * Constant Value: "velrelor.plugin.PLUG_IN_DATA_SOURCE"
         */
        public static final String PLUG_IN_DATA_SOURCE = "velrelor.plugin.PLUG_IN_DATA_SOURCE";
        /**
         * Constant Value: "velrelor.plugin.PLUG_IN_WALLPAPER_SET"
         */
        public static final String PLUG_IN_WALLPAPER_SET = "velrelor.plugin.PLUG_IN_WALLPAPER_SET";
        /**
         * Constant Value: "velrelor.plugin.PLUG_IN_LICENSE"
         */
        public static final String PLUG_IN_LICENSE = "velrelor.plugin.PLUG_IN_LICENSE";
    }
}
