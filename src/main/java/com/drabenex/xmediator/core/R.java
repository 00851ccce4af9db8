package com.drabenex.xmediator.core;

@SuppressWarnings("unused")
public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int com_weldedor_drawable_arrow_down = 0x7f080e00;
        public static final int com_weldedor_drawable_arrow_up = 0x7f080e01;
    }

    public static final class id {
        private id() {
        }

        public static final int arrowPresentError = 0x7f0a0e00;
        public static final int checkAppOpen = 0x7f0a0e01;
        public static final int checkDevelopMode = 0x7f0a0e02;
        public static final int checkInterstitial = 0x7f0a0e03;
        public static final int checkRewarded = 0x7f0a0e04;
        public static final int containerAdFormat = 0x7f0a0e05;
        public static final int containerParameters = 0x7f0a0e06;
        public static final int editClickTime = 0x7f0a0e07;
        public static final int editCloseTime = 0x7f0a0e08;
        public static final int editExceptionTime = 0x7f0a0e09;
        public static final int editImpressionTime = 0x7f0a0e0a;
        public static final int editLoadTime = 0x7f0a0e0b;
        public static final int editOpenTime = 0x7f0a0e0c;
        public static final int editRewardTime = 0x7f0a0e0d;
        public static final int editShowTime = 0x7f0a0e0e;
        public static final int headerPresentError = 0x7f0a0e0f;
        public static final int switchLoadError = 0x7f0a0e10;
        public static final int switchTestMode = 0x7f0a0e11;
        public static final int textRestartRequired = 0x7f0a0e12;
    }

    public static final class layout {
        private layout() {
        }

        public static final int com_weldedor_layout_activity_test_mode_config = 0x7f0d0e00;
    }

    public static final class string {
        private string() {
        }

        public static final int com_weldedor_string_test_mode_restart_required_disabled = 0x7f130e00;
        public static final int com_weldedor_string_test_mode_restart_required_enabled = 0x7f130e01;
        public static final int com_weldedor_string_test_mode_restart_required_message_disabled = 0x7f130e02;
        public static final int com_weldedor_string_test_mode_restart_required_message_enabled = 0x7f130e03;
        public static final int com_weldedor_string_title_test_mode_config = 0x7f130e04;
    }
}
