package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

/**
 * The loans helpline dialog: its title, text, and the button that dials or opens a link.
 */
public class SupportHelplineModel {
    @SerializedName("DialogTitle")
    private String dialogTitle;
    @SerializedName("DialogDescription")
    private String dialogDescription;
    @SerializedName("ButtonText")
    private String buttonText;
    @SerializedName("ButtonAction")
    private String buttonAction;

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogDescription() {
        return dialogDescription;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonAction() {
        return buttonAction;
    }
}
