/*
 * Shows the system image chooser in place of a camera when the base picker launches capture, and
 * stores the uri returned from cropping as the picked image.
 */
package com.nornenix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.LinkedHashMap;

public final class GalleryPicker extends AbstractImagePicker {

    public GalleryPicker(Activity activity) {
        super(activity);
        new LinkedHashMap<>();
    }

    @Override
    protected void launchCamera() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The selection comes back through the activity's onActivityResult with request code 200.
        this.activity.startActivityForResult(Intent.createChooser(intent, "Select avatar..."), 200);
    }

    @Override
    public void onCropped(Uri uri) {
        this.imageUri = uri;
    }
}
