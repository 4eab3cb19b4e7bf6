/*
 * Fills the home screen menu with one labelled icon per entry and turns taps into navigation. Each
 * tap compares the entry's label with localized string resources, and the first match decides the
 * action. Most labels open an activity and then finish the host activity. Others show a dialog or
 * a "Coming Soon" snackbar, launch the ecommerce module, notify the host through OnResultListener,
 * or start a network request whose reply decides whether the top-up request list opens. The
 * context must be an Activity, since it is cast for finishing, fragment management and launching.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.OSerDynamicOpt;
import com.norvalia.data.MenuEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.data.TransactionItem;
import com.norvalia.listener.TransactionsLoadedListener;
import com.norvalia.request.TopupRequest2;
import com.ecommerce.modulelib.EcommerceLauncher;
import com.google.android.material.snackbar.Snackbar;
import com.ixtenex.Chat_main_Activity;
import com.ixtenex.ComplaintRegister;
import com.ixtenex.ComplaintStatus;
import com.ixtenex.DTH;
import com.ixtenex.DTHActivation_connection;
import com.ixtenex.IcIcIUPI;
import com.ixtenex.KYCUpload;
import com.ixtenex.Postpaid;
import com.ixtenex.Prepaid;
import com.ixtenex.R;
import com.ixtenex.RedeemDiscountDialogFragment;
import com.ixtenex.Registration;
import com.ixtenex.ReportList;
import com.ixtenex.TopupRequest;
import com.ixtenex.TopupRequestList;
import com.ixtenex.TopupTransfer;
import com.ixtenex.TransactionStatus;
import com.ixtenex.VoucherEntry;
import com.ixtenex.VoucherReportsInput;
import com.ixtenex.callback.OnResultListener;
import com.ixtenex.memberdebit;
import com.ixtenex.settingList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class HomeMenuAdapter extends ArrayAdapter<MenuEntry> {

    int layoutResId;
    ArrayList<MenuEntry> items = null;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row currently being
     * bound.
     */
    MenuHolder holder = null;

    Context context;
    /**
     * The layout the "Coming Soon" snackbars attach to.
     */
    private RelativeLayout rootLayout;

    public HomeMenuAdapter(Context context,
                           int textViewResourceId, ArrayList<MenuEntry> objects,
                           RelativeLayout mainlayout) {
        super(context, textViewResourceId, objects);
        layoutResId = textViewResourceId;
        this.context = context;
        this.items = objects;
        this.rootLayout = mainlayout;
    }

    private static class MenuHolder {
        TextView itemText;
        ImageView itemImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new MenuHolder();
            holder.itemText = (TextView) convertView.findViewById(R.id.item_text);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }

        MenuEntry item = items.get(position);

        holder.itemText.setText(item.getLabel());

        // A zero image resource hides both the label and the icon, so the cell looks empty. A
        // recycled view is set back to visible when its entry has an icon.
        if (item.getIcon() != 0) {
            holder.itemText.setVisibility(View.VISIBLE);
            holder.itemImage.setVisibility(View.VISIBLE);
            // The icon is loaded as a drawable resource id and scaled to fit within 100 by 100
            // pixels without cropping. imagenotavailable is shown while it loads and if the load
            // fails.
            RequestCreator pic = Picasso.get().load(item.getIcon());
            pic.resize(100, 100);
            pic.centerInside();
            pic.error(R.drawable.imagenotavailable);
            pic.placeholder(R.drawable.imagenotavailable);
            pic.into(holder.itemImage);
        } else {
            holder.itemText.setVisibility(View.GONE);
            holder.itemImage.setVisibility(View.GONE);
        }

        // A new listener is set each time the row is bound, so a recycled row acts for the entry
        // it now shows. The label is read from items at tap time, so it reflects the list as it is
        // then.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent;
                String itemName = items.get(position).getLabel();

                // Labels are matched by exact text against the current locale's strings and
                // checked top to bottom, stopping at the first hit. Changing a string resource
                // therefore changes which entry opens which screen.
                if (itemName.equals(context.getResources().getString(R.string.lbl_postpaid))) {
                    intent = new Intent(context, Postpaid.class);
                } else if (itemName.equals(context.getResources().getString(R.string.lbl_prepaid))) {
                    intent = new Intent(context, Prepaid.class);
                } else if (itemName.equals(context.getResources().getString(R.string.lbl_dth))) {
                    intent = new Intent(context, DTH.class);
                } else if (itemName.equals(context.getResources().getString(R.string.txt_reports))) {
                    intent = new Intent(context, ReportList.class);
                } else if (itemName.equals(context.getResources().getString(R.string.txt_complaint))) {
                    intent = new Intent(context, ComplaintRegister.class);
                } else if (itemName.equals(context.getResources().getString(R.string.txt_mdebit))) {
                    intent = new Intent(context, memberdebit.class);
                } else if (itemName.equals(context.getResources().getString(R.string.txt_complaint_status))) {
                    intent = new Intent(context, ComplaintStatus.class);
                } else if (itemName.equals(context.getResources().getString(R.string.txt_Registration))) {
                    intent = new Intent(context, Registration.class);
                } else if (itemName.equals(context.getResources().getString(R.string.txt_topup))) {
                    intent = new Intent(context, TopupTransfer.class);
                } else if (itemName.equals(context.getResources().getString(R.string.txt_voucher))) {
                    intent = new Intent(context, VoucherEntry.class);
                } else if (itemName.equals(context.getResources().getString(R.string.trnstatus))) {
                    intent = new Intent(context, TransactionStatus.class);
                } else if (itemName.equals(context.getResources().getString(R.string.txt_vouchersummary))) {
                    intent = new Intent(context, VoucherReportsInput.class);
                    // Tells VoucherReportsInput that it was opened from the home page.
                    intent.putExtra("activity_name", "Homepage");
                } else if (itemName.equals(context.getResources().getString(R.string.offlineservices))) {
                    intent = new Intent(context, OSerDynamicOpt.class);
                } else if (itemName.equals(context.getResources().getString(R.string.setting))) {
                    intent = new Intent(context, settingList.class);
                } else if (itemName.equals(context.getResources().getString(R.string.topuprequest))) {
                    intent = new Intent(context, com.ixtenex.TopupRequest.class);
                } else if (itemName.equals(SessionStore.getChatLabel())) {
                    intent = new Intent(context, Chat_main_Activity.class);
                } else if (itemName.equals(context.getResources().getString(R.string.redeem))) {
                    // The redeem dialog is shown over the current activity, which stays open
                    // because the method returns here.
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    RedeemDiscountDialogFragment dd = new RedeemDiscountDialogFragment();
                    dd.show(fm, "dialog");
                    return;
                } else if (itemName.equalsIgnoreCase(context.getResources().getString(R.string.topuprequestlist))) {

                    // This label alone is compared ignoring case. The request runs asynchronously
                    // and navigation happens in its callback, so no activity is started here.
                    loadTopupRequests(context);
                    return;
                } else if (itemName.equals(context.getResources().getString(R.string.bus_st)) || itemName.equals(context.getResources().getString(R.string.bus_private))) {
                    // Both bus entries only show a short snackbar and leave the screen as it is.
                    Snackbar.make(rootLayout, "Coming Soon", Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (itemName.equals(context.getResources().getString(R.string.dth_activation))) {
                    intent = new Intent(context, DTHActivation_connection.class);
                } else if (itemName.equals(context.getResources().getString(R.string.flightbooking)) || itemName.equals(context.getResources().getString(R.string.hotelbooking)) ||
                        itemName.equals(context.getResources().getString(R.string.mtransfer)) || itemName.equals(context.getResources().getString(R.string.irctc_booking)) ||
                        itemName.equals(context.getResources().getString(R.string.movie_booking))) {

                    Snackbar.make(rootLayout, "Coming Soon", Snackbar.LENGTH_SHORT).show();
                    return;
                } else if (itemName.equals(context.getResources().getString(R.string.ecommerce))) {
                    // The ecommerce module starts its own screens, and the home activity is not
                    // finished here.
                    EcommerceLauncher.launch((Activity) context);
                    return;
                } else if (itemName.equals(context.getResources().getString(R.string.kyc_upload))) {
                    intent = new Intent(context, KYCUpload.class);
                } else if (itemName.equals(context.getResources().getString(R.string.addmoney))) {
                    intent = new Intent(context, IcIcIUPI.class);

                } else if (itemName.equals(context.getResources().getString(R.string.services))) {
                    // The host activity must implement OnResultListener, or this cast throws
                    // ClassCastException. onFailure(0) is how a tap on the services entry is
                    // reported back to it.
                    OnResultListener obj = (OnResultListener) getContext();
                    obj.onFailure(0);
                    return;
                } else {
                    // A label that matches none of the entries does nothing.
                    return;
                }
                // Every branch that reaches this point has set intent. The home activity is
                // finished after launching, which removes it from the back stack.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }

    /**
     * Checks connectivity, then asks TopupRequest2 for the top-up request list, passing the field
     * names to read from each record. The listener ignores the parsed items and decides only from
     * SessionStore's status. A status code of "0" opens TopupRequestList and finishes the host;
     * any other code shows the stored status message in an error dialog.
     */
    private void loadTopupRequests(final Context context) {
        try {
            // Without a network connection, an error dialog asks the user to check the internet
            // and no request is made.
            if (BasePage.isNetworkAvailable(context)) {
                TopupRequest2 topupRequest = new TopupRequest2(context, new TransactionsLoadedListener() {
                    @Override
                    public void onTransactionsLoaded(ArrayList<TransactionItem> transactions) {
                        if (SessionStore.getStatusCode()
                                .equals("0")) {

                            Intent intent = new Intent(context, TopupRequestList.class);
                            // Uses the adapter's context, which is the same object that was passed
                            // in as the parameter.
                            HomeMenuAdapter.this.context.startActivity(intent);
                            ((Activity) HomeMenuAdapter.this.context).finish();

                        } else {
                            BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), R.drawable.error);
                        }
                    }

                }, "FIRMNAME", "ORDERID", "ORDERAMT", "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS", "ORDERDATE", "WT", "WTN");
                topupRequest.startTopup("GetTopupRequestList");
            } else {
                BasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            // Any exception from building or starting the request is printed and reported to
            // Crashlytics instead of escaping the tap handler.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

}
