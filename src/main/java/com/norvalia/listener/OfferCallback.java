/*
 * Functional interface with a single method; the complete offer list arrives in one call.
 */
package com.norvalia.listener;

import com.norvalia.model.OfferItem;

import java.util.ArrayList;

/**
 * Callback receiving a list of offers.
 */
public interface OfferCallback {
    void onOffersLoaded(ArrayList<OfferItem> offers);
}
