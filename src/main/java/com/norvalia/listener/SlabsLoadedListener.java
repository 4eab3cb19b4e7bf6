/*
 * Callback that receives the loaded list of SlabItem records.
 */
package com.norvalia.listener;

import com.norvalia.model.SlabItem;

import java.util.ArrayList;

public interface SlabsLoadedListener {

    void onSlabsLoaded(ArrayList<SlabItem> alSlabs);

}
