/*
 * Base class for payment plugins that gives every payment and lifecycle hook a do-nothing default,
 * so a subclass overrides only what its channel needs. With these defaults a plugin reports itself
 * disabled and already initialized. It also reports that nothing was already paid, that no
 * transaction succeeded, and that no result filtering is wanted.
 */
package com.privebex.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.plugin.Plugin;

import java.util.HashMap;

public abstract class AbstractPaymentPlugin extends Plugin implements PaymentInterface {

    /** 不支持此支付方式 */
    public static final String NOT_SUPPORTED_RESULT = "not_supported";
    public static final String ALREADY_PAID_RESULT = "already_paid";
        
    /**
     * 支付回调结果判定
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     * @return true：表示交易成功；false：则交易失败，进入取消订单流程
     */
    @Override
    public boolean isTransactionSuccess(int requestCode, int resultCode, Intent data) {  
        // The default of false means that, under the contract above, every callback result leads
        // to order cancellation unless a subclass overrides this.
        return false;
    }
    
    public void onCreate(Activity act, Bundle savedInstance) {
    }
    
    @Override
    public boolean hasAlreadyPaid() {
        return false;
    }
    
    @Override
    public boolean isEnabled() {
        // Disabled by default, so a subclass must override this to report itself usable.
        return false;
    }
    
    public void onDestroy(Activity act) {
    }
    
    public void onResume(Activity act) {
    }
    
    public void onPause(Activity act) {
    }
  
    public void onWindowFocusChanged(Activity act, boolean hasFocus) {
    }
    
    
    /**
     * 如果需要异步初始化，这里重写返回值
     * 
     * @return
     */
    public boolean isInitialized() {
        return true;
    }
    
    public String getPayChannelId() {
        return null;
    }
    
    /**
     * 支付回调过滤方法判定
     * 
     * @param options
     * @return true：表示走过滤流程；false:表示不走过滤流程
     */
    @Override
    public boolean shouldFilter(HashMap<String, Object> options) {
        return false;
    }
    
    /**
     * 生成订单后，开始支付前需要进行的操作，如果是同步方法，会阻塞
     * @param options
     */
    @Override
    public void orderCreateBeforePaid(HashMap<String, Object> options) {
        
    }
    
    /**
     * 订单类型，默认为在线订单 ORDER_TYPE_ONLINE
     * @return
     */
    @Override
    public int getOrderType() {
        return ORDER_TYPE_ONLINE;
    }
    
    /**
     * 支付成功后，生成订单或者发放产品的时机，默认 POINT_LEVEL_FIVE
     */
    @Override
    public int getCreateOrderPoint(PaymentMethod method) {
        // The method argument is ignored, so every payment method gets level five, where products
        // are granted only after the platform confirms the reported order.
        return POINT_LEVEL_FIVE;
    }

}
