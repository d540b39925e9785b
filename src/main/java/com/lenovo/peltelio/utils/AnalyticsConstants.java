/*
 * Names the categories and actions for analytics events, grouped by feature. Each nested class
 * holds one CATEGORY plus the action labels recorded under it. The classes are abstract and
 * contain only constants, so they are referenced statically and never instantiated. Changing a
 * value changes the label under which events are reported.
 */
package com.lenovo.peltelio.utils;

public class AnalyticsConstants {

    public static abstract class Active {
        public static final String CATEGORY = "ACTIVE";

        public static final String FIRST_OPEN_ACTIVE = "firstOpenActive";
    }

    public static abstract class Sync {

        /**
         * The category value is "SYNC_3", so events from this group are reported under that name.
         */
        public static final String CATEGORY = "SYNC_3";
        // Click sync button on setting
        public static final String ACTION_CLICL_SYNC_BTN_ON_SETTING = "sync-settingsync-over";
        public static final String ACTION_PULL_TO_SYNC = "sync-pulltosync-over";
    }

    public static abstract class Service {
        /**
         * These actions label sync and message pulls that are triggered by the service rather than
         * by the user.
         */
        public static final String CATEGORY = "SERVICE_3";
        public static final String ACTION_AUTO_SYNC = "svc-sync";
        public static final String ACTION_PULL_MESSAGE = "svc-pull-msg";
    }

    public static abstract class Filter {

        public static final String CATEGORY = "FILTER";
        public static final String MAIN_PAGE_FILTER = "MainPageFilter";
    }

    public static abstract class Message {

        public static final String CATEGORY = "MESSAGE";
        // click on the local message entry
        public static final String LOCAL_MESSAGE = "localMessage";
    }

    /**
     * The class is named ReadPoint, but its category and action values use "RED_POINT" and "RedP".
     */
    public static abstract class ReadPoint {

        public static final String CATEGORY = "RED_POINT";
        public static final String RED_POINT_TAP = "RedP_Tap";
        public static final String RED_POINT_PRESS = "RedP_Press";
        public static final String RED_POINT_SLIDE = "RedP_Slide";
    }

    public static abstract class Search {
        public static final String CATEGORY = "SEARCH";
        public static final String SEARCH_TAP = "SearchTap";// main page search button click
    }

}
