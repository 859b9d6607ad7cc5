package com.belverex.photomovie.sample.widget;

/**
 * Declaration order fixes ordinal() and values(), so reordering the constants changes both.
 */
public enum FilterType {

        /**
         * No filter
         */
        NONE,

        /**
         * Cameo filter
         */
        CAMEO,

        /**
         * Gray filter
         */
        GRAY,

        /**
         * Snow filter
         */
        SNOW,

        /**
         * LUT1
         */
        LUT1,

        /**
         * LUT2
         */
        LUT2,

        /**
         * LUT3
         */
        LUT3,

        /**
         * LUT4
         */
        LUT4,

        /**
         * LUT5
         */
        LUT5,
    }
