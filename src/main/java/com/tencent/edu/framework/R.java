package com.tencent.edu.framework;

public final class R {

    private R() {
    }


    public static final class color {

        private color() {
        }

        public static final int ef__black = 0x7f0600aa;
        public static final int ef__blue = 0x7f0600ab;
        public static final int ef__gray = 0x7f0600ac;
        public static final int ef__green = 0x7f0600ad;
        public static final int ef__red = 0x7f0600ae;
        public static final int ef__white = 0x7f0600af;

        public static final int primary_color = 0x7f060100;
    }


    public static final class drawable {

        private drawable() {
        }

        public static final int ef__action_back_drawable = 0x7f0801d3;
        public static final int ef__action_back_drawable_black = 0x7f0801d4;
        public static final int ef__action_back_drawable_gray = 0x7f0801d5;
        public static final int ef__actionbar_back = 0x7f0801d6;
        public static final int ef__actionbar_back_black = 0x7f0801d7;
        public static final int ef__actionbar_back_gray = 0x7f0801d8;
        public static final int ef__actionbar_back_press = 0x7f0801d9;
    }


    public static final class id {

        private id() {
        }

        public static final int ef__action_bar_back = 0x7f090208;
        public static final int ef__action_bar_title = 0x7f090209;
        public static final int ef__action_right = 0x7f09020a;
        public static final int ef__center_view_container = 0x7f09020b;
    }


    public static final class layout {

        private layout() {
        }

        public static final int ef__common_actionbar = 0x7f0c00a3;
    }
}
