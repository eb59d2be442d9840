package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.List;

import rb.c_2;

/**
 * Holds one PassbookDataModel and one PassbookMemberModel, plus a list of each. The single objects
 * need not appear in the lists, since nothing here links them. All four fields are null until set.
 */
public class PassbookLocalDataModel implements Serializable {

    @c_2("passbookDataModel")
    private PassbookDataModel passbookDataModel;

    @c_2("passbookMemberModel")
    private PassbookMemberModel passbookMemberModel;

    @c_2("passbookDataModelList")
    private List<PassbookDataModel> passbookDataModelList;

    @c_2("passbookMemberModelList")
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
