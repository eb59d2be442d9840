package com.dornelin.pfbalancecheck.models;

import java.util.List;

import rb.c_2;

public class DynamicSurveyResponseModel {
    @c_2("Id")
    private String Id;
    /**
     * Position is a String, so comparing positions as text puts "10" before "9".
     */
    @c_2("Position")
    private String Position;
    @c_2("Title")
    private String Title;
    @c_2("Message")
    private String Message;
    /**
     * CreatedOn is text, not a Date, and this class does no date parsing.
     */
    @c_2("CreatedOn")
    private String CreatedOn;
    /**
     * Null until set. getOptions returns the stored list, so callers share it with this model.
     */
    @c_2("Options")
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
         * OptionNo is 0 until set, so an unnumbered option cannot be told apart from one numbered
         * 0.
         */
        @c_2("OptionNo")
        private int OptionNo;
        @c_2("OptionText")
        private String OptionText;
        /**
         * Stored as plain text, and nothing here checks what it names.
         */
        @c_2("OptionActivityClassName")
        private String OptionActivityClassName;
        @c_2("OptionDialogTitle")
        private String OptionDialogTitle;
        @c_2("OptionDialogMessage")
        private String OptionDialogMessage;
        @c_2("OptionDialogButtonText")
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
