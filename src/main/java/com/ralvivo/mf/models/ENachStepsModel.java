/*
 * Pairs a step title with an image URL, both assigned in the constructor and returned unchanged by
 * the getters.
 */
package com.ralvivo.mf.models;

public class ENachStepsModel {

    public String iconeTitle, imgURL;

    public ENachStepsModel(String iconeTitle, String imgURL) {
        this.iconeTitle = iconeTitle;
        this.imgURL = imgURL;
    }

    public String getIconeTitle() {
        return iconeTitle;
    }

    public String getImgURL() {
        return imgURL;
    }
}
