/*
 * One-method interface that a lambda can implement; all rows are delivered together in one call.
 */
package com.norvalia.listener;

import com.norvalia.model.OnlineItem;

import java.util.ArrayList;

/**
 * Callback receiving the rows of the last-recharge list.
 */
public interface DetailCallback {
    void onDetailsLoaded(ArrayList<OnlineItem> items);
}
