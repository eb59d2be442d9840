/*
 * Gives the mutual-fund code the 13 color ids of the app's R class under the same names. Any first
 * access to one field initializes the class and copies all of them. The fields are not
 * compile-time constants, so they cannot serve as case labels in a switch.
 */
package com.ralvivo.mf;

import com.dornelin.pfbalancecheck.R;

/**
 * The app's color resources under the names the mutual-fund screens use. Read from R when the
 * class initializes, not held as literals.
 */
public final class ColorRes {

    public static final int black;
    public static final int colorAccent;
    public static final int colorPrimary;
    public static final int colorPrimaryDark;
    public static final int md_blue_500;
    public static final int md_cyan_100;
    public static final int md_deep_orange_500;
    public static final int md_green_500;
    public static final int md_grey_50;
    public static final int md_grey_500;
    public static final int md_light_green_500;
    public static final int md_red_500;
    public static final int md_white_1000;

    static {
        // Each blank final is assigned exactly once here, and this block is the only place that
        // can assign it. A new field without its line here fails to compile.
        black = R.color.black;
        colorAccent = R.color.colorAccent;
        colorPrimary = R.color.colorPrimary;
        colorPrimaryDark = R.color.colorPrimaryDark;
        md_blue_500 = R.color.md_blue_500;
        md_cyan_100 = R.color.md_cyan_100;
        md_deep_orange_500 = R.color.md_deep_orange_500;
        md_green_500 = R.color.md_green_500;
        md_grey_50 = R.color.md_grey_50;
        md_grey_500 = R.color.md_grey_500;
        md_light_green_500 = R.color.md_light_green_500;
        md_red_500 = R.color.md_red_500;
        md_white_1000 = R.color.md_white_1000;
    }

    private ColorRes() {
    }
}
