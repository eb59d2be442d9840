/*
 * Represents one scheme in a selectable list: Gson fills the annotated fields from JSON, while
 * three unannotated fields hold selection state, a divided amount and a chosen date. equals and
 * hashCode both work from the id with case ignored, so sets and maps treat ids differing only in
 * case as one item.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MFSchemeListModel implements Serializable {
    @SerializedName("Category")
    public String Category;
    @SerializedName("FundReturn1y")
    public String FundReturn1y;
    @SerializedName("FundReturn3y")
    public String FundReturn3y;
    @SerializedName("FundReturn5y")
    public String FundReturn5y;
    @SerializedName("MaximumAmount")
    public double MaximumAmount;
    @SerializedName("MinimumAmount")
    public double MinimumAmount;
    @SerializedName("SIPDate")
    public String SIPDate;
    @SerializedName("SIPMaximumAmount")
    public double SIPMaximumAmount;
    /**
     * Unlike MinimumAmount, this is a boxed Double, so it is null when the key is absent or null,
     * and unboxing it then throws a NullPointerException.
     */
    @SerializedName("SIPMinimumAmount")
    public Double SIPMinimumAmount;
    @SerializedName("SchemeFullName")
    public String SchemeFullName;
    @SerializedName("SchemeOption")
    public String SchemeOption;
    @SerializedName("SchemeRiskText")
    public String SchemeRiskText;
    @SerializedName("SuggestedAmount")
    public double SuggestedAmount;
    @SerializedName("SuggestedSIPAmount")
    public double SuggestedSIPAmount;
    @SerializedName("id")
    public String id;
    @SerializedName("isLumpsum")
    public boolean isLumpsum;
    @SerializedName("isSIP")
    public boolean isSIP;

    /**
     * Gson also reads and writes these under their Java names; the implicit no-argument
     * constructor lets the initializers run, so a parsed item starts unselected with 0.0 and an
     * empty date.
     */
    public boolean isSelected = false;
    public Double dividedAmt = 0.0d;
    public String selectedDate = "";

    public String getCategory() {
        return Category;
    }

    public Double getDividedAmt() {
        return dividedAmt;
    }

    public String getFundReturn1y() {
        return FundReturn1y;
    }

    public String getFundReturn3y() {
        return FundReturn3y;
    }

    public String getFundReturn5y() {
        return FundReturn5y;
    }

    public String getId() {
        return id;
    }

    public double getMaximumAmount() {
        return MaximumAmount;
    }

    /**
     * Boxes the primitive MinimumAmount, so unlike getSIPMinimumAmount this never returns null.
     */
    public Double getMinimumAmount() {
        return MinimumAmount;
    }

    public String getSIPDate() {
        return SIPDate;
    }

    public double getSIPMaximumAmount() {
        return SIPMaximumAmount;
    }

    public Double getSIPMinimumAmount() {
        return SIPMinimumAmount;
    }

    public String getSchemeFullName() {
        return SchemeFullName;
    }

    public String getSchemeOption() {
        return SchemeOption;
    }

    public String getSchemeRiskText() {
        return SchemeRiskText;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public double getSuggestedAmount() {
        return SuggestedAmount;
    }

    public double getSuggestedSIPAmount() {
        return SuggestedSIPAmount;
    }

    public boolean isLumpsum() {
        return isLumpsum;
    }

    public boolean isSIP() {
        return isSIP;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDividedAmt(Double dividedAmt) {
        this.dividedAmt = dividedAmt;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedDate(String date) {
        this.selectedDate = date;
    }

    /**
     * Ids "ab" and "AB" make two items equal; the other item's id is dereferenced, so it must not
     * be null, and non-list objects fall back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MFSchemeListModel)
            return ((MFSchemeListModel) obj).getId().equalsIgnoreCase(getId());
        return super.equals(obj);
    }

    /**
     * Consistent with equals: built from the id with case folded per code point.
     */
    @Override
    public int hashCode() {
        if (id == null)
            return 0;
        int h = 0;
        for (int i = 0; i < id.length(); ) {
            int cp = id.codePointAt(i);
            // Upper- then lowercasing folds case: for "Ab", 'A' gives 97 and 'b' gives 98, so h =
            // 31*97+98 = 3105, the same as for "aB".
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            // Steps by 2 past a surrogate pair so it is folded as one code point.
            i += Character.charCount(cp);
        }
        return h;
    }

}
