/*
 * Holds attribute resource ids as int constants that other code reads by name. The values are
 * fixed literals rather than looked up at runtime.
 */
package com.nornenix;

/**
 * As static final int constants, these values are inlined into the code that uses them, so
 * changing one requires recompiling that code.
 */
public final class AttrResources {
    public static final int NPRDservicePackage = 2130903040;
    public static final int NPRDserviceType = 2130903041;
    public static final int np_paymentid = 2130903043;
    public static final int np_paymentmode = 2130903044;
    public static final int np_statusID = 2130903045;
    public static final int np_statusOption = 2130903046;
    public static final int np_statusttID = 2130903047;
    public static final int np_statusttOption = 2130903048;
    public static final int npstateID = 2130903049;
    public static final int npstateOption = 2130903050;
}
