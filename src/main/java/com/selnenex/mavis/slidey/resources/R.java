package com.selnenex.mavis.slidey.resources;

public final class R {
    public static final class drawable {
        public static final int iconlocalnotif = 0x7f0700a4;
    };
};
