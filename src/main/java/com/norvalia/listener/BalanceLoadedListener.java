/*
 * Callback that receives the loaded balance entries as a list.
 */
package com.norvalia.listener;

import com.norvalia.model.BalanceItem;

import java.util.ArrayList;

public interface BalanceLoadedListener {

    void onBalanceLoaded(ArrayList<BalanceItem> alBalance);

}
