package com.privebex.lib.plugin.interfaces;

import android.content.Intent;

import com.privebex.lib.bean.PaymentMethod;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * 支付计费插件接口
 * 
 */
public interface PaymentInterface extends PluginBaseInterface {

    /**
     * 最大重试次数
     */
    public static final int    MAX_RETRY_COUNT      = 8;

    /**
     * The only order type defined here and the default from AbstractPaymentPlugin.
     */
    public static final int    ORDER_TYPE_ONLINE    = 2;    // 在线确认类型

    /** 支付回调结果后立即创建订单，与createOrder上报一起走 */
    public static final int    POINT_LEVEL_ONE      = 1;

    /** 支付回调成功后立即Keep Order */
    public static final int    POINT_LEVEL_TWO      = 2;

    /** 支付回调成功且判定交易流水处理后，creatOrder上报前 */
    public static final int    POINT_LEVEL_THREE    = 3;
    
    /**
     * Lies between three and five in timing; valid values run one through five, with higher
     * meaning later grant.
     */
    public static final int    POINT_LEVEL_FOUR     = 4;
    
    /** 订单创建上报成功后，接口平台确认交易后，才发放产品 */
    public static final int    POINT_LEVEL_FIVE     = 5;

    /**
     * 进行购买，由插件自行控制购买逻辑
     * 
     * @param options 支付参数
     * @param handler 购买结果
     */
    public void pay(HashMap<String, Object> options, PluginResultHandler handler);

    /**
     * 支付成功后，生成订单或者发放产品的时机，取值为 POINT_LEVEL_ONE 到 POINT_LEVEL_FIVE
     * 
     * @return
     */
    public int getCreateOrderPoint(PaymentMethod payPoint);
    
    /**
     * 订单类型
     * @return
     */
    public int getOrderType();

    /**
     * 生成订单后，开始支付前需要进行的操作，如果是同步方法，会阻塞
     * @param options
     */
    public void orderCreateBeforePaid(HashMap<String, Object> options);
    
    /**
     * 是否开启使用过滤，开启之后，请重写 {@link #isTransactionSuccess(int, int, Intent)}
     * 
     * @return
     */
    public boolean shouldFilter(HashMap<String, Object> options);

    /**
     * 是否已经支付
     * @return
     */
    public boolean hasAlreadyPaid();
    
    /**
     * 支付插件返回值判定
     * 
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     * @return
     */
    public boolean isTransactionSuccess(int requestCode, int resultCode, Intent data);
    
    /**
     * 是否使用/可用
     * @return
     */
    boolean isEnabled();

}
