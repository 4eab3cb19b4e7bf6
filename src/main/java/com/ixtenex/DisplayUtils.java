/*
 * Keeps screen measurements in static state shared by the whole process. The static initializer
 * fills screenSize from the default display the first time the class is used, and loadScreenSize
 * can be called again to overwrite that same Point in place. getStableInsetBottom uses reflection
 * on hidden View fields to read the bottom stable inset of a view's window. Both methods catch any
 * exception, log it to the console and Crashlytics, and leave zero or the earlier value.
 */
package com.ixtenex;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.norvalia.AppController;

import java.lang.reflect.Field;

public class DisplayUtils {
    /**
     * loadScreenSize writes into this Point rather than replacing it, so anyone holding the
     * reference sees the refreshed size.
     */
    public static Point screenSize;
    public static int stableInsetBottom = 0;

    static {
        float density = AppController.getInstance().getResources().getDisplayMetrics().density;
        screenSize = new Point();

        loadScreenSize();
    }

    public static int getStableInsetBottom(View v) {
        int stableInsets = 0;
        // The method returns 0 for a null view, below Lollipop, when the view has no attach info
        // (it is not attached), or when reflection throws.
        if (v != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mAttachInfoField = View.class.getDeclaredField("mAttachInfo");
                mAttachInfoField.setAccessible(true);
                Object mAttachInfo = mAttachInfoField.get(v);
                if (mAttachInfo != null) {
                    Field mStableInsetsField = mAttachInfo.getClass().getDeclaredField("mStableInsets");
                    mStableInsetsField.setAccessible(true);
                    Rect mStableInsets = (Rect) mStableInsetsField.get(mAttachInfo);
                    stableInsets = mStableInsets.bottom;
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
        return stableInsets;
    }

    public static void loadScreenSize() {
        try {
            WindowManager wm = (WindowManager) AppController.getInstance().getSystemService(
                    Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    // Display.getSize was added in API 13, so older devices use the deprecated
                    // width and height getters.
                    if (Build.VERSION.SDK_INT < 13) {
                        screenSize.set(display.getWidth(), display.getHeight());
                    } else {
                        display.getSize(screenSize);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

}
