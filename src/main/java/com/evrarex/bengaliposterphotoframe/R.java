package com.evrarex.bengaliposterphotoframe;

public final class R {

    public static final class anim {
        public static int slide_in = 2130772048;
        public static int slide_in_right = 2130837585;
        public static int slide_out = 2130772050;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int purple_500 = 2131034887;
        public static int purple_700 = 2131034888;
        public static int teal_200 = 2131034901;
        public static int teal_700 = 2131034902;
        public static int white = 2131034930;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ads_bg = 2131165306;
        public static int app = 2131165307;
        public static int backspace = 2131165310;
        public static int baseline_add_photo_alternate_24 = 2131165311;
        public static int baseline_camera_24 = 2131165312;
        public static int baseline_crop_24 = 2131165313;
        public static int baseline_home_24 = 2131165314;
        public static int baseline_menu_24 = 2131165315;
        public static int baseline_nearby_error_24 = 2131165316;
        public static int baseline_privacy_tip_24 = 2131165317;
        public static int baseline_save_alt_24 = 2131165318;
        public static int baseline_share_24 = 2131165319;
        public static int baseline_star_border_24 = 2131165320;
        public static int button_border = 2131165329;
        public static int frame_boder_shape = 2131165355;
        public static int ic_launcher_background = 2131165368;
        public static int icon = 2131165377;
        public static int image_add_back = 2131165378;
        public static int image_back_crop = 2131165379;
        public static int image_back_round = 2131165380;
        public static int image_save_back = 2131165381;
        public static int image_share = 2131165382;
        public static int loading_img = 2131165384;
        public static int premium_ba = 2131165459;
        public static int toolbar = 2131165461;
        public static int video_ads = 2131165483;
        public static int watch_ad = 2131165484;
        public static int watch_ads = 2131165485;

        private drawable() {
        }
    }

    public static final class id {
        public static int Bijoy_Dibos = 2131230723;
        public static int Eid_Mubarak = 2131230725;
        public static int February = 2131230727;
        public static int March = 2131230729;
        public static int New_fram = 2131230731;
        public static int Pohela = 2131230732;
        public static int Rajniti = 2131230733;
        public static int Ramadan = 2131230734;
        public static int addImage = 2131230799;
        public static int admobBanner = 2131230802;
        public static int ads = 2131230803;
        public static int appBar = 2131230813;
        public static int appBarLay = 2131230814;
        public static int backImage = 2131230823;
        public static int bijoy = 2131230829;
        public static int bottomLay = 2131230832;
        public static int cameraGet = 2131230845;
        public static int category_fragment = 2131230848;
        public static int convertLayItem = 2131230877;
        public static int cropImage = 2131230882;
        public static int drawarHeader = 2131230918;
        public static int drawer_layout = 2131230919;
        public static int eid = 2131230928;
        public static int fbBanner = 2131230942;
        public static int feb = 2131230943;
        public static int frameId = 2131230958;
        public static int galleryGet = 2131230961;
        public static int headerLay = 2131230972;
        public static int home_btn = 2131230978;
        public static int icon = 2131230981;
        public static int imageLayout = 2131230988;
        public static int imageMenu = 2131230989;
        public static int lottie = 2131231019;
        public static int main = 2131231022;
        public static int march = 2131231023;
        public static int more_app = 2131231060;
        public static int nav_View = 2131231086;
        public static int pohela = 2131231140;
        public static int posterImage = 2131231143;
        public static int premium = 2131231144;
        public static int privacy = 2131231146;
        public static int progressBar = 2131231147;
        public static int ramadan = 2131231151;
        public static int rate_app = 2131231152;
        public static int recycler = 2131231155;
        public static int report_dra = 2131231156;
        public static int saveFrame = 2131231168;
        public static int selectedImage = 2131231192;
        public static int shareFrame = 2131231194;
        public static int share_n = 2131231195;
        public static int textAd1 = 2131231254;
        public static int textAd2 = 2131231255;
        public static int textTitle = 2131231260;
        public static int unlockItem = 2131231301;
        public static int view = 2131231305;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_bijoy_dibosh = 2131427356;
        public static int activity_eid_mubarak = 2131427357;
        public static int activity_february21 = 2131427358;
        public static int activity_home = 2131427359;
        public static int activity_main = 2131427360;
        public static int activity_march = 2131427361;
        public static int activity_photo_frame_editor = 2131427362;
        public static int activity_pohela_boishkh = 2131427363;
        public static int activity_rajniti = 2131427364;
        public static int activity_ramadan = 2131427365;
        public static int activity_trending = 2131427366;
        public static int bottom_lay = 2131427368;
        public static int fragment_frame_category = 2131427387;
        public static int navigation_view = 2131427441;
        public static int portrait_item_view = 2131427449;
        public static int premium_alert_dialog = 2131427450;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_main_drawer = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int add_image = 2131820571;
        public static int admobAppId = 2131820572;
        public static int admobFullAds = 2131820573;
        public static int app_name = 2131820575;
        public static int crop_image = 2131820613;
        public static int drawer_close = 2131820614;
        public static int drawer_open = 2131820615;
        public static int gcm_defaultSenderId = 2131820624;
        public static int google_api_key = 2131820625;
        public static int google_app_id = 2131820626;
        public static int google_crash_reporting_api_key = 2131820627;
        public static int google_storage_bucket = 2131820628;
        public static int jeliver_tech = 2131820632;
        public static int premium_template = 2131820752;
        public static int project_id = 2131820753;
        public static int save = 2131820761;
        public static int share = 2131820766;
        public static int unlock = 2131820778;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_AllPosterPhotoFrame = 2131886155;
        public static int DialogAnimation = 2131886371;
        public static int Theme_AllPosterPhotoFrame = 2131886605;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int network_security_config = 2132017156;
        public static int provider_path = 2132017157;

        private xml() {
        }
    }

    private R() {
    }
}
