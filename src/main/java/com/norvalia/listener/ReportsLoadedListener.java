/*
 * Callback delivering shop reports, typed as ContactEntry items.
 */
package com.norvalia.listener;

import com.norvalia.model.ContactEntry;

import java.util.ArrayList;

public interface ReportsLoadedListener {
     void onReportsLoaded(ArrayList<ContactEntry> alShopReports);
}
