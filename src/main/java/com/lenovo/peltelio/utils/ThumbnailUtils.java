/*
 * Two thumbnail helpers. createImageThumbnail decodes a large image file at a reduced sample size,
 * so the full-size pixels are never loaded. extractThumbnail fits a bitmap to an exact size using
 * the platform's centre crop.
 */
package com.lenovo.peltelio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers for resource thumbnails (ResourceUtils).
 */
public class ThumbnailUtils {

    private ThumbnailUtils() {
    }

    /**
     * Decodes the image file subsampled by a power of two: as far as its shorter side stays at
     * least minSideLength, and further while it has more than maxNumOfPixels pixels.
     * 
     * @return the bitmap, or null if the file cannot be decoded
     */
    public static Bitmap createImageThumbnail(String filePath, int minSideLength,
            int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only pass reads the size without allocating pixels; a missing or non-image file
        // leaves the sizes at or below zero, and the method returns null.
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int sampleSize = 1;
        // For example, 4000x3000 with minSideLength 500: 3000/2 = 1500 and 3000/4 = 750 both pass,
        // 3000/8 = 375 does not, so the sample size is 4, giving 1000x750.
        while (minSideLength > 0
                && Math.min(width, height) / (sampleSize * 2) >= minSideLength) {
            sampleSize *= 2;
        }
        // Continuing the example with maxNumOfPixels 500000: 1000 x 750 = 750000 is too many, so
        // the size doubles to 8, and 500 x 375 = 187500 fits. The long cast keeps the product from
        // overflowing int, and a limit of 0 or less turns that loop off.
        while (maxNumOfPixels > 0
                && (long) (width / sampleSize) * (height / sampleSize) > maxNumOfPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Both loops only double, so the sample size is always a power of two, which the decoder
        // uses exactly.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Scales and centre-crops the bitmap to exactly width x height.
     */
    public static Bitmap extractThumbnail(Bitmap source, int width, int height) {
        // The platform class has the same simple name as this one, so it must be written out in
        // full.
        return android.media.ThumbnailUtils.extractThumbnail(source, width, height);
    }
}
