/*
 * Mirrors five layout ids from R under the same names: the base screen, a drawer row, the
 * navigation header, a row layout and a fragment layout.
 */
package com.norvalia;

/** The layout resource ids this package looks up, as the generated R gives them. */
public final class LayoutIds {
    public static final int basexml = R.layout.basexml;
    public static final int drawer_listview_item = R.layout.drawer_listview_item;
    public static final int nav_header = R.layout.nav_header;
    public static final int row_layout = R.layout.row_layout;
    public static final int utilityservices_fragment = R.layout.utilityservices_fragment;
}
