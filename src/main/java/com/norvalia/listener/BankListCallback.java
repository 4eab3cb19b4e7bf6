/*
 * One-method interface, so a lambda can implement it; the whole list arrives in a single call.
 */
package com.norvalia.listener;

import com.norvalia.model.ListItem;

import java.util.ArrayList;

/**
 * Callback receiving a list of ListItem entries.
 */
public interface BankListCallback {
    void onListLoaded(ArrayList<ListItem> items);
}
