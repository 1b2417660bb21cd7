package com.privebex.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.privebex.lib.bean.PaymentMethod;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/**
 * 支付机制结合的平台扩展方法
 * 
 */
public interface PaymentFrameworkInterface extends PluginBaseInterface {

    /**
     * 注册动态加载的支付插件
     * @param context
     * @param paymentClass
     * @param payment
     */
    public void registerPaymentPlugin(Context context, Class<? extends DynamicPaymentPlugin> paymentClass, PaymentMethod payment);

    /**
     * 由扩展模块输入版本号前缀
     * @param verPrefix
     */
    @Deprecated
    public void setCustomVersion(String verPrefix);

    /**
     * onPause
     * @param act
     */
    public void onPause(Activity act);

    /**
     * onResume
     * @param act
     */
    public void onResume(Activity act);

    /**
     * Result arrives through the handler, not the return value.
     */
    public void getProductInfoByIdentifier(String identifier, PluginResultHandler handler);

    /**
     * 发起购买请求
     * 
     * @param act
     * @param identifier 产品ID
     * @param amount 现金值
     * @param description 付款说明
     * @param productDesc
     * @param serverId 游戏服务器ID
     * @param productNumber 购买数量
     * @param handler
     */
    public void purchaseProduct(Activity act, String identifier, float amount, String description, String productDesc,
                                String serverId,
                                int productNumber, PluginResultHandler handler);

    /**
     * 是否只能收费一次
     * @param isOnce
     */
    public void setCharegeOnce(boolean isOnce);

    /**
     * 用户登录后调用
     */
    public void onUserLogin();

    /**
     * 显示兑换码界面，由扩展方法提供
     * @param act
     * @param handler
     */
    public void showRedeemView(Activity act, PluginResultHandler handler);

    /**
     * 兑换码服务
     * @param act
     * @param handler
     * @param code
     */
    public void getRedeemResult(Activity act, PluginResultHandler handler, String code);

    /**
     * 是否产品已支付
     * @param identifier
     * @return
     */
    public boolean isProductPurchased(String identifier);

    /**
     * 获取已经支付的总金额
     * 
     * @return the total paid amount
     */
    public float getTotalPaidAmount();

    /**
     * 获取当前有获得的赠送产品标识符号
     * @param identifier
     * @return
     */
    public String getGivensForProduct(String identifier);

    /**
     * 获取所有赠送产品列表，异步获取
     * @param handler
     */
    public void getGivensListForProduct(PluginResultHandler handler);

    /**
     * 根据类型获取支付配置
     * @return
     */
    public Map<String, Object> getPayConfig(int type);
}
