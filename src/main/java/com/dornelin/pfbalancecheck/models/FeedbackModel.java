/*
 * Carries a name and feedback text that Gson writes under "Name" and "Feedback"; both are set only
 * in the constructor and have no getters.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

/** A user's feedback from the rating dialog. */
public class FeedbackModel {
    @SerializedName("Name")
    private String name;
    @SerializedName("Feedback")
    private String feedback;

    public FeedbackModel(String name, String feedback) {
        this.name = name;
        this.feedback = feedback;
    }
}
