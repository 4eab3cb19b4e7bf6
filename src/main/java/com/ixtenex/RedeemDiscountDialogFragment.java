/*
 * Lets the user redeem part or all of a discount balance. The amount field is prefilled with the
 * balance stored in SessionStore, and on submit the entered amount is checked against that balance
 * and sent as a BalanceRequest named "RedeemDiscount". On status "0" the dialog closes and the
 * host activity is notified through CompletionListener; otherwise the server's message is shown.
 * The shared trl_customdialoglayout is adapted by hiding its transaction fields and accept button
 * and relabelling the remaining button as Submit.
 */
package com.ixtenex;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.CompletionListener;
import com.norvalia.listener.NewsListener;
import com.norvalia.request.BalanceRequest;
import com.google.android.material.textfield.TextInputLayout;

public class RedeemDiscountDialogFragment extends DialogFragment {
    EditText amountInput;
    TextInputLayout amountLayout;
    Button submitButton,acceptButton;
    TextView oidText,tryIdText,tryAmountText;

    /**
     * Only the amount changes between calls; the other positional arguments are fixed empty
     * strings, a zero, the "BALANCE" and "DISCOUNT" names and true. Without a network connection
     * no request is made and a check-internet error is shown.
     */
    public void redeemDiscount(double amnt){
        try {
            if (BasePage.isNetworkAvailable(getActivity())) {
                BalanceRequest request = new BalanceRequest(getActivity(), new NewsListener() {
                    @Override
                    public void onResult(String response) {
                        if (SessionStore.getStatusCode().equals("0")) {
                            getDialog().dismiss();
                            // The host activity (HomePage) implements CompletionListener.
                            CompletionListener completionListener = (CompletionListener) getActivity();
                            completionListener.onComplete();
                        }else{
                            BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), R.drawable.error);
                        }
                    }
                }, "", amnt, 0, "", "", "BALANCE", "DISCOUNT", true);
                request.execute("RedeemDiscount");
            } else {
                BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Both the editable amount and the order-id label start at the full balance, so submitting
        // without editing redeems all of it.
        amountInput.setText(SessionStore.getBalanceCurrency());
        oidText.setText(SessionStore.getBalanceCurrency());
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String amountText = amountInput.getText().toString();
                // An empty or unparseable field counts as zero so the "enter amount" error is shown
                double amnt;
                try {
                    amnt = amountText.trim().isEmpty() ? 0 : Double.parseDouble(amountText);
                } catch (NumberFormatException e) {
                    amnt = 0;
                }
                // The balance is parsed again on every click from the string held in SessionStore.
                double balance = Double.parseDouble(SessionStore.getBalanceCurrency());

                // With a balance of 150, entering 200 shows "Amount not more than 150.0", and a
                // blank or 0 entry shows the enter-amount error. Both errors fall through to
                // refocus the field, while 120 is sent.
                if (amnt <= 0) {
                    amountLayout.setErrorEnabled(true);
                    amountLayout.setError(getResources().getString(R.string.plsenteramnt));
                } else if (amnt > balance){
                    amountLayout.setErrorEnabled(true);
                    amountLayout.setError("Amount not more than " + balance);
                }else{
                    redeemDiscount(amnt);
                    // Returning here skips the refocus, which is meant only for the two error
                    // cases.
                    return;
                }
                amountInput.requestFocus();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.trl_customdialoglayout, null,false);

        amountInput =(EditText) v.findViewById(R.id.remarks);
        oidText = (TextView) v.findViewById(R.id.dialog_oid);
        tryIdText = (TextView) v.findViewById(R.id.try_id);
        tryAmountText = (TextView) v.findViewById(R.id.try_amnt);
        // The layout's reject button is reused as the submit button, and the accept button is
        // hidden further down.
        submitButton =(Button) v.findViewById(R.id.btnReject);
        acceptButton =(Button) v.findViewById(R.id.btnAccept);
        amountLayout = (TextInputLayout) v.findViewById(R.id.inputlayoutId);

        new BaseActivity();

        this.getDialog().setTitle("Redeem Discount");

        tryIdText.setVisibility(View.GONE);
        tryAmountText.setVisibility(View.GONE);
        acceptButton.setVisibility(View.GONE);
        submitButton.setText(getResources().getString(R.string.btn_submit));
        amountLayout.setHint("Amount");
        return v;
    }
}
