/*
 * Bundles a single PassbookDataModel and PassbookMemberModel with a list of each, under keys equal
 * to the field names, so they move as one object. Every referenced class implements Serializable,
 * so Java serialization can write the bundle when the lists are serializable. Nothing ties the
 * single objects to the list entries. Each getter returns whatever was set or parsed, or null
 * otherwise.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PassbookLocalDataModel implements Serializable {

    @SerializedName("passbookDataModel")
    private PassbookDataModel passbookDataModel;

    @SerializedName("passbookMemberModel")
    private PassbookMemberModel passbookMemberModel;

    @SerializedName("passbookDataModelList")
    private List<PassbookDataModel> passbookDataModelList;

    @SerializedName("passbookMemberModelList")
    private List<PassbookMemberModel> passbookMemberModelList;


    public PassbookDataModel getPassbookDataModel() {
        return passbookDataModel;
    }

    public List<PassbookDataModel> getPassbookDataModelList() {
        return passbookDataModelList;
    }

    public PassbookMemberModel getPassbookMemberModel() {
        return passbookMemberModel;
    }

    public List<PassbookMemberModel> getPassbookMemberModelList() {
        return passbookMemberModelList;
    }

    public void setPassbookDataModel(PassbookDataModel passbookDataModel) {
        this.passbookDataModel = passbookDataModel;
    }

    public void setPassbookDataModelList(List<PassbookDataModel> passbookDataModelList) {
        this.passbookDataModelList = passbookDataModelList;
    }


    public void setPassbookMemberModel(PassbookMemberModel passbookMemberModel) {
        this.passbookMemberModel = passbookMemberModel;
    }

    public void setPassbookMemberModelList(List<PassbookMemberModel> passbookMemberModelList) {
        this.passbookMemberModelList = passbookMemberModelList;
    }
}
