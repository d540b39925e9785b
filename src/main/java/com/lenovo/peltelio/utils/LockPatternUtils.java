/*
 * Turns gesture patterns on the 3x3 grid into the digit strings kept in the config and back again,
 * and clears the stored pattern. The two conversions are static and need no Context. Only
 * clearLock uses the context given to the constructor, to reach LeDB.
 */
package com.lenovo.peltelio.utils;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.widgets.LockPatternView;

/**
 * The gesture-password store. The pattern is kept in the current LeConfigBean (passLocal, with
 * passEnable turning the lock on) and saved with it in the le_config table.
 */
public class LockPatternUtils {

    private final Context mContext;

    public LockPatternUtils(Context context) {
        mContext = context;
    }

    /**
     * Removes the stored pattern and turns the lock off, in the current config and in the
     * database.
     */
    public void clearLock() {
        // The app's current config object is changed in place, and that same object is then saved.
        LeConfigBean config = LeApp.getInstance().getLeConfig();
        config.setPassEnable(false);
        config.setPassLocal(null);
        LeDB.getInstance(mContext).insertOrUpdateConfigData(config);
    }

    /**
     * Writes a pattern as the digits of its cells in drawing order, each cell as row * 3 + column
     * ("0".."8"); this is the form kept in passLocal.
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            // For example, row 1, column 2 gives '0' + 5, so '5'; top-left, centre and
            // bottom-right give "048".
            sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    /** The reverse of patternToString. */
    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> result = new ArrayList<LockPatternView.Cell>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // Each digit d becomes row d / 3 and column d % 3, so '5' gives row 1, column 2; an
            // empty string gives an empty list.
            int b = string.charAt(i) - '0';
            result.add(LockPatternView.Cell.of(b / 3, b % 3));
        }
        return result;
    }
}
