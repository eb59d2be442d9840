/*
 * Read-only scheme id and full name parsed by Gson; its key is lower-case "id", unlike the "Id"
 * used in the other models.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class AllMFSchemeListModel {

    @SerializedName("id")
    public String id;

    @SerializedName("SchemeFullName")
    public String SchemeFullName;

    public String getId() {
        return id;
    }

    public String getSchemeFullName() {
        return SchemeFullName;
    }
}
