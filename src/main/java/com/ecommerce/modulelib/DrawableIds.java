/*
 * Holds int constants, one per drawable name, that serve as numeric identifiers; there are no
 * methods, so callers only read these fields. Each field is a static final int set from a literal,
 * which makes it a compile-time constant that javac copies into every class that reads it.
 * Changing a value here without recompiling those classes leaves them using the old number. Names
 * appear in alphabetical order and values rise strictly with them, so no two constants share a
 * value. The values are not contiguous, but related drawables, such as selected and unselected
 * pairs and the three themed icon sets, sit in consecutive runs.
 */
package com.ecommerce.modulelib;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry no state because every member is static.
 * Every value here lies between 2131230727 and 2131231654 inclusive. That keeps them below every
 * MenuIds value, which starts at 2131558402, so the two sets do not collide even though both are
 * plain ints.
 */
public final class DrawableIds {
    /**
     * The abc_ run opens the sequence at 2131230727 and rises by exactly one per name through
     * abc_vector_test at 2131230805. That is 79 values with no gap, so file order and numeric
     * order agree. Because the constants are distinct compile-time values, any of them can be used
     * directly as a case label in a switch statement.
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
    public static final int abc_ic_ab_back_material = 2131230748;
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
     * The one-per-name pattern breaks here: addmoney is 2131230806, but the next constant,
     * avd_hide_password, is 2131230808. A neighbour's id therefore cannot be derived by adding one
     * to another. Always read the named field.
     */
    public static final int addmoney = 2131230806;
    /**
     * The hide and show password pair is consecutive, 2131230808 then 2131230809, with hide first
     * because of alphabetical order.
     */
    public static final int avd_hide_password = 2131230808;
    public static final int avd_show_password = 2131230809;
    public static final int background_tab = 2131230811;
    /**
     * The four checkbox constants run 2131230820 to 2131230823 in the order checked,
     * checked-to-unchecked, unchecked, unchecked-to-checked. The radio set that follows keeps the
     * same layout at 2131230827 to 2131230830. Between the two sets the sequence jumps by four.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230820;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230821;
    public static final int btn_checkbox_unchecked_mtrl = 2131230822;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230823;
    public static final int btn_radio_off_mtrl = 2131230827;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230828;
    public static final int btn_radio_on_mtrl = 2131230829;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230830;
    public static final int bus = 2131230831;
    public static final int buttonshape = 2131230832;
    public static final int buttonshape2 = 2131230833;
    public static final int calendar = 2131230834;
    public static final int chat = 2131230842;
    public static final int circle_background = 2131230846;
    public static final int common_full_open_on_phone = 2131230849;
    /**
     * This block of 18 names runs without a gap from 2131230850 to 2131230867. The nine icon
     * variants take 2131230850 to 2131230858 and the nine text variants take 2131230859 to
     * 2131230867. Both halves follow the same dark, focused, normal, background, disabled, light
     * order.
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
    public static final int complaint_registration = 2131230868;
    public static final int complaint_status = 2131230869;
    public static final int confirmation = 2131230870;
    public static final int ctc = 2131230871;
    /**
     * The six design_ constants are consecutive, 2131230878 to 2131230883. The dialog_ trio that
     * follows is also consecutive, 2131230884 to 2131230886, so these nine values form one
     * unbroken run.
     */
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
     * The nine drawer_ constants occupy 2131230889 to 2131230897 with no gap, from drawer_chat to
     * drawer_wallet. The next constant, dth, then takes 2131230898.
     */
    public static final int drawer_chat = 2131230889;
    public static final int drawer_contactus = 2131230890;
    public static final int drawer_homepage = 2131230891;
    public static final int drawer_ministatement = 2131230892;
    public static final int drawer_notification = 2131230893;
    public static final int drawer_signout = 2131230894;
    public static final int drawer_synchronize = 2131230895;
    public static final int drawer_trnstatus = 2131230896;
    public static final int drawer_wallet = 2131230897;
    public static final int dth = 2131230898;
    public static final int dth_activation = 2131230900;
    public static final int ecommerce = 2131230902;
    /**
     * Each selected drawable is exactly one below its unselected partner. For example,
     * electricity_selected is 2131230905 and electricity_unselected is 2131230906. The gas pair at
     * 2131230913 and 2131230914 and the other _selected/_unselected pairs further down keep the
     * same relationship.
     */
    public static final int electricity_selected = 2131230905;
    public static final int electricity_unselected = 2131230906;
    public static final int enquiry = 2131230907;
    public static final int error = 2131230908;
    public static final int flight = 2131230910;
    public static final int gas_selected = 2131230913;
    public static final int gas_unselected = 2131230914;
    /**
     * The two googleg_ constants are consecutive at 2131230915 and 2131230916. The next name,
     * hotel, jumps to 2131230919.
     */
    public static final int googleg_disabled_color_18 = 2131230915;
    public static final int googleg_standard_color_18 = 2131230916;
    public static final int hotel = 2131230919;
    /**
     * The ic_ constants rise in step with their names but skip values between several entries. For
     * example, ic_service is 2131230952 and ic_success is 2131230968, a step of 16.
     */
    public static final int ic_circle_lar = 2131230924;
    public static final int ic_clock_black_24dp = 2131230926;
    public static final int ic_company = 2131230928;
    public static final int ic_credit_card_black_24dp = 2131230929;
    public static final int ic_dialog_error = 2131230930;
    public static final int ic_dialog_info = 2131230931;
    public static final int ic_dialog_warning = 2131230932;
    public static final int ic_gas = 2131230934;
    public static final int ic_insurance = 2131230935;
    public static final int ic_keyboard_black_24dp = 2131230936;
    public static final int ic_landline = 2131230937;
    public static final int ic_light_bulb = 2131230940;
    public static final int ic_loan = 2131230941;
    /**
     * The four ic_mtrl_ constants form a consecutive run from 2131230944 to 2131230947. The plain
     * ic_ names around them keep skipping values.
     */
    public static final int ic_mtrl_checked_circle = 2131230944;
    public static final int ic_mtrl_chip_checked_black = 2131230945;
    public static final int ic_mtrl_chip_checked_circle = 2131230946;
    public static final int ic_mtrl_chip_close_circle = 2131230947;
    public static final int ic_notice = 2131230948;
    public static final int ic_service = 2131230952;
    public static final int ic_success = 2131230968;
    public static final int ic_toll = 2131230969;
    public static final int ic_water = 2131230971;
    public static final int ic_wireless_internet = 2131230972;
    /**
     * imagenotavailable is 2131230985, and the next constant, information, is 2131231401. At 416,
     * this is the largest step between neighbouring values anywhere in the class.
     */
    public static final int imagenotavailable = 2131230985;
    public static final int information = 2131231401;
    /**
     * Insurance and internet follow the selected-then-unselected rule: 2131231402 and 2131231403,
     * then 2131231406 and 2131231407. internal_circle_background sits between them at 2131231404,
     * as its name requires.
     */
    public static final int insurance_selected = 2131231402;
    public static final int insurance_unselected = 2131231403;
    public static final int internal_circle_background = 2131231404;
    public static final int internet_selected = 2131231406;
    public static final int internet_unselected = 2131231407;
    public static final int irctc = 2131231408;
    public static final int item_table1 = 2131231409;
    public static final int item_table1_header = 2131231410;
    /**
     * The landline pair is 2131231411 and 2131231412. The selected one is again one below the
     * unselected one.
     */
    public static final int landline_selected = 2131231411;
    public static final int landline_unselected = 2131231412;
    public static final int lower_arrow = 2131231413;
    /**
     * The ten material_ constants run without a gap from 2131231414 to 2131231423. The cursor
     * comes first, then the nine material_ic_ icons.
     */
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
    public static final int memberdebit = 2131231428;
    public static final int mn = 2131231431;
    public static final int moneytransfer = 2131231432;
    public static final int movie_booking = 2131231434;
    /**
     * The nine mtrl_ constants are consecutive, 2131231435 to 2131231443, ending with the tabs
     * indicator.
     */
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
    /**
     * The twelve notification constants occupy 2131231449 to 2131231460 without a gap, from
     * notification_action_background to notify_panel_notification_icon_bg. offlineservices then
     * jumps to 2131231480.
     */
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
    public static final int offlineservices = 2131231480;
    public static final int plus = 2131231486;
    public static final int postpaid = 2131231496;
    public static final int prepaid = 2131231513;
    public static final int refund = 2131231519;
    public static final int registration = 2131231520;
    public static final int reports = 2131231523;
    public static final int right_arrow = 2131231525;
    public static final int rounded_editbox = 2131231527;
    public static final int rupee_black = 2131231528;
    public static final int send_money = 2131231549;
    public static final int setting = 2131231550;
    public static final int shape_btn_rounded = 2131231557;
    public static final int signout = 2131231558;
    public static final int success = 2131231562;
    public static final int test_custom_background = 2131231566;
    /**
     * The theme1 set has sixteen constants, 2131231567 to 2131231582, with one suffix each in
     * alphabetical order. The theme2 and theme3 sets repeat the same suffixes in the same order,
     * so, for the values listed, a themeN constant equals its theme1 counterpart plus 16 times (N
     * minus 1). For example, theme3_dth_rtlr is 2131231571 plus 32, which gives 2131231603.
     */
    public static final int theme1_bus_rtlr = 2131231567;
    public static final int theme1_chat = 2131231568;
    public static final int theme1_complaint_entry_rtlr = 2131231569;
    public static final int theme1_complaint_status_rtlr = 2131231570;
    public static final int theme1_dth_rtlr = 2131231571;
    public static final int theme1_flight_rtlr = 2131231572;
    public static final int theme1_hotel_rtlr = 2131231573;
    public static final int theme1_moneytransfer_rtlr = 2131231574;
    public static final int theme1_offlineservices_rtlr = 2131231575;
    public static final int theme1_postpaid_rtlr = 2131231576;
    public static final int theme1_prepaid_rtlr = 2131231577;
    public static final int theme1_redeem = 2131231578;
    public static final int theme1_report_rtlr = 2131231579;
    public static final int theme1_setting_rtlr = 2131231580;
    public static final int theme1_topuprequest = 2131231581;
    public static final int theme1_trnstatus_rtlr = 2131231582;
    /**
     * The theme2 set starts at 2131231583, exactly 16 above theme1_bus_rtlr, and ends at
     * 2131231598.
     */
    public static final int theme2_bus_rtlr = 2131231583;
    public static final int theme2_chat = 2131231584;
    public static final int theme2_complaint_entry_rtlr = 2131231585;
    public static final int theme2_complaint_status_rtlr = 2131231586;
    public static final int theme2_dth_rtlr = 2131231587;
    public static final int theme2_flight_rtlr = 2131231588;
    public static final int theme2_hotel_rtlr = 2131231589;
    public static final int theme2_moneytransfer_rtlr = 2131231590;
    public static final int theme2_offlineservices_rtlr = 2131231591;
    public static final int theme2_postpaid_rtlr = 2131231592;
    public static final int theme2_prepaid_rtlr = 2131231593;
    public static final int theme2_redeem = 2131231594;
    public static final int theme2_report_rtlr = 2131231595;
    public static final int theme2_setting_rtlr = 2131231596;
    public static final int theme2_topuprequest = 2131231597;
    public static final int theme2_trnstatus_rtlr = 2131231598;
    /**
     * The theme3 set starts at 2131231599, exactly 32 above theme1_bus_rtlr, and ends at
     * 2131231614. That closes the 48-value themed run that began at 2131231567.
     */
    public static final int theme3_bus_rtlr = 2131231599;
    public static final int theme3_chat = 2131231600;
    public static final int theme3_complaint_entry_rtlr = 2131231601;
    public static final int theme3_complaint_status_rtlr = 2131231602;
    public static final int theme3_dth_rtlr = 2131231603;
    public static final int theme3_flight_rtlr = 2131231604;
    public static final int theme3_hotel_rtlr = 2131231605;
    public static final int theme3_moneytransfer_rtlr = 2131231606;
    public static final int theme3_offlineservices_rtlr = 2131231607;
    public static final int theme3_postpaid_rtlr = 2131231608;
    public static final int theme3_prepaid_rtlr = 2131231609;
    public static final int theme3_redeem = 2131231610;
    public static final int theme3_report_rtlr = 2131231611;
    public static final int theme3_setting_rtlr = 2131231612;
    public static final int theme3_topuprequest = 2131231613;
    public static final int theme3_trnstatus_rtlr = 2131231614;
    public static final int tooltip_frame_dark = 2131231618;
    public static final int tooltip_frame_light = 2131231619;
    public static final int topup = 2131231620;
    public static final int topuprequestlist = 2131231623;
    public static final int trnstatus = 2131231627;
    /**
     * The twelve ucrop_ constants are consecutive, 2131231629 to 2131231640. The icon names come
     * first, then the shadow, then the three vector entries.
     */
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
    public static final int upload_kyc = 2131231641;
    /**
     * voucher is 2131231646 and voucher_summary is 2131231648, so these two alphabetically
     * adjacent names are two apart rather than one.
     */
    public static final int voucher = 2131231646;
    public static final int voucher_summary = 2131231648;
    public static final int wallet = 2131231649;
    /**
     * The water pair, 2131231651 and 2131231652, is the last selected/unselected pair. The two
     * remaining constants follow directly at 2131231653 and 2131231654.
     */
    public static final int water_selected = 2131231651;
    public static final int water_unselected = 2131231652;
    public static final int welcome_intro_4 = 2131231653;
    /**
     * This is the largest value in the class, 2131231654. Any new constant kept in alphabetical
     * order past this point would need a larger value to preserve the rising sequence.
     */
    public static final int white_background_border = 2131231654;
}
