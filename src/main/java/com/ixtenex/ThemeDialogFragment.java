/*
 * Shows a dialog listing four theme names. Tapping one stores the name in AppState.selectedTheme,
 * saves it in the local theme table, clears AppState.appliedTheme, closes the dialog and shows the
 * name in a toast.
 */
package com.ixtenex;

import android.app.DialogFragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norvalia.AppState;
import com.norvalia.HelperLib.AppDatabaseHelper;

public class ThemeDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    ListView themeList;
    String[] themeNames = {"Default Theme", "Theme Red", "Theme Blue", "Theme Yellow"};
    AppDatabaseHelper dbHelper;
    Cursor cursor;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ArrayAdapter<String> themeAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, themeNames);
        themeList.setAdapter(themeAdapter);

        themeList.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.customdialoglayout, null,false);

        themeList =(ListView) v.findViewById(R.id.dialoglist);

        this.getDialog().setTitle("Theme");

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes themeNames directly because the adapter was built from the same array.
        AppState.selectedTheme = themeNames[position];

        dbHelper = new AppDatabaseHelper(getActivity());
        cursor = dbHelper.selectAllRows(AppDatabaseHelper.themeInfoTableName);
        // If the table holds exactly one row, its stored theme is updated. If it holds none or
        // more than one, a new row is inserted, so the first selection creates the row that later
        // selections update.
        if (cursor.getCount() == 1) {
            if (cursor.moveToFirst()) {
                dbHelper.updateTheme(themeNames[position]);
            }
        } else {
            dbHelper.insertTheme(themeNames[position]);
        }

        dbHelper.close();
        AppState.appliedTheme = null;

        dismiss();
        Toast.makeText(getActivity(), themeNames[position], Toast.LENGTH_SHORT).show();

    }
}
