package com.bradanix.pdf;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int BaseCutImage = 2130968576;

    public static int CheckBoxFont = 2130968577;

    public static int CheckBoxFontWeight = 2130968578;

    public static int CheckBoxIsItalic = 2130968579;

    public static int CheckBoxShadowBehind = 2130968580;

    public static int CheckBoxShadowColor = 2130968581;

    public static int CheckBoxShadowOffsetX = 2130968582;

    public static int CheckBoxShadowOffsetY = 2130968583;

    public static int CheckBoxShadowRadius = 2130968584;

    public static int CheckBoxStrokeColor = 2130968585;

    public static int CheckBoxStrokeWidth = 2130968586;

    public static int EditFontWeight = 2130968587;

    public static int EditIsItalic = 2130968588;

    public static int EditRegularFont = 2130968589;

    public static int EditShadowBehind = 2130968590;

    public static int EditShadowColor = 2130968591;

    public static int EditShadowOffsetX = 2130968592;

    public static int EditShadowOffsetY = 2130968593;

    public static int EditShadowRadius = 2130968594;

    public static int EditStrokeColor = 2130968595;

    public static int EditStrokeWidth = 2130968596;

    public static int TextRegularFont = 2130968599;

    public static int border_color = 2130968719;

    public static int border_width = 2130968720;

    public static int corner_radius = 2130968972;

    public static int fontWeight = 2130969171;

    public static int isItalic = 2130969249;

    public static int is_circle = 2130969254;

    public static int is_oval = 2130969255;

    public static int shadowBehind = 2130969648;

    public static int shadowColor = 2130969649;

    public static int shadowOffsetX = 2130969650;

    public static int shadowOffsetY = 2130969651;

    public static int shadowRadius = 2130969652;

    public static int size = 2130969696;

    public static int strokeColor = 2130969738;

    public static int strokeWidth = 2130969739;
  }

  public static final class color {
    private color() {}

    public static int color_00FFFFFF = 2131099695;

    public static int color_1296DB = 2131099696;

    public static int color_19_000000 = 2131099697;

    public static int color_222222 = 2131099698;

    public static int color_25FFFFFF = 2131099699;

    public static int color_333333 = 2131099700;

    public static int color_666666 = 2131099701;

    public static int color_808080 = 2131099702;

    public static int color_8A_000000 = 2131099703;

    public static int color_999999 = 2131099704;

    public static int color_BAB9B5 = 2131099705;

    public static int color_BFBFBF = 2131099706;

    public static int color_D3D3D3 = 2131099707;

    public static int color_D4237A = 2131099708;

    public static int color_D7DBE6 = 2131099709;

    public static int color_E0E0E0 = 2131099710;

    public static int color_E75B9D = 2131099711;

    public static int color_EEF0F5 = 2131099712;

    public static int color_F087B4 = 2131099713;

    public static int color_F6F6F6 = 2131099714;

    public static int color_F8F9FB = 2131099715;

    public static int color_FFFFFF = 2131099716;
  }

  public static final class dimen {
    private dimen() {}

    public static int font_size_12 = 2131165333;

    public static int font_size_14 = 2131165334;

    public static int font_size_16 = 2131165335;

    public static int icon_height_20 = 2131165343;

    public static int icon_height_25 = 2131165344;

    public static int icon_height_30 = 2131165345;

    public static int icon_height_40 = 2131165346;

    public static int icon_height_45 = 2131165347;

    public static int icon_height_50 = 2131165348;

    public static int icon_height_60 = 2131165349;

    public static int icon_height_75 = 2131165350;

    public static int layout_height_100 = 2131165354;

    public static int layout_height_104 = 2131165355;

    public static int layout_height_200 = 2131165356;

    public static int layout_height_24 = 2131165357;

    public static int layout_height_39 = 2131165358;

    public static int layout_height_45 = 2131165359;

    public static int layout_height_50 = 2131165360;

    public static int layout_height_80 = 2131165361;

    public static int layout_margin_15 = 2131165362;

    public static int layout_margin_20 = 2131165363;

    public static int layout_margin_24 = 2131165364;

    public static int layout_margin_3 = 2131165365;

    public static int layout_margin_35 = 2131165366;

    public static int layout_margin_38 = 2131165367;

    public static int layout_margin_45 = 2131165368;

    public static int layout_margin_5 = 2131165369;

    public static int layout_margin_50 = 2131165370;

    public static int layout_margin_8 = 2131165371;

    public static int layout_margin_85 = 2131165372;
  }

  public static final class drawable {
    private drawable() {}

    public static int layer_list_item_bitmap = 2131230878;

    public static int progress_animation = 2131230952;

    public static int rounded_border_dashed = 2131230953;

    public static int rounded_border_path = 2131230954;

    public static int selector_code_color = 2131230955;

    public static int selector_press_agree = 2131230956;

    public static int selector_press_agree_dis = 2131230957;

    public static int selector_press_gray = 2131230958;

    public static int selector_press_rose_pink = 2131230959;

    public static int selector_ratio_checkbox = 2131230960;

    public static int selector_solid_ratio = 2131230961;

    public static int selector_solid_ratio_true = 2131230962;

    public static int selector_solid_selected = 2131230963;

    public static int selector_solid_unselected = 2131230964;

    public static int selector_verify_color = 2131230965;

    public static int shape_corners_grey = 2131230966;

    public static int shape_dotted_line = 2131230967;

    public static int shape_lock_theme = 2131230968;

    public static int shape_primary = 2131230969;

    public static int shape_solid_agree = 2131230970;

    public static int shape_solid_agree_dark = 2131230971;

    public static int shape_solid_agree_dis = 2131230972;

    public static int shape_solid_agree_dis_dark = 2131230973;

    public static int shape_solid_black = 2131230974;

    public static int shape_solid_gray = 2131230975;

    public static int shape_solid_gray_dark = 2131230976;

    public static int shape_solid_grey_bg = 2131230977;

    public static int shape_solid_rose_pink = 2131230978;

    public static int shape_solid_rose_pink_dark = 2131230979;

    public static int shape_solid_round_theme = 2131230980;

    public static int shape_solid_white = 2131230981;

    public static int shape_solid_white_top = 2131230982;

    public static int shape_stroke_gray = 2131230983;

    public static int shape_stroke_theme = 2131230984;

    public static int shape_stroke_white = 2131230985;
  }

  public static final class id {
    private id() {}

    public static int browse_recycler = 2131296361;

    public static int button_add_scope = 2131296371;

    public static int card_compress = 2131296375;

    public static int card_excel_pdf = 2131296376;

    public static int card_jpg_pdf = 2131296377;

    public static int card_merge = 2131296378;

    public static int card_pdf_jpg = 2131296379;

    public static int card_pdf_word = 2131296380;

    public static int card_ppt_pdf = 2131296381;

    public static int card_split = 2131296382;

    public static int card_word_pdf = 2131296383;

    public static int check_box_extract = 2131296393;

    public static int check_box_login = 2131296394;

    public static int check_box_policy = 2131296395;

    public static int content_base_layout = 2131296422;

    public static int cool_pdf_view = 2131296425;

    public static int disable_sliding_viewpager = 2131296453;

    public static int edit_from_page = 2131296469;

    public static int edit_login_code = 2131296470;

    public static int edit_login_phone = 2131296471;

    public static int edit_to_page = 2131296474;

    public static int file_recycler = 2131296490;

    public static int get_login_code = 2131296507;

    public static int image_add = 2131296533;

    public static int image_base_load = 2131296534;

    public static int image_close = 2131296535;

    public static int image_close_prompt = 2131296536;

    public static int image_close_support = 2131296537;

    public static int image_icon = 2131296538;

    public static int image_pdf = 2131296539;

    public static int image_register_back = 2131296540;

    public static int image_rotation = 2131296541;

    public static int image_share = 2131296542;

    public static int image_sorting = 2131296543;

    public static int image_user_avatar = 2131296544;

    public static int image_view = 2131296545;

    public static int imported_recycler = 2131296547;

    public static int iv_ads_close = 2131296556;

    public static int iv_close = 2131296560;

    public static int iv_delete = 2131296563;

    public static int iv_file_icon = 2131296564;

    public static int iv_file_preview = 2131296565;

    public static int iv_right = 2131296566;

    public static int iv_share = 2131296567;

    public static int layout_all = 2131296572;

    public static int layout_all_image = 2131296573;

    public static int layout_base_content = 2131296574;

    public static int layout_base_load = 2131296575;

    public static int layout_browse_loading = 2131296576;

    public static int layout_check_box = 2131296577;

    public static int layout_compress = 2131296578;

    public static int layout_compress_ratio = 2131296579;

    public static int layout_converter = 2131296580;

    public static int layout_free_operate = 2131296581;

    public static int layout_free_split = 2131296582;

    public static int layout_high_compress = 2131296583;

    public static int layout_high_lock = 2131296584;

    public static int layout_image = 2131296585;

    public static int layout_import_pdf = 2131296586;

    public static int layout_less_compress = 2131296587;

    public static int layout_lock = 2131296588;

    public static int layout_login = 2131296589;

    public static int layout_login_device = 2131296590;

    public static int layout_login_qq = 2131296591;

    public static int layout_login_sms = 2131296592;

    public static int layout_logout = 2131296593;

    public static int layout_medium_compress = 2131296594;

    public static int layout_medium_lock = 2131296595;

    public static int layout_operate = 2131296596;

    public static int layout_pay_service = 2131296597;

    public static int layout_ratio = 2131296598;

    public static int layout_root = 2131296599;

    public static int layout_save = 2131296600;

    public static int layout_save_loading = 2131296601;

    public static int layout_scope_container = 2131296602;

    public static int layout_scope_free_split = 2131296603;

    public static int layout_scope_split = 2131296604;

    public static int layout_scope_split_all = 2131296605;

    public static int layout_split = 2131296606;

    public static int layout_split_all = 2131296607;

    public static int layout_split_scope = 2131296608;

    public static int layout_support = 2131296609;

    public static int layout_user_info = 2131296610;

    public static int layout_web = 2131296611;

    public static int progress_bar = 2131296746;

    public static int radio_high_compress = 2131296750;

    public static int radio_less_compress = 2131296751;

    public static int radio_medium_compress = 2131296752;

    public static int save_recycler = 2131296768;

    public static int support_recycler = 2131296835;

    public static int tv_amount = 2131296886;

    public static int tv_app_deregister = 2131296887;

    public static int tv_app_remind = 2131296888;

    public static int tv_base_message = 2131296890;

    public static int tv_center = 2131296891;

    public static int tv_code = 2131296892;

    public static int tv_compress_ratio = 2131296893;

    public static int tv_content = 2131296897;

    public static int tv_converter = 2131296898;

    public static int tv_converter_info = 2131296899;

    public static int tv_converter_name = 2131296900;

    public static int tv_deregister = 2131296903;

    public static int tv_deregister_cancel = 2131296904;

    public static int tv_deregister_confirm = 2131296905;

    public static int tv_deregister_contact = 2131296906;

    public static int tv_deregister_title = 2131296907;

    public static int tv_dialog_info = 2131296909;

    public static int tv_dialog_later = 2131296910;

    public static int tv_dialog_policy = 2131296911;

    public static int tv_dialog_service = 2131296912;

    public static int tv_dialog_update = 2131296914;

    public static int tv_dialog_version = 2131296915;

    public static int tv_email = 2131296916;

    public static int tv_entitlement = 2131296917;

    public static int tv_file_cancel = 2131296918;

    public static int tv_file_confirm = 2131296919;

    public static int tv_file_import = 2131296920;

    public static int tv_file_name = 2131296921;

    public static int tv_file_path = 2131296922;

    public static int tv_file_size = 2131296923;

    public static int tv_free_operate = 2131296924;

    public static int tv_landscape = 2131296927;

    public static int tv_login = 2131296929;

    public static int tv_login_policy = 2131296930;

    public static int tv_login_service = 2131296931;

    public static int tv_login_sms = 2131296932;

    public static int tv_logout = 2131296933;

    public static int tv_margin_big = 2131296934;

    public static int tv_margin_small = 2131296935;

    public static int tv_nick_name = 2131296937;

    public static int tv_no_margin = 2131296939;

    public static int tv_operate = 2131296940;

    public static int tv_page_a4 = 2131296941;

    public static int tv_page_fit = 2131296942;

    public static int tv_page_letter = 2131296943;

    public static int tv_pay = 2131296944;

    public static int tv_pay_service = 2131296945;

    public static int tv_policy = 2131296948;

    public static int tv_policy_agree = 2131296949;

    public static int tv_policy_exit = 2131296950;

    public static int tv_portrait = 2131296951;

    public static int tv_prompt_confirm = 2131296954;

    public static int tv_right_title = 2131296957;

    public static int tv_save_info = 2131296958;

    public static int tv_scope = 2131296959;

    public static int tv_scope_pay_service = 2131296960;

    public static int tv_scope_split = 2131296961;

    public static int tv_service = 2131296962;

    public static int tv_skip = 2131296963;

    public static int tv_split = 2131296964;

    public static int tv_support = 2131296965;

    public static int tv_support_close = 2131296966;

    public static int tv_top_title = 2131296969;

    public static int tv_total_pages = 2131296970;

    public static int tv_user_account = 2131296972;

    public static int tv_version = 2131296973;

    public static int tv_wait_tip = 2131296975;

    public static int view_pager = 2131296984;

    public static int view_title_bar = 2131296985;
  }

  public static final class layout {
    private layout() {}

    public static int activity_browse = 2131492892;

    public static int activity_content = 2131492893;

    public static int activity_convert = 2131492894;

    public static int activity_deregister = 2131492895;

    public static int activity_deregistered = 2131492896;

    public static int activity_file_directory = 2131492897;

    public static int activity_home = 2131492898;

    public static int activity_import_file = 2131492899;

    public static int activity_imported_file = 2131492900;

    public static int activity_login = 2131492901;

    public static int activity_read_pdf = 2131492902;

    public static int activity_save = 2131492903;

    public static int activity_split = 2131492904;

    public static int activity_split_scope = 2131492905;

    public static int activity_web = 2131492906;

    public static int activity_welcome = 2131492907;

    public static int fragment_center = 2131492924;

    public static int fragment_converter = 2131492925;

    public static int item_browse = 2131492928;

    public static int item_cardview = 2131492929;

    public static int item_file_directory = 2131492930;

    public static int item_image = 2131492931;

    public static int item_imported_file = 2131492932;

    public static int item_save = 2131492933;

    public static int item_scope = 2131492934;

    public static int item_support = 2131492935;

    public static int view_base_activity = 2131493007;

    public static int view_base_fragment = 2131493008;

    public static int view_base_toast = 2131493009;

    public static int view_dialog_add_file = 2131493010;

    public static int view_dialog_browse_image = 2131493011;

    public static int view_dialog_deregister = 2131493012;

    public static int view_dialog_pay_info = 2131493013;

    public static int view_dialog_policy = 2131493014;

    public static int view_dialog_prompt = 2131493015;

    public static int view_dialog_support = 2131493016;

    public static int view_dialog_update = 2131493017;

    public static int view_dialog_waiting = 2131493018;

    public static int view_include_image = 2131493019;

    public static int view_include_ratio = 2131493020;

    public static int view_top_title_bar = 2131493021;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int icon_add = 2131623936;

    public static int icon_arrow_back = 2131623937;

    public static int icon_arrow_right = 2131623938;

    public static int icon_catalog_back = 2131623939;

    public static int icon_catalog_folder = 2131623940;

    public static int icon_catalog_root = 2131623941;

    public static int icon_close = 2131623942;

    public static int icon_delete = 2131623943;

    public static int icon_delete_range = 2131623944;

    public static int icon_down = 2131623945;

    public static int icon_file_apk = 2131623946;

    public static int icon_file_csv = 2131623947;

    public static int icon_file_excel = 2131623948;

    public static int icon_file_image = 2131623949;

    public static int icon_file_mv = 2131623950;

    public static int icon_file_pdf = 2131623951;

    public static int icon_file_ppt = 2131623952;

    public static int icon_file_txt = 2131623953;

    public static int icon_file_unknown = 2131623954;

    public static int icon_file_word = 2131623955;

    public static int icon_file_zip = 2131623956;

    public static int icon_files_excel = 2131623957;

    public static int icon_files_image = 2131623958;

    public static int icon_files_pdf = 2131623959;

    public static int icon_files_ppt = 2131623960;

    public static int icon_files_unknown = 2131623961;

    public static int icon_files_word = 2131623962;

    public static int icon_files_zip = 2131623963;

    public static int icon_landscape = 2131623964;

    public static int icon_landscape_selected = 2131623965;

    public static int icon_launcher = 2131623966;

    public static int icon_launcher_foreground = 2131623967;

    public static int icon_launcher_round = 2131623968;

    public static int icon_lock = 2131623969;

    public static int icon_lock_item = 2131623970;

    public static int icon_login_qq = 2131623971;

    public static int icon_login_sms = 2131623972;

    public static int icon_pay_ali = 2131623973;

    public static int icon_pdf = 2131623974;

    public static int icon_pdf_default = 2131623975;

    public static int icon_pdf_title = 2131623976;

    public static int icon_portrait = 2131623977;

    public static int icon_portrait_selected = 2131623978;

    public static int icon_ratio_check = 2131623979;

    public static int icon_ratio_uncheck = 2131623980;

    public static int icon_rotation = 2131623981;

    public static int icon_save = 2131623982;

    public static int icon_save_right = 2131623983;

    public static int icon_select_settings_false = 2131623984;

    public static int icon_select_settings_true = 2131623985;

    public static int icon_select_tools_false = 2131623986;

    public static int icon_select_tools_true = 2131623987;

    public static int icon_share = 2131623988;

    public static int icon_share_big = 2131623989;

    public static int icon_support = 2131623990;

    public static int icon_tool_compress = 2131623991;

    public static int icon_tool_excel_pdf = 2131623992;

    public static int icon_tool_jpg_pdf = 2131623993;

    public static int icon_tool_merge = 2131623994;

    public static int icon_tool_pdf_jpg = 2131623995;

    public static int icon_tool_pdf_word = 2131623996;

    public static int icon_tool_ppt_pdf = 2131623997;

    public static int icon_tool_split = 2131623998;

    public static int icon_tool_word_pdf = 2131623999;

    public static int icon_up = 2131624000;

    public static int icon_waiting = 2131624001;
  }

  public static final class string {
    private string() {}

    public static int UMENG_CHANNEL_VALUE = 2131820544;

    public static int app_name = 2131820576;

    public static int deregister_1 = 2131820594;

    public static int deregister_2 = 2131820595;

    public static int deregister_3 = 2131820596;

    public static int deregister_apply = 2131820597;

    public static int deregister_ask = 2131820598;

    public static int deregister_cancel = 2131820599;

    public static int deregister_confirm = 2131820600;

    public static int deregister_dialog_info = 2131820601;

    public static int deregister_hint = 2131820602;

    public static int deregister_info_1 = 2131820603;

    public static int deregister_info_2 = 2131820604;

    public static int deregister_info_3 = 2131820605;

    public static int deregister_instructions = 2131820606;

    public static int deregister_remind = 2131820607;

    public static int deregister_reminds = 2131820608;

    public static int deregister_succeed = 2131820609;

    public static int deregister_succeed_info = 2131820610;

    public static int deregister_title = 2131820611;

    public static int pay_name = 2131820732;

    public static int tv_add = 2131820967;

    public static int tv_add_range = 2131820968;

    public static int tv_ads = 2131820969;

    public static int tv_agree = 2131820970;

    public static int tv_and = 2131820971;

    public static int tv_browser = 2131820972;

    public static int tv_busy_hint = 2131820973;

    public static int tv_cancel = 2131820974;

    public static int tv_case_number = 2131820975;

    public static int tv_checkbox = 2131820976;

    public static int tv_clarified = 2131820977;

    public static int tv_code_error = 2131820978;

    public static int tv_code_error_3 = 2131820979;

    public static int tv_code_error_md5 = 2131820980;

    public static int tv_code_hint = 2131820981;

    public static int tv_code_num = 2131820982;

    public static int tv_compress = 2131820983;

    public static int tv_compress_info = 2131820984;

    public static int tv_compress_ratio = 2131820985;

    public static int tv_compressed = 2131820986;

    public static int tv_confirm = 2131820987;

    public static int tv_confirming = 2131820988;

    public static int tv_content = 2131820989;

    public static int tv_converted = 2131820990;

    public static int tv_crash_error = 2131820991;

    public static int tv_data_loading = 2131820992;

    public static int tv_default_country = 2131820993;

    public static int tv_deregister = 2131820994;

    public static int tv_directory_title = 2131820995;

    public static int tv_download_browser = 2131820996;

    public static int tv_edit_num = 2131820997;

    public static int tv_email = 2131820998;

    public static int tv_email_later = 2131820999;

    public static int tv_encrypt = 2131821000;

    public static int tv_encrypt_info = 2131821001;

    public static int tv_excel_pdf = 2131821002;

    public static int tv_excel_pdf_info = 2131821003;

    public static int tv_exit_tip = 2131821004;

    public static int tv_file_compress = 2131821005;

    public static int tv_file_excel_pdf = 2131821006;

    public static int tv_file_free = 2131821007;

    public static int tv_file_jpg_pdf = 2131821008;

    public static int tv_file_large = 2131821009;

    public static int tv_file_limit = 2131821010;

    public static int tv_file_merge = 2131821011;

    public static int tv_file_path = 2131821012;

    public static int tv_file_pdf_jpg = 2131821013;

    public static int tv_file_pdf_word = 2131821014;

    public static int tv_file_ppt_pdf = 2131821015;

    public static int tv_file_split = 2131821016;

    public static int tv_file_word_pdf = 2131821017;

    public static int tv_files_max = 2131821018;

    public static int tv_files_number = 2131821019;

    public static int tv_from_page = 2131821020;

    public static int tv_get_code = 2131821021;

    public static int tv_has_logged = 2131821022;

    public static int tv_high_compress = 2131821023;

    public static int tv_high_compress_info = 2131821024;

    public static int tv_import = 2131821025;

    public static int tv_import_file = 2131821026;

    public static int tv_jpg_pdf = 2131821027;

    public static int tv_jpg_pdf_info = 2131821028;

    public static int tv_keep_num = 2131821029;

    public static int tv_less_compress = 2131821030;

    public static int tv_less_compress_info = 2131821031;

    public static int tv_line = 2131821032;

    public static int tv_link_string = 2131821033;

    public static int tv_loading = 2131821034;

    public static int tv_loading_failed = 2131821035;

    public static int tv_log_out = 2131821036;

    public static int tv_logged_out = 2131821037;

    public static int tv_logging_out = 2131821038;

    public static int tv_login = 2131821039;

    public static int tv_login_device = 2131821040;

    public static int tv_login_other = 2131821041;

    public static int tv_login_qq = 2131821042;

    public static int tv_login_sms = 2131821043;

    public static int tv_login_success = 2131821044;

    public static int tv_medium_compress = 2131821045;

    public static int tv_medium_compress_info = 2131821046;

    public static int tv_merge = 2131821047;

    public static int tv_merge_completed = 2131821048;

    public static int tv_merge_info = 2131821049;

    public static int tv_need_set = 2131821050;

    public static int tv_network_error = 2131821051;

    public static int tv_not_logged_in = 2131821052;

    public static int tv_not_support = 2131821053;

    public static int tv_operate_fail = 2131821054;

    public static int tv_operate_failed = 2131821055;

    public static int tv_optimal = 2131821056;

    public static int tv_optimal_info = 2131821057;

    public static int tv_page = 2131821058;

    public static int tv_page_a4 = 2131821059;

    public static int tv_page_big_margin = 2131821060;

    public static int tv_page_fit = 2131821061;

    public static int tv_page_landscape = 2131821062;

    public static int tv_page_letter = 2131821063;

    public static int tv_page_margin = 2131821064;

    public static int tv_page_no_margin = 2131821065;

    public static int tv_page_orientation = 2131821066;

    public static int tv_page_portrait = 2131821067;

    public static int tv_page_size = 2131821068;

    public static int tv_page_small_margin = 2131821069;

    public static int tv_pay_amount = 2131821070;

    public static int tv_pay_entitlement = 2131821071;

    public static int tv_pay_file_limit_entitlement = 2131821072;

    public static int tv_pay_high_compress_ratio_entitlement = 2131821073;

    public static int tv_pay_info = 2131821074;

    public static int tv_pay_marks_left = 2131821075;

    public static int tv_pay_marks_right = 2131821076;

    public static int tv_pay_medium_compress_ratio_entitlement = 2131821077;

    public static int tv_pay_methods = 2131821078;

    public static int tv_pay_operate_entitlement = 2131821079;

    public static int tv_pay_pay_now = 2131821080;

    public static int tv_pay_rmb = 2131821081;

    public static int tv_pay_service = 2131821082;

    public static int tv_pdf_inform = 2131821083;

    public static int tv_pdf_jpg = 2131821084;

    public static int tv_pdf_jpg_info = 2131821085;

    public static int tv_pdf_operate = 2131821086;

    public static int tv_pdf_word = 2131821087;

    public static int tv_pdf_word_info = 2131821088;

    public static int tv_permission_storage = 2131821089;

    public static int tv_phone_hint = 2131821090;

    public static int tv_phone_null = 2131821091;

    public static int tv_policy = 2131821092;

    public static int tv_policy_theme = 2131821093;

    public static int tv_ppt_pdf = 2131821094;

    public static int tv_ppt_pdf_info = 2131821095;

    public static int tv_privacy_policy = 2131821096;

    public static int tv_processing = 2131821097;

    public static int tv_prompt_1 = 2131821098;

    public static int tv_prompt_2 = 2131821099;

    public static int tv_prompt_3 = 2131821100;

    public static int tv_prompt_4 = 2131821101;

    public static int tv_prompt_5 = 2131821102;

    public static int tv_prompt_6 = 2131821103;

    public static int tv_prompt_7 = 2131821104;

    public static int tv_prompt_8 = 2131821105;

    public static int tv_prompt_9 = 2131821106;

    public static int tv_qq_fail = 2131821107;

    public static int tv_qq_info_fail = 2131821108;

    public static int tv_qq_info_time_out = 2131821109;

    public static int tv_qq_login_cancel = 2131821110;

    public static int tv_qq_login_fail = 2131821111;

    public static int tv_range = 2131821112;

    public static int tv_refusal = 2131821113;

    public static int tv_remove = 2131821114;

    public static int tv_renew_fail = 2131821115;

    public static int tv_renew_now = 2131821116;

    public static int tv_renew_version = 2131821117;

    public static int tv_result = 2131821118;

    public static int tv_return_level = 2131821119;

    public static int tv_return_root = 2131821120;

    public static int tv_save = 2131821121;

    public static int tv_save_failed = 2131821122;

    public static int tv_save_successful = 2131821123;

    public static int tv_saving = 2131821124;

    public static int tv_share = 2131821125;

    public static int tv_skip = 2131821126;

    public static int tv_skips = 2131821127;

    public static int tv_split = 2131821128;

    public static int tv_split_all = 2131821129;

    public static int tv_split_all_hint = 2131821130;

    public static int tv_split_all_info = 2131821131;

    public static int tv_split_completed = 2131821132;

    public static int tv_split_free = 2131821133;

    public static int tv_split_info = 2131821134;

    public static int tv_split_range = 2131821135;

    public static int tv_split_range_hint = 2131821136;

    public static int tv_split_range_info = 2131821137;

    public static int tv_support = 2131821138;

    public static int tv_support_ali = 2131821139;

    public static int tv_support_end = 2131821140;

    public static int tv_support_fail = 2131821141;

    public static int tv_support_money = 2131821142;

    public static int tv_support_show = 2131821143;

    public static int tv_support_thanks = 2131821144;

    public static int tv_support_title = 2131821145;

    public static int tv_sure = 2131821146;

    public static int tv_tab_converter = 2131821147;

    public static int tv_tab_mine = 2131821148;

    public static int tv_terms_service = 2131821149;

    public static int tv_to_page = 2131821150;

    public static int tv_total_pages = 2131821151;

    public static int tv_try = 2131821152;

    public static int tv_try_info = 2131821153;

    public static int tv_un_checkbox = 2131821154;

    public static int tv_unlock_fail = 2131821155;

    public static int tv_unlock_successful = 2131821156;

    public static int tv_update_later = 2131821157;

    public static int tv_warning = 2131821158;

    public static int tv_word_pdf = 2131821159;

    public static int tv_word_pdf_info = 2131821160;

    public static int tv_writing = 2131821161;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131886091;

    public static int Catalog_Dialog = 2131886381;

    public static int PDF_Theme_Dialog = 2131886411;

    public static int SplashTheme = 2131886534;

    public static int Theme_CheckBox = 2131886913;

    public static int Theme_EditText = 2131886914;

    public static int horizontal_line = 2131887329;
  }

  public static final class styleable {
    private styleable() {}

    /** Attributes that can be used with a BaseCutImage. */
    public static int[] BaseCutImage = {
      2130968719, 2130968720, 2130968972, 2130969254,
      2130969255
    };

    public static int BaseCutImage_border_color;

    public static int BaseCutImage_border_width = 1;

    public static int BaseCutImage_corner_radius = 2;

    public static int BaseCutImage_is_circle = 3;

    public static int BaseCutImage_is_oval = 4;

    /** Attributes that can be used with a BaseWaiting. */
    public static int[] BaseWaiting = {
      16843173, 2130969696
    };

    public static int BaseWaiting_android_color;

    public static int BaseWaiting_size = 1;

    /** Attributes that can be used with a CheckBoxRegular. */
    public static int[] CheckBoxRegular = {
      2130968577, 2130968578, 2130968579, 2130968580,
      2130968581, 2130968582, 2130968583, 2130968584,
      2130968585, 2130968586
    };

    public static int CheckBoxRegular_CheckBoxFont;

    public static int CheckBoxRegular_CheckBoxFontWeight = 1;

    public static int CheckBoxRegular_CheckBoxIsItalic = 2;

    public static int CheckBoxRegular_CheckBoxShadowBehind = 3;

    public static int CheckBoxRegular_CheckBoxShadowColor = 4;

    public static int CheckBoxRegular_CheckBoxShadowOffsetX = 5;

    public static int CheckBoxRegular_CheckBoxShadowOffsetY = 6;

    public static int CheckBoxRegular_CheckBoxShadowRadius = 7;

    public static int CheckBoxRegular_CheckBoxStrokeColor = 8;

    public static int CheckBoxRegular_CheckBoxStrokeWidth = 9;

    /** Attributes that can be used with a EditTextRegular. */
    public static int[] EditTextRegular = {
      2130968587, 2130968588, 2130968589, 2130968590,
      2130968591, 2130968592, 2130968593, 2130968594,
      2130968595, 2130968596
    };

    public static int EditTextRegular_EditFontWeight;

    public static int EditTextRegular_EditIsItalic = 1;

    public static int EditTextRegular_EditRegularFont = 2;

    public static int EditTextRegular_EditShadowBehind = 3;

    public static int EditTextRegular_EditShadowColor = 4;

    public static int EditTextRegular_EditShadowOffsetX = 5;

    public static int EditTextRegular_EditShadowOffsetY = 6;

    public static int EditTextRegular_EditShadowRadius = 7;

    public static int EditTextRegular_EditStrokeColor = 8;

    public static int EditTextRegular_EditStrokeWidth = 9;

    /** Attributes that can be used with a TextRegular. */
    public static int[] TextRegular = {
      2130968599, 2130969171, 2130969249, 2130969648,
      2130969649, 2130969650, 2130969651, 2130969652,
      2130969738, 2130969739
    };

    public static int TextRegular_TextRegularFont;

    public static int TextRegular_fontWeight = 1;

    public static int TextRegular_isItalic = 2;

    public static int TextRegular_shadowBehind = 3;

    public static int TextRegular_shadowColor = 4;

    public static int TextRegular_shadowOffsetX = 5;

    public static int TextRegular_shadowOffsetY = 6;

    public static int TextRegular_shadowRadius = 7;

    public static int TextRegular_strokeColor = 8;

    public static int TextRegular_strokeWidth = 9;
  }

  public static final class xml {
    private xml() {}

    public static int data_extraction_rules = 2132017152;

    public static int file_paths = 2132017153;

    public static int network = 2132017158;
  }
}
