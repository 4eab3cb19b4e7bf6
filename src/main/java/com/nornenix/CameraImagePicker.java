/*
 * Captures a photo with the system camera into a new timestamped JPEG in the public Pictures
 * folder. The photo is exposed through a FileProvider Uri kept in imageUri for the later crop
 * step.
 */
package com.nornenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public  class CameraImagePicker extends AbstractImagePicker {
      public CameraImagePicker(Activity activity) {
            super(activity);
        }

        @Override
        protected void launchCamera() {
                // This action string is MediaStore.ACTION_IMAGE_CAPTURE. The "output" extra below
                // is MediaStore.EXTRA_OUTPUT, which tells the camera where to write the full-size
                // image.
                Intent  takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                StringBuilder fileName = new StringBuilder();
                File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The name comes from the current time in milliseconds, so only two launches in
                // the same millisecond would share a file.
                File file = new File(picturesDir, fileName.append(String.valueOf(System.currentTimeMillis())).append(".jpg").toString());
                // getUriForFile throws IllegalArgumentException unless a provider with the
                // authority "<package>.provider" is declared and its paths cover the Pictures
                // folder.
                this.imageUri = FileProvider.getUriForFile(activity,
                        activity.getApplicationContext().getPackageName() + ".provider", file);
                takePictureIntent.putExtra("output",
                        this.imageUri = FileProvider.getUriForFile(activity,
                                this.activity.getApplicationContext().getPackageName() + ".provider", file));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The camera's result arrives in the activity's onActivityResult with request code
                // 200.
                activity.startActivityForResult(takePictureIntent, 200);
        }
}
