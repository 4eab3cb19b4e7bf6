/*
 * Callback for a chosen service, given its code and name; the default does nothing, so overriding
 * is optional.
 */
package com.nornenix.adapter;

public interface SelectionListener {
    final class SelectionListenerDefaults {
        public static void onServiceSelected(SelectionListener selectionListener, String sercode, String sernm) {
        }
    }

    default void onServiceSelected(String sercode, String sernm) {
        SelectionListenerDefaults.onServiceSelected(this, sercode, sernm);
    }
}
