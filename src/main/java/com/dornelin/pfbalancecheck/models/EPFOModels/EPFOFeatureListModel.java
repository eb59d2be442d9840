/*
 * Holds a display title together with an int image resource id; both are set once by the
 * constructor and are only read afterwards.
 */
package com.dornelin.pfbalancecheck.models.EPFOModels;

public class EPFOFeatureListModel {
    private int imgResources;
    private String iconeTitle;

    public EPFOFeatureListModel(String iconeTitle, int imgResources) {
        this.iconeTitle = iconeTitle;
        this.imgResources = imgResources;
    }

    public String getIconeTitle() {
        return iconeTitle;
    }

    public int getImgResources() {
        return imgResources;
    }
}
