package com.ralvivo.mf.fragments;

/** Video KYC's proof of address step: a picture of the address document. */
public class ProofOfAddressFragment extends DocumentCaptureFragment {

    public static ProofOfAddressFragment newInstance() {
        return withArgs(new ProofOfAddressFragment(), "Upload proof of address", "ProofOfAddress", 0, "Your Aadhaar card, passport, driving licence or voter id");
    }
}
