/*
 * launchPicker creates the output URI first and keeps it in outputUri, then hands it to the camera
 * through EXTRA_OUTPUT. The result comes back under PICK_IMAGE_CODE, the same code the gallery
 * picker uses.
 */
package com.norvalia.ImagePickerNew;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Takes a photo: the camera app writes it to a new file under the picker's directory, which is
 * then cropped like a gallery pick.
 */
public class CameraImagePicker extends ImagePickerBase {

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    @Override
    protected void launchPicker() {
        // outputUri must be set before the camera starts, because with EXTRA_OUTPUT the photo is
        // written to that URI rather than returned in the result.
        outputUri = createImageUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, PICK_IMAGE_CODE);
    }
}
