package com.ralvivo.mf.fragments;

/** Video KYC's PAN card step: its picture, which the screen reads the card's details from. */
public class PanFragment extends DocumentCaptureFragment {

    public static PanFragment create(String title, String documentType, int icon, int width, int height, String message, boolean fromCamera) {
        return withArgs(new PanFragment(), title, documentType, icon, message);
    }
}
