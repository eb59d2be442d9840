package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * A member entry with id as an int and the twelve-digit uan as a long, plus yearIds and memberIDs
 * lists. Nothing pairs the two lists by index or checks that their lengths agree.
 */
public class PassbookMemberModel implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("uan")
    private long uan;

    @SerializedName("yearIds")
    private List<String> yearIds;

    @SerializedName("memberIDs")
    private List<String> memberIDs;

    public int getId() {
        return id;
    }

    public List<String> getMemberIDs() {
        return memberIDs;
    }

    public long getUan() {
        return uan;
    }

    public List<String> getYearIds() {
        return yearIds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemberIDs(List<String> memberIDs) {
        this.memberIDs = memberIDs;
    }

    public void setUan(long uan) {
        this.uan = uan;
    }

    public void setYearIds(List<String> yearIds) {
        this.yearIds = yearIds;
    }
}
