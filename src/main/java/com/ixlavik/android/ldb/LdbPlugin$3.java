package com.ixlavik.android.ldb;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.ixlavik.lib.config.SdkConfig;
import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;

class LdbPlugin$3
  implements RequestCallback
{
  
  LdbPlugin$3(LdbPlugin ldbPlugin, Bundle extras,
      PluginResultHandler h, final Activity mActivity) {
	  plugin = ldbPlugin;
	  this.extras = extras;
	  this.handler = h;
	  this.activity = mActivity;
}

  @Override
  public void onSuccess(Object t)
  {
      try {
          plugin.loadDialog.dismiss();
      } catch (Exception e) {
      }

      JsonObject json = new JsonObject();
      json.addProperty("extral_info", extras != null ? extras.getString("extral_info") : null);
      json.addProperty("server_id", extras != null ? extras.getString("server_id") : null);
      json.addProperty("order_id", ((Payment) t).id);

      if (SdkConfig.debug) {
          Log.i("LdbPlugin", json.toString());
      }
      PluginResult result = new PluginResult(PluginResult.Status.CREATED_ORDER, json);
      handler.onHandlePluginResult(result);
      if (Count.VALUE_ONLINE_FAST.equals(plugin.payFrom)) {
          Count.onActionReportEvent(plugin.reportId, Count.LEDOUBI_PAY_FROM_FAST_SUCCESS, plugin.payFrom, "" + plugin.methodId);
      } else {
          Count.onActionReportEvent(plugin.reportId, Count.LEDOUBI_SUCCESS, plugin.payFrom, "" + plugin.methodId);
      }
      try {
          plugin.balance = ((Payment) t).balance;
          json.addProperty("balance", plugin.balance);
      } catch (Exception e) {
          e.printStackTrace();
      }
      LogUtil.d("LdbPlugin", "balance :" + plugin.balance);

      // 添加成功跳转
      plugin.successDialog = LdbDialogUtil.createBalanceDialog(activity,
              new OrderResultCallback(this, json),
              plugin.price,
              plugin.balance);
      plugin.successDialog.show();
      if (SdkConfig.debug) {
          Log.i("LdbPlugin", "onRechargeEvent, type=LdbPlugin");
      }
  }

  @Override
  public void onFail(ServerError err)
  {
	  if(Count.VALUE_ONLINE_FAST.equals(plugin.payFrom)){
			Count.onActionReportEvent(plugin.reportId, Count.LEDOUBI_PAY_FROM_FAST_FAIL, plugin.payFrom, "" +  plugin.methodId);
		}else{
			Count.onActionReportEvent(plugin.reportId, Count.LEDOUBI_FAIL, plugin.payFrom, "" +  plugin.methodId);
		}
	  
      try
      {
          plugin.loadDialog.dismiss();
          if(err.err_code == 100000110){
          	LogUtil.d("LdbPlugin", "leb pay fail errcode 10000110");
          	plugin.selectDialog = LdbDialogUtil.createNoMoneyDialog(activity, plugin.payParams, new LdbPayCallback(this));
          	plugin.selectDialog.show();
          }else if (err.err_code == -10) {

				// 如果gameSessionId invalid， 修改支付结果
				PluginResult result = new PluginResult(PluginResult.Status.TOKEN_EXPIRED, "token expired.");

				if (handler != null)
					handler.onHandlePluginResult(result);

		} else if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err.toString()));
		}
      }catch(Exception e){
          
      }
      
  }

  final LdbPlugin plugin;
	  final Bundle extras;
	  final PluginResultHandler handler;
	  final Activity activity;
}
