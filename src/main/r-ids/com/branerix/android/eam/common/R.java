package com.branerix.android.eam.common;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_launcher = 2131165389;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name = 2131623964;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131689480;

        private style() {
        }
    }
}
