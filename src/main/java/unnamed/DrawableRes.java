/*
 * Lists drawable names as public static int identifiers, one field per name, with values rising
 * through the list.
 */
package unnamed;

public abstract class DrawableRes {
    /**
     * None of these fields is final, so they are not compile-time constants. They cannot serve as
     * switch case labels, they are read at run time, and any code can reassign them.
     */
    public static int cancel_btn = 2131230878;
    public static int close_one_title_icon = 2131230881;
    public static int close_vip_title_btn = 2131230882;
    public static int corner_up_left = 2131230915;
    public static int corner_up_right = 2131230916;
    public static int custom_progress_bar = 2131230917;
    public static int dialog_btn = 2131230925;
    public static int dialog_btn_bg_1 = 2131230926;
    public static int down_load_select_close = 2131230927;
    public static int down_load_unselect_close = 2131230928;
    public static int drable_line_bg = 2131230929;
    public static int draw_icon_selelct = 2131230930;
    public static int draw_icon_unselect = 2131230931;
    public static int drawable_spped_btn = 2131230932;
    public static int drawble_line_bg2 = 2131230933;
    /**
     * The value jumps here instead of following on from the previous entry, so the ids are not
     * contiguous across the whole list.
     */
    public static int exo_styled_controls_pause = 2131230999;
    public static int exo_styled_controls_play = 2131231000;
    public static int export_btn = 2131231013;
    public static int export_btn_disable = 2131231014;
    public static int feed_back_image = 2131231015;
    public static int feed_back_play_svg = 2131231016;
    public static int feed_back_svg = 2131231017;
    public static int feed_back_video = 2131231018;
    public static int filter_ind_drawable = 2131231019;
    public static int fliter_frame_color = 2131231020;
    public static int frame_drawable = 2131231021;
    public static int ic_dialog_loading = 2131231034;
    public static int ic_launcher_background = 2131231036;
    public static int ic_launcher_foreground = 2131231037;
    public static int image_to_video_icon = 2131231051;
    public static int iv_add_icon = 2131231052;
    public static int iv_close_icon = 2131231053;
    public static int iv_scale_icon = 2131231054;
    public static int line_drawable_bg = 2131231055;
    public static int link_select_icon = 2131231056;
    public static int link_unselect_icon = 2131231057;
    public static int newhuman_video_edit = 2131231118;
    public static int newhuman_video_mic = 2131231119;
    public static int normol_select_bg = 2131231120;
    public static int player_bg = 2131231134;
    public static int pro_drawable = 2131231135;
    public static int progress_bg = 2131231136;
    public static int rect_bg = 2131231137;
    public static int remove_vip_icon = 2131231140;
    public static int remove_water_pause = 2131231141;
    public static int remove_water_play = 2131231142;
    public static int removebg_clear_svg = 2131231143;
    public static int removebg_select = 2131231144;
    public static int save_btn = 2131231145;
    public static int seek_bar_tumb = 2131231146;
    public static int seekbar_bg = 2131231147;
    public static int select_bg = 2131231148;
    public static int selector_dialog_them_bg = 2131231149;
    public static int shuffle_01 = 2131231151;
    public static int sp_icon_select = 2131231152;
    public static int sp_icon_unselect = 2131231153;
    public static int sub_btn = 2131231154;
    public static int subcosed_btn = 2131231155;
    public static int sva_survey_icon = 2131231156;
    /**
     * From here through svg_text_icon, each value is exactly one above the previous, with no gaps.
     */
    public static int svg_ai_warrn_icon = 2131231157;
    public static int svg_back = 2131231158;
    public static int svg_back_with_bg = 2131231159;
    public static int svg_big_swtich_btn = 2131231160;
    public static int svg_delete_btn = 2131231161;
    public static int svg_error_icon = 2131231162;
    public static int svg_export_btn = 2131231163;
    public static int svg_exprot_icon = 2131231164;
    public static int svg_icon_add = 2131231165;
    public static int svg_icon_back_with_bg = 2131231166;
    public static int svg_icon_checkbox_not_selected = 2131231167;
    public static int svg_icon_checkbox_not_selected_small = 2131231168;
    public static int svg_icon_checkbox_selected = 2131231169;
    public static int svg_icon_checkbox_selected_small = 2131231170;
    public static int svg_icon_close = 2131231171;
    public static int svg_icon_close_bg_black30 = 2131231172;
    public static int svg_icon_close_black = 2131231173;
    public static int svg_icon_close_black_bg = 2131231174;
    public static int svg_icon_close_gift = 2131231175;
    public static int svg_icon_close_white = 2131231176;
    public static int svg_icon_close_white_32 = 2131231177;
    public static int svg_icon_come_back_home = 2131231178;
    public static int svg_icon_delete = 2131231179;
    public static int svg_icon_delete_30 = 2131231180;
    public static int svg_icon_delete_80 = 2131231181;
    public static int svg_icon_delete_red = 2131231182;
    public static int svg_icon_delete_white = 2131231183;
    public static int svg_icon_down = 2131231184;
    public static int svg_icon_download = 2131231185;
    public static int svg_icon_download_whith = 2131231186;
    public static int svg_icon_email = 2131231187;
    public static int svg_icon_email_white = 2131231188;
    public static int svg_icon_error = 2131231189;
    public static int svg_icon_facebook = 2131231190;
    public static int svg_icon_func_ai_cutout = 2131231191;
    public static int svg_icon_func_ai_removal = 2131231192;
    public static int svg_icon_func_digital_human = 2131231193;
    public static int svg_icon_func_image_2_video = 2131231194;
    public static int svg_icon_func_old_photo_restore = 2131231195;
    public static int svg_icon_func_speed_ve = 2131231196;
    public static int svg_icon_func_text_2_video = 2131231197;
    public static int svg_icon_google = 2131231198;
    public static int svg_icon_hint = 2131231199;
    public static int svg_icon_hint_white = 2131231200;
    public static int svg_icon_image_2_video_not_selected = 2131231201;
    public static int svg_icon_image_2_video_selected = 2131231202;
    public static int svg_icon_instagram = 2131231203;
    public static int svg_icon_my_points = 2131231204;
    public static int svg_icon_next = 2131231205;
    public static int svg_icon_next_black = 2131231206;
    public static int svg_icon_next_grey = 2131231207;
    public static int svg_icon_next_small = 2131231208;
    public static int svg_icon_next_with_bg = 2131231209;
    public static int svg_icon_not_selected_ = 2131231210;
    public static int svg_icon_not_selected_white_small = 2131231211;
    public static int svg_icon_password_hide = 2131231212;
    public static int svg_icon_password_visible = 2131231213;
    public static int svg_icon_pause_no_bg = 2131231214;
    public static int svg_icon_play = 2131231215;
    public static int svg_icon_play_no_bg = 2131231216;
    public static int svg_icon_pro = 2131231217;
    public static int svg_icon_record_pause = 2131231218;
    public static int svg_icon_record_pause_black_30 = 2131231219;
    public static int svg_icon_record_play = 2131231220;
    public static int svg_icon_retry = 2131231221;
    public static int svg_icon_save_download = 2131231222;
    public static int svg_icon_selected = 2131231223;
    public static int svg_icon_selected_white = 2131231224;
    public static int svg_icon_selected_white_ = 2131231225;
    public static int svg_icon_selected_white_small = 2131231226;
    public static int svg_icon_setting = 2131231227;
    public static int svg_icon_setting_privacy_policy = 2131231228;
    public static int svg_icon_setting_q_a = 2131231229;
    public static int svg_icon_setting_rate_app = 2131231230;
    public static int svg_icon_setting_terms_of_use = 2131231231;
    public static int svg_icon_share_more = 2131231232;
    public static int svg_icon_success = 2131231233;
    public static int svg_icon_temp_preview = 2131231234;
    public static int svg_icon_text_2_video_not_selected = 2131231235;
    public static int svg_icon_text_2_video_selected = 2131231236;
    public static int svg_icon_tiktok = 2131231237;
    public static int svg_icon_up = 2131231238;
    public static int svg_icon_user = 2131231239;
    public static int svg_icon_vip_black = 2131231240;
    public static int svg_icon_voice_clone_tip1 = 2131231241;
    public static int svg_icon_voice_clone_tip2 = 2131231242;
    public static int svg_icon_voice_clone_tip3 = 2131231243;
    public static int svg_icon_voice_continue = 2131231244;
    public static int svg_icon_voice_continue_ban = 2131231245;
    public static int svg_icon_voice_delete = 2131231246;
    public static int svg_icon_voice_empty = 2131231247;
    public static int svg_icon_voice_import = 2131231248;
    public static int svg_icon_voice_name_edit = 2131231249;
    public static int svg_icon_voice_name_edit_round = 2131231250;
    public static int svg_icon_voice_pause = 2131231251;
    public static int svg_icon_voice_play = 2131231252;
    public static int svg_icon_voice_record = 2131231253;
    public static int svg_icon_voice_record_pause = 2131231254;
    public static int svg_icon_voice_recording = 2131231255;
    public static int svg_icon_voice_save = 2131231256;
    public static int svg_icon_warning = 2131231257;
    public static int svg_icon_warning_2 = 2131231258;
    public static int svg_icon_wechat = 2131231259;
    public static int svg_image_to_video_download_icon = 2131231260;
    public static int svg_image_to_video_icon = 2131231261;
    public static int svg_input_ok = 2131231262;
    public static int svg_mormol_icon = 2131231263;
    public static int svg_next_icon = 2131231264;
    public static int svg_pay_icon_1 = 2131231265;
    public static int svg_pay_icon_2 = 2131231266;
    public static int svg_pay_icon_3 = 2131231267;
    public static int svg_right_icon = 2131231268;
    public static int svg_star_icon = 2131231269;
    public static int svg_star_not_selected = 2131231270;
    public static int svg_star_selected = 2131231271;
    public static int svg_start_icon = 2131231272;
    public static int svg_surevy_icon = 2131231273;
    public static int svg_swtich_btn = 2131231274;
    public static int svg_swtich_icon = 2131231275;
    public static int svg_swtichimage_icon = 2131231276;
    public static int svg_teple_export_btn = 2131231277;
    public static int svg_text_icon = 2131231278;
    /**
     * No field here holds 2131231279, so this value does not follow directly from svg_text_icon.
     */
    public static int time_line_bg = 2131231280;
    public static int toast_bg = 2131231281;
    public static int transdrawbg = 2131231284;
    public static int user_plus_center = 2131231285;
    public static int user_plus_settings = 2131231286;
    public static int video_overlay_black = 2131231290;
    public static int video_overlay_trans = 2131231291;
    public static int vip_dialog_btn = 2131231292;
    public static int vip_speed = 2131231293;
    public static int voice_icon_close = 2131231294;
    public static int voice_icon_close_black_40 = 2131231295;
    public static int voice_icon_open = 2131231296;
    public static int voice_icon_open_black_40 = 2131231297;
}
