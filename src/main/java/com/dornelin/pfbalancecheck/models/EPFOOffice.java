/*
 * Holds one office's name with its region and office codes, and offers a joined code and a
 * readable label.
 */
package com.dornelin.pfbalancecheck.models;

public class EPFOOffice {
    private String officeName;
    private String regionCode;
    private String officeCode;

    public EPFOOffice(String regionCode, String officeName, String officeCode) {
        this.officeName = officeName;
        this.regionCode = regionCode;
        this.officeCode = officeCode;
    }

    /**
     * Joins the two codes with no separator: region "AB" and office "123" give "AB123".
     */
    public String getCodeforMember() {
        return regionCode + officeCode;
    }

    @Override
    public String toString() {
        return officeName + "(" + regionCode + "/" + officeCode + ")";
    }

}
