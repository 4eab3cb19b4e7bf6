/*
 * Fluent builder that makes a GalleryPicker when type is 0 and a CameraImagePicker otherwise,
 * forwards each setting to that picker, and on start opens NPTempActivity and publishes the picker
 * through PickerHolder. Settings must be made before start, which hands the configured picker
 * over.
 */
package com.nornenix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PickerBuilder {
  
  private final Activity activity;
  
  private final AbstractImagePicker picker;
  
  public PickerBuilder(Activity activity, int type) {
    this.activity = activity;
    // Any value other than 0, such as 1 or -1, picks the camera variant.
    this.picker = (type == 0) ? new GalleryPicker(this.activity) : new CameraImagePicker(this.activity);
  }
  
  public final PickerBuilder setMode(int mode) {
    this.picker.setPrimaryColor(mode);
    return this;
  }
  
  public final PickerBuilder setUriListener(PickerBuilder.UriListener listener) {
    this.picker.setUserSession(listener);
    return this;
  }
  
  public final PickerBuilder setDoneCallback(PickerBuilder.DoneCallback callback) {
    this.picker.setCancelListener(callback);
    return this;
  }
  
  public final PickerBuilder setTitle(String title) {
    this.picker.setHint(title);
    return this;
  }
  
  public final void start() {
    Intent intent = new Intent(this.activity, NPTempActivity.class);
    this.activity.startActivity(intent);
    // The intent carries no extras; the picker is handed over only through the holder's shared
    // instance.
    PickerHolder.Companion.getINSTANCE().setPicker(this.picker);
  }
  
  public final PickerBuilder setMessage(String message) {
    this.picker.setAppName(message);
    return this;
  }
  
  public static final class Companion {
    private Companion() {
    }
  }
  
  public static interface DoneCallback {
    
    void onDone();
  }
  
  public static interface UriListener {
    void onUriSelected(Uri uri);
  }
}
