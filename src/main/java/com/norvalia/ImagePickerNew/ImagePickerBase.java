/*
 * Holds the shared state and steps of an image pick: the permission check, launching the
 * subclass's picker, cropping the picked image with UCrop into a new file, and reporting the
 * cropped URI or a cancel to the listeners. TempActivity first points it at itself with
 * setActivity. It then calls requestPermission, followed by onPermissionResult, startCrop and
 * handleCropResult as each result arrives.
 */
package com.norvalia.ImagePickerNew;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvalia.ColorIds;
import com.ecommerce.modulelib.StringIds;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class ImagePickerBase {

    /**
     * TempActivity compares incoming request codes with these constants to route each result;
     * CROP_IMAGE_CODE equals the request code UCrop.start uses, so the crop result is recognised.
     */
    public final static int PERMISSION_CODE = 201;
    public final static int PICK_IMAGE_CODE = 200;
    public final static int CROP_IMAGE_CODE = 69;
    private boolean useTimestamp = true;
    private String directory = null;
    private String filePrefix;
    private int toolbarColor = ColorIds.colorPrimary;
    protected Activity activity;
    protected ImagePicker.ImageUriListener imageUriListener;
    protected ImagePicker.CancelListener cancelListener;
    protected Uri outputUri;

    public ImagePickerBase(Activity activity) {
        this.activity = activity;
        // The app name is the default file prefix until setFilePrefix replaces it.
        filePrefix = activity.getString(StringIds.app_name);
    }

    protected abstract void launchPicker();

    protected Uri createImageUri() {
        // Without a set directory the folder is DCIM/<app name> under external storage; mkdir
        // creates only that last folder, so its parent must already exist.
        File path = new File(Environment.getExternalStorageDirectory() + "/" + (directory != null ? directory :
                Environment.DIRECTORY_DCIM + "/" + activity.getString(StringIds.app_name)));
        if (!path.exists()) path.mkdir();
        // With the timestamp the name is prefix_yyyyMMdd_HHmmss.jpg; without it every call returns
        // the same prefix.jpg path.
        String timestamp = !useTimestamp ? "" : "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(new Date(System.currentTimeMillis()));
        File file = new File(path, filePrefix + timestamp + ".jpg");
        return Uri.fromFile(file);
    }

    public ImagePickerBase setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }


    /**
     * TempActivity swaps itself in here so that finish, permission requests and the crop launch
     * all target it.
     */
    public ImagePickerBase setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ImagePickerBase setImageUriListener(ImagePicker.ImageUriListener imageUriListener) {
        this.imageUriListener = imageUriListener;
        return this;
    }

    public ImagePickerBase setCancelListener(ImagePicker.CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public ImagePickerBase setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public void handleCropResult(Intent data) {
        // UCrop.getOutput reads back the destination URI that startCrop passed to UCrop.of.
        Uri imageUri = UCrop.getOutput(data);
        if (imageUriListener != null) imageUriListener.onUriPicked(imageUri);
        activity.finish();
    }

    public void onImageUri(Uri uri) {

    }

    public void onPermissionResult(int[] grantResults) {
        // An empty grantResults array, as when the request is interrupted, counts as a denial and
        // cancels.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            launchPicker();
        else {
            if (cancelListener != null) cancelListener.onCancel();
            activity.finish();
        }
    }

    public ImagePickerBase setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
        return this;
    }

    public void requestPermission() {
        // When the permission is already held, the picker launches at once, with no callback round
        // trip.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE);
        else
            launchPicker();
    }

    /**
     * The cropper is built for each call, so it crops the image picked last into a new file.
     */
    public void startCrop() {
        // The picked image in outputUri is the source, and a fresh createImageUri file is the
        // destination.
        UCrop cropper = UCrop.of(outputUri, createImageUri());
        cropper.useSourceImageAspectRatio();
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(true);
        // One color is applied to the toolbar, the status bar and the active widgets.
        options.setToolbarColor(toolbarColor);
        options.setStatusBarColor(toolbarColor);
        options.setActiveWidgetColor(toolbarColor);
        cropper.withOptions(options);
        cropper.start(activity);
    }
}
