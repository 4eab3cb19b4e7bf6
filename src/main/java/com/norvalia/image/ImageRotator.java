/*
 * Works out how many degrees an image must be turned and applies that turn to a bitmap. The angle
 * comes either from the file's EXIF orientation tag or from the MediaStore orientation column.
 * Both paths return 0 when the value cannot be read. rotateBitmap then builds a rotated bitmap,
 * and returns its input unchanged when that input is null or the angle is zero.
 */
package com.norvalia.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public final class ImageRotator {
    private static final String TAG = "b";

    private static int getExifRotation(Context context, Uri uri) {
        int rotation = 0;
        try {
            context.getContentResolver().notifyChange(uri, null);
            // EXIF is read from the file at the URI's path. Any exception is printed and leaves
            // rotation at 0.
            ExifInterface exifInterface = new ExifInterface(uri.getPath());
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees. Flipped or transposed orientations,
            // and a missing tag, all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public static int getRotationDegrees(Context context, Uri file, boolean useExif) {
        int rotation = useExif ? getExifRotation(context, file) : getMediaStoreRotation(context, file);
        Log.i(TAG, "Image rotation: " + rotation);
        return rotation;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        if (bitmap != null && rotation != 0) {
            Matrix matrix = new Matrix();
            // A positive angle turns the image clockwise. createBitmap with filtering returns a
            // new bitmap, so at 90 degrees a 400x300 image becomes 300x400.
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static int getMediaStoreRotation(Context context, Uri uri) {
        String[] columns = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};
        int rotation = 0;
        Cursor cur = null;
        try {
            cur = context.getContentResolver().query(uri, columns, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                // Reads the first row's orientation column, which holds degrees such as 0, 90, 180
                // or 270.
                rotation = cur.getInt(cur.getColumnIndex(columns[0]));
            }
        } catch (Exception e) {
            // query failures fall back to no rotation
        } finally {
            // The cursor is closed whether or not the query succeeded.
            if (cur != null) {
                cur.close();
            }

        }

        return rotation;
    }
}
