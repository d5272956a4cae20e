/*
 * Maps one payment-history entry. Date and amount arrive as text and are handed out unparsed, so
 * their format is whatever the server sent.
 */
package com.selrivex.limet.volleyresponse.paymenthistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recharge of the payment history.
 */
public class Datum {

    @SerializedName("payment_date")
    @Expose
    private String paymentDate;
    @SerializedName("recharge_amount")
    @Expose
    private String rechargeAmount;
    @SerializedName("description")
    @Expose
    private String description;

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getDescription() {
        return description;
    }
}
