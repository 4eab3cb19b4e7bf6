/*
 * Shows a dialog listing four member categories. When the user taps one, it stores that category's
 * numeric code in Enquiry.mtype, puts its label into Enquiry.mtypeView, and closes. onCreateView
 * looks up the list, and onActivityCreated then attaches the adapter and click listener, so the
 * list must be found first.
 */
package com.ixtenex;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MemberTypeDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    ListView memberTypeList;
    String[] memberTypes = {"Super Distributor", "Distributor", "Retailer", "End User"};

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ArrayAdapter<String> themeAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, memberTypes);

        memberTypeList.setAdapter(themeAdapter);
        memberTypeList.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.customdialoglayout, null,false);

        memberTypeList =(ListView) v.findViewById(R.id.dialoglist);

        this.getDialog().setTitle("Memebr Type");

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes memberTypes directly because the adapter was built from the same array.
        // The switch matches on the label, so position 2 ("Retailer") gives "3". Renaming an entry
        // without changing its case leaves type as "".
        String memberType = memberTypes[position];
        String type = "";

        switch (memberType) {
            case "Super Distributor":
                type = "1";
                break;
            case "Distributor":
                type = "2";
                break;
            case "Retailer":
                type = "3";
                break;
            case "End User":
                type = "4";
                break;
        }

        Enquiry.mtype= type;
        // Enquiry.mtypeView is used without a null check, so it must already be set when this
        // dialog is shown.
        Enquiry.mtypeView.setText(memberTypes[position]);

        getDialog().dismiss();


    }
}
