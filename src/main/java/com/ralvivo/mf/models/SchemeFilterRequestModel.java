/*
 * Request body for a paged, searched, sorted and filtered scheme list: skip and limit set the
 * page, query holds search text, Sort names one column and a sort type, and each Filter pairs a
 * column with its accepted values. Callers create Filter objects, add values with addValue, attach
 * them with addFilter and set a Sort before Gson writes the object out. Filters are sent in the
 * order they were added.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchemeFilterRequestModel implements Serializable {

    @SerializedName("skip")
    public int skip = 0;

    /**
     * No initializer, so limit stays 0 until setLimit is called.
     */
    @SerializedName("limit")
    public int limit;

    @SerializedName("query")
    public String query = "";

    @SerializedName("Sort")
    public Sort sort;


    /**
     * Starts as an empty ArrayList so addFilter works at once; getFilter returns this same list,
     * so callers' changes to it go into the request, and duplicate filters are not checked.
     */
    @SerializedName("Filter")
    public List<Filter> filter = new ArrayList<>();

    public void addFilter(com.ralvivo.mf.models.SchemeFilterRequestModel.Filter filter) {
        this.filter.add(filter);
    }

    public List<Filter> getFilter() {
        return filter;
    }

    public int getLimit() {
        return limit;
    }

    public String getQuery() {
        return query;
    }

    public int getSkip() {
        return skip;
    }

    public Sort getSort() {
        return sort;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }


    public static class Filter implements Serializable {

        /**
         * The value list is created here because the field has no initializer; addValue relies on
         * it being non-null.
         */
        public Filter(String filterTitle, String schemeColumn) {
            this.filterTitle = filterTitle;
            this.schemeColumn = schemeColumn;
            value = new ArrayList<>();
        }

        @SerializedName("SchemeColumn")
        public String schemeColumn;
        @SerializedName("Value")
        public List<String> value;

        /**
         * filterTitle and sortTitle carry no annotation, so with Gson's default settings they are
         * still written under their Java field names.
         */
        public String filterTitle;

        public void addValue(String value) {
            this.value.add(value);
        }

        public String getFilterTitle() {
            return filterTitle;
        }

        public String getSchemeColumn() {
            return schemeColumn;
        }

        public List<String> getValue() {
            return value;
        }

        public void setSchemeColumn(String schemeColumn) {
            this.schemeColumn = schemeColumn;
        }
    }

    public static class Sort implements Serializable {

        public Sort(String sortTitle, String schemeColumnName, String sortType) {
            this.sortTitle = sortTitle;
            this.schemeColumnName = schemeColumnName;
            this.sortType = sortType;
        }

        @SerializedName("SchemeColumnName")
        public String schemeColumnName;
        @SerializedName("SortType")
        public String sortType;

        public String sortTitle;

        public String getSchemeColumnName() {
            return schemeColumnName;
        }

        public String getSortTitle() {
            return sortTitle;
        }

        public String getSortType() {
            return sortType;
        }

        public void setSchemeColumnName(String schemeColumnName) {
            this.schemeColumnName = schemeColumnName;
        }

        public void setSortType(String sortType) {
            this.sortType = sortType;
        }
    }
}
