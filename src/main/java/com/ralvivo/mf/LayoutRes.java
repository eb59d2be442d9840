/*
 * Gives the mutual-fund code the 61 layout ids of the app's R class under the same names, so that
 * code can refer to this class instead of R.layout. The fields are blank finals filled in the
 * static block. The first access to any one of them initializes the class and copies all 61 at
 * once. Because the fields are not compile-time constants, they work wherever an int layout id is
 * passed but cannot serve as case labels in a switch or as annotation values.
 */
package com.ralvivo.mf;

import com.dornelin.pfbalancecheck.R;

/**
 * The app's layout resources under the names the mutual-fund screens use. Read from R when the
 * class initializes, not held as literals.
 */
public final class LayoutRes {

    /**
     * Declarations run in ASCII order of name: the activity_ names first, then bottomsheet_,
     * dialog_, inflater_ and popup_. The static block assigns them in the same order, so the two
     * lists can be compared line by line.
     */
    public static final int activity_add_bank_new;
    public static final int activity_article_detail;
    public static final int activity_buy_mf;
    public static final int activity_buy_mf_payment;
    public static final int activity_buy_mf_success;
    public static final int activity_capture_signature_info;
    public static final int activity_compare_mfschemes;
    public static final int activity_emandate_registration;
    public static final int activity_faq_new;
    public static final int activity_faqdetail_new;
    public static final int activity_find_ifscfrom_bank_and_branch;
    public static final int activity_get_all_mfscheme;
    public static final int activity_how_it_works_purchase;
    public static final int activity_how_it_works_redeem;
    public static final int activity_instant_redemption_fund;
    public static final int activity_instant_redemption_portfolio;
    public static final int activity_instant_redemption_receipt;
    public static final int activity_mandate_list;
    public static final int activity_mf_create_profile;
    public static final int activity_mf_goal_detail;
    public static final int activity_mf_quick_list;
    public static final int activity_mf_scheme_detail;
    public static final int activity_mf_scheme_list;
    public static final int activity_mf_types;
    /**
     * This entry follows activity_mf_types rather than activity_mf_goal_detail because the
     * underscore sorts before the letter g. A new name is placed by its exact spelling.
     */
    public static final int activity_mfgoal_select_scheme;
    public static final int activity_mygoal;
    public static final int activity_nfo;
    public static final int activity_order_list;
    public static final int activity_otm;
    public static final int activity_otm_pending;
    public static final int activity_otm_unsuccessful_activity;
    public static final int activity_partner_contact_detail;
    public static final int activity_physical_mandate_success;
    public static final int activity_portfolio;
    public static final int activity_record_h264_video;
    public static final int activity_redeem;
    public static final int activity_refer_and_earn;
    public static final int activity_referral_user_profile;
    public static final int activity_referred_user_task_detail;
    public static final int activity_referred_user_task_list;
    public static final int activity_scheme_filter;
    public static final int activity_scheme_selection;
    public static final int activity_sip;
    public static final int activity_splash_screen;
    public static final int activity_switch_order_detail;
    public static final int activity_user_bank_list;
    public static final int activity_video_infographics;
    public static final int activity_video_kyc;
    public static final int activity_video_kyc_instruction;
    /**
     * The activity_ block ends here. The order stays alphabetical across prefixes, so a new name
     * is placed by its spelling, not by the kind of layout it names.
     */
    public static final int bottomsheet_instawithdrawal;
    public static final int dialog_mf_get_otp;
    public static final int inflater_bottom_filter_sort;
    public static final int inflater_caution_dialog;
    public static final int inflater_dialog_complete_profile;
    public static final int inflater_dialog_otp;
    public static final int inflater_spinner_bank_address;
    public static final int inflater_spinner_bank_list_item;
    public static final int inflater_spinner_list_item;
    public static final int inflater_unsuccess_order_dialog;
    public static final int popup_mf_bank_list;
    public static final int popup_mf_payment_options;

    static {
        // Each blank final must be assigned exactly once, and this block is the only place that
        // can do it. A declared field without its line here, or an assignment made twice, fails to
        // compile.
        activity_add_bank_new = R.layout.activity_add_bank_new;
        activity_article_detail = R.layout.activity_article_detail;
        activity_buy_mf = R.layout.activity_buy_mf;
        activity_buy_mf_payment = R.layout.activity_buy_mf_payment;
        activity_buy_mf_success = R.layout.activity_buy_mf_success;
        activity_capture_signature_info = R.layout.activity_capture_signature_info;
        activity_compare_mfschemes = R.layout.activity_compare_mfschemes;
        activity_emandate_registration = R.layout.activity_emandate_registration;
        activity_faq_new = R.layout.activity_faq_new;
        activity_faqdetail_new = R.layout.activity_faqdetail_new;
        // Every right-hand name must exist in R.layout. Renaming or removing a layout resource
        // breaks the build at its line here until the line is changed to match.
        activity_find_ifscfrom_bank_and_branch = R.layout.activity_find_ifscfrom_bank_and_branch;
        activity_get_all_mfscheme = R.layout.activity_get_all_mfscheme;
        activity_how_it_works_purchase = R.layout.activity_how_it_works_purchase;
        activity_how_it_works_redeem = R.layout.activity_how_it_works_redeem;
        activity_instant_redemption_fund = R.layout.activity_instant_redemption_fund;
        activity_instant_redemption_portfolio = R.layout.activity_instant_redemption_portfolio;
        activity_instant_redemption_receipt = R.layout.activity_instant_redemption_receipt;
        activity_mandate_list = R.layout.activity_mandate_list;
        activity_mf_create_profile = R.layout.activity_mf_create_profile;
        activity_mf_goal_detail = R.layout.activity_mf_goal_detail;
        activity_mf_quick_list = R.layout.activity_mf_quick_list;
        activity_mf_scheme_detail = R.layout.activity_mf_scheme_detail;
        activity_mf_scheme_list = R.layout.activity_mf_scheme_list;
        activity_mf_types = R.layout.activity_mf_types;
        activity_mfgoal_select_scheme = R.layout.activity_mfgoal_select_scheme;
        activity_mygoal = R.layout.activity_mygoal;
        activity_nfo = R.layout.activity_nfo;
        activity_order_list = R.layout.activity_order_list;
        activity_otm = R.layout.activity_otm;
        activity_otm_pending = R.layout.activity_otm_pending;
        activity_otm_unsuccessful_activity = R.layout.activity_otm_unsuccessful_activity;
        activity_partner_contact_detail = R.layout.activity_partner_contact_detail;
        activity_physical_mandate_success = R.layout.activity_physical_mandate_success;
        activity_portfolio = R.layout.activity_portfolio;
        activity_record_h264_video = R.layout.activity_record_h264_video;
        activity_redeem = R.layout.activity_redeem;
        activity_refer_and_earn = R.layout.activity_refer_and_earn;
        activity_referral_user_profile = R.layout.activity_referral_user_profile;
        activity_referred_user_task_detail = R.layout.activity_referred_user_task_detail;
        activity_referred_user_task_list = R.layout.activity_referred_user_task_list;
        activity_scheme_filter = R.layout.activity_scheme_filter;
        activity_scheme_selection = R.layout.activity_scheme_selection;
        activity_sip = R.layout.activity_sip;
        activity_splash_screen = R.layout.activity_splash_screen;
        activity_switch_order_detail = R.layout.activity_switch_order_detail;
        activity_user_bank_list = R.layout.activity_user_bank_list;
        activity_video_infographics = R.layout.activity_video_infographics;
        activity_video_kyc = R.layout.activity_video_kyc;
        activity_video_kyc_instruction = R.layout.activity_video_kyc_instruction;
        bottomsheet_instawithdrawal = R.layout.bottomsheet_instawithdrawal;
        dialog_mf_get_otp = R.layout.dialog_mf_get_otp;
        inflater_bottom_filter_sort = R.layout.inflater_bottom_filter_sort;
        inflater_caution_dialog = R.layout.inflater_caution_dialog;
        inflater_dialog_complete_profile = R.layout.inflater_dialog_complete_profile;
        inflater_dialog_otp = R.layout.inflater_dialog_otp;
        inflater_spinner_bank_address = R.layout.inflater_spinner_bank_address;
        inflater_spinner_bank_list_item = R.layout.inflater_spinner_bank_list_item;
        inflater_spinner_list_item = R.layout.inflater_spinner_list_item;
        inflater_unsuccess_order_dialog = R.layout.inflater_unsuccess_order_dialog;
        popup_mf_bank_list = R.layout.popup_mf_bank_list;
        // This is the last of 61 assignments, one for each of the 61 declarations above.
        popup_mf_payment_options = R.layout.popup_mf_payment_options;
    }

    /**
     * Private and empty: the class exists only for its static fields and is never instantiated.
     */
    private LayoutRes() {
    }
}
