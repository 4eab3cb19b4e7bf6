/*
 * Callback that receives the loaded list of DmrItem records.
 */
package com.norvalia.listener;

import com.norvalia.model.DmrItem;

import java.util.ArrayList;

public interface DmrLoadedListener {
    void onDmrLoaded(ArrayList<DmrItem> alDmr);

}
