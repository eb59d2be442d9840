package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.List;

import rb.c_2;

/**
 * A member entry with id and uan as ints, plus yearIds and memberIDs lists. Nothing pairs the two
 * lists by index or checks that their lengths agree.
 */
public class PassbookMemberModel implements Serializable {

    @c_2("id")
    private int id;

    @c_2("uan")
    private int uan;

    @c_2("yearIds")
    private List<String> yearIds;

    @c_2("memberIDs")
    private List<String> memberIDs;

    public int getId() {
        return id;
    }

    public List<String> getMemberIDs() {
        return memberIDs;
    }

    public int getUan() {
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

    public void setUan(int uan) {
        this.uan = uan;
    }

    public void setYearIds(List<String> yearIds) {
        this.yearIds = yearIds;
    }
}
