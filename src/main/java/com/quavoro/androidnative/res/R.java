package com.quavoro.androidnative.res;

public final class R {
    public static final class xml {
        public static final int file_paths = 0x7f100000;
    };

    public static final class string {
        public static final int app_id = 0x7f0d0031;
        public static final int app_name = 0x7f0d0032;
        public static final int ga_trackingId = 0x7f0d006d;
        public static final int leaderboard_endless_play_leaderboard = 0x7f0d0076;
        public static final int package_name = 0x7f0d008f;
    };

    public static final class integer {
        public static final int google_play_services_version = 0x7f090007;
    };

    public static final class drawable {
        public static final int androidicon = 0x7f07005b;
        public static final int app_icon = 0x7f07005c;
        public static final int ic_stat_image_tag_faces = 0x7f0700a2;
        public static final int ic_stat_image_tag_faces_dark = 0x7f0700a3;
        public static final int iconnotification = 0x7f0700a5;
    };

    public static final class bool {
        public static final int ga_autoActivityTracking = 0x7f040004;
        public static final int ga_reportUncaughtExceptions = 0x7f040005;
    };
};
