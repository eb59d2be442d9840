/*
 * Represents a survey prompt with an id, a position string, a title, a message, a creation text
 * and a list of answer options, all bound by Gson from the annotated keys. Each Options entry
 * carries a number, its label, a class-name string, and the title, message and button text for a
 * follow-up dialog. No field is checked or converted beyond what Gson does. Absent keys leave the
 * strings null and the option number 0.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DynamicSurveyResponseModel {
    @SerializedName("Id")
    private String Id;
    /**
     * A string, not a number, so comparing two positions compares text, where "10" sorts before
     * "9".
     */
    @SerializedName("Position")
    private String Position;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Message")
    private String Message;
    /**
     * Kept as text rather than a Date, so no date parsing happens during deserialization and the
     * server's format passes through unchanged.
     */
    @SerializedName("CreatedOn")
    private String CreatedOn;
    @SerializedName("Options")
    private List<Options> Options;

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public List<Options> getOptions() {
        return Options;
    }

    public void setOptions(List<Options> options) {
        this.Options = options;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        this.Position = position;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public static class Options {
        /**
         * A primitive int, so an option without "OptionNo" reads as 0 and can't be told apart from
         * a real option 0.
         */
        @SerializedName("OptionNo")
        private int OptionNo;
        @SerializedName("OptionText")
        private String OptionText;
        /**
         * Stored only as a string. Nothing in this class checks that it names an existing class.
         */
        @SerializedName("OptionActivityClassName")
        private String OptionActivityClassName;
        @SerializedName("OptionDialogTitle")
        private String OptionDialogTitle;
        @SerializedName("OptionDialogMessage")
        private String OptionDialogMessage;
        @SerializedName("OptionDialogButtonText")
        private String OptionDialogButtonText;

        public String getOptionActivityClassName() {
            return OptionActivityClassName;
        }

        public void setOptionActivityClassName(String optionActivityClassName) {
            this.OptionActivityClassName = optionActivityClassName;
        }

        public String getOptionDialogButtonText() {
            return OptionDialogButtonText;
        }

        public void setOptionDialogButtonText(String optionDialogButtonText) {
            this.OptionDialogButtonText = optionDialogButtonText;
        }

        public String getOptionDialogMessage() {
            return OptionDialogMessage;
        }

        public void setOptionDialogMessage(String optionDialogMessage) {
            this.OptionDialogMessage = optionDialogMessage;
        }

        public String getOptionDialogTitle() {
            return OptionDialogTitle;
        }

        public void setOptionDialogTitle(String optionDialogTitle) {
            this.OptionDialogTitle = optionDialogTitle;
        }

        public int getOptionNo() {
            return OptionNo;
        }

        public void setOptionNo(int optionNo) {
            this.OptionNo = optionNo;
        }

        public String getOptionText() {
            return OptionText;
        }

        public void setOptionText(String optionText) {
            this.OptionText = optionText;
        }
    }
}
