/*
 * Callback delivering loaded orders, typed as BalanceEntry items.
 */
package com.norvalia.listener;

import com.norvalia.model.BalanceEntry;

import java.util.ArrayList;

public interface OrdersLoadedListener {
     void onOrdersLoaded(ArrayList<BalanceEntry> alOrders);
}
