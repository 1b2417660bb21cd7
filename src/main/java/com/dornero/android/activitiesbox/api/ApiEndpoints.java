package com.dornero.android.activitiesbox.api;

/**
 * 服务器 API 接口
 */
public interface ApiEndpoints {
    /* 密钥 */
    static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

    /* Sdk 初始化 api path */
    static final String INIT_PATH = "bbx_activity/sdkInit";

    /* H5 信息 get api path */
    static final String H5_INFO_PATH = "bbx_activity/h5Info";

    /* 更新活动用户数据 get api path */
    static final String UPDATE_USERINFO_PATH = "bbx_activity/updateUserinfo";

    /* 获取活动列表 api path */
    static final String LISTING_PATH = "bbx_activity/listing";

    /* 修改联系方式 api path */
    static final String MODIFY_CONTACT_PATH = "bbx_callback/modifyContact";

    /* 微信 活动分享成功 api path */
    static final String WX_SHARE_OK_PATH = "bbx_callback/wxShareOk";

    /* 抽奖用户信息 api path */
    static final String LUCKY_DRAW_USERINFO_PATH = "bbx_luckydraw/userinfo";

    /* 更新活动用户数据 api path */
    static final String UPDATE_USERINFO_ALT_PATH = "bbx_activity/updateUserinfo";

    /* H5 信息 api path */
    static final String H5_INFO_ALT_PATH = "bbx_activity/h5Info";

    /* H5 信息 api path */
    static final String H5_INFO_ALT2_PATH = "bbx_activity/h5Info";
}
