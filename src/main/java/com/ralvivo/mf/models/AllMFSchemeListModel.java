package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Uses the lowercase key "id", unlike the "Id" key used by the other models.
 */
public class AllMFSchemeListModel {

    @c_2("id")
    public String id;

    @c_2("SchemeFullName")
    public String SchemeFullName;

    public String getId() {
        return id;
    }

    public String getSchemeFullName() {
        return SchemeFullName;
    }
}
