/*
 * Collects product, plan, user and customer details in one constructor call. The class has no
 * getters or setters, so these values are read only by Gson when it writes the keys named in each
 * @SerializedName.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class EPFOInsurancePaymentRequestModel {

    @SerializedName("userId")
    private String userId;

    @SerializedName("ProductId")
    private String Product_Id;

    @SerializedName("PlanId")
    private String PlanId;

    @SerializedName("customerName")
    private String customerName;

    @SerializedName("customerPhone")
    private String customerPhone;

    @SerializedName("customerEmail")
    private String customerEmail;

    /**
     * Written as a JSON number, not a quoted string.
     */
    @SerializedName("pincode")
    private int pincode;

    public EPFOInsurancePaymentRequestModel(String product_Id, String planId, String userId, String customerName, String customerPhone, String customerEmail, int pincode) {
        Product_Id = product_Id;
        PlanId = planId;
        this.userId = userId;
        this.customerName = customerName;
        this.customerPhone = customerPhone;
        this.customerEmail = customerEmail;
        this.pincode = pincode;
    }
}
