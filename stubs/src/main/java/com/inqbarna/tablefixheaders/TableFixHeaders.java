/*
 * Stand-in for the TableFixHeaders view, whose library no registry serves here (its adapters are
 * in the app's tree). It lays the adapter's cells out as rows, the header row (-1) and the header
 * column (-1) first, without the fixed-header scrolling.
 */
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.inqbarna.tablefixheaders.adapters.TableAdapter;

public class TableFixHeaders extends LinearLayout {
    private TableAdapter adapter;

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    /**
     * The cells are built once here. The library redraws on notifyDataSetChanged; here, later
     * adapter changes need another setAdapter call.
     */
    public void setAdapter(TableAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int row = -1; row < adapter.getRowCount(); row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int column = -1; column < adapter.getColumnCount(); column++) {
                line.addView(adapter.getView(row, column, null, line),
                        new LayoutParams(adapter.getWidth(column), adapter.getHeight(row)));
            }
            addView(line);
        }
    }
}
