/*
 * Holds shared string key constants: a final-result key plus content, description, time and date
 * keys. The private constructor prevents instances.
 */
package com.lenovo.peltelio.utils;

public class NLPConstants {

    private NLPConstants() {

    }

    public static final String FINAL_RESULT = "final_result";

    public static final String CONTENT = "content";
    public static final String DESCRIPTION = "description";
    public static final String TIME = "time";
    public static final String DATE = "date";
}
