/*
 * Holds a flat table of named integer identifiers as public static fields, with no methods and no
 * logic that ties one field to another. Callers read a field through the class name and pass the
 * number on; nothing here resolves it to anything else. The values rise strictly down the listing,
 * and the listing follows code-point order of the field names, so capitalised names come first,
 * then underscore-led names, then lowercase ones. Most neighbours differ by one, but the sequence
 * has holes, and numbered name families do not map to evenly spaced values. Any code that does
 * arithmetic on these numbers instead of naming a field must allow for both effects.
 */
package unnamed;

/**
 * Declared abstract with no abstract members and no explicit constructor, so the compiler's
 * default constructor exists but `new StringResources()` cannot compile. Every member is static,
 * which means no instance is ever needed to read a value.
 */
public abstract class StringResources {

    /**
     * The fields are static but not final, so none of them is a compile-time constant. A `case
     * StringResources.cancel:` label therefore will not compile; a chain of equality checks has to
     * be used instead. Reads are resolved at run time rather than inlined into the caller, so an
     * assignment to any field is seen by every later reader. This entry holds the lowest value in
     * the table, 2131886080. It sorts first because uppercase letters (O is 79) have lower code
     * points than underscore or lowercase letters.
     */
    public static int Optimize_key = 2131886080;

    public static int Remove_Watermark = 2131886081;

    public static int Veo_3_1 = 2131886082;

    public static int Veo_3_1_Fast = 2131886083;

    public static int Veo_3_1_Fast_feature = 2131886084;

    /**
     * Placed after the `_Fast` entries because names sort case-sensitively by code point. After
     * the shared prefix, an uppercase F (70) beats a lowercase d (100), which gives 2131886083 and
     * 2131886084 to the F names and 2131886085 to this one.
     */
    public static int Veo_3_1_description = 2131886085;

    public static int Veo_3_1_feature = 2131886086;

    public static int Veo_3_1_file_large = 2131886087;

    public static int Veo_3_1_ratio_limit = 2131886088;

    public static int Video_duration_limit_tip = 2131886089;

    public static int Video_resolution_too_small = 2131886090;

    public static int Your_video_already_in_4K = 2131886091;

    /**
     * Underscore-led names sit between the uppercase block and the lowercase block because '_' is
     * 95, above 'Z' (90) and below 'a' (97). That is why this field gets 2131886092, right after
     * the last uppercase entry at 2131886091.
     */
    public static int _10s = 2131886092;

    public static int _month = 2131886093;

    /**
     * The first hole in the sequence: the previous field is 2131886093 and this one is 2131886121,
     * so the 27 values from 2131886094 to 2131886120 belong to no field here. Adding an offset to
     * a nearby field's value can therefore land on a number that matches no name in this table.
     */
    public static int account_delete = 2131886121;

    /**
     * Exactly one above the field before it. A name that is a strict prefix of another sorts
     * first, so account_delete (2131886121) precedes account_deleted (2131886122).
     */
    public static int account_deleted = 2131886122;

    public static int account_not_exist = 2131886123;

    public static int account_successfully_deleted = 2131886124;

    public static int activate_VIP = 2131886125;

    public static int activity_acquisition = 2131886126;

    public static int add_cover_frame = 2131886127;

    public static int add_end_frame = 2131886128;

    public static int add_end_frame_optional = 2131886129;

    public static int after = 2131886130;

    public static int ai_avatar = 2131886131;

    public static int ai_content_feedback = 2131886132;

    public static int ai_enhancer = 2131886133;

    public static int ai_podcast = 2131886134;

    public static int ai_podcast_speech_script_key1 = 2131886135;

    /**
     * Numbered families sort as text, not as numbers. The suffix "10" compares its '1' against the
     * '2' of key2 and wins, so key1 is 2131886135, key10 is 2131886136 and key2 is 2131886137.
     * Walking this family in value order gives 1, 10, 2, 3 and so on. Code that needs the natural
     * 1-to-10 order has to list the fields explicitly.
     */
    public static int ai_podcast_speech_script_key10 = 2131886136;

    public static int ai_podcast_speech_script_key2 = 2131886137;

    public static int ai_podcast_speech_script_key3 = 2131886138;

    public static int ai_podcast_speech_script_key4 = 2131886139;

    public static int ai_podcast_speech_script_key5 = 2131886140;

    public static int ai_podcast_speech_script_key6 = 2131886141;

    public static int ai_podcast_speech_script_key7 = 2131886142;

    public static int ai_podcast_speech_script_key8 = 2131886143;

    public static int ai_podcast_speech_script_key9 = 2131886144;

    public static int ai_removal = 2131886145;

    public static int aicutout_waiting_key1 = 2131886146;

    public static int aicutout_waiting_key2 = 2131886147;

    public static int aicutout_waiting_key3 = 2131886148;

    public static int aicutout_waiting_key4 = 2131886149;

    public static int al_video_enhance = 2131886150;

    public static int album = 2131886151;

    public static int all = 2131886152;

    /**
     * Three values, 2131886153 to 2131886155, have no field between all (2131886152) and this
     * entry (2131886156). This is another spot where neighbours in the listing differ by more than
     * one.
     */
    public static int animation = 2131886156;

    public static int anime = 2131886157;

    /**
     * A digit suffix sorts before an underscore suffix because '1' is 49 and '_' is 95. That puts
     * anime1 at 2131886158, ahead of anime_style at 2131886159.
     */
    public static int anime1 = 2131886158;

    public static int anime_style = 2131886159;

    public static int annimation_ve_title = 2131886160;

    public static int app_name = 2131886161;

    public static int aspect_ratio = 2131886163;

    public static int audio = 2131886164;

    public static int audio_record_tx5 = 2131886165;

    public static int auto_renew_cancel_anytime = 2131886166;

    public static int auto_renewal_year = 2131886167;

    /**
     * The capital S in this name (83) sorts below every lowercase letter. It therefore heads the
     * avatars_ group at 2131886169, before avatars_acceleration at 2131886170, even though both
     * start with the same prefix.
     */
    public static int avatars_Switchanother = 2131886169;

    public static int avatars_acceleration = 2131886170;

    public static int avatars_addscript = 2131886171;

    public static int avatars_addvoice = 2131886172;

    public static int avatars_all = 2131886173;

    public static int avatars_atcloning = 2131886174;

    public static int avatars_atrecording = 2131886175;

    public static int avatars_await = 2131886176;

    public static int avatars_backgroundquality = 2131886177;

    public static int avatars_basicinstruction = 2131886178;

    public static int avatars_basicmode = 2131886179;

    public static int avatars_bottom = 2131886180;

    public static int avatars_character = 2131886181;

    public static int avatars_character100 = 2131886182;

    public static int avatars_checkmicrophone = 2131886183;

    public static int avatars_cloning = 2131886184;

    public static int avatars_cloning10 = 2131886185;

    public static int avatars_cloningavoid = 2131886186;

    public static int avatars_cloningfailure = 2131886187;

    public static int avatars_cloningsuggestions = 2131886188;

    public static int avatars_completerecording = 2131886189;

    public static int avatars_confirm = 2131886190;

    public static int avatars_consistent = 2131886191;

    public static int avatars_continuerecording = 2131886192;

    public static int avatars_continuerecording2 = 2131886193;

    public static int avatars_corpus1 = 2131886194;

    /**
     * Same text ordering as the other numbered families: corpus1 is 2131886194, corpus10 is
     * 2131886195, and corpus2 to corpus9 follow from 2131886196 to 2131886203. The value for
     * corpusN is not 2131886193 + N once N passes 1.
     */
    public static int avatars_corpus10 = 2131886195;

    public static int avatars_corpus2 = 2131886196;

    public static int avatars_corpus3 = 2131886197;

    public static int avatars_corpus4 = 2131886198;

    public static int avatars_corpus5 = 2131886199;

    public static int avatars_corpus6 = 2131886200;

    public static int avatars_corpus7 = 2131886201;

    public static int avatars_corpus8 = 2131886202;

    public static int avatars_corpus9 = 2131886203;

    public static int avatars_creat = 2131886204;

    public static int avatars_createvoice = 2131886205;

    public static int avatars_done = 2131886206;

    public static int avatars_dynamicinstruction = 2131886207;

    public static int avatars_dynamicmode = 2131886208;

    public static int avatars_enterscript = 2131886209;

    public static int avatars_entireproduct = 2131886210;

    public static int avatars_entrance = 2131886211;

    public static int avatars_example = 2131886212;

    public static int avatars_example2 = 2131886213;

    public static int avatars_exceptions = 2131886214;

    public static int avatars_female = 2131886215;

    public static int avatars_generate_video = 2131886216;

    public static int avatars_headphone = 2131886217;

    public static int avatars_import = 2131886218;

    public static int avatars_irregularity = 2131886219;

    public static int avatars_listenvice = 2131886220;

    public static int avatars_male = 2131886221;

    public static int avatars_myvoice = 2131886222;

    public static int avatars_naming = 2131886223;

    public static int avatars_no_image = 2131886224;

    public static int avatars_notifications = 2131886225;

    public static int avatars_old = 2131886226;

    public static int avatars_permission = 2131886227;

    public static int avatars_pet = 2131886228;

    public static int avatars_photo = 2131886229;

    public static int avatars_popular = 2131886230;

    public static int avatars_portrait = 2131886231;

    public static int avatars_process = 2131886232;

    public static int avatars_processing1 = 2131886233;

    public static int avatars_processing2 = 2131886234;

    public static int avatars_processing3 = 2131886235;

    public static int avatars_processing4 = 2131886236;

    public static int avatars_processing5 = 2131886237;

    public static int avatars_re_select = 2131886238;

    public static int avatars_recommend = 2131886239;

    public static int avatars_record = 2131886240;

    public static int avatars_recording = 2131886241;

    public static int avatars_recording3 = 2131886242;

    public static int avatars_reminder = 2131886243;

    public static int avatars_rename = 2131886244;

    public static int avatars_results = 2131886245;

    public static int avatars_sample = 2131886246;

    public static int avatars_select = 2131886247;

    public static int avatars_selete60 = 2131886248;

    public static int avatars_set = 2131886249;

    public static int avatars_setpermission = 2131886250;

    public static int avatars_startimport = 2131886251;

    public static int avatars_startrecording = 2131886252;

    public static int avatars_startrecording2 = 2131886253;

    public static int avatars_synthesize = 2131886254;

    public static int avatars_text = 2131886255;

    public static int avatars_title = 2131886256;

    public static int avatars_upload = 2131886257;

    public static int avatars_upload2 = 2131886258;

    public static int avatars_viocedelete = 2131886259;

    public static int avatars_vocal_effect = 2131886260;

    public static int avatars_voice = 2131886261;

    public static int avatars_voicecloning = 2131886262;

    public static int avatars_voicetone = 2131886263;

    public static int avatars_wait = 2131886264;

    public static int avatars_young = 2131886265;

    public static int background = 2131886266;

    public static int bad_values = 2131886267;

    public static int banner_4k_ve = 2131886268;

    public static int banner_color_ve = 2131886269;

    public static int become_a_member = 2131886270;

    public static int before = 2131886271;

    public static int bind_failed = 2131886272;

    public static int bind_success = 2131886273;

    public static int black_friday = 2131886274;

    public static int boosting_for_vip = 2131886275;

    /**
     * Six values, 2131886276 to 2131886281, are skipped between boosting_for_vip and this field.
     */
    public static int box = 2131886282;

    public static int buy_now = 2131886283;

    public static int bw_ve = 2131886284;

    public static int bw_ve_title = 2131886285;

    public static int cache = 2131886286;

    public static int cache_clean_tips = 2131886287;

    /**
     * Seven values, 2131886288 to 2131886294, are skipped after cache_clean_tips before this
     * entry.
     */
    public static int cancel = 2131886295;

    public static int cancel_login = 2131886296;

    public static int cancelable = 2131886297;

    public static int cannot_play1 = 2131886298;

    public static int cannot_playe2 = 2131886299;

    public static int cannot_playe3 = 2131886300;

    public static int cannot_restore = 2131886301;

    public static int cannot_split_here = 2131886302;

    public static int cannot_upate_sub = 2131886303;

    public static int celebrity = 2131886304;

    public static int check_it_later = 2131886308;

    public static int child = 2131886309;

    public static int choice_speed_type = 2131886310;

    public static int choice_your_model = 2131886311;

    public static int choice_your_sub_to_use = 2131886312;

    public static int choose_credits_package = 2131886313;

    public static int choose_signin_method = 2131886314;

    public static int claim = 2131886315;

    public static int clay = 2131886316;

    public static int clean = 2131886317;

    public static int clean_tip = 2131886318;

    public static int clear_fail = 2131886319;

    public static int clear_features = 2131886320;

    public static int clear_ok = 2131886321;

    public static int code_claim_rewards = 2131886325;

    public static int code_expired = 2131886326;

    public static int code_only_once = 2131886327;

    public static int code_wrong = 2131886328;

    public static int color_mode = 2131886329;

    public static int color_ve = 2131886330;

    public static int color_ve_title = 2131886331;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886332;

    /**
     * A 23-value hole (2131886333 to 2131886355) separates this field from the one above it.
     */
    public static int comic = 2131886356;

    public static int compare_text = 2131886375;

    public static int complaint = 2131886376;

    public static int completed_count = 2131886377;

    public static int confirm_new_password = 2131886378;

    public static int confirm_select = 2131886379;

    public static int consumption_records = 2131886380;

    public static int content = 2131886381;

    public static int continue_key = 2131886382;

    public static int continue_text = 2131886383;

    public static int copyright = 2131886384;

    public static int cover_frame = 2131886385;

    public static int create = 2131886386;

    public static int credits = 2131886387;

    public static int credits_are_not_enough = 2131886388;

    public static int credits_count = 2131886389;

    public static int credits_details = 2131886390;

    public static int credits_not_enough = 2131886391;

    public static int credits_popup = 2131886392;

    public static int credits_rule = 2131886393;

    public static int credits_rule1 = 2131886394;

    public static int credits_rule2 = 2131886395;

    public static int credits_rule3 = 2131886396;

    public static int credits_rule4 = 2131886397;

    public static int cut_audio_fail = 2131886398;

    public static int cut_video = 2131886399;

    public static int cut_video_fail = 2131886400;

    public static int cutting = 2131886401;

    public static int cyberpunk = 2131886402;

    public static int dangerous_behavior = 2131886403;

    public static int data_loading_failed = 2131886404;

    public static int default_web_client_id = 2131886407;

    public static int delete = 2131886408;

    public static int delete_failed = 2131886409;

    public static int delete_success = 2131886410;

    public static int delete_task_tips = 2131886411;

    public static int denied_permission = 2131886412;

    public static int detail_fix = 2131886413;

    public static int dif_move_ve = 2131886414;

    public static int dif_move_ve_title = 2131886415;

    public static int digital_human_key1 = 2131886416;

    /**
     * In this twenty-member family, key1 is 2131886416, key10 to key19 take 2131886417 to
     * 2131886426, key2 is 2131886427, key20 is 2131886428, and key3 is 2131886429. Only key1 and
     * key20 land where a numeric guess would put them relative to their neighbours. Look each one
     * up by name.
     */
    public static int digital_human_key10 = 2131886417;

    public static int digital_human_key11 = 2131886418;

    public static int digital_human_key12 = 2131886419;

    public static int digital_human_key13 = 2131886420;

    public static int digital_human_key14 = 2131886421;

    public static int digital_human_key15 = 2131886422;

    public static int digital_human_key16 = 2131886423;

    public static int digital_human_key17 = 2131886424;

    public static int digital_human_key18 = 2131886425;

    public static int digital_human_key19 = 2131886426;

    public static int digital_human_key2 = 2131886427;

    public static int digital_human_key20 = 2131886428;

    public static int digital_human_key3 = 2131886429;

    public static int digital_human_key4 = 2131886430;

    public static int digital_human_key5 = 2131886431;

    public static int digital_human_key6 = 2131886432;

    public static int digital_human_key7 = 2131886433;

    public static int digital_human_key8 = 2131886434;

    public static int digital_human_key9 = 2131886435;

    public static int discomfort = 2131886436;

    public static int downing = 2131886437;

    public static int download_failed = 2131886438;

    public static int downloading_up_to_200 = 2131886439;

    public static int duration = 2131886441;

    public static int edit = 2131886442;

    public static int edit_again = 2131886443;

    public static int email = 2131886444;

    public static int email_already_exists = 2131886445;

    public static int email_exists_login_prompt = 2131886446;

    public static int email_or_password_incorrect = 2131886447;

    public static int empty_task_tips = 2131886448;

    public static int enable_sound = 2131886449;

    public static int end_frame = 2131886450;

    public static int enhance_this_photo = 2131886451;

    public static int enhancer_copywriting = 2131886452;

    public static int enhancer_waiting_key1 = 2131886453;

    /**
     * The ten-member pattern repeats here: key1 at 2131886453, key10 at 2131886454, then key2 at
     * 2131886455. Key9 ends the run at 2131886462.
     */
    public static int enhancer_waiting_key10 = 2131886454;

    public static int enhancer_waiting_key2 = 2131886455;

    public static int enhancer_waiting_key3 = 2131886456;

    public static int enhancer_waiting_key4 = 2131886457;

    public static int enhancer_waiting_key5 = 2131886458;

    public static int enhancer_waiting_key6 = 2131886459;

    public static int enhancer_waiting_key7 = 2131886460;

    public static int enhancer_waiting_key8 = 2131886461;

    public static int enhancer_waiting_key9 = 2131886462;

    public static int enter_code = 2131886463;

    public static int enter_email = 2131886464;

    public static int enter_new_password = 2131886465;

    public static int enter_password = 2131886466;

    public static int estimated_time_key1 = 2131886469;

    public static int example = 2131886470;

    public static int example_text = 2131886471;

    public static int exit_fail = 2131886472;

    public static int exit_ok = 2131886473;

    /**
     * The widest hole so far: exit_ok is 2131886473 and this field is 2131886528, leaving the 54
     * values from 2131886474 to 2131886527 without a field.
     */
    public static int expand = 2131886528;

    public static int expiration_date1 = 2131886529;

    public static int expiration_date2 = 2131886530;

    public static int expired = 2131886531;

    public static int export_fail = 2131886532;

    public static int export_text = 2131886533;

    /**
     * Sorts after export_text because the underscore (95) is below 't' (116) at the first
     * differing position. That gives export_text 2131886533 and this field 2131886534.
     */
    public static int exporttext2 = 2131886534;

    /**
     * One value, 2131886535, is skipped between the field above and this one. So even a single
     * step down the listing is not guaranteed to add exactly one.
     */
    public static int exprot_pro = 2131886536;

    public static int extract = 2131886537;

    public static int face_best_text = 2131886540;

    public static int face_detection_toast01 = 2131886541;

    public static int face_detection_toast02 = 2131886542;

    public static int face_detection_toast03 = 2131886543;

    public static int face_guideline = 2131886544;

    public static int face_ve = 2131886545;

    public static int failed_count = 2131886548;

    public static int failed_to_parse = 2131886549;

    public static int fast_best_video = 2131886550;

    public static int feature_suggestion = 2131886553;

    public static int feature_usage = 2131886554;

    public static int feature_usage_limit_reached_today = 2131886555;

    public static int feedback = 2131886556;

    public static int feedback_thanks = 2131886557;

    public static int feedback_type = 2131886558;

    public static int file_not_supported = 2131886559;

    public static int file_processing = 2131886560;

    public static int file_too_large = 2131886561;

    public static int file_upload_failed = 2131886562;

    public static int file_uploading = 2131886563;

    public static int filing_information = 2131886564;

    public static int fillter_function_text = 2131886565;

    public static int filterpag = 2131886566;

    public static int firee_fillter = 2131886567;

    public static int flux_aspect_ratio_limit_key = 2131886568;

    public static int flux_click_after_polish_key = 2131886569;

    public static int flux_format_limit = 2131886570;

    public static int flux_image_resolution_limit_key = 2131886571;

    public static int flux_old_photo_restore_key = 2131886572;

    public static int folder = 2131886573;

    public static int forgot_password1 = 2131886574;

    public static int forgot_password2 = 2131886575;

    public static int free = 2131886576;

    public static int free_parses_times = 2131886577;

    public static int free_times_not_enough_tips = 2131886578;

    public static int front_face = 2131886579;

    public static int full_hd = 2131886580;

    public static int gcm_defaultSenderId = 2131886581;

    public static int get = 2131886582;

    public static int get_30_credits = 2131886583;

    public static int get_gar_power = 2131886584;

    public static int get_now = 2131886585;

    public static int get_num_points = 2131886586;

    public static int get_tmb_fail = 2131886587;

    public static int gif_wark = 2131886588;

    public static int gift = 2131886589;

    public static int gift_dialog_text = 2131886590;

    public static int goods_error = 2131886591;

    public static int google_api_key = 2131886592;

    public static int google_app_id = 2131886593;

    public static int google_crash_reporting_api_key = 2131886594;

    public static int google_storage_bucket = 2131886595;

    public static int gp_connect_interrupted = 2131886596;

    public static int group_photo = 2131886597;

    public static int guest = 2131886598;

    public static int guide_ai_avatar = 2131886599;

    public static int guide_ai_cutout = 2131886600;

    public static int guide_ai_enhance = 2131886601;

    public static int guide_ai_removal = 2131886602;

    public static int guide_image2video = 2131886603;

    public static int guide_old_photo_restore = 2131886604;

    public static int guidecontent1_text = 2131886605;

    public static int guidecontent2_text = 2131886606;

    public static int guidetitle1_text = 2131886607;

    public static int guidetitle2_text = 2131886608;

    public static int hailuo02 = 2131886609;

    public static int hailuo02_description = 2131886610;

    public static int hailuo_aspect_ratio_limit_key = 2131886611;

    public static int hailuo_shorter_edge_limit_key = 2131886612;

    public static int handling_waiting_key01 = 2131886613;

    public static int handling_waiting_key02 = 2131886614;

    public static int handling_waiting_key03 = 2131886615;

    public static int have_3_trial_attempts = 2131886616;

    public static int hd = 2131886617;

    public static int hello = 2131886618;

    public static int hint_feedback_content = 2131886620;

    public static int hint_input_email_address = 2131886621;

    public static int obvinix_vikpea = 2131886622;

    public static int holidays_text = 2131886623;

    public static int homepag = 2131886624;

    public static int homepage_discover = 2131886625;

    public static int hot = 2131886626;

    public static int hot_mytext = 2131886627;

    public static int http_or_https = 2131886628;

    public static int image_1 = 2131886630;

    public static int image_2 = 2131886631;

    public static int image_3 = 2131886632;

    public static int image_d = 2131886633;

    public static int image_requirement_key = 2131886634;

    public static int image_to_video = 2131886635;

    /**
     * This family happens to be contiguous: image_to_video is 2131886635 and keyN is 2131886635 +
     * N for N from 1 to 5, e.g. key3 = 2131886638. The relation holds only inside this run and
     * breaks at image_unsupported (2131886641), which is not part of the family.
     */
    public static int image_to_video_key1 = 2131886636;

    public static int image_to_video_key2 = 2131886637;

    public static int image_to_video_key3 = 2131886638;

    public static int image_to_video_key4 = 2131886639;

    public static int image_to_video_key5 = 2131886640;

    public static int image_unsupported = 2131886641;

    public static int import_from_files = 2131886642;

    public static int input_default = 2131886645;

    public static int input_dialogue = 2131886646;

    public static int input_not_allowed_key = 2131886647;

    public static int insufficient_credits = 2131886648;

    public static int invalid_code = 2131886649;

    public static int invalid_email = 2131886650;

    public static int join_group = 2131886652;

    public static int just_for_you = 2131886653;

    public static int just_this_once = 2131886654;

    public static int k4_ve = 2131886655;

    public static int k4_ve_title = 2131886656;

    public static int keep_your_details = 2131886657;

    public static int kept_working = 2131886658;

    public static int kling2_1 = 2131886659;

    public static int kling2_1_description = 2131886660;

    public static int kling_aspect_ratio_limit = 2131886661;

    public static int kling_format_limit = 2131886662;

    public static int kling_px_limit = 2131886663;

    public static int kling_upload_file_too_large = 2131886664;

    public static int landscape = 2131886665;

    public static int last_updated = 2131886666;

    public static int legal = 2131886667;

    public static int life_texxt = 2131886668;

    public static int limited_time_offer = 2131886669;

    public static int link_apple_account = 2131886670;

    public static int link_detected = 2131886671;

    public static int link_facebook_account = 2131886672;

    public static int link_google_account = 2131886673;

    public static int link_other_email_account = 2131886674;

    public static int link_your_email = 2131886675;

    public static int live_photo = 2131886676;

    public static int loading_data = 2131886678;

    public static int login = 2131886679;

    public static int login_btn_tv = 2131886680;

    public static int login_can_text = 2131886681;

    public static int login_code_sent = 2131886682;

    public static int login_expired = 2131886683;

    public static int login_failed = 2131886684;

    public static int login_msg_tips = 2131886685;

    public static int login_required_to_use_feature = 2131886686;

    public static int login_success = 2131886687;

    public static int login_tips = 2131886688;

    public static int logout = 2131886689;

    public static int logout_confirm_warning = 2131886690;

    public static int logout_tips = 2131886691;

    public static int lose_it_forever = 2131886692;

    /**
     * The largest hole in the table: lose_it_forever is 2131886692 and this field is 2131886765,
     * so 72 values (2131886693 to 2131886764) have no field here.
     */
    public static int mailbox_format_incorrect = 2131886765;

    public static int many_sence_slove_text = 2131886766;

    public static int max_size_limt = 2131886789;

    public static int max_speed = 2131886790;

    public static int maximum_ten_removal = 2131886791;

    public static int maxpropmt = 2131886792;

    public static int min = 2131886794;

    public static int min_speed = 2131886795;

    public static int mine_card_tips = 2131886796;

    public static int mode = 2131886797;

    public static int model = 2131886798;

    public static int moive_ve = 2131886799;

    public static int moive_ve_title = 2131886800;

    public static int month = 2131886801;

    public static int more = 2131886802;

    public static int more_content_is = 2131886803;

    public static int more_credits = 2131886804;

    public static int more_credits_benefits = 2131886805;

    public static int more_features = 2131886806;

    public static int more_like_this = 2131886807;

    /**
     * Another large hole: 62 values, from 2131886808 to 2131886869, lie between more_like_this and
     * this entry.
     */
    public static int multiple_people = 2131886870;

    public static int mute_original = 2131886871;

    public static int my_credits = 2131886872;

    public static int my_membership = 2131886873;

    public static int mypag = 2131886874;

    public static int nan = 2131886875;

    public static int nano_banana = 2131886876;

    public static int nature = 2131886877;

    public static int need_carm_power = 2131886879;

    public static int network_error2 = 2131886880;

    public static int network_error_long = 2131886881;

    public static int network_video_ve = 2131886882;

    public static int network_video_ve_title = 2131886883;

    public static int new_credits_key1 = 2131886884;

    public static int new_credits_key2 = 2131886885;

    public static int new_credits_key3 = 2131886886;

    public static int new_credits_key4 = 2131886887;

    public static int new_feature = 2131886888;

    public static int new_subscription_key1 = 2131886889;

    public static int new_subscription_key2 = 2131886890;

    public static int new_subscription_key3 = 2131886891;

    public static int new_version_text = 2131886892;

    public static int newbie_pack = 2131886893;

    public static int newcomer_discount = 2131886894;

    public static int newtext = 2131886895;

    public static int nicknames = 2131886896;

    public static int night_ve = 2131886897;

    public static int night_ve_titile = 2131886898;

    public static int no = 2131886899;

    public static int no_audio_files = 2131886900;

    public static int no_estimated_time_key = 2131886901;

    public static int no_human_photo = 2131886902;

    public static int no_photo_access = 2131886903;

    public static int no_photos = 2131886904;

    public static int no_product_found = 2131886905;

    public static int no_style = 2131886906;

    public static int no_subscription_required = 2131886907;

    public static int no_subscriptions_found = 2131886908;

    public static int no_task_generated = 2131886909;

    /**
     * Follows no_task_generated (2131886909) because at the third character '_' (95) sorts before
     * 'n' (110). All the "no_" names therefore come before "non" and "normal".
     */
    public static int non_portrait = 2131886910;

    public static int normal_video = 2131886911;

    public static int not_sur_video = 2131886913;

    public static int not_sur_video2 = 2131886914;

    public static int notification_enable_prompt = 2131886915;

    public static int ok = 2131886916;

    public static int ok_text = 2131886917;

    public static int old_photo_revival = 2131886918;

    public static int omnihuman_upload_file_too_large = 2131886919;

    public static int onekey_tobe_btf = 2131886920;

    public static int only = 2131886921;

    public static int open_settings = 2131886922;

    public static int optimize_daily_limit_key = 2131886923;

    public static int org_video = 2131886924;

    public static int original = 2131886925;

    public static int original_file_lost = 2131886926;

    public static int original_image_key = 2131886927;

    public static int original_video = 2131886928;

    public static int other_detail = 2131886929;

    public static int others = 2131886930;

    public static int parse = 2131886931;

    public static int parsing_key = 2131886932;

    public static int parsing_timed_out = 2131886933;

    public static int password_incorrect = 2131886934;

    public static int password_mismatch = 2131886935;

    public static int password_reset_failed = 2131886936;

    public static int password_reset_success = 2131886937;

    public static int password_rule = 2131886938;

    public static int paste_key = 2131886940;

    public static int photo_4k_above = 2131886945;

    public static int photo_process = 2131886946;

    public static int photo_restoration = 2131886947;

    public static int photos = 2131886948;

    public static int pixverse4_5 = 2131886949;

    public static int pixverse5_description = 2131886950;

    public static int pixverse_format_limit = 2131886951;

    public static int pixverse_upload_file_too_large = 2131886952;

    public static int pixverse_upload_image_too_large = 2131886953;

    public static int pixverse_upload_unsupported_format = 2131886954;

    public static int play_error_3 = 2131886955;

    public static int please_choice_need_ve_video_cilp = 2131886956;

    public static int please_input_your_text = 2131886957;

    public static int please_input_your_voice = 2131886958;

    public static int please_input_your_voice2 = 2131886959;

    public static int point_keep_one_year_text = 2131886960;

    public static int point_page_tips_1 = 2131886961;

    public static int point_page_tips_2 = 2131886962;

    public static int points_rules = 2131886963;

    public static int politics = 2131886964;

    public static int pornography = 2131886965;

    public static int portrait_single = 2131886966;

    public static int portrait_template = 2131886967;

    public static int power1 = 2131886968;

    public static int power2 = 2131886969;

    public static int power_short = 2131886970;

    public static int privacy_policy = 2131886971;

    public static int pro = 2131886972;

    public static int process_immediately = 2131886973;

    public static int processing = 2131886974;

    public static int profile = 2131886975;

    public static int progress_text1 = 2131886976;

    public static int progress_video_fail = 2131886977;

    public static int project_id = 2131886978;

    public static int prompt = 2131886979;

    public static int prompt_optimize_key = 2131886981;

    public static int purchase = 2131886982;

    public static int purchase_cancel = 2131886983;

    public static int purchase_credits = 2131886984;

    public static int purchase_failure = 2131886985;

    public static int purchase_problem = 2131886986;

    public static int purchase_succeed = 2131886987;

    public static int quarterly_credits = 2131886988;

    public static int query_failed = 2131886989;

    public static int quick_fix = 2131886990;

    public static int random = 2131886991;

    public static int rate_app = 2131886994;

    public static int receive = 2131886995;

    public static int recently_task = 2131886996;

    public static int recharge_record = 2131886997;

    public static int redeem_code = 2131886998;

    public static int refreshing_data = 2131886999;

    public static int refund = 2131887000;

    public static int refund_consultation = 2131887001;

    public static int release_to_refresh_immediately = 2131887002;

    public static int remake = 2131887003;

    public static int remove_bg_remaining_free_times = 2131887004;

    public static int report_reason = 2131887005;

    public static int resend_in_seconds = 2131887006;

    public static int reset_password_tip = 2131887007;

    public static int reslove_any_dif = 2131887008;

    public static int resolution = 2131887009;

    public static int restore_purchase = 2131887010;

    public static int restore_purchase_successful = 2131887011;

    public static int retry = 2131887012;

    public static int retry_failed = 2131887013;

    public static int save = 2131887015;

    public static int save_failed = 2131887016;

    public static int save_ok = 2131887017;

    public static int saved_to_album = 2131887018;

    public static int saving = 2131887019;

    public static int scoring_guiding_title = 2131887020;

    public static int scoring_guiding_title_1 = 2131887021;

    public static int scoring_guiding_title_2 = 2131887022;

    public static int scoring_guiding_title_3 = 2131887023;

    public static int scoring_guiding_title_ios1 = 2131887024;

    public static int scoring_guiding_title_ios2 = 2131887025;

    public static int scoring_guiding_title_ios3 = 2131887026;

    public static int scoring_guiding_title_ios4 = 2131887027;

    public static int scroll_down_to_refresh = 2131887028;

    public static int seasons_text = 2131887033;

    public static int secret_special_offer = 2131887034;

    public static int seed_and_q = 2131887035;

    /**
     * Same prefix rule: seed_and_q (2131887035) precedes the seedance names because the underscore
     * (95) beats 'a' (97). The seedance group begins here at 2131887036.
     */
    public static int seedance_aspect_ratio_limit = 2131887036;

    public static int seedance_format_limit = 2131887037;

    public static int seedance_lite = 2131887038;

    public static int seedance_lite_description = 2131887039;

    public static int seedance_pro = 2131887040;

    public static int seedance_pro_description = 2131887041;

    public static int seedance_px_limit = 2131887042;

    public static int seedance_upload_file_too_large = 2131887043;

    public static int select = 2131887044;

    public static int select_all = 2131887045;

    public static int select_enhancement_scene = 2131887046;

    public static int select_my_all = 2131887047;

    public static int select_voice = 2131887048;

    public static int selected_task_num = 2131887050;

    public static int sence_ve = 2131887051;

    public static int sence_ve_title = 2131887052;

    public static int send_code = 2131887053;

    public static int server_error = 2131887054;

    public static int setting = 2131887055;

    public static int seven_days_save = 2131887056;

    public static int share_to = 2131887057;

    public static int share_words = 2131887058;

    public static int share_your_thoughts = 2131887059;

    public static int sharpen = 2131887060;

    public static int side_face = 2131887061;

    public static int sign_in = 2131887064;

    public static int sign_in_title = 2131887065;

    /**
     * sign_in (2131887064) and sign_in_title (2131887065) come before this name since '_' is below
     * 'i'. The sign-in entries are thus split into two runs by spelling rather than grouped by
     * meaning.
     */
    public static int signin_apple = 2131887066;

    public static int signin_dialog_description = 2131887067;

    public static int signin_email = 2131887068;

    public static int signin_facebook = 2131887069;

    public static int signin_google = 2131887070;

    public static int signin_view_tasks = 2131887071;

    public static int single_person = 2131887072;

    public static int size = 2131887073;

    public static int smart_eraser_key1 = 2131887074;

    public static int smart_eraser_key2 = 2131887075;

    public static int smart_eraser_key3 = 2131887076;

    public static int smart_eraser_key4 = 2131887077;

    public static int smart_eraser_key5 = 2131887078;

    public static int soft = 2131887080;

    public static int sora2 = 2131887081;

    public static int sora2_description = 2131887082;

    public static int sora2_policy_limit = 2131887083;

    public static int speed_fast_but_qt = 2131887084;

    public static int speed_ve = 2131887085;

    public static int speed_ve_title = 2131887086;

    public static int split = 2131887087;

    public static int stock = 2131887092;

    public static int storage_full = 2131887093;

    public static int stream_saver = 2131887094;

    public static int style = 2131887095;

    public static int sub_discount_num = 2131887096;

    public static int sub_error_1 = 2131887097;

    public static int sub_error_2 = 2131887098;

    public static int sub_page_tips_1 = 2131887099;

    public static int sub_page_tips_2 = 2131887100;

    public static int sub_page_tips_3 = 2131887101;

    public static int sub_page_tips_4 = 2131887102;

    public static int submit = 2131887103;

    public static int submit_failed = 2131887104;

    public static int submit_success = 2131887105;

    public static int subscribe = 2131887106;

    public static int subscribe_now = 2131887107;

    public static int subscription_credits = 2131887108;

    public static int subscription_credits_key1 = 2131887109;

    public static int subscription_credits_key2 = 2131887110;

    public static int subscription_credits_key3 = 2131887111;

    public static int subscription_page_key1 = 2131887112;

    public static int subscription_page_key2 = 2131887113;

    public static int subscription_page_key3 = 2131887114;

    public static int subscription_page_key4 = 2131887115;

    public static int subscription_page_key5 = 2131887116;

    public static int support = 2131887117;

    public static int sure_to_cancel_your_account = 2131887118;

    public static int surport3s = 2131887119;

    public static int swipe = 2131887120;

    public static int switch_account = 2131887121;

    public static int task_completed = 2131887124;

    public static int task_data_lost = 2131887125;

    public static int task_failed = 2131887126;

    public static int task_status_updated = 2131887127;

    public static int technical_issues = 2131887128;

    public static int template = 2131887129;

    public static int terms_of_use = 2131887131;

    public static int text_to_video = 2131887132;

    public static int thanks_contact = 2131887133;

    public static int time_estimate_hours = 2131887134;

    public static int time_estimate_hours_minutes = 2131887135;

    public static int time_estimate_minutes = 2131887136;

    public static int time_estimate_seconds = 2131887137;

    public static int tips_title = 2131887139;

    public static int tips_title_1 = 2131887140;

    /**
     * Directly follows tips_title_1 (2131887140) at 2131887141, although the name skips 2. A
     * numeric suffix is not an offset from any base value, so tips_title_4 is 2131887142, not a
     * value three steps past _1.
     */
    public static int tips_title_3 = 2131887141;

    public static int tips_title_4 = 2131887142;

    public static int to_your_video_color = 2131887143;

    public static int today = 2131887144;

    public static int total_duration = 2131887147;

    public static int total_price = 2131887148;

    public static int travel = 2131887149;

    public static int try_another = 2131887150;

    public static int try_it_now = 2131887151;

    public static int try_text = 2131887152;

    public static int trynow = 2131887153;

    public static int trynve = 2131887154;

    public static int ultra_hd = 2131887155;

    public static int unkwon_task = 2131887156;

    public static int unlock = 2131887157;

    public static int unlock_all_features = 2131887158;

    public static int unlock_all_festures = 2131887159;

    public static int unlock_longer_durations = 2131887160;

    public static int unlock_now = 2131887161;

    public static int unmute_original = 2131887162;

    public static int update_text = 2131887163;

    public static int upgrade_gift = 2131887164;

    public static int upload_asset_key01 = 2131887165;

    public static int upload_asset_key02 = 2131887166;

    public static int upload_asset_key03 = 2131887167;

    public static int upload_asset_key04 = 2131887168;

    public static int upload_portrait = 2131887169;

    public static int upload_video_error = 2131887170;

    public static int use_appid_login = 2131887171;

    public static int use_filter = 2131887172;

    public static int use_template = 2131887173;

    public static int user = 2131887174;

    public static int user_count_1 = 2131887175;

    public static int user_count_2 = 2131887176;

    public static int user_not_login = 2131887177;

    /**
     * An 11-value hole, from 2131887178 to 2131887188, lies between user_not_login and this field.
     */
    public static int ve_fail = 2131887189;

    public static int verify_order = 2131887190;

    public static int video_duration_not_exceed_10_min = 2131887191;

    public static int video_length_limit = 2131887192;

    public static int video_select_failed = 2131887193;

    public static int video_size_exceeds_limit = 2131887194;

    public static int video_too_long = 2131887195;

    public static int video_transcoded = 2131887196;

    public static int videos = 2131887197;

    public static int videos_over_2k = 2131887198;

    public static int view_now = 2131887199;

    public static int vikpea_vip = 2131887200;

    public static int violence = 2131887201;

    public static int vip_boost = 2131887202;

    public static int vip_text = 2131887203;

    public static int vip_tips_card_msg_1 = 2131887204;

    /**
     * One above vip_tips_card_msg_1 (2131887204). As with tips_title, the missing 2 in the names
     * leaves no hole in the values.
     */
    public static int vip_tips_card_msg_3 = 2131887205;

    public static int vocie_max_leng = 2131887206;

    public static int voice_clone_speek = 2131887207;

    public static int volume = 2131887208;

    public static int waiting = 2131887209;

    public static int we_are_sorry = 2131887210;

    public static int week = 2131887211;

    public static int week2 = 2131887212;

    public static int year = 2131887213;

    public static int yearly_quarter_bonus = 2131887214;

    public static int yes = 2131887215;

    public static int yesterday = 2131887216;

    public static int you_have_purchased = 2131887217;

    public static int your_cam_power_fail = 2131887218;

    public static int your_have_unuser_goods = 2131887219;

    /**
     * The highest value in the table, 2131887220. The 780 fields span 1141 possible values
     * (2131886080 to 2131887220 inclusive), so 361 values in that range match no field here. Every
     * value is positive and well below Integer.MAX_VALUE (2147483647), so none equals 0, a
     * negative number or an overflowed result.
     */
    public static int your_timer_error = 2131887220;

    public static int error_message_user_data = 2131886467;
    public static int run = 2131887014;
    public static int token_invalid_contact_support = 2131887145;
    public static int concurrent_request_exceeds_the_limit = 2131887221;
    public static int google_error_text = 2131887222;
    public static int internal_server_error = 2131887223;
    public static int invalid_account = 2131887224;
    public static int network_error_text = 2131887225;
    public static int no_permission = 2131887226;
    public static int params_err_text = 2131887227;
    public static int product_center_pop_correct = 2131887228;
    public static int product_center_pop_error = 2131887229;
    public static int select_a_file = 2131887230;
    public static int select_picture = 2131887231;
    public static int service_unavailable = 2131887232;
}
