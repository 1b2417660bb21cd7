/*
 * Turns the server reply to an order-creation request into a Ylpay payment through the "pay_ylpay"
 * plugin when rescode is 0. The parameters are the static map stored by
 * LdbDialogUtil.createNoMoneyDialog, which gains the order id, method id, shortfall, pay source
 * and the reply's extra value before payWithYlpay runs. Any other rescode, or a reply that fails
 * to parse, shows a toast and reports ERROR to LdbDialogUtil.resultCallback when one is set.
 */
package com.ixlavik.android.ldb;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CreateYlpayOrderCallback implements RequestCallback {
	
	final PaymentMethodItemClickListener outer;

	CreateYlpayOrderCallback(PaymentMethodItemClickListener outer) {
	    this.outer = outer;
	}
	
	@Override
	public void onSuccess(Object response) {
		LogUtil.d("ldbDialogUtil", "ldb ylpay createOrderid onSuccess object="+response.toString());
		
		AbstractPaymentPlugin plugin = (AbstractPaymentPlugin) outer.dialogUtil.pluginManager.getPlugin("pay_ylpay");
		
		HashMap<String, Object> params = null;
		// As on the Alipay path, when params are missing the method reports failure to an
		// existing callback and returns.
		if(LdbDialogUtil.payParams != null && !LdbDialogUtil.payParams.isEmpty() && LdbDialogUtil.payParams.size() > 0){
			params = LdbDialogUtil.payParams;
		} else {
			if(LdbDialogUtil.resultCallback != null){
				LdbDialogUtil.resultCallback.onFailure(new PluginResult(PluginResult.Status.ERROR));
				return ;
			} else {
				return ;
			}
		}
		
		String jsonString = response.toString();
		
		String msg = "创建订单失败";		
		try {
			JSONObject resp = new JSONObject(jsonString);
			int rescode = resp.getInt("rescode");
			msg = resp.getString("message");
			JSONObject data = resp.getJSONObject("data");	
			
			// extra and trans_id are read before rescode is tested, so a reply missing either one
			// goes to the catch block whatever its rescode.
			String extra_str = data.getString("extra");
			
			// The id stays local here; dialogUtil.orderId is left unchanged.
			String order_id = (String) data.get("trans_id");
			LogUtil.d("ldbDialogUtil", "ldb ylpay order.id="+order_id);
			
			
			if(rescode == 0){
				//success
				if(order_id!=null && !TextUtils.isEmpty(order_id)){
					LogUtil.d("ldbDialogUtil", "ldb ylpay order.id != null");
					// Written only for a non-empty id; otherwise an order.id from an earlier reply
					// stays in the shared map.
					params.put("order.id", order_id);
				}
				
				params.put("methodid", "31");
				
				// The shortfall, not the full price, is sent: price 10 with balance "3" gives 7.0.
				params.put("price", outer.dialogUtil.shortfall);
				params.put("pay_from", Count.VALUE_PAY_FROM_LDB);
			
				
				// extra is likewise added only when non-empty, so an earlier extra can remain in
				// the shared map.
				if (extra_str!=null && !TextUtils.isEmpty(extra_str)) {
					params.put("extra", extra_str);
				}
				
				LogUtil.d("ldbDialogUtil", "LDB ylpay parmas = "+params.toString());
				LogUtil.d("ldbDialogUtil", "LDB ylpay extra="+extra_str);
				outer.dialogUtil.payWithYlpay(plugin, params);
			}else{
				String toastMsg = msg;
				Toast.makeText(outer.dialogUtil.activity, toastMsg.toString(), Toast.LENGTH_LONG).show();
				if(LdbDialogUtil.resultCallback != null){
					LdbDialogUtil.resultCallback.onFailure(new PluginResult(PluginResult.Status.ERROR,msg));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			String toastMsg = msg;
			Toast.makeText(outer.dialogUtil.activity, toastMsg.toString(), Toast.LENGTH_LONG).show();
			if(LdbDialogUtil.resultCallback != null){
				LdbDialogUtil.resultCallback.onFailure(new PluginResult(PluginResult.Status.ERROR,e.getMessage()));
			}
		}
		
	}
	
	@Override
	public void onFail(ServerError error) {
		// Report the failure only when a result callback is registered.
		if(LdbDialogUtil.resultCallback != null){
			LdbDialogUtil.resultCallback.onFailure(new PluginResult(PluginResult.Status.ERROR,error.toString()));
		}
	}
	
}
