/*
 * Treats null and the zero-length string alike as empty; a string of only whitespace counts as
 * content.
 */
package com.lenovo.lsf.game.internal.util;

/**
 * @Package com.lenovo.lsf.game.internal.util
 * @ClassName: StringUtil
 *
 */
public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
