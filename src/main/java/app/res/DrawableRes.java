/*
 * Maps drawable names to fixed integer identifiers through public static final int fields, with no
 * methods or mutable state. Some fields are constant expressions with inline values, which javac
 * copies into any class that reads them, while the rest are blank finals assigned once in the
 * static initializer and read from this class at run time. Across both groups the values form one
 * ascending sequence, so the static block fills the holes between the inline values. It has the
 * same layout as the dimension table in this package, with a different range of numbers.
 */
package app.res;

/**
 * Final and without methods; everything lives in static fields, so the implicit public constructor
 * produces an object that holds nothing.
 */
public final class DrawableRes {
    /**
     * Blank final, not a compile-time constant: it can't serve as a switch case label, and each
     * read goes through this class after its static initializer has run. It receives 2131230727,
     * the lowest value here.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Inline constant 2131230728, wedged between 2131230727 for the blank field above and the
     * three blank fields below, which get 2131230729 to 2131230731.
     */
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * The only two inline values in this stretch, 2131230732 and 2131230733; the blank fields on
     * either side receive 2131230731 and 2131230734.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    /**
     * Four blank fields, assigned 2131230734 through 2131230737 in the static block, leading into
     * inline 2131230738.
     */
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    /**
     * Inline 2131230740 and 2131230741 end a run of four; the next three blank fields take
     * 2131230742 to 2131230744.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    /**
     * Inline 2131230749 and 2131230750 sit between 2131230748 for the blank field above and
     * 2131230751 for the one below.
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha;
    /**
     * Ten inline values in a row, 2131230765 through 2131230774, the longest unbroken inline
     * stretch before the blank group that starts at 2131230775.
     */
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
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    /**
     * Inline 2131230780 to 2131230784, between the three blank fields ending at 2131230779 and the
     * ten starting at 2131230785.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_star_black_48dp;
    public static final int abc_star_half_black_48dp;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    /**
     * The single inline value 2131230795 interrupts two blank runs: 2131230785 to 2131230794 above
     * and 2131230796 to 2131230804 below.
     */
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl;
    public static final int abc_text_select_handle_middle_mtrl;
    public static final int abc_text_select_handle_right_mtrl;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * Inline 2131230805 is the last value in the combined ascending run; the next field jumps to
     * 2131230820.
     */
    public static final int abc_vector_test = 2131230805;
    /**
     * No fields exist for 2131230806 to 2131230819; from here to the end every field is an inline
     * constant, so the static block assigns none of them.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230820;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230821;
    public static final int btn_checkbox_unchecked_mtrl = 2131230822;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230823;
    /**
     * Skips 2131230824 to 2131230826, then continues inline with 2131230827 through 2131230830.
     */
    public static final int btn_radio_off_mtrl = 2131230827;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230828;
    public static final int btn_radio_on_mtrl = 2131230829;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230830;
    /**
     * Twelve consecutive inline values, 2131231449 through 2131231460, after a jump from
     * 2131230830.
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
     * The highest values in the class, 2131231618 and 2131231619, after a jump from 2131231460.
     */
    public static final int tooltip_frame_dark = 2131231618;
    public static final int tooltip_frame_light = 2131231619;

    static {
        // Runs once at class initialization; each blank final above gets its one assignment here,
        // and the lines are independent, so their order carries no meaning.
        abc_ab_share_pack_mtrl_alpha = 2131230727;
        abc_btn_borderless_material = 2131230729;
        abc_btn_check_material = 2131230730;
        abc_btn_check_material_anim = 2131230731;
        abc_btn_colored_material = 2131230734;
        abc_btn_default_mtrl_shape = 2131230735;
        abc_btn_radio_material = 2131230736;
        abc_btn_radio_material_anim = 2131230737;
        abc_cab_background_internal_bg = 2131230742;
        abc_cab_background_top_material = 2131230743;
        abc_cab_background_top_mtrl_alpha = 2131230744;
        abc_dialog_material_background = 2131230746;
        abc_edit_text_material = 2131230747;
        abc_ic_ab_back_material = 2131230748;
        abc_ic_commit_search_api_mtrl_alpha = 2131230751;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
        abc_ic_menu_cut_mtrl_alpha = 2131230754;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
        abc_ic_menu_selectall_mtrl_alpha = 2131230757;
        abc_ic_menu_share_mtrl_alpha = 2131230758;
        abc_list_divider_mtrl_alpha = 2131230764;
        abc_menu_hardkey_panel_mtrl_mult = 2131230775;
        abc_popup_background_mtrl_mult = 2131230776;
        abc_ratingbar_indicator_material = 2131230777;
        abc_ratingbar_material = 2131230778;
        abc_ratingbar_small_material = 2131230779;
        abc_seekbar_thumb_material = 2131230785;
        abc_seekbar_tick_mark_material = 2131230786;
        abc_seekbar_track_material = 2131230787;
        abc_spinner_mtrl_am_alpha = 2131230788;
        abc_spinner_textfield_background_material = 2131230789;
        abc_star_black_48dp = 2131230790;
        abc_star_half_black_48dp = 2131230791;
        abc_switch_thumb_material = 2131230792;
        abc_switch_track_mtrl_alpha = 2131230793;
        abc_tab_indicator_material = 2131230794;
        abc_text_cursor_material = 2131230796;
        abc_text_select_handle_left_mtrl = 2131230797;
        abc_text_select_handle_middle_mtrl = 2131230798;
        abc_text_select_handle_right_mtrl = 2131230799;
        abc_textfield_activated_mtrl_alpha = 2131230800;
        abc_textfield_default_mtrl_alpha = 2131230801;
        abc_textfield_search_activated_mtrl_alpha = 2131230802;
        abc_textfield_search_default_mtrl_alpha = 2131230803;
        // Final assignment, 2131230804, one below the inline 2131230805, which closes the mixed
        // run.
        abc_textfield_search_material = 2131230804;
    }
}
