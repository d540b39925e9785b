/*
 * Seeds a new account's local data with the default categories and up to two default notes, all
 * stamped with one time and marked as not needing sync. createDefaultDatas is the only entry
 * point. It checks the init flag in ReadPreferences, then writes the categories first so that the
 * app's default category exists. It then looks up that category and passes it to createDefaultNote
 * for each note still requested, and sets the flag last. Categories are written straight to LeDB,
 * while notes go through DataManager.
 */
package com.lenovo.peltelio.utils;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeCategoryBean;

/**
 * Builds the data a fresh account starts with: the default categories and, while their
 * preference flags ask for them, the default to-do note and the default audio note.
 */
public class DefaultDataUtils {
    /**
     * Local parent id of the top-level categories; LeDB.updateCategoryRootId later gives them the
     * server's root category as parentId.
     */
    private static final String ROOT_CATEGORY_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * A fixed id, so the default to-do note has the same local id in every account and on every
     * run.
     */
    private static final String DEFAULT_TODO_NOTE_ID = "11111111-1111-1111-1111-111111111111";

    /**
     * WelcomeActivity attaches the recognised-text resources of this note.
     */
    private static final String DEFAULT_AUDIO_NOTE_ID = "11111111-1111-1111-1111-111111111110";

    private DefaultDataUtils() {
    }

    /**
     * Runs once per account: does nothing once ReadPreferences.isHasBeenInitData() is set, and
     * sets it at the end. Runs on the caller's thread.
     */
    public static synchronized void createDefaultDatas() {
        LeApp app = LeApp.getInstance();
        ReadPreferences preferences = ReadPreferences.getInstance(app);
        // The method is static synchronized, so the check here and the final set run under the
        // class lock and two concurrent callers cannot both seed data.
        if (preferences.isHasBeenInitData()) {
            return;
        }
        // One timestamp shared by every row written below, so their original, create, update and
        // view times all match.
        long now = System.currentTimeMillis();
        createDefaultCategories(app, now);

        // Read only after createDefaultCategories has run; it may still be null, and
        // createDefaultNote then files the notes under no category.
        LeCategoryBean category = app.getCategoryDataByDefault();
        if (preferences.isCreateDefaultTodoNote()) {
            createDefaultNote(DEFAULT_TODO_NOTE_ID, app.getString(R.string.todo),
                    NoteConstants.NoteType.TYPE_NOTE_TODO, category, now);
            // Each note flag is cleared right after its note is written, so a later run that gets
            // this far does not write that note again.
            preferences.setCreateDefaultTodoNote(false);
        }
        if (preferences.isCreateDefaultAudioNote()) {
            createDefaultNote(DEFAULT_AUDIO_NOTE_ID, app.getString(R.string.audio_note),
                    NoteConstants.NoteType.TYPE_NOTE_AUDIO_RECOGNIZER_KK, category, now);
            preferences.setCreateDefaultAudioNote(false);
        }
        // Set last: if any step above throws, the flag stays false and the next call runs again.
        // Categories already written are then skipped by their code, and the notes reuse their
        // fixed ids.
        preferences.setHasBeenInitData(true);
    }

    /**
     * One category per entry of R.array.default_category_name, with the server code of the same
     * entry of R.array.default_category_flag. A code the account already has is skipped, so
     * categories that came from the server are not doubled.
     */
    private static void createDefaultCategories(LeApp app, long now) {
        String[] names = app.getResources().getStringArray(R.array.default_category_name);
        int[] flags = app.getResources().getIntArray(R.array.default_category_flag);
        // The three arrays are paired by index, and count is the shortest length, so a missing
        // name, flag or id never throws; for example, 5 names, 5 flags and 4 ids make 4
        // categories.
        int count = Math.min(Math.min(names.length, flags.length),
                Constants.FIXCONST.DEFAULT_CATEGORY_IDS.length);
        LeDB db = LeDB.getInstance(app);
        for (int i = 0; i < count; i++) {
            if (db.getCategoryDataByDefault(String.valueOf(flags[i])) != null) {
                continue;
            }
            LeCategoryBean category = new LeCategoryBean(false);
            // The local id is taken from the fixed list by index, so each default category gets
            // the same id on every run.
            category.setId(Constants.FIXCONST.DEFAULT_CATEGORY_IDS[i]);
            category.setName(names[i]);
            category.setDefault(flags[i]);
            category.setCanBeDelete(0);
            category.setDelete(false);
            category.setEncrypt(0);
            category.setNeedSync(false);
            category.setLocalParentId(ROOT_CATEGORY_ID);
            category.setOriginalTime(now);
            category.setCreateTime(now);
            category.setUpdateTime(now);
            db.insertOrUpdateCategoryData(category);
        }
    }

    /**
     * Writes one note with a fixed id, title and style. The category supplies both the local
     * category id and the server id from getSid; a null category leaves both unset.
     */
    private static void createDefaultNote(String id, String title, int styleType,
            LeCategoryBean category, long now) {
        GarsaViaBean note = new GarsaViaBean(false);
        note.setId(id);
        note.setTitle(title);
        note.setStyleType(styleType);
        note.setDeleteState(GarsaViaBean.STATE_NORMAL);
        note.setNeedSync(false);
        note.setOriginalTime(now);
        note.setCreateTime(now);
        note.setUpdateTime(now);
        note.setLastViewTime(now);
        if (category != null) {
            note.setLocalCateId(category.getId());
            note.setCateId(category.getSid());
        }
        DataManager.getInstance(LeApp.getInstance()).insertOrUpdateNote(note);
    }
}
