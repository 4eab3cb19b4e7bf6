/*
 * Callback receiving loaded recharges as a list of RechargeItem.
 */
package com.norvalia.listener;

import com.norvalia.model.RechargeItem;

import java.util.ArrayList;

public interface RechargesLoadedListener {
    void onRechargesLoaded(ArrayList<RechargeItem> alRecharge);
}
