/* Stand-in for AwesomeDialog's builder (see AwesomeInfoDialog). */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;

@SuppressWarnings("unchecked")
public class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {
    protected final Context context;
    protected final AlertDialog.Builder builder;

    public AwesomeDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public T setTitle(int titleId) {
        builder.setTitle(titleId);
        return (T) this;
    }

    public T setTitle(CharSequence title) {
        builder.setTitle(title);
        return (T) this;
    }

    public T setMessage(CharSequence message) {
        builder.setMessage(message);
        return (T) this;
    }

    /**
     * The colour is ignored here; the library paints the circle behind the icon with it.
     */
    public T setColoredCircle(int color) {
        return (T) this;
    }

    public T setDialogIconAndColor(int icon, int color) {
        builder.setIcon(icon);
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return (T) this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
