/*
 * Stand-in for AwesomeDialog's info dialog, which no registry serves here: a platform AlertDialog
 * with the same calls (title, message, icon, and a positive and a negative button with actions).
 * Button colours are not drawn.
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog extends AwesomeDialogBuilder<AwesomeInfoDialog> {
    private CharSequence positiveText = "OK", negativeText;
    private Closure positiveClick, negativeClick;

    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        positiveText = text;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        negativeText = text;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int color) {
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int color) {
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int color) {
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int color) {
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure closure) {
        positiveClick = closure;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure closure) {
        negativeClick = closure;
        return this;
    }

    @Override
    public android.app.AlertDialog show() {
        builder.setPositiveButton(positiveText, (d, w) -> {
            if (positiveClick != null) positiveClick.exec();
        });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (d, w) -> {
                if (negativeClick != null) negativeClick.exec();
            });
        }
        return super.show();
    }
}
