package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;
import java.util.List;

public class MFCategoryModel implements Serializable {
   @c_2("Id")
   public String Id;
   @c_2("CategoryName")
   public String CategoryName;
   @c_2("CategoryType")
   public List<String> CategoryType;


    public String getCategoryName() {
        return CategoryName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this model.
     * It is null if never set.
     */
    public List<String> getCategoryType() {
        return CategoryType;
    }

    public String getId() {
        return Id;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setCategoryType(List<String> categoryType) {
        CategoryType = categoryType;
    }

    public void setId(String id) {
        Id = id;
    }
}
