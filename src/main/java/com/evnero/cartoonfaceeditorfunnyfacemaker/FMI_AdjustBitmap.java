package com.evnero.cartoonfaceeditorfunnyfacemaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Decodes pictures no larger than needed and turns them upright from their EXIF orientation.
 */
public class FMI_AdjustBitmap {

    /**
     * Decodes with the largest power-of-two inSampleSize that keeps both sides at least width and
     * height. For 1080x1920, a 3000x4000 JPEG decodes at 1500x2000; a smaller one at full size.
     */
    public static Bitmap decodeFile(File f, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so the full picture is never held in memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);

        int scale = 1;
        while (options.outWidth / (scale * 2) >= width && options.outHeight / (scale * 2) >= height) {
            scale *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    /**
     * Turns the bitmap clockwise by 90, 180 or 270 degrees as the file's EXIF orientation says.
     * Any other orientation, or EXIF that can't be read, leaves it unchanged.
     */
    public static Bitmap adjustImageOrientation(File f, Bitmap bitmap) {
        int orientation;
        try {
            orientation = new ExifInterface(f.getAbsolutePath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return FMI_MainActivity.rotate(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return FMI_MainActivity.rotate(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return FMI_MainActivity.rotate(bitmap, 270);
            default:
                return bitmap;
        }
    }
}
