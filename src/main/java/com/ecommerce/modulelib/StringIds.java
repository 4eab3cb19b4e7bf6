/*
 * Holds a flat table of named int constants. Every field is public, static and final, and the
 * values rise strictly in the order the fields are declared, from 2131755008 up to 2131755586.
 * Nothing here is computed, and there is no state beyond these fields: each name maps to one fixed
 * number. Most fields get their value in the declaration and so are compile-time constants. Six
 * are left blank and filled in by the static block at the end, which makes them ordinary static
 * finals that are read at run time.
 */
package com.ecommerce.modulelib;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java gives it a
 * public no-argument one, even though every member is static and needs no instance.
 */
public final class StringIds {
    /**
     * NoRecent holds the smallest value in the table. The next field is 12 higher (2131755020
     * minus 2131755008), so the numbers are not contiguous, and gaps between neighbours are normal
     * here.
     */
    public static final int NoRecent = 2131755008;
    /**
     * From here to abc_toolbar_collapse_description, the 27 fields take the consecutive values
     * 2131755020 through 2131755046 with no gaps.
     */
    public static final int abc_action_bar_home_description = 2131755020;
    public static final int abc_action_bar_up_description = 2131755021;
    public static final int abc_action_menu_overflow_description = 2131755022;
    public static final int abc_action_mode_done = 2131755023;
    public static final int abc_activity_chooser_view_see_all = 2131755024;
    public static final int abc_activitychooserview_choose_application = 2131755025;
    public static final int abc_capital_off = 2131755026;
    public static final int abc_capital_on = 2131755027;
    public static final int abc_menu_alt_shortcut_label = 2131755028;
    public static final int abc_menu_ctrl_shortcut_label = 2131755029;
    public static final int abc_menu_delete_shortcut_label = 2131755030;
    public static final int abc_menu_enter_shortcut_label = 2131755031;
    public static final int abc_menu_function_shortcut_label = 2131755032;
    public static final int abc_menu_meta_shortcut_label = 2131755033;
    public static final int abc_menu_shift_shortcut_label = 2131755034;
    public static final int abc_menu_space_shortcut_label = 2131755035;
    public static final int abc_menu_sym_shortcut_label = 2131755036;
    public static final int abc_prepend_shortcut_label = 2131755037;
    public static final int abc_search_hint = 2131755038;
    public static final int abc_searchview_description_clear = 2131755039;
    public static final int abc_searchview_description_query = 2131755040;
    public static final int abc_searchview_description_search = 2131755041;
    public static final int abc_searchview_description_submit = 2131755042;
    public static final int abc_searchview_description_voice = 2131755043;
    public static final int abc_shareactionprovider_share_with = 2131755044;
    public static final int abc_shareactionprovider_share_with_application = 2131755045;
    public static final int abc_toolbar_collapse_description = 2131755046;
    /**
     * addmoney jumps to 2131755048, skipping 2131755047. amount on the next line skips a further
     * 11 values, landing on 2131755060.
     */
    public static final int addmoney = 2131755048;
    public static final int amount = 2131755060;
    public static final int app_name = 2131755061;
    public static final int appbar_scrolling_view_behavior = 2131755062;
    public static final int bal = 2131755064;
    public static final int balance = 2131755065;
    public static final int book_ticket = 2131755070;
    public static final int bottom_sheet_behavior = 2131755073;
    public static final int bottomsheet_action_expand_halfway = 2131755074;
    /**
     * This is a blank final: it has no initializer here and gets 2131755080 in the static block,
     * which keeps it between its neighbours 2131755074 and 2131755083. Its value is not a constant
     * expression, so callers read it at run time. That read triggers initialization of the class,
     * and the field cannot serve as a switch case label or an annotation value.
     */
    public static final int btn_logout;
    /**
     * btn_submit, like most fields, is a constant variable, so the compiler copies 2131755083 into
     * each class that reads it. Changing the number here only reaches those classes after they are
     * recompiled.
     */
    public static final int btn_submit = 2131755083;
    public static final int btn_verify = 2131755084;
    public static final int bus_private = 2131755085;
    public static final int bus_st = 2131755087;
    public static final int c_drawer = 2131755091;
    public static final int cancel = 2131755092;
    public static final int character_counter_content_description = 2131755098;
    public static final int character_counter_overflowed_content_description = 2131755099;
    public static final int character_counter_pattern = 2131755100;
    /**
     * Also blank; the static block sets it to 2131755101. That is the one value between
     * character_counter_pattern (2131755100) and chip_text (2131755102), so the ordering holds.
     */
    public static final int checkinternet;
    public static final int chip_text = 2131755102;
    public static final int clear_text_end_icon_content_description = 2131755109;
    public static final int comingsoon = 2131755113;
    /**
     * The 18 common_ fields that start here run consecutively from 2131755114 to 2131755131. The
     * three fields after them continue the run to 2131755134.
     */
    public static final int common_google_play_services_enable_button = 2131755114;
    public static final int common_google_play_services_enable_text = 2131755115;
    public static final int common_google_play_services_enable_title = 2131755116;
    public static final int common_google_play_services_install_button = 2131755117;
    public static final int common_google_play_services_install_text = 2131755118;
    public static final int common_google_play_services_install_title = 2131755119;
    public static final int common_google_play_services_notification_channel_name = 2131755120;
    public static final int common_google_play_services_notification_ticker = 2131755121;
    public static final int common_google_play_services_unknown_issue = 2131755122;
    public static final int common_google_play_services_unsupported_text = 2131755123;
    public static final int common_google_play_services_update_button = 2131755124;
    public static final int common_google_play_services_update_text = 2131755125;
    public static final int common_google_play_services_update_title = 2131755126;
    public static final int common_google_play_services_updating_text = 2131755127;
    public static final int common_google_play_services_wear_update_text = 2131755128;
    public static final int common_open_on_phone = 2131755129;
    public static final int common_signin_button_text = 2131755130;
    public static final int common_signin_button_text_long = 2131755131;
    public static final int connection_error = 2131755132;
    public static final int contactus = 2131755133;
    public static final int ctc_tequest = 2131755134;
    public static final int customer = 2131755138;
    public static final int dialog_no_button = 2131755158;
    public static final int dialog_ok_button = 2131755159;
    public static final int dialog_yes_button = 2131755160;
    public static final int disc = 2131755161;
    public static final int dth_activation = 2131755169;
    public static final int dthserviceid = 2131755170;
    public static final int ecommerce = 2131755171;
    public static final int enquiry = 2131755178;
    public static final int error_icon_content_description = 2131755180;
    public static final int error_occured = 2131755181;
    public static final int exposed_dropdown_menu_content_description = 2131755182;
    public static final int fab_transformation_scrim_behavior = 2131755183;
    public static final int fab_transformation_sheet_behavior = 2131755184;
    public static final int flightbooking = 2131755189;
    public static final int footer = 2131755190;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755204;
    public static final int home_page = 2131755209;
    public static final int hotelbooking = 2131755210;
    public static final int icon_content_description = 2131755211;
    /**
     * This blank final is set to 2131755216 in the static block, which places it between
     * 2131755211 and 2131755219. The ascending order therefore holds across both ways of assigning
     * values.
     */
    public static final int inconvinience;
    public static final int irctc_booking = 2131755219;
    public static final int item_view_role_description = 2131755220;
    public static final int kyc_upload = 2131755221;
    public static final int lbl_dth = 2131755230;
    public static final int lbl_fromdate = 2131755235;
    public static final int lbl_mobile = 2131755243;
    public static final int lbl_name = 2131755245;
    public static final int lbl_operator = 2131755246;
    public static final int lbl_postpaid = 2131755248;
    public static final int lbl_prepaid = 2131755250;
    public static final int lbl_todate = 2131755258;
    public static final int location_permission_dialog_message = 2131755270;
    public static final int location_permission_dialog_title = 2131755271;
    public static final int location_services_off = 2131755272;
    /**
     * The 15 material_ fields from here run without gaps from 2131755274 to 2131755288. The next
     * field, ministatement, jumps by 34 to 2131755322.
     */
    public static final int material_clock_display_divider = 2131755274;
    public static final int material_clock_toggle_content_description = 2131755275;
    public static final int material_hour_selection = 2131755276;
    public static final int material_hour_suffix = 2131755277;
    public static final int material_minute_selection = 2131755278;
    public static final int material_minute_suffix = 2131755279;
    public static final int material_slider_range_end = 2131755280;
    public static final int material_slider_range_start = 2131755281;
    public static final int material_timepicker_am = 2131755282;
    public static final int material_timepicker_clock_mode_description = 2131755283;
    public static final int material_timepicker_hour = 2131755284;
    public static final int material_timepicker_minute = 2131755285;
    public static final int material_timepicker_pm = 2131755286;
    public static final int material_timepicker_select_time = 2131755287;
    public static final int material_timepicker_text_input_mode_description = 2131755288;
    public static final int ministatement = 2131755322;
    public static final int mobilelength = 2131755325;
    public static final int movie_booking = 2131755327;
    public static final int mtransfer = 2131755329;
    /**
     * The 35 mtrl_ fields from here take every value from 2131755330 to 2131755364, directly after
     * mtransfer at 2131755329.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755330;
    public static final int mtrl_chip_close_icon_content_description = 2131755331;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755332;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755333;
    public static final int mtrl_picker_a11y_next_month = 2131755334;
    public static final int mtrl_picker_a11y_prev_month = 2131755335;
    public static final int mtrl_picker_announce_current_selection = 2131755336;
    public static final int mtrl_picker_cancel = 2131755337;
    public static final int mtrl_picker_confirm = 2131755338;
    public static final int mtrl_picker_date_header_selected = 2131755339;
    public static final int mtrl_picker_date_header_title = 2131755340;
    public static final int mtrl_picker_date_header_unselected = 2131755341;
    public static final int mtrl_picker_day_of_week_column_header = 2131755342;
    public static final int mtrl_picker_invalid_format = 2131755343;
    public static final int mtrl_picker_invalid_format_example = 2131755344;
    public static final int mtrl_picker_invalid_format_use = 2131755345;
    public static final int mtrl_picker_invalid_range = 2131755346;
    public static final int mtrl_picker_navigate_to_year_description = 2131755347;
    public static final int mtrl_picker_out_of_range = 2131755348;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755349;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755350;
    public static final int mtrl_picker_range_header_selected = 2131755351;
    public static final int mtrl_picker_range_header_title = 2131755352;
    public static final int mtrl_picker_range_header_unselected = 2131755353;
    public static final int mtrl_picker_save = 2131755354;
    public static final int mtrl_picker_text_input_date_hint = 2131755355;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755356;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755357;
    public static final int mtrl_picker_text_input_day_abbr = 2131755358;
    public static final int mtrl_picker_text_input_month_abbr = 2131755359;
    public static final int mtrl_picker_text_input_year_abbr = 2131755360;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755361;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755362;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755363;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755364;
    public static final int mydetails = 2131755367;
    public static final int networkAuth = 2131755369;
    public static final int networkError = 2131755370;
    public static final int nothing = 2131755377;
    public static final int notification_txt = 2131755378;
    /**
     * numberformaterror sits 33 above notification_txt (2131755411 minus 2131755378), one of the
     * widest gaps between neighbouring fields.
     */
    public static final int numberformaterror = 2131755411;
    public static final int o_drawer = 2131755412;
    public static final int offlineservices = 2131755413;
    public static final int open_location_settings = 2131755415;
    public static final int os = 2131755416;
    public static final int password_toggle_content_description = 2131755423;
    /**
     * The four path_ fields take 2131755424 to 2131755427 in a row, right after
     * password_toggle_content_description at 2131755423.
     */
    public static final int path_password_eye = 2131755424;
    public static final int path_password_eye_mask_strike_through = 2131755425;
    public static final int path_password_eye_mask_visible = 2131755426;
    public static final int path_password_strike_through = 2131755427;
    public static final int pick_image_intent_text = 2131755429;
    public static final int pin_pwd = 2131755430;
    public static final int pinentercorrect = 2131755432;
    public static final int plsdigitsmspin = 2131755433;
    public static final int plsenteramnt = 2131755437;
    public static final int plsentercity = 2131755440;
    public static final int plsentercrectamnt = 2131755441;
    public static final int plsenterdate = 2131755445;
    /**
     * The three blank finals here get 2131755446, 2131755449 and 2131755455 in the static block.
     * These fill gaps between plsenterdate (2131755445), plsenteridno (2131755453) and
     * plsentermobno (2131755456), so no two fields in the class share a value.
     */
    public static final int plsenterdigitmobno;
    public static final int plsenteremailformat;
    public static final int plsenteridno = 2131755453;
    /**
     * plsentermobileno and plsentermobno are separate fields with different values, 2131755455 and
     * 2131755456, one apart; the one assigned in the static block is the lower.
     */
    public static final int plsentermobileno;
    public static final int plsentermobno = 2131755456;
    public static final int plsentername = 2131755457;
    public static final int plsentersmspin = 2131755463;
    public static final int plsselectbank = 2131755467;
    public static final int plsselectpaymethod = 2131755470;
    public static final int plsselid = 2131755474;
    public static final int postpaidserviceid = 2131755478;
    public static final int prepaidserviceid = 2131755479;
    public static final int prrof_value = 2131755482;
    public static final int redeem = 2131755484;
    public static final int refresh = 2131755488;
    public static final int retailer = 2131755495;
    public static final int search_menu_title = 2131755497;
    public static final int serverError = 2131755505;
    public static final int services = 2131755506;
    public static final int setting = 2131755507;
    public static final int smspin = 2131755510;
    public static final int status = 2131755514;
    public static final int status_bar_notification_info_overflow = 2131755515;
    public static final int syncuser = 2131755520;
    public static final int timeout = 2131755530;
    public static final int topuplist = 2131755532;
    public static final int topuprcv = 2131755533;
    public static final int topuprequest = 2131755534;
    public static final int topuprequestlist = 2131755535;
    /**
     * trnstatus, tryAgain and txt_Registration run 2131755539 to 2131755541 consecutively. Then
     * txt_complaint jumps by 7, to 2131755548.
     */
    public static final int trnstatus = 2131755539;
    public static final int tryAgain = 2131755540;
    public static final int txt_Registration = 2131755541;
    public static final int txt_complaint = 2131755548;
    public static final int txt_complaint_status = 2131755549;
    public static final int txt_mdebit = 2131755554;
    public static final int txt_reports = 2131755561;
    public static final int txt_topup = 2131755562;
    public static final int txt_voucher = 2131755564;
    public static final int txt_vouchersummary = 2131755565;
    public static final int type_your_message = 2131755566;
    /**
     * The five ucrop_ fields run consecutively from 2131755567 to 2131755571, one after
     * type_your_message at 2131755566.
     */
    public static final int ucrop_error_input_data_is_absent = 2131755567;
    public static final int ucrop_label_edit_photo = 2131755568;
    public static final int ucrop_label_original = 2131755569;
    public static final int ucrop_menu_crop = 2131755570;
    public static final int ucrop_mutate_exception_hint = 2131755571;
    /**
     * waitMsg holds the largest value, 2131755586. Counting from NoRecent, the 230 fields spread
     * over 579 possible values inclusive, so most numbers in that range are unused. All values
     * stay below the int maximum of 2147483647.
     */
    public static final int waitMsg = 2131755586;

    static {
        // Java runs this block once, when the class is initialized, and requires each of the six
        // blank finals above to be assigned exactly once before it ends. Dropping or repeating an
        // assignment is a compile error. The six values assigned here also rise in order
        // (2131755080, 2131755101, 2131755216, 2131755446, 2131755449, 2131755455), matching the
        // field order above.
        btn_logout = 2131755080;
        checkinternet = 2131755101;
        inconvinience = 2131755216;
        plsenterdigitmobno = 2131755446;
        plsenteremailformat = 2131755449;
        plsentermobileno = 2131755455;
    }
}
