/*
 * Callback receiving history as a list of RechargeItem entries.
 */
package com.norvalia.listener;

import com.norvalia.model.RechargeItem;

import java.util.ArrayList;

public interface HistoryLoadedListener {
    void onHistoryLoaded(ArrayList<RechargeItem> alRecharge);
}
