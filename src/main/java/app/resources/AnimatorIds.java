/*
 * Gives each animator or motion-spec name a fixed int ID. The values rise in declaration order
 * from 2130837504 to 2130837531. Fields with an inline value are compile-time constants, so Java
 * copies them into the classes that read them. The twelve blank finals get their values in the
 * static block and are read at run time.
 */
package app.resources;

public final class AnimatorIds {
    public final static int design_appbar_state_list_animator = 2130837504;

    /**
     * Blank final, so it is not a constant expression and, unlike
     * design_appbar_state_list_animator, cannot be a switch case label or an annotation value.
     */
    public final static int design_fab_hide_motion_spec;

    public final static int design_fab_show_motion_spec;

    /**
     * The four linear_indeterminate IDs run 2130837515 to 2130837518, so no field here uses
     * 2130837507 through 2130837514.
     */
    public final static int linear_indeterminate_line1_head_interpolator;

    public final static int linear_indeterminate_line1_tail_interpolator;

    public final static int linear_indeterminate_line2_head_interpolator;

    public final static int linear_indeterminate_line2_tail_interpolator;

    public final static int mtrl_btn_state_list_anim = 2130837519;

    public final static int mtrl_btn_unelevated_state_list_anim = 2130837520;

    public final static int mtrl_card_state_list_anim = 2130837521;

    public final static int mtrl_chip_state_list_anim = 2130837522;

    public final static int mtrl_extended_fab_change_size_collapse_motion_spec;

    public final static int mtrl_extended_fab_change_size_expand_motion_spec;

    public final static int mtrl_extended_fab_hide_motion_spec;

    public final static int mtrl_extended_fab_show_motion_spec;

    public final static int mtrl_extended_fab_state_list_animator = 2130837527;

    public final static int mtrl_fab_hide_motion_spec = 2130837528;

    public final static int mtrl_fab_show_motion_spec = 2130837529;

    public final static int mtrl_fab_transformation_sheet_collapse_spec;

    public final static int mtrl_fab_transformation_sheet_expand_spec;

    static {
        // Java requires each blank final above to be assigned exactly once in this block, or the
        // class does not compile.
        design_fab_hide_motion_spec = 2130837505;
        design_fab_show_motion_spec = 2130837506;
        linear_indeterminate_line1_head_interpolator = 2130837515;
        linear_indeterminate_line1_tail_interpolator = 2130837516;
        linear_indeterminate_line2_head_interpolator = 2130837517;
        linear_indeterminate_line2_tail_interpolator = 2130837518;
        mtrl_extended_fab_change_size_collapse_motion_spec = 2130837523;
        mtrl_extended_fab_change_size_expand_motion_spec = 2130837524;
        mtrl_extended_fab_hide_motion_spec = 2130837525;
        mtrl_extended_fab_show_motion_spec = 2130837526;
        mtrl_fab_transformation_sheet_collapse_spec = 2130837530;
        mtrl_fab_transformation_sheet_expand_spec = 2130837531;
    }
}
