/*
 * Defines the note thumbnail size in pixels, computed once from the display density when the class
 * loads. Also holds the integer style codes that tell note kinds apart.
 */
package com.lenovo.peltelio.utils;

import com.lenovo.peltelio.LeApp;

public class NoteConstants {
    /**
     * Converts 80 density-independent units to pixels, rounding to nearest by adding 0.5 before
     * the int cast. At density 2.0 this gives 80 * 2 + 0.5 = 160.5, so 160. The application
     * instance must already exist when this class is first loaded.
     */
    public final static int THUMBNAIL_HEIGHT = (int) (80
            * LeApp.getInstance().getResources()
                    .getDisplayMetrics().density + 0.5f);
    /**
     * Width keeps a 1.38 ratio to the height and truncates: 160 * 1.38 = 220.8 gives 220.
     */
    public final static int THUMBNAIL_WIDTH = (int) (THUMBNAIL_HEIGHT * 1.38);

    public static abstract class NoteType {
        public static final int TYPE_MIX = 100;
        public static final int TYPE_AUDIO = 200;
        public static final int TYPE_NOTE_AUDIO_KK = 201;
        public static final int TYPE_NOTE_AUDIO_RECOGNIZER_KK = 202;
        public static final int TYPE_WORD_PIC = 300;
        public static final int TYPE_PIC = 400;
        public static final int TYPE_NOTE_NORMAL = 500;
        public static final int TYPE_DOC = 600;
        public static final int TYPE_PPT = 601;
        public static final int TYPE_XLS = 602;
        public static final int TYPE_TXT = 603;
        public static final int TYPE_PDF = 604;
        public static final int TYPE_RAR = 700;
        public static final int TYPE_ZIP = 701;
        public static final int TYPE_APK = 702;
        public static final int TYPE_OTHERS = 799;
        public static final int TYPE_HANDWRITE = 800;
        public static final int TYPE_DOODLE = 900;
        public static final int TYPE_NOTE_TODO = 1000;
        public static final int TYPE_VIDEO = 1100;
        public static final int TYPE_BILLS = 1200;
        public static final int TYPE_NOTE_TEMPLATE = 1400;
    }
}
