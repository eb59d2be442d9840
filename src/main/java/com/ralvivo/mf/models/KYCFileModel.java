/*
 * Plain holder pairing a local file with a document name and MIME type; it has no Gson annotations
 * and is not Serializable. The constructor stores all three as given, with no null check and no
 * test that the file exists.
 */
package com.ralvivo.mf.models;

import java.io.File;

public class KYCFileModel {
    public String documentName;
    public String fileMimeType;
    public File file;

    public KYCFileModel(String documentName, String fileMimeType, File file) {
        this.documentName = documentName;
        this.fileMimeType = fileMimeType;
        this.file = file;
    }

    public String getDocumentName() {
        return documentName;
    }

    public File getFile() {
        return file;
    }

    public String getFileMimeType() {
        return fileMimeType;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileMimeType(String fileMimeType) {
        this.fileMimeType = fileMimeType;
    }
}
