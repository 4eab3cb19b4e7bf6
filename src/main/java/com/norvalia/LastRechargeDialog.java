/*
 * Shows a dialog that lists recent recharges. onCreateView binds an ImageListAdapter to the static
 * OnlineDetailRequest.details list, so whatever an earlier request left there appears at once.
 * onActivityCreated then wires Refresh and Cancel. Refresh runs loadLastRecharges, which sends a
 * GetLastRecharge request. On reply it checks the SessionStore status before rebuilding the
 * adapter from that same static list.
 */
package com.norvalia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.norvalia.adapters.ImageListAdapter;
import com.norvalia.model.SessionStore;
import com.norvalia.model.OnlineItem;
import com.norvalia.listener.DetailCallback;
import com.norvalia.request.OnlineDetailRequest;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class LastRechargeDialog extends DialogFragment {

    ImageListAdapter adapter;
    Button cancelButton, refreshButton;
    ListView listView;

    public void loadLastRecharges() {
        try {
            // Without a network only an error dialog is shown and the list keeps its old rows.
            if(BasePage.isNetworkAvailable(getActivity())) {
                new OnlineDetailRequest(getActivity(),
                        new DetailCallback() {
                            @Override
                            public void onDetailsLoaded(ArrayList<OnlineItem> serviceName) {
                                // A dialog closed before the reply has no activity left to show it in.
                                if (getActivity() == null) return;
                                // "0" marks success; a fresh adapter is built over the refilled
                                // static list instead of notifying the old one.
                                if (SessionStore.getStatusCode().equals("0")) {
                                    adapter = new ImageListAdapter(getActivity(),
                                            R.layout.trnreport_custom_row,
                                            OnlineDetailRequest.details);
                                    listView.setAdapter(adapter);
                                } else {
                                    // On any other status the old rows stay and the server message
                                    // is toasted.
                                    Toast.makeText(getActivity(), SessionStore.getStatusMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE")
                        .execute("GetLastRecharge");
            } else {
                // Offline path: no request is sent.
                BasePage.showErrorDialog(getActivity(),getResources().getString(R.string.checkinternet),DrawableResources.error);
            }
        } catch (Exception e) {
            // Errors are logged and reported, not rethrown, so a failed refresh leaves the dialog
            // open.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown code loads data only here, so on first open nothing is fetched until
                // Refresh is pressed.
                loadLastRecharges();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lastrecharge_report, null, false);
        listView = (ListView) v.findViewById(R.id.listLastRecharge);

        // On first open this list may be empty or hold rows from an earlier request.
        adapter = new ImageListAdapter(getActivity(),
                R.layout.trnreport_custom_row,
                OnlineDetailRequest.details);
        listView.setAdapter(adapter);
        getDialog().setTitle("Recharges");

        cancelButton = (Button) v.findViewById(R.id.btnCancel);
        refreshButton = (Button) v.findViewById(R.id.btnReferesh);
        return v;
    }
}
