package com.aldera.androidclient;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_settings=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int splash=0x7f020002;
    }
    public static final class id {
        public static final int action_settings=0x7f080009;
        public static final int imgLogo=0x7f080007;
        public static final int lanaddress=0x7f080001;
        public static final int password=0x7f08000b;
        public static final int save=0x7f080006;
        public static final int textView1=0x7f080000;
        public static final int textView2=0x7f080004;
        public static final int textView4=0x7f080003;
        public static final int textView5=0x7f080005;
        public static final int textView6=0x7f080002;
        public static final int username=0x7f08000a;
        public static final int webView=0x7f080008;
    }
    public static final class layout {
        public static final int activity_add_account=0x7f030000;
        public static final int activity_settings=0x7f030001;
        public static final int activity_splash=0x7f030002;
        public static final int activity_web_view=0x7f030003;
    }
    public static final class menu {
        public static final int web_view_actions=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050005;
        public static final int app_name=0x7f050000;
        public static final int ip_address=0x7f050003;
        public static final int password_title=0x7f050002;
        public static final int save_settings=0x7f050007;
        public static final int settings_file=0x7f050006;
        public static final int title_activity_add_account=0x7f050009;
        public static final int title_activity_settings=0x7f050008;
        public static final int title_activity_web_view=0x7f050004;
        public static final int username_title=0x7f050001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class xml {
        public static final int account_preferences=0x7f040000;
        public static final int authenticator=0x7f040001;
    }
}
