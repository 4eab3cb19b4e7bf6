/*
 * Copies two layout ids from R into constants that other classes of the package read.
 */
package com.ecommerce.modulelib;

/** The layout resource ids this package looks up, as the generated R gives them. */
public final class LayoutIds {
    public static final int product_fragment_layout = R.layout.product_fragment_layout;
    public static final int row_products = R.layout.row_products;
}
