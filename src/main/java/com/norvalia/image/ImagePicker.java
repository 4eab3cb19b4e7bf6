/*
 * pickImage starts a chooser over the gallery pick intent under the caller's request code. The
 * caller's onActivityResult then passes its arguments to getPickedImage. That method decodes the
 * picked image through the content resolver and rotates it by the degrees ImageRotator reports for
 * the URI.
 */
package com.norvalia.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/** Picks an image from the gallery and reads the picked image back, turned upright. */
public final class ImagePicker {

    public static void pickImage(Activity activity, int requestCode) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, "Select image"), requestCode);
    }

    /** Null when nothing was picked or the image can't be read. */
    public static Bitmap getPickedImage(Context context, int requestCode, int resultCode, Intent data) {
        // Only the result code and the returned URI are checked here; matching the request code is
        // left to the caller.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // try-with-resources closes the stream even when decoding fails. An IOException while
        // opening or closing the stream gives null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream reads the image at full size and returns null for data it can't decode;
            // that null is passed on unchanged.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : ImageRotator.rotateBitmap(bitmap, ImageRotator.getRotationDegrees(context, uri, true));
        } catch (IOException e) {
            return null;
        }
    }
}
