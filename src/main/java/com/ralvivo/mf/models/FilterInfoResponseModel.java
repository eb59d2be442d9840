/*
 * Parses the available filters and sort options, then keeps selection state on the same objects:
 * each Filter holds one boolean per entry in FilterValues, and each Sort holds a selected flag.
 * Neither selection field has @SerializedName, so the Gson naming policy decides their keys if
 * they are ever serialised.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterInfoResponseModel {

    @SerializedName("Filter")
    public List<Filter> filter;
    @SerializedName("Sort")
    public List<Sort> sort;

    public List<Filter> getFilter() {
        return filter;
    }

    public List<Sort> getSort() {
        return sort;
    }

    public static class Filter {

        @SerializedName("FilterSelectionType")
        public String FilterSelectionType;
        @SerializedName("FilterTitle")
        public String FilterTitle;
        @SerializedName("FilterValues")
        public List<String> FilterValues;
        /**
         * Sized to FilterValues.size() on the first indexed get or set and never resized after
         * that; the no-argument getCheckedFilterValues() returns null until then.
         */
        public boolean[] checkedFilterValues;
        @SerializedName("SchemeColumn")
        public String SchemeColumn;

        /**
         * Needs FilterValues to be non-null and pos to be within 0..size-1. With three values, the
         * first call allocates [false,false,false] and returns false for any valid pos, while pos
         * 3 throws ArrayIndexOutOfBoundsException.
         */
        public boolean getCheckedFilterValues(int pos) {
            if (checkedFilterValues == null)
                checkedFilterValues = new boolean[FilterValues.size()];
            return checkedFilterValues[pos];
        }

        public String getFilterSelectionType() {
            return FilterSelectionType;
        }

        public String getFilterTitle() {
            return FilterTitle;
        }

        public String getFilterValue(int pos) {
            return FilterValues.get(pos);
        }

        public List<String> getFilterValues() {
            return FilterValues;
        }

        public String getSchemeColumn() {
            return SchemeColumn;
        }

        /**
         * Allocates the same way as the getter, so reads and writes can come in any order; with
         * three values, setting pos 1 to true gives [false,true,false].
         */
        public void setCheckedFilterValues(int pos, boolean checkedFilterValues) {
            if (this.checkedFilterValues == null)
                this.checkedFilterValues = new boolean[FilterValues.size()];
            this.checkedFilterValues[pos] = checkedFilterValues;
        }

        public boolean[] getCheckedFilterValues() {
            return checkedFilterValues;
        }
    }

    public static class Sort {
        @SerializedName("SortBy")
        public String SortBy;
        @SerializedName("SortColumn")
        public String SortColumn;
        public boolean isSelected;

        public String getSortBy() {
            return SortBy;
        }

        public String getSortColumn() {
            return SortColumn;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {

            isSelected = selected;
        }
    }
}
