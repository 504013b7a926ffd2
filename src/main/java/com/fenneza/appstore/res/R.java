package com.fenneza.appstore.res;

/**
 * The store's resource ids. The fields are not final: FennezaApplication.initResources() fills each
 * one at start from the host app's resource of the same type and name.
 */
public final class R {
    public static final class anim {
        public static int fade_in;
        public static int fade_out;
    }
    public static final class color {
        public static int fenneza_bg_grey_e5e5e5;
        public static int fenneza_text_blue_40a3dc;
        public static int fenneza_text_grey_666666;
        public static int fenneza_text_white_ffffff;
        public static int transparent;
    }
    public static final class drawable {
        public static int fenneza_banner_default;
        public static int fenneza_banner_default_mp;
        public static int fenneza_bg_guess_item_r5;
        public static int fenneza_bg_r1_white;
        public static int fenneza_detail_down_state;
        public static int fenneza_ic_launcher;
        public static int fenneza_icon_default;
        public static int fenneza_icon_default_mp;
        public static int fenneza_list_downing_state;
        public static int fenneza_notify_topbar_icon;
        public static int fenneza_open_bg;
        public static int fenneza_search_result_none;
        public static int fenneza_solid_grey_bg_r1;
        public static int fenneza_task_update_none;
        public static int fenneza_text_blue_stoke_bg_selector;
    }
    public static final class id {
        public static int btn_flip_app;
        public static int detail_description_tv;
        public static int detail_download_btn;
        public static int detail_download_count_tv;
        public static int detail_icon_iv;
        public static int detail_name_tv;
        public static int detail_screenshots_ll;
        public static int detail_size_tv;
        public static int detail_version_tv;
        public static int dialog_content_tv;
        public static int dialog_left_btn;
        public static int dialog_list_item_1_tv;
        public static int dialog_list_item_2_tv;
        public static int dialog_right_btn;
        public static int dialog_title_tv;
        public static int downLoadBtn;
        public static int empty_text_tv;
        public static int error_go_to_home_tv;
        public static int error_refresh_tv;
        public static int error_unknown_iv;
        public static int frame_empty_view;
        public static int frame_error_view;
        public static int frame_loading_view;
        public static int grid_item_content_tv;
        public static int grid_item_icon_iv;
        public static int grid_item_title_tv;
        public static int guess_item_download_btn;
        public static int hint;
        public static int home_vp;
        public static int iv_anim;
        public static int iv_app_icon;
        public static int iv_no_app;
        public static int list_item_content_iv;
        public static int list_item_content_tv;
        public static int list_item_download_btn;
        public static int list_item_download_count_tv;
        public static int list_item_icon_iv;
        public static int list_item_pb;
        public static int list_item_progress_num_tv;
        public static int list_item_progress_size_tv;
        public static int list_item_size_tv;
        public static int list_item_speed_tv;
        public static int list_item_tag_iv;
        public static int list_item_title_tv;
        public static int load_progress;
        public static int notification_content_tv;
        public static int notification_large_icon_iv;
        public static int notification_small_icon_iv_1;
        public static int notification_small_icon_iv_2;
        public static int notification_small_icon_iv_3;
        public static int notification_title_tv;
        public static int notification_title_tv2;
        public static int page_all_update_ll;
        public static int page_back_and_all_update_ll;
        public static int page_back_btn;
        public static int page_back_ll;
        public static int page_content_lv;
        public static int page_tag_tv;
        public static int pull_refresh_list;
        public static int rl_app_item_info;
        public static int task_center_download_queue_count_tv;
        public static int task_center_vp;
        public static int toast_tv;
        public static int topbar_left_btn;
        public static int topbar_right_btn;
        public static int topbar_right_clean_btn;
        public static int topbar_right_download_btn;
        public static int topbar_search_btn;
        public static int topbar_search_et;
        public static int topbar_title_tv;
        public static int topbar_update_count_tv;
        public static int topic_detail_back_btn;
        public static int topic_detail_introduce_tv;
        public static int topic_detail_top_iv;
        public static int tv_appname;
        public static int tv_download_finished;
        public static int vp_guess;
    }
    public static final class layout {
        public static int fenneza_dialog_confirm;
        public static int fenneza_dialog_list_2;
        public static int fenneza_fragment_app_detail;
        public static int fenneza_fragment_boutique;
        public static int fenneza_fragment_home;
        public static int fenneza_fragment_task_center;
        public static int fenneza_fragment_topic_detail;
        public static int fenneza_grid_item_classification;
        public static int fenneza_layout_app_update_empty;
        public static int fenneza_layout_count;
        public static int fenneza_layout_frame;
        public static int fenneza_layout_listview;
        public static int fenneza_layout_search_list_header;
        public static int fenneza_layout_toast;
        public static int fenneza_layout_void;
        public static int fenneza_list_item_app;
        public static int fenneza_list_item_downloading;
        public static int fenneza_list_item_group;
        public static int fenneza_list_item_guess_like_horizontal;
        public static int fenneza_list_item_guess_list;
        public static int fenneza_list_item_recommend;
        public static int fenneza_list_item_topics;
        public static int fenneza_notification_app_update;
        public static int fenneza_notification_app_update_1;
        public static int fenneza_notification_app_update_2;
        public static int fenneza_notification_selfupdate;
        public static int fenneza_page_task_center;
        public static int fenneza_sdk_footview;
        public static int fenneza_task_center_guess_like_header;
        public static int fenneza_topbar;
        public static int fenneza_topbar_app_detail;
        public static int fenneza_topbar_app_list;
        public static int fenneza_topbar_search;
        public static int simple_list_item_1;
    }
    public static final class string {
        public static int fenneza_cancel;
        public static int fenneza_delete_download_task;
        public static int fenneza_deleting;
        public static int fenneza_download;
        public static int fenneza_download_wait;
        public static int fenneza_downloading;
        public static int fenneza_install;
        public static int fenneza_notification_selfupdate_text;
        public static int fenneza_notification_selfupdate_title;
        public static int fenneza_open;
        public static int fenneza_pause;
        public static int fenneza_resume;
        public static int fenneza_retry;
        public static int fenneza_task_center;
        public static int fenneza_update;
    }
    public static final class style {
        public static int fenneza_BaseDialog;
    }
}
