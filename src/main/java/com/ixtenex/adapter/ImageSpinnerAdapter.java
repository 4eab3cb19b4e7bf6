/*
 * Spinner adapter for operators. The first row is a header that reads the operator label with no
 * icon, and every other row shows a service name with its logo. A logo is looked up first as a
 * bundled drawable named by prefix plus service id, then as a jpg in a per-app folder on storage.
 * When neither exists, a placeholder is shown and BasePage is asked to download the logo. The
 * closed spinner and its drop-down share buildView.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.data.AppConfig;
import com.norvalia.model.ServiceInfo;
import com.ixtenex.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public class ImageSpinnerAdapter extends ArrayAdapter<ServiceInfo> {

    private Activity activity;
    int layoutResId;
    ArrayList<ServiceInfo> items = null;
    /**
     * Prefix used both for the drawable name and the file name of each logo.
     */
    private String imagePrefix;
    private File imageDir;
    private BasePage basePage;

    public ImageSpinnerAdapter(Activity activity, int resource,


                               ArrayList<ServiceInfo> data, String imagePrefix) {
        super(activity, resource, data);
        this.activity = activity;
        this.items = data;
        this.layoutResId = resource;

        this.basePage = new BasePage();

        this.imagePrefix = imagePrefix;
        // The public DCIM folder when external storage is mounted, otherwise the system data
        // directory. Logos are read from a subfolder named by the app key.
        this.imageDir =
                basePage.isExternalStorageMounted() ?
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM):
                        Environment.getDataDirectory();
    }

    public View buildView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so the holder is never
        // stored as a tag.
        View row = activity.getLayoutInflater().inflate(layoutResId, parent, false);
        ImageSpinnerHolder holder = new ImageSpinnerHolder();
        holder.icon = (ImageView) row.findViewById(R.id.spinnerimageIcon);
        holder.label = (TextView)row.findViewById(R.id.spinnerOperator);

        final ServiceInfo item = items.get(position);

        // Position 0 is reserved for the header, so the list must have an entry there even though
        // its name is never shown.
        if (position == 0) {
            holder.icon.setVisibility(View.GONE);
            holder.label.setText(activity.getResources().getString(R.string.lbl_operator));
        }
        else {

            holder.label.setText(item.getServiceName());

            // For example, with prefix "op" and service id 12, the file is <imageDir>/<app
            // key>/op12.jpg and the drawable looked up is op12.
            File imageFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getAppKey() + "/" + imagePrefix + item.getServiceId() + ".jpg");
            String imagelocalname = imagePrefix + item.getServiceId();

            // getIdentifier returns 0 when no drawable with that name is bundled in the package.
            int localres = activity.getResources().getIdentifier(imagelocalname , "drawable", activity.getPackageName());

            RequestCreator pic ;

            if (localres != 0) {
                pic =  Picasso.get().load(localres);
            }
            else {

                // With no local file, the placeholder is shown and the logo download is requested.
                // The method returns at once, so the file is only looked for again the next time
                // this row is built.
                if (!imageFile.exists()) {
                    try {
                        pic =  Picasso.get().load(R.drawable.imagenotavailable);
                        pic.fit();
                        pic.error(R.drawable.imagenotavailable);
                        pic.placeholder(R.drawable.imagenotavailable);
                        pic.into(holder.icon);

                        basePage.downloadServiceLogo(activity, item.getServiceId(), imagePrefix + item.getServiceId(), "959");

                    }
                    catch(Exception e) {
                        // A failure while requesting the download is printed, and the row is still
                        // returned showing the placeholder.
                        e.printStackTrace();

                    }
                    return row;
                }
                pic = Picasso.get().load(imageFile);
            }
            pic.fit();
            pic.error(R.drawable.imagenotavailable);
            pic.placeholder(R.drawable.imagenotavailable);
            pic.into(holder.icon);
        }
        return row;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return(buildView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return(buildView(position, convertView, parent));
    }

    @Override
    public ServiceInfo getItem(int position) {
        return items.get(position);
    }


    static class ImageSpinnerHolder {
        ImageView icon;
        TextView label;
    }


}
