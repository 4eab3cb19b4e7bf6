/*
 * Process-wide session and configuration store made of public static fields with static getters
 * and setters. Nothing is per instance, and the public constructor makes an object with no state.
 * Strings start empty, the lists and the options array start null, reloadMenu starts true and
 * databaseVersion starts at one. Because the fields are public, code can write them directly as
 * well as through the setters.
 */
package com.nornenix.model;

import java.util.ArrayList;

public class AppState {
    public static void setDatabaseVersion(int i) {
        databaseVersion = i;
    }

    public static void setAccessKey(String str) {
        accessKey = str;
    }

    /**
     * Lists and the options array are stored by reference, so the caller and all readers share the
     * same object.
     */
    public static void setAccounts(ArrayList<AccountInfo> arrayList) {
        accounts = arrayList;
    }

    /**
     * Once set to false, getReloadMenu reports false until some code sets it to true again.
     */
    public static void setReloadMenu(boolean z) {
        reloadMenu = z;
    }

    /**
     * The NP home loads its menu on its first open and after the session changes.
     */
    public static boolean reloadMenu = true;

    public static void setOptions(String[] strArr) {
        options = strArr;
    }

    public static String[] getOptions() {
        return options;
    }

    /**
     * The operator database version starts at one.
     */
    public static int databaseVersion = 1;

    public static String getAccessKey() {
        return accessKey;
    }

    public static void setAccuracy(String str) {
        accuracy = str;
    }

    /**
     * These strings start as "", so readers get an empty string rather than null before they are
     * set.
     */
    public static String sessionId = "";
    public static String accessKey = "";
    public static String appName = "";
    public static String latitude = "";
    public static String longitude = "";
    public static String accuracy = "";
    public static String serviceUrl = "";
    public static String colour = "";
    /**
     * options, billDetails, customerDetails and accounts have no initial value, so their getters
     * return null until the matching setter runs.
     */
    public static String[] options;

    public static ArrayList<BillDetails> billDetails;

    public static void setBillDetails(ArrayList<BillDetails> arrayList) {
        billDetails = arrayList;
    }

    public static String getAccuracy() {
        return accuracy;
    }

    public static void setAppName(String str) {
        appName = str;
    }

    public static void setCustomerDetails(ArrayList<CustomerDetails> arrayList) {
        customerDetails = arrayList;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setColour(String str) {
        colour = str;
    }

    public static String getColour() {
        return colour;
    }

    public static void setLatitude(String str) {
        latitude = str;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setLongitude(String str) {
        longitude = str;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static ArrayList<CustomerDetails> customerDetails;

    public static void setSessionId(String str) {
        sessionId = str;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setServiceUrl(String str) {
        serviceUrl = str;
    }

    public static String getServiceUrl() {
        return serviceUrl;
    }

    public static ArrayList<AccountInfo> getAccounts() {
        return accounts;
    }

    public static ArrayList<AccountInfo> accounts;

    public AppState() {
    }

    public static boolean getReloadMenu() {
        return reloadMenu;
    }

    public static int getDatabaseVersion() {
        return databaseVersion;
    }

    public static ArrayList<BillDetails> getBillDetails() {
        return billDetails;
    }

    public static ArrayList<CustomerDetails> getCustomerDetails() {
        return customerDetails;
    }
}
