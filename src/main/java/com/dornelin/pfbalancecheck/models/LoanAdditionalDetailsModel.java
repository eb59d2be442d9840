package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A group of additional-detail fields a loan application asks for.
 */
public class LoanAdditionalDetailsModel {

    /** One field: its id, label, input type ("number" or text), whether it must be filled, and its value so far. */
    public static class Fields implements Serializable {
        @SerializedName("Id")
        private String id;
        @SerializedName("Label")
        private String label;
        @SerializedName("InputType")
        private String inputType;
        @SerializedName("IsRequired")
        private boolean required;
        @SerializedName("Value")
        private String value;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getInputType() {
            return inputType;
        }

        public boolean isRequired() {
            return required;
        }

        public String getValue() {
            return value;
        }
    }
}
