package com.tencent.edu.virtualBackground;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ef__action_back_drawable = 2131231187;
        public static final int ef__action_back_drawable_black = 2131231188;
        public static final int ef__action_back_drawable_gray = 2131231189;
        public static final int ef__actionbar_back = 2131231190;
        public static final int ef__actionbar_back_black = 2131231191;
        public static final int ef__actionbar_back_gray = 2131231192;
        public static final int ef__actionbar_back_press = 2131231193;

        private drawable() {
        }
    }

    public static final class color {
        public static final int ef__black = 2131099818;
        public static final int ef__blue = 2131099819;
        public static final int ef__gray = 2131099820;
        public static final int ef__green = 2131099821;
        public static final int ef__red = 2131099822;
        public static final int ef__white = 2131099823;
        public static final int primary_color = 2131099904;

        private color() {
        }
    }

    public static final class id {
        public static final int ef__action_bar_back = 2131296776;
        public static final int ef__action_bar_title = 2131296777;
        public static final int ef__action_right = 2131296778;
        public static final int ef__center_view_container = 2131296779;

        private id() {
        }
    }

    public static final class layout {
        public static final int ef__common_actionbar = 2131493027;

        private layout() {
        }
    }
}
