/*
 * Stand-in for the Fabric SDK initialiser, which no registry serves here.
 * with() only records that the kits were started; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Object[] kits = new Object[0];

    public static void with(Context context, Object... startedKits) {
        kits = startedKits;
    }
}
