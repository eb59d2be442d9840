package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also writes Info, Portfolio, the pending orders and RedemptionModel.
 * Every object reached must be Serializable, or writeObject throws NotSerializableException.
 */
public class InstantRedemptionInfoResponseModel implements Serializable {

    /**
     * The field names here are lower-case (info, pendingOrdersList, redemptionModel) while their
     * keys are capitalised. PendingOrderList also differs from pendingOrdersList by more than
     * case.
     */
    @c_2("Info")
    public Info info;
    @c_2("Portfolio")
    public MailbackPortfolioResponseModel.SchemeWiseTrans Portfolio;
    @c_2("PendingOrderList")
    public List<MailbackPortfolioResponseModel.PendingOrderList> pendingOrdersList;
    @c_2("RedemptionModel")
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

    public static class Info implements Serializable {

        @c_2("FAQ")
        public List<FAQ> FAQList;
        @c_2("Scheme")
        public MFSchemeListModel Scheme;
        @c_2("PoweredBy")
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

        @c_2("Question")
        public String question;
        @c_2("AnswerURL")
        public String answerUrl;

        public String getAnswerUrl() {
            return answerUrl;
        }

        public String getQuestion() {
            return question;
        }
    }


    /**
     * Every value, amounts included, is held as a String. Only Amount and MFProfileId have
     * setters, and the rest can only be changed through the public fields.
     */
    public static class RedemptionModel implements Serializable{

        @c_2("MFProfileId")
        public String MFProfileId;
        /**
         * A String, so comparing it with MinimumRedemptionAmount means parsing both first. An
         * empty or non-numeric value makes Double.parseDouble throw NumberFormatException.
         */
        @c_2("Amount")
        public String Amount;
        @c_2("Bank_Name")
        public String Bank_Name;
        @c_2("Bank_Branch")
        public String Bank_Branch;
        @c_2("Bank_Account")
        public String Bank_Account;
        @c_2("Bank_AcType")
        public String Bank_AcType;
        @c_2("Bank_Code")
        public String Bank_Code;
        @c_2("Bank_IFSC")
        public String Bank_IFSC;
        @c_2("Bank_City")
        public String Bank_City;
        @c_2("Email")
        public String Email;
        @c_2("Mobile")
        public String Mobile;
        @c_2("FolioNo")
        public String FolioNo;
        @c_2("Scheme_Code")
        public String Scheme_Code;
        @c_2("Redeem_Mode")
        public String Redeem_Mode;
        @c_2("ChkDigit")
        public String ChkDigit;
        @c_2("MinimumRedemptionAmount")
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

        public void setAmount(String amount) {
            Amount = amount;
        }

        /**
         * MFProfileId has a setter but no getter; it is read through the public field.
         */
        public void setMFProfileId(String MFProfileId) {
            this.MFProfileId = MFProfileId;
        }
    }
}
