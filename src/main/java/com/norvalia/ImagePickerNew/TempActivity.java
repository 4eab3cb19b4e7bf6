/*
 * Hosts a pick with no layout of its own. onCreate takes the picker from PickerHolder, binds
 * itself to it and asks for permission. The callbacks then route the permission result, the picked
 * image and the crop result back to the picker by request code.
 */
package com.norvalia.ImagePickerNew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class TempActivity extends AppCompatActivity {

    ImagePickerBase picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder must be filled before this activity starts; a null picker throws here.
        picker = PickerHolder.getInstance().getPicker();
        picker.setActivity(this);
        picker.requestPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ImagePickerBase.PERMISSION_CODE)
            picker.onPermissionResult(grantResults);
        else
            finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
        } else if (requestCode == ImagePickerBase.PICK_IMAGE_CODE) {
            // Without result data, the picker falls back to a newly made file URI.
            Uri imageUri = data != null ? data.getData() : picker.createImageUri();
            picker.onImageUri(imageUri);
            picker.startCrop();
        } else if (requestCode == ImagePickerBase.CROP_IMAGE_CODE) {
            if (data != null)
                picker.handleCropResult(data);
            else
                finish();
        }
    }
}
