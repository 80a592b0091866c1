package com.yq.candy;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int logo=0x7f020001;
        public static final int logo_001=0x7f020002;
        public static final int logo_002=0x7f020003;
        public static final int logo_004=0x7f020004;
        public static final int plugin_btn_close=0x7f020005;
        public static final int plugin_ui_ad=0x7f020006;
        public static final int progressbar=0x7f020007;
        public static final int progressbggreen=0x7f020008;
        public static final int progressbgpink=0x7f020009;
        public static final int qk_game_load01=0x7f02000a;
        public static final int qk_game_load02=0x7f02000b;
        public static final int qk_game_load03=0x7f02000c;
        public static final int qk_game_load04=0x7f02000d;
        public static final int qk_game_load05=0x7f02000e;
        public static final int qk_game_load06=0x7f02000f;
        public static final int qk_game_load07=0x7f020010;
        public static final int qk_game_load08=0x7f020011;
        public static final int qk_game_loadbg=0x7f020012;
        public static final int qk_game_loading=0x7f020013;
    }
    public static final class id {
        public static final int logo=0x7f060000;
        public static final int password=0x7f06000a;
        public static final int plugin_image_ad=0x7f060006;
        public static final int plugin_image_close=0x7f060007;
        public static final int progressBar_update=0x7f060004;
        public static final int qk_img_loading=0x7f06000d;
        public static final int re_iamge_0=0x7f060003;
        public static final int textinfo=0x7f060005;
        public static final int tips=0x7f06000c;
        public static final int tv_updateTips=0x7f060001;
        public static final int txt_password=0x7f06000b;
        public static final int txt_username=0x7f060009;
        public static final int username=0x7f060008;
        public static final int versionNumber=0x7f060002;
    }
    public static final class layout {
        public static final int harry_login_patch=0x7f030000;
        public static final int harry_login_splash=0x7f030001;
        public static final int patcher=0x7f030002;
        public static final int plugin_ads=0x7f030003;
        public static final int plugin_login=0x7f030004;
        public static final int qk_game_view_loading=0x7f030005;
    }
    public static final class string {
        public static final int apk_name=0x7f04001d;
        public static final int app_name=0x7f04001c;
        public static final int cancelBtn=0x7f04001f;
        public static final int inputMsg=0x7f040020;
        public static final int okBtn=0x7f04001e;
        public static final int plugin_accountSwitch=0x7f040016;
        public static final int plugin_achievement=0x7f04000d;
        public static final int plugin_antiAddictionQuery=0x7f040012;
        public static final int plugin_cancel=0x7f040009;
        public static final int plugin_center=0x7f04000e;
        public static final int plugin_data=0x7f04001b;
        public static final int plugin_exit=0x7f040013;
        public static final int plugin_hideTool=0x7f040010;
        public static final int plugin_login=0x7f040008;
        public static final int plugin_login_account=0x7f040006;
        public static final int plugin_login_password=0x7f040007;
        public static final int plugin_login_title=0x7f040005;
        public static final int plugin_logout=0x7f040017;
        public static final int plugin_pause=0x7f040014;
        public static final int plugin_pay=0x7f04000b;
        public static final int plugin_pay_content=0x7f04000a;
        public static final int plugin_rank=0x7f04000c;
        public static final int plugin_realNameRegister=0x7f040011;
        public static final int plugin_showTool=0x7f04000f;
        public static final int plugin_submitLoginGameRole=0x7f040018;
        public static final int plugin_sure=0x7f040015;
        public static final int plugin_tips=0x7f040019;
        public static final int plugin_waiting=0x7f04001a;
        public static final int ui_edition_tips=0x7f040001;
        public static final int ui_edition_version=0x7f040002;
        public static final int ui_gamename=0x7f040000;
        public static final int ui_logo_disc=0x7f040004;
        public static final int ui_patch_tips=0x7f040003;
    }
    public static final class style {
        public static final int qk_game_style_loading=0x7f050000;
    }
}
