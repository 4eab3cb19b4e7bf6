/*
 * Copies the view ids used by the shop's product and order rows from R into constants, so other
 * classes of the package reach them through one class.
 */
package com.ecommerce.modulelib;

/** The id resource ids this package looks up, as the generated R gives them. */
public final class ViewIds {
    public static final int description = R.id.description;
    public static final int orderDate = R.id.orderDate;
    public static final int orderID = R.id.orderID;
    public static final int prodDiscount = R.id.prodDiscount;
    public static final int prodStatus = R.id.prodStatus;
    public static final int productMRP = R.id.productMRP;
    public static final int productName = R.id.productName;
    public static final int productQuantity = R.id.productQuantity;
    /**
     * The product_* names and the camelCase names point to separate ids in R and cannot be swapped
     * for each other.
     */
    public static final int product_charge = R.id.product_charge;
    public static final int product_discount = R.id.product_discount;
    public static final int product_img = R.id.product_img;
    public static final int product_listview = R.id.product_listview;
    public static final int product_name = R.id.product_name;
    public static final int product_price = R.id.product_price;
    public static final int shipCharge = R.id.shipCharge;
    public static final int totalAmount = R.id.totalAmount;
}
