package com.dornelin.pfbalancecheck.models;

import rb.c_2;

public class EpfoInsuranceDownloadDocumentModel {

    /**
     * The only constructor requires a file name. FileName is public and can still be changed
     * afterwards.
     */
    public EpfoInsuranceDownloadDocumentModel(String fileName) {
        FileName = fileName;
    }

    @c_2("FileName")
    public String FileName;
}
