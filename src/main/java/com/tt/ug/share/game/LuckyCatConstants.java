/*
 * Collects the string and int constants shared by this package. These are endpoint addresses built
 * from one host and path prefix, query parameter names that double as intent extra keys for the
 * browser page, fixed values for back-button icons and positions, and transition codes. Most
 * values are compile-time constants, but two fields near the end are not final.
 */
package com.tt.ug.share.game;

/**
 * Description:luck_cat常量类
 */

public final class LuckyCatConstants {
    //api host
    public static final String HOST = "api.host.example";
    public static final String HOST_ALT = "api.host.example";

    //API库
    //基础url
    public static final String BASE_URL = "https" + "://" + LuckyCatConstants.HOST;

    //api前缀
    public static final String API_PREFIX = "/luckycat/game/v1/";

    //url协议参数
    public static final String URL_PARAM = "url";
    public static final String FALLBACK_PARAM = "fallback";

    // line for behavior
    //完成任务
    public static final String TASK_DONE_URL = withBaseUrl(API_PREFIX + "task/done/");
    //抽奖
    public static final String TASK_LUCK_DRAW_URL = withBaseUrl(API_PREFIX + "task/luck_draw");
    //任务列表统计
    public static final String TASK_LIST_STATS_URL = withBaseUrl(API_PREFIX + "task/list_stats");

    // line for user
    //获取用户的余额信息
    public static final String USER_INCOME_URL = withBaseUrl(API_PREFIX + "user/income");

    // line for JS
    //组件初始化接口
    public static final String WIDGET_INIT_URL = withBaseUrl(API_PREFIX + "widget/init");

    //默认错误码
    public static final int ERR_DEFAULT = 10002;

    //polaris 基础协议
    public static final String POLARIS_SCHEME = "polaris";// 固定scheme,请不要改动
    public static final String SSLOCAL_SCHEME = "sslocal";// 固定scheme,请不要改动
    public static final String POLARIS_HOST = "polaris"; // 固定host
    public static final String POLARIS_TAG = "polaris";
    /**
     * TITLE and HIDE_MORE each name both the query parameter read from a link and the intent extra
     * key it is copied to.
     */
    public static final String TITLE = "title";
    public static final String HIDE_MORE = "hide_more";

    //bundle相关
    public static final String BUNDLE_URL = "bundle_url";
    public static final String CODE = "code";
    /**
     * This is read as a query parameter and put back as an intent extra under the same name when
     * true.
     */
    public static final String BUNDLE_WEBVIEW_TITLE = "bundle_user_webview_title";
    //activity出现和消失相关
    public static final String ACTIVITY_TRANS_TYPE = "activity_trans_type";

    //转场类型
    public static final int TRANS_TYPE_DEFAULT = 1;
    /**
     * This code is put under ACTIVITY_TRANS_TYPE when the back button is a down arrow or close
     * icon at the top of the page.
     */
    public static final int TRANS_TYPE_DOWN = 3;

    public static final String BROWSER_FRAGMENT_TAG = "browser_fragment_tag";
    /**
     * This extra key is shared by the hide_bar and hide_nav_bar query parameters, whose names are
     * written out literally where they are read.
     */
    public static final String KEY_HIDE_BAR = "key_hide_bar";
    //页面样式参数
    public static final String BACK_BUTTON_COLOR = "back_button_color";
    public static final String BACK_BUTTON_ICON = "back_button_icon";
    public static final String BACK_BUTTON_POSITION = "back_button_position";
    /**
     * This value is parsed as an integer where it is read, and a positive value means true.
     */
    public static final String BACK_BUTTON_DISABLE_HISTORY = "back_button_disable_history";
    public static final String STATUS_BAR_COLOR = "status_bar_color";

    public static final String STATUS_BAR_BACKGROUND = "status_bar_background";
    public static final String HIDE_BACK_BTN = "hide_back_btn";
    public static final String HIDE_STATUS_BAR = "hide_status_bar";


    public static final String BLACK = "black";
    public static final String WHITE = "white";
    //返回按钮图标
    public static final String DOWN_ARROW = "down_arrow";
    public static final String CLOSE = "close";


    //位置标识
    public static final String TOP_LEFT = "top_left";
    public static final String TOP_RIGHT = "top_right";
    public static final String BOTTOM_LEFT = "bottom_left";
    public static final String BOTTOM_RIGHT = "bottom_right";


    public static final String BACK_ARROW = "back_arrow";


    /**
     * This field is not final, so any code can reassign it at runtime, unlike the constants above.
     */
    public static String EXCITATION_AD = "excitation_ad";

    public static String UPLOAD_INVITE_INFO = "upload_invite_info";


    /**
     * This method is used in the static initializers above. BASE_URL is a constant expression, so
     * it is already set when they run.
     */
    private static String withBaseUrl(String url) {
        return BASE_URL + url;
    }
}
