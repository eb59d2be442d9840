/*
 * Gathers seven strings into one JSON request body, keyed by the @SerializedName values. Only the
 * default constructor exists, so each field stays null until its setter runs. A default Gson omits
 * null fields from its output rather than writing them as null.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class ReferHRLeadRequestModel {

    @SerializedName("CompanyEmail")
    private String CompanyEmail;

    @SerializedName("CompanyName")
    private String CompanyName;

    /**
     * The key string is written exactly as Desgnation, and that spelling is what gets sent;
     * editing the string changes the key the receiving side sees.
     */
    @SerializedName("Desgnation")
    private String Desgnation;

    @SerializedName("NameOfHR")
    private String NameOfHR;

    /**
     * The count is held as text, so any content, including non-digits, is passed through without
     * parsing.
     */
    @SerializedName("NoEmployee")
    private String NoEmployee;

    @SerializedName("OwnerContactNo")
    private String OwnerContactNo;

    @SerializedName("YourName")
    private String YourName;

    public String getCompanyEmail() {
        return CompanyEmail;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getDesgnation() {
        return Desgnation;
    }

    public String getNameOfHR() {
        return NameOfHR;
    }

    public String getNoEmployee() {
        return NoEmployee;
    }

    public String getOwnerContactNo() {
        return OwnerContactNo;
    }

    public String getYourName() {
        return YourName;
    }

    public void setCompanyEmail(String companyEmail) {
        CompanyEmail = companyEmail;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setDesgnation(String desgnation) {
        Desgnation = desgnation;
    }

    public void setNameOfHR(String nameOfHR) {
        NameOfHR = nameOfHR;
    }

    public void setNoEmployee(String noEmployee) {
        NoEmployee = noEmployee;
    }

    public void setOwnerContactNo(String ownerContactNo) {
        OwnerContactNo = ownerContactNo;
    }

    public void setYourName(String yourName) {
        YourName = yourName;
    }
}
