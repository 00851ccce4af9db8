package com.brirarix.renderer;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int close_button = 0x7f0a011b;
        public static final int image_view = 0x7f0a0a01;
        public static final int learn_more_button = 0x7f0a0a02;
        public static final int progress_circular = 0x7f0a0a03;
        public static final int progress_text_view = 0x7f0a0a04;
        public static final int skip_button = 0x7f0a0a05;
        public static final int video_view = 0x7f0a0a06;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_companion_player = 0x7f0d0300;
        public static final int activity_video_player = 0x7f0d0301;
    }
}
