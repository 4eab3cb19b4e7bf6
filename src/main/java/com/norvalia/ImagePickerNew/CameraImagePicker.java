package com.norvalia.ImagePickerNew;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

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
        outputUri = createImageUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through a content Uri; outputUri stays the file that is cropped.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(outputUri.getPath())));
        activity.startActivityForResult(intent, PICK_IMAGE_CODE);
    }
}
