/*
 * Subclasses supply the table's rows, columns, sizes and cell views. This class adds the observer
 * handling by passing registrations to one shared DataSetObservable.
 */
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

abstract public class BaseTableAdapter implements TableAdapter{
    /**
     * Created once per adapter and final, so register and unregister always act on the same list
     * of observers.
     */
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        dataSetObservable.registerObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        dataSetObservable.unregisterObserver(dataSetObserver);
    }
}
