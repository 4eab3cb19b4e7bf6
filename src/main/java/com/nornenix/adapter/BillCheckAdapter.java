/*
 * Shows bills as checkboxes in a RecyclerView and keeps two parallel selections: the checked bills
 * and their amount strings. Binding sets each box's text and checked state from the bill list,
 * then attaches a listener. A toggle adds or removes the bill and its amount, then hands the
 * amount list to the hosting context.
 */
package com.nornenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.ViewIds;
import com.nornenix.model.BillItem;

import java.util.ArrayList;
import java.util.Objects;

public final class BillCheckAdapter extends RecyclerView.Adapter<BillCheckAdapter.CheckViewHolder> {

    private ArrayList<BillItem> bills;
    private final Context context;
    /**
     * Amount strings of the checked bills, in the order they were checked; the same string can
     * appear more than once, one entry per checked bill.
     */
    private ArrayList<String> selectedAmounts;
    private final int layoutRes;
    /**
     * Checked state is kept here rather than in the views because recycled holders are rebound
     * from it; BillItem does not override equals, so contains and remove match by object identity.
     */
    private final ArrayList<BillItem> checkedBills = new ArrayList<>();

    /**
     * The context must implement BillSelectionListener, or the cast in onBillChecked throws
     * ClassCastException on the first toggle.
     */
    public BillCheckAdapter(Context context, ArrayList<BillItem> billAvenueArray, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        selectedAmounts = new ArrayList<>();
        bills = billAvenueArray;
    }

  @Override
    public int getItemCount() {
       return bills.size();
    }

  /**
   * A null amount on checking throws before anything is added. Unchecking removes the first equal
   * amount string: with two checked bills of "100", unchecking one leaves one "100".
   */
  private static final void onBillChecked
        (BillCheckAdapter adapter, BillItem billItem, CompoundButton button, boolean checked) {
        ArrayList<String> arrayList = adapter.selectedAmounts;
        String amount = billItem.getAmount();
        if (checked) {
            Objects.requireNonNull(amount);
            arrayList.add(amount);
            adapter.checkedBills.add(billItem);
        } else {
            adapter.selectedAmounts.remove(amount);
            adapter.checkedBills.remove(billItem);
        }
        // The hosting context receives the current selection
        ((BillSelectionListener) adapter.context).onBillsSelected(adapter.selectedAmounts);
    }

  @Override
    public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new CheckViewHolder(view);
    }

    public static final class CheckViewHolder extends RecyclerView.ViewHolder {
        private AppCompatCheckBox checkBox;

        public CheckViewHolder(View item) {
            super(item);
            checkBox = item.findViewById(ViewIds.chkamt);
        }

        public final AppCompatCheckBox getCheckBox() {
            return checkBox;
        }
    }

  @Override
    public void onBindViewHolder(CheckViewHolder checkViewHolder, int position) {
        BillItem billItem = bills.get(position);
        // Name "Water" with amount "250" gives "Water", a line break, then " Rs250".
        checkViewHolder.getCheckBox().setText(billItem.getName() + "\n Rs" + billItem.getAmount());
        BillCheckAdapter adapter = this;
        // The listener is set after setText and only on binding. The old listener is removed before
        // the checked state is restored for this bill, so restoring it does not fire a listener.
        checkViewHolder.getCheckBox().setOnCheckedChangeListener(null);
        checkViewHolder.getCheckBox().setChecked(checkedBills.contains(billItem));
        checkViewHolder.getCheckBox().setOnCheckedChangeListener((button, checked) -> onBillChecked(adapter, billItem, button, checked));
    }

}
