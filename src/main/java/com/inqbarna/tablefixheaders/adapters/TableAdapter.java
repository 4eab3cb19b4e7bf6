/*
 * Contract a table widget reads its content through: row and column counts, a width per column, a
 * height per row, cell views that can be reused through convertView and view types, and
 * registration of data-change observers.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {
    public int getRowCount();
    public int getColumnCount();
    public int getWidth(int column);
    public int getHeight(int row);
    public View getView(int row, int column, View convertView, ViewGroup parent);
    public int getItemViewType(int row, int column);
    public int getViewTypeCount();
    public void registerDataSetObserver(DataSetObserver observer);
    public void unregisterDataSetObserver(DataSetObserver observer);
}
