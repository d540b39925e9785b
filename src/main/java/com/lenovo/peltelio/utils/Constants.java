/*
 * Holds values shared across the app: the id of the logged-out account, the auto-sync interval
 * table, fixed ids of built-in data, and enums for sync results and note list settings.
 */
package com.lenovo.peltelio.utils;

public class Constants {
    /**
     * Account id of the user who has not logged in. It is also the suffix of that user's tables
     * (le_notes_default ...) and the name of its folder, so it holds letters only.
     */
    public static final char[] DEFAULT_ACCOUNT_ID = "default".toCharArray();

    /**
     * Auto sync intervals in hours, indexed by ReadPreferences.getSyncInterVal() (2 by default).
     * GuardService cycles hourly for the first two and every 12 hours for the rest.
     */
    public static final int[] SYNC_INTERVAL_TIMES = {
            1, 6, 12, 24, 48
    };

    private Constants() {
    }

    /**
     * Fixed ids of the built-in data, shaped like the UUIDs the other rows get.
     */
    public interface FIXCONST {
        /**
         * Local ids of the default categories; the first one every account has of its own.
         */
        String[] DEFAULT_CATEGORY_IDS = {
                "11111111-1111-1111-1111-111111111120",
                "11111111-1111-1111-1111-111111111121",
                "11111111-1111-1111-1111-111111111122",
                "11111111-1111-1111-1111-111111111123",
                "11111111-1111-1111-1111-111111111124",
                "11111111-1111-1111-1111-111111111125"
        };

        /**
         * Ids of the recognised-text resources of the default audio note, one per entry of
         * R.array.default_audio_string_array.
         */
        String[] DEFAULT_ROG_RES_IDS = {
                "11111111-1111-1111-1111-111111111130",
                "11111111-1111-1111-1111-111111111131",
                "11111111-1111-1111-1111-111111111132",
                "11111111-1111-1111-1111-111111111133",
                "11111111-1111-1111-1111-111111111134",
                "11111111-1111-1111-1111-111111111135",
                "11111111-1111-1111-1111-111111111136",
                "11111111-1111-1111-1111-111111111137",
                "11111111-1111-1111-1111-111111111138",
                "11111111-1111-1111-1111-111111111139"
        };
    }

    /**
     * Result of a sync run; SYNC_START is only used to show that a sync began.
     */
    public enum SyncCode {
        SYNC_SUCCESS, SYNC_FAILED, SYNC_PART_FAILED, LOGIN_INVALID, SYNC_START
    }

    /**
     * The ordinal is stored in le_config.noteListStyle.
     */
    public enum NoteListStyle {
        /**
         * The ordinal is what gets stored, so new constants go after the existing ones; inserting
         * or reordering changes what saved values mean.
         */
        SIMPLE_STYLE
    }

    public enum NoteListOrder {
        ORDER_BY_UPDATE_TIME
    }

    /**
     * Which notes a note list shows; passed in the fragment arguments as a Serializable.
     */
    public enum ViewNoteListAction {
        /**
         * Serializable enums are written by constant name, so a renamed constant no longer matches
         * one written before the rename.
         */
        VIEW_ALL_NOTES, VIEW_NOTES_BY_CATEGORY, VIEW_NOTES_BY_TAG, VIEW_STARRED_NOTES,
        VIEW_NOTES_BY_KEYWORDS
    }
}
