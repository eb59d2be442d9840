/*
 * Holds one feature's id, name, title, HTML description, button text and button action. All are
 * plain strings that Gson maps to keys of the same names. Setters let code fill or change an
 * instance after parsing, and nothing here validates or interprets the HTML or the action string.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class FeatureResponseModel {

    @SerializedName("Id")
    private String Id;
    @SerializedName("FeatureName")
    private String FeatureName;
    @SerializedName("Title")
    private String Title;
    /**
     * Stored as the raw string from the JSON. No escaping or parsing happens in this class.
     */
    @SerializedName("HTMLDescription")
    private String HTMLDescription;
    @SerializedName("ButtonText")
    private String ButtonText;
    @SerializedName("ButtonAction")
    private String ButtonAction;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFeatureName() {
        return FeatureName;
    }

    public void setFeatureName(String featureName) {
        FeatureName = featureName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getHTMLDescription() {
        return HTMLDescription;
    }

    public void setHTMLDescription(String HTMLDescription) {
        this.HTMLDescription = HTMLDescription;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public String getButtonAction() {
        return ButtonAction;
    }

    public void setButtonAction(String buttonAction) {
        ButtonAction = buttonAction;
    }
}
