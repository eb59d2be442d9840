package com.ralvivo.mf.models;

import c.c.d.u.c_2;

public class MfSearchResponseModel {

    @c_2("SchemeFullName")
    public String SchemeFullName;
    /**
     * This key is lowercase "id", unlike "Id" in the other models.
     */
    @c_2("id")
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
