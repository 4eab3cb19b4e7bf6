/*
 * Shows transaction rows with number, date, mobile, amount, operator id, discount and a colored
 * status, plus an operator logo and, on successful rows, a complaint button. The logo is found by
 * a name built from service type and code. It is looked up first as a bundled drawable, then as a
 * JPEG under an app-key folder, and is otherwise downloaded through BasePage while a placeholder
 * is shown. Rows are recycled through a tag holder, so values from an earlier row stay unless this
 * bind sets them.
 */
package com.norvalia.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.ComplaintDialog;
import com.norvalia.DrawableResources;
import com.norvalia.ViewIds;
import com.norvalia.data.AppConfig;
import com.norvalia.model.OnlineItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends ArrayAdapter<OnlineItem> {
    private Context context;
    private ArrayList<OnlineItem> items = new ArrayList<>();
    private int layoutId;
    private BasePage basePage;
    private File imageDir;

    static class ListItemHolder {
        ImageView operatorImage;
        ImageView complaintImage;
        TextView trnNo;
        TextView mobileNo;
        TextView trnDate;
        TextView amount;
        TextView status;
        TextView operatorId;
        TextView discountAmount;
        TextView discountPercent;
        LinearLayout discountLayout;

    }

    public ImageListAdapter(Context context, int layoutId,
                            ArrayList<OnlineItem> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
        basePage = new BasePage();
        // As in FileImageAdapter, external DCIM is used when mounted and the data directory
        // otherwise, fixed at construction.
        imageDir = basePage.isExternalStorageMounted() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) :
                Environment.getDataDirectory();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ListItemHolder holder;
        // A new row looks up its eleven views once and stores them as its tag; a recycled row
        // reuses them.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new ListItemHolder();
            holder.complaintImage = (ImageView) row.findViewById(ViewIds.cmplnt_image);
            holder.operatorImage = (ImageView) row.findViewById(ViewIds.opr_image);
            holder.trnNo = (TextView) row.findViewById(ViewIds.trnNo);
            holder.mobileNo = (TextView) row.findViewById(ViewIds.mobNo);
            holder.trnDate = (TextView) row.findViewById(ViewIds.trndate);
            holder.amount = (TextView) row.findViewById(ViewIds.trnamount);
            holder.status = (TextView) row.findViewById(ViewIds.trnstatus);
            holder.operatorId = (TextView) row.findViewById(ViewIds.oprid);
            holder.discountAmount = (TextView) row.findViewById(ViewIds.disc_R);
            holder.discountPercent = (TextView) row.findViewById(ViewIds.disc_P);
            holder.discountLayout = (LinearLayout) row.findViewById(ViewIds.disc_layout);
            row.setTag(holder);
        } else {
            holder = (ListItemHolder) row.getTag();
        }
        // Discount details are hidden for these hosts
        if (AppConfig.getBaseUrl().contains("www.alphaclient.example") || (AppConfig.getBaseUrl().contains("www.betaclient.example"))|| (AppConfig.getBaseUrl().contains("www.gammaclient.example") || (AppConfig.getBaseUrl().contains("www.deltaclient.example")))) {
            // The check depends only on the base URL, so it gives the same answer for every row.
            holder.discountLayout.setVisibility(View.GONE);
        }
        OnlineItem item = items.get(position);
        holder.trnNo.setText(item.getTrnNo());
        holder.trnDate.setText(item.getTrnDate());
        holder.mobileNo.setText(item.getMobileNo());
        // Amounts get a "Rs : " prefix and the percent a trailing %, so an amount of 50 shows "Rs
        // : 50".
        holder.amount.setText("Rs : " + item.getAmount());
        holder.operatorId.setText((item.getOperatorId()));
        holder.discountAmount.setText("Rs : " + item.getDiscountAmount());
        holder.discountPercent.setText(item.getDiscountPercent() + "%");

        // Matches ignore case, so "success" and "SUCCESS" both get dark green; a status outside
        // these six leaves the text color unchanged.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            holder.status.setTextColor(Color.BLUE);
        } else if (item.getStatus().equalsIgnoreCase("Success")) {
            holder.status.setTextColor(Color.rgb(0, 100, 0));
        } else if (item.getStatus().equalsIgnoreCase("Failed")) {
            holder.status.setTextColor(Color.RED);

        } else if (item.getStatus().equalsIgnoreCase("Hold")) {
            holder.status.setTextColor(Color.YELLOW);
        } else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            holder.status.setTextColor(Color.MAGENTA);
        } else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.status.setTextColor(Color.CYAN);

        }
        holder.status.setText(item.getStatus());

        // The complaint button is shown only for a status of Success, ignoring case.
        if (item.getStatus().equalsIgnoreCase("Success")) {
            holder.complaintImage.setVisibility(View.VISIBLE);
        } else
            holder.complaintImage.setVisibility(View.GONE);

        // A new listener is set on every bind, so a recycled button always carries the current
        // position.
        holder.complaintImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    FragmentManager fragManager = ((Activity) context).getFragmentManager();
                    // The dialog gets this row's transaction and mobile numbers; any failure while
                    // building or showing it is printed and sent to Crashlytics instead of
                    // propagating.
                    ComplaintDialog complaintDialog = new ComplaintDialog(context, items.get(position).getTrnNo(), items.get(position).getMobileNo());
                    complaintDialog.show(fragManager, "dialog");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
            }
        });

        String imageName;
        int resID;

        // Image name prefix depends on the service type
        switch (item.getServiceType()) {
            // Type "2" with service code 15 gives "d15"; an unknown type falls back to the
            // not-available name.
            case "1":
                imageName = "pr" + item.getServiceCode();
                break;
            case "2":
                imageName = "d" + item.getServiceCode();
                break;
            case "3":
                imageName = "po" + item.getServiceCode();
                break;
            default:
                imageName = "imagenotavailable";
                break;
        }
        File imgFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getAppKey() + "/" +
                imageName + ".jpg");
        // getIdentifier returns 0 when no drawable has this name, which moves the lookup on to the
        // file.
        resID = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        RequestCreator requestCreator;
        if (resID != 0) {
            // A bundled drawable wins over a file of the same name.
            requestCreator = Picasso.get().load(resID);
        } else if (imgFile.exists()) {
            requestCreator = Picasso.get().load(imgFile);
        } else {
            try {
                if (!imageName.equalsIgnoreCase("imagenotavailable")) {
                    // The download is started, and this pass shows the placeholder until the
                    // logo file exists.
                    Picasso.get().cancelRequest(holder.operatorImage);
                    // Cancelling first stops an earlier Picasso load into this recycled view from
                    // replacing the placeholder.
                    holder.operatorImage.setImageResource(DrawableResources.imagenotavailable);
                    basePage.downloadServiceLogo(context, item.getLogoUrl(), imageName, "269");
                } else {
                    // An unknown service type never starts a download and shows the not-available
                    // drawable directly.
                    RequestCreator requestCreator1 = Picasso.get().load(DrawableResources.imagenotavailable);
                    requestCreator1.fit();
                    requestCreator1.error(DrawableResources.imagenotavailable);
                    requestCreator1.placeholder(DrawableResources.imagenotavailable);
                    requestCreator1.into(holder.operatorImage);
                }
            } catch (Exception ex) {
                // A failure to start the download is only printed; the row is still returned with
                // whatever image it shows.
                ex.printStackTrace();
            }
            // Returning here skips the shared fit, error and placeholder setup below, which only
            // the drawable and file cases reach.
            return row;
        }
        requestCreator.fit();
        requestCreator.error(DrawableResources.imagenotavailable);
        requestCreator.placeholder(DrawableResources.imagenotavailable);
        requestCreator.into(holder.operatorImage);

        return row;
    }

}
