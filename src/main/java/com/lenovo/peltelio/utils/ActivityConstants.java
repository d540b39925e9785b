/*
 * Gathers the shared string and integer keys that screens, services and widgets use when they
 * build and read Intents. There are extra keys, request codes for results and action names. The
 * sending and receiving sides must use the same constant for each exchange to match.
 */
package com.lenovo.peltelio.utils;

public class ActivityConstants {
    /**
     * Keys for Intent extras. A value put under one key can only be read back with exactly the
     * same key string.
     */
    public interface INTENT_EXTRA {
        String HAS_LOGIN_BEFORE = "hasLoginBefore";
        String NOTE_ID = "note_id";
        String COME_FROM = "come_from";
        String CATEGORY_ID = "category_id";
        String CATEGORY_NAME = "category_name";
        String STARRED_STATE = "starred_state";
        String NOTE_BEAN = "note_bean";
        String RESOURCE_BEAN = "resource_bean";
        String TEMPLATE_ID = "template_id";
        String TAG_BEAN = "tag_bean";
        String CHOOSE_PATH = "choosen_paths";
        String CHOOSE_NAME = "choosen_name";
        String CHOOSE_ICON_ID = "choose_icon_id";
        String TEXT_COLOR = "text_color";
        String NOTE_CONTENT = "note_content";
        String RESOURCE_LIST = "resource_list";
        String TIME_INTERVAL = "time_interval";
        String NOTE_SELECTIONARG = "note_selectionarg";
        String LENOTES_LIST = "lenotes_list";
        String IMPORT_DATA = "import_data";
        String ATTACH_SELECT_TYPE = "attach_select_type";
        String TEXT_CONTENT_RES = "text_content_res";
        String USER_ID = "userId";
        String NOTE_POSITION = "note_position";
        String VIEW_LIST_FILTER = "note_filter";
        String VIEW_LIST_ACTION = "action";
        String VIEW_XY = "xy";
        String LE_ACTION = "le_action";
        /**
         * These keys are held as char[] rather than String, so a caller must convert them with new
         * String(...) before using them as a key. Calling equals on the array compares identity,
         * not the characters.
         */
        char[] SYNC_RESULT_KEY = "sync_result".toCharArray();
        char[] LENOVO_ST_STATUS_KEY = "status".toCharArray();
        char[] EXTRA_SHOW_LOGIN_BUTTON = "show_login_buttom".toCharArray();
        String LOCAL_PASSWORD_EXTRA = "local_password_extra";
        String LOCAL_PASSWORD_UNLOCK_BACK = "local_password_unlock_back";
        String NOTIFICATION_TO_UNLOCK = "notification_to_unlock";
    }

    /**
     * Kept outside the interfaces, so it is referenced as ActivityConstants.CAMERA_TYPE_TEMPLATE.
     */
    public static final String CAMERA_TYPE_TEMPLATE = "camera_type_template";

    /**
     * Request codes passed to startActivityForResult let onActivityResult tell which request
     * returned, so each value must stay unique. FRAGMENT_CODE is 0x10000, which is 65536, well
     * above the other codes.
     */
    public interface REQUEST_CODE {
        int FRAGMENT_CODE = 0x10000;
        int CAMERA_TAKE_PHOTO = 6;
        int ALBUM_PICK_PHOTO = 7;
        int SELECT_TAG_CATEGORY = 8;
        int NOTE_EDIT = 9;
        int CHOOSE_CATEGORY_ICON = 10;
        int SETTING = 11;
        int FILE_MANAGER = 12;
        int SYNC_TIME = 13;
        int PICK_FILE = 14;
        int Palette_ACT = 15;
        int CAMERA_PREVIEW_PHOTO = 16;
        int INSTALL_CARD_APK = 101;
        int CAM_CARD_CAPTURE_RECOGNIZE = 102;
        int NEW_NOTE_FOR_CAM_CARD = 103;
    }

    /**
     * Empty, and so defines no result codes.
     */
    public interface RESULT_CODE {

    }

    /**
     * Action strings for Intents and broadcasts. Most share the com.lenovo.peltelio prefix, but
     * CARD_SCAN_ACTION and ACTION_SYSTEM_WIDGET_UPDATE do not.
     */
    public interface ACTION {

        /**
         * UpdateUtils uses this action for both the dialog and notification paths, which start
         * GuardService to download and install an APK.
         */
        String ACTION_DOWNLOAD_AND_INSTALL_APK = "com.lenovo.peltelio.action.DOWNLOAD_AND_INSTALL_APK";

        /**
         * As with the char[] extra keys, these actions need new String(...) before they can be set
         * on an Intent or compared.
         */
        char[] ACTION_LOGIN = "com.lenovo.peltelio.action.login".toCharArray();
        char[] ACTION_LOGOUT = "com.lenovo.peltelio.action.logout".toCharArray();
        String ACTION_WEAK_UP_TO_PULL_MESSAGE = "com.lenovo.peltelio.action.PULL_MESAGE";
        String ACTION_WEAK_UP_TO_SYNC = "com.lenovo.peltelio.action.WEAK_UP_TO_SYNC";
        String ACTION_OPEN_AUTO_SYNC = "com.lenovo.peltelio.OPEN_AUTO_SYNC";
        String ACTION_CLOSE_AUTO_SYNC = "com.lenovo.peltelio.CLOSE_AUTO_SYNC";
        String ACTION_OPEN_PULL_MESSAGE = "com.lenovo.peltelio.OPEN_PULL_MESSAGE";
        String ACTION_CLOSE_PULL_MESSAGE = "com.lenovo.peltelio.CLOSE_PULL_MESSAGE";
        String ACTION_OPEN_BY_NOTIFY = "com.lenovo.peltelio.OPEN_BY_NOTIFY";
        String ACTION_NOTE_SYNC_FINISH = "com.lenovo.peltelio.action.sync.note.finish";
        char[] ACTION_All_SYNC_FINISH = "com.lenovo.peltelio.action.sync.finish"
                .toCharArray();
        String TEMPLATE_CAMERA = "com.lenovo.peltelio.action.TEMPLATE_CAMERA";
        String CREATE_CATEGORY = "com.lenovo.peltelio.action.CREATE_CATEGORY";
        String EDIT_CATEGORY = "com.lenovo.peltelio.action.EDIT_CATEGORY";
        String CHECK_CATEGORY_NOTES = "com.lenovo.peltelio.action.CHECK_CATEGORY_NOTES";
        String CHECK_TAG_NOTES = "com.lenovo.peltelio.action.CHECK_TAG_NOTES";
        String CREATE_NORMAL = "com.lenovo.peltelio.action.EDIT_NORMAL";
        String CREATE_TAKE_PHOTO = "com.lenovo.peltelio.action.CREATE_TAKE_PHOTO";
        String CREATE_GALLARY = "com.lenovo.peltelio.action.CREATE_GALLARY";
        String CREATE_AUDIO = "com.lenovo.peltelio.action.CREATE_AUDIO";
        String BROWSE_NOTE = "com.lenovo.peltelio.action.BROWSE_NOTE";
        String CHECK_NOTEBOOK_DETAIL = "com.lenovo.peltelio.action.CHECK_NOTEBOOK_DETAIL";
        String CHECK_NOTE_DETAIL = "com.lenovo.peltelio.action.CHECK_NOTE_DETAIL";
        String CHECK_STAR_NOTES = "com.lenovo.peltelio.action.CHECK_STAR_NOTES";
        String CHECK_HOMEKEY_ACTION = "com.lenovo.peltelio.action.HOMEKEY";
        String CARD_SCAN_ACTION = "com.camcard.scan";

        char[] ACTION_CLICK_WIDGET_CAMERA = "com.lenovo.peltelio.widgets.camera.click"
                .toCharArray();
        char[] ACTION_CLICK_WIDGET_RECORD = "com.lenovo.peltelio.widgets.audio.click"
                .toCharArray();
        char[] ACTION_CLICK_WIDGET_PREVIOUS = "com.lenovo.peltelio.widgets.previous.click"
                .toCharArray();
        char[] ACTION_CLICK_WIDGET_NEXT = "com.lenovo.peltelio.widgets.next.click"
                .toCharArray();
        char[] ACTION_CLICK_WIDGET_NEWNOTE = "com.lenovo.peltelio.widgets.newnote.click"
                .toCharArray();
        char[] ACTION_CLICK_WIDGET_UPDATENOTELIST = "com.lenovo.peltelio.widgets.updatenotelist.click"
                .toCharArray();
        char[] ACTION_WIDGET_GIVEUP_REOCRD = "com.lenovo.peltelio.widget.giveuprecord"
                .toCharArray();

        /**
         * This holds the system's own app-widget update action, not an app-specific one.
         */
        char[] ACTION_SYSTEM_WIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE".toCharArray();

        char[] ACTION_WIDGET_RECORD_ERROR="com.lenovo.peltelio.widgets.record.error".toCharArray();

        String ACTION_RESET_CYCLE_FREQUENCY = "com.lenovo.peltelio.action.RESET_SYNC_FREQUENCY";
        String VERIFY_LOCAL_PASSWORD = "com.lenovo.peltelio.VERIFY_LOCAL_PASSWORD";
        String CLOSE_LOCAL_PASSWORD = "com.lenovo.peltelio.CLOSE_LOCAL_PASSWORD";
        String MODIFY_LOCAL_PASSWORD = "com.lenovo.peltelio.MODIFY_LOCAL_PASSWORD";
        String CREATE_LOCAL_PASSWORD = "com.lenovo.peltelio.CREATE_LOCAL_PASSWORD";
    }
}
