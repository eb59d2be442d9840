/*
 * Gson-mapped response bundling an Info block, a portfolio entry and pending orders typed from
 * MailbackPortfolioResponseModel, and a RedemptionModel with bank, contact, folio and scheme
 * details. Info carries FAQ entries, a scheme and a PoweredBy string. Gson fills each public field
 * from the key in its annotation and builds nested objects from the nested JSON objects under
 * those keys. The outer class exposes getters only. RedemptionModel adds setters for just two
 * fields, the amount and the profile id.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InstantRedemptionInfoResponseModel implements Serializable {

    @SerializedName("Info")
    public Info info;
    @SerializedName("Portfolio")
    public MailbackPortfolioResponseModel.SchemeWiseTrans Portfolio;
    @SerializedName("PendingOrderList")
    public List<MailbackPortfolioResponseModel.PendingOrderList> pendingOrdersList;
    @SerializedName("RedemptionModel")
    public RedemptionModel redemptionModel;

    public Info getInfo() {
        return info;
    }

    public List<MailbackPortfolioResponseModel.PendingOrderList> getPendingOrdersList() {
        return pendingOrdersList;
    }

    public MailbackPortfolioResponseModel.SchemeWiseTrans getPortfolio() {
        return Portfolio;
    }

    public RedemptionModel getRedemptionModel() {
        return redemptionModel;
    }

    /**
     * Info, FAQ and RedemptionModel implement Serializable so they can be serialized with the
     * outer object. The Scheme field's MFSchemeListModel type must also be Serializable, or
     * serializing a non-null instance throws NotSerializableException.
     */
    public static class Info implements Serializable {

        @SerializedName("FAQ")
        public List<FAQ> FAQList;
        @SerializedName("Scheme")
        public MFSchemeListModel Scheme;
        @SerializedName("PoweredBy")
        public String PoweredBy;

        public List<FAQ> getFAQList() {
            return FAQList;
        }

        public String getPoweredBy() {
            return PoweredBy;
        }

        public MFSchemeListModel getScheme() {
            return Scheme;
        }
    }


    public static class FAQ implements Serializable{

        @SerializedName("Question")
        public String question;
        @SerializedName("AnswerURL")
        public String answerUrl;

        public String getAnswerUrl() {
            return answerUrl;
        }

        public String getQuestion() {
            return question;
        }
    }


    /**
     * Every value, amounts included, is held as the String the JSON sends. Comparing Amount with
     * MinimumRedemptionAmount means parsing both first: as text "500" sorts after "1000", but as
     * numbers it is smaller.
     */
    public static class RedemptionModel implements Serializable{

        /**
         * Has setMFProfileId but no getter, so readers use the public field.
         */
        @SerializedName("MFProfileId")
        public String MFProfileId;
        @SerializedName("Amount")
        public String Amount;
        @SerializedName("Bank_Name")
        public String Bank_Name;
        @SerializedName("Bank_Branch")
        public String Bank_Branch;
        @SerializedName("Bank_Account")
        public String Bank_Account;
        @SerializedName("Bank_AcType")
        public String Bank_AcType;
        @SerializedName("Bank_Code")
        public String Bank_Code;
        @SerializedName("Bank_IFSC")
        public String Bank_IFSC;
        @SerializedName("Bank_City")
        public String Bank_City;
        @SerializedName("Email")
        public String Email;
        @SerializedName("Mobile")
        public String Mobile;
        @SerializedName("FolioNo")
        public String FolioNo;
        @SerializedName("Scheme_Code")
        public String Scheme_Code;
        @SerializedName("Redeem_Mode")
        public String Redeem_Mode;
        @SerializedName("ChkDigit")
        public String ChkDigit;
        @SerializedName("MinimumRedemptionAmount")
        public String MinimumRedemptionAmount;


        public String getAmount() {
            return Amount;
        }

        public String getBank_AcType() {
            return Bank_AcType;
        }

        public String getBank_Account() {
            return Bank_Account;
        }

        public String getBank_Branch() {
            return Bank_Branch;
        }

        public String getBank_City() {
            return Bank_City;
        }

        public String getBank_Code() {
            return Bank_Code;
        }

        public String getBank_IFSC() {
            return Bank_IFSC;
        }

        public String getBank_Name() {
            return Bank_Name;
        }

        public String getChkDigit() {
            return ChkDigit;
        }

        public String getEmail() {
            return Email;
        }

        public String getFolioNo() {
            return FolioNo;
        }

        public String getMinimumRedemptionAmount() {
            return MinimumRedemptionAmount;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getRedeem_Mode() {
            return Redeem_Mode;
        }

        public String getScheme_Code() {
            return Scheme_Code;
        }

        /**
         * Replaces the amount string as given, with no parsing and no check against
         * MinimumRedemptionAmount.
         */
        public void setAmount(String amount) {
            Amount = amount;
        }

        public void setMFProfileId(String MFProfileId) {
            this.MFProfileId = MFProfileId;
        }
    }
}
