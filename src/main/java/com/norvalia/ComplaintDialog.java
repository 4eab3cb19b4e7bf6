/*
 * Shows a dialog with a transaction number and a mobile number, lets the user pick a complaint
 * remark from a fixed list, and submits it. onCreateView inflates the layout, binds the views and
 * fills the spinner. onActivityCreated runs after it, so the views already exist when it sets the
 * texts and wires the listeners. The chosen remark is kept in selectedRemark until Submit is
 * pressed. submitComplaint sends a ComplaintRegister task and then reads the shared SessionStore
 * status to decide whether to close the dialog.
 */
package com.norvalia;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import com.norvalia.CustomSpinners.CustomSpinner;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;
import com.norvalia.request.TaskRequest;

/**
 * Lint's ValidFragment check is switched off because the values arrive through a constructor with
 * arguments instead of a default one.
 */
@SuppressLint("ValidFragment")
public class ComplaintDialog extends DialogFragment {

    Context context;
    TextView trnNoView, mobileNoView;

    CustomSpinner remarkSpinner;
    Button submitButton;

    String trnNo, mobileNo;
    /**
     * Starts empty, so pressing Submit before any choice sends only the " Trn No.: " suffix and
     * the number.
     */
    String selectedRemark = "";

    public ComplaintDialog(Context context, String trnNo, String mobileNo) {
        this.context = context;
        this.trnNo = trnNo;
        this.mobileNo = mobileNo;
    }

    public void submitComplaint(String trnNo, String remark) {
        try {
            if(BasePage.isNetworkAvailable(getActivity())) {
                // The request gets "1" and a text joining remark and number; for example "Wrong
                // Amount Recharge" and 5012 give "Wrong Amount Recharge Trn No.: 5012".
                new TaskRequest(getActivity(), new NewsListener() {
                    @Override
                    public void onResult(String serviceName) {
                        // Status code "0" counts as success and is the only case that closes the
                        // dialog; the status message is shown either way.
                        if (SessionStore.getStatusCode().equals("0")) {
                            ComplaintDialog.this.getDialog().dismiss();
                        }
                        Toast.makeText(context, SessionStore.getStatusMessage(), Toast.LENGTH_LONG).show();
                    }
                }, "1", remark + " Trn No.: " + trnNo).requestTask("ComplaintRegister");
            } else {
                // Offline, no request is made; only an error dialog appears.
                BasePage.showErrorDialog(getActivity(),getResources().getString(R.string.checkinternet),DrawableResources.error);
            }
        } catch (Exception e) {
            // Failures are printed and reported to Crashlytics, not rethrown, so the dialog stays
            // open.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        trnNoView.setText(trnNo);
        mobileNoView.setText(mobileNo);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplaint(trnNo, selectedRemark);
            }
        });

        remarkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the placeholder leaves the earlier remark in place, so a remark chosen
                // before is still what gets submitted.
                if(!adapterView.getSelectedItem().equals("--- Select Remark ---")) {
                    selectedRemark = adapterView.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_complaint_dialog, null, false);
        trnNoView = (TextView) v.findViewById(R.id.trnno);
        mobileNoView = (TextView) v.findViewById(R.id.mobileno);
        submitButton = (Button) v.findViewById(R.id.btnSubmit);

        remarkSpinner = (CustomSpinner) v.findViewById(R.id.number_spinner);

        getDialog().setTitle("Complaint");

        String[] remarks = new String[]{"Customer Not Get Balance",
                "Wrong Operator Recharge",
                "Wrong Sub ID Recharge",
                "Wrong Number Recharge",
                "Wrong Amount Recharge",
                "Late Recharge Success",
                "Wrong Benefit Recharge",
                "Double Recharge Success"};
        // The placeholder text must match the string checked in onItemSelected, or it would be
        // taken as a real remark.
        remarkSpinner.setItems(remarks, "--- Select Remark ---");

        return v;
    }
}
