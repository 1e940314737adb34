package com.elteren.lockvocab;

public final class R {
  private R() {}

  public static final class color {
    public static int again_bg = 2131034139;
    public static int again_text = 2131034140;
    public static int choice_correct_bg = 2131034161;
    public static int choice_correct_text = 2131034162;
    public static int choice_default_bg = 2131034163;
    public static int choice_wrong_bg = 2131034164;
    public static int choice_wrong_text = 2131034165;
    public static int christmas_gold = 2131034166;
    public static int christmas_gold_bg = 2131034167;
    public static int christmas_gold_text = 2131034168;
    public static int got_it_bg = 2131034215;
    public static int got_it_text = 2131034216;
    public static int lock_bg_center = 2131034219;
    public static int lock_bg_end = 2131034220;
    public static int lock_bg_start = 2131034221;
    public static int lock_card_bg = 2131034222;
    public static int on_primary = 2131034879;
    public static int on_primary_container = 2131034880;
    public static int on_secondary = 2131034881;
    public static int on_secondary_container = 2131034882;
    public static int outline_subtle = 2131034883;
    public static int primary = 2131034884;
    public static int primary_container = 2131034885;
    public static int secondary = 2131034896;
    public static int secondary_container = 2131034897;
    public static int status_error = 2131034902;
    public static int status_ok_bg = 2131034903;
    public static int status_ok_text = 2131034904;
    public static int status_warn_bg = 2131034905;
    public static int status_warn_text = 2131034906;
    public static int surface_bg = 2131034907;
    public static int surface_card = 2131034908;
    public static int surface_subtle = 2131034909;
    public static int text_primary = 2131034916;
    public static int text_secondary = 2131034917;

    private color() {}
  }

  public static final class dimen {
    public static int card_corner_radius = 2131099730;
    public static int card_padding = 2131099731;
    public static int lock_meaning_size = 2131099807;
    public static int lock_phonetic_size = 2131099808;
    public static int lock_sentence_size = 2131099809;
    public static int lock_word_size = 2131099810;
    public static int page_padding = 2131100449;
    public static int synonym_chip_icon_size = 2131100450;

    private dimen() {}
  }

  public static final class drawable {
    public static int bg_badge_ok = 2131165305;
    public static int bg_badge_warn = 2131165306;
    public static int bg_box_pill = 2131165307;
    public static int bg_christmas_banner = 2131165308;
    public static int bg_lock_gradient = 2131165309;
    public static int ic_app_logo = 2131165323;
    public static int ic_download = 2131165333;
    public static int ic_lock_open = 2131165335;
    public static int ic_lock_vocab_notif = 2131165336;
    public static int ic_sync = 2131165345;
    public static int ic_synonym = 2131165346;
    public static int ic_update = 2131165347;
    public static int ic_visibility = 2131165348;
    public static int ic_volume_up = 2131165349;

    private drawable() {}
  }

  public static final class id {
    public static int btnAgain = 2131230821;
    public static int btnCheckUpdate = 2131230822;
    public static int btnChoice0 = 2131230823;
    public static int btnChoice1 = 2131230824;
    public static int btnChoice2 = 2131230825;
    public static int btnChoice3 = 2131230826;
    public static int btnDownloadA1 = 2131230827;
    public static int btnDownloadA2 = 2131230828;
    public static int btnDownloadB1 = 2131230829;
    public static int btnDownloadB2 = 2131230830;
    public static int btnDownloadC1 = 2131230831;
    public static int btnDownloadC2 = 2131230832;
    public static int btnDownloadUpdate = 2131230833;
    public static int btnGrantBattery = 2131230834;
    public static int btnGrantNotification = 2131230835;
    public static int btnGrantOverlay = 2131230836;
    public static int btnPresetAll = 2131230837;
    public static int btnPresetEasy = 2131230838;
    public static int btnPresetHard = 2131230839;
    public static int btnPresetMedium = 2131230840;
    public static int btnSaveUrl = 2131230841;
    public static int btnSpeakSentence = 2131230842;
    public static int btnSpeakWord = 2131230843;
    public static int btnSyncNow = 2131230844;
    public static int btnTestLockScreen = 2131230845;
    public static int btnToggleDetails = 2131230846;
    public static int btnToggleService = 2131230847;
    public static int btnToggleSynonyms = 2131230848;
    public static int btnUnlock = 2131230849;
    public static int chipA1 = 2131230865;
    public static int chipA2 = 2131230866;
    public static int chipB1 = 2131230867;
    public static int chipB2 = 2131230868;
    public static int chipC1 = 2131230869;
    public static int chipC2 = 2131230870;
    public static int chipGroupSynonyms = 2131230871;
    public static int etServerUrl = 2131230939;
    public static int layoutDetailsContainer = 2131230994;
    public static int layoutSynonymsContainer = 2131230995;
    public static int layoutUpdateAvailable = 2131230996;
    public static int progressLoading = 2131231118;
    public static int progressSync = 2131231119;
    public static int progressUpdateCheck = 2131231120;
    public static int rootContainer = 2131231132;
    public static int rootScrollView = 2131231133;
    public static int tilServerUrl = 2131231227;
    public static int tvAppVersionBadge = 2131231247;
    public static int tvBatteryStatus = 2131231248;
    public static int tvBoxBadge = 2131231249;
    public static int tvCountA1 = 2131231250;
    public static int tvCountA2 = 2131231251;
    public static int tvCountB1 = 2131231252;
    public static int tvCountB2 = 2131231253;
    public static int tvCountC1 = 2131231254;
    public static int tvCountC2 = 2131231255;
    public static int tvCurrentVersion = 2131231256;
    public static int tvDueCount = 2131231257;
    public static int tvExampleSentence = 2131231258;
    public static int tvFeedbackBanner = 2131231259;
    public static int tvFilteredSummary = 2131231260;
    public static int tvNoSynonyms = 2131231261;
    public static int tvNotificationStatus = 2131231262;
    public static int tvOverlayStatus = 2131231263;
    public static int tvPhonetic = 2131231264;
    public static int tvServiceStatusBadge = 2131231265;
    public static int tvSyncStatus = 2131231266;
    public static int tvTotalCount = 2131231267;
    public static int tvUpdateReleaseNotes = 2131231268;
    public static int tvUpdateStatus = 2131231269;
    public static int tvWord = 2131231270;

    private id() {}
  }

  public static final class layout {
    public static int activity_lock_screen = 2131427356;
    public static int activity_main = 2131427357;

    private layout() {}
  }

  public static final class string {
    public static int action_stop_service = 2131623963;
    public static int app_name = 2131623965;
    public static int box_level_format = 2131623973;
    public static int box_level_with_difficulty_format = 2131623974;
    public static int btn_again = 2131623975;
    public static int btn_check_update = 2131623976;
    public static int btn_download_offline = 2131623977;
    public static int btn_download_update = 2131623978;
    public static int btn_hide_details = 2131623979;
    public static int btn_hide_synonyms = 2131623980;
    public static int btn_save_url = 2131623981;
    public static int btn_show_details = 2131623982;
    public static int btn_show_synonyms = 2131623983;
    public static int btn_speak_sentence = 2131623984;
    public static int btn_speak_word = 2131623985;
    public static int btn_start_service = 2131623986;
    public static int btn_stop_service = 2131623987;
    public static int btn_sync_now = 2131623988;
    public static int btn_test_lock_screen = 2131623989;
    public static int btn_unlock = 2131623990;
    public static int christmas_header_title = 2131624001;
    public static int current_version_format = 2131624003;
    public static int filtered_summary_format = 2131624009;
    public static int hint_server_url = 2131624011;
    public static int hint_tap_synonym = 2131624012;
    public static int label_due_words = 2131624015;
    public static int label_example = 2131624016;
    public static int label_meaning = 2131624017;
    public static int label_quiz_prompt = 2131624018;
    public static int label_total_words = 2131624019;
    public static int level_count_format = 2131624020;
    public static int lock_header_title = 2131624021;
    public static int no_synonyms_text = 2131624122;
    public static int notification_channel_desc = 2131624123;
    public static int notification_channel_name = 2131624124;
    public static int notification_monitoring_active = 2131624125;
    public static int offline_packs_hint = 2131624126;
    public static int perm_battery_desc = 2131624132;
    public static int perm_battery_title = 2131624133;
    public static int perm_notification_desc = 2131624134;
    public static int perm_notification_title = 2131624135;
    public static int perm_overlay_desc = 2131624136;
    public static int perm_overlay_title = 2131624137;
    public static int permission_done_btn = 2131624138;
    public static int permission_granted = 2131624139;
    public static int permission_open_btn = 2131624140;
    public static int permission_required = 2131624141;
    public static int preset_all = 2131624142;
    public static int preset_easy = 2131624143;
    public static int preset_hard = 2131624144;
    public static int preset_medium = 2131624145;
    public static int section_difficulty_title = 2131624150;
    public static int section_offline_packs_title = 2131624151;
    public static int section_permissions_title = 2131624152;
    public static int section_service_title = 2131624153;
    public static int section_stats_title = 2131624154;
    public static int section_sync_title = 2131624155;
    public static int section_update_title = 2131624156;
    public static int status_service_running = 2131624160;
    public static int status_service_stopped = 2131624161;
    public static int subtitle_main = 2131624162;
    public static int sync_hint_wifi = 2131624163;
    public static int update_channel_desc = 2131624164;
    public static int update_channel_name = 2131624165;
    public static int update_notif_title = 2131624166;

    private string() {}
  }

  public static final class style {
    public static int Theme_LockVocab = 2131690023;
    public static int Theme_LockVocab_LockScreen = 2131690024;

    private style() {}
  }

  public static final class xml {
    public static int network_security_config = 2131820544;

    private xml() {}
  }
}
