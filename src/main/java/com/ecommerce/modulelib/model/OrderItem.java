/*
 * Holds one order or product line for display: mostly strings, plus a numeric product id, an image
 * file name and an image File. It only stores and returns values, with no validation or
 * conversion. A single static slot can hold one shared instance.
 */
package com.ecommerce.modulelib.model;

import java.io.File;

public class OrderItem {

    /**
     * Prices, charges, quantities and totals are kept as text and shown as given. Nothing here
     * parses or adds them up.
     */
    private String orderId;
    private String orderDate;
    private String productName;
    private String productPrice;
    private String shipCharge;
    private String quantity;
    private String totalAmount;
    private String prodDiscount;
    private String prodStatus;
    /**
     * ProductAdapter sends this id in its image request. It is 0 until setProductId is called.
     */
    private int productId;
    private String description;
    /**
     * ProductAdapter looks for a file with this name in its image directory.
     */
    private String imageName;
    /**
     * Stays null until set from a file ProductAdapter found on disk or loaded from the service.
     */
    private File imageFile;
    private String mrp;

    /**
     * Replaces the one process-wide instance. getInstance returns null until this has been called,
     * and each later call overwrites the previous instance.
     */
    public static void setInstance(OrderItem instance) {
        OrderItem.instance = instance;
    }

    private static OrderItem instance;

    public static OrderItem getInstance() {
        return instance;
    }

    public String getDescription() {
        return description;
    }

    public void setCount(int i) {

    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    /**
     * Only wraps the path in a File object. Nothing checks that the file exists.
     */
    public void setImageFile(String fileName) {
        this.imageFile = new File(fileName);
    }

    public void setImageFile(File file){
        this.imageFile = file;
    }
    public void setLabel(String label){

    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setProductId(int id){
        this.productId = id;
    }
    public void setTitle(String title){

    }


    public String getOrderId() {
        return orderId;
    }

    public void setDescription(String des){
        this.description = des;
    }
    public String getProdDiscount() {
        return prodDiscount;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public int getProductId(){
        return this.productId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductPrice() {
        return productPrice;
    }
    public void setNote(String description){

    }

    public String getProductName() {
        return productName;
    }

    public void setProdDiscount(String prodDiscount) {
        this.prodDiscount = prodDiscount;
    }

    public String getShipCharge() {
        return shipCharge;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * OrderAdapter compares this value case-insensitively to pick the status colour and calls a
     * method on it, so it should not be left null for items shown there.
     */
    public String getProdStatus() {
        return prodStatus;
    }

    public void setShipCharge(String shipCharge) {
        this.shipCharge = shipCharge;
    }

    public File getImageFile(){
        return  this.imageFile;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Combined with the app key and the storage directory to form the path ProductAdapter checks
     * for a cached image.
     */
    public String getImageName() {
        return imageName;
    }

    public void setProdStatus(String prodStatus) {
        this.prodStatus = prodStatus;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
