/*
 * Describes one new fund offer decoded by Gson: descriptive text, dates kept as unparsed strings,
 * minimum amount and multiple as doubles, and a list of downloadable documents. Only getters are
 * declared, so instances are filled solely by decoding. Unlike the portfolio models, neither this
 * class nor NFODownloads implements Serializable.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NFOResponseModel {

    @SerializedName("Id")
    public  String Id;
    @SerializedName("Category")
    public  String Category;
    @SerializedName("Objective")
    public  String Objective;
    @SerializedName("Remarks")
    public  String Remarks;
    @SerializedName("Risk")
    public  String Risk;
    @SerializedName("FundManager")
    public  String FundManager;
    @SerializedName("Benchmark")
    public  String Benchmark;
    /**
     * The dates are raw strings in whatever format arrives; no parsing or ordering check between
     * start, end and allocation happens here.
     */
    @SerializedName("StartDate")
    public  String StartDate;
    @SerializedName("EndDate")
    public  String EndDate;
    @SerializedName("EntryLoad")
    public  String EntryLoad;
    @SerializedName("ExitLoad")
    public  String ExitLoad;

    @SerializedName("NFOName")
    public  String NFOName;
    @SerializedName("SchemeId")
    public  String SchemeId;
    @SerializedName("AllocationDate")
    public  String AllocationDate;
    /**
     * MinAmount and Multiple default to 0.0 when their keys are missing, and nothing in this class
     * checks an amount against them.
     */
    @SerializedName("MinAmount")
    public  double MinAmount;
    @SerializedName("Multiple")
    public  double Multiple;
    /**
     * Null when the key is absent, so callers iterating it need a null check.
     */
    @SerializedName("Downloads")
    public List<NFODownloads> Downloads;

    /**
     * A named link to a document for the offer; the URL stays a plain string with no parsing.
     */
    public static class NFODownloads{
        @SerializedName("DownloadName")
        public String DownloadName;
        @SerializedName("DownloadURL")
        public String DownloadURL;

        public String getDownloadName() {
            return DownloadName;
        }

        public String getDownloadURL() {
            return DownloadURL;
        }
    }

    public String getAllocationDate() {
        return AllocationDate;
    }

    public String getBenchmark() {
        return Benchmark;
    }

    public String getCategory() {
        return Category;
    }

    public List<NFODownloads> getDownloads() {
        return Downloads;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getEntryLoad() {
        return EntryLoad;
    }

    public String getExitLoad() {
        return ExitLoad;
    }

    public String getFundManager() {
        return FundManager;
    }

    public String getId() {
        return Id;
    }

    public double getMinAmount() {
        return MinAmount;
    }

    public double getMultiple() {
        return Multiple;
    }

    public String getNFOName() {
        return NFOName;
    }

    public String getObjective() {
        return Objective;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getRisk() {
        return Risk;
    }

    public String getSchemeId() {
        return SchemeId;
    }

    public String getStartDate() {
        return StartDate;
    }
}
