/*
 * Gives the mutual-fund code the 10 menu ids of the app's R class under the same names. All of
 * them are copied on the class's first use. Not being compile-time constants, they cannot be case
 * labels in a switch.
 */
package com.ralvivo.mf;

import com.dornelin.pfbalancecheck.R;

/**
 * The app's menu resources under the names the mutual-fund screens use. Read from R when the
 * class initializes, not held as literals.
 */
public final class MenuRes {

    public static final int menu_article_detail;
    public static final int menu_compare_schemes;
    public static final int menu_filter;
    public static final int menu_goal_detail;
    public static final int menu_order_detail;
    public static final int menu_quick_list;
    public static final int menu_search_scheme;
    public static final int menu_select_fund;
    public static final int menu_support;
    public static final int scheme_detail;

    static {
        // The assignments follow the declaration order. scheme_detail is the only name without the
        // menu_ prefix, and it sorts last.
        menu_article_detail = R.menu.menu_article_detail;
        menu_compare_schemes = R.menu.menu_compare_schemes;
        menu_filter = R.menu.menu_filter;
        menu_goal_detail = R.menu.menu_goal_detail;
        menu_order_detail = R.menu.menu_order_detail;
        menu_quick_list = R.menu.menu_quick_list;
        menu_search_scheme = R.menu.menu_search_scheme;
        menu_select_fund = R.menu.menu_select_fund;
        menu_support = R.menu.menu_support;
        scheme_detail = R.menu.scheme_detail;
    }

    private MenuRes() {
    }
}
