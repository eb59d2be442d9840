/*
 * Gson target for an upload reply that nests one file record with its type, size, id and direct
 * URL, all read through getters.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class UploadVideoKYCFileResponseModel {

    @SerializedName("file")
    public File file;

    public File getFile() {
        return file;
    }

    /**
     * Inside this class the simple name File means this nested type, not java.io.File; from
     * outside it is reached as UploadVideoKYCFileResponseModel.File.
     */
    public static class File {

        @SerializedName("filetype")
        public String filetype;
        @SerializedName("size")
        public int size;
        @SerializedName("id")
        public int id;
        @SerializedName("directURL")
        public String directURL;

        public String getDirectURL() {
            return directURL;
        }

        public String getFiletype() {
            return filetype;
        }

        public int getId() {
            return id;
        }

        public int getSize() {
            return size;
        }
    }
}
