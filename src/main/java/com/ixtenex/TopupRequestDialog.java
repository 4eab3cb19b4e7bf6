/*
 * Shows a pending top-up request's amount in an editable box with a remark field, then sends the
 * chosen action for that order and wallet to the server. When the reply arrives, the host activity
 * is told. The order id, amount and wallet live in the fragment arguments and are read back into
 * fields each time the dialog is built, so onCreateDialog has to run before act. The host activity
 * must implement CompletionListener, because the reply handler casts it.
 */
package com.ixtenex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvalia.BasePage;
import com.norvalia.listener.CompletionListener;
import com.norvalia.listener.NewsListener;
import com.norvalia.request.TaskRequest;

/**
 * Accepts (action 1, the amount is transferred) or rejects (action 9) a pending top-up request
 * with TopupRequestAction; the hosting list is told through CompletionListener.
 */
public class TopupRequestDialog extends DialogFragment {
    /**
     * These hold copies of the arguments, filled in onCreateDialog; act reads orderId and wallet
     * from here.
     */
    private Context context;
    private String amount, orderId, wallet;

    /**
     * The framework uses this empty constructor to recreate the fragment after a rotation; the
     * values then come back from the saved arguments.
     */
    public TopupRequestDialog() {
    }

    /** The values go in the arguments, so a dialog rebuilt after a rotation keeps them; its context is the activity showing it. */
    public TopupRequestDialog(Context context, String amount, String orderId, String wallet) {
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("orderId", orderId);
        args.putString("wallet", wallet);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The context is taken from the current activity on each build, so a dialog rebuilt after
        // a rotation reports to the new activity.
        context = getActivity();
        amount = getArguments().getString("amount");
        orderId = getArguments().getString("orderId");
        wallet = getArguments().getString("wallet");
        final View view = getActivity().getLayoutInflater().inflate(R.layout.topup_request_action, null);
        final EditText amountInput = (EditText) view.findViewById(R.id.tra_amount);
        final EditText remarkInput = (EditText) view.findViewById(R.id.tra_remark);
        // The request's amount is only a starting value: both buttons send whatever the box holds
        // when they are clicked.
        amountInput.setText(amount);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setView(view)
                .setPositiveButton(R.string.accept, (dialog, which) -> act(amountInput.getText().toString(), "1", remarkInput.getText().toString()))
                .setNegativeButton(R.string.reject, (dialog, which) -> act(amountInput.getText().toString(), "9", remarkInput.getText().toString()))
                .create();
    }

    private void act(String actionAmount, String action, String remark) {
        // With no network nothing is sent and the host gets no completion call.
        if (!BasePage.isNetworkAvailable(context)) {
            BasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        new TaskRequest(context, new NewsListener() {
            @Override
            public void onResult(String result) {
                ((CompletionListener) context).onComplete();
            }
        }, orderId, actionAmount, action, wallet, remark, "", "", "").requestTask("TopupRequestAction");
    }
}
