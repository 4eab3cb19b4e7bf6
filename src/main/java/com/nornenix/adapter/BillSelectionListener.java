/*
 * A one-method callback, so it can be given as a lambda; the amounts arrive as strings.
 */
package com.nornenix.adapter;

import java.util.ArrayList;

/**
 * Receives the amounts of the bills checked in a BillCheckAdapter list.
 */
public interface BillSelectionListener {
    void onBillsSelected(ArrayList<String> amounts);
}
