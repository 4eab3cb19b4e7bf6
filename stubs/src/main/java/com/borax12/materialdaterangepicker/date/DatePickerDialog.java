/*
 * Stand-in for MaterialDateRangePicker's range dialog, which no registry serves here: two platform
 * DatePickers (from and to) and an OK button that hands both dates to the listener.
 */
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;
    private int year, month, day;
    DatePicker from, to;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    /**
     * The flag is ignored in this stub, unlike MaterialDateRangePicker, where turning it on
     * highlights the days between the chosen start and end dates.
     */
    public void setAutoHighlight(boolean autoHighlight) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        from = new DatePicker(getActivity());
        to = new DatePicker(getActivity());
        from.updateDate(year, month, day);
        to.updateDate(year, month, day);
        layout.addView(from);
        layout.addView(to);
        return new AlertDialog.Builder(getActivity()).setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onDateSet(this,
                        from.getYear(), from.getMonth(), from.getDayOfMonth(),
                        to.getYear(), to.getMonth(), to.getDayOfMonth()))
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
