package com.zenrotix.qyj.xwrw;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg_loading_view=0x7f010000;
        public static final int public_sdk_self_ic_launcher=0x7f010001;
        public static final int sdk_init_loading=0x7f010002;
        public static final int game_icon=0x7f010003;
    }
    public static final class id {
        public static final int iv_icon=0x7f020000;
        public static final int ll_content=0x7f020001;
        public static final int pb_bt_entergame=0x7f020002;
        public static final int pb_bt_login=0x7f020003;
        public static final int pb_bt_logout=0x7f020004;
        public static final int pb_bt_openbbs=0x7f020005;
        public static final int pb_bt_openchannel=0x7f020006;
        public static final int pb_bt_pay=0x7f020007;
        public static final int pb_bt_subrole=0x7f020008;
        public static final int pb_bt_switchacc=0x7f020009;
        public static final int tv_text=0x7f02000a;
        public static final int tx_msg=0x7f02000b;
        public static final int tx_sdk_msg=0x7f02000c;
        public static final int parentPanel=0x7f02000d;
        public static final int topPanel=0x7f02000e;
        public static final int title_template=0x7f02000f;
        public static final int alertTitle=0x7f020010;
        public static final int titleDivider=0x7f020011;
        public static final int contentPanel=0x7f020012;
        public static final int scrollView=0x7f020013;
        public static final int alertMessage=0x7f020014;
        public static final int buttonPanel=0x7f020015;
        public static final int button2=0x7f020016;
        public static final int button1=0x7f020017;
        public static final int vLayout=0x7f020018;
        public static final int backBtn=0x7f020019;
        public static final int title=0x7f02001a;
        public static final int web=0x7f02001b;
    }
    public static final class layout {
        public static final int loading_view=0x7f030000;
        public static final int public_sdk_self_test=0x7f030001;
        public static final int game_alert_dialog=0x7f030002;
        public static final int game_webview=0x7f030003;
        public static final int splash=0x7f030004;
    }
    public static final class string {
        public static final int game_name=0x7f060000;
        public static final int game_res_dir=0x7f060001;
        public static final int hint=0x7f060002;
        public static final int confirm=0x7f060003;
        public static final int datail=0x7f060004;
        public static final int quit=0x7f060005;
        public static final int no_storage=0x7f060006;
        public static final int update_msg=0x7f060007;
        public static final int update_title=0x7f060008;
        public static final int update_no_apk=0x7f060009;
        public static final int update_prepare_error=0x7f06000a;
        public static final int update_url_error=0x7f06000b;
        public static final int update_download_error=0x7f06000c;
        public static final int update_connect_failed=0x7f06000d;
        public static final int update_create_file_error=0x7f06000e;
        public static final int camera_select_failed=0x7f06000f;
        public static final int camera_snap_failed=0x7f060010;
        public static final int share_success=0x7f060011;
        public static final int share_failed=0x7f060012;
        public static final int share_cancelled=0x7f060013;
        public static final int share_auth_failed=0x7f060014;
        public static final int share_no_picture=0x7f060015;
        public static final int login_no_network=0x7f060016;
        public static final int use_protocol_title=0x7f060017;
        public static final int use_protocol_content1=0x7f060018;
        public static final int use_protocol_content2=0x7f060019;
        public static final int use_protocol_content3=0x7f06001a;
        public static final int use_protocol_user=0x7f06001b;
        public static final int use_protocol_protect=0x7f06001c;
        public static final int use_protocol_agree=0x7f06001d;
        public static final int use_protocol_disagree=0x7f06001e;
        public static final int protocol_user_title=0x7f06001f;
        public static final int protocol_protect_title=0x7f060020;
        public static final int app_name=0x7f060021;
        public static final int back_alert_title=0x7f060022;
        public static final int back_alert_content=0x7f060023;
    }
    public static final class xml {
        public static final int sdk_file_paths=0x7f050000;
    }
}
