/*
 * Pairs a step title with an image URL, both set once through the constructor and read back
 * through getters.
 */
package com.ralvivo.mf.models;

public class ENachStepOrModel {

    public String iconeTitle, imgURL;

    public ENachStepOrModel(String iconeTitle, String imgURL) {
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
