/*
 * Lists services as rows of a name and a picture. The picture is a JPEG named after the service id
 * in an app-key folder, under DCIM or, when external storage is not mounted, under the data
 * directory. Rows are recycled through a tag holder, and Picasso loads either that file or the
 * not-available drawable.
 */
package com.norvalia.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.DrawableResources;
import com.norvalia.ViewIds;
import com.norvalia.data.AppConfig;
import com.norvalia.model.ServiceInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public class FileImageAdapter extends ArrayAdapter<ServiceInfo> {
    Context context;
    ArrayList<ServiceInfo> items = null;
    int layoutId;
    File imageDir;
    File currentFile;
    BasePage basePage;

    static class FileItemHolder {
        ImageView image;
        TextView heading;
    }

    public FileImageAdapter(Context context, int layoutId,
                            ArrayList<ServiceInfo> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
        basePage = new BasePage();
        // The folder is chosen once, so a later mount or unmount does not change it for this
        // adapter.
        imageDir = basePage.isExternalStorageMounted() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) :
                Environment.getDataDirectory();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FileItemHolder holder;
        // A new row caches its two views in a holder tag; a recycled row reads them back.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);
            holder = new FileItemHolder();
            holder.image = (ImageView) row.findViewById(ViewIds.img);
            holder.heading = (TextView) row.findViewById(ViewIds.heading);
            row.setTag(holder);
        } else {
            holder = (FileItemHolder) row.getTag();
        }
        ServiceInfo item = items.get(position);
        holder.heading.setText(item.getServiceName());


        // For service id 12 the path is <imageDir>/<app key>/12.jpg; the field keeps only the file
        // of the row bound last.
        currentFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getAppKey()+"/"+item.getServiceId()+".jpg");
        RequestCreator requestCreator;
        if (currentFile.exists()) {
            requestCreator = Picasso.get().load(currentFile);
        } else {
            requestCreator = Picasso.get().load(DrawableResources.imagenotavailable);
        }
        // fit scales the image to the ImageView's size, and the placeholder and error images are
        // the same drawable.
        requestCreator.fit();
        requestCreator.error(DrawableResources.imagenotavailable);
        requestCreator.placeholder(DrawableResources.imagenotavailable);
        requestCreator.into(holder.image);

        return row;
    }
}
