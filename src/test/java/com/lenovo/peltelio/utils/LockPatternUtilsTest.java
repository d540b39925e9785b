/*
 * Draws a pattern across a LockPatternView sized 300 by 300 and checks the string that
 * LockPatternUtils makes from the cells the view reports, and that stringToPattern turns it back.
 * The view must be measured and laid out first so the drawn points fall on its cells.
 */
package com.lenovo.peltelio.utils;

import static org.junit.Assert.*;

import android.view.View;

import com.lenovo.peltelio.activity.UnlockGesturePasswordActivityTest;
import com.lenovo.peltelio.widgets.LockPatternView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored form of a pattern as the lock view reports it. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternUtilsTest {

    @Test
    public void drawnPatternRoundTripsWithSkippedCellsFilledIn() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        final String[] got = new String[1];
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {}
            public void onPatternCleared() {}
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {}
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                got[0] = LockPatternUtils.patternToString(pattern);
            }
        });
        // top-left to top-right passes the top middle; then straight down passes the middle right
        UnlockGesturePasswordActivityTest.draw(view, 0, 2, 8);
        // Cells are numbered row times three plus column: drawing 0, 2, 8 also passes 1 and 5,
        // giving "01258"; for example cell 5 is row 1, column 2, since 1*3+2 is 5, as the last two
        // lines check.
        assertEquals("01258", got[0]);
        // Parsing the string and printing it again must give the same string.
        assertEquals(got[0], LockPatternUtils.patternToString(LockPatternUtils.stringToPattern(got[0])));
        assertEquals(2, LockPatternUtils.stringToPattern("5").get(0).getColumn());
        assertEquals(1, LockPatternUtils.stringToPattern("5").get(0).getRow());
    }
}
