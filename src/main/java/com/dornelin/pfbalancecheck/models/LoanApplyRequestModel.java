/*
 * Gathers one loan application into a single object: personal, bank and company details,
 * addresses, work history, monthly income and an HR contact. Gson maps it to JSON under the key in
 * each @SerializedName. Nested Duration, MonthlyIncome, Address and HRInformation objects hold the
 * grouped parts, and a UserDataModel.UserDeviceInfo is attached as is. Only getLatestSalary
 * derives a value; every other method reads or replaces one field. The two public boolean flags
 * sit outside the annotated set and are set directly rather than through accessors.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Form data for a loan application. It is Serializable, and so are its nested Duration, MonthlyIncome,
 * Address and HRInformation classes. The numeric primitives
 * (LoanAmount, LoanTenure, MonthlyEMIOutflow, StagesCompleted) read 0 when never set.
 */
public class LoanApplyRequestModel implements Serializable {

    @SerializedName("AadhaarNo")
    private String AadhaarNo;

    @SerializedName("BankAccountNumber")
    private String BankAccountNumber;

    @SerializedName("BankIFSCCode")
    private String BankIFSCCode;

    @SerializedName("CompanyName")
    private String CompanyName;

    @SerializedName("CompanyType")
    private String CompanyType;

    @SerializedName("CurrentAddress")
    private Address CurrentAddress;

    @SerializedName("CurrentCityDuration")
    private Duration CurrentCityDuration;

    @SerializedName("CurrentWorkExperience")
    private Duration CurrentWorkExperience;

    /**
     * DOB is a plain String; no date format is enforced here, so whatever text is set is what gets
     * sent.
     */
    @SerializedName("DOB")
    private String DOB;

    @SerializedName("Designation")
    private String Designation;

    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("Gender")
    private String Gender;

    /**
     * The "Id" key is read and written through getLoanId and setLoanId; there is no getId or setId
     * on this class.
     */
    @SerializedName("Id")
    private String Id;

    @SerializedName("LastName")
    private String LastName;

    /**
     * Gson always writes primitive fields, so a LoanAmount that was never set is sent as 0.0
     * rather than left out of the JSON.
     */
    @SerializedName("LoanAmount")
    private double LoanAmount;

    @SerializedName("LoanPurpose")
    private String LoanPurpose;

    @SerializedName("LoanTenure")
    private int LoanTenure;

    @SerializedName("MaritalStatus")
    private String MaritalStatus;

    @SerializedName("MiddleName")
    private String MiddleName;

    @SerializedName("MonthlyEMIOutflow")
    private double MonthlyEMIOutflow;

    /**
     * Ordered list of income entries; getLatestSalary reads only index 0, so the order in which
     * callers build this list matters.
     */
    @SerializedName("MonthlyIncome")
    private List<MonthlyIncome> MonthlyIncome;

    @SerializedName("OfficeAddress")
    private Address OfficeAddress;

    @SerializedName("OfficialEmailAddress")
    private String OfficialEmailAddress;

    @SerializedName("PANNo")
    private String PANNo;

    /**
     * The JSON key is exactly the annotation string "PermenentAddress", not the field name;
     * changing that string changes the key on the wire.
     */
    @SerializedName("PermenentAddress")
    private Address PermenentAddress;

    @SerializedName("ProfileId")
    private String ProfileId;

    @SerializedName("ResidentialType")
    private String ResidentialType;

    @SerializedName("StagesCompleted")
    private int StagesCompleted;

    @SerializedName("TotalWorkExperience")
    private Duration TotalWorkExperience;

    /**
     * The Java field is hrInformation while the JSON key is "HRInfo"; the accessors are
     * getHrInformation and setHrInformation.
     */
    @SerializedName("HRInfo")
    private HRInformation hrInformation;

    @SerializedName("PackageName")
    private String packageName;

    @SerializedName("UserDeviceInfo")
    private UserDataModel.UserDeviceInfo userDeviceInfo;

    /**
     * Public, unannotated and initialised to false; with Gson's default settings it is still
     * written under the Java name "isHRInfoInAppl", because Gson includes every non-transient
     * field by default.
     */
    public boolean isHRInfoInAppl=false;

    /**
     * Behaves the same way as isHRInfoInAppl; nothing in this class reads either flag.
     */
    public boolean isFetchUserData=false;

    public String getAadhaarNo() {
        return AadhaarNo;
    }

    public void setAadhaarNo(String aadhaarNo) {
        AadhaarNo = aadhaarNo;
    }

    public String getBankAccountNumber() {
        return BankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        BankAccountNumber = bankAccountNumber;
    }

    public String getBankIFSCCode() {
        return BankIFSCCode;
    }

    public void setBankIFSCCode(String bankIFSCCode) {
        BankIFSCCode = bankIFSCCode;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyType() {
        return CompanyType;
    }

    public void setCompanyType(String companyType) {
        CompanyType = companyType;
    }

    public Address getCurrentAddress() {
        return CurrentAddress;
    }

    public void setCurrentAddress(Address currentAddress) {
        CurrentAddress = currentAddress;
    }

    public Duration getCurrentCityDuration() {
        return CurrentCityDuration;
    }

    public void setCurrentCityDuration(Duration currentCityDuration) {
        CurrentCityDuration = currentCityDuration;
    }

    public Duration getCurrentWorkExperience() {
        return CurrentWorkExperience;
    }

    public void setCurrentWorkExperience(Duration currentWorkExperience) {
        CurrentWorkExperience = currentWorkExperience;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public HRInformation getHrInformation() {
        return hrInformation;
    }

    public void setHrInformation(HRInformation hrInformation) {
        this.hrInformation = hrInformation;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    /**
     * Returns the Amount of the first MonthlyIncome entry without sorting or searching, so it
     * gives the latest salary only if the list was built newest first. For example, entries with
     * amounts 50000.0 then 48000.0 give 50000.0 whatever their Month and Year. A null list throws
     * NullPointerException, and an empty one throws IndexOutOfBoundsException.
     */
    public double getLatestSalary(){

        return getMonthlyIncome().get(0).getAmount();
    }

    public double getLoanAmount() {
        return LoanAmount;
    }

    public void setLoanAmount(double loanAmount) {
        LoanAmount = loanAmount;
    }

    /**
     * Returns the "Id" field under a loan-specific name.
     */
    public String getLoanId() {
        return Id;
    }

    public void setLoanId(String id) {
        Id = id;
    }

    public String getLoanPurpose() {
        return LoanPurpose;
    }

    public void setLoanPurpose(String loanPurpose) {
        LoanPurpose = loanPurpose;
    }

    public int getLoanTenure() {
        return LoanTenure;
    }

    public void setLoanTenure(int loanTenure) {
        LoanTenure = loanTenure;
    }

    public String getMaritalStatus() {
        return MaritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public double getMonthlyEMIOutflow() {
        return MonthlyEMIOutflow;
    }

    public void setMonthlyEMIOutflow(double monthlyEMIOutflow) {
        MonthlyEMIOutflow = monthlyEMIOutflow;
    }

    public List<LoanApplyRequestModel.MonthlyIncome> getMonthlyIncome() {
        return MonthlyIncome;
    }

    public void setMonthlyIncome(List<LoanApplyRequestModel.MonthlyIncome> monthlyIncome) {
        MonthlyIncome = monthlyIncome;
    }

    public Address getOfficeAddress() {
        return OfficeAddress;
    }

    public void setOfficeAddress(Address officeAddress) {
        OfficeAddress = officeAddress;
    }

    public String getOfficialEmailAddress() {
        return OfficialEmailAddress;
    }

    public void setOfficialEmailAddress(String officialEmailAddress) {
        OfficialEmailAddress = officialEmailAddress;
    }

    public String getPANNo() {
        return PANNo;
    }

    public void setPANNo(String PANNo) {
        this.PANNo = PANNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Address getPermenentAddress() {
        return PermenentAddress;
    }

    public void setPermenentAddress(Address permenentAddress) {
        PermenentAddress = permenentAddress;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public String getResidentialType() {
        return ResidentialType;
    }

    public void setResidentialType(String residentialType) {
        ResidentialType = residentialType;
    }

    public int getStagesCompleted() {
        return StagesCompleted;
    }

    public void setStagesCompleted(int stagesCompleted) {
        StagesCompleted = stagesCompleted;
    }

    public Duration getTotalWorkExperience() {
        return TotalWorkExperience;
    }

    public void setTotalWorkExperience(Duration totalWorkExperience) {
        TotalWorkExperience = totalWorkExperience;
    }

    public UserDataModel.UserDeviceInfo getUserDeviceInfo() {
        return userDeviceInfo;
    }

    public void setUserDeviceInfo(UserDataModel.UserDeviceInfo userDeviceInfo) {
        this.userDeviceInfo = userDeviceInfo;
    }

    /**
     * Years and months are held as two separate ints and never normalised, so Months may exceed 11
     * and is sent as given. With no no-arg constructor, Gson creates instances without running the
     * declared one, and missing keys stay 0.
     */
    public static class Duration implements Serializable {
        @SerializedName("Months")
        private int Months;

        @SerializedName("Years")
        private int Years;

        /**
         * Months comes first: new Duration(6, 2) is 2 years and 6 months, and swapping the
         * arguments gives 6 years and 2 months.
         */
        public Duration(int months, int years) {
            Months = months;
            Years = years;
        }

        public int getMonths() {
            return Months;
        }

        public void setMonths(int months) {
            Months = months;
        }

        public int getYears() {
            return Years;
        }

        public void setYears(int years) {
            Years = years;
        }
    }

    /**
     * One income amount tagged with Month and Year ints; like Duration it lacks a no-arg
     * constructor, so Gson bypasses the declared one when parsing.
     */
    public static class MonthlyIncome implements Serializable {
        @SerializedName("Month")
        private int Month;

        @SerializedName("Year")
        private int Year;

        @SerializedName("Amount")
        private double Amount;

        /**
         * Argument order is month, year, amount; no range check is applied to month or year.
         */
        public MonthlyIncome(int month, int year, double amount) {
            Month = month;
            Year = year;
            Amount = amount;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public int getMonth() {
            return Month;
        }

        public void setMonth(int month) {
            Month = month;
        }

        public int getYear() {
            return Year;
        }

        public void setYear(int year) {
            Year = year;
        }
    }

    /**
     * One shape is shared by the current, office and permanent addresses; nothing distinguishes
     * them except which field holds the instance.
     */
    public static class Address implements Serializable {
        @SerializedName("Street")
        private String Street;

        @SerializedName("Area")
        private String Area;

        /**
         * Pincode is an int, so it is sent as a JSON number, and an unset value reads 0.
         */
        @SerializedName("Pincode")
        private int Pincode;

        @SerializedName("State")
        private String State;

        @SerializedName("District")
        private String District;

        @SerializedName("City")
        private String City;

        /**
         * Parameter order is street, area, pincode, state, district, city, with state ahead of
         * district and city; mixing up the String parameters still compiles, so check the order at
         * each call.
         */
        public Address(String street, String area, int pincode, String state, String district, String city) {
            Street = street;
            Area = area;
            Pincode = pincode;
            State = state;
            District = district;
            City = city;
        }


        public String getArea() {
            return Area;
        }

        public void setArea(String area) {
            Area = area;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getDistrict() {
            return District;
        }

        public void setDistrict(String district) {
            District = district;
        }

        public int getPincode() {
            return Pincode;
        }

        public void setPincode(int pincode) {
            Pincode = pincode;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        public String getStreet() {
            return Street;
        }

        public void setStreet(String street) {
            Street = street;
        }
    }

    /**
     * HR contact block; unlike the other nested classes it declares no constructor, so it starts
     * empty and is filled through its setters.
     */
    public static class HRInformation implements Serializable {
        @SerializedName("ContactNo")
        private String ContactNo;

        @SerializedName("Email")
        private String Email;

        @SerializedName("HRName")
        private String HRName;

        /**
         * LandlineNo is kept apart from ContactNo; both are Strings, so any formatting and leading
         * zeros are kept as entered.
         */
        @SerializedName("LandlineNo")
        private String LandlineNo;


        public String getContactNo() {
            return ContactNo;
        }

        public void setContactNo(String contactNo) {
            ContactNo = contactNo;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getHRName() {
            return HRName;
        }

        public void setHRName(String HRName) {
            this.HRName = HRName;
        }

        public String getLandlineNo() {
            return LandlineNo;
        }

        public void setLandlineNo(String landlineNo) {
            LandlineNo = landlineNo;
        }
    }

}
