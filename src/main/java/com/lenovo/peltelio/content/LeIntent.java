/*
 * Holds the custom intent action names and extra keys shared by senders and receivers. Each is a
 * fixed string, and both sides must use the same constant for an intent to match.
 */
package com.lenovo.peltelio.content;

public class LeIntent {

    /**
     * Its value reads ACTION_MULTIPLE_PICK; intent filters match the string value, not the field
     * name.
     */
    public static final String ACTION_PICK = "com.lenovo.peltelio.ACTION_MULTIPLE_PICK";

    public static final String ACTION_SELECT_TAG = "com.lenovo.peltelio.ACTION_SELECT_TAG";
    /**
     * Actions use two spellings, some with an .action. segment and some without, so a filter must
     * repeat the exact string.
     */
    public static final String ACTION_CREATE_NOTE = "com.lenovo.peltelio.action.CREATE_NOTE";
    public static final String ACTION_CREATE_TEXT = "com.lenovo.peltelio.action.CREATE_TEXT";
    public static final String ACTION_EDIT_NOTE = "com.lenovo.peltelio.action.EDIT_NOTE";
    public static final String ACTION_FINISH_DOWNLOAD_THUMBNAIL = "com.lenovo.peltelio.action.FINISH_DOWNLOAD_THUMBNAIL";
    public static final String ACTION_FINISH_ALL_ACTIVITY = "com.lenovo.peltelio.action.FINISH_ALL_ACTIVITY";
//These Intents for ToDo
    public static final String ACTION_NEW_TODO = "com.lenovo.peltelio.ACTION_NEW_TODO";
    public static final String ACTION_EDIT_TODO = "com.lenovo.peltelio.ACTION_EDIT_TODO";
    public static final String EXTRA_TODO = "com.lenovo.peltelio.TODO";

    public static final String ACTION_CREATE_NOTIFY_NOTE = "com.lenovo.peltelio.action.CREATE_NOTIFY_NOTE";

//The Intents for Note

    public static final String ACTION_SELECT_TAG_CATEGORY = "com.lenovo.peltelio.ACTION_SELECT_TAG_CATEGORY";
    public static final String EXTRA_NOTE_ID = "com.lenovo.peltelio.NOTEID";
    public static final String EXTRA_TAG_LIST = "com.lenovo.peltelio.TAG_LIST";
    public static final String EXTRA_CATEGORY = "com.lenovo.peltelio.CATEGORY";
    public static final String EXTRA_VIEW_INDEX = "com.lenovo.peltelio.VIEW_INDEX";
    /**
     * Its value ends in INDEX, not LAST_INDEX, so readers must use this constant rather than
     * retype the string.
     */
    public static final String EXTRA_LAST_INDEX = "com.lenovo.peltelio.INDEX";

    public static final String EXTRA_NOTE_TYPE = "com.lenovo.peltelio.NOTE_TYPE";


    public static final String EXTRA_NOTE = "com.lenovo.peltelio.NOTE";
    public static final String EXTRA_IMAGE_PATH = "com.lenovo.peltelio.EXTRA_IMAGE_PATH";
    /**
     * The singular and plural image path keys differ by one letter in their values, so mixing them
     * up would silently find no extra.
     */
    public static final String EXTRA_IMAGES_PATH = "com.lenovo.peltelio.EXTRA_IMAGES_PATH";

    public static final String EXTRA_RESOURCE = "com.lenovo.peltelio.RESOURCE";
    public static final String EXTRA_RESOURCE_LIST = "com.lenovo.peltelio.RESOURCE_LIST";
}
