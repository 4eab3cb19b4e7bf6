/*
 * Maps each field name to a fixed int identifier that other classes read by name; the class
 * declares no methods. Values are all distinct and rise strictly in declaration order, with gaps
 * where no field is declared. Most fields are constant variables set inline, which the compiler
 * copies into callers, while seven are blank finals set by the static block, so callers fetch
 * those at run time after class initialization. Keeping that pattern means a new value fits
 * between its neighbours and differs from every existing one, including the seven set at the end.
 */
package app.resources;

public final class DrawableIds {

    /**
     * A constant variable: classes compiled against it hold the literal 2131230727 themselves, so
     * changing the value here takes effect in those classes only after they are recompiled, and it
     * can serve as a switch case label.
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

    /**
     * Steps from 2131230789 to 2131230792, so the two values between them belong to no field in
     * this class.
     */
    public static final int abc_switch_thumb_material = 2131230792;

    public static final int abc_switch_track_mtrl_alpha = 2131230793;

    public static final int abc_tab_indicator_material = 2131230794;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

    public static final int abc_text_cursor_material = 2131230796;

    /**
     * Skips 2131230797 through 2131230799, a gap of three after abc_text_cursor_material.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;

    public static final int abc_textfield_default_mtrl_alpha = 2131230801;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

    public static final int abc_textfield_search_material = 2131230804;

    public static final int abc_vector_test = 2131230805;

    /**
     * Resumes at 2131230808 after abc_vector_test's 2131230805, leaving two values unused here.
     */
    public static final int avd_hide_password = 2131230808;

    public static final int avd_show_password = 2131230809;

    /**
     * Jumps by eleven from 2131230809; the four btn_checkbox fields then run consecutively to
     * 2131230823 before the next gap at 2131230827.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230820;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230821;

    public static final int btn_checkbox_unchecked_mtrl = 2131230822;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230823;

    public static final int btn_radio_off_mtrl = 2131230827;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230828;

    public static final int btn_radio_on_mtrl = 2131230829;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230830;

    /**
     * Resumes at 2131230878 after btn_radio_on_to_off_mtrl_animation ends at 2131230830.
     */
    public static final int design_bottom_navigation_item_background = 2131230878;

    public static final int design_fab_background = 2131230879;

    public static final int design_ic_visibility = 2131230880;

    public static final int design_ic_visibility_off = 2131230881;

    /**
     * Blank final, assigned 2131230882 in the static block, which sits between
     * design_ic_visibility_off at 2131230881 and design_snackbar_background at 2131230883, so the
     * ordering holds even though the literal is not written here.
     */
    public static final int design_password_eye;

    public static final int design_snackbar_background = 2131230883;

    /**
     * Gaps widen here: 2131230883 to 2131230926, then 2131230936 on the next field.
     */
    public static final int ic_clock_black_24dp = 2131230926;

    public static final int ic_keyboard_black_24dp = 2131230936;

    public static final int ic_mtrl_checked_circle = 2131230944;

    public static final int ic_mtrl_chip_checked_black = 2131230945;

    public static final int ic_mtrl_chip_checked_circle = 2131230946;

    public static final int ic_mtrl_chip_close_circle = 2131230947;

    /**
     * Jumps from ic_mtrl_chip_close_circle's 2131230947 to 2131231414, the largest gap in the
     * class.
     */
    public static final int material_cursor_drawable = 2131231414;

    /**
     * Set to 2131231415 in the static block, filling the slot between 2131231414 and 2131231416;
     * material_ic_edit_black_24dp below does the same at 2131231417.
     */
    public static final int material_ic_calendar_black_24dp;

    public static final int material_ic_clear_black_24dp = 2131231416;

    public static final int material_ic_edit_black_24dp;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231418;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231419;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231420;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231421;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231422;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231423;

    public static final int mtrl_dialog_background = 2131231435;

    /**
     * This and the next field are blank finals given 2131231436 and 2131231437, consecutive with
     * mtrl_dialog_background at 2131231435 and mtrl_ic_arrow_drop_up at 2131231438.
     */
    public static final int mtrl_dropdown_arrow;

    public static final int mtrl_ic_arrow_drop_down;

    public static final int mtrl_ic_arrow_drop_up = 2131231438;

    /**
     * Receives 2131231439 in the static block, between the inline 2131231438 and 2131231440.
     */
    public static final int mtrl_ic_cancel;

    public static final int mtrl_ic_error = 2131231440;

    public static final int mtrl_popupmenu_background = 2131231441;

    public static final int mtrl_popupmenu_background_dark = 2131231442;

    public static final int mtrl_tabs_default_indicator = 2131231443;

    /**
     * Gets 2131231447 in the static block, leaving 2131231444 through 2131231446 before it and
     * 2131231448 after it unused by this class.
     */
    public static final int navigation_empty_icon;

    /**
     * From 2131231449 the twelve fields down to notify_panel_notification_icon_bg rise one by one
     * to 2131231460.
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

    /**
     * Jumps from 2131231460 to 2131231566; the final two fields follow after another jump to
     * 2131231618.
     */
    public static final int test_custom_background = 2131231566;

    /**
     * Ends the class with 2131231618 and 2131231619, the highest values here, so a field appended
     * after tooltip_frame_light keeps the order only with a value above 2131231619.
     */
    public static final int tooltip_frame_dark = 2131231618;

    public static final int tooltip_frame_light = 2131231619;

    // Assigned here so these ids are not inlined as compile-time constants
    static {
        // Each blank final declared above has to be assigned exactly once in this block, since
        // Java rejects a static final field left unassigned or assigned twice.
        design_password_eye = 2131230882;
        material_ic_calendar_black_24dp = 2131231415;
        material_ic_edit_black_24dp = 2131231417;
        mtrl_dropdown_arrow = 2131231436;
        mtrl_ic_arrow_drop_down = 2131231437;
        mtrl_ic_cancel = 2131231439;
        // Assignments here follow declaration order, matching the ascending values 2131230882
        // through 2131231447.
        navigation_empty_icon = 2131231447;
    }

}
