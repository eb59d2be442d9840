/*
 * One scheme search hit decoded by Gson. Its id comes from the lowercase key "id", unlike the "Id"
 * keys in other models, and Gson matches keys case-sensitively.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class MfSearchResponseModel {

    @SerializedName("SchemeFullName")
    public String SchemeFullName;
    @SerializedName("id")
    public String id;

    public String getId() {
        return id;
    }

    public String getSchemeFullName() {
        return SchemeFullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSchemeFullName(String schemeFullName) {
        SchemeFullName = schemeFullName;
    }
}
