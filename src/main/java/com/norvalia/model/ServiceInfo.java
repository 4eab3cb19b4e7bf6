package com.norvalia.model;

public class ServiceInfo {
    private String id;
    private String imageName;
    private String imageUrl;
    private String name;
    private String operatorCode;
    private String operatorId;
    private String operatorName;
    private String planLink;
    private String plansLink;
    private String serviceCode;
    private String serviceId;
    private String serviceMode;
    private String serviceName;
    private String serviceType;
    private String smsCode;
    private int ubServices;
    private String description;
    private int icon;
    private String link;
    private String operatorType;
    private int ubValue;

    public String getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getPlanLink() {
        return planLink;
    }

    public String getPlansLink() {
        return plansLink;
    }

    public void setPlansLink(String plansLink) {
        this.plansLink = plansLink;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public int getUbServices() {
        return ubServices;
    }

    public void setUbServices(int ubServices) {
        this.ubServices = ubServices;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setUbValue(int ubValue) {
        this.ubValue = ubValue;
    }
}
