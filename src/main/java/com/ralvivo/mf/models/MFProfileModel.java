/*
 * Gson-mapped mutual fund investor profile: identity, contact, bank, nominee, address, income and
 * net worth details, status flags, uploaded documents and KYC data, each read from the JSON key in
 * its annotation. The getters and setters only read and write those public fields.
 * saveInSharedPrefs copies a subset of them into the preferences file named by PREFS, one value
 * per editor, under the key constants declared here. Nested Documents and MFKYCData implement
 * Serializable so they do not block Java serialization of a profile.
 */
package com.ralvivo.mf.models;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MFProfileModel implements Serializable {

    @SerializedName("Id")
    public String Id;
    @SerializedName("ProfileId")
    public String ProfileId;
    @SerializedName("MFProfileType")
    public String MFProfileType;
    @SerializedName("PackageId")
    public String PackageId;
    /**
     * PanCardId is persisted under PAN_CARD_ID and CancelChequeId under CANCEL_CHEQUE_ID;
     * SignatureId has no key and is not persisted.
     */
    @SerializedName("PanCardId")
    public String PanCardId;
    @SerializedName("SignatureId")
    public String SignatureId;
    /**
     * Persisted under ACCOUNTTYPE as the string received.
     */
    @SerializedName("BankAccountType")
    public String BankAccountType;

    /**
     * These primitive booleans and ints default to false or 0 when their key is missing, so an
     * absent flag looks the same as one that is explicitly false.
     */
    @SerializedName("isMobileVerify")
    public boolean isMobileVerify;
    /**
     * A plain count from the server; nothing here checks it against isCompleted.
     */
    @SerializedName("StagesCompleted")
    public int StagesCompleted;
    @SerializedName("isCompleted")
    public boolean isCompleted;
    /**
     * Identity and contact strings, DateOfBirth included, are kept as received with no format
     * check, and saveInSharedPrefs copies them unchanged.
     */
    @SerializedName("PANNo")
    public String PANNo;
    @SerializedName("Name")
    public String Name;

    @SerializedName("Gender")
    public String Gender;
    @SerializedName("DateOfBirth")
    public String DateOfBirth;

    @SerializedName("PhoneNo")
    public String PhoneNo;
    @SerializedName("EmailAddress")
    public String EmailAddress;

    @SerializedName("PlaceOfBirth")
    public String PlaceOfBirth;
    @SerializedName("Occupation")
    public String Occupation;

    @SerializedName("BankAccountNo")
    public String BankAccountNo;
    @SerializedName("BankName")
    public String BankName;
    /**
     * When non-empty, this is what saveInSharedPrefs stores under BANKNAME in place of BankName.
     */
    @SerializedName("DisplayBankName")
    public String DisplayBankName;
    @SerializedName("BranchName")
    public String BranchName;
    @SerializedName("IFSCCode")
    public String IFSCCode;
    @SerializedName("CancelChequeId")
    public String CancelChequeId;

    @SerializedName("NomineeName")
    public String NomineeName;
    @SerializedName("NomineeRelation")
    public String NomineeRelation;

    @SerializedName("Street")
    public String Street;
    @SerializedName("Area")
    public String Area;
    @SerializedName("City")
    public String City;
    /**
     * District and State have getters and setters but no preferences key, so saveInSharedPrefs
     * does not persist them.
     */
    @SerializedName("District")
    public String District;
    @SerializedName("State")
    public String State;
    @SerializedName("Pincode")
    public String Pincode;

    /**
     * GrossAnnualIncome is a String while NetWorth is a Double, so only net worth is converted
     * when saved.
     */
    @SerializedName("IncomeSource")
    public String IncomeSource;
    @SerializedName("GrossAnnualIncome")
    public String GrossAnnualIncome;
    /**
     * Boxed Double, so a missing net worth is null; saveInSharedPrefs maps null to 0 and drops any
     * fraction.
     */
    @SerializedName("NetWorth")
    public Double NetWorth;
    @SerializedName("NetWorthDate")
    public String NetWorthDate;

    @SerializedName("UpdatedOn")
    public String UpdatedOn;

    /**
     * isFATCADone and isAOFSend are persisted; isDocumentUploadPending and
     * isNonIndividualProfileComplete are not.
     */
    @SerializedName("isFATCADone")
    public boolean isFATCADone;
    @SerializedName("isAOFSend")
    public boolean isAOFSend;
    @SerializedName("isDocumentUploadPending")
    public boolean isDocumentUploadPending;


    @SerializedName("isNonIndividualProfileComplete")
    public boolean isNonIndividualProfileComplete;

    @SerializedName("RefId")
    public String RefId;


    /**
     * UpdatedOn and CreatedOn stay unparsed strings and have no preferences key.
     */
    @SerializedName("CreatedOn")
    public String CreatedOn;

    /**
     * The Java field is named document and the JSON key is Documents; it is null when the key is
     * absent.
     */
    @SerializedName("Documents")
    public List<Documents> document;


    /**
     * Name of the preferences file all the following keys live in; saveInSharedPrefs writes each
     * key constant that follows.
     */
    public static final String PREFS = "Prefs_MutualFund";

    /**
     * The key strings are part of the stored data: renaming one makes values saved under the old
     * name unreachable.
     */
    public static final String PANNO = "Prefs_buymfPANNo";
    public static final String NAME = "Prefs_buymfName";
    public static final String GENDER = "Prefs_buymfGender";
    public static final String DOB = "Prefs_buymfDOB";
    public static final String PHONE = "Prefs_buymfPhoneNo";
    public static final String EMAIL = "Prefs_buymfEmail";
    public static final String BIRTHPLACE = "Prefs_buymfPlaceOfBirth";

    /**
     * Stored with putBoolean, as are FATCADONE and AOFDONE, so they must be read with getBoolean;
     * reading them with getString throws ClassCastException.
     */
    public static final String IS_MOBILE_VERIFICATION_DONE = "Prefs_isMobileVerify";
    public static final String PROFILE_TYPE = "Prefs_buymfProfileType";

    public static final String OCCUPATION = "Prefs_buymfOccupation";
    public static final String ACCOUNTNO = "Prefs_buymfBankAcNo";

    public static final String ACCOUNTTYPE = "Prefs_buymfBankAccountType";

    public static final String IFSCCODE = "Prefs_buymfIFSC";
    public static final String BANKNAME = "Prefs_buymfBankName";
    public static final String BRANCHNAME = "Prefs_buymfBranchName";
    public static final String NOMINEE = "Prefs_buymfNomineeName";
    public static final String RELATIONSHIP = "Prefs_buymfNomineeRelation";
    public static final String INCOMESOURCE = "Prefs_buymfIncomeSource";
    public static final String INCOME = "Prefs_buymfGrossAnnualIncome";
    /**
     * Stored with putLong rather than as a string or double, so readers need getLong.
     */
    public static final String NETWORTH = "Prefs_buymfNetWorth";
    public static final String NETWORTHDATE = "Prefs_buymfNetWorthDate";

    public static final String STREET = "Prefs_buymfStreet";
    public static final String AREA = "Prefs_buymfArea";
    public static final String PINCODE = "Prefs_buymfPincode";
    public static final String CITY = "Prefs_buymfCity";


    public static final String FATCADONE = "Prefs_buymfIsFATCADone";
    public static final String AOFDONE = "Prefs_buymfIsAOFSend";

    public static final String CANCEL_CHEQUE_ID = "Prefs_cancelChequeId";

    public static final String PAN_CARD_ID = "Prefs_buymfPANCardId";

    /**
     * Nested KYC block, null when MFKYCData is absent, so getMfkycData().getStatus() would then
     * throw NullPointerException.
     */
    @SerializedName("MFKYCData")
    public MFKYCData mfkycData;

    /**
     * Returns the list instance held by the field, so changes made through it affect this profile.
     */
    public List<Documents> getDocument() {
        return document;
    }

    public int getStagesCompleted() {
        return StagesCompleted;
    }

    public String getArea() {
        return Area;
    }

    public String getBankAccountNo() {
        return BankAccountNo;
    }

    public String getBankAccountType() {
        return BankAccountType;
    }

    public String getBankName() {
        return BankName;
    }

    public String getCancelChequeId() {
        return CancelChequeId;
    }

    /**
     * Replaces the list reference; a null argument clears the documents.
     */
    public void setDocument(List<Documents> document) {
        this.document = document;
    }

    public boolean getIsNonIndividualProfileComplete() {
        return isNonIndividualProfileComplete;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getCity() {
        return City;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getDisplayBankName() {
        return DisplayBankName;
    }

    public String getDistrict() {
        return District;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public String getGender() {
        return Gender;
    }

    public String getGrossAnnualIncome() {
        return GrossAnnualIncome;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public String getId() {
        return Id;
    }

    public String getIncomeSource() {
        return IncomeSource;
    }

    public String getMFProfileType() {
        return MFProfileType;
    }

    public MFProfileModel.MFKYCData getMfkycData() {
        return mfkycData;
    }

    public String getName() {
        return Name;
    }

    /**
     * May return null; unboxing it without a check throws NullPointerException.
     */
    public Double getNetWorth() {
        return NetWorth;
    }

    public String getNetWorthDate() {
        return NetWorthDate;
    }

    public String getNomineeName() {
        return NomineeName;
    }

    public String getNomineeRelation() {
        return NomineeRelation;
    }

    public String getOccupation() {
        return Occupation;
    }

    public String getPANNo() {
        return PANNo;
    }

    public String getPanCardId() {
        return PanCardId;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public String getPincode() {
        return Pincode;
    }

    public String getPlaceOfBirth() {
        return PlaceOfBirth;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getSignatureId() {
        return SignatureId;
    }

    public String getState() {
        return State;
    }

    public String getStreet() {
        return Street;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public boolean isAOFSend() {
        return isAOFSend;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isDocumentUploadPending() {
        return isDocumentUploadPending;
    }

    public boolean isFATCADone() {
        return isFATCADone;
    }

    public boolean isMobileVerify() {
        return isMobileVerify;
    }

    /**
     * Setters for the boolean flags drop the is prefix; for example, setAOFSend writes isAOFSend.
     */
    public void setAOFSend(boolean AOFSend) {
        isAOFSend = AOFSend;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setBankAccountNo(String bankAccountNo) {
        BankAccountNo = bankAccountNo;
    }

    public void setBankAccountType(String bankAccountType) {
        BankAccountType = bankAccountType;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public void setCancelChequeId(String cancelChequeId) {
        CancelChequeId = cancelChequeId;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public void setDisplayBankName(String displayBankName) {
        DisplayBankName = displayBankName;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public void setFATCADone(boolean FATCADone) {
        isFATCADone = FATCADone;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setGrossAnnualIncome(String grossAnnualIncome) {
        GrossAnnualIncome = grossAnnualIncome;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIncomeSource(String incomeSource) {
        IncomeSource = incomeSource;
    }

    public void setMFProfileType(String MFProfileType) {
        this.MFProfileType = MFProfileType;
    }

    public void setMobileVerify(boolean mobileVerify) {
        isMobileVerify = mobileVerify;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Accepts null, which saveInSharedPrefs later stores as 0.
     */
    public void setNetWorth(Double netWorth) {
        NetWorth = netWorth;
    }

    public void setNetWorthDate(String netWorthDate) {
        NetWorthDate = netWorthDate;
    }

    public void setNomineeName(String nomineeName) {
        NomineeName = nomineeName;
    }

    public void setNomineeRelation(String nomineeRelation) {
        NomineeRelation = nomineeRelation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public void setPANNo(String PANNo) {
        this.PANNo = PANNo;
    }

    /**
     * PackageId and RefId have setters but no getters, so they are read through the public fields.
     */
    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public void setPanCardId(String panCardId) {
        PanCardId = panCardId;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        PlaceOfBirth = placeOfBirth;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public void setRefId(String refId) {
        RefId = refId;
    }

    public void setSignatureId(String signatureId) {
        SignatureId = signatureId;
    }

    /**
     * Any int is accepted, negatives included.
     */
    public void setStagesCompleted(int stagesCompleted) {
        StagesCompleted = stagesCompleted;
    }

    public void setState(String state) {
        State = state;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }


    /**
     * One uploaded document with its type, id, approval flag, rejection reason and upload time;
     * isApproved defaults to false when missing.
     */
    public static class Documents implements Serializable{
        @SerializedName("DocumentType")
        public String DocumentType;
        @SerializedName("DocumentId")
        public String DocumentId;
        @SerializedName("isApproved")
        public boolean isApproved;
        @SerializedName("RejectionReason")
        public String RejectionReason;
        @SerializedName("UploadedOn")
        public String UploadedOn;

        public String getDocumentId() {
            return DocumentId;
        }

        public String getDocumentType() {
            return DocumentType;
        }

        /**
         * Has a getter but no setter, unlike the other string fields of this type.
         */
        public String getRejectionReason() {
            return RejectionReason;
        }

        public String getUploadedOn() {
            return UploadedOn;
        }

        public boolean isApproved() {
            return isApproved;
        }

        public void setDocumentId(String documentId) {
            DocumentId = documentId;
        }

        public void setDocumentType(String documentType) {
            DocumentType = documentType;
        }

        public void setUploadedOn(String uploadedOn) {
            UploadedOn = uploadedOn;
        }
    }


    /**
     * KYC eligibility flag with a status string and a reason; isKYCAllowed is false when the key
     * is absent.
     */
    public static class MFKYCData implements Serializable{

        @SerializedName("isKYCAllowed")
        public boolean isKYCAllowed;
        @SerializedName("Status")
        public String Status;
        @SerializedName("Reason")
        public String Reason;


        /**
         * Named getIsKYCAllowed rather than isKYCAllowed and returns the public field's value.
         */
        public boolean getIsKYCAllowed() {
            return isKYCAllowed;
        }

        public String getReason() {
            return Reason;
        }

        public String getStatus() {
            return Status;
        }
    }

    /**
     * Writes the persisted subset of the profile into the PREFS file, opened in MODE_PRIVATE. Each
     * line opens its own editor and calls apply, which updates the in-memory preferences at once
     * and writes to disk in the background. getSharedPreferences returns one instance per name, so
     * later reads in this process see every value. The writes are not one atomic unit: an
     * exception partway through leaves the earlier values saved.
     */
    public void saveInSharedPrefs(Context context) {
        // putString with a null value removes the key, so a field missing from this profile clears
        // any value an earlier call saved instead of keeping it.
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(PANNO, this.getPANNo()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(NAME, this.getName()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(GENDER, this.getGender()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(DOB, this.getDateOfBirth()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(PHONE, this.getPhoneNo()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(EMAIL, this.getEmailAddress()).apply();

        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(BIRTHPLACE, this.getPlaceOfBirth()).apply();

        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(OCCUPATION, this.getOccupation()).apply();

        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(ACCOUNTNO, this.getBankAccountNo()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(IFSCCODE, this.getIFSCCode()).apply();
        // TextUtils.isEmpty treats null and "" alike, so DisplayBankName is used only when it has
        // at least one character. With DisplayBankName "" and BankName "B", "B" is stored; with
        // DisplayBankName "A", "A" is stored and BankName is not saved.
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(BANKNAME, !TextUtils.isEmpty(this.getDisplayBankName()) ? this.getDisplayBankName() : this.getBankName()
        ).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(BRANCHNAME, this.getBranchName()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(CANCEL_CHEQUE_ID, this.getCancelChequeId()).apply();

        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(NOMINEE, this.getNomineeName()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(RELATIONSHIP, this.getNomineeRelation()).apply();


        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(STREET, this.getStreet()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(AREA, this.getArea()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(PINCODE, this.getPincode()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(CITY, this.getCity()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(INCOMESOURCE, this.getIncomeSource()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(INCOME, this.getGrossAnnualIncome()).apply();


        // These values come from primitive fields, so a profile parsed without the keys writes
        // false, overwriting any true saved before.
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(IS_MOBILE_VERIFICATION_DONE, this.isMobileVerify()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(FATCADONE, this.isFATCADone()).apply();

        // Where profile type and account type fall in the order does not matter to readers,
        // because each apply updates memory immediately.
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(PROFILE_TYPE, this.getMFProfileType()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(ACCOUNTTYPE, this.getBankAccountType()).apply();
        // A null net worth writes 0; otherwise longValue truncates toward zero, so 250000.75 is
        // stored as 250000 and -10.9 as -10. The key is always written, so a stored 0 can mean
        // either zero or no net worth.
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putLong(NETWORTH, this.getNetWorth() != null ? this.getNetWorth().longValue() : 0).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(NETWORTHDATE, this.getNetWorthDate()).apply();
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(PAN_CARD_ID, this.getPanCardId()).apply();

        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(AOFDONE, this.isAOFSend()).apply();
    }
}
