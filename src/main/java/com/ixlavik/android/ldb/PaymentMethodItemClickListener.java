/*
 * Handles a tap on a payment method in the LdbDialogUtil list. It takes the chosen ChargeMethod's
 * identifier by list position, gathers the user, game and channel ids from IxlavikCache plus the
 * app version, and, when all are present and the shortfall is positive, fills a request map with
 * the shortfall rounded down. For method ids 31 and 44, each also gated by isMethodSupported, it
 * posts that map to a save endpoint through LdbDialogUtil.postToServer and shows a success or
 * failure toast.
 */
package com.ixlavik.android.ldb;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.utils.AppUtils;
import com.ixlavik.lib.utils.LogUtil;

import java.util.HashMap;

final class PaymentMethodItemClickListener implements AdapterView.OnItemClickListener {
    final LdbDialogUtil util;

    PaymentMethodItemClickListener(LdbDialogUtil util) {
        this.util = util;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	//* 支付方式
    	int methodId = -1;
    	// methodId stays -1 when chargeMethods is null or empty, and then neither branch below
    	// matches; the list position is used directly as the index.
    	if(util.chargeMethods != null && !util.chargeMethods.isEmpty() && util.chargeMethods.size() > 0){
    		LdbDialogUtil.ChargeMethod chargeMethod = (LdbDialogUtil.ChargeMethod) util.chargeMethods.get(position);
    		methodId = chargeMethod.identifier;
    	}
    	LogUtil.d("ldbDialogUtil", "LDB paymethod select position:" + position + ",methodId:" + methodId + ",subPrice:" + util.shortfall);

    	//* 调起二级支付接口

    	// 1 准备参数
    	final String player_id = (String) IxlavikCache.get().get("user_id");	// uin
    	final String game_version = AppUtils.getVersionName(util.activity);	// 版本号
    	final String game_id = (String) IxlavikCache.get().get("game_id");		// 游戏ID
    	final String channel_id = (String) IxlavikCache.get().get("channel_id");// 渠道ID
    	LogUtil.d("ldbDialogUtil", "playerid=" + player_id + "\n\r subPrice=" + util.shortfall + "\n\r gameVersion=" + game_version + "" + game_id + "\n\r channelId=" + channel_id);
    	
    	// Example: a shortfall of 12.7 is sent as amount 12.0, since Math.floor returns a double.
    	// If any id is missing or the shortfall is not positive, the map stays empty but the
    	// branches below still post it.
    	HashMap<String, Object> params = new HashMap<String, Object>();
    	// 都不为null
    	if(player_id != null && !TextUtils.isEmpty(player_id)
    			&& game_version != null && !TextUtils.isEmpty(game_version)
    			&& game_id != null && !TextUtils.isEmpty(game_id)
    			&& channel_id != null && !TextUtils.isEmpty(channel_id)
    			&& util.shortfall > 0){
    		// 封装
    		params.put("amount", Math.floor(util.shortfall));
    		params.put("relative_user_id", player_id);
    		params.put("game_version", game_version);
    		params.put("game_id", game_id);
    		params.put("channel_id", channel_id);
    	} 
    	
    	// 2 判断支付方式
    	// ALIPAY_SAVE   31
    	if(methodId == 31 && util.isMethodSupported(64L)) {
    		// 直接保存到服务器
    		LogUtil.d("ldbDialogUtil", "LDB TO ALIPAY");

    		// Toast text comes from the string resources named jifen_alipay_save_success and
    		// jifen_alipay_save_fail, shown on the util's activity.
    		LdbDialogUtil.postToServer(params, "alipay_saveV3", new Callback(){

				@Override
				public void onSuccess(Object s) {
					Toast.makeText(util.activity, util.activity.getString(RR.string(util.activity, "jifen_alipay_save_success")), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFail() {
					Toast.makeText(util.activity, util.activity.getString(RR.string(util.activity, "jifen_alipay_save_fail")), Toast.LENGTH_SHORT).show();
				}});
    	}
    	// Payeco保存接口
    	if(methodId == 44 && util.isMethodSupported(17179869184L)) {
    		// The two checks are separate ifs, but methodId holds one value, so at most one post
    		// runs per tap.
    		LogUtil.d("ldbDialogUtil", "");
    		// 直接保存到服务器
    		LdbDialogUtil.postToServer(params, "payeco_save", new Callback(){

				@Override
				public void onSuccess(Object s) {
					Toast.makeText(util.activity, util.activity.getString(RR.string(util.activity, "jifen_payeco_save_success")), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFail() {
					Toast.makeText(util.activity, util.activity.getString(RR.string(util.activity, "jifen_payeco_save_fail")), Toast.LENGTH_SHORT).show();
				}});
    	}
    }

}
