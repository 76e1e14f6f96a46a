package com.lanrezo.ctemp;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int bottom_anim = 2130771980;
        public static int popup_enter = 2130772013;
        public static int popup_exit = 2130772014;
        public static int top_anim = 2130772015;

        private anim() {
        }
    }

    public static final class color {
        public static int bg = 2131099681;
        public static int black = 2131099682;
        public static int blue = 2131099683;
        public static int colorAccent = 2131099702;
        public static int colorPrimary = 2131099703;
        public static int colorPrimaryDark = 2131099704;
        public static int gray = 2131099780;
        public static int ic_launcher_background = 2131099783;
        public static int loading_background_color = 2131099784;
        public static int loading_spinner_color = 2131099785;
        public static int red = 2131100451;
        public static int white = 2131100466;

        private color() {
        }
    }

    public static final class drawable {
        public static int background = 2131230845;
        public static int baseline_arrow_back_24 = 2131230846;
        public static int baseline_menu = 2131230847;
        public static int bottom_curved = 2131230848;
        public static int capcut = 2131230857;
        public static int circle = 2131230858;
        public static int circle_colored = 2131230859;
        public static int circle_transparent = 2131230860;
        public static int circular_progress_bar = 2131230861;
        public static int circular_shape = 2131230862;
        public static int code = 2131230863;
        public static int contact = 2131230883;
        public static int curved = 2131230884;
        public static int daily = 2131230885;
        public static int dialog_background = 2131230891;
        public static int download_background = 2131230892;
        public static int exit_background = 2131230893;
        public static int facebook = 2131230973;
        public static int favorite = 2131230974;
        public static int favorite_icon = 2131230975;
        public static int favorite_img = 2131230976;
        public static int home = 2131230981;
        public static int ic_capcut = 2131230989;
        public static int ic_favorite = 2131230992;
        public static int ic_launcher_background = 2131230994;
        public static int ic_launcher_foreground = 2131230995;
        public static int ic_mail = 2131230999;
        public static int ic_menu = 2131231000;
        public static int ic_mute = 2131231005;
        public static int ic_person = 2131231006;
        public static int ic_question = 2131231007;
        public static int ic_unmute = 2131231009;
        public static int ic_vn = 2131231010;
        public static int info = 2131231012;
        public static int item_selecter = 2131231013;
        public static int loading_spinner = 2131231014;
        public static int menu = 2131231036;
        public static int pause_icon = 2131231090;
        public static int rate = 2131231091;
        public static int round_corners = 2131231092;
        public static int search = 2131231093;
        public static int server_man = 2131231094;
        public static int share = 2131231095;
        public static int sound_selector = 2131231096;
        public static int transparent_back = 2131231100;
        public static int two_color = 2131231101;
        public static int two_color_curved = 2131231102;
        public static int video = 2131231103;

        private drawable() {
        }
    }

    public static final class font {
        public static int kalpurush = 2131296256;

        private font() {
        }
    }

    public static final class id {
        public static int ImageItem = 2131361797;
        public static int SearchBtn = 2131361805;
        public static int adView = 2131361865;
        public static int ad_choices_container = 2131361866;
        public static int ad_unit = 2131361868;
        public static int addButton = 2131361870;
        public static int app_icon = 2131361882;
        public static int backLay = 2131361891;
        public static int banner_container = 2131361892;
        public static int bottomAppBar = 2131361901;
        public static int bottom_nav_bar = 2131361902;
        public static int btnCapCut = 2131361912;
        public static int btnDevCon = 2131361913;
        public static int btnDevInfo = 2131361914;
        public static int btnHowTo = 2131361915;
        public static int btnJoinTel = 2131361916;
        public static int btnMenu = 2131361917;
        public static int btnMore = 2131361918;
        public static int btnRate = 2131361919;
        public static int btnSearch = 2131361920;
        public static int btnSh = 2131361921;
        public static int btnShare = 2131361922;
        public static int btnTry = 2131361923;
        public static int btnVN = 2131361924;
        public static int cancel_button = 2131361929;
        public static int cardLay = 2131361930;
        public static int catRecyclerView = 2131361932;
        public static int catText = 2131361933;
        public static int closeButton = 2131361950;
        public static int dialog_image = 2131361984;
        public static int dialog_text = 2131361985;
        public static int downloadBtn = 2131361994;
        public static int download_complete_lay = 2131361995;
        public static int downloading_lay = 2131361996;
        public static int drawerLayout = 2131362005;
        public static int edName = 2131362011;
        public static int editTextText2 = 2131362013;
        public static int exitButton = 2131362025;
        public static int favorite = 2131362079;
        public static int favourite_icon = 2131362080;
        public static int frameLayout = 2131362098;
        public static int home = 2131362115;
        public static int imageBack = 2131362126;
        public static int imageView = 2131362127;
        public static int imageView2 = 2131362128;
        public static int loadingAnimation = 2131362151;
        public static int menu = 2131362182;
        public static int my_template = 2131362217;
        public static int native_ad_body = 2131362218;
        public static int native_ad_call_to_action = 2131362219;
        public static int native_ad_icon = 2131362220;
        public static int native_ad_media = 2131362221;
        public static int native_ad_social_context = 2131362222;
        public static int native_ad_sponsored_label = 2131362223;
        public static int native_ad_title = 2131362224;
        public static int noPresets = 2131362236;
        public static int no_internet = 2131362239;
        public static int pauseOverlay = 2131362279;
        public static int percent = 2131362280;
        public static int progressBar = 2131362287;
        public static int progress_layout = 2131362290;
        public static int rateButton = 2131362292;
        public static int recyclerView = 2131362296;
        public static int serverLay = 2131362332;
        public static int soundToggleButton = 2131362348;
        public static int startAppBanner = 2131362360;
        public static int swipeRefreshLayout = 2131362376;
        public static int textView = 2131362398;
        public static int textView3 = 2131362399;
        public static int textView4 = 2131362400;
        public static int textView5 = 2131362401;
        public static int textView6 = 2131362402;
        public static int topLay = 2131362419;
        public static int tvTittle = 2131362433;
        public static int useBtn = 2131362438;
        public static int userGuides = 2131362440;
        public static int videoView = 2131362442;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_cap_preview = 2131558428;
        public static int activity_cap_search = 2131558429;
        public static int activity_main = 2131558430;
        public static int activity_menu = 2131558431;
        public static int activity_search = 2131558432;
        public static int activity_splash = 2131558433;
        public static int activity_test = 2131558435;
        public static int activity_vn_preview = 2131558434;
        public static int cat_layout = 2131558438;
        public static int dialog_developer_info = 2131558455;
        public static int dialouge_on_back = 2131558456;
        public static int download_lay = 2131558457;
        public static int fragment_favourite = 2131558469;
        public static int fragment_home = 2131558470;
        public static int fragment_vn = 2131558471;
        public static int native_ad_layout = 2131558527;
        public static int preset_item = 2131558544;
        public static int vative_ads_item = 2131558549;
        public static int vn_item = 2131558550;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_items = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int download_finished = 2131886080;
        public static int image_loader = 2131886081;
        public static int image_splash = 2131886082;
        public static int loading = 2131886083;
        public static int no_internet_connection = 2131886084;
        public static int rating = 2131886085;
        public static int splash = 2131886086;

        private raw() {
        }
    }

    public static final class string {
        public static int admob_native_adunit = 2131951643;
        public static int app_name = 2131951645;
        public static int drawer_close = 2131951683;
        public static int drawer_open = 2131951684;
        public static int facebook_app_id = 2131951743;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_CTemp = 2132017241;
        public static int CustomAlertDialogStyle = 2132017443;
        public static int DialogAnimation = 2132017444;
        public static int ExitAlertDialogStyle = 2132017445;
        public static int Theme_CTemp = 2132017738;
        public static int ToolbarTitleStyle = 2132017938;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int network_security_config = 2132148228;

        private xml() {
        }
    }
}
