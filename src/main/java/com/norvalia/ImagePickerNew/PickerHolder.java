/*
 * One process-wide holder that passes the configured picker from ImagePicker.start to
 * TempActivity, since the picker is not put into the Intent.
 */
package com.norvalia.ImagePickerNew;

public class PickerHolder {

    private static PickerHolder instance = new PickerHolder();
    private ImagePickerBase picker;

    private PickerHolder() {
    }

    public static PickerHolder getInstance() {
        return instance;
    }

    public ImagePickerBase getPicker() {
        return picker;
    }

    public void setPicker(ImagePickerBase picker) {
        this.picker = picker;
    }
}
