package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.util.List;

public class FilterInfoResponseModel {

    @c_2("Filter")
    public List<Filter> filter;
    @c_2("Sort")
    public List<Sort> sort;

    public List<Filter> getFilter() {
        return filter;
    }

    public List<Sort> getSort() {
        return sort;
    }

    public static class Filter {

        @c_2("FilterSelectionType")
        public String FilterSelectionType;
        @c_2("FilterTitle")
        public String FilterTitle;
        @c_2("FilterValues")
        public List<String> FilterValues;
        public boolean[] checkedFilterValues;
        @c_2("SchemeColumn")
        public String SchemeColumn;

        /**
         * Allocates the array on the first call, so FilterValues must be non-null by then. A pos
         * outside 0..size-1 throws ArrayIndexOutOfBoundsException, and the array is never resized
         * if FilterValues later changes.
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

        public void setCheckedFilterValues(int pos, boolean checkedFilterValues) {
            if (this.checkedFilterValues == null)
                this.checkedFilterValues = new boolean[FilterValues.size()];
            this.checkedFilterValues[pos] = checkedFilterValues;
        }

        /**
         * Returns null until one of the indexed methods has run.
         */
        public boolean[] getCheckedFilterValues() {
            return checkedFilterValues;
        }
    }

    public static class Sort {
        @c_2("SortBy")
        public String SortBy;
        @c_2("SortColumn")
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
