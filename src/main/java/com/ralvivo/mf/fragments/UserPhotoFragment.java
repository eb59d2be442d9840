package com.ralvivo.mf.fragments;

/** Video KYC's photo step: the user's own picture. */
public class UserPhotoFragment extends DocumentCaptureFragment {

    public static UserPhotoFragment newInstance() {
        return withArgs(new UserPhotoFragment(), "Take your photo", "UserPhoto", 0, "A clear photo of your face");
    }
}
