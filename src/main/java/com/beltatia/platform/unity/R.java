package com.beltatia.platform.unity;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int layout_icontext_icon_left_width=0x7f0700da;
        public static final int layout_icontext_icon_right_height=0x7f0700db;
        public static final int layout_icontext_icon_right_width=0x7f0700dc;
        public static final int layout_icontext_notification_height=0x7f0700dd;
        public static final int notification_background_icon_height=0x7f07011f;
        public static final int notification_background_icon_width=0x7f070120;
        public static final int notification_background_right_padding=0x7f070121;
        public static final int notification_battle_background_icon_height=0x7f070122;
        public static final int notification_battle_background_icon_width=0x7f070123;
        public static final int notification_chest_starburst_marginEnd=0x7f070125;
        public static final int notification_height=0x7f070127;
        public static final int notification_icon_left_margin=0x7f070128;
        public static final int notification_icon_size=0x7f070129;
        public static final int notification_starburst_height=0x7f070132;
        public static final int notification_starburst_marginEnd=0x7f070133;
        public static final int notification_starburst_marginTop=0x7f070134;
        public static final int notification_starburst_width=0x7f070135;
        private dimen() {}

    }

    public static final class drawable {
        public static final int ic_info_outline_white_18dp=0x7f0801fb;
        public static final int im_milky_way_01=0x7f08020c;
        public static final int im_milky_way_02=0x7f08020d;
        private drawable() {}

    }

    public static final class id {
        public static final int background_back=0x7f0a005e;
        public static final int background_front=0x7f0a005f;
        public static final int background_icon=0x7f0a0060;
        public static final int description_text=0x7f0a00f6;
        public static final int icon_left=0x7f0a017a;
        public static final int icon_right=0x7f0a017c;
        public static final int icon_right_text=0x7f0a017d;
        public static final int notification_background=0x7f0a0352;
        public static final int notification_description=0x7f0a0353;
        public static final int notification_icon=0x7f0a0354;
        public static final int notification_texts=0x7f0a0357;
        public static final int notification_title=0x7f0a0358;
        public static final int title_text=0x7f0a0400;
        private id() {}

    }

    public static final class layout {
        public static final int custom_notification_base=0x7f0d00ed;
        public static final int icon_text_notification=0x7f0d0109;
        private layout() {}

    }

    public static final class string {
        public static final int app_name=0x7f12005d;
        private string() {}

    }

}
