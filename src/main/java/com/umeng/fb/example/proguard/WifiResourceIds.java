/*
 * Copies 67 layout ids and 221 view ids from the imported R into public static int fields of two
 * nested holder classes, LayoutIds and ViewIds. Data moves one way: each holder's static
 * initializer reads the matching R field once and stores it, and callers then read the holder
 * field instead of R. The holders share no state, and the JVM initializes each one on its own, so
 * touching one never runs the other's initializers. No call order is needed beyond the JVM's lazy
 * class initialization. A later assignment to any field replaces the value that every subsequent
 * reader gets.
 */
package com.umeng.fb.example.proguard;

import com.braterix.wifi.ui.R;

/**
 * Holds copies of generated resource ids from com.braterix.wifi.ui.R, grouped by resource type. Every
 * field is filled once, when its nested class is first initialized. No field is final, so callers
 * read the current field value at run time; javac does not inline them as constants.
 */
public final class WifiResourceIds {

    /**
     * Holds the 67 layout ids, each copied from R.layout under the same name. Java runs these
     * initializers in textual order on the first active use of LayoutIds, meaning the first read
     * or write of any field here. The class initialization lock makes concurrent first readers
     * wait until all 67 are set. No initializer reads another field of this class, so moving lines
     * around changes no value. Because the fields are not constant expressions, callers cannot use
     * them as switch case labels or annotation element values.
     */
    public static final class LayoutIds {
        /**
         * Every line keeps the left-hand field name identical to the R.layout name on the right,
         * spelling included. Renaming a layout resource therefore means editing both sides. If
         * only the R side changes, the right-hand reference no longer resolves and the line stops
         * compiling.
         */
        public static int activity_adcharge = R.layout.activity_adcharge;
        public static int activity_adextra = R.layout.activity_adextra;
        public static int activity_guide_flow = R.layout.activity_guide_flow;
        public static int activity_online_device = R.layout.activity_online_device;
        /**
         * LayoutIds.yiba_activity_setting and ViewIds.yiba_activity_setting share a simple name
         * but read different R classes, so each holds its own generated value. Code must qualify
         * the name with the holder class. A single-name static import of both fields in one file
         * clashes.
         */
        public static int yiba_activity_setting = R.layout.yiba_activity_setting;
        public static int yiba_activity_share_manager = R.layout.yiba_activity_share_manager;
        public static int yiba_activity_title_layout = R.layout.yiba_activity_title_layout;
        public static int yiba_activity_web = R.layout.yiba_activity_web;
        public static int yiba_activity_wifi = R.layout.yiba_activity_wifi;
        /**
         * Entries run in case-sensitive character-code order, which places the activity_ names
         * before every yiba_ name. The same rule puts yiba_ad1_banner and yiba_ad2_item ahead of
         * yiba_ad_banner_webview, because '1' and '2' sort before '_'. A new entry keeps this
         * order when placed by comparing names one character at a time.
         */
        public static int yiba_ad1_banner = R.layout.yiba_ad1_banner;
        public static int yiba_ad1_item = R.layout.yiba_ad1_item;
        public static int yiba_ad2_item = R.layout.yiba_ad2_item;
        /**
         * This name appears again in ViewIds, copied there from R.id. It is a separate field, so
         * writing one does not change the other.
         */
        public static int yiba_ad_banner_webview = R.layout.yiba_ad_banner_webview;
        public static int yiba_ad_base_fullscreen = R.layout.yiba_ad_base_fullscreen;
        public static int yiba_ad_base_giftbox = R.layout.yiba_ad_base_giftbox;
        public static int yiba_ad_base_parent = R.layout.yiba_ad_base_parent;
        public static int yiba_ad_child_fullscreen = R.layout.yiba_ad_child_fullscreen;
        public static int yiba_ad_detect_adview = R.layout.yiba_ad_detect_adview;
        public static int yiba_ad_dialog_adview = R.layout.yiba_ad_dialog_adview;
        public static int yiba_ad_dialog_tip_layout = R.layout.yiba_ad_dialog_tip_layout;
        public static int yiba_ad_fullscreen = R.layout.yiba_ad_fullscreen;
        public static int yiba_ad_parent = R.layout.yiba_ad_parent;
        public static int yiba_ad_webview_adview = R.layout.yiba_ad_webview_adview;
        public static int yiba_ad_webview_fullscreen = R.layout.yiba_ad_webview_fullscreen;
        public static int yiba_alert_dialog = R.layout.yiba_alert_dialog;
        public static int yiba_custom_layout = R.layout.yiba_custom_layout;
        public static int yiba_custom_tabview = R.layout.yiba_custom_tabview;
        public static int yiba_dialog_adview = R.layout.yiba_dialog_adview;
        /**
         * Names are copied verbatim from R rather than normalized, because the right-hand
         * reference must match the generated field exactly. A field name is kept equal to its
         * source name so that search for either finds both.
         */
        public static int yiba_dialog_cancle_share = R.layout.yiba_dialog_cancle_share;
        public static int yiba_dialog_eap_layout = R.layout.yiba_dialog_eap_layout;
        public static int yiba_dialog_free_wifi_tips = R.layout.yiba_dialog_free_wifi_tips;
        public static int yiba_dialog_normal_layout = R.layout.yiba_dialog_normal_layout;
        public static int yiba_dialog_password_error_layout = R.layout.yiba_dialog_password_error_layout;
        public static int yiba_dialog_share_wifi = R.layout.yiba_dialog_share_wifi;
        public static int yiba_dialog_tip_layout = R.layout.yiba_dialog_tip_layout;
        public static int yiba_forget_pass_popwindow = R.layout.yiba_forget_pass_popwindow;
        public static int yiba_fragment_gps_no_open = R.layout.yiba_fragment_gps_no_open;
        public static int yiba_fragment_loading_layout = R.layout.yiba_fragment_loading_layout;
        public static int yiba_fragment_location_layout = R.layout.yiba_fragment_location_layout;
        public static int yiba_fragment_nowifi_layout = R.layout.yiba_fragment_nowifi_layout;
        public static int yiba_fragment_setting = R.layout.yiba_fragment_setting;
        public static int yiba_fragment_share_manager = R.layout.yiba_fragment_share_manager;
        public static int yiba_fragment_wifi = R.layout.yiba_fragment_wifi;
        /**
         * The suffixed name comes after yiba_fragment_wifi because the shorter name is a prefix of
         * it, and a prefix sorts first under the ordering used throughout.
         */
        public static int yiba_fragment_wifi_no_open = R.layout.yiba_fragment_wifi_no_open;
        public static int yiba_free_empty_item = R.layout.yiba_free_empty_item;
        public static int yiba_freewifi_connect = R.layout.yiba_freewifi_connect;
        public static int yiba_freewifi_connect_error = R.layout.yiba_freewifi_connect_error;
        public static int yiba_freewifi_connect_nofind = R.layout.yiba_freewifi_connect_nofind;
        public static int yiba_header_item = R.layout.yiba_header_item;
        public static int yiba_item_device = R.layout.yiba_item_device;
        public static int yiba_item_share_manager = R.layout.yiba_item_share_manager;
        public static int yiba_line_item = R.layout.yiba_line_item;
        public static int yiba_local_notification = R.layout.yiba_local_notification;
        public static int yiba_mywifi_connect = R.layout.yiba_mywifi_connect;
        public static int yiba_mywifi_connect_error = R.layout.yiba_mywifi_connect_error;
        public static int yiba_native_ad_head = R.layout.yiba_native_ad_head;
        public static int yiba_openwifi_connect = R.layout.yiba_openwifi_connect;
        public static int yiba_otherwifi_connect = R.layout.yiba_otherwifi_connect;
        public static int yiba_viewpager_tips = R.layout.yiba_viewpager_tips;
        public static int yiba_web_view_adview = R.layout.yiba_web_view_adview;
        public static int yiba_wifi_custom_setting_layout = R.layout.yiba_wifi_custom_setting_layout;
        public static int yiba_wifi_item = R.layout.yiba_wifi_item;
        /**
         * yiba_wifi_share_tip and the next field also exist in ViewIds under the same names. Each
         * pair reads different R classes (layout here, id there), so the values are independent
         * and must be qualified by holder.
         */
        public static int yiba_wifi_share_tip = R.layout.yiba_wifi_share_tip;
        public static int yiba_wifi_share_toolbar_layout = R.layout.yiba_wifi_share_toolbar_layout;
        public static int yiba_wifi_state_item = R.layout.yiba_wifi_state_item;
        public static int yiba_wifi_state_none_wifi = R.layout.yiba_wifi_state_none_wifi;
        /**
         * Last layout entry, and the last 'yiba_wifi' name, because 'm' sorts after '_'. Any field
         * added to this class still loads in the same single initializer pass with the others.
         */
        public static int yiba_wifimanager_popwindow = R.layout.yiba_wifimanager_popwindow;
    }

    /**
     * Holds the 221 view ids, each copied from R.id under the same name. The class is initialized
     * separately from LayoutIds, on the first read or write of one of its own fields. Until then
     * none of these 221 copies runs, and after that none runs again within the same class loader.
     * Being final, the class cannot be subclassed to add or hide names.
     */
    public static final class ViewIds {
        /**
         * The first access to any ViewIds field runs all 221 copies at once, in the order written.
         * Reading bg_layout alone still initializes every field below it.
         */
        public static int bg_layout = R.id.bg_layout;
        public static int connect_image_rel = R.id.connect_image_rel;
        public static int connected_image = R.id.connected_image;
        public static int deivce_ip = R.id.deivce_ip;
        public static int deivce_mac = R.id.deivce_mac;
        public static int device_name = R.id.device_name;
        /**
         * Each value is a straight copy. If R.id.divider holds some value v when ViewIds
         * initializes, ViewIds.divider reads v until code assigns it, even if R is later read to a
         * different value.
         */
        public static int divider = R.id.divider;
        public static int doubleRipple = R.id.doubleRipple;
        public static int dragBackLayout = R.id.dragBackLayout;
        public static int eap_method_tv = R.id.eap_method_tv;
        public static int eap_phase2 = R.id.eap_phase2;
        public static int eap_phase2_tv = R.id.eap_phase2_tv;
        public static int eap_security = R.id.eap_security;
        public static int empty_tip_tv = R.id.empty_tip_tv;
        public static int guide_flow_app_des = R.id.guide_flow_app_des;
        public static int guide_flow_app_name = R.id.guide_flow_app_name;
        public static int guide_flow_bg = R.id.guide_flow_bg;
        public static int guide_flow_btn_download = R.id.guide_flow_btn_download;
        public static int guide_flow_logo = R.id.guide_flow_logo;
        public static int guide_flow_pic = R.id.guide_flow_pic;
        public static int guide_flow_title = R.id.guide_flow_title;
        public static int header_name_tv = R.id.header_name_tv;
        /**
         * Name order is by character code, so this lowercase-led name sits between header_name_tv
         * and online_device_list like any other.
         */
        public static int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
        public static int online_device_list = R.id.online_device_list;
        public static int online_device_number = R.id.online_device_number;
        public static int pb_device = R.id.pb_device;
        public static int rectangle = R.id.rectangle;
        public static int recyclerView = R.id.recyclerView;
        public static int refreshLayout = R.id.refreshLayout;
        public static int root_layout = R.id.root_layout;
        public static int root_rl = R.id.root_rl;
        public static int simpleRipple = R.id.simpleRipple;
        public static int viewpager = R.id.viewpager;
        public static int wifi_name_tv = R.id.wifi_name_tv;
        public static int wifi_state_tv = R.id.wifi_state_tv;
        public static int wrong_tip = R.id.wrong_tip;
        /**
         * yib_ad_charge_fragment sorts ahead of every yiba_ name because '_' precedes 'a' at the
         * fourth character.
         */
        public static int yib_ad_charge_fragment = R.id.yib_ad_charge_fragment;
        public static int yiba_3_red_point = R.id.yiba_3_red_point;
        /**
         * This name and the next also exist in LayoutIds, where they are read from R.layout. Here
         * they come from R.id, so the two fields with one name are unrelated values.
         */
        public static int yiba_activity_setting = R.id.yiba_activity_setting;
        public static int yiba_activity_share_manager = R.id.yiba_activity_share_manager;
        /**
         * Uppercase letters sort before '_' and lowercase, so yiba_adGiftbox and the yiba_adView
         * names precede the yiba_ad_ block.
         */
        public static int yiba_adGiftbox = R.id.yiba_adGiftbox;
        public static int yiba_adView1 = R.id.yiba_adView1;
        public static int yiba_adView_img = R.id.yiba_adView_img;
        public static int yiba_adView_vid = R.id.yiba_adView_vid;
        /**
         * Same simple name as LayoutIds.yiba_ad_banner_webview but sourced from R.id, so callers
         * must name the holder to choose which value they get.
         */
        public static int yiba_ad_banner_webview = R.id.yiba_ad_banner_webview;
        public static int yiba_ad_charge_bottom = R.id.yiba_ad_charge_bottom;
        public static int yiba_ad_charge_head = R.id.yiba_ad_charge_head;
        public static int yiba_ad_charge_level = R.id.yiba_ad_charge_level;
        public static int yiba_ad_charge_root = R.id.yiba_ad_charge_root;
        public static int yiba_ad_close = R.id.yiba_ad_close;
        public static int yiba_ad_content = R.id.yiba_ad_content;
        public static int yiba_ad_desc = R.id.yiba_ad_desc;
        public static int yiba_ad_down = R.id.yiba_ad_down;
        public static int yiba_ad_flag = R.id.yiba_ad_flag;
        public static int yiba_ad_fragment = R.id.yiba_ad_fragment;
        public static int yiba_ad_fullscreen_ad_logo_slogan = R.id.yiba_ad_fullscreen_ad_logo_slogan;
        public static int yiba_ad_fullscreen_ad_watermark = R.id.yiba_ad_fullscreen_ad_watermark;
        public static int yiba_ad_fullscreen_big_icon = R.id.yiba_ad_fullscreen_big_icon;
        public static int yiba_ad_fullscreen_big_icon_tip = R.id.yiba_ad_fullscreen_big_icon_tip;
        public static int yiba_ad_fullscreen_bottom_btn = R.id.yiba_ad_fullscreen_bottom_btn;
        public static int yiba_ad_fullscreen_control = R.id.yiba_ad_fullscreen_control;
        public static int yiba_ad_fullscreen_fragment = R.id.yiba_ad_fullscreen_fragment;
        public static int yiba_ad_fullscreen_play = R.id.yiba_ad_fullscreen_play;
        public static int yiba_ad_fullscreen_progress = R.id.yiba_ad_fullscreen_progress;
        public static int yiba_ad_fullscreen_root = R.id.yiba_ad_fullscreen_root;
        public static int yiba_ad_fullscreen_small_icon = R.id.yiba_ad_fullscreen_small_icon;
        public static int yiba_ad_fullscreen_tv_desc = R.id.yiba_ad_fullscreen_tv_desc;
        public static int yiba_ad_fullscreen_tv_show_connect = R.id.yiba_ad_fullscreen_tv_show_connect;
        public static int yiba_ad_fullscreen_tv_title = R.id.yiba_ad_fullscreen_tv_title;
        public static int yiba_ad_fullscreen_video = R.id.yiba_ad_fullscreen_video;
        public static int yiba_ad_icon = R.id.yiba_ad_icon;
        public static int yiba_ad_install = R.id.yiba_ad_install;
        public static int yiba_ad_loading = R.id.yiba_ad_loading;
        public static int yiba_ad_loading_close = R.id.yiba_ad_loading_close;
        public static int yiba_ad_loading_failed = R.id.yiba_ad_loading_failed;
        public static int yiba_ad_loading_failed_close = R.id.yiba_ad_loading_failed_close;
        public static int yiba_ad_loading_failed_img = R.id.yiba_ad_loading_failed_img;
        public static int yiba_ad_loading_failed_reload = R.id.yiba_ad_loading_failed_reload;
        public static int yiba_ad_loading_img = R.id.yiba_ad_loading_img;
        public static int yiba_ad_loading_parent = R.id.yiba_ad_loading_parent;
        public static int yiba_ad_logo = R.id.yiba_ad_logo;
        public static int yiba_ad_parent_close = R.id.yiba_ad_parent_close;
        public static int yiba_ad_progress = R.id.yiba_ad_progress;
        public static int yiba_ad_slide = R.id.yiba_ad_slide;
        public static int yiba_ad_title = R.id.yiba_ad_title;
        public static int yiba_ad_webview = R.id.yiba_ad_webview;
        public static int yiba_ad_webview_dialog_close = R.id.yiba_ad_webview_dialog_close;
        public static int yiba_ad_webview_fullscreen_root = R.id.yiba_ad_webview_fullscreen_root;
        public static int yiba_ad_webview_parent = R.id.yiba_ad_webview_parent;
        public static int yiba_ad_webview_progress = R.id.yiba_ad_webview_progress;
        /**
         * yiba_adextra_fragment follows the whole yiba_ad_ group because '_' sorts before 'e' at
         * the position where the names first differ.
         */
        public static int yiba_adextra_fragment = R.id.yiba_adextra_fragment;
        public static int yiba_adview_control = R.id.yiba_adview_control;
        public static int yiba_adview_parent = R.id.yiba_adview_parent;
        public static int yiba_adview_play = R.id.yiba_adview_play;
        public static int yiba_adview_progress = R.id.yiba_adview_progress;
        public static int yiba_back_image = R.id.yiba_back_image;
        public static int yiba_back_image_rel = R.id.yiba_back_image_rel;
        public static int yiba_btn_start_set = R.id.yiba_btn_start_set;
        public static int yiba_clear_setting_btn = R.id.yiba_clear_setting_btn;
        public static int yiba_clear_setting_tips = R.id.yiba_clear_setting_tips;
        public static int yiba_close = R.id.yiba_close;
        public static int yiba_close_lin = R.id.yiba_close_lin;
        public static int yiba_common_status = R.id.yiba_common_status;
        public static int yiba_connected_fail_image = R.id.yiba_connected_fail_image;
        public static int yiba_current_progress = R.id.yiba_current_progress;
        public static int yiba_custom_layou_setting = R.id.yiba_custom_layou_setting;
        public static int yiba_dialog_message = R.id.yiba_dialog_message;
        public static int yiba_eye_image = R.id.yiba_eye_image;
        public static int yiba_eye_image_lay = R.id.yiba_eye_image_lay;
        public static int yiba_free_tips = R.id.yiba_free_tips;
        public static int yiba_freewifi_changewifi_tv = R.id.yiba_freewifi_changewifi_tv;
        public static int yiba_freewifi_connect_canale_tv = R.id.yiba_freewifi_connect_canale_tv;
        public static int yiba_freewifi_connect_tv = R.id.yiba_freewifi_connect_tv;
        public static int yiba_freewifi_connecting_image = R.id.yiba_freewifi_connecting_image;
        public static int yiba_freewifi_connecting_progress = R.id.yiba_freewifi_connecting_progress;
        public static int yiba_freewifi_connnecterror_tip = R.id.yiba_freewifi_connnecterror_tip;
        public static int yiba_freewifi_enterpassword_tv = R.id.yiba_freewifi_enterpassword_tv;
        public static int yiba_freewifi_getpw_iamge = R.id.yiba_freewifi_getpw_iamge;
        public static int yiba_freewifi_getpw_progress = R.id.yiba_freewifi_getpw_progress;
        public static int yiba_freewifi_name_tv = R.id.yiba_freewifi_name_tv;
        public static int yiba_gift_ad_panel = R.id.yiba_gift_ad_panel;
        public static int yiba_gps_no_open_rel = R.id.yiba_gps_no_open_rel;
        public static int yiba_home_tv = R.id.yiba_home_tv;
        public static int yiba_leftButton = R.id.yiba_leftButton;
        public static int yiba_leftButton_lay = R.id.yiba_leftButton_lay;
        public static int yiba_line = R.id.yiba_line;
        public static int yiba_line2 = R.id.yiba_line2;
        public static int yiba_loading_rel = R.id.yiba_loading_rel;
        public static int yiba_location_rel = R.id.yiba_location_rel;
        public static int yiba_message = R.id.yiba_message;
        public static int yiba_mywifi_tip_tv = R.id.yiba_mywifi_tip_tv;
        public static int yiba_no_gps_tip_tv = R.id.yiba_no_gps_tip_tv;
        public static int yiba_no_sign_tv = R.id.yiba_no_sign_tv;
        public static int yiba_no_ssid_tv = R.id.yiba_no_ssid_tv;
        public static int yiba_noti_lin1 = R.id.yiba_noti_lin1;
        public static int yiba_noti_lin2 = R.id.yiba_noti_lin2;
        public static int yiba_noti_lin4 = R.id.yiba_noti_lin4;
        public static int yiba_noti_wifi_image = R.id.yiba_noti_wifi_image;
        public static int yiba_nowifi_rel = R.id.yiba_nowifi_rel;
        public static int yiba_online_device = R.id.yiba_online_device;
        /**
         * The mixed-case open names precede yiba_openwifi_check_image because 'G', 'L' and 'W'
         * have lower character codes than 'w'.
         */
        public static int yiba_openGPS_tv = R.id.yiba_openGPS_tv;
        public static int yiba_openLocation_tv = R.id.yiba_openLocation_tv;
        public static int yiba_openWifi_tv = R.id.yiba_openWifi_tv;
        public static int yiba_openwifi_check_image = R.id.yiba_openwifi_check_image;
        public static int yiba_openwifi_check_progress = R.id.yiba_openwifi_check_progress;
        public static int yiba_openwifi_connect_iamge = R.id.yiba_openwifi_connect_iamge;
        public static int yiba_openwifi_connect_progress = R.id.yiba_openwifi_connect_progress;
        public static int yiba_openwifi_name_tv = R.id.yiba_openwifi_name_tv;
        public static int yiba_other_rel1 = R.id.yiba_other_rel1;
        public static int yiba_ps = R.id.yiba_ps;
        public static int yiba_rightButton = R.id.yiba_rightButton;
        public static int yiba_rightButton_lay = R.id.yiba_rightButton_lay;
        /**
         * yiba_right_more_image follows yiba_rightButton_lay because 'B' sorts before '_'.
         */
        public static int yiba_right_more_image = R.id.yiba_right_more_image;
        public static int yiba_sdk_ad_dialog_close = R.id.yiba_sdk_ad_dialog_close;
        public static int yiba_sdk_ad_fullscreen_close = R.id.yiba_sdk_ad_fullscreen_close;
        public static int yiba_section_tips = R.id.yiba_section_tips;
        public static int yiba_setting_bottom = R.id.yiba_setting_bottom;
        public static int yiba_setting_tv = R.id.yiba_setting_tv;
        public static int yiba_share_checkbox_image = R.id.yiba_share_checkbox_image;
        public static int yiba_share_checkbox_lay = R.id.yiba_share_checkbox_lay;
        public static int yiba_share_checkbox_rel = R.id.yiba_share_checkbox_rel;
        public static int yiba_share_tv = R.id.yiba_share_tv;
        public static int yiba_share_wifi = R.id.yiba_share_wifi;
        public static int yiba_status = R.id.yiba_status;
        public static int yiba_status_iamge = R.id.yiba_status_iamge;
        public static int yiba_tip_leftButton = R.id.yiba_tip_leftButton;
        public static int yiba_tip_message = R.id.yiba_tip_message;
        public static int yiba_tip_rightButton = R.id.yiba_tip_rightButton;
        public static int yiba_titleLayout = R.id.yiba_titleLayout;
        public static int yiba_titleLeftBtn = R.id.yiba_titleLeftBtn;
        public static int yiba_tv_signal = R.id.yiba_tv_signal;
        public static int yiba_tv_total = R.id.yiba_tv_total;
        public static int yiba_verify_wifi = R.id.yiba_verify_wifi;
        public static int yiba_viewpager_indicator = R.id.yiba_viewpager_indicator;
        public static int yiba_viewpager_tab1_rel = R.id.yiba_viewpager_tab1_rel;
        public static int yiba_viewpager_tab1_tv = R.id.yiba_viewpager_tab1_tv;
        public static int yiba_viewpager_tab2_rel = R.id.yiba_viewpager_tab2_rel;
        public static int yiba_viewpager_tab2_tv = R.id.yiba_viewpager_tab2_tv;
        public static int yiba_viewpager_tips_layout = R.id.yiba_viewpager_tips_layout;
        public static int yiba_web_page = R.id.yiba_web_page;
        public static int yiba_web_page_404_icon = R.id.yiba_web_page_404_icon;
        public static int yiba_web_page_404_text = R.id.yiba_web_page_404_text;
        public static int yiba_web_page_retry = R.id.yiba_web_page_retry;
        public static int yiba_webview = R.id.yiba_webview;
        /**
         * yiba_wifiInput opens the wifi group since 'I' sorts before '_', which begins every other
         * yiba_wifi_ suffix here.
         */
        public static int yiba_wifiInput = R.id.yiba_wifiInput;
        public static int yiba_wifi_bar_name_tv = R.id.yiba_wifi_bar_name_tv;
        public static int yiba_wifi_current_close_image = R.id.yiba_wifi_current_close_image;
        public static int yiba_wifi_current_wifi_menu = R.id.yiba_wifi_current_wifi_menu;
        public static int yiba_wifi_current_wifi_menu_lay = R.id.yiba_wifi_current_wifi_menu_lay;
        public static int yiba_wifi_current_wifi_opreate_layout = R.id.yiba_wifi_current_wifi_opreate_layout;
        public static int yiba_wifi_current_wifi_share = R.id.yiba_wifi_current_wifi_share;
        public static int yiba_wifi_current_wifi_verify = R.id.yiba_wifi_current_wifi_verify;
        public static int yiba_wifi_haswifi_rel = R.id.yiba_wifi_haswifi_rel;
        public static int yiba_wifi_inputline = R.id.yiba_wifi_inputline;
        public static int yiba_wifi_item_name = R.id.yiba_wifi_item_name;
        public static int yiba_wifi_item_signal = R.id.yiba_wifi_item_signal;
        public static int yiba_wifi_manager_forget = R.id.yiba_wifi_manager_forget;
        public static int yiba_wifi_manager_setting = R.id.yiba_wifi_manager_setting;
        public static int yiba_wifi_manager_share = R.id.yiba_wifi_manager_share;
        public static int yiba_wifi_no_open_rel = R.id.yiba_wifi_no_open_rel;
        public static int yiba_wifi_no_tv = R.id.yiba_wifi_no_tv;
        public static int yiba_wifi_noanywifi_rel = R.id.yiba_wifi_noanywifi_rel;
        public static int yiba_wifi_noanywifi_tv = R.id.yiba_wifi_noanywifi_tv;
        public static int yiba_wifi_rel = R.id.yiba_wifi_rel;
        public static int yiba_wifi_scroll = R.id.yiba_wifi_scroll;
        public static int yiba_wifi_setting_back_image = R.id.yiba_wifi_setting_back_image;
        /**
         * yiba_wifi_settings_title follows yiba_wifi_setting_back_image because '_' has a lower
         * code than 's'.
         */
        public static int yiba_wifi_settings_title = R.id.yiba_wifi_settings_title;
        public static int yiba_wifi_share_back_image = R.id.yiba_wifi_share_back_image;
        public static int yiba_wifi_share_cancel = R.id.yiba_wifi_share_cancel;
        public static int yiba_wifi_share_data = R.id.yiba_wifi_share_data;
        public static int yiba_wifi_share_help = R.id.yiba_wifi_share_help;
        public static int yiba_wifi_share_listview = R.id.yiba_wifi_share_listview;
        public static int yiba_wifi_share_name = R.id.yiba_wifi_share_name;
        /**
         * Also present in LayoutIds under this name. The two fields read R.layout and R.id
         * respectively and never share a value through this class.
         */
        public static int yiba_wifi_share_tip = R.id.yiba_wifi_share_tip;
        public static int yiba_wifi_share_title = R.id.yiba_wifi_share_title;
        /**
         * Paired by name with LayoutIds.yiba_wifi_share_toolbar_layout, the last of the five names
         * both holders define. Each pair must be referenced through its holder class.
         */
        public static int yiba_wifi_share_toolbar_layout = R.id.yiba_wifi_share_toolbar_layout;
        public static int yiba_wifi_unshare_loading = R.id.yiba_wifi_unshare_loading;
        public static int yiba_wifi_username = R.id.yiba_wifi_username;
        public static int yiba_wifi_username_line = R.id.yiba_wifi_username_line;
        public static int yiba_wififragment_wifi_rel = R.id.yiba_wififragment_wifi_rel;
        /**
         * Last view id, and the point where ViewIds initialization completes. The initialization
         * lock guarantees that every thread sees these initial values. A later write to any field
         * of either holder is a plain static store with no volatile or lock, so the language gives
         * no such guarantee for that write.
         */
        public static int yiba_wrong_passwd_tips = R.id.yiba_wrong_passwd_tips;
    }
}
