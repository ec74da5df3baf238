package com.pelmeria.kds;

public final class R {
    public static final class anim {
        public static final int alpha_rotate=0x7f040000;
        public static final int alpha_scale=0x7f040001;
        public static final int alpha_scale_rotate=0x7f040002;
        public static final int alpha_scale_translate=0x7f040003;
        public static final int alpha_scale_translate_rotate=0x7f040004;
        public static final int alpha_translate=0x7f040005;
        public static final int alpha_translate_rotate=0x7f040006;
        public static final int cycle_7=0x7f040007;
        public static final int fade=0x7f040008;
        public static final int hold=0x7f040009;
        public static final int hyperspace_in=0x7f04000a;
        public static final int hyperspace_out=0x7f04000b;
        public static final int my_alpha_action=0x7f04000c;
        public static final int my_rotate_action=0x7f04000d;
        public static final int my_scale_action=0x7f04000e;
        public static final int my_translate_action=0x7f04000f;
        public static final int myanimation_simple=0x7f040010;
        public static final int myown_design=0x7f040011;
        public static final int push_left_in=0x7f040012;
        public static final int push_left_out=0x7f040013;
        public static final int push_right_in=0x7f040014;
        public static final int push_right_out=0x7f040015;
        public static final int push_up_in=0x7f040016;
        public static final int push_up_out=0x7f040017;
        public static final int scale_rotate=0x7f040018;
        public static final int scale_translate=0x7f040019;
        public static final int scale_translate_rotate=0x7f04001a;
        public static final int shake=0x7f04001b;
        public static final int slide_left=0x7f04001c;
        public static final int slide_right=0x7f04001d;
        public static final int slide_top_to_bottom=0x7f04001e;
        public static final int translate_rotate=0x7f04001f;
        public static final int wave_scale=0x7f040020;
        public static final int zoom_enter=0x7f040021;
        public static final int zoom_exit=0x7f040022;
    }
    public static final class array {
        public static final int servers=0x7f050000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int a1=0x7f020000;
        public static final int a2=0x7f020001;
        public static final int back_selector=0x7f020002;
        public static final int blue_bg11=0x7f020003;
        public static final int blue_bg22=0x7f020004;
        public static final int blue_bg_rec11=0x7f020005;
        public static final int blue_bg_rec22=0x7f020006;
        public static final int blue_btn_selector=0x7f020007;
        public static final int bottom_table_bg=0x7f020008;
        public static final int bottom_table_bg22=0x7f020009;
        public static final int cate_item_bg11=0x7f02000a;
        public static final int cate_item_bg22=0x7f02000b;
        public static final int cate_item_selector=0x7f02000c;
        public static final int check_item_bg_no=0x7f02000d;
        public static final int check_item_bg_yes=0x7f02000e;
        public static final int error=0x7f02000f;
        public static final int favicon=0x7f020010;
        public static final int green_bg=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int input_bg=0x7f020013;
        public static final int kds_back11=0x7f020014;
        public static final int kds_back22=0x7f020015;
        public static final int kds_setting11=0x7f020016;
        public static final int kds_setting22=0x7f020017;
        public static final int kds_setting_selector=0x7f020018;
        public static final int kds_top_bar=0x7f020019;
        public static final int loading=0x7f02001a;
        public static final int loading_progress=0x7f02001b;
        public static final int logosmall=0x7f02001c;
        public static final int m2_gray_bar=0x7f02001d;
        public static final int offline=0x7f02001e;
        public static final int online=0x7f02001f;
        public static final int pwd_bg=0x7f020020;
        public static final int red_bg=0x7f020021;
        public static final int sgr30214=0x7f020022;
        public static final int table_bg=0x7f020023;
        public static final int toggle_off=0x7f020024;
        public static final int toggle_on=0x7f020025;
        public static final int toggle_selector=0x7f020026;
        public static final int username_bg=0x7f020027;
    }
    public static final class id {
        public static final int ImageView01=0x7f0a0001;
        public static final int LinearLayout1=0x7f0a0000;
        public static final int RelativeLayout1=0x7f0a001c;
        public static final int action_settings=0x7f0a003e;
        public static final int addtion_tv=0x7f0a003a;
        public static final int bottom_table_ll=0x7f0a000c;
        public static final int btnback=0x7f0a000f;
        public static final int btnsave=0x7f0a001b;
        public static final int cate_item_ll=0x7f0a002e;
        public static final int checkBox1=0x7f0a0038;
        public static final int concel_order_btn=0x7f0a000e;
        public static final int confirm_order_btn=0x7f0a000d;
        public static final int datatime_tv=0x7f0a0036;
        public static final int dish_name_tv=0x7f0a0039;
        public static final int dish_num_tv=0x7f0a003c;
        public static final int downloadbar=0x7f0a0023;
        public static final int edtip=0x7f0a0025;
        public static final int edtport=0x7f0a0026;
        public static final int group_tv=0x7f0a0021;
        public static final int imageView1=0x7f0a0003;
        public static final int ip_et=0x7f0a0010;
        public static final int ivLogo=0x7f0a0024;
        public static final int ivweb=0x7f0a0009;
        public static final int kds_setting_btn=0x7f0a0008;
        public static final int listView1=0x7f0a0037;
        public static final int loading=0x7f0a001d;
        public static final int login_bt=0x7f0a0006;
        public static final int memo_tv=0x7f0a003b;
        public static final int netset_instructrenovatemenu_offbtn=0x7f0a002d;
        public static final int netset_instructrenovatemenu_onbtn=0x7f0a002c;
        public static final int num_tv=0x7f0a0032;
        public static final int order_id_tv=0x7f0a0034;
        public static final int port_et=0x7f0a0012;
        public static final int print_tv=0x7f0a003d;
        public static final int pwd_et=0x7f0a0004;
        public static final int refresh_cb=0x7f0a001a;
        public static final int refreshtv=0x7f0a002b;
        public static final int room_tv=0x7f0a0022;
        public static final int save_pwd_cb=0x7f0a0007;
        public static final int sever_sp=0x7f0a0005;
        public static final int singer_name2_tv=0x7f0a0031;
        public static final int singer_name_tv=0x7f0a0030;
        public static final int sound_cb=0x7f0a0019;
        public static final int sound_offbtn=0x7f0a002a;
        public static final int sound_onbtn=0x7f0a0029;
        public static final int soundtv=0x7f0a0028;
        public static final int sp1=0x7f0a0015;
        public static final int sp2=0x7f0a0018;
        public static final int spprinter=0x7f0a0013;
        public static final int star_iv=0x7f0a002f;
        public static final int table_dish_hsv=0x7f0a000a;
        public static final int table_dish_ll=0x7f0a000b;
        public static final int table_head_ll=0x7f0a0033;
        public static final int table_rl=0x7f0a001e;
        public static final int table_tv=0x7f0a001f;
        public static final int tableid_tv=0x7f0a0020;
        public static final int textView1=0x7f0a0011;
        public static final int textView2=0x7f0a0014;
        public static final int textView3=0x7f0a0016;
        public static final int textView4=0x7f0a0017;
        public static final int user_tv=0x7f0a0035;
        public static final int username_et=0x7f0a0002;
        public static final int view1=0x7f0a0027;
    }
    public static final class layout {
        public static final int activity_login=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_setting=0x7f030002;
        public static final int activity_synclocaldata=0x7f030003;
        public static final int bottom_tables_item=0x7f030004;
        public static final int dialog_call=0x7f030005;
        public static final int dropdownitem=0x7f030006;
        public static final int layset=0x7f030007;
        public static final int my_sp_item=0x7f030008;
        public static final int star_item=0x7f030009;
        public static final int table_dish_item=0x7f03000a;
        public static final int tabledishes_item=0x7f03000b;
    }
    public static final class menu {
        public static final int main=0x7f090000;
        public static final int setting=0x7f090001;
    }
    public static final class string {
        public static final int Back=0x7f07000b;
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int dishplay_text_color=0x7f070007;
        public static final int login=0x7f070003;
        public static final int minute=0x7f07000d;
        public static final int pass=0x7f07000c;
        public static final int port=0x7f070005;
        public static final int printer_set=0x7f070006;
        public static final int refresh_switch=0x7f070009;
        public static final int remember=0x7f07000e;
        public static final int save=0x7f07000a;
        public static final int server_sp_tv=0x7f070004;
        public static final int sound_switch=0x7f070008;
        public static final int title_activity_setting=0x7f070002;
        public static final int toast_doubleback_close=0x7f070014;
        public static final int toast_logindialog_interneterror=0x7f070011;
        public static final int toast_logindialog_nointernet=0x7f070012;
        public static final int toast_printset_reloadData=0x7f070013;
        public static final int toast_protectionactivity_pwderror=0x7f070010;
        public static final int toast_protectuipwd_inputpwd=0x7f07000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int ProgressBar=0x7f080002;
        public static final int dialog=0x7f080003;
    }
}
