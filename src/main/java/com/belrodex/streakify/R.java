package com.belrodex.streakify;

public final class R {

    private R() {
    }

    public static final class color {

        public static int black = 0x7f060022;

        public static int purple_200 = 0x7f06005c;

        public static int purple_500 = 0x7f06005d;

        public static int purple_700 = 0x7f06005e;

        public static int teal_200 = 0x7f06006b;

        public static int teal_700 = 0x7f06006c;

        public static int white = 0x7f060071;

        private color() {
        }
    }

    public static final class drawable {

        public static int dark_theme = 0x7f08006d;

        public static int google_png = 0x7f080070;

        public static int ic_launcher_background = 0x7f080079;

        public static int ic_launcher_foreground = 0x7f08007a;

        public static int ic_notification = 0x7f08007b;

        public static int light_theme = 0x7f080080;

        public static int logo = 0x7f080081;

        public static int splash_demo = 0x7f08008f;

        public static int splash_demo2 = 0x7f080090;

        public static int streakify = 0x7f080091;

        private drawable() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 0x7f0d0000;

        public static int ic_launcher_round = 0x7f0d0001;

        private mipmap() {
        }
    }

    public static final class raw {

        public static int login_animation = 0x7f0e0001;

        public static int updated = 0x7f0e0002;

        private raw() {
        }
    }

    public static final class string {

        public static int app_name = 0x7f0f001e;

        public static int default_web_client_id = 0x7f0f0042;

        public static int gcm_defaultSenderId = 0x7f0f0053;

        public static int google_api_key = 0x7f0f0057;

        public static int google_app_id = 0x7f0f0058;

        public static int google_crash_reporting_api_key = 0x7f0f0059;

        public static int google_storage_bucket = 0x7f0f005a;

        public static int project_id = 0x7f0f0098;

        private string() {
        }
    }

    public static final class style {

        public static int Theme_App_Starting = 0x7f1000ff;

        public static int Theme_Streakify = 0x7f10011b;

        private style() {
        }
    }

    public static final class xml {

        public static int backup_rules = 0x7f120000;

        public static int data_extraction_rules = 0x7f120001;

        private xml() {
        }
    }
}
