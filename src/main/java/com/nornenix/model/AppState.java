package com.nornenix.model;

import java.util.ArrayList;

/**
 * Process-wide state held in static fields and shared by every caller, with no synchronization
 * around the reads and writes.
 */
public class AppState {
    public static void setRetryLimit(int i) {
        retryLimit = i;
    }

    public static void setApiKey(String str) {
        apiKey = str;
    }

    public static void setAccounts(ArrayList<AccountInfo> arrayList) {
        accounts = arrayList;
    }

    public static void setLoggingEnabled(boolean z) {
        loggingEnabled = z;
    }

    /**
     * Logging is on by default.
     */
    public static boolean loggingEnabled = true;

    public static void setOptions(String[] strArr) {
        options = strArr;
    }

    public static String[] getOptions() {
        return options;
    }

    /**
     * The retry limit starts at one.
     */
    public static int retryLimit = 1;

    public static String getApiKey() {
        return apiKey;
    }

    public static void setSessionToken(String str) {
        sessionToken = str;
    }

    /**
     * These string values all start empty, never null, until they are set.
     */
    public static String baseUrl = "";
    public static String apiKey = "";
    public static String deviceId = "";
    public static String appVersion = "";
    public static String language = "";
    public static String sessionToken = "";
    public static String merchantCode = "";
    public static String mobileNumber = "";
    /**
     * options and the three lists stay null until they are set. The setters store the given array
     * or list itself, so later changes by the caller show through the getters.
     */
    public static String[] options;

    public static ArrayList<BillDetails> billDetails;

    public static void setBillDetails(ArrayList<BillDetails> arrayList) {
        billDetails = arrayList;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setDeviceId(String str) {
        deviceId = str;
    }

    public static void setCustomerDetails(ArrayList<CustomerDetails> arrayList) {
        customerDetails = arrayList;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setMobileNumber(String str) {
        mobileNumber = str;
    }

    public static String getMobileNumber() {
        return mobileNumber;
    }

    public static void setAppVersion(String str) {
        appVersion = str;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setLanguage(String str) {
        language = str;
    }

    public static String getLanguage() {
        return language;
    }

    public static ArrayList<CustomerDetails> customerDetails;

    public static void setBaseUrl(String str) {
        baseUrl = str;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setMerchantCode(String str) {
        merchantCode = str;
    }

    public static String getMerchantCode() {
        return merchantCode;
    }

    public static ArrayList<AccountInfo> getAccounts() {
        return accounts;
    }

    public static ArrayList<AccountInfo> accounts;

    public AppState() {
    }

    public static boolean getLoggingEnabled() {
        return loggingEnabled;
    }

    public static int getRetryLimit() {
        return retryLimit;
    }

    public static ArrayList<BillDetails> getBillDetails() {
        return billDetails;
    }

    public static ArrayList<CustomerDetails> getCustomerDetails() {
        return customerDetails;
    }
}
