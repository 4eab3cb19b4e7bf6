/*
 * Base for an image-picking flow that gets read-storage permission, starts a subclass's capture
 * step, then crops the captured image with UCrop. checkStoragePermission either asks for the
 * permission or calls launchCamera straight away. onPermissionResult later either continues to
 * launchCamera or reports a cancel and finishes the activity. launchCamera must leave the source
 * Uri in imageUri, because startCrop reads it as the crop input. onImageResult hands a final Uri
 * to resultListener and closes the activity. The setters return this, so a caller can chain them
 * before starting the flow.
 */
package com.nornenix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nornenix.model.AppState;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public abstract  class AbstractImagePicker  extends MainActivity {
    public  String appName;
     protected  Activity activity;

    public AbstractImagePicker(Activity activity) {
        this.activity = activity;
        // Defaults to the app_name string. createImageUri uses appName as the output file name, so
        // a later setAppName changes where crops are written.
        this.appName =   this.activity.getString(StringResources.app_name);
    }

    protected  PickerBuilder.UriListener resultListener;
    protected PickerBuilder.DoneCallback cancelListener;
    protected  Uri imageUri;
    /**
     * Used for the UCrop toolbar, status bar and active widget unless setPrimaryColor replaces it
     * before startCrop.
     */
    private int primaryColor = Colors.colorPrimary;

    /**
     * Implementations must set imageUri to the captured image, because startCrop uses it as the
     * crop source.
     */
    protected  abstract void launchCamera();

    /**
     * Returns a file Uri in a per-device folder named by AppState.getAppName(); the same appName
     * always maps to the same file, so each crop overwrites the last.
     */
    protected Uri createImageUri() {
        File path;
        if (isExternalStorageMounted()) {
            path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            // Used only when external storage is not mounted, so the folder then sits under the
            // device data directory instead of Pictures.
            path = Environment.getDataDirectory();
        }
        File file = new File(path.getAbsoluteFile() + "/" + AppState.getAppName());
        File file1 = new File(file.getPath());
        // mkdir creates only the last folder level, not missing parents.
        if (!file1.exists()) {
            file1.mkdir();
        }

        String imgName = appName + ".jpg";
        return Uri.fromFile(new File(file1, imgName));
    }

    public void checkStoragePermission() {
        // 0 is PackageManager.PERMISSION_GRANTED. The answer to this request comes later under
        // request code 201, in the activity's permission callback, which onPermissionResult is
        // meant to serve.
        if (ContextCompat.checkSelfPermission(activity,"android.permission.READ_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 201);
        } else {
            launchCamera();
        }
    }

    @SuppressLint("ResourceAsColor")
    public void startCrop() {
            UCrop.Options options = new UCrop.Options();
            // Free-style lets the user drag the crop frame to any shape. useSourceImageAspectRatio
            // below only sets the starting frame to the photo's proportions.
            options.setFreeStyleCropEnabled(true);
            options.setToolbarColor(primaryColor);
            options.setStatusBarColor(primaryColor);
            options.setActiveWidgetColor(primaryColor);

                // The source is whatever launchCamera stored. The destination is the fixed
                // per-appName file, so each crop replaces the previous one.
                UCrop crop = UCrop.of(imageUri, createImageUri());
                crop.useSourceImageAspectRatio();
                crop.withOptions(options);


        // UCrop returns its result to the activity's onActivityResult, not to this object.
        crop.start( activity);
    }

    public AbstractImagePicker setActivity(Activity activity) {
        this.activity = activity;

       return this;

    }

    public AbstractImagePicker setUserSession(PickerBuilder.UriListener listener) {
        this.resultListener =  listener;


        return this;
    }

    public  AbstractImagePicker setCancelListener(PickerBuilder.DoneCallback listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * If resultListener is null, the Uri is dropped, but the activity still finishes.
     */
    public void onImageResult(Uri imageUri) {
        if (resultListener != null) {
            resultListener.onUriSelected(imageUri);
        }

        activity.finish();
    }

    public void onCropped(Uri uri) {

    }

    public void onPermissionResult(int[] grantResults) {
            // An empty array, as when the permission dialog is dismissed, is treated as a denial:
            // cancelListener runs and the activity finishes.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                launchCamera();
            } else {
                if (cancelListener != null) {
                    cancelListener.onDone();
                }

                activity.finish();
            }


    }

    /**
     * Read when startCrop builds the cropper.
     */
    public AbstractImagePicker setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        return this;
    }

    public AbstractImagePicker setHint(String hint) {
        return this;
    }

    public AbstractImagePicker setAppName(String appName) {
       this. appName = appName;
        return this;

    }
    }
