package com.selmeto.uartnew;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cs_circle_color = 2130903348;

    public static final int cs_circle_fill = 2130903349;

    public static final int cs_circle_progress_color = 2130903350;

    public static final int cs_circle_stroke_width = 2130903351;

    public static final int cs_circle_style = 2130903352;

    public static final int cs_circle_x_radius = 2130903353;

    public static final int cs_circle_y_radius = 2130903354;

    public static final int cs_disable_pointer = 2130903355;

    public static final int cs_disable_progress_glow = 2130903356;

    public static final int cs_end_angle = 2130903357;

    public static final int cs_hide_progress_when_empty = 2130903358;

    public static final int cs_lock_enabled = 2130903359;

    public static final int cs_maintain_equal_circle = 2130903360;

    public static final int cs_max = 2130903361;

    public static final int cs_move_outside_circle = 2130903362;

    public static final int cs_negative_enabled = 2130903363;

    public static final int cs_pointer_alpha_ontouch = 2130903364;

    public static final int cs_pointer_angle = 2130903365;

    public static final int cs_pointer_color = 2130903366;

    public static final int cs_pointer_halo_border_width = 2130903367;

    public static final int cs_pointer_halo_color = 2130903368;

    public static final int cs_pointer_halo_color_ontouch = 2130903369;

    public static final int cs_pointer_halo_width = 2130903370;

    public static final int cs_pointer_stroke_width = 2130903371;

    public static final int cs_progress = 2130903372;

    public static final int cs_start_angle = 2130903373;

    public static final int cs_use_custom_radii = 2130903374;

    private attr() {}
  }

  public static final class color {
    public static final int AQI_0_50_new = 2131034112;

    public static final int AQI_101_200_new = 2131034113;

    public static final int AQI_201_300_new = 2131034114;

    public static final int AQI_301_400_new = 2131034115;

    public static final int AQI_401_500_new = 2131034116;

    public static final int AQI_51_100_new = 2131034117;

    public static final int HUM_0_25 = 2131034118;

    public static final int HUM_25_40 = 2131034119;

    public static final int HUM_40_55 = 2131034120;

    public static final int HUM_56_60 = 2131034121;

    public static final int HUM_61_65 = 2131034122;

    public static final int HUM_66_70 = 2131034123;

    public static final int HUM_71_75 = 2131034124;

    public static final int HUM_76 = 2131034125;

    public static final int TEMP_11_20 = 2131034126;

    public static final int TEMP_1_10 = 2131034127;

    public static final int TEMP_21_30 = 2131034128;

    public static final int TEMP_31_40 = 2131034129;

    public static final int TEMP_41 = 2131034130;

    public static final int TEMP_min19_min10 = 2131034131;

    public static final int TEMP_min30_min20 = 2131034132;

    public static final int TEMP_min9_0 = 2131034133;

    public static final int app_main = 2131034163;

    public static final int aqi_bg_dark = 2131034164;

    public static final int arc_color = 2131034165;

    public static final int arc_color_dark = 2131034166;

    public static final int background_side_menu = 2131034171;

    public static final int bg_blur = 2131034172;

    public static final int bg_change_location = 2131034173;

    public static final int bg_change_location_text = 2131034174;

    public static final int bg_change_location_text_dark = 2131034175;

    public static final int bg_menu_bar_focused = 2131034176;

    public static final int bg_outdoor_dark = 2131034177;

    public static final int bg_outdoor_good = 2131034178;

    public static final int bg_outdoor_hazardous = 2131034179;

    public static final int bg_outdoor_moderate = 2131034180;

    public static final int bg_outdoor_poor = 2131034181;

    public static final int bg_outdoor_severe = 2131034182;

    public static final int bg_outdoor_unhealthy = 2131034183;

    public static final int bg_steps = 2131034184;

    public static final int bg_steps_dark = 2131034185;

    public static final int black = 2131034186;

    public static final int black_on_yellow = 2131034187;

    public static final int change_logo_black = 2131034200;

    public static final int ic_prana_air_launcher_background = 2131034249;

    public static final int main_text = 2131034577;

    public static final int menu_stroke = 2131034682;

    public static final int menu_stroke_dark = 2131034683;

    public static final int menu_thumb = 2131034684;

    public static final int mode_buttons = 2131034685;

    public static final int mode_buttons_dark = 2131034686;

    public static final int my_shadow = 2131034742;

    public static final int outdoor_location_dark = 2131034745;

    public static final int param_green = 2131034746;

    public static final int param_name_dark = 2131034747;

    public static final int purple_200 = 2131034756;

    public static final int purple_500 = 2131034757;

    public static final int purple_700 = 2131034758;

    public static final int qr_code_white = 2131034759;

    public static final int qr_id = 2131034760;

    public static final int qr_screen_index = 2131034761;

    public static final int range_text_dark = 2131034762;

    public static final int secondary_text = 2131034765;

    public static final int teal_200 = 2131034776;

    public static final int teal_700 = 2131034777;

    public static final int text_dark = 2131034778;

    public static final int text_dark_indoor = 2131034779;

    public static final int white = 2131034782;

    private color() {}
  }

  public static final class dimen {
    public static final int dp_0_5 = 2131100552;

    public static final int dp_1 = 2131100553;

    private dimen() {}
  }

  public static final class drawable {
    public static final int add_logo = 2131165305;

    public static final int add_logo_dark = 2131165306;

    public static final int bg_change_location = 2131165309;

    public static final int bg_change_location_dark = 2131165310;

    public static final int bg_change_location_focused = 2131165311;

    public static final int bg_change_location_focused_dark = 2131165312;

    public static final int bg_change_location_without_focus = 2131165313;

    public static final int bg_change_location_without_focus_dark = 2131165314;

    public static final int bg_circle = 2131165315;

    public static final int bg_left_rounded = 2131165316;

    public static final int bg_left_rounded_range = 2131165317;

    public static final int bg_less_rounded_corners = 2131165318;

    public static final int bg_lesser_rounded_corners = 2131165319;

    public static final int bg_menu_bar = 2131165320;

    public static final int bg_menu_bar_dark = 2131165321;

    public static final int bg_menu_bar_focused = 2131165322;

    public static final int bg_menu_bar_focused_dark = 2131165323;

    public static final int bg_menu_bar_without_focus = 2131165324;

    public static final int bg_menu_bar_without_focus_dark = 2131165325;

    public static final int bg_rectangle = 2131165326;

    public static final int bg_right_rounded = 2131165327;

    public static final int bg_right_rounded_dark = 2131165328;

    public static final int bg_right_rounded_range = 2131165329;

    public static final int bg_rounded_corners = 2131165330;

    public static final int bg_stroke = 2131165331;

    public static final int bg_stroke_dark = 2131165332;

    public static final int change_logo_gradient = 2131165341;

    public static final int change_logo_gradient_dark = 2131165342;

    public static final int custom_seekbar = 2131165343;

    public static final int demo_screen_1 = 2131165344;

    public static final int demo_screen_2 = 2131165345;

    public static final int demo_screen_3 = 2131165346;

    public static final int demo_screen_4 = 2131165347;

    public static final int demo_screen_5 = 2131165348;

    public static final int demo_screen_6 = 2131165349;

    public static final int ic_bad_smiley = 2131165355;

    public static final int ic_caution = 2131165356;

    public static final int ic_change_logo = 2131165357;

    public static final int ic_cloud_connect = 2131165359;

    public static final int ic_cross = 2131165360;

    public static final int ic_good_smiley = 2131165361;

    public static final int ic_hazardous_smiley = 2131165362;

    public static final int ic_humidity = 2131165363;

    public static final int ic_launcher_background = 2131165365;

    public static final int ic_launcher_foreground = 2131165366;

    public static final int ic_left_arrow = 2131165367;

    public static final int ic_map_pin = 2131165371;

    public static final int ic_menu = 2131165372;

    public static final int ic_menu_bars = 2131165373;

    public static final int ic_menu_bars_dark = 2131165374;

    public static final int ic_menu_dark = 2131165375;

    public static final int ic_moderate_smiley = 2131165376;

    public static final int ic_powered_by = 2131165381;

    public static final int ic_powered_by_dark = 2131165382;

    public static final int ic_prana_air_launcher_foreground = 2131165383;

    public static final int ic_search = 2131165384;

    public static final int ic_severe_smiley = 2131165385;

    public static final int ic_stroke = 2131165386;

    public static final int ic_stroke_gradient = 2131165387;

    public static final int ic_tablet = 2131165388;

    public static final int ic_thermometer = 2131165389;

    public static final int ic_unhealthy_smiley = 2131165390;

    public static final int ic_weather = 2131165391;

    public static final int ic_weather_dark = 2131165392;

    public static final int indoor = 2131165393;

    public static final int indoor_bg = 2131165394;

    public static final int indoor_bg_dark = 2131165395;

    public static final int indoor_dark = 2131165396;

    public static final int indoor_outdoor = 2131165397;

    public static final int indoor_outdoor_dark = 2131165398;

    public static final int line_gradient = 2131165399;

    public static final int line_gradient_outdoor = 2131165400;

    public static final int line_gradient_outdoor_reduced_opacity = 2131165401;

    public static final int line_gradient_qr_code = 2131165402;

    public static final int line_gradient_qr_code_reduced_opacity = 2131165403;

    public static final int line_gradient_reduced_opacity = 2131165404;

    public static final int radial_gradient = 2131165473;

    public static final int rectangle_gradient = 2131165474;

    public static final int selected_background = 2131165475;

    public static final int stroke_gradient = 2131165476;

    public static final int thumbnail_indoor = 2131165478;

    public static final int vertical_line_gradient = 2131165481;

    public static final int vertical_line_gradient_gallery_dialog = 2131165482;

    public static final int vertical_line_gradient_reduced_opacity = 2131165483;

    private drawable() {}
  }

  public static final class id {
    public static final int blurred_background = 2131230813;

    public static final int butt = 2131230819;

    public static final int card_aqi = 2131230825;

    public static final int dark_mode = 2131230861;

    public static final int description = 2131230869;

    public static final int device_underline = 2131230875;

    public static final int divider = 2131230884;

    public static final int divider_1 = 2131230885;

    public static final int divider_2 = 2131230886;

    public static final int divider_3 = 2131230887;

    public static final int divider_temp_hum = 2131230888;

    public static final int edt_search = 2131230903;

    public static final int fragment_container = 2131230927;

    public static final int frameRecycler = 2131230929;

    public static final int frame_logo = 2131230930;

    public static final int get_data_in_phone = 2131230933;

    public static final int hum_slider = 2131230954;

    public static final int humi_value = 2131230955;

    public static final int img_add_logo = 2131230962;

    public static final int img_aqi = 2131230963;

    public static final int img_back = 2131230964;

    public static final int img_close = 2131230965;

    public static final int img_indoor = 2131230966;

    public static final int img_indoor_outdoor = 2131230967;

    public static final int img_logo = 2131230968;

    public static final int img_menu = 2131230969;

    public static final int img_powered_by = 2131230970;

    public static final int img_qr_code = 2131230971;

    public static final int img_screen = 2131230972;

    public static final int img_smiley = 2131230973;

    public static final int indoor_selected = 2131230977;

    public static final int indoor_vs_outdoor_selected = 2131230978;

    public static final int last_update = 2131230987;

    public static final int light_mode = 2131230992;

    public static final int ll_aqi = 2131230998;

    public static final int ll_back = 2131230999;

    public static final int ll_background = 2131231000;

    public static final int ll_change_logo = 2131231001;

    public static final int ll_condition = 2131231002;

    public static final int ll_device_name = 2131231003;

    public static final int ll_indoor = 2131231004;

    public static final int ll_indoor_vs_outdoor = 2131231005;

    public static final int ll_last_updated = 2131231006;

    public static final int ll_location = 2131231007;

    public static final int ll_logo = 2131231008;

    public static final int ll_menu = 2131231009;

    public static final int ll_outdoor = 2131231010;

    public static final int ll_qr_bg = 2131231011;

    public static final int ll_side_menu = 2131231012;

    public static final int ll_steps_bg = 2131231013;

    public static final int ll_temp_hum = 2131231014;

    public static final int loading = 2131231015;

    public static final int loading_outdoor = 2131231016;

    public static final int outdoor_divider_1 = 2131231095;

    public static final int outdoor_divider_2 = 2131231096;

    public static final int pager = 2131231101;

    public static final int pm25_slider = 2131231113;

    public static final int recycler_locations = 2131231122;

    public static final int recycler_params = 2131231123;

    public static final int recycler_screens = 2131231124;

    public static final int rl_arc = 2131231130;

    public static final int round = 2131231131;

    public static final int scan_the_code = 2131231138;

    public static final int screen_index = 2131231140;

    public static final int screen_text = 2131231141;

    public static final int scroll_view_menu = 2131231146;

    public static final int seekbar = 2131231158;

    public static final int square = 2131231184;

    public static final int steps_to_connect = 2131231195;

    public static final int steps_underline = 2131231196;

    public static final int temp_slider = 2131231216;

    public static final int temp_value = 2131231217;

    public static final int txt_air_quality_index = 2131231250;

    public static final int txt_aqi = 2131231251;

    public static final int txt_aqi_condition = 2131231252;

    public static final int txt_aqi_value = 2131231253;

    public static final int txt_back = 2131231254;

    public static final int txt_change_location = 2131231255;

    public static final int txt_cloud_connect = 2131231256;

    public static final int txt_condition = 2131231257;

    public static final int txt_connect = 2131231258;

    public static final int txt_device_name = 2131231259;

    public static final int txt_gallery_select = 2131231260;

    public static final int txt_good = 2131231261;

    public static final int txt_hazardous = 2131231262;

    public static final int txt_hum = 2131231263;

    public static final int txt_hum_unit = 2131231264;

    public static final int txt_hum_value = 2131231265;

    public static final int txt_id = 2131231266;

    public static final int txt_indoor = 2131231267;

    public static final int txt_indoor_air_quality = 2131231268;

    public static final int txt_indoor_outdoor = 2131231269;

    public static final int txt_last_update = 2131231270;

    public static final int txt_last_updated = 2131231271;

    public static final int txt_location = 2131231272;

    public static final int txt_mac_address = 2131231273;

    public static final int txt_max = 2131231274;

    public static final int txt_menu = 2131231275;

    public static final int txt_min = 2131231276;

    public static final int txt_moderate = 2131231277;

    public static final int txt_no_locations = 2131231278;

    public static final int txt_outdoor_air_quality = 2131231279;

    public static final int txt_param_name = 2131231280;

    public static final int txt_param_unit = 2131231281;

    public static final int txt_param_value = 2131231282;

    public static final int txt_pm25 = 2131231283;

    public static final int txt_pm_unit = 2131231284;

    public static final int txt_pm_value = 2131231285;

    public static final int txt_poor = 2131231286;

    public static final int txt_remove_logo = 2131231287;

    public static final int txt_select_mode = 2131231288;

    public static final int txt_select_theme = 2131231289;

    public static final int txt_severe = 2131231290;

    public static final int txt_temp = 2131231291;

    public static final int txt_temp_unit = 2131231292;

    public static final int txt_temp_value = 2131231293;

    public static final int txt_timeago = 2131231294;

    public static final int txt_unhealthy = 2131231295;

    public static final int wifi_not_connected = 2131231313;

    private id() {}
  }

  public static final class layout {
    public static final int activity_black_board_upload = 2131427356;

    public static final int activity_main = 2131427357;

    public static final int dialog_gallery = 2131427374;

    public static final int dialog_search = 2131427375;

    public static final int dialog_wifi_connect = 2131427376;

    public static final int fragment_cloud_connect = 2131427378;

    public static final int fragment_indoor = 2131427379;

    public static final int fragment_indoor_outdoor = 2131427380;

    public static final int item_big_city = 2131427381;

    public static final int item_demo_screen = 2131427382;

    public static final int item_params = 2131427383;

    public static final int item_params_reduced_size = 2131427384;

    public static final int item_search_location = 2131427385;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131558400;

    public static final int ic_launcher_round = 2131558401;

    public static final int ic_prana_air_launcher = 2131558402;

    public static final int ic_prana_air_launcher_round = 2131558403;

    private mipmap() {}
  }

  public static final class string {
    public static final int add_the_device = 2131755035;

    public static final int air_quality_index = 2131755036;

    public static final int app_name = 2131755038;

    public static final int auth_token_error = 2131755040;

    public static final int back = 2131755041;

    public static final int bad = 2131755042;

    public static final int change_location = 2131755049;

    public static final int change_logo = 2131755050;

    public static final int check_the_data = 2131755054;

    public static final int click_on_add = 2131755056;

    public static final int cloud_connect = 2131755057;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131755058;

    public static final int command = 2131755059;

    public static final int configure_the_device = 2131755061;

    public static final int connect_to_wifi = 2131755062;

    public static final int could_not_build_json = 2131755063;

    public static final int could_not_check_token = 2131755064;

    public static final int could_not_get_city = 2131755065;

    public static final int could_not_get_data = 2131755066;

    public static final int could_not_get_image = 2131755067;

    public static final int could_not_get_location = 2131755068;

    public static final int could_not_save_logo = 2131755069;

    public static final int could_not_send_data = 2131755070;

    public static final int dark_mode = 2131755071;

    public static final int default_web_client_id = 2131755072;

    public static final int description_device_disconnected = 2131755073;

    public static final int device_disconnected = 2131755074;

    public static final int dummy_city = 2131755075;

    public static final int eight = 2131755076;

    public static final int font_nunito_sans_black = 2131755082;

    public static final int font_nunito_sans_black_italic = 2131755083;

    public static final int font_nunito_sans_bold = 2131755084;

    public static final int font_nunito_sans_extrabold = 2131755085;

    public static final int font_nunito_sans_extrabold_italic = 2131755086;

    public static final int font_nunito_sans_italic = 2131755087;

    public static final int font_nunito_sans_light = 2131755088;

    public static final int font_nunito_sans_regular = 2131755089;

    public static final int font_nunito_sans_semibold = 2131755090;

    public static final int forty_four = 2131755091;

    public static final int gcm_defaultSenderId = 2131755092;

    public static final int get_data_in_your_phone = 2131755093;

    public static final int good = 2131755094;

    public static final int google_api_key = 2131755095;

    public static final int google_app_id = 2131755096;

    public static final int google_crash_reporting_api_key = 2131755097;

    public static final int google_storage_bucket = 2131755098;

    public static final int hazardous = 2131755099;

    public static final int hello_blank_fragment = 2131755100;

    public static final int humi = 2131755102;

    public static final int id_qr = 2131755104;

    public static final int indoor = 2131755105;

    public static final int indoor_air_quality = 2131755106;

    public static final int indoor_normal_parameters = 2131755107;

    public static final int indoor_vs_outdoor = 2131755108;

    public static final int last_update = 2131755110;

    public static final int light_mode = 2131755111;

    public static final int login_to_account = 2131755112;

    public static final int make_sure_to_connect = 2131755124;

    public static final int menu = 2131755145;

    public static final int moderate = 2131755146;

    public static final int no_locations = 2131755203;

    public static final int outdoor_air_quality = 2131755204;

    public static final int pm2_5 = 2131755210;

    public static final int pm_unit = 2131755211;

    public static final int poor = 2131755212;

    public static final int project_id = 2131755213;

    public static final int selmeto_office = 2131755214;

    public static final int remove_logo = 2131755215;

    public static final int scan_the_qr = 2131755216;

    public static final int scan_the_qr_lowercase = 2131755217;

    public static final int search_location = 2131755218;

    public static final int select_device = 2131755220;

    public static final int select_from_gallery = 2131755221;

    public static final int select_mode = 2131755222;

    public static final int select_the_squair_device = 2131755223;

    public static final int select_theme = 2131755224;

    public static final int seventy_six_percent = 2131755225;

    public static final int severe = 2131755226;

    public static final int steps_to_connect = 2131755228;

    public static final int temp = 2131755229;

    public static final int thirty_five_degree = 2131755230;

    public static final int time_dummy = 2131755231;

    public static final int token_invalid = 2131755232;

    public static final int unhealthy = 2131755233;

    public static final int value_placeholder = 2131755234;

    public static final int wifi_not_connected = 2131755235;

    public static final int zero = 2131755236;

    private string() {}
  }

  public static final class style {
    public static final int Theme_UartNew = 2131821128;

    private style() {}
  }

  public static final class styleable {
    public static final int cs_CircularSeekBar_cs_circle_color = 0;

    public static final int cs_CircularSeekBar_cs_circle_fill = 1;

    public static final int cs_CircularSeekBar_cs_circle_progress_color = 2;

    public static final int cs_CircularSeekBar_cs_circle_stroke_width = 3;

    public static final int cs_CircularSeekBar_cs_circle_style = 4;

    public static final int cs_CircularSeekBar_cs_circle_x_radius = 5;

    public static final int cs_CircularSeekBar_cs_circle_y_radius = 6;

    public static final int cs_CircularSeekBar_cs_disable_pointer = 7;

    public static final int cs_CircularSeekBar_cs_disable_progress_glow = 8;

    public static final int cs_CircularSeekBar_cs_end_angle = 9;

    public static final int cs_CircularSeekBar_cs_hide_progress_when_empty = 10;

    public static final int cs_CircularSeekBar_cs_lock_enabled = 11;

    public static final int cs_CircularSeekBar_cs_maintain_equal_circle = 12;

    public static final int cs_CircularSeekBar_cs_max = 13;

    public static final int cs_CircularSeekBar_cs_move_outside_circle = 14;

    public static final int cs_CircularSeekBar_cs_negative_enabled = 15;

    public static final int cs_CircularSeekBar_cs_pointer_alpha_ontouch = 16;

    public static final int cs_CircularSeekBar_cs_pointer_angle = 17;

    public static final int cs_CircularSeekBar_cs_pointer_color = 18;

    public static final int cs_CircularSeekBar_cs_pointer_halo_border_width = 19;

    public static final int cs_CircularSeekBar_cs_pointer_halo_color = 20;

    public static final int cs_CircularSeekBar_cs_pointer_halo_color_ontouch = 21;

    public static final int cs_CircularSeekBar_cs_pointer_halo_width = 22;

    public static final int cs_CircularSeekBar_cs_pointer_stroke_width = 23;

    public static final int cs_CircularSeekBar_cs_progress = 24;

    public static final int cs_CircularSeekBar_cs_start_angle = 25;

    public static final int cs_CircularSeekBar_cs_use_custom_radii = 26;

    public static final int[] cs_CircularSeekBar = new int[] {
      2130903348, 2130903349, 2130903350, 2130903351, 2130903352, 2130903353,
      2130903354, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359,
      2130903360, 2130903361, 2130903362, 2130903363, 2130903364, 2130903365,
      2130903366, 2130903367, 2130903368, 2130903369, 2130903370, 2130903371,
      2130903372, 2130903373, 2130903374
    };

    private styleable() {}
  }

  public static final class xml {
    public static final int backup_rules = 2131951616;

    public static final int data_extraction_rules = 2131951617;

    public static final int usb_device_filter = 2131951618;

    private xml() {}
  }
}
