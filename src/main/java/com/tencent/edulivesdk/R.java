package com.tencent.edulivesdk;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int sdk_slow_net_tips = 2131624704;

        private string() {
        }
    }
}
