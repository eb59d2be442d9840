/*
 * Describes a dialog whose text, button label, button action, image address and extra key/value
 * pairs come from JSON, tagged with an id and a feature name. Gson fills the fields from the
 * annotated keys. The nested Data type is one key/value pair, and the list of pairs keeps the
 * order of the JSON array.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DynamicDialogResponseModel {
    @SerializedName("Id")
    private String Id;
    @SerializedName("FeatureName")
    private String FeatureName;
    @SerializedName("TextTitle")
    private String TextTitle;
    @SerializedName("TextMessage")
    private String TextMessage;
    @SerializedName("ButtonText")
    private String ButtonText;
    /**
     * Stored as a plain string with no validation, so any value the server sends, or none, ends up
     * here unchanged.
     */
    @SerializedName("ButtonAction")
    private String ButtonAction;
    @SerializedName("ImageURL")
    private String ImageURL;
    /**
     * The generic type refers to the nested Data class. The field is null when the key is absent,
     * and the getter returns this same list, not a copy.
     */
    @SerializedName("Data")
    private List<Data> Data;

    public String getButtonAction() {
        return ButtonAction;
    }

    public void setButtonAction(String buttonAction) {
        this.ButtonAction = buttonAction;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public void setButtonText(String buttonText) {
        this.ButtonText = buttonText;
    }

    public String getFeatureName() {
        return FeatureName;
    }

    public void setFeatureName(String featureName) {
        this.FeatureName = featureName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        this.ImageURL = imageURL;
    }

    public String getTextMessage() {
        return TextMessage;
    }

    public void setTextMessage(String textMessage) {
        this.TextMessage = textMessage;
    }

    public String getTextTitle() {
        return TextTitle;
    }

    public void setTextTitle(String textTitle) {
        this.TextTitle = textTitle;
    }

    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> data) {
        this.Data = data;
    }

    /**
     * Static nested so Gson can build it without an outer instance. If the list repeats a key,
     * every pair is kept, with no lookup or merging.
     */
    public static class Data {
        @SerializedName("Key")
        private String Key;
        @SerializedName("Value")
        private String Value;

        public String getKey() {
            return Key;
        }

        public void setKey(String key) {
            this.Key = key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            this.Value = value;
        }
    }
}
