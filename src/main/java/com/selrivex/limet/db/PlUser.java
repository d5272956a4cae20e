/*
 * Carries one user's login and account values as strings, set and read field by field through
 * plain accessors that neither check nor convert anything.
 */
package com.selrivex.limet.db;

/**
 * The user row of PlBaseDB.
 */
public class PlUser {
    private String username;
    /**
     * Held exactly as given; nothing here hashes or hides it.
     */
    private String password;
    private String phonenumber;
    /**
     * Kept as text, so callers parse it before doing arithmetic, and a null or non-numeric value
     * surfaces only there.
     */
    private String balance;
    private String balance_link;
    private String ratesheet_id;
    /**
     * Stored as a string, so a code with leading zeros keeps them.
     */
    private String otp;
    private String referralCode;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance_link() {
        return balance_link;
    }

    public void setBalance_link(String balance_link) {
        this.balance_link = balance_link;
    }

    public String getRatesheet_id() {
        return ratesheet_id;
    }

    public void setRatesheet_id(String ratesheet_id) {
        this.ratesheet_id = ratesheet_id;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
