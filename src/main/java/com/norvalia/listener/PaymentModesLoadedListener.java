/*
 * Single-method interface; the mode names arrive as plain strings in one list.
 */
package com.norvalia.listener;

import java.util.ArrayList;

/**
 * Callback receiving the payment mode names.
 */
public interface PaymentModesLoadedListener {
    void onPaymentModesLoaded(ArrayList<String> modes);
}
