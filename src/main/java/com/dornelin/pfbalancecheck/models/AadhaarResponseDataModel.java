package com.dornelin.pfbalancecheck.models;

import rb.c_2;

/**
 * Every field is a String, including DOB and Pincode, so no date or number parsing happens here;
 * an unset field stays null.
 */
public class AadhaarResponseDataModel {
    @c_2("FirstName")
    private String FirstName;
    @c_2("MiddleName")
    private String MiddleName;
    @c_2("LastName")
    private String LastName;
    /**
     * Uid is a String, which keeps any leading zeros and never overflows a numeric type.
     */
    @c_2("Uid")
    private String Uid;
    @c_2("DOB")
    private String DOB;
    @c_2("Gender")
    private String Gender;
    @c_2("Area")
    private String Area;
    @c_2("Pincode")
    private String Pincode;
    @c_2("Street")
    private String Street;

    public String getFirstName() { return FirstName; }
    public void setFirstName(String value) { this.FirstName = value; }

    public String getMiddleName() { return MiddleName; }
    public void setMiddleName(String value) { this.MiddleName = value; }

    public String getLastName() { return LastName; }
    public void setLastName(String value) { this.LastName = value; }

    public String getUid() { return Uid; }
    public void setUid(String value) { this.Uid = value; }

    public String getDOB() { return DOB; }
    public void setDOB(String value) { this.DOB = value; }

    public String getGender() { return Gender; }
    public void setGender(String value) { this.Gender = value; }

    public String getArea() { return Area; }
    public void setArea(String value) { this.Area = value; }

    public String getPincode() { return Pincode; }
    public void setPincode(String value) { this.Pincode = value; }

    public String getStreet() { return Street; }
    public void setStreet(String value) { this.Street = value; }
}
