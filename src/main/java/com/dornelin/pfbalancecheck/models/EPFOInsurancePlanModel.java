/*
 * Describes one insurance plan as Gson reads it from JSON: strings and a date for the plan itself,
 * plus lists of nested static types for declarations, documents, FAQ entries, icon benefits,
 * policy benefits, sum-insured options and terms. Each field carries @SerializedName, so the JSON
 * key comes from the annotation and not from the Java field name. No method computes anything.
 * Every getter returns the field as stored and every setter overwrites it, so a list handed out by
 * a getter is the same object this plan holds, and edits to it show up here.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EPFOInsurancePlanModel {

    public List<Declaration> getDeclarations() {
        return declarations;
    }

    public void setDeclarations(List<Declaration> declarations) {
        this.declarations = declarations;
    }

    /**
     * A single declaration entry holding only the text under the DeclarationName key. It is filled
     * either by Gson or through the setter.
     */
    public static class Declaration{
        @SerializedName("DeclarationName")
        private String DeclarationName;

        public String getDeclarationName() {
            return DeclarationName;
        }

        public void setDeclarationName(String declarationName) {
            DeclarationName = declarationName;
        }
    }
    
    /**
     * The JSON key is declaration, singular, while the field is declarations. Renaming the field
     * is harmless, but changing the annotation value stops this list from being filled, and it
     * stays null when the key is absent.
     */
    @SerializedName("declaration")
    private List<Declaration> declarations;

    @SerializedName("Document")
    private List<Documents> Document;
    @SerializedName("FAQ")
    private List<FAQModel> FAQ;
    @SerializedName("IconBenefit")
    private List<IconBenefit> IconBenefit;
    @SerializedName("IconURL")
    private String IconURL;
    @SerializedName("Message")
    private String Message;
    @SerializedName("ModifiedBy")
    private String ModifiedBy;
    /**
     * Parsed by Gson's Date handling, so the JSON value must match a date format the Gson instance
     * in use accepts, otherwise parsing the plan fails.
     */
    @SerializedName("ModifiedOn")
    private Date ModifiedOn;
    @SerializedName("PlanName")
    private String PlanName;
    @SerializedName("Plan_Id")
    private String Plan_Id;
    @SerializedName("PolicyBenefit")
    private List<PolicyBenefitModel> PolicyBenefit;
    @SerializedName("Product_Id")
    private String Product_Id;
    @SerializedName("ProviderName")
    private String ProviderName;
    @SerializedName("SumInsuranceBenefit")
    private List<SumInsuranceBenefitModel> SumInsuranceBenefit;
    @SerializedName("SupportNumber")
    private String SupportNumber;
    @SerializedName("Terms")
    private List<TermsModel> Terms;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text. Gson fills it only
     * when the key is exactly isActive, with a lowercase i.
     */
    @SerializedName("isActive")
    private String isActive;
    @SerializedName("_id")
    private String _id;

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public List<Documents> getDocument() {
        return Document;
    }

    public void setDocument(List<Documents> document) {
        Document = document;
    }

    public List<FAQModel> getFAQ() {
        return FAQ;
    }

    public void setFAQ(List<FAQModel> FAQ) {
        this.FAQ = FAQ;
    }

    public List<IconBenefit> getIconBenefit() {
        return IconBenefit;
    }

    public void setIconBenefit(List<IconBenefit> iconBenefit) {
        IconBenefit = iconBenefit;
    }

    public String getIconURL() {
        return IconURL;
    }

    public void setIconURL(String iconURL) {
        IconURL = iconURL;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public Date getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(Date modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getPlan_Id() {
        return Plan_Id;
    }

    public void setPlan_Id(String plan_Id) {
        Plan_Id = plan_Id;
    }

    public List<PolicyBenefitModel> getPolicyBenefit() {
        return PolicyBenefit;
    }

    public void setPolicyBenefit(List<PolicyBenefitModel> policyBenefit) {
        PolicyBenefit = policyBenefit;
    }

    public String getProduct_Id() {
        return Product_Id;
    }

    public void setProduct_Id(String product_Id) {
        Product_Id = product_Id;
    }

    public String getProviderName() {
        return ProviderName;
    }

    public void setProviderName(String providerName) {
        ProviderName = providerName;
    }

    public List<SumInsuranceBenefitModel> getSumInsuranceBenefit() {
        return SumInsuranceBenefit;
    }

    public void setSumInsuranceBenefit(List<SumInsuranceBenefitModel> sumInsuranceBenefit) {
        SumInsuranceBenefit = sumInsuranceBenefit;
    }

    public String getSupportNumber() {
        return SupportNumber;
    }

    public void setSupportNumber(String supportNumber) {
        SupportNumber = supportNumber;
    }

    public List<TermsModel> getTerms() {
        return Terms;
    }

    public void setTerms(List<TermsModel> terms) {
        Terms = terms;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Holds a DocumentName and a DocumentTitle string read from keys of the same names. The fields
     * have package access, so code in this package can read them without the getters.
     */
    public static class Documents {
        @SerializedName("DocumentName")
        String DocumentName;
        @SerializedName("DocumentTitle")
        String DocumentTitle;

        public String getDocumentName() {
            return DocumentName;
        }

        public void setDocumentName(String documentName) {
            DocumentName = documentName;
        }

        public String getDocumentTitle() {
            return DocumentTitle;
        }

        public void setDocumentTitle(String documentTitle) {
            DocumentTitle = documentTitle;
        }
    }

    /**
     * One sum-insured option with its price parts. The three String fields start as empty strings,
     * so when Gson builds the object through the implicit no-argument constructor, a key missing
     * from the JSON leaves them empty instead of null. The numeric fields default to zero in the
     * same case.
     */
    public static class SumInsuranceBenefitModel {
        @SerializedName("ConvenienceCharge")
        private double ConvenienceCharge;
        @SerializedName("DescriptionTitle")
        private String DescriptionTitle = "";
        @SerializedName("IGST")
        private double IGST;
        @SerializedName("PlanId")
        private String PlanId = "";
        /**
         * The key is spelled Premimum, and the field, getter and setter follow that spelling. The
         * annotation must keep matching the key in the JSON.
         */
        @SerializedName("Premimum")
        private double Premimum;
        /**
         * A long, so Gson rejects a fractional JSON number for this key, while the charge fields
         * are doubles and accept fractions.
         */
        @SerializedName("SumInsurance")
        private long SumInsurance;
        /**
         * Read as sent and not computed here from Premimum, IGST and ConvenienceCharge, so it
         * equals their sum only if the JSON says so.
         */
        @SerializedName("Total")
        private double Total;
        @SerializedName("Validity")
        private String Validity = "";

        public double getConvenienceCharge() {
            return ConvenienceCharge;
        }

        public void setConvenienceCharge(double convenienceCharge) {
            ConvenienceCharge = convenienceCharge;
        }

        public String getDescriptionTitle() {
            return DescriptionTitle;
        }

        public void setDescriptionTitle(String descriptionTitle) {
            DescriptionTitle = descriptionTitle;
        }

        public double getIGST() {
            return IGST;
        }

        public void setIGST(double IGST) {
            this.IGST = IGST;
        }

        public String getPlanId() {
            return PlanId;
        }

        public void setPlanId(String planId) {
            PlanId = planId;
        }

        public double getPremimum() {
            return Premimum;
        }

        public void setPremimum(double premimum) {
            Premimum = premimum;
        }

        public long getSumInsurance() {
            return SumInsurance;
        }

        public void setSumInsurance(long sumInsurance) {
            SumInsurance = sumInsurance;
        }

        public double getTotal() {
            return Total;
        }

        public void setTotal(double total) {
            Total = total;
        }

        public String getValidity() {
            return Validity;
        }

        public void setValidity(String validity) {
            Validity = validity;
        }
    }

    /**
     * Shares the Title/Description shape of PolicyBenefitModel and FAQModel but is a distinct
     * type, so a list of one cannot be assigned to a field of another.
     */
    public static class TermsModel {
        @SerializedName("Description")
        private String Description;
        @SerializedName("Title")
        private String Title;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    public static class PolicyBenefitModel {
        @SerializedName("Description")
        private String Description;
        @SerializedName("Title")
        private String Title;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    public static class FAQModel {
        @SerializedName("Description")
        private String Description;
        @SerializedName("Title")
        private String Title;

        /**
         * The only constructor takes the title first and the description second. With no
         * no-argument constructor, Gson creates instances without running any constructor.
         */
        public FAQModel(String title, String description) {
            Title = title;
            Description = description;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    /**
     * The icon address lives in field IconURL under key IconURL, but its accessors are named
     * getIconUrl and setIconUrl, unlike the plan-level getIconURL.
     */
    public static class IconBenefit {
        @SerializedName("Description")
        private String Description;
        @SerializedName("IconURL")
        private String IconURL;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getIconUrl() {
            return IconURL;
        }

        public void setIconUrl(String iconUrl) {
            IconURL = iconUrl;
        }
    }
}
