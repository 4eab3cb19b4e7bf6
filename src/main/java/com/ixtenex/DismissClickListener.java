/*
 * OK-button handler for the balance success dialog. It dismisses the dialog, then calls onDone on
 * the context held by BalanceCallback, which must implement OnResultListener.
 */
package com.ixtenex;

import android.content.DialogInterface;

import com.ixtenex.callback.OnResultListener;

class DismissClickListener implements DialogInterface.OnClickListener {
    final BalanceCallback balanceCallback;

    DismissClickListener(BalanceCallback balanceCallback) {
        this.balanceCallback = balanceCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((OnResultListener)this.balanceCallback.context).onDone();
    }
}
