/*
 * Holds resource ids as int constants that other code refers to by name.
 */
package com.nornenix;

public final class IdResources {
    public static final int np_search_category = 2131558404;
    public static final int ucrop_menu_activity = 2131558405;
}
