/*
 * Callback delivering loaded TransactionItem records as a list.
 */
package com.norvalia.listener;

import com.norvalia.data.TransactionItem;

import java.util.ArrayList;

public interface TransactionsLoadedListener {

    void onTransactionsLoaded(ArrayList<TransactionItem> alTransactions);

}
