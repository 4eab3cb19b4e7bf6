/*
 * Hosts the picker helper's activity-result and permission callbacks. onCreate takes the shared
 * picker from PickerHolder, attaches this activity and starts the storage permission check. Later
 * results are routed back to the same picker.
 */
package com.nornenix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;

public final class NPTempActivity extends AppCompatActivity {

    private AbstractImagePicker pickerHelper;

    public NPTempActivity() {
        new LinkedHashMap<>();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, closes this activity before the
        // request code is examined.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            // For this request code the picker is given its own created Uri, not data from the
            // returned intent.
            case 69:
                pickerHelper.onImageResult(pickerHelper.createImageUri());
                break;
            case 200: {
                // When the result carries no intent, the picker's created Uri is used instead;
                // onCropped then runs before startCrop.
                Uri imageUri = data != null ? data.getData() : pickerHelper.createImageUri();
                pickerHelper.onCropped(imageUri);
                pickerHelper.startCrop();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        pickerHelper = PickerHolder.Companion.getINSTANCE().getPicker();
        pickerHelper.setActivity(this);
        pickerHelper.checkStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Only request code 201 is forwarded to the picker; any other code closes the activity.
        if (requestCode == 201) {
            pickerHelper.onPermissionResult(grantResults);
        } else {
            finish();
        }
    }
}
