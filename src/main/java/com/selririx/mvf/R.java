package com.selririx.mvf;

public final class R {

    public static final class array {
        public static final int month_names = 2130968576;
        public static final int week_names = 2130968577;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int screen_background_color = 2131034112;
    }

    public static final class drawable {
        public static final int b_enter_highres = 2130837504;
        public static final int b_takemethere_highres = 2130837505;
        public static final int background_line = 2130837506;
        public static final int background_line_mvf = 2130837507;
        public static final int bar_background = 2130837508;
        public static final int bar_background_mvf = 2130837509;
        public static final int bottom_focus = 2130837510;
        public static final int bottom_item = 2130837511;
        public static final int bottom_item_mvf = 2130837512;
        public static final int btn_check_off = 2130837513;
        public static final int btn_check_on = 2130837514;
        public static final int btn_check_on_pressed = 2130837515;
        public static final int btn_check_on_selected = 2130837516;
        public static final int btn_close_normal = 2130837517;
        public static final int btn_close_pressed = 2130837518;
        public static final int btn_close_selected = 2130837519;
        public static final int button_add = 2130837520;
        public static final int button_add_form = 2130837521;
        public static final int button_add_form_2x = 2130837522;
        public static final int button_add_form_2x_pressed = 2130837523;
        public static final int button_add_form_pressed = 2130837524;
        public static final int button_add_mvf = 2130837525;
        public static final int button_down = 2130837526;
        public static final int button_down_mvf = 2130837527;
        public static final int button_info = 2130837528;
        public static final int button_info_mvf = 2130837529;
        public static final int button_locked = 2130837530;
        public static final int button_locked_mvf = 2130837531;
        public static final int button_off = 2130837532;
        public static final int button_on = 2130837533;
        public static final int button_unlocked = 2130837534;
        public static final int button_unlocked_mvf = 2130837535;
        public static final int button_up = 2130837536;
        public static final int button_up_mvf = 2130837537;
        public static final int cancel = 2130837538;
        public static final int cell = 2130837539;
        public static final int cell_background_image_for_newly_met_profile = 2130837540;
        public static final int cell_grey = 2130837541;
        public static final int cell_grey_light = 2130837542;
        public static final int cell_header_background = 2130837543;
        public static final int cell_selected = 2130837544;
        public static final int cell_today = 2130837545;
        public static final int cell_today_selected = 2130837546;
        public static final int check = 2130837547;
        public static final int check_mvf = 2130837548;
        public static final int confirm = 2130837549;
        public static final int default_pressed_state = 2130837550;
        public static final int default_state = 2130837551;
        public static final int done_button = 2130837552;
        public static final int done_button_mvf = 2130837553;
        public static final int facebook = 2130837554;
        public static final int fb_left = 2130837555;
        public static final int fb_right = 2130837556;
        public static final int fb_single_columns = 2130837557;
        public static final int fb_three_columns = 2130837558;
        public static final int fb_two_columns = 2130837559;
        public static final int glint_critical = 2130837560;
        public static final int glint_critical_mvf = 2130837561;
        public static final int glint_new = 2130837562;
        public static final int glint_new_mvf = 2130837563;
        public static final int header_background = 2130837564;
        public static final int ic_btn_search = 2130837565;
        public static final int ic_btn_search_pressed = 2130837566;
        public static final int ic_menu_edit = 2130837567;
        public static final int ic_menu_edit_pressed = 2130837568;
        public static final int ic_menu_mark = 2130837569;
        public static final int ic_menu_refresh = 2130837570;
        public static final int ic_menu_refresh1 = 2130837571;
        public static final int ic_menu_refresh_mvf = 2130837572;
        public static final int ic_menu_refresh_mvf_pressed = 2130837573;
        public static final int icon = 2130837574;
        public static final int icon1 = 2130837575;
        public static final int indicator_due_form = 2130837576;
        public static final int indicator_ordinary_form = 2130837577;
        public static final int itemicon = 2130837578;
        public static final int itemicon_mvf = 2130837579;
        public static final int kal_left_arrow = 2130837580;
        public static final int kal_right_arrow = 2130837581;
        public static final int listitem = 2130837582;
        public static final int listitem_focus = 2130837583;
        public static final int listitem_mvf = 2130837584;
        public static final int mdx_1 = 2130837585;
        public static final int mdx_4 = 2130837586;
        public static final int mdx_5 = 2130837587;
        public static final int mdx_8 = 2130837588;
        public static final int mdx_9 = 2130837589;
        public static final int nav_bar_background = 2130837590;
        public static final int screen_background = 2130837591;
        public static final int screen_background_mvf = 2130837592;
        public static final int selector_btn_add = 2130837593;
        public static final int selector_btn_add_form = 2130837594;
        public static final int selector_btn_add_mvf = 2130837595;
        public static final int selector_btn_close = 2130837596;
        public static final int selector_btn_detail = 2130837597;
        public static final int selector_btn_detail_mvf = 2130837598;
        public static final int selector_btn_infodark = 2130837599;
        public static final int selector_btn_infodark_mvf = 2130837600;
        public static final int selector_btn_infolight = 2130837601;
        public static final int selector_btn_infolight_mvf = 2130837602;
        public static final int selector_btn_save = 2130837603;
        public static final int selector_btn_stop = 2130837604;
        public static final int selector_ic_btn_search = 2130837605;
        public static final int selector_ic_menu_edit = 2130837606;
        public static final int selector_refresh_mvf = 2130837607;
        public static final int selector_togglebutton = 2130837608;
        public static final int selector_transparent = 2130837609;
        public static final int single_cell = 2130837610;
        public static final int single_cell_focus = 2130837611;
        public static final int single_cell_focus2 = 2130837612;
        public static final int single_cell_mvf = 2130837613;
        public static final int splash = 2130837614;
        public static final int stop = 2130837615;
        public static final int stop_pressed = 2130837616;
        public static final int switch_focus2_mvf = 2130837617;
        public static final int switch_of2 = 2130837618;
        public static final int switch_of2_mvf = 2130837619;
        public static final int switch_on2 = 2130837620;
        public static final int switch_on2_mvf = 2130837621;
        public static final int top_focus = 2130837622;
        public static final int top_item = 2130837623;
        public static final int top_item_mvf = 2130837624;
        public static final int transparent_img = 2130837625;
        public static final int transparent_img_mvf = 2130837626;
        public static final int wheel_bg = 2130837627;
        public static final int wheel_val = 2130837628;
    }

    public static final class id {
        public static final int button_back_to_app = 2131165189;
        public static final int button_bar = 2131165187;
        public static final int button_go_by_url = 2131165188;
        public static final int content = 2131165185;
        public static final int marketing_screen_layout = 2131165186;
        public static final int row = 2131165184;
        public static final int text = 2131165192;
        public static final int time2_monthday = 2131165191;
        public static final int time2_weekday = 2131165190;
    }

    public static final class layout {
        public static final int cell_row = 2130903040;
        public static final int content = 2130903041;
        public static final int marketing = 2130903042;
        public static final int splash = 2130903043;
        public static final int time2_day = 2130903044;
        public static final int wheel_text_item = 2130903045;
    }

    public static final class string {
        public static final int app_name = 2131099666;
        public static final int build_version = 2131099664;
        public static final int build_word = 2131099652;
        public static final int dbname = 2131099665;
        public static final int eula = 2131099670;
        public static final int expiration_date = 2131099668;
        public static final int no_phone_mes = 2131099650;
        public static final int no_sim_mes = 2131099649;
        public static final int ok = 2131099651;
        public static final int ok_button_text = 2131099669;
        public static final int production_feature_name = 2131099663;
        public static final int production_name = 2131099659;
        public static final int production_product_id = 2131099662;
        public static final int production_type = 2131099660;
        public static final int production_url = 2131099661;
        public static final int sandbox_feature_name = 2131099658;
        public static final int sandbox_name = 2131099654;
        public static final int sandbox_product_id = 2131099657;
        public static final int sandbox_type = 2131099655;
        public static final int sandbox_url = 2131099656;
        public static final int show_button = 2131099672;
        public static final int skip_button = 2131099671;
        public static final int splash_wait_msg = 2131099667;
        public static final int subscription_default = 2131099653;
        public static final int title_mes = 2131099648;
    }
}
