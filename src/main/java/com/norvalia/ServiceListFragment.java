/*
 * Shows the services of one service type, read from the local database, in a list, and opens a
 * detail screen for the tapped service. newInstance stores a position in the arguments. onCreate
 * maps that position to a numeric service type, and onCreateView uses it to load matching rows.
 * onCreateView then either binds the rows to the list or shows the empty message, and fetches any
 * missing logos. Logo fetching first checks storage permissions, then downloads each logo not yet
 * on disk and refreshes the adapter after each download.
 */
package com.norvalia;

import com.ecommerce.modulelib.StringIds;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.adapters.FileImageAdapter;
import com.norvalia.data.AppConfig;
import com.norvalia.model.ServiceInfo;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;

public class ServiceListFragment extends Fragment {
    ArrayList<ServiceInfo> services;
    /**
     * Database filter value, set in onCreate; it stays 0 for any position outside 0 to 9.
     */
    private int serviceType;
    FileImageAdapter serviceAdapter;
    TextView emptyText;
    /**
     * Folder used to build logo file paths; it is set only once storage permission is granted.
     */
    File imageDir;
    BasePage basePage;

    /**
     * The value is stored under the "position" key, which onCreate reads and translates into a
     * service type.
     */
    public static ServiceListFragment newInstance(int case_type) {
        ServiceListFragment serviceListFragment = new ServiceListFragment();
        Bundle args = new Bundle();
        args.putInt("position", case_type);
        serviceListFragment.setArguments(args);
        return serviceListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.utilityservices_fragment, container, false);
        basePage = new BasePage();
        ListView lv = (ListView) v.findViewById(R.id.utilityservice_list);
        emptyText = (TextView) v.findViewById(R.id.service_not_found);
        // Rows are read on the calling thread, so a large table delays creating this view.
        services = loadServices(getActivity(), serviceType);
        if (services.size() > 0) {
            lv.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            serviceAdapter = new FileImageAdapter(getActivity(), LayoutIds.row_layout, services);
            lv.setAdapter(serviceAdapter);
            serviceAdapter.notifyDataSetChanged();
            // Called only when the list is non-empty, because downloadServiceImages uses
            // serviceAdapter, which is created only in this branch.
            downloadServiceImages();
        } else {
            emptyText.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes services directly, since the adapter was built from this
                // same list.
                final ServiceInfo o = services.get(position);
                if (o != null) {
                    Intent myIntent = new Intent(getActivity(), OSerDynamicDetail.class);
                    myIntent.putExtra("ServiceName", o.getServiceName());
                    myIntent.putExtra("ServiceId", o.getServiceId());
                    // Started for a result with request code 5002, so the result is delivered back
                    // to this fragment.
                    startActivityForResult(myIntent, 5002);
                }
            }
        });

        return v;
    }

    /**
     * Queries the operator list table for rows whose ServiceType equals type as text, so type 14
     * matches "14". Returns an empty list, never null, when the cursor is null or has no rows.
     */
    public ArrayList<ServiceInfo> loadServices(Context cntx, int type) {
        ArrayList<ServiceInfo> dataholder = new ArrayList<ServiceInfo>();
        AppDatabaseHelper db = new AppDatabaseHelper(cntx);
        Cursor c = db.queryByColumn(AppDatabaseHelper.operatorListTableName, "ServiceType", type + "");
        // The count check is needed because the do-while reads the current row before it moves on.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            do {
                String srid = c.getString(c.getColumnIndex("ServiceID"));
                String srname = c.getString(c.getColumnIndex("ServiceName"));
                String smscode = c.getString(c.getColumnIndex("SMSCode"));
                ServiceInfo ro = new ServiceInfo();
                ro.setServiceId(srid);
                ro.setServiceName(srname);
                ro.setSmsCode(smscode);
                ro.setServiceMode(c.getString(c.getColumnIndex("ServiceMode")));
                ro.setUbServices(c.getInt(c.getColumnIndex("UBServices")));
                dataholder.add(ro);
            } while (c.moveToNext());
        }
        // The cursor and the database are closed even when no rows matched.
        if (c != null) {
            c.close();
        }
        db.close();
        return dataholder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset to 0 first, so an unmapped position leaves the filter at 0. For example, position
        // 2 selects type 26.
        serviceType = 0;
        switch (getArguments().getInt("position")) {
            case 0:
                serviceType = 14;
                break;

            case 1:
                serviceType = 11;
                break;
            case 2:
                serviceType = 26;
                break;
            case 3:
                serviceType = 12;
                break;
            case 4:
                serviceType = 18;
                break;
            case 5:
                serviceType = 19;
                break;
            case 6:
                serviceType = 17;
                break;
            case 7:
                serviceType = 20;
                break;
            case 8:
                serviceType = 97;
                break;
            case 9:
                serviceType = 37;
                break;
        }
    }

    public void downloadServiceImages() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // If either permission is missing, this call only requests both with request code 1 and
        // downloads nothing.
        if (!BasePage.hasPermissions(getActivity(), permissions)) // permission is not granted
        {
            ActivityCompat.requestPermissions(getActivity(), permissions, 1);
        } else {
            // permission has been granted
            if (services != null && services.size() > 0) {
                // Logos go under DCIM when external storage is mounted, otherwise under the data
                // directory.
                if (basePage.isExternalStorageMounted()) {
                    imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                } else {
                    imageDir = Environment.getDataDirectory();
                }
                File newFile;
                for (int i = 0; i < services.size(); i++) {
                        /*Check if image file exist*/
                    newFile = new File(imageDir.getAbsoluteFile() + "/" + AppConfig.getAppKey() + "/" + services.get(i).getServiceId() + ".jpg");
                    if (!newFile.exists()) {
                        try {
                            // Network availability is checked for each service, and an offline
                            // service is skipped without a message.
                            if (BasePage.isNetworkAvailable(getActivity())) {
                                basePage.downloadServiceLogo(getActivity(), services.get(i).getServiceId(), "0", "686");
                                serviceAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            // A dialog is shown for each failing service, so several failures
                            // produce several dialogs. The "686" prefix matches the last argument
                            // passed to downloadServiceLogo.
                            BasePage.showErrorDialog(getActivity(), "686 - " + getResources().getString(StringIds.error_occured), DrawableResources.error);
                        }

                    }
                }
            }

        }

    }
}
