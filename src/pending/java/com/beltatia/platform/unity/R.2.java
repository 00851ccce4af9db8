/*
 * Holds Android resource identifiers for a package's dimensions, drawables, view ids, layouts and
 * strings, grouped into nested classes by resource type. Every value is a static final int, so
 * Java inlines it into any referencing class at compile time and a changed value only takes effect
 * after those classes are recompiled.
 */
package com.beltatia.platform.unity;

public final class R {
    /**
     * The private constructor here and in each nested class keeps these constant holders from
     * being instantiated.
     */
    private R() {}

    /**
     * Dimension ids, the kind passed to resource lookups that return sizes for the notification
     * layouts.
     */
    public static final class dimen {
        public static final int layout_icontext_icon_left_width = 2131165453;
        public static final int layout_icontext_icon_right_height = 2131165454;
        public static final int layout_icontext_icon_right_width = 2131165455;
        public static final int layout_icontext_notification_height = 2131165456;
        public static final int notification_background_icon_height = 2131166138;
        public static final int notification_background_icon_width = 2131166139;
        public static final int notification_background_right_padding = 2131166140;
        public static final int notification_battle_background_icon_height = 2131166141;
        public static final int notification_battle_background_icon_width = 2131166142;
        public static final int notification_chest_starburst_marginEnd = 2131166144;
        public static final int notification_height = 2131166146;
        public static final int notification_icon_left_margin = 2131166147;
        public static final int notification_icon_size = 2131166148;
        public static final int notification_starburst_height = 2131166157;
        public static final int notification_starburst_marginEnd = 2131166158;
        public static final int notification_starburst_marginTop = 2131166159;
        public static final int notification_starburst_width = 2131166160;

        private dimen() {}
    }

    /**
     * Drawable ids for images and icons.
     */
    public static final class drawable {
        public static final int ic_info_outline_white_18dp = 2131231277;
        public static final int im_milky_way_01 = 2131231303;
        public static final int im_milky_way_02 = 2131231304;

        private drawable() {}
    }

    /**
     * View ids, the values used to look up individual views inside an inflated layout.
     */
    public static final class id {
        public static final int background_back = 2131361907;
        public static final int background_front = 2131361908;
        public static final int background_icon = 2131361909;
        public static final int description_text = 2131362118;
        public static final int icon_left = 2131362328;
        public static final int icon_right = 2131362330;
        public static final int icon_right_text = 2131362331;
        public static final int notification_background = 2131362888;
        public static final int notification_description = 2131362889;
        public static final int notification_icon = 2131362890;
        public static final int notification_texts = 2131362893;
        public static final int notification_title = 2131362894;
        public static final int title_text = 2131363183;

        private id() {}
    }

    /**
     * Layout ids naming the two notification layouts that the view ids above belong to.
     */
    public static final class layout {
        public static final int custom_notification_base = 2131558640;
        public static final int icon_text_notification = 2131558688;

        private layout() {}
    }

    /**
     * String resource ids; only the app name is declared.
     */
    public static final class string {
        public static final int app_name = 2131951709;

        private string() {}
    }
}
