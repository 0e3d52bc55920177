/*
 * Holds every request constant in one place. The server base is read once, when the class is first
 * loaded, and normalised to end with a slash. Each endpoint constant is that base plus its own
 * name, so all requests follow the one setting. Because BASE_URL is not a compile-time constant,
 * the endpoint strings are built at class load rather than copied into callers when they compile,
 * which is what lets the property take effect. The plain type codes and min_year, by contrast, are
 * true constants that callers hold directly, so changing them means rebuilding the callers.
 */
package com.dorvafen.sj.http;

import java.util.Calendar;

/**
 * 接口地址与请求常量。每个接口地址都是完整的 URL，由同一个服务器地址加上接口名组成。
 * 服务器地址取自系统属性 sj.server（默认 http://localhost:8080/），在类加载时读取，
 * 所以测试可以在加载前设好属性，把请求指向自己启动的服务。
 */
public class HttpConfig {

    /** 服务器地址，以 / 结尾 */
    private static final String BASE_URL = base(System.getProperty("sj.server", "http://localhost:8080/"));

    /**
     * Adds a trailing slash only when it is missing, so a base ending in "/api" and one ending in
     * "/api/" give the same endpoints, and a name such as LOGIN is never joined straight onto the
     * last path part.
     */
    private static String base(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    //订单查询类型：全部、进行中、已完成、已取消
    public static final String query_all_type = "0";
    /**
     * Kept as strings, so comparisons against these codes must use equals rather than numeric
     * checks.
     */
    public static final String query_ongoing_type = "1";
    public static final String query_complete_type = "2";
    public static final String query_cancel_type = "3";

    //年份选择范围 [min_year, max_year)
    public static final int min_year = 2018;
    /**
     * Computed from the device clock once, at class load; the +1 puts the current year itself
     * inside the half-open range. The bound stays as computed until the process restarts.
     */
    public static final int max_year = Calendar.getInstance().get(Calendar.YEAR) + 1;

    //fcm 推送 token 刷新时本地广播的 order_status 值
    public static final String fcm_push_flag = "100";
    //应用商店地址
    public static final String dorvafen_address = "https://play.google.com/store/apps/details?id=com.xinyi.sj";
    //版本更新的模块号
    public static final String VERSION_UPDATE_MODULE = "2";
    //客服网页路径（由页面自己拼上域名）
    public static final String CUSTOMERSERVICE = "/customer_service.html";

    //登录、账号、应用
    public static final String LOGIN = BASE_URL + "LOGIN";
    /**
     * Every endpoint from here on is resolved when the class loads, so the sj.server property must
     * be set before anything touches HttpConfig; setting it later changes nothing.
     */
    public static final String CALL = BASE_URL + "CALL";
    public static final String GET_PHONE_CODE = BASE_URL + "GET_PHONE_CODE";
    public static final String FORGET_PASSWORD = BASE_URL + "FORGET_PASSWORD";
    public static final String GET_SHOP_CODE = BASE_URL + "GET_SHOP_CODE";
    public static final String RESET_SHOP_PASSWORD = BASE_URL + "RESET_SHOP_PASSWORD";
    public static final String GETTEXT = BASE_URL + "GETTEXT";
    public static final String VERSION = BASE_URL + "VERSION";
    public static final String PUSH_TOKEN = BASE_URL + "PUSH_TOKEN";
    public static final String APPERROR = BASE_URL + "APPERROR";
    public static final String NOTIFICATION = BASE_URL + "NOTIFICATION";
    public static final String SYSTEM_NEWS_LIST = BASE_URL + "SYSTEM_NEWS_LIST";
    public static final String GET_ALL_ORDER = BASE_URL + "GET_ALL_ORDER";

    //我的：商户信息、开关店、商品开关
    public static final String MERCHANT_INFO = BASE_URL + "MERCHANT_INFO";
    public static final String MERCHANT_STATUS = BASE_URL + "MERCHANT_STATUS";
    public static final String AUTO_STATUS = BASE_URL + "AUTO_STATUS";

    //外卖订单
    public static final String TASK_LIST = BASE_URL + "TASK_LIST";
    /**
     * The quoted part, not the constant's name, is the path the server sees, so renaming a
     * constant is harmless only if its string is left alone.
     */
    public static final String TASK_INFO = BASE_URL + "TASK_INFO";
    public static final String TASK = BASE_URL + "TASK";
    public static final String CANCEL_INFO = BASE_URL + "CANCEL_INFO";
    public static final String CANCEL = BASE_URL + "CANCEL";
    public static final String WAITIING_LIST = BASE_URL + "WAITIING_LIST";
    public static final String FINISH_FOOD = BASE_URL + "FINISH_FOOD";
    public static final String GET_DISTRIBUTION_LIST = BASE_URL + "GET_DISTRIBUTION_LIST";
    public static final String COMPLETE = BASE_URL + "COMPLETE";
    public static final String ORDER_LIST = BASE_URL + "ORDER_LIST";
    public static final String ORDER_PUSH = BASE_URL + "ORDER_PUSH";

    //电商订单
    public static final String SHOPTASK_LIST = BASE_URL + "SHOPTASK_LIST";
    /**
     * Each of these pairs with a takeaway endpoint above that has the same name without the SHOP
     * prefix.
     */
    public static final String SHOPTASK_INFO = BASE_URL + "SHOPTASK_INFO";
    public static final String SHOPTASK = BASE_URL + "SHOPTASK";
    public static final String SHOPCANCEL_INFO = BASE_URL + "SHOPCANCEL_INFO";
    public static final String SHOPCANCEL = BASE_URL + "SHOPCANCEL";
    public static final String SHOPORDER_LIST = BASE_URL + "SHOPORDER_LIST";

    //团购、预约
    public static final String ORDERLIST = BASE_URL + "ORDERLIST";
    /**
     * Endpoints ending in BYYY pair with a same-named one without that suffix.
     */
    public static final String ORDERLISTBYYY = BASE_URL + "ORDERLISTBYYY";
    public static final String ORDERSEARCH = BASE_URL + "ORDERSEARCH";
    public static final String ORDERSEARCHBYYY = BASE_URL + "ORDERSEARCHBYYY";
    public static final String ORDERDETAILBYTG = BASE_URL + "ORDERDETAILBYTG";
    public static final String ORDERDETAIL = BASE_URL + "ORDERDETAIL";
    public static final String ORDERGRAB = BASE_URL + "ORDERGRAB";
    public static final String ORDERCANCEL = BASE_URL + "ORDERCANCEL";
    public static final String ORDERCOMPLETE = BASE_URL + "ORDERCOMPLETE";
    public static final String CHECKCODE = BASE_URL + "CHECKCODE";

    //代金券
    public static final String ORDERCOUNT = BASE_URL + "ORDERCOUNT";
    /**
     * ORDERLIST2 differs from ORDERLIST above only by the digit, so the two are easy to confuse
     * when wiring a call.
     */
    public static final String ORDERLIST2 = BASE_URL + "ORDERLIST2";
    public static final String ORDERINFO = BASE_URL + "ORDERINFO";
    public static final String VERIFYVOUCHERQRCODE = BASE_URL + "VERIFYVOUCHERQRCODE";

    //商品管理（外卖、电商）
    public static final String GOODS_CLASS = BASE_URL + "GOODS_CLASS";
    public static final String GOODS_STATE = BASE_URL + "GOODS_STATE";
    public static final String GOODS_ALL_STATE = BASE_URL + "GOODS_ALL_STATE";
    public static final String UPDATE_TASTS_CLASS = BASE_URL + "UPDATE_TASTS_CLASS";
    public static final String UPDATE_GOODS_NUMBER = BASE_URL + "UPDATE_GOODS_NUMBER";
    public static final String SHOPGOODS_CLASS = BASE_URL + "SHOPGOODS_CLASS";
    public static final String SHOPGOODS_STATE = BASE_URL + "SHOPGOODS_STATE";
    public static final String SHOPGOODS_ALL_STATE = BASE_URL + "SHOPGOODS_ALL_STATE";
    public static final String SHOPUPDATE_TASTS_CLASS = BASE_URL + "SHOPUPDATE_TASTS_CLASS";
    public static final String MS_UPDATE_GOODS_NUMBER = BASE_URL + "MS_UPDATE_GOODS_NUMBER";

    //外卖、电商报表
    public static final String REPORT = BASE_URL + "REPORT";
    public static final String SHOPREPORT = BASE_URL + "SHOPREPORT";
    public static final String DAY_REPORT = BASE_URL + "DAY_REPORT";
    public static final String SHOPDAY_REPORT = BASE_URL + "SHOPDAY_REPORT";
    public static final String DAY_REPORT_LIST = BASE_URL + "DAY_REPORT_LIST";
    public static final String SHOPDAY_REPORT_LIST = BASE_URL + "SHOPDAY_REPORT_LIST";
    /**
     * SHOP_DAY_REPORT_PDF has an underscore after SHOP, unlike SHOPDAY_REPORT and
     * SHOPWEEK_REPORT_PDF, so copy the exact constant name rather than building it from the
     * pattern.
     */
    public static final String DAY_REPORT_PDF = BASE_URL + "DAY_REPORT_PDF";
    public static final String SHOP_DAY_REPORT_PDF = BASE_URL + "SHOP_DAY_REPORT_PDF";
    public static final String WEEK_REPORT = BASE_URL + "WEEK_REPORT";
    public static final String SHOPWEEK_REPORT = BASE_URL + "SHOPWEEK_REPORT";
    public static final String WEEK_REPORT_CHECKED = BASE_URL + "WEEK_REPORT_CHECKED";
    public static final String SHOPWEEK_REPORT_CHECKED = BASE_URL + "SHOPWEEK_REPORT_CHECKED";
    public static final String WEEK_REPORT_PDF = BASE_URL + "WEEK_REPORT_PDF";
    public static final String SHOPWEEK_REPORT_PDF = BASE_URL + "SHOPWEEK_REPORT_PDF";

    //团购、预约报表
    public static final String GETREPORT = BASE_URL + "GETREPORT";
    public static final String GETREPORTFORYY = BASE_URL + "GETREPORTFORYY";
    public static final String GETDAYREPORT = BASE_URL + "GETDAYREPORT";
    public static final String GETDAYREPORTBYYY = BASE_URL + "GETDAYREPORTBYYY";
    public static final String GETDAYORDER = BASE_URL + "GETDAYORDER";
    public static final String GETDAYORDERBYYY = BASE_URL + "GETDAYORDERBYYY";
    public static final String GETORDERDETAILPDF = BASE_URL + "GETORDERDETAILPDF";
    public static final String GETWEEKREPORT = BASE_URL + "GETWEEKREPORT";
    public static final String GETWEEKREPORTBYYY = BASE_URL + "GETWEEKREPORTBYYY";
    public static final String GETWEEKREPORTPDF = BASE_URL + "GETWEEKREPORTPDF";
    public static final String GETWEEKREPORTPDFBYYY = BASE_URL + "GETWEEKREPORTPDFBYYY";

    //消息
    public static final String NEWS_TOTAL = BASE_URL + "NEWS_TOTAL";
    public static final String NEWS_ALL = BASE_URL + "NEWS_ALL";
    public static final String NEWS_CLASSIFY = BASE_URL + "NEWS_CLASSIFY";
    public static final String READ_NEWS_ALL = BASE_URL + "READ_NEWS_ALL";
    public static final String NEWS_READ_ONE = BASE_URL + "NEWS_READ_ONE";
    public static final String NEWS_DELETE = BASE_URL + "NEWS_DELETE";
    /**
     * NEWS_DETAILS is the endpoint whose reply MessageDetailsModel describes.
     */
    public static final String NEWS_DETAILS = BASE_URL + "NEWS_DETAILS";
}
