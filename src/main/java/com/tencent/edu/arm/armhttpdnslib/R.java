package com.tencent.edu.arm.armhttpdnslib;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131624040;

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131820548;

        private xml() {
        }
    }
}
