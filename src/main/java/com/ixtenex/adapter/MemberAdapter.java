/*
 * Binds MemberEntry records to member rows using a tag-cached view holder. Each row gets a top-up
 * button that opens TopupTransfer for that member's code. The DMR balance depends on
 * SessionStore's wallet type, which is read both when a row is inflated and on every bind.
 */
package com.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.norvalia.model.MemberEntry;
import com.norvalia.model.SessionStore;
import com.ixtenex.R;
import com.ixtenex.TopupTransfer;

import java.util.ArrayList;

public class MemberAdapter extends ArrayAdapter<MemberEntry>{
    ArrayList<MemberEntry> items = new ArrayList<MemberEntry>();
    int resource;

    Context context;
    /**
     * context must be an Activity: it is cast to inflate rows, and it also starts TopupTransfer.
     */
    public MemberAdapter(Context context, int resource, ArrayList<MemberEntry> items) {
        super(context, resource, items);
        this.resource = resource;
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberHolder holder;
        // The DMR row's visibility is set only at inflation, so recycled rows keep the visibility
        // decided when they were first created.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(resource, parent, false);
            holder = new MemberHolder();
            holder.firmName = (TextView) convertView.findViewById(R.id.firmname);
            holder.memberName = (TextView) convertView.findViewById(R.id.membername);
            holder.memberCode = (TextView) convertView.findViewById(R.id.membercode);
            holder.mobNo = (TextView) convertView.findViewById(R.id.mobNo);
            holder.discount = (TextView) convertView.findViewById(R.id.discount);
            holder.balance = (TextView) convertView.findViewById(R.id.balance);
            holder.dmrBalance = (TextView) convertView.findViewById(R.id.dmr_bal);
            holder.dmrRow = (TableRow) convertView.findViewById(R.id.dmr_row);
            holder.topupButton = (Button) convertView.findViewById(R.id.btn_topup);
            // The DMR balance row is only shown for wallet type 2
            holder.dmrRow.setVisibility(SessionStore.getWalletType() == 2 ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (MemberHolder) convertView.getTag();
        }
        MemberEntry mem = items.get(position);
        holder.firmName.setText(mem.getFirmName());
        holder.memberCode.setText(mem.getMemberCode());
        holder.memberName.setText(mem.getMemberName());
        holder.mobNo.setText(mem.getMobileNumber());
        holder.discount.setText(mem.getCommission());
        holder.balance.setText(mem.getBalance());

        // Each bind replaces the previous listener, so a recycled row's button always targets the
        // position being bound now. The member code is passed under the extra key "mCode".
        holder.topupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TopupTransfer.class);
                intent.putExtra("mCode",items.get(position).getMemberCode());
                context.startActivity(intent);
            }
        });
        // When the wallet type is not 2 the DMR text is left unchanged, because its row is hidden
        // in that case.
        if (SessionStore.getWalletType() == 2) {
            holder.dmrBalance.setText(mem.getDmrBalance());
        }

        return convertView;
    }

    static class MemberHolder {
        TextView firmName;
        TextView memberName;
        TextView discount;
        TextView balance;
        TextView mobNo;
        TextView dmrBalance;
        TextView memberCode;
        TableRow dmrRow;
        Button topupButton;
    }
}
