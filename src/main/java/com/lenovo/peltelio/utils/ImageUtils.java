/*
 * Bitmap helpers for notes: saving a bitmap as a JPEG, reading an image's size without decoding
 * its pixels, adding a file to the system gallery, and drawing the editor's cards for file and
 * audio attachments. getFileDrawable and getAudioDrawable only choose a background, an icon and an
 * info line. createAttachmentDrawable then draws them onto a mutable copy of the background, with
 * text size and offsets converted through DisplayUtils.
 */
package com.lenovo.peltelio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * Offsets in dp of the attachment card, the same as AudioImageView's.
     */
    private static final int ICON_LEFT = 3;
    /**
     * TITLE_TOP and TEXT_TOP are the text baselines of the name and info lines, TEXT_LEFT is the
     * gap after the icon, and TEXT_RIGHT is the margin kept free at the card's right edge.
     */
    private static final int TITLE_TOP = 25;
    private static final int TEXT_TOP = 45;
    private static final int TEXT_LEFT = 5;
    private static final int TEXT_RIGHT = 10;
    /**
     * In sp.
     */
    private static final int TEXT_SIZE = 12;

    private ImageUtils() {
    }

    /**
     * Saves the bitmap as a JPEG file, replacing it.
     * 
     * @param recycle true to free the bitmap once it is written
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path, boolean recycle)
            throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // Missing parent folders are created; FileOutputStream then replaces any existing
            // file.
            FileUtils.mkdir(parent.getPath());
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // compress returns false when encoding fails; the finally block still closes the
            // stream and, if asked, recycles the bitmap.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, ResourceConstants.SUPER_QUALITY,
                    out)) {
                throw new IOException("failed to encode " + path);
            }
        } finally {
            out.close();
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    /**
     * @return width and height of the image in the file, read without decoding it; -1 each when
     *         it is no image
     */
    public static int[] getBitmapWidthHeightFromFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new int[] {
                options.outWidth, options.outHeight
        };
    }

    /**
     * Adds the picture to the system gallery.
     */
    public static void savePictureToLocal(Context context, String path) {
        try {
            // The file name is used as the gallery title, and the description is null.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path,
                    new File(path).getName(), null);
        } catch (FileNotFoundException e) {
            // A missing file is only logged; the caller gets no error.
            SuperLog.e("sn", ImageUtils.class, null, e);
        }
    }

    /**
     * @return the editor's card for a file attachment: type icon, name and size; null when its
     *         images cannot be loaded
     */
    public static Drawable getFileDrawable(LeResourcesBean resource) {
        Context context = LeApp.getInstance();
        // The icon follows the resource type, and the info line is just the formatted size.
        return createAttachmentDrawable(context, resource, R.drawable.other_attachment_bg,
                ResourceUtils.getResourceIconByType(resource.getType()),
                FileUtils.byteToKMG(context, resource.getSize()));
    }

    /**
     * @return the editor's card for an audio attachment: icon, name, size and length; null when
     *         its images cannot be loaded
     */
    public static Drawable getAudioDrawable(LeResourcesBean resource) {
        Context context = LeApp.getInstance();
        // The info line is the formatted size, two spaces, then the duration of the full time.
        return createAttachmentDrawable(context, resource, R.drawable.audio_player_bg,
                R.drawable.audio_player_normal, FileUtils.byteToKMG(context, resource.getSize())
                        + "  " + CalendarUtils.getDuration(resource.getFullTime()));
    }

    private static Drawable createAttachmentDrawable(Context context, LeResourcesBean resource,
            int backgroundId, int iconId, String info) {
        Resources res = context.getResources();
        Bitmap background = BitmapFactory.decodeResource(res, backgroundId);
        Bitmap icon = BitmapFactory.decodeResource(res, iconId);
        if (background == null || icon == null) {
            return null;
        }
        // decodeResource gives an immutable bitmap, but a Canvas needs a mutable one. So a mutable
        // ARGB_8888 copy is drawn on, and the decoded original is recycled.
        Bitmap card = background.copy(Bitmap.Config.ARGB_8888, true);
        background.recycle();
        Canvas canvas = new Canvas(card);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The icon is drawn at the top edge, ICON_LEFT dp in from the left.
        canvas.drawBitmap(icon, DisplayUtils.dip2px(ICON_LEFT, context), 0, paint);
        // The width is read before the icon is recycled, which would leave it unusable.
        int textLeft = icon.getWidth() + DisplayUtils.dip2px(TEXT_LEFT, context);
        icon.recycle();

        paint.setTextSize(DisplayUtils.sp2px(TEXT_SIZE, context));
        paint.setColor(res.getColor(R.color.text_normal_color));
        String name = resource.getName();
        if (name != null) {
            // a name too long for the card keeps what fits, less one character, plus ".."
            int room = card.getWidth() - textLeft - DisplayUtils.dip2px(TEXT_RIGHT, context);
            int count = DisplayUtils.getTextWidthCount(name, paint, room);
            if (name.length() > count) {
                // For example, if 20 characters fit, a 30-character name becomes its first 19
                // characters plus ".."; when nothing fits, count is 0 and only ".." is drawn.
                name = name.substring(0, Math.max(count - 1, 0)) + "..";
            }
            canvas.drawText(name, textLeft, DisplayUtils.dip2px(TITLE_TOP, context), paint);
        }
        // The info line is drawn even when the name is null.
        canvas.drawText(info, textLeft, DisplayUtils.dip2px(TEXT_TOP, context), paint);
        return new BitmapDrawable(res, card);
    }
}
