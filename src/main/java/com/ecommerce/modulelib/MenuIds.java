/*
 * Holds three int menu identifiers, each above every DrawableIds value.
 */
package com.ecommerce.modulelib;

public final class MenuIds {
    public static final int menu_rt = 2131558402;
    public static final int menu_signout = 2131558403;
    public static final int ucrop_menu_activity = 2131558405;
}
