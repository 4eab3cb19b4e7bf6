/*
 * Callback delivering shop products, typed as LedgerEntry items.
 */
package com.norvalia.listener;

import com.norvalia.model.LedgerEntry;

import java.util.ArrayList;

public interface ProductsLoadedListener {
     void onProductsLoaded(ArrayList<LedgerEntry> alShopProducts);
}
