/*
 * Maps drawable names to fixed int ids through public static final fields, with no methods and no
 * mutable state. The fields come in two kinds. Most carry an int literal in their declaration. The
 * rest are declared blank and get their value in the single static initializer at the bottom:
 * abc_ic_ab_back_material, the theme1_redeem to theme3_topuprequest run, and every field from
 * theme1_report_rtlr on. Callers read a field by name and pass the int along. Which kind a field
 * is decides whether its number is copied into the caller at compile time or read from this class
 * once it has been initialized.
 */
package com.norvalia;

/**
 * Holds the resource ids of the library's drawables.
 */

public final class DrawableResources {

    /**
     * Each field in this run is initialized with an int literal, which makes it a constant
     * variable under Java rules. javac copies the number into every class that reads it, so
     * editing a value here does nothing for callers that are already compiled until they are
     * rebuilt. Reading such a field does not trigger this class's initialization, and it may be
     * used as a switch case label. The run is gapless: these 79 declarations take 2131230727
     * through 2131230805 in order, except for the one value held back for the blank field below.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    /**
     * Declared blank, unlike its neighbours, so it is not a compile-time constant. The static
     * block gives it 2131230748, the number between abc_edit_text_material (2131230747) and
     * abc_ic_arrow_drop_right_black_24dp (2131230749). Because its value is only known at run
     * time, this field cannot be a switch case label, and its first read runs the static
     * initializer.
     */
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;
    public static final int abc_star_black_48dp = 2131230790;
    public static final int abc_star_half_black_48dp = 2131230791;
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_text_select_handle_left_mtrl = 2131230797;
    public static final int abc_text_select_handle_middle_mtrl = 2131230798;
    public static final int abc_text_select_handle_right_mtrl = 2131230799;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * Values keep rising down the file, but from here the inline sequence skips numbers.
     * 2131230806 falls between abc_vector_test and avd_hide_password and is the value the static
     * block gives addmoney. Inline fields and static-block assignments share one numbering, so a
     * number for a new drawable has to be checked against both lists, not just the neighbouring
     * lines.
     */
    public static final int avd_hide_password = 2131230808;
    public static final int avd_show_password = 2131230809;
    public static final int background_tab = 2131230811;
    public static final int btn_checkbox_checked_mtrl = 2131230820;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230821;
    public static final int btn_checkbox_unchecked_mtrl = 2131230822;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230823;
    public static final int btn_radio_off_mtrl = 2131230827;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230828;
    public static final int btn_radio_on_mtrl = 2131230829;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230830;
    /**
     * buttonshape2 holds 2131230833, while buttonshape, declared much further down, gets
     * 2131230832 in the static block, just after bus (2131230831). Related names can therefore sit
     * far apart in the file, and finding which field owns a given number means searching both the
     * declarations and the static block.
     */
    public static final int buttonshape2 = 2131230833;
    public static final int calendar = 2131230834;
    public static final int circle_background = 2131230846;
    public static final int common_full_open_on_phone = 2131230849;
    /**
     * These eighteen sign-in button ids run without a gap from 2131230850 to 2131230867, one per
     * line, with dark, disabled and light variants for both the icon and the text forms.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230850;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230851;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230852;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230853;
    public static final int common_google_signin_btn_icon_disabled = 2131230854;
    public static final int common_google_signin_btn_icon_light = 2131230855;
    public static final int common_google_signin_btn_icon_light_focused = 2131230856;
    public static final int common_google_signin_btn_icon_light_normal = 2131230857;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230858;
    public static final int common_google_signin_btn_text_dark = 2131230859;
    public static final int common_google_signin_btn_text_dark_focused = 2131230860;
    public static final int common_google_signin_btn_text_dark_normal = 2131230861;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230862;
    public static final int common_google_signin_btn_text_disabled = 2131230863;
    public static final int common_google_signin_btn_text_light = 2131230864;
    public static final int common_google_signin_btn_text_light_focused = 2131230865;
    public static final int common_google_signin_btn_text_light_normal = 2131230866;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230867;
    public static final int design_bottom_navigation_item_background = 2131230878;
    public static final int design_fab_background = 2131230879;
    public static final int design_ic_visibility = 2131230880;
    public static final int design_ic_visibility_off = 2131230881;
    public static final int design_password_eye = 2131230882;
    public static final int design_snackbar_background = 2131230883;
    public static final int dialog_btn_rounded = 2131230884;
    public static final int dialog_circle = 2131230885;
    public static final int dialog_round = 2131230886;
    /**
     * Each selected/unselected pair holds two adjacent values with the selected one first. For
     * example, electricity_selected is 2131230905 and electricity_unselected is 2131230906, and
     * gas, insurance, internet, landline and water follow the same pattern. That adjacency is only
     * a property of the current numbers, so the second id of a pair should be read from its own
     * field rather than got by adding 1.
     */
    public static final int electricity_selected = 2131230905;
    public static final int electricity_unselected = 2131230906;
    public static final int enquiry = 2131230907;
    public static final int gas_selected = 2131230913;
    public static final int gas_unselected = 2131230914;
    public static final int googleg_disabled_color_18 = 2131230915;
    public static final int googleg_standard_color_18 = 2131230916;
    public static final int ic_circle_lar = 2131230924;
    public static final int ic_clock_black_24dp = 2131230926;
    public static final int ic_dialog_error = 2131230930;
    public static final int ic_dialog_warning = 2131230932;
    public static final int ic_keyboard_black_24dp = 2131230936;
    public static final int ic_mtrl_checked_circle = 2131230944;
    public static final int ic_mtrl_chip_checked_black = 2131230945;
    public static final int ic_mtrl_chip_checked_circle = 2131230946;
    public static final int ic_mtrl_chip_close_circle = 2131230947;
    public static final int ic_notice = 2131230948;
    public static final int ic_success = 2131230968;
    /**
     * The jump from ic_success (2131230968) to insurance_selected (2131231402) is partly filled by
     * static-block values. Examples are imagenotavailable (2131230985) and information
     * (2131231401), so the apparent gap in this run is not free numbering space.
     */
    public static final int insurance_selected = 2131231402;
    public static final int insurance_unselected = 2131231403;
    public static final int internal_circle_background = 2131231404;
    public static final int internet_selected = 2131231406;
    public static final int internet_unselected = 2131231407;
    public static final int item_table1 = 2131231409;
    public static final int item_table1_header = 2131231410;
    public static final int landline_selected = 2131231411;
    public static final int landline_unselected = 2131231412;
    public static final int lower_arrow = 2131231413;
    public static final int material_cursor_drawable = 2131231414;
    public static final int material_ic_calendar_black_24dp = 2131231415;
    public static final int material_ic_clear_black_24dp = 2131231416;
    public static final int material_ic_edit_black_24dp = 2131231417;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231418;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231419;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231420;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231421;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231422;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231423;
    public static final int mn = 2131231431;
    public static final int mtrl_dialog_background = 2131231435;
    public static final int mtrl_dropdown_arrow = 2131231436;
    public static final int mtrl_ic_arrow_drop_down = 2131231437;
    public static final int mtrl_ic_arrow_drop_up = 2131231438;
    public static final int mtrl_ic_cancel = 2131231439;
    public static final int mtrl_ic_error = 2131231440;
    public static final int mtrl_popupmenu_background = 2131231441;
    public static final int mtrl_popupmenu_background_dark = 2131231442;
    public static final int mtrl_tabs_default_indicator = 2131231443;
    public static final int navigation_empty_icon = 2131231447;
    public static final int notification_action_background = 2131231449;
    public static final int notification_bg = 2131231450;
    public static final int notification_bg_low = 2131231451;
    public static final int notification_bg_low_normal = 2131231452;
    public static final int notification_bg_low_pressed = 2131231453;
    public static final int notification_bg_normal = 2131231454;
    public static final int notification_bg_normal_pressed = 2131231455;
    public static final int notification_icon_background = 2131231456;
    public static final int notification_template_icon_bg = 2131231457;
    public static final int notification_template_icon_low_bg = 2131231458;
    public static final int notification_tile_bg = 2131231459;
    public static final int notify_panel_notification_icon_bg = 2131231460;
    public static final int plus = 2131231486;
    public static final int refund = 2131231519;
    public static final int right_arrow = 2131231525;
    public static final int send_money = 2131231549;
    public static final int shape_btn_rounded = 2131231557;
    public static final int signout = 2131231558;
    public static final int test_custom_background = 2131231566;
    /**
     * From here the theme-numbered fields are declared without a value, as the blank field earlier
     * was. Each blank final must be assigned exactly once in the static block before it finishes,
     * or the class will not compile. None of them counts as a compile-time constant.
     */
    public static final int theme1_redeem;
    public static final int theme1_topuprequest;
    public static final int theme2_redeem;
    public static final int theme2_topuprequest;
    public static final int theme3_redeem;
    public static final int theme3_topuprequest;
    /**
     * This run goes back to inline literals through white_background_border. tooltip_frame_dark
     * (2131231618) comes straight after theme3_trnstatus_rtlr (2131231614) from the static block,
     * with 2131231615 to 2131231617 not used anywhere in this class. topup (2131231620) from the
     * static block follows tooltip_frame_light (2131231619).
     */
    public static final int tooltip_frame_dark = 2131231618;
    public static final int tooltip_frame_light = 2131231619;
    public static final int ucrop_ic_angle = 2131231629;
    public static final int ucrop_ic_crop = 2131231630;
    public static final int ucrop_ic_cross = 2131231631;
    public static final int ucrop_ic_done = 2131231632;
    public static final int ucrop_ic_next = 2131231633;
    public static final int ucrop_ic_reset = 2131231634;
    public static final int ucrop_ic_rotate = 2131231635;
    public static final int ucrop_ic_scale = 2131231636;
    public static final int ucrop_shadow_upside = 2131231637;
    public static final int ucrop_vector_ic_crop = 2131231638;
    public static final int ucrop_vector_loader = 2131231639;
    public static final int ucrop_vector_loader_animated = 2131231640;
    public static final int water_selected = 2131231651;
    public static final int water_unselected = 2131231652;
    public static final int welcome_intro_4 = 2131231653;
    public static final int white_background_border = 2131231654;
    /**
     * All remaining declarations are blank finals, so every one of them depends on a matching
     * assignment in the static block. Adding a field here without adding its assignment there is a
     * compile error, and assigning it twice is one as well.
     */
    public static final int theme1_report_rtlr;
    public static final int theme2_report_rtlr;
    public static final int theme3_report_rtlr;
    public static final int prepaid;
    public static final int postpaid;
    public static final int theme1_prepaid_rtlr;
    public static final int theme1_postpaid_rtlr;
    public static final int theme2_prepaid_rtlr;
    public static final int theme2_postpaid_rtlr;
    public static final int theme3_prepaid_rtlr;
    public static final int theme3_postpaid_rtlr;
    public static final int rounded_editbox;
    public static final int dth;
    public static final int buttonshape;
    public static final int trnstatus;
    public static final int theme1_dth_rtlr;
    public static final int theme1_trnstatus_rtlr;
    public static final int theme2_dth_rtlr;
    public static final int theme2_trnstatus_rtlr;
    public static final int theme3_dth_rtlr;
    public static final int theme3_trnstatus_rtlr;
    public static final int chat;
    public static final int theme1_chat;
    public static final int theme2_chat;
    public static final int theme3_chat;
    public static final int theme3_setting_rtlr;
    public static final int theme2_setting_rtlr;
    public static final int theme1_setting_rtlr;
    public static final int setting;
    public static final int topuprequestlist;
    public static final int theme1_moneytransfer_rtlr;
    public static final int theme2_moneytransfer_rtlr;
    public static final int theme3_moneytransfer_rtlr;
    public static final int theme1_complaint_entry_rtlr;
    public static final int theme1_complaint_status_rtlr;
    public static final int theme2_complaint_entry_rtlr;
    public static final int theme2_complaint_status_rtlr;
    public static final int theme3_complaint_entry_rtlr;
    public static final int theme3_complaint_status_rtlr;

    /**
     * Each feature has one field per theme number. The static block gives the three an id that
     * rises by 16 from theme to theme. For example, theme1_flight_rtlr is 2131231572,
     * theme2_flight_rtlr is 2131231588 and theme3_flight_rtlr is 2131231604. The step holds only
     * while every theme keeps the same set of names.
     */
    public static final int theme1_flight_rtlr;
    public static final int theme2_flight_rtlr;
    public static final int theme3_flight_rtlr;
    public static final int theme1_hotel_rtlr;
    public static final int theme2_hotel_rtlr;
    public static final int theme3_hotel_rtlr;
    public static final int theme1_bus_rtlr;
    public static final int theme2_bus_rtlr;
    public static final int theme3_bus_rtlr;

    public static final int theme1_offlineservices_rtlr;
    public static final int theme2_offlineservices_rtlr;
    public static final int theme3_offlineservices_rtlr;
    public static final int offlineservices;
    public static final int hotel;
    public static final int flight;
    public static final int bus;
    public static final int moneytransfer;
    public static final int memberdebit;
    public static final int topup;
    public static final int voucher;

    /**
     * These icon ids are all assigned in the static block, between 2131230928 (ic_company) and
     * 2131230972 (ic_wireless_internet). They interleave with inline ids from the upper run, such
     * as ic_dialog_error at 2131230930 and ic_dialog_warning at 2131230932. The static-block
     * ic_dialog_info takes 2131230931 between those two.
     */
    public static final int ic_service;
    public static final int ic_wireless_internet;
    public static final int ic_toll;
    public static final int ic_light_bulb;
    public static final int ic_insurance;
    public static final int ic_water;
    public static final int ic_loan;
    public static final int ic_gas;
    public static final int ic_company;
    public static final int ic_credit_card_black_24dp;
    public static final int ic_landline;

    /**
     * The nine drawer ids are consecutive, from 2131230889 to 2131230897. They are numbered in the
     * alphabetical order of their names, with drawer_chat lowest and drawer_wallet highest, not in
     * the order they are declared here. Position in this list says nothing about the value.
     */
    public static final int drawer_contactus;
    public static final int drawer_homepage;
    public static final int drawer_chat;
    public static final int drawer_wallet;
    public static final int drawer_trnstatus;
    public static final int drawer_signout;
    public static final int drawer_synchronize;
    public static final int drawer_ministatement;
    public static final int drawer_notification;

    /**
     * These ids come from all over the static block's range, from complaint_registration at
     * 2131230868 to wallet at 2131231649. Like the other blank fields, they hold no value until
     * the class's initializer has run.
     */
    public static final int wallet;
    public static final int voucher_summary;
    public static final int ecommerce;
    public static final int reports;
    public static final int ic_dialog_info;
    public static final int registration;
    public static final int complaint_registration;
    public static final int complaint_status;
    public static final int confirmation;
    public static final int information;
    public static final int error;
    public static final int success;
    public static final int imagenotavailable;
    public static final int ctc;
    public static final int irctc;
    public static final int addmoney;
    public static final int upload_kyc;
    public static final int dth_activation;
    public static final int movie_booking;

    static {
        // The block runs once, when the class is initialized, which the JVM does before any blank
        // field is first read. Assignments are sorted by field name, and that happens to put them
        // in ascending numeric order as well. No assignment reads another field, so their order
        // has no effect on the result. Reordering them is harmless, but leaving out or duplicating
        // a name is not.
        abc_ic_ab_back_material = 2131230748;
        addmoney = 2131230806;
        bus = 2131230831;
        buttonshape = 2131230832;
        chat = 2131230842;
        complaint_registration = 2131230868;
        complaint_status = 2131230869;
        confirmation = 2131230870;
        ctc = 2131230871;
        drawer_chat = 2131230889;
        drawer_contactus = 2131230890;
        drawer_homepage = 2131230891;
        drawer_ministatement = 2131230892;
        drawer_notification = 2131230893;
        drawer_signout = 2131230894;
        drawer_synchronize = 2131230895;
        drawer_trnstatus = 2131230896;
        drawer_wallet = 2131230897;
        dth = 2131230898;
        dth_activation = 2131230900;
        ecommerce = 2131230902;
        error = 2131230908;
        flight = 2131230910;
        hotel = 2131230919;
        ic_company = 2131230928;
        ic_credit_card_black_24dp = 2131230929;
        ic_dialog_info = 2131230931;
        ic_gas = 2131230934;
        ic_insurance = 2131230935;
        ic_landline = 2131230937;
        ic_light_bulb = 2131230940;
        ic_loan = 2131230941;
        ic_service = 2131230952;
        ic_toll = 2131230969;
        ic_water = 2131230971;
        ic_wireless_internet = 2131230972;
        imagenotavailable = 2131230985;
        information = 2131231401;
        irctc = 2131231408;
        memberdebit = 2131231428;
        moneytransfer = 2131231432;
        movie_booking = 2131231434;
        offlineservices = 2131231480;
        postpaid = 2131231496;
        prepaid = 2131231513;
        registration = 2131231520;
        reports = 2131231523;
        rounded_editbox = 2131231527;
        setting = 2131231550;
        success = 2131231562;
        // The 48 theme assignments that start here run without a gap from 2131231567 to
        // 2131231614. Each theme has sixteen names, sorted alphabetically within the theme, from
        // bus to trnstatus. That layout is why the same name in the next theme is always 16
        // higher, e.g. theme1_bus_rtlr 2131231567, theme2_bus_rtlr 2131231583, theme3_bus_rtlr
        // 2131231599.
        theme1_bus_rtlr = 2131231567;
        theme1_chat = 2131231568;
        theme1_complaint_entry_rtlr = 2131231569;
        theme1_complaint_status_rtlr = 2131231570;
        theme1_dth_rtlr = 2131231571;
        theme1_flight_rtlr = 2131231572;
        theme1_hotel_rtlr = 2131231573;
        theme1_moneytransfer_rtlr = 2131231574;
        theme1_offlineservices_rtlr = 2131231575;
        theme1_postpaid_rtlr = 2131231576;
        theme1_prepaid_rtlr = 2131231577;
        theme1_redeem = 2131231578;
        theme1_report_rtlr = 2131231579;
        theme1_setting_rtlr = 2131231580;
        theme1_topuprequest = 2131231581;
        theme1_trnstatus_rtlr = 2131231582;
        theme2_bus_rtlr = 2131231583;
        theme2_chat = 2131231584;
        theme2_complaint_entry_rtlr = 2131231585;
        theme2_complaint_status_rtlr = 2131231586;
        theme2_dth_rtlr = 2131231587;
        theme2_flight_rtlr = 2131231588;
        theme2_hotel_rtlr = 2131231589;
        theme2_moneytransfer_rtlr = 2131231590;
        theme2_offlineservices_rtlr = 2131231591;
        theme2_postpaid_rtlr = 2131231592;
        theme2_prepaid_rtlr = 2131231593;
        theme2_redeem = 2131231594;
        theme2_report_rtlr = 2131231595;
        theme2_setting_rtlr = 2131231596;
        theme2_topuprequest = 2131231597;
        theme2_trnstatus_rtlr = 2131231598;
        theme3_bus_rtlr = 2131231599;
        theme3_chat = 2131231600;
        theme3_complaint_entry_rtlr = 2131231601;
        theme3_complaint_status_rtlr = 2131231602;
        theme3_dth_rtlr = 2131231603;
        theme3_flight_rtlr = 2131231604;
        theme3_hotel_rtlr = 2131231605;
        theme3_moneytransfer_rtlr = 2131231606;
        theme3_offlineservices_rtlr = 2131231607;
        theme3_postpaid_rtlr = 2131231608;
        theme3_prepaid_rtlr = 2131231609;
        theme3_redeem = 2131231610;
        theme3_report_rtlr = 2131231611;
        theme3_setting_rtlr = 2131231612;
        theme3_topuprequest = 2131231613;
        theme3_trnstatus_rtlr = 2131231614;
        // From topup to the end, the values keep interleaving with the inline run. upload_kyc
        // (2131231641) sits just after ucrop_vector_loader_animated (2131231640). wallet
        // (2131231649) is just below water_selected (2131231651).
        topup = 2131231620;
        topuprequestlist = 2131231623;
        trnstatus = 2131231627;
        upload_kyc = 2131231641;
        voucher = 2131231646;
        voucher_summary = 2131231648;
        wallet = 2131231649;
    }
}
