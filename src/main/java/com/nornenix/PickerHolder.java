/*
 * Keeps one process-wide AbstractImagePicker that any component can store or fetch through
 * PickerHolder.Companion.getINSTANCE(). The slot starts null and stays null until setPicker is
 * called.
 */
package com.nornenix;

public final class PickerHolder {
    /**
     * Kotlin-style companion access. getINSTANCE reads INSTANCE at call time, after class
     * initialisation has set it.
     */
    public static final PickerHolder.Companion Companion = new PickerHolder.Companion();
    private static final PickerHolder INSTANCE = new PickerHolder();
    /**
     * A stored picker keeps its Activity reachable until setPicker replaces it.
     */
    private AbstractImagePicker picker;

    private PickerHolder() {
    }

    public final AbstractImagePicker getPicker() {
        return this.picker;
    }

    public final void setPicker(AbstractImagePicker picker) {
        this.picker = picker;
    }

    public static final class Companion {
        private Companion() {
        }

        public final PickerHolder getINSTANCE() {
            return PickerHolder.INSTANCE;
        }
    }
}
