/*
 * Callback delivering the loaded shop items as ProductItem list.
 */
package com.norvalia.listener;

import com.norvalia.model.ProductItem;

import java.util.ArrayList;

public interface ItemsLoadedListener {
     void onItemsLoaded(ArrayList<ProductItem> alShopItem);
}
