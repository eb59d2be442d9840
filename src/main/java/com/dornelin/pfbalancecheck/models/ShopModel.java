/*
 * Groups the shop's Gson models, whose capitalised fields match the JSON keys named in
 * SerializedName. Product and ProductImage are read from the backend and expose only getters.
 * OrderRequest is filled through setters and sent, OrderResponse is read back, and
 * OrderPaymentUpdateRequest is filled and sent once the payment finishes. All but
 * OrderPaymentUpdateRequest are Serializable, so they can be put in a Bundle or Intent.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The shop's products, an order for one of them, the order the backend made of it, and the
 * order's payment outcome.
 */
public class ShopModel {

    /**
     * Read-only; a key absent from the JSON leaves MaxQty at 0, IsInStock false and the object
     * fields null.
     */
    public static class Product implements Serializable {
        @SerializedName("Id")
        private String Id;
        @SerializedName("Name")
        private String Name;
        @SerializedName("Amount")
        private Double Amount;
        @SerializedName("Description")
        private String Description;
        @SerializedName("ImageURL")
        private String ImageURL;
        @SerializedName("MaxQty")
        private int MaxQty;
        @SerializedName("IsInStock")
        private boolean IsInStock;
        @SerializedName("ProductImageShowcase")
        private List<ProductImage> ProductImageShowcase;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public Double getAmount() {
            return Amount;
        }

        public String getDescription() {
            return Description;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public int getMaxQty() {
            return MaxQty;
        }

        /**
         * Named getIsInStock, not isInStock, so callers use this exact name.
         */
        public boolean getIsInStock() {
            return IsInStock;
        }

        /**
         * Null when the reply has no showcase list; it is returned as held, not copied.
         */
        public List<ProductImage> getProductImageShowcase() {
            return ProductImageShowcase;
        }
    }

    /**
     * One showcase picture, holding only its URL.
     */
    public static class ProductImage implements Serializable {
        @SerializedName("ImageURL")
        private String ImageURL;

        public String getImageURL() {
            return ImageURL;
        }
    }

    /**
     * Built field by field through setters; unset ints stay 0 and unset objects null, and Gson by
     * default leaves null fields out of the JSON it writes.
     */
    public static class OrderRequest implements Serializable {
        @SerializedName("ProfileId")
        private String ProfileId;
        @SerializedName("ProductId")
        private String ProductId;
        @SerializedName("Quantity")
        private int Quantity;
        /**
         * Amount and OrderAmount are stored separately; nothing here derives one from the other or
         * from Quantity.
         */
        @SerializedName("Amount")
        private Double Amount;
        @SerializedName("OrderAmount")
        private Double OrderAmount;
        @SerializedName("Name")
        private String Name;
        @SerializedName("Email")
        private String Email;
        @SerializedName("MobileNo")
        private String MobileNo;
        @SerializedName("Address1")
        private String Address1;
        @SerializedName("Address2")
        private String Address2;
        @SerializedName("Pincode")
        private String Pincode;
        @SerializedName("City")
        private String City;
        @SerializedName("District")
        private String District;
        @SerializedName("State")
        private String State;
        @SerializedName("Notes")
        private String Notes;

        /**
         * OrderAmount is the only field that can be read back from the request.
         */
        public Double getOrderAmount() {
            return OrderAmount;
        }

        public void setProfileId(String profileId) {
            ProfileId = profileId;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        public void setAmount(Double amount) {
            Amount = amount;
        }

        public void setOrderAmount(Double orderAmount) {
            OrderAmount = orderAmount;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public void setAddress1(String address1) {
            Address1 = address1;
        }

        public void setAddress2(String address2) {
            Address2 = address2;
        }

        public void setPincode(String pincode) {
            Pincode = pincode;
        }

        public void setCity(String city) {
            City = city;
        }

        public void setDistrict(String district) {
            District = district;
        }

        public void setState(String state) {
            State = state;
        }

        public void setNotes(String notes) {
            Notes = notes;
        }
    }

    /**
     * Two separate identifiers from the backend's reply, Id and OrderId, read only through
     * getters.
     */
    public static class OrderResponse implements Serializable {
        @SerializedName("Id")
        private String Id;
        @SerializedName("OrderId")
        private String OrderId;

        public String getId() {
            return Id;
        }

        public String getOrderId() {
            return OrderId;
        }
    }

    /**
     * Not Serializable, unlike the other models here, so it cannot go into a Bundle as a
     * Serializable.
     */
    public static class OrderPaymentUpdateRequest {
        @SerializedName("Id")
        private String Id;
        @SerializedName("GatewayResponse")
        private String GatewayResponse;
        /**
         * Stays false unless setPaymentStatusDone(true) is called before sending.
         */
        @SerializedName("PaymentStatusDone")
        private boolean PaymentStatusDone;

        public void setId(String id) {
            Id = id;
        }

        public void setGatewayResponse(String gatewayResponse) {
            GatewayResponse = gatewayResponse;
        }

        public void setPaymentStatusDone(boolean paymentStatusDone) {
            PaymentStatusDone = paymentStatusDone;
        }
    }
}
