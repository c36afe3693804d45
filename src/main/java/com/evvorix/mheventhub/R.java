package com.evvorix.mheventhub;

public final class R {
    private R() {
    }

    public static final class animator {
        public static final int fab_close = 2130837507;
        public static final int fab_open = 2130837508;
        public static final int flipvertical = 2130837509;
        public static final int rotate_backward = 2130837517;
        public static final int rotate_forward = 2130837518;

        private animator() {
        }
    }

    public static final class array {
        public static final int drawer_array = 2130903040;
        public static final int nature_array = 2130903041;
        public static final int post_array = 2130903042;
        public static final int status_array = 2130903043;
        public static final int type_array = 2130903044;

        private array() {
        }
    }

    public static final class attr {
        public static final int pv_background_color = 2130968931;
        public static final int pv_host_text = 2130968932;
        public static final int pv_host_text_anim_time = 2130968933;
        public static final int pv_host_text_size = 2130968934;
        public static final int pv_particle_text = 2130968935;
        public static final int pv_particle_text_size = 2130968936;
        public static final int pv_spread_anim_time = 2130968937;
        public static final int pv_text_anim_time = 2130968938;
        public static final int pv_text_color = 2130968939;
        public static final int umanoAnchorPoint = 2130969084;
        public static final int umanoClipPanel = 2130969085;
        public static final int umanoDragView = 2130969086;
        public static final int umanoFadeColor = 2130969087;
        public static final int umanoFlingVelocity = 2130969088;
        public static final int umanoInitialState = 2130969089;
        public static final int umanoOverlay = 2130969090;
        public static final int umanoPanelHeight = 2130969091;
        public static final int umanoParallaxOffset = 2130969092;
        public static final int umanoScrollInterpolator = 2130969093;
        public static final int umanoScrollableView = 2130969094;
        public static final int umanoShadowHeight = 2130969095;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099690;
        public static final int colorFAB1 = 2131099691;
        public static final int colorFAB2 = 2131099692;
        public static final int colorPrimary = 2131099693;
        public static final int colorPrimaryDark = 2131099694;
        public static final int darkgreen = 2131099695;
        public static final int green = 2131099717;
        public static final int grey = 2131099718;
        public static final int transparent = 2131099825;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165260;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bottom_bar = 2131230813;
        public static final int box = 2131230814;
        public static final int box1 = 2131230815;
        public static final int box2 = 2131230816;
        public static final int browse_button = 2131230817;
        public static final int calendar = 2131230818;
        public static final int circlebackground = 2131230819;
        public static final int ic_action_approve = 2131230826;
        public static final int ic_action_create_white_48dp = 2131230827;
        public static final int ic_action_delete_sweep_white_48dp = 2131230828;
        public static final int ic_action_disapprove = 2131230829;
        public static final int ic_action_login = 2131230830;
        public static final int ic_action_logout = 2131230831;
        public static final int ic_action_my_profile = 2131230832;
        public static final int ic_action_mybooking = 2131230833;
        public static final int ic_action_revoke = 2131230834;
        public static final int ic_action_search = 2131230835;
        public static final int ic_action_update = 2131230836;
        public static final int ic_add_white_36dp = 2131230837;
        public static final int ic_calendar = 2131230838;
        public static final int ic_camera_placeholder_image = 2131230839;
        public static final int ic_chevron_right_black_18dp = 2131230840;
        public static final int ic_chevron_right_white_18dp = 2131230841;
        public static final int ic_launcher = 2131230842;
        public static final int ic_launcher_background = 2131230843;
        public static final int ic_launcher_foreground = 2131230844;
        public static final int ic_listimage = 2131230845;
        public static final int ic_location = 2131230846;
        public static final int ic_pending = 2131230850;
        public static final int ic_send_white_36dp = 2131230851;
        public static final int ic_status = 2131230852;
        public static final int ic_type = 2131230853;
        public static final int ic_user = 2131230854;
        public static final int logo = 2131230855;
        public static final int placeh = 2131230875;
        public static final int rectangle_forgot_transparent = 2131230876;
        public static final int splash_bg = 2131230877;
        public static final int time = 2131230878;
        public static final int top_bar = 2131230881;

        private drawable() {
        }
    }

    public static final class id {
        public static final int actionBarTitle = 2131296263;
        public static final int action_settings = 2131296280;
        public static final int addEventButton = 2131296285;
        public static final int anchored = 2131296291;
        public static final int approveEvent = 2131296293;
        public static final int cameraButton = 2131296300;
        public static final int cameraCheck = 2131296301;
        public static final int cameraLayout = 2131296302;
        public static final int capturedImage = 2131296305;
        public static final int checkAvailability = 2131296310;
        public static final int collapsed = 2131296316;
        public static final int confirmPassword = 2131296317;
        public static final int containerLayout = 2131296319;
        public static final int contentLayout = 2131296321;
        public static final int continueBooking = 2131296323;
        public static final int department_society = 2131296335;
        public static final int drawer = 2131296343;
        public static final int drawerImage = 2131296344;
        public static final int drawerLayout = 2131296345;
        public static final int email = 2131296347;
        public static final int emptyView = 2131296348;
        public static final int eqipmenText = 2131296353;
        public static final int eventDateLocation = 2131296354;
        public static final int eventDates = 2131296355;
        public static final int eventDescription = 2131296356;
        public static final int eventImage = 2131296357;
        public static final int eventList = 2131296358;
        public static final int eventLocation = 2131296359;
        public static final int eventName = 2131296360;
        public static final int eventNature = 2131296361;
        public static final int eventOnDateList = 2131296362;
        public static final int eventOrganiserContactNumber = 2131296363;
        public static final int eventOrganiserEmailId = 2131296364;
        public static final int eventOrganisername = 2131296365;
        public static final int eventParticipants = 2131296366;
        public static final int eventRoom = 2131296367;
        public static final int eventRoomLayout = 2131296368;
        public static final int eventTiming = 2131296369;
        public static final int eventTitle = 2131296370;
        public static final int eventType = 2131296371;
        public static final int expanded = 2131296374;
        public static final int faculty = 2131296376;
        public static final int filter = 2131296381;
        public static final int forgotPassword = 2131296384;
        public static final int getPasswordButton = 2131296386;
        public static final int hidden = 2131296389;
        public static final int imageBG = 2131296398;
        public static final int imageContainer = 2131296399;
        public static final int item = 2131296402;
        public static final int laptopCheck = 2131296405;
        public static final int left_drawer = 2131296408;
        public static final int login = 2131296415;
        public static final int loginUser = 2131296416;
        public static final int logo = 2131296417;
        public static final int logout = 2131296418;
        public static final int mhLogo = 2131296422;
        public static final int micCheck = 2131296423;
        public static final int my_awesome_toolbar = 2131296433;
        public static final int mybooking = 2131296434;
        public static final int nameOfEvent = 2131296435;
        public static final int newPasword = 2131296438;
        public static final int nextNavigation = 2131296439;
        public static final int particle = 2131296450;
        public static final int password = 2131296451;
        public static final int pickEndDate = 2131296452;
        public static final int pickEndTime = 2131296453;
        public static final int pickImageButton = 2131296454;
        public static final int pickStartDate = 2131296455;
        public static final int pickStartTime = 2131296456;
        public static final int progressBar = 2131296458;
        public static final int progressBarCircularIndeterminate = 2131296459;
        public static final int projectorCheck = 2131296462;
        public static final int rejectEvent = 2131296464;
        public static final int requestBooking = 2131296465;
        public static final int revokeEvent = 2131296466;
        public static final int roomLocation = 2131296470;
        public static final int search = 2131296481;
        public static final int soundSystemCheck = 2131296507;
        public static final int speakerCheck = 2131296509;
        public static final int tabs = 2131296521;
        public static final int textEmailAddress = 2131296527;
        public static final int timeSlot = 2131296537;
        public static final int updateEvent = 2131296558;
        public static final int viewpager = 2131296561;
        public static final int weekView = 2131296564;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_add_booking = 2131492892;
        public static final int activity_admin_home = 2131492893;
        public static final int activity_check_rooms = 2131492894;
        public static final int activity_event_list = 2131492895;
        public static final int activity_home = 2131492896;
        public static final int activity_landing_page = 2131492897;
        public static final int activity_login = 2131492898;
        public static final int activity_main = 2131492899;
        public static final int activity_my_booking = 2131492900;
        public static final int activity_show_activity_date = 2131492901;
        public static final int activity_show_available_space = 2131492902;
        public static final int activity_splash = 2131492903;
        public static final int activity_view_admin_event = 2131492904;
        public static final int activity_view_booked_event = 2131492905;
        public static final int activity_view_event = 2131492906;
        public static final int available_space_list_layout = 2131492907;
        public static final int custom_home_actionbar_layout = 2131492908;
        public static final int drawer_list_item = 2131492923;
        public static final int event_list_layout = 2131492924;
        public static final int event_list_layout_tile = 2131492925;
        public static final int forgot_custom_dialog = 2131492926;
        public static final int forgot_custom_dialog_forgot = 2131492927;
        public static final int fragment_layout = 2131492928;
        public static final int simple_list_item_1 = 2131492958;

        private layout() {
        }
    }

    public static final class menu {
        public static final int add_issue = 2131558400;
        public static final int admin_home = 2131558401;
        public static final int event_list = 2131558402;
        public static final int home = 2131558403;
        public static final int landingpage = 2131558404;
        public static final int log_in = 2131558405;
        public static final int main = 2131558406;
        public static final int show_available_space = 2131558407;
        public static final int splash = 2131558408;
        public static final int view_admin_event = 2131558409;
        public static final int view_event = 2131558410;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131689511;
        public static final int app_name = 2131689512;
        public static final int booking_text = 2131689514;
        public static final int drawer_close = 2131689518;
        public static final int drawer_open = 2131689519;
        public static final int hello_world = 2131689522;
        public static final int title_activity_add_issue = 2131689563;
        public static final int title_activity_log_in = 2131689564;
        public static final int title_activity_show_available_space = 2131689565;
        public static final int title_activity_splash = 2131689566;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755014;
        public static final int AppCompatAlertDialogStyle = 2131755015;
        public static final int AppTheme = 2131755016;
        public static final int AppTheme_NoActionBar = 2131755017;
        public static final int Theme_MyApplication = 2131755372;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ParticleView = new int[]{2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939};
        public static final int ParticleView_pv_background_color = 0;
        public static final int ParticleView_pv_host_text = 1;
        public static final int ParticleView_pv_host_text_anim_time = 2;
        public static final int ParticleView_pv_host_text_size = 3;
        public static final int ParticleView_pv_particle_text = 4;
        public static final int ParticleView_pv_particle_text_size = 5;
        public static final int ParticleView_pv_spread_anim_time = 6;
        public static final int ParticleView_pv_text_anim_time = 7;
        public static final int ParticleView_pv_text_color = 8;
        public static final int[] SlidingUpPanelLayout = new int[]{2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095};
        public static final int SlidingUpPanelLayout_umanoAnchorPoint = 0;
        public static final int SlidingUpPanelLayout_umanoClipPanel = 1;
        public static final int SlidingUpPanelLayout_umanoDragView = 2;
        public static final int SlidingUpPanelLayout_umanoFadeColor = 3;
        public static final int SlidingUpPanelLayout_umanoFlingVelocity = 4;
        public static final int SlidingUpPanelLayout_umanoInitialState = 5;
        public static final int SlidingUpPanelLayout_umanoOverlay = 6;
        public static final int SlidingUpPanelLayout_umanoPanelHeight = 7;
        public static final int SlidingUpPanelLayout_umanoParallaxOffset = 8;
        public static final int SlidingUpPanelLayout_umanoScrollInterpolator = 9;
        public static final int SlidingUpPanelLayout_umanoScrollableView = 10;
        public static final int SlidingUpPanelLayout_umanoShadowHeight = 11;

        private styleable() {
        }
    }
}
