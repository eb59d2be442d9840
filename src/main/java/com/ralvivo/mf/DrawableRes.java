/*
 * Gives the mutual-fund code the 18 drawable ids of the app's R class under the same names. The
 * static block copies every one when the class first initializes, so touching any field loads them
 * all. The fields are not compile-time constants, so they cannot be case labels in a switch or
 * annotation values.
 */
package com.ralvivo.mf;

import com.dornelin.pfbalancecheck.R;

/**
 * The app's drawable resources under the names the mutual-fund screens use. Read from R when the
 * class initializes, not held as literals.
 */
public final class DrawableRes {

    /**
     * The names are listed in ASCII order, and the static block assigns them in the same order, so
     * the two lists can be compared line by line.
     */
    public static final int ic_arrow_back_black;
    public static final int ic_check;
    public static final int ic_faq_list_background;
    public static final int ic_like_fill;
    public static final int ic_like_line;
    public static final int ic_loading;
    public static final int ic_payment_success;
    public static final int ic_payment_unsuccessful;
    public static final int ic_progress;
    public static final int ic_referral_card;
    public static final int ic_referral_card_100;
    public static final int ic_referral_card_1000;
    public static final int ic_riskmeter_high;
    public static final int ic_riskmeter_low;
    public static final int ic_riskmeter_moderate;
    public static final int ic_riskmeter_moderately_high;
    public static final int ic_riskmeter_moderately_low;
    public static final int ic_scan_pan_card;

    static {
        // Each value is read straight from R.drawable. A drawable that is renamed or removed from
        // the resources makes its line here fail to compile until the line is changed too.
        ic_arrow_back_black = R.drawable.ic_arrow_back_black;
        ic_check = R.drawable.ic_check;
        ic_faq_list_background = R.drawable.ic_faq_list_background;
        ic_like_fill = R.drawable.ic_like_fill;
        ic_like_line = R.drawable.ic_like_line;
        ic_loading = R.drawable.ic_loading;
        ic_payment_success = R.drawable.ic_payment_success;
        ic_payment_unsuccessful = R.drawable.ic_payment_unsuccessful;
        ic_progress = R.drawable.ic_progress;
        ic_referral_card = R.drawable.ic_referral_card;
        ic_referral_card_100 = R.drawable.ic_referral_card_100;
        ic_referral_card_1000 = R.drawable.ic_referral_card_1000;
        ic_riskmeter_high = R.drawable.ic_riskmeter_high;
        ic_riskmeter_low = R.drawable.ic_riskmeter_low;
        ic_riskmeter_moderate = R.drawable.ic_riskmeter_moderate;
        ic_riskmeter_moderately_high = R.drawable.ic_riskmeter_moderately_high;
        ic_riskmeter_moderately_low = R.drawable.ic_riskmeter_moderately_low;
        ic_scan_pan_card = R.drawable.ic_scan_pan_card;
    }

    /**
     * Private and empty: the class only carries static fields and is never instantiated.
     */
    private DrawableRes() {
    }
}
