/*
 * Holds the app's shared resource constants: target sizes taken from the screen, thumbnail sizes,
 * image quality tiers, a node kind enum, numeric resource type codes and lowercase file suffixes.
 * The screen-based sizes are read from the application's display metrics once, when the class is
 * first initialized, and the zoom sizes are derived from them. ResourceType pairs the suffix
 * arrays with the type codes to build its lookup tables, so the two nested classes have to stay in
 * step when an entry is added or changed.
 */
package com.lenovo.peltelio.utils;

import com.lenovo.peltelio.LeApp;

public class ResourceConstants {
    /**
     * Read once during static initialization, in pixels, so it keeps the display width at that
     * moment and does not follow a later rotation or size change.
     */
    public static final int ORIGINAL_IMAGE_TARGET_WIDTH = LeApp.getInstance()
            .getResources().getDisplayMetrics().widthPixels;

    public static final int ORIGINAL_IMAGE_TARGET_HEIGHT = LeApp.getInstance()
            .getResources().getDisplayMetrics().heightPixels;

    /**
     * Multiplying before dividing keeps more precision in integer arithmetic: a width of 1082
     * gives 1082 * 3 / 4 = 811, whereas dividing first would give 270 * 3 = 810. This depends on
     * ORIGINAL_IMAGE_TARGET_WIDTH being declared above it, because static fields are initialized
     * in textual order.
     */
    public static final int ZOOM_THUMBNAIL_TARGET_WIDTH = ResourceConstants.ORIGINAL_IMAGE_TARGET_WIDTH * 3 / 4;

    /**
     * Same three-quarter scaling applied to the screen height, with the result truncated toward
     * zero.
     */
    public static final int ZOOM_THUMBNAIL_TARGET_HEIGTH = ResourceConstants.ORIGINAL_IMAGE_TARGET_HEIGHT * 3 / 4;

    /**
     * A fixed square size of 80 with no unit conversion done here; width and height are separate
     * constants that hold the same value.
     */
    public static final int CROP_THUMBNAIL_TARGET_WIDTH_DP_LIST = 80;

	public static final int CROP_THUMBNAIL_TARGET_HEIGHT_DP_LIST = 80;
    
    public static final char TYPE_DECIDE = '\uff80';

    /**
     * Four quality tiers that descend in steps of ten, from 90 down to 60.
     */
    public static final int SUPER_QUALITY = 90;

    public static final int HIGTH_QUALITY = 80;

    public static final int MIDDLE_QUALITY = 70;

    public static final int LOW_QUALITY = 60;

    /**
     * Private, so the class is only a holder of static members and is never instantiated.
     */
    private ResourceConstants() {
    }

    public enum NODE_TYPE {
        TYPE_TITLE, TYPE_NOTE, TYPE_RESOURCE
    }

    /**
     * Each family base is a distinct multiple of 0x80, and each subtype adds 1 to 9 to its base,
     * so no two codes collide. Clearing the low seven bits of a subtype gives back its base:
     * TYPE_IMAGE_JPG is 0x100 + 1 = 257, and clearing those bits leaves 256. The largest value is
     * 0x800, which fits in a short, so none of the casts changes a value.
     */
    public static class ResourceType {
        public static final short TYPE_GENERAL = (short) 0x80;

        public static final short TYPE_IMAGE = (short) 0x100;

        public static final short TYPE_IMAGE_JPG = (short) (TYPE_IMAGE + 1);

        public static final short TYPE_IMAGE_BMP = (short) (TYPE_IMAGE + 2);

        public static final short TYPE_IMAGE_PNG = (short) (TYPE_IMAGE + 3);

        public static final short TYPE_IMAGE_GIF = (short) (TYPE_IMAGE + 4);

        public static final short TYPE_IMAGE_JPEG = (short) (TYPE_IMAGE + 5);

        public static final short TYPE_TEXT = (short) 0x300;

        public static final short TYPE_DOCUMENT = (short) 0x180;

        public static final short TYPE_DOCUMENT_DOC = (short) (TYPE_DOCUMENT + 1);

        public static final short TYPE_DOCUMENT_DOCX = (short) (TYPE_DOCUMENT + 2);

        public static final short TYPE_DOCUMENT_PPT = (short) (TYPE_DOCUMENT + 3);

        public static final short TYPE_DOCUMENT_XLS = (short) (TYPE_DOCUMENT + 4);

        public static final short TYPE_DOCUMENT_TXT = (short) (TYPE_DOCUMENT + 5);

        public static final short TYPE_DOCUMENT_PDF = (short) (TYPE_DOCUMENT + 6);

        public static final short TYPE_DOCUMENT_PPTX = (short) (TYPE_DOCUMENT + 7);

        public static final short TYPE_DOCUMENT_XLSX = (short) (TYPE_DOCUMENT + 8);

        /**
         * This is also the value that ResourceType.getResourceTypeBySuffix returns for any suffix
         * it has no entry for.
         */
        public static final short TYPE_FILE = (short) 0x280;

        public static final short TYPE_FILE_RAR = (short) (TYPE_FILE + 1);

        public static final short TYPE_FILE_ZIP = (short) (TYPE_FILE + 2);

        public static final short TYPE_FILE_APK = (short) (TYPE_FILE + 3);

        /**
         * Audio subtypes run from +1 to +9, ending with TYPE_AUDIO_NKK at 0x209. ResourceType
         * registers the KK suffix under both KK and NKK.
         */
        public static final short TYPE_AUDIO = (short) 0x200;

        public static final short TYPE_AUDIO_KK = (short) (TYPE_AUDIO + 1);

        public static final short TYPE_AUDIO_MP3 = (short) (TYPE_AUDIO + 2);

        public static final short TYPE_AUDIO_WAV = (short) (TYPE_AUDIO + 3);

        public static final short TYPE_AUDIO_AMR = (short) (TYPE_AUDIO + 4);

        public static final short TYPE_AUDIO_AAC = (short) (TYPE_AUDIO + 5);

        public static final short TYPE_AUDIO_OGG = (short) (TYPE_AUDIO + 6);

        public static final short TYPE_AUDIO_MID = (short) (TYPE_AUDIO + 7);

        public static final short TYPE_AUDIO_APE = (short) (TYPE_AUDIO + 8);

        public static final short TYPE_AUDIO_NKK = (short) (TYPE_AUDIO + 9);

        /**
         * The highest video subtype is TYPE_VIDEO + 8 = 0x508, which stays below the next base,
         * 0x580.
         */
        public static final short TYPE_VIDEO = (short) 0x500;

        public static final short TYPE_VIDEO_MP4 = (short) (TYPE_VIDEO + 1);

        public static final short TYPE_VIDEO_AVI = (short) (TYPE_VIDEO + 2);

        public static final short TYPE_VIDEO_MOV = (short) (TYPE_VIDEO + 3);

        public static final short TYPE_VIDEO_RM = (short) (TYPE_VIDEO + 4);

        public static final short TYPE_VIDEO_RMVB = (short) (TYPE_VIDEO + 5);

        public static final short TYPE_VIDEO_FLV = (short) (TYPE_VIDEO + 6);

        public static final short TYPE_VIDEO_MPEG = (short) (TYPE_VIDEO + 7);

        public static final short TYPE_VIDEO_3GP = (short) (TYPE_VIDEO + 8);

        /**
         * These single codes have no subtypes, and ResourceType loads none of them into its
         * tables, so a suffix lookup never resolves to any of them.
         */
        public static final short TYPE_HANDWRITE = (short) 0x380;

        public static final short TYPE_DOODLE = (short) 0x400;

        public static final short TYPE_TODO = (short) 0x480;

        public static final short TYPE_MOOD = (short) 0x800;

        public static final short TYPE_DATE = (short) 0x580;

        public static final short TYPE_TIME = (short) 0x780;

        public static final short TYPE_LOCATION = (short) 0x680;

        public static final short TYPE_WEATHER = (short) 0x700;

        public static final short TYPE_CONTACTS = (short) 0x600;
    }

    /**
     * Lowercase extensions without a leading dot, held as char arrays. ResourceType turns each one
     * into a String key and lowercases its lookups to match, so any new entry must also be
     * lowercase.
     */
    public static class ResourceSuffix {
        public static final char[] JPG = "jpg".toCharArray();

        public static final char[] JPEG = "jpeg".toCharArray();

        public static final char[] BMP = "bmp".toCharArray();

        public static final char[] PNG = "png".toCharArray();

        public static final char[] GIF = "gif".toCharArray();

        public static final char[] DOCX = "docx".toCharArray();

        public static final char[] DOC = "doc".toCharArray();

        public static final char[] PPT = "ppt".toCharArray();

        public static final char[] XLS = "xls".toCharArray();

        public static final char[] TXT = "txt".toCharArray();

        public static final char[] PDF = "pdf".toCharArray();

        public static final char[] PPTX = "pptx".toCharArray();

        public static final char[] XLSX = "xlsx".toCharArray();

        public static final char[] KK = "kk".toCharArray();

        public static final char[] MP3 = "mp3".toCharArray();

        public static final char[] WAV = "wav".toCharArray();

        public static final char[] AMR = "amr".toCharArray();

        public static final char[] AAC = "aac".toCharArray();

        public static final char[] OGG = "ogg".toCharArray();

        public static final char[] MID = "mid".toCharArray();

        public static final char[] APE = "ape".toCharArray();

        public static final char[] RAR = "rar".toCharArray();

        public static final char[] ZIP = "zip".toCharArray();

        public static final char[] APK = "apk".toCharArray();

        /**
         * HANDWRITE and DOODLE reuse the png and jpg spellings, so they have no suffix of their
         * own.
         */
        public static final char[] HANDWRITE = "png".toCharArray();

        public static final char[] DOODLE = "jpg".toCharArray();

        public static final char[] TODO = "todo".toCharArray();

        public static final char[] MP4 = "mp4".toCharArray();

        public static final char[] AVI = "avi".toCharArray();

        public static final char[] MOV = "mov".toCharArray();

        public static final char[] RM = "rm".toCharArray();

        public static final char[] RMVB = "rmvb".toCharArray();

        public static final char[] FLV = "flv".toCharArray();

        public static final char[] MPEG = "mpeg".toCharArray();

        /**
         * Named THREEGP because a Java identifier cannot start with a digit.
         */
        public static final char[] THREEGP = "3gp".toCharArray();
    }

}
