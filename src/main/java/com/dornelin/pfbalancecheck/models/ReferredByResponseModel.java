/*
 * Receives a JSON reply with day counts, a pro flag and expiry, a list of ReferredTo entries and
 * one User entry. Gson fills the fields by reflection from the capitalized keys: missing ints read
 * as 0, the missing boolean as false, and missing strings, the list and User as null. The two
 * nested classes carry the same three keys but are separate types, so neither can be assigned to
 * the other. Date-like values stay as raw strings and are never parsed here.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ReferredByResponseModel {

    @SerializedName("DynamicLink")
    private String DynamicLink;

    @SerializedName("Id")
    private String Id;

    @SerializedName("ProEnabled")
    private boolean ProEnabled;

    @SerializedName("ProExpiryDate")
    private String ProExpiryDate;

    /**
     * RedeemableDays, RedeemedDays and RemainDays are each stored exactly as sent, and none is
     * computed from the others here; for example, 30 redeemable and 10 redeemed yields a
     * RemainDays of 20 only if the reply itself says 20.
     */
    @SerializedName("RedeemableDays")
    private int RedeemableDays;

    @SerializedName("RedeemedDays")
    private int RedeemedDays;

    @SerializedName("RedeemedOn")
    private String RedeemedOn;

    /**
     * Null when the key is absent, while an empty JSON array gives an empty list. The getter
     * returns this same list object, so a caller that adds to it changes the model.
     */
    @SerializedName("ReferredTo")
    private List<ReferredTo> ReferredTo;

    /**
     * Read separately from the ReferredTo list and never compared with its size, so the two can
     * differ.
     */
    @SerializedName("ReferredToCount")
    private int ReferredToCount;

    @SerializedName("RemainDays")
    private int RemainDays;

    /**
     * The field has the same name as its type. In the getter and setter the bare name User refers
     * to the field, while in declarations it refers to the nested class.
     */
    @SerializedName("User")
    private User User;

    public String getDynamicLink() {
        return DynamicLink;
    }

    public String getId() {
        return Id;
    }

    public boolean getProEnabled() {
        return ProEnabled;
    }

    public String getProExpiryDate() {
        return ProExpiryDate;
    }

    public int getRedeemableDays() {
        return RedeemableDays;
    }

    public int getRedeemedDays() {
        return RedeemedDays;
    }

    public String getRedeemedOn() {
        return RedeemedOn;
    }

    public List<ReferredTo> getReferredTo() {
        return ReferredTo;
    }

    public int getReferredToCount() {
        return ReferredToCount;
    }

    public int getRemainDays() {
        return RemainDays;
    }

    public User getUser() {
        return User;
    }

    public void setDynamicLink(String DynamicLink) {
        this.DynamicLink = DynamicLink;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setProEnabled(boolean ProEnabled) {
        this.ProEnabled = ProEnabled;
    }

    public void setProExpiryDate(String ProExpiryDate) {
        this.ProExpiryDate = ProExpiryDate;
    }

    public void setRedeemableDays(int RedeemableDays) {
        this.RedeemableDays = RedeemableDays;
    }

    public void setRedeemedDays(int RedeemedDays) {
        this.RedeemedDays = RedeemedDays;
    }

    public void setRedeemedOn(String RedeemedOn) {
        this.RedeemedOn = RedeemedOn;
    }

    public void setReferredTo(List<ReferredTo> ReferredTo) {
        this.ReferredTo = ReferredTo;
    }

    public void setReferredToCount(int ReferredToCount) {
        this.ReferredToCount = ReferredToCount;
    }

    public void setRemainDays(int RemainDays) {
        this.RemainDays = RemainDays;
    }

    public void setUser(User User) {
        this.User = User;
    }

    public static class ReferredTo {

        @SerializedName("CreatedDate")
        private String CreatedDate;

        @SerializedName("DeviceId")
        private String DeviceId;

        @SerializedName("Name")
        private String Name;

        public String getCreatedDate() {
            return CreatedDate;
        }

        public String getDeviceId() {
            return DeviceId;
        }

        public String getName() {
            return Name;
        }

        public void setCreatedDate(String CreatedDate) {
            this.CreatedDate = CreatedDate;
        }

        public void setDeviceId(String DeviceId) {
            this.DeviceId = DeviceId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

    }

    public static class User {

        @SerializedName("CreatedDate")
        private String CreatedDate;

        @SerializedName("DeviceId")
        private String DeviceId;

        @SerializedName("Name")
        private String Name;

        public String getCreatedDate() {
            return CreatedDate;
        }

        public String getDeviceId() {
            return DeviceId;
        }

        public String getName() {
            return Name;
        }

        public void setCreatedDate(String CreatedDate) {
            this.CreatedDate = CreatedDate;
        }

        public void setDeviceId(String DeviceId) {
            this.DeviceId = DeviceId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
