/*
 * All state lives in private static fields behind static getters and setters, so there is one copy
 * per process and no instance is ever needed. Every String starts as the empty string rather than
 * null, and the ints and booleans start at 0 and false, so reading before login yields these
 * blanks instead of throwing. Setters store whatever they are given, including null, so those
 * defaults hold only until the first call. No method is synchronized and no field is volatile, so
 * callers on several threads must order their own reads and writes.
 */
package com.norvalia.model;

/**
 * The signed-in member's session: what the login reply gave, the balances that later calls
 * refresh, and the status code and message of the last server reply. Kept for the life of the
 * process; logout and a new login overwrite it.
 */
public class SessionStore {
    /**
     * Strings in this block start empty, so a caller testing for an unset value must check isEmpty
     * rather than null, at least until a setter has stored null.
     */
    private static String aadharNo = "";
    private static String address = "";
    private static String an = "";
    private static String appUrl = "";
    /**
     * The balance and its currency are separate strings, and setBalance does not touch
     * balanceCurrency, so a refresh that changes one must set both to keep them matching.
     */
    private static String balance = "";
    private static String balanceCurrency = "";
    private static String birthDate = "";
    private static String chatLabel = "";
    private static int chn;
    private static String city = "";
    /**
     * Primitive booleans start false, so before any login both clickToCallEnabled and
     * smsPinRequired read false.
     */
    private static boolean clickToCallEnabled;
    private static String commission = "";
    private static String counter = "";
    /**
     * The three customer care address lines are stored separately from the city, state, number,
     * email and site; none of them is built from the others.
     */
    private static String customerCareAddress1 = "";
    private static String customerCareAddress2 = "";
    private static String customerCareAddress3 = "";
    private static String customerCareCity = "";
    private static String customerCareEmail = "";
    private static String customerCareNo = "";
    private static String customerCareSite = "";
    private static String customerCareState = "";
    private static String cwt = "";
    /**
     * Stored like any other field; nothing here generates or persists it, so it holds only the
     * value a caller last set.
     */
    private static String deviceId = "";
    private static String email = "";
    private static String firmName = "";
    private static String firstName = "";
    private static String lastName = "";
    private static String lastResponse = "";
    /**
     * Both version fields are text, so compared as strings "10" orders before "9"; a caller
     * deciding whether an update is due must parse them first.
     */
    private static String latestVersion = "";
    private static String loginId = "";
    private static String loginLogId = "";
    private static String mandatoryVersion = "";
    private static String memberCode = "";
    private static String memberId = "";
    private static String memberType = "";
    private static String mobileNo = "";
    private static String os = "";
    private static String osValue = "";
    /**
     * An int, so it starts at 0 and cannot keep leading zeros: a code written 0427 reads back as
     * 427.
     */
    private static int otp;
    private static String panCard = "";
    private static String parentFirm = "";
    private static String parentId = "";
    private static String password = "";
    private static String pattern = "";
    private static String paymentOptionFlag = "";
    private static String pc = "";
    private static String pcn = "";
    private static String pendingValue = "";
    private static String pincode = "";
    private static String retailerLevel = "";
    /**
     * Starts as an empty array rather than null, so a loop over getRights before login runs zero
     * times; setRights may still store null.
     */
    private static String[] rights = new String[0];
    private static String smsPassword = "";
    private static boolean smsPinRequired;
    private static String smsTo = "";
    /**
     * stateId and walletType are ints that start at 0, so a value never set cannot be told apart
     * from a stored 0.
     */
    private static int stateId;
    /**
     * The status code and message are overwritten independently. Neither setter clears the other,
     * so a caller reading both after a reply must make sure that reply set each one.
     */
    private static String statusCode = "";
    private static String statusMessage = "";
    private static String userName = "";
    private static int walletType;

    /**
     * Each getter returns the field as stored and each setter replaces it outright; no setter
     * trims, checks or copies its argument.
     */
    public static String getAadharNo() { return aadharNo; }
    public static void setAadharNo(String aadharNo) { SessionStore.aadharNo = aadharNo; }
    public static String getAddress() { return address; }
    public static void setAddress(String address) { SessionStore.address = address; }
    public static void setAn(String an) { SessionStore.an = an; }
    public static String getAppUrl() { return appUrl; }
    public static void setAppUrl(String appUrl) { SessionStore.appUrl = appUrl; }
    /**
     * Returns whatever text was last stored, so a caller adding to it must parse it first; if
     * setBalance was given null, that null comes back.
     */
    public static String getBalance() { return balance; }
    public static void setBalance(String balance) { SessionStore.balance = balance; }
    public static String getBalanceCurrency() { return balanceCurrency; }
    public static void setBalanceCurrency(String balanceCurrency) { SessionStore.balanceCurrency = balanceCurrency; }
    public static String getBirthDate() { return birthDate; }
    public static void setBirthDate(String birthDate) { SessionStore.birthDate = birthDate; }
    public static String getChatLabel() { return chatLabel; }
    public static void setChatLabel(String chatLabel) { SessionStore.chatLabel = chatLabel; }
    public static void setChn(int chn) { SessionStore.chn = chn; }
    public static String getCity() { return city; }
    public static void setCity(String city) { SessionStore.city = city; }
    /**
     * Reads the primitive flag, which is false both when never set and when set to false.
     */
    public static boolean isClickToCallEnabled() { return clickToCallEnabled; }
    public static void setClickToCallEnabled(boolean clickToCallEnabled) { SessionStore.clickToCallEnabled = clickToCallEnabled; }
    public static String getCommission() { return commission; }
    public static void setCommission(String commission) { SessionStore.commission = commission; }
    public static void setCounter(String counter) { SessionStore.counter = counter; }
    public static String getCustomerCareAddress1() { return customerCareAddress1; }
    public static void setCustomerCareAddress1(String customerCareAddress1) { SessionStore.customerCareAddress1 = customerCareAddress1; }
    public static String getCustomerCareAddress2() { return customerCareAddress2; }
    public static void setCustomerCareAddress2(String customerCareAddress2) { SessionStore.customerCareAddress2 = customerCareAddress2; }
    public static String getCustomerCareAddress3() { return customerCareAddress3; }
    public static void setCustomerCareAddress3(String customerCareAddress3) { SessionStore.customerCareAddress3 = customerCareAddress3; }
    public static String getCustomerCareCity() { return customerCareCity; }
    public static void setCustomerCareCity(String customerCareCity) { SessionStore.customerCareCity = customerCareCity; }
    public static String getCustomerCareEmail() { return customerCareEmail; }
    public static void setCustomerCareEmail(String customerCareEmail) { SessionStore.customerCareEmail = customerCareEmail; }
    public static String getCustomerCareNo() { return customerCareNo; }
    public static void setCustomerCareNo(String customerCareNo) { SessionStore.customerCareNo = customerCareNo; }
    public static String getCustomerCareSite() { return customerCareSite; }
    public static void setCustomerCareSite(String customerCareSite) { SessionStore.customerCareSite = customerCareSite; }
    public static String getCustomerCareState() { return customerCareState; }
    public static void setCustomerCareState(String customerCareState) { SessionStore.customerCareState = customerCareState; }
    /**
     * Returns the cwt text as stored; it is empty until set.
     */
    public static String getCwt() { return cwt; }
    public static void setCwt(String cwt) { SessionStore.cwt = cwt; }
    public static String getDeviceId() { return deviceId; }
    public static void setDeviceId(String deviceId) { SessionStore.deviceId = deviceId; }
    public static String getEmail() { return email; }
    public static void setEmail(String email) { SessionStore.email = email; }
    public static String getFirmName() { return firmName; }
    public static void setFirmName(String firmName) { SessionStore.firmName = firmName; }
    public static String getFirstName() { return firstName; }
    public static void setFirstName(String firstName) { SessionStore.firstName = firstName; }
    public static String getLastName() { return lastName; }
    public static void setLastName(String lastName) { SessionStore.lastName = lastName; }
    public static void setLastResponse(String lastResponse) { SessionStore.lastResponse = lastResponse; }
    public static String getLatestVersion() { return latestVersion; }
    public static void setLatestVersion(String latestVersion) { SessionStore.latestVersion = latestVersion; }
    public static String getLoginId() { return loginId; }
    public static void setLoginId(String loginId) { SessionStore.loginId = loginId; }
    public static String getLoginLogId() { return loginLogId; }
    public static void setLoginLogId(String loginLogId) { SessionStore.loginLogId = loginLogId; }
    public static String getMandatoryVersion() { return mandatoryVersion; }
    public static void setMandatoryVersion(String mandatoryVersion) { SessionStore.mandatoryVersion = mandatoryVersion; }
    public static String getMemberCode() { return memberCode; }
    /**
     * memberCode and memberId are separate strings, and neither setter updates the other, so a new
     * login must set both.
     */
    public static void setMemberCode(String memberCode) { SessionStore.memberCode = memberCode; }
    public static String getMemberId() { return memberId; }
    public static void setMemberId(String memberId) { SessionStore.memberId = memberId; }
    public static String getMemberType() { return memberType; }
    public static void setMemberType(String memberType) { SessionStore.memberType = memberType; }
    public static String getMobileNo() { return mobileNo; }
    public static void setMobileNo(String mobileNo) { SessionStore.mobileNo = mobileNo; }
    public static void setOs(String os) { SessionStore.os = os; }
    public static String getOsValue() { return osValue; }
    public static void setOsValue(String osValue) { SessionStore.osValue = osValue; }
    /**
     * Returns 0 until setOtp is called, the same value as a stored 0.
     */
    public static int getOtp() { return otp; }
    public static void setOtp(int otp) { SessionStore.otp = otp; }
    public static String getPanCard() { return panCard; }
    public static void setPanCard(String panCard) { SessionStore.panCard = panCard; }
    public static String getParentFirm() { return parentFirm; }
    public static void setParentFirm(String parentFirm) { SessionStore.parentFirm = parentFirm; }
    public static void setParentId(String parentId) { SessionStore.parentId = parentId; }
    public static String getPassword() { return password; }
    public static void setPassword(String password) { SessionStore.password = password; }
    public static String getPattern() { return pattern; }
    public static void setPattern(String pattern) { SessionStore.pattern = pattern; }
    public static String getPaymentOptionFlag() { return paymentOptionFlag; }
    /**
     * A String rather than a boolean, so callers compare its text; it is empty until set.
     */
    public static void setPaymentOptionFlag(String paymentOptionFlag) { SessionStore.paymentOptionFlag = paymentOptionFlag; }
    public static void setPc(String pc) { SessionStore.pc = pc; }
    public static void setPcn(String pcn) { SessionStore.pcn = pcn; }
    public static void setPendingValue(String pendingValue) { SessionStore.pendingValue = pendingValue; }
    public static String getPincode() { return pincode; }
    public static void setPincode(String pincode) { SessionStore.pincode = pincode; }
    public static String getRetailerLevel() { return retailerLevel; }
    public static void setRetailerLevel(String retailerLevel) { SessionStore.retailerLevel = retailerLevel; }
    /**
     * Hands out the stored array itself, not a copy, so writing into its elements changes what
     * every later getRights call sees.
     */
    public static String[] getRights() { return rights; }
    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * through getRights.
     */
    public static void setRights(String[] rights) { SessionStore.rights = rights; }
    public static String getSmsPassword() { return smsPassword; }
    public static void setSmsPassword(String smsPassword) { SessionStore.smsPassword = smsPassword; }
    public static boolean isSmsPinRequired() { return smsPinRequired; }
    public static void setSmsPinRequired(boolean smsPinRequired) { SessionStore.smsPinRequired = smsPinRequired; }
    public static void setSmsTo(String smsTo) { SessionStore.smsTo = smsTo; }
    public static int getStateId() { return stateId; }
    public static void setStateId(int stateId) { SessionStore.stateId = stateId; }
    /**
     * Returns the code of whichever reply last called setStatusCode. It records no request, so if
     * two calls finish, the last writer's code is the one read.
     */
    public static String getStatusCode() { return statusCode; }
    public static void setStatusCode(String statusCode) { SessionStore.statusCode = statusCode; }
    public static String getStatusMessage() { return statusMessage; }
    public static void setStatusMessage(String statusMessage) { SessionStore.statusMessage = statusMessage; }
    public static String getUserName() { return userName; }
    public static int getWalletType() { return walletType; }
    /**
     * Stores any int without a range check; negative values are kept as given.
     */
    public static void setWalletType(int walletType) { SessionStore.walletType = walletType; }
}
