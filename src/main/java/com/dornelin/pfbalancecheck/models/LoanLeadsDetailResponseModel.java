/*
 * Holds the full record of one loan lead as read from a JSON response by Gson, with nested static
 * classes for its sub-objects: addresses, durations, employment, profile, loan figures, status
 * entries, monthly incomes and required documents. Gson matches each JSON key to a field through
 * its @SerializedName value and fills the fields by reflection, so keys missing from the JSON
 * leave primitives at 0 or false and object fields at null. The outer class and every nested class
 * implement Serializable, so the whole object graph can go through Java serialization provided the
 * list instances assigned to the List fields are serializable too. Apart from checkStatusAction,
 * which searches the status history, and the Long-returning amount getters, each member only reads
 * or writes one field.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level lead record. Amounts here are primitive double, so an absent key reads as 0.0 and
 * cannot be told apart from an explicit zero. Nested objects and lists are null when their key is
 * absent, so callers must check them before dereferencing.
 */
public class LoanLeadsDetailResponseModel implements Serializable{

    @SerializedName("ApproveAmount")
    private double ApproveAmount;
    @SerializedName("Charges")
    private double Charges;
    /**
     * This timestamp, LastResponseDate and UpdatedOn are kept as the raw JSON strings; nothing in
     * this class parses or checks their format, so any date handling is left to the caller.
     */
    @SerializedName("CreatedOn")
    private String CreatedOn;
    @SerializedName("CurrentAddress")
    private Address CurrentAddress;
    @SerializedName("CurrentCityDuration")
    private Duration CurrentCityDuration;
    @SerializedName("CurrentResidentDetail")
    private CurrentResidentDetail CurrentResidentDetail;
    /**
     * The latest status, using the same LoanStatus type as the StatusHistory entries; this class
     * does not check whether it also appears in that list.
     */
    @SerializedName("CurrentStatus")
    private LoanStatus CurrentStatus;
    @SerializedName("CurrentWorkExperience")
    private Duration CurrentWorkExperience;
    /**
     * Raw list of strings from the GetTenure key, kept apart from the int Tenure field below;
     * nothing here relates the two.
     */
    @SerializedName("GetTenure")
    private List<String> GetTenure;
    @SerializedName("Id")
    private String Id;
    @SerializedName("InterestRate")
    private double InterestRate;
    /**
     * Read through both getIsCurrentPermSame and isCurrentPermSame, and written through both
     * setCurrentPermSame and setIsCurrentPermSame; all four touch only this field.
     */
    @SerializedName("IsCurrentPermSame")
    private boolean IsCurrentPermSame;
    @SerializedName("LastResponseDate")
    private String LastResponseDate;
    @SerializedName("LoanDetail")
    private LoanDetail LoanDetail;
    @SerializedName("LoanEmployment")
    private LoanEmployment LoanEmployment;
    @SerializedName("LoanProfile")
    private LoanProfile LoanProfile;
    @SerializedName("MinimumAmount")
    private double MinimumAmount;
    /**
     * MinimumAmount and MinimumLoanAmount are separate primitive fields; nothing here compares
     * them with ApproveAmount or the requested loan amount.
     */
    @SerializedName("MinimumLoanAmount")
    private double MinimumLoanAmount;
    /**
     * Each element's getAmount unboxes its own Amount, so one entry with a null Amount throws when
     * read even if the other entries are filled.
     */
    @SerializedName("MonthlyIncome")
    private List<MonthlyIncome> MonthlyIncome;
    @SerializedName("OfficeAddress")
    private Address OfficeAddress;
    /**
     * The annotation value must match the server key letter for letter; changing it would leave
     * this field null after parsing.
     */
    @SerializedName("ParmenentAddress")
    private Address ParmenentAddress;
    @SerializedName("Partner")
    private String Partner;
    @SerializedName("PartnerDetailId")
    private String PartnerDetailId;
    @SerializedName("ProfileId")
    private String ProfileId;
    @SerializedName("ReferenceId")
    private String ReferenceId;
    @SerializedName("RequiredDocuments")
    private List<RequiredDocuments> RequiredDocuments;
    /**
     * Primitive int, so a missing key yields 0.
     */
    @SerializedName("StagesCompleted")
    private int StagesCompleted;
    /**
     * Searched by checkStatusAction, which needs this list to be non-null before it is called.
     */
    @SerializedName("StatusHistory")
    private List<LoanStatus> StatusHistory;
    @SerializedName("Tenure")
    private int Tenure;
    @SerializedName("TermsConditions")
    private String TermsConditions;
    @SerializedName("TotalWorkExperience")
    private Duration TotalWorkExperience;
    @SerializedName("UpdatedOn")
    private String UpdatedOn;

    /**
     * Reports whether at least one StatusHistory entry has a status name equal to statusName,
     * ignoring case; the result depends only on whether some entry matches, not on how many or
     * where. An empty list gives false. Example: with entries named "Applied" and "APPROVED",
     * checkStatusAction("approved") returns true and checkStatusAction("Rejected") returns false.
     */
    public boolean checkStatusAction(String statusName){
        boolean isPresent = false;
        // StatusHistory must not be null here, or size() throws NullPointerException before any
        // comparison.
        for (int i=0 ;i<StatusHistory.size() ; i++){
            // getStatusName() is the receiver, so an entry with a null name throws
            // NullPointerException; a null statusName argument matches nothing, because
            // equalsIgnoreCase returns false for null.
            if (StatusHistory.get(i).getStatusName().equalsIgnoreCase(statusName)){
                isPresent=true;
            }
        }
        return isPresent;
    }

    public double getApproveAmount() {
        return ApproveAmount;
    }

    public double getCharges() {
        return Charges;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public Address getCurrentAddress() {
        return CurrentAddress;
    }

    public Duration getCurrentCityDuration() {
        return CurrentCityDuration;
    }

    public CurrentResidentDetail getCurrentResidentDetail() {
        return CurrentResidentDetail;
    }

    public LoanStatus getCurrentStatus() {
        return CurrentStatus;
    }

    public Duration getCurrentWorkExperience() {
        return CurrentWorkExperience;
    }

    public List<String> getGetTenure() {
        return GetTenure;
    }

    public String getId() {
        return Id;
    }

    public double getInterestRate() {
        return InterestRate;
    }

    public boolean getIsCurrentPermSame() {
        return IsCurrentPermSame;
    }

    public String getLastResponseDate() {
        return LastResponseDate;
    }

    public LoanDetail getLoanDetail() {
        return LoanDetail;
    }

    public LoanEmployment getLoanEmployment() {
        return LoanEmployment;
    }

    public LoanProfile getLoanProfile() {
        return LoanProfile;
    }

    public double getMinimumAmount() {
        return MinimumAmount;
    }

    public double getMinimumLoanAmount() {
        return MinimumLoanAmount;
    }

    public List<MonthlyIncome> getMonthlyIncome() {
        return MonthlyIncome;
    }

    public Address getOfficeAddress() {
        return OfficeAddress;
    }

    public Address getParmenentAddress() {
        return ParmenentAddress;
    }

    public String getPartner() {
        return Partner;
    }

    public String getPartnerDetailId() {
        return PartnerDetailId;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getReferenceId() {
        return ReferenceId;
    }

    public List<RequiredDocuments> getRequiredDocuments() {
        return RequiredDocuments;
    }

    public int getStagesCompleted() {
        return StagesCompleted;
    }

    public List<LoanStatus> getStatusHistory() {
        return StatusHistory;
    }

    public int getTenure() {
        return Tenure;
    }

    public String getTermsConditions() {
        return TermsConditions;
    }

    public Duration getTotalWorkExperience() {
        return TotalWorkExperience;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public boolean isCurrentPermSame() {
        return IsCurrentPermSame;
    }

    public void setApproveAmount(double ApproveAmount) {
         this.ApproveAmount = ApproveAmount;
    }

    public void setCharges(double Charges) {
         this.Charges = Charges;
    }

    public void setCreatedOn(String CreatedOn) {
         this.CreatedOn = CreatedOn;
    }

    public void setCurrentAddress(Address CurrentAddress) {
         this.CurrentAddress = CurrentAddress;
    }

    public void setCurrentCityDuration(Duration CurrentCityDuration) {
         this.CurrentCityDuration = CurrentCityDuration;
    }

    /**
     * Writes IsCurrentPermSame, the same field setIsCurrentPermSame writes, so whichever is called
     * last wins.
     */
    public void setCurrentPermSame(boolean CurrentPermSame) {
         this.IsCurrentPermSame = CurrentPermSame;
    }

    public void setCurrentResidentDetail(CurrentResidentDetail CurrentResidentDetail) {
         this.CurrentResidentDetail = CurrentResidentDetail;
    }

    public void setCurrentStatus(LoanStatus CurrentStatus) {
         this.CurrentStatus = CurrentStatus;
    }

    public void setCurrentWorkExperience(Duration CurrentWorkExperience) {
         this.CurrentWorkExperience = CurrentWorkExperience;
    }

    public void setGetTenure(List<String> GetTenure) {
         this.GetTenure = GetTenure;
    }

    public void setId(String Id) {
         this.Id = Id;
    }

    public void setInterestRate(double InterestRate) {
         this.InterestRate = InterestRate;
    }

    public void setIsCurrentPermSame(boolean IsCurrentPermSame) {
         this.IsCurrentPermSame = IsCurrentPermSame;
    }

    public void setLastResponseDate(String LastResponseDate) {
         this.LastResponseDate = LastResponseDate;
    }

    public void setLoanDetail(LoanDetail LoanDetail) {
         this.LoanDetail = LoanDetail;
    }

    public void setLoanEmployment(LoanEmployment LoanEmployment) {
         this.LoanEmployment = LoanEmployment;
    }

    public void setLoanProfile(LoanProfile LoanProfile) {
         this.LoanProfile = LoanProfile;
    }

    public void setMinimumAmount(double MinimumAmount) {
         this.MinimumAmount = MinimumAmount;
    }

    /**
     * Takes a boxed Double while the field is a primitive double, so the value is unboxed on
     * assignment and passing null throws NullPointerException.
     */
    public void setMinimumLoanAmount(Double MinimumLoanAmount) {
         this.MinimumLoanAmount = MinimumLoanAmount;
    }

    public void setMonthlyIncome(List<MonthlyIncome> MonthlyIncome) {
         this.MonthlyIncome = MonthlyIncome;
    }

    public void setOfficeAddress(Address OfficeAddress) {
         this.OfficeAddress = OfficeAddress;
    }

    public void setParmenentAddress(Address ParmenentAddress) {
         this.ParmenentAddress = ParmenentAddress;
    }

    public void setPartner(String Partner) {
         this.Partner = Partner;
    }

    public void setPartnerDetailId(String PartnerDetailId) {
         this.PartnerDetailId = PartnerDetailId;
    }

    public void setProfileId(String ProfileId) {
         this.ProfileId = ProfileId;
    }

    public void setReferenceId(String ReferenceId) {
         this.ReferenceId = ReferenceId;
    }

    public void setRequiredDocuments(List<RequiredDocuments> RequiredDocuments) {
         this.RequiredDocuments = RequiredDocuments;
    }

    public void setStagesCompleted(int StagesCompleted) {
         this.StagesCompleted = StagesCompleted;
    }

    public void setStatusHistory(List<LoanStatus> StatusHistory) {
         this.StatusHistory = StatusHistory;
    }

    public void setTenure(int Tenure) {
         this.Tenure = Tenure;
    }

    public void setTermsConditions(String TermsConditions) {
         this.TermsConditions = TermsConditions;
    }

    public void setTotalWorkExperience(Duration TotalWorkExperience) {
         this.TotalWorkExperience = TotalWorkExperience;
    }

    public void setUpdatedOn(String UpdatedOn) {
         this.UpdatedOn = UpdatedOn;
    }


    /**
     * One uploaded file for a required document, with its approval or rejection details.
     * IsApproved and Reupload default to false when their keys are absent, and the date fields are
     * raw strings. Its DocPurpose field is a plain String, unlike the DocPurpose object held by
     * RequiredDocuments.
     */
    public static class UploadedDocument implements Serializable {

         @SerializedName("ApprovedOn")
         private String ApprovedOn;
         @SerializedName("DocId")
         private String DocId;
         @SerializedName("DocPurpose")
         private String DocPurpose;
         @SerializedName("DocType")
         private String DocType;
         @SerializedName("IsApproved")
         private boolean IsApproved;
         @SerializedName("RejectReason")
         private String RejectReason;
         @SerializedName("RejectedOn")
         private String RejectedOn;
         @SerializedName("Reupload")
         private boolean Reupload;
         @SerializedName("UploadedOn")
         private String UploadedOn;

        public String getApprovedOn() {
            return ApprovedOn;
        }

        public String getDocId() {
            return DocId;
        }

        public String getDocPurpose() {
            return DocPurpose;
        }

        public String getDocType() {
            return DocType;
        }

        public boolean getIsApproved() {
            return IsApproved;
        }

        public String getRejectReason() {
            return RejectReason;
        }

        public String getRejectedOn() {
            return RejectedOn;
        }

        public boolean getReupload() {
            return Reupload;
        }

        public String getUploadedOn() {
            return UploadedOn;
        }

        public void setApprovedOn(String ApprovedOn) {
             this.ApprovedOn = ApprovedOn;
         }

         public void setDocId(String DocId) {
             this.DocId = DocId;
         }

         public void setDocPurpose(String DocPurpose) {
             this.DocPurpose = DocPurpose;
         }

         public void setDocType(String DocType) {
             this.DocType = DocType;
         }

         public void setIsApproved(boolean IsApproved) {
             this.IsApproved = IsApproved;
         }

         public void setRejectReason(String RejectReason) {
             this.RejectReason = RejectReason;
         }

         public void setRejectedOn(String RejectedOn) {
             this.RejectedOn = RejectedOn;
         }

         public void setReupload(boolean Reupload) {
             this.Reupload = Reupload;
         }

         public void setUploadedOn(String UploadedOn) {
             this.UploadedOn = UploadedOn;
         }
    }

    /**
     * Pairs a document purpose with the file uploaded for it. UploadedDocument is null when the
     * JSON carries no upload for this entry, so check it before reading approval state.
     * DocumentSize and WarningMessage are free strings passed through unchanged.
     */
    public static class RequiredDocuments implements Serializable {

         /**
          * The type DocPurpose resolves to the nested DocPurpose class, which shares its name with
          * this field.
          */
         @SerializedName("DocPurpose")
         private DocPurpose DocPurpose;
         @SerializedName("DocumentSize")
         private String DocumentSize;
         @SerializedName("UploadedDocument")
         private UploadedDocument UploadedDocument;
         @SerializedName("WarningMessage")
         private String WarningMessage;

        public DocPurpose getDocPurpose() {
            return DocPurpose;
        }

        public String getDocumentSize() {
            return DocumentSize;
        }

        public UploadedDocument getUploadedDocument() {
            return UploadedDocument;
        }

        public String getWarningMessage() {
            return WarningMessage;
        }

        public void setDocPurpose(DocPurpose DocPurpose) {
             this.DocPurpose = DocPurpose;
         }

         public void setDocumentSize(String DocumentSize) {
             this.DocumentSize = DocumentSize;
         }

         public void setUploadedDocument(UploadedDocument UploadedDocument) {
             this.UploadedDocument = UploadedDocument;
         }

         public void setWarningMessage(String WarningMessage) {
             this.WarningMessage = WarningMessage;
         }
    }

    /**
     * Describes what a required document is for through a code, name and description, plus the
     * list of document types accepted for it. DocTypes stays null when the key is absent; the
     * class supplies no default list.
     */
    public static class DocPurpose implements Serializable {

        @SerializedName("Code")
        private String Code;
        @SerializedName("Description")
        private String Description;
        @SerializedName("DocTypes")
        private List<DocTypes> DocTypes;
        @SerializedName("Name")
        private String Name;

        public String getCode() {
            return Code;
        }

        public String getDescription() {
            return Description;
        }

        public List<DocTypes> getDocTypes() {
            return DocTypes;
        }

        public String getName() {
            return Name;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setDocTypes(List<DocTypes> DocTypes) {
            this.DocTypes = DocTypes;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }


    /**
     * One accepted document type under a DocPurpose, with the same code, name and description trio
     * but no further nesting.
     */
    public static class DocTypes implements Serializable {

        @SerializedName("Code")
        private String Code;
        @SerializedName("Description")
        private String Description;
        @SerializedName("Name")
        private String Name;

        public String getCode() {
            return Code;
        }

        public String getDescription() {
            return Description;
        }

        public String getName() {
            return Name;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }



    /**
     * A status entry used both for CurrentStatus and for each element of StatusHistory.
     * checkStatusAction compares StatusName case-insensitively, so its casing does not affect that
     * check. ActionOn is a raw string like the other timestamps.
     */
    public static class LoanStatus implements Serializable {

        @SerializedName("ActionOn")
        private String ActionOn;
        @SerializedName("ActionRequired")
        private String ActionRequired;
        @SerializedName("CustomDescription")
        private String CustomDescription;
        @SerializedName("StatusDescription")
        private String StatusDescription;
        @SerializedName("StatusName")
        private String StatusName;

        public String getActionOn() {
            return ActionOn;
        }

        public String getActionRequired() {
            return ActionRequired;
        }

        public String getCustomDescription() {
            return CustomDescription;
        }

        public String getStatusDescription() {
            return StatusDescription;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setActionOn(String ActionOn) {
            this.ActionOn = ActionOn;
        }

        public void setActionRequired(String ActionRequired) {
            this.ActionRequired = ActionRequired;
        }

        public void setCustomDescription(String CustomDescription) {
            this.CustomDescription = CustomDescription;
        }

        public void setStatusDescription(String StatusDescription) {
            this.StatusDescription = StatusDescription;
        }

        public void setStatusName(String StatusName) {
            this.StatusName = StatusName;
        }
    }


    /**
     * A span held as separate Years and Months ints, used for city duration and work experience.
     * Nothing normalises the pair, so 1 year and 14 months stays as Years 1, Months 14; the total
     * in months is Years * 12 + Months, 26 for that example.
     */
    public static class Duration implements Serializable {

         @SerializedName("Months")
         private int Months;
         @SerializedName("Years")
         private int Years;

        public int getMonths() {
            return Months;
        }

        public int getYears() {
            return Years;
        }

        public void setMonths(int Months) {
             this.Months = Months;
         }

         public void setYears(int Years) {
             this.Years = Years;
         }
    }

    /**
     * One month's income figure tagged with its Month and Year ints. Amount is a boxed Double, so
     * it stays null when the key is absent.
     */
    public static class  MonthlyIncome implements Serializable{

         @SerializedName("Amount")
         private Double Amount;
         @SerializedName("Month")
         private int Month;
         @SerializedName("Year")
         private int Year;

        /**
         * Converts with longValue(), which drops the fraction toward zero: 45000.75 gives 45000
         * and -12.9 gives -12. Amount must be non-null or this throws NullPointerException.
         */
        public Long getAmount() {
            return Amount.longValue();
        }

        public int getMonth() {
            return Month;
        }

        public int getYear() {
            return Year;
        }

        /**
         * Takes a primitive double that is autoboxed into the Double field, so this setter can
         * never store null.
         */
        public void setAmount(double Amount) {
             this.Amount = Amount;
         }

         public void setMonth(int Month) {
             this.Month = Month;
         }

         public void setYear(int Year) {
             this.Year = Year;
         }
    }



    /**
     * Employment details held as plain strings; nothing here checks the types or the email format.
     */
    public static class LoanEmployment implements Serializable {

        @SerializedName("CompanyName")
        private String CompanyName;
        @SerializedName("CompanyType")
        private String CompanyType;
        @SerializedName("Designation")
        private String Designation;
        @SerializedName("EmploymentType")
        private String EmploymentType;
        @SerializedName("JobType")
        private String JobType;
        @SerializedName("OfficialEmailAddress")
        private String OfficialEmailAddress;


        public String getCompanyName() {
            return CompanyName;
        }

        public String getCompanyType() {
            return CompanyType;
        }

        public String getDesignation() {
            return Designation;
        }

        public String getEmploymentType() {
            return EmploymentType;
        }

        public String getJobType() {
            return JobType;
        }

        public String getOfficialEmailAddress() {
            return OfficialEmailAddress;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public void setCompanyType(String CompanyType) {
            this.CompanyType = CompanyType;
        }

        public void setDesignation(String Designation) {
            this.Designation = Designation;
        }

        public void setEmploymentType(String EmploymentType) {
            this.EmploymentType = EmploymentType;
        }

        public void setJobType(String JobType) {
            this.JobType = JobType;
        }

        public void setOfficialEmailAddress(String OfficialEmailAddress) {
            this.OfficialEmailAddress = OfficialEmailAddress;
        }
    }


    /**
     * Wraps the single ResidentialType string of the current residence.
     */
    public static class CurrentResidentDetail implements Serializable{

        @SerializedName("ResidentialType")
        private String ResidentialType;


        public String getResidentialType() {
            return ResidentialType;
        }

        public void setResidentialType(String ResidentialType) {
            this.ResidentialType = ResidentialType;
        }
    }

    /**
     * Shared shape for the outer class's CurrentAddress, ParmenentAddress and OfficeAddress, each
     * holding its own instance; IsCurrentPermSame is stored separately rather than derived by
     * comparing two addresses.
     */
    public static class Address implements Serializable{

        @SerializedName("Area")
        private String Area;
        @SerializedName("City")
        private String City;
        @SerializedName("District")
        private String District;
        /**
         * Held as a primitive long, so a missing key reads as 0.
         */
        @SerializedName("Pincode")
        private long Pincode;
        @SerializedName("State")
        private String State;
        @SerializedName("Street")
        private String Street;


        public String getArea() {
            return Area;
        }

        public String getCity() {
            return City;
        }

        public String getDistrict() {
            return District;
        }

        public long getPincode() {
            return Pincode;
        }

        public String getState() {
            return State;
        }

        public String getStreet() {
            return Street;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public void setDistrict(String District) {
            this.District = District;
        }

        /**
         * Accepts an int that widens to the long field, so values set here are limited to the int
         * range while Gson can fill the full long range.
         */
        public void setPincode(int Pincode) {
            this.Pincode = Pincode;
        }

        public void setState(String State) {
            this.State = State;
        }

        public void setStreet(String Street) {
            this.Street = Street;
        }
    }

    /**
     * Requested loan figures. Amounts are stored as boxed Double, exposed through Long getters,
     * and set through primitive double parameters.
     */
    public static class LoanDetail implements Serializable {

        @SerializedName("LoanAmount")
        private Double LoanAmount;
        @SerializedName("LoanPurpose")
        private String LoanPurpose;
        @SerializedName("LoanTenure")
        private int LoanTenure;
        @SerializedName("MonthlyEMIOutflow")
        private Double MonthlyEMIOutflow;


        /**
         * Truncates toward zero: a LoanAmount of 250000.99 returns 250000. Throws
         * NullPointerException when LoanAmount is null, as after parsing JSON without this key.
         */
        public Long  getLoanAmount() {
            return LoanAmount.longValue();
        }

        public String getLoanPurpose() {
            return LoanPurpose;
        }

        public int getLoanTenure() {
            return LoanTenure;
        }

        /**
         * Same truncation as getLoanAmount: 8499.5 returns 8499, and a null MonthlyEMIOutflow
         * throws NullPointerException.
         */
        public Long  getMonthlyEMIOutflow() {
            return MonthlyEMIOutflow.longValue();
        }

        /**
         * Autoboxes the primitive argument, so once this has run getLoanAmount no longer meets a
         * null value.
         */
        public void setLoanAmount(double LoanAmount) {
            this.LoanAmount = LoanAmount;
        }

        public void setLoanPurpose(String LoanPurpose) {
            this.LoanPurpose = LoanPurpose;
        }

        public void setLoanTenure(int LoanTenure) {
            this.LoanTenure = LoanTenure;
        }

        public void setMonthlyEMIOutflow(double MonthlyEMIOutflow) {
            this.MonthlyEMIOutflow = MonthlyEMIOutflow;
        }
    }



    /**
     * Applicant identity and bank fields, all raw strings; DOB is not parsed and none of them gets
     * a format check here.
     */
    public static class LoanProfile implements Serializable {

        @SerializedName("AadhaarNo")
        private String AadhaarNo;
        @SerializedName("BankAccountNumber")
        private String BankAccountNumber;
        @SerializedName("BankIFSCCode")
        private String BankIFSCCode;
        @SerializedName("DOB")
        private String DOB;
        @SerializedName("FirstName")
        private String FirstName;
        @SerializedName("Gender")
        private String Gender;
        @SerializedName("LastName")
        private String LastName;
        @SerializedName("MaritalStatus")
        private String MaritalStatus;
        @SerializedName("MiddleName")
        private String MiddleName;
        @SerializedName("PANNo")
        private String PANNo;


        public String getAadhaarNo() {
            return AadhaarNo;
        }

        public String getBankAccountNumber() {
            return BankAccountNumber;
        }

        public String getBankIFSCCode() {
            return BankIFSCCode;
        }

        public String getDOB() {
            return DOB;
        }

        public String getFirstName() {
            return FirstName;
        }

        public String getGender() {
            return Gender;
        }

        public String getLastName() {
            return LastName;
        }

        public String getMaritalStatus() {
            return MaritalStatus;
        }

        public String getMiddleName() {
            return MiddleName;
        }

        public String getPANNo() {
            return PANNo;
        }

        public void setAadhaarNo(String AadhaarNo) {
            this.AadhaarNo = AadhaarNo;
        }

        public void setBankAccountNumber(String BankAccountNumber) {
            this.BankAccountNumber = BankAccountNumber;
        }

        public void setBankIFSCCode(String BankIFSCCode) {
            this.BankIFSCCode = BankIFSCCode;
        }

        public void setDOB(String DOB) {
            this.DOB = DOB;
        }

        public void setFirstName(String FirstName) {
            this.FirstName = FirstName;
        }

        public void setGender(String Gender) {
            this.Gender = Gender;
        }

        public void setLastName(String LastName) {
            this.LastName = LastName;
        }

        public void setMaritalStatus(String MaritalStatus) {
            this.MaritalStatus = MaritalStatus;
        }

        public void setMiddleName(String MiddleName) {
            this.MiddleName = MiddleName;
        }

        public void setPANNo(String PANNo) {
            this.PANNo = PANNo;
        }
    }





}
