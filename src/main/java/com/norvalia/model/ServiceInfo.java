/*
 * Mutable bean describing one service: an id, a name, an SMS code, a type, an operator id, a mode,
 * a plans link, an int ubServices value and an int icon. Strings are stored and returned unchanged
 * with no validation, so the link is not checked as a URL. Unset Strings read as null and both
 * ints read 0.
 */
package com.norvalia.model;

public class ServiceInfo {
    private String serviceId;
    private String serviceName;
    private String smsCode;
    private String serviceType;
    private String operatorId;
    private String serviceMode;
    private String plansLink;
    /**
     * An int rather than a flag type; the code that reads it decides what its values mean, and it
     * is 0 until set.
     */
    private int ubServices;
    private int icon;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }

    public String getPlansLink() {
        return plansLink;
    }

    public void setPlansLink(String plansLink) {
        this.plansLink = plansLink;
    }

    public int getUbServices() {
        return ubServices;
    }

    public void setUbServices(int ubServices) {
        this.ubServices = ubServices;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
