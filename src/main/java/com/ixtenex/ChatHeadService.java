/*
 * Shows a draggable floating icon over other apps for as long as the service exists. onCreate adds
 * an ImageView to the WindowManager near the top-left corner, and a touch listener moves it by the
 * finger's travel. The listener shares the layout params object, changing x and y and pushing them
 * back with updateViewLayout. onDestroy removes the view, and onBind returns null, so clients get
 * no binder.
 */
package com.ixtenex;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class ChatHeadService  extends Service {
    private WindowManager windowManager;
    private ImageView chatHead;

    @Override
    public IBinder onBind(Intent intent) {
        return null;  // Binding to this service is not supported
    }

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        chatHead = new ImageView(this);

        // TYPE_APPLICATION_OVERLAY (TYPE_PHONE before Android 8) draws above other apps, and
        // FLAG_NOT_FOCUSABLE lets key input pass through to the window beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // With TOP|LEFT gravity, x and y are pixel offsets from the screen's top-left corner,
        // which the drag arithmetic relies on.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;

        windowManager.addView(chatHead, params);

        chatHead.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where the window and the finger started; each MOVE works from
                        // these rather than the previous MOVE, so rounding does not build up. For
                        // example, start x 0 and touch at 50: a finger now at 80 gives x 30.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // UP is consumed with no action, so lifting the finger just leaves the
                        // icon where it was dragged.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        windowManager.updateViewLayout(chatHead, params);
                        return true;
                }
                // Other actions, such as cancel, are not consumed.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed only if it was created, so the window manager no longer holds it
        // once the service is gone.
        if (chatHead != null) windowManager.removeView(chatHead);
    }
}
