/*
 * Maps each name to a distinct int through one public static field per name. The fields appear
 * sorted by name, and their values rise down the list. The fields are neither final nor
 * compile-time constants, so readers see whatever value is current when they read it, and a switch
 * cannot use them as case labels.
 */
package unnamed;

/**
 * The class is abstract and holds only static fields, so it serves only as a namespace for these
 * names and cannot be created with new.
 */
public abstract class DrawableIds {
    /**
     * The series starts here, and each following field takes the next integer, so a field's value
     * can be found by counting down from this one, apart from the two skipped values noted below.
     */
    public static int _4k_amplify_icon = 2131689472;
    public static int add_icon_aihunman = 2131689473;
    public static int addpoto_icon = 2131689474;
    public static int ai_human_temple_icon = 2131689475;
    public static int ai_man_choice = 2131689476;
    public static int ai_man_select = 2131689477;
    public static int aihuman_icon = 2131689478;
    public static int aihuman_icon2 = 2131689479;
    public static int aihunman_custom = 2131689480;
    public static int aiman_input_frame = 2131689481;
    public static int aitext_beeter_ai_icon = 2131689482;
    public static int aitext_beeter_loading = 2131689483;
    public static int aitext_beeter_useing = 2131689484;
    public static int animation_icon = 2131689485;
    public static int anime_icon = 2131689486;
    public static int anime_main = 2131689487;
    public static int anime_video_icon = 2131689488;
    public static int animeicon = 2131689489;
    public static int app_logo = 2131689490;
    public static int app_logo_loading = 2131689491;
    public static int app_name_gift = 2131689492;
    public static int app_name_img = 2131689493;
    public static int app_name_pro = 2131689494;
    public static int app_name_vip = 2131689495;
    public static int back_btn = 2131689496;
    public static int back_icon = 2131689497;
    public static int bg_main = 2131689498;
    public static int big_add_icon = 2131689499;
    public static int big_show_icon = 2131689500;
    public static int bili_icon = 2131689501;
    public static int bubble_subscript = 2131689502;
    public static int bw_ve_video_icon = 2131689503;
    public static int caticon = 2131689504;
    public static int choice_mark = 2131689505;
    public static int clay_icon = 2131689506;
    public static int clock_bg1 = 2131689507;
    public static int clock_bg2 = 2131689508;
    public static int clock_icon = 2131689509;
    public static int clock_icon2 = 2131689510;
    public static int clock_text1 = 2131689511;
    public static int close_btn = 2131689512;
    public static int close_icon = 2131689513;
    public static int color_icon = 2131689514;
    public static int color_ve_video_icon = 2131689515;
    public static int comic_icon = 2131689516;
    public static int compare_btn_normol = 2131689517;
    public static int compare_select = 2131689518;
    public static int contrast_line = 2131689519;
    public static int custom_aihuman1 = 2131689520;
    public static int custom_aihuman2 = 2131689521;
    public static int cyberpunk_icon = 2131689522;
    /**
     * The numbered names here, like error, right, link_guide and clock, follow their digit order
     * with consecutive values.
     */
    public static int demo1 = 2131689523;
    public static int demo2 = 2131689524;
    public static int dicords_dialog_bg = 2131689525;
    public static int dicordsub_btn = 2131689526;
    public static int discord_icon1 = 2131689527;
    public static int discord_icon2 = 2131689528;
    public static int discord_text = 2131689529;
    public static int discord_title_icon1 = 2131689530;
    public static int discord_title_icon2 = 2131689531;
    public static int discount_bg1 = 2131689532;
    public static int discount_card = 2131689533;
    public static int discount_gift_bg = 2131689534;
    public static int discout_bg2 = 2131689535;
    public static int discrod_icon = 2131689536;
    public static int edit_icon = 2131689537;
    public static int emoji_smile = 2131689538;
    public static int empty_error_img = 2131689539;
    public static int empty_point_img = 2131689540;
    public static int empty_task_img = 2131689541;
    public static int error1 = 2131689542;
    public static int error2 = 2131689543;
    public static int error3 = 2131689544;
    public static int face_ve_video_icon = 2131689545;
    public static int file_icon = 2131689546;
    public static int firetown_icon = 2131689547;
    public static int fliter_refresh = 2131689548;
    public static int fllter_select_icon = 2131689549;
    public static int fun_vip_card_img = 2131689550;
    public static int gift_bag_dialog_bg = 2131689551;
    public static int gift_bag_gold_coin = 2131689552;
    public static int gold_point = 2131689553;
    public static int gold_points = 2131689554;
    public static int guide_next_icon = 2131689555;
    public static int hailuo_icon = 2131689556;
    public static int hd_main_icon = 2131689557;
    public static int home_discount_bg = 2131689558;
    public static int human = 2131689559;
    /**
     * The four ic_launcher fields sit together with consecutive values, in the order plain,
     * background, foreground, round.
     */
    public static int ic_launcher = 2131689560;
    public static int ic_launcher_background = 2131689561;
    public static int ic_launcher_foreground = 2131689562;
    public static int ic_launcher_round = 2131689563;
    public static int icon_crown = 2131689564;
    public static int icon_diamond = 2131689565;
    public static int icon_gold = 2131689566;
    public static int icon_gold_use_icon = 2131689567;
    public static int icon_google = 2131689568;
    public static int icon_grey = 2131689569;
    /**
     * icon_grey and this field differ by two because no field uses 2131689570, so from here on
     * each value sits one above where a plain count from the top would put it.
     */
    public static int icon_setting_cache = 2131689571;
    public static int icon_setting_feedback = 2131689572;
    public static int icon_star_big = 2131689573;
    public static int icon_star_small = 2131689574;
    public static int iv_add_icon = 2131689575;
    public static int iv_close_icon = 2131689576;
    public static int iv_scale_icon = 2131689577;
    public static int k4_video_icon = 2131689578;
    public static int keling_icon = 2131689579;
    public static int link_guide1 = 2131689580;
    public static int link_guide2 = 2131689581;
    public static int link_guide3 = 2131689582;
    public static int loading_icon = 2131689583;
    public static int loading_newicon = 2131689584;
    public static int loadingbg = 2131689585;
    public static int login_page_bg = 2131689586;
    public static int main_compare_btn = 2131689587;
    public static int main_fuction_img = 2131689588;
    public static int main_fuction_img2 = 2131689589;
    public static int main_star_icon = 2131689590;
    public static int mark_human = 2131689591;
    public static int mark_right = 2131689592;
    public static int mark_time_line = 2131689593;
    public static int microphone_icon = 2131689594;
    public static int mine_bg = 2131689595;
    public static int mine_buy_bg = 2131689596;
    public static int mine_login_card_bg = 2131689597;
    public static int mine_not_login_card_bg = 2131689598;
    public static int mine_not_vip_bg = 2131689599;
    public static int mine_not_vip_card_bg = 2131689600;
    public static int mine_vip_bg = 2131689601;
    public static int mine_vip_card_bg = 2131689602;
    public static int moive_ve_video_icon = 2131689603;
    public static int moreicon = 2131689604;
    public static int music_icon = 2131689605;
    public static int music_note_plus = 2131689606;
    public static int music_pasue = 2131689607;
    public static int music_play = 2131689608;
    public static int my_vip_icon = 2131689609;
    public static int network_video_ve_video_icon = 2131689610;
    public static int new_aihuman_title = 2131689611;
    public static int night_ve_video_icon = 2131689612;
    public static int no_login_lock = 2131689613;
    public static int no_style_icon = 2131689614;
    public static int norm_icon = 2131689615;
    public static int not_load_task_img = 2131689616;
    public static int old_photo_restore_after = 2131689617;
    public static int old_photo_restore_before = 2131689618;
    public static int other_point_bg = 2131689619;
    public static int other_point_bg2 = 2131689620;
    public static int other_point_bg3 = 2131689621;
    public static int person_vip_bg = 2131689622;
    public static int photo_icon = 2131689623;
    public static int photoenhancer_icon = 2131689624;
    public static int pixver_icon = 2131689625;
    public static int play_icon = 2131689626;
    public static int points_detail_left_bg = 2131689627;
    public static int points_detail_right_bg = 2131689628;
    public static int points_details_bg = 2131689629;
    public static int points_discord_bg = 2131689630;
    public static int points_page_img = 2131689631;
    public static int preson = 2131689632;
    public static int progress_icon = 2131689633;
    public static int removebg = 2131689634;
    public static int request_notification_icon = 2131689635;
    public static int right1 = 2131689636;
    public static int right2 = 2131689637;
    public static int right3 = 2131689638;
    public static int save_bg = 2131689639;
    public static int save_home_btn = 2131689640;
    public static int seek_icon = 2131689641;
    public static int sence_ve_video_icon = 2131689642;
    public static int senceicon = 2131689643;
    public static int sora2_icon = 2131689644;
    public static int speed_icon = 2131689645;
    public static int star_icon = 2131689646;
    public static int stop_icon = 2131689647;
    public static int sub_icon = 2131689648;
    public static int subscribe_card_bg = 2131689649;
    public static int subscribe_card_btn_bg = 2131689650;
    /**
     * Each tabbar name has a _selected partner whose value is exactly one higher, for filters,
     * home and work alike.
     */
    public static int tabbar_filters = 2131689651;
    public static int tabbar_filters_selected = 2131689652;
    public static int tabbar_home = 2131689653;
    public static int tabbar_home_selected = 2131689654;
    public static int tabbar_work = 2131689655;
    public static int tabbar_work_selected = 2131689656;
    public static int temp_preview_discover_blur_bg = 2131689657;
    public static int temp_preview_home_blur_bg = 2131689658;
    public static int temple_close = 2131689659;
    /**
     * temple_close and this field also differ by two because 2131689660 has no field, so from here
     * on values sit two above a plain count from the top.
     */
    public static int user_portrait = 2131689661;
    public static int user_portrait_vip = 2131689662;
    public static int user_sign_in = 2131689663;
    public static int veo_icon = 2131689664;
    public static int video_cut_bar_cuttedleft = 2131689665;
    public static int video_cut_bar_cuttedright = 2131689666;
    public static int video_cut_barleft = 2131689667;
    public static int video_cut_barright = 2131689668;
    public static int video_cut_play = 2131689669;
    public static int video_cut_tip_bg = 2131689670;
    public static int video_icon = 2131689671;
    public static int video_preview_adult_film = 2131689672;
    public static int videopreview_animerestoration = 2131689673;
    public static int videopreview_colorenhance = 2131689674;
    public static int videopreview_colorize = 2131689675;
    public static int videopreview_compare = 2131689676;
    public static int videopreview_enlage4k = 2131689677;
    public static int videopreview_faceenhance = 2131689678;
    public static int videopreview_filmrestoration = 2131689679;
    public static int videopreview_generalspeed = 2131689680;
    public static int videopreview_landscapeenhance = 2131689681;
    public static int videopreview_lowlightenhance = 2131689682;
    public static int videopreview_networkrepair = 2131689683;
    public static int videopreview_original = 2131689684;
    public static int videopreview_pause = 2131689685;
    public static int videopreview_play = 2131689686;
    public static int vip_dialog_bg = 2131689687;
    public static int vip_icon = 2131689688;
    /**
     * The five voice_item fields form one contiguous block of values.
     */
    public static int voice_item_female_img = 2131689689;
    public static int voice_item_male_img = 2131689690;
    public static int voice_item_my_img = 2131689691;
    public static int voice_item_old_img = 2131689692;
    public static int voice_item_young_img = 2131689693;
    public static int water_mark = 2131689694;
    public static int watermark_facebook = 2131689695;
    public static int watermark_ins = 2131689696;
    public static int watermark_remove_icon = 2131689697;
    public static int watermark_tiktok = 2131689698;
    public static int watermark_youtube = 2131689699;
    public static int week_discord_bg = 2131689700;
    public static int week_discord_text = 2131689701;
    /**
     * This is the last and highest value. Any new name needs a value that no other field here
     * uses, because two names sharing one value could not be told apart when matched by value.
     */
    public static int wifiicon = 2131689702;
    
    public static int pause = 2131689703;
    public static int play = 2131689704;
    public static int svg_icon_selected = 2131689705;
}
