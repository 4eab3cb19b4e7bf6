/*
 * Drives an expandable list of top-up requests. Each group is a TransactionItem shown with its
 * firm and amount, and its children are TopupRequestItem rows with order details, a top-up button
 * and an optional receipt button. The list, the context and the last clicked group and child
 * positions are static, so every instance shares them. A click records the positions, the top-up
 * button opens TopupRequestDialog, and removeSelectedGroup later drops the recorded group and asks
 * TopupRequestList to refresh. The receipt button downloads that order's receipt through
 * ReceiptDownloader, then opens it or shows an error.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.data.TransactionItem;
import com.norvalia.beans.TopupRequestItem;
import com.norvalia.model.SessionStore;
import com.norvalia.request.ReceiptDownloader;
import com.norvalia.listener.ReceiptCallback;
import com.crashlytics.android.Crashlytics;
import com.ixtenex.BaseActivity;
import com.ixtenex.R;
import com.ixtenex.TopupRequestDialog;
import com.ixtenex.TopupRequestList;

import java.io.File;
import java.util.ArrayList;

public class TopupRequestAdapter extends BaseExpandableListAdapter {

    /**
     * Static: assigned by the two-argument constructor and shared by every instance, including
     * those built with the no-argument constructor.
     */
    static ArrayList<TransactionItem> groups;
    static Context context;
    /**
     * Written only by the button click handlers in getChildView, so these hold the group and child
     * of the last clicked button, or 0 before any click.
     */
    static int groupPosition;
    static int childPosition;
    /**
     * Overwritten on each child bind and each click, so it refers to whichever child was handled
     * most recently.
     */
    TopupRequestItem selectedChild;
    /**
     * Used only to open a downloaded receipt file.
     */
    BaseActivity activity;

    /**
     * Leaves all static state as the last two-argument construction set it, and leaves activity
     * null. removeSelectedGroup and the list getters still work here because they use only static
     * fields.
     */
    public TopupRequestAdapter() {

    }

    public TopupRequestAdapter(Context context, ArrayList<TransactionItem> groups) {
        this.context = context;
        this.groups = groups;
        this.activity = new BaseActivity();
    }

    /**
     * Removes the group recorded by the last button click, not one passed in. Example: clicking a
     * top-up button in group 2 and then calling this removes index 2, and later groups shift down
     * by one. TopupRequestList.refreshAdapter is then called to redraw.
     */
    public void removeSelectedGroup() {
        this.groups.remove(this.groupPosition);
        TopupRequestList.refreshAdapter();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {

        selectedChild = (TopupRequestItem) getChild(groupPosition, childPosition);

        // A recycled convertView is reused, but its views are looked up again on each bind because
        // ChildHolder is not kept as a tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.trl_child_item, parent, false);
        }

        ChildHolder childHolder = new ChildHolder();

        childHolder.oid = (TextView) convertView.findViewById(R.id.trl_oid);
        childHolder.amount = (TextView) convertView.findViewById(R.id.trl_amount);
        childHolder.mcode = (TextView) convertView.findViewById(R.id.trl_mcode);
        childHolder.topup = (TextView) convertView.findViewById(R.id.trl_topup);
        childHolder.bankValue = (TextView) convertView.findViewById(R.id.trl_bankValue);
        childHolder.pmode = (TextView) convertView.findViewById(R.id.trl_pmode);
        childHolder.discountPercent = (TextView) convertView.findViewById(R.id.trl_discper);
        childHolder.discountRs = (TextView) convertView.findViewById(R.id.trl_discrs);
        childHolder.date = (TextView) convertView.findViewById(R.id.trl_date);
        childHolder.topupButton =(Button)convertView.findViewById(R.id.btntopup);
        childHolder.wallet = (TextView) convertView.findViewById(R.id.trl_wallet);
        childHolder.receiptButton = (Button)convertView.findViewById(R.id.download_receipt);

        childHolder.oid.setText(selectedChild.getOrderId());
        childHolder.amount.setText(selectedChild.getAmount());
        childHolder.mcode.setText(selectedChild.getMemberCode());
        childHolder.topup.setText(selectedChild.getTopup());
        childHolder.bankValue.setText(selectedChild.getBankName());
        childHolder.pmode.setText(selectedChild.getPaymentMode());
        childHolder.discountPercent.setText(selectedChild.getDiscountPercent() + "%");
        childHolder.discountRs.setText("Rs. " + selectedChild.getDiscountAmount());
        childHolder.date.setText(selectedChild.getRequestDate());
        childHolder.wallet.setText(selectedChild.getWallet());
        // A receipt flag of 0 hides the download button, and any other value shows it. Both
        // branches are needed because convertView may come from a child with the other flag.
        if(selectedChild.getReceiptFlag()==0){
            childHolder.receiptButton.setVisibility(View.GONE);
        }
        else {
            childHolder.receiptButton.setVisibility(View.VISIBLE);
        }

        childHolder.topupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Positions come from the final parameters captured at bind time. They are written
                // to the shared static fields for removeSelectedGroup, and the child is re-read
                // from them.
                TopupRequestAdapter.this.groupPosition = groupPosition;
                TopupRequestAdapter.this.childPosition = childPosition;
                selectedChild = (TopupRequestItem) getChild(TopupRequestAdapter.this.groupPosition, TopupRequestAdapter.this.childPosition);
                // context must be an Activity. The dialog is shown through the platform
                // FragmentManager under the tag "dialog", with the child's top-up value, order id
                // and top-up detail.
                FragmentManager manager = ((Activity) context).getFragmentManager();
                final TopupRequestDialog dialog = new TopupRequestDialog(context, selectedChild.getTopup(),selectedChild.getOrderId(), selectedChild.getTopupDetail());
                dialog.show(manager, "dialog");
            }
        });

        childHolder.receiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Crashlytics aReport=null;
                try {
                    TopupRequestAdapter.this.groupPosition = groupPosition;
                    TopupRequestAdapter.this.childPosition = childPosition;
                    selectedChild = (TopupRequestItem) getChild(TopupRequestAdapter.this.groupPosition, TopupRequestAdapter.this.childPosition);

                    // Without a connection no download starts, and the checkinternet string is
                    // shown in an error dialog.
                    if (BasePage.isNetworkAvailable(context)) {

                        final ReceiptDownloader task = new ReceiptDownloader(context, new ReceiptCallback() {
                            @Override
                            public void onReceiptReady(File receiptFile) {
                                // The outcome is read from SessionStore's status code. On "0" a
                                // null file shows a save error and any other file is opened; any
                                // other code shows SessionStore's status message.
                                if (SessionStore.getStatusCode().equalsIgnoreCase("0")) {
                                    if (receiptFile == null){
                                        BasePage.showErrorDialog(
                                                context, "File Not Save Successfully", R.drawable.error);
                                    }else {
                                        activity.openFile(receiptFile,context);
                                    }
                                } else {
                                    BasePage.showErrorDialog(
                                            context, SessionStore.getStatusMessage(), R.drawable.error);
                                }
                            }
                        },  selectedChild.getOrderId());

                        task.start("GetTopupRequestReceipt");

                    } else {
                        BasePage.showErrorDialog(
                                context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    aReport.logException(e);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows show the firm name and the amount prefixed with "Rs. ". Views are looked up
        // on every bind because GroupHolder is not kept in a tag.
        TransactionItem groupItem = (TransactionItem) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.trl_default_item, parent, false);
        }

        GroupHolder groupHolder = new GroupHolder();

        groupHolder.amount = (TextView) convertView.findViewById(R.id.trl_amount);
        groupHolder.firm = (TextView) convertView.findViewById(R.id.trl_firm);
        groupHolder.amount.setText("Rs. " + groupItem.getAmount());
        groupHolder.firm.setText(groupItem.getFirmName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    static class GroupHolder {
        TextView firm;
        TextView amount;
    }

    static class ChildHolder {
        TextView oid;
        TextView amount;
        TextView mcode;
        TextView topup;
        TextView bankValue;
        TextView pmode;
        TextView discountPercent;
        TextView discountRs;
        TextView date;
        TextView wallet;
        Button topupButton;
        Button receiptButton;
    }
}
