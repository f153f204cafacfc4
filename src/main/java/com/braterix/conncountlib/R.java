package com.braterix.conncountlib;

public final class R {
    public static final class attr {
        public static int layoutManager = com.braterix.wifi.ui.R.attr.layoutManager;
        public static int reverseLayout = com.braterix.wifi.ui.R.attr.reverseLayout;
        public static int spanCount = com.braterix.wifi.ui.R.attr.spanCount;
        public static int stackFromEnd = com.braterix.wifi.ui.R.attr.stackFromEnd;
    }

    public static final class color {
        public static int yiba_onlinedevice_bg = com.braterix.wifi.ui.R.color.yiba_onlinedevice_bg;
    }

    public static final class dimen {
        public static int item_touch_helper_max_drag_scroll_per_frame = com.braterix.wifi.ui.R.dimen.item_touch_helper_max_drag_scroll_per_frame;
    }

    public static final class drawable {
        public static int bg_column = com.braterix.wifi.ui.R.drawable.bg_column;
        public static int device = com.braterix.wifi.ui.R.drawable.device;
        public static int yiba_wifi_back = com.braterix.wifi.ui.R.drawable.yiba_wifi_back;
        public static int yiba_wifi_connect_loading = com.braterix.wifi.ui.R.drawable.yiba_wifi_connect_loading;
        public static int yiba_wifi_loading2 = com.braterix.wifi.ui.R.drawable.yiba_wifi_loading2;
    }

    public static final class id {
        public static int deivce_ip = com.braterix.wifi.ui.R.id.deivce_ip;
        public static int deivce_mac = com.braterix.wifi.ui.R.id.deivce_mac;
        public static int device_name = com.braterix.wifi.ui.R.id.device_name;
        public static int divider = com.braterix.wifi.ui.R.id.divider;
        public static int item_touch_helper_previous_elevation = com.braterix.wifi.ui.R.id.item_touch_helper_previous_elevation;
        public static int online_device_list = com.braterix.wifi.ui.R.id.online_device_list;
        public static int online_device_number = com.braterix.wifi.ui.R.id.online_device_number;
        public static int pb_device = com.braterix.wifi.ui.R.id.pb_device;
        public static int root_layout = com.braterix.wifi.ui.R.id.root_layout;
        public static int yiba_close = com.braterix.wifi.ui.R.id.yiba_close;
    }

    public static final class layout {
        public static int activity_online_device = com.braterix.wifi.ui.R.layout.activity_online_device;
        public static int yiba_item_device = com.braterix.wifi.ui.R.layout.yiba_item_device;
    }

    public static final class string {
        public static int yiba_my_device = com.braterix.wifi.ui.R.string.yiba_my_device;
        public static int yiba_online_device = com.braterix.wifi.ui.R.string.yiba_online_device;
        public static int yiba_unknown_device = com.braterix.wifi.ui.R.string.yiba_unknown_device;
    }

    public static final class styleable {
        public static int[] RecyclerView = com.braterix.wifi.ui.R.styleable.RecyclerView;
        public static int RecyclerView_android_orientation = com.braterix.wifi.ui.R.styleable.RecyclerView_android_orientation;
        public static int RecyclerView_layoutManager = com.braterix.wifi.ui.R.styleable.RecyclerView_layoutManager;
        public static int RecyclerView_reverseLayout = com.braterix.wifi.ui.R.styleable.RecyclerView_reverseLayout;
        public static int RecyclerView_spanCount = com.braterix.wifi.ui.R.styleable.RecyclerView_spanCount;
        public static int RecyclerView_stackFromEnd = com.braterix.wifi.ui.R.styleable.RecyclerView_stackFromEnd;
    }
}
