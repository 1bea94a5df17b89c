/*
 * Gives each drawable name a fixed int ID. The values rise strictly in declaration order from
 * 2131165211 to 2131165684, so no two fields share a value. Fields with an inline value are
 * compile-time constants that Java copies into any class that reads them, so changing one means
 * recompiling those readers. The eight blank finals are assigned in the static block when the
 * class is initialized. Each of those values fits between its neighbours' values, so the ascending
 * order still holds for them.
 */
package app.resources;

public final class DrawableIds {
    /**
     * The lowest ID here. A value added to the table should stay distinct from every other field,
     * since two fields with one value compare as equal.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131165211;

    public final static int abc_action_bar_item_background_material = 2131165212;

    public final static int abc_btn_borderless_material = 2131165213;

    public final static int abc_btn_check_material = 2131165214;

    public final static int abc_btn_check_material_anim = 2131165215;

    public final static int abc_btn_check_to_on_mtrl_000 = 2131165216;

    public final static int abc_btn_check_to_on_mtrl_015 = 2131165217;

    public final static int abc_btn_colored_material = 2131165218;

    public final static int abc_btn_default_mtrl_shape = 2131165219;

    public final static int abc_btn_radio_material = 2131165220;

    public final static int abc_btn_radio_material_anim = 2131165221;

    public final static int abc_btn_radio_to_on_mtrl_000 = 2131165222;

    public final static int abc_btn_radio_to_on_mtrl_015 = 2131165223;

    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131165224;

    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131165225;

    public final static int abc_cab_background_internal_bg = 2131165226;

    public final static int abc_cab_background_top_material = 2131165227;

    public final static int abc_cab_background_top_mtrl_alpha = 2131165228;

    public final static int abc_control_background_material = 2131165229;

    public final static int abc_dialog_material_background = 2131165230;

    public final static int abc_edit_text_material = 2131165231;

    public final static int abc_ic_ab_back_material = 2131165232;

    public final static int abc_ic_arrow_drop_right_black_24dp = 2131165233;

    public final static int abc_ic_clear_material = 2131165234;

    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131165235;

    public final static int abc_ic_go_search_api_material = 2131165236;

    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131165237;

    public final static int abc_ic_menu_cut_mtrl_alpha = 2131165238;

    public final static int abc_ic_menu_overflow_material = 2131165239;

    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131165240;

    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131165241;

    public final static int abc_ic_menu_share_mtrl_alpha = 2131165242;

    public final static int abc_ic_search_api_material = 2131165243;

    public final static int abc_ic_voice_search_api_material = 2131165244;

    public final static int abc_item_background_holo_dark = 2131165245;

    public final static int abc_item_background_holo_light = 2131165246;

    public final static int abc_list_divider_material = 2131165247;

    public final static int abc_list_divider_mtrl_alpha = 2131165248;

    public final static int abc_list_focused_holo = 2131165249;

    public final static int abc_list_longpressed_holo = 2131165250;

    public final static int abc_list_pressed_holo_dark = 2131165251;

    public final static int abc_list_pressed_holo_light = 2131165252;

    public final static int abc_list_selector_background_transition_holo_dark = 2131165253;

    public final static int abc_list_selector_background_transition_holo_light = 2131165254;

    public final static int abc_list_selector_disabled_holo_dark = 2131165255;

    public final static int abc_list_selector_disabled_holo_light = 2131165256;

    public final static int abc_list_selector_holo_dark = 2131165257;

    public final static int abc_list_selector_holo_light = 2131165258;

    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131165259;

    public final static int abc_popup_background_mtrl_mult = 2131165260;

    public final static int abc_ratingbar_indicator_material = 2131165261;

    public final static int abc_ratingbar_material = 2131165262;

    public final static int abc_ratingbar_small_material = 2131165263;

    public final static int abc_scrubber_control_off_mtrl_alpha = 2131165264;

    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165265;

    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165266;

    public final static int abc_scrubber_primary_mtrl_alpha = 2131165267;

    public final static int abc_scrubber_track_mtrl_alpha = 2131165268;

    public final static int abc_seekbar_thumb_material = 2131165269;

    public final static int abc_seekbar_tick_mark_material = 2131165270;

    public final static int abc_seekbar_track_material = 2131165271;

    public final static int abc_spinner_mtrl_am_alpha = 2131165272;

    /**
     * 2131165274 and 2131165275 are skipped between this field and abc_switch_thumb_material, so
     * the next value is 2131165276.
     */
    public final static int abc_spinner_textfield_background_material = 2131165273;

    public final static int abc_switch_thumb_material = 2131165276;

    public final static int abc_switch_track_mtrl_alpha = 2131165277;

    public final static int abc_tab_indicator_material = 2131165278;

    public final static int abc_tab_indicator_mtrl_alpha = 2131165279;

    /**
     * The next field jumps to 2131165284, leaving 2131165281 through 2131165283 without a field in
     * this class.
     */
    public final static int abc_text_cursor_material = 2131165280;

    public final static int abc_textfield_activated_mtrl_alpha = 2131165284;

    public final static int abc_textfield_default_mtrl_alpha = 2131165285;

    public final static int abc_textfield_search_activated_mtrl_alpha = 2131165286;

    public final static int abc_textfield_search_default_mtrl_alpha = 2131165287;

    public final static int abc_textfield_search_material = 2131165288;

    /**
     * 2131165290 is skipped, so avd_hide_password starts at 2131165291.
     */
    public final static int abc_vector_test = 2131165289;

    public final static int avd_hide_password = 2131165291;

    public final static int avd_show_password = 2131165292;

    /**
     * 2131165293 through 2131165295 are skipped. The btn_ fields then take the eight consecutive
     * values 2131165296 to 2131165303.
     */
    public final static int btn_checkbox_checked_mtrl = 2131165296;

    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165297;

    public final static int btn_checkbox_unchecked_mtrl = 2131165298;

    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165299;

    public final static int btn_radio_off_mtrl = 2131165300;

    public final static int btn_radio_off_to_on_mtrl_animation = 2131165301;

    public final static int btn_radio_on_mtrl = 2131165302;

    public final static int btn_radio_on_to_off_mtrl_animation = 2131165303;

    /**
     * Blank final set in the static block to 2131165305, between 2131165303 above and 2131165306
     * below. It is not a constant expression, so it cannot serve as a switch case label.
     */
    public final static int design_bottom_navigation_item_background;

    public final static int design_fab_background = 2131165306;

    public final static int design_ic_visibility = 2131165307;

    public final static int design_ic_visibility_off = 2131165308;

    /**
     * Blank final with value 2131165309, which falls between design_ic_visibility_off at
     * 2131165308 and design_snackbar_background at 2131165310.
     */
    public final static int design_password_eye;

    public final static int design_snackbar_background = 2131165310;

    /**
     * Jumps from 2131165310 to 2131165568, so the 257 values in between have no field in this
     * class.
     */
    public final static int ic_clock_black_24dp = 2131165568;

    public final static int ic_keyboard_black_24dp = 2131165582;

    public final static int ic_mtrl_checked_circle = 2131165585;

    public final static int ic_mtrl_chip_checked_black = 2131165586;

    public final static int ic_mtrl_chip_checked_circle = 2131165587;

    public final static int ic_mtrl_chip_close_circle = 2131165588;

    /**
     * The material_ and mtrl_ fields from here to mtrl_tabs_default_indicator take every value
     * from 2131165648 to 2131165666. Inline and blank-final fields alternate in that run.
     */
    public final static int material_cursor_drawable = 2131165648;

    /**
     * Blank final with value 2131165649. material_ic_edit_black_24dp follows the same pattern at
     * 2131165651, so 2131165648 through 2131165651 stay consecutive.
     */
    public final static int material_ic_calendar_black_24dp;

    public final static int material_ic_clear_black_24dp = 2131165650;

    public final static int material_ic_edit_black_24dp;

    public final static int material_ic_keyboard_arrow_left_black_24dp = 2131165652;

    public final static int material_ic_keyboard_arrow_next_black_24dp = 2131165653;

    public final static int material_ic_keyboard_arrow_previous_black_24dp = 2131165654;

    public final static int material_ic_keyboard_arrow_right_black_24dp = 2131165655;

    public final static int material_ic_menu_arrow_down_black_24dp = 2131165656;

    public final static int material_ic_menu_arrow_up_black_24dp = 2131165657;

    public final static int mtrl_dialog_background = 2131165658;

    /**
     * mtrl_dropdown_arrow gets 2131165659, mtrl_ic_arrow_drop_down gets 2131165660 and
     * mtrl_ic_cancel gets 2131165662, all in the static block. They surround the inline 2131165661
     * and 2131165663.
     */
    public final static int mtrl_dropdown_arrow;

    public final static int mtrl_ic_arrow_drop_down;

    public final static int mtrl_ic_arrow_drop_up = 2131165661;

    public final static int mtrl_ic_cancel;

    public final static int mtrl_ic_error = 2131165663;

    public final static int mtrl_popupmenu_background = 2131165664;

    public final static int mtrl_popupmenu_background_dark = 2131165665;

    public final static int mtrl_tabs_default_indicator = 2131165666;

    /**
     * Blank final with value 2131165667, directly before notification_action_background at
     * 2131165668.
     */
    public final static int navigation_empty_icon;

    /**
     * The notification fields take every value from 2131165668 to 2131165679.
     */
    public final static int notification_action_background = 2131165668;

    public final static int notification_bg = 2131165669;

    public final static int notification_bg_low = 2131165670;

    public final static int notification_bg_low_normal = 2131165671;

    public final static int notification_bg_low_pressed = 2131165672;

    public final static int notification_bg_normal = 2131165673;

    public final static int notification_bg_normal_pressed = 2131165674;

    public final static int notification_icon_background = 2131165675;

    public final static int notification_template_icon_bg = 2131165676;

    public final static int notification_template_icon_low_bg = 2131165677;

    public final static int notification_tile_bg = 2131165678;

    public final static int notify_panel_notification_icon_bg = 2131165679;

    /**
     * 2131165680 and 2131165681 are skipped after notify_panel_notification_icon_bg.
     */
    public final static int test_custom_background = 2131165682;

    public final static int tooltip_frame_dark = 2131165683;

    /**
     * The highest ID in this class.
     */
    public final static int tooltip_frame_light = 2131165684;

    static {
        // Runs once when the class is initialized. Each blank final must be assigned exactly once
        // here. An assignment that is missing or repeated stops the class from compiling.
        design_bottom_navigation_item_background = 2131165305;
        design_password_eye = 2131165309;
        material_ic_calendar_black_24dp = 2131165649;
        material_ic_edit_black_24dp = 2131165651;
        mtrl_dropdown_arrow = 2131165659;
        mtrl_ic_arrow_drop_down = 2131165660;
        mtrl_ic_cancel = 2131165662;
        navigation_empty_icon = 2131165667;
    }
}
