package com.ralvivo.mf.models;

import c.c.d.u.c_2;

public class UploadVideoKYCFileResponseModel {

    @c_2("file")
    public File file;

    public File getFile() {
        return file;
    }

    /**
     * Inside this file, the simple name File means this nested class, not java.io.File.
     */
    public static class File {

        @c_2("filetype")
        public String filetype;
        /**
         * An int, so sizes top out at 2,147,483,647.
         */
        @c_2("size")
        public int size;
        @c_2("id")
        public int id;
        @c_2("directURL")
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
