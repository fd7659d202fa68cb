package net.garrario.android.words;

public final class R {
    public static final class drawable {
        public static final int ic_menu_browser=0x7f020000;
        public static final int ic_menu_home=0x7f020001;
        public static final int ic_menu_other_apps=0x7f020002;
        public static final int ic_menu_share=0x7f020003;
        public static final int ic_simeji=0x7f020004;
    }
    public static final class id {
        public static final int adView=0x7f060000;
        public static final int webview=0x7f060001;
        public static final int webview_pgbLoad=0x7f060002;
    }
    public static final class layout {
        public static final int webview=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int btn_cancel=0x7f040005;
        public static final int btn_install=0x7f040006;
        public static final int btn_ok=0x7f040004;
        public static final int dlg_install_japanese_ime_msg=0x7f040008;
        public static final int dlg_install_japanese_ime_tile=0x7f040007;
        public static final int menu=0x7f04000b;
        public static final int menuBrowserHome=0x7f040001;
        public static final int menuOtherApps=0x7f040002;
        public static final int msgNoWords=0x7f04000c;
        public static final int msg_operation_not_supported=0x7f040003;
        public static final int myWordList=0x7f040009;
        public static final int refresh=0x7f04000a;
    }
    public static final class style {
        public static final int LightThemeSelector=0x7f050000;
    }
}
