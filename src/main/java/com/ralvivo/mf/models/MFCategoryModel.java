/*
 * Gson-mapped category with an id, a name and a list of type strings, read from the JSON keys in
 * the annotations and Serializable as a whole.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MFCategoryModel implements Serializable {
   @SerializedName("Id")
   public String Id;
   @SerializedName("CategoryName")
   public String CategoryName;
   /**
    * Null, not empty, when CategoryType is absent from the JSON; the setter stores the caller's
    * list reference as is.
    */
   @SerializedName("CategoryType")
   public List<String> CategoryType;


    public String getCategoryName() {
        return CategoryName;
    }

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
