/*
 * Builds a picker for one image and starts it. The constructor chooses a camera or gallery
 * delegate, and the chained setters pass each option straight to that delegate. start opens
 * TempActivity, which then runs the permission, pick and crop steps. The delegate reaches that
 * activity through the PickerHolder singleton, so the setters must be called before start.
 */
package com.norvalia.ImagePickerNew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ImagePicker {

    private Activity activity;
    private ImagePickerBase delegate;

    public ImagePicker(Activity activity, int useGalleryIntent) {
        this.activity = activity;
        // Zero selects the camera picker; any other value, such as 1 or -1, selects the gallery
        // picker.
        delegate = useGalleryIntent == 0 ? new CameraImagePicker(activity) : new GalleryImagePicker(activity);
    }

    public ImagePicker setToolbarColor(int toolbarColor) {
        delegate.setToolbarColor(toolbarColor);
        return this;
    }

    public ImagePicker setImageUriListener(ImagePicker.ImageUriListener listener) {
        delegate.setImageUriListener(listener);
        return this;
    }

    public ImagePicker setCancelListener(ImagePicker.CancelListener listener) {
        delegate.setCancelListener(listener);
        return this;
    }

    public ImagePicker setDirectory(String directory) {
        delegate.setDirectory(directory);
        return this;
    }

    public ImagePicker setFilePrefix(String prefix) {
        delegate.setFilePrefix(prefix);
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, TempActivity.class);
        // startActivity only queues the launch, so the holder is filled before
        // TempActivity.onCreate reads it on the main thread.
        activity.startActivity(intent);
        PickerHolder.getInstance().setPicker(delegate);
    }

    public interface ImageUriListener {
        void onUriPicked(Uri uri);
    }

    public interface CancelListener {
        void onCancel();
    }
}
