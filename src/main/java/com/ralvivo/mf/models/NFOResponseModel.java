package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.util.List;

/**
 * Details of one NFO, as received. Unlike the portfolio and order models, neither this class nor
 * NFODownloads implements Serializable, so neither can go through Java serialization as is. It has
 * getters only.
 */
public class NFOResponseModel {

    @c_2("Id")
    public  String Id;
    @c_2("Category")
    public  String Category;
    @c_2("Objective")
    public  String Objective;
    @c_2("Remarks")
    public  String Remarks;
    @c_2("Risk")
    public  String Risk;
    @c_2("FundManager")
    public  String FundManager;
    @c_2("Benchmark")
    public  String Benchmark;
    /**
     * StartDate, EndDate and AllocationDate stay strings; nothing here parses them. MinAmount and
     * Multiple are doubles and read 0.0 until set.
     */
    @c_2("StartDate")
    public  String StartDate;
    @c_2("EndDate")
    public  String EndDate;
    @c_2("EntryLoad")
    public  String EntryLoad;
    @c_2("ExitLoad")
    public  String ExitLoad;

    @c_2("NFOName")
    public  String NFOName;
    @c_2("SchemeId")
    public  String SchemeId;
    @c_2("AllocationDate")
    public  String AllocationDate;
    @c_2("MinAmount")
    public  double MinAmount;
    @c_2("Multiple")
    public  double Multiple;
    @c_2("Downloads")
    public List<NFODownloads> Downloads;

    /**
     * One downloadable item, a display name plus its URL, both kept as received strings.
     */
    public static class NFODownloads{
        @c_2("DownloadName")
        public String DownloadName;
        @c_2("DownloadURL")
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
