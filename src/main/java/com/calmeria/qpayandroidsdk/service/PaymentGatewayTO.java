/*
 * Holds the payment request's data in protected fields, set through setters that check nothing, so
 * any value, null included, is stored as given. Only amount, gatewayId, secretKey, referenceId and
 * mode have getters. The other fields are reached by a subclass reading them directly. Being
 * Serializable with no transient fields, an instance writes out every field.
 */
package com.calmeria.qpayandroidsdk.service;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The payment request's fields. QpaySdk extends it and reads the fields directly; the caller fills
 * them through the setters. Plain storage.
 */
@SuppressWarnings("serial")
public class PaymentGatewayTO implements Serializable {

    /**
     * The customer fields from name through email are plain strings; no format is checked here.
     */
    protected String name;
    protected String address;
    protected String city;
    protected String state;
    protected String country;
    protected String phone;
    protected String email;
    protected String currency;
    /**
     * BigDecimal keeps the amount exact in decimal, with whatever scale the caller gave it.
     */
    protected BigDecimal amount;
    protected String description;
    protected String gatewayId;
    protected String secretKey;
    protected String referenceId;
    protected String mode;
    /**
     * Stays false until setToken is called.
     */
    protected boolean token;
    protected String signatureFields;
    protected String signature;
    protected String action;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returns the same BigDecimal that was set; BigDecimal is immutable, so callers cannot change
     * it through this reference.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Stored as given; the getter hands back exactly this string.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setToken(boolean token) {
        this.token = token;
    }

    public void setSignatureFields(String signatureFields) {
        this.signatureFields = signatureFields;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
