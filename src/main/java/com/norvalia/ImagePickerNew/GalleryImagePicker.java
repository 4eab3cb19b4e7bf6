/*
 * Opens the gallery filtered to images under the shared PICK_IMAGE_CODE. Unlike the camera picker,
 * no URI exists beforehand, so onImageUri stores the picked one.
 */
package com.norvalia.ImagePickerNew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/** Picks an image from the gallery; the picked image is what gets cropped. */
public class GalleryImagePicker extends ImagePickerBase {

    public GalleryImagePicker(Activity activity) {
        super(activity);
    }

    @Override
    protected void launchPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE_CODE);
    }

    @Override
    public void onImageUri(Uri uri) {
        // Replaces whatever outputUri held, so the crop works on the picked image itself.
        outputUri = uri;
    }
}
