/*
 * A RelativeLayout that, after each layout pass, estimates how much of the root view's height is
 * hidden at the bottom of the window and reports that figure through sizeListener. Nothing is
 * measured while no listener is set.
 */
package com.ixtenex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtenex.DisplayUtils;

public class SizeNotifierRelativeLayout extends RelativeLayout {
	private Rect visibleFrame = new Rect();
    public SizeChangeListener sizeListener;

	public interface SizeChangeListener {
		public void onSizeChanged(int height);
	}

	public SizeNotifierRelativeLayout(Context context) {
		super(context);
	}

	public SizeNotifierRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SizeNotifierRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(sizeListener!=null)
        {
            View rootView = this.getRootView();
            // The usable height is the root height minus two bottom insets taken from
            // DisplayUtils. For example, a root height of 2000 with insets of 0 and 100 gives
            // 1900.
            int usableViewHeight = rootView.getHeight() - (DisplayUtils.stableInsetBottom) - DisplayUtils.getStableInsetBottom(rootView);

            this.getWindowVisibleDisplayFrame(visibleFrame);
            // Continuing the example, a visible frame from 0 to 1100 gives 1900 - 1100 = 800. The
            // result is 0 or negative when nothing covers the usable area.
            int keyboardHeight = usableViewHeight - (visibleFrame.bottom - visibleFrame.top);

            sizeListener.onSizeChanged(keyboardHeight);
        }
    }

}
