/*
 * Callback delivering shop categories, as MemberEntry items, once loaded.
 */
package com.norvalia.listener;

import com.norvalia.model.MemberEntry;

import java.util.ArrayList;

public interface CategoriesLoadedListener {
     void onCategoriesLoaded(ArrayList<MemberEntry> alShopCategories);
}
