/*
 * Lists voucher entries with number, firm name, date, reference, amount and remarks, and each row
 * carries a cancel icon. Tapping the icon opens a confirmation dialog. Confirming sends a
 * DeleteVoucherEntry request with the voucher number. On a "0" status the matching entry is
 * removed from the backing list and the list is refreshed, while any other status shows the stored
 * status message. The holder and current item are kept in adapter fields that each getView call
 * overwrites, so they describe only the row most recently bound.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.listener.NewsListener;
import com.norvalia.model.SessionStore;
import com.norvalia.model.SlabItem;
import com.norvalia.request.TaskRequest;
import com.ixtenex.R;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class VoucherListAdapter extends ArrayAdapter<SlabItem> {
    int layoutId;
    Context context;
    /**
     * The constructor replaces this with the caller's list, which is also given to the superclass.
     * Removals here therefore change what the list view shows after notifyDataSetChanged.
     */
    ArrayList<SlabItem> objBeans = new ArrayList<>();
    SlabItem obj = null;
    VoucherViewHolder voucherViewHolder = null;
    /**
     * Rebuilt on every tap of a cancel icon, and only the most recent builder is kept.
     */
    AlertDialog.Builder dialogBuilder;

    public VoucherListAdapter(Context context, int layoutResourceId,
                              ArrayList<SlabItem> objBeens) {
        super(context, layoutResourceId, objBeens);
        this.layoutId = layoutResourceId;
        this.context = context;
        this.objBeans = objBeens;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The context is cast to Activity for its inflater, so the adapter must be created
            // with an Activity.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            row = inflater.inflate(this.layoutId, parent, false);
            this.voucherViewHolder = new VoucherViewHolder();
            this.voucherViewHolder.voucherNoView = (TextView) row.findViewById(R.id.voucherNo);
            this.voucherViewHolder.firmNameView = (TextView) row.findViewById(R.id.firmname);
            this.voucherViewHolder.vDateView = (TextView) row.findViewById(R.id.vdate);
            this.voucherViewHolder.refNoView = (TextView) row.findViewById(R.id.refNo);
            this.voucherViewHolder.amountView = (TextView) row.findViewById(R.id.amount);
            this.voucherViewHolder.remarksView = (TextView) row.findViewById(R.id.remarks);
            this.voucherViewHolder.cancelVoucherButton = (ImageView) row.findViewById(R.id.cancel_voucher);
            row.setTag(this.voucherViewHolder);
        }else {
            this.voucherViewHolder = (VoucherViewHolder) row.getTag();
        }
        this.obj = this.objBeans.get(position);
        this.voucherViewHolder.voucherNoView.setText(this.obj.getVoucherNo());
        this.voucherViewHolder.firmNameView.setText(this.obj.getFirmName());
        this.voucherViewHolder.vDateView.setText(this.obj.getVoucherDate());
        this.voucherViewHolder.refNoView.setText(this.obj.getRefNo());
        this.voucherViewHolder.amountView.setText( this.obj.getAmount());
        this.voucherViewHolder.remarksView.setText(this.obj.getRemarks());
        // A fresh listener is attached on every bind, so a recycled icon reports the position of
        // the entry now shown, not the one it was inflated for.
        this.voucherViewHolder.cancelVoucherButton.setOnClickListener(this.new VoucherDeleteClickListener(position));
        return row;
    }

    class VoucherDeleteClickListener implements View.OnClickListener {
        final int position;

        VoucherDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            dialogBuilder = new AlertDialog.Builder(context);
            // The voucher number is read when the dialog opens and carried into the confirm
            // handler. The request and the later removal therefore target that voucher even if
            // positions move in the meantime.
            String VoucherEntryNo = objBeans.get(position).getVoucherNo();
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setIcon(R.drawable.confirmation);
            dialogBuilder.setMessage("Are you sure you want to delete this?");
            dialogBuilder.setPositiveButton("CONFIRM", new VoucherListAdapter.VoucherDeleteClickListener.ConfirmDeleteListener(VoucherEntryNo));
            // Cancelling only dismisses the dialog, so nothing is sent and the list is unchanged.
            dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.show();
        }

        class ConfirmDeleteListener implements DialogInterface.OnClickListener {
            final String VoucherEntryNo;

            ConfirmDeleteListener(String VoucherEntryNo) {
                this.VoucherEntryNo = VoucherEntryNo;
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The last constructor argument is an empty string. The response is judged
                    // from SessionStore's status code rather than from the result string.
                    new TaskRequest(context, new NewsListener() {
                        @Override
                        public void onResult(String result) {
                            // "0" marks a successful response
                            if (SessionStore.getStatusCode().equals("0")) {
                                // Removes the entry with the confirmed voucher number, wherever it
                                // now sits in the list.
                                for (int i = 0; i < objBeans.size(); i++) {
                                    if (TextUtils.equals(VoucherEntryNo, objBeans.get(i).getVoucherNo())) {
                                        objBeans.remove(i);
                                        break;
                                    }
                                }
                                // Called after a success even when no entry matched, which just
                                // re-renders the unchanged list.
                                notifyDataSetChanged();
                            } else {
                                BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), R.drawable.error);
                            }
                        }
                    }, this.VoucherEntryNo, "").requestTask("DeleteVoucherEntry");
                } catch (Exception ex) {
                    // Failures in building or sending the request are printed and reported to
                    // Crashlytics, leaving the list as it was.
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
            }
        }
    }

    static class VoucherViewHolder {
        ImageView cancelVoucherButton;
        TextView voucherNoView;
        TextView firmNameView;
        TextView vDateView;
        TextView refNoView;
        TextView amountView;
        TextView remarksView;

    }
}
