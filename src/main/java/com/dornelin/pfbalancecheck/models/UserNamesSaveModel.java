package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

/**
 * A new user's name, date of birth and mobile number, sent when they register.
 */
public class UserNamesSaveModel {

    @SerializedName("Name")
    private String Name;

    @SerializedName("DOB")
    private String DOB;

    @SerializedName("MobileNo")
    private String MobileNo;

    public void setName(String name) {
        Name = name;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}
